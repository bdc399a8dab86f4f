/*
 * Offers one shared two-column picker of hours 0–23 and quarter-hour minutes, and returns the
 * choice as zero-padded "HH:mm". Each show builds a new picker and picks the starting selection
 * from the given time or the current hour. It also refills mShowedHours, which the selection
 * callback reads, so indexes map through the hour list of the latest show.
 */
package com.calderio.componentservice.widget.dialog;

import android.app.Activity;

import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.DateAndTimeUtil;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 小时分钟选择
 */
public class CustomMinutesPickerView {

    public interface OnCustomMinutesListener {
        void onTimeSelected(String time);
    }

    private List<Integer> mHoursItems;
    /**
     * Hours actually offered in the picker: either all 24, or only the current hour onward.
     */
    private List<Integer> mShowedHours;

    private List<Integer> mMinuteItems;


    /**
     * Created eagerly and shared, so every caller uses the same lists.
     */
    private static final CustomMinutesPickerView ourInstance = new CustomMinutesPickerView();

    public static CustomMinutesPickerView getInstance() {
        return ourInstance;
    }

    private CustomMinutesPickerView() {
        mHoursItems = new ArrayList<>();
        mMinuteItems = new ArrayList<>();
        mShowedHours = new ArrayList<>();


        for (int i = 0; i < 24; i++) {
            mHoursItems.add(i);
        }

        for (int i = 0; i < 4; i++) {
            mMinuteItems.add(i * 15);
        }
    }

    /**
     * @param activity
     * @param time     初始时间，格式 HH:mm，为空时按当前时间
     * @param state    为 false 时只显示当前小时及之后的小时
     * @param listener
     */
    public void show(Activity activity, String time, boolean state, OnCustomMinutesListener listener) {

        // options1 indexes mShowedHours, not mHoursItems, so with a list trimmed to start at 14,
        // index 0 yields "14". Hour 7 pads to "07", and minute 0 becomes "00", while 15, 30 and 45
        // already have two digits.
        OptionsPickerView build = new OptionsPickerBuilder(activity, (options1, options2, options3, v) -> {
            String hours = "" + mShowedHours.get(options1);
            if (hours.length() == 1) {
                hours = "0" + hours;
            }
            String minutes = "" + mMinuteItems.get(options2);
            if (minutes.equals("0")) {
                minutes = "00";
            }
            listener.onTimeSelected(hours + ":" + minutes);
        })
                .setDividerColor(0xFFCCCCCC)
                .setContentTextSize(16)
                .isDialog(false)
                .build();

        int hoursIndex, minutesIndex = 0;
        if (!CheckUtil.isEmpty(time)) {
            long timeStamp = DateAndTimeUtil.getTimeStamp(time, "HH:mm");
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(timeStamp);
            int hours = calendar.get(Calendar.HOUR_OF_DAY);
            int minutes = calendar.get(Calendar.MINUTE);
            hoursIndex = mHoursItems.indexOf(hours);
            // A minute off the quarter grid, such as 10, falls back to index 0, i.e. ":00".
            minutesIndex = mMinuteItems.indexOf(minutes) != -1 ? mMinuteItems.indexOf(minutes) : 0;
            mShowedHours.clear();
            // With an explicit time, all 24 hours are shown whatever state is.
            mShowedHours.addAll(mHoursItems);
            build.setSelectOptions(hoursIndex, minutesIndex);
            build.setNPicker(mShowedHours, mMinuteItems, null);
        } else {
            Calendar calendar = Calendar.getInstance();
            int hours = calendar.get(Calendar.HOUR_OF_DAY);
            hoursIndex = mHoursItems.indexOf(hours);
            mShowedHours.clear();
            // At 14:xx the list becomes 14 through 23 and index 0 selects 14; the minute column
            // starts at 00 rather than the current minute.
            if (!state) {
                for (int i = hoursIndex; i < mHoursItems.size(); i++) {
                    mShowedHours.add(mHoursItems.get(i));
                }
                build.setSelectOptions(0, minutesIndex);
            } else {
                mShowedHours.addAll(mHoursItems);
                build.setSelectOptions(hoursIndex, minutesIndex);
            }

            build.setNPicker(mShowedHours, mMinuteItems, null);
        }

        build.show();
    }
}
