/*
 * Final resume-wizard page, listing work entries from StepThreeViewModel, which holds the adapter,
 * data list and resume id. Add and edit open an ExperincesAddEditPopup over this page instead of
 * moving to a new page. Delete acts at once and reloads on success, and the list also reloads on
 * every resume refresh event.
 */
package com.calderio.component_fulltime.ui.step;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calderio.component_fulltime.R;
import com.calderio.component_fulltime.bean.response.ResumeWork;
import com.calderio.component_fulltime.mvvm.vm.StepThreeViewModel;
import com.calderio.component_fulltime.ui.step.popup.ExperincesAddEditPopup;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lxj.xpopup.XPopup;

/**
 * Resume wizard, last step: the work experience entries, added and edited in
 * ExperincesAddEditPopup. Done closes the wizard and refreshes the resume.
 */
public class StepThreeFragment extends BasicSupportFragment<StepThreeViewModel> {

    public static StepThreeFragment newInstance(String resumeId) {
        Bundle bundle = new Bundle();
        bundle.putString("resumeId", resumeId);
        StepThreeFragment fragment = new StepThreeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_step_three;
    }

    @Override
    public void init() {
        mPresenter.mResumeId = getArguments().getString("resumeId");
        RecyclerView recyclerView = mRootView.findViewById(R.id.recycler_view_step_work);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(mPresenter.mAdapter);
        mRootView.findViewById(R.id.iv_back).setOnClickListener(v -> finishPage());
        // Mode 0 with no item adds an entry; the edit button passes mode 1 and the tapped item.
        mRootView.findViewById(R.id.tv_add_work).setOnClickListener(v -> showPopup(0, null));
        mRootView.findViewById(R.id.btn_done).setOnClickListener(v -> {
            LiveEventBus.get("event_fulltime_resume_refresh").post(true);
            // Finishes the host activity, which leaves the whole wizard, while the back arrow only
            // closes this page.
            mActivity.finish();
        });
        mPresenter.mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            ResumeWork item = mPresenter.mDatas.get(position);
            if (view.getId() == R.id.btn_edit) {
                showPopup(1, item);
            } else if (view.getId() == R.id.btn_delete) {
                // No confirmation is asked here; a true result reloads the list directly through
                // the view model.
                mPresenter.deleteWork(item.id).observe(this, ok -> {
                    if (ok) mPresenter.getWorkList();
                });
            }
        });
        LiveEventBus.get("event_fulltime_resume_refresh", Boolean.class).observe(this, b -> mPresenter.getWorkList());
        mPresenter.getWorkList();
    }

    private void showPopup(int type, ResumeWork item) {
        // The soft keyboard stays closed when the popup appears. The popup gets the mode, the view
        // model's resume id and the item, which is null when adding.
        new XPopup.Builder(mActivity)
                .autoOpenSoftInput(false)
                .asCustom(new ExperincesAddEditPopup(mActivity, type, mPresenter.mResumeId, item))
                .show();
    }
}
