/*
 * Holds the category picker state for a freelancer profile: it fetches parent categories with
 * their children from ProfileModel and flattens them into one ProfileCategory row per child. It
 * keeps two lists: mDatas, which mAdapter shows, and mAllCategorysList, the unfiltered cache that
 * searchData filters from. The checked state of each row comes from a list of selected ids that
 * the caller passes in. Each network call returns a new LiveData for its result and registers its
 * subscription in mDisposables.
 */
package com.calderio.component_freelancer.mvvm.vm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.component_freelancer.adapter.ProfileCategoryAdapter;
import com.calderio.component_freelancer.bean.FreelancerCategoryParent;
import com.calderio.component_freelancer.bean.FreelancerCategorySon;
import com.calderio.component_freelancer.bean.ProfileCategory;
import com.calderio.component_freelancer.mvvm.model.ProfileModel;
import com.calderio.componentservice.R;
import com.calderio.componentservice.base.BasicYYPresenter;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ProfileCategorysViewModel extends BasicYYPresenter {

    private final ProfileModel mProfileModel = new ProfileModel();
    /**
     * When true, the next category fetch shows the full loading state on subscribe; a successful
     * fetch sets it to false so later fetches refresh without it.
     */
    private boolean needPacleHodle = true;

    public void setNeedPacleHodle(boolean status){
        this.needPacleHodle = status;
    }

    /**
     * Rows currently bound to mAdapter; this class clears and refills it in place, because the
     * adapter was built around this same list instance.
     */
    public List<ProfileCategory> mDatas = new ArrayList<>();
    public ProfileCategoryAdapter mAdapter = new ProfileCategoryAdapter(mDatas);
    /**
     * Unfiltered rows from the last non-empty fetch; it holds the same ProfileCategory objects as
     * mDatas, so setting isCheck through one list shows in the other.
     */
    public List<ProfileCategory> mAllCategorysList = new ArrayList<>();


    public void applyCategoryData(List<FreelancerCategoryParent> result,ArrayList<String> itemList){
        handleData(result,itemList);
    }

    //处理获取的数据
    private void handleData(List<FreelancerCategoryParent> parentBeans,ArrayList<String> checkList){
        // Each child becomes one row tagged with its parent's id and name; e.g. a parent with
        // children A and B and a checkList holding B's id yields rows A (unchecked) and B
        // (checked). A parent whose son list is empty adds no rows.
        mDatas.clear();
        if (!CheckUtil.isEmpty(parentBeans)){
            for (int i = 0;i < parentBeans.size();i++){
                FreelancerCategoryParent parentBean = parentBeans.get(i);
                if (!CheckUtil.isEmpty(parentBean.son)) {
                    for (FreelancerCategorySon sonBean : parentBean.son) {
                        ProfileCategory itemData = new ProfileCategory();
                        itemData.id = sonBean.id;
                        itemData.name = sonBean.name;
                        itemData.isCheck = checkList.contains(itemData.id);
                        itemData.groupId = parentBean.id;
                        itemData.groupName = parentBean.name;
                        mDatas.add(itemData);
                    }
                }
            }
            mAdapter.notifyDataSetChanged();
            //缓存
            mAllCategorysList.clear();
            mAllCategorysList.addAll(mDatas);
        }else{
            mDatas.clear();
            mAdapter.notifyDataSetChanged();
            // Empty or null input clears the rows and shows the empty-state layout instead.
            mAdapter.setEmptyView(R.layout.item_empty_runner_v8);
        }
    }

    //编辑用户类别列表
    public LiveData<Boolean> editProfileCategory(String categoryParams){
        // Returns a LiveData that gets true on success or false on failure; progress is shown on
        // subscribe and hidden in both outcomes.
        MutableLiveData<Boolean> dataCallback = new MutableLiveData<>();
        mProfileModel.editProfileCategory(checkTokenAndStutus(),categoryParams)
                .doOnSubscribe(disposable -> loadShowProgress())
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<Object>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String errorMessage) {
                        loadHideProgress();
                        dataCallback.postValue(false);
                    }

                    @Override
                    public void onNext(@NotNull Object categoryListBean) {
                        loadHideProgress();
                        dataCallback.postValue(true);
                    }
                });
        return dataCallback;
    }


    public LiveData<Boolean> getAllCateogrys(ArrayList<String> itemList){
        // Returns a LiveData that gets true once the rows are rebuilt; on failure it gets no
        // value, and the error is reported through loadError and a toast instead.
        MutableLiveData<Boolean> dataCallback = new MutableLiveData<>();
        mProfileModel.getProfileCategorys(checkTokenAndStutus())
                .compose(RxResultCompat.transformData())
                .doOnSubscribe(disposable -> {
                    if (needPacleHodle){
                        loadStartLoading();
                    }
                })
                .subscribe(new HandleErrorVMSubscriber<List<FreelancerCategoryParent>>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String errorMessage) {
                        ProfileCategorysViewModel.this.loadError(errorMessage);
                        ToastUtils.get().makeText(CommUtils.getContext(),errorMessage);
                    }

                    @Override
                    public void onNext(@NotNull List<FreelancerCategoryParent> categoryListBean) {
                        applyCategoryData(categoryListBean, itemList);
                        dataCallback.postValue(true);
                        ProfileCategorysViewModel.this.loadSuccess();
                        // Turns off the loading placeholder for later refreshes.
                        ProfileCategorysViewModel.this.setNeedPacleHodle(false);
                    }
                });
        return dataCallback;
    }

    public void searchData(String keyword, ArrayList<String> checkList) {
        // Matches the keyword as a case-insensitive substring of each cached name, e.g. "des"
        // matches "Web Design"; an empty keyword restores the whole cache. Both branches recompute
        // isCheck from checkList, so the rows reflect the caller's current selection.
        if (!CheckUtil.isEmpty(keyword)){
            mDatas.clear();
            YYLogUtils.w("搜索数据 allList："+mAllCategorysList.toString() +" keyword:"+keyword);
            for (ProfileCategory itemData : mAllCategorysList){
                if (itemData.name.toLowerCase().contains(keyword.toLowerCase())){
                    itemData.isCheck = checkList.contains(itemData.id);
                    mDatas.add(itemData);
                }
            }
        }else{
            YYLogUtils.w("恢复数据");
            mDatas.clear();
            for (ProfileCategory itemData : mAllCategorysList){
                itemData.isCheck = checkList.contains(itemData.id);
                mDatas.add(itemData);
            }
        }
        mAdapter.notifyDataSetChanged();
    }
}
