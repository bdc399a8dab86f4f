// Stand-in for the YouTube Android Player API (a jar that no Maven repository serves): the view that would hold the player. The player is a
// renderer of the device's YouTube service, which this build does not have: initialize reports
// SERVICE_MISSING to the listener on the main thread.
package com.google.android.youtube.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {

    public YouTubePlayerView(Context context) {
        this(context, null);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        new Handler(Looper.getMainLooper()).post(() ->
                listener.onInitializationFailure(this, YouTubeInitializationResult.SERVICE_MISSING));
    }
}
