// Stand-in for the Cloudring cloud server and the robots it commands: in-process, state in memory.
// CloudringSDK talks to it through a Session (requests are handled in order on a worker thread);
// tests and the start command use the public methods below to seed devices and users and to act
// for simulated users (answer a bind request, unbind, send a notice, log in elsewhere) and robots
// (read a book).
package com.fgecctv.mqttserve.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class CloudServer {
    /** The SDK's end of a connection: receives answers and pushes (cmd and JSON). */
    public interface Session {
        void deliver(String cmd, String json);
    }

    /** Config name of the robot's night rest mode ("0"/"1"). */
    public static final String NIGHT_REST_MODE = "night_rest_mode";

    private static final class Member {
        String userId, familyId, mobile = "", identity = "";
    }

    private static final class Device {
        String id, name, typeId, typeName, version, alias, birthday, gender;
        String owner = "", nightMode = "0", policy = "accept", action = "", actionValue = "", music = "";
        boolean online = true;
        int pan, tilt;
        JSONObject playing;
        final List<Member> family = new ArrayList<>();
        final Map<String, JSONObject> pending = new LinkedHashMap<>();
        final Set<String> authorized = new HashSet<>();
        final List<JSONObject> dances = new ArrayList<>();
        final Map<String, String> config = new LinkedHashMap<>();
        /** Reminders the robot keeps; its picture books (id -> name); the books it read, newest first. */
        final List<JSONObject> reminders = new ArrayList<>(), reads = new ArrayList<>();
        final Map<String, String> books = new LinkedHashMap<>();
    }

    private static CloudServer instance;
    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "cloud-server");
        t.setDaemon(true);
        return t;
    });
    private final Map<String, Device> devices = new LinkedHashMap<>();
    private final Map<String, String> names = new HashMap<>();
    private final Set<String> simulated = new HashSet<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private boolean reachable = true;
    private int seq;

    public static synchronized CloudServer get() {
        if (instance == null) {
            instance = new CloudServer();
            instance.seed();
        }
        return instance;
    }

    private void seed() {
        addDevice("RB1000001", "儿童机器人", "1001", "陪伴机器人", "1.0.3", "乐乐", "2016-05-01", "1");
        addDevice("RB1000002", "儿童机器人", "1001", "陪伴机器人", "1.0.3", "贝贝", "2015-09-12", "0");
        addDevice("RB1000003", "儿童机器人", "1001", "陪伴机器人", "1.0.2", "豆豆", "2017-02-20", "1");
        bind("200001", "王女士", "13800000001", "RB1000002", "妈妈");
        bind("200002", "李先生", "13800000002", "RB1000003", "爸爸");
        setPolicy("RB1000003", "refuse");
    }

    // ---- server-side API (tests, start command) ----

    /** Back to the seed state; connected sessions get connection_lost. */
    public synchronized void reset() {
        for (Session s : new ArrayList<>(sessions.values())) {
            s.deliver("connection_lost", o("cmd", "connection_lost", "error_no", "0", "error_msg", "服务器已重启").toString());
        }
        sessions.clear();
        devices.clear();
        names.clear();
        simulated.clear();
        reachable = true;
        seed();
    }

    public synchronized void addDevice(String id, String name, String typeId, String typeName, String version,
                                       String alias, String birthday, String gender) {
        Device d = new Device();
        d.id = id;
        d.name = name;
        d.typeId = typeId;
        d.typeName = typeName;
        d.version = version;
        d.alias = alias;
        d.birthday = birthday;
        d.gender = gender;
        devices.put(id, d);
    }

    /** Makes the user a family member of the device, and its owner if it has none. */
    public synchronized void bind(String userId, String userName, String mobile, String deviceId, String relationship) {
        Device d = devices.get(deviceId);
        user(userId, userName);
        if (d.owner.isEmpty()) {
            d.owner = userId;
        }
        join(d, userId, mobile, relationship);
    }

    /** How a simulated owner answers bind requests: "accept" (default) or "refuse". */
    public synchronized void setPolicy(String deviceId, String policy) {
        devices.get(deviceId).policy = policy;
    }

    public synchronized void setOnline(String deviceId, boolean online) {
        devices.get(deviceId).online = online;
    }

    /** While unreachable, connecting fails (the SDK reports error_no "1"). */
    public synchronized void setReachable(boolean reachable) {
        this.reachable = reachable;
    }

    /** A simulated user asks to bind the device (the connected owner gets device_authorize). */
    public synchronized void requestBind(String userId, String userName, String deviceId, String relationship) {
        user(userId, userName);
        bindRequest(devices.get(deviceId), userId, relationship);
    }

    /** Ids of the users waiting for the owner's answer. */
    public synchronized List<String> pendingRequests(String deviceId) {
        return new ArrayList<>(devices.get(deviceId).pending.keySet());
    }

    /** The user gives up the device, as CloudringSDK.deleteDevice does (the owner unbinds it for all). */
    public synchronized void unbind(String userId, String deviceId) {
        deleteDevice(devices.get(deviceId), userId);
    }

    public synchronized void notice(String userId, String noticeMsg, String cmd, String deviceId) {
        push(userId, "notice", o("notice_msg", noticeMsg, "pay_load", o("cmd", cmd, "device_id", deviceId)));
    }

    public synchronized void sendText(String userId, String text) {
        push(userId, "text_msg", o("text", text));
    }

    /** The account logs in on another phone: its session here is closed with kicked_off. */
    public synchronized void loginElsewhere(String userId) {
        Session s = sessions.remove(userId);
        if (s != null) {
            s.deliver("kicked_off", o("cmd", "kicked_off", "error_no", "0", "error_msg", "您的账号已在其他设备登录").toString());
        }
    }

    /** Snapshot of a device: its fields, family, pending requests, dances, config and what the robot does. */
    public synchronized JSONObject deviceState(String deviceId) {
        Device d = devices.get(deviceId);
        return put(device(d, ""), "family_list", familyList(d), "pending", new JSONArray(d.pending.keySet()),
                "music_list", new JSONArray(d.dances), "config", new JSONObject(d.config), "playing", d.playing, "action", d.action,
                "action_value", d.actionValue, "music", d.music, "pan", d.pan, "tilt", d.tilt,
                "online", d.online, "policy", d.policy, "reminders", new JSONArray(d.reminders));
    }

    /** The robot reads one of its books: the book goes to the top of its reading history; false when it has none such. */
    public synchronized boolean readBook(String deviceId, String bookId) {
        Device d = devices.get(deviceId);
        String name = d.books.get(bookId);
        if (name != null) {
            d.reads.add(0, o("book_id", bookId, "book_name", name,
                    "read_time", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date())));
        }
        return name != null;
    }

    // ---- SDK side ----

    public void login(Session s, String userId, String userName) {
        worker.execute(() -> doLogin(s, userId, userName));
    }

    public void logout(Session s) {
        worker.execute(() -> {
            synchronized (this) {
                sessions.values().remove(s);
            }
        });
    }

    public void request(Session s, String topic, String json) {
        worker.execute(() -> handle(s, topic, json));
    }

    private synchronized void doLogin(Session s, String userId, String userName) {
        JSONObject r = o("cmd", "connect", "user_id", userId);
        if (!reachable) {
            s.deliver("connect", result(r, "1", "无法连接服务器").toString());
            return;
        }
        if (userId.isEmpty()) {
            s.deliver("connect", result(r, "2", "用户未登录").toString());
            return;
        }
        loginElsewhere(userId);
        sessions.put(userId, s);
        simulated.remove(userId);
        if (!userName.isEmpty()) {
            names.put(userId, userName);
        }
        s.deliver("connect", result(r, "0", "连接成功").toString());
        for (Device d : devices.values()) {
            if (d.owner.equals(userId)) {
                for (JSONObject p : d.pending.values()) {
                    askOwner(d, p);
                }
            }
        }
    }

    private synchronized void handle(Session s, String topic, String json) {
        String uid = null;
        for (Map.Entry<String, Session> e : sessions.entrySet()) {
            if (e.getValue() == s) {
                uid = e.getKey();
            }
        }
        JSONObject q;
        try {
            q = new JSONObject(json);
        } catch (JSONException e) {
            return;
        }
        if (uid == null || !topic.startsWith("cloudring/server/")) {
            return;
        }
        String cmd = q.optString("cmd");
        Device d = devices.get(q.optString("device_id"));
        if (cmd.equals("device_authorize_resp")) {
            if (d != null && d.owner.equals(uid)) {
                decide(d, q.optString("user_id"), "0".equals(q.optString("error_no")));
            }
            return;
        }
        JSONObject r = o("cmd", cmd, "msg_id", q.optString("msg_id"), "user_id", uid, "device_id", q.optString("device_id"));
        if (cmd.equals("bind_device")) {
            if (d == null) {
                s.deliver("device_authorize_resp", result(r, "3", "设备不存在").toString());
            } else {
                user(uid, q.optString("user_name"));
                JSONObject a = bindRequest(d, uid, q.optString("relationship"));
                if (a != null) {
                    s.deliver("device_authorize_resp", a.toString());
                }
            }
            return;
        }
        answer(cmd, uid, d, q, r);
        s.deliver(cmd, r.toString());
    }

    /** Fills r with the answer to a request of user uid about device d. */
    private void answer(String cmd, String uid, Device d, JSONObject q, JSONObject r) {
        if (cmd.equals("get_device_list")) {
            JSONArray list = new JSONArray();
            for (Device x : devices.values()) {
                if (x.owner.equals(uid) || find(x, uid) != null) {
                    list.put(device(x, uid));
                }
            }
            result(put(r, "device_list", list), "0", "获取设备列表成功");
            return;
        }
        if (d == null) {
            result(r, "3", "设备不存在");
            return;
        }
        Member me = find(d, uid);
        boolean member = me != null || d.owner.equals(uid);
        switch (cmd) {
            case "get_device_info":
                put(result(merge(r, device(d, uid)), "0", "获取设备信息成功"), "username", name(d.owner));
                return;
            case "add_family":
                if (!member && !d.authorized.contains(uid)) {
                    result(r, "4", "未获得管理员授权，无法加入家庭");
                } else {
                    join(d, uid, q.optString("mobile"), q.optString("relationship"));
                    d.authorized.remove(uid);
                    result(r, "0", "添加家庭成员成功");
                }
                return;
            case "delete_family":
                if (me == null) {
                    result(r, "4", "您不是该设备的家庭成员");
                } else {
                    d.family.remove(me);
                    result(r, "0", "已退出该设备的家庭");
                }
                return;
            case "delete_device":
                deleteDevice(d, uid);
                result(r, "0", "设备已删除");
                return;
            default:
                break;
        }
        if (!member) {
            result(r, "4", "您没有该设备的使用权限");
            return;
        }
        switch (cmd) {
            case "get_family_list":
                result(put(r, "family_list", familyList(d)), "0", "获取家庭成员成功");
                return;
            case "get_dance_list":
                result(put(r, "music_list", new JSONArray(d.dances)), "0", "获取舞蹈列表成功");
                return;
            case "add_dance":
            case "modify_dance":
                saveDance(d, uid, q, r);
                return;
            case "get_device_config":
                result(put(r, "config_list", config(d)), "0", "获取设备配置成功");
                return;
            case "set_device_config":
                setConfig(d, q, r);
                return;
            case "get_device_version":
                result(put(r, "device_version", d.version, "device_type_id", d.typeId), "0", "获取版本成功");
                return;
            case "get_reminder_list":
            case "get_book_list":
            case "add_book":
            case "delete_book":
            case "get_book_history":
                care(d, cmd, q, r);
                return;
            default:
                break;
        }
        if (!d.online) {
            result(r, "2", "设备不在线");
            return;
        }
        robot(cmd, d, q, r);
    }

    /** Commands carried out by the robot itself. */
    private void robot(String cmd, Device d, JSONObject q, JSONObject r) {
        boolean resting = "1".equals(d.nightMode);
        switch (cmd) {
            case "device_event": {
                String ev = q.optString("event");
                if (ev.isEmpty()) {
                    result(r, "1", "无效的指令");
                } else if (resting && !ev.equals("unlock")) {
                    result(r, "5", "设备正在休息");
                } else {
                    d.nightMode = ev.equals("sleep") ? "1" : ev.equals("unlock") ? "0" : d.nightMode;
                    d.action = ev;
                    d.actionValue = q.optString("value");
                    result(put(r, "event", ev), "0", "机器人已收到指令：" + q.optString("name", ev));
                }
                return;
            }
            case "control_music": {
                String music = q.optString("music_name");
                boolean stop = "0".equals(q.optString("type"));
                if (!stop && (resting || music.isEmpty())) {
                    result(r, resting ? "5" : "1", resting ? "设备正在休息" : "没有选择音乐");
                } else {
                    d.music = stop ? "" : music;
                    result(put(r, "music_name", music, "type", q.optString("type")), "0", stop ? "已停止播放" : "正在播放：" + music);
                }
                return;
            }
            case "play_audio":
                if (q.optString("content_id").isEmpty() || q.optString("url").isEmpty()) {
                    result(r, "1", "播放内容无效");
                } else if (resting) {
                    result(r, "5", "设备正在休息");
                } else {
                    d.playing = o("content_id", q.optString("content_id"), "name", q.optString("name"), "url", q.optString("url"), "play_state", "1");
                    result(merge(r, d.playing), "0", "正在播放：" + q.optString("name"));
                }
                return;
            case "control_audio": {
                String c = q.optString("control");
                if (d.playing == null) {
                    result(r, "1", "当前没有播放内容");
                } else if (!c.equals("1") && !c.equals("2") && !c.equals("3")) {
                    result(r, "1", "无效的指令");
                } else {
                    JSONObject item = d.playing;
                    put(item, "play_state", c.equals("3") ? "0" : c.equals("1") ? "2" : "1");
                    d.playing = c.equals("3") ? null : item;
                    result(merge(put(r, "control", c), item), "0", c.equals("3") ? "已停止播放" : c.equals("1") ? "已暂停" : "继续播放");
                }
                return;
            }
            case "control_ipc": {
                String dir = q.optString("direction");
                d.pan = Math.max(-5, Math.min(5, d.pan + (dir.equals("1") ? -1 : dir.equals("2") ? 1 : 0)));
                d.tilt = Math.max(-5, Math.min(5, d.tilt + (dir.equals("4") ? -1 : dir.equals("3") ? 1 : 0)));
                result(put(r, "direction", dir, "pan", d.pan, "tilt", d.tilt), "0", "摄像头已转动");
                return;
            }
            case "add_reminder":
                care(d, cmd, q, r);
                return;
            case "update_rom": {
                String version = q.optJSONObject("rom") == null ? "" : q.optJSONObject("rom").optString("version");
                if (version.isEmpty()) {
                    result(r, "1", "升级包无效");
                } else {
                    d.version = version;
                    result(put(r, "device_version", version), "0", "固件升级完成");
                }
                return;
            }
            default:
                result(r, "9", "未知指令");
        }
    }

    private void saveDance(Device d, String uid, JSONObject q, JSONObject r) {
        if (q.optString("step_name").isEmpty() || q.optString("music_name").isEmpty()) {
            result(r, "1", "舞蹈名称和音乐不能为空");
            return;
        }
        JSONObject dance = null;
        if (q.optString("cmd").equals("modify_dance")) {
            for (JSONObject x : d.dances) {
                if (x.optString("step_id").equals(q.optString("step_id"))) {
                    dance = x;
                }
            }
            if (dance == null) {
                result(r, "3", "舞蹈不存在");
                return;
            }
        } else {
            dance = o("step_id", "S" + (++seq), "user_id", uid);
            d.dances.add(dance);
        }
        put(dance, "step_name", q.optString("step_name"), "music_name", q.optString("music_name"),
                "head_action", q.optString("head_action"), "foot_actions", q.optString("foot_actions"));
        result(put(r, "step_id", dance.optString("step_id")), "0", "舞蹈已保存");
    }

    /** The robot's reminders, picture books and reading history. */
    private void care(Device d, String cmd, JSONObject q, JSONObject r) {
        String bookId = q.optString("book_id");
        switch (cmd) {
            case "add_reminder": {
                JSONObject reminder = q.optJSONObject("reminder");
                if (reminder == null || reminder.optString("time").isEmpty()) {
                    result(r, "1", "提醒时间不能为空");
                } else {
                    d.reminders.add(put(reminder, "reminder_id", "R" + (++seq)));
                    result(put(r, "reminder_id", reminder.optString("reminder_id")), "0", "提醒已发送到机器人");
                }
                return;
            }
            case "get_reminder_list":
                result(put(r, "reminder_list", new JSONArray(d.reminders)), "0", "获取提醒成功");
                return;
            case "get_book_history":
                result(put(r, "read_list", new JSONArray(d.reads)), "0", "获取阅读记录成功");
                return;
            case "add_book":
                if (bookId.isEmpty() || d.books.containsKey(bookId)) {
                    result(r, bookId.isEmpty() ? "1" : "6", bookId.isEmpty() ? "绘本编号无效" : "书架上已有该绘本");
                    break;
                }
                d.books.put(bookId, q.optString("book_name", bookId));
                result(put(r, "book_name", d.books.get(bookId)), "0", "已添加到书架");
                break;
            case "delete_book": {
                JSONArray gone = q.optJSONArray("book_ids");
                int n = 0;
                for (int i = 0; gone != null && i < gone.length(); i++) {
                    n += d.books.remove(gone.optString(i)) == null ? 0 : 1;
                }
                result(r, n == 0 ? "3" : "0", n == 0 ? "绘本不存在" : "已删除" + n + "本绘本");
                break;
            }
            default:
                result(r, "0", "获取书架成功");
        }
        JSONArray list = new JSONArray();
        for (Map.Entry<String, String> b : d.books.entrySet()) {
            list.put(o("book_id", b.getKey(), "book_name", b.getValue()));
        }
        put(r, "book_list", list);
    }

    private void setConfig(Device d, JSONObject q, JSONObject r) {
        JSONArray list = q.optJSONArray("config_list");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject c = list.optJSONObject(i);
            String name = c.optString("name"), value = c.optString("value");
            if (name.equals(NIGHT_REST_MODE)) {
                if (!value.equals("0") && !value.equals("1")) {
                    result(put(r, "night_mode", d.nightMode), "1", "无效的设置");
                    return;
                }
                d.nightMode = value;
                put(r, "night_mode", value);
            } else if (!name.isEmpty()) {
                d.config.put(name, value);
            }
        }
        result(put(r, "config_list", config(d)), "0", "设置成功");
    }

    private JSONArray config(Device d) {
        JSONArray list = new JSONArray().put(o("name", NIGHT_REST_MODE, "value", d.nightMode));
        for (Map.Entry<String, String> e : d.config.entrySet()) {
            list.put(o("name", e.getKey(), "value", e.getValue()));
        }
        return list;
    }

    /** A bind request: the answer now (no owner yet, or already a member), or null when the owner decides later. */
    private JSONObject bindRequest(Device d, String uid, String relationship) {
        JSONObject r = o("cmd", "device_authorize_resp", "user_id", uid, "device_id", d.id);
        if (d.owner.isEmpty() || d.owner.equals(uid) || find(d, uid) != null) {
            if (d.owner.isEmpty()) {
                d.owner = uid;
                join(d, uid, "", relationship);
            }
            return result(merge(r, device(d, uid)), "0", "绑定成功");
        }
        JSONObject p = o("user_id", uid, "user_name", name(uid), "relationship", relationship);
        d.pending.put(uid, p);
        if (sessions.containsKey(d.owner)) {
            askOwner(d, p);
        } else if (simulated.contains(d.owner)) {
            decide(d, uid, d.policy.equals("accept"));
        }
        return null;
    }

    private JSONArray familyList(Device d) {
        JSONArray list = new JSONArray();
        for (Member m : d.family) {
            list.put(member(m, d));
        }
        return list;
    }

    private void askOwner(Device d, JSONObject p) {
        push(d.owner, "device_authorize", o("from_id", p.optString("user_id"), "to_id", d.owner,
                "user_id", p.optString("user_id"), "user_name", p.optString("user_name"),
                "device_id", d.id, "device_name", d.name, "relationship", p.optString("relationship")));
    }

    /** The owner's answer to a pending request, sent on to the requester. */
    private boolean decide(Device d, String requester, boolean accept) {
        JSONObject p = d.pending.remove(requester);
        if (p == null) {
            return false;
        }
        JSONObject r = o("from_id", d.owner, "to_id", requester, "owner_id", d.owner, "device_id", d.id);
        if (accept) {
            d.authorized.add(requester);
            if (simulated.contains(requester)) {
                join(d, requester, "", p.optString("relationship"));
            }
            put(merge(r, device(d, requester)), "relationship", p.optString("relationship"));
            result(r, "0", "管理员已同意您的绑定申请");
        } else {
            result(r, "1", "管理员拒绝了您的绑定申请");
        }
        push(requester, "device_authorize_resp", r);
        return true;
    }

    private void deleteDevice(Device d, String uid) {
        if (!d.owner.equals(uid)) {
            d.family.remove(find(d, uid));
            d.authorized.remove(uid);
            d.pending.remove(uid);
            return;
        }
        for (Member m : d.family) {
            if (!m.userId.equals(uid)) {
                push(m.userId, "device_removed", o("device_id", d.id, "error_no", "0", "error_msg", "设备已被管理员解绑"));
                push(m.userId, "notice", o("notice_msg", "设备已被管理员解绑", "pay_load", o("cmd", "123", "device_id", d.id)));
            }
        }
        for (Iterator<String> it = d.pending.keySet().iterator(); it.hasNext(); ) {
            String requester = it.next();
            it.remove();
            push(requester, "device_authorize_resp", o("device_id", d.id, "error_no", "3", "error_msg", "设备已解绑"));
        }
        d.owner = "";
        d.family.clear();
        d.authorized.clear();
        d.dances.clear();
        d.config.clear();
        d.nightMode = "0";
        d.playing = null;
        d.music = "";
        d.reminders.clear();
        d.books.clear();
        d.reads.clear();
    }

    private void join(Device d, String uid, String mobile, String identity) {
        Member m = find(d, uid);
        if (m == null) {
            m = new Member();
            m.userId = uid;
            m.familyId = "F" + (++seq);
            d.family.add(m);
        }
        if (mobile != null && !mobile.isEmpty()) {
            m.mobile = mobile;
        }
        if (identity != null && !identity.isEmpty()) {
            m.identity = identity;
        }
    }

    private static Member find(Device d, String uid) {
        for (Member m : d.family) {
            if (m.userId.equals(uid)) {
                return m;
            }
        }
        return null;
    }

    private void user(String userId, String userName) {
        if (!sessions.containsKey(userId) && !names.containsKey(userId)) {
            simulated.add(userId);
        }
        if (userName != null && !userName.isEmpty()) {
            names.put(userId, userName);
        }
    }

    private String name(String userId) {
        String n = names.get(userId);
        return n == null ? "" : n;
    }

    private void push(String userId, String cmd, JSONObject json) {
        Session s = sessions.get(userId);
        if (s != null) {
            s.deliver(cmd, put(json, "cmd", cmd).toString());
        }
    }

    /** The device as the user sees it (DeviceBean fields, with the user's relationship). */
    private JSONObject device(Device d, String uid) {
        Member m = find(d, uid);
        return o("device_id", d.id, "device_name", d.name, "device_type_id", d.typeId, "device_type_name", d.typeName,
                "device_version", d.version, "alias_name", d.alias, "birthday", d.birthday, "gender", d.gender,
                "owner_id", d.owner, "night_mode", d.nightMode, "relationship", m == null ? "" : m.identity);
    }

    private JSONObject member(Member m, Device d) {
        return o("family_id", m.familyId, "user_id", m.userId, "user_name", name(m.userId), "user_mobile_phone", m.mobile,
                "identity", m.identity, "is_master", m.userId.equals(d.owner) ? "1" : "0");
    }

    private static JSONObject result(JSONObject r, String errorNo, String errorMsg) {
        return put(r, "error_no", errorNo, "error_msg", errorMsg);
    }

    private static JSONObject merge(JSONObject into, JSONObject from) {
        for (Iterator<String> it = from.keys(); it.hasNext(); ) {
            String k = it.next();
            put(into, k, from.opt(k));
        }
        return into;
    }

    private static JSONObject o(Object... keyValues) {
        return put(new JSONObject(), keyValues);
    }

    private static JSONObject put(JSONObject json, Object... keyValues) {
        try {
            for (int i = 0; i < keyValues.length; i += 2) {
                json.put((String) keyValues[i], keyValues[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return json;
    }
}
