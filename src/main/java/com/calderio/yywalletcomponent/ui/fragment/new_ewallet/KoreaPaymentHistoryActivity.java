/*
 * Opens a screen whose only content is the salary history list, loaded as the root fragment into
 * the fl_content container of the salary card layout; it creates no presenter.
 */
package com.calderio.yywalletcomponent.ui.fragment.new_ewallet;

import android.content.Context;
import android.content.Intent;

import com.android.basiclib.base.BasicPresenter;
import com.calderio.componentservice.base.BasicSupportActivity;
import com.calderio.yywalletcomponent.R;
import com.calderio.yywalletcomponent.ui.fragment.history.SalaryHistoryFragment;

/**
 * The Korea e-wallet's payment history: hosts the transaction history page.
 */
public class KoreaPaymentHistoryActivity extends BasicSupportActivity {

    public static void startInstance(Context context) {
        Intent intent = new Intent(context, KoreaPaymentHistoryActivity.class);
        // A context that is not an Activity has no task to put the new screen in, so Android needs
        // FLAG_ACTIVITY_NEW_TASK to start an activity from it.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_salary_card;
    }

    @Override
    public BasicPresenter createPresenters() {
        return null;
    }

    @Override
    public void init() {
        // After a configuration change or a restore, the fragment manager already holds the
        // history fragment, so loading it again would stack a second copy.
        if (findFragment(SalaryHistoryFragment.class) == null) {
            loadRootFragment(R.id.fl_content, SalaryHistoryFragment.newInstance(""));
        }
    }
}
