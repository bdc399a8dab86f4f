package com.calderio.router.appHK;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.calderio.router.bean.EmployeeSkillsBean;

import java.util.ArrayList;

/**
 * Cross-module calls into the Hong Kong module, reached through YYRouterService.appHKService.
 */
public interface IAppHKService extends IProvider {

    /**
     * Opens the HK skill page with the member's current skills and desired skills (either may be
     * null).
     */
    void startHKSkillPage(ArrayList<EmployeeSkillsBean> skillsList, ArrayList<EmployeeSkillsBean> desireSkillsList);

    /**
     * The fragment class the rewards module hosts as its HK home page.
     */
    Class getRewardsHomeClass();

    /**
     * The GIRO withdrawal page for the given amount, pay style and fingerprint flag.
     */
    Fragment obtainGiroWithdrawFragment(String money, String payStyle, String fingerprint);

    Fragment obtainAdditionalFragment();
}
