/*
 * Holds the personal-section requests. A turn-up-rate query is returned as an Observable from
 * PartTimeApiServiceCache, and a typhoid vaccine upload is built as an OkHttpUtils multipart POST
 * that the caller must execute. Both pass the caller's do_token unchanged as authorization.
 */
package com.sollerex.component_parttime.mvvm.model;

import com.android.basiclib.entity.BaseBean;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.calderio.componentservice.YYConstants;
import com.calderio.componentservice.commBean.TurnUpRateRepose;
import com.sollerex.component_parttime.http.PartTimeApiServiceCache;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.request.RequestCall;

import io.reactivex.Observable;

import java.io.File;

/**
 * 我的模块
 */
public class PartTimeMeModel {

    /**
     * 查询用户兼职的action,normal,one,three
     ***/
    public Observable<BaseBean<TurnUpRateRepose>> getUserTurnUpRate(String do_token) {
        return PartTimeApiServiceCache.get().getUserTurnUpRate("application/x-www-form-urlencoded", "application/x.yyjobs-api.v13+json", do_token);
    }

    /**
     * 用户接种伤寒疫苗上传接口,
     *
     * @param title          上传图片的路径
     * @param vaccine_expire 结束日期
     **/
    public RequestCall uploadTyphoidVaccine(String do_token, String title, String vaccine_expire) {
        YYLogUtils.w("imgPath:" + title + " dateFormat:" + vaccine_expire);
        PostFormBuilder postFormBuilder = OkHttpUtils.post()
                .url(YYConstants.API_BASE_URL + "/index.php/api/employee/typhoid/vaccine")
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addHeader("Accept", "application/x.yyjobs-api.v17+json")
                .addHeader("Authorization", do_token);
        // The expiry date and the image are each optional and checked separately, so a request can
        // carry either one, both or neither.
        if (!CheckUtil.isEmpty(vaccine_expire)) {
            postFormBuilder.addParams("vaccine_expiration_date", vaccine_expire);
        }

        // Only a local path is attached. /sdcard/v.jpg is sent as image part v.jpg, while a value
        // beginning with http adds no file.
        if (!CheckUtil.isEmpty(title) && !title.startsWith("http")) {
            File file = new File(title);
            postFormBuilder.addFile("image", file.getName(), file);
        }

        return postFormBuilder.build();
    }
}
