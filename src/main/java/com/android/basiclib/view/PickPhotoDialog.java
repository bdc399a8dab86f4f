/*
 * Shows a bottom-anchored dialog with two source buttons, an optional title and a cancel button,
 * and reports the choice to an OnChooseClickListener: choose_xiangji calls chooseCamera and
 * choose_xianggce calls chooseAlbum. The constructor inflates the layout, keeps the title view,
 * routes all three buttons to onClick and places the window with the nested BottomDialogs helper,
 * which PickPhotoAndPDFDialog in the same package reuses. onClick dismisses before dispatching, so
 * cancel only closes.
 */
package com.android.basiclib.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.android.basiclib.R;

/**
 * A bottom sheet that asks where a photo comes from: the camera or the album.
 */
public class PickPhotoDialog extends Dialog implements View.OnClickListener {

    public interface OnChooseClickListener {
        void chooseCamera();

        void chooseAlbum();
    }

    private OnChooseClickListener mListener;
    private final TextView mTitleTv;

    public PickPhotoDialog(Context context) {
        super(context, R.style.quick_option_dialog);
        setContentView(R.layout.dialog_quick_choose);
        mTitleTv = findViewById(R.id.title_tv);
        findViewById(R.id.choose_xiangji).setOnClickListener(this);
        findViewById(R.id.choose_xianggce).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
        BottomDialogs.placeAtBottom(getWindow());
    }

    public void SetOnChooseClickListener(OnChooseClickListener listener) {
        mListener = listener;
    }

    @Override
    public void setTitle(CharSequence title) {
        // Replaces Dialog's window title: the text goes into the layout's own title view, which is
        // made visible on every call.
        mTitleTv.setText(title);
        mTitleTv.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        dismiss();
        if (mListener == null) return;
        if (id == R.id.choose_xiangji) {
            mListener.chooseCamera();
        } else if (id == R.id.choose_xianggce) {
            mListener.chooseAlbum();
        }
    }

    /**
     * Puts a dialog at the bottom of the screen, full width, sliding up.
     */
    static class BottomDialogs {
        static void placeAtBottom(Window window) {
            // getWindow() can return null; in that case the dialog keeps its default placement.
            if (window == null) return;
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.dialog_bottom);
            WindowManager.LayoutParams lp = window.getAttributes();
            // Full width, so the sheet spans the screen instead of wrapping its content.
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
    }
}
