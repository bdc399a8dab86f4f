/*
 * Result list for a promotion search. The screen is driven by PromotionSearchResultViewModel, held
 * in mPresenter, which owns the keyword mSearchStr, the page counter mCurPage and the list mDatas
 * that the adapter displays. The keyword arrives in the "search" extra and initData requests the
 * first page. Later searches run through autoRefresh, whose listener resets to page 1. Two
 * LiveData streams return data: one replaces the whole list after a first load or a refresh, the
 * other appends the next page when the adapter asks for more.
 */
package com.calderio.promotionscomponent.ui.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calderio.componentservice.base.BasicSupportActivity;
import com.calderio.promotionscomponent.R;
import com.calderio.promotionscomponent.adapter.PromotionListAdapter;
import com.calderio.promotionscomponent.bean.PromotionBean;
import com.calderio.promotionscomponent.mvp.presenter.PromotionSearchResultViewModel;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public class PromotionSearchResultActivity extends BasicSupportActivity<PromotionSearchResultViewModel> implements View.OnClickListener {
    private RecyclerView mSearchResultRecyclerView;
    private ImageView mBackIv, mSearchIv, mSearchDeleteIv;
    private EditText mSearchEt;
    private PromotionListAdapter mAdapter;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * Set while a search refresh is pending and cleared when the list LiveData emits, so repeated
     * Enter presses do not queue more refreshes.
     */
    private boolean isSearching = false;

    /**
     * The keyword travels in the "search" extra, which initView reads back.
     */
    public static void startInstance(String searchStr){
        Intent intent = new Intent(CommUtils.getContext(), PromotionSearchResultActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("search", searchStr);
        CommUtils.getContext().startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_promotion_search_result;
    }

    @Override
    public void init() {
        // initView must run first because it copies the extra into mSearchStr and builds the
        // adapter that initListener uses. The setText at the end fires the TextWatcher, which
        // shows the delete icon and stores the trimmed keyword.
        initView();
        initListener();
        initData();
        mSearchEt.setText(mPresenter.mSearchStr);
    }

    private void initListener() {
        mBackIv.setOnClickListener(this);
        mSearchDeleteIv.setOnClickListener(this);
        mSearchIv.setOnClickListener(this);
        mSearchEt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter starts a search only when no earlier one is still waiting for results.
                // Returning false leaves normal key handling in place.
                if (keyCode == KeyEvent.KEYCODE_ENTER && !isSearching){
                    search();
                }
                return false;
            }
        });
        mSearchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0){
                    mSearchDeleteIv.setVisibility(View.VISIBLE);
                    // The view model's keyword follows the field, so a refresh or load-more always
                    // queries the text currently shown.
                    mPresenter.mSearchStr = s.toString().trim();
                }else{
                    mSearchDeleteIv.setVisibility(View.GONE);
                    mPresenter.mSearchStr = "";
                }
            }
        });
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Load-more is turned off while page 1 reloads, so a page request cannot run
                // alongside the refresh. The list observer turns it back on when data arrives.
                mAdapter.setEnableLoadMore(false);
                mPresenter.mCurPage = 1;
                mPresenter.refreshPromotionList();
            }
        });
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page advances before the request, for example from 1 to 2, and
                // loadPromotionList fetches that page.
                mPresenter.mCurPage += 1;
                mPresenter.loadPromotionList();
            }
        }, mSearchResultRecyclerView);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // The position indexes the view model's mDatas, the same list the adapter shows.
                PromotionDetailActivity.startInstance(mPresenter.mDatas.get(position).id);
            }
        });
    }

    private void initView() {
        mPresenter.mSearchStr = getIntent().getStringExtra("search");
        mSearchEt = findViewById(R.id.et_search_content);
        mSearchIv = findViewById(R.id.iv_title_search);
        mSearchDeleteIv = findViewById(R.id.iv_search_delete);
        mBackIv = findViewById(R.id.iv_back);
        mRefreshLayout = findViewById(R.id.refresh_layout_promotion_search_result);
        mSearchResultRecyclerView = findViewById(R.id.recycler_view_promotion_search_result);
        mSearchResultRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter wraps the view model's list, so the observers only need to change mDatas and
        // call notifyDataSetChanged.
        mAdapter = new PromotionListAdapter(mPresenter.mDatas);
        mSearchResultRecyclerView.setAdapter(mAdapter);
    }

    private void initData() {
        mPresenter.getPromotionList();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.iv_title_search) {
            search();
        } else if (id == R.id.iv_search_delete) {
            mSearchEt.setText("");
        }
    }

    private void search(){
        if (TextUtils.isEmpty(mPresenter.mSearchStr)){
            ToastUtils.get().makeText(mContext, CommUtils.getString(R.string.enter_search_content));
        }else {
            isSearching = true;
            // autoRefresh triggers the OnRefreshListener above, which resets to page 1 and reloads
            // with the current mSearchStr.
            mRefreshLayout.autoRefresh();
        }
    }

    @Override
    public void initObserver() {
        super.initObserver();
        //优惠券列表
        mPresenter.mPromotionListLiveData.observe(this, new Observer<List<PromotionBean>>() {
            @Override
            public void onChanged(List<PromotionBean> list) {
                // The refresh indicator and isSearching are reset on every emission, whether or
                // not results came back.
                mRefreshLayout.finishRefresh();
                isSearching = false;
                if (list != null && list.size() > 0) {
                    // Load-more is re-enabled only when a first page exists, undoing the
                    // switch-off made at refresh start.
                    mAdapter.setEnableLoadMore(true);
                    mPresenter.mDatas.clear();
                    mPresenter.mDatas.addAll(list);
                    mAdapter.notifyDataSetChanged();
                } else {
                    mPresenter.mDatas.clear();
                    mAdapter.notifyDataSetChanged();
                    // With no results, the list is cleared and an empty view is shown in its
                    // place. The view is inflated without a parent, so the XML root's layout_
                    // attributes are ignored.
                    View errorView = LayoutInflater.from(mContext).inflate(R.layout.item_empty_runner_v8, null);
                    mAdapter.setEmptyView(errorView);
                }
            }
        });

        //加载的优惠券数据
        mPresenter.mLoadPromotionListLiveData.observe(this, new Observer<List<PromotionBean>>() {
            @Override
            public void onChanged(List<PromotionBean> list) {
                if (list != null && list.size() > 0){
                    // A non-empty page is appended to the existing rows. An empty or null page
                    // calls loadMoreEnd, which tells the adapter there are no further pages.
                    mAdapter.loadMoreComplete();
                    mPresenter.mDatas.addAll(list);
                    mAdapter.notifyDataSetChanged();
                } else {
                    mAdapter.loadMoreEnd();
                }
            }
        });
    }
}
