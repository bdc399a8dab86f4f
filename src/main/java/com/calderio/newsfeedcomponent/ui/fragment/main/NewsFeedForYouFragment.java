/*
 * Shows a personalised news feed in a RecyclerView inside a pull-to-refresh layout, loads pages of
 * posts through a presenter, and auto-plays the first fully visible video. Every fetch goes
 * through initData to the presenter, which answers through RequestBefore, onAllNewsFeedSuccess or
 * RequestFailed; the isNeedCleanAllData flag set by onRefresh or onLoadMoreRequested decides
 * whether results replace or extend the shared list. Row actions (like, follow, comment, share,
 * vote) change the row's bean first, then confirm with the presenter. Confirmed changes are
 * broadcast on the "event_newsfeed_follow_handle_list" bus, which initObserver consumes to update
 * matching rows. initListener uses the adapter and RecyclerView created in initViews, so initViews
 * must run before init.
 */
package com.calderio.newsfeedcomponent.ui.fragment.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;

import com.android.basiclib.base.BasicFragment;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cjt2325.cameralibrary.util.LogUtil;
import com.cjt2325.cameralibrary.video.PreviewVideoActivity;
import com.calderio.componentservice.commBean.OperationMessage;
import com.calderio.componentservice.utils.ReviewDialogUitls;
import com.calderio.newsfeedcomponent.R;
import com.calderio.newsfeedcomponent.adapter.NewsFeedForYouAdapter;
import com.calderio.newsfeedcomponent.bean.LikeCommentBean;
import com.calderio.newsfeedcomponent.bean.NewsFeedAdatperBean;
import com.calderio.newsfeedcomponent.bean.response.NewsFeedLikeBean;
import com.calderio.newsfeedcomponent.mvp.presenter.NewsFeedForYouPresenter;
import com.calderio.newsfeedcomponent.mvp.view.INewsFeedView;
import com.calderio.newsfeedcomponent.utils.NewsFeedLikeAnimUtils;
import com.calderio.newsfeedcomponent.utils.NewsFeedReportManager;
import com.calderio.newsfeedcomponent.utils.NewsOperationManager;
import com.calderio.newsfeedcomponent.widget.ReviewDialog;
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
 * Serves as its own refresh listener, presenter view and adapter load-more listener, so the
 * presenter and both widgets report back into the same instance fields.
 */
public class NewsFeedForYouFragment extends BasicFragment<NewsFeedForYouPresenter> implements OnRefreshListener, INewsFeedView, BaseQuickAdapter.RequestLoadMoreListener {

    private RecyclerView mRvNewsFeed;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * Empty-state panel, shown when a replacing load fails or returns no posts and the presenter
     * holds no comment ids.
     */
    private ConstraintLayout mTvEmptyState;

    private AutoPlayScrollListener mAutoPlayScrollListener;

    private NewsFeedForYouAdapter mNewsFeedAdapter;
    /**
     * Backing list handed by reference to the adapter in initViews; every change to it is followed
     * by a notify call, and the positions passed to the row callbacks index into it.
     */
    private List<NewsFeedAdatperBean> mNewsFeedAdatperBeans = new ArrayList<>();

    /**
     * Loading overlay shown by RequestBefore; its children are removed after the first successful
     * load.
     */
    private FrameLayout mLoadingProgressLayout;

    /**
     * True only until the first success, so only the first request hides the list behind the
     * overlay.
     */
    private boolean isNeedShowPreloader = true;
    /**
     * Chooses replace or append in onAllNewsFeedSuccess, and empty view or footer failure in
     * RequestFailed; onRefresh sets it true, while onLoadMoreRequested and every success set it
     * false.
     */
    private boolean isNeedCleanAllData = true;
    private boolean isNewsFeedSearch = true;
    private NewsOperationManager mOperationManager;
    private NewsFeedReportManager mNewsFeedReportManager;
    /**
     * True until the first auto-play after a fresh load; onResume resumes playback only once it is
     * false, and onRefresh sets it back to true so the new first page auto-plays.
     */
    private boolean isNeedFirstVideoLoaded = true;

    /**
     * Attaches an empty Bundle, so the fragment always has an arguments object even though no
     * values are passed.
     */
    public static NewsFeedForYouFragment newInstance() {
        NewsFeedForYouFragment fragment = new NewsFeedForYouFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_news_feed_for_you;
    }

    /**
     * Takes the shared operation manager, starts the first load and registers the row listeners.
     * The host activity is cast to SupportActivity, so the fragment must be hosted by one, and the
     * report manager follows this fragment's lifecycle.
     */
    @Override
    public void init() {
        mOperationManager = NewsOperationManager.get();
        initData();
        initListener();
        mNewsFeedReportManager = new NewsFeedReportManager((SupportActivity) getActivity());
        getLifecycle().addObserver(mNewsFeedReportManager);
    }

    /**
     * Creates the presenter lazily if it is still null. Both the first load and load-more come
     * through here.
     */
    private void initData() {
        if (mPresenter == null) {
            mPresenter = createPresenters();
        }
        mPresenter.getAllNewsFeedForYou();
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        // Each callback receives the row's bean and its adapter position in mNewsFeedAdatperBeans.
        mNewsFeedAdapter.setOnNewsClickListener(new NewsFeedForYouAdapter.OnNewsClickListener() {
            @Override
            public void onNewsClick(NewsFeedAdatperBean newsFeedAdatperBean, int position) {
                YYRouterService.newsFeedComponentService.startNewsFeedDetailActivity(mActivity, newsFeedAdatperBean.id, position);
            }

            @Override
            public void onLikeClick(NewsFeedAdatperBean newsFeedAdatperBean, int position, ImageView imageView) {
                if (!CheckUtil.isEmpty(newsFeedAdatperBean.likes)) {
                    newsFeedAdatperBean.likes = null;
                    newsFeedAdatperBean.likeNum--;
                    getNewsFeedAdapter(NewsFeedForYouFragment.this).notifyItemChanged(position,"abcd");
                } else {
                    List<NewsFeedAdatperBean.LikeBean> likeBeanList = new ArrayList<>();
                    NewsFeedAdatperBean.LikeBean likeBean = new NewsFeedAdatperBean.LikeBean();
                    likeBean.emoticon_id = 0;
                    likeBeanList.add(likeBean);
                    newsFeedAdatperBean.likes = likeBeanList;
                    newsFeedAdatperBean.likeNum++;
                    getNewsFeedAdapter(NewsFeedForYouFragment.this).notifyItemChanged(position,"abcd");
                    NewsFeedLikeAnimUtils.getInstance().likeAnim(imageView);
                }
                if (mPresenter == null) {
                    mPresenter = createPresenters();
                }
                mPresenter.likeNewsFeed(newsFeedAdatperBean.id, "")
                        .observe(NewsFeedForYouFragment.this, newsFeedLikeBean -> {
                            if (newsFeedLikeBean != null) {
                                OperationMessage operationMessage = new OperationMessage();
                                operationMessage.newsFeedId = newsFeedAdatperBean.id;
                                operationMessage.isLike = newsFeedLikeBean.is_like == 1;
                                operationMessage.likeCount = newsFeedLikeBean.likes_count;
                                operationMessage.emoticon_id = newsFeedLikeBean.emoticon_id;
                                operationMessage.commentCount = newsFeedLikeBean.comments_count;
                                operationMessage.shareCount = newsFeedLikeBean.share_count;
                                LiveEventBus.get("event_newsfeed_follow_handle_list").post(operationMessage);
                            }else{
                                if (!CheckUtil.isEmpty(newsFeedAdatperBean.likes)) {
                                    newsFeedAdatperBean.likes = null;
                                    newsFeedAdatperBean.likeNum--;
                                } else {
                                    List<NewsFeedAdatperBean.LikeBean> likeBeanList1 = new ArrayList<>();
                                    NewsFeedAdatperBean.LikeBean likeBean1 = new NewsFeedAdatperBean.LikeBean();
                                    likeBean1.emoticon_id = 0;
                                    likeBeanList1.add(likeBean1);
                                    newsFeedAdatperBean.likes = likeBeanList1;
                                    newsFeedAdatperBean.likeNum++;
                                }
                                getNewsFeedAdapter(NewsFeedForYouFragment.this).notifyItemChanged(position,"abcd");
                            }
                        });
            }

            @Override
            public void onLikeLongClick(NewsFeedAdatperBean newsFeedAdatperBean, int position, int reactionId) {
                if (mPresenter == null) {
                    mPresenter = createPresenters();
                }
                mPresenter.likeNewsFeed(newsFeedAdatperBean.id, reactionId + "")
                        .observe(NewsFeedForYouFragment.this, newsFeedLikeBean -> {
                            if (newsFeedLikeBean != null) {
                                OperationMessage operationMessage = new OperationMessage();
                                operationMessage.newsFeedId = newsFeedAdatperBean.id;
                                operationMessage.isLike = newsFeedLikeBean.is_like == 1;
                                operationMessage.likeCount = newsFeedLikeBean.likes_count;
                                operationMessage.emoticon_id = newsFeedLikeBean.emoticon_id;
                                operationMessage.commentCount = newsFeedLikeBean.comments_count;
                                operationMessage.shareCount = newsFeedLikeBean.share_count;
                                LiveEventBus.get("event_newsfeed_follow_handle_list").post(operationMessage);
                            }
                        });
            }

            @Override
            public void onGroupClick(NewsFeedAdatperBean newsFeedAdatperBean, int position) {
                // Opens the group page only after a non-null group detail arrives, and passes that
                // detail on to it.
                mPresenter.getGroupDetail(newsFeedAdatperBean.group_id)
                        .observe(NewsFeedForYouFragment.this, groupDetailResponseData -> {
                            if (groupDetailResponseData != null) {
                                YYRouterService.newsFeedComponentService.startGroupDetailActivity(mActivity, newsFeedAdatperBean.group_id, groupDetailResponseData);
                            }
                        });
            }

            @Override
            public void onFollowClick(NewsFeedAdatperBean newsFeedAdatperBean, int position) {
                // Flips the follow flag before the request: "1" becomes "0", and any other value
                // becomes "1". The member id is captured first for use in the async result.
                newsFeedAdatperBean.follow = newsFeedAdatperBean.follow.equals("1") ? "0" : "1";
                String mMemberId = newsFeedAdatperBean.member_id;
                mPresenter.newsFeedFollow(newsFeedAdatperBean.member_id)
                        .observe(NewsFeedForYouFragment.this, aBoolean -> {
                            // Success broadcasts the member and the new state so initObserver can
                            // update every row by that member. A false or null result flips the
                            // flag back and rebinds only this row with the "allFollow" payload.
                            if (aBoolean != null && aBoolean) {
                                OperationMessage operationMessage = new OperationMessage();
                                operationMessage.memberId = mMemberId;
                                operationMessage.isFollow = newsFeedAdatperBean.follow.equals("1");
                                LiveEventBus.get("event_newsfeed_follow_handle_list").post(operationMessage);
                            } else {
                                newsFeedAdatperBean.follow = newsFeedAdatperBean.follow.equals("1") ? "0" : "1";
                                getNewsFeedAdapter(NewsFeedForYouFragment.this).notifyItemChanged(position, "allFollow");
                            }
                        });
            }

            @Override
            public void onReportClick(NewsFeedAdatperBean newsFeedAdatperBean, int position) {
                // Delegates to the report manager, which was built with the host activity in init.
                getNewsFeedReportManager(NewsFeedForYouFragment.this).showReportPopup(newsFeedAdatperBean.member_id, newsFeedAdatperBean.username, newsFeedAdatperBean.id);
            }

            @Override
            public void onAvatarClick(NewsFeedAdatperBean newsFeedAdatperBean, int position) {
                String memberId = newsFeedAdatperBean.member_id;
                // A member id of "0" opens no profile page.
                if (!memberId.equals("0")) {
                    YYRouterService.newsFeedComponentService.startNewsFeedPorfilePageActivity(mActivity, memberId);
                }
            }

            @Override
            public void onShareClick(NewsFeedAdatperBean newsFeedAdatperBean, int position) {
                // The server response drives two things: its counts are broadcast to update the
                // lists, and its share_content is sent as plain text through the system chooser.
                mPresenter.newsFeedShare(newsFeedAdatperBean.id)
                        .observe(NewsFeedForYouFragment.this, newsFeedShareBean -> {
                            OperationMessage operationMessage = new OperationMessage();
                            operationMessage.newsFeedId = newsFeedAdatperBean.id;
                            operationMessage.isLike = newsFeedShareBean.is_like == 1;
                            operationMessage.likeCount = newsFeedShareBean.likes_count;
                            operationMessage.emoticon_id = newsFeedShareBean.emoticon_id;
                            operationMessage.commentCount = newsFeedShareBean.comments_count;
                            operationMessage.shareCount = newsFeedShareBean.share_count;
                            LiveEventBus.get("event_newsfeed_follow_handle_list").post(operationMessage);

                            Intent shareIntent = new Intent();
                            shareIntent.setAction(Intent.ACTION_SEND);
                            shareIntent.putExtra(Intent.EXTRA_TEXT, newsFeedShareBean.share_content);
                            shareIntent.setType("text/plain");
                            startActivity(Intent.createChooser(shareIntent, "Share Jobs Details to:"));
                        });
            }

            @Override
            public void onCommentClick(NewsFeedAdatperBean newsFeedAdatperBean, int position) {
                // Posts that already have comments open the detail page. Posts with none get an
                // inline comment dialog chosen by the host activity's simple class name:
                // MalayMainActivity gets the local ReviewDialog, and every other host gets the
                // shared ReviewDialogUitls dialog. Both dialogs pass the text to commentPublish.
                if (newsFeedAdatperBean.commentNum > 0) {
                    YYRouterService.newsFeedComponentService.startNewsFeedDetailActivity(mActivity, newsFeedAdatperBean.id, position);
                } else {
                    FragmentActivity fragmentActivity = requireActivity();
                    String actName = fragmentActivity.getClass().getSimpleName();
                    if (!actName.equals("MalayMainActivity")) {
                        ReviewDialogUitls.getInstance()
                                .showReviewDialog(fragmentActivity, s -> commentPublish(newsFeedAdatperBean, position, s));
                    } else {
                        ReviewDialog reviewDialog = new ReviewDialog(fragmentActivity, null, null);
                        // Only the first of the two callback strings is used as the comment text.
                        reviewDialog.SetOnPublishReviewListener((s, s1) -> commentPublish(newsFeedAdatperBean, position, s));
                        reviewDialog.show();
                    }
                }
            }

            @Override
            public void onVideoClick(String url, int position) {
                PreviewVideoActivity.startInstance(mActivity, url);
            }

            @Override
            public void onVoteItemClick(NewsFeedAdatperBean newsFeedAdatperBean, NewsFeedAdatperBean.OptionBean optionBean, int position) {
                if (mPresenter == null) {
                    mPresenter = createPresenters();
                }
                // The bean, option and position are passed along so a failed vote can be rolled
                // back through onVoteChooseFailed on the same objects.
                mPresenter.chooseVoteOption(optionBean.optionId, newsFeedAdatperBean, optionBean, position);
            }
        });

        // When a row holding the currently playing player leaves the window, all videos are
        // released unless the current player's screen field equals 1.
        mRvNewsFeed.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
                Jzvd jzVideo = view.findViewById(R.id.jz_video);
                // The detached row is matched to the current player by URL, because recycled row
                // views need not hold the player that is playing.
                if (jzVideo != null && Jzvd.CURRENT_JZVD != null && jzVideo.jzDataSource.containsTheUrl(Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl())) {
                    if (Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.screen != 1) {
                        Jzvd.releaseAllVideos();
                    }
                }
            }
        });
        // Kept in a field so onResume and onAllNewsFeedSuccess can trigger auto-play outside
        // scroll events.
        mAutoPlayScrollListener = new AutoPlayScrollListener();
        mRvNewsFeed.addOnScrollListener(mAutoPlayScrollListener);

        // Load-more stays off until onAllNewsFeedSuccess enables it, so no page request is sent
        // before the first page arrives. A preload number of 4 asks for the next page while four
        // rows remain.
        mNewsFeedAdapter.setEnableLoadMore(false);
        mNewsFeedAdapter.setPreLoadNumber(4);
        mNewsFeedAdapter.setOnLoadMoreListener(this, mRvNewsFeed);
    }

    /**
     * Static accessor for the given fragment's adapter; the listeners call it with
     * NewsFeedForYouFragment.this.
     */
    public static NewsFeedForYouAdapter getNewsFeedAdapter(NewsFeedForYouFragment fragment){
        return fragment.mNewsFeedAdapter;
    }

    /**
     * Static accessor for the given fragment's report manager, used by onReportClick.
     */
    public static NewsFeedReportManager getNewsFeedReportManager(NewsFeedForYouFragment fragment){
        return fragment.mNewsFeedReportManager;
    }

    /**
     * Static entry point that forwards to the given fragment's private commentPublish.
     */
    public static void delegateCommentPublish(NewsFeedForYouFragment fragment, NewsFeedAdatperBean newsFeedAdatperBean,int position,String s){
        fragment.commentPublish(newsFeedAdatperBean,position,s);
    }

    /**
     * Marks the request as an append, so a success adds rows after the current ones and a failure
     * marks the footer failed instead of showing the empty view.
     */
    @Override
    public void onLoadMoreRequested() {
        isNeedCleanAllData = false;
        initData();
    }

    /**
     * Sends the comment and sets commentNum to 1 at once. This is reached from onCommentClick only
     * when the count was 0, so 1 is the new count. commentNewsFeedSuccess later broadcasts it, and
     * commentNewsFeedFailed takes it back from 1 to 0.
     */
    private void commentPublish(NewsFeedAdatperBean newsFeedAdatperBean, int position, String s) {
        if (mPresenter == null) {
            mPresenter = createPresenters();
        }
        mPresenter.commentNewsFeed(newsFeedAdatperBean.id, s, position);
        newsFeedAdatperBean.commentNum = 1;
        mNewsFeedAdapter.notifyItemChanged(position,"abcd");
    }

    /**
     * Finds the views and builds the adapter only once, thanks to the null check, so a recreated
     * view reuses the same adapter and list. The adapter is then bound to the RecyclerView, which
     * prefetches four rows.
     */
    @Override
    public void initViews(View view) {
        mRvNewsFeed = (RecyclerView) view.findViewById(R.id.rv_news_feed);
        mRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refresh_layout);
        mTvEmptyState = (ConstraintLayout) view.findViewById(R.id.cl_empty_view);
        mLoadingProgressLayout = (FrameLayout) view.findViewById(R.id.loading_progress_bg);

        mRefreshLayout.setEnableNestedScroll(true);
        // The refresh layout's own load-more is turned off, because paging runs through the
        // adapter's load-more.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setOnRefreshListener(this);
        if (mNewsFeedAdapter == null) {
            mNewsFeedAdapter = new NewsFeedForYouAdapter(mActivity, mNewsFeedAdatperBeans);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setItemPrefetchEnabled(true);
        layoutManager.setInitialPrefetchItemCount(4);
        mRvNewsFeed.setLayoutManager(layoutManager);
        mNewsFeedAdapter.bindToRecyclerView(mRvNewsFeed);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Once the first auto-play has happened, coming back to the fragment re-runs auto-play 800
        // ms later through a post on the RecyclerView.
        if (!isNeedFirstVideoLoaded) {
            mRvNewsFeed.postDelayed(() -> {
                if (mAutoPlayScrollListener != null) {
                    LogUtil.e("继续播放");
                    AutoPlayScrollListener.autoPlay(mAutoPlayScrollListener, mRvNewsFeed, AutoPlayScrollListener.VideoTagEnum.TAG_AUTO_PLAY_VIDEO);
                }
            }, 800);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the current player while the fragment is not in the foreground.
        Jzvd.goOnPlayOnPause();
    }


    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void initObserver() {
        // Each subscription is bound to this fragment's lifecycle.
        LiveEventBus.get("event_newsfeed_follow_handle_list", OperationMessage.class)
                .observe(this, operationMessage -> {
                    if (operationMessage == null) return;
                    // The operation manager applies the message to mNewsFeedAdatperBeans and
                    // reports whether anything changed. Only a true result refreshes the list. A
                    // member message is checked first and rebinds every row with "allFollow", and
                    // a post message rebinds with "abcd". A delete message does a full refresh
                    // instead, and a message with neither id changes nothing.
                    mOperationManager.changeAllDataFollowStatus(operationMessage, mNewsFeedAdatperBeans, false)
                            .observe(this, aBoolean -> {
                                if (aBoolean) {
                                    if (!CheckUtil.isEmpty(operationMessage.memberId)) {
                                        if (operationMessage.isDelete) {
                                            mNewsFeedAdapter.notifyDataSetChanged();
                                        } else {
                                            mNewsFeedAdapter.notifyItemRangeChanged(0, mNewsFeedAdatperBeans.size(), "allFollow");
                                        }
                                    } else if (!CheckUtil.isEmpty(operationMessage.newsFeedId)) {
                                        if (operationMessage.isDelete) {
                                            mNewsFeedAdapter.notifyDataSetChanged();
                                        }else{
                                            mNewsFeedAdapter.notifyItemRangeChanged(0, mNewsFeedAdatperBeans.size(), "abcd");
                                        }
                                    }
                                }
                            });
                });

        // Carries the latest like and comment counts for one row position; a null event or
        // position -1 is ignored.
        LiveEventBus.get("2013", LikeCommentBean.class)
                .observe(this, likeCommentBean -> {
                    if (likeCommentBean == null) {
                        return;
                    }
                    int newsCommentNum = likeCommentBean.commentNum;
                    int likesCount = likeCommentBean.likesNum;
                    int position = likeCommentBean.position;
                    if (position == -1) {return;}
                    // The position indexes the list directly, so it must be within its current
                    // size.
                    NewsFeedAdatperBean newsBean = mNewsFeedAdatperBeans.get(position);
                    // The like state is worked out from the count change: a lower count clears
                    // likes, a higher count sets a single LikeBean, and an equal count keeps the
                    // current likes. For example, local 5 and incoming 6 marks the row liked with
                    // likeNum 6.
                    if (newsBean.likeNum > likesCount) {
                        if (newsBean.likes != null) {
                            newsBean.likes.clear();
                        }
                        newsBean.likes = null;
                    }else if (newsBean.likeNum < likesCount){
                        List<NewsFeedAdatperBean.LikeBean> likeBeanList = new ArrayList<>();
                        NewsFeedAdatperBean.LikeBean likeBean = new NewsFeedAdatperBean.LikeBean();
                        likeBeanList.add(likeBean);
                        newsBean.likes = likeBeanList;
                    }
                    newsBean.likeNum = likesCount;
                    newsBean.commentNum = newsCommentNum;
                    Log.e("收到消息","赋值完成,准备刷新item");
                    mNewsFeedAdapter.notifyItemChanged(position,"abcd");
                });

        // Only a true value scrolls to the top and refreshes; false and null are ignored.
        LiveEventBus.get("2014", Boolean.class)
                .observe(this, aBoolean -> {
                    if (aBoolean == null) return;
                    if (aBoolean) {
                        scrollTopRefresh();
                    }
                });
    }

    @Override
    public NewsFeedForYouPresenter createPresenters() {
        return new NewsFeedForYouPresenter(this);
    }

    /**
     * Returns to replace mode and re-arms first-video auto-play. It closes any pending load-more
     * and disables it until the next success, then fetches and posts true on "2019".
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        isNeedCleanAllData = true;
        isNeedFirstVideoLoaded = true;
        mNewsFeedAdapter.loadMoreComplete();
        mNewsFeedAdapter.setEnableLoadMore(false);
        // onAllNewsFeedSuccess uses this set to tell an empty feed from the end of paging, so
        // clearing it makes an empty first page show the empty view.
        mPresenter.mCommentNewsFeedIds.clear();
        initData();
        LiveEventBus.get("2019", Boolean.class).post(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the operation manager's tasks and releases every video player when the fragment is
        // destroyed.
        mOperationManager.destoryTask();
        Jzvd.releaseAllVideos();
    }

    /**
     * Only the first request swaps the list for the loading overlay; later requests keep the list
     * visible under the refresh header or footer.
     */
    @Override
    public void RequestBefore() {
        if (isNeedShowPreloader) {
            mLoadingProgressLayout.setVisibility(View.VISIBLE);
            mRvNewsFeed.setVisibility(View.GONE);
            mTvEmptyState.setVisibility(View.GONE);
        }
    }

    /**
     * A failed replace shows the empty view in place of the list, while a failed append only marks
     * the load-more footer as failed. The refresh animation ends as failed either way.
     */
    @Override
    public void RequestFailed(String errorMsg) {
        isNewsFeedSearch = true;
        mLoadingProgressLayout.setVisibility(View.GONE);
        if (isNeedCleanAllData) {
            mRvNewsFeed.setVisibility(View.GONE);
            mTvEmptyState.setVisibility(View.VISIBLE);
        } else {
            mNewsFeedAdapter.loadMoreFail();
        }
        mRefreshLayout.finishRefresh(false);
    }

    @Override
    public void onAllNewsFeedSuccess(List<NewsFeedAdatperBean> newsFeedAdatperBeans) {
        isNewsFeedSearch = true;
        // The overlay's children are removed as well as hidden once data arrives.
        if (mLoadingProgressLayout.getChildCount() > 0) {
            mLoadingProgressLayout.removeAllViews();
        }
        mLoadingProgressLayout.setVisibility(View.GONE);
        mTvEmptyState.setVisibility(View.GONE);
        mRvNewsFeed.setVisibility(View.VISIBLE);
        mRefreshLayout.finishRefresh(true);
        mNewsFeedAdapter.setEnableLoadMore(true);

        if (!CheckUtil.isEmpty(newsFeedAdatperBeans)) {
            // Replace mode swaps the whole list, notifies everything and jumps to the first row.
            if (isNeedCleanAllData) {
                mNewsFeedAdatperBeans.clear();
                mNewsFeedAdatperBeans.addAll(newsFeedAdatperBeans);
                mNewsFeedAdapter.notifyDataSetChanged();
                if (mNewsFeedAdatperBeans.size() > 0) {
                    mRvNewsFeed.scrollToPosition(0);
                }
            } else {
                //上拉分页只做数据拼接操作
                mNewsFeedAdatperBeans.addAll(newsFeedAdatperBeans);
                // The inserted range starts at the old size; for example, 10 rows plus a page of 5
                // gives 15 - 5 = 10 as the start and 5 as the count.
                mNewsFeedAdapter.notifyItemRangeInserted(mNewsFeedAdatperBeans.size() - newsFeedAdatperBeans.size(), newsFeedAdatperBeans.size());
                mNewsFeedAdapter.loadMoreComplete();
            }
        } else {
            // For an empty page, no stored comment ids means the feed itself is empty, so the
            // empty view is shown. Otherwise the adapter shows its end footer and stops asking for
            // pages.
            if (CheckUtil.isEmpty(mPresenter.mCommentNewsFeedIds)) {
                mNewsFeedAdatperBeans.clear();
                mNewsFeedAdapter.notifyDataSetChanged();
                mLoadingProgressLayout.setVisibility(View.GONE);
                mRvNewsFeed.setVisibility(View.GONE);
                mTvEmptyState.setVisibility(View.VISIBLE);
            } else {
                mNewsFeedAdapter.loadMoreEnd();
            }
        }
        // After any success, later requests neither show the overlay nor replace data until
        // onRefresh sets the flag again.
        isNeedShowPreloader = false;
        isNeedCleanAllData = false;
        // 250 ms later, the first fully visible video plays once. The flag then stops repeats
        // until the next refresh.
        mRvNewsFeed.postDelayed(() -> {
            if (mAutoPlayScrollListener != null && isNeedFirstVideoLoaded) {
                //自动播放第一个
                AutoPlayScrollListener.autoPlay(mAutoPlayScrollListener, mRvNewsFeed, AutoPlayScrollListener.VideoTagEnum.TAG_AUTO_PLAY_VIDEO);
                isNeedFirstVideoLoaded = false;
            }
        }, 250);
    }

    @Override
    public void TokenOrNetWorkError() {
        // Only ends the refresh animation as failed; the loading overlay and list visibility are
        // left unchanged.
        mRefreshLayout.finishRefresh(false);
    }

    /**
     * Builds the broadcast from the row's local state rather than a server response. A non-empty
     * likes list reports liked with its first emoticon_id, and an empty one reports 0.
     */
    @Override
    public void commentNewsFeedSuccess(int position) {
        NewsFeedAdatperBean newsFeedAdatperBean = mNewsFeedAdatperBeans.get(position);
        OperationMessage operationMessage = new OperationMessage();
        operationMessage.newsFeedId = newsFeedAdatperBean.id;
        operationMessage.isLike = !CheckUtil.isEmpty(newsFeedAdatperBean.likes);
        operationMessage.likeCount = newsFeedAdatperBean.likeNum;
        operationMessage.emoticon_id = !CheckUtil.isEmpty(newsFeedAdatperBean.likes) ? newsFeedAdatperBean.likes.get(0).emoticon_id : 0;
        operationMessage.commentCount = newsFeedAdatperBean.commentNum;
        operationMessage.shareCount = newsFeedAdatperBean.share_count;
        LiveEventBus.get("event_newsfeed_follow_handle_list").post(operationMessage);
    }

    @Override
    public void commentNewsFeedFailed(int position) {
        // Undoes the count set by commentPublish by one, for example from 1 back to 0.
        mNewsFeedAdatperBeans.get(position).commentNum--;
        mNewsFeedAdapter.notifyItemChanged(position,"abcd");
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // A regained connection refreshes only a visible fragment; hidden fragments and
        // disconnects do nothing.
        if (!isHidden()) {
            if (isConnected) {
                scrollTopRefresh();
            }
        }
    }


    /**
     * The null checks cover calls made before initViews has run. autoRefresh starts the refresh
     * layout's refresh, which reaches onRefresh through the listener set in initViews.
     */
    public void scrollTopRefresh() {
        if (mRvNewsFeed != null && mRefreshLayout != null) {
            mRvNewsFeed.scrollToPosition(0);
            mRefreshLayout.autoRefresh();
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Posts false on "2017" each time the fragment is created.
        LiveEventBus.get("2017", Boolean.class).post(false);
    }

    @Override
    public void onVoteChooseSuccess() {
        ToastUtils.get().showSuccessText(mActivity,"Thank you!");
    }

    @Override
    public void onVoteChooseFailed(NewsFeedAdatperBean newsFeedAdatperBean, NewsFeedAdatperBean.OptionBean optionBean, int position) {
        ToastUtils.get().makeText(mActivity,"The vote failed.");
        optionBean.votes.clear();
        optionBean.votes = null;
        newsFeedAdatperBean.myIsMyOptionSelected = false;
        newsFeedAdatperBean.myPollSelectedIndex = -1;
        mNewsFeedAdapter.notifyItemChanged(position,"abc");
    }

    /**
     * Tracks how many rows are visible while scrolling and, once scrolling stops, plays the first
     * video whose player is fully on screen. It is static, so it holds no fragment reference.
     */
    public static class AutoPlayScrollListener extends RecyclerView.OnScrollListener {

        public enum VideoTagEnum {
            TAG_AUTO_PLAY_VIDEO, TAG_PAUSE_VIDEO;
        }

        private int firstVisibleItem = 0;
        private int lastVisibleItem = 0;
        /**
         * Starts at 3, so calls made before any scroll check the first three children.
         */
        private int visibleCount = 3;

        public static void autoPlay(AutoPlayScrollListener autoPlayScrollListener, final RecyclerView mRvNewsList, VideoTagEnum video) {
            autoPlayScrollListener.autoPlayVideo(mRvNewsList, video);
        }

        /**
         * Walks attached children by child index, not adapter position, up to visibleCount. A
         * player counts as fully visible when its local visible rect runs from 0 to its height,
         * and only the first such player is handled before the loop breaks.
         */
        private void autoPlayVideo(RecyclerView mRecyclerView, VideoTagEnum autoPlayVideo) {
            for (int i = 0; i < visibleCount; i++) {
                if (mRecyclerView != null && mRecyclerView.getChildAt(i) != null
                        && mRecyclerView.getChildAt(i).findViewById(R.id.jz_video) != null) {
                    Jzvd jzVideo = mRecyclerView.getChildAt(i).findViewById(R.id.jz_video);
                    Rect rect = new Rect();
                    jzVideo.getLocalVisibleRect(rect);
                    int videoHeight = jzVideo.getHeight();
                    if (rect.top == 0 && rect.bottom == videoHeight) {
                        handleVideo(autoPlayVideo, jzVideo);
                        break;
                    }
                }
            }
        }

        private void handleVideo(VideoTagEnum autoPlayVideo, Jzvd jzVideo) {
            // Auto-play starts the player unless its state is 4 and then sends a tracker action;
            // pause mode clicks the start button unless its state is 5.
            if (autoPlayVideo == VideoTagEnum.TAG_AUTO_PLAY_VIDEO) {
                if (jzVideo != null && jzVideo.state != 4) {
                    jzVideo.startVideo();
                    // The tracker action name joins a fixed prefix to the data source's
                    // "URL_KEY_DEFAULT" entry.
                    YYRouterService.trackerService.initSelf(CommUtils.getContext())
                            .sendActionTracker("NewsFeed_View_Video_URL_" + jzVideo.jzDataSource.urlsMap.get("URL_KEY_DEFAULT").toString());
                }
            } else if (autoPlayVideo == VideoTagEnum.TAG_PAUSE_VIDEO) {
                if (jzVideo != null && jzVideo.state != 5) {
                    jzVideo.startButton.performClick();
                }
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            // Only a LinearLayoutManager updates the counts; any other layout manager keeps the
            // previous ones.
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // This is the inclusive count of adapter positions. First 2 and last 5 give 4.
                visibleCount = lastVisibleItem - firstVisibleItem + 1;
            }
        }

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Auto-play runs only when scrolling settles to idle, not on every scrolled frame.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                autoPlayVideo(recyclerView, VideoTagEnum.TAG_AUTO_PLAY_VIDEO);
            }
        }
    }
}
