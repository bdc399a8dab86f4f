/*
 * Shows the user's list of Giro appointment records above a footer of notes and a contact row, and
 * lets them pull to refresh the list or open an enquiry screen for a record. The list, the adapter
 * and the footer views are built once in init, and the presenter loads the data and reports back
 * through the two callbacks at the end. The footer text changes with BaseApplication.APP_COUNTRY,
 * through format arguments, word replacements and shown or hidden rows. The adapter wraps the same
 * mDatas list, so the callbacks change that list in place and then tell the adapter to redraw.
 */
package com.calderio.yywalletcomponent.ui.fragment.withdraw;

import android.annotation.SuppressLint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.LeadingMarginSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.base.BasicLazzyFragment;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.utils.InterNationalUtils;
import com.calderio.componentservice.utils.SalaryUtils;
import com.calderio.componentservice.utils.YYCallPhoneManager;
import com.calderio.componentservice.utils.YYSendChatManager;
import com.calderio.router.YYRouterService;
import com.calderio.yywalletcomponent.R;
import com.calderio.yywalletcomponent.adapter.GiroAppointmentAdapter;
import com.calderio.yywalletcomponent.bean.response.GiroAppointmentResponseData;
import com.calderio.yywalletcomponent.mvp.presenter.GiroAppointmentPresenter;
import com.calderio.yywalletcomponent.mvp.view.iGiroAppointmentView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.SupportActivity;

public class GiroAppointmentFragment extends BasicLazzyFragment<GiroAppointmentPresenter> implements View.OnClickListener, iGiroAppointmentView {
    private List<GiroAppointmentResponseData> mDatas = new ArrayList<>();
    /**
     * The adapter holds a reference to mDatas itself, so mDatas must be cleared and refilled
     * rather than swapped for a new list, or the adapter would keep showing the old one.
     */
    private GiroAppointmentAdapter mAdapter = new GiroAppointmentAdapter(mDatas);
    private TextView mContactNumTv;
    private ImageView mContactNumIv;
    private SmartRefreshLayout mRefreshLayout;
    private View mLayoutEmpty;
    private TextView mEmptyLayoutMsgTv;
    private RecyclerView mRecyclerView;
    private TextView mTvNote1, mTvNote2, mTvNote3, mTvNote4, mTvNote5, mTvNote6, mTvNote7;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_giro_appointment;
    }

    /**
     * Order matters: initView finds mRecyclerView before initRV uses it, initRV fills the note
     * views before initBottomNotes copies their text, and initListener comes last because the
     * contact views only exist once the footer is inflated.
     */
    @Override
    public void init(View view) {
        initView(view);
        initRV();
        initBottomNotes();
        initListener();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void initData() {
        super.initData();
        // The presenter is created here if the base class has not created it yet; the first load
        // passes true, while pull-to-refresh passes false.
        if (mPresenter == null) mPresenter = createPresenters();
        mPresenter.getGiroHistoryList(true);
    }

    @Override
    public void initObserver() {
        super.initObserver();
        // A successful enquiry submission elsewhere starts the refresh animation here, and that
        // runs the refresh listener, which reloads the list with false.
        LiveEventBus.get("event_submit_giro_enquiry_success", Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                mRefreshLayout.autoRefresh();
            }
        });
    }

    private void initListener() {
        mContactNumTv.setOnClickListener(this);
        mContactNumIv.setOnClickListener(this);

        //下拉刷新
        mRefreshLayout.setEnableLoadMore(false);
        // Only pull-down refresh is enabled; the whole list arrives in one call, with no paging.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> mPresenter.getGiroHistoryList(false));

        //列表项点击监听
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes mDatas directly, and only the enquiry-status view inside a
                // row reacts.
                GiroAppointmentResponseData responseData = mDatas.get(position);
                if (view.getId() == R.id.tv_item_giro_appointment_enquiry_giro_status) {
                    //根据查询状态跳转到2种查询状态页
                    if (responseData.enquiry_status.equals("0")) {
                        //进入submit enquiry
                        ((SupportActivity) getActivity()).start(SubmitEnquiryGiroStatusFragment.newInstance(responseData.id));
                    } else {
                        //进入enquiry detail
                        ((SupportActivity) getActivity()).start(EnquiryGiroStatusDetailFragment.newInstance(responseData.id));
                    }
                }
            }
        });
    }

    @SuppressLint("StringFormatInvalid")
    private void initRV() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(mAdapter);

        // The footer is inflated against the RecyclerView for its layout params but not attached,
        // because the adapter adds it as a footer at the end of initRV.
        View footerView = getLayoutInflater().inflate(R.layout.item_giro_appointment_footer, mRecyclerView, false);
        mContactNumTv = footerView.findViewById(R.id.tv_giro_appointment_contact_num);
        mContactNumIv = footerView.findViewById(R.id.iv_giro_appointment_contact_num);
        mTvNote1 = footerView.findViewById(R.id.tv_giro_appointment_footer_note1);
        RelativeLayout rlCall = footerView.findViewById(R.id.rl_giro_appointment_call);
        // INVISIBLE hides the call row for country 19 but keeps its space in the footer.
        if (BaseApplication.APP_COUNTRY == 19) {
            rlCall.setVisibility(View.INVISIBLE);
        } else {
            rlCall.setVisibility(View.VISIBLE);
        }
        // The country name fills the notes1 template. For country 3 or 8, every case-sensitive
        // "Giro" in the result is then replaced with another term; other countries keep the text
        // as formatted.
        String note1 = String.format(getString(com.calderio.componentservice.R.string.notes1), SalaryUtils.getCurCountryName());
        mTvNote1.setText(BaseApplication.APP_COUNTRY == 3 ?
                note1.replace("Giro", getString(com.calderio.componentservice.R.string.ibanking))
                : BaseApplication.APP_COUNTRY == 8
                ? note1.replace("Giro", getString(com.calderio.componentservice.R.string.bank_transfer))
                : note1);
        mTvNote2 = footerView.findViewById(R.id.tv_giro_appointment_footer_note2);
        // The ternary chain is checked in order and falls through to the notes3 template with
        // "12". Country 16 passes "12:00" instead, country 3 uses its own template with "10" plus
        // the "Giro" replacement, and country 1 uses its own template with "12".
        mTvNote2.setText(BaseApplication.APP_COUNTRY == 3 ?
                String.format(CommUtils.getString(com.calderio.componentservice.R.string.notes3_thai), "10").replace("Giro", getString(com.calderio.componentservice.R.string.ibanking)) /*For Thailand*/
                : BaseApplication.APP_COUNTRY == 1 ?
                String.format(CommUtils.getString(com.calderio.componentservice.R.string.notes3_malay), "12")  /*For Malaysia*/
                : BaseApplication.APP_COUNTRY == 2 ?
                String.format(CommUtils.getString(com.calderio.componentservice.R.string.notes3), "12")
                : BaseApplication.APP_COUNTRY == 8 ?
                String.format(CommUtils.getString(com.calderio.componentservice.R.string.notes3), "12").replace("Giro", getString(com.calderio.componentservice.R.string.bank_transfer))
                : BaseApplication.APP_COUNTRY == 16 ?
                String.format(CommUtils.getString(com.calderio.componentservice.R.string.notes3), "12:00") /*For 德国*/
                : String.format(CommUtils.getString(com.calderio.componentservice.R.string.notes3), "12"));
        mTvNote3 = footerView.findViewById(R.id.tv_giro_appointment_footer_note3);
        // Same country chain as note 2, applied to the notes4 templates.
        mTvNote3.setText(BaseApplication.APP_COUNTRY == 3 ?
                String.format(CommUtils.getString(com.calderio.componentservice.R.string.notes4_thai), "10").replace("Giro", getString(com.calderio.componentservice.R.string.ibanking)) /*For Thailand*/
                : BaseApplication.APP_COUNTRY == 1 ?
                String.format(CommUtils.getString(com.calderio.componentservice.R.string.notes4_malay), "12") /*For Malaysia*/
                : BaseApplication.APP_COUNTRY == 2 ?
                String.format(CommUtils.getString(com.calderio.componentservice.R.string.notes4), "12")
                : BaseApplication.APP_COUNTRY == 8 ?
                String.format(CommUtils.getString(com.calderio.componentservice.R.string.notes4), "12").replace("Giro", getString(com.calderio.componentservice.R.string.bank_transfer))
                : BaseApplication.APP_COUNTRY == 16 ?
                String.format(CommUtils.getString(com.calderio.componentservice.R.string.notes4), "12:00") /*For 德国*/
                : String.format(CommUtils.getString(com.calderio.componentservice.R.string.notes4), "12"));
        mTvNote5 = footerView.findViewById(R.id.tv_giro_appointment_footer_note5);
        // Note 5 starts from the text the layout already gives it, and only the "Giro" word is
        // swapped for countries 3 and 8.
        String note5 = mTvNote5.getText().toString();
        mTvNote5.setText(BaseApplication.APP_COUNTRY == 3
                ? note5.replace("Giro", CommUtils.getString(com.calderio.componentservice.R.string.ibanking))
                : BaseApplication.APP_COUNTRY == 8 ?
                note5.replace("Giro", getString(com.calderio.componentservice.R.string.bank_transfer))
                : note5);
        mTvNote4 = footerView.findViewById(R.id.tv_giro_appointment_footer_note4);
        mTvNote6 = footerView.findViewById(R.id.tv_giro_appointment_footer_note6);
        //针对德国修改
        if (BaseApplication.APP_COUNTRY == 16) {
            mTvNote4.setText("- Example App übernimmt keine Verantwortung, wenn die von Dir bereitgestellten Informationen falsch sind. Bitte überprüfe Deine Angaben, bevor Du die Anfrage absendest.");
            mTvNote6.setVisibility(View.GONE);
        }
        String note6 = mTvNote6.getText().toString();
        // Here the match is lowercase "giro", so capitalised "Giro" in note 6 is left as it is.
        mTvNote6.setText(BaseApplication.APP_COUNTRY == 3
                ? note6.replace("giro", CommUtils.getString(com.calderio.componentservice.R.string.ibanking))
                : BaseApplication.APP_COUNTRY == 8
                ? note6.replace("giro", getString(com.calderio.componentservice.R.string.bank_transfer))
                : note6);
        //仅泰国显示
        mTvNote7 = footerView.findViewById(R.id.tv_giro_appointment_footer_note7);
        // Note 7 is shown only for country 3.
        mTvNote7.setVisibility(BaseApplication.APP_COUNTRY == 3 ? View.VISIBLE : View.GONE);

        //设置下划线
        String phoneNum = String.format(CommUtils.getString(com.calderio.componentservice.R.string.giro_for_more_help), InterNationalUtils.obtainOfficePhoneText());
        SpannableString spannableString = new SpannableString(phoneNum);
        // Flag 0 underlines the whole formatted help string, including the office phone text put
        // into it.
        spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(), 0);
        mContactNumTv.setText(spannableString);

        mAdapter.addFooterView(footerView);
    }

    /**
     * Copies each note's current text into a new span with a hanging indent. The first line starts
     * at 0 and wrapped lines start 10dp in, so continuation lines line up past the leading marker.
     * This must run after initRV, because toString() takes the text already replaced, and any
     * spans set earlier are dropped.
     */
    private void initBottomNotes() {
        SpannableString span1 = new SpannableString(mTvNote1.getText().toString());
        SpannableString span2 = new SpannableString(mTvNote2.getText().toString());
        SpannableString span3 = new SpannableString(mTvNote3.getText().toString());
        SpannableString span4 = new SpannableString(mTvNote4.getText().toString());
        // span5 and span6 take notes 6 and 5 crosswise, but each one is written back to the same
        // view it came from below, so no text moves between views.
        SpannableString span5 = new SpannableString(mTvNote6.getText().toString());
        SpannableString span6 = new SpannableString(mTvNote5.getText().toString());
        SpannableString span7 = new SpannableString(mTvNote7.getText().toString());
        // A single span instance is attached to seven separate strings; each string keeps its own
        // range for it.
        LeadingMarginSpan leadingMarginSpan = new LeadingMarginSpan.Standard(0, CommUtils.dip2px(10f));
        span1.setSpan(leadingMarginSpan, 0, span1.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        span2.setSpan(leadingMarginSpan, 0, span2.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        span3.setSpan(leadingMarginSpan, 0, span3.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        span4.setSpan(leadingMarginSpan, 0, span4.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        span5.setSpan(leadingMarginSpan, 0, span5.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        span6.setSpan(leadingMarginSpan, 0, span6.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        span7.setSpan(leadingMarginSpan, 0, span7.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mTvNote1.setText(span1);
        mTvNote2.setText(span2);
        mTvNote3.setText(span3);
        mTvNote4.setText(span4);
        mTvNote6.setText(span5);
        mTvNote5.setText(span6);
        mTvNote7.setText(span7);
    }

    private void initView(View view) {
        mRefreshLayout = view.findViewById(R.id.refreshLayout);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        mLayoutEmpty = view.findViewById(R.id.layout_empty);
        mEmptyLayoutMsgTv = view.findViewById(com.calderio.componentservice.R.id.tv_empty_msg);
        // Only the empty-layout message is set here.
        mEmptyLayoutMsgTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.giro_appointment_yet));
    }

    @Override
    public GiroAppointmentPresenter createPresenters() {
        return new GiroAppointmentPresenter(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The footer text and its icon share one handler. Country 3 opens a chat with a fixed
        // official account, and every other country starts a phone intent with the office number
        // from the router service.
        if (id == R.id.tv_giro_appointment_contact_num || id == R.id.iv_giro_appointment_contact_num) {
            if (BaseApplication.APP_COUNTRY == 3) {
                YYSendChatManager.getInstance().sendOtherChatMessage(mActivity, "example_official_th", "");
            } else {
                YYCallPhoneManager.getInstance().callPhoneSystemIntent(mActivity, YYRouterService.serviceComponent.getOfficePhoneNum());
            }
        }
    }

    @Override
    public void onGetGiroAppointmentDataSuccess(List<GiroAppointmentResponseData> datas) {
        // The refresh indicator is stopped first, so it ends whether or not rows came back.
        mRefreshLayout.finishRefresh();
        // Both branches clear the list; an empty result leaves no rows, so only the footer is
        // drawn.
        if (!CheckUtil.isEmpty(datas)) {
            mDatas.clear();
            mDatas.addAll(datas);
        } else {
            mDatas.clear();
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onGetGiroAppointmentDataFailed(String message) {
        // On failure the previous rows stay as they were; only the spinner stops and the
        // presenter's message is shown as a toast.
        mRefreshLayout.finishRefresh();
        ToastUtils.get().makeText(mActivity, message);
    }
}
