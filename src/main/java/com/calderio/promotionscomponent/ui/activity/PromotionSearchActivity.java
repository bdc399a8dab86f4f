/*
 * Search entry screen for promotions. It shows trending keywords fetched by the presenter, the
 * last few searches kept in ACache, and recently viewed promotions, and it turns any of these, or
 * typed text, into a search. A TextWatcher copies the field's text into mKeyWords. Every search
 * path goes through toSearchResult, which writes the keyword into the field first so that search()
 * reads it from mKeyWords. A successful search opens PromotionSearchResultActivity, saves the
 * keyword to the cached history, redraws the history chips and closes this screen, while the
 * IPromotionSearchActivity callbacks fill the trending chips and the list.
 */
package com.calderio.promotionscomponent.ui.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.cache.ACache;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calderio.componentservice.base.BasicYYActivity;
import com.calderio.componentservice.font_text_view.TextViewLight;
import com.calderio.ninegrid.flownine.FlowLayout;
import com.calderio.promotionscomponent.R;
import com.calderio.promotionscomponent.adapter.PromotionListAdapter;
import com.calderio.promotionscomponent.bean.PromotionBean;
import com.calderio.promotionscomponent.mvp.presenter.PromotionSearchPresenter;
import com.calderio.promotionscomponent.mvp.view.IPromotionSearchActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PromotionSearchActivity extends BasicYYActivity<PromotionSearchPresenter> implements View.OnClickListener,
        IPromotionSearchActivity {
    private ImageView mBackIv, mSearchIv, mSearchDeleteIv;
    private EditText mSearchEt;
    private RecyclerView mSearchRecyclerView;
    /**
     * Trimmed copy of the search field, kept current by the TextWatcher. It is set only to "" or a
     * trimmed string, so search() only has to test it for emptiness.
     */
    private String mKeyWords = "";
    private SmartRefreshLayout mRefreshLayout;
    private FlowLayout mRecentSearchFlowLayout, mTrendingSearchesFlowLayout;
    private TextView mRecentSearchTv, mTrendingSearchTv;
    private LinearLayout mSearchRecentViewedLl;
    private PromotionListAdapter mPromotionAdapter;
    /**
     * Backing list handed to mPromotionAdapter. getPromotionListSuccess refills this same instance
     * in place and item clicks index into it, so it must stay the adapter's list.
     */
    private List<PromotionBean> mDatas = new ArrayList<>();
    /**
     * Becomes true once search() has launched the result screen. The Enter handler checks it so
     * that a later key event does not start a second search; toSearchResult finishes this screen
     * as soon as it is true.
     */
    private boolean isSearching = false;

    /**
     * FLAG_ACTIVITY_NEW_TASK is added because the launch uses the context from CommUtils rather
     * than an Activity, and starting an activity from a non-Activity context requires that flag.
     */
    public static void startInstance(){
        Intent intent = new Intent(CommUtils.getContext(), PromotionSearchActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        CommUtils.getContext().startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_promotion_search;
    }

    @Override
    public void init() {
        // initView must run first: it creates mPresenterAdapter's views and the adapter that
        // initListener attaches listeners to, and initData's callbacks draw into those views.
        initView();
        initListener();
        initData();
    }

    private void initView() {
        mBackIv = findViewById(R.id.iv_back);
        mSearchIv = findViewById(R.id.iv_title_search);
        mSearchEt = findViewById(R.id.et_search_content);
        mSearchRecyclerView = findViewById(R.id.recycler_view_promotion_search);
        mSearchDeleteIv = findViewById(R.id.iv_search_delete);
        mRefreshLayout = findViewById(R.id.refresh_layout_promotion_search);
        mRecentSearchFlowLayout = findViewById(R.id.flow_layout_promotion_search_recent_search);
        mTrendingSearchesFlowLayout = findViewById(R.id.flow_layout_promotion_search_trending_searches);
        mRecentSearchTv = findViewById(R.id.tv_promotion_search_recent_search);
        mTrendingSearchTv = findViewById(R.id.tv_promotion_search_trending_search);
        mSearchRecentViewedLl = findViewById(R.id.ll_promotion_search_recent_viewed);
        mPromotionAdapter = new PromotionListAdapter(mDatas);
        mSearchRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mSearchRecyclerView.setAdapter(mPromotionAdapter);
    }

    private void initListener() {
        // Pull-to-refresh is switched off on this screen; the content is loaded by the presenter
        // calls in initData instead.
        mRefreshLayout.setEnableRefresh(false);
        mBackIv.setOnClickListener(this);
        mSearchIv.setOnClickListener(this);
        mSearchDeleteIv.setOnClickListener(this);
        mSearchEt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter searches with the current keyword. Returning false lets the EditText still
                // handle the key itself.
                if (keyCode == KeyEvent.KEYCODE_ENTER && !isSearching){
                    toSearchResult(mKeyWords);
                }
                return false;
            }
        });
        mPromotionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                Intent intent = new Intent(mActivity, PromotionDetailActivity.class);
                // The id comes from the clicked position in mDatas, which is the list the adapter
                // displays, and is passed under the "promotion_id" extra.
                intent.putExtra("promotion_id", mDatas.get(position).id);
                startActivity(intent);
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
                // The length check uses the raw text but the keyword is trimmed. For example, "  "
                // shows the delete icon yet leaves mKeyWords as "", so search() only shows the
                // empty-input toast.
                if (s.length() > 0) {
                    mSearchDeleteIv.setVisibility(View.VISIBLE);
                    mKeyWords = s.toString().trim();
                } else {
                    mSearchDeleteIv.setVisibility(View.GONE);
                    mKeyWords = "";
                }
            }
        });
    }

    private void initData() {
        // The base class may already have built the presenter; this makes sure one exists before
        // the calls below use it.
        if (mPresenter == null){
            mPresenter = createPresenters();
        }
        mPresenter.getHotSearch();
        //获取最近浏览缓存数据
        ArrayList<String> recentViewedIds = (ArrayList<String>) ACache.get(CommUtils.getContext()).getAsObject("cache_promotion_recent_viewed_id");
        if (recentViewedIds != null && recentViewedIds.size() > 0){
            mSearchRecentViewedLl.setVisibility(View.VISIBLE);
            // The loop appends to whatever mPromotionIds already holds. Example: ids "12" and "34"
            // produce "12,34,", and the next step cuts this to "12,34".
            for (int i = 0; i < recentViewedIds.size(); i++) {
                mPresenter.mPromotionIds += (recentViewedIds.get(i) + ",");
            }
            // The guard keeps substring from being called on an empty string, where length() - 1
            // would be -1.
            if (!TextUtils.isEmpty(mPresenter.mPromotionIds)){
                // 去掉最后多余的 ","
                mPresenter.mPromotionIds = mPresenter.mPromotionIds.substring(0, mPresenter.mPromotionIds.length() - 1);
            }
            // Requests the recently viewed promotions for the comma-joined ids built above.
            mPresenter.getRecentViewPromotion();
        } else {
            mSearchRecentViewedLl.setVisibility(View.GONE);
        }
        // The history chips are drawn whether or not any recently viewed ids were cached.
        addSearchHistory();
    }

    @SuppressWarnings("unchecked")
    private void addSearchHistory(){
        //获取搜索历史记录
        ArrayList<String> searchStrList = (ArrayList<String>) ACache.get(CommUtils.getContext()).getAsObject("cache_promotion_list_search_history");
        if (searchStrList != null && searchStrList.size() > 0){
            mRecentSearchTv.setVisibility(View.VISIBLE);
            mRecentSearchFlowLayout.setVisibility(View.VISIBLE);
            // addSearchStrToACache appends new keywords at the end, so the stored list is oldest
            // first. Reversing it puts the newest chip first: stored [a, b, c] shows as c, b, a.
            Collections.reverse(searchStrList);
            // This method also runs after each search, so the old chips are cleared first to avoid
            // duplicates.
            mRecentSearchFlowLayout.removeAllViews();
            for (int i = 0; i < searchStrList.size(); i++) {
                String searchStr = searchStrList.get(i);
                // Each chip is built in code with 14sp black text, 20dp horizontal and 4dp
                // vertical padding, and 7dp right and 5dp bottom margins that space the chips
                // inside the FlowLayout.
                TextView trendingSearchTv = new TextViewLight(mContext);
                trendingSearchTv.setTextColor(CommUtils.getColor(R.color.black));
                trendingSearchTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
                trendingSearchTv.setText(searchStr);
                trendingSearchTv.setBackground(CommUtils.getDrawable(R.drawable.shape_page_gray_bg_border_line_3conner));
                FlowLayout.LayoutParams layoutParams = new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                trendingSearchTv.setPadding(CommUtils.dip2px(20), CommUtils.dip2px(4), CommUtils.dip2px(20),
                        CommUtils.dip2px(4));
                layoutParams.setMargins(0,0, CommUtils.dip2px(7), CommUtils.dip2px(5));
                trendingSearchTv.setLayoutParams(layoutParams);
                trendingSearchTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a chip reruns its keyword through the same path as a typed
                        // search.
                        toSearchResult(searchStr);
                    }
                });
                mRecentSearchFlowLayout.addView(trendingSearchTv);
            }
        } else {
            mRecentSearchTv.setVisibility(View.GONE);
            mRecentSearchFlowLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.iv_title_search) {
            toSearchResult(mKeyWords);
        } else if (id == R.id.iv_search_delete) {
            // Clearing the text fires the TextWatcher, which hides this icon and resets mKeyWords
            // to "".
            mSearchEt.setText("");
        }
    }

    // 跳转到搜索结果页面
    private void toSearchResult(String searchStr){
        // setText fires the TextWatcher at once, so mKeyWords holds the trimmed searchStr before
        // search() reads it. This lets chips and the Enter key share one path.
        mSearchEt.setText(searchStr);
        search();
        // This screen closes only when search() opened the result screen. An empty keyword
        // only shows the toast.
        if (isSearching) {
            finish();
        }
    }
    private void search(){
        if (TextUtils.isEmpty(mKeyWords)){
            ToastUtils.get().makeText(mContext, CommUtils.getString(R.string.enter_search_content));
        }else {
            // The flag is set before the launch so that toSearchResult sees it and closes this
            // screen, and so the Enter handler ignores later keys.
            isSearching = true;
            PromotionSearchResultActivity.startInstance(mKeyWords);
            // The cache is updated before addSearchHistory reads it back, so the new keyword shows
            // up as the first chip.
            addSearchStrToACache();
            addSearchHistory();
        }
    }

    private void addSearchStrToACache(){
        //获取搜索历史记录
        ArrayList<String> searchStrList = (ArrayList<String>) ACache.get(CommUtils.getContext()).getAsObject("cache_promotion_list_search_history");
        if (searchStrList != null && searchStrList.size() > 0){
            // Only the first matching entry is removed, and the break stops the loop right after
            // remove(i) shifts the later items. A repeated keyword therefore moves to the end
            // instead of appearing twice.
            for (int i = 0; i < searchStrList.size(); i++) {
                if (searchStrList.get(i).equals(mKeyWords)){
                    searchStrList.remove(i);
                    break;
                }
            }
        }else {
            searchStrList = new ArrayList<>();
        }
        // The history holds at most five entries, oldest first. For example, [a, b, c, d, e] plus
        // "f" drops "a" and becomes [b, c, d, e, f], while searching "c" again just moves it to
        // the end.
        if (searchStrList.size() >= 5){
            searchStrList.remove(0);
        }
        searchStrList.add(mKeyWords);
        // The whole list is written back under the same key that addSearchHistory and this method
        // read.
        ACache.get(CommUtils.getContext()).put("cache_promotion_list_search_history", searchStrList);
    }


    @Override
    public void getHotSearchFailed(String msg) {
        ToastUtils.get().makeText(CommUtils.getContext(), msg);
    }

    @Override
    public void getHotSearchSuccess(List<String> list) {
        // A null or empty result hides both the trending title and the chip area.
        if (list != null && list.size() > 0){
            mTrendingSearchTv.setVisibility(View.VISIBLE);
            mTrendingSearchesFlowLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < list.size(); i++) {
                String hotSearchStr = list.get(i);
                // Inflating with a null parent ignores the layout_ attributes of the XML root, so
                // FlowLayout params are set explicitly below.
                View trendingSearchesView = LayoutInflater.from(mContext).inflate(R.layout.view_trending_searches, null);
                TextView trendingSearchTv = trendingSearchesView.findViewById(R.id.tv_view_trending_search);
                trendingSearchTv.setText(hotSearchStr);
                FlowLayout.LayoutParams layoutParams = new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 0, CommUtils.dip2px(7), CommUtils.dip2px(5));
                trendingSearchesView.setLayoutParams(layoutParams);
                trendingSearchesView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toSearchResult(hotSearchStr);
                    }
                });
                // Chips are appended without clearing the layout, so each success call adds to any
                // chips already there.
                mTrendingSearchesFlowLayout.addView(trendingSearchesView);
            }
        } else {
            mTrendingSearchTv.setVisibility(View.GONE);
            mTrendingSearchesFlowLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void getPromotionListFailed(String msg) {
        ToastUtils.get().makeText(CommUtils.getContext(), msg);
    }

    @Override
    public void getPromotionListSuccess(List<PromotionBean> list) {
        // A null or empty result keeps the current list unchanged rather than clearing it.
        if (list != null && list.size() > 0){
            mDatas.clear();
            mDatas.addAll(list);
            mPromotionAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public PromotionSearchPresenter createPresenters() {
        return new PromotionSearchPresenter(this);
    }
}
