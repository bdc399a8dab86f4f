/*
 * Binds full-screen video feed items, each carrying a thumbnail image at index 0 and a video at
 * index 1 of myNewsResources. convert registers the video URL with VideoCachePreloadManager under
 * the row's position, picks a thumbnail scale type by comparing the video and screen aspect
 * ratios, and fills in the publisher, counters, like state and follow icon.
 * onViewDetachedFromWindow removes that preload task, using the position the holder stored at bind
 * time. The payload "abcd" refreshes only the counters and like icon, "allFollow" only the follow
 * icon and fan count, and any other payload triggers a full bind.
 */
package com.calderio.newsfeedcomponent.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.basiclib.cache.ACache;
import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cjt2325.cameralibrary.util.ScreenUtils;
import com.cjt2325.cameralibrary.video.DouYinVideoView;
import com.danikula.videocache.core.VideoCachePreloadManager;
import com.calderio.newsfeedcomponent.R;
import com.calderio.newsfeedcomponent.bean.NewsFeedAdatperBean;
import com.calderio.newsfeedcomponent.widget.like.LikeButtonView;
import com.calderio.ninegrid.ImageInfo;
import com.calderio.router.bean.UserProfile;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class TiktokAdapter extends BaseQuickAdapter<NewsFeedAdatperBean, TiktokAdapter.TiktokViewHolder> {

    /**
     * Starts empty rather than null, so equals can be called on it even when no profile is cached.
     */
    private String mMyMemberId = "";
    /**
     * Screen size is read once here and used only to compare the screen's aspect ratio with each
     * portrait video's.
     */
    private final int mScreenHeight;
    private final int mScreenWidth;

    public TiktokAdapter(@Nullable List<NewsFeedAdatperBean> data) {
        super(R.layout.item_tiktok, data);
        mScreenHeight = ScreenUtils.getScreenHeight(CommUtils.getContext());
        mScreenWidth = ScreenUtils.getScreenWidth(CommUtils.getContext());
        ACache aCache = ACache.get(CommUtils.getContext());
        UserProfile userProfile = (UserProfile) aCache.getAsObject("cache_user_profile_v7");
        if (userProfile != null && userProfile.getData() != null) {
            mMyMemberId = "" + userProfile.getData().getMember_id();
        }
    }

    /**
     * Left empty so binding happens only through the payload-aware override, which calls the base
     * two-argument bind explicitly for a full rebind.
     */
    @Override
    public void onBindViewHolder(@NotNull TiktokViewHolder holder, int positions) {
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void convert(TiktokViewHolder helper, NewsFeedAdatperBean item) {
        // Each item needs at least two resources, since index 1 is read unconditionally.
        ImageInfo imageInfo = item.myNewsResources.get(0);
        ImageInfo imageInfoVideo = item.myNewsResources.get(1);
        // The preload task is added under the adapter position and removed by URL when the view
        // detaches.
        VideoCachePreloadManager.getInstance(mContext).addPreloadTask(imageInfoVideo.bigImageUrl, helper.getAdapterPosition());
        int videoW = imageInfoVideo.getImageViewWidth();
        int videoH = imageInfoVideo.getImageViewHeight();
        // Square and landscape videos are fitted whole inside the frame; only portrait videos go
        // on to the aspect ratio comparison.
        if (videoW >= videoH) {
            helper.mVideoView.thumbImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        } else {
            // For example, a 720x1280 video gives 0.5625 against 0.4615 for a 1080x2340 screen, so
            // it is wider and fitted; a 1080x2400 video gives 0.45, below 0.4615, so it is
            // center-cropped.
            float wPerH = videoW / (float) videoH;
            float sWPerH = mScreenWidth / (float) mScreenHeight;
            // 视频比屏幕宽时完整显示，否则裁剪充满
            if (wPerH > sWPerH) {
                helper.mVideoView.thumbImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            } else {
                helper.mVideoView.thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
        }

        GlideImageEngine.get().imageLoad(helper.mVideoView.thumbImageView, imageInfo.thumbnailUrl);
        // Recorded so onViewDetachedFromWindow knows which item's preload to cancel; the value
        // includes header rows, which that method subtracts.
        helper.mPosition = helper.getAdapterPosition();
        helper.setText(R.id.tv_publisher_name, item.username)
                .setText(R.id.tv_publisher_news_content, item.contentDesc)
                .setText(R.id.tv_like_num, "" + item.likeNum)
                .setText(R.id.tv_comment_num, "" + item.commentNum)
                .setText(R.id.tv_share_num, "" + item.share_count);
        LikeButtonView feedLikeBtn = helper.getView(R.id.iv_likes_icon);
        // An empty likes value shows the unliked icon, and any non-empty value shows the liked
        // icon.
        int likeState = CheckUtil.isEmpty(item.likes) ? R.drawable.newsfeed_videos_unlike_icon : R.drawable.newsfeed_videos_like_icon;
        feedLikeBtn.setImageResource(likeState);
        final ImageView feedView = helper.getView(R.id.iv_publisher_avatar);
        GlideImageEngine.get().imageLoad(feedView, item.avatar, com.calderio.componentservice.R.drawable.im_default_head);

        ImageView mMemberlikeView = helper.getView(R.id.iv_member_follow);

        // The follow icon is hidden on the user's own posts; otherwise a follow of "1" shows the
        // followed icon and anything else the add-follow icon.
        if (mMyMemberId.equals(item.member_id)) {
            mMemberlikeView.setVisibility(View.GONE);
        } else {
            mMemberlikeView.setVisibility(View.VISIBLE);
            int resId = item.follow.equals("1") ? R.drawable.newsfeed_videos_followed_icon : R.drawable.newsfeed_videos_add_follow_icon;
            mMemberlikeView.setImageResource(resId);
        }
        // The follower label comes first, followed by the count.
        helper.setText(R.id.tv_fens_count, CommUtils.getString(com.calderio.componentservice.R.string.follower) + item.publish_fans_count);

        // Taps on the avatar, follow icon, like box, comment count and share count go to the
        // adapter's item-child click listener.
        helper.addOnClickListener(R.id.iv_publisher_avatar, R.id.iv_member_follow, R.id.ll_likes_box, R.id.tv_comment_num, R.id.tv_share_num);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull TiktokViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // mPosition is -1 until the holder is first bound and includes headers, so the bounds
        // check skips unbound holders and positions past a shrunk list; with one header and
        // mPosition 3, item 2's preload is removed.
        int index = holder.mPosition - getHeaderLayoutCount();
        if (index < 0 || index >= mData.size()) {
            return;
        }
        ImageInfo imageInfoVideo = mData.get(index).myNewsResources.get(1);
        VideoCachePreloadManager.getInstance(mContext).removePreloadTask(imageInfoVideo.bigImageUrl);
    }

    @Override
    public void onBindViewHolder(@NonNull TiktokViewHolder holder, int position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        // Only the first payload is compared; both partial paths subtract the header count and
        // leave the thumbnail, video and preload untouched.
        if (!CheckUtil.isEmpty(payloads) && payloads.get(0).equals("abcd")) {
            NewsFeedAdatperBean newsFeedAdatperBean = mData.get(position - getHeaderLayoutCount());
            holder.setText(R.id.tv_like_num, "" + newsFeedAdatperBean.likeNum)
                    .setText(R.id.tv_comment_num, "" + newsFeedAdatperBean.commentNum)
                    .setText(R.id.tv_share_num, "" + newsFeedAdatperBean.share_count);
            LikeButtonView likeButton = holder.getView(R.id.iv_likes_icon);
            int likeState = CheckUtil.isEmpty(newsFeedAdatperBean.likes) ? R.drawable.newsfeed_videos_unlike_icon : R.drawable.newsfeed_videos_like_icon;
            likeButton.setImageResource(likeState);
        } else if (!CheckUtil.isEmpty(payloads) && payloads.get(0).equals("allFollow")) {
            NewsFeedAdatperBean newsFeedAdatperBean = mData.get(position - getHeaderLayoutCount());
            ImageView mMemberlikeView = holder.getView(R.id.iv_member_follow);

            if (mMyMemberId.equals(newsFeedAdatperBean.member_id)) {
                mMemberlikeView.setVisibility(View.GONE);
            } else {
                mMemberlikeView.setVisibility(View.VISIBLE);
                int resId = newsFeedAdatperBean.follow.equals("1") ? R.drawable.newsfeed_videos_followed_icon : R.drawable.newsfeed_videos_add_follow_icon;
                mMemberlikeView.setImageResource(resId);
            }
            holder.setText(R.id.tv_fens_count, CommUtils.getString(com.calderio.componentservice.R.string.follower) + newsFeedAdatperBean.publish_fans_count);
        } else {
            // Calls the base two-argument bind directly, bypassing the empty override, so convert
            // runs for a full rebind.
            super.onBindViewHolder(holder, position);
        }
    }

    /**
     * Exposes the video view and the position recorded at bind time, which is -1 until the holder
     * is first bound.
     */
    public static class TiktokViewHolder extends BaseViewHolder {
        public DouYinVideoView mVideoView;
        public int mPosition = -1;

        public TiktokViewHolder(View itemView) {
            super(itemView);
            // Tagging the item view with its holder lets code that has only the view get this
            // holder back.
            itemView.setTag(this);
            mVideoView = itemView.findViewById(R.id.jz_video);
        }
    }
}
