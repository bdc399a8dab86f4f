/*
 * Binds each hotel job offer to a row that asks whether the user agrees to work as the offered
 * title, with the title coloured. The row also shows the job time, and clicks on its agree and
 * disagree buttons go to the adapter's child-click listener.
 */
package com.fenridor.yyjobs.adapter;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.basiclib.uitls.CommUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollerex.component_parttime.bean.response.AddJobFromHotelResponseData;
import com.fenridor.yyjobs.R;

import java.util.List;

public class AddStaffToJobFromHotelAdapter extends BaseQuickAdapter<AddJobFromHotelResponseData.AddJobFromHotelData, BaseViewHolder> {

    public AddStaffToJobFromHotelAdapter(@Nullable List<AddJobFromHotelResponseData.AddJobFromHotelData> data) {
        super(R.layout.item_add_staff_to_job_from_hotel, data);
    }

    @Override
    public void convert(BaseViewHolder helper, AddJobFromHotelResponseData.AddJobFromHotelData item) {
        helper.addOnClickListener(R.id.tv_item_add_staff_to_job_from_hotel_disagree, R.id.tv_item_add_staff_to_job_from_hotel_agree);

        TextView tvItemAddStaffToJobFromHotelTitle = helper.getView(R.id.tv_item_add_staff_to_job_from_hotel_title);
        String title = "Do you agree to work as a " + item.title_string + "?";
        SpannableString msp = new SpannableString(title);
        // Offset 26 is the length of the fixed prefix "Do you agree to work as a ", so only the
        // title gets the colour; for example, the title "Cook" spans 26 to 30, and any change to
        // the prefix text must change this offset.
        msp.setSpan(new ForegroundColorSpan(CommUtils.getColor(com.calderio.componentservice.R.color.app_blue)), 26, 26 + item.title_string.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tvItemAddStaffToJobFromHotelTitle.setText(msp);

        helper.setText(R.id.tv_item_add_staff_to_job_from_hotel_job_date, item.job_time);
    }
}
