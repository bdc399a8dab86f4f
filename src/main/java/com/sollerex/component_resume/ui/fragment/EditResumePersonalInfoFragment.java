/*
 * Shows a form for a resume's personal details (birth date, nationality, passport number and
 * expiry, parents' names, marital status, gender) and returns what the user enters. One factory
 * passes an existing bean and marks edit mode, and the other passes a section bean and marks
 * add-model mode. init reads those arguments, wires the click listeners and, when a bean is
 * present, fills the views from it. Dates come from time pickers seeded from two Calendar fields,
 * and marital status comes from a two-item options picker. On save, edit mode writes the values
 * into the argument bean and posts a Boolean event, while add-model mode builds a new bean and
 * posts it; cancel or a submit-success event closes the screen.
 */
package com.sollerex.component_resume.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.DateAndTimeUtil;
import com.android.basiclib.uitls.KeyboardUtils;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.sollerex.component_resume.R;
import com.sollerex.component_resume.bean.ResumeCommonDataBean;
import com.sollerex.component_resume.bean.ResumeMultiBean;
import com.sollerex.component_resume.bean.ResumePersonalInfoBean;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

@SuppressLint("NonConstantResourceId")
public class EditResumePersonalInfoFragment extends BasicSupportFragment {
    private EasyTitleBar mTitleBar;
    private TextView mBirthTv;
    /**
     * Starts at the current time and is the initial date of the birth picker until setViewData
     * parses a stored birthday or the user picks a date.
     */
    private Calendar mBirthDate = Calendar.getInstance();
    private EditText mNationalityEt;
    private EditText mPassportNoEt;
    private TextView mPassportDateTv;
    /**
     * Same role as mBirthDate, for the passport expiry picker.
     */
    private Calendar mPassportExpirationDate = Calendar.getInstance();
    private EditText mFatherNameEt;
    private TextView mMaritalStatusTv;
    private RadioButton mMaleRb;
    private RadioButton mFemaleRb;
    private EditText mMotherNameEt;
    private LinearLayout mSaveLl;
    private LinearLayout mCancelLl;
    /**
     * Set only from the "personal_info" argument, so it is null when the add-model factory created
     * the fragment; setViewData and the edit branch of saveData depend on it.
     */
    private ResumePersonalInfoBean mPersonalInfoBean;

    private String mModelName;

    /**
     * Each factory puts exactly one of the two flags, and init's getBoolean returns false for the
     * key that is absent.
     */
    private Boolean isEditData = false;
    private Boolean isAddModel = false;
    private ResumeCommonDataBean mAddSectionBean;

    /**
     * Edit-mode factory: the bean is stored as a Serializable, and its model_name becomes the
     * title, so the argument must be non-null.
     */
    public static EditResumePersonalInfoFragment newInstance(ResumePersonalInfoBean personalInfoBean) {
        Bundle bundle = new Bundle();
        EditResumePersonalInfoFragment fragment = new EditResumePersonalInfoFragment();
        bundle.putBoolean("is_edit_data", true);
        bundle.putString("model_name", personalInfoBean.model_name);
        bundle.putSerializable("personal_info", personalInfoBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Add-model factory: no "personal_info" key is written, so mPersonalInfoBean stays null and
     * the form starts empty.
     */
    public static EditResumePersonalInfoFragment newInstance(ResumeCommonDataBean dataBean) {
        Bundle bundle = new Bundle();
        EditResumePersonalInfoFragment fragment = new EditResumePersonalInfoFragment();
        bundle.putBoolean("is_add_model", true);
        bundle.putString("model_name", dataBean.model_name);
        bundle.putSerializable("add_section", dataBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_edit_resume_personal_info;
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        mTitleBar = view.findViewById(R.id.easy_title_bar);
        mBirthTv = view.findViewById(R.id.tv_edit_resume_personal_info_birth);
        mNationalityEt = view.findViewById(R.id.et_edit_resume_personal_info_nationality);
        mPassportNoEt = view.findViewById(R.id.et_edit_resume_personal_info_passport_no);
        mPassportDateTv = view.findViewById(R.id.tv_edit_resume_personal_info_passport_expiration_date);
        mFatherNameEt = view.findViewById(R.id.et_edit_resume_personal_info_father_name);
        mMaritalStatusTv = view.findViewById(R.id.tv_edit_resume_personal_info_marital_status);
        mMaleRb = view.findViewById(R.id.rb_edit_resume_personal_info_male);
        mFemaleRb = view.findViewById(R.id.rb_edit_resume_personal_info_female);
        mMotherNameEt = view.findViewById(R.id.et_edit_resume_personal_info_mother_name);
        mSaveLl = view.findViewById(R.id.ll_edit_resume_personal_info_save);
        mCancelLl = view.findViewById(R.id.ll_edit_resume_personal_info_cancel);
    }

    @SuppressLint("CheckResult")
    @Override
    public void init() {
        Bundle bundle = getArguments();
        // Bundle.getSerializable returns null for an absent key, which is how the two modes leave
        // one of these beans null.
        mPersonalInfoBean = (ResumePersonalInfoBean) bundle.getSerializable("personal_info");
        mAddSectionBean = (ResumeCommonDataBean) bundle.getSerializable("add_section");
        mModelName = bundle.getString("model_name");
        isEditData = bundle.getBoolean("is_edit_data");
        isAddModel = bundle.getBoolean("is_add_model");
        initListener();

        mTitleBar.setTitle(mModelName);
        if (mPersonalInfoBean != null) {
            setViewData();
        }
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        // throttleFirst lets the first tap through and drops further taps for one second, so a
        // quick double tap opens a single picker; the soft keyboard is hidden first because an
        // EditText may have opened it.
        RxView.clicks(mBirthTv).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            KeyboardUtils.hideSoftInput(mActivity);
            showBirthDatePickerView();
        });

        RxView.clicks(mPassportDateTv).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            KeyboardUtils.hideSoftInput(mActivity);
            showPassportExpirationDatePickerView();
        });

        RxView.clicks(mMaritalStatusTv).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            KeyboardUtils.hideSoftInput(mActivity);
            showMaritalStatusPickView();
        });

        // Saving does not close the screen; it closes on cancel or when the submit-success event
        // observed in initObserver arrives.
        RxView.clicks(mSaveLl).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> saveData());

        RxView.clicks(mCancelLl).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> pop());
    }

    private void saveData() {
        if (isEditData) {
            // Birthday and marital status are not trimmed because their text is set by the pickers
            // rather than typed.
            mPersonalInfoBean.birthday = mBirthTv.getText().toString();
            mPersonalInfoBean.nationality = mNationalityEt.getText().toString().trim();
            mPersonalInfoBean.passport_no = mPassportNoEt.getText().toString().trim();
            mPersonalInfoBean.passport_date = mPassportDateTv.getText().toString().trim();
            mPersonalInfoBean.father_name = mFatherNameEt.getText().toString().trim();
            mPersonalInfoBean.marital_status = mMaritalStatusTv.getText().toString();
            mPersonalInfoBean.mother_name = mMotherNameEt.getText().toString().trim();
            // The two checks are independent; if neither button is checked, gender is not assigned
            // here and keeps whatever value the bean already had.
            if (mMaleRb.isChecked()) {
                mPersonalInfoBean.gender = CommUtils.getString(com.calderio.componentservice.R.string.gender_male);
            }
            if (mFemaleRb.isChecked()) {
                mPersonalInfoBean.gender = CommUtils.getString(com.calderio.componentservice.R.string.gender_female);
            }
            // The event carries only true; the new values are written into mPersonalInfoBean above
            // and are not part of the event.
            LiveEventBus.get("event_edit_resume_data", Boolean.class).post(true);
            return;
        }
        // Reached in add-model mode; the new bean's fields are filled from the views in the same
        // way as the edit branch.
        ResumePersonalInfoBean bean = new ResumePersonalInfoBean();
        bean.birthday = mBirthTv.getText().toString();
        bean.nationality = mNationalityEt.getText().toString().trim();
        bean.passport_no = mPassportNoEt.getText().toString().trim();
        bean.passport_date = mPassportDateTv.getText().toString().trim();
        bean.father_name = mFatherNameEt.getText().toString().trim();
        bean.marital_status = mMaritalStatusTv.getText().toString();
        bean.mother_name = mMotherNameEt.getText().toString().trim();
        if (mMaleRb.isChecked()) {
            bean.gender = CommUtils.getString(com.calderio.componentservice.R.string.gender_male);
        }
        if (mFemaleRb.isChecked()) {
            bean.gender = CommUtils.getString(com.calderio.componentservice.R.string.gender_female);
        }
        if (isAddModel){
            // Posting a ResumePersonalInfoBean on a ResumeMultiBean channel compiles only because
            // it is assignable to ResumeMultiBean.
            LiveEventBus.get("event_add_resume_model", ResumeMultiBean.class).post(bean);
        }
    }

    @Override
    public void initObserver() {
        super.initObserver();
        // Any post on this channel pops the fragment, whatever its payload, and observing with
        // this ties the subscription to the fragment's lifecycle.
        LiveEventBus.get("event_submit_resume_data_success", Boolean.class).observe(this, aBoolean -> {
            pop();
        });
    }

    /**
     * Needs mPersonalInfoBean non-null; init calls it only in that case. Stored dates are parsed
     * as "MM/dd/yyyy", so "03/15/1990" moves mBirthDate to that day and the picker later opens
     * there.
     */
    private void setViewData() {
        mBirthTv.setText(mPersonalInfoBean.birthday);
        mNationalityEt.setText(mPersonalInfoBean.nationality);
        mPassportNoEt.setText(mPersonalInfoBean.passport_no);
        mPassportDateTv.setText(mPersonalInfoBean.passport_date);
        mFatherNameEt.setText(mPersonalInfoBean.father_name);
        mMaritalStatusTv.setText(mPersonalInfoBean.marital_status);
        mMotherNameEt.setText(mPersonalInfoBean.mother_name);
        // An empty or null birthday skips parsing, leaving mBirthDate at the current time.
        if (!TextUtils.isEmpty(mPersonalInfoBean.birthday)) {
            long timeStamp = DateAndTimeUtil.getTimeStamp(mPersonalInfoBean.birthday, "MM/dd/yyyy");
            mBirthDate.setTimeInMillis(timeStamp);
        }
        if (!TextUtils.isEmpty(mPersonalInfoBean.passport_date)) {
            long timeStamp = DateAndTimeUtil.getTimeStamp(mPersonalInfoBean.passport_date, "MM/dd/yyyy");
            mPassportExpirationDate.setTimeInMillis(timeStamp);
        }
        // This is an exact, case-sensitive match. Any other non-null value, "male" included, checks
        // Female. An unset gender leaves both unchecked.
        if ("Male".equals(mPersonalInfoBean.gender)) {
            mMaleRb.setChecked(true);
        } else if (mPersonalInfoBean.gender != null) {
            mFemaleRb.setChecked(true);
        }
    }

    /**
     * The picker opens at mBirthDate; a selection is stored back into it first, so reopening the
     * picker starts from the last choice.
     */
    private void showBirthDatePickerView() {
        TimePickerView pickerView = new TimePickerBuilder(mActivity, new OnTimeSelectListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onTimeSelect(Date date, View v) {
                mBirthDate.setTimeInMillis(date.getTime());
                // Appending "" turns the millisecond long into the String stampToDate29 takes;
                // setViewData parses this text back with "MM/dd/yyyy", so the two formats must
                // stay in step.
                mBirthTv.setText(DateAndTimeUtil.stampToDate29(mBirthDate.getTimeInMillis() + ""));
            }
        })
                .setDate(mBirthDate)
                .build();
        pickerView.show();
    }

    /**
     * Mirrors the birth picker, but uses mPassportExpirationDate and mPassportDateTv.
     */
    private void showPassportExpirationDatePickerView() {
        TimePickerView pickerView = new TimePickerBuilder(mActivity, new OnTimeSelectListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onTimeSelect(Date date, View v) {
                mPassportExpirationDate.setTimeInMillis(date.getTime());
                mPassportDateTv.setText(DateAndTimeUtil.stampToDate29(mPassportExpirationDate.getTimeInMillis() + ""));
            }
        })
                .setDate(mPassportExpirationDate)
                .build();
        pickerView.show();
    }

    private void showMaritalStatusPickView() {
        // The list is rebuilt on every tap and is not preselected from the current text.
        List maritalStatusList = new ArrayList();
        maritalStatusList.add("Single");
        maritalStatusList.add("Married");
        OptionsPickerView pickerView = new OptionsPickerBuilder(mActivity, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 is the chosen index: 0 gives "Single" and 1 gives "Married", and that
                // string becomes the saved marital status.
                mMaritalStatusTv.setText((String) maritalStatusList.get(options1));
            }
        })
                .build();
        // The options are attached after build() and before show().
        pickerView.setPicker(maritalStatusList);
        pickerView.show();
    }
}
