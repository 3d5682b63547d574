package com.magic.publiclib.download;

import java.util.Locale;

/**
 * How far a download has come.
 */
public class DownloadStatus {
    private final long downloadSize;
    /** -1 when the server does not say. */
    private final long totalSize;

    public DownloadStatus(long downloadSize, long totalSize) {
        this.downloadSize = downloadSize;
        this.totalSize = totalSize;
    }

    /** Percent done, 0 to 100. */
    public int getPercentNum() {
        return totalSize <= 0 ? 0 : (int) Math.min(100, downloadSize * 100 / totalSize);
    }

    /** Percent done as text, e.g. "12.34%". */
    public String getPercent() {
        double percent = totalSize <= 0 ? 0 : Math.min(100.0, downloadSize * 100.0 / totalSize);
        return String.format(Locale.US, "%.2f%%", percent);
    }
}
