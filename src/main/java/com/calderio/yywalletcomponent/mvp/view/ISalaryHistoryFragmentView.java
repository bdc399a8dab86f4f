/*
 * View callbacks for a paged transaction history, split by how the page was requested. The first
 * load, load-more and refresh each have their own success and failure callbacks. Each success
 * receives the raw response together with a list of TransactionHistoryBean.
 */
package com.calderio.yywalletcomponent.mvp.view;

import com.android.basiclib.base.IBasicView;
import com.calderio.yywalletcomponent.bean.TransactionHistoryBean;
import com.calderio.yywalletcomponent.bean.response.TransactionHistoryListResponseData;

import java.util.List;

public interface ISalaryHistoryFragmentView extends IBasicView {

    void getTransactionHistoryListSuccess(TransactionHistoryListResponseData data, List<TransactionHistoryBean> datas);

    void getTransactionHistoryListFailed(String msg);

    void loadTransactionHistoryListSuccess(TransactionHistoryListResponseData data, List<TransactionHistoryBean> datas);

    void loadTransactionHistoryListFailed(String errorMsg);

    void refreshTransactionHistoryListSuccess(TransactionHistoryListResponseData data, List<TransactionHistoryBean> datas);

    void refreshTransactionHistoryListFailed(String errorMsg);
}
