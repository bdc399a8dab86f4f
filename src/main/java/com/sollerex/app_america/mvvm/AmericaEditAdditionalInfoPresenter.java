/*
 * Backs a profile-editing screen: it loads the user profile, fills nationality and date pickers,
 * runs a face check on a local image, captures or picks photos, and uploads the extra profile
 * fields and certificates. Network work goes through two paths: RxJava calls on the model classes,
 * whose disposables join the inherited mDisposables list, and direct OkHttpUtils form posts tagged
 * with mActivity. Results reach the screen through per-call LiveData, the shared
 * mImageSelectLiveData, or callbacks on mView. upLoadAdditionInfo sends two requests at once and
 * coordinates them through two boolean flags and a shared parsed response. The progress indicator
 * is shown and hidden across these callbacks.
 */
package com.sollerex.app_america.mvvm;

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

public class AmericaEditAdditionalInfoPresenter extends BasicYYPresenter<IEditAdditionalInfoView> {

    /**
     * Receives only the first item from each camera or gallery result, so observers get one
     * LocalMedia per successful selection. A cancelled selection posts nothing.
     */
    public MutableLiveData<LocalMedia> mImageSelectLiveData = new MutableLiveData<>();
    /**
     * Cache of nationality names. It is null or empty until the first successful fetch in
     * selectPopupNational, and later calls reuse it instead of requesting again.
     */
    private List<String> nationalList;
    /**
     * Set from outside this class. It is read only by upLoadAdditionInfo, which attaches the file
     * under the "document" part when the path is non-empty.
     */
    public String mThaiDocumentPath;

    private final OtherModel mOtherModel;
    private final GlobalModel mUserModel;

    /**
     * Parsed response of the additional-info post. The certificate callback reads its data when
     * that callback is the second of the two to succeed.
     */
    UserProfile mUserProfileBean;
    /**
     * The two flags are reset at the start of each upload. Success is reported only once both are
     * true, so whichever response arrives second triggers the final step.
     */
    boolean uploadAdditionInfoSuccess = false;
    boolean uploadCertificateSuccess = false;

    public AmericaEditAdditionalInfoPresenter(IEditAdditionalInfoView view) {
        super(view);
        mOtherModel = new OtherModel(mActivity);
        mUserModel = new GlobalModel();
    }


    /**
     * Returns the last path segment only when the string is non-empty and contains a "/". For
     * example, "/sdcard/img/a.jpg" gives "a.jpg", but "a.jpg" gives "". Callers treat "" as "skip
     * this file", so bare names are never attached.
     */
    private String getFileName(String pathandname) {
        if (!TextUtils.isEmpty(pathandname)) {
            if (pathandname.contains("/")) {
                File file = new File(pathandname);
                return file.getName();
            }
        }
        return "";
    }

    /**
     * Opens a single-choice drop-down anchored to textView. On a pick, the chosen string is
     * written both to the view and to liveData, so observers get the same value the user sees. The
     * context argument is not used here.
     */
    private void showPopup(final MutableLiveData<String> liveData, final FragmentActivity context, final TextView textView, final List<String> datas) {
        NativePopupWindowUtils.singlePopupDropDown(textView, datas, position -> {
            String value = datas.get(position);
            textView.setText(value);
            liveData.setValue(value);
        });
    }

    /**
     * 人脸校验
     */
    public LiveData<Boolean> checkFace(String localPath) {
        // Decodes the file and runs the face check on the io scheduler, then delivers the Boolean
        // on the main thread, where setValue is allowed. Any error, including a failed decode, is
        // reported as false. The returned LiveData stays empty until the result arrives.
        MutableLiveData<Boolean> liveData = new MutableLiveData<>();
        Observable.just(localPath)
                .subscribeOn(Schedulers.io())//请求数据在子线程
                .map(s -> {
                    Bitmap bitmap = BitmapFactory.decodeFile(s);
                    return FaceSDKUtils.checkFace(bitmap);
                })
                .observeOn(AndroidSchedulers.mainThread())//请求完成后，在主线程显示
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(@NonNull Boolean o) {
                        liveData.setValue(o);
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
     * With no stored token, this opens the login screen if the router service exists and sends no
     * request. On code 200, it hands the bean to the view and also caches it, wrapped in a
     * UserProfile with code 200, under the cache key. Other codes only hide the progress, with no
     * view callback.
     */
    public void getUserInfo() {
        String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        if (CheckUtil.isEmpty(token)) {
            IAppService service = YYRouterService.appService;
            if (null != service) {
                service.startYYJobLoginActivity();
            }
            return;
        }
        // The header value is the literal "bearer" joined directly to the token, the same form the
        // upload requests below use.
        String json = "bearer" + token;

        mUserModel.getUserProfile(json)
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
                    public void onNext(BaseBean<UserProfile.UserBean> entity) {
                        loadHideProgress();
                        if (entity.getCode() == 200) {
                            UserProfile.UserBean userBean = entity.getData();
                            mView.getUserProfileSuccess(userBean);

                            UserProfile userProfile = new UserProfile();
                            userProfile.setCode(200);
                            userProfile.setData(userBean);
                            ACache.get(CommUtils.getContext()).put("cache_user_profile_v7", userProfile);
                        }
                    }
                });
    }


    /**
     * The returned LiveData receives a value only after the user picks an item. On the first call,
     * the list is fetched before the popup opens. When the fetch fails, a toast shows the message
     * and nationalList stays empty, so the next call fetches again.
     */
    public LiveData<String> selectPopupNational(final FragmentActivity context, final TextView textView) {
        MutableLiveData<String> liveData = new MutableLiveData<>();
        //国籍
        if (CheckUtil.isEmpty(nationalList)) {
            String token = checkTokenAndStutus();
            mOtherModel.getAdditionalNationalList(token)
                    .doOnSubscribe(disposable -> loadShowProgress())
                    .compose(RxResultCompat.transformData())
                    .subscribe(new HandleErrorVMSubscriber<List<String>>(CommUtils.getContext()) {
                        @Override
                        public void addDisposableToList(Disposable disposable) {
                            mDisposables.add(disposable);
                        }

                        @Override
                        public void onNext(@NonNull List<String> strings) {
                            loadHideProgress();
                            // Stored before the popup is shown, so a second tap goes down the else
                            // branch without a network call.
                            nationalList = strings;
                            showPopup(liveData, context, textView, nationalList);
                        }


                        @Override
                        public void onFailedMessage(String errorMessage) {
                            loadHideProgress();
                            ToastUtils.get().makeText(CommUtils.getContext(), errorMessage);
                        }
                    });
        } else {
            showPopup(liveData, context, textView, nationalList);
        }

        return liveData;
    }


    /**
     * Opens a year/month/day picker. Each confirmed date is posted to the returned LiveData,
     * formatted by DateAndTimeUtil.stampToDate2.
     */
    public LiveData<String> showDatePicker(final Activity mActivity, String birth) {
        MutableLiveData<String> liveData = new MutableLiveData<>();

        Calendar selectedDate = Calendar.getInstance();
        // birth is expected as three "-"-separated numbers. The parts are indexed only when birth
        // is non-empty, so an empty string never reaches Integer.parseInt.
        String[] dates = birth.split("-");
        // 出生年月日，为空时默认当天
        int year = birth.isEmpty() ? selectedDate.get(Calendar.YEAR) : Integer.parseInt(dates[0]);
        // Calendar months are zero-based, hence the -1. For "1990-07-15" the picker starts at year
        // 1990, month index 6 (July), and day 15.
        int month = birth.isEmpty() ? selectedDate.get(Calendar.MONTH) : Integer.parseInt(dates[1]) - 1;
        int day = birth.isEmpty() ? selectedDate.get(Calendar.DAY_OF_MONTH) : Integer.parseInt(dates[2]);
        selectedDate.set(year, month, day); //默认选中时间

        //时间选择器
        TimePickerView pv = new TimePickerBuilder(mActivity, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The picked Date is converted from milliseconds to whole seconds before
                // formatting. For example, 631152000000 ms becomes "631152000". postValue is used,
                // so the value is applied on the main thread.
                String timestamp = String.valueOf(date.getTime() / 1000);
                liveData.postValue(DateAndTimeUtil.stampToDate2(timestamp));
            }
        }).setDate(selectedDate).setType(new boolean[]{true, true, true, false, false, false}).build();
        pv.show();
        return liveData;
    }


    //启动相机
    public void startCamera(boolean needCut, int aspectRatio, int widthRatio) {
        // The needCut flag is not passed on. The crop ratio comes from aspectRatio and widthRatio,
        // and a successful capture reaches observers of mImageSelectLiveData.
        ImageSelectEngine.get()
                .openCamera(mActivity,
                        null, false, true, aspectRatio, widthRatio,
                        new OnResultCallbackListener<LocalMedia>() {
                            @Override
                            public void onResult(ArrayList<LocalMedia> list) {
                                if (!CheckUtil.isEmpty(list)) {
                                    mImageSelectLiveData.setValue(list.get(0));
                                }
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
    }


    //启动选择图片
    public void startPickPhoto(boolean needCrop, int aspectRatio, int widthRatio) {
        // Works like startCamera but opens the gallery. needCrop is not forwarded, and only
        // list.get(0) of the result is published.
        ImageSelectEngine.get()
                .openImageSelect(mActivity,
                        null, 1, false, false, false, true, aspectRatio, widthRatio,
                        new OnResultCallbackListener<LocalMedia>() {
                            @Override
                            public void onResult(ArrayList<LocalMedia> list) {
                                if (!CheckUtil.isEmpty(list)) {
                                    mImageSelectLiveData.setValue(list.get(0));
                                }
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
    }

    /**
     * Sends two multipart posts in parallel: profile fields and ID/bank/signature images to the
     * edit endpoint, and the certificate lists to the certificate endpoint. Success is reported
     * only when both return code 200.
     */
    public void upLoadAdditionInfo(String name, String apply_nric,
                                   String apply_gender, String birthdate,
                                   String apply_nationality, String birth_place,
                                   String employment_status, String address,
                                   String apply_permit_date, String bank_account,
                                   String language, String email,
                                   String emergency_name, String emergency_contact_no,
                                   String emergency_relationship, String emergency_address,
                                   String comment_type, String criminal_record,
                                   String medication, String mIdCardFrontPath,
                                   String mIdCardBackPath, String mBankCardPath,
                                   String mSignaturePath, String bankId, String bsb_number, String mSuperFundName, String mSuperFundNumber, String accountName, String file_number, String clothing_size, List<String> mRsaCertificatePaths, List<String> mFoodCertificatePaths, List<String> mSpecialList) {
        // Clears flags left over from an earlier call, so a past success cannot complete the
        // current upload early.
        uploadAdditionInfoSuccess = false;
        uploadCertificateSuccess = false;
        //检查网络
        if (!NetWorkUtil.isConnected(CommUtils.getContext()) || !NetWorkUtil.isAvailable(CommUtils.getContext())) {
            ToastUtils.get().makeText(mActivity, R.string.network_error);
            return;
        }
        String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        // Only "female" (any case) or "女" maps to "2". Everything else maps to "1", including an
        // empty string, so "Male" and "" both send "1".
        String api_gender = apply_gender.equalsIgnoreCase("female") || apply_gender.equals("女") ? "2" : "1";

        String Url = YYConstants.API_BASE_URL + "/index.php/api/employee/profile/edit_additional";
        YYLogUtils.w("Url:" + Url);
        // These fields are always sent, even when empty. medication alone is replaced by "none"
        // when empty. The fields added below are sent only when they have a value.
        PostFormBuilder aPost = OkHttpUtils.post()
                .url(Url)
                //必要参数
                .addParams("member_name", name)
                .addParams("gender", api_gender)
                .addParams("birthdate", birthdate)
                .addParams("address", address)
                .addParams("language", language)
                .addParams("emergency_name", emergency_name)
                .addParams("emergency_contact_no", emergency_contact_no)
                .addParams("emergency_relationship", emergency_relationship)
                .addParams("emergency_address", emergency_address)
                .addParams("contact_method", comment_type)
                .addParams("medication", CheckUtil.isEmpty(medication) ? "none" : medication)// 空则传none
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addHeader("Accept", "application/x.yyjobs-api.v8+json")
                .addHeader("Authorization", "bearer" + token)
                .tag(mActivity);
        //非必填参数
        if (!CheckUtil.isEmpty(apply_nric)) {
            // Full-width brackets are turned into ASCII ones, so "S123（A）" is sent as "S123(A)".
            String nric = apply_nric;
            if (nric.contains("（")) {
                nric = nric.replace("（", "(");
            }
            if (nric.contains("）")) {
                nric = nric.replace("）", ")");
            }
            aPost.addParams("member_nric", nric);
        }
        if (!CheckUtil.isEmpty(apply_nationality)) {
            aPost.addParams("nationality", apply_nationality);
        }
        if (!CheckUtil.isEmpty(employment_status)) {
            aPost.addParams("employement_status", employment_status);
        }
        if (!CheckUtil.isEmpty(birth_place)) {
            aPost.addParams("country_of_birth", birth_place);
        }
        if (!CheckUtil.isEmpty(apply_permit_date)) {
            aPost.addParams("school_pass_expiry_date", apply_permit_date);
        }
        // An image is attached only when its path is non-empty and has a "/"-separated name. A
        // path without "/" is silently dropped.
        if (!CheckUtil.isEmpty(mIdCardFrontPath) && !CheckUtil.isEmpty(getFileName(mIdCardFrontPath))) {
            YYLogUtils.w("上传附加信息，身份证正面图片路径：" + mIdCardFrontPath);
            aPost.addFile("ic_front", getFileName(mIdCardFrontPath), new File(mIdCardFrontPath));
        }

        if (!CheckUtil.isEmpty(mIdCardBackPath) && !CheckUtil.isEmpty(getFileName(mIdCardBackPath))) {
            YYLogUtils.w("上传附加信息，身份证反面图片路径：" + mIdCardBackPath);
            aPost.addFile("ic_back", getFileName(mIdCardBackPath), new File(mIdCardBackPath));
        }
        if (!CheckUtil.isEmpty(mBankCardPath) && !CheckUtil.isEmpty(getFileName(mBankCardPath))) {
            YYLogUtils.w("上传附加信息，银行卡图片路径：" + mBankCardPath);
            aPost.addFile("bank_account_img", getFileName(mBankCardPath), new File(mBankCardPath));
        }
        if (!CheckUtil.isEmpty(mSignaturePath) && !CheckUtil.isEmpty(getFileName(mSignaturePath))) {
            aPost.addFile("signature", getFileName(mSignaturePath), new File(mSignaturePath));
        }
        if (!CheckUtil.isEmpty(criminal_record)) {
            aPost.addParams("criminal_record", criminal_record);
        }
        // The part file name is URL-encoded as UTF-8. If encoding throws, the raw name from
        // getFileName is kept. Unlike the image checks above, an empty name does not stop the file
        // from being added.
        if (!CheckUtil.isEmpty(this.mThaiDocumentPath)) {
            String encodeString = getFileName(this.mThaiDocumentPath);
            try {
                encodeString = URLEncoder.encode(getFileName(this.mThaiDocumentPath), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            aPost.addFile("document", encodeString, new File(this.mThaiDocumentPath));
        }
        if (!CheckUtil.isEmpty(email)) {
            aPost.addParams("email", email);
        }
        if (!CheckUtil.isEmpty(bank_account)) {
            aPost.addParams("bank_account", bank_account);
        }
        // "0" counts as no bank chosen, so bank_id is omitted for it as well as for empty input.
        if (!CheckUtil.isEmpty(bankId) && !bankId.equals("0")) {
            aPost.addParams("bank_id", bankId);
        }
        if (!CheckUtil.isEmpty(bsb_number)) {
            aPost.addParams("bank_bsb", bsb_number);
        }
        if (!CheckUtil.isEmpty(mSuperFundName)) {
            aPost.addParams("superannuation_fund_name", mSuperFundName);
        }
        if (!CheckUtil.isEmpty(mSuperFundNumber)) {
            aPost.addParams("superannuation_membership_number", mSuperFundNumber);
        }
        if (!CheckUtil.isEmpty(accountName)) {
            aPost.addParams("bank_account_name", accountName);
        }
        if (!CheckUtil.isEmpty(file_number)) {
            aPost.addParams("info_tax_file_number", file_number);
        }
        if (!CheckUtil.isEmpty(clothing_size)) {
            aPost.addParams("clothing_size", clothing_size);
        }

        aPost
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        // Progress is shown only by this request. It is hidden on any error, on a
                        // non-200 code, or once both flags are true.
                        loadShowProgress();
                    }
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        loadHideProgress();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        mUserProfileBean = BaseApplication.getGson().fromJson(response, UserProfile.class);
                        // On code 200 with the certificate flag still false, nothing else happens
                        // here. The certificate callback then finishes the flow.
                        if (mUserProfileBean.getCode() == 200) {
                            uploadAdditionInfoSuccess = true;
                            if (uploadAdditionInfoSuccess && uploadCertificateSuccess) {
                                loadHideProgress();
                                // The bitmap cache directory is deleted only after both uploads
                                // succeed, so the local image files stay in place while either
                                // request is still pending or has failed.
                                BitmapUtils.getInstance(CommUtils.getContext()).deleteBitmapCacheDir();
                                if (mView != null) {
                                    mView.uploadAdditionSuccess(mUserProfileBean.getData());
                                }
                            }
                        } else {
                            // A non-200 code goes to the view together with the server message.
                            // The certificate request may still be running and can still show its
                            // own toast.
                            loadHideProgress();
                            if (mView != null) {
                                mView.uploadAdditionFailed(mUserProfileBean.getCode(), mUserProfileBean.getMessage());
                            }
                        }
                    }
                });


        // This request is always sent, even when all three lists are empty, so it must also return
        // 200 for the upload to count as successful.
        PostFormBuilder aCerPost = OkHttpUtils.post()
                .url(YYConstants.API_BASE_URL + "/index.php/api/employee/certificate")
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addHeader("Accept", "application/x.yyjobs-api.v17+json")
                .addHeader("Authorization", "bearer" + token)
                .tag(mActivity);
        if (!CheckUtil.isEmpty(mRsaCertificatePaths)) {
            for (int i = 0; i < mRsaCertificatePaths.size(); i++) {
                String path = mRsaCertificatePaths.get(i);
                if (path.startsWith("http")) {
                    aCerPost.addParams("rsa[" + i + "]", path);
                    YYLogUtils.w("上传的Url rsa[" + i + "]" + path);
                } else {
                    if (!CheckUtil.isEmpty(getFileName(path))) {
                        aCerPost.addFile("rsa[" + i + "]", getFileName(path), new File(path));
                        YYLogUtils.w("上传的File rsa[" + i + "]" + path);
                    }
                }
            }
        }

        // Same URL-or-file rule as the rsa list, using the food_handler keys.
        if (!CheckUtil.isEmpty(mFoodCertificatePaths)) {
            for (int i = 0; i < mFoodCertificatePaths.size(); i++) {
                String path = mFoodCertificatePaths.get(i);
                if (path.startsWith("http")) {
                    aCerPost.addParams("food_handler[" + i + "]", path);
                    YYLogUtils.w("上传的Url food_handler[" + i + "]" + path);
                } else {
                    if (!CheckUtil.isEmpty(getFileName(path))) {
                        aCerPost.addFile("food_handler[" + i + "]", getFileName(path), new File(path));
                        YYLogUtils.w("上传的File food_handler[" + i + "]" + path);
                    }
                }
            }
        }

        // Entries of mSpecialList go out under the food_hygiene keys, using the same rule.
        if (!CheckUtil.isEmpty(mSpecialList)) {
            for (int i = 0; i < mSpecialList.size(); i++) {
                String path = mSpecialList.get(i);
                if (path.startsWith("http")) {
                    aCerPost.addParams("food_hygiene[" + i + "]", path);
                    YYLogUtils.w("上传的Url food_hygiene[" + i + "]" + path);
                } else {
                    if (!CheckUtil.isEmpty(getFileName(path))) {
                        aCerPost.addFile("food_hygiene[" + i + "]", getFileName(path), new File(path));
                        YYLogUtils.w("上传的File food_hygiene[" + i + "]" + path);
                    }
                }
            }
        }
        aCerPost.build()
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(Request request, int id) {
                        // Unlike the first request, this does not show progress, because it is
                        // already visible from the first request.
                        super.onBefore(request, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        // A transport failure here also shows the network error toast. A failure
                        // in the first request only hides the progress.
                        loadHideProgress();
                        ToastUtils.get().makeText(mActivity, R.string.network_error);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        UploadStringBean bean = BaseApplication.getGson().fromJson(response, UploadStringBean.class);
                        if (bean.code == 200) {
                            uploadCertificateSuccess = true;
                            // A non-empty data string from the server is shown as a short toast
                            // before the combined-success check.
                            if (!CheckUtil.isEmpty(bean.data)) {
                                Toast.makeText(CommUtils.getContext(), bean.data, Toast.LENGTH_SHORT).show();
                            }
                            if (uploadAdditionInfoSuccess && uploadCertificateSuccess) {
                                loadHideProgress();
                                BitmapUtils.getInstance(CommUtils.getContext()).deleteBitmapCacheDir();
                                if (mView != null) {
                                    // Reached only when the first request has already succeeded
                                    // and therefore set mUserProfileBean.
                                    mView.uploadAdditionSuccess(mUserProfileBean.getData());
                                }
                            }
                        } else {
                            // A certificate rejection shows the server message as a toast and does
                            // not notify mView.
                            loadHideProgress();
                            ToastUtils.get().makeText(CommUtils.getContext(), bean.message);
                        }
                    }
                });
    }

    //修改
    public void uploadProfile(String mobileNo, String verificationCode) {
        // Posts the mobile number, plus the verification code when one is given, to the profile
        // edit endpoint after the same connectivity check used by upLoadAdditionInfo.
        if (!NetWorkUtil.isConnected(CommUtils.getContext())
                || !NetWorkUtil.isAvailable(CommUtils.getContext())) {
            ToastUtils.get().makeText(mActivity, R.string.network_error);
            return;
        }
        String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        PostFormBuilder aPost = OkHttpUtils.post()
                .url(YYConstants.API_BASE_URL + "/index.php/api/employee/profile/edit")
                //必要参数
                .addParams("mobile_no", mobileNo)
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addHeader("Accept", "application/x.yyjobs-api.v12+json")
                .addHeader("Authorization", "bearer" + token)
                .tag(mActivity);

        if (!TextUtils.isEmpty(verificationCode)) {
            aPost.addParams("verification_code", verificationCode);
        }
        YYLogUtils.e("mobile_no=" + mobileNo);
        aPost.build().execute(new StringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                loadShowProgress();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
            }

            // onAfter hides progress whether the request succeeded or failed, so onError only
            // needs to print the stack trace.
            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                loadHideProgress();
            }

            @Override
            public void onResponse(String response, int id) {
                UpdateErrorMessage baseBean = BaseApplication.getGson().fromJson(response, UpdateErrorMessage.class);
                // Only code 200 produces feedback, a success toast. Other codes are parsed and
                // then ignored.
                if (baseBean.code == 200) {
                    ToastUtils.get().showSuccessText(CommUtils.getContext(), R.string.successful_note);
                }
            }
        });
    }


}
