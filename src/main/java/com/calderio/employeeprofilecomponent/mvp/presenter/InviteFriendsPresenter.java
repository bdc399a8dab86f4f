/*
 * Drives the invite-friends screen. getInviteInfo fetches the invite code and rewards and passes
 * them to the view callbacks. In the same call it starts a second request for the part-time job
 * report-issue alert. The alert result goes to mReportIssueLiveData instead of the view, and the
 * progress indicator is tied only to the invite-info request.
 */
package com.calderio.employeeprofilecomponent.mvp.presenter;

import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.componentservice.commBean.InviteInfo;
import com.calderio.componentservice.commBean.PartTimeJobReportIssueResponseData;
import com.calderio.componentservice.mvvm.model.GlobalModel;
import com.calderio.employeeprofilecomponent.mvp.view.IInviteFriendsView;

import io.reactivex.disposables.Disposable;

/**
 * 邀请好友: 邀请码和奖励,以及工作问题上报提醒
 */
public class InviteFriendsPresenter extends BasicYYPresenter<IInviteFriendsView> {

    private final GlobalModel mGlobalModel = new GlobalModel();

    /**
     * Set only when the alert request succeeds; without a token or on failure it keeps its
     * previous value.
     */
    public MutableLiveData<PartTimeJobReportIssueResponseData> mReportIssueLiveData = new MutableLiveData<>();

    public InviteFriendsPresenter(IInviteFriendsView view) {
        super(view);
    }

    public void getInviteInfo() {
        // This request carries no token, so it is made even when the alert request below is
        // skipped for lack of one.
        mGlobalModel.getInviteInfo()
                .doOnSubscribe(disposable -> loadShowProgress())
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<InviteInfo.DataBean>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(InviteInfo.DataBean dataBean) {
                        loadHideProgress();
                        mView.onInviteInfoSuccess(dataBean);
                    }

                    @Override
                    public void onFailedMessage(String errorMsg) {
                        loadHideProgress();
                        mView.onInviteInfoFailed(errorMsg);
                    }
                });
        // Called whatever the outcome of the invite-info request; the alert request does not
        // depend on it.
        getPartTimeJobReportIssueAlert();
    }

    private void getPartTimeJobReportIssueAlert() {
        String token = checkTokenAndStutus();
        if (CheckUtil.isEmpty(token)) return;
        mGlobalModel.getPartTimeJobReportIssueAlert(token)
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<PartTimeJobReportIssueResponseData>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(PartTimeJobReportIssueResponseData data) {
                        mReportIssueLiveData.setValue(data);
                    }

                    // Alert failures are dropped: no toast, no view callback, and the LiveData is
                    // left as it was.
                    @Override
                    public void onFailedMessage(String errorMsg) {
                    }
                });
    }
}
