/*
 * Backs the screen where an employee edits their additional profile details, and also loads that
 * data. getProfileDraftInfo fetches the saved draft and merges it onto the cached user profile
 * that getUserInfo writes, then publishes the result through LiveData. The picker helpers
 * (document file, nationality popup, date, camera and gallery) report what the user chose through
 * LiveData or activity results. Three form POSTs go out: upLoadAdditionInfo submits the profile,
 * updateAdditionalProfileDraft saves a draft and uploadCV sends only the resume. All three read
 * the shared resumePath, so the caller must set it first. uploadProfile separately sends a mobile
 * number with an optional verification code.
 */
package com.sollerex.app_britain.mvvm;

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
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.calderio.componentservice.YYConstants;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.componentservice.commBean.BritainProfileDraftInfoData;
import com.calderio.componentservice.mvvm.model.GlobalModel;
import com.calderio.componentservice.utils.FaceSDKUtils;
import com.calderio.componentservice.utils.NativePopupWindowUtils;
import com.calderio.componentservice.utils.NumberUtils;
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

import me.rosuh.filepicker.R;
import me.rosuh.filepicker.bean.FileItemBeanImpl;
import me.rosuh.filepicker.config.AbstractFileFilter;
import me.rosuh.filepicker.config.FilePickerManager;
import me.rosuh.filepicker.filetype.PageLayoutFileType;
import me.rosuh.filepicker.filetype.RasterImageFileType;

import okhttp3.Call;
import okhttp3.Request;

import org.jetbrains.annotations.NotNull;

public class BritainEditAdditionalInfoPresenter extends BasicYYPresenter<IEditAdditionalInfoView> {

    /**
     * Receives the first item picked by either startCamera or startPickPhoto. Both write here, so
     * an observer cannot tell which of the two produced a value unless it tracks that itself.
     */
    public MutableLiveData<LocalMedia> mImageSelectLiveData = new MutableLiveData<>();

    /**
     * Read by upLoadAdditionInfo, updateAdditionalProfileDraft and uploadCV. A value starting with
     * "http" is sent as a plain text parameter, any other non-empty value is uploaded as a local
     * file, and an empty value sends an empty "resume" parameter.
     */
    public String resumePath;
    public String mThaiDocumentPath;

    /**
     * Nationality choices used by selectPopupNational. While this is null or empty, every popup
     * request fetches the list from the server first. Once filled, it is reused until
     * setNationalList replaces it.
     */
    private List<String> nationalList;

    private final OtherModel mOtherModel;
    private final GlobalModel mUserModel;

    public BritainEditAdditionalInfoPresenter(IEditAdditionalInfoView view) {
        super(view);
        mOtherModel = new OtherModel(mActivity);
        mUserModel = new GlobalModel();
    }

    public List<String> getNationalList() {
        return nationalList;
    }

    /**
     * Also called by the fetch callback in selectPopupNational. Passing a non-empty list in from
     * outside pre-fills the cache, so the popup opens without a network call.
     */
    public void setNationalList(List<String> nationalList1) {
        this.nationalList = nationalList1;
    }

    /**
     * Returns the last path segment only when the path is non-empty and contains a slash. For
     * example, "/storage/docs/cv.pdf" gives "cv.pdf", but a bare "cv.pdf" gives "". The signature
     * upload relies on that empty result to skip paths that have no directory part.
     */
    private String getFileName(String path) {
        if (!TextUtils.isEmpty(path) && path.contains("/")) {
            return new File(path).getName();
        }
        return "";
    }

    /**
     * Posted with the draft merged onto the cached profile, or with null when the request fails,
     * the server rejects it, there is no draft or there is no cached profile. Nothing is posted
     * when the stored token is empty, because the login screen is opened instead.
     */
    public MutableLiveData<UserProfile.UserBean> mProfileDraftLiveData = new MutableLiveData<>();
    /**
     * Set to true only when the draft save answers with code 200. It is set to false on any other
     * code or on a request error. It is not set at all when the connectivity check fails, which
     * shows only a toast.
     */
    public MutableLiveData<Boolean> mSubmitDraftLiveData = new MutableLiveData<>();

    /**
     * Each call returns a new LiveData that receives exactly one value. Decoding and face
     * detection run on the io scheduler, and the result is set on the main thread. Any exception
     * in between is reported as false, so false can mean either "no face" or "check failed". The
     * disposable joins mDisposables, so disposing those stops a pending delivery.
     */
    public LiveData<Boolean> checkFace(String path) {
        MutableLiveData<Boolean> mutableLiveData = new MutableLiveData<>();
        Observable.just(path)
                .subscribeOn(Schedulers.io()).map(imagePath -> {
                    // decodeFile is called without options, so the image is decoded at full
                    // resolution before it reaches the face check.
                    Bitmap sourceBitmap = BitmapFactory.decodeFile(imagePath);
                    return FaceSDKUtils.checkFace(sourceBitmap);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(@NonNull Boolean hasFace) {
                        mutableLiveData.setValue(hasFace);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        e.printStackTrace();
                        YYLogUtils.w("检查任务失败了");
                        mutableLiveData.setValue(false);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        return mutableLiveData;
    }

    /**
     * 获取当前用户的草稿信息
     */
    public void getProfileDraftInfo() {
        // An empty stored token sends the user to login and returns without posting to
        // mProfileDraftLiveData. If appService is null, nothing visible happens at all.
        String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        if (CheckUtil.isEmpty(token)) {
            if (YYRouterService.appService != null) {
                YYRouterService.appService.startYYJobLoginActivity();
            }
            return;
        }
        // The token is appended directly after "bearer" with no separator. Every request built in
        // this class uses the same form, so keep them identical if it changes.
        final String trim = "bearer" + token;
        // Progress is shown when the subscription starts. Every branch of onNext and onError below
        // hides it again, so any new branch must do the same.
        mUserModel.getProfileDraftInfo(trim).doOnSubscribe(disposable -> loadShowProgress())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HandleErrorSubscriber<BaseBean<BritainProfileDraftInfoData>>(mActivity) {
                    @Override
                    public void addDisposableToList(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        YYLogUtils.e("获取用户详情接口调用失败");
                        loadHideProgress();
                        mProfileDraftLiveData.postValue(null);
                    }

                    @Override
                    public void onNext(BaseBean<BritainProfileDraftInfoData> britainProfileDraftInfoDataBaseBean) {
                        // Code 200 is the only accepted result. Any other code shows the server's
                        // message and posts null.
                        if (britainProfileDraftInfoDataBaseBean.getCode() == 200) {
                            //如果Token有效则将结果返回
                            UserProfile mUserProfileBean = (UserProfile) ACache.get(CommUtils.getContext()).getAsObject("cache_user_profile_v7");
                            BritainProfileDraftInfoData mProfileDraftInfoBean = britainProfileDraftInfoDataBaseBean.getData();
                            if (mProfileDraftInfoBean != null) {
                                if (mUserProfileBean != null && mUserProfileBean.getData() != null) {
                                    UserProfile.UserBean mBean = mUserProfileBean.getData();
                                    // These fields are copied even when the draft value is null,
                                    // so a missing draft value replaces the cached one. Only
                                    // gender, date of birth and the emergency contacts are
                                    // guarded.
                                    mBean.member_title = mProfileDraftInfoBean.title;
                                    mBean.member_surname = mProfileDraftInfoBean.surname;
                                    mBean.member_forename = mProfileDraftInfoBean.forename;
                                    // An empty draft gender keeps the cached sex. A non-empty
                                    // value must be numeric, because Integer.valueOf parses it.
                                    if (!CheckUtil.isEmpty(mProfileDraftInfoBean.gender)) {
                                        mBean.setMember_sex(Integer.valueOf(mProfileDraftInfoBean.gender));
                                    }
                                    mBean.member_known_as = mProfileDraftInfoBean.known_as;
                                    mBean.setMember_email(mProfileDraftInfoBean.email);
                                    mBean.setMember_mobile(mProfileDraftInfoBean.member_mobile);

                                    mBean.setMember_nric(mProfileDraftInfoBean.nric);


                                    // The draft date is parsed with the pattern yyyy-MM-dd, for
                                    // example "1990-05-17", and stored as the stringified
                                    // timestamp from DateAndTimeUtil.getTimeStamp. An empty draft
                                    // date clears the birthday to "".
                                    if (!CheckUtil.isEmpty(mProfileDraftInfoBean.dob)) {
                                        String dob = mProfileDraftInfoBean.dob;
                                        mBean.setMember_birthday(String.valueOf(DateAndTimeUtil.getTimeStamp(dob, "yyyy-MM-dd")));
                                    } else {
                                        mBean.setMember_birthday("");
                                    }

                                    // Creates the info block when the cached profile has none, so
                                    // the setters below always have an object to write to.
                                    if (mBean.getInfo() == null) {
                                        UserProfile.UserBean.InfoEntity mInfoEntity = new UserProfile.UserBean.InfoEntity();
                                        mBean.setInfo(mInfoEntity);
                                    }
                                    mBean.getInfo().setInfo_address(mProfileDraftInfoBean.address);
                                    mBean.getInfo().info_post_code = mProfileDraftInfoBean.post_code;
                                    mBean.getInfo().info_bank_name = mProfileDraftInfoBean.bank_name;
                                    mBean.getInfo().info_bank_account_name = mProfileDraftInfoBean.bank_account_name;
                                    mBean.getInfo().setInfo_bank_statement(mProfileDraftInfoBean.bank_statement);
                                    mBean.getInfo().info_bank_sort_code = mProfileDraftInfoBean.bank_sort_code;
                                    mBean.getInfo().info_tax_file_number = mProfileDraftInfoBean.tax_number;
                                    mBean.getInfo().setInfo_nationality(mProfileDraftInfoBean.info_nationality);
                                    mBean.getInfo().resume = mProfileDraftInfoBean.resume;

                                    mBean.getInfo().introduction = mProfileDraftInfoBean.introduction;
                                    // The draft keeps favourite places as a single text value,
                                    // which parseFavoritePlaces turns into the list the profile
                                    // bean expects.
                                    mBean.getInfo().favorite_place = parseFavoritePlaces(mProfileDraftInfoBean.favorite_place);
                                    //紧急联系人信息
                                    List<BritainProfileDraftInfoData.EmergencyContact> mEmergencyContacts = mProfileDraftInfoBean.emergency_contact;
                                    // Cached emergency contacts are replaced only when the draft
                                    // holds at least one contact. A null or empty draft list
                                    // leaves the cached contacts untouched.
                                    if (mEmergencyContacts != null && mEmergencyContacts.size() > 0) {
                                        List<UserProfile.UserBean.EmergencyContact> mEmergencyContactsNew = new ArrayList<>();
                                        for (int i = 0; i < mProfileDraftInfoBean.emergency_contact.size(); i++) {
                                            UserProfile.UserBean.EmergencyContact emergencyContact = new UserProfile.UserBean.EmergencyContact();
                                            emergencyContact.name = mProfileDraftInfoBean.emergency_contact.get(i).name;
                                            emergencyContact.relationship = mProfileDraftInfoBean.emergency_contact.get(i).relationship;
                                            emergencyContact.address = mProfileDraftInfoBean.emergency_contact.get(i).address;
                                            emergencyContact.post_code = mProfileDraftInfoBean.emergency_contact.get(i).post_code;
                                            // A contact with an empty phone gets no phone list
                                            // assigned. The uploads below join two numbers with a
                                            // comma, and this split reverses that: "07111,07222"
                                            // becomes ["07111", "07222"]. Only the first two parts
                                            // are kept, so "a,b,c" yields [a, b].
                                            if (!CheckUtil.isEmpty(mProfileDraftInfoBean.emergency_contact.get(i).phone)) {
                                                List<String> mPhones = new ArrayList<>();
                                                //如果包含","则是有两个电话号码
                                                if (mProfileDraftInfoBean.emergency_contact.get(i).phone.contains(",")) {
                                                    String item = mProfileDraftInfoBean.emergency_contact.get(i).phone;
                                                    String[] split = item.split(",");
                                                    mPhones.add(split[0]);
                                                    mPhones.add(split[1]);
                                                } else {
                                                    mPhones.add(mProfileDraftInfoBean.emergency_contact.get(i).phone);
                                                }
                                                emergencyContact.phone = mPhones;
                                            }
                                            mEmergencyContactsNew.add(emergencyContact);
                                        }
                                        mBean.emergencyContact = mEmergencyContactsNew;
                                    }

                                    // Progress is hidden before the value is posted, so observers
                                    // see the finished state.
                                    loadHideProgress();
                                    mProfileDraftLiveData.postValue(mBean);
                                } else {
                                    loadHideProgress();
                                    mProfileDraftLiveData.postValue(null);
                                }
                            } else {
                                loadHideProgress();
                                mProfileDraftLiveData.postValue(null);
                            }
                        } else {
                            loadHideProgress();
                            ToastUtils.get().makeText(CommUtils.getContext(), britainProfileDraftInfoDataBaseBean.getMessage());
                            mProfileDraftLiveData.postValue(null);
                        }
                    }
                });
    }


    /**
     * Loads the current profile with the same token check and header form as getProfileDraftInfo.
     * On code 200 it hands the bean to the view and caches it for later draft merges. Any other
     * code, and any request error, only hides the progress indicator.
     */
    public void getUserInfo() {
        String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        if (CheckUtil.isEmpty(token)) {
            if (YYRouterService.appService != null) {
                YYRouterService.appService.startYYJobLoginActivity();
            }
            return;
        }
        final String trim = "bearer" + token;
        mUserModel.getUserProfile(trim).doOnSubscribe(disposable -> loadShowProgress())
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
                    public void onNext(BaseBean<UserProfile.UserBean> userBeanBaseBean) {
                        // Hidden first, so the indicator goes away whatever code the server
                        // returns.
                        loadHideProgress();
                        if (userBeanBaseBean.getCode() == 200) {
                            //如果Token有效则将结果返回
                            UserProfile.UserBean loginBean = userBeanBaseBean.getData();
                            mView.getUserProfileSuccess(loginBean);
                            //保存数据
                            UserProfile mUserProfileBean = new UserProfile();
                            mUserProfileBean.setCode(200);
                            mUserProfileBean.setData(loginBean);
                            ACache.get(CommUtils.getContext()).put("cache_user_profile_v7", mUserProfileBean);
                        }
                    }
                });
    }

    /**
     * Opens a single-file chooser whose result arrives in the given activity's result handler, not
     * here. On API 29 and above it uses the system document picker with request code 10402. Below
     * that it uses the file picker library with request code 10401. The activity must therefore
     * handle both codes.
     */
    public void selectDocumentFile(Activity mActivity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Intent mIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            mIntent.addCategory(Intent.CATEGORY_OPENABLE);
            // The type is the wildcard, and the EXTRA_MIME_TYPES list below is what narrows the
            // choice to PDF, JPEG, PNG and GIF.
            mIntent.setType("*/*");
            String[] mimetypes = {"application/pdf", "image/jpeg", "image/png", "image/gif"};
            // 限定可选的文件类型
            mIntent.putExtra(Intent.EXTRA_MIME_TYPES, mimetypes);
            mActivity.startActivityForResult(mIntent, 10402);
        } else {
            AbstractFileFilter filter = new AbstractFileFilter() {
                @NotNull
                @Override
                public ArrayList<FileItemBeanImpl> doFilter(@NotNull ArrayList<FileItemBeanImpl> origin) {
                    ArrayList<FileItemBeanImpl> ret = new ArrayList<>();
                    for (FileItemBeanImpl f : origin) {
                        // Directories are kept so the user can still navigate, and already checked
                        // items are kept so a selection is not filtered away. Beyond those, only
                        // raster image and page-layout file types are shown.
                        if (f.isChecked() || f.isDir() || f.getFileType() instanceof RasterImageFileType || f.getFileType() instanceof PageLayoutFileType) {
                            ret.add(f);
                        }
                    }
                    return ret;
                }
            };
            // Single choice with at most one item, so the result list never holds more than one
            // file.
            FilePickerManager.from(mActivity)
                    .setTheme(R.style.FilePickerThemeRail)
                    .filter(filter)
                    .enableSingleChoice()
                    .maxSelectable(1)
                    .forResult(10401);
        }
    }


    /**
     * Returns a LiveData that is set only when the user taps an entry. The first call fetches the
     * list with a progress indicator, caches it and then opens the popup. Later calls open the
     * popup straight away. If the fetch fails, only a toast is shown; if the popup is dismissed,
     * the LiveData is never set.
     */
    public LiveData<String> selectPopupNational(FragmentActivity activity, TextView view) {
        MutableLiveData<String> selectedString = new MutableLiveData<>();
        if (CheckUtil.isEmpty(nationalList)) {
            mOtherModel.getAdditionalNationalList(checkTokenAndStutus()).doOnSubscribe(disposable -> loadShowProgress()).compose(RxResultCompat.transformData())
                    .subscribe(new HandleErrorVMSubscriber<List<String>>(CommUtils.getContext()) {
                        @Override
                        public void addDisposableToList(Disposable d) {
                            mDisposables.add(d);
                        }

                        @Override
                        public void onFailedMessage(String msg) {
                            loadHideProgress();
                            ToastUtils.get().makeText(CommUtils.getContext(), msg);
                        }

                        @Override
                        public void onNext(@NonNull List<String> strings) {
                            // The popup opens only after the list arrives, anchored to the same
                            // TextView the caller passed in.
                            loadHideProgress();
                            setNationalList(strings);
                            showPopup(selectedString, activity, view, getNationalList());
                        }
                    });
        } else {
            showPopup(selectedString, activity, view, nationalList);
        }
        return selectedString;
    }


    /**
     * Shows a drop-down under the given TextView. The tapped entry is written both into that view
     * and into the LiveData. For example, tapping position 1 of ["British", "Irish"] shows and
     * emits "Irish".
     */
    private void showPopup(MutableLiveData<String> selectedString, FragmentActivity activity, TextView view, List<String> popupList) {
        NativePopupWindowUtils.singlePopupDropDown(view, popupList, position -> {
            String selectedTitle = popupList.get(position);
            view.setText(selectedTitle);
            selectedString.setValue(selectedTitle);
        });
    }

    /**
     * originTime must be non-null, and either empty or three dash-separated numbers in
     * year-month-day order. Empty preselects today. Any other shape fails when parsed.
     */
    public LiveData<String> showDatePicker(Activity context, String originTime) {
        MutableLiveData<String> dateString = new MutableLiveData<>();
        Calendar calendar = Calendar.getInstance();
        String[] timeParts = originTime.split("-");
        // Calendar months are zero-based, hence the minus one: "2001-03-09" sets year 2001, month
        // index 2, day 9. With an empty string the parts are never parsed, because each ternary
        // falls back to the current date.
        calendar.set(originTime.isEmpty() ? calendar.get(Calendar.YEAR) : Integer.parseInt(timeParts[0]), originTime.isEmpty() ? calendar.get(Calendar.MONTH) : Integer.parseInt(timeParts[1]) - 1, originTime.isEmpty() ? calendar.get(Calendar.DATE) : Integer.parseInt(timeParts[2]));

        TimePickerBuilder pvTime = new TimePickerBuilder(context, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) { // 选中事件回调
                // Date.getTime is in milliseconds, so dividing by 1000 gives epoch seconds, which
                // is what stampToDate2 takes. The output format of that helper decides the string
                // the observer receives. postValue delivers it on the main thread.
                String stampTime = String.valueOf(date.getTime() / 1000);
                String dateString1 = DateAndTimeUtil.stampToDate2(stampTime);
                dateString.postValue(dateString1);
            }
        }).setDate(calendar).setType(new boolean[]{true, true, true, /*hours*/false, /*mins*/false, /*second*/false});
        pvTime.build().show();
        return dateString;
    }

    /**
     * Opens the camera through ImageSelectEngine with the caller's request code and compression
     * quality. The first captured item is set on mImageSelectLiveData. A cancel, or an empty
     * result, leaves the LiveData unchanged.
     */
    public void startCamera(boolean isFront, int requestCode, int compressQuality) {
        ImageSelectEngine.get().openCamera(mActivity, null, false, true, requestCode, compressQuality, new OnResultCallbackListener<LocalMedia>() {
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
     * Opens the gallery through ImageSelectEngine with a limit of one item and the caller's
     * request code and compression quality. Like startCamera, it sets the first result on
     * mImageSelectLiveData and ignores cancel.
     */
    public void startPickPhoto(boolean isFront, int requestCode, int compressQuality) {
        ImageSelectEngine.get().openImageSelect(mActivity, null, 1, false, false, false, true, requestCode, compressQuality, new OnResultCallbackListener<LocalMedia>() {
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
     * Both flags are reset at the start of every submission. Only uploadAdditionInfoSuccess is set
     * again, after a 200 response, so reading it before the callback runs always gives false.
     */
    boolean uploadAdditionInfoSuccess = false;
    boolean uploadCertificateSuccess = false;
    /**
     * Holds the parsed response of the last submission, whether it succeeded or failed.
     */
    UserProfile mUserProfileBean;

    /**
     * 上传个人信息 挂载文件
     */
    public void upLoadAdditionInfo(String title,
                                   String surname,
                                   String forename,
                                   String knownAs,
                                   String postCode,
                                   String mobile,
                                   String nric,
                                   String gender,
                                   String dob,
                                   String nationality,
                                   String address,
                                   String bankStatement,
                                   String language,
                                   String email,

                                   String contact01_name,
                                   String contact01_phone,
                                   String contact01_relationship,
                                   String contact01_address,
                                   String contact01_post_code,
                                   String contact01_phone_2,
                                   String contact02_name,
                                   String contact02_phone,
                                   String contact02_relationship,
                                   String contact02_address,
                                   String contact02_post_code,
                                   String contact02_phone_2,

                                   String signature,
                                   String bankId,
                                   String bankBsb,
                                   String bankAccountName,
                                   String info_bank_sort_code,
                                   String info_bank_name,
                                   String info_tax_file_number,
                                   String clothingSize,
                                   List<String> weekEndList,
                                   List<String> visaTypeList,
                                   List<String> workToiletries,
                                   String info_intro,
                                   String info_favorite_place) {
        // The reset keeps a success from an earlier submission from being read while this one is
        // still in flight.
        uploadAdditionInfoSuccess = false;
        uploadCertificateSuccess = false;
        // Both connectivity checks must pass. Otherwise only a network-error toast is shown, and
        // the view gets neither a success nor a failure callback.
        if (NetWorkUtil.isConnected(CommUtils.getContext()) && NetWorkUtil.isAvailable(CommUtils.getContext())) {
            String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
            final String url = YYConstants.API_BASE_URL + "/index.php/api/employee/profile/edit_additional";
            YYLogUtils.w("Url:" + url);
            NumberUtils.getMobileCode(mobile);
            NumberUtils.getRealMobile(mobile);
            // Name, title, gender, email, address, post code, date of birth, language and the
            // first contact's name, relationship, address and post code are always sent, even when
            // empty. Tagging the request with the activity lets pending requests be cancelled by
            // that tag.
            PostFormBuilder tempPostFormBuilder = OkHttpUtils.post().url(url).addParams("title", title).addParams("forename", forename).addParams("surname", surname)
                    .addParams("gender", gender)
                    .addParams("email", email)
                    .addParams("address", address)
                    .addParams("post_code", postCode)
                    .addParams("dob", dob).addParams("language", language)
                    .addParams("emergency_contact[0][name]", contact01_name)
                    .addParams("emergency_contact[0][relationship]", contact01_relationship)
                    .addParams("emergency_contact[0][address]", contact01_address)
                    .addParams("emergency_contact[0][post_code]", contact01_post_code)
                    .addHeader("Content-Type", "application/x-www-form-urlencoded")
                    .addHeader("Accept", "application/x.yyjobs-api.v18+json")
                    .addHeader("Authorization", "bearer" + token)
                    .tag(mActivity);
            // Introduction and favourite places are sent on every submission, whatever their
            // value.
            tempPostFormBuilder.addParams("introduction", info_intro);
            tempPostFormBuilder.addParams("favorite_place", info_favorite_place);
            if (!CheckUtil.isEmpty(knownAs)) {
                tempPostFormBuilder.addParams("known_as", knownAs);
            }
            // A second number for the first contact is joined with a comma, for example
            // "07111,07222", which getProfileDraftInfo splits back. Without a second number, the
            // first is sent alone even if it is empty.
            if (!CheckUtil.isEmpty(contact01_phone_2)) {
                tempPostFormBuilder.addParams("emergency_contact[0][phone]", contact01_phone + "," + contact01_phone_2);
            } else {
                tempPostFormBuilder.addParams("emergency_contact[0][phone]", contact01_phone);
            }
            // The second contact is optional, so each of its fields is added only when non-empty.
            // A blank second contact sends no keys with index 1.
            if (!CheckUtil.isEmpty(contact02_name)) {
                tempPostFormBuilder.addParams("emergency_contact[1][name]", contact02_name);
            }
            if (!CheckUtil.isEmpty(contact02_relationship)) {
                tempPostFormBuilder.addParams("emergency_contact[1][relationship]", contact02_relationship);
            }
            if (!CheckUtil.isEmpty(contact02_address)) {
                tempPostFormBuilder.addParams("emergency_contact[1][address]", contact02_address);
            }
            if (!CheckUtil.isEmpty(contact02_post_code)) {
                tempPostFormBuilder.addParams("emergency_contact[1][post_code]", contact02_post_code);
            }

            // Both numbers present gives "a,b", exactly one present gives that number, and neither
            // present sends no phone key for the second contact.
            if (!CheckUtil.isEmpty(contact02_phone) && !CheckUtil.isEmpty(contact02_phone_2)) {
                tempPostFormBuilder.addParams("emergency_contact[1][phone]", contact02_phone + "," + contact02_phone_2);
            } else if (!CheckUtil.isEmpty(contact02_phone)) {
                tempPostFormBuilder.addParams("emergency_contact[1][phone]", contact02_phone);
            } else if (!CheckUtil.isEmpty(contact02_phone_2)) {
                tempPostFormBuilder.addParams("emergency_contact[1][phone]", contact02_phone_2);
            }
            // Full-width parentheses are turned into ASCII ones before sending: "AB（12）" becomes
            // "AB(12)".
            if (!CheckUtil.isEmpty(nric)) {
                nric = nric.replace("（", "(");
                nric = nric.replace("）", ")");
                tempPostFormBuilder.addParams("nric", nric);
            }
            if (!CheckUtil.isEmpty(nationality)) {
                tempPostFormBuilder.addParams("nationality", nationality);
            }
            // The signature is attached as a file only when its path has a directory part, because
            // getFileName returns "" for a bare name.
            if (!CheckUtil.isEmpty(signature) && !CheckUtil.isEmpty(getFileName(signature))) {
                tempPostFormBuilder.addFile("signature", getFileName(signature), new File(signature));
            }
            // A remote resume address is passed through as text. A local path is uploaded as a
            // file. No resume at all still sends the key with an empty value.
            if (!CheckUtil.isEmpty(resumePath)) {
                if (resumePath.startsWith("http")) {
                    tempPostFormBuilder.addParams("resume", resumePath);
                } else {
                    String resumeFileName = getFileName(resumePath);
                    // The file name is URL-encoded as UTF-8, so "my cv.pdf" goes out as
                    // "my+cv.pdf". UTF-8 is a required charset, so the catch keeps the raw name
                    // only in theory.
                    try {
                        resumeFileName = URLEncoder.encode(getFileName(resumePath), "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    tempPostFormBuilder.addFile("resume", resumeFileName, new File(resumePath));
                }
            } else {
                tempPostFormBuilder.addParams("resume", "");
            }
            // A bank id of "0" is treated the same as no bank id and is not sent.
            if (!CheckUtil.isEmpty(bankId) && !bankId.equals("0")) {
                tempPostFormBuilder.addParams("bank_id", bankId);
            }
            if (!CheckUtil.isEmpty(bankBsb)) {
                tempPostFormBuilder.addParams("bank_bsb", bankBsb);
            }
            if (!CheckUtil.isEmpty(info_bank_name)) {
                tempPostFormBuilder.addParams("bank_name", info_bank_name);
            }
            if (!CheckUtil.isEmpty(bankAccountName)) {
                tempPostFormBuilder.addParams("bank_account_name", bankAccountName);
            }
            if (!CheckUtil.isEmpty(bankStatement)) {
                tempPostFormBuilder.addParams("bank_statement", bankStatement);
            }
            if (!CheckUtil.isEmpty(info_bank_sort_code)) {
                tempPostFormBuilder.addParams("bank_sort_code", info_bank_sort_code);
            }
            if (!CheckUtil.isEmpty(clothingSize)) {
                tempPostFormBuilder.addParams("clothing_size", clothingSize);
            }
            tempPostFormBuilder.build().execute(new StringCallback() {
                @Override
                public void onBefore(Request request, int id) {
                    super.onBefore(request, id);
                    loadShowProgress();
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    e.printStackTrace();
                    loadHideProgress();
                    ToastUtils.get().makeText(CommUtils.getContext(), e.getMessage());
                }

                @Override
                public void onResponse(String response, int id) {
                    // The response is read as a full UserProfile. On code 200 the success flag is
                    // set, the bitmap cache directory is cleared and the view gets the returned
                    // profile. Any other code passes the code and message to the view. The view is
                    // checked for null because it can detach before the callback arrives.
                    mUserProfileBean = BaseApplication.getGson().fromJson(response, UserProfile.class);
                    if (mUserProfileBean.getCode() == 200) {
                        uploadAdditionInfoSuccess = true;
                        loadHideProgress();
                        // The bitmap cache is cleared only after a successful submission, so the
                        // cached images survive a failed attempt.
                        BitmapUtils.getInstance(CommUtils.getContext()).deleteBitmapCacheDir();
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
        } else {
            ToastUtils.get().makeText(mActivity, com.calderio.componentservice.R.string.network_error);
        }
    }


    /**
     * 保存个人信息草稿，挂载文件
     */
    public void updateAdditionalProfileDraft(
            String title,
            String surname,
            String forename,
            String knownAs,
            String postCode,
            String mobile,
            String nric,
            String gender,
            String dob,
            String address,
            String bankStatement,
            String email,

            String contact01_name,
            String contact01_phone,
            String contact01_relationship,
            String contact01_address,
            String contact01_post_code,
            String contact01_phone_2,
            String contact02_name,
            String contact02_phone,
            String contact02_relationship,
            String contact02_address,
            String contact02_post_code,
            String contact02_phone_2,

            String bankAccountName,
            String info_bank_sort_code,
            String info_bank_name,
            String info_tax_file_number,
            String info_intro,
            String info_favorite_place) {
        // Saves a draft with the same connectivity check and headers as the full submission, but
        // sends every field only when it is non-empty. The exceptions are introduction and
        // favourite places, which are always sent, and resume, which is always present.
        // Nationality, signature, bank id and clothing size are not part of the draft. The outcome
        // reaches the caller only through mSubmitDraftLiveData.
        if (NetWorkUtil.isConnected(CommUtils.getContext()) && NetWorkUtil.isAvailable(CommUtils.getContext())) {
            String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
            final String url = YYConstants.API_BASE_URL + "/index.php/api/employee/profile/drafts";
            YYLogUtils.w("Url:" + url);
            NumberUtils.getMobileCode(mobile);
            NumberUtils.getRealMobile(mobile);
            PostFormBuilder tempPostFormBuilder = OkHttpUtils.post().url(url)
                    .addHeader("Content-Type", "application/x-www-form-urlencoded")
                    .addHeader("Accept", "application/x.yyjobs-api.v18+json")
                    .addHeader("Authorization", "bearer" + token)
                    .tag(mActivity);
            tempPostFormBuilder.addParams("introduction", info_intro);
            tempPostFormBuilder.addParams("favorite_place", info_favorite_place);
            if (!CheckUtil.isEmpty(title)) {
                tempPostFormBuilder.addParams("title", title);
            }
            if (!CheckUtil.isEmpty(forename)) {
                tempPostFormBuilder.addParams("forename", forename);
            }
            if (!CheckUtil.isEmpty(surname)) {
                tempPostFormBuilder.addParams("surname", surname);
            }
            if (!CheckUtil.isEmpty(gender)) {
                tempPostFormBuilder.addParams("gender", gender);
            }
            if (!CheckUtil.isEmpty(knownAs)) {
                tempPostFormBuilder.addParams("known_as", knownAs);
            }
            if (!CheckUtil.isEmpty(email)) {
                tempPostFormBuilder.addParams("email", email);
            }
            if (!CheckUtil.isEmpty(address)) {
                tempPostFormBuilder.addParams("address", address);
            }
            if (!CheckUtil.isEmpty(postCode)) {
                tempPostFormBuilder.addParams("post_code", postCode);
            }
            if (!CheckUtil.isEmpty(nric)) {
                // Same full-width to ASCII parenthesis conversion as the full submission, so
                // drafts and submissions store the NRIC in the same form.
                nric = nric.replace("（", "(");
                nric = nric.replace("）", ")");
                tempPostFormBuilder.addParams("nric", nric);
            }
            if (!CheckUtil.isEmpty(dob)) {
                tempPostFormBuilder.addParams("dob", dob);
            }
            if (!CheckUtil.isEmpty(info_bank_name)) {
                tempPostFormBuilder.addParams("bank_name", info_bank_name);
            }
            if (!CheckUtil.isEmpty(bankAccountName)) {
                tempPostFormBuilder.addParams("bank_account_name", bankAccountName);
            }
            if (!CheckUtil.isEmpty(bankStatement)) {
                tempPostFormBuilder.addParams("bank_statement", bankStatement);
            }
            if (!CheckUtil.isEmpty(info_bank_sort_code)) {
                tempPostFormBuilder.addParams("bank_sort_code", info_bank_sort_code);
            }
            if (!CheckUtil.isEmpty(contact01_name)) {
                tempPostFormBuilder.addParams("emergency_contact[0][name]", contact01_name);
            }
            if (!CheckUtil.isEmpty(contact01_relationship)) {
                tempPostFormBuilder.addParams("emergency_contact[0][relationship]", contact01_relationship);
            }
            if (!CheckUtil.isEmpty(contact01_address)) {
                tempPostFormBuilder.addParams("emergency_contact[0][address]", contact01_address);
            }
            if (!CheckUtil.isEmpty(contact01_post_code)) {
                tempPostFormBuilder.addParams("emergency_contact[0][post_code]", contact01_post_code);
            }

            // Same phone rule as the second contact: both numbers give "a,b", otherwise whichever
            // one is present, and with neither there is no key.
            if (!CheckUtil.isEmpty(contact01_phone) && !CheckUtil.isEmpty(contact01_phone_2)) {
                tempPostFormBuilder.addParams("emergency_contact[0][phone]", contact01_phone + "," + contact01_phone_2);
            } else if (!CheckUtil.isEmpty(contact01_phone)) {
                tempPostFormBuilder.addParams("emergency_contact[0][phone]", contact01_phone);
            } else if (!CheckUtil.isEmpty(contact01_phone_2)) {
                tempPostFormBuilder.addParams("emergency_contact[0][phone]", contact01_phone_2);
            }

            if (!CheckUtil.isEmpty(contact02_name)) {
                tempPostFormBuilder.addParams("emergency_contact[1][name]", contact02_name);
            }
            if (!CheckUtil.isEmpty(contact02_relationship)) {
                tempPostFormBuilder.addParams("emergency_contact[1][relationship]", contact02_relationship);
            }
            if (!CheckUtil.isEmpty(contact02_address)) {
                tempPostFormBuilder.addParams("emergency_contact[1][address]", contact02_address);
            }
            if (!CheckUtil.isEmpty(contact02_post_code)) {
                tempPostFormBuilder.addParams("emergency_contact[1][post_code]", contact02_post_code);
            }
            if (!CheckUtil.isEmpty(contact02_phone) && !CheckUtil.isEmpty(contact02_phone_2)) {
                tempPostFormBuilder.addParams("emergency_contact[1][phone]", contact02_phone + "," + contact02_phone_2);
            } else if (!CheckUtil.isEmpty(contact02_phone)) {
                tempPostFormBuilder.addParams("emergency_contact[1][phone]", contact02_phone);
            } else if (!CheckUtil.isEmpty(contact02_phone_2)) {
                tempPostFormBuilder.addParams("emergency_contact[1][phone]", contact02_phone_2);
            }

            // Same resume handling as the full submission: a remote address as text, a local path
            // as an encoded-name file, and an empty key when there is no resume.
            if (!CheckUtil.isEmpty(resumePath)) {
                if (resumePath.startsWith("http")) {
                    tempPostFormBuilder.addParams("resume", resumePath);
                } else {
                    String resumeFileName = getFileName(resumePath);
                    try {
                        resumeFileName = URLEncoder.encode(getFileName(resumePath), "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    tempPostFormBuilder.addFile("resume", resumeFileName, new File(resumePath));
                }
            } else {
                tempPostFormBuilder.addParams("resume", "");
            }
            tempPostFormBuilder.build().execute(new StringCallback() {
                @Override
                public void onBefore(Request request, int id) {
                    super.onBefore(request, id);
                    loadShowProgress();
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    e.printStackTrace();
                    loadHideProgress();
                    ToastUtils.get().makeText(CommUtils.getContext(), e.getMessage());
                    mSubmitDraftLiveData.postValue(false);
                }

                @Override
                public void onResponse(String response, int id) {
                    // The server message is toasted whatever the code is. Only code 200 posts
                    // true.
                    ErrorBean errorBean = BaseApplication.getGson().fromJson(response, ErrorBean.class);
                    loadHideProgress();
                    ToastUtils.get().makeText(CommUtils.getContext(), errorBean.getMessage());
                    if (errorBean.getCode() == 200) {
                        mSubmitDraftLiveData.postValue(true);
                    } else {
                        mSubmitDraftLiveData.postValue(false);
                    }
                }
            });
        } else {
            ToastUtils.get().makeText(mActivity, com.calderio.componentservice.R.string.network_error);
        }
    }


    /**
     * Sends only the resume, with the same three-way handling of resumePath, to the resume upload
     * endpoint. This request uses Accept version v17 where the profile posts use v18. Success and
     * failure are shown only as a toast of the server message; no LiveData or view callback
     * reports the result.
     */
    public void uploadCV() {
        if (NetWorkUtil.isConnected(CommUtils.getContext()) && NetWorkUtil.isAvailable(CommUtils.getContext())) {
            String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
            final String url = YYConstants.API_BASE_URL + "/index.php/api/employee/profile/upload/resume";
            YYLogUtils.w("Url:" + url);
            PostFormBuilder tempPostFormBuilder = OkHttpUtils.post().url(url)
                    .addHeader("Content-Type", "application/x-www-form-urlencoded")
                    .addHeader("Accept", "application/x.yyjobs-api.v17+json")
                    .addHeader("Authorization", "bearer" + token)
                    .tag(mActivity);
            if (!CheckUtil.isEmpty(resumePath)) {
                if (resumePath.startsWith("http")) {
                    tempPostFormBuilder.addParams("resume", resumePath);
                } else {
                    String resumeFileName = getFileName(resumePath);
                    try {
                        resumeFileName = URLEncoder.encode(getFileName(resumePath), "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    tempPostFormBuilder.addFile("resume", resumeFileName, new File(resumePath));
                }
            } else {
                tempPostFormBuilder.addParams("resume", "");
            }
            tempPostFormBuilder.build().execute(new StringCallback() {
                @Override
                public void onBefore(Request request, int id) {
                    super.onBefore(request, id);
                    loadShowProgress();
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    e.printStackTrace();
                    loadHideProgress();
                    ToastUtils.get().makeText(CommUtils.getContext(), e.getMessage());
                }

                @Override
                public void onResponse(String response, int id) {
                    ErrorBean errorBean = BaseApplication.getGson().fromJson(response, ErrorBean.class);
                    loadHideProgress();
                    ToastUtils.get().makeText(CommUtils.getContext(), errorBean.getMessage());
                    errorBean.getCode();
                }
            });
        } else {
            ToastUtils.get().makeText(mActivity, com.calderio.componentservice.R.string.network_error);
        }
    }

    /**
     * 上传手机号码，可附带验证码
     */
    public void uploadProfile(String mobile, String verificationCode) {
        if (NetWorkUtil.isConnected(CommUtils.getContext()) && NetWorkUtil.isAvailable(CommUtils.getContext())) {
            String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
            PostFormBuilder tempPostFormBuilder = OkHttpUtils.post()
                    .url(YYConstants.API_BASE_URL + "/index.php/api/employee/profile/edit").addParams("mobile_no", mobile)
                    .addHeader("Content-Type", "application/x-www-form-urlencoded")
                    .addHeader("Accept", "application/x.yyjobs-api.v12+json")
                    .addHeader("Authorization", "bearer" + token)
                    .tag(mActivity);
            if (!TextUtils.isEmpty(verificationCode)) {
                tempPostFormBuilder.addParams("verification_code", verificationCode);
            }
            YYLogUtils.e("mobile_no=" + mobile);
            tempPostFormBuilder.build().execute(new StringCallback() {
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
                    loadHideProgress();
                    ToastUtils.get().makeText(CommUtils.getContext(), e.getMessage());
                }

                @Override
                public void onResponse(String response, int id) {
                    // The response is read into UpdateErrorMessage, and only its code field
                    // decides what is shown.
                    UpdateErrorMessage errorBean = BaseApplication.getGson().fromJson(response, UpdateErrorMessage.class);
                    if (errorBean.code == 200) {
                        ToastUtils.get().showSuccessText(CommUtils.getContext(), com.calderio.componentservice.R.string.successful_note);
                    }
                }
            });
        } else {
            ToastUtils.get().makeText(mActivity, com.calderio.componentservice.R.string.network_error);
        }
    }

    /**
     * The draft keeps the favourite places as text: a JSON list of {place, post_code}, or (older drafts) plain text,
     * which becomes one place.
     */
    static java.util.List<com.calderio.router.bean.BritainFavoritePlaceData> parseFavoritePlaces(String text) {
        java.util.List<com.calderio.router.bean.BritainFavoritePlaceData> list = new java.util.ArrayList<>();
        if (CheckUtil.isEmpty(text)) return list;
        try {
            java.util.List<com.calderio.router.bean.BritainFavoritePlaceData> parsed = new com.google.gson.Gson().fromJson(text,
                    new com.google.gson.reflect.TypeToken<java.util.List<com.calderio.router.bean.BritainFavoritePlaceData>>() {
                    }.getType());
            if (parsed != null) list.addAll(parsed);
        } catch (Exception e) {
            com.calderio.router.bean.BritainFavoritePlaceData place = new com.calderio.router.bean.BritainFavoritePlaceData();
            place.place = text;
            list.add(place);
        }
        return list;
    }
}
