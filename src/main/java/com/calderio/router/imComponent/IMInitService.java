package com.calderio.router.imComponent;

import android.app.Application;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * @description Initialization service for IM SDK. Third-party service libraries should start in the Application using
 *              this service provider as a proxy
 */
public interface IMInitService extends IProvider {

    /**
     * Provides third party IM init method
     * @param app Application context
     */
    void IMInit(Application app);
}
