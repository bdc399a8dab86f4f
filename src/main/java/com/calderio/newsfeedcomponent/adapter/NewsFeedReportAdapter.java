/*
 * Shows each report reason as a text whose selected state follows isChecked.
 */
package com.calderio.newsfeedcomponent.adapter;

import android.widget.TextView;

import androidx.annotation.Nullable;

import com.calderio.newsfeedcomponent.R;
import com.calderio.newsfeedcomponent.bean.ReportBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * The report reasons; the checked one is shown selected.
 */
public class NewsFeedReportAdapter extends BaseQuickAdapter<ReportBean, BaseViewHolder> {

    public NewsFeedReportAdapter(@Nullable List<ReportBean> data) {
        super(R.layout.item_newsfeed_report, data);
    }

    @Override
    public void convert(BaseViewHolder helper, ReportBean item) {
        TextView report = helper.getView(R.id.tv_report);
        report.setText(item.content);
        // The checked look changes only when the row is bound again, so after flipping isChecked
        // the host must notify the adapter.
        report.setSelected(item.isChecked);
    }
}
