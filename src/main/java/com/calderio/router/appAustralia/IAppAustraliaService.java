package com.calderio.router.appAustralia;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Cross-module calls into the Australia module, reached through
 * YYRouterService.appAustraliaService.
 */
public interface IAppAustraliaService extends IProvider {

    /**
     * The withdrawal page for the given amount, pay style and fingerprint flag.
     */
    Fragment obtainGiroWithdrawFragment(String money, String payStyle, String fingerprint);

    Fragment obtainAdditionalFragment();
}
