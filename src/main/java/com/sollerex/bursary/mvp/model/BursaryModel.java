/*
 * Builds the bursary feature's network requests: a multipart file upload through OkHttpUtils, and
 * Observable calls on the object returned by BursaryApiServiceCache.get(). Each call passes the
 * form content type, a versioned Accept value and the caller's token as the authorization value,
 * so the caller must supply a token on every call. The two save methods flatten a nested
 * BursaryRequest into one flat string map whose keys use bracket indices such as
 * household_members[0][name]. The final form path sends fields unconditionally and renumbers
 * document groups, while the draft path sends only what is filled in and keeps the original list
 * positions. The class holds no state between calls.
 */
package com.sollerex.bursary.mvp.model;

import com.android.basiclib.entity.BaseBean;
import com.android.basiclib.entity.PageInfo;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.YYConstants;
import com.sollerex.bursary.bean.BursaryAppliedEntity;
import com.sollerex.bursary.bean.BursaryDraftEntity;
import com.sollerex.bursary.bean.BursaryOptions;
import com.sollerex.bursary.bean.BursaryRequest;
import com.sollerex.bursary.http.BursaryApiServiceCache;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.request.RequestCall;

import io.reactivex.Observable;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

/**
 * Has no fields, so one instance can serve any number of calls; each save method builds a fresh
 * map per call.
 */
public class BursaryModel {

    /**
     * Returns a built but unsent RequestCall; the caller must still execute it to upload anything.
     * The result is null in three cases: an empty path, a path whose file does not exist, or a
     * failure to encode the file name.
     */
    public RequestCall uploadFile(String token, String path) {
        RequestCall requestCall = null;
        if (!CheckUtil.isEmpty(path)) {
            File file = new File(path);
            if (file.exists()) {
                try {
                    // The name is URL-encoded as UTF-8 before it goes into the multipart part, so
                    // a file named "my report.pdf" is sent as "my+report.pdf", and non-ASCII
                    // characters become percent-escapes.
                    String fileName = URLEncoder.encode(file.getName(), "UTF-8");
                    // The form field name is "file", and the token goes into the Authorization
                    // header exactly as given, with nothing prefixed.
                    requestCall = OkHttpUtils.post()
                            .url(YYConstants.API_BASE_URL + "/index.php/api/employee/bursary/file/upload")
                            .addHeader("Content-Type", "application/x-www-form-urlencoded")
                            .addHeader("Accept", "application/x.yyjobs-api.v17+json")
                            .addHeader("Authorization", token)
                            .addFile("file", fileName, file)
                            .build();
                } catch (UnsupportedEncodingException e) {
                    // On this path requestCall stays null, so callers have to check for null
                    // before executing.
                    e.printStackTrace();
                    YYLogUtils.e("上传文件的时候，文件名格式化失败");
                }
            } else {
                // A missing file is reported to the user with a toast and also yields null; an
                // empty path yields null with no toast at all.
                ToastUtils.get().makeText(CommUtils.getContext(), "File is not exists!");
            }
        }
        return requestCall;
    }

    /**
     * 获取奖学金申请选项列表
     */
    public Observable<BaseBean<BursaryOptions>> getBursaryOptions(String token) {
        // Takes no arguments besides the token; the two header values are fixed here, so each
        // caller only chooses the token.
        return BursaryApiServiceCache.get().getBursaryOptions("application/x-www-form-urlencoded", "application/x.yyjobs-api.v17+json", token);
    }

    /**
     * 校验身份证
     */
    public Observable<BaseBean<String>> verifyMemberIdCard(String token, String nric) {
        // Unlike the other calls, this one sends the v18 Accept value. The nric value is passed
        // ahead of the header values in the service call.
        return BursaryApiServiceCache.get().verifyMemberIdCard(nric, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v18+json", token);
    }

    /**
     * Builds the map for a final submission. Scalar fields go under their own names, and each list
     * entry goes under keys like "list[i][field]". Because the target is a HashMap, a repeated key
     * keeps only its last value, and the key order seen in the log is not the insertion order.
     */
    public Observable<BaseBean<BursaryDraftEntity>> saveBursaryForm(String token, BursaryRequest entity) {
        Map<String, String> params = new HashMap<>();
        // apply_id is sent only when it is not empty. Leaving it out sends the form with no
        // apply_id key.
        if (!CheckUtil.isEmpty(entity.apply_id)) {
            params.put("apply_id", entity.apply_id);
        }
        // These fields are put even when they hold null; a HashMap accepts null values, so any
        // null handling happens later in the request layer.
        params.put("email", entity.email);
        params.put("school_type", String.valueOf(entity.school_type));
        params.put("household_monthly_income", entity.household_monthly_income);
        params.put("other_income", entity.other_income);
        // household_members is read without an emptiness check, so it must be non-null here. With
        // two members, keys run from household_members[0][name] to
        // household_members[1][monthly_income], eight keys per member.
        for (int i = 0; i < entity.household_members.size(); i++) {
            BursaryRequest.HouseholdMembers householdMember = entity.household_members.get(i);
            params.put("household_members[" + i + "][name]", householdMember.name);
            params.put("household_members[" + i + "][age]", householdMember.age);
            params.put("household_members[" + i + "][relationship_option_id]", String.valueOf(householdMember.relationship_option_id));
            params.put("household_members[" + i + "][nric]", householdMember.nric);
            params.put("household_members[" + i + "][marital_option_id]", String.valueOf(householdMember.marital_option_id));
            params.put("household_members[" + i + "][employment_option_id]", String.valueOf(householdMember.employment_option_id));
            params.put("household_members[" + i + "][occupation]", householdMember.occupation);
            params.put("household_members[" + i + "][monthly_income]", householdMember.monthly_income);
        }

        // The declaration form is optional; when present, each file becomes three keys (url, name
        // and size) under its list position.
        if (!CheckUtil.isEmpty(entity.declaration_form)) {
            for (int i = 0; i < entity.declaration_form.size(); i++) {
                BursaryRequest.DocumentFile file = entity.declaration_form.get(i);
                params.put("declaration_form[" + i + "][url]", file.url);
                params.put("declaration_form[" + i + "][name]", file.name);
                params.put("declaration_form[" + i + "][size]", file.size);
            }
        }

        // Keeps only documents whose files list exists and contains no null entry; a document with
        // even one null file is dropped whole. The list itself is streamed directly, so it must be
        // non-null.
        List<BursaryRequest.DeclarationDocuments> validIdentificationDocuments = entity.identification_documents.stream()
                .filter(item -> item.files != null && item.files.stream().allMatch(Objects::nonNull))
                .collect(Collectors.toList());
        // Indices come from the filtered list, not the original. If entries A, B and C are given
        // and B has a null file, A is sent as index 0 and C as index 1.
        for (int i = 0; i < validIdentificationDocuments.size(); i++) {
            BursaryRequest.DeclarationDocuments documents = validIdentificationDocuments.get(i);
            params.put("identification_documents[" + i + "][household_member_name]", documents.household_member_name);
            params.put("identification_documents[" + i + "][files_type]", String.valueOf(documents.files_type));
            List<BursaryRequest.DocumentFile> files = documents.files;
            for (int j = 0; j < files.size(); j++) {
                BursaryRequest.DocumentFile file = files.get(j);
                params.put("identification_documents[" + i + "][files][" + j + "][url] ", file.url);
                params.put("identification_documents[" + i + "][files][" + j + "][name] ", file.name);
                params.put("identification_documents[" + i + "][files][" + j + "][size] ", file.size);
            }
        }

        // Uses the same filter and renumbering as the identification documents, and likewise needs
        // a non-null list.
        List<BursaryRequest.DeclarationDocuments> validIncomeDeclaration = entity.income_declaration.stream()
                .filter(item -> item.files != null && item.files.stream().allMatch(Objects::nonNull))
                .collect(Collectors.toList());
        for (int i = 0; i < validIncomeDeclaration.size(); i++) {
            BursaryRequest.DeclarationDocuments declaration = validIncomeDeclaration.get(i);
            params.put("income_declaration[" + i + "][household_member_name]", declaration.household_member_name);
            params.put("income_declaration[" + i + "][files_type]", String.valueOf(declaration.files_type));
            List<BursaryRequest.DocumentFile> files = declaration.files;
            for (int j = 0; j < files.size(); j++) {
                BursaryRequest.DocumentFile file = files.get(j);
                params.put("income_declaration[" + i + "][files][" + j + "][url] ", file.url);
                params.put("income_declaration[" + i + "][files][" + j + "][name] ", file.name);
                params.put("income_declaration[" + i + "][files][" + j + "][size] ", file.size);
            }
        }

        // Unlike the two groups above, this group is checked for emptiness first, so a null or
        // empty list simply adds no keys.
        if (!CheckUtil.isEmpty(entity.student_ns_documents)) {
            List<BursaryRequest.DeclarationDocuments> validStudentNsDocuments = entity.student_ns_documents.stream()
                    .filter(item -> item.files != null && item.files.stream().allMatch(Objects::nonNull))
                    .collect(Collectors.toList());
            for (int i = 0; i < validStudentNsDocuments.size(); i++) {
                BursaryRequest.DeclarationDocuments nsDocuments = validStudentNsDocuments.get(i);
                params.put("student_ns_documents[" + i + "][household_member_name]", nsDocuments.household_member_name);
                params.put("student_ns_documents[" + i + "][files_type]", String.valueOf(nsDocuments.files_type));
                List<BursaryRequest.DocumentFile> files = nsDocuments.files;
                for (int j = 0; j < files.size(); j++) {
                    BursaryRequest.DocumentFile file = files.get(j);
                    params.put("student_ns_documents[" + i + "][files][" + j + "][url] ", file.url);
                    params.put("student_ns_documents[" + i + "][files][" + j + "][name] ", file.name);
                    params.put("student_ns_documents[" + i + "][files][" + j + "][size] ", file.size);
                }
            }
        }

        // Same optional handling as the NS documents: it is checked for emptiness, filtered for
        // null files, then renumbered from zero.
        if (!CheckUtil.isEmpty(entity.other_documents)) {
            List<BursaryRequest.DeclarationDocuments> validOtherDocuments = entity.other_documents.stream()
                    .filter(item -> item.files != null && item.files.stream().allMatch(Objects::nonNull))
                    .collect(Collectors.toList());
            for (int i = 0; i < validOtherDocuments.size(); i++) {
                BursaryRequest.DeclarationDocuments otherDocuments = validOtherDocuments.get(i);
                params.put("other_documents[" + i + "][household_member_name]", otherDocuments.household_member_name);
                params.put("other_documents[" + i + "][files_type]", String.valueOf(otherDocuments.files_type));
                List<BursaryRequest.DocumentFile> files = otherDocuments.files;
                for (int j = 0; j < files.size(); j++) {
                    BursaryRequest.DocumentFile file = files.get(j);
                    params.put("other_documents[" + i + "][files][" + j + "][url] ", file.url);
                    params.put("other_documents[" + i + "][files][" + j + "][name] ", file.name);
                    params.put("other_documents[" + i + "][files][" + j + "][size] ", file.size);
                }
            }
        }

        // Sent only when filled in; an empty description adds no key.
        if (!CheckUtil.isEmpty(entity.external_bursary_description)) {
            params.put("external_bursary_description", entity.external_bursary_description);
        }
        // declaration must be non-null. Each entry is sent as a plain value, for example
        // declaration[0] and declaration[1] for two ticked items.
        for (int i = 0; i < entity.declaration.size(); i++) {
            params.put("declaration[" + i + "]", entity.declaration.get(i));
        }
        params.put("signature", entity.signature);
        // Logs the complete map, with every key and value, at warning level before the call is
        // made.
        YYLogUtils.w("提交的全部参数：" + params.toString());
        // Returns the service Observable without subscribing to it, so nothing is sent until the
        // caller subscribes.
        return BursaryApiServiceCache.get().saveBursaryForm(params, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v17+json", token);
    }

    /**
     * Builds the map for a partial save. Most fields and list entries are added only when
     * non-empty, so the server receives just what has been filled in. Index gaps are kept rather
     * than renumbered, because unfinished entries still hold their positions.
     */
    public Observable<BaseBean<BursaryDraftEntity>> saveBursaryDraft(String token, BursaryRequest entity) {
        Map<String, String> params = new HashMap<>();
        // When draft_id is present, the save is keyed to that existing draft; leaving it out sends
        // the map with no draft id.
        if (!CheckUtil.isEmpty(entity.draft_id)) {
            params.put("draft_id", entity.draft_id);
        }
        // school_type is one of only two values, with repeat_apply, that are always sent no matter
        // what the draft holds.
        params.put("school_type", String.valueOf(entity.school_type));
        if (!CheckUtil.isEmpty(entity.email)) {
            params.put("email", entity.email);
        }
        if (!CheckUtil.isEmpty(entity.household_monthly_income)) {
            params.put("household_monthly_income", entity.household_monthly_income);
        }
        if (!CheckUtil.isEmpty(entity.other_income)) {
            params.put("other_income", entity.other_income);
        }
        // Unlike the final form, a null or empty member list is allowed here and adds no keys;
        // each member that is present still sends all eight fields.
        if (!CheckUtil.isEmpty(entity.household_members)) {
            for (int i = 0; i < entity.household_members.size(); i++) {
                BursaryRequest.HouseholdMembers householdMember = entity.household_members.get(i);
                params.put("household_members[" + i + "][name]", householdMember.name);
                params.put("household_members[" + i + "][age]", householdMember.age);
                params.put("household_members[" + i + "][relationship_option_id]", String.valueOf(householdMember.relationship_option_id));
                params.put("household_members[" + i + "][nric]", householdMember.nric);
                params.put("household_members[" + i + "][marital_option_id]", String.valueOf(householdMember.marital_option_id));
                params.put("household_members[" + i + "][employment_option_id]", String.valueOf(householdMember.employment_option_id));
                params.put("household_members[" + i + "][occupation]", householdMember.occupation);
                params.put("household_members[" + i + "][monthly_income]", householdMember.monthly_income);
            }
        }

        if (!CheckUtil.isEmpty(entity.declaration_form)) {
            for (int i = 0; i < entity.declaration_form.size(); i++) {
                BursaryRequest.DocumentFile file = entity.declaration_form.get(i);
                params.put("declaration_form[" + i + "][url]", file.url);
                params.put("declaration_form[" + i + "][name]", file.name);
                params.put("declaration_form[" + i + "][size]", file.size);
            }
        }

        // Sent on every draft save, and only on this path; the final form never puts this key.
        params.put("repeat_apply", String.valueOf(entity.repeat_apply));

        // The index i is the original list position. If entry 0 has no name, no type and no files,
        // it adds no keys, and the next entry still appears under index 1.
        if (!CheckUtil.isEmpty(entity.identification_documents)) {
            for (int i = 0; i < entity.identification_documents.size(); i++) {
                BursaryRequest.DeclarationDocuments identityDocument = entity.identification_documents.get(i);
                if (!CheckUtil.isEmpty(identityDocument.household_member_name)) {
                    params.put("identification_documents[" + i + "][household_member_name]", identityDocument.household_member_name);
                }
                // A files_type of 0 is treated as unset and left out of the map, so any other
                // value, including a negative one, is sent.
                if (identityDocument.files_type != 0) {
                    params.put("identification_documents[" + i + "][files_type]", String.valueOf(identityDocument.files_type));
                }
                if (!CheckUtil.isEmpty(identityDocument.files)) {
                    List<BursaryRequest.DocumentFile> files = identityDocument.files;
                    // Null files are skipped but j is not renumbered. For files [a, null, c], keys
                    // are written for j = 0 and j = 2, with nothing at 1.
                    for (int j = 0; j < files.size(); j++) {
                        BursaryRequest.DocumentFile file = files.get(j);
                        if (file != null) {
                            params.put("identification_documents[" + i + "][files][" + j + "][url] ", file.url);
                            params.put("identification_documents[" + i + "][files][" + j + "][name] ", file.name);
                            params.put("identification_documents[" + i + "][files][" + j + "][size] ", file.size);
                        }
                    }
                }
            }
        }

        // Same per-entry rules as the identification documents: an empty name is omitted, a zero
        // type is omitted, and null files are skipped while their index positions are kept.
        if (!CheckUtil.isEmpty(entity.income_declaration)) {
            for (int i = 0; i < entity.income_declaration.size(); i++) {
                BursaryRequest.DeclarationDocuments declaration = entity.income_declaration.get(i);
                if (!CheckUtil.isEmpty(declaration.household_member_name)) {
                    params.put("income_declaration[" + i + "][household_member_name]", declaration.household_member_name);
                }
                if (declaration.files_type != 0) {
                    params.put("income_declaration[" + i + "][files_type]", String.valueOf(declaration.files_type));
                }
                if (!CheckUtil.isEmpty(declaration.files)) {
                    List<BursaryRequest.DocumentFile> files = declaration.files;
                    for (int j = 0; j < files.size(); j++) {
                        BursaryRequest.DocumentFile file = files.get(j);
                        if (file != null) {
                            params.put("income_declaration[" + i + "][files][" + j + "][url] ", file.url);
                            params.put("income_declaration[" + i + "][files][" + j + "][name] ", file.name);
                            params.put("income_declaration[" + i + "][files][" + j + "][size] ", file.size);
                        }
                    }
                }
            }
        }

        // Applies the same optional, gap-keeping handling to the NS documents.
        if (!CheckUtil.isEmpty(entity.student_ns_documents)) {
            for (int i = 0; i < entity.student_ns_documents.size(); i++) {
                BursaryRequest.DeclarationDocuments nsDocuments = entity.student_ns_documents.get(i);
                if (!CheckUtil.isEmpty(nsDocuments.household_member_name)) {
                    params.put("student_ns_documents[" + i + "][household_member_name]", nsDocuments.household_member_name);
                }
                if (nsDocuments.files_type != 0) {
                    params.put("student_ns_documents[" + i + "][files_type]", String.valueOf(nsDocuments.files_type));
                }
                if (!CheckUtil.isEmpty(nsDocuments.files)) {
                    List<BursaryRequest.DocumentFile> files = nsDocuments.files;
                    for (int j = 0; j < files.size(); j++) {
                        BursaryRequest.DocumentFile file = files.get(j);
                        if (file != null) {
                            params.put("student_ns_documents[" + i + "][files][" + j + "][url] ", file.url);
                            params.put("student_ns_documents[" + i + "][files][" + j + "][name] ", file.name);
                            params.put("student_ns_documents[" + i + "][files][" + j + "][size] ", file.size);
                        }
                    }
                }
            }
        }

        // Applies the same optional, gap-keeping handling to the other documents. This is the last
        // group; the draft path sends no external bursary description, declarations or signature.
        if (!CheckUtil.isEmpty(entity.other_documents)) {
            for (int i = 0; i < entity.other_documents.size(); i++) {
                BursaryRequest.DeclarationDocuments otherDocuments = entity.other_documents.get(i);
                if (!CheckUtil.isEmpty(otherDocuments.household_member_name)) {
                    params.put("other_documents[" + i + "][household_member_name]", otherDocuments.household_member_name);
                }
                if (otherDocuments.files_type != 0) {
                    params.put("other_documents[" + i + "][files_type]", String.valueOf(otherDocuments.files_type));
                }
                if (!CheckUtil.isEmpty(otherDocuments.files)) {
                    List<BursaryRequest.DocumentFile> files = otherDocuments.files;
                    for (int j = 0; j < files.size(); j++) {
                        BursaryRequest.DocumentFile file = files.get(j);
                        if (file != null) {
                            params.put("other_documents[" + i + "][files][" + j + "][url] ", file.url);
                            params.put("other_documents[" + i + "][files][" + j + "][name] ", file.name);
                            params.put("other_documents[" + i + "][files][" + j + "][size] ", file.size);
                        }
                    }
                }
            }
        }
        YYLogUtils.w("提交的全部参数：" + params.toString());
        // Sends the map to the draft endpoint with the v17 header values; as with submission, the
        // request is made only once the returned Observable is subscribed to.
        return BursaryApiServiceCache.get().saveBursaryDraft(params, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v17+json", token);
    }

    /**
     * 获取草稿Draft列表
     */
    public Observable<BaseBean<List<BursaryDraftEntity>>> getBursaryDraftList(String token) {
        return BursaryApiServiceCache.get().getBursaryDraftList("application/x-www-form-urlencoded", "application/x.yyjobs-api.v17+json", token);
    }

    /**
     * 删除草稿Draft
     */
    public Observable<BaseBean<String>> deleteBursaryDraft(String token, String draftId) {
        // The draft id is passed as given, ahead of the header values, and is not checked for
        // emptiness here.
        return BursaryApiServiceCache.get().deleteBursaryDraft(draftId, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v17+json", token);
    }

    /**
     * 获取Draft草稿详情
     */
    public Observable<BaseBean<BursaryRequest>> getBursaryDraftDetail(String token, String draftId) {
        // Returns the same BursaryRequest type the save methods read, so a loaded draft can be
        // edited and passed straight back to saveBursaryDraft.
        return BursaryApiServiceCache.get().getBursaryDraftDetail(draftId, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v17+json", token);
    }

    /**
     * 获取申请表详情
     */
    public Observable<BaseBean<BursaryRequest>> getBursaryAppliedDetail(String token, String applyId) {
        // Passes the apply id through unchecked and yields the same BursaryRequest shape as a
        // draft.
        return BursaryApiServiceCache.get().getBursaryAppliedDetail(applyId, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v17+json", token);
    }

    /**
     * 获取上次申请的表单
     */
    public Observable<BaseBean<BursaryRequest>> getBursaryLastApplied(String token) {
        // Takes only the token; the server picks which earlier application to return.
        return BursaryApiServiceCache.get().getBursaryLastApplied("application/x-www-form-urlencoded", "application/x.yyjobs-api.v17+json", token);
    }

    /**
     * 是否在当前学期内进行过奖学金申请
     */
    public Observable<BaseBean<Boolean>> isSemesterApplied(String token) {
        // The answer arrives wrapped in BaseBean, so callers read the Boolean from the response
        // body, not from the Observable itself.
        return BursaryApiServiceCache.get().isSemesterApplied("application/x-www-form-urlencoded", "application/x.yyjobs-api.v17+json", token);
    }

    /**
     * 获取历史申请列表
     */
    public Observable<BaseBean<PageInfo<BursaryAppliedEntity>>> getBursaryAppliedList(String token, int page) {
        // The page number is sent as given, with no bounds check, so page 3 sends cur_page "3".
        Map<String, String> params = new HashMap<>();
        params.put("cur_page", String.valueOf(page));
        // The page size is fixed at 10, so callers can tell there are no more pages when a page
        // returns fewer than ten items.
        params.put("page_size", "10");
        return BursaryApiServiceCache.get().getBursaryAppliedList(params, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v17+json", token);
    }

}
