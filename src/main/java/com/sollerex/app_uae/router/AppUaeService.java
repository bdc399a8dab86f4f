/*
 * Registers the UAE module's ARouter service so other modules can get its additional-info form as
 * a plain Fragment.
 */
package com.sollerex.app_uae.router;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.calderio.router.ARouterPath;
import com.calderio.router.appUae.IAppUaeService;
import com.sollerex.app_uae.ui.fragment.UaeEditAdditionalInfoFragment;

/**
 * 阿联酋模块对外的路由服务
 */
@Route(name = "阿联酋模块路由服务", path = ARouterPath.PATH_SERVICE_APP_UAE)
public class AppUaeService implements IAppUaeService {

    @Override
    public void init(Context context) {

    }

    @Override
    public Fragment obtainAdditionalFragment() {
        // Passes null, so no profile is handed in, and the result is cast to Fragment.
        return (Fragment) UaeEditAdditionalInfoFragment.newInstance(null);
    }
}
