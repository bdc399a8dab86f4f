/*
 * Loads the full-job category tree from the resume model and flattens it for a job-type picker.
 * Each top-level category becomes one JobCategories whose jobTypes hold every leaf job from all of
 * its groups. Callers fill mSelectedIds before calling getJobTypes, so that jobs already chosen
 * come back marked as selected. The loading state starts on subscribe and is closed on both
 * success and failure. On failure a toast is shown and nothing is posted, so observers of
 * mJobTypesLD receive only fully converted lists. Each subscription is added to the shared
 * mDisposables.
 */
package com.calderio.component_fulltime_new.mvvm.vm;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.base.BasicYYPresenter;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import com.calderio.component_fulltime_new.adapter.OnlineJobTypeCategoryAdapter;
import com.calderio.component_fulltime_new.bean.JobCategories;
import com.calderio.component_fulltime_new.bean.response.FullJobCategory;
import com.calderio.component_fulltime_new.mvvm.model.ResumeModel;

/**
 * 选择期望职位：职位分类 -> 分组 -> 职位
 */
public class OnlineChooseJobTypeViewModel extends BasicYYPresenter {

    //进入时已选的职位id
    public ArrayList<String> mSelectedIds = new ArrayList<>();
    public List<JobCategories> mDatas = new ArrayList<>();
    public OnlineJobTypeCategoryAdapter mJobTypeAdapter;
    /**
     * Receives one converted list per successful getJobTypes call. postValue can be called from
     * any thread, and if two results are posted before delivery, observers see only the later one.
     */
    public MutableLiveData<List<JobCategories>> mJobTypesLD = new MutableLiveData<>();

    private final ResumeModel mModel = new ResumeModel();

    public void getJobTypes() {
        mModel.getFullJobCategorty(checkTokenAndStutus())
                .doOnSubscribe(disposable -> loadStartLoading())
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<List<FullJobCategory>>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String message) {
                        loadSuccess();
                        ToastUtils.get().makeText(CommUtils.getContext(), message);
                    }

                    @Override
                    public void onNext(@NonNull List<FullJobCategory> list) {
                        loadSuccess();
                        // Example: category A with group G1 (jobs j1, j2) and group G2 (child
                        // null) yields one JobCategories whose jobTypes are [j1, j2], both with
                        // parent_id G1.id. G2 adds nothing.
                        List<JobCategories> result = new ArrayList<>();
                        for (FullJobCategory category : list) {
                            JobCategories categories = new JobCategories();
                            categories.id = category.id;
                            categories.category = category.name;
                            List<JobCategories.JobType> jobTypes = new ArrayList<>();
                            // A category with no groups is still added, with an empty jobTypes
                            // list rather than null.
                            if (category.child != null) {
                                for (FullJobCategory group : category.child) {
                                    if (group.child == null) continue;
                                    for (FullJobCategory job : group.child) {
                                        JobCategories.JobType jobType = new JobCategories.JobType();
                                        jobType.id = job.id;
                                        // parent_id is the group's id, not the category's id. The
                                        // category id is kept only on JobCategories.id.
                                        jobType.parent_id = group.id;
                                        jobType.jobType = job.name;
                                        jobType.typeGroupName = group.name;
                                        jobType.categoryName = category.name;
                                        // contains compares with equals, so a job is marked only
                                        // when its id string matches an entry exactly. A null
                                        // mSelectedIds marks nothing.
                                        jobType.isSelected = mSelectedIds != null && mSelectedIds.contains(job.id);
                                        jobTypes.add(jobType);
                                    }
                                }
                            }
                            categories.jobTypes = jobTypes;
                            result.add(categories);
                        }
                        mJobTypesLD.postValue(result);
                    }
                });
    }
}
