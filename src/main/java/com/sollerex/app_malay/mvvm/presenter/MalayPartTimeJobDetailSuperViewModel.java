package com.sollerex.app_malay.mvvm.presenter;

import com.sollerex.component_parttime.mvvm.view.IJobDetailNewView;
import com.sollerex.component_parttime.mvvm.vm.PartTimeJobDetailSuperViewModel;

/**
 * The job detail view model of MalayPartTimeJobDetailActivity: the part-time module's job detail
 * requests, made by the activity itself (createPresenters).
 */
public class MalayPartTimeJobDetailSuperViewModel extends PartTimeJobDetailSuperViewModel {

    public MalayPartTimeJobDetailSuperViewModel(IJobDetailNewView view) {
        super(view);
    }
}
