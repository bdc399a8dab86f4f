// Stand-in for the YouTube Android Player API (a jar that no Maven repository serves): an ImageView for a video's thumbnail. Thumbnails come
// from the device's YouTube service, which this build does not have: initialize reports SERVICE_MISSING to the
// listener on the main thread, and the view shows whatever image the app sets.
package com.google.android.youtube.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

public class YouTubeThumbnailView extends ImageView {

    public interface OnInitializedListener {
        void onInitializationSuccess(YouTubeThumbnailView view, YouTubeThumbnailLoader loader);

        void onInitializationFailure(YouTubeThumbnailView view, YouTubeInitializationResult result);
    }

    public YouTubeThumbnailView(Context context) {
        this(context, null);
    }

    public YouTubeThumbnailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YouTubeThumbnailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void initialize(String developerKey, OnInitializedListener listener) {
        new Handler(Looper.getMainLooper()).post(() ->
                listener.onInitializationFailure(this, YouTubeInitializationResult.SERVICE_MISSING));
    }
}
