/*
 * Holds the project being added or edited in mDetailData, fills it from the detail request when
 * editing, and posts it with a category id to add or save it. Detail and delete answer through a
 * new LiveData per call, true on success. Categories load quietly into mAllCategoryList, and
 * picked pictures arrive in mPathLiveData.
 */
package com.calderio.component_freelancer.mvvm.vm;

import android.app.Activity;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.component_freelancer.bean.FreelancerCategoryParent;
import com.calderio.component_freelancer.bean.FreelancerProjectDetailResponseData;
import com.calderio.component_freelancer.mvvm.model.ProfileModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Adding, editing and deleting one of the member's projects (portfolio): the project being edited
 * is mDetailData, the categories to file it under mAllCategoryList.
 */
public class FreelancerProfilePortfolioAddViewModel extends BasicYYPresenter {

    private final ProfileModel mModel = new ProfileModel();
    public FreelancerProjectDetailResponseData mDetailData = new FreelancerProjectDetailResponseData();
    public ArrayList<FreelancerCategoryParent> mAllCategoryList = new ArrayList<>();
    public MutableLiveData<String> mPathLiveData = new MutableLiveData<>();

    public void getAllCateogrys() {
        // No loading state and no error callback; on failure mAllCategoryList stays as it was.
        // Clearing and adding keeps the same list object for anyone holding it.
        FreelancerRequests.request(mModel.getProfileCategorys(checkTokenAndStutus()), mDisposables, list -> {
            mAllCategoryList.clear();
            mAllCategoryList.addAll(list);
        }, null);
    }

    /** Loads the project into mDetailData; true when it is there. */
    public LiveData<Boolean> getProjectDetail(String projectId) {
        // A fresh LiveData per call, so only the caller of this request sees its answer.
        MutableLiveData<Boolean> result = new MutableLiveData<>();
        FreelancerRequests.request(FreelancerFragmentViewModel.api().getFreelancerProjectDetail(projectId, FreelancerFragmentViewModel.FORM,
                FreelancerFragmentViewModel.ACCEPT, checkTokenAndStutus()), mDisposables, detail -> {
            // Replaces the whole object, so references to the previous mDetailData go stale; the
            // asked id is then written onto the reply.
            mDetailData = detail;
            mDetailData.project_id = projectId;
            result.setValue(true);
        }, message -> result.setValue(false));
        return result;
    }

    public LiveData<Boolean> addProject(String categoryId) {
        // Sends mDetailData as it stands, so it must be filled before this call.
        return FreelancerRequests.post(mModel.addFreelancerProject(checkTokenAndStutus(), mDetailData, categoryId));
    }

    public LiveData<Boolean> editProject(String categoryId) {
        return FreelancerRequests.post(mModel.editFreelancerProject(checkTokenAndStutus(), mDetailData, categoryId));
    }

    public LiveData<Boolean> deleteProject(String projectId) {
        MutableLiveData<Boolean> result = new MutableLiveData<>();
        FreelancerRequests.request(mModel.deleteFreelancerProject(checkTokenAndStutus(), projectId), mDisposables,
                ok -> result.setValue(true), message -> result.setValue(false));
        return result;
    }

    public void startPickPhoto(Activity activity) {
        FreelancerRequests.pickPhoto(activity, false, mPathLiveData);
    }

    public void startCamera(Activity activity) {
        FreelancerRequests.pickPhoto(activity, true, mPathLiveData);
    }
}
