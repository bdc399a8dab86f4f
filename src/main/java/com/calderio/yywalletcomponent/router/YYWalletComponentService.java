/*
 * Implements the router service through which other modules open this wallet module's screens and
 * obtain its fragments. ARouter registers it under ARouterPath.PATH_SERVICE_EWALLET. The start
 * methods pack their arguments into a Bundle and launch a host activity with the fragment class to
 * show. The get methods build fragment instances for the caller to place. The class holds no
 * state.
 */
package com.calderio.yywalletcomponent.router;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.calderio.router.ARouterPath;
import com.calderio.router.bean.UserProfile;
import com.calderio.router.yyWalletComponent.IYYWalletComponentService;
import com.calderio.yywalletcomponent.ui.activity.EWalletParentActivity;
import com.calderio.yywalletcomponent.ui.activity.SalaryBalanceActivity;
import com.calderio.yywalletcomponent.ui.activity.SalaryCardActivity;
import com.calderio.yywalletcomponent.ui.fragment.QRCodeScanFragment;
import com.calderio.yywalletcomponent.ui.fragment.SalaryBalanceFragment;
import com.calderio.yywalletcomponent.ui.fragment.SalaryCardFragment;
import com.calderio.yywalletcomponent.ui.fragment.SetPaymentPsdFragment;
import com.calderio.yywalletcomponent.ui.fragment.history.ByDateFragment;
import com.calderio.yywalletcomponent.ui.fragment.new_ewallet.NewEWalletFragment;
import com.calderio.yywalletcomponent.ui.fragment.topup.EWalletTopUpFragment;
import com.calderio.yywalletcomponent.ui.fragment.withdraw.BankListFragment;

/**
 * The e-wallet / salary module's router service (YYRouterService.salaryCardComponentService).
 */
@Route(name = "钱包模块路由服务", path = ARouterPath.PATH_SERVICE_EWALLET)
public class YYWalletComponentService implements IYYWalletComponentService {

    /**
     * Nothing to prepare when the router sets up the service.
     */
    @Override
    public void init(Context context) {
    }

    @Override
    public void startSalaryScanActivity(Context context) {
        // Delegates with an empty voucher id.
        startSalaryScanActivity(context, "");
    }

    /**
     * id: the voucher to redeem by scanning the merchant's code ("" to scan and pay).
     */
    @Override
    public void startSalaryScanActivity(Context context, String id) {
        Bundle bundle = new Bundle();
        // A null id is stored as an empty string, so the scan page finds a non-null voucher_id.
        bundle.putString("voucher_id", id == null ? "" : id);
        EWalletParentActivity.startInstance(QRCodeScanFragment.class, bundle);
    }

    @Override
    public void startSalaryBalanceActivity(Context context) {
        SalaryBalanceActivity.startInstance(context, false);
    }

    @Override
    public void startSalaryCardActivity(Context context, UserProfile.UserBean userBean) {
        Bundle bundle = new Bundle();
        // The profile travels as a Serializable under the key userprofile.
        bundle.putSerializable("userprofile", userBean);
        SalaryCardActivity.startInstance(SalaryCardFragment.class, bundle);
    }

    @Override
    public void startEWalletTopUpActivity(String jobId) {
        Bundle bundle = new Bundle();
        // Stored under the jobId key for the top-up page.
        bundle.putString("jobId", jobId);
        EWalletParentActivity.startInstance(EWalletTopUpFragment.class, bundle);
    }

    /**
     * type: SetPaymentPsdFragment's status (set / change / forgot the payment password).
     */
    @Override
    public void startPaymentPSDActivity(int type) {
        Bundle bundle = new Bundle();
        // The type goes into the Bundle under the status key.
        bundle.putInt("status", type);
        EWalletParentActivity.startInstance(SetPaymentPsdFragment.class, bundle);
    }

    @Override
    public Fragment getBankListFragment(boolean isChoose) {
        // Delegates with an empty selectBankId.
        return getBankListFragment(isChoose, "");
    }

    @Override
    public Fragment getBankListFragment(boolean isChoose, String selectBankId) {
        return BankListFragment.newInstance(isChoose, selectBankId);
    }

    @Override
    public Fragment getByDateFragment(Boolean isDate, String startDate, String endDate, String month) {
        // A null isDate counts as false. The null check keeps unboxing from throwing a
        // NullPointerException.
        return ByDateFragment.newInstance(isDate != null && isDate, startDate, endDate, month);
    }

    @Override
    public Fragment getPaymentPsFragment(int type) {
        return (Fragment) SetPaymentPsdFragment.newInstance(type);
    }

    /**
     * The e-wallet page (balance and recent transactions).
     */
    @Override
    public Fragment getEWalletFragment(boolean isShowSelfTitleBar) {
        return SalaryBalanceFragment.newInstance();
    }

    @Override
    public Fragment obtainNewEWallet(boolean isShowSelfTitleBar, boolean isShowBackIcon) {
        // Both flags are handed to the new fragment.
        return NewEWalletFragment.newInstance(isShowSelfTitleBar, isShowBackIcon);
    }
}
