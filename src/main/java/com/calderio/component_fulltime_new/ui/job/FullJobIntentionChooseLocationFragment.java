/*
 * Shows a column of location category tabs beside a vertical ViewPager2 of location options, and
 * returns the chosen ones to the caller as a fragment result under "jobType". init reads the
 * arguments into the view model, sets up the bottom buttons, the pager and the listeners, then
 * asks the view model to load the address list. Its LiveData observer rebuilds the tabs and the
 * pager data whenever a non-empty list arrives. Selection state lives on each JobType's isSelected
 * flag inside the view model's mDatas, which Clear and Save both walk. In single-choice mode a tap
 * returns at once, and in multi-choice mode Save gathers every flagged item.
 */
package com.calderio.component_fulltime_new.ui.job;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.calderio.component_fulltime_new.adapter.OnlineJobTypeCategoryAdapter;
import com.calderio.component_fulltime_new.bean.JobCategories;
import com.calderio.component_fulltime_new.mvvm.vm.FullJobIntentChooseLocationViewModel;
import com.calderio.component_fulltime_new.ui.online.OnlineJobWorkplaceSearchFragment;
import com.calderio.componentservice.R;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.font_text_view.TextViewMedium;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 选择地址类型
 *
 */
public class FullJobIntentionChooseLocationFragment extends BasicSupportFragment<FullJobIntentChooseLocationViewModel> {

    private LinearLayout mSearchLl;
    private LinearLayout mLlTabBox;
    private ViewPager2 mViewPager;
    private LinearLayout mLlBottomBtns;
    private TextView mBtnClear;
    private TextView mBtnSave;

    // TabBox的ScrollView用以滚动
    private ScrollView mLeftScroll;
    /**
     * Read from the arguments in init. It decides whether the Clear and Save bar is shown and is
     * passed to the adapter.
     */
    private boolean isMultipleChoose;

    public FullJobIntentionChooseLocationFragment(){}

    /**
     * The keys written here are the ones init reads back. selectAreaIds is stored under "areaId".
     */
    public static FullJobIntentionChooseLocationFragment newInstance(boolean isMultiChoose,String selectedCountryId,String selectAreaIds){
        FullJobIntentionChooseLocationFragment fragment = new FullJobIntentionChooseLocationFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isMultipleChoose",isMultiChoose);
        bundle.putString("countryId",selectedCountryId);
        bundle.putString("areaId",selectAreaIds);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return com.calderio.component_fulltime_new.R.layout.fragment_full_job_intention_choose_location;
    }

    @Override
    public void init() {
        // Relies on the arguments set by newInstance. Without them bundle is null and the next
        // line throws.
        Bundle bundle = getArguments();
        isMultipleChoose = bundle.getBoolean("isMultipleChoose", false);
        mPresenter.mSelectedCountryId = bundle.getString("countryId");
        mPresenter.mSelectedAreaId = bundle.getString("areaId");
        // Must run after isMultipleChoose is read. The adapter is created before data is requested
        // because inflateTabAndPager notifies it.
        setupViewWithStatus();
        initPager();
        initData();
        initListener();
    }

    private void initData(){
        mPresenter.getAddressList();
    }

    @SuppressLint("CheckResult")
    private void initListener(){
        // throttleFirst drops repeat taps that come within one second of the first.
        RxView.clicks(mSearchLl)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o->{
                    // Flattens the job types of every category into one list for the search page.
                    // Nothing happens while the address list is empty or not loaded yet.
                    if(!CheckUtil.isEmpty(mPresenter.mAddressListLD.getValue())) {
                        final ArrayList<JobCategories.JobType> searchDatas = new ArrayList<>();
                        for (int i = 0; i < mPresenter.mAddressListLD.getValue().size(); i++) {
                            JobCategories categories = mPresenter.mAddressListLD.getValue().get(i);
                            searchDatas.addAll(categories.jobTypes);
                        }
                        // The search page's answer arrives in onFragmentResult with this request
                        // code.
                        startForResult(OnlineJobWorkplaceSearchFragment.newInstance(searchDatas), SEARCH_JOB_LOCATION);
                    }
                });

        //清空
        RxView.clicks(mBtnClear)
                .throttleFirst(1,TimeUnit.SECONDS)
                .subscribe(o->{
                    cleanAllSelected();
                });

        RxView.clicks(mBtnSave)
                .throttleFirst(1,TimeUnit.SECONDS)
                .subscribe(o->{
                    // Items come back in category order. They are copied into an ArrayList so they
                    // can be put into the bundle with putSerializable.
                    final List<JobCategories.JobType> selectedType = getSelectedType();
                    final Bundle resultBundle = new Bundle();
                    resultBundle.putSerializable("jobType",new ArrayList<>(selectedType));
                    setFragmentResult(Activity.RESULT_OK,resultBundle);
                    finishPage();
                });
    }

    private void initPager() {
        // The adapter is given the view model's mDatas, which inflateTabAndPager fills later
        // before calling notifyDataSetChanged.
        mPresenter.mJobTypeAdapter = new OnlineJobTypeCategoryAdapter(mPresenter.mDatas, isMultipleChoose, false);
        mViewPager.setOrientation(ViewPager2.ORIENTATION_VERTICAL);
        mViewPager.setAdapter(mPresenter.mJobTypeAdapter);
        // Keeps the tab highlight in step with the page, whether the page changes by swipe or by
        // setCurrentItem.
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                resetAllTabSelected();
                selectTabbyIndex(position);
            }
        });

        mPresenter.mJobTypeAdapter.setOnChooseTypeListener(new OnlineJobTypeCategoryAdapter.OnChooseTypeListener() {
            @Override
            public void clickSingleChoose(JobCategories.JobType item) {
                // Single-choice path: returns a list holding only the tapped item and closes the
                // page.
                Bundle bundle = new Bundle();
                ArrayList bundleList = new ArrayList();
                bundleList.add(item);
                bundle.putSerializable("jobType",bundleList);
                setFragmentResult(Activity.RESULT_OK, bundle);
                finishPage();
            }

            @Override
            public void resetAllSelected() {
                cleanAllSelected();
            }

            @Override
            public boolean clickMultipleChoose() {
                return true;
            }
        });
    }

    @SuppressLint("NotifyDataSetChanged")
    private void inflateTabAndPager(@NonNull List<JobCategories> jobCategories){
        for(int i=0;i<jobCategories.size();i++){
            final JobCategories jobCat = jobCategories.get(i);
            inflateTabs(jobCat,i);
            mPresenter.mDatas.add(jobCat);
        }
        mPresenter.mJobTypeAdapter.notifyDataSetChanged();
        mViewPager.setCurrentItem(mPresenter.mSelectTabIndex,false);
    }

    private void inflateTabs(JobCategories jobcategories,int index){
        TextViewMedium textViewMedium = new TextViewMedium(mActivity);
        textViewMedium.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommUtils.dip2px(50)));
        textViewMedium.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
        textViewMedium.setGravity(Gravity.CENTER_VERTICAL);
        textViewMedium.setText(jobcategories.category);
        // The first tab starts blue. The page callback recolours the tabs once the current page is
        // set.
        textViewMedium.setTextColor(CommUtils.getColor(index==0? R.color.app_blue:R.color.black_33));
        // Captures index, so each tab selects its own page. The page callback repeats the reset
        // and select if the position actually changes.
        textViewMedium.setOnClickListener((v)->{
            resetAllTabSelected();
            selectTabbyIndex(index);
            mViewPager.setCurrentItem(index,false);
        });
        mLlTabBox.addView(textViewMedium);
    }


    private void resetAllTabSelected(){
        for(int i=0;i<mLlTabBox.getChildCount();i++){
            ((TextView)mLlTabBox.getChildAt(i)).setTextColor(CommUtils.getColor(R.color.black_33));
        }
    }

    private void selectTabbyIndex(int index){
        // index must be below the tab count, otherwise getChildAt returns null and the next line
        // throws.
        TextView targetTab = (TextView) mLlTabBox.getChildAt(index);
        targetTab.setTextColor(CommUtils.getColor(R.color.app_blue));

        Rect rect = new Rect();
        mLeftScroll.getHitRect(rect);
        // Scrolls the tab column so the tab's top sits at the top only when no part of the tab is
        // visible.
        if(!targetTab.getLocalVisibleRect(rect)){
            mLeftScroll.scrollTo(0,targetTab.getTop());
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private void cleanAllSelected(){
        if(!CheckUtil.isEmpty(mPresenter.mDatas)){
            for(int i=0;i<mPresenter.mDatas.size();i++){
                List<JobCategories.JobType> jobTypes = mPresenter.mDatas.get(i).jobTypes;
                for(int j=0;j<jobTypes.size();j++){
                    JobCategories.JobType jobType = jobTypes.get(j);
                    jobType.isSelected =false;
                }
            }
            mPresenter.mJobTypeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns an empty list when nothing is flagged, so Save then returns an empty selection.
     */
    private List<JobCategories.JobType> getSelectedType(){
        List<JobCategories.JobType> types = new ArrayList<>();
        if (!CheckUtil.isEmpty(mPresenter.mDatas)){
            for (int i = 0;i<mPresenter.mDatas.size();i++){
                List<JobCategories.JobType> jobTypes = mPresenter.mDatas.get(i).jobTypes;
                for (int j =0;j<jobTypes.size();j++){
                    JobCategories.JobType jobType = jobTypes.get(j);
                    if(jobType.isSelected){
                        types.add(jobType);
                    }
                }
            }
        }
        return types;
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        mLeftScroll = (ScrollView)view.findViewById(com.calderio.component_fulltime_new.R.id.left_scroll);
        mLlTabBox = (LinearLayout)view.findViewById(com.calderio.component_fulltime_new.R.id.ll_tab_box);
        mViewPager = (ViewPager2) view.findViewById(com.calderio.component_fulltime_new.R.id.view_pager);
        mLlBottomBtns = (LinearLayout) view.findViewById(com.calderio.component_fulltime_new.R.id.ll_bottom_btns);
        mBtnClear = (TextView) view.findViewById(com.calderio.component_fulltime_new.R.id.btn_clear);
        mBtnSave = (TextView) view.findViewById(com.calderio.component_fulltime_new.R.id.btn_save);
        mSearchLl = (LinearLayout)view.findViewById(com.calderio.component_fulltime_new.R.id.ll_job_location_search);
    }

    @Override
    public void initObserver() {
        super.initObserver();
        // A null or empty emission is ignored and the current tabs stay. A non-empty one clears
        // both the tab views and mDatas first, so repeated emissions don't duplicate tabs.
        mPresenter.mAddressListLD.observe(this,(addressLists)->{
            if(!CheckUtil.isEmpty(addressLists)){
                mPresenter.mDatas.clear();
                mLlTabBox.removeAllViews();
                inflateTabAndPager(addressLists);
            }
        });
    }

    /**
     * Request code for the search page, matched in onFragmentResult.
     */
    private int SEARCH_JOB_LOCATION = 1100;

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Passes the search page's bundle through unchanged as this page's result. Any other
        // result code leaves this page open.
        if(requestCode == SEARCH_JOB_LOCATION && resultCode == Activity.RESULT_OK){
            setFragmentResult(Activity.RESULT_OK,data);
            finishPage();
        }
    }

    private void setupViewWithStatus(){
        // The Clear and Save bar is shown only in multi-choice mode.
        mLlBottomBtns.setVisibility(isMultipleChoose?View.VISIBLE:View.GONE);
    }
}
