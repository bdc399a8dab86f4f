/*
 * Collects where a giro withdrawal should be paid and submits it through the presenter. The amount
 * comes from the arguments, and the destination is either a bank code and account or, when the FPS
 * switch is on, a dialling code plus an FPS number, always with an account holder name. When the
 * presenter's date-offset load succeeds, the form is filled from the presenter's bank data, or
 * else from the values SPUtils saved on the last submission. A LiveEventBus event from the bank
 * list screen overwrites the bank code, the bank name and the presenter's mBankId. On success the
 * fragment posts refresh signals and shows a dialog that leads to the appointments list.
 */
package com.sollerex.app_hk.ui.ewallet;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.DateAndTimeUtil;
import com.android.basiclib.uitls.KeyboardUtils;
import com.android.basiclib.uitls.SPUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.calderio.componentservice.R;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.commBean.BankListResponseData;
import com.calderio.componentservice.font_text_view.TypefaceUtil;
import com.calderio.componentservice.utils.NativePopupWindowUtils;
import com.calderio.componentservice.utils.NumberUtils;
import com.calderio.componentservice.utils.SalaryUtils;
import com.calderio.componentservice.widget.popup.BankNameNoticePopup;
import com.calderio.yywalletcomponent.bean.response.GiroWithdrawResponseData;
import com.calderio.yywalletcomponent.mvp.presenter.GiroWithdrawPresenter;
import com.calderio.yywalletcomponent.mvp.view.IGiroWithdrawView;
import com.calderio.yywalletcomponent.ui.fragment.withdraw.BankListFragment;
import com.calderio.yywalletcomponent.ui.fragment.withdraw.MyAppointmentFragment;
import com.calderio.yywalletcomponent.widget.AppointSuccessDialog;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HKGiroWithdrawFragment extends BasicSupportFragment<GiroWithdrawPresenter> implements View.OnClickListener, IGiroWithdrawView {
    /**
     * Rebuilt together in getBankListSuccess, so index i of the bank list and index i of the name
     * list describe the same bank.
     */
    private List<BankListResponseData> mBankList = new ArrayList<>();
    private List<String> mBankNameList = new ArrayList<>();
    private int mBankPosition = 0;
    private String mWithdrawalValue;
    private String avoid_key;
    /**
     * True whenever the avoidKey argument is non-empty; it makes applyGiroWithdraw send 2 instead
     * of 1 as the verification type.
     */
    private boolean isOpenFingerprint = false;
    /**
     * Becomes true only inside the BankNameNoticePopup callback; until then, each time the account
     * field gains focus the popup opens instead of the keyboard.
     */
    private boolean isShowedBankAccountNotice = false;

    private TextView mAppointNowTv;
    private EasyTitleBar mTitleView;
    private TextView mWithdrawalValueTv;
    private EditText mBankAccountEt;
    private EditText mBankAccountHolderEt;
    private LinearLayout mBankNameLl;
    private TextView mBankNameTv;
    private TextView mNextGiroDateTv;
    private TextView mTvBankCode;
    private LinearLayout mLlFpsChoose;
    private SwitchCompat mSwitchFps;
    private LinearLayout mLlFpsGroup, mLlBankGroup;
    private EditText mEtFpsNum;
    private TextView mTvFpsCode;

    /**
     * The three keys are read back by initViews ("withdrawal_value"), init ("avoidKey") and
     * applyGiroWithdraw ("password"). Those methods call getArguments without a null check, so the
     * fragment must be created through this factory.
     */
    public static HKGiroWithdrawFragment newInstance(String withdrawalValue, String password, String avoidKey) {
        Bundle args = new Bundle();
        args.putString("withdrawal_value", withdrawalValue);
        args.putString("password", password);
        args.putString("avoidKey", avoidKey);
        HKGiroWithdrawFragment fragment = new HKGiroWithdrawFragment();
        fragment.setArguments(args);
         return fragment;
    }


    /**
     * Accepts a typed or pasted chunk only if, after trimming, it consists entirely of ASCII
     * letters, characters in the given CJK range or '|'. Inside brackets the '|' is a literal
     * character, not an alternation. A rejected chunk becomes "", so the whole chunk is dropped.
     * For example, "Ab" is kept, "A1" is dropped whole, and " A" trims to "A", matches, and is
     * inserted with its space.
     */
    InputFilter typeFilter = (source, start, end, dest, dstart, dend) -> {
        // A lone space has to pass here, because trimming turns it into "" and the + quantifier
        // needs at least one character.
        if (source.equals(" ")) {
            return " ";
        }
        Pattern pattern = Pattern.compile("[a-zA-Z|\u4e00-\u9fa5]+");
        Matcher matcher = pattern.matcher(source.toString().trim());
        if (!matcher.matches()) {
            return "";

        }
        return source;
    };

    @Override
    public int getLayoutResId() {
        return com.sollerex.app_hk.R.layout.fragment_hk_giro_withdraw;
    }

    @Override
    public GiroWithdrawPresenter createPresenters() {
        return new GiroWithdrawPresenter(this);
    }

    @Override
    @SuppressLint({"SetTextI18n", "StringFormatInvalid"})
    public void initViews(View view) {
        super.initViews(view);
        mAppointNowTv = view.findViewById(com.sollerex.app_hk.R.id.tv_withdraw_appoint_now);
        mTitleView = view.findViewById(com.sollerex.app_hk.R.id.easy_title_bar_withdraw);
        mWithdrawalValueTv = view.findViewById(com.sollerex.app_hk.R.id.tv_giro_withdrawal_value);
        // The raw argument string is kept for the request; only the displayed copy is formatted by
        // NumberUtils.
        mWithdrawalValue = getArguments().getString("withdrawal_value");
        setWithdrawalMoney(mWithdrawalValue);
        mBankAccountEt = view.findViewById(com.sollerex.app_hk.R.id.et_giro_withdraw_bank_account);
        mBankAccountHolderEt = view.findViewById(com.sollerex.app_hk.R.id.et_giro_withdraw_bank_account_holder);
        // Installs typeFilter as the holder field's only input filter.
        mBankAccountHolderEt.setFilters(new InputFilter[]{typeFilter});
        mBankNameLl = view.findViewById(com.sollerex.app_hk.R.id.ll_bank_box);
        mBankNameTv = view.findViewById(com.sollerex.app_hk.R.id.tv_giro_withdraw_bank);
        mNextGiroDateTv = view.findViewById(com.sollerex.app_hk.R.id.tv_next_giro_date);

        TextView tvCurrency = view.findViewById(com.sollerex.app_hk.R.id.tv_currency_sign);
        tvCurrency.setText("(" + SalaryUtils.getCurrencySignByCountry(true) + ")");

        TextView tvWithdrawalValue = view.findViewById(com.sollerex.app_hk.R.id.tv_withdrawal_value);
        tvWithdrawalValue.setText(String.format(getString(R.string.withdrawal_value), SalaryUtils.getCurrencySignByCountry(true)));
        mLlFpsChoose = view.findViewById(com.sollerex.app_hk.R.id.ll_fps_choose);
        mSwitchFps = view.findViewById(com.sollerex.app_hk.R.id.switch_fps);
        mLlFpsGroup = view.findViewById(com.sollerex.app_hk.R.id.ll_fps_group);
        mEtFpsNum = view.findViewById(com.sollerex.app_hk.R.id.et_fps_num);
        mEtFpsNum.setTypeface(TypefaceUtil.getSFMedium(mActivity));
        mLlBankGroup = view.findViewById(com.sollerex.app_hk.R.id.ll_bank_group);
        mTvBankCode = view.findViewById(com.sollerex.app_hk.R.id.tv_bank_code);
        mTvFpsCode = view.findViewById(com.sollerex.app_hk.R.id.tv_fps_code);
        // Passing null takes the APP_COUNTRY branch, so the code label has a default before the
        // presenter's FPS number arrives.
        setupNormalFPSCodeWithCountry(null);
    }

    private void setWithdrawalMoney(String value) {
        mWithdrawalValueTv.setText(NumberUtils.formatMoney(value));
    }

    @Override
    public void init() {
        // A missing or empty avoidKey leaves fingerprint mode off, and the request then carries
        // type 1 together with that empty key.
        avoid_key = getArguments().getString("avoidKey");
        isOpenFingerprint = !CheckUtil.isEmpty(avoid_key);
        // initListener and initData both dereference the views bound in initViews, so those views
        // must already be set.
        initListener();
        initData();
    }

    private void initData() {
        mPresenter.getGiroNextDay();
        // A false result changes nothing. On success the FPS code is set first, then the bank
        // fields. Without a presenter bank name, the account and holder saved by applyGiroWithdraw
        // are restored. Otherwise the presenter's bank name, code and account are shown, and the
        // holder field keeps whatever it already holds.
        mPresenter.getGrioDateOffset().observe(this, isLoadSuccess -> {
            if (isLoadSuccess) {
                // 选中的国家
                setupNormalFPSCodeWithCountry(mPresenter.mFPSNumber);
                if (TextUtils.isEmpty(mPresenter.mBankName)){
                    String bankAccount = SPUtils.getInstance(mActivity).getString("bank_account", "");
                    String accountHolder = SPUtils.getInstance(mActivity).getString("bank_account_holder", "");
                    mBankAccountEt.setText(bankAccount);
                    mBankAccountHolderEt.setText(accountHolder);
                }else {
                    mBankNameTv.setText(mPresenter.mBankName);
                    mTvBankCode.setText(mPresenter.mBankCode);
                    mBankAccountEt.setText(mPresenter.mBankAccount);
                }
            }
        });
    }

    /**
     * 根据传入的号码或当前国家设置FPS区号
     */
    private void setupNormalFPSCodeWithCountry(String fpsNum) {
        int select = 12;
        // Only a value beginning with "+" is split by NumberUtils into a dialling code and the
        // remaining digits. A null, empty or unprefixed value is ignored, the number field keeps
        // its text, and only the code label is reset.
        if (!CheckUtil.isEmpty(fpsNum) && fpsNum.startsWith("+")) {
            String code = NumberUtils.getMobileCode(fpsNum);
            String number = NumberUtils.getRealMobile(fpsNum);
            mTvFpsCode.setText(code);
            mEtFpsNum.setText(number);
        } else {
            // Maps APP_COUNTRY values 0 to 19 to an index into R.array.country_code_arr, and any
            // other value to index 0; for example, APP_COUNTRY 3 selects index 13. The largest
            // index used is 20, so the array needs at least 21 entries or the lookup throws
            // ArrayIndexOutOfBoundsException.
            int country = BaseApplication.APP_COUNTRY;
            if (country == 0) {
                select = 12;
            } else if (country == 1) {
                select = 8;
            } else if (country == 2) {
                select = 18;
            } else if (country == 3) {
                select = 13;
            } else if (country == 4) {
                select = 10;
            } else if (country == 5) {
                select = 11;
            } else if (country == 6) {
                select = 9;
            } else if (country == 7) {
                select = 20;
            } else if (country == 8) {
                select = 16;
            } else if (country == 9) {
                select = 19;
            } else if (country == 10) {
                select = 15;
            } else if (country == 11) {
                select = 14;
            } else if (country == 12) {
                select = 0;
            } else if (country == 13) {
                select = 5;
            } else if (country == 14) {
                select = 4;
            } else if (country == 15) {
                select = 3;
            } else if (country == 16) {
                select = 7;
            } else if (country == 17) {
                select = 6;
            } else if (country == 18) {
                select = 1;
            } else if (country == 19) {
                select = 2;
            } else {
                select = 0;
            }
            String code = CommUtils.getStringArray(R.array.country_code_arr)[select];
            mTvFpsCode.setText(code);
        }
    }

    /**
     * 弹出地区code选择
     */
    private void chooseCountryCode() {
        // Uses the same array as the default lookup, so the popup's position indexes the label
        // text directly.
        List<String> list = Arrays.asList(CommUtils.getStringArray(R.array.country_code_arr));
        NativePopupWindowUtils.singlePopupDropDown(mTvFpsCode, list, position -> {
            mTvFpsCode.setText(list.get(position));
        });
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        mAppointNowTv.setOnClickListener(this);
        mBankNameLl.setOnClickListener(this);
        // start pushes the appointments list on top of this form, so back returns here; the
        // success dialog uses startWithPop instead.
        mTitleView.addRightImg(com.calderio.yywalletcomponent.R.drawable.counter_history, new EasyTitleBar.MenuBuilder.OnMenuClickListener() {
            @Override
            public void OnMenuEvent() {
                start(MyAppointmentFragment.newInstance(0));
            }
        });
        // Soft input stays off until the notice popup's callback turns it back on and focuses the
        // field with the cursor at the end.
        mBankAccountEt.setShowSoftInputOnFocus(false);
        mBankAccountEt.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus && !isShowedBankAccountNotice) {
                showBankAccountNoticePopup();
            }
        });
        // The FPS switch row is shown, and wired to changeFPSLayout, only when APP_COUNTRY is 2.
        // For any other value no listener is set, so the bank and FPS groups keep their layout
        // visibility.
        if (BaseApplication.APP_COUNTRY == 2) {
            mLlFpsChoose.setVisibility(View.VISIBLE);
            mSwitchFps.setOnCheckedChangeListener((view, isCheck) -> changeFPSLayout(isCheck));
        } else {
            mLlFpsChoose.setVisibility(View.GONE);
        }
        // throttleFirst passes the first tap and drops further taps for one second, so quick
        // repeated taps open one code popup rather than several.
        RxView.clicks(mTvFpsCode).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            chooseCountryCode();
        });
    }

    /**
     * 在bank和fps界面切换
     */
    private void changeFPSLayout(boolean isCheck) {
        // Keeps exactly one of the FPS group and the bank group visible.
        if (isCheck) {
            mLlFpsGroup.setVisibility(View.VISIBLE);
            mLlBankGroup.setVisibility(View.GONE);
        } else {
            mLlFpsGroup.setVisibility(View.GONE);
            mLlBankGroup.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void getBankListSuccess(List<BankListResponseData> BankListResponseDataList) {
        // A null or empty response returns early, leaving both previous lists untouched.
        if (BankListResponseDataList == null || BankListResponseDataList.size() <= 0) {
            return;
        }
        mBankList.clear();
        mBankList.addAll(BankListResponseDataList);
        mBankNameList.clear();
        for (int i = 0; i < mBankList.size(); i++) {
            BankListResponseData bankListResponseData = mBankList.get(i);
            mBankNameList.add(bankListResponseData.bank_name);
        }
    }

    @Override
    public void getBankListFailed(String errMsg) {
        ToastUtils.get().makeText(CommUtils.getContext(), errMsg);
    }

    @Override
    public void applyGiroWithdrawSuccess(GiroWithdrawResponseData responseData) {
        //请求余额刷新
        Context context = CommUtils.getContext();
        LocalBroadcastManager.getInstance(context)
                .sendBroadcast(new Intent("action_point_refresh"));
        //请求提现记录刷新
        LiveEventBus.get("2005", Boolean.class).post(true);
        // The dialog takes the presenter's mWorkingDays. It cannot be cancelled, so it is left
        // through the done button, which replaces this form with the appointments list; the delete
        // callback does nothing.
        AppointSuccessDialog dialog = new AppointSuccessDialog(mActivity, mPresenter.mWorkingDays);
        dialog.setCancelable(false);
        dialog.setOnAppointSuccessDialogClickListener(new AppointSuccessDialog.OnAppointSuccessDialogClickListener() {
            @Override
            public void onClickDoneListener() {
                startWithPop(MyAppointmentFragment.newInstance(0));
            }

            @Override
            public void onClickDeleteListener() {
            }
        });
        dialog.show();
        // Set after show(). The response's giro_date is parsed as "yyyy-MM-dd" into a timestamp
        // and then formatted again by stampToDate13.
        dialog.setNextGiroDate(DateAndTimeUtil.stampToDate13(String.valueOf(DateAndTimeUtil.getTimeStamp(responseData.giro_date, "yyyy-MM-dd"))));
    }

    private void applyGiroWithdraw() {
        // Checks run in order, and the first failure shows a toast and returns. With FPS on, only
        // the FPS number is required; with FPS off, the bank code is checked, then the account.
        // The holder name is required in both cases.
        boolean isOpenFPS = mSwitchFps.isChecked();
        String bankCode = mTvBankCode.getText().toString();
        String bankAccount = mBankAccountEt.getText().toString().trim();
        String fpsNum = mEtFpsNum.getText().toString();
        String accountHolder = mBankAccountHolderEt.getText().toString().trim();
        if (isOpenFPS) {
            if (CheckUtil.isEmpty(fpsNum)) {
                ToastUtils.get().makeText(mActivity, "Please input FPS Number");
                return;
            }
        } else {
            if (CheckUtil.isEmpty(bankCode)) {
                ToastUtils.get().makeText(mActivity, "Re select a bank");
                return;
            }
            if (TextUtils.isEmpty(bankAccount)) {
                ToastUtils.get().makeText(mActivity, "Please input Bank Account");
                return;
            }
        }
        if (TextUtils.isEmpty(accountHolder)) {
            ToastUtils.get().makeText(mActivity, "Please input Bank Account Holder");
            return;
        }
        // Built whenever the FPS field has text, even with the switch off. The untrimmed code
        // label and number are joined with "-", so label "C" and number "123" give "C-123"; an
        // empty field sends "".
        String FPSnumberToPost = CheckUtil.isEmpty(fpsNum) ? "" : mTvFpsCode.getText().toString() + "-" + mEtFpsNum.getText().toString();
        String pwd = getArguments().getString("password");
        // Saved before the request is sent, whatever its outcome. initData reads these keys back
        // when the presenter has no bank name.
        SPUtils.getInstance(mActivity).putString("bank_account", bankAccount);
        SPUtils.getInstance(mActivity).putString("bank_account_holder", accountHolder);
        if (mPresenter == null) {
            mPresenter = createPresenters();
        }
        // mBankId is the id from the last bank-selection event, or whatever the presenter already
        // held. The switch is read again here, after validation.
        mPresenter.applyGiroWithdraw(pwd, mWithdrawalValue
                , bankAccount, accountHolder, mPresenter.mBankId
                , isOpenFingerprint ? 2 : 1, avoid_key, mSwitchFps.isChecked(), FPSnumberToPost);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.sollerex.app_hk.R.id.tv_withdraw_appoint_now) {//立即预约
            applyGiroWithdraw();
        } else if (id == com.sollerex.app_hk.R.id.ll_bank_box) {//银行选择
            // Hands over the current mBankId. The chosen bank comes back through
            // "event_bank_info_to_giro", which initObserver handles.
            start(BankListFragment.newInstance(false, mPresenter.mBankId));
        }
    }

    @Override
    public void initObserver() {
        super.initObserver();
        // Code, name and mBankId are updated together, so the id posted by applyGiroWithdraw
        // matches the bank shown on screen.
        LiveEventBus.get("event_bank_info_to_giro", BankListResponseData.class)
                .observe(this, bankListResponseData -> {
                    mTvBankCode.setText(bankListResponseData.bank_code);
                    mBankNameTv.setText(bankListResponseData.bank_name);
                    mPresenter.mBankId = bankListResponseData.id;
                });
        mPresenter.mNextDayLD.observe(this, nextDay -> {
            // A null or empty next-day value keeps the previous date text.
            if (!CheckUtil.isEmpty(nextDay)) {
                mNextGiroDateTv.setText(nextDay);
            }
        });
    }

    private void showBankAccountNoticePopup() {
        BasePopupView popupview;
        // Builds a new popup on each focus. The callback marks the notice as seen and restores
        // keyboard input on the account field.
        popupview = new XPopup.Builder(mActivity)
                .moveUpToKeyboard(false)
                .hasShadowBg(true)
                .asCustom(new BankNameNoticePopup(mActivity, () -> {
                    isShowedBankAccountNotice = true;
                    mBankAccountEt.setShowSoftInputOnFocus(true);
                    mBankAccountEt.setFocusable(true);
                    mBankAccountEt.setFocusableInTouchMode(true);
                    mBankAccountEt.requestFocus();
                    mBankAccountEt.setSelection(mBankAccountEt.getText().toString().length());
                    KeyboardUtils.showKeyboard(mBankAccountEt);
                }));
        if (popupview != null && !popupview.isShow()) {
            popupview.show();
        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Posts -1 under key "2001" every time this fragment becomes visible, including on return
        // from the bank list or the appointments screen.
        LiveEventBus.get("2001", Integer.class).post(-1);
    }
}
