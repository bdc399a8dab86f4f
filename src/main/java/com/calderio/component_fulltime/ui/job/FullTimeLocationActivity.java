/*
 * Lets the user pick up to six locations and returns them over the LiveEventBus key
 * event_select_location_to_home. The full location list is requested once through the view model.
 * Each emission of mLocationLiveData refills mDatas, the adapter's backing list, and flags the
 * rows whose id is in the selection passed in through the intent. Searching filters locally:
 * doSerach rebuilds mDatas from the live data's current value, keeping rows whose name contains
 * the keyword, ignoring case. Rows in mDatas are the same objects as in the full list, so
 * isSelected flags survive filtering, and submit reads them from the full list.
 */
package com.calderio.component_fulltime.ui.job;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.KeyboardUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calderio.component_fulltime.adapter.FullTimeLocationAdapter;
import com.calderio.component_fulltime.bean.response.FullTimeLocationListResponseData;
import com.calderio.component_fulltime.mvvm.vm.FullTimeLocationViewModel;
import com.calderio.componentservice.R;
import com.calderio.componentservice.base.BasicSupportActivity;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class FullTimeLocationActivity extends BasicSupportActivity<FullTimeLocationViewModel> {

    private EasyTitleBar mLocationTitle; //初始化头部状态上方按钮
    private RecyclerView mRecyclerView;
    private FullTimeLocationAdapter mAdapter;
    /**
     * Same instance the adapter was built on. The observer and doSerach refill it in place.
     */
    private List<FullTimeLocationListResponseData> mDatas = new ArrayList<>();
    /**
     * Used for the six-item cap and for marking rows. It comes from the intent and may hold
     * objects that are not rows, so rows are matched to it by id. Submit ignores it and reads the
     * row flags instead.
     */
    private List<FullTimeLocationListResponseData> mSelectedList = new ArrayList<>();
    private LinearLayout mLlTitleSearch;
    private ImageView mIvSearch;
    private EditText mEtSearch;
    private ImageView mIvSearchDelete;

    /**
     * Blocks repeat Enter searches. It is cleared when an Enter search starts and set back 150 ms
     * after each doSerach, so further Enter events in that window are ignored.
     */
    private boolean isSearch = true;

    @Override
    public void getDataFromIntent(Intent intent) {
        super.getDataFromIntent(intent);
        // Replaces the field with the list from the intent, read under the key that startInstance
        // writes.
        mSelectedList = intent.getParcelableArrayListExtra("select_list");
    }

    @Override
    public int getLayoutResId() {
        return com.calderio.component_fulltime.R.layout.activity_full_time_location;
    }

    @Override
    public void init() {
        initView();
        initListener();
        initData();
    }

    @SuppressLint("NotifyDataSetChanged")
    private void doSerach() {
        String keyword = mEtSearch.getText().toString();
        mDatas.clear();
        List<FullTimeLocationListResponseData> locationAllLevels = mPresenter.mLocationLiveData.getValue();
        if (CheckUtil.isEmpty(keyword)) {
            if (!CheckUtil.isEmpty(locationAllLevels))
                mDatas.addAll(locationAllLevels);
        } else {
            if (!CheckUtil.isEmpty(locationAllLevels))
                for (int i = 0; i < locationAllLevels.size(); i++) {
                    FullTimeLocationListResponseData dataResponse = locationAllLevels.get(i);
                    if (dataResponse.name.toLowerCase().contains(keyword.toLowerCase())) {
                        mDatas.add(dataResponse);
                    }
                }
        }
        mAdapter.notifyDataSetChanged();

        // Re-arms Enter searching after 150 ms. This also runs after calls from reset, the clear
        // icon and the search icon.
        CommUtils.getHandler().postDelayed(() -> isSearch = true, 150);
    }

    private void initData() {
        mPresenter.getLocationList();
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        mLocationTitle.addRightText(CommUtils.getString(R.string.submit), new EasyTitleBar.MenuBuilder.OnMenuClickListener() {
            @Override
            public void OnMenuEvent() {
                // Collects the flagged rows from the full list, so selections hidden by the
                // current filter are still returned, in list order rather than tap order. It falls
                // back to mDatas only while no list has arrived.
                List<FullTimeLocationListResponseData> resultList = new ArrayList<>();
                List<FullTimeLocationListResponseData> allList = mPresenter.mLocationLiveData.getValue();
                if (allList == null) allList = mDatas;
                for (int i = 0; i < allList.size(); i++) {
                    FullTimeLocationListResponseData responseData = allList.get(i);
                    if (responseData.isSelected) {
                        resultList.add(responseData);
                    }
                }
                LiveEventBus.get("event_select_location_to_home").post(resultList);
                finish();
            }
        });

        mLocationTitle.addRightText(CommUtils.getString(R.string.reset), new EasyTitleBar.MenuBuilder.OnMenuClickListener() {
            @Override
            public void OnMenuEvent() {
                // Clears the selection and the search, then restores every row through doSerach so
                // that the unflag loop reaches all loaded rows. It then posts the emptied
                // mSelectedList itself. The screen stays open.
                mSelectedList.clear();
                isSearch = true;
                mEtSearch.setText("");
                doSerach();
                for (int i = 0; i < mDatas.size(); i++) {
                    FullTimeLocationListResponseData responseData = mDatas.get(i);
                    if (responseData.isSelected) {
                        responseData.isSelected = false;
                    }
                }
                mAdapter.notifyDataSetChanged();
                LiveEventBus.get("event_select_location_to_home").post(mSelectedList);
            }
        });

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping a row toggles it. Deselecting removes the first selection entry with the
                // same id. Selecting is refused with a toast once six are held, so a seventh tap
                // leaves everything unchanged.
                FullTimeLocationListResponseData item = mDatas.get(position);
                if (view.getId() == com.calderio.component_fulltime.R.id.ll_item_full_time_location) {
                    if (item.isSelected) {
                        item.isSelected = false;
                        for (int j = 0; j < mSelectedList.size(); j++) {
                            FullTimeLocationListResponseData fullTimeCategoryResponseData = mSelectedList.get(j);
                            if (item.id.equals(fullTimeCategoryResponseData.id)) {
                                mSelectedList.remove(j);
                                break;
                            }
                        }
                    } else {
                        if (mSelectedList.size() >= 6) {
                            ToastUtils.get().makeText(CommUtils.getContext(), "You can select up to 6 Locations");
                            return;
                        }
                        item.isSelected = true;
                        mSelectedList.add(item);
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }
        });

        // Clears the box and restores the full list. The text watcher also hides the icon when the
        // text changes.
        mIvSearchDelete.setOnClickListener(v -> {
            mEtSearch.setText("");
            mIvSearchDelete.setVisibility(View.GONE);
            doSerach();
        });

        // throttleFirst passes only the first click in each second. Unlike Enter, an empty box
        // here still runs doSerach, which shows every row.
        RxView.clicks(mIvSearch)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(aVoid -> doSerach());

        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mIvSearchDelete.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // An empty box gets a toast instead of a search. Otherwise the keyboard is hidden and a
        // single search runs until isSearch is re-armed.
        mEtSearch.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                if (TextUtils.isEmpty(mEtSearch.getText().toString())) {
                    CommUtils.showToastInThread(getString(R.string.enter_search_content));
                } else {
                    if (isSearch) {
                        KeyboardUtils.hideSoftInput(mActivity);
                        isSearch = false;
                        doSerach();
                    }
                }
            }
            return false;
        });

    }

    private void initView() {
        mLocationTitle = findViewById(com.calderio.component_fulltime.R.id.easy_title_location);
        mRecyclerView = findViewById(com.calderio.component_fulltime.R.id.recycler_view_location);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new FullTimeLocationAdapter(mDatas);
        mRecyclerView.setAdapter(mAdapter);
        mLlTitleSearch = findViewById(com.calderio.component_fulltime.R.id.ll_title_search);
        mIvSearch = findViewById(com.calderio.component_fulltime.R.id.iv_search);
        mEtSearch = findViewById(com.calderio.component_fulltime.R.id.et_search);
        mIvSearchDelete = findViewById(com.calderio.component_fulltime.R.id.iv_search_delete);

    }

    @Override
    public void initObserver() {
        super.initObserver();
        mPresenter.mLocationLiveData.observe(this, new Observer<List<FullTimeLocationListResponseData>>() {
            @Override
            public void onChanged(List<FullTimeLocationListResponseData> responseData) {
                // A non-empty list replaces the rows and flags those whose id is in the selection.
                // The selection entries themselves are left as given. An empty or null list clears
                // the rows and shows the empty view.
                if (responseData != null && responseData.size() > 0) {
                    mDatas.clear();
                    mDatas.addAll(responseData);
                    for (int i = 0; i < mSelectedList.size(); i++) {
                        FullTimeLocationListResponseData selectedLocation = mSelectedList.get(i);
                        for (int j = 0; j < mDatas.size(); j++) {
                            FullTimeLocationListResponseData locationListResponseData = mDatas.get(j);
                            if (selectedLocation.id.equals(locationListResponseData.id)) {
                                locationListResponseData.isSelected = true;
                            }
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    mDatas.clear();
                    mAdapter.notifyDataSetChanged();
                    View view = LayoutInflater.from(mContext).inflate(R.layout.item_empty_runner_v8, null);
                    mAdapter.setEmptyView(view);
                }
            }
        });
    }

    /**
     * The List is cast to ArrayList, so callers must pass an ArrayList or the cast fails.
     * FLAG_ACTIVITY_NEW_TASK allows starting from a context that is not an Activity.
     */
    public static void startInstance(List<FullTimeLocationListResponseData> selectedIdList) {
        Context context = CommUtils.getContext();
        Intent intent = new Intent(context, FullTimeLocationActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putParcelableArrayListExtra("select_list", (ArrayList<? extends Parcelable>) selectedIdList);
        context.startActivity(intent);
    }


}
