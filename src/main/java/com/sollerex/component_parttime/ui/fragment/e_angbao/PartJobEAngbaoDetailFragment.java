/*
 * Shows the detail of one reward packet, which the source calls a red packet. init gives the
 * packet id to the view model, adds a rules link to the title bar and requests the detail while a
 * loading dialog shows. The observer set up in initObserver fills every view from the response
 * when it arrives. It formats the job's start and end stamps with one of two date formatter sets,
 * chosen by the app country. It turns the received status code into a state label, a colour and an
 * explanation line.
 */
package com.sollerex.component_parttime.ui.fragment.e_angbao;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.DateAndTimeUtil;
import com.android.basiclib.view.LoadingDialogManager;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.calderio.componentservice.R;
import com.calderio.componentservice.YYConstants;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.ui.GlobalWebActivity;
import com.sollerex.component_parttime.bean.response.PartJobEAngbaoDetailResponseData;
import com.sollerex.component_parttime.mvvm.vm.PartJobEAngbaoDetailViewModel;

public class PartJobEAngbaoDetailFragment extends BasicSupportFragment<PartJobEAngbaoDetailViewModel> {
    private LinearLayout mExchangeCodeLL;
    private TextView mExchangeCodeTv;
    private TextView mExpirationTimeTv;
    private TextView mExplainTv;
    private TextView mJobTimeTv;
    private TextView mRelatedWorkTv;
    private ImageView mRewardIv;
    private TextView mRewardTv;
    /**
     * State label whose text and colour depend on the received code, green for codes 0 and 1 and
     * app_blue for codes 2 to 5.
     */
    private TextView mStateTv;
    private EasyTitleBar mTitleBar;
    private TextView mTitleTv;
    private TextView mWinDateTv;
    
    private void initData() {
        // The loading dialog is shown just before the request, so it covers the wait for
        // mRedPacketDetailLiveData.
        LoadingDialogManager.get().showLoading(this.mActivity);
        // getRedPacketDetail takes no argument, so the packet id has to be in
        // mPresenter.mRedPacketId before this call.
        this.mPresenter.getRedPacketDetail();
    }
    
    private void initListener() {
        // The title bar's right-hand text opens the rules page in GlobalWebActivity, titled with
        // the same rules string.
        this.mTitleBar.addRightText(CommUtils.getString(R.string.rules), new EasyTitleBar.MenuBuilder.OnMenuClickListener() {
            @Override
            public void OnMenuEvent() {
                // The rules URL is the API base URL plus a fixed path, so it follows whatever
                // server YYConstants points at.
                GlobalWebActivity.startInstance(CommUtils.getString(R.string.rules), YYConstants.API_BASE_URL + "/red_packet/rules.html");
            }
        });
    }
    
    public static PartJobEAngbaoDetailFragment newInstance(String id) {
        Bundle args = new Bundle();
        PartJobEAngbaoDetailFragment fragment = new PartJobEAngbaoDetailFragment();
        args.putString("id", id);
        fragment.setArguments(args);
        return fragment;
    }
    
    @Override
    public int getLayoutResId() {
        return com.sollerex.component_parttime.R.layout.fragment_part_job_e_angbao_detail;
    }
    
    @Override
    public void init() {
        // Sets the id before initData runs, since the request is made without arguments; the id
        // comes from the "id" argument that newInstance stores.
        this.mPresenter.mRedPacketId = getArguments().getString("id");
        initListener();
        initData();
    }
    
    @Override
    public void initObserver() {
        super.initObserver();
        // Bound to this fragment's lifecycle; a null value is skipped and leaves every view as it
        // was.
        this.mPresenter.mRedPacketDetailLiveData.observe(this, new Observer<PartJobEAngbaoDetailResponseData>() {
            @Override
            public void onChanged(final PartJobEAngbaoDetailResponseData partJobEAngbaoDetailResponseData) {
                if (partJobEAngbaoDetailResponseData != null) {
                    // The title, reward, win date, related job and expiry fields are read from
                    // nested response objects and shown without reformatting, apart from the
                    // image, which Glide loads from its URL.
                    PartJobEAngbaoDetailFragment.this.mTitleTv.setText(partJobEAngbaoDetailResponseData.prize_packet.title);
                    PartJobEAngbaoDetailFragment.this.mRewardTv.setText(partJobEAngbaoDetailResponseData.prize_packet_goods.goods.name);
                    GlideImageEngine.get().imageLoad(PartJobEAngbaoDetailFragment.this.mRewardIv, partJobEAngbaoDetailResponseData.prize_packet_goods.goods.image);
                    PartJobEAngbaoDetailFragment.this.mWinDateTv.setText(partJobEAngbaoDetailResponseData.created_at);
                    PartJobEAngbaoDetailFragment.this.mRelatedWorkTv.setText(partJobEAngbaoDetailResponseData.schedule.job.job_title);
                    PartJobEAngbaoDetailFragment.this.mExpirationTimeTv.setText(partJobEAngbaoDetailResponseData.expire_time);
                    String startTime = "";
                    String startDate = "";
                    String endTime = "";
                    // When APP_COUNTRY equals 19, the Netherlands-named formatters convert the
                    // stamps; any other country uses stampToDate2 for the date and stampToDate3
                    // for the times.
                    if (BaseApplication.APP_COUNTRY == 19) {
                        startDate = DateAndTimeUtil.stampToDate11Netherlands(partJobEAngbaoDetailResponseData.schedule.job.job_start_date);
                        // The start stamp is formatted twice, once as a date and once as a time of
                        // day, while the end stamp is formatted only as a time.
                        startTime = DateAndTimeUtil.stampToDate3Netherlands(partJobEAngbaoDetailResponseData.schedule.job.job_start_date);
                        endTime = DateAndTimeUtil.stampToDate3Netherlands(partJobEAngbaoDetailResponseData.schedule.job.job_end_date);
                    } else {
                        startDate = DateAndTimeUtil.stampToDate2(partJobEAngbaoDetailResponseData.schedule.job.job_start_date);
                        startTime = DateAndTimeUtil.stampToDate3(partJobEAngbaoDetailResponseData.schedule.job.job_start_date);
                        endTime = DateAndTimeUtil.stampToDate3(partJobEAngbaoDetailResponseData.schedule.job.job_end_date);
                    }
                    // Joins the parts as date, space, start, dash, end: a date part "D" with times
                    // "09:00" and "17:00" shows "D 09:00-17:00".
                    PartJobEAngbaoDetailFragment.this.mJobTimeTv.setText(startDate + " " + startTime + "-" + endTime);
                    // TextUtils.isEmpty is true for both null and "", so either case shows "-" in
                    // place of an exchange code.
                    if (!TextUtils.isEmpty(partJobEAngbaoDetailResponseData.code)) {
                        PartJobEAngbaoDetailFragment.this.mExchangeCodeTv.setText(partJobEAngbaoDetailResponseData.code);
                    } else {
                        PartJobEAngbaoDetailFragment.this.mExchangeCodeTv.setText("-");
                    }
                    // Compares received as a string against "0" to "5"; any other value leaves the
                    // state and explanation views unchanged.
                    if (partJobEAngbaoDetailResponseData.received.equals("0")) {
                        // Code 0 is the only state whose label comes from a string resource; the
                        // labels for codes 1 to 5 and every explanation line are fixed English
                        // text.
                        PartJobEAngbaoDetailFragment.this.mStateTv.setText(CommUtils.getString(R.string.pending));
                        PartJobEAngbaoDetailFragment.this.mStateTv.setTextColor(CommUtils.getColor(R.color.green));
                        PartJobEAngbaoDetailFragment.this.mExplainTv.setText("The rewards is given after the work is completed");
                    } else if (partJobEAngbaoDetailResponseData.received.equals("1")) {
                        PartJobEAngbaoDetailFragment.this.mStateTv.setText("Redeemable");
                        PartJobEAngbaoDetailFragment.this.mStateTv.setTextColor(CommUtils.getColor(R.color.green));
                        PartJobEAngbaoDetailFragment.this.mExplainTv.setText("The work has been completed, you can redeem the rewards");
                    } else if (partJobEAngbaoDetailResponseData.received.equals("2")) {
                        // Codes 2 to 5 all use app_blue, setting them apart from the green used
                        // for codes 0 and 1.
                        PartJobEAngbaoDetailFragment.this.mStateTv.setText("Redeemed");
                        PartJobEAngbaoDetailFragment.this.mStateTv.setTextColor(CommUtils.getColor(R.color.app_blue));
                        PartJobEAngbaoDetailFragment.this.mExplainTv.setText("Reward has been claimed");
                    } else if (partJobEAngbaoDetailResponseData.received.equals("3")) {
                        PartJobEAngbaoDetailFragment.this.mStateTv.setText("Cancelled");
                        PartJobEAngbaoDetailFragment.this.mStateTv.setTextColor(CommUtils.getColor(R.color.app_blue));
                        PartJobEAngbaoDetailFragment.this.mExplainTv.setText("The rewards is cancelled because of work cancellation");
                    } else if (partJobEAngbaoDetailResponseData.received.equals("4")) {
                        PartJobEAngbaoDetailFragment.this.mStateTv.setText("Invalid");
                        PartJobEAngbaoDetailFragment.this.mStateTv.setTextColor(CommUtils.getColor(R.color.app_blue));
                        PartJobEAngbaoDetailFragment.this.mExplainTv.setText("Rewards cancelled because of NO SHOW records within 30 days");
                    } else if (partJobEAngbaoDetailResponseData.received.equals("5")) {
                        PartJobEAngbaoDetailFragment.this.mStateTv.setText("Expired");
                        PartJobEAngbaoDetailFragment.this.mStateTv.setTextColor(CommUtils.getColor(R.color.app_blue));
                        PartJobEAngbaoDetailFragment.this.mExplainTv.setText("Exchange code expired");
                    }
                }
            }
        });
    }
    
    @Override
    public void initViews(View view) {
        super.initViews(view);
        // Every view field is assigned here, and the observer in initObserver writes to these
        // references when the detail arrives.
        this.mTitleBar = (EasyTitleBar) view.findViewById(com.sollerex.component_parttime.R.id.easy_title_bar);
        this.mTitleTv = (TextView) view.findViewById(com.sollerex.component_parttime.R.id.tv_part_job_a_angbao_detail_title);
        this.mRewardTv = (TextView) view.findViewById(com.sollerex.component_parttime.R.id.tv_part_job_a_angbao_detail_reward);
        this.mRewardIv = (ImageView) view.findViewById(com.sollerex.component_parttime.R.id.iv_part_job_a_angbao_detail_reward_picture);
        this.mWinDateTv = (TextView) view.findViewById(com.sollerex.component_parttime.R.id.tv_part_job_a_angbao_detail_win_date);
        this.mRelatedWorkTv = (TextView) view.findViewById(com.sollerex.component_parttime.R.id.tv_part_job_a_angbao_detail_related_work);
        this.mJobTimeTv = (TextView) view.findViewById(com.sollerex.component_parttime.R.id.tv_part_job_a_angbao_detail_job_time);
        this.mExpirationTimeTv = (TextView) view.findViewById(com.sollerex.component_parttime.R.id.tv_part_job_a_angbao_detail_expiration_time);
        this.mExchangeCodeTv = (TextView) view.findViewById(com.sollerex.component_parttime.R.id.tv_part_job_a_angbao_detail_exchange_code);
        this.mStateTv = (TextView) view.findViewById(com.sollerex.component_parttime.R.id.tv_part_job_a_angbao_detail_state);
        this.mExplainTv = (TextView) view.findViewById(com.sollerex.component_parttime.R.id.tv_part_job_a_angbao_detail_explain);
        this.mExchangeCodeLL = (LinearLayout) view.findViewById(com.sollerex.component_parttime.R.id.ll_part_job_e_angbao_detail_exchange_code);
    }
}
