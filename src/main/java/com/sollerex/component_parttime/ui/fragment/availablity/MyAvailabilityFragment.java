/*
 * Shows a user's availability around a chosen day: a date strip at the top marks days that have
 * availability, and a pull-to-refresh list below shows the detail rows for the selected day
 * through the view model's adapter. The selected day is held in mSelectDateTimeMilles. The date
 * strip, the title-bar date picker and the picker's reset button all write it. Choosing a day on
 * the strip reloads only the list, while the picker and reset also reload the strip markers and
 * the title. The add, set-up and edit actions open an edit fragment with request code 101, and a
 * successful result reloads both areas. A footer with up to two employer links is built once, from
 * the first non-empty employer list.
 */
package com.sollerex.component_parttime.ui.fragment.availablity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.DateAndTimeUtil;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.calderio.componentservice.R;
import com.calderio.componentservice.base.BasicSupportLoadingFragment;
import com.calderio.componentservice.commBean.IdNameBean;
import com.calderio.componentservice.font_text_view.TextViewMedium;
import com.calderio.componentservice.ui.GlobalWebActivity;
import com.calderio.componentservice.widget.dialog.MyResetDatePickerDialog;
import com.calderio.router.YYRouterService;
import com.calderio.router.app.IAppService;
import com.sollerex.component_parttime.bean.AvailabityAdapterBean;
import com.sollerex.component_parttime.mvvm.vm.MyAvailabilityViewModel;
import com.sollerex.component_parttime.widget.AvailabilityDateView;
import com.jakewharton.rxbinding2.view.RxView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

public class MyAvailabilityFragment extends BasicSupportLoadingFragment<MyAvailabilityViewModel> implements OnRefreshListener {

    private EasyTitleBar mEasyTitleBar;
    private AvailabilityDateView mDateView;
    private LinearLayout mLlLoadingBox;
    private LinearLayout mLlErrorBox;
    private TextViewMedium mTvSetUp;
    private RecyclerView mRecyclerView;

    /**
     * Starts at the current time when the fragment is constructed, and every request formats it
     * into a date string before sending it to the view model.
     */
    private long mSelectDateTimeMilles = System.currentTimeMillis();
    private MyResetDatePickerDialog mDatePickerDialog;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * These four footer views stay null until the first non-empty employer list arrives, and the
     * null check in the employer observer relies on that.
     */
    private ViewGroup mLlLocation1;
    private ViewGroup mLlLocation2;
    private TextView mTvLocationName1;
    private TextView mTvLocationName2;
    private ImageView mIvAddTask;
    /**
     * The employers the footer shows: the last non-empty list delivered.
     */
    private List<IdNameBean> mEmployers;

    /**
     * The arguments Bundle is empty, so the fragment carries no arguments and always starts on
     * today.
     */
    public static MyAvailabilityFragment newInstance() {

        Bundle args = new Bundle();

        MyAvailabilityFragment fragment = new MyAvailabilityFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return com.sollerex.component_parttime.R.layout.fragment_my_availability;
    }

    /**
     * initRV attaches the view model's adapter, and initDateView issues the first strip request
     * for today's date.
     */
    @Override
    public void init() {

        initRV();
        initDateView();
        initListener();
    }


    @Override
    public void initObserver() {
        super.initObserver();
        // A null value counts as false, so the add button stays hidden until the view model emits
        // true.
        mPresenter.isShowAddBtnLiveData.observe(this, isShow -> {
            mIvAddTask.setVisibility(isShow != null && isShow ? View.VISIBLE : View.GONE);
        });

        // Null or empty lists are ignored, so the footer keeps showing the previous employer
        // names.
        mPresenter.mInterstedEmployersLD.observe(this, employes -> {
            if (!CheckUtil.isEmpty(employes)) {
                mEmployers = employes;
                // Checking the footer count makes the footer get inflated and attached only once,
                // however many lists are emitted later.
                if (mPresenter.mAdapter.getFooterLayoutCount() == 0) {
                    View fotterView = CommUtils.inflate(com.sollerex.component_parttime.R.layout.item_availity_added_footer);

                    mLlLocation1 = fotterView.findViewById(com.sollerex.component_parttime.R.id.ll_location_1);
                    mLlLocation2 = fotterView.findViewById(com.sollerex.component_parttime.R.id.ll_location_2);
                    mTvLocationName1 = fotterView.findViewById(com.sollerex.component_parttime.R.id.tv_location_name1);
                    mTvLocationName2 = fotterView.findViewById(com.sollerex.component_parttime.R.id.tv_location_name2);

                    // The click handlers read mEmployers when tapped, not a list captured here, so
                    // they follow later updates. If the router has no app service, a tap does
                    // nothing.
                    mLlLocation1.setOnClickListener(v -> {
                        IAppService appService = YYRouterService.appService;
                        if (appService != null) {
                            appService.startSearchEmployerJobsActivity(mEmployers.get(0).id, mEmployers.get(0).name);
                        }
                    });

                    mLlLocation2.setOnClickListener(v -> {
                        IAppService appService = YYRouterService.appService;
                        if (appService != null) {
                            appService.startSearchEmployerJobsActivity(mEmployers.get(1).id, mEmployers.get(1).name);
                        }
                    });
                    mPresenter.mAdapter.addFooterView(fotterView);
                }

                // With three employers only the first two are shown. With one employer the second
                // row is hidden, so its handler, which reads index 1, cannot be tapped.
                if (mLlLocation1 != null) {
                    if (employes.size() > 1) {
                        mLlLocation1.setVisibility(View.VISIBLE);
                        mLlLocation2.setVisibility(View.VISIBLE);
                        mTvLocationName1.setText(employes.get(0).name);
                        mTvLocationName2.setText(employes.get(1).name);
                    } else {
                        mLlLocation1.setVisibility(View.VISIBLE);
                        mLlLocation2.setVisibility(View.GONE);
                        mTvLocationName1.setText(employes.get(0).name);
                    }


                }
            }
        });
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        mEasyTitleBar = view.findViewById(com.sollerex.component_parttime.R.id.easy_title_bar);
        mDateView = view.findViewById(com.sollerex.component_parttime.R.id.date_view);
        mLlLoadingBox = view.findViewById(com.sollerex.component_parttime.R.id.ll_loading_box);
        mLlErrorBox = view.findViewById(com.sollerex.component_parttime.R.id.ll_error_box);
        mTvSetUp = view.findViewById(com.sollerex.component_parttime.R.id.tv_set_up);
        mRecyclerView = view.findViewById(com.sollerex.component_parttime.R.id.recycler_view);
        mRefreshLayout = view.findViewById(com.sollerex.component_parttime.R.id.refresh_layout);
        mIvAddTask = view.findViewById(com.sollerex.component_parttime.R.id.iv_add_task);
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        YYLogUtils.w("修改或添加完成=====>");
        // 101 is the request code used by every startForResult call in this class.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            // The list reloads for the selected day, but the strip reloads for the strip's own
            // current time, which can differ from the selected day.
            requestSelectDateAvailabily();
            //修改添加完后刷新上面的这个，查看时间是否被标识为可用
            requestOneAvailabilityDate(mDateView.getCurOneTimeMilles());
        }
    }

    /**
     * The adapter belongs to the view model, so the employer observer, the item-click handler and
     * the list all work on the same instance.
     */
    private void initRV() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(mPresenter.mAdapter);
    }

    private void initDateView() {
        // The icons are added in this order: the date picker first, then the help page, which
        // opens in the web activity with an empty title.
        mEasyTitleBar.addRightImg(R.drawable.title_bar_date_icon, () -> {
            showStartDatePicker();
        });
        mEasyTitleBar.addRightImg(R.drawable.title_bar_help_icon, () -> {
            String url = "https://rules.example/rule-description/#/ruleDescription?statusBarHeight=25";
            String title = "";
            GlobalWebActivity.startInstance(title, url, true);
        });
        mDateView.setOnDateSelectListener((firstMilles, selectTimesMilles) -> {
            // The listener also receives the strip's first-tab time, but only the selected time is
            // kept. That time becomes the day for the list requests and for every edit or add
            // screen.
            mSelectDateTimeMilles = selectTimesMilles;
            YYLogUtils.w("第一个Tab时间：" + DateAndTimeUtil.stampToDate2(firstMilles + "") + "选中的时间：" + DateAndTimeUtil.stampToDate2(selectTimesMilles + ""));
            requestSelectDateAvailabily();
            //选择一个不用去请求上方的那个
        });
        // The strip is placed on today before its first markers request.
        mDateView.setPickDate(mSelectDateTimeMilles);
        requestOneAvailabilityDate(mSelectDateTimeMilles);
    }

    @Override
    public void onRefresh(@NonNull @NotNull RefreshLayout refreshLayout) {
        requestSelectDateAvailabily();
    }

    /**
     * 请求上面的那个时间区的状态
     * 用于判定选中的时间是否能在时间线上标识可以工作的时间
     */
    private void requestOneAvailabilityDate(long milles) {
        // Sets the title to the formatted date, then asks the view model for strip data for that
        // date. An empty result leaves the strip's previous markers in place. Each call adds a new
        // observer, tied to this fragment's lifecycle, to the returned LiveData.
        String timeDisplay = DateAndTimeUtil.stampToDate28(milles + "");
        mEasyTitleBar.setTitle(timeDisplay);
        mPresenter.getAvailabityDate(DateAndTimeUtil.stampToDate2(milles + ""))
                .observe(this, adapterBeans -> {
                    if (!CheckUtil.isEmpty(adapterBeans)) {
                        mDateView.setAvailabityDate(adapterBeans);
                    }
                });
    }

    private void requestSelectDateAvailabily() {
        // The refresh spinner is stopped on any emitted value, whatever the success flag holds.
        mPresenter.getAvailabityDateDetail(DateAndTimeUtil.stampToDate2(mSelectDateTimeMilles + ""))
                .observe(this, success -> {
                    mRefreshLayout.finishRefresh();
                });
    }


    @SuppressLint("CheckResult")
    private void initListener() {
        mRefreshLayout.setOnRefreshListener(this);
        // throttleFirst drops repeated taps within one second, so a quick double tap opens only
        // one edit screen. Set-up and add both open it in add mode, with null id and lists.
        RxView.clicks(mTvSetUp)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    startForResult(AvailabilityEditAddFragment.newInstance(mSelectDateTimeMilles + "", null, null, null),
                            101);
                });
        RxView.clicks(mIvAddTask)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    startForResult(AvailabilityEditAddFragment.newInstance(mSelectDateTimeMilles + "", null, null, null),
                            101);
                });

        mPresenter.mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // The tapped position is used directly as an index into the view model's data list.
            AvailabityAdapterBean adapterBean = mPresenter.mDatas.get(position);

            int vId = view.getId();
            if (vId == com.sollerex.component_parttime.R.id.tv_edit) {
                // Edit mode passes the row's dateId, the whole data list, and a new ArrayList copy
                // of the row's intersteds list.
                startForResult(AvailabilityEditAddFragment.newInstance(mSelectDateTimeMilles + "",
                        adapterBean.dateId,
                        mPresenter.mDatas,
                        new ArrayList<>(adapterBean.intersteds)),
                        101);
            }
        });
    }

    private void showStartDatePicker() {
        //获取选中的日期
        final Calendar calendar = Calendar.getInstance();
        // The picker is seeded with the selected day. Calendar.MONTH is zero-based, and DatePicker
        // uses the same zero-based month.
        calendar.setTimeInMillis(mSelectDateTimeMilles);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);
        //起始日期和结束日期调用 setMinDate和setMaxDate设置
        mDatePickerDialog = new MyResetDatePickerDialog(mActivity, new MyResetDatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // The zero-based month is converted back to a padded string. For example, month
                // index 2 and day 5 become "-03-05", which matches the "yyyy-MM-dd" pattern parsed
                // below.
                String monthS = String.valueOf(month + 1);
                if (monthS.length() == 1) {
                    monthS = "0" + monthS;
                }
                String dayS = String.valueOf(dayOfMonth);
                if (dayS.length() == 1) {
                    dayS = "0" + dayS;
                }
                String selectStr = year + "-" + monthS + "-" + dayS;
                YYLogUtils.w("选择的时间：" + selectStr);
                mSelectDateTimeMilles = DateAndTimeUtil.getTimeStamp(selectStr, "yyyy-MM-dd");
                mDateView.setPickDate(mSelectDateTimeMilles);
                requestOneAvailabilityDate(mSelectDateTimeMilles);
            }

            @Override
            public void onReset() {
                // Reset goes back to the current time and reloads the title and strip, the same as
                // choosing a date.
                mSelectDateTimeMilles = System.currentTimeMillis();
                mDateView.setPickDate(mSelectDateTimeMilles);
                requestOneAvailabilityDate(mSelectDateTimeMilles);
            }
        }, year, month, day);

        //可选范围为选中日期的前后一年
        calendar.add(Calendar.YEAR, -1);
        long minSelectEndYear = calendar.getTimeInMillis();
        calendar.add(Calendar.YEAR, 2);
        long maxSelectCanSelectStartYear = calendar.getTimeInMillis();
        DatePicker datePicker = mDatePickerDialog.getDatePicker();
        datePicker.setMinDate(minSelectEndYear);
        datePicker.setMaxDate(maxSelectCanSelectStartYear);
        mDatePickerDialog.show();
    }

    /**
     * The loading state also hides the add button.
     */
    @Override
    public void showStateLoading(String loadingMsg) {
        mLlLoadingBox.setVisibility(View.VISIBLE);
        mLlErrorBox.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
        mIvAddTask.setVisibility(View.GONE);
    }


    /**
     * The no-data state shows the error box and leaves the add button's visibility unchanged.
     */
    @Override
    public void showStateNoData() {
        mLlLoadingBox.setVisibility(View.GONE);
        mLlErrorBox.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
    }

    /**
     * The normal state shows the same layout as loading.
     */
    @Override
    public void showStateNormal() {
        showStateLoading(null);
    }


    /**
     * Success shows the list but does not show the add button again; only isShowAddBtnLiveData can
     * make it visible.
     */
    @Override
    public void showStateSuccess() {
        mLlLoadingBox.setVisibility(View.GONE);
        mLlErrorBox.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);


    }


}
