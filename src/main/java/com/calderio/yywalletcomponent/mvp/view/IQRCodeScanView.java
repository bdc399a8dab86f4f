package com.calderio.yywalletcomponent.mvp.view;

import com.android.basiclib.base.IBasicView;

public interface IQRCodeScanView extends IBasicView {

    /**
     * The picked album image (its compressed path), to be decoded as a QR code.
     */
    void onAlbumSuccess(String path);
}
