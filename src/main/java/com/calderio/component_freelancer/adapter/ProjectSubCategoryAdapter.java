/*
 * Binds sub-category rows showing a name and a checkbox from isCheck. A rebind with a "check"
 * payload touches only the checkbox, and every other rebind goes through the base class to
 * convert.
 */
package com.calderio.component_freelancer.adapter;

import com.android.basiclib.uitls.CheckUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calderio.component_freelancer.R;
import com.calderio.component_freelancer.bean.FreelancerCategorySon;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ProjectSubCategoryAdapter
        extends BaseQuickAdapter<FreelancerCategorySon, BaseViewHolder> {

    public ProjectSubCategoryAdapter(List<FreelancerCategorySon> datas) {
        super(R.layout.item_freelancer_category_son, datas);
    }

    /**
     * Does nothing so that the payload overload controls binding; that overload calls the base
     * version with super, not this one.
     */
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int positions) {
        // Binding goes through the payload overload below
    }

    @Override
    public void convert(BaseViewHolder helper, FreelancerCategorySon item) {
        helper.setText(R.id.tv_skills_name, item.name)
                .setChecked(R.id.cb_select, item.isCheck);

    }

    @Override
    public void onBindViewHolder(@NotNull BaseViewHolder helper, int positions,
            @NotNull List<Object> payloads) {
        // For example, after isCheck flips, notifyItemChanged(pos, "check") updates just this
        // checkbox; other payloads redraw the whole row.
        if (!CheckUtil.isEmpty(payloads) && payloads.get(0).equals("check")) {
            FreelancerCategorySon item = mData.get(positions);
            helper.setChecked(R.id.cb_select, item.isCheck);
        } else {
            super.onBindViewHolder(helper, positions);
        }
    }
}
