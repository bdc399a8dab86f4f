/*
 * Callbacks for the employer filter: the employer list or an error text, plus a start signal and a
 * bare failure.
 */
package com.fenridor.yyjobs.mvp.view;

import com.android.basiclib.base.IBasicView;
import com.fenridor.yyjobs.entity.EmployInfo;

/**
 * Filter by employer: the employer list.
 */
public interface IEmploysView extends IBasicView {

    void getEmploysSuccess(EmployInfo employInfo);

    void getEmploysFailed(String msg);

    void RequestBefore();

    void RequestFailed();
}
