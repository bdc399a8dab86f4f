/*
 * Plays the same role as the presenter but answers through LiveData instead of view callbacks: add
 * and edit each return a fresh LiveData that receives true for response code 200 and false
 * otherwise, and each picker returns a fresh LiveData that receives the selected time in
 * milliseconds. Because every call creates a new LiveData, callers must observe the instance that
 * call returned. Values are sent with postValue, so they reach observers on the main thread.
 * mStartTimeMilles is shared between the pickers: it is set by the start picker and used as the
 * opening date of both.
 */
package com.calderio.component_fulltime.mvvm.vm;

import android.app.Activity;
import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.entity.ErrorBean;
import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.calderio.component_fulltime.bean.response.EducationLevel;
import com.calderio.component_fulltime.bean.response.ResumeEducation;
import com.calderio.component_fulltime.mvvm.model.EducationModel;
import com.calderio.componentservice.base.BasicYYPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 新增编辑教育信息的vm
 */
public class AddEducationViewModel extends BasicYYPresenter {
    private EducationModel mEducationModel = new EducationModel();
    /**
     * Refilled on each successful getEducationLevel call and empty before the first one.
     */
    public List<EducationLevel> mEducationLevels = new ArrayList<>();

    public String mResumeId;
    public ResumeEducation mResumeEducation;
    public String level_id;
    private TimePickerView mDatePicker;
    public String mParamsStartDate;
    public String mParamsEndDate;
    public int mType;
    /**
     * Zero means no start date chosen; both pickers then open at the library's default date.
     */
    private long mStartTimeMilles = 0;

    //发送新增教育信息的request给Server
    public LiveData<Boolean> addEducation(String orgname, String major,
                                          String recruit_year, String grad_year, String educationGrade,
                                          String gpa) {
        // Created per call and returned at once, before the request finishes; on a failed request
        // nothing is posted, so observers receive no value.
        MutableLiveData<Boolean> liveData = new MutableLiveData<>();
                // The subscribeOn(io) nearest the source still runs the request on io, while the
                // later subscribeOn(main thread) makes the doOnSubscribe callback, and so
                // loadStartLoading, run on the main thread.
                mEducationModel
                .addEducation(checkTokenAndStutus(), mResumeId, level_id,
                        orgname, major, recruit_year, grad_year, educationGrade, gpa)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable1 -> loadStartLoading())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HandleErrorVMSubscriber<ErrorBean>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String message) {
                        // A failure only sets the error state; unlike the success path there is no
                        // toast and no value for the returned LiveData.
                        loadError(message);
                    }

                    @Override
                    public void onNext(ErrorBean errorBean) {
                        // Any response that arrives ends loading; code 200 posts true with a
                        // success toast, and any other code posts false and shows the server's
                        // message.
                        loadSuccess();
                        if (errorBean.getCode() == 200) {
                            liveData.postValue(true);
                            ToastUtils.get().showSuccessText(CommUtils.getContext(),"Successful");
                               
                        } else {
                            liveData.postValue(false);
                            ToastUtils.get().showFailText(CommUtils.getContext(), errorBean.getMessage());
                        }
                    }
                });
        return liveData;
    }

    //发送编辑教育信息的request给Server
    public LiveData<Boolean> editEducation(String orgname, String major,
                                           String recruit_year, String grad_year, String educationGrade,
                                           String gpa) {
        MutableLiveData<Boolean> liveData = new MutableLiveData<>();
        // Edits the existing record through mResumeEducation.id, so it must not be null; here
        // doOnSubscribe sits after observeOn, so loadStartLoading runs on whichever thread calls
        // editEducation.
        mEducationModel
                .editEducation(checkTokenAndStutus(), mResumeEducation.id, level_id,
                        orgname, major, recruit_year, grad_year, educationGrade, gpa)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable1 -> loadStartLoading())
                .subscribe(new HandleErrorVMSubscriber<ErrorBean>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String message) {
                        loadError(message);
                    }

                    @Override
                    public void onNext(ErrorBean errorBean) {
                        // The result is handled the same way as in addEducation, posting true only
                        // for code 200.
                        loadSuccess();
                        if (errorBean.getCode() == 200) {
                            liveData.postValue(true);
                            ToastUtils.get().showSuccessText(CommUtils.getContext(),"Successful");
                        } else {
                            liveData.postValue(false);
                            ToastUtils.get().showFailText(CommUtils.getContext(), errorBean.getMessage());
                        }
                    }
                });
        return liveData;
    }


    //获取学历列表
    public void getEducationLevel() {
        // transformData turns the model's response into the List<EducationLevel> that onNext
        // receives.
        mEducationModel.getEducationLevel(checkTokenAndStutus())
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<List<EducationLevel>>(CommUtils.getContext()) {

                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String message) {
                        // On failure the previous list is kept and only a toast is shown.
                        ToastUtils.get().makeText(CommUtils.getContext(), message);
                    }

                    @Override
                    public void onNext(List<EducationLevel> educationLevels) {
                        // Clearing before addAll keeps repeated fetches from piling up duplicates.
                        mEducationLevels.clear();
                        mEducationLevels.addAll(educationLevels);
                    }
                });
    }

    /**
     * The picked end time is only posted to the returned LiveData; it is not stored and does not
     * change later pickers.
     */
    public LiveData<Long> showEndTimePicker(Activity activity){
        MutableLiveData<Long> endTime = new MutableLiveData<>();
        TimePickerBuilder timePickerBuilder = new TimePickerBuilder(activity, (date, v) -> {
            YYLogUtils.w(date.toString() + " timemilles:" + date.getTime());
            long endMilles  = date.getTime();

            endTime.postValue(endMilles);
        }).isDialog(false)
                .setType(new boolean[]{true, true, false, false, false, false});
        // Once a start date is chosen, the end picker opens on it; for example, a start in June
        // 2018 makes the end picker open at June 2018.
        if (mStartTimeMilles != 0){
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(mStartTimeMilles);
            timePickerBuilder.setDate(calendar);
        }
        mDatePicker = timePickerBuilder.build();

        mDatePicker.show();

        return endTime;
    }
    //选择时间对象
    public LiveData<Long> showStartPickerView(Activity activity) {
        MutableLiveData<Long> startTime = new MutableLiveData<>();
        // Only the year and month columns are enabled; the chosen time is stored in
        // mStartTimeMilles first, so later pickers open at it, and then posted.
        TimePickerBuilder timePickerBuilder = new TimePickerBuilder(activity, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                YYLogUtils.w(date.toString() + " timemilles:" + date.getTime());
                mStartTimeMilles = date.getTime();

                startTime.postValue(mStartTimeMilles);
            }
        }).isDialog(false)
                .setType(new boolean[]{true, true, false, false, false, false});
        // Reopening the start picker shows the start date picked earlier.
        if (mStartTimeMilles != 0){
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(mStartTimeMilles);
            timePickerBuilder.setDate(calendar);
        }
        mDatePicker = timePickerBuilder.build();

        mDatePicker.show();

        // Returned while the picker is still open; the value arrives only when the user confirms a
        // date.
        return startTime;
    }

}
