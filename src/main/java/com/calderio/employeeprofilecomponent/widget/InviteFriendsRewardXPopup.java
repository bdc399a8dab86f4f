/*
 * Shows a centered popup telling the user about an invite-friends reward. The constructor only
 * stores the response data and the listener. The data is used once the popup library calls
 * initPopupContent, which finds the views, renders the message with colored and resized spans for
 * each highlighted phrase, and then wires the two buttons. Tapping the cancel icon only dismisses
 * the popup, while tapping the check button first notifies the listener and then dismisses.
 */
package com.calderio.employeeprofilecomponent.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.calderio.componentservice.commBean.InviteInfo;
import com.calderio.componentservice.utils.span.util.SpanUtils;
import com.calderio.employeeprofilecomponent.R;
import com.calderio.employeeprofilecomponent.bean.response.InviteFriendRewardResponseData;
import com.jakewharton.rxbinding2.view.RxView;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.util.XPopupUtils;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class InviteFriendsRewardXPopup extends CenterPopupView {
    //数据
    private InviteFriendRewardResponseData mInviteFriendRewardData;

    //组件
    private ImageView mCancelIv;//取消图标
    private TextView mMsgTv;//消息类容
    private TextView mCheckTv;//弹起

    //点击监听
    private OnInviteFriendsRewardsClickListener mListener;

    //点击事件监听
    public interface OnInviteFriendsRewardsClickListener {
        /**
         * Called just before the popup dismisses itself after a tap on the check button.
         */
        void onClickCheck();
    }

    public InviteFriendsRewardXPopup(@NonNull Context context, InviteFriendRewardResponseData data, OnInviteFriendsRewardsClickListener listener) {
        super(context);
        mInviteFriendRewardData = data;
        // The listener may be null; the click handler checks it before calling.
        mListener = listener;
    }

    //添加点击事件
    @SuppressLint("CheckResult")
    private void initListener() {
        //取消图标 点击事件
        RxView.clicks(mCancelIv).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> dismiss());
        //弹起 点击 监听
        RxView.clicks(mCheckTv).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            // throttleFirst lets only the first tap in each one-second window through, so a quick
            // double tap cannot fire the listener twice; the listener is called before the popup
            // is dismissed.
            if (mListener != null) {
                mListener.onClickCheck();
            }
            dismiss();
        });
    }

    /**
     * Highlights phrases in the server text by locating each transformer's string in turn and
     * stacking a color span and a size span on that range; a null response leaves the message view
     * untouched.
     */
    private void showContentSpan(InviteFriendRewardResponseData data) {
        if (data == null) {
            return;
        }

        // Literal backslash-n pairs become real line breaks, and this happens before any search,
        // so the indices found below match the text actually shown.
        String s = data.string.replace("\\n", "\n");

        List<InviteInfo.Transformer> tranfiles = data.transformer;

        CharSequence ss = s;

        //设置样式
        int start = 0;
        if (!CheckUtil.isEmpty(tranfiles)) {
            for (int i = 0; i < tranfiles.size(); i++) {
                //根据后台下发的字符串进行匹配查找
                InviteInfo.Transformer transformer = tranfiles.get(i);
                // Each search starts where the previous match ended, so phrases are matched in
                // list order and a repeated phrase such as "5" in "5 days, 5 coins" marks
                // successive occurrences.
                int index = s.indexOf(transformer.string, start);
                // start is the exclusive end of the range; e.g. phrase "50" found at index 6 gives
                // start 8, so characters 6 and 7 are styled.
                start = index + transformer.string.length();
                if (index != -1) {
                    if (transformer.size > 16) {
                        try {
                            ss = SpanUtils.getInstance().toColorSpan(ss, index, start, Color.parseColor(transformer.color));
                            // The size is divided by 15, e.g. a transformer size of 30 passes 2.0;
                            // if Color.parseColor rejects the color string, the exception is
                            // printed, the phrase stays unstyled and the loop moves on.
                            ss = SpanUtils.getInstance().toSizeSpan(ss, index, start, transformer.size / 15f);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            ss = SpanUtils.getInstance().toColorSpan(ss, index, start, Color.parseColor(transformer.color));
                            ss = SpanUtils.getInstance().toSizeSpan(ss, index, start, transformer.size / 15f);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // The text is set only after the loop, so each span is layered onto the result of the
            // previous ones.
            mMsgTv.setText(ss);
        } else {
            // With no transformers the plain text, line breaks already converted, is shown.
            mMsgTv.setText(s);
        }

    }

    @Override
    public int getImplLayoutId() {
        return R.layout.popup_invite_friends_rewards;
    }

    @Override
    public int getMaxWidth() {
        // Lets the popup be as wide as the screen.
        return XPopupUtils.getScreenWidth(CommUtils.getContext());
    }


    /***
     * 1、查找组件
     * 2、设置消息类容
     * 3、添加点击事件监听
     */
    @Override
    public void initPopupContent() {
        super.initPopupContent();
        //查找组件
        mCancelIv = (ImageView) findViewById(R.id.iv_popup_invite_friends_rewards_cancel);
        mMsgTv = (TextView) findViewById(R.id.tv_popup_invite_friends_rewards_msg);
        // The views must be found before showContentSpan and initListener run, since both
        // dereference these fields.
        mCheckTv = (TextView) findViewById(R.id.tv_popup_invite_friends_rewards_check);

        //设置数据数据
        showContentSpan(mInviteFriendRewardData);

        //给组件添加数据监听
        initListener();
    }
}
