/*
 * Drives an employee profile "additional info" edit screen: it loads the user profile and school
 * list, opens pickers for nationality, dates, photos and documents, runs a face check on a
 * picture, and posts profile fields and files to the server as multipart forms. Rx subscriptions
 * are added to the shared mDisposables, and every OkHttp request is tagged with mActivity and
 * authorised with the token stored under "user_token_v3". Callers set mAddImagePath, mType,
 * mThaiDocumentPath and isUseSingpass before the upload methods read them. Results come back
 * through view callbacks, the LiveData fields or returned LiveData, toasts, and the
 * "cache_user_profile_v7" cache entry. uploadFoodHygieneCert reads that cache entry, which
 * getUserInfo or a successful additional-info upload writes.
 */
package com.calderio.employeeprofilecomponent.mvp.presenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.cache.ACache;
import com.android.basiclib.engine.ImageSelectEngine;
import com.android.basiclib.entity.BaseBean;
import com.android.basiclib.entity.ErrorBean;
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
import com.android.basiclib.view.LoadingDialogManager;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.calderio.componentservice.R;
import com.calderio.componentservice.YYConstants;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.componentservice.commBean.SchoolInfo;
import com.calderio.componentservice.mvvm.model.GlobalModel;
import com.calderio.componentservice.utils.FaceSDKUtils;
import com.calderio.componentservice.utils.NativePopupWindowUtils;
import com.calderio.employeeprofilecomponent.bean.response.UpdateErrorMessage;
import com.calderio.employeeprofilecomponent.mvp.model.OtherModel;
import com.calderio.employeeprofilecomponent.mvp.view.IUaeEditAdditionalInfoView;
import com.calderio.router.YYRouterService;
import com.calderio.router.app.IAppService;
import com.calderio.router.bean.UserProfile;
import com.jeremyliao.liveeventbus.LiveEventBus;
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

import me.rosuh.filepicker.bean.FileItemBeanImpl;
import me.rosuh.filepicker.config.AbstractFileFilter;
import me.rosuh.filepicker.config.FilePickerManager;
import me.rosuh.filepicker.filetype.PageLayoutFileType;
import me.rosuh.filepicker.filetype.RasterImageFileType;
import me.rosuh.filepicker.filetype.TextFileType;

import okhttp3.Call;
import okhttp3.Request;

import org.jetbrains.annotations.NotNull;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 资料完善(阿联酋) Presenter层
 */
public class UaeEditAdditionalInfoPresenter extends BasicYYPresenter<IUaeEditAdditionalInfoView> {

    /**
     * Local path of the image for uploadFoodHygieneCert. It is attached only when it contains "/".
     * After a successful compression it is overwritten with the compressed file's path.
     */
    public String mAddImagePath;
    public String mNetImgUrl;
    /**
     * Sent as the "type" form field by uploadUeaAdditionalInfoFile, so it must be set before that
     * call.
     */
    public String mType;
    /**
     * While non-empty, this path is attached as the "document" file on every additional-info
     * upload, under a URL-encoded file name.
     */
    public String mThaiDocumentPath;
    /**
     * Read only when BaseApplication.APP_COUNTRY is 0, where it becomes the "singpass" field as
     * "1" or "0".
     */
    public boolean isUseSingpass = false;

    /**
     * Receives false when no cached profile exists, when the request errors, or when the response
     * code is not 200. It receives true on code 200. With no network it gets no value, and only a
     * toast is shown.
     */
    public MutableLiveData<Boolean> mUploadFoodCertLD = new MutableLiveData<>();
    /**
     * Holds the first item picked by startCamera or startPickPhoto. An empty result or a cancel
     * leaves the previous value in place.
     */
    public MutableLiveData<LocalMedia> mImageSelectLiveData = new MutableLiveData<>();
    private final OtherModel mOtherModel;
    private final GlobalModel mUserModel;
    /**
     * Filled by the first successful fetch in selectPopupNational. Later calls reuse it and make
     * no request until it is empty again.
     */
    private List<String> nationalList; // 国籍


    /**
     * The models are created once here and shared by every request method. OtherModel receives the
     * activity held by the base presenter.
     */
    public UaeEditAdditionalInfoPresenter(IUaeEditAdditionalInfoView view) {
        super(view);
        mOtherModel = new OtherModel(mActivity);
        mUserModel = new GlobalModel();
    }

    /**
     * Returns the last path segment only when the path contains "/". For example, "/a/b/c.jpg"
     * gives "c.jpg", while "c.jpg" or an empty string gives "". The upload methods treat "" as "no
     * usable file" and skip attaching it.
     */
    private String getFileName(String path) {
        if (!TextUtils.isEmpty(path) && path.contains("/")) {
            File file = new File(path);
            return file.getName();
        }
        return "";
    }

    /**
     * 显示PopupWindow
     */
    private void showPopup(MutableLiveData<String> liveData, FragmentActivity activity, TextView selectThing, List<String> dataList) {
        // 单选PopupWindow
        NativePopupWindowUtils.singlePopupDropDown(selectThing, dataList, position -> {
            // The chosen row both replaces the clicked view's text and is delivered to the
            // LiveData that selectPopupNational returned to its caller.
            String thing = dataList.get(position);
            selectThing.setText(thing);
            liveData.setValue(thing);
        });
    }

    /**
     * Sends the food-hygiene form and reports the outcome only through mUploadFoodCertLD. A
     * transport error gives false. A parsed response gives true for code 200; otherwise it gives
     * false and toasts the server message.
     */
    private void uploadProfileBuilder(PostFormBuilder formBuilder) {
        formBuilder.build().execute(new StringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                mUploadFoodCertLD.setValue(false);
            }

            @Override
            public void onResponse(String response, int id) {
                // The body is read only for its code and message, via ErrorBean, whatever else the
                // endpoint returns.
                ErrorBean fileModel =
                        BaseApplication.getGson().fromJson(response, ErrorBean.class);
                if (fileModel.getCode() == 200) {
                    mUploadFoodCertLD.setValue(true);
                } else {
                    mUploadFoodCertLD.setValue(false);
                    ToastUtils.get().makeText(CommUtils.getContext(), fileModel.getMessage());
                }
            }
        });
    }

    /**
     * 调用人脸识别
     *
     * @param picPath
     */
    public LiveData<Boolean> checkFace(String picPath) {
        // A new LiveData is created per call, so the caller must observe the instance returned
        // here. Decoding and the face check run on the io scheduler, and the result is set on the
        // main thread. Any exception thrown while decoding or checking ends in onError, which
        // reports false.
        MutableLiveData<Boolean> resultLD = new MutableLiveData<>();
        Observable.just(picPath)
                .subscribeOn(Schedulers.io())
                .map(s -> {
                    Bitmap bitmap = BitmapFactory.decodeFile(s);
                    return FaceSDKUtils.checkFace(bitmap);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // Registering the disposable ties this background check to the presenter's
                        // shared subscription list.
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(@NonNull Boolean faceCheckResult) {
                        resultLD.setValue(faceCheckResult);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        e.printStackTrace();
                        YYLogUtils.w("检查任务失败了");
                        resultLD.setValue(false);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        return resultLD;
    }

    /**
     * 获取所有学校
     */
    public void getAllSchool() {
        // The request is made only when the device reports a connection that is both connected and
        // available. Otherwise a network-error toast is shown and nothing is sent.
        if (NetWorkUtil.isConnected(CommUtils.getContext()) && NetWorkUtil.isAvailable(CommUtils.getContext())) {
            mOtherModel.getAllSchool()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HandleErrorSubscriber<SchoolInfo>(mActivity) {
                        @Override
                        public void addDisposableToList(Disposable disposable) {
                            mDisposables.add(disposable);
                        }

                        @Override
                        public void onNext(SchoolInfo result) {
                            // The loading dialog is dismissed whatever the code is. On code 200
                            // the view receives the whole SchoolInfo; any other code only toasts
                            // the server message.
                            LoadingDialogManager.get().dismissLoading();
                            if (result.getCode() == 200) {
                                mView.GetSchoolsSuccess(result);

                            } else {
                                CommUtils.showToastInThread(result.getMessage());
                            }
                        }
                    });
        } else {
            ToastUtils.get().makeText(mActivity, com.calderio.componentservice.R.string.network_error);
        }
    }

    /**
     * 获取用户详情
     */
    public void getUserInfo() {
        // With no stored token, the login screen is opened if the app service is registered, and
        // no request is made. If the service is absent, the method returns silently.
        String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        if (CheckUtil.isEmpty(token)) {
            IAppService appService = YYRouterService.appService;
            if (appService != null) {
                appService.startYYJobLoginActivity();
            }
            return;
        }
        // The "bearer" prefix is joined with no separator, in the same way as the Authorization
        // header built for every other request in this class.
        String realToken = "bearer" + token;
        // doOnSubscribe shows the progress indicator as soon as the request starts. Both onError
        // and onNext hide it, so it is cleared on every outcome that reaches this subscriber.
        mUserModel.getUserProfile(realToken)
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
                        // 不管结果如何，均隐藏进度条
                        loadHideProgress();
                    }

                    @Override
                    public void onNext(BaseBean<UserProfile.UserBean> bean) {
                        // 不管结果如何，均隐藏进度条
                        loadHideProgress();
                        // Only code 200 reaches the view. The data is then wrapped in a fresh
                        // UserProfile with code 200 and cached under "cache_user_profile_v7", the
                        // entry uploadFoodHygieneCert depends on. Other codes hide the progress
                        // and do nothing else.
                        if (bean.getCode() == 200) {
                            UserProfile.UserBean data = bean.getData();
                            mView.getUserProfileSuccess(data);
                            UserProfile userProfile = new UserProfile();
                            userProfile.setCode(200);
                            userProfile.setData(data);
                            // 更新用户信息缓存
                            ACache.get(CommUtils.getContext()).put("cache_user_profile_v7", userProfile);
                        }
                    }
                });

    }

    /**
     * 调用系统文件读取系统
     */
    public void selectDocumentFile(Activity activity) {
        // AndroidQ uri适配
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // On API 29 and above the system document picker is used, with request code 10402.
            // Below that, the file picker library is used with 10401. The hosting activity's
            // result handling must therefore accept both codes.
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            // The wildcard type is narrowed by EXTRA_MIME_TYPES to office documents, PDF, plain
            // text and JPEG/PNG/GIF images.
            intent.setType("*/*");
            String[] mimeTypes = new String[]{"application/pdf", "application/msword",
                    "application/vnd.openxmlformats-officedocument.wordprocessingml.document", "application/vnd.ms-powerpoint",
                    "application/vnd.openxmlformats-officedocument.presentationml.presentation", "application/vnd.ms-excel", "application/x-excel",
                    "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", "text/plain", "image/jpeg", "image/png", "image/gif"};
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
            activity.startActivityForResult(intent, 10402);
        } else {
            // Keeps directories so the user can navigate, keeps already-checked items, and keeps
            // text, raster-image and page-layout files. Every other file type is hidden from the
            // list.
            AbstractFileFilter abstractFileFilter = new AbstractFileFilter() {
                @NotNull
                @Override
                public ArrayList<FileItemBeanImpl> doFilter(@NotNull ArrayList<FileItemBeanImpl> arrayList) {
                    ArrayList<FileItemBeanImpl> filter = new ArrayList();
                    for (FileItemBeanImpl file : arrayList) {
                        if (file.isChecked() || (file.isDir() || (file.getFileType() instanceof TextFileType)) || (file.getFileType() instanceof RasterImageFileType) || (file.getFileType() instanceof PageLayoutFileType)) {
                            filter.add(file);
                        }
                    }
                    return filter;
                }
            };
            // Single choice with at most one item, so the result holds at most one path.
            FilePickerManager
                    .from(activity)
                    .setTheme(me.rosuh.filepicker.R.style.FilePickerThemeRail)
                    .filter(abstractFileFilter)
                    .enableSingleChoice()// 设置单选
                    .maxSelectable(1)
                    .forResult(10401);
        }
    }

    /**
     * 弹出Popup窗口选择国籍
     */
    public LiveData<String> selectPopupNational(FragmentActivity activity, TextView clickView) {
        // The returned LiveData gets a value only when the user picks a row. If the nationality
        // fetch fails, a toast is shown and no popup appears.
        MutableLiveData<String> liveData = new MutableLiveData<>();
        // 判断下是否有数据
        if (CheckUtil.isEmpty(nationalList)) {
            // 请求获取所有国籍列表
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
                        public void onNext(@NonNull List<String> list) {
                            // The list is cached before the popup opens, so the next call skips
                            // the request and the progress indicator.
                            loadHideProgress();
                            // 获取到国籍列表后，弹出选择弹窗
                            nationalList = list;
                            showPopup(liveData, activity, clickView, nationalList);
                        }
                    });
        } else {
            showPopup(liveData, activity, clickView, nationalList);
        }
        return liveData;
    }

    /**
     * 显示日期选择器
     */
    public LiveData<String> showDatePicker(Activity activity, String time) {
        // A non-empty time must be "year-month-day" with three numeric parts. Fewer parts or
        // non-numbers throw, and null fails at split. An empty string starts the picker at today.
        MutableLiveData<String> liveData = new MutableLiveData<>();
        Calendar calendar = Calendar.getInstance();
        String[] dateData = time.split("-");
        // The month part is reduced by one because Calendar months start at 0. For example, a
        // middle part of "03" sets MONTH to 2.
        calendar.set(time.isEmpty() ? calendar.get(Calendar.YEAR) : Integer.parseInt(dateData[0]),
                time.isEmpty() ? calendar.get(Calendar.MONTH) : Integer.parseInt(dateData[1]) - 1,
                time.isEmpty() ? calendar.get(Calendar.DATE) : Integer.parseInt(dateData[2]));
        TimePickerBuilder pickerBuilder = new TimePickerBuilder(activity, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // The picked Date is converted from milliseconds to whole seconds before
                // formatting. For example, 1,500,000 ms becomes "1500". postValue delivers the
                // formatted string to observers of the returned LiveData.
                String seconds = String.valueOf(date.getTime()/1000);
                String newTime = DateAndTimeUtil.stampToDate2(seconds);
                liveData.postValue(newTime);
            }
        });//时间选择器
        // The six flags enable year, month and day and hide hour, minute and second.
        TimePickerView pvCustomTime = pickerBuilder.setDate(calendar)
                .setType(new boolean[]{true, true, true, false, false, false})
                .build();
        pvCustomTime.show();
        return liveData;
    }

    /**
     * 拍摄头像
     *
     * @param isIdPhotoEdit 是否是证件照裁剪
     */
    public void startCamera(boolean isIdPhotoEdit, int viewWidth, int viewHeight) {
        // The captured photo is delivered through mImageSelectLiveData rather than a return value.
        // viewWidth and viewHeight are handed to the image engine with the other options as given.
        ImageSelectEngine.get().openCamera(mActivity, null, false, true, viewWidth, viewHeight, new OnResultCallbackListener<LocalMedia>() {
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
     * 启动系统相册
     *
     * @param isIdPhotoEdit 是否是证件照裁剪
     */
    public void startPickPhoto(boolean isIdPhotoEdit, int viewWidth, int viewHeight) {
        // At most one image is selectable, and only the first result item is published to
        // mImageSelectLiveData.
        ImageSelectEngine.get().openImageSelect(mActivity, null, 1, false, false, false, true, viewWidth, viewHeight, new OnResultCallbackListener<LocalMedia>() {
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
     * 上传附加信息（不带就业证、EPF、SOSCO、所得税及犯罪记录文件）
     */
    public void upLoadAdditionInfo(String memberName, String nric, String gender, String birthDate, String nationality, String countryOfBirth, String employementStatus, String issueDate, String expiredDate, String religion, String address, String school, String schoolPassExpiryDate, String bankAccount, String language, String email, String emergencyName, String emergencyContactNo, String emergencyRelationship, String emergencyAddress, String contactMethod, String criminalRecord, String medication, String gdExpiryDate, String jobTypeSub, String bankAccountImgPath, String signaturePath, String offerLetterFromSchoolPath, String schoolEzLinkCardPath, String bankId, String avatarPath, String line, String suihuaCompanyBank, String suihuaCompanyBankAccount, String taxIdForSuihua, String isUMP, String appWarehouseLocations, String warehouseAvailability, String referenceFullName, String referenceJobPosition, String referenceCompany, String referenceEmail, String referenceContactNo) {
        // Forwards to the full overload with gePath, plExpiryDate, epf, sosco, incomeTax and
        // criminalRecordFilePath set to null, and isCriminalRecord set to false. The full overload
        // skips each of those when it is empty or false, so none of those fields is sent from
        // here.
        upLoadAdditionInfo(memberName, nric, gender, birthDate, nationality, countryOfBirth, employementStatus, issueDate, expiredDate, religion, address, school, schoolPassExpiryDate, bankAccount, language, email, emergencyName, emergencyContactNo, emergencyRelationship, emergencyAddress, contactMethod, criminalRecord, medication, gdExpiryDate, jobTypeSub, bankAccountImgPath, signaturePath, offerLetterFromSchoolPath, schoolEzLinkCardPath, bankId, avatarPath, line, null, null, null, null, null, false, null, suihuaCompanyBank, suihuaCompanyBankAccount, taxIdForSuihua, isUMP, appWarehouseLocations, warehouseAvailability, referenceFullName, referenceJobPosition, referenceCompany, referenceEmail, referenceContactNo);
    }

    /**
     * 上传食品安全证件照
     */
    public void uploadFoodHygieneCert() {
        // This needs the profile cached under "cache_user_profile_v7", which getUserInfo or a
        // successful additional-info upload writes. Without it, the upload fails at once.
        UserProfile profile = (UserProfile) ACache.get(CommUtils.getContext()).getAsObject("cache_user_profile_v7"); // 用户信息
        // Without a cached profile and its data there is no mobile number to send, so the upload
        // is reported as failed immediately.
        if (profile == null || profile.getData() == null) {
            mUploadFoodCertLD.setValue(false);
            return;
        }
        // The mobile number comes from the cached profile, not from the view. It is sent as
        // "mobile_no" to the same edit endpoint that uploadProfile uses.
        String myMobileNumber = profile.getData().getMember_mobile();
        if (NetWorkUtil.isConnected(CommUtils.getContext()) && NetWorkUtil.isAvailable(CommUtils.getContext())) {
            String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
            PostFormBuilder mPostFormBuilder =
                    OkHttpUtils.post()
                            .url(YYConstants.API_BASE_URL + "/index.php/api/employee/profile/edit")
                            .addParams("mobile_no", myMobileNumber)
                            .addHeader("Content-Type", "application/x-www-form-urlencoded")
                            .addHeader("Accept", "application/x.yyjobs-api.v12+json")
                            .addHeader("Authorization", "bearer" + token)
                            .tag(mActivity);
            PostFormBuilder mPostFormBuilderOld = mPostFormBuilder;
            // The upload name is taken from the original path's last segment. It stays the same
            // after compression moves the file, so the server sees the original name.
            if (!CheckUtil.isEmpty(mAddImagePath) && mAddImagePath.contains("/")) {
                String[] split = mAddImagePath.split("/");
                String imgName = split[split.length - 1];
                // 压缩图片
                BitmapUtils bitmapUtils = BitmapUtils.getInstance(CommUtils.getContext());
                YYLogUtils.e("path:" + mAddImagePath);
                // Makes sure BitmapUtils' directory is present before it is used as Luban's target
                // directory below.
                if (!bitmapUtils.isFileExist("")) {
                    bitmapUtils.createSDDir("");
                }
                // 执行压缩逻辑
                Luban.with(CommUtils.getContext()).load(mAddImagePath).ignoreBy(100).setTargetDir(bitmapUtils.getSDPATH()).filter(path -> {
                    return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                }).setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(int index, File file) {
                        YYLogUtils.e("修改用户头像，压缩成功");
                        // The field is overwritten with the compressed file's path, so a later
                        // call reuses that file instead of the original.
                        mAddImagePath = file.getAbsolutePath();
                        mPostFormBuilderOld.addFile("image", imgName, new File(mAddImagePath));
                        uploadProfileBuilder(mPostFormBuilderOld);
                    }

                    @Override
                    public void onError(int index, Throwable e) {
                        YYLogUtils.e("修改用户头像，压缩失败");
                        // A compression failure still sends the form, but without the image file,
                        // so only mobile_no reaches the server.
                        uploadProfileBuilder(mPostFormBuilderOld);
                    }
                }).launch();
                // Logged right after launching compression, before the compress listener runs.
                YYLogUtils.e("判断食品安全证书Local");
            } else {
                // No usable image path: the form goes out with only mobile_no.
                uploadProfileBuilder(mPostFormBuilderOld);
            }
        } else {
            ToastUtils.get().makeText(mActivity, com.calderio.componentservice.R.string.network_error);
        }
    }

    /**
     * Posts mobile_no, plus verification_code when utr_nric is non-empty, to the profile edit
     * endpoint. The progress indicator is shown in onBefore and hidden in onAfter. Results are
     * reported only by toasts; the view gets no callback.
     */
    public void uploadProfile(String phoneNumber, String utr_nric) {
        if (NetWorkUtil.isConnected(CommUtils.getContext()) && NetWorkUtil.isAvailable(CommUtils.getContext())) {
            String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
            PostFormBuilder mPostFormBuilderOld =
                    OkHttpUtils.post()
                            .url(YYConstants.API_BASE_URL + "/index.php/api/employee/profile/edit")
                            .addParams("mobile_no", phoneNumber)
                            .addHeader("Content-Type", "application/x-www-form-urlencoded")
                            .addHeader("Accept", "application/x.yyjobs-api.v12+json")
                            .addHeader("Authorization", "bearer" + token)
                            .tag(mActivity);
            if (!TextUtils.isEmpty(utr_nric)) {
                mPostFormBuilderOld.addParams("verification_code", utr_nric);
            }
            YYLogUtils.e("mobile_no=" + phoneNumber);
            mPostFormBuilderOld.build().execute(new StringCallback() {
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
                    ToastUtils.get().makeText(CommUtils.getContext(), e.getMessage());
                }

                @Override
                public void onResponse(String response, int id) {
                    UpdateErrorMessage updateMessage =
                            BaseApplication.getGson().fromJson(response, UpdateErrorMessage.class);
                    // Success shows a success note; a non-200 code shows the server message.
                    if (updateMessage.code == 200) {
                        ToastUtils.get().showSuccessText(CommUtils.getContext(), R.string.successful_note);
                    } else {
                        ToastUtils.get().makeText(CommUtils.getContext(), updateMessage.message);
                    }
                }
            });
        } else {
            ToastUtils.get().makeText(mActivity, R.string.network_error);
        }
    }

    /**
     * 上传 阿联酋 资料完善二期 发票
     *
     * @param localFilePath 本地文件路径
     */
    public void uploadUeaAdditionalInfoFile(String localFilePath) {
        // Uses the appendix upload endpoint with the v17 Accept header. The "type" field comes
        // from mType, which must be set first. With an empty path, only the type is sent.
        String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        PostFormBuilder formBuilder = OkHttpUtils.post()
                .url(YYConstants.API_BASE_URL + "/index.php/api/employee/appendix/upload")
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addHeader("Accept", "application/x.yyjobs-api.v17+json")
                .addHeader("Authorization", "bearer" + token)
                .tag(mActivity);

        formBuilder.addParams("type", mType);

        if (!CheckUtil.isEmpty(localFilePath)) {
            // A path without "/" still attaches the file, but under an empty name, because
            // getFileName returns "" for it.
            formBuilder.addFile("file", getFileName(localFilePath), new File(localFilePath));

        }
        formBuilder.build().execute(new StringCallback() {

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
                ErrorBean invoiceModel = BaseApplication.getGson().fromJson(response, ErrorBean.class);
                // On success the loading dialog is dismissed and LiveEventBus posts true on
                // "event_refresh_user_info", so any screen observing that key can reload the
                // profile. On failure the progress is hidden and a failure toast shows the server
                // message.
                if (invoiceModel.getCode() == 200) {
                    // 通知刷新用户信息
                    LoadingDialogManager.get().dismissLoading();
                    ToastUtils.get().makeText(mActivity, invoiceModel.getMessage());
                    LiveEventBus.get("event_refresh_user_info", Boolean.class).post(true);
                } else {
                    loadHideProgress();
                    ToastUtils.get().showFailText(mActivity, invoiceModel.getMessage());
                }
            }
        });
    }

    /**
     * 上传附加信息
     */
    public void upLoadAdditionInfo(String memberName, String nric, String gender, String birthDate, String nationality, String countryOfBirth, String employementStatus, String issueDate, String expiredDate, String religion, String address, String school, String schoolPassExpiryDate, String bankAccount, String language, String email, String emergencyName, String emergencyContactNo, String emergencyRelationship, String emergencyAddress, String contactMethod, String criminalRecord, String medication, String gdExpiryDate, String jobTypeSub, String bankAccountImgPath, String signaturePath, String offerLetterFromSchoolPath, String schoolEzLinkCardPath, String bankId, String avatarPath, String line, String gePath, String plExpiryDate, String epf, String sosco, String incomeTax, boolean isCriminalRecord, String criminalRecordFilePath, String suihuaCompanyBank, String suihuaCompanyBankAccount, String taxIdForSuihua, String isUMP, String appWarehouseLocations, String warehouseAvailability, String referenceFullName, String referenceJobPosition, String referenceCompany, String referenceEmail, String referenceContactNo) {
        // gender and nric must be non-null, because both are dereferenced before any field is
        // checked. The extra parameters after "line" that never appear in the form are accepted
        // but not sent.
        if (NetWorkUtil.isConnected(CommUtils.getContext()) && NetWorkUtil.isAvailable(CommUtils.getContext())) {
            int genderNum;
            // "female" in any letter case or "女" maps to 2. Every other value, including "" and
            // "male", maps to 1.
            if (gender.equalsIgnoreCase("female") || gender.equals("女")) { // 女
                genderNum = 2;
            } else { // 男
                genderNum = 1;
            }
            String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
            String url = YYConstants.API_BASE_URL + "/index.php/api/employee/profile/edit_additional";
            YYLogUtils.w("Url:" + url);
            // 判断一下身份证号码中有没有不符合标准的符号
            if (nric.contains("（")) {
                nric = nric.replace("（", "(");
            }
            if (nric.contains("）")) {
                nric = nric.replace("）", ")");
            }
            // The Accept header defaults to API v8 and switches to v17 only when APP_COUNTRY is 0
            // or 3.
            String currentVersion = "application/x.yyjobs-api.v8+json";
            int appCountry = BaseApplication.APP_COUNTRY;
            // v17
            if (appCountry == 0 || appCountry == 3) {
                currentVersion = "application/x.yyjobs-api.v17+json";
            }

            // These fields are always added as given, except two: an empty school becomes "0", and
            // empty medication becomes "none".
            PostFormBuilder formBuilder = OkHttpUtils.post()
                    .url(url)
                    .addParams("member_name", memberName)
                    .addParams("member_nric", nric)
                    .addParams("gender", genderNum + "")
                    .addParams("birthdate", birthDate)
                    .addParams("address", address)
                    .addParams("school", CheckUtil.isEmpty(school) ? "0" : school)
                    .addParams("language", language) // 使用语言
                    .addParams("emergency_name", emergencyName)
                    .addParams("emergency_contact_no", emergencyContactNo)
                    .addParams("emergency_relationship", emergencyRelationship)
                    .addParams("emergency_address", emergencyAddress)
                    .addParams("contact_method", contactMethod)
                    // 食物过敏
                    .addParams("medication", CheckUtil.isEmpty(medication) ? "none" : medication)
                    .addHeader("Content-Type", "application/x-www-form-urlencoded")
                    .addHeader("Accept", currentVersion)
                    .addHeader("Authorization", "bearer" + token)
                    .tag(mActivity);

            // 单点登录
            if (BaseApplication.APP_COUNTRY == 0) {
                // Only APP_COUNTRY 0 sends the singpass flag. Other values omit the field
                // entirely.
                formBuilder.addParams("singpass", isUseSingpass ? "1" : "0"); // 是否单点登录
            }

            // 判断有没有国籍，没有的话则不添加该参数
            if (!CheckUtil.isEmpty(nationality)) {
                formBuilder.addParams("nationality", nationality);
            }
            // 宗教
            if (!CheckUtil.isEmpty(religion)) {
                // Religion is lower-cased before sending. Every optional text field below is
                // omitted, not sent empty, when it is null or empty.
                formBuilder.addParams("religion", religion.toLowerCase());
            }
            // 就业类型，没有的话则不添加该参数
            if (!CheckUtil.isEmpty(employementStatus)) {
                formBuilder.addParams("employement_status", employementStatus);
            }
            // 证件发行日期
            if (!CheckUtil.isEmpty(issueDate)) {
                formBuilder.addParams("issue_date", issueDate);
            }
            // 证件到期日
            if (!CheckUtil.isEmpty(expiredDate)) {
                formBuilder.addParams("expired_date", expiredDate);
            }
            // 出生国
            if (!CheckUtil.isEmpty(countryOfBirth)) {
                formBuilder.addParams("country_of_birth", countryOfBirth);
            }
            // 学生签证到期日
            if (!CheckUtil.isEmpty(schoolPassExpiryDate)) {
                formBuilder.addParams("school_pass_expiry_date", schoolPassExpiryDate);
            }
            // 参考全名
            if (!CheckUtil.isEmpty(referenceFullName)) {
                formBuilder.addParams("reference_name", referenceFullName);
            }
            // 参考职位
            if (!CheckUtil.isEmpty(referenceJobPosition)) {
                formBuilder.addParams("reference_position", referenceJobPosition);
            }
            // 参考公司
            if (!CheckUtil.isEmpty(referenceCompany)) {
                formBuilder.addParams("reference_employer", referenceCompany);
            }
            // 参考电子邮箱
            if (!CheckUtil.isEmpty(referenceEmail)) {
                formBuilder.addParams("reference_email", referenceEmail);
            }
            // 参考联系方式
            if (!CheckUtil.isEmpty(referenceContactNo)) {
                formBuilder.addParams("reference_contact_number", referenceContactNo);
            }

            // 判断bank image有没有
            if (!CheckUtil.isEmpty(bankAccountImgPath) && !CheckUtil.isEmpty(getFileName(bankAccountImgPath))) {
                YYLogUtils.w("上传附加信息，银行卡图片路径：" + bankAccountImgPath);
                formBuilder.addFile("bank_account_img", getFileName(bankAccountImgPath), new File(bankAccountImgPath));
            }
            // 电子签名
            if (!CheckUtil.isEmpty(signaturePath) && !CheckUtil.isEmpty(getFileName(signaturePath))) {
                formBuilder.addFile("signature", getFileName(signaturePath), new File(signaturePath));
            }
            //用户头像
            if (!CheckUtil.isEmpty(avatarPath) && !CheckUtil.isEmpty(getFileName(avatarPath))) {
                formBuilder.addFile("member_avatar", getFileName(avatarPath), new File(avatarPath));
            }
            // offer letter(学校证明)
            if (!CheckUtil.isEmpty(offerLetterFromSchoolPath) && !CheckUtil.isEmpty(getFileName(offerLetterFromSchoolPath))) {
                formBuilder.addFile("offer_letter_from_school", getFileName(offerLetterFromSchoolPath), new File(offerLetterFromSchoolPath));
            }
            // school ez_link_card(学校借记卡)
            if (!CheckUtil.isEmpty(schoolEzLinkCardPath) && !CheckUtil.isEmpty(getFileName(schoolEzLinkCardPath))) {
                formBuilder.addFile("school_ez_link_card", getFileName(schoolEzLinkCardPath), new File(schoolEzLinkCardPath));
            }

            // pre_approved_letter_of_consent
            if (!CheckUtil.isEmpty(gePath) && !CheckUtil.isEmpty(getFileName(gePath))) {
                formBuilder.addFile("pre_approved_letter_of_consent", getFileName(gePath), new File(gePath));
            }
            // 是否有犯错记录
            if (!CheckUtil.isEmpty(criminalRecord)) {
                formBuilder.addParams("criminal_record", criminalRecord);
            }
            // 犯罪记录图片
            if (!CheckUtil.isEmpty(criminalRecordFilePath) && !CheckUtil.isEmpty(getFileName(criminalRecordFilePath))) {
                YYLogUtils.w("上传泰国的犯罪记录图片:" + criminalRecordFilePath);
                formBuilder.addFile("criminal_record_file", getFileName(criminalRecordFilePath), new File(criminalRecordFilePath));
            }
            // The field is added only when the flag is true, so the server receives either "1" or
            // no field at all.
            if (isCriminalRecord) {
                YYLogUtils.w("是否有泰国的犯罪记录图片:" + isCriminalRecord);
                formBuilder.addParams("is_criminal_record", isCriminalRecord ? "1" : "0");
            }
            // 就业证号码有效期
            if (!CheckUtil.isEmpty(plExpiryDate)) {
                formBuilder.addParams("ploc_expiry_date", plExpiryDate);
            }
            // 泰国上传证件照
            if (!CheckUtil.isEmpty(mThaiDocumentPath)) {
                // The name is URL-encoded as UTF-8. If encoding throws, the raw file name from
                // getFileName is kept. Unlike the other files, this one is attached whenever the
                // path is non-empty, even if the name comes out as "".
                String fileName = getFileName(mThaiDocumentPath);
                try {
                    fileName = URLEncoder.encode(getFileName(mThaiDocumentPath), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                formBuilder.addFile("document", fileName, new File(mThaiDocumentPath));
            }
            // email
            if (!CheckUtil.isEmpty(email)) {
                formBuilder.addParams("email", email);
            }
            // 没有银行账号就不添加该字段
            if (!CheckUtil.isEmpty(bankAccount)) {
                formBuilder.addParams("bank_account", bankAccount);
            }
            // 银行id
            if (!CheckUtil.isEmpty(bankId) && !bankId.equals("0")) {
                formBuilder.addParams("bank_id", bankId);
            }
            // EPF
            if (!CheckUtil.isEmpty(epf)) {
                formBuilder.addParams("epf", epf);
            }
            // SOSCO
            if (!CheckUtil.isEmpty(sosco)) {
                formBuilder.addParams("sosco", sosco);
            }
            // Income Tax
            if (!CheckUtil.isEmpty(incomeTax)) {
                formBuilder.addParams("income_tax", incomeTax);
            }

            // Line ID
            if (!CheckUtil.isEmpty(line)) {
                formBuilder.addParams("line", line);
            }

            // 执行请求
            formBuilder.build().execute(new StringCallback() {

                // Progress is shown just before the request runs. onError hides it, since a
                // transport failure produces no response.
                @Override
                public void onBefore(Request request, int id) {
                    super.onBefore(request, id);
                    loadShowProgress();
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    e.printStackTrace();
                    // 不管结果如何，均隐藏进度条
                    loadHideProgress();
                }

                @Override
                public void onResponse(String response, int id) {
                    // The response is parsed as a full UserProfile. On code 200 the bitmap cache
                    // directory is cleared, and the profile is cached and passed to the view only
                    // while mView is non-null. Any other code passes its code and message to
                    // uploadAdditionFailed.
                    UserProfile userProfile = BaseApplication.getGson().fromJson(response, UserProfile.class);
                    if (userProfile.getCode() == 200) {
                        // 清除bitmap缓存文件
                        BitmapUtils bitmapUtils = BitmapUtils.getInstance(CommUtils.getContext());
                        bitmapUtils.deleteBitmapCacheDir();
                        // 更新缓存
                        if (mView != null) {
                            ACache.get(CommUtils.getContext()).put("cache_user_profile_v7", userProfile);
                            mView.uploadAdditionSuccess(userProfile.getData());
                        }
                    } else {
                        if (mView != null) {
                            mView.uploadAdditionFailed(userProfile.getCode(), userProfile.getMessage());
                        }
                    }
                }
            });

        } else {
            // With no network, nothing is sent and the view receives no success or failure
            // callback, only this toast.
            ToastUtils.get().makeText(mActivity, R.string.network_error);
        }
    }
}
