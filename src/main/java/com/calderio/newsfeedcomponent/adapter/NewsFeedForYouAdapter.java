/*
 * Binds news-feed list rows of three kinds: ordinary posts with a nine-grid of images, video
 * posts, and polls. The layout for each row is chosen from the bean's type string. convert fills
 * the part specific to each kind; for image and video posts it then calls setupNewsFeedContent to
 * fill the shared group line, text, avatar, like/comment/share bar and follow box, while poll rows
 * use their own image or text option builders. User actions go to one OnNewsClickListener, often
 * followed by a tracker event, and state that must survive view recycling (text expanded, poll
 * choice) is written back into the bean. The payload overload of onBindViewHolder lets callers
 * refresh just the follow box or just the counters of a row instead of rebinding it.
 */
package com.calderio.newsfeedcomponent.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.basiclib.cache.ACache;
import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.engine.ImagePreviewEngine;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.DateAndTimeUtil;
import com.android.basiclib.uitls.ScreenUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.cjt2325.cameralibrary.video.NewsFeedListVideoView;
import com.cjt2325.cameralibrary.video.player.JZMediaExoNoSound;
import com.danikula.videocache.core.VideoCachePreloadManager;
import com.calderio.componentservice.font_text_view.TypefaceUtil;
import com.calderio.componentservice.utils.span.util.SpanUtils;
import com.calderio.newsfeedcomponent.R;
import com.calderio.newsfeedcomponent.bean.NewsFeedAdatperBean;
import com.calderio.newsfeedcomponent.bean.NewsFeedEmotionBean;
import com.calderio.newsfeedcomponent.bean.NewsFeedEmotionManager;
import com.calderio.newsfeedcomponent.widget.BallotNineGridLayout;
import com.calderio.newsfeedcomponent.widget.ExpandTextView;
import com.calderio.newsfeedcomponent.widget.LikeEmojiPopup;
import com.calderio.newsfeedcomponent.widget.MyOptionImageView;
import com.calderio.ninegrid.ImageInfo;
import com.calderio.ninegrid.nine_grid_layout.ImageViewNineGridLayout;
import com.calderio.router.YYRouterService;
import com.calderio.router.bean.UserProfile;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.enums.PopupPosition;

import java.util.List;

/**
 * Rows are NewsFeedAdatperBean items; item types 6, 7 and 8 map to the news, poll and video
 * layouts registered in the constructor.
 */
public class NewsFeedForYouAdapter extends BaseQuickAdapter<NewsFeedAdatperBean, BaseViewHolder> {


    /**
     * Activity used for the image preview, the emoji popup, toasts and opening topic search.
     */
    private Activity mActivity;
    /**
     * Width handed to the expandable content text: screen width minus 45dp, fixed at construction.
     */
    private final int mTvWidth;
    /**
     * Labels for text poll options, read by option index 0 to 8, so the array needs as many
     * entries as the longest poll shown (up to nine).
     */
    private final String[] mEnglishLetter;
    /**
     * Current user's member id as a string, read once from the cached profile; it stays null when
     * no profile is cached, and then no post counts as the user's own when the follow box is
     * decided.
     */
    private String mMyMemberId;
    /**
     * May be null; taps then only send their tracker events, where they have one, and do nothing
     * else.
     */
    private OnNewsClickListener mListener;

    public void setOnNewsClickListener(OnNewsClickListener listener) {
        mListener = listener;
    }


    /**
     * The layout passed to super is only the default; the multi-type delegate below picks the
     * layout per row.
     */
    public NewsFeedForYouAdapter(Activity activity, @Nullable List<NewsFeedAdatperBean> data) {
        super(R.layout.item_news_feed_news, data);
        mActivity = activity;
        mTvWidth = ScreenUtils.getScreenW(mActivity) - CommUtils.dip2px(45);
        mEnglishLetter = CommUtils.getStringArray(R.array.english_letter);
        setMultiTypeDelegate(new MultiTypeDelegate<NewsFeedAdatperBean>() {
            @Override
            public int getItemType(NewsFeedAdatperBean entity) {
                // Case-sensitive match on entity.type, so a null type throws here; "poll" gives 7,
                // "Video" gives 8, and any other value falls back to the image/news type 6.
                if (entity.type.equals("poll")) {
                    //投票类型
                    return 7;
                } else if (entity.type.equals("Video")) {
                    //视频类型
                    return 8;
                } else {
                    return 6;
                }
            }
        });

        // Every id that getItemType can return is registered with a layout, so each row type can
        // be inflated.
        getMultiTypeDelegate()
                .registerItemType(6, R.layout.item_news_feed_news)
                .registerItemType(7, R.layout.item_news_feed_ballot)
                .registerItemType(8, R.layout.item_news_feed_video);

        // A missing profile or missing profile data leaves mMyMemberId null; the id is turned into
        // a string so it can be compared with bean.member_id.
        UserProfile cacheProfile = (UserProfile) ACache.get(CommUtils.getContext()).getAsObject("cache_user_profile_v7");
        if (cacheProfile != null && cacheProfile.getData() != null) {
            mMyMemberId = cacheProfile.getData().getMember_id() + "";
        }
    }


    /**
     * Being empty, any virtual dispatch to this two-argument overload binds nothing; the full
     * binds in this class come from the explicit super.onBindViewHolder(holder, position) calls in
     * the payload overload at the end.
     */
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int positions) {
    }

    //帖子的点赞、评论、分享等点击事件
    public interface OnNewsClickListener {
        /**
         * 点击点赞
         */
        public void onLikeClick(NewsFeedAdatperBean bean, int position, ImageView imageView);

        /**
         * 长按点赞
         */
        public void onLikeLongClick(NewsFeedAdatperBean bean, int position, int emotionId);

        /**
         * 点击评论
         */
        public void onCommentClick(NewsFeedAdatperBean bean, int position);


        public void onShareClick(NewsFeedAdatperBean bean, int position);

        /**
         * Fired for both follow and unfollow taps; the caller reads the current state from
         * bean.follow, where "1" means already followed.
         */
        public void onFollowClick(NewsFeedAdatperBean bean, int position);

        public void onAvatarClick(NewsFeedAdatperBean bean, int position);

        public void onReportClick(NewsFeedAdatperBean bean, int position);

        public void onGroupClick(NewsFeedAdatperBean bean, int position);

        void onNewsClick(NewsFeedAdatperBean bean, int position);

        /**
         * Receives the address from the second entry of myNewsResources, not the play URL that the
         * cache preload manager gave the player.
         */
        void onVideoClick(String videoUrl, int position);

        /**
         * Called at most once per bean from either poll builder, and only while the bean records
         * no choice.
         */
        void onVoteItemClick(NewsFeedAdatperBean bean, NewsFeedAdatperBean.OptionBean item, int position);
    }

    @Override
    public void convert(BaseViewHolder holder, NewsFeedAdatperBean bean) {
        String timeCurr = System.currentTimeMillis() + "";
        // Current time in whole seconds: the millisecond string minus its last three digits, e.g.
        // 123456789 ms gives 123456. Timestamps more than 86400 seconds older show a formatted
        // date, otherwise a relative difference; e.g. publishDate 100000 against 190000 differs by
        // 90000, so the date form is used. publishDate must parse as a long.
        long timeCurrUse = Long.parseLong(timeCurr.substring(0, timeCurr.length() - 3));
        // Poll rows get a fixed name and logo and skip setupNewsFeedContent; their options show as
        // an image grid when ballotOptionType is "Image" and as a text list otherwise, with the
        // other container hidden.
        if (holder.getItemViewType() == 7) {
            //投票帖
            holder.setBackgroundRes(R.id.iv_feed_ballot_icon, R.drawable.news_feed_yy_logo)
                    .setText(R.id.tv_feed_ballot_name, "YY Circle")
                    .setText(R.id.tv_feed_ballot_title, bean.contentDesc)
                    .setText(R.id.tv_feed_ballot_content, bean.ballotQuestion)
                    .setText(R.id.tv_feed_ballot_time, timeCurrUse - Long.parseLong(bean.publishDate) > 24 * 3600 ?
                            DateAndTimeUtil.stampToDateNewsFeed(bean.publishDate) : DateAndTimeUtil.getDateDiff(bean.publishDate));
            LinearLayout textVoteRootView = holder.getView(R.id.ll_feed_ballot_text_options);
            BallotNineGridLayout ballotGirdView = holder.getView(R.id.nine_grid_img_options);
            if (bean.ballotOptionType.equals("Image")) {
                ballotGirdView.setVisibility(View.VISIBLE);
                textVoteRootView.setVisibility(View.GONE);
                // The position is read once here and captured by the vote listeners, unlike the
                // other tap handlers, which read it when tapped.
                setBallotImagesData(ballotGirdView, bean, holder.getPosition());
            } else {
                ballotGirdView.setVisibility(View.GONE);
                textVoteRootView.setVisibility(View.VISIBLE);
                setBallotTextData(textVoteRootView, bean, holder.getPosition());
            }
        } else if (holder.getItemViewType() == 8) {
            //视频帖
            NewsFeedListVideoView videoView = holder.getView(R.id.jz_video);
            // Empty resources hide the player; otherwise the list is read as cover image then
            // video, so it must hold at least two entries.
            if (CheckUtil.isEmpty(bean.myNewsResources)) {
                videoView.setVisibility(View.GONE);
            } else {
                videoView.setVisibility(View.VISIBLE);
                ImageInfo imageInfo = bean.myNewsResources.get(0);
                ImageInfo videoInfo = bean.myNewsResources.get(1);
                // Player size comes from the cover entry's precomputed view width and height; the
                // cast assumes the player sits in a LinearLayout.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) videoView.getLayoutParams();
                layoutParams.height = imageInfo.imageViewHeight;
                layoutParams.width = imageInfo.imageViewWidth;
                videoView.setLayoutParams(layoutParams);
                // The player is given the play URL that the cache preload manager returns for the
                // video address, with an empty title and the sound-free ExoPlayer engine class.
                videoView.setUp(VideoCachePreloadManager.getInstance(CommUtils.getContext()).getPlayUrl(videoInfo.getBigImageUrl()), "", 0, JZMediaExoNoSound.class);
                videoView.thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                GlideImageEngine.get().imageLoad(videoView.thumbImageView, imageInfo.thumbnailUrl);
                // A tap forwards the original video address and the position at tap time, then
                // logs a tracker event whose name embeds that address.
                videoView.setOnVideoClickListener(() -> {

                    if (mListener != null) {
                        mListener.onVideoClick(videoInfo.getBigImageUrl(), holder.getPosition());
                    }
                    YYRouterService.trackerService.initSelf(CommUtils.getContext()).sendActionTracker("NewsFeed_Click_Video_URL_" + videoInfo.getBigImageUrl());

                });
            }
            setupNewsFeedContent(holder, bean, timeCurrUse);
        } else {
            //图片帖
            ImageViewNineGridLayout nineGrids = holder.getView(R.id.nine_grid_view);
            // The preview opens at the tapped image; as the user pages to pos1, the popup's source
            // view is switched to imageViews[pos1].
            nineGrids.setOnPreViewListener((imageViews, pos, urlList) -> {
                ImagePreviewEngine.get().multipleImagePreview(mActivity, imageViews[pos], urlList, pos, (popupView, pos1) -> popupView.updateSrcView(imageViews[pos1]));
            });

            // The preview listener is set before this check, so it is present even on rows with no
            // images.
            if (CheckUtil.isEmpty(bean.myNewsResources)) {
                nineGrids.setVisibility(View.GONE);
            } else {
                nineGrids.setVisibility(View.VISIBLE);
                nineGrids.renderData(bean.myNewsResources);
            }
            setupNewsFeedContent(holder, bean, timeCurrUse);
        }
    }

    @SuppressLint("SetTextI18n")
    private void setupNewsFeedContent(BaseViewHolder holder, NewsFeedAdatperBean bean, long timeCurrUse) {
        //所有的帖子
        TextView tvPostByGroup = holder.getView(R.id.tv_post_by_group);
        // Without LinkMovementMethod the clickable span on the group name would receive no taps.
        tvPostByGroup.setMovementMethod(LinkMovementMethod.getInstance());
        if (CheckUtil.isEmpty(bean.group_name)) {
            tvPostByGroup.setVisibility(View.GONE);
        } else {
            tvPostByGroup.setVisibility(View.VISIBLE);
            // The group line is the localized prefix followed by the group name, and only the name
            // range is clickable; e.g. a 10-character prefix and the name "Cats" give the span 10
            // to 14. indexOf takes the first match, so a prefix that already holds the name would
            // move the span.
            String groupDesc = CommUtils.getString(com.calderio.componentservice.R.string.share_on_group_blank) + bean.group_name;
            int indexBegin = groupDesc.indexOf(bean.group_name);
            int indexEnd = indexBegin + bean.group_name.length();
            // A tap on the span reports the adapter position at tap time.
            CharSequence tvTextNameGroup = SpanUtils.getInstance().toClickSpan(groupDesc, indexBegin, indexEnd, Color.parseColor("#FF0000"), true, text -> {
                if (mListener != null) {
                    mListener.onGroupClick(bean, holder.getAdapterPosition());
                }
            });
            tvPostByGroup.setText(tvTextNameGroup);
        }

        ExpandTextView tvDesc = holder.getView(R.id.tv_feed_news_content);
        String textDesc = bean.contentDesc;
        // Topic spans are built even when the text is empty; tapping a topic opens search results
        // for it directly, without going through mListener.
        CharSequence textContentNameDesc = tvDesc.replaceTopicSpan(bean.topics, textDesc, new ExpandTextView.OnTopicClickListener() {
            @Override
            public void onTopicClick(String topicName) {
                YYRouterService.newsFeedComponentService.startSearchResultActivity(mActivity, topicName, true);
            }
        });
        // Non-empty text is shown collapsed to three lines in a light typeface; width and line
        // limit are set before the spanned text is handed to setCloseText.
        if (!CheckUtil.isEmpty(textDesc)) {
            tvDesc.setVisibility(View.VISIBLE);
            tvDesc.initWidth(mTvWidth);
            tvDesc.setMaxLines(3);
            tvDesc.setTypeface(TypefaceUtil.getSFLight(mContext));
            tvDesc.setCloseText(textContentNameDesc);
            // Expansion state lives in the bean, so a recycled view reopens expanded only for
            // posts the user expanded; the callback keeps that flag in step, type 1 meaning
            // expanded.
            if (bean.myIsContentExpand) {
                tvDesc.showAllText();
            }
            tvDesc.setOnExpandCallback(type -> {
                //1 表示已展开
                if (type == 1) {
                    bean.myIsContentExpand = true;
                } else {
                    bean.myIsContentExpand = false;
                }
            });
        } else {
            // Hidden text still gets width, line limit and empty text, so a recycled view carries
            // no stale content.
            tvDesc.setVisibility(View.GONE);
            tvDesc.initWidth(mTvWidth);
            tvDesc.setMaxLines(3);
            tvDesc.setCloseText("");
        }
        // Long-press opens a copy/cancel popup by the text; returning true marks the long press
        // handled, so no click follows on release.
        tvDesc.setOnLongClickListener(v -> {
            // The long-click flag is cleared only in the dismiss listener, which also resets the
            // background to white.
            tvDesc.setLongClick(true);
            View mPopView = CommUtils.inflate(R.layout.pop_newsfeed_text_copy);
            // Focusable popup sized to its content; with a transparent background and outside
            // touch enabled, a tap outside dismisses it.
            final PopupWindow popCopy = new PopupWindow(mPopView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            TextView tv_copy = (TextView) mPopView.findViewById(R.id.tv_copy);
            TextView tv_cancel = (TextView) mPopView.findViewById(R.id.tv_cancel);
            tv_copy.setOnClickListener(v1 -> {
                ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                if (cmb != null) {
                    // Copies the raw contentDesc, not the spanned text; the toast shows only when
                    // the clipboard service exists, but the popup closes either way.
                    cmb.setText(bean.contentDesc);
                    ToastUtils.get().makeText(mActivity, com.calderio.componentservice.R.string.copy_success);
                }
                popCopy.dismiss();
            });
            tv_cancel.setOnClickListener(v1 -> popCopy.dismiss());
            popCopy.setOutsideTouchable(true);
            popCopy.setOnDismissListener(() -> {
                tvDesc.setLongClick(false);
                tvDesc.setBackgroundColor(CommUtils.getColor(com.calderio.componentservice.R.color.white));
            });
            popCopy.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Places the popup's left edge 50dp left of the text's horizontal centre and raises it
            // by half the text height; e.g. width 600px, height 200px and 50dp = 150px give x 150,
            // y -100.
            popCopy.showAsDropDown(tvDesc, tvDesc.getWidth() / 2 - CommUtils.dip2px(50), -tvDesc.getHeight() / 2);
            return true;
        });

        ImageView ivAvatar = holder.getView(R.id.iv_feed_news_avatar);
        //加载头像。为空时加载默认
        if (!CheckUtil.isEmpty(bean.avatar)) {
            GlideImageEngine.get().imageLoad(ivAvatar, bean.avatar);
        } else {
            // With no avatar, the account named "yyjobsadmin" gets the app logo and others the
            // default head; a null username throws here.
            ivAvatar.setImageResource(bean.username.equals("yyjobsadmin") ? R.drawable.news_feed_yy_logo : com.calderio.componentservice.R.drawable.im_default_head);
        }
        //点赞数和表情
        TextView likeTextView = holder.getView(R.id.tv_feed_news_like_num);
        ImageView likeImgView = holder.getView(R.id.iv_tv_feed_news_like_icon);
        // Three like states: a first like with a nonzero emotion shows that emotion's icon in
        // black, with the count for emotion 1 and the emotion's name otherwise; a first like with
        // emotion 0 shows the count or the like label with the small like emoji; no likes shows
        // the count or label in gray with the gray icon, e.g. empty likes with likeNum 5 shows a
        // gray "5".
        if (!CheckUtil.isEmpty(bean.likes)) {
            int emotionId = bean.likes.get(0).emoticon_id;
            if (emotionId != 0) {
                NewsFeedEmotionBean emotionBean = NewsFeedEmotionManager.getInstance().getEmotionById(emotionId);
                likeTextView.setText(emotionBean.emotionId == 1 ? bean.likeNum + "" : emotionBean.emotionNam);
                likeTextView.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.black));
                likeImgView.setImageResource(emotionBean.smallEmoticonRes);
            } else {
                likeTextView.setText(bean.likeNum != 0 ? bean.likeNum + "" : CommUtils.getString(com.calderio.componentservice.R.string.like));
                likeTextView.setTextColor(CommUtils.getColor(bean.likeNum != 0 ? com.calderio.componentservice.R.color.black : com.calderio.componentservice.R.color.home_item_text_light_gray));
                likeImgView.setImageResource(R.drawable.newsfeed_emoji_like_small);
            }
        } else {
            likeTextView.setText(bean.likeNum != 0 ? bean.likeNum + "" : CommUtils.getString(com.calderio.componentservice.R.string.like));
            likeTextView.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.home_item_text_light_gray));
            likeImgView.setImageResource(R.drawable.newsfeed_graylike_icon);
        }
        // The admin username is also displayed as "YY Circle"; comment and share counts above zero
        // show the number in black with the active icon, and zero or less shows the label in gray
        // with the inactive icon.
        holder.setText(R.id.tv_feed_news_name, bean.username.equals("yyjobsadmin") ? "YY Circle" : bean.username)
                .setText(R.id.tv_feed_news_time, (timeCurrUse - Long.parseLong(bean.publishDate)) > 24 * 3600 ?
                        DateAndTimeUtil.stampToDateNewsFeed(bean.publishDate) : DateAndTimeUtil.getDateDiff(bean.publishDate))
                .setText(R.id.tv_feed_news_comment_num, bean.commentNum > 0 ? bean.commentNum + "" : CommUtils.getString(com.calderio.componentservice.R.string.comments))
                .setTextColor(R.id.tv_feed_news_comment_num, CommUtils.getColor(bean.commentNum > 0 ? com.calderio.componentservice.R.color.black : com.calderio.componentservice.R.color.home_item_text_light_gray))
                .setImageResource(R.id.iv_tv_feed_news_comment_icon, bean.commentNum > 0 ? R.drawable.news_feed_comments : R.drawable.news_feed_comments_un)
                .setText(R.id.tv_feed_news_share_num, bean.share_count > 0 ? bean.share_count + "" : CommUtils.getString(com.calderio.componentservice.R.string.share))
                .setTextColor(R.id.tv_feed_news_share_num, CommUtils.getColor(bean.share_count > 0 ? com.calderio.componentservice.R.color.black : com.calderio.componentservice.R.color.home_item_text_light_gray))
                .setImageResource(R.id.iv_tv_feed_news_share_icon, bean.share_count > 0 ? R.drawable.news_feed_share_do : R.drawable.news_feed_share_un)
                .setOnClickListener(R.id.ll_feed_news_like_root, v -> {
                    // The like icon view goes to the listener with the bean and the position at
                    // tap time; the tracker event is sent whether or not a listener exists.
                    if (mListener != null) {
                        mListener.onLikeClick(bean, holder.getAdapterPosition(), likeImgView);
                    }
                    YYRouterService.trackerService.initSelf(CommUtils.getContext()).sendActionTracker("NewsFeed_Cell_Like_Btn");
                })
                .setOnClickListener(R.id.ll_feed_news_share_root, v -> {
                    if (mListener != null) {
                        mListener.onShareClick(bean, holder.getAdapterPosition());
                    }
                    YYRouterService.trackerService.initSelf(CommUtils.getContext()).sendActionTracker("NewsFeed_Cell_Share_Btn");
                })
                .setOnLongClickListener(R.id.ll_feed_news_like_root, v -> {
                    // The emoji picker opens only when bean.likes is empty, anchored above the
                    // bottom action bar; true is returned either way, so a long press never falls
                    // through to a click.
                    if (CheckUtil.isEmpty(bean.likes)) {
                        BasePopupView popupView = new XPopup.Builder(mContext)
                                .atView(holder.getView(R.id.ll_news_feed_bottom_options))  // 依附于底部操作栏
                                .popupAnimation(PopupAnimation.ScrollAlphaFromBottom)
                                .isCenterHorizontal(true)
                                .offsetY(-CommUtils.dip2px(2))
                                .popupPosition(PopupPosition.Top)//手动指定弹窗的位置
                                .hasShadowBg(Boolean.FALSE)
                                .asCustom(new LikeEmojiPopup(mActivity, pos -> {
                                    // The picker's pos is passed on as the emotionId argument of
                                    // onLikeLongClick.
                                    if (mListener != null) {
                                        mListener.onLikeLongClick(bean, holder.getPosition(), pos);
                                    }
                                    YYRouterService.trackerService.initSelf(CommUtils.getContext()).sendActionTracker("NewsFeed_Cell_Like_Btn");
                                }));//自定义弹窗
                        popupView.show();
                    }
                    return true;
                })
                .setOnClickListener(R.id.ll_feed_news_comment_root, v -> {
                    if (mListener != null) {
                        mListener.onCommentClick(bean, holder.getPosition());
                    }
                    YYRouterService.trackerService.initSelf(CommUtils.getContext()).sendActionTracker("NewsFeed_Cell_Comments_Btn");
                }).setOnClickListener(R.id.ll_news_feed_root, v -> {
            // Row and avatar taps report holder.getPosition(), read at tap time.
            if (mListener != null) {
                mListener.onNewsClick(bean, holder.getPosition());
            }
        }).setOnClickListener(R.id.iv_feed_news_avatar, v -> {
            if (mListener != null) {
                mListener.onAvatarClick(bean, holder.getPosition());
            }
        });

        // The follow box and report button are set up last; the same method serves the "allFollow"
        // payload refresh.
        controllerFollow2Show(holder, bean);
    }

    /**
     * 控制是否显示关注按钮
     *
     * @param holder
     * @param bean
     */
    @SuppressLint("SetTextI18n")
    private void controllerFollow2Show(BaseViewHolder holder, NewsFeedAdatperBean bean) {
        // The report listener is attached before the null check below, so it is set even in
        // layouts that lack a follow box.
        View ivReport = holder.getView(R.id.iv_action_report);
        if (ivReport != null) {
            ivReport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onReportClick(bean, holder.getPosition());
                    }
                }
            });
        }
        View llFollowRoot = holder.getView(R.id.ll_follow_box);
        ImageView ivFollowIcon = (ImageView) holder.getView(R.id.iv_follow_icon);
        TextView ivFollowText = (TextView) holder.getView(R.id.tv_follow_text);
        // Layouts without the follow box stop here; the icon and text views are assumed present
        // whenever the box is.
        if (llFollowRoot == null) return;
        // Hidden when the follow state is empty, the author id is "0", or the author is the
        // current user; bean.member_id must not be null.
        if (CheckUtil.isEmpty(bean.follow) ||
                bean.member_id.equals("0") ||
                bean.member_id.equals(mMyMemberId)) {
            llFollowRoot.setVisibility(View.GONE);
        } else {
            llFollowRoot.setVisibility(View.VISIBLE);
            // "1" means followed and gets the gray border and following text; any other value gets
            // the red follow style.
            if (bean.follow.equals("1")) {
                llFollowRoot.setBackground(CommUtils.getDrawable(R.drawable.shape_news_feed_follow_gray_border_18));
                ivFollowIcon.setImageResource(R.drawable.newsfeed_profile_news_followed);
                ivFollowText.setText(CommUtils.getString(com.calderio.componentservice.R.string.following));
                ivFollowText.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.light_gray));
            } else {
                llFollowRoot.setBackground(CommUtils.getDrawable(R.drawable.shape_news_feed_follow_red_round_18));
                ivFollowIcon.setImageResource(R.drawable.newsfeed_profile_news_addfollow_red);
                ivFollowText.setText(CommUtils.getString(com.calderio.componentservice.R.string.follow));
                ivFollowText.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.white));
            }
        }
        // The listener is set even when the box is hidden; the tracker event name is chosen from
        // bean.follow at tap time, and the tracker service is null-checked here.
        llFollowRoot.setOnClickListener(v -> {
            if (YYRouterService.trackerService != null) {
                YYRouterService.trackerService.initSelf(CommUtils.getContext()).sendActionTracker("1".equals(bean.follow) ? "NewsFeed_Cell_Unfollow_Btn" : "NewsFeed_Cell_Follow_Btn");
            }
            if (mListener != null) {
                mListener.onFollowClick(bean, holder.getPosition());
            }
        });
    }

    /**
     * Images come from myPollImages, while the option reported on a vote comes from resources at
     * the same index, so both lists must line up.
     */
    private void setBallotImagesData(BallotNineGridLayout ballotGirdView, NewsFeedAdatperBean bean, int position) {
        List<NewsFeedAdatperBean.OptionBean> optionsList = bean.resources;
        ballotGirdView.renderData(bean.myPollImages);
        //如果投过票，显示被选中背景，每一个GridView设置空监听
        if (bean.myIsMyOptionSelected && bean.myPollSelectedIndex != -1) {
            // With a choice recorded, every radio icon is cleared before the chosen one is marked,
            // so a reused grid shows one mark only, and the click listener is removed so no second
            // vote can start.
            for (int i = 0; i < ballotGirdView.getChildCount(); i++) {
                MyOptionImageView imageView = ballotGirdView.getOptionImageView(i);
                if (imageView != null) {
                    imageView.clearRightRadioIcon();
                }
            }
            MyOptionImageView imageView = ballotGirdView.getOptionImageView(bean.myPollSelectedIndex);
            if (imageView != null) {
                imageView.setRightRadioIcon();
            }
            ballotGirdView.setOnInnerClickListener(null);
        } else {
            //清空被选中背景
            for (int i = 0; i < ballotGirdView.getChildCount(); i++) {
                MyOptionImageView imageView = ballotGirdView.getOptionImageView(i);
                if (imageView != null) {
                    imageView.clearRightRadioIcon();
                }
            }
            // The first tap records the index in the bean, marks the icon and reports the vote;
            // later taps fail the guard and do nothing.
            ballotGirdView.setOnInnerClickListener(index -> {
                NewsFeedAdatperBean.OptionBean option = optionsList.get(index);
                if (!bean.myIsMyOptionSelected && bean.myPollSelectedIndex == -1) {
                    MyOptionImageView imageView = ballotGirdView.getOptionImageView(index);
                    if (imageView != null) {
                        imageView.setRightRadioIcon();
                    }
                    bean.myIsMyOptionSelected = true;
                    bean.myPollSelectedIndex = index;
                    if (mListener != null) {
                        mListener.onVoteItemClick(bean, option, position);
                    }
                }
            });
        }
    }


    @SuppressLint("SetTextI18n")
    private void setBallotTextData(LinearLayout ballotTextRootView, NewsFeedAdatperBean bean, int position) {
        // Option rows are rebuilt from scratch on each bind, so old option views are removed
        // first.
        ballotTextRootView.removeAllViews();
        List<NewsFeedAdatperBean.OptionBean> optionsList = bean.resources;
        // At most nine options are shown; e.g. twelve options give rows 0 to 8.
        for (int i = 0, size = optionsList.size() > 9 ? 9 : optionsList.size(); i < size; i++) {
            NewsFeedAdatperBean.OptionBean option = optionsList.get(i);
            // With no index recorded, the first option whose votes list is non-empty is taken as
            // the user's earlier vote and stored in the bean; later options with votes are skipped
            // because the index is no longer -1.
            if (!CheckUtil.isEmpty(option.votes) && bean.myPollSelectedIndex == -1) {
                //已投票未加载详情帖子
                bean.myIsMyOptionSelected = true;
                bean.myPollSelectedIndex = i;
            }
            View root = CommUtils.inflate(R.layout.layout_ballot_inner_text_option);
            TextView tvTextOption = (TextView) root.findViewById(R.id.tv_ballot_option_text);
            ImageView ivChecked = (ImageView) root.findViewById(R.id.tv_ballot_option_checked);
            // Highlight and check mark need both a non-empty votes list and the matching index, so
            // after a local tap only the live views change, and a rebind highlights that option
            // once its votes are filled.
            tvTextOption.setBackgroundColor(Color.parseColor(!CheckUtil.isEmpty(option.votes) && i == bean.myPollSelectedIndex ? "#F8D5A6" : "#FFF4E5"));
            tvTextOption.setText(mEnglishLetter[i] + " : " + option.textContent);
            ivChecked.setVisibility(!CheckUtil.isEmpty(option.votes) && i == bean.myPollSelectedIndex ? View.VISIBLE : View.GONE);
            final int optionIndex = i;
            // Same guard as the image grid: only the first choice per bean is recorded and
            // reported, with the position captured at bind time.
            root.setOnClickListener(v -> {
                if (!bean.myIsMyOptionSelected && bean.myPollSelectedIndex == -1) {
                    tvTextOption.setBackgroundColor(Color.parseColor("#F8D5A6"));
                    ivChecked.setVisibility(View.VISIBLE);
                    bean.myIsMyOptionSelected = true;
                    bean.myPollSelectedIndex = optionIndex;
                    if (mListener != null) {
                        mListener.onVoteItemClick(bean, option, position);
                    }
                }
            });
            ballotTextRootView.addView(root);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        // The parent's payload handling runs first on every call, before any branch below.
        super.onBindViewHolder(holder, position, payloads);
        // Rows other than types 6 and 8, poll rows included, always get a full bind whatever the
        // payload.
        if (holder.getItemViewType() != 8 && holder.getItemViewType() != 6) {
            super.onBindViewHolder(holder, position);
        } else {
            // No payload means a full bind; only the first payload is examined.
            if (CheckUtil.isEmpty(payloads)) {
                super.onBindViewHolder(holder, position);
            } else if (payloads.get(0).equals("allFollow")) {
                // Adapter position minus the header count gives the index into mData.
                controllerFollow2Show(holder, mData.get(position - getHeaderLayoutCount()));
            } else if (payloads.get(0).equals("abcd")) {
                // "abcd" refreshes the like, time, comment and share views in place, repeating the
                // logic of setupNewsFeedContent without touching listeners, text or media.
                NewsFeedAdatperBean bean = mData.get(position - getHeaderLayoutCount());
                String timeCurr = System.currentTimeMillis() + "";
                long timeCurrUse = Long.parseLong(timeCurr.substring(0, timeCurr.length() - 3));
                TextView likeTextView = holder.getView(R.id.tv_feed_news_like_num);
                ImageView likeImgView = holder.getView(R.id.iv_tv_feed_news_like_icon);
                // Layouts lacking the like counter return without refreshing anything.
                if (likeTextView == null) return;
                if (!CheckUtil.isEmpty(bean.likes)) {
                    int emotionId = bean.likes.get(0).emoticon_id;
                    if (emotionId != 0) {
                        NewsFeedEmotionBean emotionBean = NewsFeedEmotionManager.getInstance().getEmotionById(emotionId);
                        likeTextView.setText(emotionBean.emotionId == 1 ? bean.likeNum + "" : emotionBean.emotionNam);
                        likeTextView.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.black));
                        likeImgView.setImageResource(emotionBean.smallEmoticonRes);
                    } else {
                        likeTextView.setText(bean.likeNum != 0 ? bean.likeNum + "" : CommUtils.getString(com.calderio.componentservice.R.string.like));
                        likeTextView.setTextColor(CommUtils.getColor(bean.likeNum != 0 ? com.calderio.componentservice.R.color.black : com.calderio.componentservice.R.color.home_item_text_light_gray));
                        likeImgView.setImageResource(R.drawable.newsfeed_emoji_like_small);
                    }
                } else {
                    likeTextView.setText(bean.likeNum != 0 ? bean.likeNum + "" : CommUtils.getString(com.calderio.componentservice.R.string.like));
                    likeTextView.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.home_item_text_light_gray));
                    likeImgView.setImageResource(R.drawable.newsfeed_graylike_icon);
                }
                holder.setText(R.id.tv_feed_news_time, (timeCurrUse - Long.parseLong(bean.publishDate)) > 24 * 3600 ?
                        DateAndTimeUtil.stampToDateNewsFeed(bean.publishDate) : DateAndTimeUtil.getDateDiff(bean.publishDate))
                        .setText(R.id.tv_feed_news_comment_num, bean.commentNum > 0 ? bean.commentNum + "" : CommUtils.getString(com.calderio.componentservice.R.string.comments))
                        .setTextColor(R.id.tv_feed_news_comment_num, CommUtils.getColor(bean.commentNum > 0 ? com.calderio.componentservice.R.color.black : com.calderio.componentservice.R.color.home_item_text_light_gray))
                        .setImageResource(R.id.iv_tv_feed_news_comment_icon, bean.commentNum > 0 ? R.drawable.news_feed_comments : R.drawable.news_feed_comments_un)
                        .setText(R.id.tv_feed_news_share_num, bean.share_count > 0 ? bean.share_count + "" : CommUtils.getString(com.calderio.componentservice.R.string.share))
                        .setTextColor(R.id.tv_feed_news_share_num, CommUtils.getColor(bean.share_count > 0 ? com.calderio.componentservice.R.color.black : com.calderio.componentservice.R.color.home_item_text_light_gray))
                        .setImageResource(R.id.iv_tv_feed_news_share_icon, bean.share_count > 0 ? R.drawable.news_feed_share_do : R.drawable.news_feed_share_un);

            } else {
                // Any other payload falls back to a full bind.
                super.onBindViewHolder(holder, position);
            }
        }
    }
}
