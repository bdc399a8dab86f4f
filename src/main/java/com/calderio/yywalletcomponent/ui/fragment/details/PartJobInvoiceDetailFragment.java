/*
 * Shows the details of one part-time job invoice and lets the user file or view an issue report
 * for it. The record id comes in through the arguments, init asks JobDetailsPresenter for the
 * detail, and onGetJobDetailsSuccess keeps the response and passes it to popupJobDetail, which
 * fills the views found in initViews. Almost every label, date format and visible row depends on
 * BaseApplication.APP_COUNTRY, compared against fixed numeric codes. The report button is driven
 * by isToSubmit and the presenter's mReportId, set either from a report already in the response or
 * from a SubmitIssue event, and onClick reads both to open a submit screen or the existing report.
 */
package com.calderio.yywalletcomponent.ui.fragment.details;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.DateAndTimeUtil;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.calderio.componentservice.R;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.ui.GoogleDocumentWebActivity;
import com.calderio.componentservice.utils.InterNationalUtils;
import com.calderio.componentservice.utils.NumberUtils;
import com.calderio.componentservice.utils.SalaryUtils;
import com.calderio.router.YYRouterService;
import com.calderio.yywalletcomponent.bean.response.JobDetailResponseData;
import com.calderio.yywalletcomponent.bean.response.JobDetailSchedule;
import com.calderio.yywalletcomponent.mvp.presenter.JobDetailsPresenter;
import com.calderio.yywalletcomponent.mvp.view.IJobDetailsView;
import com.jeremyliao.liveeventbus.LiveEventBus;

import me.yokeyword.fragmentation.ISupportFragment;

/**
 * 兼职发票详情
 */
public class PartJobInvoiceDetailFragment extends BasicSupportFragment<JobDetailsPresenter> implements IJobDetailsView, View.OnClickListener {

    /**
     * View references looked up once in initViews and filled per response in popupJobDetail, so
     * initViews must run before any detail arrives.
     */
    private EasyTitleBar mTitleBar;
    private ImageView mJobIv;
    private TextView mJobTitleTv;
    private TextView mEmployerNameTv;
    private TextView mJobDateTv;
    private TextView mJobTimeTv;
    private TextView mStartTimeTv;
    private TextView mEndTimeTv;
    private TextView mHoursTv;
    private TextView mTotalHoursTv;
    private TextView mHourlyRateTv;
    private TextView mStatusTv;
    private TextView mDeductionTv;
    private TextView mRemarkTv;
    private TextView mEarnedTv;
    private TextView mPaidByTv;
    private TextView mPaidDateTv;
    private TextView mReportTv;
    private TextView mCPFDeductionTv;

    /**
     * Caption views next to the hours, total and rate values; popupJobDetail relabels or hides
     * them according to the job unit (hours, room or event).
     */
    private TextView mHoursDesTv;
    private TextView mTotalHoursDesTv;
    private TextView mHourlyRateDesTv;

    private LinearLayout mAllowanceRootLL;
    private TextView mTvTravelAllowanceVal;//津贴额
    private TextView mTvTravelAllowanceText;//津贴text
    private TextView mUniformFeeTv;//制服费
    private TextView mUniformFeeAmountTv;//制服费
    private TextView mTimelyRewardsTv;//准时奖励
    private TextView mTimelyRewardsAmountTv;//准时奖励

    /**
     * Box for a tax row and an after-tax row, made visible only for country code 3 when a tax
     * deduction is present.
     */
    private ViewGroup mLlThaiTaxBox;
    private TextView mTvThaiTax;
    private TextView mTvThaiAfterTax;

    /**
     * Box for two extra deduction rows, shown only for country code 1; an empty value is shown as
     * a zero amount.
     */
    private ViewGroup mLlMalayEpfBox;
    private TextView mTvMalaySocso;
    private TextView mTvMalayEis;

    /**
     * Tip caption and value, visible only for country code 17 and hidden again when the schedule
     * has no gratuity.
     */
    private TextView mTipDesTv;
    private TextView mTipTv;

    /**
     * Record id taken from the "id" argument; it defaults to an empty string when the argument is
     * missing, and it is what initData requests.
     */
    private String mId;
    /**
     * Read from the "employer" argument, which only the two-argument newInstance puts in; with the
     * one-argument factory the Bundle lookup returns null.
     */
    private String mEmployer;
    /**
     * True while no issue report exists for this job, so the report button opens the submit
     * screen; false once a report is known, so it opens that report by the presenter's mReportId.
     */
    private Boolean isToSubmit = true;
    /**
     * Last response passed to onGetJobDetailsSuccess, even a null one; onClick hands it to the
     * submit-issue screens.
     */
    private JobDetailResponseData mResponseData;

    /**
     * Bank account caption and value, hidden in initViews and shown only for country code 0 when
     * the response carries an account.
     */
    private TextView mTextBankAccount;
    private TextView mTvBankAccount;

    /**
     * After-tax row, shown only for country code 19, where the main earned field holds the total
     * amount instead.
     */
    private TextView mAfterTaxSalaryTextTv;
    private TextView mAfterTaxSalaryTv;


    /**
     * Creates the presenter if the base class has not done so yet, then requests the detail; the
     * answer comes back through onGetJobDetailsSuccess or onGetJobDetailsFailed.
     */
    private void initData() {
        if (mPresenter == null) mPresenter = createPresenters();
        mPresenter.getJobDetail(mId);
    }

    /**
     * Only the report view gets a click listener, so it is the single id onClick checks.
     */
    private void initListener() {
        mReportTv.setOnClickListener(this);
    }

    @Override
    public int getLayoutResId() {
        return com.calderio.yywalletcomponent.R.layout.fragment_job_invoice_details;
    }

    /**
     * Builds the fragment with only the record id; the "employer" key is left unset.
     */
    public static PartJobInvoiceDetailFragment newInstance(String id) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        PartJobInvoiceDetailFragment fragment = new PartJobInvoiceDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void init() {
        // The default keeps mId non-null when the caller passed no "id", so the request is still
        // made with an empty id.
        mId = getArguments().getString("id", "");
        mEmployer = getArguments().getString("employer");
        // The listener is wired before the request goes out, but the button stays inactive in
        // effect until popupJobDetail decides its visibility.
        initListener();
        initData();
    }

    /**
     * Listens for a SubmitIssue event, tied to this fragment's lifecycle, so a report filed on the
     * submit screen turns the button into a "reported on" link without reloading the detail.
     */
    @Override
    public void initObserver() {
        super.initObserver();
        LiveEventBus.get("SubmitIssue", Bundle.class).observe(this, bundle -> {
            // After this, a tap on the report button opens the new report's detail instead of the
            // submit screen.
            isToSubmit = false;
            // A missing report_date reads as 0, which is then formatted as a timestamp of zero.
            long report_date = bundle.getLong("report_date", 0);
            // The report id is kept on the presenter, where onClick reads it when opening the
            // report detail.
            mPresenter.mReportId = bundle.getString("report_id");
            // Country code 10, 16 and 19 each have their own date formatter; every other code uses
            // stampToDate11. The long is turned into a string by appending an empty string.
            String reportOn = String.format(CommUtils.getString(R.string.job_detail_report_on),
                    BaseApplication.APP_COUNTRY == 10 ? DateAndTimeUtil.stampToDate12Korea(report_date + "") :
                                    BaseApplication.APP_COUNTRY == 16 ? DateAndTimeUtil.stampToDate12Germany(report_date + "") :
                                            BaseApplication.APP_COUNTRY == 19 ? DateAndTimeUtil.stampToDate12Netherlands(report_date + "") :
                                                    DateAndTimeUtil.stampToDate11(report_date + ""));
            // The format string is parsed as HTML, so markup in the translated text is rendered,
            // and the red background marks the report as already filed.
            mReportTv.setText(Html.fromHtml(reportOn));
            mReportTv.setBackgroundResource(com.calderio.yywalletcomponent.R.drawable.selector_red_button);
        });
    }

    @SuppressLint("StringFormatInvalid")
    @Override
    public void initViews(View view) {
        // The base class runs first, then each view is looked up before anything sets its text or
        // visibility.
        super.initViews(view);

        TextView textView = view.findViewById(com.calderio.yywalletcomponent.R.id.cpf_text);
        // Fills the deduction caption with a country-specific label from
        // InterNationalUtils.obtainCPFText.
        textView.setText(String.format(getString(R.string.cpf_deduction_mao),
                InterNationalUtils.obtainCPFText()));
        mCPFDeductionTv = view.findViewById(com.calderio.yywalletcomponent.R.id.tv_job_detail_cpf_deduction);
        // Country codes 6 and 20 hide both the deduction caption and its value; all other codes
        // show them.
        if (BaseApplication.APP_COUNTRY == 6 || BaseApplication.APP_COUNTRY == 20) {
            textView.setVisibility(View.GONE);
            mCPFDeductionTv.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            mCPFDeductionTv.setVisibility(View.VISIBLE);
        }


        mTipDesTv = view.findViewById(com.calderio.yywalletcomponent.R.id.tv_job_invoice_details_tip_des);
        mTipTv = view.findViewById(com.calderio.yywalletcomponent.R.id.tv_job_detail_tip);
        // The tip rows start visible only for country code 17; popupJobDetail hides them again if
        // the gratuity is empty.
        if (BaseApplication.APP_COUNTRY == 17) {
            mTipDesTv.setVisibility(View.VISIBLE);
            mTipTv.setVisibility(View.VISIBLE);
        } else {
            mTipDesTv.setVisibility(View.GONE);
            mTipTv.setVisibility(View.GONE);
        }

        mReportTv = view.findViewById(com.calderio.yywalletcomponent.R.id.tv_job_detail_report);
        mEarnedTv = view.findViewById(com.calderio.yywalletcomponent.R.id.tv_job_detail_earned);
        mPaidByTv = view.findViewById(com.calderio.yywalletcomponent.R.id.tv_job_detail_paid_by);
        mPaidDateTv = view.findViewById(com.calderio.yywalletcomponent.R.id.tv_job_detail_paid_date);
        mJobDateTv = view.findViewById(com.calderio.yywalletcomponent.R.id.tv_job_detail_job_date);
        mEmployerNameTv = view.findViewById(com.calderio.yywalletcomponent.R.id.tv_job_detail_employer_name);
        mJobTitleTv = view.findViewById(com.calderio.yywalletcomponent.R.id.tv_job_detail_job_title);
        mJobTimeTv = view.findViewById(com.calderio.yywalletcomponent.R.id.tv_job_detail_job_time);
        mStartTimeTv = view.findViewById(com.calderio.yywalletcomponent.R.id.tv_job_detail_start_time);
        mEndTimeTv = view.findViewById(com.calderio.yywalletcomponent.R.id.tv_job_detail_end_time);
        mHoursTv = view.findViewById(com.calderio.yywalletcomponent.R.id.tv_job_detail_hours);
        mTotalHoursTv = view.findViewById(com.calderio.yywalletcomponent.R.id.tv_job_detail_total_hours);
        mHourlyRateTv = view.findViewById(com.calderio.yywalletcomponent.R.id.tv_job_detail_hourly_rate);
        mDeductionTv = view.findViewById(com.calderio.yywalletcomponent.R.id.tv_job_detail_deduction);
        mRemarkTv = view.findViewById(com.calderio.yywalletcomponent.R.id.tv_giro_detail_remark);
        mAfterTaxSalaryTextTv = view.findViewById(com.calderio.yywalletcomponent.R.id.tv_after_tax_salary_text_netherlands);
        mAfterTaxSalaryTv = view.findViewById(com.calderio.yywalletcomponent.R.id.tv_after_tax_salary_netherlands);
        mTitleBar = view.findViewById(com.calderio.yywalletcomponent.R.id.easy_title_bar);
        mHoursDesTv = view.findViewById(com.calderio.yywalletcomponent.R.id.tv_job_invoice_details_hours);
        mTotalHoursDesTv = view.findViewById(com.calderio.yywalletcomponent.R.id.tv_job_invoice_details_total_hours_des);
        mHourlyRateDesTv = view.findViewById(com.calderio.yywalletcomponent.R.id.tv_job_invoice_details_hourly_rate_des);
        mJobIv = view.findViewById(com.calderio.yywalletcomponent.R.id.iv_job_detail_image);
        mStatusTv = view.findViewById(com.calderio.yywalletcomponent.R.id.tv_job_invoice_details_status);

        mLlThaiTaxBox = view.findViewById(com.calderio.yywalletcomponent.R.id.ll_thai_tax_box);
        mTvThaiTax = view.findViewById(com.calderio.yywalletcomponent.R.id.tv_thai_tax);
        mTvThaiAfterTax = view.findViewById(com.calderio.yywalletcomponent.R.id.tv_thai_after_tax);


        mLlMalayEpfBox = view.findViewById(com.calderio.yywalletcomponent.R.id.ll_malay_epf_box);
        mTvMalaySocso = view.findViewById(com.calderio.yywalletcomponent.R.id.tv_malay_socso);
        mTvMalayEis = view.findViewById(com.calderio.yywalletcomponent.R.id.tv_malay_eis);

        TextView tvYourEarned = view.findViewById(com.calderio.yywalletcomponent.R.id.tv_job_detail_your_earned);
        // Country code 19 gets a fixed caption string; the others build it from a format resource
        // plus the currency sign from SalaryUtils.
        if (BaseApplication.APP_COUNTRY == 19)
            tvYourEarned.setText("Factuurbedrag");
        else
            tvYourEarned.setText(String.format(getString(R.string.job_detail_your_earned), SalaryUtils.getCurrencySignByCountry(true)));

        // Country code 1 never shows the paid date, although popupJobDetail still sets its text.
        if (BaseApplication.APP_COUNTRY == 1)
            mPaidDateTv.setVisibility(View.GONE);


        mTvTravelAllowanceText = view.findViewById(com.calderio.yywalletcomponent.R.id.tv_travel_allowance_text);
        mTvTravelAllowanceVal = view.findViewById(com.calderio.yywalletcomponent.R.id.tv_travel_allowance_val);
        mUniformFeeTv = view.findViewById(com.calderio.yywalletcomponent.R.id.tv_uniform_fee);
        mUniformFeeAmountTv = view.findViewById(com.calderio.yywalletcomponent.R.id.tv_uniform_fee_amount);
        mTimelyRewardsTv = view.findViewById(com.calderio.yywalletcomponent.R.id.tv_timely_rewards);
        mTimelyRewardsAmountTv = view.findViewById(com.calderio.yywalletcomponent.R.id.tv_timely_rewards_amount);
        mAllowanceRootLL = view.findViewById(com.calderio.yywalletcomponent.R.id.ll_allowance_root);

        mTextBankAccount = view.findViewById(com.calderio.yywalletcomponent.R.id.text_bank_account);
        mTvBankAccount = view.findViewById(com.calderio.yywalletcomponent.R.id.tv_bank_account);

        // The bank rows start hidden on every load, and only popupJobDetail can show them.
        mTextBankAccount.setVisibility(View.GONE);
        mTvBankAccount.setVisibility(View.GONE);
    }


    /**
     * Copies one response into the views. It runs mostly in fixed blocks of earned amount, paid
     * date, tip, job date, status, schedule text, job-unit rows, payer, deductions, report button
     * and country-only boxes. Several views are written more than once, and the later block wins:
     * the report button visibility set in the job-unit branches is always set again in the report
     * block below, and the deduction value is replaced by the tax amount for country codes 10 and
     * 19.
     */
    @SuppressLint("SetTextI18n")
    private void popupJobDetail(JobDetailResponseData responseData) {
        // A response without a schedule is read as an empty schedule.
        if (null == responseData.schedule) responseData.schedule = new JobDetailSchedule();

        // Country code 19 gets an invoice menu entry on the title bar; the right side is cleared
        // first so that loading the detail again does not add a second entry.
        if (BaseApplication.APP_COUNTRY == 19) {
            mTitleBar.getRightLayout().removeAllViews();
            // The menu is added only when the response type is exactly "job".
            if (!CheckUtil.isEmpty(responseData.type) && responseData.type.equals("job"))
                mTitleBar.addRightText(CommUtils.getString(R.string.invoice), new EasyTitleBar.MenuBuilder.OnMenuClickListener() {
                    @Override
                    public void OnMenuEvent() {
                        // Each tap asks the presenter for the invoice address, observed with the
                        // activity as lifecycle owner, and a web page opens only for a non-empty
                        // address.
                        mPresenter.getInvoiceNetUrl(responseData.id, responseData.invoice_date).observe(mActivity, s -> {

                            if (!CheckUtil.isEmpty(s)) {
                                YYLogUtils.e("服务器资源路径：" + s);
                                GoogleDocumentWebActivity.startInstance(getString(R.string.invoice), s);
                            }
                        });
                    }
                });
        }

        // For country code 19 the main amount is total_amount and salary_amount moves into the
        // after-tax row with the currency sign; other codes show salary_amount as the main amount
        // and hide that row.
        if (BaseApplication.APP_COUNTRY == 19) {
            mEarnedTv.setText(NumberUtils.formatMoney(responseData.total_amount));
            mAfterTaxSalaryTextTv.setVisibility(View.VISIBLE);
            mAfterTaxSalaryTv.setVisibility(View.VISIBLE);
            mAfterTaxSalaryTv.setText(SalaryUtils.getCurrencySignByCountry(false) + responseData.salary_amount);
        } else {
            mEarnedTv.setText(NumberUtils.formatMoney(responseData.salary_amount));
            mAfterTaxSalaryTextTv.setVisibility(View.GONE);
            mAfterTaxSalaryTv.setVisibility(View.GONE);
        }


        String date;
        // Country code 16 formats the paid date with stampToDate34 as is; every other code, after
        // its own formatter, has all '.' characters removed from the text before display.
        if (BaseApplication.APP_COUNTRY == 16) {
            date = DateAndTimeUtil.stampToDate34(responseData.processed_time);
            mPaidDateTv.setText(date);
        } else {
            if (BaseApplication.APP_COUNTRY == 19)
                date = (DateAndTimeUtil.stampToDate13Netherlands(responseData.processed_time));
            else
                date = DateAndTimeUtil.stampToDate5(responseData.processed_time);
            mPaidDateTv.setText(date.replace(".", ""));
        }
        // The tip value is shown with the currency sign only when the gratuity is non-empty;
        // otherwise both tip views are hidden.
        if (BaseApplication.APP_COUNTRY == 17) {
            if (null != responseData.schedule && !CheckUtil.isEmpty(responseData.schedule.gratuity)) {
                mTipTv.setText(SalaryUtils.getCurrencySignByCountry(false) + responseData.schedule.gratuity);
            } else {
                mTipTv.setVisibility(View.GONE);
                mTipDesTv.setVisibility(View.GONE);
            }
        }
        // The job date string is parsed with the pattern "yyyy-MM-dd HH:mm:ss" into a timestamp,
        // then formatted per country code 10, 16 or 19, or with stampToDate15 for any other code.
        Long stamp = DateAndTimeUtil.getTimeStamp(responseData.schedule.job_date, "yyyy-MM-dd HH:mm:ss");
        mJobDateTv.setText(BaseApplication.APP_COUNTRY == 10 ?
                DateAndTimeUtil.stampToDate12Korea(String.valueOf(stamp)) : BaseApplication.APP_COUNTRY == 16 ? DateAndTimeUtil.stampToDate12Germany(String.valueOf(stamp)) : BaseApplication.APP_COUNTRY == 19 ? DateAndTimeUtil.stampToDate12Netherlands(String.valueOf(stamp)) : DateAndTimeUtil.stampToDate15(String.valueOf(stamp)));
        // Country code 0 uses payment_status when present: "1" shows the paid label in green, any
        // other non-empty value shows the processing label in blue. An empty status, and every
        // other country, falls back to the mapped work status text.
        if (BaseApplication.APP_COUNTRY == 0) {
            if (!CheckUtil.isEmpty(responseData.payment_status)) {
                if (responseData.payment_status.equals("1")) {
                    mStatusTv.setText(R.string.new_ewallet_paid);
                    mStatusTv.setTextColor(CommUtils.getColor(R.color.green_text_21b209));
                } else {
                    mStatusTv.setText(R.string.new_ewallet_processing);
                    mStatusTv.setTextColor(CommUtils.getColor(R.color.app_blue));
                }
            } else {
                mStatusTv.setText(InterNationalUtils.obtainJobInvoiceStatus(responseData.schedule.work_status_text));
            }
        } else {
            mStatusTv.setText(InterNationalUtils.obtainJobInvoiceStatus(responseData.schedule.work_status_text));
        }
        mEmployerNameTv.setText(responseData.schedule.employer_name);
        mJobTitleTv.setText(responseData.schedule.job_title);
        // Start and end are joined as given, so "09:00" and "17:00" become "09:00 - 17:00".
        mJobTimeTv.setText(responseData.schedule.job_start_date + " - " + responseData.schedule.job_end_date);
        // An empty check-in or check-out time is shown as "-".
        mStartTimeTv.setText(null != responseData.schedule && !CheckUtil.isEmpty(responseData.schedule.checkin) ? responseData.schedule.checkin : "-");
        mEndTimeTv.setText(null != responseData.schedule && !CheckUtil.isEmpty(responseData.schedule.checkout) ? responseData.schedule.checkout : "-");
        //优先使用 qty 字段
        if (!CheckUtil.isEmpty(responseData.schedule.qty))
            mHoursTv.setText(responseData.schedule.qty);
        else
            mHoursTv.setText(responseData.schedule.hours);

        // The total and the rate are set here for the hourly case; the room and event branches
        // below overwrite the rate text and the captions.
        mTotalHoursTv.setText(responseData.schedule.total);
        mHourlyRateTv.setText(responseData.schedule.hourly_rate + CommUtils.getString(R.string.hr));
        // For room jobs the hours row is hidden and the captions switch to total rooms and per
        // room; a rate of "12" becomes "12/" followed by the room string.
        if (!TextUtils.isEmpty(responseData.job_unit) && responseData.job_unit.equals("room")) {
            mHoursDesTv.setVisibility(View.GONE);
            mHoursTv.setVisibility(View.GONE);
            mTotalHoursDesTv.setText(R.string.total_room_mao);
            mHourlyRateDesTv.setText(R.string.per_room_mao);
            mHourlyRateTv.setText(responseData.schedule.hourly_rate + "/" + getString(R.string.room));

            // Outside country code 1 the button shows when either the job is late ("1") and the
            // salary starts with "-5", or the work status contains "no show" in any case. With
            // Java precedence, is_late "1" and salary "-5.00" shows it, as does status "No Show"
            // alone.
            if (BaseApplication.APP_COUNTRY != 1) {
                if ("1".equals(responseData.schedule.is_late) && !CheckUtil.isEmpty(responseData.salary_amount) && responseData.salary_amount.startsWith("-5")
                        || !CheckUtil.isEmpty(responseData.schedule.work_status_text) && responseData.schedule.work_status_text.toLowerCase().contains("no show")) {
                    mReportTv.setVisibility(View.VISIBLE);
                } else
                    mReportTv.setVisibility(View.GONE);
            }
        } else if (!TextUtils.isEmpty(responseData.job_unit) && responseData.job_unit.equals("event")) {
            // For event jobs the hours row is shown and the total row hidden, and the rate gets
            // the unit name from InterNationalUtils.getJobUnit.
            mHoursDesTv.setVisibility(View.VISIBLE);
            mHoursTv.setVisibility(View.VISIBLE);
            mTotalHoursDesTv.setVisibility(View.GONE);
            mTotalHoursTv.setVisibility(View.GONE);
            mTotalHoursDesTv.setText(CommUtils.getString(R.string.total_hours_mao));
            mHourlyRateTv.setText(responseData.schedule.hourly_rate + "/" + InterNationalUtils.getJobUnit(responseData.job_unit));
            // For country code 1 with a cpf_note, the caption depends on whether the note contains
            // "After" (case-sensitive); otherwise the salary caption is used.
            if (BaseApplication.APP_COUNTRY == 1 && !CheckUtil.isEmpty(responseData.cpf_note))
                mHourlyRateDesTv.setText(responseData.cpf_note.contains("After") ? R.string.hourly_rate_malay_epf_after_mao : R.string.hourly_rate_malay_epf_mao);
            else
                mHourlyRateDesTv.setText(CommUtils.getString(R.string.salary_mao));

            if (BaseApplication.APP_COUNTRY != 1) {
                if ("1".equals(responseData.schedule.is_late) && !CheckUtil.isEmpty(responseData.salary_amount) && responseData.salary_amount.startsWith("-5")
                        || !CheckUtil.isEmpty(responseData.schedule.work_status_text) && responseData.schedule.work_status_text.toLowerCase().contains("no show")) {
                    mReportTv.setVisibility(View.VISIBLE);
                } else
                    mReportTv.setVisibility(View.GONE);
            }
        } else {
            // Any other unit, including an empty one, is treated as hourly: the hours row is shown
            // and the rate ends with the hourly suffix.
            mHoursDesTv.setVisibility(View.VISIBLE);
            mHoursTv.setVisibility(View.VISIBLE);
            mTotalHoursDesTv.setText(CommUtils.getString(R.string.total_hours_mao));
            mHourlyRateTv.setText(responseData.schedule.hourly_rate + getString(R.string.hr));

            if (BaseApplication.APP_COUNTRY == 1 && !CheckUtil.isEmpty(responseData.cpf_note))
                mHourlyRateDesTv.setText(responseData.cpf_note.contains("After") ? R.string.hourly_rate_malay_epf_after_mao : R.string.hourly_rate_malay_epf_mao);
            else
                mHourlyRateDesTv.setText(CommUtils.getString(R.string.hourly_rate_mao));
        }

        // Country code 0 chooses one of three payer names by contract_with 1, 2 or 3; any other
        // value leaves the paid-by text unchanged.
        if (BaseApplication.APP_COUNTRY == 0) {
            if (responseData.schedule.contract_with == 1) {
                mPaidByTv.setText(CommUtils.getString(R.string.paid_by_mao) + " YYCircle Platform");
            } else if (responseData.schedule.contract_with == 2) {
                mPaidByTv.setText(CommUtils.getString(R.string.paid_by_mao) + " Acme Staffing Co.");
            } else if (responseData.schedule.contract_with == 3) {
                mPaidByTv.setText(CommUtils.getString(R.string.paid_by_mao) + " Contoso Services Co.");
            }
        } else if (BaseApplication.APP_COUNTRY == 10) {
            mPaidByTv.setText("YY Circle를 통한 결제");
        } else {
            mPaidByTv.setText(CommUtils.getString(R.string.paid_by_mao) + " YYCircle Platform");
        }

        // When custom is "1" the deduction comes from the top-level field, otherwise from the
        // schedule; an empty value or exactly "0" shows "-", so "0.00" would still be shown as an
        // amount.
        if (responseData.custom.equals("1")) {
            if (!TextUtils.isEmpty(responseData.cpf_deduction) && !"0".equals(responseData.cpf_deduction))
                mCPFDeductionTv.setText(SalaryUtils.getCurrencySignByCountry(false) + responseData.cpf_deduction);
            else
                mCPFDeductionTv.setText("-");
        } else {
            if (!TextUtils.isEmpty(responseData.schedule.cpf_deduction) && !"0".equals(responseData.schedule.cpf_deduction))
                mCPFDeductionTv.setText(SalaryUtils.getCurrencySignByCountry(false) + responseData.schedule.cpf_deduction);
            else
                mCPFDeductionTv.setText("-");
        }
        // Country codes 10 and 19 replace the deduction with tax_amount, treating empty, "0" and
        // "0.00" as none; a tax_amount of "3.50" shows the currency sign followed by 3.50.
        if (BaseApplication.APP_COUNTRY == 10 || BaseApplication.APP_COUNTRY == 19) {
            if (!TextUtils.isEmpty(responseData.tax_amount) && !"0".equals(responseData.tax_amount) && !"0.00".equals(responseData.tax_amount)) {
                mCPFDeductionTv.setText(SalaryUtils.getCurrencySignByCountry(false) + responseData.tax_amount);
            } else {
                mCPFDeductionTv.setText("-");
            }
        }

        // As with the deduction above, only an empty value or exactly "0" shows "-".
        if (!TextUtils.isEmpty(responseData.schedule.deduction) && !"0".equals(responseData.schedule.deduction)) {
            mDeductionTv.setText(SalaryUtils.getCurrencySignByCountry(false) + responseData.schedule.deduction);
        } else {
            mDeductionTv.setText("-");
        }
        if (TextUtils.isEmpty(responseData.schedule.remark)) {
            mRemarkTv.setText("-");
        } else {
            mRemarkTv.setText(responseData.schedule.remark);
        }
        // The job image is loaded through Glide with a default picture as the placeholder.
        GlideImageEngine.get().imageLoad(mJobIv, responseData.schedule.job_image, R.drawable.iv_yy_circle_default_item_picture);

        // A report already in the response makes the button a red "reported on" link, stores its
        // id on the presenter and switches clicks to the report detail. Unlike the event path,
        // this date always uses stampToDate11 whatever the country.
        if (null != responseData.report) {
            long report_date = DateAndTimeUtil.getTimeStamp(responseData.report.report_time, "yyyy-MM-dd HH:mm:ss");
            String reportOn = String.format(CommUtils.getString(R.string.job_detail_report_on),
                    DateAndTimeUtil.stampToDate11(String.valueOf(report_date)));
            mReportTv.setText(Html.fromHtml(reportOn));
            mReportTv.setBackgroundResource(com.calderio.yywalletcomponent.R.drawable.selector_red_button);
            mReportTv.setVisibility(View.VISIBLE);
            mPresenter.mReportId = responseData.report.id;
            isToSubmit = false;
        } else {
            // With no report the button opens the submit screen. Country codes 4, 0, 2, 5 and 11
            // always show it, and other codes show it only when allow_report_type is non-empty.
            // This block sets the visibility on every path, so its choice is the one that stands.
            isToSubmit = true;
            if (BaseApplication.APP_COUNTRY == 4 ||
                    BaseApplication.APP_COUNTRY == 0 ||
                    BaseApplication.APP_COUNTRY == 2 ||
                    BaseApplication.APP_COUNTRY == 5 ||
                    BaseApplication.APP_COUNTRY == 11
            ) {//请求到结果，界面显示，不管是否可提交
                mReportTv.setVisibility(View.VISIBLE);
            } else {
                if (CheckUtil.isEmpty(responseData.allow_report_type))
                    mReportTv.setVisibility(View.GONE);
                else
                    mReportTv.setVisibility(View.VISIBLE);
            }
        }

        // 泰国显示税费信息
        if (BaseApplication.APP_COUNTRY == 3 && !CheckUtil.isEmpty(responseData.schedule.tax_deduction)) {

            // Both amounts use the currency sign variant chosen with true; the after-tax value is
            // salary_amount.
            mLlThaiTaxBox.setVisibility(View.VISIBLE);

            mTvThaiTax.setText(SalaryUtils.getCurrencySignByCountry(true) + responseData.schedule.tax_deduction);
            mTvThaiAfterTax.setText(SalaryUtils.getCurrencySignByCountry(true) + responseData.salary_amount);
        } else {
            mLlThaiTaxBox.setVisibility(View.GONE);
        }

        // Both deduction rows always show for country code 1, so an empty value is written as the
        // sign plus "0.00".
        if (BaseApplication.APP_COUNTRY == 1) {
            mLlMalayEpfBox.setVisibility(View.VISIBLE);

            if (CheckUtil.isEmpty(responseData.schedule.socso_deduction))
                mTvMalaySocso.setText(SalaryUtils.getCurrencySignByCountry(true) + "0.00");
            else
                mTvMalaySocso.setText(SalaryUtils.getCurrencySignByCountry(true) + responseData.schedule.socso_deduction);

            if (CheckUtil.isEmpty(responseData.schedule.eis_deduction))
                mTvMalayEis.setText(SalaryUtils.getCurrencySignByCountry(true) + "0.00");
            else
                mTvMalayEis.setText(SalaryUtils.getCurrencySignByCountry(true) + responseData.schedule.eis_deduction);
        } else {
            mLlMalayEpfBox.setVisibility(View.GONE);
        }

        // For country code 2 the travel allowance gets a fixed "HK$" prefix and shows whenever it
        // is non-empty. Uniform fee and timely reward show only when they are non-empty and
        // neither "0" nor "0.00".
        if (BaseApplication.APP_COUNTRY == 2) {

            if (!CheckUtil.isEmpty(responseData.schedule.travel_allowance)) {
                mTvTravelAllowanceText.setVisibility(View.VISIBLE);
                mTvTravelAllowanceVal.setVisibility(View.VISIBLE);
                mTvTravelAllowanceVal.setText("HK$" + responseData.schedule.travel_allowance);
            } else {
                mTvTravelAllowanceText.setVisibility(View.GONE);
                mTvTravelAllowanceVal.setVisibility(View.GONE);
            }
            if (!CheckUtil.isEmpty(responseData.schedule.uniform_fee) && !responseData.schedule.uniform_fee.equals("0") && !responseData.schedule.uniform_fee.equals("0.00")) {
                mUniformFeeTv.setVisibility(View.VISIBLE);
                mUniformFeeAmountTv.setVisibility(View.VISIBLE);
                mUniformFeeAmountTv.setText(SalaryUtils.getCurrencySignByCountry(false) + responseData.schedule.uniform_fee);
            } else {
                mUniformFeeTv.setVisibility(View.GONE);
                mUniformFeeAmountTv.setVisibility(View.GONE);
            }
            if (!CheckUtil.isEmpty(responseData.schedule.timely_rewards) && !responseData.schedule.timely_rewards.equals("0") && !responseData.schedule.timely_rewards.equals("0.00")) {
                mTimelyRewardsTv.setVisibility(View.VISIBLE);
                mTimelyRewardsAmountTv.setVisibility(View.VISIBLE);
                mTimelyRewardsAmountTv.setText(SalaryUtils.getCurrencySignByCountry(false) + responseData.schedule.timely_rewards);
            } else {
                mTimelyRewardsTv.setVisibility(View.GONE);
                mTimelyRewardsAmountTv.setVisibility(View.GONE);
            }
        }
        //bank_account
        if (BaseApplication.APP_COUNTRY == 0) {
            // Only a non-empty account shows the bank rows; otherwise they stay hidden as
            // initViews left them.
            if (!CheckUtil.isEmpty(responseData.bank_account)) {
                mTextBankAccount.setVisibility(View.VISIBLE);
                mTvBankAccount.setVisibility(View.VISIBLE);
                mTvBankAccount.setText(responseData.bank_account);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the report view is checked, since it is the only view given this listener.
        if (v.getId() == com.calderio.yywalletcomponent.R.id.tv_job_detail_report) {
            if (isToSubmit) {
                // Outside country code 1, a job whose status is "Applied" (any case) cannot be
                // reported and only a toast is shown.
                if (BaseApplication.APP_COUNTRY != 1 && "Applied".equalsIgnoreCase(mResponseData.schedule.work_status_text)) {
                    ToastUtils.get().makeText(mActivity, "This job has been applied and cannot to report any issue");
                } else {
                    // Country codes 3 and 1 get their submit screen from a router service and do
                    // nothing when that service is absent; all others open
                    // PartTimeJobSubmitIssueFragment with the full response.
                    if (BaseApplication.APP_COUNTRY == 3) {
                        if (YYRouterService.appThailandService != null) {
                            start((ISupportFragment) YYRouterService.appThailandService.obtainPartJobIssueSubmitFragment(mResponseData));
                        }
                    } else if (BaseApplication.APP_COUNTRY == 1) {
                        if (YYRouterService.appMalayService != null) {
                            start((ISupportFragment) YYRouterService.appMalayService.obtainPartJobIssueSubmitFragment(mResponseData));
                        }
                    } else {
                        start(PartTimeJobSubmitIssueFragment.newInstance(mResponseData));
                    }
                }
            } else {
                // With a report already known, the same country routing opens the report detail by
                // the presenter's mReportId, set from the response or from the SubmitIssue event.
                if (BaseApplication.APP_COUNTRY == 3) {
                    if (YYRouterService.appThailandService != null) {
                        start((ISupportFragment) YYRouterService.appThailandService.obtainPartJobIssueDetailFragment(mPresenter.mReportId));
                    }
                } else if (BaseApplication.APP_COUNTRY == 1) {
                    if (YYRouterService.appMalayService != null) {
                        start((ISupportFragment) YYRouterService.appMalayService.obtainPartJobIssueDetailFragment(mPresenter.mReportId));
                    }
                } else {
                    start(PartTimeJobIssueDetailFragment.newInstance(mPresenter.mReportId));
                }
            }
        }
    }

    @Override
    public void onGetJobDetailsFailed(String msg) {
        // The failure message is only toasted; the views keep whatever they showed before.
        ToastUtils.get().makeText(mActivity, msg);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onGetJobDetailsSuccess(JobDetailResponseData responseData) {
        // The response is stored before the null check, so a null result also clears the data
        // onClick uses.
        mResponseData = responseData;
        if (null != responseData) {
            popupJobDetail(responseData);
        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Posts -1 on the "2001" channel each time this fragment becomes visible to the user.
        LiveEventBus.get("2001", Integer.class).post(-1);
    }

    @Override
    public JobDetailsPresenter createPresenters() {
        // Called from initData when the base class has not created a presenter yet.
        return new JobDetailsPresenter(this);
    }

    /**
     * Same as the one-argument factory, plus the "employer" value that init reads into mEmployer.
     */
    public static PartJobInvoiceDetailFragment newInstance(String id, String employer) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("employer", employer);
        PartJobInvoiceDetailFragment fragment = new PartJobInvoiceDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
