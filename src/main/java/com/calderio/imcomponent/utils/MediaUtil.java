/*
 * One shared MediaPlayer, built once, is reused for every voice clip, along with one listener that
 * hears onStop when its clip ends or is replaced. play calls stop first, which notifies and clears
 * the current listener. A listener for the new clip must therefore be set after play.
 */
package com.calderio.imcomponent.utils;

import android.media.MediaPlayer;

import com.android.basiclib.uitls.Log.YYLogUtils;

import java.io.FileInputStream;

/**
 * Plays one voice message at a time.
 */
public class MediaUtil {

    private static final MediaUtil instance = new MediaUtil();
    private final MediaPlayer player = new MediaPlayer();
    private EventListener eventListener;

    private MediaUtil() {
        player.setOnCompletionListener(mp -> {
            // Natural completion notifies the listener without clearing it.
            if (eventListener != null) eventListener.onStop();
        });
    }

    public static MediaUtil getInstance() {
        return instance;
    }

    /**
     * Stops what is playing (its listener hears onStop) and plays the stream from the start.
     */
    public void play(FileInputStream inputStream) {
        try {
            stop();
            // reset returns the player to idle whatever state the last clip left it in, which
            // setDataSource requires.
            player.reset();
            player.setDataSource(inputStream.getFD());
            player.prepare();
            player.start();
        } catch (Exception e) {
            YYLogUtils.e("play voice failed: " + e.getMessage());
        }
    }

    public void stop() {
        if (player.isPlaying()) {
            player.stop();
        }
        if (eventListener != null) {
            eventListener.onStop();
            eventListener = null;
        }
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    public interface EventListener {
        void onStop();
    }
}
