/*
 * Collects a hand-drawn signature together with acceptance of the terms and submits it through
 * FreelancerReSignViewModel. init runs initView before initListener, because the listeners are
 * attached to the views initView looks up. Ticking the checkbox switches the save button's enabled
 * state. Saving writes the signature bitmap to a timestamped JPEG and passes its path to
 * mPresenter.reSign. On a true result it sends the local broadcast "action_point_refresh" and
 * finishes. The terms link opens GlobalWebActivity with a URL chosen from
 * BaseApplication.APP_COUNTRY.
 */
package com.calderio.employeeprofilecomponent.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.basiclib.uitls.BitmapUtils;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.YYConstants;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.base.BasicYYActivity;
import com.calderio.componentservice.commWidget.signWrite.HandWriteView;
import com.calderio.componentservice.ui.GlobalWebActivity;
import com.calderio.componentservice.utils.InterNationalUtils;
import com.calderio.employeeprofilecomponent.R;
import com.calderio.employeeprofilecomponent.mvp.presenter.FreelancerReSignViewModel;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.concurrent.TimeUnit;

public class FreelancerReSignActivity extends BasicYYActivity<FreelancerReSignViewModel> {

    private CheckBox mCheckBoxTermsConditions;
    private TextView mTextViewTermsAndConditions;
    private HandWriteView mSignaturePadEditAdditional;
    private TextView mBtnClearPad;
    private LinearLayout mFrameAgreement;
    private TextView mButtonSave;

    /**
     * Launches from the application context held by CommUtils, which is why FLAG_ACTIVITY_NEW_TASK
     * is added.
     */
    public static void startInstance() {
        Context context = CommUtils.getContext();
        Intent intent = new Intent(context, FreelancerReSignActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_freelancer_resign;
    }

    @Override
    public void init() {
        // Order matters: the fields are null until initView runs, and initListener dereferences
        // them.
        initView();
        initListener();
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        // onBeginSign does nothing, so starting to draw changes no UI. Whether a signature exists
        // is read from isSign only when save is clicked.
        mSignaturePadEditAdditional.SetSignListener(new HandWriteView.SignListener() {
            @Override
            public void onBeginSign() {
            }
        });
        // The click fires after the box has toggled, so isChecked gives the new state. Checked
        // restores the round selector drawable and enables save. Unchecked disables save and
        // paints a flat main_topitem_enable color. The button's state before the first click comes
        // from the layout.
        mCheckBoxTermsConditions.setOnClickListener(v -> {
            if (mCheckBoxTermsConditions.isChecked()) {
                mButtonSave.setEnabled(true);
                mButtonSave.setBackgroundResource(com.calderio.componentservice.R.drawable.selector_app_blue_button_round2_bg);
            } else {
                mButtonSave.setEnabled(false);
                mButtonSave.setBackgroundColor(CommUtils.getColor(com.calderio.componentservice.R.color.main_topitem_enable));
            }
        });
        // Clearing only empties the pad.
        mBtnClearPad.setOnClickListener(v -> {
            if (mSignaturePadEditAdditional != null) {
                mSignaturePadEditAdditional.clear();
            }
        });
        // throttleFirst(1, SECONDS) keeps the first click in each one-second window, so a quick
        // double tap opens the page once. CheckResult is suppressed because the subscription is
        // not stored.
        RxView.clicks(mTextViewTermsAndConditions).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            // The URL starts empty and every value gets one: 5 and 6 share a URL, 8 takes
            // YYConstants.getUrlVietnamTermsConditions(), and any unlisted value, including 0,
            // falls to the final else.
            int appCountry = BaseApplication.APP_COUNTRY;
            String urlTerms = "";
            if (appCountry == 1) {
                urlTerms = "https://malaysia.staffing.example/terms/TermsAndConditions.html";
            } else if (appCountry == 2) {
                urlTerms = "https://hongkong.community.example/terms.html";
            } else if (appCountry == 3) {
                urlTerms = "https://thailand.staffing.example/terms/TermsAndConditions.html";
            } else if (appCountry == 4) {
                urlTerms = "https://indonesia.admin.staffing.example/terms/TermsAndConditions.html";
            } else if (appCountry == 5 || appCountry == 6) {
                urlTerms = "https://australia.admin.staffing.example/terms/TermsAndConditions.html";
            } else if (appCountry == 7) {
                urlTerms = "https://uae.admin.staffing.example/terms/TermsAndConditions.html";
            } else if (appCountry == 8) {
                urlTerms = YYConstants.getUrlVietnamTermsConditions();
            } else if (appCountry == 9) {
                urlTerms = "https://cambodia.admin.staffing.example/terms/TermsAndConditions.html";
            } else if (appCountry == 10) {
                urlTerms = "https://korea.community.example/terms.html";
            } else if (appCountry == 11) {
                urlTerms = "https://japan.community.example/terms.html";
            } else if (appCountry == 12) {
                urlTerms = "https://us.community.example/terms.html";
            } else if (appCountry == 13) {
                urlTerms = "https://italy.community.example/terms.html";
            } else if (appCountry == 14) {//西班牙
                urlTerms = "https://spain.community.example/terms.html";
            } else if (appCountry == 15) {//法国
                urlTerms = "https://france.community.example/terms.html";
            } else if (appCountry == 16) {//德国
                urlTerms = "https://germany.community.example/terms.html";
            } else if (appCountry == 17) {//英国
                urlTerms = "https://uk.community.example/terms.html";
            } else if (appCountry == 18) {//加拿大
                urlTerms = "https://canada.community.example/terms.html";
            } else if (appCountry == 19) {//荷兰
                // For 19 the language query parameter follows
                // InterNationalUtils.currentLanguageIsDutch(): nl when it is true, en otherwise.
                if (InterNationalUtils.currentLanguageIsDutch()) {
                    urlTerms = "https://netherlands.community.example/terms.html?language=nl";
                } else {
                    urlTerms = "https://netherlands.community.example/terms.html?language=en";
                }
            } else if (appCountry == 20) {
                urlTerms = "https://australia-perth.admin.staffing.example/terms/TermsAndConditions.html";
            } else {
                urlTerms = "https://staffing.example/terms/TermsAndConditions.html";
            }
            GlobalWebActivity.startInstance(getString(com.calderio.componentservice.R.string.terms_conditions), urlTerms);
        });
        // Save is throttled the same way, so one signature is not submitted twice from a double
        // tap.
        RxView.clicks(mButtonSave).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            // isSign gates submission, and an unsigned pad only shows a toast.
            if (mSignaturePadEditAdditional.isSign) {
                final Bitmap bitmap = mSignaturePadEditAdditional.getBitmap();
                BitmapUtils bitmapUtils = BitmapUtils.getInstance(CommUtils.getContext());
                String rootDir = bitmapUtils.getSDPATH();
                String subDir = "";
                // The file name is the current millis plus ".JPEG", for example 12345.JPEG.
                // signPath joins it onto getSDPATH(), and that joined path is what reSign
                // receives, while savePng2JpgBitmap is given only the name.
                String timeStamp = System.currentTimeMillis() + ".JPEG";
                String signPath = rootDir + timeStamp;
                boolean isFileExist = bitmapUtils.isFileExist(subDir);
                if (!isFileExist) {
                    bitmapUtils.createSDDir(subDir);
                }
                bitmapUtils.savePng2JpgBitmap(bitmap, timeStamp);
                YYLogUtils.e("签名最终压缩过后的路径：" + signPath);
                // reSign's result is observed with this activity as lifecycle owner. A false
                // result leaves the screen open so the user can try again. Each accepted click
                // adds a new observer.
                mPresenter.reSign(mActivity, signPath).observe(this, successful -> {
                    if (successful) {
                        LocalBroadcastManager.getInstance(CommUtils.getContext()).sendBroadcast(new Intent("action_point_refresh"));
                        finish();
                    }
                });
            } else {
                ToastUtils.get().makeText(mActivity, "Please sign first.");
            }
        });
    }

    /**
     * Binds every field from activity_freelancer_resign by id. This must run before initListener.
     */
    private void initView() {
        mCheckBoxTermsConditions = findViewById(R.id.check_box_terms_conditions);
        mTextViewTermsAndConditions = findViewById(R.id.text_view_terms_and_conditions);
        mSignaturePadEditAdditional = findViewById(R.id.signature_pad_edit_additional);
        mBtnClearPad = findViewById(R.id.btn_clear_pad);
        mFrameAgreement = findViewById(R.id.frame_agreement);
        mButtonSave = findViewById(R.id.button_save);
    }
}
