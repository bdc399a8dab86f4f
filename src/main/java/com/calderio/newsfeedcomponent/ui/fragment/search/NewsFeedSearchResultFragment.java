/*
 * Shows search results for one keyword in a tabbed pager with a latest page, a people page and,
 * when the needGroup argument is true, a groups page. newInstance packs the keyword and flag into
 * the arguments. init reads them before initTab, initSearchBar and initListener run, because the
 * tab count, the child pages and the prefilled text all depend on them. The search bar keeps
 * mKeyword in step with the text field. doSearch pushes that keyword to each child page and posts
 * it on the event bus. The pager and the tab strip follow each other, and both restyle the
 * selected tab's text.
 */
package com.calderio.newsfeedcomponent.ui.fragment.search;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.KeyboardUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.StatusBarUtils;
import com.google.android.material.tabs.TabLayout;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.font_text_view.TypefaceUtil;
import com.calderio.newsfeedcomponent.R;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * Description:  搜索结果页面
 */
public class NewsFeedSearchResultFragment extends BasicSupportFragment {
    private ImageView mIvBack;
    private LinearLayout mLlTitleSearch;
    private ImageView mIvSearch;
    private EditText mEtSearch;
    private ImageView mIvSearchDelete;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private String mKeyword;
    private FragmentStatePagerAdapter mPageAdapter;
    private NewsFeedSearchResultLatestFragment mResultLatestFragment;
    private NewsFeedSearchResultPeopleFragment mResultPeopleFragment;
    private NewsFeedSearchResultGroupsFragment mResultGroupsFragment;
    /**
     * These two lists are indexed by page position: titleList sets the page count and fragmentList
     * supplies the pages, so they must keep the same order and length.
     */
    private List<String> titleList = new ArrayList<>();
    private List<Fragment> fragmentList = new ArrayList<>();
    private int mCurPosition;
    /**
     * Decides whether a third groups page and tab exist and whether doSearch reaches the groups
     * page.
     */
    private boolean needGroup;

    /**
     * The keyword may be empty, in which case the search bar starts blank with the clear button
     * hidden.
     */
    public static NewsFeedSearchResultFragment newInstance(String keyword, boolean needGroup) {
        NewsFeedSearchResultFragment fragment = new NewsFeedSearchResultFragment();
        Bundle bundle = new Bundle();
        bundle.putString("keyword", keyword);
        bundle.putBoolean("needGroup", needGroup);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_newsfeed_search_result;
    }

    @Override
    public void initViews(View rootView) {
        View statusView = rootView.findViewById(R.id.status_view);
        StatusBarUtils.setHeightAndPadding(mActivity, statusView);
        mIvBack = rootView.findViewById(R.id.iv_back);
        mLlTitleSearch = rootView.findViewById(R.id.ll_title_search);
        mIvSearch = rootView.findViewById(R.id.iv_search);
        mEtSearch = rootView.findViewById(R.id.et_search);
        mIvSearchDelete = rootView.findViewById(R.id.iv_search_delete);
        mTabLayout = rootView.findViewById(R.id.tabLayout);
        mViewPager = rootView.findViewById(R.id.view_pager);
    }

    @Override
    public void init() {
        Bundle bundle = getArguments();
        mKeyword = bundle.getString("keyword");
        // A missing flag defaults to true, so arguments without it show three tabs; getArguments
        // must not be null, as newInstance ensures.
        needGroup = bundle.getBoolean("needGroup", true);
        YYLogUtils.w("NewsFeedSearchResultFragment needGroup：" + needGroup);
        initTab();
        initSearchBar();
        initListener();
    }

    /**
     * Gives the tab at position the medium face and every other tab the regular face.
     * requireNonNull throws if a tab lacks the custom view that initTab sets.
     */
    private void changeTabTypeface(int position) {
        int tabCount = mTabLayout.getTabCount();
        for (int i = 0; i < tabCount; i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            View tabCustomView = Objects.requireNonNull(tab).getCustomView();
            TextView tvTab = Objects.requireNonNull(tabCustomView).findViewById(R.id.tab_text);
            tvTab.setTypeface(i == position ? TypefaceUtil.getSFMedium(mActivity) : TypefaceUtil.getSFRegular(mActivity));
        }
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        // throttleFirst drops further taps within one second of the first, so a quick double tap
        // does not finish the page twice.
        RxView.clicks(mIvBack)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(aVoid -> finishPage());
    }

    @SuppressLint("CheckResult")
    private void initSearchBar() {
        // The field is prefilled only when a keyword was passed in. setSelection uses the keyword
        // length, so for "hello" the cursor sits at 5, after the last character.
        if (!CheckUtil.isEmpty(mKeyword)) {
            //搜索内容
            mEtSearch.setText(mKeyword);
            //光标移到最后面
            mEtSearch.setSelection(mKeyword.length());
            //显示清空按钮
            mIvSearchDelete.setVisibility(View.VISIBLE);
        }
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The keyword is stored trimmed, so "  cat " searches as "cat". The clear button
                // follows the raw length, so text made only of spaces still shows it while the
                // keyword is empty.
                if (s.length() > 0) {
                    mKeyword = s.toString().trim();
                    mIvSearchDelete.setVisibility(View.VISIBLE);
                } else {//没有输入任何文字
                    mKeyword = "";
                    mIvSearchDelete.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        RxView.clicks(mIvSearch)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(aVoid -> doSearch());
        // Clearing also runs a search with the empty keyword, so the child pages and bus listeners
        // receive "". doSearch's one-second guard skips this if another search ran just before.
        RxView.clicks(mIvSearchDelete)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(aVoid -> {
                    mKeyword = "";
                    mEtSearch.setText("");
                    mIvSearchDelete.setVisibility(View.GONE);
                    doSearch();
                });
        // Returning false lets the key still reach the field. Enter may arrive as both key down
        // and key up, and the guard in doSearch keeps that pair from searching twice.
        mEtSearch.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                doSearch();
            }
            return false;
        });
    }

    private void initTab() {
        titleList.clear();
        titleList.add(CommUtils.getString(com.calderio.componentservice.R.string.latest));
        titleList.add(CommUtils.getString(com.calderio.componentservice.R.string.people_text));
        if (needGroup) {
            titleList.add(CommUtils.getString(com.calderio.componentservice.R.string.groups));
        }
        // Each page starts with the initial keyword; later keywords reach it only through
        // doSearch.
        mResultLatestFragment = NewsFeedSearchResultLatestFragment.newInstance("3", "", mKeyword);
        mResultPeopleFragment = NewsFeedSearchResultPeopleFragment.newInstance(mKeyword);
        if (needGroup)
            mResultGroupsFragment = NewsFeedSearchResultGroupsFragment.newInstance(mKeyword);

        fragmentList.clear();
        fragmentList.add(mResultLatestFragment);
        fragmentList.add(mResultPeopleFragment);
        if (needGroup)
            fragmentList.add(mResultGroupsFragment);

        // instantiateItem stores the page actually shown, including one restored by the adapter,
        // so the pages shown are the same objects that doSearch updates.
        mPageAdapter = new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                // The page count follows titleList, so it is 2 or 3 depending on needGroup.
                return titleList.size();
            }

            @NonNull
            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titleList.get(position);
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // Positions map to fields by index: 0 is latest, 1 is people, and any other
                // position is groups, which exists only when needGroup is true, so each cast
                // matches the page built for it.
                Fragment fragment = (Fragment) super.instantiateItem(container, position);
                fragmentList.set(position, fragment);
                if (position == 0) {
                    mResultLatestFragment = (NewsFeedSearchResultLatestFragment) fragment;
                } else if (position == 1) {
                    mResultPeopleFragment = (NewsFeedSearchResultPeopleFragment) fragment;
                } else {
                    mResultGroupsFragment = (NewsFeedSearchResultGroupsFragment) fragment;
                }
                return fragment;
            }
        };
        // Keeps every other page alive, for example a limit of 2 with three pages, so no page is
        // destroyed while switching and each keeps its results.
        mViewPager.setOffscreenPageLimit(fragmentList.size() - 1);
        mViewPager.setAdapter(mPageAdapter);

        // Tabs are built by hand from titleList rather than linked to the pager, so their order
        // must match the page order.
        for (int i = 0; i < titleList.size(); i++) {
            TabLayout.Tab tab = mTabLayout.newTab();
            @SuppressLint("InflateParams")
            View tabView = CommUtils.inflate(R.layout.search_tab_custom_view);
            tab.setCustomView(tabView);
            TextView tvTab = tabView.findViewById(R.id.tab_text);
            tvTab.setText(titleList.get(i));
            mTabLayout.addTab(tab);
        }

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mCurPosition = position;
                // This fires onTabSelected, which asks for the same pager item. Setting the
                // current item again does not fire onPageSelected, so the two listeners do not
                // loop.
                mTabLayout.selectTab(mTabLayout.getTabAt(position));
                changeTabTypeface(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                // Passing false skips the scroll animation, so the pager jumps straight to the
                // tapped tab.
                mViewPager.setCurrentItem(position, false);
                changeTabTypeface(position);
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
     * Time of the last search that ran. Together with TIME_INTERVAL it drops searches less than
     * 1000 ms apart, even from different triggers such as Enter followed by the search icon.
     */
    private long mLastClickTime = 0;
    public final int TIME_INTERVAL = 1000;

    private void doSearch() {
        // The keyboard is hidden on every call, even when the search itself is skipped.
        KeyboardUtils.hideSoftInput(mActivity);
        if ((System.currentTimeMillis() - mLastClickTime) >= TIME_INTERVAL) {
            if(mResultLatestFragment != null)
            mResultLatestFragment.doSearch(mKeyword);
            if(mResultPeopleFragment != null)
            mResultPeopleFragment.doSearch(mKeyword);
            if (needGroup && mResultGroupsFragment != null) {
                mResultGroupsFragment.doSearch(mKeyword);
            }
            // The same keyword, possibly empty, is posted under the event_search_content_to_home
            // key for subscribers outside this fragment.
            LiveEventBus.get("event_search_content_to_home", String.class).post(mKeyword);
            // The time is taken after dispatching, so the one-second window starts when the last
            // search was sent.
            mLastClickTime = System.currentTimeMillis();
        }
    }
}
