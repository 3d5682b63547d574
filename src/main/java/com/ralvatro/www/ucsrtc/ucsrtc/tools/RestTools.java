package com.ralvatro.www.ucsrtc.ucsrtc.tools;

import android.content.Context;
import android.text.TextUtils;

import com.magic.publiclib.pub_utils.GsonUtils;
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
        String json = ImServer.getInstance().queryContactBook(account);
        EnterpriseContactsDBManager.getInstance().saveContacts(json);
        if (listener != null) {
            listener.onQueried(GsonUtils.getSingleBean(json, EnterpriseContacts.class).contactBook);
        }
    }
}
