// Stand-in for the app's fork of CameraView (com.cjt2325.cameralibrary, not served by Maven Central): the screen that takes a photo or records a video and
// returns it (result 101 with "path" for a photo, 102 with "path"/"url"/"time" for a video, 103 for a recording
// error, 104 for nothing taken). Taking pictures needs a device camera, which this build does not have, so the
// screen returns 103 (recording error) at once.
package com.cjt2325.cameralibrary.video;

import android.app.Activity;
import android.os.Bundle;

public class CameraVideoActivity extends Activity {

    private static final int RESULT_RECORD_ERROR = 103;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_RECORD_ERROR);
        finish();
    }
}
