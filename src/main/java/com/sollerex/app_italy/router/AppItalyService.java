package com.sollerex.app_italy.router;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.calderio.router.ARouterPath;
import com.calderio.router.appItaly.IAppItalyService;
import com.sollerex.app_italy.ui.ItalyEditAdditionalInfoFragment;

/**
 * Italy module's router service: its pages that the other modules open.
 */
@Route(path = ARouterPath.PATH_SERVICE_APP_ITALY)
public class AppItalyService implements IAppItalyService {

    @Override
    public void init(Context context) {

    }

    /**
     * The additional-info form; with no profile handed in it loads the member's profile itself.
     */
    @Override
    public Fragment obtainAdditionalFragment() {
        return (Fragment) ItalyEditAdditionalInfoFragment.newInstance(null);
    }
}
