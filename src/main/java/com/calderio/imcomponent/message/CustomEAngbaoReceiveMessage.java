/*
 * Represents the notice that someone opened a red packet, carried as a JSON custom element with
 * userAction 18 in an IM SDK message. The constructor parses the first element's bytes into
 * receiver and sender fields. showMessage then hides both chat bubbles and writes an
 * HTML-formatted tip, with an icon on its left, into the system message line. When both member ids
 * are present, only the sender or the receiver sees the tip, judged against the user id cached in
 * shared preferences.
 */
package com.calderio.imcomponent.message;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.SPUtils;
import com.calderio.imcomponent.R;
import com.calderio.imcomponent.adapter.ChatRVAdapter;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMMessage;

import org.json.JSONObject;

public class CustomEAngbaoReceiveMessage extends Message {
    //eAngBao Receive
    public static int TYPE_EANGBAO_RECEIVE = 18;
    /**
     * Stays null unless parse matched userAction 18, and then showMessage only clears the holder.
     */
    private CustomType type;

    public String mRedpackId;
    private String mRedpackReceiveAmount;
    private String mRedpackReceiveName;
    private String mRedpackReceiveTargetType;
    private String mRedpackReceiveMemberId;
    private String mSenderMemberId;
    private String mSenderName;

    public CustomEAngbaoReceiveMessage(TIMMessage message){
        this.message = message;
        //消息原始内容
        TIMCustomElem customElem = (TIMCustomElem) message.getElement(0);
        //该数据二进制数据
        byte[] data = customElem.getData();
        parse(data);
    }

    private void parse(byte[] data){
        try {
            String json = new String(data, "UTF-8");
            JSONObject jsonObject = new JSONObject(json);
            int userAction = jsonObject.getInt("userAction");
            if (userAction == TYPE_EANGBAO_RECEIVE){//消息分发判断，根据userAction判断，这很重要，逻辑判断关键
                type = CustomType.EANGBAO_RECEIVE;
                mRedpackId = jsonObject.getString("eangbao_id");
                mRedpackReceiveName = jsonObject.getString("receive_name");
                mSenderName = jsonObject.getString("sender_name");
                mRedpackReceiveAmount = jsonObject.getString("receive_amount");
                mRedpackReceiveTargetType = jsonObject.getString("target_type");
                // The two member ids are optional and checked with has, so payloads without them
                // still parse and leave the ids null. The five keys above are required, and a
                // missing one stops parsing at that key.
                if (jsonObject.has("receive_member_id")){
                    mRedpackReceiveMemberId = jsonObject.getString("receive_member_id");
                }
                if (jsonObject.has("sender_member_id")){
                    mSenderMemberId = jsonObject.getString("sender_member_id");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //session 列表展示
    @Override
    public String getSummary() {
        String revokeSummary = getRevokeSummary();
        if (revokeSummary != null) {
            return revokeSummary;
        }
        return "eAngBao is opened";
    }

    //获取tid 既该自定义消息唯一标识Id
    public CustomType getType() {
        return type;
    }

    @Override
    public void save() {

    }

    @Override
    public void showMessage(ChatRVAdapter.ViewHolder viewHolder, Context context, boolean hideTime) {
        clearView(viewHolder);
        if (checkRevoke(viewHolder)){
            return;
        }
        //若在自定义消息页面初始化view，可以根据类型显示
        if (getType() == CustomType.EANGBAO_RECEIVE){
            // 当前接收红包者和发送红包者为当前登陆用户才可显示提示内容
            if (!CheckUtil.isEmpty(mSenderMemberId) && !CheckUtil.isEmpty(mRedpackReceiveMemberId)){
                // If the cached id is empty or differs from both ids, all three areas are hidden
                // and the row shows nothing; for example, cached "7" with sender "3" and receiver
                // "5". When either id is missing, this filter is skipped and every viewer sees the
                // tip.
                String cacheUserId = SPUtils.getInstance(CommUtils.getContext()).getString("cache_user_id","");
                if (!(cacheUserId.equals(mSenderMemberId) || cacheUserId.equals(mRedpackReceiveMemberId))){
                    viewHolder.leftPanel.setVisibility(View.GONE);
                    viewHolder.rightPanel.setVisibility(View.GONE);
                    viewHolder.systemMessage.setVisibility(View.GONE);
                    return;
                }
            }
            viewHolder.leftPanel.setVisibility(View.GONE);
            viewHolder.rightPanel.setVisibility(View.GONE);
            viewHolder.systemMessage.setVisibility(View.VISIBLE);
            Drawable bannerErrDrawable = CommUtils.getDrawable(R.drawable.redpack_reveive_tips_iocn);
            // setCompoundDrawables draws a drawable only within bounds already set, so the bounds
            // are sized to its minimum width and height first.
            bannerErrDrawable.setBounds(0, 0, bannerErrDrawable.getMinimumWidth(), bannerErrDrawable.getMinimumHeight());
            viewHolder.systemMessage.setCompoundDrawables(bannerErrDrawable, null, null, null);
            // 名字来自消息内容，需转义后再拼入HTML
            String receiveName = mRedpackReceiveName == null ? "null" : TextUtils.htmlEncode(mRedpackReceiveName);
            // As with the receiver, a null sender name appears as the literal text null instead of
            // throwing.
            String senderName = mSenderName == null ? "null" : TextUtils.htmlEncode(mSenderName);
            // For receiver A and sender B this yields grey text "A opened B's " followed by
            // eAngBao in red.
            String redpackReceiveTip = "<font color=\"#777777\">" + receiveName + " opened "+ senderName +"'s </font><font color=\"#FF2F15\">eAngBao</font>";
            // The flags overload of Html.fromHtml exists only from Android N, so older versions
            // use the single-argument form, and FROM_HTML_MODE_LEGACY keeps the same rendering on
            // both.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                viewHolder.systemMessage.setText(Html.fromHtml(redpackReceiveTip,  Html.FROM_HTML_MODE_LEGACY));
            } else {
                viewHolder.systemMessage.setText(Html.fromHtml(redpackReceiveTip));
            }
        }
    }
}
