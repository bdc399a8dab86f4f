/*
 * Shows video training categories as a tab strip over a ViewPager. init calls initData, which
 * observes the category list from the view model. A non-empty list has its short names padded, and
 * then one tab and one child fragment are created per category in the same order. The tabs and
 * pager are linked both ways: a page change moves and selects the tab, and a tab selection moves
 * the pager. mTabLayout and mViewPager come from initViews and must be set before the list
 * arrives.
 */
package com.sollerex.app_hk.ui.parttime;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.basiclib.base.BasicFragment;
import com.android.basiclib.uitls.CheckUtil;
import com.google.android.material.tabs.TabLayout;
import com.calderio.componentservice.R;
import com.calderio.componentservice.adapter.ViewPagerFragmentAdapter;
import com.calderio.componentservice.commBean.IdNameBean;
import com.sollerex.app_hk.mvvm.presenter.HKPartTimeVideoTrainingViewModel;

import java.util.ArrayList;
import java.util.List;

/*  兼职视频培训
*/
public class HKPartTimeVideoTrainingFragment extends BasicFragment<HKPartTimeVideoTrainingViewModel> {
    private TabLayout mTabLayout;
    private List<Fragment> mFragments = new ArrayList<>();
    private ViewPager mViewPager;

    /*  初始化
*/
    @Override
    public void initViews(View view) {
        super.initViews(view);
        mTabLayout = view.findViewById(com.sollerex.app_hk.R.id.tabLayout);
        mViewPager = view.findViewById(com.sollerex.app_hk.R.id.view_pager);
    }

    private void initData() {
        // A null or empty list adds no tabs and no pages.
        mPresenter.getVideoCategory().observe(this, dataList -> {
                    if (!CheckUtil.isEmpty(dataList)) {
                        dataList.stream().forEach(idNameBean -> {
                            // Names shorter than four characters get two spaces on each side, so
                            // "Art" becomes "  Art  ", which widens the tab.
                            if (idNameBean.name.length() < 4) {
                                idNameBean.name = "  " + idNameBean.name + "  ";
                            }
                        });
                        inflateTabAndPager(dataList);
                    }
                }
        );
    }

    public static HKPartTimeVideoTrainingFragment newInstance() {
        Bundle args = new Bundle();
        HKPartTimeVideoTrainingFragment fragment;
        fragment = new HKPartTimeVideoTrainingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void inflateTabAndPager(List<IdNameBean> dataList) {

        for (int i = 0; i < dataList.size(); i++) {
            TabLayout.Tab newTab = mTabLayout.newTab();
            // Each tab gets its own inflated view, and its tab_text shows the category name.
            View inflate = getLayoutInflater().inflate(R.layout.tab_myjobs_item, null);
            newTab.setCustomView(inflate);

            TextView tabTitle = inflate.findViewById(R.id.tab_text);
            tabTitle.setText(dataList.get(i).name);
            // Tab i and page i are built from the same category, which keeps positions matched
            // between the strip and the pager.
            mFragments.add(
                    HKVideoTrainingChildFragment.obtainInstance(dataList.get(i).id)
            );
            mTabLayout.addTab(newTab);
        }
        ViewPagerFragmentAdapter adapter = new ViewPagerFragmentAdapter(getChildFragmentManager(), mFragments);
        mViewPager.setAdapter(adapter);
        // Keeps every page alive once created; for example, five categories give a limit of 4.
        // With one category the value is 0, which ViewPager raises to its minimum of 1.
        mViewPager.setOffscreenPageLimit(dataList.size() - 1);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                               @Override
                                               public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                                               }

                                               @Override
                                               public void onPageSelected(int position) {

                                                   // Moves the indicator, then select() fires
                                                   // onTabSelected, which sets the pager to the page it
                                                   // is already on.
                                                   mTabLayout.setScrollPosition(position, 0f, true);
                                                   mTabLayout.getTabAt(position).select();
                                               }

                                               @Override
                                               public void onPageScrollStateChanged(int state) {

                                               }
                                           }
        );
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int tabPosition = tab.getPosition();
                // Tab position equals page index because tabs and fragments were added in one
                // loop.
                mViewPager.setCurrentItem(tabPosition, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    @Override
    public void initObserver() {
        super.initObserver();
    }

    @Override
    public int getLayoutResId() {
        return com.sollerex.app_hk.R.layout.fragment_part_time_video_training_hk;
    }

    @Override
    public void init() {

        // Data loading is started here, after the views from initViews are available.
        initData();
        initListener();
    }

    private void initListener() {

    }
}
