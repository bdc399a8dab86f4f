/*
 * Fetches resume data and manages file resumes through FullTimeApiServiceCache.get() Observables,
 * with Accept versions v9, v12 or v14 depending on the endpoint. Saving the profile takes a
 * different path. updateResume builds a multipart POST with OkHttpUtils, reads the token from
 * SPUtils itself and returns an unsent RequestCall, which the caller must execute. Apart from the
 * token read in updateResume, each method works only from its arguments and holds no state.
 */
package com.calderio.component_fulltime.mvvm.model;

import com.android.basiclib.entity.BaseBean;
import com.android.basiclib.entity.PageInfo;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.SPUtils;
import com.calderio.component_fulltime.bean.response.EducationLevel;
import com.calderio.component_fulltime.bean.response.FileResumes;
import com.calderio.component_fulltime.bean.response.ResumeInfo;
import com.calderio.component_fulltime.http.FullTimeApiServiceCache;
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
     * The first three getters pass only headers and the caller's token, with no form fields.
     */
    public Observable<BaseBean<List<EducationLevel>>> getEducationLevel(String token) {
        return FullTimeApiServiceCache.get().getEducationLevel(
                "application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v9+json",
                token);
    }

    public Observable<BaseBean<ResumeInfo>> getResumeInfo(String token) {
        return FullTimeApiServiceCache.get().getResumeInfo(
                "application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v9+json",
                token
        );
    }

    public Observable<BaseBean<String>> getYYResume(String token) {
        return FullTimeApiServiceCache.get().getYYResume(
                "application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v9+json",
                token
        );
    }

    /**
     * Paged file-resume list. cur_page and page_size are always sent, and keyword only when it is
     * non-empty.
     */
    public Observable<BaseBean<PageInfo<FileResumes>>> getFileResumes(String token, int currentPage, int page_size, String keyword) {
        Map<String, String> params = new HashMap<>();
        params.put("cur_page", String.valueOf(currentPage));
        params.put("page_size", String.valueOf(page_size));
        if (!CheckUtil.isEmpty(keyword)) {
            params.put("keyword", keyword);
        }
        return FullTimeApiServiceCache.get().getFileResumes(params,
                "application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v12+json",
                token
        );

    }

    public Observable<BaseBean<Object>> deleteFileResume(String token, String file_resume_id) {
        return FullTimeApiServiceCache.get().deleteFileResume(file_resume_id,
                "application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v12+json",
                token
        );
    }

    public Observable<BaseBean<Object>> renameFileResume(String token, String file_resume_id, String original_name) {
        return FullTimeApiServiceCache.get().renameFileResume(file_resume_id, original_name,
                "application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v12+json",
                token
        );
    }

    /**
     * isPublic is passed through unchanged as a string, and the server call uses the v14 Accept
     * value.
     */
    public Observable<BaseBean<String>> setYYResumePublic(String token, String resume_id, String isPublic) {
        return FullTimeApiServiceCache.get().setYYResumePublic(resume_id, isPublic,
                "application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v14+json",
                token
        );
    }

    /**
     * Returns a built but unsent request. Each empty argument is left out, so a field is changed
     * only when a value is given.
     */
    public RequestCall updateResume(String picturePath,
                                    String resume_file,
                                    String name,
                                    String phone,
                                    String gender,
                                    String employment,
                                    String highest_education_id,
                                    String graduation_date,
                                    String dob,
                                    String zip_code,
                                    String bio,
                                    String fav_job_type,
                                    String expected_salary_type,
                                    String expected_salary,
                                    String availability,
                                    String marital_status) {
        // The token comes from shared preferences rather than an argument. The empty default means
        // a logged-out user yields "".
        String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        if (!CheckUtil.isEmpty(token)) {
            // "bearer" is joined directly to the stored token. An empty token stays empty and is
            // still sent as the Authorization header.
            token = "bearer" + token;
        }


        Map<String, String> params = new HashMap<>();
        // Headers and the full save URL are fixed here. Files and fields are attached below before
        // build().
        PostFormBuilder postFormBuilder = OkHttpUtils.post()
                .url(YYConstants.API_BASE_URL + "/index.php/api/employee/full-time/resume/save")
                .addHeader("content-type", "application/x-www-form-urlencoded")
                .addHeader("Accept", "application/x.yyjobs-api.v9+json")
                .addHeader("Authorization", token);
        // The avatar is attached as a file part named after the file's own name, for example
        // "/x/me.jpg" sends "me.jpg".
        if (!CheckUtil.isEmpty(picturePath)) {
            postFormBuilder.addFile("avatar", new File(picturePath).getName(), new File(picturePath));
        }

        // The resume document is attached the same way under the "resume_file" part.
        if (!CheckUtil.isEmpty(resume_file)) {
            postFormBuilder.addFile("resume_file", new File(resume_file).getName(), new File(resume_file));
        }

        if (!CheckUtil.isEmpty(name)) {
            params.put("name", name);
        }

        if (!CheckUtil.isEmpty(phone)) {
            params.put("phone", phone);
        }

        if (!CheckUtil.isEmpty(gender)) {
            // The gender check ignores case, so "male" or "Male" gives "1". Any other non-empty
            // text, such as "female", gives "2".
            params.put("gender", gender.toUpperCase().equals("MALE") ? "1" : "2");
        }

        if (!CheckUtil.isEmpty(employment)) {
            params.put("employment", employment);
        }

        if (!CheckUtil.isEmpty(highest_education_id)) {
            params.put("highest_education_id", highest_education_id);
        }

        if (!CheckUtil.isEmpty(graduation_date)) {
            params.put("graduation_date", graduation_date);
        }

        if (!CheckUtil.isEmpty(dob)) {
            params.put("dob", dob);
        }

        if (!CheckUtil.isEmpty(zip_code)) {
            params.put("zip_code", zip_code);
        }

        if (!CheckUtil.isEmpty(bio)) {
            params.put("bio", bio);
        }

        if (!CheckUtil.isEmpty(fav_job_type)) {
            params.put("fav_job_type", fav_job_type);
        }

        if (!CheckUtil.isEmpty(expected_salary_type)) {
            params.put("expected_salary_type", expected_salary_type);
        }

        if (!CheckUtil.isEmpty(expected_salary)) {
            params.put("expected_salary", expected_salary);
        }

        if (!CheckUtil.isEmpty(availability)) {
            params.put("availability", availability);
        }

        if (!CheckUtil.isEmpty(marital_status)) {
            params.put("marital_status", marital_status);
        }
        YYLogUtils.e("更新简历Params：" + params.toString());
        // The map is handed to the builder only after every optional field has been decided.
        postFormBuilder.params(params);

        // build() creates the call without sending it. The request goes out only when the returned
        // RequestCall is executed.
        return postFormBuilder.build();
    }

}
