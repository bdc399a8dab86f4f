/*
 * Edits one training or certification entry of a resume: name, organization, status and an end
 * year picked from a wheel of years. newInstance picks a mode through argument flags. init builds
 * the year list, wires the listeners and either fills the form from the passed bean or preselects
 * the current year, and saveData reports the result over LiveEventBus. The year picker and the
 * year text view share mEndYearPosition, which lets the wheel open on the last chosen year. A
 * submit-success event or cancel pops the screen.
 */
package com.sollerex.component_resume.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.android.basiclib.uitls.KeyboardUtils;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.sollerex.component_resume.R;
import com.sollerex.component_resume.bean.ResumeCommonDataBean;
import com.sollerex.component_resume.bean.ResumeMultiBean;
import com.sollerex.component_resume.bean.ResumeTrainingCertificationsBean;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class EditResumeTrainingFragment  extends BasicSupportFragment {

    private EasyTitleBar mTitleBar;

    /*简历数据*/
    private ResumeTrainingCertificationsBean mResumeBean;
    //从添加模块中跳转进来
    private ResumeCommonDataBean mAddSectionBean;

    /*是否是编辑数据*/
    private Boolean isEditData = false;
    /*是否是添加数据*/
    private Boolean isAddData = false;
    /**
     * Set only by the ResumeCommonDataBean factory; in saveData it routes the new bean to the
     * add-model event.
     */
    private Boolean isAddModel = false;
    private String mModelName;

    // 培训证书名称
    private EditText mNameEt;
    private EditText mOrganizationEt;
    private EditText mStatusEt;
    private TextView mEndYearTv;
    private LinearLayout mSaveLl;
    private LinearLayout mCancelLl;
    private LinearLayout mDeleteLl;
    /**
     * Index into mYearList of the year the picker opens on; indexOf yields -1 when the year is not
     * in the list.
     */
    private  int mEndYearPosition;
    /**
     * Holds the years 1970 through 2999 as strings, so a year's index is its value minus 1970, for
     * example 1975 at index 5.
     */
    private List<String> mYearList = new ArrayList<>();

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_edit_resume_training;
    }

    @Override
    public void init() {

        Bundle arguments = getArguments();
        mResumeBean = (ResumeTrainingCertificationsBean) arguments.getSerializable("training_certification");
        mAddSectionBean = (ResumeCommonDataBean) arguments.getSerializable("add_section");
        mModelName = arguments.getString("model_name");
        isAddData = arguments.getBoolean("is_add_data");
        isEditData = arguments.getBoolean("is_edit_data");
        isAddModel = arguments.getBoolean("is_add_model");

        // Rebuilt from empty each time init runs, so the list never holds a year twice.
        mYearList.clear();
        // The upper bound is exclusive, giving 1030 entries with 2999 last.
        for (int i = 1970; i < 3000; i++) {
            mYearList.add(String.valueOf(i));
        }

        // The view fields used here and below must already be assigned by initViews, or the
        // listener setup would dereference null.
        initListener();
        // Only editing an existing entry offers the delete button.
        if (isEditData) {
            mDeleteLl.setVisibility(View.VISIBLE);
        } else {
            mDeleteLl.setVisibility(View.GONE);

        }

        mTitleBar.setTitle(mModelName);
        if (mResumeBean != null) {
            setViewData();
        }else {
            // With no bean, the wheel preselects the current year, but the end year text keeps
            // whatever the layout set until the user picks one, and that text is what saveData
            // stores.
            Calendar cal = Calendar.getInstance();
            int currentYear = cal.get(Calendar.YEAR);
            mEndYearPosition = mYearList.indexOf(String.valueOf(currentYear));
        }
    }

    @Override
    public void initObserver() {
        super.initObserver();

        // 提交成功
        LiveEventBus.get("event_submit_resume_data_success", Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isSuc) {
                pop();
            }
        });
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);

        mTitleBar = view.findViewById(R.id.easy_title_bar);
        mNameEt = view.findViewById(R.id.et_edit_resume_training_name);
        mOrganizationEt = view.findViewById(R.id.et_edit_resume_training_organization);
        mStatusEt = view.findViewById(R.id.et_edit_resume_training_status);
        mEndYearTv = view.findViewById(R.id.tv_edit_resume_training_end_year);


        mSaveLl = view.findViewById(R.id.ll_edit_resume_training_save);
        mCancelLl = view.findViewById(R.id.ll_edit_resume_training_cancel);
        mDeleteLl = view.findViewById(R.id.ll_edit_resume_training_delete);
    }

    /**
     * 事件监听
     */
    @SuppressLint("CheckResult")
    private void initListener() {


        // The keyboard is hidden before the picker opens so it does not stay over the wheel; the
        // one-second throttle keeps a double tap from opening two pickers.
        RxView.clicks(mEndYearTv)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    KeyboardUtils.hideSoftInput(mActivity);
                    showEndYearPicker();
                });

        RxView.clicks(mSaveLl)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    saveData();
                });

        RxView.clicks(mCancelLl)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    pop();
                });

        // Delete only announces the request; the removal is left to whoever observes
        // event_delete_resume_data.
        RxView.clicks(mDeleteLl)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    LiveEventBus.get("event_delete_resume_data", Boolean.class).post(true);
                });


    }

    /**
     * 编辑已有数据
     */
    public static EditResumeTrainingFragment newInstance(ResumeTrainingCertificationsBean customBean) {

        // Edit mode: the bean travels under "training_certification" and its model_name becomes
        // the title.
        Bundle bundle = new Bundle();
        EditResumeTrainingFragment addResumeTrainingFragment = new EditResumeTrainingFragment();
        bundle.putBoolean("is_edit_data", true);
        bundle.putString("model_name", customBean.model_name);
        bundle.putSerializable("training_certification", customBean);
        addResumeTrainingFragment.setArguments(bundle);
        return addResumeTrainingFragment;
    }

    /**
     * Add-model mode: the title comes from the section bean stored under "add_section"; the form
     * starts empty.
     */
    public static EditResumeTrainingFragment newInstance(ResumeCommonDataBean multiBean) {

        Bundle bundle = new Bundle();
        EditResumeTrainingFragment addResumeTrainingFragment = new EditResumeTrainingFragment();
        bundle.putBoolean("is_add_model", true);
        bundle.putString("model_name", multiBean.model_name);
        bundle.putSerializable("add_section", multiBean);
        addResumeTrainingFragment.setArguments(bundle);
        return addResumeTrainingFragment;
    }
    public static EditResumeTrainingFragment newInstance(String modelName) {

        Bundle bundle = new Bundle();
        EditResumeTrainingFragment addResumeTrainingFragment = new EditResumeTrainingFragment();
        bundle.putBoolean("is_add_data", true);
        bundle.putString("model_name", modelName);
        addResumeTrainingFragment.setArguments(bundle);
        return addResumeTrainingFragment;
    }


    private void setViewData() {

        mNameEt.setText(mResumeBean.certification_name);
        mOrganizationEt.setText(mResumeBean.organization);
        mStatusEt.setText(mResumeBean.organization_status);
        mEndYearTv.setText(mResumeBean.end_year);
        // A stored year outside 1970 to 2999, or an empty end_year, gives index -1.
        mEndYearPosition =  mYearList.indexOf(mResumeBean.end_year);


    }

    private void showEndYearPicker() {

        // A new picker is built on each tap. The callback writes both the index and the text, so
        // the next opening starts at the year just picked.
        OptionsPickerView pvOptions = new OptionsPickerBuilder(mActivity, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                mEndYearPosition = options1;
                mEndYearTv.setText(mYearList.get(options1));

            }
        }).build();

        pvOptions.setPicker(mYearList);//条件选择器
        pvOptions.setSelectOptions(mEndYearPosition);
        pvOptions.show();
    }

    private void saveData() {

        // Edit mode changes the fields of the bean read from the arguments and posts only true;
        // the edited values sit in that bean object, not in the event.
        if (isEditData) {
            mResumeBean.certification_name = mNameEt.getText().toString().trim();
            mResumeBean.organization = mOrganizationEt.getText().toString().trim();
            mResumeBean.organization_status = mStatusEt.getText().toString().trim();
            // The year is copied without trim, exactly as setViewData or the picker last wrote it.
            mResumeBean.end_year = mEndYearTv.getText().toString();

            LiveEventBus.get("event_edit_resume_data", Boolean.class).post(true);
        } else {
            // 添加数据
            ResumeTrainingCertificationsBean trainingCertificationsBean = new ResumeTrainingCertificationsBean();
            trainingCertificationsBean.certification_name = mNameEt.getText().toString().trim();
            trainingCertificationsBean.organization = mOrganizationEt.getText().toString().trim();
            trainingCertificationsBean.organization_status = mStatusEt.getText().toString().trim();
            trainingCertificationsBean.end_year = mEndYearTv.getText().toString();
            // Posted under the ResumeMultiBean type, which the bean must extend for this to
            // compile. If neither add flag is set, nothing is posted.
            if (isAddData) {
                LiveEventBus.get("event_add_resume_data", ResumeMultiBean.class).post(trainingCertificationsBean);
            }

            if (isAddModel) {
                LiveEventBus.get("event_add_resume_model", ResumeMultiBean.class).post(trainingCertificationsBean);
            }

        }

    }

}
