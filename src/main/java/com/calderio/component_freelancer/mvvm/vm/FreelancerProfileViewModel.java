package com.calderio.component_freelancer.mvvm.vm;

import android.app.Activity;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.component_freelancer.bean.FreelancerProfileBasic;
import com.calderio.component_freelancer.mvvm.model.ProfileModel;

/**
 * The head of a freelancer profile: its data, liking the freelancer, and a new avatar.
 */
public class FreelancerProfileViewModel extends BasicYYPresenter {

    private final ProfileModel mModel = new ProfileModel();
    public MutableLiveData<FreelancerProfileBasic> mBasicLiveData = new MutableLiveData<>();
    /** The photo picked for the avatar. */
    public MutableLiveData<String> mPathLiveData = new MutableLiveData<>();

    /** The profile of userId, or the member's own for an empty one. */
    public void getFreelancerProfileBasic(String userId) {
        loadStartLoading();
        FreelancerRequests.request(mModel.getFreelancerProfileBasic(checkTokenAndStutus(), userId), mDisposables, data -> {
            loadSuccess();
            mBasicLiveData.setValue(data);
        }, message -> loadError(message));
    }

    /** Likes (or unlikes) the freelancer; true when done. */
    public LiveData<Boolean> likeFreelancerUser(String userId) {
        MutableLiveData<Boolean> result = new MutableLiveData<>();
        FreelancerFragmentViewModel.like("user", userId, checkTokenAndStutus(), mDisposables, result);
        return result;
    }

    /** Saves a new avatar (a picked photo path). */
    public LiveData<Boolean> editProfileBaisc(String avatarPath) {
        return FreelancerRequests.post(mModel.editProfileBasic(checkTokenAndStutus(), null, null, null, null, avatarPath, null));
    }

    /** Saves the profile head; empty values are left as they are, paths are new pictures. */
    public LiveData<Boolean> editProfileBasic(String name, String address, String signature, String avatarPath, String coverPath) {
        return FreelancerRequests.post(mModel.editProfileBasic(checkTokenAndStutus(), name, address, signature, null, avatarPath, coverPath));
    }

    public void startPickPhoto(Activity activity) {
        FreelancerRequests.pickPhoto(activity, false, mPathLiveData);
    }

    public void startCamera(Activity activity) {
        FreelancerRequests.pickPhoto(activity, true, mPathLiveData);
    }
}
