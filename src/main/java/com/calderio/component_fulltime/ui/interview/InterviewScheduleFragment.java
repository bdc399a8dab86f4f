/*
 * Supplies the shared InterviewListFragment with interview type 2 and an InterviewScheduleAdapter;
 * everything else comes from the parent class.
 */
package com.calderio.component_fulltime.ui.interview;

import com.calderio.component_fulltime.adapter.InterviewScheduleAdapter;
import com.calderio.component_fulltime.bean.response.InterviewList;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Interviews accepted and scheduled (interview list type 2).
 */
public class InterviewScheduleFragment extends InterviewListFragment {

    public static InterviewScheduleFragment newInstance() {
        return new InterviewScheduleFragment();
    }

    @Override
    protected int getInterviewType() {
        // Type code read by the parent through getInterviewType; the pending screen uses 1, so
        // this value and the adapter are what set the two lists apart.
        return 2;
    }

    @Override
    protected BaseQuickAdapter<InterviewList.InterviewBean, BaseViewHolder> createAdapter(List<InterviewList.InterviewBean> data) {
        return new InterviewScheduleAdapter(data);
    }
}
