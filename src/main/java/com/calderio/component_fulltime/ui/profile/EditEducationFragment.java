/*
 * Lists the resume's education entries from the StepTwoViewModel, which owns the adapter, the data
 * list and the resume id its requests use. init stores the resume id in the view model first,
 * wires the rows and buttons, then subscribes to the resume refresh event and requests the list. A
 * confirmed delete does not reload directly; it posts the refresh event, and that same
 * subscription reloads the list.
 */
package com.calderio.component_fulltime.ui.profile;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calderio.component_fulltime.R;
import com.calderio.component_fulltime.bean.response.ResumeEducation;
import com.calderio.component_fulltime.mvvm.vm.StepTwoViewModel;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.commWidget.CustomDialog;
import com.jeremyliao.liveeventbus.LiveEventBus;

/**
 * The resume's education list: add and edit open AddEducationFragment, delete asks first. The list
 * reloads whenever the resume changes.
 */
public class EditEducationFragment extends BasicSupportFragment<StepTwoViewModel> {

    public static EditEducationFragment newInstance(String resumeId) {
        Bundle bundle = new Bundle();
        bundle.putString("resumeId", resumeId);
        EditEducationFragment fragment = new EditEducationFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_edit_education;
    }

    @Override
    public void init() {
        // This must run before any view model request, because those requests read mResumeId. The
        // fragment needs the arguments bundle that newInstance creates.
        mPresenter.mResumeId = getArguments().getString("resumeId");
        RecyclerView recyclerView = mRootView.findViewById(R.id.recycler_view_edit_education);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(mPresenter.mAdapter);
        mRootView.findViewById(R.id.iv_back).setOnClickListener(v -> finishPage());
        mRootView.findViewById(R.id.tv_add_education).setOnClickListener(v ->
                start(AddEducationFragment.newInstance(0, mPresenter.mResumeId, null)));
        mPresenter.mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // The position indexes the view model's mDatas, which backs its adapter.
            ResumeEducation item = mPresenter.mDatas.get(position);
            if (view.getId() == R.id.btn_edit) {
                start(AddEducationFragment.newInstance(1, mPresenter.mResumeId, item));
            } else if (view.getId() == R.id.btn_delete) {
                CustomDialog dialog = new CustomDialog(mActivity);
                dialog.setTitle(com.calderio.componentservice.R.string.alert)
                        .setMessage(getString(R.string.are_you_sure_delete_education))
                        .setNegativeButton(com.calderio.componentservice.R.string.no, v -> dialog.dismiss())
                        .setPositiveButton(com.calderio.componentservice.R.string.yes, v -> {
                            dialog.dismiss();
                            // The result is observed with this fragment as lifecycle owner, and
                            // only a true result posts the refresh event.
                            mPresenter.deleteWork(item.id).observe(this, ok -> {
                                if (ok) {
                                    LiveEventBus.get("event_fulltime_resume_refresh").post(true);
                                }
                            });
                        }).show();
            }
        });
        // Reloads through the view model whenever any screen posts this event, including this one
        // after a delete.
        LiveEventBus.get("event_fulltime_resume_refresh", Boolean.class).observe(this, b -> mPresenter.getWorkList());
        mPresenter.getWorkList();
    }
}
