/*
 * Requests pages of saved full-time jobs within a date range and reports them to ISavedJobView.
 * Both public methods feed one request method. The refresh flag only decides which pair of view
 * callbacks, get or load, receives the success or failure. The caller keeps the paging state and
 * passes page and pageSize on every call.
 */
package com.calderio.component_fulltime.mvvm.vm;

import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.uitls.CommUtils;
import com.calderio.component_fulltime.bean.response.SavedJobListResponseBean;
import com.calderio.component_fulltime.mvvm.ISavedJobView;
import com.calderio.component_fulltime.mvvm.model.JobModel;
import com.calderio.componentservice.base.BasicYYPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 收藏的全职岗位：get 为刷新第一页，load 为加载下一页。
 */
public class SavedJobPresenter extends BasicYYPresenter<ISavedJobView> {
    private final JobModel mJobModel = new JobModel();

    public SavedJobPresenter(ISavedJobView view) {
        super(view);
    }

    public void getSaveJobList(String startDate, String endDate, int page, int pageSize) {
        request(startDate, endDate, page, pageSize, true);
    }

    public void loadSaveJobList(String startDate, String endDate, int page, int pageSize) {
        request(startDate, endDate, page, pageSize, false);
    }

    /**
     * The subscriber captures refresh, so each response goes to the callback pair of the call that
     * started it, even when requests overlap.
     */
    private void request(String startDate, String endDate, int page, int pageSize, boolean refresh) {
        mJobModel.getSaveJobList(startDate, endDate, page, pageSize, checkTokenAndStutus())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HandleErrorVMSubscriber<SavedJobListResponseBean>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String message) {
                        // Returns quietly when the view is detached.
                        if (mView == null) return;
                        if (refresh) mView.getSavedJobListFailed(message);
                        else mView.loadSavedJobListFailed(message);
                    }

                    @Override
                    public void onNext(SavedJobListResponseBean bean) {
                        if (mView == null) return;
                        // A code other than "200" is routed through onFailedMessage, so it reaches
                        // the same failure callback as a network error, carrying the server
                        // message.
                        if (!"200".equals(bean.code)) {
                            onFailedMessage(bean.message);
                            return;
                        }
                        // A null data object gives the view a null list; otherwise the view gets
                        // the list field of data.
                        if (refresh) mView.getSavedJobListSuccess(bean.data == null ? null : bean.data.list);
                        else mView.loadSavedJobListSuccess(bean.data == null ? null : bean.data.list);
                    }
                });
    }
}
