/*
 * Shows the industry list in a two-column grid, lets the user toggle industries and returns the
 * chosen ids to the caller. Data comes from the "cache_industry_v3" cache when present, otherwise
 * from IndustryPresenter; both paths end in getAllIndustrySuccess. That method turns the entries
 * into Filter items and pre-selects the ids passed in through "selectedIndustries". Taps toggle
 * flags in mFilterList, which the adapter shares. Reset clears every flag, and apply rebuilds
 * selectedFilters from the flags and returns it as the activity result.
 */
package com.sollerex.component_parttime.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.basiclib.cache.ACache;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.google.android.material.snackbar.Snackbar;
import com.calderio.componentservice.R;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.base.BasicYYActivity;
import com.calderio.componentservice.commBean.IndustryInfo;
import com.calderio.componentservice.font_text_view.TypefaceUtil;
import com.calderio.componentservice.utils.Utility;
import com.sollerex.component_parttime.adapter.FilterIndustryAdapter;
import com.sollerex.component_parttime.bean.Filter;
import com.sollerex.component_parttime.mvvm.view.IIndustryView;
import com.sollerex.component_parttime.mvvm.vm.IndustryPresenter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;

/**
 * Implements IIndustryView so IndustryPresenter can report load results; the save callbacks are
 * unused here.
 */
public class FilterIndustryActivity extends BasicYYActivity<IndustryPresenter> implements View.OnClickListener, IIndustryView {
    /**
     * Industry ids as strings. Seeded from the "selectedIndustries" extra and used to pre-check
     * loaded items, then rebuilt from mFilterList on apply.
     */
    private List<String> selectedFilters              = new ArrayList<>();
    /**
     * Backing list shared with FilterIndustryAdapter, so every change to it is followed by an
     * adapter notification.
     */
    private List<Filter> mFilterList                  = new ArrayList<>();
    private View                                                         mView_progress_bg;
    private Snackbar                                                     snackbar;
    private Context                 mContext;
    private FilterIndustryAdapter   filterListAdapter;
    private RecyclerView            mIndustryRecyclerView;
    private ProgressBar             mProgress_bar;
    private SwipeRefreshLayout      industryFilterSwipeLayout;
    /**
     * 是否显示Industry有多少符合条件的工作
     */
    private String mShowcount;
    @Override
    public void RequestBefore() {
        // Covers the list with a background view and spinner while the presenter loads; each
        // callback hides them again.
        mView_progress_bg.setVisibility(View.VISIBLE);
        mProgress_bar.setVisibility(View.VISIBLE);
    }

    @Override
    public void RequestFailed() {
        CommUtils.showToastInThread(CommUtils.getString(R.string.request_server_error));
        mView_progress_bg.setVisibility(View.GONE);
        mProgress_bar.setVisibility(View.GONE);
    }

    @Override
    public void getAllIndustrySuccess(IndustryInfo industryInfo) {
        mView_progress_bg.setVisibility(View.GONE);
        mProgress_bar.setVisibility(View.GONE);
        // 成功获取数据后，清空列表
        mFilterList.clear();
        // Built separately and appended after the selection marks, so mFilterList only receives
        // fully prepared items.
        List<Filter> mIndustryEntities = new ArrayList<>();
        List<IndustryInfo.DataBean> mAllIndustryList = industryInfo.getData();
        if (mAllIndustryList != null && mAllIndustryList.size() > 0) {
            for (IndustryInfo.DataBean item : mAllIndustryList) {
                Filter mFilter;
                // When the "showcount" extra is absent or empty, each Filter is built without a
                // job count; otherwise the count from the response is passed too.
                if (TextUtils.isEmpty(mShowcount)) {
                    // The numeric id is turned into a string, so 12 becomes "12" and can be
                    // matched against selectedFilters.
                    mFilter =
                            new Filter("" + item.getIndustry_id(), item.getIndustry_name(), "",
                                    item.getIndustry_image_new());
                } else {
                    mFilter =
                            new Filter("" + item.getIndustry_id(), item.getIndustry_name(), "",
                                    item.getIndustry_image_new(), item.getJobs_count());
                }
                mIndustryEntities.add(mFilter);
            }
        }
        // Items keep the order of the response; this step only marks them, appends them and
        // redraws.
        sortCheckDisplay(mIndustryEntities);
    }

    @Override
    public void getAllIndustryFailed(String msg) {
        CommUtils.showToastInThread(msg);
        mView_progress_bg.setVisibility(View.GONE);
        mProgress_bar.setVisibility(View.GONE);
    }

    @Override
    public void saveWorkTypeSuccess() {}

    @Override
    public void saveWorkTypeFailed(String msg) {}

    @Override
    public int getLayoutResId() {
        return com.sollerex.component_parttime.R.layout.activity_filter;
    }

    @Override
    public void init() {
        mContext    = this;
        mShowcount  = getIntent().getStringExtra("showcount");
        if (getIntent().getSerializableExtra("selectedIndustries") != null){
            // The extra replaces the default empty list and must hold String ids for the contains
            // checks to match.
            selectedFilters = (List<String>) getIntent().getSerializableExtra("selectedIndustries");
        }
        if (mTvRightText != null) {
            mTvRightText.setOnClickListener(view -> {
                clearView();
            });
        }
        mView_progress_bg           = findViewById(com.sollerex.component_parttime.R.id.view_progress_bg);
        mProgress_bar               = findViewById(com.sollerex.component_parttime.R.id.progress_bar);
        industryFilterSwipeLayout   = findViewById(com.sollerex.component_parttime.R.id.swipe_layout_filter_industry);
        mIndustryRecyclerView       = findViewById(com.sollerex.component_parttime.R.id.recycler_view_filter_list);
        TextView btnUpdate          = findViewById(com.sollerex.component_parttime.R.id.button_apply);
        EasyTitleBar titleBar = findViewById(com.sollerex.component_parttime.R.id.easy_title_bar);
        // The title bar "reset" action clears every selection through resetFilters.
        titleBar.addRightText(CommUtils.getString(R.string.reset), new EasyTitleBar.MenuBuilder.OnMenuClickListener() {
            @Override
            public void OnMenuEvent() {
                resetFilters(FilterIndustryActivity.this);
            }
        });
        btnUpdate.setTypeface(TypefaceUtil.getSFLight(mContext));
        btnUpdate.setOnClickListener(this);
        GridLayoutManager fourGrid        = new GridLayoutManager(mActivity, 2);
        mIndustryRecyclerView.setLayoutManager(fourGrid);

        filterListAdapter = new FilterIndustryAdapter(mFilterList);
        mIndustryRecyclerView.setAdapter(filterListAdapter);
        // A tap toggles that item's flag in place and rebinds only that row; the bounds check
        // skips positions that no longer exist after a refresh has cleared the list.
        filterListAdapter.setOnIndustryClickListener(position -> {
            if (position < mFilterList.size() && position >= 0) {
                mFilterList.get(position).setSelected(!mFilterList.get(position).isSelected());
                filterListAdapter.notifyItemChanged(position, "123");
            }
        });
        // Pull to refresh empties the list and always goes to the network, bypassing the cache
        // that loadIndustryList reads.
        industryFilterSwipeLayout.setOnRefreshListener(() -> {
            // 清空数据
            mFilterList.clear();
            filterListAdapter.notifyDataSetChanged();
            // 收起刷新
            industryFilterSwipeLayout.setRefreshing(false);
            // 重新请求数据
            requestIndustryInfo();
        });
        loadIndustryList();
    }

    /**
     * The presenter is asked only when the cache has no entry under "cache_industry_v3"; a cached
     * response is parsed with the app's Gson.
     */
    private void loadIndustryList() {
        //尝试读取缓存
        org.json.JSONObject mIndustryJson =  ACache.get(CommUtils.getContext()).getAsJSONObject("cache_industry_v3");
        if (mIndustryJson != null && !TextUtils.isEmpty(mIndustryJson.toString())) {
            String jsonStr = mIndustryJson.toString();
            IndustryInfo allIndustryInfo = BaseApplication.getGson().fromJson(jsonStr, IndustryInfo.class);
            // A cached response whose code is not "200" is skipped without a network request, so
            // the list stays empty until a pull to refresh.
            if (allIndustryInfo != null && allIndustryInfo.getCode().equals("200")) {
                // Hands the cached data to the same success callback the presenter uses, so both
                // sources share one display path.
                CommUtils.getHandler().post(() -> getAllIndustrySuccess(allIndustryInfo));
            }
        }else{
            requestIndustryInfo();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.sollerex.component_parttime.R.id.button_apply) {
            // The result holds only selected items that are currently loaded. For example, if the
            // intent passed ["3","9"] and only 3 was loaded and left selected, the result is
            // ["3"]; an empty list yields [].
            getSelectedFilters();
            Intent data = new Intent();
            data.putExtra("selectedIndustries", (Serializable) selectedFilters);
            YYLogUtils.e("FilterIndustryActivity--"+selectedFilters.toString());
           setResult(RESULT_OK, data);
            finish();
        }
    }
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Shows or hides the connectivity snackbar on the swipe layout before the base class
        // handles the change.
        Utility.showHideSnack(snackbar, industryFilterSwipeLayout, isConnected);
        super.onNetworkConnectionChanged(isConnected);
    }


    /**
     * Static entry used by the title bar listener to reach the private clearView.
     */
    public static void resetFilters(FilterIndustryActivity activity) {
        activity.clearView();
    }
    @Override
    public IndustryPresenter createPresenters() {
        return new IndustryPresenter(this);
    }

    private void clearView() {
        // Clears both the id list and every item's flag, so applying right after a reset returns
        // an empty list.
        selectedFilters.clear();
        if (mFilterList != null && mFilterList.size() > 0) {
            for (Filter mEntity : mFilterList) {
                mEntity.setSelected(false);
            }
        }
        // Dropping recycled holders forces every row to bind again, so no row keeps a stale
        // selected look.
        mIndustryRecyclerView.getRecycledViewPool().clear();
        filterListAdapter.notifyDataSetChanged();
    }

    private void getSelectedFilters() {
        // Rebuilt from scratch on each apply, so ids deselected by a tap are removed.
        selectedFilters.clear();
        if (mFilterList != null && mFilterList.size() > 0) {
            for (Filter mEntity : mFilterList) {
                if (mEntity.isSelected()) {
                    selectedFilters.add(mEntity.getId());
                }
            }
        }
    }
    /**
     * 设置 toolbar 右侧按钮文字
     */
    @Override
    public String setToolbarRightText() {
        return CommUtils.getString(R.string.reset);
    }

    /**
     * 工作类型显示
     */
    private void sortCheckDisplay(List<Filter> data) {
        for (Filter mEntity : data) {
            // Marks items whose id was passed in; ids that match no loaded item are simply
            // ignored.
            if (selectedFilters.contains(mEntity.getId())) {
                mEntity.setSelected(true);
            }
        }
        mFilterList.addAll(data);
        mIndustryRecyclerView.getRecycledViewPool().clear();
        filterListAdapter.notifyDataSetChanged();
    }

    /**
     * 列表排序
     */
    private void sortList(List<Filter> data) {
        // Sorts in place by name, ignoring case.
        Collections.sort(data, new Comparator<Filter>() {
            @Override
            public int compare(Filter one, Filter two) {
                return one.getName().compareToIgnoreCase(two.getName());
            }
        });
    }


    private void requestIndustryInfo() {
        // Re-creates the presenter if it is null before requesting, as refresh can run at any
        // time.
        if(mPresenter==null)mPresenter = createPresenters();
        mPresenter.getAllIndustryInfo();
    }
    /**
     * 设置 toolbar 标题
     */
    @Override
    public CharSequence setToolbarTitle() {
        return getString(R.string.industry_title);
    }
}
