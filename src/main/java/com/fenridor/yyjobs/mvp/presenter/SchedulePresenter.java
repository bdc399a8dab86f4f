/*
 * Loads the schedule job list for IScheduleView. getScheduleJobList checks the network, builds the
 * authorization token and sends the company, industry, page and keyword filters through JobModel.
 * It then hands the unwrapped list, or the error message, to the view, and its subscription joins
 * the shared mDisposables list.
 */
package com.fenridor.yyjobs.mvp.presenter;

import android.content.Intent;

import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.rx.HandleErrorSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.NetWorkUtil;
import com.android.basiclib.uitls.SPUtils;
import com.calderio.componentservice.R;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.componentservice.commBean.PartTimeCompleteJobData;
import com.sollerex.component_parttime.bean.DirectionResponseData;
import com.fenridor.yyjobs.mvp.model.JobModel;
import com.fenridor.yyjobs.mvp.view.IScheduleView;
import com.fenridor.yyjobs.ui.activity.YYJobsAuthActivity;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class SchedulePresenter extends BasicYYPresenter<IScheduleView> {

    private final JobModel mJobModel;

    public MutableLiveData<DirectionResponseData> mDirectionLiveData = new MutableLiveData<>();

    public SchedulePresenter(IScheduleView iMainView) {
        super(iMainView);

        mJobModel = new JobModel();

    }

    /**
     * 日程界面
     */
    public void getScheduleJobList(List<String> companyIds, List<String> industryIds, int pageNum,String keywords) {

        // Both checks must pass. Otherwise only a network_error toast is shown, and the view gets
        // neither RequestBefore nor any result.
        if (NetWorkUtil.isConnected(CommUtils.getContext()) && NetWorkUtil.isAvailable(CommUtils.getContext())) {

            String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
            if (!CheckUtil.isEmpty(token)) {
                // The prefix is joined with no space, so the header value is "bearer" followed
                // directly by the stored token.
                token = "bearer" + token;
            } else {
                // With no token, the login screen is opened and the app is flagged as a tourist.
                // The request below still runs, with an empty token.
                mActivity.startActivity(new Intent(mActivity, YYJobsAuthActivity.class));
                BaseApplication.baseApplication.setTourist(true);
            }

            mJobModel.getScheduleList(companyIds, industryIds, pageNum,keywords, token).compose(RxResultCompat.transformData())
                    .doOnSubscribe((Disposable disposable) -> mView.RequestBefore())
                    .subscribe(new HandleErrorSubscriber<PartTimeCompleteJobData>(CommUtils.getContext()) {
                        @Override
                        public void addDisposableToList(Disposable disposable) {
                            mDisposables.add(disposable);
                        }

                        @Override
                        public void onError(Throwable t) {
                            // super.onError is not called, so only the view's failure callback
                            // handles the error. The message it gets can be null.
                            mView.getScheduleJobFailed(t.getMessage());
                        }

                        @Override
                        public void onNext(PartTimeCompleteJobData data) {
                            // Only the list field of the page result reaches the view.
                            mView.getScheduleJobSuccess(data.list);
                        }
                    });
        } else {
            CommUtils.showToastInThread(CommUtils.getString(R.string.network_error));
        }
    }

}
