/*
 * Shows the daily check-in screen. Presenter callbacks run in a fixed chain: init asks for level
 * and points, onLevelPointSuccess stores and caches them and then asks for yesterday's check-in
 * state, and isCheckInSuccess or isCheckInFailed ends the chain. mEmptyLayout shows loading until
 * one of those last two callbacks hides it or shows the error message. mLevelPoints is set in the
 * first step and read in the last, so the fragment only gets built after both requests succeed.
 */
package com.sollerex.yyrewards.ui.activity;

import android.content.Context;
import android.content.Intent;

import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.DateAndTimeUtil;
import com.android.basiclib.uitls.SPUtils;
import com.android.basiclib.view.EmptyLayout;
import com.calderio.componentservice.base.BasicSupportActivity;
import com.calderio.componentservice.commBean.LevelPoints;
import com.sollerex.yyrewards.R;
import com.sollerex.yyrewards.mvp.presenter.RewardsMainPresenter;
import com.sollerex.yyrewards.mvp.view.IRewardsMainView;
import com.sollerex.yyrewards.ui.fragment.DailyLoginFragment;

import java.util.Calendar;

public class RewardsDailyActivity extends BasicSupportActivity<RewardsMainPresenter> implements IRewardsMainView {

    private EmptyLayout        mEmptyLayout;
    private LevelPoints mLevelPoints;

    private void initView() {
        mEmptyLayout = findViewById(R.id.empty_layout);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_rewards_dayily;
    }

    /**
     * Starts from CommUtils' context, which is why the intent needs FLAG_ACTIVITY_NEW_TASK.
     */
    public static void startInstance() {
        Context context = CommUtils.getContext();
        Intent intent = new Intent(context, RewardsDailyActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void init() {
        initView();
        // Loading stays visible until the check-in callback hides it or replaces it with an error.
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        //获取签到信息
        if (mPresenter == null) {
            // The presenter is created here if the base class has not already done so before init.
            mPresenter = createPresenters();
        }
        mPresenter.getLevelAndPoint();
    }

    @Override
    public void isCheckInFailed(String message) {
        mEmptyLayout.setErrorMessage(message);
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
    }

    @Override
    public void isCheckInSuccess(boolean isCheckedIn) {
        // The new instance is only added when no DailyLoginFragment is present. A repeated
        // callback therefore keeps the first fragment with the values it was built with.
        DailyLoginFragment instance = DailyLoginFragment.newInstance(mLevelPoints, isCheckedIn);
        DailyLoginFragment dailyLoginFragment = findFragment(DailyLoginFragment.class);
        if (dailyLoginFragment == null) {
            loadRootFragment(R.id.fl_content, instance);
        }
        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);

    }

    @Override
    public void onLevelPointSuccess(LevelPoints levelPoints) {
        mLevelPoints = levelPoints;
        // The points are cached under "cache_rewards_points" before the check-in request goes out.
        SPUtils.getInstance(CommUtils.getContext()).putInt("cache_rewards_points", this.mLevelPoints.points);
        //获取签到状态，传入昨天的日期
        String yesterday = "";
        Calendar calendar = Calendar.getInstance();
        // Goes back one calendar day from now, so a run at any hour of one day asks about the day
        // before.
        calendar.add(Calendar.DATE, -1);
        yesterday = DateAndTimeUtil.stampToDate2(String.valueOf(calendar.getTimeInMillis()));
        if (mPresenter == null) {
            mPresenter = createPresenters();
        }
        // The answer arrives in isCheckInSuccess or isCheckInFailed.
        mPresenter.isCheckIn(yesterday);
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {

    }

    @Override
    public RewardsMainPresenter createPresenters() {
        return new RewardsMainPresenter(this);
    }
}
