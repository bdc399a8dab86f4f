/*
 * Drives a profile-editing screen: it loads the signed-in user's profile, offers pickers whose
 * choices flow back to the view through LiveData, runs a face check on an image off the main
 * thread, and submits the edited data. The pickers are a nationality drop-down, a date picker, and
 * camera or gallery selection. Submission sends two independent multipart POSTs, one with the
 * profile form and one with certificate images. Success reaches the view only after both replies
 * report code 200, through two shared flags that each callback sets and then checks. A separate
 * method posts a mobile number change.
 */
package com.sollerex.app_spain.mvvm;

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
 * des: 补充信息-西班牙
 */
public class SpainEditAdditionalInfoPresenter extends BasicYYPresenter<IEditAdditionalInfoView> {
    /**
     * Used only by getUserInfo to fetch the profile.
     */
    private final GlobalModel mUserModel = new GlobalModel();
    /**
     * Holds the parsed reply of the profile upload. When both upload flags are true, this has been
     * assigned in the same submit, because uploadAdditionInfoSuccess is set only right after the
     * assignment.
     */
    UserProfile mUserProfileBean;
    /**
     * Nationality options, fetched on demand. While this is null or empty, each
     * selectPopupNational call fetches it again.
     */
    private List<String> nationalList;

    /**
     * Receives the first media item from either startCamera or startPickPhoto. A cancelled pick
     * leaves the previous value in place.
     */
    public MutableLiveData<LocalMedia> mImageSelectLiveData = new MutableLiveData<>();
    private final OtherModel mOtherModel;

    /**
     * mOtherModel is created after super(mView), because it needs mActivity from the base
     * presenter.
     */
    public SpainEditAdditionalInfoPresenter(IEditAdditionalInfoView mView) {
        super(mView);
        mOtherModel = new OtherModel(mActivity);
    }

    /**
     * Returns the last path segment only when the path contains "/". For example,
     * "/sdcard/pic/b.jpg" gives "b.jpg", while "b.jpg" and "" both give "". Callers treat "" as
     * "no file" and skip that attachment, so a bare name with no directory is never uploaded.
     */
    private String getFileName(String pathandname) {
        if (TextUtils.isEmpty(pathandname)) return "";
        if (pathandname.contains("/")) {
            File file = new File(pathandname);
            return file.getName();
        }
        return "";
    }

    /**
     * Opens a drop-down anchored at textView. The tapped position indexes dataList, and the chosen
     * string is written into the TextView and into the LiveData the caller observes.
     */
    private void showPopup(MutableLiveData<String> mutableLiveData, FragmentActivity mActivity,
                           TextView textView, List<String> dataList) {
        NativePopupWindowUtils.singlePopupDropDown(textView, dataList,
                position -> {
                    String selectBean = dataList.get(position);
                    textView.setText(selectBean);
                    mutableLiveData.setValue(selectBean);
                });
    }

    /**
     * 检查图片中的人脸
     */
    public LiveData<Boolean> checkFace(String idCardFrontFilePath) {
        // A new LiveData per call, so each caller observes only the result of its own check.
        MutableLiveData<Boolean> liveData = new MutableLiveData<>();
        // The decode and face detection run on the io scheduler, and the result is delivered on
        // the main thread, where LiveData.setValue must be called.
        Observable.just(idCardFrontFilePath)
                .subscribeOn(Schedulers.io())
                .map(s -> {
                    Bitmap idCardFontBitmap = BitmapFactory.decodeFile(s);
                    return FaceSDKUtils.checkFace(idCardFontBitmap);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // Registered in mDisposables with the other subscriptions of this
                        // presenter.
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(@NonNull Boolean aBoolean) {
                        liveData.setValue(aBoolean);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Any exception thrown while decoding or checking ends here and is
                        // reported as false, so the observer gets an answer in either case.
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

    public void getUserInfo() {
        // The session token is stored under "user_token_v3". An empty token means there is no
        // session, so the login screen opens if an app service is registered, and no request is
        // made.
        String userToken = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        if (CheckUtil.isEmpty(userToken)) {
            if (YYRouterService.appService != null) {
                YYRouterService.appService.startYYJobLoginActivity();
            }
            return;
        }
        // The prefix is "bearer" with no space before the token, the same form the upload headers
        // use.
        userToken = "bearer" + userToken;
        mUserModel.getUserProfile(userToken)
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
                        // On failure, progress is hidden but the view gets no callback.
                        e.printStackTrace();
                        YYLogUtils.e("获取用户详情接口调用失败");
                        loadHideProgress();
                    }

                    @Override
                    public void onNext(BaseBean<UserProfile.UserBean> userProfileBaseBean) {
                        loadHideProgress();
                        // Only code 200 reaches the view and the cache. Any other code just hides
                        // the progress.
                        if (userProfileBaseBean.getCode() == 200) {
                            UserProfile.UserBean userBean = userProfileBaseBean.getData();
                            mView.getUserProfileSuccess(userBean);
                            // The user data is rewrapped in a UserProfile with code 200 and stored
                            // in ACache under "cache_user_profile_v7".
                            UserProfile userProfile = new UserProfile();
                            userProfile.setCode(200);
                            userProfile.setData(userBean);
                            ACache aCache = ACache.get(CommUtils.getContext());
                            aCache.put("cache_user_profile_v7", userProfile);
                        }
                    }
                });

    }

    /**
     * Reads the list through an explicit presenter reference. The fetch callback uses this to get
     * the list it just stored.
     */
    @NonNull
    private List getNationalList(SpainEditAdditionalInfoPresenter spainEditAdditionalInfoPresenter) {
        return spainEditAdditionalInfoPresenter.nationalList;
    }

    /**
     * Writes the cached list through an explicit presenter reference from inside the anonymous
     * subscriber.
     */
    private void setNationalList(SpainEditAdditionalInfoPresenter spainEditAdditionalInfoPresenter, List<String> data) {
        spainEditAdditionalInfoPresenter.nationalList = data;
    }

    /**
     * The first call fetches the nationality list and shows the drop-down once it arrives. Later
     * calls show the cached list at once. In both cases the returned LiveData receives the chosen
     * nationality.
     */
    public LiveData<String> selectPopupNational(FragmentActivity mActivity, TextView tv_national_info) {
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
                        public void onFailedMessage(String reason) {
                            loadHideProgress();
                            ToastUtils.get().makeText(CommUtils.getContext(), reason);
                        }

                        @Override
                        public void onNext(@NonNull List<String> data) {
                            loadHideProgress();
                            // The list is stored before the popup is shown, so later calls skip
                            // the network.
                            setNationalList(SpainEditAdditionalInfoPresenter.this, data);
                            showPopup(liveData, mActivity, tv_national_info, getNationalList(SpainEditAdditionalInfoPresenter.this));
                        }
                    });
        } else {
            showPopup(liveData, mActivity, tv_national_info, nationalList);
        }
        return liveData;
    }

    /**
     * 日期选择
     */
    public LiveData<String> showDatePicker(Activity mActivity, String currentSelectText) {
        MutableLiveData<String> liveData = new MutableLiveData<>();
        Calendar selectedDate = Calendar.getInstance();
        // currentSelectText is read as "year-month-day". For example, "1990-07-15" gives year
        // 1990, month index 6 (Calendar months start at 0) and day 15. Empty text starts the
        // picker at today's date. Non-empty text must split into at least three numeric parts, or
        // parsing throws.
        String[] dateSplit = currentSelectText.split("-");
        int selectYear = currentSelectText.isEmpty() ? selectedDate.get(Calendar.YEAR) : Integer.parseInt(dateSplit[0]);
        int selectMonth = currentSelectText.isEmpty() ? selectedDate.get(Calendar.MONTH) : Integer.parseInt(dateSplit[1])-1;
        int selectDay = currentSelectText.isEmpty() ? selectedDate.get(Calendar.DATE) : Integer.parseInt(dateSplit[2]);
        selectedDate.set(selectYear, selectMonth, selectDay);
        TimePickerBuilder timePickerBuilder = new TimePickerBuilder(mActivity, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                long aLong = date.getTime();
                // Date.getTime() is in milliseconds. Dividing by 1000 gives the seconds string
                // that stampToDate2 takes; for example, 631152000000 becomes "631152000".
                String dateString = String.valueOf(aLong / 1000);// 毫秒转秒
                liveData.postValue(DateAndTimeUtil.stampToDate2(dateString));
            }
        });
        timePickerBuilder.setDate(selectedDate);// 如果不设置的话，默认是系统时间
        // The flags follow the picker's year, month, day, hour, minute, second order, so only the
        // date columns are shown.
        timePickerBuilder.setType(new boolean[]{true, true, true, false, false, false});
        TimePickerView build = timePickerBuilder.build();
        build.show(); //弹出时间选择器
        return liveData;
    }

    /**
     * 调用相机
     */
    public void startCamera(boolean isMultiSelectModel, int using_photo_cropping, int using_image_compression) {
        // Only the first returned item is published to mImageSelectLiveData. An empty result or a
        // cancel publishes nothing.
        ImageSelectEngine.get().openCamera(mActivity, null, false, true,
                using_photo_cropping,
                using_image_compression,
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
     * 选择相片
     */
    public void startPickPhoto(boolean isMultiSelectModel, int using_photo_cropping, int using_image_compression) {
        // As with the camera, only the first selected item is published, and a cancel changes
        // nothing.
        ImageSelectEngine.get().openImageSelect(mActivity, null, 1, false,
                false, false,
                true,
                using_photo_cropping,
                using_image_compression,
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
     * Both flags are reset at the start of each submit. Each upload callback sets its own flag and
     * then checks the other. Success therefore reaches the view once, when the second 200 reply
     * arrives. If either reply fails, that submit never reports success.
     */
    boolean uploadAdditionInfoSuccess = false;
    boolean uploadCertificateSuccess = false;
    /**
     * Set from outside this class. When it is non-empty, the file is attached as "document" under
     * a URL-encoded name.
     */
    public String mThaiDocumentPath;

    /**
     * Always sends name, gender, birthdate, address, language, emergency contact details, contact
     * method and medication. Other text fields are added only when non-empty. Image paths are
     * attached only when getFileName yields a name. Certificate lists go in a second request sent
     * right after the first, without waiting for it.
     */
    public void upLoadAdditionInfo(String member_name, String member_nation_id, String gender,
                                   String birthdate, String nationality, String country_of_birth,
                                   String employment_status, String address, String school_pass_expiry_date,
                                   String bank_account, String language, String email, String emergency_name,
                                   String emergency_contact_no, String emergency_relationship, String emergency_address,
                                   String contact_method, String criminal_record, String medication,
                                   String icFrontPath, String icBackPath, String bankAccountImgPath,
                                   String signature, String chosenBankCode, String bank_bsb,
                                   String superannuation_fund_name, String superannuation_membership_number, String bankAccountName,
                                   String infoTaxFileNumber, String clothingSize,
                                   List<String> rsaList, List<String> foodHandlerList, List<String> foodHygieneList) {
        uploadAdditionInfoSuccess = false;
        uploadCertificateSuccess = false;
        // Both checks must pass. Otherwise a toast is shown and nothing is sent; the flags have
        // already been reset.
        if (!(NetWorkUtil.isConnected(CommUtils.getContext()) && NetWorkUtil.isAvailable(CommUtils.getContext()))) {
            ToastUtils.get().makeText(mActivity, R.string.network_error);
            return;
        }
        String userToken = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        String sex = "";
        // "female" in any case, or "女", maps to "2". Every other value, including an empty string,
        // maps to "1".
        if (gender.equalsIgnoreCase("female") || gender.equals("女")) {
            sex = "2";
        } else {
            sex = "1";
        }
        String url = YYConstants.API_BASE_URL + "/index.php/api/employee/profile/edit_additional";
        YYLogUtils.w("Url:" + url);

        // An empty medication value is sent as "none" rather than left out.
        PostFormBuilder requestBuilder = OkHttpUtils.post().url(url)
                .addParams("member_name", member_name)
                .addParams("gender", sex)
                .addParams("birthdate", birthdate)
                .addParams("address", address)
                .addParams("language", language)
                .addParams("emergency_name", emergency_name)
                .addParams("emergency_contact_no", emergency_contact_no)
                .addParams("emergency_relationship", emergency_relationship)
                .addParams("emergency_address", emergency_address)
                .addParams("contact_method", contact_method)
                .addParams("medication", CheckUtil.isEmpty(medication)?"none":medication)
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addHeader("Accept", "application/x.yyjobs-api.v8+json")
                .addHeader("Authorization", "bearer" + userToken)
                .tag(mActivity);
        if (!CheckUtil.isEmpty(member_nation_id)) {
            // Full-width parentheses are turned into ASCII before the ID is sent. For example,
            // "A123（4）" becomes "A123(4)".
            if (member_nation_id.contains("（")) {
                member_nation_id = member_nation_id.replace("（", "(");
            }
            if (member_nation_id.contains("）")) {
                member_nation_id = member_nation_id.replace("）", ")");
            }
            requestBuilder.addParams("member_nric", member_nation_id);
        }
        if (!CheckUtil.isEmpty(nationality)) {
            requestBuilder.addParams("nationality", nationality);
        }
        if (!CheckUtil.isEmpty(employment_status)) {
            requestBuilder.addParams("employement_status", employment_status);
        }
        if (!CheckUtil.isEmpty(country_of_birth)) {
            requestBuilder.addParams("country_of_birth", country_of_birth);
        }
        if (!CheckUtil.isEmpty(school_pass_expiry_date)) {
            requestBuilder.addParams("school_pass_expiry_date", school_pass_expiry_date);
        }
        // Each image is attached only when its path contains "/", because getFileName returns ""
        // otherwise.
        if (!CheckUtil.isEmpty(icFrontPath) && !CheckUtil.isEmpty(getFileName(icFrontPath))) {
            YYLogUtils.w("上传附加信息，身份证正面图片路径：" + icFrontPath);
            requestBuilder.addFile("ic_front", getFileName(icFrontPath), new File(icFrontPath));
        }
        if (!CheckUtil.isEmpty(icBackPath) && !CheckUtil.isEmpty(getFileName(icBackPath))) {
            YYLogUtils.w("上传附加信息，身份证反面图片路径：" + icBackPath);
            requestBuilder.addFile("ic_back", getFileName(icBackPath), new File(icBackPath));
        }
        if (!CheckUtil.isEmpty(bankAccountImgPath) && !CheckUtil.isEmpty(getFileName(bankAccountImgPath))) {
            YYLogUtils.w("上传附加信息，银行卡图片路径：" + bankAccountImgPath);
            requestBuilder.addFile("bank_account_img", getFileName(bankAccountImgPath), new File(bankAccountImgPath));
        }
        // signature is handled as a file path and uploaded as a file part, not as text.
        if (!CheckUtil.isEmpty(signature) && !CheckUtil.isEmpty(getFileName(signature))) {
            requestBuilder.addFile("signature", getFileName(signature), new File(signature));
        }
        if (!CheckUtil.isEmpty(criminal_record)) {
            requestBuilder.addParams("criminal_record", criminal_record);
        }
        // The part name is the URL-encoded file name. If encoding throws, the raw name from the
        // line above is kept, though UTF-8 is required on every Java platform.
        if (!CheckUtil.isEmpty(mThaiDocumentPath)) {
            String encodeUrl = getFileName(mThaiDocumentPath);
            try {
                encodeUrl = URLEncoder.encode(getFileName(mThaiDocumentPath), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            requestBuilder.addFile("document", encodeUrl, new File(mThaiDocumentPath));
        }
        if (!CheckUtil.isEmpty(email)) {
            requestBuilder.addParams("email", email);
        }
        if (!CheckUtil.isEmpty(bank_account)) {
            requestBuilder.addParams("bank_account", bank_account);
        }
        // A bank code of "0" is treated as no bank chosen and is not sent.
        if (!CheckUtil.isEmpty(chosenBankCode) && !chosenBankCode.equals("0")) {
            requestBuilder.addParams("bank_id", chosenBankCode);
        }
        if (!CheckUtil.isEmpty(bank_bsb)) {
            requestBuilder.addParams("bank_bsb", bank_bsb);
        }
        if (!CheckUtil.isEmpty(superannuation_fund_name)) {
            requestBuilder.addParams("superannuation_fund_name", superannuation_fund_name);
        }
        if (!CheckUtil.isEmpty(superannuation_membership_number)) {
            requestBuilder.addParams("superannuation_membership_number", superannuation_membership_number);
        }
        if (!CheckUtil.isEmpty(bankAccountName)) {
            requestBuilder.addParams("bank_account_name", bankAccountName);
        }
        if (!CheckUtil.isEmpty(infoTaxFileNumber)) {
            requestBuilder.addParams("info_tax_file_number", infoTaxFileNumber);
        }
        if (!CheckUtil.isEmpty(clothingSize)) {
            requestBuilder.addParams("clothing_size", clothingSize);
        }
        // The progress shown here is hidden on a transport error of either upload, on a failed
        // profile reply, or once both uploads have succeeded. The certificate request does not
        // show progress of its own.
        requestBuilder.build()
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
                        // The parsed reply is stored in the field so the certificate callback can
                        // pass its data to the view if that reply arrives last.
                        mUserProfileBean = BaseApplication.getGson().fromJson(response, UserProfile.class);
                        if (mUserProfileBean.getCode() == 200) {
                            uploadAdditionInfoSuccess = true;
                            // The view is notified here only if the certificate reply already
                            // succeeded. Otherwise the certificate callback finishes the flow.
                            if (uploadCertificateSuccess) {
                                loadHideProgress();
                                // 清除文件缓存
                                BitmapUtils.getInstance(CommUtils.getContext()).deleteBitmapCacheDir();
                                if (mView != null) {
                                    mView.uploadAdditionSuccess(mUserProfileBean.getData());
                                }
                            }
                        } else {
                            // A non-200 reply reports its code and message to the view. The
                            // certificate request still runs on its own.
                            loadHideProgress();
                            if (mView != null) {
                                mView.uploadAdditionFailed(mUserProfileBean.getCode(), mUserProfileBean.getMessage());
                            }
                        }
                    }
                });

        // 证书接口
        PostFormBuilder requestBuilder1 = OkHttpUtils.post().url(YYConstants.API_BASE_URL + "/index.php/api/employee/certificate")
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addHeader("Accept", "application/x.yyjobs-api.v17+json")
                .addHeader("Authorization", "bearer" + userToken)
                .tag(mActivity);
        if (!CheckUtil.isEmpty(rsaList)) {
            // 遍历集合对象
            for (int j = 0; j < rsaList.size(); j++) {
                String path = rsaList.get(j);
                if (path.startsWith("http")) {
                    requestBuilder1.addParams("rsa[" + j + "]", path);
                    YYLogUtils.w("上传的Url rsa[" + j + "]" + path);
                } else if (!CheckUtil.isEmpty(getFileName(path))) {
                    requestBuilder1.addFile("rsa[" + j + "]", getFileName(path), new File(path));
                    YYLogUtils.w("上传的File rsa[" + j + "]" + path);
                }
            }
        }
        // The same URL-or-file rule applies, under the keys "food_handler[j]".
        if (!CheckUtil.isEmpty(foodHandlerList)) {
            // 遍历集合对象
            for (int j = 0; j < foodHandlerList.size(); j++) {
                String path = foodHandlerList.get(j);
                if (path.startsWith("http")) {
                    requestBuilder1.addParams("food_handler[" + j + "]", path);
                    YYLogUtils.w("上传的Url food_handler[" + j + "]" + path);
                } else if (!CheckUtil.isEmpty(getFileName(path))) {
                    requestBuilder1.addFile("food_handler[" + j + "]", getFileName(path), new File(path));
                    YYLogUtils.w("上传的File food_handler[" + j + "]" + path);
                }
            }
        }
        // The same URL-or-file rule applies, under the keys "food_hygiene[j]".
        if (!CheckUtil.isEmpty(foodHygieneList)) {
            // 遍历集合对象
            for (int j = 0; j < foodHygieneList.size(); j++) {
                String path = foodHygieneList.get(j);
                if (path.startsWith("http")) {
                    requestBuilder1.addParams("food_hygiene[" + j + "]", path);
                    YYLogUtils.w("上传的Url food_hygiene[" + j + "]" + path);
                } else if (!CheckUtil.isEmpty(getFileName(path))) {
                    requestBuilder1.addFile("food_hygiene[" + j + "]", getFileName(path), new File(path));
                    YYLogUtils.w("上传的File food_hygiene[" + j + "]" + path);
                }
            }
        }
        requestBuilder1.build()
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A transport error hides the shared progress and shows the network error
                        // toast.
                        e.printStackTrace();
                        loadHideProgress();
                        ToastUtils.get().makeText(CommUtils.getContext(), R.string.network_error);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // On code 200 the flag is set, and any non-empty message in data is shown
                        // as a toast.
                        UploadStringBean baseBean = BaseApplication.getGson().fromJson(response, UploadStringBean.class);
                        if (baseBean.code == 200) {
                            uploadCertificateSuccess = true;
                            if (!CheckUtil.isEmpty(baseBean.data)) {
                                Toast.makeText(CommUtils.getContext(), baseBean.data, Toast.LENGTH_SHORT).show();
                            }
                            // When both flags are true here, the profile reply has already set
                            // mUserProfileBean during this submit.
                            if (uploadAdditionInfoSuccess && uploadCertificateSuccess) {
                                loadHideProgress();
                                BitmapUtils.getInstance(CommUtils.getContext()).deleteBitmapCacheDir();
                                if (mView != null) {
                                    mView.uploadAdditionSuccess(mUserProfileBean.getData());
                                }
                            }
                        } else {
                            // A non-200 reply only shows the server message. The view gets no
                            // callback for this request.
                            ToastUtils.get().makeText(CommUtils.getContext(), baseBean.message);
                        }
                    }
                });
    }

    /**
     * Posts the mobile number, plus the verification code when one is given. Progress is shown in
     * onBefore and hidden in onAfter, which the client calls after a response and after an error
     * alike. Only a 200 reply shows the success toast; other codes and errors show nothing.
     */
    public void uploadProfile(String mobile_no, String verification_code) {
        if (!(NetWorkUtil.isConnected(CommUtils.getContext()) && NetWorkUtil.isAvailable(CommUtils.getContext()))) {
            ToastUtils.get().makeText(mActivity, R.string.network_error);
            return;
        }
        String userToken = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        PostFormBuilder upload = OkHttpUtils.post().url(YYConstants.API_BASE_URL + "/index.php/api/employee/profile/edit")
                .addParams("mobile_no", mobile_no)
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addHeader("Accept", "application/x.yyjobs-api.v12+json")
                .addHeader("Authorization", "bearer" + userToken)
                .tag(mActivity);
        if (!TextUtils.isEmpty(verification_code)) {
            upload.addParams("verification_code", verification_code);
        }
        YYLogUtils.e("mobile_no=" + mobile_no);
        upload.build()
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
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // This local shadows the field, so this method never changes the
                        // presenter's mUserProfileBean.
                        UpdateErrorMessage mUserProfileBean = BaseApplication.getGson().fromJson(response, UpdateErrorMessage.class);
                        if (mUserProfileBean.code == 200) {
                            ToastUtils.get().showSuccessText(CommUtils.getContext(), R.string.successful_note);
                        }
                    }
                });
    }
}
