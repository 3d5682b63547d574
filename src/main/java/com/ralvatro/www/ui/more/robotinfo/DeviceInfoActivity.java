/*
 * Fills five labels from the DeviceBean held by MainApplication; when there is no device, the
 * labels keep their layout text. The name falls back to the type name, and the owner falls back to
 * owner_id, when the preferred value is null. show turns any remaining null into an empty string.
 */
package com.ralvatro.www.ui.more.robotinfo;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.magic.publiclib.model.repository.Account;
import com.magic.publiclib.model.table.DeviceBean;
import com.magic.publiclib.pub_customview.ImmersionTopView;
import com.ralvatro.www.R;
import com.ralvatro.www.application.MainApplication;

/**
 * 设备信息 of the current device: name, type, firmware version, id and owner.
 */
public class DeviceInfoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_activity_device_info);
        ImmersionTopView topView = findViewById(R.id.top_view);
        topView.setBackIconEnable(this);
        topView.setTitle(getString(R.string.bind_device_info));
        DeviceBean bean = MainApplication.getInstance().getmDeviceBean();
        if (bean == null) {
            return;
        }
        // Only null triggers the fallback: an empty device name is shown as an empty label and is
        // not replaced by the type name.
        show(R.id.more_info_name_tv, bean.getDeviceName() != null ? bean.getDeviceName() : bean.getDeviceTypeName());
        show(R.id.more_info_type_tv, bean.getDeviceTypeName());
        show(R.id.more_info_version_tv, bean.getDeviceVersion());
        show(R.id.more_info_id_tv, bean.getDeviceId());
        show(R.id.more_info_owner_tv, Account.getOwnername() != null ? Account.getOwnername() : bean.getOwner_id());
    }

    /**
     * Casts without checking, so every id passed here must be a TextView in the layout.
     */
    private void show(int id, String text) {
        ((TextView) findViewById(id)).setText(text == null ? "" : text);
    }
}
