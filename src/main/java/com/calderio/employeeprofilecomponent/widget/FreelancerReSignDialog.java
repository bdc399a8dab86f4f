/*
 * Plain dialog prompting the user to sign the freelancer agreement again. The close icon reports
 * dialogDismiss and the content text reports chooseYes, each after dismissing.
 */
package com.calderio.employeeprofilecomponent.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;

import com.android.basiclib.uitls.CommUtils;
import com.calderio.employeeprofilecomponent.R;

/**
 * 自由职业者协议需要重新签署的提示: 确认后去签署
 */
public class FreelancerReSignDialog extends Dialog {

    private OnChooseClickListener mListener;

    public FreelancerReSignDialog(@NonNull Context context) {
        // The theme comes from the shared component module's resources, while the layout and ids
        // come from this module's R.
        super(context, com.calderio.componentservice.R.style.Theme_location_filter_dialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = CommUtils.inflate(R.layout.dialog_freelancer_resign);
        view.findViewById(R.id.iv_dialog_select_delete).setOnClickListener(v -> {
            dismiss();
            if (mListener != null) mListener.dialogDismiss();
        });
        view.findViewById(R.id.tv_content).setOnClickListener(v -> {
            dismiss();
            if (mListener != null) mListener.chooseYes();
        });
        // Outside touches are ignored, so the user closes it through the close icon, the content
        // text or the back key. The back key calls neither listener method.
        setCanceledOnTouchOutside(false);
        // the layout's own width (300dp): inflated without a parent, the view would lose it
        super.setContentView(view, new ViewGroup.LayoutParams(CommUtils.dip2px(300), ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setOnChooseClickListener(OnChooseClickListener listener) {
        mListener = listener;
    }

    public interface OnChooseClickListener {
        void chooseYes();

        void dialogDismiss();
    }
}
