/*
 * Runs the second step of a bursary form: one section per household member plus an other-income
 * field, with a running monthly total and per-person figure, all backed by the parent view model's
 * draft. Sections are prefilled from curBursaryDraft, or from the cached user profile when the
 * draft has no members. Every income edit, section delete or other-income change re-runs
 * calculateTotalIncome. Next validates each section through an asynchronous callback, then checks
 * names, other income and the school's income limit before saving and posting nextPageLD. Leaving
 * the view saves the unvalidated input to memory.
 */
package com.sollerex.bursary.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.basiclib.cache.ACache;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.DateAndTimeUtil;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.utils.NumberUtils;
import com.calderio.componentservice.utils.StringFormatUtils;
import com.calderio.router.bean.UserProfile;
import com.sollerex.bursary.R;
import com.sollerex.bursary.bean.BursaryOptions;
import com.sollerex.bursary.bean.BursaryRequest;
import com.sollerex.bursary.bean.FamilySectionBean;
import com.sollerex.bursary.mvp.vm.FamilySectionViewModel;
import com.sollerex.bursary.popup.NoMatchInfoPopup;
import com.sollerex.bursary.shatter.BursaryFamilySectionShatter;
import com.sollerex.bursary.shatter.BursaryInputShatter;
import com.sollerex.bursary.utils.LayoutTransitionUtils;
import com.sollerex.bursary.utils.ViewTagFinderUtils;
import com.jakewharton.rxbinding2.view.RxView;
import com.lxj.xpopup.XPopup;
import com.view.shatter.Shatter;
import com.view.shatter.ShatterManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

public class BursaryStepTwoFragment extends BasicSupportFragment<FamilySectionViewModel> {
    private EasyTitleBar mEasyTitleBar;
    private TextView mTvHousehold;
    private LinearLayout mLlItemList;
    private TextView mBtnSaveDraft;
    private TextView mBtnNext;
    private TextView mTvIncomeOther;
    private FrameLayout mIncomeOtherInputBox;

    /**
     * Owns every shatter in this fragment, and findAllShatter on it is how the form is read back,
     * so a removed section must leave both this manager and the layout.
     */
    private ShatterManager mShatterManager;

    /**
     * Editable other-income field; its text feeds the totals and is saved as the form's other
     * income.
     */
    private BursaryInputShatter incomeOtherInputShatter;
    private FrameLayout mIncomeMonthlyInputBox;
    private FrameLayout mIncomePerInputBox;
    /**
     * Output boxes for the computed monthly total and per-person figure; continueVerifyParams
     * reads their text back, so they hold whatever calculateTotalIncome last wrote.
     */
    private BursaryInputShatter incomeMonthlyInputShatter;
    private BursaryInputShatter incomePerInputShatter;


    /**
     * The argument bundle stays empty; all form data comes from the parent view model.
     */
    public static BursaryStepTwoFragment newInstance() {
        BursaryStepTwoFragment fragment = new BursaryStepTwoFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_bursary_family_section;
    }

    @Override
    public void initViews(View rootView) {
        // Built before anything else, so it already exists when init adds the shatters to the
        // containers found below.
        mShatterManager = new ShatterManager(this);
        super.initViews(rootView);
        mEasyTitleBar = rootView.findViewById(R.id.easy_title_bar);
        mTvHousehold = rootView.findViewById(R.id.tv_household);
        mLlItemList = rootView.findViewById(R.id.ll_item_list);
        mBtnSaveDraft = rootView.findViewById(R.id.btn_save_draft);
        mBtnNext = rootView.findViewById(R.id.btn_next);
        mTvIncomeOther = rootView.findViewById(R.id.tv_income_other);
        mIncomeOtherInputBox = rootView.findViewById(R.id.income_other_input_box);
        mIncomeMonthlyInputBox = rootView.findViewById(R.id.income_monthly_input_box);
        mIncomePerInputBox = rootView.findViewById(R.id.income_per_input_box);

        StringFormatUtils.requireTextViewRedPoint(mTvHousehold);
        StringFormatUtils.requireTextViewRedPoint(mTvIncomeOther);
        LayoutTransitionUtils.setLayoutTransition(mLlItemList);
    }

    @Override
    public void init() {
        // inflateShatter reads mPresenter.superViewModel right after this, so the parent view
        // model is looked up first.
        mPresenter.getParentViewmodel(mActivity);
        inflateShatter();
        initListener();
    }

    /**
     * With no draft or no saved members, one section is made for the applicant with the name
     * locked and no delete. Otherwise each saved member gets a section in order, and only index 0
     * is locked and undeletable. For example, three members give the flag pairs (true,false),
     * (false,true), (false,true).
     */
    private void addFamilyByRepeatedDisplay(BursaryRequest curBursaryDraft) {
        if (curBursaryDraft == null ||
            CheckUtil.isEmpty(curBursaryDraft.household_members)) {
            // 填充自己的数据
            // 把自己添加到这个shatter里面
            BursaryRequest.HouseholdMembers householdMembers = new BursaryRequest.HouseholdMembers();
            ACache aCache = ACache.get(CommUtils.getContext());
            aCache.getAsObject("cache_user_profile_v7");
            UserProfile userFamilyBean = (UserProfile) aCache.getAsObject("cache_user_profile_v7");
            // Without a cached profile the section still appears, built from an empty member
            // object; age is derived from the stored birthday.
            if (userFamilyBean != null && userFamilyBean.getData() != null) {
                UserProfile.UserBean data = userFamilyBean.getData();
                householdMembers.name = data.getMember_name();
                householdMembers.age = DateAndTimeUtil.calculateAge(data.getMember_birthday());
                householdMembers.nric = data.getMember_nric();
            }

            BursaryFamilySectionShatter familySectionShatter = createFamilyMemberShatter(
                    true, false, householdMembers);
            mShatterManager.addShatter(mLlItemList, familySectionShatter, true, -1);
        } else {
            // 填充缓存中的家庭数据
            for (int i = 0; i < curBursaryDraft.household_members.size(); i++) {
                BursaryFamilySectionShatter familySectionShatter = createFamilyMemberShatter(
                        i == 0,
                        i != 0,
                        curBursaryDraft.household_members.get(i));
                mShatterManager.addShatter(mLlItemList, familySectionShatter, true, -1);
            }
        }
    }

    /**
     * The draft captured here is also used inside the other-income callback to restore the saved
     * value.
     */
    private void inflateShatter() {
        BursaryRequest curBursaryDraft = mPresenter.superViewModel.curBursaryDraft;
        addFamilyByRepeatedDisplay(curBursaryDraft);

        // Numeric keyboard with the decimal flag, so values such as 250.5 can be typed.
        incomeOtherInputShatter = new BursaryInputShatter(1, true, InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL, true);
        // Work on this shatter's input runs in the callback passed to addShatter, which returns
        // null as its required result; the change listener is set before the saved value is
        // restored.
        mShatterManager.addShatter(mIncomeOtherInputBox, incomeOtherInputShatter, true, -1,
                () -> {
                    incomeOtherInputShatter.setOnInputChangeListener(new BursaryInputShatter.OnInputChangeListener() {
                        @Override
                        public void onFocusLost(String content) {

                        }

                        @Override
                        public void onChanged(String content) {
                            calculateTotalIncome();
                        }
                    });
                    if (curBursaryDraft != null && !CheckUtil.isEmpty(curBursaryDraft.other_income)) {
                        // The restored value goes through the same formatPointMax2 call used for
                        // the computed totals.
                        incomeOtherInputShatter.setInputContent(NumberUtils.formatPointMax2(curBursaryDraft.other_income));
                    }

                    return null;
                });
        // Two output boxes, written only by calculateTotalIncome.
        incomeMonthlyInputShatter = new BursaryInputShatter(1, false, "0", "0");
        mShatterManager.addShatter(mIncomeMonthlyInputBox, incomeMonthlyInputShatter, true, -1);
        incomePerInputShatter = new BursaryInputShatter(1, false, "0", "0");
        mShatterManager.addShatter(mIncomePerInputBox, incomePerInputShatter, true, -1);
    }

    /**
     * Adds other income to the text of every view tagged "income" in the member list, then shows
     * the total and the total divided by the number of those views. For example, other 300 and
     * members 1200 and 0 give 1500 and 750. Unparsable text counts as 0. With no tagged views both
     * boxes are left unchanged and no division happens.
     */
    private void calculateTotalIncome() {
        String otherIncomeContent = incomeOtherInputShatter.getInputContent();
        double otherIncome = 0D;
        if (!CheckUtil.isEmpty(otherIncomeContent)) {
            try {
                // Parsed as a float and widened to double, so it keeps float precision.
                otherIncome = Float.parseFloat(otherIncomeContent);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        double totalIncome = otherIncome;
        // Member incomes are found by view tag, not through the shatters, so a section's income
        // view is counted only if it carries the "income" tag.
        List<TextView> textViewList = ViewTagFinderUtils.findTextViewsWithTag(mLlItemList, "income");
        if (!CheckUtil.isEmpty(textViewList)) {
            for (int i = 0; i < textViewList.size(); i++) {
                String contentIncome =  textViewList.get(i).getText().toString();
                float familyIncome = 0f;
                try {
                    familyIncome = Float.parseFloat(contentIncome);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                totalIncome += familyIncome;
            }
            incomeMonthlyInputShatter.setInputContent(NumberUtils.formatPointMax2(String.valueOf(totalIncome)));
            // The divisor is one per tagged income view, which is one per member section.
            double perPersonIncome = totalIncome / (double) textViewList.size();
            YYLogUtils.w("根据总收入计算平均收入:" + perPersonIncome);
            incomePerInputShatter.setInputContent(NumberUtils.formatPointMax2(String.valueOf(perPersonIncome)));
        }
    }

    /**
     * throttleFirst lets the first tap through and drops the rest within one second, so a double
     * tap cannot save or validate twice.
     */
    @SuppressLint("CheckResult")
    private void initListener() {
        RxView.clicks(mBtnSaveDraft).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // 获取表单
                    // 保存草稿
                    saveDraft2Memory(true);
                });
        RxView.clicks(mBtnNext).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // 获取表单
                    // 检验输入字段填写正确性
                    // 保存本次输入表单
                    checkLayoutParams();
                });
    }

    /**
     * Asks each section for its validated result (the true flag) through a callback and checks it
     * with verifyFormParams. continueVerifyParams runs only once every section has passed. With no
     * sections nothing happens.
     */
    private void checkLayoutParams() {
        // 获取表单
        // 检验输入字段填写正确性
        List<BursaryFamilySectionShatter> familySectionShatterList = mShatterManager.findAllShatter(BursaryFamilySectionShatter.class);
        List<FamilySectionBean> familySectionBeanList = new ArrayList<>();
        // A one-element array so the callbacks can share a flag. Once a section fails, the list is
        // cleared and later valid results are not added, so the count cannot reach the total.
        final boolean[] failed = {false};

        if (!CheckUtil.isEmpty(familySectionShatterList)) {
            // The NRIC checks may answer in any order: each section keeps its own place.
            FamilySectionBean[] familySectionBeans = new FamilySectionBean[familySectionShatterList.size()];
            for (int i = 0; i < familySectionShatterList.size(); i++) {
                final int index = i;
                BursaryFamilySectionShatter familySectionShatter = familySectionShatterList.get(i);
                familySectionShatter.getFamilySectionResult(true, (FamilySectionBean familySectionBean) -> {
                    // 校验表单录入值是否合法
                    boolean result = mPresenter.verifyFormParams(familySectionBean);
                    if (!result) {
                        failed[0] = true;
                        familySectionBeanList.clear();
                    } else if (!failed[0]) {
                        familySectionBeans[index] = familySectionBean;
                        familySectionBeanList.add(familySectionBean);
                    }

                    // Fires on whichever callback completes the set. The beans come from the
                    // indexed array, so sections A and B answering in the order B, A still pass
                    // [A, B].
                    if (familySectionBeanList.size() == familySectionShatterList.size()) {
                        continueVerifyParams(Arrays.asList(familySectionBeans));
                    }
                });
            }
        }
    }


    /**
     *  收入输入
     *  保存本次表单
     *  进入下一个界面
     */
    private void continueVerifyParams(List<FamilySectionBean> familySectionBeanList) {
        // The draft supplies school_type for the income-limit lookup below.
        BursaryRequest curBursaryDraft = mPresenter.superViewModel.curBursaryDraft;
        List<String> nameList = familySectionBeanList.stream().map(familySectionBean -> {
            return familySectionBean.name;
        }).collect(Collectors.toList());

        // Counts each name; a repeated name stops the step with one toast per repeated name, e.g.
        // names [A, B, A] give {A=2, B=1} and one toast for A.
        Map<String, Long> nameCountMap = nameList.stream().collect(Collectors.groupingBy(name -> name, Collectors.counting()));
        boolean hasDuplicateElements = nameCountMap.
                values().stream().anyMatch(count -> count > 1);
        if (hasDuplicateElements) {
            nameCountMap.forEach((name, count) -> {
                if (count > 1) {
                    ToastUtils.get().makeText(mActivity,"Please do not enter duplicate names : " + name);
                }
            });
            return;
        }
        // 收入输入
        String incomeOtherContent = incomeOtherInputShatter.getInputContent();
        // Other income must be typed, even if it is 0, although the totals treat an empty field as
        // 0.
        if (CheckUtil.isEmpty(incomeOtherContent)){
            ToastUtils.get().makeText(mActivity,"Please enter income from other sources");
            return;
        }
        String incomeMonthlyContent = this.incomeMonthlyInputShatter.getInputContent();
        String incomePerContent = this.incomePerInputShatter.getInputContent();
        // 当前学校类型对应的收入限制
        double schoolIncomeLimit = mPresenter.bursaryOptions.income_limit.stream()
                .filter((BursaryOptions.IncomeLimit incomeLimit) -> incomeLimit.school_type == curBursaryDraft.school_type)
                .findFirst().get().limit;
        YYLogUtils.w("全部的总收入为：" + incomeMonthlyContent +
                        " 平均收入:" + incomePerContent +
                        " 当前School限制金额:" + schoolIncomeLimit);
        // Compares the per-person figure shown in the box: 750 against a limit of 700 opens the
        // popup and saves nothing, while a figure equal to the limit passes.
        if (Double.parseDouble(incomePerContent) > schoolIncomeLimit) {
            showNoMatchPopup(schoolIncomeLimit);
            return ;
        }

        // Saves the sections, the other income and the displayed monthly total; posting true then
        // drives the observer in initObserver.
        mPresenter.saveForm2Memory(familySectionBeanList,
                incomeOtherContent,
                incomeMonthlyContent);

        mPresenter.nextPageLD.postValue(true);
    }

    @Override
    public void initObserver() {
        super.initObserver();
        // Tied to this fragment's lifecycle; only a true value opens step three, while null or
        // false do nothing.
        mPresenter.nextPageLD.observe(this, nextPage -> {
            if (nextPage != null && nextPage) {
                start(BursaryStepThreeFragment.newInstance());
            }
        });
    }

    /**
     * Triggered by any section's onAdd: a blank, deletable section whose name can be edited.
     */
    private void addFamilySection() {
        BursaryFamilySectionShatter familySectionShatter = createFamilyMemberShatter(
                false, true, null);
        mShatterManager.addShatter(mLlItemList, familySectionShatter, true, -1);
    }

    private BursaryFamilySectionShatter createFamilyMemberShatter(boolean disableEditName,
                                                                  boolean needDelete,
                                                                  BursaryRequest.HouseholdMembers hm) {
        return new BursaryFamilySectionShatter(
                disableEditName,
                needDelete,
                mPresenter.relationship,
                mPresenter.marital_status,
                mPresenter.employment_status,
                hm,
                new BursaryFamilySectionShatter.OnOptionListener() {
                    @Override
                    public void onAdd() {
                        addFamilySection();
                    }

                    @Override
                    public void onDelete(View targetView, Shatter target) {
                        // Removed from both the manager and the layout, so findAllShatter and the
                        // tagged income views stay in step; the totals are recomputed so the
                        // deleted income drops out.
                        mShatterManager.remove(target);
                        removeFamilySection(targetView);
                        calculateTotalIncome();
                    }

                    @Override
                    public void onMoneyChanged(String id) {
                        calculateTotalIncome();
                    }
                });
    }

    private void removeFamilySection(View targetView) {
        mLlItemList.removeView(targetView);
    }

    @Override
    public void onDestroyView() {
        // Runs before the superclass teardown while the shatters still exist, so returning to this
        // step can restore the input from the draft.
        saveDraft2Memory(false);
        super.onDestroyView();
    }

    /**
     * 保存草稿 or 保存内存
     */
    private void saveDraft2Memory(boolean saveDraft) {
        // Reads each section without validation (false) and saves once every section has answered.
        // The monthly total is stored as "0" here, unlike in continueVerifyParams. Only the
        // save-draft button passes true, which also calls saveDraft.
        String otherIncomeContent = this.incomeOtherInputShatter.getInputContent();

        List<BursaryFamilySectionShatter> familySectionShatterList = mShatterManager.findAllShatter(BursaryFamilySectionShatter.class);
        List<FamilySectionBean> familySectionBeanList = new ArrayList<>();

        if (!CheckUtil.isEmpty(familySectionShatterList)) {
            for (int i = 0; i < familySectionShatterList.size(); i++) {
                final int index = i;
                BursaryFamilySectionShatter familySectionShatter = familySectionShatterList.get(i);
                familySectionShatter.getFamilySectionResult(false, (FamilySectionBean familySectionBean) -> {
                    familySectionBeanList.add(index, familySectionBean);
                    if (familySectionBeanList.size() == familySectionShatterList.size()) {
                        YYLogUtils.w("familySectionBeanList:" + familySectionBeanList +
                                " otherIncome:" + otherIncomeContent);
                        mPresenter.saveForm2Memory(familySectionBeanList,
                                otherIncomeContent,
                                "0");
                        if (saveDraft) {
                            mPresenter.saveDraft();
                        }
                    }
                });
            }
        }
    }

    private void showNoMatchPopup(double schoolIncomeLimit) {
        // XPopup builder with the shadow background turned off, showing the fixed ineligibility
        // message.
        new XPopup.Builder(mActivity)
                .hasShadowBg(false)
                .asCustom(new NoMatchInfoPopup(mActivity,
                        "Based on the details provided, " +
                        "you have exceeded the Income Eligibility range for the bursary application." +
                        " Therefore, you are not eligible for the bursary scheme.")
                )
                .show();
    }
}
