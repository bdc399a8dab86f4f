/*
 * Loads a page of the device's address book, asks the server which of those phone numbers belong
 * to app members, and shows the merged result in an adapter-bound list.
 * checkPermissionAndGetContact() is the entry point: it shows the preloader if needed and runs
 * getContacts() only once READ_CONTACTS is granted. getContacts() reads up to LIMIT_PAGE_SIZE
 * local contacts off the main thread and sends their phones joined by '|' to the matching call. It
 * merges the reply into the same page list and delivers it on the main thread to handleData().
 * Outcomes are signalled through the shared mLoadLiveData rather than a per-call LiveData.
 */
package com.calderio.imcomponent.mvp.presenter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;

import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.engine.permission.PermissionEngine;
import com.android.basiclib.entity.BaseBean;
import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.calderio.componentservice.adapter.ChooseContactAdapter;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.componentservice.entity.MyLocalContact;
import com.calderio.componentservice.mvvm.model.GlobalModel;
import com.calderio.componentservice.utils.LocalContactUtils;
import com.calderio.imcomponent.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class FindContactViewModel extends BasicYYPresenter {

    /**
     * Page size for the local query, and also the threshold below which handleData() treats a page
     * as the last one.
     */
    private static final int LIMIT_PAGE_SIZE = 30;

    private final GlobalModel mGlobalModel = new GlobalModel();

    /**
     * One LiveData reused by every load: true after a successful page, false after a failure.
     */
    public MutableLiveData<Boolean> mLoadLiveData = new MutableLiveData<>();

    public String mKeyword = "";
    public int mCurPage = 1;
    private boolean isNeedShowPreloader = true;
    public boolean isNeedCleanAllData = true;
    public List<MyLocalContact> mDatas = new ArrayList<>();
    public ChooseContactAdapter mAdapter = new ChooseContactAdapter(mDatas);

    public FindContactViewModel(Activity activity) {
        super(activity);
    }


    @SuppressLint("CheckResult")
    private void getContacts(int curPage) {
        // 查询本地数据，并与服务端匹配结果合并
        List<MyLocalContact> currentPageData = new ArrayList<>();
        // The keyword is captured when the chain is built, and subscribeOn moves the contact query
        // and network call onto the io scheduler; currentPageData is shared by all stages, filled
        // by the local query and then updated and extended in place by the merge.
        Observable.just(mKeyword)
                .subscribeOn(Schedulers.io())
                .map(keyword -> {
                    //查询本地联系人
                    currentPageData.addAll(LocalContactUtils.getContactsLimit(mActivity, LIMIT_PAGE_SIZE, curPage, keyword));
                    YYLogUtils.w("查询本地通讯录:" + currentPageData.toString() + " Size:" + currentPageData.size());
                    return currentPageData;
                }).flatMap(myLocalContacts -> {
            // Phones are joined with '|' and no trailing separator, so phones a, b and c become
            // "a|b|c"; an empty page yields an empty string.
            StringBuilder identitys = new StringBuilder();
            for (int index = 0; index < myLocalContacts.size(); index++) {
                identitys.append(myLocalContacts.get(index).phone);
                if (index < myLocalContacts.size() - 1) {
                    identitys.append("|");
                }
            }
            //匹配本地联系人
            return mGlobalModel.matchContacts(checkTokenAndStutus(), identitys.toString());
        }).map(info -> {
            // Any code other than 200 leaves the local page unchanged, so it is still shown, just
            // without membership details.
            if (info.getCode() == 200) {
                List<MyLocalContact> remoteContacts = info.getData();
                if (!CheckUtil.isEmpty(remoteContacts)) {
                    for (int index = 0; index < remoteContacts.size(); index++) {
                        MyLocalContact remoteContact = remoteContacts.get(index);
                        // Matching uses indexOf, so it follows MyLocalContact's equality; a remote
                        // entry with no local match is appended as a new app-member row named by
                        // member_name.
                        int position = currentPageData.indexOf(remoteContact);
                        if (position < 0) {//如果没找到就新加一条
                            remoteContact.name = remoteContact.member_name;
                            remoteContact.app_member = true;
                            currentPageData.add(remoteContact);
                        } else {
                            // A matched local entry keeps its own name and gains the member id,
                            // nick name and avatar from the server.
                            MyLocalContact currentContact = currentPageData.get(position);
                            currentContact.member_id = remoteContact.member_id;
                            currentContact.nick_name = remoteContact.member_name;
                            currentContact.avatar = remoteContact.avatar;
                            currentContact.app_member = true;
                        }
                    }
                }
            }
            // The emitted page can hold more than LIMIT_PAGE_SIZE rows when the server returns
            // unmatched contacts.
            return currentPageData;
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HandleErrorVMSubscriber<List<MyLocalContact>>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String errMsg) {
                        loadError(errMsg);
                        YYLogUtils.e(errMsg);
                        // Failure is logged rather than toasted and reported as false on
                        // mLoadLiveData.
                        mLoadLiveData.postValue(false);
                    }

                    @Override
                    public void onNext(@NonNull List<MyLocalContact> myLocalContacts) {
                        loadSuccess();
                        mLoadLiveData.postValue(true);
                        handleData(myLocalContacts);
                    }
                });
    }

    private void handleData(List<MyLocalContact> data) {
        if (!CheckUtil.isEmpty(data)) {
            if (isNeedCleanAllData) {
                mDatas.clear();
                mDatas.addAll(data);
                mAdapter.notifyDataSetChanged();
                // A first page shorter than LIMIT_PAGE_SIZE already means the address book is
                // exhausted, so load-more is closed immediately.
                if (data.size() < LIMIT_PAGE_SIZE) {
                    mAdapter.loadMoreEnd();
                }
            } else {
                mDatas.addAll(data);
                mAdapter.notifyItemRangeInserted(mDatas.size() - data.size(), data.size());
                // Counts merged rows: 30 local plus 2 extra server rows gives 32 and keeps
                // load-more open, while 12 rows closes it.
                if (data.size() < LIMIT_PAGE_SIZE) {
                    mAdapter.loadMoreEnd();
                } else {
                    mAdapter.loadMoreComplete();
                }
            }
        } else {
            // Only an empty first page of a fresh load shows the empty layout; an empty later page
            // just ends load-more.
            if (isNeedCleanAllData && mCurPage == 1) {
                mDatas.clear();
                mAdapter.notifyDataSetChanged();
                mAdapter.setEmptyView(R.layout.item_empty_contact_v13);
            } else {
                mAdapter.loadMoreEnd();
            }
        }
        isNeedShowPreloader = false;
        isNeedCleanAllData = false;
    }

    public void checkPermissionAndGetContact() {
        // Loading starts before the permission request; getContacts() ends it through loadSuccess
        // or loadError.
        if (isNeedShowPreloader) {
            loadStartLoading();
        }
        // getContacts() runs only from the grant callback and uses mCurPage as it stands at that
        // moment.
        PermissionEngine.get().requestPermission(mActivity, () -> {
            //开始获取联系人信息
            getContacts(mCurPage);
        }, Manifest.permission.READ_CONTACTS);
    }
}
