/*
 * Shows a Monday-to-Friday strip of five day tiles, lets the user page by whole weeks with two
 * arrow icons, and tracks one selected day. A caller first passes a time to setCurTimeMillis. That
 * call pins the earliest allowed day and week, moves weekends to the next Monday, draws the week
 * through showTimeData and selects the matching tile. Tile taps go through onClick, which clears
 * the old highlight, marks the new tile and reports its position and stored day millis to the
 * OnDayClickListener. The selection is kept as millis, so paging away and back restores its
 * highlight.
 */
package com.calderio.yywalletcomponent.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.DateAndTimeUtil;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.yywalletcomponent.R;
import com.calderio.yywalletcomponent.bean.SelectedDay;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

public class CounterDatePickerView extends FrameLayout implements View.OnClickListener {
    private ImageView iv_left_icon;
    private ImageView iv_right_icon;

    private TextView tv_mon_num;
    private TextView tv_tue_num;
    private TextView tv_wed_num;
    private TextView tv_thu_num;
    private TextView tv_fir_num;

    /**
     * Start of the shown week; tile i shows this value plus i whole days.
     */
    private long mCurFirstMillis;
    /**
     * Week start from the first setCurTimeMillis call; the left arrow never pages before it. Zero
     * means it is not set yet.
     */
    private long initFirstMillis;
    /**
     * Time passed to the first setCurTimeMillis call; tiles earlier than it are greyed and
     * disabled, and later calls with an earlier time are refused.
     */
    private long initCurMillis;
    /**
     * Holds at most one entry, because setCurItemStatus clears it before adding.
     */
    private ArrayList<SelectedDay> mSelectedDayMillis = new ArrayList<>(1);
    /**
     * Millis of the five tiles on the shown page, in tile order; showTimeData rebuilds it.
     */
    private ArrayList<Long> mCurpageAllMillis = new ArrayList<>(7);
    /**
     * Index of the highlighted tile, 0 to 4; resetPreItemStatus reads it to know which tile to
     * clear.
     */
    private int selectedPosition = 0;
    /**
     * The order of tiles here defines the positions 0 to 4 used by every other method.
     */
    private ArrayList<TextView> mAllTextView = new ArrayList<>(5);

    public interface OnDayClickListener {
        /**
         * Receives the tile position and that tile's stored millis; position -1 arrives with
         * millis 0.
         */
        void onDayClick(int position, long currentTimeMillis);
    }

    private OnDayClickListener mListener;

    public CounterDatePickerView(@NonNull Context context) {
        super(context);
        initView();
    }

    public CounterDatePickerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CounterDatePickerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    private void initEvent() {
        iv_left_icon.setOnClickListener(this);
        iv_right_icon.setOnClickListener(this);
        tv_mon_num.setOnClickListener(this);
        tv_tue_num.setOnClickListener(this);
        tv_wed_num.setOnClickListener(this);
        tv_thu_num.setOnClickListener(this);
        tv_fir_num.setOnClickListener(this);
    }

    private void initView() {
        // Inflating against a temporary RelativeLayout with attachToRoot false lets the layout's
        // root params be built, and addView below then puts the result into this FrameLayout.
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.layout_custom_counter_date_picker, new RelativeLayout(getContext()), false);
        iv_left_icon = inflate.findViewById(R.id.iv_left_icon);
        iv_right_icon = inflate.findViewById(R.id.iv_right_icon);

        tv_mon_num = inflate.findViewById(R.id.tv_mon_num);
        tv_tue_num = inflate.findViewById(R.id.tv_tue_num);
        tv_wed_num = inflate.findViewById(R.id.tv_wed_num);
        tv_thu_num = inflate.findViewById(R.id.tv_thu_num);
        tv_fir_num = inflate.findViewById(R.id.tv_fir_num);
        mAllTextView.add(tv_mon_num);
        mAllTextView.add(tv_tue_num);
        mAllTextView.add(tv_wed_num);
        mAllTextView.add(tv_thu_num);
        mAllTextView.add(tv_fir_num);

        initEvent();
        addView(inflate);
    }

    /**
     * Re-highlights the saved selection when its exact millis is one of the five shown days; pages
     * move in whole weeks from the same start, so a revisited day matches exactly.
     */
    private void resetCurPageSelected() {
        Iterator<SelectedDay> iterator = mSelectedDayMillis.iterator();
        while (iterator.hasNext()) {
            SelectedDay next = iterator.next();
            if (next.getPosition() == -1 || !mCurpageAllMillis.contains(next.getTimeMillis())) {
                continue;
            }
            TextView textView = mAllTextView.get(next.getPosition());
            textView.setTextColor(Color.WHITE);
            textView.setBackground(CommUtils.getDrawable(R.drawable.shape_counter_select_yellow_bg));
        }
    }

    /**
     * Repaints the tile at selectedPosition in the normal style when the saved day is on the shown
     * page, and stops at once if the saved position is -1. Callers run it before changing
     * selectedPosition or the page.
     */
    private void resetPreItemStatus() {
        Iterator<SelectedDay> iterator = mSelectedDayMillis.iterator();
        while (iterator.hasNext()) {
            SelectedDay next = iterator.next();
            if (next.getPosition() == -1) {
                return;
            }
            if (mCurpageAllMillis.contains(next.getTimeMillis())) {
                // Uses selectedPosition, not the saved entry's position, so it clears whichever
                // tile was last highlighted.
                TextView textView = mAllTextView.get(selectedPosition);
                textView.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.app_blue));
                textView.setBackground(CommUtils.getDrawable(R.drawable.shape_counter_normal_white_bg));
            }
        }
    }

    /**
     * For -1 it only notifies the listener with time 0 and keeps the old saved selection.
     */
    private void setCurItemStatus(int position) {
        if (position == -1) {
            if (mListener != null) {
                mListener.onDayClick(position, 0);
            }
            return;
        }
        TextView textView = mAllTextView.get(position);
        textView.setTextColor(Color.WHITE);
        textView.setBackground(CommUtils.getDrawable(R.drawable.shape_counter_select_yellow_bg));
        // The tag is the day millis set by showTimeData.
        Long tag = (Long) textView.getTag();
        if (mListener != null) {
            mListener.onDayClick(position, tag);
        }
        //  记录当前
        mSelectedDayMillis.clear();
        mSelectedDayMillis.add(new SelectedDay(position, tag));
    }

    /**
     * Fills the five tiles from curTimeMillis onward in one-day steps, so a Monday start gives
     * Monday to Friday. It resets the style of every tile, so any highlight must be reapplied
     * afterwards.
     */
    private void showTimeData(long curTimeMillis) {
        mCurpageAllMillis.clear();
        for (int i = 0; i < 5; i++) {
            // 86400000 ms is one day; i * 86400000 stays within int range for i below 5.
            long time = curTimeMillis + (i) * 86400000;
            mCurpageAllMillis.add(time);
            TextView textView = mAllTextView.get(i);
            textView.setTag(time);
            textView.setText(DateAndTimeUtil.getDay(time + ""));
            // Days before the first chosen time are greyed and disabled, so they ignore taps; the
            // first chosen day itself stays enabled.
            if (time < initCurMillis) {
                textView.setBackground(CommUtils.getDrawable(R.drawable.shape_counter_normal_gray_bg));
                textView.setTextColor(Color.WHITE);
                textView.setEnabled(false);
            } else {
                textView.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.app_blue));
                textView.setBackground(CommUtils.getDrawable(R.drawable.shape_counter_normal_white_bg));
                textView.setEnabled(true);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_left_icon) {
            // 86400000 * 7, one week or 604800000, still fits an int.
            long prevFirstMillis = mCurFirstMillis - 86400000 * 7;
            // Paging before the first week shows a toast and leaves the page as it is.
            if (prevFirstMillis < initFirstMillis) {
                ToastUtils.get().makeText(getContext(), "不能选择过去的时间");
                return;
            }
            mCurFirstMillis = prevFirstMillis;
            // Runs while mCurpageAllMillis still holds the old page. showTimeData then redraws all
            // five tiles, and resetCurPageSelected restores the highlight if the saved day falls
            // in the new week.
            resetPreItemStatus();
            showTimeData(mCurFirstMillis);
            resetCurPageSelected();
        } else if (v.getId() == R.id.iv_right_icon) {
            // The right arrow has no upper bound.
            long nextFirstMillis = mCurFirstMillis + 86400000 * 7;
            mCurFirstMillis = nextFirstMillis;
            resetPreItemStatus();
            showTimeData(mCurFirstMillis);
            resetCurPageSelected();
        } else if (v.getId() == R.id.tv_mon_num) {
            // Clears the old tile before selectedPosition changes, since resetPreItemStatus reads
            // the old index.
            resetPreItemStatus();
            selectedPosition = 0;
            setCurItemStatus(0);
        } else if (v.getId() == R.id.tv_tue_num) {
            resetPreItemStatus();
            selectedPosition = 1;
            setCurItemStatus(1);
        } else if (v.getId() == R.id.tv_wed_num) {
            resetPreItemStatus();
            selectedPosition = 2;
            setCurItemStatus(2);
        } else if (v.getId() == R.id.tv_thu_num) {
            resetPreItemStatus();
            selectedPosition = 3;
            setCurItemStatus(3);
        } else if (v.getId() == R.id.tv_fir_num) {
            resetPreItemStatus();
            selectedPosition = 4;
            setCurItemStatus(4);
        }
    }


    public void setCurTimeMillis(long curTimeMillis) {
        // The first call fixes the earliest allowed time.
        if (initCurMillis == 0) {
            initCurMillis = curTimeMillis;
        }
        if (curTimeMillis < initCurMillis) {
            ToastUtils.get().makeText(getContext(), "不能选择过期的日期");
            return;
        }
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday.
        Calendar cad = Calendar.getInstance();
        cad.setTimeInMillis(curTimeMillis);
        int weekCode = cad.get(Calendar.DAY_OF_WEEK);
        // Weekends move forward to the following Monday
        if (weekCode == 7) {
            curTimeMillis = curTimeMillis + 86400000 * 2;
            weekCode = 2;
        }
        if (weekCode == 1) {
            curTimeMillis = curTimeMillis + 86400000;
            weekCode = 2;
        }
        // mon is the number of days back to Monday. For a Wednesday, weekCode 4 gives
        // selectedPosition 2 and mon 2, so the page starts two days earlier.
        int mon = 0;
        switch (weekCode) {
            case 1:
                selectedPosition = -1;
                mon = 6;
                break;
            case 2:
                selectedPosition = 0;
                mon = 0;
                break;
            case 3:
                selectedPosition = 1;
                mon = 1;
                break;
            case 4:
                selectedPosition = 2;
                mon = 2;
                break;
            case 5:
                selectedPosition = 3;
                mon = 3;
                break;
            case 6:
                selectedPosition = 4;
                mon = 4;
                break;
            case 7:
                selectedPosition = -1;
                mon = 5;
                break;
        }
        // The start keeps the input's time of day rather than midnight. For example, a Saturday
        // input is first moved two days to Monday, then mon 0 leaves it there with tile 0
        // selected.
        curTimeMillis = curTimeMillis - mon * 86400000;
        mCurFirstMillis = curTimeMillis;
        // Only the first call sets the left-arrow limit.
        if (initFirstMillis==0){
            initFirstMillis = curTimeMillis;
        }
        showTimeData(curTimeMillis);
        // Selecting also notifies the listener, so a programmatic set is reported like a tap.
        setCurItemStatus(selectedPosition);
    }

    public void setOnDayClickListener(OnDayClickListener onDayClickListener) {
        mListener = onDayClickListener;
    }
}
