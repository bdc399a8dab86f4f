package com.calderio.component_fulltime.mvvm.view;

import com.android.basiclib.base.IBasicView;

/**
 * The add/edit education popup as its presenter sees it: picked dates and save results.
 */
public interface IAddEducationView extends IBasicView {

    void showStartPickerView(long millSecounds);

    void showEndTimePicker(long millSecounds);

    void addEducationSuccess(boolean success);

    void editEducationSuccess(boolean success);
}
