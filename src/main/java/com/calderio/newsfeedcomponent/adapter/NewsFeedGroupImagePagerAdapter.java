/*
 * Shows one full-size, center-cropped image per group cover in a ViewPager. Each page's ImageView
 * is both the child added to the container and the key returned to the pager. That is why
 * isViewFromObject compares by identity and destroyItem removes that same view.
 */
package com.calderio.newsfeedcomponent.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.android.basiclib.engine.GlideImageEngine;
import com.calderio.router.bean.GroupDetailResponseData;

import java.util.List;

/**
 * The cover pictures of a group, one page each.
 */
public class NewsFeedGroupImagePagerAdapter extends PagerAdapter {

    private final List<GroupDetailResponseData.ResourcesBean> mDatas;

    public NewsFeedGroupImagePagerAdapter(List<GroupDetailResponseData.ResourcesBean> datas) {
        mDatas = datas;
    }

    @Override
    public int getCount() {
        // A null list counts as no pages.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(container.getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        GlideImageEngine.get().imageLoad(imageView, mDatas.get(position).image);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE marks every page as gone, so notifyDataSetChanged rebuilds all pages from
        // the current list instead of keeping old images.
        return POSITION_NONE;
    }
}
