/*
 * Drives a COVID-19 personal declaration form: three yes/no radio groups, travel address and date
 * fields, five symptom checkboxes plus a "no symptoms" one, a details field, an acknowledgement
 * checkbox and a signature pad. onClick lets each row toggle its checkbox, keeps "no symptoms"
 * exclusive of the other symptoms and recolours the submit button to follow the acknowledgement. A
 * throttled submit runs checkInputParams, which validates in a fixed order and encodes answers as
 * "1"/"0" flags and a comma-separated symptom code list. It then saves the signature as a
 * timestamped JPEG and hands everything to NCPDeclarationPresenter.submitDeclaration. The
 * presenter reports back through onSubmitDeclarationSuccess, which broadcasts the result on
 * "event_finish_nocv_input" and closes the screen.
 */
package com.sollerex.component_parttime.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.android.basiclib.uitls.BitmapUtils;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.base.BasicYYActivity;
import com.calderio.componentservice.commWidget.signWrite.HandWriteView;
import com.calderio.componentservice.font_text_view.TextViewLight;
import com.sollerex.component_parttime.R;
import com.sollerex.component_parttime.mvvm.view.INCPDeclarationView;
import com.sollerex.component_parttime.mvvm.vm.NCPDeclarationPresenter;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.concurrent.TimeUnit;

/**
 * 新冠肺炎疫情个人情况申明
 */
public class NCPDeclarationActivity extends BasicYYActivity<NCPDeclarationPresenter> implements INCPDeclarationView, View.OnClickListener {
    private RadioGroup mRadioGroupChina;
    private RadioButton mRadioButtonChinaYes;
    private RadioButton mRadioButtonChinaNo;
    private RadioGroup mRadioGroupTravel;
    private RadioButton mRadioButtonTravelYes;
    private RadioButton mRadioButtonTravelNo;
    private EditText mEtTravelAddress;
    private EditText mEtTravelDate;
    private RadioGroup mRadioGroupFamily;
    private RadioButton mRadioButtonFamilyYes;
    private RadioButton mRadioButtonFamilyNo;
    private LinearLayout mLlHighTemp;
    private CheckBox mCbHighTemp;
    private LinearLayout mLlRunningNose;
    private CheckBox mCbRunningNose;
    private LinearLayout mLlCough;
    private CheckBox mCbCough;
    private LinearLayout mLlSoreThroat;
    private CheckBox mCbSoreThroat;
    private LinearLayout mLlHeadache;
    private CheckBox mCbHeadache;
    private LinearLayout mLlNoSymptoms;
    private CheckBox mCbNoSymptoms;
    private EditText mEtSymptomDetailed;
    private LinearLayout mLlAgree;
    private CheckBox mCbAgree;
    private HandWriteView mSignaturePad;
    private TextViewLight mBtnClearPad;
    private TextViewLight mBtnSubmit;

    /**
     * 启动页面
     */
    public static void startIntance() {
        // The application context is not an activity, so the intent needs FLAG_ACTIVITY_NEW_TASK
        // to be started from it.
        Context context = CommUtils.getContext();
        Intent intent = new Intent(context, NCPDeclarationActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_ncp_declaration;
    }

    @Override
    public void init() {
        initView();
        initListener();
    }

    @Override
    public NCPDeclarationPresenter createPresenters() {
        // The presenter receives this activity as its INCPDeclarationView, which is how
        // onSubmitDeclarationSuccess gets called back.
        return new NCPDeclarationPresenter(this);
    }

    /**
     * The lint suppression covers the Disposable returned by subscribe below, which is not kept.
     */
    @SuppressLint("CheckResult")
    private void initListener() {
        // Clicks on the whole row layouts, not the checkboxes, are routed to onClick, which flips
        // the matching checkbox itself.
        mLlHighTemp.setOnClickListener(this);
        mLlRunningNose.setOnClickListener(this);
        mLlCough.setOnClickListener(this);
        mLlSoreThroat.setOnClickListener(this);
        mLlHeadache.setOnClickListener(this);
        mLlNoSymptoms.setOnClickListener(this);
        mLlAgree.setOnClickListener(this);
        mBtnClearPad.setOnClickListener(this);
        //点击提交
        RxView.clicks(mBtnSubmit).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // throttleFirst ignores repeat taps within one second, so a double tap runs
                    // validation and submission once.
                    checkInputParams();
                });

        //选中旅行按钮，地址和日期可输入；反之反言
        mRadioGroupTravel.setOnCheckedChangeListener((group, checkedId) -> {
            // Choosing yes makes both travel fields editable and moves focus to the address;
            // choosing no makes them unfocusable. Text already typed is not cleared, and
            // checkInputParams reads both fields whatever the answer.
            if (checkedId == R.id.radio_button_travel_yes) {
                mEtTravelAddress.setFocusableInTouchMode(true);
                mEtTravelAddress.setFocusable(true);
                mEtTravelAddress.requestFocus();
                mEtTravelDate.setFocusableInTouchMode(true);
                mEtTravelDate.setFocusable(true);
            } else if (checkedId == R.id.radio_button_travel_no) {
                mEtTravelAddress.setFocusable(false);
                mEtTravelAddress.setFocusableInTouchMode(false);
                mEtTravelDate.setFocusable(false);
                mEtTravelDate.setFocusableInTouchMode(false);
            }
        });
    }

    /**
     * 检查输入参数
     */
    private void checkInputParams() {
        // The acknowledgement checkbox is checked first; without it no other input is examined and
        // the toast in the else branch is shown.
        if (mCbAgree.isChecked()) {//声明内容

            //最近14天内是否去过中国
            if (!(mRadioButtonChinaYes.isChecked() || mRadioButtonChinaNo.isChecked())) {
                ToastUtils.get().makeText(mActivity, "You have to choose whether you have travelled to China in the last 14 days?");
                return;
            }

            //最近14天内是否去过受感染国家
            if (!(mRadioButtonTravelYes.isChecked() || mRadioButtonTravelNo.isChecked())) {
                ToastUtils.get().makeText(mActivity, "You have to choose whether you have been to affected countries in the past 14 days?");
                return;
            }

            //近14天内家庭成员是否中国旅行
            if (!(mRadioButtonFamilyYes.isChecked() || mRadioButtonFamilyNo.isChecked())) {
                ToastUtils.get().makeText(mActivity, "You have to choose whether your family members have travelled to China in the last 14 days?");
                return;
            }

            //个人症状
            if (!(mCbHighTemp.isChecked() || mCbRunningNose.isChecked() || mCbCough.isChecked()
                    || mCbSoreThroat.isChecked() || mCbHeadache.isChecked() || mCbNoSymptoms.isChecked())) {
                ToastUtils.get().makeText(mActivity, "Please indicate if you have any symptoms.");
                return;
            }

            //签名
            if (!mSignaturePad.isSign()) {
                ToastUtils.get().makeText(mActivity, "You have to sign for sure");
                return;
            }

            //去过中国
            String beenChina = mRadioButtonChinaYes.isChecked() ? "1" : "0";
            //去过其他国家
            String beenTravel = mRadioButtonTravelYes.isChecked() ? "1" : "0";
            //旅行地址
            String travelAddress = mEtTravelAddress.getText().toString();
            //旅行日期
            String travelDate = mEtTravelDate.getText().toString();
            //家庭成员旅行
            String familyTravel = mRadioButtonFamilyYes.isChecked() ? "1" : "0";
            //个人症状
            StringBuilder stringBuilder = new StringBuilder();
            // Symptom codes are high temperature 1, runny nose 2, cough 3, sore throat 4, headache
            // 5 and none 0, each of the first five followed by a comma; ticking high temperature
            // and cough builds "1,3,".
            if (mCbHighTemp.isChecked()) {
                stringBuilder.append("1,");
            }
            if (mCbRunningNose.isChecked()) {
                stringBuilder.append("2,");
            }
            if (mCbCough.isChecked()) {
                stringBuilder.append("3,");
            }
            if (mCbSoreThroat.isChecked()) {
                stringBuilder.append("4,");
            }
            if (mCbHeadache.isChecked()) {
                stringBuilder.append("5,");
            }

            if (mCbNoSymptoms.isChecked()) {
                stringBuilder.append("0");
            }

            String symptoms = stringBuilder.toString();
            // Drops the final character when the string is longer than one, turning "1,3," into
            // "1,3" and "2," into "2"; "0" alone has length 1 and is kept as is.
            if (symptoms.length() > 1) {
                symptoms = symptoms.substring(0, symptoms.length() - 1);

            }

            //详细症状
            String symptomDetailed = mEtSymptomDetailed.getText().toString();

            //签名图像地址

            Bitmap bitmap = mSignaturePad.getBitmap();
            // The signature is written as a JPEG named after the current millisecond in the
            // getSDPATH directory, and signPath joins that directory with the same name.
            BitmapUtils instance = BitmapUtils.getInstance(CommUtils.getContext());
            String sdPath = instance.getSDPATH();
            String imgName = System.currentTimeMillis() + ".JPEG";
            String signPath = sdPath + imgName;
            // Creates the directory when isFileExist("") reports it missing, before the bitmap is
            // saved.
            if (!instance.isFileExist("")) {
                instance.createSDDir("");
            }
            instance.savePng2JpgBitmap(bitmap, imgName);
            // The three radio answers are sent as "1" for yes and "0" for no, together with the
            // travel fields, symptom codes, details and the signature file path.
            mPresenter.submitDeclaration(beenChina, beenTravel, travelAddress, travelDate, familyTravel, symptoms, symptomDetailed, "1", signPath);


        } else {
            ToastUtils.get().makeText(mActivity, "You must acknowledge the statement.");
        }

    }

    private void initView() {
        mRadioGroupChina = findViewById(R.id.radio_group_china);
        mRadioButtonChinaYes = findViewById(R.id.radio_button_china_yes);
        mRadioButtonChinaNo = findViewById(R.id.radio_button_china_no);
        mRadioGroupTravel = findViewById(R.id.radio_group_travel);
        mRadioButtonTravelYes = findViewById(R.id.radio_button_travel_yes);
        mRadioButtonTravelNo = findViewById(R.id.radio_button_travel_no);
        mEtTravelAddress = findViewById(R.id.et_travel_address);
        mEtTravelDate = findViewById(R.id.et_travel_date);
        mRadioGroupFamily = findViewById(R.id.radio_group_family);
        mRadioButtonFamilyYes = findViewById(R.id.radio_button_family_yes);
        mRadioButtonFamilyNo = findViewById(R.id.radio_button_family_no);
        mLlHighTemp = findViewById(R.id.ll_high_temp);
        mCbHighTemp = findViewById(R.id.cb_high_temp);
        mLlRunningNose = findViewById(R.id.ll_running_nose);
        mCbRunningNose = findViewById(R.id.cb_running_nose);
        mLlCough = findViewById(R.id.ll_cough);
        mCbCough = findViewById(R.id.cb_cough);
        mLlSoreThroat = findViewById(R.id.ll_sore_throat);
        mCbSoreThroat = findViewById(R.id.cb_sore_throat);
        mLlHeadache = findViewById(R.id.ll_headache);
        mCbHeadache = findViewById(R.id.cb_headache);
        mLlNoSymptoms = findViewById(R.id.ll_no_symptoms);
        mCbNoSymptoms = findViewById(R.id.cb_no_symptoms);
        mEtSymptomDetailed = findViewById(R.id.et_symptom_detailed);
        mLlAgree = findViewById(R.id.ll_agree);
        mCbAgree = findViewById(R.id.cb_agree);
        mSignaturePad = findViewById(R.id.signature_pad);
        mBtnClearPad = findViewById(R.id.btn_clear_pad);
        mBtnSubmit = findViewById(R.id.btn_submit);
    }

    @Override
    public void onClick(View v) {
        // Each symptom row flips its own checkbox; ticking any of the five real symptoms also
        // unticks "no symptoms".
        int id = v.getId();
        if (id == R.id.ll_high_temp) {//体温升高
            mCbHighTemp.setChecked(!mCbHighTemp.isChecked());
            if (mCbHighTemp.isChecked()) mCbNoSymptoms.setChecked(false);
        } else if (id == R.id.ll_running_nose) {//流鼻涕
            mCbRunningNose.setChecked(!mCbRunningNose.isChecked());
            if (mCbRunningNose.isChecked()) mCbNoSymptoms.setChecked(false);
        } else if (id == R.id.ll_cough) {//咳嗽
            mCbCough.setChecked(!mCbCough.isChecked());
            if (mCbCough.isChecked()) mCbNoSymptoms.setChecked(false);
        } else if (id == R.id.ll_sore_throat) {//咽喉痛
            mCbSoreThroat.setChecked(!mCbSoreThroat.isChecked());
            if (mCbSoreThroat.isChecked()) mCbNoSymptoms.setChecked(false);
        } else if (id == R.id.ll_headache) {//头痛
            mCbHeadache.setChecked(!mCbHeadache.isChecked());
            if (mCbHeadache.isChecked()) mCbNoSymptoms.setChecked(false);
        } else if (id == R.id.ll_no_symptoms) {//无症状
            // "No symptoms" toggles. When it becomes ticked it unticks all five symptom boxes, so
            // the two kinds never stay ticked together through these rows.
            if (mCbNoSymptoms.isChecked()) {//已选中状态
                mCbNoSymptoms.setChecked(false);
            } else {//未选中状态
                mCbNoSymptoms.setChecked(true);
                mCbHighTemp.setChecked(false);
                mCbRunningNose.setChecked(false);
                mCbCough.setChecked(false);
                mCbSoreThroat.setChecked(false);
                mCbHeadache.setChecked(false);
            }
        } else if (id == R.id.ll_agree) {//习得以上的声明
            // The acknowledgement row toggles its checkbox and swaps the submit background: gray
            // when unticked, the selector drawable when ticked. The button stays clickable either
            // way, and checkInputParams enforces the acknowledgement.
            if (mCbAgree.isChecked()) {//已选中状态
                mCbAgree.setChecked(false);
                mBtnSubmit.setBackgroundColor(CommUtils.getColor(com.android.basiclib.R.color.gray));
            } else {//未选中状态
                mCbAgree.setChecked(true);
                mBtnSubmit.setBackground(CommUtils.getDrawable(com.calderio.componentservice.R.drawable.google_button_selector));
            }
        } else if (id == R.id.btn_clear_pad) {//重写
            // Clears the drawing, which also makes isSign report unsigned for the next submit.
            mSignaturePad.clear();
        }
    }


    /**
     * The result is posted on the event bus and the screen finishes whether the result is true or
     * false.
     */
    @Override
    public void onSubmitDeclarationSuccess(boolean result) {
        LiveEventBus.get("event_finish_nocv_input").post(result);
        mActivity.finish();
    }
}
