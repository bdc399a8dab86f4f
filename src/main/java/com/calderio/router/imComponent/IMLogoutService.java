package com.calderio.router.imComponent;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.calderio.router.imComponent.callback.IMLogoutCallback;

/**
 * @description IM Logout
 */
public interface IMLogoutService extends IProvider {
    /**
     * logout method
     *
     * @param logoutCallback logout result callback
     */
    void imLogout(IMLogoutCallback logoutCallback);
}
