/*
 * Builds a dialog with two wheels, 0 to 23 and 0 to 59, which start at the time of day when the
 * dialog is created. It formats the chosen pair with two digits each, e.g. 7 and 5 become "07:05".
 */
package com.ralvatro.www.ui.parentscare.adultsupervision.timeview;

import android.app.Dialog;
import android.content.Context;
import android.widget.NumberPicker;

import com.ralvatro.www.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * Picks a time of day on two looping wheels (hours, minutes). Confirm hands the time as "HH:mm"
 * to the listener, which decides when to dismiss; cancel only dismisses.
 */
public class TimeLoopDlg extends Dialog {

    public interface OnClickListener {
        void confirm(Dialog dialog, String date);
    }

    private OnClickListener mListener;
    private final NumberPicker mHour;
    private final NumberPicker mMinute;

    public TimeLoopDlg(Context context) {
        super(context, R.style.basedialog);
        setContentView(R.layout.care_dialog_time_loop);
        Calendar now = Calendar.getInstance();
        // The start time is read only here, so a reused dialog shows the last chosen values rather
        // than the current time.
        mHour = wheel(R.id.care_time_hour, 23, now.get(Calendar.HOUR_OF_DAY));
        mMinute = wheel(R.id.care_time_minute, 59, now.get(Calendar.MINUTE));
        findViewById(R.id.care_time_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.care_time_confirm).setOnClickListener(v -> {
            if (mListener != null) {
                // Locale.US keeps ASCII digits whatever the device locale is.
                mListener.confirm(this, String.format(Locale.US, "%02d:%02d", mHour.getValue(), mMinute.getValue()));
            }
        });
    }

    private NumberPicker wheel(int id, int max, int value) {
        NumberPicker picker = findViewById(id);
        picker.setMinValue(0);
        picker.setMaxValue(max);
        picker.setFormatter(v -> String.format(Locale.US, "%02d", v));
        // Wrapping lets the wheel scroll from the maximum back to 0, e.g. from 59 on to 0.
        picker.setWrapSelectorWheel(true);
        picker.setValue(value);
        return picker;
    }

    public void setListener(OnClickListener listener) {
        mListener = listener;
    }
}
