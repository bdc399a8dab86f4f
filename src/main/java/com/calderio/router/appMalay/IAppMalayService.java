package com.calderio.router.appMalay;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alibaba.android.arouter.facade.template.IProvider;

import java.io.Serializable;

/**
 * Cross-module calls into the Malaysia module, reached through YYRouterService.appMalayService.
 */
public interface IAppMalayService extends IProvider {

    void startMalayEwalletPage();

    Fragment obtainImproveAdditionalFragment();

    Fragment obtainMonthlyTaxFragment();

    /**
     * Shows the weekly reward dialog with the caller's fragment manager.
     */
    void showMalayWeeklyRewardDialog(FragmentManager fragmentManager);

    /**
     * Opens clock in (isClockIn true) or clock out for the schedule sId; jobDateStr is
     * "date time" of the job.
     */
    void startClockInOrOutActivity(String sId, boolean isClockIn, String jobDateStr);

    /**
     * The page to report an issue about a part-time job's pay; detailData is the job's invoice
     * detail (the wallet module's JobDetailResponseData), handed on as the page argument.
     */
    Fragment obtainPartJobIssueSubmitFragment(Serializable detailData);

    Fragment obtainPartJobIssueDetailFragment(String reportId);

    Fragment obtainAdditionalFragment();

    Fragment obtainWeeklyRewardListFragment();
}
