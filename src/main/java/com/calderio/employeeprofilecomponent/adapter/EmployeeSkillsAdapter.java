/*
 * Binds each skill's name to a row of item_employee_skills, showing the tick image only when
 * isSelected is true.
 */
package com.calderio.employeeprofilecomponent.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calderio.employeeprofilecomponent.R;
import com.calderio.router.bean.EmployeeSkillsBean;

import java.util.List;

/**
 * 技能列表: 技能名称, 选中时显示勾
 */
public class EmployeeSkillsAdapter extends BaseQuickAdapter<EmployeeSkillsBean, BaseViewHolder> {

    public EmployeeSkillsAdapter(List<EmployeeSkillsBean> data) {
        super(R.layout.item_employee_skills, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, EmployeeSkillsBean item) {
        helper.setText(R.id.tv_item_employee_name, item.name);
        // Visibility follows the bean, so a page changes a tick by changing isSelected and
        // refreshing the row.
        helper.setVisible(R.id.iv_item_employee_skills_selected, item.isSelected);
    }
}
