/*
 * Sends a freelancer review (rating and text) and reports once, through a fresh LiveData, whether
 * the server took it.
 */
package com.calderio.component_freelancer.mvvm.vm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.component_freelancer.mvvm.model.ProfileModel;

/**
 * Writing a review (rating and text) of a freelancer.
 */
public class FreelancerProfileWriteReviewViewModel extends BasicYYPresenter {

    private final ProfileModel mModel = new ProfileModel();

    /**
     * The rating goes out as the string given. On failure, the shared request helper shows the
     * message before result turns false.
     */
    public LiveData<Boolean> reviewProfile(String userId, String rating, String content) {
        MutableLiveData<Boolean> result = new MutableLiveData<>();
        FreelancerRequests.request(mModel.reviewFreelancerProfile(checkTokenAndStutus(), userId, rating, content), mDisposables,
                ok -> result.setValue(true), message -> result.setValue(false));
        return result;
    }
}
