/*
 * Edits one day's availability in one of two modes: a list of start/end time rows in a
 * RecyclerView, or a whole-day-unavailable panel, each paired with a view of up to two chosen
 * employers. The arguments built by newInstance are read back in popupData. init binds the adapter
 * and its footer before popupData, because popupData may fill the footer's employer views, and it
 * relies on initViews having already bound the views. Both save buttons send the mode flag, the
 * rows and the employer ids to the view model, then close with RESULT_OK once it reports true.
 * Employers are picked in a second page under request code 101.
 */
package com.sollerex.component_parttime.ui.fragment.availablity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.DateAndTimeUtil;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.calderio.componentservice.R;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.commBean.IdNameBean;
import com.calderio.componentservice.commWidget.CustomDialog;
import com.calderio.componentservice.font_text_view.TextViewMedium;
import com.calderio.componentservice.widget.dialog.CustomMinutesPickerView;
import com.calderio.router.YYRouterService;
import com.calderio.router.app.IAppService;
import com.sollerex.component_parttime.adapter.AvailabilityAddAdapter;
import com.sollerex.component_parttime.bean.AvailabityAdapterBean;
import com.sollerex.component_parttime.mvvm.vm.AvailabilityEditAddViewModel;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * mDatas, mInterstedIds and isAllDay are the shared state that popupData seeds, the listeners
 * change, and submitAddRequest sends.
 */
public class AvailabilityEditAddFragment extends BasicSupportFragment<AvailabilityEditAddViewModel> {
    private EasyTitleBar mEasyTitleBar;
    private  RadioGroup mRadioGroup;
    private RadioButton mRbSetTime;
    private RadioButton mRbAllDay;
    private RecyclerView mRecyclerView;
    /**
     * 全天模式的保存按钮
     */
    private TextViewMedium mBtnAllDaySave;
    /**
     * 全天不可用
     */
    private ViewGroup mLlAllDayBox;
    /**
     * Footer button that appends a blank row to the list.
     */
    private View mIvAddDay;
    /**
     * 设置时间段模式的保存按钮（列表底部）
     */
    private View mBtnSetDaySave;

    /**
     * Footer copy of the employer views; showInterstedEmployerData keeps it and the all-day copy
     * below showing the same names.
     */
    private ViewGroup mLlInterestedBox;
    private ViewGroup mLlLocation1;
    private ViewGroup mLlLocation2;
    private TextView mTvLocationName1;
    private TextView mTvLocationName2;
    /**
     * 全天模式下的控件
     */
    private ViewGroup mAllDayLlInterestedBox;
    private ViewGroup mAllDayLlLocation1;
    private ViewGroup mAllDayLlLocation2;
    private TextView mAllDayTvLocationName1;
    private TextView mAllDayTvLocationName2;
    /**
     * Employer ids are always replaced as a whole, never merged; they are handed to the picker
     * page as the current choice and sent on save.
     */
    private ArrayList<String> mInterstedIds=new ArrayList<>();
    /**
     * Day as a millisecond timestamp string; it feeds the title, the picker's flag and the saved
     * date.
     */
    private String mDateTimeMilles;
    /**
     * Id of an already saved record; when it is empty, cleanDayData deletes only in memory.
     */
    private String mAvailabityId;
    /**
     * The adapter holds this very list, so every change is followed by a notify call; reassigning
     * the field would detach it from the adapter.
     */
    private List<AvailabityAdapterBean> mDatas = new ArrayList<>();
    private AvailabilityAddAdapter mAdapter = new AvailabilityAddAdapter(mDatas);
    /**
     * false：设置时间   true则全天不可用
     */
    private boolean isAllDay = false;
    @Override
    public int getLayoutResId() {
        return com.sollerex.component_parttime.R.layout.fragment_availability_edit_add;
    }
    /**
     * The keys "date", "availabityId", "datas" and "interesteds" must match the ones popupData
     * reads; both lists travel as Serializable.
     */
    public static AvailabilityEditAddFragment newInstance(String  dateTimeMilles,String availabityId, ArrayList<AvailabityAdapterBean> datas,ArrayList<IdNameBean>interesteds) {
        Bundle args = new Bundle();
        args.putString("date",dateTimeMilles);
        args.putString("availabityId",availabityId);
        args.putSerializable("datas",datas);
        args.putSerializable("interesteds",interesteds);
        AvailabilityEditAddFragment fragment = new AvailabilityEditAddFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void init() {
        // initRV must come before popupData, because showInterstedEmployerData writes to the
        // footer views that initRV finds.
        initRV();
        popupData();
        initListener();
    }
    @Override
    public void initViews(View view) {
        super.initViews(view);
        //标题
        mEasyTitleBar =  view.findViewById(com.sollerex.component_parttime.R.id.easy_title_bar);
        mRadioGroup = (RadioGroup) view.findViewById(com.sollerex.component_parttime.R.id.radio_group);
        mRbSetTime = (RadioButton) view.findViewById(com.sollerex.component_parttime.R.id.rb_set_time);
        mRbAllDay = (RadioButton) view.findViewById(com.sollerex.component_parttime.R.id.rb_all_day);
        mRecyclerView = (RecyclerView) view.findViewById(com.sollerex.component_parttime.R.id.recycler_view);
        mBtnAllDaySave =(TextViewMedium) view.findViewById(com.sollerex.component_parttime.R.id.btn_add_day_save);

        // These all-day employer views are looked up in the fragment layout, using the same ids
        // the footer uses; initRV looks up the footer's views separately, so the two sets stay
        // distinct.
        mLlAllDayBox = (ViewGroup) view.findViewById(com.sollerex.component_parttime.R.id.ll_all_day_box);
        mAllDayLlInterestedBox = (ViewGroup) view.findViewById(com.sollerex.component_parttime.R.id.ll_interested_box);
        mAllDayLlLocation1 = (ViewGroup) view.findViewById(com.sollerex.component_parttime.R.id.ll_location_1);
        mAllDayLlLocation2 = (ViewGroup) view.findViewById(com.sollerex.component_parttime.R.id.ll_location_2);
        mAllDayTvLocationName1 = (TextView) view.findViewById(com.sollerex.component_parttime.R.id.tv_location_name1);
        mAllDayTvLocationName2 = (TextView) view.findViewById(com.sollerex.component_parttime.R.id.tv_location_name2);
    }

    private void initRV() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(mAdapter);
        // The add button, the time-mode save button and the employer box live in the footer, so
        // they scroll after the last row and are hidden together with the list in all-day mode.
        View footerView = CommUtils.inflate(com.sollerex.component_parttime.R.layout.item_availity_add_footer);
        mIvAddDay = footerView.findViewById(com.sollerex.component_parttime.R.id.iv_add_day);
        mBtnSetDaySave = footerView.findViewById(com.sollerex.component_parttime.R.id.btn_set_day_save);
        mLlInterestedBox = (ViewGroup) footerView.findViewById(com.sollerex.component_parttime.R.id.ll_interested_box);
        mLlLocation1 = (ViewGroup) footerView.findViewById(com.sollerex.component_parttime.R.id.ll_location_1);
        mLlLocation2 = (ViewGroup) footerView.findViewById(com.sollerex.component_parttime.R.id.ll_location_2);
        mTvLocationName1 = (TextView) footerView.findViewById(com.sollerex.component_parttime.R.id.tv_location_name1);
        mTvLocationName2 = (TextView) footerView.findViewById(com.sollerex.component_parttime.R.id.tv_location_name2);
        mAdapter.addFooterView(footerView);
    }
    @SuppressLint("CheckResult")
    private void initListener() {
        // The title bar's right icon asks for confirmation before anything is deleted.
        mEasyTitleBar.addRightImg(R.drawable.main_clean_filter, () -> {
            final CustomDialog customDialog = new CustomDialog(mActivity);
            customDialog.setTitle("Alert").setMessage("Are you sure you want to Delete the schedule you've set?")
                    .setNegativeButton("No", v -> customDialog.dismiss())
                    .setPositiveButton("Yes", v -> {
                        customDialog.dismiss();
                        cleanDayData();
                    })
                    .show();
        });
        // Switching mode only flips the flag and the visibility; the rows in mDatas are kept, so
        // switching back shows them again, and they are still sent on save together with isAllDay.
        mRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == com.sollerex.component_parttime.R.id.rb_set_time) {
                isAllDay = false;
                mRecyclerView.setVisibility(View.VISIBLE);
                mLlAllDayBox.setVisibility(View.GONE);
            } else if (checkedId == com.sollerex.component_parttime.R.id.rb_all_day) {
                isAllDay = true;
                mRecyclerView.setVisibility(View.GONE);
                mLlAllDayBox.setVisibility(View.VISIBLE);
            }
        });
        // Child clicks are routed by view id, and the adapter position picks the row.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == com.sollerex.component_parttime.R.id.tv_delete) {
                mDatas.remove(position);
                mAdapter.notifyItemRemoved(position);
                // Refreshes every row after the removed one so its position-based clicks point at
                // the new index; for example, removing index 1 of 3 leaves a size of 2, so the
                // range is (1, 1).
                mAdapter.notifyItemRangeChanged(position,mDatas.size()-position);
            } else if (view.getId() == com.sollerex.component_parttime.R.id.tv_start_date) {
                pickeStartTime(position);
            } else if (view.getId() == com.sollerex.component_parttime.R.id.tv_end_date) {
                pickeEndTime(position);
            }
        });
        // Both save buttons share submitAddRequest, so the request and the closing path are the
        // same in both modes.
        RxView.clicks(mBtnAllDaySave)    //监听控件
                .throttleFirst(1, TimeUnit.SECONDS) //一秒钟之内只取一个点击事件，防抖操作
                .subscribe(o -> submitAddRequest());

        RxView.clicks(mBtnSetDaySave)    //监听控件
                .throttleFirst(1, TimeUnit.SECONDS) //一秒钟之内只取一个点击事件，防抖操作
                .subscribe(o -> submitAddRequest());

        RxView.clicks(mIvAddDay)    //监听控件
                .throttleFirst(1, TimeUnit.SECONDS) //一秒钟之内只取一个点击事件，防抖操作
                .subscribe(o -> {
                    mDatas.add(new AvailabityAdapterBean());
                    // The new row's index is size-1; the footer stays after it.
                    mAdapter.notifyItemInserted(mDatas.size()-1);
                });

        RxView.clicks(mLlInterestedBox)    //监听控件
                .throttleFirst(1, TimeUnit.SECONDS) //一秒钟之内只取一个点击事件，防抖操作
                .subscribe(o -> gotoInterstedEmployerPage());

        RxView.clicks(mAllDayLlInterestedBox)    //监听控件
                .throttleFirst(1, TimeUnit.SECONDS) //一秒钟之内只取一个点击事件，防抖操作
                .subscribe(o -> gotoInterstedEmployerPage());
    }



    private void gotoInterstedEmployerPage() {
        // Request code 101 is the one onFragmentResult checks for.
        startForResult(AvailabilityInterestedEmployerFragment.newInstance(mInterstedIds), 101);
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // An empty or missing selection leaves the earlier ids and names unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == 101 && data != null) {
            ArrayList<IdNameBean>selectEmployers = (ArrayList) data.getSerializable("selectEmployers");
            if(!CheckUtil.isEmpty(selectEmployers)){
                mInterstedIds.clear();
                for (int i = 0; i < selectEmployers.size(); i++) {
                    mInterstedIds.add(selectEmployers.get(i).id);
                }
                showInterstedEmployerData(selectEmployers);
            }
        }
    }

    private void pickeEndTime(int position) {
        // The flag is true only when the chosen day's string from stampToDate8 sorts after
        // today's; for today or any earlier day it stays false. It is passed straight to the
        // picker.
        boolean isTodday=false;
        if(!CheckUtil.isEmpty(mDateTimeMilles)){
            String dateStr = DateAndTimeUtil.stampToDate8(mDateTimeMilles);
            if (dateStr.compareTo(DateAndTimeUtil.stampToDate8(System.currentTimeMillis()+""))>0){
                isTodday=true;
            }
        }
        // The picked end time is kept only if it sorts strictly after the row's start time, so an
        // end equal to the start is rejected. Because String.compareTo is used, the order matches
        // clock order only for fixed-width strings: "09:30" sorts before "10:00", but "9:30" would
        // sort after it.
        CustomMinutesPickerView.getInstance().show(mActivity, null, isTodday,endTime -> {
            String startTime = mDatas.get(position).startTime;
            YYLogUtils.w("startTime:" + startTime);
            if (!CheckUtil.isEmpty(startTime)) {
                if (endTime.compareTo(startTime) > 0) {
                    mDatas.get(position).endTime = endTime;
                    // The "time" payload lets the adapter do a partial rebind of the row.
                    mAdapter.notifyItemChanged(position, "time");
                } else {
                    ToastUtils.get().makeText(mActivity, "End time must be greater than start time");
                }
            } else {
                // With no start time set yet, any end time is accepted; the check runs later, when
                // a start is picked.
                mDatas.get(position).endTime = endTime;
                mAdapter.notifyItemChanged(position, "time");
            }
        });
    }

    /**
     * Mirrors pickeEndTime: the same flag, and the same strict check with the roles swapped.
     */
    private void pickeStartTime(int position) {
        YYLogUtils.w("mDateTimeMilles:"+mDateTimeMilles);
        boolean isTodday=false;
        if(!CheckUtil.isEmpty(mDateTimeMilles)){
            String dateStr = DateAndTimeUtil.stampToDate8(mDateTimeMilles);
            if (dateStr.compareTo(DateAndTimeUtil.stampToDate8(System.currentTimeMillis()+""))>0){
                isTodday=true;
            }
        }
        CustomMinutesPickerView.getInstance().show(mActivity, null,isTodday, startTime -> {
            String endTime = mDatas.get(position).endTime;
            YYLogUtils.w("endTime:" + endTime);
            if (!CheckUtil.isEmpty(endTime)) {
                // The new start must still sort before the row's existing end time.
                if (endTime.compareTo(startTime) > 0) {
                    mDatas.get(position).startTime = startTime;
                    mAdapter.notifyItemChanged(position, "time");
                } else {
                    ToastUtils.get().makeText(mActivity, "End time must be greater than start time");
                }
            } else {
                mDatas.get(position).startTime = startTime;
                mAdapter.notifyItemChanged(position, "time");
            }
        });
    }


    private void popupData() {
        Bundle bundle=getArguments();
        // getArguments is assumed to be non-null, which holds when the fragment was created
        // through newInstance.
        mDateTimeMilles=bundle.getString("date");
        mAvailabityId=bundle.getString("availabityId");
        mEasyTitleBar.setTitle(DateAndTimeUtil.stampToDate26(mDateTimeMilles));
        ArrayList<IdNameBean>interesteds=(ArrayList)bundle.getSerializable("interesteds");
        // A null or empty list leaves the ids empty and the employer rows as the layout defines
        // them.
        if(!CheckUtil.isEmpty(interesteds)){
            mInterstedIds.clear();
            for (int i = 0; i <interesteds.size() ; i++) {
                mInterstedIds.add(interesteds.get(i).id);
            }
            showInterstedEmployerData(interesteds);
        }
        ArrayList<AvailabityAdapterBean> datas=(ArrayList)bundle.getSerializable("datas");
        // Cleared first so that running this again cannot duplicate rows.
        mDatas.clear();
        if(!CheckUtil.isEmpty(datas)){
            for (AvailabityAdapterBean availabityAdapterBean:datas) {
                int type=availabityAdapterBean.type;
                // Type 2 marks the whole day as unavailable. A single blank row is seeded so that
                // switching to set time shows one editable row, and return ends the method, so
                // later entries are not added.
                if(type==2){
                    //全天不可用
                    mDatas.add(new AvailabityAdapterBean());
                    mRbAllDay.setChecked(true);
                    isAllDay=true;
                    mRecyclerView.setVisibility(View.GONE);
                    mLlAllDayBox.setVisibility(View.VISIBLE);
                    return;
                }else if(type==1){
                    isAllDay=false;
                    mDatas.add(availabityAdapterBean);
                }
            }
        }else{
            // With no input rows, one blank row is offered.
            mDatas.add(new AvailabityAdapterBean());
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Fills both the footer set and the all-day set. Only the first two employers are shown, even
     * when there are more. The list must be non-empty because get(0) is read; both callers check
     * this first.
     */
    private void showInterstedEmployerData( ArrayList<IdNameBean>interesteds) {
        if (interesteds.size() > 1) {
            mAllDayLlLocation1.setVisibility(View.VISIBLE);
            mAllDayLlLocation2.setVisibility(View.VISIBLE);

            mLlLocation1.setVisibility(View.VISIBLE);
            mLlLocation2.setVisibility(View.VISIBLE);

            mAllDayTvLocationName1.setText(interesteds.get(0).name);
            mTvLocationName1.setText(interesteds.get(0).name);

            mAllDayTvLocationName2.setText(interesteds.get(1).name);
            mTvLocationName2.setText(interesteds.get(1).name);
        } else {
            mAllDayLlLocation1.setVisibility(View.VISIBLE);
            mAllDayLlLocation2.setVisibility(View.GONE);

            mLlLocation1.setVisibility(View.VISIBLE);
            mLlLocation2.setVisibility(View.GONE);

            mAllDayTvLocationName1.setText(interesteds.get(0).name);
            mTvLocationName1.setText(interesteds.get(0).name);
        }
        // The listeners capture this list and are replaced on each call. A tap opens that
        // employer's job search through the router, and does nothing when no app service is
        // registered.
        mAllDayLlLocation1.setOnClickListener(v -> {
            IAppService appService = YYRouterService.appService;
            if (appService != null) {
                appService.startSearchEmployerJobsActivity(interesteds.get(0).id, interesteds.get(0).name);
            }
        });
        mLlLocation1.setOnClickListener(v -> {
            IAppService appService = YYRouterService.appService;
            if (appService != null) {
                appService.startSearchEmployerJobsActivity(interesteds.get(0).id, interesteds.get(0).name);
            }
        });
        // With one employer, the second rows are GONE, so they cannot be tapped and get(1) is not
        // reached.
        mAllDayLlLocation2.setOnClickListener(v -> {
            IAppService appService = YYRouterService.appService;
            if (appService != null) {
                appService.startSearchEmployerJobsActivity(interesteds.get(1).id, interesteds.get(1).name);
            }
        });
        mLlLocation2.setOnClickListener(v -> {
            IAppService appService = YYRouterService.appService;
            if (appService != null) {
                appService.startSearchEmployerJobsActivity(interesteds.get(1).id, interesteds.get(1).name);
            }
        });
    }

    private void submitAddRequest() {
        // The result is LiveData observed with this fragment as lifecycle owner; a null or false
        // result leaves the page open with no message.
        mPresenter.addAvailabityDate(DateAndTimeUtil.stampToDate2(mDateTimeMilles), isAllDay, mDatas, mInterstedIds)
                .observe(this,success -> {
                    if (success != null && success) {
                        ToastUtils.get().showSuccessText(mActivity, R.string.successful_note);
                        setFragmentResult(Activity.RESULT_OK, null);
                        finishPage();
                    }
                });
    }
    private void cleanDayData(){
        // For a day that was never saved there is nothing to delete remotely. The rows are cleared
        // and the page closes after a 250 ms post, still reporting RESULT_OK like the saved path.
        if(CheckUtil.isEmpty(mAvailabityId)){
            mDatas.clear();
            mAdapter.notifyDataSetChanged();
            CommUtils.getHandler().postDelayed(() -> {
                setFragmentResult(Activity.RESULT_OK, null);
                finishPage();
            }, 250);
            return;
        }
        // For a saved record, the rows are cleared and the page closes only after the view model
        // reports true.
        mPresenter.cleanDateData(mAvailabityId).observe(this,success->{
            if(success!=null&&success){
                mDatas.clear();
                mAdapter.notifyDataSetChanged();
                setFragmentResult(Activity.RESULT_OK, null);
                finishPage();
            }
        });
    }
}
