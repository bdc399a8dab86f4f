/*
 * Shows a help-center web page inside a WebView that is built in code, appending the caller's
 * token to the start URL and to the search URL, and keeps the title bar's back, close and search
 * buttons in step with the page. Page JavaScript reaches native code through the bridge object
 * registered as "webkit", which can close the screen, place a call or open a chat. A page's
 * file-input request is parked in mFilePathCallback, a pick dialog sends the user to the album or
 * camera, and handlePath or cancelFilePick later answers that callback. The isCancel flag is
 * shared across these steps so that dismissing the dialog after a choice does not answer the
 * callback too early.
 */
package com.calderio.employeeprofilecomponent.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.android.basiclib.base.BasicPresenter;
import com.android.basiclib.engine.ImageSelectEngine;
import com.android.basiclib.engine.permission.PermissionEngine;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.MyWebView;
import com.android.basiclib.view.PickPhotoDialog;
import com.android.basiclib.view.titlebar.EasyUtil;
import com.calderio.componentservice.base.BasicYYActivity;
import com.calderio.componentservice.commWidget.WebViewProgressBar;
import com.calderio.componentservice.utils.YYCallPhoneManager;
import com.calderio.componentservice.utils.YYSendChatManager;
import com.calderio.employeeprofilecomponent.R;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HelpCenterProfileH5Activity extends BasicYYActivity {

    private MyWebView mWebView;
    private FrameLayout mFlContent;

    /**
     * Holds the base URL from the intent; it is the start page, the prefix for the search page and
     * the host that geolocation requests are checked against.
     */
    private String mHelpCenterUrl = "";
    private String mWebtitle, mWeburl;

    private WebViewProgressBar mPbWebView;
    private View statusView;

    private TextView mTvTitle;
    private ImageView mIvBack;
    private ImageView mIvFinish;
    private ImageView mIvSearch;
    private String mToken;

    @Override
    public void getDataFromIntent(Intent intent) {
        super.getDataFromIntent(intent);
        mHelpCenterUrl = intent.getStringExtra("helpCenterUrl");
        mToken = intent.getStringExtra("token");
    }

    @Override
    public BasicPresenter createPresenters() {
        return null;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_help_center;
    }

    @Override
    public void init() {
        // The fixed title is shown until the page reports its own title through onReceivedTitle.
        mWebtitle = "Help Center";
        mWeburl = mHelpCenterUrl;

        // The views must be found before the web setup runs, because initWeb adds the WebView to
        // mFlContent and its callbacks use the progress bar and title views.
        initView();

        initTitles();

        initWeb();

        initListener();
    }

    private void initTitles() {
        if (!CheckUtil.isEmpty(mWebtitle) && mTvTitle != null) {
            mTvTitle.setText(mWebtitle);
        }
    }

    private void initView() {
        statusView = findViewById(R.id.status_view);
        mPbWebView = findViewById(R.id.pb_web_view);
        mFlContent = findViewById(R.id.fl_content);

        mTvTitle = findViewById(R.id.tv_title);
        mIvBack = findViewById(R.id.iv_back);
        mIvFinish = findViewById(R.id.iv_finish);
        mIvSearch = findViewById(R.id.iv_search);

        // On SDK 35 and above the spacer view is given the status bar's height so content sits
        // below the bar; on older versions it is collapsed to zero. The cast requires the spacer's
        // parent to be a LinearLayout.
        if (Build.VERSION.SDK_INT >= 35) {
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) statusView.getLayoutParams();
            linearParams.height = EasyUtil.getStateBarHeight(this);
            statusView.setLayoutParams(linearParams);
        } else {
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) statusView.getLayoutParams();
            linearParams.height = 0;
            statusView.setLayoutParams(linearParams);
        }
    }

    private void initListener() {
        mIvBack.setOnClickListener(v -> {
            webgoBack();
        });
        mIvFinish.setOnClickListener(v -> {
            finish();
        });
        mIvSearch.setOnClickListener(v -> {

            if (mWebView != null) {
                // Opens the search page in the same WebView, for example base plus
                // "/search?token=" plus the token.
                mWebView.loadUrl(mHelpCenterUrl + "/search?token=" + mToken);
            }
        });
    }

    @SuppressLint("AddJavascriptInterface")
    private void initWeb() {
        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
        // Built with the application context rather than the Activity, so the view holds no
        // reference to this screen.
        mWebView = new MyWebView(getApplicationContext());
        mWebView.setLayoutParams(params);
        //设置其他属性
        mWebView.getSettings().setAllowFileAccess(true);
        // Local file access stays on, but scripts loaded from file URLs may read neither other
        // files nor other origins.
        mWebView.getSettings().setAllowFileAccessFromFileURLs(false);
        mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);

        mWebView.addJavascriptInterface(new H5CallBackAndroid(), "webkit");

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                if (url.startsWith("tel:")) {
                    //输入电话
                    PermissionEngine.get().requestPermission(mActivity, () -> {
                        Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(in);
                    }, Manifest.permission.CALL_PHONE);
                    return true;
                } else {
                    mWebView.loadUrl(url);
                    return true;
                }
            }
        });


        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onGeolocationPermissionsHidePrompt() {
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String arg0,
                                                           GeolocationPermissions.Callback callback) {
                // Location is granted only when the requesting origin has the same host as the
                // help-center URL, and a null origin or URL is treated as empty, which has no host
                // and is refused. The false retain flag means the decision is not remembered, so
                // each request is checked again.
                Uri origin = Uri.parse(arg0 == null ? "" : arg0);
                Uri home = Uri.parse(mHelpCenterUrl == null ? "" : mHelpCenterUrl);
                boolean allow = origin.getHost() != null && origin.getHost().equals(home.getHost());
                callback.invoke(arg0, allow, false);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is filled and hidden 200 ms later so the full bar is briefly
                // visible; any lower value makes it visible again for a new load.
                if (newProgress == 100) {
                    mPbWebView.setProgress(100);
                    CommUtils.getHandler().postDelayed(() -> {
                        mPbWebView.setVisibility(View.GONE);
                    }, 200);
                } else {
                    if (mPbWebView.getVisibility() == View.GONE) {
                        mPbWebView.setVisibility(View.VISIBLE);
                    }
                }

                // Progress is shown as at least 10, so a report of 3 is drawn as 10 and the bar is
                // never empty while it is visible.
                if (newProgress < 10) newProgress = 10;
                mPbWebView.setProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                YYLogUtils.e("title:" + title);
                // Empty titles and the literal "common_html" leave the current title unchanged.
                if (!CheckUtil.isEmpty(title) && mTvTitle != null && !title.equals("common_html")) {

                    mTvTitle.setText(title);

                    // The search icon is hidden only when the title contains "search" in any case
                    // and is not "Help Center"; for example "Search Results" hides it and "FAQ"
                    // shows it.
                    if (title.equals("Help Center") || !title.toLowerCase().contains("search")) {
                        mIvSearch.setVisibility(View.VISIBLE);
                    } else {
                        mIvSearch.setVisibility(View.GONE);
                    }

                }

                super.onReceivedTitle(view, title);
            }

            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                YYLogUtils.w("网页尝试调取Android相机相册");
                // Returning true means this activity now owns the callback and must answer it
                // exactly once; the dialog is posted to the handler so that it is shown from a
                // queued task rather than inside this callback.
                mFilePathCallback = filePathCallback;
                CommUtils.getHandler().post(()->{
                    showPickDialog();
                });
                return true;
            }
        });

        mWebView.setOnWebChangeListener(new MyWebView.OnWebChangeListener() {
            @Override
            public void titleChange(String title) {
                YYLogUtils.e("titleChange-" + title);
            }

            @Override
            public void progressChange(int progress) {

            }

            @Override
            public void onWebLoadError() {
                ToastUtils.get().makeText(mActivity, "Load Error!");
            }

            @Override
            public void showFileChooser(ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {

            }

            @Override
            public void onInnerLinkChecked() {
                // Reveals the close button so the user can leave the screen directly once the page
                // has moved on to an inner link.
                mIvFinish.setVisibility(View.VISIBLE);
                YYLogUtils.e("onInnerLinkChecked" + mWebView.canGoBack());
            }
        });

        if (!TextUtils.isEmpty(mWeburl)) {
            // The token is added as a query parameter, so a base of ".../help" loads
            // ".../help?token=abc".
            mWebView.loadUrl(mWeburl + "?token=" + mToken);
        }

        mFlContent.addView(mWebView);
    }

    private ValueCallback<Uri[]> mFilePathCallback;
    /**
     * Stays true while no choice has been made; a choice sets it to false so the dismiss handler
     * leaves the pending callback alone, and each path that handles a result or a cancel sets it
     * back to true.
     */
    private boolean isCancel = true;

    /**
     * 打开图库的回调
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 99:
                // For request code 99, an OK result with data sends the single returned Uri; any
                // other outcome sends an empty array so the page's input is still answered.
                if (resultCode == RESULT_OK && data != null) {
                    Uri result = data.getData();
                    //设置Url的选择
                    mFilePathCallback.onReceiveValue(new Uri[]{result});
                    break;
                }
                mFilePathCallback.onReceiveValue(new Uri[]{});
                break;
        }
    }


    /**
     * Its public methods are called by page JavaScript through the "webkit" name, on a thread
     * other than the main thread.
     */
    public class H5CallBackAndroid {

        private H5CallBackAndroid() {
        }

        @JavascriptInterface
        public void EmailUsSuccess(Object o) {
            YYLogUtils.e("回调EmailUsSuccess");
            // The page calls this after an email is sent, which closes the help screen.
            finish();
        }

        @JavascriptInterface
        public void callPhone(String phone) {
            YYCallPhoneManager.getInstance().callPhoneSystemIntent(mActivity, phone);
        }

        /**
         * 发起line聊天
         */
        @JavascriptInterface
        public void lineCall(Object o) {
            YYLogUtils.w("lineCall ->");
            // Opens a chat with the fixed account id "examplesupport" and no message text.
            YYSendChatManager.getInstance().sendOtherChatMessage(mActivity, "examplesupport", "");
        }

    }

    /**
     * 取消文件选择操作
     */
    private void cancelFilePick() {
        // Answers the page with null only when no choice was made and a callback is still pending,
        // then clears it so it cannot be answered twice.
        if (isCancel && mFilePathCallback != null) {
            YYLogUtils.w("取消图片的选择");
            mFilePathCallback.onReceiveValue(null);
            mFilePathCallback = null;
        }
        isCancel = true;
    }

    private void showPickDialog() {
        PickPhotoDialog dialog = new PickPhotoDialog(mActivity);
        dialog.SetOnChooseClickListener(new PickPhotoDialog.OnChooseClickListener() {
            @Override
            public void chooseAlbum() {
                // Set before the picker opens so that, if the dialog is dismissed next,
                // cancelFilePick skips the null answer and the pending callback waits for the
                // picker.
                isCancel = false;
                startAlbum();
            }

            @Override
            public void chooseCamera() {
                isCancel = false;
                startCamera();
            }
        });

        // Not cancelable, so the dialog closes only through its own controls, and every close runs
        // the dismiss listener that answers the page when nothing was chosen.
        dialog.setCancelable(false);
        dialog.show();
        dialog.setOnDismissListener(dialog1 -> cancelFilePick());
    }

    /**
     * 选择相册的动作
     */
    private void startAlbum(){
        // Opens the gallery for one image; a cancel answers the page with null and a result goes
        // to handlePath.
        ImageSelectEngine.get().openImageSelect(mActivity, null, 1, false, false, false, true,
                1, 1, new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onCancel() {
                        cancelFilePick();
                    }

                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        handlePath(result);
                    }
                });
    }

    /**
     * 打开相机的动作
     */
    private void startCamera(){
        // Takes one photo with the camera and sends the outcome through the same cancel and result
        // handling as the album.
        ImageSelectEngine.get().openCamera(mActivity, null, false, true, 1,
                1, new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onCancel() {
                        cancelFilePick();
                    }

                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        handlePath(result);
                    }
                });
    }

    /**
     * 处理图片路径-转uri
     */
    private void handlePath(List<LocalMedia> result) {
        YYLogUtils.w("处理图片-转换图片-返回给Web");
        if (!CheckUtil.isEmpty(result)) {
            // Uses the compressed file when one exists and falls back to the original path
            // otherwise; only the first item is used.
            String path = result.get(0).getCompressPath();
            String realPath = result.get(0).getRealPath();
            String filePath = CheckUtil.isEmpty(path) ? realPath : path;
            File f = new File(filePath);
            //转换file-转换uri
            Uri uri = PermissionEngine.get().getFileUri(mContext, f);
            //返回给web
            if(mFilePathCallback != null){
                mFilePathCallback.onReceiveValue(new Uri[]{uri});
                mFilePathCallback = null;
            }
        }
        // Resets the flag even when the result list is empty, so a later dismiss or cancel behaves
        // as it would for a fresh request.
        isCancel = true;
    }

    public static void startInstance(String helpCenterUrl,String token) {
        Context c = CommUtils.getContext();
        Intent i = new Intent(c, HelpCenterProfileH5Activity.class);
        i.putExtra("helpCenterUrl", helpCenterUrl);
        i.putExtra("token", token);
        // The new-task flag is needed because the launch uses the context from CommUtils rather
        // than an Activity.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        c.startActivity(i);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mWebView != null) {
            mWebView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mWebView != null) {
            mWebView.onPause();
        }
    }

    @Override
    public boolean onKeyDown(int keyID, KeyEvent event) {
        // Back first steps through the web history and leaves the screen only when the history is
        // empty, the same as the title bar's back button.
        if (keyID == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyID, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            // Cache is cleared and the view is detached from its container before it is destroyed;
            // the field is then nulled so the lifecycle checks above skip it.
            mWebView.clearCache(true);
            if (mFlContent != null) {
                mFlContent.removeView(mWebView);
            }
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
    }

    private void webgoBack() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }
}
