/*
 * Loads grouped skills for a skill picker and saves the chosen ones. getNetherlandsSkillsList
 * calls a full URL built from the base URL and a path constant, without a token. It turns the
 * groups into parent items with child skills through toParentBeans and hands them to the view.
 * submitSkills reuses EmployeeSkillsPresenter.submitSkillsObservable and reports success or
 * failure from the response code. Each path ends in one of the view's success or failed callbacks.
 */
package com.calderio.employeeprofilecomponent.mvp.presenter;

import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.view.LoadingDialogManager;
import com.calderio.componentservice.CommApi;
import com.calderio.componentservice.YYConstants;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.employeeprofilecomponent.bean.EmployeeSkillChildBean;
import com.calderio.employeeprofilecomponent.bean.EmployeeSkillsParentBean;
import com.calderio.employeeprofilecomponent.bean.response.EmployeeSkillSubmitResponseBean;
import com.calderio.employeeprofilecomponent.bean.response.NetherlandsEmployeeSkillResponseData;
import com.calderio.employeeprofilecomponent.http.ProfileApiServiceCache;
import com.calderio.employeeprofilecomponent.mvp.view.INetherlandsEmployeeSkillsView;
import com.calderio.router.bean.EmployeeSkillsBean;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

/**
 * 分组技能选择: 获取技能分组 (GET /employee/skills/list), 提交选中的技能 (POST /employee/profile/skills/set)
 */
public class NetherlandsEmployeeSkillsPresenter extends BasicYYPresenter<INetherlandsEmployeeSkillsView> {

    public NetherlandsEmployeeSkillsPresenter(INetherlandsEmployeeSkillsView view) {
        super(view);
    }

    public void getNetherlandsSkillsList() {
        // No token check here, unlike submitSkills, so the list request is made whether or not a
        // token is available.
        ProfileApiServiceCache.get().getNetherlandsSkillsList(YYConstants.API_BASE_URL + CommApi.URL_GET_EMPLOYEE_SKILLS_LIST_NETHERLANDS,
                "application/x-www-form-urlencoded", "application/x.yyjobs-api.v1+json")
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<List<NetherlandsEmployeeSkillResponseData>>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(List<NetherlandsEmployeeSkillResponseData> groups) {
                        // Closes the shared loading dialog, which this method does not open
                        // itself.
                        LoadingDialogManager.get().dismissLoading();
                        mView.getSkillsSuccess(toParentBeans(groups));
                    }

                    @Override
                    public void onFailedMessage(String errorMessage) {
                        LoadingDialogManager.get().dismissLoading();
                        mView.getSkillsFailed(errorMessage);
                    }
                });
    }

    /**
     * Each group becomes a parent item holding its skills as sub-items.
     */
    static List<EmployeeSkillsParentBean> toParentBeans(List<NetherlandsEmployeeSkillResponseData> groups) {
        // A null groups list yields an empty result rather than null, so getSkillsSuccess gets a
        // list from this path.
        List<EmployeeSkillsParentBean> list = new ArrayList<>();
        if (groups == null) return list;
        for (NetherlandsEmployeeSkillResponseData group : groups) {
            EmployeeSkillsParentBean parent = new EmployeeSkillsParentBean();
            parent.id = group.id;
            parent.name = group.name;
            parent.german = group.german;
            List<EmployeeSkillChildBean> children = new ArrayList<>();
            // A group with null children still becomes a parent with an empty sub-item list. For
            // example, groups with 3 children and with null children give two parents holding 3
            // and 0 skills.
            if (group.children != null) {
                for (NetherlandsEmployeeSkillResponseData.SkillData skill : group.children) {
                    EmployeeSkillChildBean child = new EmployeeSkillChildBean();
                    child.id = skill.id;
                    child.name = skill.name;
                    child.german = skill.german;
                    children.add(child);
                }
            }
            parent.setSubItems(children);
            list.add(parent);
        }
        return list;
    }

    public void submitSkills(List<EmployeeSkillsBean> skills) {
        String token = checkTokenAndStutus();
        if (CheckUtil.isEmpty(token)) return;
        // The shared observable from EmployeeSkillsPresenter builds the request; this presenter
        // only adds progress and maps the reply to its own view.
        EmployeeSkillsPresenter.submitSkillsObservable(token, skills)
                .doOnSubscribe(disposable -> loadShowProgress())
                .subscribe(new HandleErrorVMSubscriber<EmployeeSkillSubmitResponseBean>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(EmployeeSkillSubmitResponseBean bean) {
                        loadHideProgress();
                        // A reply that reaches onNext can still carry a non-200 code. Its message
                        // then goes to the failure callback, the same one a transport error
                        // reaches.
                        if (bean.code == 200) {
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
}
