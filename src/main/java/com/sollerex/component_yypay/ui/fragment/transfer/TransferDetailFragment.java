/*
 * Shows the details of one transfer: init asks the presenter for it by id, and each non-null value
 * from mTransferDetailLiveData fills the views. The last detail shown is kept in mTransferDetail
 * for the back press. When the fragment is opened with needFinishActivity, back finishes the host
 * activity. If needJumpIm is also set and a detail has loaded, the transfer is first handed to the
 * IM component: it opens a chat with the receiver when no chat exists, or posts the detail on the
 * "event_redpack_sended" bus when one does.
 */
package com.sollerex.component_yypay.ui.fragment.transfer;

import android.os.Bundle;
import android.view.View;

import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.view.CircleImageView;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.commBean.TransferDetail;
import com.calderio.componentservice.font_text_view.TextViewLight;
import com.calderio.componentservice.font_text_view.TextViewMedium;
import com.calderio.componentservice.font_text_view.TextViewSemiBold;
import com.calderio.componentservice.utils.NumberUtils;
import com.calderio.componentservice.utils.PriviteInfoUtils;
import com.calderio.router.YYRouterService;
import com.calderio.router.imComponent.IMComponentService;
import com.sollerex.component_yypay.R;
import com.sollerex.component_yypay.mvp.present.TransferDetailViewModel;
import com.jeremyliao.liveeventbus.LiveEventBus;

public class TransferDetailFragment extends BasicSupportFragment<TransferDetailViewModel> {

    private CircleImageView mIvTransferAvatar;
    private TextViewMedium mTvTransferName;
    private TextViewSemiBold mTvTransferAmount;
    private TextViewLight mTvTransferRemark;
    private TextViewLight mTvTransferReceiveName;
    private TextViewLight mTvTransferReceivePhone;
    private TextViewLight mTvReceiveDate;
    private TextViewLight mTvTransferId;

    private String mTransferId;

    /**
     * Stays null until the first non-null value arrives; while null, back skips the chat hand-off.
     */
    private TransferDetail mTransferDetail;

    /**
     * Only the three-argument newInstance sets this flag and isNeedJumpIm; built through the
     * one-argument form, both stay false and back works as usual.
     */
    private boolean isNeedFinishActivity = false;

    private boolean isNeedJumpIm = false;

    private void initData() {
        mPresenter.getTransferDetail(mTransferId);
    }

    @Override
    public void initObserver() {
        super.initObserver();
        mPresenter.mTransferDetailLiveData.observe(this, transferDetail -> {
            // Null values are ignored, so the views keep what they showed before.
            if (transferDetail != null)
                popupTransferDetail(transferDetail);
        });
    }

    public static TransferDetailFragment newInstance(String transferId) {
        Bundle args = new Bundle();
        args.putString("transferId", transferId);
        TransferDetailFragment fragment = new TransferDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void popupTransferDetail(TransferDetail transferDetail) {
        mTransferDetail = transferDetail;

        // An empty avatar URL goes straight to the default head, which also serves as the
        // placeholder while Glide loads a real one.
        if (!CheckUtil.isEmpty(transferDetail.news_feed_avatar)) {
            GlideImageEngine.get().imageLoad(mIvTransferAvatar, transferDetail.news_feed_avatar, R.drawable.yypay_default_head);
        } else {
            mIvTransferAvatar.setImageResource(R.drawable.yypay_default_head);
        }

        mTvTransferName.setText(PriviteInfoUtils.formatNameWithNiceName(transferDetail.member_name, transferDetail.nick_name));
        // A leading minus is removed before formatting and shown as "- "; any other value gets "+
        // ". For example, "-25" shows "- " plus formatMoney("25"), and "25" shows "+ " plus
        // formatMoney("25").
        mTvTransferAmount.setText(transferDetail.amount.startsWith("-") ? "- " + NumberUtils.formatMoney(transferDetail.amount.substring(1)) : "+ " + NumberUtils.formatMoney(transferDetail.amount));
        mTvTransferRemark.setText(transferDetail.remark);
        mTvTransferReceiveName.setText(PriviteInfoUtils.formatNameWithNiceName(transferDetail.receiver_member_name, transferDetail.receiver_nick_name));
        mTvTransferReceivePhone.setText(PriviteInfoUtils.formatPhoneNumber(transferDetail.receiver_member_mobile));
        mTvReceiveDate.setText(transferDetail.created_at);
        mTvTransferId.setText(transferDetail.id);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_transfer_detail;
    }

    @Override
    public void init() {
        Bundle args = getArguments();
        // The detail request goes out at the end of init, once the id is read; both flags default
        // to false when missing.
        mTransferId = args.getString("transferId");
        isNeedFinishActivity = args.getBoolean("needFinishActivity", false);
        isNeedJumpIm = args.getBoolean("needJumpIm", false);

        initData();
    }

    @Override
    public void initViews(View view) {
        mIvTransferAvatar = view.findViewById(R.id.iv_transfer_avatar);
        mTvTransferName = view.findViewById(R.id.tv_transfer_name);
        mTvTransferAmount = view.findViewById(R.id.tv_transfer_amount);
        mTvTransferRemark = view.findViewById(R.id.tv_transfer_remark);
        mTvTransferReceiveName = view.findViewById(R.id.tv_transfer_receive_name);
        mTvTransferReceivePhone = view.findViewById(R.id.tv_transfer_receive_phone);
        mTvReceiveDate = view.findViewById(R.id.tv_receive_date);
        mTvTransferId = view.findViewById(R.id.tv_transfer_id);
    }


    public static TransferDetailFragment newInstance(String transferId, boolean needFinishActivity, boolean needJumpIm) {
        Bundle args = new Bundle();
        args.putString("transferId", transferId);
        args.putBoolean("needFinishActivity", needFinishActivity);
        args.putBoolean("needJumpIm", needJumpIm);
        TransferDetailFragment fragment = new TransferDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean onBackPressedSupport() {
        if (isNeedFinishActivity) {
            // The hand-off needs both the flag and a loaded detail, and is skipped when the IM
            // service is not registered.
            if (isNeedJumpIm && mTransferDetail != null) {
                IMComponentService service = YYRouterService.imComponentService;
                if (service != null) {
                    boolean bIsYYChatStart = service.isYYChatExist();
                    // The chat target id is the receiver's member id with "m" in front.
                    String targetId = "m" + mTransferDetail.receiver_member_id;
                    if (!bIsYYChatStart) {
                        // 创建界面并发送消息
                        service.startIMChatWithTransfer(targetId, 1, mTransferDetail.id, mTransferDetail.amount, mTransferDetail.receiver_member_name);
                    } else {
                        // 发送转账消息
                        LiveEventBus.get("event_redpack_sended").post(mTransferDetail);
                    }
                }
            }
            // The activity finishes whether or not the hand-off ran, and returning true stops the
            // default back handling.
            mActivity.finish();
            return true;
        } else {
            return super.onBackPressedSupport();
        }
    }
}
