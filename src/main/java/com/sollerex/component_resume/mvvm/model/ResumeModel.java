/*
 * Builds the form parameters for each resume request and hands them, with a fixed form content
 * type, a versioned Accept value and the caller's token, to the service returned by
 * ResumeApiServiceCache.get(). Overloads fill in defaults: featured data without a present id, and
 * a PDF url with is_create set to "1". submitProfileData turns one profile bean into a JSON array
 * and sends it through submitResumeData. uploadPhoto compresses an image with Luban and then posts
 * it as a multipart form through OkHttpUtils, and downloadFile passes a url to MyOkhttpUtil.
 */
package com.sollerex.component_resume.mvvm.model;

import android.text.TextUtils;

import com.android.basiclib.entity.BaseBean;
import com.android.basiclib.uitls.BitmapUtils;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.okhttp.CallBackUtil;
import com.android.basiclib.uitls.okhttp.MyOkhttpUtil;
import com.calderio.componentservice.YYConstants;
import com.calderio.componentservice.base.BaseApplication;
import com.sollerex.component_resume.bean.ResumeProfileBean;
import com.sollerex.component_resume.bean.response.ExportPdfResponseData;
import com.sollerex.component_resume.bean.response.PreviewResumeResponseData;
import com.sollerex.component_resume.bean.response.ResumeDetailResponseData;
import com.sollerex.component_resume.bean.response.ResumeFeaturedResponseData;
import com.sollerex.component_resume.http.ResumeApiServiceCache;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Keeps no state of its own; each call builds a new parameter map.
 */
public class ResumeModel {

    /**
     * Page number and size are sent as decimal strings, so page 2 of 20 becomes cur_page "2" and
     * page_size "20".
     */
    public Observable<BaseBean<ResumeFeaturedResponseData>> getMyDesignList(int curPage, int pageSize, String token) {
        Map<String, String> params = new HashMap<>();
        params.put("cur_page", String.valueOf(curPage));
        params.put("page_size", String.valueOf(pageSize));
        return ResumeApiServiceCache.get().getMyDesignList(params, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v14+json", token);
    }

    public Observable<BaseBean<ResumeFeaturedResponseData>> getResumeFeaturedData(int curPage, int pageSize, String token) {
        // The empty cur_id means present_id is left out of the request.
        return getResumeFeaturedData(curPage, pageSize, "", token);
    }

    public Observable<BaseBean<ResumeFeaturedResponseData>> getResumeFeaturedData(int curPage, int pageSize, String cur_id, String token) {
        Map<String, String> params = new HashMap<>();
        params.put("cur_page", String.valueOf(curPage));
        params.put("page_size", String.valueOf(pageSize));
        // present_id is added only for a non-empty id, so null and "" both mean no present id.
        if (!TextUtils.isEmpty(cur_id))
            params.put("present_id", cur_id);
        return ResumeApiServiceCache.get().getResumeFeaturedData(params, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v14+json", token);
    }

    /**
     * 获取简历模板预览数据
     *
     * @param cur_id
     * @param tempId
     * @param token
     * @return
     */
    public Observable<BaseBean<PreviewResumeResponseData>> getPreviewResumeData(String cur_id, String tempId, String token) {
        Map<String, String> params = new HashMap<>();
        // template_id is always put, even when cur_id is null, while new_template_id is sent only
        // when tempId has text.
        params.put("template_id", cur_id);
        if (!TextUtils.isEmpty(tempId)) {
            params.put("new_template_id", tempId);
        }
        return ResumeApiServiceCache.get().getPreviewResumeData(params, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v14+json", token);
    }

    /**
     * 提交模板数据
     *
     * @param cur_id
     * @param title
     * @param jsonData
     * @param type
     * @param token
     * @return
     */
    public Observable<BaseBean<Object>> submitResumeData(String cur_id, String title, String jsonData, String type, String token) {
        Map<String, String> params = new HashMap<>();
        params.put("template_id", cur_id);
        // A null or empty title is left out of the request rather than sent as "".
        if (!TextUtils.isEmpty(title)) {
            params.put("title", title);
        }

        // The caller's type string becomes the form field name for the JSON, so type "profile"
        // sends profile=<json>.
        params.put(type, jsonData);

        // The full parameter map, JSON included, is written to the log before sending.
        YYLogUtils.e("params=" + params.toString());


        return ResumeApiServiceCache.get().submitResumeData(params, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v14+json", token);
    }

    /**
     * 获取简历模板详情
     *
     * @param cur_id
     * @param token
     * @return
     */
    public Observable<BaseBean<ResumeDetailResponseData>> getResumeDetail(String cur_id, String token) {
        Map<String, String> params = new HashMap<>();
        params.put("template_id", cur_id);
        return ResumeApiServiceCache.get().getResumeDetail(params, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v14+json", token);
    }

    /**
     * 获取简历语言列表
     *
     * @param token
     * @return
     */
    public Observable<BaseBean<List<String>>> getResumeLanguage(String token) {
        // This request takes no parameters beyond the headers and token.
        return ResumeApiServiceCache.get().getResumeLanguage("application/x-www-form-urlencoded", "application/x.yyjobs-api.v14+json", token);
    }


    /**
     * 提交模板数据
     *
     * @param cur_id
     * @param bean
     * @param type
     * @param token
     * @return
     */
    public Observable<BaseBean<Object>> submitProfileData(String cur_id, ResumeProfileBean bean, String type, String token) {

        // The bean is wrapped in a one-element list, so the JSON sent is an array such as [{...}]
        // rather than a single object.
        List<ResumeProfileBean> profileTemp = new ArrayList<>();
        profileTemp.add(bean);

        String json = BaseApplication.getGson().toJson(profileTemp);
        // Passing "" as the title means submitResumeData sends no title field.
        return submitResumeData(cur_id, "", json, type, token);
    }

    /**
     * 获取简历PDF地址
     *
     * @param cur_id
     * @param token
     * @return
     */
    public Observable<BaseBean<ExportPdfResponseData>> getResumePdfUrl(String cur_id, String token) {
        // Defaults to creating the template, which sends is_create "1".
        return getResumePdfUrl(cur_id, true, token);
    }

    /**
     * 获取简历PDF地址
     *
     * @param cur_id
     * @param isCreateTemplate
     * @param token
     * @return
     */
    public Observable<BaseBean<ExportPdfResponseData>> getResumePdfUrl(String cur_id, boolean isCreateTemplate, String token) {
        Map<String, String> params = new HashMap<>();
        params.put("template_id", cur_id);
        // The flag is sent as a string: false gives "0", true gives "1".
        if (!isCreateTemplate) {
            params.put("is_create", "0");
        } else {
            params.put("is_create", "1");
        }
        return ResumeApiServiceCache.get().getResumePdfUrl(params, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v14+json", token);
    }

    /**
     * 压缩并上传图片
     */
    public void uploadPhoto(String path, String token, StringCallback callback) {
        // The builder is shared by both compression callbacks below, which add the file and then
        // send the request.
        final PostFormBuilder builder = OkHttpUtils.post()
                .url(YYConstants.API_BASE_URL + "/index.php/api/employee/resume/upload/file")
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addHeader("Accept", "application/x.yyjobs-api.v14+json")
                .addHeader("Authorization", token);
        // The upload file name is the last path segment, so "/sdcard/DCIM/a.jpg" gives "a.jpg".
        String[] strings = path.split("/");
        String name = strings[strings.length - 1];
        BitmapUtils tempUtil = BitmapUtils.getInstance(CommUtils.getContext());
        String dir = "";
        boolean isExit;
        // Asks BitmapUtils whether dir exists and creates it if not; getSDPATH() below is then
        // where Luban writes its output.
        isExit = tempUtil.isFileExist(dir);
        if (!isExit) {
            tempUtil.createSDDir(dir);
        }

        // Luban skips files under 100 KB and, through the filter, any empty path or path ending in
        // ".gif".
        Luban.with(CommUtils.getContext())
                .load(path)
                .ignoreBy(100)
                .setTargetDir(tempUtil.getSDPATH())
                // GIF 不压缩
                .filter(path1 -> !(TextUtils.isEmpty(path1) || path1.toLowerCase().endsWith(".gif")))
                .setCompressListener(new OnCompressListener() {
                    // No work is needed when compression starts.
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(int index, File compressFile) {

                        // The compressed file goes under form field "image" with the original
                        // name, and the response or error reaches the caller's StringCallback.
                        builder.addFile("image", name, compressFile);
                        builder.build().execute(callback);
                    }

                    @Override
                    public void onError(int index, Throwable e) {
                        // Compression failed, so the source file is sent as is and the outcome
                        // still reaches the callback.
                        builder.addFile("image", name, new File(path));
                        builder.build().execute(callback);
                    }
                })
                .launch();


    }

    public void downloadFile(String url, CallBackUtil.CallBackFile callbFile) {
        // Hands both arguments to MyOkhttpUtil unchanged; progress and result arrive through
        // callbFile.
        MyOkhttpUtil.okHttpDownloadFile(url, callbFile);
    }

}
