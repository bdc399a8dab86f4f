/*
 * Implements IYYPayComponentService: its methods return a new fragment for the caller to place,
 * show a dialog or popup, or open a screen. Most screens open in one of two ways. The first pushes
 * a fragment onto the calling Activity; the invoice and top-up entries require a
 * BasicSupportActivity and throw a RuntimeException otherwise. The second hands a fragment class
 * and a Bundle to YYPaySuperActivity or YYPayRedpackDetailActivity, with no caller Activity
 * needed. The red packet popup routes back through YYRouterService, and the only state kept
 * between calls is the no-money dialog.
 */
package com.sollerex.component_yypay.router;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.calderio.componentservice.base.BasicSupportActivity;
import com.calderio.componentservice.widget.dialog.NoMoneyTipV11Dialog;
import com.calderio.router.YYRouterService;
import com.calderio.router.yypayNewComponent.IYYPayComponentService;
import com.sollerex.component_yypay.ui.activity.VouchersRedemptionActivity;
import com.sollerex.component_yypay.ui.activity.YYPayRedpackDetailActivity;
import com.sollerex.component_yypay.ui.activity.YYPaySuperActivity;
import com.sollerex.component_yypay.ui.fragment.invoice.DelicacyInvoiceFragment;
import com.sollerex.component_yypay.ui.fragment.invoice.QueueOrRunnerInvoiceFragment;
import com.sollerex.component_yypay.ui.fragment.nearby.NearbyMerchantDetailsFragment;
import com.sollerex.component_yypay.ui.fragment.nearby.NearbyMerchantsHomeFragment;
import com.sollerex.component_yypay.ui.fragment.receive.TransferReceiveCodeFragment;
import com.sollerex.component_yypay.ui.fragment.redpack.RedpackDetailGroupConverFragment;
import com.sollerex.component_yypay.ui.fragment.redpack.RedpackDetailGroupNormalFragment;
import com.sollerex.component_yypay.ui.fragment.redpack.RedpackDetailPersonalConverFragment;
import com.sollerex.component_yypay.ui.fragment.redpack.RedpackDetailPersonalNormalFragment;
import com.sollerex.component_yypay.ui.fragment.redpack.RedpackHistoryFragment;
import com.sollerex.component_yypay.ui.fragment.redpack.RedpackHomeFragment;
import com.sollerex.component_yypay.ui.fragment.redpack.RedpackPayFragment;
import com.sollerex.component_yypay.ui.fragment.topup.AddBankCardByTopUpFragment;
import com.sollerex.component_yypay.ui.fragment.topup.PromotionPaymentMethodsFragment;
import com.sollerex.component_yypay.ui.fragment.topup.TopUpFragment;
import com.sollerex.component_yypay.ui.fragment.transaction.YYPayTransactionMainFragment;
import com.sollerex.component_yypay.ui.fragment.transfer.ChooseRecipientFragment;
import com.sollerex.component_yypay.ui.fragment.transfer.TransferDetailFragment;
import com.sollerex.component_yypay.ui.fragment.transfer.TransferPayFragment;
import com.sollerex.component_yypay.ui.fragment.voucher.VoucherDetailFragment;
import com.sollerex.component_yypay.ui.fragment.voucher.VoucherRedemptionSuccessfulFragment;
import com.sollerex.component_yypay.widget.NoMoneyTipDialog;
import com.sollerex.component_yypay.widget.RedpackOpenPopup;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupAnimation;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * ARouter registers this class under the path given here, so a lookup by that path yields this
 * implementation.
 */
@Route(name = "模块路由服务", path = "/yypay/path/service")
public class NewYYPayComponentService implements IYYPayComponentService {

    /**
     * Kept across calls so that showNoMoneyDialog reuses one dialog while the same Activity asks.
     */
    private NoMoneyTipDialog mTipDialog;

    @Override
    public Fragment getAddBankCardByTopUpFragment(String topUp) {
        // The fragment is only created, not shown; placing it is up to the caller. The same holds
        // for the other get and obtain methods.
        return AddBankCardByTopUpFragment.newInstance(topUp);
    }

    @Override
    public Fragment getPromotionPaymentMethodFragment(String orderPriceId, Boolean payFlag, String paydeadline) {
        // All three values go to the fragment's factory unchanged, including a null payFlag.
        return PromotionPaymentMethodsFragment.newInstance(orderPriceId, payFlag, paydeadline);
    }

    @Override
    public Fragment getYYPayTransactionMainFragment() {
        return YYPayTransactionMainFragment.newInstance();
    }

    @Override
    public Fragment obtainTransferPayFragment(String tranferPrice, String tranferInfo, String tranferCurrency, String tranferExchangeRate) {
        return TransferPayFragment.newInstance(tranferPrice, tranferInfo, tranferCurrency, tranferExchangeRate);
    }

    @Override
    public Fragment obtainVoucherSuccessFragment() {
        // Built with the no-argument constructor, so the fragment receives no arguments.
        return new VoucherRedemptionSuccessfulFragment();
    }

    @Override
    public void showNoMoneyDialog(Activity context) {
        // Made again for another Activity: the top-up page opens on the page that asked.
        if (mTipDialog == null || mTipDialog.getOwnerActivity() != context)
            mTipDialog = new NoMoneyTipDialog(context);
        // The kept dialog may still be on screen from an earlier call. Showing it only when hidden
        // means repeated calls from one Activity, such as two quick taps, leave a single dialog
        // instead of calling show again.
        if (!mTipDialog.isShowing()) {
            mTipDialog.show();
        }
    }

    @Override
    public void showNoMoneyV11Dialog(Activity context) {
        // Unlike showNoMoneyDialog, nothing is kept and nothing is checked: each call builds and
        // shows a new dialog, so two calls show two separate dialogs.
        NoMoneyTipV11Dialog dialog = new NoMoneyTipV11Dialog(context);
        dialog.show();
    }

    @Override
    public void showRedpackOpenPopup(Activity context, String redId) {
        // Both the detail and open callbacks call startRedpackDetail through
        // YYRouterService.yyPayComponentService, whatever implementation that field holds. Both
        // therefore make the same call with the same three values.
        RedpackOpenPopup redpackOpenPopup = new RedpackOpenPopup(context, redId, new RedpackOpenPopup.OnRedpackClickListener() {
            @Override
            public void onDetail(boolean isGroup, boolean isCover, String redId) {
                YYRouterService.yyPayComponentService.startRedpackDetail(isGroup, isCover, redId);
            }

            @Override
            public void onOpen(boolean isGroup, boolean isCover, String redId) {
                YYRouterService.yyPayComponentService.startRedpackDetail(isGroup, isCover, redId);
            }
        });
        // Tapping outside does not dismiss this popup; it scales and fades in from the centre over
        // a shadowed background.
        new XPopup.Builder(context)
                .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
                .hasShadowBg(true)
                .dismissOnTouchOutside(false)
                .asCustom(redpackOpenPopup)
                .show();
    }

    /**
     * 启动 homecook订单详情 Fragment
     *
     * @param activity  启动fragment的activity
     * @param invoiceID 订单买的id
     */
    @Override
    public void startHomecookInvoiceFragment(Activity activity, String invoiceID) {
        // Precondition: activity must be a BasicSupportActivity. Any other type, and also null
        // because instanceof is false for null, ends in a RuntimeException instead of navigation.
        if (activity instanceof BasicSupportActivity)
            ((BasicSupportActivity) activity).start(DelicacyInvoiceFragment.newInstance(invoiceID));
        else
            throw new RuntimeException("你不能这么做。只能在BasicSupportActivity里面启动这个Fragment");
    }

    /**
     * 启动 yypay 附近商家详情 Activity
     *
     * @param merchantId 附近商家的id
     */
    @Override
    public void startNearbyMerchantDetailsActivity(String merchantId) {
        // Goes through YYPaySuperActivity with a fragment class and a bundle instead of a caller
        // Activity, so no Activity is needed; the id travels under the key merchantId.
        Bundle bundle = new Bundle();
        bundle.putString("merchantId", merchantId);
        YYPaySuperActivity.startInstance(NearbyMerchantDetailsFragment.class, bundle);
    }

    /**
     * 启动 yypay 附近商家首页Activity
     */
    @Override
    public void startNearbyMerchantHomeActivity() {
        // A null bundle opens the fragment with no arguments. The receive code, red packet home,
        // history and recipient screens use the same form.
        YYPaySuperActivity.startInstance(NearbyMerchantsHomeFragment.class, null);
    }

    /**
     * 启动 queue订单详情 Fragment
     *
     * @param activity  启动fragment的activity
     * @param invoiceID 订单买的id
     */
    @Override
    public void startQueueInvoiceFragment(Activity activity, String invoiceID) {
        // The same precondition applies as for the homecook invoice. The first argument, 1 here
        // (the fragment's queue type) and 0 in startRunnerInvoiceFragment, is the only difference
        // between the queue and runner entries.
        if (activity instanceof BasicSupportActivity)
            ((BasicSupportActivity) activity).start(QueueOrRunnerInvoiceFragment.newInstance(1, invoiceID));
        else
            throw new RuntimeException("你不能这么做。只能在BasicSupportActivity里面启动这个Fragment");
    }

    /**
     * 启动收款码页面
     */
    @Override
    public void startReceiveCode() {
        YYPaySuperActivity.startInstance(TransferReceiveCodeFragment.class, null);
    }

    /**
     * 启动红包详情页面
     *
     * @param isGroup  是否是群红包
     * @param isCover  是否有封面
     * @param redpackId 红包id
     */
    @Override
    public void startRedpackDetail(boolean isGroup, boolean isCover, String redpackId) {
        // All four branches pass the same bundle under redpackId; only the fragment class changes.
        // For example, isGroup true with isCover false opens RedpackDetailGroupNormalFragment,
        // while false with true opens RedpackDetailPersonalConverFragment.
        Bundle bundle = new Bundle();
        bundle.putString("redpackId", redpackId);
        if (isGroup) {
            if (isCover) {
                YYPayRedpackDetailActivity.startInstance(RedpackDetailGroupConverFragment.class, bundle);
            } else {
                YYPayRedpackDetailActivity.startInstance(RedpackDetailGroupNormalFragment.class, bundle);
            }
        } else {
            if (isCover) {
                YYPayRedpackDetailActivity.startInstance(RedpackDetailPersonalConverFragment.class, bundle);
            } else {
                YYPayRedpackDetailActivity.startInstance(RedpackDetailPersonalNormalFragment.class, bundle);
            }
        }
    }

    /**
     * 启动红包首页
     */
    @Override
    public void startRedpackHome() {
        YYPaySuperActivity.startInstance(RedpackHomeFragment.class, null);
    }

    /**
     * 启动 跳转红包支付页面
     *
     * @param isGroup 是否是群红包
     * @param avatar  头像地址
     * @param name    名称
     */
    @Override
    public void startRedpackPay(boolean isGroup, String indentify, String avatar, String name, String countOrWisId) {
        // Some keys differ from the parameter names: isGroup goes under isgroup and countOrWisId
        // under amount. Whatever reads this bundle must use these keys, not the parameter names.
        Bundle bundle = new Bundle();
        bundle.putBoolean("isgroup", isGroup);
        bundle.putString("indentify", indentify);
        bundle.putString("avatar", avatar);
        bundle.putString("name", name);
        bundle.putString("amount", countOrWisId);
        YYPaySuperActivity.startInstance(RedpackPayFragment.class, bundle);
    }

    /**
     * 启动红包历史页面
     */
    @Override
    public void startRedpackRecodeActivity() {
        YYPaySuperActivity.startInstance(RedpackHistoryFragment.class, null);
    }

    /**
     * 启动 runner 订单详情 Fragment
     *
     * @param activity  启动fragment的activity
     * @param invoiceID 订单买的id
     */
    @Override
    public void startRunnerInvoiceFragment(Activity activity, String invoiceID) {
        // The same precondition and the same fragment as the queue entry, with 0 (runner) as the
        // first argument.
        if (activity instanceof BasicSupportActivity)
            ((BasicSupportActivity) activity).start(QueueOrRunnerInvoiceFragment.newInstance(0, invoiceID));
        else
            throw new RuntimeException("你不能这么做。只能在BasicSupportActivity里面启动这个Fragment");
    }

    /**
     * 启动 TopUpFragment
     *
     * @param activity  启动fragment的activity
     */
    @Override
    public void startTopUpFragment(Activity activity, String orderType) {
        // The same BasicSupportActivity precondition as the invoice entries applies; orderType is
        // passed to the fragment as given.
        if (activity instanceof BasicSupportActivity)
            ((BasicSupportActivity) activity).start(TopUpFragment.newInstance(orderType));
        else
            throw new RuntimeException("你不能这么做。只能在BasicSupportActivity里面启动这个Fragment");
    }

    /**
     * 启动转账选择接收者的页面
     */
    @Override
    public void startTransferChooseRecipient() {
        YYPaySuperActivity.startInstance(ChooseRecipientFragment.class, null);
    }

    /**
     * 启动转账详情页面
     *
     * @param activity   启动fragment的activity
     * @param transferId 转账详情的传入参数
     */
    @Override
    public void startTransferDetail(Activity activity, String transferId) {
        TransferDetailFragment fragment = TransferDetailFragment.newInstance(transferId);
        // There is no exception path here. A SupportActivity gets the fragment pushed directly,
        // while any other Activity, or null, falls back to YYPaySuperActivity with transferId in a
        // bundle.
        if (activity instanceof SupportActivity) {
            ((SupportActivity) activity).start(fragment);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("transferId", transferId);
            YYPaySuperActivity.startInstance(TransferDetailFragment.class, bundle);
        }
    }

    /**
     * 启动转账页面
     */
    @Override
    public void startTransferPay(String memberId, String encode, String iv, String tag) {
        // The four strings are bundled under keys equal to their parameter names and passed on
        // without being read here.
        Bundle bundle = new Bundle();
        bundle.putString("memberId", memberId);
        bundle.putString("encode", encode);
        bundle.putString("iv", iv);
        bundle.putString("tag", tag);
        YYPaySuperActivity.startInstance(TransferPayFragment.class, bundle);
    }

    @Override
    public void startVoucherDetailActivity(String voucherId) {
        Bundle bundle = new Bundle();
        bundle.putString("voucherId", voucherId);
        YYPaySuperActivity.startInstance(VoucherDetailFragment.class, bundle);
    }

    @Override
    public void startVouchersRedemptionActivity(String voucherId) {
        // Delegates to VouchersRedemptionActivity's own starter instead of YYPaySuperActivity, so
        // only the voucher id is supplied.
        VouchersRedemptionActivity.startInstance(voucherId);
    }

    @Override
    public void startYYPayMainActivity() {
        // Calls the no-argument overload of startInstance, with no fragment class or bundle.
        YYPaySuperActivity.startInstance();
    }

    /**
     * 启动红包详情
     *
     * @param redId 传入红包id
     */
    @Override
    public void startRedpackDetail(String redId) {
        Bundle bundle = new Bundle();
        bundle.putString("redpackId", redId);
        // Unlike the three-argument overload, no fragment class is chosen: null is passed, with
        // the id under the same redpackId key.
        YYPayRedpackDetailActivity.startInstance(null, bundle);
    }

    @Override
    public void init(Context context) {

    }
}
