package com.ralvatro.www.ucsrtc.ucsrtc.model;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.ralvatro.www.R;
import com.ralvatro.www.ucsrtc.ucsrtc.db.UserInfoDBManager;
import com.ucsrtctcp.UCSManager;
import com.ucsrtctcp.listener.ILoginListener;

/**
 * Logged out: logs in with the token; the context hears the result when it is an ILoginListener.
 */
public class LoginOutState extends State {
    @Override
    public void action(Context context, String token) {
        if (!TextUtils.isEmpty(token)) {
            UCSManager.connect(token, context instanceof ILoginListener ? (ILoginListener) context : null);
        }
    }

    /**
     * For the chat and call screens: runs onReady once the IM connection is up, logging in with
     * the stored IM user's token first if needed; a toast tells when that is not possible.
     */
    public static void connectThen(final Context context, final Runnable onReady) {
        if (UCSManager.isConnect()) {
            onReady.run();
            return;
        }
        String token = UserInfoDBManager.getInstance().getCurrentLoginUser().getToken();
        if (TextUtils.isEmpty(token)) {
            Toast.makeText(context, R.string.im_not_login, Toast.LENGTH_SHORT).show();
            return;
        }
        UCSManager.connect(token, reason -> {
            if (reason.getReason() == 300107) {
                onReady.run();
            } else {
                Toast.makeText(context, R.string.im_connect_fail, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
