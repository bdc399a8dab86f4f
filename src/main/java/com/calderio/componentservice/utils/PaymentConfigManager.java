package com.calderio.componentservice.utils;

import android.content.Context;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.core.os.CancellationSignal;
import androidx.fragment.app.FragmentActivity;

import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.DeviceUtils;
import com.android.basiclib.uitls.SPUtils;
import com.calderio.componentservice.commBean.PaymentConfig;
import com.calderio.componentservice.mvvm.model.GlobalModel;

import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

/**
 * Holds the user's payment settings and picks how a payment is confirmed: by fingerprint when the
 * user turned password-free payment on for this device, otherwise by payment password.
 */
public class PaymentConfigManager {

    public interface OnPaymentListener {
        /**
         * The fingerprint was accepted; the token identifies this device to the payment API.
         */
        void verifyFingerprintSuccess(String token);

        void showPasswordDialog();
    }

    private static PaymentConfigManager sInstance;

    private final GlobalModel mGlobalModel = new GlobalModel();
    private PaymentConfig mPaymentConfig;
    private Disposable mDisposable;
    private CancellationSignal mCancellationSignal;

    public static synchronized PaymentConfigManager get() {
        if (sInstance == null) {
            sInstance = new PaymentConfigManager();
        }
        return sInstance;
    }

    /**
     * Loads the payment settings of this device from the server and keeps them.
     */
    public void getPaymentConfig() {
        String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        String deviceId = DeviceUtils.getDeviceId(CommUtils.getContext());
        if (mDisposable != null) mDisposable.dispose();
        mDisposable = mGlobalModel.getPaymentConfig("bearer" + token, deviceId)
                .compose(RxResultCompat.transformData())
                .subscribeWith(new DisposableObserver<PaymentConfig>() {
                    @Override
                    public void onNext(PaymentConfig paymentConfig) {
                        mPaymentConfig = paymentConfig;
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Whether the user's profile holds what withdrawals need: 1 complete, 0 not yet, -1 unknown
     * (settings not loaded).
     */
    public int getMemberInfo() {
        return mPaymentConfig == null ? -1 : mPaymentConfig.member_info;
    }

    public void showPaymentMethod(FragmentActivity activity, String amount, OnPaymentListener listener) {
        if (listener == null) return;
        Context context = CommUtils.getContext();
        FingerprintManagerCompat fingerprintManager = FingerprintManagerCompat.from(context);
        boolean fingerprintOn = mPaymentConfig != null && mPaymentConfig.avoid_on != 0;
        if (!fingerprintOn || !fingerprintManager.isHardwareDetected() || !fingerprintManager.hasEnrolledFingerprints()) {
            listener.showPasswordDialog();
            return;
        }
        if (mCancellationSignal != null) mCancellationSignal.cancel();
        final CancellationSignal signal = new CancellationSignal();
        mCancellationSignal = signal;
        fingerprintManager.authenticate(null, 0, mCancellationSignal, new FingerprintManagerCompat.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
                listener.verifyFingerprintSuccess(DeviceUtils.getDeviceId(context));
            }

            @Override
            public void onAuthenticationError(int errMsgId, CharSequence errString) {
                if (signal != mCancellationSignal) return;
                // Too many tries or cancelled: the password confirms the payment instead.
                listener.showPasswordDialog();
            }
        }, null);
    }

    /**
     * Drops the kept settings and any running request or fingerprint prompt.
     */
    public void relese() {
        if (mDisposable != null) {
            mDisposable.dispose();
            mDisposable = null;
        }
        if (mCancellationSignal != null) {
            mCancellationSignal.cancel();
            mCancellationSignal = null;
        }
        mPaymentConfig = null;
    }
}
