package com.calderio.component_fulltime.router;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.calderio.router.ARouterPath;
import com.calderio.router.fulltimeComponent.IOldFullTimeComponentService;

/**
 * The old full-time module's service, registered at its own path so
 * YYRouterService.oldfullTimeComponentService finds it. The interface has no calls: the old
 * screens are reached through no menu of the program.
 */
@Route(path = ARouterPath.PATH_SERVICE_OLDFULLTIME, name = "旧全职模块路由服务")
public class OldFullTimeComponentService implements IOldFullTimeComponentService {

    @Override
    public void init(Context context) {
    }
}
