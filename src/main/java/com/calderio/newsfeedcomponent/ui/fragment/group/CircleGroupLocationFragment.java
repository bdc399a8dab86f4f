/*
 * Lists locations, marks the one whose id matches the location_id argument, and sends the tapped
 * location back through an event bus before closing. init reads the argument into the view model,
 * binds the adapter to the view model's mDatas list and requests the data. The observer sets
 * isSelected on every item and refills that shared list. A tap posts the item on
 * "event_news_feed_select_location" and calls pop().
 */
package com.calderio.newsfeedcomponent.ui.fragment.group;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.newsfeedcomponent.R;
import com.calderio.newsfeedcomponent.adapter.GroupLocationAdapter;
import com.calderio.newsfeedcomponent.bean.response.GroupLocationResponseData;
import com.calderio.newsfeedcomponent.mvp.presenter.GroupLocationViewModel;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.List;

public class CircleGroupLocationFragment extends BasicSupportFragment<GroupLocationViewModel> {

    private EasyTitleBar mLocationTitle;
    private RecyclerView mRecyclerView;

    private GroupLocationAdapter mAdapter;

    public static CircleGroupLocationFragment newInstance(String locationId) {
        Bundle bundle = new Bundle();
        bundle.putString("location_id", locationId);
        CircleGroupLocationFragment fragment = new CircleGroupLocationFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_group_location;
    }

    @Override
    public void initViews(View rootView) {
        super.initViews(rootView);
        mLocationTitle = rootView.findViewById(R.id.easy_title_location);
        mRecyclerView = rootView.findViewById(R.id.recycler_view_location);
    }

    @Override
    public void init() {
        // The location id has to be on the view model before the request and before the observer
        // compares ids against it.
        mPresenter.mLocationId = getArguments().getString("location_id");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter shares mPresenter.mDatas, so the observer refills that list in place instead
        // of handing the adapter a new one.
        mAdapter = new GroupLocationAdapter(mPresenter.mDatas);
        mRecyclerView.setAdapter(mAdapter);
        initListener();
        initData();
    }

    private void initListener() {
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The position is used directly as an index into the shared list the adapter
                // shows.
                GroupLocationResponseData data = mPresenter.mDatas.get(position);
                int id = view.getId();
                if(id== R.id.ll_item_full_time_location)
                {
                    // The chosen item goes to every subscriber of this key, and pop() then closes
                    // the picker.
                    LiveEventBus.get("event_news_feed_select_location",GroupLocationResponseData.class).post(data);
                    pop();
                }
            }
        });
    }

    private void initData() {
        mPresenter.getLocationData();
    }

    @Override
    public void initObserver() {
        super.initObserver();
        mPresenter.mLocationLiveData.observe(this, new Observer<List<GroupLocationResponseData>>() {
            @Override
            public void onChanged(List<GroupLocationResponseData> groupLocationResponseData) {
                // A null or empty result leaves the current list and its selection as they are.
                if(groupLocationResponseData!=null&&groupLocationResponseData.size()>0)
                {
                    for(int i=0;i<groupLocationResponseData.size();i++)
                    {
                        GroupLocationResponseData data = groupLocationResponseData.get(i);
                        // Only items whose id equals mLocationId are selected, and every other
                        // item is cleared explicitly. For example, ids "3" and "5" with
                        // mLocationId "5" select only the second item; a null mLocationId selects
                        // none.
                        if(data.id.equals(mPresenter.mLocationId))
                        {
                            data.isSelected = true;
                        }else {
                            data.isSelected = false;
                        }
                    }
                    mPresenter.mDatas.clear();
                    mPresenter.mDatas.addAll(groupLocationResponseData);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }
}
