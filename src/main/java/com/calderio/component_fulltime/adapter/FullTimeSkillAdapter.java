/*
 * Binds skills with their name and a checkbox that reflects isSelected.
 */
package com.calderio.component_fulltime.adapter;

import com.calderio.component_fulltime.R;
import com.calderio.component_fulltime.bean.response.SkillBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 技能多选：名称与勾选状态，点击整行由页面切换选中。
 */
public class FullTimeSkillAdapter extends BaseQuickAdapter<SkillBean, BaseViewHolder> {

    public FullTimeSkillAdapter(List<SkillBean> data) {
        super(R.layout.item_full_time_skill, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SkillBean item) {
        // Unlike the industry and location rows, no child click is registered here, so taps arrive
        // through the item click listener.
        helper.setText(R.id.tv_item_skill_name, item.name)
                .setChecked(R.id.cb_item_skill, item.isSelected);
    }
}
