/*
 * Loads the recruiter list for a user with a token and converts each server record into a
 * RecruiterListBean for the view. Progress is shown on subscribe and hidden on either outcome, and
 * results come back on the main thread. The body's code decides between the success and failure
 * callbacks.
 */
package com.calderio.employeeprofilecomponent.mvp.presenter;

import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.employeeprofilecomponent.bean.RecruiterListBean;
import com.calderio.employeeprofilecomponent.bean.response.RecruiterListResponseBean;
import com.calderio.employeeprofilecomponent.bean.response.RecruiterListResponseData;
import com.calderio.employeeprofilecomponent.http.ProfileApiServiceCache;
import com.calderio.employeeprofilecomponent.mvp.view.IRecruiterListView;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 招聘专员列表 (GET /employee/recruiter/list)
 */
public class RecruiterListPresenter extends BasicYYPresenter<IRecruiterListView> {

    public RecruiterListPresenter(IRecruiterListView view) {
        super(view);
    }

    public void getRecruiterList() {
        String token = checkTokenAndStutus();
        // Without a token no request is made and the view is not told.
        if (CheckUtil.isEmpty(token)) return;
        ProfileApiServiceCache.get().getRecruiterList("application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v1+json", token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> loadShowProgress())
                .subscribe(new HandleErrorVMSubscriber<RecruiterListResponseBean>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(RecruiterListResponseBean bean) {
                        loadHideProgress();
                        // The code is compared as the string "200" here. A null or any other value
                        // takes the failure path, along with the server message.
                        if ("200".equals(bean.code)) {
                            mView.getRecruiterSuccess(toBeans(bean.data));
                        } else {
                            mView.getRecruiterListFailed(bean.message);
                        }
                    }

                    @Override
                    public void onFailedMessage(String errorMessage) {
                        loadHideProgress();
                        mView.getRecruiterListFailed(errorMessage);
                    }
                });
    }

    /**
     * Copies id, name, email and avatar one-to-one. A null list becomes an empty one, so
     * getRecruiterSuccess never gets null from this path.
     */
    private static List<RecruiterListBean> toBeans(List<RecruiterListResponseData> data) {
        List<RecruiterListBean> beans = new ArrayList<>();
        if (data == null) return beans;
        for (RecruiterListResponseData item : data) {
            RecruiterListBean bean = new RecruiterListBean();
            bean.id = item.id;
            bean.name = item.name;
            bean.email = item.email;
            bean.avatar = item.avatar;
            beans.add(bean);
        }
        return beans;
    }
}
