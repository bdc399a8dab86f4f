/*
 * Fills the sent red packet history list. As in the receive list, an entry with id "-1" maps to
 * type 189 and the empty-state layout, and other entries map to type 188 and a history row.
 * convert binds only type 188 rows, showing the amount mode, the time, the total money and a
 * received-over-quantity count.
 */
package com.sollerex.component_yypay.adapter;

import androidx.annotation.Nullable;

import com.android.basiclib.uitls.CommUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.calderio.componentservice.utils.SalaryUtils;
import com.sollerex.component_yypay.R;
import com.sollerex.component_yypay.bean.response.RedpackSendResult;

import java.util.List;

public class RedpackHistorySendAdapter extends BaseQuickAdapter<RedpackSendResult.ListBean, BaseViewHolder> {

    public RedpackHistorySendAdapter(@Nullable List<RedpackSendResult.ListBean> data) {
        super(R.layout.item_redpack_history_send, data);

        setMultiTypeDelegate(new MultiTypeDelegate<RedpackSendResult.ListBean>() {
            @Override
            public int getItemType(RedpackSendResult.ListBean entity) {
                if (entity.id.equals("-1")) {
                    return 189;
                } else {
                    return 188;
                }
            }
        });

        getMultiTypeDelegate()
                .registerItemType(189, R.layout.item_empty_runner_v8)
                .registerItemType(188, R.layout.item_redpack_history_send);
    }

    @Override
    public void convert(BaseViewHolder helper, RedpackSendResult.ListBean item) {
        // Type 189 entries get no binding, so placeholder rows need no data fields.
        if (helper.getItemViewType() == 188) {
            // Type 2 shows the random amount label, and every other value shows the identical
            // amount label. The last line reads, for example, "Expired 3 / 10" for a receive of 3
            // and a quantity of 10.
            helper.setText(R.id.tv_redpack_type, item.eangbao_type == 2 ? CommUtils.getString(R.string.random_amount) : CommUtils.getString(R.string.identical_amount))
                    .setText(R.id.tv_redpack_time, item.created_at)
                    .setText(R.id.tv_redpack_money, SalaryUtils.getCurrencySignByCountry(true) + " " + item.money)
                    .setText(R.id.tv_redpack_expired, "Expired " + item.receive + " / " + item.quantity);
        }

    }
}
