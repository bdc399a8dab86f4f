/*
 * Shows the job reward point total, passed in as a string extra, above a two-page ViewPager of
 * point history. Page 0 lists points obtained and page 1 lists points exchanged. startInstance
 * stores the total under "job_reward_point", and getDataFromIntent reads it back. initView builds
 * the fragments in a fixed order, and the two tab TextViews jump to pages 0 and 1. The page-change
 * listener restyles the tabs through setViewPagerTitle, so the tab indices, the fragment order and
 * the styling branches must all agree.
 */
package com.calderio.yywalletcomponent.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.basiclib.base.BasicActivity;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.calderio.componentservice.R;
import com.calderio.yywalletcomponent.adapter.JobRewardPointPagerAdapter;
import com.calderio.yywalletcomponent.ui.fragment.JobPointExchangeRecordFragment;
import com.calderio.yywalletcomponent.ui.fragment.JobPointObtainRecordFragment;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 岗位奖励积分
 *
 */
public class JobRewardPointActivity extends BasicActivity {

    private TextView mJobPointObtainRecordTv;
    private TextView mJobPointExchangeRecordTv;

    private ViewPager mViewPager;

    /**
     * Null when the activity is started without the extra; initView then leaves the layout's own
     * text in place.
     */
    private String mJobRewardPointStr;

    private List<Fragment> mFragments = new ArrayList<>();

    private JobRewardPointPagerAdapter mPointsHistoryPagerAdapter;

    public static void startInstance(Context context, String jobRewardPoint) {
        Intent intent = new Intent(context, JobRewardPointActivity.class);
        intent.putExtra("job_reward_point", jobRewardPoint);
        // FLAG_ACTIVITY_NEW_TASK lets callers start this activity from a non-activity context,
        // such as the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        super.getDataFromIntent(intent);
        // The key must match the one written in startInstance, or the total stays null.
        mJobRewardPointStr = intent.getStringExtra("job_reward_point");
    }

    @Override
    public int getLayoutResId() {
        return com.calderio.yywalletcomponent.R.layout.activity_job_reward_point;
    }

    @Override
    public void init() {
        // initView must come first, because initListener subscribes to the tab views and the pager
        // that initView assigns.
        initView();
        initListener();
    }

    public void initView() {
        TextView tvJobReWardPoint = (TextView)findViewById(com.calderio.yywalletcomponent.R.id.tv_job_reward_point);
        // An empty or null total keeps the default text from the layout instead of showing a
        // blank.
        if (!CheckUtil.isEmpty(mJobRewardPointStr)) {
            tvJobReWardPoint.setText(mJobRewardPointStr);
        }

        mJobPointObtainRecordTv = (TextView)findViewById(com.calderio.yywalletcomponent.R.id.tv_job_reward_point_obtain_record);
        mJobPointExchangeRecordTv = (TextView)findViewById(com.calderio.yywalletcomponent.R.id.tv_job_reward_point_exchange_record);
        mViewPager = (ViewPager)findViewById(com.calderio.yywalletcomponent.R.id.view_pager_points_history);

        // The order of adding defines the page indices: the obtain history is page 0 and the
        // exchange history is page 1.
        mFragments.add(new JobPointObtainRecordFragment());
        mFragments.add(new JobPointExchangeRecordFragment());
        // The adapter gets the activity's support FragmentManager and the shared fragment list.
        mPointsHistoryPagerAdapter = new JobRewardPointPagerAdapter(getSupportFragmentManager(), mFragments);
        mViewPager.setAdapter(mPointsHistoryPagerAdapter);
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        // 岗位积分获得历史
        RxView.clicks(mJobPointObtainRecordTv).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                mViewPager.setCurrentItem(0);
            }
        });

        // 岗位积分兑换历史
        RxView.clicks(mJobPointExchangeRecordTv).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                mViewPager.setCurrentItem(1);
            }
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
               // Swipes and tab taps both end here, so the highlighted tab always follows the
               // current page.
               updatePageTitle(JobRewardPointActivity.this, position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * A static entry point that forwards to the private styling method of the given activity.
     */
    public static void updatePageTitle(JobRewardPointActivity activity, int position) {
        activity.setViewPagerTitle(position);
    }

    /**
     * Colours and drawables come from the componentservice R class, not from this module's R. The
     * look of page 0 at launch comes from the layout, because nothing calls this method until a
     * page is selected. Any position other than 0 or 1 leaves both tabs as they are.
     */
    private void setViewPagerTitle(int position) {
        // The selected tab gets white text on the blue shape, and the other gets black text on the
        // white shape. For example, position 1 highlights the exchange tab.
        if (position == 0) {
            mJobPointObtainRecordTv.setTextColor(CommUtils.getColor(R.color.white));
            mJobPointObtainRecordTv.setBackgroundResource(R.drawable.shape_round_blue);

            mJobPointExchangeRecordTv.setTextColor(CommUtils.getColor(R.color.black));
            mJobPointExchangeRecordTv.setBackgroundResource(R.drawable.shape_round_white);

        } else if (position == 1) {
            mJobPointObtainRecordTv.setTextColor(CommUtils.getColor(R.color.black));
            mJobPointObtainRecordTv.setBackgroundResource(R.drawable.shape_round_white);

            mJobPointExchangeRecordTv.setTextColor(CommUtils.getColor(R.color.white));
            mJobPointExchangeRecordTv.setBackgroundResource(R.drawable.shape_round_blue);
        }
    }
}
