/*
 * Shows a popup that collects a handwritten signature and the user's agreement to terms before
 * handing a saved signature file to the listener. The agreement state is stored as a Boolean tag
 * on ivIsAgree. It becomes true only when the terms page posts an event through LiveEventBus, and
 * tapping the box again sets it back to false. Save writes the drawn bitmap to a JPEG file, and
 * dismisses and reports the path only if the box is checked and a path was produced.
 */
package com.sollerex.app_malay.ui.popup;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.android.basiclib.uitls.BitmapUtils;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.R;
import com.calderio.componentservice.commWidget.signWrite.HandWriteView;
import com.calderio.employeeprofilecomponent.ui.activity.AdditionalTermWebActivity;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.util.XPopupUtils;

import java.util.concurrent.TimeUnit;

public class MalaySignaturePopup extends CenterPopupView {

    private FragmentActivity mActivity;
    private OnClickListener mListener;

    private HandWriteView signaturePadEditAdditional;
    private ImageView ivIsAgree;
    private ViewGroup llAgreeBox;
    private TextView btnClearPad;
    private TextView buttonSave;

    /**
     * Holds the last saved signature file path, or an empty string after the pad is cleared or
     * when no bitmap was drawn.
     */
    private String signaturePath;

    private Observer<Boolean> agreeObserver;

    public interface OnClickListener {
        void onSubmit(String signaturePath);
    }

    public MalaySignaturePopup(@NonNull FragmentActivity activity, OnClickListener listener) {
        super(activity);
        mActivity = activity;
        mListener = listener;
    }

    /**
     * 布局
     */
    @Override
    public int getImplLayoutId() {
        return com.sollerex.app_malay.R.layout.view_popup_malay_signature;
    }

    /**
     * dialog daxiao
     */
    @Override
    public int getMaxWidth() {
        return XPopupUtils.getScreenWidth(CommUtils.getContext());
    }

    @Override
    public int getMinimumHeight() {
        return super.getMinimumHeight();
    }

    /**
     * 初始控件
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void initPopupContent() {
        super.initPopupContent();
        findViewById(com.sollerex.app_malay.R.id.iv_dialog_delete).setOnClickListener(view -> dismiss());
        signaturePadEditAdditional = findViewById(com.sollerex.app_malay.R.id.signature_pad_edit_additional);
        llAgreeBox = findViewById(com.sollerex.app_malay.R.id.ll_agree_box);
        ivIsAgree = findViewById(com.sollerex.app_malay.R.id.iv_is_agree);
        btnClearPad = findViewById(com.sollerex.app_malay.R.id.btn_clear_pad);
        buttonSave = findViewById(com.sollerex.app_malay.R.id.button_save);

        // The tag is set to false here, before any read. isUserAgreeTerm casts the tag to boolean,
        // so it must never be unset when Save or the agree box is tapped.
        setCheckBoxSelected(false);

        initObserver();
        initListener();
    }

    private void initObserver() {
        // The box becomes checked only through this event, and a null or false value changes
        // nothing. The observer is registered only while the popup is shown.
        agreeObserver = new Observer<Boolean>() {
                    @Override
                    public void onChanged(Boolean agree) {
                        if (agree != null && agree) {
                            setCheckBoxSelected(true);
                        }
                    }
                };
    }

    @Override
    protected void onShow() {
        super.onShow();
        // Listening starts when the popup is shown and is tied to the activity's lifecycle. It is
        // paired with removeObserver in onDismiss, so an agreement event that arrives after the
        // popup closes has no effect on it.
        LiveEventBus.get("event_agree_term_conditions", Boolean.class)
                .observe(mActivity, agreeObserver);
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
        LiveEventBus.get("event_agree_term_conditions", Boolean.class)
                .removeObserver(agreeObserver);
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        RxView.clicks(btnClearPad)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // Clearing the pad also resets the path, so a file saved earlier is not
                    // reported.
                    signaturePath = "";
                    signaturePadEditAdditional.clear();
                });

        RxView.clicks(llAgreeBox)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // Tapping a checked box only unchecks it. Tapping an unchecked box opens the
                    // terms page instead of checking the box, and the box becomes checked only
                    // when that page posts the agreement event.
                    if (isUserAgreeTerm()) {
                        setCheckBoxSelected(false);
                    } else {
                        AdditionalTermWebActivity.startInstance();
                    }
                });

        RxView.clicks(buttonSave)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> doSave());
    }

    private void doSave() {
        Bitmap bitmap = signaturePadEditAdditional.getBitmap();
        if (bitmap != null) {
            String path;
            BitmapUtils bitmapUtil = BitmapUtils.getInstance(CommUtils.getContext());
            String sdPath = bitmapUtil.getSDPATH();
            // The file name is built from the current time in milliseconds, so each save gets a
            // distinct name in the same directory.
            String name = System.currentTimeMillis() + ".JPEG";
            path = sdPath + name;
            // The base SD directory is created if it does not exist yet, before the bitmap is
            // written into it.
            if (!bitmapUtil.isFileExist("")) {
                bitmapUtil.createSDDir("");
            }
            bitmapUtil.savePng2JpgBitmap(bitmap, name);
            signaturePath = path;
        } else {
            signaturePath = "";
        }
        // A missing agreement and a missing signature file show the same toast. In either case the
        // popup stays open for another try.
        if (!isUserAgreeTerm() || CheckUtil.isEmpty(signaturePath)) {
            ToastUtils.get().makeText(CommUtils.getContext(), R.string.error_message_no_agreement);
        } else {
            dismiss();
            mListener.onSubmit(signaturePath);
        }
    }

    /**
     * 此CheckBox点击触发此方法，修改自身
     */
    private void setCheckBoxSelected(boolean isSelected) {
        if (isSelected) {
            ivIsAgree.setTag(true);
            ivIsAgree.setImageResource(R.drawable.choose_small);
        } else {
            ivIsAgree.setTag(false);
            ivIsAgree.setImageResource(R.drawable.unchoose_small);
        }
    }

    /**
     * Returns the Boolean tag set by setCheckBoxSelected; this relies on the tag having been set
     * first.
     */
    public boolean isUserAgreeTerm() {
        return (boolean) ivIsAgree.getTag();
    }
}
