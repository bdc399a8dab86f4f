/*
 * Shows each TaxData in an item_monthly_tax row: total and tax behind the country currency sign
 * from SalaryUtils, with employer and date as given.
 */
package com.sollerex.app_malay.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calderio.componentservice.utils.SalaryUtils;
import com.sollerex.app_malay.R;
import com.sollerex.app_malay.bean.TaxData;

import java.util.List;

public class MonthlyTaxAdapter extends BaseQuickAdapter<TaxData, BaseViewHolder> {
    public MonthlyTaxAdapter(@Nullable List<TaxData> data) {
        super(R.layout.item_monthly_tax, data);
    }

    @Override
    public void convert(BaseViewHolder helper, TaxData item) {
        // The sign is fetched for both amounts and nothing is formatted, so a total of 1200 and
        // tax of 60 under a "$" sign show "$1200" and "$60".
        helper.setText(R.id.tv_item_monthly_tax_total, SalaryUtils.getCurrencySignByCountry(false) + item.total)
                .setText(R.id.tv_item_monthly_tax_money, SalaryUtils.getCurrencySignByCountry(false) + item.tax)
                .setText(R.id.tv_item_monthly_tax_employer, item.employer)
                .setText(R.id.tv_item_monthly_tax_date, item.date);
    }
}
