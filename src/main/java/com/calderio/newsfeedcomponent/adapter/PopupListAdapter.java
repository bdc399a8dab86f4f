package com.calderio.newsfeedcomponent.adapter;

import androidx.annotation.Nullable;

import com.calderio.newsfeedcomponent.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * A plain list of texts in a popup (topic suggestions, group settings); a tap is a child click.
 */
public class PopupListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public PopupListAdapter(@Nullable List<String> data) {
        super(R.layout.item_popup_list, data);
    }

    @Override
    public void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_item_popup_list, item)
                .addOnClickListener(R.id.tv_item_popup_list);
    }
}
