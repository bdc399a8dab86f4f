/*
 * Hosts the wallet screens in a single activity. Callers start it through startInstance with a
 * fragment class and a Bundle; getDataFromIntent stores the class's simple name and the bundle;
 * init matches that name against a fixed set of strings, builds the matching fragment from bundle
 * values and loads it as the root of the fl_yy_pay_main container. When no name was given, or the
 * name matches none of the strings, the balance fragment is loaded instead. The activity also
 * passes every activity result to the shared Stripe instance and turns the reported payment-intent
 * status into a message on the event_stripe_3d_message LiveEventBus channel. Between onCreate and
 * onDestroy it is registered on the default EventBus, so it can recolour the status bar on event
 * code 2001.
 */
package com.sollerex.component_yypay.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.base.BasicSupportActivity;
import com.calderio.componentservice.commBean.EventMessage;
import com.calderio.componentservice.commBean.Very3DMessageBean;
import com.sollerex.component_yypay.R;
import com.sollerex.component_yypay.mvp.present.YYPaySuperViewModel;
import com.sollerex.component_yypay.ui.fragment.DailyLimitFragment;
import com.sollerex.component_yypay.ui.fragment.YYPayBalanceFragment;
import com.sollerex.component_yypay.ui.fragment.nearby.NearbyMerchantDetailsFragment;
import com.sollerex.component_yypay.ui.fragment.nearby.NearbyMerchantsHomeFragment;
import com.sollerex.component_yypay.ui.fragment.receive.RedpackReceiveCodeFragment;
import com.sollerex.component_yypay.ui.fragment.receive.TransferReceiveCodeFragment;
import com.sollerex.component_yypay.ui.fragment.redpack.RedpackHistoryFragment;
import com.sollerex.component_yypay.ui.fragment.redpack.RedpackHomeFragment;
import com.sollerex.component_yypay.ui.fragment.redpack.RedpackPayFragment;
import com.sollerex.component_yypay.ui.fragment.topup.PaymentMethodsFragment;
import com.sollerex.component_yypay.ui.fragment.topup.TopUpFragment;
import com.sollerex.component_yypay.ui.fragment.transaction.BusinessPaymentTransactionFragment;
import com.sollerex.component_yypay.ui.fragment.transaction.QueuePenaltyTransactionFragment;
import com.sollerex.component_yypay.ui.fragment.transaction.QueueRefundTransactionFragment;
import com.sollerex.component_yypay.ui.fragment.transaction.RunnerPenaltyTransactionFragment;
import com.sollerex.component_yypay.ui.fragment.transaction.RunnerRefundTransactionFragment;
import com.sollerex.component_yypay.ui.fragment.transaction.YYPayChargeToEWalletFragment;
import com.sollerex.component_yypay.ui.fragment.transaction.YYPayCommonTransactionDetailFragment;
import com.sollerex.component_yypay.ui.fragment.transaction.YYPayHomeCookTransactionDetailFragment;
import com.sollerex.component_yypay.ui.fragment.transaction.YYPayQueueTransactionFragment;
import com.sollerex.component_yypay.ui.fragment.transaction.YYPayRunnerDepositFragment;
import com.sollerex.component_yypay.ui.fragment.transaction.YYPayRunnerDepositRefundFragment;
import com.sollerex.component_yypay.ui.fragment.transaction.YYPayRunnerPostTransactionFragment;
import com.sollerex.component_yypay.ui.fragment.transaction.YYPayTopUpDetailFromBankCardFragment;
import com.sollerex.component_yypay.ui.fragment.transaction.YYPayTopUpDetailFromEWalletFragment;
import com.sollerex.component_yypay.ui.fragment.transaction.YYPayTransactionMainFragment;
import com.sollerex.component_yypay.ui.fragment.transfer.ChooseRecipientFragment;
import com.sollerex.component_yypay.ui.fragment.transfer.TransferDetailFragment;
import com.sollerex.component_yypay.ui.fragment.transfer.TransferPayFragment;
import com.sollerex.component_yypay.ui.fragment.voucher.VoucherDetailFragment;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.stripe.android.ApiResultCallback;
import com.stripe.android.PaymentIntentResult;
import com.stripe.android.model.PaymentIntent;
import com.stripe.android.model.StripeIntent;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 钱包actibity
 */
public class YYPaySuperActivity extends BasicSupportActivity<YYPaySuperViewModel>  {
    /**
     * Extras for the fragment chosen by mClazzName, read from the intent's "bundle" extra. It is
     * null when the activity was opened through the no-argument startInstance, and then every
     * branch in init that reads from it loads nothing.
     */
    private Bundle mBundleParams;
    /**
     * Simple class name of the fragment to show. It starts as an empty string and is only replaced
     * by a non-empty extra, so it is never null and the equals calls in init cannot throw; an
     * empty value falls through to the balance fragment.
     */
    private String mClazzName="";

    /**
     * Runs at the start of every init call, before any fragment is chosen, so the profile request
     * goes out whichever screen is opened.
     */
    private void initData() {
        mPresenter.getNewsFeedProfile();
    }


    /**
     * Called on the main thread by the default EventBus, but only while the activity is registered
     * in onCreate. Codes other than 2001 are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageEventBus(EventMessage eventMessage) {
        switch (eventMessage.code) {
            case 2001:
                if (eventMessage.data != null) {
                    // The payload is unboxed to an int here, so a sender must put an Integer in
                    // data; any other non-null type throws ClassCastException on the main thread.
                    setStatusBarColor((int) eventMessage.data);
                }

                break;
        }
    }

    /**
     * Reads the two extras written by startInstance(Class, Bundle) under the same keys,
     * "clazzName" and "bundle"; renaming either key on one side only breaks the routing in init.
     */
    @Override
    public void getDataFromIntent(Intent intent) {
        super.getDataFromIntent(intent);
        String clazzName = intent.getStringExtra("clazzName");
      // An empty or missing name leaves the default empty string in place, which makes init pick
      // YYPayBalanceFragment.
      if(!CheckUtil.isEmpty(clazzName)){
            mClazzName=clazzName;
        }
        // The bundle may be null, and that is kept as is; each branch in init checks it before
        // reading.
        Bundle bundle = intent.getParcelableExtra("bundle");
      mBundleParams=bundle;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_yypay_main;
    }

    /**
     * Routes on mClazzName. Every string literal below must equal the getSimpleName of the class
     * that callers pass to startInstance; if a fragment class is renamed, its old literal no
     * longer matches and the balance fragment is shown instead. For example,
     * startInstance(TopUpFragment.class, b) stores "TopUpFragment", the first branch matches, and
     * TopUpFragment.newInstance receives b's "e_wallet_money" string. Each branch loads a new root
     * only when findFragment returns null for that class, so repeated init calls don't add a
     * second copy.
     */
    @Override
    public void init() {
        initData();
        if(mClazzName.equals("TopUpFragment")){
            if (findFragment(TopUpFragment.class) == null) {
                // Branches that need arguments require a bundle; without one, no fragment is
                // loaded and the container stays empty. A missing key only makes getString return
                // null, and the fragment is still created.
                if(mBundleParams!=null){
                    String money = mBundleParams.getString("e_wallet_money");
                    loadRootFragment(R.id.fl_yy_pay_main, TopUpFragment.newInstance(money));
                }
            }
        }else if(mClazzName.equals("YYPayTransactionMainFragment")){
            if (findFragment(YYPayTransactionMainFragment.class) == null) {
                loadRootFragment(R.id.fl_yy_pay_main, YYPayTransactionMainFragment.newInstance());
            }
        }else if(mClazzName.equals("DailyLimitFragment")){
            if (findFragment(DailyLimitFragment.class) == null) {
                loadRootFragment(R.id.fl_yy_pay_main, DailyLimitFragment.newInstance());
            }
        }else if(mClazzName.equals("YYPayTopUpDetailFromEWalletFragment")){
            if (findFragment(YYPayTopUpDetailFromEWalletFragment.class) == null) {
                if(mBundleParams!=null){
                    String id = mBundleParams.getString("id");
                    loadRootFragment(R.id.fl_yy_pay_main, YYPayTopUpDetailFromEWalletFragment.newInstance(id));
                }

            }
        }else if(mClazzName.equals("YYPayTopUpDetailFromBankCardFragment")){
            if (findFragment(YYPayTopUpDetailFromBankCardFragment.class) == null) {
                if(mBundleParams!=null){
                    String id = mBundleParams.getString("id");
                    loadRootFragment(R.id.fl_yy_pay_main, YYPayTopUpDetailFromBankCardFragment.newInstance(id));
                }

            }
        }else if(mClazzName.equals("YYPayQueueTransactionFragment")){
            if (findFragment(YYPayQueueTransactionFragment.class) == null) {
                if(mBundleParams!=null){
                    String id = mBundleParams.getString("id");
                    loadRootFragment(R.id.fl_yy_pay_main, YYPayQueueTransactionFragment.newInstance(id));
                }

            }
        }else if(mClazzName.equals("YYPayRunnerPostTransactionFragment")){
            if (findFragment(YYPayRunnerPostTransactionFragment.class) == null) {
                if(mBundleParams!=null){
                    String id = mBundleParams.getString("id");
                    loadRootFragment(R.id.fl_yy_pay_main, YYPayRunnerPostTransactionFragment.newInstance(id));
                }

            }
        }else if(mClazzName.equals("YYPayHomeCookTransactionDetailFragment")){
            if (findFragment(YYPayHomeCookTransactionDetailFragment.class) == null) {
                if(mBundleParams!=null){
                    String id = mBundleParams.getString("id");
                    loadRootFragment(R.id.fl_yy_pay_main, YYPayHomeCookTransactionDetailFragment.newInstance(id));
                }

            }
        }else if(mClazzName.equals("QueuePenaltyTransactionFragment")){
            if (findFragment(QueuePenaltyTransactionFragment.class) == null) {
                if(mBundleParams!=null){
                    String id = mBundleParams.getString("id");
                    loadRootFragment(R.id.fl_yy_pay_main, QueuePenaltyTransactionFragment.newInstance(id));
                }

            }
        }else if(mClazzName.equals("RunnerPenaltyTransactionFragment")){
            if (findFragment(RunnerPenaltyTransactionFragment.class) == null) {
                if(mBundleParams!=null){
                    String id = mBundleParams.getString("id");
                    loadRootFragment(R.id.fl_yy_pay_main, RunnerPenaltyTransactionFragment.newInstance(id));
                }

            }
        }else if(mClazzName.equals("QueueRefundTransactionFragment")){
            if (findFragment(QueueRefundTransactionFragment.class) == null) {
                if(mBundleParams!=null){
                    String id = mBundleParams.getString("id");
                    loadRootFragment(R.id.fl_yy_pay_main, QueueRefundTransactionFragment.newInstance(id));
                }

            }
        }else if(mClazzName.equals("RunnerRefundTransactionFragment")){
            if (findFragment(RunnerRefundTransactionFragment.class) == null) {
                if(mBundleParams!=null){
                    String id = mBundleParams.getString("id");
                    loadRootFragment(R.id.fl_yy_pay_main, RunnerRefundTransactionFragment.newInstance(id));
                }

            }
        }else if(mClazzName.equals("YYPayChargeToEWalletFragment")){
            if (findFragment(YYPayChargeToEWalletFragment.class) == null) {
                if(mBundleParams!=null){
                    String id = mBundleParams.getString("id");
                    loadRootFragment(R.id.fl_yy_pay_main, YYPayChargeToEWalletFragment.newInstance(id));
                }

            }
        }else if(mClazzName.equals("YYPayRunnerDepositRefundFragment")){
            if (findFragment(YYPayRunnerDepositRefundFragment.class) == null) {
                if(mBundleParams!=null){
                    String id = mBundleParams.getString("id");
                    loadRootFragment(R.id.fl_yy_pay_main, YYPayRunnerDepositRefundFragment.newInstance(id));
                }

            }
        }else if(mClazzName.equals("YYPayRunnerDepositFragment")){
            if (findFragment(YYPayRunnerDepositFragment.class) == null) {
                if(mBundleParams!=null){
                    String id = mBundleParams.getString("id");
                    loadRootFragment(R.id.fl_yy_pay_main, YYPayRunnerDepositFragment.newInstance(id));
                }

            }
        }else if(mClazzName.equals("BusinessPaymentTransactionFragment")){
            if (findFragment(BusinessPaymentTransactionFragment.class) == null) {
                if(mBundleParams!=null){
                    String id = mBundleParams.getString("id");
                    loadRootFragment(R.id.fl_yy_pay_main, BusinessPaymentTransactionFragment.newInstance(id));
                }

            }
        }else if(mClazzName.equals("YYPayCommonTransactionDetailFragment")){
            if (findFragment(YYPayCommonTransactionDetailFragment.class) == null) {
                if(mBundleParams!=null){
                    String id = mBundleParams.getString("id");
                    loadRootFragment(R.id.fl_yy_pay_main, YYPayCommonTransactionDetailFragment.newInstance(id));
                }

            }
        }else if(mClazzName.equals("PaymentMethodsFragment")){
            if (findFragment(PaymentMethodsFragment.class) == null) {
                if(mBundleParams!=null){
                    // This screen reads its amount from "yyPayMoney", not "e_wallet_money" as
                    // TopUpFragment does, so a caller must use the key that matches the target
                    // class.
                    String money = mBundleParams.getString("yyPayMoney");
                    loadRootFragment(R.id.fl_yy_pay_main, PaymentMethodsFragment.newInstance(money));
                }

            }
        }else if(mClazzName.equals("ChooseRecipientFragment")){
            if (findFragment(ChooseRecipientFragment.class) == null) {
                loadRootFragment(R.id.fl_yy_pay_main, ChooseRecipientFragment.newInstance());
            }
        }else if(mClazzName.equals("TransferPayFragment")){
            if (findFragment(TransferPayFragment.class) == null) {
                if(mBundleParams!=null){
                    String memberId = mBundleParams.getString("memberId");
                    String encode = mBundleParams.getString("encode");
                    String iv = mBundleParams.getString("iv");
                    String tag = mBundleParams.getString("tag");
                    // All four values come from separate bundle keys and are passed in this order:
                    // memberId, encode, iv, tag. Any that are absent arrive as null.
                    loadRootFragment(R.id.fl_yy_pay_main, TransferPayFragment.newInstance(memberId,encode,iv,tag));
                }

            }
        }else if(mClazzName.equals("TransferDetailFragment")){
            if (findFragment(TransferDetailFragment.class) == null) {
                if(mBundleParams!=null){
                    String transferId = mBundleParams.getString("transferId");
                    loadRootFragment(R.id.fl_yy_pay_main, TransferDetailFragment.newInstance(transferId));
                }

            }
        }else if(mClazzName.equals("TransferReceiveCodeFragment")){
            if (findFragment(TransferReceiveCodeFragment.class) == null) {
                loadRootFragment(R.id.fl_yy_pay_main, TransferReceiveCodeFragment.newInstance());
            }
        }else if(mClazzName.equals("RedpackReceiveCodeFragment")){
            if (findFragment(RedpackReceiveCodeFragment.class) == null) {
                loadRootFragment(R.id.fl_yy_pay_main, RedpackReceiveCodeFragment.newInstance());
            }
        }else if(mClazzName.equals("RedpackHomeFragment")){
            if (findFragment(RedpackHomeFragment.class) == null) {
                loadRootFragment(R.id.fl_yy_pay_main, RedpackHomeFragment.newInstance());
            }
        }else if(mClazzName.equals("RedpackHistoryFragment")){
            if (findFragment(RedpackHistoryFragment.class) == null) {
                loadRootFragment(R.id.fl_yy_pay_main, RedpackHistoryFragment.newInstance());
            }
        }else if(mClazzName.equals("RedpackPayFragment")){
            if (findFragment(RedpackPayFragment.class) == null) {
                if(mBundleParams!=null){
                    // Bundle.getBoolean returns false when "isgroup" is absent. The key
                    // "indentify" must be spelled exactly as here by whoever fills the bundle.
                    boolean isgroup = mBundleParams.getBoolean("isgroup");
                    String indentify = mBundleParams.getString("indentify");
                    String avatar = mBundleParams.getString("avatar");
                    String name = mBundleParams.getString("name");
                    String money = mBundleParams.getString("amount");
                    // The fifth argument is always an empty string; only the other five values
                    // come from the bundle.
                    loadRootFragment(R.id.fl_yy_pay_main, RedpackPayFragment.newInstance(isgroup,indentify,avatar,name,"",money));
                }

            }
        }else if(mClazzName.equals("VoucherDetailFragment")){
            if (findFragment(VoucherDetailFragment.class) == null) {
                if(mBundleParams!=null){
                    String voucherId = mBundleParams.getString("voucherId");
                    loadRootFragment(R.id.fl_yy_pay_main, VoucherDetailFragment.newInstance(voucherId));
                }

            }
        }else if(mClazzName.equals("NearbyMerchantsHomeFragment")){
            if (findFragment(NearbyMerchantsHomeFragment.class) == null) {
                loadRootFragment(R.id.fl_yy_pay_main, NearbyMerchantsHomeFragment.newInstance());
            }
        }else if(mClazzName.equals("NearbyMerchantDetailsFragment")){
            if (findFragment(NearbyMerchantDetailsFragment.class) == null) {
                if(mBundleParams!=null){
                    String merchantId = mBundleParams.getString("merchantId");
                    loadRootFragment(R.id.fl_yy_pay_main, NearbyMerchantDetailsFragment.newInstance(merchantId));
                }

            }
        }
        else {
            // Reached for the empty default name and for any unrecognised name.
            if (findFragment(YYPayBalanceFragment.class) == null) {
                loadRootFragment(R.id.fl_yy_pay_main, YYPayBalanceFragment.newInstance());
            }
        }
    }

    /**
     * Opens the activity with no extras, so mClazzName stays empty and init shows
     * YYPayBalanceFragment.
     */
    public static void startInstance() {
        Context context = CommUtils.getContext();
        Intent intent = new Intent(context, YYPaySuperActivity.class);
        // The context comes from CommUtils.getContext() rather than from an Activity, and Android
        // requires FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void startInstance(Class myClass,Bundle bundle) {
        Context context = CommUtils.getContext();
        Intent intent = new Intent(context, YYPaySuperActivity.class);
        // Only the simple name is sent, so init can tell two fragment classes apart only if their
        // simple names differ, even across packages.
        intent.putExtra("clazzName",myClass.getSimpleName());
        intent.putExtra("bundle",bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Every result is handed to the Stripe instance whatever its requestCode; this method does no
     * filtering of its own. The callback holds this activity weakly.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

       YYLogUtils.e("收到了Stripe的回调结果");
        // BaseApplication.mStripe is a static shared instance. It must have been set up before a
        // result arrives here, or this line throws NullPointerException.
        BaseApplication.mStripe.onPaymentResult(requestCode, data,
                new PaymentResultCallback(YYPaySuperActivity.this));
    }


    /**
     * Turns the Stripe payment-intent result into a Very3DMessageBean on the
     * "event_stripe_3d_message" channel. It is static and holds the activity only through a
     * WeakReference, so a pending callback does not keep a finished activity in memory.
     */
    public static final class PaymentResultCallback implements ApiResultCallback<PaymentIntentResult> {

        /**
         * Cleared once the activity is garbage-collected; both callbacks then return without doing
         * anything.
         */
        private final WeakReference<YYPaySuperActivity> activityRef;

        public PaymentResultCallback(@NonNull YYPaySuperActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onError(@NonNull Exception e) {
            final YYPaySuperActivity activity = activityRef.get();
           // When the activity is gone, the error is dropped: nothing is logged and nothing is
           // posted to the event channel.
           if(activity==null){
               return;
           }
            e.printStackTrace();
            YYLogUtils.e("掉起3D认证失败");
            // The toast is posted through runOnUiThread because the callback thread is not
            // guaranteed to be the main thread; it shows the exception's own message.
            activity.runOnUiThread(() ->
                    ToastUtils.get().makeText(activity, e.getMessage()));
        }

        /**
         * Posts for exactly three statuses; any other status, such as one still needing action or
         * processing, posts nothing, so listeners get no message for it.
         */
        @Override
        public void onSuccess(@NonNull PaymentIntentResult result) {
            final YYPaySuperActivity activity = activityRef.get();
            if(activity==null){
                return;
            }

            PaymentIntent paymentIntent = result.getIntent();
            StripeIntent.Status status = paymentIntent.getStatus();
            // On success the bean carries true, the payment-intent id and an empty message.
            if (status == StripeIntent.Status.Succeeded) {
                YYLogUtils.e("支付成功---其实我们不走这个方法");
                String paymentIntentId = paymentIntent.getId();
                LiveEventBus.get("event_stripe_3d_message").post(new Very3DMessageBean(true,paymentIntentId,""));
            } else if (status == StripeIntent.Status.RequiresPaymentMethod) {
                PaymentIntent.Error error_msg = paymentIntent.getLastPaymentError();
                String message;
                if (error_msg != null && error_msg.getMessage() != null) {
                    message = error_msg.getMessage();
                } else {
                    // Used when Stripe reports no last error, or one without a message, so
                    // listeners always receive a non-null text.
                    message = "Unknown error";
                }
               YYLogUtils.e("支付失败---其实我们不走这个方法:"+message);
                LiveEventBus.get("event_stripe_3d_message").post(new Very3DMessageBean(false,"",message));
            } else if (status == StripeIntent.Status.RequiresConfirmation) {
                String paymentIntentId = paymentIntent.getId();
                LiveEventBus.get("event_stripe_3d_message").post(new Very3DMessageBean(true,paymentIntentId,""));

            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    /**
     * Unregistering here stops the default EventBus from holding a reference to the destroyed
     * activity and from delivering code 2001 to it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Network changes reported by the base class are not acted on in this activity.
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {

    }

}
