package com.calderio.component_fulltime.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.basiclib.uitls.CheckUtil;
import com.calderio.component_fulltime.R;

/**
 * One work or education row of the resume: title (company or school), subtitle (position or
 * certificate), date range and description, built once from the strings passed in.
 */
@SuppressLint("ViewConstructor")
public class WorkEducationLineView extends FrameLayout {

    public WorkEducationLineView(@NonNull Context context, boolean isWork, String title, String subTitle, String date, String content) {
        super(context);
        View.inflate(context, R.layout.layout_item_work_education, this);
        ImageView icon = findViewById(R.id.iv_work_education_icon);
        icon.setImageResource(isWork ? R.drawable.full_time_work_icon : R.drawable.full_time_education_icon);
        ((TextView) findViewById(R.id.tv_work_education_title)).setText(CheckUtil.isEmpty(title) ? "-" : title);
        ((TextView) findViewById(R.id.tv_work_education_subtitle)).setText(CheckUtil.isEmpty(subTitle) ? "-" : subTitle);
        ((TextView) findViewById(R.id.tv_work_education_date)).setText(date);
        TextView contentTv = findViewById(R.id.tv_work_education_content);
        contentTv.setText(content);
        contentTv.setVisibility(CheckUtil.isEmpty(content) ? GONE : VISIBLE);
    }

    /**
     * The first row of a section has no separator line above it.
     */
    public WorkEducationLineView hideTopLine() {
        findViewById(R.id.view_text_top_line).setVisibility(GONE);
        return this;
    }
}
