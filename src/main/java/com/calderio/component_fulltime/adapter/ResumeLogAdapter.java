/*
 * Binds resume log entries to list rows, grouping them under date headers and wording each row by
 * its action type. For each row, convert compares the entry's date with the previous entry in
 * mData to decide whether the date header is visible. It then fills the content text and the date
 * and time labels. Action types 1 to 5 insert the employer name into a localized template, which
 * is parsed as HTML; any other type shows the entry's description as plain text.
 */
package com.calderio.component_fulltime.adapter;

import android.os.Build;
import android.text.Html;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.basiclib.uitls.DateAndTimeUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calderio.component_fulltime.R;
import com.calderio.component_fulltime.bean.response.ResumeLogsBean;
import com.calderio.componentservice.font_text_view.TypefaceUtil;
import com.calderio.componentservice.utils.span.TypeFaceLabel;

import java.util.List;

/**
 * Desc   : 简历日志
 */
public class ResumeLogAdapter extends BaseQuickAdapter<ResumeLogsBean, BaseViewHolder> {

    /**
     * Each row inflates the item_resume_log layout; the list, possibly null, is handed to the base
     * adapter as is.
     */
    public ResumeLogAdapter(@Nullable List<ResumeLogsBean> data) {
        super(R.layout.item_resume_log, data);
    }

    @Override
    public void convert(BaseViewHolder helper, ResumeLogsBean item) {
        // The adapter position is used as an index into mData, so headers group correctly only
        // when entries with the same date sit next to each other.
        int position = helper.getAdapterPosition();
        if (position > 0) {
            ResumeLogsBean lastData = mData.get(position - 1);
            String lastDateString = lastData.date;
            // setGone shows the header only when this date string differs from the previous one;
            // for dates A, A, B, headers appear on rows 0 and 2.
            helper.setGone(R.id.ll_top_title,!lastDateString.equals(item.date));
        } else {
            // The first row has no predecessor, so its header is always shown.
            helper.setGone(R.id.ll_top_title,true);
        }
        TextView tvContent = helper.getView(R.id.tv_resume_log_content);
        // 1：雇主打开简历
        if (item.action_type == 1) {
            String text = String.format(mContext.getString(com.calderio.componentservice.R.string.hr_view_resume), item.employer_name);
            // API 24 and above use the flags overload, where 0 is the legacy mode, and older
            // releases use the three-argument form. Both pass a tag handler built with the
            // semibold typeface.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                tvContent.setText(Html.fromHtml(text, 0, null, new TypeFaceLabel(TypefaceUtil.getSFSemobold(mContext))));
            } else {
                tvContent.setText(Html.fromHtml(text, null, new TypeFaceLabel(TypefaceUtil.getSFSemobold(mContext))));
            }
        }
        // 2：被列入候选名单
        else if (item.action_type == 2) {
            String text = String.format(mContext.getString(com.calderio.componentservice.R.string.resume_have_shortlist), item.employer_name);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                tvContent.setText(Html.fromHtml(text, 0, null, new TypeFaceLabel(TypefaceUtil.getSFSemobold(mContext))));
            } else {
                tvContent.setText(Html.fromHtml(text, null, new TypeFaceLabel(TypefaceUtil.getSFSemobold(mContext))));
            }
        }
        // 3：未被录用
        else if (item.action_type == 3) {
            String text = String.format(mContext.getString(com.calderio.componentservice.R.string.resume_have_reject), item.employer_name);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                tvContent.setText(Html.fromHtml(text, 0, null, new TypeFaceLabel(TypefaceUtil.getSFSemobold(mContext))));
            } else {
                tvContent.setText(Html.fromHtml(text, null, new TypeFaceLabel(TypefaceUtil.getSFSemobold(mContext))));
            }
        }
        // 4：安排雇主面试
        else if (item.action_type == 4) {
            String text = String.format(mContext.getString(com.calderio.componentservice.R.string.resume_interview), item.employer_name);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                tvContent.setText(Html.fromHtml(text, 0, null, new TypeFaceLabel(TypefaceUtil.getSFSemobold(mContext))));
            } else {
                tvContent.setText(Html.fromHtml(text, null, new TypeFaceLabel(TypefaceUtil.getSFSemobold(mContext))));
            }
        }
        // 5：雇佣你
        else if (item.action_type == 5) {
            String text = String.format(mContext.getString(com.calderio.componentservice.R.string.resume_hire_you), item.employer_name);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                tvContent.setText(Html.fromHtml(text, 0, null, new TypeFaceLabel(TypefaceUtil.getSFSemobold(mContext))));
            } else {
                tvContent.setText(Html.fromHtml(text, null, new TypeFaceLabel(TypefaceUtil.getSFSemobold(mContext))));
            }
        }
        // 其他
        else {
            // Unknown action types fall back to the entry's own description, set without HTML
            // parsing.
            tvContent.setText(item.description);
        }
        // The date string is parsed with the yyyy-MM-dd pattern into a timestamp, turned back into
        // a string and reformatted by stampToDate13; the time is shown as received.
        helper.setText(R.id.tv_resume_log_date, DateAndTimeUtil.stampToDate13("" + DateAndTimeUtil.getTimeStamp(item.date, "yyyy-MM-dd")))
                .setText(R.id.tv_resume_log_time, item.time);
    }

}
