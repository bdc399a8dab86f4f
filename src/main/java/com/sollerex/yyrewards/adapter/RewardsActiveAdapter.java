/*
 * Binds the member's active rewards in two layouts, chosen per row by the multi-type delegate.
 * Reward rows show points, a struck-through original price that is hidden when it matches, a
 * validity window and an image; voucher rows show the image, title, the same window, the end date
 * and the original value. Both build their start and end dates through the same country switch,
 * and both register the card and its redeem button as child clicks.
 */
package com.sollerex.yyrewards.adapter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.DateAndTimeUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.calderio.componentservice.base.BaseApplication;
import com.sollerex.yyrewards.R;
import com.sollerex.yyrewards.bean.response.promotion.PromotionRewardsActiveResponseData;

import java.util.List;

/**
 * The member's active rewards: reward rows (view type 188) and voucher rows (type 2 -> view type 190).
 */
public class RewardsActiveAdapter extends BaseQuickAdapter<PromotionRewardsActiveResponseData, BaseViewHolder> {

    public RewardsActiveAdapter(@Nullable List<PromotionRewardsActiveResponseData> data) {
        // Once the delegate is set, each row's layout comes from the ids registered below; the
        // layout given here is the reward one.
        super(R.layout.item_rewards_active, data);
        setMultiTypeDelegate(new MultiTypeDelegate<PromotionRewardsActiveResponseData>() {
            @Override
            public int getItemType(PromotionRewardsActiveResponseData activeData) {
                // Only type 2 is a voucher; any other type is drawn as a reward.
                if (activeData.type == 2){
                    return 190;
                }else {
                    return 188;
                }
            }
        });

        // Each id that getItemType can return needs its layout registered here before the list
        // binds.
        getMultiTypeDelegate().registerItemType(190, R.layout.item_voucher_active).registerItemType(188,R.layout.item_rewards_active);
    }

    @Override
    public void convert(BaseViewHolder helper, PromotionRewardsActiveResponseData item) {
        // Branching on the view type keeps each branch to the view ids its own layout has.
        if (helper.getItemViewType() == 188){
            helper.addOnClickListener(R.id.ll_item_rewards_active_root, R.id.tv_item_rewards_active_redeem_now);
            helper.setText(R.id.tv_item_rewards_active_title, item.title)
                    .setText(R.id.tv_item_rewards_active_point, item.point)
                    .setText(R.id.tv_item_rewards_active_redeem_at, item.end_date);
            TextView tv_item_rewards_active_original_point = helper.getView(R.id.tv_item_rewards_active_original_point);
            SpannableString spannableString = new SpannableString(item.original_point);
            spannableString.setSpan(new StrikethroughSpan(),0, item.original_point.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            tv_item_rewards_active_original_point.setText(spannableString);
            // In this holder setGone(id, false) hides the view: equal point and original point
            // hide the struck-through price, and differing ones show it, e.g. "80" against "100".
            if (item.point.equals(item.original_point)){
                helper.setGone(R.id.tv_item_rewards_active_original_point, false);
            }else {
                helper.setGone(R.id.tv_item_rewards_active_original_point, true);
            }
            // Both dates arrive as "yyyy-MM-dd HH:mm:ss" strings; they become timestamps, which
            // are passed on to the formatters as decimal strings.
            long startDate = DateAndTimeUtil.getTimeStamp(item.start_date, "yyyy-MM-dd HH:mm:ss");
            long endDate = DateAndTimeUtil.getTimeStamp(item.end_date, "yyyy-MM-dd HH:mm:ss");
            String startDateStr = DateAndTimeUtil.stampToDate25(String.valueOf(startDate));
            String endDateStr = DateAndTimeUtil.stampToDate25(String.valueOf(endDate));
            // stampToDate25 is the default; APP_COUNTRY 16 switches both dates to stampToDate35,
            // and 19 switches them to stampToDate11Netherlands.
            if (BaseApplication.APP_COUNTRY == 16) {
                startDateStr = DateAndTimeUtil.stampToDate35(String.valueOf(startDate));
                endDateStr = DateAndTimeUtil.stampToDate35(String.valueOf(endDate));
            } else if(BaseApplication.APP_COUNTRY == 19){
                startDateStr = DateAndTimeUtil.stampToDate11Netherlands(String.valueOf(startDate));
                endDateStr = DateAndTimeUtil.stampToDate11Netherlands(String.valueOf(endDate));
            }
            // The window reads as start, the localized until string, then end; any spacing around
            // the separator comes from the string resource.
            helper.setText(R.id.tv_item_rewards_active_redeem_from, startDateStr + CommUtils.getString(com.calderio.componentservice.R.string.until) + endDateStr);
            ImageView ivLogo = helper.getView(R.id.iv_item_rewards_active);
            GlideImageEngine.get().imageLoad(ivLogo, item.image);
        }else {
            helper.addOnClickListener(R.id.ll_item_active_voucher_root, R.id.tv_item_voucher_active_redeem_now);
            // Voucher rows build the same window as reward rows, through the same country switch.
            long startDate = DateAndTimeUtil.getTimeStamp(item.start_date, "yyyy-MM-dd HH:mm:ss");
            long endDate = DateAndTimeUtil.getTimeStamp(item.end_date, "yyyy-MM-dd HH:mm:ss");
            String startDateStr = DateAndTimeUtil.stampToDate25(String.valueOf(startDate));
            String endDateStr = DateAndTimeUtil.stampToDate25(String.valueOf(endDate));

            if (BaseApplication.APP_COUNTRY == 16) {
                startDateStr = DateAndTimeUtil.stampToDate35(String.valueOf(startDate));
                endDateStr = DateAndTimeUtil.stampToDate35(String.valueOf(endDate));
            } else if(BaseApplication.APP_COUNTRY == 19){
                startDateStr = DateAndTimeUtil.stampToDate11Netherlands(String.valueOf(startDate));
                endDateStr = DateAndTimeUtil.stampToDate11Netherlands(String.valueOf(endDate));
            }


            ImageView ivLogo = helper.getView(R.id.iv_item_voucher_active_logo);
            GlideImageEngine.get().imageLoad(ivLogo, item.image);
            // A voucher shows end_date twice, raw as the redeemed-on text and formatted at the end
            // of the window, and its price slot takes original_value rather than points.
            helper.setText(R.id.iv_item_voucher_active_title, item.title)
                    .setText(R.id.iv_item_voucher_active_redeemed_from, startDateStr + CommUtils.getString(com.calderio.componentservice.R.string.until) + endDateStr)
                    .setText(R.id.iv_item_voucher_active_redeemed_on, item.end_date)
                    .setText(R.id.iv_item_voucher_active_price, item.original_value);

        }

    }
}
