/*
 * Loads the Australia Perth industry groups and publishes them through mIndustryListLiveData as
 * IndustryParentBean objects with IndustryChildBean sub-items. The request drives the base
 * presenter's loading state. Loading starts on subscribe and loadSuccess runs before the list is
 * posted. On failure loadError runs and a toast is shown. On failure the LiveData keeps its
 * previous value.
 */
package com.sollerex.component_parttime.mvvm.vm;

import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.base.BasicYYPresenter;

import io.reactivex.disposables.Disposable;
import com.sollerex.component_parttime.bean.IndustryChildBean;
import com.sollerex.component_parttime.bean.IndustryParentBean;
import com.sollerex.component_parttime.bean.response.AustraliaPerthIndustryResponseData;
import com.sollerex.component_parttime.mvvm.model.PartTimeJobModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 澳洲珀斯: 可选行业(按行业组)
 */
public class AustraliaPerthIndustryViewModel extends BasicYYPresenter {

    private final PartTimeJobModel mPartTimeJobModel = new PartTimeJobModel(mActivity);

    public MutableLiveData<List<IndustryParentBean>> mIndustryListLiveData = new MutableLiveData<>();

    public void getAustraliaPerthIndustryList() {
        // The loading state starts as soon as the request is subscribed, before any answer
        // arrives.
        mPartTimeJobModel.getAustraliaPerthIndustryList()
                .doOnSubscribe(disposable -> loadStartLoading())
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<List<AustraliaPerthIndustryResponseData>>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(List<AustraliaPerthIndustryResponseData> data) {
                        loadSuccess();
                        mIndustryListLiveData.setValue(toParentBeans(data));
                    }

                    @Override
                    public void onFailedMessage(String errorMsg) {
                        // No value is posted on failure, unlike in the attendance models.
                        loadError(errorMsg);
                        ToastUtils.get().makeText(CommUtils.getContext(), errorMsg);
                    }
                });
    }

    /**
     * Industry groups with their industries as sub-items, all collapsed and unpicked.
     */
    private List<IndustryParentBean> toParentBeans(List<AustraliaPerthIndustryResponseData> groups) {
        // Copies id and name to each parent, and id, name and german to each child; groups and
        // children keep the order received.
        List<IndustryParentBean> parents = new ArrayList<>();
        for (AustraliaPerthIndustryResponseData group : groups) {
            IndustryParentBean parent = new IndustryParentBean();
            parent.id = group.id;
            parent.name = group.name;
            // A group with null children still becomes a parent, just with no sub-items; an empty
            // group list gives an empty result.
            if (group.children != null) {
                for (AustraliaPerthIndustryResponseData.IndustryData industry : group.children) {
                    IndustryChildBean child = new IndustryChildBean();
                    child.id = industry.id;
                    child.name = industry.name;
                    child.german = industry.german;
                    parent.addSubItem(child);
                }
            }
            parents.add(parent);
        }
        return parents;
    }
}
