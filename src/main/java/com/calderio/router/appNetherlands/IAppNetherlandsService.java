package com.calderio.router.appNetherlands;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Cross-module calls into the Netherlands country module, reached through
 * YYRouterService.appNetherlandsService.
 */
public interface IAppNetherlandsService extends IProvider {

    /**
     * The country's edit-additional-info page, loaded as the root of EditAdditionalInfoActivity.
     */
    Fragment obtainAdditionalFragment();
}
