// Stand-in for the app's fork of CameraView (com.cjt2325.cameralibrary, not served by Maven Central): the JiaoZi player of a news-feed item. It exposes the
// poster image as thumbImageView, and when a video click listener is set, a tap on the picture goes to it
// instead of the player's own controls.
package com.cjt2325.cameralibrary.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import cn.jzvd.JzvdStd;

public class NewsFeedListVideoView extends JzvdStd {

    public interface OnVideoClickListener {
        void onVideoClick();
    }

    public ImageView thumbImageView;
    private OnVideoClickListener mOnVideoClickListener;

    public NewsFeedListVideoView(Context context) {
        super(context);
    }

    public NewsFeedListVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        thumbImageView = posterImageView;
    }

    public void setOnVideoClickListener(OnVideoClickListener listener) {
        mOnVideoClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (mOnVideoClickListener != null && (v == posterImageView || v == textureViewContainer)) {
            mOnVideoClickListener.onVideoClick();
            return;
        }
        super.onClick(v);
    }
}
