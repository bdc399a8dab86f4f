/*
 * Loads a freelancer's reviews page by page into one flat list, with each main review followed by
 * its replies, keeps the page's totals, and posts replies. mDatas is the adapter's own backing
 * list, so every load edits it in place and then notifies the adapter. The caller advances
 * mCurPage before loading more. A failed page steps it back, so the same page is asked for again.
 */
package com.calderio.component_freelancer.mvvm.vm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.component_freelancer.adapter.FreelancerReviewsAdapter;
import com.calderio.component_freelancer.bean.FreelancerProfileReviewResult;
import com.calderio.component_freelancer.mvvm.model.ProfileModel;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The reviews of a freelancer page by page, each main review followed by its replies; and replying.
 */
public class FreelancerProfileReviewsViewModel extends BasicYYPresenter {

    private final ProfileModel mModel = new ProfileModel();
    public List<MultiItemEntity> mDatas = new ArrayList<>();
    /**
     * Must stay below mDatas: field initializers run top to bottom, and above it the adapter would
     * receive null.
     */
    public FreelancerReviewsAdapter mAdapter = new FreelancerReviewsAdapter(mDatas);
    /** true: the next page replaces the list (a refresh), false: it is appended. */
    public boolean isNeedCleanAllData = true;
    public int mCurPage = 1;
    public int mTotalCount;
    public float mTotalRateing;
    public boolean isSelf;

    public LiveData<Boolean> getReviewList(String userId) {
        MutableLiveData<Boolean> result = new MutableLiveData<>();
        FreelancerRequests.request(mModel.getFreelancerProfileReviews(checkTokenAndStutus(), userId, mCurPage), mDisposables, page -> {
            if (isNeedCleanAllData) mDatas.clear();
            // Totals come from the latest page only and are overwritten on every successful load.
            mTotalCount = page.count;
            mTotalRateing = page.rating;
            // isSelf is true only when the server sends self as 1.
            isSelf = page.self == 1;
            if (page.list != null) {
                for (FreelancerProfileReviewResult.ListBean review : page.list) {
                    mDatas.add(review);
                    if (review.sub_reviews != null) mDatas.addAll(review.sub_reviews);
                }
            }
            // Paging counts main reviews only: 10 reviews with 3 replies give 13 rows but still
            // call loadMoreComplete.
            if (page.list == null || page.list.size() < 10) {
                mAdapter.loadMoreEnd();
            } else {
                mAdapter.loadMoreComplete();
            }
            mAdapter.notifyDataSetChanged();
            result.setValue(true);
        }, message -> {
            mAdapter.loadMoreFail();
            // Page 1 is never stepped below. From page 3, a failure goes back to 2, so the next
            // load-more asks for 3 again.
            if (mCurPage > 1) mCurPage--;
            result.setValue(false);
        });
        return result;
    }

    /** Replies to a review: userId the reviewer replied to, mainReviewId its thread, toReviewId the review. */
    public LiveData<Boolean> reviewSomeReview(String userId, String mainReviewId, String toReviewId, String content) {
        MutableLiveData<Boolean> result = new MutableLiveData<>();
        FreelancerRequests.request(mModel.reviewSomeReviews(checkTokenAndStutus(), userId, mainReviewId, toReviewId, content), mDisposables,
                ok -> result.setValue(true), message -> result.setValue(false));
        return result;
    }
}
