/*
 * Offers a month picker whose first row is a "now" label, followed by the current year and the
 * twenty before it, and reports the choice through LiveData. The private constructor reads the
 * clock once and builds the year list and a parallel month list, which stay fixed for the life of
 * the instance. showDatePicker turns the current value into wheel indices, builds a new picker
 * into the shared mOptionPickerView with a caller-given title, and returns a fresh LiveData that
 * is filled only when submit is pressed.
 */
package com.calderio.component_fulltime_new.ui.widget;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnDismissListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.calderio.componentservice.R;
import com.calderio.componentservice.font_text_view.TypefaceUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Description:  日期至今当期时间选择器
 */
public class NowDateSelectPicker {
    /**
     * Created on the first getInstance call; the lists it holds reflect the date at that moment.
     */
    private static NowDateSelectPicker instance;
    /**
     * Index 0 is the "now" label, followed by the years from the current one down to 20 years
     * earlier, 22 entries in all.
     */
    private List<String> yearList;
    /**
     * Parallel to yearList: entry i holds the months of year i as two-digit strings.
     */
    private List<List<String>> monthList;
    private OptionsPickerView<String> mOptionPickerView;

    private NowDateSelectPicker() {
        yearList = new ArrayList<>();
        monthList = new ArrayList<>();
        // Twelve labels, "01" to "12"; the zero padding keeps them in the form parsed back in
        // showDatePicker.
        List simple_monthList = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            if (i < 10) {
                simple_monthList.add("0" + i);
            } else {
                simple_monthList.add("" + i);
            }
        }
        yearList.clear();
        yearList.add(CommUtils.getString(R.string.full_now));
        //NOW时  构建一个月份为空的集合
        List<String> innerEmptyMontList = new ArrayList<>();
        // One blank entry keeps monthList the same length as yearList for the "now" row.
        innerEmptyMontList.add(" ");
        monthList.add(innerEmptyMontList);
        Calendar nowCal = Calendar.getInstance();
        int curYear = nowCal.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so in May it is 4 and subList(0, 5) gives "01" to "05";
        // the current year offers no later months.
        int curMonth = nowCal.get(Calendar.MONTH);
        for (int i = curYear; i >= curYear - 20; i--) {
            if (i == curYear) {
                yearList.add(String.valueOf(i));
                List<String> curMonthList = simple_monthList.subList(0, curMonth + 1);
                monthList.add(curMonthList);
            } else {
                yearList.add(String.valueOf(i));
                // All past years share the same full twelve-month list object.
                monthList.add(simple_monthList);
            }

        }
    }

    public static OptionsPickerView<String> getOptionPickerView(NowDateSelectPicker picker) {
        return picker.mOptionPickerView;
    }

    public static List<List<String>> getMonthListOf(NowDateSelectPicker picker) {
        return picker.monthList;
    }

    public static List<String> getYearListOf(NowDateSelectPicker picker) {
        return picker.yearList;
    }

    public static NowDateSelectPicker getInstance() {
        if (instance == null) {
            instance = new NowDateSelectPicker();
        }
        return instance;
    }

    public List<String> getYearList() {
        return yearList;
    }

    /**
     * curDate should be empty, the "now" label, or "YYYY-MM" with a two-digit month; title fills
     * the picker header.
     */
    public LiveData<String> showDatePicker(Activity mContext, String curDate, String
            title) {
        MutableLiveData<String> dateLiveData = new MutableLiveData<>();
        // The default indices 0 and 0 select the "now" row.
        int curYearIndex = 0;
        monthList.get(curYearIndex + 1).size();
        int curMonthIndex = 0;
        //设置初始值
        if (!CheckUtil.isEmpty(curDate) && !curDate.equals(yearList.get(0))) {
            // For example, "2021-03" splits into "2021" and "03".
            String[] dateGroup = curDate.split("-");
            String trimYear = dateGroup[0].trim();
            String trimMonth = dateGroup[1].trim();
            // A year outside the list clamps to 0, the "now" row, whose month list holds only the
            // blank, so the month index also falls to 0.
            curYearIndex = Math.max(yearList.indexOf(trimYear), 0);
            // A month missing for that year, such as a later month in the current year, clamps to
            // the first month.
            curMonthIndex = Math.max(monthList.get(curYearIndex).indexOf(trimMonth), 0);
        }

        //条件选择器
        mOptionPickerView = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 indexes yearList and option2 the month list of that year.
                if (options1 == 0) {
                    //至今呀 那么只回传至今
                    dateLiveData.postValue(getYearListOf(NowDateSelectPicker.this).get(options1));
                } else {
                    String selectYear = getYearListOf(NowDateSelectPicker.this).get(options1);
                    String selectMonth = getMonthListOf(NowDateSelectPicker.this).get(options1).get(option2);
                    // Produces text such as "2021-03", the same form accepted above as curDate.
                    String resultDate = selectYear.trim() + "-" + selectMonth.trim();
                    dateLiveData.postValue(resultDate);
                }
            }

        }).setLayoutRes(com.calderio.component_fulltime_new.R.layout.layout_custom_full_job_picker_option, new CustomListener() {
            @Override
            public void customLayout(View v) {
                TextView tvSubmit = v.findViewById(com.calderio.component_fulltime_new.R.id.btnSubmit);
                TextView tvCancel = v.findViewById(com.calderio.component_fulltime_new.R.id.btnCancel);
                TextView tvTitle = v.findViewById(com.calderio.component_fulltime_new.R.id.tvTitle);
                tvTitle.setText(title);
                tvTitle.setTypeface(TypefaceUtil.getSFFlower(CommUtils.getContext()));
                tvSubmit.setTypeface(TypefaceUtil.getSFFlower(CommUtils.getContext()));
                tvCancel.setTypeface(TypefaceUtil.getSFFlower(CommUtils.getContext()));
                // Submit runs returnData before dismiss, so the select listener fires while this
                // picker is still in the shared field.
                tvSubmit.setOnClickListener(v1 -> {
                    //点击完成
                    getOptionPickerView(NowDateSelectPicker.this).returnData();
                    getOptionPickerView(NowDateSelectPicker.this).dismiss();
                });
                // Cancel posts nothing, leaving the returned LiveData without a value.
                tvCancel.setOnClickListener(v1 -> {
                    //点击取消
                    getOptionPickerView(NowDateSelectPicker.this).dismiss();
                });
            }
        })
                .setTextColorCenter(CommUtils.getColor(R.color.app_blue))
                .setTextColorOut(CommUtils.getColor(R.color.black))
                .setTypeface(TypefaceUtil.getSFRegular(mContext))
                .setLineSpacingMultiplier(2f)
                .build();
        // The field is cleared only if it still refers to this picker, so closing an older picker
        // does not drop one opened by a later call.
        final OptionsPickerView<String> shownPickerView = mOptionPickerView;
        mOptionPickerView.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
                if (mOptionPickerView == shownPickerView) {
                    mOptionPickerView = null;
                }
            }
        });
        // Linked wheels: year i shows monthList.get(i), and null means no third wheel. The
        // selection is applied after the lists are set.
        mOptionPickerView.setPicker(yearList, monthList, null);
        mOptionPickerView.setSelectOptions(curYearIndex, curMonthIndex);
        mOptionPickerView.show();
        return dateLiveData;
    }

}
