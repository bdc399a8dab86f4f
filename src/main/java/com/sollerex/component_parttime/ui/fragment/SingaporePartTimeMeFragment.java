package com.sollerex.component_parttime.ui.fragment;

import com.sollerex.component_parttime.mvvm.vm.PartTimeMeViewModel;

/**
 * The "Me" tab of the Singapore part-time main shell (PartTimeJobMainActivity).
 */
public class SingaporePartTimeMeFragment extends PartTimeMeFragment<PartTimeMeViewModel> {

    public static SingaporePartTimeMeFragment newInstance() {
        return new SingaporePartTimeMeFragment();
    }
}
