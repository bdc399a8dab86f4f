/*
 * Shows a form for the passport and visa part of a right-to-work certificate, with four image
 * grids, and submits it through the view model. startInstance passes the work type, an is-other
 * flag and a nationality as intent extras, and getDataFromIntent copies them into the view model.
 * init reads the cached user profile to decide whether the form is editable, then runs initView,
 * initListener and initData in that order. doSubmit copies every input into view-model fields,
 * checks them in a fixed order and calls the upload. The submit observer closes the loading dialog
 * and, on success, broadcasts the work type and finishes.
 */
package com.sollerex.app_australia.ui.profile;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.android.basiclib.cache.ACache;
import com.android.basiclib.engine.image_grid.ImageGridView;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.DateAndTimeUtil;
import com.android.basiclib.uitls.KeyboardUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.LoadingDialogManager;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.calderio.componentservice.base.BasicYYActivity;
import com.calderio.componentservice.font_text_view.TypefaceUtil;
import com.calderio.router.bean.AustraliaPerthCertBean;
import com.calderio.router.bean.UserProfile;
import com.sollerex.app_australia.R;
import com.sollerex.app_australia.mvvm.UploadIdOtherViewModel;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Suppresses the lint check on ignored return values, because the RxView click subscriptions in
 * initListener drop their Disposable.
 */
@SuppressLint("CheckResult")
public class UploadIdOtherActivity extends BasicYYActivity<UploadIdOtherViewModel> {

    private EasyTitleBar mTitleBar;
    private EditText mPassportNoEt;
    private EditText mVisaGrantNoEt;
    private EditText mVisaTypeEt;
    private EditText mVisaClassEt;
    private TextView mVisaValidityDateTv;
    private LinearLayout mVisaValidityDateLl;
    RadioGroup mVisaWorkRestrictionRG;
    RadioGroup mEmployerRestrictionsRG;
    EditText mVisaWorkRestrictionOtherEt;
    EditText mEmployerRestrictionOtherEt;

    private TextView mSubmitTv;

    private ImageGridView mPassportPhotoGrid;
    private ImageGridView mVisaEntitlementGrid;
    private ImageGridView mVisaRestrictionsGrid;
    private ImageGridView mVEVOCheckGrid;
    /**
     * The cached profile read once in init; it decides isEdit there and supplies the prefilled
     * certificate in initData.
     */
    private UserProfile userProfile;
    /**
     * Nationality from the intent, shown unchanged in the current foreign passport text view.
     */
    public String mNationality;
    private AustraliaPerthCertBean mCertData;
    /**
     * False only when the cached member status is 3, 6 or 10; it decides which inputs are enabled
     * and whether the submit button is shown at all.
     */
    private boolean isEdit = true;

    /**
     * Starts from the application context given by CommUtils rather than an Activity, which is why
     * FLAG_ACTIVITY_NEW_TASK is added; without it Android refuses the start.
     */
    public static void startInstance(String workType, boolean isOther, String nationality) {
        Context context = CommUtils.getContext();
        Intent intent = new Intent(context, UploadIdOtherActivity.class);
        intent.putExtra("right_to_work_type", workType);
        intent.putExtra("is_other", isOther);
        intent.putExtra("nationality", nationality);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        super.getDataFromIntent(intent);
        mPresenter.mRightWorkType = intent.getStringExtra("right_to_work_type");
        // Defaults to true, so a launch without this extra gets the others layout and its
        // validation.
        mPresenter.isOther = intent.getBooleanExtra("is_other", true);
        mNationality = intent.getStringExtra("nationality");
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_upload_id_other;
    }

    @Override
    public void init() {

        // If nothing is cached under this key the result is null, and the checks below then leave
        // the form editable.
        userProfile = (UserProfile) ACache.get(CommUtils.getContext()).getAsObject("cache_user_profile_v7");
        // Only member statuses 3, 6 and 10 lock the form; a missing profile, missing data or any
        // other status leaves it editable.
        if (userProfile != null && userProfile.getData() != null && (userProfile.getData().getMember_status() == 3 || userProfile.getData().getMember_status() == 6
                || userProfile.getData().getMember_status() == 10)) {
            isEdit = false;
        } else {
            isEdit = true;
        }
        // Order matters: initView must bind the views and grids first, and initListener must run
        // before initData, because the radio check() calls in initData fire those listeners and
        // they rewrite the restriction values.
        initView();
        initListener();
        initData();
    }

    @Override
    public void initObserver() {
        super.initObserver();
        // The loading dialog is dismissed whatever the result; on false the user stays on the form
        // with their input intact.
        mPresenter.mSubmitLiveData.observe(UploadIdOtherActivity.this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean success) {
                LoadingDialogManager.get().dismissLoading();
                if (success) {
                    // Other screens subscribed to this event key receive the work type code that
                    // was just submitted.
                    LiveEventBus.get("event_australia_perth_update_right_work", String.class)
                            .post(mPresenter.mRightWorkType);
                    finish();
                }
            }
        });
    }

    private void initView() {
        mTitleBar = findViewById(R.id.easy_title_bar);
        mPassportNoEt = findViewById(R.id.edit_text_passport_no);
        mVisaGrantNoEt = findViewById(R.id.edit_text_visa_grant_no);
        mVisaTypeEt = findViewById(R.id.edit_text_visa_type);
        mVisaClassEt = findViewById(R.id.edit_text_visa_class);
        mVisaValidityDateTv = findViewById(R.id.tv_visa_validity_date);
        mVisaValidityDateLl = findViewById(R.id.ll_visa_validity_date);
        LinearLayout studentOrWhvWorkRestrictionLl = findViewById(R.id.ll_student_visa_or_whv_work_restriction);
        LinearLayout uploadVisaRestrictionsTitleLl = findViewById(R.id.ll_upload_visa_restrictions_page_title);

        TextView curForeignPassportTv = findViewById(R.id.tv_cur_foreign_passport);
        curForeignPassportTv.setText(mNationality);

        mVisaWorkRestrictionRG = findViewById(R.id.radio_group_visa_work_restrictions);
        mEmployerRestrictionsRG = findViewById(R.id.radio_group_employer_restrictions);

        RadioButton visaWorkNoneRb = findViewById(R.id.radio_button_visa_work_restrictions_none);
        RadioButton visaWorkOtherRb = findViewById(R.id.radio_button_visa_work_restrictions_other);
        RadioButton employerRestrictionsNoneRb = findViewById(R.id.radio_button_employer_restrictions_none);
        RadioButton employerRestrictionsOtherRb = findViewById(R.id.radio_button_employer_restrictions_other);
        mVisaWorkRestrictionOtherEt = findViewById(R.id.edit_text_visa_work_restrictions_other);
        mEmployerRestrictionOtherEt = findViewById(R.id.edit_text_employer_restrictions);
        mSubmitTv = findViewById(R.id.button_submit);

        mPassportPhotoGrid = findViewById(R.id.grid_upload_passport_photo_page);
        mVisaEntitlementGrid = findViewById(R.id.grid_upload_visa_entitlement_page);
        mVisaRestrictionsGrid = findViewById(R.id.grid_upload_visa_restrictions_page);
        mVEVOCheckGrid = findViewById(R.id.grid_upload_vevo_check_page);

        // Grids start with the view model's lists; initData may call setup again with the images
        // from the cached certificate.
        mPassportPhotoGrid.setup(isEdit, mPresenter.mPassportImageList);
        mVisaEntitlementGrid.setup(isEdit, mPresenter.mVisaImageList);
        mVisaRestrictionsGrid.setup(isEdit, mPresenter.mVisaRestricationImageList);
        mVEVOCheckGrid.setup(isEdit, mPresenter.mVEVOCheckImageList);

        // Visa type is never typed by the user; it is filled below from the work type code.
        mVisaTypeEt.setEnabled(false);
        mPassportNoEt.setEnabled(isEdit);
        mVisaGrantNoEt.setEnabled(isEdit);
        mVisaClassEt.setEnabled(isEdit);
        mVisaValidityDateLl.setEnabled(isEdit);
        visaWorkNoneRb.setEnabled(isEdit);
        visaWorkOtherRb.setEnabled(isEdit);
        mVisaWorkRestrictionOtherEt.setEnabled(isEdit);
        employerRestrictionsNoneRb.setEnabled(isEdit);
        employerRestrictionsOtherRb.setEnabled(isEdit);
        mEmployerRestrictionOtherEt.setEnabled(isEdit);
        mSubmitTv.setVisibility(isEdit ? View.VISIBLE : View.GONE);


        mVisaTypeEt.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.app_blue));
        mVisaTypeEt.setTypeface(TypefaceUtil.getSFMedium(mContext));

        //set visa type etc
        if ("4".equals(mPresenter.mRightWorkType)) {
            mVisaTypeEt.setText("Student");
        } else if ("5".equals(mPresenter.mRightWorkType)) {
            mVisaTypeEt.setText("WHV");
        } else if ("6".equals(mPresenter.mRightWorkType)) {
            mVisaTypeEt.setText("Others");
        }

        // The others flow hides the student/WHV restriction section and shows the visa
        // restrictions upload instead; doSubmit checks whichever part is visible.
        if (mPresenter.isOther) {
            studentOrWhvWorkRestrictionLl.setVisibility(View.GONE);
            uploadVisaRestrictionsTitleLl.setVisibility(View.VISIBLE);
            mVisaRestrictionsGrid.setVisibility(View.VISIBLE);
            mTitleBar.setTitle(CommUtils.getString(com.calderio.componentservice.R.string.others));
        } else {
            studentOrWhvWorkRestrictionLl.setVisibility(View.VISIBLE);
            uploadVisaRestrictionsTitleLl.setVisibility(View.GONE);
            mVisaRestrictionsGrid.setVisibility(View.GONE);
            mTitleBar.setTitle(CommUtils.getString(com.calderio.componentservice.R.string.upload_id_student_or_whv));
        }
    }

    private void initListener() {
        // throttleFirst drops further taps within one second, so a double tap opens only one
        // picker; the keyboard is hidden first so it does not stay over the picker.
        RxView.clicks(mVisaValidityDateLl).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            KeyboardUtils.hideSoftInput(mActivity);
            showVisaValidityDatePicker();
        });

        mVisaWorkRestrictionRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Choosing none stores the sentinel "0" and clears and disables the text field;
                // any other choice stores an empty string, which doSubmit replaces with the typed
                // text. The field is enabled again only when the form is editable.
                if (checkedId == R.id.radio_button_visa_work_restrictions_none) {
                    mPresenter.mHourPerFortnight = "0";
                    mVisaWorkRestrictionOtherEt.setEnabled(false);
                    mVisaWorkRestrictionOtherEt.setText("");
                } else {
                    mPresenter.mHourPerFortnight = "";
                    mVisaWorkRestrictionOtherEt.setEnabled(isEdit);
                }
            }
        });
        // Same rule as the hours group: "0" means no employer restriction, and an empty value
        // means the text field supplies the answer at submit time.
        mEmployerRestrictionsRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.radio_button_employer_restrictions_none) {
                    mPresenter.mEmployerRestriction = "0";
                    mEmployerRestrictionOtherEt.setEnabled(false);
                    mEmployerRestrictionOtherEt.setText("");
                } else {
                    mPresenter.mEmployerRestriction = "";
                    mEmployerRestrictionOtherEt.setEnabled(isEdit);
                }
            }
        });

        // The one-second throttle stops a fast double tap from starting two uploads.
        RxView.clicks(mSubmitTv).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> doSubmit());
    }

    /**
     * Copies all inputs into the view model, then checks them one at a time; the first failure
     * shows a toast and returns, so an upload starts only when every check passes.
     */
    private void doSubmit() {
        mPresenter.mPassportNo = mPassportNoEt.getText().toString().trim();
        mPresenter.mVisaGrantNo = mVisaGrantNoEt.getText().toString().trim();
        mPresenter.mVisaType = mVisaTypeEt.getText().toString().trim();
        mPresenter.mVisaClass = mVisaClassEt.getText().toString().trim();
        // The grids' current lists replace the view model's lists, so images the user added or
        // removed are what gets sent.
        mPresenter.mPassportImageList = mPassportPhotoGrid.getImageList();
        mPresenter.mVisaImageList = mVisaEntitlementGrid.getImageList();
        mPresenter.mVisaRestricationImageList = mVisaRestrictionsGrid.getImageList();
        mPresenter.mVEVOCheckImageList = mVEVOCheckGrid.getImageList();

        // The sentinel "0" is kept; otherwise the trimmed text wins. With other chosen and " 20 "
        // typed the value becomes "20". With no choice made the empty text field gives "", which
        // fails the hours check further down for the non-others flow.
        if (!"0".equals(mPresenter.mHourPerFortnight)) {
            mPresenter.mHourPerFortnight = mVisaWorkRestrictionOtherEt.getText().toString().trim();
        }
        if (!"0".equals(mPresenter.mEmployerRestriction)) {
            mPresenter.mEmployerRestriction = mEmployerRestrictionOtherEt.getText().toString().trim();
        }

        // Text fields were trimmed above, so input made only of spaces also fails these checks.
        if (CheckUtil.isEmpty(mPresenter.mPassportNo)) {
            ToastUtils.get().makeText(mActivity, "Please Input Passport No");
            return;
        }
        if (CheckUtil.isEmpty(mPresenter.mVisaGrantNo)) {
            ToastUtils.get().makeText(mActivity, "Please Input Australian Visa Grant No");
            return;
        }
        if (CheckUtil.isEmpty(mPresenter.mVisaClass)) {
            ToastUtils.get().makeText(mActivity, "Please Input Australian Visa Class");
            return;
        }
        if (CheckUtil.isEmpty(mPresenter.mVisaValidityDateLongStr)) {
            ToastUtils.get().makeText(mActivity, "Please Select Visa Validity Dates");
            return;
        }
        if (CheckUtil.isEmpty(mPresenter.mPassportImageList)) {
            ToastUtils.get().makeText(mActivity, "Please Upload Passport Photo Page");
            return;
        }
        if (CheckUtil.isEmpty(mPresenter.mVisaImageList)) {
            ToastUtils.get().makeText(mActivity, "Please Upload Visa Entitlement Page");
            return;
        }
        if (CheckUtil.isEmpty(mPresenter.mVisaValidityDateLongStr)) {
            ToastUtils.get().makeText(mActivity, "Please Select Visa Validity Dates");
            return;
        }
        if (CheckUtil.isEmpty(mPresenter.mVEVOCheckImageList)) {
            ToastUtils.get().makeText(mActivity, "Please Upload VEVO Check");
            return;
        }
        // Only the visible section is required: others needs a visa restrictions page image, while
        // student/WHV needs both restriction answers and ignores the hidden restrictions grid.
        if (mPresenter.isOther) {
            if (CheckUtil.isEmpty(mPresenter.mVisaRestricationImageList)) {
                ToastUtils.get().makeText(mActivity, "Please Upload Visa Restrictions Page");
                return;
            }
        } else {
            if (CheckUtil.isEmpty(mPresenter.mHourPerFortnight)) {
                ToastUtils.get().makeText(mActivity, "Please Select Hours per fortnight");
                return;
            }
            if (CheckUtil.isEmpty(mPresenter.mEmployerRestriction)) {
                ToastUtils.get().makeText(mActivity, "Please Select Employer Restrictions");
                return;
            }
        }

        // The loading dialog shown here is dismissed only by the submit observer in initObserver.
        LoadingDialogManager.get().showLoading(mActivity);
        mPresenter.uploadAustraliaPertCert();
    }

    private void initData() {

        // Prefills from the cached certificate; any empty field is skipped, so that input keeps
        // its empty default.
        if (userProfile != null && userProfile.getData() != null && userProfile.getData().aus_perth_certificate != null) {
            mCertData = userProfile.getData().aus_perth_certificate;

            if (!CheckUtil.isEmpty(mCertData.passport_no)) {
                mPassportNoEt.setText(mCertData.passport_no);
            }
            if (!CheckUtil.isEmpty(mCertData.visa_grant_no)) {
                mVisaGrantNoEt.setText(mCertData.visa_grant_no);
            }
            if (!CheckUtil.isEmpty(mCertData.visa_class)) {
                mVisaClassEt.setText(mCertData.visa_class);
            }
            if (!CheckUtil.isEmpty(mCertData.validity_dates)) {
                // Both forms of the date are stored: the raw value that doSubmit checks and the
                // display string that the picker later splits on "-" into year, month and day.
                mPresenter.mVisaValidityDateLongStr = mCertData.validity_dates;
                mPresenter.mVisaValidityDateStr = DateAndTimeUtil.stampToDate2(mPresenter.mVisaValidityDateLongStr);
                mVisaValidityDateTv.setText(mPresenter.mVisaValidityDateStr);
            }
            if (!CheckUtil.isEmpty(mCertData.hours_per_fortnight)) {
                mPresenter.mHourPerFortnight = mCertData.hours_per_fortnight;
                // check() fires the listener from initListener: for "0" it keeps "0" and clears
                // the text, and for any other value it resets the field to "" and the value lives
                // in the text field, which doSubmit reads back.
                if (mPresenter.mHourPerFortnight.equals("0")) {
                    mVisaWorkRestrictionRG.check(R.id.radio_button_visa_work_restrictions_none);
                } else {
                    mVisaWorkRestrictionRG.check(R.id.radio_button_visa_work_restrictions_other);
                    mVisaWorkRestrictionOtherEt.setText(mCertData.hours_per_fortnight);
                }
            }

            if (!CheckUtil.isEmpty(mCertData.employer_restrictions)) {
                mPresenter.mEmployerRestriction = mCertData.employer_restrictions;
                if (mPresenter.mEmployerRestriction.equals("0")) {
                    mEmployerRestrictionsRG.check(R.id.radio_button_employer_restrictions_none);
                } else {
                    mEmployerRestrictionsRG.check(R.id.radio_button_employer_restrictions_other);
                    mEmployerRestrictionOtherEt.setText(mCertData.employer_restrictions);
                }
            }

            // Passport and entitlement pictures are passed to setup directly, whereas the
            // restrictions and VEVO pictures are single values wrapped in a one-element list
            // below.
            if (mCertData.picture != null && !CheckUtil.isEmpty(mCertData.picture.passport_photo_page)) {
                mPassportPhotoGrid.setup(isEdit, mCertData.picture.passport_photo_page);
            }
            if (mCertData.picture != null && !CheckUtil.isEmpty(mCertData.picture.visa_entitlement_page)) {
                mVisaEntitlementGrid.setup(isEdit, mCertData.picture.visa_entitlement_page);
            }
            if (mCertData.picture != null && !CheckUtil.isEmpty(mCertData.picture.visa_restrictions_page)) {
                List<String> imageList = new ArrayList<>();
                imageList.add(mCertData.picture.visa_restrictions_page);
                mVisaRestrictionsGrid.setup(isEdit, imageList);
            }
            if (mCertData.picture != null && !CheckUtil.isEmpty(mCertData.picture.vevo_check)) {
                List<String> imageList = new ArrayList<>();
                imageList.add(mCertData.picture.vevo_check);
                mVEVOCheckGrid.setup(isEdit, imageList);
            }
        }
    }

    /**
     * Preselects the stored date, or today when none is stored; the picked date updates both date
     * fields in the view model and the label.
     */
    private void showVisaValidityDatePicker() {
        Calendar selectedDate = Calendar.getInstance();
        String[] split = mPresenter.mVisaValidityDateStr.split("-");
        // Calendar months are zero-based, so the month part is reduced by one; a month part of 12
        // becomes 11, which is December.
        selectedDate.set(
                mPresenter.mVisaValidityDateStr.isEmpty() ? selectedDate.get(Calendar.YEAR) : Integer.parseInt(split[0]),
                mPresenter.mVisaValidityDateStr.isEmpty() ? selectedDate.get(Calendar.MONTH) : Integer.parseInt(split[1]) - 1,
                mPresenter.mVisaValidityDateStr.isEmpty() ? selectedDate.get(Calendar.DAY_OF_MONTH) : Integer.parseInt(split[2]));

        TimePickerBuilder builder = new TimePickerBuilder(mActivity, (date, view) -> {
            // Date.getTime is in milliseconds and is divided down to whole seconds, so 5999 ms
            // becomes "5"; this string is what doSubmit requires to be non-empty.
            String dateLongStr = String.valueOf(date.getTime() / 1000);
            YYLogUtils.e("dateLongStr = " + dateLongStr + "date=" + date.toString());
            // The display string is rebuilt from the same seconds value, so reopening the picker
            // starts on the date just chosen.
            mPresenter.mVisaValidityDateStr = DateAndTimeUtil.stampToDate2(dateLongStr);
            mPresenter.mVisaValidityDateLongStr = dateLongStr;
            mVisaValidityDateTv.setText(mPresenter.mVisaValidityDateStr);
        });
        // The six flags select year, month and day columns and hide hour, minute and second.
        builder.setDate(selectedDate)
                .setType(new boolean[]{true, true, true, false, false, false})
                .build().show();
    }


}
