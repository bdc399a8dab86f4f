package com.calderio.component_fulltime_new.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.StatusBarUtils;
import com.calderio.component_fulltime_new.R;
import com.calderio.component_fulltime_new.mvvm.vm.FullJobMainViewModel;
import com.calderio.component_fulltime_new.ui.main.FullJobHomeFragment;
import com.calderio.component_fulltime_new.ui.main.FullJobInfoFragment;
import com.calderio.component_fulltime_new.ui.main.FullJobProfileFragment;
import com.calderio.componentservice.base.BasicYYActivity;
import com.calderio.componentservice.utils.FileUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 求职Tab
 */
public class FullJobMainActivity extends BasicYYActivity<FullJobMainViewModel> implements View.OnClickListener {

    /**
     * Keys used only inside this activity's own saved-state Bundle.
     */
    private static final String EXTRA_SAVE_INDEX = "SaveIndex";
    private static final String EXTRA_IS_HOME_ACT_DESTROY = "isHomeActDestroy";
    private List<View> mTabs = new ArrayList<>(3);
    private LinearLayout mTabFullJobHome;
    private ConstraintLayout mTabFullJobInfo;
    private ConstraintLayout mTabFullJobProfile;
    private ImageView mMessageIv;

    private String mCategoryId;
    private String mKeyword;
    private int mCurrentPage = 0;
    private boolean isHomeActDestroy;
    /**
     * Only 0 to 2 are valid, because it indexes the three-entry mTabs list.
     */
    private int mSelectPosition; // 0:首页 1：信息 2：我的

    public static void startInstance(String categoryId) {
        Context mContext = CommUtils.getContext();
        Intent intent = new Intent(mContext, FullJobMainActivity.class);
        // Needed so startActivity works from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // No select_position is put, so getDataFromIntent falls back to 0 and the home tab opens
        // with this category.
        intent.putExtra("categoryId", categoryId);
        mContext.startActivity(intent);
    }

    public static void startInstance(int selectPosition) {
        Context mContext = CommUtils.getContext();
        Intent intent = new Intent(mContext, FullJobMainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("select_position", selectPosition);
        mContext.startActivity(intent);
    }

    public static void startInstance(int selectPosition, int myJobPosition) {
        Context mContext = CommUtils.getContext();
        Intent intent = new Intent(mContext, FullJobMainActivity.class);
        intent.putExtra("select_position", selectPosition);
        intent.putExtra("myJobPosition", myJobPosition);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    public static void startInstance(int selectPosition, String keyword) {
        Context mContext = CommUtils.getContext();
        Intent intent = new Intent(mContext, FullJobMainActivity.class);
        intent.putExtra("select_position", selectPosition);
        intent.putExtra("keyword", keyword);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    private int myJobPosition = 0;

    @Override
    public void getDataFromIntent(Intent intent) {
        // Defaults to 0 (home) when the launcher did not set a position.
        mSelectPosition = intent.getIntExtra("select_position", 0);
        myJobPosition = intent.getIntExtra("myJobPosition", 0);
        mCategoryId = intent.getStringExtra("categoryId");
        mKeyword = intent.getStringExtra("keyword");
    }

    @Override
    public void init(Bundle savedInstanceState) {
        StatusBarUtils.immersive(this);

        // Must run before switchFragment, which highlights tabs through mTabs filled here.
        initView();
        initListener();
        if (savedInstanceState == null) {
            initFragment();
            // On a fresh start the requested tab is shown. After recreation the previously shown
            // tab is restored instead.
            switchFragment(mSelectPosition);
        } else {
            restoreFragmentInstance(savedInstanceState);
            switchFragment(mCurrentPage);
        }
        initData();
    }

    private void initData() {
    }

    private void initListener() {
        mTabFullJobHome.setOnClickListener(this);
        mTabFullJobInfo.setOnClickListener(this);
        mTabFullJobProfile.setOnClickListener(this);
    }

    private void initView() {
        mTabFullJobHome = findViewById(R.id.tab_fulltime_home);
        mTabFullJobInfo = findViewById(R.id.tab_fulltime_info);
        mTabFullJobProfile = findViewById(R.id.tab_fulltime_profile);

        mTabs.add(mTabFullJobHome);
        mTabs.add(mTabFullJobInfo);
        mTabs.add(mTabFullJobProfile);
        mMessageIv = findViewById(R.id.iv_full_job_main_information_dot); //消息小红点
    }

    private void restoreFragmentInstance(Bundle savedBundle) {
        if (savedBundle != null) {
            // Read back from onSaveInstanceState. It is 0 if absent.
            mCurrentPage = savedBundle.getInt(EXTRA_SAVE_INDEX, 0);
            isHomeActDestroy = savedBundle.getBoolean(EXTRA_IS_HOME_ACT_DESTROY, false);
            FragmentManager fm = getSupportFragmentManager();
            // The fragment manager re-adds fragments after recreation. They are found by the
            // simple class name that switchFragment uses as the tag, so they are reused instead of
            // being stacked twice in fl_container.
            Fragment fullJobHomeFragment = fm.findFragmentByTag(FullJobHomeFragment.class.getSimpleName());
            Fragment fullJobInfoFragment = fm.findFragmentByTag(FullJobInfoFragment.class.getSimpleName());
            Fragment fullJobProfileFragment = fm.findFragmentByTag(FullJobProfileFragment.class.getSimpleName());
            if (fullJobHomeFragment != null) {
                mPresenter.mFullJobHomeFragment = (FullJobHomeFragment) fullJobHomeFragment;
            } else {
                // A tab never opened before recreation was never added, so a new instance is built
                // for it.
                mPresenter.mFullJobHomeFragment = FullJobHomeFragment.newInstance(mCategoryId, mKeyword);
            }
            if (fullJobInfoFragment != null) {
                mPresenter.mFullJobInfoFragment = (FullJobInfoFragment) fullJobInfoFragment;
            } else {
                mPresenter.mFullJobInfoFragment = FullJobInfoFragment.newInstance();
            }
            if (fullJobProfileFragment != null) {
                mPresenter.mFullJobProfileFragment = (FullJobProfileFragment) fullJobProfileFragment;
            } else {
                mPresenter.mFullJobProfileFragment = FullJobProfileFragment.newInstance();
            }
        }
    }

    private void initFragment() {
        mPresenter.mFullJobHomeFragment = FullJobHomeFragment.newInstance(mCategoryId, mKeyword);
        mPresenter.mFullJobInfoFragment = FullJobInfoFragment.newInstance();
        mPresenter.mFullJobProfileFragment = FullJobProfileFragment.newInstance();
    }

    /**
     * Every tab is hidden first, so exactly one is visible after switchFragment shows its target.
     * Null checks cover tabs not yet created.
     */
    private void hideFragment(FragmentTransaction fragmentTransaction) {
        if (null != mPresenter.mFullJobInfoFragment) {
            fragmentTransaction.hide(mPresenter.mFullJobInfoFragment);
        }
        if (null != mPresenter.mFullJobProfileFragment) {
            fragmentTransaction.hide(mPresenter.mFullJobProfileFragment);
        }
        if (null != mPresenter.mFullJobHomeFragment) {
            fragmentTransaction.hide(mPresenter.mFullJobHomeFragment);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragment(transaction);

        //保存当前页面数据
        outState.putInt(EXTRA_SAVE_INDEX, mCurrentPage);
        // Always true when written, so any restored instance reads true. A fresh start leaves it
        // false.
        outState.putBoolean(EXTRA_IS_HOME_ACT_DESTROY, true);
        super.onSaveInstanceState(outState);
    }

    /**
     * Static accessor for the red-dot view of the given activity.
     */
    public static ImageView getMessageIv(FullJobMainActivity activity) {
        return activity.mMessageIv;
    }

    /**
     * 切换Fragment
     *
     * @param page
     */
    private void switchFragment(int page) {
        // Page 1 selects info and also refreshes the unread count. Page 2 selects profile. Any
        // other number selects home.
        Fragment toFragment = null;

        if (page == 1) {
            toFragment = mPresenter.mFullJobInfoFragment;
            requestUnreadCount();
        } else if (page == 2) {
            toFragment = mPresenter.mFullJobProfileFragment;
        } else {
            toFragment = mPresenter.mFullJobHomeFragment;
        }

        if (toFragment == null) {
            return;
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragment(transaction);

        if (!toFragment.isAdded()) {
            // The tag is the simple class name that restoreFragmentInstance looks up after
            // recreation.
            transaction.add(R.id.fl_container, toFragment, toFragment.getClass().getSimpleName());
            transaction.show(toFragment);
            transaction.commit();
        } else {
            transaction.show(toFragment).commit();
        }
        // Recorded only after a successful switch. This is the value saved across recreation.
        mCurrentPage = page;
        //设置底部控件的显示的高亮效果
        setBottomSelected(mCurrentPage);
        if (page == 2) {
            // The profile tab uses white status-bar text and the other tabs black.
            StatusBarUtils.setStatusBarWhiteText(mActivity);
        } else {
            StatusBarUtils.setStatusBarBlackText(mActivity);
        }
    }


    @Override
    public void onBackPressed() {
        // Back from the info or profile tab returns to home first. Only back from home leaves the
        // activity.
        if (mCurrentPage == 0) {
            super.onBackPressed();
        } else {
            switchFragment(0);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tab_fulltime_home) {
            // Tapping the tab already shown does nothing, so no extra transaction or unread
            // request is made.
            if (mCurrentPage != 0) {
                switchFragment(0);
            }
        } else if (view.getId() == R.id.tab_fulltime_info) {
            if (1 != mCurrentPage) {
                switchFragment(1);
            }
        } else if (view.getId() == R.id.tab_fulltime_profile) {
            if (2 != mCurrentPage) {
                switchFragment(2);
            }
        }
    }

    private void setBottomSelected(int selectPage) {
        for (View tabs : mTabs) {
            tabs.setSelected(false);
        }
        // mTabs order (home, info, profile) matches the page numbers, so page N highlights tab N.
        mTabs.get(selectPage).setSelected(true);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_fulljob_main;
    }

    @Override
    public void init() {

    }

    @Override
    public void initObserver() {
        super.initObserver();
        mPresenter.mUnreadMessageLiveData.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // The value is unboxed, so a null posted to this LiveData throws.
                if (aBoolean) {
                    getMessageIv(FullJobMainActivity.this).setVisibility(View.VISIBLE);
                } else {
                    getMessageIv(FullJobMainActivity.this).setVisibility(View.GONE);
                }
            }
        });

        LiveEventBus
                .get("event_go_to_full_time_home_list",
                        Integer.class)
                .observe(this, this::change2Page);

        LiveEventBus.get("event_go_to_full_time_main_activity_position", Integer.class).observe(this,
                new androidx.lifecycle.Observer<Integer>() {
                    @Override
                    public void onChanged(@Nullable Integer position) {
                        // A null Integer would throw on unboxing here. Posters must send a
                        // non-null index.
                        mSelectPosition = position;
                        switchFragment(mSelectPosition);
                    }
                });

        LiveEventBus.get("event_fulltime_unread_count_refuresh", Boolean.class).observe(this,
                new androidx.lifecycle.Observer<Boolean>() {
                    @Override
                    public void onChanged(@Nullable Boolean aBoolean) {
                        // The posted Boolean is ignored. Any post triggers a refresh.
                        requestUnreadCount();
                    }
                });
    }

    public void requestUnreadCount() {
        mPresenter.getFullTimeUnreadMessage();
    }

    public void change2Page(Integer page) {
        switchFragment(page);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 2005 must match the request code used when the picker was started from this activity.
        // Other results are ignored.
        if (requestCode == 2005 && resultCode == Activity.RESULT_OK) {
            // Get the Uri of the selected file
            if (data != null) {
                Uri uri = data.getData();
                // Nothing is posted when the result has no data or the Uri cannot be resolved to a
                // File.
                File file = FileUtils.getFile(mActivity, uri);
                if (file != null) {
                    String filePath = file.getAbsolutePath();
                    YYLogUtils.e("filePath:" + filePath);
                    // Observers of "event_fulltime_resume_file" receive the absolute path as a
                    // String.
                    LiveEventBus
                            .get("event_fulltime_resume_file")
                            .post(filePath);
                }
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes on every resume, so the red dot reflects messages read on other pages.
        requestUnreadCount();
    }

}
