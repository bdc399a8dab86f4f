// Stand-in for XPopup (com.lxj.xpopup, not served by Maven Central): called when the image
// viewer shows another page, so that the caller can hand it the thumbnail of that page.
package com.lxj.xpopup.interfaces;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.ImageViewerPopupView;

public interface OnSrcViewUpdateListener {
    void onSrcViewUpdate(@NonNull ImageViewerPopupView popupView, int position);
}
