/*
 * Retrofit interface of the Netherlands module with one call that reads the member's Datachecker
 * ID check.
 */
package com.sollerex.app_netherlands.http;

import com.android.basiclib.entity.BaseBean;
import com.sollerex.app_netherlands.bean.CheckerInfo;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Header;

/**
 * Retrofit service of the Netherlands module: the member's real-name (Datachecker) ID check.
 */
public interface NetherlandsApiService {

    /**
     * The three header values, including the Authorization token, are supplied per call, so the
     * caller builds them each time.
     */
    @GET("/index.php/api/employee/checker/info")
    Observable<BaseBean<CheckerInfo>> fetchCheckerInfo(@Header("Content-Type") String contentType,
                                                      @Header("Accept") String accept,
                                                      @Header("Authorization") String authorization);
}
