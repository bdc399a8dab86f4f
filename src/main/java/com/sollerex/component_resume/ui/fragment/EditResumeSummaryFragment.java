/*
 * Edits a resume's summary, the description of the summary row passed in. Save writes the trimmed
 * text into that bean's description and posts event_edit_resume_data. The page closes only once
 * event_submit_resume_data_success is posted; Cancel closes it without changing the bean.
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
 * Edits the summary of the resume (the summary row's description).
 */
public class EditResumeSummaryFragment extends BasicSupportFragment {
    private EasyTitleBar mTitleBar;
    private EditText mSummaryEt;
    private LinearLayout mSaveLl;
    private LinearLayout mCancelLl;
    /**
     * Summary row; model_name is the title bar text and description is the edited text.
     */
    private ResumeCommonDataBean mSummaryData;

    public static EditResumeSummaryFragment newInstance(String templateId, ResumeCommonDataBean summaryBean) {
        Bundle bundle = new Bundle();
        EditResumeSummaryFragment fragment = new EditResumeSummaryFragment();
        bundle.putString("template_id", templateId);
        bundle.putSerializable("summary", summaryBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_edit_resume_summary;
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        mTitleBar = view.findViewById(R.id.easy_title_bar);
        mSummaryEt = view.findViewById(R.id.et_edit_resume_summary_des);
        mSaveLl = view.findViewById(R.id.ll_edit_resume_summary_save);
        mCancelLl = view.findViewById(R.id.ll_edit_resume_summary_cancel);
    }

    @SuppressLint("CheckResult")
    @Override
    public void init() {
        // The arguments must hold a non-null "summary"; its fields are read straight away.
        mSummaryData = (ResumeCommonDataBean) getArguments().getSerializable("summary");
        // The bar title is the row's section name, not fixed text.
        mTitleBar.setTitle(mSummaryData.model_name);
        mSummaryEt.setText(mSummaryData.description);
        // One-second throttleFirst stops a quick double tap from posting twice.
        RxView.clicks(mSaveLl).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            // Mutates the bean in place, then signals with a bare true. Blank input is stored as
            // an empty string.
            mSummaryData.description = mSummaryEt.getText().toString().trim();
            LiveEventBus.get("event_edit_resume_data", Boolean.class).post(true);
        });
        // Pops without writing, so the bean keeps its old description.
        RxView.clicks(mCancelLl).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> pop());
    }

    @Override
    public void initObserver() {
        super.initObserver();
        // The page closes on the save-success event, not on Save itself.
        LiveEventBus.get("event_submit_resume_data_success", Boolean.class).observe(this, saved -> pop());
    }
}
