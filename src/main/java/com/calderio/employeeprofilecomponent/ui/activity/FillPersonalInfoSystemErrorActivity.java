/*
 * Collects the extra profile data a worker must supply after a system error: a face-verified
 * avatar, front and back IC photos, a bank image, school or PLOC documents chosen by the cached
 * employment status, and a handwritten signature, which it then submits through the view model.
 * `init` reads the cached user profile for the NRIC's first letter and the employment status, then
 * `initView` binds views and inflates the school/LTVP stub asynchronously; the stub callback
 * finishes binding and calls `checkSchoolAndLTVPView`. Each upload tap sets one routing flag
 * before opening the picker, and the `mImageSelectLiveData` observer uses those flags to decide
 * which path field and preview receive the picked image. Save runs `doSupplementInfo`, which
 * validates, writes and compresses the signature, then calls the presenter; a true
 * `mUserProfileLiveData` value posts a refresh event and closes the screen.
 */
package com.calderio.employeeprofilecomponent.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.android.basiclib.cache.ACache;
import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.engine.image_grid.ImageGridView;
import com.android.basiclib.uitls.AsyncViewStub;
import com.android.basiclib.uitls.BitmapUtils;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.KeyboardUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.StatusBarUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.LoadingDialogManager;
import com.android.basiclib.view.PickPhotoDialog;
import com.calderio.componentservice.R;
import com.calderio.componentservice.YYConstants;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.base.BasicYYActivity;
import com.calderio.componentservice.commBean.SchoolInfo;
import com.calderio.componentservice.commWidget.signWrite.HandWriteView;
import com.calderio.componentservice.ui.GlobalWebActivity;
import com.calderio.componentservice.utils.InterNationalUtils;
import com.calderio.componentservice.widget.view.WindowSoftModeAdjustResizeExecutor;
import com.calderio.employeeprofilecomponent.adapter.ProfileSpinnerItemAdapter;
import com.calderio.employeeprofilecomponent.mvp.presenter.FillPersonalInfoSystemErrorViewModel;
import com.calderio.router.YYRouterService;
import com.calderio.router.bean.UserProfile;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class FillPersonalInfoSystemErrorActivity extends BasicYYActivity<FillPersonalInfoSystemErrorViewModel> {

    /**
     * Despite its name this is a `TextView`; it only shows the cached employment status text, set
     * once the stub has inflated.
     */
    private TextView mEmploymentStatusSpinner;
    private ImageView mPhotoIv;
    private ImageView mEditProfilePhotoIv;
    private ImageView mUploadFrontIV;
    private ImageView mUploadBackIV;
    private ViewGroup mUploadFrontRL;
    private ViewGroup mUploadBackRL;
    /**
     * First character of the cached member NRIC, or "" when none is cached;
     * `checkSchoolAndLTVPView` hides the student document rows when it is "S" or "T",
     * case-insensitively.
     */
    private String mNricTopStr = "";
    /**
     * Set by the image observer when `isBankImage` is the active flag; passed unchecked to the
     * presenter, so it may still be null at submit.
     */
    private String mUploadBankFilePath;
    private ImageView mUploadBankIV;
    private CheckBox tcCheckBox;
    private TextView saveBtn;
    private TextView clearPadBtn;
    private HandWriteView additionalSignaturePad;
    private TextView tcTextView;
    /**
     * Hidden on every change of the terms checkbox, so only the pad itself is shown for signing.
     */
    private ImageView signatureImageView;
    //docment

    private ViewGroup mRlInfoLtvpLetter;
    private ViewGroup mRlNricExpiryDate;
    /**
     * School link card and offer letter paths, filled by the image observer and reset to "" by
     * their delete buttons; both are handed to the presenter as they stand.
     */
    private String mSchoolLinkCardPhotoPath;
    private String mSchoolLetterPhotoPath;

    //other
    private String frontICFilePath;
    private String backICFilePath;
    /**
     * Replaced at submit time with the grid's image list when the status is LTVP, so the grid, not
     * this field, is the source while editing.
     */
    private List<String> mLTVPLPlocImgs = new ArrayList<>();
    /**
     * Employment status from the cached profile, null when absent; compared case-insensitively
     * with "Student Pass" and "LTVP" to choose which document rows apply and which checks run.
     */
    private String mEmploymentStatusStr;
    private ViewGroup mNormalInfosBox;
    private ViewGroup mRlLtvpExpiryDate;
    private TextView mTvLtvpExpiryDate;
    /**
     * Stays "" until the date picker returns a non-empty value; an LTVP submit is blocked while it
     * is empty.
     */
    private String selectedLTVPExpiry = "";
    private ImageGridView rvGridPlocImg;
    private TextView mSpinnerNationality;
    private TextView mSpinnerCategory;
    private TextView mReligionSpinner;
    private TextView genderSpinner;
    private TextView mBankNameTv;
    private ViewGroup mBankNameLl;
    private View mNationalityRL;
    private View agreementFrame;
    private View schoolsLL;
    private View mLineSchoolLtvpLetter;
    private View genderLL;

    private View mEmploymentStatusRL;
    private TextView mSpinnerCountryBirth;
    private Spinner schoolsSpinner;
    private ViewGroup mSchoolOfferLetterRl;
    private ViewGroup mSchoolLinkCardRl;
    private ImageView mSchoolOfferLetterLineIv;
    private ImageView mSchoolLinkCardLineIv;
    private ImageView mSchoolLetterIv;   //学生 offer letter照片
    private ImageView mSchoolLetterDeleteIv;
    private ImageView mSchoolLinkCardIv;
    private ImageView mSchoolLinkCardDeleteIv;
    private ImageView mSchoolLineIv;
    /**
     * "0" means no school chosen; the spinner listener writes either the chosen school's id or a
     * position number here.
     */
    private String schoolId="0";
    /**
     * Once server data arrives, index 0 holds a "Select" placeholder with id 0 and the server
     * schools follow, so spinner positions line up with list indices.
     */
    private List<SchoolInfo.DataBean> mSchoolDatas = new ArrayList<>();
    private ProfileSpinnerItemAdapter schoolAdapter;
    /**
     * Set true at the end of the stub callback, after its views and listeners are bound.
     */
    private boolean isInflateSchoolLTVP = false;  //是否加载了ltvp完成
    /**
     * Holds "" when nothing is signed, the marker "Signed" after the first pad stroke, or a file
     * path once a signature is saved or compressed; submit only checks that it is non-empty.
     */
    private String signaturePath="";

    private TextView uploadFrontICET;
    private TextView uploadBackICET;

    private ImageView mIvUseSingpass;
    /**
     * Starts from the application-level context rather than an Activity, which is why
     * `FLAG_ACTIVITY_NEW_TASK` is added.
     */
    public static void startInstance() {
        Context context = CommUtils.getContext();
        Intent intent = new Intent(context, FillPersonalInfoSystemErrorActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return com.calderio.employeeprofilecomponent.R.layout.activity_fill_personal_info_system_error;
    }

    @Override
    public void init() {

        StatusBarUtils.immersive(this);
        StatusBarUtils.setStatusBarWhiteText(mActivity);
        WindowSoftModeAdjustResizeExecutor.assistActivity(this);
        // The cached profile may be missing or hold no data, so each use below is null-guarded and
        // the fields keep their defaults.
        UserProfile asObject =
                (UserProfile) ACache.get(CommUtils.getContext()).getAsObject("cache_user_profile_v7");
        if (asObject != null && asObject.getData() != null) {
            if (!CheckUtil.isEmpty(asObject.getData().getMember_nric())) {
                // Safe to take one character because the NRIC was checked non-empty; an NRIC
                // starting with "S" stores "S".
                mNricTopStr = asObject.getData().getMember_nric().substring(0, 1);  //nric的开头第一个
            }
        }
        if (asObject != null && asObject.getData() != null) {
            if (asObject.getData().getInfo() != null) {
                if (!CheckUtil.isEmpty(asObject.getData().getInfo().getEmployement_status())) {
                    mEmploymentStatusStr = asObject.getData().getInfo().getEmployement_status();
                }
            }
        }

        // `initView` must run first because `initListener` subscribes to the views it binds; views
        // inside the stub are bound later, in the inflate callback.
        initView();
        initListener();

    }
    /**
     * These static accessors read and write private fields directly; the list getters return the
     * live lists the activity itself changes, not copies.
     */
    public static HandWriteView getAdditionalSignaturePad(
            FillPersonalInfoSystemErrorActivity fillPersonalInfoSystemErrorActivity) {
        return fillPersonalInfoSystemErrorActivity.additionalSignaturePad;
    }

    public static String getBackICFilePath(FillPersonalInfoSystemErrorActivity fillPersonalInfoSystemErrorActivity) {
        return fillPersonalInfoSystemErrorActivity.backICFilePath;
    }

    public static String getFrontICFilePath(FillPersonalInfoSystemErrorActivity fillPersonalInfoSystemErrorActivity) {
        return fillPersonalInfoSystemErrorActivity.frontICFilePath;
    }

    public static boolean isUploadLTVPLetterCard(FillPersonalInfoSystemErrorActivity fillPersonalInfoSystemErrorActivity) {
        return fillPersonalInfoSystemErrorActivity.isUploadLTVPLetterCard;
    }

    public static boolean isUploadSchoolLetter(FillPersonalInfoSystemErrorActivity fillPersonalInfoSystemErrorActivity) {
        return fillPersonalInfoSystemErrorActivity.isUploadSchoolLetter;
    }

    public static boolean isUploadSchoolLinkCard(FillPersonalInfoSystemErrorActivity fillPersonalInfoSystemErrorActivity) {
        return fillPersonalInfoSystemErrorActivity.isUploadSchoolLinkCard;
    }

    public static String getEmploymentStatusStr(FillPersonalInfoSystemErrorActivity fillPersonalInfoSystemErrorActivity) {
        return fillPersonalInfoSystemErrorActivity.mEmploymentStatusStr;
    }

    public static List getLTVPLPlocImgs(FillPersonalInfoSystemErrorActivity fillPersonalInfoSystemErrorActivity) {
        return fillPersonalInfoSystemErrorActivity.mLTVPLPlocImgs;
    }

    public static ImageView getPhotoIv(FillPersonalInfoSystemErrorActivity fillPersonalInfoSystemErrorActivity) {
        return fillPersonalInfoSystemErrorActivity.mPhotoIv;
    }

    public static List getSchoolDatas(FillPersonalInfoSystemErrorActivity fillPersonalInfoSystemErrorActivity) {
        return fillPersonalInfoSystemErrorActivity.mSchoolDatas;
    }

    public static String getSchoolLetterPhotoPath(FillPersonalInfoSystemErrorActivity fillPersonalInfoSystemErrorActivity) {
        return fillPersonalInfoSystemErrorActivity.mSchoolLetterPhotoPath;
    }

    public static String getSchoolLinkCardPhotoPath(FillPersonalInfoSystemErrorActivity fillPersonalInfoSystemErrorActivity) {
        return fillPersonalInfoSystemErrorActivity.mSchoolLinkCardPhotoPath;
    }

    public static String getUploadBankFilePath(FillPersonalInfoSystemErrorActivity fillPersonalInfoSystemErrorActivity) {
        return fillPersonalInfoSystemErrorActivity.mUploadBankFilePath;
    }

    public static TextView getSaveBtn(FillPersonalInfoSystemErrorActivity fillPersonalInfoSystemErrorActivity) {
        return fillPersonalInfoSystemErrorActivity.saveBtn;
    }

    public static ProfileSpinnerItemAdapter getSchoolAdapter(FillPersonalInfoSystemErrorActivity fillPersonalInfoSystemErrorActivity) {
        return fillPersonalInfoSystemErrorActivity.schoolAdapter;
    }

    public static Spinner getSchoolsSpinner(FillPersonalInfoSystemErrorActivity fillPersonalInfoSystemErrorActivity) {
        return fillPersonalInfoSystemErrorActivity.schoolsSpinner;
    }

    public static String getSelectedLTVPExpiry(FillPersonalInfoSystemErrorActivity fillPersonalInfoSystemErrorActivity) {
        return fillPersonalInfoSystemErrorActivity.selectedLTVPExpiry;
    }

    public static ImageView getSignatureImageView(FillPersonalInfoSystemErrorActivity fillPersonalInfoSystemErrorActivity) {
        return fillPersonalInfoSystemErrorActivity.signatureImageView;
    }

    public static String getSignaturePath(FillPersonalInfoSystemErrorActivity fillPersonalInfoSystemErrorActivity) {
        return fillPersonalInfoSystemErrorActivity.signaturePath;
    }

    public static CheckBox getTcCheckBox(FillPersonalInfoSystemErrorActivity fillPersonalInfoSystemErrorActivity) {
        return fillPersonalInfoSystemErrorActivity.tcCheckBox;
    }

    /**
     * Sets the avatar path, which is the first thing `doSupplementInfo` requires.
     */
    public static void setUserPhotoFilePath(
            FillPersonalInfoSystemErrorActivity fillPersonalInfoSystemErrorActivity, String str) {
        fillPersonalInfoSystemErrorActivity.mUserPhotoFilePath = str;
    }
    public static void setSchoolAdapter(
            FillPersonalInfoSystemErrorActivity fillPersonalInfoSystemErrorActivity,
            ProfileSpinnerItemAdapter profileSpinnerItemAdapter) {
        fillPersonalInfoSystemErrorActivity.schoolAdapter = profileSpinnerItemAdapter;
    }

    public static void setSchoolId(FillPersonalInfoSystemErrorActivity fillPersonalInfoSystemErrorActivity,
            String str) {
        fillPersonalInfoSystemErrorActivity.schoolId = str;
    }

    public static void setSignaturePath(FillPersonalInfoSystemErrorActivity fillPersonalInfoSystemErrorActivity,
            String str) {
        fillPersonalInfoSystemErrorActivity.signaturePath = str;
    }

    /**
     * 只有学生才显示上传Offer letter和学校link card的view，学生类型是student是也要显示学校的spinner
     */
    private void checkSchoolAndLTVPView() {
        if ("Student Pass".equalsIgnoreCase(mEmploymentStatusStr)) {//学生
            schoolsLL.setVisibility(View.VISIBLE);
            mSchoolLineIv.setVisibility(View.VISIBLE);
            // The loading dialog stays up while the school list is fetched; the
            // `mSchoolInfoLiveData` observer then refills the spinner.
            LoadingDialogManager.get().showLoading(mActivity);
            // The presenter is created lazily whenever it is missing; this same guard appears
            // before each presenter call in this file.
            if (mPresenter == null) {
                mPresenter = createPresenters();
            }
            mPresenter.getAllSchool(mActivity);
            // An NRIC starting with S or T hides the offer letter and link card rows; any other
            // prefix shows them. The LTVP letter and expiry rows stay hidden for students either
            // way.
            if ("S".equalsIgnoreCase(mNricTopStr)||"T".equalsIgnoreCase(mNricTopStr)){
                mSchoolOfferLetterRl.setVisibility(View.GONE);
                mSchoolLinkCardRl.setVisibility(View.GONE);
                mSchoolOfferLetterLineIv.setVisibility(View.GONE);
                mSchoolLinkCardLineIv.setVisibility(View.GONE);
                mRlInfoLtvpLetter.setVisibility(View.GONE);
                mLineSchoolLtvpLetter.setVisibility(View.GONE);
                mRlLtvpExpiryDate.setVisibility(View.GONE);
            }else{
                mSchoolOfferLetterRl.setVisibility(View.VISIBLE);
                mSchoolLinkCardRl.setVisibility(View.VISIBLE);
                mSchoolOfferLetterLineIv.setVisibility(View.VISIBLE);
                mSchoolLinkCardLineIv.setVisibility(View.VISIBLE);
                mRlInfoLtvpLetter.setVisibility(View.GONE); //学生时，不显示出这三个
                mLineSchoolLtvpLetter.setVisibility(View.GONE);
                mRlLtvpExpiryDate.setVisibility(View.GONE);
            }
        } else if ("LTVP".equalsIgnoreCase(mEmploymentStatusStr)) {//ltvp
            schoolsLL.setVisibility(View.GONE);
            mSchoolLineIv.setVisibility(View.GONE);
            mSchoolOfferLetterRl.setVisibility(View.GONE);
            mSchoolLinkCardRl.setVisibility(View.GONE);
            mSchoolOfferLetterLineIv.setVisibility(View.GONE);
            mSchoolLinkCardLineIv.setVisibility(View.GONE);
            mRlInfoLtvpLetter.setVisibility(View.VISIBLE);
            mLineSchoolLtvpLetter.setVisibility(View.VISIBLE);
            mRlLtvpExpiryDate.setVisibility(View.VISIBLE);
        } else {//非学生或ltvp的其他类型信息不显示
            schoolsLL.setVisibility(View.GONE);
            mSchoolLineIv.setVisibility(View.GONE);
            mSchoolOfferLetterRl.setVisibility(View.GONE);
            mSchoolLinkCardRl.setVisibility(View.GONE);
            mSchoolOfferLetterLineIv.setVisibility(View.GONE);
            mSchoolLinkCardLineIv.setVisibility(View.GONE);
            mRlInfoLtvpLetter.setVisibility(View.GONE);
            mLineSchoolLtvpLetter.setVisibility(View.GONE);
            mRlLtvpExpiryDate.setVisibility(View.GONE);
        }
    }

    /**
     * Checks run in a fixed order: avatar, then signature, then for LTVP the PLOC images and
     * expiry date. Each failure shows a toast and returns before any file is written or the
     * loading dialog appears.
     */
    private void doSupplementInfo(){
        if(CheckUtil.isEmpty(mUserPhotoFilePath)){
            ToastUtils.get().makeText(mActivity, CommUtils.getString(R.string.must_upload_avatar));
            return;
        }
        if (CheckUtil.isEmpty(signaturePath)) {
            ToastUtils.get().makeText(mActivity, CommUtils.getString(com.calderio.employeeprofilecomponent.R.string.error_message_no_agreement));
            return;
        }

        if ("LTVP".equalsIgnoreCase(mEmploymentStatusStr)) {
            // The list is read from the grid at submit time, so images added or removed in the
            // grid are the ones sent.
            mLTVPLPlocImgs = rvGridPlocImg.getImageList();
            if(CheckUtil.isEmpty(mLTVPLPlocImgs)){
                ToastUtils.get().makeText(mActivity,"Please upload Pre-approved Letter Of Consent(PLOC)");
                return;
            }
            if(CheckUtil.isEmpty(selectedLTVPExpiry)){
                ToastUtils.get().makeText(mActivity,"Please Select PLOC Expiry Date");
                return;
            }
        }


        // When the pad gives no bitmap, signaturePath keeps whatever it already held: the marker
        // set on the first stroke, or an earlier file path.
        Bitmap bitmap = additionalSignaturePad.getBitmap();//获取签名板处写的图片
        if (bitmap != null) {
            // A drawn signature is saved under the `BitmapUtils` SD path with a
            // millisecond-timestamp name, so saves made in different milliseconds get different
            // files; `signaturePath` then points at that file.
            BitmapUtils bitmapUtils = BitmapUtils.getInstance(CommUtils.getContext());
            String directPath = bitmapUtils.getSDPATH();//文件夹路径
            long timeStamp = System.currentTimeMillis();
            String imageName = timeStamp + ".JPEG";
            signaturePath = directPath + imageName;//文件夹+图片名称=图片路径
            if (!bitmapUtils.isFileExist("")) {
                bitmapUtils.createSDDir("");
            }
            YYLogUtils.e("签名保存过后的路径：" + directPath);
            bitmapUtils.savePng2JpgBitmap(bitmap, imageName);
        }

        YYLogUtils.e("签名最终压缩过后的路径：" + signaturePath);
        // Luban compresses the signature into the same SD directory. `ignoreBy(100)` leaves files
        // under 100 KB uncompressed, and the filter skips empty paths and GIFs. Both callbacks
        // below submit the same ten arguments.
        Luban.with(CommUtils.getContext())
                .load(signaturePath)
                .ignoreBy(100)
                .setTargetDir(BitmapUtils.getInstance(mContext).getSDPATH())
                .filter(path -> !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif")))
                .setCompressListener(new OnCompressListener() {//监听签名图片的压缩情况
                    @Override
                    public void onError(int source, Throwable e) {
                        if (mPresenter == null) {
                            mPresenter = createPresenters();
                        }

                        mPresenter.doSupplementInfo(mActivity,
                                mEmploymentStatusStr,
                                mSchoolLinkCardPhotoPath,
                                mSchoolLetterPhotoPath,
                                mLTVPLPlocImgs,
                                selectedLTVPExpiry,
                                frontICFilePath,
                                backICFilePath,
                                mUploadBankFilePath,
                                signaturePath);
                    }

                    @Override
                    public void onStart() {
                        LoadingDialogManager.get().showLoading(mActivity);
                    }

                    @Override
                    public void onSuccess(int source, File file) {

                        // On success the compressed file's path replaces the original, so the
                        // presenter receives the smaller file.
                        signaturePath = file.getAbsolutePath();

                        if (mPresenter == null) {
                            mPresenter = createPresenters();
                        }

                        mPresenter.doSupplementInfo(mActivity,
                                mEmploymentStatusStr,
                                mSchoolLinkCardPhotoPath,
                                mSchoolLetterPhotoPath,
                                mLTVPLPlocImgs,
                                selectedLTVPExpiry,
                                frontICFilePath,
                                backICFilePath,
                                mUploadBankFilePath,
                                signaturePath);
                    }
                }).launch();
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        RxView.clicks(tcTextView).throttleFirst(1, TimeUnit.SECONDS).subscribe((o) -> {
            // The default terms page is kept when `APP_COUNTRY` matches no case below; each listed
            // value swaps in its own regional page.
            String currentUrl = "https://workhub.example/terms/TermsAndConditions.html";
            switch (BaseApplication.APP_COUNTRY) {
                case 1:
                    currentUrl = "https://malaysia.workhub.example/terms/TermsAndConditions.html";
                    break;
                case 2:
                    currentUrl = "https://hongkong.talentnet.example/terms.html";
                    break;

                case 3:
                    currentUrl = "https://thailand.workhub.example/terms/TermsAndConditions.html";
                    break;

                case 4:
                    currentUrl = "https://indonesia.admin.workhub.example/terms/TermsAndConditions.html";
                    break;

                case 5:
                case 6:
                    currentUrl = "https://australia.admin.workhub.example/terms/TermsAndConditions.html";
                    break;

                case 7:
                    currentUrl = "https://uae.admin.workhub.example/terms/TermsAndConditions.html";
                    break;

                case 8:
                    currentUrl = YYConstants.getUrlVietnamTermsConditions();
                    break;

                case 9:
                    currentUrl = "https://cambodia.admin.workhub.example/terms/TermsAndConditions.html";
                    break;

                case 10:
                    currentUrl = "https://korea.talentnet.example/terms.html";
                    break;

                case 11:
                    currentUrl = "https://japan.talentnet.example/terms.html";
                    break;

                case 12:
                    currentUrl = "https://us.talentnet.example/terms.html";
                    break;

                case 13:
                    currentUrl = "https://italy.talentnet.example/terms.html";
                    break;

                case 14:
                    currentUrl = "https://spain.talentnet.example/terms.html";
                    break;

                case 15:
                    currentUrl = "https://france.talentnet.example/terms.html";
                    break;

                case 16:
                    currentUrl = "https://germany.talentnet.example/terms.html";
                    break;

                case 17:
                    currentUrl = "https://uk.talentnet.example/terms.html";
                    break;

                case 18:
                    currentUrl = "https://canada.talentnet.example/terms.html";
                    break;

                case 19:
                    // For this value the page also depends on the UI language: Dutch gets the nl
                    // variant, and anything else gets en.
                    boolean currentLanguageIsDutch = InterNationalUtils.currentLanguageIsDutch();
                    currentUrl = currentLanguageIsDutch ? "https://netherlands.talentnet.example/terms.html?language=nl" : "https://netherlands.talentnet.example/terms.html?language=en";
                    break;

                case 20:
                    currentUrl = "https://australia-perth.admin.workhub.example/terms/TermsAndConditions.html";
                    break;
            }

            GlobalWebActivity.startInstance(getString(R.string.terms_conditions), currentUrl);
        });
        // The keyboard is hidden before validation, so the toasts are not covered by it.
        RxView.clicks(saveBtn).throttleFirst(1, TimeUnit.SECONDS).subscribe((o) -> {
            KeyboardUtils.hideSoftInput(mActivity);
            doSupplementInfo();
        });
        // The first stroke sets a marker value rather than a file path, so the signature check in
        // `doSupplementInfo` passes before any image is written.
        additionalSignaturePad.SetSignListener(new HandWriteView.SignListener() {
            // android画布回调，只监听签名板写字是否有字，最后转换成bitmap判断
            @Override
            public void onBeginSign() {
                signaturePath = "Signed";
            }
        });
        RxView.clicks(clearPadBtn).throttleFirst(1, TimeUnit.SECONDS).subscribe((o) -> {
            // Clearing the pad resets the path to "", which makes submit fail the signature check
            // again until a new stroke.
            signaturePath = "";
            additionalSignaturePad.clear();
        });
        // Both avatar views open face verification; the photo comes back through the
        // `event_face_verification_url` event observed in `initObserver`.
        RxView.clicks(mPhotoIv).throttleFirst(1, TimeUnit.SECONDS).subscribe((o) -> {
            starFaceVerficationPage();
        });
        RxView.clicks(mEditProfilePhotoIv).throttleFirst(1, TimeUnit.SECONDS).subscribe((o) -> {
            starFaceVerficationPage();
        });

        // Each upload tap clears every other routing flag and sets at most one, so the image
        // observer sends the next picked image to exactly one target; all flags false means front
        // IC.
        RxView.clicks(mUploadFrontRL).throttleFirst(1, TimeUnit.SECONDS).subscribe((o) -> {
            isBackIc = false;
            isBankImage = false;
            isUploadSchoolLetter = false;
            isUploadSchoolLinkCard = false;
            isUploadLTVPLetterCard = false;
            showPickPhotoDialog();
        });
        RxView.clicks(mUploadBackRL).throttleFirst(1, TimeUnit.SECONDS).subscribe((o) -> {
            isBackIc = true;
            isBankImage = false;
            isUploadSchoolLetter = false;
            isUploadSchoolLinkCard = false;
            isUploadLTVPLetterCard = false;
            showPickPhotoDialog();
        });
        RxView.clicks(mUploadBankIV).throttleFirst(1, TimeUnit.SECONDS).subscribe((o) -> {
            isBankImage = true;
            isBackIc = false;
            isUploadSchoolLetter = false;
            isUploadSchoolLinkCard = false;
            isUploadLTVPLetterCard = false;
            showPickPhotoDialog();
        });
        // The checkbox gates the save button: checked enables it with the round blue background,
        // and unchecked disables it with a flat colour. The signature pad stays visible in both
        // states.
        tcCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(tcCheckBox.isChecked()){
                    saveBtn.setEnabled(true);
                    saveBtn.setBackgroundResource(R.drawable.selector_app_blue_button_round2_bg);
                    additionalSignaturePad.setVisibility(View.VISIBLE);
                    signatureImageView.setVisibility(View.GONE);
                }else{
                    saveBtn.setEnabled(false);
                    saveBtn.setBackgroundColor(CommUtils.getColor(R.color.main_topitem_enable));
                    additionalSignaturePad.setVisibility(View.VISIBLE);
                    signatureImageView.setVisibility(View.GONE);
                }
            }
        });

        RxView.clicks(tcCheckBox).throttleFirst(1, TimeUnit.SECONDS).subscribe((o) -> {

        });

    }

    /**
     * 初始化学校信息
     */
    private void initSchoolSaticData() {
        // 学校信息
        String[] countryList = mContext.getResources().getStringArray(R.array.school_array);
        // The static school names from resources fill the spinner until the server list replaces
        // the adapter.
        List<String> tempSchool = new ArrayList<>();
        for (String word : countryList) {
            tempSchool.add(word.toString());
        }
        schoolAdapter = new ProfileSpinnerItemAdapter(mContext, R.layout.layout_item_spinner, tempSchool,
                3);
        schoolsSpinner.setAdapter(schoolAdapter);
        // Position 0 maps to "0". Any other position uses the school id at the same index in
        // `mSchoolDatas` when that list is loaded; otherwise the position number itself is used.
        // For example, position 2 with server data gives the second server school's id, because
        // the placeholder sits at index 0, and without data it gives "2".
        schoolsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    schoolId = "0";
                } else {
                    if (getSchoolDatas(FillPersonalInfoSystemErrorActivity.this) != null && getSchoolDatas(FillPersonalInfoSystemErrorActivity.this).size() > 0) {
                        schoolId = ((SchoolInfo.DataBean) getSchoolDatas(FillPersonalInfoSystemErrorActivity.this).get(position)).getSchool_id() + "";
                    } else {
                        schoolId = String.valueOf(position);
                    }
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                schoolId = "0";
            }
        });
    }

    @SuppressLint("CheckResult")
    private void initView() {
        mEmploymentStatusSpinner = findViewById(com.calderio.employeeprofilecomponent.R.id.spinner_employment_status);
        mPhotoIv = findViewById(com.calderio.employeeprofilecomponent.R.id.iv_profile_photo);
        mEditProfilePhotoIv = findViewById(com.calderio.employeeprofilecomponent.R.id.iv_profile_photo_edit);
        mUploadFrontIV=findViewById(com.calderio.employeeprofilecomponent.R.id.iv_upload_front_ic);
        mUploadBackIV=findViewById(com.calderio.employeeprofilecomponent.R.id.iv_upload_back_ic);
        mUploadFrontRL=findViewById(com.calderio.employeeprofilecomponent.R.id.rl_upload_front_ic);
        mUploadBackRL=findViewById(com.calderio.employeeprofilecomponent.R.id.rl_upload_back_ic);
        mUploadBankIV = findViewById(com.calderio.employeeprofilecomponent.R.id.iv_upload_bank_statement_image);
        tcCheckBox=findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_terms_conditions);
        saveBtn = findViewById(com.calderio.employeeprofilecomponent.R.id.button_save);
        clearPadBtn = findViewById(com.calderio.employeeprofilecomponent.R.id.btn_clear_pad);
        additionalSignaturePad = (HandWriteView) findViewById(com.calderio.employeeprofilecomponent.R.id.signature_pad_edit_additional);
        tcTextView = findViewById(com.calderio.employeeprofilecomponent.R.id.text_view_terms_and_conditions);
        signatureImageView = findViewById(com.calderio.employeeprofilecomponent.R.id.image_view_signature);
        AsyncViewStub asyncViewStub = findViewById(com.calderio.employeeprofilecomponent.R.id.view_sub_school_ltvp);
        // If the stub is already inflated the callback does not run, and the stub-bound fields
        // stay null.
        if (!asyncViewStub.isInflate()) {
            asyncViewStub.inflateAsync((view) -> {
                mSchoolOfferLetterRl = view.findViewById(com.calderio.employeeprofilecomponent.R.id.rl_additional_info_school_offer_letter);
                mSchoolLinkCardRl = view.findViewById(com.calderio.employeeprofilecomponent.R.id.rl_additional_info_school_link_card);
                mSchoolOfferLetterLineIv = view.findViewById(com.calderio.employeeprofilecomponent.R.id.iv_line_offer_letter_school);
                mSchoolLinkCardLineIv = view.findViewById(com.calderio.employeeprofilecomponent.R.id.iv_line_school_link_card);
                mSchoolLetterIv = view.findViewById(com.calderio.employeeprofilecomponent.R.id.iv_additional_info_school_letter);
                mSchoolLetterDeleteIv = view.findViewById(com.calderio.employeeprofilecomponent.R.id.iv_additional_info_school_letter_delete);
                mSchoolLinkCardIv = view.findViewById(com.calderio.employeeprofilecomponent.R.id.iv_additional_info_school_link_card);
                mSchoolLinkCardDeleteIv = view.findViewById(com.calderio.employeeprofilecomponent.R.id.iv_additional_info_school_link_card_delete);
                mSchoolLineIv = view.findViewById(com.calderio.employeeprofilecomponent.R.id.iv_line_school_name);
                schoolsLL = view.findViewById(com.calderio.employeeprofilecomponent.R.id.linear_schools);
                schoolsSpinner = view.findViewById(com.calderio.employeeprofilecomponent.R.id.spinner_schools);
                mRlLtvpExpiryDate = view.findViewById(com.calderio.employeeprofilecomponent.R.id.rl_ltvp_expiry_date);
                mTvLtvpExpiryDate = view.findViewById(com.calderio.employeeprofilecomponent.R.id.tv_ltvp_expiry_date);
                mRlInfoLtvpLetter = view.findViewById(com.calderio.employeeprofilecomponent.R.id.rl_additional_info_ltvp_letter);
                rvGridPlocImg = view.findViewById(com.calderio.employeeprofilecomponent.R.id.grid_ploc_img);
                mLineSchoolLtvpLetter = view.findViewById(com.calderio.employeeprofilecomponent.R.id.iv_line_school_ltvp_letter);
                // The spinner adapter and listener are set up before `checkSchoolAndLTVPView`,
                // whose student branch requests the server list that later replaces this adapter.
                initSchoolSaticData();
                isInflateSchoolLTVP = true;
                // Deleting a school document clears its path to "", restores the upload
                // placeholder and hides the delete button, which the image observer shows again
                // after a new pick.
                RxView.clicks(mSchoolLetterDeleteIv).throttleFirst(1, TimeUnit.SECONDS).subscribe((o) -> {
                    mSchoolLetterDeleteIv.setVisibility(View.GONE);
                    mSchoolLetterPhotoPath = "";
                    mSchoolLetterIv.setImageResource(R.drawable.iv_profile_additional_info_upload_picture);
                });
                RxView.clicks(mSchoolLinkCardDeleteIv).throttleFirst(1, TimeUnit.SECONDS).subscribe((o) -> {
                    mSchoolLinkCardDeleteIv.setVisibility(View.GONE);
                    mSchoolLinkCardPhotoPath = "";
                    mSchoolLinkCardIv.setImageResource(R.drawable.iv_profile_additional_info_upload_picture);
                });
                // These two taps select the school letter or link card as the target, with all
                // other flags cleared.
                RxView.clicks(mSchoolLetterIv).throttleFirst(1, TimeUnit.SECONDS).subscribe((o) -> {
                    isBankImage = false;
                    isBackIc = false;
                    isUploadSchoolLetter = true;
                    isUploadSchoolLinkCard = false;
                    isUploadLTVPLetterCard = false;
                    showPickPhotoDialog();
                });
                RxView.clicks(mSchoolLinkCardIv).throttleFirst(1, TimeUnit.SECONDS).subscribe((o) -> {
                    isBankImage = false;
                    isBackIc = false;
                    isUploadSchoolLetter = false;
                    isUploadSchoolLinkCard = true;
                    isUploadLTVPLetterCard = false;
                    showPickPhotoDialog();
                });
                rvGridPlocImg.setup(true, null);
                RxView.clicks(mTvLtvpExpiryDate).throttleFirst(1, TimeUnit.SECONDS).subscribe((o) -> {
                    KeyboardUtils.hideSoftInput(mActivity);
                    // Only a non-empty date from the picker is kept, so dismissing it leaves the
                    // previous expiry date and its text unchanged.
                    mPresenter.showDatePicker(mActivity, selectedLTVPExpiry)
                            .observe(FillPersonalInfoSystemErrorActivity.this, s -> {
                                if (!CheckUtil.isEmpty(s)) {
                                    selectedLTVPExpiry = s;
                                    mTvLtvpExpiryDate.setText(s);
                                }
                            });
                });
                // Status text and visibility are applied here because the fields
                // `checkSchoolAndLTVPView` touches exist only after this inflation.
                mEmploymentStatusSpinner.setText(mEmploymentStatusStr);
                checkSchoolAndLTVPView();//这里要在set一次，不然view没加载完，这里拿不到
                // The callback's interface expects a return value, and null is returned.
                return null;
            });
        }

    }

    /**
     * These routing flags are shared by the upload taps, the picker dialog and the image observer;
     * at most one of them is true after any upload tap.
     */
    private boolean isBankImage = false;
    private boolean isBackIc = false;
    private boolean isUploadSchoolLetter = false;
    private boolean isUploadSchoolLinkCard = false;
    private boolean isUploadLTVPLetterCard = false;
    private String mUserPhotoFilePath;

    /**
     * The dialog offers album or camera; both routes pass the same argument sets to the presenter.
     */
    private void showPickPhotoDialog() {
        PickPhotoDialog pickPhotoDialog = new PickPhotoDialog(mActivity);
        KeyboardUtils.hideSoftInput(mActivity);
        pickPhotoDialog.setCancelable(true);
        pickPhotoDialog.setCanceledOnTouchOutside(true);
        pickPhotoDialog.show();
        pickPhotoDialog.SetOnChooseClickListener(new PickPhotoDialog.OnChooseClickListener() {
            @Override
            public void chooseAlbum() {
                if (mPresenter == null) {
                    mPresenter = createPresenters();
                }
                // School and LTVP documents pass (false, 1, 1), while IC and bank images pass
                // (true, 4, 3); the camera route below mirrors this split.
                if (isUploadSchoolLetter || isUploadSchoolLinkCard || isUploadLTVPLetterCard) {
                    mPresenter.startPickPhoto(mActivity, false, 1, 1);
                } else {
                    mPresenter.startPickPhoto(mActivity, true, 4, 3);
                }
            }

            @Override
            public void chooseCamera() {
                if (mPresenter == null) {
                    mPresenter = createPresenters();
                }
                if (isUploadSchoolLetter || isUploadSchoolLinkCard || isUploadLTVPLetterCard) {
                    mPresenter.startCamera(mActivity, false, 1, 1);
                } else {
                    mPresenter.startCamera(mActivity, true, 4, 3);
                }
            }
        });
    }

    @Override
    public void initObserver() {
        // The base class's observers are registered first, then this screen's.
        super.initObserver();
        mPresenter.mUserProfileLiveData.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean finish) {
                // Only an explicit true finishes the screen: it dismisses the loading dialog,
                // posts `event_refresh_user_info` so other screens reload the profile, and closes
                // this activity.
                if (finish != null && finish) {
                    LoadingDialogManager.get().dismissLoading();
                    LiveEventBus.get("event_refresh_user_info", Boolean.class).post(true);
                    FillPersonalInfoSystemErrorActivity.this.finish();
                }
            }
        });
        // 监听活体照返回
        LiveEventBus.get("event_face_verification_url", String.class)
                .observe(this, new Observer<String>() {
                    @Override
                    public void onChanged(String imagePath) {
                        // An empty image path is ignored, so the current avatar and path stay as
                        // they are.
                        if (!CheckUtil.isEmpty(imagePath)) {
                            GlideImageEngine.get().imageLoad(mPhotoIv, imagePath);
                            mUserPhotoFilePath = imagePath;
                        }
                    }
                });
        mPresenter.mSchoolInfoLiveData.observe(this, new Observer<SchoolInfo>() {
            @Override
            public void onChanged(SchoolInfo schoolInfo) {
                if (schoolInfo != null) {
                    // An empty or missing server list leaves the current adapter in place.
                    // Otherwise the "Select" placeholder with id 0 is inserted first, so spinner
                    // position N reads `mSchoolDatas` index N in the selection listener.
                    if (schoolInfo.getData() != null && schoolInfo.getData().size() > 0) {
                        mSchoolDatas.clear();
                        SchoolInfo.DataBean dataBean = new SchoolInfo.DataBean();
                        dataBean.setSchool_name("Select");
                        dataBean.setSchool_id(0);
                        mSchoolDatas.add(dataBean);
                        mSchoolDatas.addAll(schoolInfo.getData());
                        List<String> tempSchool = new ArrayList<>();
                        List<String> tempSchoolId = new ArrayList<>();
                        for (SchoolInfo.DataBean data : mSchoolDatas) {
                            tempSchool.add(data.getSchool_name());
                            tempSchoolId.add(data.getSchool_id() + "");
                        }
                        schoolAdapter =
                                new ProfileSpinnerItemAdapter(mContext, R.layout.layout_item_spinner, tempSchool,
                                        3);
                        schoolsSpinner.setAdapter(schoolAdapter);
                    }
                }
            }
        });
        // The compressed path is preferred, with a fallback to the real path. Routing is checked
        // in order: bank, school letter, link card, LTVP, and otherwise the IC image, front or
        // back according to `isBackIc`.
        mPresenter.mImageSelectLiveData.observe(this, localMedia -> {
            if(localMedia ==null)return;
            String pathFile = localMedia.getCompressPath();
            if (CheckUtil.isEmpty(pathFile)) {
                pathFile = localMedia.getRealPath();
            }
            if(isBankImage ){
                mUploadBankFilePath=pathFile;
                GlideImageEngine.get().imageLoad(mUploadBankIV, mUploadBankFilePath);
            }else  if (isUploadSchoolLetter) {
                mSchoolLetterPhotoPath = pathFile;
                GlideImageEngine.get().imageLoad(mSchoolLetterIv, mSchoolLetterPhotoPath);
                mSchoolLetterDeleteIv.setVisibility(View.VISIBLE);
            } else if (isUploadSchoolLinkCard) {
                mSchoolLinkCardPhotoPath = pathFile;
                GlideImageEngine.get().imageLoad(mSchoolLinkCardIv, mSchoolLinkCardPhotoPath);
                mSchoolLinkCardDeleteIv.setVisibility(View.VISIBLE);
            } else if (isUploadLTVPLetterCard) {
            } else {
                if(isBackIc){
                    backICFilePath=pathFile;
                    GlideImageEngine.get().imageLoad(mUploadBackIV, backICFilePath);
                }else{
                    frontICFilePath=pathFile;
                    GlideImageEngine.get().imageLoad(mUploadFrontIV, frontICFilePath);
                }
            }
        });


    }


    /**
     * If the router has no part-time component service the tap does nothing, and the avatar path
     * stays unset.
     */
    private void starFaceVerficationPage() {
        if (YYRouterService.partTimeComponentService != null) {
            YYRouterService.partTimeComponentService.startFaceVerficationStrartPage();
        }
    }

}
