/*
 * Lists the skills a member can pick, ticks those already picked, filters them by name, and saves
 * a new pick as skill ids. The full server list is kept in mAllSkillsLiveData, and mDatas is a
 * separate list holding the rows the adapter shows. Both lists hold the same skill objects, so a
 * tick set through one shows in the other. Filtering reads only the kept full list.
 */
package com.calderio.component_freelancer.mvvm.vm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.component_freelancer.R;
import com.calderio.component_freelancer.bean.FreelancerSkill;
import com.calderio.component_freelancer.mvvm.model.ProfileModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The skills to pick (grouped by sort), searchable; the member's choice is saved as skill ids.
 */
public class FreelancerSkillsViewModel extends BasicYYPresenter {

    private final ProfileModel mModel = new ProfileModel();
    /** The rows shown (all skills, or those matching the search). */
    public List<FreelancerSkill> mDatas = new ArrayList<>();
    public MutableLiveData<List<FreelancerSkill>> mAllSkillsLiveData = new MutableLiveData<>();
    /**
     * Built on mDatas itself, so editing mDatas and notifying is all a redraw needs. Each row
     * shows the name and a checkbox ticked from isCheck.
     */
    public BaseQuickAdapter<FreelancerSkill, BaseViewHolder> mAdapter =
            new BaseQuickAdapter<FreelancerSkill, BaseViewHolder>(R.layout.item_freelancer_skills, mDatas) {
                @Override
                public void convert(BaseViewHolder helper, FreelancerSkill item) {
                    helper.setText(R.id.tv_skills_name, item.name).setChecked(R.id.cb_select, item.isCheck);
                }
            };

    public void getFreelancerSkills(List<String> checkedIds) {
        loadStartLoading();
        FreelancerRequests.request(mModel.getFreelancerSkills(checkTokenAndStutus()), mDisposables, skills -> {
            loadSuccess();
            // checkedIds must be non-null; a skill is ticked when its id is in it.
            for (FreelancerSkill skill : skills) skill.isCheck = checkedIds.contains(skill.id);
            // mDatas is its own list, so the clear and addAll here, and the clear in searchData,
            // leave the kept full list intact.
            mDatas.clear();
            mDatas.addAll(skills);
            mAdapter.notifyDataSetChanged();
            mAllSkillsLiveData.setValue(skills);
        }, message -> loadError(message));
    }

    /** Shows the skills whose name contains the keyword (case ignored), or all for an empty one. */
    public void searchData(String keyword, List<String> checkedIds) {
        List<FreelancerSkill> all = mAllSkillsLiveData.getValue();
        // Before the first successful load there is nothing to filter, so nothing changes.
        if (all == null) return;
        mDatas.clear();
        for (FreelancerSkill skill : all) {
            // Ticks are reset for every skill, shown or not, so they follow the current
            // checkedIds.
            skill.isCheck = checkedIds.contains(skill.id);
            // Case is ignored on both sides, so "jav" matches "Java". A null or empty keyword
            // keeps every skill; each skill's name must be non-null.
            if (keyword == null || keyword.isEmpty() || skill.name.toLowerCase().contains(keyword.toLowerCase())) {
                mDatas.add(skill);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    public LiveData<Boolean> editProfileSkills(List<String> skillIds) {
        MutableLiveData<Boolean> result = new MutableLiveData<>();
        FreelancerRequests.request(mModel.editFreelancerSkill(checkTokenAndStutus(), skillIds), mDisposables,
                ok -> result.setValue(true), message -> result.setValue(false));
        return result;
    }
}
