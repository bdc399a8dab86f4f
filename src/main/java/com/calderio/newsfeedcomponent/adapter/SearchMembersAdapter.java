/*
 * Binds search results where each SearchMemberBean is either a member row or a block of topic
 * tags, chosen by its groupId. The constructor reads the signed-in user's profile from ACache
 * once, so member rows can hide the follow control on the user's own entry. A full bind goes
 * through convert, which fills either the member row (avatar, name, follower count, follow box) or
 * a FlowLayout of tappable topic labels that report to the OnTabClickListener. An "allFollow"
 * payload refreshes only the follow box of member rows through controllerFollow2Show, which
 * convert also uses.
 */
package com.calderio.newsfeedcomponent.adapter;

import android.annotation.SuppressLint;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.basiclib.cache.ACache;
import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.calderio.componentservice.font_text_view.TextViewRegular;
import com.calderio.newsfeedcomponent.R;
import com.calderio.newsfeedcomponent.bean.response.SearchMemberBean;
import com.calderio.newsfeedcomponent.bean.response.SearchTopic;
import com.calderio.ninegrid.flownine.FlowLayout;
import com.calderio.router.bean.UserProfile;

import java.util.List;

public class SearchMembersAdapter extends BaseQuickAdapter<SearchMemberBean, BaseViewHolder> {

    public interface OnTabClickListener {
        void onTabClick(String name);
    }

    /**
     * Each label's click handler reads this field at tap time, so while it is null, taps on topic
     * labels do nothing.
     */
    private OnTabClickListener mListener;

    public void setOnTabClickListener(OnTabClickListener listener) {
        mListener = listener;
    }

    /**
     * Member id of the signed-in user in String form; it stays null when no profile is cached, and
     * then no member row counts as the user's own.
     */
    private String mMyMemberId;

    public SearchMembersAdapter(@Nullable List<SearchMemberBean> data) {
        super(R.layout.item_search_suggest, data);
        ACache aCache = ACache.get(CommUtils.getContext());
        UserProfile userProfile = (UserProfile) aCache.getAsObject("cache_user_profile_v7");
        if(userProfile!=null&&userProfile.getData()!=null){
            mMyMemberId = ""+userProfile.getData().getMember_id();
        }
        //多布局处理
        setMultiTypeDelegate(new MultiTypeDelegate<SearchMemberBean>() {
            @Override
            public int getItemType(SearchMemberBean item) {
                // groupId 1 maps to type 12 (member row) and any other value to type 11 (topic
                // tags); convert and the payload path branch on these same numbers.
                return item.groupId == 1 ? 12 : 11;
            }
        });
        // These per-type layouts are what rows are built from: item_search_suggest for member rows
        // and item_news_feed_recommend for topic blocks.
        getMultiTypeDelegate()
                .registerItemType(11, R.layout.item_news_feed_recommend)
                .registerItemType(12, R.layout.item_search_suggest);
    }

    /**
     * Left empty so that binding happens only through the payload-aware override below, which
     * calls the base adapter's two-argument version explicitly when a full bind is needed.
     */
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int positions) {
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void convert(BaseViewHolder helper, SearchMemberBean item) {
        if (helper.getItemViewType() == 12) {
            //填充数据
            controllerFollow2Show(helper, item);
            ImageView feedView = helper.getView(R.id.iv_member_avatar);
            //填充头像数据
            if (!CheckUtil.isEmpty(item.member_avatar))
                GlideImageEngine.get().imageLoad(feedView, item.member_avatar, com.calderio.componentservice.R.drawable.im_default_head);
            // The follow box and avatar are registered as child clicks, so their taps reach the
            // adapter's item-child click listener rather than a handler here.
            helper.addOnClickListener(R.id.ll_follow_box, R.id.iv_member_avatar)
                    .setText(R.id.tv_member_name, item.name)
                    .setText(R.id.tv_member_fans, item.fans_count + CommUtils.getString(com.calderio.componentservice.R.string.followers));
        } else {
            FlowLayout flowLayout = helper.getView(R.id.flow_layout);
            List<SearchTopic> tabs = item.mTopics;
            // Rows are recycled, so without clearing, a reused FlowLayout would keep the previous
            // item's labels and append the new ones after them.
            flowLayout.removeAllViews();
            for (SearchTopic topic : tabs) {
                // Each topic gets a new label with 13.5sp black text, a rounded gray background,
                // 16dp by 8dp padding and 11dp right and bottom margins that space the tags in the
                // flow.
                TextViewRegular textView = new TextViewRegular(mContext);
                textView.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.black));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.5f);
                textView.setText(topic.name);
                textView.setBackground(CommUtils.getDrawable(R.drawable.shape_news_feed_follow_gray_round15));
                FlowLayout.LayoutParams layoutParams = new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                textView.setPadding(CommUtils.dip2px(16), CommUtils.dip2px(8), CommUtils.dip2px(16), CommUtils.dip2px(8));
                layoutParams.setMargins(0, 0, CommUtils.dip2px(11), CommUtils.dip2px(11));

                textView.setLayoutParams(layoutParams);
                // The lambda captures this loop's topic, so each tap reports that label's own
                // name.
                textView.setOnClickListener(v -> {
                    if (mListener != null) {
                        mListener.onTabClick(topic.name);
                    }
                });
                flowLayout.addView(textView);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        // Only the first payload is checked: "allFollow" updates just the follow box and count of
        // member rows and leaves topic rows alone, while an empty list or any other payload falls
        // through to a full rebind.
        if (!CheckUtil.isEmpty(payloads) && payloads.get(0).equals("allFollow")) {
            final SearchMemberBean newsFeedAdatperBean = mData.get(position);
            if (holder.getItemViewType() == 12) {
                controllerFollow2Show(holder, newsFeedAdatperBean);
            }
         }else{
            // Calls the base adapter's two-argument bind, bypassing the empty override above, so
            // convert runs for the row.
            super.onBindViewHolder(holder,position);
        }
    }

    /**
     * 控制关注按钮的变化
     */
    private void controllerFollow2Show(BaseViewHolder holder, final SearchMemberBean newsFeedAdatperBean) {
        //设置关注数量
        holder.setText(R.id.tv_member_fans, newsFeedAdatperBean.fans_count + CommUtils.getString(com.calderio.componentservice.R.string.followers));

        View mHadFollowView = holder.getView(R.id.ll_follow_box);
        ImageView followBoxIcon = (ImageView) holder.getView(R.id.iv_follow_icon);
        TextView followBoxText = (TextView) holder.getView(R.id.tv_follow_text);
        // A row without a follow box returns here, after its follower count has already been
        // updated.
        if (mHadFollowView == null) return;
        // Member id "0" and the user's own id both hide the box; when mMyMemberId is null the
        // second test is false, so the box shows unless the id is "0".
        if (newsFeedAdatperBean.member_id.equals("0") || newsFeedAdatperBean.member_id.equals(mMyMemberId)) {
            mHadFollowView.setVisibility(View.GONE);
        } else {//如果不是我自己发的帖子显示关注按钮，否则隐藏
            mHadFollowView.setVisibility(View.VISIBLE);
            // A follow value of 1 gets the gray bordered "following" style, and every other value
            // gets the red "follow" style with white text.
            if (newsFeedAdatperBean.follow == 1) {//已关注
                mHadFollowView.setBackground(CommUtils.getDrawable(R.drawable.shape_news_feed_follow_gray_border_18));
                followBoxIcon.setImageResource(R.drawable.newsfeed_profile_news_followed);
                followBoxText.setText(CommUtils.getString(com.calderio.componentservice.R.string.following));
                followBoxText.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.light_gray));
            } else {//未关注
                mHadFollowView.setBackground(CommUtils.getDrawable(R.drawable.shape_news_feed_follow_red_round_18));
                followBoxIcon.setImageResource(R.drawable.newsfeed_profile_news_addfollow_red);
                followBoxText.setText(CommUtils.getString(com.calderio.componentservice.R.string.follow));
                followBoxText.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.white));
            }
        }
    }

}
