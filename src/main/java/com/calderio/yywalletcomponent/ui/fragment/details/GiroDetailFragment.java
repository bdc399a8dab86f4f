/*
 * Shows a giro withdrawal record. A factory stores the id and an optional employer, and init reads
 * them, shows a loading dialog and asks GiroDetailPresenter for the record. The presenter replies
 * through onGetGiroDetailSuccess or onGetGiroDetailFailed. initViews binds the text views,
 * relabels the employer title when APP_COUNTRY is 19, and fills the notes text from a format
 * string and InterNationalUtils.getGiroDay(). The success callback formats the processed and giro
 * dates by country, drops the first character of the amount, masks the account or FPS number to
 * its last four characters and sets matching labels. Becoming visible posts -1 on LiveEventBus
 * channel "2001".
 */
package com.calderio.yywalletcomponent.ui.fragment.details;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.DateAndTimeUtil;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.LoadingDialogManager;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.utils.InterNationalUtils;
import com.calderio.componentservice.utils.NumberUtils;
import com.calderio.componentservice.utils.SalaryUtils;
import com.calderio.yywalletcomponent.R;
import com.calderio.yywalletcomponent.bean.response.GiroDetailResponseData;
import com.calderio.yywalletcomponent.mvp.presenter.GiroDetailPresenter;
import com.calderio.yywalletcomponent.mvp.view.IGiroDetailView;
import com.jeremyliao.liveeventbus.LiveEventBus;

public class GiroDetailFragment extends BasicSupportFragment<GiroDetailPresenter>
        implements IGiroDetailView {

    private TextView mDateTv;
    private TextView mTimeTv;
    private TextView mRequestMoneyTv;
    private TextView mAppointGiroDateTv;
    /**
     * 雇主名
     */
    private TextView mEmployerTv;
    private TextView mBankAccountTv;
    /**
     * 开户人名字
     */
    private TextView mBankAccountHolderTv;
    private TextView mStatusTv;
    private String mId;
    private String mEmployer;

    /**
     * Builds the presenter here if none exists, then shows the loading dialog and issues the
     * request for mId; mId must be set first.
     */
    private void initData() {
        if (mPresenter == null) {
            mPresenter = createPresenters();
        }
        LoadingDialogManager.get().showLoading(mActivity);
        mPresenter.getGiroDetail(mId);
    }

    public static GiroDetailFragment newInstance(String id) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        GiroDetailFragment fragment = new GiroDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Adds the "employer" key; the one-argument factory leaves it unset, so init reads null.
     */
    public static GiroDetailFragment newInstance(String id,String employer) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("employer", employer);
        GiroDetailFragment fragment = new GiroDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * 设置提取的钱
     *
     * @param money
     */
    @SuppressLint("SetTextI18n")
    private void setWithdrawalMoney(String money) {
        // The currency sign goes before the formatted number here, and getCurrencySignByCountry is
        // called with false, whereas the other detail screens pass true.
        mRequestMoneyTv.setText(SalaryUtils.getCurrencySignByCountry(false) + NumberUtils.formatMoney(money));
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_giro_detail;
    }


    @Override
    public void init() {
        mId = getArguments().getString("id");
        mEmployer = getArguments().getString("employer");
        initData();
    }

    @Override
    public void initViews(View mRootView) {
        super.initViews(mRootView);
        mDateTv = (TextView) mRootView.findViewById(R.id.tv_giro_detail_date);
        mTimeTv = (TextView) mRootView.findViewById(R.id.tv_giro_detail_time);
        mRequestMoneyTv = (TextView) mRootView.findViewById(R.id.tv_giro_detail_request_money);
        mAppointGiroDateTv = (TextView) mRootView.findViewById(R.id.tv_giro_detail_giro_date);
        mEmployerTv = (TextView) mRootView.findViewById(R.id.tv_giro_detail_employer);
        mBankAccountTv = (TextView) mRootView.findViewById(R.id.tv_giro_detail_bank_account);
        mBankAccountHolderTv = (TextView) mRootView.findViewById(R.id.tv_giro_detail_bank_account_holder);
        mStatusTv = (TextView) mRootView.findViewById(R.id.tv_giro_detail_status);
        // These two label views are declared further down, next to the success handler, but are
        // bound here with the rest.
        mTvAccountType = (TextView) mRootView.findViewById(R.id.tv_account_type);
        mTvAccountHolder = (TextView) mRootView.findViewById(R.id.tv_account_holder);

        //荷兰平台版本 把雇主修改为平台
        TextView employerTitleTv = mRootView.findViewById(R.id.tv_giro_detail_employer_title);

        // Only when APP_COUNTRY is 19 is the employer title replaced with the platform string;
        // otherwise the title from the layout stays.
        if (BaseApplication.APP_COUNTRY == 19) {
            employerTitleTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.platform));
        }

        //注意事项
        TextView mTvGiroDetailNotes = mRootView.findViewById(R.id.tv_giro_detail_notes);


        TextView mTvGiroDetailNotesDes = mRootView.findViewById(R.id.tv_giro_detail_notes_des);

        // notes_detail_des is used as a format pattern with getGiroDay() as its only argument, so
        // each placeholder in that resource must be satisfied by this single value, or
        // String.format throws.
        String notesDes = String.format(CommUtils.getString(com.calderio.componentservice.R.string.notes_detail_des),InterNationalUtils.getGiroDay());
        mTvGiroDetailNotesDes.setText(notesDes);
    }

    @Override
    public void onGetGiroDetailFailed(String msg) {
        ToastUtils.get().makeText(mActivity, msg);
    }

    private TextView mTvAccountType;
    private TextView mTvAccountHolder;

    @SuppressLint("SetTextI18n")
    @Override
    public void onGetGiroDetailSuccess(GiroDetailResponseData responseData) {
        if (responseData != null) {


            // processed_time goes to a date formatter and a time formatter chosen by APP_COUNTRY,
            // and every "." is removed from the time text.
            String dateStr = responseData.processed_time;
            //根据不同国家显示方式不同
            if (BaseApplication.APP_COUNTRY == 19) {
                mDateTv.setText(DateAndTimeUtil.stampToDate12Netherlands(String.valueOf(dateStr)));
                mTimeTv.setText(DateAndTimeUtil.stampToDate3Netherlands(String.valueOf(dateStr)).replace(".", ""));
            } else {
                mDateTv.setText(DateAndTimeUtil.stampToDate33(String.valueOf(dateStr)));
                mTimeTv.setText(DateAndTimeUtil.stampToDate3(String.valueOf(dateStr)).replace(".", ""));

            }

            String salaryAmountStr = responseData.salary_amount;
            // 截取$ ¥
            setWithdrawalMoney(salaryAmountStr.substring(1, salaryAmountStr.length()));
            // giro_date is parsed with the date-only pattern "yyyy-MM-dd"; the long is then turned
            // into a string and formatted using the branch for APP_COUNTRY.
            long timeStamp = DateAndTimeUtil.getTimeStamp(responseData.giro_date, "yyyy-MM-dd");
            if (BaseApplication.APP_COUNTRY == 19) {
                mAppointGiroDateTv.setText(DateAndTimeUtil.stampToDate12Netherlands(timeStamp + ""));
            } else {
                mAppointGiroDateTv.setText(DateAndTimeUtil.stampToDate13(timeStamp + ""));
            }
            mEmployerTv.setText(responseData.employer);

            //Bank Accounts
            if (!CheckUtil.isEmpty(responseData.account_type) && responseData.account_type.equals("2")) {//Fps
                if (!CheckUtil.isEmpty(responseData.fps_number)) {
                    // Numbers longer than four characters become "****" plus the last four, so
                    // "87654321" shows as "****4321". Four characters or fewer show whole, and an
                    // empty number leaves the view's previous text unchanged.
                    if (responseData.fps_number.length() > 4) {
                        mBankAccountTv.setText("****" + responseData.fps_number.substring(responseData.fps_number.length() - 4));
                    } else {
                        mBankAccountTv.setText(responseData.fps_number);

                    }
                }

                // The FPS labels are fixed literals, while the bank account branch uses string
                // resources for the same two labels.
                mTvAccountType.setText("FPS Number");
                mTvAccountHolder.setText("賬戶持有人名稱");

            } else {//Bank Account
                String bank_account = responseData.bank_account;
                if (!CheckUtil.isEmpty(bank_account)) {
                    if (bank_account.length() > 4) {
                        mBankAccountTv.setText("****" + bank_account.substring(bank_account.length() - 4));
                    } else {
                        mBankAccountTv.setText(bank_account);
                    }
                }

                mTvAccountType.setText(com.calderio.componentservice.R.string.bank_account);
                mTvAccountHolder.setText(com.calderio.componentservice.R.string.bank_account_holder);
            }


            // The holder name and status are shown exactly as received, with no mapping or
            // formatting.
            mBankAccountHolderTv.setText(responseData.bank_receive_name);
            mStatusTv.setText(responseData.status);
        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        LiveEventBus.get("2001", Integer.class).post(-1);
    }

    @Override
    public GiroDetailPresenter createPresenters() {
        return new GiroDetailPresenter(this);
    }
}
