/*
 * Exposes Britain pages and popups to other modules through ARouter at PATH_SERVICE_APP_BRITAIN.
 * The popup methods build XPopup dialogs with a shadowed background on the caller's context.
 * obtainAdditionalFragment hands out a new form fragment on each call.
 */
package com.sollerex.app_britain.router;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.calderio.componentservice.ui.GlobalWebActivity;
import com.calderio.router.ARouterPath;
import com.calderio.router.appBritain.IAppBritainService;
import com.sollerex.app_britain.ui.BritainEditAdditionalInfoFragment;
import com.sollerex.app_britain.widget.UKNumberRemindPopup;
import com.sollerex.app_britain.widget.UKPersonalBioPopup;
import com.lxj.xpopup.XPopup;

/**
 * 英国模块对外的路由服务
 */
@Route(name = "英国模块路由服务", path = ARouterPath.PATH_SERVICE_APP_BRITAIN)
public class AppBritainService implements IAppBritainService {

    @Override
    public void init(Context context) {

    }

    /**
     * 分享码说明: 按钮打开查看/证明移民身份的官方页面
     */
    @Override
    public void showUKNumberRemindPopup(Context context) {
        // isUTR false selects the share-code wording; the listener runs after the popup closes and
        // opens the official page in GlobalWebActivity.
        new XPopup.Builder(context)
                .hasShadowBg(true)
                .asCustom(new UKNumberRemindPopup(context, false, () ->
                        GlobalWebActivity.startInstance("", "https://www.gov.uk/view-prove-immigration-status")))
                .show();
    }

    @Override
    public void showUKPersonalBioPopup(Context context) {
        // moveUpToKeyboard(false) keeps the popup where it is when a keyboard appears.
        new XPopup.Builder(context)
                .moveUpToKeyboard(false)
                .hasShadowBg(true)
                .asCustom(new UKPersonalBioPopup(context))
                .show();
    }

    @Override
    public Fragment obtainAdditionalFragment() {
        // A fresh instance on every call, so no two callers share one fragment.
        return new BritainEditAdditionalInfoFragment();
    }
}
