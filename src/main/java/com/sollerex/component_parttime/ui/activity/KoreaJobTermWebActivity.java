/*
 * Shows a job's work contract, passed in as a serialized JobDetail extra, as HTML in a WebView
 * inside a NestedScrollView. Once the page is loaded it reveals the terms checkbox, the signature
 * pad and the submit area. Scrolling to the very bottom starts a 5-second countdown that keeps
 * submit disabled. After that, submit needs the checkbox and a drawn signature; it saves the pad
 * bitmap as a JPEG, compresses it with Luban and hands the file path with the job and employer ids
 * to mPresenter.doSubmit. A true value on the "event_apply_job_terms_policy_korea" bus closes the
 * screen.
 */
package com.sollerex.component_parttime.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.android.basiclib.uitls.BitmapUtils;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.StatusBarUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.LoadingDialogManager;
import com.android.basiclib.view.MyWebView;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.calderio.componentservice.R;
import com.calderio.componentservice.base.BasicYYActivity;
import com.calderio.componentservice.commWidget.WebViewProgressBar;
import com.calderio.componentservice.commWidget.signWrite.HandWriteView;
import com.sollerex.component_parttime.bean.response.JobDetailInfo;
import com.sollerex.component_parttime.mvvm.model.KoreaJobTermWebViewModel;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.io.File;
import java.util.concurrent.TimeUnit;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 打工契约页面（html）
 */
public class KoreaJobTermWebActivity extends BasicYYActivity<KoreaJobTermWebViewModel> {

    private EasyTitleBar mEasyTitleBar;
    private MyWebView mWebView;
    private NestedScrollView mScrollView;
    private JobDetailInfo.JobDetail mJobDetail;
    private WebViewProgressBar mPbWebView;
    private String mWebtitle, mWeburl;

    private View llButtonBox;
    private CheckBox cbTermsConditions;
    private TextView buttonSubmit;
    private HandWriteView mHandWriteView;
    private TextView mClearTv;
    /**
     * Kept in a field so onDestroy can cancel a countdown that is still running.
     */
    private CountDownTimer mCountDownTimer;
    private LinearLayout mSignNameLL;
    private ConstraintLayout mSignCl;

    /**
     * Set once the bottom is first reached; the scroll listener then returns early, so the
     * countdown starts only one time.
     */
    private boolean isScrollBottom = false;
    /**
     * Turned true by the pad's sign listener and back to false by the clear button; doSubmit
     * refuses to save without it.
     */
    private Boolean isSignature = false;


    /**
     * Replaces five escaped entities so the contract string stored with the job can be loaded as
     * markup, e.g. "&lt;p&gt;" becomes "<p>"; a null argument would throw on the first replace.
     */
    public String decodeHtmlEntities(String string) {

        return string.replace("&amp;", "&")
                .replace("&lt;", "<")
                .replace("&gt;", ">")
                .replace("&quot;", "\"")
                .replace("&apos;", "'");
    }


    @Override
    public int getLayoutResId() {
        return com.sollerex.component_parttime.R.layout.activity_job_term_web_korea;
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        super.getDataFromIntent(intent);
        // The cast yields null when the extra is absent; initWeb checks for that before loading
        // any HTML.
        mJobDetail = (JobDetailInfo.JobDetail) intent.getSerializableExtra("job_detail");
    }

    @Override
    public void init() {
        StatusBarUtils.immersive(this);

        // The order matters: initView fills the view fields that initTitles, initWeb and
        // initListener all use.
        initView();
        initTitles();
        initWeb();
        initListener();
    }


    @Override
    public void initObserver() {
        super.initObserver();
        // Observed with this activity as owner, so it stops with the screen's lifecycle; a false
        // value is ignored.
        LiveEventBus.get("event_apply_job_terms_policy_korea", Boolean.class).observe(this, aBoolean -> {
            if (aBoolean) {
                finish();
            }
        });
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        //不满足5秒钟不能提交

        mScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            if (isScrollBottom) {
                return;  // 如果已经滚动到底部,则直接返回
            }

            // Bottom means scrollY equals the content height minus the viewport height. For
            // example, with 3000 px of content and an 1800 px viewport the bottom is at scrollY
            // 1200; only an exact match counts.
            if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                // 当NestedScrollView滚动到底部时
                showBottomButtonBox();
                isScrollBottom = true;  // 标记为已经滚动到底部
            }
        });

        // 开始进行了签名
        mHandWriteView.SetSignListener(() -> {
            // 开始签名
            isSignature = true;
        });

        // 签名板的清除签名
        RxView.clicks(mClearTv)
                .throttleFirst(1, TimeUnit.SECONDS)//1秒钟内只允许一次点击
                .subscribe(o -> {//结果处理
                    // Resetting the flag with the strokes means an erased pad fails the signature
                    // check in doSubmit.
                    isSignature = false;
                    mHandWriteView.clear();
                });

        //提交按钮
        RxView.clicks(buttonSubmit)
                .throttleFirst(1, TimeUnit.SECONDS)//1秒钟内只允许一次点击
                .subscribe(o -> {//结果处理
                    // The checkbox is checked here, before doSubmit; doSubmit then separately
                    // requires a signature, and both failures show the same terms message.
                    if (!cbTermsConditions.isChecked()) {
                        ToastUtils.get().makeText(CommUtils.getContext(), R.string.you_should_agree_to_terms_conditions_before_submit);
                        return;
                    }
                    doSubmit();
                });
    }

    private void doSubmit() {
        Bitmap bitmap = mHandWriteView.getBitmap();
        // Both a sign event since the last clear and a non-null bitmap are needed before anything
        // is written.
        if (isSignature && null != bitmap) {
            BitmapUtils bitmapUtils = BitmapUtils.getInstance(CommUtils.getContext());
            String path = bitmapUtils.getSDPATH();

            // The current time in milliseconds gives each save its own name; savePath joins it to
            // the SD directory so Luban can read the file just written there.
            String currentTime = System.currentTimeMillis() + ".JPEG";
            String savePath = path + currentTime;
            //目录不存在时创建
            if (!bitmapUtils.isFileExist("")) {
                bitmapUtils.createSDDir("");
            }

            YYLogUtils.e("签名保存过后的路径：" + path);
            //保存为Jpg格式
            bitmapUtils.savePng2JpgBitmap(bitmap, currentTime);

            // The loading dialog covers the compression and upload. Luban writes into the same
            // directory, skips files under its ignoreBy threshold of 100 and filters out empty or
            // .gif paths.
            LoadingDialogManager.get().showLoading(mActivity);
            //压缩
            Luban.with(CommUtils.getContext())
                    .load(savePath)
                    .ignoreBy(100)
                    .setTargetDir(BitmapUtils.getInstance(CommUtils.getContext()).getSDPATH())
                    .filter(path1 -> !(CheckUtil.isEmpty(path1) || path1.toLowerCase().endsWith(".gif")))
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {
                            // 压缩开始前调用
                        }

                        // Success uploads the compressed copy rather than the original at
                        // savePath.
                        @Override
                        public void onSuccess(int index, File file) {
                            YYLogUtils.w("签名板的签名图片压缩成功");
                            // 压缩成功后调用，提交压缩后的图片文件
                            mPresenter.doSubmit(mJobDetail.getJob().getJob_id(), mJobDetail.getJob().getEmployer_id(), file.getAbsolutePath());
                        }

                        // On a compression error the upload still goes ahead, using the
                        // uncompressed JPEG at savePath.
                        @Override
                        public void onError(int index, Throwable e) {
                            // 压缩出现问题时调用，提交未压缩的图片
                            YYLogUtils.w("签名板的签名图片压缩失败");
                            mPresenter.doSubmit(mJobDetail.getJob().getJob_id(), mJobDetail.getJob().getEmployer_id(), savePath);
                        }

                    }).launch();


        } else {
            // Reached when no signature was drawn or the pad returned no bitmap.
            ToastUtils.get().makeText(CommUtils.getContext(), CommUtils.getString(R.string.you_should_agree_to_terms_conditions_before_submit));
        }
    }


    @SuppressLint("AddJavascriptInterface")
    private void initWeb() {
        // Only progress and title changes are handled; the file chooser, inner-link and load-error
        // callbacks do nothing.
        mWebView.setOnWebChangeListener(new MyWebView.OnWebChangeListener() {

            @Override
            public void showFileChooser(ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {

            }

            @Override
            public void progressChange(int newProgress) {
                // At 100 the bar is filled and the loading dialog dismissed. After 200 ms the bar
                // is hidden, and 500 ms after that the button box, the sign label and the pad
                // appear, about 700 ms after loading finishes.
                if (newProgress == 100) {
                    // 当加载到100，让进度条消失
                    mPbWebView.setProgress(100);

                    LoadingDialogManager.get().dismissLoading();

                    CommUtils.getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //加载成功，消失进度条
                            mPbWebView.setVisibility(View.GONE);

                            CommUtils.getHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    //展示底部按钮盒子
                                    llButtonBox.setVisibility(View.VISIBLE);
                                    mSignNameLL.setVisibility(View.VISIBLE);
                                    mSignCl.setVisibility(View.VISIBLE);
                                }
                            }, 500);

                        }
                    }, 200);

                } else if (mPbWebView.getVisibility() == View.GONE) {
                    // Brings the bar back if a new load reports progress after an earlier one hid
                    // it.
                    mPbWebView.setVisibility(View.VISIBLE);
                }

                // Clamped to at least 10 so the bar is visibly non-empty at the start, e.g. 3
                // shows as 10 and 45 stays 45.
                int progress = newProgress < 10 ? 10 : newProgress;
                mPbWebView.setProgress(progress);
            }

            @Override
            public void titleChange(String s) {
                // The page's own title is used only when mWebtitle is empty; initTitles sets it
                // from the work_contract string, so normally the fixed title stays.
                if (CheckUtil.isEmpty(mWebtitle)) {
                    mEasyTitleBar.setTitle(s);
                }
            }

            @Override
            public void onInnerLinkChecked() {

            }

            @Override
            public void onWebLoadError() {

            }
        });

        //html:加载data
        if (null != mJobDetail && null != mJobDetail.getJob()) {

            if (!CheckUtil.isEmpty(mJobDetail.getJob().employer_contract)) {
                // A null base URL with UTF-8 decoding; nothing is loaded when the contract field
                // is empty.
                mWebView.loadDataWithBaseURL(null, decodeHtmlEntities(mJobDetail.getJob().employer_contract), "text/html", "UTF-8", null);
            }
        }
    }

    private void initTitles() {
        // Set before the web listener can fire, so titleChange sees a non-empty title.
        mWebtitle = CommUtils.getString(R.string.work_contract);

        mEasyTitleBar.setHasStatusPadding(true);
        mEasyTitleBar.setVisibility(View.VISIBLE);
        mPbWebView.setVisibility(View.VISIBLE);

        if (!CheckUtil.isEmpty(mWebtitle)) {
            mEasyTitleBar.setTitle(mWebtitle);
        }
    }

    private void initView() {
        mEasyTitleBar = findViewById(com.sollerex.component_parttime.R.id.easy_title_bar);
        mPbWebView = findViewById(com.sollerex.component_parttime.R.id.pb_web_view);
        mWebView = findViewById(com.sollerex.component_parttime.R.id.webview_job_term_korea);


        mScrollView = findViewById(com.sollerex.component_parttime.R.id.scroll_view_job_term_web_korea);
        llButtonBox = findViewById(com.sollerex.component_parttime.R.id.ll_button_box);
        cbTermsConditions = findViewById(com.sollerex.component_parttime.R.id.check_box_terms_conditions);
        buttonSubmit = findViewById(com.sollerex.component_parttime.R.id.button_submit);

        mSignNameLL = findViewById(com.sollerex.component_parttime.R.id.ll_job_term_web_korea_sign_name);
        mSignCl = findViewById(com.sollerex.component_parttime.R.id.cl_job_term_web_korea_sign);

        mClearTv = findViewById(com.sollerex.component_parttime.R.id.btn_clear_pad);
        mHandWriteView = findViewById(com.sollerex.component_parttime.R.id.signature_pad_job_term_web_korea);
    }


    @SuppressLint("SetTextI18n")
    private void showBottomButtonBox() {
        // 显示底部按钮盒子，并禁用提交按钮
        llButtonBox.setVisibility(View.VISIBLE);
        // Disabled and greyed out until the countdown finishes, even though the box becomes
        // visible now.
        buttonSubmit.setEnabled(false);
        buttonSubmit.setBackgroundColor(CommUtils.getColor(R.color.main_topitem_enable));
        buttonSubmit.setText("아래로 스와이프하여 읽어주세요 (5S)");
        // 开始5秒倒计时
        startCountDownTimer();
    }


    @SuppressLint("SetTextI18n")
    private void startCountDownTimer() {
        // 5000 ms in 1000 ms ticks. The label shows whole seconds by integer division, e.g. 3999
        // ms shows "3S"; each tick re-disables the button and keeps it grey.
        mCountDownTimer = new CountDownTimer(5000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // 每隔1秒更新按钮文字
                YYLogUtils.w("倒计时 ==》" + millisUntilFinished);
                buttonSubmit.setEnabled(false);
                buttonSubmit.setBackgroundColor(CommUtils.getColor(R.color.main_topitem_enable));
                buttonSubmit.setText("아래로 스와이프하여 읽어주세요 (" + millisUntilFinished / 1000 + "S)");
            }

            @Override
            public void onFinish() {
                // 计时结束后，启用提交按钮，并更新文字
                buttonSubmit.setEnabled(true);
                // When the timer finishes, the button is enabled, gets the blue rounded background
                // and reads "submit".
                buttonSubmit.setBackgroundResource(R.drawable.selector_app_blue_button_round2_bg);
                buttonSubmit.setText(R.string.submit);
            }
        }.start();
    }


    /**
     * Starts from the application context rather than an activity, which is why
     * FLAG_ACTIVITY_NEW_TASK is added before startActivity.
     */
    public static void startInstance(JobDetailInfo.JobDetail jobDetail) {

        Context context = CommUtils.getContext();
        Intent intent = new Intent(context, KoreaJobTermWebActivity.class);

        intent.putExtra("job_detail", jobDetail);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mWebView != null) {
            mWebView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mWebView != null) {
            mWebView.onResume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            // The cache is cleared and child views removed before destroy; nulling the field makes
            // the null checks in onPause and onResume skip it afterwards.
            mWebView.clearCache(true);
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }

        // Cancelling stops a timer that is still running from ticking and touching the button
        // after the screen is destroyed.
        if (mCountDownTimer != null){
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //处理返回按钮
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            // Back first steps through the WebView's history; only when there is nothing to go
            // back to does the default handling close the screen.
            mWebView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }


}
