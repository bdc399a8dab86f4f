/*
 * Loads the search page's data into mSearchLiveData and clears recent searches. The first load
 * drives the loading state, while a refresh posts new data quietly. Clearing reports true or false
 * through mDeleteRecentSearchLiveData.
 */
package com.calderio.component_freelancer.mvvm.vm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.calderio.component_freelancer.http.FreelancerApiService;
import com.calderio.component_freelancer.http.FreelancerApiServiceCache;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.component_freelancer.bean.FreelancerSearchResponseData;

import java.util.ArrayList;
import java.util.List;

/**
 * The search page: recent searches and the categories to search in.
 */
public class FreelancerSearchViewModel extends BasicYYPresenter {

    public List<FreelancerSearchResponseData.SearchCategoryData> mDatas = new ArrayList<>();
    public MutableLiveData<FreelancerSearchResponseData> mSearchLiveData = new MutableLiveData<>();
    /**
     * true after recent searches were cleared, false after a failed try; set again on every call.
     */
    public MutableLiveData<Boolean> mDeleteRecentSearchLiveData = new MutableLiveData<>();
    public String mKeywordStr;

    public void getFreelancerSearchData() {
        loadStartLoading();
        FreelancerRequests.request(FreelancerFragmentViewModel.api().getFreelancerSearchData(FreelancerFragmentViewModel.FORM,
                FreelancerFragmentViewModel.ACCEPT, checkTokenAndStutus()), mDisposables, data -> {
            // Either callback ends the loading state started above.
            loadSuccess();
            mSearchLiveData.setValue(data);
        }, message -> loadError(message));
    }

    public void refreshFreelancerSearchData() {
        // With no failure callback, a failed refresh shows only its toast and leaves the last data
        // in mSearchLiveData.
        FreelancerRequests.request(FreelancerFragmentViewModel.api().getFreelancerSearchData(FreelancerFragmentViewModel.FORM,
                FreelancerFragmentViewModel.ACCEPT, checkTokenAndStutus()), mDisposables, data -> mSearchLiveData.setValue(data), null);
    }

    /** Clears the member's recent searches. */
    public void deleteRecentSearch() {
        // Sends "all" as the scope. Each outcome lands in the shared field, so an observer that is
        // already attached sees every attempt.
        FreelancerRequests.request(FreelancerFragmentViewModel.api().deleteRecentSearch("all", FreelancerFragmentViewModel.FORM,
                FreelancerFragmentViewModel.ACCEPT, checkTokenAndStutus()), mDisposables,
                result -> mDeleteRecentSearchLiveData.setValue(true), message -> mDeleteRecentSearchLiveData.setValue(false));
    }
}
