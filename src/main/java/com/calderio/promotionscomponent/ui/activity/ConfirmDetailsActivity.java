/*
 * Hosts ConfrimDetailFragment for promotion detail data passed in through startInstance, and
 * relays the Stripe payment result that arrives in onActivityResult. The flow is: startInstance
 * stores the data as a Serializable extra, getDataFromIntent reads it into mDetailData, and init
 * attaches the fragment. onActivityResult then hands the result to the shared
 * BaseApplication.mStripe with a callback. That callback turns the PaymentIntent status into a
 * Very3DMessageBean posted on the "event_stripe_3d_message" LiveEventBus channel.
 */
package com.calderio.promotionscomponent.ui.activity;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.base.BasicSupportActivity;
import com.calderio.componentservice.commBean.Very3DMessageBean;
import com.calderio.promotionscomponent.R;
import com.calderio.promotionscomponent.bean.response.PromotionDetailResponseData;
import com.calderio.promotionscomponent.ui.fragment.vertify.ConfrimDetailFragment;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.stripe.android.ApiResultCallback;
import com.stripe.android.PaymentIntentResult;
import com.stripe.android.model.PaymentIntent;
import com.stripe.android.model.StripeIntent;

import java.lang.ref.WeakReference;

public class ConfirmDetailsActivity extends BasicSupportActivity {

    /**
     * Null when the launch intent carried no "detail_response_data" extra.
     */
    public PromotionDetailResponseData mDetailData;

    public static void startInstance(PromotionDetailResponseData data) {
        Context context = CommUtils.getContext();
        Intent intent = new Intent(context, ConfirmDetailsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Stored as a Serializable extra; getDataFromIntent reads it back with a cast to the same
        // type.
        intent.putExtra("detail_response_data", data);
        context.startActivity(intent);
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        mDetailData = (PromotionDetailResponseData) intent.getSerializableExtra("detail_response_data");
    }

    @Override
    public int getLayoutResId() {
        // Shares activity_my_promotion with MyPromotionActivity; init needs its fl_content
        // container.
        return R.layout.activity_my_promotion;
    }

    @Override
    public void init() {
        // Skips adding when the fragment already exists, as after recreation, so a second copy is
        // not stacked on top.
        if (findFragment(ConfrimDetailFragment.class) == null) {
            loadRootFragment(R.id.fl_content, ConfrimDetailFragment.newInstance());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forward the Stripe payment result to the callback
        YYLogUtils.e("收到了Stripe的回调结果");
        // Every result is handed over whatever its requestCode, and the boolean that
        // onPaymentResult returns is not used.
        BaseApplication.mStripe.onPaymentResult(requestCode, data, new PaymentResultCallback(this));
    }

    /**
     * Maps a finished PaymentIntent to an event on "event_stripe_3d_message". Succeeded and
     * RequiresConfirmation post success with the intent id, RequiresPaymentMethod posts failure
     * with a message, and any other status posts nothing.
     */
    public static final class PaymentResultCallback
            implements ApiResultCallback<PaymentIntentResult> {
        @NonNull
        private final WeakReference<ConfirmDetailsActivity> activityRef;

        public PaymentResultCallback(@NonNull ConfirmDetailsActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onSuccess(@NonNull PaymentIntentResult result) {
            final ConfirmDetailsActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }

            PaymentIntent paymentIntent = result.getIntent();
            StripeIntent.Status status = paymentIntent.getStatus();
            if (status == StripeIntent.Status.Succeeded) {
                // Payment completed successfully
                YYLogUtils.e("支付成功---其实我们不走这个方法");
                String paymemtIntentId = paymentIntent.getId();
                LiveEventBus.get("event_stripe_3d_message").post(new Very3DMessageBean(true, paymemtIntentId, ""));
            } else if (status == StripeIntent.Status.RequiresPaymentMethod) {
                // Payment failed
                PaymentIntent.Error error = paymentIntent.getLastPaymentError();
                // Fallback when Stripe reports no last error or the error has no message; a null
                // error, for example, posts failure with "Unknown error".
                String errorMsg = "Unknown error";
                if (error != null && error.getMessage() != null) {
                    errorMsg = error.getMessage();
                }
                YYLogUtils.e("支付失败---其实我们不走这个方法:" + errorMsg);
                LiveEventBus.get("event_stripe_3d_message").post(new Very3DMessageBean(false, "", errorMsg));
            } else if (status == StripeIntent.Status.RequiresConfirmation) {
                //告知点击成功
                String paymemtIntentId = paymentIntent.getId();
                LiveEventBus.get("event_stripe_3d_message").post(new Very3DMessageBean(true, paymemtIntentId, ""));
            }
        }

        @Override
        public void onError(@NonNull Exception e) {
            e.printStackTrace();
            YYLogUtils.e("掉起3D认证失败");

            // Posted to the handler so the toast is shown on that handler's thread, whichever
            // thread reported the error.
            CommUtils.getHandler().post(() -> {
                ToastUtils.get().makeText(CommUtils.getContext(), e.getMessage());
            });
        }
    }

}
