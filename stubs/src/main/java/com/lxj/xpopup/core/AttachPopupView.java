// Stand-in for XPopup (com.lxj.xpopup, not served by Maven Central): a popup whose content opens next
// to the anchor view given by XPopup.Builder.atView: below it, or above it for PopupPosition.Top or
// when there is more room above; aligned to the anchor's left edge or centred on it
// (isCenterHorizontal), moved by offsetX/offsetY and kept on the screen.
package com.lxj.xpopup.core;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.enums.PopupPosition;

public class AttachPopupView extends BasePopupView {
    public AttachPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected FrameLayout.LayoutParams xpopupContentParams() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START);
    }

    @Override
    protected PopupAnimation xpopupDefaultAnimation() {
        return PopupAnimation.ScrollAlphaFromTop;
    }

    @Override
    protected void xpopupPlaceContent(View contentBox, int width, int height) {
        Rect anchor = xpopupAnchorRect();
        if (anchor == null) {
            return;
        }
        int w = contentBox.getMeasuredWidth();
        int h = contentBox.getMeasuredHeight();
        boolean above = popupInfo.popupPosition == PopupPosition.Top
                || (popupInfo.popupPosition == null && anchor.bottom + h > height && anchor.top > height - anchor.bottom);
        int y = (above ? anchor.top - h : anchor.bottom) + popupInfo.offsetY;
        int x = (popupInfo.isCenterHorizontal ? anchor.centerX() - w / 2 : anchor.left) + popupInfo.offsetX;
        x = Math.max(0, Math.min(x, width - w));
        y = Math.max(0, Math.min(y, height - h));
        contentBox.layout(x, y, x + w, y + h);
    }
}
