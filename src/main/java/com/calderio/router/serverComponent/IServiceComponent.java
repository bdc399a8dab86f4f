package com.calderio.router.serverComponent;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * App-wide state that library modules read without depending on the app. Reached through
 * YYRouterService.serviceComponent.
 */
public interface IServiceComponent extends IProvider {

    /**
     * The chosen country code (0 Singapore … 20 Australia Perth).
     */
    int getCurSelectCountry();

    /**
     * The office phone number of the chosen country.
     */
    String getOfficePhoneNum();

    /**
     * Whether a "move from waiting list to applied" dialog is waiting to be shown.
     */
    boolean getJobWaitingToAppliedDialogStatus();

    void setJobWaitingToAppliedDialogStatus(boolean status);
}
