/*
 * Shows all reviews of one company by wiring a RecyclerView to CompanyReviewViewModel, which holds
 * the employer id, the current page and the adapter. init stores the employerId argument in the
 * view model before the first getCompanyReviews call. Load-more raises the view model's page
 * before each further request.
 */
package com.calderio.component_fulltime.ui.company;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calderio.component_fulltime.R;
import com.calderio.component_fulltime.mvvm.vm.CompanyReviewViewModel;
import com.calderio.componentservice.base.BasicSupportFragment;

/**
 * All reviews of one company, paged (load more asks for the next page).
 */
public class CompanyAllReviewsFragment extends BasicSupportFragment<CompanyReviewViewModel> {

    public static CompanyAllReviewsFragment newInstance(String employerId) {
        Bundle bundle = new Bundle();
        bundle.putString("employerId", employerId);
        CompanyAllReviewsFragment fragment = new CompanyAllReviewsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_company_all_reviews;
    }

    @Override
    public void init() {
        // Set first, so it is in place before any getCompanyReviews call below.
        mPresenter.mEmployerId = getArguments().getString("employerId");
        RecyclerView recyclerView = mRootView.findViewById(R.id.recycler_view_company_reviews);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(mPresenter.mAdapter);
        mPresenter.mAdapter.setOnLoadMoreListener(() -> {
            // The page counter lives in the view model; this fragment only raises it.
            mPresenter.mCurPage++;
            mPresenter.getCompanyReviews();
        }, recyclerView);
        mRootView.findViewById(R.id.iv_back).setOnClickListener(v -> finishPage());
        mPresenter.getCompanyReviews();
    }
}
