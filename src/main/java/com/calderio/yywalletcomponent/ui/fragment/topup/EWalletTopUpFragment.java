/*
 * Runs a wallet top-up screen. The user picks a funding source on EWalletTopUpMethodFragment, and
 * the choice comes back on LiveEventBus: key "2050" carries a saved card and key "2049" carries a
 * wallet flag. Observers on those keys set either mResponseData or isSelectEWallet and switch
 * which of three rows is visible. On confirm, submitTopup either turns the card into a Stripe
 * payment method and hands its id to the presenter, or asks for a fingerprint or password through
 * PaymentConfigManager. A 3D-Secure request from the presenter launches Stripe authentication, and
 * its outcome returns on "event_stripe_3d_message". A "succ" result closes loading, broadcasts
 * success and finishes the page.
 */
package com.calderio.yywalletcomponent.ui.fragment.topup;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.android.basiclib.cache.ACache;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.LoadingDialogManager;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.commBean.GetBankCardListResponseData;
import com.calderio.componentservice.commBean.Stripe3DRequest;
import com.calderio.componentservice.commBean.Very3DMessageBean;
import com.calderio.componentservice.commWidget.CustomDialog;
import com.calderio.componentservice.font_text_view.TextViewLight;
import com.calderio.componentservice.utils.PaymentConfigManager;
import com.calderio.componentservice.utils.SalaryUtils;
import com.calderio.componentservice.widget.dialog.CheckPasswordDialog;
import com.calderio.router.YYRouterService;
import com.calderio.router.bean.UserProfile;
import com.calderio.yywalletcomponent.R;
import com.calderio.yywalletcomponent.mvp.presenter.EWalletTopupViewModel;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.stripe.android.ApiResultCallback;
import com.stripe.android.CardUtils;
import com.stripe.android.model.Card;
import com.stripe.android.model.PaymentMethod;
import com.stripe.android.model.PaymentMethodCreateParams;

import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

/**
 * 充值
 */
public class EWalletTopUpFragment extends BasicSupportFragment<EWalletTopupViewModel> {

	private LinearLayout mLlTopUpSelectList;
	private RelativeLayout mRlTopUpSelectedBankCard;
	private ImageView mIvAddPaymentMethodBank;
	private TextViewLight mTvAddPaymentMethodBankName;
	private TextViewLight mTvAddPaymentMethodBankCardNum;
	private LinearLayout mLlTopUpEWallet;

	private TextViewLight mTvTopUpConfirm;

	// 是否选择的是电子钱包充值
	private boolean isSelectEWallet=false;

	/**
	 * Card chosen through the "2050" event. It is null before any choice and after the wallet is
	 * chosen.
	 */
	private GetBankCardListResponseData mResponseData;

	/**
	 * Read from the "jobId" argument and passed to both bankPayment and bankPaymentWith3D.
	 */
	private String mJobId;

	/**
	 * Stores jobId under the same "jobId" key that init reads back.
	 */
	public static EWalletTopUpFragment newInstance(String jobId){
		EWalletTopUpFragment fragment=new EWalletTopUpFragment();
		Bundle bundle=new Bundle();
		bundle.putString("jobId",jobId);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public int getLayoutResId() {
		return R.layout.fragment_e_wallet_topup;
	}

	@Override
	public void init() {
		mJobId=getArguments().getString("jobId");
		// initListener subscribes to view fields assigned in initViews, so those fields must
		// already be set when init runs.
		initListener();
		// 启动时初始化支付配置
		PaymentConfigManager.get().getPaymentConfig();
	}


	@Override
	public void initObserver() {
		super.initObserver();
		LiveEventBus
				.get("2050",GetBankCardListResponseData.class)
				.observe(this,new androidx.lifecycle.Observer<GetBankCardListResponseData>() {
					@Override
					public void onChanged(GetBankCardListResponseData data) {
						// A null payload is ignored. A card clears the wallet flag so that
						// submitTopup takes the card path.
						if (data!=null){
							isSelectEWallet=false;
                            setBankCardData(data);
						}
					}
				});

		LiveEventBus
				.get("2049",Boolean.class)
				.observe(this, new androidx.lifecycle.Observer<Boolean>() {
					@Override
					public void onChanged(Boolean choose) {
						// Only a true value switches to wallet mode. Null or false leaves the
						// current choice unchanged.
						if (choose!=null&&choose){
							// Clearing the card is required because submitTopup tests
							// mResponseData before isSelectEWallet.
							mResponseData=null;
							isSelectEWallet=true;
							mLlTopUpSelectList.setVisibility(View.GONE);
							mRlTopUpSelectedBankCard.setVisibility(View.GONE);
							mLlTopUpEWallet.setVisibility(View.VISIBLE);
						}
					}
				});

		// The presenter's 3D-Secure request starts Stripe authentication with its client secret.
		// The outcome returns through the "event_stripe_3d_message" observer below.
		mPresenter.mNeed3DVertLiveData.observe(this, new androidx.lifecycle.Observer<Stripe3DRequest>() {
			@Override
			public void onChanged(Stripe3DRequest stripe3DRequest) {
				if(stripe3DRequest!=null){
					YYLogUtils.w("唤起3D认证");
					//启动3D认证
					BaseApplication.mStripe.authenticatePayment(mActivity,stripe3DRequest.clientSecret);
				}
			}
		});
		mPresenter.mPaymentLiveData.observe(this, new Observer<String>() {
			@Override
			public void onChanged(String result) {
				// Empty results are ignored, and only results that start with "succ" are acted on
				// here.
				if (CheckUtil.isEmpty(result)){
					return;
				}
				// 充值成功，通知工资页面刷新工资
				if (result.startsWith("succ")){
					LoadingDialogManager.get().dismissLoading();
					ToastUtils.get().makeText(mActivity, "Successful!");
					LiveEventBus.get("event_adhoc_salary_topup_success").post(true);
					finishPage();
				}
			}
		});

		LiveEventBus.get("event_stripe_3d_message",Very3DMessageBean.class).observe(this, new Observer<Very3DMessageBean>() {
			@Override
			public void onChanged(Very3DMessageBean bean) {
				// On success, the payment intent id and the job id go back to the presenter to
				// complete the payment. On failure, loading is hidden and the Stripe error text is
				// shown.
				if(bean.success)mPresenter.bankPaymentWith3D(mJobId,bean.paymentIntentId);
				else {
					LoadingDialogManager.get().dismissLoading();
					ToastUtils.get().showFailText(mActivity, bean.error);
				}
			}
		});
	}

	/**
	 * Shows only the selected-card row and stores the card for submitTopup.
	 */
	private void setBankCardData(GetBankCardListResponseData data) {
		mLlTopUpSelectList.setVisibility(View.GONE);
		mRlTopUpSelectedBankCard.setVisibility(View.VISIBLE);
		mLlTopUpEWallet.setVisibility(View.GONE);

		mResponseData=data;
		// 切换图片
		String number = data.number;
		// The brand is inferred from the card number to pick its icon.
		int icon = Card.getBrandIcon(CardUtils.getPossibleCardType(number));
		mIvAddPaymentMethodBank.setImageResource(icon);
		mTvAddPaymentMethodBankName.setText(data.card_name);
		// Shows the last four characters. For example, "4242424242424242" shows "4242".
		mTvAddPaymentMethodBankCardNum.setText(data.number.substring( data.number.length() - 4));
	}

	@SuppressLint("StringFormatInvalid")
	@Override
	public void initViews(View view) {
		mLlTopUpSelectList = view.findViewById(R.id.ll_top_up_select_list);
		mRlTopUpSelectedBankCard = view.findViewById(R.id.rl_top_up_selected_bank_card);
		mIvAddPaymentMethodBank = view.findViewById(R.id.iv_add_payment_method_bank);
		mTvAddPaymentMethodBankName = view.findViewById(R.id.tv_add_payment_method_bank_name);
		mTvAddPaymentMethodBankCardNum = view.findViewById(R.id.tv_add_payment_method_bank_card_num);
		mLlTopUpEWallet =  view.findViewById(R.id.ll_top_up_e_wallet);
		mTvTopUpConfirm = view.findViewById(R.id.tv_top_up_confirm);


		TextView tvTopUpValueSgd = view.findViewById(R.id.tv_top_up_value_sgd);
		// The currency sign from SalaryUtils is inserted into the localized format string.
		String str = String.format(getString(com.calderio.componentservice.R.string.top_up_value_sgd), SalaryUtils.getCurrencySignByCountry(true));
		tvTopUpValueSgd.setText(str);
	}

	@SuppressLint("CheckResult")
	private void initListener() {
		// throttleFirst keeps only the first tap in each one-second window. All three source rows
		// open the same method page, so the user can change the choice at any time.
		RxView.clicks(mLlTopUpSelectList)
				.throttleFirst(1, TimeUnit.SECONDS)
				.subscribe(o -> {
					gotoTopupMethodPage();
		});

		RxView.clicks(mRlTopUpSelectedBankCard)
				.throttleFirst(1, TimeUnit.SECONDS)
				.subscribe(o -> {
					gotoTopupMethodPage();

		});

		RxView.clicks(mLlTopUpEWallet)
				.throttleFirst(1, TimeUnit.SECONDS)
				.subscribe(o -> {
					gotoTopupMethodPage();

		});

		// The same one-second throttle on confirm stops a double tap from submitting twice.
		RxView.clicks(mTvTopUpConfirm)
				.throttleFirst(1, TimeUnit.SECONDS)
				.subscribe(o -> {
					submitTopup();
		});
	}

	private void gotoTopupMethodPage() {
		start(EWalletTopUpMethodFragment.newInstance());
	}

	/**
	 * 提交充值请求
	 */
	private void submitTopup() {

		if (mResponseData!=null){
			// The month field holds "month/year". For example, "08/27" splits into month 8 and
			// year 27 before Card.create.
			String expDate = mResponseData.month;// format month/year
			String[] split = expDate.split("/");
			int month = Integer.parseInt(split[0]);
			int year = Integer.parseInt(split[1]);
			Card card = Card.create(mResponseData.number,month,year,mResponseData.cvv);
			createStripePayment(card);
		}else if (isSelectEWallet){
			// 展示密码输入弹窗
			UserProfile userProfile = (UserProfile) ACache.get(CommUtils.getContext()).getAsObject("cache_user_profile_v7");
			// The password check runs only when a cached profile with data exists. Otherwise the
			// flow goes straight to the payment method prompt.
			if (userProfile != null
					&& userProfile.getData() != null) {
				if (CheckUtil.isEmpty(userProfile.getData().getMember_payment_password())) {
					// 设置密码
					tip2SetPassword();
					return;
				}
			}

			// The amount "25.00" is both displayed and sent. Fingerprint sends type 2 with the bio
			// token and an empty password, while the password route sends type 1.
			PaymentConfigManager.get().showPaymentMethod(mActivity, "25.00", new PaymentConfigManager.OnPaymentListener() {
				@Override
				public void verifyFingerprintSuccess(String bioToken) {
					// 指纹方式
					mPresenter.topupByEWallet("25.00","",2,bioToken);
				}

				@Override
				public void showPasswordDialog() {
					// 密码方式
					showPasswordPayment("25.00");
				}
			});
		}else {
			ToastUtils.get().makeText(CommUtils.getContext(),"Select Payment Method");
		}
	}

	/**
	 *
	 * @param money money
	 */
	private void showPasswordPayment(String money){

		// Only clickSubmit acts: it sends the typed password as type 1 with an empty bio token.
		CheckPasswordDialog dialog = new CheckPasswordDialog(mActivity, "Enter the password", "Please enter a 6-digit password:", money);
		dialog.setOnChooseClickListener(new CheckPasswordDialog.OnChooseClickListener() {

			@Override
			public void onClickDismiss() {
				// none
			}

			@Override
			public void clickSubmit(String inputPassword) {
				mPresenter.topupByEWallet(money, inputPassword,1,"");
			}

			@Override
			public void finishPassword(String value) {
				// none
			}
		});
		dialog.show();
		// The soft keyboard is opened on the dialog's hidden field 250 ms after the dialog is
		// shown.
		CommUtils.getHandler().postDelayed(()->{
			showSoftInput(dialog.hiddenEt);
		},250);

	}

	/**
	 * 未设置密码时候提示设置
	 */
	private void tip2SetPassword(){
		CustomDialog customDialog = new CustomDialog(mActivity);
		customDialog.setTitle("Set Payment Password")
				.setMessage("Please Set Your Payment Password.")
				.setNegativeButton("No", v -> customDialog.dismiss())
				.setPositiveButton("Yes", v -> {
					customDialog.dismiss();
					// Yes opens payment-password setup through the router with argument 0. The
					// top-up does not continue, so the user must confirm again afterwards.
					YYRouterService.salaryCardComponentService.startPaymentPSDActivity(0);
				});
		// The dialog is shown only while the activity is alive and the dialog is not already
		// showing.
		if (!mActivity.isDestroyed() && !mActivity.isFinishing() && !customDialog.isShowing()) {
			customDialog.show();
		}
	}


	/**
	 * 创建支付方法
	 * @param card card
	 */
	private void createStripePayment(Card card){
		// Loading stays up until a card error, a 3D failure or a "succ" result dismisses it.
		LoadingDialogManager.get().showLoading(mActivity);
		PaymentMethodCreateParams pmcParams = PaymentMethodCreateParams.create(card.toPaymentMethodParamsCard());
		BaseApplication.mStripe.createPaymentMethod(pmcParams,new ApiResultCallback<PaymentMethod>() {
			@Override
			public void onSuccess(PaymentMethod result) {
				String paymentMethodID = result.id;
				// The presenter's later steps come back through mNeed3DVertLiveData or
				// mPaymentLiveData.
				mPresenter.bankPayment(mJobId,paymentMethodID);
			}
			@Override
			public void onError(@NotNull Exception e) {
				e.printStackTrace();
				ToastUtils.get().makeText(mActivity,"Payment Error");
				LoadingDialogManager.get().dismissLoading();
			}
		});

	}

}
