// Stand-in for XPopup (com.lxj.xpopup, not served by Maven Central): the options that
// XPopup.Builder collects for one popup.
package com.lxj.xpopup.core;

import android.view.View;

import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.enums.PopupPosition;

public class PopupInfo {
    public boolean hasShadowBg = true;
    public boolean moveUpToKeyboard = true;
    public boolean dismissOnBackPressed = true;
    public boolean dismissOnTouchOutside = true;
    public boolean isDestroyOnDismiss;
    public boolean autoOpenSoftInput;
    public boolean autoFocusEditText = true;
    public boolean autoDismiss = true;
    public boolean isCenterHorizontal;
    /** null: the popup type's own animation. */
    public PopupAnimation popupAnimation;
    /** null: below the anchor, or above it when there is more room there. */
    public PopupPosition popupPosition;
    public View atView;
    public int offsetX;
    public int offsetY;
}
