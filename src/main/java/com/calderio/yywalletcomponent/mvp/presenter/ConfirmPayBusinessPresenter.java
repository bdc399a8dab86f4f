/*
 * Drives the payment confirmation page on top of PayBusinessPresenter, whose mYYPayModel makes the
 * pay calls. getPayAmount quotes the payable amount for an employer, an amount and a promo code.
 * paymentFromBusiness pays, first checking the payment password through PasswordModel when verType
 * is 1 and going straight to pay otherwise. Both paths end in pay(), which reports success or
 * failure to the view. Responses are not unwrapped, so each callback tests the code itself.
 */
package com.calderio.yywalletcomponent.mvp.presenter;

import com.android.basiclib.entity.ErrorBean;
import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.calderio.yywalletcomponent.bean.response.PayAmountResponseBean;
import com.calderio.yywalletcomponent.bean.response.PaymentFromBusinessResponseBean;
import com.calderio.yywalletcomponent.mvp.model.PasswordModel;
import com.calderio.yywalletcomponent.mvp.view.IConfirmPayBusinessView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 确认付款: 应付金额(含优惠码), 校验支付密码后付款
 */
public class ConfirmPayBusinessPresenter extends PayBusinessPresenter {

    private final PasswordModel mPasswordModel = new PasswordModel();
    /**
     * The same view object passed to super, kept with its narrower type so the confirm-only
     * callbacks can be called; mView is still the one checked for detachment.
     */
    private final IConfirmPayBusinessView mConfirmView;

    public ConfirmPayBusinessPresenter(IConfirmPayBusinessView view) {
        super(view);
        mConfirmView = view;
    }

    public void getPayAmount(String employerId, String amount, String promoCode) {
        String token = checkTokenAndStutus();
        if (CheckUtil.isEmpty(token)) return;
        mYYPayModel.getPayAmount(employerId, amount, promoCode, token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HandleErrorVMSubscriber<PayAmountResponseBean>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(PayAmountResponseBean bean) {
                        if (mView == null) return;
                        // The code is a String here, so it is compared with "200"; calling equals
                        // on the literal also treats a null code as a failure.
                        if ("200".equals(bean.code)) {
                            mConfirmView.getPayAmountSuccess(bean.data);
                        } else {
                            mConfirmView.getPayAmountFailed(bean.message);
                        }
                    }

                    @Override
                    public void onFailedMessage(String errorMessage) {
                        if (mView != null) mConfirmView.getPayAmountFailed(errorMessage);
                    }
                });
    }

    /**
     * verType 1: the payment password is checked first, a wrong one goes to onPasswordError;
     * 2: paid with the fingerprint's security token.
     */
    public void paymentFromBusiness(String employerId, String amount, String promoCode, String password, int verType, String code) {
        String token = checkTokenAndStutus();
        if (CheckUtil.isEmpty(token)) return;
        // Any verType other than 1, for example 2 for the fingerprint token, skips the password
        // check.
        if (verType != 1) {
            pay(token, employerId, amount, promoCode, password, verType, code);
            return;
        }
        // Shown here so it covers the password check; on a correct password it stays up through
        // pay(), whose callbacks hide it.
        loadShowProgress();
        mPasswordModel.validPassword(token, password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HandleErrorVMSubscriber<ErrorBean>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(ErrorBean errorBean) {
                        if (errorBean.getCode() == 200) {
                            // The same token and arguments go on to pay(), so the password is also
                            // passed to the payment call.
                            pay(token, employerId, amount, promoCode, password, verType, code);
                        } else if (mView != null) {
                            // A wrong password goes to the confirm view's onPasswordError rather
                            // than the payment-failed callback, so the page can handle it
                            // separately.
                            mConfirmView.onPasswordError(errorBean.getMessage());
                        }
                    }

                    @Override
                    public void onFailedMessage(String errorMessage) {
                        loadHideProgress();
                        if (mView != null) mView.onPaymentFromBusinessFailed(errorMessage);
                    }
                });
    }

    /**
     * The final step shared by both verification paths; it does not show progress itself.
     */
    private void pay(String token, String employerId, String amount, String promoCode, String password, int verType, String code) {
        mYYPayModel.paymentFromBusiness(employerId, amount, promoCode, password, token, verType, code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HandleErrorVMSubscriber<PaymentFromBusinessResponseBean>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(PaymentFromBusinessResponseBean bean) {
                        loadHideProgress();
                        if (mView == null) return;
                        if ("200".equals(bean.code)) {
                            mView.onPaymentFromBusinessSuccess(bean.data);
                        } else {
                            mView.onPaymentFromBusinessFailed(bean.message);
                        }
                    }

                    @Override
                    public void onFailedMessage(String errorMessage) {
                        loadHideProgress();
                        if (mView != null) mView.onPaymentFromBusinessFailed(errorMessage);
                    }
                });
    }
}
