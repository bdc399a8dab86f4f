/*
 * Builds the employee profile upload requests for the part-time module. Methods that return an
 * Observable pass the call to the service from PartTimeApiServiceCache.get(), along with a form
 * content type, a versioned Accept media type and usually the caller's token. The caller
 * subscribes to that Observable and picks the threads. The two methods that return a RequestCall
 * instead build a multipart POST with OkHttpUtils against YYConstants.API_BASE_URL and leave
 * running it to the caller. No state is kept between calls, so the methods can be called in any
 * order.
 */
package com.sollerex.component_parttime.mvvm.model;

import com.android.basiclib.entity.BaseBean;
import com.android.basiclib.uitls.CheckUtil;
import com.calderio.componentservice.YYConstants;
import com.calderio.componentservice.base.BaseApplication;
import com.sollerex.component_parttime.bean.response.BritainTransportModeResponseData;
import com.sollerex.component_parttime.http.PartTimeApiServiceCache;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.request.RequestCall;

import io.reactivex.Observable;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UploadModel {
    public Observable<BaseBean<Object>> uploadClothingSize(String accessToken, String clothingSize) {
        Map<String, String> params = new HashMap<>();
        // The form key, endpoint path and Accept version all depend on
        // BaseApplication.APP_COUNTRY. When it is 3, the value goes under "clothing_size" to the
        // clothing-size path with v17. Any other country sends it under "clothing" to the
        // clothing/update path with v18.
        if (BaseApplication.APP_COUNTRY == 3) {
            params.put("clothing_size", clothingSize);
            return PartTimeApiServiceCache.get().uploadClothingSize("/index.php/api/employee/clothing-size" ,params,
                    "application/x-www-form-urlencoded", "application/x.yyjobs-api.v17+json", accessToken);
        } else {
            params.put("clothing", clothingSize);
            return PartTimeApiServiceCache.get().uploadClothingSize("/index.php/api/employee/clothing/update" ,params,
                    "application/x-www-form-urlencoded", "application/x.yyjobs-api.v18+json", accessToken);
        }
    }

    /**
     * The whatsapp value is handed to the service method as it is, with no map, using the v19
     * Accept type.
     */
    public Observable<BaseBean<Object>> editWhatsapp(String accessToken, String whatsapp) {
        return PartTimeApiServiceCache.get().editWhatsapp(whatsapp ,
                "application/x-www-form-urlencoded", "application/x.yyjobs-api.v19+json", accessToken);
    }

    public Observable<BaseBean<BritainTransportModeResponseData>> submitBritainTransportMode(String vehicle , String token) {
        // Wraps the vehicle value in a one-entry form map under the "vehicle" key and sends it
        // with the v17 Accept type.
        Map<String, String> params = new HashMap<>();
        params.put("vehicle", vehicle);
        return PartTimeApiServiceCache.get().submitBritainTransportMode(params,
                "application/x-www-form-urlencoded", "application/x.yyjobs-api.v17+json", token);
    }

    public Observable<BaseBean<List<String>>> getBritainTransportList() {
        // This call passes no token, so it is the only method here that sends no Authorization
        // value.
        return PartTimeApiServiceCache.get().getBritainTransportList("application/x-www-form-urlencoded", "application/x.yyjobs-api.v17+json");
    }

    public Observable<BaseBean<Object>> submitBritainChallenge25(String token) {
        return PartTimeApiServiceCache.get().submitBritainChallenge25("application/x-www-form-urlencoded", "application/x.yyjobs-api.v17+json",
                token);
    }

    /**
     * Agrees to the Australia Perth terms.
     * @param compantID the id sent to the server
     * @param accessToken the authorization token
     */
    public Observable<BaseBean<Object>> agreeAustraliaPerthTerm(String compantID,String accessToken) {
        Map<String, String> params = new HashMap<>();
        params.put("id", compantID);
        return PartTimeApiServiceCache.get().agreeAustraliaPerthTerm( params,
                "application/x-www-form-urlencoded", "application/x.yyjobs-api.v16+json", accessToken);
    }

    /**
     * Returns an unexecuted RequestCall; nothing is sent until the caller executes it.
     */
    public RequestCall uploadAvatarClockMalay(String token ,String localUrl) {
        PostFormBuilder builder = OkHttpUtils.post()
                .url(YYConstants.API_BASE_URL + "/index.php/api/employee/profile/face-verify")
                .addHeader("content-type", "application/x-www-form-urlencoded")
                .addHeader("Accept", "application/x.yyjobs-api.v18+json")
                .addHeader("Authorization", token);
        // "use_for" is always sent as "2", even when no image path is given.
        builder.addParams("use_for" , "2");
        // With an empty localUrl the request is still built, just without the "face_image" part.
        // When a path is given, the part's file name is the path's last segment.
        if (!CheckUtil.isEmpty(localUrl)) {
            File file = new File(localUrl);
            builder.addFile("face_image", file.getName(), file);
        }
        return builder.build();
    }

    public RequestCall uploadWorkAvatar(String token ,String localUrl) {
        PostFormBuilder builder = OkHttpUtils.post()
                .url(YYConstants.API_BASE_URL + "/index.php/api/employee/upload/work/avatar")
                .addHeader("content-type", "application/x-www-form-urlencoded")
                .addHeader("Accept", "application/x.yyjobs-api.v15+json")
                .addHeader("Authorization", token);
        // As with the face image, an empty localUrl builds a request with no "avatar" part. This
        // endpoint uses the v15 Accept type.
        if (!CheckUtil.isEmpty(localUrl)) {
            File file = new File(localUrl);
            builder.addFile("avatar", file.getName(), file);
        }
        return builder.build();
    }
}
