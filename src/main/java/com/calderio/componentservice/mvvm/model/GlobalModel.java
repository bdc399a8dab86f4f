/*
 * Turns each global server call the app needs into a ready request: login, invite info, profile
 * and draft-profile saving, notifications, payment settings, contacts and IM groups, account
 * closing, geocoding and certificates. Almost every method fills a string map or plain arguments
 * and hands them to the service from GlobalApiServiceCache.get(), which returns an Observable that
 * the caller subscribes to. The class holds no fields, so calls can come in any order. Each call
 * picks its own versioned Accept value. Most take the authorization value from the caller, but a
 * few read the stored "user_token_v3" themselves.
 */
package com.calderio.componentservice.mvvm.model;

import com.android.basiclib.entity.BaseBean;
import com.android.basiclib.entity.ErrorBean;
import com.android.basiclib.entity.PageInfo;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.DateAndTimeUtil;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.SPUtils;
import com.calderio.componentservice.YYConstants;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.commBean.AndroidCode;
import com.calderio.componentservice.commBean.AustraliaProfileDraftInfoData;
import com.calderio.componentservice.commBean.BritainProfileDraftInfoData;
import com.calderio.componentservice.commBean.GroupDetail;
import com.calderio.componentservice.commBean.IdNameBean;
import com.calderio.componentservice.commBean.InviteInfo;
import com.calderio.componentservice.commBean.JobTipsAction;
import com.calderio.componentservice.commBean.MyFirendGroups;
import com.calderio.componentservice.commBean.PartTimeJobReportIssueResponseData;
import com.calderio.componentservice.commBean.PaymentConfig;
import com.calderio.componentservice.commBean.PersonalProfile;
import com.calderio.componentservice.commBean.SGSingTalent;
import com.calderio.componentservice.commBean.ServiceTime;
import com.calderio.componentservice.commBean.TurnUpRateRepose;
import com.calderio.componentservice.commBean.UserNameAvatar;
import com.calderio.componentservice.commBean.UserToken;
import com.calderio.componentservice.commBean.YYPayBalanceResponseData;
import com.calderio.componentservice.commBean.ZipSearchBean;
import com.calderio.componentservice.entity.GoogleGEOBean;
import com.calderio.componentservice.entity.GoogleLocationBean;
import com.calderio.componentservice.entity.MyLocalContact;
import com.calderio.componentservice.entity.NLAlertEntity;
import com.calderio.componentservice.http.GlobalApiServiceCache;
import com.calderio.router.bean.UserProfile;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.request.RequestCall;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Describe:所有全局接口
 */
public class GlobalModel {



    /**
     * Describe:雇员登录
     */
    public Observable<BaseBean<UserToken.DataBean>> employeeLogin(String mobile, String mobilePassword, String registrationId){

        // Login runs before any token exists, so only the form content type and the v1 Accept
        // value go with the credentials and the registration id.
        return GlobalApiServiceCache.get().employeeLogin(mobile, mobilePassword, registrationId, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v1+json");
    }


    /**
     * Describe:获取全局的推荐奖励信息
     */
    public Observable<BaseBean<InviteInfo.DataBean>> getInviteInfo(){

        // The token is read from shared preferences rather than passed in, so it is whatever was
        // last saved under "user_token_v3", or an empty string if nothing was saved.
        String bearerToken = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3","");
        //指定国家 v17，其他 v12
        String country_api = "application/x.yyjobs-api.v12+json";
        // The Accept version depends on the app-wide country code. Codes 1, 2, 17 and 19 switch to
        // v17, and every other code keeps the v12 default set above. For example, APP_COUNTRY 17
        // sends v17 and APP_COUNTRY 5 sends v12.
        switch (BaseApplication.APP_COUNTRY){
            case 1:
            case 2:
            case 17:
            case 19:
                country_api = "application/x.yyjobs-api.v17+json";
                break;
            default:
                break;
        }
        // The authorization value is built here by putting "bearer" directly in front of the
        // stored token, unlike most methods, which pass the caller's value through unchanged.
        return GlobalApiServiceCache.get().getInviteInfo("application/x-www-form-urlencoded", country_api, "bearer" + bearerToken);
    }


    /**
     * Describe:任务申请-直接申请和接受申请
     */
    public Observable<ErrorBean> acceptNotifyAdHocJob(String bearerToken, String notify_id, String job_id, String operation_type){

        // The caller's bearerToken is forwarded as-is, so it must already hold the full
        // authorization value the service expects.
        return GlobalApiServiceCache.get().acceptNotifyAdHocJob(notify_id, job_id, operation_type, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v13+json", bearerToken);
    }



    /**
     * Describe:获取用户资料
     */
    public Observable<BaseBean<UserProfile.UserBean>> getUserProfile(String bearerToken){

        String country_api = "application/x.yyjobs-api.v17+json";
        // Codes 0 to 5, 7 and 8 are mapped to v7, and every other code, such as 6 or 17, takes the
        // default branch and gets v17. The value set before the switch is always replaced by one
        // of the branches.
        switch (BaseApplication.APP_COUNTRY){
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 7:
            case 8:
                country_api = "application/x.yyjobs-api.v7+json";
                break;
            default:
                country_api = "application/x.yyjobs-api.v17+json";
                break;
        }
        return GlobalApiServiceCache.get().getUserProfile("application/x-www-form-urlencoded", country_api, bearerToken);
    }



    /**
     * Describe:用户紧急联系接口
     */
    public Observable<ErrorBean> userUrgent(String bearerToken){

        return GlobalApiServiceCache.get().userUrgent("application/x-www-form-urlencoded", "application/x.yyjobs-api.v13+json", bearerToken);
    }


    /**
     * Describe:删除通知
     */
    public Observable<ErrorBean> removeNotifMessage(String bearerToken, String msgId, String from){

        Map<String, String> param = new HashMap<>();
        // An empty or null msgId is sent as "0" so the msg_id field is always present in the form.
        param.put("msg_id", CheckUtil.isEmpty(msgId) ? "0" : msgId);
        // The type field is added only when a non-empty source is given, so callers that pass null
        // or "" send msg_id alone.
        if (! CheckUtil.isEmpty(from) )
            param.put("type", from);

        return GlobalApiServiceCache.get().removeNotification(param, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v13+json", bearerToken);
    }


    /**
     * Describe:获取服务器的时间
     */
    public Observable<ServiceTime> getServerTime(){

        // No token is sent, so this can be called before login.
        return GlobalApiServiceCache.get().getServerTime("application/x-www-form-urlencoded", "application/x.yyjobs-api.v1+json");
    }



    /**
     * Describe:获取群的详情，获取群的成员信息
     */
    public Observable<BaseBean<GroupDetail>> getIMGroupDetail(String bearerToken, String groupId, int pageSize){

        Map<String,String> params=new HashMap<>();
        // The request always asks for page 1 with from set to "1", so pageSize alone sets how many
        // members come back, and later pages are never fetched here.
        params.put("cur_page","1");
        params.put("page_size", String.valueOf(pageSize));
        params.put("from","1");
        params.put("group_id",groupId);

        return GlobalApiServiceCache.get().getGroupDetail(params, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v13+json", bearerToken);
    }


    /**
     * Describe:获取IM用户信息
     */
    public Observable<BaseBean<UserNameAvatar>> getUserNameAvatar(String bearerToken, String account_id){

        // account_id is sent as its own argument, not in a map, and the v13 Accept value is fixed.
        return GlobalApiServiceCache.get().getUserNameAvatar(account_id, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v13+json", bearerToken);
    }



    /**
     * Describe:获取任务动态-个人资料
     */
    public Observable<BaseBean<PersonalProfile>> getNewsFeedPersonalProfile(String bearerToken, String account_id){

        return GlobalApiServiceCache.get().getPersonalProfile(account_id, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v12+json", bearerToken);
    }


    /**
     * Describe:查询可使用的余额
     */
    public Observable<BaseBean<YYPayBalanceResponseData>> getBalanceData(String bearerToken, String lat, String lng){

        // The caller passes a bare token. It is turned into the authorization value here by
        // putting "bearer" in front, so passing an already-prefixed value would double the prefix.
        bearerToken = "bearer" + bearerToken;
        Map<String,String> params=new HashMap<>();
        // Each coordinate is added only when non-empty, so one may be sent without the other or
        // the map may stay empty. The longitude goes under the key "long", not "lng".
        if (! CheckUtil.isEmpty(lat)){
            params.put("lat", lat);
        }
        if (! CheckUtil.isEmpty(lng)){
            params.put("long", lng);
        }
        return GlobalApiServiceCache.get().getBalanceData(params, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v13+json", bearerToken);
    }




    /*****************************************************账号注销****************************************************/

    /**
     * Describe:解除注册JPush
     */
    public RequestCall unregisterJPush(){

        // Like getInviteInfo, this reads the saved token directly, so it works only while
        // "user_token_v3" still holds the logged-in user's token.
        String userToken = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3","");

        // Unlike the other methods, this builds an OkHttpUtils post with an explicit URL, form
        // param and headers, and returns the RequestCall without sending it. The caller must
        // execute the call for any request to go out.
        return OkHttpUtils.post()
                .url(YYConstants.API_BASE_URL + "/index.php/api/employee/auth/registration")
                .addParams("registration_id", "")
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addHeader("Accept", "application/x.yyjobs-api.v1+json")
                .addHeader("Authorization", "bearer" + userToken).build();
    }


    /**
     * Describe:用户注销账号-申请
     */
    public Observable<ErrorBean> unregisterAccount(String reason, String token){

        Map<String,String> params=new HashMap<>();
        // The reason is put in the map even when null or empty. The v14 Accept value is shared
        // with accountDeactivation below.
        params.put("reason", reason);
        return GlobalApiServiceCache.get().unregisterAccount(params, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v14+json", token);
    }


    /**
     * Describe:用户注销账号-停用
     */
    public Observable<ErrorBean> accountDeactivation(String token){

        // Only headers are sent, so the service identifies the account from the token alone.
        return GlobalApiServiceCache.get().accountDeactivation("application/x-www-form-urlencoded", "application/x.yyjobs-api.v14+json", token);
    }



    /*****************************************************Profile****************************************************/


    /**
     * Describe:轮播图点击量统计
     */
    public Observable<BaseBean<Object>> bannerClickCensus(String bearerToken, String position, String bannerId){

        // The position and banner id go through as separate arguments, with no empty check here.
        return GlobalApiServiceCache.get().bannerClickCensus(position, bannerId, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v12+json", bearerToken);
    }


    /**
     * Describe:获取国家列表
     */
    public Observable<BaseBean<List<String>>> getNationalList(String token){

        // The v16 Accept value is used only by this method in this class.
        return GlobalApiServiceCache.get().getNationalList("application/x-www-form-urlencoded", "application/x.yyjobs-api.v16+json", token);
    }


    /**
     * Describe:获取兼职任务问题上报提醒
     */
    public Observable<BaseBean<PartTimeJobReportIssueResponseData>> getPartTimeJobReportIssueAlert(String bearerToken){

        return GlobalApiServiceCache.get().getPartTimeJobReportIssueAlert("application/x-www-form-urlencoded", "application/x.yyjobs-api.v15+json", bearerToken);
    }


    /**
     * Describe:用户出勤率详情
     */
    public Observable<BaseBean<TurnUpRateRepose>> getUserTurnUpRate(String bearerToken){

        return GlobalApiServiceCache.get().getUserTurnUpRate("application/x-www-form-urlencoded", "application/x.yyjobs-api.v13+json", bearerToken);
    }



    /*****************************************************支付密码****************************************************/

    /**
     * Describe:获取支付密码配置
     */
    public Observable<BaseBean<PaymentConfig>> getPaymentConfig(String bearerToken, String getConfig){

        // getConfig is passed straight through as an argument of the service call, and payment
        // settings use the v9 Accept value.
        return GlobalApiServiceCache.get().getPaymentConfig(getConfig, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v9+json", bearerToken);
    }


    /**
     * Describe:设置支付密码配置
     */
    public Observable<BaseBean<PaymentConfig>> setPaymentConfig(String bearerToken, String deviceId, String avoid_on, String limit_on, String limit_once, String limit_day, String payment_password){

        Map<String,String> paymentParam = new HashMap<>();
        // Each field is added only when non-empty, so a call that sets, say, only limit_once sends
        // a one-entry form. Null and "" are treated alike and are never sent.
        if (! CheckUtil.isEmpty(avoid_on)){
            paymentParam.put("avoid_on", avoid_on);
        }
        if (! CheckUtil.isEmpty(deviceId)){
            paymentParam.put("device_id", deviceId);
        }
        if (! CheckUtil.isEmpty(limit_on)){
            paymentParam.put("limit_on", limit_on);
        }
        if (! CheckUtil.isEmpty(limit_once)){
            paymentParam.put("limit_once", limit_once);
        }
        if (! CheckUtil.isEmpty(limit_day)){
            paymentParam.put("limit_day", limit_day);
        }
        if (! CheckUtil.isEmpty(payment_password)){
            paymentParam.put("payment_password", payment_password);
        }
        // The same v9 Accept value as getPaymentConfig is used, and the response is typed as
        // PaymentConfig.
        return GlobalApiServiceCache.get().setPaymentConfig(paymentParam, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v9+json", bearerToken);
    }



    /*****************************************************新增用户资料****************************************************/

    /**
     * Describe:获取AndroidCode
     */
    public Observable<BaseBean<AndroidCode>> getAndroidCode(){

        // No token is sent, so this can run before login.
        return GlobalApiServiceCache.get().getAndroidCode("application/x-www-form-urlencoded", "application/x.yyjobs-api.v17+json");
    }


    /**
     * Describe:获取NL首页提醒
     */
    public Observable<BaseBean<NLAlertEntity>> getNLHomeAlert(String token){

        // token is forwarded unchanged as the authorization value, as in the other draft and NL
        // calls that name their parameter token.
        return GlobalApiServiceCache.get().getNLHomeAlert("application/x-www-form-urlencoded", "application/x.yyjobs-api.v17+json", token);
    }


    /**
     * Describe:完善用户资料草稿
     */
    public Observable<BaseBean<Object>> saveBasicInfo(String title, String firstName,
                                                      String middleName,
                                                      String surname,
                                                      String preferredName,
                                                      String gender,
                                                      String birthDate,
                                                      String mobile,
                                                      String phoneNumber,
                                                      String token){

        Map<String,String> param=new HashMap<>();
        // Every name and gender field is put even when null or empty, so the form always carries
        // these keys.
        param.put("title", title);
        param.put("first_name", firstName);
        param.put("middle_name", middleName);
        param.put("surname", surname);
        param.put("preferred_name", preferredName);
        param.put("gender", gender);

        // birthDate must be in yyyy-MM-dd form. When it is null or empty, the birthdate key is
        // left out entirely rather than sent empty.
        if (! CheckUtil.isEmpty(birthDate)) {
            //毫秒时间戳去掉后三位转为秒
            String birthday = String.valueOf(DateAndTimeUtil.getTimeStamp(birthDate, "yyyy-MM-dd"));
            // A result of "0" from DateAndTimeUtil.getTimeStamp is sent as an empty birthdate. Any
            // other result is cut down to seconds.
            if (!birthday.equals("0")) {
                // Dropping the last three digits divides by 1000 as text. For example,
                // "1234567890000" becomes "1234567890", and a pre-1970 value such as "-86400000"
                // becomes "-86400".
                birthday = birthday.substring(0, birthday.length() - 3);
            } else {
                birthday = "";
            }
            param.put("birthdate", birthday);
        }
        // The argument named mobile is sent under the key email, and phoneNumber is sent under
        // mobile_no.
        param.put("email", mobile);
        param.put("mobile_no", phoneNumber);
        // Basic info uses the v18 Accept value, while the other draft saves in this class use v17.
        return GlobalApiServiceCache.get().saveBasicInfo(param, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v18+json", token);
    }




    /**
     * Describe:完善用户联系信息草稿
     */
    public Observable<BaseBean<Object>> saveContactInfo(String line_1, String line_2,
                                                        String suburb,
                                                        String city, String postcode,
                                                        String stateResiding, String nric,
                                                        String nationality,
                                                        String nationality_others,
                                                        String emergency_name,
                                                        String emergency_contact_no,
                                                        String emergency_relationship,
                                                        String emergency_address,
                                                        String token){

        Map<String,String> contactParam=new HashMap<>();
        contactParam.put("line_1", line_1);
        contactParam.put("line_2", line_2);
        contactParam.put("suburb", suburb);
        contactParam.put("city", city);
        contactParam.put("post_code", postcode);
        contactParam.put("current_state_residing_in", stateResiding);
        contactParam.put("member_nric", nric);
        contactParam.put("nationality", nationality);
        // nationality_others is added only when non-empty, while every other address and emergency
        // field is always put, even if null.
        if (! CheckUtil.isEmpty(nationality_others)){
            contactParam.put("nationality_others", nationality_others);
        }
        contactParam.put("emergency_name", emergency_name);
        contactParam.put("emergency_contact_no", emergency_contact_no);
        contactParam.put("emergency_relationship", emergency_relationship);
        contactParam.put("emergency_address", emergency_address);
        // token is passed unchanged as the authorization value.
        return GlobalApiServiceCache.get().saveContactInfo(contactParam, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v17+json", token);
    }


    /**
     * Describe:完善其他草稿
     */
    public Observable<BaseBean<Object>> saveCriminalInfo(String criminal_record,
                                                         String medication,
                                                         String token){

        Map<String,String> criminalParam=new HashMap<>();
        // Both answers are always sent, with no empty check, under the keys criminal_record and
        // medication.
        criminalParam.put("criminal_record", criminal_record);
        criminalParam.put("medication", medication);
        return GlobalApiServiceCache.get().saveCriminalInfo(criminalParam, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v17+json", token);
    }


    /**
     * Describe:行业技能
     */
    public Observable<BaseBean<List<IdNameBean>>> getIndustrySkills(String token) {

        return GlobalApiServiceCache.get().getIndustrySkills("application/x-www-form-urlencoded", "application/x.yyjobs-api.v17+json", token);
    }


    /**
     * Describe:获取用户草稿信息
     */
    public Observable<BaseBean<AustraliaProfileDraftInfoData>> getAustraliaPerthProfileDraftInfo(String token) {

        // This and getProfileDraftInfo hit separate service methods with the same headers. They
        // differ only in the draft type the response is parsed into.
        return GlobalApiServiceCache.get().getAustraliaPerthProfileDraftInfo("application/x-www-form-urlencoded", "application/x.yyjobs-api.v17+json", token);
    }


    /**
     * Describe:获取用户草稿信息
     */
    public Observable<BaseBean<BritainProfileDraftInfoData>> getProfileDraftInfo(String token) {

        return GlobalApiServiceCache.get().getProfileDraftInfo("application/x-www-form-urlencoded", "application/x.yyjobs-api.v17+json", token);
    }



    /**
     * Describe:退出登录
     */
    public Observable<BaseBean<Object>> userLogout(String token){

        // Logout sends only headers, so the server ends the session that the token identifies.
        return GlobalApiServiceCache.get().userLogout("application/x-www-form-urlencoded", "application/x.yyjobs-api.v17+json", token);
    }


    /**
     * Describe:完善用户银行草稿
     */
    public Observable<BaseBean<Object>> saveBankInfo(String info_tax_file_number, String info_tax_resident, String info_tax_free,
                                                     String info_loan_debt, String info_supplement_debt,
                                                     String bank_name, String bank_bsb, String bank_account, String token){

        Map<String,String> bankParam=new HashMap<>();
        // All eight tax and bank fields are always put, even if null. The supplement-debt value is
        // sent under the key "info_supplment_debt", spelled as shown.
        bankParam.put("info_tax_file_number", info_tax_file_number);
        bankParam.put("info_tax_resident", info_tax_resident);
        bankParam.put("info_tax_free", info_tax_free);
        bankParam.put("info_loan_debt", info_loan_debt);
        bankParam.put("info_supplment_debt", info_supplement_debt);
        bankParam.put("bank_name", bank_name);
        bankParam.put("bank_bsb", bank_bsb);
        bankParam.put("bank_account", bank_account);
        return GlobalApiServiceCache.get().saveBankInfo(bankParam, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v17+json", token);
    }


    /**
     * Describe:确认用户银行信息
     */
    public Observable<BaseBean<Object>> confirmBankInfo(String token, String bank_id, String bank_account) {

        Map<String,String> bankParam=new HashMap<>();
        // Only the bank id and account number are sent, with no empty check.
        bankParam.put("bank_id", bank_id);
        bankParam.put("bank_account", bank_account);
        return GlobalApiServiceCache.get().confirmBankInfo(bankParam, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v17+json", token);
    }


    /**
     * Describe:其他
     */
    public Observable<BaseBean<Object>> improveAdditionalInfo(String bearerToken, String title, String gender,
                                                              String birthDate,
                                                              String supplementNumber,
                                                              String nationality,
                                                              String employmentState,
                                                              String religion){

        Map<String,String> param=new HashMap<>();
        // The argument named title is sent as member_name, and supplementNumber is sent as
        // member_nric.
        param.put("member_name", title);
        param.put("member_sex", gender);
        param.put("member_birthday", birthDate);
        param.put("member_nric", supplementNumber);
        param.put("info_nationality", nationality);
        param.put("employement_status", employmentState);
        param.put("info_religion", religion);
        // The whole parameter map, including the NRIC and birthday, is written to the log at
        // warning level before the request is built.
        YYLogUtils.w("完善VIP工作的附加信息-请求的参数：" + param);
        return GlobalApiServiceCache.get().improveAdditionalInfo(param, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v18+json", bearerToken);
    }


    /**
     * Describe:设置不可用日期
     */
    public Observable<BaseBean<Object>> setUnavailableDate(String startDate, String endDate, String token){

        Map<String,String> params=new HashMap<>();
        // The dates are sent as given under start_time and end_time, with no parsing or ordering
        // check here.
        params.put("start_time", startDate);
        params.put("end_time", endDate);

        return GlobalApiServiceCache.get().setUnavailableDate(params, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v17+json", token);
    }



    /*****************************************************IM相关****************************************************/

    /**
     * Describe:获取sg singtalent内容
     */
    public Observable<BaseBean<SGSingTalent>> getSGSingTalent(String bearerToken){

        return GlobalApiServiceCache.get().getSGSingTalent("application/x-www-form-urlencoded", "application/x.yyjobs-api.v12+json", bearerToken);
    }



    /**
     * Describe:同步本地好友
     */
    public Observable<BaseBean<Boolean>> syncLocalContacts(String bearerToken, List<MyLocalContact> myFriends){

        Map<String,String> params=new HashMap<>();
        // Each contact becomes two indexed form keys. For example, the first entry yields
        // data[0][name] and data[0][phone]. myFriends must not be null, and an empty list sends an
        // empty form.
        for (int i = 0; i < myFriends.size(); i++) {

            MyLocalContact friend = myFriends.get(i);
            params.put("data["+i+"][name]", friend.name);
            // A missing phone is sent as "0" so every indexed entry keeps both keys. The name is
            // sent as-is.
            params.put("data["+i+"][phone]", CheckUtil.isEmpty(friend.phone) ? "0" : friend.phone);
        }

        return GlobalApiServiceCache.get().syncLocalContacts(params, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v13+json", bearerToken);
    }

    /**
     * Describe:上传所有本地好友的信息
     */
    public Observable<BaseBean<List<MyLocalContact>>> matchContacts(String bearerToken, String contactsJson){

        // The contacts go up as a single JSON string argument rather than indexed form keys as in
        // syncLocalContacts.
        return GlobalApiServiceCache.get().matchContacts(contactsJson, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v13+json", bearerToken);
    }


    /**
     * Describe:分页获取服务器上的联系人，可按关键字搜索
     */
    public Observable<BaseBean<PageInfo<MyLocalContact>>> getRemoteContacts(String bearerToken, int curPage, String keyword){

        Map<String,String> params=new HashMap<>();
        params.put("cur_page", String.valueOf(curPage));
        // The page size is fixed at 20, so curPage alone moves through results. For example,
        // curPage 3 covers items 41 to 60.
        params.put("page_size", String.valueOf(20));
        // keyword is added only when non-empty, so an empty search lists all contacts page by
        // page.
        if (! CheckUtil.isEmpty(keyword)){
            params.put("keyword", keyword);
        }

        return GlobalApiServiceCache.get().getRemoteContacts(params, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v13+json", bearerToken);
    }


    /**
     * Describe:创建群聊群组列表
     */
    public Observable<BaseBean<List<MyFirendGroups>>> getAllFirendGroups(String bearerToken){

        // Only headers are sent, with the v13 Accept value used by the other IM calls.
        return GlobalApiServiceCache.get().getAllFirendGroups("application/x-www-form-urlencoded", "application/x.yyjobs-api.v13+json", bearerToken);
    }




    /************************************************************JobNative****************************************************************/

    public Observable<BaseBean<JobTipsAction>> JobTipsShare(String bearerToken, String jobTipId){

        // The tip id is passed as its own argument with the v12 Accept value.
        return GlobalApiServiceCache.get().JobTipsShare(jobTipId, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v12+json", bearerToken);
    }


    /**
     * Describe:荷兰试岗申请（KVK 号码和 VAT 号码）
     */
    public Observable<BaseBean<Object>> submitTrialShift(String kvk, String vat, String token){
        Map<String,String> params=new HashMap<>();
        // Both the KVK and VAT numbers are always put, with no empty check.
        params.put("kvk", kvk);
        params.put("vat", vat);
        return GlobalApiServiceCache.get().submitTrialShift(params, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v17+json", token);
    }


    /************************************************************GoogleMap****************************************************************/


    /**
     * Describe:根据经纬度获取地址信息
     */
    public Observable<GoogleGEOBean> getGoogleGEOAddress(String lat, String lng){
        // The maps key comes from shared preferences under "key_google_api_key". If nothing is
        // stored, an empty key is sent.
        String key = SPUtils.getInstance(CommUtils.getContext()).getString("key_google_api_key", "");
        // A full URL is passed instead of a path, and the coordinates are joined as "lat,lng". For
        // example, "1.3" and "103.8" give "1.3,103.8". No app headers or token are sent.
        return GlobalApiServiceCache.get().getGoogleGEOAddress(YYConstants.GOOGLE_MAPS_BASE_URL + "/maps/api/geocode/json", lat + "," + lng, key);
    }


    /**
     * Describe:根据邮编获取经纬度（谷歌地理编码）
     */
    public Observable<GoogleLocationBean> transformZip2Location(String zip){
        String key = SPUtils.getInstance(CommUtils.getContext()).getString("key_google_api_key", "");
        // This uses the same geocode URL and stored key as getGoogleGEOAddress, but sends the zip
        // text instead of a coordinate pair.
        return GlobalApiServiceCache.get().transformZip2Location(YYConstants.GOOGLE_MAPS_BASE_URL + "/maps/api/geocode/json", zip, key);
    }


    /**
     * Describe:批量上传证书-识别出的证书列表
     */
    public Observable<BaseBean<List<com.calderio.componentservice.commBean.BatchUploadCertListData>>> getBatchUploadCertList(String bearerToken){

        // Certificate calls use the v19 Accept value, which only they use in this class.
        return GlobalApiServiceCache.get().getBatchUploadCertList("application/x-www-form-urlencoded", "application/x.yyjobs-api.v19+json", bearerToken);
    }

    /**
     * Describe:证书详情(类型 type): 审核状态、驳回原因和已上传的文件
     */
    public Observable<BaseBean<com.calderio.componentservice.commBean.CertDetailData>> getCertDetail(String type, String bearerToken) {
        // type is passed first to pick which certificate's details are returned, and the token is
        // passed last.
        return GlobalApiServiceCache.get().getCertDetail(type, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v19+json", bearerToken);
    }


    /**
     * Describe:根据邮编搜索位置（自己的服务器）
     */
    public Observable<BaseBean<List<ZipSearchBean>>> zipSearchByMyServer(String bearerToken, String zip){

        // Unlike transformZip2Location, this zip lookup goes to the app's own server with the
        // bearer token and v12, and returns a list of matches.
        return GlobalApiServiceCache.get().zipSearchByMyServer(zip, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v12+json", bearerToken);
    }


}
