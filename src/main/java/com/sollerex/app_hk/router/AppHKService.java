/*
 * Exposes the Hong Kong module's pages to other modules through the router. Each method hands back
 * a fragment or a class, or starts an activity, by delegating to that page's own factory.
 */
package com.sollerex.app_hk.router;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.calderio.router.ARouterPath;
import com.calderio.router.appHK.IAppHKService;
import com.calderio.router.bean.EmployeeSkillsBean;
import com.sollerex.app_hk.ui.ewallet.HKGiroWithdrawFragment;
import com.sollerex.app_hk.ui.parttime.HKPartSkillActivity;
import com.sollerex.app_hk.ui.profile.HKEditAdditionalInfoFragment;
import com.sollerex.app_hk.ui.rewards.HKRewardsHomeFragment;

import java.util.ArrayList;

/**
 * 香港模块对外的路由服务
 */
@Route(name = "香港模块路由服务", path = ARouterPath.PATH_SERVICE_APP_HK)
public class AppHKService implements IAppHKService {

    /**
     * There is nothing to set up; the router calls this when it creates the service.
     */
    @Override
    public void init(Context context) {

    }

    @Override
    public void startHKSkillPage(ArrayList<EmployeeSkillsBean> skillsList, ArrayList<EmployeeSkillsBean> desireSkillsList) {
        HKPartSkillActivity.startInstance(skillsList, desireSkillsList);
    }

    /**
     * Returns the class, not an instance, so the caller creates the fragment itself.
     */
    @Override
    public Class getRewardsHomeClass() {
        return HKRewardsHomeFragment.class;
    }

    @Override
    public Fragment obtainGiroWithdrawFragment(String money, String payStyle, String fingerprint) {
        // The three strings pass through unchanged to the withdraw page's factory.
        return HKGiroWithdrawFragment.newInstance(money, payStyle, fingerprint);
    }

    /**
     * Without a profile argument the page loads the profile itself.
     */
    @Override
    public Fragment obtainAdditionalFragment() {
        return (Fragment) HKEditAdditionalInfoFragment.newInstance(null);
    }
}
