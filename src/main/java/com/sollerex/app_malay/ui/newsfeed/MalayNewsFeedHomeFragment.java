/*
 * Shows a news feed home screen with three swipeable pages (following, for-you and profile), a
 * header whose tab titles track the selected page, and a post entry that shows the cached user's
 * avatar. Views bound in initViews are used by init, which applies the hide-back argument, loads
 * the header, builds the pager adapter and then attaches listeners. Each time the fragment becomes
 * visible, it checks a process-wide browse-task flag in BaseApplication and may run a 60-second
 * countdown overlay. When that countdown ends, the stay is reported and a fly-to-centre and gold
 * animation plays. Becoming invisible stops the countdown and both Lottie animations.
 */
package com.sollerex.app_malay.ui.newsfeed;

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
import com.android.basiclib.uitls.StatusBarUtils;
import com.android.basiclib.view.CircleImageView;
import com.google.android.material.appbar.AppBarLayout;
import com.calderio.componentservice.R;
import com.calderio.componentservice.adapter.ViewPagerFragmentAdapter;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.newsfeedcomponent.mvp.presenter.NewsFeedParentViewModel;
import com.calderio.newsfeedcomponent.ui.fragment.main.NewsFeedFollowingFragment;
import com.calderio.newsfeedcomponent.ui.fragment.main.NewsFeedForYouFragment;
import com.calderio.router.YYRouterService;
import com.calderio.router.app.ITrackerService;
import com.calderio.router.bean.UserProfile;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/***
 * 首页
 */
public class MalayNewsFeedHomeFragment extends BasicSupportFragment<NewsFeedParentViewModel> implements View.OnClickListener {
    private ImageView mIvTitleBack;
    private TextView mTvTitleFollow;
    private View mViewFollowLine;
    private TextView mTvTitleForYou;
    private TextView mTvTitleProfile;
    private View mViewProfile;
    private ImageView mIvTitleSearch;
    private ViewPager mViewPager;
    private View mViewForYouLine;
    private AppBarLayout mAppBarLayout;
    private NewsFeedFollowingFragment mNewsFeedFollowingFragment;
    private NewsFeedForYouFragment mNewsFeedForYouFragment;
    private MalayNewsFeedHomeProfilePageFragment mNewsFeedProfileFragment;
    /**
     * The order of this list fixes the page indices: 0 is following, 1 is for-you and 2 is
     * profile. onClick and setIndicator depend on those indices.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    /**
     * Index of the selected page. It starts at 1 to match setCurrentItem(1) in initListener.
     * onClick compares it with a tapped title's index to choose between refreshing the current
     * page and switching pages.
     */
    public int mCurPage = 1;

    private ConstraintLayout mClPostView;
    private CircleImageView mIvFeedAvatar;
    private UserProfile mUserProfile;
    private View mRootView;

    /**
     * needHideBack is read back in init to hide the back arrow. Without arguments, or when it is
     * false, the arrow stays visible.
     */
    public static MalayNewsFeedHomeFragment newInstance(boolean needHideBack) {
        MalayNewsFeedHomeFragment malayNewsFeedHomeFragment = new MalayNewsFeedHomeFragment();

        Bundle bundle = new Bundle();
        bundle.putBoolean("needHideBack", needHideBack);
        malayNewsFeedHomeFragment.setArguments(bundle);
        return malayNewsFeedHomeFragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /***
     * 任务动画效果
     */
    private FrameLayout mFlAlarmBox;
    private LottieAnimationView mLotteAlarmView;
    private TextView mTvAlarmText;
    private LottieAnimationView mLottieGoldView;
    private Disposable mDisposable;

    /**
     * Disposing the countdown stops onComplete from ever running, so no stay is reported for an
     * interrupted run. The null checks cover the case where startConDownAnim has not yet inflated
     * the overlay, which leaves both Lottie fields null.
     */
    private void cancelAnimAlarm() {
        YYLogUtils.w("cancelAnimAlarm - mRootView:" + mRootView);
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }

        if (mLotteAlarmView != null) {
            if (mLotteAlarmView.isAnimating()) {
                mLotteAlarmView.cancelAnimation();
            }
        }

        if (mLottieGoldView != null) {
            if (mLottieGoldView.isAnimating()) {
                mLottieGoldView.cancelAnimation();
            }
        }
    }

    @Override
    public int getLayoutResId() {
        return com.sollerex.app_malay.R.layout.fragment_malay_news_feed_main;
    }

    @Override
    public void init() {
        Bundle bundle = getArguments();
        // The getBoolean default of false keeps the back arrow when the argument is missing.
        if (bundle != null && bundle.getBoolean("needHideBack", false)) {
            if (mIvTitleBack != null)
                mIvTitleBack.setVisibility(View.GONE);
        }
        // The header, adapter and listeners all use views found in initViews, so those views must
        // already be bound when init runs.
        initHeader();
        initAdapter();
        initListener();
    }

    @Override
    public void initViews(View rootView) {
        mRootView = rootView;
        View statusView = mRootView.findViewById(com.sollerex.app_malay.R.id.status_view);
        StatusBarUtils.setHeightAndPadding(mActivity, statusView);
        mIvTitleBack = (ImageView) mRootView.findViewById(com.sollerex.app_malay.R.id.iv_title_back);
        mTvTitleFollow = (TextView) mRootView.findViewById(com.sollerex.app_malay.R.id.tv_title_follow);
        mViewFollowLine = mRootView.findViewById(com.sollerex.app_malay.R.id.view_follow_line);
        mTvTitleForYou = (TextView) mRootView.findViewById(com.sollerex.app_malay.R.id.tv_title_for_you);
        mTvTitleProfile = (TextView) mRootView.findViewById(com.sollerex.app_malay.R.id.tv_title_profile);
        mViewProfile = mRootView.findViewById(com.sollerex.app_malay.R.id.view_profile);
        mIvTitleSearch = (ImageView) mRootView.findViewById(com.sollerex.app_malay.R.id.iv_title_search);
        mViewPager = (ViewPager) mRootView.findViewById(com.sollerex.app_malay.R.id.view_pager);
        // The for-you underline is looked up under the id v.
        mViewForYouLine = mRootView.findViewById(com.sollerex.app_malay.R.id.v);
        mAppBarLayout = (AppBarLayout) mRootView.findViewById(com.sollerex.app_malay.R.id.app_bar_layout);
        mClPostView = (ConstraintLayout) mRootView.findViewById(com.sollerex.app_malay.R.id.cl_post_view);
        mIvFeedAvatar = (CircleImageView) mRootView.findViewById(com.sollerex.app_malay.R.id.iv_feed_avatar);
    }

    @SuppressLint("CheckResult")
    private void initHeader() {
        // The profile comes from the cache key "cache_user_profile_v7". If it is absent or has no
        // data, no avatar image is loaded, and the avatar gets no click listener either.
        mUserProfile = (UserProfile) ACache.get(CommUtils.getContext()).getAsObject("cache_user_profile_v7");
        if (mUserProfile != null && mUserProfile.getData() != null) {
            String news_feed_avatar = mUserProfile.getData().news_feed_avatar;
            GlideImageEngine.get().imageLoad(mIvFeedAvatar, news_feed_avatar);
        }

        // throttleFirst passes the first click and drops any others within one second, so a double
        // tap opens the post screen once. The returned subscription is not kept, which is why
        // CheckResult is suppressed.
        RxView.clicks(mClPostView).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            YYRouterService.newsFeedComponentService.startPostNewsFeedActivity(mActivity, "");
            /***
             * newsfeed - Posting a news feed
             */
            ITrackerService service = YYRouterService.trackerService;
            if (service != null) {
                service.initSelf(CommUtils.getContext())
                        .sendActionTracker("NewsFeed_Home_What's_on_your _mind_Btn");
            }
        });

        if(mUserProfile != null && mUserProfile.getData() != null) {
            mIvFeedAvatar.setOnClickListener(view -> {
                // The member id is read from the captured profile when the avatar is clicked and
                // is passed on as a string, for example 42 becomes "42".
                int member_id = mUserProfile.getData().getMember_id();
                if(YYRouterService.newsFeedComponentService != null) {
                    YYRouterService.newsFeedComponentService.startNewsFeedPorfilePageActivity(mActivity, member_id + "");
                }
            });
        }
    }

    private void initListener() {
        mTvTitleFollow.setOnClickListener(this);
        mTvTitleForYou.setOnClickListener(this);
        mTvTitleProfile.setOnClickListener(this);
        mIvTitleBack.setOnClickListener(this);
        mIvTitleSearch.setOnClickListener(this);
        // onPageSelected keeps mCurPage and the header in step when the user swipes instead of
        // tapping a title.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mCurPage = position;
                setIndicator(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Makes for-you the opening page, which matches the starting value of mCurPage.
        mViewPager.setCurrentItem(1);
    }

    private void initAdapter() {
        mNewsFeedFollowingFragment = NewsFeedFollowingFragment.newInstance();
        mNewsFeedForYouFragment = NewsFeedForYouFragment.newInstance();
        mNewsFeedProfileFragment = MalayNewsFeedHomeProfilePageFragment.newInstance();
        mFragments.add(mNewsFeedFollowingFragment);
        mFragments.add(mNewsFeedForYouFragment);
        mFragments.add(mNewsFeedProfileFragment);

        ViewPagerFragmentAdapter viewPagerFragmentAdapter = new ViewPagerFragmentAdapter(getChildFragmentManager(), mFragments);
        mViewPager.setAdapter(viewPagerFragmentAdapter);
        // With three pages and a limit of 2, every page stays within range of any selected page.
        // Switching tabs therefore keeps all three page fragments attached instead of destroying
        // and recreating them.
        mViewPager.setOffscreenPageLimit(2);
    }

    @Override
    public void onClick(View v) {
        // Tapping the title of the page already shown asks that page to scroll to the top and
        // refresh. Tapping any other title switches to it. For example, with mCurPage at 1,
        // tapping the follow title calls setCurrentPage(0).
        if (v.getId() == com.sollerex.app_malay.R.id.tv_title_follow) {
            if (mCurPage == 0) {
                if (mNewsFeedFollowingFragment != null) {
                    mNewsFeedFollowingFragment.scrollTopRefresh();
                }
            } else {
                setCurrentPage(0);
            }
        } else if (v.getId() == com.sollerex.app_malay.R.id.tv_title_for_you) {
            if (mCurPage == 1) {
                if (mNewsFeedForYouFragment != null) {
                    mNewsFeedForYouFragment.scrollTopRefresh();
                }
            } else {
                setCurrentPage(1);
            }
        } else if (v.getId() == com.sollerex.app_malay.R.id.tv_title_profile) {
            if (mCurPage == 2) {
                if (mNewsFeedProfileFragment != null) {
                    mNewsFeedProfileFragment.scrollTopRefresh();
                }
            } else {
                setCurrentPage(2);
            }
        } else if (v.getId() == com.sollerex.app_malay.R.id.iv_title_back) {
            mActivity.finish();
        } else if (v.getId() == com.sollerex.app_malay.R.id.iv_title_search) {
            YYRouterService.newsFeedComponentService.startSearchNewsFeedActivity(mActivity, false);
        }
    }

    /**
     * setIndicator is called directly as well as through the page-change listener, so the header
     * is updated here without waiting for that callback.
     */
    private void setCurrentPage(int page) {
        mViewPager.setCurrentItem(page);
        setIndicator(page);
    }

    /**
     * Exactly one title is coloured app blue with its underline visible, and the other two turn
     * black with their lines gone. Any page other than 0 or 1 falls into the profile branch. Only
     * selecting the following page calls handleRefreshStatus on its fragment.
     */
    private void setIndicator(int page) {
        mCurPage = page;
        if (page == 0) {
            mTvTitleFollow.setTextColor(CommUtils.getColor(R.color.app_blue));
            mViewFollowLine.setVisibility(View.VISIBLE);
            mTvTitleForYou.setTextColor(CommUtils.getColor(R.color.black));
            mViewForYouLine.setVisibility(View.GONE);
            mTvTitleProfile.setTextColor(CommUtils.getColor(R.color.black));
            mViewProfile.setVisibility(View.GONE);
            if (mNewsFeedFollowingFragment != null) {
                mNewsFeedFollowingFragment.handleRefreshStatus();
            }
        } else if (page == 1) {
            mTvTitleFollow.setTextColor(CommUtils.getColor(R.color.black));
            mViewFollowLine.setVisibility(View.GONE);
            mTvTitleForYou.setTextColor(CommUtils.getColor(R.color.app_blue));
            mViewForYouLine.setVisibility(View.VISIBLE);
            mTvTitleProfile.setTextColor(CommUtils.getColor(R.color.black));
            mViewProfile.setVisibility(View.GONE);
        } else {
            mTvTitleFollow.setTextColor(CommUtils.getColor(R.color.black));
            mViewFollowLine.setVisibility(View.GONE);
            mTvTitleForYou.setTextColor(CommUtils.getColor(R.color.black));
            mViewForYouLine.setVisibility(View.GONE);
            mTvTitleProfile.setTextColor(CommUtils.getColor(R.color.app_blue));
            mViewProfile.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        cancelAnimAlarm();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        YYLogUtils.w("onSupportVisible - mRootView:" + mRootView);
        // Runs on every visibility change, so the browse check is repeated each time the screen
        // returns to view.
        requestBrowseData(mRootView);
    }

    /**
     * BaseApplication.isNewsFeedBrowse works here as a process-wide three-way state. At 0 the task
     * status is unknown and is fetched from the presenter. At 2 the task is known to be unfinished
     * and the countdown starts at once. Any other value, such as 1, means the task is done and
     * nothing happens.
     */
    public void requestBrowseData(View rootView) {

        if(BaseApplication.isNewsFeedBrowse == 0) {
            //请求网络，查询是否需要浏览 浏览动画效果
            YYLogUtils.w("请求网络查询任务状态");
            YYLogUtils.w("presenter - mPresenter: " + mPresenter + " this:" +mPresenter);
            // The result is observed with this fragment as owner. It sets the flag to 1 when
            // browse_news_feed is already true; otherwise it sets the flag to 2 and starts the
            // countdown, so later visits skip the lookup.
            mPresenter.getLevelAndPoint().observe(this, levelPoints -> {
                if(levelPoints.browse_news_feed) {
                    //浏览过了
                    BaseApplication.isNewsFeedBrowse = 1;
                }else {
                    //没有浏览
                    BaseApplication.isNewsFeedBrowse = 2;
                    startConDownAnim(rootView);
                }
            });
        } else if(BaseApplication.isNewsFeedBrowse == 2){
            //没有完成倒计时任务
            YYLogUtils.w("没有完成倒计时任务");
            startConDownAnim(rootView);
        } else {
            //已经浏览-无需浏览
            YYLogUtils.w("已经浏览了-无需再操作");
        }
    }

    //开始动画
    @SuppressLint("SetTextI18n")
    private void startConDownAnim(View rootView) {
        // mFlAlarmBox also marks whether the ViewStub has been inflated. A ViewStub can be
        // inflated only once, so the views found from that first inflation are reused on every
        // later run.
        if(mFlAlarmBox == null) {
            ViewStub viewStub = rootView.findViewById(com.calderio.newsfeedcomponent.R.id.viewstub_news_browse);
            View view = viewStub.inflate();
            mFlAlarmBox = view.findViewById(com.calderio.newsfeedcomponent.R.id.fl_alarm_box);
            mLotteAlarmView = view.findViewById(com.calderio.newsfeedcomponent.R.id.lotte_alarm_view);
            mLottieGoldView = view.findViewById(com.calderio.newsfeedcomponent.R.id.lotte_gold_view);
            mTvAlarmText = view.findViewById(com.calderio.newsfeedcomponent.R.id.tv_alarm_text);
        }
        // Visibility is reset on each run because an earlier run may have hidden the box or left
        // the gold view showing.
        mFlAlarmBox.setVisibility(View.VISIBLE);
        mLotteAlarmView.setVisibility(View.VISIBLE);
        mTvAlarmText.setVisibility(View.VISIBLE);
        mLottieGoldView.setVisibility(View.GONE);
        mLotteAlarmView.playAnimation();

        // interval emits 0, 1, 2 and so on, one per second. take(61) stops after 61 values, and
        // map turns them into 60 down to 0. The text therefore shows 60 at once, reaches 0 after
        // about 60 seconds, and then the stream completes. observeOn moves the TextView updates
        // onto the main thread.
        Observable.interval(0, 1, TimeUnit.SECONDS).take(61).map(aLong -> 60 - aLong).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                mTvAlarmText.setText("60");
            }

        }).subscribe(new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Keep the handle so cancelAnimAlarm can stop the countdown. Once disposed,
                // onComplete never runs and the stay is not reported. An earlier countdown still
                // running is stopped first so only one is ever active.
                if (mDisposable != null && !mDisposable.isDisposed()) {
                    mDisposable.dispose();
                }
                mDisposable = d;
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onNext(Long aLong) {
                mTvAlarmText.setText(aLong + "");
            }

            @Override
            public void onError(Throwable e) {
                // An error is only logged. The overlay stays visible and the flag stays at 2.
                e.printStackTrace();
            }

            @Override
            public void onComplete() {
                // The alarm animation is stopped before the stay is reported.
                mLotteAlarmView.cancelAnimation();

                // Only a true result marks the task done (flag 1) and plays the reward animation.
                // On false nothing changes, and the countdown overlay stays on screen showing 0.
                mPresenter.setNewsFeedStay().observe(MalayNewsFeedHomeFragment.this, aBoolean -> {
                    if (aBoolean) {
                        BaseApplication.isNewsFeedBrowse = 1;
                        //上传完成-开始执行执行动画
                        float height = ScreenUtils.getScreenH(mActivity);
                        float width = ScreenUtils.getScreenW(mActivity);
                        // X is how far the box centre sits from the horizontal screen centre, in
                        // the box's parent coordinates. For example, a box at x 900 that is 120
                        // wide on a 1080-wide screen gives 900 - 540 + 60 = 420. Translating by
                        // -420 moves its centre from 960 to 540. Y applies the same calculation
                        // vertically.
                        float X = mFlAlarmBox.getX() - width * 1.0f / 2 + mFlAlarmBox.getWidth() * 1.0f / 2;
                        float Y = mFlAlarmBox.getY() - height * 1.0f / 2 + mFlAlarmBox.getHeight() * 1.0f / 2;

                        ObjectAnimator animator1 = ObjectAnimator.ofFloat(mFlAlarmBox, "translationX", 0, -X);
                        ObjectAnimator animator2 = ObjectAnimator.ofFloat(mFlAlarmBox, "translationY", 0, -Y);
                        // While the box moves, the alarm view and its text shrink to a fifth of
                        // their size over the same 600 ms.
                        ObjectAnimator animator_l_scaleX = ObjectAnimator.ofFloat(mLotteAlarmView, "scaleX", 1, 0.2f);
                        ObjectAnimator animator_l_scaleY = ObjectAnimator.ofFloat(mLotteAlarmView, "scaleY", 1, 0.2f);
                        ObjectAnimator animator_t_scaleX = ObjectAnimator.ofFloat(mTvAlarmText, "scaleX", 1, 0.2f);
                        ObjectAnimator animator_t_scaleY = ObjectAnimator.ofFloat(mTvAlarmText, "scaleY", 1, 0.2f);

                        AnimatorSet animatorSet = new AnimatorSet();
                        animatorSet.setDuration(600).playTogether(animator1, animator2, animator_l_scaleX, animator_l_scaleY, animator_t_scaleX, animator_t_scaleY);
                        animatorSet.start();
                        // The listener is added right after start, while the set is still running,
                        // so onAnimationEnd is still delivered.
                        animatorSet.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {

                                mLotteAlarmView.setVisibility(View.GONE);
                                mTvAlarmText.setVisibility(View.GONE);
                                mLottieGoldView.setVisibility(View.VISIBLE);
                                mLottieGoldView.playAnimation();
                                // Once the gold animation reaches fraction 1, both the gold view
                                // and the whole box are hidden, which ends the reward sequence.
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

    /**
     * Refreshes all three pages, not just the one on screen. Any page fragment that has not been
     * created yet is skipped.
     */
    public void scrollTopRefresh() {
        if (mNewsFeedFollowingFragment != null) {
            mNewsFeedFollowingFragment.scrollTopRefresh();
        }
        if (mNewsFeedForYouFragment != null) {
            mNewsFeedForYouFragment.scrollTopRefresh();
        }
        if (mNewsFeedProfileFragment != null) {
            mNewsFeedProfileFragment.scrollTopRefresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
