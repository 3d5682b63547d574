package com.magic.publiclib.download;

/**
 * A change of a download's state: the flag and the progress.
 */
public class DownloadEvent {
    /** Not running: a download may start. */
    public static final int NORMAL = 9990;
    /** Running; the status holds the progress. */
    public static final int STARTED = 9992;
    /** The file is complete. */
    public static final int COMPLETED = 9995;
    /** The download failed. */
    public static final int FAILED = 9996;

    private final int flag;
    private final DownloadStatus downloadStatus;

    public DownloadEvent(int flag, DownloadStatus downloadStatus) {
        this.flag = flag;
        this.downloadStatus = downloadStatus;
    }

    public int getFlag() {
        return flag;
    }

    public DownloadStatus getDownloadStatus() {
        return downloadStatus;
    }
}
