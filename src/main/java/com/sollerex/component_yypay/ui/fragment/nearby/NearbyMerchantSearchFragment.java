/*
 * Lets the user choose a keyword for a nearby-merchant search and keeps a search history in the
 * disk cache under one key, shown as a tag list. The history is read into mDatas after the enter
 * animation. It is rewritten when a non-empty keyword is searched, newest first and without
 * duplicates. Searching or tapping a history tag opens the result fragment with the current
 * mKeyword, and the nearby box opens it with an empty one. Every change to mDatas, the adapter's
 * list, is followed by notifyDataSetChanged.
 */
package com.sollerex.component_yypay.ui.fragment.nearby;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.cache.ACache;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.KeyboardUtils;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.commBean.EventMessage;
import com.calderio.componentservice.font_text_view.TextViewRegular;
import com.sollerex.component_yypay.R;
import com.sollerex.component_yypay.adapter.NearbyMerchantSearchTagAdapter;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * 宇宜付-附近商家搜索
 *
 */
public class NearbyMerchantSearchFragment extends BasicSupportFragment {



    /**
     * 防抖间隔时间
     */
    public final int TIME_INTERVAL = 1000;

    private ImageView mIvBack;
    private ImageView mIvSearchIcon;
    private EditText mEtContactSearch;
    private ImageView mIvSearchDel;
    private TextViewRegular mTvTitleReset;
    private View mLlNearbyBox;
    private ImageView mIvDeleteSearchTag;
    private RecyclerView mRecyclerView;

    /**
     * 搜索关键字
     */
    private String mKeyword;
    private List<String> mDatas = new ArrayList<>();
    /**
     * The adapter is built on this list, so it is only cleared and refilled in place, never
     * reassigned.
     */
    private NearbyMerchantSearchTagAdapter mAdapter = new NearbyMerchantSearchTagAdapter(mDatas);
    /**
     * 最后一次点击的时间
     */
    private long mLastClickTime = 0;



    @Override
    public void initViews(View rootView) {
        mIvBack = rootView.findViewById(R.id.iv_back);
        mIvSearchIcon = rootView.findViewById(R.id.iv_search_icon);
        mEtContactSearch = rootView.findViewById(R.id.et_contact_search);
        mIvSearchDel = rootView.findViewById(R.id.iv_search_del);
        mTvTitleReset = rootView.findViewById(R.id.tv_title_reset);
        mLlNearbyBox = rootView.findViewById(R.id.ll_nearby_box);
        mIvDeleteSearchTag = rootView.findViewById(R.id.iv_delete_search_tag);
        mRecyclerView = rootView.findViewById(R.id.recycler_view);
    }

    /**
     * 创建该Fragment对象
     * @return
     */
    public static NearbyMerchantSearchFragment newInstance() {
        Bundle bundle = new Bundle();
        NearbyMerchantSearchFragment fragment = new NearbyMerchantSearchFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_nearby_merchant_search;
    }

    /**
     * 开始执行后面的代码
     */
    @Override
    public void init() {
        initRV();
        initListener();
    }

    /**
     * 入场动画结束后加载搜索历史
     */
    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);
        initData();
    }

    private void initRV() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Clears first so that a repeated call does not duplicate entries. The cast expects the
        // cached object to be an ArrayList of strings, and an empty result leaves the tag list
        // empty.
        mDatas.clear();
        ArrayList<String> searchs = (ArrayList<String>) ACache.get(CommUtils.getContext()).getAsObject("cache_nearby_merchant_searchs");
        if (!CheckUtil.isEmpty(searchs)) {
            mDatas.addAll(searchs);
        }
        //刷新数据
        mAdapter.notifyDataSetChanged();
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        RxView.clicks(mIvBack).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            pop();
        });

        // The nearby box opens results with an empty keyword and does not touch the history.
        RxView.clicks(mLlNearbyBox).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            mKeyword = "";
            gotoSearchResultPage();
        });

        // Keeps mKeyword in step with the box. Text made only of spaces trims to an empty keyword,
        // which doSearch then leaves out of the history.
        RxTextView.textChanges(mEtContactSearch).subscribe(charSequence -> {
            if (charSequence.length() > 0) {
                mKeyword = charSequence.toString().trim();
                mIvSearchDel.setVisibility(View.VISIBLE);
            } else {
                mKeyword = "";
                mIvSearchDel.setVisibility(View.GONE);
            }
        });

        RxView.clicks(mIvSearchIcon).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            doSearch();
        });

        // Unlike the list screen, clearing here does not search again; it only empties the box.
        RxView.clicks(mIvSearchDel).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            mKeyword = "";
            mEtContactSearch.setText("");
            mIvSearchDel.setVisibility(View.GONE);

        });

        mEtContactSearch.setOnKeyListener((v, keyCode, event) -> {
            //修改回车键功能
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                //关闭软键盘
                doSearch();
            }
            return false;
        });

        // Deletes the whole history both from the cache and from the shown list.
        RxView.clicks(mIvDeleteSearchTag).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            ACache.get(CommUtils.getContext()).remove("cache_nearby_merchant_searchs");
            mDatas.clear();
            mAdapter.notifyDataSetChanged();
        });

        // Tapping a tag opens results directly instead of going through doSearch, so the history
        // order is unchanged and the time check does not apply.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            mKeyword = mDatas.get(position);
            mEtContactSearch.setText(mKeyword);
            gotoSearchResultPage();
        });
    }

    private void doSearch() {
        //关闭软键盘
        KeyboardUtils.hideSoftInput(mActivity);
        // Same one-search-per-TIME_INTERVAL check as the list screen, with the keyboard hidden
        // either way.
        if (System.currentTimeMillis() - mLastClickTime >= TIME_INTERVAL) {
            // Only a non-empty keyword enters the history, but an empty one still opens the result
            // page.
            if (!CheckUtil.isEmpty(mKeyword)) {
                //需要缓存搜索历史
                ArrayList<String> cacheSearchs = (ArrayList<String>) ACache.get(CommUtils.getContext()).getAsObject("cache_nearby_merchant_searchs");
                // A new keyword goes to the front, so history [b, a] plus c gives [c, b, a]. A
                // keyword already present keeps its place, so [b, a] plus a stays [b, a]. The list
                // has no size limit.
                if (CheckUtil.isEmpty(cacheSearchs)) {
                    cacheSearchs = new ArrayList<>();
                    cacheSearchs.add(0, mKeyword);
                } else {
                    if (!cacheSearchs.contains(mKeyword)) {
                        cacheSearchs.add(0, mKeyword);
                    }
                }
                mDatas.clear();
                mDatas.addAll(cacheSearchs);
                mAdapter.notifyDataSetChanged();
                // The shown list and the cache now hold the same entries.
                ACache.get(CommUtils.getContext()).put("cache_nearby_merchant_searchs", cacheSearchs);
            }

            gotoSearchResultPage();
            // The timestamp is taken after navigation, so the next search is measured from this
            // point.
            mLastClickTime = System.currentTimeMillis();
        }
    }

    /**
     * 跳转到搜索结果页面
     */
    private void gotoSearchResultPage() {
        start(NearbyMerchantSearchResultFragment.newInstance(mKeyword));
    }

    @Override
    public void onSupportVisible() {
        // Each time the fragment becomes visible, it posts this event on the default EventBus for
        // other components to handle.
        EventBus.getDefault().post(new EventMessage(2001, -1));
    }
}
