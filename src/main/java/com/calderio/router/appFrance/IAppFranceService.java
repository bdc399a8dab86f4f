package com.calderio.router.appFrance;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Cross-module calls into the France country module, reached through
 * YYRouterService.appFranceService.
 */
public interface IAppFranceService extends IProvider {

    /**
     * The country's edit-additional-info page, loaded as the root of EditAdditionalInfoActivity.
     */
    Fragment obtainAdditionalFragment();
}
