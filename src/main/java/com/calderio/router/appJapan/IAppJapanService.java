package com.calderio.router.appJapan;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Cross-module calls into the Japan country module, reached through
 * YYRouterService.appJapanService.
 */
public interface IAppJapanService extends IProvider {

    /**
     * The country's edit-additional-info page, loaded as the root of EditAdditionalInfoActivity.
     */
    Fragment obtainAdditionalFragment();
}
