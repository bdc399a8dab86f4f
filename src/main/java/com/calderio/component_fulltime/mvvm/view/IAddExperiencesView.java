package com.calderio.component_fulltime.mvvm.view;

import com.android.basiclib.base.IBasicView;

/**
 * The add/edit work experience popup as its presenter sees it: picked dates and save results.
 */
public interface IAddExperiencesView extends IBasicView {

    void showStartPickerView(long millSecounds);

    void showEndTimePicker(long millSecounds);

    void addWorkSuccess(boolean success);

    void editWorkSuccess(boolean success);
}
