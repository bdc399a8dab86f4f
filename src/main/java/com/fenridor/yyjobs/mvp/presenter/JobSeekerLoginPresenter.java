/*
 * Drives the job seeker login screen through three login methods (Facebook, Google, email and
 * password). Each one checks connectivity, sends the credentials and a push registration id
 * through AuthModel, and reports the outcome to the view. The registration id is resolved once in
 * the constructor, from preferences first and then from JPush, and every request reuses it. On
 * success, saveSomething stores the returned token and IM identity in preferences before the
 * view's success callback runs. Without a network connection no request is made and only a toast
 * is shown.
 */
package com.fenridor.yyjobs.mvp.presenter;

import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.android.basiclib.base.BasicPresenter;
import com.android.basiclib.rx.BaseException;
import com.android.basiclib.rx.HandleErrorSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.NetWorkUtil;
import com.android.basiclib.uitls.SPUtils;
import com.calderio.componentservice.R;
import com.calderio.componentservice.commBean.UserToken;
import com.fenridor.yyjobs.mvp.model.AuthModel;
import com.fenridor.yyjobs.mvp.view.IJobSeekerLoginView;

import io.reactivex.disposables.Disposable;

public class JobSeekerLoginPresenter extends BasicPresenter<IJobSeekerLoginView> {
    private final AuthModel mAuthModel = new AuthModel();
    /**
     * Push registration id sent with each login. It may be empty if JPush has not registered yet,
     * so each login method tries to fill it again before sending.
     */
    private String mDeviceToken;

    public JobSeekerLoginPresenter(IJobSeekerLoginView view) {
        super(view);

        // A stored id takes priority over asking JPush, so once an id has been saved the same
        // value is used by every later presenter instance.
        String jpush_registration_id = SPUtils.getInstance(CommUtils.getContext()).getString("jpush_registration_id", "");
        if (!TextUtils.isEmpty(jpush_registration_id)) {
            mDeviceToken = jpush_registration_id;
        } else {
            // When nothing is stored, the id from JPush is saved even if it is empty. A later read
            // from preferences can therefore still return an empty string.
            mDeviceToken = JPushInterface.getRegistrationID(CommUtils.getContext());
            SPUtils.getInstance(CommUtils.getContext()).putString("jpush_registration_id",mDeviceToken);

        }
    }

    /**
     * Writes the token, IM identifier and signature under fixed preference keys. Each success path
     * calls it before notifying the view, so the session is persisted first.
     */
    private void saveSomething(UserToken.DataBean data) {
        SPUtils.getInstance(CommUtils.getContext()).putString("user_token_v3",data.getToken());
        SPUtils.getInstance(CommUtils.getContext()).putString("im_user_id",data.getIdentifier());
        SPUtils.getInstance(CommUtils.getContext()).putString("im_user_sign",data.getSignature());
    }


    public void FacebookLogin(String facebookToken,String platUserId){
        // Both checks must pass. Otherwise only the toast in the else branch runs, and neither
        // RequestBefore nor any failure callback reaches the view.
        if (NetWorkUtil.isConnected(CommUtils.getContext())&&NetWorkUtil.isAvailable(CommUtils.getContext())){
            // The Facebook and Google logins retry only from preferences, while passworldLogin
            // asks JPush again and stores what it gets.
            if (TextUtils.isEmpty(mDeviceToken)){
                mDeviceToken = SPUtils.getInstance(CommUtils.getContext()).getString("jpush_registration_id", "");
            }
            // transformData unwraps the response to its DataBean. doOnSubscribe calls
            // RequestBefore when the request is subscribed, before any result or error arrives.
            mAuthModel.facebookLogin(facebookToken,platUserId,mDeviceToken)
                    .compose(RxResultCompat.transformData())
                    .doOnSubscribe(disposable -> mView.RequestBefore())
                    .subscribe(new HandleErrorSubscriber<UserToken.DataBean>(mActivity) {
                        @Override
                        public void addDisposableToList(Disposable disposable) {
                            mDisposables.add(disposable);
                        }

                        @Override
                        public void onNext(UserToken.DataBean data) {
                            saveSomething(data);
                            mView.FBLoginSuccess(data);
                        }

                        @Override
                        public void onError(Throwable error) {
                            // The shared handler converts the raw throwable into a BaseException,
                            // and the whole exception, not just its message, is passed to the
                            // view.
                            BaseException baseException = mRxErrorHandler.handleError(error);
                            mView.FBLoginFailed(baseException);
                        }
                    });
        }else {
            CommUtils.showToastInThread(CommUtils.getString(R.string.network_error));

        }
    }

    public void googleLogin(String googleToken,String platUserId){
        if (NetWorkUtil.isConnected(CommUtils.getContext())&&NetWorkUtil.isAvailable(CommUtils.getContext())){
            if (TextUtils.isEmpty(mDeviceToken)){
                mDeviceToken = SPUtils.getInstance(CommUtils.getContext()).getString("jpush_registration_id", "");
            }
            mAuthModel.googleLogin(googleToken,platUserId,mDeviceToken)
                    .compose(RxResultCompat.transformData())
                    .doOnSubscribe(disposable -> mView.RequestBefore())
                    .subscribe(new HandleErrorSubscriber<UserToken.DataBean>(mActivity) {
                        @Override
                        public void addDisposableToList(Disposable disposable) {
                            mDisposables.add(disposable);
                        }

                        @Override
                        public void onNext(UserToken.DataBean data) {
                            saveSomething(data);
                            mView.GoogleLoginSuccess(data);
                        }

                        @Override
                        public void onError(Throwable error) {
                            BaseException baseException = mRxErrorHandler.handleError(error);
                            mView.GoogleLoginFailed(baseException);
                        }
                    });
        }else {
            CommUtils.showToastInThread(CommUtils.getString(R.string.network_error));

        }
    }

    /**
     * Same flow as the social logins, but email and password are sent to employeeLogin, and the
     * device id is refreshed from JPush rather than from preferences.
     */
    public void passworldLogin(String email,String passworld){
        if (NetWorkUtil.isConnected(CommUtils.getContext())&&NetWorkUtil.isAvailable(CommUtils.getContext())){
            if (TextUtils.isEmpty(mDeviceToken)){
                mDeviceToken = JPushInterface.getRegistrationID(CommUtils.getContext());
                SPUtils.getInstance(CommUtils.getContext()).putString("jpush_registration_id",mDeviceToken);
            }
            mAuthModel.employeeLogin(email,passworld,mDeviceToken)
                    .compose(RxResultCompat.transformData())
                    .doOnSubscribe(disposable -> mView.RequestBefore())
                    .subscribe(new HandleErrorSubscriber<UserToken.DataBean>(mActivity) {
                        @Override
                        public void addDisposableToList(Disposable disposable) {
                            mDisposables.add(disposable);
                        }

                        @Override
                        public void onNext(UserToken.DataBean data) {
                            saveSomething(data);
                            mView.LoginSuccess(data);
                        }

                        @Override
                        public void onError(Throwable error) {
                            BaseException baseException = mRxErrorHandler.handleError(error);
                            mView.LoginFailed(baseException);
                        }
                    });
        }else {
            CommUtils.showToastInThread(CommUtils.getString(R.string.network_error));

        }
    }
}
