/*
 * Backs the part-time job deposit history list. It loads pages of DepositHistoryBean for an
 * optional date range and either replaces or appends them in mDatas, which the caller-supplied
 * DepositHisotryAdapter shows. The caller drives paging through the public mCurPage and
 * isNeedCleanAllData fields: getHistoryList reads mCurPage but never changes it. pickerDate lets
 * the user choose or reset the range and only signals through LiveData, so the caller starts the
 * reload.
 */
package com.calderio.yywalletcomponent.mvp.presenter;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.entity.PageInfo;
import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.DateAndTimeUtil;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.R;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.componentservice.widget.popup.StartEndDateTimePopup;
import com.calderio.yywalletcomponent.adapter.DepositHisotryAdapter;
import com.calderio.yywalletcomponent.bean.DepositHistoryBean;
import com.calderio.yywalletcomponent.mvp.model.BalanceModel;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupAnimation;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class PartJobDepositHisotryViewModel extends BasicYYPresenter {


    /**
     * Range bounds in milliseconds. Both are 0 by default and after a reset.
     */
    public long mStartTimeMilles;
    public long mEndTimeMilles;
    /**
     * Range text sent to the server, formed as "start - end". It is empty after a reset and null
     * before any pick.
     */
    private String mStartEndDateStr;
    private final BalanceModel mBalanceModel;
    /**
     * Page number to request, starting at 1.
     */
    public int mCurPage = 1;
    private boolean isNeedShowPreloader;

    /**
     * True makes handleData replace the list instead of appending. handleData sets it false after
     * every result, so a refresh must set it back to true first.
     */
    public boolean isNeedCleanAllData = true;
    public List<DepositHistoryBean> mDatas;
    /**
     * Not created here; it must be assigned before any result reaches handleData.
     */
    public DepositHisotryAdapter mAdapter;
    /**
     * Set to true when a refresh result replaces or empties the list; appended pages leave it
     * untouched.
     */
    public MutableLiveData<Boolean> mRefreshedLD; // 取消刷新动画

    public PartJobDepositHisotryViewModel() {
        mBalanceModel = new BalanceModel();
        isNeedShowPreloader = true;
        mDatas = new ArrayList<>();
        mRefreshedLD = new MutableLiveData<>();
    }

    public static void setStartEndDateStr(PartJobDepositHisotryViewModel model, String startEndDateStr) {
        model.mStartEndDateStr = startEndDateStr;
    }

    public LiveData<Boolean> pickerDate(FragmentActivity activity) {
        MutableLiveData<Boolean> isSuccess = new MutableLiveData<>();

        new XPopup.Builder(activity)
                .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
                .hasShadowBg(true)
                .dismissOnTouchOutside(true)
                .asCustom(new StartEndDateTimePopup(activity,
                        mStartTimeMilles, mEndTimeMilles,
                        0,
                        new StartEndDateTimePopup.OnDateTimeCallback() {
                            @Override
                            public void onDateTimePicked(long startTimeMills, long endTimeMills) {
                                // Both bounds are stored so the popup reopens at them. Each is
                                // then formatted with stampToDate2 and joined into a single "start
                                // - end" string.
                                PartJobDepositHisotryViewModel.this.mStartTimeMilles = startTimeMills; //内部记录当前值
                                PartJobDepositHisotryViewModel.this.mEndTimeMilles = endTimeMills;
                                String start = DateAndTimeUtil.stampToDate2(startTimeMills + "");
                                String end = DateAndTimeUtil.stampToDate2(endTimeMills + "");
                                setStartEndDateStr(PartJobDepositHisotryViewModel.this, start + " - " + end);
                                isSuccess.postValue(true);

                            }

                            @Override
                            public void onResetClick() {
                                // Reset clears both bounds, and the next load sends an empty range
                                // string.
                                PartJobDepositHisotryViewModel.this.mStartTimeMilles = 0; //内部记录当前值
                                PartJobDepositHisotryViewModel.this.mEndTimeMilles = 0;
                                setStartEndDateStr(PartJobDepositHisotryViewModel.this, "");
                                isSuccess.postValue(true);

                            }
                        }))
                .show();

        // The returned LiveData only ever receives true; no load is started here.
        return isSuccess;
    }

    public static void applyHistoryData(PartJobDepositHisotryViewModel model, List<DepositHistoryBean> beans) {
        model.handleData(beans);
    }

    private void handleData(List<DepositHistoryBean> beans) {
        if (!CheckUtil.isEmpty(beans)) {
            if (isNeedCleanAllData) {
                mDatas.clear();
                mDatas.addAll(beans);
                mAdapter.notifyDataSetChanged();
                // setValue is used here, which LiveData only allows on the main thread, so
                // handleData has to run there.
                mRefreshedLD.setValue(true);
            } else {
                mDatas.addAll(beans);
                // With 20 rows shown and 10 new ones, the size becomes 30 and the insertion is
                // reported from position 20 for 10 items; then the load-more footer is completed.
                mAdapter.notifyItemRangeInserted(mDatas.size() - beans.size(), beans.size());
                mAdapter.loadMoreComplete();
            }
        } else {
            // An empty result on a page-1 refresh shows the empty view. Any other empty result
            // marks that there is nothing more to load.
            if (isNeedCleanAllData && mCurPage == 1) {
                mDatas.clear();
                mAdapter.notifyDataSetChanged();
                mAdapter.setEmptyView(R.layout.item_empty_runner_v8);
                mRefreshedLD.setValue(true);
            } else {
                mAdapter.loadMoreEnd();
            }
        }

        // Both flags are cleared after any result, including an empty one.
        isNeedShowPreloader = false;
        isNeedCleanAllData = false;
    }

    public LiveData<Boolean> getHistoryList() {
        MutableLiveData<Boolean> isSuccess = new MutableLiveData<>();
        mBalanceModel.getDepositHistory(checkTokenAndStutus(), mStartEndDateStr, mCurPage)
                .doOnSubscribe(disposable -> {
                    // The preloader shows only until the first result has been handled.
                    if (isNeedShowPreloader) {
                        loadStartLoading();
                    }
                })
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<PageInfo<DepositHistoryBean>>(CommUtils.getContext()) {

                    @Override
                    public void addDisposableToList(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onFailedMessage(String msg) {
                        // A failure leaves mDatas, both flags and mCurPage unchanged and posts
                        // false, so the caller can retry the same page.
                        loadError(msg);
                        ToastUtils.get().makeText(CommUtils.getContext(), msg);
                        isSuccess.postValue(false);
                    }

                    @Override
                    public void onNext(PageInfo<DepositHistoryBean> pageInfo) {
                        loadSuccess();
                        isSuccess.postValue(true);
                        applyHistoryData(PartJobDepositHisotryViewModel.this, pageInfo.list);
                    }
                });


        return isSuccess;
    }

}
