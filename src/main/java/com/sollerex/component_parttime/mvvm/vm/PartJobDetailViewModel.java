/*
 * Supports the detail tab of one part-time job with three independent requests.
 * getRecommentJobList asks the job model for the first ten jobs of one employer and ends the
 * page's loading state on both outcomes. saveSubscribe returns its own LiveData carrying the
 * server's answer. viewDocument reports a view and ignores the outcome. Every request's disposable
 * joins the presenter's mDisposables.
 */
package com.sollerex.component_parttime.mvvm.vm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.componentservice.commBean.JobInfo;
import com.sollerex.component_parttime.adapter.JobRecommendListAdapter;
import com.sollerex.component_parttime.bean.JobAdapterBean;
import com.sollerex.component_parttime.mvvm.model.PartTimeJobModel;
import com.sollerex.component_parttime.mvvm.model.SubscribeModel;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The detail tab of a part-time job: the employer's other open jobs ("a few more jobs", job/list
 * by employer_id), subscribing to the employer, and recording that the job's video / image /
 * document was viewed (job/view/document).
 */
public class PartJobDetailViewModel extends BasicYYPresenter {

    private final PartTimeJobModel mJobModel = new PartTimeJobModel(null);
    private final SubscribeModel mSubscribeModel = new SubscribeModel();

    public List<JobAdapterBean> mDatas = new ArrayList<>();
    /**
     * Not assigned in this class, so it stays null until something outside sets it.
     */
    public JobRecommendListAdapter mDetailAdapter;
    /**
     * The employer's open jobs; an empty list when there are none or the request failed.
     */
    public MutableLiveData<List<JobInfo.JobBean.ResultBean>> mRecommentLD = new MutableLiveData<>();

    public void getRecommentJobList(String employerId) {
        // Requests page 1 with ten jobs for a one-element employer list; no token is passed to
        // this request.
        mJobModel.getDetailJobListByRetrofit(Collections.singletonList(employerId), 1, 10)
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<JobInfo.JobBean>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(JobInfo.JobBean jobBean) {
                        // loadSuccess runs on both paths, so a failed or empty recommendation list
                        // never leaves the tab loading or in an error state.
                        loadSuccess();
                        List<JobInfo.JobBean.ResultBean> result = jobBean.getResult();
                        // A null result becomes an empty list, so observers need no null check.
                        mRecommentLD.setValue(result == null ? new ArrayList<>() : result);
                    }

                    @Override
                    public void onFailedMessage(String message) {
                        loadSuccess();
                        mRecommentLD.setValue(new ArrayList<>());
                    }
                });
    }

    /**
     * Subscribes ("1") or unsubscribes ("2"); the LiveData gets the server's answer, nothing on
     * failure (a toast tells why).
     */
    public LiveData<Boolean> saveSubscribe(String employerId, boolean isSubscribe) {
        // New per call. On success it gets the server's Boolean; on failure it is never set, so
        // the observer does not fire.
        MutableLiveData<Boolean> data = new MutableLiveData<>();
        // true maps to "1" (subscribe) and false to "2" (unsubscribe). The progress dialog opens
        // on subscribe and is hidden on both outcomes.
        mSubscribeModel.saveEmployerSubscribe(checkTokenAndStutus(), employerId, isSubscribe ? "1" : "2")
                .doOnSubscribe(d -> loadShowProgress())
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<Boolean>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(Boolean saved) {
                        loadHideProgress();
                        data.setValue(saved);
                    }

                    @Override
                    public void onFailedMessage(String msg) {
                        loadHideProgress();
                        ToastUtils.get().makeText(CommUtils.getContext(), msg);
                    }
                });
        return data;
    }

    /**
     * type "1" video, "2" image, "3" document.
     */
    public void viewDocument(String jobId, String type) {
        // Fire and forget: both callbacks are empty, so neither success nor failure is shown and
        // the page gets no result.
        mJobModel.viewDocument(checkTokenAndStutus(), jobId, type)
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<Object>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(Object data) {
                    }

                    @Override
                    public void onFailedMessage(String message) {
                    }
                });
    }
}
