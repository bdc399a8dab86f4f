/*
 * Shows a centered popup with a start field and an end field, which the user fills through a
 * bottom-sheet picker, and reports both choices as epoch milliseconds. The type given at
 * construction picks the mode: 0 shows year, month and day, and any other value shows hour and
 * minute, each with its own display formatter. Both pickers write into two shared Calendar fields.
 * The start picker can clear the end choice when the end day falls before the new start day.
 * Confirm hands the calendars' millis to the callback, reset calls the callback's reset hook, and
 * both then dismiss.
 */
package com.calderio.componentservice.widget.popup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.DateAndTimeUtil;
import com.android.basiclib.uitls.ToastUtils;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.calderio.componentservice.R;
import com.lxj.xpopup.core.CenterPopupView;

import java.util.Calendar;
import java.util.Date;

@SuppressLint("ViewConstructor")
public class StartEndDateTimePopup extends CenterPopupView {
    /**
     * Presets from the caller. A zero in either one means there is no preset, so both fields show
     * placeholder text.
     */
    private long mStartTimeMilles, mEndTimeMilles;
    /**
     * The working selection starts at the current moment. Each picker opens on its calendar, and
     * confirm reads the millis from these calendars, not from the labels.
     */
    private Calendar mSeletedStartCalendar = Calendar.getInstance();
    private Calendar mSeletedEndCalendar = Calendar.getInstance();
    private TextView tv_start_time, tv_end_time;
    /**
     * 0 selects date mode and any other value selects time mode. onCreate and both pickers check
     * it.
     */
    private int mType;
    private Activity mActivity;
    private OnDateTimeCallback mCallback;

    /**
     * Receives either the confirmed start and end in epoch milliseconds, or a notice that the
     * reset button was pressed.
     */
    public interface OnDateTimeCallback {
        void onDateTimePicked(long startTimeMilles, long endTimeMilles);

        void onResetClick();
    }

    public StartEndDateTimePopup(@NonNull Activity context, long startTimeMilles, long endTimeMilles, int type, OnDateTimeCallback callback) {
        super(context);
        mActivity = context;
        mType = type;
        mCallback = callback;
        mStartTimeMilles = startTimeMilles;
        mEndTimeMilles = endTimeMilles;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.popup_start_end_time_picker;
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onCreate() {
        super.onCreate();
        View iv_title_delete = findViewById(R.id.iv_title_delete);
        tv_start_time = (TextView) findViewById(R.id.button_start_time);
        tv_end_time = (TextView) findViewById(R.id.button_end_time);
        TextView btnYes = (TextView) findViewById(R.id.btn_y);
        TextView btnNo = (TextView) findViewById(R.id.btn_n);
        // Both branches fill the fields the same way and differ only in the formatter. The
        // calendars are seeded only when both presets are nonzero; otherwise they keep the current
        // time.
        if (mType == 0) {
            if (mStartTimeMilles != 0 && mEndTimeMilles != 0) {
                tv_start_time.setText(DateAndTimeUtil.stampToDate2(mStartTimeMilles + ""));
                tv_end_time.setText(DateAndTimeUtil.stampToDate2(mEndTimeMilles + ""));
                mSeletedStartCalendar.setTimeInMillis(mStartTimeMilles);
                mSeletedEndCalendar.setTimeInMillis(mEndTimeMilles);
            } else {
                tv_start_time.setText(CommUtils.getString(R.string.start_date));
                tv_end_time.setText(CommUtils.getString(R.string.end_date));
            }
        } else {
            if (mStartTimeMilles != 0 && mEndTimeMilles != 0) {
                tv_start_time.setText(DateAndTimeUtil.stampToDate10(mStartTimeMilles + ""));
                tv_end_time.setText(DateAndTimeUtil.stampToDate10(mEndTimeMilles + ""));
                mSeletedStartCalendar.setTimeInMillis(mStartTimeMilles);
                mSeletedEndCalendar.setTimeInMillis(mEndTimeMilles);
            } else {
                tv_start_time.setText(CommUtils.getString(R.string.start_date));
                tv_end_time.setText(CommUtils.getString(R.string.end_date));
            }
        }

        iv_title_delete.setOnClickListener(v -> {
            StartEndDateTimePopup.this.dismiss();
        });
        tv_start_time.setOnClickListener(v -> {
            showStartDataPicker();
        });
        tv_end_time.setOnClickListener(v -> {
            showEndDataPicker();
        });
        btnYes.setOnClickListener(v -> {
            // A field counts as unpicked while its text starts with this prefix. The start picker
            // can put the end placeholder back, so an end that was cleared also blocks confirm
            // until it is picked again.
            if (tv_start_time.getText().toString().startsWith("Start")) {
                ToastUtils.get().makeText(mActivity, CommUtils.getString(R.string.select_start_time));
                return;
            } else if (tv_end_time.getText().toString().startsWith("End")) {
                ToastUtils.get().makeText(mActivity, CommUtils.getString(R.string.select_end_time));
                return;
            }
            // The callback runs before dismiss and gets the calendar values, so the time of day in
            // date mode is whatever the last pick or preset left in each calendar.
            mCallback.onDateTimePicked(mSeletedStartCalendar.getTimeInMillis(), mSeletedEndCalendar.getTimeInMillis());
            dismiss();
        });
        // Reset does not clear the labels or calendars here; it leaves that to the callback and
        // then closes.
        btnNo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallback.onResetClick();
                StartEndDateTimePopup.this.dismiss();
            }
        });
    }

    @Override
    public void onShow() {
        super.onShow();
    }

    private void showStartDataPicker() {
        // In date mode the start pick is limited to three months before and after now. Time mode
        // sets no range.
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();

        startDate.add(Calendar.MONTH, -3);
        endDate.add(Calendar.MONTH, 3);

        TimePickerBuilder timePickerBuilder = new TimePickerBuilder(mActivity, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                mSeletedStartCalendar.setTime(date);
                // A key of year*1000 + day-of-year compares calendar days and ignores the time,
                // because day-of-year never reaches 1000. For example, an end on day 360 of 2023
                // gives 2023360, and a start on day 40 of 2024 gives 2024040. The end is then
                // smaller, so it is reset.
                if (mType == 0 && !tv_end_time.getText().toString().startsWith("End")
                        && mSeletedEndCalendar.get(Calendar.YEAR) * 1000 + mSeletedEndCalendar.get(Calendar.DAY_OF_YEAR)
                        < mSeletedStartCalendar.get(Calendar.YEAR) * 1000 + mSeletedStartCalendar.get(Calendar.DAY_OF_YEAR)) {
                    // The end calendar takes the start instant, so the next end picker opens on
                    // the new start, and its label goes back to the placeholder.
                    mSeletedEndCalendar.setTimeInMillis(mSeletedStartCalendar.getTimeInMillis());
                    tv_end_time.setText(CommUtils.getString(R.string.end_date));
                }
                if (mType == 0) {
                    tv_start_time.setText(DateAndTimeUtil.stampToDate2(date.getTime() + ""));
                } else {
                    tv_start_time.setText(DateAndTimeUtil.stampToDate10(date.getTime() + ""));
                }
            }
        });

        // Per the picker library, the six flags are year, month, day, hour, minute and second, and
        // they choose which wheels to show.
        if (mType == 0) {
            timePickerBuilder.setType(new boolean[]{true, true, true, false, false, false})
                    .setRangDate(startDate, endDate);
        } else {
            timePickerBuilder.setType(new boolean[]{false, false, false, true, true, false});
        }
        timePickerBuilder.setOutSideCancelable(true)
                .setLabel("", "", "", "", "", "")
                .setCancelText(CommUtils.getString(R.string.cancel))
                .setSubmitText(CommUtils.getString(R.string.confirm))
                .setSubmitColor(CommUtils.getColor(R.color.app_blue))
                .setCancelColor(CommUtils.getColor(R.color.app_blue))
                .setDate(mSeletedStartCalendar)
                .isBottomDialog(true)
                .build()
                .show();
    }

    private void showEndDataPicker() {
        // In date mode the end pick ranges from the current start selection to three months from
        // now, so an end day before the start cannot be chosen. Time mode sets no range.
        Calendar endDate = Calendar.getInstance();

        endDate.add(Calendar.MONTH, 3);

        TimePickerBuilder timePickerBuilder = new TimePickerBuilder(mActivity, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                mSeletedEndCalendar.setTime(date);
                if (mType == 0) {
                    tv_end_time.setText(DateAndTimeUtil.stampToDate2(date.getTime() + ""));
                } else {
                    tv_end_time.setText(DateAndTimeUtil.stampToDate10(date.getTime() + ""));
                }
            }
        });
        // Same wheel flags as the start picker for each mode.
        if (mType == 0) {
            timePickerBuilder.setType(new boolean[]{true, true, true, false, false, false})
                    .setRangDate(mSeletedStartCalendar, endDate);
        } else {
            timePickerBuilder.setType(new boolean[]{false, false, false, true, true, false});
        }
        // The styling matches the start picker. The picker opens on the current end selection.
        timePickerBuilder.setOutSideCancelable(true)
                .setLabel("", "", "", "", "", "")
                .setCancelText(CommUtils.getString(R.string.cancel))
                .setSubmitText(CommUtils.getString(R.string.confirm))
                .setSubmitColor(CommUtils.getColor(R.color.app_blue))
                .setCancelColor(CommUtils.getColor(R.color.app_blue))
                .setDate(mSeletedEndCalendar)
                .isBottomDialog(true)
                .build()
                .show();
    }

}
