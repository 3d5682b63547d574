// Stand-in for the UCS IM/RTC SDK (com.ucsrtctcp.UCSManager): logs in with a token against the
// in-process IM server (server.ImServer) and reports the login and the connection status on the
// main thread.
package com.ucsrtctcp;

import android.os.Handler;
import android.os.Looper;

import com.ucsrtcim.IMManager;
import com.ucsrtctcp.data.UcsReason;
import com.ucsrtctcp.listener.ILoginListener;
import com.ucsrtctcp.listener.ISdkStatusListener;
import com.ucsrtctcp.server.ImServer;

public class UCSManager {
    /** The logged-in IM account, null while not connected. */
    private static volatile String userId;
    private static volatile ISdkStatusListener statusListener;

    /** Logs in with the token (any thread): 300107 on a token the server knows, 300101 otherwise. */
    public static void connect(String token, final ILoginListener listener) {
        status(300110, "正在连接");
        ImServer server = ImServer.getInstance();
        String account = server.login(token);
        String old = userId;
        if (old != null && !old.equals(account)) {
            server.offline(old);
        }
        userId = account;
        final UcsReason result;
        if (account != null) {
            server.online(account, IMManager::dispatch);
            status(300108, "连接成功");
            result = new UcsReason(300107, "登录成功");
        } else {
            status(300109, "连接失败");
            result = new UcsReason(300101, "token无效，登录失败");
        }
        if (listener != null) {
            post(() -> listener.onLogin(result));
        }
    }

    public static boolean isConnect() {
        return userId != null;
    }

    /** The logged-in IM account, or null. */
    public static String getUserId() {
        return userId;
    }

    /** The one listener for status changes (null removes it). */
    public static void setSdkStatusListener(ISdkStatusListener listener) {
        statusListener = listener;
    }

    private static void status(int reason, String msg) {
        final ISdkStatusListener l = statusListener;
        final UcsReason r = new UcsReason(reason, msg);
        if (l != null) {
            post(() -> l.onSdkStatus(r));
        }
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
