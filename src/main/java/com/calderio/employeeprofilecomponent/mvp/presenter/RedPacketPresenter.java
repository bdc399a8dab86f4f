/*
 * Pages through the red packet list for three screen actions that share one request routine. The
 * public entry points differ only in two flags: whether a progress indicator is shown, and whether
 * results go to the first-page callbacks or the load-more callbacks. The caller passes page number
 * and size each time, and the presenter keeps no paging state. A body code of 200 counts as
 * success; anything else, including a transport error, reaches the matching failure callback.
 */
package com.calderio.employeeprofilecomponent.mvp.presenter;

import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.employeeprofilecomponent.bean.response.RedPacketResponseBean;
import com.calderio.employeeprofilecomponent.bean.response.RedPacketResponseDataList;
import com.calderio.employeeprofilecomponent.http.ProfileApiServiceCache;
import com.calderio.employeeprofilecomponent.mvp.view.IRedPacketView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 红包列表 (GET /employee/red-packet/list, cur_page / page_size): the first page with the progress
 * shown, a refresh of page 1, and the further pages.
 */
public class RedPacketPresenter extends BasicYYPresenter<IRedPacketView> {

    public RedPacketPresenter(IRedPacketView view) {
        super(view);
    }

    /**
     * Flags: progress on, first-page callbacks.
     */
    public void getRedPacketList(int curPage, int pageSize) {
        request(curPage, pageSize, true, true);
    }

    /**
     * Flags: progress off, first-page callbacks, so a reload is reported like the initial load but
     * without the dialog.
     */
    public void refreshRedPacketList(int curPage, int pageSize) {
        request(curPage, pageSize, false, true);
    }

    /**
     * Flags: progress off, load-more callbacks. For example, loadRedPacketList(2, 10) sends
     * cur_page=2 and page_size=10.
     */
    public void loadRedPacketList(int curPage, int pageSize) {
        request(curPage, pageSize, false, false);
    }

    private void request(int curPage, int pageSize, boolean showProgress, boolean firstPage) {
        String token = checkTokenAndStutus();
        if (CheckUtil.isEmpty(token)) return;
        Map<String, String> params = new HashMap<>();
        params.put("cur_page", String.valueOf(curPage));
        params.put("page_size", String.valueOf(pageSize));
        Observable<RedPacketResponseBean> observable = ProfileApiServiceCache.get().getRedPacketList(params,
                "application/x-www-form-urlencoded", "application/x.yyjobs-api.v1+json", token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        // doOnSubscribe returns a new Observable, so the variable is reassigned. The hides in
        // onNext and onFailedMessage check the same flag, which keeps show and hide paired.
        if (showProgress) observable = observable.doOnSubscribe(disposable -> loadShowProgress());
        observable.subscribe(new HandleErrorVMSubscriber<RedPacketResponseBean>(CommUtils.getContext()) {
            @Override
            public void addDisposableToList(Disposable disposable) {
                mDisposables.add(disposable);
            }

            @Override
            public void onNext(RedPacketResponseBean bean) {
                if (showProgress) loadHideProgress();
                if (bean.code == 200) {
                    // A missing data object is reported as a null list on the success path, not as
                    // a failure.
                    success(bean.data == null ? null : bean.data.list, firstPage);
                } else {
                    failed(bean.message, firstPage);
                }
            }

            @Override
            public void onFailedMessage(String errorMessage) {
                if (showProgress) loadHideProgress();
                failed(errorMessage, firstPage);
            }
        });
    }

    private void success(List<RedPacketResponseDataList> data, boolean firstPage) {
        if (firstPage) mView.getRedPacketListSuccess(data);
        else mView.loadRedPacketListSuccess(data);
    }

    private void failed(String message, boolean firstPage) {
        if (firstPage) mView.getRedPacketListFailed(message);
        else mView.loadRedPacketListFailed(message);
    }
}
