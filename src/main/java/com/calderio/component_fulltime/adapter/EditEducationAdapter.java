/*
 * Binds resume education entries to editable rows with edit and delete child clicks. Each row
 * shows the school and certificate (each "-" when empty), a from–to date range and the activities
 * remark. Each non-empty date is parsed as yyyy-MM-dd into a timestamp, turned into a string and
 * reformatted by stampToDate7. An empty date leaves its side blank, so two empty dates give " - ".
 */
package com.calderio.component_fulltime.adapter;

import androidx.annotation.Nullable;

import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.DateAndTimeUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calderio.component_fulltime.R;
import com.calderio.component_fulltime.bean.response.ResumeEducation;

import java.util.List;

public class EditEducationAdapter extends BaseQuickAdapter<ResumeEducation, BaseViewHolder> {


    public EditEducationAdapter(@Nullable List<ResumeEducation> data) {
        super(R.layout.item_edit_education, data);
    }

    @Override
    public void convert(BaseViewHolder helper, ResumeEducation item) {

        String moonth1 = "";
        String moonth2 = "";
        if (!CheckUtil.isEmpty(item.from)) {
            moonth1 = DateAndTimeUtil.stampToDate7(DateAndTimeUtil.getTimeStamp(item.from, "yyyy-MM-dd") + "");
        }
        if (!CheckUtil.isEmpty(item.to)) {
            moonth2 = DateAndTimeUtil.stampToDate7(DateAndTimeUtil.getTimeStamp(item.to, "yyyy-MM-dd") + "");
        }

        helper.addOnClickListener(R.id.btn_edit, R.id.btn_delete)
                .setText(R.id.tv_title, CheckUtil.isEmpty(item.school) ? "-" : item.school)
                .setText(R.id.tv_position, !CheckUtil.isEmpty(item.cert) ? item.cert : "-")
                .setText(R.id.tv_date, moonth1 + " - " + moonth2)
                .setGone(R.id.tv_remark, !CheckUtil.isEmpty(item.activities))
                .setText(R.id.tv_remark, item.activities);

    }
}
