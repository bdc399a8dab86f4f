/*
 * Loads one project's detail into mProjectDetailLiveData, driving the page's loading state, and
 * likes a freelancer or a project. Fields set by the caller choose what each call acts on.
 */
package com.calderio.component_freelancer.mvvm.vm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.component_freelancer.bean.FreelancerProjectDetailResponseData;
import com.calderio.ninegrid.ImageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * One project: its detail, its photos, and liking it.
 */
public class FreelancerProjectDetailViewModel extends BasicYYPresenter {

    /**
     * Must be set before getFreelancerProjectDetail, which sends it as is.
     */
    public String mProjectId;
    public List<String> mPhotoDatas = new ArrayList<>();
    public List<ImageInfo> mImageInfoList = new ArrayList<>();
    public MutableLiveData<FreelancerProjectDetailResponseData> mProjectDetailLiveData = new MutableLiveData<>();
    /**
     * Passed to like on every call, in place of a fresh LiveData per call.
     */
    public MutableLiveData<Boolean> mLikeLiveData = new MutableLiveData<>();
    public String mLikeableType;
    /**
     * mLikeableType and mLikeableId must both be set before likeFreelancerOrProject.
     */
    public String mLikeableId;

    public void getFreelancerProjectDetail() {
        loadStartLoading();
        FreelancerRequests.request(FreelancerFragmentViewModel.api().getFreelancerProjectDetail(mProjectId, FreelancerFragmentViewModel.FORM,
                FreelancerFragmentViewModel.ACCEPT, checkTokenAndStutus()), mDisposables, data -> {
            // Either callback ends the loading state started above; a failure also shows its
            // toast.
            loadSuccess();
            mProjectDetailLiveData.setValue(data);
        }, message -> loadError(message));
    }

    public void likeFreelancerOrProject() {
        FreelancerFragmentViewModel.like(mLikeableType, mLikeableId, checkTokenAndStutus(), mDisposables, mLikeLiveData);
    }
}
