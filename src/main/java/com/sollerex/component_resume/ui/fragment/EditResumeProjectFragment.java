/*
 * Provides a form for one project entry of a resume. Which `newInstance` overload builds it sets
 * one of three modes: adding to a section, editing an existing `ResumeProjectsBean`, or adding a
 * new section model. `init` reads the mode flags and builds the month list from a resource array
 * and the years 1970 to 2999. It then seeds the picker positions from the bean or from the current
 * date. Save either writes into the edited bean and posts a flag, or builds a fresh bean and posts
 * it on the add-data or add-model channel. The screen pops on `event_submit_resume_data_success`.
 */
package com.sollerex.component_resume.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.sollerex.component_resume.R;
import com.sollerex.component_resume.bean.ResumeCommonDataBean;
import com.sollerex.component_resume.bean.ResumeMultiBean;
import com.sollerex.component_resume.bean.ResumeProjectsBean;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class EditResumeProjectFragment extends BasicSupportFragment {

    private EasyTitleBar mTitleBar;
    private EditText mNameEt;
    private EditText mTeamSizeEt;
    private EditText mProjectUrlEt;
    private EditText mProjectDesEt;
    private TextView mStartMonthTv;
    private TextView mStartYearTv;
    private TextView mEndMonthTv;
    private TextView mEndYearTv;
    private LinearLayout mSaveLl;
    private LinearLayout mCancelLl;
    private LinearLayout mDeleteLl;
    private ResumeProjectsBean mProjectBean;
    private ResumeCommonDataBean mAddSectionBean;
    private String mModelName;
    /**
     * At most one of these flags is true, because each factory puts exactly one of the three
     * boolean keys; `getBoolean` returns false for keys that are absent.
     */
    private Boolean isEditData = false;
    private Boolean isAddData = false;
    private Boolean isAddModel = false;
    private List<String> mMonthList = new ArrayList<>();
    private List<String> mYearList = new ArrayList<>();
    /**
     * The four positions are indexes into `mMonthList` and `mYearList`, used only as each picker's
     * initial selection. The saved dates come from the `TextView` text, not from these numbers.
     * They can be -1 when `indexOf` finds no match.
     */
    private int mStartMonthPosition = 0;
    private int mEndMonthPosition = 0;
    private int mStartYearPosition;
    private int mEndYearPosition;

    @SuppressLint("CheckResult")
    private void initListener() {
        RxView.clicks(mStartMonthTv)
                .throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> showStartMonthPicker());
        RxView.clicks(mEndMonthTv)
                .throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> showEndMonthPicker());
        RxView.clicks(mStartYearTv)
                .throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> showStartYearPicker());
        RxView.clicks(mEndYearTv)
                .throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> showEndYearPicker());
        RxView.clicks(mSaveLl)
                .throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> saveData());
        RxView.clicks(mCancelLl)
                .throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> pop());
        // Only visible in edit mode; it posts a delete flag and leaves the handling, including
        // closing, to the event's receivers.
        RxView.clicks(mDeleteLl)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> LiveEventBus.get("event_delete_resume_data", Boolean.class).post(true));
    }

    /**
     * Add mode: there is no project bean, so the form starts empty and the pickers start at the
     * current month and year.
     */
    public static EditResumeProjectFragment newInstance(String modelName) {
        Bundle bundle = new Bundle();
        EditResumeProjectFragment fragment = new EditResumeProjectFragment();
        bundle.putBoolean("is_add_data", true);
        bundle.putString("model_name", modelName);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Edit mode: the bean is carried as a `Serializable` argument, and its `model_name` becomes
     * the title.
     */
    public static EditResumeProjectFragment newInstance(ResumeProjectsBean projectBean) {
        Bundle bundle = new Bundle();
        EditResumeProjectFragment fragment = new EditResumeProjectFragment();
        bundle.putBoolean("is_edit_data", true);
        bundle.putString("model_name", projectBean.model_name);
        bundle.putSerializable("project", projectBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Add-model mode: the section bean supplies the title through `model_name`.
     */
    public static EditResumeProjectFragment newInstance(ResumeCommonDataBean sectionBean) {
        Bundle bundle = new Bundle();
        EditResumeProjectFragment fragment = new EditResumeProjectFragment();
        bundle.putBoolean("is_add_model", true);
        bundle.putString("model_name", sectionBean.model_name);
        bundle.putSerializable("add_section", sectionBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void saveData() {

        // In edit mode the user's values overwrite the fields of `mProjectBean` in place, and only
        // a flag is posted. The `return` keeps the code from also building a new bean.
        if (isEditData) {
            mProjectBean.project_name = mNameEt.getText().toString().trim();
            mProjectBean.team_size = mTeamSizeEt.getText().toString().trim();
            mProjectBean.project_url = mProjectUrlEt.getText().toString().trim();
            mProjectBean.description = mProjectDesEt.getText().toString().trim();
            mProjectBean.start_m = mStartMonthTv.getText().toString().trim();
            mProjectBean.start_y = mStartYearTv.getText().toString().trim();
            mProjectBean.end_m = mEndMonthTv.getText().toString().trim();
            mProjectBean.end_y = mEndYearTv.getText().toString().trim();
            LiveEventBus.get("event_edit_resume_data", Boolean.class).post(true);
            return;
        }

        // For both add modes, a fresh bean is built from the trimmed field and picker text.
        // Untouched date fields save whatever text the `TextView` holds, possibly empty.
        ResumeProjectsBean resumeProjectsBean = new ResumeProjectsBean();
        resumeProjectsBean.project_name = mNameEt.getText().toString().trim();
        resumeProjectsBean.team_size = mTeamSizeEt.getText().toString().trim();
        resumeProjectsBean.project_url = mProjectUrlEt.getText().toString().trim();
        resumeProjectsBean.description = mProjectDesEt.getText().toString().trim();
        resumeProjectsBean.start_m = mStartMonthTv.getText().toString().trim();
        resumeProjectsBean.start_y = mStartYearTv.getText().toString().trim();
        resumeProjectsBean.end_m = mEndMonthTv.getText().toString().trim();
        resumeProjectsBean.end_y = mEndYearTv.getText().toString().trim();

        // The bean is posted typed as `ResumeMultiBean`, so receivers get the object itself. In
        // neither mode does the fragment pop here.
        if (isAddData) {
            LiveEventBus.get("event_add_resume_data", ResumeMultiBean.class).post(resumeProjectsBean);
        }

        if (isAddModel) {
            LiveEventBus.get("event_add_resume_model", ResumeMultiBean.class).post(resumeProjectsBean);
        }
    }

    private void setViewData() {
        mNameEt.setText(mProjectBean.project_name);
        mTeamSizeEt.setText(mProjectBean.team_size);
        mProjectUrlEt.setText(mProjectBean.project_url);
        mProjectDesEt.setText(mProjectBean.description);
        mStartMonthTv.setText(mProjectBean.start_m);
        mStartYearTv.setText(mProjectBean.start_y);
        mEndMonthTv.setText(mProjectBean.end_m);
        mEndYearTv.setText(mProjectBean.end_y);
        // Positions are found by text match. For example, a `start_y` of "1972" gives index 2,
        // since the list starts at 1970. A value not in the list, such as an empty string, gives
        // -1.
        mStartMonthPosition = mMonthList.indexOf(mProjectBean.start_m);
        mStartYearPosition = mYearList.indexOf(mProjectBean.start_y);
        mEndMonthPosition = mMonthList.indexOf(mProjectBean.end_m);
        mEndYearPosition = mYearList.indexOf(mProjectBean.end_y);

    }

    private void showEndMonthPicker() {

        OptionsPickerView<String> pickerView = new OptionsPickerBuilder(mActivity, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // `options1` is the chosen index in the list. Storing it makes the next opening of
                // this picker start on the last choice. The same pattern repeats in the other
                // three pickers.
                mEndMonthPosition = options1;
                mEndMonthTv.setText(mMonthList.get(options1));
            }
        }).build();
        pickerView.setPicker(mMonthList);
        pickerView.setSelectOptions(mEndMonthPosition);
        pickerView.show();
    }

    private void showEndYearPicker() {
        OptionsPickerView<String> pickerView = new OptionsPickerBuilder(mActivity, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                mEndYearPosition = options1;
                mEndYearTv.setText(mYearList.get(options1));
            }
        }).build();
        pickerView.setPicker(mYearList);
        pickerView.setSelectOptions(mEndYearPosition);
        pickerView.show();
    }

    private void showStartMonthPicker() {
        OptionsPickerView<String> pickerView = new OptionsPickerBuilder(mActivity, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                mStartMonthPosition = options1;
                mStartMonthTv.setText(mMonthList.get(options1));
            }
        }).build();
        pickerView.setPicker(mMonthList);
        pickerView.setSelectOptions(mStartMonthPosition);
        pickerView.show();
    }

    private void showStartYearPicker() {
        OptionsPickerView<String> pickerView = new OptionsPickerBuilder(mActivity, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                mStartYearPosition = options1;
                mStartYearTv.setText(mYearList.get(options1));
            }
        }).build();
        pickerView.setPicker(mYearList);
        pickerView.setSelectOptions(mStartYearPosition);
        pickerView.show();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_edit_resume_project;
    }

    @Override
    public void init() {
        Bundle arguments = getArguments();
        mProjectBean = (ResumeProjectsBean) arguments.getSerializable("project");
        mAddSectionBean = (ResumeCommonDataBean) arguments.getSerializable("add_section");
        mModelName = arguments.getString("model_name");
        isAddData = arguments.getBoolean("is_add_data");
        isEditData = arguments.getBoolean("is_edit_data");
        isAddModel = arguments.getBoolean("is_add_model");

        // The month list is rebuilt from the resource array on each `init`. Clearing first keeps a
        // repeated `init` from duplicating entries.
        String[] monthArr = CommUtils.getStringArray(com.calderio.componentservice.R.array.month_resume_arr);
        mMonthList.clear();
        for (int i = 0; i < monthArr.length; i++) {
            mMonthList.add(monthArr[i]);
        }
        mYearList.clear();
        // The years run from 1970 up to 2999 inclusive, 1030 entries, so a year's index is the
        // year minus 1970.
        for (int i = 1970; i < 3000; i++) {
            mYearList.add(String.valueOf(i));
        }

        initListener();

        // Delete is offered only when an existing project is being edited.
        if (isEditData) {
            mDeleteLl.setVisibility(View.VISIBLE);
        } else {
            mDeleteLl.setVisibility(View.GONE);
        }

        mTitleBar.setTitle(mModelName);

        if (mProjectBean != null) {
            setViewData();
        } else {
            // With no bean, the pickers default to the current date. `Calendar.MONTH` is
            // zero-based, so it is used directly as a month-list index; for example, March gives
            // 2. The current year is located in the year list by its text.
            Calendar calendar = Calendar.getInstance();
            int month = calendar.get(Calendar.MONTH);
            int year = calendar.get(Calendar.YEAR);
            mStartMonthPosition = month;
            mStartYearPosition = mYearList.indexOf(String.valueOf(year));
            mEndMonthPosition = month;
            mEndYearPosition = mYearList.indexOf(String.valueOf(year));
        }
    }

    @Override
    public void initObserver() {
        super.initObserver();
        // Any value posted on the submit-success event pops this fragment, whichever mode it was
        // opened in.
        LiveEventBus.get("event_submit_resume_data_success", Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                pop();
            }
        });
    }

    @Override
    public void initViews(View rootView) {
        super.initViews(rootView);
        mTitleBar = rootView.findViewById(R.id.easy_title_bar);
        mNameEt = rootView.findViewById(R.id.et_edit_resume_project_name);
        mTeamSizeEt = rootView.findViewById(R.id.et_edit_resume_project_team_size);
        mProjectUrlEt = rootView.findViewById(R.id.et_edit_resume_project_url);
        mProjectDesEt = rootView.findViewById(R.id.et_edit_resume_project_des);
        mStartMonthTv = rootView.findViewById(R.id.tv_edit_resume_project_start_month);
        mStartYearTv = rootView.findViewById(R.id.tv_edit_resume_project_start_year);
        mEndMonthTv = rootView.findViewById(R.id.tv_edit_resume_project_end_month);
        mEndYearTv = rootView.findViewById(R.id.tv_edit_resume_project_end_year);
        mSaveLl = rootView.findViewById(R.id.ll_edit_resume_project_save);
        mCancelLl = rootView.findViewById(R.id.ll_edit_resume_project_cancel);
        mDeleteLl = rootView.findViewById(R.id.ll_edit_resume_project_delete);
    }
}
