/*
 * Searches by mKeyword and returns the results as a LiveData made fresh for each call. The loading
 * state starts when the request is subscribed, and the list is posted on success; on failure the
 * error goes to loadError and a toast, and the returned LiveData gets no value. The search does
 * not fill mDatas, so the caller must put the results into mDatas and notify mAdapter.
 */
package com.calderio.imcomponent.mvp.presenter;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.imcomponent.adapter.SearchFriendGroupAdapter;
import com.calderio.imcomponent.bean.SearchFirendGroup;
import com.calderio.imcomponent.mvp.model.FirendsModel;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class SearchFirendGroupViewModel extends BasicYYPresenter {
    private FirendsModel mFirendsModel = new FirendsModel();

    /**
     * Read when searchMemberGroup runs, so set it before each search.
     */
    public String mKeyword;

    public List<SearchFirendGroup> mDatas = new ArrayList<>();
    public SearchFriendGroupAdapter mAdapter = new SearchFriendGroupAdapter(mDatas);

    public SearchFirendGroupViewModel() {
    }


    public LiveData<List<SearchFirendGroup>> searchMemberGroup() {
        MutableLiveData<List<SearchFirendGroup>> data = new MutableLiveData<>();
        String token = checkTokenAndStutus();
        // Unlike the nearby-people requests, the token is not checked for emptiness before the
        // call.
        mFirendsModel.searchMemberGroup(token, mKeyword)
                .doOnSubscribe(disposable -> loadStartLoading())
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<List<SearchFirendGroup>>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onFailedMessage(String message) {
                        loadError(message);
                        ToastUtils.get().makeText(CommUtils.getContext(), message);
                    }

                    @Override
                    public void onNext(List<SearchFirendGroup> searchFirendGroupList) {
                        loadSuccess();
                        data.postValue(searchFirendGroupList);
                    }
                });
        return data;
    }

}
