/*
 * Shows a searchable list of intermediaries loaded by the view model and lets the user pick one.
 * The pick is posted on the LiveEventBus channel "event_select_related_intermediaries_hk" before
 * the screen closes, and null is posted when nothing is chosen. The list object is
 * mPresenter.mDatas, which the adapter, the live-data observer and the click handlers all share.
 * Each emission of the view model's live data rebuilds that list and preselects the entry whose id
 * matches the id passed at launch. Search edits and the search icon do not load directly: they
 * trigger an auto-refresh, whose listener calls getRelatedIntermediariesList.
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
import com.fenridor.yyjobs.mvp.presenter.HKRelatedIntermediariesViewModel;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class HKRelatedIntermediariesActivity extends BasicYYActivity<HKRelatedIntermediariesViewModel> {

    private ImageView mBackIv;
    private ImageView mSearchIv;
    private EditText mSearchEt;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private Button mClearBt;
    private Button mSubmitBt;
    private HKRelatedIntermediariesAdapter mAdapter;
    /**
     * Id from the launch intent. It is null when the extra was not put. It is the only source of
     * the selection flags each time the list loads.
     */
    private String mRelatedIntermediariesId;

    public static void startInstance(String mRelatedIntermediariesId) {
        Context applicationContext = CommUtils.getContext();
        Intent mineIntent = new Intent(applicationContext, HKRelatedIntermediariesActivity.class);
        mineIntent.putExtra("hk_related_intermediaries",mRelatedIntermediariesId);
        // The application context is not an activity, and Android requires this flag to start an
        // activity from such a context.
        mineIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        applicationContext.startActivity(mineIntent);
    }

    /**
     * recieve the intent,bundle data
     */
    @Override
    public void getDataFromIntent(Intent intent) {
        super.getDataFromIntent(intent);
        mRelatedIntermediariesId = intent.getStringExtra("hk_related_intermediaries");
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_hk_related_intermediaries;
    }

    @Override
    public void init() {

        // initView must run first, because initListener attaches listeners to the views and the
        // adapter that initView creates.
        initView();
        initListener();
        initData();
    }

    @Override
    public void initObserver() {
        super.initObserver();

        mPresenter.mRelatedIntermediariesLiveData.observe(this, new Observer<List<HKRelatedData>>() {
            @Override
            public void onChanged(List<HKRelatedData> hkRelatedData) {
                // Runs on every emission, so both the initial loading dialog and any pull or auto
                // refresh are closed whatever the result.
                LoadingDialogManager.get().dismissLoading();
                getRefreshLayout(HKRelatedIntermediariesActivity.this).finishRefresh();
                if (hkRelatedData != null && hkRelatedData.size() > 0) {
                    // The adapter was built on this same list instance, so it is cleared and
                    // refilled in place rather than replaced.
                    mPresenter.mDatas.clear();
                    mPresenter.mDatas.addAll(hkRelatedData);
                    // Selection is recomputed from the launch id only, so a row tapped before a
                    // search or refresh is unselected afterwards. For example, with launch id "7",
                    // only the entry whose id equals "7" gets isSelected true.
                    for (int i = 0; i < mPresenter.mDatas.size(); i++) {
                        HKRelatedData relatedData = mPresenter.mDatas.get(i);
                        if(!CheckUtil.isEmpty(getRelatedIntermediariesId(HKRelatedIntermediariesActivity.this)) && getRelatedIntermediariesId(HKRelatedIntermediariesActivity.this).equals(relatedData.id)){
                            relatedData.isSelected = true;
                        } else {
                            relatedData.isSelected = false;
                        }
                    }
                    getAdapter(HKRelatedIntermediariesActivity.this).notifyDataSetChanged();
                } else {
                    // A null or empty result clears the list and installs a freshly inflated empty
                    // view on each such emission.
                    mPresenter.mDatas.clear();
                    getAdapter(HKRelatedIntermediariesActivity.this).notifyDataSetChanged();
                    View emptyView = CommUtils.inflate(com.calderio.componentservice.R.layout.item_empty_runner_v8);
                    getAdapter(HKRelatedIntermediariesActivity.this).setEmptyView(emptyView);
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

        // throttleFirst accepts one click and ignores the rest for one second, so a double tap
        // cannot post twice. Clear posts null so receivers drop any earlier choice.
        RxView.clicks(mClearBt).throttleFirst(1, TimeUnit.SECONDS).subscribe(unit -> {
            LiveEventBus.get("event_select_related_intermediaries_hk", HKRelatedData.class).post(null);
            finish();
        });

        // Row clicks keep at most one entry selected, and the loop posts the first one it finds.
        // With none selected, the result matches the clear button.
        RxView.clicks(mSubmitBt).throttleFirst(1, TimeUnit.SECONDS).subscribe(unit -> {
            boolean isSelect = false;
            for (int i = 0; i < mPresenter.mDatas.size(); i++) {
                HKRelatedData hkRelatedData = mPresenter.mDatas.get(i);
                if(hkRelatedData.isSelected) {
                    isSelect = true;
                    LiveEventBus.get("event_select_related_intermediaries_hk", HKRelatedData.class).post(hkRelatedData);
                    finish();
                    break;
                }
            }
            if(!isSelect) {
                LiveEventBus.get("event_select_related_intermediaries_hk", HKRelatedData.class).post(null);
                finish();
            }
        });

        // Pull-to-refresh and every autoRefresh call below end here. That makes this the single
        // reload path after the first load.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mPresenter.getRelatedIntermediariesList();
            }
        });
        RxView.clicks(mSearchIv).throttleFirst(1, TimeUnit.SECONDS).subscribe(unit -> {
            // autoRefresh plays the refresh animation and calls the OnRefreshListener above, which
            // reloads the list.
            mRefreshLayout.autoRefresh();
        });

        mSearchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Debounced search: refresh one second after the last edit
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Both branches store the text and then schedule one refresh. Typing "a" then "b"
                // quickly works like this: "a" queues a refresh, "b" removes it and queues
                // another, so one refresh runs one second after "b".
                // removeCallbacksAndMessages(null) clears every pending callback and message on
                // that shared handler.
                if (s.length() == 0) {
                    mPresenter.mSearchStr = "";
                    CommUtils.getHandler().removeCallbacksAndMessages(null);
                    CommUtils.getHandler().postDelayed(() -> {
                        getRefreshLayout(HKRelatedIntermediariesActivity.this).autoRefresh();
                    }, 1000);
                } else {
                    mPresenter.mSearchStr = s.toString();
                    CommUtils.getHandler().removeCallbacksAndMessages(null);
                    CommUtils.getHandler().postDelayed(() -> {
                        getRefreshLayout(HKRelatedIntermediariesActivity.this).autoRefresh();
                    }, 1000);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        RxView.clicks(mBackIv).throttleFirst(1, TimeUnit.SECONDS).subscribe(unit -> {
            finish();
        });

        // position indexes mDatas directly, which is valid because the adapter displays that same
        // list. The loop makes the tapped row the only selected one.
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                HKRelatedData hkRelatedData = mPresenter.mDatas.get(position);
                for (int i = 0; i < mPresenter.mDatas.size(); i++) {
                    if(i == position) {
                        mPresenter.mDatas.get(i).isSelected = true;
                    } else {
                        mPresenter.mDatas.get(i).isSelected = false;
                    }
                }
                getAdapter(HKRelatedIntermediariesActivity.this).notifyDataSetChanged();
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
        // The adapter receives mPresenter.mDatas itself. The observer and click handlers change
        // that list and then call notifyDataSetChanged.
        mAdapter = new HKRelatedIntermediariesAdapter(mPresenter.mDatas);
        mRecyclerView.setAdapter(mAdapter);

        View statusView = findViewById(R.id.status_view);
        // On API 35 and above the spacer view takes the status bar height. On older versions it
        // collapses to zero. The casts require the spacer's parent to be a LinearLayout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) statusView.getLayoutParams();
            lp.height = EasyUtil.getStateBarHeight(this);
            statusView.setLayoutParams(lp);
        } else {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) statusView.getLayoutParams();
            lp.height = 0;
            statusView.setLayoutParams(lp);
        }
    }

    /**
     * Static accessors that the observer and listener code use to reach this activity's adapter,
     * refresh layout and launch id.
     */
    public static HKRelatedIntermediariesAdapter getAdapter(HKRelatedIntermediariesActivity activity) {
        return activity.mAdapter;
    }

    public static SmartRefreshLayout getRefreshLayout(HKRelatedIntermediariesActivity activity) {
        return activity.mRefreshLayout;
    }

    public static String getRelatedIntermediariesId(HKRelatedIntermediariesActivity activity) {
        return activity.mRelatedIntermediariesId;
    }
}
