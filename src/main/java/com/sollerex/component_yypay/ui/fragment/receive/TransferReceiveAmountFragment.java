/*
 * Lets the user enter an amount and an optional remark for a transfer receive code and returns
 * both to the fragment that opened it. initViews binds the views and sets the fonts and the money
 * input filter. init wires Rx listeners to those fields. The clear icon follows the amount text,
 * and a counter shows the remark length. Confirm validates the amount, formats it without commas,
 * and returns it with the raw remark under "amount" and "remark" before popping. Each time the
 * screen becomes visible it posts an EventBus message with code 2001 and white.
 */
package com.sollerex.component_yypay.ui.fragment.receive;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.commBean.EventMessage;
import com.calderio.componentservice.font_text_view.TextViewLight;
import com.calderio.componentservice.font_text_view.TypefaceUtil;
import com.calderio.componentservice.utils.ETMoneyValueFilter;
import com.calderio.componentservice.utils.NumberUtils;
import com.sollerex.component_yypay.R;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class TransferReceiveAmountFragment extends BasicSupportFragment {

    private TextViewLight mBtnConfirm;
    private EditText mEtMoney;
    private EditText mEtRemak;
    private ImageView mIvMoneyDel;
    /**
     * Shows the remark length over 50; it is refreshed on every text change.
     */
    private TextView mTvRemarkCount;

    @SuppressLint({"CheckResult", "SetTextI18n"})
    private void initListener() {
        // textChanges also emits the initial text, so the icon and counter are right from the
        // start.
        RxTextView.textChanges(mEtMoney).subscribe(charSequence -> {
            if (!CheckUtil.isEmpty(charSequence.toString())) {
                mIvMoneyDel.setVisibility(View.VISIBLE);
            } else {
                mIvMoneyDel.setVisibility(View.INVISIBLE);
            }
        });

        RxTextView.textChanges(mEtRemak).subscribe(charSequence -> {
            if (!CheckUtil.isEmpty(charSequence.toString())) {
                // The length is counted in Java chars, so "Rent" shows "4 / 50".
                mTvRemarkCount.setText(charSequence.toString().length() + " / 50");
            } else {
                mTvRemarkCount.setText("0 / 50");
            }
        });

        // throttleFirst keeps only the first tap per second.
        RxView.clicks(mIvMoneyDel).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    mEtMoney.setText("");
                    mIvMoneyDel.setVisibility(View.INVISIBLE);
                });

        RxView.clicks(mBtnConfirm).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // The keyboard is hidden before any toast is shown.
                    hideSoftInput();
                    String amount = mEtMoney.getText().toString();
                    String remark = mEtRemak.getText().toString();
                    if (!CheckUtil.isEmpty(amount)) {
                        // Only values strictly above 1000 are rejected: "1000" passes, while
                        // "1000.01" shows the toast and the screen stays open.
                        if (Float.parseFloat(amount) > 1000) {
                            ToastUtils.get().makeText(mActivity, "Boss, the total amount you send out cannot be more than $1000.");
                            return;
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("amount", NumberUtils.formatMoneyNoComma(amount));
                        // The remark is returned exactly as typed and may be an empty string; only
                        // the amount is formatted.
                        bundle.putString("remark", remark);
                        // The result must be set before pop so the caller receives it.
                        setFragmentResult(RESULT_OK, bundle);
                        pop();
                    } else {
                        ToastUtils.get().makeText(mActivity, "You mast Specify an Amount");
                    }
                });
    }


    public static TransferReceiveAmountFragment newInstance() {
        return new TransferReceiveAmountFragment();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_receive_specify_amount;
    }

    @Override
    public void init() {
        initListener();
    }

    @Override
    public void initViews(View view) {
        mEtMoney = view.findViewById(R.id.et_money);
        mEtRemak = view.findViewById(R.id.et_remak);
        mTvRemarkCount = view.findViewById(R.id.tv_remark_count);
        mBtnConfirm = view.findViewById(R.id.btn_confirm);
        mIvMoneyDel = view.findViewById(R.id.iv_money_del);
        mEtMoney.setTypeface(TypefaceUtil.getSFSemobold(mActivity));
        mEtRemak.setTypeface(TypefaceUtil.getSFRegular(mActivity));
        // setFilters replaces the amount field's whole filter array with ETMoneyValueFilter; the
        // remark field keeps its own filters.
        mEtMoney.setFilters(new InputFilter[]{new ETMoneyValueFilter()});
    }

    @Override
    public void onSupportVisible() {
        EventBus.getDefault().post(new EventMessage(2001, Color.WHITE));
    }
}
