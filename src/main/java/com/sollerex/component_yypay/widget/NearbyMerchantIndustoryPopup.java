/*
 * Bottom sheet that shows merchant industries as a four-column grid and reports which one the user
 * picks. Its content is built in initPopupContent from the list given to the constructor. A click
 * on an item child dismisses the sheet, looks up the entry at the clicked position in that same
 * list, and passes its id and name to the listener if one was supplied.
 */
package com.sollerex.component_yypay.widget;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.uitls.CommUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calderio.componentservice.utils.GridSpacingItemDecoration;
import com.sollerex.component_yypay.R;
import com.sollerex.component_yypay.adapter.NearbyMerchantInduystoryAdapter;
import com.sollerex.component_yypay.bean.response.YYPayMerchantIndustory;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.util.XPopupUtils;

import java.util.List;

@SuppressLint("ViewConstructor")
public class NearbyMerchantIndustoryPopup extends BottomPopupView {

    /**
     * Optional callback. When it is null, a pick only closes the sheet.
     */
    private OnIndustoryListener mListener;
    private List<YYPayMerchantIndustory> mDatas;

    public NearbyMerchantIndustoryPopup(Context context, List<YYPayMerchantIndustory> datas, OnIndustoryListener listener) {
        super(context);
        this.mListener = listener;
        this.mDatas = datas;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout._xpopup_nearby_merchant_indusotry;
    }

    @Override
    public int getMaxHeight() {
        // Caps the sheet at 70% of the screen height. For example, a 2000 px screen gives 1400 px,
        // and the int cast drops any fraction.
        return (int) (XPopupUtils.getScreenHeight(getContext()) * .7f);

    }

    @SuppressLint("SetTextI18n")
    @Override
    public void initPopupContent() {
        super.initPopupContent();
        findViewById(R.id.iv_popup_close).setOnClickListener(v -> dismiss());
        RecyclerView rv = findViewById(R.id.recycler_view);
        rv.setLayoutManager(new GridLayoutManager(getContext(), 4));

        BaseQuickAdapter adapter = new NearbyMerchantInduystoryAdapter(mDatas);

        rv.setLayoutManager(new GridLayoutManager(getContext(), 4));
        // Adds 15 dp of spacing, converted to pixels, for a span count of 4 that matches the
        // grid's column count.
        rv.addItemDecoration(new GridSpacingItemDecoration(4, CommUtils.dip2px(15.0F), false, false));
        rv.setAdapter(adapter);

        // The adapter position indexes directly into mDatas because the adapter was built from
        // that same list. The sheet is dismissed before the entry is read and the listener runs.
        adapter.setOnItemChildClickListener((adapter1, view, position) -> {
            dismiss();
            YYPayMerchantIndustory entry = mDatas.get(position);

            if (mListener != null) {
                mListener.onIndustoryClick(entry.industry_id, entry.industry_name);
            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }


    /**
     * Receives the industry_id and industry_name fields of the picked entry, in that order.
     */
    public interface OnIndustoryListener {

        void onIndustoryClick(String industoryId, String industoryName);
    }

}
