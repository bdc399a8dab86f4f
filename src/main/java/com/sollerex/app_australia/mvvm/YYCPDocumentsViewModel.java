/*
 * Loads the member's documents a page at a time and reports when one is opened. Both list calls go
 * through requestList, which asks for page mCurPage with PAGE_SIZE items and unwraps the response
 * with RxResultCompat.transformData. It then posts the list to whichever LiveData the caller
 * passed in, so a refresh and a load-more reach separate observers. This class reads mCurPage but
 * never changes it, so the screen sets the page before each call. Every subscription is added to
 * the presenter's shared mDisposables.
 */
package com.sollerex.app_australia.mvvm;

import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.LoadingDialogManager;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.employeeprofilecomponent.bean.response.YYCPDocumentsBean;
import com.calderio.employeeprofilecomponent.bean.response.YYCPDocumentsResponseData;
import com.calderio.employeeprofilecomponent.mvp.model.OtherModel;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

/**
 * The documents to sign (document/index), page by page, and the detail call made when one is
 * opened (document/detail).
 */
public class YYCPDocumentsViewModel extends BasicYYPresenter {
    /**
     * Sent with mCurPage on every list request as the number of items wanted per page.
     */
    private static final int PAGE_SIZE = 10;

    /**
     * One model instance serves both the list request and the detail request.
     */
    private final OtherModel mModel = new OtherModel();

    public List<YYCPDocumentsBean> mDatas = new ArrayList<>();
    /**
     * Starts at 1, and requestList sends whatever value it holds at the moment of the call.
     */
    public int mCurPage = 1;

    /** The first page (refresh); an empty list on failure. */
    public MutableLiveData<List<YYCPDocumentsBean>> mYYCPDocumentsLiveData = new MutableLiveData<>();
    /** A further page (load more); an empty list on failure ends loading. */
    public MutableLiveData<List<YYCPDocumentsBean>> mLoadYYCPDocumentsLiveData = new MutableLiveData<>();

    /**
     * Sends mCurPage as it stands, and the outcome lands on mYYCPDocumentsLiveData.
     */
    public void getYYCPDocumentsList() {
        requestList(mYYCPDocumentsLiveData);
    }

    /**
     * Same request as getYYCPDocumentsList, but the outcome lands on mLoadYYCPDocumentsLiveData so
     * observers can tell a further page from a refresh.
     */
    public void loadYYCPDocumentsList() {
        requestList(mLoadYYCPDocumentsLiveData);
    }

    /**
     * target decides which observer sees the outcome; success and failure both post to it, so the
     * waiting screen gets a value either way.
     */
    private void requestList(MutableLiveData<List<YYCPDocumentsBean>> target) {
        mModel.getYYCPDocumentsList(mCurPage, PAGE_SIZE, checkTokenAndStutus())
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<YYCPDocumentsResponseData>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        // Kept in mDisposables, the presenter's shared collection of
                        // subscriptions.
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(YYCPDocumentsResponseData data) {
                        LoadingDialogManager.get().dismissLoading();
                        // A null body or a null list becomes an empty list, so observers never
                        // receive null; for example, data whose list is null posts [].
                        target.setValue(data == null || data.list == null ? new ArrayList<>() : data.list);
                    }

                    @Override
                    public void onFailedMessage(String message) {
                        LoadingDialogManager.get().dismissLoading();
                        // The message is shown first, then an empty list is posted so the observer
                        // still hears back and can stop its refresh or loading state.
                        ToastUtils.get().makeText(CommUtils.getContext(), message);
                        target.setValue(new ArrayList<>());
                    }
                });
    }

    /**
     * Tells the backend the document was opened; the page itself shows the document's url.
     */
    public void getYYCPDocumentsDetail(String id) {
        // Both callbacks are empty, so neither the returned bean nor a failure message ever
        // reaches the screen.
        mModel.getYYCPDocumentsDetail(id, checkTokenAndStutus())
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<YYCPDocumentsBean>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(YYCPDocumentsBean bean) {
                    }

                    @Override
                    public void onFailedMessage(String message) {
                    }
                });
    }
}
