package com.calderio.router.appIndonesia;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Cross-module calls into the Indonesia country module, reached through
 * YYRouterService.appIndonesiaService.
 */
public interface IAppIndonesiaService extends IProvider {

    /**
     * The country's edit-additional-info page, loaded as the root of EditAdditionalInfoActivity.
     */
    Fragment obtainAdditionalFragment();
}
