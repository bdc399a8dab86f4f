/*
 * Holds one ResumeApiService, built by RetrofitUtils the first time get() is called and reused
 * after that.
 */
package com.sollerex.component_resume.http;

import com.android.basiclib.uitls.RetrofitUtils;
import com.calderio.componentservice.YYConstants;

public class ResumeApiServiceCache {

    /**
     * The field is public and can be changed; get() rebuilds it only while it is null.
     */
    public static ResumeApiService resumeApiService = null;

    public static ResumeApiService get() {
        if (resumeApiService == null) {
            resumeApiService = RetrofitUtils.get().createService(ResumeApiService.class, YYConstants.API_BASE_URL);
        }
        return resumeApiService;
    }
}
