/*
 * Loads the certificates into mDatas, which mAdapter shows, and saves the whole list back in one
 * request. A picked picture's path arrives in mPathLiveData.
 */
package com.calderio.component_freelancer.mvvm.vm;

import android.app.Activity;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.component_freelancer.adapter.FreelancerCertificatesAdapter;
import com.calderio.component_freelancer.bean.FreelancerCertificates;
import com.calderio.component_freelancer.mvvm.model.ProfileModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The member's certificates (name, front and back pictures), edited in the list and saved at once.
 */
public class FreelanceCertificatesViewModel extends BasicYYPresenter {

    private final ProfileModel mModel = new ProfileModel();
    public List<FreelancerCertificates> mDatas = new ArrayList<>();
    /**
     * The adapter holds this very list, so changes to mDatas show after a notify call.
     */
    public FreelancerCertificatesAdapter mAdapter = new FreelancerCertificatesAdapter(mDatas);
    /** The picture picked for the certificate being edited. */
    public MutableLiveData<String> mPathLiveData = new MutableLiveData<>();

    public void getFreelancerCertificates() {
        // Loading state starts before the request; success ends it with loadSuccess, failure with
        // loadError, leaving the old list as it was.
        loadStartLoading();
        FreelancerRequests.request(mModel.getFreelancerCertificates(checkTokenAndStutus()), mDisposables, list -> {
            loadSuccess();
            // Cleared before refilling so a second load does not double the rows.
            mDatas.clear();
            for (FreelancerCertificates certificate : list) {
                // the saved pictures are sent again as their addresses
                certificate.localPaths = new ArrayList<>();
                // A missing picture is simply skipped, so a certificate with only a front has one
                // path, and front always comes before back.
                if (certificate.picture_front_url != null) certificate.localPaths.add(certificate.picture_front_url);
                if (certificate.picture_back_url != null) certificate.localPaths.add(certificate.picture_back_url);
                mDatas.add(certificate);
            }
            mAdapter.notifyDataSetChanged();
        }, message -> loadError(message));
    }

    public LiveData<Boolean> saveFreelancerCertificates() {
        // Sends mDatas as it stands at the call, with each certificate's localPaths.
        return FreelancerRequests.post(mModel.saveFreelancerCertificates(checkTokenAndStutus(), mDatas));
    }

    public void startPickPhoto(Activity activity) {
        FreelancerRequests.pickPhoto(activity, false, mPathLiveData);
    }

    public void startCamera(Activity activity) {
        FreelancerRequests.pickPhoto(activity, true, mPathLiveData);
    }
}
