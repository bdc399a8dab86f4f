/*
 * Shows a finished transfer from the parcelable result it is given. Leaving the screen, by the
 * done button or by back, posts an event and then opens the transfer detail screen. init reads the
 * argument, writes the amount, beneficiary and remark into the views bound in initViews, and then
 * wires the button.
 */
package com.sollerex.component_yypay.ui.fragment.transfer;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.commBean.EventMessage;
import com.calderio.componentservice.commBean.TransferPayReuslt;
import com.calderio.componentservice.utils.NumberUtils;
import com.calderio.componentservice.utils.PriviteInfoUtils;
import com.sollerex.component_yypay.R;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class TransferSuccessFragment extends BasicSupportFragment {

    private TransferPayReuslt mTransferPayReuslt;
    private TextView mTvPayMoney;
    private TextView mTvPaymentMethod;
    private TextView mTvBeneficiaryName;
    private TextView mTvBeneficiaryRemark;
    private TextView mBtnCarryOut;

    /**
     * The result is stored under the key "reuslt", which init uses to read it back.
     */
    public static TransferSuccessFragment newInstance(TransferPayReuslt result) {
        Bundle args = new Bundle();
        args.putParcelable("reuslt", result);
        TransferSuccessFragment fragment = new TransferSuccessFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_transfer_success;
    }

    @Override
    public void init() {
        Bundle arguments = getArguments();
        mTransferPayReuslt = arguments.getParcelable("reuslt");
        popupData();
        initListener();
    }

    private void popupData() {
        // If the result is missing, the fields are left as the layout defines them.
        if (mTransferPayReuslt != null) {
            mTvPayMoney.setText(NumberUtils.formatMoney(mTransferPayReuslt.amount));
            // The beneficiary line joins the member name and the nickname through
            // PriviteInfoUtils.
            mTvBeneficiaryName.setText(PriviteInfoUtils.formatNameWithNiceName(mTransferPayReuslt.receiver_member_name, mTransferPayReuslt.receiver_nick_name));
            mTvBeneficiaryRemark.setText(mTransferPayReuslt.remark);
        }
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        // Taps within one second of the first are ignored, so the detail screen is not started
        // twice.
        RxView.clicks(mBtnCarryOut).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> closePageSendMsg());
    }

    @Override
    public void initViews(View view) {
        mTvPayMoney = view.findViewById(R.id.tv_pay_money);
        mTvPaymentMethod = view.findViewById(R.id.tv_payment_method);
        mTvBeneficiaryName = view.findViewById(R.id.tv_beneficiary_name);
        mTvBeneficiaryRemark = view.findViewById(R.id.tv_beneficiary_remark);
        mBtnCarryOut = view.findViewById(R.id.btn_carry_out);
    }

    @Override
    public boolean onBackPressedSupport() {
        closePageSendMsg();
        return true;
    }

    private void closePageSendMsg() {
        EventBus.getDefault().post(new EventMessage(2052, Boolean.TRUE));
        // The third flag is true whenever source is not 1. For example, source 2 passes true and
        // source 1 passes false.
        start(TransferDetailFragment.newInstance(mTransferPayReuslt.id, true, mTransferPayReuslt.source != 1));
    }
}
