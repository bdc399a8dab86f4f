/*
 * Shows the resume's education list and lets the user add, edit or delete entries before moving on
 * to step three. The resume id arrives in the arguments and is copied into the view model, where
 * the popups, the delete call and the next step all read it. The view model owns both the adapter
 * and the list behind it. A successful delete and each post of event_fulltime_resume_refresh both
 * reload that list through getWorkList.
 */
package com.calderio.component_fulltime.ui.step;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calderio.component_fulltime.R;
import com.calderio.component_fulltime.bean.response.ResumeEducation;
import com.calderio.component_fulltime.mvvm.vm.StepTwoViewModel;
import com.calderio.component_fulltime.ui.step.popup.EducationAddEditPopup;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lxj.xpopup.XPopup;

/**
 * Resume wizard, step two: the education entries, added and edited in EducationAddEditPopup.
 * Next goes to step three (work experience).
 */
public class StepTwoFragment extends BasicSupportFragment<StepTwoViewModel> {

    /**
     * Stores the id under the key resumeId, which init reads back; init expects these arguments,
     * so create the fragment only through here.
     */
    public static StepTwoFragment newInstance(String resumeId) {
        Bundle bundle = new Bundle();
        bundle.putString("resumeId", resumeId);
        StepTwoFragment fragment = new StepTwoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_step_two;
    }

    @Override
    public void init() {
        // Set first, since the add and edit popups, the delete call and step three all read
        // mResumeId from the view model.
        mPresenter.mResumeId = getArguments().getString("resumeId");
        RecyclerView recyclerView = mRootView.findViewById(R.id.recycler_view_step_education);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(mPresenter.mAdapter);
        mRootView.findViewById(R.id.iv_back).setOnClickListener(v -> finishPage());
        // Type 0 with no item opens the popup for a new entry; edits pass type 1 together with the
        // tapped entry.
        mRootView.findViewById(R.id.tv_add_education).setOnClickListener(v -> showPopup(0, null));
        mRootView.findViewById(R.id.btn_next).setOnClickListener(v -> start(StepThreeFragment.newInstance(mPresenter.mResumeId)));
        mPresenter.mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Looks the entry up in mDatas by adapter position, so mDatas must stay in the order
            // the adapter shows.
            ResumeEducation item = mPresenter.mDatas.get(position);
            if (view.getId() == R.id.btn_edit) {
                showPopup(1, item);
            } else if (view.getId() == R.id.btn_delete) {
                // The list reloads only when the call reports true; on false the rows stay as they
                // were.
                mPresenter.deleteWork(item.id).observe(this, ok -> {
                    if (ok) mPresenter.getWorkList();
                });
            }
        });
        // Any post on this key reloads the list; the observer is tied to this fragment's
        // lifecycle, so it stops when the fragment goes.
        LiveEventBus.get("event_fulltime_resume_refresh", Boolean.class).observe(this, b -> mPresenter.getWorkList());
        // Initial load, done once all click listeners and the bus observer are in place.
        mPresenter.getWorkList();
    }

    private void showPopup(int type, ResumeEducation item) {
        new XPopup.Builder(mActivity)
                .autoOpenSoftInput(false)
                .asCustom(new EducationAddEditPopup(mActivity, type, mPresenter.mResumeId, item))
                .show();
    }
}
