/*
 * Shows and submits a form of nationality and right-to-work documents, with a read-only mode.
 * getDataFromIntent runs first and reads a cached user profile, which decides isEdit and supplies
 * any saved documents. init then loads three drop-down string arrays, binds the views and applies
 * isEdit, wires the throttled click handlers, and fills the views from saved data. initData needs
 * both the lists and the views, so that order matters. The isOther flag, set from the nationality
 * choice, picks which section changeView shows and which certificates doSubmit builds. Form state
 * lives on the view model (mPresenter), whose submit result comes back through mSubmitLiveData.
 */
package com.sollerex.app_britain.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.android.basiclib.cache.ACache;
import com.android.basiclib.engine.image_grid.ImageGridView;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.DateAndTimeUtil;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.LoadingDialogManager;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.calderio.componentservice.R;
import com.calderio.componentservice.base.BasicYYActivity;
import com.calderio.componentservice.ui.GlobalWebActivity;
import com.calderio.componentservice.utils.NativePopupWindowUtils;
import com.calderio.employeeprofilecomponent.bean.response.BritainSelectNationalityData;
import com.calderio.router.bean.BritainCertBean;
import com.calderio.router.bean.BritainCertResponseData;
import com.calderio.router.bean.UserProfile;
import com.sollerex.app_britain.mvvm.BritainNationalityViewModel;
import com.sollerex.app_britain.widget.UKNumberRemindPopup;
import com.sollerex.app_britain.widget.UKPassportRemindPopup;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lxj.xpopup.XPopup;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The generic parameter makes mPresenter a BritainNationalityViewModel, whose public fields
 * (nationality id and name, passport number, expiry date) carry the form state between the
 * listeners, the observers and the submit call.
 */
public class BritainNationalityActivity extends BasicYYActivity<BritainNationalityViewModel> {
    /**
     * 国籍
     */
    private LinearLayout mNationalityLl;
    private TextView mNationalityTv;
    /**
     * The index order matters: positions 0 and 1 are treated as the two named nationalities and
     * position 2 as "Other", both when restoring saved data and when the user picks from the
     * drop-down.
     */
    private List<String> nationalityList = new ArrayList<>();

    private LinearLayout mShareCodeLl;
    private View ivShareCodeQuestion;
    private LinearLayout mBritishContainerLL;
    private LinearLayout mOtherContainerLL;
    /**
     * 第三方国籍
     */
    private TextView mSelectNationalityTv;
    private ImageView mDividerLineIv;
    private LinearLayout mSelectNationalityLl;
    /**
     * 护照
     */
    private ImageView mPassportQuestionIv;
    private EditText mPassportEt;
    /**
     * 分享码
     */
    private EditText mShareCodeEt;
    private TextView mShareCodeDataExpiryTitleTv;
    private TextView mShareCodeDataExpiryTv;
    private LinearLayout mShareCodeStatusLL;
    private TextView mShareCodeStatusTv;

    /**
     * 工作许可
     */
    private LinearLayout mWorkerPermitLL;
    private TextView mWorkerPermitTv;
    /**
     * The list index maps to the work permit type code as index plus 5, both when restoring saved
     * data and when submitting.
     */
    private List<String> workPermitList = new ArrayList<>();
    /**
     * The position starts at 0. It is restored from loaded data or set when the user picks a permit.
     */
    private int mWorkerPermitSelectPosition = 0;
    /**
     * 国民保险
     */
    private LinearLayout mNationalInsuranceNumLl;
    private TextView mNationalInsuranceNumTv;
    /**
     * Position 0 maps to type code "4" and every other position maps to position plus 9, so the
     * two code ranges do not collide.
     */
    private List<String> mNationalInsurenceNumList = new ArrayList<>();
    /**
     * The position starts at 0. It is restored from loaded data or set when the user picks an option.
     */
    private int mNationalInsuranceNumSelectPosition = 0;
    /**
     * 上传证件
     */
    private ImageGridView mPassportGrid;
    private ImageGridView mBirthCertGrid;
    private ImageGridView mNationalInsuranceGrid;
    private ImageGridView mShareCodeGrid;
    private ImageGridView mWorkPermitGrid;
    private TextView mSubmit;
    /**
     * 传递过来的数据
     */
    private UserProfile userProfile;
    private BritainCertResponseData mCertData;
    /**
     * Picks which document section is shown and validated. It starts false, so the non-other
     * section is used until a nationality says otherwise.
     */
    private boolean isOther = false;
    /**
     * Assigned in getDataFromIntent before initView reads it to enable or disable the inputs and
     * grids.
     */
    private Boolean isEdit = true;

    /**
     * Starts from the application context rather than an activity, so FLAG_ACTIVITY_NEW_TASK is
     * required for startActivity to succeed.
     */
    public static void startInstance(){
        Context context = CommUtils.getContext();
        Intent intent = new Intent(context, BritainNationalityActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    @Override
    public void getDataFromIntent(Intent intent) {
        super.getDataFromIntent(intent);

        // The profile comes from the on-disk cache and may be null, which is why every later use
        // checks it and its data first.
        userProfile = (UserProfile) ACache.get(CommUtils.getContext()).getAsObject("cache_user_profile_v7");
        //判断是否可以编辑的条件
        if (userProfile != null && userProfile.getData()!=null && (userProfile.getData().getMember_status() == 3 ||
                userProfile.getData().getMember_status() == 6 ||
                userProfile.getData().getMember_status() == 10)) {
            // A member status of 3, 6 or 10 makes the whole form read-only. A missing profile or
            // missing data leaves editing on.
            isEdit = false;
        } else {
            isEdit = true;
        }
        // mCertData stays null when there is no saved document, and initData then skips restoring
        // certificates entirely.
        if (userProfile != null && userProfile.getData()!=null && userProfile.getData().document != null) {
            this.mCertData = userProfile.getData().document;
        }
    }

    @Override
    public int getLayoutResId() {
        return com.sollerex.app_britain.R.layout.activity_nationality_britain;
    }

    @Override
    public void init() {
        /*国籍*/
        String[] nationality = mContext.getResources().getStringArray(R.array.britain_nationality);
        // Copies the resource arrays in order, so the resource entry order fixes the
        // index-to-type-code mappings used in initData and doSubmit.
        for (CharSequence s : nationality) {
            nationalityList.add(s.toString());
        }
        /*工作许可*/
        String[] workerPermit = mContext.getResources().getStringArray(R.array.britain_work_permit);
        for (CharSequence s : workerPermit) {
            workPermitList.add(s.toString());
        }
        /*国民保险*/
        String[] nationalInsurance = mContext.getResources().getStringArray(R.array.britain_national_insurance_num);
        for (CharSequence s : nationalInsurance) {
            mNationalInsurenceNumList.add(s.toString());
        }
        // initView must run before initListener and initData because both of them use the bound
        // view fields.
        initView();
        initListener();
        initData();
    }

    private void initData() {

        if (mCertData != null) {
            if (!CheckUtil.isEmpty(mCertData.nationality)) {
                mNationalityTv.setText(mCertData.nationality);
                // The saved name is also stored on the view model so that a later successful
                // submit can post it if no third nationality is chosen.
                String title = mPresenter.mNationalityStr = mCertData.nationality;
                // indexOf returns -1 for a name not in the list, and any index other than 0 to 2
                // leaves isOther at its current value, so the non-other section is shown.
                int i = nationalityList.indexOf(title);
                if (i == 0 || i == 1) {
                    isOther = false;
                } else if (i == 2) {
                    isOther = true;
                }
                // Applies the section visibility for the restored isOther value before the
                // certificate fields below are filled.
                changeView();
            }
            if (mCertData.certificates != null) {
                if (mCertData.certificates.passport != null) {
                    mPassportEt.setText(mCertData.certificates.passport.number);
                    // Re-runs setup with the saved file list, replacing the empty setup done in
                    // initView, and keeps the read-only setting.
                    mPassportGrid.setup(isEdit, mCertData.certificates.passport.file);
                }
                if (mCertData.certificates.birth_certificate != null) {
                    mBirthCertGrid.setup(isEdit, mCertData.certificates.birth_certificate.file);
                }
                if (mCertData.certificates.hmrc != null) {
                    mNationalInsuranceGrid.setup(isEdit, mCertData.certificates.hmrc.file);
                    // Code "4" corresponds to position 0, which is already the default. Any other
                    // code is converted back as code minus 9, so "10" selects position 1 and "11"
                    // selects position 2.
                    if (mCertData.certificates.hmrc.type.equals("4")) {
                        mNationalInsuranceNumTv.setText(mNationalInsurenceNumList.get(0));
                    }else{
                        mNationalInsuranceNumTv.setText(mNationalInsurenceNumList.get(Integer.parseInt(mCertData.certificates.hmrc.type)-9));
                        mNationalInsuranceNumSelectPosition = Integer.parseInt(mCertData.certificates.hmrc.type)-9;
                    }
                }

                if (mCertData.certificates.share_code != null) {
                    mShareCodeEt.setText(mCertData.certificates.share_code.number);
                    mShareCodeGrid.setup(isEdit, mCertData.certificates.share_code.file);
                    // A saved share code without an expiry hides both expiry views, overriding the
                    // visibility changeView gave them in read-only mode.
                    if (CheckUtil.isEmpty(mCertData.certificates.share_code.expiry_at)){
                        mShareCodeDataExpiryTitleTv.setVisibility(View.GONE);
                        mShareCodeDataExpiryTv.setVisibility(View.GONE);
                    }
                    mShareCodeDataExpiryTv.setText(mCertData.certificates.share_code.expiry_at);
                    // Seeding mDateStr lets the date picker open on the saved date instead of
                    // today.
                    mPresenter.mDateStr=mCertData.certificates.share_code.expiry_at;
                    // Status "0" hides the status row, "1" shows it in orange as about to expire,
                    // and "2" shows it in red as expired. Any other value leaves the row as it
                    // was, while an empty status hides it.
                    if (!CheckUtil.isEmpty(mCertData.certificates.share_code.status)){
                        if ("0".equals(mCertData.certificates.share_code.status)){
                            mShareCodeStatusLL.setVisibility(View.GONE);
                        }else if ("1".equals(mCertData.certificates.share_code.status)){
                            mShareCodeStatusLL.setVisibility(View.VISIBLE);
                            mShareCodeStatusTv.setText(CommUtils.getString(R.string.about_to_expire));
                            mShareCodeStatusTv.setTextColor(CommUtils.getColor(R.color.orange));
                        }else if ("2".equals(mCertData.certificates.share_code.status)){
                            mShareCodeStatusLL.setVisibility(View.VISIBLE);
                            mShareCodeStatusTv.setText(CommUtils.getString(R.string.expired));
                            mShareCodeStatusTv.setTextColor(CommUtils.getColor(R.color.profile_red));
                        }
                    }else{
                        mShareCodeStatusLL.setVisibility(View.GONE);
                    }
                }
                if (mCertData.certificates.other != null) {
                    // The inverse of the submit mapping: code "7" restores position 2, so the
                    // drop-down and the later submit agree.
                    mWorkerPermitTv.setText(workPermitList.get(Integer.parseInt(mCertData.certificates.other.type)-5));
                    mWorkerPermitSelectPosition = Integer.parseInt(mCertData.certificates.other.type)-5;
                    mWorkPermitGrid.setup(isEdit, mCertData.certificates.other.file);
                }
            }
        }
        // A restored third nationality is shown in blue, the same colour used when the user picks
        // one, and its id and name go to the view model so validation and the success post can see
        // them.
        if (userProfile != null && userProfile.getData() != null && userProfile.getData().getInfo() != null) {
            UserProfile.UserBean.InfoEntity infoEntity = userProfile.getData().getInfo();
            if (!CheckUtil.isEmpty(infoEntity.other_nationality)) {
                mSelectNationalityTv.setTextColor(CommUtils.getColor(R.color.app_blue));
                mSelectNationalityTv.setText(infoEntity.other_nationality);
                mPresenter.mNationalityId = infoEntity.info_other_nationality_id;
                mPresenter.mOtherNationalityName = infoEntity.other_nationality;
            }
        }
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        // throttleFirst drops any further taps within one second of the first, so a quick double
        // tap cannot open two screens or pickers. Every handler below uses the same guard.
        RxView.clicks((mSelectNationalityLl)).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // Passes the current id to the selection screen. The choice comes back through the
                // event observed in initObserver, not through an activity result.
                BritainSelectNationalityActivity.startInstance(mPresenter.mNationalityId);
            }
        });

        RxView.clicks((mNationalityLl)).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // Choosing either named nationality clears the third-nationality id and name.
                // Without this, a name picked earlier would still be posted on success in place of
                // the named nationality.
                NativePopupWindowUtils.singlePopupDropDown(mNationalityTv, nationalityList, position -> {
                    if (position == 0) {
                        isOther = false;
                        mPresenter.mNationalityId= "";
                        mPresenter.mOtherNationalityName= "";
                        mPresenter.mNationalityStr ="British";
                        mSelectNationalityLl.setVisibility(View.GONE);
                        mDividerLineIv.setVisibility(View.GONE);
                    } else if (position == 1) {
                        isOther = false;
                        mPresenter.mNationalityId= "";
                        mPresenter.mOtherNationalityName= "";
                        mPresenter.mNationalityStr ="Irish";
                        mSelectNationalityLl.setVisibility(View.GONE);
                        mDividerLineIv.setVisibility(View.GONE);
                    } else {
                        isOther = true;
                        mPresenter.mNationalityStr ="Other";
                        mSelectNationalityLl.setVisibility(View.VISIBLE);
                        mDividerLineIv.setVisibility(View.VISIBLE);
                    }
                    // changeView resets all section visibility for the new isOther value,
                    // including the share code and status rows.
                    changeView();
                    mNationalityTv.setText(nationalityList.get(position));
                });
            }
        });

        RxView.clicks((mWorkerPermitLL)).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                NativePopupWindowUtils.singlePopupDropDown(mWorkerPermitTv, workPermitList, position -> {
                    // Only the position is kept here. doSubmit turns it into the type code.
                    mWorkerPermitSelectPosition = position;
                    mWorkerPermitTv.setText(workPermitList.get(position));
                });
            }
        });

        RxView.clicks((mNationalInsuranceNumLl)).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {

                NativePopupWindowUtils.singlePopupDropDown(mNationalInsuranceNumTv, mNationalInsurenceNumList, position -> {
                    // Stored for doSubmit, where position 0 becomes code "4" and others become
                    // position plus 9.
                    mNationalInsuranceNumSelectPosition = position;
                    mNationalInsuranceNumTv.setText(mNationalInsurenceNumList.get(position));
                });
            }
        });
        RxView.clicks((mSubmit)).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                doSubmit();
            }
        });
        RxView.clicks((ivShareCodeQuestion)).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                showUKRemindPopup();
            }
        });
        // Opens the expiry date picker. In read-only mode the view is disabled by initView, and
        // disabled views deliver no clicks.
        RxView.clicks((mShareCodeDataExpiryTv)).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                showDatePicker();
            }
        });

        RxView.clicks((mPassportQuestionIv)).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // Shows the passport help popup. Its click callback does nothing, so the popup
                // only informs.
                new XPopup.Builder(mActivity)
                        .hasShadowBg(true)
                        .asCustom(new UKPassportRemindPopup(mActivity, new UKPassportRemindPopup.OnPopupListener() {
                            @Override
                            public void onClick() {

                            }
                        }))
                        .show();
            }
        });
    }

    /**
     * Binds the layout views and applies isEdit. The two help icons are not disabled, so their
     * popups stay reachable in read-only mode.
     */
    private void initView() {
        mNationalityLl = (LinearLayout) findViewById(com.sollerex.app_britain.R.id.ll_britain_nationality);
        mNationalityTv = (TextView) findViewById(com.sollerex.app_britain.R.id.tv_britain_nationality);
        mShareCodeLl = (LinearLayout) findViewById(com.sollerex.app_britain.R.id.ll_nationality_share_code);
        ivShareCodeQuestion = findViewById(com.sollerex.app_britain.R.id.iv_share_code_question);
        mBritishContainerLL = (LinearLayout) findViewById(com.sollerex.app_britain.R.id.ll_nationality_british_container);
        mOtherContainerLL = (LinearLayout) findViewById(com.sollerex.app_britain.R.id.ll_nationality_other_container);
        mSelectNationalityTv = (TextView) findViewById(com.sollerex.app_britain.R.id.tv_britain_select_nationality);
        mDividerLineIv = (ImageView) findViewById(com.sollerex.app_britain.R.id.iv_nationality_britain_divider_line);
        mSelectNationalityLl = (LinearLayout) findViewById(com.sollerex.app_britain.R.id.ll_nationality_britain_select_nationality);

        mPassportQuestionIv = (ImageView) findViewById(com.sollerex.app_britain.R.id.iv_passport_question);
        mPassportEt = (EditText) findViewById(com.sollerex.app_britain.R.id.et_nationality_passport);

        mShareCodeEt = (EditText) findViewById(com.sollerex.app_britain.R.id.et_nationality_share_code);
        mShareCodeDataExpiryTitleTv = (TextView) findViewById(com.sollerex.app_britain.R.id.tv_share_code_britain_date_expiry_title);
        mShareCodeDataExpiryTv = (TextView) findViewById(com.sollerex.app_britain.R.id.tv_share_code_britain_date_expiry);
        mShareCodeStatusLL = (LinearLayout) findViewById(com.sollerex.app_britain.R.id.ll_share_code_britain_status);
        mShareCodeStatusTv = (TextView) findViewById(com.sollerex.app_britain.R.id.tv_share_code_britain_status);

        mWorkerPermitLL = (LinearLayout) findViewById(com.sollerex.app_britain.R.id.ll_nationality_worker_permit);
        mWorkerPermitTv = (TextView) findViewById(com.sollerex.app_britain.R.id.tv_nationality_worker_permit);

        mNationalInsuranceNumLl = (LinearLayout) findViewById(com.sollerex.app_britain.R.id.ll_nationality_national_insurance_num);
        mNationalInsuranceNumTv = (TextView) findViewById(com.sollerex.app_britain.R.id.tv_nationality_national_insurance_num);

        mSubmit = (TextView) findViewById(com.sollerex.app_britain.R.id.button_submit);

        mPassportGrid = (ImageGridView)findViewById(com.sollerex.app_britain.R.id.grid_passport_britain);
        mBirthCertGrid = (ImageGridView)findViewById(com.sollerex.app_britain.R.id.grid_birth_cer_britain);
        mNationalInsuranceGrid = (ImageGridView)findViewById(com.sollerex.app_britain.R.id.grid_national_insurance_britain);
        mWorkPermitGrid = (ImageGridView) findViewById(com.sollerex.app_britain.R.id.grid_work_permit_britain);
        mShareCodeGrid = (ImageGridView)findViewById(com.sollerex.app_britain.R.id.grid_share_code_britain);

        // Each grid starts with no images. initData calls setup again with saved files where a
        // certificate exists.
        mPassportGrid.setup(isEdit, null);
        mBirthCertGrid.setup(isEdit, null);
        mNationalInsuranceGrid.setup(isEdit, null);
        mShareCodeGrid.setup(isEdit, null);
        mWorkPermitGrid.setup(isEdit, null);
        // Disabling the clickable rows also stops their throttled click handlers, because Android
        // does not dispatch clicks to disabled views.
        mNationalityLl.setEnabled(isEdit);
        mPassportEt.setEnabled(isEdit);
        mShareCodeEt.setEnabled(isEdit);
        mShareCodeDataExpiryTv.setEnabled(isEdit);
        mWorkerPermitLL.setEnabled(isEdit);
        mNationalInsuranceNumLl.setEnabled(isEdit);
        mSelectNationalityLl.setEnabled(isEdit);
        // Read-only mode removes the submit button, which is the only path to doSubmit.
        if (isEdit) {
            mSubmit.setVisibility(View.VISIBLE);
        } else {
            mSubmit.setVisibility(View.GONE);
        }
    }

    /**
     * Opens a year, month and day picker, starting from the stored date when there is one and from
     * today otherwise.
     */
    private void showDatePicker() {
        Calendar calendar = Calendar.getInstance();
        if (!CheckUtil.isEmpty(mPresenter.mDateStr)) {
            // Expects mDateStr as year-month-day separated by hyphens. The month is reduced by 1
            // because Calendar months start at 0, so a stored month of 3 becomes Calendar month 2.
            String[] dateParts = mPresenter.mDateStr.split("-");

            calendar.set(
                    mPresenter.mDateStr.isEmpty() ? calendar.get(Calendar.YEAR) : Integer.parseInt(dateParts[0]),
                    mPresenter.mDateStr.isEmpty() ? calendar.get(Calendar.MONTH) : Integer.parseInt(dateParts[1]) - 1,
                    mPresenter.mDateStr.isEmpty() ? calendar.get(Calendar.DAY_OF_MONTH) : Integer.parseInt(dateParts[2])
            );
        }
        TimePickerView timePickerView = new TimePickerBuilder(mActivity, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The picked date is converted to whole seconds as a string for stampToDate2, and
                // the formatted result is both shown and kept so the next opening starts there.
                String dateLongStr = String.valueOf(date.getTime() / 1000L);
                YYLogUtils.e("dateLongStr = " + dateLongStr + "date=" + date.toString());
                mPresenter.mDateStr = DateAndTimeUtil.stampToDate2(dateLongStr);
                mShareCodeDataExpiryTv.setText(mPresenter.mDateStr);
            }
        })
                .setDate(calendar)
                .setType(new boolean[]{true, true, true, false, false, false})
                .build();
        timePickerView.show();
    }
    /**
     * 提交表单
     */
    private void doSubmit() {
        mPresenter.mPassportStr = mPassportEt.getText().toString().trim();
        String share_code = mShareCodeEt.getText().toString().trim();
        List<String> passport = mPassportGrid.getImageList();
        List<String> birth_cer = mBirthCertGrid.getImageList();
        List<String> national_insurance = mNationalInsuranceGrid.getImageList();
        List<String> share_code_pic = mShareCodeGrid.getImageList();
        List<String> work_permit_pic = mWorkPermitGrid.getImageList();
        List<BritainCertBean> mList = new ArrayList<>();

        // The passport is checked in both modes. A number requires at least one image, while
        // images without a number are not sent.
        if (!CheckUtil.isEmpty(mPresenter.mPassportStr)) {
            if (CheckUtil.isEmpty(passport)) {
                ToastUtils.get().makeText(CommUtils.getContext(),  "Please Select Passport Image");
                return;
            }
            BritainCertBean britainCert = new BritainCertBean();
            britainCert.type = "1";
            britainCert.file = passport;
            britainCert.number = mPresenter.mPassportStr;
            mList.add(britainCert);
        }
        // Other mode requires a chosen third nationality before anything is sent, then optionally
        // adds a share code entry with code "2" and a work permit entry.
        if (isOther) {
            if (CheckUtil.isEmpty(mPresenter.mNationalityId)) {
                ToastUtils.get().makeText(CommUtils.getContext(),  "Please Select Nationality");
                return;
            }
            // A share code number requires images. The expiry is sent as an empty string here,
            // whatever date was picked.
            if (!CheckUtil.isEmpty(share_code)) {
                if (CheckUtil.isEmpty(share_code_pic)) {
                    ToastUtils.get().makeText(CommUtils.getContext(),  "Please Select Share Code Image");
                    return;
                }
                BritainCertBean britainCert = new BritainCertBean();
                britainCert.type = "2";
                britainCert.number = share_code;
                britainCert.file = share_code_pic;
                britainCert.expiry_at = "";
                mList.add(britainCert);
            }
            // The work permit entry is added only when images exist, and it carries no number.
            if (!CheckUtil.isEmpty(work_permit_pic)) {

                BritainCertBean britainCert = new BritainCertBean();
                // The work permit type is the drop-down position offset by 5, so position 0 sends
                // "5" and position 2 sends "7". The value is restored from loaded data, or stays 0
                // until the user picks, so a new untouched drop-down sends "5".
                britainCert.type = String.valueOf(mWorkerPermitSelectPosition+5);
                britainCert.file = work_permit_pic;
                mList.add(britainCert);
            }
        } else {
            // The non-other mode sends an optional birth certificate with code "3" and an optional
            // insurance entry. Each one is added only when it has images.
            if (!CheckUtil.isEmpty(birth_cer)) {
                BritainCertBean britainCert = new BritainCertBean();
                britainCert.type = "3";
                britainCert.file = birth_cer;
                mList.add(britainCert);
            }
            if (!CheckUtil.isEmpty(national_insurance)) {
                BritainCertBean britainCert = new BritainCertBean();
                // Position 0 sends "4", and any other position sends position plus 9, so position
                // 2 sends "11". initData reverses this mapping.
                if(mNationalInsuranceNumSelectPosition==0){
                    britainCert.type = "4";
                }else{
                    britainCert.type = String.valueOf(mNationalInsuranceNumSelectPosition+9);
                }
                britainCert.file = national_insurance;
                mList.add(britainCert);
            }
        }
        // The loading dialog shown here is dismissed in the mSubmitLiveData observer, whether the
        // submit succeeds or fails.
        LoadingDialogManager.get().showLoading(mActivity);
        mPresenter.submitBritainNationality(mList);
    }

    @Override
    public void initObserver() {
        super.initObserver();
        // A pick made on the selection screen arrives here as an event. It sets the shown title,
        // the blue colour, and the view model id and name used by validation and by the success
        // post.
        LiveEventBus
                .get("event_select_nationality_britain", BritainSelectNationalityData.class)
                .observe(this, new Observer<BritainSelectNationalityData>() {
                    @Override
                    public void onChanged(BritainSelectNationalityData selectNationalityBean) {
                        mSelectNationalityTv.setText(selectNationalityBean.title);
                        mSelectNationalityTv.setTextColor(CommUtils.getColor(R.color.app_blue));
                        mPresenter.mNationalityId = selectNationalityBean.id;
                        mPresenter.mOtherNationalityName = selectNationalityBean.title;
                    }
                });
        // Every result dismisses the loading dialog. Only success posts the nationality and closes
        // the screen, so a failure leaves the form open for another try.
        mPresenter.mSubmitLiveData.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isSuccess) {
                LoadingDialogManager.get().dismissLoading();
                if (isSuccess){
                    // Posts the third nationality name when one is set, and otherwise the name in
                    // mNationalityStr. Because choosing a named nationality clears the other name,
                    // that name is posted in that case.
                    String nationality = CheckUtil.isEmpty(mPresenter.mOtherNationalityName) ? mPresenter.mNationalityStr : mPresenter.mOtherNationalityName;
                    LiveEventBus.get("event_user_update_nationality", String.class).post(nationality);
                    finish();
                }
            }
        });
    }

    /**
     * Shows the other-nationality section or the non-other section. In the other section the
     * expiry views are hidden while editing and shown when read-only.
     */
    private void changeView() {
        if (isOther) {
            mShareCodeLl.setVisibility(View.VISIBLE);
            mShareCodeGrid.setVisibility(View.VISIBLE);
            if (isEdit){
                mShareCodeDataExpiryTitleTv.setVisibility(View.GONE);
                mShareCodeDataExpiryTv.setVisibility(View.GONE);
            }else{
                mShareCodeDataExpiryTitleTv.setVisibility(View.VISIBLE);
                mShareCodeDataExpiryTv.setVisibility(View.VISIBLE);
            }
            mBritishContainerLL.setVisibility(View.GONE);
            mOtherContainerLL.setVisibility(View.VISIBLE);
            mDividerLineIv.setVisibility(View.VISIBLE);
            mSelectNationalityLl.setVisibility(View.VISIBLE);
        } else {
            // The non-other branch also hides the share code status row, which only initData makes
            // visible again.
            mShareCodeLl.setVisibility(View.GONE);
            mShareCodeGrid.setVisibility(View.GONE);
            mShareCodeDataExpiryTitleTv.setVisibility(View.GONE);
            mShareCodeDataExpiryTv.setVisibility(View.GONE);
            mShareCodeStatusLL.setVisibility(View.GONE);
            mBritishContainerLL.setVisibility(View.VISIBLE);
            mOtherContainerLL.setVisibility(View.GONE);
            mDividerLineIv.setVisibility(View.GONE);
            mSelectNationalityLl.setVisibility(View.GONE);
        }
    }
    /**
     * Shows a popup that cannot be dismissed with back or an outside tap. Its callback opens a
     * public government page in the app's web activity, and the popup is destroyed on dismiss.
     */
    private void showUKRemindPopup() {
        new XPopup.Builder(mActivity)
                .moveUpToKeyboard(false)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .isDestroyOnDismiss(true)
                .hasShadowBg(true)
                .asCustom(new UKNumberRemindPopup(mActivity,false, () ->
                        GlobalWebActivity.startInstance("", "https://www.gov.uk/view-prove-immigration-status")))
                .show();

    }
}
