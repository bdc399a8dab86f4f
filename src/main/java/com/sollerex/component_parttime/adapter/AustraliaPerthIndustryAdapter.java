/*
 * Renders a two-level list using the quick-adapter library's multi-item support: industry parent
 * rows that expand and collapse, and selectable child rows under them. A tap on a parent inserts
 * or removes its children in place. A child row shows a name chosen by country and language, and
 * its selected state. Taps on child rows go through the adapter's child-click mechanism, so the
 * host's listener toggles selection and refreshes the row.
 */
package com.sollerex.component_parttime.adapter;

import android.widget.LinearLayout;

import com.android.basiclib.uitls.CommUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.utils.InterNationalUtils;
import com.sollerex.component_parttime.R;
import com.sollerex.component_parttime.bean.IndustryChildBean;
import com.sollerex.component_parttime.bean.IndustryParentBean;

import java.util.List;

/**
 * Australia Perth 添加line的展开和收缩
 */

public class AustraliaPerthIndustryAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {


    public AustraliaPerthIndustryAdapter(List<MultiItemEntity> data) {
        super(data);
        // Each item type must be registered with a layout here. The convert switch branches on
        // these same TYPE constants, and a type without a layout cannot be inflated.
        addItemType(IndustryParentBean.TYPE, R.layout.item_industry_parent);
        addItemType(IndustryChildBean.TYPE, R.layout.item_industry_child);
    }

    @Override
    public void convert(BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case IndustryParentBean.TYPE:
                LinearLayout linearLayout = helper.getView(R.id.ll_item_skill_level1);
                IndustryParentBean firstBean = (IndustryParentBean) item;
                helper.setText(R.id.tv_item_skill_level1_name, firstBean.name);
                helper.setImageResource(R.id.iv_arraw_icon, firstBean.isExpanded() ?
                        com.calderio.componentservice.R.drawable.expand_down_icon : com.calderio.componentservice.R.drawable.expand_right_icon);
                // The position is read when the tap happens, not when the row is bound. Expanding
                // or collapsing earlier parents shifts rows, so a position captured at bind time
                // could point at the wrong parent.
                linearLayout.setOnClickListener(v -> {
                    int position = helper.getLayoutPosition();
                    // The library's collapse and expand remove or insert this parent's child rows
                    // directly after the given position.
                    if (firstBean.isExpanded()) {
                        collapse(position);
                        helper.setImageResource(R.id.iv_arraw_icon, com.calderio.componentservice.R.drawable.expand_down_icon);
                    } else {
                        expand(position);
                        helper.setImageResource(R.id.iv_arraw_icon, com.calderio.componentservice.R.drawable.expand_right_icon);
                    }
                });
                break;
            case IndustryChildBean.TYPE:
                // Only the tap is registered here. The host's child-click listener must flip
                // isSelected and rebind the row for the highlight to change.
                helper.addOnClickListener(R.id.ll_item_employee_skill_root);
                IndustryChildBean secondBean = (IndustryChildBean) item;
                // When APP_COUNTRY is 16 and the current language is German, the german field is
                // shown. Every other case shows name.
                if (BaseApplication.APP_COUNTRY == 16) {
                    if (InterNationalUtils.currentLanguageIsGerman()){
                        helper.setText(R.id.tv_item_employee_name, secondBean.german);
                    }else {
                        //默认显示的是英语
                        helper.setText(R.id.tv_item_employee_name, secondBean.name);
                    }
                }else {
                    helper.setText(R.id.tv_item_employee_name, secondBean.name);
                }
                // Both branches set the colour and the check icon. This matters because recycled
                // holders would otherwise keep the previous row's red text or visible check.
                if (secondBean.isSelected) {
                    helper.setTextColor(R.id.tv_item_employee_name, CommUtils.getColor(com.calderio.componentservice.R.color.profile_red)).setVisible(R.id.iv_item_employee_skills_selected, true);
                } else {
                    helper.setTextColor(R.id.tv_item_employee_name, CommUtils.getColor(com.calderio.componentservice.R.color.black)).setVisible(R.id.iv_item_employee_skills_selected, false);
                }
                break;
            default:
                break;
        }
    }
}
