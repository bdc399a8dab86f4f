// Stand-in for the YouTube Android Player API (a jar that no Maven repository serves): the activity that hosts YouTubePlayerViews.
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
