/*
 * Edits the title and description of a declaration, references or career-highlight entry, either
 * changing an existing entry or adding the section. It writes nothing itself. Save either writes
 * the trimmed text into the passed bean and posts event_edit_resume_data, or posts a new bean on
 * event_add_resume_model. Delete posts event_delete_resume_data. The page pops when
 * event_submit_resume_data_success arrives, not straight after Save.
 */
package com.sollerex.component_resume.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.sollerex.component_resume.R;
import com.sollerex.component_resume.bean.ResumeCommonDataBean;
import com.sollerex.component_resume.bean.ResumeMultiBean;

import java.util.concurrent.TimeUnit;

/**
 * Edits the declaration, references or career highlight: title and description.
 */
public class EditResumeDeclarationFragment extends BasicSupportFragment {
    private EasyTitleBar mTitleBar;
    private EditText mTitleEt;
    private EditText mDesEt;
    private LinearLayout mSaveLl;
    private LinearLayout mCancelLl;
    private LinearLayout mDeleteLl;
    /**
     * Mode flags read back from the arguments in init; a key that was never put reads as false.
     */
    private boolean isEditData;
    private boolean isAddData;
    private boolean isAddModel;
    /**
     * Entry under edit; null when adding the section, since only the edit branch stores
     * "declaration".
     */
    private ResumeCommonDataBean mData;

    /** With isAddModel, adds the section (bean is its add-section entry); else edits the entry bean. */
    public static EditResumeDeclarationFragment newInstance(ResumeCommonDataBean bean, boolean isAddModel) {
        Bundle bundle = new Bundle();
        EditResumeDeclarationFragment fragment = new EditResumeDeclarationFragment();
        // Adding a section uses only the bean's name for the title bar; the bean itself is not
        // passed on.
        if (isAddModel) {
            bundle.putBoolean("is_add_model", true);
        } else {
            bundle.putBoolean("is_edit_data", true);
            bundle.putSerializable("declaration", bean);
        }
        // Dereferenced in both branches, so a null bean fails here.
        bundle.putString("model_name", bean.model_name);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_edit_resume_declaration;
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        mTitleBar = view.findViewById(R.id.easy_title_bar);
        mTitleEt = view.findViewById(R.id.et_edit_resume_declaration_title);
        mDesEt = view.findViewById(R.id.et_edit_resume_declaration_des);
        mSaveLl = view.findViewById(R.id.ll_edit_resume_declaration_save);
        mCancelLl = view.findViewById(R.id.ll_edit_resume_declaration_cancel);
        mDeleteLl = view.findViewById(R.id.ll_edit_resume_declaration_delete);
    }

    @SuppressLint("CheckResult")
    @Override
    public void init() {
        Bundle arguments = getArguments();
        // The null check below lets add-section mode start with empty fields.
        mData = (ResumeCommonDataBean) arguments.getSerializable("declaration");
        isAddData = arguments.getBoolean("is_add_data");
        isEditData = arguments.getBoolean("is_edit_data");
        isAddModel = arguments.getBoolean("is_add_model");
        mTitleBar.setTitle(arguments.getString("model_name"));
        // Delete is offered only when an existing entry is open.
        mDeleteLl.setVisibility(isEditData ? View.VISIBLE : View.GONE);
        if (mData != null) {
            mTitleEt.setText(mData.title);
            mDesEt.setText(mData.description);
        }
        // One-second throttleFirst keeps a double tap from posting Save twice.
        RxView.clicks(mSaveLl).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> saveData());
        RxView.clicks(mCancelLl).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> pop());
        // Posts only true; the entry is not sent with it.
        RxView.clicks(mDeleteLl).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> LiveEventBus.get("event_delete_resume_data", Boolean.class).post(true));
    }

    private void saveData() {
        // The edit branch overwrites mData's fields in place and then posts a bare true.
        if (isEditData) {
            mData.title = mTitleEt.getText().toString().trim();
            mData.description = mDesEt.getText().toString().trim();
            LiveEventBus.get("event_edit_resume_data", Boolean.class).post(true);
        } else {
            // New bean for the add paths; title and description are trimmed, and empty input is
            // posted as empty strings.
            ResumeCommonDataBean bean = new ResumeCommonDataBean();
            bean.title = mTitleEt.getText().toString().trim();
            bean.description = mDesEt.getText().toString().trim();
            if (isAddData) {
                LiveEventBus.get("event_add_resume_data", ResumeMultiBean.class).post(bean);
            }
            // In add-section mode the new bean goes out on event_add_resume_model.
            if (isAddModel) {
                LiveEventBus.get("event_add_resume_model", ResumeMultiBean.class).post(bean);
            }
        }
    }

    @Override
    public void initObserver() {
        super.initObserver();
        // the page closes once the resume has saved it
        LiveEventBus.get("event_submit_resume_data_success", Boolean.class).observe(this, saved -> pop());
    }
}
