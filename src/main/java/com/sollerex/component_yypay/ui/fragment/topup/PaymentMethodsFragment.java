/*
 * Lists the saved cards next to the wallet balance so the user can manage payment methods.
 * initViews reads the "yy_pay_money" argument and finds the views before init wires the listeners
 * and asks the presenter for cards. The presenter answers through getBankCardListSuccess, which
 * rebuilds the list from scratch, or through getBankCardListFailed. Tapping a card opens
 * AddBankCardFragment with that card, and tapping add opens it with null; both pass false as the
 * second argument. An EventBus code 2046 reloads the list, and each time the page becomes visible
 * it posts code 2001 carrying the white colour.
 */
package com.sollerex.component_yypay.ui.fragment.topup;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.commBean.EventMessage;
import com.calderio.componentservice.commBean.GetBankCardListResponseData;
import com.calderio.componentservice.utils.SalaryUtils;
import com.sollerex.component_yypay.R;
import com.sollerex.component_yypay.mvp.present.AddPaymentMethodPresent;
import com.sollerex.component_yypay.mvp.view.IAddPaymentMethodView;
import com.stripe.android.CardUtils;
import com.stripe.android.model.Card;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PaymentMethodsFragment extends BasicSupportFragment<AddPaymentMethodPresent> implements IAddPaymentMethodView, View.OnClickListener {
    private TextView mAddCardTv;
    private LinearLayout mExistingCardLl;
    private LinearLayout mWalletLl;
    private TextView mYYPayMoneyTv;
    private String mYYPayMoney;

    @Override
    public void init() {
        initListener();
        initData();
    }

    private void initData() {
        // Also called again from eventBusEvent; each result rebuilds the list fully, so repeated
        // calls do not duplicate rows.
        mPresenter.getBankCardList();
    }

    private void initListener() {
        mAddCardTv.setOnClickListener(this);
        mWalletLl.setOnClickListener(this);
    }

    @Override
    public AddPaymentMethodPresent createPresenters() {
        return new AddPaymentMethodPresent(this);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_payment_methods;
    }

    /**
     * initViews reads getArguments() without a null check, so the fragment needs to be made here.
     */
    public static PaymentMethodsFragment newInstance(String yyPayMoney) {
        Bundle args = new Bundle();
        PaymentMethodsFragment fragment = new PaymentMethodsFragment();
        args.putString("yy_pay_money", yyPayMoney);
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressLint("StringFormatInvalid")
    @Override
    public void initViews(View rootView) {
        super.initViews(rootView);
        mYYPayMoney = getArguments().getString("yy_pay_money");
        mAddCardTv = rootView.findViewById(R.id.tv_payment_methods_add);
        mExistingCardLl = rootView.findViewById(R.id.ll_payment_method_existing_card);
        mWalletLl = rootView.findViewById(R.id.ll_payment_methods_wallet);
        mYYPayMoneyTv = rootView.findViewById(R.id.tv_payment_methods_yy_pay_money);
        // A null or empty balance is shown as "0".
        if (TextUtils.isEmpty(mYYPayMoney)){
            mYYPayMoneyTv.setText("0");
        }else {
            mYYPayMoneyTv.setText(mYYPayMoney);
        }
        TextView topTv = rootView.findViewById(R.id.tv_top_up_e_wallet);
        topTv.setText(String.format(getString(R.string.yy_pay_sgd), SalaryUtils.getCurrencySignByCountry(true)));
    }

    @Override
    public void getBankCardListSuccess(List<GetBankCardListResponseData> result) {
        //防止已经有一张银行卡了，又增加一张银行卡，原卡又还原了，故需重置为空，不能再累加
        mExistingCardLl.removeAllViews();
        // The container is cleared before this check, so a null or empty result leaves no cards
        // listed.
        if (result != null && result.size() != 0) {
            for (int i = 0; i < result.size(); i++) {
                View view = LayoutInflater.from(CommUtils.getContext()).inflate(R.layout.view_existing_card_info, null);
                ImageView bankImageIv = view.findViewById(R.id.iv_view_existing_card_info_bank);
                TextView bankNameTv = view.findViewById(R.id.tv_view_existing_card_info_bank_name);
                TextView bankAccountTv = view.findViewById(R.id.tv_view_existing_card_info_account);
                // The click listener goes on the inner root layout found by id, not on the
                // inflated view itself.
                LinearLayout rootLl = view.findViewById(R.id.ll_root_existing_card);
                GetBankCardListResponseData data = result.get(i);
                //获取银行icon与银行卡类型
                String type = CardUtils.getPossibleCardType(data.number);
                bankImageIv.setImageResource(Card.getBrandIcon(type));
                bankNameTv.setText(data.card_name);
                String cardNo = data.number;
                // Only the last four characters are shown, e.g. "1234567890123456" shows "3456"; a
                // number shorter than four characters makes substring throw.
                bankAccountTv.setText(cardNo.substring(cardNo.length() - 4));
                rootLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the card page with this row's card; data is a per-pass local, so
                        // each row keeps its own card.
                        start(AddBankCardFragment.newInstance(data, false));
                    }
                });
                mExistingCardLl.addView(view);
            }
        }
    }

    @Override
    public void getBankCardListFailed(String msg) {
        ToastUtils.get().makeText(CommUtils.getContext(), msg);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_payment_methods_add) {
            // Passing null in place of a card opens the same page empty, for adding a new card.
            start(AddBankCardFragment.newInstance(null, false));
        } else if (id == R.id.ll_payment_methods_wallet) {
            // The wallet row only closes this page and posts nothing.
            finishPage();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stays registered until onDestroy, so a 2046 posted while the card page is on top still
        // reloads the list underneath.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSupportVisible() {
        // Runs again on every return to visibility, e.g. after the card page above it is closed.
        EventBus.getDefault().post(new EventMessage(2001, CommUtils.getColor(R.color.white)));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBusEvent(EventMessage message) {
        // Only code 2046 is handled; all other codes are ignored.
        if (message.code == 2046) {
            initData();
        }
    }

}
