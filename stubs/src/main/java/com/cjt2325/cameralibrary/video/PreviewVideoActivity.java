// Stand-in for the app's fork of CameraView (com.cjt2325.cameralibrary, not served by Maven Central): a full-screen screen that plays one video from its url
// with the served JiaoZi player (its back button closes the screen).
package com.cjt2325.cameralibrary.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

public class PreviewVideoActivity extends Activity {

    private static final String EXTRA_URL = "url";

    public static void startInstance(Context context, String url) {
        Intent intent = new Intent(context, PreviewVideoActivity.class);
        intent.putExtra(EXTRA_URL, url);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        JzvdStd player = new JzvdStd(this);
        root.addView(player, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(root);
        player.backButton.setVisibility(View.VISIBLE);
        player.backButton.setOnClickListener(v -> finish());
        String url = getIntent().getStringExtra(EXTRA_URL);
        if (url != null && !url.isEmpty()) {
            player.setUp(url, "");
            player.startVideo();
        }
    }

    @Override
    public void onBackPressed() {
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Jzvd.goOnPlayOnPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Jzvd.releaseAllVideos();
    }
}
