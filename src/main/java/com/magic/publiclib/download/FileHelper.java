package com.magic.publiclib.download;

import android.os.Environment;

import java.io.File;

/**
 * Download folders.
 */
public final class FileHelper {
    private FileHelper() {
    }

    /** Folder the app update APK is downloaded into (made if missing; ends with a separator). */
    public static String getDownloadApkCachePath() {
        File dir = new File(Environment.getExternalStorageDirectory(), "SmartRobot" + File.separator + "apk");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            android.util.Log.w("FileHelper", "Cannot make " + dir);
        }
        return dir.getAbsolutePath() + File.separator;
    }
}
