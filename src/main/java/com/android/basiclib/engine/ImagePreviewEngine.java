package com.android.basiclib.engine;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener;
import com.lxj.xpopup.interfaces.XPopupImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows pictures full screen (the image viewer popup), opened from their thumbnail.
 */
public class ImagePreviewEngine {
    private static final ImagePreviewEngine INSTANCE = new ImagePreviewEngine();

    private final XPopupImageLoader mLoader = new XPopupImageLoader() {
        @Override
        public void loadImage(int position, @NonNull Object uri, @NonNull ImageView imageView) {
            GlideImageEngine.get().imageLoad(imageView, uri);
        }
    };

    private ImagePreviewEngine() {
    }

    public static ImagePreviewEngine get() {
        return INSTANCE;
    }

    public void singleImagePreview(Context context, ImageView srcView, Object url) {
        new XPopup.Builder(context).asImageViewer(srcView, url, mLoader).show();
    }

    /**
     * Opens the pictures at the given one; the listener hands the viewer the thumbnail of the page
     * it shows.
     */
    public void multipleImagePreview(Context context, ImageView srcView, List<?> urls, int position,
                                     OnSrcViewUpdateListener listener) {
        List<Object> list = new ArrayList<>(urls);
        new XPopup.Builder(context).asImageViewer(srcView, position, list, listener, mLoader).show();
    }
}
