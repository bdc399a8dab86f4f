/*
 * Lets the user pick industries from a two-level list and returns the chosen child ids to the
 * caller. Ids chosen earlier arrive in the "selectedIndustries" extra. When
 * AustraliaPerthIndustryViewModel delivers the parent beans, each child is marked selected if its
 * id is among them. Row clicks toggle one child, the title-bar reset clears every child, and
 * submit walks every parent's sub-items to collect the selected ids. The ids go back under the
 * same extra key with RESULT_OK. init must create the adapter before attaching listeners to it and
 * before requesting data.
 */
package com.sollerex.component_parttime.ui.activity;

import android.app.Activity;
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
import com.sollerex.component_parttime.adapter.AustraliaPerthIndustryAdapter;
import com.sollerex.component_parttime.bean.IndustryChildBean;
import com.sollerex.component_parttime.bean.IndustryParentBean;
import com.sollerex.component_parttime.mvvm.vm.AustraliaPerthIndustryViewModel;

import java.util.ArrayList;
import java.util.List;

public class AustraliaPerthIndustryActivity extends BasicYYActivity<AustraliaPerthIndustryViewModel> implements View.OnClickListener {

    private String mShowcount;
    /**
     * Starts as an empty list, so the contains checks work when the caller passes no selection.
     */
    private List<String> selectedFilters = new ArrayList<>();
    private Button mSubmitBt;
    private EasyTitleBar mEasyTitleBar;
    private RecyclerView mRecyclerView;
    private AustraliaPerthIndustryAdapter mIndustryAdapter;
    /**
     * Rows shown by the adapter. Selection is read and written through the sub-items of rows whose
     * type is IndustryParentBean.TYPE.
     */
    private List<MultiItemEntity> mDatas = new ArrayList<>();
    private int mChooseCount = 0;

    @Override
    public void getDataFromIntent(Intent intent) {
        super.getDataFromIntent(intent);
        mShowcount = intent.getStringExtra("showcount");
        if (intent.getSerializableExtra("selectedIndustries") != null) {
            // Unchecked cast of the serialized list that submitIndustry sends back under this key.
            selectedFilters = (List<String>) intent.getSerializableExtra("selectedIndustries");
        }
    }

    @Override
    public int getLayoutResId() {
        return com.sollerex.component_parttime.R.layout.activity_industry_australia_perth;
    }

    @Override
    public void init() {
        // initVew must run first: it creates mIndustryAdapter, which initListener registers a
        // click listener on.
        initVew();
        initListener();
        initData();
    }

    @Override
    public void initObserver() {
        super.initObserver();
        mPresenter.mIndustryListLiveData.observe(this, new Observer<List<IndustryParentBean>>() {
            @Override
            public void onChanged(List<IndustryParentBean> industryParentBeans) {
                // A null or empty result leaves the current rows and selections untouched.
                if (industryParentBeans != null && industryParentBeans.size() > 0) {
                    mDatas.clear();
                    mDatas.addAll(industryParentBeans);
                    // 获取选中的item 标记 isSelect
                    for (int i = 0; i < mDatas.size(); i++) {
                        MultiItemEntity item = mDatas.get(i);
                        // 193: 一级（行业分类）条目
                        if (item.getItemType() == IndustryParentBean.TYPE) {
                            IndustryParentBean parent = (IndustryParentBean) mDatas.get(i);
                            List<IndustryChildBean> subItems = parent.getSubItems();
                            for (int j = 0; j < subItems.size(); j++) {
                                // Example: with selectedFilters ["3", "7"], a child with id "7"
                                // becomes selected and one with id "5" is explicitly unselected,
                                // which overwrites any earlier flag.
                                if (selectedFilters.contains(subItems.get(j).id)) {
                                    subItems.get(j).isSelected = true;
                                } else {
                                    subItems.get(j).isSelected = false;
                                }
                            }
                        }
                    }
                    // Redraws the whole list so every restored selection shows.
                    mIndustryAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 初始化View
     */
    private void initVew() {
        mEasyTitleBar = findViewById(com.sollerex.component_parttime.R.id.title_employee_skills);
        mSubmitBt = findViewById(com.sollerex.component_parttime.R.id.button_employee_skills_submit);
        mRecyclerView = findViewById(com.sollerex.component_parttime.R.id.recycler_employee_skills);
        LinearLayoutManager lm = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(lm);
        mIndustryAdapter = new AustraliaPerthIndustryAdapter(mDatas);
        mRecyclerView.setAdapter(mIndustryAdapter);
    }

    /**
     * 请求数据
     */
    private void initData() {
        LoadingDialogManager.get().showLoading(mActivity);
        mPresenter.getAustraliaPerthIndustryList();
    }

    /**
     * 初始化点击事件
     */
    private void initListener() {
        // 确定按钮
        mSubmitBt.setOnClickListener(this);
        // 重置
        mEasyTitleBar.addRightText(CommUtils.getString(R.string.reset), new EasyTitleBar.MenuBuilder.OnMenuClickListener() {
            @Override
            public void OnMenuEvent() {
                // Clears the flag on every child of every parent row. selectedFilters is left
                // unchanged.
                for (int i = 0; i < mDatas.size(); i++) {
                    MultiItemEntity item = mDatas.get(i);
                    if (item.getItemType() == IndustryParentBean.TYPE) {
                        IndustryParentBean parent = (IndustryParentBean) mDatas.get(i);
                        List<IndustryChildBean> subItems = parent.getSubItems();
                        for (int j = 0; j < subItems.size(); j++) {
                            IndustryChildBean childBean = subItems.get(j);
                            childBean.isSelected = false;
                        }
                    }
                }
                // mChooseCount is reset to zero along with the flags.
                mChooseCount = 0;
                mIndustryAdapter.notifyDataSetChanged();
            }
        });
        //item点击事件
        mIndustryAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                // The click position indexes mDatas directly, so the row at that index must be an
                // IndustryChildBean or the cast throws ClassCastException.
                if (view.getId() == com.sollerex.component_parttime.R.id.ll_item_employee_skill_root) {
                    //切换选中状态
                    IndustryChildBean industryChildBean = (IndustryChildBean) mDatas.get(position);
                    // Only the flag changes here; submitIndustry reads these flags when the user
                    // confirms.
                    industryChildBean.isSelected = !industryChildBean.isSelected;
                    mIndustryAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.sollerex.component_parttime.R.id.button_employee_skills_submit) {
            // 确定
            submitIndustry();
        }
    }

    /**
     * 获取传给上一个界面的集合
     */
    private void submitIndustry() {
        // Ids are collected in parent order, then child order. Example: parent A with a1 selected
        // and a2 not, then parent B with b1 selected, gives [a1, b1]. With nothing selected, an
        // empty list is still returned with RESULT_OK.
        ArrayList<String> choiceIds = new ArrayList<>();
        for (int i = 0; i < mDatas.size(); i++) {
            MultiItemEntity item = mDatas.get(i);
            if (item.getItemType() == IndustryParentBean.TYPE) {
                IndustryParentBean parent = (IndustryParentBean) mDatas.get(i);
                List<IndustryChildBean> subItems = parent.getSubItems();
                for (int j = 0; j < subItems.size(); j++) {
                    IndustryChildBean childBean = subItems.get(j);
                    if (childBean.isSelected) {
                        choiceIds.add(childBean.id);
                    }
                }
            }
        }
        Intent intent = new Intent();
        // ArrayList is Serializable, so the caller can read the result with getSerializableExtra,
        // and passing it back reopens this screen with the same selection.
        intent.putExtra("selectedIndustries", choiceIds);
        YYLogUtils.e("Perth-FilterIndustryActivity--" + choiceIds.toString());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
