/*
 * Two transaction list callback pairs, get and load, with identical signatures. Which pair is
 * called is the only way a view can tell the two requests apart.
 */
package com.sollerex.component_yypay.mvp.view;

import com.android.basiclib.base.IBasicView;
import com.sollerex.component_yypay.bean.response.YYPayTransactionResponseDataList;

import java.util.List;

public interface IYYPayTransactionView extends IBasicView {
    void getYYPayTransactionListSuccess(List<YYPayTransactionResponseDataList> data);
    void getYYPayTransactionListFailed(String msg);

    void loadYYPayTransactionListSuccess(List<YYPayTransactionResponseDataList> data);
    void loadYYPayTransactionListFailed(String msg);
}
