/*
 * Shows a form for one resume entry with a free-text name and a proficiency level picked from a
 * string array, in one of three modes fixed by the factory methods: adding an entry, adding a
 * section, or editing an existing entry. init reads the mode flags and the optional entry from the
 * arguments, wires the click handlers and fills the form when an entry was passed. Save writes
 * nothing itself. It changes the passed entry or builds a new one and announces it over
 * LiveEventBus. The screen closes only when the success event comes back, while cancel closes at
 * once.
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
import com.android.basiclib.uitls.KeyboardUtils;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.sollerex.component_resume.R;
import com.sollerex.component_resume.bean.ResumeCommonDataBean;
import com.sollerex.component_resume.bean.ResumeMultiBean;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class EditResumeHardwareFragment extends BasicSupportFragment {
    /**
     * Mode flags read from the arguments in init; a Bundle returns false for absent keys, and each
     * factory sets exactly one of them.
     */
    private Boolean isEditData = false;
    private Boolean isAddData = false;
    private Boolean isAddModel = false;
    private EasyTitleBar mTitleBar;
    private String mModelName;
    private EditText mNameEt;
    private TextView mLevelTv;
    /**
     * Index into mLevelList that preselects the picker; stays 0 until an entry is loaded or a
     * level is picked.
     */
    private int mLevelPosition;
    private LinearLayout mSaveLl;
    private LinearLayout mCancelLl;
    private LinearLayout mDeleteLl;

    /**
     * Entry being edited; only the edit branch of the factory stores it, so it is null in both add
     * modes.
     */
    private ResumeCommonDataBean mHardwareData;
    //熟练程度集合
    private List<String> mLevelList;


    /**
     * Add-entry mode: only the section name is passed, so the form starts empty and the delete
     * button stays hidden.
     */
    public static EditResumeHardwareFragment newInstance(String modelName) {
        Bundle bundle = new Bundle();
        EditResumeHardwareFragment fragment = new EditResumeHardwareFragment();
        bundle.putBoolean("is_add_data", true);
        bundle.putString("model_name", modelName);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * With isAddDataModel true only the bean's model_name is kept and the form starts empty;
     * otherwise the bean itself is stored for editing. The bean must be non-null in both cases
     * because model_name is read from it.
     */
    public static EditResumeHardwareFragment newInstance(ResumeCommonDataBean canParticipateWorkBean, Boolean isAddDataModel) {
        Bundle bundle = new Bundle();
        EditResumeHardwareFragment fragment = new EditResumeHardwareFragment();
        if (isAddDataModel) {
            bundle.putBoolean("is_add_model", true);
        } else {
            bundle.putBoolean("is_edit_data", true);
            bundle.putSerializable("hardware", canParticipateWorkBean);
        }
        bundle.putString("model_name", canParticipateWorkBean.model_name);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public int getLayoutResId() {
        return R.layout.fragment_edit_resume_hardware;
    }

    @Override
    public void init() {
        Bundle bundle = getArguments();
        mHardwareData = (ResumeCommonDataBean) bundle.getSerializable("hardware");
        mModelName = bundle.getString("model_name");
        isAddData = bundle.getBoolean("is_add_data");
        isEditData = bundle.getBoolean("is_edit_data");
        isAddModel = bundle.getBoolean("is_add_model");
        // Level choices in array order; a position here is the option index the picker reports and
        // preselects.
        mLevelList = Arrays.asList(CommUtils.getStringArray(com.calderio.componentservice.R.array.resume_hardware_technology_level_arr));
        // The listeners attach to the view fields, so initViews must have bound them before this
        // point.
        initListener();

        if (isEditData) {
            mDeleteLl.setVisibility(View.VISIBLE);
        } else {
            mDeleteLl.setVisibility(View.GONE);
        }
        mTitleBar.setTitle(mModelName);
        if (mHardwareData != null) {
            setViewData();
        }
    }

    @Override
    public void initObserver() {
        super.initObserver();
        // Closing waits for this success event rather than happening in saveData, so a save that
        // is never confirmed leaves the form open.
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
        mNameEt = view.findViewById(R.id.et_edit_resume_hardware_name);
        mLevelTv = view.findViewById(R.id.tv_edit_resume_hardware_level);
        mSaveLl = view.findViewById(R.id.ll_edit_resume_hardware_save);
        mCancelLl = view.findViewById(R.id.ll_edit_resume_hardware_cancel);
        mDeleteLl = view.findViewById(R.id.ll_edit_resume_hardware_delete);
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        // throttleFirst lets the first click in each one-second window through and drops the rest,
        // so a double tap does not open two pickers or post twice. The keyboard is hidden first so
        // it does not cover the picker.
        RxView.clicks(mLevelTv).throttleFirst(1, TimeUnit.SECONDS).subscribe(v -> {
            KeyboardUtils.hideSoftInput(mActivity);
            showLevePickerView();
        });
        RxView.clicks(mSaveLl).throttleFirst(1, TimeUnit.SECONDS).subscribe(v -> {
            saveData();
        });
        RxView.clicks(mCancelLl).throttleFirst(1, TimeUnit.SECONDS).subscribe(v -> {
            pop();
        });
        RxView.clicks(mDeleteLl).throttleFirst(1, TimeUnit.SECONDS).subscribe(v -> {
            // Delete posts a bare true; the event carries no entry.
            LiveEventBus.get("event_delete_resume_data", Boolean.class).post(true);
        });
    }

    private void saveData() {
        // Edit mode changes the stored bean in place and posts only true, not the bean.
        if (isEditData) {
            mHardwareData.name = mNameEt.getText().toString().trim();
            mHardwareData.level = mLevelTv.getText().toString();
            LiveEventBus.get("event_edit_resume_data", Boolean.class).post(true);
            return;
        }
        ResumeCommonDataBean bean = new ResumeCommonDataBean();
        bean.name = mNameEt.getText().toString().trim();
        bean.level = mLevelTv.getText().toString();
        // The add modes post a new bean, and since only one add flag is ever set, one event goes
        // out. The name is trimmed but may be empty, and the level is whatever text the level view
        // shows.
        if (isAddData) {
            LiveEventBus.get("event_add_resume_data", ResumeMultiBean.class).post(bean);
        }
        if (isAddModel) {
            LiveEventBus.get("event_add_resume_model", ResumeMultiBean.class).post(bean);
        }

    }

    private void setViewData() {
        mNameEt.setText(mHardwareData.name);
        mLevelTv.setText(mHardwareData.level);
        // indexOf gives -1 when the stored level is not one of the array entries.
        mLevelPosition = mLevelList.indexOf(mHardwareData.level);
    }


    private void showLevePickerView() {
        OptionsPickerView levelPicker = new OptionsPickerBuilder(mActivity, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Only the first wheel is used; options2 and options3 are ignored because the
                // picker holds one flat list.
                mLevelPosition = options1;
                mLevelTv.setText(mLevelList.get(mLevelPosition));
            }
        }).build();
        levelPicker.setPicker(mLevelList);
        levelPicker.setSelectOptions(mLevelPosition);
        levelPicker.show();
    }

}
