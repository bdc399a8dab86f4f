/*
 * Loads one profile's about part into mAboutLiveData and saves a new summary for the member.
 */
package com.calderio.component_freelancer.mvvm.vm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.component_freelancer.bean.FreelancerProfileAbout;
import com.calderio.component_freelancer.mvvm.model.ProfileModel;

/**
 * The "about" part of a freelancer profile, and saving the member's own summary.
 */
public class FreelancerProfileAboutViewModel extends BasicYYPresenter {

    private final ProfileModel mModel = new ProfileModel();
    public MutableLiveData<FreelancerProfileAbout> mAboutLiveData = new MutableLiveData<>();

    public void getFreelancerProfileAbout(String userId) {
        loadStartLoading();
        // On failure only loadError runs; mAboutLiveData keeps its last value instead of getting
        // null.
        FreelancerRequests.request(mModel.getFreelancerProfileAbout(checkTokenAndStutus(), userId), mDisposables, data -> {
            loadSuccess();
            mAboutLiveData.setValue(data);
        }, message -> loadError(message));
    }

    public LiveData<Boolean> editProfileBaisc(String summary) {
        // Only summary is passed; the five other profile arguments are null here.
        return FreelancerRequests.post(mModel.editProfileBasic(checkTokenAndStutus(), null, null, null, summary, null, null));
    }
}
