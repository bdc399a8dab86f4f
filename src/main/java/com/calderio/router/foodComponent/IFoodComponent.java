package com.calderio.router.foodComponent;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Cross-module calls into the food module, reached through YYRouterService.foodComponent.
 */
public interface IFoodComponent extends IProvider {

    void startFoodDetailActivity(String storeId, String latitude, String longitude);

    void startFoodMainActivity(int type, int subType, int position);

    void startSavedAddressActivity(String from);

    /**
     * The invoice of a transaction; type 1, 2 or 3 as the transaction list tells.
     */
    void startOrderInvoiceActivity(String transactionId, int type);

    Fragment obtainChooseAddressMapFragment(String location);
}
