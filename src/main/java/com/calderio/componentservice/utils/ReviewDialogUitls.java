package com.calderio.componentservice.utils;

import android.content.Context;

import com.calderio.componentservice.widget.popup.InputTextPopup;
import com.calderio.componentservice.widget.popup.NewsFeedReviewPopup;
import com.lxj.xpopup.XPopup;

/**
 * Shows the two text-entry popups: the bottom comment box (NewsFeedReviewPopup) and the centred
 * one-line input (InputTextPopup). The typed text is handed to the listener.
 */
public class ReviewDialogUitls {

    private static final ReviewDialogUitls sInstance = new ReviewDialogUitls();

    public interface ReviewListener {
        void reviewTv(String review);
    }

    private ReviewDialogUitls() {
    }

    public static ReviewDialogUitls getInstance() {
        return sInstance;
    }

    public void showReviewDialog(Context context, ReviewListener listener) {
        showReviewDialog(context, null, listener);
    }

    /**
     * @param replyName shown in the hint as "Reply name:"; null or empty for a plain comment
     */
    public void showReviewDialog(Context context, String replyName, ReviewListener listener) {
        new XPopup.Builder(context)
                .moveUpToKeyboard(true)
                .autoOpenSoftInput(true)
                .asCustom(new NewsFeedReviewPopup(context, replyName, content -> {
                    if (listener != null) {
                        listener.reviewTv(content);
                    }
                }))
                .show();
    }

    public void showInputDialog(Context context, String text, InputTextPopup.OnReviewListener listener) {
        new XPopup.Builder(context)
                .moveUpToKeyboard(true)
                .autoOpenSoftInput(true)
                .asCustom(new InputTextPopup(context, text, listener))
                .show();
    }

    public void showInputDialog(Context context, String text, ReviewListener listener) {
        showInputDialog(context, text, (InputTextPopup.OnReviewListener) review -> {
            if (listener != null) {
                listener.reviewTv(review);
            }
        });
    }
}
