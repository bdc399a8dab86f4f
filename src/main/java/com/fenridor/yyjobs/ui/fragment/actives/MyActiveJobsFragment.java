package com.fenridor.yyjobs.ui.fragment.actives;

import android.os.Bundle;

import com.fenridor.yyjobs.entity.ActiveCounts;
import com.sollerex.component_parttime.mvvm.vm.PartTimeMyActiveViewModel;
import com.sollerex.component_parttime.ui.fragment.PartTimeMyActiveFragment;

/**
 * The "My jobs" tab of the activities hub: the part-time activity page (pending, scheduled, waiting list,
 * history, payment status) without its back icon. New hub counts reload its job counts.
 */
public class MyActiveJobsFragment extends PartTimeMyActiveFragment<PartTimeMyActiveViewModel> {

    private ActiveCounts mActiveCounts;

    public static MyActiveJobsFragment obtainInstance(ActiveCounts activeCounts) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("needBackIcon", false);
        bundle.putSerializable("ActiveCounts", activeCounts);
        MyActiveJobsFragment fragment = new MyActiveJobsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setActiveData(ActiveCounts activeCounts) {
        mActiveCounts = activeCounts;
        scrollTopRefresh();
    }
}
