/*
 * Gives the success screen the activity-scoped BursarySuperViewModel and its loaded options.
 */
package com.sollerex.bursary.mvp.vm;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.calderio.componentservice.base.BasicYYPresenter;
import com.sollerex.bursary.bean.BursaryOptions;

public class SubmitSuccessViewModel extends BasicYYPresenter {
    public BursarySuperViewModel superViewModel;
    public BursaryOptions bursaryOptions;

    public void getParentViewmodel(FragmentActivity activity) {
        superViewModel = ViewModelProviders.of(activity).get(BursarySuperViewModel.class);
        bursaryOptions = superViewModel.bursaryOptionsLD.getValue();
        // Throws when the options were never loaded, so the screen is never shown without them.
        if (bursaryOptions == null) {
            throw new RuntimeException("Bursary Options is null");
        }
    }
}
