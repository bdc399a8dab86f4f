/*
 * Renames a resume section. It shows the title row's current model_name, and on Save writes the
 * trimmed text back into that row's model_name and posts event_edit_resume_data. The page closes
 * only when event_submit_resume_data_success arrives, so the rename isn't dismissed until the save
 * is reported.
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

import java.util.concurrent.TimeUnit;

/**
 * Renames a section: edits its title row's model_name and saves the section under the new name.
 */
public class EditResumeSectionTitleFragment extends BasicSupportFragment {
    private EasyTitleBar mTitleBar;
    private EditText mSectionTitleEt;
    private LinearLayout mSaveLl;
    private LinearLayout mCancelLl;
    /**
     * Title row of the section; its model_name is both the bar title and the editable text.
     */
    private ResumeCommonDataBean mTitleData;

    public static EditResumeSectionTitleFragment newInstance(ResumeCommonDataBean titleBean) {
        Bundle bundle = new Bundle();
        EditResumeSectionTitleFragment fragment = new EditResumeSectionTitleFragment();
        bundle.putSerializable("section_title", titleBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_edit_resume_section_title;
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        mTitleBar = view.findViewById(R.id.easy_title_bar);
        mSectionTitleEt = view.findViewById(R.id.et_edit_resume_section_title);
        mSaveLl = view.findViewById(R.id.ll_edit_resume_section_title_save);
        mCancelLl = view.findViewById(R.id.ll_edit_resume_section_title_cancel);
    }

    @SuppressLint("CheckResult")
    @Override
    public void init() {
        // The arguments must carry a non-null "section_title"; model_name is read at once.
        mTitleData = (ResumeCommonDataBean) getArguments().getSerializable("section_title");
        // The bar shows the name as it was on opening and does not follow the typing.
        mTitleBar.setTitle(mTitleData.model_name);
        mSectionTitleEt.setText(mTitleData.model_name);
        RxView.clicks(mSaveLl).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            // Written in place and trimmed, so "  Hobbies " is stored as "Hobbies". An all-blank
            // entry becomes an empty name.
            mTitleData.model_name = mSectionTitleEt.getText().toString().trim();
            LiveEventBus.get("event_edit_resume_data", Boolean.class).post(true);
        });
        // Cancel pops without touching mTitleData, so the name stays as it was.
        RxView.clicks(mCancelLl).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> pop());
    }

    @Override
    public void initObserver() {
        super.initObserver();
        // Pops on any success post on this channel while this fragment observes it.
        LiveEventBus.get("event_submit_resume_data_success", Boolean.class).observe(this, saved -> pop());
    }
}
