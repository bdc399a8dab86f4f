/*
 * Shows a centered popup listing the promotions it was given in a vertical list, with a close icon
 * that dismisses it. The list passed to the constructor is only turned into an adapter when the
 * popup's onCreate runs, so the data must be supplied before the popup is shown.
 */
package com.sollerex.component_yypay.widget;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calderio.componentservice.R;
import com.calderio.componentservice.commBean.YYPayPromotionInfo;
import com.sollerex.component_yypay.adapter.NearbyMerchantYYPayProPopupAdapter;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.util.XPopupUtils;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/***
 * 全部活动
 */
@SuppressLint("ViewConstructor")
public class NearbyMerchantAllProPopup extends CenterPopupView {

    /**
     * Promotion list supplied at construction and handed straight to the adapter in onCreate.
     */
    private List<YYPayPromotionInfo> mDatas;

    public NearbyMerchantAllProPopup(@NonNull @NotNull Context context, List<YYPayPromotionInfo> datas) {
        super(context);
        this.mDatas = datas;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout._xpopup_nearby_merchant_promotions;
    }

    @Override
    public int getMaxWidth() {
        // Widens the popup to 99% of the screen width. For example, a 1080 px screen gives 1069.2,
        // which the int cast truncates to 1069 px.
        return (int) (XPopupUtils.getScreenWidth(getContext()) * 0.99F);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        findViewById(R.id.iv_dialog_select_delete).setOnClickListener(view -> {
            dismiss();
        });
        RecyclerView recyclerView = findViewById(R.id.recycler_view);

        // A new adapter is built on each onCreate call from the list held since construction.
        NearbyMerchantYYPayProPopupAdapter mAllPromotionsAdapter = new NearbyMerchantYYPayProPopupAdapter(mDatas);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(mAllPromotionsAdapter);
    }

    @Override
    public void onShow() {
        super.onShow();
    }
}
