/*
 * Edits the bank and account number used for payment, starting from the values passed in through
 * newInstance. Tapping the bank row opens the shared bank list fragment, and the bank picked there
 * returns on the "event_bank_info_to_giro" event, which updates the shown name and mBankId. Saving
 * takes the account number from the text field, calls confirmBankInfo with the current bank id,
 * and on a true result posts event "2005" and closes the page.
 */
package com.sollerex.component_parttime.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.commBean.BankListResponseData;
import com.calderio.router.YYRouterService;
import com.sollerex.component_parttime.R;
import com.sollerex.component_parttime.mvvm.vm.BankInfoConfirmEditViewModel;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.concurrent.TimeUnit;

import me.yokeyword.fragmentation.ISupportFragment;

public class BankInfoConfirmEditFragment extends BasicSupportFragment<BankInfoConfirmEditViewModel> {
    private ViewGroup mBankNameLl;
    private TextView mBankNameTv;
    private EditText bankAccountET;
    private TextView mButtonSave;
    /**
     * mBankId follows the latest picked bank; mBankName and mBankNum are used only to fill the
     * form at start.
     */
    private String mBankId, mBankName, mBankNum;

    @SuppressLint("CheckResult")
    private void initListener() {
        RxView.clicks(mBankNameLl)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(aVoid -> {
                    // Passes the currently chosen bank id along with true to the bank list
                    // fragment.
                    start((ISupportFragment) YYRouterService.salaryCardComponentService.getBankListFragment(true, mBankId));
                });

        RxView.clicks(mButtonSave)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // The number saved is whatever is in the field now, not the mBankNum passed
                    // in.
                    String bankNum = bankAccountET.getText().toString();
                    if (CheckUtil.isEmpty(bankNum)) {
                        ToastUtils.get().makeText(mActivity, "Enter Bank Account");
                        return;
                    }
                    // Each save click observes the LiveData returned by that call; only a non-null
                    // true result posts "2005" and leaves the page.
                    mPresenter.confirmBankInfo(mBankId, bankNum).observe(this, new Observer<Boolean>() {
                        @Override
                        public void onChanged(Boolean aBoolean) {
                            if(aBoolean != null && aBoolean){
                                LiveEventBus.get("2005", Boolean.class).post(true);
                                finishPage();
                            }
                        }
                    });
                });
    }

    public static BankInfoConfirmEditFragment newInstance(String id, String name, String num) {
        Bundle bundle = new Bundle();
        BankInfoConfirmEditFragment fragment = new BankInfoConfirmEditFragment();
        bundle.putString("bankId", id);
        bundle.putString("bankName", name);
        bundle.putString("bankNum", num);
        fragment.setArguments(bundle);
        return fragment;
    }


    private void popupData() {
        mBankNameTv.setText(mBankName);
        bankAccountET.setText(mBankNum);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_bank_info_confirm_edit;
    }

    @Override
    public void init() {
        // Relies on the three arguments set by newInstance; a missing key just leaves that field
        // null.
        Bundle bundle = getArguments();
        mBankId = bundle.getString("bankId");
        mBankName = bundle.getString("bankName");
        mBankNum = bundle.getString("bankNum");

        popupData();
        initListener();
    }

    @Override
    public void initObserver() {
        super.initObserver();
        LiveEventBus.get("event_bank_info_to_giro", BankListResponseData.class).observe(this, new Observer<BankListResponseData>() {
            @Override
            public void onChanged(BankListResponseData bankListResponseData) {
                // Only the shown name and the id change; the account number field keeps what the
                // user typed.
                mBankNameTv.setText(bankListResponseData.bank_name);
                mBankId = bankListResponseData.id;
            }
        });
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        mBankNameLl = view.findViewById(R.id.ll_edit_additional_info_bank_name);
        mBankNameTv = view.findViewById(R.id.tv_edit_additional_info_bank_name);
        bankAccountET = view.findViewById(R.id.edit_text_bank_account);
        mButtonSave = view.findViewById(R.id.button_save);
    }
}
