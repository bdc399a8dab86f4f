/*
 * Binds each experience to a row showing its name and a check image. The row root is registered
 * for child clicks, and the image is picked from isSelected on every bind.
 */
package com.sollerex.component_parttime.adapter;

import androidx.annotation.Nullable;

import com.calderio.router.bean.ThailandExperienceBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollerex.component_parttime.R;

import java.util.List;

/**
 * Thailand work experiences with a check mark; a tap on the row toggles it.
 */
public class ThailandExperienceAdapter extends BaseQuickAdapter<ThailandExperienceBean, BaseViewHolder> {

    public ThailandExperienceAdapter(@Nullable List<ThailandExperienceBean> data) {
        super(R.layout.item_experience_thailand, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ThailandExperienceBean item) {
        // Taps on the root are reported through the child-click listener, so changing isSelected
        // and refreshing is left to the listener.
        helper.addOnClickListener(R.id.ll_item_experience_thailand_root);
        helper.setText(R.id.tv_item_experience_thailand, item.name);
        // Both drawables are set explicitly, so a reused holder always shows the state of the
        // current item.
        helper.setImageResource(R.id.iv_item_experience_thailand_check,
                item.isSelected ? R.drawable.shape_13round_app_blue : R.drawable.shape_disenable_gray_3round);
    }
}
