/*
 * Drives the add/edit education form for a view: it sends add or edit requests through
 * EducationModel, loads education levels into a shared list, and shows year-month pickers for the
 * start and end dates. Request results reach the attached view through
 * addEducationSuccess/editEducationSuccess, always behind a null check on mView. Each subscription
 * hands its Disposable to mDisposables from the base class. The start picker stores its choice in
 * mStartTimeMilles, and both pickers open at that date once it is set, so picking a start date
 * first makes the end picker begin there.
 */
package com.calderio.component_fulltime.mvvm.vm;

import android.app.Activity;

import com.android.basiclib.entity.ErrorBean;
import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.calderio.component_fulltime.bean.response.EducationLevel;
import com.calderio.component_fulltime.bean.response.ResumeEducation;
import com.calderio.component_fulltime.mvvm.model.EducationModel;
import com.calderio.component_fulltime.mvvm.view.IAddEducationView;
import com.calderio.componentservice.base.BasicYYPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 新增编辑教育信息的vm
 */
public class AddEducationPresenter extends BasicYYPresenter<IAddEducationView> {
    private EducationModel mEducationModel = new EducationModel();
    /**
     * Cleared and refilled on each successful getEducationLevel response, so it holds only the
     * latest list; it stays empty until the first success and keeps old content after a failure.
     */
    public List<EducationLevel> mEducationLevels = new ArrayList<>();

    /**
     * Sent by addEducation only; editEducation reads mResumeEducation.id instead, so
     * mResumeEducation must be set before an edit.
     */
    public String mResumeId;
    public ResumeEducation mResumeEducation;
    /**
     * Passed unchanged as the level id of both add and edit requests, so the caller sets it before
     * sending either.
     */
    public String level_id;
    /**
     * Holds only the most recently built picker; each show call replaces it.
     */
    private TimePickerView mDatePicker;
    public String mParamsStartDate;
    public String mParamsEndDate;
    public int mType;
    /**
     * Zero means no start date has been chosen yet, and the pickers then keep the library's
     * default date.
     */
    private long mStartTimeMilles = 0;

    public AddEducationPresenter(IAddEducationView view) {
        super(view);
    }

    //发送新增教育信息的request给Server
    public void addEducation(Activity activity, String orgname, String major,
                             String recruit_year, String grad_year, String educationGrade,
                             String gpa) {
        // The request runs on the io scheduler and results are handled on the main thread;
        // doOnSubscribe switches on the loading state as soon as the subscription starts.
        mEducationModel
                .addEducation(checkTokenAndStutus(), mResumeId, level_id,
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
                        // A failed request marks the loading state as failed and also shows the
                        // message as a toast.
                        loadError(message);
                        ToastUtils.get().makeText(CommUtils.getContext(), message);
                    }

                    @Override
                    public void onNext(ErrorBean errorBean) {
                        // Any response that arrives ends the loading state, even one with an error
                        // code; only code 200 counts as success.
                        loadSuccess();
                        if (errorBean.getCode() == 200) {
                            if (mView != null) {
                                mView.addEducationSuccess(true);
                            }
                        } else {
                            if (mView != null) {
                                mView.addEducationSuccess(false);
                            }
                            // The failure text comes from the server's own message in the response
                            // body.
                            ToastUtils.get().showFailText(CommUtils.getContext(), errorBean.getMessage());
                        }
                    }
                });
    }

    //发送编辑教育信息的request给Server
    public void editEducation(Activity activity, String orgname, String major,
                              String recruit_year, String grad_year, String educationGrade,
                              String gpa) {
        // Same flow as addEducation, but it targets the existing record through
        // mResumeEducation.id rather than the resume id.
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
                        ToastUtils.get().makeText(CommUtils.getContext(), message);
                    }

                    @Override
                    public void onNext(ErrorBean errorBean) {
                        loadSuccess();
                        if (errorBean.getCode() == 200) {
                            if (mView != null) {
                                mView.editEducationSuccess(true);
                            }
                        } else {
                            if (mView != null) {
                                mView.editEducationSuccess(false);
                            }
                            ToastUtils.get().showFailText(CommUtils.getContext(), errorBean.getMessage());
                        }
                    }
                });
    }


    //获取学历列表
    public void getEducationLevel() {
        // The model's response passes through RxResultCompat.transformData before the subscriber,
        // whose onNext receives the List<EducationLevel> directly.
        mEducationModel.getEducationLevel(checkTokenAndStutus())
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<List<EducationLevel>>(CommUtils.getContext()) {

                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String message) {
                        // A failure only shows a toast; the loading state is not touched and
                        // mEducationLevels keeps what it held.
                        ToastUtils.get().makeText(CommUtils.getContext(), message);
                    }

                    @Override
                    public void onNext(List<EducationLevel> educationLevels) {
                        // Clearing first avoids duplicated entries when the list is fetched more
                        // than once.
                        mEducationLevels.clear();
                        mEducationLevels.addAll(educationLevels);
                    }
                });
    }

    /**
     * The selected end time is only forwarded to the view in milliseconds; it is not stored here
     * and does not affect later pickers.
     */
    public void showEndTimePicker(Activity activity){
        TimePickerBuilder timePickerBuilder = new TimePickerBuilder(activity, (date, v) -> {
            YYLogUtils.w(date.toString() + " timemilles:" + date.getTime());
            long timemilles  = date.getTime();
            if (mView != null){
                mView.showEndTimePicker(timemilles);
            }

        }).setTitleText("To").isDialog(false)
                .setType(new boolean[]{true, true, false, false, false, false});
        // When a start date exists, the end picker opens on it; for example, a start chosen as
        // March 2020 makes the end picker open at March 2020.
        if (mStartTimeMilles != 0){
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(mStartTimeMilles);
            timePickerBuilder.setDate(calendar);
        }
        mDatePicker = timePickerBuilder.build();

        mDatePicker.show();
    }
    //选择时间对象
    public void showStartPickerView(Activity activity) {
        // Only the year and month columns are enabled by setType, and the chosen time is saved in
        // mStartTimeMilles before being sent to the view.
        TimePickerBuilder timePickerBuilder = new TimePickerBuilder(activity, (date, v) -> {
            YYLogUtils.w(date.toString() + " timemilles:" + date.getTime());
            mStartTimeMilles = date.getTime();
            if (mView != null){
                mView.showStartPickerView(mStartTimeMilles);
            }

        }).isDialog(false)
                .setTitleText("From")
                .setType(new boolean[]{true, true, false, false, false, false});
        // Reopening the start picker shows the previously chosen start date instead of the
        // default.
        if (mStartTimeMilles != 0){
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(mStartTimeMilles);
            timePickerBuilder.setDate(calendar);
        }
        mDatePicker = timePickerBuilder.build();

        mDatePicker.show();
    }

}
