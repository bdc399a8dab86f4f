/*
 * Callbacks for job-seeker login, one success and one failure for each of password, Facebook and
 * Google, plus a start signal and a bare failure.
 */
package com.fenridor.yyjobs.mvp.view;

import com.android.basiclib.base.IBasicView;
import com.android.basiclib.rx.BaseException;
import com.calderio.componentservice.commBean.UserToken;

/**
 * Job-seeker login: with password, Facebook or Google.
 */
public interface IJobSeekerLoginView extends IBasicView {

    void LoginSuccess(UserToken.DataBean successObj);

    void GoogleLoginSuccess(UserToken.DataBean successObj);

    void FBLoginSuccess(UserToken.DataBean successObj);

    /**
     * Failures pass the whole BaseException, not just a text, so the view can read more than the
     * message.
     */
    void LoginFailed(BaseException errorMsg);

    void RequestBefore();

    void FBLoginFailed(BaseException errorMsg);

    void GoogleLoginFailed(BaseException errorMsg);

    void RequestFailed();
}
