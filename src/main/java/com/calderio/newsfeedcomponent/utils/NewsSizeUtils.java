package com.calderio.newsfeedcomponent.utils;

import android.content.Context;

import com.android.basiclib.uitls.CommUtils;
import com.calderio.ninegrid.ImageInfo;

/**
 * The size a lone picture or a video of a post is shown at in the lists: two thirds of the screen
 * width, a square for a picture and 4:3 for a video.
 */
public class NewsSizeUtils {

    private static NewsSizeUtils sInstance;
    private final int mScreenWidth;

    private NewsSizeUtils(Context context) {
        mScreenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    public static NewsSizeUtils get(Context context) {
        if (sInstance == null) {
            sInstance = new NewsSizeUtils(context != null ? context : CommUtils.getContext());
        }
        return sInstance;
    }

    public void setupNewsSigleImageSize(ImageInfo imageInfo) {
        int width = mScreenWidth * 2 / 3;
        imageInfo.imageViewWidth = width;
        imageInfo.imageViewHeight = width;
    }

    public void setupNewsVideoSize(ImageInfo imageInfo) {
        int width = mScreenWidth * 2 / 3;
        imageInfo.imageViewWidth = width;
        imageInfo.imageViewHeight = width * 3 / 4;
    }
}
