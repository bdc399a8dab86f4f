/*
 * Scans QR codes from the camera or from an album image and sends each decoded text to a
 * destination chosen by its content. The scanner view reports results to onScanQRCodeSuccess, and
 * album images reach the same method after being decoded on a pool thread and posted back to the
 * main handler. The branches are tested in a fixed order and the first match wins. A matched
 * branch stops spotting before it leaves, while unrecognised or failing codes restart it. The
 * camera starts and stops with fragment visibility, and the voucher id set by the static factory
 * decides whether a voucher redemption event is posted.
 */
package com.calderio.yywalletcomponent.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.ImageView;

import cn.bingoogolapple.qrcode.core.QRCodeView;

import com.android.basiclib.cache.ACache;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.EncryptUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.SPUtils;
import com.android.basiclib.uitls.ThreadPoolUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.LoadingDialogManager;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.calderio.componentservice.R;
import com.calderio.componentservice.YYConstants;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.ui.GlobalWebActivity;
import com.calderio.componentservice.utils.NumberUtils;
import com.calderio.router.YYRouterService;
import com.calderio.router.bean.UserProfile;
import com.calderio.router.newsfeedComponent.INewsFeedComponentService;
import com.calderio.router.parttimeComponent.IPartTimeComponentService;
import com.calderio.yywalletcomponent.mvp.presenter.QRCodeScanPresenter;
import com.calderio.yywalletcomponent.mvp.view.IQRCodeScanView;
import com.calderio.yywalletcomponent.ui.fragment.payment.CounterPaymentFragment;
import com.calderio.yywalletcomponent.ui.fragment.payment.PayBusinessFragment;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.king.zxing.util.CodeUtils;

import me.yokeyword.fragmentation.ISupportFragment;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class QRCodeScanFragment extends BasicSupportFragment<QRCodeScanPresenter> implements QRCodeView.Delegate, IQRCodeScanView {
    private EasyTitleBar mEasyTitleBar;
    private QRCodeView mQRCodeView;
    private ImageView mIv_scan_sdt;
    /**
     * Static, so the value from the most recent newInstance call applies to every instance. It is
     * read only as an empty or non-empty flag in the voucher branch.
     */
    private static String mVoucherId = "";


    @Override
    public int getLayoutResId() {
        return com.calderio.yywalletcomponent.R.layout.fragment_salary_scan;
    }

    @Override
    public QRCodeScanPresenter createPresenters() {
        return new QRCodeScanPresenter(this);
    }

    @Override
    public void init() {
        mQRCodeView.setDelegate(this);
        initListener();
    }

    @Override
    public void initViews(View view) {
        mEasyTitleBar = view.findViewById(com.calderio.yywalletcomponent.R.id.easy_title_bar);
        mQRCodeView = view.findViewById(com.calderio.yywalletcomponent.R.id.zbarview);
        mIv_scan_sdt = view.findViewById(com.calderio.yywalletcomponent.R.id.iv_scan_sdt);
        mIv_scan_sdt.setVisibility(View.GONE);
    }

    /**
     * Stores the voucher id before building the fragment; the fragment itself takes no arguments.
     */
    public static ISupportFragment newInstance(String voucherId) {
        mVoucherId = voucherId;
        return new QRCodeScanFragment();
    }

    private void initListener() {
        // isFlash mirrors the torch state, so each tap calls the opposite of the last call and
        // then flips the flag.
        mIv_scan_sdt.setOnClickListener(view -> {
            if (isFlash) {
                mQRCodeView.closeFlashlight();
            } else {
                mQRCodeView.openFlashlight();
            }
            isFlash = !isFlash;
        });

        mEasyTitleBar.addRightText(CommUtils.getString(R.string.album), () -> mPresenter.startPickPhoto());
    }

    private boolean isFlash = false;

    @Override
    public void onAlbumSuccess(String a_path) {
        YYLogUtils.e("QRCodeScanFragment-Album：" + a_path);
        // An empty path does nothing: no loading dialog and no feedback.
        if (!CheckUtil.isEmpty(a_path)) {
            LoadingDialogManager.get().showLoading(mActivity);
            // Decoding runs off the main thread. The result is posted back to the main handler
            // because the dialog, toasts and navigation in onScanQRCodeSuccess touch the UI.
            ThreadPoolUtils.getCachedThreadPool().execute(() -> {
                String result = CodeUtils.parseQRCode(a_path);
                // A null or empty decode result ends in the same "not valid" toast as an empty
                // camera scan.
                CommUtils.getHandler().post(() -> {
                    LoadingDialogManager.get().dismissLoading();
                    onScanQRCodeSuccess(result);
                });
            });
        }
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        // Every transition is set to 0, so pushing or popping this fragment plays no animation.
        FragmentAnimator fragmentAnimator = super.onCreateFragmentAnimator();
        fragmentAnimator.setEnter(0);
        fragmentAnimator.setExit(0);
        fragmentAnimator.setPopEnter(0);
        fragmentAnimator.setPopExit(0);
        return fragmentAnimator;
    }

    @Override
    public void onDestroy() {
        // Spotting and the camera are stopped before the view is destroyed; the null check covers
        // destruction before initViews ran.
        if (mQRCodeView != null) {
            mQRCodeView.stopSpot();
            mQRCodeView.stopCamera();
            mQRCodeView.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        ToastUtils.get().makeText(mActivity, R.string.open_camera_error);
    }

    /**
     * 跳转到网页
     */
    private void handleNcovWeb(String result) {
        // The raw URL is saved before the member fields are appended.
        SPUtils.getInstance(CommUtils.getContext()).putString("cache_check_place_url", result);
        UserProfile userProfile = (UserProfile) ACache.get(CommUtils.getContext()).getAsObject("cache_user_profile_v7");
        // With no cached profile, all three stay empty and the URL is opened unchanged.
        String name = "", mobile = "", mobileCode = "";
        if (userProfile != null && userProfile.getData() != null) {
            name = userProfile.getData().getMember_name();
            String outputMobile = userProfile.getData().getMember_mobile();
            mobileCode = NumberUtils.getMobileCode(outputMobile);
            mobile = NumberUtils.getRealMobile(outputMobile);
        }
        StringBuilder url = new StringBuilder(result);
        if (!CheckUtil.isEmpty(name)) {
            url.append("&name=").append(Uri.encode(name));
        }
        if (!CheckUtil.isEmpty(mobileCode)) {
            url.append("&mobilecode=").append(mobileCode);
        }
        if (!CheckUtil.isEmpty(mobile)) {
            url.append("&mobile=").append(mobile);
        }
        result = url.toString();
        YYLogUtils.e("url:" + result);
        GlobalWebActivity.startInstance("Declaration", result);
        mActivity.finish();
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        YYLogUtils.e("QRCodeScanFragment-Result：" + result);
        // Clearing the handler first means a run of empty decodes shows one toast, 100 ms after
        // the last of them.
        if (CheckUtil.isEmpty(result)) {
            CommUtils.getHandler().removeCallbacksAndMessages(null);
            CommUtils.getHandler().postDelayed(() -> {
                ToastUtils.get().showFailText(mActivity, "Sorry, this QR Code is not valid.");
                vibrate();
            }, 100);
            return;
        }
        // A readable result also cancels any failure toast still pending from an earlier empty
        // decode.
        CommUtils.getHandler().removeCallbacksAndMessages(null);

        // Because this test comes first, an own-host ncov URL never reaches the generic web-URL
        // branch below. A URL with a null host simply fails the comparison.
        if (result.startsWith("http") && result.contains("ncov")
                && Uri.parse(YYConstants.API_BASE_URL).getHost().equalsIgnoreCase(Uri.parse(result).getHost())) {
            // 防疫码跳转网页 (only a page of the app's own server gets the member's name and mobile;
            // a code from another host opens as a plain web page below)
            vibrate();
            mQRCodeView.stopSpot();
            handleNcovWeb(result);
        } else if (result.contains("4d23b0cd45412b5a07c6bff889024659")) {
            vibrate();
            mQRCodeView.stopSpot();
            // startWithPop replaces this fragment, and the full scanned text goes to the payment
            // screen.
            startWithPop(PayBusinessFragment.newInstance(result));
        } else if (result.startsWith("cio:")) {
            vibrate();
            mQRCodeView.stopSpot();
            IPartTimeComponentService partTimeComponentService = YYRouterService.partTimeComponentService;
            // If the service is absent, spotting stays stopped and the scanner stays open.
            if (partTimeComponentService != null) {
                partTimeComponentService.startScanSignActivity(result);
                mActivity.finish();
            }
        } else if (result.startsWith("324i2dfkjrnfmsdn_2395erxascvnm_wtfgh")) {
            // substring(36) strips exactly the 36-character prefix tested above. Any exception in
            // stripping, decoding or opening the profile leads to the catch, which resumes
            // spotting.
            try {
                /** 如果带有密钥，需要把密钥去掉 */
                result = result.substring(36);
                YYLogUtils.w("jie密：" + result);
                /** 还有一个加密的串，需要再次解密 */
                result = EncryptUtils.getInstance().deCodeStrByBase64(result);
                YYLogUtils.w("jie密之后的memberid：" + result);
                // Vibration and stopSpot come only after decoding succeeds, so a bad payload does
                // not halt scanning.
                vibrate();
                mQRCodeView.stopSpot();
                INewsFeedComponentService newsFeedComponentService = YYRouterService.newsFeedComponentService;
                if (newsFeedComponentService != null) {
                    newsFeedComponentService.startNewsFeedPorfilePageActivity(mActivity, result);
                    mActivity.finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
                vibrate();
                mQRCodeView.startSpot();
            }
        } else if (result.equals("yyparttimejobs")) {
            vibrate();
            mQRCodeView.stopSpot();
            CounterPaymentFragment fragment = CounterPaymentFragment.newInstance("counter");
            startWithPop(fragment);
        } else if (Patterns.WEB_URL.matcher(result).matches()) {
            vibrate();
            mQRCodeView.stopSpot();
            GlobalWebActivity.startInstance("", result);
            mActivity.finish();
        } else if (result.contains("type=voucher") && result.split("&")[0].contains("=")) {
            vibrate();
            mQRCodeView.stopSpot();
            result = result.split("&")[0];
            String qrCode = result.split("=")[1];
            // The activity finishes whether or not the redemption event is posted.
            if (!TextUtils.isEmpty(mVoucherId)) {
                LiveEventBus.get("event_voucher_redemption_success", String.class).post(qrCode);
            }
            mActivity.finish();
        } else {
            ToastUtils.get().showFailText(mActivity, "Sorry, we cannot identify it.");
            vibrate();
            mQRCodeView.startSpot();
        }
    }

    @SuppressLint("MissingPermission")
    private void vibrate() {
        Vibrator vibrator = (Vibrator) mActivity.getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrates for 200 ms. The annotation only silences the lint permission check.
        vibrator.vibrate(200);
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        // Releases the camera while another fragment covers this one; onSupportVisible restarts
        // it.
        mQRCodeView.stopCamera();
    }

    @Override
    public void onSupportVisible() {
        // Posts a colour value on the "2001" channel before the camera, scan frame and spotting
        // are started again.
        LiveEventBus.get("2001", Integer.class).post(Color.parseColor("#262B30"));
        super.onSupportVisible();
        mQRCodeView.startCamera();
        mQRCodeView.showScanRect();
        mQRCodeView.startSpot();
    }
}
