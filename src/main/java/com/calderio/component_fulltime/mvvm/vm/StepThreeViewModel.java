/*
 * Loads and deletes the work history entries of a resume for the third step. getWorkList fetches
 * the list for mResumeId, refills the shared mDatas list behind mAdapter and reports the outcome
 * through a new LiveData. deleteWork sends one deletion and reports the server result the same
 * way. The isShowLoading flag lets only loads before the first success show the loading state,
 * unless setShowLoading turns it back on.
 */
package com.calderio.component_fulltime.mvvm.vm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.entity.ErrorBean;
import com.android.basiclib.rx.HandleErrorSubscriber;
import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.component_fulltime.adapter.EditWorkAdapter;
import com.calderio.component_fulltime.bean.response.ResumeWork;
import com.calderio.component_fulltime.mvvm.model.WorkModel;
import com.calderio.componentservice.base.BasicYYPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class StepThreeViewModel extends BasicYYPresenter {

    private WorkModel mWorkModel = new WorkModel();

    /**
     * Passed to mAdapter at construction. getWorkList refills it in place, so the list instance
     * handed to the adapter stays the same.
     */
    public List<ResumeWork> mDatas = new ArrayList<>();

    public  EditWorkAdapter mAdapter = new EditWorkAdapter(mDatas);

    /**
     * Sent as it is with the list request, so it should be set before getWorkList is called.
     */
    public String mResumeId ;

    /**
     * 决定链式请求是否显示loading
     */
    private boolean isShowLoading = true;
    /**
     * Static setter that takes the instance to change. The success callback uses it to turn
     * loading off, and a caller can pass true to show loading on the next load again.
     */
    public static void setShowLoading(StepThreeViewModel model, boolean showLoading) {
        model.isShowLoading = showLoading;
    }

    /**
     * The request runs on the io scheduler and its result is handled on the main thread. Code 200
     * posts true; any other code posts false and shows the server message. A stream error reaches
     * no branch here, so the LiveData then gets no value.
     */
    public LiveData<Boolean> deleteWork(String workId){

        MutableLiveData<Boolean> liveData = new MutableLiveData<>();
        String xToken = checkTokenAndStutus();

        mWorkModel.deleteWork(xToken,workId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HandleErrorSubscriber<ErrorBean>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(ErrorBean errorBean) {
                        if (errorBean.getCode() == 200){
                            liveData.postValue(true);
                        }else {
                            liveData.postValue(false);
                            ToastUtils.get().showFailText(CommUtils.getContext(), errorBean.getMessage());
                        }
                    }
                });
        return liveData;
    }

    /**
     * 获取工作经历列表
     */
    public LiveData<Boolean> getWorkList(){

        MutableLiveData<Boolean> isSuccess = new MutableLiveData<>();
        String xToken = checkTokenAndStutus();

        mWorkModel.getWorkList(xToken,mResumeId).compose(RxResultCompat.<List<ResumeWork>>transformData())
                .doOnSubscribe(disposable -> {
                    // Read when the request is subscribed, not when getWorkList is called.
                    if (isShowLoading)
                    loadStartLoading();
                })
                .subscribe(new HandleErrorVMSubscriber<List<ResumeWork>>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String errorMessage) {
                        loadError(errorMessage);
                        isSuccess.postValue(false);
                        ToastUtils.get().showFailText(CommUtils.getContext(), errorMessage);
                    }

                    @Override
                    public void onNext(List<ResumeWork> resumeWorks) {
                        // Cleared before refilling, so entries do not repeat across reloads.
                        mDatas.clear();
                        mDatas.addAll(resumeWorks);
                        loadSuccess();
                        // Later loads skip the loading indicator from here on. A failure leaves
                        // the flag as it was, so a retry still shows loading.
                        setShowLoading(StepThreeViewModel.this, false);
                        isSuccess.postValue(true);
                    }
                });

        return isSuccess;
    }
}
