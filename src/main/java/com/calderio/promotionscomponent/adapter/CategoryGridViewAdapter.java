/*
 * Shows one page of a paged category grid: each adapter instance sees the whole category list but
 * exposes only the slice for page curIndex of pageSize items. Grid position p maps to list index p
 * + curIndex * pageSize in getItem, getItemId and getView alike, so the three must stay in step;
 * each row shows the category name and loads its image into the icon.
 */
package com.calderio.promotionscomponent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.basiclib.engine.GlideImageEngine;
import com.calderio.promotionscomponent.R;
import com.calderio.promotionscomponent.bean.response.HomePromotionResponseData;

import java.util.List;

/**
 *
 * <p>Description: Category 的GridView 的Adapter</p>
 */
public class CategoryGridViewAdapter extends BaseAdapter {

    /**
     * Shared reference to the full list, not a copy; every page adapter indexes into it.
     */
    private List<HomePromotionResponseData.CategoryData> mDatas;
    private LayoutInflater inflater;
    private int curIndex;
    private int pageSize;
    private Context mContext;

    public CategoryGridViewAdapter(Context context, List<HomePromotionResponseData.CategoryData> datas, int curIndex, int pageSize) {
        inflater = LayoutInflater.from(context);
        this.mContext = context;
        mDatas = datas;
        this.curIndex = curIndex;
        this.pageSize = pageSize;
    }
    @Override
    public int getCount() {
        // Full pages return pageSize and the last page returns the remainder; e.g. 10 items with
        // pageSize 8 give 8 on page 0 and 10 - 8 = 2 on page 1, so curIndex must name a page that
        // exists.
        return mDatas.size() <= ( curIndex + 1) * pageSize ? mDatas.size() - ((curIndex) * pageSize) : pageSize;
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position + (curIndex * pageSize));
    }

    @Override
    public long getItemId(int position) {
        return position + (curIndex * pageSize);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // Inflates and caches the two views in a holder only for a new row; recycled rows reuse
        // the holder from the tag.
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.item_promotion_category, parent, false);

            viewHolder = new ViewHolder();
            viewHolder.tv = convertView.findViewById(R.id.tv_item_promotion_category_name);
            viewHolder.iv = convertView.findViewById(R.id.iv_promotion_category_icon);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        viewHolder.tv.setText(mDatas.get(position + (curIndex * pageSize)).name);


        GlideImageEngine.get().imageLoad(viewHolder.iv, mDatas.get(position + (curIndex * pageSize)).image);

        return convertView;
    }


    public static class ViewHolder {
        public TextView tv;
        public ImageView iv;
    }
}
