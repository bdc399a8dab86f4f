/*
 * Runs the supporting-documents step of a bursary application. Sections for downloads, uploads,
 * ID, income, NS and other documents are built inside container views, seeded from the view
 * model's current draft and option lists. Save Draft copies every section's contents into the view
 * model and then saves. Next does the same copy only after the view model's check passes, then
 * sets nextPageLD, whose observer opens step four. inflateShatter uses mShatterManager and the
 * container fields set in initViews, and initListener uses the section fields set in
 * inflateShatter, so those steps must run in that order.
 */
package com.sollerex.bursary.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.utils.StringFormatUtils;
import com.sollerex.bursary.R;
import com.sollerex.bursary.bean.BursaryOptions;
import com.sollerex.bursary.bean.BursaryRequest;
import com.sollerex.bursary.bean.IdDoBean;
import com.sollerex.bursary.mvp.vm.SupportDocumentViewModel;
import com.sollerex.bursary.shatter.BursaryDocFileShatter;
import com.sollerex.bursary.shatter.BursaryDownloadShatter;
import com.sollerex.bursary.shatter.BursaryIDocShatter;
import com.sollerex.bursary.shatter.BursaryIncomeMemberShatter;
import com.sollerex.bursary.shatter.BursaryNSDocShatter;
import com.jakewharton.rxbinding2.view.RxView;
import com.view.shatter.ShatterManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

public class BursaryStepThreeFragment extends BasicSupportFragment<SupportDocumentViewModel> {

    private EasyTitleBar mEasyTitleBar;
    private ViewGroup mFlDownloadDocBox;
    private TextView mTvSubmitForm;
    private ViewGroup mFlDownloadTemplateBox;
    private ViewGroup mFlSupportDocBox;
    private TextView mBtnSaveDraft;
    private TextView mBtnNext;
    private TextView mTvIdDoc;
    private ViewGroup mFlIdDocBox;
    private TextView mTvIncomeDeclaration;
    private ViewGroup mFlIncomeDeclarationBox;
    private ViewGroup mFlNsDocBox;
    private ViewGroup mFlOtherDocBox;
    /**
     * Section objects kept as fields so both button handlers and onDestroyView can read back what
     * the user has entered.
     */
    private BursaryDocFileShatter uploadFileShatter;
    private BursaryIDocShatter bursaryIdDocShatter;
    private ShatterManager mShatterManager;
    private BursaryIncomeMemberShatter bursaryIncomeDocShatter;
    /**
     * NS and other documents use the same section class; only the option list and draft field they
     * are given differ.
     */
    private BursaryNSDocShatter nsDocShatter;
    private BursaryNSDocShatter otherDocShatter;

    /**
     * Arguments are an empty Bundle, so the fragment takes all its data from the view model.
     */
    public static BursaryStepThreeFragment newInstance() {
        Bundle args = new Bundle();
        BursaryStepThreeFragment fragment = new BursaryStepThreeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_bursary_support_documents;
    }

    @Override
    public void init() {
        // Runs before inflateShatter, which reads mPresenter.superViewModel.curBursaryDraft.
        mPresenter.getParentViewmodel(mActivity);
        inflateShatter();
        initListener();
    }

    @Override
    public void initObserver() {
        super.initObserver();
        // A null or false value is ignored. Only true, set by checkParamsAndSaveNext after
        // validation passes, opens step four.
        mPresenter.nextPageLD.observe(this, aBoolean -> {
            if (aBoolean != null && aBoolean) {
                start(BursaryStepFourFragment.newInstance());
            }
        });
    }

    @Override
    public void initViews(View view) {
        // The manager must exist before inflateShatter adds sections to it.
        mShatterManager = new ShatterManager(this);
        super.initViews(view);
        mEasyTitleBar = (EasyTitleBar) view.findViewById(R.id.easy_title_bar);
        mFlDownloadDocBox = (ViewGroup) view.findViewById(R.id.fl_download_doc_box);
        mTvSubmitForm = (TextView) view.findViewById(R.id.tv_submit_form);
        mFlDownloadTemplateBox = (ViewGroup) view.findViewById(R.id.fl_download_template_box);
        mFlSupportDocBox = (ViewGroup) view.findViewById(R.id.fl_support_doc_box);
        mBtnSaveDraft = (TextView) view.findViewById(R.id.btn_save_draft);
        mBtnNext = (TextView) view.findViewById(R.id.btn_next);
        mTvIdDoc = (TextView) view.findViewById(R.id.tv_id_doc);
        mFlIdDocBox = (ViewGroup) view.findViewById(R.id.fl_id_doc_box);
        mTvIncomeDeclaration = (TextView) view.findViewById(R.id.tv_income_declaration);
        mFlIncomeDeclarationBox = (ViewGroup) view.findViewById(R.id.fl_income_declaration_box);
        mFlNsDocBox = (ViewGroup) view.findViewById(R.id.fl_ns_doc_box);
        mFlOtherDocBox = (ViewGroup) view.findViewById(R.id.fl_other_doc_box);

        // Marks the ID and income headings as required fields.
        StringFormatUtils.requireTextViewRedPoint(mTvIdDoc);
        StringFormatUtils.requireTextViewRedPoint(mTvIncomeDeclaration);
    }


    /**
     * The lint suppression covers the Disposables returned by subscribe, which are not kept.
     */
    @SuppressLint("CheckResult")
    private void initListener() {
        // throttleFirst takes the first click in each one-second window and drops the rest. Two
        // taps 300 ms apart run one save; a tap 1.2 s after the first runs another.
        RxView.clicks(mBtnSaveDraft)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(unit -> {
                    // Runs before saveDraft, so the view model holds the current section contents
                    // when the save starts.
                    saveDraft2Memory();
                    mPresenter.saveDraft();
                });
        RxView.clicks(mBtnNext)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(unit -> checkParamsAndSaveNext());
    }

    /**
     * Gathers all five sections. The declaration form is not passed to verifyFormParams, so it
     * does not affect validation, but it is stored along with the others when validation passes.
     * If validation fails, nothing is stored and the page does not change.
     */
    private void checkParamsAndSaveNext() {
        List declarationForm = uploadFileShatter.getUploadedDocFile();
        IdDoBean allIdDocuments = bursaryIdDocShatter.getAllIdDocuments();
        List allIncomeDocuments = bursaryIncomeDocShatter.getAllIncomeDocuments();

        List allNSDocuments = nsDocShatter.getAllDocuments();
        List allOtherDocuments = otherDocShatter.getAllDocuments();
        YYLogUtils.w("declarationForm:" + declarationForm);
        YYLogUtils.w("allIdDocuments:" + allIdDocuments);
        // Calls size() on the income list, so getAllIncomeDocuments must not return null here.
        YYLogUtils.w("Total Size: " + allIncomeDocuments.size() + " allIncomeDocuments:" + allIncomeDocuments);
        YYLogUtils.w("allNSDocuments:" + allNSDocuments);
        YYLogUtils.w("allOtherDocuments:" + allOtherDocuments);
        boolean isAllParamsCorrect = mPresenter.verifyFormParams(allIdDocuments, allIncomeDocuments, allNSDocuments, allOtherDocuments);
        if (isAllParamsCorrect) {
            mPresenter.saveForm2Memory(declarationForm, allIdDocuments, allIncomeDocuments, allNSDocuments, allOtherDocuments);
            // Setting true triggers the observer from initObserver, which starts step four.
            mPresenter.nextPageLD.setValue(true);
        }
    }

    /**
     * Stores every section with no validation, so partly filled or invalid input is kept as a
     * draft. Used by Save Draft and by onDestroyView.
     */
    private void saveDraft2Memory() {
        List uploadedDocFile = uploadFileShatter.getUploadedDocFile();
        IdDoBean allIdDocuments = bursaryIdDocShatter.getAllIdDocuments();
        List allIncomeDocuments = bursaryIncomeDocShatter.getAllIncomeDocuments();
        List allNSDocuments = nsDocShatter.getAllDocuments();
        List allOtherDocuments = otherDocShatter.getAllDocuments();
        YYLogUtils.w("declarationForm:" + uploadedDocFile);
        YYLogUtils.w("allIdDocuments:" + allIdDocuments);
        YYLogUtils.w("allIncomeDocuments:" + allIncomeDocuments);
        YYLogUtils.w("allNSDocuments:" + allNSDocuments);
        YYLogUtils.w("allOtherDocuments:" + allOtherDocuments);
        mPresenter.saveForm2Memory(uploadedDocFile, allIdDocuments, allIncomeDocuments, allNSDocuments, allOtherDocuments);
    }

    @Override
    public void onDestroyView() {
        // Keep what was entered so far when leaving this step
        saveDraft2Memory();
        // The draft is copied before the base class tears down the view.
        super.onDestroyView();
    }

    private void inflateShatter() {
        // The draft supplies each section's previously entered values, so returning to this step
        // shows what was entered before.
        BursaryRequest bursaryDraft = mPresenter.superViewModel.curBursaryDraft;
        BursaryOptions.TemplateFiles template_files = mPresenter.bursaryOptions.template_files;
        // Uses the five-argument constructor, while the template download below uses four. Both
        // link a template file from the view model's options to a file name.
        BursaryDownloadShatter bursaryDownloadShatter = new BursaryDownloadShatter("Supporting Documents to Submit.pdf", false, template_files.supporting_documents_to_submit, "Supporting Documents to Submit.pdf", true);
        mShatterManager.addShatter(mFlDownloadDocBox, bursaryDownloadShatter, true, -1);
        BursaryDownloadShatter bursaryDownloadTemplateShatter = new BursaryDownloadShatter("Download Template", true, template_files.declaration_form, "Declaration Form.pdf");
        mShatterManager.addShatter(mFlDownloadTemplateBox, bursaryDownloadTemplateShatter, true, -1);
        // The upload section starts with the declaration form stored in the draft.
        uploadFileShatter = new BursaryDocFileShatter(bursaryDraft.declaration_form);
        mShatterManager.addShatter(mFlSupportDocBox, uploadFileShatter, true, -1);
        List<BursaryRequest.HouseholdMembers> householdMembersList = mPresenter.householdMemberList;
        List<String> applicantTypes = Arrays.asList("For first-time bursary applicants", "For repeat bursary applicants");

        // Copies the fixed two-item label list into an ArrayList that can be changed, because
        // Arrays.asList has a fixed size.
        List<String> list = new ArrayList<>(applicantTypes);
        // Names are listed in the same order as householdMemberList, one for each member.
        List<String> memberNameList = mPresenter
                .householdMemberList
                .stream()
                .map(members -> members.name)
                .collect(Collectors.toList());
        // Receives the applicant-type labels, member names, ID document options, the draft's
        // repeat_apply value and its saved identification documents.
        bursaryIdDocShatter = new BursaryIDocShatter(
                list,
                memberNameList,
                mPresenter.identificationDocuments,
                bursaryDraft.repeat_apply,
                bursaryDraft.identification_documents
        );
        mShatterManager.addShatter(mFlIdDocBox, bursaryIdDocShatter, true, -1);

        // Income rows come from the same household member list, together with the employment
        // status options.
        bursaryIncomeDocShatter = new BursaryIncomeMemberShatter(
                householdMembersList,
                mPresenter.incomeDeclaration,
                mPresenter.bursaryOptions.employment_status,
                bursaryDraft.income_declaration
        );
        mShatterManager.addShatter(mFlIncomeDeclarationBox, bursaryIncomeDocShatter, true, -1);

        nsDocShatter = new BursaryNSDocShatter(
                mPresenter.householdMemberList,
                mPresenter.studentNsStatusDocuments,
                bursaryDraft.student_ns_documents
        );
        mShatterManager.addShatter(mFlNsDocBox, nsDocShatter, true, -1);

        // Reads back through getAllDocuments just like nsDocShatter, but uses the other-documents
        // options and draft field.
        otherDocShatter = new BursaryNSDocShatter(
                mPresenter.householdMemberList,
                mPresenter.otherDocuments,
                bursaryDraft.other_documents
        );
        mShatterManager.addShatter(mFlOtherDocBox, otherDocShatter, true, -1);
    }
}
