package com.calderio.component_fulltime_new.router;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.calderio.router.ARouterPath;
import com.calderio.router.fulltimeComponent.IFullTimeComponentService;

/**
 * Registered with ARouter at the full-time path, so the country modules, chat and notifications
 * open the full-job screens through IFullTimeComponentService.
 */
@Route(path = ARouterPath.PATH_SERVICE_FULLTIME, name = "全职模块路由服务")
public class FullTimeComponentService implements IFullTimeComponentService {

    @Override
    public void startFullTimeJobDetailActivity(String jobId) {
        FullJobInnerJumpManager.getInstance().startFullJobDetailPage(jobId);
    }

    /**
     * @param position 0：首页 1：信息 2：我的
     */
    @Override
    public void startFullTimeMainActivity(int position) {
        FullJobInnerJumpManager.getInstance().startFullJobMainPage(position);
    }

    @Override
    public void startFullTimeCompanyDetailActivity(String companyId) {
        FullJobInnerJumpManager.getInstance().startFullJobCompanyDetailPage(companyId);
    }

    @Override
    public void init(Context context) {
    }
}
