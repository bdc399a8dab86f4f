/*
 * Lets the user pick a household member and an income document type from two spinners and, on Add,
 * inserts one BursaryIncomeTypeShatter for that pair into a vertical list, keeping each member's
 * entries next to each other. On creation it also rebuilds one entry for each DeclarationDocuments
 * passed in, matched back to a member by name and to a type by id. Duplicates are refused by
 * searching the list's TextViews for a 'name-type' tag that each entry sets on itself. The
 * employment status text shown with a member's first entry is looked up in employmentStatus.
 * Entries call back here to remove one entry or all of a member's entries, and
 * getAllIncomeDocuments gathers the current document from every entry.
 */
package com.sollerex.bursary.shatter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.sollerex.bursary.R;
import com.sollerex.bursary.bean.BursaryOptions;
import com.sollerex.bursary.bean.BursaryRequest;
import com.sollerex.bursary.utils.IDAndIndexUtil;
import com.sollerex.bursary.utils.LayoutTransitionUtils;
import com.sollerex.bursary.utils.ViewTagFinderUtils;
import com.jakewharton.rxbinding2.view.RxView;
import com.view.shatter.Shatter;
import com.view.shatter.ShatterManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

/**
 * 收入证明：选择成员、文件类型 → 进一步创建BursaryIncomeTypeShatter, 展示该成员的收入证明文件列表
 */
public class BursaryIncomeMemberShatter extends Shatter {

    /**
     * Holds the two spinners and every income type entry; findAllShatter on it drives the
     * insertion index and getAllIncomeDocuments, so entries must be added to and removed from it,
     * not only from the view tree.
     */
    private ShatterManager mShatterManager;

    private FrameLayout mFlMemberBox;
    private BursarySpinnerShatter memberSpinnerShatter;
    /**
     * Index into householdMembers used by the Add button; it starts at 0 to match the first name
     * the spinner is given as its initial text.
     */
    private int selectedMemberPos = 0;

    private FrameLayout mFlOptionBox;
    private BursarySpinnerShatter optionSpinnerShatter;
    /**
     * Index into optionList for the Add button, starting at 0 like the member index.
     */
    private int selectedOptionPos = 0;

    private LinearLayout mBtnAdd;

    private LinearLayout mLlAllDocBox;

    private List<BursaryRequest.HouseholdMembers> householdMembers;
    private List<BursaryOptions.IDTextBean> optionList;
    /**
     * Searched by a member's employment_option_id to get the status text shown with that member's
     * entries.
     */
    List<BursaryOptions.IDTextBean> employmentStatus;
    private List<BursaryRequest.DeclarationDocuments> documentsList;

    /**
     * @param householdMembers 家庭成员列表
     * @param optionList       家庭收入文件类型列表
     */
    public BursaryIncomeMemberShatter(List<BursaryRequest.HouseholdMembers> householdMembers,
                                      List<BursaryOptions.IDTextBean> optionList,
                                      List<BursaryOptions.IDTextBean> employmentStatus,
                                      List<BursaryRequest.DeclarationDocuments> documentsList) {
        this.householdMembers = householdMembers;
        this.optionList = optionList;
        this.employmentStatus = employmentStatus;
        this.documentsList = documentsList;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.shatter_bursary_income_member;
    }

    @Override
    public void initView(@Nullable View root, @Nullable Intent intent) {
        // getLifecycleOwner must not be null here, or requireNonNull throws before any view is
        // bound.
        mShatterManager = new ShatterManager(Objects.requireNonNull(getLifecycleOwner()));
        super.initView(root, intent);
        mFlMemberBox = root.findViewById(R.id.fl_member_box);
        mFlOptionBox = root.findViewById(R.id.fl_option_box);
        mBtnAdd = root.findViewById(R.id.btn_add);
        mLlAllDocBox = root.findViewById(R.id.ll_all_doc_box);
        LayoutTransitionUtils.setLayoutTransition(mLlAllDocBox);
    }

    @Override
    public void onCreate(@Nullable Intent intent) {
        super.onCreate(intent);
        // Both steps use the views bound in initView, so initView must already have run.
        initListener();
        inflateShatter();
    }

    private void inflateShatter() {
        // 家庭成员列表
        List<String> memberNames = householdMembers.stream().map(householdMembers -> householdMembers.name).collect(Collectors.toList());
        // Picking an item only records its position; nothing is added until the Add button is
        // clicked.
        memberSpinnerShatter = new BursarySpinnerShatter(memberNames, -1, (position, text) -> {
            selectedMemberPos = position;
        });

        // 家庭收入文件类型列表
        List<String> optionTexts = optionList.stream().map(option -> option.text).collect(Collectors.toList());
        optionSpinnerShatter = new BursarySpinnerShatter(optionTexts, -1, (position, text) -> {
            selectedOptionPos = position;
        });

        // The callbacks show the first member name and the first option text, so householdMembers
        // and optionList each need at least one element, or get(0) throws when they run.
        mShatterManager.addShatter(mFlMemberBox, memberSpinnerShatter, true, -1, () -> {
                    memberSpinnerShatter.setSpinnerText(memberNames.get(0));
                    return null;
                })
                .addShatter(mFlOptionBox, optionSpinnerShatter, true, -1, () -> {
                    optionSpinnerShatter.setSpinnerText(optionList.get(0).text);
                    return null;
                });

        // Saved documents go through the same path as a click, so they get the same member lookup
        // and duplicate check; a null or empty list adds nothing.
        if (!CheckUtil.isEmpty(documentsList)) {
            for (int i = 0; i < documentsList.size(); i++) {
                addMemberOptionLayout(documentsList.get(i));
            }
        }
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        // throttleFirst keeps only the first click in each one-second window, so a fast double tap
        // adds at most one entry.
        RxView.clicks(mBtnAdd).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(unit -> addMemberOptionLayout(null));
    }

    // 添加一个成员一个选项
    private void addMemberOptionLayout(BursaryRequest.DeclarationDocuments documents) {
        BursaryRequest.HouseholdMembers member;
        BursaryOptions.IDTextBean option;
        if (documents != null) {
            // Matching is by name, so of two members with the same name the first is used; no
            // match gives null and the document is dropped by the check below.
            member = householdMembers.stream().filter(m -> m.name.equals(documents.household_member_name)).findFirst().orElse(null);
            // An unknown files_type gives null, and that entry is skipped as well.
            option = optionList.stream().filter(o -> o.id == documents.files_type).findFirst().orElse(null);
        } else {
            // Without documents the spinner positions choose the pair, and the new entry starts
            // with an empty DeclarationDocuments created in BursaryIncomeTypeShatter.
            member = householdMembers.get(selectedMemberPos);
            option = optionList.get(selectedOptionPos);
        }

        if (member == null || option == null) {
            return;
        }

        // 判断tag是否已经存在
        List<TextView> sameTextViews = ViewTagFinderUtils.findTextViewsWithTag(mLlAllDocBox, member.name + "-" + option.text);
        if (!CheckUtil.isEmpty(sameTextViews)) {
            ToastUtils toastUtils = ToastUtils.get();
            Context context = CommUtils.getContext();
            toastUtils.makeText(context, "You have declared " + member.name + "'s " + option.text + " documents.");
            return;
        }

        // 根据雇佣状态数组，找到对应的文案
        int index = IDAndIndexUtil.getIndexById(employmentStatus, member.employment_option_id);
        String employmentOptionTxt = null;
        if (index != -1) {
            employmentOptionTxt = employmentStatus.get(index).text;
        }

        // 标题是否要显示，如果mLlAllDocBox中还没有，则显示
        boolean needShowTitle = CheckUtil.isEmpty(ViewTagFinderUtils.findTextViewsWithTag(mLlAllDocBox, member.name + "-" + employmentOptionTxt));

        BursaryIncomeTypeShatter incomeTypeShatter = new BursaryIncomeTypeShatter(member.name,
                employmentOptionTxt, needShowTitle, option, documents, new BursaryIncomeTypeShatter.OnOptionListener() {
            @Override
            public void onMemberDelete(String memberName) {
                // Removes every entry of that member, not only the one whose icon was clicked.
                deleteAllShatterByName(memberName);
            }

            @Override
            public void onTypeDelete(View incomeTypeView, Shatter shatter) {
                // Both removals are needed: the duplicate check reads the views in mLlAllDocBox,
                // while the insertion index and getAllIncomeDocuments read the manager.
                mShatterManager.remove(shatter);
                mLlAllDocBox.removeView(incomeTypeView);
            }
        });

        // 计算插入位置，使同一成员的条目排在一起
        int addIndex = 0;
        boolean isStart = false;
        for (BursaryIncomeTypeShatter navigateShatter : mShatterManager.findAllShatter(BursaryIncomeTypeShatter.class)) {
            BursaryIncomeTypeShatter shatter = navigateShatter;
            if (shatter.memberName.equals(member.name)) {
                addIndex++;
                isStart = true;
                continue;
            }

            if (!isStart) {
                addIndex++;
            } else {
                break;
            }
        }
        YYLogUtils.w("添加的索引：" + addIndex);
        mShatterManager.addShatter(mLlAllDocBox, incomeTypeShatter, false, addIndex);
    }

    private void deleteAllShatterByName(String name) {
        // Matches by name only, so every entry of any member with this name is removed.
        List<BursaryIncomeTypeShatter> shatters = mShatterManager.findAllShatter(BursaryIncomeTypeShatter.class);
        for (BursaryIncomeTypeShatter shatter : shatters) {
            if (shatter.memberName.equals(name)) {
                mShatterManager.remove(shatter);
                mLlAllDocBox.removeView(shatter.curView);
            }
        }
    }

    // 获取文件
    public List<BursaryRequest.DeclarationDocuments> getAllIncomeDocuments() {
        // One document per entry in findAllShatter order; this local list hides the documentsList
        // field, which stays as it was given.
        List<BursaryRequest.DeclarationDocuments> documentsList = new ArrayList<>();
        List<BursaryIncomeTypeShatter> shatters = mShatterManager.findAllShatter(BursaryIncomeTypeShatter.class);
        for (int i = 0; i < shatters.size(); i++) {
            BursaryIncomeTypeShatter shatter = shatters.get(i);
            BursaryRequest.DeclarationDocuments declarationDocuments = shatter.getIncomeTypeDoc();
            documentsList.add(declarationDocuments);
        }

        return documentsList;
    }
}
