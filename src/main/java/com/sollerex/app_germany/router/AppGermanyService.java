package com.sollerex.app_germany.router;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.calderio.router.ARouterPath;
import com.calderio.router.appGermany.IAppGermanyService;
import com.sollerex.app_germany.ui.GermanyEditAdditionalInfoFragment;

/**
 * Germany module's router service: its pages that the other modules open.
 */
@Route(path = ARouterPath.PATH_SERVICE_APP_GERMANY)
public class AppGermanyService implements IAppGermanyService {

    @Override
    public void init(Context context) {

    }

    /**
     * The additional-info form; with no profile handed in it loads the member's profile itself.
     */
    @Override
    public Fragment obtainAdditionalFragment() {
        return (Fragment) GermanyEditAdditionalInfoFragment.newInstance(null);
    }
}
