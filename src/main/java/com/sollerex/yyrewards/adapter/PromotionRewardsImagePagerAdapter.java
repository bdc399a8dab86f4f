/*
 * Pages the images of a promotion's detail: each page is a new centre-cropped ImageView that Glide
 * loads from the resource's href. The view itself is the page key, so instantiateItem,
 * isViewFromObject and destroyItem all work on that same object.
 */
package com.sollerex.yyrewards.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.uitls.CommUtils;
import com.sollerex.yyrewards.bean.response.promotion.PromotionRewardsDetailResponseData;

import java.util.List;

/**
 * 优惠详情页图片适配器
 */

public class PromotionRewardsImagePagerAdapter extends PagerAdapter {

    private List<PromotionRewardsDetailResponseData.Resource> mDatas;

    public PromotionRewardsImagePagerAdapter(List<PromotionRewardsDetailResponseData.Resource> list) {
        this.mDatas = list;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The key is the ImageView that instantiateItem added, so it can be removed directly.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // The page count equals the number of resources; an empty list gives no pages.
        return mDatas.size() == 0?0:mDatas.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(CommUtils.getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        //加载网络图片
        GlideImageEngine.get().imageLoad(imageView,mDatas.get(position).href);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
