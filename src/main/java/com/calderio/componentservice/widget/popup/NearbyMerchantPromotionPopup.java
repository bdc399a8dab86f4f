/*
 * A centered dialog that lists the promotions passed in through a vertical RecyclerView and reads
 * a code from a text field. Apply always dismisses and passes the trimmed field text on, with no
 * check for an empty code; the close icon dismisses without calling the listener, so the caller
 * can tell the two apart.
 */
package com.calderio.componentservice.widget.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calderio.componentservice.R;
import com.calderio.componentservice.adapter.NearbyMerchantPromotionPopupAdapter;
import com.calderio.componentservice.commBean.YYPayPromotionInfo;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.util.XPopupUtils;

import java.util.List;

/**
 * Shows the merchant's promotions and a field for a promotion code. "Apply" hands back the code
 * as typed (trimmed, possibly empty) and closes.
 */
@SuppressLint("ViewConstructor")
public class NearbyMerchantPromotionPopup extends CenterPopupView {
    /**
     * Handed straight to the adapter in onCreate; this class never reads or changes it.
     */
    private final List<YYPayPromotionInfo> mDatas;
    private final OnPromotionCodeListener mListener;

    public interface OnPromotionCodeListener {
        void onPromotionCode(String promotionCode);
    }

    public NearbyMerchantPromotionPopup(@NonNull Context context, List<YYPayPromotionInfo> datas, OnPromotionCodeListener listener) {
        super(context);
        mDatas = datas;
        mListener = listener;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout._xpopup_nearby_merchant_promotion_code;
    }

    @Override
    public int getMaxWidth() {
        return (int) (XPopupUtils.getScreenWidth(getContext()) * 0.99f);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        findViewById(R.id.iv_dialog_select_delete).setOnClickListener(v -> dismiss());
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        // A default LinearLayoutManager lays the promotions out in one vertical list.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(new NearbyMerchantPromotionPopupAdapter(mDatas));
        EditText etCode = findViewById(R.id.et_promotion_code);
        findViewById(R.id.tv_popup_go).setOnClickListener(v -> {
            dismiss();
            if (mListener != null) {
                // The code is read at the moment of the tap; a blank field arrives as an empty
                // string, e.g. " " gives "".
                mListener.onPromotionCode(etCode.getText().toString().trim());
            }
        });
    }
}
