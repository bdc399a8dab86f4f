/*
 * Lists reviews of one member as a paged list under a header that shows the total count, the
 * rating and a write-review icon. The icon and the empty-state button appear only when the profile
 * is not the viewer's own. init reads the arguments and attaches the view model's adapter and
 * header. initData fetches a page, fills the header on page 1 and takes the own-profile flag from
 * the view model. Reloads from page 1 come from a bus event, the static refreshFragment, onRefresh
 * once the fragment has been entered, and a reply to a review that succeeds.
 */
package com.calderio.component_freelancer.ui.fragment.profile;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.base.BasicLazzyLoadingFragment;
import com.android.basiclib.uitls.CommUtils;
import com.calderio.component_freelancer.R;
import com.calderio.component_freelancer.adapter.FreelancerReviewsAdapter;
import com.calderio.component_freelancer.mvvm.vm.FreelancerProfileReviewsViewModel;
import com.calderio.component_freelancer.ui.fragment.main.FreelancerProfileFragment;
import com.calderio.componentservice.utils.ReviewDialogUitls;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.concurrent.TimeUnit;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * 评论列表
 */
public class FreelancerProfileReviewsFragment extends BasicLazzyLoadingFragment<FreelancerProfileReviewsViewModel> {
    private String mMemberId;
    private RecyclerView mRecyclerView;
    private TextView mTvTotalCount;
    private TextView mTvTotalRateing;
    private ImageView mIvReviewEdit;
    private boolean isSelf;

    public static FreelancerProfileReviewsFragment newInstance(boolean isSelf, String mMemberId) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSelf", isSelf);
        bundle.putString("memberId", mMemberId);
        FreelancerProfileReviewsFragment fragment = new FreelancerProfileReviewsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_freelancer_profile_reviews;
    }

    @Override
    public void init(View rootView) {
        // The default is true, which hides the write-review controls when the argument is missing.
        // The portfolio fragment defaults to false instead.
        isSelf = getArguments().getBoolean("isSelf", true);
        mMemberId = getArguments().getString("memberId");
        mRecyclerView = rootView.findViewById(R.id.recycler_view);
        initRV();
        initListener();
    }

    @Override
    public void initObserver() {
        super.initObserver();
        LiveEventBus.get("event_freelancer_reviews_refresh", Boolean.class).observe(this, aBoolean -> refreshData());
    }

    private void refreshData() {
        mPresenter.isNeedCleanAllData = true;
        mPresenter.mAdapter.loadMoreComplete();
        mPresenter.mAdapter.setEnableLoadMore(false);
        mPresenter.mCurPage = 1;
        initData();
    }

    public static void refreshFragment(FreelancerProfileReviewsFragment mFragment) {
        mFragment.refreshData();
    }

    private void initRV() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        // This uses the adapter the view model already holds, so it must exist before init runs.
        mRecyclerView.setAdapter(mPresenter.mAdapter);
        // The inflated view is added as the list header, not used as an error view. Its icon's
        // visibility comes from the argument until page 1 loads.
        View error_view = CommUtils.inflate(R.layout.layout_freelance_profile_reviews_header);
        mTvTotalCount = error_view.findViewById(R.id.tv_total_count);
        mTvTotalRateing = error_view.findViewById(R.id.tv_total_rateing);
        mIvReviewEdit = error_view.findViewById(R.id.iv_review_edit);
        mIvReviewEdit.setVisibility(isSelf ? View.GONE : View.VISIBLE);
        mPresenter.mAdapter.addHeaderView(error_view);
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        mPresenter.mAdapter.setEnableLoadMore(false);
        mPresenter.mAdapter.setPreLoadNumber(4);
        mPresenter.mAdapter.setOnLoadMoreListener(() -> {
            mPresenter.isNeedCleanAllData = false;
            mPresenter.mCurPage++;
            initData();
        }, mRecyclerView);
        mPresenter.mAdapter.setOnReviewListener(new FreelancerReviewsAdapter.OnReviewListener() {
            @Override
            public void onMemberClick(String memberId) {
                FragmentActivity mActivity = getActivity();
                if (mActivity instanceof SupportActivity) {
                    ((SupportActivity) mActivity).start(FreelancerProfileFragment.newInstance(memberId));
                }
            }

            @Override
            public void onReviewClick(String reviewId,String toMemberId,String currMemberId,String anoymous) {
                // A reply is sent only after the dialog returns text. A null or false result
                // leaves the list as it is, and true reloads it from page 1.
                ReviewDialogUitls.getInstance().showReviewDialog(mActivity, anoymous, returnErrorMsg -> mPresenter.reviewSomeReview(reviewId, toMemberId, currMemberId, returnErrorMsg).observe(FreelancerProfileReviewsFragment.this, aBoolean -> {
                    if (aBoolean != null && aBoolean) {
                        refreshFragment(FreelancerProfileReviewsFragment.this);
                    }
                }));
            }
        });
        // throttleFirst drops any taps that come within one second of the last one it accepted.
        // isSelf is checked when the tap happens because initData may change it.
        RxView.clicks(mIvReviewEdit).throttleFirst(1, TimeUnit.SECONDS).subscribe(v -> {
            if (!isSelf) {
                gotoWriteReview();
            }
        });
    }

    private void gotoWriteReview() {
        FragmentActivity activity = getActivity();
        if (activity instanceof SupportActivity) {
            ((SupportActivity) activity).start(FreelancerProfileWriteReviewFragment.newInstance(mMemberId));
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void initData() {
        super.initData();
        mPresenter.getReviewList(mMemberId).observe(this, b -> {
            mPresenter.mAdapter.setEnableLoadMore(true);
            // The header is filled only from page 1. Later pages add rows but do not touch the
            // count or the rating.
            if (mPresenter.mCurPage == 1) {
                String total = String.format(getString(com.calderio.componentservice.R.string.sorted_by_most_relevant_num), mPresenter.mTotalCount + "");
                mTvTotalCount.setText(total);
                mTvTotalRateing.setText(mPresenter.mTotalRateing + "");
                // The view model's flag replaces the argument value, so the edit icon's visibility
                // follows the server data.
                isSelf = mPresenter.isSelf;
                mIvReviewEdit.setVisibility(isSelf ? View.GONE : View.VISIBLE);
            }

        });
    }

    public void onRefresh() {
        // isFirstEnter comes from the lazy-loading base. While it is set, refresh does nothing.
        if (!isFirstEnter) {
            refreshData();
        }
    }

    @Override
    public void showStateNoData() {
        // showContent keeps the list and header visible, and the empty view goes into the adapter.
        // A new empty view is inflated each time this is called.
        showContent();
        View error_view = CommUtils.inflate(R.layout.item_freelancer_review_empty_v13);
        View mTvWriteReview = error_view.findViewById(R.id.tv_write_review);
        mTvWriteReview.setOnClickListener(v -> {
            if (!isSelf) {
                gotoWriteReview();
            }
        });
        mTvWriteReview.setVisibility(isSelf ? View.GONE : View.VISIBLE);
        mPresenter.mAdapter.setEmptyView(error_view);
    }
}
