/*
 * Runs a form where the user supplies a profile photo, front and back IC images, a bank image, an
 * employment status with optional school or LTVP documents, and a hand-drawn signature, then
 * submits them through FillPersonalInfoSystemErrorViewModel. init looks up the views and wires the
 * click listeners, while initObserver subscribes to view-model LiveData and LiveEventBus channels
 * that deliver the school list, picked images, camera results, the face-verification photo and the
 * submit outcome. A group of is* flags records which image slot the last tap opened, and picked or
 * captured images are routed by those flags into the matching path field and preview. Submission
 * checks the photo and signature, writes the signature to a JPEG file, compresses it with Luban
 * and hands every path to the view model; a true result refreshes user info and closes the screen.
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

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.android.basiclib.cache.ACache;
import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.engine.ImageFileCompressEngine;
import com.android.basiclib.engine.permission.PermissionEngine;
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
import com.cjt2325.cameralibrary.video.CameraVideoActivity;
import com.calderio.componentservice.R;
import com.calderio.componentservice.YYConstants;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.base.BasicYYActivity;
import com.calderio.componentservice.commBean.PickePhotoResult;
import com.calderio.componentservice.commBean.SchoolInfo;
import com.calderio.componentservice.commWidget.signWrite.HandWriteView;
import com.calderio.componentservice.ui.GlobalWebActivity;
import com.calderio.componentservice.utils.InterNationalUtils;
import com.calderio.componentservice.utils.NativePopupWindowUtils;
import com.calderio.componentservice.widget.view.WindowSoftModeAdjustResizeExecutor;
import com.calderio.employeeprofilecomponent.adapter.ProfileSpinnerItemAdapter;
import com.calderio.employeeprofilecomponent.mvp.presenter.FillPersonalInfoSystemErrorViewModel;
import com.calderio.router.YYRouterService;
import com.calderio.router.bean.UserProfile;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Holds all form state in its own fields; the view model only receives values at submit time and
 * reports back through LiveData.
 */
public class HKFillPersonalInfoSystemErrorActivity extends BasicYYActivity<FillPersonalInfoSystemErrorViewModel> {

    /**
     * The fields are view references looked up in initView, or in the async stub callback for the
     * school and LTVP group, so the stub-backed ones stay null until that inflation finishes.
     */
    private View agreementFrame;
    private ImageView mPhotoIv, mEditProfilePhotoIv, mUploadFrontIV, mUploadBackIV, mUploadBankIV;
    private ImageView mIvUseSingpass;
    private ViewGroup mUploadFrontRL, mUploadBackRL;
    /**
     * First character of the cached member NRIC, or empty when the cache has none;
     * checkSchoolAndLTVPView compares it against "S" and "T" to decide whether school proof images
     * are asked for.
     */
    private String mNricTopStr = "";
    private HandWriteView additionalSignaturePad;
    private TextView saveBtn, clearPadBtn;
    /**
     * Empty means "not signed". The pad's begin-sign callback sets a non-empty marker, the clear
     * button resets it, and doSupplementInfo later replaces it with the saved file path before
     * upload.
     */
    private String signaturePath = "";
    private CheckBox tcCheckBox;
    private TextView tcTextView, mTvLtvpExpiryDate, mEmploymentStatusSpinner;
    private ImageView signatureImageView;

    /**
     * Last date chosen in the picker; it is also passed back into showDatePicker as the starting
     * value and sent with the submission.
     */
    private String selectedLTVPExpiry = "";
    /**
     * Local paths of the face-verification photo and the bank image; the photo path must be
     * non-empty before doSupplementInfo will submit anything.
     */
    private String mUserPhotoFilePath, mUploadBankFilePath;
    /**
     * Front and back IC paths, filled from the album picker, from the in-app camera after
     * compression, or cleared on camera result code 104 for the front slot.
     */
    private String frontICFilePath, backICFilePath;
    private ViewGroup mSchoolOfferLetterRl, mSchoolLinkCardRl, mRlLtvpExpiryDate, mRlInfoLtvpLetter;
    private TextView mSpinnerCountryBirth;
    private TextView mSpinnerNationality;
    private View schoolsLL;
    private View mEmploymentStatusRL, mNationalityRL, genderLL;
    private TextView genderSpinner;
    private View mLineSchoolLtvpLetter;

    private ImageView mSchoolOfferLetterLineIv, mSchoolLinkCardLineIv, mSchoolLineIv;
    private ImageView mSchoolLetterIv, mSchoolLetterDeleteIv;
    private ImageView mSchoolLinkCardIv, mSchoolLinkCardDeleteIv, mIvInfoLTVPLetter, mIvInfoLTVPLetterDelete;
    private ViewGroup mNormalInfosBox;

    private TextView uploadFrontICET, uploadBackICET;
    private Spinner schoolsSpinner;
    private ProfileSpinnerItemAdapter schoolAdapter;
    /**
     * "0" matches the placeholder first row of the school spinner, so it is the value whenever no
     * real school is selected.
     */
    private String schoolId = "0";
    /**
     * Index 0 is always the "Select" placeholder once the server list arrives, so spinner
     * positions map one-to-one onto this list.
     */
    private List<SchoolInfo.DataBean> mSchoolDatas = new ArrayList<>();

    /**
     * Set only inside the async stub callback, after all school and LTVP views are found and their
     * listeners bound.
     */
    private boolean isInflateSchoolLTVP = false;   // 是否已经填充学校信息类

    /**
     * Slot flags: each upload tap sets exactly one of these to true and the rest to false, and the
     * image observers read them to decide which path and preview receive the next result.
     */
    private boolean isBankImage = false;
    private boolean isBackIc = false;
    private boolean isFrontIc = false;
    private boolean isUploadSchoolLetter = false;
    private boolean isUploadSchoolLinkCard = false;
    private boolean isUploadLTVPLetterCard = false;

    private ViewGroup mRlNricExpiryDate, mBankNameLl;
    private TextView mBankNameTv;
    private TextView mReligionSpinner, mSpinnerCategory;
    /**
     * Paths of the optional documents; delete buttons reset them to "", and an empty LTVP path is
     * sent as a null list.
     */
    private String mLTVPLetterPhotoPath;
    private String mSchoolLetterPhotoPath, mSchoolLinkCardPhotoPath;
    /**
     * Raw text of the chosen employment_status array entry; checkSchoolAndLTVPView compares it
     * case-insensitively with "Student Pass" and "LTVP".
     */
    private String mEmploymentStatusStr;


    // 人脸识别页面
    private void starFaceVerficationPage() {
        // Does nothing when the part-time component service is not registered in the router; the
        // resulting photo URL comes back through the "event_face_verification_url" event.
        if (YYRouterService.partTimeComponentService != null) {
            YYRouterService.partTimeComponentService.startFaceVerficationStrartPage();
        }
    }

    /**
     * Layout from this component's R class, unlike most drawables and strings here, which come
     * from the shared componentservice R.
     */
    @Override
    public int getLayoutResId() {
        return com.calderio.employeeprofilecomponent.R.layout.activity_fill_personal_info_system_error_hk;
    }

    @Override
    public void init() {
        //沉浸式状态栏，侵入式菜单栏
        StatusBarUtils.immersive(this);
        //设置状态栏 白色字体
        StatusBarUtils.setStatusBarWhiteText(mActivity);
        // Installed after the immersive status bar so the layout still resizes above the soft
        // keyboard.
        WindowSoftModeAdjustResizeExecutor.assistActivity(this);
        // Reads the cached profile only to take the first NRIC letter; a missing cache, missing
        // data or empty NRIC leaves mNricTopStr as "". For example, an NRIC starting with 'S'
        // gives "S".
        UserProfile cache = (UserProfile) ACache.get(CommUtils.getContext()).getAsObject("cache_user_profile_v7");
        if (cache != null && cache.getData() != null && !CheckUtil.isEmpty(cache.getData().getMember_nric())) {
            mNricTopStr = cache.getData().getMember_nric();
            mNricTopStr = mNricTopStr.substring(0, 1);
        }


        // Views must be found before initListener binds click streams to them, so this order
        // cannot be swapped.
        initView();
        initListener();
    }

    @Override
    public void initObserver() {
        // The base class registers its own observers first; those below only add this screen's
        // handling.
        super.initObserver();

        // 提交成功后刷新用户信息并关闭页面
        mPresenter.mUserProfileLiveData.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // Only a true value reacts; the loading dialog shown by the compress callback's
                // onStart is dismissed here, then other screens are told to reload user info.
                if (aBoolean != null && aBoolean) {
                    LoadingDialogManager.get().dismissLoading();
                    LiveEventBus.get("event_refresh_user_info", Boolean.class).post(true);
                    finish();
                }
            }
        });

        // 人脸识别返回的头像地址
        LiveEventBus.get("event_face_verification_url", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String path) {
                // An empty path is ignored, so the previous photo and mUserPhotoFilePath remain in
                // place.
                if (!CheckUtil.isEmpty(path)) {
                    GlideImageEngine.get().imageLoad(mPhotoIv, path);
                    mUserPhotoFilePath = path;
                }

            }
        });

        // 所有的学校信息
        mPresenter.mSchoolInfoLiveData.observe(this, new Observer<SchoolInfo>() {
            @Override
            public void onChanged(SchoolInfo schoolInfo) {
                // A null or empty school list keeps whichever adapter is already on the spinner,
                // either the static school_array or an earlier server list.
                if (schoolInfo != null && schoolInfo.getData() != null && schoolInfo.getData().size() > 0) {
                    mSchoolDatas.clear();
                    // Prepends a placeholder with id 0 so position 0 means no selection; a server
                    // list of three schools becomes four rows, and position 2 maps to the second
                    // server school.
                    SchoolInfo.DataBean tempData = new SchoolInfo.DataBean();
                    tempData.setSchool_name("Select");
                    tempData.setSchool_id(0);
                    mSchoolDatas.add(tempData);
                    mSchoolDatas.addAll(schoolInfo.getData());
                    List<String> schoolsList = new ArrayList<String>();
                    List<String> schoolIdList = new ArrayList<String>();
                    for (SchoolInfo.DataBean dataBean : mSchoolDatas) {
                        schoolsList.add(dataBean.getSchool_name());
                        // schoolIdList is built alongside the names but only the names go into the
                        // adapter; ids are looked up again from mSchoolDatas in the spinner
                        // listener.
                        schoolIdList.add(dataBean.getSchool_id() + "");
                    }
                    schoolAdapter = new ProfileSpinnerItemAdapter(mContext, R.layout.layout_item_spinner, schoolsList, 3);
                    schoolsSpinner.setAdapter(schoolAdapter);
                }
            }
        });

        mPresenter.mImageSelectLiveData.observe(this, new Observer<LocalMedia>() {
            @Override
            public void onChanged(LocalMedia localMedia) {
                if (localMedia == null) {
                    return;
                }
                // Prefers the compressed path and falls back to the real path when compression
                // produced none.
                String photoPath = localMedia.getCompressPath();
                String realPath = localMedia.getRealPath();
                if (CheckUtil.isEmpty(photoPath)) {
                    photoPath = realPath;
                }
                // Flags are checked in a fixed order, and front IC is the fallback when no other
                // flag is set, so a result with every flag false still lands in the front slot.
                if (isBankImage) {
                    mUploadBankFilePath = photoPath;
                    GlideImageEngine.get().imageLoad(mUploadBankIV, mUploadBankFilePath);
                } else if (isUploadSchoolLetter) {
                    mSchoolLetterPhotoPath = photoPath;
                    GlideImageEngine.get().imageLoad(mSchoolLetterIv, mSchoolLetterPhotoPath);
                    mSchoolLetterDeleteIv.setVisibility(View.VISIBLE);
                } else if (isUploadSchoolLinkCard) {
                    mSchoolLinkCardPhotoPath = photoPath;
                    GlideImageEngine.get().imageLoad(mSchoolLinkCardIv, mSchoolLinkCardPhotoPath);
                    mSchoolLinkCardDeleteIv.setVisibility(View.VISIBLE);
                } else if (isUploadLTVPLetterCard) {
                    mLTVPLetterPhotoPath = photoPath;
                    GlideImageEngine.get().imageLoad(mIvInfoLTVPLetter, mLTVPLetterPhotoPath);
                    mIvInfoLTVPLetterDelete.setVisibility(View.VISIBLE);
                } else if (isBackIc) {
                    backICFilePath = photoPath;
                    GlideImageEngine.get().imageLoad(mUploadBackIV, backICFilePath);
                } else {
                    frontICFilePath = photoPath;
                    GlideImageEngine.get().imageLoad(mUploadFrontIV, frontICFilePath);
                }
            }
        });

        LiveEventBus.get("event_newsfeed_picke_photo", PickePhotoResult.class).observe(this, new Observer<PickePhotoResult>() {
            @Override
            public void onChanged(PickePhotoResult pickePhotoResult) {
                if (pickePhotoResult != null) {
                    // Only 101 and 104 are handled; any other code posted on this channel is
                    // ignored.
                    int resultCode = pickePhotoResult.code;
                    // 101 carries a captured photo path, which is compressed before it is shown.
                    // 104 clears the front IC path when the front IC was being taken. Both codes
                    // arrive here from onActivityResult.
                    if (resultCode == 101) {
                        String path = pickePhotoResult.path;
                        startImageCompress(path);
                    } else if (resultCode == 104 && !isBackIc) {
                        frontICFilePath = null;
                    }
                }
            }
        });
    }


    @SuppressLint("CheckResult")
    private void initListener() {
        // Every click stream below uses throttleFirst(1 second), so a second tap within that
        // window is dropped instead of opening a duplicate dialog or page.
        RxView.clicks(tcTextView)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o1 -> {
                    String webUrl = "";
                    // Picks the terms page for BaseApplication.APP_COUNTRY: codes 5 and 6 share
                    // one page, 8 comes from YYConstants, 19 also chooses a language parameter
                    // from the current app language, and any unlisted code falls through to the
                    // default page.
                    int appCountry = BaseApplication.APP_COUNTRY;
                    if (appCountry == 1) {
                        webUrl = "https://malaysia.staffing.example/terms/TermsAndConditions.html";
                    } else if (appCountry == 2) {
                        webUrl = "https://hongkong.workhub.example/terms.html";
                    } else if (appCountry == 3) {
                        webUrl = "https://thailand.staffing.example/terms/TermsAndConditions.html";
                    } else if (appCountry == 4) {
                        webUrl = "https://indonesia.admin.staffing.example/terms/TermsAndConditions.html";
                    } else if (appCountry == 5 || appCountry == 6) {
                        webUrl = "https://australia.admin.staffing.example/terms/TermsAndConditions.html";
                    } else if (appCountry == 7) {
                        webUrl = "https://uae.admin.staffing.example/terms/TermsAndConditions.html";
                    } else if (appCountry == 8) {
                        webUrl = YYConstants.getUrlVietnamTermsConditions();
                    } else if (appCountry == 9) {
                        webUrl = "https://cambodia.admin.staffing.example/terms/TermsAndConditions.html";
                    } else if (appCountry == 10) {
                        webUrl = "https://korea.workhub.example/terms.html";
                    } else if (appCountry == 11) {
                        webUrl = "https://japan.workhub.example/terms.html";
                    } else if (appCountry == 12) {
                        webUrl = "https://us.workhub.example/terms.html";
                    } else if (appCountry == 13) {
                        webUrl = "https://italy.workhub.example/terms.html";
                    } else if (appCountry == 14) {
                        webUrl = "https://spain.workhub.example/terms.html";
                    } else if (appCountry == 15) {
                        webUrl = "https://france.workhub.example/terms.html";
                    } else if (appCountry == 16) {
                        webUrl = "https://germany.workhub.example/terms.html";
                    } else if (appCountry == 17) {
                        webUrl = "https://uk.workhub.example/terms.html";
                    } else if (appCountry == 18) {
                        webUrl = "https://canada.workhub.example/terms.html";
                    } else if (appCountry == 19) {
                        if (InterNationalUtils.currentLanguageIsDutch()) {
                            webUrl = "https://netherlands.workhub.example/terms.html?language=nl";
                        } else {
                            webUrl = "https://netherlands.workhub.example/terms.html?language=en";
                        }
                    } else if (appCountry == 20) {
                        webUrl = "https://australia-perth.admin.staffing.example/terms/TermsAndConditions.html";
                    } else {
                        webUrl = "https://staffing.example/terms/TermsAndConditions.html";
                    }
                    GlobalWebActivity.startInstance(getString(R.string.terms_conditions), webUrl);
                });

        RxView.clicks(saveBtn)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o1 -> {
                    // Hides the keyboard first so the toast or loading dialog from
                    // doSupplementInfo is not covered.
                    KeyboardUtils.hideSoftInput(mActivity);
                    doSupplementInfo();
                });

        additionalSignaturePad.SetSignListener(new HandWriteView.SignListener() {
            @Override
            public void onBeginSign() {
                // Any stroke on the pad marks it signed; the marker is what doSupplementInfo
                // checks, not the drawn bitmap.
                signaturePath = "Signed";
            }
        });

        RxView.clicks(clearPadBtn)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o1 -> {
                    // Resets the marker together with the pad so an erased signature fails the
                    // submit check again.
                    signaturePath = "";
                    additionalSignaturePad.clear();
                });

        // 就业状态
        RxView.clicks(mEmploymentStatusSpinner).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            // A fresh list is built on each tap, and the chosen entry both updates the label and
            // immediately re-runs the visibility rules for the school and LTVP sections.
            final String[] options = mContext.getResources().getStringArray(R.array.employment_status);
            List<String> data = new ArrayList<String>(Arrays.asList(options));
            NativePopupWindowUtils.singlePopupDropDown(mEmploymentStatusSpinner, data, position -> {
                mEmploymentStatusStr = data.get(position);
                mEmploymentStatusSpinner.setText(mEmploymentStatusStr);
                // Expects the async school/LTVP stub to have inflated already, because
                // checkSchoolAndLTVPView touches its views directly.
                checkSchoolAndLTVPView();
            });
        });


        // 人脸识别页面
        RxView.clicks(mPhotoIv).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            starFaceVerficationPage();
        });

        // The edit icon and the photo itself both open the same face verification flow.
        RxView.clicks(mEditProfilePhotoIv).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            starFaceVerficationPage();
        });


        // Upload Picture for front end IC
        RxView.clicks(mUploadFrontRL)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o1 -> {
                    // Selecting a slot is just setting its flag; the actual image path is written
                    // later by whichever observer receives the result.
                    isFrontIc = true;
                    isBackIc = false;
                    isBankImage = false;
                    isUploadSchoolLetter = false;
                    isUploadSchoolLinkCard = false;
                    isUploadLTVPLetterCard = false;
                    showPickPhotoDialog();
                });

        // Upload Picture for back end IC
        RxView.clicks(mUploadBackRL)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o1 -> {
                    isBackIc = true;
                    isFrontIc = false;
                    isBankImage = false;
                    isUploadSchoolLetter = false;
                    isUploadSchoolLinkCard = false;
                    isUploadLTVPLetterCard = false;

                    showPickPhotoDialog();
                });

        // Upload Picture for Bank Image
        RxView.clicks(mUploadBankIV)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o1 -> {
                    isBankImage = true;
                    isBackIc = false;
                    isFrontIc = false;
                    isUploadSchoolLetter = false;
                    isUploadSchoolLinkCard = false;
                    isUploadLTVPLetterCard = false;
                    showPickPhotoDialog();
                });

        tcCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked enables the save button with the blue background, unchecked disables it
                // with the grey colour; the signature pad stays visible and the preview image
                // hidden in both states.
                if (tcCheckBox.isChecked()) {
                    saveBtn.setEnabled(true);
                    saveBtn.setBackgroundResource(R.drawable.selector_app_blue_button_round2_bg);
                    additionalSignaturePad.setVisibility(View.VISIBLE);
                    signatureImageView.setVisibility(View.GONE);
                } else {
                    saveBtn.setEnabled(false);
                    saveBtn.setBackgroundColor(CommUtils.getColor(R.color.main_topitem_enable));

                    additionalSignaturePad.setVisibility(View.VISIBLE);
                    signatureImageView.setVisibility(View.GONE);
                }
            }
        });
        RxView.clicks(tcCheckBox).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {

        });
    }


    @SuppressLint("CheckResult")
    private void initView() {
        // Views outside the async stub are available synchronously after setContentView, so they
        // can be used as soon as this method returns.
        mEmploymentStatusSpinner = (TextView) findViewById(com.calderio.employeeprofilecomponent.R.id.spinner_employment_status);
        mPhotoIv = (ImageView) findViewById(com.calderio.employeeprofilecomponent.R.id.iv_profile_photo);
        mEditProfilePhotoIv = (ImageView) findViewById(com.calderio.employeeprofilecomponent.R.id.iv_profile_photo_edit);
        mUploadFrontIV = (ImageView) findViewById(com.calderio.employeeprofilecomponent.R.id.iv_upload_front_ic);
        mUploadBackIV = (ImageView) findViewById(com.calderio.employeeprofilecomponent.R.id.iv_upload_back_ic);
        mUploadFrontRL = (ViewGroup) findViewById(com.calderio.employeeprofilecomponent.R.id.rl_upload_front_ic);
        mUploadBackRL = (ViewGroup) findViewById(com.calderio.employeeprofilecomponent.R.id.rl_upload_back_ic);
        mUploadBankIV = (ImageView) findViewById(com.calderio.employeeprofilecomponent.R.id.iv_upload_bank_statement_image);
        tcCheckBox = (CheckBox) findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_terms_conditions);
        saveBtn = (TextView) findViewById(com.calderio.employeeprofilecomponent.R.id.button_save);
        clearPadBtn = (TextView) findViewById(com.calderio.employeeprofilecomponent.R.id.btn_clear_pad);
        additionalSignaturePad = (HandWriteView) findViewById(com.calderio.employeeprofilecomponent.R.id.signature_pad_edit_additional);
        tcTextView = (TextView) findViewById(com.calderio.employeeprofilecomponent.R.id.text_view_terms_and_conditions);
        signatureImageView = (ImageView) findViewById(com.calderio.employeeprofilecomponent.R.id.image_view_signature);

        // 学校信息、LTVP信息的布局异步加载
        AsyncViewStub mViewStubSchool = (AsyncViewStub) findViewById(com.calderio.employeeprofilecomponent.R.id.view_sub_school_ltvp);
        // The school and LTVP block is inflated off the main layout pass; the callback below runs
        // once the stub view exists and binds everything that depends on it.
        if (!mViewStubSchool.isInflate()) {
            mViewStubSchool.inflateAsync(view -> {


                //学校类信息，ltvp信息===========================================
                mSchoolOfferLetterRl = (ViewGroup) view.findViewById(com.calderio.employeeprofilecomponent.R.id.rl_additional_info_school_offer_letter);
                mSchoolLinkCardRl = (ViewGroup) view.findViewById(com.calderio.employeeprofilecomponent.R.id.rl_additional_info_school_link_card);
                mSchoolOfferLetterLineIv = (ImageView) view.findViewById(com.calderio.employeeprofilecomponent.R.id.iv_line_offer_letter_school);
                mSchoolLinkCardLineIv = (ImageView) view.findViewById(com.calderio.employeeprofilecomponent.R.id.iv_line_school_link_card);
                mSchoolLetterIv = (ImageView) view.findViewById(com.calderio.employeeprofilecomponent.R.id.iv_additional_info_school_letter);
                mSchoolLetterDeleteIv = (ImageView) view.findViewById(com.calderio.employeeprofilecomponent.R.id.iv_additional_info_school_letter_delete);
                mSchoolLinkCardIv = (ImageView) view.findViewById(com.calderio.employeeprofilecomponent.R.id.iv_additional_info_school_link_card);
                mSchoolLinkCardDeleteIv = (ImageView) view.findViewById(com.calderio.employeeprofilecomponent.R.id.iv_additional_info_school_link_card_delete);
                mSchoolLineIv = (ImageView) view.findViewById(com.calderio.employeeprofilecomponent.R.id.iv_line_school_name);
                schoolsLL = view.findViewById(com.calderio.employeeprofilecomponent.R.id.linear_schools);
                schoolsSpinner = (Spinner) view.findViewById(com.calderio.employeeprofilecomponent.R.id.spinner_schools);

                mRlLtvpExpiryDate = (ViewGroup) view.findViewById(com.calderio.employeeprofilecomponent.R.id.rl_ltvp_expiry_date);
                mTvLtvpExpiryDate = (TextView) view.findViewById(com.calderio.employeeprofilecomponent.R.id.tv_ltvp_expiry_date);
                mRlInfoLtvpLetter = (ViewGroup) view.findViewById(com.calderio.employeeprofilecomponent.R.id.rl_additional_info_ltvp_letter);
                mLineSchoolLtvpLetter = view.findViewById(com.calderio.employeeprofilecomponent.R.id.iv_line_school_ltvp_letter);
                mIvInfoLTVPLetter = (ImageView) view.findViewById(com.calderio.employeeprofilecomponent.R.id.iv_additional_info_ltvp_letter);
                mIvInfoLTVPLetterDelete = (ImageView) view.findViewById(com.calderio.employeeprofilecomponent.R.id.iv_additional_info_ltvp_letter_delete);
                // Sets the static school_array adapter and the selection listener before any
                // server list arrives, so the spinner is usable at once.
                initSchoolSaticData();
                isInflateSchoolLTVP = true;

                // Each listener is guarded because findViewById inside the inflated view returns
                // null when the layout lacks that id.
                if (mSchoolLetterDeleteIv != null) {
                    RxView.clicks(mSchoolLetterDeleteIv)
                            .throttleFirst(1, TimeUnit.SECONDS)
                            .subscribe(o1 -> {
                                // Deleting clears the path to "" and restores the upload
                                // placeholder, so the slot is sent empty unless a new image is
                                // picked.
                                mSchoolLetterDeleteIv.setVisibility(View.GONE);
                                mSchoolLetterPhotoPath = "";
                                mSchoolLetterIv.setImageResource(R.drawable.iv_profile_additional_info_upload_picture);
                            });
                }
                if (mSchoolLinkCardDeleteIv != null) {
                    RxView.clicks(mSchoolLinkCardDeleteIv)
                            .throttleFirst(1, TimeUnit.SECONDS)
                            .subscribe(o1 -> {
                                mSchoolLinkCardDeleteIv.setVisibility(View.GONE);
                                mSchoolLinkCardPhotoPath = "";
                                mSchoolLinkCardIv.setImageResource(R.drawable.iv_profile_additional_info_upload_picture);
                            });
                }

                if (mSchoolLetterIv != null) {
                    RxView.clicks(mSchoolLetterIv)
                            .throttleFirst(1, TimeUnit.SECONDS)
                            .subscribe(o1 -> {
                                isBankImage = false;
                                isBackIc = false;
                                isFrontIc = false;
                                isUploadSchoolLetter = true;
                                isUploadSchoolLinkCard = false;
                                isUploadLTVPLetterCard = false;
                                showPickPhotoDialog();
                            });
                }
                if (mSchoolLinkCardIv != null) {
                    RxView.clicks(mSchoolLinkCardIv)
                            .throttleFirst(1, TimeUnit.SECONDS)
                            .subscribe(o1 -> {
                                isBankImage = false;
                                isBackIc = false;
                                isFrontIc = false;
                                isUploadSchoolLetter = false;
                                isUploadSchoolLinkCard = true;
                                isUploadLTVPLetterCard = false;
                                showPickPhotoDialog();
                            });
                }

                // LTVP Letter
                if (mIvInfoLTVPLetterDelete != null) {
                    RxView.clicks(mIvInfoLTVPLetterDelete)
                            .throttleFirst(1, TimeUnit.SECONDS)
                            .subscribe(o1 -> {
                                mIvInfoLTVPLetterDelete.setVisibility(View.GONE);
                                mLTVPLetterPhotoPath = "";
                                mIvInfoLTVPLetter.setImageResource(R.drawable.iv_profile_additional_info_upload_picture);
                            });
                }


                if (mRlInfoLtvpLetter != null) {
                    RxView.clicks(mRlInfoLtvpLetter)
                            .throttleFirst(1, TimeUnit.SECONDS)
                            .subscribe(o1 -> {
                                isBankImage = false;
                                isBackIc = false;
                                isFrontIc = false;
                                isUploadSchoolLetter = false;
                                isUploadSchoolLinkCard = false;
                                isUploadLTVPLetterCard = true;
                                showPickPhotoDialog();
                            });
                }


                // LTVP_Expiry
                if (mTvLtvpExpiryDate != null) {
                    RxView.clicks(mTvLtvpExpiryDate)
                            .throttleFirst(1, TimeUnit.SECONDS)
                            .subscribe(o1 -> {
                                KeyboardUtils.hideSoftInput(mActivity);
                                // showDatePicker returns a LiveData per tap and a new observer is
                                // added each time; only a non-empty selection overwrites
                                // selectedLTVPExpiry and the label.
                                mPresenter.showDatePicker(mActivity, selectedLTVPExpiry).observe(HKFillPersonalInfoSystemErrorActivity.this, new Observer<String>() {
                                    @Override
                                    public void onChanged(String selectedTime) {
                                        if (!CheckUtil.isEmpty(selectedTime)) {
                                            selectedLTVPExpiry = selectedTime;
                                            mTvLtvpExpiryDate.setText(selectedTime);
                                        }
                                    }
                                });
                            });
                }
                //学校类信息，ltvp信息===========================================
                return null;
            });
        }
    }


    /**
     * Fills the IC slot being taken: the back one after a back IC tap, else the front one. A null
     * path leaves the slot and image unchanged.
     */
    private void setupICImageCropPath(String path) {
        // Checks only isBackIc, so any state that is not the back slot writes to the front slot.
        if (path != null && isBackIc) {
            backICFilePath = path;
            GlideImageEngine.get().imageLoad(mUploadBackIV, backICFilePath);
        } else if (path != null) {
            frontICFilePath = path;
            GlideImageEngine.get().imageLoad(mUploadFrontIV, frontICFilePath);
            // Logs the final front IC path for tracing the camera and compression chain.
            YYLogUtils.w("香港裁剪之后的图片地址:" + frontICFilePath);
        }
    }

    // 选择图片 或者拍照片
    private void showPickPhotoDialog() {
        // The dialog is created anew on each call, and its listener is attached after show(); the
        // choice callbacks read the slot flags at the moment the user picks.
        PickPhotoDialog pickPhotoDialog = new PickPhotoDialog(mActivity);
        KeyboardUtils.hideSoftInput(mActivity);
        //设置可以用“返回键”关闭Dialog
        pickPhotoDialog.setCancelable(true);
        //设置可以通过点击Dialog外部来关闭Dialog
        pickPhotoDialog.setCanceledOnTouchOutside(true);
        pickPhotoDialog.show();

        pickPhotoDialog.SetOnChooseClickListener(new PickPhotoDialog.OnChooseClickListener() {
            @Override
            public void chooseAlbum() {
                if (mPresenter == null) {
                    // Recreates the view model if it is somehow absent, so the picker call below
                    // never runs on a null presenter.
                    mPresenter = createPresenters();
                }
                // School and LTVP documents use one set of picker arguments (false, 1, 1) and IC
                // or bank images another (true, 4, 3); the arguments are passed unchanged to the
                // view model.
                if (isUploadSchoolLetter || isUploadSchoolLinkCard || isUploadLTVPLetterCard) {
                    mPresenter.startPickPhoto(mActivity, false, 1, 1);
                } else {
                    mPresenter.startPickPhoto(mActivity, true, 4, 3);
                }
            }

            @Override
            public void chooseCamera() {
                // IC slots bypass the view-model camera: after the CAMERA permission is granted,
                // CameraVideoActivity starts with request code 100 and duration 0, and its result
                // returns through onActivityResult and the event bus into startImageCompress.
                if (isFrontIc || isBackIc) {
                    // 唤起 拍摄 界面
                    PermissionEngine.get().requestPermission(mActivity, () -> {
                        mActivity.startActivityForResult(new Intent(mActivity, CameraVideoActivity.class).putExtra("duration", 0), 100);
                    }, "android.permission.CAMERA");
                } else {
                    if (mPresenter == null) {
                        mPresenter = createPresenters();
                    }
                    if (isUploadSchoolLetter || isUploadSchoolLinkCard || isUploadLTVPLetterCard) {
                        mPresenter.startCamera(mActivity, false, 1, 1);
                    } else {
                        mPresenter.startCamera(mActivity, true, 4, 3);
                    }
                }

            }
        });
    }


    private void startImageCompress(String fileUrl) {
        // Wraps the single path in a list because the compress engine takes a batch.
        ArrayList<String> images = new ArrayList<>();
        images.add(fileUrl);
        new ImageFileCompressEngine().onStartSanboxCompress(mActivity, images, (srcPath, resultPath) -> {
            YYLogUtils.w("srcPath:" + srcPath + " resultPath:" + resultPath);
            // Falls back from compressed path to source path, and passes null only when both are
            // empty, which leaves the IC slot and preview unchanged.
            if (!CheckUtil.isEmpty(resultPath)) {
                setupICImageCropPath(resultPath);
            } else if (!CheckUtil.isEmpty(srcPath)) {
                setupICImageCropPath(srcPath);
            } else {
                setupICImageCropPath(null);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on resultCode rather than requestCode, so any activity finishing with these
        // codes is treated as the camera.
        if (resultCode == 101) {
            String path = data.getStringExtra("path");
            YYLogUtils.e("收到拍照的回调 path:" + path);
            // Posting to the bus instead of handling inline lets the photo observer in
            // initObserver do the compression, keeping one path for every captured IC image.
            LiveEventBus.get("event_newsfeed_picke_photo").post(new PickePhotoResult(resultCode, path, null));
        } else if (resultCode == 103) {
            // Code 103 only shows a toast; no path or flag changes.
            ToastUtils.get().makeText(mActivity, "录制错误");
        } else if (resultCode == 104) {
            LiveEventBus.get("event_newsfeed_picke_photo").post(new PickePhotoResult(resultCode, null, null));
        }
    }


    // 根据员工就业状况（学生、LTVP）设置学校和LTVP信息的显示
    private void checkSchoolAndLTVPView() {

        // Three cases: "Student Pass" shows the school picker and loads schools from the server,
        // "LTVP" shows the LTVP letter and expiry rows, and any other status hides both groups.
        if ("Student Pass".equalsIgnoreCase(mEmploymentStatusStr)) {
            schoolsLL.setVisibility(View.VISIBLE);
            mSchoolLineIv.setVisibility(View.VISIBLE);
            // The loading dialog shown here is not dismissed by the school list observer in
            // initObserver.
            LoadingDialogManager.get().showLoading(mActivity);
            if (mPresenter == null) {
                mPresenter = createPresenters();
            }
            mPresenter.getAllSchool(mActivity);

            // NRIC 以 S 或 T 开头时不需要上传学校证明材料
            if ("S".equalsIgnoreCase(mNricTopStr) || "T".equalsIgnoreCase(mNricTopStr)) {
                mSchoolOfferLetterRl.setVisibility(View.GONE);
                mSchoolLinkCardRl.setVisibility(View.GONE);
                mSchoolOfferLetterLineIv.setVisibility(View.GONE);
                mSchoolLinkCardLineIv.setVisibility(View.GONE);
                mRlInfoLtvpLetter.setVisibility(View.GONE);
                mLineSchoolLtvpLetter.setVisibility(View.GONE);
                mRlLtvpExpiryDate.setVisibility(View.GONE);

            } else {
                mSchoolOfferLetterRl.setVisibility(View.VISIBLE);
                mSchoolLinkCardRl.setVisibility(View.VISIBLE);
                mSchoolOfferLetterLineIv.setVisibility(View.VISIBLE);
                mSchoolLinkCardLineIv.setVisibility(View.VISIBLE);
                mRlInfoLtvpLetter.setVisibility(View.GONE);
                mLineSchoolLtvpLetter.setVisibility(View.GONE);
                mRlLtvpExpiryDate.setVisibility(View.GONE);
            }
        } else if ("LTVP".equalsIgnoreCase(mEmploymentStatusStr)) {
            schoolsLL.setVisibility(View.GONE);
            mSchoolLineIv.setVisibility(View.GONE);
            mSchoolOfferLetterRl.setVisibility(View.GONE);
            mSchoolLinkCardRl.setVisibility(View.GONE);
            mSchoolOfferLetterLineIv.setVisibility(View.GONE);
            mSchoolLinkCardLineIv.setVisibility(View.GONE);
            mRlInfoLtvpLetter.setVisibility(View.VISIBLE);
            mLineSchoolLtvpLetter.setVisibility(View.VISIBLE);
            mRlLtvpExpiryDate.setVisibility(View.VISIBLE);
        } else {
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


    private void initSchoolSaticData() {
        // Static fallback list from resources, shown until the server school list replaces the
        // adapter.
        final String[] options = mContext.getResources().getStringArray(R.array.school_array);
        List<String> data = new ArrayList<String>();
        for (String country : options) {
            data.add(country.toString());
        }
        schoolAdapter = new ProfileSpinnerItemAdapter(mContext, R.layout.layout_item_spinner, data, 3);
        schoolsSpinner.setAdapter(schoolAdapter);

        schoolsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is always the placeholder in both the static and server lists, so it
                // maps to "0".
                if (position == 0) {
                    schoolId = "0";
                } else if (mSchoolDatas != null && mSchoolDatas.size() > 0) {
                    schoolId = String.valueOf(mSchoolDatas.get(position).getSchool_id());
                } else {
                    schoolId = String.valueOf(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Clearing the selection falls back to the placeholder id.
                schoolId = "0";
            }
        });
    }

    /**
     * 填写学校信息和Bank信息
     */
    private void doSupplementInfo() {
        // Only the profile photo and signature are checked here; every other path may be empty or
        // null when submitted.
        if (CheckUtil.isEmpty(mUserPhotoFilePath)) {
            ToastUtils.get().makeText(mActivity, CommUtils.getString(R.string.must_upload_avatar));
            return;
        }
        if (CheckUtil.isEmpty(signaturePath)) {
            ToastUtils.get().makeText(mActivity, CommUtils.getString(com.calderio.employeeprofilecomponent.R.string.error_message_no_agreement));
            return;
        }

        // The pad's bitmap is saved under the BitmapUtils SD path with a millisecond timestamp
        // name, and signaturePath switches from the signed marker to that file path.
        Bitmap bitmap = additionalSignaturePad.getBitmap();
        if (bitmap != null) {
            BitmapUtils mBitmapUtils = BitmapUtils.getInstance(CommUtils.getContext());
            String sDPATH = mBitmapUtils.getSDPATH();
            String sName = System.currentTimeMillis() + ".JPEG";
            signaturePath = sDPATH + sName;

            // Creates the base directory before writing, so the save below has a folder to write
            // into on first use.
            boolean mIsSdDirExist = mBitmapUtils.isFileExist("");
            if (!mIsSdDirExist) {
                mBitmapUtils.createSDDir("");
            }
            YYLogUtils.e("签名保存过后的路径：" + sDPATH);
            // The file written is named sName inside sDPATH, the same location just assigned to
            // signaturePath.
            mBitmapUtils.savePng2JpgBitmap(bitmap, sName);
        }

        YYLogUtils.e("签名最终压缩过后的路径：" + signaturePath);
        // 压缩
        Luban.with(CommUtils.getContext())
                .load(signaturePath)
                .ignoreBy(100)
                .setTargetDir(BitmapUtils.getInstance(mContext).getSDPATH())
                .filter(path -> !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif")))
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        // This loading dialog stays up until the user profile LiveData reports
                        // true.
                        LoadingDialogManager.get().showLoading(mActivity);
                    }

                    @Override
                    public void onSuccess(int type, File file) {
                        // On success the compressed file replaces the saved signature path before
                        // it is sent.
                        signaturePath = file.getAbsolutePath();

                        if (mPresenter == null) {
                            mPresenter = createPresenters();
                        }
                        // The arguments are positional: link card path before letter path, with
                        // the LTVP letter as the PLOC list in the fifth slot. The order must match
                        // the view model's parameters.
                        mPresenter.doSupplementInfo(mActivity, mEmploymentStatusStr,
                                mSchoolLinkCardPhotoPath, mSchoolLetterPhotoPath, CheckUtil.isEmpty(mLTVPLetterPhotoPath) ? null : Arrays.asList(mLTVPLetterPhotoPath), selectedLTVPExpiry, frontICFilePath, backICFilePath, mUploadBankFilePath, signaturePath);
                    }

                    @Override
                    public void onError(int code, Throwable e) {
                        // A compression failure still submits, using the uncompressed signature
                        // file saved above.
                        if (mPresenter == null) {
                            mPresenter = createPresenters();
                        }
                        mPresenter.doSupplementInfo(mActivity, mEmploymentStatusStr,
                                mSchoolLinkCardPhotoPath, mSchoolLetterPhotoPath, CheckUtil.isEmpty(mLTVPLetterPhotoPath) ? null : Arrays.asList(mLTVPLetterPhotoPath), selectedLTVPExpiry, frontICFilePath, backICFilePath, mUploadBankFilePath, signaturePath);
                    }
                }).launch();

    }

    /**
     * The static helpers below read or write private fields of a given instance directly, without
     * going through the UI listeners.
     */
    public static HandWriteView getAdditionalSignaturePad(HKFillPersonalInfoSystemErrorActivity activity){
        return activity.additionalSignaturePad;
    }

    public static String getBackICFilePath(HKFillPersonalInfoSystemErrorActivity activity){
        return activity.backICFilePath;
    }

    public static String getFrontICFilePath(HKFillPersonalInfoSystemErrorActivity activity){
        return activity.frontICFilePath;
    }

    /**
     * Returns the slot flag as last set by a tap; it is not reset after an image arrives.
     */
    public static boolean isBackIc(HKFillPersonalInfoSystemErrorActivity activity){
        return activity.isBackIc;
    }

    public static boolean isFrontIc(HKFillPersonalInfoSystemErrorActivity activity){
        return activity.isFrontIc;
    }

    public static boolean isUploadLTVPLetterCard(HKFillPersonalInfoSystemErrorActivity activity){
        return activity.isUploadLTVPLetterCard;
    }

    public static boolean isUploadSchoolLetter(HKFillPersonalInfoSystemErrorActivity activity){
        return activity.isUploadSchoolLetter;
    }

    public static boolean isUploadSchoolLinkCard(HKFillPersonalInfoSystemErrorActivity activity){
        return activity.isUploadSchoolLinkCard;
    }

    public static String getEmploymentStatusStr(HKFillPersonalInfoSystemErrorActivity activity){
        return activity.mEmploymentStatusStr;
    }

    public static ImageView getPhotoIv(HKFillPersonalInfoSystemErrorActivity activity){
        return activity.mPhotoIv;
    }

    /**
     * Returns the live list itself, so callers see the placeholder row and later server refreshes.
     */
    public static List getSchoolDatas(HKFillPersonalInfoSystemErrorActivity activity){
        return activity.mSchoolDatas;
    }

    public static String getSchoolLetterPhotoPath(HKFillPersonalInfoSystemErrorActivity activity){
        return activity.mSchoolLetterPhotoPath;
    }

    public static String getSchoolLinkCardPhotoPath(HKFillPersonalInfoSystemErrorActivity activity){
        return activity.mSchoolLinkCardPhotoPath;
    }

    public static String getUploadBankFilePath(HKFillPersonalInfoSystemErrorActivity activity){
        return activity.mUploadBankFilePath;
    }

    public static TextView getSaveBtn(HKFillPersonalInfoSystemErrorActivity activity){
        return activity.saveBtn;
    }

    public static ProfileSpinnerItemAdapter getSchoolAdapter(HKFillPersonalInfoSystemErrorActivity activity){
        return activity.schoolAdapter;
    }

    /**
     * Replacing the adapter here does not attach it to schoolsSpinner; only the field changes.
     */
    public static void setSchoolAdapter(HKFillPersonalInfoSystemErrorActivity activity,ProfileSpinnerItemAdapter schoolAdapter){
        activity.schoolAdapter = schoolAdapter;
    }

    public static Spinner getSchoolsSpinner(HKFillPersonalInfoSystemErrorActivity activity){
        return activity.schoolsSpinner;
    }

    public static String getSelectedLTVPExpiry(HKFillPersonalInfoSystemErrorActivity activity){
        return activity.selectedLTVPExpiry;
    }

    public static ImageView getSignatureImageView(HKFillPersonalInfoSystemErrorActivity activity){
        return activity.signatureImageView;
    }

    public static String getSignaturePath(HKFillPersonalInfoSystemErrorActivity activity){
        return  activity.signaturePath;
    }

    public static CheckBox getTcCheckBox(HKFillPersonalInfoSystemErrorActivity activity){
        return activity.tcCheckBox;
    }

    /**
     * Setting the photo path here satisfies the avatar check in doSupplementInfo without going
     * through face verification.
     */
    public static void setUserPhotoFilePath(HKFillPersonalInfoSystemErrorActivity activity ,String path){
        activity.mUserPhotoFilePath = path;
    }

    /**
     * Any non-empty value passes the signature check in doSupplementInfo.
     */
    public static void setSignaturePath(HKFillPersonalInfoSystemErrorActivity activity,String path){
        activity.signaturePath = path;
    }

    /**
     * schoolId is otherwise written only by the school spinner listener.
     */
    public static void setSchoolId(HKFillPersonalInfoSystemErrorActivity activity,String schoolId){
        activity.schoolId = schoolId;
    }

    public static void startInstance() {
        // Starts from the application context, which is not an activity, so FLAG_ACTIVITY_NEW_TASK
        // is required by Android for the launch to succeed.
        Context context = CommUtils.getContext();
        Intent intent = new Intent(context, HKFillPersonalInfoSystemErrorActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
