/*
 * Shows a list of reward records grouped under sticky day headers, with pull-to-refresh, loading
 * of further pages at the bottom, and a start/end date filter. The view model holds the shared
 * list mDatas, the page counter mCurPage and the two filter strings. The adapter shows mDatas
 * directly, and the two live-data observers change that same list in place before notifying it. A
 * refresh resets the page to 1 and replaces the list, while each load-more request advances the
 * page and appends its rows. The date dialog and the pickers only write the filter strings, then
 * start a refresh through autoRefresh.
 */
package com.sollerex.component_parttime.ui.fragment.incentive;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.DateAndTimeUtil;
import com.android.basiclib.uitls.StatusBarUtils;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gavin.com.library.PowerfulStickyDecoration;
import com.gavin.com.library.listener.OnGroupClickListener;
import com.gavin.com.library.listener.PowerGroupListener;
import com.calderio.componentservice.R;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.widget.dialog.AddScheduleDialog;
import com.sollerex.component_parttime.adapter.MyIncentiveAdapter;
import com.sollerex.component_parttime.bean.response.MyIncentiveListData;
import com.sollerex.component_parttime.mvvm.vm.MyIncentiveViewModel;
import com.jakewharton.rxbinding2.view.RxView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

/**
 * 我的打赏记录页
 */
public class MyIncentiveFragment extends BasicSupportFragment<MyIncentiveViewModel> {

    private RecyclerView mRecyclerView;
    private MyIncentiveAdapter mAdapter;
    /**
     * Header views are cached because caching is enabled in init, so the first-page observer
     * clears the cache each time the list is replaced.
     */
    private PowerfulStickyDecoration mStickyDecoration;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * Created on first use and then reused, so its start and end labels carry over between
     * openings.
     */
    private AddScheduleDialog mDateFilterDialog;
    private ImageView mBackIv;
    private RelativeLayout mDateRl;
    private EasyTitleBar mEasyTitleBar;
    private ImageView mSelectedIv;

    public static MyIncentiveFragment newInstance() {
        Bundle args = new Bundle();
        MyIncentiveFragment fragment = new MyIncentiveFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return com.sollerex.component_parttime.R.layout.fragment_my_incentive;
    }

    @Override
    public void init() {
        // Each row is grouped by its created_day string, and the decoration groups consecutive
        // rows with the same name under one header. For example, rows A, A, B get header A above
        // the first row and header B above the third. Positions past the end of mDatas get a null
        // name and a blank white view. The group height of 40 dp is converted to pixels, so it is
        // 120 px on a 3x density screen.
        mStickyDecoration = PowerfulStickyDecoration.Builder
                .init(new PowerGroupListener() {
                    @Override
                    public String getGroupName(int position) {
                        if (mPresenter.mDatas.size() > position) {
                            return mPresenter.mDatas.get(position).created_day;
                        }
                        return null;
                    }

                    @Override
                    public View getGroupView(int position) {
                        // 获取自定定义的组View
                        if (mPresenter.mDatas.size() > position) {
                            View view = LayoutInflater.from(mContext).inflate(com.sollerex.component_parttime.R.layout.view_header_my_incentive, null, false);
                            ((TextView)view.findViewById(com.sollerex.component_parttime.R.id.tv_view_header_my_incentive_date)).setText(mPresenter.mDatas.get(position).created_day);
                            return view;
                        } else {
                            // 返回一个白色背景的占位view
                            View view = new View(mActivity);
                            view.setBackgroundColor(CommUtils.getColor(R.color.white));
                            return view;
                        }
                    }
                }).setGroupHeight(CommUtils.dip2px(40)).setCacheEnable(true)
                .setOnClickListener(new OnGroupClickListener() {
                    @Override
                    public void onClick(int position, int id) {

                    }
                })
                .build();
        // Relies on initViews having already assigned mRecyclerView, mBackIv, mDateRl and
        // mRefreshLayout. The adapter is handed mPresenter.mDatas itself, so every later update
        // must modify that list rather than assign a new one.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.addItemDecoration(mStickyDecoration);
        mAdapter = new MyIncentiveAdapter(mPresenter.mDatas);
        mRecyclerView.setAdapter(mAdapter);
        // initListener must run after the adapter is created because it registers the load-more
        // listener on mAdapter. initData then requests the first page.
        initListener();
        initData();
    }

    private void initData(){
        mPresenter.getMyIncentiveList();
    }

    private void initListener(){
        // throttleFirst lets the first tap through and drops further taps for one second, so a
        // quick double tap pops only once.
        RxView.clicks(mBackIv).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> pop());

        RxView.clicks(mDateRl).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> showDateFilterDialog());

        // Paging at the bottom is handled by the adapter, not the refresh layout, and stays off
        // until a first page with rows arrives.
        mRefreshLayout.setEnableLoadMore(false);
        mAdapter.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull @NotNull RefreshLayout refreshLayout) {
                // Load-more is turned off while page 1 reloads, so a scroll during the refresh
                // cannot request the next page against the old list.
                mAdapter.setEnableLoadMore(false);
                mPresenter.mCurPage = 1;
                mPresenter.refreshMyIncentiveList();
            }
        });
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page number is advanced before the request is made. A refresh resets it to
                // 1.
                mPresenter.mCurPage++;
                mPresenter.loadMyIncentiveList();
            }
        }, mRecyclerView);
    }

    @Override
    public void initObserver() {
        super.initObserver();

        mPresenter.mMyIncentiveLiveData.observe(this, new Observer<List<MyIncentiveListData>>() {
            @Override
            public void onChanged(List<MyIncentiveListData> datas) {
                // Handles page 1 from both the first load and a refresh: it ends the refresh
                // animation, drops cached headers and replaces every row. A null or empty result
                // clears the rows and shows the empty layout, and load-more stays off.
                mRefreshLayout.finishRefresh();
                mStickyDecoration.clearCache();
                if (datas != null && datas.size() > 0) {
                    mAdapter.setEnableLoadMore(true);
                    mPresenter.mDatas.clear();
                    mPresenter.mDatas.addAll(datas);
                    mAdapter.notifyDataSetChanged();
                } else {
                    mPresenter.mDatas.clear();
                    mAdapter.notifyDataSetChanged();
                    View emptyView = LayoutInflater.from(mContext).inflate(R.layout.item_empty_runner_v8, null);
                    mAdapter.setEmptyView(emptyView);
                }
            }
        });

        mPresenter.mLoadMyIncentiveLiveData.observe(this, new Observer<List<MyIncentiveListData>>() {
            @Override
            public void onChanged(List<MyIncentiveListData> datas) {
                // A non-empty page is appended after the current rows. A null or empty page calls
                // loadMoreEnd, so the adapter stops requesting pages until a refresh turns
                // load-more back on.
                if(datas != null && datas.size() > 0){
                    mAdapter.loadMoreComplete();
                    mPresenter.mDatas.addAll(datas);
                    mAdapter.notifyDataSetChanged();
                }else{
                    mAdapter.loadMoreEnd();
                }
            }
        });

    }

    @Override
    public void initViews(View view) {
        super.initViews(view);

        View statesView = view.findViewById(com.sollerex.component_parttime.R.id.view_status_view);
        StatusBarUtils.setPaddingSmart(mContext,statesView);

        mBackIv = (ImageView)view.findViewById(com.sollerex.component_parttime.R.id.iv_title_my_inventive_back);
        mDateRl = (RelativeLayout)view.findViewById(com.sollerex.component_parttime.R.id.rl_title_my_inventive_date);
        mSelectedIv = (ImageView)view.findViewById(com.sollerex.component_parttime.R.id.iv_title_my_inventive_date_selected);

        mRecyclerView = (RecyclerView)view.findViewById(com.sollerex.component_parttime.R.id.recycler_view_my_incentive);

        mRefreshLayout = (SmartRefreshLayout)view.findViewById(com.sollerex.component_parttime.R.id.refresh_layout_my_incentive);
    }

    /**
     * Reset and apply both dismiss the dialog. A new list is fetched through autoRefresh, which
     * runs the refresh listener, so the page is reset to 1 first.
     */
    private void showDateFilterDialog() {
        if (mDateFilterDialog == null) {
            mDateFilterDialog = new AddScheduleDialog(mActivity);
        }
        mDateFilterDialog.setTitle(R.string.date_filter)
                .setNegativeButton(R.string.reset, v -> {
                    // Reset clears both bounds so the next refresh is unfiltered. It restores the
                    // placeholder labels because the reused dialog would otherwise keep showing
                    // the old dates.
                    mPresenter.mStartTimeStr = "";
                    mPresenter.mEndTimeStr = "";
                    mRefreshLayout.autoRefresh();
                    setSelectedData();
                    mDateFilterDialog.setStartTime(R.string.select_start_time);
                    mDateFilterDialog.setEndTime(R.string.select_end_time);
                    mDateFilterDialog.dismiss();
                })
                .setPositiveButton(R.string.apply, v -> {
                    // Apply refreshes only when both bounds are set. If one is missing, it shows a
                    // toast and still closes the dialog, keeping whichever bound was picked.
                    if (TextUtils.isEmpty(mPresenter.mStartTimeStr) || TextUtils.isEmpty(mPresenter.mEndTimeStr)) {
                        Toast.makeText(mActivity, getString(R.string.please_check_fields), Toast.LENGTH_SHORT).show();
                    }else{
                        mRefreshLayout.autoRefresh();
                    }
                    setSelectedData();
                    mDateFilterDialog.dismiss();
                })
                .setStartTime(R.string.select_start_time).setStartTimeListener(v -> showStartDatePicker())
                .setEndTime(R.string.select_end_time).setEndTimeListener(v -> showEndDatePicker());
        // The chain above always writes the placeholder labels, so when both bounds are already
        // chosen they are overwritten with the stored dates. If only one bound is chosen, the
        // placeholders stay.
        if(!TextUtils.isEmpty(mPresenter.mStartTimeStr) && !TextUtils.isEmpty(mPresenter.mEndTimeStr)){
            mDateFilterDialog.setStartTime(mPresenter.mStartTimeStr);
            mDateFilterDialog.setEndTime(mPresenter.mEndTimeStr);
        }
        mDateFilterDialog.show();
    }

    private void setSelectedData() {

    }

    private void showStartDatePicker() {
        // Date.getTime() is in milliseconds and is divided by 1000 before being passed as a
        // string. For example, 1,700,000,000,000 ms becomes "1700000000". The stored string is
        // later parsed with the pattern yyyy-MM-dd, so the text stampToDate2 returns has to fit
        // that pattern.
        TimePickerView startDatePicker = new TimePickerBuilder(mActivity, (date, v) -> {
            mPresenter.mStartTimeStr = DateAndTimeUtil.stampToDate2(date.getTime() / 1000 + "");
            mDateFilterDialog.setStartTime(mPresenter.mStartTimeStr);
        }).setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
            @Override
            public void onTimeSelectChanged(Date date) {
                Log.i("pvTime", "onTimeSelectChanged");
            }
        }).setType(new boolean[]{true, true, true, false, false, false})
                .isDialog(true)
                .addOnCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.i("pvTime", "onCancelClickListener");
                    }
                })
                .setLineSpacingMultiplier(2.0f)
                .build();
        // The type flags show only year, month and day. If a start date was already picked, the
        // picker opens on it instead of on today.
        if(!TextUtils.isEmpty(mPresenter.mStartTimeStr)){
            Calendar calendarStart = Calendar.getInstance();
            calendarStart.setTimeInMillis(DateAndTimeUtil.getTimeStamp(mPresenter.mStartTimeStr, "yyyy-MM-dd"));
            startDatePicker.setDate(calendarStart);
        }

        // The picker's container is stretched to full width at the bottom. The window slides up
        // from the bottom and dims the screen behind it to 0.3.
        Dialog mDialog = startDatePicker.getDialog();
        if (mDialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            startDatePicker.getDialogContainerLayout().setLayoutParams(params);
            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(com.bigkoo.pickerview.R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                dialogWindow.setDimAmount(0.3f);
            }
        }
        startDatePicker.show();
    }

    private void showEndDatePicker() {
        TimePickerView endDatePicker = new TimePickerBuilder(mActivity, (date, v) -> {
            // Uses the same seconds conversion and the same yyyy-MM-dd round trip as the start
            // picker.
            mPresenter.mEndTimeStr = DateAndTimeUtil.stampToDate2(date.getTime() / 1000 + "");
            mDateFilterDialog.setEndTime(mPresenter.mEndTimeStr);
        }).setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
            @Override
            public void onTimeSelectChanged(Date date) {
                Log.i("pvTime", "onTimeSelectChanged");
            }
        }).setType(new boolean[]{true, true, true, false, false, false})
                .isDialog(true)
                .addOnCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.i("pvTime", "onCancelClickListener");
                    }
                })
                .setLineSpacingMultiplier(2.0f)
                .build();
        // Opens on the stored end date when there is one, showing only year, month and day as in
        // the start picker.
        if(!TextUtils.isEmpty(mPresenter.mEndTimeStr)){
            Calendar calendarEnd = Calendar.getInstance();
            calendarEnd.setTimeInMillis(DateAndTimeUtil.getTimeStamp(mPresenter.mEndTimeStr, "yyyy-MM-dd"));
            endDatePicker.setDate(calendarEnd);
        }

        Dialog mDialog = endDatePicker.getDialog();
        if (mDialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            endDatePicker.getDialogContainerLayout().setLayoutParams(params);
            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(com.bigkoo.pickerview.R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                dialogWindow.setDimAmount(0.3f);

            }
        }
        endDatePicker.show();
    }
}
