/*
 * Presenter behind a screen for editing a worker's additional profile data: it fetches the current
 * profile and checker info, offers pickers for nationality, dates and photos, and uploads the
 * edited data. Most results reach the screen through LiveData objects returned by a method or held
 * in public fields; the profile fetch and the upload outcome go to the view interface instead.
 * Saving sends two form POSTs at once, one for profile fields and files and one for certificate
 * images. The two share a pair of success flags and the parsed profile response. The view hears of
 * success only once both replies report code 200, whichever arrives last.
 */
package com.sollerex.app_netherlands.mvvm;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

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
import com.calderio.componentservice.R;
import com.calderio.componentservice.YYConstants;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.componentservice.commBean.UploadStringBean;
import com.calderio.componentservice.mvvm.model.GlobalModel;
import com.calderio.componentservice.utils.FaceSDKUtils;
import com.calderio.componentservice.utils.NativePopupWindowUtils;
import com.calderio.employeeprofilecomponent.bean.response.UpdateErrorMessage;
import com.calderio.employeeprofilecomponent.mvp.model.OtherModel;
import com.calderio.employeeprofilecomponent.mvp.view.IEditAdditionalInfoView;
import com.calderio.router.YYRouterService;
import com.calderio.router.app.IAppService;
import com.calderio.router.bean.UserProfile;
import com.sollerex.app_netherlands.bean.CheckerInfo;
import com.sollerex.app_netherlands.mvvm.model.CheckerModel;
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

/**
 * Builds on BasicYYPresenter, which supplies mActivity, mView, mDisposables, the progress helpers
 * and checkTokenAndStutus used below; every Rx subscription here adds its Disposable to
 * mDisposables.
 */
public class NetherlandsEditAdditionalInfoPresenter extends BasicYYPresenter<IEditAdditionalInfoView> {
    private final CheckerModel mCheckerModel;
    /**
     * Both startCamera and startPickPhoto write into this one LiveData, so an observer cannot tell
     * which source produced a given image.
     */
    public MutableLiveData<LocalMedia> mImageSelectLiveData;
    public MutableLiveData<CheckerInfo> mCheckerInfoLD;
    /**
     * Public path set from outside; upLoadAdditionInfo reads it at call time and attaches it as
     * the "document" part whenever it is non-empty.
     */
    public String mThaiDocumentPath;
    /**
     * Written by the profile upload callback and read by the certificate callback, which passes
     * its data to the view once both uploads have succeeded.
     */
    UserProfile mUserProfileBean;

    /**
     * Completion flags for the two concurrent uploads; each callback sets its own flag and checks
     * the other's, so success is reported by whichever response comes second.
     */
    boolean uploadAdditionInfoSuccess = false;
    boolean uploadCertificateSuccess = false;

    private final OtherModel mOtherModel;

    private final GlobalModel mUserModel;


    /**
     * Nationality options are cached here after the first successful fetch; while it is null or
     * empty, every popup request calls the server again.
     */
    private List<String> nationalList;


    /**
     * super runs first, so mActivity is already set when it is passed to OtherModel.
     */
    public NetherlandsEditAdditionalInfoPresenter(IEditAdditionalInfoView BaseBeanView) {
        super(BaseBeanView);
        mCheckerModel = new CheckerModel();
        mImageSelectLiveData = new MutableLiveData<>();
        mCheckerInfoLD = new MutableLiveData<>();

        mOtherModel = new OtherModel(mActivity);

        mUserModel = new GlobalModel();
    }

    /**
     * Returns the last path segment only when the path contains "/", e.g. "/sdcard/pics/a.jpg"
     * gives "a.jpg", while "a.jpg", null or "" give "". Several upload steps treat the empty
     * result as "do not attach this file".
     */
    private String getFileName(String pathandname) {

        if (!TextUtils.isEmpty(pathandname) && pathandname.contains("/")) {

            File file = new File(pathandname);
            return file.getName();
        }

        return "";
    }

    /**
     * Shows a drop-down anchored to the text view; picking item n writes list[n] both into the
     * view and into the caller's LiveData, which is how a selection reaches the observer.
     */
    private void showPopup(MutableLiveData<String> liveData, FragmentActivity activity, TextView textView, List<String> list) {
        NativePopupWindowUtils.singlePopupDropDown(textView, list, position -> {
            String text = list.get(position);
            textView.setText(text);
            liveData.setValue(text);
        });
    }

    /**
     * Decodes the image and runs face detection on an io thread, then delivers the result on the
     * main thread. Any exception in decoding or detection yields false instead of an error, so
     * observers always get a Boolean.
     */
    public LiveData<Boolean> checkFace(String originalImagePath) {

        MutableLiveData<Boolean> mutableLiveData = new MutableLiveData<>();
        Observable.just(originalImagePath)
                .subscribeOn(Schedulers.io())
                .map(path -> {
                    Bitmap bitmap = BitmapFactory.decodeFile(path);
                    return FaceSDKUtils.checkFace(bitmap);

                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onError(@NonNull Throwable throwable) {
                        throwable.printStackTrace();
                        YYLogUtils.w("检查任务失败了");
                        mutableLiveData.setValue(false);
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(@NonNull Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(@NonNull Boolean o) {
                        mutableLiveData.setValue(o);
                    }
                });

        return mutableLiveData;
    }

    /**
     * RxResultCompat.transformData unwraps the server envelope, so onNext receives the CheckerInfo
     * itself; failures only raise a toast and leave mCheckerInfoLD unchanged.
     */
    public void fetchCheckerInfo() {
        mCheckerModel.fetchCheckerInfo(checkTokenAndStutus())
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<CheckerInfo>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onFailedMessage(String message) {
                        ToastUtils.get().makeText(CommUtils.getContext(), message);
                    }

                    @Override
                    public void onNext(CheckerInfo checkerInfo) {
                        mCheckerInfoLD.setValue(checkerInfo);
                    }
                });
    }

    /**
     * With no stored token the method opens the login screen, if the router has an app service,
     * and makes no request.
     */
    public void getUserInfo() {
        String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");

        if (CheckUtil.isEmpty(token)) {
            IAppService appService = YYRouterService.appService;
            if (appService != null) {
                appService.startYYJobLoginActivity();
            }
            return;
        }

        // The scheme text is joined directly to the stored token, so a token "abc" is sent as
        // "bearerabc"; the upload methods below build the header the same way.
        token = "bearer" + token;
        mUserModel.getUserProfile(token)
                .doOnSubscribe(disposable -> loadShowProgress())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HandleErrorSubscriber<BaseBean<UserProfile.UserBean>>(mActivity) {
                    @Override
                    public void addDisposableToList(Disposable d) {
                        mDisposables.add(d);
                    }

                    // A failed call only hides the progress indicator and logs; the view is not
                    // told.
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        YYLogUtils.e("获取用户详情接口调用失败");
                        loadHideProgress();
                    }

                    @Override
                    public void onNext(BaseBean<UserProfile.UserBean> userProfile) {
                        loadHideProgress();

                        // Only code 200 updates the view and refreshes the cached profile under
                        // "cache_user_profile_v7"; other codes end silently after hiding progress.
                        if (userProfile.getCode() == 200) {

                            UserProfile.UserBean userBean = userProfile.getData();
                            mView.getUserProfileSuccess(userBean);
                            UserProfile cacheProfile = new UserProfile();
                            cacheProfile.setCode(200);
                            cacheProfile.setData(userBean);
                            ACache.get(CommUtils.getContext()).put("cache_user_profile_v7", cacheProfile);
                        }
                    }
                });
    }

    /**
     * Returns a fresh LiveData at once; it gets a value only when the user picks an item, and
     * never if the list fetch fails.
     */
    public LiveData<String> selectPopupNational(FragmentActivity activity, TextView textView) {
        MutableLiveData<String> liveData = new MutableLiveData<>();
        if (CheckUtil.isEmpty(nationalList)) {

            mOtherModel.getAdditionalNationalList(checkTokenAndStutus())
                    .doOnSubscribe(disposable -> loadShowProgress())
                    .compose(RxResultCompat.transformData())
                    .subscribe(new HandleErrorVMSubscriber<List<String>>(CommUtils.getContext()) {
                        @Override
                        public void addDisposableToList(Disposable d) {
                            mDisposables.add(d);
                        }

                        @Override
                        public void onFailedMessage(String message) {
                            // On failure the popup is not shown, so the returned LiveData never
                            // emits.
                            NetherlandsEditAdditionalInfoPresenter.this.loadHideProgress();
                            ToastUtils.get().makeText(CommUtils.getContext(), message);
                        }

                        @Override
                        public void onNext(@NonNull List<String> strings) {
                            NetherlandsEditAdditionalInfoPresenter.this.loadHideProgress();
                            // Caching the list here lets later calls skip the request and go
                            // straight to the else branch.
                            nationalList = strings;

                            showPopup(liveData, activity, textView, nationalList);
                        }
                    });
        } else {
            showPopup(liveData, activity, textView, nationalList);
        }
        return liveData;
    }

    /**
     * Expects date as year-month-day parts separated by "-", or empty for today. A non-empty value
     * with fewer than three parts or non-numeric parts throws before the picker opens.
     */
    public LiveData<String> showDatePicker(Activity activity, String date) {


        MutableLiveData<String> data = new MutableLiveData<>();
        Calendar calendar = Calendar.getInstance();
        String[] split = date.split("-");
        // Calendar months start at zero, so a month part of "1" is stored as 0.
        calendar.set(date.isEmpty() ? calendar.get(Calendar.YEAR) : Integer.parseInt(split[0]), date.isEmpty() ? calendar.get(Calendar.MONTH) :
                Integer.parseInt(split[1]) - 1, date.isEmpty() ? calendar.get(Calendar.DAY_OF_MONTH) : Integer.parseInt(split[2]));


        TimePickerBuilder builder = new TimePickerBuilder(activity, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Date.getTime is in milliseconds; dividing by 1000 gives the seconds stamp that
                // stampToDate2 formats.
                String stamp = String.valueOf(date.getTime() / 1000); // converts to second

                // postValue lets the result be delivered even if the listener runs off the main
                // thread; only the latest posted value is kept.
                data.postValue(DateAndTimeUtil.stampToDate2(stamp));
            }
        });
        // The six flags follow the picker's year, month, day, hour, minute, second order, so only
        // the date columns are shown.
        builder.setDate(calendar)
                .setType(new boolean[]{true, true, true, false, false, false})
                .build()
                .show();
        return data;
    }

    /**
     * w and h are passed to the engine with the camera request; only the first returned item is
     * published, and a cancel or empty result leaves the LiveData unchanged.
     */
    public void startCamera(boolean enableCompress, int w, int h) {
        ImageSelectEngine.get().openCamera(mActivity, null, false, true, w, h, new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(ArrayList<LocalMedia> result) {
                if (!CheckUtil.isEmpty(result))
                    mImageSelectLiveData.setValue((result.get(0)));
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * The picker is opened with a limit of one image, so result.get(0) is the whole selection.
     */
    public void startPickPhoto(boolean enableCompress, int w, int h) {
        ImageSelectEngine.get().openImageSelect(mActivity, null, 1, false, false, false, true, w, h, new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(ArrayList<LocalMedia> result) {
                if (!CheckUtil.isEmpty(result))
                    mImageSelectLiveData.setValue((result.get(0)));
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Sends the profile form and the certificate form as two independent requests that run at the
     * same time. Only non-empty optional values are included, so an empty argument leaves the
     * server's stored value out of the request rather than clearing it.
     */
    public void upLoadAdditionInfo(String fullName,
                                   String idCardNumber,
                                   String memberKvk,
                                   String memberVat,
                                   String reserved1,
                                   String reserved2,
                                   String nationality,
                                   String countryOfBirth,
                                   String employmentStatus,

                                   String address,
                                   String schoolPassExpiryDate,
                                   String bankAccount,
                                   String englishLevel,
                                   String email,
                                   String emergencyContactName,
                                   String emergencyContactNumber,
                                   String emergencyContactRelationship,
                                   String emergencyContactAddress,
                                   String contactMethod,
                                   String criminalRecord,

                                   String medical,
                                   String idCardFront,
                                   String idCardBack,
                                   String reserved3,
                                   String signature,
                                   String bankId,
                                   String bankBsb,
                                   String superannuationName,
                                   String superannuationNumber,

                                   String bankAccountName,

                                   String taxFileNumber,
                                   String clothingSize,
                                   List<String> qualificationList,
                                   List<String> foodHandlerList,
                                   List<String> foodHygieneList,
                                   String cvPath
    ) {
        // Both flags are cleared first so a success left over from an earlier save cannot complete
        // this one.
        uploadAdditionInfoSuccess = false;
        uploadCertificateSuccess = false;
        // With no usable network the method stops before either request is built, and the flags
        // stay false.
        if (!NetWorkUtil.isConnected(CommUtils.getContext()) || !NetWorkUtil.isAvailable(CommUtils.getContext())) {
            ToastUtils.get().makeText(mActivity, R.string.network_error);
            return;
        }
        // An empty stored token is still sent; the header then carries only the scheme text.
        String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        String url = YYConstants.API_BASE_URL + "/index.php/api/employee/profile/edit_additional";
        YYLogUtils.w("Url:" + url);
        // These fields are always sent, even when empty, except medication, which becomes "none"
        // when empty.
        PostFormBuilder builder = OkHttpUtils.post()
                .url(url)
                .addParams("member_name", fullName)
                .addParams("address", address)
                .addParams("language", englishLevel)
                .addParams("emergency_name", emergencyContactName)
                .addParams("emergency_contact_no", emergencyContactNumber)
                .addParams("emergency_relationship", emergencyContactRelationship)
                .addParams("emergency_address", emergencyContactAddress)
                .addParams("contact_method", contactMethod)
                .addParams("medication", CheckUtil.isEmpty(medical) ? "none" : medical)
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addHeader("Accept", "application/x.yyjobs-api.v8+json")
                .addHeader("Authorization", "bearer" + token)
                .tag(mActivity);

        // Full-width parentheses are replaced with ASCII ones before sending, e.g. "A（1）" becomes
        // "A(1)".
        if (!CheckUtil.isEmpty(idCardNumber)) {
            if (idCardNumber.contains("（")) {
                idCardNumber = idCardNumber.replace("（", "(");
            }

            if (idCardNumber.contains("）")) {
                idCardNumber = idCardNumber.replace("）", ")");
            }
            builder.addParams("member_nric", idCardNumber);
        }

        if (!CheckUtil.isEmpty(memberKvk)) {
            builder.addParams("member_kvk", memberKvk);
        }

        if (!CheckUtil.isEmpty(memberVat)) {
            builder.addParams("member_vat", memberVat);
        }

        if (!CheckUtil.isEmpty(nationality)) {
            builder.addParams("nationality", nationality);
        }

        // The server key is spelled "employement_status" and must be kept exactly as written here.
        if (!CheckUtil.isEmpty(employmentStatus)) {
            builder.addParams("employement_status", employmentStatus);
        }

        if (!CheckUtil.isEmpty(countryOfBirth)) {
            builder.addParams("country_of_birth", countryOfBirth);
        }

        if (!CheckUtil.isEmpty(schoolPassExpiryDate)) {
            builder.addParams("school_pass_expiry_date", schoolPassExpiryDate);
        }


        // The front image is attached only when its path has a "/" segment, because getFileName
        // returns "" otherwise.
        if (!CheckUtil.isEmpty(idCardFront) && !CheckUtil.isEmpty(getFileName(idCardFront))) {
            YYLogUtils.w("上传附加信息，身份证正面图片路径：" + idCardFront);
            builder.addFile("ic_front", getFileName(idCardFront), new File(idCardFront));
        }

        // A value starting with "http" already names a remote file and is not sent again; a local
        // path is attached under "info_cv".
        if (!CheckUtil.isEmpty(cvPath)) {
            if (!cvPath.startsWith("http"))
                builder.addFile("info_cv", getFileName(cvPath), new File(cvPath));
        }

        if (!CheckUtil.isEmpty(signature) && !CheckUtil.isEmpty(getFileName(signature))) {
            builder.addFile("signature", getFileName(signature), new File(signature));
        }


        if (!CheckUtil.isEmpty(criminalRecord)) {
            builder.addParams("criminal_record", criminalRecord);
        }

        // The file name is URL-encoded as UTF-8, so "my doc.pdf" is sent as "my+doc.pdf"; if
        // encoding throws, the raw name from the line above is used.
        if (!CheckUtil.isEmpty(mThaiDocumentPath)) {
            String encodeFileName = getFileName(mThaiDocumentPath);
            try {
                encodeFileName = URLEncoder.encode(getFileName(mThaiDocumentPath), "UTF-8");
            } catch (UnsupportedEncodingException unsupportedEncodingException) {
                unsupportedEncodingException.printStackTrace();
            }
            builder.addFile("document", encodeFileName, new File(mThaiDocumentPath));
        }

        if (!CheckUtil.isEmpty(email)) {
            builder.addParams("email", email);
        }

        if (!CheckUtil.isEmpty(bankAccount)) {
            builder.addParams("bank_account", bankAccount);
        }

        // A bank id of "0" is left out, the same as an empty one.
        if (!CheckUtil.isEmpty(bankId) && !bankId.equals("0")) {
            builder.addParams("bank_id", bankId);
        }

        if (!CheckUtil.isEmpty(bankBsb)) {
            builder.addParams("bank_bsb", bankBsb);
        }

        if (!CheckUtil.isEmpty(superannuationName)) {
            builder.addParams("superannuation_fund_name", superannuationName);
        }

        if (!CheckUtil.isEmpty(superannuationNumber)) {
            builder.addParams("superannuation_membership_number", superannuationNumber);
        }

        if (!CheckUtil.isEmpty(bankAccountName)) {
            builder.addParams("bank_account_name", bankAccountName);
        }

        if (!CheckUtil.isEmpty(taxFileNumber)) {
            builder.addParams("info_tax_file_number", taxFileNumber);
        }

        if (!CheckUtil.isEmpty(clothingSize)) {
            builder.addParams("clothing_size", clothingSize);
        }

        // onBefore shows the progress indicator for the whole save; the certificate request relies
        // on it and does not show its own.
        builder.build().execute(new StringCallback() {

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                loadShowProgress();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                loadHideProgress();
                ToastUtils.get().makeText(mActivity, R.string.network_error);
            }

            @Override
            public void onResponse(String response, int id) {

                // The reply is parsed into the shared field so the certificate callback can read
                // its data if that reply comes last.
                mUserProfileBean = BaseApplication.getGson().fromJson(response, UserProfile.class);

                // With code 200 this request finishes the save only if the certificate upload has
                // already succeeded; otherwise completion is left to the certificate callback.
                if (mUserProfileBean.getCode() == 200) {

                    uploadAdditionInfoSuccess = true;

                    if (uploadCertificateSuccess) {
                        loadHideProgress();
                        BitmapUtils.getInstance(CommUtils.getContext()).deleteBitmapCacheDir();
                        if (mView != null)
                            mView.uploadAdditionSuccess(mUserProfileBean.getData());
                    }

                } else {
                    // On a non-200 code the view gets the code and message.
                    // uploadAdditionInfoSuccess stays false, so a later certificate success cannot
                    // report the save as done.
                    loadHideProgress();
                    if (mView != null)
                        mView.uploadAdditionFailed(mUserProfileBean.getCode(), mUserProfileBean.getMessage());
                }

            }
        });


        // 开始上传证书内容
        /**
         * 上传添加证书内容
         */
        PostFormBuilder certificateUploadBuilder = OkHttpUtils.post()
                .url(YYConstants.API_BASE_URL + "/index.php/api/employee/certificate")
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addHeader("Accept", "application/x.yyjobs-api.v17+json")
                .addHeader("Authorization", "bearer" + token)
                .tag(mActivity);

        if (!CheckUtil.isEmpty(qualificationList)) {

            for (int i = 0; i < qualificationList.size(); i++) {


                String path = qualificationList.get(i);

                // Remote URLs are sent as plain text values so the server keeps the file it
                // already has.
                if (path.startsWith("http")) { // 代表是网络图片，不需要上传

                    certificateUploadBuilder.addParams("rsa[" + i + "]", path);

                    YYLogUtils.w("上传的Url rsa[" + i + "]" + path);

                } else {

                    if (!CheckUtil.isEmpty(getFileName(path))) {
                        certificateUploadBuilder.addFile("rsa[" + i + "]", getFileName(path), new File(path));

                        YYLogUtils.w("上传的File rsa[" + i + "]" + path);
                    }
                }

            }
        }

        // Same rule as the qualification list, under the "food_handler[i]" keys.
        if (!CheckUtil.isEmpty(foodHandlerList)) {

            for (int i = 0; i < foodHandlerList.size(); i++) {
                String path2 = foodHandlerList.get(i);
                if (path2.startsWith("http")) {

                    certificateUploadBuilder.addParams("food_handler[" + i + "]", path2);

                    YYLogUtils.w("上传的Url food_handler[" + i + "]" + path2);

                } else {

                    if (!CheckUtil.isEmpty(getFileName(path2))) {
                        certificateUploadBuilder.addFile("food_handler[" + i + "]", getFileName(path2), new File(path2));

                        YYLogUtils.w("上传的File food_handler[" + i + "]" + path2);
                    }
                }
            }

        }

        // Same rule again, under the "food_hygiene[i]" keys.
        if (!CheckUtil.isEmpty(foodHygieneList)) {

            for (int i = 0; i < foodHygieneList.size(); i++) {
                String path3 = foodHygieneList.get(i);
                if (path3.startsWith("http")) {
                    certificateUploadBuilder.addParams("food_hygiene[" + i + "]", path3);

                    YYLogUtils.w("上传的Url food_hygiene[" + i + "]" + path3);
                } else {

                    if (!CheckUtil.isEmpty(getFileName(path3))) {
                        certificateUploadBuilder.addFile("food_hygiene[" + i + "]", getFileName(path3), new File(path3));
                        YYLogUtils.w("上传的File food_hygiene[" + i + "]" + path3);

                    }
                }
            }
        }

        // Sent right after the profile request without waiting for it, so the two replies can
        // arrive in either order.
        certificateUploadBuilder.build().execute(new StringCallback() {

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
            }

            // A transport failure hides the shared progress indicator and leaves
            // uploadCertificateSuccess false, so the profile callback will not report success.
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                loadHideProgress();
                ToastUtils.get().makeText(mActivity, R.string.network_error);
            }

            @Override
            public void onResponse(String response, int id) {

                // A non-empty data string from a successful reply is shown to the user as a toast
                // before the completion check.
                UploadStringBean uploadBean = BaseApplication.getGson().fromJson(response, UploadStringBean.class);
                if (uploadBean.code == 200) {

                    uploadCertificateSuccess = true;

                    if (!CheckUtil.isEmpty(uploadBean.data))
                        Toast.makeText(CommUtils.getContext(), uploadBean.data, Toast.LENGTH_SHORT).show();

                    // Both flags are checked because this reply may arrive before the profile
                    // reply; in that case the profile callback completes the save.
                    if (uploadAdditionInfoSuccess && uploadCertificateSuccess) {

                        loadHideProgress();
                        BitmapUtils.getInstance(CommUtils.getContext()).deleteBitmapCacheDir();
                        if (mView != null)
                            mView.uploadAdditionSuccess(mUserProfileBean.getData());
                    }

                } else {
                    // A failed certificate upload only hides progress and shows the server
                    // message; the view's failure callback is not called.
                    loadHideProgress();
                    ToastUtils.get().makeText(CommUtils.getContext(), uploadBean.message);
                }
            }
        });

    }

    /**
     * The mobile number is sent as mobile_no. The verification code is sent only when it
     * is non-empty.
     */
    public void uploadProfile(String mobileNo, String verificationCode) {
        // With no usable network the method stops at once and sends nothing.
        if (!NetWorkUtil.isConnected(CommUtils.getContext()) || !NetWorkUtil.isAvailable(CommUtils.getContext())) {
            ToastUtils.get().makeText(mActivity, R.string.network_error);
            return;
        }
        String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        PostFormBuilder builder = OkHttpUtils.post()
                .url(YYConstants.API_BASE_URL + "/index.php/api/employee/profile/edit")
                .addParams("mobile_no", mobileNo)
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addHeader("Accept", "application/x.yyjobs-api.v12+json")
                .addHeader("Authorization", "bearer" + token)
                .tag(mActivity);
        if (!TextUtils.isEmpty(verificationCode)) {
            builder.addParams("verification_code", verificationCode);
        }

        YYLogUtils.e("mobile_no=" + mobileNo);
        // the verification code itself is not written to the log
        YYLogUtils.e("verificationCode=" + (TextUtils.isEmpty(verificationCode) ? "" : "***"));

        // onAfter runs after both success and failure, so the progress shown in onBefore is always
        // hidden.
        builder.build().execute(new StringCallback() {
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
                // A transport failure is only printed; no message reaches the user.
                e.printStackTrace();
            }

            @Override
            public void onResponse(String response, int id) {
                UpdateErrorMessage userProfile = BaseApplication.getGson().fromJson(response, UpdateErrorMessage.class);
                // Only code 200 produces feedback; any other code is ignored without a message.
                if (userProfile.code == 200) {
                    ToastUtils.get().showSuccessText(CommUtils.getContext(), R.string.successful_note);
                }
            }
        });
    }
}
