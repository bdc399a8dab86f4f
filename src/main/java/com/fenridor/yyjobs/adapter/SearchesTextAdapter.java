/*
 * Binds search rows to a text and an optional icon, and turns a row tap into a callback carrying
 * that row's text. The item click handler is registered once in the constructor and reads the
 * listener at tap time, so setOnSearchesClickListener may be called later.
 */
package com.fenridor.yyjobs.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenridor.yyjobs.R;
import com.fenridor.yyjobs.entity.SearchesAdapterBean;

import java.util.List;

/**
 * Recent search terms / quick options of the job search page; tapping a row hands its text to the listener.
 */
public class SearchesTextAdapter extends BaseQuickAdapter<SearchesAdapterBean, BaseViewHolder> {

    private OnSearchesClickListener mListener;

    public SearchesTextAdapter(List<SearchesAdapterBean> data) {
        super(R.layout.item_searches_text, data);
        setOnItemClickListener((adapter, view, position) -> {
            SearchesAdapterBean bean = getItem(position);
            // Both the row and the listener are checked, so a tap with either one missing does
            // nothing.
            if (mListener != null && bean != null) {
                mListener.onSearchesClick(bean.text);
            }
        });
    }

    public void setOnSearchesClickListener(OnSearchesClickListener listener) {
        mListener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchesAdapterBean item) {
        helper.setText(R.id.tv_searches_text, item.text);
        ImageView icon = helper.getView(R.id.iv_searches_icon);
        // An iconRes of -1 (or 0) means no icon; the view is hidden explicitly because a recycled
        // row may still show an earlier row's icon.
        if (item.iconRes > 0) {
            icon.setImageResource(item.iconRes);
            helper.setVisible(R.id.iv_searches_icon, true);
        } else {
            helper.setVisible(R.id.iv_searches_icon, false);
        }
    }

    public interface OnSearchesClickListener {
        void onSearchesClick(String text);
    }
}
