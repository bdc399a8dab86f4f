// Stand-in for XPopup (com.lxj.xpopup, not served by Maven Central): loads one image of the
// image viewer (ImageViewerPopupView) into its ImageView.
package com.lxj.xpopup.interfaces;

import android.widget.ImageView;

import androidx.annotation.NonNull;

public interface XPopupImageLoader {
    void loadImage(int position, @NonNull Object uri, @NonNull ImageView imageView);
}
