/*
 * Shows a bottom-anchored dialog with three source buttons and a cancel button, and reports the
 * pressed button to one OnChooseClickListener. The constructor routes every button to onClick and
 * borrows PickPhotoDialog's BottomDialogs helper for placement. onClick dismisses first, then
 * calls the listener method that matches the view id, so cancel matches no branch and only closes.
 */
package com.android.basiclib.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.android.basiclib.R;

/**
 * A bottom sheet that asks where a document comes from: the camera, the album or a PDF file.
 */
public class PickPhotoAndPDFDialog extends Dialog implements View.OnClickListener {

    public interface OnChooseClickListener {
        void chooseXiangji();

        void chooseXiangce();

        void choosePDF();
    }

    private OnChooseClickListener mListener;

    public PickPhotoAndPDFDialog(Context context) {
        super(context, R.style.quick_option_dialog);
        setContentView(R.layout.dialog_quick_choose_photo_and_pdf);
        findViewById(R.id.choose_xiangji).setOnClickListener(this);
        findViewById(R.id.choose_xianggce).setOnClickListener(this);
        findViewById(R.id.choose_pdf).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
        PickPhotoDialog.BottomDialogs.placeAtBottom(getWindow());
    }

    public void SetOnChooseClickListener(OnChooseClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Dismissal comes before the null check, so any button closes the dialog even when no
        // listener has been set.
        dismiss();
        if (mListener == null) return;
        if (id == R.id.choose_xiangji) {
            mListener.chooseXiangji();
        } else if (id == R.id.choose_xianggce) {
            mListener.chooseXiangce();
        } else if (id == R.id.choose_pdf) {
            mListener.choosePDF();
        }
    }
}
