/*
 * Holds three income figures given at construction and writes each into its TextView as a dollar
 * amount once the layout is inflated. The fields are final, so different figures need a new
 * shatter.
 */
package com.sollerex.bursary.shatter;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.calderio.componentservice.utils.NumberUtils;
import com.sollerex.bursary.R;
import com.view.shatter.Shatter;

/**
 * 描述: 汇总页的家庭收入. Other income, the household's total and the per-person income.
 */
public class BursarySummaryFamilyIncomeShatter extends Shatter {

    /**
     * Each float becomes a String through String.valueOf before formatting, so a whole amount such
     * as 1200 reaches the formatter as "1200.0".
     */
    private final float otherIncome;
    private final float totalIncome;
    private final float perIncome;

    public BursarySummaryFamilyIncomeShatter(float otherIncome, float totalIncome, float perIncome) {
        this.otherIncome = otherIncome;
        this.totalIncome = totalIncome;
        this.perIncome = perIncome;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.shatter_bursary_summary_family_income;
    }

    @Override
    public void initView(@Nullable View view, @Nullable Intent intent) {
        super.initView(view, intent);
        ((TextView) view.findViewById(R.id.tv_other_income)).setText("$" + NumberUtils.formatPointMax2(String.valueOf(otherIncome)));
        ((TextView) view.findViewById(R.id.tv_total_income)).setText("$" + NumberUtils.formatPointMax2(String.valueOf(totalIncome)));
        ((TextView) view.findViewById(R.id.tv_pre_income)).setText("$" + NumberUtils.formatPointMax2(String.valueOf(perIncome)));
    }
}
