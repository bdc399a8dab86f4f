/*
 * Builds and reads a rewards card carried as JSON in the first custom element of an IM message,
 * and renders it in a chat bubble. The card holds an id, sender name, image, title and points. The
 * received-message constructor decodes through parse, which accepts only userAction 22. The value
 * constructor writes the same keys into a new TIMMessage. showMessage and getSummary read only the
 * fields parse set.
 */
package com.calderio.imcomponent.message;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.calderio.imcomponent.R;
import com.calderio.imcomponent.adapter.ChatRVAdapter;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomRewardsMessage extends Message {
    private CustomType type;
    private String mSenderName;
    /**
     * userAction number for rewards; parse fills fields only when it matches, leaving type null
     * otherwise.
     */
    public static int TYPE_REWARDS = 22;
    public String mRewardsId;
    private String mRewardsImage;
    private String mRewardsTitle;
    private String mRewardsPoints;

    public CustomRewardsMessage(TIMMessage message) {
        this.message = message;
        // Element 0 must be a TIMCustomElem, or the cast throws ClassCastException before parse's
        // try.
        byte[] data = ((TIMCustomElem) message.getElement(0)).getData();
        parse(data);
    }

    @Override
    public void save() {

    }


    private void parse(byte[] data) {
        try {
            String s = new String(data, "UTF-8");
            JSONObject jsonObject = new JSONObject(s);
            int userAction = jsonObject.getInt("userAction");
            // type is set ahead of the reads, so a payload tagged 22 missing rewards_title keeps
            // id, sender name and image but leaves title and points null.
            if (userAction == TYPE_REWARDS) {
                type = CustomType.REWARDS;
                mRewardsId = jsonObject.getString("rewards_id");
                mSenderName = jsonObject.getString("sender_name");
                mRewardsImage = jsonObject.getString("rewards_image");
                mRewardsTitle = jsonObject.getString("rewards_title");
                // Points are kept as the received string and shown verbatim, not as a number.
                mRewardsPoints = jsonObject.getString("rewards_points");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getSummary() {
        String revokeSummary = getRevokeSummary();
        if (revokeSummary != null) {
            return revokeSummary;
        }
        // Group chats prefix the sender name, e.g. Admin gives "Admin : [Rewards]"; a null name
        // shows as "null".
        return isC2C() ? "[Rewards]" : mSenderName + " : [Rewards]";
    }

    public CustomType getType() {
        return type;
    }

    @Override
    public void showMessage(ChatRVAdapter.ViewHolder holder,  Context context,boolean isShow) {

          clearView(holder);

        if (checkRevoke(holder)) return;
        // A null type from a failed parse stops after the clear and draws no card.
        if (getType() == CustomType.REWARDS) {
            clearView(holder);
            getBubbleView(holder).setBackgroundColor(0x0);
            View childView = CommUtils.inflate(R.layout.item_layout_rewards);
            ImageView iv_rewards_image = childView.findViewById(R.id.iv_rewards_image);
            TextView tv_rewards_title = childView.findViewById(R.id.tv_rewards_title);
            TextView tv_rewards_points = childView.findViewById(R.id.tv_rewards_points);
            GlideImageEngine.get().imageLoad(iv_rewards_image, mRewardsImage, R.drawable.home_list_plachholder);
            tv_rewards_title.setText(mRewardsTitle);
            tv_rewards_points.setText(mRewardsPoints);
            getBubbleView(holder).addView(childView);
            showStatus(holder);
        }
    }

    public CustomRewardsMessage(CustomType type, String rewardsId, String sendName, String rewardsImage, String rewardsTitle, String rewardsPoints,
                                boolean flag) {
        message = new TIMMessage();
        // Empty unless type is REWARDS, giving a zero-byte element a receiver cannot parse.
        String data = "";
        JSONObject jsonObject = new JSONObject();
        try {
            if (type == CustomType.REWARDS) {
                jsonObject.put("userAction", TYPE_REWARDS);
                // A null argument removes its key, so the receiver's getString for it throws.
                jsonObject.put("rewards_id", rewardsId);
                jsonObject.put("sender_name", sendName);
                jsonObject.put("rewards_image", rewardsImage);
                jsonObject.put("rewards_title", rewardsTitle);
                jsonObject.put("rewards_points", rewardsPoints);
                data = jsonObject.toString();
            }
        } catch (JSONException e) {
            YYLogUtils.e("generate json error");
        }
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(data.getBytes());
        message.addElement(elem);
    }
}
