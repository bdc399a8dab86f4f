/*
 * Loads the two-level industry tree for the expected-industry picker and converts it into
 * JobCategories pages, marking the industries whose ids were passed in. Each top-level industry
 * becomes a category, and each child becomes a JobType that records its parent's id and name. The
 * converted list is posted through mJobTypesLD; mDatas and mJobTypeAdapter are declared for the
 * view but are not written here. mSelectedIds must be set before the call. In single-choice mode
 * mSelectTabIndex is updated during conversion, before the post, so observers can read it together
 * with the data.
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
import com.calderio.component_fulltime_new.bean.response.FullJobIndustryResponseData;
import com.calderio.component_fulltime_new.mvvm.model.ResumeModel;

/**
 * 选择期望行业：行业分类 -> 行业
 */
public class OnlineChooseJobIndustryViewModel extends BasicYYPresenter {

    /**
     * The ids to preselect; they are matched against each child industry's id, never against the
     * top-level ones.
     */
    public ArrayList<String> mSelectedIds = new ArrayList<>();
    public List<JobCategories> mDatas = new ArrayList<>();
    public OnlineJobTypeCategoryAdapter mJobTypeAdapter;
    public MutableLiveData<List<JobCategories>> mJobTypesLD = new MutableLiveData<>();
    //当前显示的分类页
    public int mSelectTabIndex = 0;

    private final ResumeModel mModel = new ResumeModel();

    /**
     * Marks the industries whose ids were passed in as selected; in single mode the page of the
     * first selected one is shown.
     */
    public void getJobIndustries(boolean isMultipleChoose) {
        mModel.getJobIndustries(checkTokenAndStutus())
                .doOnSubscribe(disposable -> loadStartLoading())
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<List<FullJobIndustryResponseData>>(CommUtils.getContext()) {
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
                    public void onNext(@NonNull List<FullJobIndustryResponseData> list) {
                        loadSuccess();
                        List<JobCategories> result = new ArrayList<>();
                        boolean found = false;
                        // An index loop is used instead of a for-each because i becomes
                        // mSelectTabIndex.
                        for (int i = 0; i < list.size(); i++) {
                            FullJobIndustryResponseData industry = list.get(i);
                            JobCategories categories = new JobCategories();
                            categories.id = industry.id;
                            categories.category = industry.name;
                            List<JobCategories.JobType> jobTypes = new ArrayList<>();
                            // A top-level industry without children still yields a category, with
                            // an empty jobTypes list.
                            if (industry.child != null) {
                                for (FullJobIndustryResponseData child : industry.child) {
                                    JobCategories.JobType jobType = new JobCategories.JobType();
                                    jobType.id = child.id;
                                    jobType.parent_id = industry.id;
                                    jobType.jobType = child.name;
                                    jobType.categoryName = industry.name;
                                    // The null check keeps the loop working if mSelectedIds has
                                    // been set to null; every item then starts unselected.
                                    jobType.isSelected = mSelectedIds != null && mSelectedIds.contains(child.id);
                                    // Only the first match counts. Example: with mSelectedIds
                                    // ["7"] and child 7 under the third industry, i is 2, so
                                    // mSelectTabIndex becomes 2. In multiple-choice mode, or when
                                    // nothing matches, it keeps its previous value, 0 by default.
                                    if (jobType.isSelected && !found && !isMultipleChoose) {
                                        mSelectTabIndex = i;
                                        found = true;
                                    }
                                    jobTypes.add(jobType);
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
