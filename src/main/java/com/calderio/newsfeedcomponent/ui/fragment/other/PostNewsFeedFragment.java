/*
 * Screen for composing and publishing a feed post with text, topic tags and either up to six
 * images or one video. The image grid is driven by mDatas, where a trailing null stands for the
 * add cell, and every picker or camera result is merged into that list and then normalized by
 * showNineGridView. Typing a topic asks the presenter for matches and shows them in a popup list
 * placed under the current line. On submit, an image or text post goes straight to the presenter's
 * publish call. A video must first finish compressing in the presenter, then be uploaded by the
 * app service, and the returned URL replaces the media path before publishing.
 */
package com.calderio.newsfeedcomponent.ui.fragment.other;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.engine.ImagePreviewEngine;
import com.android.basiclib.uitls.BitmapUtils;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.KeyboardUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.StatusBarUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.LoadingDialogManager;
import com.android.basiclib.view.PickPhotoDialog;
import com.android.basiclib.view.titlebar.EasyUtil;
import com.cjt2325.cameralibrary.util.LogUtil;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.commBean.PickePhotoResult;
import com.calderio.componentservice.font_text_view.TypefaceUtil;
import com.calderio.componentservice.utils.GridSpacingItemDecoration;
import com.calderio.componentservice.widget.dialog.LoadingProgressDialog;
import com.calderio.newsfeedcomponent.R;
import com.calderio.newsfeedcomponent.adapter.PopupListAdapter;
import com.calderio.newsfeedcomponent.adapter.PostNewsImageAdapter;
import com.calderio.newsfeedcomponent.mvp.presenter.CreatePostPresenter;
import com.calderio.newsfeedcomponent.mvp.view.ICreatePostView;
import com.calderio.newsfeedcomponent.widget.topic.TopicEditText;
import com.calderio.router.YYRouterService;
import com.calderio.router.app.IAppService;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.yokeyword.fragmentation.ISupportFragment;

/**
 * @desc 发表客子
 */
public class PostNewsFeedFragment extends BasicSupportFragment<CreatePostPresenter> implements ICreatePostView {

    private ImageView mIvTitleBack;

    private TextView mTvTitleSubmit;

    private TopicEditText mEtPostContent;

    private RecyclerView mRVGridView;

    //mDatas用于存放通过图片选择器选择的图片数据
    private List<LocalMedia> mDatas = new ArrayList<>();

    private PostNewsImageAdapter mPostAdapter;

    private PickPhotoDialog mPickPhotoDialog;

    private LoadingProgressDialog mProgressDialog;


    /**
     * Backing list shared with mTopicAdapter; it is cleared and refilled in place, then the
     * adapter is notified, so the adapter never needs a new list.
     */
    List<String> mTopicDatas = new ArrayList<>();
    private RecyclerView mRvPopupTopic;
    private PopupListAdapter mTopicAdapter;
    /**
     * Kept so the popup's topMargin can be changed for each search without fetching the params
     * again.
     */
    private FrameLayout.LayoutParams mTopicLayoutParams;
    private int mStatusBarHeight;
    /**
     * Position reported by the edit text when a topic is typed; it is handed back to
     * setReplaceTopic when a suggestion is tapped.
     */
    private int mSelectTopicPosition;


    /**
     * The group id travels in the arguments bundle and is copied into the presenter by init.
     */
    public static ISupportFragment newInstance(String mGroupId) {
        PostNewsFeedFragment createPostNewsFeedFragment = new PostNewsFeedFragment();
        Bundle bundle = new Bundle();
        bundle.putString("groupId", mGroupId);
        createPostNewsFeedFragment.setArguments(bundle);
        return createPostNewsFeedFragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_create_post_news_feed;
    }

    @Override
    public CreatePostPresenter createPresenters() {
        return new CreatePostPresenter(this);
    }

    @Override
    public void init() {
        Bundle arguments = getArguments();

        // Relies on the bundle set by newInstance; a missing key gives an empty group id.
        mPresenter.mGroupId = arguments.getString("groupId", "");

        initTopicRV();
        initData();
        initListener();
    }

    private void initTopicRV() {
        // The popup stays hidden until a search returns at least one match.
        mRvPopupTopic.setVisibility(View.GONE);
        mTopicLayoutParams = (FrameLayout.LayoutParams) mRvPopupTopic.getLayoutParams();

        mRvPopupTopic.setLayoutManager(new LinearLayoutManager(mActivity));
        mTopicAdapter = new PopupListAdapter(mTopicDatas);
        mRvPopupTopic.setAdapter(mTopicAdapter);

        // Tapping a suggestion hides the popup and replaces the typed topic text at the position
        // saved by the last topic callback.
        mTopicAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            mRvPopupTopic.setVisibility(View.GONE);
            //设置Topic
            mEtPostContent.setReplaceTopic(mTopicDatas.get(position), mSelectTopicPosition);
        });
    }

    private void initData() {
        // Starts the list as a single null so the grid shows only the add cell.
        mDatas.add(null);
        mPostAdapter = new PostNewsImageAdapter(mActivity, mDatas);
        // Three columns with 12 dp spacing; the delete and picker paths cap the grid at six cells,
        // so it holds at most two rows.
        mRVGridView.setLayoutManager(new GridLayoutManager(mContext, 3));
        mRVGridView.addItemDecoration(new GridSpacingItemDecoration(3, CommUtils.dip2px(12), false));
        mRVGridView.setAdapter(mPostAdapter);
    }

    @SuppressLint("CheckResult")
    private void initListener() {

        // throttleFirst keeps only the first tap in each one-second window, so a double tap cannot
        // run finishPage twice.
        RxView.clicks(mIvTitleBack)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    finishPage();
                });

        //TopicEditText回调
        mEtPostContent.setOnTopicEnterListener(new TopicEditText.OnTopicEnterListener() {
            @Override
            public void onTopicEnter(String replace, int selectPosition, int lineNum) {
                mSelectTopicPosition = selectPosition;

                // Clears the presenter's previous search task before the new search is observed.
                mPresenter.cleanLastTask();
                mPresenter.searchTopic(replace).observe(
                        PostNewsFeedFragment.this,//必选
                        strings -> {
                            if (!CheckUtil.isEmpty(strings)) {
                                // One line step is 18 dp below a 50 dp base; for example lineNum 3
                                // gives (3 - 1) * 18 + 50 = 86 dp.
                                mTopicLayoutParams.topMargin = CommUtils.dip2px((lineNum - 1) * 18 + 50);
                                mRvPopupTopic.setLayoutParams(mTopicLayoutParams);
                                mRvPopupTopic.setVisibility(View.VISIBLE);

                                mTopicDatas.clear();
                                mTopicDatas.addAll(strings);
                            } else {
                                mRvPopupTopic.setVisibility(View.GONE);
                                mTopicDatas.clear();
                            }
                            mTopicAdapter.notifyDataSetChanged();
                        });
            }

            @Override
            public void onTopicRemove() {
                mRvPopupTopic.setVisibility(View.GONE);
            }
        });

        //点击发表
        RxView.clicks(mTvTitleSubmit)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    KeyboardUtils.hideSoftInput(mActivity);
                    // Blocks a post that has no text and no media; a list whose first item is null
                    // holds only the add cell.
                    if ((CheckUtil.isEmpty(mEtPostContent.getText().toString())) && (CheckUtil.isEmpty(mDatas) || mDatas.get(0) == null)) {
                        ToastUtils.get().makeText(mActivity, "Please enter your mind.");
                    } else {

                        // Marks the submit as one that may wait for compression; the non-video
                        // branch resets it to false.
                        mPresenter.needCompress = true;
                        //如果是发表视频，那么先选压缩视频，然后用压缩后的发表
                        if (!CheckUtil.isEmpty(mDatas) && mDatas.get(0) != null && mDatas.get(0).getMimeType().startsWith("video")) {
                            LocalMedia localMedia = mDatas.get(0);
                            YYLogUtils.w("视频的封面：" + localMedia.getVideoThumbnailPath() + " 视频地址：" + localMedia.getPath());

                            // If compression already finished, the upload starts now; otherwise
                            // only the progress dialog is shown, and the compress-path observer in
                            // initObserver starts the upload when the result arrives.
                            if (mPresenter.isCompressed && mPresenter.needCompress) {
                                //已经压缩完成了
                                upload2Amplify(localMedia);
                            } else {
                                mProgressDialog = new LoadingProgressDialog(mActivity, "Processing...");
                                mProgressDialog.show();
                            }
                        } else {
                            mPresenter.needCompress = false;

                            // The big loading dialog stays up until the presenter reports success
                            // or failure through the view callbacks.
                            LoadingDialogManager.get().showBigLoading(mActivity);

                            if (mPresenter == null) {
                                mPresenter = createPresenters();
                            }
                            mPresenter.publishNewsFeed(mEtPostContent.getText().toString(), mDatas, mEtPostContent.getObjects());
                        }
                    }
                });

        mPostAdapter.setOnImgDeleteClickListenerr(new PostNewsImageAdapter.OnImgDeleteClickListener() {

            @Override
            public void imgClick(ImageView iv_img, int position) {

                // Only non-null compress paths are collected, so the add cell at the end is
                // skipped.
                List<Object> objects = new ArrayList<>();

                //使用的是压缩图，所以按照不压缩的区别不大
                for (LocalMedia media : mDatas) {
                    if (media != null) {
                        objects.add(media.getCompressPath());
                    }
                }

                ImagePreviewEngine.get().multipleImagePreview(mActivity, iv_img, objects, position, (popupView, position1) -> {
                    // getChildAt indexes visible children, so a child that is not on screen gives
                    // null and the tapped view is used as the source instead.
                    View childAt = mRVGridView.getChildAt(position1);
                    ImageView newIv = null;
                    if (childAt != null) {
                        newIv = childAt.findViewById(R.id.iv_post_news_img);
                    }
                    popupView.updateSrcView(newIv != null ? newIv : iv_img);
                });

            }

            @Override
            public void imgDeleteClick(int position) {

                KeyboardUtils.hideSoftInput(mActivity);

                // After the item is removed, the add cell is restored if it is gone. For example,
                // six images with no add cell, minus one, leaves five; the last item is not null,
                // so a null is appended, giving six cells again.
                mDatas.remove(position);
                mPostAdapter.notifyItemRemoved(position);
                if (mDatas.size() < 6) {
                    if (mDatas.size() == 0 || (mDatas.get(mDatas.size() - 1) != null)) {
                        mDatas.add(null); //保证最后加号格子存在
                        mPostAdapter.notifyItemInserted(mDatas.size() - 1);
                    }
                } else {
                    // Items past the sixth are dropped from the end.
                    int j = mDatas.size() - 6;
                    if (j != 0) {
                        for (int i = 0; i < j; i++) {
                            mDatas.remove(mDatas.size() - 1);
                        }
                    }
                }
                // Rebinds every cell from the removed position to the end so each one picks up its
                // new index; the payload makes this a partial rebind.
                mPostAdapter.notifyItemRangeChanged(position, mDatas.size() - position, "abc");
            }

            @Override
            public void pickPhoto() {
                showPickPhotoDialog();
            }
        });

    }

    /**
     * For images, a list shorter than six gets the add cell appended; six or more is trimmed to
     * exactly six, so eight images become six with no add cell. For a video, the paths are
     * prepared, compression is started and a cover image is set if one is missing.
     */
    private void showNineGridView(boolean isVideo) {

        LogUtil.e("mDatas1", mDatas.toString());

        if (!isVideo) {

            //如果图片小于6，那么省略号必须被包含在mData的底部
            if (mDatas.size() < 6) {
                mDatas.add(null); //保证最后加号格子存在
            } else {
                int i = mDatas.size() - 6;
                if (i != 0) {
                    for (int j = 0; j < i; j++) {
                        mDatas.remove(mDatas.size() - 1);
                    }
                }
            }
        } else {
            LocalMedia localMedia = mDatas.get(0);
            long duration = localMedia.getDuration();//视频时长

            //Android 10 及以上，沙盒路径在 /storage 下时改用沙盒路径
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && localMedia.getSandboxPath() != null
                    && localMedia.getSandboxPath().startsWith("/storage")) {
                String sandboxPath = localMedia.getSandboxPath();
                localMedia.setPath(sandboxPath);
                localMedia.setRealPath(sandboxPath);
                String videoThumbnailPath = localMedia.getVideoThumbnailPath();
                if (!CheckUtil.isEmpty(videoThumbnailPath)) {
                    localMedia.setCompressPath(videoThumbnailPath);
                } else {
                    YYLogUtils.w("尝试从Media获取到封面图失败");
                }
            } else {
                YYLogUtils.w("不需要处理-Path:" + localMedia.getPath());
            }

            YYLogUtils.w("需要压缩的视频时长：" + duration);
            YYLogUtils.w("需要压缩的视频路径 path：" + localMedia.getPath() + " realPath:" + localMedia.getRealPath());
            // Compression starts as soon as the video is chosen, so it may already be done by the
            // time the user submits.
            mPresenter.videoCompressor(localMedia.getRealPath(), duration);

            // With no cover yet, a frame is read from the video file, saved as a bitmap named by
            // the current time, and its path is used as the compress path; a failure only logs and
            // leaves the cover empty.
            if (CheckUtil.isEmpty(localMedia.getCompressPath())) {
                YYLogUtils.w("尝试获取视频第一帧");
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(localMedia.getRealPath());
                    Bitmap bitmap = retriever.getFrameAtTime();
                    File file = BitmapUtils.getInstance(CommUtils.getContext()).saveBitmap(bitmap, System.currentTimeMillis() + "");
                    YYLogUtils.w("封面图片：" + file.getAbsolutePath());
                    localMedia.setCompressPath(file.getAbsolutePath());
                } catch (Exception e) {
                    e.printStackTrace();
                    YYLogUtils.e("尝试获取视频第一帧失败");
                } finally {
                    // The retriever is released in finally so it is freed whether or not frame
                    // extraction threw.
                    try {
                        retriever.release();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        LogUtil.e("mDatas2", mDatas.toString());
        mPostAdapter.notifyDataSetChanged();
    }

    private void showPickPhotoDialog() {
        // The dialog is created once and reused; its listener is set again on each show.
        if (mPickPhotoDialog == null) {
            mPickPhotoDialog = new PickPhotoDialog(mActivity);
        }
        mPickPhotoDialog.show();
        mPickPhotoDialog.SetOnChooseClickListener(new PickPhotoDialog.OnChooseClickListener() {
            @Override
            public void chooseAlbum() {
                if (mPresenter == null) {
                    mPresenter = createPresenters();
                }
                mPresenter.startPickPhoto(null);
            }

            @Override
            public void chooseCamera() {
                if (mPresenter == null) {
                    mPresenter = createPresenters();
                }
                mPresenter.startCamera();
            }
        });
    }

    @Override
    public void initObserver() {
        //选择图片的回调
        LiveEventBus
                .get("event_newsfeed_picke_photo", PickePhotoResult.class)
                .observe(this, pickePhotoResult -> {

                    // Code 101 adds a camera image whose path serves as both paths, 102 adds a
                    // camera video with its url and duration, and 104 reopens the album picker;
                    // other codes are ignored.
                    switch (pickePhotoResult.code) {
                        case 101:
                            getCameraReusltSuccess(pickePhotoResult.path, pickePhotoResult.path, 0, false);
                            break;
                        case 102:
                            getCameraReusltSuccess(pickePhotoResult.path, pickePhotoResult.url, pickePhotoResult.time, true);
                            break;
                        case 104:
                            mPresenter.startPickPhoto(null);
                            break;
                    }
                });

        //已经压缩完成
        mPresenter.mCompressPathLiveData.observe(this, filePath -> {
            // An empty path is ignored, so the dialog stays up and no upload starts.
            if (CheckUtil.isEmpty(filePath)) return;

            YYLogUtils.w("压缩视频完成了");
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            // The upload starts here only if submit already set needCompress and the first item is
            // still a video, so a compression that finishes before submit waits for the submit
            // handler instead.
            if (mPresenter.isCompressed
                    && mPresenter.needCompress
                    && !CheckUtil.isEmpty(mDatas)
                    && mDatas.get(0) != null
                    && mDatas.get(0).getMimeType().startsWith("video")) {
                upload2Amplify(mDatas.get(0));
            }
        });

        //压缩视频的进度
        mPresenter.mCompressProgressLiveData.observe(this, progress -> {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.setProgress(progress.intValue());
            }
        });
    }

    /**
     * Reads the compressed file path from the presenter's LiveData; nothing happens if the app
     * service is absent or the path is empty.
     */
    private void upload2Amplify(LocalMedia mLocalMedia) {
        IAppService appService = YYRouterService.appService;
        String value = mPresenter.mCompressPathLiveData.getValue();
        if (appService != null && !CheckUtil.isEmpty(value)) {
            LoadingDialogManager.get().showBigLoading(mActivity);
            appService.uploadResource2Amplify(new File(value)).observe(PostNewsFeedFragment.this, urls -> {
                // The uploaded URL overwrites both paths of the list item, so the publish call
                // below sends the remote address instead of the local file.
                mLocalMedia.setPath(urls);
                mLocalMedia.setRealPath(urls);

                YYLogUtils.w("视频上传到亚马逊完成");

                if (mPresenter == null) {
                    mPresenter = createPresenters();
                }
                mPresenter.publishNewsFeed(mEtPostContent.getText().toString(), mDatas, mEtPostContent.getObjects());
            });
        }
    }

    @Override
    public void initViews(View view) {

        //顶部
        View status_view = view.findViewById(R.id.status_view);
        LinearLayout.LayoutParams statusLayoutParams = (LinearLayout.LayoutParams) status_view.getLayoutParams();
        // Sizes the spacer view to the status bar height so the title row sits below it.
        statusLayoutParams.height = EasyUtil.getStateBarHeight(mActivity);
        status_view.setLayoutParams(statusLayoutParams);

        mIvTitleBack = view.findViewById(R.id.iv_title_back);
        mTvTitleSubmit = view.findViewById(R.id.tv_title_submit);

        //内容
        mEtPostContent = view.findViewById(R.id.et_post_content);
        mRVGridView = view.findViewById(R.id.rv_grid_view);
        mRvPopupTopic = view.findViewById(R.id.rv_popup_box);

        View fl_container = view.findViewById(R.id.fl_container);
        // Tapping the container closes the topic popup.
        fl_container.setOnClickListener(view1 -> {
            mRvPopupTopic.setVisibility(View.GONE);
        });

        //edittext设置字体
        mEtPostContent.setTypeface(TypefaceUtil.getSFRegular(mContext));

        mStatusBarHeight = StatusBarUtils.getStatusBarHeight(mActivity);
    }

    @Override
    public void publishNewsFeedFailed() {
        ToastUtils.get().makeText(mActivity, "publish failed.");
    }

    @Override
    public void publishNewsFeedSuccess() {
        ToastUtils.get().showSuccessText(mActivity, "Success!");
        // Posts true on the event key "2014" before closing, so observers of that key learn a post
        // was published.
        LiveEventBus.get("2014", Boolean.class).post(true);
        finishPage();
    }


    /**
     * 选择图片结果回调
     */
    @Override
    public void getPhotoSuccess(List<LocalMedia> resultList) {

        //如果第一个是空的，那么把他删掉，以防止重复添加空的情况
        if (!CheckUtil.isEmpty(mDatas) && mDatas.get(0) == null) {
            // Leading and trailing nulls are removed before new items are merged, and
            // showNineGridView then appends a single add cell again.
            mDatas.remove(0);
        }

        //如果最后一个是空的，那么把先删掉，后面统一再加
        if (!CheckUtil.isEmpty(mDatas) && mDatas.get(mDatas.size() - 1) == null) {
            mDatas.remove(mDatas.size() - 1);
        }

        //判断是否有视频，视频只能有一个，视频没有九宫格
        for (int i = 0; i < resultList.size(); i++) {
            LocalMedia media = resultList.get(i);
            // The first video in the result replaces the whole list, including images taken
            // earlier from the same result, and the method returns at once.
            if (media.getMimeType().startsWith("video")) {
                mDatas.clear();
                mDatas.add(media);
                showNineGridView(true);
                return;
            } else {
                //加入图片队列
                if (!mDatas.contains(media)) {
                    mDatas.add(media);
                }
            }
        }

        LogUtil.e("mDatas0" + mDatas.toString());
        showNineGridView(false);
    }

    /**
     * Builds one list item from a camera capture. For a video, realPath becomes both paths, and
     * path becomes the compress path used as the cover. For an image, path fills all three.
     */
    public void getCameraReusltSuccess(String path, String realPath, long duration, boolean isVideo) {

        //如果第一个是空的，那么先把他删掉
        if (!CheckUtil.isEmpty(mDatas) && mDatas.get(0) == null) {
            mDatas.remove(0);
        }

        //如果最后一个是空的，那么先删掉后面统一添加
        if (!CheckUtil.isEmpty(mDatas) && mDatas.get(mDatas.size() - 1) == null) {
            mDatas.remove(mDatas.size() - 1);
        }

        LocalMedia localMedia = new LocalMedia();
        localMedia.setPath(isVideo ? realPath : path);
        localMedia.setRealPath(isVideo ? realPath : path);
        localMedia.setDuration(isVideo ? duration : 0);
        localMedia.setCompressPath(path);
        localMedia.setMimeType(isVideo ? "video/mp4" : "image/jpeg");

        // A video clears the list first, because a post holds at most one video and no images with
        // it.
        if (isVideo) {//视频只能选择一份
            mDatas.clear();
        }
        mDatas.add(localMedia);
        showNineGridView(isVideo);
    }


}
