/*
 * Hosts either a pay-business screen or a salary-card screen in the fl_content container. The
 * choice depends on the simple class name carried in the launching intent. startInstance builds
 * that intent, getDataFromIntent stores its extras, and init reads those fields to load the
 * matching root fragment, falling back to a cached user profile when no user was passed. The
 * activity also forwards Stripe's authentication result from onActivityResult through
 * PaymentResultCallback to the "event_stripe_3d_message" bus channel. It recolors the status bar
 * when a non-zero integer arrives on channel "2001".
 */
package com.calderio.yywalletcomponent.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.android.basiclib.base.BasicPresenter;
import com.android.basiclib.cache.ACache;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.base.BasicSupportActivity;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.commBean.Very3DMessageBean;
import com.calderio.router.bean.UserProfile;
import com.calderio.yywalletcomponent.R;
import com.calderio.yywalletcomponent.ui.fragment.SalaryCardFragment;
import com.calderio.yywalletcomponent.ui.fragment.payment.PayBusinessFragment;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.stripe.android.ApiResultCallback;
import com.stripe.android.PaymentIntentResult;
import com.stripe.android.model.PaymentIntent;
import com.stripe.android.model.StripeIntent;

import java.lang.ref.WeakReference;

public class SalaryCardActivity extends BasicSupportActivity {

    private UserProfile.UserBean mUserBean;
    /**
     * Defaults to "" so the equals call in init never sees null. A missing or empty "clazzName"
     * extra keeps the empty value and leads to the salary-card branch.
     */
    private String mClazzName = "";
    private Bundle mBundleParams;
    private FrameLayout mFl_content;

    //打开本页面，并指定要加载的 Fragment
    public static void startInstance(Class fragmentClass, Bundle bundle) {
        // The application context is used here, so FLAG_ACTIVITY_NEW_TASK is needed to start an
        // activity from outside an activity context.
        Context context = CommUtils.getContext();
        Intent intent = new Intent(context, SalaryCardActivity.class);
        // Only the simple name is sent. init compares it against PayBusinessFragment's simple
        // name, so any other class, including SalaryCardFragment, ends up in the salary-card
        // branch.
        intent.putExtra("clazzName", fragmentClass.getSimpleName());
        intent.putExtra("bundle", bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        // startInstance never puts a "userprofile" extra, so when launched that way mUserBean
        // stays null here and init reads it from the cache instead.
        mUserBean = (UserProfile.UserBean) intent.getSerializableExtra("userprofile");
        String clazzName = intent.getStringExtra("clazzName");
        if (!CheckUtil.isEmpty(clazzName)) mClazzName = clazzName;
        mBundleParams = intent.getParcelableExtra("bundle");
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_salary_card;
    }

    /**
     * 初始化时调用
     */
    @Override
    public void init() {
        mFl_content = findViewById(R.id.fl_content);

        // The pay-business branch needs a "code" entry in the bundle. If the bundle is null,
        // nothing is loaded into fl_content.
        if (mClazzName.equals(PayBusinessFragment.class.getSimpleName())) {
            PayBusinessFragment fragment = findFragment(PayBusinessFragment.class);
            // The findFragment check skips loading when an instance is already attached, so
            // running init again does not stack a second root fragment.
            if (fragment == null && mBundleParams != null) {
                String payCode = mBundleParams.getString("code");
                loadRootFragment(R.id.fl_content, PayBusinessFragment.newInstance(payCode));
            }
        } else {
            SalaryCardFragment fragment = findFragment(SalaryCardFragment.class);
            if (fragment == null) {
                if(mUserBean==null){
                    // Read only when no user came with the intent. If the cache holds nothing or
                    // has no data, mUserBean stays null and is passed to the fragment as null.
                    UserProfile userProfile = (UserProfile) ACache.get(CommUtils.getContext()).getAsObject("cache_user_profile_v7");
                    if(userProfile != null && userProfile.getData() != null){
                        mUserBean = userProfile.getData();
                    }
                }
                loadRootFragment(R.id.fl_content, SalaryCardFragment.newInstance(mUserBean));
            }
        }

    }

    @Override
    public BasicPresenter createPresenters() {
        return null;
    }

    @Override
    public void initObserver() {
        super.initObserver();
        // A null or zero value is ignored, so setStatusBarColor is only called with a non-zero
        // color value.
        LiveEventBus.get("2001", Integer.class)
                .observe(this, (value) -> {
                    if (value == null || value == 0) {
                        return;
                    }
                    setStatusBarColor(value);
                });
    }

    /**
     * 处理Stripe的3D认证回调结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        YYLogUtils.e("收到了Stripe的回调结果");
        // The shared Stripe instance on BaseApplication interprets requestCode and data. The
        // callback receives a new wrapper holding only a weak reference to this activity.
        BaseApplication.mStripe.onPaymentResult(requestCode, data, new PaymentResultCallback(this));
    }

    /**
     * 处理支付结果 3D认证
     */
    public static final class PaymentResultCallback
            implements ApiResultCallback<PaymentIntentResult> {
        @NonNull
        private final WeakReference<SalaryCardActivity> activityRef;

        public PaymentResultCallback(@NonNull SalaryCardActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onError(@NonNull Exception e) {
            // 支付或setup失败-查看e.getMessage()了解详情
            e.printStackTrace();
            YYLogUtils.e("掉起3D认证失败");
            // Posted through the shared handler so the toast is shown from that handler's thread,
            // wherever onError itself runs. It does not check the activity reference.
            CommUtils.getHandler().post(() -> ToastUtils.get().makeText(CommUtils.getContext(), e.getMessage()));
        }

        @Override
        public void onSuccess(@NonNull PaymentIntentResult result) {
            final SalaryCardActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            PaymentIntent paymentIntent = result.getIntent();
            StripeIntent.Status status = paymentIntent.getStatus();
            // Status mapping: Succeeded and RequiresConfirmation both post (true, intent id, ""),
            // and RequiresPaymentMethod posts (false, "", message). Any other status posts
            // nothing.
            if (status == StripeIntent.Status.Succeeded) {
                // 支付成功
                YYLogUtils.e("支付成功---其实我们不走这个方法");
                String stripe_paymentIntent = paymentIntent.getId();
                LiveEventBus.get("event_stripe_3d_message").post(new Very3DMessageBean(true, stripe_paymentIntent, ""));

            } else if (status == StripeIntent.Status.RequiresPaymentMethod) {
                // 支付失败-允许您的客户尝试不同的支付方式
                PaymentIntent.Error error = paymentIntent.getLastPaymentError();
                // Falls back to "Unknown error" when Stripe reports no last error or the error has
                // no message.
                String message = (error == null || error.getMessage() == null) ? "Unknown error" : error.getMessage();
                YYLogUtils.e("支付失败---其实我们不走这个方法:" + message);
                LiveEventBus.get("event_stripe_3d_message").post(new Very3DMessageBean(false, "", message));

            } else if (status == StripeIntent.Status.RequiresConfirmation) {
                //与上面的Succeed是对应的
                String setupIntentId = paymentIntent.getId();
                LiveEventBus.get("event_stripe_3d_message").post(new Very3DMessageBean(true, setupIntentId, ""));
            }
        }
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // The snackbar is attached to fl_content. On reconnect, the top fragment is asked to
        // reload its data.
        CommUtils.showHideSnack(mSnackbar, mFl_content, isConnected);
        if (isConnected) {
            ((BasicSupportFragment) getTopFragment()).networkRefresh();
        }
    }
}
