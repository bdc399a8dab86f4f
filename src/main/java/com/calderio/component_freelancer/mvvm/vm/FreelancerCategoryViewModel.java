/*
 * One query builder, page(), serves three entry points: a first load that resets to page 1 and
 * shows loading, and a refresh and a load-more that skip the loading state. First loads and
 * refreshes feed mFreelancerListLiveData, loading more feeds mLoadFreelancerListLiveData, and a
 * failure on either posts null there.
 */
package com.calderio.component_freelancer.mvvm.vm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.calderio.component_freelancer.http.FreelancerApiService;
import com.calderio.component_freelancer.http.FreelancerApiServiceCache;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.component_freelancer.bean.FreelancerBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Freelancers page by page: of a category (mCategoryId, sorted by mSort), found by keyword, or saved.
 */
public class FreelancerCategoryViewModel extends BasicYYPresenter {

    public List<FreelancerBean> mDatas = new ArrayList<>();
    public MutableLiveData<List<FreelancerBean>> mFreelancerListLiveData = new MutableLiveData<>();
    public MutableLiveData<List<FreelancerBean>> mLoadFreelancerListLiveData = new MutableLiveData<>();
    public MutableLiveData<Boolean> mLikeLiveData = new MutableLiveData<>();
    /**
     * Sent as is by page(); only getFreelancerList changes it here, back to 1.
     */
    public int mCurPage = 1;
    public String mKeywordStr;
    /** "saved" lists only what the member has liked. */
    public String mSaved;
    public String mCategoryId;
    public String mSort;
    public String mLikeableType;
    public String mLikeableId;

    public void getFreelancerList() {
        mCurPage = 1;
        loadStartLoading();
        page(mFreelancerListLiveData, true);
    }

    public void refreshFreelancerList() {
        page(mFreelancerListLiveData, false);
    }

    public void loadFreelancerList() {
        page(mLoadFreelancerListLiveData, false);
    }

    public void likeFreelancerOrProject() {
        // Reuses the home page's like call with this model's own disposables and mLikeLiveData.
        FreelancerFragmentViewModel.like(mLikeableType, mLikeableId, checkTokenAndStutus(), mDisposables, mLikeLiveData);
    }

    private void page(MutableLiveData<List<FreelancerBean>> into, boolean first) {
        Map<String, String> params = new HashMap<>();
        params.put("cur_page", String.valueOf(mCurPage));
        params.put("page_size", "10");
        // Keys are added only for set values, since a null in a @QueryMap makes Retrofit throw; an
        // empty keyword is dropped too, but empty saved, category_id or sort are sent. For example
        // page 2 with mCategoryId "5" and nothing else set sends cur_page=2, page_size=10,
        // category_id=5.
        if (mKeywordStr != null && !mKeywordStr.isEmpty()) params.put("keyword", mKeywordStr);
        if (mSaved != null) params.put("saved", mSaved);
        if (mCategoryId != null) params.put("category_id", mCategoryId);
        if (mSort != null) params.put("sort", mSort);
        FreelancerRequests.request(FreelancerFragmentViewModel.api().getFreelancerList(params, FreelancerFragmentViewModel.FORM,
                FreelancerFragmentViewModel.ACCEPT, checkTokenAndStutus()), mDisposables, pageInfo -> {
            if (first) loadSuccess();
            into.setValue(pageInfo.list);
        }, message -> {
            if (first) loadError(message);
            into.setValue(null);
        });
    }
}
