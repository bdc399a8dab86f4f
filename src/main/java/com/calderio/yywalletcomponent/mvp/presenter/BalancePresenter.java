/*
 * Drives the salary balance page. getBalance fetches the balance through BalanceModel and hands it
 * to the view. getPartTimeJobReportIssueAlert asks GlobalModel for a pending job-issue report and
 * publishes it through mReportIssueLiveData for the page to observe. Both calls first take the
 * token from checkTokenAndStutus and do nothing when it is empty. Each subscription is registered
 * in mDisposables, so it is tracked with the presenter's other requests.
 */
package com.calderio.yywalletcomponent.mvp.presenter;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.entity.ErrorBean;
import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.yywalletcomponent.http.SalaryCardApiServiceCache;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import com.calderio.componentservice.commBean.PartTimeJobReportIssueResponseData;
import com.calderio.componentservice.mvvm.model.GlobalModel;
import com.calderio.yywalletcomponent.bean.response.BalanceBean;
import com.calderio.yywalletcomponent.mvp.model.BalanceModel;
import com.calderio.yywalletcomponent.mvp.view.IBalanceView;

/**
 * 工资余额页: 余额和最近交易,以及工作问题上报提醒
 */
public class BalancePresenter extends BasicYYPresenter<IBalanceView> {

    /**
     * Injected through the constructor, unlike mGlobalModel, which is created here.
     */
    private final BalanceModel mBalanceModel;
    private final GlobalModel mGlobalModel = new GlobalModel();

    /**
     * Written only by a successful report-issue request; observers get the response object as it
     * arrives.
     */
    public MutableLiveData<PartTimeJobReportIssueResponseData> mReportIssueLiveData = new MutableLiveData<>();

    public BalancePresenter(IBalanceView view, BalanceModel model) {
        super(view);
        mBalanceModel = model;
    }

    /**
     * @param showLoading true on the first load; a pull-to-refresh shows its own animation
     */
    public void getBalance(boolean showLoading) {
        String token = checkTokenAndStutus();
        if (CheckUtil.isEmpty(token)) return;
        // transformData turns the BaseBean<BalanceBean> stream into plain BalanceBean values,
        // which is the type the subscriber below expects.
        mBalanceModel.getBalance(token)
                .doOnSubscribe(disposable -> {
                    // With showLoading false no progress is shown, yet loadHideProgress still runs
                    // on either result.
                    if (showLoading) loadShowProgress();
                })
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<BalanceBean>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(BalanceBean data) {
                        loadHideProgress();
                        // The view may already be detached when the response arrives, so it is
                        // checked before use.
                        if (mView != null) mView.onBalanceSuccess(data);
                    }

                    @Override
                    public void onFailedMessage(String errorMsg) {
                        loadHideProgress();
                        ToastUtils.get().makeText(CommUtils.getContext(), errorMsg);
                    }
                });
    }

    /**
     * 工作问题上报提醒,有则页面弹窗
     */
    public void getPartTimeJobReportIssueAlert() {
        String token = checkTokenAndStutus();
        if (CheckUtil.isEmpty(token)) return;
        mGlobalModel.getPartTimeJobReportIssueAlert(token)
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<PartTimeJobReportIssueResponseData>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(PartTimeJobReportIssueResponseData data) {
                        mReportIssueLiveData.setValue(data);
                    }

                    // Failures are dropped silently: there is no toast, and mReportIssueLiveData
                    // keeps whatever value it already had.
                    @Override
                    public void onFailedMessage(String errorMsg) {

                    }
                });
    }
}
