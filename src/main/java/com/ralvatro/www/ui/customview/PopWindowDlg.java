/*
 * Builds the whole popup once, in the constructor: a focusable window listing a snapshot of
 * MainApplication's devices, with the current device id captured at that moment. The adapter
 * labels each row through nameOf and colours the current one. A row click dismisses the window
 * and, for a different device that has an id, asks MainActivity to load it. The add entry likewise
 * only dismisses unless the host is a MainActivity, so on any other host the menu simply closes.
 */
package com.ralvatro.www.ui.customview;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.magic.publiclib.model.table.DeviceBean;
import com.ralvatro.www.R;
import com.ralvatro.www.application.MainApplication;
import com.ralvatro.www.ui.MainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Device menu of the content tab: the user's devices (the current one highlighted) and an "add"
 * entry. Choosing another device switches to it through MainActivity; "add" opens the scanner.
 */
public class PopWindowDlg {
    private final Activity activity;
    private final PopupWindow popupWindow;

    public PopWindowDlg(Activity activity) {
        this.activity = activity;
        View content = LayoutInflater.from(activity).inflate(R.layout.mc_popwindow_device, null);
        // The width is 220 dp converted to pixels with the screen density, for example 220 × 2.0 =
        // 440 px. The true argument makes the window focusable; together with the background and
        // outside-touchable settings, a tap outside closes it.
        popupWindow = new PopupWindow(content, (int) (220 * activity.getResources().getDisplayMetrics().density),
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.setOutsideTouchable(true);

        // The list is copied, so later changes to the application's list don't reach an existing
        // menu; a device added afterwards shows up only in a new PopWindowDlg.
        List<DeviceBean> devices = new ArrayList<>(MainApplication.getInstance().getmDeviceBeanList());
        DeviceBean current = MainApplication.getInstance().getmDeviceBean();
        String currentId = current == null ? null : current.getDeviceId();

        ListView listView = content.findViewById(R.id.mc_pop_device_list);
        listView.setAdapter(new ArrayAdapter<DeviceBean>(activity, R.layout.mc_popwindow_item, devices) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView textView = (TextView) super.getView(position, convertView, parent);
                DeviceBean device = getItem(position);
                textView.setText(nameOf(device));
                // Devices are matched by id, so a device without an id is never marked as current.
                boolean isCurrent = device.getDeviceId() != null && device.getDeviceId().equals(currentId);
                textView.setTextColor(activity.getResources().getColor(isCurrent
                        ? R.color.meizhi_dianbo_item_color : R.color.text_black_color));
                return textView;
            }
        });
        listView.setOnItemClickListener((parent, view, position, id) -> {
            popupWindow.dismiss();
            String deviceId = devices.get(position).getDeviceId();
            // Picking the current device, or one without an id, only closes the menu.
            if (deviceId != null && !deviceId.equals(currentId) && activity instanceof MainActivity) {
                ((MainActivity) activity).showLoading();
                ((MainActivity) activity).getdeviceinfoRequest(deviceId);
            }
        });
        content.findViewById(R.id.mc_pop_add_device).setOnClickListener(v -> {
            popupWindow.dismiss();
            if (activity instanceof MainActivity) {
                ((MainActivity) activity).startSimScanActivity();
            }
        });
    }

    /**
     * Falls back from device name to type name to id to a fixed string, skipping null or empty
     * values; for example, an empty name and a non-empty type name give the type name.
     */
    private String nameOf(DeviceBean device) {
        if (device.getDeviceName() != null && !device.getDeviceName().isEmpty()) {
            return device.getDeviceName();
        }
        if (device.getDeviceTypeName() != null && !device.getDeviceTypeName().isEmpty()) {
            return device.getDeviceTypeName();
        }
        return device.getDeviceId() != null ? device.getDeviceId() : activity.getString(R.string.mc_pop_unnamed_device);
    }

    public void showPopupWindow(View anchor) {
        // A second call while the menu is showing does nothing, and nothing is shown over a
        // finishing activity.
        if (!popupWindow.isShowing() && !activity.isFinishing()) {
            popupWindow.showAsDropDown(anchor);
        }
    }
}
