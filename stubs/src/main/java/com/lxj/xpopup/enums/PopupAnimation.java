// Stand-in for XPopup (com.lxj.xpopup, not served by Maven Central): how a popup's content
// enters the screen when it is shown.
package com.lxj.xpopup.enums;

public enum PopupAnimation {
    NoAnimation,
    ScaleAlphaFromCenter,
    ScaleAlphaFromLeftTop,
    ScaleAlphaFromRightTop,
    ScrollAlphaFromTop,
    ScrollAlphaFromBottom,
    TranslateFromBottom
}
