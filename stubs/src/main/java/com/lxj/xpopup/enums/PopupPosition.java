// Stand-in for XPopup (com.lxj.xpopup, not served by Maven Central): on which side of the
// anchor view (XPopup.Builder.atView) an attached popup opens.
package com.lxj.xpopup.enums;

public enum PopupPosition {
    Top,
    Bottom
}
