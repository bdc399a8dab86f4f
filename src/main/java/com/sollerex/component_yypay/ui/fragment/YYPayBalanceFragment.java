/*
 * Shows a payment home screen with two money balances, reward points, a list of nearby merchants
 * and a switch for fingerprint payment. init shows cached amounts, asks the presenter for balance
 * data and the fingerprint config, resolves a location, and then wires clicks. The presenter
 * answers through getBalanceDataSuccess/Failed, onPaymentConfigSuccess and
 * setPaymenetConfigFailed, which redraw the views and keep the switch in step with the server. The
 * coordinates and place text are shared with other screens through the static fields of
 * YYLocationConfig, which this class both reads and writes. Taps open other fragments or go
 * through YYRouterService, and an EventBus event can force a pull-to-refresh.
 */
package com.sollerex.component_yypay.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.android.basiclib.cache.ACache;
import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.engine.permission.PermissionEngine;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.LoadingDialogManager;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.google.android.gms.maps.model.LatLng;
import com.calderio.componentservice.YYLocationConfig;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.commBean.EventMessage;
import com.calderio.componentservice.commBean.PaymentConfig;
import com.calderio.componentservice.commBean.YYPayPromotionInfo;
import com.calderio.componentservice.commWidget.CustomDialog;
import com.calderio.componentservice.utils.NumberUtils;
import com.calderio.componentservice.widget.dialog.CheckPasswordDialog;
import com.calderio.ninegrid.flownine.FlowLayout;
import com.calderio.router.YYRouterService;
import com.calderio.router.bean.UserProfile;
import com.calderio.router.yyWalletComponent.IYYWalletComponentService;
import com.calderio.router.yypayNewComponent.IYYPayComponentService;
import com.sollerex.component_yypay.R;
import com.sollerex.component_yypay.bean.response.GetBalanceResponseData;
import com.sollerex.component_yypay.bean.response.YYPayEmployerResponse;
import com.sollerex.component_yypay.mvp.present.YYPayBalancePresent;
import com.sollerex.component_yypay.mvp.view.IYYPayBalanceView;
import com.sollerex.component_yypay.ui.fragment.receive.TransferReceiveCodeFragment;
import com.sollerex.component_yypay.ui.fragment.topup.PaymentMethodsFragment;
import com.sollerex.component_yypay.ui.fragment.topup.TopUpFragment;
import com.sollerex.component_yypay.ui.fragment.transaction.YYPayTransactionMainFragment;
import com.sollerex.component_yypay.widget.YYPayTopupSelectMothed;
import com.sollerex.lib_map.Gps;
import com.sollerex.lib_map.util.CheckGPSDialogUtil;
import com.sollerex.lib_map.util.OnceLastLocationManager;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import me.yokeyword.fragmentation.ISupportFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

public class YYPayBalanceFragment extends BasicSupportFragment<YYPayBalancePresent> implements IYYPayBalanceView, View.OnClickListener, OnRefreshListener {

    private TextView mYYPayMoneyTv;
    private TextView mEWalletMoneyTv;
    private View mYYPayBalanceTopUp;
    private View mYyPayBalanceTransfer;
    private View mYyPayBalanceReceive;
    private View mYyPayBalanceRedpack;
    private LinearLayout mTransactionLl;
    private RelativeLayout mTransactionHistoryRl;
    private RelativeLayout mRlBalanceEWallet;
    private LinearLayout mLlBalanceEWallet;
    private SmartRefreshLayout mRefreshLayout;
    private View mYYPayScan;
    private UserProfile mUserProfile;

    private View mTvYyPayNearbyMore;
    private SwitchCompat mSwitchFingerprint;
    private EasyTitleBar mTitleBar;

    private RelativeLayout mMyRewardsRl;
    private RelativeLayout mChangePasswordRl;
    private TextView mPointsTv;
    private TextView mTvChangePsd;
    private View mRlDailyLimit;
    /**
     * Last fingerprint state the server reported in onPaymentConfigSuccess; setupFingerprint reads
     * it to tell a user toggle from the switch being set to match the server.
     */
    private boolean isFingerprintChecked = false;
    private CustomDialog mPasswordTipDialog;
    /**
     * Limits the fingerprint promotion dialog in onPaymentConfigSuccess to one showing per
     * fragment instance.
     */
    private boolean isFirstGreatNewsShow = true;
    /**
     * Result of the last GPS check in getLocationLatlng; it starts true, so onRefresh only retries
     * the location after a check has found GPS off.
     */
    private boolean isGpsEnable = true;
    /**
     * Last balance response, null until the first success or when the presenter returns null;
     * onClick reads its deposit field to choose the top-up path.
     */
    private GetBalanceResponseData mBalanceIndex;
    private View mRlBalanceFinger;

    /**
     * Attaches an empty Bundle, so the fragment has arguments even though none are read here.
     */
    public static YYPayBalanceFragment newInstance() {
        Bundle args = new Bundle();
        YYPayBalanceFragment fragment = new YYPayBalanceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_yy_pay_balance;
    }

    /**
     * The order matters: initData starts the first balance request with whatever coordinates are
     * already stored, which may be empty. checkLocationAddress may then trigger a second request
     * once a GPS fix arrives. initListener loads mUserProfile last, so the fingerprint and
     * password logic depends on it.
     */
    @Override
    public void init() {
        initData();
        checkLocationAddress();
        initListener();
    }

    /**
     * When either stored coordinate is empty, the location is fetched. If permission is missing,
     * the fetch runs in the permission callback. Otherwise the stored position is copied into the
     * nearby-merchant selection fields. A reverse-geocode request is made only when no place text
     * is stored yet.
     */
    private void checkLocationAddress() {
        if (CheckUtil.isEmpty(YYLocationConfig.myLatitude) || CheckUtil.isEmpty(YYLocationConfig.myLongitude)) {
            if (CheckGPSDialogUtil.get().checkPermission(mActivity)) {
                getLocationLatlng();
            } else {
                PermissionEngine.get().requestPermission(mActivity, () -> {
                    getLocationLatlng();
                }, "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
            }
        } else {
            String latitude = YYLocationConfig.myLatitude;
            String longitude = YYLocationConfig.myLongitude;
            YYLocationConfig.nearbyMerchantSelectLatitude = latitude;
            YYLocationConfig.nearbyMerchantSelectLongitude = longitude;
            String locationStr = YYLocationConfig.myLocationStr;
            YYLocationConfig.nearbyMerchantSelectLocationStr = locationStr;
            YYLogUtils.w("myLatitude:" + latitude + " myLongitude:" + longitude + " location:" + locationStr);
            if (CheckUtil.isEmpty(locationStr)) {
                // Both coordinates are kept as strings in YYLocationConfig, so they are parsed
                // back to doubles to build the LatLng.
                LatLng latLng = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
                getLocationGEO(latLng);
            }
        }
    }

    @Override
    public YYPayBalancePresent createPresenters() {
        return new YYPayBalancePresent(this);
    }

    /**
     * The cached strings are shown at once so the screen is not blank; getBalanceDataSuccess later
     * overwrites them with fresh values.
     */
    private void initData() {
        initDataWithLocation(YYLocationConfig.myLatitude, YYLocationConfig.myLongitude);
        String yypayMoney = ACache.get(CommUtils.getContext()).getAsString("cache_user_yypay_money");
        String salaryMoney = ACache.get(CommUtils.getContext()).getAsString("cache_user_salary_total");
        mYYPayMoneyTv.setText(NumberUtils.formatMoney(yypayMoney));
        mEWalletMoneyTv.setText(NumberUtils.formatMoney(salaryMoney));
        /**
         * 获取消费指纹配置
         */
        mPresenter.getPaymentConfigWithFingerprint();
    }

    private void initDataWithLocation(String latitude, String longitude) {
        mPresenter.getBalanceData(latitude, longitude);
    }

    /**
     * The profile comes from the ACache object cache. If it or its data is null, the password
     * prompt and the password label are skipped, and the label keeps its layout text.
     */
    private void initListener() {
        mUserProfile = (UserProfile) ACache.get(CommUtils.getContext()).getAsObject("cache_user_profile_v7");
        if (mUserProfile != null && mUserProfile.getData() != null) {
            if (CheckUtil.isEmpty(mUserProfile.getData().getMember_payment_password())) {
                tip2SetPassword();
            }
            // An empty stored payment password selects the "set" label; any other value selects
            // the "change" label.
            mTvChangePsd.setText(CheckUtil.isEmpty(mUserProfile.getData().getMember_payment_password()) ?
                    R.string.set_payment_password : R.string.change_payment_password);
        }

        mTransactionHistoryRl.setOnClickListener(this);
        mRlBalanceEWallet.setOnClickListener(this);
        mLlBalanceEWallet.setOnClickListener(this);
        mMyRewardsRl.setOnClickListener(this);
        mChangePasswordRl.setOnClickListener(this);
        mYYPayScan.setOnClickListener(this);
        mYYPayBalanceTopUp.setOnClickListener(this);
        mYyPayBalanceTransfer.setOnClickListener(this);
        mYyPayBalanceReceive.setOnClickListener(this);
        mYyPayBalanceRedpack.setOnClickListener(this);
        mTvYyPayNearbyMore.setOnClickListener(this);
        mRlDailyLimit.setOnClickListener(this);
        // The listener fires both for user taps and for setChecked calls in this class, so
        // setupFingerprint also runs when the switch is set to match the server or reset after a
        // failure.
        mSwitchFingerprint.setOnCheckedChangeListener((compoundButton, value) -> {
            setupFingerprint(value);
        });
        mRefreshLayout.setOnRefreshListener(this);
    }

    /**
     * Hardware and enrolment are checked first, for both on and off. On failure the switch is
     * forced off; that re-enters this method with false, hits the same check, and stops because
     * the switch is already off. Turning on without a payment password opens the password page and
     * resets the switch. Turning on with a password asks for it only when the server state is off.
     * Turning off calls the presenter only when the server state is on.
     */
    @SuppressLint("MissingPermission")
    private void setupFingerprint(boolean checked) {
        if (!FingerprintManagerCompat.from(CommUtils.getContext()).isHardwareDetected()) {
            ToastUtils.get().makeText(mActivity, "Fingerprint module not available");
            mSwitchFingerprint.setChecked(false);
            return;
        }
        if (!FingerprintManagerCompat.from(CommUtils.getContext()).hasEnrolledFingerprints()) {
            ToastUtils.get().makeText(mActivity, "You haven't added a fingerprint yet");
            mSwitchFingerprint.setChecked(false);
            return;
        }

        if (checked) {
            if (mUserProfile != null && mUserProfile.getData() != null) {
                boolean isSetPassword = !CheckUtil.isEmpty(mUserProfile.getData().getMember_payment_password());
                if (!isSetPassword) {
                    // isSetPassword is false in this branch, so the argument is always 0, the same
                    // value tip2SetPassword passes.
                    BasicSupportFragment fragment = (BasicSupportFragment) YYRouterService.salaryCardComponentService.getPaymentPsFragment(isSetPassword ? 1 : 0);
                    start(fragment);
                    mSwitchFingerprint.setChecked(false);
                } else if (!isFingerprintChecked) {
                    checkPaymentPassword();
                }
            }
        } else if (isFingerprintChecked) {
            mPresenter.setPaymentConfigWithFingerprint(false, "");
        }
    }

    /**
     * Dismissing the dialog turns the switch back off. Submitting passes the typed password to the
     * presenter, whose result arrives in onPaymentConfigSuccess or setPaymenetConfigFailed.
     * finishPassword is left empty, so nothing happens on completion alone.
     */
    private void checkPaymentPassword() {
        CheckPasswordDialog passwordDialog = new CheckPasswordDialog(mActivity, "Verify the password", "Please enter a 6-digit password:", "");
        passwordDialog.setOnChooseClickListener(new CheckPasswordDialog.OnChooseClickListener() {
            @Override
            public void onClickDismiss() {
                mSwitchFingerprint.setChecked(false);
            }

            @Override
            public void finishPassword(String password) {

            }

            @Override
            public void clickSubmit(String password) {
                mPresenter.setPaymentConfigWithFingerprint(true, password);
            }
        });
        passwordDialog.show();
        // The 250 ms delay lets the dialog appear before the soft keyboard is requested for its
        // hidden input field.
        CommUtils.getHandler().postDelayed(() -> {
            showSoftInput(passwordDialog.hiddenEt);
        }, 250);
    }

    /**
     * Binds every view field used by the other methods, so it must run before init. The title
     * bar's right icon opens the payment methods page with the balance text now shown, such as the
     * cached or formatted YY pay amount.
     */
    @Override
    public void initViews(View view) {
        super.initViews(view);
        mYYPayBalanceTopUp = view.findViewById(R.id.ll_yy_pay_balance_top_up);
        mTransactionHistoryRl = view.findViewById(R.id.rl_yy_pay_balance_transaction_history);
        mRlBalanceEWallet = view.findViewById(R.id.rl_balance_e_wallet_money);
        mLlBalanceEWallet = view.findViewById(R.id.ll_balance_e_wallet_money);
        mYyPayBalanceTransfer = view.findViewById(R.id.ll_yy_pay_balance_transfer);
        mYyPayBalanceReceive = view.findViewById(R.id.ll_yy_pay_balance_receive);
        mYyPayBalanceRedpack = view.findViewById(R.id.rl_yy_pay_balance_redpack);
        mMyRewardsRl = view.findViewById(R.id.rl_yy_pay_balance_my_rewards);
        mChangePasswordRl = view.findViewById(R.id.rl_yy_pay_balance_change_payment_password);
        mYYPayMoneyTv = view.findViewById(R.id.tv_balance_yy_pay_money);
        mEWalletMoneyTv = view.findViewById(R.id.tv_balance_e_wallet_money);
        mPointsTv = view.findViewById(R.id.tv_yy_pay_balance_points);
        mTransactionLl = view.findViewById(R.id.ll_item_root);
        mRefreshLayout = view.findViewById(R.id.refresh_layout_yy_pay_balance);
        mYYPayScan = view.findViewById(R.id.ll_yy_pay_balance_scan);
        mRlBalanceFinger = view.findViewById(R.id.rl_yy_pay_balance_finger);

        mTvYyPayNearbyMore = view.findViewById(R.id.tv_yy_pay_nearby_more);
        mSwitchFingerprint = view.findViewById(R.id.switch_fingerprint);
        mRlDailyLimit = view.findViewById(R.id.rl_yy_pay_balance_daily_limit);
        mTvChangePsd = view.findViewById(R.id.tv_change_psd);

        mTitleBar = view.findViewById(R.id.easy_title_bar_yy_pay_balance);
        mTitleBar.addRightImg(R.drawable.iv_yy_pay_wallet, () -> {
            start(PaymentMethodsFragment.newInstance(mYYPayMoneyTv.getText().toString().trim()));
        });
    }

    /**
     * Dispatches on the tapped view id. Some targets open fragments in this stack with start, and
     * others go through the router services.
     */
    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.ll_yy_pay_balance_top_up) {
            // A stored response with deposit above zero goes straight to TopUpFragment with the
            // e-wallet amount text. A null response or a deposit of 0 shows the method chooser
            // instead.
            if (mBalanceIndex != null && mBalanceIndex.deposit > 0) {
                String amountStr = mEWalletMoneyTv.getText().toString().trim();
                start(TopUpFragment.newInstance(amountStr));
            } else {
                showSelectMethodPopup();
            }
        } else if (i == R.id.rl_yy_pay_balance_transaction_history) {
            start(YYPayTransactionMainFragment.newInstance());
        } else if (i == R.id.ll_yy_pay_balance_scan) {
            gotoMerchantPayment();
        } else if (i == R.id.ll_yy_pay_balance_transfer) {
            YYRouterService.yyPayComponentService.startTransferChooseRecipient();
        } else if (i == R.id.ll_yy_pay_balance_receive) {
            start(TransferReceiveCodeFragment.newInstance());
        } else if (i == R.id.rl_yy_pay_balance_redpack) {
            YYRouterService.yyPayComponentService.startRedpackHome();
        } else if (i == R.id.rl_yy_pay_balance_my_rewards) {
            YYRouterService.rewardsComponentService.startRewardsDailyActivity();
        } else if (i == R.id.rl_yy_pay_balance_daily_limit) {
            start(DailyLimitFragment.newInstance());
        } else if (i == R.id.tv_yy_pay_nearby_more) {
            gotoNearbyMerchantHome();
        } else if (i == R.id.rl_balance_e_wallet_money || i == R.id.ll_balance_e_wallet_money)
            YYRouterService.salaryCardComponentService.startSalaryBalanceActivity(mContext);
        else if (i == R.id.rl_yy_pay_balance_change_payment_password) {
            // Opens the password page with 1 when a password is stored and 0 when it is not;
            // nothing happens without a cached profile.
            if (mUserProfile != null && mUserProfile.getData() != null) {
                boolean isSetPassword = !CheckUtil.isEmpty(mUserProfile.getData().getMember_payment_password());
                BasicSupportFragment fragment = (BasicSupportFragment) YYRouterService.salaryCardComponentService.getPaymentPsFragment(isSetPassword ? 1 : 0);
                start(fragment);
            }
        }
    }

    /**
     * The chooser offers two routes: a deposit, through the wallet component when that service
     * exists, or a top-up with the current e-wallet amount text. show is called only if the popup
     * is not already showing.
     */
    private void showSelectMethodPopup() {
        BasePopupView basePopupView = new XPopup.Builder(mActivity)
                .moveUpToKeyboard(false)
                .hasShadowBg(true)
                .asCustom(new YYPayTopupSelectMothed(mActivity, new YYPayTopupSelectMothed.OnMethodSelectListener() {
                    @Override
                    public void onDeposit() {
                        if (YYRouterService.salaryCardComponentService != null) {
                            YYRouterService.salaryCardComponentService.startEWalletTopUpActivity("");
                        }
                    }

                    @Override
                    public void onYYpay() {
                        String value = mEWalletMoneyTv.getText().toString().trim();
                        start(TopUpFragment.newInstance(value));
                    }
                }));
        if (basePopupView != null && !basePopupView.isShow())
            basePopupView.show();
    }

    /**
     * Sets isGpsEnable from the GPS check. When GPS is on, it observes a one-shot location
     * LiveData tied to this fragment's lifecycle. Each fix stores the coordinates as strings in
     * both the current and the nearby-selection fields, requests balance data for that position,
     * and asks for the place text.
     */
    private void getLocationLatlng() {
        if (CheckGPSDialogUtil.get().checkOpenGPS(mActivity)) {
            isGpsEnable = true;
            LiveData<Gps> location = OnceLastLocationManager.getInstance().getLocation(mActivity);
            location.observe(this, new Observer<Gps>() {
                @Override
                public void onChanged(Gps gps) {
                    LoadingDialogManager.get().dismissLoading();
                    // Appending "" turns the double into its decimal string form, for example
                    // 1.3521 becomes "1.3521", which is how YYLocationConfig holds coordinates.
                    YYLocationConfig.myLatitude = gps.getLatitude() + "";
                    YYLocationConfig.myLongitude = gps.getLongitude() + "";
                    YYLocationConfig.nearbyMerchantSelectLatitude = gps.getLatitude() + "";
                    YYLocationConfig.nearbyMerchantSelectLongitude = gps.getLongitude() + "";
                    initDataWithLocation(YYLocationConfig.myLatitude, YYLocationConfig.myLongitude);
                    LatLng latLng = new LatLng(gps.getLatitude(), gps.getLongitude());
                    getLocationGEO(latLng);
                }
            });
        } else {
            isGpsEnable = false;
        }
    }

    /**
     * Both router helpers do nothing when the matching component service is null.
     */
    private void gotoMerchantPayment() {
        IYYWalletComponentService iYYWalletComponentService = YYRouterService.salaryCardComponentService;
        if (iYYWalletComponentService != null) {
            iYYWalletComponentService.startSalaryScanActivity(mActivity);
        }
    }

    private void gotoNearbyMerchantHome() {
        IYYPayComponentService yyPayComponentService = YYRouterService.yyPayComponentService;
        if (yyPayComponentService != null) {
            yyPayComponentService.startNearbyMerchantHomeActivity();
        }
    }

    private void gotoNearbyMerchantDetail(String employerId) {
        IYYPayComponentService yyPayComponentService = YYRouterService.yyPayComponentService;
        if (yyPayComponentService != null) {
            yyPayComponentService.startNearbyMerchantDetailsActivity(employerId);
        }
    }

    /**
     * Only forwards the coordinates to the presenter; the result is handled outside this class.
     */
    private void getLocationGEO(LatLng latLng) {
        mPresenter.getGoogleGeoPlace(latLng.latitude, latLng.longitude);
    }

    /**
     * Stores the response and ends any refresh first, even when data is null. The merchant list is
     * then rebuilt from scratch: it is cleared, and one row is added per employer. A null or empty
     * employer list shows a single empty-state view instead.
     */
    @Override
    @SuppressLint("SetTextI18n")
    public void getBalanceDataSuccess(GetBalanceResponseData data) {
        mBalanceIndex = data;
        mRefreshLayout.finishRefresh();
        if (data != null) {
            mYYPayMoneyTv.setText(NumberUtils.formatMoney(data.yypay_total));
            mEWalletMoneyTv.setText(NumberUtils.formatMoney(data.salary_total));
            mPointsTv.setText(NumberUtils.formatNum(data.reward_points));

            mTransactionLl.removeAllViews();
            View item;
            if (!CheckUtil.isEmpty(data.employer)) {
                for (int i = 0; i < data.employer.size(); i++) {
                    YYPayEmployerResponse employer = data.employer.get(i);
                    item = LayoutInflater.from(CommUtils.getContext()).inflate(R.layout.item_yy_pay_nearby_merchants, null);
                    TextView tvTitle = item.findViewById(R.id.tv_title);
                    ImageView ivIcon = item.findViewById(R.id.iv_icon);
                    TextView tvAddress = item.findViewById(R.id.tv_address);
                    TextView tvDist = item.findViewById(R.id.tv_dist);
                    FlowLayout flowLayout = item.findViewById(R.id.flow_layout);
                    View viewBottom = item.findViewById(R.id.view_bottom);

                    tvTitle.setText(employer.employer_name);
                    GlideImageEngine.get().imageLoad(ivIcon, employer.employer_logo, R.drawable.yypay_placeholder_default_logo);
                    // An empty address or distance shows "-" instead of a blank field.
                    tvAddress.setText(CheckUtil.isEmpty(employer.employer_address) ? "-" : employer.employer_address);
                    tvDist.setText(CheckUtil.isEmpty(employer.distance) ? "-" : employer.distance);

                    // A row with promotions shows the tag flow and hides the bottom divider view;
                    // a row without them does the reverse. The flow is cleared on both paths.
                    if (!CheckUtil.isEmpty(employer.promotion)) {
                        flowLayout.setVisibility(View.VISIBLE);
                        viewBottom.setVisibility(View.GONE);
                        flowLayout.removeAllViews();
                        for (YYPayPromotionInfo promotionInfo : employer.promotion) {
                            View promotionView = CommUtils.inflate(R.layout.item_flow_nearby_promotion_tag);
                            View promotionBox = promotionView.findViewById(R.id.ll_promotion_box);
                            ImageView promotionIcon = promotionView.findViewById(R.id.iv_promotion_icon);
                            TextView promotionDiscount = promotionView.findViewById(R.id.tv_promotion_discount);
                            // promo_type 1 gives the red border, percent icon and red text; any
                            // other value gives the orange style and number icon. A discount of 5
                            // is shown as "5 off".
                            promotionBox.setBackgroundResource(promotionInfo.promo_type == 1 ?
                                    R.drawable.shape_nearby_red_round3_border : R.drawable.shape_nearby_origin_round3_border);
                            promotionIcon.setImageResource(promotionInfo.promo_type == 1 ?
                                    R.drawable.nearby_promotion_percent_icon : R.drawable.nearby_promotion_num_icon);
                            promotionDiscount.setTextColor(CommUtils.getColor(promotionInfo.promo_type == 1 ?
                                    R.color.nearby_red : R.color.nearby_orange));
                            promotionDiscount.setText(promotionInfo.discount + " off");

                            FlowLayout.LayoutParams layoutParams = new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT);
                            // Each tag gets 7 dp of right margin and 5 dp of bottom margin, which
                            // spaces the tags when FlowLayout wraps them onto more lines.
                            layoutParams.setMargins(0, 0,
                                    CommUtils.dip2px(7),
                                    CommUtils.dip2px(5));
                            promotionView.setLayoutParams(layoutParams);
                            flowLayout.addView(promotionView);
                        }
                    } else {
                        flowLayout.removeAllViews();
                        flowLayout.setVisibility(View.GONE);
                        viewBottom.setVisibility(View.VISIBLE);
                    }

                    // employer is a new local in each loop pass, so each row's click opens the
                    // details for its own employer_id.
                    View.OnClickListener nearbyClickListener = v -> {
                        gotoNearbyMerchantDetail(employer.employer_id);
                    };
                    item.findViewById(R.id.cl_root).setOnClickListener(nearbyClickListener);
                    // The pay button ignores the employer and opens the same scan screen as the
                    // top scan button.
                    item.findViewById(R.id.btn_pay).setOnClickListener(v -> {
                        gotoMerchantPayment();
                    });

                    mTransactionLl.addView(item);
                }
            } else {
                item = LayoutInflater.from(CommUtils.getContext()).inflate(R.layout.item_empty_runner_v8, null);
                mTransactionLl.addView(item);
            }
        }
    }

    /**
     * Ends the refresh spinner so it does not stay open, then shows the presenter's message; the
     * balances shown earlier stay as they were.
     */
    @Override
    public void getBalanceDataFailed(String msg) {
        mRefreshLayout.finishRefresh();
        ToastUtils.get().makeText(CommUtils.getContext(), msg);
    }

    /**
     * Registration here is paired with unregistration in onDestroy, so eventBusMessage only gets
     * events while the fragment exists.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread. Code 2048 scrolls the refresh layout back to the top and
     * starts an automatic refresh, which leads into onRefresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBusMessage(EventMessage event) {
        if (event.code == 2048) {
            mRefreshLayout.scrollTo(0, 0);
            mRefreshLayout.autoRefresh();
        }
    }

    /**
     * Each time the fragment becomes visible, it posts event code 2001 carrying the app_blue color
     * value.
     */
    @Override
    public void onSupportVisible() {
        EventBus.getDefault().post(new EventMessage(2001, CommUtils.getColor(R.color.app_blue)));
    }

    /**
     * If the last GPS check found GPS off, it waits 500 ms and checks again. If GPS is now on, the
     * location observer will request the balance. If it is still off, the balance is requested
     * with the stored coordinates. With GPS on, the balance is requested at once. The spinner
     * stops only in the balance callbacks.
     */
    @Override
    public void onRefresh(@NonNull @NotNull RefreshLayout refreshLayout) {
        if (!isGpsEnable) {
            CommUtils.getHandler().postDelayed(() -> {
                getLocationLatlng();
                if (!isGpsEnable) {
                    initDataWithLocation(YYLocationConfig.myLatitude, YYLocationConfig.myLongitude);
                }
            }, 500);
        } else {
            initDataWithLocation(YYLocationConfig.myLatitude, YYLocationConfig.myLongitude);
        }
    }

    /**
     * avoid_on 0 turns the switch off and any other value turns it on. isFingerprintChecked is set
     * before setChecked, so the listener run this triggers matches the server state and shows no
     * password prompt. When is_set is 0 and the user has a payment password, a promotion dialog is
     * shown once per instance.
     */
    @Override
    public void onPaymentConfigSuccess(PaymentConfig data) {
        if (data != null) {
            if (data.avoid_on == 0) {
                isFingerprintChecked = false;
                mSwitchFingerprint.setChecked(false);
            } else {
                isFingerprintChecked = true;
                mSwitchFingerprint.setChecked(true);
            }
            if (data.is_set == 0) {
                if (mUserProfile != null && mUserProfile.getData() != null) {
                    boolean isSetPassword = !CheckUtil.isEmpty(mUserProfile.getData().getMember_payment_password());
                    if (isSetPassword && isFirstGreatNewsShow) {
                        CustomDialog customDialog = new CustomDialog(mActivity);
                        customDialog.setTitle("Great News!").setMessage("<font color=\"#000000\">No more remembering passwords!</font><br/><font color=\"#000000\">Enable the</font>" +
                                "<font color=\"#FF5E75\"> fingerprint/ facial </font><font color=\"#000000\">verification in YY Circle now for quicker payment next time.</font>")
                                .setPositiveButton("Ok", view -> customDialog.dismiss()).show();
                        isFirstGreatNewsShow = false;
                    }
                }
            }
        }
    }

    /**
     * Resetting the switch runs setupFingerprint with false. While isFingerprintChecked is still
     * true, that also asks the presenter to turn the setting off.
     */
    @Override
    public void setPaymenetConfigFailed() {
        mSwitchFingerprint.setChecked(false);
    }

    /**
     * One dialog instance is created lazily and reused, so repeated calls only retitle it and show
     * it when it is not already visible. Yes opens the password page with argument 0; No only
     * dismisses.
     */
    private void tip2SetPassword() {
        if (mPasswordTipDialog == null) {
            mPasswordTipDialog = new CustomDialog(mActivity);
        }
        mPasswordTipDialog.setTitle("Set Payment Password").setMessage("Please Set Your Payment Password.")
                .setNegativeButton("No", view -> mPasswordTipDialog.dismiss())
                .setPositiveButton("Yes", view -> {
                    mPasswordTipDialog.dismiss();
                    ISupportFragment fragment = (ISupportFragment) YYRouterService.salaryCardComponentService.getPaymentPsFragment(0);
                    start(fragment);
                });
        if (!mPasswordTipDialog.isShowing()) {
            mPasswordTipDialog.show();
        }
    }
}
