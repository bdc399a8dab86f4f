/*
 * Loads two things for the "My activity" tab: the counts of the user's part-time jobs and an alert
 * about reported issues. Both first read the token from checkTokenAndStutus and stop when it is
 * empty; the counts then post null, while the alert posts nothing. The counts go through
 * PartTimeApiServiceCache directly with fixed header strings, and the alert goes through
 * GlobalModel.
 */
package com.sollerex.component_parttime.mvvm.vm;

import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.componentservice.commBean.PartTimeJobReportIssueResponseData;
import com.calderio.componentservice.mvvm.model.GlobalModel;
import com.sollerex.component_parttime.bean.response.PartTimeMyActiveCountResponseData;
import com.sollerex.component_parttime.http.PartTimeApiServiceCache;

import io.reactivex.disposables.Disposable;

/**
 * "My activity" tab: the counts of the user's part-time jobs by state, and the report-issue alert.
 */
public class PartTimeMyActiveViewModel extends BasicYYPresenter {

    private final GlobalModel mGlobalModel = new GlobalModel();

    /**
     * null means there are no counts to show: either a tourist or a failed request, so observers
     * must handle null.
     */
    public MutableLiveData<PartTimeMyActiveCountResponseData> mActiveCountLiveData = new MutableLiveData<>();
    /**
     * Set only when the alert request succeeds; a tourist or a failure leaves it unchanged.
     */
    public MutableLiveData<PartTimeJobReportIssueResponseData> mReportIssueLiveData = new MutableLiveData<>();

    /**
     * 获取兼职工作计数(首次加载,显示加载中)
     */
    public void getPartTimeMyActiveJobCount() {
        requestActiveJobCount(true);
    }

    /**
     * 下拉刷新计数
     */
    public void refreshPartTimeMyActiveJobCount() {
        requestActiveJobCount(false);
    }

    /**
     * showLoading decides only whether the progress dialog opens; both callbacks call
     * loadHideProgress whether or not it was shown.
     */
    private void requestActiveJobCount(boolean showLoading) {
        String token = checkTokenAndStutus();
        if (CheckUtil.isEmpty(token)) {
            // Tourists have no jobs; the observer then hides the counts and ends the refresh.
            mActiveCountLiveData.setValue(null);
            return;
        }
        // Both header strings are written inline here, unlike the review requests, which keep
        // their media type in a constant.
        PartTimeApiServiceCache.get().getPartTimeMyActiveJobCount("application/x-www-form-urlencoded", "application/x.yyjobs-api.v15+json", token)
                .doOnSubscribe(disposable -> {
                    if (showLoading) loadShowProgress();
                })
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<PartTimeMyActiveCountResponseData>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(PartTimeMyActiveCountResponseData data) {
                        loadHideProgress();
                        mActiveCountLiveData.setValue(data);
                    }

                    @Override
                    public void onFailedMessage(String errorMsg) {
                        loadHideProgress();
                        YYLogUtils.e("获取兼职计数失败：" + errorMsg);
                        // A failure is logged and then reported the same way as a tourist, with
                        // null.
                        mActiveCountLiveData.setValue(null);
                    }
                });
    }

    /**
     * 获取兼职问题上报提醒,有提醒时页面弹窗
     */
    public void getPartTimeJobReportIssueAlert() {
        String token = checkTokenAndStutus();
        // Tourists get no alert request at all, and the LiveData is not touched.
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

                    @Override
                    public void onFailedMessage(String errorMsg) {
                        // A failure is only logged as a warning; nothing is posted, so the page
                        // shows no dialog.
                        YYLogUtils.w("获取问题上报提醒失败：" + errorMsg);
                    }
                });
    }
}
