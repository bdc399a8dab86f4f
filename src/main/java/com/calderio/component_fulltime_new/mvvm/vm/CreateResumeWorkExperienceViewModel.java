/*
 * Holds the form state for resume work experience and sends it to the server. addWorkExperience
 * posts the whole mWorkExperienceList for mResumeId, while editJobExperience and deleteExpectJob
 * act on the single entry keyed by mWorkExperienceId. Callers fill the public fields before
 * calling, and each request returns a fresh LiveData<Boolean> and starts loading on subscribe.
 * showDatePicker is separate from the requests: it preselects a month parsed from a period string,
 * opens a year-and-month picker and hands back the confirmed date as formatted text.
 */
package com.calderio.component_fulltime_new.mvvm.vm;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.DateAndTimeUtil;
import com.android.basiclib.uitls.ToastUtils;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.calderio.component_fulltime_new.R;
import com.calderio.component_fulltime_new.bean.FullJobWorkExperienceBean;
import com.calderio.component_fulltime_new.mvvm.model.ResumeModel;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.componentservice.font_text_view.TypefaceUtil;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CreateResumeWorkExperienceViewModel extends BasicYYPresenter {
    private final ResumeModel mModel = new ResumeModel();
    public String mResumeId = "";
    public String mCompanyNameStr = "";
    public String mIndustryId = "";
    public String mJobRoleId = "";
    public String mJobDescriptionStr = "";
    public String mWorkExperienceId = "";
    /**
     * Sent unchanged by editJobExperience; nothing here checks that the start comes before the
     * end.
     */
    public String mFormattedPeriodStart = "";
    public String mFormattedPeriodEnd = "";
    /**
     * Sent whole by addWorkExperience, whereas editJobExperience uses the single-entry string
     * fields instead.
     */
    public List<FullJobWorkExperienceBean> mWorkExperienceList = new ArrayList<>();

    public boolean hasEducationExperience = false;
    public boolean hasExpectedJob = false;


    /**
     * Adds every entry in mWorkExperienceList to the resume in mResumeId. On failure the server's
     * message is toasted and the LiveData gets false.
     */
    public LiveData<Boolean> addWorkExperience() {
        MutableLiveData<Boolean> liveData = new MutableLiveData<>();
        mModel
                .addWorkExperience(mResumeId, mWorkExperienceList, checkTokenAndStutus())
                .doOnSubscribe(disposable -> loadStartLoading())
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<Object>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String msg) {
                        loadSuccess();
                        ToastUtils.get().makeText(CommUtils.getContext(), msg);
                        liveData.setValue(false);
                    }

                    @Override
                    public void onNext(@NonNull Object o) {
                        loadSuccess();
                        liveData.setValue(true);
                    }
                });
        return liveData;
    }

    /**
     * Removes the entry whose key is mWorkExperienceId; if that was never set, the empty default
     * is sent.
     */
    public LiveData<Boolean> deleteExpectJob() {
        MutableLiveData<Boolean> liveData = new MutableLiveData<>();
        mModel
                .deleteJobExperience(checkTokenAndStutus(), mWorkExperienceId)
                .doOnSubscribe(disposable -> loadStartLoading())
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<Object>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String msg) {
                        loadError(msg);
                        ToastUtils.get().makeText(CommUtils.getContext(), msg);
                        liveData.setValue(false);
                    }

                    @Override
                    public void onNext(@NonNull Object o) {
                        loadSuccess();
                        liveData.setValue(true);
                    }
                });
        return liveData;
    }

    /**
     * Sends the single-entry fields in the order the model's editJobExperience takes them, keyed
     * by mWorkExperienceId. Any field still unset goes out as an empty string.
     */
    public LiveData<Boolean> editJobExperience() {
        MutableLiveData<Boolean> liveData = new MutableLiveData<>();
        mModel
                .editJobExperience(mWorkExperienceId,mCompanyNameStr,mIndustryId,mFormattedPeriodStart,mFormattedPeriodEnd,mJobRoleId,mJobDescriptionStr, checkTokenAndStutus())
                .doOnSubscribe(disposable -> loadStartLoading())
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<Object>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String msg) {
                        loadError(msg);
                        ToastUtils.get().makeText(CommUtils.getContext(), msg);
                        liveData.setValue(false);
                    }

                    @Override
                    public void onNext(@NonNull Object o) {
                        loadSuccess();
                        liveData.setValue(true);
                    }
                });
        return liveData;
    }

    /**
     * Rebuilt on every showDatePicker call. The button listeners read this field, so they act on
     * the newest picker.
     */
    private TimePickerView mTimePickerView;
    /**
     * The returned LiveData gets a value only when the user confirms; cancelling leaves it empty.
     * mTemp becomes the picker's title.
     */
    public LiveData<String> showDatePicker(
            Activity activity,
            String formattedPeriod,
            String mTemp
    ) {
        MutableLiveData<String> liveData = new MutableLiveData<>();
        Calendar currentDate = Calendar.getInstance();

        Calendar defaultDate = Calendar.getInstance();
        String mCurrentSelect = formattedPeriod;
        // formattedPeriod must start with a numeric year and month split by "-". For example,
        // "2021-03" gives year 2021 and month index 2, because Calendar months count from 0. An
        // empty string skips parsing and uses the current year and month.
        String[] mItems = mCurrentSelect.split("-");
        int mYear = (mCurrentSelect.isEmpty()) ? defaultDate.get(Calendar.YEAR) : Integer.parseInt(mItems[0]);
        int mMonth = (mCurrentSelect.isEmpty()) ? defaultDate.get(Calendar.MONTH) : Integer.parseInt(mItems[1]) - 1;
        // The day is fixed at 1, since only year and month are shown.
        defaultDate.set(mYear, mMonth, 1);

        mTimePickerView = new TimePickerBuilder(activity, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View view) {//选中事件回调
                // The picked time is cut from milliseconds to whole seconds, passed as text to
                // stampToDate9, and its result is posted.
                String timeStamp = String.valueOf(date.getTime() / 1000);
                liveData.postValue(DateAndTimeUtil.stampToDate9(timeStamp));
            }
        })
                .setLayoutRes(R.layout.layout_custom_full_job_picker_date, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        TextView btnSubmit = (TextView) v.findViewById(R.id.btnSubmit);
                        TextView tvTitle = (TextView) v.findViewById(R.id.tvTitle);
                        TextView btnCancel = (TextView) v.findViewById(R.id.btnCancel);
                        tvTitle.setTypeface(TypefaceUtil.getSFFlower(CommUtils.getContext()));
                        btnSubmit.setTypeface(TypefaceUtil.getSFFlower(CommUtils.getContext()));
                        btnCancel.setTypeface(TypefaceUtil.getSFFlower(CommUtils.getContext()));
                        tvTitle.setText(mTemp);
                        btnSubmit.setOnClickListener(view -> {
                            // returnData delivers the wheels' current value to onTimeSelect above,
                            // and dismiss then closes the dialog.
                            mTimePickerView.returnData();
                            mTimePickerView.dismiss();
                        });
                        btnCancel.setOnClickListener(view -> mTimePickerView.dismiss());
                    }
                })
                .setDate(defaultDate)
                .setRangDate(null, currentDate)
                .setType(new boolean[]{true, true, false, false, false, false})
                .build();
        mTimePickerView.show();
        return liveData;
    }
}
