/*
 * Runs the checkout screen for one promotion. It fills the views from the detail data held by the
 * host activity, lets the user change the quantity and pick a payment source, then pays. A choice
 * of YYPay or a bank card arrives through LiveEventBus events, which clear isSelectPaymentMethod
 * and record isYYPay, mBankCardId and the card data. The confirm button then either opens the
 * method picker or takes the chosen payment path. YYPay checks the cached password and balance,
 * then verifies by fingerprint or password before payPromotion. A bank card goes through a Stripe
 * PaymentMethod and bankPayment, with an optional 3D-Secure round trip. A success from either path
 * posts event 2052 and replaces this fragment with the success screen.
 */
package com.calderio.promotionscomponent.ui.fragment.vertify;

import android.annotation.SuppressLint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.android.basiclib.cache.ACache;
import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.LoadingDialogManager;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.commBean.EventMessage;
import com.calderio.componentservice.commBean.GetBankCardListResponseData;
import com.calderio.componentservice.commBean.Very3DMessageBean;
import com.calderio.componentservice.commWidget.CustomDialog;
import com.calderio.componentservice.utils.BankCardUtils;
import com.calderio.componentservice.utils.PaymentConfigManager;
import com.calderio.componentservice.utils.SalaryUtils;
import com.calderio.componentservice.widget.dialog.PaymentPasswordV8Dialog;
import com.calderio.promotionscomponent.R;
import com.calderio.promotionscomponent.bean.response.PayPromotionResponseData;
import com.calderio.promotionscomponent.mvp.presenter.ConfirmDetailsViewModel;
import com.calderio.promotionscomponent.ui.activity.ConfirmDetailsActivity;
import com.calderio.promotionscomponent.ui.activity.RedeemDealAtActivity;
import com.calderio.router.YYRouterService;
import com.calderio.router.bean.UserProfile;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.stripe.android.ApiResultCallback;
import com.stripe.android.CardUtils;
import com.stripe.android.model.Card;
import com.stripe.android.model.PaymentMethod;
import com.stripe.android.model.PaymentMethodCreateParams;

import java.util.Objects;

import me.yokeyword.fragmentation.ISupportFragment;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

public class ConfrimDetailFragment extends BasicSupportFragment<ConfirmDetailsViewModel> implements View.OnClickListener {

    private ImageView mPromotionIv, mJianIv, mAddIv;
    private TextView mTitleTv, mRedeemFromTv, mLocationTv, mPriceTv, mTotalPriceTv, mRedeemViewTv, mOriginalPriceTv, mConfirmTv, mBankCardTv, mBankCardTitleTv;
    private LinearLayout mBankCardLl;
    private TextView mNumTv;
    private LinearLayout mAmountLl;
    /**
     * Built on first need in tip2SetPassword and reused after that, so repeated taps do not stack
     * several copies of the dialog.
     */
    private CustomDialog mPasswordTipDialog;
    // payment password
    private PaymentPasswordV8Dialog mPaymentDialog;
    private GetBankCardListResponseData mBankCardResponseData;
    // 是否还需要选择支付方式
    private Boolean isSelectPaymentMethod = true;
    /**
     * isYYPay and mBankCardId are always set together by the selection handlers. Both are passed
     * to the payment method picker so it can show the current choice.
     */
    private boolean isYYPay = false;
    private String mBankCardId = "";
    /**
     * Sent as the save-card flag with both bank payment calls, the first attempt and the 3D retry.
     */
    private Boolean isSaveBankCard = true;
    /**
     * Set by createStripePayment. The 3D result observer reads it to resend the same card details,
     * so that observer depends on a bank payment having started first.
     */
    private Card mCurSelectCard;

    public static ISupportFragment newInstance() {
        return new ConfrimDetailFragment();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_confirm_detials;
    }

    @Override
    public void init() {
        // The detail data must be copied into the presenter before showData2View reads it. The
        // cast requires the host to be a ConfirmDetailsActivity, and requireNonNull throws if the
        // fragment is detached.
        mPresenter.mDetailData = ((ConfirmDetailsActivity) Objects.requireNonNull(getActivity())).mDetailData;
        showData2View();
        initData();
        initListener();
    }

    private void initListener() {
        mConfirmTv.setOnClickListener(this);
        mRedeemViewTv.setOnClickListener(this);
        mJianIv.setOnClickListener(this);
        mAddIv.setOnClickListener(this);
        mBankCardLl.setOnClickListener(this);
    }

    private void initData() {
        // Loads the payment configuration that submit later uses to choose between fingerprint and
        // password. onDestroy releases it.
        PaymentConfigManager.get().getPaymentConfig();
    }

    @SuppressLint("SetTextI18n")
    private void showData2View() {
        // Only the first resource image is shown, so the resource list must hold at least one
        // entry.
        GlideImageEngine.get().imageLoad(mPromotionIv, mPresenter.mDetailData.resource.get(0).href);
        mTitleTv.setText(mPresenter.mDetailData.title);
        mLocationTv.setText(mPresenter.mDetailData.more_redeem_text);

        mRedeemFromTv.setText(mPresenter.mDetailData.start_date + " until " + mPresenter.mDetailData.end_date);

        //下划线
        var text = mRedeemViewTv.getText().toString();
        SpannableString content = new SpannableString(text);
        // Underlines the whole existing label so it reads as a link. Tapping it opens the redeem
        // locations for this promotion.
        content.setSpan(new UnderlineSpan(), 0, content.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        mRedeemViewTv.setText(content);

        // The original price is drawn with a strikethrough over the full string, currency sign
        // included.
        SpannableString spannableString = new SpannableString(SalaryUtils.getCurrencySignByCountry(false) + mPresenter.mDetailData.origin_price);
        StrikethroughSpan span1 = new StrikethroughSpan();
        spannableString.setSpan(span1, 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        mOriginalPriceTv.setText(spannableString);

        mPriceTv.setText(SalaryUtils.getCurrencySignByCountry(false) + mPresenter.mDetailData.price);

        setTotalPrice();
    }

    @SuppressLint("SetTextI18n")
    private void setTotalPrice() {
        // The unit price is rounded to whole cents before it is multiplied, so float error such as
        // 3.05f * 100 = 304.99997 becomes 305. Example: price "3.05" with count 2 gives 305 * 2 =
        // 610. Then 610 / 100 = 6 and 610 % 100 = 10, so the total reads "6.10".
        var price = Float.valueOf(mPresenter.mDetailData.price) * 100;
        var price1 = Math.round(price) * mPresenter.mCount;
        // A cents part below 10 needs a zero pad. For example, 102 cents gives 1 and 2, which
        // becomes "1.02" rather than "1.2".
        if (price1 % 100 < 10) {
            mTotalPriceTv.setText(SalaryUtils.getCurrencySignByCountry(false) + price1 / 100 + ".0" + price1 % 100);
            // mTotalPrice keeps the same text without the currency sign. The YYPay balance check
            // and the payment dialogs use it.
            mPresenter.mTotalPrice = price1 / 100 + ".0" + price1 % 100;
        } else {
            mTotalPriceTv.setText(SalaryUtils.getCurrencySignByCountry(false) + price1 / 100 + "." + price1 % 100);
            mPresenter.mTotalPrice = price1 / 100 + "." + price1 % 100;
        }
        // The label also serves as the quantity source: both bank payment calls read mNumTv's
        // text.
        mNumTv.setText(String.valueOf(mPresenter.mCount));
    }

    @Override
    public void initViews(View rootView) {
        super.initViews(rootView);
        mPromotionIv = rootView.findViewById(R.id.iv_confirm_details_company_image);
        mTitleTv = rootView.findViewById(R.id.tv_confirm_details_title);
        mRedeemFromTv = rootView.findViewById(R.id.tv_confirm_details_redeem_from);
        mPriceTv = rootView.findViewById(R.id.tv_confirm_details_price);
        mTotalPriceTv = rootView.findViewById(R.id.tv_confirm_details_total_price);
        mLocationTv = rootView.findViewById(R.id.tv_confirm_details_location);
        mRedeemViewTv = rootView.findViewById(R.id.tv_confirm_details_view);
        mOriginalPriceTv = rootView.findViewById(R.id.tv_confirm_details_original_price);
        mConfirmTv = rootView.findViewById(R.id.tv_confirm_details_confirm);
        mJianIv = rootView.findViewById(R.id.iv_confirm_detail_jian);
        mAddIv = rootView.findViewById(R.id.iv_confirm_detail_add);
        mNumTv = rootView.findViewById(R.id.tv_confirm_detail_product_num);
        mBankCardLl = rootView.findViewById(R.id.ll_confirm_details_bank_card);
        mAmountLl = rootView.findViewById(R.id.ll_confirm_details_amount);
        mBankCardTv = rootView.findViewById(R.id.tv_confirm_details_bank_card);
        mBankCardTitleTv = rootView.findViewById(R.id.tv_confirm_details_bank_card_title);
    }

    @Override
    public void initObserver() {
        super.initObserver();
        // When the presenter reports that the payment needs 3D-Secure, Stripe authentication
        // starts with the returned client secret. Its outcome comes back through the
        // event_stripe_3d_message event observed below.
        mPresenter.mNeed3DVertLiveData.observe(this, request -> {
            if (request != null) {
                // 需要 3D 认证
                YYLogUtils.w("唤起3D认证");
                BaseApplication.mStripe.authenticatePayment(mActivity, request.clientSecret);
            }
        });
        // This is the bank card success path. It dismisses the loading dialog shown in
        // createStripePayment, notifies listeners, and replaces this screen with the success page.
        mPresenter.mPaymentLiveData.observe(this, v8Response -> {
            if (v8Response != null) {
                LoadingDialogManager.get().dismissLoading();
                EventBus.getDefault().post(new EventMessage(2052, Boolean.TRUE));
                startWithPop(PromotionPaymentSuccessFragment.newInstance(v8Response));
            }
        });
        // After 3D authentication succeeds, the same card is submitted again together with the
        // confirmed paymentIntentId. On failure the loading dialog is closed and Stripe's error
        // text is shown.
        LiveEventBus.get("event_stripe_3d_message", Very3DMessageBean.class).observe(this, very3DMessageBean -> {
            if (very3DMessageBean.success) {
                mPresenter.bankPaymentWith3D(mCurSelectCard.getNumber(),
                        "" + mCurSelectCard.getExpYear(),
                        "" + mCurSelectCard.getExpMonth(),
                        mCurSelectCard.getCvc(),
                        BankCardUtils.getCardType(mCurSelectCard.getNumber()),
                        isSaveBankCard, very3DMessageBean.paymentIntentId,
                        mPresenter.mDetailData.id,
                        mNumTv.getText().toString());
            } else {
                LoadingDialogManager.get().dismissLoading();
                ToastUtils.get().showFailText(mActivity, very3DMessageBean.error);
            }
        });
        // This is the YYPay success path. No loading dialog is dismissed here because the YYPay
        // flow in this class never shows one.
        mPresenter.mPayPromotionLiveData.observe(this, new Observer<PayPromotionResponseData>() {
            @Override
            public void onChanged(PayPromotionResponseData data) {
                if (null != data) {
                    EventBus.getDefault().post(new EventMessage(2052, Boolean.TRUE));
                    startWithPop(PromotionPaymentSuccessFragment.newInstance(data));
                }
            }
        });
        // Only a true value switches the screen to YYPay. The card id is cleared so the picker no
        // longer marks a card as selected, and the shown balance comes from the cached YYPay
        // amount.
        LiveEventBus.get("event_promotion_select_yy_pay", Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (aBoolean) {
                    isSelectPaymentMethod = false;
                    mBankCardLl.setVisibility(View.VISIBLE);
                    mBankCardLl.setBackgroundColor(CommUtils.getColor(R.color.page_background));
                    mAmountLl.setBackgroundColor(CommUtils.getColor(R.color.page_background));
                    mConfirmTv.setText(CommUtils.getString(R.string.confirm));
                    mBankCardTitleTv.setText("YYPay");
                    String yypayNum = ACache.get(CommUtils.getContext()).getAsString("cache_user_yypay_money");
                    mBankCardTv.setText(SalaryUtils.getCurrencySignByCountry(true) + yypayNum);
                    isYYPay = true;
                    mBankCardId = "";
                }
            }
        });
        // Picking an existing card and adding a new one both land in handlePayBankCardData, so the
        // two paths behave the same afterwards.
        LiveEventBus.get("event_promotion_select_bank_card", GetBankCardListResponseData.class).observe(this, new Observer<GetBankCardListResponseData>() {
            @Override
            public void onChanged(GetBankCardListResponseData bankCardItem) {
                handlePayBankCardData(bankCardItem);
            }
        });
        LiveEventBus.get("event_promotion_add_bank_card", GetBankCardListResponseData.class).observe(this, new Observer<GetBankCardListResponseData>() {
            @Override
            public void onChanged(GetBankCardListResponseData bankCardItem) {
                handlePayBankCardData(bankCardItem);
            }
        });
    }

    private void handlePayBankCardData(GetBankCardListResponseData bankCardItem) {
        isSelectPaymentMethod = false;
        mBankCardLl.setVisibility(View.VISIBLE);
        mBankCardLl.setBackgroundColor(CommUtils.getColor(R.color.page_background));
        mAmountLl.setBackgroundColor(CommUtils.getColor(R.color.page_background));
        mConfirmTv.setText(CommUtils.getString(R.string.confirm));
        mBankCardTitleTv.setText("Bank Card");
        // The label is the card type followed by the last four digits, which requires the number
        // to be at least four characters long.
        mBankCardTv.setText(CardUtils.getPossibleCardType(bankCardItem.number) + bankCardItem.number.substring(bankCardItem.number.length() - 4));
        isYYPay = false;
        // The id stays empty for a card that has no saved id. paymentByBankCard uses that empty id
        // to decide whether to send the CVV.
        mBankCardId = bankCardItem.id;
        mBankCardResponseData = bankCardItem;
    }

    @Override
    public void onClick(View v) {
        var id = v.getId();
        if (id == R.id.tv_confirm_details_confirm) {
            //点击确认按钮

            //还未选择支付方式，进入选择页面
            if (isSelectPaymentMethod) {
                // The picker is given the cached balance and the current selection. Its choice
                // returns through the LiveEventBus events observed in initObserver.
                var yypayNum = ACache.get(CommUtils.getContext()).getAsString("cache_user_yypay_money");
                start((ISupportFragment) YYRouterService.yyPayComponentService.getPromotionPaymentMethodFragment(yypayNum, isYYPay, mBankCardId));
            } else {
                if (isYYPay) {
                    paymentByYYPay();
                } else {
                    paymentByBankCard();
                }
            }
        } else if (id == R.id.tv_confirm_details_view) {
            RedeemDealAtActivity.startInstance(mPresenter.mDetailData.id);
        } else if (id == R.id.iv_confirm_detail_jian) {
            // The quantity never drops below 1, and the add button has no upper limit. Each change
            // recomputes the total.
            if (mPresenter.mCount > 1) {
                mPresenter.mCount--;
                setTotalPrice();
            }
        } else if (id == R.id.iv_confirm_detail_add) {
            mPresenter.mCount++;
            setTotalPrice();
        } else if (id == R.id.ll_confirm_details_bank_card) {
            var yypayNum = ACache.get(CommUtils.getContext()).getAsString("cache_user_yypay_money");
            // Tapping the payment row reopens the picker even after a method is chosen, so the
            // user can switch sources.
            start((ISupportFragment) YYRouterService.yyPayComponentService.getPromotionPaymentMethodFragment(yypayNum, isYYPay, mBankCardId));
        }
    }

    private void paymentByYYPay() {
        //检查是否设置了支付密码
        //支付密码
        var profile = (UserProfile) ACache.get(CommUtils.getContext()).getAsObject("cache_user_profile_v7");
        // The prompt appears only when a cached profile exists and its payment password is empty.
        // If no profile is cached, this check is skipped.
        if (null != profile && null != profile.getData() && CheckUtil.isEmpty(profile.getData().getMember_payment_password())) {
            tip2SetPassword();
            return;
        }
        var yypayNum = ACache.get(CommUtils.getContext()).getAsString("cache_user_yypay_money");
        var totalPrice = Float.valueOf(mPresenter.mTotalPrice);
        // The balance is compared with the cent-rounded total from setTotalPrice. Too little
        // balance shows the top-up dialog instead of asking for verification.
        if (Float.parseFloat(yypayNum) < totalPrice) {
            YYRouterService.yyPayComponentService.showNoMoneyDialog(mActivity);
        } else {
            //弹起密码输入弹窗
            submit();
        }
    }

    private void paymentByBankCard() {
        String expDate = mBankCardResponseData.month;
        // The month field holds month and year separated by "/". For example, "07/27" gives month
        // 7 and year 27.
        String[] parts = expDate.split("/");
        int expirationMonth = Integer.parseInt(parts[0]);
        int expirationYear = Integer.parseInt(parts[1]);
        // Only a CVV typed for this purchase (a card without a saved id) is sent; a saved card's
        // stored CVV is not reused.
        createStripePayment(Card.create(mBankCardResponseData.number, expirationMonth, expirationYear,
                TextUtils.isEmpty(mBankCardResponseData.id) ? mBankCardResponseData.cvv : null));
    }

    private void createStripePayment(Card card) {
        // This card is stored for the 3D retry, which needs the same number, expiry and CVC.
        mCurSelectCard = card;
        // The loading dialog stays up until an error, a payment result or a failed 3D check
        // dismisses it.
        LoadingDialogManager.get().showLoading(mActivity);
        PaymentMethodCreateParams.Card cardParams = card.toPaymentMethodParamsCard();
        PaymentMethodCreateParams params = PaymentMethodCreateParams.create(cardParams);
        BaseApplication.mStripe.createPaymentMethod(params, new ApiResultCallback<PaymentMethod>() {
            @Override
            public void onError(@NotNull Exception e) {
                e.printStackTrace();
                ToastUtils.get().makeText(mActivity, "Payment Error");
                LoadingDialogManager.get().dismissLoading();
            }

            @Override
            public void onSuccess(PaymentMethod paymentMethod) {
                // The Stripe PaymentMethod id is sent to the backend with the raw card fields, the
                // promotion id and the quantity.
                String id = paymentMethod.id;
                mPresenter.bankPayment(card.getNumber(),
                        card.getExpYear() + "",
                        card.getExpMonth() + "",
                        card.getCvc(),
                        BankCardUtils.getCardType(card.getNumber()),
                        isSaveBankCard, id,
                        mPresenter.mDetailData.id, mNumTv.getText().toString());
            }
        });
    }

    private void tip2SetPassword() {
        if (null == mPasswordTipDialog) {
            mPasswordTipDialog = new CustomDialog(mActivity);
        }
        // The button listeners are reattached on every call, and the dialog is shown only if it is
        // not already visible.
        mPasswordTipDialog.setTitle("Set Payment Password").setMessage("Please Set Your Payment Password.").setNegativeButton("No", v -> {
            mPasswordTipDialog.dismiss();
        }).setPositiveButton("Yes", v -> {
            mPasswordTipDialog.dismiss();
            var salaryCardComponentService = YYRouterService.salaryCardComponentService;
            // "Yes" opens the payment password setup screen, but only when the salary card service
            // is available.
            if (salaryCardComponentService != null) {
                start((ISupportFragment) salaryCardComponentService.getPaymentPsFragment(0));
            }
        });
        if (!mPasswordTipDialog.isShowing()) {
            mPasswordTipDialog.show();
        }
    }

    /**
     * 提交支付
     */
    private void submit() {
        // PaymentConfigManager chooses the verification method. A fingerprint match sends verify
        // type "2" with its avoid_key, and the fallback is the password dialog.
        PaymentConfigManager.get().showPaymentMethod(mActivity, mPresenter.mTotalPrice, new PaymentConfigManager.OnPaymentListener() {
            @Override
            public void verifyFingerprintSuccess(String avoid_key) {
                mPresenter.avoid_key = avoid_key;
                mPresenter.mVerifyType = "2";
                mPresenter.payPromotion();
            }

            @Override
            public void showPasswordDialog() {
                showPasswordPayment();
            }
        });
    }

    private void showPasswordPayment() {
        // A new dialog is created for each attempt, showing the current total.
        mPaymentDialog = new PaymentPasswordV8Dialog(mActivity, CommUtils.getString(R.string.payment_details), CommUtils.getString(R.string.enter_payment_password), mPresenter.mTotalPrice);
        mPaymentDialog.setOnChooseClickListener(new PaymentPasswordV8Dialog.OnChooseClickListener() {
            @Override
            public void onClickPay(String pas) {
                // The password path sends verify type "1" with the entered code.
                mPresenter.mVerifyType = "1";
                mPresenter.mCode = pas;
                mPresenter.payPromotion();
            }

            @Override
            public void finishPassword(String password) {

            }
        });
        mPaymentDialog.show();//显示弹窗
        // The 250 ms delay lets the dialog finish showing before the hidden field takes focus and
        // the keyboard opens.
        CommUtils.getHandler().postDelayed(() -> showSoftInput(mPaymentDialog.hiddenEt), 250L);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This release pairs with the getPaymentConfig call in initData.
        PaymentConfigManager.get().relese();
    }
}
