/*
 * Push-to-talk button. A press creates a temp audio file and starts an AMR narrow-band recorder. A
 * release inside the button stops it and hands the length and path to the listener; a release
 * outside, or a cancelled gesture, discards the recording. recorder and file are shared between
 * start and finish. A null recorder means nothing is recording, so finish after a failed start
 * only resets the label.
 */
package com.calderio.imcomponent.widget.audio;

import android.content.Context;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatButton;

import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.utils.IMFileUtil;
import com.calderio.imcomponent.R;

import java.io.File;

/**
 * Hold to record a voice message, release to send it. Shorter than one second is dropped;
 * moving the finger out of the button and releasing cancels.
 */
public class RecoderButton extends AppCompatButton {

    private AudioFinishRecorderListener listener;
    private MediaRecorder recorder;
    private File file;
    private long startTime;

    public RecoderButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText(R.string.chat_press_talk);
    }

    public void setAudioFinishRecoderListener(AudioFinishRecorderListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                start();
                return true;
            case MotionEvent.ACTION_UP:
                // Coordinates are relative to the button, so a release outside 0..width by
                // 0..height counts as a cancel.
                boolean inside = event.getX() >= 0 && event.getX() <= getWidth() && event.getY() >= 0 && event.getY() <= getHeight();
                finish(inside);
                return true;
            case MotionEvent.ACTION_CANCEL:
                finish(false);
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void start() {
        file = IMFileUtil.getTempFile(IMFileUtil.FileType.AUDIO);
        // With no temp file, no recorder is created and the later finish only resets the label.
        if (file == null) return;
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
            startTime = System.currentTimeMillis();
            setText(R.string.chat_release_send);
        } catch (Exception e) {
            YYLogUtils.e("record failed: " + e.getMessage());
            if (recorder != null) recorder.release();
            recorder = null;
            // The partly written file is removed, and recorder is nulled so finish treats the
            // gesture as never started.
            file.delete();
        }
    }

    private void finish(boolean send) {
        setText(R.string.chat_press_talk);
        if (recorder == null) return;
        try {
            // MediaRecorder.stop throws when no valid audio was captured, for example after an
            // almost immediate release; such a recording is not sent.
            recorder.stop();
        } catch (RuntimeException e) {
            send = false;
        }
        recorder.release();
        recorder = null;
        // Example: a 2350 ms hold gives 2.35 seconds and is sent. An 800 ms hold gives 0.8, which
        // is under 1, so the too-short toast shows and the file is deleted.
        float seconds = (System.currentTimeMillis() - startTime) / 1000f;
        if (send && seconds < 1) {
            ToastUtils.get().makeText(getContext(), R.string.chat_audio_too_short);
            send = false;
        }
        // Without a listener the recording is deleted even when it was long enough.
        if (send && listener != null) {
            listener.onFinish(seconds, file.getAbsolutePath());
        } else {
            file.delete();
        }
    }

    public interface AudioFinishRecorderListener {
        void onFinish(float seconds, String filePath);
    }
}
