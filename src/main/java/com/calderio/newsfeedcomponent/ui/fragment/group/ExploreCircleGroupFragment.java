/*
 * Shows group categories as tabs above a searchable list of groups. init copies the category id
 * from the arguments into the view model, wires the search controls and asks the view model to
 * load categories. It uses views found in initViews, so initViews must run first. When the
 * category LiveData delivers a non-empty list, initViewPager rebuilds one tab and one
 * CircleGroupListFragment per category and keeps tab and pager selection in step. The view model
 * also holds the search string and the selected page index, which doSearch uses to refresh only
 * the visible list.
 */
package com.calderio.newsfeedcomponent.ui.fragment.group;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.KeyboardUtils;
import com.google.android.material.tabs.TabLayout;
import com.calderio.componentservice.R;
import com.calderio.componentservice.adapter.ViewPagerFragmentAdapter;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.newsfeedcomponent.bean.response.GroupCategoryResponseData;
import com.calderio.newsfeedcomponent.mvp.presenter.ExploreGroupViewModel;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ExploreCircleGroupFragment extends BasicSupportFragment<ExploreGroupViewModel> {
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private ImageView mSearchIv, mDeleteIv;
    private EditText mSearchEt;
    /**
     * One page fragment per tab, kept in tab order, so a tab position, a pager position and
     * mSelectPosition all index into this list.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    /**
     * Holds the received categories plus the "all" entry that initViewPager inserts at index 0, so
     * index i here is tab i.
     */
    List<GroupCategoryResponseData> mGroupCategoryList = new ArrayList<>();
    /**
     * Time in milliseconds of the last search that actually refreshed a list, compared against
     * TIME_INTERVAL in doSearch.
     */
    private long mLastClickTime = 0;
    public final int TIME_INTERVAL = 1000;

    /**
     * The given category id is the tab to open first; an empty or null id leaves the first tab
     * selected.
     */
    public static ExploreCircleGroupFragment newInstance(String categoryId) {
        Bundle args = new Bundle();
        args.putString("category_id", categoryId);
        ExploreCircleGroupFragment fragment = new ExploreCircleGroupFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return com.calderio.newsfeedcomponent.R.layout.fragment_explore_group;
    }

    @Override
    public void init() {
        // getArguments() is only non-null when the fragment was built through newInstance.
        mPresenter.mCategoryId = getArguments().getString("category_id");
        initListener();
        initData();
    }

    @Override
    public void initObserver() {
        super.initObserver();
        mPresenter.mGroupCategoryLiveData.observe(this, new Observer<List<GroupCategoryResponseData>>() {
            @Override
            public void onChanged(List<GroupCategoryResponseData> list) {
                // A null or empty delivery keeps the current tabs and pages as they are.
                if (list == null || list.size() <= 0) {
                    return;
                }
                mGroupCategoryList.clear();
                mGroupCategoryList.addAll(list);
                initViewPager(mGroupCategoryList);

                if (TextUtils.isEmpty(mPresenter.mCategoryId)) {
                    return;
                }
                // Indexes count the inserted "all" entry, so a category at index 2 of the
                // delivered list is found at tab 3.
                for (int i = 0; i < mGroupCategoryList.size(); i++) {
                    if (mGroupCategoryList.get(i).id.equals(mPresenter.mCategoryId)) {
                        mViewPager.setCurrentItem(i);
                        int finalI = i;
                        // The tab strip is scrolled 100 ms later, after the tabs added in this
                        // pass, rather than in the same call.
                        CommUtils.getHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mTabLayout.setScrollPosition(finalI, 0f, true);
                            }
                        }, 100);
                        // Clearing the id stops a later delivery from jumping back to this
                        // category.
                        mPresenter.mCategoryId = "";
                        break;
                    }
                }
            }
        });
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        mTabLayout = view.findViewById(com.calderio.newsfeedcomponent.R.id.tab_layout_explore_group);
        mViewPager = view.findViewById(com.calderio.newsfeedcomponent.R.id.view_pager_explore_group);
        mSearchIv = view.findViewById(com.calderio.newsfeedcomponent.R.id.iv_search);
        mSearchEt = view.findViewById(com.calderio.newsfeedcomponent.R.id.et_search);
        mDeleteIv = view.findViewById(com.calderio.newsfeedcomponent.R.id.iv_delete);
    }

    private void initData() {
        mPresenter.getGroupCategory();
    }

    @SuppressLint("CheckResult")
    private void initListener() {

        // throttleFirst passes the first tap and drops any further taps within one second.
        RxView.clicks(mDeleteIv).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> mSearchEt.setText(""));

        mSearchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon is shown only while the field holds text.
                if (s.length() == 0) {
                    mDeleteIv.setVisibility(View.GONE);
                } else {
                    mDeleteIv.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        RxView.clicks(mSearchIv).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> doSearch());

        // Returning false lets the EditText still handle the key. ENTER arrives as both a down and
        // an up event, so doSearch runs twice, and its TIME_INTERVAL check drops the second call.
        mSearchEt.setOnKeyListener((view, keyCode, keyEvent) -> {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                doSearch();
            }
            return false;
        });

    }

    private void doSearch() {
        // The search string and keyboard hiding happen even when the refresh below is skipped.
        mPresenter.mSearchStr = mSearchEt.getText().toString().trim();
        KeyboardUtils.hideSoftInput(mActivity);
        // A call within 1000 ms of the last refresh returns here, e.g. a second call 300 ms after
        // the first.
        if (System.currentTimeMillis() - mLastClickTime < TIME_INTERVAL) {//点击间隔过短
            return;
        }
        ((CircleGroupListFragment) mFragments.get(mPresenter.mSelectPosition)).refreshGroupList(mPresenter.mSearchStr);
        // The timestamp moves only when a refresh happened, so skipped calls do not extend the
        // wait.
        mLastClickTime = System.currentTimeMillis();
    }

    private void initViewPager(List<GroupCategoryResponseData> list) {
        // Tabs and fragments are both cleared before the rebuild so their positions stay paired.
        mTabLayout.removeAllTabs();

        mFragments.clear();
        // The "all" entry has an empty id and a title padded with two spaces on each side.
        GroupCategoryResponseData all = new GroupCategoryResponseData("", "  " + getString(R.string.all) + "  ");
        // This inserts into the caller's list, which is mGroupCategoryList, not a copy.
        list.add(0, all);

        for (int i = 0; i < list.size(); i++) {
            TabLayout.Tab tab = mTabLayout.newTab();
            @SuppressLint("InflateParams") View targetView = getLayoutInflater().inflate(com.calderio.newsfeedcomponent.R.layout.tab_news_feed_group, null);
            tab.setCustomView(targetView);
            TextView title = targetView.findViewById(com.calderio.newsfeedcomponent.R.id.tab_text);
            title.setText(list.get(i).name);

            // Each page is created with its category id and an empty second argument.
            CircleGroupListFragment circleGroupListFragment = CircleGroupListFragment.newInstance(list.get(i).id, "");

            mFragments.add(circleGroupListFragment);
            mTabLayout.addTab(tab);
        }

        ViewPagerFragmentAdapter viewPagerFragmentAdapter = new ViewPagerFragmentAdapter(getChildFragmentManager(), mFragments);
        mViewPager.setAdapter(viewPagerFragmentAdapter);
        // One page on each side of the current page is kept alive.
        mViewPager.setOffscreenPageLimit(1);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Pager to tab sync; mSelectPosition follows the visible page for doSearch.
                mTabLayout.selectTab(mTabLayout.getTabAt(position));
                mPresenter.mSelectPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                // Tab to pager sync, animated.
                mViewPager.setCurrentItem(position, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

}
