/*
 * Binds collected companies to list rows, one row per item through BaseQuickAdapter's convert,
 * showing each company's logo, short name and staff-size range.
 */
package com.calderio.component_fulltime_new.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.uitls.CommUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calderio.component_fulltime_new.R;
import com.calderio.component_fulltime_new.bean.response.FullJobCollectedComapny;

import java.util.List;

public class CompanyCollectAdapter  extends BaseQuickAdapter<FullJobCollectedComapny, BaseViewHolder> {

    public CompanyCollectAdapter( @Nullable List<FullJobCollectedComapny> data) {
        super(R.layout.item_company_collect, data);
    }

    @Override
    public void convert(BaseViewHolder helper, FullJobCollectedComapny item) {
        GlideImageEngine.get().imageLoad((ImageView) helper.getView(R.id.iv_compamy_logo), item.logo, com.calderio.componentservice.R.drawable.home_list_plachholder);
        helper.setText(R.id.tv_company_name,item.short_name);
        // The summary is min, a dash, max, a space and the localized employees label; min 10 and
        // max 50 give "10-50 " followed by that label. A max of 0 gets no special handling here.
        helper.setText(R.id.tv_company_summary,item.staff_size_min+"-"+item.staff_size_max+" "+ CommUtils.getString(com.calderio.componentservice.R.string.kong_employees));
    }
}
