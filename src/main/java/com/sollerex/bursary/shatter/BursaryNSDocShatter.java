/*
 * Lets the user pick a household member and a document type from two spinners and, on Add, puts a
 * BursaryNSMemberShatter for that pair into a list. On creation it rebuilds one entry per
 * DeclarationDocuments passed in, matching the member by name and the type by id, and drops
 * documents where either match fails. A 'name-type' tag search over the list's TextViews keeps the
 * same pair from being added twice. Unlike the income list it has no employment status and no
 * grouping by member: every entry is added with index 0. getAllDocuments collects one document
 * from each entry through getNSMemberDoc.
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
import com.android.basiclib.uitls.ToastUtils;
import com.sollerex.bursary.R;
import com.sollerex.bursary.bean.BursaryOptions;
import com.sollerex.bursary.bean.BursaryRequest;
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
 * NS：选择成员、文件类型 → 进一步创建BursaryNSMemberShatter
 */
public class BursaryNSDocShatter extends Shatter {

    /**
     * Holds the spinners and every member entry; getAllDocuments reads the entries from here, so
     * removals must go through it as well as the view tree.
     */
    private ShatterManager mShatterManager;

    private FrameLayout mFlMemberBox;
    private BursarySpinnerShatter memberSpinnerShatter;
    /**
     * Starts at 0 to match the first name set as the spinner's initial text; the option index
     * below works the same way.
     */
    private int selectedMemberPos = 0;

    private FrameLayout mFlOptionBox;
    private BursarySpinnerShatter optionSpinnerShatter;
    private int selectedOptionPos = 0;

    private LinearLayout mBtnAdd;

    private LinearLayout mLlAllDocBox;

    private List<BursaryRequest.HouseholdMembers> householdMembers;
    private List<BursaryOptions.IDTextBean> optionList;
    private List<BursaryRequest.DeclarationDocuments> documentsList;

    /**
     * @param householdMembers 家庭成员列表
     * @param optionList       文件类型列表
     */
    public BursaryNSDocShatter(List<BursaryRequest.HouseholdMembers> householdMembers,
                               List<BursaryOptions.IDTextBean> optionList,
                               List<BursaryRequest.DeclarationDocuments> documentsList) {
        this.householdMembers = householdMembers;
        this.optionList = optionList;
        this.documentsList = documentsList;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.shatter_bursary_ns_doc;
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
        // Both steps use the views bound in initView, so initView must already have run.
        super.onCreate(intent);
        initListener();
        inflateShatter();
    }

    private void inflateShatter() {
        // 家庭成员列表
        List<String> memberNames = householdMembers.stream().map(householdMembers -> householdMembers.name).collect(Collectors.toList());
        memberSpinnerShatter = new BursarySpinnerShatter(memberNames, -1, (position, text) -> {
            selectedMemberPos = position;
        });

        List<String> optionTexts = optionList.stream().map(option -> option.text).collect(Collectors.toList());
        optionSpinnerShatter = new BursarySpinnerShatter(optionTexts, -1, (position, text) -> {
            selectedOptionPos = position;
        });

        // The callbacks read element 0 of memberNames and optionList, so each list needs at least
        // one element or get(0) throws.
        mShatterManager.addShatter(mFlMemberBox, memberSpinnerShatter, true, -1, () -> {
                    memberSpinnerShatter.setSpinnerText(memberNames.get(0));
                    return null;
                })
                .addShatter(mFlOptionBox, optionSpinnerShatter, true, -1, () -> {
                    optionSpinnerShatter.setSpinnerText(optionList.get(0).text);
                    return null;
                });

        // Saved documents take the same path as a click, including the duplicate check; a null or
        // empty list adds nothing.
        if (!CheckUtil.isEmpty(documentsList)) {
            for (int i = 0; i < documentsList.size(); i++) {
                addMemberOptionLayout(documentsList.get(i));
            }
        }
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        // Only the first click in each one-second window is handled, so a double tap adds at most
        // one entry.
        RxView.clicks(mBtnAdd).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(unit -> addMemberOptionLayout(null));
    }

    // 添加一个成员一个选项
    private void addMemberOptionLayout(BursaryRequest.DeclarationDocuments documents) {
        BursaryRequest.HouseholdMembers member;
        BursaryOptions.IDTextBean option;
        if (documents != null) {
            // With two members of the same name the first one is used; no match gives null and the
            // document is dropped.
            member = householdMembers.stream().filter(m -> m.name.equals(documents.household_member_name)).findFirst().orElse(null);
            // A files_type that is not an id in optionList gives null, and that entry is skipped too.
            option = optionList.stream().filter(o -> o.id == documents.files_type).findFirst().orElse(null);
        } else {
            // A click uses the spinner positions and passes null documents to the new entry.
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

        // The callback removes the entry from both the manager and the list, since getAllDocuments
        // reads the manager and the duplicate search reads the views.
        BursaryNSMemberShatter memberShatter = new BursaryNSMemberShatter(member.name, option, documents, (v, bursaryIncomeTypeShatter) -> {
            mShatterManager.remove(bursaryIncomeTypeShatter);
            mLlAllDocBox.removeView(v);
        });
        // Index 0 is used for every entry, so saved documents are added one after another at the
        // same index and entries are not grouped by member.
        mShatterManager.addShatter(mLlAllDocBox, memberShatter, false, 0);
    }

    // 获取文件
    public List<BursaryRequest.DeclarationDocuments> getAllDocuments() {
        // One document per entry in findAllShatter order; the local list hides the documentsList
        // field, which is left as given.
        List<BursaryRequest.DeclarationDocuments> documentsList = new ArrayList<>();
        List<BursaryNSMemberShatter> shatters = mShatterManager.findAllShatter(BursaryNSMemberShatter.class);
        for (int i = 0; i < shatters.size(); i++) {
            BursaryNSMemberShatter shatter = shatters.get(i);
            BursaryRequest.DeclarationDocuments declarationDocuments = shatter.getNSMemberDoc();
            documentsList.add(declarationDocuments);
        }

        return documentsList;
    }
}
