/*
 * Shows a pull-to-refresh RecyclerView of news-feed items loaded by the presenter for the sort and
 * resource type in the fragment arguments, and auto-plays the first fully visible video. Refresh
 * and load-more both go through initData, and the isNeedCleanAllData flag tells showData2RV
 * whether to replace mDatas or append to it. Follow, like, comment and share actions post an
 * OperationMessage on the "event_newsfeed_follow_handle_list" LiveEventBus channel. The fragment
 * also observes that channel, so rows are redrawn through NewsOperationManager whichever screen
 * posted the change. The nested AutoPlayScrollListener recomputes how many rows are visible while
 * scrolling and starts a video when scrolling stops.
 */
package com.calderio.newsfeedcomponent.ui.fragment.hot;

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
import com.calderio.componentservice.commBean.OperationMessage;
import com.calderio.componentservice.utils.ReviewDialogUitls;
import com.calderio.newsfeedcomponent.R;
import com.calderio.newsfeedcomponent.adapter.NewsFeedGenericAdapter;
import com.calderio.newsfeedcomponent.bean.NewsFeedAdatperBean;
import com.calderio.newsfeedcomponent.mvp.presenter.NewsFeedGenericListPresenter;
import com.calderio.newsfeedcomponent.ui.activity.NewsFeedParentActivity;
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

/**
 * @description newsfeed人气
 */
public class NewsHotNewsFragment extends BasicLazzyLoadingFragment<NewsFeedGenericListPresenter> implements OnRefreshListener {

    private NewsFeedGenericAdapter mAdapter;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    /**
     * Stays true only until the first showData2RV, so the full loading view appears for the first
     * load and not for later refreshes or pages.
     */
    private boolean isNeedShowPreloader = true;
    /**
     * True for the first load and after onRefresh, so the next result replaces the list. Load-more
     * sets it false so results are appended, and showData2RV clears it after every delivery.
     */
    private boolean isNeedCleanAllData = true;
    /**
     * Backing list handed to the adapter in initRV, so every change to it here is followed by a
     * notify call on mAdapter.
     */
    private List<NewsFeedAdatperBean> mDatas = new ArrayList<>();
    private String mResourceType, mSort;
    private AutoPlayScrollListener mAutoPlayScrollListener;
    private NewsFeedReportManager mNewsFeedReportManager;
    private NewsOperationManager mOperationManager;
    /**
     * Gates the one-shot auto-play after data arrives: onRefresh sets it, the delayed task in
     * showData2RV clears it, and onResume replays video only once it is cleared.
     */
    private boolean isNeedFirstVideoLoaded = true;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_news_feed_following;
    }

    @Override
    public void init(View rootView) {
        // Kept so onDestroy can call destoryTask on the same manager that handles follow-status
        // updates.
        mOperationManager = NewsOperationManager.get();
        Bundle argmunts = getArguments();
        // Requires the arguments Bundle written by newInstance; both keys are read here and passed
        // to every feed request.
        mSort = argmunts.getString("sort");
        mResourceType = argmunts.getString("resourceType");

        mRefreshLayout = rootView.findViewById(R.id.refresh_layout);
        mRecyclerView = rootView.findViewById(R.id.recycler_view);
        // initRV must run before initListener, because initListener configures mAdapter, which
        // initRV creates.
        initRV();
        initListener();
        //视频举报界面
        mNewsFeedReportManager = new NewsFeedReportManager((SupportActivity) getActivity());
        // Registered on this fragment's lifecycle so the report manager receives the fragment's
        // lifecycle events.
        getLifecycle().addObserver(mNewsFeedReportManager);
    }

    @Override
    public void showStateLoading(String loadStr) {
        // Suppresses the loading view once the first page has been shown.
        if (isNeedShowPreloader) {
            showLodading();
        }
    }

    @Override
    public void initData() {
        super.initData();
        // With no presenter yet there is nothing to request, so the call is a no-op.
        if (mPresenter == null)
            return;
        // Each call registers an observer on the returned LiveData. Results always go to
        // showData2RV, which branches on isNeedCleanAllData.
        mPresenter.getAllNewsFeed(mSort, null, null, mResourceType).observe(this, (newsFeedAdatperBeans) -> {
            showData2RV(newsFeedAdatperBeans);
        });
    }

    @Override
    public void initObserver() {
        super.initObserver();
        // Receives messages posted by this fragment and by any other poster on the same channel.
        LiveEventBus.get("event_newsfeed_follow_handle_list", OperationMessage.class).observe(this, (message) -> {
            if (message == null)
                return;
            // The manager applies the message to mDatas and reports whether anything changed; rows
            // are redrawn only when it returns true.
            mOperationManager.changeAllDataFollowStatus(message, mDatas,false).observe(this, (it) -> {
                if (it) {
                    // Member messages (follow changes) redraw every row with the "allFollow"
                    // payload, because one member can own several rows. A deletion forces a full
                    // rebind. Messages carrying neither id are ignored.
                    if (!CheckUtil.isEmpty(message.memberId)) {
                        if (message.isDelete) {
                            mAdapter.notifyDataSetChanged();
                        } else {
                            mAdapter.notifyItemRangeChanged(0, mDatas.size(), "allFollow");
                        }
                    } else if (!CheckUtil.isEmpty(message.newsFeedId)) {
                        // Post messages (likes, comments, shares) use the "abcd" payload instead,
                        // again with a full rebind when isDelete is set.
                        if (message.isDelete) {
                            mAdapter.notifyDataSetChanged();
                        } else {
                            mAdapter.notifyItemRangeChanged(0, mDatas.size(), "abcd");
                        }
                    }
                }
            });
        });
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        mRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
            }

            // When a row scrolls out, its player is released only if it holds the URL now playing
            // and that player's screen value is not 1, so off-screen rows stop playing.
            @Override
            public void onChildViewDetachedFromWindow(View view) {
                Jzvd jzvd = view.findViewById(R.id.jz_video);
                if (jzvd != null && Jzvd.CURRENT_JZVD != null && jzvd.jzDataSource.containsTheUrl(Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl())) {
                    if (Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.screen != 1) {
                        Jzvd.releaseAllVideos();
                    }

                }
            }
        });
        mAutoPlayScrollListener = new AutoPlayScrollListener();
        mRecyclerView.addOnScrollListener(mAutoPlayScrollListener);

        // Load-more stays off until showData2RV enables it after the first result. The preload
        // number makes it fire when 4 items remain.
        mAdapter.setEnableLoadMore(false);
        mAdapter.setPreLoadNumber(4);
        mAdapter.setOnLoadMoreListener(() -> {
            // Marks the next result as a page to append rather than a replacement.
            isNeedCleanAllData = false;
            initData();
        }, mRecyclerView);
        mAdapter.setOnNewsClickListener(new NewsFeedGenericAdapter.OnNewsClickListener() {
            @Override
            public void onAvatarClick(NewsFeedAdatperBean item, int position) {
                String memberId = item.member_id;
                // Member id "0" has no profile to open, so the avatar click does nothing for it.
                if (!memberId.equals("0")) {
                    YYRouterService.newsFeedComponentService.startNewsFeedPorfilePageActivity(mActivity, memberId);
                }
            }

            @Override
            public void onVideoClick(String videoUrl, int position) {
                FragmentActivity mActivity = getActivity();
                if (mActivity instanceof NewsFeedParentActivity) {
                    ((NewsFeedParentActivity) mActivity).mNeedHotVideoList = false;
                    ((NewsFeedParentActivity) mActivity).start(VerticalVideosFragment.newInstance(new ArrayList<>(mDatas), position));
                }
            }

            @Override
            public void onFollowClick(NewsFeedAdatperBean item, int position) {
                // Flips follow locally before the request, so the UI responds at once; "1" means
                // followed.
                item.follow = item.follow.equals("1") ? "0" : "1";
                String member_id = item.member_id;
                // member_id is captured before the request, and the lambda uses it to build the
                // broadcast message.
                mPresenter.newsFeedFollow(item.member_id).observe(NewsHotNewsFragment.this, (it) -> {
                    if (it) {
                        OperationMessage message = new OperationMessage();
                        message.memberId = member_id;
                        // On success the row is not redrawn here. The broadcast reaches
                        // initObserver, which updates and redraws all rows of that member.
                        message.isFollow = item.follow.equals("1") ? true : false;
                        LiveEventBus.get("event_newsfeed_follow_handle_list").post(message);
                    } else {
                        // On failure the same flip is applied again, restoring the old value, and
                        // only this row is redrawn.
                        item.follow = item.follow.equals("1") ? "0" : "1";
                        mAdapter.notifyItemChanged(position, "allFollow");
                    }
                });
            }

            @Override
            public void onCommentClick(NewsFeedAdatperBean item, int adapterPosition) {
                // Posts that already have comments open the detail screen. With none, a review
                // dialog collects the first comment inline.
                if (item.commentNum > 0) {
                    YYRouterService.newsFeedComponentService.startNewsFeedDetailActivity(mActivity, item.id, adapterPosition);

                } else {
                    ReviewDialogUitls.getInstance().showReviewDialog(mActivity, (comment) -> {
                        if (mPresenter == null)
                            mPresenter = createPresenters();
                        mPresenter.commentNewsFeed(item.id, comment, adapterPosition).observe(NewsHotNewsFragment.this, (aBoolean) -> {
                            if (aBoolean) {
                                // This branch is only reached when commentNum was not positive, so
                                // a successful first comment sets it to exactly 1.
                                item.commentNum = 1;
                                mAdapter.notifyItemChanged(adapterPosition, "abcd");
                                OperationMessage message = new OperationMessage();
                                message.newsFeedId = item.id;
                                // The like state is taken from the local item: a non-empty likes
                                // list means liked, and the first entry's emoticon_id is sent, or
                                // 0 when empty.
                                message.isLike = !CheckUtil.isEmpty(item.likes) ? true : false;
                                message.likeCount = item.likeNum;
                                message.emoticon_id = !CheckUtil.isEmpty(item.likes) ? item.likes.get(0).emoticon_id : 0;
                                message.commentCount = item.commentNum;
                                message.shareCount = item.share_count;

                                LiveEventBus.get("event_newsfeed_follow_handle_list").post(message);
                            }
                        });
                    });
                }
            }

            @Override
            public void onShareClick(NewsFeedAdatperBean item, int adapterPosition) {
                // The server result carries fresh counts, which are broadcast before the system
                // chooser opens with share_content as plain text.
                mPresenter.newsFeedShare(item.id).observe(NewsHotNewsFragment.this, (it) -> {
                    OperationMessage message = new OperationMessage();
                    message.newsFeedId = item.id;
                    message.isLike = it.is_like == 1 ? true : false;
                    message.likeCount = it.likes_count;
                    message.emoticon_id = it.emoticon_id;
                    message.commentCount = it.comments_count;
                    message.shareCount = it.share_count;

                    LiveEventBus.get("event_newsfeed_follow_handle_list").post(message);

                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, it.share_content);
                    shareIntent.setType("text/plain");
                    startActivity(
                            Intent.createChooser(shareIntent, "Share Jobs Details to:"));
                });
            }

            @Override
            public void onReportClick(NewsFeedAdatperBean item, int adapterPosition) {
                mNewsFeedReportManager.showReportPopup(item.member_id, item.username, item.id);
            }

            @Override
            public void onNewsClick(NewsFeedAdatperBean item, int position) {
                YYRouterService.newsFeedComponentService.startNewsFeedDetailActivity(mActivity, item.id, position);
            }

            @Override
            public void onLikeClick(NewsFeedAdatperBean item, int postion, ImageView likeIv) {
                // Toggles the like locally first: an empty list gets one placeholder LikeBean with
                // emoticon 0, and the count goes up. Example: likeNum 3, not liked, shows 4 at
                // once with the animation. If the request then yields null, the else branch
                // toggles again and shows 3.
                if (CheckUtil.isEmpty(item.likes)) {
                    List<NewsFeedAdatperBean.LikeBean> likes = new ArrayList<>();
                    NewsFeedAdatperBean.LikeBean likeBean = new NewsFeedAdatperBean.LikeBean();
                    likeBean.emoticon_id = 0;
                    likes.add(likeBean);
                    item.likes = likes;
                    item.likeNum++;
                    mAdapter.notifyItemChanged(postion, "abcd");
                    NewsFeedLikeAnimUtils.getInstance().likeAnim(likeIv);
                } else {
                    item.likes = null;
                    item.likeNum--;
                    mAdapter.notifyItemChanged(postion, "abcd");
                }
                if (mPresenter == null)
                    mPresenter = createPresenters();
                // An empty emoticon string is sent for a plain tap; a long press sends the chosen
                // id instead.
                mPresenter.likeNewsFeed(item.id, "").observe(NewsHotNewsFragment.this, (it) -> {
                    if (it != null) {
                        OperationMessage message = new OperationMessage();
                        message.newsFeedId = item.id;
                        message.isLike = it.is_like == 1 ? true : false;
                        message.likeCount = it.likes_count;
                        message.emoticon_id = it.emoticon_id;
                        message.commentCount = it.comments_count;
                        message.shareCount = it.share_count;

                        LiveEventBus.get("event_newsfeed_follow_handle_list").post(message);
                    } else {
                        // Null means the request failed, so the local toggle is undone with the
                        // same rules and the row is redrawn.
                        if (CheckUtil.isEmpty(item.likes)) {
                            List<NewsFeedAdatperBean.LikeBean> likes = new ArrayList<>();
                            NewsFeedAdatperBean.LikeBean likeBean = new NewsFeedAdatperBean.LikeBean();
                            likeBean.emoticon_id = 0;
                            likes.add(likeBean);
                            item.likes = likes;
                            item.likeNum++;
                        } else {
                            item.likes = null;
                            item.likeNum--;
                        }
                        mAdapter.notifyItemChanged(postion, "abcd");
                    }
                });
            }

            @Override
            public void onLikeLongClick(NewsFeedAdatperBean item, int postion, int id) {
                // A long press makes no local change; the row updates only through the broadcast,
                // and only when a result arrives.
                mPresenter.likeNewsFeed(item.id, "" + id).observe(NewsHotNewsFragment.this, (it) -> {
                    if (it == null)
                        return;
                    OperationMessage message = new OperationMessage();
                    message.newsFeedId = item.id;
                    message.isLike = it.is_like == 1 ? true : false;
                    message.likeCount = it.likes_count;
                    message.emoticon_id = it.emoticon_id;
                    message.commentCount = it.comments_count;
                    message.shareCount = it.share_count;

                    LiveEventBus.get("event_newsfeed_follow_handle_list").post(message);
                });
            }

            @Override
            public void onGroupClick(NewsFeedAdatperBean item, int position) {
                // The group screen opens only when the detail loads; a null result leaves the
                // click without effect.
                mPresenter.getGroupDetail(item.group_id).observe(NewsHotNewsFragment.this, (it) -> {
                    if (it != null) {
                        YYRouterService.newsFeedComponentService.startGroupDetailActivity(mActivity, item.group_id, it);
                    }
                });
            }
        });
    }

    private void initRV() {
        mRefreshLayout.setEnableNestedScroll(true);
        // The refresh layout only handles pull-to-refresh; paging is done by the adapter's own
        // load-more.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setOnRefreshListener(this);
        // Creates the adapter only once, so a repeated init keeps the existing adapter and its
        // list.
        if (mAdapter == null)
            mAdapter = new NewsFeedGenericAdapter(mActivity, mDatas, true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setItemPrefetchEnabled(true);
        // Prefetches 4 rows ahead to reduce layout work while scrolling through media rows.
        linearLayoutManager.setInitialPrefetchItemCount(4);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        // Attaches the adapter to the RecyclerView; the load-more listener set later also receives
        // this view.
        mAdapter.bindToRecyclerView(mRecyclerView);
    }

    /**
     * The only shown way to supply the two argument keys init reads.
     */
    public static NewsHotNewsFragment newInstance(String sort, String resourceType) {
        NewsHotNewsFragment hotNewsFragment = new NewsHotNewsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("sort", sort);
        bundle.putString("resourceType", resourceType);
        hotNewsFragment.setArguments(bundle);
        return hotNewsFragment;
    }

    @Override
    public int setPlaceholderViewRes() {
        return R.layout.layout_placeholder_newsfeed_hot;
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Resets the flags so the next result replaces the list and triggers the first-video
        // auto-play again.
        isNeedCleanAllData = true;
        isNeedFirstVideoLoaded = true;
        // Ends any pending load-more and disables it until the fresh page arrives.
        mAdapter.loadMoreComplete();
        mAdapter.setEnableLoadMore(false);
        // Clearing these ids makes an empty first page show the empty view, because showData2RV
        // reads this set to choose between an empty view and the end of paging.
        mPresenter.mCommentNewsFeedIds.clear();
        initData();
    }

    private void showData2RV(List<NewsFeedAdatperBean> datas) {
        removeAllProgressView();
        mRefreshLayout.finishRefresh(true);
        // Load-more is re-enabled on every delivery, empty or not.
        mAdapter.setEnableLoadMore(true);
        if (!CheckUtil.isEmpty(datas)) {
            if (isNeedCleanAllData) {
                mDatas.clear();
                mDatas.addAll(datas);
                mAdapter.notifyDataSetChanged();
                if (mDatas.size() > 0){
                    // Jumps back to the top after replacing the list, so a refresh starts at the
                    // first item.
                    mRecyclerView.scrollToPosition(0);
                }
            } else {
                mDatas.addAll(datas);
                // Start index is the old size. Example: 10 items plus a page of 5 gives size 15,
                // so items are inserted at 10 with count 5.
                mAdapter.notifyItemRangeInserted(mDatas.size() - datas.size(), datas.size());
                mAdapter.loadMoreComplete();
            }
        } else {
            // An empty result with no tracked comment ids clears the list and shows the empty
            // layout. Otherwise it is treated as the end of paging.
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
        // The 250 ms delay gives the new rows time to be laid out before their visibility is
        // measured. It runs once per load or refresh because of isNeedFirstVideoLoaded.
        mRecyclerView.postDelayed(() -> {
            if (mAutoPlayScrollListener != null && isNeedFirstVideoLoaded) {
                AutoPlayScrollListener.dispatchAutoPlay(mAutoPlayScrollListener, mRecyclerView, AutoPlayScrollListener.VideoTagEnum.TAG_AUTO_PLAY_VIDEO);
                isNeedFirstVideoLoaded = false;
            }
        }, 250);

    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the current player while the fragment is not in front.
        Jzvd.goOnPlayOnPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes auto-play only after the first auto-play has run. The 800 ms delay lets the view
        // settle before visibility is measured.
        if (!isNeedFirstVideoLoaded) {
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

    public void scrollTopRefresh() {
        // Guards against calls before init has found the views. autoRefresh then calls back into
        // onRefresh.
        if (mRecyclerView != null && mRefreshLayout != null) {
            mRecyclerView.scrollToPosition(0);
            mRefreshLayout.autoRefresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the operation manager's work when the fragment is destroyed.
        mOperationManager.destoryTask();
    }

    /**
     * Static accessors hand the fragment's private adapter, live list and report manager to
     * outside callers. getDatas returns the list itself, not a copy.
     */
    public static NewsFeedGenericAdapter getAdapter(NewsHotNewsFragment hotNewsFragment) {
        return hotNewsFragment.mAdapter;
    }

    public static List getDatas(NewsHotNewsFragment hotNewsFragment) {
        return hotNewsFragment.mDatas;
    }

    public static NewsFeedReportManager getNewsFeedReportManager(NewsHotNewsFragment hotNewsFragment) {
        return hotNewsFragment.mNewsFeedReportManager;
    }

    /**
     * Picks which video to play from the rows on screen. It only reads the layout, and only the
     * fragment creates one, through the private constructor.
     */
    public static class AutoPlayScrollListener extends RecyclerView.OnScrollListener {

        /**
         * visibleCount starts at 3 and is recomputed from the layout manager on every onScrolled.
         */
        private int firstVisibleItem = 0, lastVisibleItem, visibleCount = 3;

        private AutoPlayScrollListener() {
        }

        public enum VideoTagEnum {
            TAG_AUTO_PLAY_VIDEO,
            TAG_PAUSE_VIDEO
        }

        /**
         * Entry point the fragment uses after data arrives and on resume, outside the scroll
         * callbacks.
         */
        public static void dispatchAutoPlay(AutoPlayScrollListener autoPlayScrollListener, RecyclerView recyclerView, VideoTagEnum type) {
            autoPlayScrollListener.autoPlayVideo(recyclerView, type);
        }


        /**
         * Scans the first visibleCount children, counted by child index rather than adapter
         * position, and acts on the first player whose local visible rect covers its full height.
         * Example: child 0's video is scrolled partly off (rect.top 120), so it is skipped; child
         * 1 is fully shown and is handled, then the loop stops.
         */
        private void autoPlayVideo(RecyclerView recyclerView, VideoTagEnum type) {
            int count = visibleCount;
            for (int i = 0; i < count; i++) {
                if (recyclerView != null && recyclerView.getChildAt(i) != null && recyclerView.getChildAt(i).findViewById(R.id.jz_video) != null) {
                    Jzvd jzvd = recyclerView.getChildAt(i).findViewById(R.id.jz_video);
                    Rect rect = new Rect();
                    jzvd.getLocalVisibleRect(rect);
                    int videoheight = jzvd.getHeight();
                    //判断真正显示出来的高度
                    if (rect.top == 0 && rect.bottom == videoheight) {
                        handleVideo(type, jzvd);
                        break;
                    }
                }
            }

        }

        /**
         * Auto-play starts the player unless its state is 4, and sends a tracker action naming the
         * default URL. Pause clicks the start button unless the state is 5.
         */
        private void handleVideo(VideoTagEnum type, Jzvd jzvd) {
            if (type == VideoTagEnum.TAG_AUTO_PLAY_VIDEO) {
                if (jzvd.state != 4) {
                    jzvd.startVideo();
                    YYRouterService.trackerService.initSelf(CommUtils.getContext()).sendActionTracker("NewsFeed_View_Video_URL_" + jzvd.jzDataSource.urlsMap.get("URL_KEY_DEFAULT").toString());
                }
            } else if (type == VideoTagEnum.TAG_PAUSE_VIDEO) {
                if (jzvd.state != 5) {
                    jzvd.startButton.performClick();
                }
            }
        }


        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Only the idle state triggers auto-play, so no video starts while a scroll is still
            // moving.
            switch (newState) {
                case RecyclerView.SCROLL_STATE_IDLE:
                    autoPlayVideo(recyclerView, VideoTagEnum.TAG_AUTO_PLAY_VIDEO);
                    break;
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

                // Counts the visible rows inclusively. Example: first 2 and last 4 give 3, which
                // limits the next autoPlayVideo scan.
                visibleCount = lastVisibleItem - firstVisibleItem + 1;
            }

        }


    }
}
