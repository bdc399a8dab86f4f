/*
 * Requests an employer's promotions through PartTimeJobModel, in pages of 10, with mCurPage as the
 * page number. Both public methods share request and differ only in which LiveData receives the
 * result. mCurPage is never changed here, so the caller sets it before each call. mDatas and
 * mAdapter are not touched by either request.
 */
package com.sollerex.component_parttime.mvvm.vm;

import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CommUtils;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.sollerex.component_parttime.adapter.JobDetailPromotionsAdapter;
import com.sollerex.component_parttime.bean.PromotionBean;
import com.sollerex.component_parttime.bean.response.PromotionListResponseData;
import com.sollerex.component_parttime.mvvm.model.PartTimeJobModel;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * The promotions tab of a job's detail: the employer's deals, paged. Page 1 goes to
 * mPromotionListLiveData, further pages to mLoadPromotionListLiveData; null on failure.
 */
public class JobDetailPromotionsViewModel extends BasicYYPresenter {

    private final PartTimeJobModel mModel = new PartTimeJobModel(null);
    /**
     * Never advanced here; the caller must set it before each request.
     */
    public int mCurPage = 1;
    public List<PromotionBean> mDatas = new ArrayList<>();
    /**
     * Wraps mDatas, which no method here fills.
     */
    public JobDetailPromotionsAdapter mAdapter = new JobDetailPromotionsAdapter(mDatas);
    public MutableLiveData<List<PromotionBean>> mPromotionListLiveData = new MutableLiveData<>();
    public MutableLiveData<List<PromotionBean>> mLoadPromotionListLiveData = new MutableLiveData<>();

    /**
     * Page mCurPage (1 after a refresh) into mPromotionListLiveData.
     */
    public void getPartTimeJobDetailPromotionsList(String employerId) {
        request(employerId, mPromotionListLiveData);
    }

    /**
     * The next page (mCurPage) into mLoadPromotionListLiveData.
     */
    public void loadPromotionList(String employerId) {
        request(employerId, mLoadPromotionListLiveData);
    }

    private void request(String employerId, MutableLiveData<List<PromotionBean>> target) {
        mModel.getPartTimeJobDetailPromotionsList(mCurPage, 10, employerId, checkTokenAndStutus())
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<PromotionListResponseData>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(PromotionListResponseData data) {
                        // Only the list is posted; any other fields of the response are dropped.
                        target.setValue(data.list);
                    }

                    @Override
                    public void onFailedMessage(String errorMsg) {
                        // There is no toast on failure; observers get null and decide what to
                        // show.
                        target.setValue(null);
                    }
                });
    }
}
