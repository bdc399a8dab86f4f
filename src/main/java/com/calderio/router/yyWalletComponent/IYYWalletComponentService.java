package com.calderio.router.yyWalletComponent;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.calderio.router.bean.UserProfile;

/**
 * Cross-module calls into the e-wallet / salary module, reached through
 * YYRouterService.salaryCardComponentService.
 */
public interface IYYWalletComponentService extends IProvider {

    void startSalaryScanActivity(Context context);

    /**
     * Scans to redeem the given voucher or reward exchange.
     */
    void startSalaryScanActivity(Context context, String id);

    void startSalaryBalanceActivity(Context context);

    void startSalaryCardActivity(Context context, UserProfile.UserBean userBean);

    /**
     * Top-up; jobId is the job the top-up is for, or "".
     */
    void startEWalletTopUpActivity(String jobId);

    /**
     * The payment password page: 0 to set a password, 1 to change it.
     */
    void startPaymentPSDActivity(int type);

    Fragment getBankListFragment(boolean isChoose);

    Fragment getBankListFragment(boolean isChoose, String selectBankId);

    Fragment getByDateFragment(Boolean isDate, String startDate, String endDate, String month);

    Fragment getPaymentPsFragment(int type);

    Fragment getEWalletFragment(boolean isShowSelfTitleBar);

    /**
     * The new e-wallet page (Singapore, Malaysia).
     */
    Fragment obtainNewEWallet(boolean isShowSelfTitleBar, boolean isShowBackIcon);
}
