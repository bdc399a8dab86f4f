/*
 * Centre popup shown before face capture. When the face was rejected, it shows the rejected photo
 * and the reason; otherwise it hides the photo and shows the capture instructions. The caller
 * moves on to capture through the listener, which only OK reaches, after dismissing; the close
 * icon dismisses alone. The text and image are set from the constructor values when the popup
 * content is initialised.
 */
package com.sollerex.component_parttime.widget.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.sollerex.component_parttime.R;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.util.XPopupUtils;

/**
 * 人脸采集提示弹窗。被拒时显示被拒的照片和原因,否则显示采集说明;确定后交给调用方去采集页
 */
@SuppressLint("ViewConstructor")
public class FaceVerificationTipsPopup extends CenterPopupView {

    private final boolean isFaceRejected;
    private final String mRejectedFaceUrl;
    private final String mRejectedMsg;
    private OnClickListener mListener;

    public FaceVerificationTipsPopup(@NonNull Context context, boolean isFaceRejected, String rejectedFaceUrl, String rejectedMsg, OnClickListener listener) {
        super(context);
        this.isFaceRejected = isFaceRejected;
        mRejectedFaceUrl = rejectedFaceUrl;
        mRejectedMsg = rejectedMsg;
        mListener = listener;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.view_popup_face_verification_tips;
    }

    @Override
    public int getMaxWidth() {
        return XPopupUtils.getScreenWidth(CommUtils.getContext());
    }

    @Override
    public void initPopupContent() {
        super.initPopupContent();
        TextView noteTv = findViewById(R.id.tv_face_verification_note);
        ImageView faceIv = findViewById(R.id.iv_img);
        if (isFaceRejected) {
            faceIv.setVisibility(View.VISIBLE);
            // The image engine is given the part-time placeholder drawable along with the rejected
            // photo's URL.
            GlideImageEngine.get().imageLoad(faceIv, mRejectedFaceUrl, com.calderio.componentservice.R.drawable.parttime_default_placeholder);
            // An empty or null reason falls back to the generic rejection tip.
            if (!CheckUtil.isEmpty(mRejectedMsg)) {
                noteTv.setText(mRejectedMsg);
            } else {
                noteTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.face_verification_rejected_tips));
            }
        } else {
            faceIv.setVisibility(View.GONE);
            noteTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.face_verification_tips));
        }
        findViewById(R.id.iv_dialog_delete).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_dialog_ok).setOnClickListener(v -> {
            dismiss();
            if (mListener != null) mListener.onClick();
        });
    }

    public interface OnClickListener {
        void onClick();
    }
}
