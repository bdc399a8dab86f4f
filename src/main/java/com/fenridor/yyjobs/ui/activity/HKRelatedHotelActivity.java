/*
 * Lets the user pick one related hotel from a list they can search, and sends the choice back
 * through the LiveEventBus key "event_select_related_hotel_hk". The view model loads the list with
 * its current mSearchStr. Each load replaces mDatas, which the adapter shares, and marks the entry
 * whose id matches the id passed in the intent. Tapping a row makes it the only selected row.
 * Submit posts the selected item, or null if none is selected, and clear posts null; both close
 * the screen. Typing waits one second, then starts a refresh that reloads the list.
 */
package com.fenridor.yyjobs.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.view.LoadingDialogManager;
import com.android.basiclib.view.titlebar.EasyUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calderio.componentservice.base.BasicYYActivity;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.fenridor.yyjobs.R;
import com.fenridor.yyjobs.adapter.HKRelatedIntermediariesAdapter;
import com.fenridor.yyjobs.entity.HKRelatedData;
import com.fenridor.yyjobs.mvp.presenter.HKRelatedHotelViewModel;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 华人已选关联酒店
 */
public class HKRelatedHotelActivity extends BasicYYActivity<HKRelatedHotelViewModel> {

    private ImageView mBackIv;
    private ImageView mSearchIv;
    private EditText mSearchEt;
    private SmartRefreshLayout mRefreshLayout;

    private RecyclerView mRecyclerView;

    private HKRelatedIntermediariesAdapter mAdapter;


    private Button mSubmitBt;
    private Button mClearBt;

    /**
     * Id of the hotel linked when the screen opened. If it is null or empty, no row starts
     * selected.
     */
    private String mRelatedHotelId;

    @Override
    public void getDataFromIntent(Intent intent) {
        super.getDataFromIntent(intent);
        mRelatedHotelId = intent.getStringExtra("hk_related_hotel");
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_hk_related_hotel;
    }

    @Override
    public void init() {
        // initView has to run first, because initListener uses the buttons, the refresh layout and
        // mAdapter that it creates.
        initView();
        initListener();
        initData();
    }

    @Override
    public void initObserver() {
        super.initObserver();

        mPresenter.mRelatedIntermediariesLiveData.observe(this, new Observer<List<HKRelatedData>>() {
            @Override
            public void onChanged(List<HKRelatedData> strings) {
                // Every load ends both the loading dialog and the refresh spinner, whether it came
                // from the first load or a refresh.
                LoadingDialogManager.get().dismissLoading();
                mRefreshLayout.finishRefresh();
                if (strings != null && strings.size() > 0) {
                    mPresenter.mDatas.clear();
                    mPresenter.mDatas.addAll(strings);

                    for (int i = 0; i < mPresenter.mDatas.size(); i++) {
                        HKRelatedData hkRelatedData = mPresenter.mDatas.get(i);
                        // Selection is worked out again from the intent id on every load, so a row
                        // the user tapped is unmarked when the list reloads.
                        if (!CheckUtil.isEmpty(mRelatedHotelId) && mRelatedHotelId.equals(hkRelatedData.id)) {
                            hkRelatedData.isSelected = true;
                        } else {
                            hkRelatedData.isSelected = false;
                        }

                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    // A null or empty result clears the list and shows the empty view.
                    mPresenter.mDatas.clear();
                    mAdapter.notifyDataSetChanged();

                    View emptyView = CommUtils.inflate(com.calderio.componentservice.R.layout.item_empty_runner_v8);
                    mAdapter.setEmptyView(emptyView);

                }
            }
        });
    }

    private void initData() {

        LoadingDialogManager.get().showLoading(mActivity);
        mPresenter.getRelatedIntermediariesList();

    }

    @SuppressLint("CheckResult")
    private void initListener() {

        //清空
        RxView.clicks(mClearBt).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            // Posting null tells the listener to remove the hotel link.
            LiveEventBus.get("event_select_related_hotel_hk", HKRelatedData.class).post(null);
            finish();
        });

        //选择好了
        RxView.clicks(mSubmitBt).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            // The first selected item is posted. Row taps keep only one row selected.
            for (int i = 0; i < mPresenter.mDatas.size(); i++) {
                HKRelatedData hkAuthData = mPresenter.mDatas.get(i);
                if (hkAuthData.isSelected) {
                    LiveEventBus.get("event_select_related_hotel_hk", HKRelatedData.class).post(hkAuthData);
                    finish();
                    return;
                }
            }
            // Submitting with nothing selected acts the same as clear.
            LiveEventBus.get("event_select_related_hotel_hk", HKRelatedData.class).post(null);
            finish();
        });

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mPresenter.getRelatedIntermediariesList();
            }
        });

        //觸發搜索
        RxView.clicks(mSearchIv).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            // autoRefresh fires the onRefresh listener, which reloads with the current mSearchStr.
            mRefreshLayout.autoRefresh();
        });
        mSearchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    mPresenter.mSearchStr = "";
                } else {
                    mPresenter.mSearchStr = s.toString();
                }
                // Clearing the handler cancels the refresh already waiting, so only the last key
                // press within a second reloads. For example, typing "abc" quickly gives one
                // refresh, one second after "c".
                CommUtils.getHandler().removeCallbacksAndMessages(null);
                CommUtils.getHandler().postDelayed(() -> {
                    mRefreshLayout.autoRefresh();
                }, TimeUnit.SECONDS.toMillis((long) 1));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        RxView.clicks(mBackIv).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            finish();
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                HKRelatedData partTimeJobCommentBean = mPresenter.mDatas.get(position);
                // Marks the tapped row and unmarks all the others, so no more than one row is
                // selected.
                for (int i = 0; i < mPresenter.mDatas.size(); i++) {
                    if (i == position) {
                        mPresenter.mDatas.get(i).isSelected = true;
                    } else {
                        mPresenter.mDatas.get(i).isSelected = false;
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    private void initView() {

        mBackIv = findViewById(R.id.iv_jobs_back);

        mSearchIv = findViewById(R.id.iv_hk_related_intermediaries_search);
        mSearchEt = findViewById(R.id.et_hk_related_intermediaries_search);

        mRefreshLayout = findViewById(R.id.refresh_layout);

        mClearBt = findViewById(R.id.button_hk_related_intermediaries_clear);
        mSubmitBt = findViewById(R.id.button_hk_related_intermediaries_submit);

        mRecyclerView = findViewById(R.id.recycler_hk_related_intermediaries);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mAdapter = new HKRelatedIntermediariesAdapter(mPresenter.mDatas);
        mRecyclerView.setAdapter(mAdapter);

        View statusViewTerm = findViewById(R.id.status_view);
        // The status-bar spacer takes the status bar's height on Android 15 (API 35) and above;
        // below that its height is set to 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) statusViewTerm.getLayoutParams();
            int stateBarHeight = EasyUtil.getStateBarHeight(this);
            params.height = stateBarHeight;
            statusViewTerm.setLayoutParams(params);
        } else {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) statusViewTerm.getLayoutParams();
            params.height = 0;
            statusViewTerm.setLayoutParams(params);
        }
    }

    /**
     * The application context is used to start the screen, so FLAG_ACTIVITY_NEW_TASK is needed to
     * start an activity from outside an activity context.
     */
    public static void startInstance(String id) {
        Context context = CommUtils.getContext();
        Intent intent = new Intent(context, HKRelatedHotelActivity.class);
        intent.putExtra("hk_related_hotel", id);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

}
