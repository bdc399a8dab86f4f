/*
 * Loads the dialog with one recruiter page by page into mDatas, the list JobChatAdapter shows, and
 * sends the replies to interview and resume invitations. getChatDialogList reads mRecruiterId,
 * mOriginDataId and mCurPage, so callers set them before each call. The first successful load
 * replaces the list and clears isNeedCleanAllData; later loads put older messages in front. The
 * job the dialog is about is published separately through mTopJobBeanLD. The two status changes
 * share post, which reports true or false through a LiveData made for that call.
 */
package com.calderio.component_fulltime_new.mvvm.vm;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.base.BasicYYPresenter;

import io.reactivex.disposables.Disposable;

import com.android.basiclib.uitls.CheckUtil;
import com.calderio.component_fulltime_new.adapter.JobChatAdapter;
import com.calderio.component_fulltime_new.bean.response.FullJobChatResponse;
import com.calderio.component_fulltime_new.mvvm.model.InformationModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 与招聘者的消息对话
 */
public class FullJobChatViewModel extends BasicYYPresenter {

    public String mRecruiterId = "";
    public String mOriginDataId = "";
    public String mJobId = "";
    /**
     * Sent as cur_page just as it stands; nothing here moves it, so the caller advances it before
     * loading an older page.
     */
    public int mCurPage = 1;
    //为true时清掉原有数据再展示
    public boolean isNeedCleanAllData = true;

    public List<FullJobChatResponse.ListBean> mDatas = new ArrayList<>();
    /**
     * mDatas is handed to the adapter at construction; the code below changes the list in place
     * and then notifies the adapter.
     */
    public JobChatAdapter mAdapter = new JobChatAdapter(mDatas);
    //顶部职位
    public MutableLiveData<FullJobChatResponse.JobBean> mTopJobBeanLD = new MutableLiveData<>();

    private final InformationModel mModel = new InformationModel();

    /**
     * Pages come newest first; each page is reversed so the list reads oldest to newest, and an
     * older page goes in front of what is shown.
     */
    public LiveData<Boolean> getChatDialogList() {
        MutableLiveData<Boolean> liveData = new MutableLiveData<>();
        mModel.getChatDialogList(checkTokenAndStutus(), mRecruiterId, mOriginDataId, mCurPage)
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<FullJobChatResponse>(CommUtils.getContext()) {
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
                    public void onNext(@NonNull FullJobChatResponse response) {
                        // A response without a job leaves the last posted top job in place.
                        if (response.job != null) {
                            mTopJobBeanLD.postValue(response.job);
                        }
                        // The reverse is done on a copy, so response.list keeps its server order;
                        // a null list is treated as empty.
                        List<FullJobChatResponse.ListBean> list = response.list == null ? new ArrayList<>() : new ArrayList<>(response.list);
                        Collections.reverse(list);
                        // Example: mDatas shows [m6, m7] and a page arrives as [m5, m4, m3], which
                        // reverses to [m3, m4, m5]. A refresh gives [m3, m4, m5]; a later page
                        // gives [m3, m4, m5, m6, m7].
                        if (isNeedCleanAllData) {
                            mDatas.clear();
                            mDatas.addAll(list);
                            mAdapter.notifyDataSetChanged();
                        } else if (CheckUtil.isEmpty(list)) {
                            mAdapter.loadMoreEnd();
                        } else {
                            mDatas.addAll(0, list);
                            mAdapter.notifyDataSetChanged();
                            mAdapter.loadMoreComplete();
                        }
                        // Cleared after any success, including an empty first page; a failure
                        // leaves the flag as it was, so a retry still replaces the list.
                        isNeedCleanAllData = false;
                        liveData.postValue(true);
                    }
                });
        return liveData;
    }

    /**
     * status "2" accepts and "3" refuses the interview.
     */
    public LiveData<Boolean> changeInterviewStatus(String id, String status) {
        return post(mModel.changeInterviewStatus(checkTokenAndStutus(), id, status));
    }

    /**
     * status "1" agrees to send the resume and "2" refuses.
     */
    public LiveData<Boolean> changeInviteResumeStatus(String id, String status) {
        return post(mModel.changeInviteResumeStatus(checkTokenAndStutus(), id, status));
    }

    private LiveData<Boolean> post(io.reactivex.Observable<com.android.basiclib.entity.BaseBean<Object>> request) {
        MutableLiveData<Boolean> liveData = new MutableLiveData<>();
        request.compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<Object>(CommUtils.getContext()) {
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
                    public void onNext(@NonNull Object o) {
                        liveData.postValue(true);
                    }
                });
        return liveData;
    }
}
