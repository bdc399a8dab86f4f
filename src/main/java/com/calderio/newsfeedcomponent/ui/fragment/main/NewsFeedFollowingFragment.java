/*
 * Shows the news feed of followed content in a RecyclerView under a pull-to-refresh layout, fed by
 * LiveData from the presenter and paged through the adapter's own load-more callback. Like,
 * comment and share actions call the presenter and post an OperationMessage on the
 * "event_newsfeed_follow_handle_list" bus channel. The fragment also listens on that channel, so
 * each such post comes back through initObserver, where NewsOperationManager applies it to mDatas
 * before the adapter is notified. The boolean fields decide whether a load replaces or appends
 * rows, and whether the nested scroll listener should auto-play the first fully visible video.
 */
package com.calderio.newsfeedcomponent.ui.fragment.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;

import com.android.basiclib.base.BasicLazzyLoadingFragment;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.cjt2325.cameralibrary.util.LogUtil;
import com.cjt2325.cameralibrary.video.PreviewVideoActivity;
import com.calderio.componentservice.commBean.OperationMessage;
import com.calderio.componentservice.utils.ReviewDialogUitls;
import com.calderio.newsfeedcomponent.R;
import com.calderio.newsfeedcomponent.adapter.NewsFeedGenericAdapter;
import com.calderio.newsfeedcomponent.bean.NewsFeedAdatperBean;
import com.calderio.newsfeedcomponent.mvp.presenter.NewsFeedGenericListPresenter;
import com.calderio.newsfeedcomponent.utils.NewsFeedLikeAnimUtils;
import com.calderio.newsfeedcomponent.utils.NewsFeedReportManager;
import com.calderio.newsfeedcomponent.utils.NewsOperationManager;
import com.calderio.newsfeedcomponent.widget.ReviewDialog;
import com.calderio.router.YYRouterService;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * Lazy-loading base fragment bound to NewsFeedGenericListPresenter; implementing OnRefreshListener
 * lets the pull-down gesture and autoRefresh calls land in onRefresh.
 */
public class NewsFeedFollowingFragment extends BasicLazzyLoadingFragment<NewsFeedGenericListPresenter> implements OnRefreshListener {

    /**
     * Read by showStateLoading; it is true only until the first showData2RV call, so the loading
     * view appears for the first load alone.
     */
    private boolean                                       isNeedShowPreloader    = true;
    /**
     * Chooses replace versus append in showData2RV. It starts true so the first load replaces;
     * onRefresh sets it true, while the load-more callback and every showData2RV call set it
     * false.
     */
    private boolean                                       isNeedCleanAllData     = true;
    /**
     * Set false once showData2RV's delayed first auto-play runs, and set true again by onRefresh;
     * onResume resumes playback only while it is false.
     */
    private boolean                                       isNeedFirstVideoLoaded = true;
    /**
     * Handed to the adapter constructor; the code mutates this same list in place and then calls a
     * notify method instead of giving the adapter a new list.
     */
    private List<NewsFeedAdatperBean>                     mDatas                 = new ArrayList<>();
    private SmartRefreshLayout                            mRefreshLayout;
    private RecyclerView                                  mRecyclerView;
    private NewsFeedGenericAdapter                        mFollowingAdapter;
    private AutoPlayScrollListener                        mAutoPlayScrollListener;
    private NewsOperationManager                          mOperationManager;
    private NewsFeedReportManager                         mNewsFeedReportManager;
    /**
     * Set true when a follow change for a member arrives on the bus; handleRefreshStatus acts on
     * it and onRefresh clears it.
     */
    private boolean isNeedRefresh = false;

    public static NewsFeedFollowingFragment newInstance() {

        Bundle bundle = new Bundle();

        NewsFeedFollowingFragment fragment = new NewsFeedFollowingFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int setPlaceholderViewRes() {
        return R.layout.layout_placeholder_newsfeed_hot;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_news_feed_following;
    }

    /**
     * Views must be looked up before initRV and initListener, and initRV must run first because it
     * creates mFollowingAdapter, which initListener configures. The host activity has to be a
     * SupportActivity or the cast throws; the report manager is registered as a lifecycle observer
     * so it follows this fragment's lifecycle.
     */
    @Override
    public void init(View view) {

        mRefreshLayout = view.findViewById(R.id.refresh_layout);

        mRecyclerView = view.findViewById(R.id.recycler_view);

        mOperationManager = NewsOperationManager.get();

        initRV();

        initListener();

        mNewsFeedReportManager = new NewsFeedReportManager((SupportActivity) getActivity());

        getLifecycle().addObserver(mNewsFeedReportManager);
    }

    @Override
    public void initData() {
        super.initData();

        // Without a presenter nothing is requested; initData is reached on the first lazy load,
        // from load-more and from onRefresh.
        if (mPresenter == null) return;

        // Each emitted list goes to showData2RV, which uses isNeedCleanAllData to decide whether
        // the list replaces or extends mDatas.
        mPresenter.getAllNewsFeed("4", null, null, null).observe(this, this::showData2RV);

    }

    /**
     * This fragment posts to the same channel it observes, so its own like, comment and share
     * results are applied here. The operation manager updates mDatas and reports success. A
     * message with a memberId reloads the whole feed from the top. A message with a newsFeedId
     * only redraws rows. A message with neither changes nothing on screen.
     */
    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void initObserver() {
        super.initObserver();

        LiveEventBus.get("event_newsfeed_follow_handle_list", OperationMessage.class)
                .observe(this, message -> {

                    if (message == null) return;

                    mOperationManager.changeAllDataFollowStatus(message, mDatas, false)
                            .observe(NewsFeedFollowingFragment.this, success -> {
                                if (success) {
                                    if (!CheckUtil.isEmpty(message.memberId)) {

                                        isNeedRefresh = true;
                                        handleRefreshStatus();

                                    } else if (!CheckUtil.isEmpty(message.newsFeedId)) {

                                        if (message.isDelete) {
                                            // A deletion redraws everything; other feed updates
                                            // pass a payload over every row so the adapter can
                                            // bind only the changed parts.
                                            mFollowingAdapter.notifyDataSetChanged();
                                        } else {
                                            mFollowingAdapter.notifyItemRangeChanged(0, mDatas.size(), "abcd");
                                        }
                                    }
                                }
                            });
                });
    }

    private void initRV() {

        // SmartRefresh's own load-more is disabled because paging uses the adapter's load-more
        // callback set in initListener.
        mRefreshLayout.setEnableNestedScroll(true);
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setOnRefreshListener(this);

        // The adapter is created only once, so a repeated init keeps the same adapter and mDatas.
        if (mFollowingAdapter == null) mFollowingAdapter = new NewsFeedGenericAdapter(mActivity, mDatas, false);

        LinearLayoutManager manager = new LinearLayoutManager(mActivity);

        manager.setItemPrefetchEnabled(true);

        // With prefetch on, the layout manager can bind up to four upcoming rows early, which
        // matters when this list sits inside a nested scroll.
        manager.setInitialPrefetchItemCount(4);

        mRecyclerView.setLayoutManager(manager);

        mRecyclerView.setAdapter(mFollowingAdapter);
    }

    @SuppressLint("CheckResult")
    private void initListener() {

        mRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
                // When a row detaches whose player source contains the URL now playing, every
                // video is released. The exception is when the current player's screen value
                // equals 1.
                Jzvd jzvd = view.findViewById(R.id.jz_video);
                if (jzvd != null && Jzvd.CURRENT_JZVD != null && jzvd.jzDataSource.containsTheUrl(Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl())) {
                    if (Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.screen != 1) {
                        Jzvd.releaseAllVideos();
                    }
                }
            }
        });

        // Kept in a field so showData2RV and onResume can trigger auto-play without a scroll
        // event.
        mAutoPlayScrollListener = new AutoPlayScrollListener();

        mRecyclerView.addOnScrollListener(mAutoPlayScrollListener);

        // Load-more stays off until the first data arrives; showData2RV turns it on after each
        // response.
        mFollowingAdapter.setEnableLoadMore(false);

        mFollowingAdapter.setPreLoadNumber(4);

        mFollowingAdapter.setOnLoadMoreListener(() -> {
            // Switching to append mode before initData makes showData2RV add the next page instead
            // of replacing the list.
            isNeedCleanAllData = false;
            initData();

        }, mRecyclerView);

        mFollowingAdapter.setOnNewsClickListener(new NewsFeedGenericAdapter.OnNewsClickListener() {

            @Override
            public void onLikeClick(NewsFeedAdatperBean bean, int position, ImageView ivLike) {

                // The like is applied optimistically before the request. A liked bean with likeNum
                // 5 becomes unliked with 4. An unliked bean with 5 gets one LikeBean with
                // emoticon_id 0, becomes 6 and plays the like animation.
                if (!CheckUtil.isEmpty(bean.likes)) {
                    bean.likes = null;
                    bean.likeNum--;

                    mFollowingAdapter.notifyItemChanged(position, "abcd");

                } else {

                    List<NewsFeedAdatperBean.LikeBean> likebeans = new ArrayList<>();
                    NewsFeedAdatperBean.LikeBean likeBean = new NewsFeedAdatperBean.LikeBean();
                    likeBean.emoticon_id = 0;
                    likebeans.add(likeBean);
                    bean.likes = likebeans;
                    bean.likeNum++;

                    mFollowingAdapter.notifyItemChanged(position, "abcd");
                    NewsFeedLikeAnimUtils.getInstance().likeAnim(ivLike);

                }

                // The presenter is created on demand here because initData may have returned early
                // without one.
                if (mPresenter == null) {
                    mPresenter = createPresenters();
                }

                mPresenter.likeNewsFeed(bean.id, "")
                        .observe(NewsFeedFollowingFragment.this, newsFeedLikeBean -> {

                            // A successful reply carries the server's counts, and posting them
                            // lets initObserver apply them to every matching row in mDatas.
                            if (newsFeedLikeBean != null) {

                                OperationMessage message = new OperationMessage();
                                message.newsFeedId = bean.id;
                                message.isLike = newsFeedLikeBean.is_like == 1;
                                message.likeCount = newsFeedLikeBean.likes_count;
                                message.emoticon_id = newsFeedLikeBean.emoticon_id;
                                message.commentCount = newsFeedLikeBean.comments_count;
                                message.shareCount = newsFeedLikeBean.share_count;

                                LiveEventBus.get("event_newsfeed_follow_handle_list")
                                        .post(message);

                            } else {

                                // Request failed: revert the optimistic like state
                                if (!CheckUtil.isEmpty(bean.likes)) {
                                    bean.likes = null;
                                    bean.likeNum--;
                                } else {
                                    List<NewsFeedAdatperBean.LikeBean> likebeans = new ArrayList<>();
                                    NewsFeedAdatperBean.LikeBean likeBean = new NewsFeedAdatperBean.LikeBean();
                                    likeBean.emoticon_id = 0;
                                    likebeans.add(likeBean);
                                    bean.likes = likebeans;
                                    bean.likeNum++;
                                }

                                mFollowingAdapter.notifyItemChanged(position, "abcd");
                            }
                        });
            }

            // Long press sends the chosen emoticon id as a string and makes no optimistic change;
            // a null reply is ignored.
            @Override
            public void onLikeLongClick(NewsFeedAdatperBean bean, int position, int emoticonId) {

                mPresenter.likeNewsFeed(bean.id, emoticonId + "")

                        .observe(NewsFeedFollowingFragment.this, newsFeedLikeBean -> {

                            if (newsFeedLikeBean == null) return;

                            OperationMessage message = new OperationMessage();
                            message.newsFeedId = bean.id;
                            message.isLike = newsFeedLikeBean.is_like == 1;
                            message.likeCount = newsFeedLikeBean.likes_count;
                            message.emoticon_id = newsFeedLikeBean.emoticon_id;
                            message.commentCount = newsFeedLikeBean.comments_count;
                            message.shareCount = newsFeedLikeBean.share_count;

                            LiveEventBus.get("event_newsfeed_follow_handle_list")
                                    .post(message);
                        });
            }

            @Override
            public void onFollowClick(NewsFeedAdatperBean bean, int position) {
            }

            @Override
            public void onCommentClick(NewsFeedAdatperBean bean, int position) {

                // Posts that already have comments open the detail screen with the row position.
                // Posts with zero comments open a dialog to write the first one.
                if (bean.commentNum > 0) {

                    YYRouterService.newsFeedComponentService.startNewsFeedDetailActivity(mActivity, bean.id, position);

                } else {

                    FragmentActivity activity = requireActivity();

                    // Which dialog appears depends on the host activity's simple class name; both
                    // routes send the entered text to commentPublish.
                    if (activity.getClass().getSimpleName().equals("MalayMainActivity")) {
                        ReviewDialog reviewDialog = new ReviewDialog(activity, null, null);
                        reviewDialog.SetOnPublishReviewListener((comment, extra) -> {
                            commentPublish(bean, position, comment);
                        });
                        reviewDialog.show();
                    } else {
                        ReviewDialogUitls.getInstance().showReviewDialog(activity, input -> commentPublish(bean, position, input));
                    }
                }
            }

            @Override
            public void onShareClick(NewsFeedAdatperBean bean, int position) {

                // The share count is updated through the bus first. Then the reply's share_content
                // goes to the system chooser as plain text.
                mPresenter.newsFeedShare(bean.id)

                        .observe(NewsFeedFollowingFragment.this, newsFeedLikeBean -> {

                            OperationMessage message = new OperationMessage();
                            message.newsFeedId = bean.id;
                            message.isLike = newsFeedLikeBean.is_like == 1;
                            message.likeCount = newsFeedLikeBean.likes_count;
                            message.emoticon_id = newsFeedLikeBean.emoticon_id;
                            message.commentCount = newsFeedLikeBean.comments_count;
                            message.shareCount = newsFeedLikeBean.share_count;

                            LiveEventBus.get("event_newsfeed_follow_handle_list")
                                    .post(message);

                            Intent shareIntent = new Intent();
                            shareIntent.setAction(Intent.ACTION_SEND);
                            shareIntent.putExtra(Intent.EXTRA_TEXT, newsFeedLikeBean.share_content);

                            shareIntent.setType("text/plain");

                            startActivity(Intent.createChooser(shareIntent, "Share Jobs Details to:"));

                        });
            }

            @Override
            public void onReportClick(NewsFeedAdatperBean bean, int position) {

                // Goes through the static accessor to reach the report manager created in init.
                getReportManager(NewsFeedFollowingFragment.this).showReportPopup(bean.member_id, bean.username, bean.id);
            }

            @Override
            public void onNewsClick(NewsFeedAdatperBean bean, int position) {
                YYRouterService.newsFeedComponentService.startNewsFeedDetailActivity(mActivity, bean.id, position);
            }

            @Override
            public void onAvatarClick(NewsFeedAdatperBean bean, int position) {
                String member_id = bean.member_id;
                // A member_id of "0" does not open a profile page.
                if (!member_id.equals("0")) {
                    YYRouterService.newsFeedComponentService.startNewsFeedPorfilePageActivity(mActivity, member_id);
                }
            }

            @Override
            public void onGroupClick(NewsFeedAdatperBean bean, int position) {

                // The group detail is fetched first, and the group screen opens only when that
                // detail is non-null.
                mPresenter.getGroupDetail(bean.group_id).observe(NewsFeedFollowingFragment.this, groupDetailBean -> {

                    if (groupDetailBean != null) {

                        YYRouterService.newsFeedComponentService.startGroupDetailActivity(mActivity, bean.group_id, groupDetailBean);
                    }
                });
            }

            @Override
            public void onVideoClick(String url, int position) {

                PreviewVideoActivity.startInstance(mActivity, url);
            }
        });
    }

    private void showData2RV(List<NewsFeedAdatperBean> newsFeedAdatperBeanList) {

        // Progress view, refresh spinner and load-more enabling are handled before the data is
        // inspected, so they are reset whether or not the list is empty.
        removeAllProgressView();

        mRefreshLayout.finishRefresh(true);

        mFollowingAdapter.setEnableLoadMore(true);

        if (!CheckUtil.isEmpty(newsFeedAdatperBeanList)) {

            if (isNeedCleanAllData) {

                mDatas.clear();
                mDatas.addAll(newsFeedAdatperBeanList);
                mFollowingAdapter.notifyDataSetChanged();
                if (mDatas.size() > 0) mRecyclerView.scrollToPosition(0);
            } else {
                mDatas.addAll(newsFeedAdatperBeanList);
                // The inserted range starts at the old size. For example, 10 existing rows and 5
                // new ones give size 15, so the insert is at position 10 with count 5.
                mFollowingAdapter.notifyItemRangeInserted(mDatas.size() - newsFeedAdatperBeanList.size(), newsFeedAdatperBeanList.size());
                mFollowingAdapter.loadMoreComplete();
            }
        } else {
            // An empty response is judged by the presenter's mCommentNewsFeedIds, which onRefresh
            // clears before reloading. While that list is empty, rows are cleared and the empty
            // layout is shown; otherwise load-more is marked as ended and existing rows stay.
            if (CheckUtil.isEmpty(mPresenter.mCommentNewsFeedIds)) {
                mDatas.clear();
                mFollowingAdapter.notifyDataSetChanged();

                mFollowingAdapter.setEmptyView(com.calderio.componentservice.R.layout.item_empty_runner_v8);
            } else {

                mFollowingAdapter.loadMoreEnd();
            }
        }

        // Both flags are reset after every response, so later loads append unless onRefresh sets
        // replace mode again.
        isNeedShowPreloader = false;
        isNeedCleanAllData = false;

        // The 250 ms delay lets the RecyclerView lay out the new rows before autoPlayVideo reads
        // its children. The flag makes this first auto-play happen once per load cycle.
        mRecyclerView.postDelayed(() -> {

            if (mAutoPlayScrollListener != null && isNeedFirstVideoLoaded) {
                AutoPlayScrollListener.dispatchAutoPlay(mAutoPlayScrollListener, mRecyclerView, AutoPlayScrollListener.VideoTagEnum.TAG_AUTO_PLAY_VIDEO);
                isNeedFirstVideoLoaded = false;
            }

        }, 250);
    }

    /**
     * Static accessors take the fragment as an argument and expose its adapter, report manager and
     * comment publishing.
     */
    public static NewsFeedGenericAdapter getFollowingAdapter(NewsFeedFollowingFragment instance) {

        return instance.mFollowingAdapter;

    }

    public static NewsFeedReportManager getReportManager(NewsFeedFollowingFragment instance) {

        return instance.mNewsFeedReportManager;
    }

    public static void publishComment(NewsFeedFollowingFragment instance, NewsFeedAdatperBean bean, int position, String comment) {

        instance.commentPublish(bean, position, comment);
    }

    @Override
    public void showStateLoading(String content) {

        // Loading is shown only before the first data arrives; later loads rely on the refresh
        // spinner or the load-more footer.
        if (isNeedShowPreloader) showLodading();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {

        // Refresh returns to replace mode, re-arms the first-video auto-play and clears a pending
        // member refresh.
        isNeedCleanAllData = true;
        isNeedFirstVideoLoaded = true;
        isNeedRefresh = false;

        // Load-more is closed and disabled so no page request overlaps the reload; showData2RV
        // enables it again.
        mFollowingAdapter.loadMoreComplete();
        mFollowingAdapter.setEnableLoadMore(false);

        mPresenter.mCommentNewsFeedIds.clear();
        initData();
    }

    /**
     * Static, with a private constructor, so only the enclosing fragment creates it.
     * dispatchAutoPlay is how outside code reaches the private autoPlayVideo.
     */
    public static class AutoPlayScrollListener extends RecyclerView.OnScrollListener {  //自动播放的监听类

        /**
         * Updated in onScrolled and used only to compute visibleCount.
         */
        private int firstVisibleItem = 0;
        private int lastVisibleItem  = 0;
        /**
         * Starts at 3 before any scroll. onScrolled then sets it to last minus first visible
         * position plus one, so positions 2 to 5 give 4.
         */
        private int visibleCount     = 3;

        public enum VideoTagEnum {
            TAG_AUTO_PLAY_VIDEO,         //开始播放
            TAG_PAUSE_VIDEO            //暂停播放
        }

        private AutoPlayScrollListener() {
        }

        public static void dispatchAutoPlay(AutoPlayScrollListener listener, RecyclerView recyclerView, VideoTagEnum videoTagEnum) {

            listener.autoPlayVideo(recyclerView, videoTagEnum);
        }

        private void autoPlayVideo(RecyclerView recyclerView, VideoTagEnum videoTagEnum) {

            // The loop runs over child indexes, not adapter positions, so it checks the first
            // visibleCount attached children. It stops at the first video that passes the
            // visibility test.
            for (int i = 0; i < visibleCount; i++) {

                if (recyclerView != null && recyclerView.getChildAt(i) != null && recyclerView.getChildAt(i)
                        .findViewById(R.id.jz_video) != null) {

                    Jzvd videoView = recyclerView.getChildAt(i).findViewById(R.id.jz_video);

                    Rect rect = new Rect();
                    // A video counts as fully visible only when its local visible rect spans its
                    // whole height. With a height of 600 and the top 100 pixels clipped, rect.top
                    // is 100, so that video is skipped.
                    videoView.getLocalVisibleRect(rect);
                    int videoheight = videoView.getHeight();

                    // 当前视频各种条件已经满足自动播放的条件
                    if (rect.top == 0 && rect.bottom == videoheight) {

                        handleVideo(videoTagEnum, videoView);
                        break;
                    }
                }
            }

        }

        private void handleVideo(VideoTagEnum videoTagEnum, Jzvd videoView) {

            if (videoTagEnum == VideoTagEnum.TAG_AUTO_PLAY_VIDEO) {

                // Starting is skipped when the player state equals 4. Otherwise the video starts
                // and a tracker action is sent that includes the URL stored under
                // "URL_KEY_DEFAULT".
                if (videoView.state != 4) {

                    videoView.startVideo();

                    YYRouterService.trackerService.initSelf(CommUtils.getContext())
                            .sendActionTracker(String.format("NewsFeed_View_Video_URL_%s", videoView.jzDataSource.urlsMap.get("URL_KEY_DEFAULT")
                                    .toString()));
                }

            } else if (videoTagEnum == VideoTagEnum.TAG_PAUSE_VIDEO) {

                // Pausing clicks the player's start button unless the state equals 5.
                if (videoView.state != 5) {

                    videoView.startButton.performClick();
                }
            }
        }

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            // Auto-play is tried only when scrolling settles, not on every scroll frame.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                autoPlayVideo(recyclerView, VideoTagEnum.TAG_AUTO_PLAY_VIDEO);
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

            // visibleCount is refreshed only for a LinearLayoutManager. With no rows both
            // positions are -1, which gives a count of 1, and autoPlayVideo's null child check
            // covers that case.
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                visibleCount = lastVisibleItem - firstVisibleItem + 1;
            }
        }
    }

    /**
     * Reached from the comment dialogs and the static publishComment. The presenter is created on
     * demand, as in onLikeClick.
     */
    private void commentPublish(NewsFeedAdatperBean bean, int position, String comment) {

        if (mPresenter == null) {
            mPresenter = createPresenters();
        }

        mPresenter.commentNewsFeed(bean.id, comment, position)
                .observe(this, commentSucess -> {

                    if (commentSucess) {

                        // On success commentNum is set to 1, not incremented; the comment dialogs
                        // are opened only for posts with zero comments.
                        bean.commentNum = 1;

                        mFollowingAdapter.notifyItemChanged(position, "abcd");

                        OperationMessage message = new OperationMessage();
                        message.newsFeedId = bean.id;
                        // The message is built from the local bean. isLike depends on whether
                        // likes is non-empty, and emoticon_id comes from the first like or is 0,
                        // so other rows for the same post pick up the state after posting.
                        message.isLike = CheckUtil.isEmpty(bean.likes) ? false : true;
                        message.likeCount = bean.likeNum;
                        message.emoticon_id = CheckUtil.isEmpty(bean.likes) ? 0 : bean.likes.get(0).emoticon_id;
                        message.commentCount = bean.commentNum;
                        message.shareCount = bean.share_count;

                        LiveEventBus.get("event_newsfeed_follow_handle_list")
                                .post(message);
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Releases the work of the shared operation manager obtained in init.
        mOperationManager.destoryTask();
    }

    @Override
    public void onPause() {

        super.onPause();

        // Playback is handed to the player library's pause handling when the fragment pauses.
        Jzvd.goOnPlayOnPause();
    }

    @Override
    public void onResume() {

        super.onResume();

        // Resume auto-play runs only after the first load has already auto-played; otherwise
        // showData2RV's delayed call handles it.
        if (!isNeedFirstVideoLoaded) {

            // The 800 ms delay lets the list settle after returning before the fully visible video
            // is looked up again.
            mRecyclerView.postDelayed(() -> {

                if (mAutoPlayScrollListener != null) {

                    LogUtil.e("继续播放");

                    AutoPlayScrollListener.dispatchAutoPlay(mAutoPlayScrollListener, mRecyclerView, AutoPlayScrollListener.VideoTagEnum.TAG_AUTO_PLAY_VIDEO);
                }

            }, 800);
        }

        LogUtil.e("onResume:");
    }

    @Override
    public void onStart() {

        super.onStart();

        LogUtil.e("onStart:");
    }

    public void scrollTopRefresh(){

        // The views exist only after init, so calls that arrive earlier do nothing. autoRefresh
        // reaches onRefresh through the listener set in initRV.
        if (mRecyclerView != null && mRefreshLayout != null){

            mRecyclerView.scrollToPosition(0);
            mRefreshLayout.autoRefresh();
        }
    }


    public void handleRefreshStatus(){
        // Acts only after a member follow change has set the flag; the refresh it starts reaches
        // onRefresh, which clears the flag.
        if (isNeedRefresh){
            mRecyclerView.scrollToPosition(0);
            mRefreshLayout.autoRefresh();
        }
    }
}
