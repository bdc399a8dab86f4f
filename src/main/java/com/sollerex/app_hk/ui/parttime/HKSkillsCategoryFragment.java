/*
 * Lets the member tick the work types they want, and re-ticks the preselected beans from the
 * arguments once the full skill list arrives. initViews turns the argument beans into an id list.
 * setupAllSkills rebuilds the rows from the full list and ticks each row whose id is in that list.
 * A click flips checked_desire_skill on the row itself. getSelectedSkills reads those flags and
 * onReset clears them, so the tick state lives in mDatas.
 */
package com.sollerex.app_hk.ui.parttime;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.uitls.CheckUtil;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.employeeprofilecomponent.bean.response.EmployeeSkillsDataList;
import com.calderio.employeeprofilecomponent.mvp.presenter.EmployeeSkillsPresenter;
import com.calderio.router.bean.EmployeeSkillsBean;
import com.sollerex.app_hk.R;
import com.sollerex.app_hk.adapter.HKSkillsCategoryAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The second page of HKPartSkillActivity: the work types the member is looking for (ticks follow
 * checked_desire_skill).
 */
public class HKSkillsCategoryFragment extends BasicSupportFragment implements IFragmentSkill {

    private RecyclerView mRecyclerView;
    private final List<EmployeeSkillsBean> mDatas = new ArrayList<>();
    private HKSkillsCategoryAdapter mAdapter;
    /**
     * Filled once in initViews and never cleared, so onReset leaves it intact and a later
     * setupAllSkills ticks the preselected ids again.
     */
    private final List<String> mSelectIdList = new ArrayList<>();

    public static HKSkillsCategoryFragment newInstance(ArrayList<EmployeeSkillsBean> selectDatas) {
        Bundle args = new Bundle();
        args.putParcelableArrayList("selected_category", selectDatas);
        HKSkillsCategoryFragment fragment = new HKSkillsCategoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public EmployeeSkillsPresenter createPresenters() {
        // The page runs without a presenter; its data comes in through setupAllSkills.
        return null;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_skills_list;
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        // Missing arguments or a missing list simply leave no id preselected.
        List<EmployeeSkillsBean> selected = getArguments() == null ? null : getArguments().getParcelableArrayList("selected_category");
        if (selected != null) {
            for (EmployeeSkillsBean bean : selected) {
                mSelectIdList.add(bean.id);
            }
        }
        mRecyclerView = view.findViewById(R.id.recycler_employee_skills);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new HKSkillsCategoryAdapter(mDatas);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void init() {
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            EmployeeSkillsBean bean = mDatas.get(position);
            bean.checked_desire_skill = !bean.checked_desire_skill;
            mAdapter.notifyItemChanged(position);
        });
    }

    @Override
    public List<EmployeeSkillsBean> getSelectedSkills() {
        List<EmployeeSkillsBean> selected = new ArrayList<>();
        for (EmployeeSkillsBean bean : mDatas) {
            if (bean.checked_desire_skill) selected.add(bean);
        }
        return selected;
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onReset() {
        for (EmployeeSkillsBean bean : mDatas) {
            bean.checked_desire_skill = false;
        }
        mAdapter.notifyDataSetChanged();
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void setupAllSkills(List<EmployeeSkillsDataList> skillsList) {
        mDatas.clear();
        if (!CheckUtil.isEmpty(skillsList)) {
            for (EmployeeSkillsDataList skills : skillsList) {
                EmployeeSkillsBean bean = new EmployeeSkillsBean();
                bean.id = skills.id;
                bean.name = skills.name;
                bean.en_name = skills.en_name;
                bean.checked_desire_skill = mSelectIdList.contains(skills.id);
                mDatas.add(bean);
            }
        }
        mAdapter.notifyDataSetChanged();
    }
}
