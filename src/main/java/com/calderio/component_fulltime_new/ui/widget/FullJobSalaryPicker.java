/*
 * Holds a process-wide salary table and shows it as a two-wheel options picker, reporting the
 * chosen range through LiveData. The private constructor builds the minimum list and, for each
 * minimum, the list of allowed maximums. Both lists then stay fixed and are shared with
 * FullSalaryFormatUtils through getMinSalaryList. Each showOptionPicker call turns the current
 * value into wheel indices, builds a new picker into mOptionPickerView, and returns a fresh
 * LiveData that receives a value only on submit. The button handlers and the dismiss listener all
 * reach that picker through the shared field.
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
import java.util.List;

/**
 * Description: 全职岗位薪资选择器
 */
public class FullJobSalaryPicker {
    /**
     * Created on the first getInstance call, so the lists below are built once per process.
     */
    private static FullJobSalaryPicker instance;
    /**
     * First wheel: index 0 is the negotiable label, and indices 1 to 26 are the amounts 1000 to
     * 60000 as strings, 27 entries in all.
     */
    private List<String> minSalaryList;
    /**
     * Second wheel, parallel to minSalaryList: entry i holds the maximums offered after minimum i,
     * so it must have exactly as many entries as minSalaryList.
     */
    private List<List<String>> maxSalaryList;
    /**
     * Picker built by the latest showOptionPicker call; its own dismiss listener clears it, and
     * the next call replaces it.
     */
    private OptionsPickerView<String> mOptionPickerView;


    private FullJobSalaryPicker() {
        minSalaryList = new ArrayList<>();
        maxSalaryList = new ArrayList<>();
        // The index comments give each amount's position, which the maximum ranges and the
        // selection indices below depend on.
        List simple_minSalaryList = new ArrayList<String>();
        simple_minSalaryList.add(CommUtils.getString(R.string.negotiable));//=0
        simple_minSalaryList.add("1000");//=1
        simple_minSalaryList.add("2000");//=2
        simple_minSalaryList.add("3000");//=3
        simple_minSalaryList.add("4000");//=4
        simple_minSalaryList.add("5000");//=5
        simple_minSalaryList.add("6000");//=6
        simple_minSalaryList.add("7000");//=7
        simple_minSalaryList.add("8000");//=8
        simple_minSalaryList.add("9000");//=9
        simple_minSalaryList.add("10000");//=10
        simple_minSalaryList.add("11000");//=11
        simple_minSalaryList.add("12000");//=12
        simple_minSalaryList.add("13000");//=13
        simple_minSalaryList.add("14000");//=14
        simple_minSalaryList.add("15000");//=15
        simple_minSalaryList.add("16000");//=16
        simple_minSalaryList.add("17000");//=17
        simple_minSalaryList.add("18000");//=18
        simple_minSalaryList.add("19000");//=19
        simple_minSalaryList.add("20000");//=20
        simple_minSalaryList.add("25000");//=21
        simple_minSalaryList.add("30000");//=22
        simple_minSalaryList.add("35000");//=23
        simple_minSalaryList.add("40000");//=24
        simple_minSalaryList.add("50000");//=25
        simple_minSalaryList.add("60000");//=26
        // The entries are copied into the field; the sublists built below still view this local
        // list, which is not changed after this point.
        minSalaryList.clear();
        minSalaryList.addAll(simple_minSalaryList);
        for (int i = 0; i < simple_minSalaryList.size(); i++) {
            // Negotiable (index 0) and the top amount (index 26) have no larger option, so each
            // gets a one-blank placeholder that keeps both lists the same length.
            if (i != 0 && i != (simple_minSalaryList.size() - 1)) {
                int fromIndex = i + 1;
                // Maximums start one step above the minimum. For i = 1 (1000) this is subList(2,
                // 7), the amounts 2000 to 6000.
                int toIndex = i + 6;///最高薪资最多取后面5档
                // Near the top the range is cut at the list end. For i = 22 (30000), toIndex 28 is
                // not below 27, so only 35000 to 60000 remain; for i = 25 (50000), only 60000.
                if (toIndex < simple_minSalaryList.size()) {
                    maxSalaryList.add(simple_minSalaryList.subList(fromIndex, toIndex));
                } else {
                    maxSalaryList.add(simple_minSalaryList.subList(fromIndex, simple_minSalaryList.size()));
                }
            } else {
                //当注意子集size要和全集size一致，为此构建一个子集
                List<String> transList = new ArrayList<>();
                transList.add(" ");
                maxSalaryList.add(transList);
            }

        }

    }

    public static OptionsPickerView<String> getOptionPickerView(FullJobSalaryPicker picker) {
        return picker.mOptionPickerView;
    }

    public static List<List<String>> getMaxSalaryListOf(FullJobSalaryPicker picker) {
        return picker.maxSalaryList;
    }

    public static List<String> getMinSalaryListOf(FullJobSalaryPicker picker) {
        return picker.minSalaryList;
    }

    /**
     * Builds the instance on the first call and returns the same one afterwards.
     */
    public static FullJobSalaryPicker getInstance() {
        if (instance == null)
            instance = new FullJobSalaryPicker();
        return instance;
    }

    public List<String> getMinSalaryList() {
        return minSalaryList;
    }

    /**
     * salaryStr should be empty, the negotiable label, the top amount alone, or "min - max" with
     * bare amounts matching list entries; it only sets the initial wheel positions.
     */
    public LiveData<String> showOptionPicker(Activity mContext, String salaryStr) {
        MutableLiveData<String> salaryLiveData = new MutableLiveData<>();

        // With no current value the wheels open on 1000 and its first maximum, 2000.
        int curMinSalaryIndex = 1;
        int curMaxSalaryIndex = 0;
        if (!CheckUtil.isEmpty(salaryStr)) {
            if (salaryStr.equals(minSalaryList.get(0))) { //面议
                curMaxSalaryIndex = 0;
                curMinSalaryIndex = 0;
            } else if (salaryStr.equals(minSalaryList.get(minSalaryList.size() - 1))) { //最高一档薪资
                curMaxSalaryIndex = 0;
                // The top amount needs only a minimum index; its maximum list is the blank
                // placeholder.
                curMinSalaryIndex = Math.max(minSalaryList.indexOf(salaryStr), 0);
            } else {
                // Split on the same " - " separator the select listener writes, so "3000 - 8000"
                // gives "3000" and "8000".
                String[] salaryGroup = salaryStr.split(" - ");
                String minSalary = salaryGroup[0].trim();
                String maxSalary = salaryGroup[1].trim();
                // Unknown amounts give indexOf -1, clamped to 0. An unknown minimum therefore
                // selects negotiable and its one-entry maximum list.
                curMinSalaryIndex = Math.max(minSalaryList.indexOf(minSalary), 0);
                // For "3000 - 8000" the minimum index is 3, whose maximums are 4000 to 8000, so
                // 8000 lands at index 4.
                curMaxSalaryIndex = Math.max(maxSalaryList.get(curMinSalaryIndex).indexOf(maxSalary), 0);
            }
        }
        //条件选择器
        mOptionPickerView = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // options1 indexes minSalaryList and options2 the matching maximum list; the third
                // level is unused.
                if (options1 == 0) {
                    // postValue hands the string to observers on the main thread after this
                    // callback returns.
                    salaryLiveData.postValue(getMinSalaryListOf(FullJobSalaryPicker.this).get(options1));
                } else if (options1 == getMinSalaryListOf(FullJobSalaryPicker.this).size() - 1) {
                    //最高一档薪资情况
                    String fixSalary = getMinSalaryListOf(FullJobSalaryPicker.this).get(options1).trim();
                    // The top amount is posted alone, without a range.
                    salaryLiveData.postValue(fixSalary);
                } else {
                    String minSalary = getMinSalaryListOf(FullJobSalaryPicker.this).get(options1);
                    String maxSalary = getMaxSalaryListOf(FullJobSalaryPicker.this).get(options1).get(options2);
                    // Middle rows produce text such as "3000 - 8000", the same form the parser
                    // above accepts.
                    String resultSalary = minSalary.trim() + " - " + maxSalary.trim();
                    salaryLiveData.postValue(resultSalary);
                }
            }

        }).setLayoutRes(com.calderio.component_fulltime_new.R.layout.layout_custom_full_job_picker_option_salary, new CustomListener() {
            @Override
            public void customLayout(View v) {
                // These two views from the custom layout drive submit and cancel.
                TextView tvSubmit = v.findViewById(com.calderio.component_fulltime_new.R.id.btnSubmit);
                TextView tvCancel = v.findViewById(com.calderio.component_fulltime_new.R.id.btnCancel);
                tvSubmit.setTypeface(TypefaceUtil.getSFFlower(CommUtils.getContext()));
                tvCancel.setTypeface(TypefaceUtil.getSFFlower(CommUtils.getContext()));
                // Submit calls returnData first, which runs the select listener with the current
                // wheel positions, and only then dismiss, whose listener may clear
                // mOptionPickerView.
                tvSubmit.setOnClickListener(v1 -> {
                    //点击完成
                    getOptionPickerView(FullJobSalaryPicker.this).returnData();
                    getOptionPickerView(FullJobSalaryPicker.this).dismiss();
                });
                // Cancel skips returnData, so the returned LiveData never receives a value.
                tvCancel.setOnClickListener(v1 -> {
                    //点击取消
                    getOptionPickerView(FullJobSalaryPicker.this).dismiss();
                });
            }
        })
                .setTextColorCenter(CommUtils.getColor(R.color.app_blue))
                .setTextColorOut(CommUtils.getColor(R.color.black))
                .setTypeface(TypefaceUtil.getSFRegular(mContext))
                .setLineSpacingMultiplier(2f)
                .build();
        // Linked wheels: choosing minimum i shows maxSalaryList.get(i) on the second wheel, and
        // null leaves no third wheel.
        mOptionPickerView.setPicker(minSalaryList, maxSalaryList, null);
        // The captured picker lets its dismissal clear the field only while the field still points
        // to it, so closing an older picker does not drop one opened by a later call.
        final OptionsPickerView<String> pickerView = mOptionPickerView;
        pickerView.setOnDismissListener((OnDismissListener) o -> {
            if (mOptionPickerView == pickerView) mOptionPickerView = null;
        });
        // Applied after setPicker so the indices refer to the loaded lists.
        mOptionPickerView.setSelectOptions(curMinSalaryIndex, curMaxSalaryIndex);
        mOptionPickerView.show();
        // Returned at once; callers observe it for the value posted on submit.
        return salaryLiveData;
    }

}
