/*
 * Collects a supplementary profile for the Thailand flow and hands it to the view model's
 * doSupplementInfo. The profile covers employment status, face photo, front and back ID images, a
 * bank statement, an optional document, school or LTVP attachments and a hand-drawn signature.
 * init reads the first letter of the cached NRIC, then binds views and click listeners;
 * initObserver routes results from the view model and LiveEventBus back into fields. All image
 * picks share one result stream, so boolean flags set just before showPickPhotoDialog decide which
 * field and ImageView receive the picked path. The school and LTVP section is inflated
 * asynchronously, and saving writes, compresses and then submits the signature, after which a
 * successful profile update closes the screen.
 */
package com.calderio.employeeprofilecomponent.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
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
import com.android.basiclib.uitls.AndroidQCopyPrivateUtils;
import com.android.basiclib.uitls.AsyncViewStub;
import com.android.basiclib.uitls.BitmapUtils;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.KeyboardUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.StatusBarUtils;
import com.android.basiclib.uitls.ThreadPoolUtils;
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
import com.calderio.componentservice.utils.FileUtils;
import com.calderio.componentservice.utils.InterNationalUtils;
import com.calderio.componentservice.utils.NativePopupWindowUtils;
import com.calderio.componentservice.widget.view.WindowSoftModeAdjustResizeExecutor;
import com.calderio.employeeprofilecomponent.adapter.ProfileSpinnerItemAdapter;
import com.calderio.employeeprofilecomponent.mvp.presenter.FillPersonalInfoSystemErrorViewModel;
import com.calderio.router.YYRouterService;
import com.calderio.router.bean.UserProfile;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.rosuh.filepicker.config.FilePickerManager;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 泰国 - 补充基础信息
 */
public class ThailandFillPersonalInfoSystemErrorActivity extends BasicYYActivity<FillPersonalInfoSystemErrorViewModel> {
    //职业信息
    private TextView mEmploymentStatusSpinner;
    private View mEmploymentStatusRL;
    /**
     * Text of the entry picked from the employment_status array. It stays null until the user
     * picks one. checkSchoolAndLTVPView compares it case-insensitively with "Student Pass" and
     * "LTVP", and it is the first value passed on submit.
     */
    private String mEmploymentStatusStr;
    //头像照片
    private ImageView mEditProfilePhotoIv;
    private ImageView mPhotoIv;
    /**
     * Set only by the face verification event. doSupplementInfo refuses to save while it is empty,
     * but the submit call does not pass it as an argument.
     */
    private String mUserPhotoFilePath;
    //nric
    /**
     * 上传前面的ic
     */
    private ImageView mUploadFrontIV;
    /**
     * 上传背面的ic
     */
    private ImageView mUploadBackIV;
    /**
     * Tap targets for the ID images. Tapping one sets the routing flags so that the next picked
     * image lands in mUploadFrontIV or mUploadBackIV.
     */
    private ViewGroup mUploadFrontRL;
    private ViewGroup mUploadBackRL;
    //银行流水本
    private ImageView mUploadBankIV;
    /**
     * Path of the picked bank statement image. It stays null until picked and is passed to the
     * view model as it is.
     */
    private String mUploadBankFilePath;
    //合同状态
    private CheckBox tcCheckBox;
    private TextView saveBtn;
    private TextView clearPadBtn;
    //合同手写签名区
    private HandWriteView additionalSignaturePad;
    /**
     * Path of the back ID image. It stays null until the image observer fills it while isBackIc is
     * true.
     */
    private String backICFilePath;

    /**
     * Path of the front ID image, filled by the image observer when every routing flag is false.
     */
    private String frontICFilePath;

    private TextView tcTextView;

    private ImageView signatureImageView;

    //文件
    private ImageView mIvUploadDocument;
    private ImageView mIvShowDocument;
    private ImageView mIvDocumentDelete;
    private TextView mTvDocumentText;

    /**
     * First character of the cached member NRIC, or "" when there is no cached profile, data or
     * NRIC. A value of "S" or "T" hides the school offer letter and link card rows for Student
     * Pass.
     */
    private String mNricTopStr = "";
    /**
     * Has three states: "" means unsigned, so saving is blocked; "Signed" is a marker set as soon
     * as drawing begins; on save it becomes a file path, then the compressed file path.
     */
    private String signaturePath = "";
    //学校附加信息
    private ImageView mSchoolLetterIv, mSchoolLetterDeleteIv, mSchoolLinkCardIv, mSchoolLinkCardDeleteIv, mSchoolLineIv;
    private View schoolsLL;
    private Spinner schoolsSpinner;
    private ProfileSpinnerItemAdapter schoolAdapter;
    /**
     * "0" stands for no school chosen; the spinner listener in initSchoolSaticData keeps it
     * current.
     */
    private String schoolId = "0";
    /**
     * When filled from the server, index 0 holds a synthetic "Select" entry with id 0, so spinner
     * positions index straight into this list.
     */
    private List<SchoolInfo.DataBean> mSchoolDatas = new ArrayList<>();
    private String mSchoolLetterPhotoPath, mSchoolLinkCardPhotoPath, mLTVPLetterPhotoPath;
    private ViewGroup mSchoolOfferLetterRl, mSchoolLinkCardRl, mRlInfoLtvpLetter, mNormalInfosBox;
    private ImageView mSchoolOfferLetterLineIv, mSchoolLinkCardLineIv, mIvInfoLTVPLetter, mIvInfoLTVPLetterDelete;
    private ViewGroup mRlLtvpExpiryDate, mBankNameLl;
    private TextView mTvLtvpExpiryDate, mBankNameTv, genderSpinner, mReligionSpinner, mSpinnerCategory,
            mSpinnerNationality, mSpinnerCountryBirth;
    private View mNationalityRL,mLineSchoolLtvpLetter, agreementFrame, genderLL;
    /**
     * Becomes true once the async school/LTVP stub has inflated and its views are bound.
     */
    private boolean isInflateSchoolLTVP = false;
    /**
     * Expiry chosen in the date picker; it stays "" until the picker returns a non-empty value.
     */
    private String selectedLTVPExpiry = "";
    /**
     * Routing flags for the shared image result, checked in this order: bank, school letter, link
     * card, LTVP letter, back IC. If none is set, the result goes to the front IC.
     */
    private boolean isBankImage = false, isBackIc = false;
    private boolean isUploadSchoolLetter = false, isUploadSchoolLinkCard = false, isUploadLTVPLetterCard = false;


    /**
     * Uses the layout from the component's own R class rather than the componentservice R imported
     * above.
     */
    @Override
    public int getLayoutResId() {
        return com.calderio.employeeprofilecomponent.R.layout.activity_fill_personal_info_system_error_thailand;
    }

    /**
     * Status bar and resize handling come first; then the NRIC prefix is read from the cached
     * profile, then views and listeners are bound. Listeners reference the views, so initView must
     * run before initListener.
     */
    @Override
    public void init() {
        StatusBarUtils.immersive(this);
        StatusBarUtils.setStatusBarWhiteText(mActivity);
        WindowSoftModeAdjustResizeExecutor.assistActivity(this);
        UserProfile userProfile = (UserProfile) ACache.get(CommUtils.getContext()).getAsObject("cache_user_profile_v7");
        if (userProfile != null && userProfile.getData() != null && !CheckUtil.isEmpty(userProfile.getData().getMember_nric())) {
            // Keeps only the first character, for example an NRIC beginning with T gives "T".
            mNricTopStr = userProfile.getData().getMember_nric().substring(0, 1);
        }
        initView();
        initListener();
    }

    @Override
    public void initObserver() {
        // The base class setup runs first, then this screen's observers are added, each tied to
        // this activity's lifecycle.
        super.initObserver();
        //文件选择结果监听
        LiveEventBus.get("event_fulltime_resume_file", String.class).observe(this, documentPath -> {
            if (!CheckUtil.isEmpty(documentPath)) {
                YYLogUtils.w("附加信息选择了Document:" + documentPath);
                mPresenter.mThaiDocumentPath = documentPath;
                changeDocumentState(mPresenter.mThaiDocumentPath);
            }
        });

        // Only a true value ends the flow: it hides the loading dialog, broadcasts a refresh of
        // user info and closes the screen. False or null does nothing here.
        mPresenter.mUserProfileLiveData.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isSuccess) {
                if (isSuccess != null && isSuccess) {
                    LoadingDialogManager.get().dismissLoading();
                    LiveEventBus.get("event_refresh_user_info", Boolean.class).post(true); //刷新个人信息
                    finish();
                }
            }
        });


        // The verified face photo URL is shown in mPhotoIv and stored as mUserPhotoFilePath, which
        // satisfies the avatar check in doSupplementInfo.
        LiveEventBus.get("event_face_verification_url", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if (!CheckUtil.isEmpty(s)) {
                    GlideImageEngine.get().imageLoad(mPhotoIv, s);
                    mUserPhotoFilePath = s;
                }
            }
        });

        mPresenter.mSchoolInfoLiveData.observe(this, new Observer<SchoolInfo>() {
            @Override
            public void onChanged(SchoolInfo SchoolInfo) {
                //赋值学校信息
                if (SchoolInfo != null && SchoolInfo.getData() != null && SchoolInfo.getData().size() > 0) {
                    mSchoolDatas.clear();
                    //增加一条默认数据
                    SchoolInfo.DataBean defaultData = new SchoolInfo.DataBean();
                    defaultData.setSchool_name("Select");
                    defaultData.setSchool_id(0);
                    mSchoolDatas.add(defaultData);
                    mSchoolDatas.addAll(SchoolInfo.getData());
                    List<String> mSchoolStrs = new ArrayList<>();
                    List<String> mSchoolIds = new ArrayList<>();
                    for (SchoolInfo.DataBean data : mSchoolDatas) {
                        mSchoolStrs.add(data.getSchool_name());
                        mSchoolIds.add(data.getSchool_id() + "");
                    }
                    // Replacing the adapter keeps the OnItemSelectedListener set in
                    // initSchoolSaticData, which then reads ids from the rebuilt mSchoolDatas.
                    schoolAdapter = new ProfileSpinnerItemAdapter(mContext, R.layout.layout_item_spinner, mSchoolStrs, 3);
                    schoolsSpinner.setAdapter(schoolAdapter);
                }
            }
        });

        // One observer serves every image picker on the screen. The compressed path is preferred
        // when present; otherwise the real path is used.
        mPresenter.mImageSelectLiveData.observe(this, localMedia -> {
            if (null == localMedia) {
                return;
            }
            String imgPath = null;
            if (CheckUtil.isEmpty(localMedia.getCompressPath())) {
                imgPath = localMedia.getRealPath();
            } else {
                imgPath = localMedia.getCompressPath();
            }

            // Only one flag is expected to be true, because every tap handler sets all five. If
            // several were true, the first match in this chain would win.
            if (isBankImage) {
                mUploadBankFilePath = imgPath;
                GlideImageEngine.get().imageLoad(mUploadBankIV, mUploadBankFilePath);
            } else if (isUploadSchoolLetter) {
                mSchoolLetterPhotoPath = imgPath;
                GlideImageEngine.get().imageLoad(mSchoolLetterIv, mSchoolLetterPhotoPath);
                mSchoolLetterDeleteIv.setVisibility(View.VISIBLE);
            } else if (isUploadSchoolLinkCard) {
                mSchoolLinkCardPhotoPath = imgPath;
                GlideImageEngine.get().imageLoad(mSchoolLinkCardIv, mSchoolLinkCardPhotoPath);
                mSchoolLinkCardDeleteIv.setVisibility(View.VISIBLE);
            } else if (isUploadLTVPLetterCard) {
                mLTVPLetterPhotoPath = imgPath;
                GlideImageEngine.get().imageLoad(mIvInfoLTVPLetter, mLTVPLetterPhotoPath);
                mIvInfoLTVPLetterDelete.setVisibility(View.VISIBLE);
            } else if (isBackIc) {
                backICFilePath = imgPath;
                GlideImageEngine.get().imageLoad(mUploadBackIV, backICFilePath);
            } else {
                frontICFilePath = imgPath;
                GlideImageEngine.get().imageLoad(mUploadFrontIV, frontICFilePath);
            }
        });
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        if (null != mIvUploadDocument) {
            RxView.clicks(mIvUploadDocument)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(click -> {
                                mPresenter.selectDocumentFile(mActivity);
                            }
                    );
        }
        if (null != tcTextView) {
            RxView.clicks(tcTextView)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(click -> {
                                // This default URL is kept when APP_COUNTRY matches none of the
                                // branches below.
                                String tcUrl = "https://workplace.example/terms/TermsAndConditions.html";
                                if (BaseApplication.APP_COUNTRY == 1) {     //马来西亚
                                    tcUrl = "https://malaysia.workplace.example/terms/TermsAndConditions.html";
                                } else if (BaseApplication.APP_COUNTRY == 2) {     //香港
                                    tcUrl = "https://hongkong.talentnet.example/terms.html";
                                } else if (BaseApplication.APP_COUNTRY == 3) {     //泰国
                                    tcUrl = "https://thailand.workplace.example/terms/TermsAndConditions.html";
                                } else if (BaseApplication.APP_COUNTRY == 4) {     //印尼
                                    tcUrl = "https://indonesia.admin.workplace.example/terms/TermsAndConditions.html";
                                } else if (BaseApplication.APP_COUNTRY == 5 || BaseApplication.APP_COUNTRY == 6) {     //澳洲
                                    tcUrl = "https://australia.admin.workplace.example/terms/TermsAndConditions.html";
                                } else if (BaseApplication.APP_COUNTRY == 7) {     //UAE
                                    tcUrl = "https://uae.admin.workplace.example/terms/TermsAndConditions.html";
                                } else if (BaseApplication.APP_COUNTRY == 8) {     // 越南
                                    // Vietnam takes its URL from YYConstants instead of a literal.
                                    tcUrl = YYConstants.getUrlVietnamTermsConditions();
                                } else if (BaseApplication.APP_COUNTRY == 9) {     // 柬埔寨
                                    tcUrl = "https://cambodia.admin.workplace.example/terms/TermsAndConditions.html";
                                } else if (BaseApplication.APP_COUNTRY == 10) {     // 韩国
                                    tcUrl = "https://korea.talentnet.example/terms.html";
                                } else if (BaseApplication.APP_COUNTRY == 11) {     // 日本
                                    tcUrl = "https://japan.talentnet.example/terms.html";
                                } else if (BaseApplication.APP_COUNTRY == 12) {     //美国
                                    tcUrl = "https://us.talentnet.example/terms.html";
                                } else if (BaseApplication.APP_COUNTRY == 13) {     //意大利
                                    tcUrl = "https://italy.talentnet.example/terms.html";
                                } else if (BaseApplication.APP_COUNTRY == 14) {     //西班牙
                                    tcUrl = "https://spain.talentnet.example/terms.html";
                                } else if (BaseApplication.APP_COUNTRY == 15) {     //法国
                                    tcUrl = "https://france.talentnet.example/terms.html";
                                } else if (BaseApplication.APP_COUNTRY == 16) {     // 德国
                                    tcUrl = "https://germany.talentnet.example/terms.html";
                                } else if (BaseApplication.APP_COUNTRY == 17) {     // 英国
                                    tcUrl = "https://uk.talentnet.example/terms.html";
                                } else if (BaseApplication.APP_COUNTRY == 18) {     // 加拿大
                                    tcUrl = "https://canada.talentnet.example/terms.html";
                                } else if (BaseApplication.APP_COUNTRY == 19) {     // 荷兰
                                    // The Dutch language check picks the language query parameter,
                                    // nl or en.
                                    if (InterNationalUtils.currentLanguageIsDutch()) {
                                        tcUrl = "https://netherlands.talentnet.example/terms.html?language=nl";
                                    } else {
                                        tcUrl = "https://netherlands.talentnet.example/terms.html?language=en";
                                    }
                                } else if (BaseApplication.APP_COUNTRY == 20) {     // 澳洲-西澳
                                    tcUrl = "https://australia-perth.admin.workplace.example/terms/TermsAndConditions.html";
                                }

                                // Opens the chosen URL in the shared web screen, titled with the
                                // terms string.
                                GlobalWebActivity.startInstance(getString(R.string.terms_conditions), tcUrl);
                            }
                    );
        }

        if (null != saveBtn) {  //保存按钮
            RxView.clicks(saveBtn)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(click -> {
                                // The keyboard is hidden before validation, so any toast or
                                // loading dialog is not covered by it.
                                KeyboardUtils.hideSoftInput(mActivity);
                                doSupplementInfo();
                            }
                    );
        }

        if (null != additionalSignaturePad) {
            // The marker is set as soon as drawing starts, so the signature check in
            // doSupplementInfo passes. Saving later replaces it with a file path.
            additionalSignaturePad.SetSignListener(new HandWriteView.SignListener() {
                @Override
                public void onBeginSign() {
                    //用户签名了
                    signaturePath = "Signed";
                }
            });
        }


        if (null != clearPadBtn) {  //清除签名区域内容
            RxView.clicks(clearPadBtn)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(click -> {
                                // Resetting to "" makes the signature check fail again until the
                                // user draws anew.
                                signaturePath = "";
                                additionalSignaturePad.clear();
                            }
                    );
        }

        if (null != mEmploymentStatusSpinner) {  //工作准证状态选择
            RxView.clicks(mEmploymentStatusSpinner)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(click -> {
                                // The options are reread from resources on each tap. The popup
                                // returns an index into this same list, which gives the chosen
                                // text.
                                String[] profileEmploymentStatusFilter = mContext.getResources().getStringArray(R.array.employment_status);
                                List<String> strings = new ArrayList<>(Arrays.asList(profileEmploymentStatusFilter));

                                NativePopupWindowUtils.singlePopupDropDown(mEmploymentStatusSpinner, strings, index -> {
                                    mEmploymentStatusStr = strings.get(index);
                                    mEmploymentStatusSpinner.setText(mEmploymentStatusStr);
                                    // Each pick recomputes which school or LTVP rows are visible.
                                    checkSchoolAndLTVPView();
                                });
                            }
                    );
        }


        // The face photo and its edit icon both open face verification; the result comes back
        // through event_face_verification_url.
        if (null != mPhotoIv) {  //脸部照片
            RxView.clicks(mPhotoIv)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(click -> {
                                starFaceVerficationPage();
                            }
                    );
        }

        if (null != mEditProfilePhotoIv) {  //照片编辑
            RxView.clicks(mEditProfilePhotoIv)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(click -> {
                                starFaceVerficationPage();
                            }
                    );
        }

        // Clearing all five flags sends the next image to the front ID through the observer's
        // final else branch.
        if (null != mUploadFrontRL) {  //正面证件照
            RxView.clicks(mUploadFrontRL)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(click -> {
                                isBackIc = false;
                                isBankImage = false;
                                isUploadSchoolLetter = false;
                                isUploadSchoolLinkCard = false;
                                isUploadLTVPLetterCard = false;
                                showPickPhotoDialog();
                            }
                    );
        }

        // Only isBackIc is set, so the next image fills backICFilePath.
        if (null != mUploadFrontRL) {  //背面证件照
            RxView.clicks(mUploadBackRL)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(click -> {
                                isBackIc = true;
                                isBankImage = false;
                                isUploadSchoolLetter = false;
                                isUploadSchoolLinkCard = false;
                                isUploadLTVPLetterCard = false;
                                showPickPhotoDialog();
                            }
                    );
        }

        // Only isBankImage is set, so the next image fills mUploadBankFilePath.
        if (null != mUploadBankIV) {  //银行流水
            RxView.clicks(mUploadBankIV)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(click -> {
                                isBankImage = true;
                                isBackIc = false;
                                isUploadSchoolLetter = false;
                                isUploadSchoolLinkCard = false;
                                isUploadLTVPLetterCard = false;
                                showPickPhotoDialog();
                            }
                    );
        }

        if (null != tcCheckBox) {  //阅读并同意合同内容
            // The checkbox gates the save button: checked enables it with the blue background,
            // unchecked disables it and greys it out. Both states show the signature pad and hide
            // the stored signature image.
            tcCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (tcCheckBox.isChecked()) {
                        saveBtn.setEnabled(true);
                        saveBtn.setBackgroundResource(R.drawable.selector_app_blue_button_round2_bg);
                        additionalSignaturePad.setVisibility(View.VISIBLE);
                        signatureImageView.setVisibility(View.GONE); //隐藏用户签名图片
                    } else {
                        saveBtn.setEnabled(false);
                        saveBtn.setBackgroundColor(CommUtils.getColor(R.color.main_topitem_enable));
                        additionalSignaturePad.setVisibility(View.VISIBLE);
                        signatureImageView.setVisibility(View.GONE); // 隐藏补充信息签名图片
                    }
                }
            });
        }
    }


    /**
     * 学校、LTVP数据操作
     */
    private void checkSchoolAndLTVPView() {
        // Picks one of three layouts: Student Pass shows the school picker and fetches schools;
        // LTVP shows only the LTVP letter and expiry rows; any other status hides all of them. The
        // views touched here come from the async stub, so this relies on that inflation having
        // finished.
        if ("Student Pass".equalsIgnoreCase(mEmploymentStatusStr)) {
            schoolsLL.setVisibility(View.VISIBLE);
            mSchoolLineIv.setVisibility(View.VISIBLE);
            // The loading dialog is shown before the school request; the result arrives through
            // mSchoolInfoLiveData.
            LoadingDialogManager.get().showLoading(mActivity);
            if (mPresenter == null) {
                mPresenter = createPresenters();
            }
            mPresenter.getAllSchool(mActivity);

            // NRICs starting with S or T hide the offer letter and link card rows; any other
            // prefix, including "", shows them. LTVP rows stay hidden in both cases.
            if ("S".equalsIgnoreCase(mNricTopStr) || "T".equalsIgnoreCase(mNricTopStr)) { //SXXX 或者 TXXXX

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


    /**
     * 点击补充信息按钮
     */
    private void doSupplementInfo() {
        // Checks run in order, avatar first and then signature. Each failure shows a toast and
        // returns before anything is written or sent.
        if (CheckUtil.isEmpty(mUserPhotoFilePath)) {
            ToastUtils.get().makeText(mActivity, CommUtils.getString(R.string.must_upload_avatar));
            return;
        }
        if (CheckUtil.isEmpty(signaturePath)) {
            ToastUtils.get().makeText(mActivity, CommUtils.getString(com.calderio.employeeprofilecomponent.R.string.error_message_no_agreement));
            return;
        }
        /**
         * 保存录制完成的用户签名（补充信息签名）
         */
        Bitmap bitmap = additionalSignaturePad.getBitmap();
        if (bitmap != null) {
            /**
             * 先将补充信息的签名保存成本地图片文件,然后由补充信息检测方法统一处理上传到服务器
             */
            BitmapUtils bitmapUtil = BitmapUtils.getInstance(CommUtils.getContext());
            String sdPath = bitmapUtil.getSDPATH();
            final String fileName = System.currentTimeMillis() + ".JPEG";
            signaturePath = sdPath + fileName;
            // The directory check and creation run before the save, so savePng2JpgBitmap has a
            // folder to write into.
            if (!bitmapUtil.isFileExist("")) {
                bitmapUtil.createSDDir("");
            }
            YYLogUtils.e("签名保存过后的路径：" + sdPath);
            bitmapUtil.savePng2JpgBitmap(bitmap, fileName);
        }

        YYLogUtils.e("签名最终压缩过后的路径：" + signaturePath);

        // Signature compression. Files under 100 KB are left as they are, and empty or .gif paths
        // are filtered out. Both onSuccess and onError submit the same form. On error, or when the
        // file is passed through, signaturePath keeps the value it had before this call: a saved
        // file path or the marker "Signed".
        Luban.with(CommUtils.getContext())
                .load(signaturePath)
                .ignoreBy(100)
                .setTargetDir(BitmapUtils.getInstance(mContext).getSDPATH())
                .filter(path -> !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif")))
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        // 压缩开始前调用，可以在方法内启动 loading UI
                        LoadingDialogManager.get().showLoading(mActivity);
                    }

                    @Override
                    public void onSuccess(int index, File file) {
                        // 压缩成功后调用，返回压缩后的图片文件
                        signaturePath = file.getAbsolutePath();
                        // The view model is recreated if it has been cleared, so the callback
                        // never calls through a null reference.
                        if (mPresenter == null) {
                            mPresenter = createPresenters();
                        }
                        ThailandFillPersonalInfoSystemErrorActivity activity = ThailandFillPersonalInfoSystemErrorActivity.this;
                        // Argument order matters: status, link card path, offer letter path, the
                        // LTVP letter as a one-item list or null when empty, expiry, front IC,
                        // back IC, bank, signature, document. The link card path comes before the
                        // offer letter path.
                        mPresenter.doSupplementInfo(mActivity, getEmploymentStatusStr(activity), getSchoolLinkCardPhotoPath(activity), getSchoolLetterPhotoPath(activity)
                                , CheckUtil.isEmpty(mLTVPLetterPhotoPath) ? null : Arrays.asList(mLTVPLetterPhotoPath), getSelectedLTVPExpiry(activity), getFrontICFilePath(activity), getBackICFilePath(activity), getUploadBankFilePath(activity), getSignaturePath(activity), mPresenter.mThaiDocumentPath);
                    }

                    @Override
                    public void onError(int index, Throwable e) {
                        // 当压缩过程出现问题时调用
                        if (mPresenter == null) {
                            mPresenter = createPresenters();
                        }
                        ThailandFillPersonalInfoSystemErrorActivity activity = ThailandFillPersonalInfoSystemErrorActivity.this;
                        mPresenter.doSupplementInfo(mActivity, getEmploymentStatusStr(activity), getSchoolLinkCardPhotoPath(activity), getSchoolLetterPhotoPath(activity)
                                , CheckUtil.isEmpty(mLTVPLetterPhotoPath) ? null : Arrays.asList(mLTVPLetterPhotoPath), getSelectedLTVPExpiry(activity), getFrontICFilePath(activity), getBackICFilePath(activity), getUploadBankFilePath(activity), getSignaturePath(activity), mPresenter.mThaiDocumentPath);
                    }
                }).launch();

    }

    /**
     * 学校下拉框初始数据及选中监听
     */
    private void initSchoolSaticData() {
        // Fills the spinner from the bundled school_array until the server list arrives through
        // mSchoolInfoLiveData and replaces the adapter.
        String[] schoolArray = mContext.getResources().getStringArray(R.array.school_array);
        List<String> schoolStrs = new ArrayList<>();
        for (String school : schoolArray) {
            schoolStrs.add(school);
        }
        schoolAdapter = new ProfileSpinnerItemAdapter(mContext, R.layout.layout_item_spinner, schoolStrs, 3);
        schoolsSpinner.setAdapter(schoolAdapter);
        schoolsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is always treated as no selection, id "0".
                if (position == 0) {
                    schoolId = "0";
                } else if (mSchoolDatas != null && mSchoolDatas.size() > 0) {
                    schoolId = String.valueOf(mSchoolDatas.get(position).getSchool_id());
                } else {
                    // Before any server data, the position itself serves as the id, so position 2
                    // gives "2".
                    schoolId = String.valueOf(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Losing the selection returns to the "0" no-school value.
                schoolId = "0";
            }
        });
    }

    private void initView() {

        // Binds the views that are always in the layout; the school and LTVP views come later from
        // the async stub below.
        mEmploymentStatusSpinner = findViewById(com.calderio.employeeprofilecomponent.R.id.spinner_employment_status);
        mPhotoIv = findViewById(com.calderio.employeeprofilecomponent.R.id.iv_profile_photo);

        mEditProfilePhotoIv = findViewById(com.calderio.employeeprofilecomponent.R.id.iv_profile_photo_edit);
        mUploadFrontIV = findViewById(com.calderio.employeeprofilecomponent.R.id.iv_upload_front_ic);
        mUploadBackIV = findViewById(com.calderio.employeeprofilecomponent.R.id.iv_upload_back_ic);
        mUploadFrontRL = findViewById(com.calderio.employeeprofilecomponent.R.id.rl_upload_front_ic);
        mUploadBackRL = findViewById(com.calderio.employeeprofilecomponent.R.id.rl_upload_back_ic);
        mUploadBankIV = findViewById(com.calderio.employeeprofilecomponent.R.id.iv_upload_bank_statement_image);

        tcCheckBox = findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_terms_conditions);
        saveBtn = findViewById(com.calderio.employeeprofilecomponent.R.id.button_save);
        clearPadBtn = findViewById(com.calderio.employeeprofilecomponent.R.id.btn_clear_pad);
        additionalSignaturePad = findViewById(com.calderio.employeeprofilecomponent.R.id.signature_pad_edit_additional);
        tcTextView = findViewById(com.calderio.employeeprofilecomponent.R.id.text_view_terms_and_conditions);
        signatureImageView = findViewById(com.calderio.employeeprofilecomponent.R.id.image_view_signature);

        //文件
        mIvUploadDocument = findViewById(com.calderio.employeeprofilecomponent.R.id.iv_upload_document);
        mIvShowDocument = findViewById(com.calderio.employeeprofilecomponent.R.id.iv_show_document);
        mIvDocumentDelete = findViewById(com.calderio.employeeprofilecomponent.R.id.iv_document_delete);
        mTvDocumentText = findViewById(com.calderio.employeeprofilecomponent.R.id.tv_document_text);

        AsyncViewStub viewSubSchool = findViewById(com.calderio.employeeprofilecomponent.R.id.view_sub_school_ltvp);
        // The stub is inflated only once. Until its callback runs, every school and LTVP field
        // stays null, and isInflateSchoolLTVP stays false.
        if (!viewSubSchool.isInflate()) {
            viewSubSchool.inflateAsync(view ->  {
                // success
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
                mLineSchoolLtvpLetter = view.findViewById(com.calderio.employeeprofilecomponent.R.id.iv_line_school_ltvp_letter);
                mIvInfoLTVPLetter = view.findViewById(com.calderio.employeeprofilecomponent.R.id.iv_additional_info_ltvp_letter);
                mIvInfoLTVPLetterDelete = view.findViewById(com.calderio.employeeprofilecomponent.R.id.iv_additional_info_ltvp_letter_delete);

                // The spinner gets its static adapter and selection listener before the section is
                // marked inflated.
                initSchoolSaticData();

                isInflateSchoolLTVP = true;

                // Each delete icon hides itself, resets its path to "" and restores the upload
                // placeholder. An emptied LTVP path is later sent as null rather than as a list.
                if (null != mSchoolLetterDeleteIv) {
                    RxView.clicks(mSchoolLetterDeleteIv)
                            .throttleFirst(1, TimeUnit.SECONDS)
                            .subscribe(click -> {
                                        mSchoolLetterDeleteIv.setVisibility(View.GONE);
                                        mSchoolLetterPhotoPath = "";
                                        mSchoolLetterIv.setImageResource(R.drawable.iv_profile_additional_info_upload_picture);
                                    }
                            );
                }
                if (null != mSchoolLinkCardDeleteIv) {
                    RxView.clicks(mSchoolLinkCardDeleteIv)
                            .throttleFirst(1, TimeUnit.SECONDS)
                            .subscribe(click -> {
                                        mSchoolLinkCardDeleteIv.setVisibility(View.GONE);
                                        mSchoolLinkCardPhotoPath = "";
                                        mSchoolLinkCardIv.setImageResource(R.drawable.iv_profile_additional_info_upload_picture);
                                    }
                            );
                }

                if (null != mSchoolLetterIv) {  //在校证明照
                    // Only isUploadSchoolLetter is set, so the picked image fills
                    // mSchoolLetterPhotoPath and shows its delete icon.
                    RxView.clicks(mSchoolLetterIv)
                            .throttleFirst(1, TimeUnit.SECONDS)
                            .subscribe(click -> {
                                        isBankImage = false;
                                        isBackIc = false;
                                        isUploadSchoolLetter = true;
                                        isUploadSchoolLinkCard = false;
                                        isUploadLTVPLetterCard = false;

                                        showPickPhotoDialog();
                                    }
                            );
                }

                if (null != mSchoolLinkCardIv) { //在校身份证（linkcard）
                    // Only isUploadSchoolLinkCard is set, routing the next image to the link card.
                    RxView.clicks(mSchoolLinkCardIv)
                            .throttleFirst(1, TimeUnit.SECONDS)
                            .subscribe(click -> {
                                        isBankImage = false;
                                        isBackIc = false;
                                        isUploadSchoolLetter = false;
                                        isUploadSchoolLinkCard = true;
                                        isUploadLTVPLetterCard = false;

                                        showPickPhotoDialog();
                                    }
                            );
                }

                if (null != mIvInfoLTVPLetterDelete) {
                    RxView.clicks(mIvInfoLTVPLetterDelete)
                            .throttleFirst(1, TimeUnit.SECONDS)
                            .subscribe(click -> {
                                        mIvInfoLTVPLetterDelete.setVisibility(View.GONE);
                                        mLTVPLetterPhotoPath = "";
                                        mIvInfoLTVPLetter.setImageResource(R.drawable.iv_profile_additional_info_upload_picture);
                                    }
                            );
                }
                if (null != mIvInfoLTVPLetter) {
                    // The whole LTVP letter row is the tap target; only isUploadLTVPLetterCard is
                    // set.
                    RxView.clicks(mRlInfoLtvpLetter)
                            .throttleFirst(1, TimeUnit.SECONDS)
                            .subscribe(click -> {
                                        isBankImage = false;
                                        isBackIc = false;
                                        isUploadSchoolLetter = false;
                                        isUploadSchoolLinkCard = false;
                                        isUploadLTVPLetterCard = true;

                                        showPickPhotoDialog();
                                    }
                            );
                }
                if (null != mRlInfoLtvpLetter) {
                    // Opens the view model's date picker, seeded with the current expiry. The
                    // returned LiveData is observed with this activity, and a non-empty value
                    // updates both the field and the label.
                    RxView.clicks(mTvLtvpExpiryDate)
                            .throttleFirst(1, TimeUnit.SECONDS)
                            .subscribe(click -> {
                                        KeyboardUtils.hideSoftInput(mActivity);
                                        mPresenter.showDatePicker(mActivity, selectedLTVPExpiry).observe(this, value -> {
                                            if (!CheckUtil.isEmpty(value)) {
                                                selectedLTVPExpiry = value;
                                                mTvLtvpExpiryDate.setText(selectedLTVPExpiry);
                                            }
                                        });
                                    }
                            );
                }

                return null;
            });
        }


    }

    /**
     * Runs the copy on a cached pool thread to keep file I/O off the main thread. A non-empty
     * private path is posted to the same event the file picker uses, so the document observer
     * updates the UI.
     */
    private void openUriForRead(Uri uri) {
        YYLogUtils.w("打开URI:" + uri);
        ThreadPoolUtils.getCachedThreadPool().execute(() -> {
            String path = AndroidQCopyPrivateUtils.getInstance().copyFile2Private(mActivity, uri);
            YYLogUtils.w("复制到私有目录：" + path);
            if (!CheckUtil.isEmpty(path)) {
                LiveEventBus.get("event_fulltime_resume_file").post(path);
            }

        });
    }


    /**
     * 打开拍照or相册选择
     */
    private void showPickPhotoDialog() {
        // The dialog can be dismissed by back or by an outside tap, which leaves the routing flags
        // as they were set.
        PickPhotoDialog dialog = new PickPhotoDialog(mActivity);
        KeyboardUtils.hideSoftInput(mActivity);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // The callbacks read the routing flags when tapped: school and LTVP attachments use one
        // set of picker parameters, while ID and bank images use the other. Both album and camera
        // results return through mImageSelectLiveData.
        dialog.SetOnChooseClickListener(new PickPhotoDialog.OnChooseClickListener() {
            @Override
            public void chooseAlbum() {

                // The view model is recreated here if it has been cleared, as in the compression
                // callbacks.
                if(mPresenter == null) {
                    mPresenter = createPresenters();
                }

                if (isUploadSchoolLetter || isUploadSchoolLinkCard || isUploadLTVPLetterCard) {
                    mPresenter.startPickPhoto(mActivity, false, 1, 1);
                } else {
                    mPresenter.startPickPhoto(mActivity, true, 4, 3);
                }


            }

            @Override
            public void chooseCamera() {

                if(mPresenter == null) {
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

    /**
     * 开启人脸识别页面
     */
    private void starFaceVerficationPage() {
        // Does nothing if the router service is not registered; otherwise the verified photo URL
        // returns through event_face_verification_url.
        if (null != YYRouterService.partTimeComponentService) {
            YYRouterService.partTimeComponentService.startFaceVerficationStrartPage();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 10401 is handled only on RESULT_OK and posts the first path from
        // FilePickerManager. Request 10402 copies the returned URI to private storage first. Both
        // paths end on event_fulltime_resume_file.
        if (requestCode == 10401) {
            if (resultCode == RESULT_OK) {
                List<String> mDatas = FilePickerManager.obtainData();
                if (!CheckUtil.isEmpty(mDatas)) {
                    String resumePath = mDatas.get(0);
                    YYLogUtils.e("filePath:" + resumePath);
                    LiveEventBus.get("event_fulltime_resume_file").post(resumePath);
                }
            }
        } else if (requestCode == 10402) {
            if (data != null && data.getData() != null) {
                Uri uri = data.getData();
                openUriForRead(uri);
            }
        }

    }


    /**
     * 启动泰国补充基础信息页面
     */
    public static void startInstance() {
        // Starts from CommUtils.getContext() rather than an Activity, so FLAG_ACTIVITY_NEW_TASK is
        // added, which Android requires when the context is not an Activity.
        Context context = CommUtils.getContext();
        Intent intent = new Intent(context, ThailandFillPersonalInfoSystemErrorActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * These static accessors read or write fields of the given instance. The compression callbacks
     * call the getters, so each value is read when the callback fires, not when doSupplementInfo
     * began.
     */
    public static HandWriteView getAdditionalSignaturePad(ThailandFillPersonalInfoSystemErrorActivity fillPersonalInfoSystemErrorThailandActivity) {
        return fillPersonalInfoSystemErrorThailandActivity.additionalSignaturePad;
    }

    /**
     * Returns null if no back ID image was picked.
     */
    public static String getBackICFilePath(ThailandFillPersonalInfoSystemErrorActivity fillPersonalInfoSystemErrorThailandActivity) {
        return fillPersonalInfoSystemErrorThailandActivity.backICFilePath;
    }

    public static String getFrontICFilePath(ThailandFillPersonalInfoSystemErrorActivity fillPersonalInfoSystemErrorThailandActivity) {
        return fillPersonalInfoSystemErrorThailandActivity.frontICFilePath;
    }

    /**
     * Reports the routing flag as it was last set by a tap handler, not whether an LTVP letter
     * exists.
     */
    public static boolean isUploadLTVPLetterCard(ThailandFillPersonalInfoSystemErrorActivity fillPersonalInfoSystemErrorThailandActivity) {
        return fillPersonalInfoSystemErrorThailandActivity.isUploadLTVPLetterCard;
    }

    public static boolean isUploadSchoolLetter(ThailandFillPersonalInfoSystemErrorActivity fillPersonalInfoSystemErrorThailandActivity) {
        return fillPersonalInfoSystemErrorThailandActivity.isUploadSchoolLetter;
    }

    public static boolean isUploadSchoolLinkCard(ThailandFillPersonalInfoSystemErrorActivity fillPersonalInfoSystemErrorThailandActivity) {
        return fillPersonalInfoSystemErrorThailandActivity.isUploadSchoolLinkCard;
    }

    public static String getEmploymentStatusStr(ThailandFillPersonalInfoSystemErrorActivity fillPersonalInfoSystemErrorThailandActivity) {
        return fillPersonalInfoSystemErrorThailandActivity.mEmploymentStatusStr;
    }

    public static ImageView getPhotoIv(ThailandFillPersonalInfoSystemErrorActivity fillPersonalInfoSystemErrorThailandActivity) {
        return fillPersonalInfoSystemErrorThailandActivity.mPhotoIv;
    }

    /**
     * Returns the live list, including the "Select" placeholder at index 0 once server data has
     * loaded.
     */
    public static List getSchoolDatas(ThailandFillPersonalInfoSystemErrorActivity fillPersonalInfoSystemErrorThailandActivity) {
        return fillPersonalInfoSystemErrorThailandActivity.mSchoolDatas;
    }

    public static String getSchoolLetterPhotoPath(ThailandFillPersonalInfoSystemErrorActivity fillPersonalInfoSystemErrorThailandActivity) {
        return fillPersonalInfoSystemErrorThailandActivity.mSchoolLetterPhotoPath;
    }

    public static String getSchoolLinkCardPhotoPath(ThailandFillPersonalInfoSystemErrorActivity fillPersonalInfoSystemErrorThailandActivity) {
        return fillPersonalInfoSystemErrorThailandActivity.mSchoolLinkCardPhotoPath;
    }

    public static String getUploadBankFilePath(ThailandFillPersonalInfoSystemErrorActivity fillPersonalInfoSystemErrorThailandActivity) {
        return fillPersonalInfoSystemErrorThailandActivity.mUploadBankFilePath;
    }

    public static TextView getSaveBtn(ThailandFillPersonalInfoSystemErrorActivity fillPersonalInfoSystemErrorThailandActivity) {
        return fillPersonalInfoSystemErrorThailandActivity.saveBtn;
    }

    public static ProfileSpinnerItemAdapter getSchoolAdapter(ThailandFillPersonalInfoSystemErrorActivity fillPersonalInfoSystemErrorThailandActivity) {
        return fillPersonalInfoSystemErrorThailandActivity.schoolAdapter;
    }

    public static Spinner getSchoolsSpinner(ThailandFillPersonalInfoSystemErrorActivity fillPersonalInfoSystemErrorThailandActivity) {
        return fillPersonalInfoSystemErrorThailandActivity.schoolsSpinner;
    }

    /**
     * Returns "" until the date picker has supplied a value.
     */
    public static String getSelectedLTVPExpiry(ThailandFillPersonalInfoSystemErrorActivity fillPersonalInfoSystemErrorThailandActivity) {
        return fillPersonalInfoSystemErrorThailandActivity.selectedLTVPExpiry;
    }

    public static ImageView getSignatureImageView(ThailandFillPersonalInfoSystemErrorActivity fillPersonalInfoSystemErrorThailandActivity) {
        return fillPersonalInfoSystemErrorThailandActivity.signatureImageView;
    }

    /**
     * The result can be "", "Signed" or a file path, depending on how far signing and saving have
     * gone.
     */
    public static String getSignaturePath(ThailandFillPersonalInfoSystemErrorActivity fillPersonalInfoSystemErrorThailandActivity) {
        return fillPersonalInfoSystemErrorThailandActivity.signaturePath;
    }

    public static CheckBox getTcCheckBox(ThailandFillPersonalInfoSystemErrorActivity fillPersonalInfoSystemErrorThailandActivity) {
        return fillPersonalInfoSystemErrorThailandActivity.tcCheckBox;
    }

    public static void setSchoolAdapter(ThailandFillPersonalInfoSystemErrorActivity fillPersonalInfoSystemErrorThailandActivity, ProfileSpinnerItemAdapter profileSpinnerItemAdapter) {
        fillPersonalInfoSystemErrorThailandActivity.schoolAdapter = profileSpinnerItemAdapter;
    }

    /**
     * Writes the same field that the spinner listener updates; whichever runs last wins.
     */
    public static void setSchoolId(ThailandFillPersonalInfoSystemErrorActivity fillPersonalInfoSystemErrorThailandActivity, String str) {
        fillPersonalInfoSystemErrorThailandActivity.schoolId = str;
    }

    public static void setUserPhotoFilePath(ThailandFillPersonalInfoSystemErrorActivity fillPersonalInfoSystemErrorThailandActivity, String str) {
        fillPersonalInfoSystemErrorThailandActivity.mUserPhotoFilePath = str;
    }

    /**
     * Writing "" here makes the next save fail the signature check.
     */
    public static void setSignaturePath(ThailandFillPersonalInfoSystemErrorActivity fillPersonalInfoSystemErrorThailandActivity, String str) {
        fillPersonalInfoSystemErrorThailandActivity.signaturePath = str;
    }

    /**
     * A non-empty path shows the preview, delete icon and label; the upload icon becomes
     * INVISIBLE, so it keeps its layout space. Null or empty restores the upload icon and hides
     * the other three.
     */
    private void changeDocumentState(String document){
        YYLogUtils.w("document:"+document);
        if (!CheckUtil.isEmpty(document)){
            mIvUploadDocument.setVisibility(View.INVISIBLE);
            mIvShowDocument.setVisibility(View.VISIBLE);
            mIvDocumentDelete.setVisibility(View.VISIBLE);
            mTvDocumentText.setVisibility(View.VISIBLE);
            // Delete clears the view model's path, so the next submit sends null, then re-runs
            // this method with null to restore the upload state.
            mIvDocumentDelete.setOnClickListener(view -> {
                mPresenter.mThaiDocumentPath = null;
                changeDocumentState(null);
            });

            // Listeners are reattached on each call, so they always capture the latest document
            // path. Any failure to open the file only shows a toast.
            mIvShowDocument.setOnClickListener(view -> {
                try{
                    startActivity(FileUtils.getViewIntent(mActivity, document));
                }catch(Exception e){
                    e.printStackTrace();
                    ToastUtils.get().makeText(mActivity, "Opening this app is not supported");
                }
            });
        }else{
            mIvUploadDocument.setVisibility(View.VISIBLE);
            mIvShowDocument.setVisibility(View.GONE);
            mIvDocumentDelete.setVisibility(View.GONE);
            mTvDocumentText.setVisibility(View.GONE);
        }
    }
}
