/*
 * Loads the freelancer home into mIndexLiveData and sends likes from it. The four section lists
 * start empty and nothing here fills them. FORM, ACCEPT, like() and api() are package-private so
 * the other view models send the same headers and like call through the one cached service.
 */
package com.calderio.component_freelancer.mvvm.vm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.calderio.component_freelancer.http.FreelancerApiService;
import com.calderio.component_freelancer.http.FreelancerApiServiceCache;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.component_freelancer.bean.FreelancerBean;
import com.calderio.component_freelancer.bean.FreelancerCategoryBean;
import com.calderio.component_freelancer.bean.FreelancerIndexResponseData;
import com.calderio.component_freelancer.bean.FreelancerProjectBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The freelancer home: its sections (changed in place by the page) and liking a freelancer or a
 * project from them.
 */
public class FreelancerFragmentViewModel extends BasicYYPresenter {

    /**
     * Sent as the Content-Type header on every direct call, GET requests included.
     */
    static final String FORM = "application/x-www-form-urlencoded";
    /**
     * Sent as the Accept header on every direct call from these view models.
     */
    static final String ACCEPT = "application/x.yyjobs-api.v13+json";

    public List<FreelancerCategoryBean> mCategoryData = new ArrayList<>();
    public List<FreelancerBean> mNewlyJoinedData = new ArrayList<>();
    public List<FreelancerProjectBean> mProjectMayLikeData = new ArrayList<>();
    public List<FreelancerBean> mPopularData = new ArrayList<>();
    public MutableLiveData<FreelancerIndexResponseData> mIndexLiveData = new MutableLiveData<>();
    public MutableLiveData<Boolean> mLikeLiveData = new MutableLiveData<>();
    /** "user" or "project", and the id of what the next like is for. */
    public String mLikeableType;
    public String mLikeableId;

    /**
     * The first load wraps the request in the loading state; on failure observers get null, so
     * they must handle a null value.
     */
    public void getFreelancerIndexData() {
        loadStartLoading();
        FreelancerRequests.request(api().getFreelancerIndexData(FORM, ACCEPT, checkTokenAndStutus()), mDisposables, data -> {
            loadSuccess();
            mIndexLiveData.setValue(data);
        }, message -> {
            loadError(message);
            mIndexLiveData.setValue(null);
        });
    }

    /**
     * Same request without the loading state, feeding the same LiveData so one observer serves
     * both.
     */
    public void refreshFreelancerIndexData() {
        FreelancerRequests.request(api().getFreelancerIndexData(FORM, ACCEPT, checkTokenAndStutus()), mDisposables,
                data -> mIndexLiveData.setValue(data), message -> mIndexLiveData.setValue(null));
    }

    /** Likes (or, when liked already, unlikes) mLikeableId; mLikeLiveData gets true when done. */
    public void likeFreelancerOrProject() {
        like(mLikeableType, mLikeableId, checkTokenAndStutus(), mDisposables, mLikeLiveData);
    }

    /**
     * Any success posts true and any error false; the reply body is ignored. setValue must run on
     * the main thread, so results must come back there.
     */
    static void like(String type, String id, String token, List<io.reactivex.disposables.Disposable> disposables, MutableLiveData<Boolean> into) {
        FreelancerRequests.request(api().likeFreelancerOrProject(type, id, FORM, ACCEPT, token), disposables,
                result -> into.setValue(true), message -> into.setValue(false));
    }

    static FreelancerApiService api() {
        return FreelancerApiServiceCache.get();
    }
}
