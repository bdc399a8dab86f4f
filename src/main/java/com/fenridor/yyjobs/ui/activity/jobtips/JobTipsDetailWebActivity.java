/*
 * Shows a job tip as a web page, together with its like and comment counts, a comment entry and a
 * share action. The data arrives in one of two ways: from extras written by startInstance, or from
 * a deep-link URI whose country must match BaseApplication.APP_COUNTRY before the tip detail and
 * share text are fetched from JobsTipsViewModel. Either way the same fields are filled, and then
 * initView, initTitles, initWeb and initListener run in that order, because the later steps read
 * views that initView looks up. Sharing can start from the title bar or from page script through
 * the "webkit" bridge, and both routes end in showSharePopup with the cached share text.
 */
package com.fenridor.yyjobs.ui.activity.jobtips;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.SPUtils;
import com.android.basiclib.view.LoadingDialogManager;
import com.android.basiclib.view.MyWebView;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.base.BasicYYActivity;
import com.calderio.componentservice.commWidget.CustomDialog;
import com.calderio.componentservice.commWidget.WebViewProgressBar;
import com.calderio.componentservice.font_text_view.TextViewRegular;
import com.calderio.componentservice.utils.SalaryUtils;
import com.calderio.componentservice.widget.popup.SelectSharePopup;
import com.calderio.newsfeedcomponent.R;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupPosition;
import com.fenridor.yyjobs.mvp.presenter.JobsTipsViewModel;

public class JobTipsDetailWebActivity extends BasicYYActivity<JobsTipsViewModel> {

    private WebViewProgressBar mPbWebView;
    private MyWebView mWebView;
    private EasyTitleBar easyTitleBar;
    private LinearLayout mLlCommentBox;
    private TextViewRegular mTvCommentNum;
    private ImageView mIvIsLike;
    private TextView mTvLikeNum;

    /**
     * Tip state read by every later step. It is filled from intent extras or from the fetched
     * detail, then used to build the page URL, the comment link and the share link.
     */
    private String mWebtitle;
    private String mCommentUrl;
    private String mWeburl;
    private String mToken;
    private String mTipsId;
    private String mShareContent;
    private String mDesc;
    private String mTipsImage;
    private String mCommentCount;
    private String mLikeCount;
    private boolean mIsLike;

    /**
     * A URI in the intent marks a deep link, so only its country and id are read and the rest is
     * fetched. Without a URI, every field is taken straight from the extras that startInstance
     * writes under the same keys.
     */
    @Override
    public void getDataFromIntent(Intent intent) {
        super.getDataFromIntent(intent);
        if (intent.getData() != null) {
            Uri uri = intent.getData();
            YYLogUtils.w("jobtips uri: " + uri);
            // A link without a country parameter counts as a Singapore link, so with APP_COUNTRY 0
            // a bare ?id=42 loads tip 42. Each branch below pairs one APP_COUNTRY index (0 to 5)
            // with one country string. Any other pair shows a dialog naming the link's country,
            // and pressing OK closes the activity.
            String country = CheckUtil.isEmpty(uri.getQueryParameter("country")) ? "singapore" : uri.getQueryParameter("country");
            //判断国家是否一致
            if (BaseApplication.APP_COUNTRY == 0 && country.equals("singapore")) {
                String id = uri.getQueryParameter("id");
                YYLogUtils.w("jobtips id: " + id);
                loadDataFormWeb(id);
            } else if (BaseApplication.APP_COUNTRY == 1 && country.equals("malaysia")) {
                String id = uri.getQueryParameter("id");
                YYLogUtils.w("jobtips id: " + id);
                loadDataFormWeb(id);
            } else if (BaseApplication.APP_COUNTRY == 2 && country.equals("hongkong")) {
                String id = uri.getQueryParameter("id");
                YYLogUtils.w("jobtips id: " + id);
                loadDataFormWeb(id);
            } else if (BaseApplication.APP_COUNTRY == 3 && country.equals("thailand")) {
                String id = uri.getQueryParameter("id");
                YYLogUtils.w("jobtips id: " + id);
                loadDataFormWeb(id);
            } else if (BaseApplication.APP_COUNTRY == 4 && country.equals("indonesia")) {
                String id = uri.getQueryParameter("id");
                YYLogUtils.w("jobtips id: " + id);
                loadDataFormWeb(id);
            } else if (BaseApplication.APP_COUNTRY == 5 && country.equals("philippine")) {
                String id = uri.getQueryParameter("id");
                YYLogUtils.w("jobtips id: " + id);
                loadDataFormWeb(id);
            } else {
                //不匹配
                new CustomDialog(this).setTitle(com.calderio.componentservice.R.string.alert)
                        .setMessage(String.format(getString(com.calderio.componentservice.R.string.shared_job_not_match), SalaryUtils.getCurCountryName(country), SalaryUtils.getCurCountryName(country)))
                        .setPositiveButton(com.calderio.componentservice.R.string.ok, v -> finish()).show();
            }
        } else {
            mWebtitle = intent.getStringExtra("webtitle");
            mWeburl = intent.getStringExtra("weburl");
            mCommentUrl = intent.getStringExtra("commentUrl");
            mToken = intent.getStringExtra("token");
            mTipsId = intent.getStringExtra("tipsId");
            mDesc = intent.getStringExtra("desc");
            mTipsImage = intent.getStringExtra("tipsImage");
            mCommentCount = intent.getStringExtra("commentCount");
            mLikeCount = intent.getStringExtra("likeCount");
            mIsLike = intent.getBooleanExtra("isLike", false);
        }
    }

    @Override
    public int getLayoutResId() {
        return com.fenridor.yyjobs.R.layout.activity_jobtips_detail_web;
    }

    /**
     * Sets up the screen only when the extras supplied a web URL. For a deep link, the same four
     * steps run later from loadDataFormWeb once the detail has arrived.
     */
    @Override
    public void init() {
        if (!CheckUtil.isEmpty(mWeburl)) {
            initView();
            initTitles();
            initWeb();
            initListener();
        }
    }

    private void initView() {
        mPbWebView = findViewById(com.fenridor.yyjobs.R.id.pb_web_view);
        mWebView = findViewById(com.fenridor.yyjobs.R.id.my_web_view);
        mLlCommentBox = findViewById(com.fenridor.yyjobs.R.id.ll_comment_box);
        mTvCommentNum = findViewById(com.fenridor.yyjobs.R.id.tv_comment_num);
        mIvIsLike = findViewById(com.fenridor.yyjobs.R.id.iv_is_like);
        mTvLikeNum = findViewById(com.fenridor.yyjobs.R.id.tv_like_num);
        easyTitleBar = findViewById(com.fenridor.yyjobs.R.id.easy_title_bar);
    }

    private void initTitles() {
        mPbWebView.setVisibility(View.VISIBLE);
        // A title passed in takes priority; titleChange below only fills the toolbar while
        // mWebtitle is empty.
        if (!CheckUtil.isEmpty(mWebtitle) && mTvToolbarTitle != null) {
            mTvToolbarTitle.setText(mWebtitle);
        }
    }

    private void initListener() {
        mIvIsLike.setImageResource(mIsLike ? R.drawable.newsfeed_emoji_like_small : R.drawable.newsfeed_graylike_icon);
        mTvCommentNum.setText(mCommentCount);
        mTvLikeNum.setText(mLikeCount);
        // The comment page receives the comment URL with the tip id and token appended, plus the
        // tip's own page URL so it can share from there too.
        mLlCommentBox.setOnClickListener(v -> JobCommentWebActivity.startInstance(CommUtils.getString(com.calderio.componentservice.R.string.comments), mCommentUrl + "?id=" + mTipsId + "&token=" + mToken, mTipsId, mTipsImage, mWebtitle, mDesc, mWeburl + "?id=" + mTipsId));
        easyTitleBar.addRightText(CommUtils.getString(com.calderio.componentservice.R.string.share), () -> doShare(mTipsId));
    }

    /**
     * Registers H5NewCallBackAndroid under the name "webkit" so page script can call shareJobTips.
     * Then hooks title and progress updates and loads the page with the id and token as query
     * parameters.
     */
    @SuppressLint("AddJavascriptInterface")
    private void initWeb() {
        //对WebView的属性进行设置
        mWebView.addJavascriptInterface(new H5NewCallBackAndroid(), "webkit");
        mWebView.setOnWebChangeListener(new MyWebView.OnWebChangeListener() {

            @Override
            public void titleChange(String s) {
                if (CheckUtil.isEmpty(mWebtitle) && mTvToolbarTitle != null) {
                    mTvToolbarTitle.setText(s);
                }
            }

            @Override
            public void onWebLoadError() {

            }

            @Override
            public void progressChange(int newProgress) {
                // At 100 the loading dialog is dismissed and the bar is hidden after 200 ms, so
                // the full bar stays visible briefly. Any lower value makes the bar visible again,
                // for example when a new page starts loading.
                if (newProgress == 100) {
                    mPbWebView.setProgress(newProgress);
                    LoadingDialogManager.get().dismissLoading();
                    CommUtils.getHandler().postDelayed(() -> {
                        mPbWebView.setVisibility(View.GONE);
                    }, 200);

                } else {
                    if (mPbWebView.getVisibility() == View.GONE) {
                        mPbWebView.setVisibility(View.VISIBLE);
                    }
                }
                // Progress below 10 is drawn as 10 so the bar never looks empty: 5 shows 10 and 60
                // shows 60. The value 100 was already set above.
                if (newProgress < 10) {
                    mPbWebView.setProgress(10);
                } else if (newProgress < 100) {
                    mPbWebView.setProgress(newProgress);
                }
            }

            @Override
            public void showFileChooser(ValueCallback<Uri[]> callback, WebChromeClient.FileChooserParams params) {

            }

            @Override
            public void onInnerLinkChecked() {

            }
        });
        if (!TextUtils.isEmpty(mWeburl)) {
            // Both values are appended as they are, so with id 7 and an empty token this loads
            // weburl + "?id=7&token=".
            mWebView.loadUrl(mWeburl + "?id=" + mTipsId + "&token=" + mToken);
        }
    }

    /**
     * Starts two independent requests for the same id. The detail request fills every field and
     * runs the four init steps. The share request caches the share text so a later share can open
     * the popup without fetching first.
     */
    private void loadDataFormWeb(String id) {
        mPresenter.getJobsTipsDetail(id).observe(this, tipsBean -> {
            YYLogUtils.w("获取到tipsBean详情：" + tipsBean.url);
            mWebtitle = tipsBean.title;
            mWeburl = tipsBean.url;
            mCommentUrl = tipsBean.comment_url;
            // The deep-link path reads the token from preferences instead of the intent.
            mToken = getToken();
            mTipsId = tipsBean.id;
            mDesc = tipsBean.description;
            mTipsImage = tipsBean.cover_image;
            mCommentCount = tipsBean.comments_count + "";
            mLikeCount = tipsBean.likes_count + "";
            mIsLike = tipsBean.liked;
            initView();
            initTitles();
            initWeb();
            initListener();
        });

        mPresenter.jobTipsShare(id).observe(this, jobTipsAction -> {
            if (jobTipsAction != null) {
                YYLogUtils.w("获取到jobTipsAction详情：" + jobTipsAction.share_content);
                mShareContent = jobTipsAction.share_content;
            }
        });
    }

    /**
     * 获取token
     */
    private String getToken() {
        // Returns the stored user token with "bearer" attached directly in front of it. When no
        // token is saved it returns an empty string, so the URLs built later carry an empty token
        // rather than the prefix alone.
        String userToken = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        if (CheckUtil.isEmpty(userToken)) {
            return "";
        } else {
            return "bearer" + userToken;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check covers a deep link whose detail never arrived, in which case initView
        // never ran, and also the state left by onDestroy.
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
    public void onDestroy() {
        super.onDestroy();
        // Setting the field to null after destroy makes onResume, onPause and onKeyDown skip the
        // WebView from then on.
        if (mWebView != null) {
            mWebView.clearCache(true);
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //返回按钮可返回
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView != null && mWebView.canGoBack()) {
            // Back first walks the page's own history; only when there is none left does the
            // activity handle the key.
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 获取分享内容后打开分享弹窗
     */
    private void doShare(String tipsId) {

        // Fetches the share text on every call and caches it. Only when the result and its text
        // are both non-empty does it broadcast the result on "event_jobtips_action_refresh", so
        // listeners can refresh like and comment data, and then open the popup with the tip's page
        // link.
        mPresenter.jobTipsShare(tipsId).observe(this, jobTipsAction -> {
            if (jobTipsAction != null) {
                YYLogUtils.w("获取到jobTipsAction详情：" + jobTipsAction.share_content);
                mShareContent = jobTipsAction.share_content;
            }
            if (jobTipsAction != null && !CheckUtil.isEmpty(mShareContent)) {
                //通知刷新点赞评论信息
                LiveEventBus.get("event_jobtips_action_refresh").broadcast(jobTipsAction);
                showSharePopup(mWeburl + "?id=" + mTipsId, mShareContent);
            }

        });
    }

    /**
     * H5 调用的分享接口
     */
    public class H5NewCallBackAndroid {
        /**
         * Page script calls this on a WebView thread rather than the UI thread, so the work is
         * posted through CommUtils' handler; the title argument is only logged. Cached share text
         * is reused, otherwise doShare fetches it.
         */
        @JavascriptInterface
        public void shareJobTips(String title) {
            YYLogUtils.w("JobTips分享" + title);
            CommUtils.getHandler().post(() -> {
                if (CheckUtil.isEmpty(mShareContent)) {
                    doShare(mTipsId);
                } else {
                    showSharePopup(mWeburl + "?id=" + mTipsId, mShareContent);
                }
            });
        }
    }

    /**
     * 打开分享弹窗
     */
    private void showSharePopup(String url, String content) {
        // Opens at the bottom of the screen with a dimmed background and can be closed with back;
        // SelectSharePopup receives the share text and the link.
        new XPopup.Builder(mActivity)
                .popupPosition(PopupPosition.Bottom) //手动指定位置，有可能被遮盖
                .dismissOnBackPressed(true)
                .hasShadowBg(true)
                .asCustom(new SelectSharePopup(mActivity, content, url))
                .show();
    }

    /**
     * 打开JobTipDetail
     *
     * @param webtitle
     * @param webUrl
     * @param commentUrl
     * @param token
     * @param tipsId
     * @param desc
     * @param tipsImage
     * @param isLiked
     * @param likeCount
     * @param commentCount
     */
    public static void startInstance(String webtitle, String webUrl, String commentUrl, String token, String tipsId, String desc, String tipsImage, boolean isLiked, String likeCount, String commentCount) {
        // Starts from the application-wide context, which is not an Activity, hence
        // FLAG_ACTIVITY_NEW_TASK below. A null context throws an exception instead of silently
        // starting nothing.
        Context context = CommUtils.getContext();
        if (context == null) {
            throw new RuntimeException("context is null.please check it.");
        }
        Intent intent = new Intent(context, JobTipsDetailWebActivity.class);
        intent.putExtra("webtitle", webtitle);
        intent.putExtra("weburl", webUrl);
        intent.putExtra("commentUrl", commentUrl);
        intent.putExtra("token", token);
        intent.putExtra("tipsId", tipsId);
        intent.putExtra("desc", desc);
        intent.putExtra("tipsImage", tipsImage);
        intent.putExtra("isLike", isLiked);
        intent.putExtra("commentCount", commentCount);
        intent.putExtra("likeCount", likeCount);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
