package com.sollerex.component_parttime.mvvm.vm;

import com.calderio.componentservice.mvvm.vm.UserProfilePresenter;
import com.sollerex.component_parttime.mvvm.view.IPartTimeMeView;

/**
 * Presenter of the part-time "Me" tab: the user profile, turn-up rate, urgent flag and food hygiene
 * certificate upload of UserProfilePresenter.
 */
public class PartTimeMeViewModel extends UserProfilePresenter {

    public PartTimeMeViewModel(IPartTimeMeView view) {
        super(view);
    }
}
