/*
 * Shows a screen-wide popup of selectable chips for gender, hourly salary, languages, age ranges
 * and areas, starting from the filter values passed in. initView builds the chip lists, marks the
 * options that match the incoming PartTimeJobFilterBean, and creates the adapters. initListener
 * then wires the click handlers. Each chip tap updates the lists' isSelect flags and rewrites the
 * same bean through setupSelectedCountAndParams, which also refreshes the count on the "filter by"
 * button. The clear and filter-by buttons pass that bean to the listener and dismiss the popup.
 */
package com.sollerex.app_hk.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.calderio.componentservice.R;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.utils.StringListUtils;
import com.sollerex.component_parttime.adapter.PartTimeJobFilterAdapter;
import com.sollerex.component_parttime.bean.PartSortBean;
import com.sollerex.component_parttime.bean.PartTimeJobFilterBean;
import com.jakewharton.rxbinding2.view.RxView;
import com.lxj.xpopup.impl.PartShadowPopupView;
import com.lxj.xpopup.util.XPopupUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;
import java.util.stream.Collectors;

@SuppressLint("ViewConstructor")
public class HKPartTimeJobFilterPopupView extends PartShadowPopupView {

    /**
     * Receives the final bean on clear or apply; when it is null, neither button calls back or
     * dismisses.
     */
    private OnPartTimeJobFilterClickListener mListener;
    /**
     * Shared, mutable filter state: chip taps and the clear button write into this same object, so
     * the caller's instance changes even before a button is pressed.
     */
    private PartTimeJobFilterBean mFilterBean;

    private TextView mClearTv;
    private TextView mFilterByTv;
    private RecyclerView mGenderRecycler;
    private RecyclerView mRecyclerViewSalary;
    private RecyclerView mRecyclerViewArea;
    private RecyclerView mLanguageRV;
    private RecyclerView mAgeSettingRv;
    private RecyclerView mAgeRv;
    private ImageView mAgeLineIv;


    private PartTimeJobFilterAdapter mGenderAdapter;
    private PartTimeJobFilterAdapter mSalaryAdapter;
    private PartTimeJobFilterAdapter mLanguageAdapter;
    private PartTimeJobFilterAdapter mAgeSettingAdapter;
    private PartTimeJobFilterAdapter mAgeAdapter;
    private PartTimeJobFilterAdapter mAreaAdapter;

    /**
     * Each list backs one adapter; a chip's isSelect flag is the only record of what the user
     * picked until setupSelectedCountAndParams copies it into mFilterBean.
     */
    private List<PartSortBean> mGenderList=new ArrayList<>();
    private List<PartSortBean> mSalaryList=new ArrayList<>();
    private List<PartSortBean> mLanguageList=new ArrayList<>();
    private List<PartSortBean> mAgeSettingList=new ArrayList<>();
    private List<PartSortBean> mAgeList=new ArrayList<>();
    private List<PartSortBean> mAreaList=new ArrayList<>();

    public HKPartTimeJobFilterPopupView(@NonNull Context context, PartTimeJobFilterBean filterBean, OnPartTimeJobFilterClickListener listener) {
        super(context);
        mListener = listener;
        mFilterBean = filterBean;
    }

    /**
     * Caps the popup at 80% of the screen height, for example 1600 px on a 2000 px tall screen.
     */
    @Override
    public int getMaxHeight() {
        return (int) (XPopupUtils.getScreenHeight(getContext()) * .8f);
    }

    /**
     * Uses the full screen width so the chip rows span the whole display.
     */
    @Override
    public int getPopupWidth() {
        return XPopupUtils.getScreenWidth(getContext());
    }

    @Override
    public int getImplLayoutId() {
        return com.sollerex.app_hk.R.layout.popup_view_part_time_job_filter_hk;
    }

    /**
     * initView must run before initListener, because the adapters that the listeners attach to are
     * only created in initRVs.
     */
    @Override
    public void initPopupContent() {
        super.initPopupContent();
        initView();
        initListener();
    }

    private void initView() {
        mGenderRecycler = findViewById(com.sollerex.app_hk.R.id.recycler_view_gender);
        mRecyclerViewSalary = findViewById(com.sollerex.app_hk.R.id.recycler_view_salary);
        mLanguageRV = findViewById(com.sollerex.app_hk.R.id.recycler_view_language);
        mAgeSettingRv = findViewById(com.sollerex.app_hk.R.id.recycler_view_age_setting);
        mAgeRv = findViewById(com.sollerex.app_hk.R.id.recycler_view_age);
        mAgeLineIv = findViewById(com.sollerex.app_hk.R.id.iv_part_time_job_filter_age_line);
        mRecyclerViewArea = findViewById(com.sollerex.app_hk.R.id.recycler_view_area);
        mClearTv = findViewById(com.sollerex.app_hk.R.id.tv_part_time_job_filter_clear);
        mFilterByTv = findViewById(com.sollerex.app_hk.R.id.tv_part_time_job_filter_filter_by);
        // The order matters: the lists must be filled before the saved selection is matched
        // against them, and the adapters are built last so they show the marked state from the
        // start.
        initListData();
        repeatSelectionOptions();
        initRVs();
    }

    /**
     * Marks chips from the incoming bean and shows its stored filterCount on the button. Gender
     * and language values are used directly as list positions, age is matched by chip name, area
     * by name through a comma-split list, and salary by searchType.
     */
    @SuppressLint("SetTextI18n")
    private void repeatSelectionOptions() {
        // With no bean, nothing is pre-selected and the button label is left as the layout sets
        // it.
        if (mFilterBean == null) {
            return;
        }

        //重复筛选项选择
        setCurSelectCount();

        //性别
        mGenderList.get(mFilterBean.gender).isSelect=true;

        //时薪
        int filterSalary = mFilterBean.salaryMinHourly;
        // A salary of 0 selects the first chip. A nonzero value selects the first chip whose
        // searchType is equal, for example 80 selects the third chip. A value with no matching
        // chip leaves no salary chip selected.
        if (CheckUtil.isEmpty(mSalaryList) || filterSalary == 0) {
            mSalaryList.get(0).isSelect=true;
        } else {
            for (int i = 0; i < mSalaryList.size(); i++) {
                PartSortBean item=mSalaryList.get(i);
                if (item.searchType == filterSalary) {
                    item.isSelect=true;
                    break;
                }
            }
        }

        //语言
        if (!TextUtils.isEmpty(mFilterBean.language)) {
            // The language string is a comma-separated list of positions, as written by
            // setupSelectedCountAndParams; "1,3" selects the chips at positions 1 and 3.
            String[] childArrays=mFilterBean.language.split(",");
            for (int i = 0; i < childArrays.length; i++) {
                mLanguageList.get(Integer.valueOf(childArrays[i])).isSelect=true;
            }
        } else {
            mLanguageList.get(0).isSelect=true;
        }

        // A non-empty age string selects the second age-setting chip and reveals the age chips and
        // their divider. Each comma-separated part, such as "18-20", selects every age chip with
        // that exact name.
        if (!TextUtils.isEmpty(mFilterBean.age)) {
            mAgeSettingList.get(1).isSelect=true;
            mAgeLineIv.setVisibility(View.VISIBLE);
            mAgeRv.setVisibility(View.VISIBLE);
            String [] ages=mFilterBean.age.split(",");

            for (String age:ages){
                for (PartSortBean bean:mAgeList){
                    if (bean.name.equals(age)){
                        bean.isSelect=true;
                    }
                }
            }
        } else {
            mAgeSettingList.get(0).isSelect=true;
            mAgeLineIv.setVisibility(View.GONE);
            mAgeRv.setVisibility(View.GONE);
        }

        // Each area chip whose name appears in the comma-split area string is selected; names that
        // match no chip are ignored.
        if (!TextUtils.isEmpty(mFilterBean.area)) {
            List<String> areaList=StringListUtils.string2CommaList(mFilterBean.area);
            for (int i=0;i<mAreaList.size();i++){
                PartSortBean item=mAreaList.get(i);
                if (areaList.contains(item.name)){
                    item.isSelect=true;
                }
            }
        } else {
            // An empty area string falls back to the first, no-limit chip.
            mAreaList.get(0).isSelect=true;
        }

    }

    /**
     * Every chip's third argument becomes its searchType. For the gender, language and area lists
     * it equals the chip's position, which is what the position-based restore and serialization
     * rely on.
     */
    private void initListData() {
        //性别
        mGenderList.add(new PartSortBean(getContext().getString(R.string.not_set), false, 0));
        mGenderList.add(new PartSortBean(getContext().getString(R.string.gender_male), false, 1));
        mGenderList.add(new PartSortBean(getContext().getString(R.string.gender_female), false, 2));

        //时薪
        mSalaryList.clear();
        // The salary searchType is the minimum hourly amount sent in salaryMinHourly, with 0
        // meaning no minimum.
        mSalaryList.add(new PartSortBean(getContext().getString(R.string.not_set), false, 0));
        mSalaryList.add(new PartSortBean(getContext().getString(R.string.salary_70_plus), false, 70));
        mSalaryList.add(new PartSortBean(getContext().getString(R.string.salary_80_plus), false, 80));

        //语言
        if (BaseApplication.APP_COUNTRY == 2) {
            // The language options and their count depend on BaseApplication.APP_COUNTRY, so a
            // stored position is only meaningful for the same value of that field.
            mLanguageList.add(new PartSortBean(getContext().getString(R.string.not_set), false, 0));
            mLanguageList.add(new PartSortBean(getContext().getString(R.string.cantonese), false, 1));
            mLanguageList.add(new PartSortBean(getContext().getString(R.string.english), false, 2));
            mLanguageList.add(new PartSortBean(getContext().getString(R.string.mandarin), false, 3));
            mLanguageList.add(new PartSortBean(getContext().getString(R.string.others), false, 4));
        } else {
            mLanguageList.add(new PartSortBean(getContext().getString(R.string.not_set), false, 0));
            mLanguageList.add(new PartSortBean(getContext().getString(R.string.english), false, 1));
            mLanguageList.add(new PartSortBean(getContext().getString(R.string.chinese), false, 2));
            mLanguageList.add(new PartSortBean(getContext().getString(R.string.tamil), false, 3));
            mLanguageList.add(new PartSortBean(getContext().getString(R.string.hindi), false, 4));
            mLanguageList.add(new PartSortBean(getContext().getString(R.string.malay), false, 5));
            mLanguageList.add(new PartSortBean(getContext().getString(R.string.others), false, 6));
        }

        //年龄
        mAgeSettingList.add(new PartSortBean(getContext().getString(R.string.not_set), false, 0));
        // Both age-setting chips carry searchType 0, so the code tells them apart by position (0
        // or 1), never by searchType.
        mAgeSettingList.add(new PartSortBean(getContext().getString(R.string.set), false, 0));
        // Age chips all carry searchType 0; their names are the values joined into
        // mFilterBean.age.
        mAgeList.add(new PartSortBean("15-17", false, 0));
        mAgeList.add(new PartSortBean("18-20", false, 0));
        mAgeList.add(new PartSortBean("21-30", false, 0));
        mAgeList.add(new PartSortBean("31-40", false, 0));
        mAgeList.add(new PartSortBean("41-50", false, 0));
        mAgeList.add(new PartSortBean("50+", false, 0));

        //地区
        mAreaList.clear();
        // Area chips are serialized by name, so these strings must stay identical to what the
        // caller stores in area.
        mAreaList.add(new PartSortBean("不限", false, 0));
        mAreaList.add(new PartSortBean("中西區", false, 1));
        mAreaList.add(new PartSortBean("灣仔區", false, 2));
        mAreaList.add(new PartSortBean("東區", false, 3));
        mAreaList.add(new PartSortBean("南區", false, 4));
        mAreaList.add(new PartSortBean("油尖旺區", false, 5));
        mAreaList.add(new PartSortBean("深水步區", false, 6));
        mAreaList.add(new PartSortBean("九龍城區", false, 7));
        mAreaList.add(new PartSortBean("黃大仙區", false, 8));
        mAreaList.add(new PartSortBean("觀塘區", false, 9));
        mAreaList.add(new PartSortBean("北區", false, 10));
        mAreaList.add(new PartSortBean("大埔區", false, 11));
        mAreaList.add(new PartSortBean("沙田區", false, 12));
        mAreaList.add(new PartSortBean("西貢區", false, 13));
        mAreaList.add(new PartSortBean("荃灣區", false, 14));
        mAreaList.add(new PartSortBean("屯門區", false, 15));
        mAreaList.add(new PartSortBean("元朗區", false, 16));
        mAreaList.add(new PartSortBean("葵青區", false, 17));
        mAreaList.add(new PartSortBean("離島區", false, 18));

    }

    @SuppressLint("CheckResult,NotifyDataSetChanged")
    private void initListener() {

        // throttleFirst handles the first click and drops any others within the next second, so a
        // double tap resets and calls back only once.
        RxView.clicks(mClearTv)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(v -> {
                    //reset
                    if (mFilterBean != null) {
                        // Also resets fields that have no chips in this popup, such as
                        // foodHygentCert to -1 and status and other to 0, so the cleared bean
                        // carries no leftover filters.
                        mFilterBean.gender = 0;
                        mFilterBean.salaryMinHourly = 0;
                        mFilterBean.salaryMaxHourly = 0;
                        mFilterBean.language = "";
                        mFilterBean.foodHygentCert =-1;
                        mFilterBean.age = "";
                        mFilterBean.status = 0;
                        mFilterBean.other = 0;
                        mFilterBean.area = "";
                        mFilterBean.filterCount = 0;
                    }
                    // The popup's chip flags are not reset here; the popup is dismissed and a
                    // fresh instance rebuilds them from the cleared bean.
                    if (mListener != null) {
                        mListener.onClickClear(mFilterBean);
                        dismiss();
                    }
                });

        // Applies the current chip state to the bean before handing it to the listener, with the
        // same one-second throttle as the clear button.
        RxView.clicks(mFilterByTv)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(v -> applyFilterBy());

        // Gender is single choice: tapping the selected chip deselects it, and any other tap moves
        // the selection to that chip.
        mGenderAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                changeSelectStatus(mGenderList,position,false);
                mGenderAdapter.notifyDataSetChanged();
                setupSelectedCountAndParams();//刷新参数
            }
        });

        mSalaryAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                changeSelectStatus(mSalaryList,position,false);
                mSalaryAdapter.notifyDataSetChanged();
                setupSelectedCountAndParams();//刷新参数
            }
        });

        mLanguageAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // Languages are multi-choice with an exclusive no-limit chip at position 0:
                // picking any other language drops the no-limit chip, and picking the no-limit
                // chip clears all the others.
                if (position!=0){//当前不为不限
                    mLanguageList.get(0).isSelect=false;//取消不限
                }
                PartSortBean item = mLanguageList.get(position);
                if (item.isSelect){
                    item.isSelect=false;
                }else{
                    // Tapping an already-selected chip only deselects it, so the list can end up
                    // with nothing selected, which serializes to an empty language string, the
                    // same as no limit.
                    if (position==0){
                        for (PartSortBean bean:mLanguageList){
                            bean.isSelect=false;
                        }
                    }
                    item.isSelect=true;
                }
                mLanguageAdapter.notifyDataSetChanged();
                setupSelectedCountAndParams();//刷新参数
            }
        });

        mAgeSettingAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // The two age-setting chips act as single choice; the branches below then sync the
                // age chip row with the new state.
                changeSelectStatus(mAgeSettingList,position,false);
                mAgeSettingAdapter.notifyDataSetChanged();
                // Choosing "not set" clears every age chip so no hidden range is kept. Deselecting
                // "not set" leaves the row's visibility as it was.
                if (position == 0){
                    if (mAgeSettingList.get(0).isSelect){
                        for (PartSortBean item:mAgeList){
                            item.isSelect=false;
                        }
                        mAgeAdapter.notifyDataSetChanged();
                        mAgeLineIv.setVisibility(View.GONE);
                        mAgeRv.setVisibility(View.GONE);
                    }
                }else if (position == 1){
                    // The age row is shown only while the "set" chip is selected; hiding it keeps
                    // its chip flags, but they are ignored when "set" is off.
                    if (mAgeSettingList.get(1).isSelect){
                        mAgeLineIv.setVisibility(View.VISIBLE);
                        mAgeRv.setVisibility(View.VISIBLE);
                    }else{
                        mAgeLineIv.setVisibility(View.GONE);
                        mAgeRv.setVisibility(View.GONE);
                    }
                }
                setupSelectedCountAndParams();//刷新参数
            }
        });

        mAgeAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // Age ranges are freely toggled multi-choice; they count only while the "set" chip
                // is selected.
                changeSelectStatus(mAgeList,position,true);
                mAgeAdapter.notifyDataSetChanged();
                setupSelectedCountAndParams();//刷新参数
            }
        });

        // Areas follow the same exclusive no-limit rule as languages, plus a cap of three selected
        // chips.
        mAreaAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                if (position!=0){//当前不为不限
                    mAreaList.get(0).isSelect=false;//取消不限
                }
                PartSortBean item = mAreaList.get(position);
                if (item.isSelect){
                    item.isSelect=false;
                }else{
                    // Choosing the no-limit chip clears all the others first, so the cap check
                    // that follows always passes for it.
                    if (position==0){
                        for (PartSortBean bean:mAreaList){
                            bean.isSelect=false;
                        }
                    }
                    // The cap counts chips that are already selected. With three districts
                    // selected, tapping a fourth shows "Max Choose 3" and leaves it unselected.
                    if (maxSelectLimit(mAreaList,3)){
                        item.isSelect=true;
                    }
                }
                mAreaAdapter.notifyDataSetChanged();
                setupSelectedCountAndParams();//刷新参数
            }
        });

    }

    /**
     * Toggles one chip. In single-choice mode, selecting a chip clears every other chip in the
     * list; in multi-choice mode the others are untouched. In both modes, tapping a selected chip
     * deselects it.
     */
    private void changeSelectStatus(List<PartSortBean> data,int position,boolean isMultiChoices){
        PartSortBean item = data.get(position);
        if (isMultiChoices){
            if (item.isSelect){
                item.isSelect=false;
            }else{
                item.isSelect=true;
            }
        }else{
            if (item.isSelect){
                item.isSelect=false;
            }else{
                // Clearing the whole list before setting the tapped chip keeps at most one chip
                // selected.
                for (int i = 0; i < data.size(); i++) {
                    PartSortBean item1=data.get(i);
                    item1.isSelect=false;
                }
                item.isSelect=true;
            }
        }

    }

    /**
     * Returns false and shows a toast when the list already holds maxLimit or more selected chips,
     * so the caller skips adding another; it never changes any flag itself.
     */
    private boolean  maxSelectLimit(List<PartSortBean> data,int maxLimit){
        List<PartSortBean> result = data.stream().filter(new Predicate<PartSortBean>() {
            @Override
            public boolean test(PartSortBean t) {
                if (t.isSelect) {
                    return true;
                }
                return false;
            }
        }).collect(Collectors.toList());
        // The check uses >=, so with maxLimit 3 a fourth selection is refused while the third is
        // still allowed.
        if (!CheckUtil.isEmpty(result) && result.size() >= maxLimit) {
            //已达上限，不再新增
            ToastUtils.get().makeText(CommUtils.getContext(), "Max Choose "+maxLimit);
            return false;
        }
        return true;
    }

    /**
     * Rebuilds every filter field and filterCount from the chip flags, then updates the button
     * label. Example: male, 70+, languages at positions 1 and 3, age "18-20", and two districts
     * give gender 1, salaryMinHourly 70, language "1,3" and filterCount 1+1+2+1+2=7.
     */
    private void setupSelectedCountAndParams() {
        if (mFilterBean == null) {
            return;
        }
        //性别 时薪 语言 年龄 地区
        mFilterBean.filterCount = 0;

        // salaryMaxHourly has no chips here, but a nonzero value carried in the bean still counts
        // as one filter.
        if (mFilterBean.salaryMaxHourly != 0) {
            mFilterBean.filterCount += 1;
        }

        // Each field is reset first, so a list with no selected chip yields the no-limit value of
        // 0 or "".
        mFilterBean.gender = 0;//先赋值不限
        for (PartSortBean item:mGenderList){
            if (item.isSelect){
                mFilterBean.gender = item.searchType;
                if (mFilterBean.gender != 0){
                    mFilterBean.filterCount += 1;
                }
                break;
            }
        }

        mFilterBean.salaryMinHourly = 0;//先赋值不限
        for (PartSortBean item:mSalaryList){
            if (item.isSelect){
                mFilterBean.salaryMinHourly = item.searchType;
                if (mFilterBean.salaryMinHourly != 0){
                    mFilterBean.filterCount += 1;
                }
                break;
            }
        }

        mFilterBean.language="";
        // While the no-limit chip is selected the other language flags are ignored. Otherwise each
        // selected position is appended with a trailing comma and counts as one filter.
        if (mLanguageList.get(0).isSelect){//选择了不限，那么其他皆不算
            mFilterBean.language="";
        }else{
            for (int i=0;i<mLanguageList.size();i++){
                PartSortBean item=mLanguageList.get(i);
                if (item.isSelect){
                    // Positions are written rather than searchType, matching how
                    // repeatSelectionOptions reads them back as list indexes.
                    mFilterBean.language+=i+",";
                    if (item.searchType != 0){
                        mFilterBean.filterCount += 1;
                    }
                }
            }
        }
        // Strips the trailing comma, for example "1,3," becomes "1,3"; an empty string is left
        // alone so substring never gets a negative end.
        if (!TextUtils.isEmpty(mFilterBean.language)) {
            mFilterBean.language = mFilterBean.language.substring(0, mFilterBean.language.length() - 1);
        }

        mFilterBean.age="";
        if (mAgeSettingList.get(0).isSelect){
             mFilterBean.age="";
        }
        // Age ranges are collected only under the "set" chip; each selected range adds one to
        // filterCount, since all of them carry searchType 0.
        if (mAgeSettingList.get(1).isSelect){
            for (PartSortBean item:mAgeList){
                if (item.isSelect){
                    mFilterBean.age += item.name+",";
                    mFilterBean.filterCount += 1;
                }
            }
        }
        if (!TextUtils.isEmpty(mFilterBean.age)) {
            mFilterBean.age = mFilterBean.age.substring(0, mFilterBean.age.length() - 1);
        }

        // Area is built like language, but from chip names, and the no-limit chip's searchType of
        // 0 keeps it out of the count.
        mFilterBean.area="";
        if (mAreaList.get(0).isSelect){//选择了不限，那么其他皆不算
            mFilterBean.area="";
        }else{
            for (int i=0;i<mAreaList.size();i++){
                PartSortBean item=mAreaList.get(i);
                if (item.isSelect){
                    mFilterBean.area+=item.name+",";
                    if (item.searchType != 0){
                        mFilterBean.filterCount += 1;
                    }
                }
            }
        }
        if (!TextUtils.isEmpty(mFilterBean.area)){
            mFilterBean.area = mFilterBean.area.substring(0, mFilterBean.area.length() - 1);
        }

        //刷新
        setCurSelectCount();
    }

    @SuppressLint("SetTextI18n")
    private void applyFilterBy() {
        // Recomputes the bean from the chips before handing it over, so the listener always gets
        // values that match what is on screen.
        setupSelectedCountAndParams(); //设置需要的参数
        if (mListener != null) {
            mListener.onClickFilterBy(mFilterBean);
            dismiss();
        }
    }

    /**
     * Reads mFilterBean without a null check; the shown callers only reach it after checking that
     * the bean is not null.
     */
    @SuppressLint("SetTextI18n")
    private void setCurSelectCount() {
        mFilterByTv.setText(CommUtils.getString(R.string.filter_by) + " (" + mFilterBean.filterCount + ")");
    }

    /**
     * Every chip list uses a wrapping row flexbox layout whose vertical scrolling is turned off,
     * so all chips are laid out in wrapped rows and the list itself never scrolls.
     */
    private void initRVs() {

        //性别
        FlexboxLayoutManager derectionGindLayoutManager = new FlexboxLayoutManager(getContext(), FlexDirection.ROW, FlexWrap.WRAP) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        mGenderRecycler.setLayoutManager(derectionGindLayoutManager);
        mGenderAdapter = new PartTimeJobFilterAdapter(mGenderList);
        mGenderRecycler.setAdapter(mGenderAdapter);

        //薪水
        FlexboxLayoutManager salaryLayoutManager = new FlexboxLayoutManager(getContext(), FlexDirection.ROW, FlexWrap.WRAP) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mRecyclerViewSalary.setLayoutManager(salaryLayoutManager);
        mSalaryAdapter = new PartTimeJobFilterAdapter(mSalaryList);
        mRecyclerViewSalary.setAdapter(mSalaryAdapter);

        //语言
        FlexboxLayoutManager languageLayoutManager = new FlexboxLayoutManager(getContext(), FlexDirection.ROW, FlexWrap.WRAP) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mLanguageRV.setLayoutManager(languageLayoutManager);
        mLanguageAdapter = new PartTimeJobFilterAdapter(mLanguageList);
        mLanguageRV.setAdapter(mLanguageAdapter);

        //年龄
        FlexboxLayoutManager ageSettingLayoutManager = new FlexboxLayoutManager(getContext(), FlexDirection.ROW, FlexWrap.WRAP) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mAgeSettingRv.setLayoutManager(ageSettingLayoutManager);
        mAgeSettingAdapter = new PartTimeJobFilterAdapter(mAgeSettingList);
        mAgeSettingRv.setAdapter(mAgeSettingAdapter);

        // Separate layout for the age range row, which is shown or hidden as a whole by the
        // age-setting handler.
        FlexboxLayoutManager ageLayoutManager = new FlexboxLayoutManager(getContext(), FlexDirection.ROW, FlexWrap.WRAP) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mAgeRv.setLayoutManager(ageLayoutManager);
        mAgeAdapter = new PartTimeJobFilterAdapter(mAgeList);
        mAgeRv.setAdapter(mAgeAdapter);

        //地区
        FlexboxLayoutManager areaLayoutManager = new FlexboxLayoutManager(getContext(), FlexDirection.ROW, FlexWrap.WRAP) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mRecyclerViewArea.setLayoutManager(areaLayoutManager);
        mAreaAdapter = new PartTimeJobFilterAdapter(mAreaList);
        mRecyclerViewArea.setAdapter(mAreaAdapter);

    }


    /**
     * Both callbacks receive the same bean instance that was passed to the constructor, already
     * updated; when no bean was given, they receive null.
     */
    public interface OnPartTimeJobFilterClickListener {
        void onClickFilterBy(PartTimeJobFilterBean filterBean);

        void onClickClear(PartTimeJobFilterBean filterBean);
    }


}
