/*
 * Loads the tab counts of the activity hub for a logged-in member and hands them to the view.
 * getActiviteCounts reads the token first and does nothing without one. The answer is unwrapped to
 * ActiveCounts and passed to OnActiveCountSuccess, while a failure is dropped without telling the
 * view.
 */
package com.fenridor.yyjobs.mvp.presenter;

import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.fenridor.yyjobs.entity.ActiveCounts;
import com.fenridor.yyjobs.mvp.model.OtherModel;
import com.fenridor.yyjobs.mvp.view.IActivitiesViews;

import io.reactivex.disposables.Disposable;

/**
 * My activities hub: the counts of its tabs (GET /employee/activity/count), for a logged-in member.
 */
public class ActivitiesPresenter extends BasicYYPresenter<IActivitiesViews> {

    private final OtherModel mOtherModel = new OtherModel(mActivity);

    public ActivitiesPresenter(IActivitiesViews view) {
        super(view);
    }

    public void getActiviteCounts() {
        String token = checkTokenAndStutus();
        if (CheckUtil.isEmpty(token)) return;
        mOtherModel.getActiviteCounts(token)
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<ActiveCounts>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        // The subscription goes into the presenter's shared mDisposables list.
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String message) {
                    }

                    @Override
                    public void onNext(ActiveCounts activeCounts) {
                        // The view may be detached by the time the answer arrives; in that case
                        // the counts are dropped.
                        if (mView != null) {
                            mView.OnActiveCountSuccess(activeCounts);
                        }
                    }
                });
    }
}
