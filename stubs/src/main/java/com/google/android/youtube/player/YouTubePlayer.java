// Stand-in for the YouTube Android Player API (a jar that no Maven repository serves): the player that a YouTubePlayerView hands out once it
// is initialised, with its listener types.
package com.google.android.youtube.player;

public interface YouTubePlayer {

    void addFullscreenControlFlag(int flag);

    void setFullscreen(boolean fullscreen);

    void cueVideo(String videoId);

    /** What can be initialised into a player (a YouTubePlayerView). */
    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    interface OnFullscreenListener {
        void onFullscreen(boolean isFullscreen);
    }
}
