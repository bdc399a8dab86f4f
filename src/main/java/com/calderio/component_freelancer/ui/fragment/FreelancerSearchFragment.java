/*
 * Drives the freelancer search screen: recent-search tags in a flow layout, a list of categories
 * with their sub-categories, and a keyword box. The first load runs when the enter animation ends,
 * and later loads run on pull-to-refresh. A single LiveData observer rebuilds the tags and refills
 * mPresenter.mDatas, the list the adapter was built on. Typing stores the keyword in the view
 * model. Enter, a recent tag or a category click opens a result or category fragment. A successful
 * delete of recent searches starts a refresh. init and initListener depend on the view fields that
 * initViews assigns.
 */
package com.calderio.component_freelancer.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.KeyboardUtils;
import com.android.basiclib.uitls.StatusBarUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.component_freelancer.R;
import com.calderio.component_freelancer.adapter.FreelancerSearchAdapter;
import com.calderio.component_freelancer.bean.FreelancerSearchResponseData;
import com.calderio.component_freelancer.mvvm.vm.FreelancerSearchViewModel;
import com.calderio.component_freelancer.ui.activity.YYFreelancerActivity;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.ninegrid.flownine.FlowLayout;
import com.jakewharton.rxbinding2.view.RxView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 自由职业模块中的搜索界面
 */
public class FreelancerSearchFragment extends BasicSupportFragment<FreelancerSearchViewModel> {

    private FlowLayout mRecentSearchFlowLayout;
    private ImageView mBackIv;
    private ImageView mRecentSearchDeleteIv;
    private RecyclerView mSearchRecycler;
    private SmartRefreshLayout mRefreshLayout;
    private FreelancerSearchAdapter mAdapter;
    private ImageView mSearchDeleteIv;
    private ImageView mSearchIv;
    private EditText mSearchEt;

    //上次点击时间
    private long mLastClickTime = 0;
    //点击时间间隔
    public final int TIME_INTERVAL = 1000;

    /**
     * Attaches an empty arguments bundle, so no search state travels with the fragment; keyword
     * and data live in the view model.
     */
    public static FreelancerSearchFragment newInstance() {
        Bundle args = new Bundle();
        FreelancerSearchFragment fragment = new FreelancerSearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_freelancer_search;
    }

    @Override
    public void initObserver() {
        super.initObserver();
        //搜索界面的数据
        mPresenter.mSearchLiveData.observe(this, new Observer<FreelancerSearchResponseData>() {
            @Override
            public void onChanged(FreelancerSearchResponseData freelancerSearchResponseData) {
                // Runs before the null check, so the refresh indicator stops on every emission,
                // including a null result from a failed load.
                mRefreshLayout.finishRefresh();

                if (null != freelancerSearchResponseData) {
                    //展示搜索记录
                    setRecentSearchesData(freelancerSearchResponseData.userSearch);

                    //清空上一次的数据
                    List<FreelancerSearchResponseData.SearchCategoryData> categoryDataList = freelancerSearchResponseData.categoryArr;
                    // Categories are replaced only when the new list is non-empty; a null or empty
                    // categoryArr keeps the previous categories on screen, while the recent tags
                    // above are still rebuilt.
                    if (null != categoryDataList && categoryDataList.size() > 0) {
                        // Clearing and refilling the same list object keeps the adapter, which was
                        // given this instance in init, pointing at the current data before
                        // notifyDataSetChanged.
                        mPresenter.mDatas.clear();
                        mPresenter.mDatas.addAll(freelancerSearchResponseData.categoryArr);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
        //删除搜索记录
        mPresenter.mDeleteRecentSearchLiveData.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (aBoolean) {
                    // autoRefresh shows the refresh header and fires the OnRefreshListener, so the
                    // data reloads and the deleted tags disappear.
                    mRefreshLayout.autoRefresh();
                }
            }
        });
    }

    @Override
    public void init() {

        // Only a YYFreelancerActivity host gets the dark status bar; any other host is left
        // unchanged.
        if (mActivity instanceof YYFreelancerActivity) {
            ((YYFreelancerActivity) mActivity).setStatusBarBlack();
        }

        //配置recyclerView
        mSearchRecycler.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter holds the view model's mDatas directly, so the observer changes what it
        // shows by mutating that list.
        mAdapter = new FreelancerSearchAdapter(mPresenter.mDatas);
        mSearchRecycler.setAdapter(mAdapter);

        // Must follow the adapter creation, because initListener sets the category click listener
        // on mAdapter.
        initListener();
    }

    /**
     * Used only for the first load from onEnterAnimationEnd; pull-to-refresh calls
     * refreshFreelancerSearchData instead.
     */
    private void initData() {
        mPresenter.getFreelancerSearchData();
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        //刷新
        mRefreshLayout.setEnableLoadMore(false);
        // Load-more is turned off on the line above, so a pull-down is the only gesture, and it
        // reloads the whole screen.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mPresenter.refreshFreelancerSearchData();
            }
        });
        //删除搜索记录
        RxView.clicks(mRecentSearchDeleteIv).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> mPresenter.deleteRecentSearch());
        //点击某个分类
        mAdapter.setOnCategoryClickListener(new FreelancerSearchAdapter.OnClickCategoryListener() {
            @Override
            public void onClickCategory(FreelancerSearchResponseData.SearchCategorySonData data) {
                // A sub-category and a category title lead to the same screen, built from that
                // item's name and id with an empty third argument.
                start(FreelancerCategoryFragment.newInstance(data.name, data.id, ""));
            }

            @Override
            public void onClickTitle(FreelancerSearchResponseData.SearchCategoryData data) {
                start(FreelancerCategoryFragment.newInstance(data.name, data.id, ""));
            }
        });
        //搜索按钮，点击不做处理
        RxView.clicks(mSearchIv).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
        });
        //删除按钮
        RxView.clicks(mSearchDeleteIv).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            KeyboardUtils.hideKeyboard(mSearchEt);
            // Clearing the text fires onTextChanged with an empty string, which hides this delete
            // button and resets mKeywordStr to "".
            mSearchEt.setText("");
        });
        //内容输入变化
        mSearchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The keyword is mirrored into the view model on each change, so doSearch reads
                // mPresenter.mKeywordStr rather than the EditText.
                if (s.length() > 0) {
                    mSearchDeleteIv.setVisibility(View.VISIBLE);
                    mPresenter.mKeywordStr = s.toString();
                } else {
                    mSearchDeleteIv.setVisibility(View.GONE);
                    mPresenter.mKeywordStr = "";
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //点击搜索
        mSearchEt.setOnKeyListener((v, keyCode, event) -> {
            // The key action is not checked, so both key-down and key-up of Enter call doSearch;
            // the one-second gate there lets only the first through. Returning false leaves the
            // key to the EditText as well.
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                doSearch();
            }
            //返回true表示这个键的点击事件被消耗了，false表示还要向下传递
            return false;
        });
        //点击退出（返回）
        RxView.clicks(mBackIv).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> pop());
    }

    //根据关键字点击搜索
    private void doSearch() {
        //隐藏软键盘
        KeyboardUtils.hideKeyboard(mSearchEt);

        // Example: with mLastClickTime at 0, an Enter at 5000 ms passes (5000 ≥ 1000), and the
        // key-up at 5080 ms is dropped (80 < 1000).
        long currentTime = System.currentTimeMillis();
        if (currentTime - mLastClickTime >= TIME_INTERVAL) {
            if (!TextUtils.isEmpty(mPresenter.mKeywordStr)) {
                start(FreelancerSearchResultFragment.newInstance(mPresenter.mKeywordStr));
            } else {
                ToastUtils.get().makeText(CommUtils.getContext(), "Please input search content");
            }
            // The time is recorded even when the keyword is empty, so the toast cannot repeat
            // within one second either.
            mLastClickTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);
        // Loading waits for the enter transition to finish rather than starting as the views are
        // created.
        initData();
    }

    /**
     * 设置搜索记录标签
     */
    private void setRecentSearchesData(List<FreelancerSearchResponseData.UserSearchData> userSearchDataList) {
        //清空上一次的数据
        mRecentSearchFlowLayout.removeAllViews();

        // A null or empty list leaves the flow layout empty, because the old tags were already
        // removed above.
        if (null != userSearchDataList && userSearchDataList.size() > 0) {
            for (int i = 0; i < userSearchDataList.size(); i++) {
                final FreelancerSearchResponseData.UserSearchData userSearchData = userSearchDataList.get(i);
                // Inflated without a parent, so the layout params are set by hand below.
                View view = LayoutInflater.from(mContext).inflate(R.layout.view_newly_joined_category, null);
                TextView tvCategory = view.findViewById(R.id.tv_view_newly_joined_category);
                tvCategory.setText(userSearchData.name);
                FlowLayout.LayoutParams lp = new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Adds 7dp on the right and 5dp below each tag to space them out in the flow
                // layout.
                lp.setMargins(0, 0, CommUtils.dip2px(7), CommUtils.dip2px(5));
                view.setLayoutParams(lp);

                //单击事件
                tvCategory.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A type value other than "1" or "2" makes the tag click do nothing.
                        if (userSearchData.type.equals("1")) {//按关键字搜索
                            start(FreelancerSearchResultFragment.newInstance(userSearchData.name));
                        } else if (userSearchData.type.equals("2")) {//按类别搜索
                            start(FreelancerCategoryFragment.newInstance(userSearchData.name, userSearchData.search_id, ""));
                        }
                    }
                });
                mRecentSearchFlowLayout.addView(view);
            }
        }
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        View mStatusView = view.findViewById(R.id.iv_freelancer_search_status_view);
        // Sizes the placeholder view to the status bar height, so the content starts below the
        // status bar.
        StatusBarUtils.setHeightAndPadding(mContext, mStatusView);

        // These lookups must succeed before init and initListener run, because both use the fields
        // without null checks.
        mRecentSearchFlowLayout = view.findViewById(R.id.flow_layout_freelancer_search_recent_search);
        mSearchRecycler = view.findViewById(R.id.recycler_view_freelancer_search);
        mBackIv = view.findViewById(R.id.iv_back);
        mRecentSearchDeleteIv = view.findViewById(R.id.iv_freelancer_search_recent_search_delete);
        mRefreshLayout = view.findViewById(R.id.refresh_layout_freelancer_search);
        mSearchIv = view.findViewById(R.id.iv_freelancer_search_search_icon);
        mSearchEt = view.findViewById(R.id.et_freelancer_search);
        mSearchDeleteIv = view.findViewById(R.id.iv_freelancer_search_delete);
    }
}
