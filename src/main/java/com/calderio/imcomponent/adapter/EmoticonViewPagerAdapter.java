/*
 * Pages a fixed list of prebuilt LinearLayouts in a ViewPager. Each page is added to the container
 * when instantiated and removed when destroyed, and the layout object itself is the page key.
 */
package com.calderio.imcomponent.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class EmoticonViewPagerAdapter extends PagerAdapter {
    private List<LinearLayout> mLinearLayouts;

    public EmoticonViewPagerAdapter(List<LinearLayout> linearLayouts) {
        this.mLinearLayouts = linearLayouts;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // This holds because instantiateItem returns the very view it added as the key.
        return view == object;
    }

    @Override
    public int getCount() {
        return mLinearLayouts.size();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public @NonNull
    Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The same layout is re-added whenever its page is rebuilt. A view that still has a parent
        // cannot be added again, so destroyItem must have removed it first.
        container.addView(mLinearLayouts.get(position));
        return mLinearLayouts.get(position);
    }
}
