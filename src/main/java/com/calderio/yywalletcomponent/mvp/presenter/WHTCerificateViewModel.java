/*
 * Lets the user pick a year and month, then builds the URL of the matching WHT payout report.
 * mSelectDateMilles is the shared state: showDatePicker sets it when the user confirms, and
 * obtainUrl formats it into the month query parameter together with the stored user token. It
 * starts at 0, so obtainUrl called before any pick formats timestamp 0.
 */
package com.calderio.yywalletcomponent.mvp.presenter;

import android.app.Activity;
import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.DateAndTimeUtil;
import com.android.basiclib.uitls.SPUtils;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.calderio.componentservice.YYConstants;
import com.calderio.componentservice.base.BasicYYPresenter;

import java.util.Calendar;
import java.util.Date;

public class WHTCerificateViewModel extends BasicYYPresenter {

    /**
     * Milliseconds since the epoch for the chosen month. 0 until the user confirms a date.
     */
    public long mSelectDateMilles = 0;

    public String obtainUrl() {
        // The token is read from shared preferences under "user_token_v3", falling back to an
        // empty string. The month is formatted with stampToDate24, the same call that produces the
        // text posted by showDatePicker.
        return YYConstants.API_BASE_URL + "/v17/employee/payout-report/wht?month=" + DateAndTimeUtil.stampToDate24(String.valueOf(mSelectDateMilles)) + "&token=" + SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
    }

    public LiveData<String> showDatePicker(Activity activity) {
        MutableLiveData<String> liveData = new MutableLiveData<>();
        Calendar start = Calendar.getInstance();
        // The selectable range runs from two years before now up to the current moment.
        start.add(Calendar.YEAR, -2);

        Calendar end = Calendar.getInstance();

        Calendar selectDate = Calendar.getInstance();
        // The picker opens on the last confirmed instant. With the default 0, that is the epoch.
        selectDate.setTimeInMillis(mSelectDateMilles);

        TimePickerBuilder timePickerBuilder = new TimePickerBuilder(activity, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                mSelectDateMilles = date.getTime();
                liveData.postValue(DateAndTimeUtil.stampToDate24(String.valueOf(mSelectDateMilles)));
            }
        });
        // Only the year and month columns are shown. The LiveData receives the formatted month
        // only when the user confirms.
        timePickerBuilder.setDate(selectDate).setRangDate(start, end).setType(new boolean[]{true, true, false, false, false, false}).build()
                .show();

        return liveData;
    }
}
