/*
 * Builds one check box per industry into a container and reports which ones are checked. The
 * constructor stores the industry list and the starting selection. initView rebuilds the boxes
 * each time it runs, tagging each with its industry id, and getSelectIndustrySkills reads those
 * ids back from the tags. setStatusEnable may be called before or after initView, because the flag
 * is stored and applied to boxes created later.
 */
package com.calderio.employeeprofilecomponent.ui.shatter;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.calderio.componentservice.commBean.IdNameBean;
import com.calderio.employeeprofilecomponent.R;
import com.view.shatter.Shatter;

import java.util.ArrayList;
import java.util.List;

/**
 * The industries a worker can pick on the additional-info forms: one check box per industry, the
 * ones in the given selection checked.
 */
public class IndustrySkillShatter extends Shatter {
    private final List<IdNameBean> mIndustrySkills;
    private final List<String> mSelectedIds;
    private final List<CheckBox> mCheckBoxes = new ArrayList<>();
    private boolean mEnable = true;

    public IndustrySkillShatter(List<IdNameBean> industrySkills, @Nullable List<String> selectedIds) {
        mIndustrySkills = industrySkills;
        // A null selection becomes an empty list, so contains() in initView and the copy in
        // getSelectIndustrySkills need no null checks.
        mSelectedIds = selectedIds == null ? new ArrayList<>() : selectedIds;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.shatter_industry_skill;
    }

    @Override
    public void initView(@Nullable View contentView, @Nullable Intent intent) {
        super.initView(contentView, intent);
        LinearLayout items = contentView.findViewById(R.id.ll_industry_skill_items);
        // Clearing both the container and the list keeps them in step when initView runs again;
        // without it the boxes would be duplicated and stale boxes would still be read.
        items.removeAllViews();
        mCheckBoxes.clear();
        for (IdNameBean skill : mIndustrySkills) {
            CheckBox checkBox = new CheckBox(contentView.getContext());
            checkBox.setText(skill.name);
            // The tag carries the industry id that getSelectIndustrySkills reads back with a cast
            // to String.
            checkBox.setTag(skill.id);
            checkBox.setChecked(mSelectedIds.contains(skill.id));
            checkBox.setEnabled(mEnable);
            items.addView(checkBox);
            mCheckBoxes.add(checkBox);
        }
    }

    /**
     * The ids of the checked industries, in list order.
     */
    public List<String> getSelectIndustrySkills() {
        // No boxes means the view was not built or the industry list is empty, so a copy of the
        // starting selection is returned and callers can change it without touching the stored
        // list.
        if (mCheckBoxes.isEmpty()) {
            return new ArrayList<>(mSelectedIds);
        }
        List<String> ids = new ArrayList<>();
        for (CheckBox checkBox : mCheckBoxes) {
            if (checkBox.isChecked()) {
                ids.add((String) checkBox.getTag());
            }
        }
        return ids;
    }

    /**
     * Locks (false) or unlocks the check boxes, as the page does with its other fields.
     */
    public void setStatusEnable(boolean enable) {
        mEnable = enable;
        for (CheckBox checkBox : mCheckBoxes) {
            checkBox.setEnabled(enable);
        }
    }
}
