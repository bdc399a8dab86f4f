package com.sollerex.app_hk.mvvm.presenter;

import com.sollerex.component_parttime.mvvm.view.IJobDetailNewView;
import com.sollerex.component_parttime.mvvm.vm.PartTimeJobDetailSuperViewModel;

/**
 * The job detail view model of HKPartTimeJobDetailActivity: the part-time module's job detail
 * requests, made by the activity itself (createPresenters).
 */
public class HKPartTimeJobDetailSuperViewModel extends PartTimeJobDetailSuperViewModel {

    public HKPartTimeJobDetailSuperViewModel(IJobDetailNewView view) {
        super(view);
    }
}
