/*
 * Binds message rows for full-time jobs: the recruiter avatar, the recruiter and company lines,
 * the latest content, a formatted date and an unread badge.
 */
package com.calderio.component_fulltime_new.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.uitls.DateAndTimeUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calderio.component_fulltime_new.R;
import com.calderio.component_fulltime_new.bean.response.FullJobInformation;

import java.util.List;

public class FullJobInformationAdapter extends BaseQuickAdapter<FullJobInformation, BaseViewHolder> {
    public FullJobInformationAdapter(@Nullable List<FullJobInformation> data) {
        super(R.layout.item_full_job_information, data);
    }

    @Override
    public void convert(BaseViewHolder helper, FullJobInformation item) {
        ImageView iv = helper.getView(R.id.iv_info_img);
        GlideImageEngine.get().imageLoad(iv, item.recruiter_avatar, com.calderio.componentservice.R.drawable.im_default_head);
        // created_at is parsed as yyyy-MM-dd HH:mm:ss into a timestamp, which is turned into a
        // string and formatted again by stampToDate16. The value must match that pattern to be
        // parsed.
        String date = DateAndTimeUtil.stampToDate16(String.valueOf(DateAndTimeUtil.getTimeStamp(item.created_at, "yyyy-MM-dd HH:mm:ss")));

        helper.setText(R.id.tv_recruiter_name, item.recruiter_name + "-" + item.position)
                .setText(R.id.tv_employer_name, item.company_name + "-" + item.position)
                .setText(R.id.tv_info_msg, item.content)
                .setText(R.id.tv_info_date, date);

        // The badge shows only for a non-empty count other than "0". Null, "" and "0" hide it,
        // while "3" shows 3.
        if (!TextUtils.isEmpty(item.unread_count) && !item.unread_count.equals("0")) {
            helper.setGone(R.id.tv_item_full_job_information_unread_count,true).setText(R.id.tv_item_full_job_information_unread_count, item.unread_count);

        }else {
            helper.setGone(R.id.tv_item_full_job_information_unread_count,false);

        }
    }
}
