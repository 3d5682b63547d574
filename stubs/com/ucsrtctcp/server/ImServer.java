// Stand-in for the UCS IM/RTC cloud: a plain in-process IM server. It knows the accounts the app's
// backend registers (token -> account), keeps every text and voice message per pair of parties
// (a voice message keeps the clip's path on the phone and its seconds, not the audio), delivers
// messages to the connected client, answers as the robot for any id that is not a registered
// account (a robot's IM id is its device id), and connects calls: a robot answers, an account
// does not. State is in memory.
package com.ucsrtctcp.server;

import android.os.Handler;
import android.os.Looper;

import com.ucsrtcim.data.db.ChatMessage;
import com.ucsrtctcp.UCSCall;
import com.ucsrtctcp.UCSManager;
import com.ucsrtctcp.data.UcsReason;
import com.ucsrtctcp.listener.ICallStateListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ImServer {
    /** Receives the messages for an online account. */
    public interface Sink {
        void deliver(ChatMessage message);
    }

    private static final ImServer INSTANCE = new ImServer();
    /** How long a robot takes to answer a message or a call. */
    private static final long ANSWER_DELAY_MS = 1000;

    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String[]> users = new LinkedHashMap<>();
    private final Map<String, List<ChatMessage>> histories = new HashMap<>();
    private final Map<String, Sink> online = new HashMap<>();
    private final Map<String, Call> calls = new HashMap<>();
    private int nextId;

    private static class Call {
        final ICallStateListener listener;
        boolean answered;
        int camera;

        Call(ICallStateListener listener) {
            this.listener = listener;
        }
    }

    public static ImServer getInstance() {
        return INSTANCE;
    }

    /** Registers an IM account with its login token (the backend does this at login); a new token replaces the old. */
    public synchronized void registerUser(String account, String token, String name, String mobile) {
        tokens.values().remove(account);
        tokens.put(token, account);
        users.put(account, new String[]{name, mobile});
    }

    /** The account of a known token, or null. */
    public synchronized String login(String token) {
        return token == null ? null : tokens.get(token);
    }

    public synchronized void online(String account, Sink sink) {
        online.put(account, sink);
    }

    public synchronized void offline(String account) {
        online.remove(account);
    }

    /** Ends the account's session: 300102 forced offline, 300103 token timed out (the token no longer logs in). */
    public void drop(String account, int reason) {
        synchronized (this) {
            online.remove(account);
            if (reason == 300103) {
                tokens.values().remove(account);
            }
        }
        UCSManager.dropped(account, reason, reason == 300103 ? "token超时" : "账号在其他设备登录");
    }

    /** The account's contact book, {"contactBook":[...]}: every other registered account, as parents of the family. */
    public synchronized String queryContactBook(String account) {
        JSONArray book = new JSONArray();
        try {
            for (Map.Entry<String, String[]> e : users.entrySet()) {
                if (e.getKey().equals(account)) {
                    continue;
                }
                String name = e.getValue()[0], mobile = e.getValue()[1];
                book.put(new JSONObject().put("cid", "rudy").put("cname", "RUDY")
                        .put("sid", "family").put("sname", "家庭").put("sub_sid", "parents").put("sub_sname", "家长")
                        .put("eid", e.getKey()).put("ename", empty(name) ? (empty(mobile) ? e.getKey() : mobile) : name)
                        .put("emobile", mobile == null ? "" : mobile).put("esex", "").put("eduty", "家长"));
            }
            return new JSONObject().put("contactBook", book).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Stores a text and delivers it to the receiver when online; a robot answers after a moment.
     * Returns the stored message, or null when the sender is not online or there is no receiver.
     */
    public ChatMessage sendText(String from, String to, String text) {
        return send(from, to, text, 0);
    }

    /** Sends a voice message as sendText does; a robot answers that it got so many seconds. */
    public ChatMessage sendVoice(String from, String to, String clip, int seconds) {
        return send(from, to, clip, seconds);
    }

    private ChatMessage send(final String from, final String to, String text, int seconds) {
        ChatMessage message;
        synchronized (this) {
            if (from == null || !online.containsKey(from) || empty(to) || text == null) {
                return null;
            }
            message = store(from, to, text, seconds);
        }
        deliver(to, message);
        if (!isAccount(to)) {
            final String answer = seconds > 0 ? "收到" + seconds + "秒的语音留言" : robotAnswer(text.trim());
            later(() -> deliver(from, store(to, from, answer, 0)));
        }
        return message;
    }

    /** Every message between the two parties, oldest first. */
    public synchronized List<ChatMessage> history(String a, String b) {
        List<ChatMessage> list = histories.get(key(a, b));
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    /** Calls from an online account; a robot answers after a moment, an account does not. */
    public void call(final String from, final String to, ICallStateListener listener) {
        final Call call;
        synchronized (this) {
            if (from == null || !online.containsKey(from)) {
                state(listener, UCSCall.STATE_HANGUP, 300203, "未登录，无法呼叫");
                return;
            }
            if (empty(to) || to.equals(from)) {
                state(listener, UCSCall.STATE_HANGUP, 300204, "呼叫号码无效");
                return;
            }
            Call old = calls.get(from);
            if (old != null) {
                hangUp(from, old.listener);
            }
            call = new Call(listener);
            calls.put(from, call);
        }
        state(listener, UCSCall.STATE_DIALING, 0, "正在呼叫");
        later(() -> {
            synchronized (this) {
                if (calls.get(from) != call) {
                    return;
                }
                if (isAccount(to)) {
                    calls.remove(from);
                } else {
                    call.answered = true;
                }
            }
            if (call.answered) {
                state(listener, UCSCall.STATE_ANSWERED, 0, "通话中");
            } else {
                state(listener, UCSCall.STATE_HANGUP, 300202, "对方无应答");
            }
        });
    }

    /** Ends the caller's current call if it was placed with that listener. */
    public void hangUp(String from, ICallStateListener listener) {
        Call call;
        synchronized (this) {
            call = from == null ? null : calls.get(from);
            if (call == null || call.listener != listener) {
                return;
            }
            calls.remove(from);
        }
        state(call.listener, UCSCall.STATE_HANGUP, 300201, "通话已结束");
    }

    public synchronized int switchCamera(String from) {
        if (!answered(from)) {
            return -1;
        }
        Call call = calls.get(from);
        call.camera = 1 - call.camera;
        return call.camera;
    }

    /** Whether the caller's current call is answered. */
    public synchronized boolean answered(String from) {
        Call call = from == null ? null : calls.get(from);
        return call != null && call.answered;
    }

    private synchronized boolean isAccount(String id) {
        return users.containsKey(id);
    }

    private synchronized ChatMessage store(String from, String to, String text, int seconds) {
        ChatMessage m = new ChatMessage("m" + (++nextId), from, to, text, System.currentTimeMillis(), seconds);
        String k = key(from, to);
        List<ChatMessage> list = histories.get(k);
        if (list == null) {
            histories.put(k, list = new ArrayList<>());
        }
        list.add(m);
        return m;
    }

    private void deliver(String account, ChatMessage m) {
        Sink sink;
        synchronized (this) {
            sink = online.get(account);
        }
        if (sink != null) {
            sink.deliver(m);
        }
    }

    /** What the robot says back to a parent. */
    private static String robotAnswer(String t) {
        String lower = t.toLowerCase(Locale.ROOT);
        if (t.contains("你好") || lower.startsWith("hi") || lower.startsWith("hello")) {
            return "你好呀！我在呢。";
        } else if (t.contains("几点") || t.contains("时间")) {
            return "现在是" + new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date()) + "。";
        } else if (t.contains("今天") || t.contains("日期") || t.contains("星期")) {
            return "今天是" + new SimpleDateFormat("yyyy年M月d日 EEEE", Locale.CHINA).format(new Date()) + "。";
        } else if (t.endsWith("?") || t.endsWith("？") || t.endsWith("吗")) {
            return "这个问题我要想一想：" + t;
        }
        return "收到留言：" + t;
    }

    private static String key(String a, String b) {
        return a.compareTo(b) < 0 ? a + "\n" + b : b + "\n" + a;
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static void state(final ICallStateListener l, final int state, int reason, String msg) {
        final UcsReason r = new UcsReason(reason, msg);
        if (l != null) {
            new Handler(Looper.getMainLooper()).post(() -> l.onCallState(state, r));
        }
    }

    private static void later(Runnable r) {
        new Handler(Looper.getMainLooper()).postDelayed(r, ANSWER_DELAY_MS);
    }
}
