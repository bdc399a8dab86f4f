/*
 * Loads one freelancer's projects ten per page into mDatas, drives the load-more state of an
 * optional adapter, and likes a project. The caller owns paging: it sets mCurPage and
 * isNeedCleanAllData before each getMyProjectList call. Each call returns a fresh LiveData that
 * turns true or false once.
 */
package com.calderio.component_freelancer.mvvm.vm;

import android.app.Activity;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.component_freelancer.adapter.FreelancerPortfoliosAdapter;
import com.calderio.component_freelancer.bean.FreelancerProjectBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A freelancer's projects (portfolios) page by page, and liking one.
 */
public class FreelancerProfilePortfoliosViewModel extends BasicYYPresenter {

    public List<FreelancerProjectBean> mDatas = new ArrayList<>();
    public FreelancerPortfoliosAdapter mAdapter;
    /**
     * true makes the next successful page replace mDatas, false appends it; no method here changes
     * it.
     */
    public boolean isNeedCleanAllData = true;
    /**
     * Sent as cur_page; it is never advanced or stepped back here, even after a failure.
     */
    public int mCurPage = 1;

    public LiveData<Boolean> getMyProjectList(String userId) {
        MutableLiveData<Boolean> result = new MutableLiveData<>();
        Map<String, String> params = new HashMap<>();
        params.put("cur_page", String.valueOf(mCurPage));
        params.put("page_size", "10");
        // A null userId leaves user_id out of the request.
        if (userId != null) params.put("user_id", userId);
        FreelancerRequests.request(FreelancerFragmentViewModel.api().getFreelancerProjectList(params, FreelancerFragmentViewModel.FORM,
                FreelancerFragmentViewModel.ACCEPT, checkTokenAndStutus()), mDisposables, page -> {
            if (isNeedCleanAllData) mDatas.clear();
            if (page.list != null) mDatas.addAll(page.list);
            // The adapter is optional: without one, mDatas is still updated and the LiveData still
            // turns true.
            if (mAdapter != null) {
                // A short page ends paging. A page of 7 rows calls loadMoreEnd, and a full page of
                // 10 calls loadMoreComplete, so one more request may come back empty and end
                // paging then.
                if (page.list == null || page.list.size() < 10) mAdapter.loadMoreEnd();
                else mAdapter.loadMoreComplete();
                mAdapter.notifyDataSetChanged();
            }
            result.setValue(true);
        }, message -> result.setValue(false));
        return result;
    }

    public LiveData<Boolean> likeProject(Activity activity, String projectId) {
        MutableLiveData<Boolean> result = new MutableLiveData<>();
        FreelancerFragmentViewModel.like("project", projectId, checkTokenAndStutus(), mDisposables, result);
        return result;
    }
}
