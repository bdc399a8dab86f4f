/*
 * Holds the four tab fragments of the full-time main screen and asks the server whether the user
 * should be prompted to finish the résumé. isShowResumeDialog reads the token and returns early
 * when CheckUtil.isEmpty reports it empty. Otherwise it posts the server's Boolean answer to
 * mResumeDialogLiveData, which the screen observes.
 */
package com.calderio.component_fulltime.mvvm.vm;

import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.calderio.component_fulltime.http.FullTimeApiServiceCache;
import com.calderio.component_fulltime.ui.main.FullTimeHomeFragment;
import com.calderio.component_fulltime.ui.main.FullTimeInterviewFragment;
import com.calderio.component_fulltime.ui.main.FullTimeMyJobFragment;
import com.calderio.component_fulltime.ui.main.FullTimeProfileFragment;
import com.calderio.componentservice.base.BasicYYPresenter;

import io.reactivex.disposables.Disposable;

/**
 * 全职主页：四个标签页的 fragment，以及简历未完善时是否弹出完善简历的对话框。
 */
public class FullTimeMainViewModel extends BasicYYPresenter {
    /**
     * Public slots for the four tab fragments; nothing in this class creates or reads them.
     */
    public FullTimeHomeFragment mFullTimeHomeFragment;
    public FullTimeMyJobFragment mFullTimeMyJobFragment;
    public FullTimeInterviewFragment mFullTimeInterviewFragment;
    public FullTimeProfileFragment mFullTimeProfileFragment;

    /**
     * Set with postValue, so it can be updated from whichever thread delivers the result; false is
     * posted as well as true.
     */
    public MutableLiveData<Boolean> mResumeDialogLiveData = new MutableLiveData<>();

    /**
     * 只有已登录时才询问；服务器回答 true（简历不完整）时 mResumeDialogLiveData 收到 true。
     */
    public void isShowResumeDialog() {
        String token = checkTokenAndStutus();
        if (CheckUtil.isEmpty(token)) return;
        // The first header string is the form content type and the second is the versioned API
        // accept type. After transformData the stream carries a Boolean, which is the type the
        // subscriber expects.
        FullTimeApiServiceCache.get().isShowResumeDialog("application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v9+json", token)
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<Boolean>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    // A failed request posts nothing and shows nothing, so observers keep whatever
                    // value the LiveData already held.
                    @Override
                    public void onFailedMessage(String message) {
                    }

                    @Override
                    public void onNext(Boolean show) {
                        mResumeDialogLiveData.postValue(show);
                    }
                });
    }
}
