package com.ralvatro.www.ui.checkversion;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.magic.publiclib.download.FileHelper;

import java.io.File;

/**
 * Once the app has been replaced by an update (MY_PACKAGE_REPLACED), deletes the downloaded APKs
 * from the folder the update screen downloaded into.
 */
public class ApkBroadCastReceiver extends BroadcastReceiver {
    /** Folder of the downloaded update APK, set by the update screen before it downloads. */
    public static String downloadApkPath;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Intent.ACTION_MY_PACKAGE_REPLACED.equals(intent.getAction())) {
            return;
        }
        // After the update this is a new process, so the folder may have to be asked again.
        File[] apks = new File(downloadApkPath != null ? downloadApkPath : FileHelper.getDownloadApkCachePath())
                .listFiles((dir, name) -> name.endsWith(".apk"));
        if (apks != null) {
            for (File apk : apks) {
                if (!apk.delete()) {
                    Log.w("ApkBroadCastReceiver", "cannot delete " + apk);
                }
            }
        }
    }
}
