/*
 * Shows a searchable, paged list of nearby merchants, with the search keyword and paging state
 * held on the view model. The keyword comes in through the fragment arguments, is put into the
 * search box in init, and is then kept in step with the box by a text-change subscription. Every
 * search path goes through doSearch, which starts the refresh layout's auto refresh; onRefresh
 * then resets paging to page 1 and reloads through initData. Load-more instead raises the page
 * number and keeps the rows already loaded. Tapping an item either opens the scan-to-pay screen or
 * pushes the merchant details fragment.
 */
package com.sollerex.component_yypay.ui.fragment.nearby;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.uitls.KeyboardUtils;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.commBean.EventMessage;
import com.calderio.componentservice.font_text_view.TextViewRegular;
import com.calderio.router.YYRouterService;
import com.calderio.router.yyWalletComponent.IYYWalletComponentService;
import com.sollerex.component_yypay.R;
import com.sollerex.component_yypay.bean.response.YYPayEmployerResponse;
import com.sollerex.component_yypay.mvp.present.NearbyMerchantSearchResultViewModel;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class NearbyMerchantSearchResultFragment extends BasicSupportFragment<NearbyMerchantSearchResultViewModel> implements OnRefreshListener {
    private ImageView mIvBack;
    private ImageView mIvSearchIcon;
    private EditText mEtContactSearch;
    private ImageView mIvSearchDel;
    private TextViewRegular mTvTitleReset;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;

    /**
     * Time of the last search that was let through; doSearch uses it with TIME_INTERVAL (ms) to
     * drop repeat searches.
     */
    private long mLastClickTime = 0;
    public final int TIME_INTERVAL= 1000;//按键时间间隔

    //掌通码
    private void gotoMerchantPayment() {
        IYYWalletComponentService salaryCardComponentService = YYRouterService.salaryCardComponentService;
        // The router field can be null, in which case the tap does nothing.
        if (salaryCardComponentService!=null){
            salaryCardComponentService.startSalaryScanActivity(mActivity);
        }
    }
    //到店详情
    private void gotoNearbyMerchantDetail(String id){
        start(NearbyMerchantDetailsFragment.newInstance(id));
    }

    public static NearbyMerchantSearchResultFragment newInstance(String keyowrd) {
        Bundle args = new Bundle();
        NearbyMerchantSearchResultFragment fragment = new NearbyMerchantSearchResultFragment();
        fragment.setArguments(args);
        // The bundle is filled after setArguments, which still works because the fragment keeps
        // this same Bundle instance; the key must match the one read in init.
        args.putString("keyowrd",keyowrd);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_nearby_merchant_search_result;
    }

    @Override
    public void initViews(View view) {
        mIvBack = (ImageView) view.findViewById(R.id.iv_back);
        mIvSearchIcon = (ImageView) view.findViewById(R.id.iv_search_icon);
        mEtContactSearch = (EditText) view.findViewById(R.id.et_contact_search);
        mIvSearchDel = (ImageView) view.findViewById(R.id.iv_search_del);
        mTvTitleReset = (TextViewRegular) view.findViewById(R.id.tv_title_reset);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mRefreshLayout =  view.findViewById(R.id.refresh_layout);
    }

    @Override
    public void init() {
        Bundle arguments = getArguments();
        // Requires creation through newInstance, since getArguments is used without a null check.
        mPresenter.mKeyword = arguments.getString("keyowrd");
        // The text-change subscription made later in initListener emits the current text when it
        // subscribes, so this keyword is read back and trimmed there.
        mEtContactSearch.setText(mPresenter.mKeyword);
        initRV();
        initListener();
    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);
        // Loading waits until the enter animation has ended.
        initData();

    }

    // 执行搜索
    private void doSearch(){
        KeyboardUtils.hideSoftInput(mActivity);
        long curTime=System.currentTimeMillis();
        // Example: a search accepted at 5000 ms blocks one at 5600 ms (600 < 1000), while one at
        // 6100 ms passes.
        if(curTime-mLastClickTime>=TIME_INTERVAL){
            mRefreshLayout.autoRefresh();
            mLastClickTime = System.currentTimeMillis();
        }
    }

    private void initData() {

        // Once a result arrives, stops the refresh spinner and turns on the adapter's load-more
        // again, which onRefresh and initListener switch off.
        mPresenter.getAllMerchantList().observe(this, merchantListBean -> {
            mRefreshLayout.finishRefresh();
            mPresenter.mAdapter.setEnableLoadMore(true);
        });
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        //点击返回按钮
        RxView.clicks(mIvBack)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(v -> {
                    pop();
                });

        //清空文字
        RxView.clicks(mTvTitleReset)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(v -> {
                    mPresenter.mKeyword = "";
                    mEtContactSearch.setText("");
                    mIvSearchDel.setVisibility(View.GONE);
                    doSearch();
                });

        // Not throttled, so every edit updates the keyword; text made only of spaces trims to ""
        // but still shows the clear icon.
        RxTextView.textChanges(mEtContactSearch).subscribe(charSequence -> {
            if(charSequence.length() > 0){
                mPresenter.mKeyword = charSequence.toString().trim();
                mIvSearchDel.setVisibility(View.VISIBLE);
            }else{
                mPresenter.mKeyword = "";
                mIvSearchDel.setVisibility(View.GONE);
            }
        });

        //点击搜索
        RxView.clicks(mIvSearchIcon)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(v -> {

                    doSearch();
                });

        //点击联系人右边的x
        RxView.clicks(mIvSearchDel)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(v -> {
                    mPresenter.mKeyword = "";
                    mEtContactSearch.setText("");
                    mIvSearchDel.setVisibility(View.GONE);
                    doSearch();
                });

        // Only the key code is checked, so one Enter press can arrive as both down and up events;
        // the one-second guard in doSearch takes the second one. Returning false lets the EditText
        // still handle the key.
        mEtContactSearch.setOnKeyListener((view, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                doSearch();
            }
            return false;
        });

        // Load-more stays off until the first page has arrived in initData.
        mPresenter.mAdapter.setEnableLoadMore(false);
        mPresenter.mAdapter.setPreLoadNumber(4);
        mPresenter.mAdapter.setOnLoadMoreListener(() -> {
            // Page data is appended rather than replaced, and the page number is raised before the
            // fetch.
            mPresenter.isNeedCleanAllData = false;
            mPresenter.mCurPage++;
            initData();
        }, mRecyclerView);
        mRefreshLayout.setEnableNestedScroll(true);
        // The layout's own load-more is off because paging is done by the adapter.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setOnRefreshListener(this);
        //item点击
        mPresenter.mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Position is used as an index into mDatas, so the list must be in the same order as
            // the adapter rows.
            YYPayEmployerResponse payEmployerResponse = mPresenter.mDatas.get(position);
            if(view.getId() == R.id.btn_pay){//点击立即缴费按钮
                gotoMerchantPayment();
            }else{//跳转商家详情
                gotoNearbyMerchantDetail(payEmployerResponse.employer_id);
            }
        });

    }

    private void initRV() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(mPresenter.mAdapter);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        mPresenter.isNeedCleanAllData = true;
        // Ends any pending load-more before the page number is reset to 1 and the data is marked
        // to be cleared.
        mPresenter.mAdapter.loadMoreComplete();
        mPresenter.mAdapter.setEnableLoadMore(false);
        mPresenter.mCurPage = 1;
        initData();
    }

    @Override
    public void onSupportVisible() {
        // Posts an EventMessage to the default EventBus each time the fragment becomes visible.
        EventBus.getDefault().post(new EventMessage(2001, -1));
    }
}
