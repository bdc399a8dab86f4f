/*
 * Builds the job-seeker login, sign-up and pre-sign-up check requests and returns each one as an
 * Observable of the server's answer. The login calls pass their values as separate arguments and
 * force the push id to non-null. The register and validate calls gather the form fields into a map
 * through put, which drops empty values, so the server only gets what the member filled in. The
 * three register calls share profileFields and then add either the password pair or the social
 * token and id. Every call sends the same form content type and the v3 Accept header.
 */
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

    /**
     * Every request in this class sends these two headers; the Accept value selects the v3 API.
     */
    private static final String CONTENT_TYPE = "application/x-www-form-urlencoded";
    private static final String ACCEPT = "application/x.yyjobs-api.v3+json";

    public Observable<BaseBean<UserToken.DataBean>> employeeLogin(String account, String password, String registrationId) {
        // nonNull sends a missing push id as an empty string, so this argument is never null; the
        // register calls instead leave registration_id out of the map.
        return ApiServiceCache.get().employeeLogin(account, password, nonNull(registrationId), CONTENT_TYPE, ACCEPT);
    }

    public Observable<BaseBean<UserToken.DataBean>> facebookLogin(String facebookToken, String platUserId, String registrationId) {
        return ApiServiceCache.get().facebookLogin(platUserId, facebookToken, nonNull(registrationId), CONTENT_TYPE, ACCEPT);
    }

    public Observable<BaseBean<UserToken.DataBean>> googleLogin(String googleToken, String platUserId, String registrationId) {
        return ApiServiceCache.get().googleLogin(platUserId, googleToken, nonNull(registrationId), CONTENT_TYPE, ACCEPT);
    }

    /*
     * The sign-up screen (EmployeeSignUpInputFragment, through JobSeekerSignUpPresenter, whose parameter names are
     * older than the screen) fills the register calls in this order: Australia's first, middle and surname, Britain's
     * (or Germany's) surname and forename, the name, e-mail, nothing, mobile, nothing, then the password or the social
     * token and id, the invite code, the push id, the app source id and the SMS code.
     */
    public Observable<BaseBean<UserToken.DataBean>> employeeRegister(String firstName, String middleName, String surname,
                                                                      String britainSurname, String forename, String name,
                                                                      String email, String blank1, String mobile, String blank2,
                                                                      String password, String inviteCode, String registrationId,
                                                                      String appSourceId, String verificationCode) {
        Map<String, String> map = profileFields(firstName, middleName, surname, britainSurname, forename, name, email, mobile,
                inviteCode, registrationId, appSourceId, verificationCode);
        // The same password goes out as both password and password_confirmation; an empty password
        // leaves both keys out.
        put(map, "password", password);
        put(map, "password_confirmation", password);
        return ApiServiceCache.get().employeeRegister(map, CONTENT_TYPE, ACCEPT);
    }

    public Observable<BaseBean<UserToken.DataBean>> googleRegister(String firstName, String middleName, String surname,
                                                                    String britainSurname, String forename, String name,
                                                                    String email, String blank1, String mobile, String blank2,
                                                                    String googleToken, String googleId, String inviteCode,
                                                                    String registrationId, String appSourceId, String verificationCode) {
        Map<String, String> map = profileFields(firstName, middleName, surname, britainSurname, forename, name, email, mobile,
                inviteCode, registrationId, appSourceId, verificationCode);
        // Google sign-up sends its token as social_access_token and its id as social_google_id;
        // Facebook sign-up uses the same token key but social_fb_id.
        put(map, "social_access_token", googleToken);
        put(map, "social_google_id", googleId);
        return ApiServiceCache.get().googleRegister(map, CONTENT_TYPE, ACCEPT);
    }

    public Observable<BaseBean<UserToken.DataBean>> facebookRegister(String firstName, String middleName, String surname,
                                                                      String britainSurname, String forename, String name,
                                                                      String email, String blank1, String mobile, String blank2,
                                                                      String facebookToken, String facebookId, String inviteCode,
                                                                      String registrationId, String appSourceId, String verificationCode) {
        Map<String, String> map = profileFields(firstName, middleName, surname, britainSurname, forename, name, email, mobile,
                inviteCode, registrationId, appSourceId, verificationCode);
        put(map, "social_access_token", facebookToken);
        put(map, "social_fb_id", facebookId);
        return ApiServiceCache.get().facebookRegister(map, CONTENT_TYPE, ACCEPT);
    }

    /**
     * Checks before sign-up that the mobile / e-mail are not used yet. The sign-up screen passes its name, mobile,
     * e-mail and invite code in this order.
     */
    public Observable<ValidateBean> validateAuth(String name, String mobile, String email, String inviteCode) {
        // The four keys are the ones profileFields uses, and blank values are dropped the same
        // way: with a blank e-mail, only nick_name, member_mobile and invite_code are sent.
        Map<String, String> map = new HashMap<>();
        put(map, "nick_name", name);
        put(map, "member_mobile", mobile);
        put(map, "email", email);
        put(map, "invite_code", inviteCode);
        return ApiServiceCache.get().validateAuth(map, CONTENT_TYPE, ACCEPT);
    }

    private static Map<String, String> profileFields(String firstName, String middleName, String surname, String britainSurname,
                                                     String forename, String name, String email, String mobile, String inviteCode,
                                                     String registrationId, String appSourceId, String verificationCode) {
        // Builds a fresh map on each call, so one request's fields never leak into the next.
        Map<String, String> map = new HashMap<>();
        put(map, "first_name", firstName);
        put(map, "middle_name", middleName);
        put(map, "surname", surname);
        // Both surname inputs share the key surname, and put skips empty values, so whichever one
        // is filled in is sent; if both are set, britainSurname replaces surname because it is put
        // later.
        put(map, "surname", britainSurname);
        put(map, "forename", forename);
        put(map, "nick_name", name);
        put(map, "email", email);
        put(map, "member_mobile", mobile);
        put(map, "invite_code", inviteCode);
        put(map, "registration_id", registrationId);
        put(map, "source_id", appSourceId);
        put(map, "verification_code", verificationCode);
        return map;
    }

    /**
     * Empty values are left out.
     */
    private static void put(Map<String, String> map, String key, String value) {
        // TextUtils.isEmpty is true for both null and "", so put(map, "email", "") leaves the map
        // unchanged and the map never holds a null or empty value.
        if (!TextUtils.isEmpty(value)) {
            map.put(key, value);
        }
    }

    private static String nonNull(String value) {
        // Only the three login calls use this, for the push id.
        return value == null ? "" : value;
    }
}
