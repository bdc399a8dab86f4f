/*
 * Shows a one-line comment box as a plain Dialog, built in code: a weighted EditText and a "send"
 * TextView sit in a horizontal row, and the window is pinned to the bottom at full width. The
 * reply name sets the hint and the reply id is fixed at construction. Send ignores blank text;
 * otherwise it dismisses the dialog and passes the trimmed text and the reply id to the listener.
 */
package com.calderio.newsfeedcomponent.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.calderio.newsfeedcomponent.R;

/**
 * A comment box at the bottom of the screen: replyName (may be null) shows as "Reply name:" in
 * the hint, replyId is handed back with the text when Send is pressed with some text.
 */
public class ReviewDialog extends Dialog {

    public interface OnPublishReviewListener {
        void onPublish(String comment, String replyId);
    }

    /**
     * Both values are fixed for the life of the dialog; reopening the box for another reply needs
     * a new instance.
     */
    private final String mReplyName;
    private final String mReplyId;
    private OnPublishReviewListener mListener;

    public ReviewDialog(@NonNull Context context, String replyName, String replyId) {
        super(context);
        mReplyName = replyName;
        mReplyId = replyId;
    }

    public void SetOnPublishReviewListener(OnPublishReviewListener listener) {
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must be called before setContentView, or the framework rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout box = new LinearLayout(getContext());
        box.setOrientation(LinearLayout.HORIZONTAL);
        // The padding is 12dp in pixels. At density 3 it is 36px, and the send text gets 18px
        // above and below.
        int pad = (int) (12 * getContext().getResources().getDisplayMetrics().density);
        box.setPadding(pad, pad, pad, pad);
        EditText input = new EditText(getContext());
        input.setHint(TextUtils.isEmpty(mReplyName) ? getContext().getString(R.string.write_a_comment)
                : getContext().getString(R.string.reply) + " " + mReplyName + ":");
        // A width of 0 with weight 1 lets the input take whatever width the send text leaves.
        box.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView send = new TextView(getContext());
        send.setText(R.string.send);
        send.setPadding(pad, pad / 2, 0, pad / 2);
        send.setOnClickListener(v -> {
            String text = input.getText().toString().trim();
            // Text of only spaces does nothing, and the dialog stays open.
            if (TextUtils.isEmpty(text)) return;
            dismiss();
            if (mListener != null) {
                mListener.onPublish(text, mReplyId);
            }
        });
        box.addView(send);
        setContentView(box);
        Window window = getWindow();
        // The window settings are applied after setContentView; the null check skips them if no
        // window is present.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // Width MATCH_PARENT makes the box span the screen, and WRAP_CONTENT keeps it just
            // tall enough for the row.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
