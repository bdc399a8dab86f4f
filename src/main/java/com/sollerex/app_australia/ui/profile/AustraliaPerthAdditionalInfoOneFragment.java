/*
 * Shows and edits the first page of a member's additional profile details (title, names, preferred
 * name, gender, birthday, phone, email and photo) and saves them through the view model held in
 * mPresenter. The profile comes either from the "profile" argument or from a user-info request
 * whose LiveData reply fills the screen. populateData copies profile values into the views and the
 * view model, and setViewsEnable uses the member status to decide which fields can change. The
 * pickers write their choices to view-model fields, and saveInfo copies the typed text there,
 * validates it, shows a loading dialog and calls the view model's save. The save-result observer
 * closes that dialog and then opens the second page or finishes the activity, depending on which
 * button started the save.
 */
package com.sollerex.app_australia.ui.profile;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.DateAndTimeUtil;
import com.android.basiclib.uitls.KeyboardUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.LoadingDialogManager;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.utils.NativePopupWindowUtils;
import com.calderio.componentservice.utils.NumberUtils;
import com.calderio.employeeprofilecomponent.ui.activity.ProfileSuperActivity;
import com.calderio.router.YYRouterService;
import com.calderio.router.app.IAppService;
import com.calderio.router.bean.UserProfile;
import com.calderio.router.parttimeComponent.IPartTimeComponentService;
import com.sollerex.app_australia.R;
import com.sollerex.app_australia.mvvm.AustraliaPerthAdditionalInfoOneViewModel;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.yokeyword.fragmentation.ISupportFragment;

/**
 * The type parameter is the view model reached through mPresenter. Taps on the submit button,
 * birthday field, photo views and phone edit all arrive in onClick, while the other controls use
 * RxView subscriptions.
 */
public class AustraliaPerthAdditionalInfoOneFragment extends BasicSupportFragment<AustraliaPerthAdditionalInfoOneViewModel> implements View.OnClickListener {


    private EasyTitleBar mEasyTitleBar;
    private TextView titleSpinner;
    /**
     * First Name
     */
    private EditText mFirstNameEt;
    /**
     * Middle Name
     */
    private EditText mMiddleNameEt;
    /**
     * Surname
     */
    private EditText mSurnameEt;


    private EditText nameET;
    private TextView genderSpinner;
    private EditText dobET;
    private EditText emailET;
    private ImageView mPhotoIv;
    private TextView mTvPhoneEdit;
    private TextView mTvPhoneCode;
    private TextView mTvPhoneNum;
    private ImageView mEditProfilePhotoIv;
    private ImageView mIvAvatarUploadTips;
    private TextView mSaveAndContinueTv;
    private TextView mSubmitBtn;
    private View genderLL;
    /**
     * Starts true, so until setViewsEnable runs for a loaded profile, the submit button saves
     * instead of only moving to the next page.
     */
    boolean isEnabled = true;
    /**
     * Set true for member status 3, 6 or 10, which keeps the phone edit usable while the other
     * fields are locked.
     */
    boolean isReviseEnable = false;
    /**
     * Chooses what happens after a successful save: true opens the second page and false finishes
     * the activity. Each save button sets it just before calling saveInfo.
     */
    boolean isContinue = true;

    /**
     * Checks one field by its view id and returns true when it is unfilled; any other id passes.
     * On failure it also writes mToastErrorMessage, which saveInfo shows. The message changes only
     * on failure, so the value from the last failing check is the one shown.
     */
    private boolean hasError(View editText) {
        // The EditText test must come before the TextView test because EditText is itself a
        // TextView; with the branches swapped, the name and birthday fields would fall into the
        // gender branch.
        boolean hasError = false;
        // check if the editText is a EditText -> will check if it is empty
        // else editText is a spinner -> will check if item select by the user
        if (editText instanceof EditText) {
            if (editText.getId() == R.id.edit_text_name) {
                if (CheckUtil.isEmpty(nameET.getText().toString())) {
                    nameET.setError(getString(com.calderio.componentservice.R.string.error_message_blank));
                    // An empty message makes saveInfo fall back to the generic please-check-fields
                    // toast, while the inline error on the field marks the problem.
                    mToastErrorMessage = "";
                    hasError = true;
                } else {
                    nameET.setError(null);
                }
            } else if (editText.getId() == R.id.edit_text_dob) {
                if (dobET.getText().toString().isEmpty()) {
                    dobET.setError(CommUtils.getContext().getString(com.calderio.componentservice.R.string.error_message_blank));
                    mToastErrorMessage = "Choose Your Birthday Clearly";
                    hasError = true;
                } else {
                    dobET.setError(null);
                }
            }

        } else if (editText instanceof TextView) {
            if (editText.getId() == R.id.spinner_gender) {
                // genderValue is filled only by the gender popup or by a loaded nonzero
                // member_sex; the text shown in the spinner is not checked.
                if (mPresenter.genderValue.isEmpty()) {
                    mToastErrorMessage = "Choose your gender";
                    hasError = true;
                }
            }
        }
        return hasError;
    }

    /**
     * 注册监听
     */
    @SuppressLint("CheckResult")
    private void initListener() {
        mSubmitBtn.setOnClickListener(this);
        dobET.setOnClickListener(this);
        mPhotoIv.setOnClickListener(this);
        mEditProfilePhotoIv.setOnClickListener(this);
        mTvPhoneEdit.setOnClickListener(this);
        // throttleFirst passes the first tap and drops further taps for one second, so a quick
        // double tap does not start two saves.
        RxView.clicks(mSaveAndContinueTv).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            KeyboardUtils.hideSoftInput(mActivity);
            isContinue = true;
            saveInfo();
        });
        RxView.clicks(titleSpinner).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            String[] array = mContext.getResources().getStringArray(com.calderio.componentservice.R.array.title_array_australia_perth);
            List<String> list = new ArrayList<>();
            for (String s : array) {
                list.add(s.toString());
            }
            NativePopupWindowUtils.singlePopupDropDown(titleSpinner, list, i -> {
                // The stored title is the one-based position in the array, e.g. picking the third
                // entry stores "3". populateData maps it back with Integer.parseInt(title) - 1.
                mPresenter.titleValue = (i + 1) + "";
                titleSpinner.setText(list.get(i));
            });
        });
        //set gender
        RxView.clicks(genderSpinner).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            String[] array = mContext.getResources().getStringArray(com.calderio.componentservice.R.array.gender_array);
            List<String> list = new ArrayList<>();
            for (String s : array) {
                list.add(s.toString());
            }
            NativePopupWindowUtils.singlePopupDropDown(genderSpinner, list, i -> {
                // Gender is also stored as a one-based position. When loading, populateData shows
                // member_sex 1 as male and any other nonzero value as female.
                mPresenter.genderValue = (i + 1) + "";
                genderSpinner.setText(list.get(i));
            });
        });
        //gender set focus change listener
        genderSpinner.setOnFocusChangeListener((v, hasFocus) -> {
            // Losing focus runs the same check that saveInfo uses, so mToastErrorMessage is
            // already updated before any save.
            if (!v.hasFocus()) {
                hasError(genderSpinner);
            }
        });
        // For the birthday field, leaving it while empty puts the blank-field error on the view
        // straight away.
        dobET.setOnFocusChangeListener((v, hasFocus) -> {
            if (!v.hasFocus()) {
                hasError(dobET);
            }
        });
        RxTextView.textChanges(emailET).subscribe(charSequence -> {
            CheckUtil.isEmpty(charSequence.toString());
        });
    }

    /**
     * The profile shown on screen, set from the "profile" argument in initViews or from the
     * user-info reply. While it is null, populateData and setViewsEnable do nothing.
     */
    private UserProfile.UserBean mCurrentProfile;

    /**
     * These static helpers take the fragment explicitly. The user-info observer in initObserver
     * calls them to store the reply and refresh the screen.
     */
    public static UserProfile.UserBean getCurrentProfile(AustraliaPerthAdditionalInfoOneFragment fragment) {
        return fragment.mCurrentProfile;
    }

    public static void setCurrentProfile(AustraliaPerthAdditionalInfoOneFragment fragment, UserProfile.UserBean mCurrentProfile) {
        fragment.mCurrentProfile = mCurrentProfile;
    }

    public static void refreshPopulateData(AustraliaPerthAdditionalInfoOneFragment fragment) {
        fragment.populateData();
    }

    public static void refreshViewsEnable(AustraliaPerthAdditionalInfoOneFragment fragment) {
        fragment.setViewsEnable();
    }

    private String mToastErrorMessage;

    /**
     * The bean is stored under the "profile" key that initViews reads back. A null bean makes init
     * request the profile instead.
     */
    public static ISupportFragment newInstance(UserProfile.UserBean userBean) {
        Bundle args = new Bundle();
        args.putSerializable("profile", userBean);
        AustraliaPerthAdditionalInfoOneFragment fragment = new AustraliaPerthAdditionalInfoOneFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 从服务器获取的个人信息的 填充数据-界面
     */
    @SuppressLint("SetTextI18n")
    private void populateData() {
        if (mCurrentProfile == null) {
            return;
        }
        if (mCurrentProfile != null) {
            // The upload hint shows only while the profile has no avatar URL.
            mIvAvatarUploadTips.setVisibility(CheckUtil.isEmpty(mCurrentProfile.member_adhoc_job_avatar) ? View.VISIBLE : View.GONE);
            // An empty title or "0" counts as unset and leaves the spinner and titleValue
            // untouched. Otherwise the one-based value picks the array entry, e.g. "2" shows
            // list.get(1).
            if (!CheckUtil.isEmpty(mCurrentProfile.title) && !mCurrentProfile.title.equals("0")) {
                String[] array = mContext.getResources().getStringArray(com.calderio.componentservice.R.array.title_array_australia_perth);
                List<String> list = new ArrayList<>();
                for (String s : array) {
                    list.add(s.toString());
                }
                titleSpinner.setText(list.get(Integer.parseInt(mCurrentProfile.title) - 1));
                mPresenter.titleValue = mCurrentProfile.title;
            }
            if (!CheckUtil.isEmpty(mCurrentProfile.first_name)) {
                mFirstNameEt.setText(mCurrentProfile.first_name);
            }
            if (!CheckUtil.isEmpty(mCurrentProfile.middle_name)) {
                mMiddleNameEt.setText(mCurrentProfile.middle_name);
            }
            if (!CheckUtil.isEmpty(mCurrentProfile.surname)) {
                mSurnameEt.setText(mCurrentProfile.surname);
            }


            // Unlike the three name parts above it, the preferred name is written without an
            // emptiness check.
            nameET.setText(mCurrentProfile.preferred_name);
            // The loaded gender is stored as the numeric member_sex, where 0 means unset. For a set
            // gender genderValue is then non-empty, so the gender check in hasError passes.
            if (mCurrentProfile.getMember_sex() != 0) {
                mPresenter.genderValue = (mCurrentProfile.getMember_sex() + "");
                genderSpinner.setText(CommUtils.getString(mCurrentProfile.getMember_sex() == 1 ? com.calderio.componentservice.R.string.gender_male : com.calderio.componentservice.R.string.gender_female));
            }
            // The birthday is a stamp in seconds, and "0" counts as no birthday. Adding 60 * 60
            // shifts it by one hour before formatting, e.g. 1000000000 becomes 1000003600.
            if (!CheckUtil.isEmpty(mCurrentProfile.getMember_birthday()) && !mCurrentProfile.getMember_birthday().equals("0")) {
                // 时间戳加一个小时
                long l = Long.parseLong(mCurrentProfile.getMember_birthday()) + (long) 60 * 60;
                // selectedDOB must keep the hyphen-separated year-month-day order, because
                // showDOBDatePicker splits it into those three parts.
                mPresenter.selectedDOB = DateAndTimeUtil.stampToDate2(String.valueOf(l));
                dobET.setText(mPresenter.selectedDOB);
            }
            String mobile = mCurrentProfile.getMember_mobile();
            if (!CheckUtil.isEmpty(mobile)) {
                // The phone is shown split into a code and a local number, while the view model
                // keeps the full mobile string.
                String realMobileCode = NumberUtils.getMobileCode(mobile);
                mTvPhoneCode.setText(realMobileCode);
                String realMobileNumber = NumberUtils.getRealMobile(mobile);
                mTvPhoneNum.setText(realMobileNumber);
                mPresenter.mMobileNumStr = mobile;
            }
            emailET.setText(!CheckUtil.isEmpty(mCurrentProfile.getMember_email()) ? mCurrentProfile.getMember_email() : "");
            if (!CheckUtil.isEmpty(mCurrentProfile.member_adhoc_job_avatar)) {
                YYLogUtils.w("设置用户头像:" + mCurrentProfile.member_adhoc_job_avatar);
                // Glide loads the avatar URL into the photo view, with the default head drawable
                // passed as the fallback image.
                GlideImageEngine.get().imageLoad(mPhotoIv, mCurrentProfile.member_adhoc_job_avatar, com.calderio.componentservice.R.drawable.yypay_default_head);
            }
        }
    }

    private void saveInfo() {
        // The text fields are copied into the view model before validation, so it holds the latest
        // input even when a check below stops the save.
        mPresenter.mFirstNameStr = mFirstNameEt.getText().toString().trim();
        mPresenter.mMiddleNameStr = mMiddleNameEt.getText().toString().trim();
        mPresenter.mSurnameStr = mSurnameEt.getText().toString().trim();
        mPresenter.mPreferredNameStr = nameET.getText().toString().trim();
        mPresenter.mEmailStr = emailET.getText().toString().trim();

        // Title and the three name parts are required in this order. Only the first missing one is
        // reported, in a short toast, and the save stops there.
        if (CheckUtil.isEmpty(mPresenter.titleValue)) {
            ToastUtils.get().makeText(mContext, "Please Select Title");
            return;
        } else if (CheckUtil.isEmpty(mPresenter.mFirstNameStr)) {
            ToastUtils.get().makeText(mContext, "Please Enter First Name(s)");
            return;
        } else if (CheckUtil.isEmpty(mPresenter.mMiddleNameStr)) {
            ToastUtils.get().makeText(mContext, "Please Enter Middle Name(s)");
            return;
        } else if (CheckUtil.isEmpty(mPresenter.mSurnameStr)) {
            ToastUtils.get().makeText(mContext, "Please Enter Surname");
            return;
        } else if (hasError(nameET)
                || hasError(genderSpinner)
                || hasError(dobET)
        ) {
            // The || chain above stops at the first failing field in the order preferred name,
            // gender, birthday, so later fields are not checked and the toast reflects that first
            // problem.
            if (!CheckUtil.isEmpty(mToastErrorMessage)) {
                Toast.makeText(mContext,
                        mToastErrorMessage,
                        Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(mContext,
                        CommUtils.getContext().getString(com.calderio.componentservice.R.string.please_check_fields),
                        Toast.LENGTH_LONG).show();
            }
        } else {
            // This loading dialog is dismissed by the mSubmitUserInfoLiveData observer once the
            // save result arrives.
            LoadingDialogManager.get().showLoading(mActivity);
            mPresenter.saveInfo();
        }
    }

    /**
     * 控件是否可编辑  编辑操作
     */
    private void setViewsEnable() {
        if (mCurrentProfile == null) return;
        if (mCurrentProfile != null) {

            // Status 1, 2, 4, 6, 7, 8, 9 or 10 gets the edit title; any other status gets the view
            // title and locks the fields.
            if (mCurrentProfile.getMember_status() == 1 || mCurrentProfile.getMember_status() == 2 ||
                    mCurrentProfile.getMember_status() == 4 || mCurrentProfile.getMember_status() == 6 || mCurrentProfile.getMember_status() == 7 ||
                    mCurrentProfile.getMember_status() == 8 || mCurrentProfile.getMember_status() == 9 || mCurrentProfile.getMember_status() == 10) {
                mEasyTitleBar.setTitle(getString(com.calderio.componentservice.R.string.edit_additional_info));
                isEnabled = true;
            } else {
                mEasyTitleBar.setTitle(getString(com.calderio.componentservice.R.string.view_additional_info));
                isEnabled = false;//是否可编辑
            }

            // Statuses 3, 6 and 10 lock the fields even after the branch above allowed editing.
            // For example, status 6 shows the edit title with locked fields, while status 3 keeps
            // the view title. In both cases the phone edit stays usable.
            if (mCurrentProfile.getMember_status() == 10 ||
                    mCurrentProfile.getMember_status() == 3 || mCurrentProfile.getMember_status() == 6) {
                isEnabled = false;
                isReviseEnable = true;
            }

        }
        titleSpinner.setEnabled(isEnabled);
        mFirstNameEt.setEnabled(isEnabled);
        mMiddleNameEt.setEnabled(isEnabled);
        mSurnameEt.setEnabled(isEnabled);
        nameET.setEnabled(isEnabled);
        genderLL.setEnabled(isEnabled);
        genderSpinner.setEnabled(isEnabled);
        dobET.setEnabled(isEnabled);
        mTvPhoneEdit.setEnabled(isEnabled);
        if (isReviseEnable) {
            mTvPhoneEdit.setEnabled(true);
        }
        // When the fields are locked, Save and Continue is hidden and the submit button reads
        // Next; onClick then moves to the second page without saving.
        if (isEnabled) {
            mSaveAndContinueTv.setVisibility(View.VISIBLE);
            mSaveAndContinueTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.save_and_continue));
        } else {
            mSaveAndContinueTv.setVisibility(View.GONE);
            mSubmitBtn.setText(CommUtils.getString(com.calderio.componentservice.R.string.next));
        }
        // The photo can be changed when there is no avatar yet or synchronous_status is 0 or 2.
        // onClick starts face verification only for those two status values.
        if (CheckUtil.isEmpty(mCurrentProfile.member_adhoc_job_avatar)
                || (mCurrentProfile.synchronous_status == 0)
                || (mCurrentProfile.synchronous_status == 2)) {
            mPhotoIv.setEnabled(true);
            mEditProfilePhotoIv.setVisibility(View.VISIBLE);
        } else {
            mPhotoIv.setEnabled(false);
            mEditProfilePhotoIv.setVisibility(View.GONE);
        }
    }

    private void showDOBDatePicker() {
        final Calendar c = Calendar.getInstance();
        // selectedDOB must not be null; when it is empty, the picker opens on today. Calendar
        // months start at zero, so "1990-05-17" sets year 1990, month 4 and day 17.
        String[] dobParts = mPresenter.selectedDOB.split("-");
        c.set(
                mPresenter.selectedDOB.isEmpty() ? c.get(Calendar.YEAR) : Integer.parseInt(dobParts[0]),
                mPresenter.selectedDOB.isEmpty() ? c.get(Calendar.MONTH) : Integer.parseInt(dobParts[1]) - 1,
                mPresenter.selectedDOB.isEmpty() ? c.get(Calendar.DATE) : Integer.parseInt(dobParts[2])
        );
        // The type flags show only the year, month and day columns. The chosen Date is in
        // milliseconds, so it is divided by 1000 to get the seconds stamp that stampToDate2 takes,
        // as in populateData.
        TimePickerView picker = new TimePickerBuilder(mActivity, (date, v) -> {
            String dateLongStr = String.valueOf(date.getTime() / 1000);
            YYLogUtils.e("dateLongStr = " + dateLongStr + "date=" + date.toString());
            mPresenter.selectedDOB = DateAndTimeUtil.stampToDate2(dateLongStr);
            dobET.setText(mPresenter.selectedDOB);
        }).setDate(c).setType(new boolean[]{true, true, true, false, false, false}).build();
        picker.show();
    }

    // ---------------- 以下为系统重写方法 ---------------

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_australia_perth_additional_info_one;
    }

    @Override
    public void init() {
        // The dark status-bar style is set only when the host is ProfileSuperActivity.
        FragmentActivity activity = getActivity();
        if (activity instanceof ProfileSuperActivity) {
            ((ProfileSuperActivity) activity).setTitleStatusBarColorDark(true);
        }
        // 获取页面信息-响应数据
        if (mCurrentProfile != null) {
            // With a profile from the arguments, the screen fills at once and the edit rules apply
            // immediately.
            populateData();
            setViewsEnable();
        } else {
            if (mPresenter == null) {
                mPresenter = createPresenters();
            }
            // Without a profile, the view model is created if needed and asked for user info; the
            // mUserInfoLiveData observer fills the screen when the reply comes.
            mPresenter.getUserInfo();
        }
        // Listeners are attached in both cases, so the controls respond even before a requested
        // profile arrives.
        initListener();
    }

    @Override
    public void initObserver() {
        super.initObserver();
        mPresenter.mSubmitUserInfoLiveData.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean result) {
                //关闭loading动画
                LoadingDialogManager.get().dismissLoading();
                // A false result only closes the loading dialog and leaves the user on this page.
                if (result) {
                    // isContinue was set by whichever button started the save: Save and Continue
                    // goes to the second page, and the submit button finishes the activity.
                    if (isContinue) {
                        start(AustraliaPerthAdditionalInfoTwoFragment.newInstance(null));
                    } else {
                        getActivity().finish();
                    }
                }
            }
        });

        //个人信息回调
        mPresenter.mUserInfoLiveData.observe(this, new Observer<UserProfile.UserBean>() {
            @Override
            public void onChanged(UserProfile.UserBean userBean) {
                // A null reply is stored too, replacing any earlier profile, but the screen
                // refreshes only for a non-null one.
                setCurrentProfile(AustraliaPerthAdditionalInfoOneFragment.this, userBean);
                if (getCurrentProfile(AustraliaPerthAdditionalInfoOneFragment.this) != null) {
                    refreshPopulateData(AustraliaPerthAdditionalInfoOneFragment.this);
                    refreshViewsEnable(AustraliaPerthAdditionalInfoOneFragment.this);
                }
            }
        });
    }

    @Override
    public void initViews(View rootView) {
        super.initViews(rootView);
        // 接收传递参数
        if (getArguments() != null) {
            // Reads the bean stored by newInstance; it stays null when none was passed.
            mCurrentProfile = (UserProfile.UserBean) getArguments().getSerializable("profile");
        }

        mEasyTitleBar = (EasyTitleBar) rootView.findViewById(R.id.easy_title_bar);
        titleSpinner = (TextView) rootView.findViewById(R.id.spinner_title);
        mFirstNameEt = (EditText) rootView.findViewById(R.id.edit_text_first_name);
        mMiddleNameEt = (EditText) rootView.findViewById(R.id.edit_text_middle_name);
        mSurnameEt = (EditText) rootView.findViewById(R.id.edit_text_surname);
        nameET = (EditText) rootView.findViewById(R.id.edit_text_name);
        genderLL = rootView.findViewById(R.id.linear_gender);
        genderSpinner = (TextView) rootView.findViewById(R.id.spinner_gender);
        dobET = (EditText) rootView.findViewById(R.id.edit_text_dob);
        mIvAvatarUploadTips = (ImageView) rootView.findViewById(R.id.iv_avatar_upload_tips);
        emailET = (EditText) rootView.findViewById(R.id.edit_text_email);
        mPhotoIv = (ImageView) rootView.findViewById(R.id.iv_profile_photo);
        mTvPhoneEdit = (TextView) rootView.findViewById(R.id.tv_phone_edit);
        mTvPhoneCode = (TextView) rootView.findViewById(R.id.tv_phone_code);
        mTvPhoneNum = (TextView) rootView.findViewById(R.id.tv_phone_num);
        mEditProfilePhotoIv = (ImageView) rootView.findViewById(R.id.iv_profile_photo_edit);
        mSaveAndContinueTv = (TextView) rootView.findViewById(R.id.tv_save_and_continue);
        // The view with id tv_save_and_exit is the submit button that onClick handles, separate
        // from the throttled Save and Continue view.
        mSubmitBtn = (TextView) rootView.findViewById(R.id.tv_save_and_exit);
    }

    // ---------------- 以下为触发事件 ---------------
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_save_and_exit) {
            KeyboardUtils.hideSoftInput(mActivity);
            // In edit mode this saves and then finishes the activity; when the fields are locked
            // it just opens the second page.
            if (isEnabled) {
                isContinue = false;
                saveInfo();
            } else {
                // 打开下一个页面
                start(AustraliaPerthAdditionalInfoTwoFragment.newInstance(null));
            }
        } else if (v.getId() == R.id.edit_text_dob) {
            KeyboardUtils.hideSoftInput(mActivity);
            showDOBDatePicker();
        } else if (v.getId() == R.id.tv_phone_edit) {
            KeyboardUtils.hideSoftInput(mActivity);
            IAppService appService = YYRouterService.appService;
            // The router's app service may be absent, in which case the tap does nothing.
            if (appService != null) {
                appService.startEditMobileActivity(mActivity, "");
            }
        } else if (v.getId() == R.id.iv_profile_photo || v.getId() == R.id.iv_profile_photo_edit) {
            // Face verification opens only when a profile is loaded, its synchronous_status is 0
            // or 2, and the part-time service is registered.
            if (mCurrentProfile != null) {
                if ((mCurrentProfile.synchronous_status == 0) || (mCurrentProfile.synchronous_status == 2)) {
                    IPartTimeComponentService partTimeComponentService = YYRouterService.partTimeComponentService;
                    if (partTimeComponentService != null) {
                        partTimeComponentService.startFaceVerficationStrartPage();
                    }
                }
            }
        }
    }

}
