/*
 * Fetches all of the user's groups in one unpaged request for picking a red packet target. Each
 * result is posted to mDatasLiveData, and its elements replace the contents of mDatas, which backs
 * mAdapter.
 */
package com.sollerex.component_yypay.mvp.present;

import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CommUtils;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.sollerex.component_yypay.adapter.RedpackChooseGroupAdapter;
import com.sollerex.component_yypay.bean.response.MyGroups;
import com.sollerex.component_yypay.mvp.model.RedpackModel;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class RedpackChooseGroupViewModel extends BasicYYPresenter {

    private final RedpackModel mRedpackModel = new RedpackModel();
    public MutableLiveData<List<MyGroups>> mDatasLiveData = new MutableLiveData<>();
    public List<MyGroups> mDatas = new ArrayList<>();
    /**
     * The adapter shares the mDatas list object, so clearing and refilling it followed by
     * notifyDataSetChanged refreshes the view.
     */
    public RedpackChooseGroupAdapter mAdapter = new RedpackChooseGroupAdapter(mDatas);

    /**
     * 关键字
     */
    public String mKeyword;

    /**
     * 获取全部群组<br>
     */
    public void getAllGroups() {
        // Loading is started on every call, since there is no preloader flag here.
        mRedpackModel.getAllMyGroups(checkTokenAndStutus())
                .doOnSubscribe(d -> loadStartLoading())
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<List<MyGroups>>(CommUtils.getContext()) {

                    @Override
                    public void addDisposableToList(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onFailedMessage(String msg) {
                        // Errors only go through loadError; there is no toast, and mDatasLiveData
                        // keeps its previous value.
                        loadError(msg);
                    }

                    @Override
                    public void onNext(List<MyGroups> groups) {
                        loadSuccess();
                        // Observers get the list as returned, while mDatas is replaced by copying
                        // its elements, so the adapter's list object stays the same.
                        mDatasLiveData.postValue(groups);

                        mDatas.clear();
                        mDatas.addAll(groups);
                        mAdapter.notifyDataSetChanged();
                    }
                });
    }

}
