/*
 * Backs a job-intention screen. It loads the job-status labels from a string array when
 * constructed, fetches resume details with or without a loading indicator, submits the chosen job
 * status, and shows a one-column option picker. Resume details go to mResumeDetailLiveData, which
 * gets null when a request fails. The outcome of the status update goes to isSetJobStatus, and
 * each picker returns its own LiveData. setResumeJobStatus sends whatever mResumeId and mJobStatus
 * hold at call time, so callers must set those first.
 */
package com.calderio.component_fulltime_new.mvvm.vm;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.calderio.component_fulltime_new.bean.response.FullJobResumeDetailData;
import com.calderio.component_fulltime_new.mvvm.model.ResumeModel;
import com.calderio.componentservice.R;
import com.calderio.componentservice.base.BasicYYPresenter;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 全职求职意向
 */
public class FullJobIntentionViewModel extends BasicYYPresenter {

    /**
     * Labels for the job-status picker, filled from the string array in the instance initializer
     * below.
     */
    public List<String> mJobStatusList = new ArrayList<>();

    //标识是否设置好期望
    public Boolean isSetExpectJob;

    //标识是否设置好求职状态
    public Boolean isSetJobStatus;

    /**
     * Index the picker preselects; the default 0 highlights the first label.
     */
    public int mSelectJobStatusPosition = 0;

    /**
     * Replaced by a new picker on each showOptionPicker call.
     */
    private OptionsPickerView<String> mOptionPickerView;

    //简历详情
    public MutableLiveData<FullJobResumeDetailData> mResumeDetailLiveData = new MutableLiveData<>();

    //简历Id
    public String mResumeId = "";
      
    //求职状态
    public String mJobStatus = "";

    private ResumeModel mModel = new ResumeModel();

    {
        // The instance initializer runs for each new instance. Clearing first keeps the list to
        // exactly one copy of the array's entries.
        String[] jobStatusArray = CommUtils.getStringArray(R.array.full_job_job_status_array);
        mJobStatusList.clear();
        for (String s : jobStatusArray) {
            mJobStatusList.add(s);
        }

    }


    /**
     * Shows loading when subscribed and ends it on both success and failure.
     */
    public void getFullJobResumeDetail(){
        if(!TextUtils.isEmpty(checkTokenAndStutus())){
            mModel.getFullJobResumeDetail(checkTokenAndStutus())
                    .doOnSubscribe(disposable -> loadStartLoading())
                    .compose(RxResultCompat.transformData())
                    .subscribe(new HandleErrorVMSubscriber<FullJobResumeDetailData>(CommUtils.getContext()) {
                        @Override
                        public void addDisposableToList(Disposable disposable) {
                            mDisposables.add(disposable);
                        }

                        @Override
                        public void onFailedMessage(String message) {
                            loadSuccess();
                            ToastUtils.get().makeText(CommUtils.getContext(),message);
                            // Posting null on failure means observers still get a callback and
                            // must handle a null detail.
                            mResumeDetailLiveData.postValue(null);
                        }

                        @Override
                        public void onNext(@NonNull FullJobResumeDetailData resumeDetailData) {
                            loadSuccess();
                            mResumeDetailLiveData.postValue(resumeDetailData);

                        }
                    });
        }
    }


    /**
     * Sends the same request as getFullJobResumeDetail, but the empty doOnSubscribe means no
     * loading indicator, so loadSuccess is never called either.
     */
    public void refreshFullJobResumeDetail(){
        if(!TextUtils.isEmpty(checkTokenAndStutus())){
            mModel.getFullJobResumeDetail(checkTokenAndStutus())
                    .doOnSubscribe(disposable -> { })
                    .compose(RxResultCompat.transformData())
                    .subscribe(new HandleErrorVMSubscriber<FullJobResumeDetailData>(CommUtils.getContext()) {
                        @Override
                        public void addDisposableToList(Disposable disposable) {
                            mDisposables.add(disposable);
                        }

                        @Override
                        public void onFailedMessage(String message) {
                            ToastUtils.get().makeText(CommUtils.getContext(),message);
                            mResumeDetailLiveData.postValue(null);
                        }

                        @Override
                        public void onNext(@NonNull FullJobResumeDetailData resumeDetailData) {
                            //刷新数据
                            mResumeDetailLiveData.postValue(resumeDetailData);

                        }
                    });
        }
    }


    /**
     * Sends the current mResumeId and mJobStatus. isSetJobStatus stays null until the response
     * arrives.
     */
    public void setResumeJobStatus(){
        if(!TextUtils.isEmpty(checkTokenAndStutus())){
            mModel.setResumeJobStatus(mResumeId,mJobStatus,checkTokenAndStutus())
                    .doOnSubscribe(disposable -> loadStartLoading())
                    .compose(RxResultCompat.transformData())
                    .subscribe(new HandleErrorVMSubscriber<Object>(CommUtils.getContext()) {
                        @Override
                        public void addDisposableToList(Disposable disposable) {
                            mDisposables.add(disposable);
                        }

                        @Override
                        public void onFailedMessage(String message) {
                            loadSuccess();
                            ToastUtils.get().makeText(CommUtils.getContext(),message);
                            // Marks the update as failed so later checks can tell it was not
                            // saved.
                            isSetJobStatus = false;
                        }

                        @Override
                        public void onNext(@NonNull Object o) {
                            // Set before loadSuccess, so the flag is already true when loading
                            // ends.
                            isSetJobStatus = true;

                            loadSuccess();
                        }
                    });
        }
    }


    /**
     *  弹出选项选择器
     * @param activity activity
     * @return 返回liveData
     */
    public LiveData<Integer> showOptionPicker(Activity activity, List<String> list){
        // A new LiveData per call means an observer only sees the choice made in this picker.
        MutableLiveData<Integer> liveData = new MutableLiveData<>();
        mOptionPickerView = new OptionsPickerBuilder(activity, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Only the first column's index is reported. For labels ["A","B","C"], picking "B"
                // posts 1.
                liveData.postValue(options1);
            }
        }).setOutSideCancelable(true)
                .setCancelText(CommUtils.getString(R.string.cancel))
                .setSubmitText(CommUtils.getString(R.string.submit))
                .build();
        // One column only; the second and third option lists are null.
        mOptionPickerView.setPicker(list,null,null);
        // Preselects the row at mSelectJobStatusPosition, so the caller should keep it within the
        // list's range.
        mOptionPickerView.setSelectOptions(mSelectJobStatusPosition);
        mOptionPickerView.show();
        return liveData;
    }
    
}
