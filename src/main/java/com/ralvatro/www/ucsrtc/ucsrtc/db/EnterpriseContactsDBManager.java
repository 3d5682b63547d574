package com.ralvatro.www.ucsrtc.ucsrtc.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.magic.publiclib.pub_utils.GsonUtils;
import com.ralvatro.www.application.MainApplication;
import com.ralvatro.www.ucsrtc.ucsrtc.db.domain.EnterpriseContacts;
import com.ralvatro.www.ucsrtc.ucsrtc.db.domain.EnterpriseContactsInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Keeps the contact book fetched from the IM server (app preferences "im_contacts", as the
 * server's JSON) and answers the three levels: departments, sub-departments, members.
 */
public class EnterpriseContactsDBManager {
    private static final EnterpriseContactsDBManager INSTANCE = new EnterpriseContactsDBManager();

    public static EnterpriseContactsDBManager getInstance() {
        return INSTANCE;
    }

    /** json: the server's contact book, {"contactBook":[...]}. */
    public void saveContacts(String json) {
        prefs().edit().putString("contactBook", json).apply();
    }

    /** One row per department; null when no contact book was ever fetched. */
    public List<EnterpriseContactsInfo> getFirstDepartList() {
        List<EnterpriseContactsInfo> all = all();
        return all == null ? null : distinct(all, null, null);
    }

    /** One row per sub-department of the department. */
    public List<EnterpriseContactsInfo> getSecondDepartList(String sid) {
        return distinct(orEmpty(all()), sid, null);
    }

    /** The members of the sub-department. */
    public List<EnterpriseContactsInfo> getDepartNumberList(String subSid) {
        return distinct(orEmpty(all()), null, subSid);
    }

    /** Members whose name or phone number contains the key. */
    public List<EnterpriseContactsInfo> search(String key) {
        List<EnterpriseContactsInfo> found = new ArrayList<>();
        for (EnterpriseContactsInfo c : orEmpty(all())) {
            if (key != null && !key.isEmpty() && (contains(c.ename, key) || contains(c.emobile, key))) {
                found.add(c);
            }
        }
        return found;
    }

    /** Departments (no filter), sub-departments of sid, or members of subSid. */
    private static List<EnterpriseContactsInfo> distinct(List<EnterpriseContactsInfo> all, String sid, String subSid) {
        List<EnterpriseContactsInfo> rows = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        for (EnterpriseContactsInfo c : all) {
            if (subSid != null) {
                if (subSid.equals(c.sub_sid)) {
                    rows.add(c);
                }
            } else if (sid == null ? seen.add(c.sid) : sid.equals(c.sid) && seen.add(c.sub_sid)) {
                rows.add(c);
            }
        }
        return rows;
    }

    private static boolean contains(String s, String key) {
        return s != null && s.contains(key);
    }

    private static List<EnterpriseContactsInfo> orEmpty(List<EnterpriseContactsInfo> list) {
        return list == null ? new ArrayList<>() : list;
    }

    private List<EnterpriseContactsInfo> all() {
        String json = prefs().getString("contactBook", null);
        EnterpriseContacts book = json == null ? null : GsonUtils.getSingleBean(json, EnterpriseContacts.class);
        return book == null ? null : orEmpty(book.contactBook);
    }

    private static SharedPreferences prefs() {
        return MainApplication.getInstance().getSharedPreferences("im_contacts", Context.MODE_PRIVATE);
    }
}
