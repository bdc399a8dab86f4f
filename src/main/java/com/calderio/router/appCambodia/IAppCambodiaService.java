package com.calderio.router.appCambodia;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Cross-module calls into the Cambodia country module, reached through
 * YYRouterService.appCambodiaService.
 */
public interface IAppCambodiaService extends IProvider {

    /**
     * The country's edit-additional-info page, loaded as the root of EditAdditionalInfoActivity.
     */
    Fragment obtainAdditionalFragment();
}
