/*
 * List adapter for the places a group can be set in. Each row shows the place's name and shows or
 * hides the check mark from the item's isSelected flag. The whole row is registered as a child
 * click, so the adapter's child-click listener handles selection.
 */
package com.calderio.newsfeedcomponent.adapter;

import android.view.View;

import androidx.annotation.Nullable;

import com.calderio.newsfeedcomponent.R;
import com.calderio.newsfeedcomponent.bean.response.GroupLocationResponseData;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * The places a group can be set in; the selected one shows a check mark.
 */
public class GroupLocationAdapter extends BaseQuickAdapter<GroupLocationResponseData, BaseViewHolder> {

    public GroupLocationAdapter(@Nullable List<GroupLocationResponseData> data) {
        super(R.layout.item_group_loaction, data);
    }

    @Override
    public void convert(BaseViewHolder helper, GroupLocationResponseData item) {
        // setVisible toggles between visible and invisible, so the check mark keeps its space and
        // the row layout does not shift when the selection changes.
        helper.setText(R.id.tv_item_full_time_location_name, item.name)
                .setVisible(R.id.iv_item_full_time_location_selected, item.isSelected)
                .addOnClickListener(R.id.ll_item_full_time_location);
    }
}
