package com.sollerex.app_netherlands.router;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.calderio.router.ARouterPath;
import com.calderio.router.appNetherlands.IAppNetherlandsService;
import com.sollerex.app_netherlands.ui.NetherlandsEditAdditionalInfoFragment;

/**
 * Netherlands module's router service: its pages that the other modules open.
 */
@Route(path = ARouterPath.PATH_SERVICE_APP_NETHERLANDS)
public class AppNetherlandsService implements IAppNetherlandsService {

    @Override
    public void init(Context context) {

    }

    /**
     * The additional-info form; with no profile handed in it loads the member's profile itself.
     */
    @Override
    public Fragment obtainAdditionalFragment() {
        return (Fragment) NetherlandsEditAdditionalInfoFragment.newInstance(null);
    }
}
