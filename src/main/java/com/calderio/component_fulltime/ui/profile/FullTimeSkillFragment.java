/*
 * Shows a list of skills held by the view model and lets the user toggle single rows, clear every
 * selection or submit the selected ids. init copies the resume id and the ids list from the
 * fragment arguments into the view model, builds the adapter over the view model's mDatas list,
 * starts the skill request and then wires the listeners. The adapter has to exist before initData
 * and initListener run, because both use it. Submitting joins the selected ids with commas, and on
 * success it posts a resume refresh event and closes the page.
 */
package com.calderio.component_fulltime.ui.profile;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.calderio.component_fulltime.adapter.FullTimeSkillAdapter;
import com.calderio.component_fulltime.bean.response.SkillBean;
import com.calderio.component_fulltime.mvvm.vm.FullTimeSkillViewModel;
import com.calderio.componentservice.R;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.ArrayList;

public class FullTimeSkillFragment extends BasicSupportFragment<FullTimeSkillViewModel> {

    private EasyTitleBar mEasyTitle;
    private RecyclerView mRecyclerView;
    private FullTimeSkillAdapter mAdapter;

    /**
     * The adapter was built over mPresenter.mDatas, so a true result redraws the whole list and a
     * false one leaves the screen as it was.
     */
    private void initData() {
        mPresenter.getAllSkills().observe(this, b -> {
            if (b) {
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        mEasyTitle.addRightText(CommUtils.getString(R.string.submit), () -> {
            StringBuilder builder = new StringBuilder();
            for (SkillBean item : mPresenter.mDatas) {
                if (item.isSelected) {
                    builder.append(item.id + ",");
                }
            }
            String ids = builder.toString();
            // Each selected id is followed by a comma, so ids 3 and 7 give "3,7," and dropping the
            // last character leaves "3,7". With nothing selected the string stays empty and is
            // submitted as it is.
            if (ids.contains(",")) {
                ids = ids.substring(0, ids.length() - 1);
            }
            YYLogUtils.e("ids:" + ids);
            mPresenter.submitSkills(ids).observe(this, b -> {

                if (b) {
                    // The event is posted before finishPage so the resume screen can reload with
                    // the new skills.
                    LiveEventBus.get("event_fulltime_resume_refresh").post(true);
                    finishPage();
                }
            });

        });
        mEasyTitle.addRightText(CommUtils.getString(R.string.reset), () -> {
            // Clears every row's selection locally without a request. With an empty list nothing
            // is redrawn.
            for (SkillBean item : mPresenter.mDatas) {
                item.isSelected = false;
                mAdapter.notifyDataSetChanged();
            }

        });

        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Flips only the clicked row's flag and refreshes that single position.
            mPresenter.mDatas.get(position).isSelected = !mPresenter.mDatas.get(position).isSelected;
            adapter.notifyItemChanged(position, "abc");
        });
    }

    private void initRV() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new FullTimeSkillAdapter(mPresenter.mDatas);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * The ids list is stored as a Serializable, and init casts it back to ArrayList<String>.
     */
    public static FullTimeSkillFragment newInstance(String resumeId, ArrayList<String> ids) {
        Bundle args = new Bundle();
        args.putSerializable("ids", ids);
        args.putString("resumeId", resumeId);
        FullTimeSkillFragment fragment = new FullTimeSkillFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return com.calderio.component_fulltime.R.layout.fragment_full_time_skill;
    }

    @Override
    public void init() {
        // Relies on the arguments set by newInstance. initRV must run first because initData and
        // initListener both use mAdapter.
        Bundle bundle = getArguments();
        mPresenter.mIds = (ArrayList<String>) bundle.getSerializable("ids");
        mPresenter.mResumeId = bundle.getString("resumeId");
        initRV();
        initData();

        initListener();
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        mEasyTitle = view.findViewById(com.calderio.component_fulltime.R.id.easy_title_full_time_skill);
        mRecyclerView = view.findViewById(com.calderio.component_fulltime.R.id.recycler_full_time_skills);
    }
}
