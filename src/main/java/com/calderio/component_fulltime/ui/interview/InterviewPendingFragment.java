/*
 * Supplies the shared InterviewListFragment with interview type 1 and an InterviewPendingAdapter,
 * so the parent's list logic is reused with only these two choices.
 */
package com.calderio.component_fulltime.ui.interview;

import com.calderio.component_fulltime.adapter.InterviewPendingAdapter;
import com.calderio.component_fulltime.bean.response.InterviewList;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Interviews waiting for an answer (interview list type 1).
 */
public class InterviewPendingFragment extends InterviewListFragment {

    public static InterviewPendingFragment newInstance() {
        return new InterviewPendingFragment();
    }

    @Override
    protected int getInterviewType() {
        // Type code read by the parent through getInterviewType; the scheduled screen returns 2
        // instead.
        return 1;
    }

    @Override
    protected BaseQuickAdapter<InterviewList.InterviewBean, BaseViewHolder> createAdapter(List<InterviewList.InterviewBean> data) {
        return new InterviewPendingAdapter(data);
    }
}
