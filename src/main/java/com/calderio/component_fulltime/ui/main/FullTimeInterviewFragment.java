/*
 * Shows three interview list pages (pending, schedule, complete) in a ViewPager, with three text
 * tabs above them and a date-range filter. init builds the pager from the view model's fragment
 * list and then attaches listeners, so initViews must already have bound every view. Tab taps and
 * page swipes both go through setIndicator, which keeps mCurPage and the tab colours in step with
 * the visible page. A picked or reset date range is sent to every child page, and each must
 * implement InterviewListRefresh; only the visible page gets true as the last argument.
 */
package com.calderio.component_fulltime.ui.main;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.android.basiclib.base.BasicFragment;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.DateAndTimeUtil;
import com.calderio.component_fulltime.mvvm.view.InterviewListRefresh;
import com.calderio.component_fulltime.mvvm.vm.FullTimeInterviewViewModel;
import com.calderio.component_fulltime.ui.interview.InterviewCompleteFragment;
import com.calderio.component_fulltime.ui.interview.InterviewPendingFragment;
import com.calderio.component_fulltime.ui.interview.InterviewScheduleFragment;
import com.calderio.componentservice.R;
import com.calderio.componentservice.adapter.ViewPagerFragmentAdapter;
import com.calderio.componentservice.font_text_view.TextViewLight;
import com.calderio.componentservice.widget.popup.StartEndDateTimePopup;
import com.jakewharton.rxbinding2.view.RxView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupAnimation;

import java.util.concurrent.TimeUnit;

public class FullTimeInterviewFragment extends BasicFragment<FullTimeInterviewViewModel>
        implements View.OnClickListener {
    /**
     * viewPager 的view
     */
    private ViewPager mViewPagerInterView;
    /**
     * 面试tab
     */
    private TextViewLight mTvInterviewPending;
    /**
     * 日程 tab
     */
    private TextViewLight mTvInterviewSchedule;
    /**
     * 完成 tab
     */
    private TextViewLight mTvInterviewComplete;
    /**
     * 日期选择标志
     */
    private View mViewIsDatePick;
    /**
     * 工具栏返回
     */
    private ImageView mIvInterviewBack;
    /**
     * 日期选择
     */
    private ImageView mIvInterviewDate;

    /**
     * Index of the visible page, 0 to 2. Both setIndicator and onPageSelected set it, and the date
     * callbacks use it to decide which child gets true.
     */
    private int mCurPage = 0;

    /**
     * Currently chosen range in milliseconds. Both values start at 0 and go back to 0 on reset.
     * They are passed back into the popup so it reopens with the last choice.
     */
    private long mStartTimeMilles;
    private long mEndTimeMilles;

    @Override
    public void init() {
        // The pages are added and the adapter is set before initListener runs, so the page
        // listener and offscreen limit apply to a pager that already has its three pages.
        initPager();
        initListener();
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        // throttleFirst drops any further taps within one second of the first, so a quick double
        // tap triggers only one back press.
        RxView.clicks(mIvInterviewBack)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe((o) -> {
                    mActivity.onBackPressed();
                });

        mIvInterviewDate.setOnClickListener((view) -> {
            showDatePicker();
        });

        mTvInterviewPending.setOnClickListener(this);
        mTvInterviewSchedule.setOnClickListener(this);
        mTvInterviewComplete.setOnClickListener(this);

        // With three pages, a limit of 2 keeps the other two pages alive whichever page is shown,
        // so switching tabs does not rebuild their views.
        mViewPagerInterView.setOffscreenPageLimit(2);
        mViewPagerInterView.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A swipe updates the tab highlight the same way a tab tap does.
                mCurPage = position;
                setIndicator(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 添加子fragment
     */
    private void initPager() {
        // The order of these adds fixes the page indices: 0 pending, 1 schedule, 2 complete.
        // onClick and setIndicator rely on that mapping. The adapter uses the child fragment
        // manager, so the pages belong to this fragment.
        mPresenter.mFragments.add(InterviewPendingFragment.newInstance());
        mPresenter.mFragments.add(InterviewScheduleFragment.newInstance());
        mPresenter.mFragments.add(InterviewCompleteFragment.newInstance());
        ViewPagerFragmentAdapter pagerFragmentAdapter = new ViewPagerFragmentAdapter(getChildFragmentManager(), mPresenter.mFragments);
        mViewPagerInterView.setAdapter(pagerFragmentAdapter);
    }


    public static FullTimeInterviewFragment newInstance() {
        FullTimeInterviewFragment fragment = new FullTimeInterviewFragment();
        // Gives the fragment an empty arguments Bundle, since this page takes no parameters.
        fragment.setArguments(new Bundle());
        return fragment;
    }


    @Override
    public int getLayoutResId() {
        return com.calderio.component_fulltime.R.layout.fragment_fulltime_interview;
    }

    @Override
    public void initViews(View view) {
        mIvInterviewBack = view.findViewById(com.calderio.component_fulltime.R.id.iv_interview_back);
        mIvInterviewDate = view.findViewById(com.calderio.component_fulltime.R.id.iv_interview_date);
        mViewIsDatePick = view.findViewById(com.calderio.component_fulltime.R.id.view_is_date_pick);
        mTvInterviewPending = view.findViewById(com.calderio.component_fulltime.R.id.tv_interview_pending);
        mTvInterviewSchedule = view.findViewById(com.calderio.component_fulltime.R.id.tv_interview_schedule);
        mTvInterviewComplete = view.findViewById(com.calderio.component_fulltime.R.id.tv_interview_complete);
        mViewPagerInterView = view.findViewById(com.calderio.component_fulltime.R.id.view_pager_interView);
    }

    /**
     * 设置当前页面
     */
    private void setCurrentPage(int page) {
        // setIndicator is called directly, so the tabs are updated without depending on the page
        // listener firing.
        mViewPagerInterView.setCurrentItem(page);
        setIndicator(page);
    }

    /**
     * 设置页面指示器
     */
    private void setIndicator(int curPage) {
        mCurPage = curPage;
        // The selected tab gets white text on the blue shape and the other two get black on white.
        // Any value other than 0 or 1, such as 2, highlights the complete tab.
        if (curPage == 0) {
            mTvInterviewPending.setTextColor(CommUtils.getColor(R.color.white));
            mTvInterviewPending.setBackgroundResource(R.drawable.shape_round_blue);
            mTvInterviewSchedule.setTextColor(CommUtils.getColor(R.color.black));
            mTvInterviewSchedule.setBackgroundResource(R.drawable.shape_round_white);
            mTvInterviewComplete.setTextColor(CommUtils.getColor(R.color.black));
            mTvInterviewComplete.setBackgroundResource(R.drawable.shape_round_white);
        } else if (curPage == 1) {
            mTvInterviewPending.setTextColor(CommUtils.getColor(R.color.black));
            mTvInterviewPending.setBackgroundResource(R.drawable.shape_round_white);
            mTvInterviewSchedule.setTextColor(CommUtils.getColor(R.color.white));
            mTvInterviewSchedule.setBackgroundResource(R.drawable.shape_round_blue);
            mTvInterviewComplete.setTextColor(CommUtils.getColor(R.color.black));
            mTvInterviewComplete.setBackgroundResource(R.drawable.shape_round_white);

        } else {
            mTvInterviewPending.setTextColor(CommUtils.getColor(R.color.black));
            mTvInterviewPending.setBackgroundResource(R.drawable.shape_round_white);
            mTvInterviewSchedule.setTextColor(CommUtils.getColor(R.color.black));
            mTvInterviewSchedule.setBackgroundResource(R.drawable.shape_round_white);
            mTvInterviewComplete.setTextColor(CommUtils.getColor(R.color.white));
            mTvInterviewComplete.setBackgroundResource(R.drawable.shape_round_blue);

        }
    }

    @Override
    public void onClick(View view) {
        // Maps a tab's view id to its page index. Clicks from any other id are ignored.
        if (view.getId() == com.calderio.component_fulltime.R.id.tv_interview_pending) {
            setCurrentPage(0);
        } else if (view.getId() == com.calderio.component_fulltime.R.id.tv_interview_schedule) {
            setCurrentPage(1);
        } else if (view.getId() == com.calderio.component_fulltime.R.id.tv_interview_complete) {
            setCurrentPage(2);
        }
    }

    private void showDatePicker() {
        // The popup opens with the last stored range and closes when touched outside.
        new XPopup.Builder(mActivity)
                .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
                .hasShadowBg(true)
                .dismissOnTouchOutside(true)
                .asCustom(new StartEndDateTimePopup(mActivity, mStartTimeMilles, mEndTimeMilles, 0, new StartEndDateTimePopup.OnDateTimeCallback() {
                    @Override
                    public void onDateTimePicked(long startMilles, long endMilles) {
                        // The marker view shows while a range is active. Both times are turned
                        // into strings with stampToDate2 before they go to the children. For
                        // example, with mCurPage 1 the schedule page gets true and the pending and
                        // complete pages get false.
                        mViewIsDatePick.setVisibility(View.VISIBLE);
                        mStartTimeMilles = startMilles;
                        mEndTimeMilles = endMilles;
                        String startDate = DateAndTimeUtil.stampToDate2(startMilles + "");
                        String endDate = DateAndTimeUtil.stampToDate2(endMilles + "");
                        for (int i = 0; i < mPresenter.mFragments.size(); i++) {
                            if (i == mCurPage) {
                                InterviewListRefresh interviewListRefresh = (InterviewListRefresh) mPresenter.mFragments.get(mCurPage);
                                interviewListRefresh.onDatePickerSelected(startDate, endDate, true);
                            } else {
                                InterviewListRefresh interviewListRefresh = (InterviewListRefresh) mPresenter.mFragments.get(i);
                                interviewListRefresh.onDatePickerSelected(startDate, endDate, false);
                            }
                        }
                    }

                    @Override
                    public void onResetClick() {
                        // Reset hides the marker, clears the stored range to 0 and sends empty
                        // strings to every page, with the same true/false split by mCurPage.
                        mViewIsDatePick.setVisibility(View.GONE);
                        mStartTimeMilles = 0;
                        mEndTimeMilles = 0;
                        for (int i = 0; i < (mPresenter.mFragments.size()); i++) {
                            if (i == mCurPage) {
                                InterviewListRefresh interviewListRefresh = (InterviewListRefresh) mPresenter.mFragments.get(mCurPage);
                                interviewListRefresh.onDatePickerSelected("", "", true);
                            } else {
                                InterviewListRefresh interviewListRefresh = (InterviewListRefresh) mPresenter.mFragments.get(i);
                                interviewListRefresh.onDatePickerSelected("", "", false);
                            }
                        }

                    }
                }))
                .show();
    }
}
