/*
 * Backs paying a merchant by scanning its code: it resolves the scanned code, redeems a promotion
 * code against the merchant, and loads the merchant's usable promotions. scanFromBusiness answers
 * through the attached view. The other two methods return a fresh LiveData on each call for the
 * caller to observe. The scan and redeem requests run on the io scheduler and deliver on the main
 * thread. Each checks the response's code field for "200" itself and treats any other code as a
 * failure carrying the server's message.
 */
package com.calderio.yywalletcomponent.mvp.presenter;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.componentservice.commBean.YYPayPromotionInfo;
import com.calderio.yywalletcomponent.bean.response.RedeemPromotionCodeResponseBean;
import com.calderio.yywalletcomponent.bean.response.RedeemPromotionCodeResponseData;
import com.calderio.yywalletcomponent.bean.response.ScanFromBusinessResponseBean;
import com.calderio.yywalletcomponent.mvp.model.YYPayModel;
import com.calderio.yywalletcomponent.mvp.view.IPayBusinessView;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 扫码付款: 商户信息、商户优惠券和优惠码
 */
public class PayBusinessPresenter extends BasicYYPresenter<IPayBusinessView> {

    /**
     * Source of all three requests below.
     */
    protected final YYPayModel mYYPayModel = new YYPayModel();
    /** 商户可用优惠券 */
    public List<YYPayPromotionInfo> mEmployerAvailableProList = new ArrayList<>();

    public PayBusinessPresenter(IPayBusinessView view) {
        super(view);
    }

    /**
     * 扫描商户码: the merchant and the payer's balance.
     */
    public void scanFromBusiness(String result) {
        String token = checkTokenAndStutus();
        // With an empty token the view gets no callback at all, neither success nor failure.
        if (CheckUtil.isEmpty(token)) return;
        mYYPayModel.scanFromBusiness(result, token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> loadShowProgress())
                .subscribe(new HandleErrorVMSubscriber<ScanFromBusinessResponseBean>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(ScanFromBusinessResponseBean bean) {
                        loadHideProgress();
                        // The view may have detached by the time the answer arrives; the result is
                        // then dropped.
                        if (mView == null) return;
                        // A delivered response can still be a failure. Only code "200" counts as
                        // success; any other code, including null, goes to
                        // onScanFromBusinessFailed with the server's message.
                        if ("200".equals(bean.code)) {
                            mView.onScanFromBusinessSuccess(bean.data);
                        } else {
                            mView.onScanFromBusinessFailed(bean.message);
                        }
                    }

                    @Override
                    public void onFailedMessage(String errorMessage) {
                        loadHideProgress();
                        if (mView != null) mView.onScanFromBusinessFailed(errorMessage);
                    }
                });
    }

    /**
     * The redeemed code; the LiveData gets a value only when the code is valid (else a toast).
     */
    public LiveData<RedeemPromotionCodeResponseData> redeemPromotionCode(String employerId, String code) {
        // A new LiveData is created on each call and returned at once, then filled later, so each
        // caller observes only its own redemption.
        MutableLiveData<RedeemPromotionCodeResponseData> liveData = new MutableLiveData<>();
        String token = checkTokenAndStutus();
        // With an empty token the returned LiveData never gets a value.
        if (CheckUtil.isEmpty(token)) return liveData;
        mYYPayModel.redeemPromotionCode(employerId, code, token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HandleErrorVMSubscriber<RedeemPromotionCodeResponseBean>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(RedeemPromotionCodeResponseBean bean) {
                        // Success needs both code "200" and non-null data. For example, code "200"
                        // with null data still ends in a toast of bean.message, and the LiveData
                        // stays empty.
                        if ("200".equals(bean.code) && bean.data != null) {
                            liveData.setValue(bean.data);
                        } else {
                            ToastUtils.get().makeText(CommUtils.getContext(), bean.message);
                        }
                    }

                    @Override
                    public void onFailedMessage(String errorMessage) {
                        ToastUtils.get().makeText(CommUtils.getContext(), errorMessage);
                    }
                });
        return liveData;
    }

    /**
     * Loads the merchant's usable promotions into mEmployerAvailableProList; the LiveData tells when it is done.
     */
    public LiveData<Boolean> getAvailableProList(String employerId) {
        // Carries completion only: true after the list is replaced, false after a failure. The
        // promotions themselves are read from mEmployerAvailableProList.
        MutableLiveData<Boolean> liveData = new MutableLiveData<>();
        String token = checkTokenAndStutus();
        if (CheckUtil.isEmpty(token)) return liveData;
        mYYPayModel.getEmployerProList(token, employerId)
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<List<YYPayPromotionInfo>>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(List<YYPayPromotionInfo> list) {
                        mEmployerAvailableProList.clear();
                        // A null list leaves mEmployerAvailableProList empty instead of failing.
                        if (list != null) mEmployerAvailableProList.addAll(list);
                        liveData.setValue(true);
                    }

                    @Override
                    public void onFailedMessage(String errorMessage) {
                        // A failure also empties the list, so promotions from an earlier merchant
                        // are not offered.
                        mEmployerAvailableProList.clear();
                        liveData.setValue(false);
                    }
                });
        return liveData;
    }
}
