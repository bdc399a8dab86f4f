/*
 * Shows promotion categories as a four-column grid on one pager page, and a tap on any cell opens
 * the category activity. initViews finds the RecyclerView in the inflated layout, and init then
 * builds the adapter over the fragment's category list and attaches it. init uses mRecyclerView
 * directly, so initViews must have run before it.
 */
package com.calderio.promotionscomponent.ui.fragment;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.base.BasicFragment;
import com.android.basiclib.base.BasicPresenter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calderio.promotionscomponent.R;
import com.calderio.promotionscomponent.adapter.PromotionCategoryAdapter;
import com.calderio.promotionscomponent.bean.response.HomePromotionResponseData;
import com.calderio.promotionscomponent.ui.activity.PromotionCategoryActivity;

import java.util.ArrayList;

public class PromotionCategoryPagerFragment extends BasicFragment {
    private RecyclerView mRecyclerView;
    /**
     * The adapter is built over this same list object, so what the grid shows is whatever this
     * list holds.
     */
    private ArrayList<HomePromotionResponseData.CategoryData> mCategoryDatas = new ArrayList<>();
    private PromotionCategoryAdapter mCategoryAdapter;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_promotion_category_pager;
    }

    @Override
    public BasicPresenter createPresenters() {
        // This page has no presenter, so there is no presenter-driven loading here.
        return null;
    }

    @Override
    public void init() {
        getArguments();

        mCategoryAdapter = new PromotionCategoryAdapter(R.layout.item_promotion_category, mCategoryDatas);
        // The span count of 4 places four category cells on each row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 4));
        mRecyclerView.setAdapter(mCategoryAdapter);

        mCategoryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped position is not used, and the intent carries no extras, so every cell
                // opens the same screen.
                Intent intent = new Intent(mActivity, PromotionCategoryActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void initViews(View rootView) {
        super.initViews(rootView);

        mRecyclerView = rootView.findViewById(R.id.recycler_view_category_pager);
    }

    public interface OnClickCategoryListener {
        void onClickCategory();
    }
}
