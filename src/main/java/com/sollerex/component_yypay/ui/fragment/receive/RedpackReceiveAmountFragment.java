/*
 * Lets the user enter an amount for a red packet receive code and hands it back to the fragment
 * that opened it. initViews binds the views and sets the amount font and input filter. init then
 * wires Rx listeners to those bound fields. Typing toggles the clear icon, and the clear icon
 * empties the field. Confirm validates the text, formats it without commas, and returns it under
 * "amount" with RESULT_OK before popping itself. Each time the screen becomes visible it posts an
 * EventBus message with code 2001 and white.
 */
package com.sollerex.component_yypay.ui.fragment.receive;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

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

public class RedpackReceiveAmountFragment extends BasicSupportFragment {

    private TextViewLight mBtnConfirm;
    private EditText mEtMoney;
    private ImageView mIvMoneyDel;

    /**
     * The subscriptions are not disposed here; they live as long as the bound views emit.
     */
    @SuppressLint({"CheckResult", "SetTextI18n"})
    private void initListener() {
        // RxBinding's textChanges also emits the current text on subscribe, so the clear icon
        // starts in the right state.
        RxTextView.textChanges(mEtMoney).subscribe(charSequence -> {
            if (!CheckUtil.isEmpty(charSequence.toString())) {
                mIvMoneyDel.setVisibility(View.VISIBLE);
            } else {
                mIvMoneyDel.setVisibility(View.INVISIBLE);
            }
        });

        // throttleFirst keeps only the first tap in each one-second window, so rapid taps act
        // once.
        RxView.clicks(mIvMoneyDel).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    mEtMoney.setText("");
                    mIvMoneyDel.setVisibility(View.INVISIBLE);
                });

        RxView.clicks(mBtnConfirm).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // The keyboard is hidden before validation, so the toast is not covered.
                    hideSoftInput();
                    String amount = mEtMoney.getText().toString();
                    if (!CheckUtil.isEmpty(amount)) {
                        // Only values strictly above 1000 are rejected: "1000" passes, while
                        // "1000.5" shows the toast and the screen stays open.
                        if (Float.parseFloat(amount) > 1000) {
                            ToastUtils.get().makeText(mActivity, "Boss, the total amount you send out cannot be more than $1000.");
                            return;
                        }
                        Bundle bundle = new Bundle();
                        // RedpackReceiveCodeFragment reads this "amount" string in
                        // onFragmentResult and stores it as its amount.
                        bundle.putString("amount", NumberUtils.formatMoneyNoComma(amount));
                        // The result must be set before pop so the caller receives it when this
                        // fragment leaves.
                        setFragmentResult(RESULT_OK, bundle);
                        pop();
                    } else {
                        // An empty field keeps the screen open and returns nothing.
                        ToastUtils.get().makeText(mActivity, "You mast Specify an Amount");
                    }
                });
    }


    public static RedpackReceiveAmountFragment newInstance() {
        return new RedpackReceiveAmountFragment();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_redpack_receive_specify_amount;
    }

    @Override
    public void init() {
        initListener();
    }

    @Override
    public void initViews(View view) {
        mEtMoney = view.findViewById(R.id.et_money);
        mBtnConfirm = view.findViewById(R.id.btn_confirm);
        mIvMoneyDel = view.findViewById(R.id.iv_money_del);
        mEtMoney.setTypeface(TypefaceUtil.getSFSemobold(mActivity));
        // setFilters replaces the field's whole filter array, so ETMoneyValueFilter is the only
        // input filter left.
        mEtMoney.setFilters(new InputFilter[]{new ETMoneyValueFilter()});
    }

    @Override
    public void onSupportVisible() {
        // The same code 2001 is posted by the code screen with its red colour, so each screen
        // sends its own colour when shown.
        EventBus.getDefault().post(new EventMessage(2001, Color.WHITE));
    }
}
