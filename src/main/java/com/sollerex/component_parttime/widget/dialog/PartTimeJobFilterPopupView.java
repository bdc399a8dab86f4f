/*
 * Shows the part-time job list's filter sheet as a drop-down popup. It keeps the result of
 * filterBean.copy() and edits that, so every chip tap and slider move writes into this one bean.
 * The per-country chip lists are filled from BaseApplication.APP_COUNTRY, then pre-selected from
 * the bean's fields. Each tap updates the isSelect flags and then rebuilds the bean's fields and
 * filterCount through setupSelectedCountAndParams. Clear resets the bean and Filter By rebuilds
 * it, and each then hands it to the listener. initPopupContent runs initView before initListener,
 * because the click handlers attach to adapters that initView creates.
 */
package com.sollerex.component_parttime.widget.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.calderio.componentservice.R;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.utils.SalaryUtils;
import com.calderio.componentservice.widget.view.RangeBarView2;
import com.sollerex.component_parttime.adapter.PartTimeJobFilterAdapter;
import com.sollerex.component_parttime.bean.PartSortBean;
import com.sollerex.component_parttime.bean.PartTimeJobFilterBean;
import com.jakewharton.rxbinding2.view.RxView;
import com.lxj.xpopup.impl.PartShadowPopupView;
import com.lxj.xpopup.util.XPopupUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 兼职列表-筛选
 */
public class PartTimeJobFilterPopupView extends PartShadowPopupView {
    /**
     * Clear button; its throttled click resets the bean to its "no filter" values and reports it
     * through onClickClear.
     */
    private TextView mClearTv;
    /**
     * Apply button; setCurSelectCount also rewrites its label to show the current filterCount.
     */
    private TextView mFilterByTv;
    private RecyclerView mGenderRecycler;
    /**
     * Chip data for gender; every chip list follows this pattern. A handler flips isSelect on
     * these beans and then calls notifyDataSetChanged on the matching adapter to redraw them.
     */
    private List<PartSortBean> mGenderList = new ArrayList<>();
    private PartTimeJobFilterAdapter mGenderAdapter;
    /**
     * Salary slider; initView sets its range from mSalaryMin and mSalaryMax, and its move callback
     * writes the chosen bounds into mFilterBean.
     */
    private RangeBarView2 mRangeBar;
    private TextView mSalaryMinHourlyTv;
    private TextView mSalaryMaxHourlyTv;

    /**
     * Shows the summary that setFilterHourlyRate builds: unlimited, below, above, or an explicit
     * min-max pair.
     */
    private TextView mSalaryHourlyRateTv;

    /**
     * Language chips allow more than one selection, but the first entry ("not set", searchType 0)
     * is exclusive with the rest, as the click handler enforces.
     */
    private RecyclerView mLanguageRV;
    /**
     * Driver's licence chips; each one toggles on its own, so any number can be selected.
     */
    private RecyclerView mDriversLicenceRv;
    private List<PartSortBean> mLanguageList = new ArrayList<>();
    private PartTimeJobFilterAdapter mLanguageAdapter;

    /**
     * Food hygiene certificate chips, single choice; mFilterBean.foodHygentCert holds -1 when
     * neither is chosen.
     */
    private RecyclerView mFoodHygentCertRV;
    private List<PartSortBean> mFoodHygentList = new ArrayList<>();
    private PartTimeJobFilterAdapter mFoodHygentAdapter;

    /**
     * Work permit chips, single choice; mFilterBean.work_permit holds -1 when neither is chosen.
     */
    private RecyclerView mWorkPermitRv;
    private List<PartSortBean> mWorkPermitList = new ArrayList<>();
    private PartTimeJobFilterAdapter mWorkPermitAdapter;

    /**
     * Two chips, "not set" and "set", both with searchType 0, so code tells them apart by position
     * 0 and 1 only. Selecting "set" reveals the age chips.
     */
    private RecyclerView mAgeSettingRv;
    private List<PartSortBean> mAgeSettingList = new ArrayList<>();
    private PartTimeJobFilterAdapter mAgeSettingAdapter;

    /**
     * Age range chips, multi-select. All have searchType 0, so their display names are what gets
     * stored in mFilterBean.age and matched back from it.
     */
    private RecyclerView mAgeRv;
    private List<PartSortBean> mAgeList = new ArrayList<>();
    /**
     * Divider shown and hidden together with mAgeRv, so the two always share a visibility.
     */
    private ImageView mAgeLineIv;
    private PartTimeJobFilterAdapter mAgeAdapter;

    /**
     * Residency status chips, single choice; status 0 means not set.
     */
    private RecyclerView mStatusRv;
    private List<PartSortBean> mStatusList = new ArrayList<>();
    private PartTimeJobFilterAdapter mStatusAdapter;
    /**
     * Backing data for mDriversLicenceRv; types 1-4 are joined into mFilterBean.drivers_licence as
     * a comma-separated string.
     */
    private List<PartSortBean> mDriversLicenceList = new ArrayList<>();
    private PartTimeJobFilterAdapter mDrivingLicenseAdapter;

    /**
     * Extra job-scope chips, single choice; mFilterBean.other is 0 when none is selected.
     */
    private RecyclerView mOtherRv;
    private List<PartSortBean> mOtherList = new ArrayList<>();
    private PartTimeJobFilterAdapter mOtherAdapter;
    //食品健康证 yes/no
    private LinearLayout mFoodHygieneCertLl;

    /**
     * Working copy that every handler writes into and that both listener callbacks receive.
     */
    private PartTimeJobFilterBean mFilterBean;//筛选的Bean
    /**
     * May be null. Without a listener, the Clear and Filter By clicks still update the bean but
     * neither reports nor dismisses.
     */
    private OnPartTimeJobFilterClickListener mListener;
    /**
     * Slider bounds for the current country, replaced in initView. setFilterHourlyRate compares
     * stored values against them to decide when a side counts as open, and then stores 0.
     */
    private int mSalaryMin = 0;
    private int mSalaryMax = 20;


    /**
     * filterBean must not be null, because copy() is called on it straight away.
     */
    public PartTimeJobFilterPopupView(@NonNull Context context, PartTimeJobFilterBean filterBean, OnPartTimeJobFilterClickListener listener) {
        super(context);
        mListener = listener;
        mFilterBean = filterBean.copy();
    }

    /**
     * Layout that the popup inflates; initView looks up all its sections by id in this layout.
     */
    @Override
    public int getImplLayoutId() {
        return com.sollerex.component_parttime.R.layout.popup_view_part_time_job_filter;
    }

    /**
     * Caps the popup at 80% of the screen height, truncated to an int; for example, a 2000 px
     * screen gives 1600 px.
     */
    @Override
    public int getMaxHeight() {
        return (int) (XPopupUtils.getScreenHeight((getContext())) * 0.8f);
    }

    /**
     * The popup spans the full screen width.
     */
    @Override
    public int getPopupWidth() {
        return XPopupUtils.getScreenWidth(getContext());
    }


    /**
     * The order matters. initView creates the adapters and fills the lists, and initListener then
     * attaches handlers to those adapters; run the other way round, the adapter fields would still
     * be null.
     */
    @Override
    public void initPopupContent() {
        super.initPopupContent();
        initView();
        initListener();
    }


    /**
     * 初始化数据
     */
    private void initListData() {

        //设置已选中的
        setCurSelectCount();
        //性别
        mGenderList.add(new PartSortBean(getContext().getString(R.string.not_set), false, 0));
        //按 BaseApplication.APP_COUNTRY 的国家编号区分
        if (BaseApplication.APP_COUNTRY == 16) {
            // Country code 16 reads a string-array resource, which must hold at least four items.
            // Items 1-3 get searchTypes 1-3 and item 0 is appended last as type 4. Before this,
            // setCurSelectCount has already labelled the apply button from the incoming
            // filterCount.
            String[] gender_array = CommUtils.getContext().getResources().getStringArray(R.array.germany_gender_array);
            // In both branches, list position equals searchType (0..4 here, 0..2 otherwise). This
            // matters because the end of this method uses mFilterBean.gender directly as a list
            // index.
            mGenderList.add(new PartSortBean(gender_array[1].toString(), false, 1));
            mGenderList.add(new PartSortBean(gender_array[2].toString(), false, 2));
            mGenderList.add(new PartSortBean(gender_array[3].toString(), false, 3));
            mGenderList.add(new PartSortBean(gender_array[0].toString(), false, 4));
        } else {
            // Only three gender entries exist here, so a gender value above 2 in the bean would
            // fall outside the list when it is used as an index below.
            mGenderList.add(new PartSortBean(getContext().getString(R.string.gender_male), false, 1));
            mGenderList.add(new PartSortBean(getContext().getString(R.string.gender_female), false, 2));
        }

        //语言
        if (BaseApplication.APP_COUNTRY == 2) {
            // Each language branch starts with "not set" at searchType 0. Position and searchType
            // often differ (see country 3), so restoring a selection matches on searchType text,
            // never on position.
            mLanguageList.add(new PartSortBean(getContext().getString(R.string.not_set), false, 0));
            mLanguageList.add(new PartSortBean(getContext().getString(R.string.cantonese), false, 1));
            mLanguageList.add(new PartSortBean(getContext().getString(R.string.english), false, 2));
            mLanguageList.add(new PartSortBean(getContext().getString(R.string.mandarin), false, 3));
        } else if (BaseApplication.APP_COUNTRY == 3) {
            mLanguageList.add(new PartSortBean(getContext().getString(R.string.not_set), false, 0));
            // Here the display order is Chinese 3, Japanese 9, Thai 1, and so on. Only searchType
            // reaches the bean, so the order can change freely but the types cannot.
            mLanguageList.add(new PartSortBean(getContext().getString(R.string.chinese), false, 3));
            mLanguageList.add(new PartSortBean(getContext().getString(R.string.japanese), false, 9));//日语
            mLanguageList.add(new PartSortBean(getContext().getString(R.string.thai), false, 1));
            mLanguageList.add(new PartSortBean(getContext().getString(R.string.beginner_english), false, 2));//初级
            mLanguageList.add(new PartSortBean(getContext().getString(R.string.intermediate_english), false, 8));//中级
            mLanguageList.add(new PartSortBean(getContext().getString(R.string.malay), false, 4));
            mLanguageList.add(new PartSortBean(getContext().getString(R.string.others), false, 7));
        } else if (BaseApplication.APP_COUNTRY == 4) {
            mLanguageList.add(new PartSortBean(getContext().getString(R.string.not_set), false, 0));
            // Some labels are literal English strings instead of resources, so they are not
            // translated.
            mLanguageList.add(new PartSortBean("Indonesian", false, 1));
            mLanguageList.add(new PartSortBean(getContext().getString(R.string.english), false, 2));
        } else if (BaseApplication.APP_COUNTRY == 6||BaseApplication.APP_COUNTRY == 20) {

            // Countries 6 and 20 share one language list.
            mLanguageList.add(new PartSortBean(getContext().getString(R.string.not_set), false, 0));
            mLanguageList.add(new PartSortBean(getContext().getString(R.string.english), false, 1));//英语
            mLanguageList.add(new PartSortBean("Italian", false, 2));//意大利
            mLanguageList.add(new PartSortBean(getContext().getString(R.string.mandarin), false, 3));//普通话
            mLanguageList.add(new PartSortBean(getContext().getString(R.string.cantonese), false, 4));//粤语
            mLanguageList.add(new PartSortBean("Greek", false, 5));//希腊
            mLanguageList.add(new PartSortBean("Arabic", false, 6));//阿拉伯语
        } else if (BaseApplication.APP_COUNTRY == 7) {
            mLanguageList.add(new PartSortBean(getContext().getString(R.string.not_set), false, 0));
            mLanguageList.add(new PartSortBean("Arabic", false, 1));
            mLanguageList.add(new PartSortBean(getContext().getString(R.string.english), false, 2));
            mLanguageList.add(new PartSortBean(getContext().getString(R.string.hindi),false,3));//印地
            mLanguageList.add(new PartSortBean("Russian",false,4));//俄语
        } else if (BaseApplication.APP_COUNTRY == 8){
            mLanguageList.add(new PartSortBean(getContext().getString(R.string.not_set), false, 0));
            // Vietnamese is listed second but carries searchType 6, while English carries 1.
            mLanguageList.add(new PartSortBean("Vietnamese", false, 6));
            mLanguageList.add(new PartSortBean(getContext().getString(R.string.english), false, 1));
        } else if(BaseApplication.APP_COUNTRY == 9){
            mLanguageList.add(new PartSortBean(getContext().getString(R.string.not_set), false, 0));
            mLanguageList.add(new PartSortBean(CommUtils.getString(R.string.khmer_language), false, 1));//高棉语
            mLanguageList.add(new PartSortBean(getContext().getString(R.string.english), false, 2));//英语
            mLanguageList.add(new PartSortBean(getContext().getString(R.string.french_language), false, 3));//法语
            mLanguageList.add(new PartSortBean(getContext().getString(R.string.chinese), false, 4));//中文
            mLanguageList.add(new PartSortBean(getContext().getString(R.string.vietnamese_language), false, 5));//越南语
        }else if (BaseApplication.APP_COUNTRY == 10) {
            mLanguageList.add(new PartSortBean(getContext().getString(R.string.not_set), false, 0));
            mLanguageList.add(new PartSortBean(CommUtils.getString(R.string.korean_language),false, 1));//韩语
            mLanguageList.add(new PartSortBean(getContext().getString(R.string.english), false, 2));//英语
            mLanguageList.add(new PartSortBean(getContext().getString(R.string.chinese), false, 3));//中文
        }else if (BaseApplication.APP_COUNTRY == 11) {
            mLanguageList.add(new PartSortBean(getContext().getString(R.string.not_set), false, 0));
            mLanguageList.add(new PartSortBean(CommUtils.getString(R.string.nihongo_language),false, 1));//日语
            mLanguageList.add(new PartSortBean(getContext().getString(R.string.english), false, 2));//英语
            mLanguageList.add(new PartSortBean(getContext().getString(R.string.chinese), false, 3));//中文
        } else if (BaseApplication.APP_COUNTRY == 12) {
            mLanguageList.add(new PartSortBean(getContext().getString(R.string.not_set), false, 0));
            mLanguageList.add(new PartSortBean(getContext().getString(R.string.english), false, 1));//英语
            mLanguageList.add(new PartSortBean(getContext().getString(R.string.spanish_language),false, 2));//西班牙语
            mLanguageList.add(new PartSortBean(getContext().getString(R.string.chinese), false, 3));//中文
        }else if (BaseApplication.APP_COUNTRY == 13) {
            mLanguageList.add(new PartSortBean(getContext().getString(R.string.not_set), false, 0));
            mLanguageList.add(new PartSortBean(getContext().getString(R.string.italian_language),false, 1));//意大利语
            mLanguageList.add(new PartSortBean(getContext().getString(R.string.english), false, 2));//英语
            mLanguageList.add(new PartSortBean(getContext().getString(R.string.german_language), false, 3));//德语
        } else if(BaseApplication.APP_COUNTRY == 14){
            mLanguageList.add(new PartSortBean(getContext().getString(R.string.not_set), false, 0));
            mLanguageList.add(new PartSortBean(getContext().getString(R.string.spanish_language), false, 1));//西班牙
            mLanguageList.add(new PartSortBean(getContext().getString(R.string.english), false, 2));//英语
            mLanguageList.add(new PartSortBean(getContext().getString(R.string.chinese), false, 3));//中文
        }else if(BaseApplication.APP_COUNTRY == 15){
            mLanguageList.add(new PartSortBean(getContext().getString(R.string.not_set), false, 0));
            mLanguageList.add(new PartSortBean(CommUtils.getString(R.string.french_language), false, 1));//法语
            mLanguageList.add(new PartSortBean(getContext().getString(R.string.english), false, 2));//英语
            mLanguageList.add(new PartSortBean(getContext().getString(R.string.german_language), false, 3));//德语
            mLanguageList.add(new PartSortBean(getContext().getString(R.string.chinese), false, 4));//中文
        }else if (BaseApplication.APP_COUNTRY == 16) {
            mLanguageList.add(new PartSortBean(getContext().getString(R.string.not_set), false, 0));
            mLanguageList.add(new PartSortBean( getContext().getString(R.string.german_language), false, 1));//德语
            mLanguageList.add(new PartSortBean(getContext().getString(R.string.english), false, 2));//英文
            mLanguageList.add(new PartSortBean(getContext().getString(R.string.spanish_language), false, 3));//西班牙
            mLanguageList.add(new PartSortBean(getContext().getString(R.string.french_language), false, 4));//法语
            mLanguageList.add(new PartSortBean(getContext().getString(R.string.italian_language), false, 5));//意大利
            mLanguageList.add(new PartSortBean(getContext().getString(R.string.arabic_language), false, 6));
        } else if (BaseApplication.APP_COUNTRY == 17) {
            mLanguageList.add(new PartSortBean(getContext().getString(R.string.not_set), false, 0));
            mLanguageList.add(new PartSortBean( getContext().getString(R.string.english), false, 1));
            mLanguageList.add(new PartSortBean(getContext().getString(R.string.german_language), false, 2));//德语
            mLanguageList.add(new PartSortBean(getContext().getString(R.string.chinese), false, 3));
        } else if (BaseApplication.APP_COUNTRY == 18) {
            mLanguageList.add(new PartSortBean(getContext().getString(R.string.not_set), false, 0));
            mLanguageList.add(new PartSortBean( getContext().getString(R.string.english), false, 1));
            mLanguageList.add(new PartSortBean(getContext().getString(R.string.french_language), false, 2));//法语
            mLanguageList.add(new PartSortBean(getContext().getString(R.string.chinese), false, 3));
        } else if(BaseApplication.APP_COUNTRY == 19){
            mLanguageList.add(new PartSortBean(getContext().getString(R.string.not_set), false, 0));
            mLanguageList.add(new PartSortBean(getContext().getString(R.string.dutch_language), false, 1));//荷兰语
            // Country 19 skips searchType 2; English is 3.
            mLanguageList.add(new PartSortBean(getContext().getString(R.string.english), false, 3));
        }else {
            // Fallback list for any country code not handled above.
            mLanguageList.add(new PartSortBean(getContext().getString(R.string.not_set), false, 0));
            mLanguageList.add(new PartSortBean(getContext().getString(R.string.english), false, 1));
            mLanguageList.add(new PartSortBean(getContext().getString(R.string.chinese), false, 2));
            mLanguageList.add(new PartSortBean(getContext().getString(R.string.tamil), false, 3));
            mLanguageList.add(new PartSortBean(getContext().getString(R.string.hindi), false, 4));
            mLanguageList.add(new PartSortBean(getContext().getString(R.string.malay), false, 5));
            mLanguageList.add(new PartSortBean(getContext().getString(R.string.others), false, 6));
        }

        //食品健康证 yes/no
        if (BaseApplication.APP_COUNTRY == 16) {
            // In this branch "No" has searchType 0, which is a real choice. That is why "nothing
            // chosen" is -1 rather than 0 throughout.
            mFoodHygentList.add(new PartSortBean(getContext().getString(R.string.no), false, 0));//germany type 0 "No"
            mFoodHygentList.add(new PartSortBean(getContext().getString(R.string.yes),false,1));
        } else {
            // Outside country 16, "No" is searchType 2 and "Yes" is 1.
            mFoodHygentList.add(new PartSortBean(getContext().getString(R.string.no), false, 2));
            mFoodHygentList.add(new PartSortBean(getContext().getString(R.string.yes),false,1));
        }

        //年龄设定
        mAgeSettingList.add(new PartSortBean(getContext().getString(R.string.not_set), false, 0));//not set
        // Both age-setting chips carry searchType 0; setupSelectedCountAndParams reads them only
        // by index.
        mAgeSettingList.add(new PartSortBean(getContext().getString(R.string.set),false,0));//set
        //年龄
        if (BaseApplication.APP_COUNTRY==3) {
            // Age labels double as the stored values. For example, selecting "20-30" and "50+"
            // produces age "20-30,50+", so changing a label changes what is sent and what can be
            // restored.
            mAgeList.add(new PartSortBean("18-19", false, 0));
            mAgeList.add(new PartSortBean("20-30", false, 0));
            mAgeList.add(new PartSortBean("31-40", false, 0));
            mAgeList.add(new PartSortBean("41-45", false, 0));
            mAgeList.add(new PartSortBean("46-50", false, 0));
            mAgeList.add(new PartSortBean("50+", false, 0));//50岁及50岁以上
        }else if(BaseApplication.APP_COUNTRY==0) {
            mAgeList.add(new PartSortBean("15", false, 0));
            mAgeList.add(new PartSortBean("16", false, 0));
            mAgeList.add(new PartSortBean("17", false, 0));
            mAgeList.add(new PartSortBean("18-20", false, 0));
            mAgeList.add(new PartSortBean("21-30", false, 0));
            mAgeList.add(new PartSortBean("31-40", false, 0));
            mAgeList.add(new PartSortBean("41-50", false, 0));
            mAgeList.add(new PartSortBean("51-60", false, 0));
            mAgeList.add(new PartSortBean("61-65", false, 0));
            mAgeList.add(new PartSortBean("65+", false, 0));
        } else if (BaseApplication.APP_COUNTRY==19) {
            // Country 19 has no under-18 ranges.
            mAgeList.add(new PartSortBean("18-20", false, 0));
            mAgeList.add(new PartSortBean("21-30", false, 0));
            mAgeList.add(new PartSortBean("31-40", false, 0));
            mAgeList.add(new PartSortBean("41-50", false, 0));
            mAgeList.add(new PartSortBean("50+", false, 0));
        }else{
            mAgeList.add(new PartSortBean("15", false, 0));
            mAgeList.add(new PartSortBean("16", false, 0));
            mAgeList.add(new PartSortBean("17", false, 0));
            mAgeList.add(new PartSortBean("18-20", false, 0));
            mAgeList.add(new PartSortBean("21-30", false, 0));
            mAgeList.add(new PartSortBean("31-40", false, 0));
            mAgeList.add(new PartSortBean("41-50", false, 0));
            mAgeList.add(new PartSortBean("50+", false, 0));
        }
        //身份
        if (BaseApplication.APP_COUNTRY==3) {
            // Status labels are literal English strings; selection and storage use searchType
            // only.
            mStatusList.add(new PartSortBean("Not Set", false, 0));
            mStatusList.add(new PartSortBean("Thailander", false, 1));
            mStatusList.add(new PartSortBean("Work Permit", false, 2));
            mStatusList.add(new PartSortBean("Other", false, 3));
        } else if (BaseApplication.APP_COUNTRY==4) {
            mStatusList.add(new PartSortBean("Not Set", false, 0));
            mStatusList.add(new PartSortBean("Indonesian", false, 1));
            mStatusList.add(new PartSortBean("Work Permit", false, 2));
        } else if (BaseApplication.APP_COUNTRY== 6) {
            mStatusList.add(new PartSortBean("Not Set", false, 0));
            mStatusList.add(new PartSortBean("Australian", false, 1));
            mStatusList.add(new PartSortBean("Work Permit", false, 2));
        } else if (BaseApplication.APP_COUNTRY== 7) {
            mStatusList.add(new PartSortBean("Not Set", false, 0));
            mStatusList.add(new PartSortBean("Part Time Permission", false, 1));
            mStatusList.add(new PartSortBean("UAE Residence", false, 2));
        }else if(BaseApplication.APP_COUNTRY==1){
            mStatusList.add(new PartSortBean("Not Set", false, 0));
            mStatusList.add(new PartSortBean("Malaysia", false, 1));
            mStatusList.add(new PartSortBean("Malaysian PR", false, 2));
            mStatusList.add(new PartSortBean("Employment Pass", false, 3));
            mStatusList.add(new PartSortBean("Foreigner", false, 4));
            mStatusList.add(new PartSortBean("Long-Term Social Visit Pass", false, 5));
            mStatusList.add(new PartSortBean("Dependant Pass", false, 6));
            mStatusList.add(new PartSortBean("Other", false, 7));
        }
        else {
            // The display order does not follow searchType (LTVP 3 comes before SPR 2, and EP 5
            // comes last), so restoring the selection searches by searchType.
            mStatusList.add(new PartSortBean("Not Set", false, 0));
            mStatusList.add(new PartSortBean("Singaporean", false, 1));
            mStatusList.add(new PartSortBean("LTVP", false, 3));
            mStatusList.add(new PartSortBean("DP", false, 4));
            mStatusList.add(new PartSortBean("SPR", false, 2));
            mStatusList.add(new PartSortBean("WP", false, 6));
            mStatusList.add(new PartSortBean("Student Pass", false, 8));
            mStatusList.add(new PartSortBean("SP", false, 7));
            mStatusList.add(new PartSortBean("EP", false, 5));
            mStatusList.add(new PartSortBean("Other", false, 9));
        }

        //工作许可
        mWorkPermitList.add(new PartSortBean(getContext().getString(R.string.no), false, 0));
        mWorkPermitList.add(new PartSortBean(getContext().getString(R.string.yes), false, 1));

        //Drivers licence
        mDriversLicenceList.add(new PartSortBean("AM", false, 1));
        mDriversLicenceList.add(new PartSortBean("A1/A2/A", false, 2));
        mDriversLicenceList.add(new PartSortBean("B/BE", false, 3));
        mDriversLicenceList.add(new PartSortBean("C", false, 4));

        //其他
        if (BaseApplication.APP_COUNTRY==3|| BaseApplication.APP_COUNTRY== 6|| BaseApplication.APP_COUNTRY== 20) {
            mOtherList.add(new PartSortBean(getContext().getString(R.string.available_jobs), false, 1));
            mOtherList.add(new PartSortBean(getContext().getString(R.string.jobs_under_my_subscribed_employer), false, 2));
            mOtherList.add(new PartSortBean(getContext().getString(R.string.available_jobs_under_yy), false, 3));
            mOtherList.add(new PartSortBean(getContext().getString(R.string.payment_under_yy), false, 4));
        } else if (BaseApplication.APP_COUNTRY==10) {
            mOtherList.add(new PartSortBean(getContext().getString(R.string.available_jobs), false, 1));
            mOtherList.add(new PartSortBean(getContext().getString(R.string.jobs_where_do_you_have_previous), false, 6));
            mOtherList.add(new PartSortBean(getContext().getString(R.string.available_jobs_under_yy), false, 3));
            mOtherList.add(new PartSortBean(getContext().getString(R.string.jobs_in_downtown), false, 5));
        } else {
            mOtherList.add(new PartSortBean(getContext().getString(R.string.available_jobs), false, 1));
            mOtherList.add(new PartSortBean(getContext().getString(R.string.jobs_under_my_subscribed_employer), false, 2));
            mOtherList.add(new PartSortBean(getContext().getString(R.string.available_jobs_under_yy), false, 3));
            mOtherList.add(new PartSortBean(getContext().getString(R.string.payment_under_yy), false, 4));
            mOtherList.add(new PartSortBean(getContext().getString(R.string.jobs_in_downtown), false, 5));
        }

        //设置进去
        mGenderList.get(mFilterBean.gender).isSelect = true;

        // Deferred with View.post, so the slider is restored after this initialisation has
        // returned rather than during it.
        mRangeBar.post(new Runnable() {
            @Override
            public void run() {
                //重新设置一下当前选中的范围
                if (mFilterBean.salaryMinHourly != 0 || mFilterBean.salaryMaxHourly != 0) {
                    if (mFilterBean.salaryMinHourly == 0) {
                        mFilterBean.salaryMinHourly = mSalaryMin;
                    }
                    if (mFilterBean.salaryMaxHourly == 0) {
                        mFilterBean.salaryMaxHourly = mSalaryMax;
                    }
                    mRangeBar.setCircleMoveCoordinateByValue(mFilterBean.salaryMinHourly, mFilterBean.salaryMaxHourly);

                    // These labels start with a literal "Min (" and "Max (", while the slider
                    // callback uses the filter_min and filter_max resources.
                    mSalaryMinHourlyTv.setText("Min (" + SalaryUtils.getCurrencySignByCountry(false, true) + mFilterBean.salaryMinHourly + ")");
                    mSalaryMaxHourlyTv.setText("Max (" + SalaryUtils.getCurrencySignByCountry(false, true) + mFilterBean.salaryMaxHourly + ")");

                    setFilterHourlyRate();
                }
            }
        });

        // The stored value is a comma-separated list of searchTypes. For example, "1,3" selects
        // the chips whose type is 1 or 3, and any token with no matching chip is ignored.
        if (!TextUtils.isEmpty(mFilterBean.language)) {
            String[] langugaes = mFilterBean.language.split(",");
            for (int i = 0; i < langugaes.length; i++) {
                for (int j = 0; j < mLanguageList.size(); j++) {
                    PartSortBean languageBean = mLanguageList.get(j);
                    if (langugaes[i].equals(String.valueOf(languageBean.searchType))) {
                        languageBean.isSelect = true;
                    }
                }
            }
        } else {
            // With no stored language, only "not set" is highlighted.
            mLanguageList.get(0).isSelect = true;
        }
        // -1 leaves both chips unselected. Otherwise the chip whose searchType equals the stored
        // value is selected; no chip matches if the value is neither type.
        if (mFilterBean.foodHygentCert != -1) {
            for (PartSortBean bean : mFoodHygentList) {
                if (bean.searchType == mFilterBean.foodHygentCert) {
                    bean.isSelect = true;
                }
            }
        }
        // A non-empty age string means age was set. The "set" chip is selected, the age section is
        // shown, and each comma-separated label is matched against chip names exactly.
        if (!TextUtils.isEmpty(mFilterBean.age)) {
            mAgeSettingList.get(1).isSelect = true;
            mAgeLineIv.setVisibility(View.VISIBLE);
            mAgeRv.setVisibility(View.VISIBLE);
            String[] ageList = mFilterBean.age.split(",");
            for (int i = 0; i < ageList.length; i++) {
                for (PartSortBean bean : mAgeList) {
                    if (bean.name.equals(ageList[i])) {
                        bean.isSelect = true;
                    }
                }
            }
        } else {
            // No stored age: "not set" is chosen and the age rows stay hidden.
            mAgeSettingList.get(0).isSelect = true;
            mAgeLineIv.setVisibility(View.GONE);
            mAgeRv.setVisibility(View.GONE);
        }
        // Stops at the first matching status. If the stored status matches no chip in this
        // country's list, nothing is selected.
        if (mFilterBean.status != 0) {
            for (PartSortBean bean : mStatusList) {
                if (bean.searchType == mFilterBean.status) {
                    bean.isSelect = true;
                    break;
                }
            }
        } else {
            mStatusList.get(0).isSelect = true;
        }

        // Works like food hygiene: -1 means no chip, otherwise the chip with the same searchType
        // is selected.
        if (mFilterBean.work_permit != -1) {
            for (PartSortBean bean : mWorkPermitList) {
                if (bean.searchType == mFilterBean.work_permit) {
                    bean.isSelect = true;
                }
            }
        }
        // Licence values are restored like language: split on commas and compared as text with
        // each chip's searchType.
        if (!CheckUtil.isEmpty(mFilterBean.drivers_licence)) {
            String[] drivers_licences = mFilterBean.drivers_licence.split(",");
            for (int i = 0; i < drivers_licences.length; i++) {
                for (int j = 0; j < mDriversLicenceList.size(); j++) {
                    PartSortBean driversBean = mDriversLicenceList.get(j);
                    if (drivers_licences[i].equals(String.valueOf(driversBean.searchType))) {
                        driversBean.isSelect = true;
                    }
                }
            }
        }
        // Single-choice restore; 0 means none, and the loop stops at the first match.
        if (mFilterBean.other != 0) {
            for (PartSortBean bean : mOtherList) {
                if (bean.searchType == mFilterBean.other) {
                    bean.isSelect = true;
                    break;
                }
            }
        }
    }


    /**
     * Suppresses the lint warnings for the ignored subscribe results and for full-list
     * notifyDataSetChanged calls.
     */
    @SuppressLint("CheckResult,NotifyDataSetChanged")
    private void initListener() {

        //清空数据
        RxView.clicks(mClearTv).throttleFirst(1, TimeUnit.SECONDS).subscribe(aVoid -> {
            mFilterBean.gender = 0;
            mFilterBean.salaryMinHourly = 0;
            mFilterBean.salaryMaxHourly = 0;
            mFilterBean.language = "";
            mFilterBean.foodHygentCert = -1;
            mFilterBean.work_permit = -1;
            mFilterBean.age = "";
            mFilterBean.status = 0;
            mFilterBean.drivers_licence = "";
            mFilterBean.other = 0;
            mFilterBean.filterCount = 0;

            if (mListener != null) {
                mListener.onClickClear(mFilterBean);
                dismiss();
            }
        });
        //FilterBy
        RxView.clicks(mFilterByTv).throttleFirst(1, TimeUnit.SECONDS).subscribe(aVoid -> {
                    setupSelectedCountAndParams();//选了后应用按钮
                    if (mListener != null) {
                        mListener.onClickFilterBy(mFilterBean);
                        dismiss();
                    }
                }
        );


        // Single choice via changeSelectStatus. Tapping the selected gender clears every chip,
        // which setupSelectedCountAndParams then stores as gender 0.
        mGenderAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                changeSelectStatus(mGenderList, position, false);
                mGenderAdapter.notifyDataSetChanged();
                setupSelectedCountAndParams();
            }
        });

        // Tapping a real language always unselects "not set". Tapping an already selected chip
        // unselects it. Selecting "not set" clears all others first. Example: from [not set] tap
        // English, giving "1" in the default list; tap "not set" again, giving "".
        mLanguageAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (position != 0) {
                    mLanguageList.get(0).isSelect = false;
                }
                PartSortBean targetBean = mLanguageList.get(position);
                // Deselecting the last real language leaves no chip selected, which stores the
                // same empty string as "not set".
                if (targetBean.isSelect) {
                    targetBean.isSelect = false;
                } else {
                    if (position == 0) { //如果选的是不限，其他选择就都设置成false
                        for (PartSortBean bean : mLanguageList) {
                            bean.isSelect = false;
                        }
                    }
                    targetBean.isSelect = true;
                }
                mLanguageAdapter.notifyDataSetChanged();
                setupSelectedCountAndParams();
            }
        });

        // Single choice; tapping the selected chip clears it, and foodHygentCert then becomes -1.
        mFoodHygentAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                changeSelectStatus(mFoodHygentList, position, false);
                mFoodHygentAdapter.notifyDataSetChanged();
                setupSelectedCountAndParams();
            }
        });

        // Single choice; clearing the chip makes work_permit -1.
        mWorkPermitAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                changeSelectStatus(mWorkPermitList, position, false);
                mWorkPermitAdapter.notifyDataSetChanged();
                setupSelectedCountAndParams();
            }
        });

        // Single choice between "not set" and "set", with visibility tied to the result.
        mAgeSettingAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                changeSelectStatus(mAgeSettingList, position, false);
                mAgeSettingAdapter.notifyDataSetChanged();
                // Choosing "not set" clears every age chip and hides the age rows. Tapping "not
                // set" while it is already selected just unselects it and leaves the rows as they
                // are.
                if (position == 0 && mAgeSettingList.get(0).isSelect) {//Not set有勾选时,则清理掉Age选中状态
                    for (int i = 0; i < mAgeList.size(); i++) {
                        mAgeList.get(i).isSelect = false;
                    }
                    mAgeAdapter.notifyDataSetChanged();
                    mAgeLineIv.setVisibility(View.GONE);
                    mAgeRv.setVisibility(View.GONE);
                } else if (position == 1) {
                    if (mAgeSettingList.get(1).isSelect) {
                        mAgeLineIv.setVisibility(View.VISIBLE);
                        mAgeRv.setVisibility(View.VISIBLE);
                    } else {
                        mAgeLineIv.setVisibility(View.GONE);
                        mAgeRv.setVisibility(View.GONE);
                    }

                }

                setupSelectedCountAndParams();
            }
        });

        // Age ranges toggle on their own (multi = true), so any number can be chosen.
        mAgeAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                changeSelectStatus(mAgeList, position, true);
                mAgeAdapter.notifyDataSetChanged();
                setupSelectedCountAndParams();
            }
        });

        // Single choice; a status that ends up 0 adds nothing to the count.
        mStatusAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                changeSelectStatus(mStatusList, position, false);
                mStatusAdapter.notifyDataSetChanged();
                setupSelectedCountAndParams();
            }
        });
        // Plain toggle with no exclusive entry, the same as changeSelectStatus with multi = true.
        mDrivingLicenseAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                PartSortBean targetBean = mDriversLicenceList.get(position);
                if (targetBean.isSelect) {
                    targetBean.isSelect = false;
                } else {
                    targetBean.isSelect = true;
                }
                mDrivingLicenseAdapter.notifyDataSetChanged();
                setupSelectedCountAndParams();
            }
        });

        // Single choice; clearing the chip stores other = 0.
        mOtherAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                changeSelectStatus(mOtherList, position, false);
                mOtherAdapter.notifyDataSetChanged();
                setupSelectedCountAndParams();
            }
        });
    }

    /**
     * 改变选择的状态，单选情况下 切单选要注意设置isSelect为false
     *
     * @param list     数据
     * @param position 位置
     * @param multi    多选或者单选
     */
    private void changeSelectStatus(List<PartSortBean> list, int position, boolean multi) {
        // In multi mode the chip just toggles. In single mode, tapping the selected chip clears it
        // and leaves none, while tapping another chip clears all and selects it. Single-choice
        // lists therefore hold at most one selection. Example: [A✓, B], tap B gives [A, B✓], and
        // tapping B again gives [A, B].
        PartSortBean targetBean = list.get(position);
        if (multi) {
            if (targetBean.isSelect) {
                targetBean.isSelect = false;
            } else {
                targetBean.isSelect = true;
            }
        } else {
            if (targetBean.isSelect) {
                targetBean.isSelect = false;
            } else {
                for (int i = 0; i < list.size(); i++) {
                    PartSortBean bean = list.get(i);
                    bean.isSelect = false;
                }
                targetBean.isSelect = true;
            }
        }
    }

    /**
     * Looks up the views, sets per-country section visibility and salary bounds, fills and
     * restores the chip lists, then creates the adapters.
     */
    private void initView() {
        ViewGroup statusLL = findViewById(com.sollerex.component_parttime.R.id.ll_status_box);
        // The status section is visible only for country codes 0, 3, 5, 6 and 7. Code 5 has no
        // status list of its own and uses the default one.
        if (BaseApplication.APP_COUNTRY == 0||BaseApplication.APP_COUNTRY == 3||BaseApplication.APP_COUNTRY == 5||BaseApplication.APP_COUNTRY == 6||BaseApplication.APP_COUNTRY == 7) {
            statusLL.setVisibility(View.VISIBLE);
        } else {
            statusLL.setVisibility(View.GONE);
        }

        ViewGroup mAgeBoxLl = findViewById(com.sollerex.component_parttime.R.id.ll_age_box);
        ViewGroup mGenderBoxLl = findViewById(com.sollerex.component_parttime.R.id.ll_gender_box);
        ViewGroup mLangugeBoxLl = findViewById(com.sollerex.component_parttime.R.id.ll_language_box);

        LinearLayout mDriversLicenceLl = findViewById(com.sollerex.component_parttime.R.id.ll_drivers_licence_box);
        LinearLayout mWorkPermitLl = findViewById(com.sollerex.component_parttime.R.id.ll_part_time_job_filter_work_permit);
        // Countries 6, 17 and 20 hide age, gender, language, licence and work permit. Any section
        // not set in a branch keeps the visibility the layout gives it, such as gender for country
        // 1 and language for country 16.
        if (BaseApplication.APP_COUNTRY == 6||BaseApplication.APP_COUNTRY == 17||BaseApplication.APP_COUNTRY == 20) {
            mAgeBoxLl.setVisibility(View.GONE);
            mGenderBoxLl.setVisibility(View.GONE);
            mLangugeBoxLl.setVisibility(View.GONE);
            mDriversLicenceLl.setVisibility(View.GONE);
            mWorkPermitLl.setVisibility(View.GONE);
        } else if (BaseApplication.APP_COUNTRY == 1) {
            mAgeBoxLl.setVisibility(View.GONE);
            mLangugeBoxLl.setVisibility(View.GONE);
            mDriversLicenceLl.setVisibility(View.GONE);
            mWorkPermitLl.setVisibility(View.GONE);
        } else if(BaseApplication.APP_COUNTRY==16){
            mAgeBoxLl.setVisibility(View.GONE);
            mGenderBoxLl.setVisibility(View.GONE);
            // Only country 16 shows the driver's licence section.
            mDriversLicenceLl.setVisibility(View.VISIBLE);
            mWorkPermitLl.setVisibility(View.GONE);
        } else {
            mAgeBoxLl.setVisibility(View.VISIBLE);
            mGenderBoxLl.setVisibility(View.VISIBLE);
            mLangugeBoxLl.setVisibility(View.VISIBLE);
            mDriversLicenceLl.setVisibility(View.GONE);
            mWorkPermitLl.setVisibility(View.GONE);
        }

        mGenderRecycler = findViewById(com.sollerex.component_parttime.R.id.recycler_view_gender);
        mRangeBar = findViewById(com.sollerex.component_parttime.R.id.view_part_time_job_range_bar);
        mSalaryMinHourlyTv = findViewById(com.sollerex.component_parttime.R.id.tv_part_time_job_filter_salary_min_hourly);
        mSalaryMaxHourlyTv = findViewById(com.sollerex.component_parttime.R.id.tv_part_time_job_filter_salary_max_hourly);
        mSalaryHourlyRateTv = findViewById(com.sollerex.component_parttime.R.id.tv_part_time_job_filter_salary_hourly_rate);

        mFoodHygieneCertLl = findViewById(com.sollerex.component_parttime.R.id.ll_part_time_job_filter_food_hygiene_cert);
        mDriversLicenceRv = findViewById(com.sollerex.component_parttime.R.id.recycler_view_drivers_licence);
        mWorkPermitRv = findViewById(com.sollerex.component_parttime.R.id.recycler_view_work_permit_required);
        mLanguageRV = findViewById(com.sollerex.component_parttime.R.id.recycler_view_language);
        mFoodHygentCertRV = findViewById(com.sollerex.component_parttime.R.id.recycler_view_food_hygent_cert_required);
        mAgeSettingRv = findViewById(com.sollerex.component_parttime.R.id.recycler_view_age_setting);
        mAgeRv = findViewById(com.sollerex.component_parttime.R.id.recycler_view_age);
        mStatusRv = findViewById(com.sollerex.component_parttime.R.id.recycler_view_status);
        mOtherRv = findViewById(com.sollerex.component_parttime.R.id.recycler_view_others);
        mAgeLineIv = findViewById(com.sollerex.component_parttime.R.id.iv_part_time_job_filter_age_line);
        mClearTv = findViewById(com.sollerex.component_parttime.R.id.tv_part_time_job_filter_clear);
        mFilterByTv = findViewById(com.sollerex.component_parttime.R.id.tv_part_time_job_filter_filter_by);
        TextView mHelthCardText = findViewById(com.sollerex.component_parttime.R.id.tv_part_time_job_filter_food_hygeiene);
        if (BaseApplication.APP_COUNTRY == 16) {
            // Country 16 relabels the food hygiene section with the health_cert string.
            mHelthCardText.setText(CommUtils.getString(R.string.health_cert));
        }

        // Per-country slider bounds in whole currency units. They must be set before setDatas
        // below and before the deferred restore in initListData reads them.
        if (BaseApplication.APP_COUNTRY==3) {//TH
            mSalaryMin = 40;
            mSalaryMax = 150;
        } else if (BaseApplication.APP_COUNTRY==4) {//ID 印度尼西亚
            mSalaryMin = 21000;
            mSalaryMax = 32000;
        }else if(BaseApplication.APP_COUNTRY == 7){
            mSalaryMin = 12;
            mSalaryMax = 30;
        }else if(BaseApplication.APP_COUNTRY == 8){
            mSalaryMin = 15000;
            mSalaryMax = 90000;
        } else if(BaseApplication.APP_COUNTRY == 9){
            mSalaryMin = 0;
            mSalaryMax = 50000;
        } else if(BaseApplication.APP_COUNTRY == 10){
            mSalaryMin = 8000;
            mSalaryMax = 1000000;
        }else if (BaseApplication.APP_COUNTRY == 11) {
            mSalaryMin = 0;
            mSalaryMax = 30000;
        } else if (BaseApplication.APP_COUNTRY == 12) {
            mSalaryMin = 0;
            mSalaryMax = 100;
        }else if (BaseApplication.APP_COUNTRY == 13) {
            mSalaryMin = 0;
            mSalaryMax = 100;
        }else if(BaseApplication.APP_COUNTRY == 14){
            mSalaryMin = 0;
            mSalaryMax = 100;
        }else if(BaseApplication.APP_COUNTRY == 15){
            mSalaryMin = 0;
            mSalaryMax = 100;
        } else if (BaseApplication.APP_COUNTRY == 16) {
            mSalaryMin = 0;
            mSalaryMax = 100;
        } else if (BaseApplication.APP_COUNTRY == 17) {
            mSalaryMin = 0;
            mSalaryMax = 100;
        } else if (BaseApplication.APP_COUNTRY == 18) {
            mSalaryMin = 0;
            mSalaryMax = 100;
        } else if (BaseApplication.APP_COUNTRY == 19) {
            mSalaryMin = 0;
            mSalaryMax = 100;
        } else {
            mSalaryMin = 0;
            mSalaryMax = 20;
        }
        // The callback writes raw thumb values into the bean and then lets setFilterHourlyRate
        // turn end-of-range values into 0. It does not refresh filterCount; that happens on the
        // next chip tap or on Filter By.
        mRangeBar.setDatas(mSalaryMin, mSalaryMax, 1, new RangeBarView2.OnMoveValueListener() {
            @Override
            public void onMoveValue(int minHourly, int maxHourly) {
                mSalaryMinHourlyTv.setText(CommUtils.getString(R.string.filter_min) +" ("+SalaryUtils.getCurrencySignByCountry(false, true) + minHourly + ")");
                mSalaryMaxHourlyTv.setText(CommUtils.getString(R.string.filter_max) + " ("+SalaryUtils.getCurrencySignByCountry(false, true) + maxHourly + ")");
                mFilterBean.salaryMinHourly = minHourly;
                mFilterBean.salaryMaxHourly = maxHourly;
                setFilterHourlyRate();
            }
        });

        // Must come after the view lookups, because it uses mRangeBar, mAgeLineIv, mAgeRv and,
        // through setCurSelectCount, mFilterByTv. Must come before the adapters below, which are
        // built on the filled lists.
        initListData();


        // Wrapping row layout with vertical scrolling turned off, so chips flow onto new lines and
        // the list does not scroll on its own. Each chip list below uses the same setup.
        FlexboxLayoutManager layoutManager3 = new FlexboxLayoutManager(getContext(), FlexDirection.ROW, FlexWrap.WRAP) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mGenderRecycler.setLayoutManager(layoutManager3);
        mGenderAdapter = new PartTimeJobFilterAdapter(mGenderList);
        mGenderRecycler.setAdapter(mGenderAdapter);

        FlexboxLayoutManager layoutManager8 = new FlexboxLayoutManager(getContext(), FlexDirection.ROW, FlexWrap.WRAP) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mLanguageRV.setLayoutManager(layoutManager8);
        mLanguageAdapter = new PartTimeJobFilterAdapter(mLanguageList);
        mLanguageRV.setAdapter(mLanguageAdapter);

        FlexboxLayoutManager layoutManager9 = new FlexboxLayoutManager(getContext(), FlexDirection.ROW, FlexWrap.WRAP) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mFoodHygentCertRV.setLayoutManager(layoutManager9);
        mFoodHygentAdapter = new PartTimeJobFilterAdapter(mFoodHygentList);
        mFoodHygentCertRV.setAdapter(mFoodHygentAdapter);
        // The food hygiene section is hidden for countries 3, 4, 6, 8, 17 and 20. Its chips and
        // restored selection still exist and can still set foodHygentCert.
        if (BaseApplication.APP_COUNTRY == 3 || BaseApplication.APP_COUNTRY == 4 || BaseApplication.APP_COUNTRY == 6 || BaseApplication.APP_COUNTRY == 20||BaseApplication.APP_COUNTRY==8||BaseApplication.APP_COUNTRY==17) {
            mFoodHygieneCertLl.setVisibility(View.GONE);
        } else {
            mFoodHygieneCertLl.setVisibility(View.VISIBLE);
        }

        FlexboxLayoutManager layoutManager5 = new FlexboxLayoutManager(getContext(), FlexDirection.ROW, FlexWrap.WRAP) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mAgeSettingRv.setLayoutManager(layoutManager5);
        mAgeSettingAdapter = new PartTimeJobFilterAdapter(mAgeSettingList);
        mAgeSettingRv.setAdapter(mAgeSettingAdapter);

        FlexboxLayoutManager layoutManager6 = new FlexboxLayoutManager(getContext(), FlexDirection.ROW, FlexWrap.WRAP) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mAgeRv.setLayoutManager(layoutManager6);
        mAgeAdapter = new PartTimeJobFilterAdapter(mAgeList);
        mAgeRv.setAdapter(mAgeAdapter);

        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getContext(), FlexDirection.ROW, FlexWrap.WRAP) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        // Status adapter; its list holds one country's entries, chosen in initListData.
        mStatusRv.setLayoutManager(layoutManager);
        mStatusAdapter = new PartTimeJobFilterAdapter(mStatusList);
        mStatusRv.setAdapter(mStatusAdapter);

        FlexboxLayoutManager layoutManager2 = new FlexboxLayoutManager(getContext(), FlexDirection.ROW, FlexWrap.WRAP) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mWorkPermitRv.setLayoutManager(layoutManager2);
        mWorkPermitAdapter = new PartTimeJobFilterAdapter(mWorkPermitList);
        mWorkPermitRv.setAdapter(mWorkPermitAdapter);
        FlexboxLayoutManager layoutManager10 = new FlexboxLayoutManager(getContext(), FlexDirection.ROW, FlexWrap.WRAP) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        // Driver's licence adapter, built the same way for every country even when its section is
        // hidden.
        mDriversLicenceRv.setLayoutManager(layoutManager10);
        mDrivingLicenseAdapter = new PartTimeJobFilterAdapter(mDriversLicenceList);
        mDriversLicenceRv.setAdapter(mDrivingLicenseAdapter);

        FlexboxLayoutManager layoutManager7 = new FlexboxLayoutManager(getContext(), FlexDirection.ROW, FlexWrap.WRAP) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mOtherRv.setLayoutManager(layoutManager7);
        mOtherAdapter = new PartTimeJobFilterAdapter(mOtherList);
        mOtherRv.setAdapter(mOtherAdapter);
    }

    /**
     * 设置当前小时工的范围
     */
    private void setFilterHourlyRate() {
        // Turns the stored range into open-ended form. Example, country 3 (40..150): 40-150 or
        // 40-40 gives "unlimited" with both 0; 40-100 gives min 0 and "(Below 100)"; 60-150 gives
        // max 0 and "(Above 60)"; 60-100 stays as is and shows "(60-100)".
        if (mFilterBean.salaryMinHourly == mSalaryMin) {
            // A thumb pair at the lower end (min == max == mSalaryMin) is also treated as no
            // salary filter.
            if (mFilterBean.salaryMaxHourly == mSalaryMax || mFilterBean.salaryMaxHourly == mSalaryMin) {
                mSalaryHourlyRateTv.setText(CommUtils.getString(R.string.unlimited));
                mFilterBean.salaryMinHourly = 0;
                mFilterBean.salaryMaxHourly = 0;
            } else {
                mFilterBean.salaryMinHourly = 0;
                mSalaryHourlyRateTv.setText("(Below " + SalaryUtils.getCurrencySignByCountry(false, true) + mFilterBean.salaryMaxHourly + ")");
            }
        } else {
            // Reached only when min is above the lower bound, so a max at the upper bound means
            // "above min".
            if (mFilterBean.salaryMaxHourly == mSalaryMax) {
                if (mFilterBean.salaryMinHourly == mSalaryMin) {
                    mSalaryHourlyRateTv.setText(CommUtils.getString(R.string.unlimited));
                    mFilterBean.salaryMinHourly = 0;
                    mFilterBean.salaryMaxHourly = 0;
                } else {
                    mFilterBean.salaryMaxHourly = 0;
                    mSalaryHourlyRateTv.setText("(Above " + SalaryUtils.getCurrencySignByCountry(false, true) + mFilterBean.salaryMinHourly+ ")");
                }
            } else {
                // Both bounds lie inside the range, so both are kept in the bean.
                mSalaryHourlyRateTv.setText("(" + SalaryUtils.getCurrencySignByCountry(false, true) + mFilterBean.salaryMinHourly + "-" + mFilterBean.salaryMaxHourly + ")");
            }
        }
    }


    /**
     * 根据当前选中项统计筛选数量并写入筛选参数
     */
    private void setupSelectedCountAndParams() {
        // Rebuilds every field and filterCount from scratch out of the chip flags, so repeated
        // calls never double-count.
        mFilterBean.filterCount = 0;
        // The salary range adds at most one to the count, and only when a bound is stored.
        if (mFilterBean.salaryMinHourly != 0 || mFilterBean.salaryMaxHourly != 0) {
            mFilterBean.filterCount = 1;
        }
        // Takes the first selected gender; "not set" (0) is stored but not counted.
        mFilterBean.gender = 0;
        for (PartSortBean bean : mGenderList) {
            if (!bean.isSelect) {
                continue;
            }
            mFilterBean.gender = bean.searchType;
            if (mFilterBean.gender != 0) {
                mFilterBean.filterCount += 1;
            }
            break;
        }

        // Joins the selected languages' searchTypes with commas, adding one per real language.
        // Example: types 1 and 3 give "1,3," trimmed to "1,3", and count + 2.
        mFilterBean.language = "";
        if (mLanguageList.get(0).isSelect) {
            mFilterBean.language = "";
        } else {
            for (int i = 0; i < mLanguageList.size(); i++) {
                PartSortBean languageBean = mLanguageList.get(i);
                if (languageBean.isSelect) {
                    mFilterBean.language += languageBean.searchType + ",";
                    if (languageBean.searchType != 0) {
                        mFilterBean.filterCount += 1;
                    }
                }
            }
        }
        // Removes the trailing comma left by the join loop; an empty string is left untouched.
        if (!TextUtils.isEmpty(mFilterBean.language)) {
            mFilterBean.language = mFilterBean.language.substring(0, mFilterBean.language.length() - 1);
        }
        // Either food hygiene chip counts, "No" included, because it is a real choice and not a
        // "not set".
        mFilterBean.foodHygentCert = -1;
        for (PartSortBean bean : mFoodHygentList) {
            if (bean.isSelect) {
                mFilterBean.foodHygentCert = bean.searchType;
                mFilterBean.filterCount += 1;
                break;
            }
        }


        // Works like food hygiene: either choice adds one, and none stores -1.
        mFilterBean.work_permit = -1;
        for (PartSortBean bean : mWorkPermitList) {
            if (bean.isSelect) {
                mFilterBean.work_permit = bean.searchType;
                mFilterBean.filterCount += 1;
                break;
            }
        }
        // Age ranges are collected only while "set" (index 1) is selected, one count per range.
        // Example: "21-30" and "31-40" give "21-30,31-40" and count + 2.
        mFilterBean.age = "";
        if (mAgeSettingList.get(0).isSelect) {
            mFilterBean.age = "";
        }
        if (mAgeSettingList.get(1).isSelect) {
            for (PartSortBean ageBean : mAgeList) {
                if (ageBean.isSelect) {
                    mFilterBean.age += ageBean.name + ",";
                    mFilterBean.filterCount += 1;
                }
            }
        }
        // Trims the trailing comma left by the age join loop.
        if (!TextUtils.isEmpty(mFilterBean.age)) {
            mFilterBean.age = mFilterBean.age.substring(0, mFilterBean.age.length() - 1);
        }

        // No break here, so the last selected status wins; single-choice tapping keeps at most one
        // selected.
        mFilterBean.status = 0;
        for (PartSortBean bean : mStatusList) {
            if (bean.isSelect) {
                mFilterBean.status = bean.searchType;
                if (mFilterBean.status != 0) {
                    mFilterBean.filterCount += 1;
                }
            }
        }

        // Every selected licence is joined and counted, because all licence types are non-zero.
        // Example: types 1 and 3 give "1,3" and count + 2.
        mFilterBean.drivers_licence = "";
        for (int i = 0; i < mDriversLicenceList.size(); i++) {
            PartSortBean driverLicenceBean = mDriversLicenceList.get(i);
            if (driverLicenceBean.isSelect) {
                mFilterBean.drivers_licence += driverLicenceBean.searchType + ",";
                if (driverLicenceBean.searchType != 0) {
                    mFilterBean.filterCount += 1;
                }
            }
        }
        if (!TextUtils.isEmpty(mFilterBean.drivers_licence)){
            mFilterBean.drivers_licence = mFilterBean.drivers_licence.substring(0, mFilterBean.drivers_licence.length() - 1);
        }

        // The first selected entry wins; every entry's type is non-zero, so a selection always
        // adds one.
        mFilterBean.other = 0;
        for (PartSortBean bean : mOtherList) {
            if (!bean.isSelect) {
                continue;
            }
            mFilterBean.other = bean.searchType;
            if (mFilterBean.other != 0) {
                mFilterBean.filterCount += 1;
            }
            break;
        }
        // Refreshes the apply button label with the new count.
        setCurSelectCount();
    }

    /**
     * Appends the count in brackets while any filter is active, and otherwise shows the plain
     * filter_by text.
     */
    @SuppressLint("SetTextI18n")
    private void setCurSelectCount() {
        if (mFilterBean.filterCount != 0) {
            mFilterByTv.setText(CommUtils.getString(R.string.filter_by_germany) +  " (" + mFilterBean.filterCount + ")");
        } else {
            mFilterByTv.setText(CommUtils.getString(R.string.filter_by));
        }
    }
    /**
     * Both callbacks receive the popup's working bean. onClickClear gets it already reset to its
     * "no filter" values, and onClickFilterBy gets it freshly rebuilt from the chips.
     */
    public interface OnPartTimeJobFilterClickListener {
        /**
         * 点击了清空
         *
         * @param bean
         */
        void onClickClear(PartTimeJobFilterBean bean);

        /**
         * 点击了筛选按钮
         *
         * @param bean
         */
        void onClickFilterBy(PartTimeJobFilterBean bean);
    }

}
