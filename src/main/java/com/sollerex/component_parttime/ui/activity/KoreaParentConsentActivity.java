/*
 * Collects a Korean parent consent form (seven text fields and a handwritten signature) and
 * submits it through the view model once a signature exists. The pad's begin-sign callback sets
 * isSignature, the clear button resets it, and doSubmit checks it before saving the pad bitmap as
 * a timestamped JPEG. The JPEG is compressed with Luban, and the compressed path, or the
 * uncompressed one if compression fails, goes to mPresenter.doSubmit. The screen closes when true
 * arrives on the "event_parent_consent_korea" LiveEventBus channel. init must run initView before
 * initListener, because the listeners attach to the views it looks up.
 */
package com.sollerex.component_parttime.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.android.basiclib.uitls.BitmapUtils;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.LoadingDialogManager;
import com.calderio.componentservice.R;
import com.calderio.componentservice.base.BasicYYActivity;
import com.calderio.componentservice.commWidget.signWrite.HandWriteView;
import com.sollerex.component_parttime.mvvm.model.KoreaParentConsentViewModel;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.io.File;
import java.util.concurrent.TimeUnit;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 韩国电子家长同意书
 */
public class KoreaParentConsentActivity extends BasicYYActivity<KoreaParentConsentViewModel> {

    private EditText mSchoolEt;
    private EditText mGradeEt;
    private EditText mClassEt;
    private EditText mStudentIdEt;
    private EditText mStudentNameEt;
    private EditText mGuardianNameEt;
    private EditText mGuardianPhoneEt;
    private TextView mClearTv;
    private HandWriteView mHandWriteSignature;
    private TextView mSubmitTv;

    //是否签名
    private Boolean isSignature = false;

    /**
     * The context comes from CommUtils rather than an activity, so FLAG_ACTIVITY_NEW_TASK is
     * needed for Android to start an activity from it.
     */
    public static void startInstance() {
        Context context = CommUtils.getContext();
        Intent intent = new Intent(context, KoreaParentConsentActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return com.sollerex.component_parttime.R.layout.activity_parent_consent_korea;
    }

    @Override
    public void init() {
        initView();
        initListener();
    }

    /**
     * The seven fields are sent as trimmed strings, empty ones included; the signature is the only
     * input this method checks.
     */
    private void doSubmit() {
        String school = mSchoolEt.getText().toString().trim();
        String grade = mGradeEt.getText().toString().trim();
        String clazz = mClassEt.getText().toString().trim();
        String studentId = mStudentIdEt.getText().toString().trim();
        String studentName = mStudentNameEt.getText().toString().trim();
        String guardianName = mGuardianNameEt.getText().toString().trim();
        String guardianPhone = mGuardianPhoneEt.getText().toString().trim();
        Bitmap bitmap = mHandWriteSignature.getBitmap();
        // Both the flag and a non-null bitmap are required; otherwise nothing is saved or sent and
        // only the no_signature toast appears.
        if (isSignature && bitmap != null) {

            BitmapUtils instance = BitmapUtils.getInstance(CommUtils.getContext());
            String sdPath = instance.getSDPATH();
            // The file name is the current time in milliseconds, so a clock value of 1234 gives
            // "1234.JPEG"; signPath joins the getSDPATH directory with the same name passed to
            // savePng2JpgBitmap below.
            String imgName = System.currentTimeMillis() + ".JPEG";
            final String signPath = sdPath + imgName;
            // Creates the directory when isFileExist("") reports it missing, so the save that
            // follows has somewhere to write.
            if (!instance.isFileExist("")) {
                instance.createSDDir("");
            }
            YYLogUtils.e("签名保存过后的路径：" + sdPath);
            instance.savePng2JpgBitmap(bitmap, imgName);

            //压缩
            LoadingDialogManager.get().showLoading(mActivity);
            // ignoreBy(100) makes Luban leave files under 100 KB uncompressed; the filter drops
            // empty paths and GIFs; output lands in the same SD directory as the source.
            Luban.with(CommUtils.getContext())
                    .load(signPath)
                    .ignoreBy(100)
                    .setTargetDir(BitmapUtils.getInstance(CommUtils.getContext()).getSDPATH())
                    .filter(path -> !(CheckUtil.isEmpty(path) || path.toLowerCase().endsWith(".gif")))
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(int index, File file) {
                            YYLogUtils.w("签名板的签名图片压缩成功");
                            // On success the compressed copy's absolute path is submitted instead
                            // of the original.
                            mPresenter.doSubmit(school, grade, clazz, studentId, studentName, guardianName, guardianPhone, file.getAbsolutePath());
                        }

                        @Override
                        public void onError(int index, Throwable e) {
                            YYLogUtils.w("签名板的签名图片压缩失败");
                            // On failure the uncompressed signPath is submitted, so a compression
                            // error never blocks the submission.
                            mPresenter.doSubmit(school, grade, clazz, studentId, studentName, guardianName, guardianPhone, signPath);
                        }
                    }).launch();
        } else {
            ToastUtils.get().makeText(CommUtils.getContext(), CommUtils.getString(R.string.no_signature));
        }
    }

    private void initListener() {
        // The first stroke on the pad marks the form as signed through the static setter.
        mHandWriteSignature.SetSignListener(new HandWriteView.SignListener() {
            @Override
            public void onBeginSign() {
                //开始手写
                setIsSignature(KoreaParentConsentActivity.this, true);
            }
        });

        // throttleFirst drops further taps within one second of the first; resetting the flag
        // after clearing means submit is refused until the user draws again.
        RxView.clicks(mClearTv).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    mHandWriteSignature.clear();
                    isSignature = false;
                });

        // Submit taps are throttled the same way, so a double tap within a second does not save
        // and send twice.
        RxView.clicks(mSubmitTv).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> doSubmit());
    }

    private void initView() {
        mSchoolEt = findViewById(com.sollerex.component_parttime.R.id.et_korea_parent_consent_school);
        mGradeEt = findViewById(com.sollerex.component_parttime.R.id.et_korea_parent_consent_grade);
        mClassEt = findViewById(com.sollerex.component_parttime.R.id.et_korea_parent_consent_class);
        mStudentIdEt = findViewById(com.sollerex.component_parttime.R.id.et_korea_parent_consent_student_id);
        mStudentNameEt = findViewById(com.sollerex.component_parttime.R.id.et_korea_parent_consent_student_name);
        mGuardianNameEt = findViewById(com.sollerex.component_parttime.R.id.et_korea_parent_consent_guardian_name);
        mGuardianPhoneEt = findViewById(com.sollerex.component_parttime.R.id.et_korea_parent_consent_guardian_phone);
        mClearTv = findViewById(com.sollerex.component_parttime.R.id.btn_clear_pad);
        mHandWriteSignature = findViewById(com.sollerex.component_parttime.R.id.signature_pad_parent_consent_korea);
        mSubmitTv = findViewById(com.sollerex.component_parttime.R.id.tv_korea_parent_consent_submit);
    }

    @Override
    public void initObserver() {
        super.initObserver();
        // The observer is bound to this activity's lifecycle; only a true value finishes the
        // screen, and false leaves the form open for another attempt.
        LiveEventBus.get("event_parent_consent_korea", Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isSuccess) {
                if (isSuccess) finish();
            }
        });
    }

    /**
     * Static entry point the anonymous SignListener uses to set the instance's isSignature flag.
     */
    public static void setIsSignature(KoreaParentConsentActivity koreaParentConsentActivity, Boolean signature) {
        koreaParentConsentActivity.isSignature = signature;
    }
}
