/*
 * Hosts a two-page news feed screen: a ViewPager holding a following page at index 0 and a for-you
 * page at index 1, under a title bar whose tab colours, underline views and mCurPage follow the
 * selected page. A post entry and an avatar are wired from a user profile read from a local cache.
 * Each time the fragment becomes visible, it checks a browse-task flag shared through
 * BaseApplication; while the task is unfinished, it shows a 60-second countdown overlay, reports
 * the stay to the presenter, and on success flies the overlay toward the screen centre before a
 * gold animation hides it. Becoming invisible cancels the countdown, so an interrupted countdown
 * restarts from 60 next time.
 */
package com.calderio.newsfeedcomponent.ui.fragment.main;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.android.basiclib.cache.ACache;
import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.ScreenUtils;
import com.android.basiclib.view.CircleImageView;
import com.android.basiclib.view.titlebar.EasyUtil;
import com.google.android.material.appbar.AppBarLayout;
import com.calderio.componentservice.R;
import com.calderio.componentservice.adapter.ViewPagerFragmentAdapter;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.newsfeedcomponent.mvp.presenter.NewsFeedParentViewModel;
import com.calderio.router.YYRouterService;
import com.calderio.router.app.ITrackerService;
import com.calderio.router.bean.UserProfile;
import com.calderio.router.newsfeedComponent.INewsFeedComponentService;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class NewsFeedHomeFragment extends BasicSupportFragment<NewsFeedParentViewModel> implements View.OnClickListener {
    /**
     * Kept so that onSupportVisible can pass the inflated root to requestBrowseData, which needs
     * it to find the ViewStub for the countdown overlay.
     */
    private View mRootView;
    private ImageView mIvTitleBack;
    private TextView mTvTitleFollow;
    private View mViewFollowLine;
    private TextView mTvTitleForYou;
    private ImageView mIvTitleSearch;
    private ViewPager mViewPager;
    private View mViewForYouLine;
    private AppBarLayout mAppBarLayout;
    private ConstraintLayout mClPostView;
    private CircleImageView mIvFeedAvatar;
    /**
     * List order sets the page indices used everywhere else: index 0 is the following fragment and
     * index 1 is the for-you fragment.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    private NewsFeedFollowingFragment mNewsFeedFollowingFragment;
    private NewsFeedForYouFragment mNewsFeedForYouFragment;
    private UserProfile mUserProfile;

    /**
     * Subscription of the running countdown, set in onSubscribe; disposing it stops the ticks
     * before onComplete can report the stay.
     */
    private Disposable mDisposable;
    /**
     * 60秒倒计时动画
     */
    private FrameLayout mFlAlarmBox;
    /**
     * These views exist only after the countdown ViewStub is inflated, so they stay null until the
     * first countdown starts.
     */
    private LottieAnimationView mLotteAlarmView;
    private LottieAnimationView mLottieGoldView;
    private TextView mTvAlarmText;

    //用来记录当前是哪个界面
    public int mCurPage = 1;

    /**
     * Stops the countdown and both Lottie animations, checking each one for null first, because
     * the fragment can become invisible before the overlay was ever inflated. The browse flag is
     * left unchanged, so a cancelled countdown (still state 2) starts again from 60 on the next
     * visible call.
     */
    private void cancelAnimAlarm() {
        YYLogUtils.w("cancelAnimAlarm - mRootView:" + mRootView);
        if (null != mDisposable && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        if (mLotteAlarmView != null && mLotteAlarmView.isAnimating()) {
            mLotteAlarmView.cancelAnimation();
        }
        if (mLottieGoldView != null && mLottieGoldView.isAnimating()) {
            mLottieGoldView.cancelAnimation();
        }
    }

    @Override
    public int getLayoutResId() {
        return com.calderio.newsfeedcomponent.R.layout.fragment_news_feed_main;
    }

    @Override
    public void init() {
        initHeader();
        initAdapter();
        initListener();
    }

    @Override
    public void initViews(View rootView) {
        mRootView = rootView;
        View statusView = rootView.findViewById(com.calderio.newsfeedcomponent.R.id.status_view);
        LinearLayout.LayoutParams statusLayoutParams = (LinearLayout.LayoutParams) statusView.getLayoutParams();
        // Sizes the placeholder view to the status bar height, so the title bar starts below the
        // status bar.
        statusLayoutParams.height = EasyUtil.getStateBarHeight(mActivity);
        statusView.setLayoutParams(statusLayoutParams);
        mIvTitleBack = (ImageView) rootView.findViewById(com.calderio.newsfeedcomponent.R.id.iv_title_back);
        mTvTitleFollow = (TextView) rootView.findViewById(com.calderio.newsfeedcomponent.R.id.tv_title_follow);
        mViewFollowLine = rootView.findViewById(com.calderio.newsfeedcomponent.R.id.view_follow_line);
        mTvTitleForYou = (TextView) rootView.findViewById(com.calderio.newsfeedcomponent.R.id.tv_title_for_you);
        mIvTitleSearch = (ImageView) rootView.findViewById(com.calderio.newsfeedcomponent.R.id.iv_title_search);
        mViewPager = (ViewPager) rootView.findViewById(com.calderio.newsfeedcomponent.R.id.view_pager);
        // The for-you underline has the layout id v.
        mViewForYouLine = rootView.findViewById(com.calderio.newsfeedcomponent.R.id.v);
        mAppBarLayout = (AppBarLayout) rootView.findViewById(com.calderio.newsfeedcomponent.R.id.app_bar_layout);
        mClPostView = (ConstraintLayout) rootView.findViewById(com.calderio.newsfeedcomponent.R.id.cl_post_view);
        mIvFeedAvatar = (CircleImageView) rootView.findViewById(com.calderio.newsfeedcomponent.R.id.iv_feed_avatar);
    }

    private void initAdapter() {
        // New child fragments are created here; the adapter uses the child fragment manager, so
        // the pages live and die with this fragment.
        mNewsFeedFollowingFragment = NewsFeedFollowingFragment.newInstance();
        mNewsFeedForYouFragment = NewsFeedForYouFragment.newInstance();
        mFragments.add(mNewsFeedFollowingFragment);
        mFragments.add(mNewsFeedForYouFragment);
        ViewPagerFragmentAdapter adapter = new ViewPagerFragmentAdapter(getChildFragmentManager(), mFragments);
        mViewPager.setAdapter(adapter);
    }

    private void initListener() {
        mTvTitleFollow.setOnClickListener(this);
        mTvTitleForYou.setOnClickListener(this);
        mIvTitleBack.setOnClickListener(this);
        mIvTitleSearch.setOnClickListener(this);
        // The listener is registered before the jump to page 1 below, so selection changes made by
        // that jump and by swipes both update mCurPage and the title indicator.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                mCurPage = i;
                setIndicator(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        // Opens on the for-you page, matching the initial mCurPage of 1.
        mViewPager.setCurrentItem(1);
    }

    @SuppressLint("CheckResult")
    private void initHeader() {
        // The profile comes from the local cache under a fixed key; it may be null or lack data,
        // and then the avatar is neither loaded nor made clickable.
        mUserProfile = (UserProfile) ACache.get(CommUtils.getContext()).getAsObject("cache_user_profile_v7");
        if (null != mUserProfile && mUserProfile.getData() != null) {
            String newsFeedAvatar = mUserProfile.getData().news_feed_avatar;
            GlideImageEngine.get().imageLoad(mIvFeedAvatar, newsFeedAvatar);
        }
        RxView.clicks(mClPostView)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    YYRouterService.newsFeedComponentService.startPostNewsFeedActivity(mActivity, "");
                    ITrackerService trackerService = YYRouterService.trackerService;
                    if (null != trackerService) {
                        trackerService.initSelf(CommUtils.getContext()).sendActionTracker("NewsFeed_Home_What's_on_your _mind_Btn");
                    }
                });
        if (null != mUserProfile && mUserProfile.getData() != null) {
            // Reads the member id when the tap happens, not when the listener is set, and passes
            // it to the profile page as a decimal string.
            mIvFeedAvatar.setOnClickListener(view -> {
                int memberId = mUserProfile.getData().getMember_id();
                INewsFeedComponentService newsFeedComponentService = YYRouterService.newsFeedComponentService;
                if (null != newsFeedComponentService) {
                    newsFeedComponentService.startNewsFeedPorfilePageActivity(mActivity, memberId + "");
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == com.calderio.newsfeedcomponent.R.id.tv_title_follow) {
            if (mCurPage == 0) {
                if (mNewsFeedFollowingFragment != null) {
                    mNewsFeedFollowingFragment.scrollTopRefresh();
                }
            } else {
                setCurrentPage(0);
            }
        } else if (view.getId() == com.calderio.newsfeedcomponent.R.id.tv_title_for_you) {
            if (mCurPage == 1) {
                if (mNewsFeedForYouFragment != null) {
                    mNewsFeedForYouFragment.scrollTopRefresh();
                }
            } else {
                setCurrentPage(1);
            }
        } else if (view.getId() == com.calderio.newsfeedcomponent.R.id.iv_title_back) {
            mActivity.finish();
        } else if (view.getId() == com.calderio.newsfeedcomponent.R.id.iv_title_search) {
            YYRouterService.newsFeedComponentService.startSearchNewsFeedActivity(mActivity, true);
        }
    }

    private void setCurrentPage(int pos) {
        // Both the pager switch and the direct indicator call set the indicator, so the title
        // updates at once without waiting for the page-change callback.
        mViewPager.setCurrentItem(pos);
        setIndicator(pos);
    }

    /**
     * pos = 0 关注
     * = 1 推荐
     *
     * @param pos
     */
    private void setIndicator(int pos) {
        // Any position other than 0 is drawn as the for-you tab. Only switching to the following
        // page triggers handleRefreshStatus on that page.
        mCurPage = pos;
        if (pos == 0) {
            mTvTitleFollow.setTextColor(CommUtils.getColor(R.color.app_blue));
            mViewFollowLine.setVisibility(View.VISIBLE);
            mTvTitleForYou.setTextColor(CommUtils.getColor(R.color.light_gray));
            mViewForYouLine.setVisibility(View.GONE);
            if (null != mNewsFeedFollowingFragment) {
                mNewsFeedFollowingFragment.handleRefreshStatus();
            }
        } else {
            mTvTitleFollow.setTextColor(CommUtils.getColor(R.color.light_gray));
            mViewFollowLine.setVisibility(View.GONE);
            mTvTitleForYou.setTextColor(CommUtils.getColor(R.color.app_blue));
            mViewForYouLine.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        YYLogUtils.w("onSupportVisible - mRootView:" + mRootView);
        // Runs on every visibility change, so the countdown resumes each time the user comes back
        // while the task is unfinished.
        requestBrowseData(mRootView);
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        cancelAnimAlarm();
    }

    public void requestBrowseData(View rootView) {
        //0:未查询 1:已完成浏览任务 2:未完成倒计时任务
        if (BaseApplication.isNewsFeedBrowse == 0) {
            YYLogUtils.w("请求网络查询任务状态");
            YYLogUtils.w("presenter - mPresenter: " + mPresenter + " this:" + mPresenter);
            mPresenter.getLevelAndPoint().observe(this, levelPoints -> {
                //判断是否完成了倒计时的任务
                if (levelPoints.browse_news_feed) {
                    BaseApplication.isNewsFeedBrowse = 1;
                } else {
                    BaseApplication.isNewsFeedBrowse = 2;
                    // The countdown is started from the query callback, which observe ties to this
                    // fragment's lifecycle.
                    startConDownAnim(rootView);
                }
            });
        } else if (BaseApplication.isNewsFeedBrowse == 2) {
            YYLogUtils.w("没有完成倒计时任务");
            startConDownAnim(rootView);
        } else {
            YYLogUtils.w("已经浏览了-无需再操作");
        }
    }

    /**
     * 开启倒计时60秒
     */
    @SuppressLint("SetTextI18n")
    private void startConDownAnim(View rootView) {
        // A ViewStub can be inflated only once and leaves the layout after inflating, so the views
        // are looked up only the first time, and later calls reuse the cached fields.
        if (mFlAlarmBox == null) {
            ViewStub viewStub = rootView.findViewById(com.calderio.newsfeedcomponent.R.id.viewstub_news_browse);
            View inflate = viewStub.inflate();
            mFlAlarmBox = inflate.findViewById(com.calderio.newsfeedcomponent.R.id.fl_alarm_box);
            mLotteAlarmView = inflate.findViewById(com.calderio.newsfeedcomponent.R.id.lotte_alarm_view);
            mLottieGoldView = inflate.findViewById(com.calderio.newsfeedcomponent.R.id.lotte_gold_view);
            mTvAlarmText = inflate.findViewById(com.calderio.newsfeedcomponent.R.id.tv_alarm_text);
        }
        // Visibility is reset on every start because an earlier run may have hidden the text and
        // alarm view or shown the gold view.
        mFlAlarmBox.setVisibility(View.VISIBLE);
        mLotteAlarmView.setVisibility(View.VISIBLE);
        mTvAlarmText.setVisibility(View.VISIBLE);
        mLottieGoldView.setVisibility(View.GONE);
        mLotteAlarmView.playAnimation();
        long times = 60;
        Observable
                .interval(0, 1, TimeUnit.SECONDS)
                .take(times + 1)
                .map(aLong -> times - aLong)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> mTvAlarmText.setText(times + ""))
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable e) {
                        mDisposable = e;
                    }

                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onNext(Long aLong) {
                        mTvAlarmText.setText(aLong + "");
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                        // The stay is reported only after the full countdown. If the presenter's
                        // result is false, the flag stays at 2 and the overlay stays on screen
                        // with the alarm animation stopped.
                        mLotteAlarmView.cancelAnimation();
                        mPresenter.setNewsFeedStay().observe(NewsFeedHomeFragment.this, result -> {
                            if (result) {
                                BaseApplication.isNewsFeedBrowse = 1;
                                float screenH = ScreenUtils.getScreenH(mActivity);
                                float screenW = ScreenUtils.getScreenW(mActivity);
                                float alarmBoxX = mFlAlarmBox.getX();
                                float alarmBoxY = mFlAlarmBox.getY();
                                // The translation moves the box's centre to half the screen width
                                // and height, in its parent's coordinates. For example, with a
                                // 1080-wide screen, x = 900 and width 120: 900 − 540 + 60 = 420,
                                // so translationX goes to −420 and the centre moves from 960 to
                                // 540.
                                float translationXNum = (alarmBoxX - screenW / 2) + mFlAlarmBox.getWidth() / 2f;
                                float translationYNum = (alarmBoxY - screenH / 2) + mFlAlarmBox.getHeight() / 2f;
                                ObjectAnimator translationXObjAn = ObjectAnimator.ofFloat(mFlAlarmBox, "translationX", 0, -translationXNum);
                                ObjectAnimator translationYObjAn = ObjectAnimator.ofFloat(mFlAlarmBox, "translationY", 0, -translationYNum);

                                // The alarm and its text shrink to 20% while the box moves. All
                                // six animators share the 600 ms duration given to the set.
                                ObjectAnimator scaleXObjAn = ObjectAnimator.ofFloat(mLotteAlarmView, "scaleX", 1f, 0.2f);
                                ObjectAnimator scaleYObjAn = ObjectAnimator.ofFloat(mLotteAlarmView, "scaleY", 1f, 0.2f);
                                ObjectAnimator textViewXObjAn = ObjectAnimator.ofFloat(mTvAlarmText, "scaleX", 1f, 0.2f);
                                ObjectAnimator textViewYObjAn = ObjectAnimator.ofFloat(mTvAlarmText, "scaleY", 1f, 0.2f);
                                AnimatorSet set = new AnimatorSet();
                                set.setDuration(600).playTogether(translationXObjAn, translationYObjAn, scaleXObjAn, scaleYObjAn, textViewXObjAn, textViewYObjAn);
                                set.start();
                                // The listener is added right after start(); the end callback
                                // still runs because the set finishes asynchronously.
                                set.addListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        mLotteAlarmView.setVisibility(View.GONE);
                                        mTvAlarmText.setVisibility(View.GONE);
                                        mLottieGoldView.setVisibility(View.VISIBLE);
                                        mLottieGoldView.playAnimation();
                                        // The overlay is hidden when the gold animation's fraction
                                        // reaches exactly 1.0, its final frame.
                                        mLottieGoldView.addAnimatorUpdateListener(animation1 -> {
                                            if (animation1.getAnimatedFraction() == 1.0f) {
                                                mLottieGoldView.setVisibility(View.GONE);
                                                mFlAlarmBox.setVisibility(View.GONE);
                                            }
                                        });
                                    }
                                });
                            }
                        });
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
