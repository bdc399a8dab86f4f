/*
 * Backs the screen for editing a worker's additional profile details. It loads the profile and
 * caches it, shows a nationality dropdown and a date picker, takes a photo from the camera or
 * gallery, and runs a face check. Results reach the screen through LiveData objects or through
 * callbacks on mView. Saving sends two independent form POSTs at once, one for profile fields and
 * files and one for certificate lists, and the screen hears of success only after both have
 * succeeded. Two boolean fields track that pairing, and Rx subscriptions are collected in
 * mDisposables.
 */
package com.sollerex.app_italy.mvvm;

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

/**
 * Presenter bound to an IEditAdditionalInfoView; mActivity, mView and mDisposables come from
 * BasicYYPresenter and are used throughout.
 */
public class ItalyEditAdditionalInfoPresenter extends BasicYYPresenter<IEditAdditionalInfoView> {

    /**
     * Used only to fetch the user profile in getUserInfo.
     */
    private final GlobalModel mUserModel;
    /**
     * Built with the presenter's activity and used only to fetch the nationality list.
     */
    private final OtherModel mOtherModel;
    /**
     * Shared sink for both startCamera and startPickPhoto, so an observer sees the first picked
     * media without knowing which source produced it.
     */
    public MutableLiveData<LocalMedia> mImageSelectLiveData = new MutableLiveData<>();

    /**
     * Filled from the profile-edit response before uploadAdditionInfoSuccess is set to true, so
     * any code that checks that flag first can read getData() from it.
     */
    UserProfile mUserProfileBean;
    /**
     * Success flags for the two parallel requests in upLoadAdditionInfo, reset at the start of
     * each call; whichever response arrives second finds both true and notifies the view.
     */
    boolean uploadAdditionInfoSuccess = false;
    boolean uploadCertificateSuccess = false;

    /**
     * Public and set from outside; when non-empty, upLoadAdditionInfo attaches this file as the
     * "document" part.
     */
    public String mThaiDocumentPath;

    public ItalyEditAdditionalInfoPresenter(IEditAdditionalInfoView view) {
        super(view);
        mOtherModel = new OtherModel(mActivity);
        mUserModel = new GlobalModel();
    }



    /**
     * Returns the last path segment only when the string contains a "/", e.g. "/a/b/c.png" gives
     * "c.png", while a bare "c.png" or an empty string gives "", which callers treat as "skip this
     * file".
     */
    private String getFileName(String pathandname) {

        if (!TextUtils.isEmpty(pathandname) && pathandname.contains("/")) {
            File file = new File(pathandname);
            return file.getName();
        } else {
            return "";
        }
    }


    // 单选 pop 弹窗
    private void showPopup(MutableLiveData<String> liveData, FragmentActivity activity, TextView textView, List<String> list) {
        // Maps the chosen index back into the same list, then mirrors the choice into both the
        // TextView and the LiveData returned to the caller.
        NativePopupWindowUtils.singlePopupDropDown(textView, list, index -> {
            String selected = list.get(index);
            textView.setText(selected);
            liveData.setValue(selected);
        });
    }

    /**
     * 检查人脸
     * @param imagePath 头像路径
     * @return 布尔值 LiveData
     */
    public LiveData<Boolean> checkFace(String imagePath) {
        // A fresh LiveData per call; it stays empty until the background check finishes.
        MutableLiveData<Boolean> mutableLiveData = new MutableLiveData<>();
        // Decoding the bitmap and running face detection happen on the io scheduler, while
        // observeOn moves the result to the main thread so setValue can be used.
        Observable.just(imagePath)
                .subscribeOn(Schedulers.io())
                .map(imagePath_ -> {
                    Bitmap bitmap = BitmapFactory.decodeFile(imagePath_);
                    return FaceSDKUtils.checkFace(bitmap);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // Kept with the presenter's other subscriptions so it can be disposed
                        // together with them.
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(@NonNull Boolean status) {
                        mutableLiveData.setValue(status);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        e.printStackTrace();
                        YYLogUtils.w("检查任务失败了");
                        // Any failure, including a file that cannot be decoded, is reported as
                        // false, so observers always receive a single Boolean.
                        mutableLiveData.setValue(false);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        return mutableLiveData;
    }

    // 获取用户基本信息
    public void getUserInfo() {
        // An empty stored token means no session: the login screen is opened if the app service is
        // registered, and no request is made.
        String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        if (CheckUtil.isEmpty(token)) {
            IAppService appService = YYRouterService.appService;
            if (appService != null) {
                appService.startYYJobLoginActivity();
            }
            return;
        }
        // The "bearer" prefix is joined with no space, the same form used by every request in this
        // class.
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

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        YYLogUtils.e("获取用户详情接口调用失败");
                        loadHideProgress();
                    }

                    @Override
                    public void onNext(@NonNull BaseBean<UserProfile.UserBean> baseResponse) {
                        loadHideProgress();
                        // Only code 200 counts as success; any other code just hides the progress
                        // with nothing shown to the user.
                        if (baseResponse.getCode() == 200) {
                            // 成功获取到了用户数据
                            UserProfile.UserBean userBean = baseResponse.getData();
                            mView.getUserProfileSuccess(userBean);

                            // Wraps the bean in a UserProfile with code 200 before caching it, so
                            // readers of the cache key get the same shape as a full profile
                            // response.
                            UserProfile userProfile = new UserProfile();
                            userProfile.setCode(200);
                            userProfile.setData(userBean);
                            ACache.get(CommUtils.getContext()).put("cache_user_profile_v7", userProfile);
                        }
                    }


                });
    }

    // 国家/地区pop
    private List<String> nationalList;

    /**
     * The list is kept in nationalList after the first successful load, so later calls open the
     * popup straight away; after a failed load the field stays empty and the next call asks the
     * server again.
     */
    public LiveData<String> selectPopupNational(FragmentActivity activity, TextView textView) {
        MutableLiveData<String> liveData = new MutableLiveData<>();

        if (CheckUtil.isEmpty(nationalList)) {
            // The composed transformer hands a plain List<String> to onNext; failures come through
            // onFailedMessage, which hides the progress and toasts the server text.
            mOtherModel.getAdditionalNationalList(checkTokenAndStutus()).doOnSubscribe(disposable -> loadShowProgress())
                    .compose(RxResultCompat.transformData())
                    .subscribe(new HandleErrorVMSubscriber<List<String>>(CommUtils.getContext()) {

                        @Override
                        public void addDisposableToList(Disposable d) {
                            mDisposables.add(d);
                        }

                        @Override
                        public void onFailedMessage(String string) {
                            loadHideProgress();
                            ToastUtils.get().makeText(CommUtils.getContext(), string);
                        }

                        @Override
                        public void onNext(@NonNull List<String> strings) {
                            loadHideProgress();
                            // 请求成功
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
     * 日期选择 dialog
     * @param time 已有时间
     */
    public LiveData<String> showDatePicker(Activity context, String time) {
        // time must be empty or in "year-month-day" form; an empty string starts the picker on
        // today, and a non-empty string without three numeric parts throws.
        MutableLiveData<String> timeData = new MutableLiveData<>();
        Calendar calendar = Calendar.getInstance();
        String[] splitResult = time.split("-");
        // For input parts [y, m, d], the calendar is set to year y, month m-1 (Calendar months
        // start at zero) and day d.
        calendar.set(time.isEmpty() ? calendar.get(Calendar.YEAR) : Integer.parseInt(splitResult[0]),
                time.isEmpty() ? calendar.get(Calendar.MONTH) : Integer.parseInt(splitResult[1])-1,
                time.isEmpty() ? calendar.get(Calendar.DAY_OF_MONTH) : Integer.parseInt(splitResult[2]));

        TimePickerView pvTime = new TimePickerBuilder(context, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // The picked Date is cut to whole seconds and formatted by DateAndTimeUtil;
                // postValue lets the callback update the LiveData from any thread.
                String createtime = String.valueOf(date.getTime() / 1000);
                timeData.postValue(DateAndTimeUtil.stampToDate2(createtime));
            }
        }).
                setDate(calendar)
                .setType(new boolean[]{true, true, true, false, false, false})
                .build();
        pvTime.show();
        return timeData;
    }


    /**
     * 拍照
     */
    public void startCamera(boolean isCrop, int width, int height) {
        // Only the first returned media item is published; a cancel or an empty result leaves
        // mImageSelectLiveData unchanged.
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
     * 启动选择照片
     */
    public void startPickPhoto(boolean isCrop, int width, int height) {

        // Opens the gallery limited to a single selection, passing width and height through; the
        // result is handled the same way as for the camera.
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
     * 更新个人信息
     */
    public void upLoadAdditionInfo(String memberName, String memberNric, String gender, String birthdate,
                                   String nationality, String countryOfBirth, String employmentStatus,
                                   String address, String schoolPassExpiryDate, String bankAccount,
                                   String language, String email,
                                   String emergencyName, String emergencyContactNo, String emergencyRelationship,
                                   String emergencyAddress, String contactMethod,
                                   String criminalRecord, String medication
                                   , String icFrontPath, String icBackPath, String bankAccountImgPath,
                                   String signaturePath,
                                   String bankId, String bankBSB,
                                   String superannuationFundName, String superannuationMembershipNumber,
                                   String bankAccountName, String infoTaxFileNumber, String clothingSize,
                                   List<String> rsaList,
                                   List<String> foodHandlerList,
                                   List<String> foodHygieneList
    ) {
        // Resetting both flags stops a response left over from an earlier save from counting
        // toward this one.
        uploadAdditionInfoSuccess = false;
        uploadCertificateSuccess = false;

        // When offline, only a toast is shown: neither request is sent and both flags stay false.
        if (!NetWorkUtil.isConnected(CommUtils.getContext()) || !NetWorkUtil.isAvailable(CommUtils.getContext())) {
            ToastUtils.get().makeText(mActivity, R.string.network_error);
        } else {
            // Gender maps to "2" for "female" in any letter case or for 女, and to "1" for every
            // other value, including an empty one.
            String uploadSexstate = "1";
            String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");

            if (gender.equalsIgnoreCase("female") || gender.equals("女")) {
                uploadSexstate = "2";
            }

            String url = YYConstants.API_BASE_URL + "/index.php/api/employee/profile/edit_additional";
            YYLogUtils.w("Url:" + url);

            // These fields are always sent, even when empty; only medication gets the fallback
            // "none". The request is tagged with the activity so it can be looked up by that tag.
            PostFormBuilder builder = OkHttpUtils.post().url(url)
                    .addParams("member_name", memberName)
                    .addParams("gender", uploadSexstate)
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
                    .addHeader("Authorization", "bearer" + token).tag(mActivity);

            // Full-width parentheses are swapped for ASCII ones before sending, e.g. "A（1）"
            // becomes "A(1)".
            if (!CheckUtil.isEmpty(memberNric)) {
                if (memberNric.contains("（")) {
                    memberNric = memberNric.replace("（","(");
                }
                if (memberNric.contains("）")) {
                    memberNric = memberNric.replace("）",")");
                }
                builder.addParams("member_nric", memberNric);
            }

            if (!CheckUtil.isEmpty(nationality)) {
                builder.addParams("nationality", nationality);
            }

            if (!CheckUtil.isEmpty(employmentStatus)) {
                builder.addParams("employement_status", employmentStatus);
            }

            if (!CheckUtil.isEmpty(countryOfBirth)) {
                builder.addParams("country_of_birth", countryOfBirth);
            }

            if (!CheckUtil.isEmpty(schoolPassExpiryDate)) {
                builder.addParams("school_pass_expiry_date", schoolPassExpiryDate);
            }

            // Each image part is attached only when its path has a "/" and so yields a file name;
            // the part name is that last segment.
            if (!CheckUtil.isEmpty(icFrontPath) && !CheckUtil.isEmpty(getFileName(icFrontPath))) {
                YYLogUtils.w("上传附加信息，身份证正面图片路径：" + icFrontPath);
                builder.addFile("ic_front", getFileName(icFrontPath), new File(icFrontPath));
            }

            if (!CheckUtil.isEmpty(icBackPath) && !CheckUtil.isEmpty(getFileName(icBackPath))) {
                YYLogUtils.w("上传附加信息，身份证反面图片路径：" + icBackPath);
                builder.addFile("ic_back", getFileName(icBackPath), new File(icBackPath));
            }

            if (!CheckUtil.isEmpty(bankAccountImgPath) && !CheckUtil.isEmpty(getFileName(bankAccountImgPath))) {
                YYLogUtils.w("上传附加信息，银行卡图片路径：" + bankAccountImgPath);
                builder.addFile("bank_account_img", getFileName(bankAccountImgPath), new File(bankAccountImgPath));
            }

            if (!CheckUtil.isEmpty(signaturePath) && !CheckUtil.isEmpty(getFileName(signaturePath))) {
                builder.addFile("signature", getFileName(signaturePath), new File(signaturePath));
            }
            if (!CheckUtil.isEmpty(criminalRecord)) {
                builder.addParams("criminal_record", criminalRecord);
            }
            // The document's file name is URL-encoded as UTF-8; if encoding throws, the raw name
            // from getFileName is kept.
            if (!CheckUtil.isEmpty(mThaiDocumentPath)) {
                String uploadName = getFileName(mThaiDocumentPath);
                try {
                    uploadName = URLEncoder.encode(getFileName(mThaiDocumentPath), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                builder.addFile("document", uploadName, new File(mThaiDocumentPath));
            }
            if (!CheckUtil.isEmpty(email)) {
                builder.addParams("email", email);
            }
            if (!CheckUtil.isEmpty(bankAccount)) {
                builder.addParams("bank_account", bankAccount);
            }
            // A bankId of "0" is treated like an empty one and left out.
            if (!CheckUtil.isEmpty(bankId) && !bankId.equals("0")) {
                builder.addParams("bank_id", bankId);
            }

            if (!CheckUtil.isEmpty(bankBSB)) {
                builder.addParams("bank_bsb", bankBSB);
            }

            if (!CheckUtil.isEmpty(superannuationFundName)) {
                builder.addParams("superannuation_fund_name", superannuationFundName);
            }
            if (!CheckUtil.isEmpty(superannuationMembershipNumber)) {
                builder.addParams("superannuation_membership_number", superannuationMembershipNumber);
            }
            if (!CheckUtil.isEmpty(bankAccountName)) {
                builder.addParams("bank_account_name", bankAccountName);
            }
            if (!CheckUtil.isEmpty(infoTaxFileNumber)) {
                builder.addParams("info_tax_file_number", infoTaxFileNumber);
            }
            if (!CheckUtil.isEmpty(clothingSize)) {
                builder.addParams("clothing_size", clothingSize);
            }

            // This request and the certificate request below are both started here without waiting
            // on each other. Only this one shows the progress in onBefore.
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

                }

                @Override
                public void onResponse(String response, int id) {
                    // On code 200 the flag is set after mUserProfileBean is assigned. The view is
                    // told only if the certificate request has already succeeded; otherwise the
                    // certificate callback does it later.
                    mUserProfileBean = BaseApplication.getGson().fromJson(response, UserProfile.class);
                    if (mUserProfileBean.getCode() == 200) {
                        // 上传基本信息成功
                        uploadAdditionInfoSuccess = true;
                        if (uploadCertificateSuccess) {
                            // 已经回调
                            loadHideProgress();
                            BitmapUtils.getInstance(CommUtils.getContext()).deleteBitmapCacheDir();
                            if (mView != null) {
                                mView.uploadAdditionSuccess(mUserProfileBean.getData());
                            }
                        }
                    } else {
                        // 上传用户个人信息失败
                        if (mView != null) {
                            // A non-200 code is passed to the view with the server message,
                            // whatever the certificate request's outcome.
                            mView.uploadAdditionFailed(mUserProfileBean.getCode(), mUserProfileBean.getMessage());
                        }
                    }
                }
            });
            // 上传证书信息
            PostFormBuilder certificateBuilder = OkHttpUtils.post().url(YYConstants.API_BASE_URL + "/index.php/api/employee/certificate")
            .addHeader("Content-Type","application/x-www-form-urlencoded")
                    .addHeader("Accept", "application/x.yyjobs-api.v17+json")
                    .addHeader("Authorization", "bearer" + token).tag(mActivity);

            // Entry i becomes field "rsa[i]". An entry starting with "http" is sent as text, and a
            // local path with a "/" as a file part. A path without "/" is dropped, leaving a gap
            // in the indices, e.g. [http…, /x/y.jpg] sends rsa[0] as text and rsa[1] as a file.
            if (!CheckUtil.isEmpty(rsaList)) {
                for (int i = 0; i < rsaList.size();i++) {
                    String rsaUrl = rsaList.get(i);
                    if (rsaUrl.startsWith("http")) {
                        // 这个为网络图片地址 直接添加数组
                        certificateBuilder.addParams("rsa[" + i + "]", rsaUrl);
                        YYLogUtils.w("上传的Url rsa[" + i + "]" + rsaUrl);
                    } else {
                        if (!CheckUtil.isEmpty(getFileName(rsaUrl))) {
                            certificateBuilder.addFile("rsa[" + i + "]", getFileName(rsaUrl), new File(rsaUrl));
                            YYLogUtils.w("上传的File rsa[" + i + "]" + rsaUrl);
                        }

                    }
                }
            }
            // Same rule as the rsa list, using food_handler[i] field names.
            if (!CheckUtil.isEmpty(foodHandlerList)) {
                for (int i = 0; i < foodHandlerList.size();i++) {
                    String foodHandlerUrl = foodHandlerList.get(i);
                    if (foodHandlerUrl.startsWith("http")) {
                        // 这个为网络图片地址 直接添加数组
                        certificateBuilder.addParams("food_handler[" + i + "]", foodHandlerUrl);
                        YYLogUtils.w("上传的Url food_handler[" + i + "]" + foodHandlerUrl);
                    } else {
                        if (!CheckUtil.isEmpty(getFileName(foodHandlerUrl))) {
                            certificateBuilder.addFile("food_handler[" + i + "]", getFileName(foodHandlerUrl), new File(foodHandlerUrl));
                            YYLogUtils.w("上传的File food_handler[" + i + "]" + foodHandlerUrl);
                        }

                    }
                }
            }
            // Same rule again, using food_hygiene[i] field names.
            if (!CheckUtil.isEmpty(foodHygieneList)) {
                for (int i = 0;i < foodHygieneList.size();i++) {
                    String foodHygieneUrl = foodHygieneList.get(i);
                    if (foodHygieneUrl.startsWith("http")) {
                        // 这个为网络图片地址 直接添加数组
                        certificateBuilder.addParams("food_hygiene[" + i + "]", foodHygieneUrl);
                        YYLogUtils.w("上传的Url food_hygiene[" + i + "]" + foodHygieneUrl);
                    } else {
                        if (!CheckUtil.isEmpty(getFileName(foodHygieneUrl))) {
                            certificateBuilder.addFile("food_hygiene[" + i + "]", getFileName(foodHygieneUrl), new File(foodHygieneUrl));
                            YYLogUtils.w("上传的File food_hygiene[" + i + "]" + foodHygieneUrl);
                        }

                    }
                }
            }

            // onBefore adds no progress call, since the profile request has already shown it.
            certificateBuilder.build().execute(new StringCallback() {
                @Override
                public void onBefore(Request request, int id) {
                    super.onBefore(request, id);
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    e.printStackTrace();
                    loadHideProgress();
                    // A transport failure of this request hides the progress and shows a network
                    // error, and uploadCertificateSuccess stays false, so uploadAdditionSuccess is
                    // not sent to the view for this save.
                    ToastUtils.get().makeText(CommUtils.getContext(), R.string.network_error);
                }

                @Override
                public void onResponse(String response, int id) {
                    // A non-empty data string on success is shown to the user as a toast.
                    UploadStringBean uploadCertificRet = BaseApplication.getGson().fromJson(response, UploadStringBean.class);
                    if (uploadCertificRet.code == 200) {
                        // 上传证件数据 成功
                        uploadCertificateSuccess = true;
                        if (!CheckUtil.isEmpty(uploadCertificRet.data)) {
                            Toast.makeText(CommUtils.getContext(), uploadCertificRet.data, Toast.LENGTH_SHORT).show();                        }
                        // Both flags are checked so that the success path (hide progress, clear
                        // the bitmap cache, notify the view) runs in whichever callback finishes
                        // second; mUserProfileBean is set by then because its flag is only raised
                        // after assignment.
                        if (uploadAdditionInfoSuccess && uploadCertificateSuccess) {
                            loadHideProgress();
                            BitmapUtils.getInstance(CommUtils.getContext()).deleteBitmapCacheDir();
                            if (mView != null) {
                                mView.uploadAdditionSuccess(mUserProfileBean.getData());
                            }
                        }
                    } else {
                        // A non-200 certificate code only shows the server message; the view is
                        // not notified.
                        ToastUtils.get().makeText(CommUtils.getContext(), uploadCertificRet.message);
                    }
                }
            });
        }

    }

    /**
     * Sends a new mobile number, plus a verification code when one is given, to the profile-edit
     * endpoint. Progress is shown in onBefore and hidden in onAfter whatever the outcome; a
     * success toast appears only for code 200, and other codes or errors show nothing.
     */
    public void uploadProfile(String mobile, String code) {


        if (!NetWorkUtil.isConnected(CommUtils.getContext()) || !NetWorkUtil.isAvailable(CommUtils.getContext())) {
            ToastUtils.get().makeText(mActivity, R.string.network_error);
        } else {
            String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");

            String url = YYConstants.API_BASE_URL + "/index.php/api/employee/profile/edit";


            PostFormBuilder builder = OkHttpUtils.post().url(url)
                    .addParams("mobile_no", mobile)
                    .addHeader("Content-Type", "application/x-www-form-urlencoded")
                    .addHeader("Accept", "application/x.yyjobs-api.v12+json")
                    .addHeader("Authorization", "bearer" + token).tag(mActivity);
            // An empty code leaves verification_code out of the form entirely.
            if (!TextUtils.isEmpty(code)) {
                builder.addParams("verification_code", code);
            }

            YYLogUtils.e("mobile_no=" + mobile);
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
                    e.printStackTrace();
                }

                @Override
                public void onResponse(String response, int id) {
                    // The body is parsed as UpdateErrorMessage and only its code field is read.
                    UpdateErrorMessage updateVerificationCodeBean = BaseApplication.getGson().fromJson(response, UpdateErrorMessage.class);
                    if (updateVerificationCodeBean.code == 200) {

                        ToastUtils.get().showSuccessText(CommUtils.getContext(), R.string.successful_note);

                    }

                }
            });
        }

    }
}
