/*
 * Binds one scrollable news-feed list in which each row is a text or image post, a video post, a
 * recommended group or a strip of recommended categories, picking the row layout from each item's
 * type string. convert fills a row, and controllerFollow2Show then sets up the follow box and
 * report button on post rows. The payload version of onBindViewHolder refreshes only some widgets
 * for the "abcd" and "allFollow" payloads. Every tap is passed to the single OnNewsClickListener
 * set by the host, and several taps also send a tracker event.
 */
package com.calderio.newsfeedcomponent.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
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
import com.calderio.componentservice.font_text_view.TextViewRegular;
import com.calderio.componentservice.font_text_view.TypefaceUtil;
import com.calderio.componentservice.utils.span.util.SpanUtils;
import com.calderio.newsfeedcomponent.R;
import com.calderio.newsfeedcomponent.bean.NewsFeedEmotionBean;
import com.calderio.newsfeedcomponent.bean.NewsFeedEmotionManager;
import com.calderio.newsfeedcomponent.bean.NewsFeedGroupAdapterBean;
import com.calderio.newsfeedcomponent.bean.response.GroupCategoryResponseData;
import com.calderio.newsfeedcomponent.widget.ExpandTextView;
import com.calderio.newsfeedcomponent.widget.LikeEmojiPopup;
import com.calderio.ninegrid.ImageInfo;
import com.calderio.ninegrid.flownine.FlowLayout;
import com.calderio.ninegrid.nine_grid_layout.ImageViewNineGridLayout;
import com.calderio.router.YYRouterService;
import com.calderio.router.bean.UserProfile;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.enums.PopupPosition;

import java.util.List;

/**
 * Rows come in four view types: 6 for text and images, 8 for video, 9 for a group card and 10 for
 * category chips. Types 6 and 8 share the same post-binding path after their media is set up.
 */
public class NewsFeedGroupAdapter extends BaseQuickAdapter<NewsFeedGroupAdapterBean, BaseViewHolder> {
    /**
     * Width in pixels handed to ExpandTextView.initWidth on every bind, so that it can lay out the
     * three collapsed lines against a fixed width.
     */
    private final int mTvWidth;
    private final Activity mActivity;
    private OnNewsClickListener mListener;
    private boolean needFollow;//是否需要显示关注的按钮

    /**
     * String form of the signed-in user's member id, read once in the constructor. It stays null
     * when no profile is cached, and controllerFollow2Show compares it with each post's member_id.
     */
    private String mMyMemberId;

    /**
     * The layout passed to super is the default one; the delegate below replaces it with the
     * layout registered for each view type. The activity is kept because image preview, toasts,
     * the emoji popup and search navigation need it.
     */
    public NewsFeedGroupAdapter(Activity activity, @Nullable List<NewsFeedGroupAdapterBean> data, boolean needFollow) {
        super(R.layout.item_news_feed_news, data);
        mActivity = activity;
        mTvWidth = ScreenUtils.getScreenW(activity) - CommUtils.dip2px(50);
        this.needFollow = needFollow;
        // Maps the item's type string to a view type: "Video" gives 8, "Group" gives 9,
        // "Recommend" gives 10, and any other string gives 6.
        setMultiTypeDelegate(new MultiTypeDelegate<NewsFeedGroupAdapterBean>() {
            @Override
            public int getItemType(NewsFeedGroupAdapterBean entity) {
                if (entity.type.equals("Video")) {
                    return 8;
                } else if (entity.type.equals("Group")) {
                    return 9;
                } else if (entity.type.equals("Recommend")) {
                    return 10;
                }
                return 6;
            }
        });
        // Each number returned by getItemType must be registered here with a layout, or the row
        // cannot be inflated.
        getMultiTypeDelegate().registerItemType(6, R.layout.item_news_feed_news)//文字,图片的
                .registerItemType(8, R.layout.item_news_feed_video)//视频的
                .registerItemType(9, R.layout.item_explore_group)//群组推荐的
                .registerItemType(10, R.layout.item_news_feed_recommend);//话题群组推荐的


        // The cached profile is read once, so a member id cached after this adapter is built is
        // not picked up until a new adapter is created.
        UserProfile profile = (UserProfile) ACache.get(CommUtils.getContext()).getAsObject("cache_user_profile_v7");
        if (profile != null && profile.getData() != null) {
            mMyMemberId = "" + profile.getData().getMember_id();
        }
    }

    /**
     * Static accessors let anonymous inner classes, such as the report click listener, reach the
     * activity and listener through the adapter instance.
     */
    public static Activity getActivity(NewsFeedGroupAdapter adapter) {
        return adapter.mActivity;
    }

    public static OnNewsClickListener getOnNewsClickListener(NewsFeedGroupAdapter adapter) {
        return adapter.mListener;
    }

    /**
     * Callbacks for user actions on a row. Each one receives the bound item and a holder position,
     * so the host can update its data and notify the adapter, for example with the "abcd" or
     * "allFollow" payload.
     */
    public interface OnNewsClickListener {
        void onNewsClick(NewsFeedGroupAdapterBean bean, int position);

        void onCommentClick(NewsFeedGroupAdapterBean bean, int position);

        void onLikeClick(NewsFeedGroupAdapterBean bean, int position, ImageView imageView);

        void onLikeLongClick(NewsFeedGroupAdapterBean bean, int position, int emotion_id);

        void onShareClick(NewsFeedGroupAdapterBean bean, int position);

        void onAvatarClick(NewsFeedGroupAdapterBean bean, int position);

        void onVideoClick(String videoUrl, int groupPosition);

        void onGroupClick(String group_id, int adapterPosition);

        void onCategoryClick(String category_id);

        void onReportClick(NewsFeedGroupAdapterBean bean, int adapterPosition);

        void onFollowClick(NewsFeedGroupAdapterBean bean, int adapterPosition);
    }

    /**
     * Only one listener is kept; a new call replaces the old one. Every callback checks for null,
     * so rows still bind without a listener.
     */
    public void setOnNewsClickListener(OnNewsClickListener listener) {
        mListener = listener;
    }

    /**
     * Left empty on purpose. Full binding happens only where the payload overload below calls the
     * superclass's two-argument version explicitly, so any dispatch that reaches this override
     * binds nothing.
     */
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
    }

    /**
     * Binds one row according to its view type. Category rows (10) and group rows (9) return after
     * their own setup. Video (8) and other post rows (6) first set their media, then share the
     * code that binds the group link, content text, avatar, counters and click handlers, and
     * finally call controllerFollow2Show.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void convert(final BaseViewHolder helper, final NewsFeedGroupAdapterBean item) {
        int itemType = helper.getItemViewType();
        if (itemType == 10) {
            FlowLayout flowLayout = helper.getView(R.id.flow_layout);
            // Holders are recycled, so chips from an earlier item must be cleared before new ones
            // are added. When the list is null or empty, the cleared layout stays empty.
            flowLayout.removeAllViews();
            List<GroupCategoryResponseData> recommendCategoryList = item.recommendCategoryList;
            if (recommendCategoryList == null) {
                return;
            } else if (recommendCategoryList.size() == 0) {
                return;
            } else {
                final int size = recommendCategoryList.size();
                for (int i = 0; i < size; i++) {
                    String name = recommendCategoryList.get(i).name;
                    TextViewRegular tv = new TextViewRegular(mContext);
                    tv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.black));
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.5f);
                    tv.setText(name);
                    tv.setBackground(CommUtils.getDrawable(R.drawable.shape_news_feed_follow_gray_round15));
                    FlowLayout.LayoutParams layoutParams = new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    tv.setPadding(CommUtils.dip2px(18), CommUtils.dip2px(8), CommUtils.dip2px(18), CommUtils.dip2px(8));
                    layoutParams.setMargins(0, 0, CommUtils.dip2px(11), CommUtils.dip2px(11));
                    tv.setLayoutParams(layoutParams);
                    // The id is copied into a final local so each chip's lambda reports its own
                    // category and not the last one in the loop.
                    final String category_ID = recommendCategoryList.get(i).id;
                    tv.setOnClickListener(v -> {
                        if (mListener != null) {
                            mListener.onCategoryClick(category_ID);
                        }
                    });
                    flowLayout.addView(tv);
                }
            }
        } else if (itemType == 9) {
            // These child clicks go to the adapter's item child click listener, not to
            // OnNewsClickListener, so the host handles the group root and join taps there.
            helper.addOnClickListener(R.id.ll_item_explore_group_root,R.id.tv_item_explore_group_join);
            helper.setText(R.id.tv_item_explore_group_member_name, item.groupName)
                    .setText(R.id.tv_item_explore_group_member_des, item.groupDes)
                    .setText(R.id.tv_item_explore_group_member_count, item.groupMemberCount + CommUtils.getString(com.calderio.componentservice.R.string.members));
            ImageView groupIcon = helper.getView(R.id.iv_item_explore_group);
            GlideImageEngine.get().imageLoad(groupIcon, item.imagePath);
            // A role of exactly "0" hides the join button; any other role shows it.
            if (item.role.equals("0")){//0代表加入，非0代表非加入
                helper.setGone(R.id.tv_item_explore_group_join,true);
            }else {
                helper.setGone(R.id.tv_item_explore_group_join,false);
            }
        } else {
            if (itemType == 8) {
                NewsFeedListVideoView nfVideo = helper.getView(R.id.jz_video);
                if (CheckUtil.isEmpty(item.myNewsResources)) {
                    nfVideo.setVisibility(View.GONE);
                } else {
                    nfVideo.setVisibility(View.VISIBLE);
                    // A video item is read as a pair of entries: entry 0 gives the cover thumbnail
                    // and the pixel size of the player, and entry 1 gives the video URL through
                    // getBigImageUrl.
                    ImageInfo imageInfo1 = item.myNewsResources.get(0);
                    ImageInfo imageInfo2 = item.myNewsResources.get(1);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) nfVideo.getLayoutParams();
                    layoutParams.height = imageInfo1.imageViewHeight;
                    layoutParams.width = imageInfo1.imageViewWidth;
                    nfVideo.setLayoutParams(layoutParams);
                    // The URL is first passed through the preload cache manager's getPlayUrl, so
                    // playback goes through the address that manager returns. The no-sound media
                    // class is used for playback in the list.
                    nfVideo.setUp(VideoCachePreloadManager.getInstance(CommUtils.getContext()).getPlayUrl(imageInfo2.getBigImageUrl()), "", 0, JZMediaExoNoSound.class);
                    nfVideo.thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    GlideImageEngine.get().imageLoad(nfVideo.thumbImageView, imageInfo1.thumbnailUrl);
                    // The click reports the raw video URL and not the cached play URL, and it
                    // sends a tracker event whose name ends with that URL.
                    nfVideo.setOnVideoClickListener(() -> {
                        if (mListener != null) {
                            mListener.onVideoClick(imageInfo2.getBigImageUrl(), helper.getPosition());
                        }
                        YYRouterService.trackerService.initSelf(CommUtils.getContext()).sendActionTracker("NewsFeed_Click_Video_URL_" + imageInfo2.getBigImageUrl());
                    });
                }
            } else {
                //普通的图片,多图,文字等类型control
                ImageViewNineGridLayout imageViewNineGridLayout = helper.getView(R.id.nine_grid_view);
                // Opens a multi-image preview starting at the tapped cell. As the user pages, the
                // callback updates the source view to the cell at the new index, so the preview is
                // tied to the matching thumbnail.
                imageViewNineGridLayout.setOnPreViewListener((views, position, list) ->
                        ImagePreviewEngine.get().multipleImagePreview(mActivity, views[position], list, position,
                                (shImageViewerPopupView, position1) -> shImageViewerPopupView.updateSrcView(views[position1])));
                if (CheckUtil.isEmpty(item.myNewsResources)) {
                    imageViewNineGridLayout.setVisibility(View.GONE);
                } else {
                    imageViewNineGridLayout.setVisibility(View.VISIBLE);
                    imageViewNineGridLayout.renderData(item.myNewsResources);
                }
            }
            //普通类型类型control
            TextView tvPostedByGroup = helper.getView(R.id.tv_post_by_group);
            // Without LinkMovementMethod, the click span built below would draw but would not
            // receive taps.
            tvPostedByGroup.setMovementMethod(LinkMovementMethod.getInstance());
            if (!CheckUtil.isEmpty(item.group_name)) {
                tvPostedByGroup.setVisibility(View.VISIBLE);
                String content = CommUtils.getString(com.calderio.componentservice.R.string.share_on_group_blank) + item.group_name;
                // The span covers the group name appended after the prefix in the combined string.
                int start = content.length() - item.group_name.length();
                // For example, with a 10-character prefix and the group name "Cats", the content
                // is 14 characters long, so start is 10 and end is 14.
                int end = start + item.group_name.length();
                SpanUtils instance = SpanUtils.getInstance();
                CharSequence text = instance.toClickSpan(
                        content,
                        start,
                        end,
                        Color.parseColor("#FF0000"),
                        true,
                        v -> {
                            if (mListener != null) {
                                mListener.onGroupClick(item.group_id, helper.getAdapterPosition());
                            }
                        }
                );
                tvPostedByGroup.setText(text);
            } else {
                tvPostedByGroup.setVisibility(View.GONE);
            }
            ExpandTextView tvFeedNewsContent = helper.getView(R.id.tv_feed_news_content);

            String lastContent = item.contentDesc;
            // Topic spans are built before the empty check. A tapped topic opens the search result
            // screen for that topic name through the router service.
            CharSequence sequence = tvFeedNewsContent.replaceTopicSpan(item.topics, lastContent, new ExpandTextView.OnTopicClickListener() {
                @Override
                public void onTopicClick(String topicName) {
                    YYRouterService.newsFeedComponentService.startSearchResultActivity(
                            NewsFeedGroupAdapter.getActivity(NewsFeedGroupAdapter.this), topicName, true);
                }
            });
            if (!CheckUtil.isEmpty(lastContent)) {
                tvFeedNewsContent.setVisibility(View.VISIBLE);
                // Width and the three-line limit are set before the text, so that the collapsed
                // text is measured with them.
                tvFeedNewsContent.initWidth(mTvWidth);
                tvFeedNewsContent.setMaxLines(3);
                tvFeedNewsContent.setTypeface(TypefaceUtil.getSFLight(mContext));
                tvFeedNewsContent.setCloseText(sequence);
                // The expanded state lives on the item and not on the view, so a recycled row
                // reopens in the state the user left it.
                if (item.myIsContentExpand) {
                    tvFeedNewsContent.showAllText();
                }
                // State 1 means the text was expanded; any other state is stored as collapsed.
                tvFeedNewsContent.setOnExpandCallback(state -> {
                    if (state == 1) {//展开
                        item.myIsContentExpand = true;
                    } else {//收缩
                        item.myIsContentExpand = false;
                    }
                });
            } else {
                // The view is still reset with empty text, so a recycled holder does not keep the
                // previous post's content while hidden.
                tvFeedNewsContent.setVisibility(View.GONE);
                tvFeedNewsContent.initWidth(mTvWidth);
                tvFeedNewsContent.setMaxLines(3);
                tvFeedNewsContent.setCloseText("");
            }
            // A long press marks the text view as long-clicked and shows a copy/cancel popup. Copy
            // puts the full contentDesc on the clipboard and shows a toast only when a clipboard
            // service is returned.
            tvFeedNewsContent.setOnLongClickListener(v -> {
                tvFeedNewsContent.setLongClick(true);
                View contentView = CommUtils.inflate(R.layout.pop_newsfeed_text_copy);
                PopupWindow popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
                TextView tvCopy = contentView.findViewById(R.id.tv_copy);
                TextView tvCancel = contentView.findViewById(R.id.tv_cancel);
                tvCopy.setOnClickListener(v2 -> {
                    ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    if (cmb != null) {
                        cmb.setText(item.contentDesc);
                        ToastUtils.get().makeText(mActivity, com.calderio.componentservice.R.string.copy_success);
                    }
                    popupWindow.dismiss();
                });
                tvCancel.setOnClickListener(v1 -> {
                    popupWindow.dismiss();
                });
                popupWindow.setOutsideTouchable(true);
                // However the popup closes, the long-click flag is cleared and the text background
                // is reset to white.
                popupWindow.setOnDismissListener(() -> {
                    tvFeedNewsContent.setLongClick(false);
                    tvFeedNewsContent.setBackgroundColor(CommUtils.getColor(com.calderio.componentservice.R.color.white));
                });
                // 设置背景颜色
                popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // 设置好参数之后再show
                popupWindow.showAsDropDown(tvFeedNewsContent, tvFeedNewsContent.getWidth() / 2 - CommUtils.dip2px(50), -tvFeedNewsContent.getHeight() / 2);
                // Returning true consumes the long press, so releasing the finger does not also
                // fire the row's click.
                return true;
            });
            ImageView ivFeedNewsAvatar = helper.getView(R.id.iv_feed_news_avatar);
            if (!CheckUtil.isEmpty(item.avatar)) {
                GlideImageEngine.get().imageLoad(ivFeedNewsAvatar, item.avatar);
            } else {
                // With no avatar URL, one fixed admin username gets a logo drawable and every
                // other user gets the default head. The same admin name is shown with a fixed
                // display name below.
                ivFeedNewsAvatar.setImageResource(item.username.equals("yyjobsadmin") ? R.drawable.news_feed_yy_logo : com.calderio.componentservice.R.drawable.im_default_head);
            }
            TextView tvFeedNewsLikeNum = helper.getView(R.id.tv_feed_news_like_num);
            ImageView ivTvFeedNewsLikeIcon = helper.getView(R.id.iv_tv_feed_news_like_icon);
            // Like display rules: with a recorded reaction (emoticon_id not 0), its small icon is
            // shown in black, with the count for emotion 1 and the emotion's name otherwise. With
            // emoticon_id 0, the default like icon is shown with the count, or the "like" string
            // when the count is 0.
            if (!CheckUtil.isEmpty(item.likes)) {
                int emotionId = item.likes.get(0).emoticon_id;
                if (emotionId != 0) {
                    NewsFeedEmotionBean bean = NewsFeedEmotionManager.getInstance().getEmotionById(emotionId);
                    String likeStr = bean.emotionId == 1 ? "" + item.likeNum : bean.emotionNam;
                    tvFeedNewsLikeNum.setText(likeStr);
                    tvFeedNewsLikeNum.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.black));
                    ivTvFeedNewsLikeIcon.setImageResource(bean.smallEmoticonRes);
                } else {
                    tvFeedNewsLikeNum
                            .setText(item.likeNum != 0 ? "" + item.likeNum : CommUtils.getString(com.calderio.componentservice.R.string.like));
                    tvFeedNewsLikeNum.setTextColor(CommUtils
                            .getColor(item.likeNum != 0 ? com.calderio.componentservice.R.color.black : com.calderio.componentservice.R.color.home_item_text_light_gray));
                    ivTvFeedNewsLikeIcon.setImageResource(R.drawable.newsfeed_emoji_like_small);
                }
            } else {
                // With no likes list, the text is always gray and the gray icon is used, even when
                // likeNum is not 0.
                tvFeedNewsLikeNum
                        .setText(item.likeNum != 0 ? "" + item.likeNum : CommUtils.getString(com.calderio.componentservice.R.string.like));
                tvFeedNewsLikeNum
                        .setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.home_item_text_light_gray));
                ivTvFeedNewsLikeIcon
                        .setImageResource(R.drawable.newsfeed_graylike_icon);
            }

            // Comment and share counters share one rule: a count above 0 is shown in black with
            // the active icon, and 0 or less shows the label string in gray with the inactive
            // icon.
            helper.setText(R.id.tv_feed_news_name, item.username.equals("yyjobsadmin") ? "YY Circle" : item.username)
                    .setText(R.id.tv_feed_news_time, DateAndTimeUtil.stampToDateNewsFeed(item.publishDate))
                    .setText(R.id.tv_feed_news_comment_num,
                            item.commentNum > 0 ? "" + item.commentNum : CommUtils.getString(com.calderio.componentservice.R.string.comments))
                    .setTextColor(R.id.tv_feed_news_comment_num, CommUtils
                            .getColor(item.commentNum > 0 ? com.calderio.componentservice.R.color.black : com.calderio.componentservice.R.color.home_item_text_light_gray))
                    .setImageResource(R.id.iv_tv_feed_news_comment_icon,
                            item.commentNum > 0 ? R.drawable.news_feed_comments : R.drawable.news_feed_comments_un)
                    .setText(R.id.tv_feed_news_share_num,
                            item.share_count > 0 ? "" + item.share_count : CommUtils.getString(com.calderio.componentservice.R.string.share))
                    .setTextColor(R.id.tv_feed_news_share_num, CommUtils
                            .getColor(item.share_count > 0 ? com.calderio.componentservice.R.color.black : com.calderio.componentservice.R.color.home_item_text_light_gray))
                    .setImageResource(R.id.iv_tv_feed_news_share_icon,
                            item.share_count > 0 ? R.drawable.news_feed_share_do : R.drawable.news_feed_share_un)
                    .setOnClickListener(R.id.ll_feed_news_like_root, v -> {
                        if (mListener != null) {
                            mListener.onLikeClick(item, helper.getAdapterPosition(), ivTvFeedNewsLikeIcon);
                        }
                        YYRouterService.trackerService.initSelf(CommUtils.getContext()).sendActionTracker("NewsFeed_Cell_Like_Btn");
                    })
                    .setOnClickListener(R.id.ll_feed_news_share_root, v -> {
                        if (mListener != null) {
                            mListener.onShareClick(item, helper.getAdapterPosition());
                        }
                        YYRouterService.trackerService.initSelf(CommUtils.getContext()).sendActionTracker("NewsFeed_Cell_Share_Btn");
                    })
                    .setOnLongClickListener(R.id.ll_feed_news_like_root, v -> {
                        if (!CheckUtil.isEmpty(item.likes)) {
                            return true;
                        }
                        new XPopup.Builder(mContext)
                                .atView(helper.getView(R.id.ll_news_feed_bottom_options))
                                .popupAnimation(PopupAnimation.ScrollAlphaFromBottom)
                                .isCenterHorizontal(true)
                                .offsetY(-CommUtils.dip2px(2))
                                .popupPosition(PopupPosition.Top)//手动指定弹窗的位置
                                .hasShadowBg(false)
                                .asCustom(new LikeEmojiPopup(mActivity, index -> {
                                    if (mListener != null) {
                                        mListener.onLikeLongClick(item, helper.getPosition(), index);
                                    }
                                    YYRouterService.trackerService.initSelf(CommUtils.getContext()).sendActionTracker("NewsFeed_Cell_Like_Btn");
                                }))
                                .show();
                        return true;
                    })
                    .setOnClickListener(R.id.ll_feed_news_comment_root, v -> {
                        if (mListener != null) {
                            mListener.onCommentClick(item, helper.getPosition());
                        }
                        YYRouterService.trackerService.initSelf(CommUtils.getContext()).sendActionTracker("NewsFeed_Cell_Comments_Btn");
                    })
                    .setOnClickListener(R.id.ll_news_feed_root, v -> {
                        if (mListener != null) {
                            mListener.onNewsClick(item, helper.getPosition());
                        }
                    })
                    .setOnClickListener(R.id.iv_feed_news_avatar, v -> {
                        if (mListener != null) {
                            mListener.onAvatarClick(item, helper.getPosition());
                        }
                    });
            // Runs last, so the follow box and report button reflect this item after the rest of
            // the row is bound.
            controllerFollow2Show(helper, item);
        }
    }

    /**
     * Sets up the report button and the follow box for one post row. It is also called alone for
     * the "allFollow" payload, so it must not depend on anything else convert has set.
     */
    @SuppressLint("SetTextI18n")
    private void controllerFollow2Show(final BaseViewHolder helper, final NewsFeedGroupAdapterBean item) {
        View iv_action_report = helper.getView(R.id.iv_action_report);
        // The report button is wired only when the row layout contains it.
        if (iv_action_report != null) {
            iv_action_report.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getOnNewsClickListener(NewsFeedGroupAdapter.this) != null) {
                        getOnNewsClickListener(NewsFeedGroupAdapter.this).onReportClick(item, helper.getPosition());
                    }
                }
            });
        }
        View llFollowBox = helper.getView(R.id.ll_follow_box);
        ImageView ivFollowIcon = helper.getView(R.id.iv_follow_icon);
        TextView tvFollowText = helper.getView(R.id.tv_follow_text);
        // When the adapter was built without follow buttons, the box is hidden and no follow click
        // listener is attached.
        if (!needFollow) {
            llFollowBox.setVisibility(View.GONE);
            return;
        }
        if (llFollowBox == null) return;
        // Follow is hidden when the item has no follow state, when its member_id is "0", or when
        // it matches the signed-in user's id, so users never see a follow button on their own
        // posts.
        if (CheckUtil.isEmpty(item.follow) || item.member_id.equals("0") || item.member_id.equals(mMyMemberId)) {
            llFollowBox.setVisibility(View.GONE);
        } else {
            llFollowBox.setVisibility(View.VISIBLE);
            // A follow value of "1" shows the gray "following" style; any other non-empty value
            // shows the red "follow" style.
            if (item.follow.equals("1")) {//已关注
                llFollowBox.setBackground(CommUtils.getDrawable(R.drawable.shape_news_feed_follow_gray_border_18));
                ivFollowIcon.setImageResource(R.drawable.newsfeed_profile_news_followed);
                tvFollowText.setText(CommUtils.getString(com.calderio.componentservice.R.string.following));
                tvFollowText.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.light_gray));
                // The tracker events are sent from the click listener below, on a tap.
            } else {
                llFollowBox.setBackground(CommUtils.getDrawable(R.drawable.shape_news_feed_follow_red_round_18));
                ivFollowIcon.setImageResource(R.drawable.newsfeed_profile_news_addfollow_red);
                tvFollowText.setText(CommUtils.getString(com.calderio.componentservice.R.string.follow));
                tvFollowText.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.white));
            }
        }
        // The tracker event is chosen from the follow state at the moment of the tap: "1" sends
        // the unfollow event, and anything else sends the follow event. The listener then decides
        // what to do.
        llFollowBox.setOnClickListener(v -> {
            YYRouterService.trackerService.initSelf(CommUtils.getContext()).sendActionTracker("1".equals(item.follow) ? "NewsFeed_Cell_Unfollow_Btn" : "NewsFeed_Cell_Follow_Btn");
            if (mListener != null) {
                mListener.onFollowClick(item, helper.getPosition());
            }
        });
    }

    /**
     * Partial refresh entry point. With no payloads, it does a full bind through the superclass's
     * two-argument method; otherwise the first payload selects what to refresh.
     */
    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        // The superclass's three-argument call normally dispatches to the empty two-argument
        // override above, so on its own it binds nothing. Binding comes from the explicit calls
        // that follow.
        super.onBindViewHolder(holder, position, payloads);
        if (CheckUtil.isEmpty(payloads)) {
            super.onBindViewHolder(holder, position);
        } else {
            Object obj = payloads.get(0);
            // Only the first payload is looked at. "abcd" refreshes just the like, comment and
            // share counters and the time, without rebinding media or text.
            // Header rows (recommended categories, groups) carry no post, so they are fully rebound.
            boolean isPost = mData.get(position - getHeaderLayoutCount()).publishDate != null;
            if (obj.equals("abcd") && isPost) {
                //此时应该只刷新赞 评论 分享按钮
                NewsFeedGroupAdapterBean item = mData.get(position - getHeaderLayoutCount());
                // Dropping the last three digits of the millisecond string turns it into whole
                // seconds, the same unit publishDate is compared in below.
                String time = String.valueOf(System.currentTimeMillis());
                long currentTime = Long.parseLong(time.substring(0, time.length() - 3));
                ImageView ivTvFeedNewsLikeIcon;
                TextView tvFeedNewsLikeNum = holder.getView(R.id.tv_feed_news_like_num);
                ivTvFeedNewsLikeIcon = holder.getView(R.id.iv_tv_feed_news_like_icon);
                // This returns early when the row's layout has no like counter, so payload updates
                // on such rows change nothing.
                if (tvFeedNewsLikeNum == null) return;
                if (!CheckUtil.isEmpty(item.likes)) {
                    int emotionId = item.likes.get(0).emoticon_id;
                    if (emotionId != 0) {
                        NewsFeedEmotionBean bean = NewsFeedEmotionManager.getInstance().getEmotionById(emotionId);
                        String likeStr = bean.emotionId == 1 ? "" + item.likeNum : bean.emotionNam;
                        tvFeedNewsLikeNum.setText(likeStr);
                        tvFeedNewsLikeNum.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.black));
                        ivTvFeedNewsLikeIcon.setImageResource(bean.smallEmoticonRes);
                    } else {
                        tvFeedNewsLikeNum
                                .setText(item.likeNum != 0 ? "" + item.likeNum : CommUtils.getString(com.calderio.componentservice.R.string.like));
                        tvFeedNewsLikeNum.setTextColor(CommUtils
                                .getColor(item.likeNum != 0 ? com.calderio.componentservice.R.color.black : com.calderio.componentservice.R.color.home_item_text_light_gray));
                        ivTvFeedNewsLikeIcon.setImageResource(R.drawable.newsfeed_emoji_like_small);
                    }
                } else {
                    tvFeedNewsLikeNum
                            .setText(item.likeNum != 0 ? "" + item.likeNum : CommUtils.getString(com.calderio.componentservice.R.string.like));
                    tvFeedNewsLikeNum
                            .setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.home_item_text_light_gray));
                    ivTvFeedNewsLikeIcon
                            .setImageResource(R.drawable.newsfeed_graylike_icon);
                }
                // 24 * 60 * 60 is 86,400 seconds. A post more than a day old shows the formatted
                // date, and a newer one shows the relative time from getDateDiff.
                holder
                        .setText(R.id.tv_feed_news_time, (currentTime - Long.parseLong(item.publishDate) > 24 * 60 * 60 ? DateAndTimeUtil.stampToDateNewsFeed(item.publishDate) : DateAndTimeUtil.getDateDiff(item.publishDate)))
                        .setText(R.id.tv_feed_news_comment_num,
                                item.commentNum > 0 ? "" + item.commentNum : CommUtils.getString(com.calderio.componentservice.R.string.comments))
                        .setTextColor(R.id.tv_feed_news_comment_num, CommUtils
                                .getColor(item.commentNum > 0 ? com.calderio.componentservice.R.color.black : com.calderio.componentservice.R.color.home_item_text_light_gray))
                        .setImageResource(R.id.iv_tv_feed_news_comment_icon,
                                item.commentNum > 0 ? R.drawable.news_feed_comments : R.drawable.news_feed_comments_un)
                        .setText(R.id.tv_feed_news_share_num,
                                item.share_count > 0 ? "" + item.share_count : CommUtils.getString(com.calderio.componentservice.R.string.share))
                        .setTextColor(R.id.tv_feed_news_share_num, CommUtils
                                .getColor(item.share_count > 0 ? com.calderio.componentservice.R.color.black : com.calderio.componentservice.R.color.home_item_text_light_gray))
                        .setImageResource(R.id.iv_tv_feed_news_share_icon,
                                item.share_count > 0 ? R.drawable.news_feed_share_do : R.drawable.news_feed_share_un);
            } else if (obj.equals("allFollow") && isPost) {
                // Only the follow box and report button are rebound, for example after the host
                // changes the follow state of one or more items.
                NewsFeedGroupAdapterBean item = mData.get(position - getHeaderLayoutCount());
                controllerFollow2Show(holder, item);
            } else {
                // Any other payload, or any row whose item has no publishDate, gets a full rebind.
                super.onBindViewHolder(holder, position);
            }
        }
    }
}
