/*
 * Shows the "latest" tab of a news feed search as a refreshable list, and handles likes, comments,
 * follows, shares, reports and video playback on each row. Search results come from the
 * presenter's LiveData into showData2RV, which either replaces the list or appends a page,
 * depending on isNeedCleanAllData. Every successful user action is posted on the
 * "event_newsfeed_follow_handle_list" bus channel, and initObserver listens on that same channel,
 * so this list is updated through NewsOperationManager like any other listener. The nested
 * AutoPlayScrollListener starts the first fully visible video when scrolling stops, after a load,
 * and on resume.
 */
package com.calderio.newsfeedcomponent.ui.fragment.search;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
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
import com.calderio.router.YYRouterService;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.SupportActivity;

public class NewsFeedSearchResultLatestFragment extends BasicLazzyLoadingFragment<NewsFeedGenericListPresenter> implements OnRefreshListener {
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private NewsFeedGenericAdapter mAdapter;
    /**
     * Query parameters read from the arguments in init; doSearch can replace mKeyowrd later.
     */
    private String mSort, mResourceType, mKeyowrd;
    /**
     * Cleared after the first results are shown, so later reloads skip the full-screen loader and
     * doSearch may trigger a refresh.
     */
    private boolean isNeedShowPreloader = true;
    /**
     * True makes the next showData2RV replace mDatas. False makes it append. The load-more
     * callback sets it false and onRefresh sets it true.
     */
    private boolean isNeedCleanAllData = true;
    /**
     * Row data handed to the adapter's constructor. Every change to it here is followed by a
     * notify call on mAdapter.
     */
    private List<NewsFeedAdatperBean> mDatas = new ArrayList<>();
    private AutoPlayScrollListener mAutoPlayScrollListener;
    private NewsFeedReportManager mNewsFeedReportManager;
    private NewsOperationManager mOperationManager;
    /**
     * Lets the first video auto-play once per load cycle. It is reset on refresh, and onResume
     * only resumes playback once it is false.
     */
    private boolean isNeedFirstVideoLoaded = true;


    @Override
    public int getLayoutResId() {
        return R.layout.fragment_news_feed_following;
    }

    /**
     * Needs the arguments built by newInstance, with the same "keyowrd" key spelling. initRV must
     * run before initListener, because initListener configures the adapter that initRV creates.
     */
    @Override
    public void init(View view) {
        mOperationManager = NewsOperationManager.get();
        Bundle arguments = getArguments();
        mSort = arguments.getString("sort");
        mResourceType = arguments.getString("resourceType");
        mKeyowrd = arguments.getString("keyowrd");
        mRefreshLayout = view.findViewById(R.id.refresh_layout);
        mRecyclerView = view.findViewById(R.id.recycler_view);
        initRV();
        initListener();
        mNewsFeedReportManager = new NewsFeedReportManager((SupportActivity) getActivity());
        // Registering the report manager as a lifecycle observer ties it to this fragment's
        // lifecycle.
        getLifecycle().addObserver(mNewsFeedReportManager);
    }

    /**
     * Each call observes a fresh LiveData from the presenter and routes its list to showData2RV.
     * Whether that list replaces or extends the rows depends on isNeedCleanAllData at the time the
     * result arrives.
     */
    @Override
    public void initData() {
        super.initData();
        if (mPresenter == null) {
            return;
        }
        mPresenter.getAllNewsFeed(mSort, mKeyowrd, null, mResourceType).observe(this, list -> {
            showData2RV(list);
        });
    }

    /**
     * Static accessors for the adapter and report manager of a given instance.
     */
    public static NewsFeedGenericAdapter getAdapter(NewsFeedSearchResultLatestFragment fragment) {
        return fragment.mAdapter;
    }

    public static NewsFeedReportManager getReportManager(NewsFeedSearchResultLatestFragment fragment){
        return fragment.mNewsFeedReportManager;
    }

    /**
     * Paging is handled by the adapter's load-more, not the refresh layout, so the layout only
     * pulls to refresh. The adapter is created once and kept if init runs again.
     */
    private void initRV() {
        mRefreshLayout.setEnableNestedScroll(true);
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setOnRefreshListener(this);
        if (mAdapter == null) {
            mAdapter = new NewsFeedGenericAdapter(mActivity, mDatas, true);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setItemPrefetchEnabled(true);
        layoutManager.setInitialPrefetchItemCount(4);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter.bindToRecyclerView(mRecyclerView);
    }

    /**
     * Stores the three query values as arguments, under the keys that init reads back.
     */
    public static NewsFeedSearchResultLatestFragment newInstance(String sort, String resourceType, String keyword) {
        NewsFeedSearchResultLatestFragment fragment = new NewsFeedSearchResultLatestFragment();
        Bundle args = new Bundle();
        args.putString("sort", sort);
        args.putString("resourceType", resourceType);
        args.putString("keyowrd", keyword);
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        // Only detaching matters here. When a row leaves the window and its player's source holds
        // the URL now playing, all videos are released.
        mRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                Jzvd jzvd = view.findViewById(R.id.jz_video);
                if (jzvd != null && Jzvd.CURRENT_JZVD != null &&
                        jzvd.jzDataSource.containsTheUrl(Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl())) {
                    Jzvd currentJzvd = Jzvd.CURRENT_JZVD;
                    // release the detached video unless it is shown full screen
                    if (currentJzvd != null && currentJzvd.screen != 1) {
                        Jzvd.releaseAllVideos();
                    }
                }
            }
        });
        mAutoPlayScrollListener = new AutoPlayScrollListener();
        mRecyclerView.addOnScrollListener(mAutoPlayScrollListener);
        // Load-more starts disabled and is switched on by showData2RV, so it cannot fire before
        // the first page arrives.
        mAdapter.setEnableLoadMore(false);
        mAdapter.setPreLoadNumber(4);
        // Marks the next result as an appended page and reloads through the same initData path.
        mAdapter.setOnLoadMoreListener(() -> {
            isNeedCleanAllData = false;
            initData();
        }, mRecyclerView);
        mAdapter.setOnNewsClickListener(new NewsFeedGenericAdapter.OnNewsClickListener() {
            @Override
            public void onVideoClick(String url, int position) {
                PreviewVideoActivity.startInstance(mActivity, url);
            }

            @Override
            public void onLikeClick(NewsFeedAdatperBean bean, int position, ImageView view) {
                if (!CheckUtil.isEmpty(bean.likes)) {
                    bean.likes = null;
                    bean.likeNum--;
                    // The "abcd" payload asks the adapter for a partial rebind of this row, not a
                    // full one.
                    mAdapter.notifyItemChanged(position, "abcd");
                } else {
                    List<NewsFeedAdatperBean.LikeBean> likes = new ArrayList<>();
                    NewsFeedAdatperBean.LikeBean likeBean = new NewsFeedAdatperBean.LikeBean();
                    likeBean.emoticon_id = 0;
                    likes.add(likeBean);
                    bean.likes = likes;
                    bean.likeNum++;
                    mAdapter.notifyItemChanged(position, "abcd");
                    NewsFeedLikeAnimUtils.getInstance().likeAnim(view);
                }
                if (mPresenter == null) {
                    mPresenter = createPresenters();
                }
                // On success the server's counts are broadcast, and initObserver applies them. A
                // null response repeats the same toggle, which undoes the guess: 3 likes and liked
                // goes to 2 and unliked, then back to 3 and liked.
                mPresenter.likeNewsFeed(bean.id, "").observe(NewsFeedSearchResultLatestFragment.this, likeResponse -> {
                    if (likeResponse != null) {
                        OperationMessage message = new OperationMessage();
                        message.newsFeedId = bean.id;
                        message.isLike = likeResponse.is_like == 1;
                        message.likeCount = likeResponse.likes_count;
                        message.emoticon_id = likeResponse.emoticon_id;
                        message.commentCount = likeResponse.comments_count;
                        message.shareCount = likeResponse.share_count;
                        LiveEventBus.get("event_newsfeed_follow_handle_list").post(message);
                    } else {
                        if (!CheckUtil.isEmpty(bean.likes)) {
                            bean.likes = null;
                            bean.likeNum--;
                        } else {
                            List<NewsFeedAdatperBean.LikeBean> likes = new ArrayList<>();
                            NewsFeedAdatperBean.LikeBean likeBean = new NewsFeedAdatperBean.LikeBean();
                            likeBean.emoticon_id = 0;
                            likes.add(likeBean);
                            bean.likes = likes;
                            bean.likeNum++;
                        }
                        mAdapter.notifyItemChanged(position, "abcd");
                    }
                });
            }

            @Override
            public void onCommentClick(NewsFeedAdatperBean bean, int position) {
                if (bean.commentNum > 0) {
                    YYRouterService.newsFeedComponentService.startNewsFeedDetailActivity(mActivity, bean.id, position);
                } else {
                    ReviewDialogUitls.getInstance().showReviewDialog(mActivity, content -> {
                        if (mPresenter == null) {
                            mPresenter = createPresenters();
                        }
                        mPresenter.commentNewsFeed(bean.id, content, position).observe(NewsFeedSearchResultLatestFragment.this, aBoolean -> {
                            if (aBoolean) {
                                // Only reached when commentNum was 0, so one successful comment
                                // makes it 1.
                                bean.commentNum = 1;
                                mAdapter.notifyItemChanged(position, "abcd");
                                // The broadcast is built from the row's local state, since comment
                                // success returns only a boolean.
                                OperationMessage message = new OperationMessage();
                                message.newsFeedId = bean.id;
                                message.isLike = !CheckUtil.isEmpty(bean.likes);
                                message.likeCount = bean.likeNum;
                                message.emoticon_id = !CheckUtil.isEmpty(bean.likes) ? bean.likes.get(0).emoticon_id : 0;
                                message.commentCount = bean.commentNum;
                                message.shareCount = bean.share_count;
                                LiveEventBus.get("event_newsfeed_follow_handle_list").post(message);
                            }
                        });
                    });
                }
            }

            @Override
            public void onGroupClick(NewsFeedAdatperBean bean, int position) {
                mPresenter.getGroupDetail(bean.group_id).observe(NewsFeedSearchResultLatestFragment.this, data -> {
                    if (data != null) {
                        YYRouterService.newsFeedComponentService.startGroupDetailActivity(mActivity, bean.group_id, data);
                    }
                });
            }

            @Override
            public void onAvatarClick(NewsFeedAdatperBean bean, int position) {
                String members_id = bean.member_id;
                // Rows whose member id is "0" open no profile.
                if (!members_id.equals("0")) {
                    YYRouterService.newsFeedComponentService.startNewsFeedPorfilePageActivity(mActivity, members_id);
                }
            }

            @Override
            public void onFollowClick(NewsFeedAdatperBean bean, int position) {
                // Flips follow between "1" and "0" locally, with no redraw. On success the
                // broadcast and initObserver refresh every row with the "allFollow" payload. On
                // failure the flag is flipped back and only this row is redrawn.
                bean.follow = bean.follow.equals("1") ? "0" : "1";
                String followeeId = bean.member_id;
                // followeeId is captured before the request, so the message names the member whose
                // follow was toggled.
                mPresenter.newsFeedFollow(bean.member_id).observe(NewsFeedSearchResultLatestFragment.this, b -> {
                    if (b) {
                        OperationMessage message = new OperationMessage();
                        message.memberId = followeeId;
                        message.isFollow = bean.follow.equals("1");
                        LiveEventBus.get("event_newsfeed_follow_handle_list").post(message);
                    } else {
                        bean.follow = bean.follow.equals("1") ? "0" : "1";
                        mAdapter.notifyItemChanged(position, "allFollow");
                    }
                });
            }

            @Override
            public void onLikeLongClick(NewsFeedAdatperBean bean, int position, int emoticonId) {
                mPresenter.likeNewsFeed(bean.id, emoticonId + "").observe(NewsFeedSearchResultLatestFragment.this, likeResponse -> {
                    if (likeResponse == null)
                        return;
                    OperationMessage message = new OperationMessage();
                    message.newsFeedId = bean.id;
                    message.isLike = likeResponse.is_like == 1;
                    message.likeCount = likeResponse.likes_count;
                    message.emoticon_id = likeResponse.emoticon_id;
                    message.commentCount = likeResponse.comments_count;
                    message.shareCount = likeResponse.share_count;
                    LiveEventBus.get("event_newsfeed_follow_handle_list").post(message);
                });
            }

            @Override
            public void onShareClick(NewsFeedAdatperBean bean, int position) {
                // Broadcasts the server's counts first, then opens the system chooser with the
                // share_content text as a plain-text ACTION_SEND.
                mPresenter.newsFeedShare(bean.id).observe(NewsFeedSearchResultLatestFragment.this, newsFeedShareResponse -> {
                    OperationMessage message = new OperationMessage();
                    message.newsFeedId = bean.id;
                    message.isLike = newsFeedShareResponse.is_like == 1;
                    message.likeCount = newsFeedShareResponse.likes_count;
                    message.emoticon_id = newsFeedShareResponse.emoticon_id;
                    message.commentCount = newsFeedShareResponse.comments_count;
                    message.shareCount = newsFeedShareResponse.share_count;
                    LiveEventBus.get("event_newsfeed_follow_handle_list").post(message);
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, newsFeedShareResponse.share_content);
                    sendIntent.setType("text/plain");
                    startActivity(Intent.createChooser(sendIntent, "Share Jobs Details to:"));
                });
            }

            @Override
            public void onReportClick(NewsFeedAdatperBean bean, int position) {
                mNewsFeedReportManager.showReportPopup(bean.member_id,bean.username,bean.id);
            }

            @Override
            public void onNewsClick(NewsFeedAdatperBean bean, int position) {
                YYRouterService.newsFeedComponentService.startNewsFeedDetailActivity(mActivity, bean.id, position);
            }
        });
    }

    /**
     * Always ends the refresh spinner and re-enables load-more. A non-empty list on a clean load
     * replaces the rows and scrolls to the top. When appending, the new range is inserted after
     * the old rows: with 10 rows and 5 new ones, the size becomes 15 and the range inserted starts
     * at 15 - 5 = 10 with count 5.
     */
    private void showData2RV(List<NewsFeedAdatperBean> list) {
        removeAllProgressView();
        mRefreshLayout.finishRefresh(true);
        mAdapter.setEnableLoadMore(true);
        if (!CheckUtil.isEmpty(list)) {
            if (isNeedCleanAllData) {
                mDatas.clear();
                mDatas.addAll(list);
                mAdapter.notifyDataSetChanged();
                if (mDatas.size() > 0) {
                    mRecyclerView.scrollToPosition(0);
                }
            } else {
                mDatas.addAll(list);
                mAdapter.notifyItemRangeInserted(mDatas.size() - list.size(), list.size());
                mAdapter.loadMoreComplete();
            }
        } else {
            // An empty result while the presenter's mCommentNewsFeedIds is empty clears the list
            // and shows the empty layout. Otherwise the rows stay and load-more is marked as
            // ended.
            if (CheckUtil.isEmpty(mPresenter.mCommentNewsFeedIds)) {
                mDatas.clear();
                mAdapter.notifyDataSetChanged();
                mAdapter.setEmptyView(com.calderio.componentservice.R.layout.item_empty_runner_v8);
            } else {
                mAdapter.loadMoreEnd();
            }
        }
        isNeedShowPreloader = false;
        isNeedCleanAllData = false;
        // The delay lets the newly notified rows be laid out before autoPlayVideo scans the child
        // views. The flag keeps later pages from restarting playback.
        mRecyclerView.postDelayed(() -> {
            //自动加载第一个视频
            if (mAutoPlayScrollListener != null && isNeedFirstVideoLoaded) {
                AutoPlayScrollListener.dispatchVideoTag(mAutoPlayScrollListener, mRecyclerView,
                        AutoPlayScrollListener.VideoTagEnum.TAG_AUTO_PLAY_VIDEO);
                isNeedFirstVideoLoaded = false;
            }
        }, 250);
    }

    /**
     * Any message on the shared channel, including ones this fragment posted, goes to
     * NewsOperationManager, which edits mDatas. Nothing redraws unless it reports a change.
     * memberId is checked before newsFeedId, so a message with both is treated as a member update.
     * Deletions redraw the whole list, while other changes rebind every row with the matching
     * payload.
     */
    @Override
    public void initObserver() {
        super.initObserver();
        LiveEventBus.get("event_newsfeed_follow_handle_list", OperationMessage.class).observe(this, new Observer<OperationMessage>() {
            @Override
            public void onChanged(OperationMessage operationMessage) {
                if (operationMessage == null) {
                    return;
                }
                mOperationManager.changeAllDataFollowStatus(operationMessage, mDatas, false).observe(NewsFeedSearchResultLatestFragment.this, changed -> {
                    if (changed) {
                        if (!CheckUtil.isEmpty(operationMessage.memberId)) {
                            if (operationMessage.isDelete) {
                                mAdapter.notifyDataSetChanged();
                            } else {
                                mAdapter.notifyItemRangeChanged(0, mDatas.size(), "allFollow");
                            }
                        } else if (!CheckUtil.isEmpty(operationMessage.newsFeedId)) {
                            if (operationMessage.isDelete) {
                                mAdapter.notifyDataSetChanged();
                            } else {
                                mAdapter.notifyItemRangeChanged(0, mDatas.size(), "abcd");

                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Resets paging so the next result replaces the list and auto-plays again. Load-more is
     * completed and disabled until showData2RV enables it again. Clearing the presenter's
     * mCommentNewsFeedIds makes an empty reply count as no results.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        isNeedCleanAllData = true;
        isNeedFirstVideoLoaded = true;
        mAdapter.loadMoreComplete();
        mAdapter.setEnableLoadMore(false);
        mPresenter.mCommentNewsFeedIds.clear();
        initData();
    }

    /**
     * Shows the loader only before the first results, so pull-to-refresh and paging keep the list
     * visible.
     */
    @Override
    public void showStateLoading(String message) {
        if (isNeedShowPreloader) {
            showLodading();
        }
    }

    /**
     * Once a first video has been handled, playback resumes after 800 ms with the same auto-play
     * scan.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!isNeedFirstVideoLoaded) {
            mRecyclerView.postDelayed(() -> {
                if (mAutoPlayScrollListener != null) {
                    LogUtil.e("继续播放");
                    AutoPlayScrollListener.dispatchVideoTag(mAutoPlayScrollListener, mRecyclerView,
                            AutoPlayScrollListener.VideoTagEnum.TAG_AUTO_PLAY_VIDEO);
                }
            }, 800);
        }
        LogUtil.e("onResume:");
    }

    @Override
    public void onPause() {
        super.onPause();
        Jzvd.goOnPlayOnPause();
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtil.e("onStart:");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mOperationManager.destoryTask();
    }

    /**
     * Tracks the visible item range while scrolling, and starts a video when the list comes to
     * rest.
     */
    public static class AutoPlayScrollListener extends RecyclerView.OnScrollListener {
        private int firstVisibleItem = 0;
        private int lastVisibleItem = 0;
        /**
         * Starts at 3 so a scan can run before any scroll event has set it.
         */
        private int visibleCount = 3;

        public enum VideoTagEnum {TAG_AUTO_PLAY_VIDEO, TAG_PAUSE_VIDEO}

        /**
         * Static entry point that lets the fragment run the private scan with a chosen action.
         */
        public static void dispatchVideoTag(AutoPlayScrollListener listener, RecyclerView recyclerView, VideoTagEnum videoTag) {
            listener.autoPlayVideo(recyclerView, videoTag);
        }

        /**
         * visibleCount is last minus first plus one. Positions 4 to 6 give 3.
         */
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
            if (manager instanceof LinearLayoutManager) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) manager;
                firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                visibleCount = lastVisibleItem - firstVisibleItem + 1;
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                autoPlayVideo(recyclerView, VideoTagEnum.TAG_AUTO_PLAY_VIDEO);
            }
        }

        // handles the first fully visible video among the visible children
        private void autoPlayVideo(RecyclerView view, VideoTagEnum videoTag) {
            // getChildAt indexes attached child views, not adapter positions. Before any scroll
            // visibleCount is 3. After a scroll it is last minus first plus one, so first 2 and
            // last 5 checks children 0 to 3.
            for (int i = 0; i < visibleCount; i++) {
                if (view != null && view.getChildAt(i) != null && view.getChildAt(i).findViewById(R.id.jz_video) != null) {
                    Jzvd jzVideo = view.getChildAt(i).findViewById(R.id.jz_video);
                    Rect rect = new Rect();
                    jzVideo.getLocalVisibleRect(rect);
                    int videoheight = jzVideo.getHeight();
                    if (rect.top == 0 && rect.bottom == videoheight) {
                        handleVideo(videoTag, jzVideo);
                        return;
                    }
                }
            }
        }

        /**
         * The auto-play branch starts the player unless its state is 4, then sends a tracker event
         * with the source's "URL_KEY_DEFAULT" URL. The pause branch clicks the player's start
         * button unless its state is 5.
         */
        private void handleVideo(VideoTagEnum videoTag, Jzvd jzVideo) {
            if (videoTag == VideoTagEnum.TAG_AUTO_PLAY_VIDEO) {
                if (jzVideo.state != 4) {
                    jzVideo.startVideo();
                    YYRouterService.trackerService.initSelf(CommUtils.getContext()).sendActionTracker("NewsFeed_View_Video_URL_" + jzVideo.jzDataSource.urlsMap.get("URL_KEY_DEFAULT").toString());
                }
            } else if (videoTag == VideoTagEnum.TAG_PAUSE_VIDEO) {
                if (jzVideo.state != 5) {
                    jzVideo.startButton.performClick();
                }
            }
        }
    }

    /**
     * Before the first results the keyword is only stored, and the next initData call uses it.
     * After that it scrolls to the top and refreshes.
     */
    public void doSearch(String keyowrd){
        mKeyowrd = keyowrd;
        if (!isNeedShowPreloader)
        scrollTopRefresh();
    }

    /**
     * Skipped until init has bound the views. autoRefresh triggers onRefresh through the listener
     * set in initRV.
     */
    public void scrollTopRefresh() {
        if (mRecyclerView != null && mRefreshLayout != null) {
            mRecyclerView.scrollToPosition(0);
            mRefreshLayout.autoRefresh();
        }
    }
}
