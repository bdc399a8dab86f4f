/*
 * Backs the UAE work-experience form. The page copies its inputs into the public string fields,
 * then calls the add, edit, detail or delete method. Each method sends one request through
 * UaeApiServiceCache and posts the answer into a LiveData the page observes. Every request carries
 * the form content type, the versioned Accept header and the token from checkTokenAndStutus, and
 * each subscription goes into mDisposables. The two date pickers share mStartTimeMilles, so the
 * end picker opens on the chosen start.
 */
package com.sollerex.app_uae.mvvm;

import android.app.Activity;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.entity.BaseBean;
import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.LoadingDialogManager;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.router.bean.UaeWorkExperienceResponseData;
import com.sollerex.app_uae.http.UaeApiServiceCache;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Adds (mType 0), edits (mType 1), loads and deletes one UAE work experience. The page copies its
 * fields in before saving; every answer closes the page's loading dialog.
 */
public class UaeAddWorkExperienceViewModel extends BasicYYPresenter {
    private static final String CONTENT_TYPE = "application/x-www-form-urlencoded";
    private static final String ACCEPT = "application/x.yyjobs-api.v17+json";

    public int mType;
    /**
     * Empty until the page sets it. The detail, edit and delete calls all send it as the record
     * id.
     */
    public String mWorkExperienceId = "";
    public String mPositionStr = "";
    public String mEmployerStr = "";
    public String mStartDateStr = "";
    public String mEndDateStr = "";

    /**
     * Receives the loaded record for an edit. On an error it stays unchanged and a toast shows the
     * message instead.
     */
    public MutableLiveData<UaeWorkExperienceResponseData> mWorkExperienceDetailLiveData = new MutableLiveData<>();
    /** The saved record, after an add or an edit. */
    public MutableLiveData<UaeWorkExperienceResponseData> mAddWorkExperienceLiveData = new MutableLiveData<>();
    /**
     * Set to true only when a delete succeeds. A failure only shows a toast.
     */
    public MutableLiveData<Boolean> mDeleteWorkExperienceLiveData = new MutableLiveData<>();

    /**
     * 0 means no start has been picked yet, and the pickers then open on their default date.
     */
    private long mStartTimeMilles = 0;

    public void getWorkExperienceDetail() {
        subscribe(UaeApiServiceCache.get().getWorkExperienceDetail(mWorkExperienceId, CONTENT_TYPE, ACCEPT, checkTokenAndStutus()),
                mWorkExperienceDetailLiveData);
    }

    /**
     * Sends the four fields without an id, so a new record is created.
     */
    public void addUaeWorkExperience() {
        subscribe(UaeApiServiceCache.get().createWorkExperience(fields(), CONTENT_TYPE, ACCEPT, checkTokenAndStutus()),
                mAddWorkExperienceLiveData);
    }

    public void editUaeWorkExperience() {
        Map<String, String> fields = fields();
        // The update form is the create form plus the id, e.g. position, company, start_date,
        // end_date and id.
        fields.put("id", mWorkExperienceId);
        subscribe(UaeApiServiceCache.get().updateWorkExperience(fields, CONTENT_TYPE, ACCEPT, checkTokenAndStutus()),
                mAddWorkExperienceLiveData);
    }

    public void deleteUaeWorkExperience() {
        // Uses transformDataWithOptional rather than the subscribe helper, since the answer holds
        // no record. Success posts true instead of data.
        UaeApiServiceCache.get().deleteWorkExperience(mWorkExperienceId, CONTENT_TYPE, ACCEPT, checkTokenAndStutus())
                .compose(RxResultCompat.transformDataWithOptional())
                .subscribe(new HandleErrorVMSubscriber<Object>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(Object o) {
                        LoadingDialogManager.get().dismissLoading();
                        mDeleteWorkExperienceLiveData.setValue(true);
                    }

                    @Override
                    public void onFailedMessage(String message) {
                        LoadingDialogManager.get().dismissLoading();
                        ToastUtils.get().makeText(CommUtils.getContext(), message);
                    }
                });
    }

    /**
     * Builds a new map on each call, so adding the id for an edit touches no other request. Empty
     * strings are sent as they are.
     */
    private Map<String, String> fields() {
        Map<String, String> fields = new HashMap<>();
        fields.put("position", mPositionStr);
        fields.put("company", mEmployerStr);
        fields.put("start_date", mStartDateStr);
        fields.put("end_date", mEndDateStr);
        return fields;
    }

    /**
     * Shared by the detail, add and edit calls. It unwraps the BaseBean, closes the loading dialog
     * on either outcome, and then either posts the data into target or toasts the error message.
     */
    private void subscribe(Observable<BaseBean<UaeWorkExperienceResponseData>> call,
                           MutableLiveData<UaeWorkExperienceResponseData> target) {
        call.compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<UaeWorkExperienceResponseData>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(UaeWorkExperienceResponseData data) {
                        LoadingDialogManager.get().dismissLoading();
                        target.setValue(data);
                    }

                    @Override
                    public void onFailedMessage(String message) {
                        LoadingDialogManager.get().dismissLoading();
                        ToastUtils.get().makeText(CommUtils.getContext(), message);
                    }
                });
    }

    /**
     * A fresh LiveData that gets the chosen start (year and month) in milliseconds; the end picker
     * then opens on it.
     */
    public LiveData<Long> showStartPickerView(Activity activity) {
        // A new LiveData on each call, so an observer only hears the pick from this opening of the
        // picker.
        MutableLiveData<Long> startTime = new MutableLiveData<>();
        TimePickerView picker = pickerBuilder(activity, (date, v) -> {
            // Stored before posting, so an end picker opened later starts on this date.
            mStartTimeMilles = date.getTime();
            startTime.setValue(mStartTimeMilles);
        }).build();
        picker.show();
        return startTime;
    }

    public LiveData<Long> showEndTimePicker(Activity activity) {
        MutableLiveData<Long> endTime = new MutableLiveData<>();
        // Leaves mStartTimeMilles untouched, so picking an end date never moves where the pickers
        // open.
        TimePickerView picker = pickerBuilder(activity, (date, v) -> endTime.setValue(date.getTime())).build();
        picker.show();
        return endTime;
    }

    private TimePickerBuilder pickerBuilder(Activity activity, com.bigkoo.pickerview.listener.OnTimeSelectListener listener) {
        // setType shows the year and month wheels only, and hides day, hour, minute and second.
        TimePickerBuilder builder = new TimePickerBuilder(activity, listener).isDialog(false)
                .setType(new boolean[]{true, true, false, false, false, false});
        // Once a start is picked, for example March 2020, both pickers open on that month instead
        // of today.
        if (mStartTimeMilles != 0) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(mStartTimeMilles);
            builder.setDate(calendar);
        }
        return builder;
    }
}
