package com.calderio.router.appUae;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Cross-module calls into the Uae country module, reached through
 * YYRouterService.appUaeService.
 */
public interface IAppUaeService extends IProvider {

    /**
     * The country's edit-additional-info page, loaded as the root of EditAdditionalInfoActivity.
     */
    Fragment obtainAdditionalFragment();
}
