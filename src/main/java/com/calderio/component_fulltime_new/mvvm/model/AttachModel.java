/*
 * Wraps the resume-attachment endpoints. Delete and rename go through the service from
 * FullJobApiServiceCache.get() and return its Observables. Upload posts the file through
 * MyOkhttpUtil and reports back through a string callback. Every call sends the same fixed
 * Content-Type and Accept values plus the caller's authorization token.
 */
package com.calderio.component_fulltime_new.mvvm.model;

import com.android.basiclib.entity.BaseBean;
import com.android.basiclib.uitls.okhttp.CallBackUtil;
import com.android.basiclib.uitls.okhttp.MyOkhttpUtil;
import com.calderio.component_fulltime_new.http.FullJobApiServiceCache;
import com.calderio.componentservice.YYConstants;

import io.reactivex.Observable;

import java.io.File;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class AttachModel {

    public Observable<BaseBean<Object>> deleteResumeAttach(String Authorization, String id){
        return FullJobApiServiceCache.get().deleteResumeAttach(id, "application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v20+json", Authorization);
    }

    public Observable<BaseBean<Object>> renameResumeAttach(String Authorization, String id, String name){
        return FullJobApiServiceCache.get().renameResumeAttach(id, name, "application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v20+json", Authorization);
    }

    public void uploadResumeAttach(String authorization, String id, String resumeFilePath, CallBackUtil.CallBackString callBack){
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type","application/x-www-form-urlencoded");
        headers.put("Accept", "application/x.yyjobs-api.v20+json");
        headers.put("Authorization",authorization);
        // The file is not checked for existence, and its name is URL-encoded as UTF-8 before
        // upload, so a name "my cv.pdf" is passed on as "my+cv.pdf".
        try {
            File file = new File(resumeFilePath);
            String name = URLEncoder.encode(file.getName(), "UTF-8");
            MyOkhttpUtil.okHttpUploadFile(YYConstants.API_BASE_URL + "/index.php/api/employee/full-time/resumes/upload", file, name,
                    "resume_file", "file/*", params, headers, callBack);
        }catch (Exception e){
            // Any exception thrown while encoding the name or starting the upload is only printed,
            // and the callback is not invoked from here.
            e.printStackTrace();
        }
    }
}
