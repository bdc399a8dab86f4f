// Stand-in for XPopup (com.lxj.xpopup, not served by Maven Central): called with the position
// and text of the list entry the user picked.
package com.lxj.xpopup.interfaces;

public interface OnSelectListener {
    void onSelect(int position, String text);
}
