package com.magic.publiclib.pub_utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.StringRes;
import android.widget.Toast;

/**
 * Short toasts, shown on the main thread whatever thread asks; a new toast replaces the last one.
 */
public final class ToastUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Toast toast;

    private ToastUtils() {
    }

    public static void showToast(Context context, String msg) {
        if (context == null || msg == null) {
            return;
        }
        Context app = context.getApplicationContext();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show(app, msg);
        } else {
            MAIN.post(() -> show(app, msg));
        }
    }

    public static void showToast(Context context, @StringRes int resId) {
        if (context != null) {
            showToast(context, context.getString(resId));
        }
    }

    /** For callers off the main thread. */
    public static void showToastInThread(Context context, String msg) {
        showToast(context, msg);
    }

    /** Cancels the shown toast and lets go of it. */
    public static void destroy() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MAIN.post(ToastUtils::destroy);
            return;
        }
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }

    private static void show(Context context, String msg) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        toast.show();
    }
}
