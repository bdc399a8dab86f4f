/*
 * Builds a tabbed page of video-training categories, where each category gets a tab in the
 * TabLayout and a VideoTrainingChildFragment page in the ViewPager. init() first sets the title
 * bar's back button from the arguments. initData() then observes the category list from the view
 * model, pads it, prepends an "all" entry and hands it to inflateTabAndPager(), which builds the
 * tabs, the pages and the listeners that keep them in step. init() uses the views directly, so
 * initViews() must have bound them before it runs.
 */
package com.sollerex.component_parttime.ui.fragment.video;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.basiclib.base.BasicFragment;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.google.android.material.tabs.TabLayout;
import com.calderio.componentservice.R;
import com.calderio.componentservice.adapter.ViewPagerFragmentAdapter;
import com.calderio.componentservice.commBean.IdNameBean;
import com.calderio.componentservice.ui.ifragment.IFragmentTabs;
import com.sollerex.component_parttime.mvvm.vm.PartTimeVideoTrainingViewModel;

import java.util.ArrayList;
import java.util.List;

public class PartTimeVideoTrainingFragment extends BasicFragment<PartTimeVideoTrainingViewModel> implements IFragmentTabs {

    private EasyTitleBar mTitleBarView;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    /**
     * Child pages in tab order, where page i belongs to tab i, which the pager and tab sync relies
     * on; inflateTabAndPager() appends to this list and nothing clears it.
     */
    private List<Fragment> mFragments = new ArrayList<>();

    /**
     * Stores no "isNeedBackIcon" key, so init() falls back to its default of true and shows the
     * back button.
     */
    public static PartTimeVideoTrainingFragment newInstance() {
        Bundle args = new Bundle();

        PartTimeVideoTrainingFragment fragment = new PartTimeVideoTrainingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static PartTimeVideoTrainingFragment newInstance(boolean isNeedBackIcon) {
        Bundle args = new Bundle();
        PartTimeVideoTrainingFragment fragment = new PartTimeVideoTrainingFragment();
        args.putBoolean("isNeedBackIcon", isNeedBackIcon);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return com.sollerex.component_parttime.R.layout.fragment_part_time_video_training;
    }

    @Override
    public void init() {
        // The key defaults to true, so only an explicit false from newInstance(boolean) hides the
        // back layout, and GONE also frees the space it took.
        if (getArguments().getBoolean("isNeedBackIcon", true)) {
            mTitleBarView.getBackLayout().setVisibility(View.VISIBLE);
        } else {
            mTitleBarView.getBackLayout().setVisibility(View.GONE);
        }
        initData();
        initListener();
    }

    @Override
    public void initObserver() {
        super.initObserver();
    }

    @Override
    public void initViews(View rootView) {
        super.initViews(rootView);
        mTabLayout = rootView.findViewById(com.sollerex.component_parttime.R.id.tabLayout);
        mViewPager = rootView.findViewById(com.sollerex.component_parttime.R.id.view_pager);
        mTitleBarView = rootView.findViewById(com.sollerex.component_parttime.R.id.easy_title_bar);
    }

    private void initListener() {

    }

    // 填充 tabs 和 viewpager
    private void inflateTabAndPager(List<IdNameBean> categories) {
        // One tab and one child page are created per category in the same loop, so positions line
        // up: categories [all, A, B] give tabs 0 to 2 and pages for ids "0", A's id and B's id.
        for (int i = 0; i < categories.size(); i++) {
            TabLayout.Tab tab = mTabLayout.newTab();
            // Inflated without a parent because the tab adopts it as its custom view, and its
            // tab_text shows the category name.
            View view = getLayoutInflater().inflate(R.layout.tab_myjobs_item, null);
            tab.setCustomView(view);
            ((TextView) view.findViewById(com.sollerex.component_parttime.R.id.tab_text)).setText(categories.get(i).name);

            mFragments.add(VideoTrainingChildFragment.obtainInstance(categories.get(i).id));
            mTabLayout.addTab(tab);
        }
        ViewPagerFragmentAdapter adapter = new ViewPagerFragmentAdapter(getChildFragmentManager(), mFragments);
        mViewPager.setAdapter(adapter);
        // Keeps every other page alive: the "all" entry plus 3 categories gives size 4 and a limit
        // of 3, so swiping away never tears down a child fragment.
        mViewPager.setOffscreenPageLimit(categories.size() - 1);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Pager and tab strip drive each other: a swipe selects the tab, and a tab
                // tap moves the pager.
                getTabLayout(PartTimeVideoTrainingFragment.this).selectTab(getTabLayout(PartTimeVideoTrainingFragment.this).getTabAt(i));
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tab position equals the page index because both were added in the same
                // order, and the pager scrolls smoothly to it.
                int pos = tab.getPosition();
                getViewPager(PartTimeVideoTrainingFragment.this).setCurrentItem(pos, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    private void initData() {
        // Observed with this fragment as the lifecycle owner, and when CheckUtil reports the list
        // empty no tabs or pages are built.
        mPresenter.getVideoCategory().observe(this, beans -> {
            if (!CheckUtil.isEmpty(beans)) {
                beans.stream().forEach(idName -> {
                    // Names under 4 characters get two spaces on each side to widen short tab
                    // labels, so "IT" becomes "  IT  " (6 characters), while names of 4 or more
                    // characters stay as they are.
                    if (idName.name.length() < 4)
                        idName.name = "  " + idName.name + "  ";
                });


                String all = "   " + CommUtils.getString(R.string.all) + "   ";
                // Inserted at index 0 with id "0", so the first tab and page are the "all"
                // category; this changes the observed list itself.
                beans.add(0, new IdNameBean("0", all));

                inflateTabAndPager(beans);
            }
        });
    }

    @Override
    public void onRefreshPage() {

    }

    /**
     * Static accessors that the anonymous listeners in inflateTabAndPager() use to reach this
     * fragment's tab strip and pager.
     */
    public static TabLayout getTabLayout(PartTimeVideoTrainingFragment fragment) {
        return fragment.mTabLayout;
    }

    public static ViewPager getViewPager(PartTimeVideoTrainingFragment fragment) {
        return fragment.mViewPager;
    }

}
