/*
 * Entry page for MCs with three rows. The upload row opens PartTimeMCUploadFragment. The pending
 * and completed rows open PartTimeMCHistoryListFragment with isPending set to true or false. Each
 * row is a throttled click stream that opens its page through Fragmentation's start, and the back
 * area closes this page.
 */
package com.sollerex.component_parttime.ui.fragment.mc;

import android.annotation.SuppressLint;
import android.view.View;

import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.sollerex.component_parttime.R;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.concurrent.TimeUnit;

/**
 * MC(病假证明)入口: 上传MC,查看待审核和已处理的MC
 */
public class PartTimeMCMainFragment extends BasicSupportFragment<BasicYYPresenter> {

    private EasyTitleBar mEasyTitleBar;
    private View mUploadMcLl;
    private View mPendingMcLl;
    private View mCompleteMcLl;

    public static PartTimeMCMainFragment newInstance() {
        return new PartTimeMCMainFragment();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_parttime_mc_main;
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        mEasyTitleBar = view.findViewById(R.id.easy_title_bar);
        mUploadMcLl = view.findViewById(R.id.ll_upload_mc);
        mPendingMcLl = view.findViewById(R.id.ll_pending_mc);
        mCompleteMcLl = view.findViewById(R.id.ll_complete_mc);
    }

    /**
     * The Disposables returned by subscribe are not stored, and the lint check for that is
     * silenced.
     */
    @SuppressLint("CheckResult")
    @Override
    public void init() {
        mEasyTitleBar.getBackLayout().setOnClickListener(v -> finishPage());
        // throttleFirst passes the first click and drops any others within the next second, so a
        // double tap opens one page, not two.
        RxView.clicks(mUploadMcLl).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> start(PartTimeMCUploadFragment.newInstance()));
        RxView.clicks(mPendingMcLl).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> start(PartTimeMCHistoryListFragment.newInstance(true)));
        RxView.clicks(mCompleteMcLl).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> start(PartTimeMCHistoryListFragment.newInstance(false)));
    }
}
