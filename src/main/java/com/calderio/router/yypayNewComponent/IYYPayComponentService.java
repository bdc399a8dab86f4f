package com.calderio.router.yypayNewComponent;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * @description YYPay component service
 */
public interface IYYPayComponentService extends IProvider {

    /**
     * get YYPay MainFragment
     * @return
     */
    Fragment getYYPayTransactionMainFragment();

    /**
     * get bank add Fragment
     * @return
     */
    Fragment getAddBankCardByTopUpFragment(String amount);

    /**
     * start Receive QR Code
     */
    void startReceiveCode();

    /**
     * start Homecook Invoice Fragment
     * @param activity
     * @param orderId
     */
    void startHomecookInvoiceFragment(Activity activity, String orderId);

    /**
     * start Runner Invoice Fragment
     * @param activity
     * @param orderId
     */
    void startRunnerInvoiceFragment(Activity activity, String orderId);

    /**
     * start Queue Invoice Fragment
     * @param activity
     * @param orderId
     */
    void startQueueInvoiceFragment(Activity activity, String orderId);

    /**
     * show its bill open popup
     * @param activity
     * @param redpackCode
     */
    void showRedpackOpenPopup(Activity activity, String redpackCode);

    /**
     * start Top Up Fragment
     * @param activity
     * @param redpackCode
     */
    void startTopUpFragment(Activity activity, String redpackCode);

    /**
     * get YYPay Payment Method Fragment
     * @param type
     * @param isLimit
     * @param amount
     * @return
     */
    Fragment getPromotionPaymentMethodFragment(String type, Boolean isLimit, String amount);

    /**
     * start NearbyMerchant Home Activity
     */
    void startNearbyMerchantHomeActivity();

    /**
     * start NearbyMerchant Details Activity
     * @param merchantId
     */
    void startNearbyMerchantDetailsActivity(String merchantId);

    /**
     * Shows the no-money dialog. It takes an Activity rather than a plain Context because a dialog
     * needs an activity window to attach to.
     */
    void showNoMoneyDialog(Activity context);
    /**
     * A second no-money dialog that exists alongside the one above. Callers choose which of the
     * two to show.
     */
    void showNoMoneyV11Dialog(Activity context);


    /**
     * YYPay RedpackRecodeActivity
     */
    void startRedpackRecodeActivity();

    /**
     * get Voucher Detail Activity
     * @param voucherId
     */
    void startVoucherDetailActivity(String voucherId);

    /**
     * get Voucher Redemption Activity
     * @param voucherId
     */
    void startVouchersRedemptionActivity(String voucherId);

    /**
     * get Voucher Success Fragment
     * @return
     */
    Fragment obtainVoucherSuccessFragment();

    /**
     * start choose Transfer Recipient
     */
    void startTransferChooseRecipient();

    /**
     * get transfer Pay Fragment
     * @param receiverTitle
     * @param receiverPhone
     * @param receiverName
     * @param photoUrl
     * @return
     */
    Fragment obtainTransferPayFragment(String receiverTitle, String receiverPhone, String receiverName, String photoUrl);

    /**
     * start transfer Pay
     * @param money
     * @param receiverAvatar
     * @param receiverName
     * @param receiverPhone
     */
    void startTransferPay(String money, String receiverAvatar, String receiverName, String receiverPhone);

    /**
     * start transfer Details
     * @param activity
     * @param transferId
     */
    void startTransferDetail(Activity activity, String transferId);

    /**
     * start YYPay MainActivity
     */
    void startYYPayMainActivity();

    /**
     * start redpack home
     */
    void startRedpackHome();

    /**
     * start set redpack detail
     * @param isGroup   is group
     * @param isCover   is cover
     * @param redpackId redpack id
     */
    void startRedpackDetail(boolean isGroup, boolean isCover, String redpackId);

    /**
     * start redpack detail
     * @param redpackId redpack id
     */
    void startRedpackDetail(String redpackId);

    /**
     * start redpack pay
     * @param isGroup
     * @param receiverId
     * @param amount
     * @param totalCount
     * @param title
     */
    void startRedpackPay(boolean isGroup, String receiverId, String amount, String totalCount, String title);
}
