/*
 * Pages a ViewPager through a fixed list of prebuilt views: instantiateItem attaches the view at a
 * position and returns it as the page key, isViewFromObject matches by identity, and destroyItem
 * detaches it again.
 */
package com.calderio.promotionscomponent.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 *
 * <p>Description: CategoryViewPagerAdapter</p>
 */
public class CategoryViewPagerAdapter extends PagerAdapter {
    private List<View> mViewList;

    public CategoryViewPagerAdapter(List<View> views) {
        mViewList = views;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(mViewList.get(position));
    }

    @Override
    public int getCount() {
        // A null list yields no pages, so the pager has no positions to request.
        if (mViewList == null) return 0;
        return mViewList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(mViewList.get(position));
        return mViewList.get(position);
    }

    // 页面本身就是 instantiateItem 返回的对象
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
