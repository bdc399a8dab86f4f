package com.sollerex.app_philippine.router;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.calderio.router.ARouterPath;
import com.calderio.router.appPhilippine.IAppPhilippineService;
import com.sollerex.app_philippine.ui.profile.PhilippineEditAdditionalInfoFragment;

/**
 * Philippine module's router service: its pages that the other modules open.
 */
@Route(path = ARouterPath.PATH_SERVICE_APP_PHILIPPINE)
public class AppPhilippineService implements IAppPhilippineService {

    @Override
    public void init(Context context) {

    }

    /**
     * The additional-info form; with no profile handed in it loads the member's profile itself.
     */
    @Override
    public Fragment obtainAdditionalFragment() {
        return (Fragment) PhilippineEditAdditionalInfoFragment.newInstance(null);
    }
}
