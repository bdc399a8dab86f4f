/*
 * Lists the top-up sources and reports the choice to EWalletTopUpFragment. Each of four card-brand
 * rows opens EWalletTopUp4BankFragment with a brand label. The wallet row posts true on bus key
 * "2049", which EWalletTopUpFragment observes to switch into wallet mode, and then pops back. init
 * first fills the amount text from the cached profile's salary, then wires the click listeners.
 */
package com.calderio.yywalletcomponent.ui.fragment.topup;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.basiclib.cache.ACache;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.utils.SalaryUtils;
import com.calderio.router.bean.UserProfile;
import com.calderio.yywalletcomponent.R;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.concurrent.TimeUnit;

/**
 * 充值 有结果了通知-> EWalletTopUpFragment
 * 1，如果选择信用卡  ： 跳转->EWalletTopUp4BankFragment   -> EWalletTopUpFragment
 *
 */
public class EWalletTopUpMethodFragment extends BasicSupportFragment{

	/**
	 * Card-brand rows. Each opens the bank form for one brand.
	 */
	private View mRlChoosePaymentMethodMasterCard;
	private View mRlChoosePaymentMethodVisa;
	private View mRlChoosePaymentMethodAmex;
	private View mRlChoosePaymentMethodUnionPay;
	private LinearLayout mLlPaymentMethodsWallet;
	/**
	 * Shows the cached salary. It keeps its layout text when the profile, its data or the salary
	 * is missing or empty.
	 */
	private TextView mTvPaymentAllMoney;

	/**
	 * The bundle is left empty because this page takes no arguments.
	 */
	public static EWalletTopUpMethodFragment newInstance(){
		EWalletTopUpMethodFragment fragment=new EWalletTopUpMethodFragment();
		Bundle bundle=new Bundle();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public int getLayoutResId() {
		return R.layout.fragment_e_wallet_topup_method;
	}

	@Override
	public void init() {
		// Both calls use view fields assigned in initViews, so those fields must be set before
		// init runs.
		popupData();
		initListener();
	}



	@SuppressLint("SetTextI18n")
	@Override
	public void initViews(View view) {
		mRlChoosePaymentMethodMasterCard = view.findViewById(R.id.rl_choose_payment_method_master_card);
		mRlChoosePaymentMethodVisa = view.findViewById(R.id.rl_choose_payment_method_visa);
		mRlChoosePaymentMethodAmex = view.findViewById(R.id.rl_choose_payment_method_amex);
		mRlChoosePaymentMethodUnionPay = view.findViewById(R.id.rl_choose_payment_method_union_pay);
		mLlPaymentMethodsWallet = view.findViewById(R.id.ll_payment_methods_wallet);
		mTvPaymentAllMoney = view.findViewById(R.id.tv_payment_methods_money);



		// 电子钱包文案 E-Wallet (货币符号)
		TextView tvTarget = view.findViewById(R.id.tv_top_up_e_wallet);
		String text="E-Wallet ("+SalaryUtils.getCurrencySignByCountry(true)+")";
		tvTarget.setText(text);


	}

	@SuppressLint("CheckResult")
	private void initListener() {
		RxView.clicks(mRlChoosePaymentMethodMasterCard)
				.throttleFirst(1, TimeUnit.SECONDS)
				.subscribe(o -> {
					// The brand label string is what EWalletTopUp4BankFragment receives. Every row
					// is throttled to one tap per second.
					start(EWalletTopUp4BankFragment.newInstance("MasterCard"));
		});
		RxView.clicks(mRlChoosePaymentMethodVisa)
				.throttleFirst(1, TimeUnit.SECONDS)
				.subscribe(o -> {
					start(EWalletTopUp4BankFragment.newInstance("Visa"));
				});
		RxView.clicks(mRlChoosePaymentMethodAmex)
				.throttleFirst(1, TimeUnit.SECONDS)
				.subscribe(o -> {
					start(EWalletTopUp4BankFragment.newInstance("American Express"));
		});
		RxView.clicks(mRlChoosePaymentMethodUnionPay)
				.throttleFirst(1, TimeUnit.SECONDS)
				.subscribe(o -> {
					start(EWalletTopUp4BankFragment.newInstance("UnionPay"));
		});
		RxView.clicks(mLlPaymentMethodsWallet)
				.throttleFirst(1, TimeUnit.SECONDS)
				.subscribe(o -> {
					// The wallet choice goes out on "2049" before pop() returns to the previous
					// fragment.
					LiveEventBus.get("2049", Boolean.class).post(true);
					pop();
		});
	}

	private void popupData() {
		// 充值金额
		UserProfile userProfile = (UserProfile) ACache.get(CommUtils.getContext()).getAsObject("cache_user_profile_v7");
		if (userProfile != null
				&& userProfile.getData() != null) {
			String salary = userProfile.getData().getSalary();
			if (!CheckUtil.isEmpty(salary)) {
				mTvPaymentAllMoney.setText(salary);
			}
		}
	}

}
