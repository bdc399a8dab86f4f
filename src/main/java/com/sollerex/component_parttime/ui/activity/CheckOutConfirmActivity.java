/*
 * Shows a check-out confirmation screen for one shift and lets the worker adjust the start time,
 * end time and break before sending it to the client. Every request goes through the view model;
 * the view model's LiveData results come back to the observers registered in initObserver. Before
 * each request a loading dialog is shown, and the matching observer dismisses it. The edited
 * start, end and break values are kept on the view model's fields. Each edit then triggers
 * getEstimatedSalary, and its result refreshes the estimated pay line.
 */
package com.sollerex.component_parttime.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.DateAndTimeUtil;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.LoadingDialogManager;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.calderio.componentservice.base.BasicYYActivity;
import com.calderio.componentservice.utils.SalaryUtils;
import com.sollerex.component_parttime.R;
import com.sollerex.component_parttime.bean.response.CheckOutConfirmResponseData;
import com.sollerex.component_parttime.bean.response.JobSalaryResponseData;
import com.sollerex.component_parttime.mvvm.vm.CheckOutConfirmViewModel;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * 打卡确认类
 */
public class CheckOutConfirmActivity extends BasicYYActivity<CheckOutConfirmViewModel> {
    @Override
    public int getLayoutResId() {
        return R.layout.activity_check_out_confirm;
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        super.getDataFromIntent(intent);
        // The shift id is stored on the view model so that its check-out, salary and send requests
        // can use it; startInstance puts it under the "s_id" key.
        mPresenter.mSid = intent.getStringExtra("s_id");
    }

    private TextView mTitleTv;
    private TextView mTimeTv;
    private TextView mStartTimeTv;
    private TextView mEndTIimeTimeTv;
    private TextView mCheckInTimeTv;
    private TextView mCheckOutTimeTv;
    private TextView mBreakTimeTv;
    private TextView mEstPayTv;
    private TextView mSendToClientTv;

    @Override
    public void init() {
        initView();
        initListener();
        initData();
        // The picker lists are built after the listeners are registered, but they are only read
        // when the break field is clicked. Hours run 0 to 4 and minutes are 0, 15, 30 and 45.
        mBreakTimeHourList = new ArrayList<>();
        mBreakTimeMinuteList = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            mBreakTimeHourList.add(i);
        }
        for (int i = 0; i < 4; i++) {
            mBreakTimeMinuteList.add(i * 15);
        }
    }

    private void initView() {
        mTitleTv = (TextView) findViewById(R.id.tv_check_out_confirm_title);
        mTimeTv = (TextView) findViewById(R.id.tv_check_out_confirm_time);
        mStartTimeTv = (TextView) findViewById(R.id.tv_check_out_confirm_start_time);
        mCheckInTimeTv = (TextView) findViewById(R.id.tv_check_out_confirm_check_in_time);
        mEndTIimeTimeTv = (TextView) findViewById(R.id.tv_check_out_confirm_end_time);
        mCheckOutTimeTv = (TextView) findViewById(R.id.tv_check_out_confirm_check_out_time);
        mBreakTimeTv = (TextView) findViewById(R.id.tv_check_out_confirm_break_time);
        mEstPayTv = (TextView) findViewById(R.id.tv_check_out_confirm_est_pay);
        mSendToClientTv = (TextView) findViewById(R.id.tv_check_out_confirm_send_to_client);
    }

    /**
     * throttleFirst keeps only the first click in each one-second window, so a double tap cannot
     * open two pickers or send two requests.
     */
    @SuppressLint("CheckResult")
    private void initListener() {
        RxView.clicks(mStartTimeTv)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // Every click observes a newly returned LiveData, and the picker opens at the
                    // current start value. The picked string is stored as-is and also formatted
                    // for display.
                    mPresenter.pickViewPopup(mActivity, mPresenter.mStartTimeStr).observe(this, new Observer<String>() {
                        @Override
                        public void onChanged(String s) {
                            mPresenter.mStartTimeStr = s;
                            mStartTimeTv.setText(DateAndTimeUtil.stampToDate30(s));

                            // This dialog is dismissed by the mJobSalaryLiveData observer once the
                            // new estimate arrives.
                            LoadingDialogManager.get().showLoading(mActivity);
                            mPresenter.getEstimatedSalary();
                        }
                    });
                });
        RxView.clicks(mEndTIimeTimeTv)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    mPresenter.pickViewPopup(mActivity, mPresenter.mEndTimeStr).observe(this, new Observer<String>() {
                        @Override
                        public void onChanged(String s) {
                            mPresenter.mEndTimeStr = s;
                            mEndTIimeTimeTv.setText(DateAndTimeUtil.stampToDate30(s));

                            LoadingDialogManager.get().showLoading(mActivity);
                            mPresenter.getEstimatedSalary();
                        }
                    });
                });
        RxView.clicks(mSendToClientTv)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    LoadingDialogManager.get().showLoading(mActivity);
                    // The loading dialog is closed by the mSendToClientLiveData observer, whatever
                    // the result.
                    mPresenter.sendToClient();
                });
        RxView.clicks(mBreakTimeTv)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    showBreakTimePickerView();
                });
    }

    private void initData() {
        LoadingDialogManager.get().showLoading(mActivity);
        // This dialog is closed in the mCheckOutConfirmLiveData observer. On a null result, only
        // the dialog is dismissed and the fields keep their layout text.
        mPresenter.getCheckOutIndex();
    }

    @Override
    public void initObserver() {
        super.initObserver();
        mPresenter.mCheckOutConfirmLiveData.observe(this, new Observer<CheckOutConfirmResponseData>() {
            @Override
            public void onChanged(CheckOutConfirmResponseData data) {
                LoadingDialogManager.get().dismissLoading();

                if (data != null) {
                    // The job title is concatenated directly, so a missing title shows as "null".
                    mTitleTv.setText("Checkout for your shift at "+data.job_title);
                    mTimeTv.setText("Check and confirm worked hours and expenses for "
                            + DateAndTimeUtil.stampToDate30(data.job_start_date)
                            + " - "
                            + DateAndTimeUtil.stampToDate30(data.job_end_date)
                            + " (planned).");
                    // Each time is applied only when it is not empty, so an empty field leaves the
                    // view's layout text and the view model's value unchanged.
                    if(!CheckUtil.isEmpty(data.start_time)) {
                        mStartTimeTv.setText(DateAndTimeUtil.stampToDate30(data.start_time));
                        // Appending "000" scales the server value by 1000 in string form, so
                        // "1234" becomes "1234000". The start picker is seeded from this field,
                        // and its results are written back unchanged.
                        mPresenter.mStartTimeStr = data.start_time + "000";
                    }
                    if(!CheckUtil.isEmpty(data.checkin_time)) {
                        mCheckInTimeTv.setText(DateAndTimeUtil.stampToDate30(data.checkin_time));
                    }
                    if(!CheckUtil.isEmpty(data.end_time)) {
                        mEndTIimeTimeTv.setText(DateAndTimeUtil.stampToDate30(data.end_time));
                        // The end time gets the same three-zero scaling as the start time, so both
                        // picker seeds are in the same unit.
                        mPresenter.mEndTimeStr = data.end_time + "000";
                    }
                    if(!CheckUtil.isEmpty(data.checkout_time)) {
                        mCheckOutTimeTv.setText(DateAndTimeUtil.stampToDate30(data.checkout_time));
                    }
                    // The first estimate comes with the check-out data; later ones come from
                    // mJobSalaryLiveData.
                    setEstValue(data.job_salary);
                }
            }
        });
        mPresenter.mJobSalaryLiveData.observe(this, new Observer<JobSalaryResponseData>() {
            @Override
            public void onChanged(JobSalaryResponseData data) {
                LoadingDialogManager.get().dismissLoading();
                if (data != null) {
                    setEstValue(data.job_salary);
                }
            }
        });
        mPresenter.mSendToClientLiveData.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean b) {
                LoadingDialogManager.get().dismissLoading();
                // When the result is false, only the dialog is dismissed and the screen stays open
                // so the user can retry.
                if (b) {
                    //预刷新出勤列表
                    LiveEventBus.get("event_refresh_attendance_list_australia_perth", Boolean.class).post(true);
                    ToastUtils.get().makeText(CommUtils.getContext(), "Success");
                    finish();
                }
            }
        });
    }

    private void setEstValue(String value) {
        // The currency sign and the raw salary string are joined first, and that joined text fills
        // the placeholder in the value_estimate_pay format string.
        mEstPayTv.setText(String.format(CommUtils.getString(com.calderio.componentservice.R.string.value_estimate_pay), SalaryUtils.getCurrencySignByCountry(false) + value));
    }

    /**
     * These positions remember the last choice, so reopening the picker starts on it.
     */
    private int mHourSelectPosition = 0;
    private int mMinSelectPosition = 0;
    private ArrayList<Integer> mBreakTimeHourList;
    private ArrayList<Integer> mBreakTimeMinuteList;

    private void showBreakTimePickerView() {
        OptionsPickerView pvOptions2 = new OptionsPickerBuilder(mActivity, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                int hour = mBreakTimeHourList.get(options1);
                int min = mBreakTimeMinuteList.get(option2);
                mHourSelectPosition = options1;
                mMinSelectPosition = option2;

                // For example, hour index 1 and minute index 2 give 1 * 60 + 30 = 90, shown as "90
                // Minutes". The largest possible break is 4 * 60 + 45 = 285.
                int totalMin = hour * 60 + min;
                // The break is kept as a minutes string on the view model, which
                // getEstimatedSalary can read together with the start and end fields.
                mPresenter.mBreakTimeStr = "" + totalMin;
                mBreakTimeTv.setText(mPresenter.mBreakTimeStr + " Minutes");
                LoadingDialogManager.get().showLoading(mActivity);
                mPresenter.getEstimatedSalary();
            }
        })
                .setContentTextSize(20)
                .setDividerColor(Color.LTGRAY)
                .isDialog(true)
                .isCenterLabel(false)
                .build();
        // A new picker is built on every click, so the stored positions are the only state carried
        // between openings.
        pvOptions2.setNPicker(mBreakTimeHourList, mBreakTimeMinuteList, null);
        // Both positions start at 0, so the first opening preselects zero hours and zero minutes.
        pvOptions2.setSelectOptions(mHourSelectPosition, mMinSelectPosition);
        pvOptions2.show();
    }

    public static void startInstance(String sId) {
        Context context = CommUtils.getContext();
        Intent intent = new Intent(context, CheckOutConfirmActivity.class);
        intent.putExtra("s_id", sId);
        // FLAG_ACTIVITY_NEW_TASK lets startActivity run on the context from CommUtils.getContext
        // even when that context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
