package com.calderio.employeeprofilecomponent.mvp.view;

/**
 * The UAE additional-info form: the same callbacks as every country's form.
 */
public interface IUaeEditAdditionalInfoView extends IEditAdditionalInfoView {
}
