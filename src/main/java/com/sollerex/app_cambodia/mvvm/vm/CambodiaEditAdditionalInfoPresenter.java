/*
 * Drives the screen for editing a user's additional information: it loads the profile, offers
 * nationality and date pickers, takes a photo from the camera or album, checks a photo for a face
 * and submits profile edits. Results reach the caller either through the LiveData each picker or
 * helper returns, or through callbacks on mView. Rx calls register their disposables in
 * mDisposables, and the form posts show and hide the shared progress indicator. The
 * additional-info submit sends two posts at once, and two instance flags decide which response
 * completes the flow, so a second submit made while one is running resets those flags.
 */
package com.sollerex.app_cambodia.mvvm.vm;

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
import com.bigkoo.pickerview.view.TimePickerView;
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

public class CambodiaEditAdditionalInfoPresenter extends BasicYYPresenter<IEditAdditionalInfoView> {

    /**
     * Shared output of both startCamera and startPickPhoto; it receives only the first media item
     * picked and is left unchanged when the picker is cancelled.
     */
    public MutableLiveData<LocalMedia> mImageSelectLiveData = new MutableLiveData<>();

    /**
     * Holds the last parsed response of the additional-info post; the certificate callback reads
     * its data once both posts have succeeded.
     */
    UserProfile mUserProfileBean;
    /**
     * These two flags let either upload callback tell whether the other post has already
     * succeeded, so only the response that arrives last hides progress and reports success.
     */
    boolean uploadAdditionInfoSuccess = false;
    boolean uploadCertificateSuccess = false;
    private final OtherModel mOtherModel;
    private final GlobalModel mUserModel;

    /**
     * Both models are built here; OtherModel takes mActivity from the base class, so the super
     * call must come first.
     */
    public CambodiaEditAdditionalInfoPresenter(IEditAdditionalInfoView view) {
        super(view);
        mOtherModel = new OtherModel(mActivity);
        mUserModel = new GlobalModel();
    }

    /**
     * Returns the last path segment only when the key contains a slash, so "/sdcard/a/b.jpg" gives
     * "b.jpg", while "b.jpg", null or an empty key give "". Callers treat "" as a reason to skip
     * attaching that file.
     */
    private String getFileName(String key) {
        String fileName = "";
        if (!TextUtils.isEmpty(key) && key.contains("/")) {
            File file = new File(key);
            fileName = file.getName();
        }
        return fileName;
    }

    /**
     * Shows a dropdown anchored on the text view; picking an item writes it to the view and pushes
     * it into the caller's LiveData. The activity parameter is not read here.
     */
    private void showPopup(MutableLiveData<String> mutableLiveData, FragmentActivity mActivity, TextView mTvNationality, List<String> nationalList) {
        NativePopupWindowUtils.singlePopupDropDown(mTvNationality, nationalList, position -> {
            String s = nationalList.get(position);
            mTvNationality.setText(s);
            mutableLiveData.setValue(s);
        });
    }

    /**
     * 检查人脸的方法，如果能检测到人脸，则传回true，否则传回false
     * */
    public LiveData<Boolean> checkFace(String path) {
        // A new LiveData per call, so each caller observes only the result for its own path.
        MutableLiveData<Boolean> mutableLiveData = new MutableLiveData<Boolean>();
        Observable<String> observable = Observable.just(path);
        observable
                .subscribeOn(Schedulers.io())
                .map(s -> {
                    // The decode and the face check run on the io scheduler, and observeOn moves
                    // the result to the main thread, where setValue is allowed.
                    Bitmap bitmap = BitmapFactory.decodeFile(s);
                    return FaceSDKUtils.checkFace(bitmap);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Any failure in decoding or detection is reported as false rather than
                        // passed on, so observers always get a boolean.
                        e.printStackTrace();
                        YYLogUtils.w("检查任务失败了");
                        mutableLiveData.setValue(false);
                    }

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // Kept in mDisposables so the base presenter can cancel the work together
                        // with its other subscriptions.
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(@NonNull Boolean aBoolean) {
                        mutableLiveData.setValue(aBoolean);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        return mutableLiveData;
    }

    /**
     * 获取用户信息
     * */
    public void getUserInfo() {
        // An empty stored token means no session, so the login screen is opened through the router
        // when an app service is registered; otherwise nothing happens.
        String user_token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        if (CheckUtil.isEmpty(user_token)) {
            IAppService appService = YYRouterService.appService;
            if( appService != null){
                appService.startYYJobLoginActivity();
            }
        }else {
            // The header value is the literal prefix joined directly to the stored token.
            String authorization = "bearer" + user_token;
            mUserModel.getUserProfile(authorization)
                    .doOnSubscribe(disposable -> loadShowProgress())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HandleErrorSubscriber<BaseBean<UserProfile.UserBean>>(mActivity) {
                        @Override
                        public void addDisposableToList(Disposable disposable) {
                            mDisposables.add(disposable);
                        }

                        @Override
                        public void onError(Throwable t) {
                            t.printStackTrace();
                            YYLogUtils.e("获取用户详情接口调用失败");
                            // On failure only the progress is hidden; the view gets no callback.
                            loadHideProgress();
                        }

                        @Override
                        public void onNext(BaseBean<UserProfile.UserBean> userBeanBaseBean) {
                            loadHideProgress();
                            // Only a 200 code reaches the view. The bean is also wrapped in a
                            // UserProfile with code 200 and cached under a fixed key so other
                            // screens can read it; any other code is ignored.
                            if (userBeanBaseBean.getCode() == 200) {
                                UserProfile.UserBean userBean = userBeanBaseBean.getData();
                                mView.getUserProfileSuccess(userBean);
                                UserProfile profile = new UserProfile();
                                profile.setCode(200);
                                profile.setData(userBean);
                                ACache aCache = ACache.get(CommUtils.getContext());
                                aCache.put("cache_user_profile_v7",profile);
                            }
                        }
                    });
        }
    }

    /**
     *
     * 国籍选择
     * */
    private List<String> nationalList;
    /**
     * The nationality list is fetched once and kept in nationalList; later calls skip the request
     * and show the cached list at once. On a failed fetch a toast is shown, no popup opens and the
     * returned LiveData never gets a value.
     */
    public LiveData<String> selectPopupNational(FragmentActivity mActivity, TextView mTvNationality) {
        MutableLiveData<String> mutableLiveData = new MutableLiveData<String>();
        if (CheckUtil.isEmpty(nationalList)) {
            mOtherModel.getAdditionalNationalList(checkTokenAndStutus())
                    .doOnSubscribe(disposable -> loadShowProgress())
                    .compose(RxResultCompat.transformData())
                    .subscribe(new HandleErrorVMSubscriber<List<String>>(CommUtils.getContext()) {
                        @Override
                        public void addDisposableToList(Disposable disposables) {
                            mDisposables.add(disposables);
                        }

                        @Override
                        public void onFailedMessage(String errorStr) {
                            loadHideProgress();
                            ToastUtils.get().makeText(CommUtils.getContext(),errorStr);
                        }

                        @Override
                        public void onNext(@NonNull List<String> stringList) {
                            loadHideProgress();
                            // Cached before the popup opens, so the next call takes the else
                            // branch.
                            nationalList = stringList;
                            showPopup(mutableLiveData, mActivity, mTvNationality, nationalList);
                        }
                    });
        }else {
            showPopup(mutableLiveData, mActivity, mTvNationality, nationalList);
        }
        return mutableLiveData;
    }

    /**
     *
     * 显示出日期选择器
     * */
    public LiveData<String> showDatePicker(Activity mActivity, String birthdate) {
        // Expects birthdate to be empty or in year-month-day form. For "1990-05-17" the picker
        // starts at year 1990, month index 4 (Calendar months start at zero, hence the minus one)
        // and day 17; an empty string starts at today. Splitting "" yields one empty element, but
        // the isEmpty checks keep it from being indexed.
        MutableLiveData<String> mutableLiveData = new MutableLiveData<>();
        Calendar calendar = Calendar.getInstance();
        String[] birthArray = birthdate.split("-");
        int startYear = birthdate.isEmpty() ? calendar.get(Calendar.YEAR) : Integer.parseInt(birthArray[0]);
        int startMonth = birthdate.isEmpty() ? calendar.get(Calendar.MONTH) : Integer.parseInt(birthArray[1]) - 1;
        int startDay = birthdate.isEmpty() ? calendar.get(Calendar.DAY_OF_MONTH) : Integer.parseInt(birthArray[2]);
        calendar.set(startYear, startMonth, startDay);
        TimePickerBuilder timePickerBuilder = new TimePickerBuilder(mActivity, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // The picked date is turned into whole seconds since the epoch, because
                // stampToDate2 takes a seconds string, and then posted as formatted text.
                String birthdayStr = String.valueOf(date.getTime() / 1000);
                String dateStr = DateAndTimeUtil.stampToDate2(birthdayStr);
                mutableLiveData.postValue(dateStr);
            }
        });
        // The type flags show only the year, month and day columns and hide the time columns.
        TimePickerView timePickerView = timePickerBuilder.setDate(calendar).setType(new boolean[]{true, true, true, false, false, false}).build();
        timePickerView.show();
        return mutableLiveData;
    }

    /**
     *
     * 打开相机选择需要的照片
     * */
    public void startCamera(boolean crop, int width, int height) {
        // The crop argument is not passed on; the engine gets fixed flags plus the requested width
        // and height. Only the first result is published, and a cancel leaves the LiveData
        // unchanged.
        ImageSelectEngine.get().openCamera(mActivity, null, false, true, width, height, new OnResultCallbackListener<LocalMedia>() {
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
     *
     * 打开相册选择需要的照片
     * */
    public void startPickPhoto(boolean crop, int width, int height) {
        // Album selection is capped at one image (the count argument 1). As with the camera, only
        // the first result is published and a cancel changes nothing.
        ImageSelectEngine.get().openImageSelect(mActivity, null, 1, false, false, false, true, width, height, new OnResultCallbackListener<LocalMedia>() {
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
     * Set by the screen before upLoadAdditionInfo; when it is non-empty, the file is attached as
     * the document part of the additional-info post.
     */
    public String mThaiDocumentPath;
    /**
     *
     * 上传详细信息，包括证件照片的那种
     * */
    public void upLoadAdditionInfo(String mMemberName,
                                   String mNrc,
                                   String mGender,
                                   String mBirthDate,
                                   String mNationality,
                                   String mCountryOfBirth,
                                   String mTvEmploymentStatus,
                                   String mUserAddress,
                                   String mTvSchoolPassExpiryDate,
                                   String mTvBankAccount,
                                   String mLanguage,
                                   String mTvEmail,
                                   String mEmergencyName,
                                   String mEmergencyContactNumber,
                                   String mEmergencyRelationShipName,
                                   String mEmergencyHomeAddress,
                                   String mTvContactMethod,
                                   String mTvCriminalTags,
                                   String mTvTakeMedicationTags,
                                   String mIcFrontPath,
                                   String mIcBackPath,
                                   String mBankImageUrl,
                                   String mSignatureFilePath,
                                   String bankId,
                                   String bankBsb,
                                   String mTvSuperannuationFunds,
                                   String mSuperannuationID,
                                   String mBankAccountName,
                                   String mTaxFileNumber,
                                   String size,
                                   List<String> rsaDataList,
                                   List<String> foodHandlerDataList,
                                   List<String> foodHygieneDataList) {
        // Reset before the offline check so that state from an earlier submit cannot complete this
        // one.
        uploadAdditionInfoSuccess = false;
        uploadCertificateSuccess = false;
        if (!NetWorkUtil.isConnected(CommUtils.getContext()) || !NetWorkUtil.isAvailable(CommUtils.getContext())) {
            ToastUtils.get().makeText(mActivity, R.string.network_error);
            return;
        }
        String user_token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        // "female" in any case, or the Chinese word for female, maps to "2"; every other value,
        // such as "Male", maps to "1".
        String gender = mGender.equalsIgnoreCase("female") || mGender.equals("女") ? "2" : "1";
        String user_addition_url = YYConstants.API_BASE_URL + "/index.php/api/employee/profile/edit_additional";
        YYLogUtils.w("Url:" + user_addition_url);
        // These fields are always sent, even when empty. An empty medication value is sent as
        // "none", and the tag ties the request to the activity.
        PostFormBuilder postFormBuilder = OkHttpUtils.post().url(user_addition_url)
                .addParams("member_name", mMemberName)
                .addParams("gender", gender)
                .addParams("birthdate", mBirthDate)
                .addParams("address", mUserAddress)
                .addParams("language", mLanguage)
                .addParams("emergency_name", mEmergencyName)
                .addParams("emergency_contact_no", mEmergencyContactNumber)
                .addParams("emergency_relationship", mEmergencyRelationShipName)
                .addParams("emergency_address", mEmergencyHomeAddress)
                .addParams("contact_method", mTvContactMethod)
                .addParams("medication", CheckUtil.isEmpty(mTvTakeMedicationTags) ? "none" : mTvTakeMedicationTags)
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addHeader("Accept", "application/x.yyjobs-api.v8+json")
                .addHeader("Authorization", "bearer" + user_token)
                .tag(mActivity);
        // Full-width parentheses are turned into ASCII ones, so "12/ABC（N）123456" is sent as
        // "12/ABC(N)123456".
        if (!CheckUtil.isEmpty(mNrc)) {
            String nrc = mNrc;
            if (mNrc.contains("（")) {
                nrc = mNrc.replace("（", "(");
            }
            if (nrc.contains("）")) {
                nrc = nrc.replace("）", ")");
            }
            postFormBuilder.addParams("member_nric", nrc);
        }
        if (!CheckUtil.isEmpty(mNationality)) {
            postFormBuilder.addParams("nationality", mNationality);
        }
        if (!CheckUtil.isEmpty(mTvEmploymentStatus)) {
            postFormBuilder.addParams("employement_status", mTvEmploymentStatus);
        }
        if (!CheckUtil.isEmpty(mCountryOfBirth)) {
            postFormBuilder.addParams("country_of_birth", mCountryOfBirth);
        }
        if (!CheckUtil.isEmpty(mTvSchoolPassExpiryDate)) {
            postFormBuilder.addParams("school_pass_expiry_date", mTvSchoolPassExpiryDate);
        }
        // Each image is attached only when its path has a slash, since getFileName returns ""
        // otherwise and the part is skipped.
        if (!CheckUtil.isEmpty(mIcFrontPath) && !CheckUtil.isEmpty(getFileName(mIcFrontPath))) {
            YYLogUtils.w("上传附加信息，身份证正面图片路径：" + mIcFrontPath);
            postFormBuilder.addFile("ic_front", getFileName(mIcFrontPath), new File(mIcFrontPath));
        }
        if (!CheckUtil.isEmpty(mIcBackPath) && !CheckUtil.isEmpty(getFileName(mIcBackPath))) {
            YYLogUtils.w("上传附加信息，身份证反面图片路径：" + mIcBackPath);
            postFormBuilder.addFile("ic_back", getFileName(mIcBackPath), new File(mIcBackPath));
        }
        if (!CheckUtil.isEmpty(mBankImageUrl) && !CheckUtil.isEmpty(getFileName(mBankImageUrl))) {
            YYLogUtils.w("上传附加信息，银行卡图片路径：" + mBankImageUrl);
            postFormBuilder.addFile("bank_account_img", getFileName(mBankImageUrl), new File(mBankImageUrl));
        }
        if (!CheckUtil.isEmpty(mSignatureFilePath) && !CheckUtil.isEmpty(getFileName(mSignatureFilePath))) {
            postFormBuilder.addFile("signature", getFileName(mSignatureFilePath), new File(mSignatureFilePath));
        }
        if (!CheckUtil.isEmpty(mTvCriminalTags)) {
            postFormBuilder.addParams("criminal_record", mTvCriminalTags);
        }
        if (!CheckUtil.isEmpty(mThaiDocumentPath)) {
            // The document's file name is URL-encoded, so "my doc.pdf" is sent as "my+doc.pdf"; if
            // UTF-8 were unsupported, the raw name set just above would be kept.
            String urlEncodePath = getFileName(mThaiDocumentPath);
            try {
                urlEncodePath = URLEncoder.encode(getFileName(mThaiDocumentPath), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            postFormBuilder.addFile("document", urlEncodePath, new File(mThaiDocumentPath));
        }
        if (!CheckUtil.isEmpty(mTvEmail)) {
            postFormBuilder.addParams("email", mTvEmail);
        }
        if (!CheckUtil.isEmpty(mTvBankAccount)) {
            postFormBuilder.addParams("bank_account", mTvBankAccount);
        }
        // A bank id of "0" is treated the same as no bank chosen and is not sent.
        if (!CheckUtil.isEmpty(bankId) && !bankId.equals("0")) {
            postFormBuilder.addParams("bank_id", bankId);
        }
        if (!CheckUtil.isEmpty(bankBsb)) {
            postFormBuilder.addParams("bank_bsb", bankBsb);
        }
        if (!CheckUtil.isEmpty(mTvSuperannuationFunds)) {
            postFormBuilder.addParams("superannuation_fund_name", mTvSuperannuationFunds);
        }
        if (!CheckUtil.isEmpty(mSuperannuationID)) {
            postFormBuilder.addParams("superannuation_membership_number", mSuperannuationID);
        }
        if (!CheckUtil.isEmpty(mBankAccountName)) {
            postFormBuilder.addParams("bank_account_name", mBankAccountName);
        }
        if (!CheckUtil.isEmpty(mTaxFileNumber)) {
            postFormBuilder.addParams("info_tax_file_number", mTaxFileNumber);
        }
        //添加衣服尺寸
        if (!CheckUtil.isEmpty(size)) {
            postFormBuilder.addParams("clothing_size", size);
        }
        // onBefore shows the progress for both posts; the certificate post does not show it again.
        postFormBuilder.build().execute(new StringCallback() {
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
                // The response is parsed into the field rather than a local, because the
                // certificate callback reads its data if that post finishes second.
                mUserProfileBean = BaseApplication.getGson().fromJson(response, UserProfile.class);
                if (mUserProfileBean.getCode() == 200) {
                    uploadAdditionInfoSuccess = true;
                    // When the certificate post has already succeeded, this response finishes the
                    // flow: it hides progress, clears the cached bitmap directory and reports the
                    // new profile data.
                    if (uploadAdditionInfoSuccess && uploadCertificateSuccess) {
                        loadHideProgress();
                        //每次Bitmap缓存路径清空
                        BitmapUtils.getInstance(CommUtils.getContext()).deleteBitmapCacheDir();
                        if (mView != null) {
                            mView.uploadAdditionSuccess(mUserProfileBean.getData());
                        }
                    }
                } else {
                    // A non-200 code hides progress and passes the server's code and message to
                    // the view; uploadAdditionInfoSuccess stays false, so the certificate callback
                    // cannot report success.
                    loadHideProgress();
                    if (mView != null) {
                        mView.uploadAdditionFailed(mUserProfileBean.getCode(), mUserProfileBean.getMessage());
                    }
                }
            }
        });

        // A second post, sent in parallel with the first, uses the certificate endpoint with its
        // own Accept version and the same token.
        PostFormBuilder certificatePostFormBuilder = OkHttpUtils.post()
                .url(YYConstants.API_BASE_URL + "/index.php/api/employee/certificate")
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addHeader("Accept", "application/x.yyjobs-api.v17+json")
                .addHeader("Authorization", "bearer" + user_token)
                .tag(mActivity);
        if (!CheckUtil.isEmpty(rsaDataList)) {
            for (int i = 0; i < rsaDataList.size(); i++) {
                String path = rsaDataList.get(i);
                if (path.startsWith("http")) {
                    certificatePostFormBuilder.addParams("rsa[" + i + "]", path);
                    YYLogUtils.w("上传的Url rsa[" + i + "]" + path);
                } else {
                    if (!CheckUtil.isEmpty(getFileName(path))) {
                        certificatePostFormBuilder.addFile("rsa[" + i + "]", getFileName(path), new File(path));
                        YYLogUtils.w("上传的File rsa[" + i + "]" + path);
                    }
                }
            }
        }
        // Same rule as the rsa list, under the food_handler keys.
        if (!CheckUtil.isEmpty(foodHandlerDataList)) {
            for (int i = 0; i < foodHandlerDataList.size(); i++) {
                String path = foodHandlerDataList.get(i);
                if (path.startsWith("http")) {
                    certificatePostFormBuilder.addParams("food_handler[" + i + "]", path);
                    YYLogUtils.w("上传的Url food_handler[" + i + "]" + path);
                } else {
                    if (!CheckUtil.isEmpty(getFileName(path))) {
                        certificatePostFormBuilder.addFile("food_handler[" + i + "]", getFileName(path), new File(path));
                        YYLogUtils.w("上传的File food_handler[" + i + "]" + path);
                    }
                }
            }
        }
        // Same rule again, under the food_hygiene keys.
        if (!CheckUtil.isEmpty(foodHygieneDataList)) {
            for (int i = 0; i < foodHygieneDataList.size(); i++) {
                String path = foodHygieneDataList.get(i);
                if (path.startsWith("http")) {
                    certificatePostFormBuilder.addParams("food_hygiene[" + i + "]", path);
                    YYLogUtils.w("上传的Url food_hygiene[" + i + "]" + path);
                } else {
                    if (!CheckUtil.isEmpty(getFileName(path))) {
                        certificatePostFormBuilder.addFile("food_hygiene[" + i + "]", getFileName(path), new File(path));
                        YYLogUtils.w("上传的File food_hygiene[" + i + "]" + path);
                    }
                }
            }
        }
        certificatePostFormBuilder.build().execute(new StringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                // A network failure here hides progress and shows the network error toast, even if
                // the other post is still running.
                loadHideProgress();
                ToastUtils.get().makeText(mActivity, R.string.network_error);
            }

            @Override
            public void onResponse(String response, int id) {
                UploadStringBean uploadStringBean = BaseApplication.getGson().fromJson(response, UploadStringBean.class);
                // On success, any message in data is shown as a toast; the flow then completes
                // only when the additional-info post has also succeeded.
                if (uploadStringBean.code == 200) {
                    uploadCertificateSuccess = true;
                    if (!CheckUtil.isEmpty(uploadStringBean.data)) {
                        Toast.makeText(CommUtils.getContext(), uploadStringBean.data, Toast.LENGTH_SHORT).show();
                    }
                    if (uploadAdditionInfoSuccess && uploadCertificateSuccess) {
                        loadHideProgress();
                        //每次Bitmap缓存路径清空
                        BitmapUtils.getInstance(CommUtils.getContext()).deleteBitmapCacheDir();
                        if (mView != null) {
                            // mUserProfileBean is set by this point, because the flag check above
                            // needs the other post to have succeeded, and that callback assigns it
                            // first.
                            mView.uploadAdditionSuccess(mUserProfileBean.getData());
                        }
                    }
                } else {
                    // A non-200 code shows the server message; the view gets no failure callback
                    // from this post.
                    loadHideProgress();
                    ToastUtils.get().makeText(CommUtils.getContext(), uploadStringBean.message);
                }
            }
        });
    }

    /**
     *
     * 上传个人信息，只涉及手机号码的变更
     * */
    public void uploadProfile(String mobile_no, String verification_code) {
        // Only the mobile number is changed; without a network the call stops after a toast.
        if (!NetWorkUtil.isConnected(CommUtils.getContext()) || !NetWorkUtil.isAvailable(CommUtils.getContext())) {
            ToastUtils.get().makeText(mActivity, R.string.network_error);
            return;
        }
        String user_token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        String user_info_url = YYConstants.API_BASE_URL + "/index.php/api/employee/profile/edit";
        PostFormBuilder postFormBuilder = OkHttpUtils.post()
                .url(user_info_url)
                .addParams("mobile_no", mobile_no)
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addHeader("Accept", "application/x.yyjobs-api.v12+json")
                .addHeader("Authorization", "bearer" + user_token)
                .tag(mActivity);
        // The verification code is optional and is added only when non-empty.
        if (!TextUtils.isEmpty(verification_code)) {
            postFormBuilder.addParams("verification_code", verification_code);
        }
        YYLogUtils.e("mobile_no=" + mobile_no);
        // 验证码不写入日志
        YYLogUtils.e("verificationCode=" + (TextUtils.isEmpty(verification_code) ? "" : "***"));
        // Progress is shown in onBefore and hidden in onAfter, so it closes whether the request
        // succeeds or fails.
        postFormBuilder.build().execute(new StringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                loadShowProgress();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                loadHideProgress();
            }

            @Override
            public void onResponse(String response, int id) {
                UpdateErrorMessage updateErrorMessage = BaseApplication.getGson().fromJson(response, UpdateErrorMessage.class);
                // Only code 200 gives feedback, a success toast; any other code, and any transport
                // error, is silent apart from the hidden progress.
                if (updateErrorMessage.code == 200) {
                    ToastUtils.get().showSuccessText(CommUtils.getContext(), R.string.successful_note);
                }
            }
        });
    }
}
