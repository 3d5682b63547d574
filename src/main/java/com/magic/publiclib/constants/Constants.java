package com.magic.publiclib.constants;

import android.os.Environment;

import java.io.File;

/**
 * App-wide constants.
 */
public final class Constants {
    /** Folder of the snapshots taken during a video call (ends with a separator). */
    public static final String IMAGE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "SmartRobot" + File.separator + "image" + File.separator;

    private Constants() {
    }
}
