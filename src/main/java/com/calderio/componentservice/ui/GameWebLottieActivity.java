/*
 * Shows a web page in a full-screen, title-less activity whose script can call back into the app
 * through a JavaScript bridge. A caller starts it with startInstance, which packs the title and
 * URL into the Intent, and getDataFromIntent reads them back. init then builds the views, sets the
 * title and creates the WebView, which loads the URL and is added beneath the content frame's
 * other children. From there the page drives the screen: it hides the loading overlay, shares
 * text, closes the activity, or sends a phone-number reply to a Messenger carried in the Intent.
 */
package com.calderio.componentservice.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.android.basiclib.base.BasicPresenter;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.SPUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.MyWebView;
import com.calderio.componentservice.R;
import com.calderio.componentservice.base.BasicYYActivity;

/**
 * 游戏内 lottie动画webview展示Activity
 */
public class GameWebLottieActivity extends BasicYYActivity {

    /**
     * WEBVIEW
     */
    private MyWebView mWebView;
    /**
     * 最外层布局容器
     */
    private FrameLayout mFlContent;

    private String mWebtitle/*title, 有传就显示 没传就取网页的title */,
            mWeburl;//网页链接
    private long mIndex = 0L;
    /**
     * Overlay shown while the game loads; removeLoadView hides it once the page calls
     * startLoadGame.
     */
    private RelativeLayout mLoadContainerRl;
    private ImageView mDeleteIv;

    /**
     * Reads the two extras written by startInstance; either is null when the launching Intent
     * lacks it.
     */
    @Override
    public void getDataFromIntent(Intent intent) {
        super.getDataFromIntent(intent);
        mWebtitle = intent.getStringExtra("webtitle");
        mWeburl = intent.getStringExtra("weburl");
    }

    /**
     * Uses the application-wide context from CommUtils, so FLAG_ACTIVITY_NEW_TASK is required to
     * start an activity from it; with no context it throws rather than doing nothing.
     */
    public static void startInstance(String webTitle, String webUrl) {
        Context context = CommUtils.getContext();
        if (context == null) {
            throw new RuntimeException("context is null.please check it.");
        }
        Intent intent = new Intent(context, GameWebLottieActivity.class);
        intent.putExtra("webtitle", webTitle);
        intent.putExtra("weburl", webUrl);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public BasicPresenter createPresenters() {
        //不需要绑定p层
        return null;
    }


    /**
     * requestWindowFeature must run before any content view is set, so both window changes come
     * before super.onCreate.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        //设置状态栏全屏：设置全屏的Flag为FLAG_FULLSCREEN即可
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_game_web_lottie;
    }


    @Override
    public void init() {
        // Stores true under this preference key every time the screen initializes, before any view
        // is touched.
        SPUtils.getInstance(CommUtils.getContext()).putBoolean("cache_game_video_wathed", true);
        initView();
        initTitles();
        initWeb();
    }


    /**
     * A passed title is shown only when non-empty; otherwise titleChange fills the toolbar from
     * the page, and the null check skips updates when there is no toolbar view.
     */
    private void initTitles() {
        if (!CheckUtil.isEmpty(mWebtitle)) {
            if (mTvToolbarTitle != null) {
                mTvToolbarTitle.setText(mWebtitle);
            }
        }
    }

    private void initView() {
        mFlContent = findViewById(R.id.fl_content);
        mLoadContainerRl = findViewById(R.id.rl_game_web_container);
        mDeleteIv=findViewById(R.id.iv_game_web_delete);
        // The close icon finishes the activity at once, without walking the WebView history as the
        // back key does.
        mDeleteIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });
    }

    @SuppressLint("AddJavascriptInterface")
    private void initWeb() {
        FrameLayout.LayoutParams FLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // Built in code with the application context instead of being inflated, so onDestroy has
        // to detach and destroy it explicitly.
        mWebView = new MyWebView(getApplicationContext());
        mWebView.setLayoutParams(FLp);
        // Page script sees H5CallBackAndroid as the global object webkit; only its
        // @JavascriptInterface methods are callable.
        mWebView.addJavascriptInterface(new H5CallBackAndroid(), "webkit");
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setOnWebChangeListener(new MyWebView.OnWebChangeListener() {
            @Override
            public void progressChange(int newProgress) {
            }

            @Override
            public void titleChange(String currentTitle) {
                if (CheckUtil.isEmpty(mWebtitle)) {
                    if (mTvToolbarTitle != null) {
                        mTvToolbarTitle.setText(currentTitle);
                    }
                }
            }

            @Override
            public void onInnerLinkChecked() {
            }

            @Override
            public void onWebLoadError() {
                ToastUtils.get().makeText(mActivity, "Load Error!");
            }

            @Override
            public void showFileChooser(ValueCallback<Uri[]> valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {

            }
        });
        if (!TextUtils.isEmpty(mWeburl)) {
            mWebView.loadUrl(mWeburl);
        }
        // Index 0 inserts the WebView below the frame's existing children, so views already in the
        // frame stay drawn above it.
        mFlContent.addView(mWebView, 0);
    }

    private void removeLoadView() {
        mLoadContainerRl.setVisibility(View.GONE);
    }

    /**
     * 分享网页上的内容到其他应用
     */
    private void showShare(String content) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, content);
        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent, ""));
    }

    /**
     * WebView calls these methods on a background thread, not the main thread, which is why
     * startLoadGame hands its view change to runOnUiThread.
     */
    public class H5CallBackAndroid {
        @JavascriptInterface
        public void callYYPastureCustomerService(String data) {
            // Expects the launching Intent to hold a Message under "message" whose replyTo is the
            // receiving Messenger; startInstance never adds one, so screens opened that way return
            // here.
            Message replymsg = getIntent().getParcelableExtra("message");
            if (replymsg == null) {
                return;
            }
            Messenger messenger = replymsg.replyTo;
            // Reply carries what = 2 and the page's string under phone_num; a RemoteException,
            // raised when the receiver is gone, is only printed.
            Message replyMsg = new Message();
            replyMsg.what = 2;
            Bundle b = new Bundle();
            b.putString("phone_num", data);
            replyMsg.setData(b);
            try {
                messenger.send(replyMsg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void startLoadGame(String msg) {
            runOnUiThread(() -> removeLoadView());
        }

        @JavascriptInterface
        public void shareYYPasture(String data) {
            showShare(data);
        }

        @JavascriptInterface
        public void clickBack(String data) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // clearCache(true) also removes disk cache files; the view is detached from its parent
        // before destroy so the frame keeps no reference to it.
        super.onDestroy();
        if (null != mWebView) {
            mWebView.clearCache(true);
            if (null != mFlContent) {
                mFlContent.removeView(mWebView);
            }
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the page history; only when none is left does the key reach the
        // activity and close it.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        // Pausing the WebView stops its extra page processing while the screen is hidden; onResume
        // restarts it.
        super.onPause();
        if (null != mWebView) {
            mWebView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != mWebView) {
            mWebView.onResume();
        }
    }
}
