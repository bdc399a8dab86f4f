/*
 * Hosts four tab fragments (home, my job, interview, profile) in one container and swaps them by
 * hiding all and showing one, with the bottom tab views tracking the choice. Intent extras choose
 * the first tab and the arguments for the home and my-job fragments. Event bus messages switch
 * tabs, and a live value on mPresenter can open a resume dialog. After recreation, fragments are
 * found again by their class-name tags. A floating view moves down and up in a chain of animations
 * while a flag is set and the activity is alive.
 */
package com.calderio.component_fulltime.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.calderio.component_fulltime.R;
import com.calderio.component_fulltime.mvvm.vm.FullTimeMainViewModel;
import com.calderio.component_fulltime.ui.main.FullTimeHomeFragment;
import com.calderio.component_fulltime.ui.main.FullTimeInterviewFragment;
import com.calderio.component_fulltime.ui.main.FullTimeMyJobFragment;
import com.calderio.component_fulltime.ui.main.FullTimeProfileFragment;
import com.calderio.component_fulltime.ui.step.StepOneFragment;
import com.calderio.component_fulltime.widget.dialog.ResumeDialog;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.base.BasicYYActivity;
import com.calderio.componentservice.ui.GlobalWebActivity;
import com.calderio.componentservice.utils.FileUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 全职主页
 */
public class FullTimeMainActivity
        extends BasicYYActivity<FullTimeMainViewModel>
        implements View.OnClickListener {

    /**
     * Bundle keys written in onSaveInstanceState and read back in restoreFragmentInstance.
     */
    private static final String EXTRA_SAVE_INDEX = "SaveIndex";
    private static final String EXTRA_IS_HOME_ACT_DESTROY = "isHomeActDestroy";

    private LinearLayout mTabFulltimeHome;
    private ConstraintLayout mTabFulltimeMyjob;
    private ConstraintLayout mTabFulltimeInterview;
    private ConstraintLayout mTabFulltimeProfile;
    private ViewGroup mFlUfoFloat;
    private View mIvUfoDelete;

    /**
     * Tab views in index order 0 home, 1 my job, 2 interview, 3 profile. setBottomSelected uses
     * the same indexes as switchFragment, so the add order in initView must match.
     */
    private List<View> mTabs = new ArrayList<>(4);

    /**
     * Index last shown by switchFragment. onClick uses it to skip a repeat tap, onBackPressed uses
     * it to choose between leaving and going home, and it is saved across recreation.
     */
    private int mCurrentPage = 0;
    /**
     * Tab asked for by the intent or the position event; only used for the first switch on a fresh
     * start.
     */
    private int mSelectPosition;
    private boolean isHomeActDestroy;

    @Override
    public void init() {
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        // Missing extras give tab 0 and job position 0, and null for categoryId and keyword. These
        // reach the fragments only if this runs before initFragment.
        mSelectPosition = intent.getIntExtra("select_position", 0);
        myJobPosition = intent.getIntExtra("myJobPosition", 0);
        mCategoryId = intent.getStringExtra("categoryId");
        mKeyword = intent.getStringExtra("keyword");
    }

    @Override
    public void initObserver() {
        super.initObserver();

        // An Integer posted here switches the tab through change2Page but leaves mSelectPosition
        // unchanged, unlike the next observer.
        LiveEventBus.get("event_go_to_full_time_home_list", Integer.class)
                .observe(this, this::change2Page);

        // Stores the requested tab in mSelectPosition and then switches to it.
        LiveEventBus.get("event_go_to_full_time_main_activity_position", Integer.class)
                .observe(this, integer -> {
                    mSelectPosition = integer;
                    switchFragment(mSelectPosition);
                });

        // Only a true value opens the dialog; confirming it opens the first step screen. The value
        // answers the request made in initData.
        mPresenter.mResumeDialogLiveData.observe(this, b -> {
            if (b) {
                ResumeDialog dialog = new ResumeDialog(mActivity);
                dialog.setOnResumeDialogListener(() -> gotoFulltimeStep());
                dialog.show();
            }
        });
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Views and listeners are bound first because switchFragment calls setBottomSelected,
        // which reads mTabs.
        initView();
        initListener();
        // On a fresh start all four fragments are created and the intent's tab is shown. On
        // recreation the fragments the FragmentManager kept are reused by tag and the saved page
        // is shown, so the container does not get duplicates.
        if (null == savedInstanceState) {
            initFragment();
            switchFragment(mSelectPosition);
        } else {
            restoreFragmentInstance(savedInstanceState);
            switchFragment(mCurrentPage);
        }
        initData();
        // The floating view animates only when APP_COUNTRY is 0; otherwise it is hidden at once.
        if (BaseApplication.APP_COUNTRY == 0){
            initUFO();
        }else{
            mFlUfoFloat.setVisibility(View.GONE);
        }
    }

    /**
     * The flag is set before the first animation so that its end listener keeps the down and up
     * chain going. The delete tap clears the flag, which ends the chain after the running
     * animation, and hides the view.
     */
    private void initUFO() {
        ufoloading = true;
        animUFODown();
        mIvUfoDelete.setOnClickListener(v -> {
            ufoloading = false;
            mFlUfoFloat.setVisibility(View.GONE);
        });
        // Tapping the floating view opens a fixed web address in GlobalWebActivity.
        mFlUfoFloat.setOnClickListener(v -> GlobalWebActivity.startInstance("","http://www.jobs.example/home"));
    }

    private void initData() {
        mPresenter.isShowResumeDialog();
    }

    private void initView() {
        mTabFulltimeHome = findViewById(R.id.tab_fulltime_home);
        mTabFulltimeMyjob = findViewById(R.id.tab_fulltime_myjob);
        mTabFulltimeInterview = findViewById(R.id.tab_fulltime_interview);
        mTabFulltimeProfile = findViewById(R.id.tab_fulltime_profile);
        mFlUfoFloat = findViewById(R.id.fl_ufo_float);
        mIvUfoDelete = findViewById(R.id.iv_ufo_delete);

        mTabs.add(mTabFulltimeHome);
        mTabs.add(mTabFulltimeMyjob);
        mTabs.add(mTabFulltimeInterview);
        mTabs.add(mTabFulltimeProfile);

    }

    private void initListener() {
        mTabFulltimeHome.setOnClickListener(this);
        mTabFulltimeMyjob.setOnClickListener(this);
        mTabFulltimeInterview.setOnClickListener(this);
        mTabFulltimeProfile.setOnClickListener(this);
    }

    /**
     * Fragments are only created here, not added; switchFragment adds each one the first time its
     * tab is shown.
     */
    private void initFragment() {
        mPresenter.mFullTimeHomeFragment = FullTimeHomeFragment.newInstance(mCategoryId, mKeyword);
        mPresenter.mFullTimeMyJobFragment = FullTimeMyJobFragment.newInstance(myJobPosition);
        mPresenter.mFullTimeInterviewFragment = FullTimeInterviewFragment.newInstance();
        mPresenter.mFullTimeProfileFragment = FullTimeProfileFragment.newInstance();
    }

    private void gotoFulltimeStep() {
        FullTimeParentActivity.startInstance(StepOneFragment.class, null);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_fulltime_main;
    }

    /**
     * The intent is started from CommUtils.getContext() with FLAG_ACTIVITY_NEW_TASK added. These
     * launchers differ only in the extras they set, and any extra left out takes the default from
     * getDataFromIntent.
     */
    public static void startInstance(int select_position) {
        Context context = CommUtils.getContext();
        Intent intent = new Intent(context, FullTimeMainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("select_position", select_position);
        context.startActivity(intent);
    }

    public static void startInstance(int select_position,int myJobPosition) {
        Context context = CommUtils.getContext();
        Intent intent = new Intent(context, com.calderio.component_fulltime.ui.FullTimeMainActivity.class);
        intent.putExtra("select_position", select_position);
        intent.putExtra("myJobPosition", myJobPosition);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private String mCategoryId;
    private int myJobPosition = 0;

    /**
     * Opens on tab 0 because select_position is absent, and passes the category to the home
     * fragment.
     */
    public static void startInstance(String categoryId) {
        Context context = CommUtils.getContext();
        Intent intent = new Intent(context, com.calderio.component_fulltime.ui.FullTimeMainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("categoryId", categoryId);
        context.startActivity(intent);
    }

    private String mKeyword;

    /**
     * The keyword reaches only the home fragment, even when position picks another tab.
     */
    public static void startInstance(int position, String keyword) {
        Context context = CommUtils.getContext();
        Intent intent = new Intent(context, com.calderio.component_fulltime.ui.FullTimeMainActivity.class);
        intent.putExtra("select_position", position);
        intent.putExtra("keyword",keyword);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Tapping the tab that is already current returns early, so no transaction is built.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tab_fulltime_home) {
            if (0 == mCurrentPage) return;
            switchFragment(0);
        } else if (v.getId() == R.id.tab_fulltime_myjob) {
            if (1 == mCurrentPage) return;
            switchFragment(1);
        } else if (v.getId() == R.id.tab_fulltime_interview) {
            if (2 == mCurrentPage) return;
            switchFragment(2);
        } else if (v.getId() == R.id.tab_fulltime_profile) {
            if (3 == mCurrentPage) return;
            switchFragment(3);
        }
    }

    /**
     * 0, 1 and 2 pick the matching fragment, and any other value picks the profile fragment.
     */
    private void switchFragment(int index) {
        Fragment fragment;
        if (index == 0) {
            fragment = mPresenter.mFullTimeHomeFragment;
        } else if (index == 1) {
            fragment = mPresenter.mFullTimeMyJobFragment;
        } else if (index == 2) {
            fragment = mPresenter.mFullTimeInterviewFragment;
        } else {
            fragment = mPresenter.mFullTimeProfileFragment;
        }
        // A null fragment, for example before initFragment has run, leaves the page and the tab
        // highlight as they were.
        if (null == fragment) return;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Every existing fragment is hidden first and the target is shown in the same transaction,
        // so one stays visible. Example: going from 2 to 0 hides all four, then shows home.
        hideFragment(transaction);
        if (!fragment.isAdded()) {
            // The simple class name is the tag restoreFragmentInstance looks up after recreation;
            // changing it here breaks restoring.
            transaction.add(R.id.fl_container, fragment, fragment.getClass().getSimpleName());
            transaction.show(fragment);
            transaction.commit();
        }else {
            transaction.show(fragment).commit();
        }

        // The page index and tab highlight change at once, while commit() applies the transaction
        // later on the main thread.
        mCurrentPage = index;
        setBottomSelected(index);

    }

    /**
     * Hides each of the four fragments that exists. Hiding the target does no harm, because the
     * show that follows in the same transaction is applied after it.
     */
    private void hideFragment(FragmentTransaction transaction) {
        if (mPresenter.mFullTimeHomeFragment != null) {
            transaction.hide(mPresenter.mFullTimeHomeFragment);
        }

        if (mPresenter.mFullTimeMyJobFragment != null) {
            transaction.hide(mPresenter.mFullTimeMyJobFragment);
        }

        if (mPresenter.mFullTimeInterviewFragment != null) {
            transaction.hide(mPresenter.mFullTimeInterviewFragment);
        }

        if (mPresenter.mFullTimeProfileFragment != null) {
            transaction.hide(mPresenter.mFullTimeProfileFragment);
        }
    }

    /**
     * Clears every tab, then selects one. index must be 0 to 3, since mTabs holds four views.
     */
    private void setBottomSelected(int index) {
        for (View view : mTabs) {
            view.setSelected(false);
        }

        mTabs.get(index).setSelected(true);
    }

    /**
     * Back from any other tab returns to home; only on home does back use the default handling.
     */
    @Override
    public void onBackPressed() {
        if (mCurrentPage == 0) {
            super.onBackPressed();
        } else {
            switchFragment(0);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragment(transaction);
        // Saves the current page so recreation shows the same tab; the destroy flag is always
        // stored as true.
        outState.putInt(EXTRA_SAVE_INDEX, mCurrentPage);
        outState.putBoolean(EXTRA_IS_HOME_ACT_DESTROY, true);
        super.onSaveInstanceState(outState);
    }

    /**
     * Each fragment is looked up by its class-name tag. A found one is reused. A missing one,
     * never shown before the save and so never added, is made again from the current intent
     * values.
     */
    private void restoreFragmentInstance(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // 0, the home tab, if the key is absent.
            mCurrentPage = savedInstanceState.getInt(EXTRA_SAVE_INDEX, 0);
            isHomeActDestroy = savedInstanceState.getBoolean(EXTRA_IS_HOME_ACT_DESTROY, false);
            FragmentManager mFragmentManager = getSupportFragmentManager();
            Fragment fullTimeHomeFragment = mFragmentManager.findFragmentByTag(FullTimeHomeFragment.class.getSimpleName());
            Fragment fullTimeMyJobFragment = mFragmentManager.findFragmentByTag(FullTimeMyJobFragment.class.getSimpleName());
            Fragment fullTimeInterviewFragment = mFragmentManager.findFragmentByTag(FullTimeInterviewFragment.class.getSimpleName());
            Fragment fullTimeProfileFragment = mFragmentManager.findFragmentByTag(FullTimeProfileFragment.class.getSimpleName());
            if (fullTimeHomeFragment != null) {
                mPresenter.mFullTimeHomeFragment = (FullTimeHomeFragment) fullTimeHomeFragment;
            } else {
                mPresenter.mFullTimeHomeFragment = FullTimeHomeFragment.newInstance(mCategoryId, mKeyword);
            }
            if (fullTimeMyJobFragment != null) {
                mPresenter.mFullTimeMyJobFragment = (FullTimeMyJobFragment) fullTimeMyJobFragment;
            } else {
                mPresenter.mFullTimeMyJobFragment = FullTimeMyJobFragment.newInstance(myJobPosition);
            }
            if (fullTimeInterviewFragment != null) {
                mPresenter.mFullTimeInterviewFragment = (FullTimeInterviewFragment) fullTimeInterviewFragment;
            } else {
                mPresenter.mFullTimeInterviewFragment = FullTimeInterviewFragment.newInstance();
            }
            if (fullTimeProfileFragment != null) {
                mPresenter.mFullTimeProfileFragment = (FullTimeProfileFragment) fullTimeProfileFragment;
            } else {
                mPresenter.mFullTimeProfileFragment = FullTimeProfileFragment.newInstance();
            }
        }
    }

    /**
     * Event bus entry point; it follows the same index rules as switchFragment.
     */
    public void change2Page(Integer integer) {
        switchFragment(integer);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on request code 2005 with RESULT_OK and non-null data. It turns the returned
        // Uri into a File through FileUtils and posts the absolute path on
        // "event_fulltime_resume_file". A null at any step drops the result without notice.
        if (requestCode == 2005){
            if (resultCode == RESULT_OK){
                if (data != null){
                    Uri uri = data.getData();
                    File file = FileUtils.getFile(mActivity,uri);
                    if (null != file){
                        String filePath = file.getAbsolutePath();
                        YYLogUtils.e("filePath:"+filePath);
                        LiveEventBus.get("event_fulltime_resume_file").post(filePath);
                    }
                }
            }
        }
    }

    /** Ufo Logic **/
    private boolean ufoloading = false;
    /**
     * Moves the floating view 30dp down over one second. When it ends and the loop is still
     * allowed, animUFOUp returns it to 0 and calls back here, so the view bobs until the loop
     * stops.
     */
    private void animUFODown() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(mFlUfoFloat, "translationY",CommUtils.dip2px(30.0F));
        animator.setDuration(1000);
        animator.start();
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                if(isUfoLoading(FullTimeMainActivity.this)){
                    runUfoUp(FullTimeMainActivity.this);
                }
            }
        });
    }

    /**
     * Upward half of the loop: it takes translationY back to 0 over one second, then starts the
     * downward half again if allowed.
     */
    private void animUFOUp() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(mFlUfoFloat, "translationY",0);
        animator.setDuration(1000);
        animator.start();
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                if(isUfoLoading(FullTimeMainActivity.this)){
                    runUfoDown(FullTimeMainActivity.this);
                }
            }
        });
    }

    /**
     * The loop goes on only while the flag is set and the activity is not destroyed. It stops
     * after the delete tap or once the activity is gone, so no new animator starts on a dead
     * screen.
     */
    public static boolean isUfoLoading(FullTimeMainActivity activity) {
        return activity.ufoloading && !activity.isDestroyed();
    }

    /**
     * Static entry the down animation's listener uses to start the next downward move on the given
     * activity.
     */
    public static void runUfoDown(FullTimeMainActivity activity){
        activity.animUFODown();
    }

    /**
     * Static entry the up animation's listener uses to start the next upward move.
     */
    public static void runUfoUp(FullTimeMainActivity activity){
        activity.animUFOUp();
    }
}
