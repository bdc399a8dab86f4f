/*
 * Carries an ad-hoc job card as JSON in the first custom element of an IM message and renders it
 * in a chat bubble. The card holds an employer logo, employer name, title and salary. Receiving
 * goes through parse, which fills fields only when userAction is 19. Sending writes those same
 * keys into a fresh TIMMessage. Both getSummary and showMessage depend on what parse managed to
 * store.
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

public class CustomPartTimeMessage extends Message {
    private CustomType type;
    private String mSenderName;
    /**
     * userAction value shared by the encoder and the parse check; a payload with any other number
     * is ignored here and type remains null.
     */
    public static int TYPE_PARTTIME = 19;

    public String mJobId;
    private String mJobImage;
    private String mJobEmployerName;
    private String mJobTitle;
    private String mJobSalary;

    public CustomPartTimeMessage(TIMMessage message) {
        this.message = message;
        // Requires element 0 to be a TIMCustomElem; another element type throws ClassCastException
        // before parse runs.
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
            // Keys are read in order, so if employer_name is absent, getString throws and the
            // catch prints the trace. mJobId, mSenderName and mJobImage keep their values, title
            // and salary stay null, and type is already PARTTIME.
            if (userAction == TYPE_PARTTIME) {
                type = CustomType.PARTTIME;
                mJobId = jsonObject.getString("job_id");
                mSenderName = jsonObject.getString("sender_name");
                mJobImage = jsonObject.getString("employer_logo");
                mJobEmployerName = jsonObject.getString("employer_name");
                mJobTitle = jsonObject.getString("job_title");
                mJobSalary = jsonObject.getString("job_salary");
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
        // Group chats get a sender prefix; a null mSenderName turns into "null : [Ad-hoc Jobs]"
        // through string concatenation.
        return isC2C() ? "[Ad-hoc Jobs]" : mSenderName + " : [Ad-hoc Jobs]";
    }

    public CustomType getType() {
        return type;
    }

    @Override
    public void showMessage(ChatRVAdapter.ViewHolder holder,  Context context,boolean isShow) {

            clearView(holder);

        if (checkRevoke(holder)) return;
        // A null type, from a mismatched or unparsable payload, draws nothing after the clear.
        if (getType() == CustomType.PARTTIME) {
            clearView(holder);
            // A zero color is fully transparent, so only the inflated card's own background shows.
            getBubbleView(holder).setBackgroundColor(0x0);
            View childView = CommUtils.inflate(R.layout.item_layout_parttime);
            ImageView iv_job_image = childView.findViewById(R.id.iv_job_image);
            TextView tv_job_employer = childView.findViewById(R.id.tv_job_employer);
            TextView tv_job_title = childView.findViewById(R.id.tv_job_title);
            TextView tv_job_salary = childView.findViewById(R.id.tv_job_salary);
            GlideImageEngine.get().imageLoad(iv_job_image, mJobImage, R.drawable.home_list_plachholder);
            tv_job_employer.setText(mJobEmployerName);
            tv_job_title.setText(mJobTitle);
            tv_job_salary.setText(mJobSalary);
            getBubbleView(holder).addView(childView);
            showStatus(holder);
        }
    }

    public CustomPartTimeMessage(CustomType type, String jobId, String userName, String imageUrl, String employerName, String title, String salary) {
        message = new TIMMessage();
        // Left empty unless type is PARTTIME, giving an element with no bytes that a receiver
        // cannot parse.
        String data = "";
        JSONObject jsonObject = new JSONObject();
        try {
            if (type == CustomType.PARTTIME) {
                jsonObject.put("userAction", TYPE_PARTTIME);
                jsonObject.put("job_id", jobId);
                // A null value drops this key from the object, so the receiver's getString for it
                // throws.
                jsonObject.put("sender_name", userName);
                jsonObject.put("employer_logo", imageUrl);
                jsonObject.put("employer_name", employerName);
                jsonObject.put("job_title", title);
                jsonObject.put("job_salary", salary);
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
