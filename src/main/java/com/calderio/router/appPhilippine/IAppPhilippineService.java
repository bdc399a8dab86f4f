package com.calderio.router.appPhilippine;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Cross-module calls into the Philippine country module, reached through
 * YYRouterService.appPhilippineService.
 */
public interface IAppPhilippineService extends IProvider {

    /**
     * The country's edit-additional-info page, loaded as the root of EditAdditionalInfoActivity.
     */
    Fragment obtainAdditionalFragment();
}
