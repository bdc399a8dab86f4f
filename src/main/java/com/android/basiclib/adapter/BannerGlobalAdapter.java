/*
 * Shows each url as a full-size, center-cropped picture in a banner carousel, loaded through the
 * shared Glide image engine. Holders are created bare and filled only at bind time, and each
 * holder keeps its ImageView so binding needs no view lookup.
 */
package com.android.basiclib.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.R;
import com.android.basiclib.engine.GlideImageEngine;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

/**
 * A banner of pictures given by url, each filling the banner.
 */
public class BannerGlobalAdapter extends BannerAdapter<String, BannerGlobalAdapter.ImageHolder> {

    public BannerGlobalAdapter(List<String> urls) {
        super(urls);
    }

    @Override
    public ImageHolder onCreateHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Center crop fills the page and trims overflow, keeping the picture's aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ImageHolder(imageView);
    }

    @Override
    public void onBindView(ImageHolder holder, String url, int position, int size) {
        // Binding again with a new url reloads the image.
        GlideImageEngine.get().imageLoad(holder.imageView, url, R.drawable.image_loading_placeholder);
    }

    static class ImageHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;

        ImageHolder(ImageView view) {
            super(view);
            imageView = view;
        }
    }
}
