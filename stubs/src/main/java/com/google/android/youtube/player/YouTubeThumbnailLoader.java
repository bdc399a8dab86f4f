// Stand-in for the YouTube Android Player API (a jar that no Maven repository serves): loads a video's thumbnail into a YouTubeThumbnailView
// (handed out only after a successful initialisation).
package com.google.android.youtube.player;

public interface YouTubeThumbnailLoader {

    void setOnThumbnailLoadedListener(OnThumbnailLoadedListener listener);

    void setVideo(String videoId);

    /** Frees the loader's connection to the YouTube service; the loader is not used again. */
    void release();

    enum ErrorReason {
        NETWORK_ERROR,
        INTERNAL_ERROR
    }

    interface OnThumbnailLoadedListener {
        void onThumbnailLoaded(YouTubeThumbnailView view, String videoId);

        void onThumbnailError(YouTubeThumbnailView view, ErrorReason errorReason);
    }
}
