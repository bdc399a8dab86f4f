/*
 * Backs the online resume screen. It loads the full resume, splits it into expected jobs, work
 * experience and education for three adapters, and saves the personal bio. Each adapter is built
 * on one of the three public lists, so refilling a list in place and notifying its adapter redraws
 * that section. getFullJobResumeDetail also records the resume id, which submitResumeBio sends
 * with the bio. So a detail load has to succeed before a bio submit carries a real id. The detail
 * result goes to a shared LiveData, while each bio submit returns its own.
 */
package com.calderio.component_fulltime_new.mvvm.vm;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.entity.BaseBean;
import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.base.BasicYYPresenter;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import com.calderio.component_fulltime_new.adapter.OnlineEducationAdapter;
import com.calderio.component_fulltime_new.adapter.OnlineExperiencesAdapter;
import com.calderio.component_fulltime_new.adapter.OnlineObjectiveAdapter;
import com.calderio.component_fulltime_new.bean.response.FullJobResumeDetailData;
import com.calderio.component_fulltime_new.bean.response.FullJobResumeEducationData;
import com.calderio.component_fulltime_new.bean.response.FullJobResumeExpectedJobData;
import com.calderio.component_fulltime_new.bean.response.FullJobResumeWorkExperienceData;
import com.calderio.component_fulltime_new.mvvm.model.ResumeModel;

/**
 * 在线简历：期望职位、工作经历、教育经历与个人优势
 */
public class OnLineResumeViewModel extends BasicYYPresenter {

    /**
     * Empty until the first successful detail load; submitResumeBio sends whatever is stored here.
     */
    public String mResumeId = "";

    public List<FullJobResumeExpectedJobData> mObjectiveDatas = new ArrayList<>();
    public List<FullJobResumeWorkExperienceData> mExperienceDatas = new ArrayList<>();
    public List<FullJobResumeEducationData> mEducationDatas = new ArrayList<>();
    /**
     * Each adapter holds the same list instance as the matching field above. Assigning a new list
     * to a field instead of editing it would leave the adapter on the old list.
     */
    public OnlineObjectiveAdapter mObjectiveAdapter = new OnlineObjectiveAdapter(mObjectiveDatas);
    public OnlineExperiencesAdapter mExperiencesAdapter = new OnlineExperiencesAdapter(mExperienceDatas);
    public OnlineEducationAdapter mEducationAdapter = new OnlineEducationAdapter(mEducationDatas);

    public MutableLiveData<FullJobResumeDetailData> mResumeDetailLiveData = new MutableLiveData<>();

    private final ResumeModel mModel = new ResumeModel();

    /**
     * Refills the three lists from the resume and posts it; a failure posts null so the refresh
     * stops.
     */
    public void getFullJobResumeDetail() {
        mModel.getFullJobResumeDetail(checkTokenAndStutus())
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<FullJobResumeDetailData>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String message) {
                        ToastUtils.get().makeText(CommUtils.getContext(), message);
                        mResumeDetailLiveData.postValue(null);
                    }

                    @Override
                    public void onNext(@NonNull FullJobResumeDetailData data) {
                        // Stored first, so later calls such as submitResumeBio use the id of the
                        // resume just loaded.
                        mResumeId = data.id;
                        // Each list is cleared even when its section is null, so a section now
                        // missing from the response empties here. Example: 2 expected jobs, a null
                        // work_experience and 1 education give sizes 2, 0 and 1.
                        mObjectiveDatas.clear();
                        if (data.expected_job != null) mObjectiveDatas.addAll(data.expected_job);
                        mExperienceDatas.clear();
                        if (data.work_experience != null) mExperienceDatas.addAll(data.work_experience);
                        mEducationDatas.clear();
                        if (data.education != null) mEducationDatas.addAll(data.education);
                        // The adapters are notified only after all three lists are refilled, and
                        // then the whole resume is posted for the rest of the page.
                        mObjectiveAdapter.notifyDataSetChanged();
                        mExperiencesAdapter.notifyDataSetChanged();
                        mEducationAdapter.notifyDataSetChanged();
                        mResumeDetailLiveData.postValue(data);
                    }
                });
    }

    /**
     * bio is sent with mResumeId as stored; the response body is ignored and only true or false is
     * posted.
     */
    public LiveData<Boolean> submitResumeBio(String bio) {
        MutableLiveData<Boolean> liveData = new MutableLiveData<>();
        mModel.submitResumeBio(checkTokenAndStutus(), mResumeId, bio)
                .doOnSubscribe(disposable -> loadStartLoading())
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<Object>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String message) {
                        // loadSuccess runs on failure too, matching the loadStartLoading from
                        // doOnSubscribe.
                        loadSuccess();
                        ToastUtils.get().makeText(CommUtils.getContext(), message);
                        liveData.postValue(false);
                    }

                    @Override
                    public void onNext(@NonNull Object o) {
                        loadSuccess();
                        liveData.postValue(true);
                    }
                });
        return liveData;
    }
}
