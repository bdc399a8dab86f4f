/*
 * Hosts one wallet screen, picked by a simple class name that comes in the launching intent.
 * Either startInstance overload packs that name, an optional argument Bundle and an immersive flag
 * into extras, then starts the activity from the application context. getDataFromIntent copies the
 * extras into the three fields that init reads. init compares the name against a fixed chain of
 * branches, pulls the arguments that screen needs from the Bundle, and loads it as the root
 * fragment of fl_content unless it is already there. Stripe results reaching onActivityResult go
 * to the app-wide Stripe instance, and its callback rebroadcasts the outcome on the
 * "event_stripe_3d_message" LiveEventBus channel.
 */
package com.calderio.yywalletcomponent.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.StatusBarUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.base.BasicSupportActivity;
import com.calderio.componentservice.commBean.Very3DMessageBean;
import com.calderio.router.YYRouterService;
import com.calderio.router.appMalay.IAppMalayService;
import com.calderio.yywalletcomponent.ui.fragment.QRCodeScanFragment;
import com.calderio.yywalletcomponent.ui.fragment.topup.EWalletTopUpFragment;
import com.calderio.yywalletcomponent.R;
import com.calderio.yywalletcomponent.ui.fragment.SalaryBalanceFragment;
import com.calderio.yywalletcomponent.ui.fragment.SetPaymentPsdFragment;
import com.calderio.yywalletcomponent.ui.fragment.deposit.PartTimeJobDepositFragment;
import com.calderio.yywalletcomponent.ui.fragment.details.CashWithdrawalDetailFragment;
import com.calderio.yywalletcomponent.ui.fragment.details.ChargeYYPayDetailFragment;
import com.calderio.yywalletcomponent.ui.fragment.details.EWalletCommonTransactionDetailFragment;
import com.calderio.yywalletcomponent.ui.fragment.details.GiroDetailFragment;
import com.calderio.yywalletcomponent.ui.fragment.details.HomecookPaymentDetailFragment;
import com.calderio.yywalletcomponent.ui.fragment.details.JobIncentiveTransactionDetailFragment;
import com.calderio.yywalletcomponent.ui.fragment.details.MCApproveDetailFragment;
import com.calderio.yywalletcomponent.ui.fragment.details.PartJobInvoiceDetailFragment;
import com.calderio.yywalletcomponent.ui.fragment.details.PartTimeJobIssueDetailFragment;
import com.calderio.yywalletcomponent.ui.fragment.details.PartTimeJobReportIssueTransactionDetailFragment;
import com.calderio.yywalletcomponent.ui.fragment.details.QueueCancelDetailFragment;
import com.calderio.yywalletcomponent.ui.fragment.details.QueuePaymentDetailFragment;
import com.calderio.yywalletcomponent.ui.fragment.details.RunnerCancelDetailFragment;
import com.calderio.yywalletcomponent.ui.fragment.details.RunnerPaymentDetailFragment;
import com.calderio.yywalletcomponent.ui.fragment.earning.EarningPaymentInvoiceFragment;
import com.calderio.yywalletcomponent.ui.fragment.earning.SalaryBillFragment;
import com.calderio.yywalletcomponent.ui.fragment.history.CashPayHistoryFragment;
import com.calderio.yywalletcomponent.ui.fragment.history.SalaryHistoryFragment;
import com.calderio.yywalletcomponent.ui.fragment.tax.WHTCerificateFragment;
import com.calderio.yywalletcomponent.ui.fragment.withdraw.BalanceWithdrawalFragment;
import com.calderio.yywalletcomponent.ui.fragment.withdraw.MyAppointmentFragment;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.stripe.android.ApiResultCallback;
import com.stripe.android.PaymentIntentResult;
import com.stripe.android.model.PaymentIntent;
import com.stripe.android.model.StripeIntent;

import java.lang.ref.WeakReference;

import me.yokeyword.fragmentation.ISupportFragment;

/**
 * description: 所有的E-Wallet都是走的这个 Activity
 */
public class EWalletParentActivity extends BasicSupportActivity {

    /**
     * 需要打开的Fragment的类名
     */
    private String mClazzName = "";

    /**
     * 传递过来的参数
     */
    private Bundle mBundleParams;

    /**
     * 是否需要实现沉浸式状态栏(默认不需要)
     */
    private boolean needImmersive = false;


    /**
     * @param mClazz          要开启的类名
     * @param mBundleParams 要传递的数据
     */
    public static void startInstance(Class mClazz, Bundle mBundleParams) {
        // The context here is the application context, not an Activity, so the
        // FLAG_ACTIVITY_NEW_TASK added below is needed for startActivity to be allowed.
        Context context = CommUtils.getContext();
        Intent intent = new Intent(context, EWalletParentActivity.class);
        // Only the simple name travels, and init matches it with equals. Passing
        // QRCodeScanFragment.class sends "QRCodeScanFragment" and selects that branch. A name that
        // no branch lists leaves fl_content empty.
        intent.putExtra("clazzName", mClazz.getSimpleName());
        // The Bundle may be null for screens that take no arguments. Several branches test it for
        // null and load nothing when it is absent.
        intent.putExtra("bundle", mBundleParams);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The keys read here must match the ones both startInstance overloads write. This overload
     * writes no "isImmersive", so it falls back to false.
     */
    @Override
    public void getDataFromIntent(Intent intent) {
        super.getDataFromIntent(intent);
        mClazzName = intent.getStringExtra("clazzName");
        // The argument Bundle is stored as a Parcelable extra, because Bundle implements
        // Parcelable. It is read back the same way.
        mBundleParams = intent.getParcelableExtra("bundle");
        needImmersive = intent.getBooleanExtra("isImmersive",false);
        YYLogUtils.w("mClazzName:" + mClazzName);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_e_wallet_parent;
    }

    /**
     * Each branch first checks with findFragment that its screen is not already present. Without
     * that check, a recreated activity would stack a second root fragment on top of the one the
     * fragment manager restored.
     */
    @Override
    public void init() {
        // The immersive status bar is applied before any fragment is loaded. It applies only when
        // the caller used the three-argument startInstance with true.
        if (needImmersive) {
            StatusBarUtils.immersive(this);
        }
        // An empty name is the default entry and opens SalaryBalanceFragment, which needs no
        // arguments.
        if (CheckUtil.isEmpty(mClazzName)) {
            if (findFragment(SalaryBalanceFragment.class) == null) {
                loadRootFragment(R.id.fl_content, SalaryBalanceFragment.newInstance());
            }
        } else if (mClazzName.equals("SalaryHistoryFragment")) {
            if (findFragment(SalaryHistoryFragment.class) == null) {
                loadRootFragment(R.id.fl_content, SalaryHistoryFragment.newInstance(""));
            }
        } else if (mClazzName.equals("BalanceWithdrawalFragment")) {
            if (findFragment(BalanceWithdrawalFragment.class) == null) {
                if (null != mBundleParams) {
                    // "money" is passed through as a String. If the key is missing, getString
                    // gives null and that null is handed to the fragment unchanged.
                    String money = mBundleParams.getString("money");
                    loadRootFragment(R.id.fl_content, BalanceWithdrawalFragment.newInstance(money));
                }
            }
        } else if (mClazzName.equals("MyAppointmentFragment")) {
            if (findFragment(MyAppointmentFragment.class) == null) {
                if (null != mBundleParams) {
                    // Bundle.getInt returns 0 when "withdrawal_type" is missing, so a caller that
                    // omits it gets type 0.
                    int withdrawalType = mBundleParams.getInt("withdrawal_type");
                    loadRootFragment(R.id.fl_content, MyAppointmentFragment.newInstance(withdrawalType));
                }
            }
        } else if (mClazzName.equals("CashWithdrawalDetailFragment")) {
            if (findFragment(CashWithdrawalDetailFragment.class) == null) {
                if (null != mBundleParams) {
                    // The transaction detail branches all read the same "transaction_id" key.
                    // Callers for any of these screens therefore put the id under that one key.
                    String transactionId = mBundleParams.getString("transaction_id");
                    loadRootFragment(R.id.fl_content, CashWithdrawalDetailFragment.newInstance(transactionId));
                }
            }
        } else if (mClazzName.equals("GiroDetailFragment")) {
            if (findFragment(GiroDetailFragment.class) == null) {
                if (null != mBundleParams) {
                    String transactionId = mBundleParams.getString("transaction_id");
                    loadRootFragment(R.id.fl_content, GiroDetailFragment.newInstance(transactionId));
                }
            }
        } else if (mClazzName.equals("QueuePaymentDetailFragment")) {
            if (findFragment(QueuePaymentDetailFragment.class) == null) {
                if (null != mBundleParams) {
                    String transactionId = mBundleParams.getString("transaction_id");
                    // Some detail fragments are built through a static startInstance and others
                    // through newInstance. Both forms return the fragment that loadRootFragment
                    // mounts.
                    loadRootFragment(R.id.fl_content, QueuePaymentDetailFragment.startInstance(transactionId));
                }
            }
        } else if (mClazzName.equals("RunnerPaymentDetailFragment")) {
            if (findFragment(RunnerPaymentDetailFragment.class) == null) {
                if (null != mBundleParams) {
                    String transactionId = mBundleParams.getString("transaction_id");
                    loadRootFragment(R.id.fl_content, RunnerPaymentDetailFragment.startInstance(transactionId));
                }
            }
        } else if (mClazzName.equals("HomecookPaymentDetailFragment")) {
            if (findFragment(HomecookPaymentDetailFragment.class) == null) {
                if (null != mBundleParams) {
                    String transactionId = mBundleParams.getString("transaction_id");
                    loadRootFragment(R.id.fl_content, HomecookPaymentDetailFragment.startInstance(transactionId));
                }
            }
        } else if (mClazzName.equals("QueueCancelDetailFragment")) {
            if (findFragment(QueueCancelDetailFragment.class) == null) {
                if (null != mBundleParams) {
                    String transactionId = mBundleParams.getString("transaction_id");
                    loadRootFragment(R.id.fl_content, QueueCancelDetailFragment.startInstance(transactionId));
                }
            }
        } else if (mClazzName.equals("RunnerCancelDetailFragment")) {
            if (findFragment(RunnerCancelDetailFragment.class) == null) {
                if (null != mBundleParams) {
                    String transactionId = mBundleParams.getString("transaction_id");
                    loadRootFragment(R.id.fl_content, RunnerCancelDetailFragment.startInstance(transactionId));
                }
            }
        } else if (mClazzName.equals("ChargeYYPayDetailFragment")) {
            if (findFragment(ChargeYYPayDetailFragment.class) == null) {
                if (null != mBundleParams) {
                    String transactionId = mBundleParams.getString("transaction_id");
                    loadRootFragment(R.id.fl_content, ChargeYYPayDetailFragment.startInstance(transactionId));
                }
            }
        } else if (mClazzName.equals("PartJobInvoiceDetailFragment")) {
            if (findFragment(PartJobInvoiceDetailFragment.class) == null) {
                if (null != mBundleParams) {
                    String transactionId = mBundleParams.getString("transaction_id");
                    loadRootFragment(R.id.fl_content, PartJobInvoiceDetailFragment.newInstance(transactionId));
                }
            }
        } else if (mClazzName.equals("EWalletCommonTransactionDetailFragment")) {
            if (findFragment(EWalletCommonTransactionDetailFragment.class) == null) {
                if (null != mBundleParams) {
                    String transactionId = mBundleParams.getString("transaction_id");
                    loadRootFragment(R.id.fl_content, EWalletCommonTransactionDetailFragment.newInstance(transactionId));
                }
            }
        } else if (mClazzName.equals("PartJobInvoiceDetailFragment")) {
            if (findFragment(PartJobInvoiceDetailFragment.class) == null) {
                if (null != mBundleParams) {
                    String transactionId = mBundleParams.getString("transaction_id");
                    loadRootFragment(R.id.fl_content, PartJobInvoiceDetailFragment.newInstance(transactionId));
                }
            }
        } else if (mClazzName.equals("MCApproveDetailFragment")) {
            if (findFragment(MCApproveDetailFragment.class) == null) {
                if (null != mBundleParams) {
                    String transactionId = mBundleParams.getString("transaction_id");
                    loadRootFragment(R.id.fl_content, MCApproveDetailFragment.startInstance(transactionId));
                }
            }
        } else if (mClazzName.equals("PartTimeJobDepositFragment")) {
            if (findFragment(PartTimeJobDepositFragment.class) == null) {
                // The deposit screen takes no arguments, so the Bundle is not consulted.
                loadRootFragment(R.id.fl_content, PartTimeJobDepositFragment.newInstance());
            }
        } else if (mClazzName.equals("PartTimeJobReportIssueTransactionDetailFragment")) {
            if (findFragment(PartTimeJobReportIssueTransactionDetailFragment.class) == null) {
                String transactionId = mBundleParams.getString("transaction_id");
                loadRootFragment(R.id.fl_content, PartTimeJobReportIssueTransactionDetailFragment.newInstance(transactionId));
            }
        } else if (mClazzName.equals("JobIncentiveTransactionDetailFragment")) {
            if (findFragment(JobIncentiveTransactionDetailFragment.class) == null) {
                String transactionId = mBundleParams.getString("transaction_id");
                loadRootFragment(R.id.fl_content, JobIncentiveTransactionDetailFragment.newInstance(transactionId));
            }
        } else if (mClazzName.equals("PartTimeJobIssueDetailFragment")) {
            if (findFragment(PartTimeJobIssueDetailFragment.class) == null) {
                // This screen takes its id under "report_id" rather than "transaction_id".
                String reportId = mBundleParams.getString("report_id");
                loadRootFragment(R.id.fl_content, PartTimeJobIssueDetailFragment.newInstance(reportId));
            }
        } else if (mClazzName.equals("EarningPaymentInvoiceFragment")) {
            if (findFragment(EarningPaymentInvoiceFragment.class) == null) {
                loadRootFragment(R.id.fl_content, EarningPaymentInvoiceFragment.newInstance());
            }
        } else if (mClazzName.equals("SalaryBillFragment")) {
            if (findFragment(SalaryBillFragment.class) == null) {
                loadRootFragment(R.id.fl_content, SalaryBillFragment.newInstance());
            }
        } else if (mClazzName.equals("CashPayHistoryFragment")) {
            if (findFragment(CashPayHistoryFragment.class) == null) {
                loadRootFragment(R.id.fl_content, CashPayHistoryFragment.newInstance());
            }
        } else if (mClazzName.equals("SetPaymentPsdFragment")) {
            if (findFragment(SetPaymentPsdFragment.class) == null) {
                if (null != mBundleParams) {
                    // "status" is read with getInt, so a missing key gives 0 to
                    // SetPaymentPsdFragment.
                    int status = mBundleParams.getInt("status");
                    loadRootFragment(R.id.fl_content, SetPaymentPsdFragment.newInstance(status));
                }
            }
        } else if (mClazzName.equals("WHTCerificateFragment")) {
            if (findFragment(WHTCerificateFragment.class) == null) {
                loadRootFragment(R.id.fl_content, WHTCerificateFragment.newInstance());
            }
        } else if (mClazzName.equals("QRCodeScanFragment")) {
            // 扫码付款 / 兑换: voucher_id is the voucher to redeem, "" to scan and pay.
            if (findFragment(QRCodeScanFragment.class) == null) {
                // The two-argument getString returns "" both when the key is missing and when it
                // maps to null. Together with the null-Bundle check, voucherId is never null.
                String voucherId = mBundleParams == null ? "" : mBundleParams.getString("voucher_id", "");
                loadRootFragment(R.id.fl_content, QRCodeScanFragment.newInstance(voucherId));
            }
        } else if (mClazzName.equals("EWalletTopUpFragment")) {
            if (findFragment(EWalletTopUpFragment.class) == null) {
                // The top-up key is the camel-case "jobId". It falls back to "" in the same way as
                // voucher_id above.
                String jobId = mBundleParams == null ? "" : mBundleParams.getString("jobId", "");
                loadRootFragment(R.id.fl_content, EWalletTopUpFragment.newInstance(jobId));
            }
        } else if (mClazzName.equals("MalayImproveAdditionalInfoFragment")) {
            // 入口1 完善信息页
            if (YYRouterService.appMalayService != null && getSupportFragmentManager().findFragmentById(R.id.fl_content) == null) {
                // These screens come from another module through YYRouterService. When no service
                // is registered, nothing is loaded. The presence test looks at whether fl_content
                // already holds any fragment, because the concrete class is known only to that
                // service.
                Fragment imProveFragment = YYRouterService.appMalayService.obtainImproveAdditionalFragment();
                // The returned Fragment must also implement ISupportFragment, or this cast throws
                // ClassCastException.
                loadRootFragment(R.id.fl_content, (ISupportFragment) imProveFragment);
            }
        } else if (mClazzName.equals("MonthlyTaxFragment")) {
            // 入口2 月度税务页
            if (YYRouterService.appMalayService != null && getSupportFragmentManager().findFragmentById(R.id.fl_content) == null) {
                Fragment monthlyTaxFragment = YYRouterService.appMalayService.obtainMonthlyTaxFragment();
                loadRootFragment(R.id.fl_content, (ISupportFragment) monthlyTaxFragment);
            }
        }

    }


    /**
     * onActivityResult 回调
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is forwarded to Stripe regardless of requestCode. The SDK matches the
        // request code itself to decide whether the result belongs to a payment confirmation.
        super.onActivityResult(requestCode, resultCode, data);
        YYLogUtils.e("收到了Stripe的回调结果");
        // Handle the result of stripe.confirmPayment
        BaseApplication.mStripe.onPaymentResult(requestCode, data, new EWalletParentActivity.PaymentResultCallback(this));
    }


    /**
     * @param clazz          要开启的class
     * @param mBundleParams 参数
     * @param isImmersive     是否需要沉浸式
     */
    public static void startInstance(Class clazz, Bundle mBundleParams, boolean isImmersive) {
        // Same launch as the two-argument overload, plus "isImmersive". Passing true makes init
        // call StatusBarUtils.immersive before the fragment is loaded.
        Context context = CommUtils.getContext();
        Intent intent = new Intent(context, EWalletParentActivity.class);
        intent.putExtra("clazzName", clazz.getSimpleName());
        intent.putExtra("bundle", mBundleParams);
        intent.putExtra("isImmersive",isImmersive);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    /**
     * Holds the activity only through a WeakReference, so a pending payment result does not keep a
     * finished activity alive. Outcomes are posted to the "event_stripe_3d_message" bus rather
     * than handled here, so whichever screen observes that channel reacts.
     */
    public static final class PaymentResultCallback
            implements ApiResultCallback<PaymentIntentResult> {
        @NonNull
        private final WeakReference<EWalletParentActivity> activityRef;

        public PaymentResultCallback(@NonNull EWalletParentActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onSuccess(@NonNull PaymentIntentResult result) {
            // A result arriving after the activity has been collected is dropped. No event is
            // posted in that case, even though the activity is not otherwise used below.
            final EWalletParentActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            PaymentIntent paymentIntent = result.getIntent();
            StripeIntent.Status status = paymentIntent.getStatus();
            // Each status maps to one event. Succeeded and RequiresConfirmation both post success
            // with the PaymentIntent id as the trade number, and RequiresPaymentMethod posts
            // failure with an error text. Any other status posts nothing.
            if (status == StripeIntent.Status.Succeeded) {
                YYLogUtils.e("支付成功---其实我们不走这个方法");
                String tradeNo = paymentIntent.getId();
                // Going by how the three branches fill it, Very3DMessageBean takes a success flag,
                // the trade number and an error message, in that order. Failure posts an empty
                // trade number, and success posts an empty message.
                LiveEventBus.get("event_stripe_3d_message").post(new Very3DMessageBean(true,tradeNo,""));
            } else if (status == StripeIntent.Status.RequiresPaymentMethod) {
                // Payment failed – allow retrying using a different payment method
                PaymentIntent.Error error = paymentIntent.getLastPaymentError();
                // Observers always receive non-null text. If there is no last error, or it has no
                // message, they get "Unknown error".
                String errorMessage = error != null && error.getMessage() != null ? error.getMessage() : "Unknown error";
                YYLogUtils.e("支付失败---其实我们不走这个方法:" + errorMessage);
                LiveEventBus.get("event_stripe_3d_message").post(new Very3DMessageBean(false,"",errorMessage));
            } else if (status == StripeIntent.Status.RequiresConfirmation){
                String tradeNo = paymentIntent.getId();
                // This status is reported exactly like Succeeded, so observers cannot tell the two
                // apart from the event.
                LiveEventBus.get("event_stripe_3d_message").post(new Very3DMessageBean(true,tradeNo,""));
            }
        }

        @Override
        public void onError(@NonNull Exception e) {
            // No bus event is posted on error, so observers of event_stripe_3d_message hear
            // nothing. The user sees only the toast, which runs on CommUtils' handler whatever
            // thread calls onError.
            e.printStackTrace();
            YYLogUtils.e("掉起3D认证失败");
            CommUtils.getHandler().post(() ->{
                ToastUtils.get().makeText(CommUtils.getContext(),e.getMessage());
            });
        }
    }
}
