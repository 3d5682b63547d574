package com.magic.publiclib.pub_customview;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.widget.TextView;

import com.magic.publiclib.pub_utils.ToastUtils;
import com.ralvatro.www.R;

import java.io.File;
import java.io.IOException;

/**
 * Hold to record, for RecordButton and SlideSpeakView: pressing the view records a clip with
 * MediaRecorder into the app's files; releasing on the view hands the clip and its seconds to the
 * listener. Releasing after sliding off the view, or a press shorter than a second, cancels and
 * deletes the clip. The view reads its press text at rest, its release text while held and
 * pub_record_cancel while the finger is off it.
 */
public class VoiceRecorder {
    public interface OnRecordListener {
        void onRecorded(String clip, int seconds);
    }

    private final TextView view;
    private final int pressText, releaseText;
    OnRecordListener listener;
    private MediaRecorder recorder;
    private File clip;
    private long start;

    VoiceRecorder(TextView view, int pressText, int releaseText) {
        this.view = view;
        this.pressText = pressText;
        this.releaseText = releaseText;
    }

    void onTouch(MotionEvent event) {
        boolean on = event.getX() >= 0 && event.getX() < view.getWidth() && event.getY() >= 0 && event.getY() < view.getHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                view.setText(releaseText);
                start();
                break;
            case MotionEvent.ACTION_MOVE:
                view.setText(on ? releaseText : R.string.pub_record_cancel);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                view.setText(pressText);
                stop(on && event.getActionMasked() == MotionEvent.ACTION_UP);
                break;
        }
    }

    private void start() {
        Context context = view.getContext();
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
            return;
        }
        clip = new File(context.getFilesDir(), "voice_" + System.currentTimeMillis() + ".amr");
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setOutputFile(clip.getPath());
        try {
            recorder.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            recorder.release();
            recorder = null;
            return;
        }
        recorder.start();
        start = SystemClock.elapsedRealtime();
    }

    private void stop(boolean send) {
        if (recorder == null) {
            return;
        }
        long ms = SystemClock.elapsedRealtime() - start;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // MediaRecorder throws when nothing was recorded yet: the clip is void.
            ms = 0;
        }
        recorder.release();
        recorder = null;
        if (send && ms >= 1000) {
            listener.onRecorded(clip.getPath(), (int) (ms / 1000));
            return;
        }
        clip.delete();
        if (send) {
            ToastUtils.showToast(view.getContext(), R.string.pub_record_short);
        }
    }
}
