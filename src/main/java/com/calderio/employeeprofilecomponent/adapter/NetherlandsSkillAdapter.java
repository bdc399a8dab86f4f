/*
 * Shows one flat list with two row types: group rows (EmployeeSkillsParentBean) and skill rows
 * (EmployeeSkillChildBean), each with its own layout. Tapping a group row calls the adapter's
 * expand or collapse, which insert or remove that group's rows. A tap on a skill row goes to the
 * page's child-click listener, which toggles isSelected.
 */
package com.calderio.employeeprofilecomponent.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.calderio.employeeprofilecomponent.R;
import com.calderio.employeeprofilecomponent.bean.EmployeeSkillChildBean;
import com.calderio.employeeprofilecomponent.bean.EmployeeSkillsParentBean;

import java.util.List;

/**
 * 分组技能: 分组标题行点击展开/收起该组技能; 技能行点击 (ll_item_employee_skill_root) 由页面切换选中
 */
public class NetherlandsSkillAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    public NetherlandsSkillAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(EmployeeSkillsParentBean.TYPE, R.layout.item_netherlands_skill_level1);
        addItemType(EmployeeSkillChildBean.TYPE, R.layout.item_employee_skills);
    }

    @Override
    protected void convert(final BaseViewHolder helper, MultiItemEntity item) {
        if (item.getItemType() == EmployeeSkillsParentBean.TYPE) {
            final EmployeeSkillsParentBean parent = (EmployeeSkillsParentBean) item;
            helper.setText(R.id.tv_item_skill_level1_name, parent.name);
            helper.getView(R.id.ll_item_skill_level1).setOnClickListener(v -> {
                // The position is read at click time rather than bind time, since opening and
                // closing groups shift the rows; a negative value means the row is no longer in
                // the adapter, so the click is ignored.
                int position = helper.getAdapterPosition();
                if (position < 0) return;
                if (parent.isExpanded()) {
                    collapse(position);
                } else {
                    expand(position);
                }
            });
        } else {
            EmployeeSkillChildBean child = (EmployeeSkillChildBean) item;
            helper.setText(R.id.tv_item_employee_name, child.name);
            helper.setVisible(R.id.iv_item_employee_skills_selected, child.isSelected);
            // Sends taps on the skill row to the adapter's child-click listener instead of
            // handling them here.
            helper.addOnClickListener(R.id.ll_item_employee_skill_root);
        }
    }
}
