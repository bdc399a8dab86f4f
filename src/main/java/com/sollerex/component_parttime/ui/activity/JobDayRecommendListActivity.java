/*
 * Shows a day's list of recommended part-time jobs and, when allowed, a web-page red packet
 * overlay on top of it. startInstance packs the job results, a JobAccept and a hasRedpack flag
 * into the intent. getDataFromIntent unpacks them and turns each result into a JobAdapterBean in
 * mDatas, the same list the RecyclerView adapter is built on. init wires up the list and then, if
 * the JobAccept carries a red packet, inflates a WebView from a ViewStub and exposes
 * AndroidAndJsInterface to its page. When the page calls clickImage, the code either opens a popup
 * and tears the WebView down or calls back into the page's setImageType; the close button and
 * onDestroy also release the WebView through destroyWebview.
 */
package com.sollerex.component_parttime.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.calderio.componentservice.YYConstants;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.base.BasicYYActivity;
import com.calderio.componentservice.commBean.JobInfo;
import com.calderio.componentservice.ui.GlobalWebActivity;
import com.calderio.componentservice.utils.NumberUtils;
import com.calderio.router.YYRouterService;
import com.sollerex.component_parttime.R;
import com.sollerex.component_parttime.adapter.JobRecommendListAdapter;
import com.sollerex.component_parttime.bean.JobAdapterBean;
import com.sollerex.component_parttime.bean.response.JobAccept;
import com.sollerex.component_parttime.widget.dialog.RedPacketPopup;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lxj.xpopup.XPopup;

import java.util.ArrayList;
import java.util.List;

public class JobDayRecommendListActivity extends BasicYYActivity {
    /**
     * Backs the adapter below; handleData appends to it and item clicks index into it by position.
     */
    private List<JobAdapterBean> mDatas = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private JobRecommendListAdapter mDetailAdapter = new JobRecommendListAdapter(mActivity, mDatas, false);
    private FrameLayout mFlContent;
    private WebView mWebview;
    private JobAccept mJobAccept;
    private ViewStub mViewStubRedpacket;
    /**
     * Stays null until the red packet ViewStub is inflated, and inflateRedpacketWebview uses that
     * to inflate the stub only once.
     */
    private View mIvCloseRedpacket;
    private View mIvRedpacketRules;
    /**
     * Copied from the JobAccept when the overlay loads, together with mRedpacketNoShow, and passed
     * into the page's setImageType call by clickImage.
     */
    private String mRedpacketFaceValue;
    private int mRedpacketNoShow;
    private String mDateStr;
    /**
     * Read from the intent; when false, inflateRedpacketWebview returns before touching the
     * overlay.
     */
    private boolean hasRedpack;

    /**
     * Computes pay as the span between the start and end values, read as seconds and turned into
     * hours, times the hourly rate. Example: start 0 and end 9000 give 2.5 hours; with
     * paid_rest_break 0 and a 0.5 hour break that drops to 2.0, and a rate of 20 gives "40.0"
     * before formatting. A non-numeric string makes parseLong or parseFloat throw
     * NumberFormatException.
     */
    private String calculateTotalMoney(String start_date_time, String end_date_time, String hourly_rate, float job_break_hours, int paid_rest_break) {
        long start = Long.parseLong(start_date_time);
        long end = Long.parseLong(end_date_time);

        float hours = ((float) (end - start)) / 60.0f / 60.0f;
        float oversize = hours;
        // Any nonzero paid_rest_break pays the whole span, break included; the break is only
        // subtracted when the shift is longer than it.
        if (paid_rest_break == 0) {
            // 未付费休息 减去休息时长
            if(hours>job_break_hours){
                oversize = hours - job_break_hours;
            }
        }

        // Formatting depends on the app's country code: 4, 8, 9, 10 and 11 go through
        // amountConversion, every other code through formatZhengNum.
        String money = String.valueOf(oversize * Float.parseFloat(hourly_rate));
        if(BaseApplication.APP_COUNTRY == 4 || BaseApplication.APP_COUNTRY == 8 || BaseApplication.APP_COUNTRY == 9
                || BaseApplication.APP_COUNTRY == 10 || BaseApplication.APP_COUNTRY == 11){
            // 这些国家使用单位换算类
            return NumberUtils.amountConversion(money);
        }
        return NumberUtils.formatZhengNum(money);
    }

    /**
     * Converts each server result into a JobAdapterBean and appends the batch to mDatas without
     * clearing what is already there.
     */
    private void handleData(List<JobInfo.JobBean.ResultBean> result) {
        List<JobAdapterBean> datas = new ArrayList<>();
        for (int i = 0; i < result.size(); i++) {
            String jobId = result.get(i).getJob_id() + "";
            String bizImg = result.get(i).getJob_image();
            String bizName = result.get(i).getJob_industry_name();
            String jobTitleName = result.get(i).getJob_employer_company_name();
            String jobDetail = result.get(i).getJob_title();
            String limit = result.get(i).client;
            String beginTime = result.get(i).getJob_start_date() + "";
            // 结束时间
            String endTime = result.get(i).getJob_end_date() + "";
            String address = result.get(i).getJob_address();
            String hourly = result.get(i).getJob_hour_rate();
            String red_packet = result.get(i).red_packet;
            String prize_packet = result.get(i).prize_packet;
            String total_money;
            // estimated_salary, is_full, button_message, deposit, has_incentive
            if(CheckUtil.isEmpty(result.get(i).job_estimated_salary) || result.get(i).job_estimated_salary.equals("0.00")){
                total_money = calculateTotalMoney(result.get(i).getJob_start_date(), result.get(i).getJob_end_date(), result.get(i).getJob_hour_rate(),
                        result.get(i).job_break_hours, result.get(i).paid_rest_break);
            }else {
                total_money = result.get(i).job_estimated_salary;
            }
            // The server's 0/1 flags become booleans; any value other than 1 counts as false.
            boolean isFull = result.get(i).is_full == 1;
            String button_message = result.get(i).button_message;
            boolean deposit = result.get(i).deposit == 1;
            boolean has_incentive = result.get(i).has_incentive == 1;
            String slotCountFW = result.get(i).job_unit;
            String companyFW = result.get(i).cooperate;
            String timeFW = result.get(i).job_hour_rate_text;

            // The fixed arguments 0, "" and 0 are passed for every item, so those bean fields are
            // the same across this list.
            datas.add(new JobAdapterBean(jobId, bizImg, bizName,
                    jobTitleName, jobDetail, limit, beginTime, endTime, address, hourly,
                    0, "", 0
                    , red_packet, prize_packet
                    , total_money, isFull, button_message, deposit, has_incentive, slotCountFW, companyFW, timeFW, result.get(i).estimated_salary));
        }
        mDatas.addAll(datas);
    }

    /**
     * Starts the activity from the context returned by CommUtils.getContext, which need not be an
     * activity, so FLAG_ACTIVITY_NEW_TASK is added as Android requires in that case. The result
     * list travels as a Serializable extra, so its elements must be serializable too.
     */
    public static void startInstance(String date_time, ArrayList<JobInfo.JobBean.ResultBean> result, JobAccept jobAccept, boolean hasRedpack) {
        Context context = CommUtils.getContext();
        Intent intent = new Intent(context, JobDayRecommendListActivity.class);
        intent.putExtra("result", result);
        intent.putExtra("dateStr", date_time);
        intent.putExtra("jobAccept", jobAccept);
        intent.putExtra("hasRedpack", hasRedpack);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_job_day_recommend_list;
    }

    @Override
    public void init() {
        mRecyclerView = findViewById(R.id.recycler_view);
        mFlContent = findViewById(R.id.fl_content);
        mViewStubRedpacket = findViewById(R.id.view_stub_redpacket);
        initRV();

        initRedpack();
    }

    private void initRedpack() {
        // Broadcasts true on the action_job_changed channel each time the screen initialises,
        // whether or not a red packet follows.
        LiveEventBus.get("action_job_changed", Boolean.class).post(true);

        // The overlay is only attempted when a red packet is present; hasRedpack is checked later
        // inside inflateRedpacketWebview.
        if (mJobAccept != null && mJobAccept.red_packet != null) {
            inflateRedpacketWebview(mJobAccept);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void inflateRedpacketWebview(JobAccept jobAccept) {
        YYLogUtils.e("准备填充红包web ： " + jobAccept);

        if (!hasRedpack) {
            return;
        }

        // ViewStub.inflate can only run once, since the stub leaves the hierarchy afterwards, so a
        // non-null close button means the overlay views were already found and are reused.
        if (mIvCloseRedpacket == null) {

            mViewStubRedpacket.inflate();

            mWebview = findViewById(R.id.webview);
            mIvCloseRedpacket = findViewById(R.id.iv_close_redpacket);
            mIvRedpacketRules = findViewById(R.id.iv_redpacket_rules);

        }

        // Without red packet data, only the close button is shown and the robot page is loaded,
        // with no JavaScript bridge attached.
        if(jobAccept == null || jobAccept.red_packet == null){

            mIvCloseRedpacket.setVisibility(View.VISIBLE);
            mIvRedpacketRules.setVisibility(View.GONE);
            // Closing hides all overlay views and destroys the WebView, which sets mWebview to
            // null so later JavaScript callbacks treat it as gone.
            mIvCloseRedpacket.setOnClickListener(v -> {
                //移除已填充的View
                mIvCloseRedpacket.setVisibility(View.GONE);
                mIvRedpacketRules.setVisibility(View.GONE);
                mWebview.setVisibility(View.GONE);
                // 释放webview
                destroyWebview();
            });

            mWebview.getSettings().setJavaScriptEnabled(true);

            mWebview.getSettings().setDefaultTextEncodingName("utf-8");
            // A colour of 0 is fully transparent, and the background alpha is also zeroed so the
            // list stays visible under the page.
            mWebview.setBackgroundColor(0); // 设置背景色为透明
            mWebview.getBackground().setAlpha(0);
            // 加载图片的网址
            YYLogUtils.e("未拿到红包的 web-url:" + YYConstants.API_BASE_URL + "/red_packet/robot.html");
            mWebview.loadUrl(YYConstants.API_BASE_URL + "/red_packet/robot.html");

        }else {
            // Cached here so clickImage can read them when the page responds.
            mRedpacketFaceValue = jobAccept.red_packet.face_value;
            mRedpacketNoShow = jobAccept.no_show;

            mIvCloseRedpacket.setVisibility(View.VISIBLE);
            mIvRedpacketRules.setVisibility(View.VISIBLE);
            mIvCloseRedpacket.setOnClickListener(v -> {
                //移除已填充的View
                mIvCloseRedpacket.setVisibility(View.GONE);
                mIvRedpacketRules.setVisibility(View.GONE);
                mWebview.setVisibility(View.GONE);
                // 释放webview
                destroyWebview();
            });

            mIvRedpacketRules.setOnClickListener(v -> GlobalWebActivity.startInstance("Rules", YYConstants.API_BASE_URL + "/red_packet/rules.html"));

            mWebview.getSettings().setJavaScriptEnabled(true);
            mWebview.getSettings().setDefaultTextEncodingName("utf-8");
            mWebview.setBackgroundColor(0); // 设置背景色为透明
            mWebview.getBackground().setAlpha(0);
            // Country code 0 loads red-packet.html, whose click opens a native popup; all others
            // load index.html, whose click is answered with setImageType.
            if (BaseApplication.APP_COUNTRY == 0){

                // 宝箱
                YYLogUtils.e("宝箱web-url:"+YYConstants.API_BASE_URL + "/red_packet/red-packet.html");
                mWebview.loadUrl(YYConstants.API_BASE_URL + "/red_packet/red-packet.html");

            }else {
                // 宝箱
                YYLogUtils.e("宝箱web-url:"+YYConstants.API_BASE_URL + "/red_packet/index.html");
                mWebview.loadUrl(YYConstants.API_BASE_URL + "/red_packet/index.html");
            }
            // The page reaches clickImage through the global name webkit; the bridge keeps its own
            // reference to this JobAccept for the popup.
            mWebview.addJavascriptInterface(new AndroidAndJsInterface(jobAccept), "webkit");// 点击图片事件以作js交互
        }
    }

    /**
     *  Android与Js交互接口
     */
    public class AndroidAndJsInterface {
        private JobAccept mJobAccept;

        public AndroidAndJsInterface(JobAccept jobAccept) {
            mJobAccept = jobAccept;
        }

        @JavascriptInterface// 点击图片事件
        public void clickImage() {
            Log.e("Tag", "准备加载图片");
            // For country 0, two tasks are posted in order: first the RedPacketPopup is shown,
            // then the overlay is hidden and the WebView released.
            if(BaseApplication.APP_COUNTRY == 0){
                // 弹窗展示红包
                mActivity.runOnUiThread(() -> new XPopup.Builder(mActivity)
                        .hasShadowBg(true)
                        .asCustom(new RedPacketPopup(mActivity, mJobAccept))
                        .show());

                mActivity.runOnUiThread(() -> {
                    // The null check skips the work if the close button or onDestroy already
                    // destroyed the WebView.
                    if (getWebView(JobDayRecommendListActivity.this) != null) {
                        // 移除已填充的View
                        getCloseRedpacketView(JobDayRecommendListActivity.this).setVisibility(View.GONE);
                        getRedpacketRulesView(JobDayRecommendListActivity.this).setVisibility(View.GONE);
                        getWebView(JobDayRecommendListActivity.this).setVisibility(View.GONE);
                        // 释放webview
                        releaseWebview(JobDayRecommendListActivity.this);
                    }
                });
            }else {
                mActivity.runOnUiThread(() -> {
                    if (getWebView(JobDayRecommendListActivity.this) != null) {
                        // Both values are concatenated unquoted, so face_value "5" with no_show 1
                        // runs setImageType(5,1), and a null face value is written as the text
                        // null.
                        String loadUrl = "javascript:setImageType(" + getRedpacketFaceValue(JobDayRecommendListActivity.this) + "," + getRedpacketNoShow(JobDayRecommendListActivity.this) + ")";
                        YYLogUtils.w("调用的JS:" + loadUrl);
                        getWebView(JobDayRecommendListActivity.this).loadUrl(loadUrl);

                        // The close and rules buttons are shown again alongside the updated page.
                        getCloseRedpacketView(JobDayRecommendListActivity.this).setVisibility(View.VISIBLE);
                        getRedpacketRulesView(JobDayRecommendListActivity.this).setVisibility(View.VISIBLE);
                    }
                });
            }
        }
    }

    /**
     * These static accessors read the given activity's fields at call time, so the bridge sees
     * current values, including a null WebView after release.
     */
    public static View getCloseRedpacketView(JobDayRecommendListActivity jobDayRecommendListActivity) {
        return jobDayRecommendListActivity.mIvCloseRedpacket;
    }

    public static View getRedpacketRulesView(JobDayRecommendListActivity jobDayRecommendListActivity) {
        return jobDayRecommendListActivity.mIvRedpacketRules;
    }

    public static String getRedpacketFaceValue(JobDayRecommendListActivity jobDayRecommendListActivity) {
        return jobDayRecommendListActivity.mRedpacketFaceValue;
    }

    public static int getRedpacketNoShow(JobDayRecommendListActivity jobDayRecommendListActivity) {
        return jobDayRecommendListActivity.mRedpacketNoShow;
    }

    public static WebView getWebView(JobDayRecommendListActivity jobDayRecommendListActivity) {
        return jobDayRecommendListActivity.mWebview;
    }

    /**
     * Delegates to destroyWebview; repeated calls are harmless because that method clears
     * mWebview.
     */
    public static void releaseWebview(JobDayRecommendListActivity jobDayRecommendListActivity) {
        jobDayRecommendListActivity.destroyWebview();
    }

    /**
     * Releases the WebView if the close button or a click has not already done so.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyWebview();
    }

    /**
     * Clears the cache including disk files, removes the WebView from mFlContent, empties and
     * destroys it, then nulls the field; the null check makes later calls do nothing.
     */
    private void destroyWebview() {
        if (mWebview != null) {
            mWebview.clearCache(true);
            ViewGroup flContent = mFlContent;
            if(flContent != null){
                flContent.removeView(mWebview);
            }
            mWebview.removeAllViews();
            mWebview.destroy();
            mWebview = null;
        }
    }

    private void initRV() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(mDetailAdapter);
        // Makes the adapter redraw whatever mDatas already holds.
        mDetailAdapter.notifyDataSetChanged();

        // The job id opened is taken from mDatas at the clicked position, not from the listener's
        // jobId argument, and handed to the country page service to open that job's detail screen.
        mDetailAdapter.setOnJobItemClickListener((mScrollPosition, jobId) -> {
            YYLogUtils.e("jobId=" + mDatas.get(mScrollPosition).getJob_id() + "," + "---mScrollPosition=" + mScrollPosition);
            YYRouterService.countryPageService.startPartJobDetailActivity(mDatas.get(mScrollPosition).getJob_id());
        });
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        ArrayList<JobInfo.JobBean.ResultBean> result = (ArrayList<JobInfo.JobBean.ResultBean>) intent.getSerializableExtra("result");
        if (!CheckUtil.isEmpty(result)) {
            handleData(result);
        }
        mJobAccept = (JobAccept) intent.getSerializableExtra("jobAccept");
        mDateStr = intent.getStringExtra("dateStr");
        hasRedpack = intent.getBooleanExtra("hasRedpack", false);
    }
}
