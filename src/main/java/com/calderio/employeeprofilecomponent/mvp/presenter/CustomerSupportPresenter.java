/*
 * Reads the saved token, sends the subject and message through SupportModel's OkHttp request, and
 * reports to ICustomerSupportView. RequestBefore fires before the request goes out. A transport
 * error calls RequestFailed and then sendSupportFailed with a generic server-error string. A
 * response is parsed as BaseBean, where code 200 calls sendSupportSuccess and anything else calls
 * sendSupportFailed.
 */
package com.calderio.employeeprofilecomponent.mvp.presenter;

import com.android.basiclib.base.BasicPresenter;
import com.android.basiclib.entity.BaseBean;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.SPUtils;
import com.calderio.componentservice.R;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.employeeprofilecomponent.mvp.model.SupportModel;
import com.calderio.employeeprofilecomponent.mvp.view.ICustomerSupportView;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Request;

/**
 * Sends the customer support form (SupportModel, OkHttp) and reports the result to the view.
 */
public class CustomerSupportPresenter extends BasicPresenter<ICustomerSupportView> {

    private final SupportModel mSupportModel;

    public CustomerSupportPresenter(ICustomerSupportView view) {
        super(view);
        // This needs mActivity from BasicPresenter, so it can only run after super(view).
        mSupportModel = new SupportModel(mActivity);
    }

    public void sendSupport(String subject, String message) {
        // The token is read from shared preferences under "user_token_v3", with "" as the default.
        // It is sent even when empty.
        String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        mSupportModel.sendSupport(token, subject, message)
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        mView.RequestBefore();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        // RequestFailed is called before sendSupportFailed, so the view gets both
                        // calls, in that order.
                        mView.RequestFailed();
                        mView.sendSupportFailed(CommUtils.getString(R.string.request_server_error));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // A body that is not valid JSON makes fromJson throw. An empty body gives
                        // null, which the next check handles.
                        BaseBean<?> bean = BaseApplication.getGson().fromJson(response, BaseBean.class);
                        if (bean != null && bean.code == 200) {
                            mView.sendSupportSuccess();
                        } else {
                            // A null bean yields the fixed text "Request Error"; otherwise the
                            // server's message is passed on.
                            mView.sendSupportFailed(bean == null ? "Request Error" : bean.message);
                        }
                    }
                });
    }
}
