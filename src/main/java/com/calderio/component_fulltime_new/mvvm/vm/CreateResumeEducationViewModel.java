/*
 * Sends the online-resume education entries to the server: it adds the whole pending list at once,
 * edits one entry, or deletes one entry by id. Each action wraps its ResumeModel request in post.
 * post shows loading on subscribe, ends it on either outcome, and reports true or false through a
 * LiveData made for that one call. Callers fill mResumeId and mEducationList before calling
 * addEducationExperience.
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
import com.calderio.component_fulltime_new.bean.FullJobEducationBean;
import com.calderio.component_fulltime_new.mvvm.model.ResumeModel;
import com.calderio.componentservice.base.BasicYYPresenter;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 在线简历：教育经历的新增（可多段）、编辑与删除
 */
public class CreateResumeEducationViewModel extends BasicYYPresenter {

    public String mResumeId = "";
    public List<FullJobEducationBean> mEducationList = new ArrayList<>();
    public boolean hasExpectedJob = false;

    private final ResumeModel mModel = new ResumeModel();

    public LiveData<Boolean> addEducationExperience() {
        // The whole mEducationList goes in one request, so several entries are saved together; an
        // empty list is still sent.
        return post(mModel.addEducationExperience(mResumeId, mEducationList, checkTokenAndStutus()));
    }

    public LiveData<Boolean> editEducation(FullJobEducationBean bean) {
        // Only the given bean's fields are sent, with bean.id picking the entry to change;
        // mEducationList isn't touched.
        return post(mModel.editEducation(bean.id, bean.schoolNameStr, bean.educationLevelId, bean.majorStr,
                bean.startFormattedPeriod, bean.endFormattedPeriod, bean.summaryStr, checkTokenAndStutus()));
    }

    public LiveData<Boolean> deleteEducation(String id) {
        return post(mModel.deleteEducation(checkTokenAndStutus(), id));
    }

    private LiveData<Boolean> post(Observable<BaseBean<Object>> request) {
        // A fresh LiveData is made for each call, so an observer of one request never sees another
        // request's result.
        MutableLiveData<Boolean> liveData = new MutableLiveData<>();
        request.doOnSubscribe(disposable -> loadStartLoading())
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<Object>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String message) {
                        // Loading ends on failure as well; then the message is toasted and false
                        // is reported.
                        loadSuccess();
                        ToastUtils.get().makeText(CommUtils.getContext(), message);
                        liveData.setValue(false);
                    }

                    @Override
                    public void onNext(@NonNull Object o) {
                        loadSuccess();
                        liveData.setValue(true);
                    }
                });
        return liveData;
    }
}
