package com.android.basiclib.uitls;

import android.view.View;

/**
 * Measured sizes of views.
 */
public class SizeUtils {

    public interface OnGetSizeListener {
        void onGetSize(View view);
    }

    /**
     * Calls the listener once the view has its size: at once when it is laid out, else after its
     * next layout.
     */
    public static void forceGetViewSize(final View view, final OnGetSizeListener listener) {
        if (view.getWidth() > 0 || view.getHeight() > 0) {
            if (listener != null) listener.onGetSize(view);
            return;
        }
        view.post(() -> {
            if (listener != null) listener.onGetSize(view);
        });
    }
}
