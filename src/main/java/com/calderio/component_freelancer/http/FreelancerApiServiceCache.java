/*
 * Builds the Retrofit service on the first get() call and hands back that same instance
 * afterwards; the view models reach it through FreelancerFragmentViewModel.api().
 */
package com.calderio.component_freelancer.http;

import com.android.basiclib.uitls.RetrofitUtils;
import com.calderio.componentservice.YYConstants;

public class FreelancerApiServiceCache {

    public static FreelancerApiService freelancerApiService = null;

    public static FreelancerApiService get() {
        if (freelancerApiService == null) {
            freelancerApiService = RetrofitUtils.get().createService(FreelancerApiService.class, YYConstants.API_BASE_URL);
        }
        return freelancerApiService;
    }
}
