/*
 * Drives employer registration in three parts: it posts the sign-up form with a logo file, loads
 * the industry list for the form, and opens the camera or gallery to pick a logo. Registration
 * goes through OkHttpUtils, with a loading dialog shown from onBefore to onAfter. The industry
 * list comes from OtherModel through RxJava, requested on an io thread with results on the main
 * thread. Photo picking returns the first chosen image to the view.
 */
package com.fenridor.yyjobs.mvp.presenter;

import com.android.basiclib.base.BasicPresenter;
import com.android.basiclib.engine.ImageSelectEngine;
import com.android.basiclib.rx.HandleErrorSubscriber;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.NetWorkUtil;
import com.android.basiclib.view.LoadingDialogManager;
import com.calderio.componentservice.R;
import com.calderio.componentservice.YYConstants;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.commBean.IndustryInfo;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.fenridor.yyjobs.entity.EmployerRegister;
import com.fenridor.yyjobs.mvp.model.OtherModel;
import com.fenridor.yyjobs.mvp.view.IEmployerSignUpView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 雇主注册相关接口
 */
public class EmployerSignUpPresenter extends BasicPresenter<IEmployerSignUpView> {

    /************************** 基本变量定义区 ***************************/
    private final OtherModel mOtherModel = new OtherModel(mActivity);
    /************************** 给外部提供方法区 ***************************/
    public EmployerSignUpPresenter(IEmployerSignUpView view) {
        super(view);
    }

    /************************** 发出请求区 ***************************/
    public void employerSignUp(String logoPath, String companyName, String email, String contactNumber, String uenNumber, String contactPerson, String industryId, String password, String confirmPassword, String introduce) {
        // logoPath must not be null, since new File(null) throws a NullPointerException. The
        // file's own name becomes the uploaded logo's file name.
        File file = new File(logoPath);
        PostFormBuilder formBuilder = OkHttpUtils.post().url(YYConstants.API_BASE_URL + "/index.php/api/employer/auth/register")
                .addFile("logo", file.getName(), file)
                .addParams("name", companyName)
                .addParams("email", email)
                .addParams("contact_no", contactNumber)
                .addParams("password", password)
                .addParams("password_confirmation", confirmPassword)
                .addParams("industry_id", industryId)
                .addHeader("Content-Type", "application/x-www-form-urlencoded");

        // The Accept header asks for a versioned vendor media type for the JSON reply.
        formBuilder.addHeader("Accept", "application/x.yyjobs-api.v7+json");

        // Optional fields are sent only when non-empty, so a blank UEN number, contact person or
        // description leaves the parameter out instead of sending an empty value.
        if (!CheckUtil.isEmpty(uenNumber)) formBuilder.addParams("uen_no", uenNumber);
        if (!CheckUtil.isEmpty(contactPerson)) formBuilder.addParams("contact_person", contactPerson);
        if (!CheckUtil.isEmpty(introduce)) formBuilder.addParams("company_description", introduce);

        // The loading dialog is shown in onBefore and dismissed in onAfter, which OkHttpUtils runs
        // after either onResponse or onError, so the dialog closes on both success and failure.
        formBuilder.build().execute(new StringCallback() {
            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                LoadingDialogManager.get().dismissLoading();
            }

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                LoadingDialogManager.get().showBigLoading(mActivity);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Transport failures reach the view with the exception's message.
                e.printStackTrace();
                mView.employerSignUpFailed(e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                // The reply body is parsed as EmployerRegister. The code field in the JSON, not
                // the HTTP status, decides the outcome, and 200 counts as success.
                EmployerRegister bean = BaseApplication.getGson().fromJson(response, EmployerRegister.class);
                if (bean.code == 200) {
                    mView.employerSignUpSuccess();
                } else {
                    // On failure only the first email error and the first password error are read.
                    // If both exist the password message is sent because it is assigned last, and
                    // if neither exists the view gets an empty string.
                    EmployerRegister.MessageBean messageBean = bean.message;
                    String string = "";
                    if (messageBean.email.size() > 0) {
                        string = messageBean.email.get(0);
                    }
                    if (messageBean.password.size() > 0) {
                        string = messageBean.password.get(0);
                    }
                    mView.employerSignUpFailed(string);
                }
            }
        });
    }

    /**
     * Fetches industries for the form's industry choice. After the same network check,
     * OtherModel's request runs on an io thread and its result is delivered on the main thread.
     */
    public void getAllIndustryInfo() {
        if (!NetWorkUtil.isConnected(CommUtils.getContext()) || !NetWorkUtil.isAvailable(CommUtils.getContext())) {
            CommUtils.showToastInThread(CommUtils.getString(R.string.network_error));
            return;
        }

        mOtherModel.getAllIndustry().subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new HandleErrorSubscriber<IndustryInfo>(mActivity) {
            @Override
            public void addDisposableToList(Disposable disposable) {
                mDisposables.add(disposable);
            }

            @Override
            public void onNext(IndustryInfo industryInfo) {
                // Success is judged by the code string equalling 200. Any other code sends the
                // server's message to the view.
                if (industryInfo.getCode().equals("200")) {
                    mView.getAllIndustrySuccess(industryInfo);
                } else {
                    mView.getAllIndustryFailed(industryInfo.getMessage());
                }
            }
        });
    }

    public void startCamera() {
        // Opens the camera. Only the first item of a non-empty result is passed to the view, and a
        // cancel leaves the view untouched.
        ImageSelectEngine.get().openCamera(mActivity, null,true,true, 129, 94, new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(ArrayList<LocalMedia> result) {
                if (!CheckUtil.isEmpty(result)) {
                    mView.getPhotoSuccess(result.get(0));
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    public void startPickPhoto() {
        // Opens the gallery picker. As with the camera, only the first item of a non-empty result
        // reaches the view, and cancelling does nothing.
        ImageSelectEngine.get().openImageSelect(mActivity, null, 1, false, false, true, true, 129, 94, new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(ArrayList<LocalMedia> result) {
                if (!CheckUtil.isEmpty(result)) {
                    mView.getPhotoSuccess(result.get(0));
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

}
