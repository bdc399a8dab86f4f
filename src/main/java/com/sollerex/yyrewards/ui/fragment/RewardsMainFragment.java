/*
 * Shows the rewards hub: a two-page pager for browsing rewards and for the user's own rewards,
 * above a footer that shows the member tier and available points. On setup the presenter is asked
 * for level-and-points and for whether the user checked in yesterday. Its callbacks fill the
 * footer and set the flags that gate opening the daily-login screen from that footer. Bus events
 * on keys "2020" and "2026" reload both queries or jump to the second page. The fragment posts the
 * login streak on "2027" after each load and the available points on "2025" when destroyed.
 */
package com.sollerex.yyrewards.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.DateAndTimeUtil;
import com.android.basiclib.uitls.SPUtils;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.commBean.LevelPoints;
import com.calderio.componentservice.ui.GlobalWebActivity;
import com.calderio.componentservice.utils.YYCallPhoneManager;
import com.sollerex.yyrewards.R;
import com.sollerex.yyrewards.adapter.RewardsPagerAdapter;
import com.sollerex.yyrewards.mvp.presenter.RewardsMainPresenter;
import com.sollerex.yyrewards.mvp.view.IRewardsMainView;
import com.sollerex.yyrewards.utils.PointFormatUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import me.yokeyword.fragmentation.ISupportFragment;

@Deprecated
public class RewardsMainFragment extends BasicSupportFragment<RewardsMainPresenter> implements View.OnClickListener, IRewardsMainView {

    private EasyTitleBar mEasyTitle;
    private TextView mTvBrowse;
    private TextView mTvMyRewards;
    private ViewPager mViewPagerRewards;
    private LinearLayout mLlBottomPoints;
    private TextView mTvPointsLever;
    private ImageView mIvPointsLever;
    private TextView mTvPointsAvailable;

    /**
     * Index 0 is the browse page and index 1 is the my-rewards page; setCurrentPage, setIndicator
     * and the bus handler all rely on this order.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    /**
     * Stays null until a level-and-points load succeeds, and the footer click does nothing while
     * it is null.
     */
    private LevelPoints mLevelPoints;
    /**
     * Starts true and is only overwritten by a successful check-in query, so after a failed query
     * the daily-login screen gets true, or the last successful answer after a reload.
     */
    private boolean isCheckInYesterday = true;
    /**
     * Set by both the success and the failure callback, so it only means the query has answered,
     * not that it succeeded.
     */
    private boolean isGetCheckInFinish = false;

    /**
     * Holds 0 until a load succeeds; onDestroy posts whatever value it has then.
     */
    private int mCurAvailablePoints;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_rewards_main;
    }

    /**
     * initData runs first so both network requests start before the pager and listeners are built.
     */
    @Override
    public void init() {
        initData();
        initAdapter();
        initListener();
    }

    @Override
    public void initObserver() {
        super.initObserver();
        // Only a non-null true reloads; null or false payloads are ignored.
        LiveEventBus.get("2020", Boolean.class).observe(this, isNotify -> {
            if(isNotify != null && isNotify){
                initData();
            }
        });

        // Moves to the my-rewards page through setCurrentPage, so the tab styling follows even if
        // no page-change callback fires.
        LiveEventBus.get("2026", Boolean.class).observe(this, isNotify -> {
            if(isNotify != null && isNotify){
                setCurrentPage(1);
            }
        });
    }

    @Override
    public void initViews(View view) {
        mEasyTitle = view.findViewById(R.id.easy_title);
        mTvBrowse = view.findViewById(R.id.tv_browse);
        mTvMyRewards = view.findViewById(R.id.tv_my_rewards);
        mViewPagerRewards = view.findViewById(R.id.view_pager_rewards);
        mLlBottomPoints = view.findViewById(R.id.ll_bottom_points);
        mTvPointsLever = view.findViewById(R.id.tv_points_lever);
        mIvPointsLever = view.findViewById(R.id.iv_points_lever);
        mTvPointsAvailable = view.findViewById(R.id.tv_points_available);

        // The footer shows the points text with "0" filled in until onLevelPointSuccess replaces
        // it.
        String text = String.format(getResources().getString(com.calderio.componentservice.R.string.rewards_available_points),"0");

        mTvPointsAvailable.setText(text);
    }

    public static ISupportFragment newInstance() {
        return new RewardsMainFragment();
    }

    private void initListener() {
        mTvBrowse.setOnClickListener(this);
        mTvMyRewards.setOnClickListener(this);
        mLlBottomPoints.setOnClickListener(this);
        mViewPagerRewards.setOffscreenPageLimit(0);

        // Keeps the tab styling in step when the user swipes instead of tapping a tab.
        mViewPagerRewards.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setIndicator(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The help icon on the right of the title bar opens the points-rules web page.
        mEasyTitle.addRightImg(R.drawable.rewards_helpicon, () ->{startPointsWeb();});
    }

    /**
     * The order of the adds fixes the page indices used throughout the fragment.
     */
    private void initAdapter() {
        mFragments.add(new RewardsBrowseFragment());
        mFragments.add(new MyRewardsFragment());

        RewardsPagerAdapter pagerAdapter = new RewardsPagerAdapter(getChildFragmentManager(), mFragments);
        mViewPagerRewards.setAdapter(pagerAdapter);
    }

    /**
     * Called on setup and again on each true "2020" event, so both flags and the footer are
     * refreshed by the callbacks that follow.
     */
    private void initData() {
        if (mPresenter == null) {
            mPresenter = createPresenters();
        }

        mPresenter.getLevelAndPoint();

        // Yesterday is the current moment moved back one calendar day, turned into epoch
        // milliseconds, then into the date string that isCheckIn expects.
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.add(Calendar.DATE, -1);
        String mYesterday  = DateAndTimeUtil.stampToDate2(String.valueOf(mCalendar.getTimeInMillis()));

        if (mPresenter == null) {
            mPresenter = createPresenters();
        }
        mPresenter.isCheckIn(mYesterday);
    }

    @Override
    public RewardsMainPresenter createPresenters() {
        return new RewardsMainPresenter(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_browse) {
            setCurrentPage(0);
        } else if (id == R.id.tv_my_rewards) {
            setCurrentPage(1);
        } else if (id == R.id.ll_bottom_points) {
            // The daily-login screen needs the level data and an answer to the check-in query, so
            // taps made before both callbacks have arrived are ignored.
            if (mLevelPoints == null || !isGetCheckInFinish) return;
            start(DailyLoginFragment.newInstance(mLevelPoints, isCheckInYesterday));
        }
    }

    /**
     * setIndicator is called directly because selecting the page that is already shown fires no
     * page-change callback.
     */
    public void setCurrentPage(int index) {
        mViewPagerRewards.setCurrentItem(index);
        setIndicator(index);
    }

    /**
     * Index 0 highlights the browse tab; any other index highlights the my-rewards tab.
     */
    private void setIndicator(int index) {
        if (index == 0) {
            mTvBrowse.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.white));
            mTvBrowse.setBackgroundResource(com.calderio.componentservice.R.drawable.shape_round_blue);
            mTvMyRewards.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.black));
            mTvMyRewards.setBackgroundResource(com.calderio.componentservice.R.drawable.shape_round_white);
        } else {
            mTvBrowse.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.black));
            mTvBrowse.setBackgroundResource(com.calderio.componentservice.R.drawable.shape_round_white);
            mTvMyRewards.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.white));
            mTvMyRewards.setBackgroundResource(com.calderio.componentservice.R.drawable.shape_round_blue);
        }

    }

    @Override
    public void onLevelPointSuccess(LevelPoints levelPoints) {
        // A null result leaves the footer and the cached values unchanged.
        if (levelPoints == null) return;
        mCurAvailablePoints = levelPoints.points;
        // The integer points are turned into a string, formatted by PointFormatUtils, and placed
        // into the localized available-points template.
        String text = String.format(getResources().getString(com.calderio.componentservice.R.string.rewards_available_points), PointFormatUtils.formatPoints(levelPoints.points+""));
        mTvPointsAvailable.setText(text);
        // Level codes "1", "2" and "3" map to bronze, silver and gold; any other string falls
        // through to diamond.
        if (levelPoints.level.equals("1")){
            mIvPointsLever.setImageResource(R.drawable.rewards_bronze);
            mTvPointsLever.setText(com.calderio.componentservice.R.string.bronze);
        }else if (levelPoints.level.equals("2")){
            mIvPointsLever.setImageResource(R.drawable.rewards_silver);
            mTvPointsLever.setText(com.calderio.componentservice.R.string.sliver);
        }else if (levelPoints.level.equals("3")){
            mIvPointsLever.setImageResource(R.drawable.rewards_gold);
            mTvPointsLever.setText(com.calderio.componentservice.R.string.gold);
        }else {
            mIvPointsLever.setImageResource(R.drawable.rewards_diamond);
            mTvPointsLever.setText(com.calderio.componentservice.R.string.diamond);
        }
        // Stored after the footer is updated; once the check-in flag is also set, footer taps open
        // the daily-login screen with this object.
        mLevelPoints = levelPoints;

        // The points are cached in shared preferences under "cache_rewards_points", and the streak
        // count from the same result is posted on bus key "2027".
        SPUtils.getInstance(CommUtils.getContext()).putInt("cache_rewards_points",levelPoints.points);
        LiveEventBus.get("2027").post(levelPoints.continuous_days);
    }

    @Override
    public void isCheckInSuccess(boolean isCheckIn) {
        // A successful answer both unlocks the footer and records the real check-in state.
        isGetCheckInFinish = true;
        isCheckInYesterday = isCheckIn;
    }

    @Override
    public void isCheckInFailed(String msg) {
        // On failure the footer is still unlocked, but the check-in state keeps its earlier value.
        isGetCheckInFinish = true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @SuppressLint("HandlerLeak")
    private void startPointsWeb() {
        String locale;
        // The help page address is chosen by BaseApplication.APP_COUNTRY; codes 5 and 7 share one
        // page, and any code not listed falls to the last branch.
        if (BaseApplication.APP_COUNTRY == 1) {
            locale = "https://malaysia.points-rules.example/terms/PointsRules.html";
        }else if (BaseApplication.APP_COUNTRY == 2) {
            locale = "https://hongkong.points-rules.example/terms/PointsRules.html";
        }else if (BaseApplication.APP_COUNTRY == 3) {
            locale = "https://thailand.points-rules.example/terms/PointsRules.html";
        }else if (BaseApplication.APP_COUNTRY == 4) {
            locale = "https://indonesia.admin.points-rules.example/terms/PointsRules.html";
        }else if (BaseApplication.APP_COUNTRY == 5 || BaseApplication.APP_COUNTRY == 7) {
            locale = "https://uae.admin.points-rules.example/terms/PointsRules.html";
        }else if (BaseApplication.APP_COUNTRY == 6) {
            locale = "https://australia.admin.points-rules.example/terms/PointsRules.html";
        }else if (BaseApplication.APP_COUNTRY == 8) {
            locale = "https://vietnam.admin.points-rules.example/terms/PointsRules.html";
        }else if (BaseApplication.APP_COUNTRY == 9){
            locale = "https://cambodia.admin.points-rules.example/terms/PointsRules.html";
        }else if (BaseApplication.APP_COUNTRY == 10){
            locale = "https://korea.admin.points-rules.example/terms/PointsRules.html";
        }else if (BaseApplication.APP_COUNTRY == 11){
            locale = "https://japan.admin.points-rules.example/terms/PointsRules.html";
        }else if (BaseApplication.APP_COUNTRY == 12){
            locale = "https://us.admin.points-rules.example/terms/PointsRules.html";
        }else if (BaseApplication.APP_COUNTRY == 13) {
            locale = "https://italy.admin.points-rules.example/terms/PointsRules.html";
        }else if (BaseApplication.APP_COUNTRY == 14) {
            locale = "https://spain.admin.points-rules.example/terms/PointsRules.html";
        }else if (BaseApplication.APP_COUNTRY == 15) {
            locale = "https://france.admin.points-rules.example/terms/PointsRules.html";
        }else if (BaseApplication.APP_COUNTRY == 16) {
            locale = "https://germany.admin.points-rules.example/terms/PointsRules.html";
        }else if (BaseApplication.APP_COUNTRY == 17) {
            locale = "https://uk.admin.points-rules.example/terms/PointsRules.html";
        }else if (BaseApplication.APP_COUNTRY == 18) {
            locale = "https://canada.admin.points-rules.example/terms/PointsRules.html";
        }else if (BaseApplication.APP_COUNTRY == 19) {
            locale = "https://netherlands.admin.points-rules.example/terms/PointsRules.html";
        }else if (BaseApplication.APP_COUNTRY == 20) {
            locale = "https://australia-perth.admin.points-rules.example/terms/PointsRules.html";
        }else {
            locale = "https://points-rules.example/terms/PointsRules.html";
        }
        Intent intent = new Intent(mActivity, GlobalWebActivity.class);
        Message message = new Message();
        // The web screen can send a message back through this Messenger; only what == 2 is
        // handled, reading "phone_num" from its data bundle and placing a phone call with it.
        Messenger messenger = new Messenger(new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 2){
                    String number = msg.getData().getString("phone_num");
                    YYCallPhoneManager.getInstance().callPhoneSystemIntent(mActivity,number);
                }
            }
        });
        message.replyTo = messenger;
        intent.putExtra("webtitle", getString(com.calderio.componentservice.R.string.how_do_i_earn_points));
        intent.putExtra("weburl", locale);
        // The Message is passed as an extra so the web activity can reach the Handler above
        // through its replyTo field.
        intent.putExtra("message", message);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        // Posts the last loaded points, or 0 if no load ever succeeded.
        super.onDestroy();
        //页面退出时通知当前可用积点
        LiveEventBus.get("2025",Integer.class).post(mCurAvailablePoints);
    }
}
