package com.calderio.router.imComponent;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.calderio.router.imComponent.callback.IMUploadCallback;

/**
 * @description Provide active or mandatory incoming of login avatar, nickname, etc
 */
public interface IMUploadService extends IProvider {
    /**
     * upload method
     *
     * @param avatar   Avatar
     * @param nickName Nickname
     * @param callback upload result callback
     */
    void imUpload(String avatar, String nickName, IMUploadCallback callback);
}
