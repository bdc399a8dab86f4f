/*
 * Binds incentive program rows. It first colours the marked phrases of each description, then uses
 * one of two layouts. Referral rows show the raw amount in smaller text and only a completed
 * count. All other rows show complete and target counts, a completion check, an amount with a
 * currency sign when it is numeric, and, for foodHygiene items with a start date, a start-date
 * line. Row taps go to the host as child clicks on the root.
 */
package com.sollerex.component_parttime.adapter;

import android.annotation.SuppressLint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.widget.TextView;

import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.utils.NumberUtils;
import com.calderio.componentservice.utils.SalaryUtils;
import com.sollerex.component_parttime.R;
import com.sollerex.component_parttime.bean.response.PartTimeJobIncentiveProgramListData;

import java.util.List;

public class IncentiveProgramAdapter extends BaseQuickAdapter<PartTimeJobIncentiveProgramListData, BaseViewHolder> {
    //continuous、complete、referal、review、typhoid、foodHygiene

    public static final String TYPE_CONTINUOUS = "continuous"; //持续
    /**
     * item.type is compared against these strings with exact, case-sensitive equals. convert
     * branches only on REFERAL, REVIEW and FOOD_HYGIENE.
     */
    public static final String TYPE_COMPLETE = "complete";  //完成
    public static final String TYPE_REFERAL = "referal";  //推荐
    public static final String TYPE_REVIEW = "review";  //评论
    public static final String TYPE_TYPHOID = "typhoid";  //注射
    public static final String TYPE_FOOD_HYGIENE = "foodHygiene";  //健康证

    public IncentiveProgramAdapter(List<PartTimeJobIncentiveProgramListData> data) {
        super(R.layout.item_incentive_program, data);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void convert(BaseViewHolder helper, PartTimeJobIncentiveProgramListData item) {

        TextView tvAmount = helper.getView(R.id.tv_item_incentive_program_amount);
        helper.addOnClickListener(R.id.rl_item_incentive_program_root);

        // indexOf uses equals, so equal items resolve to the first one. The top divider shows on
        // every row except the last. With 3 items, index 2 hides it.
        int indexOf = mData.indexOf(item);
        helper.setGone(R.id.rl_item_incentive_program_top_divide, mData.size() - 1 != indexOf);
        SpannableString spannableString = new SpannableString(item.description);
        // Marks are searched in list order, each one starting after the end of the previous
        // highlight. Repeated text therefore lights up successive occurrences. In "Earn 5 and 5
        // more", the marks ["5","5"] colour spans [5,6) and [11,12). A mark that is not found is
        // skipped and does not move searchFrom. description, mark and every mark entry must be
        // non-null.
        int searchFrom = 0;
        for (int i = 0; i < item.mark.size(); i++) {
            String mark = item.mark.get(i);
            int markStart = item.description.indexOf(mark, searchFrom);
            if (markStart >= 0) {
                searchFrom = markStart + mark.length();
                spannableString.setSpan(new ForegroundColorSpan(CommUtils.getColor(com.calderio.componentservice.R.color.my_credits_blue)),
                        markStart, markStart + mark.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        helper.setText(R.id.tv_item_incentive_program_des, spannableString);
        // type must be non-null, since equals is called on it.
        if (item.type.equals(TYPE_REFERAL)) {
            // A referral amount is shown as given, with no currency sign, at 13sp rather than
            // 15sp.
            tvAmount.setText(item.amount);
            tvAmount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            helper.setGone(R.id.iv_item_incentive_program_complete, false)
                    .setGone(R.id.tv_item_incentive_program_complete_count, true)
                    .setGone(R.id.tv_item_incentive_program_both_get, false)
                    .setGone(R.id.tv_item_incentive_program_count_divide, false)
                    .setGone(R.id.tv_item_incentive_program_target_count, false)
                    .setGone(R.id.ll_item_incentive_program_count, false)
                    .setGone(R.id.iv_item_incentive_program_arrow, true)
                    .setGone(R.id.ll_item_incentive_program_activity_time, false)
                    .setText(R.id.tv_item_incentive_program_complete_count, item.complete);
        } else {
            // complete and target must be decimal integer strings, because Integer.valueOf throws
            // on anything else. For example, "3" and "5" mean not done, so the check is hidden.
            if (Integer.valueOf(item.complete) >= Integer.valueOf(item.target)) {//已达到完成的条件
                if (item.type.equals(TYPE_REVIEW)) {//评论对号特殊处理
                    // For review rows when APP_COUNTRY is not 17, the industry counts must also be
                    // met. With complete 5/5 but industry 2/3, the check stays hidden.
                    if (BaseApplication.APP_COUNTRY != 17) {
                        if (Integer.valueOf(item.industry_complete) >= Integer.valueOf(item.industry_target)) {
                            helper.setGone(R.id.iv_item_incentive_program_complete, true);
                        } else {
                            helper.setGone(R.id.iv_item_incentive_program_complete, false);
                        }
                    }
                } else {
                    helper.setGone(R.id.iv_item_incentive_program_complete, true);
                }
            } else {
                helper.setGone(R.id.iv_item_incentive_program_complete, false);
            }

            //是否需要显示ICON
            if (item.type.equals(TYPE_REVIEW)) {
                helper.setGone(R.id.iv_item_incentive_program_arrow, true);
            } else {
                helper.setGone(R.id.iv_item_incentive_program_arrow, false);
            }

            // A numeric amount such as "20" gets the country's currency sign in front of it. Text
            // that is not numeric is shown unchanged.
            if (NumberUtils.isNumber(item.amount)) {
                tvAmount.setText(SalaryUtils.getCurrencySignByCountry(false, true) + item.amount);
            } else {
                tvAmount.setText(item.amount);
            }
            tvAmount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            // Unlike the referral layout, this one shows the complete and target counts with the
            // divider between them.
            helper.setGone(R.id.tv_item_incentive_program_complete_count, true)
                    .setGone(R.id.tv_item_incentive_program_both_get, false)//对号
                    .setGone(R.id.tv_item_incentive_program_count_divide, true)
                    .setGone(R.id.tv_item_incentive_program_target_count, true)
                    .setGone(R.id.ll_item_incentive_program_count, true)
                    .setText(R.id.tv_item_incentive_program_complete_count, item.complete)
                    .setText(R.id.tv_item_incentive_program_target_count, item.target);
            // The start-date line shows only for foodHygiene items with a non-empty start_date.
            // start_date fills the starting_from format string.
            if (item.type.equals(TYPE_FOOD_HYGIENE) && !CheckUtil.isEmpty(item.start_date)) {
                helper.setGone(R.id.ll_item_incentive_program_activity_time, true)
                        .setText(R.id.tv_incentive_program_malay_start_date,
                                String.format(CommUtils.getString(com.calderio.componentservice.R.string.starting_from), item.start_date));
            } else {
                helper.setGone(R.id.ll_item_incentive_program_activity_time, false);
            }
        }
    }
}
