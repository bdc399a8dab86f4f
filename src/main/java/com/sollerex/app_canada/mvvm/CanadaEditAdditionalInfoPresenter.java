/*
 * Backs the screen that edits an employee's additional profile by loading the profile, offering a
 * nationality drop-down, a date picker, camera and gallery pickers and an off-main-thread face
 * check, and by posting the finished form. Picker and popup results go back through LiveData, one
 * new holder per call, except for the shared mImageSelectLiveData, while network results go to the
 * view interface. The form submit fires two independent multipart POSTs, profile fields and
 * certificate files, and treats the save as done only when both have returned code 200. The two
 * flags and mUserProfileBean are the state those callbacks share, so whichever response arrives
 * second finishes the flow. A separate call updates the mobile number with an optional
 * verification code.
 */
package com.sollerex.app_canada.mvvm;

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

public class CanadaEditAdditionalInfoPresenter extends BasicYYPresenter<IEditAdditionalInfoView> {


    private final OtherModel mOtherModel;
    private final GlobalModel mUserModel;


    /**
     * Nationality options cached after the first successful fetch, so later popups skip the
     * network; null or empty means not fetched yet.
     */
    private List<String> nationalList;

    /**
     * 用于保存相册或者拍照选中的文件
     */
    public MutableLiveData<LocalMedia> mImageSelectLiveData = new MutableLiveData<>();
    /**
     * Parsed response of the additional-info POST; the certificate callback reads its data when it
     * is the second to succeed, so it is only dereferenced there after uploadAdditionInfoSuccess
     * became true.
     */
    UserProfile mUserProfileBean;
    /**
     * Set by the additional-info response on code 200 and reset at the start of every submit;
     * success is reported only when this and uploadCertificateSuccess are both true.
     */
    boolean uploadAdditionInfoSuccess = false;
    /**
     * Counterpart flag for the certificate POST, reset with the other at each submit so results of
     * an earlier attempt cannot complete a new one.
     */
    boolean uploadCertificateSuccess = false;

    /**
     * Public path of an extra document file; set from outside and read only at submit time, where
     * a non-empty value adds it as the "document" file part with a URL-encoded file name.
     */
    public String mThaiDocumentPath;

    public CanadaEditAdditionalInfoPresenter(IEditAdditionalInfoView IEditAdditionalInfoView) {
        super(IEditAdditionalInfoView);

        // Models are built after super, so mActivity, read here from the base class, has already
        // been assigned by the base constructor.
        mOtherModel = new OtherModel(mActivity);
        mUserModel = new GlobalModel();

    }


    /**
     * fileUrl 路径中，获取文件名
     * @param fileUrl
     * @return
     */
    private String getFileName(String fileUrl) {
        // Returns "" unless the path contains a slash, so "/sdcard/DCIM/a.jpg" yields "a.jpg" but
        // a bare "a.jpg" yields ""; callers use the empty result to skip attaching that file.
        String fileName = "";
        if (!TextUtils.isEmpty(fileUrl)) {
            if (fileUrl.contains("/")) {
                File file = new File(fileUrl);
                fileName = file.getName();
            }
        }
        return fileName;
    }

    /**
     * 弹出单框弹出
     *
     * @param anchor
     * @param datas
     */
    private void showPopup(MutableLiveData<String> valueLiveData, FragmentActivity fragmentActivity, TextView anchor, List<String> datas) {
        // The callback receives the chosen index; it is mapped back into the same list, written
        // onto the anchor TextView and published to the caller's LiveData, so observers see the
        // same text the user sees.
        NativePopupWindowUtils.singlePopupDropDown(anchor, datas, anchorBelow -> {
            String selectItem = datas.get(anchorBelow);
            anchor.setText(selectItem);
            valueLiveData.setValue(selectItem);
        });
    }

    public LiveData<Boolean> checkFace(String path) {
        // A new LiveData per call, holding exactly one value once the check ends: the detector's
        // verdict, or false if decoding or detection threw.
        MutableLiveData<Boolean> isValidFace = new MutableLiveData<>();
        // Decoding and detection run on the io scheduler; observeOn moves delivery to the main
        // thread, which setValue in the observer requires.
        Observable.just(path)
                .subscribeOn(Schedulers.io())
                .map(new Function<String, Boolean>() {
                    @Override
                    public Boolean apply(String s) throws Exception {
                        Bitmap bitmap = BitmapFactory.decodeFile(s);
                        return FaceSDKUtils.checkFace(bitmap);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {

                    @Override
                    public void onError(@NonNull Throwable e) {
                        e.printStackTrace();
                        YYLogUtils.w("检查任务失败了");
                        isValidFace.setValue(Boolean.FALSE);
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // Stored in the shared disposable set, like every subscription here, so
                        // the presenter's base can cancel pending work together.
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(@NonNull Boolean aBoolean) {
                        isValidFace.setValue(aBoolean);
                    }
                });
        return isValidFace;
    }



    /**
     * 获取用户的个人信息
     */
    public void getUserInfo() {
        // An empty stored token means no signed-in user: the login screen is opened when the
        // router service exists and no request is made.
        String youYaoTalentToken = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        if (CheckUtil.isEmpty(youYaoTalentToken)) {
            if (YYRouterService.appService != null) {
                YYRouterService.appService.startYYJobLoginActivity();
            }
            return;
        }

        String tokenStr = "bearer" + youYaoTalentToken;

        // Progress is shown when subscription starts and hidden in both onNext and onError; a
        // non-200 code only hides it and leaves the view and cache untouched.
        mUserModel.getUserProfile(tokenStr)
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
                    public void onNext(BaseBean<UserProfile.UserBean> userProfileBaseBean) {
                        loadHideProgress();
                        if (userProfileBaseBean.getCode() == 200) {
                            UserProfile.UserBean userBean = userProfileBaseBean.getData();
                            mView.getUserProfileSuccess(userBean);
                            //组装
                            UserProfile userProfileBean = new UserProfile();
                            userProfileBean.setCode(200);
                            userProfileBean.setData(userBean);
                            //同步更新缓存的用户信息
                            ACache.get(CommUtils.getContext()).put("cache_user_profile_v7", userProfileBean);

                        }
                    }
                });
    }
    /**
     * Select Popup National
     *
     * @param fragmentActivity 目标Activity
     * @param anchor           目标View
     */
    public LiveData<String> selectPopupNational(FragmentActivity fragmentActivity, TextView anchor) {
        // The returned LiveData receives the chosen nationality only after the user picks one; if
        // the fetch fails, a toast shows the message and it never gets a value.
        MutableLiveData<String> valueLiveData = new MutableLiveData<>();
        // With an empty cache the list is fetched first and the popup opened from onNext;
        // otherwise the cached list opens the popup at once.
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
                        public void onFailedMessage(String msg) {
                            loadHideProgress();
                            ToastUtils.get().makeText(CommUtils.getContext(),msg);
                        }

                        @Override
                        public void onNext(@NonNull List<String> s) {
                            loadHideProgress();
                            // Caches the list so subsequent calls take the else branch without
                            // hitting the network.
                            nationalList=s;
                            showPopup(valueLiveData, fragmentActivity, anchor, nationalList);
                        }
                    });
        } else {
            showPopup(valueLiveData, fragmentActivity, anchor, nationalList);
        }
        return valueLiveData;
    }

    /**
     * Show date picker dialog
     *
     * @param activity      目标Activity
     * @param oldDateString 旧数据
     */
    public LiveData<String> showDatePicker(Activity activity, String oldDateString) {
        // Receives the formatted date when the user confirms; postValue is used, so it may be
        // called off the main thread.
        MutableLiveData<String> valueLiveData = new MutableLiveData<>();
        // init calendar
        Calendar calendar = Calendar.getInstance();
        // get old date
        String[] split = oldDateString.split("-");
        // Expects "yyyy-MM-dd": "2001-03-15" sets year 2001, month 2 (Calendar months are
        // zero-based, hence the minus one) and day 15; an empty string keeps today's date, and
        // split's result is then never indexed.
        calendar.set(oldDateString.isEmpty() ? calendar.get(Calendar.YEAR) : Integer.parseInt(split[0])
                , oldDateString.isEmpty() ? calendar.get(Calendar.MONTH) : (Integer.parseInt(split[1]) - 1)
                , oldDateString.isEmpty() ? calendar.get(Calendar.DAY_OF_MONTH) : Integer.parseInt(split[2]));

        TimePickerView timePickerView = new TimePickerBuilder(activity, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Converts the picked Date to whole seconds, e.g. 984614400000 ms becomes
                // "984614400", the form DateAndTimeUtil.stampToDate2 takes.
                String timestamp = String.valueOf(date.getTime() / 1000);
                valueLiveData.postValue(DateAndTimeUtil.stampToDate2(timestamp));
            }
        })
                .setDate(calendar)
                .setType(new boolean[]{true, true, true, false, false, false})
                .build();
        timePickerView.show();
        return valueLiveData;

    }

    /**
     * start camera
     */
    public void startCamera(boolean isPicCode, int widthOutput, int heightOutput) {
        // The output width and height go to the camera engine; a cancel does nothing, so the
        // LiveData keeps its previous value.
        ImageSelectEngine.get().openCamera(mActivity, null, false, true, widthOutput, heightOutput, new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onCancel() {


            }

            @Override
            public void onResult(ArrayList<LocalMedia> result) {
                // Only the first media item is published; an empty or null result is ignored
                // rather than clearing the current selection.
                if (!CheckUtil.isEmpty(result)) {
                    mImageSelectLiveData.setValue(result.get(0));
                }
            }
        });
    }

    /**
     * Start pick photo and enable cropping
     */
    public void startPickPhoto(boolean isPicCode, int widthOutput, int heightOutput) {
        // Same delivery as startCamera: the first picked item goes into mImageSelectLiveData and a
        // cancel leaves it unchanged.
        ImageSelectEngine.get().openImageSelect(mActivity, null, 1, false, false, false, true, widthOutput, heightOutput, new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onResult(ArrayList<LocalMedia> result) {
                if (!CheckUtil.isEmpty(result)) {
                    mImageSelectLiveData.setValue(result.get(0));
                }
            }
        });
    }

    /**
     * 上传 附加信息
     *
     * @param memberName                        姓名
     * @param memberNric                        身份证号
     * @param gender                            性别
     * @param birthdate                         生日
     * @param nationality                       国籍
     * @param countryOfBirth                    出生地
     * @param employementStatus                 目前状态
     * @param address                           地址
     * @param school_pass_expiry_date           有效日期
     * @param bankAccount                       银行卡号
     * @param language                          语言
     * @param email                             邮箱
     * @param emergencyName                     紧急联系人姓名
     * @param emergencyContactNo                紧急联系人号码
     * @param emergencyRelationship             紧急联系人关系
     * @param emergencyAddress                  紧急联系人地址
     * @param contactMethod                     联系方式
     * @param criminalRecord                    犯罪记录
     * @param medication                        药物记录
     * @param frontPhotoPath                    身份证正面图片路径
     * @param reversePhotoPath                  反面图片路径
     */
    public void upLoadAdditionInfo(String memberName, String memberNric, String gender,
                                   String birthdate, String nationality, String countryOfBirth,
                                   String employementStatus, String address, String school_pass_expiry_date,
                                   String bankAccount, String language,
                                   String email, String emergencyName, String emergencyContactNo,
                                   String emergencyRelationship, String emergencyAddress,
                                   String contactMethod, String criminalRecord, String medication, String frontPhotoPath,
                                   String reversePhotoPath, String bankCardPath, String signaturePath, String bankId,
                                   String bankBsb, String superannuationFundName, String superannuationMembershipNumber, String bankAccountName,
                                   String infoTaxFileNumber,String sizeNumberEt,
                                   List<String> rsaFiles, List<String> foodRagimeFiles, List<String> foodHygieneFiles) {
        // Both flags are cleared first so the two responses of this submit are the only ones that
        // can mark it complete.
        uploadAdditionInfoSuccess = false;
        uploadCertificateSuccess = false;

        // Stops before any request when the device is offline, showing the network error toast;
        // neither POST is sent.
        if (!NetWorkUtil.isConnected(CommUtils.getContext()) || !NetWorkUtil.isAvailable(CommUtils.getContext())) {
            ToastUtils.get().makeText(mActivity, R.string.network_error);
            return;
        }
        String youYaoTalentToken = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        // 根据接口要求添加[性别]的数据类型
        String genderCode;
        // The server takes a numeric gender code: "female" in any case or "女" becomes "2", and
        // every other value, including an empty one, becomes "1".
        if (gender.equalsIgnoreCase("female") || gender.equals("女")) {
            genderCode = "2";
        } else {
            genderCode = "1";
        }
        String url = YYConstants.API_BASE_URL + "/index.php/api/employee/profile/edit_additional";
        YYLogUtils.w("Url:" + url);
        // These fields are always sent, even when empty; the optional ones below are added only
        // when non-empty. The request is tagged with the activity so OkHttpUtils can find it by
        // that tag.
        PostFormBuilder postFormBuilder = OkHttpUtils
                .post()
                .url(url)
                .addParams("member_name", memberName)
                .addParams("gender", genderCode)
                .addParams("birthdate", birthdate)
                .addParams("address", address)
                .addParams("language", language)
                .addParams("emergency_name", emergencyName)
                .addParams("emergency_contact_no", emergencyContactNo)
                .addParams("emergency_relationship", emergencyRelationship)
                .addParams("emergency_address", emergencyAddress)
                .addParams("contact_method", contactMethod)
                //NULL要传入none
                .addParams("medication", CheckUtil.isEmpty(medication) ? "none" : medication)
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addHeader("Accept", "application/x.yyjobs-api.v8+json")
                .addHeader("Authorization", "bearer" + youYaoTalentToken)
                .tag(mActivity);

        // Full-width parentheses are normalised before sending, so "S1234（A）" is sent as
        // "S1234(A)"; an empty NRIC omits the field entirely.
        if (!CheckUtil.isEmpty(memberNric)) {
            // 字符替换: 将全角括号替换为半角括号
            if (memberNric.contains("（")) {
                memberNric = memberNric.replace("（", "(");
            }

            if (memberNric.contains("）")) {
                memberNric = memberNric.replace("）", ")");
            }
            postFormBuilder.addParams("member_nric", memberNric);
        }
        // 国籍
        if (!CheckUtil.isEmpty(nationality)) {
            postFormBuilder.addParams("nationality", nationality);
        }
        // 当前状态
        if (!CheckUtil.isEmpty(employementStatus)) {
            postFormBuilder.addParams("employement_status", employementStatus);
        }
        // 出生地
        if (!CheckUtil.isEmpty(countryOfBirth)) {
            postFormBuilder.addParams("country_of_birth", countryOfBirth);
        }
        // 学生证到期日
        if (!CheckUtil.isEmpty(school_pass_expiry_date)) {
            postFormBuilder.addParams("school_pass_expiry_date", school_pass_expiry_date);
        }

        // 身份证正面
        if (!CheckUtil.isEmpty(frontPhotoPath) && !CheckUtil.isEmpty(getFileName(frontPhotoPath))) {
            YYLogUtils.w("上传附加信息，身份证正面图片路径：" + frontPhotoPath);
            postFormBuilder.addFile("ic_front", getFileName(frontPhotoPath), new File(frontPhotoPath));
        }
        // 身份证反面
        if (!CheckUtil.isEmpty(reversePhotoPath) && !CheckUtil.isEmpty(getFileName(reversePhotoPath))) {
            YYLogUtils.w("上传附加信息，身份证反面图片路径：" + reversePhotoPath);
            postFormBuilder.addFile("ic_back", getFileName(reversePhotoPath), new File(reversePhotoPath));
        }
        // 银行卡
        if (!CheckUtil.isEmpty(bankCardPath) && !CheckUtil.isEmpty(getFileName(bankCardPath))) {
            YYLogUtils.w("上传附加信息，银行卡图片路径：" + bankCardPath);
            postFormBuilder.addFile("bank_account_img", getFileName(bankCardPath), new File(bankCardPath));
        }
        // 签名
        if(!CheckUtil.isEmpty(signaturePath) && !CheckUtil.isEmpty(getFileName(signaturePath))){
            postFormBuilder.addFile("signature", getFileName(signaturePath), new File(signaturePath));
        }

        // 犯罪记录
        if (!CheckUtil.isEmpty(criminalRecord)) {
            postFormBuilder.addParams("criminal_record", criminalRecord);
        }
        // 证件文件，文件名需 URL 编码
        if(!CheckUtil.isEmpty(mThaiDocumentPath)){
            // If URL encoding throws, the raw file name from the first line is kept, so the part
            // is still attached; e.g. "my doc.pdf" becomes "my+doc.pdf" when encoding succeeds.
            String documentFilename=getFileName(mThaiDocumentPath);
            try {
                documentFilename = URLEncoder.encode(getFileName(mThaiDocumentPath),"UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            postFormBuilder.addFile("document",  documentFilename, new File(mThaiDocumentPath));
        }

        // 邮箱
        if (!CheckUtil.isEmpty(email)) {
            postFormBuilder.addParams("email", email);
        }

        // 银行卡号
        if (!CheckUtil.isEmpty(bankAccount)) {
            postFormBuilder.addParams("bank_account", bankAccount);
        }
        // 银行id
        if (!CheckUtil.isEmpty(bankId) && !bankId.equals("0")) {
            postFormBuilder.addParams("bank_id", bankId);
        }
        // 银行bsb号
        if (!CheckUtil.isEmpty(bankBsb)) {
            postFormBuilder.addParams("bank_bsb", bankBsb);
        }

        // superfunds名称
        if (!CheckUtil.isEmpty(superannuationFundName)) {
            postFormBuilder.addParams("superannuation_fund_name", superannuationFundName);
        }

        // superfunds团队号
        if (!CheckUtil.isEmpty(superannuationMembershipNumber)) {
            postFormBuilder.addParams("superannuation_membership_number", superannuationMembershipNumber);
        }

        // 银行卡持有人
        if (!CheckUtil.isEmpty(bankAccountName)) {
            postFormBuilder.addParams("bank_account_name", bankAccountName);
        }

        // 个人税号
        if (!CheckUtil.isEmpty(infoTaxFileNumber)) {
            postFormBuilder.addParams("info_tax_file_number", infoTaxFileNumber);
        }


        // 尺码
        if (!CheckUtil.isEmpty(sizeNumberEt)) {
            postFormBuilder.addParams("clothing_size", sizeNumberEt);
        }

        // post to server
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
                        // Kept in the field because the certificate callback may be the one that
                        // finishes the flow and needs this response's data.
                        mUserProfileBean = BaseApplication.getGson().fromJson(response, UserProfile.class);
                        if (mUserProfileBean.getCode() == 200) {
                            uploadAdditionInfoSuccess = true;
                            // Finishes the flow only if the certificate response already
                            // succeeded; otherwise its callback will finish it, since the two
                            // requests may complete in either order.
                            if (uploadCertificateSuccess) {
                                loadHideProgress();
                                //执行成功的处理
                                BitmapUtils.getInstance(CommUtils.getContext()).deleteBitmapCacheDir();
                                if (mView != null) {
                                    mView.uploadAdditionSuccess(mUserProfileBean.getData());
                                }
                            }
                        } else {
                            if (mView != null) {
                                // A non-200 code is passed to the view with the server's code and
                                // message, and the flag stays false, so a later certificate
                                // success cannot report completion.
                                mView.uploadAdditionFailed(mUserProfileBean.getCode(), mUserProfileBean.getMessage());
                            }
                        }
                    }
                });




        // 添加证照的参数
        PostFormBuilder certificatePostFormBuilder = OkHttpUtils
                .post()
                .url(YYConstants.API_BASE_URL + "/index.php/api/employee/certificate")
                        .addHeader("Content-Type", "application/x-www-form-urlencoded")
                        .addHeader("Accept", "application/x.yyjobs-api.v17+json")
                        .addHeader("Authorization", "bearer" + youYaoTalentToken)
                        .tag(mActivity);
        // RSA
        if (!CheckUtil.isEmpty(rsaFiles)) {
            for (int i = 0; i < rsaFiles.size(); i++) {
                String itemUrl = rsaFiles.get(i);
                // Entries starting with "http", which includes "https", go as plain form values;
                // any other entry is treated as a local file path.
                if (itemUrl.startsWith("http")) {
                    certificatePostFormBuilder.addParams("rsa[" + i + "]", itemUrl);
                    YYLogUtils.w("上传的Url rsa[" + i + "]" + itemUrl);
                } else {
                    if (!CheckUtil.isEmpty(getFileName(itemUrl))) {
                        certificatePostFormBuilder.addFile("rsa[" + i + "]", getFileName(itemUrl), new File(itemUrl));
                        YYLogUtils.w("上传的File rsa[" + i + "]" + itemUrl);
                    }

                }

            }
        }

        // food_handler
        if (!CheckUtil.isEmpty(foodRagimeFiles)) {
            // Same indexing and URL-or-file rule as the rsa list, under the food_handler key.
            for (int i = 0; i < foodRagimeFiles.size(); i++) {
                String itemUrl = foodRagimeFiles.get(i);
                if (itemUrl.startsWith("http")) {
                    certificatePostFormBuilder.addParams("food_handler[" + i + "]", itemUrl);
                    YYLogUtils.w("上传的Url food_handler[" + i + "]" + itemUrl);
                } else {
                    if (!CheckUtil.isEmpty(getFileName(itemUrl))) {
                        certificatePostFormBuilder.addFile("food_handler[" + i + "]", getFileName(itemUrl), new File(itemUrl));
                        YYLogUtils.w("上传的File food_handler[" + i + "]" + itemUrl);
                    }

                }

            }
        }

        // food_hygiene
        if (!CheckUtil.isEmpty(foodHygieneFiles)) {
            // Same indexing and URL-or-file rule again, under the food_hygiene key.
            for (int i = 0; i < foodHygieneFiles.size(); i++) {
                String itemUrl = foodHygieneFiles.get(i);
                if (itemUrl.startsWith("http")) {
                    certificatePostFormBuilder.addParams("food_hygiene[" + i + "]", itemUrl);
                    YYLogUtils.w("上传的Url food_hygiene[" + i + "]" + itemUrl);
                } else {
                    if (!CheckUtil.isEmpty(getFileName(itemUrl))) {
                        certificatePostFormBuilder.addFile("food_hygiene[" + i + "]", getFileName(itemUrl), new File(itemUrl));
                        YYLogUtils.w("上传的File food_hygiene[" + i + "]" + itemUrl);
                    }

                }

            }
        }

        certificatePostFormBuilder.build()
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);

                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A transport failure hides the shared progress indicator and shows the
                        // network toast; the flag stays false, so the submit never reports
                        // success.
                        e.printStackTrace();
                        loadHideProgress();
                        ToastUtils.get().makeText(mActivity, R.string.network_error);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        UploadStringBean uploadStringBean = BaseApplication.getGson().fromJson(response, UploadStringBean.class);
                         // On 200 the flag is set first, so the check below can complete the flow
                         // when the profile response already succeeded; any non-empty data text
                         // from the server is shown as a toast.
                         if (uploadStringBean.code == 200) {
                             uploadCertificateSuccess = true;
                             if(!CheckUtil.isEmpty(uploadStringBean.data)){
                                 Toast.makeText(CommUtils.getContext(),uploadStringBean.data,Toast.LENGTH_SHORT).show();
                             }
                             if (uploadAdditionInfoSuccess && uploadCertificateSuccess) {
                                 loadHideProgress();
                                 //执行成功的处理
                                 BitmapUtils.getInstance(CommUtils.getContext()).deleteBitmapCacheDir();
                                 if (mView != null) {
                                     // Reached only when uploadAdditionInfoSuccess is true, so
                                     // mUserProfileBean was already filled by the other callback.
                                     mView.uploadAdditionSuccess(mUserProfileBean.getData());
                                 }
                             }
                         } else {
                             // A non-200 certificate response hides progress and shows the server
                             // message, leaving the flag false.
                             loadHideProgress();
                             ToastUtils.get().makeText(CommUtils.getContext(), uploadStringBean.message);
                         }
                    }
                });


    }


    /**
     * 更新手机号码
     *
     * @param mobile           电话号码
     * @param verificationCode 验证码
     */
    public void uploadProfile(String mobile, String verificationCode) {
        // Same offline guard as the additional-info submit: a toast and no request.
        if (!NetWorkUtil.isConnected(CommUtils.getContext()) || !NetWorkUtil.isAvailable(CommUtils.getContext())) {
            ToastUtils.get().makeText(mActivity, R.string.network_error);
            return;
        }
        String youYaoTalentToken = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        PostFormBuilder postFormBuilder = OkHttpUtils
                .post()
                .url(YYConstants.API_BASE_URL + "/index.php/api/employee/profile/edit")
                .addParams("mobile_no", mobile)
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addHeader("Accept", "application/x.yyjobs-api.v12+json")
                .addHeader("Authorization", "bearer" + youYaoTalentToken)
                .tag(mActivity);
        // 当用户改变了手机号码的时候，添加上验证码

        if (!TextUtils.isEmpty(verificationCode)) {
            postFormBuilder.addParams("verification_code", verificationCode);
        }
        YYLogUtils.e("mobile_no=" + mobile);

        // post to server
        postFormBuilder.build()
                .execute(new StringCallback() {
                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        // onAfter runs after either the response or the error, so progress shown
                        // in onBefore is always hidden here instead of in each branch.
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
                        ToastUtils.get().makeText(mActivity, R.string.network_error);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        UpdateErrorMessage errorMessage = BaseApplication.getGson().fromJson(response, UpdateErrorMessage.class);
                        // Only code 200 gives feedback, a success toast; any other code finishes
                        // silently apart from hiding progress.
                        if (errorMessage.code == 200) {
                            ToastUtils.get().showSuccessText(CommUtils.getContext(), R.string.successful_note);
                        }

                    }
                });
    }

}
