/*
 * Collects the bank details for withdrawing a fixed amount and submits them through
 * GiroWithdrawPresenter. init reads the avoid key to pick the verification type, wires listeners,
 * then asks the presenter for the next giro day and for prefill data. Observers copy the
 * presenter's bank fields, or the last account saved in SPUtils, into the form. The country code
 * decides the layout: code 17 types a bank name and sort code, while other codes pick a bank in
 * BankListFragment, whose choice comes back over LiveEventBus as mPresenter.mBankId. A valid tap
 * on appoint stores the account, calls applyGiroWithdraw, and on success shows a dialog with the
 * formatted giro date.
 */
package com.calderio.yywalletcomponent.ui.fragment.withdraw;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.lifecycle.Observer;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.DateAndTimeUtil;
import com.android.basiclib.uitls.KeyboardUtils;
import com.android.basiclib.uitls.SPUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.commBean.BankListResponseData;
import com.calderio.componentservice.utils.NumberUtils;
import com.calderio.componentservice.utils.SalaryUtils;
import com.calderio.componentservice.widget.popup.BankNameNoticePopup;
import com.calderio.yywalletcomponent.R;
import com.calderio.yywalletcomponent.bean.response.GiroWithdrawResponseData;
import com.calderio.yywalletcomponent.mvp.presenter.GiroWithdrawPresenter;
import com.calderio.yywalletcomponent.mvp.view.IGiroWithdrawView;
import com.calderio.yywalletcomponent.widget.AppointSuccessDialog;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;

import java.util.ArrayList;
import java.util.List;

public class GiroWithdrawFragment extends BasicSupportFragment<GiroWithdrawPresenter>implements
    View.OnClickListener,IGiroWithdrawView{

    private EasyTitleBar mTitleView;
    private TextView mAppointNowTv;
    private TextView mWithdrawalValueTv;
    private EditText mBankAccountEt;
    private EditText mBankAccountHolderEt;
    private LinearLayout mBankNameLl;
    private TextView mBankNameTv;
    private EditText mBankNameEt;
    private TextView mBankSortCodeTv;
    private EditText mBankSortCodeEt;
    private TextView mNextGiroDateTv;
    /**
     * The FPS views below are used only for country code 2, where a switch chooses between an FPS
     * number and the bank group.
     */
    private LinearLayout mLlFpsChoose;
    private SwitchCompat mSwitchFps;
    private LinearLayout mLlFpsGroup;
    private EditText mEtFpsNum;
    private LinearLayout mLlBankGroup;

    private String mWithdrawalValue;//提现金额

    /**
     * Filled by getBankListSuccess, with mBankNameList holding the names in the same order as the
     * entries.
     */
    private List<BankListResponseData> mBankList=new ArrayList<>();
    private List<String> mBankNameList= new ArrayList<>();
    private int mBankPosition=0;
    /**
     * Read from the arguments in init; a non-empty value turns on fingerprint mode.
     */
    private String avoid_key;
    private boolean isOpenFingerprint=false;//是否开启指纹识别
    /**
     * Becomes true once the bank account notice popup is confirmed, after which focusing the
     * account field no longer shows it.
     */
    private boolean isShowedBankAccountNotice = false;


    @Override
    public int getLayoutResId() {
        return R.layout.fragment_giro_withdraw;
    }


    /**
     * Packs the three strings into the arguments. init, initViews and onClick read them back under
     * the same keys.
     */
    public static GiroWithdrawFragment newInstance(String withdrawalValue, String password, String avoidKey) {
        Bundle args = new Bundle();
        args.putString("withdrawal_value", withdrawalValue);
        args.putString("password", password);
        args.putString("avoidKey", avoidKey);
        GiroWithdrawFragment fragment = new GiroWithdrawFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void init() {
         avoid_key = getArguments().getString("avoidKey");
         // isOpenFingerprint decides the verification type that onClick sends: 2 with a key, 1
         // without.
         if (!CheckUtil.isEmpty(avoid_key)){
             isOpenFingerprint=true;
         }else{
             isOpenFingerprint=false;
         }
        // initListener dereferences views assigned in initViews, and it runs before initData so
        // that a sort code set by the prefill observer passes through the formatting watcher.
        initListener();
        initData();
    }

    /**
     * Starts two presenter requests: one for the next giro day (observed in initObserver) and one
     * for the prefill data observed below.
     */
    private void initData() {
        //获取初始化信息
        mPresenter.getGiroNextDay();
        //获取提交申请giro需要的信息
        mPresenter.getGrioDateOffset().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // A false or repeated emission changes nothing. With no bank name on the
                // presenter, the form falls back to the account and holder that onClick last
                // saved, with "" if none were saved.
                if (aBoolean){
                    mEtFpsNum.setText(mPresenter.mFPSNumber);
                    if (TextUtils.isEmpty(mPresenter.mBankName)){
                        String bankAccount = SPUtils.getInstance(mActivity).getString("bank_account", "");
                        String bankAccountHolder = SPUtils.getInstance(mActivity).getString("bank_account_holder", "");
                        mBankAccountEt.setText(bankAccount);
                        mBankAccountHolderEt.setText(bankAccountHolder);
                    }else {
                        //英国
                        if (BaseApplication.APP_COUNTRY==17){
                            // setText triggers the sort-code watcher, so a stored "123456" shows
                            // as "12-34-56".
                            mBankNameEt.setText(mPresenter.mBankName);
                            mBankSortCodeEt.setText(mPresenter.mBankSortCode);
                        }else{
                            mBankNameTv.setText(mPresenter.mBankName);
                        }
                        mBankAccountEt.setText(mPresenter.mBankAccount);
                        // An empty holder from the presenter leaves the holder field as it was.
                        if(!CheckUtil.isEmpty(mPresenter.mBankAccountHolder)){
                            mBankAccountHolderEt.setText(mPresenter.mBankAccountHolder);
                        }
                    }
                }

            }
        });

    }

    @Override
    @SuppressLint("StringFormatInvalid")
    public void initViews(View root) {
        super.initViews(root);
        mAppointNowTv = root.findViewById(R.id.tv_withdraw_appoint_now);
        mTitleView = root.findViewById(R.id.easy_title_bar_withdraw);
        // Only codes 3 and 8 replace the layout's title. Every other code keeps it.
        if (BaseApplication.APP_COUNTRY==3){
            mTitleView.setTitle(getString(com.calderio.componentservice.R.string.ibanking));
        }else if (BaseApplication.APP_COUNTRY==8){
            mTitleView.setTitle(getString(com.calderio.componentservice.R.string.bank_transfer));
        }
        mWithdrawalValueTv = root.findViewById(R.id.tv_giro_withdrawal_value);
        // The raw argument is kept for the request in onClick. Only the displayed copy is
        // formatted.
        mWithdrawalValue = getArguments().getString("withdrawal_value");
        setWithdrawalMoney(mWithdrawalValue);
        mBankAccountEt = root.findViewById(R.id.et_giro_withdraw_bank_account);
        mBankAccountHolderEt = root.findViewById(R.id.et_giro_withdraw_bank_account_holder);
        mBankNameLl = root.findViewById(R.id.ll_bank_box);
        mBankNameTv = root.findViewById(R.id.tv_giro_withdraw_bank);
        mBankNameEt = root.findViewById(R.id.et_giro_withdraw_bank_name);
        mBankSortCodeTv = root.findViewById(R.id.tv_britain_bank_sort_code);
        mBankSortCodeEt = root.findViewById(R.id.et_giro_withdraw_bank_sort_code);
        mNextGiroDateTv = root.findViewById(R.id.tv_next_giro_date);

        TextView tvCurrencySign = root.findViewById(R.id.tv_currency_sign);
        // Code 10 gets the literal "KRW", so the label reads "(KRW)". Every other code uses the
        // sign from SalaryUtils.
        tvCurrencySign.setText("(" + (BaseApplication.APP_COUNTRY==10?"KRW":SalaryUtils.getCurrencySignByCountry(true))+ ")");

        TextView tvWithdrawalValue = root.findViewById(R.id.tv_withdrawal_value);
        // The same currency text fills the format string. String.replace then swaps every
        // case-sensitive "Giro" for the localized name under codes 3 and 8.
        String showStr = String.format(getString(com.calderio.componentservice.R.string.withdrawal_value), BaseApplication.APP_COUNTRY==10?"KRW":SalaryUtils.getCurrencySignByCountry(true));
        if (BaseApplication.APP_COUNTRY==3){
            showStr = showStr.replace("Giro",getString(com.calderio.componentservice.R.string.ibanking));
        }else if (BaseApplication.APP_COUNTRY==8){
            showStr = showStr.replace("Giro",getString(com.calderio.componentservice.R.string.bank_transfer));
        }
        tvWithdrawalValue.setText(showStr);

        TextView tvGiroText = root.findViewById(R.id.tv_giro_date_text);
        String text = tvGiroText.getText().toString();
        if (BaseApplication.APP_COUNTRY==3){
            text = text.replace("Giro",getString(com.calderio.componentservice.R.string.ibanking));
        }else if (BaseApplication.APP_COUNTRY==8){
            text = text.replace("Giro",getString(com.calderio.componentservice.R.string.bank_transfer));
        }
        tvGiroText.setText(text);

        mLlFpsChoose = root.findViewById(R.id.ll_fps_choose);//选择FPS布局
        mSwitchFps = root.findViewById(R.id.switch_fps);//选择FPS开关
        mLlFpsGroup = root.findViewById(R.id.ll_fps_group);//FPS布局
        mEtFpsNum = root.findViewById(R.id.et_fps_num);//FPS输入框
        mLlBankGroup = root.findViewById(R.id.ll_bank_group);//银行卡布局
    }


    private void initListener() {
        mAppointNowTv.setOnClickListener(this);
        mBankNameLl.setOnClickListener(this);
        mBankSortCodeEt.addTextChangedListener(new TextWatcher() {
            // s.replace below fires this watcher again. The flag makes that nested call return at
            // once instead of recursing forever.
            private boolean isEditing;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                if (isEditing) return;
                isEditing = true;
                // Keeps only the digits and puts a hyphen before each even index after 0. For
                // example "123456" becomes "12-34-56" and "12345" becomes "12-34-5". No length
                // limit is applied here.
                String digits = s.toString().replaceAll("\\D+", "");

                StringBuilder formatted = new StringBuilder();

                for (int i = 0; i < digits.length(); i++) {
                    if (i > 0 && i % 2 == 0) {
                        formatted.append("-");
                    }
                    formatted.append(digits.charAt(i));
                }

                s.replace(0, s.length(), formatted.toString());

                isEditing = false;

            }
        });

        // The history icon opens MyAppointmentFragment with argument 0.
        mTitleView.addRightImg(R.drawable.counter_history, new EasyTitleBar.MenuBuilder.OnMenuClickListener() {
            @Override
            public void OnMenuEvent() {
                start(MyAppointmentFragment.newInstance(0));
            }
        });

        // The keyboard stays hidden on focus until the notice popup is confirmed, so the first
        // focus shows the popup instead of the keyboard.
        mBankAccountEt.setShowSoftInputOnFocus(false);
        mBankAccountEt.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                if (isShowedBankAccountNotice) {
                    return;
                }
                showBankAccountNoticePopup();
            }
        });

        // Outside code 2 the FPS switch is hidden, so the user cannot toggle it.
        if (BaseApplication.APP_COUNTRY == 2) {
            mLlFpsChoose.setVisibility(View.VISIBLE);
            mSwitchFps.setOnCheckedChangeListener((buttonView, isChecked) -> {
                changeFPSLayout(isChecked);
            });
        } else {
            mLlFpsChoose.setVisibility(View.GONE);
        }

        // Code 17 swaps the bank picker row for free-text name and sort-code fields. Every other
        // code shows the picker and hides those fields.
        if (BaseApplication.APP_COUNTRY == 17) {
            mBankNameEt.setVisibility(View.VISIBLE);
            mBankNameLl.setVisibility(View.GONE);
            mBankSortCodeTv.setVisibility(View.VISIBLE);
            mBankSortCodeEt.setVisibility(View.VISIBLE);
        } else {
            mBankNameEt.setVisibility(View.GONE);
            mBankNameLl.setVisibility(View.VISIBLE);
            mBankSortCodeTv.setVisibility(View.GONE);
            mBankSortCodeEt.setVisibility(View.GONE);
        }
    }

    @Override
    public void initObserver() {
        super.initObserver();

        // A bank chosen in BankListFragment arrives here. Its id is stored on the presenter, which
        // onClick sends and hands back to the picker.
        LiveEventBus.get("event_bank_info_to_giro", BankListResponseData.class)
                .observe(this, info -> {
                    mBankNameTv.setText(info.bank_name);
                    mPresenter.mBankId=info.id;
                });

        mPresenter.mNextDayLD.observe(this, s -> {
            // Empty values are ignored, so the date view keeps its current text.
            if (!CheckUtil.isEmpty(s)) {
                mNextGiroDateTv.setText(s);
            }
        });
    }

    private void changeFPSLayout(boolean isChecked) {
        // Exactly one of the FPS group and the bank group is visible at a time.
        if (isChecked) {
            mLlFpsGroup.setVisibility(View.VISIBLE);
            mLlBankGroup.setVisibility(View.GONE);
        } else {
            mLlFpsGroup.setVisibility(View.GONE);
            mLlBankGroup.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public GiroWithdrawPresenter createPresenters() {
        return new GiroWithdrawPresenter(this);
    }

    @Override
    public void getBankListSuccess(List<BankListResponseData> bankList) {
        // A null or empty list leaves the previous lists untouched. Otherwise both lists are
        // replaced.
        if (bankList != null && bankList.size() > 0) {
            mBankList.clear();
            mBankList.addAll(bankList);
            mBankNameList.clear();
            for (int i = 0; i < mBankList.size(); i++) {
                BankListResponseData street = mBankList.get(i);
                mBankNameList.add(street.bank_name);
            }
        }
    }

    @Override
    public void getBankListFailed(String message) {
        ToastUtils.get().makeText(CommUtils.getContext(),message);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_withdraw_appoint_now) {   //立即预约

                // Checks run in order: account, holder, then the FPS number only when the switch
                // is on. The first failure shows a toast and stops. Account and holder are
                // required even with FPS on.
                String strBankAccount = mBankAccountEt.getText().toString().trim();
                String strBankAccountHolder = mBankAccountHolderEt.getText().toString().trim();
                if (TextUtils.isEmpty(strBankAccount)) {
                    ToastUtils.get().makeText(mActivity, getString(com.calderio.componentservice.R.string.please_input_bank_account));
                    return;
                }
                if (TextUtils.isEmpty(strBankAccountHolder)) {
                    ToastUtils.get().makeText(mActivity, getString(com.calderio.componentservice.R.string.please_input_bank_account_holder));
                    return;
                }
                if (mSwitchFps.isChecked() && CheckUtil.isEmpty(mEtFpsNum.getText().toString())) {
                    ToastUtils.get().makeText(mActivity, getString(com.calderio.componentservice.R.string.please_input_cpf_number));
                    return;
                }
                // Both values are read from the edit fields whatever the country code. The sort
                // code keeps the hyphens the watcher added, e.g. "12-34-56".
                mPresenter.mBankName = mBankNameEt.getText().toString().trim();
                mPresenter.mBankSortCode = mBankSortCodeEt.getText().toString().trim();
                String password = getArguments().getString("password");
                // Saved before the request, so the next prefill uses them even if the request
                // fails.
                SPUtils.getInstance(mActivity).putString("bank_account",strBankAccount);
                SPUtils.getInstance(mActivity).putString("bank_account_holder",strBankAccountHolder);

                if (mPresenter==null){
                    mPresenter = createPresenters();
                }
                // Sends the unformatted amount, with verification type 2 in fingerprint mode and 1
                // otherwise.
                mPresenter.applyGiroWithdraw(password,mWithdrawalValue,
                    strBankAccount,strBankAccountHolder,mPresenter.mBankId,isOpenFingerprint ? 2 : 1,avoid_key ,mSwitchFps.isChecked(),
                    mEtFpsNum.getText().toString(), mPresenter.mBankName, mPresenter.mBankSortCode);
        } else if (id == R.id.ll_bank_box) {
                // Opens the bank picker with the current id, which may be unset.
                start(BankListFragment.newInstance(false,mPresenter.mBankId));
        }
    }

    @Override
    public void applyGiroWithdrawSuccess(GiroWithdrawResponseData data) {
        // Notifies other screens through a local broadcast and the "2005" event before showing the
        // dialog.
        Intent intent = new Intent("action_point_refresh");
        LocalBroadcastManager.getInstance(CommUtils.getContext()).sendBroadcast(intent);
        LiveEventBus.get("2005", Boolean.class).post(true);
        AppointSuccessDialog dialog = new AppointSuccessDialog(mActivity,mPresenter.mWorkingDays);
        // The dialog cannot be dismissed by back or outside touch. Done replaces this fragment
        // with the appointment list, and delete does nothing.
        dialog.setCancelable(false);
        dialog.setOnAppointSuccessDialogClickListener(new AppointSuccessDialog.OnAppointSuccessDialogClickListener() {
            @Override
            public void onClickDeleteListener() {

            }

            @Override
            public void onClickDoneListener() {
                startWithPop(MyAppointmentFragment.newInstance(0));
            }
        });
        dialog.show();
        // giro_date is parsed as yyyy-MM-dd and reformatted per country code: 10, 16 and 19 have
        // their own formatters, and any other code uses stampToDate13. The date is set on the
        // dialog after show.
        long timeStamp = DateAndTimeUtil.getTimeStamp(data.giro_date, "yyyy-MM-dd");

        String stampToDate;
        if(BaseApplication.APP_COUNTRY == 10) {
            stampToDate = DateAndTimeUtil.stampToDate12Korea(String.valueOf(timeStamp));
        } else if(BaseApplication.APP_COUNTRY == 16) {
            stampToDate = DateAndTimeUtil.stampToDate12Germany(String.valueOf(timeStamp));
        } else if(BaseApplication.APP_COUNTRY == 19){
            stampToDate = DateAndTimeUtil.stampToDate12Netherlands(String.valueOf(timeStamp));
        } else {
            stampToDate = DateAndTimeUtil.stampToDate13(String.valueOf(timeStamp));
        }

        dialog.setNextGiroDate(stampToDate);
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Posts -1 on the "2001" event each time this fragment becomes visible.
        LiveEventBus.get("2001", Integer.class).post(-1);
    }

    private void setWithdrawalMoney(String withdrawalMoney) {
        String formatMoney = NumberUtils.formatMoney(withdrawalMoney);
        mWithdrawalValueTv.setText(formatMoney);
    }

    /**
     * The confirm callback unlocks the soft keyboard, focuses the field with the cursor at the end
     * and opens the keyboard. The focus listener returns early because the flag is already set.
     */
    private void showBankAccountNoticePopup(){
        BasePopupView basePopupView = new XPopup.Builder(mActivity)
                .moveUpToKeyboard(false)
                .hasShadowBg(true)
                .asCustom(new BankNameNoticePopup(mActivity,()->{
                    isShowedBankAccountNotice = true;
                    mBankAccountEt.setShowSoftInputOnFocus(true);
                    mBankAccountEt.setFocusable(true);
                    mBankAccountEt.setFocusableInTouchMode(true);
                    mBankAccountEt.requestFocus();
                    mBankAccountEt.setSelection(mBankAccountEt.getText().toString().length());
                    KeyboardUtils.showKeyboard(mBankAccountEt);
                }));
        // Shows the popup only when it is not already showing.
        if (basePopupView != null && !basePopupView.isShow()) {
            basePopupView.show();
        }
    }
}
