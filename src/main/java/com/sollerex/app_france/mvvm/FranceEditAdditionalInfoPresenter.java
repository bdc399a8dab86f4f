/*
 * Presenter for the additional-info edit screen: it turns user choices (a nationality drop-down, a
 * date picker, a camera or gallery image, a face check on a picture) into LiveData that the view
 * observes, and sends the edited profile to the server. upLoadAdditionInfo fires two concurrent
 * multipart POSTs, one for profile fields and one for certificate images, and shares two boolean
 * flags so that whichever response arrives last with success hides the progress, clears the bitmap
 * cache and hands the profile data to the view. getUserInfo loads and caches the current profile,
 * and uploadProfile submits a mobile number with an optional verification code.
 */
package com.sollerex.app_france.mvvm;

import android.app.Activity;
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

public class FranceEditAdditionalInfoPresenter extends BasicYYPresenter<IEditAdditionalInfoView> {
    /**
     * Camera and gallery picks finish asynchronously, so they post only their first result here
     * instead of returning it; the view observes this field to get the chosen image.
     */
    public MutableLiveData<LocalMedia> mImageSelectLiveData = new MutableLiveData<>();
    /**
     * Profile parsed from the edit_additional response; the certificate callback reads its data
     * when that upload is the second of the two to succeed.
     */
    UserProfile mUserProfileBean;
    /**
     * Join flags for the two parallel requests in upLoadAdditionInfo; both are reset at the start
     * of each call, and a callback finishes the flow only when it sees both set.
     */
    boolean uploadAdditionInfoSuccess = false;
    boolean uploadCertificateSuccess = false;
    private final OtherModel mOtherModel;
    /**
     * Nationality options fetched once and then reused; while the list is empty,
     * selectPopupNational requests it again.
     */
    private List<String> nationalList;
    private final GlobalModel mUserModel;
    /**
     * Optional local path of an extra document; when set, upLoadAdditionInfo sends it as the
     * "document" file part with a URL-encoded file name.
     */
    public String mThaiDocumentPath;


    /**
     * The models are created after super(view) because OtherModel takes mActivity, a field this
     * class does not declare and so inherits from the base presenter.
     */
    public FranceEditAdditionalInfoPresenter(IEditAdditionalInfoView view) {
        super(view);
        mOtherModel = new OtherModel(mActivity);
        mUserModel = new GlobalModel();
    }

    //获取上传文件的文件名
    private String getFileName(String fileAbsolutePath) {
        // Strings without a slash count as no file, so callers skip them; e.g. "/sdcard/a.jpg"
        // gives "a.jpg", while "a.jpg" gives an empty name.
        if (TextUtils.isEmpty(fileAbsolutePath) || !fileAbsolutePath.contains("/")) {
            return "";
        }
        File file = new File(fileAbsolutePath);
        return file.getName();
    }


    /**
     * On a pick, the chosen text goes both into the anchor TextView and into the LiveData, so the
     * label and the caller's observer stay in step.
     */
    private void showPopup(MutableLiveData<String> selectLiveData, FragmentActivity activity, TextView tvItem, List<String> mItems) {
        NativePopupWindowUtils.singlePopupDropDown(tvItem, mItems, index -> {
            String selectContent = mItems.get(index);
            tvItem.setText(selectContent);
            selectLiveData.setValue(selectContent);
        });
    }


    //检查图片中的人脸
    public LiveData<Boolean> checkFace(String filePath) {
        // The LiveData is handed out as the read-only type, so callers cannot set it; the observer
        // casts it back to MutableLiveData to publish the result.
        LiveData<Boolean> mLiveData = new MutableLiveData<>();
        // Decoding the bitmap and detecting faces run on the io scheduler, and the result comes
        // back on the main thread, where setValue must be called; any error in the chain is
        // reported as false.
        Observable.just(filePath)
                .subscribeOn(Schedulers.io())
                .map(path -> FaceSDKUtils.checkFace(BitmapFactory.decodeFile(path)))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // Adding the subscription to the shared mDisposables list ties it to the
                        // presenter's other Rx work.
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(@NonNull Boolean isFaceSize) {
                        ((MutableLiveData<Boolean>) mLiveData).setValue(isFaceSize);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        e.printStackTrace();
                        YYLogUtils.w("检查任务失败了");
                        ((MutableLiveData<Boolean>) mLiveData).setValue(false);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        return mLiveData;
    }

    public void getUserInfo() {
        // With no stored token the user is sent to the login screen and no request is made; if
        // appService is null, nothing happens at all.
        String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        if (CheckUtil.isEmpty(token)) {
            if (YYRouterService.appService != null) {
                YYRouterService.appService.startYYJobLoginActivity();
            }
            return;
        }
        // The token is prefixed with "bearer" and no space, the same form the Authorization
        // headers below use.
        String access_token = "bearer" + token;
        // Progress appears on subscription, the call runs on io, and results are handled on the
        // main thread.
        mUserModel.getUserProfile(access_token)
                .doOnSubscribe(disposable -> loadShowProgress())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HandleErrorSubscriber<BaseBean<UserProfile.UserBean>>(mActivity) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        throwable.printStackTrace();
                        YYLogUtils.e("获取用户详情接口调用失败");
                        loadHideProgress();
                    }

                    @Override
                    public void onNext(BaseBean<UserProfile.UserBean> bean) {
                        loadHideProgress();
                        // Only code 200 updates the view and the cache; any other code just hides
                        // the progress.
                        if (bean.getCode() == 200) {
                            UserProfile.UserBean userData = bean.getData();
                            mView.getUserProfileSuccess(userData);
                            // The cache stores a full UserProfile wrapper, with code 200 and the
                            // fetched data, under "cache_user_profile_v7".
                            UserProfile mUserProfileBean = new UserProfile();
                            mUserProfileBean.setCode(200);
                            mUserProfileBean.setData(userData);
                            ACache.get(CommUtils.getContext()).put("cache_user_profile_v7", mUserProfileBean);
                        }
                    }
                });
    }

    public LiveData<String> selectPopupNational(FragmentActivity activity, TextView tvItem) {
        MutableLiveData<String> liveData = new MutableLiveData<>();
        // The first call fetches the list and opens the popup when it arrives; later calls open it
        // at once from the cached list. Either way, the returned LiveData gets a value only after
        // the user picks an item.
        if (CheckUtil.isEmpty(nationalList)) {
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
                        public void onNext(@NonNull List<String> strings) {
                            loadHideProgress();
                            // Storing the list here lets later calls skip the network.
                            nationalList = strings;
                            showPopup(liveData, activity, tvItem, nationalList);
                        }
                    });
        } else {
            showPopup(liveData, activity, tvItem, nationalList);
        }
        return liveData;
    }

    /**
     * defaultContent must be empty or hold three dash-separated numbers, year first; e.g.
     * "1990-05-17" sets year 1990, month index 4 (Calendar months start at 0) and day 17. An empty
     * string falls back to today, and other shapes throw when parsed.
     */
    public LiveData<String> showDatePicker(Activity activity, String defaultContent) {
        MutableLiveData<String> liveData = new MutableLiveData<>();
        final Calendar calendar = Calendar.getInstance();
        String[] dataValueString = defaultContent.split("-");
        calendar.set(defaultContent.isEmpty() ? calendar.get(Calendar.YEAR) : Integer.parseInt(dataValueString[0]),
                defaultContent.isEmpty() ? calendar.get(Calendar.MONTH) : Integer.parseInt(dataValueString[1]) - 1,
                defaultContent.isEmpty() ? calendar.get(Calendar.DATE) : Integer.parseInt(dataValueString[2]));
        new TimePickerBuilder(activity,
                new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调
                        // The picked Date is turned into whole seconds as a string, because
                        // stampToDate2 takes a seconds timestamp, and the formatted text is posted
                        // to the LiveData.
                        String timeStamp = date.getTime() / 1000 + "";
                        String s = DateAndTimeUtil.stampToDate2(timeStamp);
                        liveData.postValue(s);

                    }
                }).setDate(calendar)
                .setType(new boolean[]{true, true, true, false, false, false})
                .build()
                .show();
        return liveData;
    }


    /**
     * Crop size is forwarded to the camera; only the first result is posted, and cancelling leaves
     * mImageSelectLiveData with its previous value.
     */
    public void startCamera(boolean needCrop, int cropWidth, int cropHeight) {
        ImageSelectEngine.get().openCamera(mActivity,
                null,
                false,
                true,
                cropWidth, cropHeight, new OnResultCallbackListener<LocalMedia>() {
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

    public void startPickPhoto(boolean needCrop, int cropWidth, int cropHeight) {
        // As with the camera, only the first returned image reaches mImageSelectLiveData, and a
        // cancel changes nothing.
        ImageSelectEngine.get().openImageSelect(mActivity,
                null,
                1,
                false,
                false,
                false,
                true,
                cropWidth, cropHeight, new OnResultCallbackListener<LocalMedia>() {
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
     * Required fields are always sent, optional ones only when non-empty, and image parts only
     * when the path has a file name. The profile and certificates go in two separate requests that
     * run concurrently.
     */
    public void upLoadAdditionInfo(String name,
                                   String idCard,
                                   String gender,
                                   String brithday,
                                   String nationality,
                                   String countryOfBirth,
                                   String employmentStatus,
                                   String address,
                                   String schoolPassExpiryDate,
                                   String bankAccount,
                                   String language,
                                   String email,
                                   String emergencyContactName,
                                   String emergencyContactNo,
                                   String emergencyRelationship,
                                   String emergencyAddress,
                                   String contactMethod,
                                   String criminalRecord,
                                   String medication,
                                   String icFrontUrl,
                                   String icBackUrl,
                                   String bankAccountImgPath,
                                   String image,
                                   String bankId,
                                   String bankBsb,
                                   String superannuationFundName,
                                   String superannuationMembershipNumber,
                                   String bankAccountName,
                                   String taxFileNumber,
                                   String clothingSize,
                                   List<String> rsa,
                                   List<String> foodHandler,
                                   List<String> foodHygiene) {
        // Both flags are cleared before anything is sent, so a success left over from an earlier
        // call cannot complete this one early.
        uploadAdditionInfoSuccess = false;
        uploadCertificateSuccess = false;
        // Both the connected and the available checks must pass; otherwise a network-error toast
        // is shown and nothing is sent.
        if (NetWorkUtil.isConnected(CommUtils.getContext()) && NetWorkUtil.isAvailable(CommUtils.getContext())) {
            String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
            String receiveGender = "1";
            // "female" in any case, or the character 女, maps to "2"; every other value, including
            // empty, maps to "1".
            if (gender.equalsIgnoreCase("female") || gender.equals("女")) {
                receiveGender = "2";
            }
            String apiUrl = YYConstants.API_BASE_URL + "/index.php/api/employee/profile/edit_additional";
            YYLogUtils.w("Url:" + apiUrl);
            PostFormBuilder mPostFormBuilder = OkHttpUtils.post()
                    .url(apiUrl)
                    .addParams("member_name", name)
                    .addParams("gender", receiveGender)
                    .addParams("birthdate", brithday)
                    .addParams("address", address)
                    .addParams("language", language)
                    .addParams("emergency_name", emergencyContactName)
                    .addParams("emergency_contact_no", emergencyContactNo)
                    .addParams("emergency_relationship", emergencyRelationship)
                    .addParams("emergency_address", emergencyAddress)
                    .addParams("contact_method", contactMethod)
                    .addParams("medication", CheckUtil.isEmpty(medication) ? "none" : medication)
                    .addHeader("Content-Type", "application/x-www-form-urlencoded")
                    .addHeader("Accept", "application/x.yyjobs-api.v8+json")
                    .addHeader("Authorization", "bearer" + token)
                    .tag(mActivity);

            if (!CheckUtil.isEmpty(idCard)) {
                // Full-width parentheses in the ID number are swapped for ASCII ones, e.g.
                // "A123（4）" becomes "A123(4)".
                if (idCard.contains("（")) {
                    idCard = idCard.replace("（", "(");
                }
                if (idCard.contains("）")) {
                    idCard = idCard.replace("）", ")");
                }
                mPostFormBuilder.addParams("member_nric", idCard);
            }
            if (!CheckUtil.isEmpty(nationality)) mPostFormBuilder.addParams("nationality", nationality);
            if (!CheckUtil.isEmpty(employmentStatus)) mPostFormBuilder.addParams("employement_status", employmentStatus);
            if (!CheckUtil.isEmpty(countryOfBirth)) mPostFormBuilder.addParams("country_of_birth", countryOfBirth);
            if (!CheckUtil.isEmpty(schoolPassExpiryDate)) mPostFormBuilder.addParams("school_pass_expiry_date", schoolPassExpiryDate);
            // Each image is attached only if it is non-empty and has a slash-based file name, so
            // values that are not local paths are left out.
            if (!CheckUtil.isEmpty(icFrontUrl) && !CheckUtil.isEmpty(getFileName(icFrontUrl))) {
                YYLogUtils.w("上传附加信息，身份证正面图片路径：" + icFrontUrl);
                mPostFormBuilder.addFile("ic_front", getFileName(icFrontUrl), new File(icFrontUrl));
            }
            if (!CheckUtil.isEmpty(icBackUrl) && !CheckUtil.isEmpty(getFileName(icBackUrl))) {
                YYLogUtils.w("上传附加信息，身份证反面图片路径：" + icBackUrl);
                mPostFormBuilder.addFile("ic_back", getFileName(icBackUrl), new File(icBackUrl));
            }
            if (!CheckUtil.isEmpty(bankAccountImgPath) && !CheckUtil.isEmpty(getFileName(bankAccountImgPath))) {
                YYLogUtils.w("上传附加信息，银行卡图片路径：" + bankAccountImgPath);
                mPostFormBuilder.addFile("bank_account_img", getFileName(bankAccountImgPath), new File(bankAccountImgPath));
            }
            if (!CheckUtil.isEmpty(image) && !CheckUtil.isEmpty(getFileName(image))) {
                mPostFormBuilder.addFile("signature", getFileName(image), new File(image));
            }
            if (!CheckUtil.isEmpty(criminalRecord)) {
                mPostFormBuilder.addParams("criminal_record", criminalRecord);
            }
            // The file name is URL-encoded as UTF-8, so non-ASCII characters become percent
            // escapes and a space becomes "+"; if encoding fails, the raw name is kept.
            if (!CheckUtil.isEmpty(mThaiDocumentPath)) {
                String notChineseKey = getFileName(mThaiDocumentPath);
                try {
                    notChineseKey = getFileName(mThaiDocumentPath);
                    notChineseKey = URLEncoder.encode(notChineseKey, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                mPostFormBuilder.addFile("document", notChineseKey, new File(mThaiDocumentPath));
            }
            if (!CheckUtil.isEmpty(email)) {
                mPostFormBuilder.addParams("email", email);
            }
            if (!CheckUtil.isEmpty(bankAccount)) {
                mPostFormBuilder.addParams("bank_account", bankAccount);
            }
            // A bank_id of "0" is treated the same as unset.
            if (!CheckUtil.isEmpty(bankId) && !bankId.equals("0")) {
                mPostFormBuilder.addParams("bank_id", bankId);
            }
            if (!CheckUtil.isEmpty(bankBsb)) {
                mPostFormBuilder.addParams("bank_bsb", bankBsb);
            }
            if (!CheckUtil.isEmpty(superannuationFundName)) {
                mPostFormBuilder.addParams("superannuation_fund_name", superannuationFundName);
            }
            if (!CheckUtil.isEmpty(superannuationMembershipNumber)) {
                mPostFormBuilder.addParams("superannuation_membership_number", superannuationMembershipNumber);
            }
            if (!CheckUtil.isEmpty(bankAccountName)) {
                mPostFormBuilder.addParams("bank_account_name", bankAccountName);
            }
            if (!CheckUtil.isEmpty(taxFileNumber)) {
                mPostFormBuilder.addParams("info_tax_file_number", taxFileNumber);
            }
            if (!CheckUtil.isEmpty(clothingSize)) {
                mPostFormBuilder.addParams("clothing_size", clothingSize);
            }
            // Only this request shows progress in onBefore; the certificate request does not, so
            // one indicator covers both.
            mPostFormBuilder
                    .build()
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
                            // Stored in the field so that the certificate callback can pass the
                            // same data to the view. If the certificate upload has not succeeded
                            // yet, the progress stays up and that callback finishes the flow.
                            mUserProfileBean = BaseApplication.getGson().fromJson(response, UserProfile.class);
                            if (mUserProfileBean.getCode() == 200) {
                                uploadAdditionInfoSuccess = true;
                                if (uploadCertificateSuccess) {
                                    loadHideProgress();
                                    BitmapUtils.getInstance(CommUtils.getContext()).deleteBitmapCacheDir();
                                    if (mView != null) {
                                        mView.uploadAdditionSuccess(mUserProfileBean.getData());
                                    }
                                }
                            } else {
                                // A non-200 code is passed to the view with the server message.
                                if (mView != null) {
                                    mView.uploadAdditionFailed(mUserProfileBean.getCode(), mUserProfileBean.getMessage());
                                }
                            }
                        }
                    });
            // Built and sent right after the first request is dispatched, so both run concurrently
            // and either response may arrive first.
            String uploadCertificateResourceUrl = YYConstants.API_BASE_URL + "/index.php/api/employee/certificate";
            PostFormBuilder certificateFormBuilder = OkHttpUtils.post()
                    .url(uploadCertificateResourceUrl)
                    .addHeader("Content-Type", "application/x-www-form-urlencoded")
                    .addHeader("Accept", "application/x.yyjobs-api.v17+json")
                    .addHeader("Authorization", "bearer" + token)
                    .tag(mActivity);
            //上传证照
            if (!CheckUtil.isEmpty(rsa)) {
                for (int i = 0; i < rsa.size(); i++) {
                    String path = rsa.get(i);
                    if (path.startsWith("http")) { //如果是网络Url,则传递参数Url
                        certificateFormBuilder.addParams("rsa[" + i + "]", path);
                        YYLogUtils.w("上传的Url rsa[" + i + "]" + path);
                    } else if (!CheckUtil.isEmpty(getFileName(path))) { //如果是本地文件Url,则传递File文件
                        certificateFormBuilder.addFile("rsa[" + i + "]", getFileName(path), new File(path));
                        YYLogUtils.w("上传的File rsa[" + i + "]" + path);
                    }
                }
            }

            // 上传新加字段证书
            if (!CheckUtil.isEmpty(foodHandler)) {
                for (int i = 0; i < foodHandler.size(); i++) {
                    String path = foodHandler.get(i);
                    if (path.startsWith("http")) { //如果是网络Url,则传递参数Url
                        certificateFormBuilder.addParams("food_handler[" + i + "]", path);
                        YYLogUtils.w("上传的Url food_handler[" + i + "]" + path);
                    } else if (!CheckUtil.isEmpty(getFileName(path))) { //如果是本地文件Url,则传递File文件
                        certificateFormBuilder.addFile("food_handler[" + i + "]", getFileName(path), new File(path));
                        YYLogUtils.w("上传的File food_handler[" + i + "]" + path);
                    }
                }
            }

            // Same rule again, under food_hygiene keys; if all three lists are empty, the request
            // still goes out with headers only.
            if (!CheckUtil.isEmpty(foodHygiene)) {
                for (int i = 0; i < foodHygiene.size(); i++) {
                    String path = foodHygiene.get(i);
                    if (path.startsWith("http")) { //如果是网络Url,则传递参数Url
                        certificateFormBuilder.addParams("food_hygiene[" + i + "]", path);
                        YYLogUtils.w("上传的Url food_hygiene[" + i + "]" + path);
                    } else if (!CheckUtil.isEmpty(getFileName(path))) { //如果是本地文件Url,则传递File文件
                        certificateFormBuilder.addFile("food_hygiene[" + i + "]", getFileName(path), new File(path));
                        YYLogUtils.w("上传的File food_hygiene[" + i + "]" + path);
                    }
                }
            }
            certificateFormBuilder
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onBefore(Request request, int id) {
                            super.onBefore(request, id);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            e.printStackTrace();
                            loadHideProgress();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            UploadStringBean bean = BaseApplication.getGson().fromJson(response, UploadStringBean.class);
                            if (bean.code == 200) {
                                uploadCertificateSuccess = true;
                                // A non-empty data string from the server is toasted as a message.
                                if (!CheckUtil.isEmpty(bean.data)) {
                                    Toast.makeText(CommUtils.getContext(), bean.data, Toast.LENGTH_SHORT).show();
                                }

                                // uploadCertificateSuccess was just set, so this checks whether
                                // the profile request has also succeeded; if it has not, that
                                // callback completes the flow instead.
                                if (uploadAdditionInfoSuccess && uploadCertificateSuccess) {
                                    loadHideProgress();
                                    BitmapUtils.getInstance(CommUtils.getContext()).deleteBitmapCacheDir();
                                    if (mView != null) {
                                        mView.uploadAdditionSuccess(mUserProfileBean.getData());
                                    }
                                }
                            } else {
                                // On a non-200 code the progress is hidden and the server message
                                // is toasted; the view's callbacks are not called.
                                loadHideProgress();
                                ToastUtils.get().makeText(CommUtils.getContext(), bean.message);
                            }
                        }
                    });
        } else {
            ToastUtils.get().makeText(mActivity, R.string.network_error);
        }
    }

    /**
     * Posts the mobile number, plus the verification code only when one is given. Progress is
     * shown in onBefore and hidden in onAfter, so it clears whatever the outcome. Only code 200
     * produces a toast; other codes and errors give no feedback beyond the printed stack trace.
     */
    public void uploadProfile(String mobileNo,
                              String verifyCode) {
        if (NetWorkUtil.isConnected(CommUtils.getContext()) && NetWorkUtil.isAvailable(CommUtils.getContext())) {
            String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
            String apiUrl = YYConstants.API_BASE_URL + "/index.php/api/employee/profile/edit";
            PostFormBuilder postFormBuilder = OkHttpUtils.post()
                    .url(apiUrl)
                    .addParams("mobile_no", mobileNo)
                    .addHeader("Content-Type", "application/x-www-form-urlencoded")
                    .addHeader("Accept", "application/x.yyjobs-api.v12+json")
                    .addHeader("Authorization", "bearer" + token)
                    .tag(mActivity);
            if (!TextUtils.isEmpty(verifyCode)) {
                postFormBuilder.addParams("verification_code", verifyCode);
            }
            YYLogUtils.e("mobile_no=" + mobileNo);
            // The code itself is never logged; the log shows only whether one was given.
            YYLogUtils.e("verificationCode=" + (TextUtils.isEmpty(verifyCode) ? "" : "***"));
            postFormBuilder.build()
                    .execute(new StringCallback() {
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
                            UpdateErrorMessage mUpdateErrorMessage = BaseApplication.getGson().fromJson(response, UpdateErrorMessage.class);
                            if (mUpdateErrorMessage.code == 200) {
                                ToastUtils.get().showSuccessText(CommUtils.getContext(), R.string.successful_note);
                            }
                        }
                    });
        } else {
            ToastUtils.get().makeText(mActivity, R.string.network_error);
        }
    }


}
