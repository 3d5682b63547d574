package com.ralvatro.www.contants;

import android.content.Context;
import android.content.pm.PackageManager;

import com.magic.publiclib.model.repository.Account;

import java.util.HashMap;
import java.util.Map;

/** Common request headers of the REST calls (see APIService). */
public class APIUtils {

    /** The login token ("" when logged out), platform, app version and time of the request. */
    public static Map<String, Object> toMap(Context context) {
        Map<String, Object> map = new HashMap<>();
        String token = Account.getLoginToken();
        map.put("token", token == null ? "" : token);
        map.put("platform", "Android");
        String version = "";
        try {
            version = String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        map.put("version", version);
        map.put("timestamp", String.valueOf(System.currentTimeMillis()));
        return map;
    }
}
