/*
 * Loads the detail of one job issue report, identified by mReportId, into mDetailLiveData.
 * mReportId must be set before getIssueDetail is called. The page's loading state moves through
 * loadStartLoading, then loadSuccess or loadError.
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
import com.calderio.yywalletcomponent.bean.response.PartTimeJobIssueDetailResponseData;

/**
 * 工作问题上报详情
 */
public class IssueDetailViewModel extends BasicYYPresenter {

    /**
     * Read when the request is built and passed as the id of the detail request.
     */
    public String mReportId;
    public MutableLiveData<PartTimeJobIssueDetailResponseData> mDetailLiveData = new MutableLiveData<>();

    public void getIssueDetail() {
        String token = checkTokenAndStutus();
        // An empty token returns here, with no loading state and no LiveData update.
        if (CheckUtil.isEmpty(token)) return;
        SalaryCardApiServiceCache.get().getIssueDetail(mReportId, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v17+json", token)
                .doOnSubscribe(disposable -> loadStartLoading())
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<PartTimeJobIssueDetailResponseData>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(PartTimeJobIssueDetailResponseData data) {
                        loadSuccess();
                        mDetailLiveData.setValue(data);
                    }

                    @Override
                    public void onFailedMessage(String errorMsg) {
                        // On failure mDetailLiveData keeps its previous value; only the loading
                        // state shows the error.
                        loadError(errorMsg);
                    }
                });
    }
}
