/*
 * Runs a search entry screen with three sections. Recent searches are read from a disk cache,
 * while trending keywords and a list of promotions come from one keyword request whose answer
 * arrives through the presenter's live data. A text watcher keeps mSearchStr equal to the trimmed
 * field text. Every way of starting a search (the search icon, a recent chip or a trending chip)
 * goes through toSearchResult. That method writes the text into the field, so the watcher updates
 * mSearchStr before search reads it. search rejects empty text, replaces this fragment with the
 * result fragment, then records the term in the cache and redraws the recent chips.
 */
package com.sollerex.yyrewards.ui.fragment.newpromotion;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.cache.ACache;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.KeyboardUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.titlebar.EasyUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calderio.componentservice.R;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.font_text_view.TextViewLight;
import com.calderio.ninegrid.flownine.FlowLayout;
import com.sollerex.yyrewards.adapter.PromotionRewardsListAdapter;
import com.sollerex.yyrewards.bean.response.promotion.PromotionRewardsIndexListData;
import com.sollerex.yyrewards.bean.response.promotion.SearchKeywordResponseData;
import com.sollerex.yyrewards.mvp.presenter.RewardsSearchViewModel;
import com.sollerex.yyrewards.ui.activity.RewardsDetailActivity;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 搜索
 */
public class RewardsSearchFragment extends BasicSupportFragment<RewardsSearchViewModel> {
    private ImageView mBackIv;
    private LinearLayout mSearchLl;
    private ImageView mSearchIv;
    private EditText mSearchEt;
    private ImageView mDeleteIv;
    /**
     * Container that is shown or hidden along with the promotions list, depending on whether the
     * keyword response has any promotions.
     */
    private LinearLayout mRecentViewLl;// 最近浏览
    private TextView mRecentSearchTv;//最近搜索
    private TextView mTrendSearchTv;//热门搜索
    private TextView mRecentViewTv;// 最近浏览
    private FlowLayout mRecentSearchFlowView;// 最近搜索显示流式布局
    private FlowLayout mTrendingSearchFlowView;// 热门搜索显示流式布局
    private RecyclerView mRewardsSearchRecycler;
    private PromotionRewardsListAdapter mRecentViewAdapter;


    /**
     * Trimmed copy of the field text, kept current by the text watcher; search validates and
     * submits this value, not the raw field.
     */
    private String mSearchStr = "";
    /**
     * Trending keywords from the last non-empty response; addTrendingSearch rebuilds the chips
     * from this list.
     */
    private List<SearchKeywordResponseData.Hot> mHotData = new ArrayList<>();
    /**
     * The adapter is built on this exact list object, so the observer refills it in place instead
     * of assigning a new list. Item clicks index into it by adapter position.
     */
    List<PromotionRewardsIndexListData> mRecentViewData = new ArrayList<>();


    public static RewardsSearchFragment newInstance() {
        Bundle bundle = new Bundle();
        RewardsSearchFragment fragment = new RewardsSearchFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void initViews(View rootView) {
        super.initViews(rootView);
        View statusBarView = rootView.findViewById(com.sollerex.yyrewards.R.id.status_bar_view_rewards_search);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) statusBarView.getLayoutParams();
        // The spacer view takes the system status bar height, so the title row starts below the
        // status bar.
        layoutParams.height = EasyUtil.getStateBarHeight(getContext());
        statusBarView.setLayoutParams(layoutParams);

        mBackIv = rootView.findViewById(com.sollerex.yyrewards.R.id.iv_back);
        mSearchLl = rootView.findViewById(com.sollerex.yyrewards.R.id.ll_title_search);
        mSearchIv = rootView.findViewById(com.sollerex.yyrewards.R.id.iv_title_search);
        mSearchEt = rootView.findViewById(com.sollerex.yyrewards.R.id.et_search_content);
        mDeleteIv = rootView.findViewById(com.sollerex.yyrewards.R.id.iv_search_delete);
        mRecentViewLl = rootView.findViewById(com.sollerex.yyrewards.R.id.ll_promotion_rewards_search_recent_viewed);
        mTrendSearchTv = rootView.findViewById(com.sollerex.yyrewards.R.id.tv_promotion_search_trending_search);


        mRecentViewTv = rootView.findViewById(com.sollerex.yyrewards.R.id.tv_rewards_search_recent_view);
        mRecentSearchFlowView = rootView.findViewById(com.sollerex.yyrewards.R.id.flow_layout_rewards_search_recent_search);
        mTrendingSearchFlowView = rootView.findViewById(com.sollerex.yyrewards.R.id.flow_layout_rewards_search_trending_searches);
        mRewardsSearchRecycler = rootView.findViewById(com.sollerex.yyrewards.R.id.recycler_view_rewards_search);
        mRecentSearchTv = rootView.findViewById(com.sollerex.yyrewards.R.id.tv_rewards_search_recent_search);

        mRewardsSearchRecycler.setLayoutManager(new LinearLayoutManager(mContext));
        // Shares mRecentViewData with the adapter; notifyDataSetChanged after refilling that list
        // is what refreshes the rows.
        mRecentViewAdapter = new PromotionRewardsListAdapter(mRecentViewData);
        mRewardsSearchRecycler.setAdapter(mRecentViewAdapter);
    }

    @Override
    public int getLayoutResId() {
        return com.sollerex.yyrewards.R.layout.fragment_rewards_search;
    }

    @Override
    public void init() {
        initListener();
        initData();
    }

    private void initData() {
        // The response is handled by the mSearchKeywordLiveData observer registered in
        // initObserver.
        mPresenter.getSearchKeyword();

        // Draws the recent-search chips from the cache right away, without waiting for the
        // network.
        addSearchHistory();
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        // throttleFirst passes the first tap and drops any further taps within the next second, so
        // a double tap cannot pop or search twice.
        RxView.clicks(mBackIv).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    pop();
                });
        RxView.clicks(mSearchIv).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // Passes the current term back through toSearchResult, which rewrites the same
                    // text and then runs search.
                    toSearchResult(mSearchStr);
                });
        RxView.clicks(mDeleteIv).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // Clearing the field fires the watcher, which hides the delete icon and resets
                    // mSearchStr to empty.
                    mSearchEt.setText("");
                });
        mSearchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Empty text resets the term and hides the delete icon. Otherwise the term is
                // trimmed, so typing only spaces shows the delete icon but leaves mSearchStr
                // empty, and search then shows the toast.
                if (charSequence.length() == 0) {
                    mDeleteIv.setVisibility(View.GONE);
                    mSearchStr = "";
                } else {
                    mDeleteIv.setVisibility(View.VISIBLE);
                    mSearchStr = charSequence.toString().trim();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        mRecentViewAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the detail screen using the id of the promotion at the tapped position in
                // the shared list.
                RewardsDetailActivity.startInstance(mRecentViewData.get(position).id);
            }
        });
    }

    /**
     * EditText.setText runs the TextWatcher synchronously, so mSearchStr already holds the trimmed
     * text when search runs. For example, tapping a chip " shoes " sets mSearchStr to "shoes" and
     * the search uses that.
     */
    private void toSearchResult(String searchStr) {
        mSearchEt.setText(searchStr);
        search();
    }

    private void search() {
        // An empty term shows a toast and stops here: nothing is navigated to and nothing is
        // cached.
        if (TextUtils.isEmpty(mSearchStr)) {
            ToastUtils.get().makeText(CommUtils.getContext(), "Please input search content");
            return;
        }
        KeyboardUtils.hideKeyboard(mSearchEt);
        // startWithPop replaces this screen with the result fragment, passing the term as its
        // "search" argument; the cache write and chip redraw follow afterwards.
        startWithPop(RewardsSearchResultFragment.newInstance(mSearchStr));
        addSearchStrToACache();
        addSearchHistory();
    }

    @Override
    public void initObserver() {
        super.initObserver();
        mPresenter.mSearchKeywordLiveData.observe(this, searchKeywordResponseData -> {
            // A null response is ignored, leaving every section as it was.
            if (null == searchKeywordResponseData) {
                return;
            }
            List<PromotionRewardsIndexListData> promotions = searchKeywordResponseData.promotion;
            // With promotions, the shared list is replaced and the list section is shown. With a
            // null or empty list, the section is hidden and the previous rows stay in the list.
            if (promotions != null && promotions.size() > 0) {
                mRecentViewData.clear();
                mRecentViewData.addAll(searchKeywordResponseData.promotion);
                mRecentViewAdapter.notifyDataSetChanged();

                mRecentViewLl.setVisibility(View.VISIBLE);
                mRecentViewTv.setVisibility(View.VISIBLE);
                mRewardsSearchRecycler.setVisibility(View.VISIBLE);
            } else {
                mRecentViewLl.setVisibility(View.GONE);
                mRecentViewTv.setVisibility(View.GONE);
                mRewardsSearchRecycler.setVisibility(View.GONE);
            }
            List<SearchKeywordResponseData.Hot> hots = searchKeywordResponseData.hot;
            // Trending chips are rebuilt only for a non-empty list; otherwise the title and flow
            // layout are hidden and the old chips stay in the hidden layout.
            if (hots != null && hots.size() > 0) {
                mHotData.clear();
                mHotData.addAll(searchKeywordResponseData.hot);
                addTrendingSearch();

                mTrendSearchTv.setVisibility(View.VISIBLE);
                mTrendingSearchFlowView.setVisibility(View.VISIBLE);
            } else {
                mTrendSearchTv.setVisibility(View.GONE);
                mTrendingSearchFlowView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 获取搜索历史
     */
    private void addSearchHistory() {
        // The cache keeps terms oldest first, because addSearchStrToACache appends new terms at
        // the end.
        ArrayList<String> tempList = (ArrayList<String>) ACache.get(CommUtils.getContext()).getAsObject("cache_promotion_rewards_list_search_history");
        if (tempList != null && tempList.size() > 0) {
            mRecentSearchTv.setVisibility(View.VISIBLE);
            mRecentSearchFlowView.setVisibility(View.VISIBLE);

            // Reverses the list that was read so the newest term becomes the first chip; the
            // reversed order is not written back to the cache here.
            Collections.reverse(tempList);
            // All chips are removed before redrawing, so calling this again after a search does
            // not duplicate them.
            mRecentSearchFlowView.removeAllViews();
            for (int i = 0; i < tempList.size(); i++) {
                final String flowStr = tempList.get(i);
                TextViewLight textView = new TextViewLight(mContext);
                textView.setTextColor(CommUtils.getColor(R.color.black));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                textView.setText(flowStr);
                textView.setBackground(CommUtils.getDrawable(R.drawable.shape_page_gray_bg_border_line_3conner));
                FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT);
                textView.setPadding(CommUtils.dip2px(20), CommUtils.dip2px(4), CommUtils.dip2px(20), CommUtils.dip2px(4));
                params.setMargins(0, 0, CommUtils.dip2px(7), CommUtils.dip2px(5));
                textView.setLayoutParams(params);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Each chip captures its own term, so a tap searches that term again and
                        // moves it to the newest slot in the cache.
                        toSearchResult(flowStr);
                    }
                });
                mRecentSearchFlowView.addView(textView);
            }
        } else {
            mRecentSearchTv.setVisibility(View.GONE);
            mRecentSearchFlowView.setVisibility(View.GONE);
        }
    }

    /**
     * 存储搜索历史
     */
    private void addSearchStrToACache() {
        // Reads the same cache key that addSearchHistory displays, producing an oldest-first list
        // of at most five terms.
        ArrayList<String> tempList = (ArrayList<String>) ACache.get(CommUtils.getContext()).getAsObject("cache_promotion_rewards_list_search_history");
        if (tempList != null && tempList.size() > 0) {
            for (int i = 0; i < tempList.size(); i++) {
                // Only the first equal entry is removed and the term is appended at the end, so a
                // repeated term moves to the newest position instead of being stored twice.
                if (tempList.get(i).equals(mSearchStr)) {
                    tempList.remove(i);
                    break;
                }
            }
        } else {
            tempList = new ArrayList<>();
        }
        // Drops the oldest entry when five are held. Example: for [a,b,c,d,e], searching "f" gives
        // [b,c,d,e,f], while searching "c" gives [a,b,d,e,c] with nothing dropped.
        if (tempList.size() >= 5) {
            tempList.remove(0);
        }
        tempList.add(mSearchStr);
        ACache.get(CommUtils.getContext()).put("cache_promotion_rewards_list_search_history", tempList);
    }

    /**
     * 热门搜索
     */
    private void addTrendingSearch() {
        // Clears the old chips first, because each non-empty response calls this again.
        mTrendingSearchFlowView.removeAllViews();
        for (int i = 0; i < mHotData.size(); i++) {
            final String flowStr = mHotData.get(i).keyword;
            // Each keyword gets its own inflated chip layout, and the keyword is placed in that
            // layout's text view.
            View view = LayoutInflater.from(mContext).inflate(com.sollerex.yyrewards.R.layout.view_trending_searches, null);
            TextView textView = view.findViewById(com.sollerex.yyrewards.R.id.tv_view_trending_search);
            textView.setText(flowStr);
            FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, CommUtils.dip2px(7), CommUtils.dip2px(5));
            view.setLayoutParams(params);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A trending chip starts a search exactly like a recent chip, so its keyword
                    // is also saved to the recent history.
                    toSearchResult(flowStr);
                }
            });
            mTrendingSearchFlowView.addView(view);
        }
    }
}
