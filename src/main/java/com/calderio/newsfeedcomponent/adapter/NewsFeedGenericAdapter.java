/*
 * Binds news-feed posts to list rows, choosing a video row or an image-grid row per item and
 * filling the parts both share: group link, expandable text with clickable topics, avatar,
 * like/comment/share counters and a follow box. Each row forwards taps to one optional
 * OnNewsClickListener and also sends tracker events through the router service. Expansion state
 * and follow and like data live on the item beans, so a recycled row redraws from the bean rather
 * than from leftover view state. Partial refreshes arrive as payloads: one string updates only
 * counters and time, another only the follow box, and anything else runs a full bind through
 * convert.
 */
package com.calderio.newsfeedcomponent.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipboardManager;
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
import com.calderio.newsfeedcomponent.widget.ExpandTextView;
import com.calderio.newsfeedcomponent.widget.LikeEmojiPopup;
import com.calderio.ninegrid.ImageInfo;
import com.calderio.ninegrid.nine_grid_layout.ImageViewNineGridLayout;
import com.calderio.router.YYRouterService;
import com.calderio.router.bean.UserProfile;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.enums.PopupPosition;

import java.util.List;

/**
 * Rows use two view types, 6 for posts and 8 for videos, mapped to their layouts in the
 * constructor; convert tests for 8, so the numbers in both places must change together.
 */
public class NewsFeedGenericAdapter extends BaseQuickAdapter<NewsFeedAdatperBean, BaseViewHolder> {


    /**
     * Callbacks for row taps; the adapter null-checks the listener before each call, so leaving it
     * unset only skips these calls while tracker events still fire.
     */
    public interface OnNewsClickListener{
        void onVideoClick(String url,int position);
        /**
         * ivLike is the row's like icon view, passed along with the bean and position.
         */
        void onLikeClick(NewsFeedAdatperBean adatperBean,final int position,ImageView ivLike);
        /**
         * emotionId is the value the emoji picker reports for the chosen reaction.
         */
        void onLikeLongClick(NewsFeedAdatperBean adatperBean,final int position,final int emotionId);
        void onShareClick(NewsFeedAdatperBean adatperBean,final int position);
        void onCommentClick(NewsFeedAdatperBean adatperBean,final int position);
        void onAvatarClick(NewsFeedAdatperBean adatperBean,final int position);
        void onGroupClick(NewsFeedAdatperBean adatperBean,final int position);
        void onNewsClick(NewsFeedAdatperBean adatperBean,final int position);
        void onFollowClick(NewsFeedAdatperBean adatperBean,final int position);

        void onReportClick(NewsFeedAdatperBean adatperBean,final int position);

    }

    /**
     * Used for image preview, the topic search screen, toasts, the clipboard and the emoji popup.
     */
    private final Activity mActivity;
    /**
     * Own member id as a string, read once from the cached profile; it stays null when no profile
     * is cached, and then no post matches it as the user's own.
     */
    private String mMyMemberId;
    /**
     * Width handed to the expandable text: screen width minus 45dp. At 1080px wide and density 3,
     * 45dp is 135px, giving 945.
     */
    private final int mTvWidth;
    /**
     * When false, the follow box is hidden on every row.
     */
    private boolean needFollow;
    private OnNewsClickListener mListener;

    public NewsFeedGenericAdapter(Activity activity, @Nullable List<NewsFeedAdatperBean> data,boolean isNeedFollow) {
        super(R.layout.item_news_feed_news, data);
        mActivity = activity;
        mTvWidth  = ScreenUtils.getScreenW(activity)-CommUtils.dip2px(45);
        needFollow = isNeedFollow;
        // item.type is dereferenced here, so every item needs a non-null type; only the exact
        // string "Video" selects the video layout, anything else, including "video", gets the post
        // layout.
        setMultiTypeDelegate(new MultiTypeDelegate<NewsFeedAdatperBean>() {
            @Override
            public int getItemType(NewsFeedAdatperBean newsFeedAdatperBean) {
                //根据数据类型来判断
                return   newsFeedAdatperBean.type.equals("Video")?8:6;
            }
        });
        getMultiTypeDelegate().registerItemType(6, R.layout.item_news_feed_news)
                .registerItemType(8, R.layout.item_news_feed_video);

        // The cast expects a UserProfile under this cache key; a missing entry gives null, which
        // the check below handles.
        UserProfile userProfile = (com.calderio.router.bean.UserProfile)ACache.get(CommUtils.getContext()).getAsObject("cache_user_profile_v7");
        if (null != userProfile && userProfile.getData()!=null) {
            // Appending "" turns the id into a string so it can be compared with each item's
            // member_id string.
            mMyMemberId = userProfile.getData().getMember_id() + "";
        }
    }

    /**
     * Does nothing; full binds go through the payload overload, which calls the superclass's
     * two-argument bind directly.
     */
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int positions) {
    }

    /**
     * The click lambdas read mListener at tap time, so rows bound before this call still reach the
     * new listener.
     */
    public void setOnNewsClickListener(OnNewsClickListener listener) {
        this.mListener = listener;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void convert(final BaseViewHolder helper, final NewsFeedAdatperBean item) {
        if(helper.getItemViewType() == 8){
            final NewsFeedListVideoView jzVideo = helper.getView(R.id.jz_video);
            if ( CheckUtil.isEmpty(item.myNewsResources)){
                jzVideo.setVisibility(View.GONE);
            }else{
                jzVideo.setVisibility(View.VISIBLE);
                // Video items need at least two resources: the first supplies the display size and
                // thumbnail, the second the playable URL.
                final ImageInfo imageInfo = item.myNewsResources.get(0);
                final ImageInfo imageInfo1 = item.myNewsResources.get(1);
                LinearLayout.LayoutParams config = (LinearLayout.LayoutParams) jzVideo.getLayoutParams();
                //修改视频控件的宽高
                config.height = imageInfo.imageViewHeight;
                config.width = imageInfo.imageViewWidth;
                jzVideo.setLayoutParams(config);
                // The player gets the preload manager's play URL for the video, while the click
                // callback and tracker still report the raw URL.
                String proxyUrl = VideoCachePreloadManager.getInstance(CommUtils.getContext()).getPlayUrl(imageInfo1.getBigImageUrl());
                jzVideo.setUp(proxyUrl, "", 0, JZMediaExoNoSound.class);
                jzVideo.thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                GlideImageEngine.get().imageLoad(jzVideo.thumbImageView,imageInfo.thumbnailUrl);
                jzVideo.setOnVideoClickListener(() -> {
                    if(null != mListener){
                        mListener.onVideoClick(imageInfo1.getBigImageUrl(),helper.getPosition());
                    }
                    YYRouterService.trackerService.initSelf(CommUtils.getContext()).sendActionTracker("NewsFeed_Click_Video_URL_"+imageInfo1.getBigImageUrl());
                });

            }
        }else{
            final ImageViewNineGridLayout ninegridView = helper.getView(R.id.nine_grid_view);
            // Preview opens at the tapped index over the full URL list; as the viewer moves, its
            // callback gives it the grid image at the new position as its source view.
            ninegridView.setOnPreViewListener((imageViews, index, urlList) -> ImagePreviewEngine.get().multipleImagePreview(mActivity,imageViews[index],urlList, index, (p_imageView, p_position) ->{
                    p_imageView.updateSrcView(imageViews[p_position]);
                }));
            if ( CheckUtil.isEmpty(item.myNewsResources)){
                ninegridView.setVisibility(View.GONE);
            }else{
                ninegridView.setVisibility(View.VISIBLE);
                ninegridView.renderData(item.myNewsResources);
            }
        }


        TextView mTvReportByGroup=helper.getView(R.id.tv_post_by_group);
        // Without a link movement method the click span set below would not receive taps.
        mTvReportByGroup.setMovementMethod(LinkMovementMethod.getInstance());
        if (!CheckUtil.isEmpty(item.group_name)) {
            mTvReportByGroup.setVisibility(View.VISIBLE);
            // The group name is appended after a localized prefix and only its characters are made
            // clickable. With a prefix "Shared in " and name "Cats", indexOf gives 10 and the end
            // is 14. indexOf finds the first match, so a name that also occurs in the prefix would
            // move the span there.
            String text = CommUtils.getString(com.calderio.componentservice.R.string.share_on_group_blank)+item.group_name;
            int startIndex = text.indexOf(item.group_name);
            int startEnd = startIndex + item.group_name.length();
            mTvReportByGroup.setText(SpanUtils.getInstance()
                    .toClickSpan(text,startIndex,startEnd, Color.parseColor("#FF0000"),true,text1 -> {
                        if(null != mListener){
                            mListener.onGroupClick(item,helper.getAdapterPosition());
                        }
                    }));
        } else {
            mTvReportByGroup.setVisibility(View.GONE);
        }


        ExpandTextView tVContent = helper.getView(R.id.tv_feed_news_content);

        final String body = item.contentDesc;
        // Topic spans are built even when the body turns out empty; each topic tap opens the
        // search results screen for that topic.
        CharSequence charSequence = tVContent.replaceTopicSpan(item.topics, body, new ExpandTextView.OnTopicClickListener() {
            @Override
            public void onTopicClick(String topic) {
                YYRouterService.newsFeedComponentService.startSearchResultActivity(mActivity,topic,true);
            }
        });
        if ( !CheckUtil.isEmpty(body)){
            tVContent.setVisibility(View.VISIBLE);
            // Width and the three-line limit are set before the collapsed text is passed in.
            tVContent.initWidth(mTvWidth);
            tVContent.setMaxLines(3);
            tVContent.setTypeface(TypefaceUtil.getSFLight(mContext));
            tVContent.setCloseText(charSequence);
            // Restores expansion saved on the bean, so a row scrolled out and back stays expanded.
            if (item.myIsContentExpand){
                tVContent.showAllText();
            }
            // The view reports 1 for expanded and anything else for collapsed; the result is
            // stored on the bean for later binds.
            tVContent.setOnExpandCallback(p_isExpand -> {
                if ( p_isExpand == 1 ){
                    item.myIsContentExpand = true ;
                }else{
                    item.myIsContentExpand = false ;
                }
            });
        }else{
            // The empty branch still resets width, lines and text so a recycled row does not keep
            // the previous post's content.
            tVContent.setVisibility(View.GONE);
            tVContent.initWidth(mTvWidth);
            tVContent.setMaxLines(3);
            tVContent.setCloseText("");
        }
        // A long press shows a small copy/cancel popup over the text. setLongClick(true) marks the
        // view while the popup is up, and the dismiss listener clears it and repaints the
        // background white. Returning true consumes the press so no click follows it.
        tVContent.setOnLongClickListener(v -> {
            tVContent.setLongClick(true);
            View contentView = CommUtils.inflate(R.layout.pop_newsfeed_text_copy);
            PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            TextView tvCopy=(TextView)contentView.findViewById(R.id.tv_copy);
            TextView tvCancel=(TextView)contentView.findViewById(R.id.tv_cancel);

            tvCopy.setOnClickListener(view -> {
                // Copies the raw contentDesc, not the styled text with topic spans.
                ClipboardManager cm = (ClipboardManager) mContext.getSystemService(mActivity.CLIPBOARD_SERVICE);
                if(cm!=null){
                    cm.setText(item.contentDesc);
                    ToastUtils.get().makeText(mActivity, com.calderio.componentservice.R.string.copy_success);
                }
                popupWindow.dismiss();
            });
            tvCancel.setOnClickListener(view -> popupWindow.dismiss());
            popupWindow.setOutsideTouchable(true);
            popupWindow.setOnDismissListener(() -> {
                tVContent.setLongClick(false);
                tVContent.setBackgroundColor(CommUtils.getColor(com.calderio.componentservice.R.color.white));
            });

            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            // Positions the popup near the middle of the text: x is half the width minus 50dp and
            // y moves it up by half the height. At width 900, height 200 and density 3, that gives
            // x 300 and y -100.
            popupWindow.showAsDropDown(tVContent, tVContent.getWidth()/2- CommUtils.dip2px(50),-tVContent.getHeight()/2);
            return true;
        });

        ImageView iVAvatar = helper.getView(R.id.iv_feed_news_avatar);
        if ( !CheckUtil.isEmpty(item.avatar)){
            GlideImageEngine.get().imageLoad(iVAvatar,item.avatar);
        }else{
            // With no avatar URL, the "siteoperator" account gets the feed logo and everyone else
            // the default head; username must be non-null.
            int resId  = item.username.equals( "siteoperator" ) ? R.drawable.news_feed_yy_logo :  com.calderio.componentservice.R.drawable.im_default_head ;
            iVAvatar.setImageResource(resId);
        }

        TextView tVLikeNum = helper.getView(R.id.tv_feed_news_like_num);
        ImageView likeIcon = helper.getView(R.id.iv_tv_feed_news_like_icon);

        // Like display has three cases keyed on the first entry in likes. No likes shows the
        // count, or the word "like", in gray. A nonzero emoticon_id shows that emotion's small
        // icon with its name, or the count when the emotion id is 1. An emoticon_id of 0 shows the
        // count in black or the word in gray. The payload refresh repeats this logic, so edit both
        // together.
        if(CheckUtil.isEmpty(item.likes)){
            tVLikeNum.setText(item.likeNum != 0?(item.likeNum+""): CommUtils.getString(com.calderio.componentservice.R.string.like));
            tVLikeNum.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.home_item_text_light_gray));
            likeIcon.setImageResource(R.drawable.newsfeed_graylike_icon);
        }else{
            int emotionId = item.likes.get(0).emoticon_id;
            if(emotionId != 0){
                // Expects the emotion manager to know this id; its bean provides the label and
                // icon.
                NewsFeedEmotionBean emotionBean = NewsFeedEmotionManager.getInstance().getEmotionById(emotionId);
                tVLikeNum.setText(emotionBean.emotionId == 1?(item.likeNum +""):emotionBean.emotionNam);
                tVLikeNum.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.black));
                likeIcon.setImageResource(emotionBean.smallEmoticonRes);
            }else{
                tVLikeNum.setText(item.likeNum != 0?(item.likeNum+""): CommUtils.getString(com.calderio.componentservice.R.string.like));
                tVLikeNum.setTextColor(CommUtils.getColor(item.likeNum != 0?com.calderio.componentservice.R.color.black: com.calderio.componentservice.R.color.home_item_text_light_gray));
                likeIcon.setImageResource(R.drawable.newsfeed_emoji_like_small);
            }
        }


        // Counters show their number in black when above zero, otherwise a localized label in gray
        // with an inactive icon; the "siteoperator" account is shown as "Feed Team".
        helper.setText(R.id.tv_feed_news_name,item.username.equals( "siteoperator" )?"Feed Team":item.username)
                .setText(R.id.tv_feed_news_time, DateAndTimeUtil.stampToDateNewsFeed(item.publishDate))
                .setText(R.id.tv_feed_news_comment_num,item.commentNum>0?(item.commentNum+""): CommUtils.getString(com.calderio.componentservice.R.string.comments))
                .setTextColor(R.id.tv_feed_news_comment_num, CommUtils.getColor(item.commentNum>0?com.calderio.componentservice.R.color.black: com.calderio.componentservice.R.color.home_item_text_light_gray))
                .setImageResource(R.id.iv_tv_feed_news_comment_icon,item.commentNum>0?R.drawable.news_feed_comments:R.drawable.news_feed_comments_un)
                .setText(R.id.tv_feed_news_share_num,item.share_count>0?(item.share_count+""): CommUtils.getString(com.calderio.componentservice.R.string.share))
                .setTextColor(R.id.tv_feed_news_share_num, CommUtils.getColor(item.share_count>0?com.calderio.componentservice.R.color.black: com.calderio.componentservice.R.color.home_item_text_light_gray))
                .setImageResource(R.id.iv_tv_feed_news_share_icon,item.share_count>0?R.drawable.news_feed_share_do:R.drawable.news_feed_share_un)
                .setOnClickListener(R.id.ll_feed_news_like_root, v -> {
                    if(null != mListener){
                        mListener.onLikeClick(item,helper.getAdapterPosition(),likeIcon);
                    }
                    YYRouterService.trackerService.initSelf(CommUtils.getContext()).sendActionTracker("NewsFeed_Cell_Like_Btn");
                }).setOnClickListener(R.id.ll_feed_news_share_root, v -> {
                    if(null != mListener){
                        mListener.onShareClick(item,helper.getAdapterPosition());
                    }
                    YYRouterService.trackerService.initSelf(CommUtils.getContext()).sendActionTracker("NewsFeed_Cell_Share_Btn");
                }).setOnLongClickListener(R.id.ll_feed_news_like_root, v -> {
                    // The emoji picker opens only when the item has no likes yet. Either way the
                    // handler returns true, so a long press on an already-liked row never turns
                    // into a like tap.
                    if(CheckUtil.isEmpty(item.likes)){
                        new XPopup.Builder(mContext)
                                .atView(helper.getView(R.id.ll_news_feed_bottom_options))
                                .popupAnimation(PopupAnimation.ScrollAlphaFromBottom)
                                .isCenterHorizontal(true)
                                .offsetY(-CommUtils.dip2px(2))
                                .popupPosition(PopupPosition.Top)   //手动指定位置
                                .hasShadowBg(false)
                                .asCustom(new LikeEmojiPopup(mActivity,emotionId -> {
                                    if(null != mListener){
                                        // The picker hands back the chosen emotion id, which the
                                        // listener receives with the bean and position.
                                        mListener.onLikeLongClick(item,helper.getPosition(),emotionId);
                                    }
                                    YYRouterService.trackerService.initSelf(CommUtils.getContext()).sendActionTracker("NewsFeed_Cell_Like_Btn");
                                }))
                                .show();
                    }
                    return true;
                }).setOnClickListener(R.id.ll_feed_news_comment_root, v -> {
                    if(null != mListener){
                        mListener.onCommentClick(item,helper.getPosition());
                    }
                    YYRouterService.trackerService.initSelf(CommUtils.getContext()).sendActionTracker("NewsFeed_Cell_Comments_Btn");
                }).setOnClickListener(R.id.ll_news_feed_root, v -> {
                    if(null != mListener){
                        mListener.onNewsClick(item,helper.getPosition());
                    }
                }).setOnClickListener(R.id.iv_feed_news_avatar, v -> {
                    if(null != mListener){
                        mListener.onAvatarClick(item,helper.getPosition());
                    }
                });
        // Follow box last; the follow-only payload refresh calls the same method.
        controllerFollow2Show(helper,item);
    }


    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        if(CheckUtil.isEmpty(payloads)){
            super.onBindViewHolder(holder, position);
        }else if(payloads.get(0).equals("abcd")){
            //局部刷新点赞、时间、评论和分享
            NewsFeedAdatperBean adatperBean = mData.get(position-getHeaderLayoutCount());
            // Drops the last three digits of the millisecond clock to get whole seconds, e.g.
            // "1700000000123" becomes 1700000000, the unit publishDate is compared in below.
            String timeStamp = String.valueOf(System.currentTimeMillis());
            long timeS = Long.parseLong(timeStamp.substring(0, timeStamp.length()-3));

            TextView tVLikeNum = (TextView)holder.getView(R.id.tv_feed_news_like_num);
            ImageView likeIcon = (ImageView) holder.getView(R.id.iv_tv_feed_news_like_icon);
            // Rows whose layout lacks the like counter are left untouched.
            if(tVLikeNum ==  null)return;

            if(CheckUtil.isEmpty(adatperBean.likes)){
                tVLikeNum.setText(adatperBean.likeNum != 0?(adatperBean.likeNum+""): CommUtils.getString(com.calderio.componentservice.R.string.like));
                tVLikeNum.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.home_item_text_light_gray));
                likeIcon.setImageResource(R.drawable.newsfeed_graylike_icon);
            }else{
                int emotionId = adatperBean.likes.get(0).emoticon_id;
                if(emotionId != 0){
                    NewsFeedEmotionBean emotionBean = NewsFeedEmotionManager.getInstance().getEmotionById(emotionId);
                    tVLikeNum.setText(emotionBean.emotionId == 1?(adatperBean.likeNum +""):emotionBean.emotionNam);
                    tVLikeNum.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.black));
                    likeIcon.setImageResource(emotionBean.smallEmoticonRes);
                }else{
                    tVLikeNum.setText(adatperBean.likeNum != 0?(adatperBean.likeNum+""): CommUtils.getString(com.calderio.componentservice.R.string.like));
                    tVLikeNum.setTextColor(CommUtils.getColor(adatperBean.likeNum != 0?com.calderio.componentservice.R.color.black: com.calderio.componentservice.R.color.home_item_text_light_gray));
                    likeIcon.setImageResource(R.drawable.newsfeed_emoji_like_small);
                }
            }

            // publishDate must be a numeric string of seconds. Posts more than 86400 seconds old
            // get the formatted date, newer ones the relative difference; convert uses the
            // formatted date in every case.
            holder.setText(R.id.tv_feed_news_time,( timeS - Long.parseLong(adatperBean.publishDate)) > 24*60*60 ? DateAndTimeUtil.stampToDateNewsFeed(adatperBean.publishDate) :DateAndTimeUtil.getDateDiff(adatperBean.publishDate))
                    .setText(R.id.tv_feed_news_comment_num,adatperBean.commentNum>0?(adatperBean.commentNum+""): CommUtils.getString(com.calderio.componentservice.R.string.comments))
                    .setTextColor(R.id.tv_feed_news_comment_num, CommUtils.getColor(adatperBean.commentNum>0?com.calderio.componentservice.R.color.black: com.calderio.componentservice.R.color.home_item_text_light_gray))
                    .setImageResource(R.id.iv_tv_feed_news_comment_icon,adatperBean.commentNum>0?R.drawable.news_feed_comments:R.drawable.news_feed_comments_un)
                    .setText(R.id.tv_feed_news_share_num,adatperBean.share_count >0?(adatperBean.share_count +""): CommUtils.getString(com.calderio.componentservice.R.string.share))
                    .setTextColor(R.id.tv_feed_news_share_num, CommUtils.getColor(adatperBean.share_count >0?com.calderio.componentservice.R.color.black: com.calderio.componentservice.R.color.home_item_text_light_gray))
                    .setImageResource(R.id.iv_tv_feed_news_share_icon,adatperBean.share_count >0?R.drawable.news_feed_share_do:R.drawable.news_feed_share_un);
        }else if(CheckUtil.isEmpty(payloads) == false && payloads.get(0).equals("allFollow") ){
            // mData excludes header rows, so the header count is subtracted from the holder
            // position; with one header, position 3 maps to item 2.
            controllerFollow2Show(holder,mData.get(position-getHeaderLayoutCount()));
        }else{
            super.onBindViewHolder(holder, position);
        }
    }

    @SuppressLint("SetTextI18n")
    private void controllerFollow2Show(BaseViewHolder helper, final NewsFeedAdatperBean item){
        View iVReport = helper.getView(R.id.iv_action_report);
        // The report icon is optional in a layout, so its listener is attached only when the view
        // exists.
        if(null != iVReport){
            iVReport.setOnClickListener(view -> {
                if(null != mListener){
                    mListener.onReportClick(item,helper.getPosition());
                }
            });
        }


        final View llFollow = helper.getView(R.id.ll_follow_box);
        final ImageView iVFollowIcon= (ImageView) helper.getView(R.id.iv_follow_icon);
        final TextView tVFollowText= (TextView) helper.getView(R.id.tv_follow_text);
        if (needFollow){
            // When follow is enabled but the layout has no follow box, the method stops here.
            if(llFollow == null) return;
            // The box is hidden when follow status is empty, for member id "0", and for the user's
            // own posts; member_id must be non-null.
            if(CheckUtil.isEmpty(item.follow) || item.member_id.equals("0") || item.member_id.equals(mMyMemberId)){
                llFollow.setVisibility(View.GONE);
            }else{
                llFollow.setVisibility(View.VISIBLE);
                // "1" means already followed and shows the gray bordered style; any other value
                // shows the red follow button.
                if(item.follow.equals("1")){
                    llFollow.setBackground(CommUtils.getDrawable(R.drawable.shape_news_feed_follow_gray_border_18));
                    iVFollowIcon.setImageResource(R.drawable.newsfeed_profile_news_followed);
                    tVFollowText.setText(CommUtils.getString(com.calderio.componentservice.R.string.following));
                    tVFollowText.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.light_gray));
                }else {
                    llFollow.setBackground(CommUtils.getDrawable(R.drawable.shape_news_feed_follow_red_round_18));
                    iVFollowIcon.setImageResource(R.drawable.newsfeed_profile_news_addfollow_red);
                    tVFollowText.setText(CommUtils.getString(com.calderio.componentservice.R.string.follow));
                    tVFollowText.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.white));
                }
            }
            llFollow.setOnClickListener(view -> {
                // The event name is chosen from item.follow at tap time, not at bind time.
                YYRouterService.trackerService.initSelf(CommUtils.getContext()).sendActionTracker("1".equals(item.follow) ? "NewsFeed_Cell_Unfollow_Btn" : "NewsFeed_Cell_Follow_Btn");
                if(mListener != null){mListener.onFollowClick(item,helper.getPosition());}
            });
        }else{
            llFollow.setVisibility(View.GONE);
        }


    }

}
