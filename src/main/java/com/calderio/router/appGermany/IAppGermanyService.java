package com.calderio.router.appGermany;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Cross-module calls into the Germany country module, reached through
 * YYRouterService.appGermanyService.
 */
public interface IAppGermanyService extends IProvider {

    /**
     * The country's edit-additional-info page, loaded as the root of EditAdditionalInfoActivity.
     */
    Fragment obtainAdditionalFragment();
}
