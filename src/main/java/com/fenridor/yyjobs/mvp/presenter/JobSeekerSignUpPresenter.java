/*
 * Backs the job seeker sign-up screen with three registration flows (Google, password, Facebook),
 * a pre-check of country, phone and email, and a single-column picker over a list of app
 * resources. The registration methods share one pattern: check connectivity, start loading, call
 * AuthModel with the JPush id read at construction, then on success store the session in
 * preferences before notifying the view. validateUserInfo and showOptionPicker instead return a
 * LiveData that the caller observes for the result. The picker reads mAllResourceList, which
 * getAllResource does not fill; that method hands the fetched list to the view instead.
 */
package com.fenridor.yyjobs.mvp.presenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import cn.jpush.android.api.JPushInterface;

import com.android.basiclib.base.BasicPresenter;
import com.android.basiclib.rx.BaseException;
import com.android.basiclib.rx.HandleErrorSubscriber;
import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.NetWorkUtil;
import com.android.basiclib.uitls.SPUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.LoadingDialogManager;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.calderio.componentservice.R;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.commBean.UserToken;
import com.calderio.componentservice.utils.InterNationalUtils;
import com.fenridor.yyjobs.entity.AppResource;
import com.fenridor.yyjobs.entity.ValidateBean;
import com.fenridor.yyjobs.mvp.model.AuthModel;
import com.fenridor.yyjobs.mvp.model.OtherModel;
import com.fenridor.yyjobs.mvp.view.IJobSeekerSignUpView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class JobSeekerSignUpPresenter extends BasicPresenter<IJobSeekerSignUpView> {


    /**
     * Public and not assigned anywhere in this class. The index emitted by showOptionPicker is a
     * position in this list, so the list must stay unchanged between opening the picker and using
     * the choice.
     */
    public List<AppResource> mAllResourceList = new ArrayList<>();//所有资源表
    /**
     * Kept as a field because the submit and cancel listeners inside the custom layout refer to
     * the picker being built around them. Each showOptionPicker call replaces it.
     */
    private OptionsPickerView mOptionPickerView;

    /**
     * Set to true when the picker is requested while the resource list is empty. Nothing in this
     * class sets it back to false.
     */
    public boolean needSelectResource = false;

    public JobSeekerSignUpPresenter(IJobSeekerSignUpView view) {
        super(view);
    }

    private final AuthModel mAuthModel = new AuthModel();
    /**
     * Field initializers run after super(view), so mActivity here holds whatever the base
     * constructor assigned.
     */
    private OtherModel mOtherModel = new OtherModel(mActivity);
    /**
     * Read once per presenter and never refreshed, so it may be empty if JPush had not registered
     * when the presenter was created.
     */
    private String mJpushRegisterId = JPushInterface.getRegistrationID(CommUtils.getContext());

    /**
     * Unlike psdSignUp, this also sends educationCompliteId. On failure, only the handled error
     * message string reaches the view.
     */
    public void googleSignUp(String email, String password,String name, String mobile, String sex, String birth,
                             String userPic, String countryId, String educationLevelId,String educationCompliteId,
                             String marryStatusId, String currentStatusId, String expectJobId,
                             String currentWages,String expectWages){

        if (NetWorkUtil.isConnected(CommUtils.getContext())&&NetWorkUtil.isAvailable(CommUtils.getContext())){
            // Each outcome below matches this call: onNext calls loadSuccess and onError calls
            // loadError.
            loadStartLoading();
            mAuthModel.googleRegister(email, password, name, mobile, sex, birth, userPic, countryId, educationLevelId,educationCompliteId, marryStatusId, currentStatusId, expectJobId,
                    mJpushRegisterId,currentWages,expectWages)
                    .compose(RxResultCompat.transformData())
                    .subscribe(new HandleErrorSubscriber<UserToken.DataBean>(mActivity) {
                        @Override
                        public void addDisposableToList(Disposable disposable) {
                            mDisposables.add(disposable);
                        }

                        @Override
                        public void onNext(UserToken.DataBean data) {
                            loadSuccess();
                            // The session is saved before the view is told, the same order as in
                            // the login presenter.
                            saveSomething(data);
                            mView.GoogleSignUpSuccess();
                        }

                        @Override
                        public void onError(Throwable error) {
                            // An empty message is passed to loadError. The real message reaches
                            // the view through GoogleSignUpFailed instead.
                            loadError("");
                            BaseException baseException = mRxErrorHandler.handleError(error);
                            mView.GoogleSignUpFailed(baseException.getMyErrorMessage());
                        }
                    });
        }else {
            CommUtils.showToastInThread(CommUtils.getString(R.string.network_error));

        }

    }

    /**
     * Same flow as googleSignUp, but it calls employeeRegister and has no educationCompliteId.
     */
    public void psdSignUp(String email, String password,String name, String mobile, String sex, String birth,
                          String userPic, String countryId, String educationLevelId,
                          String marryStatusId, String currentStatusId, String expectJobId,
                          String currentWages,String expectWages){
        if (NetWorkUtil.isConnected(CommUtils.getContext())&&NetWorkUtil.isAvailable(CommUtils.getContext())){
            loadStartLoading();
            mAuthModel.employeeRegister(email, password, name, mobile, sex, birth, userPic, countryId, educationLevelId, marryStatusId, currentStatusId, expectJobId,
                    mJpushRegisterId,currentWages,expectWages)
                    .compose(RxResultCompat.transformData())
                    .subscribe(new HandleErrorSubscriber<UserToken.DataBean>(mActivity) {
                        @Override
                        public void addDisposableToList(Disposable disposable) {
                            mDisposables.add(disposable);
                        }

                        @Override
                        public void onNext(UserToken.DataBean data) {
                            loadSuccess();
                            saveSomething(data);
                            mView.PsdSignUpSuccess();
                        }

                        @Override
                        public void onError(Throwable error) {
                            loadError("");
                            BaseException baseException = mRxErrorHandler.handleError(error);
                            mView.PsdSignUpFailed(baseException.getMyErrorMessage());
                        }
                    });
        }else {
            CommUtils.showToastInThread(CommUtils.getString(R.string.network_error));

        }

    }

    /**
     * The parameter order differs from the other two flows and follows facebookRegister, where the
     * registration id goes between mobile and email.
     */
    public void facebookSignUp(String userPic, String countryId, String name,
                               String birth, String sex,String expectJobId, String educationLevelId,String educationCompliteId,
                               String currentStatusId, String currentWages, String expectWages, String marryStatusId, String mobile,
                               String email, String accessToken){
        if (NetWorkUtil.isConnected(CommUtils.getContext())&&NetWorkUtil.isAvailable(CommUtils.getContext())){
            loadStartLoading();
            mAuthModel.facebookRegister(userPic, countryId, name, birth, sex,expectJobId, educationLevelId, educationCompliteId, currentStatusId, currentWages, expectWages,
                    marryStatusId, mobile, mJpushRegisterId,
                    email,accessToken)
                    .compose(RxResultCompat.transformData())
                    .subscribe(new HandleErrorSubscriber<UserToken.DataBean>(mActivity) {
                        @Override
                        public void addDisposableToList(Disposable disposable) {
                            mDisposables.add(disposable);
                        }

                        @Override
                        public void onNext(UserToken.DataBean data) {
                            loadSuccess();
                            saveSomething(data);
                            mView.FBSignUpSuccess();
                        }

                        @Override
                        public void onError(Throwable error) {
                            // Unlike the other two flows, the raw throwable message is passed to
                            // loadError, and that message can be null.
                            loadError(error.getMessage());
                            BaseException baseException = mRxErrorHandler.handleError(error);
                            mView.FBSignUpFailed(baseException.getMyErrorMessage());
                        }
                    });
        }else {
            CommUtils.showToastInThread(CommUtils.getString(R.string.network_error));

        }

    }

    /**
     * There is no connectivity check and no onError override here, so failures go only to
     * HandleErrorSubscriber's own handling. The fetched list goes straight to the view and is not
     * stored in mAllResourceList.
     */
    public void getAllResource(){
        mOtherModel.getAllResource()
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorSubscriber<List<AppResource>>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(List<AppResource> data) {
                        mView.onAllResourceSuccess(data);
                    }
                });
    }

    @SuppressLint("SetTextI18n")
    public LiveData<Integer> showOptionPicker(Activity mActivity) {
        MutableLiveData<Integer> liveData = new MutableLiveData<>();

        // resources not loaded yet: show loading and remember to open the picker later
        if (CheckUtil.isEmpty(mAllResourceList)) {
            // The loading dialog is opened here, and this method never dismisses it.
            LoadingDialogManager.get().showLoading(mActivity);
            needSelectResource = true;
            return liveData;
        }

        List<String> options1Items = new ArrayList<>();
        for (AppResource app : mAllResourceList) {
            // khmer_name is used only when APP_COUNTRY is 9 and the current language is Khmer;
            // every other case uses name. Exactly one label is added per resource, so option i
            // always refers to element i of mAllResourceList.
            if (BaseApplication.APP_COUNTRY == 9) {
                if (InterNationalUtils.currentLanguageIsKhmer()) {
                    options1Items.add(app.khmer_name);
                } else {
                    options1Items.add(app.name);
                }
            } else {
                options1Items.add(app.name);
            }
        }

        mOptionPickerView = new OptionsPickerBuilder(mActivity, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 is the index in the only column. option2 and options3 are ignored
                // because no data is set for those columns.
                liveData.postValue(options1);
            }
        }).setLayoutRes(R.layout.option_picker_custom_top_round, view -> {
            final TextView btnCancel = (TextView) view.findViewById(R.id.btnCancel);
            final TextView btnSubmit = (TextView) view.findViewById(R.id.btnSubmit);
            final TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);

            // The title text depends only on whether APP_COUNTRY equals 17.
            if (BaseApplication.APP_COUNTRY == 17) {
                tvTitle.setText(CommUtils.getString(R.string.where_did_you_hear_about_us));
            } else {
                tvTitle.setText(CommUtils.getString(R.string.how_do_you_know_our_app));
            }


            btnSubmit.setOnClickListener(view1 -> {
                // returnData is the call that fires onOptionsSelect. Cancel only dismisses, so
                // cancelling leaves the LiveData unset.
                mOptionPickerView.returnData();
                mOptionPickerView.dismiss();
            });
            btnCancel.setOnClickListener(view12 -> {
                mOptionPickerView.dismiss();
            });
        }).setContentTextSize(16).build();
        // Only the first column gets data; the other two are given null.
        mOptionPickerView.setPicker(options1Items, null, null);
        mOptionPickerView.show();

        return liveData;
    }

    /**
     * Emits true when the response code is 200. Any other code emits false and toasts the server
     * message. A request failure emits nothing and calls RequestFailed. With no network, only a
     * toast is shown and nothing is emitted.
     */
    public LiveData<Boolean> validateUserInfo(String countryId,String phone,String email,String deviceToken) {
        MutableLiveData<Boolean> liveData = new MutableLiveData<>();
        if (NetWorkUtil.isConnected(CommUtils.getContext())&&NetWorkUtil.isAvailable(CommUtils.getContext())){
            loadStartLoading();
            // The arguments go in the order countryId, deviceToken, phone, email, which differs
            // from this method's parameter order. transformData is not used, so the whole
            // ValidateBean with its code reaches onNext on the main thread, where setValue is
            // allowed.
            mAuthModel.validateAuth(countryId, deviceToken,phone, email)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HandleErrorVMSubscriber<ValidateBean>(CommUtils.getContext()) {


                        @Override
                        public void addDisposableToList(Disposable disposable) {
                            mDisposables.add(disposable);
                        }

                        @Override
                        public void onFailedMessage(String msg) {
                            loadError(msg);
                            mView.RequestFailed();
                        }

                        @Override
                        public void onNext(ValidateBean response) {
                            loadSuccess();
                            // For example, a code of 200 sets true, while 400 toasts getMessage
                            // and sets false.
                            if (response.getCode() != 200) {
                                ToastUtils.get().makeText(CommUtils.getContext(), response.getMessage());
                                liveData.setValue(false);
                            } else {
                                liveData.setValue(true);
                            }
                        }
                    });
        }else {
            CommUtils.showToastInThread(CommUtils.getString(R.string.network_error));
        }

        return liveData;
    }

    /**
     * Writes the same three preference keys as saveSomething in JobSeekerLoginPresenter.
     */
    private void saveSomething(UserToken.DataBean data) {
        SPUtils.getInstance(CommUtils.getContext()).putString("user_token_v3",data.getToken());
        SPUtils.getInstance(CommUtils.getContext()).putString("im_user_id",data.getIdentifier());
        SPUtils.getInstance(CommUtils.getContext()).putString("im_user_sign",data.getSignature());
    }

}
