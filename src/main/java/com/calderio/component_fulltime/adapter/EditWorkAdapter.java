/*
 * Binds resume work entries to editable rows with edit and delete child clicks. Each row shows the
 * company and position (each "-" when empty), a from–to date range and the responsibility remark.
 * Each non-empty date string is parsed as yyyy-MM-dd into a timestamp, turned into a string and
 * reformatted by stampToDate7. An empty from or to leaves that side blank, so with only a start
 * date the text ends in " - ".
 */
package com.calderio.component_fulltime.adapter;

import androidx.annotation.Nullable;

import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.DateAndTimeUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calderio.component_fulltime.R;
import com.calderio.component_fulltime.bean.response.ResumeWork;

import java.util.List;

/**
 * EditWorkAdapter
 */
public class EditWorkAdapter extends BaseQuickAdapter<ResumeWork, BaseViewHolder> {
    public EditWorkAdapter(@Nullable List<ResumeWork> data) {
        super(R.layout.item_edit_work, data);
    }

    @Override
    public void convert(BaseViewHolder helper, ResumeWork item) {

        String moonth1 = "";
        String moonth2 = "";
        if (!CheckUtil.isEmpty(item.from)) {
            moonth1 = DateAndTimeUtil.stampToDate7(DateAndTimeUtil.getTimeStamp(item.from, "yyyy-MM-dd") + "");
        }
        if (!CheckUtil.isEmpty(item.to)) {
            moonth2 = DateAndTimeUtil.stampToDate7(DateAndTimeUtil.getTimeStamp(item.to, "yyyy-MM-dd") + "");
        }

        helper.addOnClickListener(R.id.btn_edit, R.id.btn_delete)
                .setText(R.id.tv_title, CheckUtil.isEmpty(item.company) ? "-" : item.company)
                .setText(R.id.tv_position, !CheckUtil.isEmpty(item.position) ? item.position : "-")
                .setText(R.id.tv_date, moonth1 + " - " + moonth2)
                .setGone(R.id.tv_remark, !CheckUtil.isEmpty(item.responsibility))
                .setText(R.id.tv_remark, item.responsibility);

    }
}
