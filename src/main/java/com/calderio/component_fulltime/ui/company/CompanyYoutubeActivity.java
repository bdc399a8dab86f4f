/*
 * Plays one YouTube video in full screen, using the string passed as the "videoLink" extra.
 * onCreate hides the title and status bars, then initializes the player view with an API key that
 * SPUtils stores under "key_google_api_key". The player then calls onInitializationSuccess or
 * onInitializationFailure. On success the video is cued in full screen; on a recoverable failure
 * an error dialog is shown, and its result reaches onActivityResult, which initializes the player
 * again.
 */
package com.calderio.component_fulltime.ui.company;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.SPUtils;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.calderio.component_fulltime.R;

public class CompanyYoutubeActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener, YouTubePlayer.OnFullscreenListener {
    private String mVideoLink;
    /**
     * The error dialog and onActivityResult use the same request code, so the retry runs only
     * after that dialog.
     */
    private static final int RECOVERY_DIALOG_REQUEST = 1;

    /**
     * This starts from the application context, which is why FLAG_ACTIVITY_NEW_TASK is needed.
     */
    public static void startInstance(String videoLink) {
        Context context = CommUtils.getContext();
        Intent intent = new Intent(context, CompanyYoutubeActivity.class);
        intent.putExtra("videoLink", videoLink);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RECOVERY_DIALOG_REQUEST) {
            ((YouTubePlayerView) findViewById(R.id.youtube_view)).initialize(SPUtils.getInstance(CommUtils.getContext()).getString("key_google_api_key", ""), this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to be called before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_compony_youtube);
        findViewById(R.id.iv_back).setOnClickListener(view -> finish());
        Intent intent = getIntent();
        if (intent != null) {
            mVideoLink = intent.getStringExtra("videoLink");
        }
        YouTubePlayerView youTubePlayerView = (YouTubePlayerView) findViewById(R.id.youtube_view);
        // An empty stored key is passed as is. Initialization then fails, and
        // onInitializationFailure shows the error dialog when the user can recover from it.
        youTubePlayerView.initialize(SPUtils.getInstance(CommUtils.getContext()).getString("key_google_api_key", ""), this);
    }


    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {
        YYLogUtils.e("YouTubePlayer初始化失败:" + errorReason.toString());
        if (errorReason.isUserRecoverableError()) {
            errorReason.getErrorDialog(this, RECOVERY_DIALOG_REQUEST).show();
        }
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        YYLogUtils.e("YouTubePlayer初始化成功");
        // When the player is restored from saved state, the video is not cued again, so the
        // restored player keeps its state.
        if (!wasRestored) {
            player.addFullscreenControlFlag(4);
            player.setFullscreen(true);
            YYLogUtils.e("加载的youtube:" + mVideoLink);
            // cueVideo loads the video but does not start playing it.
            player.cueVideo(mVideoLink);
        }
    }

    @Override
    public void onFullscreen(boolean isFullscreen) {
    }


}
