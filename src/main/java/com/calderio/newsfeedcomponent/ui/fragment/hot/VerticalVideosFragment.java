/*
 * Full-screen vertical video pager: a ViewPager2 shows the list held by the view model's adapter,
 * one video per page, and plays the selected page's video through a preload manager's proxy URL.
 * init seeds the list from the fragment arguments, wires the pager and then the adapter listeners,
 * and posts the first playback so that item views exist. Follow, like, comment and share taps
 * update the item locally where needed, call the view model, and broadcast an OperationMessage on
 * one event key. This fragment also observes that key and refreshes the adapter when the manager
 * reports a change. Lifecycle callbacks pause, resume and release the player.
 */
package com.calderio.newsfeedcomponent.ui.fragment.hot;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import cn.jzvd.Jzvd;

import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.view.titlebar.EasyUtil;
import com.cjt2325.cameralibrary.video.DouYinVideoView;
import com.cjt2325.cameralibrary.video.player.JZMediaExo;
import com.danikula.videocache.core.VideoCachePreloadManager;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.commBean.OperationMessage;
import com.calderio.componentservice.utils.ReviewDialogUitls;
import com.calderio.newsfeedcomponent.R;
import com.calderio.newsfeedcomponent.adapter.TiktokAdapter;
import com.calderio.newsfeedcomponent.bean.NewsFeedAdatperBean;
import com.calderio.newsfeedcomponent.mvp.presenter.VerticalVideosViewModel;
import com.calderio.newsfeedcomponent.ui.activity.NewsFeedParentActivity;
import com.calderio.newsfeedcomponent.utils.NewsOperationManager;
import com.calderio.newsfeedcomponent.widget.like.LikeButtonView;
import com.calderio.newsfeedcomponent.widget.popup.VideosListReviewsPopup;
import com.calderio.ninegrid.ImageInfo;
import com.calderio.router.YYRouterService;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.util.XPopupUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager2+RecycleView实现的仿抖音app
 */
public class VerticalVideosFragment extends BasicSupportFragment<VerticalVideosViewModel> {
    private ViewPager2 mViewPager;
    /**
     * Items passed in through newInstance; initData copies them into the view model's list before
     * the adapter is attached.
     */
    private ArrayList<NewsFeedAdatperBean> mLoadedVideos;
    private int mIndex;//当前播放视频在viewPager中的索引
    private NewsOperationManager mOperationManager;
    private VideoCachePreloadManager mPreloadManager;
    /**
     * ViewPager2's internal RecyclerView, set at the end of initPager; startPlay scans its
     * attached children and the load-more listener is bound to it.
     */
    private RecyclerView mViewPagerImpl;
    private int mCurPos;//当前播放的视频索引
    private VideosListReviewsPopup mReviewsListPopup;
    /**
     * Video view of the page last started by startPlay; onResume restarts it after a pause.
     */
    private DouYinVideoView mCurPlayVideoView;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_tiktok_videos;
    }

    /**
     * Steps run in a fixed order: initData fills the list before initPager attaches the adapter,
     * and initPager sets mViewPagerImpl before initListener hands it to the load-more setup.
     */
    @Override
    public void init() {
        Bundle arguments = getArguments();
        mIndex = arguments.getInt("index", 0);
        mLoadedVideos = (ArrayList<NewsFeedAdatperBean>) arguments.getSerializable("loadedVideos");
        mPreloadManager = VideoCachePreloadManager.getInstance(mActivity);
        mOperationManager = NewsOperationManager.get();
        initData();
        initPager();
        initListener();
        // Posted so the pager has laid out its pages before startPlay looks for attached children.
        // For index 0 the pager already sits on page 0, and onPageSelected(0) returns early
        // because mCurPos is also 0, so playback starts directly. Any other index moves the pager,
        // and its onPageSelected then starts that page.
        mViewPager.post(() -> {
            if (mIndex == 0) {
                startPlay(0);
            } else {
                mViewPager.setCurrentItem(mIndex, false);
            }
        });
    }

    @Override
    public void initObserver() {
        super.initObserver();
        // Receives follow, like, comment and share changes, including the ones this fragment posts
        // itself. The manager updates matching items in the list and reports whether anything
        // changed. A deletion redraws the whole list; otherwise every row gets a payload-based
        // partial refresh. A message with neither memberId nor newsFeedId refreshes nothing.
        LiveEventBus.get("event_newsfeed_follow_handle_list", OperationMessage.class).observe(this, operationMessage -> {
            if (operationMessage == null) return;
            mOperationManager.changeAllDataFollowStatus(operationMessage, mPresenter.mDatas, true).observe(VerticalVideosFragment.this, isChanged -> {
                if (isChanged) {
                    if (!CheckUtil.isEmpty(operationMessage.memberId)) {//memberId不为空，说明是关注/已关注的操作
                        if (operationMessage.isDelete) {
                            mPresenter.mTiktokAdapter.notifyDataSetChanged();
                        } else {
                            // Range update over every item with a payload, so rows can rebind part
                            // of their content instead of being fully rebound.
                            mPresenter.mTiktokAdapter.notifyItemRangeChanged(0, mPresenter.mDatas.size(), "allFollow");
                        }
                    } else if(!CheckUtil.isEmpty(operationMessage.newsFeedId)) {
                        if (operationMessage.isDelete) {
                            mPresenter.mTiktokAdapter.notifyDataSetChanged();
                        } else {
                            mPresenter.mTiktokAdapter.notifyItemRangeChanged(0, mPresenter.mDatas.size(),"abcd");
                        }
                    }
                }
            });
        });
    }

    @Override
    public void initViews(View contentView) {
        // Sizes the spacer to the status bar height so the title bar sits below it; its parent
        // must be a LinearLayout, since the params are cast to LinearLayout.LayoutParams.
        View statusView = contentView.findViewById(R.id.status_view);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) statusView.getLayoutParams();
        layoutParams.height = EasyUtil.getStateBarHeight(mActivity);
        statusView.setLayoutParams(layoutParams);
        mViewPager = contentView.findViewById(R.id.viewPager2);
        contentView.findViewById(R.id.iv_title_back).setOnClickListener(view -> {
            finishPageNow();
        });
    }

    /**
     * Releases every player instance when the page goes away.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onPause() {
        super.onPause();
        Jzvd.goOnPlayOnPause();
    }

    /**
     * Restarts the current video on return unless its state is 4. When a player instance and a
     * media backend still exist, playback resumes on them; otherwise the video is started again
     * through startVideo.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mCurPlayVideoView != null && mCurPlayVideoView.state != 4) {
            if (Jzvd.CURRENT_JZVD != null && mCurPlayVideoView.mediaInterface != null) {
                Jzvd.CURRENT_JZVD.onStatePlaying();
                mCurPlayVideoView.mediaInterface.start();
            } else {
                mCurPlayVideoView.startVideo();
            }
        }
    }

    /**
     * Only a NewsFeedParentActivity host gets its status bar switched; other hosts are left as
     * they are.
     */
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        FragmentActivity activity = getActivity();
        if (activity instanceof NewsFeedParentActivity) {
            ((NewsFeedParentActivity) activity).setStatusBarWhite();
        }
    }

    /**
     * Empty or missing arguments leave the view model's list as it was.
     */
    private void initData() {
        if (!CheckUtil.isEmpty(mLoadedVideos)) mPresenter.mDatas.addAll(mLoadedVideos);
    }

    private void initListener() {
        // Load more is switched off here (after setting the listener, which switches it on). When
        // enabled, it triggers 2 items before the end and is bound to the pager's inner RecyclerView.
        mPresenter.mTiktokAdapter.setPreLoadNumber(2);
        mPresenter.mTiktokAdapter.setOnLoadMoreListener(() -> {
            mPresenter.getNextVideos();
        }, mViewPagerImpl);
        mPresenter.mTiktokAdapter.setEnableLoadMore(false);
        // Taps on child views of a row are routed by view id; position indexes mPresenter.mDatas,
        // the list backing the adapter.
        mPresenter.mTiktokAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            NewsFeedAdatperBean bean = mPresenter.mDatas.get(position);
            if (view.getId() == R.id.iv_publisher_avatar) {//头像点击
                String member_id = bean.member_id;
                // A member_id of "0" opens no profile page.
                if (!member_id.equals("0")) YYRouterService.newsFeedComponentService.startNewsFeedPorfilePageActivity(mActivity, member_id);
            } else if (view.getId() == R.id.iv_member_follow) {//关注点击
                // Follow state is flipped before the request so the button reacts at once. On
                // success the broadcast makes the observer in initObserver refresh every row. On
                // failure the flag is flipped back and only this row is redrawn.
                bean.follow = bean.follow.equals("1") ? "0" : "1";
                String member_id = bean.member_id;
                mPresenter.newsFeedFollow(member_id).observe(VerticalVideosFragment.this, result -> {
                    if (result) {
                        OperationMessage operationMessage = new OperationMessage();
                        operationMessage.memberId = member_id;
                        operationMessage.isFollow = bean.follow.equals("1");
                        LiveEventBus.get("event_newsfeed_follow_handle_list").post(operationMessage);
                    } else {
                        bean.follow = bean.follow.equals("1") ? "0" : "1";
                        mPresenter.mTiktokAdapter.notifyItemChanged(position, "allFollow");
                    }
                });
            } else if (view.getId() == R.id.ll_likes_box) {//点赞处理
                LikeButtonView likeView = view.findViewById(R.id.iv_likes_icon);
                handleLike(position, bean, likeView);
            } else if (view.getId() == R.id.tv_comment_num) {//评论或显示评论详情
                // With existing comments the list popup opens first. With none, the comment input
                // opens directly as a top-level comment, with no parent comment and parent member
                // "0".
                if (bean.commentNum > 0) {
                    showCommentPopup(bean, position);
                } else {
                    showNewsReviewPopop(bean, "", "", "0", position, false);
                }
            } else if (view.getId() == R.id.tv_share_num) {//分享数据处理
                // The share request returns fresh counts, which are broadcast so other lists
                // update; its share_content is then sent as plain text through the system chooser.
                mPresenter.newsFeedShare(bean.id).observe(VerticalVideosFragment.this, newsFeedShareBean -> {
                    OperationMessage operationMessage = new OperationMessage();
                    operationMessage.newsFeedId = bean.id;
                    operationMessage.isLike = newsFeedShareBean.is_like == 1;
                    operationMessage.likeCount = newsFeedShareBean.likes_count;
                    operationMessage.emoticon_id = newsFeedShareBean.emoticon_id;
                    operationMessage.commentCount = newsFeedShareBean.comments_count;
                    operationMessage.shareCount = newsFeedShareBean.share_count;
                    LiveEventBus.get("event_newsfeed_follow_handle_list").post(operationMessage);
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_TEXT, newsFeedShareBean.share_content);
                    intent.setType("text/plain");
                    startActivity(Intent.createChooser(intent, "Share Jobs Details to:"));
                });
            }
        });
    }

    /**
     * Optimistic like toggle: the item changes locally before the request. Example: likeNum 5 with
     * no likes becomes 6 with one LikeBean of emoticon 0. If the response is null, the item now
     * has likes, so the toggle runs again and restores 5 with no likes. A non-null response is
     * broadcast rather than applied here.
     */
    private void handleLike(int position, NewsFeedAdatperBean bean, LikeButtonView likeView) {
        if (!CheckUtil.isEmpty(bean.likes)) {//点赞过，需要处理取消点赞
            bean.likes = null;
            bean.likeNum--;
            mPresenter.mTiktokAdapter.notifyItemChanged(position, "abcd");
        } else {//未点过赞，本地刷新添加点赞数据
            List<NewsFeedAdatperBean.LikeBean> like_list = new ArrayList<>();
            NewsFeedAdatperBean.LikeBean likeBean = new NewsFeedAdatperBean.LikeBean();
            likeBean.emoticon_id = 0;
            like_list.add(likeBean);
            bean.likes = like_list;
            bean.likeNum++;
            mPresenter.mTiktokAdapter.notifyItemChanged(position, "abcd");
            // The animation plays only when a like is added.
            likeView.startAnim();
        }
        if (mPresenter == null) mPresenter = createPresenters();
        mPresenter.likeNewsFeed(bean.id, "").observe(this, newsFeedLikeBean -> {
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
                    List<NewsFeedAdatperBean.LikeBean> like_list = new ArrayList<>();
                    NewsFeedAdatperBean.LikeBean likeBean = new NewsFeedAdatperBean.LikeBean();
                    likeBean.emoticon_id = 0;
                    like_list.add(likeBean);
                    bean.likes = like_list;
                    bean.likeNum++;
                }
                mPresenter.mTiktokAdapter.notifyItemChanged(position, "abcd");
            }
        });
    }

    private void initPager() {
        // Pages within this distance stay laid out, and startPlay only searches laid-out children.
        mViewPager.setOffscreenPageLimit(4);//设置viewPager2最大缓存数量
        mViewPager.setAdapter(mPresenter.mTiktokAdapter);
        mViewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Tracks scroll direction and drives preloading. Preload pauses while a drag or settle is
        // in progress and resumes once the pager is idle, in both cases around the playing
        // position and in the last scroll direction.
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            private int mCurItem;
            //标记是否反转滑动
            private boolean mIsReverseScroll;

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                    //记录滑动前的viewpager索引
                    mCurItem = mViewPager.getCurrentItem();
                }
                if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    mPreloadManager.resumePreload(getCurPos(), mIsReverseScroll);
                } else {
                    mPreloadManager.pausePreload(getCurPos(), mIsReverseScroll);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                //判断是否反转，显然在ViewPager2中，只要比较当前滑动的位置和更改viewpager索引之前的位置
                if (position == mCurItem) {
                    return;
                }
                // Example: with a drag starting on page 3, moving back reports position 2, so the
                // scroll counts as reverse; reports of 3 leave the flag unchanged.
                mIsReverseScroll = position < mCurItem;
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // The page already playing is not restarted; posting lets startPlay run after the
                // current layout pass.
                if (position == getCurPos()) return;
                mViewPager.post(() -> startPlay(position));
            }
        });
        // ViewPager2 keeps its pages in an internal RecyclerView, which is its first child.
        mViewPagerImpl = (RecyclerView) mViewPager.getChildAt(0);
    }

    /**
     * Looks among attached rows for the holder whose mPosition matches. If none matches, nothing
     * plays and mCurPos keeps its old value. A match first stops every player, so only one video
     * plays at a time.
     */
    private void startPlay(int position) {
        int childCount = mViewPagerImpl.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View itemView = mViewPagerImpl.getChildAt(i);
            // Each item view must carry its TiktokViewHolder as its tag.
            TiktokAdapter.TiktokViewHolder vh = (TiktokAdapter.TiktokViewHolder) itemView.getTag();
            if (vh.mPosition != position) continue;
            Jzvd.releaseAllVideos();
            ImageInfo videoUrlInfo = mPresenter.mDatas.get(position).myNewsResources.get(1);//视频类型index=1
            mCurPlayVideoView = vh.mVideoView;
            //通过预加载管理器获取本地代理播放地址
            String proxyUrl = mPreloadManager.getPlayUrl(videoUrlInfo.bigImageUrl);
            YYLogUtils.w("视频播放proxyUrl：" + proxyUrl);
            // JZMediaExo is the media backend for the proxy address.
            mCurPlayVideoView.setUp(proxyUrl, "", 0, JZMediaExo.class);
            mCurPlayVideoView.startVideo();
            YYLogUtils.w("视频播放：startVideo");
            // Recorded after playback starts; onPageSelected and the preload calls compare against
            // it.
            mCurPos = position;
            YYRouterService.trackerService.initSelf(CommUtils.getContext()).sendActionTracker("NewsFeed_View_Video_URL_" + videoUrlInfo.bigImageUrl);
            // A long press offers to save the original video URL, not the proxy one; returning
            // false leaves the event unconsumed.
            vh.mVideoView.textureViewContainer.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showSavePopup(videoUrlInfo.bigImageUrl);
                    return false;
                }
            });
            break;
        }
    }

    /**
     * Bottom popup: -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, and true makes it
     * focusable. The transparent background together with outside touch lets a tap outside dismiss
     * it. Save hands the URL to the view model for download.
     */
    private void showSavePopup(String videoUrl) {
        View inflate = getLayoutInflater().inflate(com.cjt2325.cameralibrary.R.layout.pop_preview_img_video, null);
        PopupWindow popupWindow = new PopupWindow(inflate, -1, -2, true);
        TextView tv_save = inflate.findViewById(com.cjt2325.cameralibrary.R.id.tv_save);
        TextView tv_cancel = inflate.findViewById(R.id.tv_cancel);
        tv_save.setOnClickListener(v -> {
            popupWindow.dismiss();
            mPresenter.downloadAndSaveVideo(videoUrl);//下载保存视频
        });
        tv_cancel.setOnClickListener(v -> popupWindow.dismiss());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM, 0, -XPopupUtils.dp2px(mActivity, 10));
    }

    /**
     * The argument keys must match the ones read in init; the list travels as a Serializable.
     */
    public static VerticalVideosFragment newInstance(ArrayList<NewsFeedAdatperBean> list, int index) {
        VerticalVideosFragment fragment = new VerticalVideosFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        bundle.putSerializable("loadedVideos", list);
        fragment.setArguments(bundle);
        return fragment;
    }

    public int getCurPos() {
        return mCurPos;
    }

    /**
     * The list popup is shown before the comments request returns, and it is filled when a
     * non-null result arrives. Each of its three callbacks opens the comment input with needTrans
     * true, so a posted comment also updates the popup. Replies to a listed comment carry its id,
     * hint and author id.
     */
    private void showCommentPopup(NewsFeedAdatperBean bean, int position) {
        mReviewsListPopup = new VideosListReviewsPopup(mActivity, bean.commentNum, new VideosListReviewsPopup.OnSelectItemListener() {
            @Override
            public void onBottomReviewClick() {
                showReviewPopupFor(bean, "", "", "0", position, true);
            }

            @Override
            public void onListAvatarClick() {
                showReviewPopupFor(bean, "", "", "0", position, true);
            }

            @Override
            public void onListReviewClick(String parent_comment_id, String hint, String parent_member_id) {
                showReviewPopupFor(bean, parent_comment_id, hint, parent_member_id, position, true);
            }
        });
        new XPopup.Builder(mActivity).moveUpToKeyboard(false).hasShadowBg(false).asCustom(mReviewsListPopup).show();
        mPresenter.getCommentsAll(bean.id).observe(VerticalVideosFragment.this, commentsAllBen -> {
            if (commentsAllBen != null) {
                if (mReviewsListPopup != null) mReviewsListPopup.setReviewData(commentsAllBen.list);
            }
        });
    }

    /**
     * Passes the same arguments through to showNewsReviewPopop.
     */
    private void showReviewPopupFor(NewsFeedAdatperBean bean, String parent_comment_id, String hint, String parent_member_id, int position, boolean needTrans) {
        showNewsReviewPopop(bean, parent_comment_id, hint, parent_member_id, position, needTrans);
    }


    /**
     * Opens the input dialog with the given hint and posts the submitted text s as a comment.
     * Empty parent ids make it a top-level comment.
     */
    private void showNewsReviewPopop(NewsFeedAdatperBean bean, String parent_comment_id, String hint, String parent_member_id, int position, boolean needTrans) {
        ReviewDialogUitls.getInstance().showReviewDialog(mActivity, hint, s -> {
            if (mPresenter == null) mPresenter = createPresenters();
            mPresenter.commentNewsFeed(bean.id, parent_comment_id, parent_member_id, s).observe(VerticalVideosFragment.this, newsFeedCommentBean -> {
                // On success the local count rises by one. The broadcast then carries the item's
                // like, emoticon, comment and share values taken from the local bean, so other
                // screens sync to it.
                if (newsFeedCommentBean != null) {
                    bean.commentNum++;
                    mPresenter.mTiktokAdapter.notifyItemChanged(position, "abcd");
                    OperationMessage operationMessage = new OperationMessage();
                    operationMessage.newsFeedId = bean.id;
                    operationMessage.isLike = !CheckUtil.isEmpty(bean.likes);
                    operationMessage.likeCount = bean.likeNum;
                    // The emoticon comes from the first like, or 0 when the item is not liked.
                    operationMessage.emoticon_id = !CheckUtil.isEmpty(bean.likes) ? bean.likes.get(0).emoticon_id : 0;
                    operationMessage.commentCount = bean.commentNum;
                    operationMessage.shareCount = bean.share_count;
                    LiveEventBus.get("event_newsfeed_follow_handle_list").post(operationMessage);
                    // Only comments started from the list popup update its count and pass the new
                    // comment to it.
                    if (needTrans) {
                        if (mReviewsListPopup != null)
                            mReviewsListPopup.setCommentsNum(bean.commentNum, newsFeedCommentBean);
                    }
                }
            });
        });
    }
}
