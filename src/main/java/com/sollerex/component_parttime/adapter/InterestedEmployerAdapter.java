/*
 * Binds each employer name and shows isCheck by switching the check image between a blue and a
 * gray rounded shape. No click is registered here.
 */
package com.sollerex.component_parttime.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollerex.component_parttime.R;
import com.sollerex.component_parttime.bean.response.InterestedEmployer;

import java.util.List;

/**
 * Employers to pick as "interested in working at", with a check mark.
 */
public class InterestedEmployerAdapter extends BaseQuickAdapter<InterestedEmployer, BaseViewHolder> {

    public InterestedEmployerAdapter(@Nullable List<InterestedEmployer> data) {
        super(R.layout.item_interested_employer, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, InterestedEmployer item) {
        helper.setText(R.id.tv_employer_name, item.name);
        // Both states set an image, so a recycled row does not keep the previous item's check.
        helper.setImageResource(R.id.iv_employer_check, item.isCheck ? R.drawable.shape_13round_app_blue : R.drawable.shape_disenable_gray_3round);
    }
}
