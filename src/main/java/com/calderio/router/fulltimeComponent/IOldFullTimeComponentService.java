package com.calderio.router.fulltimeComponent;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The old full-time module's service (YYRouterService.oldfullTimeComponentService); nothing calls
 * a member of it.
 */
public interface IOldFullTimeComponentService extends IProvider {
}
