/*
 * Renders one cash-pay history row per CashPayHistoryBean: job title, dates, rate, hours, amount
 * and a two-state status. It then shows or hides the tax, deduction, allowance and hours sections
 * based on BaseApplication.APP_COUNTRY and the item's fields. Each optional section is set one way
 * or the other on every branch, so a recycled row does not keep the visibility left by the item it
 * showed before.
 */
package com.calderio.yywalletcomponent.adapter;

import android.text.TextUtils;

import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.yywalletcomponent.R;
import com.calderio.yywalletcomponent.bean.response.CashPayHistoryBean;

import java.util.List;

public class CashPayHistoryAdapter extends BaseQuickAdapter<CashPayHistoryBean,BaseViewHolder> {
    public CashPayHistoryAdapter(List<CashPayHistoryBean> datas){
        super(R.layout.item_cash_pay_history,datas);
    }

    @Override
    public void convert(BaseViewHolder holder, CashPayHistoryBean item) {
        // The title joins employer and job, so employer "Acme" with title "Waiter" gives "[Acme] -
        // Waiter". Only the exact, case-sensitive status "Completed" gets the completed text and
        // green colour; any other value is shown as pending in profile_red. item.status must be
        // non-null.
        holder.setText(R.id.tv_job_title,"["+item.employer_name+"]"+" - "+ item.job_title)
                .setText(R.id.tv_job_date,item.job_date)
                .setText(R.id.tv_job_hourly_rate,item.adjusted_hourly_rate)
                .setText(R.id.tv_job_total_hours,item.total_hours)
                .setText(R.id.tv_clock_in_date,item.checkin_time)
                .setText(R.id.tv_clock_out_date,item.checkout_time)
                .setText(R.id.tv_job_amount,item.job_salary)
                .setText(R.id.tv_job_status,CommUtils.getString(item.status.equals("Completed") ? com.calderio.componentservice.R.string.completed : com.calderio.componentservice.R.string.pending))
                .setTextColor(R.id.tv_job_status,CommUtils.getColor(item.status.equals("Completed") ? com.calderio.componentservice.R.color.green_13be74 : com.calderio.componentservice.R.color.profile_red));

        // Pre-tax is tax_deduction plus job_salary, both parsed as doubles, so both must be
        // numeric. For example, "5" and "95" show "100.0", because String.valueOf of a double
        // keeps the decimal part.
        if(BaseApplication.APP_COUNTRY == 3 && !CheckUtil.isEmpty(item.tax_deduction)){
            holder.setText(R.id.tv_tax,item.tax_deduction)
                    .setGone(R.id.ll_pre_tax_box,true)
                    .setGone(R.id.ll_tax_box,true)
                    .setText(R.id.tv_pre_tax, String.valueOf(Double.parseDouble(item.tax_deduction)+ Double.parseDouble(item.job_salary)));
        }else{
            holder.setGone(R.id.ll_pre_tax_box,false).setGone(R.id.ll_tax_box,false);
        }
        // The three deduction boxes appear only when cpf_deduction is non-empty and not the
        // literal "0". A value such as "0.00" still counts as present and shows the boxes.
        if(BaseApplication.APP_COUNTRY == 1 && !CheckUtil.isEmpty(item.cpf_deduction) && !item.cpf_deduction.equals("0")){
            holder.setGone(R.id.ll_malay_epf_box,true)
                    .setGone(R.id.ll_malay_socso_box,true)
                    .setGone(R.id.ll_malay_eis_box,true)
                    .setText(R.id.tv_malay_epf,item.cpf_deduction)
                    .setText(R.id.tv_malay_socso,item.socso_deduction)
                    .setText(R.id.tv_malay_eis,item.eis_deduction);
        }else{
            holder.setGone(R.id.ll_malay_epf_box,false).setGone(R.id.ll_malay_socso_box,false).setGone(R.id.ll_malay_eis_box,false);
        }

        // For APP_COUNTRY 2 the travel allowance is shown with a literal "HK$" prefix, e.g. "50"
        // becomes "HK$50". Other countries hide the row.
        if(BaseApplication.APP_COUNTRY == 2){
            holder.setGone(R.id.ll_travel_allowance,true)
                    .setText(R.id.tv_travel_allowance,"HK$"+item.travel_allowance);
        }else{
            holder.setGone(R.id.ll_travel_allowance,false);
        }

        // A job_unit of "room" relabels the hours line, "event" hides it, and any other or empty
        // unit shows the hours label. Both visible branches set the label text again because rows
        // are reused.
        if(!TextUtils.isEmpty(item.job_unit) && item.job_unit.equals("room")){
            holder.setGone(R.id.ll_item_cash_pay_history_total_hours,true);
            holder.setText(R.id.tv_item_cash_pay_history_total_hours, CommUtils.getString(com.calderio.componentservice.R.string.total_room_mao));
        }else if(!TextUtils.isEmpty(item.job_unit) && item.job_unit.equals("event")){
            holder.setGone(R.id.ll_item_cash_pay_history_total_hours,false);
        }else{
            holder.setGone(R.id.ll_item_cash_pay_history_total_hours,true);
            holder.setText(R.id.tv_item_cash_pay_history_total_hours, CommUtils.getString(com.calderio.componentservice.R.string.total_hours_mao));
        }
    }
}
