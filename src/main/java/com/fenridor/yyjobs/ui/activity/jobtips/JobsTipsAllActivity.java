/*
 * Shows job tips split into category tabs, with one JobTipsFragment per category and a leading
 * "all" tab whose id is empty. Categories come from JobsTipsViewModel, and once they arrive
 * initViewPager builds the tabs and pages. Two listeners keep the tab strip and the pager on the
 * same index. The search bar opens JobTipSearchActivity, and the text it returns, or an empty
 * keyword when cleared, is pushed into every fragment.
 */
package com.fenridor.yyjobs.ui.activity.jobtips;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.google.android.material.tabs.TabLayout;
import com.calderio.componentservice.adapter.ViewPagerFragmentAdapter;
import com.calderio.componentservice.base.BasicYYActivity;
import com.jakewharton.rxbinding2.view.RxView;
import com.fenridor.yyjobs.R;
import com.fenridor.yyjobs.entity.JobsTipsCategory;
import com.fenridor.yyjobs.mvp.presenter.JobsTipsViewModel;
import com.fenridor.yyjobs.ui.fragment.tips.JobTipsFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * JobTips 分类列表
 **/
public class JobsTipsAllActivity extends BasicYYActivity<JobsTipsViewModel> {

    private ImageView mIvBack;
    private ImageView mIvSearchDelete;
    private ImageView mIvFilterClean;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    /**
     * Pages in tab order. setFragmentKeywords walks this list, so it must hold the same fragments
     * the adapter shows.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    private ImageView mIvSearch;
    private LinearLayout mLlTitleSearch;
    private TextView mEtSearch;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_jobs_tips_all;
    }

    @Override
    public void init() {
        initView();
        initData();
        initListener();
    }

    /**
     * An empty or missing list still produces one tab, the "all" entry, so the pager is never
     * empty. With three server categories the screen gets four tabs.
     */
    private void initData() {
        mPresenter.getJobsTipsCategoryList().observe(this, jobsTipsCategoryResult -> {
            List<JobsTipsCategory> categories = jobsTipsCategoryResult;
            if (CheckUtil.isEmpty(categories)) {
                //默认创建一个空的
                categories = new ArrayList<>();
            }
            //添加一个全部的分类
            JobsTipsCategory category = new JobsTipsCategory();
            category.id = "";
            category.name = "   " + CommUtils.getString(com.calderio.componentservice.R.string.all) + "   ";
            // Inserted at index 0 so the "all" tab is the first tab and page 0.
            categories.add(0, category);

            initViewPager(categories);
        });
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        // throttleFirst ignores further taps within one second of the first, so a double tap
        // cannot finish twice or open two search screens.
        RxView.clicks(mIvBack)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> finish());
        RxView.clicks(mLlTitleSearch)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // Prefills the search screen with the current text. The result comes back to
                    // onActivityResult under request code 101.
                    Intent intent = new Intent(mActivity, JobTipSearchActivity.class);
                    intent.putExtra("keyword", mEtSearch.getText().toString());
                    startActivityForResult(intent, 101);
                });

        // Clearing resets every fragment to an empty keyword at once.
        mIvSearchDelete.setOnClickListener(v -> {
            mEtSearch.setText("");
            mIvSearchDelete.setVisibility(View.GONE);
            setFragmentKeywords("");
        });
    }

    private void initView() {
        mIvBack = findViewById(R.id.iv_back);
        mLlTitleSearch = findViewById(R.id.ll_title_search);
        mIvSearch = findViewById(R.id.iv_search);
        mEtSearch = findViewById(R.id.et_search);
        mIvSearchDelete = findViewById(R.id.iv_search_delete);
        mIvFilterClean = findViewById(R.id.iv_filter_clean);
        mTabLayout = findViewById(R.id.tabLayout);
        mViewPager = findViewById(R.id.view_pager);
    }

    private void initViewPager(List<JobsTipsCategory> categorys) {

        // Tab i and fragment i come from the same category, which keeps tab positions and page
        // indexes aligned for the listeners below.
        for (int i = 0; i < categorys.size(); i++) {
            TabLayout.Tab tab = mTabLayout.newTab();
            View view = getLayoutInflater().inflate(R.layout.tab_actives_item, null);
            tab.setCustomView(view);
            TextView tvTabText = view.findViewById(R.id.tab_text);
            tvTabText.setText(categorys.get(i).name);
            mFragments.add(JobTipsFragment.obtainInstance(categorys.get(i).id));
            mTabLayout.addTab(tab);
        }
        ViewPagerFragmentAdapter adapter = new ViewPagerFragmentAdapter(getSupportFragmentManager(), mFragments);
        mViewPager.setAdapter(adapter);
        // A limit of size minus one keeps created pages alive when switching; four tabs give a
        // limit of 3.
        mViewPager.setOffscreenPageLimit(categorys.size() - 1);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swiping selects the matching tab, and the tab listener below then asks the pager
                // for the page it already shows.
                mTabLayout.selectTab(mTabLayout.getTabAt(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                // Tapping a tab scrolls the pager to the matching page with animation.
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

    /**
     * Uses the application-wide context, so the new-task flag is needed to start an activity from
     * it.
     */
    public static void startInstance() {
        Context context = CommUtils.getContext();
        Intent intent = new Intent(context, JobsTipsAllActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private void setFragmentKeywords(String search) {
        for (Fragment fragment : mFragments) {
            if (fragment instanceof JobTipsFragment) {
                ((JobTipsFragment) fragment).setKeywords(search);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed result with non-empty text updates the bar, shows the clear button and
        // filters every fragment. An empty result leaves the current keyword in place.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            String searchText = data.getStringExtra("searchText");
            if (!CheckUtil.isEmpty(searchText)) {
                mEtSearch.setText(searchText);
                mIvSearchDelete.setVisibility(View.VISIBLE);
                setFragmentKeywords(searchText);
            }
        }
    }
}
