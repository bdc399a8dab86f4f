/*
 * Shows a member's joined groups as one tab and list page per group category, with a search box
 * that refreshes the list on the current page. init reads the member id and asks the view model
 * for categories; each non-empty category list delivered to the observer rebuilds every tab and
 * page through initViewPager, then jumps to the view model's pending mCategoryId if one is set.
 * The tab and page listeners keep each other in step and record the shown page in mSelectPosition,
 * which doSearch uses to pick the list fragment to refresh.
 */
package com.calderio.newsfeedcomponent.ui.fragment.profile;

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
import com.calderio.componentservice.adapter.ViewPagerFragmentAdapter;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.newsfeedcomponent.R;
import com.calderio.newsfeedcomponent.bean.response.GroupCategoryResponseData;
import com.calderio.newsfeedcomponent.mvp.presenter.PeopleGroupViewModel;
import com.calderio.newsfeedcomponent.ui.fragment.group.CircleGroupListFragment;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 *描述   加入的圈子列表界面
 *
 */
public class PeopleJoinedGroupsFragment extends BasicSupportFragment<PeopleGroupViewModel> {

    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private ImageView mSearchIv;
    private EditText mSearchEt;
    private ImageView mDeleteIv;
    private String mMemberId;
    private List<Fragment> mFragments = new ArrayList<>();
    /**
     * Copy of the last non-empty category list; entry i matches tab i and page fragment i in
     * mFragments.
     */
    List<GroupCategoryResponseData> mGroupCategoryList = new ArrayList<>();

    /**
     * Time of the last search that actually refreshed a list; with TIME_INTERVAL it drops searches
     * less than 1000 ms apart, e.g. last refresh at 5000 ms, a search at 5600 is ignored and one
     * at 6100 runs.
     */
    private long mLastClickTime = 0;
    public final int TIME_INTERVAL = 1000;

    public static PeopleJoinedGroupsFragment newInstance(String memberId) {
        Bundle args = new Bundle();
        args.putString("memberId", memberId);

        PeopleJoinedGroupsFragment fragment = new PeopleJoinedGroupsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_people_joined_groups;
    }

    @Override
    public void init() {
        // Arguments exist only when the fragment was built through newInstance; the listeners set
        // up next need the views already bound by initViews.
        mMemberId = getArguments().getString("memberId");
        initListener();
        initData();
    }

    @Override
    public void initObserver() {
        super.initObserver();
        mPresenter.mGroupCategoryLiveData.observe(this , new Observer<List<GroupCategoryResponseData>>() {
            @Override
            public void onChanged(List<GroupCategoryResponseData> groupCategoryResponseData) {
                // A null or empty result returns early, so the tabs already on screen stay as they
                // are.
                if (groupCategoryResponseData == null || groupCategoryResponseData.size() <= 0) {
                    return;
                }

                mGroupCategoryList.clear();
                mGroupCategoryList.addAll(groupCategoryResponseData);

                initViewPager(mGroupCategoryList);

                if (TextUtils.isEmpty(mPresenter.mCategoryId)) {
                    return;
                }
                // Looks for the category whose id matches the pending mCategoryId and shows its
                // page; if none matches, mCategoryId stays set.
                for (int i = 0 ; i < groupCategoryResponseData.size() ; i++) {
                    if (groupCategoryResponseData.get(i).id.equals(mPresenter.mCategoryId)) {
                        mViewPager.setCurrentItem(i);
                        // The anonymous Runnable can only capture an effectively final copy of the
                        // loop index.
                        int finalI = i;
                        // The tab strip scroll is posted 100 ms later instead of run at once,
                        // after the tabs just added by initViewPager.
                        CommUtils.getHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mTabLayout.setScrollPosition(finalI , 0f, true);
                            }
                        }, 100);
                        // Cleared after use so later deliveries of the category list do not jump
                        // back to this page.
                        mPresenter.mCategoryId = "";
                        return;
                    }
                }
            }
        });
    }

    private void initData() {
        mPresenter.getGroupCategory();
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        // throttleFirst keeps the first click and drops any others within the next second.
        RxView.clicks(mDeleteIv).throttleFirst(1, TimeUnit.SECONDS).subscribe(v -> {
            mSearchEt.setText("");
        });

        mSearchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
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

        RxView.clicks(mSearchIv).throttleFirst(1, TimeUnit.SECONDS).subscribe(v -> {
            doSearch();
        });

        mSearchEt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // onKey fires for both the down and up event of Enter, so doSearch can be reached
                // twice per press; its 1000 ms guard drops the second call. Returning false lets
                // the EditText handle the key as well.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    doSearch();
                }
                return false;
            }
        });
    }

    private void doSearch() {
        // The trimmed text is stored even when the time guard below then skips the refresh.
        mPresenter.mSearchStr = mSearchEt.getText().toString().trim();
        KeyboardUtils.hideSoftInput(mActivity);
        if ((System.currentTimeMillis() - mLastClickTime) < TIME_INTERVAL) {

        } else if (mPresenter.mSelectPosition < mFragments.size()) {
            // The cast holds because initViewPager adds only CircleGroupListFragment pages.
            CircleGroupListFragment fragment = (CircleGroupListFragment) mFragments.get(mPresenter.mSelectPosition);
            fragment.refreshGroupList(mPresenter.mSearchStr);
            mLastClickTime = System.currentTimeMillis();
        }
    }

    @Override
    public void initViews(View rootView) {
        super.initViews(rootView);
        mTabLayout = rootView.findViewById(R.id.tab_layout_explore_group);
        mViewPager = rootView.findViewById(R.id.view_pager_explore_group);
        mSearchIv = rootView.findViewById(R.id.iv_search);
        mSearchEt = rootView.findViewById(R.id.et_search);
        mDeleteIv = rootView.findViewById(R.id.iv_delete);
    }

    private void initViewPager(List<GroupCategoryResponseData> groups) {
        // Old listeners, tabs and fragments are removed first so repeated deliveries do not stack
        // duplicates.
        mViewPager.clearOnPageChangeListeners();
        mTabLayout.clearOnTabSelectedListeners();
        mTabLayout.removeAllTabs();
        mFragments.clear();

        for (int i = 0 ; i < groups.size() ; i ++) {
            TabLayout.Tab tab = mTabLayout.newTab();

            View customView = getLayoutInflater().inflate(R.layout.tab_news_feed_group, null);
            tab.setCustomView(customView);
            TextView tabTextTv = customView.findViewById(R.id.tab_text);
            tabTextTv.setText(groups.get(i).name);
            // Each page lists groups for one category id and the member id from the arguments.
            mFragments.add(CircleGroupListFragment.newInstance(groups.get(i).id , mMemberId));
            mTabLayout.addTab(tab);
        }

        ViewPagerFragmentAdapter mPagerAdapter = new ViewPagerFragmentAdapter(getChildFragmentManager(), mFragments);
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setOffscreenPageLimit(1);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Page swipes select the matching tab, and tab taps below move the pager, so both
                // stay on the same index; only page changes update mSelectPosition.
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
