/*
 * Shows the certificate rows produced by a batch upload and lets the user set each row's issue
 * date and validity, delete rows, and submit them all. The rows live in the view model's mDatas,
 * which is handed to the adapter and changed in place by the list observer, the click handlers and
 * the picker callbacks. While any row has status "0" or "1", each delivered list schedules another
 * refresh ten seconds later through mRunnable. Submitting checks every row's fields in order
 * before calling the upload, and a true upload result closes the screen.
 */
package com.calderio.employeeprofilecomponent.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.KeyboardUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.LoadingDialogManager;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calderio.componentservice.base.BasicYYActivity;
import com.calderio.componentservice.commBean.BatchUploadCertListData;
import com.calderio.employeeprofilecomponent.R;
import com.calderio.employeeprofilecomponent.adapter.SingaporeBatchUploadCertListAdapter;
import com.calderio.employeeprofilecomponent.mvp.presenter.SingaporeBatchUploadCertListViewModel;
import com.jakewharton.rxbinding2.view.RxView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SingaporeBatchUploadCertListActivity extends BasicYYActivity<SingaporeBatchUploadCertListViewModel> {
    private RecyclerView mRecyclerView;
    private TextView mSubmitTv;
    private SmartRefreshLayout mRefreshLayout;
    private SingaporeBatchUploadCertListAdapter mAdapter;
    private LinearLayout mGifLl;

    /**
     * Order matters: showIssueFrequencyPickView maps picker index 0 to years "5", 1 to "10" and 2
     * to "-1", so these labels must stay in that order.
     */
    private List<String> mIssueFrequencyList = new ArrayList<>();

    /**
     * The picker callback gets only option indexes, not the row, so the tapped row index is stored
     * here before the picker opens and read back in onOptionsSelect.
     */
    private int mClickPosition = 0;

    /**
     * Set once the first list has filled the rows; later lists only update rows still pending.
     */
    private boolean mListLoaded = false;

    /**
     * autoRefresh fires the OnRefreshListener set in initListener, which hides the animation and
     * fetches the list again, so each run is one polling step.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            mRefreshLayout.autoRefresh();
        }
    };

    /**
     * The application context is not an Activity, so NEW_TASK is required to start an activity
     * from it.
     */
    public static void startInstance() {
        Context ct = CommUtils.getContext();
        Intent it = new Intent(ct, SingaporeBatchUploadCertListActivity.class);
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ct.startActivity(it);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_batch_upload_cert_list_singapore;
    }

    @Override
    public void init() {
        // Cleared first so that a second call to init does not add the three labels again.
        mIssueFrequencyList.clear();
        mIssueFrequencyList.add(CommUtils.getString(com.calderio.componentservice.R.string.years_5));
        mIssueFrequencyList.add(CommUtils.getString(com.calderio.componentservice.R.string.years_10));
        mIssueFrequencyList.add(CommUtils.getString(com.calderio.componentservice.R.string.lifetime));

        // initView must run first because it creates mAdapter, which initListener then configures.
        initView();
        initListener();
        initData();
    }

    @Override
    public void initObserver() {
        super.initObserver();

        mPresenter.mCertListLiveData.observe(this, new Observer<List<BatchUploadCertListData>>() {
            @Override
            public void onChanged(List<BatchUploadCertListData> goodPersonLists) {
                // Both the loading dialog and the pull-to-refresh spinner are closed on every
                // delivery, including an empty or null list.
                LoadingDialogManager.get().dismissLoading();
                mRefreshLayout.finishRefresh();
                if (goodPersonLists != null && goodPersonLists.size() > 0) {
                    // The first list fills the rows. Later lists replace only the rows still
                    // pending (matched by resource), so rows the user edited or deleted stay so.
                    if (!mListLoaded) {
                        mListLoaded = true;
                        mPresenter.mDatas.addAll(goodPersonLists);
                    } else {
                        // Each row still pending (status "0" or "1") is replaced by a fresh row
                        // with the same resource. For example, a row with status "1" and resource
                        // "a" is swapped for the fresh "a" row, while a row with any other status
                        // is kept. Fresh rows that match no existing row are not added.
                        for (int i = 0; i < mPresenter.mDatas.size(); i++) {
                            BatchUploadCertListData row = mPresenter.mDatas.get(i);
                            for (BatchUploadCertListData fresh : goodPersonLists) {
                                if (("0".equals(row.status) || "1".equals(row.status)) && fresh.resource != null && fresh.resource.equals(row.resource)) {
                                    mPresenter.mDatas.set(i, fresh);
                                }
                            }
                        }
                    }
                    mAdapter.notifyDataSetChanged();

                    // The scan stops at the first pending row; removing the callback before
                    // posting keeps at most one refresh queued.
                    for (int i = 0; i < mPresenter.mDatas.size(); i++) {
                        BatchUploadCertListData data = mPresenter.mDatas.get(i);
                        //status字段 =0 或1 时，显示上传中的动画，
                        //10秒刷新一次。
                        if (data.status.equals("0") || data.status.equals("1")) {
                            mGifLl.setVisibility(View.VISIBLE);
                            //10S自动刷新一次
                            CommUtils.getHandler().removeCallbacks(mRunnable);
                            CommUtils.getHandler().postDelayed(mRunnable, 10 * 1000);
                            break;
                        }
                    }
                } else {
                    // A null or empty list schedules nothing, so polling stops until the user
                    // pulls to refresh.
                    mGifLl.setVisibility(View.GONE);
                }
            }
        });

        mPresenter.mUploadFoodCertLD.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                LoadingDialogManager.get().dismissLoading();
                // The null check avoids unboxing a null; a false result only closes the dialog and
                // leaves the screen open.
                if (aBoolean != null && aBoolean) {
                    ToastUtils.get().makeText(CommUtils.getContext(), com.calderio.componentservice.R.string.successful);
                    finish();
                }
            }
        });
    }

    private void initData() {
        // This dialog is dismissed by the mCertListLiveData observer when the list arrives.
        LoadingDialogManager.get().showLoading(mActivity);
        mPresenter.getBatchUploadCertList();
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        // Taps within one second of the last accepted tap are dropped, so a double tap does not
        // submit twice.
        RxView.clicks(mSubmitTv).throttleFirst(1, TimeUnit.SECONDS).subscribe(so -> {
            submitCertList();
        });
        mAdapter.setEnableLoadMore(false);
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The animation is hidden before every fetch, whether started by the user or by
                // mRunnable; the list observer shows it again if a row is still pending.
                mGifLl.setVisibility(View.GONE);
                mPresenter.getBatchUploadCertList();
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                // The row object is captured here, so the date callback below writes into this
                // same object when it fires.
                BatchUploadCertListData data = mPresenter.mDatas.get(position);
                if (id == R.id.tv_edit_food_hygiene_cert_issue_date) {
                    //证件发证日期
                    KeyboardUtils.hideSoftInput(mActivity);
                    // A new observer is attached on every tap, tied to the activity's lifecycle.
                    // An empty result leaves the stored date unchanged.
                    mPresenter.showDatePicker(mActivity, data.issue_date)
                            .observe(mActivity, new Observer<String>() {
                                @Override
                                public void onChanged(String issueDate) {
                                    if (!CheckUtil.isEmpty(issueDate)) {
                                        data.issue_date = issueDate;
                                        mAdapter.notifyDataSetChanged();
                                    }
                                }
                            });
                } else if (id == R.id.tv_edit_food_hygiene_cert_issue_frequency) {
                    //记录点击的位置
                    mClickPosition = position;
                    showIssueFrequencyPickView(data.years);
                } else if (id == R.id.tv_item_batch_upload_cert_list_delete) {
                    // Removal changes only the local rows; nothing is sent until submit, and the
                    // list observer never re-adds a removed row.
                    mPresenter.mDatas.remove(position);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void initView() {
        mRefreshLayout = findViewById(R.id.refresh_layout);
        mRecyclerView = findViewById(R.id.recycler_view);
        mSubmitTv = findViewById(R.id.tv_upload_cert_submit);
        ImageView imageView = findViewById(R.id.iv_batch_upload_cert);
        mGifLl = findViewById(R.id.ll_batch_upload_cert_list_gif);

        // The loading GIF is loaded from assets into the image inside mGifLl, which the list
        // observer shows or hides.
        GlideImageEngine.get().imageLoad(imageView, CommUtils.getAssetCertGifPath("cert_loading"));

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        // The adapter is built on mPresenter.mDatas, so every change to that list is followed by
        // notifyDataSetChanged.
        mAdapter = new SingaporeBatchUploadCertListAdapter(mPresenter.mDatas);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void submitCertList() {
        // Rows are checked one at a time, and within a row the fields in this order; the first gap
        // shows a toast and stops. For example, if row 0 is complete and row 1 lacks course_code,
        // "Please enter Validity Code" appears and nothing is uploaded. An empty list goes
        // straight to the upload.
        for (int i = 0; i < mPresenter.mDatas.size(); i++) {
            BatchUploadCertListData data = mPresenter.mDatas.get(i);
            if (CheckUtil.isEmpty(data.type)) {
                ToastUtils.get().makeText(CommUtils.getContext(), "One Certificate Identification Failure please delete");
                return;
            }
            if (CheckUtil.isEmpty(data.title)) {
                ToastUtils.get().makeText(CommUtils.getContext(), "Please enter Certificate Title");
                return;
            }
            if (CheckUtil.isEmpty(data.course_code)) {
                ToastUtils.get().makeText(CommUtils.getContext(), "Please enter Validity Code");
                return;
            }
            if (CheckUtil.isEmpty(data.issue_date)) {
                ToastUtils.get().makeText(CommUtils.getContext(), "Please select Certificate Issue Date");
                return;
            }
            if (CheckUtil.isEmpty(data.number)) {
                ToastUtils.get().makeText(CommUtils.getContext(), "Please enter E-certificate Number");
                return;
            }
            if (CheckUtil.isEmpty(data.years)) {
                ToastUtils.get().makeText(CommUtils.getContext(), "Please select Certificate Validity");
                return;
            }
        }
        // The mUploadFoodCertLD observer dismisses this dialog.
        LoadingDialogManager.get().showLoading(mActivity);
        mPresenter.uploadFoodHygieneCert();
    }

    private void showIssueFrequencyPickView(String years) {
        // "-1" selects index 2 and "10" selects index 1; any other value, including empty or "5",
        // starts at index 0.
        int defaultPosition = 0;
        if (!CheckUtil.isEmpty(years)) {
            if (years.equals("-1")) {
                defaultPosition = 2;
            } else if (years.equals("10")) {
                defaultPosition = 1;
            }
        }

        OptionsPickerView pvOptions = new OptionsPickerBuilder(mActivity, new OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                BatchUploadCertListData data = mPresenter.mDatas.get(mClickPosition);

                if (options1 == 0) {
                    data.years = "5";
                } else if (options1 == 1) {
                    data.years = "10";
                } else if (options1 == 2) {
                    data.years = "-1";
                } else {
                    // Only three labels are set on the picker, so this branch only runs if that
                    // list grows.
                    data.years = "0";
                }

                mAdapter.notifyDataSetChanged();
            }
        }).setDecorView((ViewGroup) mActivity.getWindow().getDecorView().findViewById(android.R.id.content))
                .build();

        pvOptions.setPicker(mIssueFrequencyList);
        pvOptions.setSelectOptions(defaultPosition);//设置默认选中项
        pvOptions.show();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The queued refresh is dropped so polling stops off screen. It is not queued again on
        // resume; only the next delivered list with a pending row starts it again.
        CommUtils.getHandler().removeCallbacks(mRunnable);
    }
}
