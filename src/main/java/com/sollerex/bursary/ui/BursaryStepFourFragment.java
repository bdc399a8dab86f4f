/*
 * Shows a read-only summary of the bursary draft held by the parent view model before the
 * applicant moves on to step five. `init` links the presenter to the activity's parent view model,
 * then `inflateShatter` reads `curBursaryDraft` and adds shatters to three containers: a personal
 * section, one family card per household member followed by an income totals card, and the
 * document sections. `mergeDocumentsByName` groups each document list by household member name
 * before it is displayed. The click listeners save the draft, move forward, or pop back to steps
 * one to three for editing. `initViews` must run before `init`, because `inflateShatter` uses the
 * manager and containers created there.
 */
package com.sollerex.bursary.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.font_text_view.TextViewMedium;
import com.calderio.componentservice.font_text_view.TextViewRegular;
import com.sollerex.bursary.R;
import com.sollerex.bursary.bean.BursaryRequest;
import com.sollerex.bursary.mvp.vm.SummaryViewModel;
import com.sollerex.bursary.shatter.BursaryPersonalShatter;
import com.sollerex.bursary.shatter.BursarySummaryDocumentShatter;
import com.sollerex.bursary.shatter.BursarySummaryFamilyIncomeShatter;
import com.sollerex.bursary.shatter.BursarySummaryFamilyShatter;
import com.jakewharton.rxbinding2.view.RxView;
import com.view.shatter.ShatterManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class BursaryStepFourFragment extends BasicSupportFragment<SummaryViewModel> {
    private EasyTitleBar mEasyTitleBar;
    private FrameLayout mLlPersonalBox;
    private LinearLayout mLlFamilyBox;
    private LinearLayout mLlDocumentBox;
    private TextViewRegular mBtnSaveDraft;
    private TextViewRegular mBtnNext;

    /**
     * Puts an empty Bundle in the arguments; the page needs no input of its own because everything
     * it shows comes from the shared draft.
     */
    public static BursaryStepFourFragment newInstance() {
        Bundle args = new Bundle();
        BursaryStepFourFragment fragment = new BursaryStepFourFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_bursary_summary;
    }

    /**
     * Owns every shatter added to this page's containers; it is created in initViews and used only
     * after that.
     */
    private ShatterManager mShatterManager;
    private TextViewMedium mTvLeftText;
    private TextViewMedium mTvPage1Edit;
    private TextViewMedium mTvPage2Edit;
    private TextViewMedium mTvPage3Edit;

    @Override
    public void init() {
        // Must run first, because inflateShatter reads mPresenter.superViewModel straight away.
        mPresenter.getParentViewmodel(mActivity);

        inflateShatter();
        initListener();
    }

    private void inflateShatter() {
        BursaryRequest curBursaryDraft = mPresenter.superViewModel.curBursaryDraft;
        // The personal section is built with the flag set to true and with the draft's school type
        // and email, unlike step one, which passes false, 0 and null.
        BursaryPersonalShatter personalShatter = new BursaryPersonalShatter(true, curBursaryDraft.school_type,curBursaryDraft.email);
        mShatterManager.addShatter(mLlPersonalBox, personalShatter, true, -1);

        // The total starts from other_income and adds each member's monthly_income; for example,
        // other "200" with members "1000" and "500" gives 1700. Float.parseFloat throws on a null
        // or non-numeric string.
        float totalIncome = Float.parseFloat(curBursaryDraft.other_income);
        for (int i = 0; i < curBursaryDraft.household_members.size(); i++) {
            BursaryRequest.HouseholdMembers householdMembers = curBursaryDraft.household_members.get(i);
            totalIncome += Float.parseFloat(householdMembers.monthly_income);

            BursarySummaryFamilyShatter familyShatter = new BursarySummaryFamilyShatter(householdMembers,
                    mPresenter.relationship,
                    mPresenter.marital_status,
                    mPresenter.employment_status);
            // The member's list index is passed as the position, while every other shatter on this
            // page passes -1.
            mShatterManager.addShatter(mLlFamilyBox, familyShatter, false, i);
        }

        float finalTotalIncome = totalIncome;
        // Passes other income, the total, and the total divided by the member count; with the
        // example above, the average is 1700 / 2 = 850. With no members, float division by zero
        // gives Infinity, or NaN when the total is also 0.
        BursarySummaryFamilyIncomeShatter familyIncomeShatter = new BursarySummaryFamilyIncomeShatter(
                Float.parseFloat(curBursaryDraft.other_income),
                finalTotalIncome,
                finalTotalIncome / (float) curBursaryDraft.household_members.size());
        mShatterManager.addShatter(mLlFamilyBox, familyIncomeShatter, false, -1);

        // repeat_apply 0 is labelled as a first-time applicant, and any other value as a repeat
        // applicant.
        String documentBoxTitle1 = "1.Submit Identification Documents: " + (curBursaryDraft.repeat_apply == 0 ? "First Time Bursary Applicant" : "Repeat Bursary Applicant");
        BursarySummaryDocumentShatter documentShatterIdentification = new BursarySummaryDocumentShatter(
                documentBoxTitle1,
                mergeDocumentsByName(curBursaryDraft.identification_documents));
        // Sections 1 and 2 are always added, so both document lists must be non-null, because
        // mergeDocumentsByName iterates over them.
        mShatterManager.addShatter(mLlDocumentBox, documentShatterIdentification, false, -1);
        BursarySummaryDocumentShatter documentShatterIncome = new BursarySummaryDocumentShatter(
                "2.Submit Income Declaration",
                mergeDocumentsByName(curBursaryDraft.income_declaration));
        mShatterManager.addShatter(mLlDocumentBox, documentShatterIncome, false, -1);
        // Sections 3 and 4 appear only when their lists are non-empty, so a missing list simply
        // hides that section.
        if (!CheckUtil.isEmpty(curBursaryDraft.student_ns_documents)) {

            BursarySummaryDocumentShatter documentShatterStudent = new BursarySummaryDocumentShatter(
                    "3.Submit Student/NS status Documents",
                    mergeDocumentsByName(curBursaryDraft.student_ns_documents));
            mShatterManager.addShatter(mLlDocumentBox, documentShatterStudent, false, -1);
        }

        if (!CheckUtil.isEmpty(curBursaryDraft.other_documents)) {
            BursarySummaryDocumentShatter documentShatterStudent = new BursarySummaryDocumentShatter(
                    "4.Submit Other Documents",
                    mergeDocumentsByName(curBursaryDraft.other_documents));
            mShatterManager.addShatter(mLlDocumentBox, documentShatterStudent, false, -1);
        }

        if(!CheckUtil.isEmpty(curBursaryDraft.declaration_form)){
            // This constructor takes the declaration form first and the title second, the reverse
            // of the order used for the other sections.
            BursarySummaryDocumentShatter documentShatterStudent =
                    new BursarySummaryDocumentShatter(
                            curBursaryDraft.declaration_form,
                            "5.Submit Declaration Form");
            mShatterManager.addShatter(mLlDocumentBox, documentShatterStudent, false, -1);
        }
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        // throttleFirst lets through the first click and drops further clicks for one second, so a
        // double tap does not save twice or open step five twice.
        RxView.clicks(mBtnSaveDraft)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(unit -> {
                    mPresenter.saveDraft();
                });
        RxView.clicks(mBtnNext)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(unit -> {
                    start(BursaryStepFiveFragment.newInstance());
                });
        RxView.clicks(mTvPage1Edit)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(unit -> {
                    // Each edit link returns to the earlier step's fragment, which works on the
                    // same shared draft.
                    popTo(BursaryStepOneFragment.class, false);
                });
        RxView.clicks(mTvPage2Edit)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(unit -> {
                    popTo(BursaryStepTwoFragment.class, false);
                });
        RxView.clicks(mTvPage3Edit)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(unit -> {
                    popTo(BursaryStepThreeFragment.class, false);
                });
    }

    @Override
    public void initViews(View parentView) {
        // Created before the views are looked up, so it is ready by the time init calls
        // inflateShatter.
        mShatterManager = new ShatterManager(this);

        super.initViews(parentView);
        mEasyTitleBar = (EasyTitleBar) parentView.findViewById(R.id.easy_title_bar);
        mTvPage1Edit = (TextViewMedium) parentView.findViewById(R.id.tv_page1_edit);
        mLlPersonalBox = (FrameLayout) parentView.findViewById(R.id.ll_personal_box);
        mTvPage2Edit = (TextViewMedium) parentView.findViewById(R.id.tv_page2_edit);
        mLlFamilyBox = (LinearLayout) parentView.findViewById(R.id.ll_family_box);
        mLlDocumentBox = (LinearLayout) parentView.findViewById(R.id.ll_document_box);
        mTvPage3Edit = (TextViewMedium) parentView.findViewById(R.id.tv_page3_edit);
        mBtnSaveDraft = (TextViewRegular) parentView.findViewById(R.id.btn_save_draft);
        mBtnNext = (TextViewRegular) parentView.findViewById(R.id.btn_next);
    }


    /**
     * 根据 household_member_name 合并同名的文档数据
     *
     * @param documents 原始的文档数据列表
     * @return 合并后的文档数据列表
     */
    public List<BursaryRequest.DeclarationDocuments> mergeDocumentsByName(List<BursaryRequest.DeclarationDocuments> documents) {
        // A LinkedHashMap keeps names in first-appearance order; for example, [A(f1), B(f2),
        // A(f3)] becomes [A(f1, f3), B(f2)]. A null name is a valid key, so null-named entries are
        // grouped together too.
        Map<String, BursaryRequest.DeclarationDocuments> mergedMap = new LinkedHashMap<>();

        for (BursaryRequest.DeclarationDocuments doc : documents) {
            String name = doc.household_member_name;
            if (mergedMap.containsKey(name)) {
                // 如果已经存在相同的名字，合并 files 列表
                BursaryRequest.DeclarationDocuments existingDoc = mergedMap.get(name);
                // A later entry with null files adds nothing, and the group keeps the files_type
                // of its first entry.
                if (existingDoc != null && doc.files != null) {
                    existingDoc.files.addAll(doc.files);
                }
            } else {
                // 如果不存在相同的名字，添加到 Map 中
                BursaryRequest.DeclarationDocuments newDoc = new BursaryRequest.DeclarationDocuments();
                newDoc.files_type = doc.files_type;
                newDoc.household_member_name = name;
                // Copying the list means the later addAll calls grow this new list rather than the
                // caller's original document list. The first entry for each name must have
                // non-null files, because the ArrayList constructor needs a collection.
                newDoc.files = new ArrayList<>(doc.files);
                mergedMap.put(name, newDoc);
            }
        }

        // 返回合并后的列表
        return new ArrayList<>(mergedMap.values());
    }

}
