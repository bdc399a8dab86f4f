/*
 * Wraps the certificate endpoints of a job seeker's full-time resume. Add and edit go through the
 * OkHttp helper with a string callback, sending form fields plus an optional image file. Delete,
 * detail and list return RxJava Observables from the cached Retrofit service. Every call sends the
 * caller's token as the Authorization header, together with a form content type and the version 9
 * API Accept type.
 */
package com.calderio.component_fulltime.mvvm.model;

import com.android.basiclib.entity.BaseBean;
import com.android.basiclib.entity.ErrorBean;
import com.android.basiclib.uitls.okhttp.CallBackUtil;
import com.android.basiclib.uitls.okhttp.MyOkhttpUtil;
import com.calderio.component_fulltime.bean.response.FullCertificateBean;
import com.calderio.component_fulltime.http.FullTimeApiServiceCache;
import com.calderio.componentservice.YYConstants;

import io.reactivex.Observable;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CertificateModel {

    /**
     * 上传证书接口
     *
     * @param resumeId
     * @param name
     * @param file
     */
    public void addCertificate(String token, String resumeId, String name, File file, CallBackUtil.CallBackString callBackString) {
        Map<String, String> params = new HashMap<>();
        params.put("resume_id", resumeId);
        params.put("name", name);
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("content-type", "application/x-www-form-urlencoded");
        headerMap.put("Accept", "application/x.yyjobs-api.v9+json");
        headerMap.put("Authorization", token);
        String url =
                YYConstants.API_BASE_URL + "/index.php/api/employee/full-time/resume/certificate/store";
        MyOkhttpUtil.okHttpUploadFile(url, file, "images", "image/*", params, headerMap, callBackString);
    }

    /**
     * 删除证书
     *
     * @param token
     * @param id
     */
    public Observable<ErrorBean> deleteCertificate(String token, String id) {
        return FullTimeApiServiceCache.get().deleteCertificate(id, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v9+json", token);
    }

    /**
     * Edits a certificate by id at one update endpoint. Without a new file, it posts image_url as
     * images_url in a plain form request. With a file, it uploads that file as a multipart request
     * instead, and image_url is not sent.
     */
    public void eidtCertificate(String token, String id, String name, File file, String image_url, CallBackUtil.CallBackString callBackString) {
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("content-type", "application/x-www-form-urlencoded");
        headerMap.put("Accept", "application/x.yyjobs-api.v9+json");
        headerMap.put("Authorization", token);
        Map<String, String> params = new HashMap<>();
        params.put("certificate_id", id);
        params.put("name", name);
        if (file == null) {
            params.put("images_url", image_url);
            MyOkhttpUtil.okHttpPost(YYConstants.API_BASE_URL + "/index.php/api/employee/full-time/resume/certificate/update", params, headerMap, callBackString);
        } else {
            MyOkhttpUtil.okHttpUploadFile(YYConstants.API_BASE_URL + "/index.php/api/employee/full-time/resume/certificate/update", file, "images", "image/*", params, headerMap, callBackString);
        }
    }

    public Observable<BaseBean<FullCertificateBean>> getCertificateDetail(String token, String id) {
        return FullTimeApiServiceCache.get().getCertificateDetail(id, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v9+json", token);
    }

    /**
     * 获取求职者证书列表
     *
     * @param resume_id
     */
    public Observable<BaseBean<List<FullCertificateBean>>> getCertificateList(String token, String resume_id) {
        // Lists the certificates for the resume identified by resume_id, with the same header
        // values as the other calls.
        return FullTimeApiServiceCache.get().getCertificateList(resume_id, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v9+json", token);
    }

}
