/*
 * Passes attachment upload requests from the router straight to UploadBusiness.upload, with type,
 * path and callback unchanged.
 */
package com.calderio.imcomponent.router;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.calderio.imcomponent.business.UploadBusiness;
import com.calderio.router.imComponent.IMUploadService;
import com.calderio.router.imComponent.callback.IMUploadCallback;

/**
 * IM上传附件
 *
 */
@Route(path = "/imupload/path/service",name = "模块路由服务")
public class IMUploadServiceImpl implements IMUploadService {
    @Override
    public void imUpload(String type, String path, IMUploadCallback uploadCallback) {
        UploadBusiness.upload(type, path, uploadCallback);
    }

    /**
     * The router initialization hook is empty for this service.
     */
    @Override
    public void init(Context context) {
    }
}
