/*
 * Lets the signed-in user edit their profile: avatar, display name, mobile number, optional
 * password change, up to six shown skills and a certificate image. initViews reads the profile
 * passed in the "profile" argument, binds every view and calls populateData to fill them.
 * initObserver and the click handlers then react to picker results, the mobile-check event and
 * child pages, which report back through onFragmentResult by request code. Saving goes through
 * updateProfile, which validates the password fields with hasError and hands the collected values
 * to EditProfilePresenter. The presenter answers through RequestBefore, RequestFailed,
 * uploadProfileFailed and uploadProfileSuccess, which toggle the shared progress views.
 */
package com.calderio.employeeprofilecomponent.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.KeyboardUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.SPUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.PickPhotoDialog;
import com.google.android.material.snackbar.Snackbar;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.commBean.VerificationCodeEventData;
import com.calderio.componentservice.font_text_view.TypefaceUtil;
import com.calderio.componentservice.utils.InterNationalUtils;
import com.calderio.employeeprofilecomponent.R;
import com.calderio.employeeprofilecomponent.bean.Availability;
import com.calderio.employeeprofilecomponent.mvp.presenter.EditProfilePresenter;
import com.calderio.employeeprofilecomponent.mvp.view.IEditProfileView;
import com.calderio.employeeprofilecomponent.ui.activity.ProfileSuperActivity;
import com.calderio.router.YYRouterService;
import com.calderio.router.app.IAppService;
import com.calderio.router.bean.EmployeeSkillsBean;
import com.calderio.router.bean.UserProfile;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 个人信息编辑
 */
public class ProfileMeEditFragment extends BasicSupportFragment<EditProfilePresenter> implements IEditProfileView, View.OnClickListener {
    /**
     * Request code that onFragmentResult matches to copy a "mobileNo" string from a RESULT_OK
     * result into the phone field.
     */
    private static final int REQUEST_EDIT_MOBILE = 5183;//修改手机号

    /**
     * Set to mActivity in initViews and used for typefaces and toasts, so it is null before
     * initViews runs.
     */
    private Context mContext;
    private TextView mTVFullName;//昵称
    private LinearLayout mLlNameBox;//昵称布局
    private TextView mTVPhoneNum;//手机号
    private ImageView profilePhotoIV; //头像
    private EditText oldPasswordET; //原密码
    private EditText newPasswordET; //新密码
    private EditText confirmPasswordET; //确认新密码
    private RelativeLayout mOldPasswordRL; //修改原密码组
    private RelativeLayout mNewPasswordRL; //修改新密码组
    private RelativeLayout mConfirmPasswordRL; //确认密码组

    /**
     * Compressed path of the avatar chosen through the presenter; stays an empty string until a
     * picture is chosen and is passed unchanged to uploadProfile.
     */
    private String photoFilePath = "";
    private String oldPasswordValue;
    private String newPasswordValue;
    private String confirmPasswordValue;
    private String mobileNoValue;
    /**
     * Stays empty until the mobile-check event supplies a code; sent with every upload, whether or
     * not the number changed.
     */
    private String mVerificationCode = "";
    /**
     * Starts empty and is passed to uploadProfile as is; no code in this class adds entries to it.
     */
    private List<Availability> availabilitiesValue = new ArrayList<>();

    private TextView mEditSaveTv;//保存

    private ViewGroup mWorkTypeRL;//技能
    private LinearLayout mWorkTypeLL1;//技能组1
    private LinearLayout mWorkTypeLL2;//技能组2
    private LinearLayout mWorkTypeLL3;//技能组3
    private TextView mWorkTypeTV1;//技能1
    private TextView mWorkTypeTV2;//技能2
    private TextView mWorkTypeTV3;//技能3
    private TextView mWorkTypeTV4;//技能4
    private TextView mWorkTypeTV5;//技能5
    private TextView mWorkTypeTV6;//技能6
    /**
     * Current skill selection; rebuilt from the profile in populateData, replaced by results from
     * the skill pickers, and passed to those pickers as the starting selection.
     */
    private ArrayList<EmployeeSkillsBean> mSelectWorkTypeList = new ArrayList<>();
    /**
     * Six skill slots in display order; slot i shows element i of mSelectWorkTypeList.
     */
    TextView[] mWorkTypeArrayTV = new TextView[6];
    /**
     * The three skill row layouts in order, filled in initViews.
     */
    LinearLayout[] mWorkTypeArrayLL = new LinearLayout[3];

    private View mFlCertificateBox;//食品证书
    private ImageView mIvCertificateImg;//证书图片
    private View mIvUploadEmpty;//上传图标
    private View mIvCertificateImgDelete;//删除

    /**
     * Shown together with editBasicPB while a request is running, and hidden again by the failure
     * and success callbacks.
     */
    private View progressBG; // 菊花背景
    private ProgressBar editBasicPB; // 菊花
    private AlertDialog addScheduleDialog;
    private Snackbar snackbar;
    /**
     * Profile read from the arguments and replaced in populateData; passed on to the name edit
     * page.
     */
    private UserProfile.UserBean currentProfile;

    /**
     * Stores the profile as a Serializable under "profile"; initViews reads it back with the same
     * key and casts it, so the key and the type must stay in step.
     */
    public static ProfileMeEditFragment newInstance(UserProfile.UserBean profileReceive) {
        Bundle args = new Bundle();
        args.putSerializable("profile", profileReceive);
        ProfileMeEditFragment fragment = new ProfileMeEditFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_profile_me_edit;
    }

    /**
     * Only the name-box click is wired here; all other listeners are attached in initViews and
     * populateData.
     */
    @Override
    public void init() {
        initListener();
    }


    @Override
    public void initObserver() {
        super.initObserver();
        //验证成功，修改手机号
        LiveEventBus.get("event_mobile_num_check_success", VerificationCodeEventData.class).observe(this, new Observer<VerificationCodeEventData>() {
            @Override
            public void onChanged(VerificationCodeEventData data) {
                if (data != null) {
                    mTVPhoneNum.setText(data.mMobileNum);
                    mVerificationCode = data.mVerificationCode;
                    updateProfile();
                }
            }
        });
        //图片回调
        mPresenter.mImagePathLiveData.observe(this, path -> {
            mPresenter.mAddImagePath = path;
            mPresenter.mNetImgUrl = null;
            GlideImageEngine.get().imageLoad(mIvCertificateImg, path);

            mIvUploadEmpty.setVisibility(View.GONE);
            mIvCertificateImg.setVisibility(View.VISIBLE);
            mIvCertificateImgDelete.setVisibility(View.VISIBLE);

        });
        //头像回调
        mPresenter.mImageSelectLiveData.observe(this, localMedia -> {
            photoFilePath = localMedia.getCompressPath();
            GlideImageEngine.get().imageLoad(profilePhotoIV, photoFilePath);
        });
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        //进入昵称编辑界面
        RxView.clicks(mLlNameBox).throttleFirst(1L, TimeUnit.SECONDS).subscribe(o -> {
            int country = BaseApplication.APP_COUNTRY;
            if (country == 0 || country == 1 || country == 3) {
                gotoNameEditPage();
            }
        });
    }

    @Override
    public void initViews(View parentView) {
        super.initViews(parentView);
        // The fragment must be created through newInstance; the cast needs a UserProfile.UserBean
        // under "profile".
        currentProfile = (UserProfile.UserBean) getArguments().getSerializable("profile");

        mContext = mActivity;
        mTVFullName = (TextView) parentView.findViewById(R.id.text_view_full_name);
        mLlNameBox = (LinearLayout) parentView.findViewById(R.id.ll_name_box);
        ImageView mEditIconIv = parentView.findViewById(R.id.iv_profile_me_edit_icon);
        mTVPhoneNum = parentView.findViewById(R.id.text_view_phone_num);
        mTVPhoneNum.setOnClickListener(this);

        // Edit Profile Details
        profilePhotoIV = parentView.findViewById(R.id.image_view_profile_photo);
        oldPasswordET = parentView.findViewById(R.id.edit_text_old_password);
        newPasswordET = parentView.findViewById(R.id.edit_text_new_password);
        confirmPasswordET = parentView.findViewById(R.id.edit_text_confirm_password);

        mOldPasswordRL = parentView.findViewById(R.id.rl_edit_profile_old_password);
        mNewPasswordRL = parentView.findViewById(R.id.rl_edit_profile_new_password);
        mConfirmPasswordRL = parentView.findViewById(R.id.rl_edit_profile_confirm_password);

        mEditSaveTv = parentView.findViewById(R.id.tv_profile_me_edit_save);

        mWorkTypeRL = parentView.findViewById(R.id.rl_edit_profile_work_type);
        mWorkTypeLL1 = parentView.findViewById(R.id.ll_edit_profile_work_type1);
        mWorkTypeLL2 = parentView.findViewById(R.id.ll_edit_profile_work_type2);
        mWorkTypeLL3 = parentView.findViewById(R.id.ll_edit_profile_work_type3);

        // The edit icon is visible only when APP_COUNTRY is 0 or 3.
        if (BaseApplication.APP_COUNTRY == 0 ||
                BaseApplication.APP_COUNTRY == 3) {
            mEditIconIv.setVisibility(View.VISIBLE);
        } else {
            mEditIconIv.setVisibility(View.GONE);
        }

        mWorkTypeArrayLL[0] = mWorkTypeLL1;
        mWorkTypeArrayLL[1] = mWorkTypeLL2;
        mWorkTypeArrayLL[2] = mWorkTypeLL3;

        mWorkTypeTV1 = parentView.findViewById(R.id.tv_edit_profile_work_type1);
        mWorkTypeTV2 = parentView.findViewById(R.id.tv_edit_profile_work_type2);
        mWorkTypeTV3 = parentView.findViewById(R.id.tv_edit_profile_work_type3);
        mWorkTypeTV4 = parentView.findViewById(R.id.tv_edit_profile_work_type4);
        mWorkTypeTV5 = parentView.findViewById(R.id.tv_edit_profile_work_type5);
        mWorkTypeTV6 = parentView.findViewById(R.id.tv_edit_profile_work_type6);

        mWorkTypeArrayTV[0] = mWorkTypeTV1;
        mWorkTypeArrayTV[1] = mWorkTypeTV2;
        mWorkTypeArrayTV[2] = mWorkTypeTV3;
        mWorkTypeArrayTV[3] = mWorkTypeTV4;
        mWorkTypeArrayTV[4] = mWorkTypeTV5;
        mWorkTypeArrayTV[5] = mWorkTypeTV6;

        progressBG = parentView.findViewById(R.id.view_progress_bg);
        editBasicPB = (ProgressBar) parentView.findViewById(R.id.progress_bar_edit_basic);

        oldPasswordET.setTypeface(TypefaceUtil.getSFRegular(mContext));
        newPasswordET.setTypeface(TypefaceUtil.getSFRegular(mContext));
        confirmPasswordET.setTypeface(TypefaceUtil.getSFRegular(mContext));

        profilePhotoIV.setOnClickListener(this);
        mWorkTypeRL.setOnClickListener(this);
        mEditSaveTv.setOnClickListener(this);

        // When a field loses focus, hasError runs to set or clear its inline error; the focus is
        // read again from the view rather than from the callback argument.
        oldPasswordET.setOnFocusChangeListener((v, hasFocus) -> {
            if (!v.hasFocus()) {
                hasError(v);
            }
        });

        newPasswordET.setOnFocusChangeListener((v, hasFocus) -> {
            if (!v.hasFocus()) {
                hasError(v);
            }
        });

        confirmPasswordET.setOnFocusChangeListener((v, hasFocus) -> {
            if (!v.hasFocus()) {
                hasError(v);
            }
        });

        //食品卫生证
        mFlCertificateBox = parentView.findViewById(R.id.fl_certificate_box);
        mIvCertificateImg = parentView.findViewById(R.id.iv_certificate_img);
        mIvUploadEmpty = parentView.findViewById(R.id.iv_upload_empty);
        mIvCertificateImgDelete = parentView.findViewById(R.id.iv_certificate_img_delete);

        CheckBox oldPsdCB = parentView.findViewById(R.id.cb_old_psd);
        CheckBox newPsdCB = parentView.findViewById(R.id.cb_new_psd);
        CheckBox confirmPsdCB = parentView.findViewById(R.id.cb_conform_psd);
        // Checked shows the text in plain form, unchecked masks it again; each box controls only
        // its own field.
        oldPsdCB.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                oldPasswordET.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                oldPasswordET.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        });
        newPsdCB.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                newPasswordET.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                newPasswordET.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        });
        confirmPsdCB.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                confirmPasswordET.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                confirmPasswordET.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        });
        // Runs last because it writes to every view field bound above.
        populateData(currentProfile);
    }

    private void gotoNameEditPage(){
        // Request code 320 is matched in onFragmentResult, which reads a "nickName" string from
        // the returned bundle.
        startForResult(ProfileEditNameFragment.newInstance(currentProfile), 320);
    }
    /**
     * Called from populateData only when there is no certificate or its status is below 2, so a
     * certificate with a higher status never gets these click handlers.
     */
    @SuppressLint("CheckResult")
    private void initCertificateListener() {
        // Hides the keyboard before the picker opens. Album and camera both create the presenter
        // if it is missing and call the overloads that take the activity; the avatar picker in
        // onClick calls the overloads with no arguments.
        RxView.clicks(mFlCertificateBox).throttleFirst(1L, TimeUnit.SECONDS).subscribe(o -> {
            KeyboardUtils.hideSoftInput(mActivity);
            PickPhotoDialog pickPhotoDialog = new PickPhotoDialog(mActivity);
            pickPhotoDialog.setCancelable(true);
            pickPhotoDialog.setCanceledOnTouchOutside(true);
            pickPhotoDialog.show();
            pickPhotoDialog.SetOnChooseClickListener(new PickPhotoDialog.OnChooseClickListener() {
                @Override
                public void chooseAlbum() {
                    if (mPresenter == null) {
                        mPresenter = createPresenters();
                    }
                    mPresenter.startPickPhoto(mActivity);
                }

                @Override
                public void chooseCamera() {
                    if (mPresenter == null) {
                        mPresenter = createPresenters();
                    }
                    mPresenter.startCamera(mActivity);
                }

            });
        });

        // Delete clears both the local path and the remote URL in the presenter, empties the image
        // and brings back the upload placeholder.
        RxView.clicks(mIvCertificateImgDelete).throttleFirst(1L, TimeUnit.SECONDS).subscribe(o -> {
            mPresenter.mAddImagePath = null;
            mPresenter.mNetImgUrl = null;
            mIvCertificateImgDelete.setVisibility(View.GONE);
            mIvCertificateImg.setImageDrawable(null);
            mIvUploadEmpty.setVisibility(View.VISIBLE);
            mIvCertificateImg.setVisibility(View.GONE);
        });
    }

    /**
     * A null profile returns at once and leaves every view as laid out; otherwise the given
     * profile becomes currentProfile.
     */
    private void populateData(UserProfile.UserBean sharedPreferencesProfile) {
        if (sharedPreferencesProfile == null) {
            return;
        }
        currentProfile = sharedPreferencesProfile;
        //获取头像
        int country = BaseApplication.APP_COUNTRY;
        // For countries other than 0, 1 and 3, member_adhoc_job_avatar is loaded with the default
        // head. Otherwise news_feed_avatar wins when present; failing that, and only with a social
        // access token, stored Facebook and Google avatar URLs are loaded, each only if its
        // matching social id is set, with Google issued second. If nothing matches, no load is
        // made.
        if (country != 0 && country != 1 && country != 3) {
            String member_adhoc_job_avatar = sharedPreferencesProfile.member_adhoc_job_avatar;
            GlideImageEngine.get().imageLoad(profilePhotoIV, member_adhoc_job_avatar, com.calderio.componentservice.R.drawable.im_default_head);
        } else {
            String news_feed_avatar = sharedPreferencesProfile.news_feed_avatar;
            if (!CheckUtil.isEmpty(news_feed_avatar)) {
                GlideImageEngine.get().imageLoad(profilePhotoIV, news_feed_avatar, com.calderio.componentservice.R.drawable.im_default_head);
            } else if (!TextUtils.isEmpty(sharedPreferencesProfile.getSocial_access_token())) {
                String facebook_avatar = SPUtils.getInstance(CommUtils.getContext()).getString("facebook_avatar", "");
                String google_avatar = SPUtils.getInstance(CommUtils.getContext()).getString("google_avatar", "");
                if (!TextUtils.isEmpty(facebook_avatar) && !TextUtils.isEmpty(sharedPreferencesProfile.getSocial_fb_id())) {
                    GlideImageEngine.get().imageLoad(profilePhotoIV, facebook_avatar, com.calderio.componentservice.R.drawable.im_default_head);
                }
                if (!TextUtils.isEmpty(google_avatar) && !TextUtils.isEmpty(sharedPreferencesProfile.getSocial_google_id())) {
                    GlideImageEngine.get().imageLoad(profilePhotoIV, google_avatar, com.calderio.componentservice.R.drawable.im_default_head);
                }
            }
        }
        //获取用户昵称
        mTVFullName.setText(InterNationalUtils.obtainDisplayName(sharedPreferencesProfile));
        //昵称最大长度
        int maxWidth = CommUtils.dip2px(200);
        // Shrinks the name text 2 px per pass until the shown name measures no wider than 200dp.
        // For example, at density 2.0 maxWidth is 400 px, so a 48 px font over 400 px wide steps
        // to 46, 44 and so on until it fits.
        while (mTVFullName.getPaint().measureText(mTVFullName.getText().toString()) > maxWidth) {
            int textSize = (int) mTVFullName.getTextSize();
            textSize -= 2;
            mTVFullName.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }

        //设置手机号
        mTVPhoneNum.setText(sharedPreferencesProfile.getMember_mobile());


        // Password rows appear only when neither a Facebook nor a Google id is set. Hidden fields
        // stay empty, and hasError accepts them: empty old and new clear their errors, and an
        // empty confirm equals an empty new.
        if (TextUtils.isEmpty(sharedPreferencesProfile.getSocial_fb_id()) && TextUtils.isEmpty(sharedPreferencesProfile.getSocial_google_id())) {
            oldPasswordET.setVisibility(View.VISIBLE);
            newPasswordET.setVisibility(View.VISIBLE);
            confirmPasswordET.setVisibility(View.VISIBLE);
            mOldPasswordRL.setVisibility(View.VISIBLE);
            mNewPasswordRL.setVisibility(View.VISIBLE);
            mConfirmPasswordRL.setVisibility(View.VISIBLE);
        } else {
            oldPasswordET.setVisibility(View.GONE);
            newPasswordET.setVisibility(View.GONE);
            confirmPasswordET.setVisibility(View.GONE);
            mOldPasswordRL.setVisibility(View.GONE);
            mNewPasswordRL.setVisibility(View.GONE);
            mConfirmPasswordRL.setVisibility(View.GONE);
        }

        // A null or empty skill list leaves mSelectWorkTypeList and the slots untouched; otherwise
        // each skill becomes a bean marked selected, keeping id, name and the german field.
        List<UserProfile.UserBean.SkillsEntity> skills_list = sharedPreferencesProfile.getSkills();
        if (skills_list != null && skills_list.size() != 0) {
            mSelectWorkTypeList.clear();
            for (int i = 0; i < skills_list.size(); i++) {
                EmployeeSkillsBean skillsBean = new EmployeeSkillsBean();
                skillsBean.id = skills_list.get(i).getId();
                skillsBean.name = skills_list.get(i).getName();
                skillsBean.german_name = skills_list.get(i).german;
                skillsBean.isSelected = true;
                mSelectWorkTypeList.add(skillsBean);
            }
            setWorkTypeView();
        }

        //食品卫生证
        UserProfile.UserBean.Agreement agreement = sharedPreferencesProfile.agreement;
        if (agreement != null && !CheckUtil.isEmpty(agreement.food_hygiene)) {
            mIvUploadEmpty.setVisibility(View.GONE);
            mIvCertificateImg.setVisibility(View.VISIBLE);
            GlideImageEngine.get().imageLoad(mIvCertificateImg, sharedPreferencesProfile.agreement.food_hygiene);
            if (sharedPreferencesProfile.agreement.food_hygiene_status < 2) {
                // 证书状态小于2时允许重新上传或删除
                initCertificateListener();
                mIvCertificateImgDelete.setVisibility(View.VISIBLE);
            } else {
                mIvCertificateImgDelete.setVisibility(View.GONE);
            }
        } else {
            mIvUploadEmpty.setVisibility(View.VISIBLE);
            mIvCertificateImg.setVisibility(View.GONE);
            initCertificateListener();
        }
    }

    /**
     * 设置选择的工作性质
     */
    private void setWorkTypeView() {

        // Covers the first six skills. For an index past the end of the list, get throws; the
        // exception is logged and the slot hidden. With four skills, slots 0–3 show names and
        // slots 4–5 are hidden. With eight skills only the first six show.
        if (!CheckUtil.isEmpty(mSelectWorkTypeList)) {
            for (int i = 0; i < mWorkTypeArrayTV.length; i++) {
                EmployeeSkillsBean skillsBean = null;
                try {
                    skillsBean = mSelectWorkTypeList.get(i);
                } catch (Exception e) {
                    YYLogUtils.e(e.getMessage());
                }

                if (skillsBean != null) {
                    mWorkTypeArrayTV[i].setVisibility(View.VISIBLE);
                    // Only for APP_COUNTRY 16 is german_name shown, and then only while the app
                    // language is German; otherwise name is shown.
                    if (BaseApplication.APP_COUNTRY == 16) {
                        if (InterNationalUtils.currentLanguageIsGerman()) {
                            mWorkTypeArrayTV[i].setText(skillsBean.german_name);
                        } else {
                            mWorkTypeArrayTV[i].setText(skillsBean.name);
                        }
                    } else {
                        mWorkTypeArrayTV[i].setText(skillsBean.name);
                    }
                } else {
                    mWorkTypeArrayTV[i].setVisibility(View.GONE);
                }

            }
        } else {
            // A null or empty selection hides all six slots.
            for (TextView workType : mWorkTypeArrayTV) {
                workType.setVisibility(View.GONE);
            }
        }

    }

    /**
     * 更新信息
     */
    private void updateProfile() {
        // Each hasError call also refreshes its field's inline error. The || stops at the first
        // field that fails, so fields after it are not rechecked in that pass. Field values are
        // read only when all three pass.
        if (!(hasError(oldPasswordET) || hasError(newPasswordET) || hasError(confirmPasswordET))) {
            oldPasswordValue = oldPasswordET.getText().toString();
            newPasswordValue = newPasswordET.getText().toString();
            confirmPasswordValue = confirmPasswordET.getText().toString();
            mobileNoValue = mTVPhoneNum.getText().toString();

            // Only an empty phone text blocks the upload; the number's format is not checked here.
            if (!mobileNoValue.isEmpty()) {
                // The presenter is created on demand when it is missing.
                if (mPresenter == null)
                    mPresenter = createPresenters();

                // 进度条显示
                progressBG.setVisibility(View.VISIBLE);
                editBasicPB.setVisibility(View.VISIBLE);

                // Progress was already shown above; it is hidden again only by the presenter's
                // failure or success callbacks.
                mPresenter.uploadProfile(photoFilePath, oldPasswordValue, newPasswordValue, confirmPasswordValue, mobileNoValue, availabilitiesValue, mVerificationCode);
            } else {
                Toast.makeText(mContext, getString(com.calderio.componentservice.R.string.error_message_invalid_mobile_no), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(mContext, getString(com.calderio.componentservice.R.string.please_check_fields), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Presenter callback that shows the same progress views that updateProfile shows.
     */
    @Override
    public void RequestBefore() {
        progressBG.setVisibility(View.VISIBLE);
        editBasicPB.setVisibility(View.VISIBLE);
    }

    /**
     * Presenter callback that hides the progress views without a message; uploadProfileFailed also
     * shows the message as a toast.
     */
    @Override
    public void RequestFailed() {
        progressBG.setVisibility(View.GONE);
        editBasicPB.setVisibility(View.GONE);
    }

    @Override
    public void uploadProfileFailed(String message) {
        // 进度条隐藏
        progressBG.setVisibility(View.GONE);
        editBasicPB.setVisibility(View.GONE);

        ToastUtils.get().makeText(mActivity, message);
    }

    @Override
    public void uploadProfileSuccess() {
        // 进度条隐藏
        progressBG.setVisibility(View.GONE);
        editBasicPB.setVisibility(View.GONE);

        // 通知刷新用户信息
        LiveEventBus.get("event_refresh_user_info", Boolean.class).post(true);

        finishPage();
    }

    /**
     * 检测输入内容的错误
     */
    private boolean hasError(View view) {
        boolean isError = false;
        if (view instanceof EditText) {

            if (view.getId() == R.id.edit_text_old_password) {
                String value = oldPasswordET.getText().toString();
                if (value.isEmpty()) {
                    oldPasswordET.setError(null);
                } else if (value.length() < 8) {
                    oldPasswordET.setError(getString(com.calderio.componentservice.R.string.error_message_password_length));
                    isError = true;
                } else if (!CommUtils.isPasswordValid(value)) {
                    oldPasswordET.setError(getString(com.calderio.componentservice.R.string.error_message_password_alphanumeric));
                    isError = true;
                } else {
                    oldPasswordET.setError(null);
                }

            } else if (view.getId() == R.id.edit_text_new_password) {
                String value = newPasswordET.getText().toString();
                if (value.isEmpty()) {
                    newPasswordET.setError(null);
                } else if (value.length() < 8) {
                    newPasswordET.setError(getString(com.calderio.componentservice.R.string.error_message_password_length));
                    isError = true;
                } else if (!CommUtils.isPasswordValid(value)) {
                    newPasswordET.setError(getString(com.calderio.componentservice.R.string.error_message_password_alphanumeric));
                    isError = true;
                } else {
                    newPasswordET.setError(null);
                }

            } else if (view.getId() == R.id.edit_text_confirm_password) {
                String value = confirmPasswordET.getText().toString();
                // Only a mismatch sets an error here; on a match no setError call is made.
                if (!value.equals(newPasswordET.getText().toString())) {
                    confirmPasswordET.setError(getString(com.calderio.componentservice.R.string.error_message_password_not_equal));
                    isError = true;
                }
            }
        }
        return isError;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.image_view_profile_photo) {
            //选择头像
            int country = BaseApplication.APP_COUNTRY;
            // The avatar picker opens only for APP_COUNTRY 0, 1 or 3; for any other value the tap
            // does nothing.
            if (country == 0 || country == 1 || country == 3) {
                PickPhotoDialog pickPhotoDialog = new PickPhotoDialog(mActivity);
                pickPhotoDialog.setCancelable(true);
                pickPhotoDialog.setCanceledOnTouchOutside(true);
                pickPhotoDialog.show();
                pickPhotoDialog.SetOnChooseClickListener(new PickPhotoDialog.OnChooseClickListener() {
                    @Override
                    public void chooseAlbum() {
                        if (mPresenter == null) {
                            mPresenter = createPresenters();
                        }
                        mPresenter.startPickPhoto();
                    }

                    @Override
                    public void chooseCamera() {
                        if (mPresenter == null) {
                            mPresenter = createPresenters();
                        }
                        mPresenter.startCamera();
                    }

                });
            }
        } else if (v.getId() == R.id.text_view_phone_num) {
            IAppService appService = YYRouterService.appService;
            // With no app service registered in the router, tapping the number does nothing.
            if (appService != null) {
                appService.startEditMobileActivity(mActivity, mTVPhoneNum.getText().toString());
            }
        } else if (v.getId() == R.id.rl_edit_profile_work_type) {
            int country = BaseApplication.APP_COUNTRY;
            // APP_COUNTRY 19, 16 or 17 open NetherlandsEmployeeSkillsFragment and all other values
            // open EmployeeSkillsFragment. Both get the current selection and request code 202.
            if (country == 19 || country == 16 || country == 17) {
                startForResult(NetherlandsEmployeeSkillsFragment.newInstance(mSelectWorkTypeList, null), 202);
            } else {
                startForResult(EmployeeSkillsFragment.newInstance(mSelectWorkTypeList, null), 202);
            }
        } else if (v.getId() == R.id.tv_profile_me_edit_save) {
            updateProfile();
        }
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Each request code expects its own result code and bundle key. 200 expects 201 with
        // "selectWorkTypeData". 202 expects 203 with "result_skills". REQUEST_EDIT_MOBILE expects
        // RESULT_OK with "mobileNo". 320 accepts any result code and reads "nickName".
        switch (requestCode) {
            case 200:
                if (resultCode == 201 && data != null) {
                    // The returned list replaces the selection object, so later picker launches
                    // start from it.
                    mSelectWorkTypeList = data.getParcelableArrayList("selectWorkTypeData");
                    YYLogUtils.e("workTypeList = " + mSelectWorkTypeList.toString());
                    setWorkTypeView();
                }
                break;
            case 202:
                YYLogUtils.e("test--Skills");
                if (resultCode == 203 && data != null) {
                    mSelectWorkTypeList = data.getParcelableArrayList("result_skills");
                    setWorkTypeView();
                    // Reports RESULT_OK to whatever started this fragment, so it knows the skills
                    // changed; the skills themselves are not sent from here.
                    setFragmentResult(Activity.RESULT_OK, null);
                }
                break;
            case REQUEST_EDIT_MOBILE:
                if (resultCode == Activity.RESULT_OK) {
                    String mobileNum = data.getString("mobileNo");
                    mTVPhoneNum.setText(mobileNum);
                }
                break;
            case 320:
                if (data != null){
                    String nickName = data.getString("nickName");
                    if (!CheckUtil.isEmpty(nickName)){
                        // An empty nickname is ignored. The new name only updates the shown text;
                        // updateProfile does not send it.
                        mTVFullName.setText(nickName);
                    }
                }
                break;
        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        FragmentActivity activity = getActivity();
        if (activity instanceof ProfileSuperActivity) {
            ProfileSuperActivity profileSuperActivity = (ProfileSuperActivity) activity;
            profileSuperActivity.setTitleStatusBarColorDark(false);
        }
    }

    @Override
    public EditProfilePresenter createPresenters() {
        return new EditProfilePresenter(this);
    }
}
