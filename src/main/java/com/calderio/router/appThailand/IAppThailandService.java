package com.calderio.router.appThailand;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.template.IProvider;

import java.io.Serializable;

/**
 * Cross-module calls into the Thailand module, reached through
 * YYRouterService.appThailandService.
 */
public interface IAppThailandService extends IProvider {

    /**
     * The page to report an issue about a part-time job's pay; detailData is the job's invoice
     * detail (the wallet module's JobDetailResponseData), handed on as the page argument.
     */
    Fragment obtainPartJobIssueSubmitFragment(Serializable detailData);

    /**
     * The detail page of a reported issue.
     */
    Fragment obtainPartJobIssueDetailFragment(String reportId);

    Fragment obtainAdditionalFragment();
}
