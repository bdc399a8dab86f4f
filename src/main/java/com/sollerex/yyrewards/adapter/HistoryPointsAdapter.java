package com.sollerex.yyrewards.adapter;

import androidx.annotation.LayoutRes;

import com.android.basiclib.uitls.CommUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollerex.yyrewards.R;
import com.sollerex.yyrewards.bean.HistoryPointsBean;
import com.sollerex.yyrewards.utils.PointFormatUtils;

import java.util.List;

/**
 * A points record: explanation, date and the points (earned with a "+" in blue; spent, which the server
 * sends already signed like "-50", as it comes, in red).
 */
public class HistoryPointsAdapter extends BaseQuickAdapter<HistoryPointsBean, BaseViewHolder> {

    public HistoryPointsAdapter(@LayoutRes int layoutResId, List<HistoryPointsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HistoryPointsBean item) {
        boolean earned = item.type == 0;
        helper.setText(R.id.tv_item_points_history_title, item.explain)
                .setText(R.id.tv_item_points_history_date, item.date)
                .setText(R.id.tv_item_points_history_point, (earned ? "+" : "") + PointFormatUtils.formatPoints(item.point))
                .setTextColor(R.id.tv_item_points_history_point, CommUtils.getColor(earned
                        ? com.calderio.componentservice.R.color.app_blue : com.calderio.componentservice.R.color.rewards_points_spent_red));
    }
}
