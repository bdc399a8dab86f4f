/*
 * Binds each follower to a row with an avatar, an upper-cased nickname and a follow button. The
 * user's own member id is read once from the cached profile when the adapter is built. In each row
 * it is compared with the follower's id to decide whether the button is shown. The button's label,
 * background and text color all switch on whether the follower's friend field is empty, and taps
 * on the button or the avatar go out as child clicks.
 */
package com.calderio.newsfeedcomponent.adapter;

import android.graphics.Color;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.android.basiclib.cache.ACache;
import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calderio.componentservice.commBean.FansList;
import com.calderio.newsfeedcomponent.R;
import com.calderio.router.bean.UserProfile;

import java.util.List;

public class NewsFeedFansAdapter extends BaseQuickAdapter<FansList.FansBean, BaseViewHolder> {

    //自己memberId
    private String mMyMemberId;

    public NewsFeedFansAdapter(@Nullable List<FansList.FansBean> data) {
        super(R.layout.item_news_feed_follower, data);
        //获取缓存
        UserProfile mUserProfile = (UserProfile) ACache.get(CommUtils.getContext()).getAsObject("cache_user_profile_v7");
        if (mUserProfile != null && mUserProfile.getData() != null) {
            // Appending "" turns the member id into a string for the equals checks in convert; if
            // no profile is cached the id stays null.
            mMyMemberId = mUserProfile.getData().getMember_id() + "";
        }
    }

    @Override
    public void convert(BaseViewHolder helper, FansList.FansBean item) {
        // The follow button is hidden when fans_id is "0" or equals the user's own id; with no
        // cached id only "0" hides it, since equals(null) returns false.
        ImageView iconIv = helper.getView(R.id.iv_member_avatar);
        // Rows with no item, no follower detail or no avatar view return before anything is bound.
        if (item == null || item.fans_detail == null || iconIv == null) {
            return;
        }
        //加载头像
        GlideImageEngine.get().imageLoad(iconIv, item.fans_detail.member_avatar);
        //添加数据
        helper.setText(R.id.tv_member_name, item.fans_detail.nick_name.toUpperCase())
                .setText(R.id.tv_member_follow, CommUtils.getString(CheckUtil.isEmpty(item.friend) ? com.calderio.componentservice.R.string.follow : com.calderio.componentservice.R.string.friends))
                .setGone(R.id.tv_member_follow, !(item.fans_id.equals("0") || item.fans_id.equals(mMyMemberId)))
                .setBackgroundRes(R.id.tv_member_follow, CheckUtil.isEmpty(item.friend) ? com.calderio.componentservice.R.drawable.shape_profile_red_14round : com.calderio.componentservice.R.drawable.shape_chat_white_with_gray_line_15conner)
                .setTextColor(R.id.tv_member_follow, CheckUtil.isEmpty(item.friend) ? Color.WHITE : Color.parseColor("#B7B7B7"))
                .addOnClickListener(R.id.tv_member_follow, R.id.iv_member_avatar);
    }
}
