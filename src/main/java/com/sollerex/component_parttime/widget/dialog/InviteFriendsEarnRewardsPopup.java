/*
 * Shows a centered, screen-wide popup at most 558dp tall with the user's invite code and a styled
 * explanation, and notifies the caller when OK is tapped. initPopupContent wires the buttons, then
 * fills the two text views from the InviteInfo.DataBean passed to the constructor. showContentSpan
 * takes the intro's full string, turns its line-break markers into newlines, and gives every
 * occurrence of each transformer's string its own typeface, color and size.
 */
package com.sollerex.component_parttime.widget.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.calderio.componentservice.commBean.InviteInfo;
import com.calderio.componentservice.font_text_view.TypefaceUtil;
import com.calderio.componentservice.utils.StringListUtils;
import com.calderio.componentservice.utils.span.util.SpanUtils;
import com.sollerex.component_parttime.R;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.util.XPopupUtils;

import java.util.List;

/**
 * 邀请好友赚取奖励弹窗，展示邀请码和说明
 */
@SuppressLint("ViewConstructor")
public class InviteFriendsEarnRewardsPopup extends CenterPopupView {

    private OnClickListener mListener;
    /**
     * May be null. In that case both text views keep their layout defaults.
     */
    private InviteInfo.DataBean mInviteBean;

    public InviteFriendsEarnRewardsPopup(@NonNull Context context, InviteInfo.DataBean bean, OnClickListener listener) {
        super(context);
        mListener = listener;
        mInviteBean = bean;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.view_popup_invite_friend_earn_rewards;
    }

    @Override
    public int getMaxHeight() {
        // Converts 558dp to pixels, so the height cap scales with screen density.
        return CommUtils.dip2px(558);
    }

    @Override
    public int getMaxWidth() {
        return XPopupUtils.getScreenWidth(CommUtils.getContext());
    }

    @Override
    public int getMinimumHeight() {
        return super.getMinimumHeight();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void initPopupContent() {
        super.initPopupContent();
        findViewById(R.id.iv_dialog_delete).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_dialog_ok).setOnClickListener(v -> {
            dismiss();
            if (mListener != null) mListener.onClick();
        });
        TextView tvInviteCode = (TextView) findViewById(R.id.tv_invite_code);
        // Each view is checked as well as the bean, so a layout without either view id still opens
        // without error.
        if(mInviteBean!=null && tvInviteCode!=null) {
            tvInviteCode.setText("Your invitation code: " + mInviteBean.invite_code);
        }
        TextView tvInviteContent = (TextView) findViewById(R.id.tv_invite_content);
        if(mInviteBean!=null && tvInviteContent!=null){
            showContentSpan(tvInviteContent, mInviteBean);
        }
    }

    public interface OnClickListener {
        void onClick();
    }

    /**
     * 按 transformer 的配置设置说明文本中对应文字的字体、颜色和大小
     */
    private void showContentSpan(TextView headTips, InviteInfo.DataBean bean) {
        // Returns with no intro, which leaves the content view showing its layout text.
        if (bean.intro == null) {
            return;
        }
        // 将 \r 和字面的 \n 替换为换行
        String showText = bean.intro.full_string.replace("\r", "\n").replace("\\n", "\n");
        List<InviteInfo.Transformer> transformer = bean.intro.transformer;

        if(!CheckUtil.isEmpty(transformer)) {
            CharSequence sequence = showText; // 替换后
            for (int i = 0; i < transformer.size(); i++) {
                InviteInfo.Transformer bean1 = transformer.get(i);
                // Positions are searched in the plain showText rather than in sequence. This still
                // works because the spans change styling only and never the text or its length.
                List<Integer> textPosition = StringListUtils.findAllOccurrences(showText, bean1.string);
                // 找到对应的坐标，修改字体颜色
                if(!CheckUtil.isEmpty(textPosition)) {
                    for (Integer integer : textPosition) {
                        // A size above 17 gets the semibold face, and 17 or below gets the regular
                        // face.
                        if (bean1.size > 17) { // 粗体
                            try {
                                // Each step wraps the previous result, so spans build up across
                                // occurrences and transformers. The size is passed as size / 14f:
                                // a size of 21 gives 1.5 and a size of 14 gives 1.0.
                                sequence = SpanUtils.getInstance().toCustomTypeFaceSpan(sequence, integer, integer + bean1.string.length(), TypefaceUtil.getSFSemobold(getContext()));
                                sequence = SpanUtils.getInstance().toColorSpan(sequence, integer, integer + bean1.string.length(), Color.parseColor(bean1.color));
                                sequence = SpanUtils.getInstance().toSizeSpan(sequence, integer, integer + bean1.string.length(), bean1.size / 14f);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                sequence = SpanUtils.getInstance().toCustomTypeFaceSpan(sequence, integer, integer + bean1.string.length(), TypefaceUtil.getSFRegular(getContext()));
                                sequence = SpanUtils.getInstance().toColorSpan(sequence, integer, integer + bean1.string.length(), Color.parseColor(bean1.color));
                                sequence = SpanUtils.getInstance().toSizeSpan(sequence, integer, integer + bean1.string.length(), bean1.size / 14f);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
            headTips.setText(sequence);
        } else {
            headTips.setText(showText);
        }
    }
}
