package com.sollerex.component_parttime.mvvm.view;

import com.android.basiclib.base.IBasicView;
import com.sollerex.component_parttime.bean.response.CancelJobDetailResponseData;

/**
 * The cancel-a-booked-job screen: what cancelling costs, and the photo picked as proof.
 */
public interface ICancelJobView extends IBasicView {

    void RequestBefore();

    void RequestFailed();

    void getCancelJobDetailSuccess(CancelJobDetailResponseData responseData);

    void getCancelJobDetailFailed(String msg);

    void getPhotoSuccess(String path);
}
