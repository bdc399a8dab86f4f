package com.fenridor.yyjobs.router;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.SPUtils;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.utils.InterNationalUtils;
import com.calderio.router.ARouterPath;
import com.calderio.router.serverComponent.IServiceComponent;

/**
 * App state for the library modules: the chosen country, its office phone and the pending
 * "waiting job to applied" dialog flag (kept in SP so it survives a restart).
 */
@Route(path = ARouterPath.PATH_SERVICE_SERVER, name = "模块路由服务")
public class ServiceComponent implements IServiceComponent {

    private static final String SP_JOB_WAITING_TO_APPLIED_DIALOG = "job_waiting_to_applied_dialog_status";

    @Override
    public void init(Context context) {

    }

    @Override
    public int getCurSelectCountry() {
        return BaseApplication.APP_COUNTRY;
    }

    @Override
    public String getOfficePhoneNum() {
        return InterNationalUtils.obtainOfficePhoneText();
    }

    @Override
    public boolean getJobWaitingToAppliedDialogStatus() {
        return SPUtils.getInstance(CommUtils.getContext()).getBoolean(SP_JOB_WAITING_TO_APPLIED_DIALOG, false);
    }

    @Override
    public void setJobWaitingToAppliedDialogStatus(boolean status) {
        SPUtils.getInstance(CommUtils.getContext()).putBoolean(SP_JOB_WAITING_TO_APPLIED_DIALOG, status);
    }
}
