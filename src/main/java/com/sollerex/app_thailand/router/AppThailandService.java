/*
 * Exposes Thailand module pages to other modules through ARouter under PATH_SERVICE_APP_THAILAND:
 * the part-time job issue submit page, the issue detail page and the additional-info form. Callers
 * receive them as plain Fragments through IAppThailandService, so they need no dependency on this
 * module's classes.
 */
package com.sollerex.app_thailand.router;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.calderio.router.ARouterPath;
import com.calderio.router.appThailand.IAppThailandService;
import com.calderio.yywalletcomponent.bean.response.JobDetailResponseData;
import com.sollerex.app_thailand.ui.ewallet.ThailandPartTimeJobIssueDetailFragment;
import com.sollerex.app_thailand.ui.ewallet.ThailandPartTimeJobSubmitIssueFragment;
import com.sollerex.app_thailand.ui.profile.ThailandEditAdditionalInfoFragment;

import java.io.Serializable;

/**
 * 泰国模块对外的路由服务
 */
@Route(name = "泰国模块路由服务", path = ARouterPath.PATH_SERVICE_APP_THAILAND)
public class AppThailandService implements IAppThailandService {

    /**
     * Nothing to set up when ARouter creates the service.
     */
    @Override
    public void init(Context context) {

    }

    @Override
    public Fragment obtainPartJobIssueSubmitFragment(Serializable detailData) {
        // detailData must be a JobDetailResponseData or null. Any other Serializable type throws
        // ClassCastException here.
        return ThailandPartTimeJobSubmitIssueFragment.newInstance((JobDetailResponseData) detailData);
    }

    @Override
    public Fragment obtainPartJobIssueDetailFragment(String reportId) {
        // The report id is passed unchanged to the detail page's factory.
        return ThailandPartTimeJobIssueDetailFragment.newInstance(reportId);
    }

    /**
     * Without a profile argument the page loads the profile itself.
     */
    @Override
    public Fragment obtainAdditionalFragment() {
        // The cast turns the factory's result into the Fragment type the interface returns.
        return (Fragment) ThailandEditAdditionalInfoFragment.newInstance(null);
    }
}
