/*
 * Opens the merchant's voucher redemption flow in a single container. startInstance passes the
 * supplier id as an extra, and init loads VoucherRedemptionFragment as the root fragment with that
 * id. The fragment is only loaded when none is present yet, so a recreated activity whose
 * fragments were restored does not stack a second copy.
 */
package com.sollerex.component_yypay.ui.activity;

import android.content.Context;
import android.content.Intent;

import com.android.basiclib.uitls.CommUtils;
import com.calderio.componentservice.base.BasicSupportActivity;
import com.sollerex.component_yypay.R;
import com.sollerex.component_yypay.ui.fragment.voucher.VoucherRedemptionFragment;

/**
 * 代金券兑换流程（商家）
 */
public class VouchersRedemptionActivity extends BasicSupportActivity {
    @Override
    public int getLayoutResId() {
        return R.layout.activity_yypay_main;
    }

    public static void startInstance(String supplierId){
        Context context = CommUtils.getContext();
        Intent intent = new Intent(context, VouchersRedemptionActivity.class);
        intent.putExtra("supplier_id", supplierId);
        // The context is taken from CommUtils and may not be an Activity, so the new-task flag is
        // needed to start from it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    @Override
    public void init() {

        if (findFragment(VoucherRedemptionFragment.class) == null) {
            String supplierId = getIntent().getStringExtra("supplier_id");
            loadRootFragment(R.id.fl_yy_pay_main, VoucherRedemptionFragment.newInstance(supplierId));
        }
    }
}
