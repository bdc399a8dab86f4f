/*
 * Shows and edits two payment limits, a daily one and a per-transaction one, each as a row that
 * switches between a display text and an edit field. init() asks the view model to load the
 * limits, and initObserver() fills both rows from mLimitLiveData and decides whether each edit
 * icon is shown from that limit's last-change time. Tapping save with an amount opens a password
 * dialog, and the password goes to setLimitMoney together with that amount and an empty string for
 * the other limit. A true result switches only that row back to display mode, with isEditDaiy and
 * isEditOnce holding each row's mode.
 */
package com.sollerex.component_yypay.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.DateAndTimeUtil;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.commBean.EventMessage;
import com.calderio.componentservice.font_text_view.TextViewMedium;
import com.calderio.componentservice.font_text_view.TypefaceUtil;
import com.calderio.componentservice.widget.dialog.CheckPasswordDialog;
import com.sollerex.component_yypay.R;
import com.sollerex.component_yypay.mvp.present.DailyLimitViewModel;

import org.greenrobot.eventbus.EventBus;

public class DailyLimitFragment extends BasicSupportFragment<DailyLimitViewModel> {

    private ImageView mIvDailyEdit;
    private TextViewMedium mTvDailySave;
    private TextViewMedium mTvDailyLimitMoney;
    private EditText mEtDailyLimit;
    private ImageView mIvPerEdit;
    private TextViewMedium mTvPerSave;
    private TextViewMedium mTvPerLimitMoney;
    private EditText mEtPerLimit;
    /**
     * Edit-mode flag for the daily row; changeDailyState() only reads it, so callers set the flag
     * first and then call the method.
     */
    private boolean isEditDaiy;
    private boolean isEditOnce;


    /**
     * Switches the daily row between edit mode (input and save visible) and display mode (edit
     * icon and amount visible); in both branches two of the four views are visible and two are
     * gone.
     */
    private void changeDailyState() {
        if (isEditDaiy) {
            mIvDailyEdit.setVisibility(View.GONE);
            mTvDailySave.setVisibility(View.VISIBLE);
            mEtDailyLimit.setVisibility(View.VISIBLE);
            mTvDailyLimitMoney.setVisibility(View.GONE);
        } else {
            mIvDailyEdit.setVisibility(View.VISIBLE);
            mTvDailySave.setVisibility(View.GONE);
            mEtDailyLimit.setVisibility(View.GONE);
            mTvDailyLimitMoney.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Same switch as changeDailyState() for the per-transaction row, driven by isEditOnce.
     */
    private void changeOnceState() {
        if (isEditOnce) {
            mIvPerEdit.setVisibility(View.GONE);
            mTvPerSave.setVisibility(View.VISIBLE);
            mEtPerLimit.setVisibility(View.VISIBLE);
            mTvPerLimitMoney.setVisibility(View.GONE);
        } else {
            mIvPerEdit.setVisibility(View.VISIBLE);
            mTvPerSave.setVisibility(View.GONE);
            mEtPerLimit.setVisibility(View.GONE);
            mTvPerLimitMoney.setVisibility(View.VISIBLE);
        }
    }
    /**
     * 校验支付密码
     *
     * @param dailyMoney
     * @param onceMoney
     */
    private void checkPaymentPassword(String dailyMoney, String onceMoney) {
        CheckPasswordDialog dialog = new CheckPasswordDialog(mActivity, "Verify the password", "Please enter a 6-digit password:", "");
        dialog.setOnChooseClickListener(new CheckPasswordDialog.OnChooseClickListener() {
            @Override
            public void clickSubmit(String psw) {
                // In both calls from initListener one amount is the empty string, so an empty
                // dailyMoney marks a per-transaction save and only that row returns to display
                // mode. A false result leaves the row in edit mode. The observer is bound to this
                // fragment's lifecycle.
                mPresenter.setLimitMoney(dailyMoney, onceMoney, psw).observe(DailyLimitFragment.this, result -> {
                    if (result) {
                        if (!CheckUtil.isEmpty(dailyMoney)) {
                            isEditDaiy=false;
                            changeDailyState();
                        } else {
                            isEditOnce=false;
                            changeOnceState();
                        }
                    }
                });
            }


            @Override
            public void finishPassword(String psw) {

            }

            @Override
            public void onClickDismiss() {

            }
        });
        dialog.show();
        // Requests the keyboard for the dialog's hidden input 250 ms after show(), so the request
        // is made after the dialog is on screen.
        CommUtils.getHandler().postDelayed(() -> {
            showSoftInput(dialog.hiddenEt);
        }, 250L);
    }

    private void initData() {
        mPresenter.getLimitMoney();
    }

    private void initListener() {
        //日限额-编辑
        mIvDailyEdit.setOnClickListener(view -> {
            isEditDaiy = true;
            changeDailyState();
        });
        // A blank field leaves edit mode without sending anything. A non-empty amount goes through
        // the password check, with an empty string passed as the per-transaction amount.
        mTvDailySave.setOnClickListener(view -> {
            String monery = mEtDailyLimit.getText().toString();
            if (!CheckUtil.isEmpty(monery)) {
                checkPaymentPassword(monery, "");
            } else {
                isEditDaiy = false;
                changeDailyState();
            }
        });
        mIvPerEdit.setOnClickListener(view -> {
            isEditOnce = true;
            changeOnceState();
        });
        // Mirror of the daily save: here the daily amount is passed as the empty string, which the
        // success handler uses to restore this row.
        mTvPerSave.setOnClickListener(view -> {
            String monery = mEtPerLimit.getText().toString();
            if (!CheckUtil.isEmpty(monery)) {
                checkPaymentPassword("", monery);
            } else {
                isEditOnce = false;
                changeOnceState();
            }
        });

    }

    public static DailyLimitFragment newInstance() {
        Bundle args = new Bundle();
        DailyLimitFragment fragment = new DailyLimitFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_daily_limit;
    }

    @Override
    public void init() {
        initData();
        initListener();
    }

    @Override
    public void initObserver() {
        super.initObserver();
        // Both the display text and the input receive the loaded values, so entering edit mode
        // starts from the current limit.
        mPresenter.mLimitLiveData.observe(this, result -> {
            mTvDailyLimitMoney.setText(result.limit_day);
            mTvPerLimitMoney.setText(result.limit_once);

            mEtDailyLimit.setText(result.limit_day);
            mEtPerLimit.setText(result.limit_once);
            //设置日限额修改功能显示隐藏
            if (result.last_set_day > 0) {
                //当 上次修改的日期小于当前日期的情况下，才直接显示编辑按钮
                String lastTime = DateAndTimeUtil.stampToDate8(result.last_set_day + "");
                String currentDate = DateAndTimeUtil.stampToDate8(System.currentTimeMillis() + "");
                // Both times go through the same stampToDate8 formatting and are compared as
                // numbers. The icon shows only when the last change is strictly smaller, and equal
                // values hide it. A last_set_day of 0 or less skips this block, leaving the icon's
                // visibility unchanged.
                mIvDailyEdit.setVisibility(Long.parseLong(lastTime) < Long.parseLong(currentDate) ? View.VISIBLE : View.GONE);
            }
            //设置单次限额修改功能的显示隐藏
            if (result.last_set_once > 0) {
                //当 上次修改的日期小于当前日期的情况下，才直接显示编辑按钮
                String lastOnceTime = DateAndTimeUtil.stampToDate8(result.last_set_once + "");
                String currentDate = DateAndTimeUtil.stampToDate8(System.currentTimeMillis() + "");
                // Same rule for the per-transaction edit icon, based on last_set_once.
                mIvPerEdit.setVisibility(Long.parseLong(lastOnceTime) < Long.parseLong(currentDate) ? View.VISIBLE : View.GONE);
            }

        });
    }

    @Override
    public void initViews(View view) {
        mIvDailyEdit = view.findViewById(R.id.iv_daily_edit);
        mTvDailySave = view.findViewById(R.id.tv_daily_save);
        mTvDailyLimitMoney = view.findViewById(R.id.tv_daily_limit_money);
        mEtDailyLimit = view.findViewById(R.id.et_daily_limit);
        mIvPerEdit = view.findViewById(R.id.iv_per_edit);
        mTvPerSave = view.findViewById(R.id.tv_per_save);
        mTvPerLimitMoney = view.findViewById(R.id.tv_per_limit_money);
        mEtPerLimit = view.findViewById(R.id.et_per_limit);
        mEtDailyLimit.setTypeface(TypefaceUtil.getSFLight(mActivity));
        mEtPerLimit.setTypeface(TypefaceUtil.getSFLight(mActivity));

    }

    @Override
    public void onSupportVisible() {
        // Posted every time the fragment becomes visible, carrying event code 2001 and the white
        // color resolved through CommUtils.
        EventBus.getDefault().post(new EventMessage(2001, CommUtils.getColor(R.color.white)));
    }

}
