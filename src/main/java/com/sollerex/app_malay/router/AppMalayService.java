/*
 * Router service of the Malaysia module, registered with ARouter under PATH_SERVICE_APP_MALAY, so
 * other modules reach its pages through the IAppMalayService interface. Each method either starts
 * an activity or builds a new fragment for the caller to host; the class holds no state, so the
 * methods can be called in any order. The weekly-reward dialog hands its confirm action to the
 * part-time component service when that service is registered.
 */
package com.sollerex.app_malay.router;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.calderio.router.ARouterPath;
import com.calderio.router.YYRouterService;
import com.calderio.router.appMalay.IAppMalayService;
import com.calderio.yywalletcomponent.bean.response.JobDetailResponseData;
import com.sollerex.app_malay.ui.MalayParentActivity;
import com.sollerex.app_malay.ui.ewallet.MalayPartTimeJobIssueDetailFragment;
import com.sollerex.app_malay.ui.ewallet.MalayPartTimeJobSubmitIssueFragment;
import com.sollerex.app_malay.ui.ewallet.MalaySalaryBalanceFragment;
import com.sollerex.app_malay.ui.ewallet.MonthlyTaxFragment;
import com.sollerex.app_malay.ui.parttime.MalayClockInOrOutActivity;
import com.sollerex.app_malay.ui.parttime.MalayWeeklyRewardListFragment;
import com.sollerex.app_malay.ui.popup.MalayWeeklyRewardsDialog;
import com.sollerex.app_malay.ui.profile.MalayEditAdditionalInfoFragment;
import com.sollerex.app_malay.ui.profile.MalayImproveAdditionalInfoFragment;

import java.io.Serializable;

/**
 * 马来西亚模块对外的路由服务
 */
@Route(name = "马来西亚模块路由服务", path = ARouterPath.PATH_SERVICE_APP_MALAY)
public class AppMalayService implements IAppMalayService {

    /**
     * Nothing to set up; every page is created when its method is called.
     */
    @Override
    public void init(Context context) {

    }

    @Override
    public void startMalayEwalletPage() {
        // Hosts the salary balance fragment in MalayParentActivity with no arguments.
        MalayParentActivity.startInstance(MalaySalaryBalanceFragment.class, null);
    }

    @Override
    public Fragment obtainImproveAdditionalFragment() {
        return MalayImproveAdditionalInfoFragment.newInstance();
    }

    @Override
    public Fragment obtainMonthlyTaxFragment() {
        return MonthlyTaxFragment.newInstance();
    }

    /**
     * Yes opens the incentive programme, whose weekly-reward entry lists the rewards to receive.
     */
    @Override
    public void showMalayWeeklyRewardDialog(FragmentManager fragmentManager) {
        MalayWeeklyRewardsDialog dialog = new MalayWeeklyRewardsDialog();
        dialog.setOnMalayeEADialogListener(() -> {
            // Skipped when the part-time component service is null.
            if (YYRouterService.partTimeComponentService != null) {
                YYRouterService.partTimeComponentService.startIncentiveProgramActivity();
            }
        });
        // The dialog class's simple name is used as the fragment tag.
        dialog.show(fragmentManager, MalayWeeklyRewardsDialog.class.getSimpleName());
    }

    @Override
    public void startClockInOrOutActivity(String sId, boolean isClockIn, String jobDateStr) {
        // Passes sId, isClockIn and jobDateStr unchanged to the activity's starter.
        MalayClockInOrOutActivity.startInstance(sId, isClockIn, jobDateStr);
    }

    @Override
    public Fragment obtainPartJobIssueSubmitFragment(Serializable detailData) {
        // detailData must be a JobDetailResponseData; any other Serializable makes this cast throw
        // ClassCastException.
        return MalayPartTimeJobSubmitIssueFragment.newInstance((JobDetailResponseData) detailData);
    }

    @Override
    public Fragment obtainPartJobIssueDetailFragment(String reportId) {
        return MalayPartTimeJobIssueDetailFragment.newInstance(reportId);
    }

    /**
     * Without a profile argument the page loads the profile itself.
     */
    @Override
    public Fragment obtainAdditionalFragment() {
        return (Fragment) MalayEditAdditionalInfoFragment.newInstance(null);
    }

    @Override
    public Fragment obtainWeeklyRewardListFragment() {
        return MalayWeeklyRewardListFragment.newInstance();
    }
}
