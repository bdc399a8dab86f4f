/*
 * Drives the pay home screen: it shows two money totals and reward points, lists nearby merchants
 * built from a balance response, and routes each tapped entry to another screen through the router
 * services. init runs three steps in order: load data, check location, attach listeners. Requests
 * go to the presenter, and the results come back through getBalanceDataSuccess/Failed,
 * onPaymentConfigSuccess and setPaymenetConfigFailed. Coordinates come from the shared
 * YYLocationConfig fields or, when those are empty, from a one-shot GPS fix that writes them back
 * and reloads the list. The fingerprint switch, the isFingerprintChecked flag and the cached user
 * profile together decide whether turning the switch on asks for the payment password or sends a
 * config change.
 */
package com.fenridor.yyjobs.ui.fragment.main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.lifecycle.Observer;

import com.android.basiclib.base.BasicFragment;
import com.android.basiclib.cache.ACache;
import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.engine.permission.PermissionEngine;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.KeyboardUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.LoadingDialogManager;
import com.google.android.gms.maps.model.LatLng;
import com.calderio.componentservice.YYLocationConfig;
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
import com.sollerex.component_yypay.bean.response.GetBalanceResponseData;
import com.sollerex.component_yypay.bean.response.YYPayEmployerResponse;
import com.sollerex.component_yypay.mvp.present.YYPayBalancePresent;
import com.sollerex.component_yypay.mvp.view.IYYPayBalanceView;
import com.sollerex.component_yypay.ui.activity.YYPaySuperActivity;
import com.sollerex.component_yypay.ui.fragment.DailyLimitFragment;
import com.sollerex.component_yypay.ui.fragment.topup.TopUpFragment;
import com.sollerex.component_yypay.ui.fragment.transaction.YYPayTransactionMainFragment;
import com.sollerex.component_yypay.widget.YYPayTopupSelectMothed;
import com.sollerex.lib_map.Gps;
import com.sollerex.lib_map.util.CheckGPSDialogUtil;
import com.sollerex.lib_map.util.OnceLastLocationManager;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.fenridor.yyjobs.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

/**
 * 类的用途：支付首页
 */

public class YYPayHomeFragment extends BasicFragment<YYPayBalancePresent> implements IYYPayBalanceView,View.OnClickListener, OnRefreshListener {
    private RelativeLayout mTransactionHistoryRl,mMyRewardsRl,mChangePasswordRl;
    private RelativeLayout mRlBalanceEWallet;
    private LinearLayout mLlBalanceEWallet;
    private LinearLayout mTransactionLl;
    private TextView mYYPayMoneyTv;
    private TextView mEWalletMoneyTv,mPointsTv,mTvChangePsd;
    private View mYyPayBalanceTransfer,mYyPayBalanceReceive,mYyPayBalanceRedpack,mYYPayScan,mYYPayBalanceTopUp;
    private SmartRefreshLayout mRefreshLayout;
    private View mTvYyPayNearbyMore;
    private View mRlBalanceFinger;
    /**
     * Holds the server state from the last payment config response (true when avoid_on is not 0).
     * The switch listener compares against it, so that setChecked calls made by this class neither
     * re-send a request nor reopen the password dialog.
     */
    private boolean isFingerprintChecked =  false; //是否打开了指纹
    private SwitchCompat mSwitchFingerprint;
    private View mRlDailyLimit,mView_progress_bg;
    private ProgressBar mProgress_bar;
    /**
     * Cleared after the tip dialog has been shown once, so later config responses on the same
     * instance never show it again; only a new fragment instance resets it.
     */
    private boolean isFirstGreatNewsShow = true;  //是否第一次显示
    private CustomDialog mPasswordTipDialog;  //弹窗
    private View ll_yy_pay_balance_transfer;

    /**
     * Read from ACache in initListener and not refreshed anywhere in this class. While it is null,
     * the password entry and turning the fingerprint switch on have no effect.
     */
    private UserProfile mUserProfile;
    /**
     * 返回实例
     */
    public static YYPayHomeFragment newInstance() {

        // An empty Bundle is attached so that getArguments() returns a bundle instead of null.
        YYPayHomeFragment yyPayHomeFragment = new YYPayHomeFragment();
        Bundle bundle = new Bundle();
        yyPayHomeFragment.setArguments(bundle);
        return yyPayHomeFragment;
    }

    /**
     * eventBus接收
     * @param eventMessage
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBusMessage(EventMessage eventMessage){
        // Only code 2048 is handled; any other code is ignored. autoRefresh goes through the same
        // onRefresh path as a manual pull, so the reload follows the GPS rules there.
        switch (eventMessage.code) {
            case 2048:
                //刷新界面
                mRefreshLayout.scrollTo(0, 0);
                mRefreshLayout.autoRefresh();
                break;
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_yypay_main;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration spans onCreate to onDestroy as a matched pair; EventBus throws if the same
        // subscriber registers twice without unregistering.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initViews(View rootView) {
        mYYPayBalanceTopUp = rootView.findViewById(R.id.ll_yy_pay_balance_top_up);
        mTransactionHistoryRl = rootView.findViewById(R.id.rl_yy_pay_balance_transaction_history);
        mRlBalanceEWallet = rootView.findViewById(R.id.rl_balance_e_wallet_money);
        mLlBalanceEWallet = rootView.findViewById(R.id.ll_balance_e_wallet_money);
        mYyPayBalanceTransfer = rootView.findViewById(R.id.ll_yy_pay_balance_transfer);
        mYyPayBalanceReceive = rootView.findViewById(R.id.ll_yy_pay_balance_receive);
        mYyPayBalanceRedpack = rootView.findViewById(R.id.rl_yy_pay_balance_redpack);
        mMyRewardsRl=rootView.findViewById(R.id.rl_yy_pay_balance_my_rewards);
        mChangePasswordRl=rootView.findViewById(R.id.rl_yy_pay_balance_change_payment_password);
        mYYPayMoneyTv = rootView.findViewById(R.id.tv_balance_yy_pay_money);
        mEWalletMoneyTv = rootView.findViewById(R.id.tv_balance_e_wallet_money);
        mPointsTv=rootView.findViewById(R.id.tv_yy_pay_balance_points);
        mTransactionLl = rootView.findViewById(R.id.ll_item_root);
        mRefreshLayout = rootView.findViewById(R.id.refresh_layout_yy_pay_balance);

        mYYPayScan = rootView.findViewById(R.id.ll_yy_pay_balance_scan);
        mTvYyPayNearbyMore = rootView.findViewById(R.id.tv_yy_pay_nearby_more);
        mRlBalanceFinger = rootView.findViewById(R.id.rl_yy_pay_balance_finger);
        mSwitchFingerprint = rootView.findViewById(R.id.switch_fingerprint);
        mRlDailyLimit = rootView.findViewById(R.id.rl_yy_pay_balance_daily_limit);
        mTvChangePsd=rootView.findViewById(R.id.tv_change_psd);
        mView_progress_bg=rootView.findViewById(R.id.view_progress_bg);
        mProgress_bar=rootView.findViewById(R.id.progress_bar);
    }


    @Override
    public void init() {
        // Order matters. initData requests balances with the saved coordinates;
        // checkLocationAddress may then get a fresh GPS fix, which sends a second balance request.
        // initListener runs last, so the switch listener exists only after those requests have
        // started.
        initData();
        checkLocationAddress();
        initListener();
    }


    @Override
    public YYPayBalancePresent createPresenters() {
        return new YYPayBalancePresent(this);
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id; an id with no matching branch does nothing.
        int id = view.getId();
        if (id == R.id.ll_yy_pay_balance_scan) {
            IYYWalletComponentService mSalaryCardComponentService = YYRouterService.salaryCardComponentService;
            if (mSalaryCardComponentService != null) {
                mSalaryCardComponentService.startSalaryScanActivity(mActivity);
            }

        } else if (id == R.id.ll_yy_pay_balance_top_up) {
            // Goes straight to the top-up screen only when a balance response has arrived and its
            // deposit is above 0. Before the first response (mBalanceIndex is null), or when
            // deposit is 0 or below, the method-select popup opens instead. The e-wallet text is
            // passed exactly as displayed, already formatted, under the key e_wallet_money.
            if (mBalanceIndex!=null && mBalanceIndex.deposit>0) {
                //充值Top up
                String currentMoney=mEWalletMoneyTv.getText().toString().trim();
                Bundle bundle = new Bundle();
                bundle.putString("e_wallet_money",currentMoney);
                YYPaySuperActivity.startInstance(TopUpFragment.class, bundle);
            }else{
                //商家充值信息
                showSelectMethodPopup();
            }
        } else if (id == R.id.rl_yy_pay_balance_transaction_history){
            YYPaySuperActivity.startInstance(YYPayTransactionMainFragment.class, null);
        } else if (id == R.id.tv_yy_pay_nearby_more) {
            gotoNearbyMerchantHome();
        }else if (id==R.id.rl_balance_e_wallet_money || id == R.id.ll_balance_e_wallet_money) {
            //e-wallet
            YYRouterService.salaryCardComponentService.startSalaryBalanceActivity(CommUtils.getContext());
        }else if (id == R.id.ll_yy_pay_balance_transfer) {
            //转账
            YYRouterService.yyPayComponentService.startTransferChooseRecipient();
        }else if (id == R.id.ll_yy_pay_balance_receive) {
            //收款
            YYRouterService.yyPayComponentService.startReceiveCode();
        } else if (id == R.id.rl_yy_pay_balance_redpack) {
            //红包
            YYRouterService.yyPayComponentService.startRedpackHome();
        } else if (id == R.id.rl_yy_pay_balance_my_rewards) {
            //我的奖励
            YYRouterService.rewardsComponentService.startRewardsDailyActivity();
        } else if (id== R.id.rl_yy_pay_balance_daily_limit) {
            //每日限额
            YYPaySuperActivity.startInstance(DailyLimitFragment.class, null);
        } else if (id== R.id.rl_yy_pay_balance_change_payment_password){
            // Does nothing until a profile has been cached. The flag passed is 1 when a payment
            // password is stored and 0 when it is empty.
            if (mUserProfile!=null && mUserProfile.getData()!=null) {
                //更改支付密码
                int isSetPassword = CheckUtil.isEmpty(mUserProfile.getData().getMember_payment_password()) ? 0 : 1;
                YYRouterService.salaryCardComponentService.startPaymentPSDActivity(isSetPassword);
            }
        }
    }

    private void initListener(){

        // The profile is read once, from cache key cache_user_profile_v7. The label below
        // therefore reflects the cached state at startup: change-password wording when a password
        // exists, set-password wording otherwise.
        mUserProfile = (UserProfile) ACache.get(CommUtils.getContext()).getAsObject("cache_user_profile_v7");
        if (mUserProfile!=null && mUserProfile.getData()!=null) {
            //是否设置支付密码
            boolean isSetPsd = CheckUtil.isEmpty(mUserProfile.getData().getMember_payment_password()) ? false : true;
            mTvChangePsd.setText(isSetPsd ? R.string.change_payment_password : R.string.set_payment_password);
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
        // Every change of the switch goes through setupFingerprint, including the setChecked calls
        // this class makes itself.
        mSwitchFingerprint.setOnCheckedChangeListener((compoundButton, isCheck) -> {
            setupFingerprint(isCheck);
        });
        mRefreshLayout.setOnRefreshListener(this);
    }

    /**
     * 初始化数据
     */
    private void initData(){
        // Requests balances with whatever coordinates are saved right now, even empty ones;
        // checkLocationAddress may request again once a fix arrives.
        String myLatitude = YYLocationConfig.myLatitude;
        String myLongitude = YYLocationConfig.myLongitude;
        initDataWithLocation(myLatitude, myLongitude);
        // Cached values fill the labels immediately, and getBalanceDataSuccess later overwrites
        // them. The value under cache_user_yypay_money goes to mYYPayMoneyTv and the value under
        // cache_user_salary_total goes to mEWalletMoneyTv, matching yypay_total and salary_total
        // in the response.
        String e_wallet_money = ACache.get(CommUtils.getContext()).getAsString("cache_user_yypay_money");
        String yypayMoney = ACache.get(CommUtils.getContext()).getAsString("cache_user_salary_total");
        mYYPayMoneyTv.setText(NumberUtils.formatMoney(e_wallet_money));
        mEWalletMoneyTv.setText(NumberUtils.formatMoney(yypayMoney));
        // The answer is handled in onPaymentConfigSuccess, which sets the switch and the
        // isFingerprintChecked flag.
        mPresenter.getPaymentConfigWithFingerprint();
    }

    /**
     * 位置信息有改变，刷新数据
     */
    private void initDataWithLocation(String latitude,String longitude) {
        // Single entry point for balance requests; it is called from initData, the GPS fix
        // callback and onRefresh.
        mPresenter.getBalanceData(latitude, longitude);
    }
    /**
     * Last balance response, possibly null. onClick reads its deposit field to choose between the
     * direct top-up screen and the popup.
     */
    private GetBalanceResponseData mBalanceIndex;

    @SuppressLint("SetTextI18n")
    @Override
    public void getBalanceDataSuccess(GetBalanceResponseData response) {
        // The response is stored even when null, which sends the next top-up tap back to the
        // popup. finishRefresh runs before the null check, so the refresh header stops in every
        // case.
        mBalanceIndex = response;
        mRefreshLayout.finishRefresh();
        if (response!=null){
            mYYPayMoneyTv.setText(NumberUtils.formatMoney(response.yypay_total));
            mEWalletMoneyTv.setText(NumberUtils.formatMoney(response.salary_total));
            mPointsTv.setText(NumberUtils.formatNum(response.reward_points));

            // Rows are rebuilt from scratch on each response, so repeated refreshes do not stack
            // duplicates. An empty or missing employer list shows a single empty-state view
            // instead.
            mTransactionLl.removeAllViews();
            if (!CheckUtil.isEmpty(response.employer)){
                for (int i = 0; i < response.employer.size(); i++) {
                    YYPayEmployerResponse yyPayEmployerResponse = response.employer.get(i);
                    LayoutInflater layoutInflater = LayoutInflater.from(CommUtils.getContext());
                    // Inflated without a parent, so the root's layout_ attributes from XML are
                    // ignored, and addView gives the row the LinearLayout's default params.
                    View view = layoutInflater.inflate(R.layout.item_yy_pay_nearby_merchants, null);

                    TextView tv_title = view.findViewById(R.id.tv_title);
                    ImageView iv_icon = view.findViewById(R.id.iv_icon);
                    TextView tv_address = view.findViewById(R.id.tv_address);
                    TextView tv_dist = view.findViewById(R.id.tv_dist);
                    FlowLayout flow_layout = view.findViewById(R.id.flow_layout);
                    View view_bottom = view.findViewById(R.id.view_bottom);

                    tv_title.setText(yyPayEmployerResponse.employer_name);
                    GlideImageEngine.get().imageLoad(iv_icon, yyPayEmployerResponse.employer_logo, R.drawable.yypay_placeholder_default_logo);
                    // An empty address or distance is shown as "-".
                    tv_address.setText(CheckUtil.isEmpty(yyPayEmployerResponse.employer_address) ? "-" : yyPayEmployerResponse.employer_address);
                    tv_dist.setText(CheckUtil.isEmpty(yyPayEmployerResponse.distance)?"-":yyPayEmployerResponse.distance);

                    //促销标签
                    if (!CheckUtil.isEmpty(yyPayEmployerResponse.promotion)) {
                        flow_layout.setVisibility(View.VISIBLE);
                        view_bottom.setVisibility(View.GONE);

                        // The flow layout is cleared before adding tags; the row was just
                        // inflated, so each tag is added only once per response.
                        flow_layout.removeAllViews();
                        for (YYPayPromotionInfo yyPayPromotionInfo : yyPayEmployerResponse.promotion) {
                            final View promotionView = CommUtils.inflate(R.layout.item_flow_nearby_promotion_tag);
                            View ll_promotion_box = promotionView.findViewById(R.id.ll_promotion_box);
                            ImageView iv_promotion_icon = promotionView.findViewById(R.id.iv_promotion_icon);
                            TextView tv_promotion_discount = promotionView.findViewById(R.id.tv_promotion_discount);

                            // promo_type 1 selects the red border, the percent icon and red text.
                            // Any other value selects the other border, the number icon and orange
                            // text.
                            ll_promotion_box.setBackgroundResource(yyPayPromotionInfo.promo_type == 1 ? R.drawable.shape_nearby_red_round3_border : R.drawable.shape_nearby_origin_round3_border);
                            iv_promotion_icon.setImageResource(yyPayPromotionInfo.promo_type == 1 ? R.drawable.nearby_promotion_percent_icon : R.drawable.nearby_promotion_num_icon);
                            tv_promotion_discount.setTextColor(CommUtils.getColor(yyPayPromotionInfo.promo_type == 1 ? R.color.nearby_red : R.color.nearby_orange));
                            // The discount value is concatenated unchanged; for example, a
                            // discount of 20 displays as "20 off".
                            tv_promotion_discount.setText(yyPayPromotionInfo.discount + " off");

                            FlowLayout.LayoutParams lp = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT);//子控件的宽高，一般height需要wrap_content
                            // An end margin of 7 dp spaces the tags within a row, and a bottom
                            // margin of 5 dp spaces wrapped rows. dip2px converts each value to
                            // pixels for the screen density.
                            int marginEnd = CommUtils.dip2px(7);
                            int marginBottom = CommUtils.dip2px(5);
                            lp.setMargins(0, 0, marginEnd, marginBottom);
                            promotionView.setLayoutParams(lp);

                            flow_layout.addView(promotionView);
                        }
                    }else {
                        flow_layout.removeAllViews();
                        flow_layout.setVisibility(View.GONE);
                        view_bottom.setVisibility(View.VISIBLE);
                    }

                    //跳到店铺详情页
                    view.findViewById(R.id.cl_root).setOnClickListener(v -> {
                        gotoNearbyMerchantDetail(yyPayEmployerResponse.employer_id);
                    });
                    //跳到付款页面
                    view.findViewById(R.id.btn_pay).setOnClickListener(v -> {
                        gotoMerchantPayment();
                    });

                    mTransactionLl.addView(view);

                }
            }else{
                // Shown when the employer list is null or empty; the earlier removeAllViews keeps
                // it from stacking on refresh.
                LayoutInflater layoutInflater = LayoutInflater.from(CommUtils.getContext());
                View view = layoutInflater.inflate(R.layout.item_empty_runner_v8, null);
                mTransactionLl.addView(view);
            }
        }
    }

    @Override
    public void getBalanceDataFailed(String failedReason) {
        // Stops the refresh header and shows the failure text. The existing rows and mBalanceIndex
        // are left unchanged.
        mRefreshLayout.finishRefresh();
        ToastUtils.get().makeText(CommUtils.getContext(),failedReason);
    }

    /**
     * 跳转去附近商家
     */
    private void gotoNearbyMerchantHome() {
        // Nothing happens when the router holds no pay service.
        IYYPayComponentService yyPayComponentService = YYRouterService.yyPayComponentService;
        if (yyPayComponentService != null) {
            yyPayComponentService.startNearbyMerchantHomeActivity();
        }
    }

    /**
     * 跳转去工人付款界面
     */
    private void gotoMerchantPayment() {
        // Does nothing when no wallet service is held by the router.
        IYYWalletComponentService mSalaryCardComponentService = YYRouterService.salaryCardComponentService;
        if (mSalaryCardComponentService != null) {
            mSalaryCardComponentService.startSalaryScanActivity(mActivity);
        }
    }

    /**
     * 跳去附近商家详情页
     *
     * @param employerId
     */
    private void gotoNearbyMerchantDetail(String employerId) {
        IYYPayComponentService yyPayComponentService = YYRouterService.yyPayComponentService;
        if (yyPayComponentService != null) {
            yyPayComponentService.startNearbyMerchantDetailsActivity(employerId);
        }
    }

    /**
     * 根据用户保存的GPS信息来获取附近商家列表，如果没有GPS信息则提示GPS权限
     */
    private void checkLocationAddress() {
        // When both saved coordinates are present, they are copied into the nearby-merchant
        // selection fields and no GPS request is made, because initData already sent the balance
        // request for them.
        String myLatitude = YYLocationConfig.myLatitude;
        String myLongitude = YYLocationConfig.myLongitude;
        if (!CheckUtil.isEmpty(myLatitude) && !CheckUtil.isEmpty(myLongitude)) {
            YYLocationConfig.nearbyMerchantSelectLatitude = myLatitude;
            YYLocationConfig.nearbyMerchantSelectLongitude = myLongitude;
            String location = YYLocationConfig.myLocationStr;
            YYLocationConfig.nearbyMerchantSelectLocationStr = location;
            YYLogUtils.w("myLatitude:" + myLatitude + " myLongitude:" + myLongitude + " location:" + location);
            // Reverse geocoding runs only when no address string is saved. Both saved strings must
            // parse as doubles here, or parseDouble throws NumberFormatException.
            if (CheckUtil.isEmpty(location)) {
                //如果没有所在地址，根据经纬度获取位置信息
                LatLng latLng = new LatLng(Double.parseDouble(myLatitude), Double.parseDouble(myLongitude));
                getLocationGEO(latLng);
            }
        } else {
            //没有保存的位置信息，检查位置权限
            if (CheckGPSDialogUtil.get().checkPermission(mActivity)) {
                getLocationLatlng();
            } else {
                PermissionEngine.get().requestPermission(mActivity, () -> {
                            getLocationLatlng();
                        }, Manifest.permission.ACCESS_FINE_LOCATION
                        , Manifest.permission.ACCESS_COARSE_LOCATION);
            }
        }
    }

    /**
     * GPS是否已打开
     */
    private boolean isGpsEnable = true;

    private void getLocationLatlng() {
        if (CheckGPSDialogUtil.get().checkOpenGPS(mActivity)) {
            isGpsEnable = true;
            // The fragment is the lifecycle owner, so the callbacks stop once it is destroyed.
            // Each fix overwrites both the own and the nearby-selection coordinates as strings
            // (appending "" turns 1.5 into "1.5"), then reloads balances and reverse-geocodes the
            // point.
            OnceLastLocationManager.getInstance().getLocation(mActivity).observe(this, new Observer<Gps>() {
                @Override
                public void onChanged(Gps gps) {
                    LoadingDialogManager.get().dismissLoading();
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
            // No request is made here; the flag alone drives the later retries in onResume and
            // onRefresh.
            isGpsEnable = false;
        }
    }

    private void getLocationGEO(LatLng latLng) {
        // Passes the coordinates to the presenter's geocoding request as plain doubles.
        mPresenter.getGoogleGeoPlace(latLng.latitude, latLng.longitude);
    }

    /**
     * 处理指纹支付设置
     **/
    private void setupFingerprint(boolean isCheck) {
        //判断是否有指纹模块
        if (!FingerprintManagerCompat.from(CommUtils.getContext()).isHardwareDetected()) {
            ToastUtils.get().makeText(mActivity, "Fingerprint module not available");
            mSwitchFingerprint.setChecked(false);
            return;
        }

        //判断是否录入了指纹
        if (!FingerprintManagerCompat.from(CommUtils.getContext()).hasEnrolledFingerprints()) {
            ToastUtils.get().makeText(mActivity, "You haven't added a fingerprint yet");
            mSwitchFingerprint.setChecked(false);
            return;
        }

        // Turning on with no stored password opens the set-password screen with flag 0 and turns
        // the switch back off. With a password stored, the password dialog opens unless
        // isFingerprintChecked is already true, which happens when onPaymentConfigSuccess turned
        // the switch on itself.
        if (isCheck) {
            if (mUserProfile != null && mUserProfile.getData() != null) {
                int isSetPassword = CheckUtil.isEmpty(mUserProfile.getData().getMember_payment_password()) ? 0 : 1;

                if (isSetPassword == 0) {
                    //未设置支付密码，跳转去设置
                    YYRouterService.salaryCardComponentService.startPaymentPSDActivity(isSetPassword);
                    mSwitchFingerprint.setChecked(false);
                } else {
                    //初始化以及检查
                    if (!isFingerprintChecked) {
                        checkPaymentPassword();
                    }
                }
            }
        } else {
            // Turning off sends a disable request only while the server state is on. A reset made
            // by this class, such as after the dialog is dismissed, sends nothing because the flag
            // is still false then.
            if (isFingerprintChecked) {
                mPresenter.setPaymentConfigWithFingerprint(false,"");
            }
        }
    }

    /**
     * 首页增值充值弹窗
     */
    private void showSelectMethodPopup() {
        // Shown when there is no balance response or its deposit is not above 0. The first option
        // opens the same top-up screen as the direct path. The second option opens the e-wallet
        // top-up with an empty argument, but only when a wallet service is held.
        BasePopupView basePopupView = new XPopup.Builder(mActivity)
                .moveUpToKeyboard(false)
                .hasShadowBg(true)
                .asCustom(new YYPayTopupSelectMothed(mActivity, new YYPayTopupSelectMothed.OnMethodSelectListener() {
                    @Override
                    public void onYYpay() {
                        String currentMoney=mEWalletMoneyTv.getText().toString().trim();
                        Bundle bundle = new Bundle();
                        bundle.putString("e_wallet_money",currentMoney);
                        YYPaySuperActivity.startInstance(TopUpFragment.class, bundle);
                    }

                    @Override
                    public void onDeposit() {
                        //EWallet
                        IYYWalletComponentService mSalaryCardComponentService = YYRouterService.salaryCardComponentService;
                        if (mSalaryCardComponentService != null) {
                            mSalaryCardComponentService.startEWalletTopUpActivity("");
                        }
                    }
                }));
        if (basePopupView != null && !basePopupView.isShow()) {
            basePopupView.show();
        }
    }

    @Override
    public void setPaymenetConfigFailed() {
        // Only the switch is reset here. isFingerprintChecked stays as it was, so the listener
        // this change fires sends a disable request only if the flag is still true.
        mSwitchFingerprint.setChecked(false);
    }

    @Override
    public void onPaymentConfigSuccess(PaymentConfig paymentConfig) {
        // The flag is set before setChecked so that the listener the change fires sees the new
        // state. Turning on with the flag already true skips the password dialog, and turning off
        // with the flag already false sends no request. setChecked fires the listener only when
        // the checked state actually changes.
        if (paymentConfig!=null) {
            if (paymentConfig.avoid_on == 0) {
                isFingerprintChecked = false;
                mSwitchFingerprint.setChecked(false);
            } else {
                isFingerprintChecked = true;
                mSwitchFingerprint.setChecked(true);
            }

            //显示棒极了弹窗
            if (paymentConfig.is_set == 0 && mUserProfile != null && mUserProfile.getData() != null && !CheckUtil.isEmpty(mUserProfile.getData().getMember_payment_password())) {
                if (isFirstGreatNewsShow) {
                    CustomDialog mSMSCodeTipDialog = new CustomDialog(mActivity);
                    mSMSCodeTipDialog.setTitle("Great News!")
                            .setMessage("<font color=\"#000000\">No more remembering passwords!</font><br/><font color=\"#000000\">Enable the</font><font color=\"#FF5E75\"> fingerprint/ facial </font><font color=\"#000000\">verification in YY Circle now for quicker payment next time.</font>")
                            .setPositiveButton("Ok",v->{
                                mSMSCodeTipDialog.dismiss();
                            }).show();
                    isFirstGreatNewsShow = false;
                }
            }
        }
    }

    /**
     * 弹窗输入支付密码
     */
    private void checkPaymentPassword() {

        // Submitting sends the entered password with an enable request. Dismissing turns the
        // switch back off, which sends nothing while the flag is false.
        CheckPasswordDialog mCheckPasswordDialog = new CheckPasswordDialog(
                mActivity, "Verify the password", "Please enter a 6-digit password:", "");
        mCheckPasswordDialog.setOnChooseClickListener(new CheckPasswordDialog.OnChooseClickListener() {

            @Override
            public void onClickDismiss() {
                mSwitchFingerprint.setChecked(false);
            }

            // Finishing the digit entry does nothing on its own; only clickSubmit sends a request.
            @Override
            public void finishPassword(String password) {

            }

            @Override
            public void clickSubmit(String password) {
                //设置指纹，请求接口
                mPresenter.setPaymentConfigWithFingerprint(true,password);
            }

        });
        mCheckPasswordDialog.show();
        // The keyboard is requested 250 ms after show(), so that the dialog and its hidden input
        // field are on screen when the request is made.
        CommUtils.getHandler().postDelayed(() -> {
            KeyboardUtils.showKeyboard(mCheckPasswordDialog.hiddenEt);
        }, 250);
    }


    @Override
    public void onRefresh(@NonNull @NotNull RefreshLayout refreshLayout) {
        // With GPS off, the fix is retried after 500 ms. If GPS is still off, the refresh is ended
        // here because no balance request was sent. If GPS is now on, the balance callback that
        // follows the fix ends the refresh. With GPS on, balances reload from the saved
        // coordinates.
        if (!isGpsEnable){
            CommUtils.getHandler().postDelayed(() -> {
                getLocationLatlng();
                if (!isGpsEnable) {
                    mRefreshLayout.finishRefresh();
                }
            }, 500);//延迟加载
        }else {
            initDataWithLocation(YYLocationConfig.myLatitude, YYLocationConfig.myLongitude);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Retries only while the last check found GPS off, for example when coming back to this
        // screen; the 500 ms delay defers the check.
        if (!isGpsEnable){
            //延迟加载
            CommUtils.getHandler().postDelayed(() -> {
                getLocationLatlng();
            }, 500);
        }
    }


    @Override
    public void showStateLoading(String loadingMsg) {
        // Loading shows the overlay and the spinner; success and error both hide them.
        mView_progress_bg.setVisibility(View.VISIBLE);
        mProgress_bar.setVisibility(View.VISIBLE);
    }

    @Override
    public void showStateSuccess() {
        mView_progress_bg.setVisibility(View.GONE);
        mProgress_bar.setVisibility(View.GONE);
    }

    @Override
    public void showStateError(String failedReason) {
        // The error hides the overlay the same way as success does; the failure text is not
        // displayed by this method.
        mView_progress_bg.setVisibility(View.GONE);
        mProgress_bar.setVisibility(View.GONE);
    }
}
