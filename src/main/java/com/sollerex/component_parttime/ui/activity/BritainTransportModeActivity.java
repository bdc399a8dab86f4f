/*
 * Lets the user choose one or more transport modes and save them. The mode names come from the
 * view model through mTransportListLiveData. They are wrapped as beans in the view model's mDatas,
 * which the adapter shares, and marked selected when the cached profile's info_vehicle contains
 * them. Row taps flip isSelect. Submit joins the selected names with commas into mTransportModeStr
 * and calls submitBritainTransportMode. The submit observer then hides loading and, on success,
 * posts true on "event_britain_update_mode_of_transport" and finishes.
 */
package com.sollerex.component_parttime.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.cache.ACache;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.view.LoadingDialogManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calderio.componentservice.base.BasicYYActivity;
import com.calderio.router.bean.UserProfile;
import com.sollerex.component_parttime.R;
import com.sollerex.component_parttime.adapter.BritainTransportModeAdapter;
import com.sollerex.component_parttime.bean.BritainTransportModeBean;
import com.sollerex.component_parttime.mvvm.vm.BritainTransportModeViewModel;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class BritainTransportModeActivity extends BasicYYActivity<BritainTransportModeViewModel> {

    private RecyclerView mTransportModeRV;
    private BritainTransportModeAdapter mTransportModeAdapter;
    private TextView mSubmitTv;
    public static void startInstance() {
        Context context = CommUtils.getContext();
        Intent intent = new Intent(context, BritainTransportModeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_transport_mode_britain;
    }

    @Override
    public void init() {
        initView();
        initListener();
        initData();
    }

    private void initData(){
        LoadingDialogManager.get().showLoading(mActivity);
        // The list is delivered through mTransportListLiveData, whose observer also dismisses the
        // loading dialog.
        mPresenter.getBritainTransportList();


    }
    @SuppressLint("CheckResult")
    private void initListener(){
        RxView.clicks(mSubmitTv)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // Reset on each tap so names from an earlier tap do not pile up.
                    mPresenter.mTransportModeStr = "";
                    for (int i = 0; i < mPresenter.mDatas.size(); i++) {
                        BritainTransportModeBean bean = mPresenter.mDatas.get(i);
                        if(bean.isSelect){
                            mPresenter.mTransportModeStr = mPresenter.mTransportModeStr + bean.name +",";
                        }
                    }
                    // Drops the trailing comma, e.g. selected "Car" and "Bike" build "Car,Bike,"
                    // and become "Car,Bike". With nothing selected, an empty string is submitted.
                    if(!CheckUtil.isEmpty(mPresenter.mTransportModeStr)){
                        mPresenter.mTransportModeStr = mPresenter.mTransportModeStr.substring(0,mPresenter.mTransportModeStr.length() - 1);
                    }
                    LoadingDialogManager.get().showLoading(mActivity);
                    mPresenter.submitBritainTransportMode();
                });

        mTransportModeAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes the view model's list directly, since the adapter was built
                // on that same list.
                BritainTransportModeBean bean = mPresenter.mDatas.get(position);
                if (view.getId() == R.id.ll_item_britain_transport_mode_root) {
                    if(bean.isSelect){
                        bean.isSelect = false;
                    }else{
                        bean.isSelect = true;
                    }
                    mTransportModeAdapter.notifyDataSetChanged();
                }
            }
        });

    }

    private void initView(){
        mTransportModeRV  = findViewById(R.id.recycler_view_britain_transport_mode);
        mSubmitTv = findViewById(R.id.tv_transport_mode_submit);
        mTransportModeRV.setLayoutManager(new LinearLayoutManager(mActivity));
        // The adapter and the activity share the view model's mDatas, so the observer's in-place
        // refill needs only a notifyDataSetChanged.
        mTransportModeAdapter = new BritainTransportModeAdapter(mPresenter.mDatas);
        mTransportModeRV.setAdapter(mTransportModeAdapter);

    }

    @Override
    public void initObserver() {
        super.initObserver();
        mPresenter.mTransportListLiveData.observe(this, new Observer<List<String>>() {
            @Override
            public void onChanged(List<String> stringList) {
                // Dismissed on every emission, even when the list is empty and nothing else
                // changes.
                LoadingDialogManager.get().dismissLoading();
                if(stringList!=null&&stringList.size()>0){
                    // Rebuilds every bean from the names, so earlier tap selections are discarded
                    // on each reload.
                    mPresenter.mDatas.clear();
                    for (int i = 0; i < stringList.size(); i++) {
                        BritainTransportModeBean bean = new BritainTransportModeBean(stringList.get(i));
                        mPresenter.mDatas.add(bean);
                    }
                    UserProfile mUser = (UserProfile) ACache.get(CommUtils.getContext()).getAsObject("cache_user_profile_v7");
                    UserProfile.UserBean.InfoEntity infoEntity = mUser.getData().getInfo();
                    if(infoEntity!=null){
                        List<String> selectedTransportMode = infoEntity.info_vehicle;
                        // If the profile has no info or no saved vehicles, the beans keep whatever
                        // isSelect their constructor gave them.
                        if(selectedTransportMode!=null&&selectedTransportMode.size()>0){
                            for (int i = 0; i < mPresenter.mDatas.size(); i++) {
                                BritainTransportModeBean bean = mPresenter.mDatas.get(i);
                                // Matching is by exact name string against the saved vehicle list.
                                if(infoEntity.info_vehicle.contains(bean.name)){
                                    bean.isSelect = true;
                                }else{
                                    bean.isSelect = false;
                                }
                            }
                        }

                    }
                    mTransportModeAdapter.notifyDataSetChanged();

                }
            }
        });

        mPresenter.mSubmitLiveData.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isSuccess) {
                // Loading is dismissed for both outcomes; only success notifies listeners and
                // closes the screen.
                LoadingDialogManager.get().dismissLoading();
                if (isSuccess) {
                    LiveEventBus.get("event_britain_update_mode_of_transport", Boolean.class).post(true);
                    finish();
                }
            }
        });

    }

}
