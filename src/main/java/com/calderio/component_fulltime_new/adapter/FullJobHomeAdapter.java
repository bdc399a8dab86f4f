/*
 * Binds the job cards on the full-time home list: title and optional time, company with staff
 * range, recruiter line, district, salary, a row of tags and two status markers. The card root is
 * a child-click target, so taps arrive through the adapter's child-click listener. The tag row is
 * rebuilt from new views on every convert call.
 */
package com.calderio.component_fulltime_new.adapter;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calderio.component_fulltime_new.R;
import com.calderio.component_fulltime_new.bean.response.FullJobHomeKeywords;
import com.calderio.component_fulltime_new.bean.response.FullJobHomeListData;
import com.calderio.ninegrid.flownine.FlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 描    述：找全职首页适配器
 */
public class FullJobHomeAdapter extends BaseQuickAdapter<FullJobHomeListData, BaseViewHolder> {

    public FullJobHomeAdapter(@Nullable List<FullJobHomeListData> data) {
        super(R.layout.item_full_job_home, data);
    }

    @Override
    public void convert(BaseViewHolder helper, FullJobHomeListData item) {
        helper.addOnClickListener(R.id.ll_item_full_job_home_root);
        // setGone shows the view when its second argument is true and sets it to GONE otherwise,
        // so the time appears only when show_hhmm is non-empty.
        helper.setText(R.id.tv_item_full_job_home, item.title)
                .setGone(R.id.tv_full_job_home_date, !CheckUtil.isEmpty(item.show_hhmm))
                .setText(R.id.tv_full_job_home_date, item.show_hhmm);

        // A max of "0" is shown as an open range: min 50 gives "(50+ Per)", while min 10 and max
        // 50 give "(10-50Per)".
        if (item.company.staff_size_max.equals("0")) {
            helper.setText(R.id.tv_item_full_job_home_company_name, item.company.short_name + "(" + item.company.staff_size_min + "+ Per)");
        } else {
            helper.setText(R.id.tv_item_full_job_home_company_name, item.company.short_name + "(" + item.company.staff_size_min + "-" + item.company.staff_size_max + "Per)");
        }

        //recruiter为空的时候 直接显示 -
        ImageView iv = helper.getView(R.id.iv_item_full_job_home_head);
        // Without a recruiter, the avatar is set straight to the default head and the name reads "
        // - ". A reused row therefore never keeps the previous card's recruiter.
        if (item.recruiter != null) {
            GlideImageEngine.get().imageLoad(iv, item.recruiter.avatar, com.calderio.componentservice.R.drawable.iv_promotion_detail_default_head);
            helper.setText(R.id.tv_item_full_job_home_name, item.recruiter.name + " - " + item.recruiter.position);
        } else {
            iv.setImageResource(com.calderio.componentservice.R.drawable.iv_promotion_detail_default_head);
            helper.setText(R.id.tv_item_full_job_home_name, " - ");
        }
        helper.setText(R.id.tv_item_full_job_home_location_area, item.district);

        String[] type = CommUtils.getStringArray(com.calderio.componentservice.R.array.full_job_salary_type);
        // salary_type indexes the salary-type string array. Type 0 shows that array entry in place
        // of an amount and hides the unit. Any other type shows the salary, with "/" and its entry
        // as the unit; salary "3000" with type 1 gives "3000" and "/" + type[1].
        if (item.salary_type == 0) {
            helper.setText(R.id.tv_item_full_job_home_salary, type[item.salary_type])
                    .setGone(R.id.tv_item_full_job_home_salary_unit, false);
        } else {
            helper.setText(R.id.tv_item_full_job_home_salary, item.salary)
                    .setGone(R.id.tv_item_full_job_home_salary_unit, true)
                    .setText(R.id.tv_item_full_job_home_salary_unit, "/" + type[item.salary_type]);
        }

        //处理flowLayout
        FlowLayout flowLayout = (FlowLayout) helper.getView(R.id.item_full_job_home_flow_layout);
        List<String> datas = new ArrayList<>();
        // The experience tag, if present, comes first, followed by each keyword name in list
        // order.
        if (!TextUtils.isEmpty(item.experience)) {
            datas.add(item.experience);
        }
        for (FullJobHomeKeywords keyword : item.keywords) {
            datas.add(keyword.name);
        }

        //删除并增加子view
        flowLayout.removeAllViews();
        // The row is emptied just above because holders are reused. Each tag is then a new 12sp
        // black TextView with 8dp by 4dp padding and a 5dp margin on its right and bottom.
        for (String datum : datas) {
            TextView tv_tab = new TextView(mContext);
            tv_tab.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.black));
            tv_tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tv_tab.setText(datum);
            tv_tab.setBackground(CommUtils.getDrawable(com.calderio.componentservice.R.drawable.shape_gray_full_job_12round));
            FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tv_tab.setPadding(CommUtils.dip2px(8), CommUtils.dip2px(4), CommUtils.dip2px(8), CommUtils.dip2px(4));
            params.setMargins(0, 0, CommUtils.dip2px(5), CommUtils.dip2px(5));
            tv_tab.setLayoutParams(params);
            flowLayout.addView(tv_tab);
        }

        // The not-suitable tag is visible only when status equals 4.
        helper.setGone(R.id.tv_tab_not_suitable, item.status == 4);

        //job_status 为 2 或 4 时显示停止图标
        helper.setGone(R.id.iv_job_stop, item.job_status == 2 || item.job_status == 4);
    }
}
