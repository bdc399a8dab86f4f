/*
 * Assembles request parameters for the resume screens: job status and publicity, resume and job
 * detail, applying for and saving jobs, bio, education, work experience, expected jobs, lookup
 * lists and the main resume update with an optional avatar. Most methods build a map that skips
 * empty optional fields and return the Observable from FullJobApiServiceCache.get() with the
 * shared fixed headers. updateFullJobResume instead builds an OkHttpUtils form post and returns an
 * unsent RequestCall. Period values get "-01" appended before they are sent.
 */
package com.calderio.component_fulltime_new.mvvm.model;

import android.text.TextUtils;

import com.android.basiclib.entity.BaseBean;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.calderio.component_fulltime_new.bean.FullJobEducationBean;
import com.calderio.component_fulltime_new.bean.FullJobWorkExperienceBean;
import com.calderio.component_fulltime_new.bean.response.FullJobAddressResponseData;
import com.calderio.component_fulltime_new.bean.response.FullJobCategory;
import com.calderio.component_fulltime_new.bean.response.FullJobDetailResponseData;
import com.calderio.component_fulltime_new.bean.response.FullJobEducationLevelsResponseData;
import com.calderio.component_fulltime_new.bean.response.FullJobIndustryResponseData;
import com.calderio.component_fulltime_new.bean.response.FullJobLanguageResponseData;
import com.calderio.component_fulltime_new.bean.response.FullJobResumeDetailData;
import com.calderio.component_fulltime_new.http.FullJobApiServiceCache;
import com.calderio.component_fulltime_new.ui.widget.NowDateSelectPicker;
import com.calderio.componentservice.YYConstants;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.request.RequestCall;

import io.reactivex.Observable;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ResumeModel {

    /**
     * id and job_status are each dropped when null or empty, so an empty id still produces a
     * request carrying only job_status.
     */
    public Observable<BaseBean<Object>> setResumeJobStatus(String id , String job_status, String authorization){
        Map<String, String> map = new HashMap<>();
        if(!TextUtils.isEmpty(id)) {
            map.put("id", id);
        }
        if(!TextUtils.isEmpty(job_status)) {
            map.put("job_status", job_status);
        }
        return FullJobApiServiceCache.get().setResumeJobStatus(map, "application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v20+json", authorization);
    }

    /**
     * The id is passed straight through with no emptiness check, unlike the map-based methods.
     */
    public Observable<BaseBean<Object>> setResumePublicity(String Authorization, String id) {
        return FullJobApiServiceCache.get().setResumePublicity(id, "application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v20+json", Authorization);
    }

    /**
     * Takes only the token, so no resume id is supplied by the caller.
     */
    public Observable<BaseBean<FullJobResumeDetailData>> getFullJobResumeDetail(String Authorization) {
        return FullJobApiServiceCache.get().getFullJobResumeDetail("application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v20+json", Authorization);
    }

    /**
     * An empty id leaves the map empty. The key is id here but job_id in fullJobApplyJob and
     * fullJobSaveJob.
     */
    public Observable<BaseBean<FullJobDetailResponseData>> getFullJobDetail(String id, String Authorization) {
        Map<String, String> map = new HashMap<>();
        if(!TextUtils.isEmpty(id)) {
            map.put("id", id);
        }
        return FullJobApiServiceCache.get().getFullJobDetail(map, "application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v20+json", Authorization);
    }

    /**
     * An empty id leaves job_id out, so the request goes with an empty map.
     */
    public Observable<BaseBean<Object>> fullJobApplyJob(String id, String Authorization) {
        Map<String, String> map = new HashMap<>();
        if(!TextUtils.isEmpty(id)) {
            map.put("job_id", id);
        }
        return FullJobApiServiceCache.get().fullJobApplyJob(map, "application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v20+json", Authorization);
    }

    /**
     * The status is sent under type, matching fullJobSaveCompany in FullJobModel.
     */
    public Observable<BaseBean<Boolean>> fullJobSaveJob(String id, String status, String Authorization) {
        Map<String, String> map = new HashMap<>();
        if(!TextUtils.isEmpty(id)) {
            map.put("job_id", id);
        }
        if(!TextUtils.isEmpty(status)) {
            map.put("type", status);
        }
        return FullJobApiServiceCache.get().fullJobSaveJob(map, "application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v20+json", Authorization);
    }

    /**
     * resumeId and bio are passed straight through, without the empty checks the map-based methods
     * use.
     */
    public Observable<BaseBean<Object>> submitResumeBio(String Authorization, String resumeId, String bio) {
        return FullJobApiServiceCache.get().submitResumeBio(resumeId, bio,
                "application/x-www-form-urlencoded", "application/x.yyjobs-api.v20+json", Authorization);
    }

    /**
     * deleteEducation, deleteJobExperience and deleteExpectJob all pass the id directly to the
     * service without checks.
     */
    public Observable<BaseBean<Object>> deleteEducation(String Authorization, String id) {
        return FullJobApiServiceCache.get().deleteEducation(id, "application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v20+json", Authorization);
    }

    /**
     * Sends every education entry in one request as indexed form keys, so the second entry's
     * school goes under education[1][school].
     */
    public Observable<BaseBean<Object>> addEducationExperience(String resumeId, List<FullJobEducationBean> list, String authorization) {
        Map<String, String> params = new HashMap<>();
        // resume_id is always put, even when null, since HashMap accepts a null value.
        params.put("resume_id", resumeId);
        // A null list throws NullPointerException at the loop, while an empty list sends only
        // resume_id.
        for (FullJobEducationBean education : list) {
            // indexOf uses equals and returns the first match, so an entry equal to an earlier one
            // reuses that index and overwrites its keys. Otherwise the index is the element's
            // position.
            int index = list.indexOf(education);
            if (!TextUtils.isEmpty(education.schoolNameStr)) {
                params.put("education[" + index + "][school]", education.schoolNameStr);
            }
            if (!TextUtils.isEmpty(education.educationLevelId)) {
                params.put("education[" + index + "][level_id]", education.educationLevelId);
            }
            if (!TextUtils.isEmpty(education.majorStr)) {
                params.put("education[" + index + "][major]", education.majorStr);
            }
            // The period gets "-01" appended, so a value "2019-09" would be sent as "2019-09-01".
            if (!TextUtils.isEmpty(education.startFormattedPeriod)) {
                params.put("education[" + index + "][from]", education.startFormattedPeriod + "-01");
            }
            if (!TextUtils.isEmpty(education.endFormattedPeriod)) {
                params.put("education[" + index + "][to]", education.endFormattedPeriod + "-01");
            }
            // Blank fields are skipped per entry, so different entries can carry different sets of
            // keys.
            if (!TextUtils.isEmpty(education.summaryStr)) {
                params.put("education[" + index + "][education_summary]", education.summaryStr);
            }
        }
        YYLogUtils.e("params=" + params.toString());

        return FullJobApiServiceCache.get().addEducationExperience(params,
                "application/x-www-form-urlencoded", "application/x.yyjobs-api.v20+json",
                authorization);
    }

    /**
     * Edits a single education entry by its id, using flat keys instead of the indexed keys of
     * addEducationExperience. Fields left empty are omitted from the request.
     */
    public Observable<BaseBean<Object>> editEducation(String id, String schoolNameStr, String educationLevelId, String majorStr, String startFormattedPeriod, String endFormattedPeriod, String summaryStr, String authorization) {
        Map<String, String> params = new HashMap<>();
        // id is added without a check, so a null id is put as a null value.
        params.put("id", id);
        if (!TextUtils.isEmpty(schoolNameStr)) {
            params.put("school", schoolNameStr);
        }
        if (!TextUtils.isEmpty(educationLevelId)) {
            params.put("level_id", educationLevelId);
        }
        if (!TextUtils.isEmpty(majorStr)) {
            params.put("major", majorStr);
        }
        if (!TextUtils.isEmpty(startFormattedPeriod)) {
            params.put("from", startFormattedPeriod + "-01");
        }
        // to is omitted when empty here, whereas editJobExperience always sends it.
        if (!TextUtils.isEmpty(endFormattedPeriod)) {
            params.put("to", endFormattedPeriod + "-01");
        }
        if (!TextUtils.isEmpty(summaryStr)) {
            params.put("education_summary", summaryStr);
        }
        YYLogUtils.e("params=" + params.toString());
        return FullJobApiServiceCache.get().editEducation(params, "application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v20+json", authorization);
    }

    public Observable<BaseBean<Object>> deleteJobExperience(String Authorization, String id) {
        return FullJobApiServiceCache.get().deleteJobExperience(id, "application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v20+json", Authorization);
    }

    /**
     * Mirrors addEducationExperience for work experience: one request, keys such as
     * experience[0][company], and the same indexOf behaviour for equal entries.
     */
    public Observable<BaseBean<Object>> addWorkExperience(String resumeId, List<FullJobWorkExperienceBean> list, String authorization) {
        Map<String, String> params = new HashMap<>();
        params.put("resume_id", resumeId);
        for (FullJobWorkExperienceBean job : list) {
            int index = list.indexOf(job);
            if (!TextUtils.isEmpty(job.companyNameStr)) {
                params.put("experience[" + index + "][company]", job.companyNameStr);
            }
            if (!TextUtils.isEmpty(job.industryId)) {
                params.put("experience[" + index + "][industry_id]", job.industryId);
            }
            // The start period gets "-01" appended, as in the education entries.
            if (!TextUtils.isEmpty(job.formattedPeriodStart)) {
                params.put("experience[" + index + "][from]", job.formattedPeriodStart + "-01");
            }
            // The end period is left out when it is empty or equals the first entry of the
            // NowDateSelectPicker year list. getYearList() must be non-empty here, or get(0)
            // throws.
            if (!TextUtils.isEmpty(job.formattedPeriodEnd) && !job.formattedPeriodEnd.equals(NowDateSelectPicker.getInstance().getYearList().get(0))) {
                params.put("experience[" + index + "][to]", job.formattedPeriodEnd + "-01");
            }
            if (!TextUtils.isEmpty(job.jobRoleId)) {
                // jobRoleId is sent as category_id, the same key the expected-job methods use for
                // jobrole_id.
                params.put("experience[" + index + "][category_id]", job.jobRoleId);
            }
            if (!TextUtils.isEmpty(job.jobDescriptionStr)) {
                params.put("experience[" + index + "][responsibility]", job.jobDescriptionStr);
            }
        }
        YYLogUtils.e("params=" + params.toString());
        return FullJobApiServiceCache.get().addWorkExperience(params, "application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v20+json", authorization);
    }

    /**
     * Optional fields are added only when non-empty. jobrole_id is sent as category_id, and the
     * two salary bounds go as min_salary and max_salary.
     */
    public Observable<BaseBean<Object>> addResumeExpectedJob(String resumeId, String location, String jobrole_id,
                                                             String lowSalary, String hightSalary, String jobIndustry, String Authorization) {

        Map<String, String> map = new HashMap<>();
        if(!TextUtils.isEmpty(resumeId)) {
            map.put("resume_id", resumeId);
        }
        if(!TextUtils.isEmpty(location)) {
            map.put("location", location);
        }
        if(!TextUtils.isEmpty(jobrole_id)) {
            map.put("category_id", jobrole_id);
        }
        if(!TextUtils.isEmpty(lowSalary)) {
            map.put("min_salary", lowSalary);
        }
        if(!TextUtils.isEmpty(hightSalary)) {
            map.put("max_salary", hightSalary);
        }
        // industry_id is put unconditionally, so a null or empty jobIndustry still lands in the
        // map as that value. editExpectJob instead omits it when empty.
        map.put("industry_id", jobIndustry);

        YYLogUtils.e("params=" + map.toString());
        return FullJobApiServiceCache.get().addResumeExpectedJob(map, "application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v20+json", Authorization);
    }

    /**
     * Unlike addResumeExpectedJob, every field here is optional, including id and industry_id, and
     * Authorization comes first in the parameter order.
     */
    public Observable<BaseBean<Object>> editExpectJob(String Authorization, String resumeExpectId,
                                                      String id, String location, String jobrole_id, String lowSalary, String
                                                              hightSalary, String jobIndustry) {
        Map<String, String> map = new HashMap<>();
        if(!TextUtils.isEmpty(id)) {
            map.put("id", id);
        }
        if(!TextUtils.isEmpty(resumeExpectId)) {
            map.put("resume_id", resumeExpectId);
        }
        if(!TextUtils.isEmpty(location)) {
            map.put("location", location);
        }
        if(!TextUtils.isEmpty(jobrole_id)) {
            map.put("category_id", jobrole_id);
        }
        if(!TextUtils.isEmpty(lowSalary)) {
            map.put("min_salary", lowSalary);
        }
        if(!TextUtils.isEmpty(hightSalary)) {
            map.put("max_salary", hightSalary);
        }
        if(!TextUtils.isEmpty(jobIndustry)) {
            map.put("industry_id", jobIndustry);
        }
        return FullJobApiServiceCache.get().editExpectJob(map, "application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v20+json", Authorization);
    }


    public Observable<BaseBean<Object>> deleteExpectJob(String Authorization, String id) {
        return FullJobApiServiceCache.get().deleteExpectJob(id, "application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v20+json", Authorization);
    }

    /**
     * Updates one work-experience entry by id with flat keys. The to key is always present, unlike
     * addWorkExperience, which omits it.
     */
    public Observable<BaseBean<Object>> editJobExperience(String id, String companyNameStr, String industryId, String formattedPeriodStart, String formattedPeriodEnd, String jobRoleId, String jobDescriptionStr, String Authorization) {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        if(!TextUtils.isEmpty(companyNameStr)) {
            map.put("company", companyNameStr);
        }
        if(!TextUtils.isEmpty(industryId)) {
            map.put("industry_id", industryId);
        }
        if(!TextUtils.isEmpty(formattedPeriodStart)) {
            map.put("from", formattedPeriodStart + "-01");
        }
        // An end period that is empty, or equal to the first year-list entry, is sent as to=""
        // rather than a date. Any other value gets "-01" appended.
        if(!TextUtils.isEmpty(formattedPeriodEnd)) {
            if (formattedPeriodEnd.equals(NowDateSelectPicker.getInstance().getYearList().get(0))) {
                map.put("to", "");
            } else {
                map.put("to", formattedPeriodEnd + "-01");
            }
        }else {
            map.put("to", "");
        }
        if(!TextUtils.isEmpty(jobRoleId)) {
            map.put("category_id", jobRoleId);
        }
        if(!TextUtils.isEmpty(jobDescriptionStr)) {
            map.put("responsibility", jobDescriptionStr);
        }
        YYLogUtils.e("params=" + map.toString());
        return FullJobApiServiceCache.get().editJobExperience(map, "application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v20+json", Authorization);
    }

    /**
     * The lookup methods from here on take only the token and return the service's list
     * Observables unchanged.
     */
    public Observable<BaseBean<List<String>>> getFullJobNationalityData(String Authorization) {
        return FullJobApiServiceCache.get().getFullJobNationalityData("application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v20+json", Authorization);
    }

    public Observable<BaseBean<List<FullJobCategory>>> getFullJobCategorty(String Authorization) {
        return FullJobApiServiceCache.get().getFullJobCategorty("application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v20+json", Authorization);
    }

    public Observable<BaseBean<List<FullJobLanguageResponseData>>> getFullJobLanguageData(String Authorization) {
        return FullJobApiServiceCache.get().getFullJobLanguageData("application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v20+json", Authorization);
    }

    public Observable<BaseBean<List<FullJobEducationLevelsResponseData>>> getEducationLevelsList(String Authorization) {

        return FullJobApiServiceCache.get().getEducationLevelsList("application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v20+json", Authorization);
    }

    public Observable<BaseBean<List<FullJobIndustryResponseData>>> getJobIndustries(String Authorization) {

        return FullJobApiServiceCache.get().getJobIndustries("application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v20+json", Authorization);
    }

    public Observable<BaseBean<List<FullJobAddressResponseData>>> getAddressList(String Authorization) {
        return FullJobApiServiceCache.get().getAddressList("application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v20+json", Authorization);
    }

    /**
     * Builds the resume update as an OkHttpUtils form post. Nothing is sent here; the caller must
     * execute the returned RequestCall.
     */
    public RequestCall updateFullJobResume(String id, String filePath, String name,
                                                      String gender, String date, String education_id,
                                                      String employment_date, String email, String countryCode, String phone, String whatApp, String language, String employment, String nationality, String Authorization) {

        // Headers are attached to the builder directly, and the endpoint path is joined to
        // YYConstants.API_BASE_URL.
        PostFormBuilder post = OkHttpUtils.post().url(YYConstants.API_BASE_URL + "/index.php/api/employee/full-time/resumes/update")
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addHeader("Accept", "application/x.yyjobs-api.v20+json")
                .addHeader("Authorization", Authorization);
        Map<String, String> params = new HashMap<>();
        // id is always sent, while every other field is added only when non-empty.
        params.put("id", id);
        if (!TextUtils.isEmpty(name)) {
            params.put("name", name);
        }

        // countryCode is joined to phone only when phone is non-empty, with no separator, so code
        // "60" and phone "123456" give "60123456". When phone is empty, countryCode is ignored.
        if (!TextUtils.isEmpty(phone)) {
            params.put("phone", countryCode + phone);
        }
        if (!TextUtils.isEmpty(gender)) {
            params.put("gender", gender);
        }
        // date goes as dob unchanged, whereas employment_date below gets "-01" appended before it
        // is sent as first_work_date.
        if (!TextUtils.isEmpty(date)) {
            params.put("dob", date);
        }
        if (!TextUtils.isEmpty(nationality)) {
            params.put("nationality", nationality);
        }
        if (!TextUtils.isEmpty(education_id)) {
            params.put("highest_education_id", education_id);
        }
        if (!TextUtils.isEmpty(email)) {
            params.put("email", email);
        }
        if (!TextUtils.isEmpty(employment_date)) {
            params.put("first_work_date", employment_date + "-01");
        }
        if (!TextUtils.isEmpty(whatApp)) {
            params.put("whats_app", whatApp);
        }
        if (!TextUtils.isEmpty(language)) {
            params.put("language", language);
        }
        if (!TextUtils.isEmpty(employment)) {
            params.put("employment", employment);
        }
        post.params(params);
        YYLogUtils.e("params=" + params.toString());

        Map<String, String> headers = new HashMap<>();
        // Only a local file path is uploaded as the avatar; remote URLs are skipped
        if (!TextUtils.isEmpty(filePath) && !filePath.contains("http")) {
            // The avatar is attached as a file part named avatar under the file's own name, and
            // the file's existence is not checked.
            File file = new File(filePath);
            post.addFile("avatar", file.getName(), file);
        }
        // build() produces the RequestCall from the accumulated URL, headers, params and optional
        // file.
        return post.build();
    }

}
