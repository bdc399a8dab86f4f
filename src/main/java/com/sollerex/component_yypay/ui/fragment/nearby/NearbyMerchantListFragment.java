/*
 * Shows a pull-to-refresh list of merchants whose adapter, backing list, page counter, clean flag
 * and keyword all live on the view model in mPresenter. The fragment changes that shared state and
 * then asks for data again. init reads the arguments set by newInstance and wires the list and
 * listeners, and the first request waits for onEnterAnimationEnd. When search is allowed, it loads
 * all merchants and pages by raising mCurPage. Otherwise it loads one employer's sub-merchants
 * with load-more kept off. Search taps and the Enter key go through doSearch, which starts the
 * refresh layout, and onRefresh resets to page 1.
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

import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.KeyboardUtils;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.commBean.EventMessage;
import com.calderio.router.YYRouterService;
import com.calderio.router.yyWalletComponent.IYYWalletComponentService;
import com.sollerex.component_yypay.R;
import com.sollerex.component_yypay.bean.response.YYPayEmployerResponse;
import com.sollerex.component_yypay.mvp.present.NearbyMerchantListViewModel;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * 宇宇钱包-附近商家列表
 *
 */
public class NearbyMerchantListFragment extends BasicSupportFragment<NearbyMerchantListViewModel> implements OnRefreshListener {

    /**
     * 防抖间隔时间
     */
    public final int TIME_INTERVAL = 1000;

    private EasyTitleBar mEasyTitleBar;
    private ImageView mIvSearchIcon;
    private View mLlSearchBox;
    private EditText mEtContactSearch;
    private ImageView mIvSearchDel;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;

    /**
     * 是否支持搜索
     */
    private boolean isCanSearch = true;
    /**
     * Filled from the arguments in init: the name becomes the title and the employer id is sent
     * with the sub-merchant request.
     */
    private String mIndustoryName, mEmployerId;
    /**
     * 最后一次点击的时间
     */
    private long mLastClickTime = 0;



    @Override
    public void initViews(View rootView) {
        mEasyTitleBar = rootView.findViewById(R.id.easy_title_bar);
        mIvSearchIcon = rootView.findViewById(R.id.iv_search_icon);
        mLlSearchBox = rootView.findViewById(R.id.ll_search_box);
        mEtContactSearch = rootView.findViewById(R.id.et_contact_search);
        mIvSearchDel = rootView.findViewById(R.id.iv_search_del);

        mRefreshLayout = rootView.findViewById(R.id.refresh_layout);
        mRecyclerView = rootView.findViewById(R.id.recycler_view);
    }

    /**
     * 创建该Fragment对象
     * @param canSearch
     * @param industoryId
     * @param industoryName
     * @param employerId
     * @return
     */
    public static NearbyMerchantListFragment newInstance(boolean canSearch, String industoryId, String industoryName, String employerId) {
        // These keys must match the ones read back in init, where a missing canSearch falls back
        // to true.
        Bundle bundle = new Bundle();
        bundle.putBoolean("canSearch", canSearch);
        bundle.putString("industoryId", industoryId);
        bundle.putString("industoryName", industoryName);
        bundle.putString("employerId", employerId);
        NearbyMerchantListFragment fragment = new NearbyMerchantListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_nearby_merchant_list;
    }

    /**
     * 开始执行后面的代码
     */
    @Override
    public void init() {
        // getArguments is used without a null check, so the fragment has to be created through
        // newInstance.
        Bundle bundle = getArguments();
        isCanSearch = bundle.getBoolean("canSearch", true);
        // The industry id goes straight to the view model, while the name and employer id stay on
        // this fragment.
        mPresenter.mIndustoryId = bundle.getString("industoryId");
        mIndustoryName = bundle.getString("industoryName");
        mEmployerId = bundle.getString("employerId");

        // Without search, the box is only hidden: the search listeners are still attached in
        // initListener.
        mLlSearchBox.setVisibility(isCanSearch ? View.VISIBLE : View.GONE);

        initRV();
        initListener();
    }

    /**
     * 入场动画结束后加载数据
     */
    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);
        initData();
    }

    private void initRV() {
        // With no industry name, the title keeps whatever the layout sets.
        if (!CheckUtil.isEmpty(mIndustoryName)) {
            mEasyTitleBar.setTitle(mIndustoryName);
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        // The adapter and its mDatas belong to the view model. The item click handler indexes
        // mDatas with adapter positions, so both must stay in step.
        mRecyclerView.setAdapter(mPresenter.mAdapter);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        if (isCanSearch) {
            // The callback is tied to this fragment's lifecycle. Whatever the emitted value, it
            // stops the spinner and turns load-more back on, because onRefresh turned it off.
            mPresenter.getAllMerchantList().observe(this, b -> {
                mRefreshLayout.finishRefresh();
                mPresenter.mAdapter.setEnableLoadMore(true);
            });
        } else {
            // This branch only stops the spinner, so load-more stays off and the list is a single
            // request.
            mPresenter.getSubMerchantList(mEmployerId).observe(this, b -> {
                mRefreshLayout.finishRefresh();
            });
        }
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        // Keeps the view model's keyword in step with every edit. Text made only of spaces trims
        // to an empty keyword while the clear icon still shows.
        RxTextView.textChanges(mEtContactSearch).subscribe(charSequence -> {
            if (charSequence.length() > 0) {
                mPresenter.mKeyword = charSequence.toString().trim();
                mIvSearchDel.setVisibility(View.VISIBLE);
            } else {
                mPresenter.mKeyword = "";
                mIvSearchDel.setVisibility(View.GONE);
            }
        });

        // throttleFirst drops further clicks within a second of the first, on top of the time
        // check in doSearch.
        RxView.clicks(mIvSearchIcon).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            doSearch();
        });

        // Clearing the box also reruns the search, so the list reloads with an empty keyword.
        RxView.clicks(mIvSearchDel).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            mPresenter.mKeyword = "";
            mEtContactSearch.setText("");
            mIvSearchDel.setVisibility(View.GONE);
            doSearch();
        });

        mEtContactSearch.setOnKeyListener((v, keyCode, event) -> {
            //修改回车键功能
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                //关闭软键盘
                doSearch();
            }
            // Returning false lets the EditText still handle the key itself.
            return false;
        });

        // Load-more starts off and is switched on only after a page has arrived in search mode.
        mPresenter.mAdapter.setEnableLoadMore(false);
        if (isCanSearch) {
            //设置滑动监听
            mPresenter.mAdapter.setPreLoadNumber(6);
            // Load-more clears isNeedCleanAllData, which onRefresh sets, and moves mCurPage from,
            // say, 1 to 2 before sending the same request again.
            mPresenter.mAdapter.setOnLoadMoreListener(() -> {
                mPresenter.isNeedCleanAllData = false;
                mPresenter.mCurPage++;
                //请求数据
                initData();
            }, mRecyclerView);
        }


        mRefreshLayout.setEnableNestedScroll(true);
        // Paging is done by the adapter's load-more, so the refresh layout's own load-more stays
        // off.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableRefresh(true);
        //设置下拉刷新
        mRefreshLayout.setOnRefreshListener(this);

        // The pay button opens the scan payment screen whatever row it sits in. Any other child
        // view opens that row's merchant detail.
        mPresenter.mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            YYPayEmployerResponse employerResponse = mPresenter.mDatas.get(position);
            int id = view.getId();
            if (id == R.id.btn_pay) {
                gotoMerchantPayment();

            } else {
                gotoNearbyMerchantDetail(employerResponse.employer_id);
            }
        });
    }

    /**
     * 跳转到商家详情页面
     * @param employerId
     */
    private void gotoNearbyMerchantDetail(String employerId) {
        start(NearbyMerchantDetailsFragment.newInstance(employerId));
    }

    /**
     * 跳转到商户付款页面
     */
    private void gotoMerchantPayment() {
        // When the service is null, the tap does nothing.
        IYYWalletComponentService service = YYRouterService.salaryCardComponentService;
        if (service != null) {
            service.startSalaryScanActivity(mActivity);
        }
    }

    /**
     * Hides the keyboard on every call but starts at most one refresh per TIME_INTERVAL. A search
     * at 10,000 ms and another at 10,600 ms differ by 600, which is under 1000, so only the first
     * runs. autoRefresh shows the spinner and leads to onRefresh, which reloads.
     */
    private void doSearch() {
        //关闭软键盘
        KeyboardUtils.hideSoftInput(mActivity);
        if (System.currentTimeMillis() - mLastClickTime >= TIME_INTERVAL) {
            mRefreshLayout.autoRefresh();
            mLastClickTime = System.currentTimeMillis();
        }
    }

    /**
     *
     * @param refreshLayout 下拉刷新
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Resets the clean flag and page and closes any pending load-more before initData, so the
        // request starts again from page 1.
        mPresenter.isNeedCleanAllData = true;
        mPresenter.mAdapter.loadMoreComplete();
        mPresenter.mAdapter.setEnableLoadMore(false);

        //重置默认变量
        mPresenter.mCurPage = 1;
        initData();
    }

    @Override
    public void onSupportVisible() {
        // Each time the fragment becomes visible, it posts this event on the default EventBus for
        // other components to handle.
        EventBus.getDefault().post(new EventMessage(2001, -1));
    }
}
