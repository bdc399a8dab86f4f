/*
 * Plays a video from the URL in the intent, then hands over to the game page. init wires the views
 * and calls play(). The completion listener reveals the complete and replay overlays, and play()
 * hides them again before each start. Skip and complete both go through startGame, which stops
 * playback, builds the game address with the stored user token, opens the game and finishes this
 * screen.
 */
package com.calderio.employeeprofilecomponent.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.VideoView;

import com.android.basiclib.base.BasicPresenter;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.SPUtils;
import com.android.basiclib.uitls.StatusBarUtils;
import com.calderio.componentservice.base.BasicSupportActivity;
import com.calderio.componentservice.ui.GameWebLottieActivity;
import com.calderio.employeeprofilecomponent.R;

/**
 * The farm game's introduction video, shown before the game is opened the first time. Skip, or
 * "complete" once the video has ended, opens the game (which marks the video as watched); replay
 * plays it again.
 */
public class GameFarmIntroduceVideoActivity extends BasicSupportActivity {

    private String mVideoUrl;
    private VideoView mVideoView;
    private View mCompleteFl, mReplayFl;

    public static void startInstance(String videoUrl) {
        Context context = CommUtils.getContext();
        Intent intent = new Intent(context, GameFarmIntroduceVideoActivity.class);
        intent.putExtra("video_url", videoUrl);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        super.getDataFromIntent(intent);
        mVideoUrl = intent.getStringExtra("video_url");
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_game_fram_introduce_video;
    }

    @Override
    public void init() {
        StatusBarUtils.immersive(this);
        mVideoView = findViewById(R.id.video_view);
        mCompleteFl = findViewById(R.id.fl_video_complete);
        mReplayFl = findViewById(R.id.fl_video_replay);
        // Fires only when playback reaches its end, so complete and replay cannot be tapped before
        // the video has run through; skip works at any time.
        mVideoView.setOnCompletionListener(mp -> {
            mCompleteFl.setVisibility(View.VISIBLE);
            mReplayFl.setVisibility(View.VISIBLE);
        });
        findViewById(R.id.tv_video_skip).setOnClickListener(v -> startGame());
        mCompleteFl.setOnClickListener(v -> startGame());
        mReplayFl.setOnClickListener(v -> play());
        play();
    }

    private void play() {
        mCompleteFl.setVisibility(View.GONE);
        mReplayFl.setVisibility(View.GONE);
        // Setting the URI again on each replay makes the video load and play from the beginning.
        mVideoView.setVideoURI(Uri.parse(mVideoUrl));
        mVideoView.start();
    }

    private void startGame() {
        // Playback stops before leaving, so the video does not keep playing behind the game.
        mVideoView.stopPlayback();
        // The token is read from shared preferences at tap time and appended right after the fixed
        // prefix. When none is stored, the default empty string is appended.
        String gameUrl = "https://farm.portal.example?token=" + "bearer" + SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        GameWebLottieActivity.startInstance("", gameUrl);
        // Finishing here means Back from the game does not return to the video.
        finish();
    }

    @Override
    public void onNetworkConnectionChanged(boolean isNetworkAvailable) {
    }

    @Override
    public BasicPresenter createPresenters() {
        return null;
    }
}
