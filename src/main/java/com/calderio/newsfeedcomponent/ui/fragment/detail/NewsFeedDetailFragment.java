/*
 * Shows one news feed post in full and handles what the user does with it. The post's header card,
 * a second header with like and comment totals, and the comment rows all live in a single
 * RecyclerView adapter, with a like/comment bar under it. init reads the post id and list position
 * from the arguments, builds the adapter and asks the presenter for the detail and the first
 * comment page at once. The presenter replies through onNewsFeedDetailSuccess and
 * onCommentListSuccess. Likes and follows change the UI first, are rolled back if the presenter
 * reports failure, and on success are broadcast on an event bus that this fragment also listens
 * to. onDestroy posts the final counts back to the opening list and releases the video player.
 */
package com.calderio.newsfeedcomponent.ui.fragment.detail;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;

import com.android.basiclib.cache.ACache;
import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.engine.ImagePreviewEngine;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.DateAndTimeUtil;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.ScreenUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.cjt2325.cameralibrary.video.NewsFeedListVideoView;
import com.cjt2325.cameralibrary.video.PreviewVideoActivity;
import com.cjt2325.cameralibrary.video.player.JZMediaExoNoSound;
import com.danikula.videocache.core.VideoCachePreloadManager;
import com.calderio.newsfeedcomponent.R;
import com.calderio.componentservice.base.BasicSupportLoadingFragment;
import com.calderio.componentservice.commBean.OperationMessage;
import com.calderio.componentservice.commWidget.CustomDialog;
import com.calderio.componentservice.font_text_view.TypefaceUtil;
import com.calderio.componentservice.utils.ReviewDialogUitls;
import com.calderio.componentservice.utils.span.util.SpanUtils;
import com.calderio.componentservice.widget.popup.InputTextPopup;
import com.calderio.componentservice.widget.popup.NewsfeedReviewReportOptionPopup;
import com.calderio.newsfeedcomponent.adapter.NewsCommentAdapter;
import com.calderio.newsfeedcomponent.bean.LikeCommentBean;
import com.calderio.newsfeedcomponent.bean.response.DetailCommentBean;
import com.calderio.newsfeedcomponent.bean.response.NewsFeedDetail;
import com.calderio.newsfeedcomponent.mvp.presenter.NewsFeedDetailPresenter;
import com.calderio.newsfeedcomponent.mvp.view.INewsFeedDetailView;
import com.calderio.newsfeedcomponent.ui.fragment.profile.NewsFeedProfilePageFragment;
import com.calderio.newsfeedcomponent.utils.NewsFeedLikeAnimUtils;
import com.calderio.newsfeedcomponent.utils.NewsFeedReportManager;
import com.calderio.newsfeedcomponent.widget.ExpandTextView;
import com.calderio.ninegrid.ImageInfo;
import com.calderio.ninegrid.nine_grid_layout.ImageViewNineGridLayout;
import com.calderio.router.YYRouterService;
import com.calderio.router.bean.UserProfile;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lxj.xpopup.XPopup;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.yokeyword.fragmentation.ISupportFragment;
import me.yokeyword.fragmentation.SupportActivity;

/**
 * desc   : Newsfeed详情页
 */
public class NewsFeedDetailFragment extends BasicSupportLoadingFragment<NewsFeedDetailPresenter> implements INewsFeedDetailView, OnRefreshListener {
    private EasyTitleBar mEasyTitle;
    private NewsFeedListVideoView mJz_video;
    private FrameLayout mFl_Topcontent;
    private View mHeadDetailView, mHeadComment;
    private RecyclerView mRvNewsFeedComment;
    private LinearLayout mLlNewsDetailBottomLike;
    private ImageView mIvNewsDetailLikeIcon;
    private TextView mTvNewsDetailLikeNum;
    private LinearLayout mLlNewsDetailBottomComment;
    private ImageView mIvNewsDetailCommentIcon;
    private TextView mTvNewsDetailCommentNum;
    private TextView mTvSecondHeaderLikesNum;
    private TextView mTvSecondHeaderCommentNum;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * Set by the first onNewsFeedDetailSuccess, which also builds the header. Later detail results
     * only replace it and refresh the counts. Click handlers check it for null because a tap can
     * come before the first result.
     */
    private NewsFeedDetail mNewsFeedDetail;
    private String mNewsFeedId;
    /**
     * Comment page to request. It starts at 1, the load-more listener increments it, and onRefresh
     * sets it back to 1.
     */
    private int mCurPage = 1;
    /**
     * Passed to the presenter with the combined first request. onCommentListSuccess clears it, so
     * pull-to-refresh requests go out without the preloader.
     */
    private boolean isNeedShowPreloader = true;
    /**
     * When true, the next comment result replaces the list; when false, it is appended. Load-more
     * sets it false and refresh sets it true. onCommentListSuccess always sets it false once it
     * has handled a result.
     */
    private boolean isNeedCleanAllData = true;
    private NewsCommentAdapter mCommentAdapter;
    /**
     * The adapter is built on this same list instance, so rows are changed by editing this list
     * and then notifying the adapter.
     */
    private List<DetailCommentBean.CommentListBean> mCommentListBeans = new ArrayList<>();
    private CustomDialog mCustomDialog;//删除Newsfeed的Dialog
    /**
     * Index of this post in the list that opened it, or -1 when the argument is missing. onDestroy
     * only posts the count event when it is not -1.
     */
    private int mItemPosition;
    private int mItemCurCommentNum;//评论数的即时变化
    private int mItemCurLikesNum;//点赞数的即时变化
    private NewsFeedReportManager mNewsFeedReportManager;//举报
    private LinearLayout mLl_follow_box;   //关注Action
    private ImageView mIv_follow_icon;
    private TextView mTv_follow_text;
    private ImageView mIvActionReport;
    /**
     * One Runnable instance, so that the delayed start posted in setHeaderViewData and onResume
     * can be cancelled with removeCallbacks in onDestroy.
     */
    private final Runnable mStartVideoTask = () -> mJz_video.startVideo();

    /**
     * 删除Newsfeed的提示框
     */
    private void deleteNewsFeedConfirm(final String id) {
        // The dialog is created on first use and reused; the chained setters reconfigure it on
        // every call.
        if (mCustomDialog == null)
            mCustomDialog = new CustomDialog(mActivity);
        mCustomDialog.setTitle(com.calderio.componentservice.R.string.alert)
                .setMessage(CommUtils.getString(com.calderio.componentservice.R.string.are_you_sure_you_want_delete_this_news_feed))
                .setPositiveButton(com.calderio.componentservice.R.string.ok, view -> {
                    // The presenter is created lazily here and at other call sites, in case it is
                    // still null when an action fires.
                    if (null == mPresenter)
                        mPresenter = createPresenters();
                    // The result arrives through onDeleteNewsFeedSuccess or
                    // onDeleteNewsFeedFailed, so the dialog can close as soon as the request is
                    // sent.
                    mPresenter.deleteNewsFeed(id);
                    if (mCustomDialog != null)
                        mCustomDialog.dismiss();
                })
                .setNegativeButton(com.calderio.componentservice.R.string.no, view -> {
                    if (mCustomDialog != null)
                        mCustomDialog.dismiss();
                })
                .setCanceledOnTouchOutside(true)
                .show();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Both header views must exist before addHeaderView below and before setHeaderViewData
        // fills them. init also calls this method before initListener, which uses the adapter
        // built here.
        initHeadView();
        mRvNewsFeedComment.setLayoutManager(new LinearLayoutManager(mActivity));
        mCommentAdapter = new NewsCommentAdapter(mCommentListBeans);
        mCommentAdapter.addHeaderView(mHeadDetailView);
        mCommentAdapter.addHeaderView(mHeadComment);
        // Keeps both headers visible when onCommentListSuccess swaps in the empty view for a post
        // with no comments.
        mCommentAdapter.setHeaderAndEmpty(true);
        // The adapter is bound to the RecyclerView here. initListener later hands that same view
        // to the load-more listener.
        mCommentAdapter.bindToRecyclerView(mRvNewsFeedComment);
        //请求第一次拉评论数据
        requestFirstZipData();
    }

    private void initHeadView() {
        mHeadDetailView = CommUtils.inflate(R.layout.layout_news_feed_detail_header);
        mHeadComment = CommUtils.inflate(R.layout.layout_news_deatil_head_comment);
    }

    /**
     * The RxView subscriptions are not stored; throttleFirst lets through at most one click per
     * second on each button.
     */
    @SuppressLint("CheckResult")
    private void initListener() {
        //点赞
        RxView.clicks(mLlNewsDetailBottomLike)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // The detail is null until the first result arrives, so a like tap before
                    // loading does nothing.
                    if (mNewsFeedDetail == null)
                        return;
                    // A non-empty likes list means the current user has liked the post. Locally, a
                    // one-element placeholder list marks the liked state. For example, liked with
                    // count 5 becomes unliked with count 4, and unliked with 4 becomes liked with
                    // 5.
                    if (!CheckUtil.isEmpty(mNewsFeedDetail.likes)) {
                        //点赞过了，再次点赞则取消
                        mNewsFeedDetail.likes = null;
                        mNewsFeedDetail.likes_count--;
                        setLikeAndComment(mNewsFeedDetail);
                    } else {
                        //没有点赞，则立即响应给A点赞
                        List<Object> list = new ArrayList<>();
                        list.add(new Object());
                        mNewsFeedDetail.likes = list;
                        mNewsFeedDetail.likes_count++;
                        setLikeAndComment(mNewsFeedDetail);
                        //执行动画
                        NewsFeedLikeAnimUtils.getInstance().likeAnim(mIvNewsDetailLikeIcon);
                    }
                    // The request goes out only after the optimistic change. Its LiveData is
                    // observed with this fragment as lifecycle owner.
                    if (null == mPresenter)
                        mPresenter = createPresenters();
                    mPresenter.likeNewsFeed(mNewsFeedDetail.id, "")
                            .observe(this, bean -> {
                                // A non-null result confirms the change, and the broadcast uses
                                // the server's values. A null result runs the same toggle again to
                                // undo it, so liked-with-5 that had gone to unliked-with-4 returns
                                // to liked-with-5.
                                if (bean != null) {
                                    mItemCurLikesNum = mNewsFeedDetail.likes_count;
                                    OperationMessage message = new OperationMessage();
                                    message.newsFeedId = mNewsFeedDetail.id;
                                    message.isLike = bean.is_like == 1;
                                    message.likeCount = bean.likes_count;
                                    message.emoticon_id = bean.emoticon_id;
                                    message.commentCount = bean.comments_count;
                                    message.shareCount = bean.share_count;
                                    LiveEventBus.get("event_newsfeed_follow_handle_list").post(message);

                                } else {
                                    //点赞失败，取消给A的点赞响应
                                    if (!CheckUtil.isEmpty(mNewsFeedDetail.likes)) {
                                        //点赞过了，再次点赞则取消
                                        mNewsFeedDetail.likes = null;
                                        mNewsFeedDetail.likes_count--;
                                        setLikeAndComment(mNewsFeedDetail);
                                    } else {
                                        //没有点赞
                                        List<Object> list = new ArrayList<>();
                                        list.add(new Object());
                                        mNewsFeedDetail.likes = list;
                                        mNewsFeedDetail.likes_count++;
                                        setLikeAndComment(mNewsFeedDetail);
                                    }
                                }
                            });
                });
        //评论
        RxView.clicks(mLlNewsDetailBottomComment)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // Comments on the post itself, passing an empty string and "0" as the two
                    // middle arguments. Replies to a comment pass that comment's id and its
                    // author's member id there. A new comment comes back through
                    // commentNewsFeedSuccess.
                    ReviewDialogUitls.getInstance().showReviewDialog(mActivity,
                            text -> {
                                //评论
                                if (mNewsFeedDetail != null) {
                                    if (null == mPresenter)
                                        mPresenter = createPresenters();
                                    mPresenter.commentNewsFeed(mNewsFeedDetail.id, "", "0", text);
                                }
                            });
                });
        // Child clicks go three ways: the avatar opens the author's profile, the report icon opens
        // the reply/report popup, and any other child opens a reply dialog. In each case position
        // is used directly as an index into mCommentListBeans.
        mCommentAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.iv_news_comment_avatar) {
                start(NewsFeedProfilePageFragment.newInstance(mCommentListBeans.get(position).member_id + ""));
                return;
            }

            if (view.getId() == R.id.iv_action_report) {
                showReviewReport(position);
                return;
            }
            // The comment row is read when the click happens, and its id and author's member id
            // make the new comment a reply to it.
            final DetailCommentBean.CommentListBean listBean = mCommentListBeans.get(position);
            final String postId = listBean.member_id + "";
            final String commentName = listBean.member_name;
            ReviewDialogUitls.getInstance().showReviewDialog(mActivity, commentName,
                    text -> {
                        //评论
                        mPresenter.commentNewsFeed(mNewsFeedDetail.id, listBean.id + "", postId, text);
                    });

        });
        // Pull-to-refresh comes from the refresh layout, and paging comes from the adapter's
        // load-more. The adapter's load-more stays off until onCommentListSuccess turns it on
        // after the first result.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setOnRefreshListener(this);
        mCommentAdapter.setEnableLoadMore(false);
        // Load-more starts when the list is within four items of its end, not only when the last
        // row is reached.
        mCommentAdapter.setPreLoadNumber(4);
        // Load-more appends the next page: the flag is set to append before the page number moves
        // up and the request is sent.
        mCommentAdapter.setOnLoadMoreListener(() -> {
            isNeedCleanAllData = false;
            mCurPage++;
            requestMoreComment();
        }, mRvNewsFeedComment);
    }

    /**
     * Packs the post id and its list position into the arguments that init reads; position is
     * later used to address the count event.
     */
    public static NewsFeedDetailFragment newInstance(String newsFeedId, int position) {
        NewsFeedDetailFragment fragment = new NewsFeedDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", newsFeedId);
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 通知评论数和点赞数改变事件
     */
    private void postEventCommentAndLikeNumber() {
        // The event carries the list position with the latest like and comment counts; only
        // onDestroy sends it.
        LikeCommentBean bean = new LikeCommentBean(mItemPosition, mItemCurLikesNum, mItemCurCommentNum);
        LiveEventBus.get("2013", LikeCommentBean.class).post(bean);
    }

    /**
     * 同时请求获得Newsfeed的详情和评论
     */
    private void requestFirstZipData() {
        // Without an id no request is made. Otherwise the presenter loads the detail and the
        // comment page mCurPage, and replies through onNewsFeedDetailSuccess and
        // onCommentListSuccess.
        if (mNewsFeedId != null) {
            if (null == mPresenter)
                mPresenter = createPresenters();
            mPresenter.getDetailAndComments(mNewsFeedId, mCurPage, isNeedShowPreloader);
        }
    }

    /**
     * 拉取更多的评论
     */
    private void requestMoreComment() {
        // mCurPage has already been incremented by the load-more listener, so this requests the
        // next page; results arrive in onCommentListSuccess in append mode.
        if (mNewsFeedId != null) {
            if (null == mPresenter)
                mPresenter = createPresenters();
            mPresenter.getCommentsMore(mNewsFeedId, mCurPage);
        }
    }

    /**
     * 头部数据填充
     *
     * @param newsFeedDetail NewsFeedDetail 对象
     */
    @SuppressLint("CheckResult")
    private void setHeaderViewData(NewsFeedDetail newsFeedDetail) {
        // Reads mNewsFeedDetail, which onNewsFeedDetailSuccess assigns just before calling this
        // method, so that order must hold. This method runs once per fragment: it looks up header
        // views, attaches listeners and adds the video view to the top container.
        mItemCurLikesNum = mNewsFeedDetail.likes_count;
        mItemCurCommentNum = mNewsFeedDetail.comments_count;
        ImageViewNineGridLayout nineGridLayout = mHeadDetailView.findViewById(R.id.nine_grid_detail_img);
        // Opens a preview of the grid images at the tapped index. As the preview pages, its source
        // view is switched to the grid cell for the new position.
        nineGridLayout.setOnPreViewListener((imageViews, index, imageInfo) -> {
            ImagePreviewEngine.get().multipleImagePreview(mActivity, imageViews[index], imageInfo, index, (popupView, position) -> popupView.updateSrcView(imageViews[position]));
        });
        //顶部容器,用于添加或者移除播放控件以及Image用
        mFl_Topcontent = mHeadDetailView.findViewById(R.id.fl_content);
        ExpandTextView newsContent = mHeadDetailView.findViewById(R.id.tv_feed_news_content);
        TextView newsName = mHeadDetailView.findViewById(R.id.tv_feed_news_name);
        TextView newsTime = mHeadDetailView.findViewById(R.id.tv_feed_news_time);
        ImageView newsAvatar = mHeadDetailView.findViewById(R.id.iv_feed_news_avatar);
        //头部卡片的关注选项
        mLl_follow_box = mHeadDetailView.findViewById(R.id.ll_follow_box);
        mIv_follow_icon = mHeadDetailView.findViewById(R.id.iv_follow_icon);
        mTv_follow_text = mHeadDetailView.findViewById(R.id.tv_follow_text);
        mIvActionReport = mHeadDetailView.findViewById(R.id.iv_action_report);
        // Reports the whole post through the report manager created in init; when blocking
        // succeeds, a toast is shown and the page closes.
        mIvActionReport.setOnClickListener(v -> {
            if (newsFeedDetail != null) {
                mNewsFeedReportManager.showReportPopup(newsFeedDetail.member_id, newsFeedDetail.name, newsFeedDetail.id, new NewsFeedReportManager.OnBlackListener() {
                    @Override
                    public void blackSuccess() {
                        ToastUtils.get().makeText(mActivity, "Thank you for your report, we will review it as soon as possible");
                        finishPage();
                    }
                });
            }
        });
        //转发圈子
        TextView postToGroupName = mHeadDetailView.findViewById(R.id.tv_post_by_group);
        // Without LinkMovementMethod, the clickable span set below would not receive taps.
        postToGroupName.setMovementMethod(LinkMovementMethod.getInstance());
        if (!CheckUtil.isEmpty(newsFeedDetail.group_name)) {
            postToGroupName.setVisibility(View.VISIBLE);
            String groupName = CommUtils.getString(com.calderio.componentservice.R.string.share_on_group_blank) + newsFeedDetail.group_name;
            // The group name is coloured and made clickable from its first occurrence in the
            // combined string. For example, a 9-character prefix and the name "Design" give start
            // 9 and end 15.
            int startIndex = groupName.indexOf(newsFeedDetail.group_name);
            int endIndex = startIndex + newsFeedDetail.group_name.length();
            postToGroupName.setText(SpanUtils.getInstance().toClickSpan(
                    groupName, startIndex, endIndex,
                    Color.parseColor("#FF0000"), true,
                    charSequence -> {
                        //进到具体的Group圈子中，这里需要远程获取相关信息再眼转
                        mPresenter.getGroupDetail(newsFeedDetail.group_id)
                                .observe(this, data -> {
                                    // The group details are fetched before the group screen opens;
                                    // a null result opens nothing.
                                    if (data != null) {
                                        YYRouterService.newsFeedComponentService.startGroupDetailActivity(mActivity, newsFeedDetail.group_id, data);
                                    }
                                });
                    }));
        } else {
            postToGroupName.setVisibility(View.GONE);
        }
        //详情打开时，先获取宽高，若为视频则需要添加PlayerVideo布局，若是多图则需要添加图片布局
        if (newsFeedDetail.resource_type == 2) {
            //resource_type==2代表是视频
            mJz_video = new NewsFeedListVideoView(mActivity);
            // Video posts read the resource list as two entries: entry 0 supplies the view size
            // and thumbnail, and entry 1's big-image URL is the video source.
            nineGridLayout.setVisibility(View.GONE);
            mJz_video.setVisibility(View.VISIBLE);
            ImageInfo imageInfo1 = newsFeedDetail.myNewsResources.get(0);
            ImageInfo imageInfo2 = newsFeedDetail.myNewsResources.get(1);
            //视频资源直接添加View
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(imageInfo1.imageViewWidth, imageInfo1.imageViewHeight);
            // The player gets the width and height stored in entry 0.
            mJz_video.setLayoutParams(lp);
            mFl_Topcontent.addView(mJz_video);
            // The URL is run through the cache preload manager, and the player is given the URL it
            // returns.
            String proxyUrl = VideoCachePreloadManager.getInstance(CommUtils.getContext()).getPlayUrl(imageInfo2.getBigImageUrl());
            // The player is set up with the no-sound Exo engine class. Playback does not start
            // here but from mStartVideoTask posted 800 ms later; onResume posts it again and
            // onDestroy removes it.
            mJz_video.setUp(proxyUrl, "", 0, JZMediaExoNoSound.class);
            //延迟800ms开始播放
            CommUtils.getHandler().postDelayed(mStartVideoTask, 800);
            // The thumbnail from entry 0 is shown centre-cropped in the player until the video
            // plays.
            mJz_video.thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            GlideImageEngine.get().imageLoad(mJz_video.thumbImageView, imageInfo1.thumbnailUrl);
            // Tapping the video opens the full preview activity with the same video URL, not the
            // proxy one.
            mJz_video.setOnVideoClickListener(() -> PreviewVideoActivity.startInstance(CommUtils.getContext(),
                    imageInfo2.getBigImageUrl()));
        } else {
            //其他类型一律按照图片类处理
            if (CheckUtil.isEmpty(newsFeedDetail.myNewsResources)) {
                // Any resource type other than 2 is shown in the image grid, and the grid is
                // hidden when the list is empty.
                nineGridLayout.setVisibility(View.GONE);
            } else {
                nineGridLayout.setVisibility(View.VISIBLE);
                nineGridLayout.renderData(newsFeedDetail.myNewsResources);
            }
        }
        // Text width is the screen width minus 45dp. For example, a 1080px screen at density 3
        // gives 1080 - 135 = 945px.
        int expandTvWidth = ScreenUtils.getScreenW(mActivity) - CommUtils.dip2px(45);
        newsContent.setTypeface(TypefaceUtil.getSFLight(CommUtils.getContext()));
        // Builds the description with topic spans; tapping a topic opens the search results for
        // that word.
        CharSequence charSequence = newsContent.replaceTopicSpan(newsFeedDetail.topics, newsFeedDetail.description,
                new ExpandTextView.OnTopicClickListener() {
                    @Override
                    public void onTopicClick(String topicWord) {
                        YYRouterService.newsFeedComponentService.startSearchResultActivity(mActivity, topicWord, true);
                    }
                });
        //通过判断charSequence的空判断是否为全部展开，来将ExpandTextView初始化还是设置文本,必须要分开字符串
        if (!CheckUtil.isEmpty(charSequence.toString())) {
            // Both branches set the same width and three-line limit. They differ only in the
            // collapsed text: the built text, or an empty string when the built text is empty.
            newsContent.initWidth(expandTvWidth);
            newsContent.setMaxLines(3);
            newsContent.setCloseText(charSequence);
        } else {
            newsContent.initWidth(expandTvWidth);
            newsContent.setMaxLines(3);
            newsContent.setCloseText("");
        }


        //文字长按菜单
        newsContent.setOnLongClickListener(v -> {
            // setLongClick(true) marks the text view while the copy popup is open. The dismiss
            // listener resets it and restores the white background. The popup's last constructor
            // argument makes it focusable.
            newsContent.setLongClick(true);
            View view = CommUtils.inflate(R.layout.pop_newsfeed_text_copy);
            PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            TextView tvCopy = (TextView) view.findViewById(R.id.tv_copy);
            TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
            tvCopy.setOnClickListener(v1 -> {
                // The raw description is copied, not the span-decorated text shown on screen.
                ClipboardManager cmb = (ClipboardManager) CommUtils.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                if (cmb != null) {
                    cmb.setText(newsFeedDetail.description);
                    ToastUtils.get().makeText(mActivity, com.calderio.componentservice.R.string.copy_success);
                }
                popupWindow.dismiss();
            });
            tvCancel.setOnClickListener(v1 -> {
                popupWindow.dismiss();
            });
            popupWindow.setOutsideTouchable(true);
            popupWindow.setOnDismissListener(() -> {
                newsContent.setLongClick(false);
                newsContent.setBackgroundColor(CommUtils.getColor(com.calderio.componentservice.R.color.white));
            });
            // A background drawable is set alongside setOutsideTouchable so that taps outside can
            // dismiss the popup.
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The popup is offset to about mid-width and moved up by half the text height. For
            // example, width 900 and height 200 at density 3 give x = 450 - 150 = 300 and y =
            // -100.
            popupWindow.showAsDropDown(newsContent, newsContent.getWidth() / 2 - CommUtils.dip2px(50), -(newsContent.getHeight() / 2));
            return true;
        });

        // Without an avatar URL, one fixed account name gets the app logo and everyone else gets
        // the default head image. The same name is shown as "Official Account" in the name field
        // and the title.
        if (!CheckUtil.isEmpty(newsFeedDetail.avatar)) {
            GlideImageEngine.get().imageLoad(newsAvatar, newsFeedDetail.avatar);
        } else {
            newsAvatar.setBackgroundResource(newsFeedDetail.name.equals("yyjobsadmin") ?
                    R.drawable.news_feed_yy_logo : com.calderio.componentservice.R.drawable.im_default_head);
        }
        newsName.setText(newsFeedDetail.name.equals("yyjobsadmin") ? "Official Account" : newsFeedDetail.name);
        newsTime.setText(DateAndTimeUtil.stampToDateNewsFeed(newsFeedDetail.created_at));
        setLikeAndComment(newsFeedDetail);
        mEasyTitle.setTitle(!newsFeedDetail.name.equals("yyjobsadmin") ? newsFeedDetail.name : "Official Account");
        // The avatar opens the author's profile unless member_id is "0". The host activity is cast
        // to SupportActivity to start it.
        RxView.clicks(newsAvatar)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    final String id = newsFeedDetail.member_id;
                    if (!id.equals("0"))
                        ((SupportActivity) getActivity()).start(NewsFeedProfilePageFragment.newInstance(id));
                });

        //member_id为0或已关注时隐藏关注按钮
        if (newsFeedDetail.member_id.equals("0")) {
            // The follow button is hidden for member id "0" and for authors who are already
            // followed; otherwise it is shown in its red "follow" style.
            mLl_follow_box.setVisibility(View.GONE);
        } else {
            if (newsFeedDetail.follow) {
                mLl_follow_box.setVisibility(View.GONE);
            } else {
                mLl_follow_box.setVisibility(View.VISIBLE);
                mLl_follow_box.setBackground(CommUtils.getDrawable(R.drawable.shape_news_feed_follow_red_round_18));
                mIv_follow_icon.setImageResource(R.drawable.newsfeed_profile_news_addfollow_red);
                mTv_follow_text.setText(CommUtils.getString(com.calderio.componentservice.R.string.follow));
                mTv_follow_text.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.white));
            }
        }
        /////// 关注响应
        mLl_follow_box.setOnClickListener(v -> {
            // The follow flag is flipped and restyled before the request. A false result flips and
            // restyles it back; a true result broadcasts the new state.
            newsFeedDetail.follow = !newsFeedDetail.follow;
            if (newsFeedDetail.follow) {
                //响应假关注动作
                mLl_follow_box.setBackground(CommUtils.getDrawable(R.drawable.shape_news_feed_follow_gray_border_18));
                mIv_follow_icon.setImageResource(R.drawable.newsfeed_profile_news_followed);
                mTv_follow_text.setText(CommUtils.getString(com.calderio.componentservice.R.string.following));
                mTv_follow_text.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.light_gray));
            } else {
                //假取消本人关注
                mLl_follow_box.setBackground(CommUtils.getDrawable(R.drawable.shape_news_feed_follow_red_round_18));
                mIv_follow_icon.setImageResource(R.drawable.newsfeed_profile_news_addfollow_red);
                mTv_follow_text.setText(CommUtils.getString(com.calderio.componentservice.R.string.follow));
                mTv_follow_text.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.white));
            }

            // res is unboxed by !res, and the observer is tied to this fragment's lifecycle.
            mPresenter.newsFeedFollow(newsFeedDetail.member_id).observe(NewsFeedDetailFragment.this, res -> {
                if (!res) {
                    //结果非法，还原关注动作
                    newsFeedDetail.follow = !newsFeedDetail.follow;
                    if (newsFeedDetail.follow) {
                        //响应假关注动作
                        mLl_follow_box.setBackground(CommUtils.getDrawable(R.drawable.shape_news_feed_follow_gray_border_18));
                        mIv_follow_icon.setImageResource(R.drawable.newsfeed_profile_news_followed);
                        mTv_follow_text.setText(CommUtils.getString(com.calderio.componentservice.R.string.following));
                        mTv_follow_text.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.light_gray));
                    } else {
                        //假取消本人关注
                        mLl_follow_box.setBackground(CommUtils.getDrawable(R.drawable.shape_news_feed_follow_red_round_18));
                        mIv_follow_icon.setImageResource(R.drawable.newsfeed_profile_news_addfollow_red);
                        mTv_follow_text.setText(CommUtils.getString(com.calderio.componentservice.R.string.follow));
                        mTv_follow_text.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.white));
                    }
                } else {
                    //关注状态改变后向其他页面发送通知
                    OperationMessage message = new OperationMessage();
                    // This fragment's own initObserver also receives this message and reapplies
                    // the same styling to the button.
                    message.memberId = newsFeedDetail.member_id;
                    message.isFollow = newsFeedDetail.follow;
                    LiveEventBus.get("event_newsfeed_follow_handle_list").post(message);
                }
            });
        });

    }

    /**
     * 设置点赞与评论的数据
     *
     * @param newsFeedDetail NewsFeedDetail 对象
     */
    @SuppressLint("SetTextI18n")
    private void setLikeAndComment(NewsFeedDetail newsFeedDetail) {
        // Shared by the initial header fill, like toggles, comment success and later detail
        // results. It updates both the bottom bar and the second header from one detail object.
        mTvNewsDetailLikeNum.setText(newsFeedDetail.likes_count + "");
        mTvNewsDetailCommentNum.setText(newsFeedDetail.comments_count + "");
        // The like icon is filled when the likes list is non-empty; the comment icon is active
        // only when the comment count is above zero.
        if (!CheckUtil.isEmpty(newsFeedDetail.likes)) {
            mIvNewsDetailLikeIcon.setImageResource(R.drawable.newsfeed_emoji_like_small);
        } else {
            mIvNewsDetailLikeIcon.setImageResource(R.drawable.newsfeed_graylike_icon);
        }
        mIvNewsDetailCommentIcon.setImageResource(newsFeedDetail.comments_count > 0 ? R.drawable.news_feed_comments
                : R.drawable.news_feed_comments_un);
        // The second header's views are looked up on every call, and the likes row listener is set
        // again each time; it opens the likers list for this post.
        LinearLayout layLike = mHeadComment.findViewById(R.id.ll_likes_box);
        mTvSecondHeaderLikesNum = mHeadComment.findViewById(R.id.tv_news_comment_like_num);
        mTvSecondHeaderCommentNum = mHeadComment.findViewById(R.id.tv_news_comment_total_num);
        mTvSecondHeaderLikesNum.setText(newsFeedDetail.likes_count + "");
        mTvSecondHeaderCommentNum.setText(newsFeedDetail.comments_count + "");
        layLike.setOnClickListener(v -> {
            start(NewsFeedDetailLikesFragment.newInstance(newsFeedDetail.id));
        });
    }

    /**
     * 评论的弹框
     *
     * @param position 当前的位置
     */
    private void showReviewReport(int position) {
        // Options popup for the comment at position: reply, or report with free text.
        new XPopup.Builder(mActivity)
                .dismissOnTouchOutside(true)
                .dismissOnBackPressed(true)
                .hasShadowBg(true)
                .asCustom(new NewsfeedReviewReportOptionPopup(mActivity, new NewsfeedReviewReportOptionPopup.OnReportListener() {
                    @Override
                    public void onReply() {
                        // The comment is read from the list when Reply is chosen, and the reply
                        // goes to that comment and its author, as in the row click.
                        DetailCommentBean.CommentListBean listBean = mCommentListBeans.get(position);
                        final String postId = listBean.member_id + "";
                        final String commentName = listBean.member_name;
                        ReviewDialogUitls.getInstance().showReviewDialog(mActivity, commentName,
                                text -> {
                                    //评论
                                    mPresenter.commentNewsFeed(mNewsFeedDetail.id, listBean.id + "", postId, text);
                                });
                    }

                    @Override
                    public void onReport() {
                        // The report text is submitted together with the post's id, not the
                        // comment's.
                        ReviewDialogUitls.getInstance().showInputDialog(mActivity, "",
                                new InputTextPopup.OnReviewListener() {
                                    @Override
                                    public void onReview(String report) {
                                        // Observed with the view's lifecycle owner; the thank-you
                                        // toast appears only for a true result.
                                        mPresenter.submitReviewReport(report, mNewsFeedDetail.id).observe(getViewLifecycleOwner(), new Observer<Boolean>() {
                                            @Override
                                            public void onChanged(Boolean aBoolean) {
                                                if (aBoolean != null) {
                                                    if (aBoolean) {
                                                        ToastUtils.get().makeText(mActivity, "Thank you for your report, we will review it as soon as possible");
                                                    }
                                                }
                                            }
                                        });
                                    }
                                });
                    }
                }))
                .show();
    }

    @Override
    public void commentNewsFeedFailed() {
        // Resets both comment counters and mItemCurCommentNum to the detail's stored count.
        mTvNewsDetailCommentNum.setText("" + mNewsFeedDetail.comments_count);
        mTvSecondHeaderCommentNum.setText("" + mNewsFeedDetail.comments_count);
        mItemCurCommentNum = mNewsFeedDetail.comments_count;
    }

    @Override
    public void commentNewsFeedSuccess(DetailCommentBean.CommentListBean listBean) {
        // The stored count is incremented before the counters are redrawn, so the new value is
        // both shown and sent.
        mNewsFeedDetail.comments_count++;
        setLikeAndComment(mNewsFeedDetail);
        mItemCurCommentNum = mNewsFeedDetail.comments_count;
        //添加一条评论，然后滚动到评论列表底部
        mCommentListBeans.add(listBean);
        mCommentAdapter.notifyDataSetChanged();
        mRvNewsFeedComment.scrollToPosition(mCommentAdapter.getData().size() - 1);
        // The broadcast carries the post's complete like and comment state, so receivers can
        // update their rows from this message alone.
        OperationMessage message = new OperationMessage();
        message.newsFeedId = mNewsFeedDetail.id;
        message.isLike = !CheckUtil.isEmpty(mNewsFeedDetail.likes);
        message.likeCount = mNewsFeedDetail.likes_count;
        // emoticon_id is 1 when the post is liked and 0 when it is not.
        message.emoticon_id = CheckUtil.isEmpty(mNewsFeedDetail.likes) ? 0 : 1;
        message.commentCount = mNewsFeedDetail.comments_count;
        message.shareCount = mNewsFeedDetail.share_count;
        LiveEventBus.get("event_newsfeed_follow_handle_list").post(message);
    }

    @Override
    public int getLayoutResId() {
        // Layout for the whole page, inflated by the base class.
        return R.layout.fragment_news_feed_detail;
    }

    @Override
    public int setPlaceholderViewRes() {
        // Placeholder layout supplied to the base class for the loading state.
        return R.layout.layout_placeholder_newsfeed_detail;
    }

    @Override
    public void init() {
        // Expects the arguments bundle built by newInstance. Position defaults to -1 when it is
        // missing.
        mNewsFeedId = getArguments().getString("id");
        mItemPosition = getArguments().getInt("position", -1);
        // initData must run before initListener, because the listeners attach to the adapter that
        // initData creates.
        initData();
        initListener();
        mNewsFeedReportManager = new NewsFeedReportManager((SupportActivity) getActivity());
        // Registered as a lifecycle observer so the report manager follows this fragment's
        // lifecycle.
        getLifecycle().addObserver(mNewsFeedReportManager);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void initObserver() {
        // Follow changes from any page arrive here, including this fragment's own broadcast, and
        // only those for this post's author are applied.
        super.initObserver();
        //Follow事件通知观察
        LiveEventBus.get("event_newsfeed_follow_handle_list", OperationMessage.class).observe(this, message -> {
            YYLogUtils.w("Detail收到Follow的改变了：" + message.toString());
            if (mNewsFeedDetail != null && mNewsFeedDetail.member_id.equals(message.memberId)) {
                //加防空指针，当用户在未加载接口完成后便切屏Follow，此时的View还没有被实例化
                if (message.isFollow) {
                    if (mLl_follow_box != null) {
                        mLl_follow_box.setVisibility(View.VISIBLE);
                        mLl_follow_box.setBackground(CommUtils.getDrawable(R.drawable.shape_news_feed_follow_gray_border_18));
                        mIv_follow_icon.setImageResource(R.drawable.newsfeed_profile_news_followed);
                        mTv_follow_text.setText(CommUtils.getString(com.calderio.componentservice.R.string.following));
                        mTv_follow_text.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.light_gray));
                    }
                } else {
                    if (mLl_follow_box != null) {
                        mLl_follow_box.setVisibility(View.VISIBLE);
                        mLl_follow_box.setBackground(CommUtils.getDrawable(R.drawable.shape_news_feed_follow_red_round_18));
                        mIv_follow_icon.setImageResource(R.drawable.newsfeed_profile_news_addfollow_red);
                        mTv_follow_text.setText(CommUtils.getString(com.calderio.componentservice.R.string.follow));
                        mTv_follow_text.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.white));
                    }
                }
            }
        });
    }

    @Override
    public void initViews(@NonNull View view) {
        super.initViews(view);
        // Binds the page views; the header card and the second header are inflated separately in
        // initHeadView.
        mEasyTitle = view.findViewById(R.id.easy_title);
        mRvNewsFeedComment = view.findViewById(R.id.rv_news_feed_comment);
        mLlNewsDetailBottomLike = view.findViewById(R.id.ll_news_detail_bottom_like);
        mIvNewsDetailLikeIcon = view.findViewById(R.id.iv_news_detail_like_icon);
        mTvNewsDetailLikeNum = view.findViewById(R.id.iv_news_detail_like_num);
        mLlNewsDetailBottomComment = view.findViewById(R.id.ll_news_detail_bottom_comment);
        mIvNewsDetailCommentIcon = view.findViewById(R.id.iv_news_detail_comment_icon);
        mTvNewsDetailCommentNum = view.findViewById(R.id.iv_news_detail_comment_num);
        mRefreshLayout = view.findViewById(R.id.refresh_layout);
    }

    @Override
    public void onCommentListSuccess(List<DetailCommentBean.CommentListBean> list) {
        // Any comment result ends the loading views and the refresh, and turns on the adapter's
        // load-more.
        removeAllProgressView();
        mCommentAdapter.setEnableLoadMore(true);
        mRefreshLayout.finishRefresh(true);
        if (!CheckUtil.isEmpty(list)) {
            //有数据
            if (isNeedCleanAllData) {
                // Replace mode: the list is cleared and refilled, the adapter is fully refreshed,
                // and the list scrolls to the top.
                mCommentListBeans.clear();
                mCommentListBeans.addAll(list);
                mCommentAdapter.notifyDataSetChanged();
                if (mCommentListBeans.size() > 0)
                    mRvNewsFeedComment.scrollToPosition(0);
            } else {
                //假如已经添加过数据了
                mCommentListBeans.addAll(list);
                //+1代表Header的位置
                //PS:这里的Header不是指头布局，而就是主要Header
                mCommentAdapter.notifyItemRangeInserted(mCommentListBeans.size() - list.size() + 1, list.size());
                // The insert range notified just above starts one adapter position past the first
                // new data index because the adapter holds both headers (detail card and comment
                // header) in a single header layout. With 10 old and 5 new comments that is
                // 15 - 5 + 1 = 11, so rows 11 to 15 are announced as inserted.
                mCommentAdapter.loadMoreComplete();
            }
        } else {
            //无数据
            //当第一次请求到第一页的话，需要展示一个空数据模式，否则就显示已经无更多加载数据
            if (isNeedCleanAllData && mCurPage == 1) {
                // An empty first page in replace mode clears the list and shows the empty view. An
                // empty result in any other case ends paging. For example, a refresh whose page 1
                // is empty shows the empty view, while an empty page 3 from load-more calls
                // loadMoreEnd.
                mCommentListBeans.clear();
                mCommentAdapter.notifyDataSetChanged();
                mCommentAdapter.setEmptyView(R.layout.item_comment_detail_empty_view, mRvNewsFeedComment);
            } else {
                mCommentAdapter.loadMoreEnd();
            }
        }
        //提供数据成功后，复原状态
        isNeedCleanAllData = false;
        // From here on, results append unless onRefresh sets the clear flag again, and the
        // preloader is never requested again.
        isNeedShowPreloader = false;
    }

    @Override
    public void onDeleteNewsFeedFailed() {
        // Failure only shows a toast, and the page stays open.
        ToastUtils.get().showFailText(mActivity, "Delete Failed!");
    }

    @Override
    public void onDeleteNewsFeedSuccess() {
        // The deletion is broadcast with the post id so lists can drop the post, then the page
        // closes at once.
        ToastUtils.get().showSuccessText(mActivity, CommUtils.getString(com.calderio.componentservice.R.string.delete_successful));
        //已经删除成功了Newsfeed了就返回事件
        OperationMessage message = new OperationMessage();
        message.newsFeedId = mNewsFeedDetail.id;
        message.isDelete = true;
        LiveEventBus.get("event_newsfeed_follow_handle_list").post(message);
        finishPageNow();
    }

    @Override
    public void onDestroy() {
        // Posts the final counts when a list position was given, cancels any pending delayed
        // start, releases all Jzvd players, and empties the top container.
        super.onDestroy();
        if (mItemPosition != -1)
            postEventCommentAndLikeNumber();
        if (mJz_video != null) {
            CommUtils.getHandler().removeCallbacks(mStartVideoTask);
            Jzvd.releaseAllVideos();
        }
        if (mFl_Topcontent != null && mFl_Topcontent.getChildCount() > 0) {
            mFl_Topcontent.removeAllViews();
        }
    }

    /**
     * 由于同时加载了详情和评论，所以第一次加载返回的结果为NewsFeedDetail
     *
     * @param detail 详情Bean
     */
    @Override
    public void onNewsFeedDetailSuccess(NewsFeedDetail detail) {
        // The first result fills the header. Later results, for example from refresh, replace the
        // stored detail but only redraw the like and comment counts.
        if (mNewsFeedDetail == null) {
            mNewsFeedDetail = detail;
            setHeaderViewData(detail);
            if (!CheckUtil.isEmpty(detail.member_id)) {
                // The post's author is compared with the member id of the cached user profile. For
                // the user's own post, the title gets a Delete action and the follow button is
                // hidden.
                UserProfile profile = (UserProfile) ACache.get(CommUtils.getContext()).getAsObject("cache_user_profile_v7");
                if (profile != null && profile.getData() != null && String.valueOf(profile.getData().getMember_id()).equals(detail.member_id)) {
                    // The title's right side is cleared first so that the Delete text is the only
                    // item there.
                    mEasyTitle.getRightLayout().removeAllViews();
                    mEasyTitle.addRightText(CommUtils.getString(com.calderio.componentservice.R.string.delete), () -> {
                        // 删除该新鲜事
                        deleteNewsFeedConfirm(detail.id);
                    });

                    mLl_follow_box.setVisibility(View.GONE);
                }
            }


        } else {
            // Refresh path: the header text and media are not rebuilt.
            mNewsFeedDetail = detail;
            setLikeAndComment(mNewsFeedDetail);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the current player when the page is paused.
        Jzvd.goOnPlayOnPause();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Refresh switches to replace mode and page 1, and stops and disables adapter load-more
        // until the new list arrives. It then fetches the detail and the comments again.
        isNeedCleanAllData = true;
        mCommentAdapter.loadMoreComplete();
        mCommentAdapter.setEnableLoadMore(false);
        mCurPage = 1;
        requestFirstZipData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The delayed start is posted again only when a video view exists and is visible.
        if (mJz_video != null && mJz_video.getVisibility() == View.VISIBLE) {
            CommUtils.getHandler().postDelayed(mStartVideoTask, 800);
        }
    }

    @Override
    public NewsFeedDetailPresenter createPresenters() {
        // Creates the presenter with this fragment as its view; the lazy null checks elsewhere
        // call it too.
        return new NewsFeedDetailPresenter(this);
    }
}
