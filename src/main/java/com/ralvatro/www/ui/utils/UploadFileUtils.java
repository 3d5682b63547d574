package com.ralvatro.www.ui.utils;

import android.net.Uri;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.ralvatro.www.R;
import com.ralvatro.www.application.MainApplication;

import java.util.UUID;

/**
 * Qiniu form upload of a file, sent to the app's server ({api_base_url}qiniu/upload) instead of
 * Qiniu's own hosts.
 */
public class UploadFileUtils {
    private static UploadManager uploadManager;

    private static synchronized UploadManager manager() {
        if (uploadManager == null) {
            String base = MainApplication.getInstance().getString(R.string.api_base_url);
            Uri uri = Uri.parse(base);
            String host = uri.getPort() > 0 ? uri.getHost() + ":" + uri.getPort() : uri.getHost();
            String uploadUrl = (base.endsWith("/") ? base : base + "/") + "qiniu/upload";
            uploadManager = new UploadManager(new Configuration.Builder()
                    .zone(new FixedZone(new String[]{host}))
                    .useHttps("https".equals(uri.getScheme()))
                    // Every upload goes as one form post (no resumable blocks) to the server's path.
                    .putThreshhold(Integer.MAX_VALUE)
                    .urlConverter(url -> uploadUrl)
                    .build());
        }
        return uploadManager;
    }

    /** Uploads the file with the server's upload token under a new unique key (handed back to handler). */
    public static void upLoadPicture(String filePath, String token, UpCompletionHandler handler, UploadOptions options) {
        int dot = filePath.lastIndexOf('.');
        String extension = dot > filePath.lastIndexOf('/') ? filePath.substring(dot) : "";
        manager().put(filePath, "head_" + UUID.randomUUID().toString().replace("-", "") + extension, token, handler, options);
    }
}
