/*
 * A multi-type adapter with one registered type, IndustryParentBean.TYPE, bound to the parent
 * layout. The root row is registered as a child click, so the host toggles selection, and the
 * check icon follows isSelected on each bind.
 */
package com.sollerex.component_parttime.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.sollerex.component_parttime.R;
import com.sollerex.component_parttime.bean.IndustryParentBean;

import java.util.List;

/**
 * 英国行业选择: 每个行业组一行,点击整行勾选/取消
 */
public class BritainIndustryAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    public BritainIndustryAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(IndustryParentBean.TYPE, R.layout.item_industry_parent);
    }

    @Override
    public void convert(BaseViewHolder helper, MultiItemEntity item) {
        // Items of any other class are left unbound here instead of failing on the cast.
        if (item instanceof IndustryParentBean) {
            IndustryParentBean bean = (IndustryParentBean) item;
            helper.addOnClickListener(R.id.ll_item_employee_skill_root);
            helper.setText(R.id.tv_item_employee_name, bean.name);
            helper.setVisible(R.id.iv_item_employee_skills_selected, bean.isSelected);
        }
    }
}
