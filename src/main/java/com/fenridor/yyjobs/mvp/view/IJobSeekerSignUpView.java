package com.fenridor.yyjobs.mvp.view;

import com.android.basiclib.base.IBasicView;
import com.calderio.componentservice.commBean.SchoolInfo;
import com.fenridor.yyjobs.entity.AppResource;

import java.util.List;

/**
 * Job-seeker sign-up: with password, Facebook or Google, and the "how did you hear of us" sources.
 */
public interface IJobSeekerSignUpView extends IBasicView {

    void PsdSignUpFailed(String reason);

    void PsdSignUpSuccess();

    void RequestFailed();

    void FBSignUpFailed(String reason);

    void FBSignUpSuccess();

    void GoogleSignUpFailed(String reason);

    void GoogleSignUpSuccess();

    void onAllResourceSuccess(List<AppResource> mAllResourceList);

    void RequestBefore();

    void GetSchoolsSuccess(SchoolInfo schoolInfo);
}
