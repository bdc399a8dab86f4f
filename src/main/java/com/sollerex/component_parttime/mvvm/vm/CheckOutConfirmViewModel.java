/*
 * Holds the shift id and the chosen times as public strings that the screen sets, and builds each
 * request's form from them in hours(). getCheckOutIndex loads the shift and seeds mBreakTimeStr
 * from the server's break when one is given. getEstimatedSalary and sendToClient then post the
 * same four fields, so the estimate and the submitted hours come from the same current values.
 * pickViewPopup is independent of the requests: it only returns the picked time, for the screen to
 * store in mStartTimeStr or mEndTimeStr. Each request toasts and posts null or false to its
 * LiveData on failure, and none of them shows a progress indicator.
 */
package com.sollerex.component_parttime.mvvm.vm;

import android.app.Activity;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.sollerex.component_parttime.bean.response.CheckOutConfirmResponseData;
import com.sollerex.component_parttime.bean.response.JobSalaryResponseData;
import com.sollerex.component_parttime.http.PartTimeApiServiceCache;

import io.reactivex.disposables.Disposable;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Checking out of a shift: the shift's times (attendance/check-out), the pay estimated for the
 * chosen start/end and break (attendance/check-out/salary), and sending the hours to the client
 * (POST attendance/check-out). mStartTimeStr / mEndTimeStr hold milliseconds, mBreakTimeStr
 * minutes; the server gets seconds.
 */
public class CheckOutConfirmViewModel extends BasicYYPresenter {

    /**
     * Header values passed to each of the three requests.
     */
    private static final String CONTENT_TYPE = "application/x-www-form-urlencoded";
    private static final String ACCEPT = "application/x.yyjobs-api.v16+json";

    public String mSid;
    public String mStartTimeStr = "";
    public String mEndTimeStr = "";
    /**
     * Stays "0" until the server or the screen sets a break; it is sent without conversion.
     */
    public String mBreakTimeStr = "0";

    public MutableLiveData<CheckOutConfirmResponseData> mCheckOutConfirmLiveData = new MutableLiveData<>();
    public MutableLiveData<JobSalaryResponseData> mJobSalaryLiveData = new MutableLiveData<>();
    public MutableLiveData<Boolean> mSendToClientLiveData = new MutableLiveData<>();

    /**
     * A date and time picker opened on the given time (milliseconds, or now when empty); the
     * LiveData gets the chosen time in milliseconds.
     */
    public LiveData<String> pickViewPopup(Activity activity, String currentMillis) {
        // A fresh LiveData for each popup, so each picker reports only to its own observer.
        MutableLiveData<String> picked = new MutableLiveData<>();
        Calendar calendar = Calendar.getInstance();
        // An empty value keeps the calendar at the current time; a non-numeric value makes
        // parseLong throw NumberFormatException.
        if (!CheckUtil.isEmpty(currentMillis)) {
            calendar.setTimeInMillis(Long.parseLong(currentMillis));
        }
        new TimePickerBuilder(activity, (date, v) -> picked.setValue(String.valueOf(date.getTime())))
                .setDate(calendar)
                .setType(new boolean[]{true, true, true, true, true, false})
                .build()
                .show();
        return picked;
    }

    public void getCheckOutIndex() {
        PartTimeApiServiceCache.get().getCheckOutIndex(mSid, CONTENT_TYPE, ACCEPT, checkTokenAndStutus())
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<CheckOutConfirmResponseData>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(CheckOutConfirmResponseData data) {
                        // An empty break from the server leaves the current value, "0" by default,
                        // in place.
                        if (!CheckUtil.isEmpty(data.break_time)) {
                            mBreakTimeStr = data.break_time;
                        }
                        mCheckOutConfirmLiveData.setValue(data);
                    }

                    @Override
                    public void onFailedMessage(String errorMsg) {
                        ToastUtils.get().makeText(CommUtils.getContext(), errorMsg);
                        // Null tells observers that the load failed.
                        mCheckOutConfirmLiveData.setValue(null);
                    }
                });
    }

    public void getEstimatedSalary() {
        // hours() is built at call time, so the estimate uses whatever start, end and break are
        // set right now.
        PartTimeApiServiceCache.get().getCheckOutSalary(hours(), CONTENT_TYPE, ACCEPT, checkTokenAndStutus())
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<JobSalaryResponseData>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(JobSalaryResponseData data) {
                        mJobSalaryLiveData.setValue(data);
                    }

                    @Override
                    public void onFailedMessage(String errorMsg) {
                        ToastUtils.get().makeText(CommUtils.getContext(), errorMsg);
                        mJobSalaryLiveData.setValue(null);
                    }
                });
    }

    public void sendToClient() {
        PartTimeApiServiceCache.get().sendCheckOutToClient(hours(), CONTENT_TYPE, ACCEPT, checkTokenAndStutus())
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<Object>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(Object data) {
                        mSendToClientLiveData.setValue(true);
                    }

                    @Override
                    public void onFailedMessage(String errorMsg) {
                        ToastUtils.get().makeText(CommUtils.getContext(), errorMsg);
                        mSendToClientLiveData.setValue(false);
                    }
                });
    }

    private Map<String, String> hours() {
        Map<String, String> params = new HashMap<>();
        // A null mSid is sent as an empty string.
        params.put("s_id", mSid == null ? "" : mSid);
        // For example, mStartTimeStr "90500" is sent as "90"; empty times are sent as empty
        // strings.
        params.put("start_time", seconds(mStartTimeStr));
        params.put("end_time", seconds(mEndTimeStr));
        params.put("break_time", mBreakTimeStr);
        return params;
    }

    private static String seconds(String millis) {
        // Integer division drops the remainder rather than rounding, so 1999 ms gives "1".
        return CheckUtil.isEmpty(millis) ? "" : String.valueOf(Long.parseLong(millis) / 1000);
    }
}
