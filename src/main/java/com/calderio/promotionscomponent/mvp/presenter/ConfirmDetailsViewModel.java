/*
 * Holds the state for confirming a promotion purchase and runs the payment requests through
 * PromotionModel. The screen fills the public fields (details, count, code, verify type,
 * avoid_key) before calling payPromotion. The result arrives in mPayPromotionLiveData, as null on
 * any failure. Card payments start with bankPayment, which either posts to mNeed3DVertLiveData
 * when further action is required or posts a finished result to mPaymentLiveData.
 * bankPaymentWith3D posts its result to that same mPaymentLiveData. Every subscription is added to
 * mDisposables.
 */
package com.calderio.promotionscomponent.mvp.presenter;

import android.app.Activity;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.base.IBasicView;
import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.SPUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.LoadingDialogManager;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.componentservice.commBean.Stripe3DBind;
import com.calderio.componentservice.commBean.Stripe3DRequest;
import com.calderio.componentservice.mvvm.model.GlobalModel;
import com.calderio.promotionscomponent.bean.response.PayPromotionResponseBean;
import com.calderio.promotionscomponent.bean.response.PayPromotionResponseData;
import com.calderio.promotionscomponent.bean.response.PromotionDetailResponseData;
import com.calderio.promotionscomponent.mvp.model.PromotionModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class ConfirmDetailsViewModel extends BasicYYPresenter<IBasicView> {

    //推广优惠详情
    public PromotionDetailResponseData mDetailData;

    //数量
    public int mCount = 1;

    //支付密码的值
    public String mCode;

    //支付密码的验证条件
    public String mVerifyType;

    //总价
    public String mTotalPrice;

    /**
     * Sent only when mVerifyType is not "1"; otherwise mCode is sent as the password.
     */
    public String avoid_key;

    //支付成功后的结果
    public MutableLiveData<PayPromotionResponseData> mPayPromotionLiveData = new MutableLiveData<>();

    /**
     * Created here but not used by any method in this class.
     */
    private final GlobalModel mGlobalModel = new GlobalModel();
    private PromotionModel mModel;

    public ConfirmDetailsViewModel(Activity activity) {
        super(activity);
        mModel = new PromotionModel();
    }

    /**
     * 优惠卷支付
     */
    public void payPromotion() {
        // Without a stored token the method returns without a request, loading state or LiveData
        // post.
        String userToken = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        if (!TextUtils.isEmpty(userToken)) {
            // mDetailData must already be set, because its id is read here. The request runs on
            // the io scheduler, its results arrive on the main thread, and loading starts when it
            // is subscribed.
            mModel.payPromotion(mDetailData.id, mCount, mCode, mVerifyType, avoid_key, "bearer" + userToken)
                    .doOnSubscribe(disposable -> {
                        loadStartLoading();
                    }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HandleErrorVMSubscriber<PayPromotionResponseBean>(CommUtils.getContext()) {
                        @Override
                        public void addDisposableToList(Disposable d) {
                            // Collecting the disposable lets the base presenter drop the
                            // subscription along with the others.
                            mDisposables.add(d);
                        }

                        @Override
                        public void onFailedMessage(String error) {
                            loadError(error);
                            ToastUtils.get().makeText(CommUtils.getContext(), error);
                            // Posting null lets observers finish waiting even when the payment
                            // failed.
                            mPayPromotionLiveData.postValue(null);
                        }

                        @Override
                        public void onNext(PayPromotionResponseBean o) {
                            loadSuccess();
                            // Success is decided by the text code "200"; a null code would throw
                            // here.
                            if (o.code.equals("200")) {
                                mPayPromotionLiveData.postValue(o.data);
                            } else {
                                ToastUtils.get().makeText(CommUtils.getContext(), o.message);
                                mPayPromotionLiveData.postValue(null);
                            }
                        }
                    });
        }
    }

    //stripe
    public MutableLiveData<Stripe3DRequest> mNeed3DVertLiveData = new MutableLiveData<>();
    /**
     * mNeed3DVertLiveData carries the request when extra action is required; mPaymentLiveData
     * carries the finished card payment.
     */
    public MutableLiveData<PayPromotionResponseData> mPaymentLiveData = new MutableLiveData<>();


    public void bankPayment(String cardNumber, String expYear, String expMonth, String cvc, String country, Boolean isSaveCard, String paymentMethodId, String promotion_id, String num) {
        // An empty result from the base check means no request is sent.
        String token = checkTokenAndStutus();
        if (!TextUtils.isEmpty(token)) {
            // No schedulers are set in this method, and postValue may be called from any thread.
            mModel.stripePayment3DBefore(cardNumber, expYear, expMonth, cvc, country, isSaveCard, paymentMethodId, promotion_id, num, token)
                    .compose(RxResultCompat.transformData())
                    .subscribe(new HandleErrorVMSubscriber<Stripe3DRequest>(CommUtils.getContext()) {
                        @Override
                        public void addDisposableToList(Disposable d) {
                            mDisposables.add(d);
                        }

                        @Override
                        public void onFailedMessage(String error) {
                            // Only the failure path dismisses the shared loading dialog.
                            LoadingDialogManager.get().dismissLoading();
                            ToastUtils.get().makeText(CommUtils.getContext(), error);
                        }

                        @Override
                        public void onNext(Stripe3DRequest stripe3DRequest) {

                            //跳转到3D 安全验证
                            if (stripe3DRequest.requiresAction && !CheckUtil.isEmpty(stripe3DRequest.clientSecret)) {
                                // The branch is taken only when requiresAction is true and a
                                // clientSecret is present; the whole request goes to the observer.
                                mNeed3DVertLiveData.postValue(stripe3DRequest);
                            } else {
                                // Any status starting with "succ", such as "succeeded", counts as
                                // success; a null status would throw.
                                if (stripe3DRequest.status.startsWith("succ")) {

                                    // Copies the response into the same data type that the other
                                    // payment paths use, so one observer can handle both.
                                    PayPromotionResponseData data = new PayPromotionResponseData();

                                    data.title = stripe3DRequest.title;
                                    data.cover_image = stripe3DRequest.cover_image;
                                    data.total = stripe3DRequest.total;
                                    data.points = stripe3DRequest.points;
                                    data.more_redeem_num = stripe3DRequest.more_redeem_num;
                                    data.more_redeem_text = stripe3DRequest.more_redeem_text;
                                    data.start_date = stripe3DRequest.start_date;
                                    data.end_date = stripe3DRequest.end_date;
                                    data.promotion_id = stripe3DRequest.promotion_id;
                                    data.paid_time = stripe3DRequest.paid_time;
                                    data.transition_id = stripe3DRequest.transition_id;
                                    data.pay_method = stripe3DRequest.pay_method;
                                    data.is_yypay = stripe3DRequest.is_yypay;
                                    mPaymentLiveData.postValue(data);
                                } else {
                                    // For any other status the only sign is a toast, and only when
                                    // error text exists; nothing is posted.
                                    if (!CheckUtil.isEmpty(stripe3DRequest.error)) {
                                        ToastUtils.get().makeText(CommUtils.getContext(), stripe3DRequest.error);
                                    }
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Runs the second card call with a paymentIntentId and reports the result through
     * mPaymentLiveData.
     */
    public void bankPaymentWith3D(String cardNumber, String expYear, String expMonth, String cvc, String country, Boolean isSaveCard, String paymentIntentId, String promotion_id, String num) {
        String token = checkTokenAndStutus();
        if (!TextUtils.isEmpty(token)) {
            mModel.stripePaymentWith3D(cardNumber, expYear, expMonth, cvc, country, isSaveCard, paymentIntentId, promotion_id, num, token)
                    .compose(RxResultCompat.transformData())
                    .subscribe(new HandleErrorVMSubscriber<Stripe3DBind>(CommUtils.getContext()) {
                        @Override
                        public void addDisposableToList(Disposable d) {
                            mDisposables.add(d);
                        }

                        @Override
                        public void onFailedMessage(String error) {
                            LoadingDialogManager.get().dismissLoading();
                            ToastUtils.get().makeText(CommUtils.getContext(), error);
                        }

                        @Override
                        public void onNext(Stripe3DBind stripe3DBind) {

                            // A null result posts nothing and shows no message.
                            if (stripe3DBind != null) {

                                PayPromotionResponseData data = new PayPromotionResponseData();

                                data.title = stripe3DBind.title;
                                data.cover_image = stripe3DBind.cover_image;
                                data.total = stripe3DBind.total;
                                data.points = stripe3DBind.points;
                                data.more_redeem_num = stripe3DBind.more_redeem_num;
                                data.more_redeem_text = stripe3DBind.more_redeem_text;
                                data.start_date = stripe3DBind.start_date;
                                data.end_date = stripe3DBind.end_date;
                                data.promotion_id = stripe3DBind.promotion_id;
                                data.paid_time = stripe3DBind.paid_time;
                                data.transition_id = stripe3DBind.transition_id;
                                data.pay_method = stripe3DBind.pay_method;
                                // A result posted here is treated as the finished card payment.
                                mPaymentLiveData.postValue(data);
                            }
                        }
                    });
        }
    }
}
