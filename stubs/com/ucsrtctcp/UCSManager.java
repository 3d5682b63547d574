// Stand-in for the UCS IM/RTC SDK (com.ucsrtctcp.UCSManager): logs in with a token against the
// in-process IM server (server.ImServer) and reports the login, and the server ending the session,
// on the main thread.
package com.ucsrtctcp;

import android.os.Handler;
import android.os.Looper;

import com.ucsrtcim.IMManager;
import com.ucsrtctcp.data.UcsReason;
import com.ucsrtctcp.listener.ILoginListener;
import com.ucsrtctcp.listener.ISdkStatusListener;
import com.ucsrtctcp.server.ImServer;

import java.util.concurrent.CopyOnWriteArrayList;

public class UCSManager {
    /** The logged-in IM account, null while not connected. */
    private static volatile String userId;
    private static final CopyOnWriteArrayList<ISdkStatusListener> statusListeners = new CopyOnWriteArrayList<>();

    /** Logs in with the token (any thread): 300107 on a token the server knows, 300101 otherwise. */
    public static void connect(String token, final ILoginListener listener) {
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
            result = new UcsReason(300107, "登录成功");
        } else {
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

    public static void addSdkStatusListener(ISdkStatusListener listener) {
        statusListeners.addIfAbsent(listener);
    }

    public static void removeSdkStatusListener(ISdkStatusListener listener) {
        statusListeners.remove(listener);
    }

    /** The server's side: it ended the account's session (300102 forced offline, 300103 token timed out). */
    public static void dropped(String account, int reason, String msg) {
        if (account.equals(userId)) {
            userId = null;
            UcsReason status = new UcsReason(reason, msg);
            post(() -> {
                for (ISdkStatusListener l : statusListeners) {
                    l.onSdkStatus(status);
                }
            });
        }
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
