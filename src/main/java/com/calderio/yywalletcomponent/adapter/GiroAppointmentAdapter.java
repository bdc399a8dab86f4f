/*
 * Builds one row per GiroAppointmentResponseData for a payout request. Each row shows the request
 * date, the amount with the country's currency sign, the transfer date, the receiver, the status,
 * the account details, and an enquiry button whose taps go to the item-child click listener. For
 * APP_COUNTRY 3 and 8, the word "Giro" is replaced by another term, both in the layout label and
 * in the enquiry button text.
 */
package com.calderio.yywalletcomponent.adapter;

import android.widget.TextView;

import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.utils.SalaryUtils;
import com.calderio.yywalletcomponent.R;
import com.calderio.yywalletcomponent.bean.response.GiroAppointmentResponseData;

import java.util.List;

public class GiroAppointmentAdapter extends BaseQuickAdapter<GiroAppointmentResponseData, BaseViewHolder> {
    public GiroAppointmentAdapter(List<GiroAppointmentResponseData> data) {
        super(R.layout.item_giro_appointment, data);
    }

    @Override
    public void convert(BaseViewHolder helper, GiroAppointmentResponseData item) {
        helper.addOnClickListener(R.id.tv_item_giro_appointment_enquiry_giro_status);

        // The replacement works on whatever text the view currently holds. On a recycled row where
        // "Giro" is already gone, replace finds nothing and leaves the text unchanged.
        TextView tv_giro_date_text = (TextView) helper.getView(R.id.tv_giro_date_text);
        String tv_giro_date_text_str = tv_giro_date_text.getText().toString();
        if(BaseApplication.APP_COUNTRY == 3){
            tv_giro_date_text_str = tv_giro_date_text_str.replace("Giro",CommUtils.getString(com.calderio.componentservice.R.string.ibanking));
        }else if(BaseApplication.APP_COUNTRY == 8){
            tv_giro_date_text_str = tv_giro_date_text_str.replace("Giro",CommUtils.getString(com.calderio.componentservice.R.string.bank_transfer));
        }
        tv_giro_date_text.setText(tv_giro_date_text_str);
        String status=item.status;
        // Status matching ignores case. Only "Scheduled" and "Processed" are mapped to string
        // resources; any other status is shown exactly as received. item.status must be non-null.
        if(item.status.equalsIgnoreCase("Scheduled")){
            status=CommUtils.getString(com.calderio.componentservice.R.string.scheduled);
        }else if(item.status.equalsIgnoreCase("Processed")){
            status=mContext.getString(com.calderio.componentservice.R.string.processed);
        }
       helper.setText(R.id.tv_giro_appointment_date, item.request_time)
        .setText(R.id.tv_giro_appointment_request_money, SalaryUtils.getCurrencySignByCountry(false) + item.salary_amount)
        .setText(R.id.tv_giro_appointment_giro_date, item.giro_date)
        .setText(R.id.tv_giro_appointment_bank_account_holder, item.receive_name)
        .setText(R.id.tv_giro_appointment_status, status);


        // account_type "2" shows fps_number with the FPS labels, and the holder label uses a
        // literal string instead of a resource. Any other or empty type shows bank_account. Both
        // branches set all three views, so a recycled row gets matching labels.
        if(!CheckUtil.isEmpty(item.account_type) && item.account_type.equals("2")){
            helper.setText(R.id.tv_giro_appointment_bank_account,item.fps_number)
            .setText(R.id.tv_account_type, com.calderio.componentservice.R.string.fps_number)
            .setText(R.id.tv_account_holder,"賬戶持有人名稱");
        }else{
            helper.setText(R.id.tv_giro_appointment_bank_account, item.bank_account)
                    .setText(R.id.tv_account_type, com.calderio.componentservice.R.string.bank_account)
                    .setText(R.id.tv_account_holder, com.calderio.componentservice.R.string.bank_account_holder);
        }
        // enquiry_status "0" offers the enquiry action on app_blue, with "Giro" replaced for
        // countries 3 and 8 as above. "1" shows the submitted date, and any other value shows the
        // reply date; both use profile_red. enquiry_status must be non-null.
        if (item.enquiry_status.equals("0")) {
            helper.setBackgroundColor(R.id.tv_item_giro_appointment_enquiry_giro_status, CommUtils.getColor(com.calderio.componentservice.R.color.app_blue))
            .setText(R.id.tv_item_giro_appointment_enquiry_giro_status, BaseApplication.APP_COUNTRY == 3? CommUtils.getString(com.calderio.componentservice.R.string.enquiry_on_my_giro_status).replace("Giro",CommUtils.getString(com.calderio.componentservice.R.string.ibanking)) :
                            BaseApplication.APP_COUNTRY == 8 ?  CommUtils.getString(com.calderio.componentservice.R.string.enquiry_on_my_giro_status).replace("Giro",CommUtils.getString(com.calderio.componentservice.R.string.bank_transfer)) : CommUtils.getString(com.calderio.componentservice.R.string.enquiry_on_my_giro_status));
        } else {
            if (item.enquiry_status.equals("1")) {
                helper.setBackgroundColor(R.id.tv_item_giro_appointment_enquiry_giro_status, CommUtils.getColor(com.calderio.componentservice.R.color.profile_red))
                .setText(R.id.tv_item_giro_appointment_enquiry_giro_status, CommUtils.getString(com.calderio.componentservice.R.string.you_submitted_on) + " " + item.enquiry_date);
            } else {
                helper.setBackgroundColor(R.id.tv_item_giro_appointment_enquiry_giro_status, CommUtils.getColor(com.calderio.componentservice.R.color.profile_red))
                .setText(R.id.tv_item_giro_appointment_enquiry_giro_status, CommUtils.getString(com.calderio.componentservice.R.string.yy_circle_replied_on) + " " + item.enquiry_reply_date);
            }
        }
    }
}
