/*
 * Fetches the nationality list for the nationality picker and posts it as a list of strings
 * through mNationalityLiveData. Loading starts on subscribe, and loadSuccess runs on both
 * outcomes. A failure shows the message as a toast and posts nothing. The list fields and the
 * search state are public holders for the view; this class declares them but neither fills nor
 * filters them.
 */
package com.calderio.component_fulltime_new.mvvm.vm;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.entity.BaseBean;
import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.base.BasicYYPresenter;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import com.calderio.component_fulltime_new.bean.response.FullJobLanguageResponseData;
import com.calderio.component_fulltime_new.mvvm.model.ResumeModel;

/**
 * 国籍选择：全部国籍与本地搜索
 */
public class FullJobNationalityViewModel extends BasicYYPresenter {

    //列表显示的数据（搜索时为过滤结果）
    public List<FullJobLanguageResponseData> mDatas = new ArrayList<>();
    //全部国籍
    public List<FullJobLanguageResponseData> mLocalDatas = new ArrayList<>();
    /**
     * The search text and the isSearching flag are only declared here; the request below does not
     * read them.
     */
    public String mSearchStr = "";
    public boolean isSearching;
    public MutableLiveData<List<String>> mNationalityLiveData = new MutableLiveData<>();

    private final ResumeModel mModel = new ResumeModel();

    public void getFullJobNationalityData() {
        mModel.getFullJobNationalityData(checkTokenAndStutus())
                .doOnSubscribe(disposable -> loadStartLoading())
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<List<String>>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String message) {
                        loadSuccess();
                        ToastUtils.get().makeText(CommUtils.getContext(), message);
                    }

                    @Override
                    public void onNext(@NonNull List<String> list) {
                        loadSuccess();
                        // The posted list is the raw server result; mDatas and mLocalDatas are
                        // left as they are.
                        mNationalityLiveData.postValue(list);
                    }
                });
    }
}
