/*
 * Lists user search results with a status button chosen from the relation code. convert draws the
 * whole row, and a change sent with the payload "follow" reruns the same mapping to restyle only
 * the button. Relations 0 and 2 show the follow text in white on red. Relation 1 shows
 * relation_text and relation 3 the friends text, both in grey on the grey-outlined shape. Any
 * other code leaves the button invisible with empty text.
 */
package com.calderio.imcomponent.adapter;

import android.graphics.Color;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calderio.imcomponent.R;
import com.calderio.imcomponent.bean.SearchFriend;

import java.util.List;

public class FriendSearchAdapter extends BaseQuickAdapter<SearchFriend, BaseViewHolder> {
    public FriendSearchAdapter(List<SearchFriend> data) {
        super(R.layout.item_friends, data);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {

    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Only the first payload is compared. An empty list or any other payload gets the base
        // class's full bind, which ends in convert and reloads the avatar.
        if (CheckUtil.isEmpty(payloads) || !payloads.get(0).equals("follow")) {
            super.onBindViewHolder(holder, position);
        } else {
            SearchFriend item = mData.get(position);
            // These are the results for an unknown relation code: hidden, empty text and the grey
            // style.
            String string = "";
            boolean isVisiable = false;
            boolean isFollow = false;
            // Keep this mapping in step with the switch in convert. Both show relation_text for
            // relation 1.
            switch (item.relation) {
                case 0:
                    isVisiable = true;
                    isFollow = true;
                    string = CommUtils.getString(R.string.follow);
                    break;
                case 1:
                case 3:
                    isVisiable = true;
                    string = item.relation == 1 ? item.relation_text : CommUtils.getString(R.string.friends);
                    break;
                case 2:
                    isVisiable = true;
                    isFollow = true;
                    string = CommUtils.getString(R.string.follow);
                    break;
                default:
                    break;
            }
            // The text is always set, even to "" when hidden, so a recycled row never keeps a
            // previous label. setVisible hides with INVISIBLE, so the button's space stays in the
            // row.
            holder.setVisible(R.id.tv_firend_status, isVisiable)
                    .setText(R.id.tv_firend_status, string)
                    .setTextColor(R.id.tv_firend_status, isFollow ? Color.WHITE : CommUtils.getColor(R.color.yy_food_delivery_address_gray))
                    .setBackgroundRes(R.id.tv_firend_status, isFollow ? R.drawable.shape_profile_red_14round : R.drawable.shape_chat_white_with_gray_line_15conner);
        }

    }

    @Override
    public void convert(BaseViewHolder holder, SearchFriend item) {
        ImageView avatar_iv = holder.getView(R.id.iv_firend_avatar);
        // The avatar is reloaded on every full bind, which the payload path avoids.
        GlideImageEngine.get().imageLoad(avatar_iv, item.member_avatar, R.drawable.yypay_default_head);
        String string = "";
        boolean isVisiable = false;
        boolean isFollow = false;
        // This is the same mapping as the payload branch. For example, relation 2 makes the button
        // visible with white follow text on the red shape, and relation 7 hides it.
        switch (item.relation) {
            case 0:
                isFollow = true;
                isVisiable = true;
                string = CommUtils.getString(R.string.follow);
                break;
            case 1:
            case 3:
                isVisiable = true;
                // On a full bind, relation 1 also shows the server-supplied
                // relation_text.
                string = item.relation == 1 ? item.relation_text : CommUtils.getString(R.string.friends);
                break;
            case 2:
                isVisiable = true;
                isFollow = true;
                string = CommUtils.getString(R.string.follow);
                break;
            default:
                break;
        }
        // follow_num is joined to the followers string with no separator. The status button and
        // the row both report taps through the child-click listener.
        holder.setText(R.id.tv_firend_name, item.member_name)
                .setText(R.id.tv_firend_follow, item.follow_num + CommUtils.getString(R.string.followers))
                .setVisible(R.id.tv_firend_status, isVisiable)
                .setText(R.id.tv_firend_status, string)
                .setTextColor(R.id.tv_firend_status, isFollow ? Color.WHITE : CommUtils.getColor(R.color.yy_food_delivery_address_gray))
                .setBackgroundRes(R.id.tv_firend_status, isFollow ? R.drawable.shape_profile_red_14round : R.drawable.shape_chat_white_with_gray_line_15conner)
                .addOnClickListener(R.id.tv_firend_status, R.id.content_root);
    }
}
