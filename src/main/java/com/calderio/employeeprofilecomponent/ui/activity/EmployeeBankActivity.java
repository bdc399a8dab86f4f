/*
 * Collects and saves the member's withdrawal bank details. getDataFromIntent fills the four fields
 * once, from the extras or, when no bank id arrived, from the cached profile. init copies them
 * into the views and wires three paths: a tap on the bank name lays a bank list over the page, an
 * event bus message carries the chosen bank back, and submit sends the id, account and holder to
 * the view model. On success the page shows a toast, posts a user-info refresh and closes.
 */
package com.calderio.employeeprofilecomponent.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.android.basiclib.cache.ACache;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.base.BasicSupportActivity;
import com.calderio.componentservice.commBean.BankListResponseData;
import com.calderio.employeeprofilecomponent.R;
import com.calderio.employeeprofilecomponent.mvp.presenter.EmployeeBankViewModel;
import com.calderio.router.YYRouterService;
import com.calderio.router.bean.UserProfile;
import com.jeremyliao.liveeventbus.LiveEventBus;

import me.yokeyword.fragmentation.ISupportFragment;

/**
 * The member's bank details for salary withdrawal: the bank (name shown, id kept), the account
 * number and the card holder, saved through EmployeeBankViewModel. Opened with the account the
 * withdraw page knows, or else with the bank of the cached profile. A tap on the bank opens the
 * wallet's bank list over the page; the pick comes back on "event_bank_info_to_giro".
 */
public class EmployeeBankActivity extends BasicSupportActivity<EmployeeBankViewModel> {

    /**
     * This id is what gets saved. A bank picked from the list replaces it, while mBankName only
     * seeds the label.
     */
    private String mBankId;
    private String mBankName;
    private String mBankAccount;
    private String mCardHolder;
    /**
     * Read at submit time, so the saved account and holder are whatever is typed then, not the
     * values the page started with.
     */
    private EditText mBankAccountEt, mHolderEt;

    public static void startInstance(String bankAccount, String bankId, String bankName, String cardHolder) {
        Context context = CommUtils.getContext();
        Intent intent = new Intent(context, EmployeeBankActivity.class);
        intent.putExtra("bank_account", bankAccount);
        intent.putExtra("bank_id", bankId);
        intent.putExtra("bank_name", bankName);
        intent.putExtra("card_holder", cardHolder);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        super.getDataFromIntent(intent);
        mBankAccount = intent.getStringExtra("bank_account");
        mBankId = intent.getStringExtra("bank_id");
        mBankName = intent.getStringExtra("bank_name");
        mCardHolder = intent.getStringExtra("card_holder");
        // Only the bank id decides. When it is null, all four values come from the cache and
        // overwrite any account, name or holder that did arrive. A non-null id keeps the extras
        // even when the other three are null.
        if (mBankId == null) {
            UserProfile userProfile = (UserProfile) ACache.get(CommUtils.getContext()).getAsObject("cache_user_profile_v7");
            // If any level of the cached profile is missing, all four fields stay as the extras
            // left them, and the form may open blank.
            if (userProfile != null && userProfile.getData() != null && userProfile.getData().getInfo() != null) {
                mBankId = userProfile.getData().getInfo().info_bank_id;
                mBankName = userProfile.getData().getInfo().info_bank_name;
                mBankAccount = userProfile.getData().getInfo().getInfo_bank_statement();
                mCardHolder = userProfile.getData().getInfo().info_bank_account_name;
            }
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_employee_bank;
    }

    @Override
    public CharSequence setToolbarTitle() {
        return "Bank Info";
    }

    @Override
    public void init() {
        TextView bankNameTv = findViewById(R.id.et_bank_name);
        mBankAccountEt = findViewById(R.id.et_bank_account);
        mHolderEt = findViewById(R.id.et_bank_account_holder);
        bankNameTv.setText(mBankName);
        // The list is loaded over android.R.id.content and covers the whole page. The current bank
        // id is passed along with the list request.
        bankNameTv.setOnClickListener(v -> loadRootFragment(android.R.id.content,
                (ISupportFragment) YYRouterService.salaryCardComponentService.getBankListFragment(true, mBankId)));
        // The observer is tied to this activity's lifecycle and ends with it. A pick changes only
        // the label and mBankId; the account and holder fields keep what was typed.
        LiveEventBus.get("event_bank_info_to_giro", BankListResponseData.class).observe(this, info -> {
            bankNameTv.setText(info.bank_name);
            mBankId = info.id;
        });
        mBankAccountEt.setText(mBankAccount);
        mHolderEt.setText(mCardHolder);
        // Each tap calls saveBank and observes the new result. The values are trimmed but not
        // checked here, so an empty account or holder is sent as an empty string and a null bank
        // id is sent as null.
        findViewById(R.id.button_bank_submit).setOnClickListener(v ->
                mPresenter.saveBank(mBankId, mBankAccountEt.getText().toString().trim(), mHolderEt.getText().toString().trim())
                        .observe(this, success -> {
                            // A null or false result leaves the page open, and this code shows no
                            // message.
                            if (success != null && success) {
                                ToastUtils.get().makeText(CommUtils.getContext(), R.string.successful);
                                // Tells listeners of the refresh event to reload the user info
                                // before the page closes.
                                LiveEventBus.get("event_refresh_user_info", Boolean.class).post(true);
                                finish();
                            }
                        }));
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
    }
}
