/*
 * Shows a multi-select list of industries and returns the chosen ids to the caller as an activity
 * result. The caller can pass previously chosen ids under "selectedIndustries". When the view
 * model's list arrives, it replaces mDatas and each parent item's isSelected is set from those
 * ids. Row taps toggle one item and the title bar's Reset clears every parent item. Submit
 * collects the ids of the selected parent items in list order and returns them with RESULT_OK
 * under the same key.
 */
package com.sollerex.component_parttime.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.view.LoadingDialogManager;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.calderio.componentservice.R;
import com.calderio.componentservice.base.BasicYYActivity;
import com.sollerex.component_parttime.adapter.BritainIndustryAdapter;
import com.sollerex.component_parttime.bean.IndustryParentBean;
import com.sollerex.component_parttime.mvvm.vm.BritainIndustryViewModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BritainIndustryActivity extends BasicYYActivity<BritainIndustryViewModel> implements View.OnClickListener {

    private EasyTitleBar mEasyTitleBar;
    private Button mSubmitBt;
    private RecyclerView mRecyclerView;
    /**
     * The adapter holds this same list instance, so it is cleared and refilled in place and then
     * redrawn with notifyDataSetChanged.
     */
    private List<MultiItemEntity> mDatas = new ArrayList<>();
    private BritainIndustryAdapter mIndustryAdapter;
    private String mShowcount;
    private int mChooseCount = 0;
    /**
     * Empty by default, so nothing is preselected when the caller passes no ids.
     */
    private List<String> selectedFilters = new ArrayList<>();

    @Override
    public void getDataFromIntent(Intent intent) {
        super.getDataFromIntent(intent);
        mShowcount = intent.getStringExtra("showcount");
        // Unchecked cast: the extra is assumed to be a List of id strings.
        if (intent.getSerializableExtra("selectedIndustries") != null) {
            selectedFilters = (List<String>) intent.getSerializableExtra("selectedIndustries");
        }
    }

    @Override
    public int getLayoutResId() {
        return com.sollerex.component_parttime.R.layout.activity_industry_britain;
    }

    @Override
    public void init() {
        initVew();
        initListener();
        initData();
    }

    private void initData() {
        LoadingDialogManager.get().showLoading(mActivity);
        // The result arrives through mIndustryListLiveData in initObserver, not as a return value.
        mPresenter.getBritainIndustryList();
    }

    private void initListener() {
        mSubmitBt.setOnClickListener(this);
        mEasyTitleBar.addRightText(CommUtils.getString(R.string.reset), new EasyTitleBar.MenuBuilder.OnMenuClickListener() {
            @Override
            public void OnMenuEvent() {
                // Only items of IndustryParentBean.TYPE carry the selection flag, so only those
                // are cleared.
                for (int i = 0; i < mDatas.size(); i++) {
                    if (mDatas.get(i).getItemType() == IndustryParentBean.TYPE) {
                        //一级item
                        IndustryParentBean parentBean = (IndustryParentBean) mDatas.get(i);
                        parentBean.isSelected = false;
                    }
                }
                mChooseCount = 0;
                mIndustryAdapter.notifyDataSetChanged();
            }
        });

        mIndustryAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == com.sollerex.component_parttime.R.id.ll_item_employee_skill_root) {
                    // Casts without a type check, so the item at the tapped position is assumed to
                    // be a parent item.
                    IndustryParentBean parentBean = (IndustryParentBean) mDatas.get(position);
                    parentBean.isSelected = !parentBean.isSelected;
                    mIndustryAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void initVew() {
        mEasyTitleBar = findViewById(com.sollerex.component_parttime.R.id.title_employee_skills);
        mSubmitBt = findViewById(com.sollerex.component_parttime.R.id.button_employee_skills_submit);
        mRecyclerView = findViewById(com.sollerex.component_parttime.R.id.recycler_employee_skills);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mIndustryAdapter = new BritainIndustryAdapter(mDatas);
        mRecyclerView.setAdapter(mIndustryAdapter);
    }


    @Override
    public void onClick(View v) {
        if (com.sollerex.component_parttime.R.id.button_employee_skills_submit == v.getId()) {
            submitIndustry();
        }
    }

    private void submitIndustry() {
        // Ids keep list order. If nothing is selected, an empty list is still returned with
        // RESULT_OK.
        List<String> list = new ArrayList<>();
        for (int i = 0; i < mDatas.size(); i++) {
            MultiItemEntity mEntity = mDatas.get(i);
            if (mEntity.getItemType() == IndustryParentBean.TYPE) {
                //一级item
                IndustryParentBean parentBean = (IndustryParentBean) mDatas.get(i);
                if (parentBean.isSelected) {
                    list.add(parentBean.id);
                }
            }
        }

        Intent intent = new Intent();
        // The ArrayList is cast to Serializable so it can travel as an intent extra under the same
        // key the caller used for input.
        intent.putExtra("selectedIndustries", (Serializable) list);
        YYLogUtils.e("Perth-FilterIndustryActivity--" + list.toString());
        this.setResult(RESULT_OK, intent);
        this.finish();
    }

    @Override
    public void initObserver() {
        super.initObserver();
        mPresenter.mIndustryListLiveData.observe(this, new Observer<List<IndustryParentBean>>() {
            @Override
            public void onChanged(List<IndustryParentBean> industryParentBeans) {
                // A null or empty emission is ignored, leaving the current list and selections as
                // they are.
                if (industryParentBeans != null && industryParentBeans.size() > 0) {
                    mDatas.clear();
                    mDatas.addAll(industryParentBeans);
                    for (int i = 0; i < mDatas.size(); i++) {
                        if (mDatas.get(i).getItemType() == IndustryParentBean.TYPE) {
                            //一级item
                            IndustryParentBean parentBean = (IndustryParentBean) mDatas.get(i);
                            parentBean.getSubItems();

                            // Selection matches on id. Passed ids that no loaded item has are
                            // simply ignored.
                            if (selectedFilters.contains(parentBean.id)) {
                                parentBean.isSelected = true;
                            } else {
                                parentBean.isSelected = false;
                            }
                        }
                    }
                    mIndustryAdapter.notifyDataSetChanged();
                }
            }
        });
    }
}
