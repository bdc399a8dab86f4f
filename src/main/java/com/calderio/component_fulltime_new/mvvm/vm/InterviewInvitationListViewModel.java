/*
 * Loads one page of interview invitations into mDatas and reports, through a LiveData made for
 * each call, whether another page may exist. The clean argument chooses between replacing and
 * appending. It is applied only when data arrives, so a failed refresh keeps the old items.
 * mCurPage is sent but never changed here, and no adapter is notified, so the view must refresh
 * itself when the result is posted.
 */
package com.calderio.component_fulltime_new.mvvm.vm;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.entity.PageInfo;
import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.component_fulltime_new.bean.response.FullJobInterviewDetail;
import com.calderio.component_fulltime_new.mvvm.model.InformationModel;
import com.calderio.componentservice.base.BasicYYPresenter;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 面试邀请列表
 */
public class InterviewInvitationListViewModel extends BasicYYPresenter {

    /**
     * The page requested by getInterviewList; callers set it before each call, since it is never
     * advanced here.
     */
    public int mCurPage = 1;
    public List<FullJobInterviewDetail> mDatas = new ArrayList<>();

    private final InformationModel mModel = new InformationModel();

    /**
     * Posts whether a full page came back (more may follow).
     */
    public LiveData<Boolean> getInterviewList(boolean clean) {
        MutableLiveData<Boolean> liveData = new MutableLiveData<>();
        mModel.getInterviewList(checkTokenAndStutus(), mCurPage)
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<PageInfo<FullJobInterviewDetail>>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String message) {
                        ToastUtils.get().makeText(CommUtils.getContext(), message);
                        liveData.postValue(false);
                    }

                    @Override
                    public void onNext(@NonNull PageInfo<FullJobInterviewDetail> page) {
                        // Clearing waits for a successful response, so a failed refresh leaves
                        // mDatas untouched.
                        if (clean) mDatas.clear();
                        if (!CheckUtil.isEmpty(page.list)) mDatas.addAll(page.list);
                        // Example: a page of 10 posts true, while 7 items or an empty or null list
                        // posts false, because a short page is taken as the last one.
                        liveData.postValue(page.list != null && page.list.size() >= 10);
                    }
                });
        return liveData;
    }
}
