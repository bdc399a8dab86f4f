/*
 * Gathers profile and certificate input for an edit screen and sends it to the server as multipart
 * form posts, reporting outcomes to the view interface, LiveData objects, toasts and a progress
 * indicator. Pickers (nationality dropdown, date picker, camera, gallery) each hand their result
 * back through a LiveData that the caller observes. The main submit fires two independent requests
 * at once, profile fields and certificate images, and shares two boolean flags and the parsed
 * profile between their callbacks so the success path runs only after both succeed. Rx
 * subscriptions are added to the inherited disposable collection, and HTTP requests are tagged
 * with the activity.
 */
package com.sollerex.app_korea.mvvm;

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
 * Bound to IEditAdditionalInfoView through the base presenter, which supplies mView, mActivity,
 * mDisposables and the progress show/hide helpers used throughout.
 */
public class KoreaEditAdditionalInfoPresenter extends BasicYYPresenter<IEditAdditionalInfoView> {
    /**
     * Shared output of both startCamera and startPickPhoto; only the first selected item of a
     * result is posted, so observers cannot tell which source produced it.
     */
    public MutableLiveData<LocalMedia> mImageSelectLiveData = new MutableLiveData<>();
    /**
     * Set from outside and read only when upLoadAdditionInfo builds its form; when non-empty it is
     * attached as the "document" file part.
     */
    public String mThaiDocumentPath;
    /**
     * Completion flags for the two parallel uploads; both are reset at the start of each submit
     * and each callback checks the other to decide whether it finishes last.
     */
    boolean uploadAdditionInfoSuccess = false;
    boolean uploadCertificateSuccess = false;
    /**
     * Supplies the nationality list request; the result is cached in nationalList so later
     * dropdowns open without a network call.
     */
    private final OtherModel mOtherModel = new OtherModel(mActivity);
    private final GlobalModel mUserModel = new GlobalModel();
    /**
     * Parsed profile response kept in a field because the certificate callback passes its data to
     * the view when that callback completes second.
     */
    UserProfile mUserProfileBean;
    private List<String> nationalList;


    public KoreaEditAdditionalInfoPresenter(IEditAdditionalInfoView mView) {
        super(mView);
    }

    /**
     * Returns the last path segment only for values containing '/', e.g. "a/b/c.jpg" gives "c.jpg"
     * while a bare "c.jpg", null or "" gives "". Callers treat "" as "do not attach", so bare
     * names are never uploaded as files.
     */
    private String getFileName(String pic) {
        if (TextUtils.isEmpty(pic)) return "";
        if (pic.contains("/")) {
            return new File(pic).getName();
        }
        return "";
    }

    /**
     * On selection the chosen text is written both into the anchor TextView and into the caller's
     * LiveData, so the screen shows the value even if nobody observes it.
     */
    private void showPopup(MutableLiveData<String> mutableLiveData, FragmentActivity activity, TextView view, List<String> list) {
        NativePopupWindowUtils.singlePopupDropDown(view, list, pos -> {
            String result = list.get(pos);
            view.setText(result);
            mutableLiveData.setValue(result);
        });
    }


    /**
     * Decodes the image at path on an IO thread and runs the face check there, delivering the
     * boolean on the main thread through the returned LiveData. Any exception in decoding or
     * checking is turned into false rather than being propagated.
     */
    public LiveData<Boolean> checkFace(String path) {
        MutableLiveData<Boolean> isPassFace = new MutableLiveData<>();
        Observable<Boolean> booleanObservable = Observable.just(path)
                .subscribeOn(Schedulers.io())
                .map(picPath -> {
                    Bitmap bitmap = BitmapFactory.decodeFile(picPath);
                    return FaceSDKUtils.checkFace(bitmap);
                }).observeOn(AndroidSchedulers.mainThread());

        booleanObservable.subscribe(new Observer<Boolean>() {
            @Override
            public void onError(@NonNull Throwable e) {
                e.printStackTrace();
                YYLogUtils.w("检查任务失败了");
                isPassFace.setValue(false);
            }

            @Override
            public void onSubscribe(@NonNull Disposable d) {
                // Registering the disposable lets the presenter's shared collection drop the face
                // check if it is still running when that collection is cleared.
                mDisposables.add(d);
            }

            @Override
            public void onNext(@NonNull Boolean aBoolean) {
                isPassFace.setValue(aBoolean);
            }

            @Override
            public void onComplete() {

            }
        });
        return isPassFace;
    }

    /**
     * With no stored token the user is routed to login (when the router service exists) and
     * nothing is requested. Otherwise the profile is fetched with a spinner shown on subscribe and
     * hidden on both error and response.
     */
    public void getUserInfo() {
        String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        if (CheckUtil.isEmpty(token)) {
            if (YYRouterService.appService != null) {
                YYRouterService.appService.startYYJobLoginActivity();
            }
            return;
        }
        Observable<BaseBean<UserProfile.UserBean>> userProfile = mUserModel.getUserProfile("bearer" + token);
        userProfile.doOnSubscribe(disposable -> loadShowProgress()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HandleErrorSubscriber<BaseBean<UserProfile.UserBean>>(mActivity) {
                    @Override
                    public void addDisposableToList(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onError(Throwable t) {
                        t.printStackTrace();
                        YYLogUtils.e("获取用户详情接口调用失败");
                        loadHideProgress();
                    }

                    @Override
                    public void onNext(BaseBean<UserProfile.UserBean> userProfileBaseBean) {
                        loadHideProgress();
                        // Only code 200 reaches the view; any other code just hides the spinner.
                        // The data is rewrapped with code 200 and cached so other screens can read
                        // the latest profile without refetching.
                        if (userProfileBaseBean.getCode() == 200) {
                            UserProfile.UserBean userBean = userProfileBaseBean.getData();
                            mView.getUserProfileSuccess(userBean);
                            UserProfile profile = new UserProfile();
                            profile.setCode(200);
                            profile.setData(userBean);
                            ACache.get(CommUtils.getContext()).put("cache_user_profile_v7", profile);
                        }
                    }
                });
    }

    /**
     * The first call loads the list over the network and opens the dropdown once it arrives; later
     * calls reuse the cached list immediately. The returned LiveData is new per call and receives
     * a value only when the user picks an entry.
     */
    public LiveData<String> selectPopupNational(FragmentActivity activity, TextView textView) {
        MutableLiveData<String> nationalLiveData = new MutableLiveData<>();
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
                            // On failure the list stays empty, so the next call retries the
                            // request.
                            loadHideProgress();
                            ToastUtils.get().makeText(CommUtils.getContext(), message);
                        }

                        @Override
                        public void onNext(@NonNull List<String> list) {
                            loadHideProgress();
                            nationalList = list;
                            showPopup(nationalLiveData, activity, textView, nationalList);
                        }
                    });
        } else {
            showPopup(nationalLiveData, activity, textView, nationalList);
        }
        return nationalLiveData;
    }


    /**
     * currentDate is expected as three '-' separated numbers (year, month, day); an empty string
     * starts the picker at today. Non-numeric parts make Integer.parseInt throw, and fewer than
     * three parts fail on the array index.
     */
    public LiveData<String> showDatePicker(Activity activity, String currentDate) {
        MutableLiveData<String> mutableLiveData = new MutableLiveData<>();
        Calendar select_date = Calendar.getInstance();
        String[] dates = currentDate.split("-");
        // The month part is reduced by one because Calendar months start at zero, so a month part
        // of 1 becomes 0.
        select_date.set(currentDate.isEmpty() ? select_date.get(Calendar.YEAR) : Integer.parseInt(dates[0]),
                currentDate.isEmpty() ? select_date.get(Calendar.MONTH) : Integer.parseInt(dates[1]) - 1,
                currentDate.isEmpty() ? select_date.get(Calendar.DAY_OF_MONTH) : Integer.parseInt(dates[2]));
        TimePickerView pickerView = new TimePickerBuilder(activity, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The picked time is converted from milliseconds to a seconds string before
                // formatting, e.g. 1500000 ms becomes "1500".
                String dateStr = String.valueOf(date.getTime() / 1000);
                mutableLiveData.postValue(DateAndTimeUtil.stampToDate2(dateStr));
            }
        }).setDate(select_date)
                .setType(new boolean[]{true, true, true, false, false, false}).build();
        pickerView.show();
        return mutableLiveData;
    }

    /**
     * Width and height are forwarded to the image engine; cancelling leaves mImageSelectLiveData
     * unchanged.
     */
    public void startCamera(boolean isHeader, int width, int height) {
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
     * Opens the gallery limited to one image; as with the camera, only the first result is
     * forwarded and a cancel does nothing.
     */
    public void startPickPhoto(boolean isHeader, int width, int height) {
        ImageSelectEngine.get().openImageSelect(mActivity, null, 1, false,
                false, false, true, width,
                height, new OnResultCallbackListener<LocalMedia>() {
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
     * Sends the profile form and the certificate form as two concurrent requests with no ordering
     * between them. Both completion flags are cleared first, so results from an earlier submit
     * cannot count toward this one. With no network a toast is shown and neither request is built.
     */
    public void upLoadAdditionInfo(
            String realName,
            String idCard,
            String sex,
            String birthDate,
            String nationality,
            String countryOfBirth,
            String employmentStatus,
            String address,
            String schoolPassExpiryDate,
            String bankAccount,
            String language,
            String email,
            String emergencyName,
            String emergencyContactNo,
            String emergencyRelationship,
            String emergencyAddress,
            String contactMethod,
            String criminalRecord,
            String medication,
            String icFront,
            String icBack,
            String bankAccountImg,
            String signature, String bankId, String bsb, String superannuationFundName,
            String superannuationMembershipNumber, String bankAccountName, String infoTaxFileNumber, String clothingSize,
            List<String> rsaList, List<String> foodHandlerList, List<String> foodHygieneList) {
        uploadAdditionInfoSuccess = false;
        uploadCertificateSuccess = false;
        if (!NetWorkUtil.isConnected(CommUtils.getContext()) || !NetWorkUtil.isAvailable(CommUtils.getContext())) {
            ToastUtils.get().makeText(mActivity, R.string.network_error);
            return;
        }

       String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        // Gender is sent as a code: either accepted female spelling gives "2", any other value
        // gives "1". A null sex throws here.
        String userSex = "1";
        if (sex.equalsIgnoreCase("female") || sex.equals("女")) {
            userSex = "2";
        }
        String url = YYConstants.API_BASE_URL + "/index.php/api/employee/profile/edit_additional";
        YYLogUtils.w("Url:" + url);
        // These fields are always sent, even when empty; the fields added below are sent only when
        // they have a value. Medication falls back to "none" when empty.
        PostFormBuilder postFormBuilder = OkHttpUtils.post().url(url)
                .addParams("member_name", realName)
                .addParams("gender", userSex)
                .addParams("birthdate", birthDate)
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
                .addHeader("Authorization", "bearer" + token)
                .tag(mActivity);
        // Full-width parentheses are converted to ASCII ones before sending, e.g. "A1234（5）"
        // becomes "A1234(5)".
        if (!CheckUtil.isEmpty(idCard)) {
            if (idCard.contains("（")) {
                idCard = idCard.replace("（", "(");
            }
            if (idCard.contains("）")) {
                idCard = idCard.replace("）", ")");
            }
            postFormBuilder.addParams("member_nric", idCard);
        }

        if (!CheckUtil.isEmpty(nationality)) {
            postFormBuilder.addParams("nationality", nationality);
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
        // An image is attached only when its path contains '/', because getFileName returns ""
        // otherwise and that skips the file part.
        if (!CheckUtil.isEmpty(icFront) && !CheckUtil.isEmpty(getFileName(icFront))) {
            YYLogUtils.w("上传附加信息，身份证正面图片路径：" + icFront);
            postFormBuilder.addFile("ic_front", getFileName(icFront), new File(icFront));
        }
        if (!CheckUtil.isEmpty(icBack) && !CheckUtil.isEmpty(getFileName(icBack))) {
            YYLogUtils.w("上传附加信息，身份证反面图片路径：" + icBack);
            postFormBuilder.addFile("ic_back", getFileName(icBack), new File(icBack));
        }
        if (!CheckUtil.isEmpty(bankAccountImg) && !CheckUtil.isEmpty(getFileName(bankAccountImg))) {
            YYLogUtils.w("上传附加信息，银行卡图片路径：" + bankAccountImg);
            postFormBuilder.addFile("bank_account_img", getFileName(bankAccountImg), new File(bankAccountImg));
        }
        if (!CheckUtil.isEmpty(signature)&&!CheckUtil.isEmpty(getFileName(signature))) {
            postFormBuilder.addFile("signature", getFileName(signature), new File(signature));
        }
        if (!CheckUtil.isEmpty(criminalRecord)) {
            postFormBuilder.addParams("criminal_record", criminalRecord);
        }
        // The document file name is URL-encoded as UTF-8, e.g. "my doc.pdf" is sent as
        // "my+doc.pdf". If encoding throws, the unencoded name already stored in fileName is used.
        if (!CheckUtil.isEmpty(mThaiDocumentPath)) {
            String fileName = getFileName(mThaiDocumentPath);
            try {
                fileName = URLEncoder.encode(getFileName(mThaiDocumentPath), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            postFormBuilder.addFile("document", fileName, new File(mThaiDocumentPath));
        }

        if (!CheckUtil.isEmpty(email)) {
            postFormBuilder.addParams("email", email);
        }
        if (!CheckUtil.isEmpty(bankAccount)) {
            postFormBuilder.addParams("bank_account", bankAccount);
        }
        // A bank id of "0" is treated like an empty one and omitted.
        if (!CheckUtil.isEmpty(bankId) && !bankId.equals("0")) {
            postFormBuilder.addParams("bank_id", bankId);
        }
        if (!CheckUtil.isEmpty(bsb)) {
            postFormBuilder.addParams("bank_bsb", bsb);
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
        // Outcomes: a transport error only hides the spinner; a non-200 code hides it and reports
        // to the view; a 200 code completes the submit only if the certificate request has already
        // succeeded.
        postFormBuilder.build().execute(new StringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                // Progress is shown only by the profile request. It is hidden on an error or a
                // failed response from either request, or on a success pair.
                loadShowProgress();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                loadHideProgress();
            }

            @Override
            public void onResponse(String response, int id) {
                // Gson parses the whole body into UserProfile; the field is assigned before the
                // code check so it is available to the certificate callback.
                mUserProfileBean = BaseApplication.getGson().fromJson(response, UserProfile.class);
                if (mUserProfileBean.getCode() == 200) {
                    uploadAdditionInfoSuccess = true;
                    // Only the other flag needs checking because this branch has just set its own
                    // flag to true.
                    if (uploadCertificateSuccess) {
                        loadHideProgress();
                        //上传成功，清除本地缓存
                        BitmapUtils.getInstance(CommUtils.getContext()).deleteBitmapCacheDir();
                        if (mView != null) {
                            mView.uploadAdditionSuccess(mUserProfileBean.getData());
                        }
                    }
                } else {
                    // A profile failure is reported through the view with the server code and
                    // message. A certificate failure shows a toast.
                    loadHideProgress();
                    if (mView != null) {
                        mView.uploadAdditionFailed(mUserProfileBean.getCode(), mUserProfileBean.getMessage());
                    }
                }
            }
        });


        // The certificate request is built and sent regardless of the profile request's outcome,
        // and uses its own Accept version header.
        PostFormBuilder certificateFormBuilder = OkHttpUtils.post().url(
                YYConstants.API_BASE_URL + "/index.php/api/employee/certificate")
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addHeader("Accept", "application/x.yyjobs-api.v17+json")
                .addHeader("Authorization", "bearer" + token).tag(mActivity);
        // Entries beginning with "http" are resent as text parameters, while local paths are
        // uploaded as files. The list index is kept in the key, so a skipped entry leaves a gap:
        // [url, "x.jpg", "/p/y.jpg"] sends rsa[0] as text, nothing for rsa[1], and rsa[2] as a
        // file.
        if (!CheckUtil.isEmpty(rsaList)) {
            for (int i = 0; i < rsaList.size(); i++) {
                String pic = rsaList.get(i);
                if (pic.startsWith("http")) {
                    certificateFormBuilder.addParams("rsa[" + i + "]", pic);
                    YYLogUtils.w("上传的Url " + "rsa[" + i + "]" + pic);
                } else if (!CheckUtil.isEmpty(getFileName(pic))) {
                    certificateFormBuilder.addFile("rsa[" + i + "]", getFileName(pic), new File(pic));
                    YYLogUtils.w("上传的File " + "rsa[" + i + "]" + pic);
                }
            }
        }
        // Same rule as the rsa list: remote URLs become text parameters, local paths become
        // indexed file parts.
        if (!CheckUtil.isEmpty(foodHandlerList)) {
            for (int i = 0; i < foodHandlerList.size(); i++) {
                String pic = foodHandlerList.get(i);
                if (pic.startsWith("http")) {
                    certificateFormBuilder.addParams("food_handler[" + i + "]", pic);
                    YYLogUtils.w("上传的Url " + "food_handler[" + i + "]" + pic);
                } else if (!CheckUtil.isEmpty(getFileName(pic))) {
                    certificateFormBuilder.addFile("food_handler[" + i + "]", getFileName(pic), new File(pic));
                    YYLogUtils.w("上传的File " + "food_handler[" + i + "]" + pic);
                }
            }
        }
        // Same rule again for food hygiene images, keyed food_hygiene[i].
        if (!CheckUtil.isEmpty(foodHygieneList)) {
            for (int i = 0; i < foodHygieneList.size(); i++) {
                String pic = foodHygieneList.get(i);
                if (pic.startsWith("http")) {
                    certificateFormBuilder.addParams("food_hygiene[" + i + "]", pic);
                    YYLogUtils.w("上传的Url " + "food_hygiene[" + i + "]" + pic);
                } else if (!CheckUtil.isEmpty(getFileName(pic))) {
                    certificateFormBuilder.addFile("food_hygiene[" + i + "]", getFileName(pic), new File(pic));
                    YYLogUtils.w("上传的File " + "food_hygiene[" + i + "]" + pic);
                }
            }
        }


        // No spinner is shown here because the profile request's onBefore already showed one for
        // the pair.
        certificateFormBuilder.build().execute(new StringCallback() {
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
                UploadStringBean uploadStringBean = BaseApplication.getGson().fromJson(response,
                        UploadStringBean.class);
                // On success any non-empty message in data is toasted right away, even when the
                // profile request has not finished yet.
                if (uploadStringBean.code == 200) {
                    uploadCertificateSuccess = true;

                    if (!CheckUtil.isEmpty(uploadStringBean.data)) {
                        Toast.makeText(CommUtils.getContext(), uploadStringBean.data,
                                Toast.LENGTH_SHORT).show();
                    }
                    // Whichever callback runs second with both flags true performs the finish:
                    // hide progress, clear the bitmap cache and pass the profile data to the view.
                    if (uploadAdditionInfoSuccess && uploadCertificateSuccess) {
                        loadHideProgress();
                        //上传成功，清除本地缓存
                        BitmapUtils.getInstance(CommUtils.getContext()).deleteBitmapCacheDir();
                        if (mView != null) {
                            mView.uploadAdditionSuccess(mUserProfileBean.getData());
                        }
                    }
                } else {
                    // A certificate failure is shown as a toast only; the view is not told, and
                    // uploadCertificateSuccess stays false, so a later profile success will not
                    // complete the submit.
                    loadHideProgress();
                    ToastUtils.get().makeText(CommUtils.getContext(), uploadStringBean.message);
                }
            }
        });
    }


    /**
     * Sends the mobile number, adding the verification code only when one is given. Progress is
     * shown in onBefore and hidden in onAfter, so it is hidden after both success and error.
     */
    public void uploadProfile(String phoneNumber, String code) {
        if (!NetWorkUtil.isConnected(CommUtils.getContext())
                || !NetWorkUtil.isAvailable(CommUtils.getContext())) {
            ToastUtils.get().makeText(mActivity, R.string.network_error);
            return;
        }
        String token = SPUtils.getInstance(CommUtils.getContext())
                .getString("user_token_v3", "");
        PostFormBuilder builder = OkHttpUtils
                .post()
                .url(YYConstants.API_BASE_URL + "/index.php/api/employee/profile/edit"
                )
                .addParams("mobile_no", phoneNumber)
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addHeader("Accept", "application/x.yyjobs-api.v12+json")
                .addHeader("Authorization", "bearer" + token)
                .tag(mActivity);
        if (!TextUtils.isEmpty(code)) {
            builder.addParams("verification_code", code);
        }
        YYLogUtils.e("mobile_no=" + phoneNumber);
        builder.build()
                .execute(new StringCallback() {
                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        loadHideProgress();
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        loadShowProgress();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Transport errors are only printed; the user gets no message apart from
                        // the spinner closing.
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        UpdateErrorMessage updateErrorMessage = BaseApplication.getGson().fromJson(response,
                                UpdateErrorMessage.class);
                        // Only code 200 produces feedback, a success toast; any other code is
                        // silently ignored.
                        if (updateErrorMessage.code == 200) {
                            ToastUtils.get().showSuccessText(CommUtils.getContext(),
                                    R.string.successful_note);
                        }
                    }
                });
    }

}
