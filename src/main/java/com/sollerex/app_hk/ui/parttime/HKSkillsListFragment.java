/*
 * Shows a selectable skill list in a RecyclerView and caps the selection at six. newInstance puts
 * the already chosen skills into the fragment arguments. initViews reads them into an id list and
 * a starting count, and builds the adapter over mDatas. setupAllSkills then fills mDatas,
 * pre-checking any skill whose id is in that list. The click listener flips checked_skill and
 * keeps mChooseCount in step, and getSelectedSkills collects the checked beans. initListener and
 * setupAllSkills use mAdapter, so they must run after initViews.
 */
package com.sollerex.app_hk.ui.parttime;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.employeeprofilecomponent.bean.response.EmployeeSkillsDataList;
import com.calderio.employeeprofilecomponent.mvp.presenter.EmployeeSkillsPresenter;
import com.calderio.router.bean.EmployeeSkillsBean;
import com.sollerex.app_hk.R;
import com.sollerex.app_hk.adapter.HKSkillsListAdapter;

import java.util.ArrayList;
import java.util.List;

public class HKSkillsListFragment extends BasicSupportFragment implements IFragmentSkill {

    private RecyclerView mRecyclerView;
    private List<EmployeeSkillsBean> mDatas = new ArrayList<>();
    private HKSkillsListAdapter mAdapter;
    private List<EmployeeSkillsBean> mSelectSkillList = new ArrayList<>();
    private List<String> mSelectSkillIdList = new ArrayList<>();
    /**
     * Number of checked skills, used only for the six-skill cap; initViews starts it from the size
     * of the passed-in selection.
     */
    private int mChooseCount = 0;

    private void initListener() {
        mAdapter.setOnItemClickListener(((adapter, view, position) -> {
            EmployeeSkillsBean skillsBean = mDatas.get(position);
            boolean isSelected = skillsBean.checked_skill;
            if (isSelected) {
                // The else branch keeps the count from going below zero when an item is unchecked
                // at zero.
                if (mChooseCount > 0) {
                    mChooseCount -= 1;
                } else {
                    mChooseCount = 0;
                }
            } else {
                // The check runs before the increment, so counts 0 to 5 may grow and a count of 6
                // refuses a seventh pick. For example, with 6 chosen, tapping an unchecked item
                // shows the toast and returns, leaving the item unchecked.
                if (mChooseCount > 5) {
                    ToastUtils.get().makeText(CommUtils.getContext(), "You can select up to 6 skills");
                    return;
                } else {
                    mChooseCount += 1;
                }
            }
            skillsBean.checked_skill = !isSelected;
            mAdapter.notifyItemChanged(position);
        }));
    }

    /**
     * Creates the fragment with the skills that are already selected.
     */
    public static HKSkillsListFragment newInstance(ArrayList<EmployeeSkillsBean> selectDatas) {
        Bundle args = new Bundle();
        // Read back under the same key in initViews.
        args.putParcelableArrayList("selected_skills", selectDatas);
        HKSkillsListFragment fragment = new HKSkillsListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public EmployeeSkillsPresenter createPresenters() {
        // No presenter is supplied; the list gets its data through setupAllSkills.
        return null;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_skills_list;
    }

    /**
     * @return 得到用户选择的skill
     */
    @Override
    public List<EmployeeSkillsBean> getSelectedSkills() {
        // Builds a new list on each call, but its elements are the same bean objects held in
        // mDatas.
        List<EmployeeSkillsBean> selSkillList = new ArrayList<>();
        for (int i = 0; i < mDatas.size(); i++) {
            if (mDatas.get(i).checked_skill)
                selSkillList.add(mDatas.get(i));
        }
        return selSkillList;
    }

    @Override
    public void init() {
        initListener();
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        List mSelectedSkills = getArguments().getParcelableArrayList("selected_skills");
        mSelectSkillList = (List<EmployeeSkillsBean>) mSelectedSkills;
        if (mSelectSkillList != null && mSelectSkillList.size() > 0) {
            mChooseCount = mSelectSkillList.size();
            for (int i = 0; i < mSelectSkillList.size(); i++) {
                // Only ids are kept, because setupAllSkills creates fresh beans and matches
                // selection by id.
                mSelectSkillIdList.add(mSelectSkillList.get(i).id);
            }
        }

        mRecyclerView = view.findViewById(R.id.recycler_employee_skills);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new HKSkillsListAdapter(mDatas);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * reset skills
     */
    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onReset() {
        for (int i = 0; i < mDatas.size(); i++) {
            mDatas.get(i).checked_skill = false;
        }
        mChooseCount = 0;
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 手动设置所有Skills列表-用于Skill编辑时
     */
    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void setupAllSkills(List<EmployeeSkillsDataList> skillsList) {

        List<EmployeeSkillsBean> currentList = new ArrayList<>();
        if (CheckUtil.isEmpty(skillsList)) {
            // 显示缺省布局
            mDatas.clear();
            // Clears the old rows before showing the empty layout, so stale skills are not left on
            // screen.
            mAdapter.notifyDataSetChanged();
            mAdapter.setEmptyView(CommUtils.inflate(com.calderio.componentservice.R.layout.item_empty_runner_v8));
        } else {
            for (int i = 0; i < skillsList.size(); i++) {
                EmployeeSkillsDataList skills = skillsList.get(i);
                EmployeeSkillsBean mData = new EmployeeSkillsBean();
                String strId = skills.id;
                mData.id = strId;
                mData.name = skills.name;
                mData.en_name = skills.en_name;
                // The id list is filled only in initViews, so pre-checking works only if initViews
                // ran first.
                if (mSelectSkillIdList.contains(strId)) { // 已经选中该skill
                    mData.checked_skill = true;
                } else {
                    mData.checked_skill = false;
                }
                currentList.add(mData);
            }
            // mDatas is cleared and refilled rather than reassigned, since this same list object
            // was handed to the adapter in initViews.
            mDatas.clear();
            mDatas.addAll(currentList);
            mAdapter.notifyDataSetChanged();
        }
    }
}
