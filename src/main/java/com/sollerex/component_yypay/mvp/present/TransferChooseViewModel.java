/*
 * Pages through the device contacts that match mKeyword and marks those found as app members,
 * filling a ChooseContactAdapter. checkPermissionAndGetContact is the entry point: it may show the
 * loader, requests READ_CONTACTS and, once that is granted, loads page mCurPage. A load reads up
 * to LIMIT_PAGE_SIZE local contacts on the io scheduler, sends their phones to
 * GlobalModel.matchContacts and merges the matches. handleData then either replaces or appends the
 * adapter's list. Callers steer paging through the public mKeyword, mCurPage and
 * isNeedCleanAllData. After each successful load handleData sets isNeedCleanAllData to false, so a
 * fresh list needs the flag set again.
 */
package com.sollerex.component_yypay.mvp.present;

import android.Manifest;
import android.app.Activity;

import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.engine.permission.PermissionEngine;
import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.calderio.componentservice.adapter.ChooseContactAdapter;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.componentservice.entity.MyLocalContact;
import com.calderio.componentservice.mvvm.model.GlobalModel;
import com.calderio.componentservice.utils.LocalContactUtils;
import com.sollerex.component_yypay.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class TransferChooseViewModel extends BasicYYPresenter{

    /**
     * A local contact page shorter than this is taken as the last page.
     */
    private static final int LIMIT_PAGE_SIZE = 30;

    /**
     * Local contact count of the page being handled, before server matches are appended.
     */
    private int mLocalPageSize;

    private final GlobalModel mGlobalModel = new GlobalModel();
    /**
     * Gets true after each successful load and false after each failure. postValue lets either
     * value be set from any thread.
     */
    public MutableLiveData<Boolean> mLoadLiveData = new MutableLiveData<>();

    public String mKeyword = "";

    public int mCurPage = 1;
    /**
     * Only the first load shows the loader, because handleData clears this flag after a successful
     * load.
     */
    private boolean isNeedShowPreloader = true;
    public boolean isNeedCleanAllData = true;

    /**
     * 依赖activity判断权限
     * @param activity
     */
    public TransferChooseViewModel(Activity activity) {
        super(activity);
    }

    /**
     * The adapter wraps this very list, so handleData edits mDatas in place and then notifies the
     * adapter.
     */
    public List<MyLocalContact> mDatas = new ArrayList<>();
    public ChooseContactAdapter mAdapter = new ChooseContactAdapter(mDatas);



    /**
     * 实际获取联系人方法
     * @param page
     */
    private void getContacts(int page){

        // contacts and localSize are created fresh for each load and shared by the stream's steps.
        // localSize is a one-element array so the map lambda can write the local count and onNext
        // can read it back.
        List<MyLocalContact> contacts = new ArrayList<>();
        int[] localSize = new int[1];

        Observable
                .just(mKeyword)
                .subscribeOn(Schedulers.io())
                .map(key -> {
                    // Reads page `page` of at most LIMIT_PAGE_SIZE local contacts filtered by the
                    // keyword. This runs on the io scheduler set just above.
                    List<MyLocalContact> data = LocalContactUtils.getContactsLimit(mActivity, LIMIT_PAGE_SIZE, page, key);
                    contacts.addAll(data);
                    localSize[0] = data.size();
                    YYLogUtils.w("查询本地通讯录:"+contacts.toString()+" Size:"+contacts.size()+"Curpage:"+page);
                    return contacts;
                })
                .flatMap(data -> {
                    // The phones are joined with "|": phones 111, 222 and 333 give "111|222|333".
                    // An empty page yields an empty string, and the match request is still sent.
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < data.size(); i++) {
                        sb.append(data.get(i).phone);
                        if (i < data.size() - 1) {
                            sb.append("|");
                        }
                    }
                    //去匹配是否存在于的app中,如果存在，就取真实姓名和头像
                    return mGlobalModel.matchContacts(
                            checkTokenAndStutus(),
                            sb.toString());
                })
                .map(bean -> {
                    // Any code other than 200, or an empty match list, leaves contacts as read
                    // locally, without member data.
                    if (bean.getCode() == 200) {
                        //如果匹配成功,获取匹配到的联系人数据
                        List<MyLocalContact> matchedContacts = bean.getData();
                        if (!CheckUtil.isEmpty(matchedContacts)) {
                            //做数据合并
                            for (int i = 0; i < matchedContacts.size(); i++) {
                                MyLocalContact matchedContact = matchedContacts.get(i);
                                // indexOf relies on MyLocalContact's equals to find the local
                                // entry for a server match.
                                int index = contacts.indexOf(matchedContact);
                                if (index < 0) {
                                    //全部数据中,不存在该元素,就创建他
                                    matchedContact.name = matchedContact.member_name;
                                    matchedContact.app_member = true;
                                    // Server matches missing locally are appended. The result can
                                    // then exceed LIMIT_PAGE_SIZE: 25 local contacts plus 6
                                    // appended entries give 31. The last-page check uses the
                                    // local count only.
                                    contacts.add(matchedContact);
                                } else {
                                    //说明该元素在本地通讯录中已经存在了，有些主要是头像和姓名,用匹配好的做覆盖处理
                                    MyLocalContact myLocalContact = contacts.get(index);
                                    // For an existing local entry, the member id, avatar and
                                    // app_member flag are overwritten, and the server's
                                    // member_name goes into nick_name while the local name is
                                    // kept.
                                    myLocalContact.member_id = matchedContact.member_id;
                                    myLocalContact.nick_name = matchedContact.member_name;
                                    myLocalContact.avatar = matchedContact.avatar;
                                    myLocalContact.app_member = true;
                                }
                            }
                        }
                    }
                    return contacts;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HandleErrorVMSubscriber<List<MyLocalContact>>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(@NonNull List<MyLocalContact> myLocalContacts) {
                        loadSuccess();
                        mLoadLiveData.postValue(true);
                        // mLocalPageSize must be set before handleData runs, because its last-page
                        // checks read it.
                        mLocalPageSize = localSize[0];
                        handleData(myLocalContacts);
                    }

                    @Override
                    public void onFailedMessage(String errorMsg) {
                        // On failure handleData is not called, so the list and both flags stay as
                        // they were.
                        loadError(errorMsg);
                        YYLogUtils.e(errorMsg);
                        mLoadLiveData.postValue(false);
                    }
                });

    }

    private void handleData(List<MyLocalContact> data) {
        // An empty result on page 1 of a fresh list clears the list and shows the empty-contact
        // view. An empty result in any other case just ends load-more.
        if (CheckUtil.isEmpty(data)) {
            if (isNeedCleanAllData && mCurPage == 1) {
                mDatas.clear();
                mAdapter.notifyDataSetChanged();
                mAdapter.setEmptyView(R.layout.item_empty_contact_v13);
            } else {
                //加载更多无数据
                mAdapter.loadMoreEnd();
            }
        } else {
            if (isNeedCleanAllData) {
                //把所有数据清空
                mDatas.clear();
                mDatas.addAll(data);
                mAdapter.notifyDataSetChanged();
                // Only the local count decides the last page. With 30 local contacts, load-more
                // stays open; with 12, loadMoreEnd is called. This replace branch never calls
                // loadMoreComplete.
                if (mLocalPageSize < LIMIT_PAGE_SIZE) {
                    mAdapter.loadMoreEnd();
                }
            } else {
                mDatas.addAll(data);
                // The inserted range starts after the old items: with 30 items already listed and
                // 31 added, the range starts at 30 with a count of 31.
                mAdapter.notifyItemRangeInserted(mDatas.size() - data.size(), data.size());
                if (mLocalPageSize < LIMIT_PAGE_SIZE) {
                    mAdapter.loadMoreEnd();
                } else {
                    mAdapter.loadMoreComplete();
                }
            }
        }
        // Both flags are cleared after any successful load, so the following loads append without
        // showing the loader.
        isNeedShowPreloader = false;
        isNeedCleanAllData = false;
    }


    /**
     * 检查权限然后获取联系人
     */
    public void checkPermissionAndGetContact(){

        // The loader is shown before the permission request, and only until the first successful
        // load has cleared the flag.
        if(isNeedShowPreloader){
            loadStartLoading();
        }

        //检查权限
        PermissionEngine
                .get()
                .requestPermission(
                        mActivity, //弹框的context
                        () -> { //用户同意权限的回调
                            // Contacts load only from this grant callback, using mCurPage as it
                            // stands when the callback runs.
                            getContacts(mCurPage);
                        },
                        Manifest.permission.READ_CONTACTS);

    }
}
