/*
 * Shows a group's news feed in a RecyclerView and keeps it in step with feed actions, auto-playing
 * an embedded video player as the user scrolls. The presenter's first-page LiveData replaces the
 * shared mDatas list, and its load-more LiveData appends to it. Taps on an item call the
 * presenter, and most results are posted as an OperationMessage on the
 * "event_newsfeed_follow_handle_list" bus channel, which this fragment also observes and hands to
 * NewsOperationManager to patch mDatas before rows are refreshed. Video handling uses
 * AutoPlayScrollListener on scroll-idle and on resume, releases the current player when its row
 * detaches, and pauses it in onPause.
 */
package com.calderio.newsfeedcomponent.ui.fragment.group;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;

import com.android.basiclib.base.BasicFragment;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cjt2325.cameralibrary.util.LogUtil;
import com.cjt2325.cameralibrary.video.PreviewVideoActivity;
import com.calderio.componentservice.commBean.OperationMessage;
import com.calderio.componentservice.utils.ReviewDialogUitls;
import com.calderio.newsfeedcomponent.R;
import com.calderio.newsfeedcomponent.adapter.NewsFeedGenericAdapter;
import com.calderio.newsfeedcomponent.bean.NewsFeedAdatperBean;
import com.calderio.newsfeedcomponent.bean.response.NewsFeedLikeBean;
import com.calderio.newsfeedcomponent.mvp.presenter.GroupHotViewModel;
import com.calderio.newsfeedcomponent.utils.NewsFeedLikeAnimUtils;
import com.calderio.newsfeedcomponent.utils.NewsFeedReportManager;
import com.calderio.newsfeedcomponent.utils.NewsOperationManager;
import com.calderio.router.YYRouterService;
import com.calderio.router.bean.GroupDetailResponseData;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * The GroupHotViewModel instance is held in mPresenter; its mGroupId, mSort and mExcludeId fields
 * are written from here before any list request is made.
 */
public class CircleGroupHotFragment extends BasicFragment<GroupHotViewModel> {

    private RecyclerView mRecyclerView;
    private NewsFeedGenericAdapter mAdapter;
    private NewsOperationManager mOperationManager;
    /**
     * The same list object is handed to the adapter in initViews, so it is always changed in place
     * and followed by a notify call, never reassigned.
     */
    private List<NewsFeedAdatperBean> mDatas = new ArrayList<>();
    private NewsFeedReportManager mNewsFeedReportManager;
    /**
     * Stays true until a non-empty first page arrives; onResume only schedules auto-play once it
     * is false, and the refresh event sets it back to true.
     */
    private boolean isNeedFirstVideoLoaded = true;
    /**
     * Kept in a field so onResume can run the same visibility scan without a scroll event.
     */
    private AutoPlayScrollListener mAutoPlayScrollListener;

    /**
     * The keys "group_id" and "sort" must match the ones init reads back from the arguments.
     */
    public static CircleGroupHotFragment newInstance(String groupId, String sort) {

        Bundle args = new Bundle();
        args.putString("group_id", groupId);
        args.putString("sort", sort);
        CircleGroupHotFragment fragment = new CircleGroupHotFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_group_hot;
    }

    @Override
    public void init() {
        // Both values are copied onto the presenter before initData runs, because getNewsFeedList
        // is called there; the arguments bundle must have been set, as newInstance does.
        mPresenter.mGroupId = getArguments().getString("group_id");
        mPresenter.mSort = getArguments().getString("sort");
        // initListener uses mRecyclerView and mAdapter, so initViews must already have created
        // them.
        initListener();
        initData();
        // Registered as a lifecycle observer of this fragment; it is only used later, from
        // onReportClick.
        mNewsFeedReportManager = new NewsFeedReportManager((SupportActivity) getActivity());
        getLifecycle().addObserver(mNewsFeedReportManager);
    }

    @Override
    public void initObserver() {
        super.initObserver();
        // A true refresh event resets the exclude id to an empty string and reloads the first
        // page; setting the flag back to true stops onResume from auto-playing until the new data
        // arrives.
        LiveEventBus
                .get("event_refresh_news_feed_group_detail_list", Boolean.class)
                .observe(this, new Observer<Boolean>() {
                    @Override
                    public void onChanged(Boolean isSuccess) {
                        if (isSuccess) {
                            isNeedFirstVideoLoaded = true;
                            mPresenter.mExcludeId = "";
                            mPresenter.getNewsFeedList();
                        }
                    }
                });

        // A non-empty first page replaces all rows and turns load-more on, which initListener
        // leaves off until now. A null or empty page clears the rows and shows an empty view
        // inflated from the shared component layout.
        mPresenter.mNesFeedLiveData.observe(this, new Observer<List<NewsFeedAdatperBean>>() {
            @Override
            public void onChanged(List<NewsFeedAdatperBean> newsFeedAdatperBeans) {
                if (newsFeedAdatperBeans != null && newsFeedAdatperBeans.size() > 0) {
                    mAdapter.setEnableLoadMore(true);
                    mDatas.clear();
                    mDatas.addAll(newsFeedAdatperBeans);
                    mAdapter.notifyDataSetChanged();
                    isNeedFirstVideoLoaded = false;
                } else {
                    mDatas.clear();
                    mAdapter.notifyDataSetChanged();
                    View emptyView = LayoutInflater.from(CommUtils.getContext()).inflate(com.calderio.componentservice.R.layout.item_empty_runner_v8, null);
                    mAdapter.setEmptyView(emptyView);
                }
            }
        });

        // Load-more results are appended after the current rows; a null or empty batch calls
        // loadMoreEnd, so the adapter stops asking for more pages.
        mPresenter.mLoadNesFeedLiveData.observe(this, new Observer<List<NewsFeedAdatperBean>>() {
            @Override
            public void onChanged(List<NewsFeedAdatperBean> newsFeedAdatperBeans) {

                if (newsFeedAdatperBeans != null && newsFeedAdatperBeans.size() > 0) {
                    mAdapter.loadMoreComplete();

                    mDatas.addAll(newsFeedAdatperBeans);
                    mAdapter.notifyDataSetChanged();
                } else {
                    mAdapter.loadMoreEnd();
                }


            }
        });

        // This fragment posts to this channel itself, after follow, like, share and comment, so
        // its own actions come back here and are applied the same way as messages from other
        // screens.
        LiveEventBus
                .get("event_newsfeed_follow_handle_list", OperationMessage.class)
                .observe(this, new Observer<OperationMessage>() {
                    @Override
                    public void onChanged(OperationMessage operationMessage) {
                        handleOperationMessage(operationMessage);
                    }
                });
    }

    private void initListener() {

        // When a row leaves the window, its player is compared by URL with the library's current
        // global player; a match releases all videos, so playback does not continue off-screen.
        mRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
                // Rows without a jz_video view return null here and are ignored.
                final Jzvd jzvd = view.findViewById(R.id.jz_video);
                if (jzvd != null && Jzvd.CURRENT_JZVD != null &&
                        jzvd.jzDataSource.containsTheUrl(Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl())
                ) {
                    // release the playing video unless it is shown fullscreen
                    if (Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.screen != 1) {
                        Jzvd.releaseAllVideos();
                    }
                }
            }
        });

        mAutoPlayScrollListener = new AutoPlayScrollListener();
        mRecyclerView.addOnScrollListener(mAutoPlayScrollListener);

        mAdapter.setOnNewsClickListener(new NewsFeedGenericAdapter.OnNewsClickListener() {

            @Override
            public void onReportClick(NewsFeedAdatperBean itemData, int position) {
                // Member id, username and feed id of the tapped item are passed to the report
                // popup.
                mNewsFeedReportManager.showReportPopup(itemData.member_id, itemData.username, itemData.id);
            }

            @Override
            public void onVideoClick(String videoUrl, int position) {
                PreviewVideoActivity.startInstance(mActivity, videoUrl);
            }

            @Override
            public void onNewsClick(NewsFeedAdatperBean itemData, int position) {
                YYRouterService.newsFeedComponentService.startNewsFeedDetailActivity(
                        mActivity, itemData.id, position
                );
            }

            @Override
            public void onAvatarClick(NewsFeedAdatperBean itemData, int position) {
                String userId = itemData.member_id;
                // A member id of "0" skips the profile screen.
                if (!userId.equals("0")) {
                    YYRouterService.newsFeedComponentService.startNewsFeedPorfilePageActivity(
                            mActivity, userId);
                }
            }

            @Override
            public void onFollowClick(NewsFeedAdatperBean itemData, int position) {
                // Optimistic toggle: "1" becomes "0" and any other value becomes "1". On failure
                // the same toggle runs again to restore the old value and only that row is rebound
                // with the "allFollow" payload. On success no row is notified here; the posted
                // message comes back through the bus and handleFollowMessage rebinds every row.
                itemData.follow = itemData.follow.equals("1") ? "0" : "1";
                // Captured before the asynchronous call so the success handler posts the id of the
                // member that was tapped.
                String memberId = itemData.member_id;
                mPresenter.newsFeedFollow(itemData.member_id).observe(CircleGroupHotFragment.this, new Observer<Boolean>() {
                    @Override
                    public void onChanged(Boolean isSuccess) {
                        if (Boolean.TRUE.equals(isSuccess)) {
                            handleFollowResult(memberId, itemData, isSuccess);
                        } else {
                            itemData.follow = itemData.follow.equals("1") ? "0" : "1";
                            mAdapter.notifyItemChanged(position, "allFollow");
                        }
                    }
                });
            }

            @Override
            public void onGroupClick(NewsFeedAdatperBean itemData, int position) {

                // The group screen is opened only after the detail request returns a non-null
                // result, which it receives as an argument.
                mPresenter.getGroupDetail(itemData.group_id).observe(CircleGroupHotFragment.this, new Observer<GroupDetailResponseData>() {
                    @Override
                    public void onChanged(GroupDetailResponseData groupDetailResponseData) {
                        handleGroupDetail(itemData, groupDetailResponseData);
                    }
                });
            }

            @Override
            public void onLikeLongClick(NewsFeedAdatperBean itemData, int position, int emoticonId) {

                // A long press changes nothing locally; the emoticon id is sent as a string, and
                // the server's counts reach the rows through the bus message posted in
                // handleLikeLongResult.
                mPresenter.likeNewsFeed(itemData.id, "" + emoticonId).observe(CircleGroupHotFragment.this, new Observer<NewsFeedLikeBean>() {
                    @Override
                    public void onChanged(NewsFeedLikeBean newsFeedLikeBean) {
                        handleLikeLongResult(itemData, newsFeedLikeBean);
                    }
                });

            }

            @Override
            public void onLikeClick(NewsFeedAdatperBean itemData, int position, ImageView ivLike) {
                // Optimistic like toggle. With likes present the list is cleared and the count
                // drops, for example 5 to 4. Otherwise a single LikeBean with emoticon 0 is
                // stored, the count rises, for example 4 to 5, and the like animation plays on the
                // tapped icon.
                if (!CheckUtil.isEmpty(itemData.likes)) {
                    itemData.likes = null;
                    itemData.likeNum -= 1;
                    mAdapter.notifyItemChanged(position, "abcd");
                } else {
                    List<NewsFeedAdatperBean.LikeBean> likesBean = new ArrayList<>();
                    NewsFeedAdatperBean.LikeBean likeBean = new NewsFeedAdatperBean.LikeBean();
                    likeBean.emoticon_id = 0;
                    likesBean.add(likeBean);
                    itemData.likes = likesBean;
                    itemData.likeNum += 1;
                    mAdapter.notifyItemChanged(position, "abcd");
                    NewsFeedLikeAnimUtils.getInstance().likeAnim(ivLike);
                }
                if (mPresenter == null) {
                    mPresenter = createPresenters();
                }
                // A plain like sends an empty emoticon string. A null response lets
                // handleLikeResult undo the toggle made above.
                mPresenter.likeNewsFeed(itemData.id, "").observe(CircleGroupHotFragment.this, new Observer<NewsFeedLikeBean>() {
                    @Override
                    public void onChanged(NewsFeedLikeBean newsFeedLikeBean) {
                        handleLikeResult(itemData, position, newsFeedLikeBean);
                    }
                });
            }

            @Override
            public void onCommentClick(NewsFeedAdatperBean itemData, int position) {
                // With at least one comment the detail screen opens; with none a review dialog is
                // shown and the entered text goes to submitComment.
                if (itemData.commentNum > 0) {
                    YYRouterService.newsFeedComponentService.startNewsFeedDetailActivity(
                            mActivity, itemData.id, position
                    );
                } else {
                    ReviewDialogUitls.getInstance().showReviewDialog(mActivity, (String content) -> submitComment(itemData, position, content));
                }
            }

            @Override
            public void onShareClick(NewsFeedAdatperBean itemData, int position) {
                // The share request runs first; the share sheet is opened only when its response
                // arrives, because the shared text comes from that response.
                mPresenter.newsFeedShare(itemData.id).observe(CircleGroupHotFragment.this, new Observer<NewsFeedLikeBean>() {
                    @Override
                    public void onChanged(NewsFeedLikeBean newsFeedLikeBean) {
                        handleShareResult(itemData, newsFeedLikeBean);
                    }
                });
            }


        });

        // Load-more stays off until the first non-empty page turns it on; the listener is bound to
        // mRecyclerView so the adapter can detect reaching the end.
        mAdapter.setEnableLoadMore(false);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Results of this request arrive through mLoadNesFeedLiveData and are appended
                // there.
                mPresenter.loadNewsFeedList();
            }
        }, mRecyclerView);
    }

    private void initData() {
        // An empty exclude id is set before the first-page request, as the refresh event also
        // does.
        mPresenter.mExcludeId = "";
        mPresenter.getNewsFeedList();
    }

    private void handleOperationMessage(OperationMessage operationMessage) {

        // Null messages on the bus are ignored.
        if (operationMessage == null) {
            return;
        }

        // The manager applies the message to mDatas and reports success through the returned
        // LiveData; the rows are redrawn only after that, in handleFollowMessage.
        mOperationManager
                .changeAllDataFollowStatus(operationMessage, mDatas, false)
                .observe(this, new Observer<Boolean>() {
                    @Override
                    public void onChanged(Boolean success) {
                        handleFollowMessage(operationMessage, success);
                    }
                });

    }

    private void handleFollowMessage(OperationMessage operationMessage, Boolean success) {

        // A non-empty memberId takes precedence over newsFeedId. Deletions use a full refresh;
        // other messages rebind every row with a payload, "allFollow" for member messages and
        // "abcd" for feed messages. A message with neither id, or a failed update, leaves the rows
        // as they are.
        if (success) {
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
    }

    private void handleGroupDetail(NewsFeedAdatperBean itemData, GroupDetailResponseData result) {
        if (result != null) {
            YYRouterService.newsFeedComponentService.startGroupDetailActivity(mActivity, itemData.group_id, result);
        }
    }

    private void handleShareResult(NewsFeedAdatperBean itemData, NewsFeedLikeBean result) {
        // The server's counts are copied into a feed message so every observer's rows show the new
        // share count; an is_like of 1 maps to true and any other value to false.
        OperationMessage operationMessage = new OperationMessage();
        operationMessage.newsFeedId = itemData.id;
        operationMessage.isLike = result.is_like == 1 ? true : false;
        operationMessage.likeCount = result.likes_count;
        operationMessage.emoticon_id = result.emoticon_id;
        operationMessage.commentCount = result.comments_count;
        operationMessage.shareCount = result.share_count;
        LiveEventBus.get("event_newsfeed_follow_handle_list").post(operationMessage);

        // A plain-text ACTION_SEND intent wrapped in a chooser, carrying the share_content
        // returned by the server.
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        String shareContent = result.share_content;
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareContent);
        shareIntent.setType("text/plain");
        startActivity(Intent.createChooser(shareIntent, "Share Jobs Details to:"));
    }

    private void handleLikeLongResult(NewsFeedAdatperBean itemData, NewsFeedLikeBean newsFeedLikeBean) {
        // Nothing was changed locally before a long-press like, so a null response needs no undo.
        if (newsFeedLikeBean == null)
            return;
        OperationMessage operationMessage = new OperationMessage();
        operationMessage.newsFeedId = itemData.id;
        operationMessage.isLike = newsFeedLikeBean.is_like == 1 ? true : false;
        operationMessage.likeCount = newsFeedLikeBean.likes_count;
        operationMessage.emoticon_id = newsFeedLikeBean.emoticon_id;
        operationMessage.commentCount = newsFeedLikeBean.comments_count;
        operationMessage.shareCount = newsFeedLikeBean.share_count;
        LiveEventBus.get("event_newsfeed_follow_handle_list").post(operationMessage);

    }

    /**
     * A non-null response posts the server's counts on the bus. A null response applies the same
     * toggle as onLikeClick again to reverse it: a post liked before the tap went to no likes and
     * 4, and is restored here to one like and 5.
     */
    private void handleLikeResult(NewsFeedAdatperBean itemData, int position, NewsFeedLikeBean newsFeedLikeBean) {

        if (newsFeedLikeBean != null) {
            OperationMessage operationMessage = new OperationMessage();
            operationMessage.newsFeedId = itemData.id;
            operationMessage.isLike = newsFeedLikeBean.is_like == 1 ? true : false;
            operationMessage.likeCount = newsFeedLikeBean.likes_count;
            operationMessage.emoticon_id = newsFeedLikeBean.emoticon_id;
            operationMessage.commentCount = newsFeedLikeBean.comments_count;
            operationMessage.shareCount = newsFeedLikeBean.share_count;
            LiveEventBus.get("event_newsfeed_follow_handle_list").post(operationMessage);
        } else {
            //更新数据 -> 取消
            if (!CheckUtil.isEmpty(itemData.likes)) {
                itemData.likes = null;
                itemData.likeNum -= 1;
            } else {
                List<NewsFeedAdatperBean.LikeBean> likesBean = new ArrayList<>();
                NewsFeedAdatperBean.LikeBean likeBean = new NewsFeedAdatperBean.LikeBean();
                likeBean.emoticon_id = 0;
                likesBean.add(likeBean);
                itemData.likes = likesBean;
                itemData.likeNum += 1;
            }
            mAdapter.notifyItemChanged(position, "abcd");
        }
    }

    private void handleFollowResult(String memberId, NewsFeedAdatperBean itemData, Boolean result) {
        // Reached only after a successful request, so the follow value read here is the one
        // already toggled in onFollowClick.
        if (result) {
            OperationMessage operationMessage = new OperationMessage();
            operationMessage.memberId = memberId;
            operationMessage.isFollow = itemData.follow.equals("1");
            LiveEventBus.get("event_newsfeed_follow_handle_list").post(operationMessage);
        }
    }

    private void submitComment(NewsFeedAdatperBean itemData, int position, String content) {
        // The presenter is recreated if missing before the comment request is made.
        if (mPresenter == null) {
            mPresenter = createPresenters();
        }
        mPresenter.commentNewsFeed(itemData.id, content, position).observe(CircleGroupHotFragment.this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isSuccess) {
                handleCommentResult(itemData, position, isSuccess);
            }
        });
    }

    /**
     * Comments are only submitted from the dialog shown when the count was zero, so a success sets
     * the count to 1 instead of incrementing it. The posted message is built from local item data:
     * isLike follows whether likes is non-empty, and emoticon_id comes from the first like, or 0
     * when there are none.
     */
    private void handleCommentResult(NewsFeedAdatperBean itemData, int position, Boolean result) {
        if (result) {
            //更新数据
            itemData.commentNum = 1;
            mAdapter.notifyItemChanged(position, "abcd");
            OperationMessage operationMessage = new OperationMessage();
            operationMessage.newsFeedId = itemData.id;
            operationMessage.isLike = !CheckUtil.isEmpty(itemData.likes);
            operationMessage.likeCount = itemData.likeNum;
            operationMessage.emoticon_id = CheckUtil.isEmpty(itemData.likes) ? 0 : itemData.likes.get(0).emoticon_id;
            operationMessage.commentCount = itemData.commentNum;
            operationMessage.shareCount = itemData.share_count;
            LiveEventBus.get("event_newsfeed_follow_handle_list").post(operationMessage);
        }
    }


    @Override
    public void initViews(View root) {
        super.initViews(root);

        // The manager obtained here is the one released by destoryTask in onDestroy.
        mOperationManager = NewsOperationManager.get();

        mRecyclerView = root.findViewById(R.id.recycler_view_group_hot);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        // The adapter receives mDatas itself, which is why every data change in this class edits
        // that list and then calls notify.
        mAdapter = new NewsFeedGenericAdapter(mActivity, mDatas, true);

        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the operation manager's tasks when the fragment is destroyed.
        mOperationManager.destoryTask();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Uses the player library's static pause for the current player when the fragment loses
        // focus.
        Jzvd.goOnPlayOnPause();
    }

    private void autoPlayIfVisible() {
        // The listener is null only if initListener has not run yet, and then nothing is played.
        if (mAutoPlayScrollListener != null) {

            LogUtil.e("继续播放");
            AutoPlayScrollListener.triggerAutoPlay(mAutoPlayScrollListener, mRecyclerView, AutoPlayScrollListener.VideoTagEnum.TAG_AUTO_PLAY_VIDEO);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isNeedFirstVideoLoaded) {
            // Auto-play is posted 800 ms later through the view's message queue, and only once the
            // first page has been shown.
            mRecyclerView.postDelayed(() -> {
                autoPlayIfVisible();
            }, 800);
        }

        LogUtil.e("onResume:");
    }


    /**
     * Its constructor is private, so instances can only be created from the enclosing fragment.
     */
    public static class AutoPlayScrollListener extends RecyclerView.OnScrollListener {

        private int firstVisibleItem, lastVisibleItem;
        /**
         * Defaults to 3 and stays there until the first onScrolled call works out the real count.
         */
        private int visibleCount = 3;

        private AutoPlayScrollListener() {
            this.firstVisibleItem = 0;
            this.lastVisibleItem = 0;
            this.visibleCount = 3;
        }

        public enum VideoTagEnum {
            TAG_AUTO_PLAY_VIDEO,
            TAG_PAUSE_VIDEO

        }

        /**
         * Scans child indices 0 to visibleCount - 1 of the attached views, which are layout
         * children, not adapter positions, and stops at the first player that is fully visible.
         * With a player 600 pixels tall, a local visible rect of top 0 and bottom 600 counts as
         * fully visible; a rect clipped at the top, such as top 100, is skipped.
         */
        private void autoPlayVideo(RecyclerView view, VideoTagEnum vte) {
            for (int i = 0; i < visibleCount; i++) {
                if (view != null && view.getChildAt(i) != null && view.getChildAt(i).findViewById(R.id.jz_video) != null) {
                    final Jzvd jzvd = view.getChildAt(i).findViewById(R.id.jz_video);
                    Rect r = new Rect();
                    jzvd.getLocalVisibleRect(r);
                    int height = jzvd.getHeight();
                    // only act on a player that is fully visible
                    if (r.top == 0 && r.bottom == height) {

                        handleVideo(vte, jzvd);
                        break;
                    }
                }
            }
        }

        /**
         * Play mode starts the player and sends a tracker event unless its state is 4; pause mode
         * clicks its start button unless its state is 5.
         */
        private void handleVideo(VideoTagEnum vte, Jzvd jzvd) {

            if (vte == VideoTagEnum.TAG_AUTO_PLAY_VIDEO) {

                if (jzvd.state != 4) {
                    jzvd.startVideo();

                    // The tracker event name is built from the player's default URL, read from
                    // urlsMap under the key "URL_KEY_DEFAULT".
                    YYRouterService.trackerService.initSelf(CommUtils.getContext())
                            .sendActionTracker("NewsFeed_View_Video_URL_" + jzvd.jzDataSource.urlsMap.get("URL_KEY_DEFAULT").toString());


                }
            } else if (vte == VideoTagEnum.TAG_PAUSE_VIDEO) {

                if (jzvd.state != 5) {
                    jzvd.startButton.performClick();
                }
            }
        }

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // The scan runs only when scrolling stops, not on every scroll step.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                autoPlayVideo(recyclerView, VideoTagEnum.TAG_AUTO_PLAY_VIDEO);
            }

        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {

                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                // Positions are re-read after each scroll so visibleCount matches the number of
                // rows now on screen.
                firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // With positions 2 through 5 on screen this gives 4, the number of rows shown.
                // autoPlayVideo uses it as a count of attached children to scan from child index
                // 0.
                visibleCount = lastVisibleItem - firstVisibleItem + 1;
            }
        }

        /**
         * Static entry point that lets the fragment run the scan on a given listener and list
         * without a scroll event.
         */
        public static void triggerAutoPlay(AutoPlayScrollListener autoPlayScrollListener, RecyclerView mRecyclerView, VideoTagEnum vte) {

            autoPlayScrollListener.autoPlayVideo(mRecyclerView, vte);
        }

    }
}
