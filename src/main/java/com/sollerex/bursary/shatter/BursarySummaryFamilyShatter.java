/*
 * Shows one household member's answers on the summary step. Plain fields are copied into their
 * TextViews as stored. The relationship, marital and employment answers are stored as option ids,
 * and textOf looks each one up in its option list to show its text. The member and the three lists
 * come in through the constructor and are read only when initView runs.
 */
package com.sollerex.bursary.shatter;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.calderio.componentservice.utils.NumberUtils;
import com.sollerex.bursary.R;
import com.sollerex.bursary.bean.BursaryOptions;
import com.sollerex.bursary.bean.BursaryRequest;
import com.sollerex.bursary.utils.IDAndIndexUtil;
import com.view.shatter.Shatter;

import java.util.List;

/**
 * 描述: 汇总页的家庭成员. One household member on the summary step, option ids shown as their texts.
 */
public class BursarySummaryFamilyShatter extends Shatter {

    private final BursaryRequest.HouseholdMembers member;
    /**
     * Searched by textOf with the member's relationship id; the two lists below serve the marital
     * and employment ids the same way.
     */
    private final List<BursaryOptions.IDTextBean> relationship;
    private final List<BursaryOptions.IDTextBean> maritalStatus;
    private final List<BursaryOptions.IDTextBean> employmentStatus;

    public BursarySummaryFamilyShatter(BursaryRequest.HouseholdMembers member,
                                       List<BursaryOptions.IDTextBean> relationship,
                                       List<BursaryOptions.IDTextBean> maritalStatus,
                                       List<BursaryOptions.IDTextBean> employmentStatus) {
        this.member = member;
        this.relationship = relationship;
        this.maritalStatus = maritalStatus;
        this.employmentStatus = employmentStatus;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.shatter_bursary_summary_family;
    }

    @Override
    public void initView(@Nullable View view, @Nullable Intent intent) {
        super.initView(view, intent);
        ((TextView) view.findViewById(R.id.tv_name)).setText(member.name);
        ((TextView) view.findViewById(R.id.tv_age)).setText(member.age);
        ((TextView) view.findViewById(R.id.tv_relationship)).setText(textOf(relationship, member.relationship_option_id));
        ((TextView) view.findViewById(R.id.tv_nric_bc)).setText(member.nric);
        ((TextView) view.findViewById(R.id.tv_marital_status)).setText(textOf(maritalStatus, member.marital_option_id));
        ((TextView) view.findViewById(R.id.tv_employment_status)).setText(textOf(employmentStatus, member.employment_option_id));
        ((TextView) view.findViewById(R.id.tv_occupation)).setText(member.occupation);
        ((TextView) view.findViewById(R.id.tv_monthly_income)).setText("$" + NumberUtils.formatPointMax2(member.monthly_income));
    }

    /**
     * Returns an empty string when getIndexById gives a negative index, so an id missing from the
     * list shows a blank field. Otherwise it returns the name that getNameById finds for that id.
     * A found id therefore costs two lookups: one for the index check and one for the name.
     */
    private static String textOf(List<BursaryOptions.IDTextBean> options, int id) {
        return IDAndIndexUtil.getIndexById(options, id) < 0 ? "" : IDAndIndexUtil.getNameById(options, id);
    }
}
