/*
 * Entry activity for the salary balance area. startInstance carries a needRoot flag under the
 * "type" extra, and init uses it to decide whether SalaryCardFragment is loaded ahead of
 * SalaryBalanceFragment in fl_content. The activity also recolours the status bar on bus key
 * "2001", and forwards Stripe results to a callback that rebroadcasts them on
 * "event_stripe_3d_message". When the network comes back, it refreshes the top fragment.
 */
package com.calderio.yywalletcomponent.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.android.basiclib.base.BasicPresenter;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.base.BasicSupportActivity;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.commBean.Very3DMessageBean;
import com.calderio.yywalletcomponent.R;
import com.calderio.yywalletcomponent.ui.fragment.SalaryBalanceFragment;
import com.calderio.yywalletcomponent.ui.fragment.SalaryCardFragment;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.stripe.android.ApiResultCallback;
import com.stripe.android.PaymentIntentResult;
import com.stripe.android.model.PaymentIntent;
import com.stripe.android.model.StripeIntent;

import java.lang.ref.WeakReference;

/**
 * description: 财务账户界面的入口
 */
public class SalaryBalanceActivity extends BasicSupportActivity {

    /**
     * Read from the "type" extra. When true, SalaryCardFragment is loaded before
     * SalaryBalanceFragment.
     */
    private boolean mNeedRoot;
    /**
     * Kept after init as the anchor view for the connectivity snackbar.
     */
    private FrameLayout mFl_content;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers pass a non-Activity context, such as the application
     * context.
     */
    public static void startInstance(Context context, boolean needRoot) {
        Intent intent = new Intent(context, SalaryBalanceActivity.class);
        intent.putExtra("type", needRoot);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        super.getDataFromIntent(intent);
        // A missing "type" extra means false, so only the balance screen is loaded.
        mNeedRoot = intent.getBooleanExtra("type", false);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_salary_card;
    }

    @Override
    public void init() {
        mFl_content = findViewById(R.id.fl_content);
        if (findFragment(SalaryCardFragment.class) == null) {
            if (mNeedRoot) {
                // Both loads pass addToBackStack true and allowAnimation false. When mNeedRoot is
                // true, the card fragment is added first and the balance fragment right after it.
                loadRootFragment(R.id.fl_content, SalaryCardFragment.newInstance(null), true, false);
            }
            loadRootFragment(R.id.fl_content, SalaryBalanceFragment.newInstance(null), true, false);
        }
    }

    @Override
    public void initObserver() {
        // The observer is bound to this activity's lifecycle. A null or 0 colour is ignored, so 0
        // can never be applied as a status bar colour.
        super.initObserver();

        // 动态改变状态栏颜色
        LiveEventBus.get("2001", Integer.class).observe(this, (Integer integer) -> {
            if (integer != null && integer != 0) {
                setStatusBarColor(integer);
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Same forwarding as EWalletParentActivity. Stripe decides from requestCode whether the
        // result is a payment confirmation.
        super.onActivityResult(requestCode, resultCode, data);
        YYLogUtils.e("收到了Stripe的回调结果");
        // Handle the result of stripe.confirmPayment
        BaseApplication.mStripe.onPaymentResult(requestCode, data, new PaymentResultCallback(this));
    }


    /**
     * Behaves like EWalletParentActivity's callback but holds this activity weakly. Both publish
     * to the same bus key, so observers cannot tell which activity produced an event.
     */
    public static final class PaymentResultCallback
            implements ApiResultCallback<PaymentIntentResult> {
        @NonNull
        private final WeakReference<SalaryBalanceActivity> activityRef;

        public PaymentResultCallback(@NonNull SalaryBalanceActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onSuccess(@NonNull PaymentIntentResult result) {
            final SalaryBalanceActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            PaymentIntent paymentIntent = result.getIntent();
            StripeIntent.Status status = paymentIntent.getStatus();
            // Succeeded and RequiresConfirmation post success with the PaymentIntent id, and
            // RequiresPaymentMethod posts failure. Other statuses post nothing.
            if (status == StripeIntent.Status.Succeeded) {
                YYLogUtils.e("支付成功---其实我们不走这个方法");
                String tradeNo = paymentIntent.getId();
                LiveEventBus.get("event_stripe_3d_message").post(new Very3DMessageBean(true,tradeNo,""));
            } else if (status == StripeIntent.Status.RequiresPaymentMethod) {
                // Payment failed – allow retrying using a different payment method
                PaymentIntent.Error error = paymentIntent.getLastPaymentError();
                String errorMessage = error != null && error.getMessage() != null ? error.getMessage() : "Unknown error";
                YYLogUtils.e("支付失败---其实我们不走这个方法:" + errorMessage);
                LiveEventBus.get("event_stripe_3d_message").post(new Very3DMessageBean(false,"",errorMessage));
            } else if (status == StripeIntent.Status.RequiresConfirmation){
                String tradeNo = paymentIntent.getId();
                LiveEventBus.get("event_stripe_3d_message").post(new Very3DMessageBean(true,tradeNo,""));
            }
        }

        @Override
        public void onError(@NonNull Exception e) {
            // No bus event is posted here. Only the toast, shown through CommUtils' handler,
            // reports the failure.
            e.printStackTrace();
            YYLogUtils.e("掉起3D认证失败");
            CommUtils.getHandler().post(() ->{
                ToastUtils.get().makeText(CommUtils.getContext(),e.getMessage());
            });
        }
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // The snackbar is shown or hidden on fl_content. On reconnect the top fragment is cast to
        // BasicSupportFragment, so it must extend that class for networkRefresh to run.
        CommUtils.showHideSnack(mSnackbar,mFl_content,isConnected);
        if(isConnected) {
            BasicSupportFragment mSupportFragment = (BasicSupportFragment) getTopFragment();
            mSupportFragment.networkRefresh();
        }
    }

    @Override
    public BasicPresenter createPresenters() {
        // This activity uses no presenter.
        return null;
    }
}
