/*
 * Builds the freelancer profile, review, certificate and project requests for the server. Calls
 * that carry only text go through FreelancerApiServiceCache and return an Observable of BaseBean.
 * Calls that may carry pictures build a form with OkHttpUtils and return a RequestCall for the
 * caller to execute. Each method sends the form Content-Type, the versioned Accept value and the
 * caller's token as Authorization. Picture strings that start with "http" are sent as text fields,
 * and any other string is read as a local file. The class keeps no state of its own.
 */
package com.calderio.component_freelancer.mvvm.model;

import com.android.basiclib.entity.BaseBean;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.calderio.component_freelancer.bean.FreelancerCategoryParent;
import com.calderio.component_freelancer.bean.FreelancerCertificates;
import com.calderio.component_freelancer.bean.FreelancerProfileAbout;
import com.calderio.component_freelancer.bean.FreelancerProfileBasic;
import com.calderio.component_freelancer.bean.FreelancerProfileReviewResult;
import com.calderio.component_freelancer.bean.FreelancerProjectDetailResponseData;
import com.calderio.component_freelancer.bean.FreelancerSkill;
import com.calderio.component_freelancer.http.FreelancerApiServiceCache;
import com.calderio.componentservice.YYConstants;
import com.calderio.componentservice.utils.StringListUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.request.RequestCall;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProfileModel {

    /**
     * Passes projectId first, then the Content-Type, the Accept value and the token, in the order
     * the service method takes them.
     */
    public Observable<BaseBean<Object>> deleteFreelancerProject(String token, String projectId) {
        return FreelancerApiServiceCache.get().deleteFreelancerProject(
                projectId,
                "application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v13+json",
                token
        );
    }

    /**
     * Builds a POST to the project create endpoint and returns the RequestCall without executing
     * it. categoryId comes from the argument, not from the bean's category_id or category fields.
     */
    public RequestCall addFreelancerProject(String token, FreelancerProjectDetailResponseData freelancerProjectDetail, String categoryId) {
        PostFormBuilder builder = OkHttpUtils.post()
                .url(YYConstants.API_BASE_URL + "/index.php/api/employee/freelancers/project/create")
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addHeader("Accept", "application/x.yyjobs-api.v13+json")
                .addHeader("Authorization", token);

        // name and description are added without checks, unlike skill and images, which are
        // skipped entirely when CheckUtil reports them empty.
        builder.addParams("name", freelancerProjectDetail.name);
        builder.addParams("category_id", categoryId);
        builder.addParams("description", freelancerProjectDetail.description);
        // Skill ids are collected in list order and sent as the single string list2CommaStr
        // returns. For example, two skills give one skill_id field, not two.
        if (!CheckUtil.isEmpty(freelancerProjectDetail.skill)) {
            List<String> strings = new ArrayList<>();
            for (FreelancerProjectDetailResponseData.IdNameBean idNameBean : freelancerProjectDetail.skill) {
                strings.add(idNameBean.id);
            }
            builder.addParams("skill_id", StringListUtils.list2CommaStr(strings));
        }
        if (!CheckUtil.isEmpty(freelancerProjectDetail.images)) {
            // Removes a trailing "-1" from the bean's own list, so the caller's list has lost it
            // after this call. Only the last entry is checked, and at most one entry is removed.
            if (freelancerProjectDetail.images.get(freelancerProjectDetail.images.size() - 1).equals("-1")) {
                freelancerProjectDetail.images.remove(freelancerProjectDetail.images.size() - 1);
            }
            // Indexes follow the list after that removal. For example, a list of a URL, a local
            // path and "-1" gives photo[0] as text and photo[1] as a file part.
            for (int i = 0; i < freelancerProjectDetail.images.size(); i++) {
                /**
                 * 如果url以 http 开头
                 * 直接放到addParams
                 */
                String string = freelancerProjectDetail.images.get(i);
                // The prefix test also matches https. Anything else is opened as a local path and
                // attached under its file name.
                if (string.startsWith("http")) {
                    builder.addParams("photo[" + i + "]", string);
                } else {
                    File file = new File(string);
                    builder.addFile("photo[" + i + "]", file.getName(), file);
                }
            }
        }
        return builder.build();
    }

    /**
     * Builds the same form as addFreelancerProject but sends it to the edit endpoint, adding the
     * bean's project_id ahead of the other fields.
     */
    public RequestCall editFreelancerProject(String token, FreelancerProjectDetailResponseData freelancerProjectDetail, String categoryId) {

        PostFormBuilder builder = OkHttpUtils.post()
                .url(YYConstants.API_BASE_URL + "/index.php/api/employee/freelancers/project/edit")
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addHeader("Accept", "application/x.yyjobs-api.v13+json")
                .addHeader("Authorization", token);
        builder.addParams("project_id", freelancerProjectDetail.project_id);
        builder.addParams("name", freelancerProjectDetail.name);
        builder.addParams("category_id", categoryId);
        builder.addParams("description", freelancerProjectDetail.description);
        if (!CheckUtil.isEmpty(freelancerProjectDetail.skill)) {
            List<String> strings = new ArrayList<>();
            for (FreelancerProjectDetailResponseData.IdNameBean idNameBean : freelancerProjectDetail.skill) {
                strings.add(idNameBean.id);
            }
            String skill = StringListUtils.list2CommaStr(strings);
            YYLogUtils.w("skill_id:" + skill);
            builder.addParams("skill_id", skill);
        }
        if (!CheckUtil.isEmpty(freelancerProjectDetail.images)) {
            // As in addFreelancerProject, this drops a trailing "-1" from the caller's list before
            // the photos are numbered, so photo indexes start at 0 with no gaps.
            if (freelancerProjectDetail.images.get(freelancerProjectDetail.images.size() - 1).equals("-1")) {
                freelancerProjectDetail.images.remove(freelancerProjectDetail.images.size() - 1);
            }
            for (int i = 0; i < freelancerProjectDetail.images.size(); i++) {
                /**
                 * 如果url以 http 开头
                 * 直接放到addParams
                 */
                String string = freelancerProjectDetail.images.get(i);
                if (string.startsWith("http")) {
                    builder.addParams("photo[" + i + "]", string);
                } else {
                    File file = new File(string);
                    builder.addFile("photo[" + i + "]", file.getName(), file);
                }
            }
        }
        return builder.build();
    }

    public Observable<BaseBean<Object>> editFreelancerSkill(String token, List<String> skillIds) {
        // The ids are collapsed into one string by list2CommaStr, and the list itself is never
        // sent.
        String skillId = StringListUtils.list2CommaStr(skillIds);
        return FreelancerApiServiceCache.get().editFreelancerSkill(
                skillId,
                "application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v13+json",
                token
        );
    }

    /**
     * Uses the same service call as reviewFreelancerProfile but sends no rating. main_review_id
     * and to_review_id are put in the map only when non-empty, so the request may carry either,
     * both or neither.
     */
    public Observable<BaseBean<Object>> reviewSomeReviews(String token, String userId, String main_review_id, String to_review_id, String content) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("content", content);
        if (!CheckUtil.isEmpty(main_review_id)) {
            params.put("main_review_id", main_review_id);
        }
        if (!CheckUtil.isEmpty(to_review_id)) {
            params.put("to_review_id", to_review_id);
        }
        return FreelancerApiServiceCache.get().reviewFreelancerProfile(
                params,
                "application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v13+json",
                token
        );
    }

    /**
     * Puts user_id, content and rating in the map without checks and posts through the same
     * service call that reviewSomeReviews uses.
     */
    public Observable<BaseBean<Object>> reviewFreelancerProfile(String token, String userId, String rating, String content) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("content", content);
        params.put("rating", rating);
        return FreelancerApiServiceCache.get().reviewFreelancerProfile(
                params,
                "application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v13+json",
                token
        );
    }

    /**
     * Builds a partial update in which each text field is added only when non-empty. A blank
     * argument therefore leaves that key out of the form instead of sending an empty value.
     */
    public RequestCall editProfileBasic(String token, String name, String address, String signature, String summary, String logoPath, String coverPath) {
        PostFormBuilder builder = OkHttpUtils.post()
                .url(YYConstants.API_BASE_URL + "/index.php/api/employee/freelancers/profile/basic")
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addHeader("Accept", "application/x.yyjobs-api.v13+json")
                .addHeader("Authorization", token);
        // Logs every argument, including both file paths, before any empty check runs.
        YYLogUtils.w("name:" + name + " address:" + address + " signature:" + signature + " summary:" + summary + " avatarPath:" + logoPath + " coverPath:" + coverPath);
        if (!CheckUtil.isEmpty(name)) {
            builder.addParams("name", name);
        }
        if (!CheckUtil.isEmpty(address)) {
            builder.addParams("address", address);
        }
        if (!CheckUtil.isEmpty(signature)) {
            builder.addParams("signature", signature);
        }
        if (!CheckUtil.isEmpty(summary)) {
            builder.addParams("summary", summary);
        }
        // The logo goes under the avatar key and the cover under photo[0]. Both are opened as
        // local files, with no http prefix test as the project methods have.
        if (!CheckUtil.isEmpty(logoPath)) {
            File file = new File(logoPath);
            builder.addFile("avatar", file.getName(), file);
        }
        if (!CheckUtil.isEmpty(coverPath)) {
            File file = new File(coverPath);
            builder.addFile("photo[0]", file.getName(), file);
        }
        return builder.build();
    }

    /**
     * Sends categoryIds as one string the caller has already prepared, unlike editFreelancerSkill,
     * which joins a list itself.
     */
    public Observable<BaseBean<Object>> editProfileCategory(String token, String categoryIds) {
        return FreelancerApiServiceCache.get().editProfileCategory(
                categoryIds,
                "application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v13+json",
                token
        );
    }

    /**
     * Sends one indexed group per certificate, so certificate i yields name[i],
     * picture_front_url[i] and, when it has two or more paths, picture_back_url[i].
     */
    public RequestCall saveFreelancerCertificates(String token, List<FreelancerCertificates> freelancerCertificates) {
        PostFormBuilder builder = OkHttpUtils.post()
                .url(YYConstants.API_BASE_URL + "/index.php/api/employee/freelancers/profile/certification/save")
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addHeader("Accept", "application/x.yyjobs-api.v13+json")
                .addHeader("Authorization", token);
        for (int i = 0; i < freelancerCertificates.size(); i++) {
            FreelancerCertificates freelancerCertificatesBean = freelancerCertificates.get(i);
            YYLogUtils.w("Bean:" + freelancerCertificatesBean.toString());
            // Each bean needs at least one entry in localPaths because both branches read index 0.
            // Entries past index 1 are never read.
            builder.addParams("name[" + i + "]", freelancerCertificatesBean.name);
            //如果有2张图片
            if (freelancerCertificatesBean.localPaths.size() > 1) {
                //Front
                String certificateFront = freelancerCertificatesBean.localPaths.get(0);
                if (certificateFront.startsWith("http")) {
                    builder.addParams("picture_front_url[" + i + "]", certificateFront);
                } else {
                    File file = new File(certificateFront);
                    builder.addFile("picture_front_url[" + i + "]", file.getName(), file);
                }
                //Back
                String certificateBack = freelancerCertificatesBean.localPaths.get(1);
                // For example, at i = 0 a front path starting with http becomes the text field
                // picture_front_url[0], while a local back path becomes the file part
                // picture_back_url[0].
                if (certificateBack.startsWith("http")) {
                    builder.addParams("picture_back_url[" + i + "]", certificateBack);
                } else {
                    File file = new File(certificateBack);
                    builder.addFile("picture_back_url[" + i + "]", file.getName(), file);
                }
            } else {
                //只有一张图片
                String certificateFront = freelancerCertificatesBean.localPaths.get(0);
                // With a single path only the front is sent, and no picture_back_url key appears
                // for this index.
                if (certificateFront.startsWith("http")) {
                    builder.addParams("picture_front_url[" + i + "]", certificateFront);
                } else {
                    File file = new File(certificateFront);
                    builder.addFile("picture_front_url[" + i + "]", file.getName(), file);
                }
            }
        }
        return builder.build();
    }

    public Observable<BaseBean<List<FreelancerSkill>>> getFreelancerSkills(String token) {
        return FreelancerApiServiceCache.get().getFreelancerSkills(
                "application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v13+json",
                token);
    }

    public Observable<BaseBean<FreelancerProfileAbout>> getFreelancerProfileAbout(String token, String userId) {
        Map<String, String> params = new HashMap<>();
        // An empty userId leaves the map without user_id, so the request carries only the headers
        // and the empty map.
        if (!CheckUtil.isEmpty(userId)) {
            params.put("user_id", userId);
        }
        return FreelancerApiServiceCache.get().getFreelancerProfileAbout(
                params,
                "application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v13+json",
                token);
    }

    public Observable<BaseBean<FreelancerProfileBasic>> getFreelancerProfileBasic(String token, String userId) {
        Map<String, String> params = new HashMap<>();
        // As in getFreelancerProfileAbout, user_id goes into the map only when it is non-empty.
        if (!CheckUtil.isEmpty(userId)) {
            params.put("user_id", userId);
        }

        return FreelancerApiServiceCache.get().getFreelancerProfileBasic(
                params,
                "application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v13+json",
                token);
    }

    public Observable<BaseBean<List<FreelancerCategoryParent>>> getProfileCategorys(String token) {
        return FreelancerApiServiceCache.get().getProfileCategorys(
                "application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v13+json",
                token);
    }

    /**
     * Page size is fixed at 10, and pageNum is sent as its decimal string, so 3 becomes cur_page
     * "3". user_id is omitted when empty.
     */
    public Observable<BaseBean<FreelancerProfileReviewResult>> getFreelancerProfileReviews(String token, String userId, int pageNum) {
        Map<String, String> params = new HashMap<>();
        if (!CheckUtil.isEmpty(userId)) {
            params.put("user_id", userId);
        }
        params.put("cur_page", pageNum + "");
        params.put("page_size", "10");

        return FreelancerApiServiceCache.get().getFreelancerProfileReviews(
                params,
                "application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v13+json",
                token);
    }

    /**
     * Needs only the header values. The result holds the same bean type that
     * saveFreelancerCertificates uploads.
     */
    public Observable<BaseBean<List<FreelancerCertificates>>> getFreelancerCertificates(String token) {
        return FreelancerApiServiceCache.get().getFreelancerCertificates(
                "application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v13+json",
                token);
    }
}
