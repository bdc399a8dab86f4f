package com.calderio.router.appBritain;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Cross-module calls into the Britain module, reached through YYRouterService.appBritainService.
 */
public interface IAppBritainService extends IProvider {

    void showUKNumberRemindPopup(Context context);

    void showUKPersonalBioPopup(Context context);

    Fragment obtainAdditionalFragment();
}
