/*
 * Binds the company rows of the block list and of company search, each showing a logo, a short
 * name and a button whose text follows status. A full bind goes through convert. A partial update
 * whose first payload is "status" runs only bindStatus, so the button text changes without
 * reloading the logo or the name.
 */
package com.calderio.component_fulltime_new.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calderio.component_fulltime_new.R;

import java.util.List;
import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.uitls.CommUtils;
import com.calderio.component_fulltime_new.bean.response.FullJobCompanySearch;

/**
 * 屏蔽公司列表/搜索结果：按钮显示屏蔽或解除屏蔽
 */
public class ShieldingCompanyAdapter extends BaseQuickAdapter<FullJobCompanySearch, BaseViewHolder> {

    public ShieldingCompanyAdapter(@Nullable List<FullJobCompanySearch> data) {
        super(R.layout.item_shielding_company, data);
    }

    @Override
    public void convert(BaseViewHolder helper, FullJobCompanySearch item) {
        // Registers the button as a child click target, so taps on it reach the adapter's
        // item-child click listener instead of the row click.
        helper.addOnClickListener(R.id.tv_unblock);
        GlideImageEngine.get().imageLoad((ImageView) helper.getView(R.id.iv_compamy_logo), item.logo,
                com.calderio.componentservice.R.drawable.home_list_plachholder);
        helper.setText(R.id.tv_company_name, item.short_name);
        bindStatus(helper, item);
    }

    private void bindStatus(BaseViewHolder helper, FullJobCompanySearch item) {
        // A status of 0 picks the block label and any other value picks the unblock label.
        helper.setText(R.id.tv_unblock, CommUtils.getString(item.status == 0 ? com.calderio.componentservice.R.string.full_job_block
                : com.calderio.componentservice.R.string.full_job_unblock));
    }

    /**
     * A "status" payload rebinds only the button.
     */
    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (!payloads.isEmpty() && "status".equals(payloads.get(0))) {
            // The adapter position also counts header views, so the header count is subtracted
            // before indexing mData.
            bindStatus(holder, mData.get(position - getHeaderLayoutCount()));
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }
    }
}
