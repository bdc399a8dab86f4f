package com.fenridor.yyjobs.mvp.view;

import com.android.basiclib.base.IBasicView;
import com.calderio.componentservice.commBean.IndustryInfo;
import com.luck.picture.lib.entity.LocalMedia;

/**
 * Employer sign-up: the industry list, the company logo and the sign-up answer.
 */
public interface IEmployerSignUpView extends IBasicView {

    void RequestBefore();

    void RequestFailed();

    void employerSignUpFailed(String desc);

    void employerSignUpSuccess();

    void getAllIndustrySuccess(IndustryInfo industryInfo);

    void getAllIndustryFailed(String desc);

    void getPhotoSuccess(LocalMedia media);
}
