// Stand-in for XPopup (com.lxj.xpopup, not served by Maven Central): called with the text
// entered when the user confirms an input popup (XPopup.Builder.asInputConfirm).
package com.lxj.xpopup.interfaces;

public interface OnInputConfirmListener {
    void onConfirm(String text);
}
