/*
 * Collects and uploads a user's additional profile details for an edit screen, and reports results
 * back through the view interface and LiveData objects. Pickers use one pattern: a method creates
 * a fresh LiveData, opens a popup, date picker or image selector, and posts the chosen value when
 * the user picks one; camera and gallery results go to the shared mImageSelectLiveData instead.
 * Network calls use RxJava chains or form posts that show a progress indicator first and hide it
 * when a reply or error arrives. Subscriptions are added to the inherited mDisposables list.
 * Uploads read the stored user token and first check that the network is up, returning early with
 * a toast if it is not.
 */
package com.sollerex.app_germany.mvvm;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.cache.ACache;
import com.android.basiclib.engine.ImageSelectEngine;
import com.android.basiclib.entity.BaseBean;
import com.android.basiclib.rx.HandleErrorSubscriber;
import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.BitmapUtils;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.DateAndTimeUtil;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.NetWorkUtil;
import com.android.basiclib.uitls.SPUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.calderio.componentservice.R;
import com.calderio.componentservice.YYConstants;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.componentservice.mvvm.model.GlobalModel;
import com.calderio.componentservice.utils.FaceSDKUtils;
import com.calderio.componentservice.utils.NativePopupWindowUtils;
import com.calderio.employeeprofilecomponent.bean.response.UpdateErrorMessage;
import com.calderio.employeeprofilecomponent.mvp.model.OtherModel;
import com.calderio.employeeprofilecomponent.mvp.view.IEditAdditionalInfoView;
import com.calderio.router.YYRouterService;
import com.calderio.router.app.IAppService;
import com.calderio.router.bean.UserProfile;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

public class GermanyEditAdditionalInfoPresenter extends BasicYYPresenter<IEditAdditionalInfoView> {

    /**
     * Receives the first item from the camera or the gallery picker. Callers observe this one
     * object across both sources, and a cancel or an empty result posts nothing.
     */
    public MutableLiveData<LocalMedia> mImageSelectLiveData = new MutableLiveData<>();
    /**
     * Holds the last parsed reply from upLoadAdditionInfo. It is replaced on every response,
     * whatever the code.
     */
    UserProfile mUserProfileBean;
    /**
     * Reset to false at the start of each upLoadAdditionInfo call, and set to true only when that
     * call's reply has code 200.
     */
    boolean uploadAdditionInfoSuccess = false;
    boolean uploadCertificateSuccess = false;
    /**
     * Field initializers run after super(view) returns, so this reads whatever mActivity the base
     * constructor left.
     */
    private final OtherModel mOtherModel = new OtherModel(mActivity);
    private final GlobalModel mUserModel = new GlobalModel();
    /**
     * When non-empty at upload time, this file is sent as the "document" part under a URL-encoded
     * file name. Callers set it directly.
     */
    public String mThaiDocumentPath;
    /**
     * Filled by the first successful nationality request and reused afterwards, so later popups
     * need no network call.
     */
    private List<String> nationalList;

    public GermanyEditAdditionalInfoPresenter(IEditAdditionalInfoView view) {
        super(view);
    }

    /**
     * Returns the last path segment only when the path contains a slash. For example,
     * "/sdcard/a/b.jpg" gives "b.jpg", while "b.jpg" or an empty path gives "". Upload code treats
     * "" as no file and skips that part.
     */
    private String getFileName(String path) {
        if (!TextUtils.isEmpty(path) && path.contains("/")) {
            return new File(path).getName();
        }
        return "";
    }

    /**
     * Shows a dropdown anchored to the view. On a tap, the chosen string is written both to the
     * anchor's text and to the given LiveData, so the screen updates even if nobody observes the
     * LiveData.
     */
    private void showPopup(MutableLiveData<String> mutableLiveData, FragmentActivity context,
                           TextView anchorView, List<String> list) {
        NativePopupWindowUtils.singlePopupDropDown(anchorView, list, (position -> {
            String text = list.get(position);
            anchorView.setText(text);
            mutableLiveData.setValue(text);
        }));
    }

    /**
     * Decoding and face detection run on the io scheduler, and the result is delivered on the main
     * thread. Each call returns a new LiveData that gets exactly one value: the detector's answer,
     * or false if anything in the chain throws.
     */
    public LiveData<Boolean> checkFace(String faceUrl) {
        MutableLiveData<Boolean> liveData = new MutableLiveData<>();
        Observable.just(faceUrl).subscribeOn(Schedulers.io())
                .map(s -> {
                    Bitmap bitmap = BitmapFactory.decodeFile(s);
                    return FaceSDKUtils.checkFace(bitmap);
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(@NonNull Boolean aBoolean) {
                        liveData.setValue(aBoolean);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        e.printStackTrace();
                        YYLogUtils.w("检查任务失败了");
                        liveData.setValue(false);

                    }

                    @Override
                    public void onComplete() {

                    }
                });
        return liveData;
    }

    /**
     * Fetches the current user's profile. With no stored token, it opens the login screen through
     * the router service, if one is registered, and returns without a request.
     */
    public void getUserInfo() {
        String userToken = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        if (CheckUtil.isEmpty(userToken)) {
            IAppService appService = YYRouterService.appService;
            if (appService != null) {
                appService.startYYJobLoginActivity();
            }
            return;
        }
        // The stored token is joined directly after the word "bearer" with nothing between them,
        // the same way the upload methods build their Authorization header.
        userToken = "bearer" + userToken;
        mUserModel.getUserProfile(userToken)
                .doOnSubscribe(disposable -> loadShowProgress())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HandleErrorSubscriber<BaseBean<UserProfile.UserBean>>(mActivity) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        YYLogUtils.e("获取用户详情接口调用失败");
                        loadHideProgress();
                    }

                    @Override
                    public void onNext(BaseBean<UserProfile.UserBean> userBean) {
                        // Progress is hidden for every code, but only code 200 updates the view
                        // and the cache. Other codes are dropped without any message.
                        loadHideProgress();
                        if (userBean.getCode() == 200) {
                            UserProfile.UserBean data = userBean.getData();
                            // 请求成功
                            mView.getUserProfileSuccess(data);
                            // The fetched user is wrapped in a UserProfile with code 200 and
                            // cached under "cache_user_profile_v7", so readers of that cache see
                            // the same shape as a full profile reply.
                            UserProfile userProfile = new UserProfile();
                            userProfile.setCode(200);
                            userProfile.setData(data);
                            ACache.get(CommUtils.getContext()).put("cache_user_profile_v7", userProfile);
                        }

                    }

                });

    }

    /**
     * Returns a LiveData for the chosen nationality. If the cached list is empty, it requests the
     * list first and opens the popup only after the reply arrives. On failure, no popup appears
     * and the LiveData stays empty.
     */
    public LiveData<String> selectPopupNational(FragmentActivity context, TextView anchorView) {
        MutableLiveData<String> liveData = new MutableLiveData<>();
        if (CheckUtil.isEmpty(nationalList)) {
            // 请求列表
            mOtherModel.getAdditionalNationalList(checkTokenAndStutus())
                    .doOnSubscribe(disposable -> loadShowProgress())
                    .compose(RxResultCompat.transformData())
                    .subscribe(new HandleErrorVMSubscriber<List<String>>(CommUtils.getContext()) {
                        @Override
                        public void addDisposableToList(Disposable disposable) {
                            mDisposables.add(disposable);
                        }

                        @Override
                        public void onFailedMessage(String message) {
                            loadHideProgress();
                            ToastUtils.get().makeText(CommUtils.getContext(), message);
                        }

                        @Override
                        public void onNext(@androidx.annotation.NonNull List<String> strings) {
                            loadHideProgress();
                            // Saving the list here makes every later call take the else branch and
                            // skip the request.
                            nationalList = strings;
                            showPopup(liveData, context, anchorView, nationalList);
                        }
                    });


        } else {
            showPopup(liveData, context, anchorView, nationalList);
        }
        return liveData;
    }

    /**
     * mrzDob must be empty or in year-month-day form split by "-". For example, "1990-05-17" sets
     * year 1990, month index 4 (Calendar months start at 0) and day 17. An empty string starts the
     * picker at today's date.
     */
    public LiveData<String> showDatePicker(Activity mActivity, String mrzDob) {
        MutableLiveData<String> liveData = new MutableLiveData<>();
        Calendar startDate = Calendar.getInstance();
        startDate.set(mrzDob.isEmpty() ? startDate.get(Calendar.YEAR) : Integer.parseInt(mrzDob.split("-")[0]),
                mrzDob.isEmpty() ? startDate.get(Calendar.MONTH) : Integer.parseInt(mrzDob.split("-")[1]) - 1,
                mrzDob.isEmpty() ? startDate.get(Calendar.DATE) : Integer.parseInt(mrzDob.split("-")[2]));
        TimePickerView timePickerView = new TimePickerBuilder(mActivity, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // The picked Date is turned into whole seconds since the epoch and then formatted
                // by DateAndTimeUtil.stampToDate2. postValue lets the value be delivered whichever
                // thread runs this callback.
                String time = String.valueOf(date.getTime() / 1000);
                liveData.postValue(DateAndTimeUtil.stampToDate2(time));
            }
        })
                .setDate(startDate)
                .setType(new boolean[]{true, true, true, false, false, false})
                .build();
        timePickerView.show();
        return liveData;
    }

    /**
     * Opens the camera through the shared image engine with the given width and height. The
     * captured item goes to mImageSelectLiveData instead of a returned object, so callers must
     * already observe that field.
     */
    public void startCamera(boolean cropImage, int width, int height) {
        ImageSelectEngine.get().openCamera(mActivity, null,
                false, true, width, height,
                new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        if (!CheckUtil.isEmpty(result)) {
                            mImageSelectLiveData.setValue(result.get(0));
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * Opens the gallery picker and, like startCamera, posts only the first selected item to
     * mImageSelectLiveData.
     */
    public void startPickPhoto(boolean cropImage, int width, int height) {
        ImageSelectEngine.get().openImageSelect(mActivity, null,
                1, false,
                false, false, true, width, height,
                new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        if (!CheckUtil.isEmpty(result)) {
                            mImageSelectLiveData.setValue(result.get(0));
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });

    }

    /**
     * Builds one multipart form post of the additional profile details. The name, gender, birth
     * date, address, language, emergency contact and contact method fields are always added. Every
     * other field, file and the document are added only when non-empty. Some parameters, such as
     * qualificationlist, countrylist and drivinglicence, are not used in the request.
     */
    public void upLoadAdditionInfo(String surname, String nric, String gender, String dob,
                                   String nationality, String place_of_birth, String employement_status,
                                   String address, String school_pass_expiry_date, String bank_account,
                                   String language, String email, String emergency_surname,
                                   String emergency_contact_no, String emergency_relationship,
                                   String emergency_address, String contact_method, String python_temp_sort_code,
                                   String python_sort_code, String ic_front, String ic_back,
                                   String bank_account_img, String signature, String bankId,
                                   String socialSecurityNum, String fundName, String membershipNum,
                                   String accountName, String taxNum, String clothingSize,
                                   List<String> qualificationlist, List<String> countrylist, List<String> drivinglicence,
                                   String firstName, String addressLine2, String postcode, String city,
                                   String emergency_firstname, String emergency_address_line2,
                                   String emergency_postcode, String emergency_city) {
        // Both flags are cleared before the network check, so a call that returns early still
        // leaves them false.
        uploadAdditionInfoSuccess = false;
        uploadCertificateSuccess = false;
        String userToken;
        // The network must be both connected and available; otherwise a toast is shown and nothing
        // is sent.
        if (!NetWorkUtil.isConnected(CommUtils.getContext()) || !NetWorkUtil.isAvailable(CommUtils.getContext())) {
            ToastUtils.get().makeText(mActivity, R.string.network_error);
            return;
        }
        userToken = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        String url = YYConstants.API_BASE_URL + "/index.php/api/employee/edit_additional";
        YYLogUtils.w("Url:" + url);

        PostFormBuilder postFormBuilder = OkHttpUtils
                .post()
                .url(url)
                .addParams("member_firstname", firstName)
                .addParams("member_surname", surname)
                .addParams("gender", gender)
                .addParams("birthdate", dob)
                .addParams("street_address", address)
                .addParams("postcode", postcode)
                .addParams("city", city)
                .addParams("language", language)
                .addParams("emergency_firstname", emergency_firstname)//紧急联系人名字
                .addParams("emergency_surname", emergency_surname)//紧急联系人姓氏
                .addParams("emergency_contact_no", emergency_contact_no)
                .addParams("emergency_relationship", emergency_relationship)
                .addParams("emergency_street_address", emergency_address)
                .addParams("emergency_postcode", emergency_postcode)
                .addParams("emergency_city", emergency_city)
                .addParams("contact_method", contact_method)
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addHeader("Accept", "application/x.yyjobs-api.v17+json")
                .addHeader("Authorization",
                        "bearer" + userToken).tag(mActivity);
        // Optional text fields are added only when non-empty, so a blank value leaves the server's
        // stored value out of the request rather than sending an empty string.
        if (!CheckUtil.isEmpty(addressLine2)) {
            postFormBuilder.addParams("address_line2", addressLine2);
        }
        if (!CheckUtil.isEmpty(emergency_address_line2)) {
            postFormBuilder.addParams("emergency_address_line2", emergency_address_line2);
        }
        // Full-width parentheses are changed to ASCII ones before sending. For example, "A123（4）"
        // becomes "A123(4)".
        if (!CheckUtil.isEmpty(nric)) {
            if (nric.contains("（")) {
                nric = nric.replace("（", "(");
            }
            if (nric.contains("）")) {
                nric = nric.replace("）", ")");
            }
            postFormBuilder.addParams("member_nric", nric);
        }
        if (!CheckUtil.isEmpty(nationality)) {
            postFormBuilder.addParams("nationality", nationality);
        }

        if (!CheckUtil.isEmpty(employement_status)) {
            postFormBuilder.addParams("employement_status", employement_status);
        }
        if (!CheckUtil.isEmpty(place_of_birth)) {
            postFormBuilder.addParams("country_of_birth", place_of_birth);
        }
        if (!CheckUtil.isEmpty(school_pass_expiry_date)) {
            postFormBuilder.addParams("school_pass_expiry_date", school_pass_expiry_date);
        }
        // An image is attached only when its path is non-empty and getFileName finds a file name.
        // A path with no slash is skipped even if the file exists.
        if (!CheckUtil.isEmpty(ic_front) && !CheckUtil.isEmpty(getFileName(ic_front))) {
            YYLogUtils.w("上传附加信息，身份证正面图片路径：" + ic_front);
            postFormBuilder.addFile("ic_front", getFileName(ic_front), new File(ic_front));
        }
        if (!CheckUtil.isEmpty(ic_back) && !CheckUtil.isEmpty(getFileName(ic_back))) {
            YYLogUtils.w("上传附加信息，身份证反面图片路径：" + ic_back);
            postFormBuilder.addFile("ic_back", getFileName(ic_back), new File(ic_back));
        }
        if (!CheckUtil.isEmpty(bank_account_img) && !CheckUtil.isEmpty(getFileName(bank_account_img))) {
            YYLogUtils.w("上传附加信息，银行卡图片路径：" + bank_account_img);
            postFormBuilder.addFile("bank_account_img", getFileName(bank_account_img), new File(bank_account_img));
        }
        if (!CheckUtil.isEmpty(signature) && !CheckUtil.isEmpty(getFileName(signature))) {
            postFormBuilder.addFile("signature", getFileName(signature), new File(signature));
        }
        // The document's file name is URL-encoded as UTF-8, so "my doc.pdf" is sent as
        // "my+doc.pdf". If encoding throws, the plain name from getFileName is kept.
        if (!CheckUtil.isEmpty(mThaiDocumentPath)) {
            String name = getFileName(mThaiDocumentPath);
            try {
                name = URLEncoder.encode(getFileName(mThaiDocumentPath), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            postFormBuilder.addFile("document", name, new File(mThaiDocumentPath));
        }
        if (!CheckUtil.isEmpty(email)) {
            postFormBuilder.addParams("email", email);
        }
        if (!CheckUtil.isEmpty(bank_account)) {
            postFormBuilder.addParams("bank_account", bank_account);
        }
        // A bank id of "0" is treated like an empty one and left out.
        if (!CheckUtil.isEmpty(bankId) && !bankId.equals("0")) {
            postFormBuilder.addParams("bank_id", bankId);
        }
        if (!CheckUtil.isEmpty(socialSecurityNum)) {
            postFormBuilder.addParams("social_security_number", socialSecurityNum);
        }
        if (!CheckUtil.isEmpty(fundName)) {
            postFormBuilder.addParams("superannuation_fund_name", fundName);
        }
        if (!CheckUtil.isEmpty(membershipNum)) {
            postFormBuilder.addParams("superannuation_membership_number", membershipNum);
        }
        if (!CheckUtil.isEmpty(accountName)) {
            postFormBuilder.addParams("bank_account_name", accountName);
        }
        if (!CheckUtil.isEmpty(taxNum)) {
            postFormBuilder.addParams("tax_file_number", taxNum);
        }
        if (!CheckUtil.isEmpty(clothingSize)) {
            postFormBuilder.addParams("clothing_size", clothingSize);
        }

        // The progress shown in onBefore is hidden in onError and in both branches of onResponse.
        postFormBuilder.build().execute(new StringCallback() {
            // Runs before the request is sent, so the progress appears once per upload.
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                loadShowProgress();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                loadHideProgress();
            }

            @Override
            public void onResponse(String response, int id) {
                // The reply is parsed as a UserProfile. Only code 200 sets
                // uploadAdditionInfoSuccess and clears the bitmap cache directory. The progress
                // is hidden for every code. Any other code is passed to the view with its message.
                mUserProfileBean = BaseApplication.getGson().fromJson(response,
                        UserProfile.class);
                // A reply that is not valid UserProfile JSON, or that parses to null, is not
                // checked before getCode is called.
                if (mUserProfileBean.getCode() == 200) {
                    uploadAdditionInfoSuccess = true;
                    loadHideProgress();
                    // The bitmap cache directory is cleared only after a successful upload, so a
                    // failed attempt leaves the cached images in place.
                    BitmapUtils.getInstance(CommUtils.getContext()).deleteBitmapCacheDir();
                    // 接口请求成功
                    if (mView != null) mView.uploadAdditionSuccess(mUserProfileBean.getData());
                } else {
                    loadHideProgress();
                    // 接口请求失败
                    if (mView != null)
                        mView.uploadAdditionFailed(mUserProfileBean.getCode(), mUserProfileBean.getMessage());
                }
            }

        });
    }

    /**
     * Posts a new mobile number to the profile edit endpoint, adding a verification code only when
     * one is given. It does not touch the upload flags or mUserProfileBean.
     */
    public void uploadProfile(String trim, String code) {
        String userToken;
        if (!NetWorkUtil.isConnected(CommUtils.getContext()) || !NetWorkUtil.isAvailable(CommUtils.getContext())) {
            ToastUtils.get().makeText(mActivity, R.string.network_error);
            return;
        }
        userToken = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        PostFormBuilder postFormBuilder = OkHttpUtils
                .post()
                .url(YYConstants.API_BASE_URL + "/index.php/api/employee/profile/edit")
                .addParams("mobile_no", trim)
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addHeader("Accept", "application/x.yyjobs-api.v12+json")
                .addHeader("Authorization",
                        "bearer" + userToken).tag(mActivity);
        if (!TextUtils.isEmpty(code)) {
            postFormBuilder.addParams("verification_code", code);
        }

        YYLogUtils.e("mobile_no=" + trim);

        postFormBuilder.build().execute(new StringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                loadShowProgress();
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                loadHideProgress();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(String response, int id) {
                UpdateErrorMessage bean = BaseApplication.getGson().fromJson(response, UpdateErrorMessage.class);
                // A success toast appears only for code 200. Any other code is parsed but ignored.
                if (bean.code == 200) {
                    ToastUtils.get().showSuccessText(CommUtils.getContext(),
                            R.string.successful_note);
                }
            }
        });
    }


}
