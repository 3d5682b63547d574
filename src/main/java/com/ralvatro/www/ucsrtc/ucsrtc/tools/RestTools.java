package com.ralvatro.www.ucsrtc.ucsrtc.tools;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ralvatro.www.ucsrtc.ucsrtc.db.EnterpriseContactsDBManager;
import com.ralvatro.www.ucsrtc.ucsrtc.db.domain.EnterpriseContacts;
import com.ralvatro.www.ucsrtc.ucsrtc.db.domain.EnterpriseContactsInfo;
import com.ucsrtctcp.server.ImServer;

import java.util.List;

/**
 * Requests to the IM server's REST side (in-process in this build).
 */
public class RestTools {

    public interface OnQueryListener {
        void onQueried(List<EnterpriseContactsInfo> contacts);
    }

    /**
     * Fetches the account's contact book and stores it for the contact screens; the listener (may
     * be null) gets it on the calling thread. Nothing happens for an empty account.
     */
    public static void queryGroupInfo(Context context, String account, OnQueryListener listener) {
        if (TextUtils.isEmpty(account)) {
            return;
        }
        EnterpriseContacts book = new Gson().fromJson(ImServer.getInstance().queryContactBook(account), EnterpriseContacts.class);
        EnterpriseContactsDBManager.getInstance().saveContacts(book.contactBook);
        if (listener != null) {
            listener.onQueried(book.contactBook);
        }
    }
}
