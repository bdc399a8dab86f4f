/*
 * Shows the categories in a full-width, shadowed drop-down list. Each row's text is blue when its
 * id equals the selected id given to the constructor, and gray otherwise. A tap reports that row's
 * id and name to the listener, then dismisses the popup.
 */
package com.sollerex.yyrewards.widget;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.uitls.CommUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lxj.xpopup.impl.PartShadowPopupView;
import com.lxj.xpopup.util.XPopupUtils;
import com.sollerex.yyrewards.bean.response.promotion.PromotionRewardsCategoryData;

import java.util.List;

/**
 * Drop-down list of reward categories under the "All" button; the current one is highlighted, a tap hands its
 * id and name to the listener and closes the list.
 */
public class RewardsCategoryXPopup extends PartShadowPopupView {

    private final List<PromotionRewardsCategoryData> mDatas;
    private final String mSelectId;
    private final OnRewardsCategoryXPopupClickListener mListener;

    public RewardsCategoryXPopup(@NonNull Context context, List<PromotionRewardsCategoryData> datas, String selectId,
                                 OnRewardsCategoryXPopupClickListener listener) {
        super(context);
        mDatas = datas;
        // A null selection becomes empty, so equals below never runs on null; a category with a
        // null id then also counts as selected, because both sides map to empty.
        mSelectId = selectId == null ? "" : selectId;
        mListener = listener;
    }

    @Override
    public int getImplLayoutId() {
        return com.sollerex.yyrewards.R.layout.view_rewards_category_popup;
    }

    @Override
    public int getPopupWidth() {
        // Uses the full screen width, so the list spans the screen whatever the width of its
        // anchor.
        return XPopupUtils.getScreenWidth(getContext());
    }

    @Override
    public void initPopupContent() {
        super.initPopupContent();
        RecyclerView recyclerView = findViewById(com.sollerex.yyrewards.R.id.recycler_rewards_category_popup);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        BaseQuickAdapter<PromotionRewardsCategoryData, BaseViewHolder> adapter =
                new BaseQuickAdapter<PromotionRewardsCategoryData, BaseViewHolder>(com.sollerex.yyrewards.R.layout.item_rewards_category_popup, mDatas) {
                    @Override
                    protected void convert(BaseViewHolder helper, PromotionRewardsCategoryData item) {
                        TextView name = helper.getView(com.sollerex.yyrewards.R.id.tv_item_rewards_category_popup_name);
                        name.setText(item.name);
                        boolean selected = mSelectId.equals(item.id == null ? "" : item.id);
                        name.setTextColor(CommUtils.getColor(selected ? com.calderio.componentservice.R.color.app_blue
                                : com.calderio.componentservice.R.color.home_item_text_light_gray));
                    }
                };
        adapter.setOnItemClickListener((a, view, position) -> {
            // The position indexes mDatas directly; this holds because the adapter was given that
            // same list and no header is added.
            PromotionRewardsCategoryData data = mDatas.get(position);
            if (mListener != null) {
                // A null id is passed on as empty, the same form the constructor gives the
                // selection, so the id can be handed back as the next selectId.
                mListener.onSelectListener(data.id == null ? "" : data.id, data.name);
            }
            // The popup is dismissed even when no listener is set.
            dismiss();
        });
        recyclerView.setAdapter(adapter);
    }

    public interface OnRewardsCategoryXPopupClickListener {
        void onSelectListener(String id, String name);
    }
}
