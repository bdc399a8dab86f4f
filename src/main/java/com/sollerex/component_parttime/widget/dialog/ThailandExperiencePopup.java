/*
 * Shows a centred popup that loads a list of experience options, lets the user tick any of them
 * and sends the ticked ids back as one comma-separated string. initPopupContent binds the views
 * and the adapter, registers the click handlers and then starts the load. The list mDatas is the
 * state everything shares: initData fills it, item taps toggle its isSelected flags, and
 * submitThailandExperience reads it. When the submit succeeds, the popup posts a refresh event and
 * closes itself.
 */
package com.sollerex.component_parttime.widget.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.LoadingDialogManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calderio.componentservice.R;
import com.calderio.router.bean.ThailandExperienceBean;
import com.sollerex.component_parttime.adapter.ThailandExperienceAdapter;
import com.sollerex.component_parttime.mvvm.model.PartTimeJobModel;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.util.XPopupUtils;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/* XPopup for 需要提交Experience弹框
*
*
**/
public class ThailandExperiencePopup extends CenterPopupView {
    /**
     * Told about submit and "no" clicks; it may be null, so each call is guarded.
     */
    private OnPartTimeAlertClickListener mListener;
    private TextView mSubmitTv;
    //无经验
    private TextView mNoTv;
    private ImageView mCancelIv;
    private RecyclerView mRecyclerView;
    /**
     * The adapter is built on this list, so initData changes it in place with clear and addAll
     * instead of assigning a new list.
     */
    private List<ThailandExperienceBean> mDatas = new ArrayList<>();
    private ThailandExperienceAdapter mExperienceAdapter;
    private Activity mActivity;
    //最初的experienceIds
    private String mExperienceIds;


    /**
     * The Activity is kept because the layout manager, the model and the loading dialog all need
     * it.
     */
    public ThailandExperiencePopup(@NonNull Activity context,String experienceIds,OnPartTimeAlertClickListener listener) {
        super(context);
        this.mListener = listener;
        this.mActivity = context;
        this.mExperienceIds = experienceIds;
    }

    /**
     * The adapter must exist before initListener registers its item-child listener, and initData
     * runs last so the loaded rows go into a list that is already bound.
     */
    @Override
    public void initPopupContent() {
        super.initPopupContent();
        mSubmitTv = findViewById(com.sollerex.component_parttime.R.id.tv_popup_experience_thailand_submit);
        mNoTv = findViewById(com.sollerex.component_parttime.R.id.tv_popup_part_time_alert_no);
        mCancelIv = findViewById(com.sollerex.component_parttime.R.id.iv_view_popup_experience_thailand_cancel);

        mRecyclerView = findViewById(com.sollerex.component_parttime.R.id.recycler_view_experience_thailand);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mExperienceAdapter = new ThailandExperienceAdapter(mDatas);
        mRecyclerView.setAdapter(mExperienceAdapter);

        initListener();

        initData();
    }

    @Override
    public int getImplLayoutId() {
        return com.sollerex.component_parttime.R.layout.view_popup_experience_thailand;
    }

    /**
     * The popup width is set to the full screen width.
     */
    @Override
    public int getPopupWidth() {
        return XPopupUtils.getScreenWidth(CommUtils.getContext());
    }

    private void initListener(){
        // A tap on an item's child view flips that row's isSelected flag, then the whole list is
        // redrawn.
        mExperienceAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                ThailandExperienceBean bean = mDatas.get(position);
                if(bean.isSelected){
                    bean.isSelected = false;
                }else{
                    bean.isSelected = true;
                }
                mExperienceAdapter.notifyDataSetChanged();
            }
        });

        //关闭提示框
        RxView.clicks(mCancelIv).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            dismiss();
        });

        // throttleFirst keeps only the first tap in any one-second window, so a double tap sends
        // one request. The listener is notified before the request, and the popup stays open until
        // the request succeeds.
        RxView.clicks(mSubmitTv).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            if(mListener != null){
                mListener.onClickSubmit();
            }
            submitThailandExperience();
        });

        // The "no" button only notifies the listener and closes the popup; it sends no request.
        RxView.clicks(mNoTv).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            if(mListener != null){
                mListener.onClickNo();
            }
            dismiss();
        });
    }

    /**
     * Shows the loading dialog. A failure shows the server message in a toast and hides the
     * dialog; a success replaces the list.
     */
    private void initData(){
        PartTimeJobModel model = new PartTimeJobModel(mActivity);
        MutableLiveData<List<ThailandExperienceBean>> liveData = new MutableLiveData<>();
        LoadingDialogManager.get().showLoading(mActivity);
        model.getThailandExperienceList()
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<List<ThailandExperienceBean>>(mActivity) {
                    @Override
                    public void onFailedMessage(String result) {
                        ToastUtils.get().makeText(CommUtils.getContext(),result);
                        LoadingDialogManager.get().dismissLoading();
                    }

                    @Override
                    public void addDisposableToList(Disposable disposable) {
                    }

                    @Override
                    public void onNext(List<ThailandExperienceBean> data) {
                        LoadingDialogManager.get().dismissLoading();
                        // A non-empty result replaces the rows and ticks the preset ids. A null or
                        // empty result clears the list.
                        if(data != null && data.size() > 0){
                            mDatas.clear();
                            mDatas.addAll(data);
                            if(!CheckUtil.isEmpty(mExperienceIds)){
                                // The ids are matched exactly with equals after splitting on
                                // commas. For example, "3,7" ticks the rows with id "3" and "7",
                                // but "3, 7" would not match "7" because of the space.
                                List<String> list = Arrays.asList(mExperienceIds.split(","));
                                for(ThailandExperienceBean bean : mDatas){
                                    if(list.contains(bean.id)){
                                        bean.isSelected = true;
                                    }
                                }
                            }
                        }else{
                            mDatas.clear();
                        }
                        mExperienceAdapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Joins the ticked ids in list order, with a comma after each one.
     */
    private void submitThailandExperience(){
        String experienceIds = "";
        for(int i = 0; i < mDatas.size(); i ++){
           ThailandExperienceBean bean = mDatas.get(i);
           if(bean.isSelected){
               experienceIds = experienceIds + bean.id + ",";
           }
        }
        // Removes the trailing comma, so ticked rows 3 and 7 give "3,7," and then "3,7". If no row
        // is ticked, the empty string is sent as it is.
        if(!CheckUtil.isEmpty(experienceIds)){
            experienceIds = experienceIds.substring(0,experienceIds.length() - 1);
        }

        PartTimeJobModel model = new PartTimeJobModel(mActivity);
        LoadingDialogManager.get().showLoading(mActivity);
        model.submitThailandExperience(experienceIds)
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<Object>(mActivity) {
                    @Override
                    public void onFailedMessage(String result) {
                        ToastUtils.get().makeText(CommUtils.getContext(),result);
                        LoadingDialogManager.get().dismissLoading();
                    }

                    @Override
                    public void addDisposableToList(Disposable disposable) {
                    }

                    @Override
                    public void onNext(Object o) {
                        LoadingDialogManager.get().dismissLoading();
                        // The toast is shown first. The true value is then posted on
                        // "event_refresh_user_info" so that observers reload the user's
                        // experience, and then the popup closes.
                        ToastUtils.get().makeText(CommUtils.getContext(), CommUtils.getString(R.string.successful));
                        //刷新用户的experience
                        LiveEventBus.get("event_refresh_user_info",Boolean.class).post(true);
                        ThailandExperiencePopup.this.dismiss();
                    }
                });
    }

    /**
     * Callbacks for the two footer buttons. onClickSubmit fires before the request is sent, not
     * after it succeeds.
     */
    public interface OnPartTimeAlertClickListener {
        void onClickNo();

        void onClickSubmit();

    }
}
