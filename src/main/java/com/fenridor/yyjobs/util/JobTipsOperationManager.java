package com.fenridor.yyjobs.util;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.uitls.CheckUtil;
import com.calderio.componentservice.commBean.JobTipsAction;
import com.fenridor.yyjobs.entity.JobsTipsResult;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Shared instance that applies a like / share / comment result (JobTipsAction) to the articles of a
 * list in memory, so every open tips list shows the new counts.
 */
public class JobTipsOperationManager {

    private final List<Disposable> mDisposables = new ArrayList<>();

    private static JobTipsOperationManager ourInstance;

    private JobTipsOperationManager() {
    }

    public static JobTipsOperationManager get() {
        if (ourInstance == null) {
            ourInstance = new JobTipsOperationManager();
        }
        return ourInstance;
    }

    /**
     * Copies liked / likes_count / comments_count of the action onto the article with the same id. The LiveData
     * gets true when an article of the list changed, false otherwise (or on error).
     */
    public LiveData<Boolean> changeListAllData(JobTipsAction action, List<JobsTipsResult.TipsBean> data) {
        final MutableLiveData<Boolean> liveData = new MutableLiveData<>();
        Disposable disposable = Observable.just(action)
                .subscribeOn(Schedulers.io())
                .map(jobTipsAction -> {
                    boolean changed = false;
                    if (!CheckUtil.isEmpty(data) && jobTipsAction.id != null) {
                        for (JobsTipsResult.TipsBean bean : data) {
                            if (jobTipsAction.id.equals(bean.id)) {
                                bean.liked = jobTipsAction.liked;
                                bean.likes_count = jobTipsAction.likes_count;
                                bean.comments_count = jobTipsAction.comments_count;
                                changed = true;
                            }
                        }
                    }
                    return changed;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(liveData::setValue, throwable -> liveData.setValue(false));
        mDisposables.add(disposable);
        return liveData;
    }

    /**
     * Stops the updates still running (the list's screen is going away).
     */
    public void destoryTask() {
        for (Disposable disposable : mDisposables) {
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }
        }
        mDisposables.clear();
    }
}
