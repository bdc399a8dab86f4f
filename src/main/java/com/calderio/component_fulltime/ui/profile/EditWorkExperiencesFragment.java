/*
 * Lists the resume's work experience entries held in the StepThreeViewModel; this fragment uses
 * the view model's adapter, data list and resume id instead of keeping its own. init puts the
 * resume id into the view model, binds the rows and buttons, then listens for resume refresh
 * events and requests the list. After a confirmed delete the fragment only posts the refresh
 * event, and its own subscription does the reload.
 */
package com.calderio.component_fulltime.ui.profile;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calderio.component_fulltime.R;
import com.calderio.component_fulltime.bean.response.ResumeWork;
import com.calderio.component_fulltime.mvvm.vm.StepThreeViewModel;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.commWidget.CustomDialog;
import com.jeremyliao.liveeventbus.LiveEventBus;

/**
 * The resume's work experience list: add and edit open AddWorkExperiencesFragment, delete asks first. The list
 * reloads whenever the resume changes.
 */
public class EditWorkExperiencesFragment extends BasicSupportFragment<StepThreeViewModel> {

    public static EditWorkExperiencesFragment newInstance(String resumeId) {
        Bundle bundle = new Bundle();
        bundle.putString("resumeId", resumeId);
        EditWorkExperiencesFragment fragment = new EditWorkExperiencesFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_edit_work_experiences;
    }

    @Override
    public void init() {
        // Set before any view model request, because those requests read mResumeId. A missing
        // arguments bundle would fail here, so the fragment is built with newInstance.
        mPresenter.mResumeId = getArguments().getString("resumeId");
        RecyclerView recyclerView = mRootView.findViewById(R.id.recycler_view_edit_work);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(mPresenter.mAdapter);
        mRootView.findViewById(R.id.iv_back).setOnClickListener(v -> finishPage());
        mRootView.findViewById(R.id.tv_add_work).setOnClickListener(v ->
                start(AddWorkExperiencesFragment.newInstance(0, mPresenter.mResumeId, null)));
        mPresenter.mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // The row position is an index into the view model's mDatas.
            ResumeWork item = mPresenter.mDatas.get(position);
            if (view.getId() == R.id.btn_edit) {
                start(AddWorkExperiencesFragment.newInstance(1, mPresenter.mResumeId, item));
            } else if (view.getId() == R.id.btn_delete) {
                CustomDialog dialog = new CustomDialog(mActivity);
                dialog.setTitle(com.calderio.componentservice.R.string.alert)
                        .setMessage(getString(R.string.are_you_sure_delete_work_experience))
                        .setNegativeButton(com.calderio.componentservice.R.string.no, v -> dialog.dismiss())
                        .setPositiveButton(com.calderio.componentservice.R.string.yes, v -> {
                            // The dialog closes before the delete starts. Its LiveData result is
                            // observed with this fragment as owner, and a false result changes
                            // nothing.
                            dialog.dismiss();
                            mPresenter.deleteWork(item.id).observe(this, ok -> {
                                if (ok) {
                                    LiveEventBus.get("event_fulltime_resume_refresh").post(true);
                                }
                            });
                        }).show();
            }
        });
        // Any screen posting this event, including the delete above, makes the list reload.
        LiveEventBus.get("event_fulltime_resume_refresh", Boolean.class).observe(this, b -> mPresenter.getWorkList());
        mPresenter.getWorkList();
    }
}
