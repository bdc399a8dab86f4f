/*
 * Loads every skill a member can pick and submits the chosen ones, reporting each outcome to
 * IEmployeeSkillsView. Both requests show progress on subscribe and hide it on every result path.
 * Code 200 counts as success; any other code, or a request failure, goes to the matching failed
 * callback with a message. Loading the list sends no token, while submitting returns silently when
 * checkTokenAndStutus gives an empty token. submitSkillsObservable is static and package-visible,
 * so it builds the request without needing a presenter.
 */
package com.calderio.employeeprofilecomponent.mvp.presenter;

import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.employeeprofilecomponent.bean.response.EmployeeSkillSubmitResponseBean;
import com.calderio.employeeprofilecomponent.bean.response.EmployeeSkillsResponseBean;
import com.calderio.employeeprofilecomponent.http.ProfileApiServiceCache;
import com.calderio.employeeprofilecomponent.mvp.view.IEmployeeSkillsView;
import com.calderio.router.bean.EmployeeSkillsBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 技能选择: 获取全部技能 (GET /employee/skills/index), 提交选中的技能 (POST /employee/profile/skills/set)
 */
public class EmployeeSkillsPresenter extends BasicYYPresenter<IEmployeeSkillsView> {

    public EmployeeSkillsPresenter(IEmployeeSkillsView view) {
        super(view);
    }

    public void getSkillsList() {
        // Only the two media-type headers are sent here, and no token.
        ProfileApiServiceCache.get().getSkillsList("application/x-www-form-urlencoded", "application/x.yyjobs-api.v1+json")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> loadShowProgress())
                .subscribe(new HandleErrorVMSubscriber<EmployeeSkillsResponseBean>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(EmployeeSkillsResponseBean bean) {
                        loadHideProgress();
                        // The request can complete and still carry a non-200 code in the body, so
                        // the code decides which callback runs.
                        if (bean.code == 200) {
                            // The data list is passed as received and can be null if the server
                            // leaves it out.
                            mView.getSkillsSuccess(bean.data);
                        } else {
                            mView.getSkillsFailed(bean.message);
                        }
                    }

                    @Override
                    public void onFailedMessage(String errorMessage) {
                        loadHideProgress();
                        mView.getSkillsFailed(errorMessage);
                    }
                });
    }

    public void submitSkills(List<EmployeeSkillsBean> skills) {
        String token = checkTokenAndStutus();
        // An early return here means no view callback runs and progress is never shown.
        if (CheckUtil.isEmpty(token)) return;
        // The schedulers are already set by submitSkillsObservable, so only the progress hook is
        // added before subscribing.
        submitSkillsObservable(token, skills)
                .doOnSubscribe(disposable -> loadShowProgress())
                .subscribe(new HandleErrorVMSubscriber<EmployeeSkillSubmitResponseBean>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(EmployeeSkillSubmitResponseBean bean) {
                        loadHideProgress();
                        if (bean.code == 200) {
                            // On success the server's message is passed to the view as well.
                            mView.submitSkillsSuccess(bean.message);
                        } else {
                            mView.submitSkillsFailed(bean.message);
                        }
                    }

                    @Override
                    public void onFailedMessage(String errorMessage) {
                        loadHideProgress();
                        mView.submitSkillsFailed(errorMessage);
                    }
                });
    }

    /**
     * The chosen skills go as skills[0], skills[1], ... holding the skill ids, in list order.
     */
    static Observable<EmployeeSkillSubmitResponseBean> submitSkillsObservable(String token, List<EmployeeSkillsBean> skills) {
        // A HashMap does not keep insertion order, but each key carries its own index, so the
        // order still reaches the server. An empty list sends no skills fields at all.
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < skills.size(); i++) {
            // For example, skills with ids "4" and "9" give skills[0]=4 and skills[1]=9.
            params.put("skills[" + i + "]", skills.get(i).id);
        }
        // The scheduling is applied here, so callers only need to subscribe and handle the results
        // on the main thread.
        return ProfileApiServiceCache.get().submitSkills(params, "application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v1+json", token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
