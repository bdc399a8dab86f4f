/*
 * Loads a list of countries, each with its areas, and turns it into two-level category groups for
 * a location picker, marking the area chosen earlier. getAddressList sends the request only when
 * checkTokenAndStutus returns a non-empty string, and it shows loading while the request runs. On
 * success it passes the response through handleAddressListData and posts the groups to
 * mAddressListLD. handleAddressListData reads mSelectedAreaId and writes mSelectTabIndex, so set
 * mSelectedAreaId before the request if an entry should come up preselected.
 */
package com.calderio.component_fulltime_new.mvvm.vm;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.component_fulltime_new.adapter.OnlineJobTypeCategoryAdapter;
import com.calderio.component_fulltime_new.bean.JobCategories;
import com.calderio.component_fulltime_new.bean.response.FullJobAddressChildData;
import com.calderio.component_fulltime_new.bean.response.FullJobAddressResponseData;
import com.calderio.component_fulltime_new.mvvm.model.ResumeModel;
import com.calderio.componentservice.R;
import com.calderio.componentservice.base.BasicYYPresenter;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 意图选择地址ViewModel
 */
public class FullJobIntentChooseLocationViewModel extends BasicYYPresenter {

    //选择的国家id
    public String mSelectedCountryId ="";

    //选择的地区
    public String mSelectedAreaId ="";

    //关键词
    public String mKeyword ="";

    //地址列表数据
    public MutableLiveData<List<JobCategories>> mAddressListLD =  new MutableLiveData<>();

    public List<JobCategories> mDatas = new ArrayList<>();

    //适配器
    public OnlineJobTypeCategoryAdapter mJobTypeAdapter;

    private final ResumeModel mModel = new ResumeModel();

    //首次进来选中的tab
    public int mSelectTabIndex = -1;


    /**
     * 处理地址列表数据
     */
    private List<JobCategories> handleAddressListData(List<FullJobAddressResponseData> origin){
        List<JobCategories> addressList = new ArrayList<>();
        // Each country becomes one group, and its index i is the candidate tab index when one of
        // its areas matches the saved selection.
        for (int i = 0; i <origin.size(); i++) {
            FullJobAddressResponseData data = origin.get(i);
            JobCategories jobCategories = new JobCategories();
            jobCategories.id = data.id;
            jobCategories.category = data.name;

            List<JobCategories.JobType> jobTypeList = new ArrayList<>();

            //先新建一个全部的
            FullJobAddressChildData childData = new FullJobAddressChildData();
            // A synthetic "all" entry with id "0" and the country's id as parent is added to each
            // group, so every group starts with a choose-all option.
            childData.id = "0";
            childData.parent_id = data.id;
            childData.name = CommUtils.getString(R.string.all)+" "+data.name;

            // This inserts into the response's own child list, shifting the real areas down by
            // one; running this method twice on the same objects would add a second "all" entry.
            data.child.add(0,childData);

            for (FullJobAddressChildData child : data.child) {
                JobCategories.JobType jobType = new JobCategories.JobType();
                jobType.parent_id = child.parent_id;
                jobType.id = child.id;
                jobType.jobType = child.name;
                jobType.categoryName = data.name;
                jobType.isSelected = false;

                // Matching is by id alone across all countries, so if mSelectedAreaId is "0" the
                // "all" entry is marked in every group and the tab goes to the first country.
                if(!CheckUtil.isEmpty(mSelectedAreaId) && mSelectedAreaId.equals(jobType.id)){
                    jobType.isSelected = true;
                    // Only the first match sets the tab; later matches are marked selected but do
                    // not move the tab.
                    if(mSelectTabIndex == -1){
                        mSelectTabIndex = i;
                    }
                }

                jobTypeList.add(jobType);
            }

            jobCategories.jobTypes = jobTypeList;
            addressList.add(jobCategories);
        }


        // When nothing matched, the first tab is used. mSelectTabIndex is not reset at the start,
        // so a value left by an earlier call is kept.
        if(mSelectTabIndex == -1){
            mSelectTabIndex = 0;
        }

        return addressList;
    }


    /**
     * 获取地址信息
     */
    public void getAddressList(){
        // If checkTokenAndStutus returns empty, nothing is requested and mAddressListLD gets no
        // value.
        if(!TextUtils.isEmpty(checkTokenAndStutus())){
            mModel.getAddressList(checkTokenAndStutus())
                    .doOnSubscribe(disposable -> loadStartLoading())
                    .compose(RxResultCompat.transformData())
                    .subscribe(new HandleErrorVMSubscriber<List<FullJobAddressResponseData>>(CommUtils.getContext()) {
                        @Override
                        public void addDisposableToList(Disposable disposable) {
                            // Adds the subscription to the inherited mDisposables collection.
                            mDisposables.add(disposable);
                        }

                        @Override
                        public void onFailedMessage(String message) {
                            // Loading is ended on failure too, so the indicator does not stay up,
                            // and then the message is shown as a toast.
                            loadSuccess();
                            ToastUtils.get().makeText(CommUtils.getContext(),message);
                        }

                        @Override
                        public void onNext(@NonNull List<FullJobAddressResponseData> list) {
                            loadSuccess();

                            List<JobCategories> addressList = handleAddressListData(list);

                            // postValue hands the list to the main thread, whichever thread onNext
                            // runs on.
                            mAddressListLD.postValue(addressList);
                        }
                    });
        }
    }


}
