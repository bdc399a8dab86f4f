/*
 * Fetches project lists ten per page, filtered by an optional keyword and the saved flag, and
 * likes a freelancer or a project. A first load resets to page 1 and drives the loading state.
 * Refresh and load-more reuse mCurPage as the caller left it and only post into their own
 * LiveData. Every result is a page's raw list, or null.
 */
package com.calderio.component_freelancer.mvvm.vm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.calderio.component_freelancer.http.FreelancerApiService;
import com.calderio.component_freelancer.http.FreelancerApiServiceCache;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.component_freelancer.bean.FreelancerProjectBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Projects page by page: all, found by keyword, or saved.
 */
public class FreelancerProjectViewModel extends BasicYYPresenter {

    public List<FreelancerProjectBean> mDatas = new ArrayList<>();
    public MutableLiveData<List<FreelancerProjectBean>> mProjectListLiveData = new MutableLiveData<>();
    public MutableLiveData<List<FreelancerProjectBean>> mLoadProjectListLiveData = new MutableLiveData<>();
    public MutableLiveData<Boolean> mLikeLiveData = new MutableLiveData<>();
    /**
     * Reset only by getFreelancerProjectList; refresh and load-more send it unchanged, so the
     * caller sets it.
     */
    public int mCurPage = 1;
    public String mKeywordStr;
    /** "saved" lists only what the member has liked. */
    public String mSaved;
    public String mLikeableType;
    public String mLikeableId;

    public void getFreelancerProjectList() {
        mCurPage = 1;
        loadStartLoading();
        page(mProjectListLiveData, true);
    }

    public void refreshFreelancerProjectList() {
        // Posts into the same LiveData as the first load, so one observer handles both.
        page(mProjectListLiveData, false);
    }

    public void loadFreelancerProjectList() {
        page(mLoadProjectListLiveData, false);
    }

    public void likeFreelancerOrProject() {
        FreelancerFragmentViewModel.like(mLikeableType, mLikeableId, checkTokenAndStutus(), mDisposables, mLikeLiveData);
    }

    private void page(MutableLiveData<List<FreelancerProjectBean>> into, boolean first) {
        Map<String, String> params = new HashMap<>();
        params.put("cur_page", String.valueOf(mCurPage));
        params.put("page_size", "10");
        // A null or empty keyword sends no keyword at all, while saved goes out whenever it is
        // non-null.
        if (mKeywordStr != null && !mKeywordStr.isEmpty()) params.put("keyword", mKeywordStr);
        if (mSaved != null) params.put("saved", mSaved);
        FreelancerRequests.request(FreelancerFragmentViewModel.api().getFreelancerProjectList(params, FreelancerFragmentViewModel.FORM,
                FreelancerFragmentViewModel.ACCEPT, checkTokenAndStutus()), mDisposables, pageInfo -> {
            // Only the first load ends the loading state. A failed refresh or load-more shows just
            // the toast from the request helper.
            if (first) loadSuccess();
            into.setValue(pageInfo.list);
        }, message -> {
            if (first) loadError(message);
            // Null here means the request failed, but a page without a list also arrives as null.
            into.setValue(null);
        });
    }
}
