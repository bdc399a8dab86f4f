package com.fenridor.yyjobs.mvp.model;

import android.text.TextUtils;

import com.android.basiclib.entity.BaseBean;
import com.calderio.componentservice.commBean.UserToken;
import com.fenridor.yyjobs.entity.ValidateBean;
import com.fenridor.yyjobs.http.ApiServiceCache;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;

/**
 * Job-seeker login and sign-up requests (POST /employee/auth/login[/fb|/google], /auth/register[/fb|/google],
 * /auth/validate). registration_id is the JPush id the pushes of the account go to. Nothing is sent until the
 * Observable is subscribed.
 */
public class AuthModel {

    private static final String CONTENT_TYPE = "application/x-www-form-urlencoded";
    private static final String ACCEPT = "application/x.yyjobs-api.v3+json";

    public Observable<BaseBean<UserToken.DataBean>> employeeLogin(String account, String password, String registrationId) {
        return ApiServiceCache.get().employeeLogin(account, password, nonNull(registrationId), CONTENT_TYPE, ACCEPT);
    }

    public Observable<BaseBean<UserToken.DataBean>> facebookLogin(String facebookToken, String platUserId, String registrationId) {
        return ApiServiceCache.get().facebookLogin(platUserId, facebookToken, nonNull(registrationId), CONTENT_TYPE, ACCEPT);
    }

    public Observable<BaseBean<UserToken.DataBean>> googleLogin(String googleToken, String platUserId, String registrationId) {
        return ApiServiceCache.get().googleLogin(platUserId, googleToken, nonNull(registrationId), CONTENT_TYPE, ACCEPT);
    }

    public Observable<BaseBean<UserToken.DataBean>> employeeRegister(String email, String password, String name, String mobile,
                                                                      String sex, String birth, String userPic, String countryId,
                                                                      String educationLevelId, String marryStatusId, String currentStatusId,
                                                                      String expectJobId, String registrationId, String currentWages,
                                                                      String expectWages) {
        Map<String, String> map = profileFields(name, mobile, sex, birth, userPic, countryId, educationLevelId, null,
                marryStatusId, currentStatusId, expectJobId, currentWages, expectWages, registrationId);
        put(map, "email", email);
        put(map, "password", password);
        put(map, "password_confirmation", password);
        return ApiServiceCache.get().employeeRegister(map, CONTENT_TYPE, ACCEPT);
    }

    public Observable<BaseBean<UserToken.DataBean>> googleRegister(String email, String password, String name, String mobile,
                                                                    String sex, String birth, String userPic, String countryId,
                                                                    String educationLevelId, String educationCompliteId,
                                                                    String marryStatusId, String currentStatusId, String expectJobId,
                                                                    String registrationId, String currentWages, String expectWages) {
        Map<String, String> map = profileFields(name, mobile, sex, birth, userPic, countryId, educationLevelId, educationCompliteId,
                marryStatusId, currentStatusId, expectJobId, currentWages, expectWages, registrationId);
        put(map, "email", email);
        put(map, "password", password);
        return ApiServiceCache.get().googleRegister(map, CONTENT_TYPE, ACCEPT);
    }

    public Observable<BaseBean<UserToken.DataBean>> facebookRegister(String userPic, String countryId, String name, String birth,
                                                                      String sex, String expectJobId, String educationLevelId,
                                                                      String educationCompliteId, String currentStatusId,
                                                                      String currentWages, String expectWages, String marryStatusId,
                                                                      String mobile, String registrationId, String email,
                                                                      String accessToken) {
        Map<String, String> map = profileFields(name, mobile, sex, birth, userPic, countryId, educationLevelId, educationCompliteId,
                marryStatusId, currentStatusId, expectJobId, currentWages, expectWages, registrationId);
        put(map, "email", email);
        put(map, "social_access_token", accessToken);
        return ApiServiceCache.get().facebookRegister(map, CONTENT_TYPE, ACCEPT);
    }

    /**
     * Checks before sign-up that the mobile / e-mail are not used yet.
     */
    public Observable<ValidateBean> validateAuth(String countryId, String registrationId, String mobile, String email) {
        Map<String, String> map = new HashMap<>();
        put(map, "country_id", countryId);
        put(map, "registration_id", registrationId);
        put(map, "member_mobile", mobile);
        put(map, "email", email);
        return ApiServiceCache.get().validateAuth(map, CONTENT_TYPE, ACCEPT);
    }

    private static Map<String, String> profileFields(String name, String mobile, String sex, String birth, String userPic,
                                                     String countryId, String educationLevelId, String educationCompliteId,
                                                     String marryStatusId, String currentStatusId, String expectJobId,
                                                     String currentWages, String expectWages, String registrationId) {
        Map<String, String> map = new HashMap<>();
        put(map, "nick_name", name);
        put(map, "member_mobile", mobile);
        put(map, "sex", sex);
        put(map, "birthdate", birth);
        put(map, "avatar", userPic);
        put(map, "country_id", countryId);
        put(map, "education_level", educationLevelId);
        put(map, "education_complete", educationCompliteId);
        put(map, "marital_status", marryStatusId);
        put(map, "current_status", currentStatusId);
        put(map, "expect_job", expectJobId);
        put(map, "current_wages", currentWages);
        put(map, "expect_wages", expectWages);
        put(map, "registration_id", registrationId);
        return map;
    }

    /**
     * Empty values are left out.
     */
    private static void put(Map<String, String> map, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            map.put(key, value);
        }
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }
}
