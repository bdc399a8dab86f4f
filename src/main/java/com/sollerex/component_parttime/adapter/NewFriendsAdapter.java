package com.sollerex.component_parttime.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollerex.component_parttime.R;
import com.sollerex.component_parttime.bean.response.NewFriendsListData;

import java.util.List;

/**
 * Friends who joined through the referral: name, join date and first-job date.
 */
public class NewFriendsAdapter extends BaseQuickAdapter<NewFriendsListData, BaseViewHolder> {

    public NewFriendsAdapter(@Nullable List<NewFriendsListData> data) {
        super(R.layout.item_new_friends, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewFriendsListData item) {
        // Chains the three setters on the holder. A null completion date shows "-" instead of a
        // blank field, while an empty non-null string is shown as it is.
        helper.setText(R.id.tv_item_new_friends_name, item.name)
                .setText(R.id.tv_item_new_friends_join_date, item.join_date)
                .setText(R.id.tv_item_new_friends_complete_date, item.complete_date == null ? "-" : item.complete_date);
    }
}
