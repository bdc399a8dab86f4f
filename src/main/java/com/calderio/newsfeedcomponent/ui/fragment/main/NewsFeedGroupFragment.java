/*
 * Shows one scrolling list that mixes a recommended-category row, popular group rows and a paged
 * news feed. Each band sits under its own sticky header, chosen by the row's groupId (1, 2 or 3).
 * Loading runs as a chain: init requests the group index, the index observer rebuilds the list and
 * then asks for the first feed page, and later pages arrive through load-more. Like, comment,
 * follow and share actions call the presenter and post an OperationMessage on the
 * "event_newsfeed_follow_handle_list" bus key, which this fragment also observes so it can redraw
 * its feed rows. The nested scroll listener starts the first fully visible video row whenever
 * scrolling stops, and again on resume after a pause.
 */
package com.calderio.newsfeedcomponent.ui.fragment.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;

import com.android.basiclib.base.BasicLoadingFragment;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cjt2325.cameralibrary.util.LogUtil;
import com.cjt2325.cameralibrary.video.PreviewVideoActivity;
import com.gavin.com.library.PowerfulStickyDecoration;
import com.gavin.com.library.listener.OnGroupClickListener;
import com.gavin.com.library.listener.PowerGroupListener;
import com.calderio.componentservice.commBean.OperationMessage;
import com.calderio.componentservice.commWidget.CustomDialog;
import com.calderio.componentservice.utils.ReviewDialogUitls;
import com.calderio.newsfeedcomponent.R;
import com.calderio.newsfeedcomponent.adapter.NewsFeedGroupAdapter;
import com.calderio.newsfeedcomponent.bean.NewsFeedGroupAdapterBean;
import com.calderio.newsfeedcomponent.bean.response.GroupIndexResponseData;
import com.calderio.newsfeedcomponent.bean.response.NewsFeedLikeBean;
import com.calderio.newsfeedcomponent.mvp.presenter.NewsFeedGroupViewModel;
import com.calderio.newsfeedcomponent.utils.NewsFeedLikeAnimUtils;
import com.calderio.newsfeedcomponent.utils.NewsFeedReportManager;
import com.calderio.newsfeedcomponent.utils.NewsOperationManager;
import com.calderio.newsfeedcomponent.widget.JoinGroupDialog;
import com.calderio.newsfeedcomponent.widget.PasswordJoinDialog;
import com.calderio.router.YYRouterService;
import com.calderio.router.bean.GroupDetailResponseData;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * mPresenter is a NewsFeedGroupViewModel, and its public fields (mGroupId, mPassword, mSort,
 * mExcludeId) are set here just before the request methods that follow them.
 */
public class NewsFeedGroupFragment extends BasicLoadingFragment<NewsFeedGroupViewModel> {


    private RecyclerView mRecyclerView;
    /**
     * Backing rows for the adapter, handed to it in initViews, and every change to it here is
     * followed by an adapter notify call. Rows are ordered by groupId: one category row (1), then
     * group rows (2), then feed rows (3) appended page by page.
     */
    private List<NewsFeedGroupAdapterBean> mDatas = new ArrayList<NewsFeedGroupAdapterBean>();
    private NewsFeedGroupAdapter mAdapter;
    private EasyTitleBar mTitleBar;

    /**
     * True until the first onPause, so the first onResume skips the delayed auto-play and every
     * later resume runs it.
     */
    private boolean isNeedFirstVideoLoaded = true;


    /**
     * Draws one sticky header per groupId band; header views are cached through setCacheEnable, so
     * the refresh listener clears the cache before reloading.
     */
    private PowerfulStickyDecoration mStickyDecoration;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * Read only by handleRefreshStatus; the refresh listener sets it back to false.
     */
    private boolean isNeedRefresh = false;
    private AutoPlayScrollListener mAutoPlayScrollListener;
    /**
     * Created in init and registered as a lifecycle observer there; used by the report action.
     */
    private NewsFeedReportManager mNewsFeedReportManager;
    /**
     * Shared instance from NewsOperationManager.get(), used by the bus observer to apply
     * OperationMessages to feed rows; its task is ended in onDestroy.
     */
    private NewsOperationManager mOperationManager;

    /**
     * Starts the load chain; the result arrives in mGroupIndexLiveData, which is observed in
     * initObserver.
     */
    private void initData() {
        mPresenter.getGroupIndex();
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        // Load-more starts off in both the adapter and the refresh layout. Only the adapter's is
        // turned on later, once the first feed page arrives with items, so paging is driven by the
        // adapter alone.
        mAdapter.setEnableLoadMore(false);
        mRefreshLayout.setEnableLoadMore(false);
        // Pull-to-refresh clears the cached headers and the exclude id before reloading the index.
        // The index observer then rebuilds the list and requests the feed again.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            mStickyDecoration.clearCache();
            isNeedRefresh = false;
            mPresenter.mExcludeId = "";
            mPresenter.refreshGroupIndex();
        });
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                mPresenter.loadNewsFeedList();
            }
        }, mRecyclerView);

        // throttleFirst keeps only the first tap in each one-second window, so a quick double tap
        // opens one create-group screen and sends one tracker event.
        RxView.clicks(mTitleBar.getRightLayout(0))
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(object -> {
                    YYRouterService.newsFeedComponentService.startCreateGroupActivity(mActivity, null);
                    YYRouterService.trackerService.initSelf(CommUtils.getContext()).sendActionTracker("NewsFeed_Group_Create_Btn");
                });

        // Stops playback when the row holding the currently playing video scrolls off screen,
        // unless that player's screen value is 1.
        mRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
                Jzvd jpVideoView = (Jzvd) view.findViewById(R.id.jz_video);//取出VideoPlayer视图对象

                if (jpVideoView != null && Jzvd.CURRENT_JZVD != null && jpVideoView.jzDataSource.containsTheUrl(Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl())) { //判断视频是否正在播放

                    if (Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.screen != 1) {

                        Jzvd.releaseAllVideos();//释放所有的视频资源

                    }

                }
            }
        });
        // Kept in a field so onResume can run auto-play again through dispatchAutoPlay.
        mAutoPlayScrollListener = new AutoPlayScrollListener();
        mRecyclerView.addOnScrollListener(mAutoPlayScrollListener);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                NewsFeedGroupAdapterBean bean = mDatas.get(position);
                int viewId = view.getId();
                if (viewId == R.id.ll_item_explore_group_root) {
                    // A tap on a group row whose role is "0" and whose publicity is not "0" goes
                    // through a confirm dialog and a password dialog before joining; every other
                    // tap opens the group detail. The group id is stored on the presenter only
                    // inside passwordNext, just before joinGroup, because the join observer reads
                    // it.
                    if (bean.role.equals("0") && !bean.publicity.equals("0")) {
                        CustomDialog dialog = new CustomDialog(mActivity);
                        dialog.setTitle(CommUtils.getString(com.calderio.componentservice.R.string.alert)).setMessage(CommUtils.getString(com.calderio.componentservice.R.string.this_group_is_private_group_if_you_want)).setNegativeButton(CommUtils.getString(com.calderio.componentservice.R.string.no), view1 -> dialog.dismiss()).setPositiveButton(CommUtils.getString(com.calderio.componentservice.R.string.yes), view1 -> {
                            dialog.dismiss();
                            PasswordJoinDialog passwordJoinDialog = new PasswordJoinDialog("");
                            passwordJoinDialog.setPasswordJoinDialogClickListener(new PasswordJoinDialog.PasswordJoinDialogClickListener() {
                                @Override
                                public void passwordNext(String password) {
                                    mPresenter.mGroupId = bean.newsFeedGroupId;
                                    mPresenter.mPassword = password;
                                    mPresenter.joinGroup();
                                }
                            });
                            passwordJoinDialog.show(getChildFragmentManager(), "password_join");
                        }).show();
                    } else {
                        YYRouterService.newsFeedComponentService.startGroupDetailActivity(mActivity, bean.newsFeedGroupId, null);
                    }
                } else if (viewId == R.id.tv_item_explore_group_join) {
                    JoinGroupDialog joinGroupDialog = new JoinGroupDialog();
                    joinGroupDialog.setOnJoinGroupClickListener(new JoinGroupDialog.OnJoinGroupClickListener() {
                        @Override
                        public void onClickYes() {
                            joinGroup(bean);
                        }
                    });
                    joinGroupDialog.show(getChildFragmentManager(), "join_group");
                }
            }
        });
        mAdapter.setOnNewsClickListener(new NewsFeedGroupAdapter.OnNewsClickListener() {
            @Override
            public void onVideoClick(String url, int position) {
                PreviewVideoActivity.startInstance(mActivity, url);
            }

            @Override
            public void onNewsClick(NewsFeedGroupAdapterBean bean, int position) {
                YYRouterService.newsFeedComponentService.startNewsFeedDetailActivity(mActivity,
                        bean.id, position);
            }

            // Updates the row before the request is sent. A liked row (non-empty likes) is cleared
            // and its count lowered; an unliked row gets a single like with emoticon 0 and its
            // count raised. A null response undoes this with the same test: an unliked row with
            // likeNum 5 becomes liked at 6, then returns to 5 with likes cleared. A non-null
            // response is broadcast with the server's counts.
            @Override
            public void onLikeClick(NewsFeedGroupAdapterBean bean, int position, ImageView likeImage) {
                if (!CheckUtil.isEmpty(bean.likes)) {
                    bean.likes = null;
                    bean.likeNum--;
                    mAdapter.notifyItemChanged(position, "abcd");
                } else {
                    List<NewsFeedGroupAdapterBean.LikeBean> likeBeanList = new ArrayList<>();
                    NewsFeedGroupAdapterBean.LikeBean likeBean = new NewsFeedGroupAdapterBean.LikeBean();
                    likeBean.emoticon_id = 0;
                    likeBeanList.add(likeBean);
                    bean.likes = likeBeanList;
                    bean.likeNum++;
                    mAdapter.notifyItemChanged(position, "abcd");
                    NewsFeedLikeAnimUtils.getInstance().likeAnim(likeImage);
                }
                if (mPresenter == null) {
                    mPresenter = createPresenters();
                }
                // The empty emoticon string is sent for a plain tap, while the long-press path
                // sends its code instead.
                mPresenter.likeNewsFeed(bean.id, "").observe(NewsFeedGroupFragment.this, bean1 -> {
                    if (bean1 != null) {
                        OperationMessage message = new OperationMessage();
                        message.newsFeedId = bean.id;
                        message.isLike = (bean1.is_like == 1 ? true : false);
                        message.likeCount = bean1.likes_count;
                        message.emoticon_id = bean1.emoticon_id;
                        message.commentCount = bean1.comments_count;
                        message.shareCount = bean1.share_count;
                        LiveEventBus.get("event_newsfeed_follow_handle_list").post(message);
                    } else {
                        if (!CheckUtil.isEmpty(bean.likes)) {
                            bean.likes = null;
                            bean.likeNum--;
                        } else {
                            List<NewsFeedGroupAdapterBean.LikeBean> likeBeanList = new ArrayList<>();
                            NewsFeedGroupAdapterBean.LikeBean likeBean = new NewsFeedGroupAdapterBean.LikeBean();
                            likeBean.emoticon_id = 0;
                            likeBeanList.add(likeBean);
                            bean.likes = likeBeanList;
                            bean.likeNum++;
                        }
                        mAdapter.notifyItemChanged(position, "abcd");
                    }
                });
            }

            @Override
            public void onLikeLongClick(NewsFeedGroupAdapterBean bean, int position, int code) {
                // The long-press code is sent as the emoticon argument in string form. A null
                // response posts nothing.
                mPresenter.likeNewsFeed(bean.id, code + "").observe(NewsFeedGroupFragment.this, bean1 -> {
                    if (bean1 == null) {
                        return;
                    }
                    // This row is not changed locally; any redraw comes through this fragment's
                    // own bus observer when the operation manager reports success.
                    OperationMessage message = new OperationMessage();
                    message.newsFeedId = bean.id;
                    message.isLike = (bean1.is_like == 1 ? true : false);
                    message.likeCount = bean1.likes_count;
                    message.emoticon_id = bean1.emoticon_id;
                    message.commentCount = bean1.comments_count;
                    message.shareCount = bean1.share_count;
                    LiveEventBus.get("event_newsfeed_follow_handle_list").post(message);
                });
            }

            // Rows that already have comments open the detail screen. With no comments, a review
            // dialog collects text and posts it directly. On success commentNum goes from 0 to 1,
            // and the broadcast is built from the row's own like and share state, since this
            // request returns only a success flag.
            @Override
            public void onCommentClick(NewsFeedGroupAdapterBean bean, int position) {
                if (bean.commentNum > 0) {
                    YYRouterService.newsFeedComponentService.startNewsFeedDetailActivity(mActivity,
                            bean.id, position);
                } else {
                    ReviewDialogUitls.getInstance().showReviewDialog(mActivity, txt -> {
                        if (mPresenter == null) {
                            mPresenter = createPresenters();
                        }
                        mPresenter.commentNewsFeed(bean.id, txt, position).observe(NewsFeedGroupFragment.this, isSuccess -> {
                            if (isSuccess) {
                                bean.commentNum = 1;
                                mAdapter.notifyItemChanged(position, "abcd");

                                OperationMessage message = new OperationMessage();
                                message.newsFeedId = bean.id;
                                message.isLike = (CheckUtil.isEmpty(bean.likes) ? false : true);
                                message.likeCount = bean.likeNum;
                                message.emoticon_id = (CheckUtil.isEmpty(bean.likes) ? 0 : bean.likes.get(0).emoticon_id);
                                message.commentCount = bean.commentNum;
                                message.shareCount = bean.share_count;
                                LiveEventBus.get("event_newsfeed_follow_handle_list").post(message);
                            }
                        });
                    });
                }
            }

            // Opens the group detail, passing the loaded data along, only once the detail request
            // returns non-null; a null result does nothing.
            @Override
            public void onGroupClick(String groupId, int position) {
                mPresenter.getGroupDetail(groupId).observe(NewsFeedGroupFragment.this, new Observer<GroupDetailResponseData>() {
                    @Override
                    public void onChanged(GroupDetailResponseData groupDetailResponseData) {
                        if (groupDetailResponseData != null) {
                            YYRouterService.newsFeedComponentService.startGroupDetailActivity(mActivity, groupId, groupDetailResponseData);
                        }
                    }
                });
            }

            @Override
            public void onAvatarClick(NewsFeedGroupAdapterBean bean, int position) {
                String userId = bean.member_id;
                // A member_id of "0" opens no profile.
                if (userId.equals("0")) {
                    return;
                }
                YYRouterService.newsFeedComponentService.startNewsFeedPorfilePageActivity(mActivity, userId);
            }

            @Override
            public void onCategoryClick(String categoryId) {
                YYRouterService.newsFeedComponentService.startExploreGroupActivity(mActivity, categoryId);
            }

            // Flips follow between "1" and "0" before the request, then flips it back and redraws
            // the row on failure. On success only the broadcast is sent. Because memberId is set,
            // this fragment's bus observer redraws all rows with the "allFollow" payload once the
            // manager reports success.
            @Override
            public void onFollowClick(NewsFeedGroupAdapterBean bean, int position) {
                bean.follow = bean.follow.equals("1") ? "0" : "1";
                String userId = bean.member_id;
                mPresenter.newsFeedFollow(bean.member_id).observe(NewsFeedGroupFragment.this, isSuccess -> {
                    if (isSuccess) {
                        OperationMessage message = new OperationMessage();
                        message.memberId = userId;
                        message.isFollow = bean.follow.equals("1");
                        LiveEventBus.get("event_newsfeed_follow_handle_list").post(message);
                    } else {
                        bean.follow = bean.follow.equals("1") ? "0" : "1";
                        mAdapter.notifyItemChanged(position);
                    }
                });
            }

            @Override
            public void onShareClick(NewsFeedGroupAdapterBean bean, int position) {
                // Broadcasts the counts returned by the share request, then offers the returned
                // share_content to other apps as plain text through a system chooser.
                mPresenter.newsFeedShare(bean.id).observe(NewsFeedGroupFragment.this, new Observer<NewsFeedLikeBean>() {
                    @Override
                    public void onChanged(NewsFeedLikeBean bean1) {
                        OperationMessage message = new OperationMessage();
                        message.newsFeedId = bean.id;
                        message.isLike = (bean1.is_like == 1 ? true : false);
                        message.likeCount = bean1.likes_count;
                        message.emoticon_id = bean1.emoticon_id;
                        message.commentCount = bean1.comments_count;
                        message.shareCount = bean1.share_count;
                        LiveEventBus.get("event_newsfeed_follow_handle_list").post(message);

                        Intent shareIntent = new Intent();
                        shareIntent.setAction(Intent.ACTION_SEND);
                        shareIntent.putExtra(Intent.EXTRA_TEXT, bean1.share_content);
                        shareIntent.setType("text/plain");
                        startActivity(Intent.createChooser(shareIntent, "Share Jobs Details to:"));
                    }
                });
            }

            @Override
            public void onReportClick(NewsFeedGroupAdapterBean bean, int position) {
                // Passes the author id, author name and post id to the report manager created in
                // init.
                mNewsFeedReportManager.showReportPopup(bean.member_id, bean.username, bean.id);
            }
        });
    }

    /**
     * The group id is set first because the join success observer opens mPresenter.mGroupId. A
     * publicity of "0" joins at once with an empty password; any other value asks for a password
     * first.
     */
    private void joinGroup(NewsFeedGroupAdapterBean bean) {
        mPresenter.mGroupId = bean.newsFeedGroupId;
        if (bean.publicity.equals("0")) {
            mPresenter.mPassword = "";
            mPresenter.joinGroup();
        } else {
            PasswordJoinDialog passwordJoinDialog = new PasswordJoinDialog("");
            passwordJoinDialog.setPasswordJoinDialogClickListener(new PasswordJoinDialog.PasswordJoinDialogClickListener() {
                @Override
                public void passwordNext(String password) {
                    mPresenter.mPassword = password;
                    mPresenter.joinGroup();
                }
            });
            passwordJoinDialog.show(getChildFragmentManager(), "password_join");
        }
    }


    /**
     * 处理返回的数据
     */
    private void handleData(GroupIndexResponseData data) {
        // Rebuilds the list from scratch. It ends the refresh and clears every row, feed rows
        // included. It then adds one category row (groupId 1, type "Recommend") when categories
        // exist, and one row per group (groupId 2, type "Group"). The feed is appended afterwards
        // by the mNesFeedLiveData observer.
        mRefreshLayout.finishRefresh();
        mDatas.clear();
        if (data.group_category != null && data.group_category.size() > 0) {
            NewsFeedGroupAdapterBean categoryBean = new NewsFeedGroupAdapterBean();
            categoryBean.groupId = 1;
            categoryBean.type = "Recommend";
            categoryBean.recommendCategoryList = data.group_category;
            mDatas.add(categoryBean);
        }
        if (data.group != null && data.group.size() > 0) {
            for (int i = 0; i < data.group.size(); i++) {
                NewsFeedGroupAdapterBean bean = new NewsFeedGroupAdapterBean();
                bean.groupId = 2;
                bean.type = "Group";
                GroupIndexResponseData.GroupData groupData = data.group.get(i);
                bean.newsFeedGroupId = groupData.id;
                bean.role = groupData.role;
                bean.groupName = groupData.name;
                bean.groupNesFeedCount = groupData.news_count;
                bean.groupMemberCount = groupData.member_count;
                bean.publicity = groupData.publicity;
                bean.groupCategory = groupData.category_name;
                bean.groupDes = groupData.description;
                bean.imagePath = groupData.cover;
                mDatas.add(bean);
            }
        }
        // A full redraw is used because rows were removed as well as added.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void initObserver() {
        super.initObserver();
        // A true value on the dismiss-group event starts a pull-to-refresh, which reloads the
        // whole list; false is ignored.
        LiveEventBus.get("event_refresh_news_feed_dismiss_group_success", Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (aBoolean) {
                    mRefreshLayout.autoRefresh();
                }
            }
        });
        // Receives every OperationMessage on this key, including the ones this fragment posts.
        // Only feed rows (groupId 3) go to the operation manager. The list is new but holds the
        // same row objects as mDatas, so field changes made to them show in the adapter. On
        // success, a memberId message redraws all rows with "allFollow"; a newsFeedId message
        // redraws all rows with "abcd", or fully when isDelete is set.
        LiveEventBus.get("event_newsfeed_follow_handle_list", OperationMessage.class).observe(this, operationMessage -> {
            if (operationMessage == null) {
                return;
            }
            List<NewsFeedGroupAdapterBean> data = new ArrayList<>();
            for (int i = 0; i < mDatas.size(); i++) {
                NewsFeedGroupAdapterBean bean = mDatas.get(i);
                if (bean.groupId == 3) {
                    data.add(bean);
                }
            }
            mOperationManager.changeGroupAllDataFollowStatus(operationMessage, data).observe(this, isSuccess -> {
                if (isSuccess) {
                    if (!CheckUtil.isEmpty(operationMessage.memberId)) {
                        mAdapter.notifyItemRangeChanged(0, mDatas.size(), "allFollow");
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
        // Runs even when the index result is null; the refresh then ends and the old list is
        // cleared, so the feed request still goes out and fills it afresh.
        mPresenter.mGroupIndexLiveData.observe(this, new Observer<GroupIndexResponseData>() {
            @Override
            public void onChanged(GroupIndexResponseData groupIndexResponseData) {
                if (groupIndexResponseData != null) {
                    handleData(groupIndexResponseData);
                } else {
                    mRefreshLayout.finishRefresh();
                    mDatas.clear();
                    mAdapter.notifyDataSetChanged();
                }
                //请求动态
                mPresenter.mSort = "2";
                // mSort is set to "2" just before each first-page request, both on first load and
                // after every refresh.
                mPresenter.getNewsFeedList();
            }
        });

        mPresenter.mNesFeedLiveData.observe(this, new Observer<List<NewsFeedGroupAdapterBean>>() {
            @Override
            public void onChanged(List<NewsFeedGroupAdapterBean> newsFeedBeans) {
                // Marks each first-page item as a feed row (groupId 3) and picks its view type:
                // resource_type 2 becomes "Video" and anything else "News_Feed". Items are
                // appended after the index rows, which the chain guarantees were rebuilt first. An
                // empty or null page leaves load-more off.
                if (newsFeedBeans != null && newsFeedBeans.size() > 0) {
                    mAdapter.setEnableLoadMore(true);
                    for (int i = 0; i < newsFeedBeans.size(); i++) {
                        NewsFeedGroupAdapterBean bean = newsFeedBeans.get(i);
                            bean.groupId = 3;
                        if (bean.resource_type == 2) {
                            bean.type = "Video";
                        } else {
                            bean.type = "News_Feed";
                        }
                    }
                    mDatas.addAll(newsFeedBeans);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });

        mPresenter.mLoadNesFeedLiveData.observe(this, new Observer<List<NewsFeedGroupAdapterBean>>() {
            @Override
            public void onChanged(List<NewsFeedGroupAdapterBean> newsFeedBeans) {
                // Later pages are tagged the same way and appended; loadMoreComplete lets the
                // adapter ask again, while an empty or null page ends paging with loadMoreEnd.
                if (newsFeedBeans != null && newsFeedBeans.size() > 0) {
                    mAdapter.loadMoreComplete();
                    for (int i = 0; i < newsFeedBeans.size(); i++) {
                        NewsFeedGroupAdapterBean bean = newsFeedBeans.get(i);
                        bean.groupId = 3;
                        if (bean.resource_type == 2) {
                            bean.type = "Video";
                        } else {
                            bean.type = "News_Feed";
                        }
                    }
                    mDatas.addAll(newsFeedBeans);
                    mAdapter.notifyDataSetChanged();
                } else {
                    mAdapter.loadMoreEnd();
                }
            }
        });

        mPresenter.mJoinGroupLiveData.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean success) {
                // On a successful join, opens the group whose id was last stored in
                // mPresenter.mGroupId and refreshes the list behind it; a false result does
                // nothing.
                if (success) {
                    YYRouterService.newsFeedComponentService.startGroupDetailActivity(mActivity, mPresenter.mGroupId, null);
                    mRefreshLayout.autoRefresh();
                }
            }
        });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_newsfeed_group_main;
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        mOperationManager = NewsOperationManager.get();
        mTitleBar = (EasyTitleBar) view.findViewById(R.id.title_bar_news_feed_group);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_news_feed_group);
        mRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refresh_layout_news_feed_group_main);
        // Rows whose groupId strings match share one header, so a new header starts where the band
        // changes; for example, groupIds 1, 2, 2, 3 give headers at positions 0, 1 and 3.
        // Positions past the end of mDatas return no group name.
        mStickyDecoration = PowerfulStickyDecoration.Builder.init(new PowerGroupListener() {
            @Override
            public String getGroupName(int position) {
                //获取组名，用于判断是否是同一组
                if (mDatas.size() > position) {
                    return "" + mDatas.get(position).groupId;
                }
                return null;
            }

            @Override
            public View getGroupView(int position) {
                //获取自定定义的组View
                if (mDatas.size() > position) {
                    View view = getLayoutInflater().inflate(R.layout.item_news_feed_group_head, null, false);
                    TextView title = view.findViewById(R.id.tv_item_news_feed_head_left);
                    TextView more = view.findViewById(R.id.tv_item_news_feed_head_right);
                    // Band 1 shows the right-hand "more" link and the category title, band 2 hides
                    // the link and shows the popular groups title, and any other band hides it and
                    // shows the popular posts title.
                    long type = mDatas.get(position).groupId;
                    if (type == 1) {
                        more.setVisibility(View.VISIBLE);
                        title.setText(CommUtils.getString(com.calderio.componentservice.R.string.recommend_category));
                    } else if (type == 2) {
                        more.setVisibility(View.GONE);
                        title.setText(CommUtils.getString(com.calderio.componentservice.R.string.most_popular_groups));
                    } else {
                        more.setVisibility(View.GONE);
                        title.setText(CommUtils.getString(com.calderio.componentservice.R.string.most_popular_post));
                    }
                    return view;
                } else {
                    // Positions past the end get a plain white view instead of a header.
                    View view = new View(mActivity);
                    view.setBackgroundColor(CommUtils.getColor(com.calderio.componentservice.R.color.white));
                    return view;
                }
            }
        }).setGroupHeight(CommUtils.dip2px(60)).setCacheEnable(true).setOnClickListener(new OnGroupClickListener() {
            @Override
            public void onClick(int position, int id) {
                // Only the header's right-hand link reacts to clicks, and it opens the group
                // explorer with an empty category id.
                if (id == R.id.tv_item_news_feed_head_right) {
                    YYRouterService.newsFeedComponentService.startExploreGroupActivity(mActivity, "");
                }
            }
        }).build();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        // The adapter receives the same mDatas list that every observer here changes.
        mAdapter = new NewsFeedGroupAdapter(mActivity, mDatas, true);
        mRecyclerView.addItemDecoration(mStickyDecoration);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Scrolls to the top and starts a refresh only when isNeedRefresh is true; the refresh
     * listener then sets it back to false.
     */
    public void handleRefreshStatus() {
        if (isNeedRefresh) {
            mRecyclerView.scrollToPosition(0);
            mRefreshLayout.autoRefresh();
        }
    }


    @Override
    public void init() {
        // Listeners are attached before the first index request is sent, and the report manager is
        // created afterwards and bound to this fragment's lifecycle.
        initListener();
        initData();

        mNewsFeedReportManager = new NewsFeedReportManager((SupportActivity) getActivity());
        getLifecycle().addObserver(mNewsFeedReportManager);
    }

    @Override
    public int setPlaceholderViewRes() {
        return R.layout.layout_placeholder_group_main;
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtil.e("onStart:");
    }


    @Override
    public void onResume() {
        super.onResume();
        // Skipped on the first resume. After a pause, auto-play runs 800 ms later using the
        // listener kept in mAutoPlayScrollListener.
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
    public void onPause() {
        super.onPause();
        // Pauses the active player through Jzvd.goOnPlayOnPause and records that later resumes
        // should restart auto-play.
        Jzvd.goOnPlayOnPause();
        isNeedFirstVideoLoaded = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the operation manager's task when the fragment is destroyed.
        mOperationManager.destoryTask();
    }

    /**
     * Keeps a count of the rows on screen and, when scrolling stops, acts on the first attached
     * child whose video player is fully visible vertically.
     */
    public static class AutoPlayScrollListener extends RecyclerView.OnScrollListener {

        public enum VideoTagEnum {TAG_AUTO_PLAY_VIDEO, TAG_PAUSE_VIDEO}

        /**
         * visibleCount is 3 until the first onScrolled call; after that it is lastVisibleItem -
         * firstVisibleItem + 1, e.g. first 2 and last 5 give 4.
         */
        private int firstVisibleItem = 0, lastVisibleItem = 0;
        private int visibleCount = 3;

        private AutoPlayScrollListener() {
            super();
        }

        /**
         * Lets the fragment trigger auto-play from onResume with a chosen action.
         */
        public static void dispatchAutoPlay(AutoPlayScrollListener autoPlayScrollListener, RecyclerView recyclerView, VideoTagEnum videoTagEnum) {
            autoPlayScrollListener.autoPlayVideo(recyclerView, videoTagEnum);
        }

        /**
         * Checks children 0 to visibleCount-1, which are child indices rather than adapter
         * positions. A player counts only when its local visible rect runs from 0 to its full
         * height. The first such player is handled and the loop stops, so at most one video is
         * started or paused per call.
         */
        private void autoPlayVideo(RecyclerView recyclerView, VideoTagEnum videoTagEnum) {
            for (int i = 0; i < visibleCount; i++) {
                if (recyclerView != null && recyclerView.getChildAt(i) != null && recyclerView.getChildAt(i).findViewById(R.id.jz_video) != null) {
                    Jzvd jzvdPlayer = (Jzvd) recyclerView.getChildAt(i).findViewById(R.id.jz_video);
                    Rect rect = new Rect();
                    jzvdPlayer.getLocalVisibleRect(rect);
                    int videoHeight = jzvdPlayer.getHeight();
                    if (rect.top == 0 && rect.bottom == videoHeight) {
                        handleVideo(videoTagEnum, jzvdPlayer);
                        break;
                    }
                }
            }
        }

        /**
         * Auto-play starts the player unless its state is 4, and sends a tracker event named with
         * the player's default URL. Pause clicks the player's start button unless its state is 5.
         */
        private void handleVideo(VideoTagEnum videoTagEnum, Jzvd jzvdPlayer) {
            if (videoTagEnum == VideoTagEnum.TAG_AUTO_PLAY_VIDEO) {
                if (jzvdPlayer.state != 4) {
                    jzvdPlayer.startVideo();
                    YYRouterService.trackerService.initSelf(CommUtils.getContext()).sendActionTracker("NewsFeed_View_Video_URL_" + jzvdPlayer.jzDataSource.urlsMap.get("URL_KEY_DEFAULT").toString());
                }
            }
            if (videoTagEnum == VideoTagEnum.TAG_PAUSE_VIDEO) {
                if (jzvdPlayer.state != 5) {
                    jzvdPlayer.startButton.performClick();
                }
            }
        }

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Auto-play runs only once scrolling settles to idle, not on every scroll step.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                autoPlayVideo(recyclerView, VideoTagEnum.TAG_AUTO_PLAY_VIDEO);
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            // With any other layout manager the visible counts keep their last values.
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                firstVisibleItem = linearManager.findFirstVisibleItemPosition();
                lastVisibleItem = linearManager.findLastVisibleItemPosition();
                visibleCount = lastVisibleItem - firstVisibleItem + 1;
            }

        }
    }


}
