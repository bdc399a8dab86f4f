/*
 * Binds each EmployeeSkillsBean to an item_employee_skills row in a BaseQuickAdapter list, marking
 * rows whose checked_skill flag is set and choosing the label by the UI language read once at
 * construction.
 */
package com.sollerex.app_hk.adapter;

import android.content.res.Configuration;

import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calderio.employeeprofilecomponent.R;
import com.calderio.router.bean.EmployeeSkillsBean;

import java.util.List;
import java.util.Locale;

public class HKSkillsListAdapter extends BaseQuickAdapter<EmployeeSkillsBean, BaseViewHolder> {

    /**
     * Read once in the constructor, so a later language change is picked up only by a newly built
     * adapter.
     */
    private final String mCurrentLanguage;

    public HKSkillsListAdapter(List<EmployeeSkillsBean> data) {
        super(R.layout.item_employee_skills, data);
        Configuration config = CommUtils.getContext().getResources().getConfiguration();
        Locale currentLocale = config.locale;
        mCurrentLanguage = currentLocale.getLanguage();
        YYLogUtils.w("currentLocale:" + currentLocale + " currentLanguage:" + mCurrentLanguage);
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, EmployeeSkillsBean employeeSkillsBean) {
        // Visibility is set in both branches since rows are recycled and an earlier item's mark
        // must be cleared.
        if (employeeSkillsBean.checked_skill) {
            baseViewHolder.setVisible(R.id.iv_item_employee_skills_selected, true);
        } else {
            baseViewHolder.setVisible(R.id.iv_item_employee_skills_selected, false);
        }
        // name is used when the language code contains zh or en_name is empty by CheckUtil;
        // otherwise en_name, e.g. language fr with en_name set shows en_name.
        if (!CheckUtil.isEmpty(employeeSkillsBean.en_name)) {
            if (mCurrentLanguage.contains("zh")) {
                baseViewHolder.setText(R.id.tv_item_employee_name, employeeSkillsBean.name);
            } else {
                baseViewHolder.setText(R.id.tv_item_employee_name, employeeSkillsBean.en_name);
            }
        } else {
            baseViewHolder.setText(R.id.tv_item_employee_name, employeeSkillsBean.name);
        }
    }
}
