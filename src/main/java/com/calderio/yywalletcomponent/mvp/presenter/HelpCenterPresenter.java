/*
 * Submits a help-center report for one job and returns the outcome to IHelpCenterView. The token
 * is checked first, and the request runs on an io thread with main-thread callbacks. Success is
 * judged here from the reply's "200" code and non-null data. Unlike the other presenters here, it
 * checks mView for null before each callback, so a detached view simply misses the result.
 */
package com.calderio.yywalletcomponent.mvp.presenter;

import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.yywalletcomponent.bean.response.HelpCenterResponseBean;
import com.calderio.yywalletcomponent.http.SalaryCardApiServiceCache;
import com.calderio.yywalletcomponent.mvp.view.IHelpCenterView;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 兼职帮助中心: reports an issue with a job's pay (the job transaction id, its salary and the reason).
 */
public class HelpCenterPresenter extends BasicYYPresenter<IHelpCenterView> {

    public HelpCenterPresenter(IHelpCenterView view) {
        super(view);
    }

    public void submit(String id, String salaryAmount, String reason) {
        String token = checkTokenAndStutus();
        if (CheckUtil.isEmpty(token)) return;
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        // A null salary is sent as an empty string, so the report_salary key is always present; id
        // and reason are sent as given.
        params.put("report_salary", salaryAmount == null ? "" : salaryAmount);
        params.put("desc", reason);
        SalaryCardApiServiceCache.get().submitHelpCenter(params, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v13+json", token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> loadShowProgress())
                .subscribe(new HandleErrorVMSubscriber<HelpCenterResponseBean>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(HelpCenterResponseBean bean) {
                        // Progress is hidden before the null-view check, so it closes even when no
                        // view is left to inform.
                        loadHideProgress();
                        if (mView == null) return;
                        // For example, code "200" with null data counts as a failure and sends
                        // bean.message to onSubmitFailed.
                        if ("200".equals(bean.code) && bean.data != null) {
                            mView.onSubmitSuccess(bean.data);
                        } else {
                            mView.onSubmitFailed(bean.message);
                        }
                    }

                    @Override
                    public void onFailedMessage(String errorMessage) {
                        loadHideProgress();
                        if (mView != null) mView.onSubmitFailed(errorMessage);
                    }
                });
    }
}
