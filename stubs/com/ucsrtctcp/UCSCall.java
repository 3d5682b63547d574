// Stand-in for the UCS IM/RTC SDK (com.ucsrtctcp): audio/video calls of the logged-in account,
// connected by the in-process IM server. No media is captured or rendered; only the call state.
// Capture and record of an answered call write plain placeholder files: a frame is a JPEG of one
// flat colour, a recording a text file with the seconds recorded.
package com.ucsrtctcp;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;

import com.ucsrtctcp.listener.ICallStateListener;
import com.ucsrtctcp.server.ImServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class UCSCall {
    public static final int STATE_DIALING = 1;
    public static final int STATE_ANSWERED = 2;
    public static final int STATE_HANGUP = 3;

    private static String recordPath;
    private static long recordStart;

    /** Calls the target (a robot's device id or an account); the state arrives on the listener. */
    public static void dial(String targetId, ICallStateListener listener) {
        ImServer.getInstance().call(UCSManager.getUserId(), targetId, listener);
    }

    /** Ends the current call if it was placed with this listener; a running recording ends with it. */
    public static void hangUp(ICallStateListener listener) {
        stopVideoRecord();
        ImServer.getInstance().hangUp(UCSManager.getUserId(), listener);
    }

    /** Switches the camera of the answered call: 0 back, 1 front, -1 when no call is answered. */
    public static int switchCamera() {
        return ImServer.getInstance().switchCamera(UCSManager.getUserId());
    }

    /** Saves the answered call's current frame to path (folders made) as a JPEG. */
    public static void videoCapture(String path) {
        if (ImServer.getInstance().answered(UCSManager.getUserId())) {
            Bitmap frame = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
            frame.eraseColor(Color.DKGRAY);
            try (OutputStream out = open(path)) {
                frame.compress(Bitmap.CompressFormat.JPEG, 80, out);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /** Starts recording the answered call into path (folders made). */
    public static void startVideoRecord(String path) {
        if (ImServer.getInstance().answered(UCSManager.getUserId())) {
            recordPath = path;
            recordStart = SystemClock.elapsedRealtime();
        }
    }

    /** Ends the recording and writes its file; returns its path, or null when none was running. */
    public static String stopVideoRecord() {
        String path = recordPath;
        recordPath = null;
        if (path != null) {
            try (OutputStream out = open(path)) {
                out.write(("placeholder video, " + (SystemClock.elapsedRealtime() - recordStart) / 1000 + " s\n")
                        .getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return path;
    }

    private static OutputStream open(String path) throws IOException {
        File file = new File(path);
        file.getParentFile().mkdirs();
        return new FileOutputStream(file);
    }
}
