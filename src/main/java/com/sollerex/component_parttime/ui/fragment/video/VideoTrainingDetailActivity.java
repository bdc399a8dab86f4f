/*
 * Plays one training video in a JzvdStd player and lists further items below it in a RecyclerView
 * whose adapter and data belong to the view model. startInstance() passes the video URL, thumbnail
 * and id as extras with a shared-element transition. getDataFromIntent() reads them back, and
 * init() then binds the views, attaches the adapter, requests detail data, sets up the player and
 * wires the listeners, in that order. Tapping a list item marks it selected and loads its video
 * into the same player, and the adapter's load-more callback fetches further pages.
 */
package com.sollerex.component_parttime.ui.fragment.video;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.JZDataSource;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.cjt2325.cameralibrary.video.player.JZMediaExo;
import com.danikula.videocache.core.VideoCachePreloadManager;
import com.calderio.componentservice.base.BasicYYActivity;
import com.sollerex.component_parttime.R;
import com.sollerex.component_parttime.bean.response.TrainVideoBean;
import com.sollerex.component_parttime.mvvm.vm.PartTimeVideoTrainingDetailViewModel;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.concurrent.TimeUnit;

public class VideoTrainingDetailActivity extends BasicYYActivity<PartTimeVideoTrainingDetailViewModel> {

    private JzvdStd mVideoView;
    private ImageButton mIvBack;
    private RecyclerView mRecyclerView;

    private String mVideoUrl;
    private String mThumbnailUrl;

    /**
     * Adds the new-task flag and a scene transition that pairs the given view with the shared
     * element named "share" in the opened layout.
     */
    public static void startInstance(Activity activity, View view, String videoUrl, String thumbnailUrl, String videoId) {
        Intent intent = new Intent(activity, VideoTrainingDetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("Url", videoUrl);
        intent.putExtra("thumbnail", thumbnailUrl);
        intent.putExtra("videoId", videoId);
        ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(activity, view, "share");
        activity.startActivity(intent, options.toBundle());
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        super.getDataFromIntent(intent);
        mVideoUrl = intent.getStringExtra("Url");
        mThumbnailUrl = intent.getStringExtra("thumbnail");
        // The id is stored on the view model, where initData() and each load-more request read it.
        mPresenter.mVideoId = intent.getStringExtra("videoId");
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_video_train_detail;
    }

    @Override
    public void init() {

        // initView() also runs in onCreate(), and calling it again looks up the same ids.
        initView();
        initRV();
        initData();
        setupVideo();
        initListener();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Window features must be requested before content is added, so this comes before
        // super.onCreate(); it enables the shared-element entry started by startInstance().
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the player before its children are removed and the reference is dropped.
        Jzvd.releaseAllVideos();
        mVideoView.removeAllViews();
        mVideoView = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Jzvd's static pause and resume pair ties playback to the activity being in the
        // foreground.
        Jzvd.goOnPlayOnPause();
    }

    @Override
    public void onResume() {

        super.onResume();
        Jzvd.goOnPlayOnResume();
    }

    @Override
    public int setStatusBarColor() {
        return Color.BLACK;
    }

    private void initRV() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(mPresenter.mAdapter);
    }

    private void initView() {
        mVideoView = findViewById(R.id.video_view);
        mIvBack = findViewById(R.id.iv_back);
        mRecyclerView = findViewById(R.id.recycler_view);
    }

    private void setupVideo() {
        // When CheckUtil reports the URL empty the player is left untouched, so a tapped item
        // without a video keeps the current clip.
        if (!CheckUtil.isEmpty(mVideoUrl)) {
            // The cache manager returns a proxy URL, so playback is served through its local cache
            // instead of going straight to mVideoUrl.
            String proxyUrl = VideoCachePreloadManager.getInstance(CommUtils.getContext()).getPlayUrl(mVideoUrl);
            JZDataSource jzDataSource = new JZDataSource(proxyUrl, "");
            // Looping makes the clip restart when it ends instead of stopping.
            jzDataSource.looping = true;
            mVideoView.setUp(jzDataSource, JzvdStd.SCREEN_NORMAL, JZMediaExo.class);
            mVideoView.startPreloading();

            mVideoView.posterImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            GlideImageEngine.get().imageLoad(mVideoView.posterImageView, mThumbnailUrl);
        }
    }

    private void initData() {
        mPresenter.getTrainVideoDetail(mPresenter.mVideoId).observe(this, beans -> {
            // Load-more is switched on only when a response arrives, and initListener() starts it
            // switched off, so no next-page request fires before the first page.
            mPresenter.mAdapter.setEnableLoadMore(true);
        });
    }

    private void clearAllSelected() {
        mPresenter.mDatas.stream().forEach(r -> r.isSelected = false);
    }

    @SuppressLint({"CheckResult", "NotifyDataSetChanged"})
    private void initListener() {
        // Clicks within one second after the first are dropped, so a double tap calls finish()
        // only once.
        RxView.clicks(mIvBack)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> finish());

        mPresenter.mAdapter.setEnableLoadMore(false);
        // The load-more callback fires once the list is within 4 items of its end.
        mPresenter.mAdapter.setPreLoadNumber(4);
        mPresenter.mAdapter.setOnLoadMoreListener(() -> {
            // Sets isNeedCleanAllData to false and raises mCurPage by one before initData()
            // re-runs with the same video id.
            mPresenter.isNeedCleanAllData = false;
            mPresenter.mCurPage++;
            initData();
        }, mRecyclerView);

        mPresenter.mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            TrainVideoBean bean = mPresenter.mDatas.get(position);
            // Keeps a single selection: every item is cleared before the tapped one is set, and
            // the whole list is redrawn because any row may have changed.
            clearAllSelected();
            bean.isSelected = true;
            adapter.notifyDataSetChanged();

            // Switches to the tapped item's video and cover and re-runs setupVideo(), reusing the
            // same player view.
            mVideoUrl = bean.video;
            mThumbnailUrl = bean.cover;
            setupVideo();
        });
    }
}
