/*
 * Supplies a ViewPager with one page per reward tier in the level list. Each page is inflated
 * fresh from item_rewards_level_layout and filled by setupData. The member's own figures (level,
 * available and total points) come from the single HKRewardsLevel shared by all pages, while each
 * page's LevelBean supplies its alias and point ceiling. Page position doubles as tier index:
 * positions 0, 1 and 2 get their own artwork, colours and progress setup, and the badge compares
 * position with level minus one. A tap on the purchased button of any page is forwarded to the
 * listener set through setOnPurchasedListener.
 */
package com.sollerex.app_hk.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.android.basiclib.uitls.CommUtils;
import com.sollerex.app_hk.R;
import com.sollerex.yyrewards.bean.response.HKRewardsLevel;

import java.util.List;

public class HKRewarsLevelAdapter extends PagerAdapter {

    private Context mContext;
    /**
     * Kept by reference, not copied, and its size is the page count, so the list must hold at
     * least as many entries as the styled positions that are expected to show.
     */
    private List<HKRewardsLevel.LevelBean> mDatas;
    /**
     * Shared by every page, so level, available and total read the same on each tier page and only
     * the LevelBean differs.
     */
    private HKRewardsLevel mHKRewardsLevel;

    public void setOnPurchasedListener(OnPurchasedListener listener) {
        mListener = listener;
    }

    /**
     * Read when the button is tapped rather than when the page is built, so a listener set after
     * pages exist still gets clicks; while it is null, taps do nothing.
     */
    private OnPurchasedListener mListener;

    public interface OnPurchasedListener {
        void gotoPurchasedPage();
    }

    public HKRewarsLevelAdapter(Context context, HKRewardsLevel hkRewardsLevel, List<HKRewardsLevel.LevelBean> levelBeans) {
        this.mDatas = levelBeans;
        mContext = context;
        mHKRewardsLevel = hkRewardsLevel;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the inflated page itself as its key, so an identity check is
        // enough to match a view to its key.
        return view == object;
    }

    @SuppressLint("SetTextI18n")
    private void setupData(View v, int position) {
        ImageView userHeader = v.findViewById(R.id.iv_level_bg);
        ImageView ivLevelIcon = v.findViewById(R.id.iv_level_icon);
        TextView tvLevelText = v.findViewById(R.id.tv_level_text);
        TextView tvRewardsAvaiable = v.findViewById(R.id.tv_rewards_avaiable);
        TextView tvRewardsTotal = v.findViewById(R.id.tv_rewards_total);
        ImageView ivPrizeIcon = v.findViewById(R.id.iv_prize_icon);
        ProgressBar progressLevel = v.findViewById(R.id.progress_level);
        TextView tvPrizeText = v.findViewById(R.id.tv_prize_text);
        ImageView ivPrizeClock = v.findViewById(R.id.iv_prize_clock);
        TextView tvMyPurchased = v.findViewById(R.id.tv_my_purchased);
        ImageView ivCurLevel = v.findViewById(R.id.iv_cur_level);
        TextView tvLevelEquity = v.findViewById(R.id.tv_level_equity);
        View viewLine1 = v.findViewById(R.id.view_line_1);
        View viewLine2 = v.findViewById(R.id.view_line_2);
        View viewLine3 = v.findViewById(R.id.view_line_3);

        // Position indexes both mDatas and the fixed tier branches below, so the list order must
        // match the artwork order of positions 0, 1 and 2 for alias and styling to agree.
        HKRewardsLevel.LevelBean levelBean = mDatas.get(position);
        tvLevelText.setText(levelBean.alias);
        tvRewardsAvaiable.setText("可用積分 " + mHKRewardsLevel.available);
        // level is treated as 1-based and positions as 0-based; e.g. level 2 gives curLevel 1, so
        // page 0 hides the badge, page 1 shows the _cur_level badge and page 2 shows the
        // _cur_unclock badge.
        int curLevel = mHKRewardsLevel.level - 1;
        // 设置图标
        if (curLevel < position) {
            ivCurLevel.setVisibility(View.VISIBLE);
            if (position == 1) {
                ivCurLevel.setImageResource(R.drawable.hk_rewards_sliver_cur_unclock);
            } else if (position == 2) {
                ivCurLevel.setImageResource(R.drawable.hk_rewards_gold_cur_unclock);
            } else {
                ivCurLevel.setImageResource(R.drawable.hk_rewards_bronze_cur_unclock);
            }
        } else if (curLevel == position) {
            ivCurLevel.setVisibility(View.VISIBLE);
            if (position == 1) {
                ivCurLevel.setImageResource(R.drawable.hk_rewards_sliver_cur_level);
            } else if (position == 2) {
                ivCurLevel.setImageResource(R.drawable.hk_rewards_gold_cur_level);
            } else {
                ivCurLevel.setImageResource(R.drawable.hk_rewards_bronze_cur_level);
            }
        } else if (curLevel > position) {
            ivCurLevel.setVisibility(View.GONE);
        }

        // Only positions 0, 1 and 2 are styled; any further page keeps the layout defaults apart
        // from alias, available points and badge.
        if (position == 0) {
            //青铜会员
            tvPrizeText.setText("未解鎖");
            tvPrizeText.setTextColor(Color.parseColor("#666666"));
            ivPrizeClock.setVisibility(View.VISIBLE);
            userHeader.setImageResource(R.drawable.hk_rewards_bronze_bg);
            ivLevelIcon.setImageResource(R.drawable.hk_rewards_bronze_icon);
            ivPrizeIcon.setImageResource(R.drawable.hk_rewards_bronze_prize_icon);
            progressLevel.setProgressDrawable(CommUtils.getDrawable(com.calderio.componentservice.R.drawable.progress_rewards_level1_horizontal));
            tvMyPurchased.setBackgroundResource(com.calderio.componentservice.R.drawable.shape_gradient_rewards_level1_btn_bg);
            tvLevelEquity.setText("青銅權益");
            tvLevelEquity.setTextColor(Color.parseColor("#805332"));
            tvLevelText.setTextColor(Color.parseColor("#805332"));
            tvRewardsAvaiable.setTextColor(Color.parseColor("#805332"));
            tvRewardsTotal.setTextColor(Color.parseColor("#805332"));
            // Each page is a fresh inflation, so only this tier's divider turns white and the
            // other two keep their layout colour without a reset.
            viewLine1.setBackgroundColor(Color.WHITE);
            //设置进度
            progressLevel.setMax(levelBean.max);
            progressLevel.setProgress(mHKRewardsLevel.total);
            tvRewardsTotal.setText(mHKRewardsLevel.total + "/" + levelBean.max + " 累計積分");//总积分
        } else if (position == 1) {
            tvPrizeText.setText("1.2倍");
            tvPrizeText.setTextColor(Color.parseColor("#666666"));
            ivPrizeClock.setVisibility(View.GONE);
            userHeader.setImageResource(R.drawable.hk_rewards_silver_bg);
            ivLevelIcon.setImageResource(R.drawable.hk_rewards_silver_icon);
            ivPrizeIcon.setImageResource(R.drawable.hk_rewards_silver_prize_icon);
            progressLevel.setProgressDrawable(CommUtils.getDrawable(com.calderio.componentservice.R.drawable.progress_rewards_level2_horizontal));
            tvMyPurchased.setBackgroundResource(com.calderio.componentservice.R.drawable.shape_gradient_rewards_level2_btn_bg);
            tvLevelEquity.setText("白銀權益");
            tvLevelEquity.setTextColor(Color.parseColor("#717580"));
            tvLevelText.setTextColor(Color.parseColor("#717580"));
            tvRewardsAvaiable.setTextColor(Color.parseColor("#717580"));
            tvRewardsTotal.setTextColor(Color.parseColor("#717580"));
            viewLine2.setBackgroundColor(Color.WHITE);
            //设置进度
            progressLevel.setMax(levelBean.max);
            progressLevel.setProgress(mHKRewardsLevel.total);
            tvRewardsTotal.setText(mHKRewardsLevel.total + "/" + levelBean.max + " 累計積分");//总积分
        } else if (position == 2) {
            tvPrizeText.setText("1.5倍");
            tvPrizeText.setTextColor(Color.parseColor("#A16221"));
            ivPrizeClock.setVisibility(View.GONE);
            userHeader.setImageResource(R.drawable.hk_rewards_gold_bg);
            ivLevelIcon.setImageResource(R.drawable.hk_rewards_gold_icon);
            ivPrizeIcon.setImageResource(R.drawable.hk_rewards_gold_prize_icon);
            progressLevel.setProgressDrawable(CommUtils.getDrawable(com.calderio.componentservice.R.drawable.progress_rewards_level3_horizontal));
            tvMyPurchased.setBackgroundResource(com.calderio.componentservice.R.drawable.shape_gradient_rewards_level3_btn_bg);
            tvLevelEquity.setText("黃金權益");
            tvLevelEquity.setTextColor(Color.parseColor("#9F5F1F"));
            tvLevelText.setTextColor(Color.parseColor("#9F5F1F"));
            tvRewardsAvaiable.setTextColor(Color.parseColor("#9F5F1F"));
            tvRewardsTotal.setTextColor(Color.parseColor("#9F5F1F"));
            viewLine3.setBackgroundColor(Color.WHITE);
            // The top tier ignores levelBean.max and uses a fixed ceiling of 500000, and its
            // caption shows the total alone with no ceiling.
            progressLevel.setMax(500000);
            progressLevel.setProgress(mHKRewardsLevel.total);
            tvRewardsTotal.setText(mHKRewardsLevel.total + " 累計積分");//总积分
        }

        // Set on every page regardless of tier, so each page forwards to the same listener.
        tvMyPurchased.setOnClickListener(view -> {
            if (mListener != null) {
                mListener.gotoPurchasedPage();
            }
        });
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The object is the page view returned by instantiateItem, so it is removed directly.
        container.removeView((View) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = LayoutInflater.from(container.getContext())
                .inflate(R.layout.item_rewards_level_layout, container, false);
        // Filled before addView and only here; pages are not rebound later, so changed data shows
        // only once a page is instantiated again.
        setupData(view, position);
        container.addView(view);
        return view;
    }
}
