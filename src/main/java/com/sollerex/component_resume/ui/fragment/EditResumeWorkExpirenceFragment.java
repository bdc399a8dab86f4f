/*
 * A form for creating or editing one work-experience entry of a resume. One of three factory
 * methods picks the mode by storing a flag, the section name and, for two modes, a bean in the
 * arguments. init reads these back, fills the month and year lists, and either copies an existing
 * bean into the views or starts the pickers at today's date. Four pickers share position fields
 * with init and setViewData, so each picker reopens at the last value chosen or loaded. Results
 * leave through LiveEventBus keys, not return values, and the fragment pops itself when a
 * submit-success event arrives.
 */
package com.sollerex.component_resume.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.sollerex.component_resume.bean.ResumeMultiBean;
import com.sollerex.component_resume.bean.ResumeWorkExperienceBean;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class EditResumeWorkExpirenceFragment extends BasicSupportFragment {
    /**
     * 标题栏
     */
    private EasyTitleBar mTitleBar;

    /**
     * Job Title（职位名称）
     */
    private EditText mJobTitleEt;

    /**
     * Organization（组织，即工作公司）
     */
    private EditText mOrganizationEt;

    /**
     * Website（公司网站）
     */
    private EditText mWebsiteEt;

    /**
     * description（职位描述）
     */
    private EditText mDesEt;

    /**
     * Start Date（开始日期）
     */
    private TextView mStartMonthTv, mStartYearTv;

    /**
     * End Date（结束日期）
     */
    private LinearLayout mEndDateTitleLl, mEndDateLl;

    /**
     * End month and year labels; saveData reads them only when the work-here box is unchecked.
     */
    private TextView mEndMonthTv, mEndYearTv;

    /**
     * Work Here（是否一直在这个公司工作）
     */
    private CheckBox mWorkExperienceCb;

    /**
     * Location（公司位置）
     */
    private EditText mAddressEt;

    /**
     * 保存Ll
     */
    private LinearLayout mSaveLl;

    /**
     * 取消Ll
     */
    private LinearLayout mCancelLl;

    /**
     * 删除Ll
     */
    private LinearLayout mDeleteLl;

    /**
     * Entry being edited, set only by the edit factory; in edit mode saveData writes into this
     * same object instead of building a new one.
     */
    private ResumeWorkExperienceBean mWorkExperienceBean;

    /**
     * Set only by the add-model factory; null in the other two modes.
     */
    private ResumeCommonDataBean mAddSectionBean;

    /**
     * Each factory sets exactly one of these three flags, and getBoolean gives false for an absent
     * key, so at most one is true.
     */
    private Boolean isEditData = false;

    private Boolean isAddData = false;

    private Boolean isAddModel = false;

    private String mModelName;

    /**
     * Edit mode: reads model_name from the bean before storing it, so the bean must not be null.
     */
    public static EditResumeWorkExpirenceFragment newInstance(ResumeWorkExperienceBean workExperienceBean) {
        Bundle bundle = new Bundle();
        EditResumeWorkExpirenceFragment fragment = new EditResumeWorkExpirenceFragment();
        bundle.putBoolean("is_edit_data",true);
        bundle.putString("model_name",workExperienceBean.model_name);
        bundle.putSerializable("work_experience",workExperienceBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Add mode with no bean, so init starts the date pickers from the current month and year.
     */
    public static EditResumeWorkExpirenceFragment newInstance(String modelName) {
        Bundle bundle = new Bundle();
        EditResumeWorkExpirenceFragment fragment = new EditResumeWorkExpirenceFragment();
        bundle.putBoolean("is_add_data",true);
        bundle.putString("model_name",modelName);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Add-model mode: stores the section bean, and its model_name becomes the title.
     */
    public static EditResumeWorkExpirenceFragment newInstance(ResumeCommonDataBean commonDataBean) {
        Bundle bundle = new Bundle();
        EditResumeWorkExpirenceFragment fragment = new EditResumeWorkExpirenceFragment();
        bundle.putBoolean("is_add_model",true);
        bundle.putString("model_name",commonDataBean.model_name);
        bundle.putSerializable("add_section",commonDataBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_edit_resume_work_expirence;
    }

    @Override
    public void init() {
        // Arguments come from one of the factories; a fragment built any other way gets a null
        // bundle here.
        Bundle bundle = getArguments();
        mWorkExperienceBean = (ResumeWorkExperienceBean) bundle.getSerializable("work_experience");
        mAddSectionBean = (ResumeCommonDataBean) bundle.getSerializable("add_section");
        mModelName = bundle.getString("model_name");
        isAddData = bundle.getBoolean("is_add_data");
        isEditData = bundle.getBoolean("is_edit_data");
        isAddModel = bundle.getBoolean("is_add_model");
        // Picker positions index into this list, and setViewData finds a saved month by matching
        // its text against these strings.
        String[] monthArr = CommUtils.getStringArray(com.calderio.componentservice.R.array.month_resume_arr);
        mMonthList.clear();
        for (int i = 0; i < monthArr.length; ++i) {
            mMonthList.add(monthArr[i]);
        }

        mYearList.clear();
        // Years 1970 through 2999, 1030 entries, so a year's index is year minus 1970; for example
        // 2024 sits at index 54.
        for (int i = 1970; i < 3000; ++i) {
            mYearList.add(String.valueOf(i));
        }

        // Uses views assigned in initViews, so that method must already have run; delete is
        // offered only for an existing entry.
        if (isEditData) {
            mDeleteLl.setVisibility(View.VISIBLE);
        } else {
            mDeleteLl.setVisibility(View.GONE);
        }
        mTitleBar.setTitle(mModelName);
        initListener();
        if (mWorkExperienceBean != null) {
            setViewData();
        }else{
            // Calendar.MONTH is zero-based, so it serves directly as an index into mMonthList;
            // March gives 2. Only positions are set here, so the date labels keep their layout
            // text until the user picks.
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
        // Observing with this fragment as lifecycle owner means the callback runs only while it is
        // active; any submit-success post closes the form.
        LiveEventBus.get("event_submit_resume_data_success", Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean dataBooleanResponse) {
               pop();
            }
        });
    }

    @Override
    public void initViews(View rootView) {
        super.initViews(rootView);
        mTitleBar = rootView.findViewById(R.id.easy_title_bar);
        mJobTitleEt = rootView.findViewById(R.id.et_edit_resume_work_experience_job_title);
        mOrganizationEt = rootView.findViewById(R.id.et_edit_resume_work_experience_organization);
        mWebsiteEt = rootView.findViewById(R.id.et_edit_resume_work_experience_website);
        mDesEt = rootView.findViewById(R.id.et_edit_resume_work_experience_des);
        mAddressEt = rootView.findViewById(R.id.et_edit_resume_work_experience_address);
        mStartMonthTv = rootView.findViewById(R.id.tv_edit_resume_work_experience_start_month);
        mStartYearTv = rootView.findViewById(R.id.tv_edit_resume_work_experience_start_year);
        mEndDateTitleLl = rootView.findViewById(R.id.ll_edit_resume_work_experience_end_date_title);
        mEndDateLl = rootView.findViewById(R.id.ll_edit_resume_work_experience_end_date);
        mEndMonthTv = rootView.findViewById(R.id.tv_edit_resume_work_experience_end_month);
        mEndYearTv = rootView.findViewById(R.id.tv_edit_resume_work_experience_end_year);
        mWorkExperienceCb = rootView.findViewById(R.id.cb_edit_resume_work_experience_work_here);
        mSaveLl = rootView.findViewById(R.id.ll_edit_resume_work_experience_save);
        mCancelLl = rootView.findViewById(R.id.ll_edit_resume_work_experience_cancel);
        mDeleteLl = rootView.findViewById(R.id.ll_edit_resume_work_experience_delete);
    }

    /**
     * CheckResult is suppressed because the Disposables returned by subscribe are not kept.
     */
    @SuppressLint("CheckResult")
    private void initListener() {
        // throttleFirst drops further clicks for one second, so a double tap opens one picker; the
        // soft keyboard is hidden first so it does not cover the picker.
        RxView.clicks(mStartMonthTv)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(unit -> {
                    KeyboardUtils.hideSoftInput(mActivity);
                            showStartMonthPicker();
                        }
                );
        RxView.clicks(mEndMonthTv)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(unit -> {
                            KeyboardUtils.hideSoftInput(mActivity);
                            showEndMonthPicker();
                        }
                );
        RxView.clicks(mStartYearTv)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(unit -> {
                            KeyboardUtils.hideSoftInput(mActivity);
                            showStartYearPicker();
                        }
                );
        RxView.clicks(mEndYearTv)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(unit -> {
                            KeyboardUtils.hideSoftInput(mActivity);
                            showEndYearPicker();
                        }
                );
        // init calls this before setViewData, so setChecked(true) there fires this listener and
        // hides the end-date rows for an ongoing job.
        mWorkExperienceCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    mEndDateTitleLl.setVisibility(View.GONE);
                    mEndDateLl.setVisibility(View.GONE);
                }else{
                    mEndDateTitleLl.setVisibility(View.VISIBLE);
                    mEndDateLl.setVisibility(View.VISIBLE);
                }
            }
        });
        RxView.clicks(mSaveLl)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(unit -> {
                           saveData();
                        }
                );
        RxView.clicks(mCancelLl)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(unit -> {
                            pop();
                        }
                );

        // Only posts the delete request; closing the form is left to whoever handles that event.
        RxView.clicks(mDeleteLl)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(unit -> {
                            LiveEventBus.get("event_delete_resume_data", Boolean.class).post(true);
                        }
                );

    }

    /**
     * No field is validated, so empty inputs are saved as empty strings. Dates come from the label
     * text, not the stored positions.
     */
    private void saveData() {
        // Edit mode changes the shared bean in place, then posts a plain true so listeners re-read
        // the data they already hold.
        if(isEditData){
            mWorkExperienceBean.job_title = mJobTitleEt.getText().toString().trim();
            mWorkExperienceBean.organization = mOrganizationEt.getText().toString().trim();
            mWorkExperienceBean.website = mWebsiteEt.getText().toString().trim();
            mWorkExperienceBean.description = mDesEt.getText().toString().trim();
            mWorkExperienceBean.address = mAddressEt.getText().toString().trim();
            mWorkExperienceBean.start_m = mStartMonthTv.getText().toString();
            mWorkExperienceBean.start_y = mStartYearTv.getText().toString();
            // An ongoing job is saved as empty end month, end year "present" and work_now "1";
            // setViewData reads work_now back to rebuild the checkbox.
            if (mWorkExperienceCb.isChecked()) {
                mWorkExperienceBean.end_m = "";
                mWorkExperienceBean.end_y = "present";
                mWorkExperienceBean.work_now = "1";
            } else {
                mWorkExperienceBean.end_m = mEndMonthTv.getText().toString();
                mWorkExperienceBean.end_y = mEndYearTv.getText().toString();
                mWorkExperienceBean.work_now = "0";
            }
            LiveEventBus.get("event_edit_resume_data", Boolean.class).post(true);
        }else{
            ResumeWorkExperienceBean workExperienceBean = new ResumeWorkExperienceBean();
            workExperienceBean.job_title = mJobTitleEt.getText().toString().trim();
            workExperienceBean.organization = mOrganizationEt.getText().toString().trim();
            workExperienceBean.website = mWebsiteEt.getText().toString().trim();
            workExperienceBean.description = mDesEt.getText().toString().trim();
            workExperienceBean.address = mAddressEt.getText().toString().trim();
            workExperienceBean.start_m = mStartMonthTv.getText().toString();
            workExperienceBean.start_y = mStartYearTv.getText().toString();
            if (mWorkExperienceCb.isChecked()) {
                workExperienceBean.end_m = "";
                workExperienceBean.end_y = "present";
                workExperienceBean.work_now = "1";
            } else {
                workExperienceBean.end_m = mEndMonthTv.getText().toString();
                workExperienceBean.end_y = mEndYearTv.getText().toString();
                workExperienceBean.work_now = "0";
            }

            // The new bean is posted under the ResumeMultiBean type. Add mode and add-model mode
            // use separate keys, and in edit mode neither branch is reached.
            if (isAddData)
                LiveEventBus.get("event_add_resume_data", ResumeMultiBean.class).post(workExperienceBean);
            if (isAddModel)
                LiveEventBus.get("event_add_resume_model", ResumeMultiBean.class).post(workExperienceBean);
        }
    }

    /**
     * Filled by init and shared by the pickers and by the index lookups in setViewData.
     */
    private List<String> mMonthList = new ArrayList<>();
    private List<String> mYearList = new ArrayList<>();

    /**
     * Both default to 0, which is 1970, until init or setViewData sets them.
     */
    private int mStartYearPosition;
    private int mEndYearPosition;

    private int mStartMonthPosition = 0;
    private int mEndMonthPosition = 0;
    /**
     * Copies the bean into the views and works out picker positions by matching the saved text
     * against the month and year lists; indexOf gives -1 for text not in a list.
     */
    private void setViewData() {
        mJobTitleEt.setText(mWorkExperienceBean.job_title);
        mOrganizationEt.setText(mWorkExperienceBean.organization);
        mWebsiteEt.setText(mWorkExperienceBean.website);
        mDesEt.setText(mWorkExperienceBean.description);
        mStartMonthTv.setText(mWorkExperienceBean.start_m);
        mStartYearTv.setText(mWorkExperienceBean.start_y);
        mAddressEt.setText(mWorkExperienceBean.address);
        // A missing or "0" work_now means the job has ended, so the saved end date is shown and
        // used for the end pickers.
        if (TextUtils.isEmpty(mWorkExperienceBean.work_now) || mWorkExperienceBean.work_now.equals("0")) {
            mWorkExperienceCb.setChecked(false);

            mStartMonthPosition = mMonthList.indexOf(mWorkExperienceBean.start_m);
            mStartYearPosition = mYearList.indexOf(mWorkExperienceBean.start_y);
            mEndMonthPosition = mMonthList.indexOf(mWorkExperienceBean.end_m);
            mEndYearPosition = mYearList.indexOf(mWorkExperienceBean.end_y);

            mEndMonthTv.setText(mWorkExperienceBean.end_m);
            // end_y "present" marks an ongoing job, so it is not shown in the year label.
            if (!mWorkExperienceBean.end_y.equals("present")) {
                mEndYearTv.setText(mWorkExperienceBean.end_y);
            }
        } else {
            // Ongoing job: the end pickers start at today's month and year, so unticking the box
            // opens them at a sensible date.
            mWorkExperienceCb.setChecked(true);
            mStartMonthPosition = mMonthList.indexOf(mWorkExperienceBean.start_m);
            mStartYearPosition = mYearList.indexOf(mWorkExperienceBean.start_y);
            Calendar calendar = Calendar.getInstance();
            int month = calendar.get(Calendar.MONTH);
            int year = calendar.get(Calendar.YEAR);

            mEndMonthPosition = month;
            mEndYearPosition = mYearList.indexOf(String.valueOf(year));
        }
    }

    /**
     * A new single-column picker is built each time, preselected at mStartMonthPosition; a choice
     * stores both the index and the label text so they stay in step.
     */
    private void showStartMonthPicker() {
        OptionsPickerView pvOptions = new OptionsPickerBuilder(mActivity, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                mStartMonthPosition = options1;
                mStartMonthTv.setText(mMonthList.get(options1));
            }
        })
                .build();
        pvOptions.setPicker(mMonthList);
        pvOptions.setSelectOptions(mStartMonthPosition);
        pvOptions.show();
    }

    /**
     * Same as the start-month picker, but it reads and writes the end-month position and label.
     */
    private void showEndMonthPicker() {
        OptionsPickerView pvOptions = new OptionsPickerBuilder(mActivity, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                mEndMonthPosition = options1;
                mEndMonthTv.setText(mMonthList.get(options1));
            }
        })
                .build();
        pvOptions.setPicker(mMonthList);
        pvOptions.setSelectOptions(mEndMonthPosition);
        pvOptions.show();
    }


    /**
     * Year picker over mYearList; the chosen index is year minus 1970, for example 2010 is index
     * 40.
     */
    private void showStartYearPicker() {
        OptionsPickerView pvOptions = new OptionsPickerBuilder(mActivity, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                mStartYearPosition = options1;
                mStartYearTv.setText(mYearList.get(options1));
            }
        })
                .build();
        pvOptions.setPicker(mYearList);
        pvOptions.setSelectOptions(mStartYearPosition);
        pvOptions.show();
    }

    /**
     * Same as the start-year picker, but it reads and writes the end-year position and label.
     */
    private void showEndYearPicker() {
        OptionsPickerView pvOptions = new OptionsPickerBuilder(mActivity, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                mEndYearPosition = options1;
                mEndYearTv.setText(mYearList.get(options1));
            }
        })
                .build();
        pvOptions.setPicker(mYearList);
        pvOptions.setSelectOptions(mEndYearPosition);
        pvOptions.show();
    }
}
