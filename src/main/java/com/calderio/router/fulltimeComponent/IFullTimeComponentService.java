package com.calderio.router.fulltimeComponent;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Cross-module calls into the full-time module, reached through
 * YYRouterService.fullTimeComponentService.
 */
public interface IFullTimeComponentService extends IProvider {

    void startFullTimeJobDetailActivity(String jobId);

    void startFullTimeMainActivity(int position);

    void startFullTimeCompanyDetailActivity(String companyId);
}
