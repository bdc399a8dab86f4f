/*
 * Wraps two profile skill requests for the Hong Kong skills page. getSkillsList fetches every
 * skill off the main thread, maps each entry to an EmployeeSkillsDataList and publishes the result
 * on the shared mListLiveData. submitSkills flattens two id lists into indexed form fields and
 * returns a fresh LiveData per call that reports true or false. Both show progress when
 * subscribing and hide it on every outcome. Both treat any body code other than 200 as a failure
 * shown as a toast, and both add their subscriptions to the inherited mDisposables list.
 */
package com.sollerex.app_hk.mvvm.presenter;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.employeeprofilecomponent.bean.response.EmployeeSkillSubmitResponseBean;
import com.calderio.employeeprofilecomponent.bean.response.EmployeeSkillsDataList;
import com.calderio.employeeprofilecomponent.bean.response.EmployeeSkillsResponseBean;
import com.calderio.employeeprofilecomponent.http.ProfileApiServiceCache;
import com.calderio.router.bean.EmployeeSkillsBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * HK skills: every skill (GET /employee/skills/index) and saving the member's skills and wanted work
 * types (POST /employee/skills/store as skills[i] and desire_skills[i]).
 */
public class HKSkillsViewModel extends BasicYYPresenter {

    /**
     * Set only when the response code is 200; a failed or rejected request leaves the previous
     * list in place.
     */
    public MutableLiveData<List<EmployeeSkillsDataList>> mListLiveData = new MutableLiveData<>();

    public void getSkillsList() {
        ProfileApiServiceCache.get().getHKSkillsList("application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v17+json", checkTokenAndStutus())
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
                        // A delivered response can still be a rejection: the server message is
                        // shown and the method returns without posting, so observers never see a
                        // partial list.
                        if (bean.code != 200) {
                            ToastUtils.get().makeText(CommUtils.getContext(), bean.message);
                            return;
                        }
                        // Copies only id, name and en_name; a null data array yields an empty list
                        // rather than null, so observers always receive a non-null list here.
                        List<EmployeeSkillsDataList> list = new ArrayList<>();
                        if (bean.data != null) {
                            for (EmployeeSkillsBean skill : bean.data) {
                                EmployeeSkillsDataList item = new EmployeeSkillsDataList();
                                item.id = skill.id;
                                item.name = skill.name;
                                item.en_name = skill.en_name;
                                list.add(item);
                            }
                        }
                        mListLiveData.setValue(list);
                    }

                    @Override
                    public void onFailedMessage(String errorMsg) {
                        loadHideProgress();
                        ToastUtils.get().makeText(CommUtils.getContext(), errorMsg);
                    }
                });
    }

    /**
     * Both lists must be non-null; an empty list adds no keys for that field. Ids go out under
     * indexed keys in list order, e.g. skills with ids "7" and "9" become skills[0]=7 and
     * skills[1]=9. Each call returns its own LiveData, so the caller must observe the returned
     * instance. It reports true when the code is 200, and false on a rejection or a transport
     * failure.
     */
    public LiveData<Boolean> submitSkills(List<EmployeeSkillsBean> skills, List<EmployeeSkillsBean> desireSkills) {
        MutableLiveData<Boolean> liveData = new MutableLiveData<>();
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < skills.size(); i++) {
            params.put("skills[" + i + "]", skills.get(i).id);
        }
        for (int i = 0; i < desireSkills.size(); i++) {
            params.put("desire_skills[" + i + "]", desireSkills.get(i).id);
        }
        ProfileApiServiceCache.get().submitHKSkills(params, "application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v17+json", checkTokenAndStutus())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> loadShowProgress())
                .subscribe(new HandleErrorVMSubscriber<EmployeeSkillSubmitResponseBean>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(EmployeeSkillSubmitResponseBean bean) {
                        loadHideProgress();
                        // Only a 200 code counts as saved; any other code toasts the server
                        // message and reports false.
                        if (bean.code == 200) {
                            liveData.setValue(true);
                        } else {
                            ToastUtils.get().makeText(CommUtils.getContext(), bean.message);
                            liveData.setValue(false);
                        }
                    }

                    @Override
                    public void onFailedMessage(String errorMsg) {
                        loadHideProgress();
                        ToastUtils.get().makeText(CommUtils.getContext(), errorMsg);
                        liveData.setValue(false);
                    }
                });
        return liveData;
    }
}
