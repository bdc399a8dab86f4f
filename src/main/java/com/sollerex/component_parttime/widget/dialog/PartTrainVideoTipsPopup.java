/*
 * Shows a centered training-video tip popup, at most screen width, whose views are wired in
 * initPopupContent. The close icon only dismisses it. The confirm button dismisses it and then
 * notifies the optional listener.
 */
package com.sollerex.component_parttime.widget.dialog;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;

import com.android.basiclib.uitls.CommUtils;
import com.sollerex.component_parttime.R;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.util.XPopupUtils;

/**
 * Description: 培训视频提示弹窗
 *
 */
@SuppressLint("ViewConstructor")
public class PartTrainVideoTipsPopup extends CenterPopupView {

        public interface OnClickListener{
                void onClick();
        }

        /**
         * Optional; when null, the confirm button acts just like the close icon.
         */
        private OnClickListener mListener;
        public PartTrainVideoTipsPopup(@NonNull Context context, OnClickListener listener) {
                super(context);

                this.mListener = listener;
        }

        @Override
        public int getImplLayoutId() {
                return R.layout.view_popup_train_video;
        }

        @Override
        public int getMaxWidth() {
                return XPopupUtils.getScreenWidth(CommUtils.getContext());
        }

        @Override
        public void initPopupContent() {
                super.initPopupContent();
                findViewById(R.id.iv_dialog_delete).setOnClickListener(v -> dismiss());
                // Dismissal is requested before the callback, so the listener runs after the popup
                // has started closing.
                findViewById(R.id.tv_dialog_ok).setOnClickListener(v ->{
                        dismiss();
                        if (mListener!=null){
                            this.mListener.onClick();
                        }
                });

        }


}
