package com.sollerex.app_japan.router;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.calderio.router.ARouterPath;
import com.calderio.router.appJapan.IAppJapanService;
import com.sollerex.app_japan.ui.JapanEditAdditionalInfoFragment;

/**
 * Japan module's router service: its pages that the other modules open.
 */
@Route(path = ARouterPath.PATH_SERVICE_APP_JAPAN)
public class AppJapanService implements IAppJapanService {

    @Override
    public void init(Context context) {

    }

    /**
     * The additional-info form; with no profile handed in it loads the member's profile itself.
     */
    @Override
    public Fragment obtainAdditionalFragment() {
        return (Fragment) JapanEditAdditionalInfoFragment.newInstance(null);
    }
}
