/*
 * Shows a searchable, paged list of the user's fans, each row with a follow button. A
 * pull-to-refresh or a search resets the presenter to page 1, and reaching the list end moves it
 * to the next page; both paths then call initData. initData observes the presenter's result
 * LiveData, and each result ends the refresh, re-enables load-more and, on page 1, puts the total
 * in the title. The keyword, page number, clean-data flag, row list and adapter all live on the
 * presenter and are read and written from here. Follow changes posted on the event bus are copied
 * into the matching row.
 */
package com.calderio.imcomponent.ui.fragment.friend;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.KeyboardUtils;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.calderio.componentservice.base.BasicSupportLoadingFragment;
import com.calderio.componentservice.commBean.FansList;
import com.calderio.componentservice.commBean.OperationMessage;
import com.calderio.imcomponent.R;
import com.calderio.imcomponent.mvp.presenter.FansListViewModel;
import com.calderio.router.YYRouterService;
import com.calderio.router.newsfeedComponent.INewsFeedComponentService;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.concurrent.TimeUnit;

public class FansFragment extends BasicSupportLoadingFragment<FansListViewModel> implements OnRefreshListener {

    private EditText mEtContactSearch;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;
    private EasyTitleBar mTitleBar;
    private ImageView mIvSearchIcon;
    private ImageView mIvSearchDel;

    /**
     * Time of the last search that was let through. doSearch compares against it so that repeated
     * triggers within TIME_INTERVAL ms are dropped.
     */
    private long mLastClickTime = 0;
    /**
     * LiveData of the latest page request, kept so that its observer can be removed before the
     * next request replaces it.
     */
    private LiveData<Boolean> mFansLiveData;
    public final int TIME_INTERVAL = 1000;


    /**
     * 防抖动
     */
    private void doSearch() {
        KeyboardUtils.hideSoftInput(mActivity);
        // Example: a search at 5000 ms stores 5000, a second trigger at 5600 ms is ignored (600 <
        // 1000), and one at 6000 ms runs. The Enter listener fires on both key down and key up, so
        // this gate also stops that pair from refreshing twice.
        if (System.currentTimeMillis() - mLastClickTime >= TIME_INTERVAL) {
            // autoRefresh plays the header animation and then calls onRefresh, which reloads page
            // 1 with the current keyword.
            mRefreshLayout.autoRefresh();
            mLastClickTime = System.currentTimeMillis();
        }
    }

    private void initData() {
        // Removing the previous observer keeps an earlier page's LiveData from running this
        // callback again next to the new one.
        if (mFansLiveData != null) {
            mFansLiveData.removeObservers(this);
        }
        mFansLiveData = mPresenter.getFirendList();
        mFansLiveData.observe(this, aBoolean -> {

            // The total is taken only from a page-1 response, so later pages do not rewrite the
            // title. For example, a count of 25 gives the fans string followed by " (25)".
            if(mPresenter.mCurPage == 1 && mPresenter.mFansPageInfo != null){
                mTitleBar.setTitle(CommUtils.getString(R.string.fans) + " (" + mPresenter.mFansPageInfo.count + ")");
            }

            //刷新成功后的相关操作
            mRefreshLayout.finishRefresh();
            // Load-more stays disabled until a response arrives, so the adapter cannot ask for the
            // next page while the current one is still loading.
            mPresenter.mAdapter.setEnableLoadMore(true);
        });
    }

    /**
     * 监听器
     */
    @SuppressLint("CheckResult")
    private void initListener() {

        // Typing only stores the trimmed keyword and shows or hides the clear button. No request
        // is made until doSearch runs.
        RxTextView.textChanges(mEtContactSearch).subscribe(charSequence -> {
            if (charSequence.length() > 0) {
                mPresenter.mKeyword = charSequence.toString().trim();
                mIvSearchDel.setVisibility(View.VISIBLE);
            } else {
                mPresenter.mKeyword = "";
                mIvSearchDel.setVisibility(View.GONE);
            }
        });

        // throttleFirst passes only the first click in each one-second window, and doSearch
        // applies its own time gate as well.
        RxView.clicks(mIvSearchIcon).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> doSearch());

        // The keyword is cleared before doSearch so that the refresh reloads the unfiltered list.
        RxView.clicks(mIvSearchDel).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            mPresenter.mKeyword = "";
            mEtContactSearch.setText("");
            mIvSearchDel.setVisibility(View.GONE);
            doSearch();
        });

        mEtContactSearch.setOnKeyListener((view, i, keyEvent) -> {
            if (i == KeyEvent.KEYCODE_ENTER) {
                doSearch();
            }
            // Returning false leaves the key event to the EditText's normal handling.
            return false;
        });

        //下拉刷新,上拉加载
        mPresenter.mAdapter.setEnableLoadMore(false);
        // Load-more is requested once the user scrolls to within 12 items of the end of the list.
        mPresenter.mAdapter.setPreLoadNumber(12);
        mPresenter.mAdapter.setOnLoadMoreListener(() -> {
            // Keeps the rows already shown, so the next page is appended instead of replacing
            // them.
            mPresenter.isNeedCleanAllData = false;
            mPresenter.mCurPage = mPresenter.mCurPage + 1;
            initData();
        }, mRecyclerView);

        mRefreshLayout.setEnableNestedScroll(true);
        // Paging is driven by the adapter's load-more, so the refresh layout handles only
        // pull-down.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setOnRefreshListener(this);

        //列表点击监听
        mPresenter.mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            FansList.FansBean fansBean = mPresenter.mDatas.get(position);
            if (view.getId() == R.id.tv_fans_status) {
                // Optimistic toggle: "0" marks the fan as followed and an empty value as not
                // followed, so the value is flipped and redrawn before the request is sent.
                fansBean.friend = CheckUtil.isEmpty(fansBean.friend) ? "0" : "";

                // The "follow" payload lets the adapter rebind only the follow state of this row
                // instead of the whole item.
                mPresenter.mAdapter.notifyItemChanged(position, "follow");
                mPresenter.newsFeedFollow(fansBean.fans_id).observe(this, dealFollow -> {
                    // On failure the same flip is applied again, which restores the value shown
                    // before the click.
                    if (!dealFollow) {
                        //状态改回去
                        fansBean.friend = CheckUtil.isEmpty(fansBean.friend) ? "0" : "";
                        mPresenter.mAdapter.notifyItemChanged(position, "follow");
                    }
                });
            } else {
                // Any other child click opens the fan's profile. If the news feed service is not
                // registered, the click does nothing.
                INewsFeedComponentService newsFeedComponentService = YYRouterService.newsFeedComponentService;
                if (newsFeedComponentService != null) {
                    //跳转到Profile界面
                    newsFeedComponentService.startNewsFeedPorfilePageActivity(mActivity, fansBean.fans_id);
                }
            }
        });
    }

    private void initRV() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(mPresenter.mAdapter);
    }

    /**
     * The arguments bundle is empty; the fragment takes no parameters.
     */
    public static FansFragment newInstance() {
        Bundle bundle = new Bundle();
        FansFragment fragment = new FansFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_fans;
    }

    @Override
    public void init() {
        // The adapter is attached first, then page 1 is requested, and only after that are the
        // search, paging and click listeners wired up.
        initRV();
        initData();
        initListener();
    }

    @Override
    public void initObserver() {
        super.initObserver();

        //让在不同的地方对该页面同一用户的关注状态修改同步起来
        LiveEventBus.get("event_newsfeed_follow_handle_list", OperationMessage.class)
                .observe(this, operationMessage -> {
                    // Only the first row whose fans_id matches is updated, using the same mapping
                    // as the follow button: true gives "0" and false gives an empty value.
                    if(operationMessage != null) {
                        String memberId = operationMessage.memberId;
                        boolean isFollow = operationMessage.isFollow;
                        for (int i = 0; i < mPresenter.mDatas.size(); i++) {
                            if (mPresenter.mDatas.get(i).fans_id.equals(memberId)) {
                                mPresenter.mDatas.get(i).friend = isFollow ? "0" : "";
                                mPresenter.mAdapter.notifyItemChanged(i, "follow");
                                break;
                            }
                        }
                    }
                });
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        mTitleBar = view.findViewById(R.id.title_bar_fans);
        mRecyclerView = view.findViewById(R.id.recycler_view);
        mRefreshLayout = view.findViewById(R.id.refresh_layout);
        mIvSearchIcon = view.findViewById(R.id.iv_search_icon);
        mEtContactSearch = view.findViewById(R.id.et_contact_search);//搜索
        mIvSearchDel = view.findViewById(R.id.iv_search_del);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // A refresh drops the existing rows and restarts from page 1. Any pending load-more is
        // ended first, and load-more stays off until the result arrives.
        mPresenter.isNeedCleanAllData = true;
        mPresenter.mAdapter.loadMoreComplete();
        mPresenter.mAdapter.setEnableLoadMore(false);
        mPresenter.mCurPage = 1;
        initData();
    }

    @Override
    public int setPlaceholderViewRes() {
        return R.layout.layout_placeholder_firend_contact;
    }
}
