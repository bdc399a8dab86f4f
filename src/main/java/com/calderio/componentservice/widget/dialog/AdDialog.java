/*
 * Shows an advert image read from a file path in a DialogFragment with a close button. The path
 * comes through the constructor and is written to the saved state, so a fragment recreated through
 * the empty constructor reads it back in onCreate before onCreateView decodes it. Either tap
 * closes the dialog first and then calls the listener.
 */
package com.calderio.componentservice.widget.dialog;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.calderio.componentservice.R;

/**
 * Full-screen advert: the downloaded ad picture with a close button. Tapping the picture or the
 * close button closes it and tells the listener which one was tapped.
 */
public class AdDialog extends DialogFragment {
    private static final String KEY_IMAGE_PATH = "image_path";
    private String mImagePath;
    private OnAdDialogClickListener mListener;

    public interface OnAdDialogClickListener {
        void onClickCancel();

        void onClickAdImage();
    }

    public AdDialog() {
    }

    public AdDialog(String imagePath) {
        mImagePath = imagePath;
    }

    public void setAdDialogListener(OnAdDialogClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only fills the path when the constructor did not, so a freshly built instance keeps its
        // own path.
        if (savedInstanceState != null && mImagePath == null) {
            mImagePath = savedInstanceState.getString(KEY_IMAGE_PATH);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_IMAGE_PATH, mImagePath);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_ad, container, false);
        ImageView ivAd = view.findViewById(R.id.iv_ad_image);
        // With no path, or a file BitmapFactory cannot decode, the image view keeps whatever the
        // layout gives it.
        Bitmap bitmap = mImagePath == null ? null : BitmapFactory.decodeFile(mImagePath);
        if (bitmap != null) {
            ivAd.setImageBitmap(bitmap);
        }
        ivAd.setOnClickListener(v -> {
            // Allowing state loss lets the tap close the dialog even after the host has saved its
            // state. The listener is not saved, so after recreation taps only close the dialog
            // until a listener is set again.
            dismissAllowingStateLoss();
            if (mListener != null) {
                mListener.onClickAdImage();
            }
        });
        view.findViewById(R.id.iv_ad_close).setOnClickListener(v -> {
            dismissAllowingStateLoss();
            if (mListener != null) {
                mListener.onClickCancel();
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            // Done in onStart because the dialog window exists by then: the clear background lets
            // the layout's own shape show, and the width fills the screen.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
