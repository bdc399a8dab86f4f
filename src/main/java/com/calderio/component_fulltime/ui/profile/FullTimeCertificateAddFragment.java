package com.calderio.component_fulltime.ui.profile;

import android.os.Bundle;

import com.calderio.component_fulltime.mvvm.vm.CertificateEditViewModel;

/**
 * Adds a certificate to the resume: the certificate edit screen with no certificate yet, so saving
 * stores a new one for the resume.
 */
public class FullTimeCertificateAddFragment extends FullTimeCertificateEditFragment {

    public static FullTimeCertificateAddFragment newInstance(String resumeId) {
        Bundle args = new Bundle();
        args.putString("resumeId", resumeId);
        FullTimeCertificateAddFragment fragment = new FullTimeCertificateAddFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public CertificateEditViewModel createViewModel() {
        return new CertificateEditViewModel();
    }

    @Override
    public void init() {
        super.init();
        mPresenter.mResumeId = getArguments().getString("resumeId");
    }
}
