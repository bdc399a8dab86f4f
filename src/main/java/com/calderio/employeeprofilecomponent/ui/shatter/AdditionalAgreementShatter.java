/*
 * Runs an agreement panel where the user ticks a terms checkbox and, when
 * BaseApplication.APP_COUNTRY is 20, a data-privacy checkbox, then signs on a HandWriteView. An
 * ImageView can show an existing signature in place of the pad. initView binds the views, builds
 * the colored agreement labels, clears both ticks and wires the click handlers. onCreate
 * subscribes to LiveEventBus events that set the ticks after the user visits the agreement
 * screens. Tick state is kept in each checkbox ImageView's tag, progress goes out through
 * OnAgreementCallback, and getSignaturePath saves and compresses the drawing before handing its
 * path to a listener.
 */
package com.calderio.employeeprofilecomponent.ui.shatter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.uitls.BitmapUtils;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.commWidget.signWrite.HandWriteView;
import com.calderio.employeeprofilecomponent.R;
import com.calderio.employeeprofilecomponent.ui.activity.AdditionalDataPrivacyWebActivity;
import com.calderio.employeeprofilecomponent.ui.activity.AdditionalTermWebActivity;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.view.shatter.Shatter;

import java.io.File;
import java.util.concurrent.TimeUnit;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class AdditionalAgreementShatter extends Shatter {
    private ImageView ivIsAgree;
    private ImageView ivIsAgreeDataPrivacy;
    private HandWriteView additionalSignaturePad;
    private TextView mTermsConditionsDesTv;
    private TextView mDataPrivacyDesTv;
    private ImageView signatureImageView;
    private View clearPadBtn;
    /**
     * Row whose taps toggle the terms tick; it can only clear the tick directly, since setting it
     * comes from the event in onCreate.
     */
    private View llAgreeBox;
    private LinearLayout mDataPrivacyAgreeBox;

    /**
     * May be null; every call site checks it first, so events before setOnAgreementCallback are
     * silently dropped.
     */
    private OnAgreementCallback mCallback;

    @Override
    public int getLayoutResId() {
        return R.layout.shatter_additional_sign_view;
    }

    /**
     * Each click stream uses throttleFirst, so only the first tap in any one-second window is
     * handled and quick repeats are ignored.
     */
    @SuppressLint("CheckResult")
    private void initListener() {
        // Reports the loss of the signature before clearing the pad, so the host never believes a
        // cleared pad is still signed.
        RxView.clicks(clearPadBtn).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            if (mCallback != null) {
                mCallback.OnSignature(false);
            }
            additionalSignaturePad.clear();
        });

        // A tap on a ticked box unticks it, shows the editable pad and reports false. A tap on an
        // unticked box opens the terms screen instead, and the tick returns only through the
        // event_agree_term_conditions observer.
        RxView.clicks(llAgreeBox).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            if (isUserAgreeTerm()) {
                setCheckBoxSelected(false);
                additionalSignaturePad.setVisibility(View.VISIBLE);
                signatureImageView.setVisibility(View.GONE);
                if (mCallback != null) {
                    mCallback.onUserAgreeTerm(false);
                }
            } else {
                AdditionalTermWebActivity.startInstance();
            }
        });

        // Same toggle pattern for data privacy. Unticking reports through onUserAgreeTerm(false)
        // because the callback has a single agreement flag covering both boxes.
        RxView.clicks(mDataPrivacyAgreeBox).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            if (isUserAgreeDataPrivacy()) {
                setDataPrivacyCheckBoxSelected(false);
                additionalSignaturePad.setVisibility(View.VISIBLE);
                signatureImageView.setVisibility(View.GONE);
                if (mCallback != null) {
                    mCallback.onUserAgreeTerm(false);
                }
            } else {
                AdditionalDataPrivacyWebActivity.startInstance();
            }
        });
        // Fires OnSignature(true) as soon as drawing begins, pairing with the OnSignature(false)
        // sent by the clear button.
        additionalSignaturePad.SetSignListener(new HandWriteView.SignListener() {
            @Override
            public void onBeginSign() {
                if (mCallback != null) {
                    mCallback.OnSignature(true);
                }
            }
        });
    }

    /**
     * The Boolean tag is the real state read by isUserAgreeTerm; the icon only mirrors it.
     */
    private void setCheckBoxSelected(boolean isSelected) {
        if (isSelected) {
            ivIsAgree.setTag(true);
            ivIsAgree.setImageResource(com.calderio.componentservice.R.drawable.choose_small);
        } else {
            ivIsAgree.setTag(false);
            ivIsAgree.setImageResource(com.calderio.componentservice.R.drawable.unchoose_small);
        }
    }

    private void setDataPrivacyCheckBoxSelected(boolean isSelected) {
        if (isSelected) {
            ivIsAgreeDataPrivacy.setTag(true);
            ivIsAgreeDataPrivacy.setImageResource(com.calderio.componentservice.R.drawable.choose_small);
        } else {
            ivIsAgreeDataPrivacy.setTag(false);
            ivIsAgreeDataPrivacy.setImageResource(com.calderio.componentservice.R.drawable.unchoose_small);
        }
    }

    /**
     * Switches from the read-only signature image back to the editable pad.
     */
    public void changeStatus2Edit() {
        additionalSignaturePad.setVisibility(View.VISIBLE);
        signatureImageView.setVisibility(View.GONE);
    }

    /**
     * Gets the pad's bitmap and writes it as a JPEG named with the current millisecond count under
     * BitmapUtils' SD path. Luban then compresses it into the same directory. The listener
     * receives the compressed path on success, the uncompressed path on failure, or null when the
     * pad has no bitmap. On the bitmap path the result arrives through Luban's callback, so
     * callers must not expect it on return.
     */
    public void getSignaturePath(OnSignaturePathListener listener) {
        Bitmap base64Bitmap = additionalSignaturePad.getBitmap();
        if (base64Bitmap != null) {
            BitmapUtils instance = BitmapUtils.getInstance(CommUtils.getContext());
            String sdpath = instance.getSDPATH();
            String filename = System.currentTimeMillis() + ".JPEG";
            final String signaturePath = sdpath + filename;
            if (!instance.isFileExist("")) {
                instance.createSDDir("");
            }
            YYLogUtils.e("签名保存过后的路径：" + sdpath);
            instance.savePng2JpgBitmap(base64Bitmap, filename);
            // In Luban, ignoreBy(100) leaves files of 100 KB or less uncompressed, and the filter
            // skips empty paths and GIF files.
            Luban.with(CommUtils.getContext())
                    .load(signaturePath)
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
                            listener.OnPathSuccess(file.getAbsolutePath());
                        }

                        @Override
                        public void onError(int index, Throwable e) {
                            YYLogUtils.w("签名板的签名图片压缩失败");
                            // Falls back to the saved uncompressed file so the caller still gets a
                            // usable path.
                            listener.OnPathSuccess(signaturePath);
                        }
                    }).launch();
        } else {
            listener.OnPathSuccess(null);
        }
    }

    @Override
    public void initView(@Nullable View contentView, @Nullable Intent intent) {
        super.initView(contentView, intent);
        ivIsAgree = contentView.findViewById(R.id.iv_is_agree);
        llAgreeBox = contentView.findViewById(R.id.ll_agree_box);
        additionalSignaturePad = contentView.findViewById(R.id.signature_pad_edit_additional);
        signatureImageView = contentView.findViewById(R.id.image_view_signature);
        clearPadBtn = contentView.findViewById(R.id.btn_clear_pad);

        mDataPrivacyAgreeBox = contentView.findViewById(R.id.ll_agree_data_privacy_box);
        ivIsAgreeDataPrivacy = contentView.findViewById(R.id.iv_is_agree_data_privacy);

        mTermsConditionsDesTv = contentView.findViewById(R.id.tv_terms_conditions_des);

        String txtYES;

        // Only when APP_COUNTRY equals 20 is the data-privacy row shown and different label
        // strings used; any other value hides that row.
        if (BaseApplication.APP_COUNTRY == 20) {
            mDataPrivacyAgreeBox.setVisibility(View.VISIBLE);

            txtYES = CommUtils.getString(com.calderio.componentservice.R.string.i_agree_yy_part_perth);
            SpannableString content = new SpannableString(txtYES + CommUtils.getString(com.calderio.componentservice.R.string.user_agreement));
            // Colors only the appended agreement title. For example, with a 10-character txtYES
            // and a 14-character title, the span covers indices 10 to 24, leaving the prefix
            // uncolored.
            content.setSpan(new ForegroundColorSpan(CommUtils.getColor(com.calderio.componentservice.R.color.app_blue)), txtYES.length(), content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            mTermsConditionsDesTv.setText(content);
        } else {
            mDataPrivacyAgreeBox.setVisibility(View.GONE);

            txtYES = CommUtils.getString(com.calderio.componentservice.R.string.i_agree_yy_part);
            SpannableString content = new SpannableString(txtYES + CommUtils.getString(com.calderio.componentservice.R.string.terms_cond));
            content.setSpan(new ForegroundColorSpan(CommUtils.getColor(com.calderio.componentservice.R.color.app_blue)), txtYES.length(), content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            mTermsConditionsDesTv.setText(content);
        }

        mDataPrivacyDesTv = contentView.findViewById(R.id.tv_t_data_privacy_des);

        // Reuses whichever prefix the branch above chose, so both labels share the same wording
        // before their titles.
        SpannableString content2 = new SpannableString(txtYES + CommUtils.getString(com.calderio.componentservice.R.string.data_privacy));
        content2.setSpan(new ForegroundColorSpan(CommUtils.getColor(com.calderio.componentservice.R.color.app_blue)), txtYES.length(), content2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        mDataPrivacyDesTv.setText(content2);

        // Seeds both tags with false. isUserAgreeTerm and isUserAgreeDataPrivacy unbox the tag, so
        // they must not be called before this runs.
        setCheckBoxSelected(false);
        setDataPrivacyCheckBoxSelected(false);
        // Handlers are wired last, after every view they touch has been looked up.
        initListener();
    }

    /**
     * Returns the Boolean kept in the data-privacy checkbox tag.
     */
    public boolean isUserAgreeDataPrivacy() {
        return (boolean) ivIsAgreeDataPrivacy.getTag();
    }

    public boolean isUserAgreeTerm() {
        return (boolean) ivIsAgree.getTag();
    }

    @Override
    public void onCreate(@Nullable Intent intent) {
        super.onCreate(intent);
        // The observers use views assigned in initView, so they rely on initView having run before
        // any event is delivered. Only a non-null true value acts; false or null leaves the tick
        // unchanged.
        LiveEventBus.get("event_agree_term_conditions", Boolean.class).observe(getLifecycleOwner(), value -> {
            if (value != null && value) {
                setCheckBoxSelected(true);
                additionalSignaturePad.setVisibility(View.VISIBLE);
                signatureImageView.setVisibility(View.GONE);

                // With the data-privacy row shown, agreement is reported only once both boxes are
                // ticked. Otherwise the terms tick alone is enough.
                if (BaseApplication.APP_COUNTRY == 20) {
                    if (isUserAgreeTerm() && isUserAgreeDataPrivacy()) {
                        if (mCallback != null) {
                            mCallback.onUserAgreeTerm(true);
                        }
                    }
                } else {
                    if (mCallback != null) {
                        mCallback.onUserAgreeTerm(true);
                    }
                }
            }
        });

        // Always requires both ticks before reporting agreement, since a data-privacy event only
        // matters where both rows exist.
        LiveEventBus.get("event_agree_data_privacy", Boolean.class).observe(getLifecycleOwner(), value -> {
            if (value != null && value) {
                setDataPrivacyCheckBoxSelected(true);
                additionalSignaturePad.setVisibility(View.VISIBLE);
                signatureImageView.setVisibility(View.GONE);

                if (isUserAgreeTerm() && isUserAgreeDataPrivacy()) {
                    if (mCallback != null) {
                        mCallback.onUserAgreeTerm(true);
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        YYLogUtils.w("AdditionalAgreementShatter - onDestroy");
    }

    @Override
    public void onResume() {
        super.onResume();
        YYLogUtils.w("AdditionalAgreementShatter - onResume");
    }

    /**
     * A signed state shows the stored signature image and loads it only when the url is non-empty.
     * An unsigned state shows the pad for drawing.
     */
    public void setAgreementSignatureStatus(boolean isSigned, String url) {
        if (isSigned) {
            additionalSignaturePad.setVisibility(View.GONE);
            signatureImageView.setVisibility(View.VISIBLE);
            YYLogUtils.w("当前签名的Url:" + url);
            if (!CheckUtil.isEmpty(url)) {
                GlideImageEngine.get().imageLoad(signatureImageView, url);
            }
        } else {
            additionalSignaturePad.setVisibility(View.VISIBLE);
            signatureImageView.setVisibility(View.GONE);
        }
    }


    public void setOnAgreementCallback(OnAgreementCallback callback) {
        mCallback = callback;
    }

    /**
     * Toggles between the editable pad when enabled and the read-only signature image when
     * disabled.
     */
    public void setStatusEnable(boolean statusEnable, boolean isExistTrain) {
        if (statusEnable) {
            additionalSignaturePad.setVisibility(View.VISIBLE);
            signatureImageView.setVisibility(View.GONE);
        } else {
            additionalSignaturePad.setVisibility(View.GONE);
            signatureImageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * onUserAgreeTerm carries the combined agreement state; OnSignature reports whether the pad
     * currently holds a drawing.
     */
    public interface OnAgreementCallback {
        void onUserAgreeTerm(boolean isAgree);

        void OnSignature(boolean hasSignature);
    }

    /**
     * The path passed in may be null, and on failure it is the uncompressed file; see
     * getSignaturePath.
     */
    public interface OnSignaturePathListener {
        void OnPathSuccess(String path);
    }

}
