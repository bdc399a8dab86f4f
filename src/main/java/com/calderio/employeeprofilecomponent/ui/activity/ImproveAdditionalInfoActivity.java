/*
 * Shows a form for the user's additional profile details (name, gender, date of birth, NRIC,
 * nationality, employment status, religion) and sends them through the presenter. init looks up
 * the views, fills each spinner from a string array, asks the presenter for the profile and wires
 * the click handlers. The profile arrives through the presenter's mProfileLD observer and is
 * written into the views by populateUserProfile. Spinner listeners and the date picker copy each
 * choice into the activity's string fields. Saving checks those fields, builds the request values
 * and closes the screen once the presenter's LiveData reports true.
 */
package com.calderio.employeeprofilecomponent.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.DateAndTimeUtil;
import com.android.basiclib.uitls.KeyboardUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.StatusBarUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.calderio.componentservice.R;
import com.calderio.componentservice.base.BasicYYActivity;
import com.calderio.componentservice.utils.StringListUtils;
import com.calderio.employeeprofilecomponent.adapter.ProfileSpinnerItemAdapter;
import com.calderio.employeeprofilecomponent.mvp.presenter.ImproveAdditionalInfoPresenter;
import com.calderio.router.bean.UserProfile;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ImproveAdditionalInfoActivity extends BasicYYActivity<ImproveAdditionalInfoPresenter> {

    private Spinner               mEmploymentStatusSpinner;
    private Spinner               mNationalitySpinner;
    private Spinner               mReligionSpinner;
    private Spinner               mSpinnerNric;
    private ViewGroup             mEmploymentStatusRL, mNationalityRL, genderLL;
    private ProfileSpinnerItemAdapter mEmploymentStatusAdapter;
    private ProfileSpinnerItemAdapter mNationalityAdapter;

    private UserProfile.UserBean mCurrentProfile;

    private ProfileSpinnerItemAdapter mReligionAdapter,genderAdapter;
    private TextView                  nameET,dobET, saveBtn;
    private EditText                  nricNoET;
    private Spinner                   genderSpinner;
    private ImageView mIvAvatarUploadTips;
    /**
     * Starts as "Male", and the spinner listener and populateUserProfile overwrite it. The save
     * check rejects only an empty value.
     */
    private String  genderValue         = "Male";
    /**
     * Zero-based gender spinner position. Save sends genderIndex + 1, so 0 becomes "1" and 1
     * becomes "2". populateUserProfile reverses this by subtracting one from member_sex.
     */
    private int     genderIndex = 0;
    /**
     * An empty string means no real choice. Position 0 of these spinners is mapped to "", which
     * the save checks reject with a toast.
     */
    private String mNationalityStr = "", mEmploymentStatusStr = "";
    /**
     * Religion falls back to "none" when position 0 or nothing is selected. Save does not validate
     * it.
     */
    private String            mReligionStr    = "none";
    /**
     * Leading letter of the NRIC, which save prefixes to the typed number. "S" matches the
     * fallback in the prefix spinner's onNothingSelected.
     */
    private String            mNricTopStr     = "S";
    /**
     * Holds the date text produced by stampToDate2. showDOBDatePicker splits it on "-" into year,
     * month and day, so it must stay empty or in that year-month-day shape.
     */
    private String     selectedDOB    = "";

    /**
     * The result is not returned here; it comes back through the mProfileLD observer registered in
     * initObserver.
     */
    private void initData() {
        //将获取的数据填入
        mPresenter.getUserInfo();
    }

    /**
     * throttleFirst(1, SECONDS) passes the first tap and drops taps in the next second, so a
     * double tap opens one picker or sends one save request.
     */
    @SuppressLint("CheckResult")
    private void initListener() {

        /**
         * 选择dob
         */
        RxView.clicks(dobET)
              .throttleFirst(1, TimeUnit.SECONDS)
              .subscribe(unit -> {
                  // The soft keyboard is hidden before the picker opens so the picker wheels are
                  // not covered.
                  KeyboardUtils.hideSoftInput(mActivity);
                  showDOBDatePicker();
              });

        /**
         * 保存
         */
        RxView.clicks(saveBtn)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(unit -> {
                    KeyboardUtils.hideSoftInput(mActivity);
                    updateAdditionalProfile();
                });
    }

    /**
     * 初始化spinner
     */
    private void initSpinner() {
        // gender
        String[]           genderArr      = mContext.getResources().getStringArray(R.array.gender_array);
        final List<String> genderStaffStr = new ArrayList<>();
        for (String genderStr : genderArr) {
            genderStaffStr.add(genderStr.toString());
        }
        genderAdapter = new ProfileSpinnerItemAdapter(mContext, R.layout.layout_item_profile_spinner, genderStaffStr, 3);
        genderSpinner.setAdapter(genderAdapter);
        // Keeps genderValue and genderIndex in step with whatever the gender spinner shows. When
        // nothing is selected, both fall back to the first entry.
        genderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                setGenderValue(genderStaffStr.get(position));
                setGenderIndex(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                setGenderValue(genderStaffStr.get(0));
                setGenderIndex(0);
            }
        });
        // Selects the first gender entry up front, so the fields are set before any profile
        // arrives.
        genderSpinner.setSelection(0);

        // 国籍
        String[] nationalityArray =
                mContext.getResources().getStringArray(R.array.nationality_array);
        final List<String> nationalityList = new ArrayList<>(Arrays.asList(nationalityArray));
        mNationalityAdapter = new ProfileSpinnerItemAdapter(mContext,
                R.layout.layout_item_spinner, nationalityList, 3);
        mNationalitySpinner.setAdapter(mNationalityAdapter);

        mNationalitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is treated as a placeholder and stored as "". The nationality check
                // in updateAdditionalProfile then blocks saving until a real entry is picked.
                if(position!=0){
                    setNationalityStr(nationalityList.get(position));
                }else {
                    setNationalityStr("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // 在线人事 employment status

        String[] statusArray =
                mContext.getResources().getStringArray(R.array.employment_status);
        final List<String> employmentStatusList = new ArrayList<>(Arrays.asList(statusArray));
        mEmploymentStatusAdapter = new ProfileSpinnerItemAdapter(mContext,
                R.layout.layout_item_spinner,
                employmentStatusList, 3);

        mEmploymentStatusSpinner.setAdapter(mEmploymentStatusAdapter);
        mEmploymentStatusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Same placeholder rule as nationality: position 0 clears the status so save asks
                // the user to choose one.
                if(position!=0){
                    setEmploymentStatusStr(employmentStatusList.get(position));
                }else {
                    setEmploymentStatusStr("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        //宗教
        String[] religionArray =
                mContext.getResources().getStringArray(R.array.religion_status);
        final List<String> religionList = new ArrayList<>(Arrays.asList(religionArray));
        mReligionAdapter = new ProfileSpinnerItemAdapter(mContext,
                R.layout.layout_item_spinner,
                religionList, 3);

        mReligionSpinner.setAdapter(mReligionAdapter);
        mReligionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Unlike the other spinners, position 0 here stores "none" rather than an empty
                // string, so religion never blocks saving.
                if(position!=0){
                    setReligionStr(religionList.get(position));
                }else {
                    setReligionStr("none");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                setReligionStr("none");
            }
        });

        String[] categoriesArr      = mContext.getResources().getStringArray(R.array.categories_array);
        final List<String> categoriesStr = new ArrayList<>();
        for (String categoriesString : categoriesArr) {
            categoriesStr.add(categoriesString.toString());
        }
        ProfileSpinnerItemAdapter labelAdapter = new ProfileSpinnerItemAdapter(mContext, R.layout.layout_item_profile_spinner, categoriesStr, 1);

        // Set the adapter for the Spinner
        mSpinnerNric.setAdapter(labelAdapter);
        // The NRIC prefix spinner stores the selected item's text as the prefix.
        mSpinnerNric.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The item view can be null, so it is checked first. The selected item's text is
                // then centred without padding.
                if(view!=null) {
                    TextView textView = view.findViewById(R.id.text_view_item);
                    if(textView!=null){
                        textView.setPadding(0, 0, 0, 0);
                        textView.setGravity(Gravity.CENTER);
                    }

                }
                setNricTopStr(parent.getItemAtPosition(position).toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                setNricTopStr("S");
            }
        });

        mSpinnerNric.setSelection(0);

    }

    /**
     * 实例化views
     */
    private void initViews() {
        // These ids come from the profile component's own R class. The imported R points at the
        // component service package, which is used for the arrays and layouts.
        nameET     = findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_name);
        genderLL      = findViewById(com.calderio.employeeprofilecomponent.R.id.linear_gender);
        genderSpinner = findViewById(com.calderio.employeeprofilecomponent.R.id.spinner_gender);
        dobET      = findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_dob);
        mIvAvatarUploadTips = findViewById(com.calderio.employeeprofilecomponent.R.id.iv_avatar_upload_tips);

        mEmploymentStatusRL = findViewById(com.calderio.employeeprofilecomponent.R.id.rl_employment_status);
        mNationalityRL      = findViewById(com.calderio.employeeprofilecomponent.R.id.rl_nationality);

        mEmploymentStatusSpinner = findViewById(com.calderio.employeeprofilecomponent.R.id.spinner_employment_status);
        mNationalitySpinner      = findViewById(com.calderio.employeeprofilecomponent.R.id.spinner_nationality);
        mReligionSpinner         = findViewById(com.calderio.employeeprofilecomponent.R.id.spinner_religion);
        mSpinnerNric = findViewById(com.calderio.employeeprofilecomponent.R.id.spinner_category);
        nricNoET    = findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_nric_no);
        saveBtn    = findViewById(com.calderio.employeeprofilecomponent.R.id.button_save);
    }

    private void setGenderIndex(int position) {
        genderIndex = position;
    }

    /**
     * Writes the fetched profile into the form. It runs after initSpinner, because the
     * setSelection calls here need the spinners' adapters in place.
     */
    private void populateUserProfile(UserProfile.UserBean userBean) {
        mCurrentProfile = userBean;

        String jobsAvatar = userBean.getJobs_avatar();
        // The avatar upload hint is shown only when jobs_avatar is empty.
        mIvAvatarUploadTips.setVisibility(CheckUtil.isEmpty(jobsAvatar) ? View.VISIBLE : View.GONE);

        nameET.setText(userBean.getMember_name());
        Integer sex = userBean.getMember_sex();
        // Maps member_sex to a spinner index: 1 gives 0, 2 gives 1, and 0 stays 0.
        genderIndex = sex > 0 ? sex -1 : sex;
        // Any sex value other than 1 is labelled with the female string.
        genderValue = CommUtils.getString(userBean.getMember_sex() == 1 ? R.string.gender_male :
                R.string.gender_female);

        // When the label is non-empty, the spinner is moved to the matching index, and the spinner
        // listener then overwrites genderValue with the spinner's own text.
        if (!genderValue.isEmpty()) {
            int idx = userBean.getMember_sex() > 0 ? userBean.getMember_sex() - 1 : 0;
            genderSpinner.setSelection(idx);
        } else {
            //默认男
            genderValue = CommUtils.getString(R.string.gender_male);
        }

        // The birthday is a seconds timestamp in string form, where empty or "0" means unset. 3600
        // seconds are added before formatting, so "946684800" becomes "946688400".
        if(!TextUtils.isEmpty(userBean.getMember_birthday()) && !(userBean.getMember_birthday()).equals("0")){
            //3600秒
            String s = String.valueOf(Long.parseLong(userBean.getMember_birthday()) + 3600L);
            selectedDOB = DateAndTimeUtil.stampToDate2(s);
            dobET.setText(selectedDOB);
        }

        if(!CheckUtil.isEmpty(userBean.getMember_nric())){
            //NRIC
            nricNoET.setAllCaps(true);
            // The NRIC is uppercased and split: the first character becomes the prefix and the
            // rest goes into the text field. For example, "s1234567a" gives prefix "S" and text
            // "1234567A". A prefix missing from categories_array puts the spinner on entry 0.
            String toUpperCase = userBean.getMember_nric().toUpperCase();
            mNricTopStr = toUpperCase.substring(0,1);
            String[] categoriesArr      = mContext.getResources().getStringArray(R.array.categories_array);
            final List<String> categoriesStr = new ArrayList<>();
            for (String categoriesString : categoriesArr) {
                categoriesStr.add(categoriesString.toString());
            }
            int i = categoriesStr.indexOf(mNricTopStr);
            if(i!=-1){
                mSpinnerNric.setSelection(i);
            }else {
                mSpinnerNric.setSelection(0);
            }
            nricNoET.setText(toUpperCase.substring(1));
        }else {
            YYLogUtils.e("展示数据的时候，没有身份证");
            // Without a stored NRIC, only a hint is shown, and the prefix keeps its current value.
            nricNoET.setHint("Nric");
        }

        //国籍
        String[] nationalityArray =
                mContext.getResources().getStringArray(R.array.nationality_array);
        List<String> nationalityList = new ArrayList<>();
        for (String str : nationalityArray) {
            nationalityList.add(str.toString());
        }
        // The spinner is positioned on the stored nationality. Its listener then sets
        // mNationalityStr, so the save check passes without the user touching the spinner.
        if((userBean.getInfo()!=null)&&!CheckUtil.isEmpty(userBean.getInfo().getInfo_nationality())){
            int i = nationalityList.indexOf(userBean.getInfo().getInfo_nationality());
            mNationalitySpinner.setSelection(i);
        }

        //签证类型
        String[] statusArray = mContext.getResources().getStringArray(R.array.employment_status);
        List<String> employmentStatusList = new ArrayList<>();
        for (String str : statusArray) {
            employmentStatusList.add(str.toString());
        }

        // The same lookup is done for employment status, matching the stored text against
        // employment_status entries.
        if((userBean.getInfo()!=null)&&!TextUtils.isEmpty(userBean.getInfo().getEmployement_status())){
            int i = employmentStatusList.indexOf(userBean.getInfo().getEmployement_status());
            mEmploymentStatusSpinner.setSelection(i);
        }
        //宗教
        if(userBean.getInfo()!=null) {
            String info_religion = userBean.getInfo().getInfo_religion();
            if (!CheckUtil.isEmpty(info_religion)) {
                // The stored religion goes through captureFirstCode before the lookup. Only
                // matches above index 0 move the spinner, so the placeholder stays selected
                // otherwise.
                String s = StringListUtils.captureFirstCode(info_religion);
                String[] religionArray =
                        mContext.getResources().getStringArray(R.array.religion_status);
                List<String> religionList = new ArrayList<>();
                for (String str : religionArray) {
                    religionList.add(str.toString());
                }
                int i = religionList.indexOf(s);
                if(i>0)
                    mReligionSpinner.setSelection(i);
            }
        }
    }

    public void setGenderValue(String value) {
        genderValue = value;
    }

    public void setEmploymentStatusStr(String employmentStatusStr) {
        mEmploymentStatusStr = employmentStatusStr;
    }

    public void setNationalityStr(String nationalityStr) {
        mNationalityStr = nationalityStr;
    }


    /**
     * 显示DOB选择对话框
     */
    private void showDOBDatePicker() {
        // Opens the picker on today's date when no date is set yet. Otherwise it parses
        // selectedDOB, subtracting one from the month because Calendar months start at 0; for
        // example, "1990-05-17" becomes year 1990, month 4, day 17.
        Calendar selectedDate = Calendar.getInstance();
        // 设置初始日期
        String[] split = selectedDOB.split("-");
        selectedDate.set(selectedDOB.isEmpty() ? selectedDate.get(Calendar.YEAR) : Integer.parseInt(split[0])
                ,selectedDOB.isEmpty() ? selectedDate.get(Calendar.MONTH) : Integer.parseInt(split[1]) - 1,selectedDOB.isEmpty() ? selectedDate.get(Calendar.DATE) : Integer.parseInt(split[2]));
        new TimePickerBuilder(mActivity, (date, v) -> {
            // The picked Date is in milliseconds, and dividing by 1000 gives the seconds string
            // that stampToDate2 expects.
            String dateLongStr = String.valueOf(date.getTime() / 1000);
            YYLogUtils.e("dateLongStr = " + dateLongStr + "date=" + date.toString());
            selectedDOB    = DateAndTimeUtil.stampToDate2(dateLongStr);
            dobET.setText(selectedDOB);
        }).setDate(selectedDate).setType(new boolean[]{true, true, true, false, false, false}).build().show();

    }

    /**
     * Starts the screen from the context returned by CommUtils rather than from an Activity.
     * Android needs FLAG_ACTIVITY_NEW_TASK for that.
     */
    public static void startInstance() {
        Context      context = CommUtils.getContext();
        Intent intent  = new Intent(context, ImproveAdditionalInfoActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void setNricTopStr(String nricTopStr) {
        mNricTopStr = nricTopStr;
    }

    public void setReligionStr(String religionStr) {
        mReligionStr = religionStr;
    }

    /**
     * 更新Additional信息
     */
    private void updateAdditionalProfile() {
        // The checks run in a fixed order, and the first failure shows its toast and returns. Only
        // after all five pass is the request built.
        if(CheckUtil.isEmpty(nricNoET.getText().toString())){
            ToastUtils.get().makeText(mActivity,"Enter NRIC first.");
            return;
        }
        if(CheckUtil.isEmpty(dobET.getText().toString())){
            ToastUtils.get().makeText(mActivity,"Please choose DOB.");
            return;
        }
        if(CheckUtil.isEmpty(genderValue)){
            ToastUtils.get().makeText(mActivity,"Choose your gender.");
            return;
        }
        if(CheckUtil.isEmpty(mNationalityStr)){
            ToastUtils.get().makeText(mActivity,"Choose your nationality.");
            return;
        }
        if(CheckUtil.isEmpty(mEmploymentStatusStr)){
            ToastUtils.get().makeText(mActivity,"Choose your employment Status.");
            return;
        }

        String employeeName     = nameET.getText().toString();
        String dob              = dobET.getText().toString();
        // The picked date text is parsed with "yyyy-MM-dd". A result of "0" is treated as a parse
        // failure and the user is asked to choose again. Otherwise the last three digits are
        // dropped to turn milliseconds into seconds, for example "643334400000" becomes
        // "643334400".
        String employeeDob      = String.valueOf(DateAndTimeUtil.getTimeStamp(dob, "yyyy-MM-dd"));
        if(!employeeDob.equals("0")){
            employeeDob = employeeDob.substring(0, employeeDob.length() - 3);
            String nric = nricNoET.getText().toString();
            // The NRIC is sent as the spinner prefix followed by the typed number, for example "S"
            // plus "1234567A".
            final String employeeNric = mNricTopStr+nric;
            final String employeeGender = genderIndex+1+"";
            YYLogUtils.e("Full Name：" + employeeName);
            YYLogUtils.e("nric：" + employeeNric);
            YYLogUtils.e("性别：" + employeeGender);
            YYLogUtils.e("生日：" + employeeDob);
            YYLogUtils.e("国际：" + mNationalityStr);
            YYLogUtils.e("签证类型：" + mEmploymentStatusStr);
            YYLogUtils.e("宗教：" + mReligionStr.toLowerCase());
            // Religion is sent exactly as stored, and only the log line lowercases it.
            mPresenter.improveAdditionalInfo(employeeName,employeeNric,employeeGender,employeeDob,mNationalityStr,mEmploymentStatusStr,mReligionStr)
                    .observe(this, updateSuccess -> {
                        // Only a true result shows the success toast and finishes the screen.
                        // False or null leaves the form open for another try.
                        if((updateSuccess!=null)&&updateSuccess){
                            ToastUtils.get().showSuccessText(mActivity, R.string.successful);
                            finish();
                        }
                    });
        }else{
            ToastUtils.get().makeText(mContext,"Please choose DOB again");
        }
    }
    @Override
    public int getLayoutResId() {
        return com.calderio.employeeprofilecomponent.R.layout.activity_improve_additional_info;
    }

    @Override
    public void init() {
        StatusBarUtils.immersive(this);
        StatusBarUtils.setStatusBarWhiteText(mActivity);
        initViews();
        initSpinner();
        initData();
        initListener();
    }

    @Override
    public void initObserver() {
        super.initObserver();
        // The observer is tied to this activity's lifecycle. Null beans are ignored, so the form
        // keeps its defaults.
        mPresenter.mProfileLD
                .observe(this, userBean -> {
                    if (userBean != null) {
                        populateUserProfile(userBean);
                    }
                });
    }
}
