/*
 * Fills the received red packet history list, where an entry whose id is "-1" is shown with an
 * empty-state layout instead of a history row. The multi-type delegate maps each entry to type 189
 * (empty layout) or 188 (history row), and convert binds data only for type 188. History rows show
 * the sender, the time and the amount received, and add an icon beside the sender for packets that
 * are not the normal type.
 */
package com.sollerex.component_yypay.adapter;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.calderio.componentservice.utils.SalaryUtils;
import com.sollerex.component_yypay.R;
import com.sollerex.component_yypay.bean.response.RedpackReceiveResult;

import java.util.List;

public class RedpackHistoryReceiveAdapter extends BaseQuickAdapter<RedpackReceiveResult.ListBean, BaseViewHolder> {

    public RedpackHistoryReceiveAdapter(@Nullable List<RedpackReceiveResult.ListBean> data) {
        super(R.layout.item_redpack_history_receive, data);

        setMultiTypeDelegate(new MultiTypeDelegate<RedpackReceiveResult.ListBean>() {
            @Override
            public int getItemType(RedpackReceiveResult.ListBean entity) {
                // id must be non-null, since equals is called on it.
                if (entity.id.equals("-1")) {
                    return 189;
                } else {
                    return 188;
                }
            }
        });

        getMultiTypeDelegate()
                .registerItemType(189, R.layout.item_empty_runner_v8)
                .registerItemType(188, R.layout.item_redpack_history_receive);
    }

    @Override
    public void convert(BaseViewHolder helper, RedpackReceiveResult.ListBean item) {
        if (helper.getItemViewType() == 188) {
            TextView tvFromName = helper.getView(R.id.tv_redpack_from_name);
            tvFromName.setText(item.send_member_member_name);
            // Clearing the compound drawables matters because rows are recycled, and a row that
            // last showed a random packet would otherwise keep its icon.
            if (item.eangbao_type == 1) {
                //普通红包
                tvFromName.setCompoundDrawables(null,null,null,null);
            } else {
                //拼手气红包
                Drawable drawable = mContext.getResources().getDrawable(R.drawable.yypay_redpack_pin_icon);
                // setCompoundDrawables draws with the drawable's own bounds, so without these
                // bounds the icon would have zero size and not show.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

                tvFromName.setCompoundDrawables(null,null,drawable,null);
            }


            helper.setText(R.id.tv_redpack_time, item.created_at)
                    .setText(R.id.tv_redpack_money, SalaryUtils.getCurrencySignByCountry(true) + " " + item.receive_money);
        }
    }
}
