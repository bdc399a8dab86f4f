/*
 * ViewPager adapter for the transaction-history pages; it passes the fragment manager and page
 * list to ViewPagerFragmentAdapter and adds nothing of its own.
 */
package com.sollerex.component_yypay.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.calderio.componentservice.adapter.ViewPagerFragmentAdapter;

import java.util.List;

/**
 * Pages of the transaction history screen (YY Pay transactions).
 */
public class YYPayTransactionHistoryFragmentAdapter extends ViewPagerFragmentAdapter {

    public YYPayTransactionHistoryFragmentAdapter(@NonNull FragmentManager fm, List<Fragment> fragments) {
        // The list order sets the page order.
        super(fm, fragments);
    }
}
