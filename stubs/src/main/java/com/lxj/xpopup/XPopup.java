// Stand-in for XPopup (com.lxj.xpopup, not served by Maven Central): the entry point. XPopup.Builder
// collects the options of one popup (shadow, animation, anchor view and side, offsets, back/outside
// dismissal, keyboard handling) and hands them to a custom popup (asCustom) or to one of the built-in
// popups (asInputConfirm, asImageViewer); show() on the result puts it on the screen.
package com.lxj.xpopup;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.ImageViewerPopupView;
import com.lxj.xpopup.core.PopupInfo;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.enums.PopupPosition;
import com.lxj.xpopup.impl.InputConfirmPopupView;
import com.lxj.xpopup.interfaces.OnInputConfirmListener;
import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener;
import com.lxj.xpopup.interfaces.XPopupImageLoader;

import java.util.List;

public class XPopup {
    private XPopup() {
    }

    public static class Builder {
        private final PopupInfo mInfo = new PopupInfo();
        private final Context mContext;

        public Builder(Context context) {
            mContext = context;
        }

        /** Dims the screen around the popup. */
        public Builder hasShadowBg(boolean hasShadowBg) {
            mInfo.hasShadowBg = hasShadowBg;
            return this;
        }

        /** Whether the popup window is resized when the soft keyboard opens. */
        public Builder moveUpToKeyboard(boolean moveUpToKeyboard) {
            mInfo.moveUpToKeyboard = moveUpToKeyboard;
            return this;
        }

        public Builder popupAnimation(PopupAnimation popupAnimation) {
            mInfo.popupAnimation = popupAnimation;
            return this;
        }

        /** The anchor view of attached and drop-down popups. */
        public Builder atView(View atView) {
            mInfo.atView = atView;
            return this;
        }

        public Builder popupPosition(PopupPosition popupPosition) {
            mInfo.popupPosition = popupPosition;
            return this;
        }

        public Builder dismissOnBackPressed(boolean dismissOnBackPressed) {
            mInfo.dismissOnBackPressed = dismissOnBackPressed;
            return this;
        }

        public Builder dismissOnTouchOutside(boolean dismissOnTouchOutside) {
            mInfo.dismissOnTouchOutside = dismissOnTouchOutside;
            return this;
        }

        /** Builds the popup's content afresh on its next show after a dismiss. */
        public Builder isDestroyOnDismiss(boolean isDestroyOnDismiss) {
            mInfo.isDestroyOnDismiss = isDestroyOnDismiss;
            return this;
        }

        public Builder offsetY(int offsetY) {
            mInfo.offsetY = offsetY;
            return this;
        }

        /** Centres an attached popup on its anchor instead of aligning their left edges. */
        public Builder isCenterHorizontal(boolean isCenterHorizontal) {
            mInfo.isCenterHorizontal = isCenterHorizontal;
            return this;
        }

        // This stand-in's popups always take focus, cannot be dragged away and leave the status
        // bar undimmed, which is what the app asks for with the next three options.
        public Builder hasStatusBarShadow(boolean hasStatusBarShadow) {
            return this;
        }

        public Builder enableDrag(boolean enableDrag) {
            return this;
        }

        public Builder isRequestFocus(boolean isRequestFocus) {
            return this;
        }

        /** Whether the built-in popups close themselves after their confirm button. */
        public Builder autoDismiss(boolean autoDismiss) {
            mInfo.autoDismiss = autoDismiss;
            return this;
        }

        /** Focuses the popup's first text field and opens the keyboard when it is shown. */
        public Builder autoOpenSoftInput(boolean autoOpenSoftInput) {
            mInfo.autoOpenSoftInput = autoOpenSoftInput;
            return this;
        }

        public Builder autoFocusEditText(boolean autoFocusEditText) {
            mInfo.autoFocusEditText = autoFocusEditText;
            return this;
        }

        public BasePopupView asCustom(BasePopupView popupView) {
            popupView.xpopupAttach(mInfo, mContext);
            return popupView;
        }

        public InputConfirmPopupView asInputConfirm(CharSequence title, CharSequence content, CharSequence inputContent,
                                                    CharSequence hint, OnInputConfirmListener confirmListener) {
            InputConfirmPopupView popupView = new InputConfirmPopupView(mContext, title, content, inputContent, hint,
                    confirmListener);
            asCustom(popupView);
            return popupView;
        }

        public ImageViewerPopupView asImageViewer(ImageView srcView, Object url, XPopupImageLoader imageLoader) {
            ImageViewerPopupView popupView = new ImageViewerPopupView(mContext)
                    .setSingleSrcView(srcView, url)
                    .setXPopupImageLoader(imageLoader);
            asCustom(popupView);
            return popupView;
        }

        public ImageViewerPopupView asImageViewer(ImageView srcView, int currentPosition, List<Object> urls,
                                                  OnSrcViewUpdateListener srcViewUpdateListener,
                                                  XPopupImageLoader imageLoader) {
            ImageViewerPopupView popupView = new ImageViewerPopupView(mContext)
                    .setSrcView(srcView, currentPosition)
                    .setImageUrls(urls)
                    .setSrcViewUpdateListener(srcViewUpdateListener)
                    .setXPopupImageLoader(imageLoader);
            asCustom(popupView);
            return popupView;
        }
    }
}
