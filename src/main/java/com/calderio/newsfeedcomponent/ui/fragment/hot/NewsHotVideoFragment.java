/*
 * Shows a paged feed of posts with inline video players, loaded through
 * NewsFeedGenericListPresenter and rendered by NewsFeedGenericAdapter over the shared mDatas list.
 * Pull-to-refresh replaces the list and the adapter's load-more appends to it, and the flags
 * isNeedCleanAllData and isNeedShowPreloader decide which happens when each result reaches
 * showData2RV. Like, comment, share and follow taps change the row first, call the presenter, then
 * post an OperationMessage on the "event_newsfeed_follow_handle_list" bus; initObserver listens on
 * that same key and applies every message back to mDatas. The nested AutoPlayScrollListener starts
 * the first fully visible player each time scrolling stops and again shortly after onResume. When
 * the parent NewsFeedParentActivity has mNeedHotVideoList set, a copy of the list is pushed into
 * VerticalVideosFragment.
 */
package com.calderio.newsfeedcomponent.ui.fragment.hot;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;

import com.android.basiclib.base.BasicLazzyLoadingFragment;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.cjt2325.cameralibrary.util.LogUtil;
import com.calderio.componentservice.commBean.OperationMessage;
import com.calderio.componentservice.utils.ReviewDialogUitls;
import com.calderio.newsfeedcomponent.R;
import com.calderio.newsfeedcomponent.adapter.NewsFeedGenericAdapter;
import com.calderio.newsfeedcomponent.bean.NewsFeedAdatperBean;
import com.calderio.newsfeedcomponent.mvp.presenter.NewsFeedGenericListPresenter;
import com.calderio.newsfeedcomponent.ui.activity.NewsFeedParentActivity;
import com.calderio.newsfeedcomponent.ui.fragment.main.NewsFeedHotFragment;
import com.calderio.newsfeedcomponent.utils.NewsFeedLikeAnimUtils;
import com.calderio.newsfeedcomponent.utils.NewsFeedReportManager;
import com.calderio.newsfeedcomponent.utils.NewsOperationManager;
import com.calderio.router.YYRouterService;
import com.calderio.router.bean.GroupDetailResponseData;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * mPresenter and mActivity are inherited from the lazy-loading base class, and mPresenter may
 * still be null when some callbacks run, which is why several paths check it or create one.
 */
public class NewsHotVideoFragment extends BasicLazzyLoadingFragment<NewsFeedGenericListPresenter> implements OnRefreshListener {

    private SmartRefreshLayout    mRefreshLayout;
    private RecyclerView          mRecyclerView;
    private AutoPlayScrollListener mAutoPlayScrollListener;
    private NewsOperationManager mOperationManager;
    /**
     * Stays true only until the first result reaches showData2RV, so showStateLoading shows the
     * full loader for the first load and not for refreshes or later pages.
     */
    private boolean               isNeedShowPreloader = true;
    /**
     * True means the next result replaces mDatas; the load-more callback sets it false so results
     * are appended, onRefresh sets it true, and showData2RV resets it to false after every result.
     */
    private boolean               isNeedCleanAllData  = true;
    /**
     * The adapter holds this same instance, so each change to it here is followed by a matching
     * notify call on mAdapter.
     */
    private List<NewsFeedAdatperBean> mDatas              = new ArrayList<>();
    /**
     * onResume resumes auto-play only while this is false; onRefresh sets it back to true.
     */
    private boolean                   isNeedFirstVideoLoaded = true;
    private NewsFeedGenericAdapter    mAdapter;
    private NewsFeedReportManager mNewsFeedReportManager;
    /**
     * Read from the arguments in init and passed unchanged to getAllNewsFeed on every load,
     * together with mResourceType.
     */
    private String                mSort;
    private String                mResourceType;

    /**
     * These static accessors let the anonymous listeners in initListener reach the adapter, list
     * and report manager through NewsHotVideoFragment.this.
     */
    public static NewsFeedGenericAdapter getAdapter(NewsHotVideoFragment newsHotVideoFragment) {
        return newsHotVideoFragment.mAdapter;
    }

    /**
     * Returns the live list under a raw type; callers that hand it to another fragment copy it
     * into a new ArrayList first, so later paging does not change what that fragment received.
     */
    public static List getDatas(NewsHotVideoFragment newsHotVideoFragment) {
        return newsHotVideoFragment.mDatas;
    }

    public static NewsFeedReportManager getNewsFeedReportManager(NewsHotVideoFragment newsHotVideoFragment) {
        return newsHotVideoFragment.mNewsFeedReportManager;
    }

    /**
     * The "sort" and "resourceType" keys must match the ones read in init, which calls
     * getArguments without a null check, so instances need to come from this factory.
     */
    public static NewsHotVideoFragment newInstance(String sort, String resourceType) {
        NewsHotVideoFragment fragment = new NewsHotVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("sort", sort);
        bundle.putString("resourceType", resourceType);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Must run after initRV, because every listener here calls mAdapter, which initRV creates.
     */
    @SuppressLint("CheckResult")
    private void initListener() {
        mRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
                // When a detached row holds the player whose data source contains the current
                // player's URL, all playback is released unless CURRENT_JZVD.screen is 1;
                // comparing URLs keeps a recycled row showing another video from stopping the one
                // that is playing.
                Jzvd jzvd =  view.findViewById(R.id.jz_video);
                if (jzvd != null && Jzvd.CURRENT_JZVD != null && jzvd.jzDataSource.containsTheUrl(Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl())) {
                    if (Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.screen != 1) {
                        Jzvd.releaseAllVideos();
                    }
                }
            }
        });
        mAutoPlayScrollListener = new AutoPlayScrollListener();
        mRecyclerView.addOnScrollListener(mAutoPlayScrollListener);
        // Load-more starts disabled and is switched on in showData2RV once the first result
        // arrives, so the preload of 4 items cannot ask for a second page before the first one
        // exists.
        mAdapter.setEnableLoadMore(false);
        mAdapter.setPreLoadNumber(4);
        mAdapter.setOnLoadMoreListener(() -> {
            // Clearing the flag before initData makes showData2RV append the next page instead of
            // replacing the list.
            isNeedCleanAllData = false;
            initData();
        }, mRecyclerView);
        mAdapter.setOnNewsClickListener(new NewsFeedGenericAdapter.OnNewsClickListener() {
            @Override
            public void onCommentClick(NewsFeedAdatperBean bean, int position) {
                // Posts that already have comments open the detail screen; a post with none shows
                // the review dialog and sends the comment straight from this row.
                if (bean.commentNum > 0) {
                    YYRouterService.newsFeedComponentService.startNewsFeedDetailActivity(mActivity, bean.id, position);
                } else {
                    ReviewDialogUitls.getInstance().showReviewDialog(mActivity, s -> {
                        // The presenter is created on demand here because the dialog callback can
                        // run before the base class has supplied one.
                        if (mPresenter == null) {
                            mPresenter = createPresenters();
                        }
                        mPresenter.commentNewsFeed(bean.id, s, position).observe(NewsHotVideoFragment.this, aBoolean -> {
                            if (aBoolean) {
                                // The count is set to 1 rather than incremented, which holds
                                // because this branch only runs when commentNum was 0; the "abcd"
                                // payload asks the adapter for a partial redraw of this row.
                                bean.commentNum = 1;
                                mAdapter.notifyItemChanged(position, "abcd");
                                OperationMessage operationMessage = new OperationMessage();
                                operationMessage.newsFeedId = bean.id;
                                // The message carries the row's current like state: isLike is true
                                // when likes is non-empty, and emoticon_id is the first like's id,
                                // or 0 when there are none.
                                operationMessage.isLike = !CheckUtil.isEmpty(bean.likes);
                                operationMessage.likeCount = bean.likeNum;
                                operationMessage.emoticon_id = !CheckUtil.isEmpty(bean.likes) ? bean.likes.get(0).emoticon_id : 0;
                                operationMessage.commentCount = bean.commentNum;
                                operationMessage.shareCount = bean.share_count;
                                // This post also reaches this fragment's own observer in
                                // initObserver, which applies the message to mDatas again through
                                // the operation manager.
                                LiveEventBus.get("event_newsfeed_follow_handle_list").post(operationMessage);
                            }
                        });
                    });

                }
            }

            @Override
            public void onLikeClick(NewsFeedAdatperBean bean, int position, ImageView imageView) {
                // Optimistic toggle before the server answers: a liked post with likeNum 5 becomes
                // unliked with 4, and an unliked one gets a single LikeBean with emoticon_id 0,
                // its count goes up by one and the like animation plays.
                if (!CheckUtil.isEmpty(bean.likes)) {
                    bean.likes = null;
                    bean.likeNum--;
                    mAdapter.notifyItemChanged(position, "abcd");
                } else {
                    List<NewsFeedAdatperBean.LikeBean> likes = new ArrayList<>();
                    NewsFeedAdatperBean.LikeBean         likeBean = new NewsFeedAdatperBean.LikeBean();
                    likeBean.emoticon_id = 0;
                    likes.add(likeBean);
                    bean.likes = likes;
                    bean.likeNum++;
                    mAdapter.notifyItemChanged(position, "abcd");
                    NewsFeedLikeAnimUtils.getInstance().likeAnim(imageView);
                }
                if (mPresenter == null) {
                    mPresenter = createPresenters();
                }
                // A plain tap sends an empty type string, while the long-press path sends the
                // chosen type.
                mPresenter.likeNewsFeed(bean.id, "").observe(NewsHotVideoFragment.this, newsFeedLikeBean -> {
                    // A non-null response is broadcast with the server's counts; a null response
                    // repeats the same flip to undo the optimistic change, so 4 goes back to 5,
                    // and the row is redrawn.
                    if (newsFeedLikeBean != null) {
                        OperationMessage operationMessage = new OperationMessage();
                        operationMessage.newsFeedId = bean.id;
                        operationMessage.isLike = newsFeedLikeBean.is_like == 1;
                        operationMessage.likeCount = newsFeedLikeBean.likes_count;
                        operationMessage.emoticon_id = newsFeedLikeBean.emoticon_id;
                        operationMessage.commentCount = newsFeedLikeBean.comments_count;
                        operationMessage.shareCount = newsFeedLikeBean.share_count;
                        LiveEventBus.get("event_newsfeed_follow_handle_list").post(operationMessage);
                    } else {
                        if (!CheckUtil.isEmpty(bean.likes)) {
                            bean.likes = null;
                            bean.likeNum--;
                        } else {
                            List<NewsFeedAdatperBean.LikeBean> likes = new ArrayList<>();
                            NewsFeedAdatperBean.LikeBean         likeBean = new NewsFeedAdatperBean.LikeBean();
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
            public void onLikeLongClick(NewsFeedAdatperBean bean, int position, int type) {
                // The long press sends the type as text, so type 3 becomes "3", and makes no
                // optimistic change; a null response is simply ignored.
                mPresenter.likeNewsFeed(bean.id, type + "").observe(NewsHotVideoFragment.this, newsFeedLikeBean -> {
                    if (newsFeedLikeBean == null) return;
                    OperationMessage operationMessage = new OperationMessage();
                    operationMessage.newsFeedId = bean.id;
                    operationMessage.isLike = newsFeedLikeBean.is_like == 1;
                    operationMessage.likeCount = newsFeedLikeBean.likes_count;
                    operationMessage.emoticon_id = newsFeedLikeBean.emoticon_id;
                    operationMessage.commentCount = newsFeedLikeBean.comments_count;
                    operationMessage.shareCount = newsFeedLikeBean.share_count;
                    LiveEventBus.get("event_newsfeed_follow_handle_list").post(operationMessage);
                });
            }

            @Override
            public void onShareClick(NewsFeedAdatperBean bean, int position) {
                // The share callback first broadcasts the returned counts, then opens the system
                // chooser with share_content as plain text.
                mPresenter.newsFeedShare(bean.id).observe(NewsHotVideoFragment.this, newsFeedLikeBean -> {
                    OperationMessage operationMessage = new OperationMessage();
                    operationMessage.newsFeedId = bean.id;
                    operationMessage.isLike = newsFeedLikeBean.is_like == 1;
                    operationMessage.likeCount = newsFeedLikeBean.likes_count;
                    operationMessage.emoticon_id = newsFeedLikeBean.emoticon_id;
                    operationMessage.commentCount = newsFeedLikeBean.comments_count;
                    operationMessage.shareCount = newsFeedLikeBean.share_count;
                    LiveEventBus.get("event_newsfeed_follow_handle_list").post(operationMessage);
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, newsFeedLikeBean.share_content);
                    sendIntent.setType("text/plain");
                    startActivity(Intent.createChooser(sendIntent, "Share Jobs Details to:"));
                });
            }

            @Override
            public void onFollowClick(NewsFeedAdatperBean bean, int position) {
                // follow holds "1" or "0" and is flipped before the request; on failure it is
                // flipped back and the row redrawn with the "allFollow" payload, while on success
                // the broadcast handled in initObserver does the redraw.
                bean.follow = bean.follow.equals("1") ? "0" : "1";
                String memberId = bean.member_id;
                mPresenter.newsFeedFollow(bean.member_id).observe(NewsHotVideoFragment.this, aBoolean -> {
                    if (aBoolean) {
                        OperationMessage operationMessage = new OperationMessage();
                        operationMessage.memberId = memberId;
                        operationMessage.isFollow = bean.follow.equals("1");
                        LiveEventBus.get("event_newsfeed_follow_handle_list").post(operationMessage);
                    } else {
                        bean.follow = bean.follow.equals("1") ? "0" : "1";
                        mAdapter.notifyItemChanged(position, "allFollow");
                    }
                });
            }

            @Override
            public void onAvatarClick(NewsFeedAdatperBean bean, int position) {
                String memberId = bean.member_id;
                // A member id of "0" opens no profile page.
                if (!memberId.equals("0")) {
                    YYRouterService.newsFeedComponentService.startNewsFeedPorfilePageActivity(mActivity, memberId);
                }

            }

            @Override
            public void onGroupClick(NewsFeedAdatperBean bean, int position) {
                // The group screen opens only after the group detail has loaded and is non-null,
                // and it receives that detail object.
                mPresenter.getGroupDetail(bean.group_id).observe(NewsHotVideoFragment.this, (Observer<GroupDetailResponseData>) s -> {
                    if (s != null) {
                        YYRouterService.newsFeedComponentService.startGroupDetailActivity(mActivity, bean.group_id, s);
                    }
                });
            }

            @Override
            public void onNewsClick(NewsFeedAdatperBean bean, int adapterPosition) {
                YYRouterService.newsFeedComponentService.startNewsFeedDetailActivity(mActivity, bean.id, adapterPosition);

            }

            @Override
            public void onReportClick(NewsFeedAdatperBean bean, int adapterPosition) {
                // The report manager is created in init, so this tap works only after init has
                // run.
                NewsFeedReportManager reportManager = NewsHotVideoFragment.getNewsFeedReportManager(NewsHotVideoFragment.this);
                reportManager.showReportPopup(bean.member_id, bean.username, bean.id);
            }

            @Override
            public void onVideoClick(String url, int position) {
                // Clearing mNeedHotVideoList before starting the vertical player stops showData2RV
                // and the "mNewsFeedHotFragment" event from pushing a second one; the player gets
                // a copy of the list and starts at the tapped position.
                FragmentActivity activity = getActivity();
                if (activity instanceof NewsFeedParentActivity) {
                    NewsFeedParentActivity parentActivity = (NewsFeedParentActivity) activity;
                    parentActivity.mNeedHotVideoList = false;
                    List<NewsFeedAdatperBean> adatperBeans = NewsHotVideoFragment.getDatas(NewsHotVideoFragment.this);
                    parentActivity.start(VerticalVideosFragment.newInstance(new ArrayList(adatperBeans), position));
                }

            }
        });
    }

    /**
     * The refresh layout handles only pull-to-refresh, and paging comes from the adapter's
     * load-more; an adapter that already exists is reused, so it keeps pointing at the same mDatas
     * instance.
     */
    private void initRV() {
        mRefreshLayout.setEnableNestedScroll(true);
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setOnRefreshListener(this);

        if (mAdapter == null) {
            mAdapter = new NewsFeedGenericAdapter(mActivity, mDatas,true);
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setItemPrefetchEnabled(true);
        linearLayoutManager.setInitialPrefetchItemCount(4);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // Binding here ties the adapter to this recycler view, which initListener's load-more
        // setup also refers to.
        mAdapter.bindToRecyclerView(mRecyclerView);
    }

    /**
     * 用来刷新视频列表
     */

    private void showData2RV(List<NewsFeedAdatperBean> list) {
        // Runs for every presenter result, whether first load, refresh or page; it always ends the
        // refresh indicator and enables load-more before looking at the data.
        removeAllProgressView();
        mRefreshLayout.finishRefresh(true);
        mAdapter.setEnableLoadMore(true);
        if (!CheckUtil.isEmpty(list)) {
            // Replace mode clears the list and jumps to the top; append mode inserts after the old
            // items, so 10 existing rows plus 5 new ones gives notifyItemRangeInserted(10, 5).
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
            // A null or empty result with no entries in the presenter's mCommentNewsFeedIds clears
            // the list and shows the empty layout; with entries it only marks paging as finished.
            // onRefresh clears those ids first, so an empty refresh shows the empty layout.
            if (CheckUtil.isEmpty(mPresenter.mCommentNewsFeedIds)) {
                mDatas.clear();
                mAdapter.notifyDataSetChanged();
                mAdapter.setEmptyView(com.calderio.componentservice.R.layout.item_empty_runner_v8);
            } else {
                mAdapter.loadMoreEnd();
            }
        }
        // Both flags are reset after every result, so later loads show no preloader and append
        // unless onRefresh switches back to replace mode.
        isNeedShowPreloader = false;
        isNeedCleanAllData = false;
        FragmentActivity hotVideoActivity = getActivity();
        if (hotVideoActivity instanceof NewsFeedParentActivity) {
            NewsFeedParentActivity activity = (NewsFeedParentActivity) hotVideoActivity;
            YYLogUtils.e("isneed:"+ activity.mNeedHotVideoList);
            // The activity flag is cleared before starting so the vertical player opens only once,
            // at position 0, with a copy of the loaded list.
            if (activity.mNeedHotVideoList && !CheckUtil.isEmpty(mDatas)) {
                activity.mNeedHotVideoList = false;
                activity.start(VerticalVideosFragment.newInstance(new ArrayList(mDatas), 0));
            }
        }
    }


    @Override
    public void initObserver() {
        super.initObserver();
        // Both subscriptions are tied to this fragment's lifecycle. The operation manager applies
        // the message to mDatas and reports through LiveData whether anything changed, and only
        // then is the adapter notified.
        LiveEventBus.get("event_newsfeed_follow_handle_list", OperationMessage.class).observe(this, operationMessage -> {
            if (operationMessage == null) return;
            mOperationManager.changeAllDataFollowStatus(operationMessage, mDatas, false).observe(this, success -> {
                if (success) {
                    // memberId is checked before newsFeedId: follow messages redraw every row with
                    // "allFollow", post messages with "abcd", and a message with isDelete set
                    // redraws the whole list instead.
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
        });
        // Same hand-off to the vertical player as in showData2RV, but this one also requires the
        // parent to be a NewsFeedHotFragment on mCurPage 1.
        LiveEventBus.get("mNewsFeedHotFragment", Boolean.class).observe(this, aBoolean -> {
            if (aBoolean){
                FragmentActivity hotVideoActivity = getActivity();
                Fragment parentFragment = getParentFragment();
                if (hotVideoActivity instanceof NewsFeedParentActivity && parentFragment instanceof NewsFeedHotFragment){
                    NewsFeedParentActivity activity = (NewsFeedParentActivity) hotVideoActivity;
                    if (activity.mNeedHotVideoList && !CheckUtil.isEmpty(mDatas) && ((NewsFeedHotFragment)parentFragment).mCurPage ==1){
                        activity.mNeedHotVideoList = false;
                        activity.start(VerticalVideosFragment.newInstance(new ArrayList(mDatas), 0));
                    }

                }
            }

        });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_news_feed_following;
    }

    @Override
    public void init(View view) {
        // Order matters here: the arguments and views come first, initRV creates mAdapter, then
        // initListener uses it, and the report manager is registered as a lifecycle observer last.
        mOperationManager = NewsOperationManager.get();
        Bundle bundle = getArguments();
        mSort = bundle.getString("sort");
        mResourceType = bundle.getString("resourceType");
        mRefreshLayout = view.findViewById(R.id.refresh_layout);
        mRecyclerView = view.findViewById(R.id.recycler_view);
        initRV();
        initListener();
        // The cast requires the host activity to be a SupportActivity.
        mNewsFeedReportManager = new NewsFeedReportManager(((SupportActivity) getActivity()));
        getLifecycle().addObserver(mNewsFeedReportManager);
    }

    @Override
    public void initData() {
        super.initData();
        // Nothing loads until the base class supplies a presenter. Each call observes a new
        // LiveData, and showData2RV reads the paging flags when the result arrives, not when the
        // request was made.
        if (mPresenter == null) return;
        mPresenter.getAllNewsFeed(mSort, null, null, mResourceType).observe(this, newsFeedAdatperBeans -> {
            showData2RV(newsFeedAdatperBeans);
        });
    }

    @Override
    public void showStateLoading(String msg) {
        // After the first result has been shown, later loads show no full loader, and only the
        // refresh header or load-more footer indicates progress.
        if (isNeedShowPreloader) {
            showLodading();
        }
    }


    @Override
    public int setPlaceholderViewRes() {
        return R.layout.layout_placeholder_newsfeed_hot;
    }


    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Refresh switches to replace mode, ends and disables any load-more under way until the
        // result arrives, and clears mCommentNewsFeedIds so that an empty result shows the empty
        // layout.
        isNeedCleanAllData = true;
        isNeedFirstVideoLoaded = true;
        mAdapter.loadMoreComplete();
        mAdapter.setEnableLoadMore(false);
        mPresenter.mCommentNewsFeedIds.clear();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The operation manager's task is stopped when the fragment is destroyed.
        mOperationManager.destoryTask();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback is handed to Jzvd's pause handling whenever the fragment leaves the foreground.
        Jzvd.goOnPlayOnPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The resume runs through the same auto-play path used after scrolling, after an 800 ms
        // delay, and only while isNeedFirstVideoLoaded is false.
        if (!isNeedFirstVideoLoaded) {
            //开始延迟
            mRecyclerView.postDelayed(() -> {
                if (mAutoPlayScrollListener != null) {
                    LogUtil.e("继续播放");
                    AutoPlayScrollListener.startAutoPlay(mAutoPlayScrollListener, mRecyclerView, AutoPlayScrollListener.VideoTagEnum.TAG_AUTO_PLAY_VIDEO);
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

    /**
     * Keeps the visible row range up to date during each scroll and starts a video once scrolling
     * stops; the outer fragment calls it again through startAutoPlay.
     */
    public static class AutoPlayScrollListener extends RecyclerView.OnScrollListener {
        private int firstVisibleItem = 0;
        private int lastVisibleItem  = 0;
        /**
         * Defaults to 3 so auto-play checks three children before any scroll event has computed
         * the real count.
         */
        private int visibleCount     = 3;

        public enum VideoTagEnum {
            TAG_AUTO_PLAY_VIDEO, TAG_PAUSE_VIDEO
        }

        /**
         * The private constructor and the static startAutoPlay mean only the enclosing fragment
         * creates this listener and reaches autoPlayVideo.
         */
        private AutoPlayScrollListener() {
        }

        public static void startAutoPlay(AutoPlayScrollListener autoPlayScrollListener, RecyclerView recyclerView, VideoTagEnum autoPlayVideo) {
            autoPlayScrollListener.autoPlayVideo(recyclerView, autoPlayVideo);
        }

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Only the idle state triggers playback, so nothing starts while the list is being
            // dragged or is still flinging.
            switch (newState) {
                case RecyclerView.SCROLL_STATE_IDLE:  //0拖动停止
                    autoPlayVideo(recyclerView, VideoTagEnum.TAG_AUTO_PLAY_VIDEO);
                    break;
                case RecyclerView.SCROLL_STATE_DRAGGING:  //1正在被外部拖拽
                case RecyclerView.SCROLL_STATE_SETTLING:  //2惯性滑行
                default:
                    break;
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // Rows 2 to 4 visible give 4 - 2 + 1 = 3.
                visibleCount = lastVisibleItem - firstVisibleItem + 1;
            }
        }

        private void autoPlayVideo(RecyclerView recyclerView, VideoTagEnum tagEnum) {
            // The loop indexes attached child views, not adapter positions, and handles only the
            // first fully visible player. visibleCount starts at 3 and is recomputed on each
            // scroll; for example, rows 5 to 7 visible give 7 - 5 + 1 = 3, so children 0 to 2 are
            // checked.
            for (int i = 0; i < visibleCount; i++) {
                if (recyclerView == null || recyclerView.getChildAt(i) == null || recyclerView
                        .getChildAt(i).findViewById(R.id.jz_video) == null) {
                    continue;
                }
                Jzvd jzvd = recyclerView.getChildAt(i).findViewById(R.id.jz_video);
                Rect rect = new Rect();
                jzvd.getLocalVisibleRect(rect);
                int videoHeight = jzvd.getHeight();
                // A player counts as fully visible only when its visible rect runs from 0 to its
                // full height; a 600 px player with 100 px cut off at the top has rect.top 100 and
                // is skipped.
                if (rect.top == 0 && rect.bottom == videoHeight) {
                    handleVideo(tagEnum, jzvd);
                    break;
                }
            }
        }

        private void handleVideo(VideoTagEnum tag, Jzvd jzvd) {
            // Auto-play starts the player unless its state is 4 and records a tracker action named
            // with the default URL; the pause tag clicks the start button unless the state is 5.
            if (tag == VideoTagEnum.TAG_AUTO_PLAY_VIDEO) {
                if (jzvd.state != 4) {
                    jzvd.startVideo();
                    YYRouterService.trackerService.initSelf(CommUtils.getContext()).sendActionTracker("NewsFeed_View_Video_URL_" + jzvd.jzDataSource.urlsMap.get("URL_KEY_DEFAULT").toString());

                }
            } else if (tag == VideoTagEnum.TAG_PAUSE_VIDEO) {
                if (jzvd.state != 5) {
                    jzvd.startButton.performClick();
                }
            }
        }
    }

    /**
     * Does nothing before init has found the views; otherwise it jumps to the top and starts the
     * refresh layout's automatic refresh, which goes through onRefresh.
     */
    public void scrollTopRefresh() {
        if (mRecyclerView != null && mRefreshLayout != null) {
            mRecyclerView.scrollToPosition(0);
            mRefreshLayout.autoRefresh();
        }
    }
}
