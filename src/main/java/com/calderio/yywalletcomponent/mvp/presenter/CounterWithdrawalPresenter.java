/*
 * Presenter for the counter withdrawal screen. It checks the payment password through a
 * PasswordModel it creates itself, and submits the withdrawal through the model passed in,
 * reporting each outcome to the view. Both actions first fetch the token with checkTokenAndStutus
 * and stop without a callback when it is empty. Each subscription is registered in the inherited
 * mDisposables list.
 */
package com.calderio.yywalletcomponent.mvp.presenter;

import com.android.basiclib.entity.ErrorBean;
import com.android.basiclib.rx.LoadingSubcriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.DateAndTimeUtil;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.yywalletcomponent.bean.response.CounterWithdrawBean;
import com.calderio.yywalletcomponent.mvp.model.CounterWithdrawalModel;
import com.calderio.yywalletcomponent.mvp.model.PasswordModel;
import com.calderio.yywalletcomponent.mvp.view.ICounterWithdrawalView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class CounterWithdrawalPresenter extends BasicYYPresenter<ICounterWithdrawalView> {
    private CounterWithdrawalModel mWithdrawalModel;
    private final PasswordModel mPasswordModel;


    public CounterWithdrawalPresenter(ICounterWithdrawalView view, CounterWithdrawalModel model) {
        super(view);
        mWithdrawalModel = model;
        mPasswordModel = new PasswordModel();
    }

    public void validPassword(String password) {
        String token = checkTokenAndStutus();
        if (CheckUtil.isEmpty(token)) return;

        // The request runs on the io scheduler and results are delivered on the main thread, where
        // the view callbacks are invoked.
        mPasswordModel.validPassword(token, password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingSubcriber<ErrorBean>(mActivity, false) {
                    @Override
                    public void addDisposableToList(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(ErrorBean errorBean) {
                        // Only a response code of exactly 200 counts as success; any other code
                        // passes the server message to onValidPasswordFailed. mView is checked for
                        // null before either callback.
                        if (errorBean.getCode() == 200) {//success
                            if (mView != null) {
                                mView.onValidPasswordSuccess();
                            }
                        } else {
                            if (mView != null) {
                                mView.onValidPasswordFailed(errorBean.getMessage());
                            }
                        }
                    }
                });
    }

    public void withdrawal(String amount, String queueId, long date, int times, String trackFrom) {
        String token = checkTokenAndStutus();
        if (CheckUtil.isEmpty(token)) return;

        // An empty queueId or a zero timestamp stops the request with a toast before any network
        // call is made.
        if (CheckUtil.isEmpty(queueId) || date == 0) {
            ToastUtils.get().makeText(mActivity, "Input error please re-enter.");
            return;
        }

        // The millisecond timestamp is turned into text and formatted by stampToDate2 before being
        // sent as the date field.
        String mDate = DateAndTimeUtil.stampToDate2(date + "");
        mWithdrawalModel.counterwithdraw(token, amount, queueId, mDate, times, trackFrom).compose(RxResultCompat.transformData())
                .subscribe(new LoadingSubcriber<CounterWithdrawBean>(mActivity, false) {
                    @Override
                    public void addDisposableToList(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(CounterWithdrawBean counterWithdrawBean) {
                        // Only the queue number from the response reaches the view.
                        mView.onApplySuccess(counterWithdrawBean.getQueue_num());
                    }
                });

    }
}
