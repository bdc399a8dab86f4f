/*
 * Lets the user pick how to pay for a top-up: the e-wallet, one of the saved cards, or a new card
 * of a chosen brand. initViews reads the balance argument set by newInstance and finds the views.
 * It must run before init, because init attaches listeners to those views and asks the presenter
 * for the card list. The presenter answers through getBankCardListSuccess, which rebuilds one row
 * per card, or through getBankCardListFailed. A choice either posts an EventMessage on EventBus
 * and pops this page, or starts the add-card page; an incoming code 2050 also pops it.
 */
package com.sollerex.component_yypay.ui.fragment.topup;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.commBean.EventMessage;
import com.calderio.componentservice.commBean.GetBankCardListResponseData;
import com.calderio.componentservice.utils.SalaryUtils;
import com.sollerex.component_yypay.R;
import com.sollerex.component_yypay.mvp.present.ChoosePaymentMethodPresenter;
import com.sollerex.component_yypay.mvp.view.IChoosePaymentMethodView;
import com.stripe.android.CardUtils;
import com.stripe.android.model.Card;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChoosePaymentMethodFragment extends BasicSupportFragment<ChoosePaymentMethodPresenter> implements IChoosePaymentMethodView, View.OnClickListener {
    private LinearLayout mExistingCardLl;
    private LinearLayout mEWalletLl;
    private RelativeLayout mMasterCardRl;
    private RelativeLayout mVisaRl;
    private RelativeLayout mAmexRl;
    private RelativeLayout mUnionPayRl;
    private TextView mEWalletMoneyTv;
    private ImageView mEWalletLineIv;
    /**
     * Balance text from the "e_wallet_money" argument; it replaces the layout's text only when it
     * is non-empty.
     */
    private String mEWalletMoneyStr;

    /**
     * Listeners are attached first, then the card list is requested; both use views found in
     * initViews.
     */
    @Override
    public void init() {
        initListener();
        initData();
    }

    private void initData() {
        // Asynchronous; the answer comes back through getBankCardListSuccess or
        // getBankCardListFailed.
        mPresenter.getYYPayBankCardList();
    }

    /**
     * The saved-card container gets no listener here; each card row built later carries its own.
     */
    private void initListener() {
        mEWalletLl.setOnClickListener(this);
        mMasterCardRl.setOnClickListener(this);
        mVisaRl.setOnClickListener(this);
        mAmexRl.setOnClickListener(this);
        mUnionPayRl.setOnClickListener(this);
    }

    @Override
    public ChoosePaymentMethodPresenter createPresenters() {
        return new ChoosePaymentMethodPresenter(this);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_choose_payment_method;
    }

    /**
     * This is the only place that sets the arguments, and initViews reads getArguments() without a
     * null check, so the fragment has to be created here.
     */
    public static ChoosePaymentMethodFragment newInstance(String eWalletMoneyStr) {
        Bundle bundle = new Bundle();
        ChoosePaymentMethodFragment fragment = new ChoosePaymentMethodFragment();
        bundle.putString("e_wallet_money", eWalletMoneyStr);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initViews(View rootView) {
        super.initViews(rootView);
        mEWalletMoneyStr = getArguments().getString("e_wallet_money");
        mExistingCardLl = rootView.findViewById(R.id.ll_choose_payment_method_existing_card);
        mEWalletLl = rootView.findViewById(R.id.ll_choose_payment_method_e_wallet);
        mMasterCardRl = rootView.findViewById(R.id.rl_choose_payment_method_master_card);
        mVisaRl = rootView.findViewById(R.id.rl_choose_payment_method_visa);
        mAmexRl = rootView.findViewById(R.id.rl_choose_payment_method_amex);
        mUnionPayRl = rootView.findViewById(R.id.rl_choose_payment_method_union_pay);
        mEWalletMoneyTv = rootView.findViewById(R.id.tv_choose_payment_method_e_wallet_money);
        mEWalletLineIv = rootView.findViewById(R.id.iv_choose_payment_method_e_wallet_line);
        TextView topTv = rootView.findViewById(R.id.tv_top_up_e_wallet);
        // Fills the placeholder in the string resource with the currency sign from SalaryUtils.
        topTv.setText(String.format(getString(R.string.e_wallet_sgd), SalaryUtils.getCurrencySignByCountry(true)));
        if (!TextUtils.isEmpty(mEWalletMoneyStr)) mEWalletMoneyTv.setText(mEWalletMoneyStr);
    }

    @Override
    public void getBankCardListSuccess(List<GetBankCardListResponseData> result) {
        // A null or empty list only hides the divider under the wallet row; a non-empty list shows
        // the divider and rebuilds the card rows.
        if (result != null && result.size() > 0) {
            mEWalletLineIv.setVisibility(View.VISIBLE);
            //防止已经有一张银行卡了，又增加一张银行卡，原卡又还原了，故需重置为空，不能再累加
            mExistingCardLl.removeAllViews();
            // Only the last row hides its bottom divider, so with three cards just the first two
            // show one.
            for (int i = 0; i < result.size(); i++) {
                View view = LayoutInflater.from(CommUtils.getContext()).inflate(R.layout.view_payment_choose_card_info, null);
                ImageView bankIv = view.findViewById(R.id.iv_add_payment_method_bank);
                TextView bankNameTv = view.findViewById(R.id.tv_add_payment_method_bank_name);
                TextView bankAccountTv = view.findViewById(R.id.tv_add_payment_method_bank_card_num);
                ImageView lineIv = view.findViewById(R.id.iv_view_payment_choose_card_info_line);
                if (i == result.size() - 1) {
                    lineIv.setVisibility(View.GONE);
                } else {
                    lineIv.setVisibility(View.VISIBLE);
                }
                GetBankCardListResponseData data = result.get(i);
                //获取银行icon与银行卡类型
                String type = CardUtils.getPossibleCardType(data.number);
                bankIv.setImageResource(Card.getBrandIcon(type));
                bankNameTv.setText(data.card_name);
                String cardNo = data.number;
                // Shows only the last four characters, e.g. "1234567890123456" gives "3456"; the
                // number must hold at least four characters or substring throws.
                bankAccountTv.setText(cardNo.substring(cardNo.length() - 4));
                // data is a fresh local on each pass, so each row's listener posts its own card.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Code 2047 carries the chosen card object to subscribers, and then this
                        // page is popped.
                        EventBus.getDefault().post(new EventMessage(2047, data));
                        pop();
                    }
                });
                mExistingCardLl.addView(view);
            }
        } else {
            //原有线隐藏
            mEWalletLineIv.setVisibility(View.GONE);
        }
    }

    @Override
    public void getBankCardListFailed(String msg) {
        // Shows the presenter's message as a toast; rows already built stay as they were.
        ToastUtils.get().makeText(CommUtils.getContext(), msg);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_choose_payment_method_e_wallet) {
            // The wallet choice posts code 2049 with the string "1" in place of a card, then pops.
            EventBus.getDefault().post(new EventMessage(2049, "1"));
            pop();
        } else if (id == R.id.rl_choose_payment_method_master_card) {
            // Each brand row opens the add-card page with its own brand name, and this page stays
            // on the stack underneath.
            start(AddBankCardByTopUpFragment.newInstance("MasterCard"));
        } else if (id == R.id.rl_choose_payment_method_visa) {
            start(AddBankCardByTopUpFragment.newInstance("Visa"));
        } else if (id == R.id.rl_choose_payment_method_amex) {
            start(AddBankCardByTopUpFragment.newInstance("American Express"));
        } else if (id == R.id.rl_choose_payment_method_union_pay) {
            start(AddBankCardByTopUpFragment.newInstance("UnionPay"));
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stays registered from onCreate until onDestroy, not only while visible, so
        // eventBusMessage can still run while another page is on top.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBusMessage(EventMessage message) {
        if (message.code == 2050) {
            pop();
        }
    }

}
