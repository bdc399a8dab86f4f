/*
 * Represents a red packet chat message carried as a JSON custom element inside an IM SDK message.
 * The TIMMessage constructor parses the first element's bytes for userAction 16, and the second
 * constructor builds an outgoing message with the same keys and status 1. showMessage inflates the
 * red packet layout into the bubble, stores its views in fields and calls showRedpackData.
 * notifyRedpack reuses showRedpackData to repaint from the current fields, so it has an effect
 * only after showMessage has bound those views.
 */
package com.calderio.imcomponent.message;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.calderio.imcomponent.R;
import com.calderio.imcomponent.adapter.ChatRVAdapter;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomEAngbaoMessage extends Message {
    //eAngBao
    public static final int TYPE_EANGBAO = 16;
    /**
     * Set only when parse matches userAction 16; otherwise it stays null and showMessage adds
     * nothing to the bubble.
     */
    private CustomType type;

    public String mRedpackId;
    public String mRedpackCover;
    public String mRedpackRemark;
    public String mRedpackOpened;
    /**
     * showRedpackData also treats 5 as a case that keeps the cover image. Any value outside 1 to 5
     * shows the opened image with empty status text.
     */
    public int mRedpackStatus = 1; // 1 未开启，2 已领取， 3 过期退回， 4 领完退回

    /**
     * Filled by showMessage and read by showRedpackData; these views stay null until showMessage
     * first runs.
     */
    private ImageView mIvRedpackCover;
    private ImageView mIvRedpackOpen;
    private ProgressBar mProgressBar;
    private TextView mTvRedpackRemark;
    private View mViewDisenable;
    private TextView mTvRedpackStatusText;

    /**
     * Element 0 of the message must be a custom element, because the unchecked cast below throws
     * ClassCastException for any other element type.
     */
    public CustomEAngbaoMessage(TIMMessage message){
        this.message = message;
        //消息原始内容
        TIMCustomElem customElem = (TIMCustomElem) message.getElement(0);
        //该数据二进制数据
        byte[] data = customElem.getData();
        parse(data);
    }

    private void parse(byte[] data){
        try {
            // Malformed JSON or a missing key throws here or below and is caught, leaving the
            // remaining fields untouched.
            String json = new String(data, "UTF-8");
            JSONObject jsonObject = new JSONObject(json);
            int userAction = jsonObject.getInt("userAction");
            if (userAction == TYPE_EANGBAO){//消息分发判断，根据userAction判断，这很重要，逻辑判断关键
                // The type is assigned before any other field, and each getter throws on an absent
                // key. A payload lacking only eangbao_status therefore still gets the type, id,
                // remark, cover and opened image, while mRedpackStatus keeps its default of 1.
                type = CustomType.EANGBAO;
                mRedpackId = jsonObject.getString("eangbao_id");
                mRedpackRemark = jsonObject.getString("eangbao_remark");
                mRedpackCover = jsonObject.getString("eangbao_cover");
                mRedpackOpened = jsonObject.getString("eangbao_opened");
                mRedpackStatus = jsonObject.getInt("eangbao_status");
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
        return "YY Pay eAngBao";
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
        if (getType() == CustomType.EANGBAO){
            //重要:注意加载布局之前或者在你需要展示之前
            //必须调用clearView方法把左右气泡等区域内容清空
            //重要:获取父类气泡背景view
            clearView(viewHolder);
            // The transparent background leaves only the inflated red packet layout visible inside
            // the bubble.
            getBubbleView(viewHolder).setBackgroundColor(Color.TRANSPARENT);
            //加载自定义的布局
            View chat = CommUtils.inflate(R.layout.item_layout_redpack);
            //初始化布局控件
            mIvRedpackCover = chat.findViewById(R.id.iv_redpack_cover);
            mProgressBar = chat.findViewById(R.id.progress_bar);
            mTvRedpackRemark = chat.findViewById(R.id.tv_redpack_remark);
            mViewDisenable = chat.findViewById(R.id.view_disenable);
            mIvRedpackOpen = chat.findViewById(R.id.iv_redpack_open);
            mTvRedpackStatusText = chat.findViewById(R.id.tv_redpack_status_text);
            //为控件填充数据
            showRedpackData();
            //重要：添加自定义的view到气泡视图区域
            getBubbleView(viewHolder).addView(chat);
            //重要:显示状态
            showStatus(viewHolder);
        }
    }


    /**
     * Builds an outgoing red packet that always starts at status 1. If type is not EANGBAO, or
     * building the JSON fails, data stays empty and the element carries zero bytes.
     */
    public CustomEAngbaoMessage(CustomType type, String eangbao_id, String eangbao_remark, String eangbao_cover, String eangbao_opened){
        message = new TIMMessage();
        String data = "";
        JSONObject jsonObject = new JSONObject();
        try {
            if (type == CustomType.EANGBAO){
                jsonObject.put("userAction",TYPE_EANGBAO);
                jsonObject.put("eangbao_id",eangbao_id);
                jsonObject.put("eangbao_remark",eangbao_remark);
                jsonObject.put("eangbao_cover",eangbao_cover);
                jsonObject.put("eangbao_opened",eangbao_opened);
                jsonObject.put("eangbao_status",1);
                data = jsonObject.toString();
            }
        } catch (JSONException e) {
            YYLogUtils.e("generate json error");
        }
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(data.getBytes());
        message.addElement(elem);
    }

    public void notifyRedpack(){
        showRedpackData();
    }

    private void showRedpackData(){
        // A null open-button reference means showMessage has not bound the views yet, so nothing
        // is drawn.
        if (mIvRedpackOpen != null){
            String mRedpackStatusStr = "";
            if (mRedpackStatus == 2){
                mRedpackStatusStr = "Opened";
            } else if (mRedpackStatus == 3){
                mRedpackStatusStr = "Expired";
            } else if (mRedpackStatus == 4){
                mRedpackStatusStr = "None left";
            }
            String imgUrl = "";
            // Status 1 shows the cover with the open button and hides the overlay and status text.
            // Every other status shows the overlay and status text and hides the open button.
            if (mRedpackStatus == 1) {
                imgUrl = mRedpackCover;
                mIvRedpackOpen.setVisibility(View.VISIBLE);
                mViewDisenable.setVisibility(View.GONE);
                mTvRedpackStatusText.setVisibility(View.GONE);
            } else {
                // Status 5 keeps the cover, but mRedpackStatusStr is still empty, so the status
                // text is visible with no words. Statuses 2 to 4 switch to the opened image; for
                // example, status 3 shows it with "Expired".
                if (mRedpackStatus == 5){
                    imgUrl = mRedpackCover;
                } else {
                    imgUrl = mRedpackOpened;
                }
                mIvRedpackOpen.setVisibility(View.GONE);
                mViewDisenable.setVisibility(View.VISIBLE);
                mTvRedpackStatusText.setVisibility(View.VISIBLE);
                mTvRedpackStatusText.setText(mRedpackStatusStr);
            }
            // A progress bar stays visible until the load callback hides it. With no URL, the
            // placeholder shape is set as the background instead.
            if (!CheckUtil.isEmpty(imgUrl)){
                mProgressBar.setVisibility(View.VISIBLE);
                GlideImageEngine.get().imageLoad(mIvRedpackCover,imgUrl,R.drawable.shape_redpack_img_bg, () ->
                        mProgressBar.setVisibility(View.GONE));
            } else {
                mIvRedpackCover.setBackgroundResource(R.drawable.shape_redpack_img_bg);
            }
            // This check runs after the branch above. For status 5, in a one-to-one chat sent by
            // the current user, it shows the open button again and hides the overlay, overriding
            // the earlier choice.
            if (mRedpackStatus == 5 && isSelf() && isC2C()){
                mIvRedpackOpen.setVisibility(View.VISIBLE);
                mViewDisenable.setVisibility(View.GONE);
            }
            mTvRedpackRemark.setVisibility(CheckUtil.isEmpty(mRedpackRemark) ? View.GONE : View.VISIBLE);
            mTvRedpackRemark.setText(mRedpackRemark);
        }
    }
}
