// Stand-in for the app's fork of CameraView (com.cjt2325.cameralibrary, not served by Maven Central): the JiaoZi player of the full-screen vertical video
// feed, exposing its poster image as thumbImageView.
package com.cjt2325.cameralibrary.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.jzvd.JzvdStd;

public class DouYinVideoView extends JzvdStd {

    public ImageView thumbImageView;

    public DouYinVideoView(Context context) {
        super(context);
    }

    public DouYinVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        thumbImageView = posterImageView;
    }
}
