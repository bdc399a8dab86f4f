/*
 * Shows a fixed list of outlets passed in through intent extras, with a title bar text that is
 * also passed in. The list is not reloaded or paged. getDataFromIntent fills mDatas and mTitleStr
 * from the extras, and initView reads both to set the title and build the adapter. Tapping a row
 * opens that outlet's merchant detail screen.
 */
package com.calderio.promotionscomponent.ui.activity;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calderio.componentservice.base.BasicYYActivity;
import com.calderio.promotionscomponent.R;
import com.calderio.promotionscomponent.adapter.PromotionMerchantListAdapter;
import com.calderio.promotionscomponent.bean.response.PromotionMerchantDetailResponseData;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看其他分店
 */
public class PromotionOtherOutletsActivity extends BasicYYActivity {

    private RecyclerView mRecyclerView;
    private PromotionMerchantListAdapter mAdapter;
    /**
     * Replaced by the "outlet_list" extra in getDataFromIntent; the adapter is built on whatever
     * list mDatas holds when initView runs.
     */
    private List<PromotionMerchantDetailResponseData.OutletsListData> mDatas
            = new ArrayList<>();

    private String mTitleStr;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_promotion_other_outlet;
    }

    @Override
    public void init() {
        initView();
        initListener();
    }

    private void initListener() {
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes mDatas, the list the adapter was constructed with.
                PromotionMerchantDetailResponseData.OutletsListData outletsListData = mDatas.get(position);
                int id = view.getId();
                if (id == R.id.ll_item_promotion_merchant_list_root) {
                    //跳转商家详情
                    PromotionMerchantDetailActivity.startInstance(outletsListData.employer_admin_id);
                }
            }
        });
    }

    private void initView() {
        EasyTitleBar mEasyTitleBar = (EasyTitleBar) findViewById(R.id.easy_title_bar);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view_promotion_other_outlet);

        mEasyTitleBar.setTitle(mTitleStr);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mAdapter = new PromotionMerchantListAdapter(mDatas);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * The extra keys "outlet_list" and "title" must match those read in getDataFromIntent. The
     * activity is started from the application context, so FLAG_ACTIVITY_NEW_TASK is required.
     */
    public static void startInstance(ArrayList<PromotionMerchantDetailResponseData.OutletsListData> outletsListData,
                                     String titleStr) {
        Intent intent = new Intent(CommUtils.getContext(), PromotionOtherOutletsActivity.class);
        intent.putExtra("outlet_list", outletsListData);
        intent.putExtra("title", titleStr);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        CommUtils.getContext().startActivity(intent);
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        super.getDataFromIntent(intent);
        // Reads the list back through the Parcelable ArrayList accessor, so the outlet elements
        // must be Parcelable for the round trip.
        mDatas = intent.getParcelableArrayListExtra("outlet_list");
        mTitleStr = intent.getStringExtra("title");
    }
}
