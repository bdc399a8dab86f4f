/*
 * Hosts four tabbed promotion lists in a ViewPager, with a tab strip, a keyword search box and a
 * date filter. Tab taps and swipes both end in setIndicator, which restyles the tabs and records
 * mCurPage. searchData then uses mCurPage to pick which child fragment, held by the presenter,
 * reloads with mKeywords. Child fragments reach back into this fragment to read
 * member_promotion_id and to clear isSearching once their load answers. Date choices come back as
 * EventMessage code 2051, through EventBus or the LiveEventBus bridge in init, and are applied
 * only to the active list.
 */
package com.calderio.promotionscomponent.ui.fragment.my;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.adapter.ViewPagerFragmentAdapter;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.commBean.EventMessage;
import com.calderio.componentservice.font_text_view.TextViewLight;
import com.calderio.promotionscomponent.R;
import com.calderio.promotionscomponent.mvp.presenter.MyPromotionMainViewModel;
import com.calderio.router.YYRouterService;
import com.jeremyliao.liveeventbus.LiveEventBus;

import me.yokeyword.fragmentation.ISupportFragment;
import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyPromotionFragment extends BasicSupportFragment<MyPromotionMainViewModel> implements View.OnClickListener {
    private LinearLayout mToolbar;
    private ImageView mIvBack;
    private LinearLayout mLlTitleSearch;
    private ImageView mIvMyPromotionSearch;
    private EditText mEtMyPromotionSearch;
    private ImageView mIvMyPromotionSearchDelete;
    private TextView mTextViewToolbarTitle;
    private TextViewLight mTvTabActive;
    private TextViewLight mTvTabRefund;
    private TextViewLight mTvTabExpired;
    private TextViewLight mTvTabUsed;
    private ViewPager mViewPagerMyPromotion;
    /**
     * Index of the shown tab, 0 to 3. It is seeded from the "position" argument, kept in step by
     * setIndicator and read by searchData to choose the child to refresh.
     */
    private int mCurPage = 0;
    public boolean isSearching;//控制回车搜索的重复触发，子页面加载完成后重置
    /**
     * Read by the child lists each time they load. They set it to "" on pull-to-refresh, so it
     * only narrows loads made before the first refresh.
     */
    public String member_promotion_id;
    /**
     * Trimmed text of the search box. It is "" when the box is empty or holds only spaces.
     */
    private String mKeywords;
    /**
     * The last date filter is kept here and handed back to the by-date picker when it is reopened.
     * It is either a start/end range (isDate true) or a month (isDate false), with the other side
     * set to "".
     */
    private String mStartDate = "";
    private String mEndDate = "";
    private String mMonth = "";
    private ImageView mDateIv;
    private Boolean isDate = false;
    /**
     * Shown on every tab except the first, where the date icon is shown instead.
     */
    private View mDiverView;


    @Override
    public int getLayoutResId() {
        return R.layout.fragment_my_promotion_main;
    }

    @Override
    public void init() {
        // Expects the arguments set by newInstance. A missing "position" falls back to the first
        // tab.
        Bundle bundle = getArguments();
        mCurPage = bundle.getInt("position", 0);
        member_promotion_id = bundle.getString("member_promotion_id");
        initPager();
        initListener();
        // The by-date picker answers on LiveEventBus "2051"; it is handled as EventMessage 2051.
        LiveEventBus.get("2051", Intent.class).observe(this, data -> eventBusMessage(new EventMessage(2051, data)));
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mIvMyPromotionSearch.setOnClickListener(this);
        mIvMyPromotionSearchDelete.setOnClickListener(this);
        mTvTabActive.setOnClickListener(this);
        mTvTabExpired.setOnClickListener(this);
        mTvTabRefund.setOnClickListener(this);
        mTvTabUsed.setOnClickListener(this);
        mDateIv.setOnClickListener(this);
        mEtMyPromotionSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Android calls onKey for both key down and key up. The down event sets
                // isSearching and runs the search, so the matching up event finds the flag set and
                // skips the search before releasing it.
                if (keyCode == KeyEvent.KEYCODE_ENTER && !isSearching) {
                    isSearching = true;
                    // Text made only of spaces trims to "", so Enter then shows the prompt instead
                    // of searching.
                    if (TextUtils.isEmpty(mKeywords)) {
                        ToastUtils.get().makeText(mActivity, CommUtils.getString(R.string.enter_search_content));
                    } else {
                        searchData();
                    }
                }
                // The flag is released once Enter comes back up, so the next Enter can search.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    isSearching = false;
                }
                // Returning false leaves the key to the EditText's own handling.
                return false;
            }
        });

        mEtMyPromotionSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the box, by typing or with the delete icon, runs searchData with "" so
                // the current list reloads without a keyword. Non-empty text only updates
                // mKeywords and waits for Enter or the search icon.
                if (s.length() > 0) {
                    mKeywords = s.toString().trim();
                    mIvMyPromotionSearchDelete.setVisibility(View.VISIBLE);
                } else {
                    mKeywords = "";
                    mIvMyPromotionSearchDelete.setVisibility(View.GONE);
                    searchData();
                }
            }
        });

    }

    private void initPager() {
        // The adapter pages over the presenter's mFragments list.
        ViewPagerFragmentAdapter mAdapter = new ViewPagerFragmentAdapter(getChildFragmentManager(), mPresenter.mFragments);
        mViewPagerMyPromotion.setAdapter(mAdapter);
        // The tabs handled here are indexes 0 to 3, so a limit of 3 keeps every other page
        // attached. Switching tabs therefore does not recreate a child fragment and its loaded
        // list.
        mViewPagerMyPromotion.setOffscreenPageLimit(3);
        mViewPagerMyPromotion.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Swipes arrive here; tab taps arrive through setCurrentPage. Both reach
                // setIndicator.
                mCurPage = i;
                setIndicator(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        // Opens the tab named by the "position" argument.
        setCurrentPage(mCurPage);
    }


    /**
     * 构造
     *
     */
    public static ISupportFragment newInstance(int position, String member_promotion_id) {
        // position picks the starting tab: 0 active, 1 refund, 2 expired, 3 used.
        // member_promotion_id reaches the child lists through the public field of the same name.
        MyPromotionFragment mFragment = new MyPromotionFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putString("member_promotion_id", member_promotion_id);
        mFragment.setArguments(args);
        return mFragment;
    }

    /**
     * 按关键字刷新当前页
     */
    private void searchData() {
        // Hides the keyboard, then reloads only the child on mCurPage. For example, mCurPage 2
        // refreshes the expired list while the other three keep their old keyword. Any index
        // outside 0 to 3 refreshes nothing.
        hideSoftInput();
        if (mCurPage == 0) {
            mPresenter.mMyActivePromotionFragment.refreshPage(mKeywords);
        } else if (mCurPage == 1) {
            mPresenter.mMyRefundPromotionFragment.refreshPage(mKeywords);
        } else if (mCurPage == 2) {
            mPresenter.mMyExpiredPromotionFragment.refreshPage(mKeywords);
        } else if (mCurPage == 3) {
            mPresenter.mMyUsedPromotionFragment.refreshPage(mKeywords);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            // Closes this page.
            finishPage();
        } else if (id == R.id.tv_tab_active) {
            setCurrentPage(0);
        } else if (id == R.id.tv_tab_refund) {
            setCurrentPage(1);
        } else if (id == R.id.tv_tab_expired) {
            setCurrentPage(2);
        } else if (id == R.id.tv_tab_used) {
            setCurrentPage(3);
        } else if (id == R.id.iv_my_promotion_search_delete) {
            // Setting "" runs afterTextChanged, which hides this icon and reloads the list without
            // a keyword.
            mEtMyPromotionSearch.setText("");
        } else if (id == R.id.iv_my_promotion_search) {
            // Unlike Enter, the search icon does not go through the isSearching flag.
            if (TextUtils.isEmpty(mKeywords)) {
                ToastUtils.get().makeText(mActivity, CommUtils.getString(R.string.enter_search_content));
            } else {
                searchData();
            }
        } else if (id == R.id.iv_my_promotion_main_date) {
            // Passes the current filter values to the picker. Its answer returns as code 2051 to
            // eventBusMessage.
            start((SupportFragment) YYRouterService.salaryCardComponentService.getByDateFragment(isDate, mStartDate, mEndDate, mMonth));
        }
    }

    /**
     * 设置当前页
     *
     * @param currentPage 当前页
     */
    private void setCurrentPage(int currentPage) {
        // setIndicator is also called directly because the pager may not report onPageSelected,
        // for example when the tab already shown is tapped.
        mViewPagerMyPromotion.setCurrentItem(currentPage);
        setIndicator(currentPage);
    }


    private void setIndicator(int viewPagerCurrentItem) {
        // Records the page and restyles the tabs: the selected tab gets white text on the blue
        // shape, the rest black on white. Page 0 shows the date icon and hides the divider, and
        // pages 1 to 3 do the reverse. An index outside 0 to 3 updates mCurPage but leaves the
        // styles unchanged.
        mCurPage = viewPagerCurrentItem;
        if (viewPagerCurrentItem == 0) {
            mDateIv.setVisibility(View.VISIBLE);
            mDiverView.setVisibility(View.GONE);
            mTvTabActive.setTextColor(CommUtils.getColor(R.color.white));
            mTvTabActive.setBackgroundResource(R.drawable.shape_round_blue);

            mTvTabRefund.setTextColor(CommUtils.getColor(R.color.black));
            mTvTabRefund.setBackgroundResource(R.drawable.shape_round_white);

            mTvTabExpired.setTextColor(CommUtils.getColor(R.color.black));
            mTvTabExpired.setBackgroundResource(R.drawable.shape_round_white);

            mTvTabUsed.setTextColor(CommUtils.getColor(R.color.black));
            mTvTabUsed.setBackgroundResource(R.drawable.shape_round_white);
        } else if (viewPagerCurrentItem == 1) {
            mDateIv.setVisibility(View.GONE);
            mDiverView.setVisibility(View.VISIBLE);
            mTvTabActive.setTextColor(CommUtils.getColor(R.color.black));
            mTvTabActive.setBackgroundResource(R.drawable.shape_round_white);

            mTvTabRefund.setTextColor(CommUtils.getColor(R.color.white));
            mTvTabRefund.setBackgroundResource(R.drawable.shape_round_blue);

            mTvTabExpired.setTextColor(CommUtils.getColor(R.color.black));
            mTvTabExpired.setBackgroundResource(R.drawable.shape_round_white);

            mTvTabUsed.setTextColor(CommUtils.getColor(R.color.black));
            mTvTabUsed.setBackgroundResource(R.drawable.shape_round_white);
        } else if (viewPagerCurrentItem == 2) {
            mDateIv.setVisibility(View.GONE);
            mDiverView.setVisibility(View.VISIBLE);
            mTvTabActive.setTextColor(CommUtils.getColor(R.color.black));
            mTvTabActive.setBackgroundResource(R.drawable.shape_round_white);

            mTvTabRefund.setTextColor(CommUtils.getColor(R.color.black));
            mTvTabRefund.setBackgroundResource(R.drawable.shape_round_white);

            mTvTabExpired.setTextColor(CommUtils.getColor(R.color.white));
            mTvTabExpired.setBackgroundResource(R.drawable.shape_round_blue);

            mTvTabUsed.setTextColor(CommUtils.getColor(R.color.black));
            mTvTabUsed.setBackgroundResource(R.drawable.shape_round_white);
        } else if (viewPagerCurrentItem == 3) {
            mDateIv.setVisibility(View.GONE);
            mDiverView.setVisibility(View.VISIBLE);
            mTvTabActive.setTextColor(CommUtils.getColor(R.color.black));
            mTvTabActive.setBackgroundResource(R.drawable.shape_round_white);
            mTvTabRefund.setTextColor(CommUtils.getColor(R.color.black));
            mTvTabRefund.setBackgroundResource(R.drawable.shape_round_white);

            mTvTabExpired.setTextColor(CommUtils.getColor(R.color.black));
            mTvTabExpired.setBackgroundResource(R.drawable.shape_round_white);

            mTvTabUsed.setTextColor(CommUtils.getColor(R.color.white));
            mTvTabUsed.setBackgroundResource(R.drawable.shape_round_blue);
        }
    }

    /**
     * Code 2051 arrives both from EventBus, registered in onCreate, and from the LiveEventBus
     * bridge in init; other codes are ignored. When is_date is true the Intent supplies start_date
     * and end_date, and when false it supplies month. The unused side is reset to "" so only one
     * filter is held. The filter goes to the active list only, which matches the date icon being
     * visible only on tab 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBusMessage(EventMessage msg) {
        //按日期筛选页面的回调
        if (msg.code == 2051) {
            Intent data = (Intent) msg.data;
            isDate = data.getBooleanExtra("is_date", false);
            if (isDate) {
                mStartDate = data.getStringExtra("start_date");
                mEndDate = data.getStringExtra("end_date");
                mMonth = "";
            } else {
                mStartDate = "";
                mEndDate = "";
                mMonth = data.getStringExtra("month");
            }
            YYLogUtils.e("MyPromotionFragment-isDate=" + isDate + ",mStartDate=" + mStartDate + ",mEndDate=" + mEndDate + ",mMonth=" + mMonth);
            mPresenter.mMyActivePromotionFragment.searchByDate(isDate, mStartDate, mEndDate, mMonth);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration runs from onCreate to the matching unregister in onDestroy, so
        // eventBusMessage can receive events for the fragment's whole life, not only while its
        // view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initViews(View rootView) {
        super.initViews(rootView);
        // init and initListener dereference these fields, so they rely on this lookup having run
        // first.
        mToolbar = rootView.findViewById(R.id.toolbar);
        mIvBack = rootView.findViewById(R.id.iv_back);
        mLlTitleSearch = rootView.findViewById(R.id.ll_title_search);
        mIvMyPromotionSearch = rootView.findViewById(R.id.iv_my_promotion_search);
        mEtMyPromotionSearch = rootView.findViewById(R.id.et_my_promotion_search);
        mIvMyPromotionSearchDelete = rootView.findViewById(R.id.iv_my_promotion_search_delete);
        mTextViewToolbarTitle = rootView.findViewById(R.id.text_view_toolbar_title);
        mTvTabActive = rootView.findViewById(R.id.tv_tab_active);
        mTvTabRefund = rootView.findViewById(R.id.tv_tab_refund);
        mTvTabExpired = rootView.findViewById(R.id.tv_tab_expired);
        mTvTabUsed = rootView.findViewById(R.id.tv_tab_used);
        mViewPagerMyPromotion = rootView.findViewById(R.id.view_pager_my_promotion);
        mDateIv = rootView.findViewById(R.id.iv_my_promotion_main_date);
        mDiverView = rootView.findViewById(R.id.view_my_promotion_main_diver);
    }
}
