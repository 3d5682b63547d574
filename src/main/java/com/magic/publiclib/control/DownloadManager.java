/*
 * Keeps a replaying status stream for each URL and runs at most one download per URL at a time on
 * RxJava's io scheduler. serviceDownload claims the URL in the running set, download streams the
 * body into a ".part" file and renames it into place, and the claim is released in a finally, so a
 * finished or failed URL can be started again. Subjects are never removed from the map, so a later
 * subscriber still gets the URL's last state.
 */
package com.magic.publiclib.control;

import android.util.Log;

import com.magic.publiclib.download.DownloadEvent;
import com.magic.publiclib.download.DownloadStatus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.Subject;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads files with OkHttp in the background and reports each URL's state as DownloadEvents:
 * NORMAL before a download, STARTED with progress while it runs, then COMPLETED or FAILED (a
 * failed download is followed by NORMAL again, so it can be retried).
 */
public final class DownloadManager {
    private static final String TAG = "DownloadManager";
    private static final DownloadManager INSTANCE = new DownloadManager();

    private final OkHttpClient client = new OkHttpClient();
    /**
     * Guarded by the synchronized status(): one subject for each URL ever asked about.
     */
    private final Map<String, Subject<DownloadEvent>> statuses = new HashMap<>();
    /**
     * URLs downloading now, guarded by this.
     */
    private final Set<String> running = new HashSet<>();

    private DownloadManager() {
    }

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    /** The URL's current state, then each change (on a background thread). */
    public Observable<DownloadEvent> receiveDownloadStatus(String url) {
        // hide() keeps callers from casting back to the Subject and pushing their own events.
        return status(url).hide();
    }

    /** Starts downloading url into savePath/saveName, unless that URL is already downloading. */
    public void serviceDownload(String url, String saveName, String savePath) {
        synchronized (this) {
            // The add here and the remove in the finally run under the same lock, so a second call
            // while the URL downloads returns without a new request.
            if (!running.add(url)) {
                return;
            }
        }
        File file = getFile(url, saveName, savePath);
        Schedulers.io().scheduleDirect(() -> {
            try {
                download(url, file);
            } finally {
                // Releases the claim even when download throws an Error that its catch does not
                // take.
                synchronized (this) {
                    running.remove(url);
                }
            }
        });
    }

    /** Where serviceDownload saves the file. */
    public File getFile(String url, String saveName, String savePath) {
        return new File(savePath, saveName);
    }

    private synchronized Subject<DownloadEvent> status(String url) {
        Subject<DownloadEvent> subject = statuses.get(url);
        if (subject == null) {
            // BehaviorSubject replays its latest event to each new subscriber; toSerialized lets
            // the download thread and other threads call onNext without overlapping.
            subject = BehaviorSubject.createDefault(new DownloadEvent(DownloadEvent.NORMAL, new DownloadStatus(0, -1)))
                    .toSerialized();
            statuses.put(url, subject);
        }
        return subject;
    }

    private void download(String url, File file) {
        Subject<DownloadEvent> subject = status(url);
        long done = 0;
        long total = -1;
        subject.onNext(new DownloadEvent(DownloadEvent.STARTED, new DownloadStatus(0, -1)));
        // Writing to a sibling file means the target name appears only once the whole body is on
        // disk.
        File part = new File(file.getPath() + ".part");
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("HTTP " + response.code());
            }
            total = body.contentLength();
            File dir = file.getParentFile();
            if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("Cannot make " + dir);
            }
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int read;
                int lastPercent = -1;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    DownloadStatus status = new DownloadStatus(done, total);
                    // lastPercent starts at -1, so the first chunk always emits, and later chunks
                    // emit only when the whole percent changes. With 200000 bytes in total, 8192
                    // bytes done gives 8192*100/200000 = 4. With an unknown size the percent stays
                    // 0, so only that first chunk emits.
                    if (status.getPercentNum() != lastPercent) {
                        lastPercent = status.getPercentNum();
                        subject.onNext(new DownloadEvent(DownloadEvent.STARTED, status));
                    }
                }
            }
            if ((file.exists() && !file.delete()) || !part.renameTo(file)) {
                throw new IOException("Cannot write " + file);
            }
            // An unknown size reports done as the total, so COMPLETED shows 100%: 5000 bytes with
            // total -1 becomes (5000, 5000).
            subject.onNext(new DownloadEvent(DownloadEvent.COMPLETED, new DownloadStatus(done, total < 0 ? done : total)));
        } catch (IOException | RuntimeException e) {
            // Failures include an unparsable URL, which OkHttp's Request.Builder reports as
            // IllegalArgumentException. FAILED is followed by NORMAL with the progress reached, so
            // NORMAL is the latest state.
            Log.w(TAG, "Download of " + url + " failed", e);
            part.delete();
            DownloadStatus status = new DownloadStatus(done, total);
            subject.onNext(new DownloadEvent(DownloadEvent.FAILED, status));
            subject.onNext(new DownloadEvent(DownloadEvent.NORMAL, status));
        }
    }
}
