/*
 * Holds the state of the new e-wallet page: title-bar flags, the tab titles and fragments for its
 * pager, and the header figures. fetchPaymentIndex sends one request with the stored token and
 * publishes the decoded result through mPaymentIndexLD. On failure it only shows a toast and
 * leaves the LiveData unchanged, so observers keep the last figures they received.
 */
package com.calderio.yywalletcomponent.mvp.presenter;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.adapter.ViewPagerFragmentAdapter;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.yywalletcomponent.bean.response.NewEwalletPaymentIndex;
import com.calderio.yywalletcomponent.http.SalaryCardApiServiceCache;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

/**
 * New e-wallet page: its header figures (GET /employee/payment/index) and the history tabs (titles, pages).
 */
public class NewEWalletViewModel extends BasicYYPresenter {
    public boolean isShowSelfTitleBar;
    public boolean showBackIcon;
    /**
     * Tab titles, kept alongside mFragments for the pager adapter; neither list is filled in this
     * class.
     */
    public List<String> titleList = new ArrayList<>();
    public List<Fragment> mFragments = new ArrayList<>();
    public ViewPagerFragmentAdapter mPageAdapter;
    public MutableLiveData<NewEwalletPaymentIndex> mPaymentIndexLD = new MutableLiveData<>();

    public void fetchPaymentIndex() {
        String token = checkTokenAndStutus();
        // With an empty token no request goes out, and mPaymentIndexLD keeps its old value.
        if (CheckUtil.isEmpty(token)) return;
        SalaryCardApiServiceCache.get().getNewEwalletPaymentIndex("application/x-www-form-urlencoded",
                        "application/x.yyjobs-api.v17+json", token)
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<NewEwalletPaymentIndex>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    // This request starts and ends no loading or progress state, so the page shows
                    // none while it runs.
                    @Override
                    public void onNext(NewEwalletPaymentIndex data) {
                        mPaymentIndexLD.setValue(data);
                    }

                    @Override
                    public void onFailedMessage(String errorMessage) {
                        ToastUtils.get().makeText(CommUtils.getContext(), errorMessage);
                    }
                });
    }
}
