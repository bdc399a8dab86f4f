/*
 * Backs an employee profile edit screen. It loads the user profile, offers a nationality drop-down
 * and a date picker, captures photos, checks a face image and submits profile data. Most results
 * reach the view through IEditAdditionalInfoView callbacks or through LiveData objects that each
 * method creates and returns, while picked images go to the shared mImageSelectLiveData. Rx
 * subscriptions are added to the inherited mDisposables. upLoadAdditionInfo fires two form posts
 * at once and reports success only after both return code 200, sharing two flags and
 * mUserProfileBean between their callbacks.
 */
package com.sollerex.app_japan.mvvm;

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
import io.reactivex.functions.Function;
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
 * Presenter bound to an IEditAdditionalInfoView; mView, mActivity and mDisposables are inherited
 * from BasicYYPresenter and used throughout.
 */
public class JapanEditAdditionalInfoPresenter extends BasicYYPresenter<IEditAdditionalInfoView> {
    private final OtherModel mOtherModel;
    /**
     * Nationality list cached after the first successful fetch in selectPopupNational, so later
     * calls show the popup without another request; it stays null until that fetch succeeds.
     */
    private List<String> nationalList;
    /**
     * Receives the first item of a camera capture or gallery pick; startCamera and startPickPhoto
     * both post here, so an observer cannot tell which of them produced a value.
     */
    public MutableLiveData<LocalMedia> mImageSelectLiveData = new MutableLiveData<>();
    /**
     * Assigned from the edit_additional response; the certificate callback reads its data only
     * when uploadAdditionInfoSuccess is true, and that flag is set only after this field is
     * assigned from a 200 response.
     */
    UserProfile mUserProfileBean;
    private final GlobalModel mUserModel;
    /**
     * Path of an extra document, set from outside this class; when non-empty, upLoadAdditionInfo
     * attaches it as the "document" part with a URL-encoded file name.
     */
    public String mThaiDocumentPath;

    public JapanEditAdditionalInfoPresenter(IEditAdditionalInfoView view) {
        super(view);
        mOtherModel = new OtherModel(mActivity);
        mUserModel = new GlobalModel();
    }

    /**
     * Returns the last path segment only for a non-empty path containing "/", e.g. "/x/y/a.jpg"
     * gives "a.jpg"; a bare "a.jpg" or an empty path gives "", which callers use as the signal to
     * skip that file.
     */
    private String getFileName(String path) {
        if (!TextUtils.isEmpty(path) && path.contains("/")) {
            File file = new File(path);
            return file.getName();
        }
        return "";
    }

    /**
     * Opens a single-choice drop-down anchored on mTextView; the callback gets the chosen index,
     * maps it back through dataList, writes the value into the TextView and pushes it to the
     * caller's LiveData with setValue.
     */
    private void showPopup(MutableLiveData<String> popupLiveDate, FragmentActivity activity, TextView mTextView,
                           List<String> dataList) {
        NativePopupWindowUtils.singlePopupDropDown(mTextView, dataList, data -> {
            String value = dataList.get(data);
            mTextView.setText(value);
            popupLiveDate.setValue(value);
        });
    }

    /**
     * Decodes the file and runs the face check on the io scheduler, then delivers on the main
     * thread; the returned LiveData gets at most one value, either the check result or false when
     * anything in the chain throws.
     */
    public LiveData<Boolean> checkFace(String faceImagePath) {
        MutableLiveData<Boolean> checkFaceLiveData = new MutableLiveData<>();
        Observable.just(faceImagePath)
                .subscribeOn(Schedulers.io())
                .map((Function<String, Boolean>) s -> {
                    // BitmapFactory.decodeFile returns null for a path it cannot decode, and that
                    // null is handed to the face check as it is.
                    Bitmap bitmap = BitmapFactory.decodeFile(s);
                    return FaceSDKUtils.checkFace(bitmap);
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // Adding the subscription to mDisposables ties this background work to the
                        // presenter's disposable container.
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(@NonNull Boolean flag) {
                        checkFaceLiveData.setValue(flag);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        e.printStackTrace();
                        YYLogUtils.w("检查任务失败了");
                        // A failure is reported as false, so an observer sees the same value for
                        // an error as for a negative check.
                        checkFaceLiveData.setValue(false);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        return checkFaceLiveData;
    }

    /**
     * Loads the current user's profile, hands it to the view and caches it; with no stored token
     * it routes to login instead and sends no request.
     */
    public void getUserInfo() {
        SPUtils sp = SPUtils.getInstance(CommUtils.getContext());
        String tokenV3 = sp.getString("user_token_v3", "");
        if (CheckUtil.isEmpty(tokenV3)) {
            // When appService is null nothing is opened and the method simply returns.
            if (YYRouterService.appService != null) YYRouterService.appService.startYYJobLoginActivity();
            return;
        }
        // The header value is "bearer" immediately followed by the token, the same form the form
        // posts below build.
        String V3token = "bearer" + tokenV3;
        mUserModel.getUserProfile(V3token)
                .doOnSubscribe(disposable -> {
                    // Progress appears as soon as the request is subscribed; onError and onNext
                    // each hide it.
                    loadShowProgress();
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HandleErrorSubscriber<BaseBean<UserProfile.UserBean>>(mActivity) {
                    @Override
                    public void addDisposableToList(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        YYLogUtils.e("获取用户详情接口调用失败");
                        loadHideProgress();
                    }

                    @Override
                    public void onNext(BaseBean<UserProfile.UserBean> baseResponse) {
                        loadHideProgress();
                        // Only code 200 is acted on; any other code just hides progress.
                        if (baseResponse.getCode() == 200) {
                            UserProfile.UserBean userBean = baseResponse.getData();
                            mView.getUserProfileSuccess(userBean);
                            // The cached object wraps the user bean in a UserProfile with code 200
                            // under "cache_user_profile_v7", so readers of that cache get the same
                            // shape as a successful response.
                            UserProfile cacheUserProfile = new UserProfile();
                            cacheUserProfile.setCode(200);
                            cacheUserProfile.setData(userBean);
                            ACache.get(CommUtils.getContext()).put("cache_user_profile_v7", cacheUserProfile);
                        }
                    }
                });
    }

    /**
     * Returns a LiveData that receives the nationality the user picks; the first call fetches the
     * list, later calls reuse nationalList.
     */
    public LiveData<String> selectPopupNational(FragmentActivity activity, TextView mTextView) {
        MutableLiveData<String> popupLiveDate = new MutableLiveData<>();
        // Fetch only while no list is cached; on failure the server message is toasted and no
        // popup opens, so the returned LiveData never gets a value.
        if (CheckUtil.isEmpty(nationalList)) {
            mOtherModel.getAdditionalNationalList(checkTokenAndStutus())
                    .doOnSubscribe(disposable -> {
                        loadShowProgress();
                    })
                    .compose(RxResultCompat.transformData())
                    .subscribe(new HandleErrorVMSubscriber<List<String>>(CommUtils.getContext()) {

                        @Override
                        public void addDisposableToList(Disposable d) {
                            mDisposables.add(d);
                        }

                        @Override
                        public void onFailedMessage(String message) {
                            loadHideProgress();
                            ToastUtils.get().makeText(CommUtils.getContext(), message);
                        }

                        @Override
                        public void onNext(@NonNull List<String> list) {
                            loadHideProgress();
                            // Caching before showing lets the next call skip the request.
                            nationalList = list;
                            showPopup(popupLiveDate, activity, mTextView, nationalList);
                        }
                    });
        } else {
            showPopup(popupLiveDate, activity, mTextView, nationalList);
        }
        return popupLiveDate;
    }

    /**
     * Opens a year-month-day picker preset to defaultDate and returns a LiveData that receives the
     * chosen date as formatted by DateAndTimeUtil.stampToDate2.
     */
    public LiveData<String> showDatePicker(Activity activity, String defaultDate) {
        MutableLiveData<String> dateLiveDate = new MutableLiveData<>();
        Calendar defaultDateCalendar = Calendar.getInstance();
        // defaultDate is expected as numeric "year-month-day"; an empty string falls back to
        // today's fields, while a non-empty value with fewer than three parts or non-numeric parts
        // throws here or in parseInt.
        String[] defaultDateArray = defaultDate.split("-");
        defaultDateCalendar.set(
                defaultDate.isEmpty() ? defaultDateCalendar.get(Calendar.YEAR) : Integer.parseInt(defaultDateArray[0]),
                defaultDate.isEmpty() ? defaultDateCalendar.get(Calendar.MONTH) : Integer.parseInt(defaultDateArray[1]) - 1,
                defaultDate.isEmpty() ? defaultDateCalendar.get(Calendar.DAY_OF_MONTH) : Integer.parseInt(defaultDateArray[2]));
        TimePickerView pvTime = new TimePickerBuilder(activity, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                String timestamp = String.valueOf((date.getTime() / 1000));//时间戳
                //毫秒转换为秒
                String dataTime = DateAndTimeUtil.stampToDate2(timestamp);
                // postValue delivers the value on the main thread whatever thread the picker
                // callback runs on.
                dateLiveDate.postValue(dataTime);
            }
        }).setDate(defaultDateCalendar)
                .setType(new boolean[]{true, true, true, false, false, false})
                .build();
        // The returned LiveData stays empty until a date is selected.
        pvTime.show();
        return dateLiveDate;
    }

    /**
     * Opens the camera through ImageSelectEngine with a crop of cropWidth by cropHeight and posts
     * the first returned item to mImageSelectLiveData.
     */
    public void startCamera(boolean isCameraFace, int cropWidth, int cropHeight) {
        ImageSelectEngine.get().openCamera(mActivity, null, false,
                true, cropWidth, cropHeight, new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        // An empty result leaves the LiveData unchanged, and so does cancelling.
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
     * Opens the image picker through ImageSelectEngine with the same crop size and feeds the same
     * LiveData as startCamera.
     */
    public void startPickPhoto(boolean isCameraFace, int cropWidth, int cropHeight) {
        ImageSelectEngine.get().openImageSelect(mActivity, null, 1, false,
                false, false, true, cropWidth, cropHeight, new OnResultCallbackListener<LocalMedia>() {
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
     * Completion flags for the two posts fired by upLoadAdditionInfo; each callback sets its own
     * flag and checks the other, so whichever 200 response arrives second reports success.
     */
    boolean uploadAdditionInfoSuccess = false;
    boolean uploadCertificateSuccess = false;

    public void upLoadAdditionInfo(String memberName, String memberNric, String gender,
                                   String birthdate, String selectedNational, String countryOfBirth,
                                   String employmentStatus, String address, String schoolPassExpiryDate,
                                   String bankAccount, String language, String email, String emergencyName,
                                   String emergencyContactNo, String emergencyRelationship, String emergencyAddress,
                                   String contactMethod, String criminalRecord, String medication,
                                   String icFrontImg, String icBackImg, String bankAccountImg, String examSnapImg,
                                   String bankId, String bankBsb, String superannuationFundName,
                                   String superannuationMembershipNumber, String bankAccountName,
                                   String infoTaxFileNumber, String clothingSize, List<String> rsaImgList,
                                   List<String> foodHandlerList, List<String> foodHygieneList) {
        // Resetting both flags first stops a previous submit's success from completing this one.
        uploadAdditionInfoSuccess = false;
        uploadCertificateSuccess = false;

        // Without a usable connection nothing is sent and a network error toast is shown.
        if (!NetWorkUtil.isConnected(CommUtils.getContext())
                || !NetWorkUtil.isAvailable(CommUtils.getContext())) {
            ToastUtils.get().makeText(mActivity, R.string.network_error);
            return;
        }
        SPUtils sp = SPUtils.getInstance(CommUtils.getContext());
        String tokenV3 = sp.getString("user_token_v3", "");
        // Gender maps to "2" for "female" in any letter case or for its Chinese form, and to "1"
        // for any other value.
        String newGender = "1";
        if (gender.equalsIgnoreCase("female") || gender.equals("女")) {
            newGender = "2";
        }
        String url = YYConstants.API_BASE_URL + "/index.php/api/employee/profile/edit_additional";
        YYLogUtils.w("Url:" + url);
        PostFormBuilder postFormBuilder = OkHttpUtils.post()
                .url(url)
                .addParams("member_name", memberName)
                .addParams("gender", newGender)
                .addParams("birthdate", birthdate)
                .addParams("address", address)
                .addParams("language", language)
                .addParams("emergency_name", emergencyName)
                .addParams("emergency_contact_no", emergencyContactNo)
                .addParams("emergency_relationship", emergencyRelationship)
                .addParams("emergency_address", emergencyAddress)
                .addParams("contact_method", contactMethod)
                .addParams("medication", CheckUtil.isEmpty(medication) ? "none" : medication)
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addHeader("Accept", "application/x.yyjobs-api.v8+json")
                .addHeader("Authorization", "bearer" + tokenV3)
                .tag(mActivity);
        // Optional text fields are added only when non-empty, so the server gets no key at all for
        // blank values.
        if (!CheckUtil.isEmpty(memberNric)) {
            // Full-width parentheses become ASCII ones, e.g. "S1234（A）" is sent as "S1234(A)".
            if (memberNric.contains("（")) {
                memberNric = memberNric.replace("（", "(");
            }
            if (memberNric.contains("）")) {
                memberNric = memberNric.replace("）", ")");
            }
            postFormBuilder.addParams("member_nric", memberNric);
        }
        if (!CheckUtil.isEmpty(selectedNational)) {
            postFormBuilder.addParams("nationality", selectedNational);
        }
        if (!CheckUtil.isEmpty(employmentStatus)) {
            postFormBuilder.addParams("employement_status", employmentStatus);
        }
        if (!CheckUtil.isEmpty(countryOfBirth)) {
            postFormBuilder.addParams("country_of_birth", countryOfBirth);
        }
        if (!CheckUtil.isEmpty(schoolPassExpiryDate)) {
            postFormBuilder.addParams("school_pass_expiry_date", schoolPassExpiryDate);
        }

        // Each image is attached only when its path contains "/", since getFileName returns ""
        // otherwise; the part's file name is the last path segment.
        if (!CheckUtil.isEmpty(icFrontImg) && !CheckUtil.isEmpty(getFileName(icFrontImg))) {
            YYLogUtils.w("上传附加信息，身份证正面图片路径：" + icFrontImg);
            postFormBuilder.addFile("ic_front", getFileName(icFrontImg), new File(icFrontImg));
        }
        if (!CheckUtil.isEmpty(icBackImg) && !CheckUtil.isEmpty(getFileName(icBackImg))) {
            YYLogUtils.w("上传附加信息，身份证反面图片路径：" + icBackImg);
            postFormBuilder.addFile("ic_back", getFileName(icBackImg), new File(icBackImg));
        }
        if (!CheckUtil.isEmpty(bankAccountImg) && !CheckUtil.isEmpty(getFileName(bankAccountImg))) {
            YYLogUtils.w("上传附加信息，银行卡图片路径：" + bankAccountImg);
            postFormBuilder.addFile("bank_account_img", getFileName(bankAccountImg), new File(bankAccountImg));
        }
        if (!CheckUtil.isEmpty(examSnapImg) && !CheckUtil.isEmpty(getFileName(examSnapImg))) {
            // examSnapImg is sent under the part name "signature".
            postFormBuilder.addFile("signature", getFileName(examSnapImg), new File(examSnapImg));
        }
        if (!CheckUtil.isEmpty(criminalRecord)) {
            postFormBuilder.addParams("criminal_record", criminalRecord);
        }
        // The document name is URL-encoded as UTF-8, e.g. "my doc.pdf" is sent as "my+doc.pdf"; if
        // encoding throws, the plain name from the first assignment is kept. Unlike the images,
        // the part is added even when the name is empty.
        if (!CheckUtil.isEmpty(mThaiDocumentPath)) {
            String thaiName = getFileName(mThaiDocumentPath);
            try {
                thaiName = URLEncoder.encode(getFileName(mThaiDocumentPath), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            postFormBuilder.addFile("document", thaiName, new File(mThaiDocumentPath));
        }
        if (!CheckUtil.isEmpty(email)) {
            postFormBuilder.addParams("email", email);
        }
        if (!CheckUtil.isEmpty(bankAccount)) {
            postFormBuilder.addParams("bank_account", bankAccount);
        }
        // A bank id of "0" is treated like an empty one and not sent.
        if (!CheckUtil.isEmpty(bankId) && !bankId.equals("0")) {
            postFormBuilder.addParams("bank_id", bankId);
        }
        if (!CheckUtil.isEmpty(bankBsb)) {
            postFormBuilder.addParams("bank_bsb", bankBsb);
        }
        if (!CheckUtil.isEmpty(superannuationFundName)) {
            postFormBuilder.addParams("superannuation_fund_name", superannuationFundName);
        }
        if (!CheckUtil.isEmpty(superannuationMembershipNumber)) {
            postFormBuilder.addParams("superannuation_membership_number", superannuationMembershipNumber);
        }
        if (!CheckUtil.isEmpty(bankAccountName)) {
            postFormBuilder.addParams("bank_account_name", bankAccountName);
        }
        if (!CheckUtil.isEmpty(infoTaxFileNumber)) {
            postFormBuilder.addParams("info_tax_file_number", infoTaxFileNumber);
        }
        if (!CheckUtil.isEmpty(clothingSize)) {
            postFormBuilder.addParams("clothing_size", clothingSize);
        }
        // The progress shown here is hidden on an error, on a failed response, or once both
        // requests succeed. The certificate request below never shows it itself.
        postFormBuilder.build()
                .execute(new StringCallback() {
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
                        // The whole response is parsed as UserProfile; its code picks the branch
                        // and its data is what the view receives on success.
                        mUserProfileBean = BaseApplication.getGson().fromJson(response, UserProfile.class);
                        if (mUserProfileBean.getCode() == 200) {
                            uploadAdditionInfoSuccess = true;
                            // If the certificate post has not succeeded yet, this branch only
                            // records the flag and the certificate callback finishes the job.
                            if (uploadCertificateSuccess) {
                                loadHideProgress();
                                // The bitmap cache directory is cleared only after both posts
                                // succeed, so after a failed submit its files remain.
                                BitmapUtils.getInstance(CommUtils.getContext()).deleteBitmapCacheDir();
                                if (mView != null) {
                                    mView.uploadAdditionSuccess(mUserProfileBean.getData());
                                }
                            }
                        } else {
                            // The view gets the server code and message. The progress shown in
                            // onBefore is hidden on this path.
                            loadHideProgress();
                            if (mView != null) {
                                mView.uploadAdditionFailed(mUserProfileBean.getCode(), mUserProfileBean.getMessage());
                            }
                        }
                    }
                });

        // The certificate post goes to its own endpoint with its own Accept version and is
        // executed right after the first post, without waiting for it.
        PostFormBuilder uploadCertificateBuilder = OkHttpUtils.post()
                .url(YYConstants.API_BASE_URL + "/index.php/api/employee/certificate")
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addHeader("Accept", "application/x.yyjobs-api.v17+json")
                .addHeader("Authorization", "bearer" + tokenV3)
                .tag(mActivity);
        // Entries starting with "http" are sent as text params holding the existing URL, the
        // others as file parts. The index comes from the list position, so a skipped entry leaves
        // a gap: with three entries where the middle one has no "/", the request carries rsa[0]
        // and rsa[2].
        if (!CheckUtil.isEmpty(rsaImgList)) {
            for (int i = 0; i < rsaImgList.size(); i++) {
                String rsaImg = rsaImgList.get(i);
                if (rsaImg.startsWith("http")) {
                    uploadCertificateBuilder.addParams("rsa[" + i + "]", rsaImg);
                    YYLogUtils.w("上传的Url rsa[" + i + "]" + rsaImg);
                } else {
                    if (!CheckUtil.isEmpty(getFileName(rsaImg))) {
                        uploadCertificateBuilder.addFile("rsa[" + i + "]", getFileName(rsaImg), new File(rsaImg));
                        YYLogUtils.w("上传的File rsa[" + i + "]" + rsaImg);
                    }
                }
            }
        }

        // Food handler entries follow the same rules as the rsa entries, under food_handler[i].
        if (!CheckUtil.isEmpty(foodHandlerList)) {
            for (int i = 0; i < foodHandlerList.size(); i++) {
                String foodHandler = foodHandlerList.get(i);
                if (foodHandler.startsWith("http")) {
                    uploadCertificateBuilder.addParams("food_handler[" + i + "]", foodHandler);
                    YYLogUtils.w("上传的Url food_handler[" + i + "]" + foodHandler);
                } else {
                    if (!CheckUtil.isEmpty(getFileName(foodHandler))) {
                        uploadCertificateBuilder.addFile("food_handler[" + i + "]", getFileName(foodHandler), new File(foodHandler));
                        YYLogUtils.w("上传的File food_handler[" + i + "]" + foodHandler);
                    }
                }
            }
        }
        // Food hygiene entries follow the same rules again, under food_hygiene[i].
        if (!CheckUtil.isEmpty(foodHygieneList)) {
            for (int i = 0; i < foodHygieneList.size(); i++) {
                String foodHygiene = foodHygieneList.get(i);
                if (foodHygiene.startsWith("http")) {
                    uploadCertificateBuilder.addParams("food_hygiene[" + i + "]", foodHygiene);
                    YYLogUtils.w("上传的Url food_hygiene[" + i + "]" + foodHygiene);
                } else {
                    if (!CheckUtil.isEmpty(getFileName(foodHygiene))) {
                        uploadCertificateBuilder.addFile("food_hygiene[" + i + "]", getFileName(foodHygiene), new File(foodHygiene));
                        YYLogUtils.w("上传的File food_hygiene[" + i + "]" + foodHygiene);
                    }
                }
            }
        }

        // This request never shows progress itself; its onBefore only calls the superclass.
        uploadCertificateBuilder.build()
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        // A transport failure here hides the progress shown by the first post,
                        // even if that post is still running, and shows the network error toast.
                        loadHideProgress();
                        ToastUtils.get().makeText(mActivity, R.string.network_error);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // A non-200 code shows the server message and hides the progress.
                        // uploadCertificateSuccess stays false, so success is never reported for
                        // this submit.
                        UploadStringBean uploadStringBean = BaseApplication.getGson().fromJson(response, UploadStringBean.class);
                        // On 200 the data string, when non-empty, is toasted before the combined
                        // success check.
                        if (uploadStringBean.code == 200) {
                            uploadCertificateSuccess = true;
                            if (!CheckUtil.isEmpty(uploadStringBean.data)) {
                                Toast.makeText(CommUtils.getContext(), uploadStringBean.data, Toast.LENGTH_SHORT).show();
                            }
                            // mUserProfileBean is read only when uploadAdditionInfoSuccess is
                            // true, which the first callback sets only after assigning that field.
                            if (uploadAdditionInfoSuccess && uploadCertificateSuccess) {
                                loadHideProgress();
                                BitmapUtils.getInstance(CommUtils.getContext()).deleteBitmapCacheDir();
                                if (mView != null) {
                                    mView.uploadAdditionSuccess(mUserProfileBean.getData());
                                }
                            }
                        } else {
                            loadHideProgress();
                            ToastUtils.get().makeText(CommUtils.getContext(), uploadStringBean.message);
                        }
                    }
                });
    }

    /**
     * Sends the phone number, plus the verification code when one is given, to the profile edit
     * endpoint; only a 200 code gives feedback, a success toast.
     */
    public void uploadProfile(String phone, String verificationCode) {
        if (!NetWorkUtil.isConnected(CommUtils.getContext())
                || !NetWorkUtil.isAvailable(CommUtils.getContext())) {
            ToastUtils.get().makeText(mActivity, R.string.network_error);
            return;
        }
        SPUtils sp = SPUtils.getInstance(CommUtils.getContext());
        String tokenV3 = sp.getString("user_token_v3", "");
        PostFormBuilder postFormBuilder = OkHttpUtils.post()
                .url(YYConstants.API_BASE_URL + "/index.php/api/employee/profile/edit")
                .addParams("mobile_no", phone)
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addHeader("Accept", "application/x.yyjobs-api.v12+json")
                .addHeader("Authorization", "bearer" + tokenV3)
                .tag(mActivity);
        if (!TextUtils.isEmpty(verificationCode)) {
            postFormBuilder.addParams("verification_code", verificationCode);
        }

        YYLogUtils.e("mobile_no=" + phone);

        postFormBuilder.build()
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        // Progress shown here is hidden in onAfter, so no branch below has to hide
                        // it.
                        loadShowProgress();
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        loadHideProgress();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Transport errors are only printed; the user sees no message.
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        UpdateErrorMessage bean = BaseApplication.getGson().fromJson(response, UpdateErrorMessage.class);
                        // Any other code is ignored without feedback.
                        if (bean.code == 200) {
                            ToastUtils.get().showSuccessText(CommUtils.getContext(), R.string.successful_note);
                        }
                    }
                });
    }
}
