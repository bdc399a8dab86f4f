/*
 * Wraps a job-tips card that travels as JSON in the first custom element of an IM message, and
 * draws it inside a chat bubble. The constructor that takes a received TIMMessage decodes that
 * element's bytes through parse. The constructor that takes values writes the same keys under
 * userAction 23 into a new TIMMessage. getSummary and showMessage only read what parse stored, so
 * they show content only when the received userAction matched.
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

public class CustomJobTipsMessage extends Message {
    private CustomType type;
    private String mSenderName;
    /**
     * Written as userAction by the building constructor; parse fills fields only when the received
     * value equals 23, and otherwise type stays null.
     */
    public static int TYPE_JOBTIPS = 23;
    public String mJobTipsId;
    private String mJobTipsCover;
    private String mJobTipsTitle;
    private String mJobTipsDescription;
    public String mJobTipsUrl;

    public CustomJobTipsMessage(TIMMessage message) {
        this.message = message;
        // Element 0 must be a TIMCustomElem; any other element type throws ClassCastException
        // here, outside parse's try block.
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
            // type is set before any key is read, so a payload tagged 23 but lacking
            // job_tips_cover ends with type JOBTIPS, job_tips_id and sender_name filled, and
            // cover, title, description and url null, because getString throws and the catch ends
            // parsing.
            if (userAction == TYPE_JOBTIPS) {
                type = CustomType.JOBTIPS;
                mJobTipsId = jsonObject.getString("job_tips_id");
                mSenderName = jsonObject.getString("sender_name");
                mJobTipsCover = jsonObject.getString("job_tips_cover");
                mJobTipsTitle = jsonObject.getString("job_tips_title");
                mJobTipsDescription = jsonObject.getString("job_tips_description");
                mJobTipsUrl = jsonObject.getString("job_tips_url");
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
        // A one-to-one chat gets the bare label; otherwise the sender name is prefixed, e.g.
        // sender name Admin gives "Admin : [Bullertin Article]".
        return isC2C() ? "[Bullertin Article]" : mSenderName + " : [Bullertin Article]";
    }

    public CustomType getType() {
        return type;
    }

    @Override
    public void showMessage(ChatRVAdapter.ViewHolder holder,  Context context,boolean isShow) {

            // Clearing before the revoke check means even a revoked message leaves no earlier card
            // in a reused bubble.
            clearView(holder);

        if (checkRevoke(holder)) return;
        if (getType() == CustomType.JOBTIPS) {
            clearView(holder);
            getBubbleView(holder).setBackgroundColor(0x0);
            View childView = CommUtils.inflate(R.layout.item_layout_jobtips);
            ImageView iv_job_image = childView.findViewById(R.id.iv_job_image);
            TextView tv_job_title = childView.findViewById(R.id.tv_job_title);
            TextView tv_job_desc = childView.findViewById(R.id.tv_job_desc);
            GlideImageEngine.get().imageLoad(iv_job_image, mJobTipsCover, R.drawable.home_list_plachholder);
            tv_job_title.setText(mJobTipsTitle);
            tv_job_desc.setText(mJobTipsDescription);
            getBubbleView(holder).addView(childView);
            showStatus(holder);
        }
    }

    public CustomJobTipsMessage(CustomType type, String jobTipsId, String sendName, String jobTipsCover, String jobTipsTitle, String jobTipsDescription,String jobTipsUrl) {
        message = new TIMMessage();
        // Stays empty unless type is JOBTIPS, so the element then holds zero bytes and a
        // receiver's new JSONObject throws, leaving type null.
        String data = "";
        JSONObject jsonObject = new JSONObject();
        try {
            if (type == CustomType.JOBTIPS) {
                jsonObject.put("userAction", TYPE_JOBTIPS);
                // A null argument removes the key instead of storing it, so the receiver's
                // getString for that key throws.
                jsonObject.put("job_tips_id", jobTipsId);
                jsonObject.put("sender_name", sendName);
                jsonObject.put("job_tips_cover", jobTipsCover);
                jsonObject.put("job_tips_title", jobTipsTitle);
                jsonObject.put("job_tips_description", jobTipsDescription);
                jsonObject.put("job_tips_url", jobTipsUrl);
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
