/*
 * Edits one education entry of a resume in one of three modes, chosen by the factory used: editing
 * an existing entry, adding an entry, or adding the section that holds it. init reads the
 * arguments and fills the month and year lists. It then either copies an existing entry into the
 * form or preselects the current month and year for the pickers. Each picker stores its chosen
 * index so the next opening starts there. Saving sends the result over LiveEventBus instead of
 * returning it; the page then closes when a submit-success event arrives, while cancel closes it
 * at once. initViews must run before init, since init already uses the views.
 */
package com.sollerex.component_resume.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.KeyboardUtils;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.sollerex.component_resume.R;
import com.sollerex.component_resume.bean.ResumeCommonDataBean;
import com.sollerex.component_resume.bean.ResumeEducationBean;
import com.sollerex.component_resume.bean.ResumeMultiBean;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * @note 编辑教育经历页
 */

public class EditResumeEducationFragment extends BasicSupportFragment {

    private EasyTitleBar mTitleBar; // 顶部栏
    private EditText mDegreeNameEt; // 学历名称
    private EditText mOrganizationEt; // 学校
    private EditText mWebsiteEt; // 网站
    private EditText mMarksEt; // 成绩
    private EditText mDesEt; // 描述
    private TextView mStartMonthTv; // 开始月份
    private TextView mStartYearTv; // 开始年份
    private TextView mEndMonthTv; // 结束月份
    private TextView mEndYearTv; // 结束年份
    private EditText mAddressEt; // 地址
    private CheckBox mPursuingCb; // 在读
    private LinearLayout mSaveLl; // 保存
    private LinearLayout mCancelLl; // 取消
    private LinearLayout mDeleteLl; // 删除

    /**
     * Set only by the edit factory; in edit mode saveData changes this same object in place.
     */
    private ResumeEducationBean mEducationBean; // 教育经历数据
    private ResumeCommonDataBean mAddSectionBean; // 公共模块数据
    private String mModelName; // 模块名称
    /**
     * These three flags come from the arguments; each factory sets just one of them, and
     * getBoolean yields false for the other two.
     */
    private Boolean isEditData = false; // 是否是编辑教育经历
    private Boolean isAddData = false; // 是否是添加教育经历
    private Boolean isAddModel = false; // 是否添加教育经历模块
    /**
     * Backing lists for the pickers; a picker index is a position in these lists.
     */
    private List<String> mMonthList = new ArrayList<>(); // 月份数据
    private List<String> mYearList = new ArrayList<>(); // 年份数据
    /**
     * Indices the pickers open on; they can hold -1 when setViewData finds no matching string.
     */
    private int mStartMonthPosition = 0; // 开始月份所在position
    private int mStartYearPosition; // 开始年份所在position
    private int mEndMonthPosition = 0; // 结束月份所在position
    private int mEndYearPosition; // 结束年份所在position

    /**
     * Add mode: no bean is passed, so init takes the current-date branch and saveData posts a
     * fresh entry as event_add_resume_data.
     */
    public static EditResumeEducationFragment newInstance(String modelName) {
        Bundle bundle = new Bundle();
        EditResumeEducationFragment fragment = new EditResumeEducationFragment();
        bundle.putBoolean("is_add_data", true);
        bundle.putString("model_name", modelName);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Edit mode: the entry travels as a Serializable under "education", its model_name becomes the
     * title, and the delete button is shown.
     */
    public static EditResumeEducationFragment newInstance(ResumeEducationBean educationBean) {
        Bundle bundle = new Bundle();
        EditResumeEducationFragment fragment = new EditResumeEducationFragment();
        fragment.setArguments(bundle);
        bundle.putBoolean("is_edit_data", true);
        bundle.putString("model_name", educationBean.model_name);
        bundle.putSerializable("education", educationBean);
        return fragment;
    }

    /**
     * Section mode: like add mode, but the saved entry is posted as event_add_resume_model, and
     * the section bean's model_name gives the title.
     */
    public static EditResumeEducationFragment newInstance(ResumeCommonDataBean addSectionBean) {
        Bundle bundle = new Bundle();
        EditResumeEducationFragment fragment = new EditResumeEducationFragment();
        fragment.setArguments(bundle);
        bundle.putBoolean("is_add_model", true);
        bundle.putString("model_name", addSectionBean.model_name);
        bundle.putSerializable("add_section", addSectionBean);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_edit_resume_education;
    }

    @Override
    public void init() {
        // 接收传递过来的数据
        Bundle bundle = getArguments();
        // Keys that the current mode's factory did not set give null or false, which keeps the
        // other modes' data out.
        mEducationBean = (ResumeEducationBean) bundle.getSerializable("education");
        mAddSectionBean = (ResumeCommonDataBean) bundle.getSerializable("add_section");
        mModelName = bundle.getString("model_name");
        isAddData = bundle.getBoolean("is_add_data");
        isEditData = bundle.getBoolean("is_edit_data");
        isAddModel = bundle.getBoolean("is_add_model");
        // 准备月份数据
        String[] monthArrays = CommUtils.getStringArray(com.calderio.componentservice.R.array.month_resume_arr);
        mMonthList.clear();
        // Copied in resource order, so index 0 is the first entry of month_resume_arr.
        for (int i = 0; i < monthArrays.length; i++) {
            mMonthList.add(monthArrays[i]);
        }
        // 准备年份数据
        mYearList.clear();
        // Years 1970 to 2999, 1030 entries; a year's index is the year minus 1970, e.g. 1975 sits
        // at 5.
        for (int i = 1970; i < 3000; i++) {
            mYearList.add(String.valueOf(i));
        }

        // Only edit mode offers delete, since only it has an existing entry.
        if (isEditData) {
            mDeleteLl.setVisibility(View.VISIBLE);
        } else {
            mDeleteLl.setVisibility(View.GONE);
        }

        mTitleBar.setTitle(mModelName);
        if (mEducationBean != null) {
            setViewData();
        } else {
            // 当前月份
            Calendar calendar = Calendar.getInstance();
            // Calendar.MONTH is zero-based, so it is used as a list index directly: January gives
            // 0, the first month string.
            int current_month = calendar.get(Calendar.MONTH);
            int current_year = calendar.get(Calendar.YEAR);
            mStartMonthPosition = current_month;
            // indexOf gives -1 if the current year lies outside 1970 to 2999. Only picker
            // positions are set here; the four date TextViews keep their layout text until a pick
            // is made.
            mStartYearPosition = mYearList.indexOf(String.valueOf(current_year));
            mEndMonthPosition = current_month;
            mEndYearPosition = mYearList.indexOf(String.valueOf(current_year));
        }
        initListener();
    }

    @Override
    public void initObserver() {
        super.initObserver();
        // Observing with this fragment as owner ties the subscription to its lifecycle; any posted
        // value closes the page.
        LiveEventBus.get("event_submit_resume_data_success", Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                pop();
            }
        });
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        mTitleBar = view.findViewById(R.id.easy_title_bar);
        mDegreeNameEt = view.findViewById(R.id.et_resume_education_degree_name);
        mOrganizationEt = view.findViewById(R.id.et_edit_resume_education_organization);
        mWebsiteEt = view.findViewById(R.id.et_edit_resume_education_website);
        mMarksEt = view.findViewById(R.id.et_edit_resume_education_marks);
        mDesEt = view.findViewById(R.id.et_edit_resume_education_des);
        mStartMonthTv = view.findViewById(R.id.tv_edit_resume_education_start_month);
        mStartYearTv = view.findViewById(R.id.tv_edit_resume_education_start_year);
        mEndMonthTv = view.findViewById(R.id.tv_edit_resume_education_end_month);
        mEndYearTv = view.findViewById(R.id.tv_edit_resume_education_end_year);
        mAddressEt = view.findViewById(R.id.tet_edit_resume_education_address);
        mPursuingCb = view.findViewById(R.id.cb_edit_resume_education_pursuing);
        mSaveLl = view.findViewById(R.id.ll_resume_education_save);
        mCancelLl = view.findViewById(R.id.ll_edit_resume_education_cancel);
        mDeleteLl = view.findViewById(R.id.ll_edit_resume_education_delete);
    }

    // 初始化事件
    @SuppressLint("CheckResult")
    private void initListener() {
        // 开始月份
        RxView.clicks(mStartMonthTv).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            // Hide the keyboard first so it does not cover the picker; throttleFirst drops further
            // taps for one second, so a double tap opens only one picker.
            KeyboardUtils.hideSoftInput(mActivity);
            showStartMonthPicker();
        });
        // 结束月份
        RxView.clicks(mEndMonthTv).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            KeyboardUtils.hideSoftInput(mActivity);
            showEndMonthPicker();
        });
        // 开始年份
        RxView.clicks(mStartYearTv).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            KeyboardUtils.hideSoftInput(mActivity);
            showStartYearPicker();
        });
        // 结束年份
        RxView.clicks(mEndYearTv).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            KeyboardUtils.hideSoftInput(mActivity);
            showEndYearPicker();
        });
        // 保存
        RxView.clicks(mSaveLl).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            // Save only posts an event and leaves the page open; closing waits for the
            // submit-success event handled in initObserver.
            saveData();
        });
        // 取消
        RxView.clicks(mCancelLl).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> pop());
        // 删除
        RxView.clicks(mDeleteLl).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            // Posts only true, without the entry itself; the page stays open here.
            LiveEventBus.get("event_delete_resume_data", Boolean.class).post(true);
        });
    }

    // 保存数据
    private void saveData() {
        // In edit mode the existing bean is overwritten field by field and the event carries only
        // true, so the new values reach others only through that same object.
        if (isEditData) {
            mEducationBean.degree_name = mDegreeNameEt.getText().toString().trim();
            mEducationBean.organization = mOrganizationEt.getText().toString().trim();
            mEducationBean.website = mWebsiteEt.getText().toString().trim();
            mEducationBean.marks = mMarksEt.getText().toString().trim();
            mEducationBean.description = mDesEt.getText().toString().trim();
            // Date fields are not trimmed; they hold picker strings, copied bean values or the
            // layout's initial text.
            mEducationBean.start_m = mStartMonthTv.getText().toString();
            mEducationBean.start_y = mStartYearTv.getText().toString();
            mEducationBean.end_m = mEndMonthTv.getText().toString();
            mEducationBean.end_y = mEndYearTv.getText().toString();
            mEducationBean.address = mAddressEt.getText().toString().trim();
            // Pursuing is stored as the string "1" or "0", the form that setViewData checks.
            if (mPursuingCb.isChecked()) {
                mEducationBean.pursuing = "1";
            } else {
                mEducationBean.pursuing = "0";
            }
            LiveEventBus.get("event_edit_resume_data", Boolean.class).post(true);
        } else {
            // Add and section modes build a new bean; it is posted as ResumeMultiBean, which
            // compiles only because ResumeEducationBean is a subtype of it.
            ResumeEducationBean educationBean = new ResumeEducationBean();
            educationBean.degree_name = mDegreeNameEt.getText().toString().trim();
            educationBean.organization = mOrganizationEt.getText().toString().trim();
            educationBean.website = mWebsiteEt.getText().toString().trim();
            educationBean.marks = mMarksEt.getText().toString().trim();
            educationBean.description = mDesEt.getText().toString().trim();
            educationBean.start_m = mStartMonthTv.getText().toString();
            educationBean.start_y = mStartYearTv.getText().toString();
            educationBean.end_m = mEndMonthTv.getText().toString();
            educationBean.end_y = mEndYearTv.getText().toString();
            educationBean.address = mAddressEt.getText().toString().trim();
            if (mPursuingCb.isChecked()) {
                educationBean.pursuing = "1";
            } else {
                educationBean.pursuing = "0";
            }
            // The two checks are independent, but each factory sets at most one of these flags, so
            // at most one event is posted.
            if (isAddData) {
                LiveEventBus.get("event_add_resume_data", ResumeMultiBean.class).post(educationBean);
            }
            if (isAddModel) {
                LiveEventBus.get("event_add_resume_model", ResumeMultiBean.class).post(educationBean);
            }
        }
    }

    // 设置显示数据
    private void setViewData() {
        // Mirrors saveData field by field, so an entry loaded here and saved unchanged keeps its
        // values.
        mDegreeNameEt.setText(mEducationBean.degree_name);
        mOrganizationEt.setText(mEducationBean.organization);
        mWebsiteEt.setText(mEducationBean.website);
        mMarksEt.setText(mEducationBean.marks);
        mDesEt.setText(mEducationBean.description);
        mStartMonthTv.setText(mEducationBean.start_m);
        mStartYearTv.setText(mEducationBean.start_y);
        mEndMonthTv.setText(mEducationBean.end_m);
        mEndYearTv.setText(mEducationBean.end_y);
        mAddressEt.setText(mEducationBean.address);
        // Any value other than "1" leaves the box unchecked.
        if (mEducationBean.pursuing.equals("1")) {
            mPursuingCb.setChecked(true);
        } else {
            mPursuingCb.setChecked(false);
        }

        // Positions are recovered by looking up the stored strings, so they match only if the bean
        // holds exact list entries; otherwise indexOf gives -1.
        mStartMonthPosition = mMonthList.indexOf(mEducationBean.start_m);
        mStartYearPosition = mYearList.indexOf(mEducationBean.start_y);
        mEndMonthPosition = mMonthList.indexOf(mEducationBean.end_m);
        mEndYearPosition = mYearList.indexOf(mEducationBean.end_y);
    }


    // 显示开始月份选择器
    private void showStartMonthPicker() {
        OptionsPickerView pvOptions = new OptionsPickerBuilder(mActivity, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Text and index change together, so saveData reads the chosen month and the next
                // opening of this picker starts on it.
                mStartMonthPosition = options1;
                mStartMonthTv.setText(mMonthList.get(options1));
            }
        }).build();
        pvOptions.setPicker(mMonthList);//一级选择器
        pvOptions.setSelectOptions(mStartMonthPosition); // 显示当前所在位置
        pvOptions.show();
    }

    // 显示结束月份选择器
    private void showEndMonthPicker() {
        OptionsPickerView pvOptions = new OptionsPickerBuilder(mActivity, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Same pattern as the start month picker, writing the end month and its index.
                mEndMonthPosition = options1;
                mEndMonthTv.setText(mMonthList.get(options1));
            }
        }).build();
        pvOptions.setPicker(mMonthList);//一级选择器
        pvOptions.setSelectOptions(mEndMonthPosition); // 显示当前所在位置
        pvOptions.show();
    }

    // 显示开始年份选择器
    private void showStartYearPicker() {
        OptionsPickerView pvOptions = new OptionsPickerBuilder(mActivity, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 indexes mYearList, so choosing index 5 shows 1975 and stores 5 for the
                // next opening.
                mStartYearPosition = options1;
                mStartYearTv.setText(mYearList.get(options1));
            }
        }).build();
        pvOptions.setPicker(mYearList);//一级选择器
        pvOptions.setSelectOptions(mStartYearPosition); // 显示当前所在位置
        pvOptions.show();
    }

    // 显示结束年份选择器
    private void showEndYearPicker() {
        OptionsPickerView pvOptions = new OptionsPickerBuilder(mActivity, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Same as the start year picker, for the end year.
                mEndYearPosition = options1;
                mEndYearTv.setText(mYearList.get(options1));
            }
        }).build();
        pvOptions.setPicker(mYearList);//一级选择器
        pvOptions.setSelectOptions(mEndYearPosition); // 显示当前所在位置
        pvOptions.show();
    }
}
