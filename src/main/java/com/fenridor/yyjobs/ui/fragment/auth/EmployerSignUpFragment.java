/*
 * Drives the employer registration screen: it binds the form, fills a dial-code spinner and an
 * industry spinner, collects a company logo, and submits the form through EmployerSignUpPresenter.
 * initViews binds views and builds the fixed dial-code list. init then picks a default dial code,
 * asks the presenter for industries and attaches listeners, so it depends on initViews having run
 * first. The presenter answers through the IEmployerSignUpView callbacks: getAllIndustrySuccess
 * fills the industry spinner and getPhotoSuccess stores the logo path. The spinner listeners and
 * the photo callback write the selection fields, and signUp reads them together with the text
 * fields when it builds the request.
 */
package com.fenridor.yyjobs.ui.fragment.auth;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.LoadingDialogManager;
import com.android.basiclib.view.PickPhotoDialog;
import com.calderio.componentservice.YYConstants;
import com.calderio.componentservice.adapter.CountrySpinnerItemAdapter;
import com.calderio.componentservice.adapter.SpinnerItemAdapter;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.commBean.Countrybean;
import com.calderio.componentservice.commBean.IndustryInfo;
import com.calderio.componentservice.font_text_view.TypefaceUtil;
import com.calderio.componentservice.ui.GlobalWebActivity;
import com.calderio.componentservice.utils.InterNationalUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.luck.picture.lib.entity.LocalMedia;
import com.fenridor.yyjobs.R;
import com.fenridor.yyjobs.mvp.presenter.EmployerSignUpPresenter;
import com.fenridor.yyjobs.mvp.view.IEmployerSignUpView;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.ISupportFragment;

/**
 * One instance serves as the click listener, the focus listener and the presenter's view, so every
 * callback shares the fields below.
 */
public class EmployerSignUpFragment extends BasicSupportFragment<EmployerSignUpPresenter> implements View.OnClickListener, IEmployerSignUpView, View.OnFocusChangeListener {

    private Button employerSignupBtn;
    private EditText companyNameEt;
    private EditText emailEt;
    private EditText mobileEt;
    private AppCompatCheckBox termsAndConditionsCheckbox;

    private ImageView mIvCompanyLogo; //企业logo
    private TextView mTvCompanyLogo; //企业logo tip
    private EditText mEtUENNum; //统一信用码
    private Spinner mPhoneSpinner;
    private Spinner mJobTitleSpinner;
    private EditText mEtContactPerson; //联系人
    private EditText mEtPassword; //密码
    private EditText mEtConfirmPassword; //确认密码
    private EditText mEtCompanyDesc; //公司简介
    private TextView mTv_term_content; //用户协议

    /**
     * Spinner positions index straight into this list, so its order must match the positions
     * chosen in init.
     */
    List<Countrybean> countrybeanList = new ArrayList<>();
    /**
     * Index into countrybeanList. init sets it first, then the phone spinner listener overwrites
     * it, and signUp reads it to pick the dial code.
     */
    private int selectenCountryPosition; //默认国家位置
    /**
     * Index into mIndustryDatas. It stays 0 until the industry spinner reports a selection.
     */
    private int mSelectJobTitlePosition = 0; //行业职位
    /**
     * Left empty until getPhotoSuccess runs, and signUp refuses to submit while it is empty.
     */
    private String mCompanyLogoPath = ""; //公司logo path
    /**
     * Kept index-aligned with mJobTitleList, so spinner position i names mIndustryDatas.get(i).
     */
    private List<IndustryInfo.DataBean> mIndustryDatas = new ArrayList<>();
    private List<String> mJobTitleList = new ArrayList<>();

    /**
     * Attaches an empty argument Bundle, because the fragment reads no arguments.
     */
    public static ISupportFragment newInstance() {
        EmployerSignUpFragment fragment = new EmployerSignUpFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public EmployerSignUpPresenter createPresenters() {
        return new EmployerSignUpPresenter(this);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_employer_signup_input;
    }

    /**
     * Uses mPhoneSpinner and its adapter, so it must run after initViews.
     */
    @Override
    public void init() {
        // Maps the app's country setting to a row of countrybeanList. For example, APP_COUNTRY 1
        // gives position 2, whose entry is "+60". Any value the chain does not list keeps the
        // field's current value, which starts at 0.
        if(BaseApplication.APP_COUNTRY == 0) {
            selectenCountryPosition = 6;
        }else if(BaseApplication.APP_COUNTRY == 1) { // 马来西亚
            selectenCountryPosition = 2;
        } else if(BaseApplication.APP_COUNTRY == 2) { // 香港
            selectenCountryPosition = 10;
        } else if(BaseApplication.APP_COUNTRY == 3) { // 泰国
            selectenCountryPosition = 7;
        } else if(BaseApplication.APP_COUNTRY == 4) { // 印尼
            selectenCountryPosition = 4;
        } else if(BaseApplication.APP_COUNTRY == 5) {
            selectenCountryPosition = 5;
        } else if(BaseApplication.APP_COUNTRY == 6) {
            selectenCountryPosition = 3;
        } else if(BaseApplication.APP_COUNTRY == 7) { // 迪拜
            selectenCountryPosition = 11;
        }else if(BaseApplication.APP_COUNTRY == 8) { // 越南
            selectenCountryPosition = 8;
        }
        // Runs before initListener attaches the phone spinner listener, so the listener only
        // catches later changes to the selection.
        mPhoneSpinner.setSelection(selectenCountryPosition);

        // The industry request starts before the listeners exist, so the job-title spinner only
        // becomes usable once getAllIndustrySuccess gives it an adapter.
        initData();
        initListener();
    }

    /**
     * Binds every view, applies the light typeface to the text inputs and the button, and builds
     * the dial-code adapter.
     */
    @Override
    public void initViews(View view) {
        companyNameEt = (EditText) view.findViewById(R.id.edit_text_business_name);
        emailEt = (EditText) view.findViewById(R.id.edit_text_email);
        mobileEt = (EditText) view.findViewById(R.id.sign_up_text_mobile);
        employerSignupBtn = (Button) view.findViewById(R.id.button_employer_sign_up);
        termsAndConditionsCheckbox = (AppCompatCheckBox) view.findViewById(R.id.checkbox_terms_conditions);
        TextView termsTextView = (TextView) view.findViewById(R.id.text_view_terms_and_conditions);
        mTv_term_content = (TextView) view.findViewById(R.id.tv_term_content);
        mPhoneSpinner = (Spinner)view.findViewById(R.id.sign_up_phone_spinner) ;
        mJobTitleSpinner = (Spinner)view.findViewById(R.id.spinner_request_job_title) ;
        mJobTitleSpinner = (Spinner)view.findViewById(R.id.spinner_request_job_title) ;
        mIvCompanyLogo = (ImageView)view.findViewById(R.id.iv_company_logo) ;
        mTvCompanyLogo = (TextView)view.findViewById(R.id.tv_company_logo) ;
        mEtUENNum = (EditText)view.findViewById(R.id.et_uen_num) ;
        mEtContactPerson = (EditText)view.findViewById(R.id.et_contact_person) ;
        mEtPassword = (EditText)view.findViewById(R.id.et_password) ;
        mEtConfirmPassword = (EditText)view.findViewById(R.id.et_confirm_password) ;
        mEtCompanyDesc = (EditText)view.findViewById(R.id.et_company_desc) ;

        ViewGroup rootLayout = (ViewGroup)view.findViewById(R.id.ll_page_root);
        // Devices from API 23 on get a white page background; older ones get a fixed grey.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            rootLayout.setBackgroundColor(Color.WHITE);
        }else{
            rootLayout.setBackgroundColor(Color.parseColor("#B0B0B0"));
        }

        companyNameEt.setTypeface(TypefaceUtil.getSFLight(mContext));
        emailEt.setTypeface(TypefaceUtil.getSFLight(mContext));
        mobileEt.setTypeface(TypefaceUtil.getSFLight(mContext));
        employerSignupBtn.setTypeface(TypefaceUtil.getSFLight(mContext));
        mEtUENNum.setTypeface(TypefaceUtil.getSFLight(mContext));
        mEtContactPerson.setTypeface(TypefaceUtil.getSFLight(mContext));
        mEtPassword.setTypeface(TypefaceUtil.getSFLight(mContext));
        mEtConfirmPassword.setTypeface(TypefaceUtil.getSFLight(mContext));
        mEtCompanyDesc.setTypeface(TypefaceUtil.getSFLight(mContext));



        // Clearing first keeps the list at exactly twelve entries even if initViews runs again for
        // a recreated view.
        countrybeanList.clear();
        countrybeanList.add(new Countrybean(com.calderio.componentservice.R.drawable.meiguo,"+1"));
        countrybeanList.add(new Countrybean(com.calderio.componentservice.R.drawable.yinguo,"+44"));
        countrybeanList.add(new Countrybean(com.calderio.componentservice.R.drawable.malaixiya,"+60"));
        countrybeanList.add(new Countrybean(com.calderio.componentservice.R.drawable.aodaliya,"+61"));
        countrybeanList.add(new Countrybean(com.calderio.componentservice.R.drawable.yindunixiya,"+62"));
        countrybeanList.add(new Countrybean(com.calderio.componentservice.R.drawable.feilvbing,"+63"));
        countrybeanList.add(new Countrybean(com.calderio.componentservice.R.drawable.xinjiapo,"+65"));
        countrybeanList.add(new Countrybean(com.calderio.componentservice.R.drawable.taiguo,"+66"));
        countrybeanList.add(new Countrybean(com.calderio.componentservice.R.drawable.yuenan,"+84"));
        countrybeanList.add(new Countrybean(com.calderio.componentservice.R.drawable.zhongguo,"+86"));
        countrybeanList.add(new Countrybean(com.calderio.componentservice.R.drawable.xianggang,"+852"));
        countrybeanList.add(new Countrybean(com.calderio.componentservice.R.drawable.dibai,"+971"));

        // The adapter gets this same list object, so rows and indices match countrybeanList.
        CountrySpinnerItemAdapter adapter=new CountrySpinnerItemAdapter(mContext,countrybeanList);
        mPhoneSpinner.setAdapter(adapter);
        // At this point the selection is whatever selectenCountryPosition already holds; init sets
        // it again once the country has been mapped.
        mPhoneSpinner.setSelection(selectenCountryPosition);
    }

    /**
     * The result comes back asynchronously through getAllIndustrySuccess or getAllIndustryFailed.
     */
    private void initData() {
        mPresenter.getAllIndustryInfo();
    }

    /**
     * Called by the presenter before a request. The dialog is not dismissed anywhere in this
     * class.
     */
    @Override
    public void RequestBefore() {
        LoadingDialogManager.get().showLoading(mActivity);
    }

    @Override
    public void RequestFailed() {
        // Shows the generic server-error string, because this callback carries no message.
        CommUtils.showToastInThread(CommUtils.getString(com.calderio.componentservice.R.string.request_server_error));
    }

    @Override
    public void employerSignUpFailed(String desc) {
        ToastUtils.get().makeText(mActivity,desc);
    }

    /**
     * startWithPop opens the success screen and removes this fragment, so going back does not
     * reopen the filled form.
     */
    @Override
    public void employerSignUpSuccess() {
        ToastUtils.get().showSuccessText(mActivity,"Successful!");
        startWithPop(EmployerSigUpSuccessFragment.newInstance());
    }

    /**
     * A null result leaves the previous lists and adapter unchanged.
     */
    @Override
    public void getAllIndustrySuccess(IndustryInfo industryInfo) {
        if (industryInfo != null) {
            // Both lists are cleared together so they stay the same length and keep the same
            // order.
            mIndustryDatas.clear();
            mJobTitleList.clear();
            mIndustryDatas.addAll(industryInfo.getData());

            for (IndustryInfo.DataBean datas : mIndustryDatas){
                mJobTitleList.add(datas.getIndustry_name());
            }

            // Spinner rows show industry names, but signUp sends the matching industry id.
            SpinnerItemAdapter adapter = new SpinnerItemAdapter(mContext, com.calderio.componentservice.R.layout.layout_item_spinner,mJobTitleList,1);
            mJobTitleSpinner.setAdapter(adapter);
        }
    }

    @Override
    public void getAllIndustryFailed(String desc) {
        ToastUtils.get().makeText(mActivity,desc);
    }


    /**
     * Wires the button, the checkbox and both logo views to onClick. It also adds the terms link,
     * the two spinner listeners and blur validation.
     */
    private void initListener() {
        employerSignupBtn.setOnClickListener(this);
        termsAndConditionsCheckbox.setOnClickListener(this);
        mIvCompanyLogo.setOnClickListener(this);
        mTvCompanyLogo.setOnClickListener(this);
        // Opens the terms page in GlobalWebActivity, choosing the URL from
        // BaseApplication.APP_COUNTRY each time the link is tapped.
        mTv_term_content.setOnClickListener((v) ->{
//            跳转至H5，注册时的条款用户阅读页（站点不一样，URL也不一样）
            String url = "";
            // Each country value gets its own page, and values 5 and 6 share one. Any value the
            // chain does not name, including 0, falls through to the final default page.
            if (BaseApplication.APP_COUNTRY == 1) { // 马来西亚
                url = "https://malaysia.recruit-site.example/terms/TermsAndConditions.html";
            }else if (BaseApplication.APP_COUNTRY == 2) {// 香港
                url = "https://hongkong.community-site.example/terms.html";
            }else if (BaseApplication.APP_COUNTRY == 3) { //泰国
                url = "https://thailand.recruit-site.example/terms/TermsAndConditions.html";
            } else if (BaseApplication.APP_COUNTRY == 4) { //印尼
                url = "https://indonesia.admin.recruit-site.example/terms/TermsAndConditions.html";
            } else if (BaseApplication.APP_COUNTRY == 5 || BaseApplication.APP_COUNTRY == 6) {
                url = "https://australia.admin.recruit-site.example/terms/TermsAndConditions.html";
            } else if (BaseApplication.APP_COUNTRY == 7) { // 迪拜
                url = "https://uae.admin.recruit-site.example/terms/TermsAndConditions.html";
            }else if (BaseApplication.APP_COUNTRY == 8){ // 越南
                // This one country's URL comes from YYConstants rather than a literal.
                url = YYConstants.getUrlVietnamTermsConditions();
            }
            else if (BaseApplication.APP_COUNTRY == 9){ // 柬埔寨
                url = "https://cambodia.admin.recruit-site.example/terms/TermsAndConditions.html";
            }else if (BaseApplication.APP_COUNTRY == 10){ // 韩国
                url = "https://korea.community-site.example/terms.html";
            }else if (BaseApplication.APP_COUNTRY == 11){ // 日本
                url = "https://japan.community-site.example/terms.html";
            }else if (BaseApplication.APP_COUNTRY == 12){ // 美洲
                url = "https://us.community-site.example/terms.html";
            }else if (BaseApplication.APP_COUNTRY == 13){ // 意大利
                url = "https://italy.community-site.example/terms.html";
            }else if (BaseApplication.APP_COUNTRY == 14){ // 西班牙
                url = "https://spain.community-site.example/terms.html";
            }else if (BaseApplication.APP_COUNTRY == 15){ // 法国
                url = "https://france.community-site.example/terms.html";
            }else if (BaseApplication.APP_COUNTRY == 16){ // 德国
                url = "https://germany.community-site.example/terms.html";
            }else if (BaseApplication.APP_COUNTRY == 17){ // 英国
                url = "https://uk.community-site.example/terms.html";
            }else if (BaseApplication.APP_COUNTRY == 18){ // 加拿大
                url = "https://canada.community-site.example/terms.html";
            }else if (BaseApplication.APP_COUNTRY == 19){ // 荷兰
                // Only this country adds a language parameter. Dutch gets nl, and every other
                // language gets en.
                if (InterNationalUtils.currentLanguageIsDutch()) {  // 荷兰荷兰语
                    url = "https://netherlands.community-site.example/terms.html?language=nl";
                }else {// 荷兰其它非中文
                    url = "https://netherlands.community-site.example/terms.html?language=en";
                }
            }else if (BaseApplication.APP_COUNTRY == 20){ // 珀斯
                url = "https://australia-perth.admin.recruit-site.example/terms/TermsAndConditions.html";
            }
            else { // 新加坡
                url = "https://recruit-site.example/terms/TermsAndConditions.html";
            }

            GlobalWebActivity.startInstance(getString(com.calderio.componentservice.R.string.terms_conditions),url);
        });

        // Records only the position. signUp later turns it into an industry id.
        mJobTitleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                mSelectJobTitlePosition = i;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
       // Keeps selectenCountryPosition in step with the spinner so signUp picks the dial code
       // shown on screen.
       mPhoneSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                selectenCountryPosition = i;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Each of these eight fields is validated by hasError when it loses focus.
        mobileEt.setOnFocusChangeListener(this);
        emailEt.setOnFocusChangeListener(this);
        companyNameEt.setOnFocusChangeListener(this);
        mEtUENNum.setOnFocusChangeListener(this);
        mEtContactPerson.setOnFocusChangeListener(this);
        mEtPassword.setOnFocusChangeListener(this);
        mEtConfirmPassword.setOnFocusChangeListener(this);
        mEtCompanyDesc.setOnFocusChangeListener(this);

    }

    /**
     * Handles the logo picker, the submit button and the terms checkbox, dispatching on the view
     * id.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The image and its caption both open the same picker. The chosen photo comes back through
        // getPhotoSuccess.
        if (id == R.id.iv_company_logo || id == R.id.tv_company_logo) {
            PickPhotoDialog dialog = new PickPhotoDialog(mActivity);
            dialog.SetOnChooseClickListener(new PickPhotoDialog.OnChooseClickListener() {
                @Override
                public void chooseAlbum() {
                    mPresenter.startPickPhoto();
                }

                @Override
                public void chooseCamera() {
                    mPresenter.startCamera();
                }
            });
            dialog.show();
        } else if (id == R.id.button_employer_sign_up) {
            signUp();
        } else if (id == R.id.checkbox_terms_conditions) {
            // The checkbox state gates submission: checked enables the button with the blue
            // selector, and unchecked disables it with a flat colour.
            if (termsAndConditionsCheckbox.isChecked()) {
                employerSignupBtn.setEnabled(true);
                employerSignupBtn.setBackground(CommUtils.getDrawable(com.calderio.componentservice.R.drawable.selector_app_blue_button_round2_bg));
            }else {
                employerSignupBtn.setEnabled(false);
                employerSignupBtn.setBackgroundColor(CommUtils.getColor(com.calderio.componentservice.R.color.main_topitem_enable));
            }
        }
    }

    /**
     * Validates the fields, checks the industry and logo selections, then sends the values to the
     * presenter. Each failed check shows a message and returns without sending.
     */
    private void signUp() {
        // The && chain stops at the first field hasError flags, so only that field gets its error
        // marker on this press.
        if ( !hasError(mEtUENNum) && !hasError(companyNameEt) && !hasError(emailEt) && !hasError(mobileEt) && !hasError(mEtContactPerson) && !hasError(mEtPassword) && !hasError(mEtConfirmPassword)) {
            String companyName = companyNameEt.getText().toString();
            String email = emailEt.getText().toString();
            String mobile = mobileEt.getText().toString();
            // Looks up the dial code from the spinner position. For example, position 2 gives
            // "+60", so mobile "123456" becomes phone "+60123456".
            String country_code = countrybeanList.get(selectenCountryPosition).countryCode;
            String phone = country_code+mobile;
            String businessUenNum = mEtUENNum.getText().toString();
            String contactPerson = mEtContactPerson.getText().toString();
            String password = mEtPassword.getText().toString();
            String confirmPassword = mEtConfirmPassword.getText().toString();
            String companyDesc = mEtCompanyDesc.getText().toString();
            // True while the industry list is empty, for example before loading finishes or after
            // it fails, because then 0 >= 0.
            if (mSelectJobTitlePosition >= mIndustryDatas.size()) {
                ToastUtils.get().makeText(mActivity,"Please Choose Job Title!");
                return;
            }
            // The value named jobTitle is the selected industry's id turned into a String.
            String jobTitle = String.valueOf(mIndustryDatas.get(mSelectJobTitlePosition).getIndustry_id());


            // The logo is required, so the path must have been set by getPhotoSuccess.
            if (CheckUtil.isEmpty(mCompanyLogoPath)) {
                ToastUtils.get().makeText(mActivity,"Please Choose Company Logo!");
                return;
            }


            // Recreates the presenter if the field is null before it is used.
            if(mPresenter == null) {
                mPresenter = createPresenters();
            }
            // Sends the password and its confirmation separately. Nothing in this class compares
            // them.
            mPresenter.employerSignUp(mCompanyLogoPath,companyName,email,phone,businessUenNum,contactPerson,jobTitle,password,confirmPassword,companyDesc);
        } else {
            // Shown when any field in the chain has an error, and that field now shows its inline
            // marker.
            Toast.makeText(mContext, getString(com.calderio.componentservice.R.string.please_check_fields), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Validates a field only when it loses focus, so typing into a field never shows an error.
     */
    @Override
    public void onFocusChange(View view, boolean b) {

        // Reads the focus from the view itself; the boolean argument is not used.
        boolean isFocus = view.hasFocus();

        if (!isFocus) {  //失去焦点

            hasError(view);
        }
    }

    /**
     * Returns true and sets an inline error when the given field fails its rule, and clears the
     * error when it passes. A view that is not an EditText, or whose id matches no branch, returns
     * false and is left as it is.
     */
    private boolean hasError(View view) {
        boolean error = false;

        if (view instanceof EditText) {
            if (view.getId() == R.id.edit_text_business_name) {
                if (companyNameEt.getText().toString().isEmpty()) {
                    error = true;
                    companyNameEt.setError(getString(com.calderio.componentservice.R.string.error_message_blank));
                } else {
                    companyNameEt.setError(null);
                }
            } else if (view.getId() == R.id.edit_text_email) {
                if (emailEt.getText().toString().isEmpty()) {
                    error = true;
                    emailEt.setError(getString(com.calderio.componentservice.R.string.error_message_blank));
                } else if (!Patterns.EMAIL_ADDRESS.matcher(emailEt.getText().toString()).matches()) {
                    error = true;
                    emailEt.setError(getString(com.calderio.componentservice.R.string.error_message_invalid_format));
                } else {
                    emailEt.setError(null);
                }
            } else if (view.getId() == R.id.edit_text_mobile || view.getId() == R.id.sign_up_text_mobile || view.getId() == R.id.et_password ||  view.getId() == R.id.et_confirm_password ||
                    view.getId() == R.id.et_company_desc) {
                EditText editTextError = (EditText) view;
                if (editTextError.getText().toString().isEmpty()) {
                    error = true;
                    editTextError.setError(getString(com.calderio.componentservice.R.string.error_message_blank));
                } else {
                    editTextError.setError(null);
                }
            }
        }
        return error;
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Each time the fragment becomes visible it posts -1 to the LiveEventBus channel "2001".
        LiveEventBus.get("2001",Integer.class).post(-1);
    }

    @Override
    public void getPhotoSuccess(LocalMedia media) {
        // Stores the compressed image path, which signUp uploads, and shows the same file in the
        // logo view through Glide.
        mCompanyLogoPath = media.getCompressPath();
        GlideImageEngine.get().imageLoad(mIvCompanyLogo,mCompanyLogoPath);
    }
}
