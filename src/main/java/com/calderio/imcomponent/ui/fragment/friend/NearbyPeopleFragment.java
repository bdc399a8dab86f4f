/*
 * Lists nearby members in a pull-to-refresh, paged RecyclerView once the device's last location is
 * known. init shows a loading dialog and waits for a location fix. It then stores the coordinates
 * in the presenter and in YYLocationConfig and requests the first page. Results arrive on
 * getNearbyLiveData, whose observer ends the refresh and enables load-more. Refresh, load-more and
 * the title-bar filter dialog all change the presenter's shared paging and gender fields and then
 * request again. The dialog can also clear the user's location and close the page.
 */
package com.calderio.imcomponent.ui.fragment.friend;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.LoadingDialogManager;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.calderio.componentservice.YYLocationConfig;
import com.calderio.componentservice.base.BasicSupportLoadingFragment;
import com.calderio.imcomponent.R;
import com.calderio.imcomponent.bean.NearByMember;
import com.calderio.imcomponent.mvp.presenter.NearbyPeopleViewModel;
import com.calderio.imcomponent.widget.popup.NearbyPeopleDialog;
import com.calderio.router.YYRouterService;
import com.sollerex.lib_map.Gps;
import com.sollerex.lib_map.util.OnceLastLocationManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class NearbyPeopleFragment extends BasicSupportLoadingFragment<NearbyPeopleViewModel> implements OnRefreshListener {

    private EasyTitleBar mNearbyTitle;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_nearby_people;
    }

    @Override
    public void init() {
        initRV();
        getLocation();
        initListener();
    }

    private void getLocation() {
        showLodading();
        OnceLastLocationManager.getInstance().getLocation(mActivity).observe(this, new Observer<Gps>() {
            @Override
            public void onChanged(Gps gps) {
                // Each location emission dismisses the loading dialog and starts a new request, so
                // the list is requested only after coordinates are known.
                LoadingDialogManager.get().dismissLoading();
                // Coordinates are kept as strings in the presenter for the request. They are also
                // copied into YYLocationConfig, so other code that reads those fields sees the
                // same position.
                mPresenter.mLat = String.valueOf(gps.getLatitude());
                mPresenter.mLng = String.valueOf(gps.getLongitude());
                YYLocationConfig.myLatitude = gps.getLatitude() + "";
                YYLocationConfig.myLongitude = gps.getLongitude() + "";
                requestNearbyList();
            }
        });
    }

    private void initListener() {

        // Load-more stays off until getNearbyLiveData delivers a result. Paging is driven by the
        // adapter, not by the refresh layout.
        mPresenter.mAdapter.setEnableLoadMore(false);
        mPresenter.mAdapter.setPreLoadNumber(12);
        mPresenter.mAdapter.setOnLoadMoreListener(() -> {
            // Advances to the next page, e.g. from 1 to 2, with isNeedCleanAllData cleared.
            mPresenter.isNeedCleanAllData = false;
            mPresenter.mCurPage = mPresenter.mCurPage + 1;
            requestNearbyList();
        }, mRecyclerView);

        mRefreshLayout.setEnableNestedScroll(true);
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setOnRefreshListener(this);

        mPresenter.mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // position indexes mDatas, the adapter's list, and the profile opens only when the
            // news-feed service is present.
            NearByMember member = mPresenter.mDatas.get(position);
            if (null != YYRouterService.newsFeedComponentService) {
                YYRouterService.newsFeedComponentService.startNewsFeedPorfilePageActivity(mActivity, member.member_id);
            }
        });

        mNearbyTitle.addRightImg(R.drawable.iv_chat_nearby_right_icon, () -> {
            // A new dialog is created on every tap, and its listener is set right after show.
            NearbyPeopleDialog dialog = new NearbyPeopleDialog();
            dialog.show(getChildFragmentManager(), "nearby_people_dialog");

            dialog.setOnNearbyPeopleClickListener(new NearbyPeopleDialog.OnNearbyPeopleDialogClickListener() {
                @Override
                public void onClickShowAll() {
                    // Each filter choice stores a gender code (0 all, 1 male, 2 female).
                    // autoRefresh then reloads from page 1 through onRefresh.
                    mPresenter.mSelectGender = 0;
                    mRefreshLayout.autoRefresh();
                }

                @Override
                public void onClickMalesOnly() {
                    mPresenter.mSelectGender = 1;
                    mRefreshLayout.autoRefresh();
                }

                @Override
                public void onClickFemalesOnly() {
                    mPresenter.mSelectGender = 2;
                    mRefreshLayout.autoRefresh();
                }

                @Override
                public void onClickCancel() {
                }

                @Override
                public void onClickClearLocation() {
                    // On a result it shows a toast and closes this page; the list is not reloaded.
                    mPresenter.clearMyLocation().observe(NearbyPeopleFragment.this, result -> {
                        ToastUtils.get().makeText(mActivity, "Successful!");
                        finishPage();
                    });
                }
            });
        });

    }

    private void requestNearbyList() {
        // The returned value is ignored; results come through getNearbyLiveData, observed in
        // initObserver.
        mPresenter.getFirendList();
    }

    private void initRV() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(mPresenter.mAdapter);
    }

    @Override
    public void initObserver() {
        super.initObserver();
        // Every result, for the first page or a later one, ends the refresh spinner and re-enables
        // load-more.
        mPresenter.getNearbyLiveData.observe(this, result -> {
            mRefreshLayout.finishRefresh();
            mPresenter.mAdapter.setEnableLoadMore(true);
        });
    }

    @NonNull
    public static NearbyPeopleFragment newInstance() {
        Bundle args = new Bundle();
        NearbyPeopleFragment fragment = new NearbyPeopleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViews(View rootView) {
        super.initViews(rootView);
        mNearbyTitle = rootView.findViewById(R.id.easy_title_nearby_people);
        mRecyclerView = rootView.findViewById(R.id.recycler_view_nearby_people);
        mRefreshLayout = rootView.findViewById(R.id.refresh_layout);
    }

    @Override
    public int setPlaceholderViewRes() {
        return R.layout.layout_placeholder_firend_no_search;
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Full reload: back to page 1 with isNeedCleanAllData set, and load-more ended and
        // disabled until the observer sees the new result. The stored mLat and mLng are reused,
        // not fetched again.
        mPresenter.isNeedCleanAllData = true;
        mPresenter.mAdapter.loadMoreComplete();
        mPresenter.mAdapter.setEnableLoadMore(false);
        mPresenter.mCurPage = 1;
        requestNearbyList();
    }

}
