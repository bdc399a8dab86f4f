package com.sollerex.app_australia.router;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.router.ARouterPath;
import com.calderio.router.appAustralia.IAppAustraliaService;
import com.calderio.yywalletcomponent.ui.fragment.withdraw.GiroWithdrawFragment;
import com.sollerex.app_australia.ui.profile.AustraliaEditAdditionalInfoFragment;
import com.sollerex.app_australia.ui.profile.AustraliaPerthAdditionalInfoOneFragment;

/**
 * 澳大利亚模块对外的路由服务 (Australia 6 and Perth 20)
 */
@Route(name = "澳大利亚模块路由服务", path = ARouterPath.PATH_SERVICE_APP_AUSTRALIA)
public class AppAustraliaService implements IAppAustraliaService {

    @Override
    public void init(Context context) {

    }

    /**
     * The module has no withdrawal page of its own: the wallet's Giro withdrawal is used.
     */
    @Override
    public Fragment obtainGiroWithdrawFragment(String money, String payStyle, String fingerprint) {
        return GiroWithdrawFragment.newInstance(money, payStyle, fingerprint);
    }

    /**
     * Perth (20) goes through the six-step onboarding, starting at its first page; Australia (6)
     * has the one-page form.
     */
    @Override
    public Fragment obtainAdditionalFragment() {
        if (BaseApplication.APP_COUNTRY == 20) {
            return (Fragment) AustraliaPerthAdditionalInfoOneFragment.newInstance(null);
        }
        return (Fragment) AustraliaEditAdditionalInfoFragment.newInstance(null);
    }
}
