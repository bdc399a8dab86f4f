/*
 * Fills in the two hooks of InterviewListFragment for the completed list: type 3 for the request
 * and an InterviewCompleteAdapter for its rows. Paging, refresh and date filtering all come from
 * the base class.
 */
package com.calderio.component_fulltime.ui.interview;

import com.calderio.component_fulltime.adapter.InterviewCompleteAdapter;
import com.calderio.component_fulltime.bean.response.InterviewList;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Interviews finished, rejected or removed (interview list type 3).
 */
public class InterviewCompleteFragment extends InterviewListFragment {

    public static InterviewCompleteFragment newInstance() {
        return new InterviewCompleteFragment();
    }

    @Override
    protected int getInterviewType() {
        return 3;
    }

    @Override
    protected BaseQuickAdapter<InterviewList.InterviewBean, BaseViewHolder> createAdapter(List<InterviewList.InterviewBean> data) {
        return new InterviewCompleteAdapter(data);
    }
}
