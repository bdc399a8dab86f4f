// Stand-in for XPopup (com.lxj.xpopup, not served by Maven Central): a drop-down popup that spans the
// screen width right below the anchor view (XPopup.Builder.atView), or right above it for
// PopupPosition.Top, and dims only the part of the screen on the content's side of the anchor.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.enums.PopupPosition;

public class PartShadowPopupView extends BasePopupView {
    private boolean mHasShadow;

    public PartShadowPopupView(@NonNull Context context) {
        super(context);
        setWillNotDraw(false);
    }

    @Override
    protected FrameLayout.LayoutParams xpopupContentParams() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP);
    }

    @Override
    protected PopupAnimation xpopupDefaultAnimation() {
        return PopupAnimation.ScrollAlphaFromTop;
    }

    @Override
    protected void xpopupApplyShadow(boolean hasShadow) {
        mHasShadow = hasShadow;
        setBackgroundColor(Color.TRANSPARENT);
        invalidate();
    }

    private boolean opensAbove() {
        return popupInfo != null && popupInfo.popupPosition == PopupPosition.Top;
    }

    @Override
    protected void xpopupPlaceContent(View contentBox, int width, int height) {
        Rect anchor = xpopupAnchorRect();
        if (anchor == null) {
            return;
        }
        int h = contentBox.getMeasuredHeight();
        if (opensAbove()) {
            int bottom = anchor.top + popupInfo.offsetY;
            contentBox.layout(0, Math.max(0, bottom - h), width, bottom);
        } else {
            int top = anchor.bottom + popupInfo.offsetY;
            contentBox.layout(0, top, width, Math.min(height, top + h));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Rect anchor = mHasShadow ? xpopupAnchorRect() : null;
        if (anchor == null) {
            return;
        }
        canvas.save();
        if (opensAbove()) {
            canvas.clipRect(0, 0, getWidth(), anchor.top);
        } else {
            canvas.clipRect(0, anchor.bottom, getWidth(), getHeight());
        }
        canvas.drawColor(SHADOW_COLOR);
        canvas.restore();
    }
}
