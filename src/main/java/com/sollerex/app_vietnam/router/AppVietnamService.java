package com.sollerex.app_vietnam.router;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.calderio.router.ARouterPath;
import com.calderio.router.appVietnam.IAppVietnamService;
import com.sollerex.app_vietnam.ui.profile.VietnamEditAdditionalInfoFragment;

/**
 * Vietnam module's router service: its pages that the other modules open.
 */
@Route(path = ARouterPath.PATH_SERVICE_APP_VIETNAM)
public class AppVietnamService implements IAppVietnamService {

    @Override
    public void init(Context context) {

    }

    /**
     * The additional-info form; with no profile handed in it loads the member's profile itself.
     */
    @Override
    public Fragment obtainAdditionalFragment() {
        return (Fragment) VietnamEditAdditionalInfoFragment.newInstance(null);
    }
}
