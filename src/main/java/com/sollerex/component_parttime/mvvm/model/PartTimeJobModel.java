/*
 * Builds the part-time job requests for the job screens. Most methods fill a form-parameter map
 * and the Content-Type, Accept and Authorization values, hand them to the shared
 * PartTimeApiServiceCache service and return its Observable. cancelJobById instead builds an
 * OkHttpUtils multipart RequestCall. The Accept version string picks the API revision for each
 * endpoint, and several methods choose it by BaseApplication.APP_COUNTRY. Authorization comes from
 * one of two places: some methods read the saved user_token_v3 preference and prefix it with
 * "bearer", while others take a caller-supplied do_token and pass it on unchanged.
 */
package com.sollerex.component_parttime.mvvm.model;

import android.app.Activity;
import android.text.TextUtils;

import com.android.basiclib.entity.BaseBean;
import com.android.basiclib.entity.PageInfo;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.SPUtils;
import com.calderio.componentservice.YYConstants;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.commBean.IndustryInfo;
import com.calderio.componentservice.commBean.JobInfo;
import com.calderio.componentservice.commBean.WaitingJobToAppliedResponseData;
import com.calderio.router.bean.ThailandExperienceBean;
import com.sollerex.component_parttime.bean.ComeJobResponseBean;
import com.sollerex.component_parttime.bean.DirectionResponseData;
import com.sollerex.component_parttime.bean.PartDetailQuestion;
import com.sollerex.component_parttime.bean.response.ApplyJobCheck;
import com.sollerex.component_parttime.bean.response.AustraliaCheckListResponseData;
import com.sollerex.component_parttime.bean.response.AustraliaPerthIndustryResponseData;
import com.sollerex.component_parttime.bean.response.CancelJobDetailResponseData;
import com.sollerex.component_parttime.bean.response.EmployerAvailableWork;
import com.sollerex.component_parttime.bean.response.JobAccept;
import com.sollerex.component_parttime.bean.response.JobDetailInfo;
import com.sollerex.component_parttime.bean.response.JobVipAlert;
import com.sollerex.component_parttime.bean.response.PartJobDetailHowReportResponseData;
import com.sollerex.component_parttime.bean.response.PromotionListResponseData;
import com.sollerex.component_parttime.bean.response.TrainStatusResponseData;
import com.sollerex.component_parttime.http.PartTimeApiServiceCache;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.request.RequestCall;

import io.reactivex.Observable;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("ALL")
public class PartTimeJobModel {

    /**
     * Used only as the tag of the multipart request built in cancelJobById; none of the
     * Observable-returning calls use it.
     */
    private Activity mActivity;

    public PartTimeJobModel(Activity activity) {
        mActivity = activity;
    }

    /**
     * 申请职位
     **/
    public Observable<BaseBean<JobAccept>> applyJobById(String jobId) {
        // With no saved token the empty default still produces an Authorization value of just
        // "bearer", whereas getJobDetailById and getDetailJobListByRetrofit leave the header out
        // in that case.
        String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        Map<String, String> params = new HashMap<>(2);
        params.put("job_id", jobId);
        params.put("ncov", "1");
        String accept;
        // Accept version by country: 0 or 17 gives v16, 3 gives v17, and any other value falls
        // through to v15, so APP_COUNTRY 5 sends v15.
        if (BaseApplication.APP_COUNTRY == 0 || BaseApplication.APP_COUNTRY == 17) {
            accept = "application/x.yyjobs-api.v16+json";
        }else if(BaseApplication.APP_COUNTRY == 3){
            accept = "application/x.yyjobs-api.v17+json";//泰国
        }else {
            accept = "application/x.yyjobs-api.v15+json";//正常申请
        }
        return PartTimeApiServiceCache.get().jobApply(params, "application/x-www-form-urlencoded", accept, "bearer" + token);
    }


    /**
     * //申请职位的检测
     */
    public Observable<BaseBean<ApplyJobCheck>> applyJobCheck(String do_token, String jobId, String type) {
        // do_token is used as the whole Authorization value, so the caller supplies any scheme
        // prefix; the job id and type go as separate arguments, not a map.
        return PartTimeApiServiceCache.get().applyJobCheck(jobId, type, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v20+json", do_token);
    }

    /**
     * 接受职位
     **/
    public Observable<BaseBean<JobAccept>> acceptJob(String jobId) {
        String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        // Uses the same saved-token lookup as applyJobById, but with a fixed v1 Accept version and
        // only the job id.
        return PartTimeApiServiceCache.get().jobAccept(jobId, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v1+json", "bearer" + token);
    }

    /**
     * 新版查询雇主列表接口
     **/
    public Observable<BaseBean<JobInfo.JobBean>> getDetailJobListByRetrofit(List<String> manId_array, int pageNo, int pageSize) {
        String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        Map<String, String> header = new HashMap<>();
        header.put("Content-Type", "application/x-www-form-urlencoded");
        header.put("Accept", "application/x.yyjobs-api.v4+json");
        // The Authorization header is added only for a non-empty token, so a signed-out user's
        // request carries no such header.
        if (!token.isEmpty()) {
            header.put("Authorization", "bearer" + token);
        }
        Map<String, String> params = new HashMap<>();
        // Paging values are turned into text by concatenation, so pageNo 2 is sent as "2";
        // not_full and view_all are fixed on every call.
        params.put("cur_page", pageNo + "");
        params.put("page_size", pageSize + "");
        params.put("not_full", "1");
        params.put("view_all", "2");//查看全部时间
        // Joins the employer ids with commas. The put inside the loop overwrites employer_id on
        // each pass, so only the last, complete string remains: ["7","9"] first stores "7," and
        // then "7,9". A null or empty list leaves employer_id out entirely.
        if (manId_array != null && manId_array.size() > 0) {
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < manId_array.size(); i++) {
                if (i == (manId_array.size() - 1)) {
                    stringBuffer.append(manId_array.get(i));
                } else {
                    stringBuffer.append(manId_array.get(i) + ",");
                }
                params.put("employer_id", stringBuffer.toString());
            }

        }
        //请求参数打印
        YYLogUtils.e("getDetailJobListByRetrofit---params=" + params.toString());
        return PartTimeApiServiceCache.get().searchJobList(params, header);
    }


    /**
     * 获取行业
     **/
    public Observable<IndustryInfo> getAllIndustry() {
        // No Authorization value is passed for the industry list, only the content type and the v3
        // Accept version.
        return PartTimeApiServiceCache.get().getIndustry("application/x-www-form-urlencoded", "application/x.yyjobs-api.v3+json");
    }

    /**
     * 查询职位详情
     **/
    public Observable<BaseBean<JobDetailInfo.JobDetail>> getJobDetailById(String jobId) {
        String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        Map<String, String> header = new HashMap<>();
        header.put("Content-Type", "application/x-www-form-urlencoded");
        header.put("Accept", "application/x.yyjobs-api.v3+json");
        if (!token.isEmpty()) //未登陆不显示职位状态
        {
            header.put("Authorization", "bearer" + token);
        }
        return PartTimeApiServiceCache.get().getJobDetail(jobId, header);
    }

    /**
     * 确认是否同意加入
     **/
    public Observable<ComeJobResponseBean> confirmIsAgreeToApplied(boolean isAgree, String jobId) {
        Map<String, String> params = new HashMap<>();
        params.put("job_id", jobId);
        // Maps the boolean to the join flag the server expects: true sends is_join "1" and false
        // sends "2".
        if (isAgree) {
            params.put("is_join", "1");
        } else {
            params.put("is_join", "2");
        }
        String do_token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        return PartTimeApiServiceCache.get().confirmIsAgreeToApplied(params, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v13+json", "bearer" + do_token);
    }

    /**
     * 查询待审核申请
     **/
    public Observable<BaseBean<WaitingJobToAppliedResponseData>> getWaitingJobToAppliedStatus(String jobId) {
        String do_token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        Map<String, String> params = new HashMap<>();
        // job_id is optional here; a null or empty id leaves the parameter map empty.
        if (!TextUtils.isEmpty(jobId)) {
            params.put("job_id", jobId);
        }
        return PartTimeApiServiceCache.get().getWaitingJobToAppliedStatus(params, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v13+json", "bearer" + do_token);
    }

    /**
     * 取消申请职位
     **/
    public RequestCall cancelJobById(String jobId, String fileFathPath, String reason) {
        String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");

        // Unlike the other methods, this builds an OkHttpUtils POST form against API_BASE_URL plus
        // the cancel path and returns the built RequestCall without running it, so the caller must
        // execute it. The request is tagged with the activity from the constructor.
        PostFormBuilder postFormBuilder = OkHttpUtils.post()
                .url(YYConstants.API_BASE_URL + "/index.php/api/employee/job/cancel").addParams("job_id", jobId)
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addHeader("Accept", "application/x.yyjobs-api.v14+json")
                .addHeader("Authorization", "bearer" + token)
                .tag(mActivity);

        //英国英文版取消工作不用传原因
        if (BaseApplication.APP_COUNTRY != 19) {
            postFormBuilder.addParams("reason", reason);
        }

        // A file is attached only for a non-empty path. Its name is the text after the last slash,
        // so /sdcard/proof/a.jpg gives a.jpg, and a path with no slash is used whole.
        if (!TextUtils.isEmpty(fileFathPath)) {
            String[] strings = fileFathPath.split("/");
            String fileName = strings[strings.length - 1];
            postFormBuilder.addFile("file", fileName, new File(fileFathPath));
        }
        return postFormBuilder.build();
    }

    /**
     * 检查是否有职位可以正在绑定
     **/
    public Observable<BaseBean<JobAccept>> queryRedpacked(String do_token, String jobId) {
        // do_token is used unchanged, without the "bearer" prefix that the saved-token methods
        // add; the same holds for every method below that takes a do_token.
        return PartTimeApiServiceCache.get().queryRedpacked(jobId, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v13+json", do_token);
    }

    /**
     * 获取雇主的空闲时间
     **/
    public Observable<BaseBean<PageInfo<EmployerAvailableWork>>> getEmployerAvailableWorks(String do_token, String manId, int pageNo, String jobId) {
        // The page size is fixed at 10 whatever pageNo is. job_id is added only when
        // CheckUtil.isEmpty reports it non-empty, and the finished map is logged before the
        // request is built.
        Map<String, String> params = new HashMap<>();
        params.put("employer_id", manId);
        params.put("cur_page", pageNo + "");
        params.put("page_size", "10");
        if (!CheckUtil.isEmpty(jobId)) {
            params.put("job_id", jobId);
        }
        YYLogUtils.w("Request Params:" + params);

        return PartTimeApiServiceCache.get().getEmployerAvailableWorks(params, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v14+json", do_token);
    }

    /**
     * 获取雇主的路线指引
     **/
    public Observable<BaseBean<DirectionResponseData>> getDirection(String manId, String do_token) {
        Map<String, String> params = new HashMap<>();
        params.put("employer_id", manId);
        return PartTimeApiServiceCache.get().getDirection(params, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v13+json", do_token);
    }

    /**
     * 获取印度流程
     **/
    public Observable<BaseBean<List<PartJobDetailHowReportResponseData>>> getHowToReportData(String jobId, String do_toke) {
        Map<String, String> params = new HashMap<>();
        params.put("job_id", jobId);
        return PartTimeApiServiceCache.get().getHowToReportData(params, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v15+json", do_toke);
    }

    /**
     * 职位详情常见问题
     **/
    public Observable<BaseBean<List<PartDetailQuestion>>> getPartDetailQA(String do_token) {
        return PartTimeApiServiceCache.get().getPartDetailQA("application/x-www-form-urlencoded", "application/x.yyjobs-api.v14+json", do_token);
    }

    /**
     * 获取提型记录状态
     * 1提交 2审核拒绝 3审核通过 默认返回0 未提交
     **/
    public Observable<BaseBean<TrainStatusResponseData>> getTrainStatus(String do_token) {
        // Same service call and v13 version as TrainModel.getTrainStatus.
        return PartTimeApiServiceCache.get().getTrainStatus("application/x-www-form-urlencoded", "application/x.yyjobs-api.v13+json", do_token);
    }

    /**
     * 活动促销列表
     **/
    public Observable<BaseBean<PromotionListResponseData>> getPartTimeJobDetailPromotionsList(int curPage, int pageSize, String userId, String do_token) {
        Map<String, String> params = new HashMap<>();
        // userId is sent under the employer_admin_id key, and the paging ints become text, so
        // curPage 3 is sent as "3".
        params.put("employer_admin_id", userId);//雇主ID
        params.put("cur_page", curPage + "");
        params.put("page_size", pageSize + "");


        return PartTimeApiServiceCache.get().getPartTimeJobDetailPromotionsList(params, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v15+json", do_token);
    }

    /**
     * 取消职位申请流程信息介绍
     ***/
    public Observable<BaseBean<CancelJobDetailResponseData>> getCancelJobDetail(String jobId, String do_token) {
        Map<String, String> params = new HashMap<>();
        params.put("job_id", jobId);
        // Only APP_COUNTRY 0 uses v14; every other value uses v13 with identical parameters.
        if (BaseApplication.APP_COUNTRY == 0) {
            return PartTimeApiServiceCache.get().getCancelJobDetail(params, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v14+json", do_token);
        } else {
            return PartTimeApiServiceCache.get().getCancelJobDetail(params, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v13+json", do_token);
        }
    }

    /**
     * 求职者考勤签到/签退接口
     *
     * @param type 1:签到 2:签退
     */
    public Observable<BaseBean<Object>> attendanceCheckInOrOut(String sId, String type, String address, double longitude, double latitude, String do_token) {
        Map<String, String> params = new HashMap<>();
        params.put("s_id", sId);
        params.put("type", type);
        params.put("sign_address", address);
        // Coordinates are sent as String.valueOf text of the doubles, so 13.75 becomes "13.75",
        // while a magnitude below 0.001 appears in exponent form, such as 1.0E-4.
        params.put("longitude", String.valueOf(longitude));
        params.put("latitude", String.valueOf(latitude));
        return PartTimeApiServiceCache.get().attendanceCheckInOrOut(params, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v16+json", do_token);
    }

    /**
     * 查看保险文档接口
     *
     * @param type 保险类型 1:人身保险 2:财产保险
     */
    public Observable<BaseBean<Object>> viewDocument(String do_token, String jobId, String type) {
        Map<String, String> params = new HashMap<>();
        params.put("job_id", jobId);
        params.put("type", type);
        return PartTimeApiServiceCache.get().viewDocument(params, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v16+json", do_token);
    }

    /**
     * 考勤列表接口
     */
    public Observable<BaseBean<AustraliaCheckListResponseData>> getAttendanceList(int page, int size, String name, String do_token) {
        // page and size are sent as given with no range check, so page 0 is sent as "0".
        Map<String, String> params = new HashMap<>();
        params.put("cur_page", String.valueOf(page));
        params.put("page_size", String.valueOf(size));
        // keyword is sent only for a non-empty name; otherwise the map holds only the paging
        // values.
        if (!CheckUtil.isEmpty(name)) {
            params.put("keyword", name);
        }
        return PartTimeApiServiceCache.get().getAttendanceList(params, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v16+json", do_token);
    }

    /**
     * Perth行业列表
     ***/
    public Observable<BaseBean<List<AustraliaPerthIndustryResponseData>>> getAustraliaPerthIndustryList() {
        return PartTimeApiServiceCache.get().getAustraliaPerthIndustryList("application/x-www-form-urlencoded", "application/x.yyjobs-api.v16+json");
    }

    /**
     * 英国行业列表
     **/
    public Observable<BaseBean<List<AustraliaPerthIndustryResponseData>>> getBritainIndustryList() {
        // Reuses the Perth service method. Only the v4 Accept version differs from
        // getAustraliaPerthIndustryList's v16, and neither method sends a token.
        return PartTimeApiServiceCache.get().getAustraliaPerthIndustryList("application/x-www-form-urlencoded", "application/x.yyjobs-api.v4+json");
    }

    /**
     * 每日推荐职位
     **/
    public Observable<BaseBean<List<JobInfo.JobBean.ResultBean>>> getDayRecommondJobs(String do_token, String type) {
        return PartTimeApiServiceCache.get().todayRecommondJobs(type, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v13+json", do_token);
    }

    /**
     * 获取提交泰国籍工作经验
     **/
    public Observable<BaseBean<List<ThailandExperienceBean>>> getThailandExperienceList() {
        // Reads the saved token the same way as applyJobById; both Thai experience calls use v17.
        String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        return PartTimeApiServiceCache.get().getThailandExperienceList("application/x-www-form-urlencoded", "application/x.yyjobs-api.v17+json", "bearer" + token);
    }


    /**
     * 提交泰国籍工作经验
     **/
    public Observable<BaseBean<Object>> submitThailandExperience(String experiences) {
        String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        Map<String, String> params = new HashMap<>();
        // experiences is forwarded as one ready-made string; this method neither builds nor checks
        // it.
        params.put("experiences", experiences);
        return PartTimeApiServiceCache.get().submitThailandExperience(params, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v17+json", "bearer" + token);
    }

    /***
     * 招聘准给内推,商户提交感兴趣的回调
     */
    public Observable<BaseBean<Object>> submitCooperateMerchantInterested(String do_token,String enterpriseId, String addressId, int source) {
        Map<String, String> params = new HashMap<>();
        params.put("employer_admin_id", enterpriseId);
        // addressId is sent under the job_id key, and source is turned into text, so 2 becomes
        // "2".
        params.put("job_id", addressId);
        params.put("source", source + "");
        return PartTimeApiServiceCache.get().submitCooperateMerchantInterested(params, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v17+json", do_token);
    }

    /**
     * 查询对该份工作热客天数
     ***/
    public Observable<BaseBean<JobVipAlert>> getAlertVipJob(String do_token) {
        return PartTimeApiServiceCache.get().getAlertVipJob("application/x-www-form-urlencoded", "application/x.yyjobs-api.v17+json", do_token);
    }
}
