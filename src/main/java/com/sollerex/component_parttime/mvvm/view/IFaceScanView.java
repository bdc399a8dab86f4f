package com.sollerex.component_parttime.mvvm.view;

import com.android.basiclib.base.IBasicView;

/**
 * The face verification screen: results of the face check, of saving the photo and of the upload.
 */
public interface IFaceScanView extends IBasicView {

    void onFaceCheckFinished(boolean pass);

    /**
     * path is null when the photo could not be saved.
     */
    void onSaveBitmapLocalSuccess(String path);

    /**
     * The first argument is true when the upload failed; url is then the failed photo.
     */
    void onUploadAvatarFinished(boolean isSuccess, String url);
}
