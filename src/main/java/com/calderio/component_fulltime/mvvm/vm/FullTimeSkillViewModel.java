/*
 * Loads the full-time category list as the selectable skills of a résumé, and submits the chosen
 * ones. getAllSkills turns each category into a SkillBean in mDatas and marks those whose id is in
 * mIds as selected, so mIds must be set before the call for any item to be preselected.
 * submitSkills sends an ids string for mResumeId. Both methods return a new LiveData on each call,
 * and that LiveData receives a single true or false.
 */
package com.calderio.component_fulltime.mvvm.vm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.entity.ErrorBean;
import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.component_fulltime.bean.response.FullTimeCategoryResponseBean;
import com.calderio.component_fulltime.bean.response.FullTimeCategoryResponseData;
import com.calderio.component_fulltime.bean.response.SkillBean;
import com.calderio.component_fulltime.http.FullTimeApiServiceCache;
import com.calderio.component_fulltime.mvvm.model.JobModel;
import com.calderio.componentservice.base.BasicYYPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 简历技能：全部技能（即全职行业分类），mIds 中的预先选中；提交选中的 id（逗号分隔）。
 */
public class FullTimeSkillViewModel extends BasicYYPresenter {
    private final JobModel mJobModel = new JobModel();
    /**
     * Rebuilt on each successful getAllSkills; left untouched when the request fails or the server
     * code is not "200".
     */
    public List<SkillBean> mDatas = new ArrayList<>();
    /**
     * Ids that start out selected; when it is null, nothing is preselected.
     */
    public ArrayList<String> mIds;
    /**
     * Must be set before submitSkills, which sends it as the résumé identifier of the request.
     */
    public String mResumeId;

    public LiveData<Boolean> getAllSkills() {
        // A fresh LiveData per call, so each caller observes only the outcome of its own request.
        MutableLiveData<Boolean> result = new MutableLiveData<>();
        // Passes null as the keyword, where IndustryViewModel passes its search text.
        mJobModel.getFullTimeCategory(checkTokenAndStutus(), null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> loadStartLoading())
                .subscribe(new HandleErrorVMSubscriber<FullTimeCategoryResponseBean>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String message) {
                        loadError(message);
                        result.postValue(false);
                    }

                    @Override
                    public void onNext(FullTimeCategoryResponseBean bean) {
                        // The loading state ends before the code check, so it is cleared even when
                        // the server reports an error.
                        loadSuccess();
                        // The code is compared as a string. A code other than "200", or a missing
                        // data list, shows the server message and reports false without touching
                        // mDatas.
                        if (!"200".equals(bean.code) || bean.data == null) {
                            ToastUtils.get().makeText(CommUtils.getContext(), bean.message);
                            result.postValue(false);
                            return;
                        }
                        // Clearing first keeps a repeated call from duplicating the entries.
                        mDatas.clear();
                        for (FullTimeCategoryResponseData data : bean.data) {
                            SkillBean skill = new SkillBean();
                            skill.id = data.id;
                            skill.name = data.name;
                            // Example: with mIds = ["3","7"], the categories with ids 3 and 7
                            // start selected and all others start unselected; a null mIds selects
                            // none.
                            skill.isSelected = mIds != null && mIds.contains(data.id);
                            mDatas.add(skill);
                        }
                        result.postValue(true);
                    }
                });
        return result;
    }

    /**
     * ids is forwarded unchanged together with mResumeId and the current token.
     */
    public LiveData<Boolean> submitSkills(String ids) {
        MutableLiveData<Boolean> result = new MutableLiveData<>();
        FullTimeApiServiceCache.get().submitSkills(mResumeId, ids, "application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v9+json", checkTokenAndStutus())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HandleErrorVMSubscriber<ErrorBean>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String message) {
                        ToastUtils.get().makeText(CommUtils.getContext(), message);
                        result.postValue(false);
                    }

                    @Override
                    public void onNext(ErrorBean bean) {
                        // Here the code is an int, unlike the string code checked in getAllSkills.
                        // A code other than 200 shows the message as a failure toast, and the
                        // posted result is false.
                        if (bean.getCode() != 200) {
                            ToastUtils.get().showFailText(CommUtils.getContext(), bean.getMessage());
                        }
                        result.postValue(bean.getCode() == 200);
                    }
                });
        return result;
    }
}
