/*
 * Runs the balance withdrawal screen. It takes the balance string passed in at creation and lets
 * the user type an amount or take the whole balance, then choose cash collection or giro/bank
 * transfer. A submit then runs a chain of dialogs and checks (disclaimers, member info, payment
 * password or fingerprint) that ends in a follow-up withdrawal fragment. The presenter holds the
 * shared state, the bank account info and working days, and answers through the
 * IBalanceWIthdrawalView callbacks. BaseApplication.APP_COUNTRY picks the labels, notes and
 * branches throughout. Any amount typed above the balance is capped to the balance before it is
 * passed on.
 */
package com.calderio.yywalletcomponent.ui.fragment.withdraw;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.LeadingMarginSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;

import com.android.basiclib.cache.ACache;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.DateAndTimeUtil;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.FangIOSlVerticalDialog;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.calderio.componentservice.R;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.commBean.BankListResponseData;
import com.calderio.componentservice.commWidget.CustomDialog;
import com.calderio.componentservice.font_text_view.TextViewLight;
import com.calderio.componentservice.utils.NumberUtils;
import com.calderio.componentservice.utils.PaymentConfigManager;
import com.calderio.componentservice.utils.SalaryUtils;
import com.calderio.componentservice.utils.YYCallPhoneManager;
import com.calderio.componentservice.utils.input_fIlter.ETMoneyValueFilter;
import com.calderio.router.YYRouterService;
import com.calderio.router.bean.UserProfile;
import com.calderio.yywalletcomponent.bean.response.GrioDateOffset;
import com.calderio.yywalletcomponent.mvp.presenter.BalanceWIthdrawalPresenter;
import com.calderio.yywalletcomponent.mvp.view.IBalanceWIthdrawalView;
import com.calderio.yywalletcomponent.ui.activity.EWalletParentActivity;
import com.calderio.yywalletcomponent.ui.fragment.SetPaymentPsdFragment;
import com.calderio.yywalletcomponent.widget.CashCountNoteDialog;
import com.calderio.yywalletcomponent.widget.DisclaimersDialog;
import com.calderio.yywalletcomponent.widget.PaymentDiaglog;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import me.yokeyword.fragmentation.ISupportFragment;

/**
 * The country-specific wording is settled in initViews; init then wires the behaviour, and the
 * submit flow moves through dialogs and presenter callbacks rather than returning values.
 */
public class BalanceWithdrawalFragment
        extends BasicSupportFragment<BalanceWIthdrawalPresenter>
        implements IBalanceWIthdrawalView {

    private EditText mEtWithdrawalValue;
    private RelativeLayout mRlSelectCash, mRlSelectGiro,mDuBaiBankCardRl;
    private TextViewLight mTvSelectValue, mBtnSubmit, mTvNote1, mTvNote2, mTvNote3, mTvNote4, mTvNote5;
    private ImageView mIvSelect, mIvCashCollectionChecked, mIvGiroChecked;
    private TextView mTvNote7Thai,mTvGiroText,mDuBaiBankNameTv;
    /**
     * True while the "all" icon is shown and the input holds the full balance; the text watcher
     * clears it as soon as the text no longer equals the balance.
     */
    private boolean isSelectAll = false;
    /**
     * Raw balance string from the "money" argument; used as the upper cap and compared numerically
     * with Double.parseDouble, never as text.
     */
    private String mAllMoney;
    /**
     * This flag and isGiro are only set together by the two method rows, so at most one is true;
     * giro starts selected.
     */
    private boolean isCashCollection = false;
    private boolean isGiro = true;
    /**
     * Amount captured and capped in showPasswordDialog, then shown in the password dialog.
     */
    private String mtvMoneyStr;
    /**
     * Password from the last dialog entry, kept until the presenter reports success so
     * gotoGrioPage can receive it.
     */
    private String mCurPassword;

    /**
     * The balance is stored under the "money" key, which init reads back, so the fragment must be
     * built through this method.
     */
    public static ISupportFragment newInstance(String money) {
        BalanceWithdrawalFragment fragment = new BalanceWithdrawalFragment();
        Bundle bundle = new Bundle();
        bundle.putString("money", money);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return com.calderio.yywalletcomponent.R.layout.fragment_balance_withdrawal;
    }

    @Override
    public void init() {
        // getArguments() is only non-null when the fragment came from newInstance.
        this.mAllMoney = getArguments().getString("money");
        initData();
        initBottomNotes();
        initListener();

        // 如果是泰国的用户，直接加载全部的数据
        if (BaseApplication.APP_COUNTRY == 3) {
            // Only an empty balance or the exact text "0" skips the preselect; the check is on the
            // text, so "0.00" still passes it.
            if (!CheckUtil.isEmpty(mAllMoney) && !mAllMoney.equals("0")) {
                mIvSelect.setImageResource(com.calderio.yywalletcomponent.R.drawable.withdrawal_all);
                isSelectAll = true;
                // Strips grouping commas from the displayed balance, for example "1,234.50"
                // becomes "1234.50"; mTvSelectValue was filled by setSelectMoney at the end of
                // initListener. Because isSelectAll is already true, the text watcher sees a value
                // equal to the balance and returns, so the flag survives this setText.
                mEtWithdrawalValue.setText(mTvSelectValue.getText().toString().replace(",", ""));
                mBtnSubmit.setEnabled(true);
                mBtnSubmit.setBackground(CommUtils.getDrawable(com.calderio.componentservice.R.drawable.google_button_selector));
            }
        }
    }


    @Override
    public void initObserver() {
        super.initObserver();
        // 接收完善银行卡信息后的结果
        LiveEventBus.get("event_uae_improve_bank_card_info", BankListResponseData.class).observe(this, new Observer<BankListResponseData>() {
            @Override
            public void onChanged(BankListResponseData data) {
                // Updates the presenter's bank info in place, only once initData has loaded it;
                // the card's bank_code is stored as bank_account and the holder name as
                // bank_card_holder.
                if(data != null && mPresenter.mBankAccountInfo != null){
                    mPresenter.mBankAccountInfo.bank_id = data.id;
                    mPresenter.mBankAccountInfo.bank_name = data.bank_name;
                    mPresenter.mBankAccountInfo.bank_account = data.bank_code;
                    mPresenter.mBankAccountInfo.bank_card_holder = data.bank_account_holder_name;
                    mDuBaiBankNameTv.setText(data.bank_name);
                }
            }
        });

        // 接收马来西亚获取完个人信息后的回调
        LiveEventBus.get("event_malay_improve_additional_info", Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean success) {
                // The Boolean may arrive null. Re-fetching the payment config lets a later
                // getMemberInfo call in checkMemberInfo see the completed info.
                if (success != null && success){
                    YYLogUtils.w("\u6536\u5230\u5b8c\u6210\u4e4b\u540e\u7684\u56de\u8c03\uff0c\u91cd\u65b0\u8c03\u7528PaymentConfig");
                    PaymentConfigManager.get().getPaymentConfig();
                }
            }
        });
    }


    @SuppressLint("StringFormatInvalid")
    @Override
    public void initViews(View rootView) {

        mEtWithdrawalValue = rootView.findViewById(com.calderio.yywalletcomponent.R.id.et_withdrawal_value);
        mTvSelectValue = rootView.findViewById(com.calderio.yywalletcomponent.R.id.tv_select_value);
        mIvSelect = rootView.findViewById(com.calderio.yywalletcomponent.R.id.iv_select);
        mIvCashCollectionChecked = rootView.findViewById(com.calderio.yywalletcomponent.R.id.iv_cash_collection_checked);
        mIvGiroChecked = rootView.findViewById(com.calderio.yywalletcomponent.R.id.iv_giro_checked);
        mBtnSubmit = rootView.findViewById(com.calderio.yywalletcomponent.R.id.btn_submit);

        mTvGiroText = rootView.findViewById(com.calderio.yywalletcomponent.R.id.tv_giro_text);
        mDuBaiBankCardRl = rootView.findViewById(com.calderio.yywalletcomponent.R.id.rl_select_du_bai_bank_card);
        mDuBaiBankNameTv = rootView.findViewById(com.calderio.yywalletcomponent.R.id.tv_du_bai_bank_card_text);
        EasyTitleBar easyTitleBar = rootView.findViewById(com.calderio.yywalletcomponent.R.id.easy_title_bar);
        // Country 3 and 8 only relabel the giro row. Country 7 also shows the bank card row and a
        // title-bar icon, and both open gotoBankInfoPage.
        if (BaseApplication.APP_COUNTRY == 3){
            // 泰国版本
            mTvGiroText.setText(R.string.ibanking_mao);
        }else if (BaseApplication.APP_COUNTRY == 8){
            mTvGiroText.setText(R.string.bank_transfer_mao);
        }else if (BaseApplication.APP_COUNTRY == 7){
            // UAE 阿联酋版本
            // 显示相关界面 需要加载相应的界面
            mDuBaiBankCardRl.setVisibility(View.VISIBLE);
            easyTitleBar.addRightImg(com.calderio.yywalletcomponent.R.drawable.iv_dubai_bank_card_blue_icon, new EasyTitleBar.MenuBuilder.OnMenuClickListener(){
                @Override
                public void OnMenuEvent() {
                    gotoBankInfoPage();
                }
            });
        }


        mTvNote1 = rootView.findViewById(com.calderio.yywalletcomponent.R.id.tv_note1);
        // The country name fills the format; the replace of "Giro" is case-sensitive and only runs
        // for countries 3 and 8.
        String note1 = String.format(getString(R.string.notes1), SalaryUtils.getCurCountryName());
        if (BaseApplication.APP_COUNTRY == 3) {
            note1 = note1.replace("Giro", getString(R.string.ibanking));
        }else if (BaseApplication.APP_COUNTRY == 8){
            note1 = note1.replace("Giro", getString(R.string.bank_transfer));
        }
        mTvNote1.setText(note1);

        mTvNote3 = rootView.findViewById(com.calderio.yywalletcomponent.R.id.tv_note3);
        String noteStr3;
        // Each branch picks a string and the time argument: country 3 uses "10", country 16 uses
        // "12:00", all others "12"; countries 3 and 8 then swap the "Giro" wording.
        if (BaseApplication.APP_COUNTRY == 3) {
            noteStr3 = String.format(CommUtils.getString(R.string.notes3_thai), "10");
            noteStr3 = noteStr3.replace("Giro",getString(R.string.ibanking));
        } else if (BaseApplication.APP_COUNTRY == 1) {
            noteStr3 = String.format(CommUtils.getString(R.string.notes3_malay), "12");
        } else if (BaseApplication.APP_COUNTRY == 2) {
            noteStr3 = String.format(CommUtils.getString(R.string.notes3), "12");
        } else if (BaseApplication.APP_COUNTRY == 8) {
            noteStr3 = String.format(CommUtils.getString(R.string.notes3), "12");
            noteStr3 = noteStr3.replace("Giro",getString(R.string.bank_transfer));
        } else if (BaseApplication.APP_COUNTRY == 16){
            noteStr3 = String.format(CommUtils.getString(R.string.notes3), "12:00");
        }else{
            noteStr3 = String.format(CommUtils.getString(R.string.notes3), "12");
        }
        mTvNote3.setText(noteStr3);


        // Same branching as note 3 with the notes4 strings.
        mTvNote4 = rootView.findViewById(com.calderio.yywalletcomponent.R.id.tv_note4);
        String noteStr4;
        if (BaseApplication.APP_COUNTRY == 3) {
            noteStr4 = String.format(CommUtils.getString(R.string.notes4_thai), "10");
            noteStr4 = noteStr4.replace("Giro",getString(R.string.ibanking));
        } else if (BaseApplication.APP_COUNTRY == 1) {
            noteStr4 = String.format(CommUtils.getString(R.string.notes4_malay), "12");
        } else if (BaseApplication.APP_COUNTRY == 2) {
            noteStr4 = String.format(CommUtils.getString(R.string.notes4), "12");
        } else if (BaseApplication.APP_COUNTRY == 8) {
            noteStr4 = String.format(CommUtils.getString(R.string.notes4), "12");
            noteStr4 = noteStr4.replace("Giro",getString(R.string.bank_transfer));
        } else if (BaseApplication.APP_COUNTRY == 16){
            noteStr4 = String.format(CommUtils.getString(R.string.notes4), "12:00");
        } else{
            noteStr4 = String.format(CommUtils.getString(R.string.notes4), "12");
        }
        mTvNote4.setText(noteStr4);


        mTvNote5 = rootView.findViewById(com.calderio.yywalletcomponent.R.id.tv_note5);
        TextView tvNote6 = rootView.findViewById(com.calderio.yywalletcomponent.R.id.tv_note6);

        // Unlike notes 1, 3 and 4, note 6 and note 2 start from the text already in the layout and
        // only get the word replaced.
        String tvNote6Str = tvNote6.getText().toString();
        if (BaseApplication.APP_COUNTRY == 3) {
            tvNote6Str = tvNote6Str.replace("Giro", CommUtils.getString(R.string.ibanking));
        }else if (BaseApplication.APP_COUNTRY == 8){
            tvNote6Str = tvNote6Str.replace("Giro", CommUtils.getString(R.string.bank_transfer));
        }
        tvNote6.setText(tvNote6Str);


        mTvNote2 = rootView.findViewById(com.calderio.yywalletcomponent.R.id.tv_note2);
        String noteStr2 = mTvNote2.getText().toString();
        if (BaseApplication.APP_COUNTRY == 3) {
            // Lowercase "giro" here, because String.replace matches case exactly.
            noteStr2 = noteStr2.replace("giro",CommUtils.getString(R.string.ibanking));
        }else if (BaseApplication.APP_COUNTRY == 8){
            noteStr2 = noteStr2.replace("giro",CommUtils.getString(R.string.bank_transfer));
        }
        mTvNote2.setText(noteStr2);


        mTvNote7Thai = rootView.findViewById(com.calderio.yywalletcomponent.R.id.tv_note7_thai);
        // The Thai-only note is hidden, not removed, so initBottomNotes can still read its text.
        mTvNote7Thai.setVisibility(BaseApplication.APP_COUNTRY == 3 ? View.VISIBLE : View.GONE);

        mRlSelectCash = rootView.findViewById(com.calderio.yywalletcomponent.R.id.rl_select_cash);
        mRlSelectGiro = rootView.findViewById(com.calderio.yywalletcomponent.R.id.rl_select_giro);

        TextView balance = rootView.findViewById(com.calderio.yywalletcomponent.R.id.balance);
        // The balance label gets the sign for false and the withdrawal label the sign for true
        // from the same helper.
        balance.setText(String.format(getString(R.string.banlance_s), SalaryUtils.getCurrencySignByCountry(false)));

        TextView withdrawal = rootView.findViewById(com.calderio.yywalletcomponent.R.id.tv_withdrawal);
        withdrawal.setText(String.format(getString(R.string.select_withdrawal), SalaryUtils.getCurrencySignByCountry(true)));
    }

    /**
     * 底部说明文字设置悬挂缩进
     */
    private void initBottomNotes() {
        // Copies the final note texts into spannables, so this must run after initViews has set
        // them.
        SpannableString spanNote1 = new SpannableString(mTvNote1.getText().toString());
        SpannableString spanNote2 = new SpannableString(mTvNote2.getText().toString());
        SpannableString spanNote3 = new SpannableString(mTvNote3.getText().toString());
        SpannableString spanNote4 = new SpannableString(mTvNote4.getText().toString());
        SpannableString spanNote5 = new SpannableString(mTvNote5.getText().toString());
        SpannableString spanNote7Thai = new SpannableString(mTvNote7Thai.getText().toString());
        // Hanging indent: the first line of each note starts at 0 and every following line is
        // indented 10dp, so wrapped text lines up after the bullet.
        LeadingMarginSpan.Standard marginSpan = new LeadingMarginSpan.Standard(0, CommUtils.dip2px(10f));
        spanNote1.setSpan(marginSpan, 0, spanNote1.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spanNote2.setSpan(marginSpan, 0, spanNote2.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spanNote3.setSpan(marginSpan, 0, spanNote3.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spanNote4.setSpan(marginSpan, 0, spanNote4.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spanNote5.setSpan(marginSpan, 0, spanNote5.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spanNote7Thai.setSpan(marginSpan, 0, spanNote7Thai.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        mTvNote1.setText(spanNote1);
        mTvNote2.setText(spanNote2);
        mTvNote3.setText(spanNote3);
        mTvNote4.setText(spanNote4);
        mTvNote5.setText(spanNote5);
        mTvNote7Thai.setText(spanNote7Thai);
    }

    @SuppressLint("SetTextI18n")
    private void initData() {
        // Requests the payment config up front, because showPaymentMethod and getMemberInfo read
        // it later; onDestroy releases it.
        PaymentConfigManager.get().getPaymentConfig();

        // 如果是阿联酋的用户，需要获取银行卡信息、根据情况设置
        if (BaseApplication.APP_COUNTRY == 7){
            // Country 7 only. The result becomes the presenter's mBankAccountInfo, which the
            // submit check and gotoBankInfoPage both read.
            mPresenter.getGrioDateOffset().observe(this, new Observer<GrioDateOffset>() {
                @Override
                public void onChanged(GrioDateOffset bankInfo) {
                    if (bankInfo != null){
                        mPresenter.mBankAccountInfo = bankInfo;
                        // An empty bank name shows the add-card prompt; submit stays blocked on
                        // the same condition.
                        if (CheckUtil.isEmpty(bankInfo.bank_name)){
                            mDuBaiBankNameTv.setText(CommUtils.getString(R.string.please_add_bank_card_info));
                        }else{
                            // 显示相关数据
                            mDuBaiBankNameTv.setText(bankInfo.bank_name);
                        }
                    }
                }
            });
        }

    }

    @SuppressLint("CheckResult")
    private void initListener() {
        /*
        全部
         */

        mIvSelect.setOnClickListener(v -> {
            // Deselecting only swaps the icon and clears the flag; the typed amount stays as it
            // is.
            if (isSelectAll) {
                mIvSelect.setImageResource(com.calderio.yywalletcomponent.R.drawable.withdrawal_noall);
                isSelectAll = false;
            } else {
                mIvSelect.setImageResource(com.calderio.yywalletcomponent.R.drawable.withdrawal_all);
                isSelectAll = true;
                // setText triggers onTextChanged while isSelectAll is already true, so the watcher
                // keeps the flag because the value equals the balance.
                mEtWithdrawalValue.setText(mTvSelectValue.getText().toString().replace(",", ""));
                mBtnSubmit.setEnabled(true);
                mBtnSubmit.setBackground(CommUtils.getDrawable(com.calderio.componentservice.R.drawable.google_button_selector));
            }
        });

        // 添加银行卡
        RxView.clicks(mDuBaiBankCardRl)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(v -> {
                    // throttleFirst lets only the first click in each one-second window through,
                    // so a double tap cannot open the bank page twice.
                    gotoBankInfoPage();
                });



        /*
        提交按钮
         */

        RxView.clicks(mBtnSubmit)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(v -> {
                    // 提交
                    // 判断是否未填写银行卡账号信息，如果未填写则提示用户
                    if (BaseApplication.APP_COUNTRY == 7){
                        // Country 7 cannot continue until a bank name is known, either from
                        // initData or from the bank-card event.
                        if (mPresenter.mBankAccountInfo == null || CheckUtil.isEmpty(mPresenter.mBankAccountInfo.bank_name)){
                            ToastUtils.get().makeText(CommUtils.getContext(),CommUtils.getString(R.string.please_add_bank_card_info));
                            return;
                        }
                    }

                    // Touch focus is withdrawn for the length of the flow; the disclaimers
                    // dialogDismiss and onSupportVisible restore it.
                    mEtWithdrawalValue.setFocusableInTouchMode(false);
                    // Cash goes through presenter.getCashEndDate and returns in
                    // onGetCashEndDateSuccess or Failed. Giro goes disclaimers, checkMemberInfo,
                    // showPasswordDialog, payment method, then gotoGrioPage.
                    if (isCashCollection) {
                            // 现金收集
                            mPresenter.getCashEndDate();

                    } else if (isGiro) {
                        // Grio
                        // 先显示说明对话框
                        showDisclaimersDialog();
                    } else {
                        ToastUtils.get().makeText(mActivity, CommUtils.getString(R.string.select_withdrawal_method));
                    }
                });


        // ETMoneyValueFilter vets each keystroke before the watcher below sees the text.
        mEtWithdrawalValue.setFilters(new InputFilter[]{new ETMoneyValueFilter()});

        mEtWithdrawalValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The watcher only reacts in onTextChanged; the other two callbacks are left
                // empty.
                String strValue = s.toString();
                if (!isSelectAll) {
                    // A leading dot gets a zero so the number check accepts it, for example ".5"
                    // becomes "0.5".
                    if (strValue.startsWith(".")) {
                        strValue = "0" + strValue;
                    }
                    if (CheckUtil.checkNumberPoint(strValue)
                            && CheckUtil.checkNumberPoint(mAllMoney)) {
                        // A positive amount enables submit; zero, or text that fails the number
                        // check, disables it and greys it out.
                        if (Double.parseDouble(strValue) > 0) {
                            mBtnSubmit.setEnabled(true);
                            mBtnSubmit.setBackground(CommUtils.getDrawable(com.calderio.componentservice.R.drawable.google_button_selector));
                            if (CheckUtil.checkNumberPoint(strValue)
                                    && CheckUtil.checkNumberPoint(mAllMoney)
                                    && Double.parseDouble(strValue) > Double.parseDouble(mAllMoney)) {
                                // removeCallbacksAndMessages(null) clears every pending callback
                                // on the shared handler, not only earlier resets, so only the
                                // reset for the latest edit runs.
                                CommUtils.getHandler().removeCallbacksAndMessages(null);
                                CommUtils.getHandler().postDelayed(() -> {
                                    // With a balance of "100", typing "150" turns the text back
                                    // into "100" one second later, with the cursor at the end.
                                    // That setText runs the watcher again, and 100 is not above
                                    // 100, so nothing more is posted.
                                    mEtWithdrawalValue.setText(mAllMoney);
                                    mEtWithdrawalValue.setSelection(mEtWithdrawalValue.getText().length());
                                }, 1000);
                            }
                        } else {
                            mBtnSubmit.setEnabled(false);
                            mBtnSubmit.setBackgroundColor(CommUtils.getColor(com.android.basiclib.R.color.gray));
                        }
                    } else {
                        mBtnSubmit.setEnabled(false);
                        mBtnSubmit.setBackgroundColor(CommUtils.getColor(com.android.basiclib.R.color.gray));
                    }
                } else {
                    // Numeric equality keeps the flag, so "100.0" against a balance of "100" still
                    // counts as all. Any other text, including empty text, clears it; this branch
                    // leaves the submit button untouched.
                    if (CheckUtil.checkNumberPoint(strValue)
                            && CheckUtil.checkNumberPoint(mAllMoney)) {
                        double curMoneyValue = Double.parseDouble(strValue);
                        if (curMoneyValue == Double.parseDouble(mAllMoney)) {
                            return;
                        }
                    }
                    mIvSelect.setImageResource(com.calderio.yywalletcomponent.R.drawable.withdrawal_noall);
                    isSelectAll = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The two rows act as a radio pair: each one shows its own tick, hides the other and flips
        // both flags.
        mRlSelectCash.setOnClickListener(v -> {
            mIvCashCollectionChecked.setVisibility(View.VISIBLE);
            mIvGiroChecked.setVisibility(View.GONE);
            isCashCollection = true;
            isGiro = false;
        });


        mRlSelectGiro.setOnClickListener(v -> {
            mIvCashCollectionChecked.setVisibility(View.GONE);
            mIvGiroChecked.setVisibility(View.VISIBLE);
            isCashCollection = false;
            isGiro = true;
        });
        // Must run before the preselect at the end of init, which reads mTvSelectValue.
        setSelectMoney(mAllMoney);
    }


    /**
     * 去银行卡页面
     */
    private void gotoBankInfoPage() {
        // Does nothing when the profile component service is absent. The edited card comes back
        // through the event_uae_improve_bank_card_info observer.
        if (YYRouterService.profileComponentService != null){
            // Known account details are passed along so the bank page opens prefilled; without
            // them the page opens empty.
            if (mPresenter.mBankAccountInfo != null){
                // 传递账户信息过去
                YYRouterService.profileComponentService.startBankInfoActivity(mPresenter.mBankAccountInfo.bank_account, mPresenter.mBankAccountInfo.bank_id, mPresenter.mBankAccountInfo.bank_name, mPresenter.mBankAccountInfo.bank_card_holder);
            }else{
                // 直接打开银行卡界面
                YYRouterService.profileComponentService.startBankInfoActivity();
            }
        }
    }

    private void setSelectMoney(String money) {
        // This is the display form only; both select-all paths strip commas from it before using
        // it as an amount.
        mTvSelectValue.setText(NumberUtils.formatMoney(money));
    }


    /**
     * 显示说明对话框(区分 Giro、ibank)
     */
    private void showDisclaimersDialog() {
        // The presenter's working days go into the dialog text. chooseYes moves on to
        // checkMemberInfo and dialogDismiss gives the input its focus back.
        DisclaimersDialog dialog = new DisclaimersDialog(mActivity, mPresenter.mWorkingDays);
        dialog.show();
        dialog.setOnChooseClickListener(new DisclaimersDialog.OnChooseClickListener() {
            @Override
            public void chooseYes() {
                checkMemberInfo();
            }

            @Override
            public void dialogDismiss() {
                mEtWithdrawalValue.setFocusable(true);
                mEtWithdrawalValue.setFocusableInTouchMode(true);
            }
        });
    }

    /**
     * 检查用户信息
     */
    private void checkMemberInfo() {
        // Country 2 reads the cached profile: supplement "0" opens the fill-in popup, and any
        // other value goes on to the password. Without a cached profile this branch takes neither
        // path.
        if (BaseApplication.APP_COUNTRY == 2) {
            // 证件信息是否补充完整
            UserProfile userProfile = (UserProfile) ACache.get(CommUtils.getContext()).getAsObject("cache_user_profile_v7");
            YYLogUtils.w("\u5f53\u524d\u7528\u6237\u7684 userProfile \u4e3a\uff1a" + userProfile);

            if (userProfile != null && userProfile.getData() != null){
                YYLogUtils.w("\u5f53\u524d\u7528\u6237\u7684 supplement \u503c\u4e3a\uff1a" +  userProfile.getData().supplement);
                if (!CheckUtil.isEmpty(userProfile.getData().supplement)
                        && userProfile.getData().supplement.equals("0")) {
                    YYRouterService.profileComponentService.showFillResourcePopup(mActivity);
                }else {
                    showPasswordDialog();
                }
            }

        } else if (BaseApplication.APP_COUNTRY == 1) {
            // Country 1 relies on the payment config loaded earlier: 1 goes on to the password, 0
            // opens the improve-info fragment, and any other value does nothing.
            int memberInfo = PaymentConfigManager.get().getMemberInfo();
            YYLogUtils.w("memberInfo:" + memberInfo);
            if (memberInfo == 1) {
                // 已经补充完整
                showPasswordDialog();
            } else if (memberInfo == 0) {
                // 跳转到完善信息界面
                if (YYRouterService.appMalayService != null) {
                    // Completing that fragment posts event_malay_improve_additional_info, which
                    // re-fetches the config so the next submit reads the updated member info.
                    EWalletParentActivity.startInstance(YYRouterService.appMalayService.obtainImproveAdditionalFragment().getClass(), null, true);
                }
            }

        } else {
            // 其他国家
            showPasswordDialog();
        }
    }

    /**
     * 显示说明对话框
     */
    private void showCashEndDateDialog() {
        // Shown when the cash end date is still in the future; the only action offered is calling
        // the office number.
        CashCountNoteDialog dialog = new CashCountNoteDialog(mActivity);
        dialog.setOnChooseClickListener(new CashCountNoteDialog.OnChooseClickListener() {
            @Override
            public void dialogDismiss() {
            }

            @Override
            public void callPhone() {
                callTelPhone();
            }
        });
        dialog.show();
    }

    /**
     * call telPhone
     */
    private void callTelPhone() {
        String telPhoneNum;
        // The number comes from the service component, and YYCallPhoneManager hands it to the
        // system dialer intent.
        telPhoneNum = YYRouterService.serviceComponent.getOfficePhoneNum();
        YYCallPhoneManager.getInstance().callPhoneSystemIntent(mActivity, telPhoneNum);
    }

    /////////////////////////////////////
    //////////// 支付密码相关////////////
    ////////////////////////////////////
    /**
     * 密码支付
     */
    private void showPasswordPaymentDialog() {
        // Country 3 and 8 get their own transfer names in the dialog title; every other country
        // uses the giro label.
        String strTitle; //代替giro还是ibanking
        if (BaseApplication.APP_COUNTRY == 3) {
            strTitle = CommUtils.getString(R.string.ibanking);
        }else if (BaseApplication.APP_COUNTRY == 8){
            strTitle = CommUtils.getString(R.string.bank_transfer_mao);
        }else {
            strTitle = CommUtils.getString(R.string.giro_mao);
        }

        // mtvMoneyStr was already capped in showPasswordDialog, which is the only caller path that
        // reaches this method.
        PaymentDiaglog diaglog = new PaymentDiaglog(mActivity, CommUtils.getString(R.string.payment_password), strTitle, mtvMoneyStr);
        diaglog.show();
        // Requests the soft keyboard for the dialog's hidden field 250 ms later on the shared
        // handler; a watcher reset scheduled in that window clears this request too.
        CommUtils.getHandler().postDelayed(() -> showSoftInput(diaglog.hiddenEt), 250);
        diaglog.setOnChooseClickListener(s -> {
            // Kept so onValidPasswordSuccess can forward the same password.
            this.mCurPassword = s;

            if (mPresenter == null) {
                mPresenter = createPresenters();
            }

            // The outcome comes back through onValidPasswordSuccess or onValidPasswordFailed.
            mPresenter.validPassword(s);
        });
    }

    /**
     * 去设置支付方式
     */
    private void tip2SetPassword() {
        // 判断是否去设置支付密码
        CustomDialog dialog = new CustomDialog(mActivity);
        // "Yes" opens SetPaymentPsdFragment with 0; the forgot-password path in
        // onValidPasswordFailed uses 1.
        dialog.setTitle(CommUtils.getString(R.string.set_payment_password))
                .setMessage(CommUtils.getString(R.string.please_set_your_payment_password))
                .setNegativeButton(CommUtils.getString(R.string.no), v -> dialog.dismiss())
                .setPositiveButton(CommUtils.getString(R.string.yes), v -> {
                    dialog.dismiss();
                    start(SetPaymentPsdFragment.newInstance(0));
                }).show();
    }

    /**
     * 显示密码输入对话框
     */
    private void showPasswordDialog() {
        // The flow needs a non-empty payment password in the cached profile; a missing profile or
        // password leads to the set-password prompt instead.
        UserProfile userProfile = (UserProfile) ACache.get(CommUtils.getContext()).getAsObject("cache_user_profile_v7");
        if (userProfile != null && userProfile.getData() != null
                && !CheckUtil.isEmpty(userProfile.getData().getMember_payment_password())) {
            // Capped against the balance, for example "150" with a balance of "100" becomes "100".
            mtvMoneyStr = mEtWithdrawalValue.getText().toString();
            // 判断输入的金额
            if (CheckUtil.checkNumberPoint(mtvMoneyStr)
                    && CheckUtil.checkNumberPoint(mAllMoney)
                    && Double.parseDouble(mtvMoneyStr) > Double.parseDouble(mAllMoney)) {
                mtvMoneyStr = mAllMoney;
            }

            // PaymentConfigManager decides between password and fingerprint. The password route
            // opens the payment dialog, and a fingerprint success skips the password with an empty
            // payStyle.
            PaymentConfigManager.get().showPaymentMethod((AppCompatActivity) mActivity, mtvMoneyStr, new PaymentConfigManager.OnPaymentListener() {
                        @Override
                        public void showPasswordDialog() {
                            showPasswordPaymentDialog();
                        }

                        @Override
                        public void verifyFingerprintSuccess(String result) {
                            gotoGrioPage("",result);
                        }
                    });
        } else {
            tip2SetPassword();
        }
    }

    @Override
    public void onSupportInvisible() {
        // Keeps the keyboard from staying open while another page covers this one.
        super.onSupportInvisible();
        //页面处于后台
        hideSoftInput();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Posts -1 on event "2001" each time the page becomes visible, then undoes the focus lock
        // set on submit.
        LiveEventBus.get("2001", Integer.class).post(-1);
        mEtWithdrawalValue.setFocusable(true);
        mEtWithdrawalValue.setFocusableInTouchMode(true);
    }

    /**
     * 验证密码成功
     */
    @Override
    public void onValidPasswordSuccess() {
        // Password route: the stored password is passed with an empty fingerprint, the mirror of
        // verifyFingerprintSuccess.
        gotoGrioPage(mCurPassword,"");
    }

    /**
     * 验证密码失败
     */
    @Override
    public void onValidPasswordFailed(String s) {
        // "Retry" only closes the alert; the user submits again to reopen the password dialog.
        FangIOSlVerticalDialog dialog = new FangIOSlVerticalDialog(mActivity);
        dialog.setTitle(getString(R.string.alert))
                .setMessage(getString(R.string.incorrect_payment_password))
                .setPositiveButton(getString(R.string.retry),v -> dialog.dismiss())
                .setNegativeButton(getString(R.string.forgot_password), v -> {
                    start(SetPaymentPsdFragment.newInstance(1));
                    dialog.dismiss();
                })
                .setCanceledOnTouchOutside(true)
                .show();
    }

    @Override
    public BalanceWIthdrawalPresenter createPresenters() {
        // onValidPasswordSuccess and the other view callbacks on this fragment are driven by the
        // presenter made here.
        return new BalanceWIthdrawalPresenter(this);
    }

    /**
     * 获取日期失败
     */
    @Override
    public void onGetCashEndDateFailed(String msg) {
        // Failures surface only as a toast; the input stays locked until the page becomes visible
        // again.
        ToastUtils.get().makeText(CommUtils.getContext(), msg);
    }

    /**
     * 获取日期成功
     */
    @Override
    public void onGetCashEndDateSuccess(String endtime) {
        // An empty end time does nothing. Otherwise the time is parsed as "yyyy-MM-dd HH:mm:ss";
        // if it is still in the future the note dialog is shown and the flow stops, and if it has
        // passed the capped amount goes on to the counter withdrawal page.
        if (!TextUtils.isEmpty(endtime)) {
            long timeStamp = DateAndTimeUtil.getTimeStamp(endtime, "yyyy-MM-dd HH:mm:ss");
            long currentTimeStamp = Calendar.getInstance().getTimeInMillis();
            if (currentTimeStamp < timeStamp) {
                showCashEndDateDialog();
                return;
            }
            String tvMoneyStr = mEtWithdrawalValue.getText().toString();
            //判断输入的金额
            if (CheckUtil.checkNumberPoint(tvMoneyStr)
                    && CheckUtil.checkNumberPoint(mAllMoney)
                    && Double.parseDouble(tvMoneyStr) > Double.parseDouble(mAllMoney)) {
                tvMoneyStr = mAllMoney;
            }
            start(CounterWithdrawalFragment.newInstance(tvMoneyStr));
        }
    }


    /**
     * 进入giro提现页面、分2种情况，支持密码付款or指纹
     */
    private void gotoGrioPage(String payStyle,String fingerprint){
        // Reads the input again instead of using mtvMoneyStr and caps it, so the fingerprint and
        // password routes both pass a value no larger than the balance.
        String tvMoneyStr = mEtWithdrawalValue.getText().toString();
        //判断输入的金额
        if (CheckUtil.checkNumberPoint(tvMoneyStr)
                && CheckUtil.checkNumberPoint(mAllMoney)
                && Double.parseDouble(tvMoneyStr) > Double.parseDouble(mAllMoney)) {
            tvMoneyStr = mAllMoney;
        }

        // 判断提现方式 分国家
        if (BaseApplication.APP_COUNTRY == 6 || BaseApplication.APP_COUNTRY == 20){
            // 澳大利亚出金的流程
            if (YYRouterService.appAustraliaService != null){
                startWithPop((ISupportFragment) YYRouterService.appAustraliaService.obtainGiroWithdrawFragment(tvMoneyStr,payStyle,fingerprint));
            }
        }else if (BaseApplication.APP_COUNTRY == 2){
            if (YYRouterService.appHKService != null){
                startWithPop((ISupportFragment) YYRouterService.appHKService.obtainGiroWithdrawFragment(tvMoneyStr,payStyle,fingerprint));
            }
        } else{
            // 其他国家
            startWithPop(GiroWithdrawFragment.newInstance(tvMoneyStr,payStyle,fingerprint));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping pending handler work stops a delayed reset from touching views after
        // destruction; the payment config fetched in initData is released here.
        CommUtils.getHandler().removeCallbacksAndMessages(null);
        PaymentConfigManager.get().relese();
    }
}
