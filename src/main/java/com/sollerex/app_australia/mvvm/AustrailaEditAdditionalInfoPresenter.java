/*
 * Drives the edit-additional-info screen: it loads the user profile, industry skills and
 * nationality list, lets the user take or pick photos and documents, and submits the profile form
 * and phone number. Results reach the screen two ways. Selections and list data go out through
 * LiveData fields, or a LiveData returned per call. Request outcomes go through callbacks on
 * mView. Rx requests add their subscriptions to the shared mDisposables list. The document path is
 * read from a field, so the screen must set mThaiDocumentPath before calling upLoadAdditionInfo.
 */
package com.sollerex.app_australia.mvvm;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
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
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.NetWorkUtil;
import com.android.basiclib.uitls.SPUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.YYConstants;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.componentservice.commBean.IdNameBean;
import com.calderio.componentservice.mvvm.model.GlobalModel;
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

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import me.rosuh.filepicker.R;
import me.rosuh.filepicker.bean.FileItemBeanImpl;
import me.rosuh.filepicker.config.AbstractFileFilter;
import me.rosuh.filepicker.config.FilePickerManager;
import me.rosuh.filepicker.filetype.PageLayoutFileType;
import me.rosuh.filepicker.filetype.RasterImageFileType;

import okhttp3.Call;
import okhttp3.Request;

import org.jetbrains.annotations.NotNull;

public class AustrailaEditAdditionalInfoPresenter extends BasicYYPresenter<IEditAdditionalInfoView> {

    /**
     * Local path of the chosen document. upLoadAdditionInfo attaches it as the "document" part
     * whenever it is non-empty.
     */
    public String mThaiDocumentPath;
    public String resumePath;

    /**
     * Receives the first media item from either the camera or the gallery picker.
     */
    public MutableLiveData<LocalMedia> mImageSelectLiveData = new MutableLiveData<>();
    /**
     * Filled by fetchIndustrySkills.
     */
    public MutableLiveData<List<IdNameBean>> industrySkills = new MutableLiveData<>();

    /**
     * upLoadAdditionInfo resets both flags to false at its start. In this class only
     * uploadAdditionInfoSuccess is set back to true, and only on a 200 response.
     */
    boolean uploadAdditionInfoSuccess = false;
    boolean uploadCertificateSuccess = true;
    /**
     * Holds the last parsed response of upLoadAdditionInfo.
     */
    UserProfile mUserProfileBean;

    private final OtherModel mOtherModel;
    private final GlobalModel mUserModel;
    /**
     * Caches the nationality list after the first successful fetch, so later popups open without a
     * network call.
     */
    private List<String> nationalList;

    public AustrailaEditAdditionalInfoPresenter(IEditAdditionalInfoView view) {
        super(view);
        mOtherModel = new OtherModel(mActivity);
        mUserModel = new GlobalModel();
    }

    /**
     * Returns the last path segment only when the path contains '/'. "/sdcard/a/ic.jpg" gives
     * "ic.jpg", while "ic.jpg" alone or an empty path gives "". The image uploads treat "" as
     * having no file and skip that part.
     */
    private String getFileName(String fullFilePath) {
        if (TextUtils.isEmpty(fullFilePath)) {
            return "";
        }
        if (fullFilePath.contains("/")) {
            File file = new File(fullFilePath);
            return file.getName();
        } else {
            return "";
        }
    }

    private void showPopup(MutableLiveData<String> mutableLiveData, FragmentActivity activity, TextView popupView, List<String> list) {
        // When an entry is chosen, its text is put into the anchor TextView and also published
        // through the given LiveData, so the caller's observer sees the same value the user sees.
        NativePopupWindowUtils.singlePopupDropDown(popupView, list, position -> {
            String s = list.get(position);
            popupView.setText(s);
            mutableLiveData.setValue(s);
        });
    }

    /**
     * Requests the industry skill list with the checked token. On success it publishes the list to
     * industrySkills, and on failure it only shows a toast.
     */
    public void fetchIndustrySkills() {
        String tokenAndStatus = checkTokenAndStutus();
        mUserModel.getIndustrySkills(tokenAndStatus)
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<List<IdNameBean>>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        // The subscription is kept in mDisposables, the list this presenter shares
                        // across all its Rx requests.
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String error) {
                        ToastUtils.get().makeText(CommUtils.getContext(), error);
                    }

                    @Override
                    public void onNext(List<IdNameBean> value) {
                        // The list is published with setValue, which LiveData only accepts on the
                        // main thread.
                        industrySkills.setValue(value);
                    }
                });
    }

    /**
     * Loads the profile for the stored token. Without a token it opens the login screen through
     * the app router service, if one is registered, and stops.
     */
    public void getUserInfo() {
        String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        if (CheckUtil.isEmpty(token)) {
            IAppService iAppService = YYRouterService.appService;
            if (iAppService != null) {
                iAppService.startYYJobLoginActivity();
            }
            return;
        }
        // The stored token gets the "bearer" prefix with no space, the same form used in the
        // Authorization headers below.
        token = "bearer" + token;
        // The progress indicator is shown on subscribe. The request runs on the IO scheduler and
        // its callbacks come back on the main thread.
        mUserModel.getUserProfile(token)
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
                        // On failure the progress is hidden and the error is logged, but the view
                        // is not told.
                        e.printStackTrace();
                        YYLogUtils.e("获取用户详情接口调用失败");
                        loadHideProgress();
                    }

                    @Override
                    public void onNext(BaseBean<UserProfile.UserBean> bean) {
                        loadHideProgress();
                        // Only code 200 delivers data. Any other code just hides the progress.
                        if (bean.getCode() == 200) {
                            UserProfile.UserBean userBean = bean.getData();
                            mView.getUserProfileSuccess(userBean);
                            // The profile is wrapped in a UserProfile with code 200 and cached
                            // under "cache_user_profile_v7", so other reads of that cache see this
                            // data.
                            UserProfile mProfile = new UserProfile();
                            mProfile.setCode(200);
                            mProfile.setData(userBean);
                            ACache.get(CommUtils.getContext()).put("cache_user_profile_v7", mProfile);
                        }
                    }
                });
    }

    /**
     * Opens a single-file picker limited to PDFs and images. Android 10 and later use the system
     * document picker with request code 10402. Older versions use the library picker with request
     * code 10401. The result comes back to the activity, so its result handling must match both
     * codes.
     */
    public void selectDocumentFile(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            String[] mime = {"application/pdf", "image/jpeg", "image/png", "image/gif"};
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mime);
            activity.startActivityForResult(intent, 10402);
        } else {
            final AbstractFileFilter filter = new AbstractFileFilter() {
                // 只保留已选中项、文件夹、图片和文档
                @NotNull
                @Override
                public ArrayList<FileItemBeanImpl> doFilter(@NotNull ArrayList<FileItemBeanImpl> origin) {
                    ArrayList<FileItemBeanImpl> ret = new ArrayList<>();
                    for (FileItemBeanImpl f : origin) {
                        // Items that are already checked are kept, so the filter cannot drop the
                        // current selection. Folders are kept so the user can still browse into
                        // them, and only raster images and page-layout documents remain as files.
                        if (f.isChecked() ||
                                f.isDir() ||
                                f.getFileType() instanceof RasterImageFileType ||
                                f.getFileType() instanceof PageLayoutFileType) {
                            ret.add(f);
                        }
                    }
                    return ret;
                }
            };
            // Single choice with at most one selectable item means the result holds a single file.
            FilePickerManager
                    .from(activity)
                    .setTheme(R.style.FilePickerThemeRail)
                    .filter(filter)
                    .enableSingleChoice()
                    .maxSelectable(1)
                    .forResult(10401);
        }
    }

    /**
     * Shows the nationality dropdown and returns a new LiveData for this call, which gets a value
     * only when the user picks an entry. If the list is not yet cached it is fetched first, and a
     * failed fetch shows a toast, so the returned LiveData never emits.
     */
    public LiveData<String> selectPopupNational(FragmentActivity activity, TextView popupView) {
        MutableLiveData<String> nationalLiveData = new MutableLiveData<>();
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
                        public void onFailedMessage(String error) {
                            loadHideProgress();
                            ToastUtils.get().makeText(CommUtils.getContext(), error);
                        }

                        @Override
                        public void onNext(@NonNull List<String> value) {
                            loadHideProgress();
                            // The fetched list is cached before the popup opens, so the next call
                            // goes straight to the else branch.
                            nationalList = value;
                            showPopup(nationalLiveData, activity, popupView, nationalList);
                        }
                    });
        } else {
            showPopup(nationalLiveData, activity, popupView, nationalList);
        }
        return nationalLiveData;
    }

    /**
     * Opens the camera through ImageSelectEngine with the given request code and compress width,
     * and publishes the first captured media. A cancel leaves mImageSelectLiveData unchanged.
     */
    public void startCamera(boolean isRequestCrop, int requestCode, int compressWidth) {
        ImageSelectEngine.get().openCamera(mActivity, null, false, true, requestCode, compressWidth, new OnResultCallbackListener<LocalMedia>() {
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
     * Opens the gallery the same way. Only the first returned item is published, even when several
     * come back.
     */
    public void startPickPhoto(boolean isRequestCrop, int requestCode, int compressWidth) {
        ImageSelectEngine.get().openImageSelect(mActivity, null, 1
                , false, false, false, true, requestCode, compressWidth
                , new OnResultCallbackListener<LocalMedia>() {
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
     * Sends the additional-info form as a POST to edit_additional. A fixed set of fields is always
     * sent, and each optional field is added only when it is non-empty. Image files are added only
     * when their path yields a file name. The response is parsed as a UserProfile and reported to
     * mView as success or as failure with its code and message.
     */
    public void upLoadAdditionInfo(String name, String nric, String gender, String birthday, String nationality, String countryOfBirth, String employmentStatus, String address, String schoolPassExpiryDate, String bank, String language, String email, String contactName, String contactPhone, String contactRelationship, String contactAddress, String type, String criminalRecord, String medication, String mIcFrontPath, String mIcBackPath, String mAccountPath, String signaturePath, String bankAccountName, String bankBSB, String superName, String superNumber, String bankName, String taxFileNumber, String clothingSize, List<String> certificates, List<String> certificateNames, List<String> certificatePaths, String mIndustryId, String abnNumber, String autralianResumePath) {
        // The flags are reset before the connectivity check, so an attempt made while offline also
        // leaves them false.
        uploadAdditionInfoSuccess = false;
        uploadCertificateSuccess = false;

        // When the device is offline, a network-error toast is shown and nothing is sent.
        if (!NetWorkUtil.isConnected(CommUtils.getContext()) || !NetWorkUtil.isAvailable(CommUtils.getContext())) {
            ToastUtils.get().makeText(mActivity, com.calderio.componentservice.R.string.network_error);
            return;
        }

        String token = SPUtils.getInstance(CommUtils.getContext())
                .getString("user_token_v3", "");

        // Gender maps to "2" for "female" in any letter case or for "女", and to "1" for anything
        // else, "male" included.
        String currentGender = !gender.equalsIgnoreCase("female") && !gender.equals("女") ? "1" : "2";

        final String url = YYConstants.API_BASE_URL + "/index.php/api/employee/profile/edit_additional";
        YYLogUtils.w("Url:" + url);

        // These fields are sent on every request. An empty medication value is sent as "none".
        PostFormBuilder builder = OkHttpUtils.post()
                .url(url)
                .addParams("member_name", name)
                .addParams("gender", currentGender)
                .addParams("birthdate", birthday)
                .addParams("address", address)
                .addParams("emergency_name", contactName)
                .addParams("emergency_contact_no", contactPhone)
                .addParams("emergency_relationship", contactRelationship)
                .addParams("emergency_address", contactAddress)
                .addParams("medication", CheckUtil.isEmpty(medication) ? "none" : medication)
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addHeader("Accept", "application/x.yyjobs-api.v17+json")
                .addHeader("Authorization", "bearer" + token)
                .tag(mActivity);

        // Full-width brackets in the NRIC are turned into ASCII ones before sending, so "A（12）" is
        // sent as "A(12)".
        if (!CheckUtil.isEmpty(nric)) {
            if (nric.contains("（")) {
                nric = nric.replace("（", "(");
            }
            if (nric.contains("）")) {
                nric = nric.replace("）", ")");
            }
            builder.addParams("member_nric", nric);
        }
        if (!CheckUtil.isEmpty(nationality)) {
            builder.addParams("nationality", nationality);
        }

        if (!CheckUtil.isEmpty(language)) {
            builder.addParams("language", language);
        }

        if (!CheckUtil.isEmpty(employmentStatus)) {
            builder.addParams("employement_status", employmentStatus);
        }
        if (!CheckUtil.isEmpty(countryOfBirth)) {
            builder.addParams("country_of_birth", countryOfBirth);
        }

        // 学生
        if (!CheckUtil.isEmpty(schoolPassExpiryDate)) {
            builder.addParams("school_pass_expiry_date", schoolPassExpiryDate);
        }

        // 添加图片，没有文件名则不添加
        if (!CheckUtil.isEmpty(mIcFrontPath) && !CheckUtil.isEmpty(getFileName(mIcFrontPath))) {
            YYLogUtils.w("上传附加信息，身份证正面图片路径：" + mIcFrontPath);
            builder.addFile("ic_front", getFileName(mIcFrontPath), new File(mIcFrontPath));
        }

        if (!CheckUtil.isEmpty(mIcBackPath) && !CheckUtil.isEmpty(getFileName(mIcBackPath))) {
            YYLogUtils.w("上传附加信息，身份证反面图片路径：" + mIcBackPath);
            builder.addFile("ic_back", getFileName(mIcBackPath), new File(mIcBackPath));
        }

        if (!CheckUtil.isEmpty(mAccountPath) && !CheckUtil.isEmpty(getFileName(mAccountPath))) {
            YYLogUtils.w("上传附加信息，银行卡图片路径：" + mAccountPath);
            builder.addFile("bank_account_img", getFileName(mAccountPath), new File(mAccountPath));
        }

        if (!CheckUtil.isEmpty(signaturePath) && !CheckUtil.isEmpty(getFileName(signaturePath))) {
            builder.addFile("signature", getFileName(signaturePath), new File(signaturePath));
        }

        if (!CheckUtil.isEmpty(bankAccountName)) {
            builder.addParams("bank_name", bankAccountName);
        }

        // 犯罪记录
        if (!CheckUtil.isEmpty(criminalRecord)) {
            builder.addParams("criminal_record", criminalRecord);
        }

        // 文档文件名需URL编码
        if (!CheckUtil.isEmpty(mThaiDocumentPath)) {
            String fileNameRequest = getFileName(mThaiDocumentPath);
            try {
                fileNameRequest = URLEncoder.encode(getFileName(mThaiDocumentPath), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            builder.addFile("document", fileNameRequest, new File(mThaiDocumentPath));
        }

        if (!CheckUtil.isEmpty(email)) {
            builder.addParams("email", email);
        }

        if (!CheckUtil.isEmpty(bank)) {
            builder.addParams("bank_account", bank);
        }

        if (!CheckUtil.isEmpty(bankBSB)) {
            builder.addParams("bank_bsb", bankBSB);
        }

        if (!CheckUtil.isEmpty(superName)) {
            builder.addParams("superannuation_fund_name", superName);
        }

        if (!CheckUtil.isEmpty(superNumber)) {
            builder.addParams("superannuation_membership_number", superNumber);
        }

        if (!CheckUtil.isEmpty(bankName)) {
            builder.addParams("bank_account_name", bankName);
        }

        // TAX file编号
        if (!CheckUtil.isEmpty(taxFileNumber)) {
            builder.addParams("info_tax_file_number", taxFileNumber);
        }

        // 服装尺寸
        if (!CheckUtil.isEmpty(clothingSize)) {
            builder.addParams("clothing_size", clothingSize);
        }

        if (!CheckUtil.isEmpty(mIndustryId)) {
            YYLogUtils.w("澳大利亚添加参数 industry：" + mIndustryId);
            builder.addParams("industry", mIndustryId);
        }

        if (!CheckUtil.isEmpty(abnNumber)) {
            YYLogUtils.w("澳大利亚添加参数 abn：" + abnNumber);
            builder.addParams("abn", abnNumber);
        }

        // A resume value that starts with "http", https links included, is sent as the resume_url
        // text field. Any other value is treated as a local file and uploaded as the "resume" part
        // with a URL-encoded name.
        if (!CheckUtil.isEmpty(autralianResumePath)) {
            YYLogUtils.w("澳大利亚添加参数 resumePath：" + autralianResumePath);
            if (autralianResumePath.startsWith("http")) {
                builder.addParams("resume_url", autralianResumePath);
            } else {
                String fileNameRequest = getFileName(autralianResumePath);
                try {
                    fileNameRequest = URLEncoder.encode(getFileName(autralianResumePath), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                builder.addFile("resume", fileNameRequest, new File(autralianResumePath));
            }
        } else {
            // With no resume, resume_url is still sent, as an empty string, so the field is
            // present on every request.
            builder.addParams("resume_url", "");
        }

        builder.build()
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        // Progress is shown when the request starts. onError and both branches of
                        // onResponse hide it again.
                        loadShowProgress();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        loadHideProgress();
                        // Every transport failure shows the same network-error toast, and the view
                        // gets no callback.
                        ToastUtils.get().makeText(mActivity, com.calderio.componentservice.R.string.network_error);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Any response body is parsed into UserProfile, and its code decides
                        // between the success and failure branches.
                        mUserProfileBean = BaseApplication.getGson().fromJson(response, UserProfile.class);
                        if (mUserProfileBean.getCode() == 200) {
                            uploadAdditionInfoSuccess = true;
                            loadHideProgress();
                            // Cached bitmaps are cleared only after a successful upload, so a
                            // failed attempt leaves the cache as it was.
                            BitmapUtils.getInstance(CommUtils.getContext()).deleteBitmapCacheDir();
                            // mView is checked first because the screen may have gone away before
                            // the response arrived.
                            if (mView != null) {
                                mView.uploadAdditionSuccess(mUserProfileBean.getData());
                            }
                        } else {
                            loadHideProgress();
                            if (mView != null) {
                                mView.uploadAdditionFailed(mUserProfileBean.getCode(), mUserProfileBean.getMessage());
                            }
                        }
                    }
                });
    }

    /**
     * 上传手机号及验证码
     */
    public void uploadProfile(String phone, String codeStr) {
        // When the device is offline, a network-error toast is shown and nothing is sent.
        if (!NetWorkUtil.isConnected(CommUtils.getContext()) || !NetWorkUtil.isAvailable(CommUtils.getContext())) {
            ToastUtils.get().makeText(mActivity, com.calderio.componentservice.R.string.network_error);
            return;
        }

        String token = SPUtils.getInstance(CommUtils.getContext())
                .getString("user_token_v3", "");

        // Posts the new mobile number to profile/edit. It uses the same stored token and "bearer"
        // prefix as the form upload, but asks for a different Accept version.
        PostFormBuilder builder = OkHttpUtils.post()
                .url(YYConstants.API_BASE_URL + "/index.php/api/employee/profile/edit")
                .addParams("mobile_no", phone)
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addHeader("Accept", "application/x.yyjobs-api.v12+json")
                .addHeader("Authorization", "bearer" + token)
                .tag(mActivity);

        // The verification code is added only when one was entered, so a request can carry the
        // phone number alone.
        if (!TextUtils.isEmpty(codeStr)) {
            builder.addParams("verification_code", codeStr);
        }

        YYLogUtils.e("mobile_no=" + phone);
        // Only whether a code is present is logged, not the code itself.
        YYLogUtils.e("verificationCode present=" + !TextUtils.isEmpty(codeStr));

        builder.build().execute(new StringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                loadShowProgress();
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                // Progress is hidden here and not in onError or onResponse, so it closes however
                // the request ends.
                loadHideProgress();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Failures are only printed, and the user sees no message.
                e.printStackTrace();
            }

            @Override
            public void onResponse(String response, int id) {
                UpdateErrorMessage info = BaseApplication.getGson()
                        .fromJson(response, UpdateErrorMessage.class);
                // A success toast appears only for code 200. Other codes end silently.
                if (info.code == 200) {
                    ToastUtils.get().showSuccessText(CommUtils.getContext(), com.calderio.componentservice.R.string.successful_note);
                }
            }
        });
    }
}
