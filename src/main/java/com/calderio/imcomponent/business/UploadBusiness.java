/*
 * Pushes the current user's nickname and avatar to the IM profile through TIMFriendshipManager and
 * reports the outcome to the given callback.
 */
package com.calderio.imcomponent.business;

import com.calderio.router.imComponent.callback.IMUploadCallback;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMFriendshipManager;

import java.util.HashMap;

public class UploadBusiness {
    /**
     * Private so the class serves only through its static method.
     */
    private UploadBusiness() {

    }

    public static void upload(String userName, String userIcon, final IMUploadCallback callback) {
        HashMap<String, Object> profileMap = new HashMap<>();
        profileMap.put("Tag_Profile_IM_Nick", userName);
        profileMap.put("Tag_Profile_IM_Image", userIcon);
        TIMFriendshipManager.getInstance().modifySelfProfile(profileMap, new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                callback.uploadFailed();
            }

            @Override
            public void onSuccess() {
                callback.uploadSuccess();
            }
        });
    }
}
