package com.calderio.component_fulltime.mvvm.view;

import com.android.basiclib.base.IBasicView;
import com.calderio.component_fulltime.bean.response.InterviewDetail;

/**
 * An interview detail screen: the loaded detail, and the results of accepting or rejecting it.
 */
public interface IInterviewDetailView extends IBasicView {

    void onInterviewDetailSuccess(InterviewDetail interviewDetail);

    void onAcceptInterviewSuccess(String time);

    void onRejectInterviewSuccess();
}
