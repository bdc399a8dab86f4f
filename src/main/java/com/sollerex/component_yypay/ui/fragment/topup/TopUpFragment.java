/*
 * Runs a top-up screen where the user enters an amount, typed or picked from three preset tiles,
 * and pays with a bank card or the e-wallet balance. On init the presenter fetches saved cards,
 * and the first one with status "1" becomes the payment source. EventBus messages later switch the
 * source between a card and the e-wallet, and every handler keeps mResponseData and
 * isSelectEWallet mutually exclusive. Submit checks the amount, then opens the e-wallet
 * confirmation flow or starts a card charge that may stop for 3D Secure and resume through a
 * LiveEventBus observer. On success this screen is replaced by TopUpSuccessFragment.
 */
package com.sollerex.component_yypay.ui.fragment.topup;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.LoadingDialogManager;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.commBean.EventMessage;
import com.calderio.componentservice.commBean.GetBankCardListResponseData;
import com.calderio.componentservice.commBean.Very3DMessageBean;
import com.calderio.componentservice.utils.BankCardUtils;
import com.calderio.componentservice.utils.NumberUtils;
import com.calderio.componentservice.utils.PaymentConfigManager;
import com.calderio.componentservice.utils.SalaryUtils;
import com.calderio.componentservice.widget.dialog.CheckPasswordDialog;
import com.sollerex.component_yypay.R;
import com.sollerex.component_yypay.bean.response.TopUpByBankCard;
import com.sollerex.component_yypay.bean.response.TopUpByEWalletResponseData;
import com.sollerex.component_yypay.mvp.present.TopUpPresent;
import com.sollerex.component_yypay.mvp.view.ITopUpView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.stripe.android.CardUtils;
import com.stripe.android.model.Card;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TopUpFragment extends BasicSupportFragment<TopUpPresent> implements ITopUpView, View.OnClickListener {

    private TextView mSubmitTv,mBankNameTV,mCardNumTv,mMoneyTv,mEWalletMoneyTv,mMoney1Tv,mMoney2Tv,mMoney3Tv;
    private LinearLayout mSelectLl,mEWalletLl;
    private RelativeLayout mSelectedBankCardRl,mAddCreditRl;
    private ImageView mBankIv;
    private EditText mMoneyEt;
    private RelativeLayout mSummaryRl;
    /**
     * The card chosen as payment source, or null while no card is chosen or the e-wallet is
     * selected. Both card charge calls read its number, month, cvv, id, status and save_card.
     */
    private GetBankCardListResponseData mResponseData;
    private EasyTitleBar mEasyTitle;
    /**
     * The e-wallet balance text taken from the arguments. It is shown next to the e-wallet option
     * and handed on to the payment-method chooser.
     */
    private String mEWalletMoneyStr;
    /**
     * True only after the e-wallet was picked through event 2049. Any card selection resets it, so
     * submitTopUp picks its branch from this flag alone.
     */
    private boolean isSelectEWallet;


    /**
     * Puts the balance under "e_wallet_money", the key initViews reads back. Creating the fragment
     * any other way leaves getArguments() null there.
     */
    public static TopUpFragment newInstance(String eWalletMoney) {
        Bundle bundle = new Bundle();
        TopUpFragment fragment = new TopUpFragment();
        bundle.putString("e_wallet_money", eWalletMoney);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public TopUpPresent createPresenters() {
        return new TopUpPresent(this);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_top_up;
    }

    /**
     * Wires the listeners, then asks the presenter for saved cards and requests the payment
     * configuration. The card list comes back through getBankCardListSuccess or
     * getBankCardListFailed.
     */
    @Override
    public void init() {
        initListener();
        initData();
    }

    private void initData() {
        mPresenter.getBankCardList();
        PaymentConfigManager.get().getPaymentConfig();
    }

    private void initListener(){
        mSubmitTv.setOnClickListener(this);
        mSelectLl.setOnClickListener(this);
        mSelectedBankCardRl.setOnClickListener(this);
        mEWalletLl.setOnClickListener(this);
        mMoney1Tv.setOnClickListener(this);
        mMoney2Tv.setOnClickListener(this);
        mMoney3Tv.setOnClickListener(this);
        mMoneyEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // Mirrors each non-empty edit into the summary amount, including text set by the
            // preset tiles. Clearing the field leaves the summary at its last value, because empty
            // text is skipped.
            @Override
            public void afterTextChanged(Editable editable) {
                if(editable.length() > 0){
                    mMoneyTv.setText(NumberUtils.formatMoney(editable.toString().trim()));
                }
            }
        });
        // Validates as soon as the field loses focus so the inline error appears before submit.
        // The returned flag is ignored here.
        mMoneyEt.setOnFocusChangeListener((view, b) -> {
            if(!view.hasFocus()){
                hasError(view);
            }
        });
    }
    /**
     * Returns true when the amount is invalid and puts the error on the field. Any view other than
     * the amount field returns false. Empty text fails, and text that does not parse counts as 0,
     * which also fails the minimum. For example "9.99" fails, while "10" passes and clears any
     * earlier error.
     */
    private boolean hasError(View view){
        boolean hasError = false;
        if(view.getId() == R.id.et_top_up_money){
            String moneyStr = mMoneyEt.getText().toString();
            if(CheckUtil.isEmpty(moneyStr)){
                mMoneyEt.setError(String.format(CommUtils.getString(R.string.enter_at_least_sgd_10), SalaryUtils.getCurrencySignByCountry(true)));
                return true;
            }
            double money;
            try {
                money = Double.parseDouble(moneyStr);
            } catch (NumberFormatException e) {
                money = 0;
            }
            if(money < 10) {
                mMoneyEt.setError(String.format(CommUtils.getString(R.string.enter_at_least_sgd_10), SalaryUtils.getCurrencySignByCountry(true)));
                return true;
            }else {
                mMoneyEt.setError(null);
            }
        }
        return hasError;
    }

    @Override
    public void initViews(View contentView) {
        super.initViews(contentView);
        // The arguments exist only when the fragment was built through newInstance.
        mEWalletMoneyStr = getArguments().getString("e_wallet_money");

        mEasyTitle = contentView.findViewById(R.id.easy_title_top_up);
        mSubmitTv = contentView.findViewById(R.id.tv_top_up_confirm);
        mSelectLl = contentView.findViewById(R.id.ll_top_up_select_list);
        mSelectedBankCardRl = contentView.findViewById(R.id.rl_top_up_selected_bank_card);
        mBankIv = contentView.findViewById(R.id.iv_add_payment_method_bank);
        mBankNameTV = contentView.findViewById(R.id.tv_add_payment_method_bank_name);
        mCardNumTv = contentView.findViewById(R.id.tv_add_payment_method_bank_card_num);
        mSummaryRl = contentView.findViewById(R.id.rl_top_up_summary);
        mMoneyEt = contentView.findViewById(R.id.et_top_up_money);
        mMoneyTv = contentView.findViewById(R.id.tv_top_up_money);
        mEWalletLl = contentView.findViewById(R.id.ll_top_up_e_wallet);
        mEWalletMoneyTv = contentView.findViewById(R.id.tv_top_up_e_wallet_money);
        mMoney1Tv = contentView.findViewById(R.id.tv_top_up_money1);
        mMoney2Tv = contentView.findViewById(R.id.tv_top_up_money2);
        mMoney3Tv = contentView.findViewById(R.id.tv_top_up_money3);

        // The hint and two labels get the currency sign for the user's country filled into their
        // format strings.
        mMoneyEt.setHint(String.format(getString(R.string.enter_at_least_sgd_10), SalaryUtils.getCurrencySignByCountry(true) ));
        TextView topUpSummaryTv = contentView.findViewById(R.id.tv_top_up_summary_text);
        topUpSummaryTv.setText(String.format(getString(R.string.summary_sgd), SalaryUtils.getCurrencySignByCountry(true) ));

        TextView selectATopUpValueTv = contentView.findViewById(R.id.tv_select_a_top_up_value);
        selectATopUpValueTv.setText(String.format(getString(R.string.select_a_top_up_value), SalaryUtils.getCurrencySignByCountry(true) ));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered from onCreate to onDestroy rather than only while visible, so eventBusMessage
        // still gets selection events while another fragment is started on top of this one.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.tv_top_up_confirm) {
            submitTopUp();
        } else if (i == R.id.ll_top_up_select_list || i == R.id.rl_top_up_selected_bank_card || i == R.id.ll_top_up_e_wallet) {
            // All three payment-source areas open the same chooser and pass it the balance.
            start(ChoosePaymentMethodFragment.newInstance(mEWalletMoneyStr));
        } else if (i == R.id.tv_top_up_money1) {
            setTopUpMoney(0);
        } else if (i == R.id.tv_top_up_money2) {
            setTopUpMoney(1);
        } else if (i == R.id.tv_top_up_money3) {
            setTopUpMoney(2);
        }
    }
    /**
     * Type 0 and 1 select the first and second tile, and any other value selects the third. The
     * chosen tile gets the gray background and the other two get bordered ones. Copying the tile
     * text into the field fires afterTextChanged, which updates the summary.
     */
    private void setTopUpMoney(int type){
        if(type == 0){
            mMoney1Tv.setBackgroundResource(R.drawable.shape_top_up_gray_left_round);
            mMoney2Tv.setBackgroundResource(R.drawable.shape_top_up_white_border_top_and_bottom_border);
            mMoney3Tv.setBackgroundResource(R.drawable.shape_top_up_white_border_top_and_bottom__right_round_border);
            mMoneyEt.setText(mMoney1Tv.getText().toString().trim());
        }else if(type == 1){
            mMoney1Tv.setBackgroundResource(R.drawable.shape_top_up_white_border_top_and_bottom_left_round_border);
            mMoney2Tv.setBackgroundResource(R.drawable.shape_top_up_gray_bg);
            mMoney3Tv.setBackgroundResource(R.drawable.shape_top_up_white_border_top_and_bottom__right_round_border);
            mMoneyEt.setText(mMoney2Tv.getText().toString().trim());
        }else {
            mMoney1Tv.setBackgroundResource(R.drawable.shape_top_up_white_border_top_and_bottom_left_round_border);
            mMoney2Tv.setBackgroundResource(R.drawable.shape_top_up_white_border_top_and_bottom_border);
            mMoney3Tv.setBackgroundResource(R.drawable.shape_top_up_gray_right_round);
            mMoneyEt.setText(mMoney3Tv.getText().toString().trim());
        }
    }
    /**
     * hasError runs before the amount is parsed here, so Float.valueOf only sees text that already
     * parsed as at least 10. The cap is strict: "5000" passes, but "5000.01" gives 0.01 > 0 and is
     * rejected. A payment source is checked last.
     */
    private void submitTopUp(){
        String moneyStr = mMoneyEt.getText().toString().trim();
        if(hasError(mMoneyEt)){
            return;
        }
        if((Float.valueOf(moneyStr) - 5000) > 0){
            ToastUtils.get().makeText(CommUtils.getContext(), "Daily top-up limit $S5000");
            return;
        }
        if(mResponseData == null && !isSelectEWallet){
            ToastUtils.get().makeText(CommUtils.getContext(), "Please select payment method");
            return;
        }
        // PaymentConfigManager decides between the password dialog and fingerprint confirmation.
        // For fingerprint, topUpByEWallet gets an empty password, mode 2 and the transaction
        // password returned by the verification.
        if(isSelectEWallet){
            PaymentConfigManager.get().showPaymentMethod(mActivity, moneyStr, new PaymentConfigManager.OnPaymentListener() {
                @Override
                public void showPasswordDialog() {
                    showPasswordPayment(moneyStr);
                }

                @Override
                public void verifyFingerprintSuccess(String transactionPassword) {
                    mPresenter.topUpByEWallet(moneyStr,"", 2, transactionPassword);
                }
            });
        }else {
            topUpByBankCard(moneyStr);
        }
    }

    /**
     * The dialog shows the amount. On submit it charges with the typed password, mode 1 and an
     * empty transaction password, but only if the e-wallet is still the selected source.
     */
    private void showPasswordPayment(String moneyStr){
        CheckPasswordDialog checkPasswordDialog = new CheckPasswordDialog(mActivity, CommUtils.getString(R.string.enter_the_password),
                CommUtils.getString(R.string.please_enter_a_6_digit_password),moneyStr);
        checkPasswordDialog.setOnChooseClickListener(new CheckPasswordDialog.OnChooseClickListener() {
            @Override
            public void clickSubmit(String password) {
                if(isSelectEWallet){
                    mPresenter.topUpByEWallet(moneyStr,password, 1,"");
                }
            }

            @Override
            public void onClickDismiss() {

            }

            @Override
            public void finishPassword(String password) {

            }
        });
        checkPasswordDialog.show();
        // The keyboard is requested for the dialog's hidden field 250 ms after show() rather than
        // at once.
        CommUtils.getHandler().postDelayed(() -> showSoftInput(checkPasswordDialog.hiddenEt), 250);
    }
    /**
     * Does nothing when no card is selected. The month field is split on "/", so "12/27" sends
     * "12" as month and "27" as year. The presenter's answer comes back through need3DVerity or
     * the topUpByBankCard callbacks.
     */
    private void topUpByBankCard(String money){
        if(mResponseData != null){
            String[] monthYearArray = mResponseData.month.split("/");
            String cardType = BankCardUtils.getCardType(mResponseData.number);
            // save_card is turned into a String by concatenating "". Only a CVV typed for this top-up
            // (a card without a saved id) is sent; a saved card's stored CVV is not reused.
            mPresenter.stripePay3DBefore(mResponseData.number, monthYearArray[0], monthYearArray[1], TextUtils.isEmpty(mResponseData.id) ? mResponseData.cvv : null, cardType, mResponseData.status, money, mResponseData.save_card + "");
        }
    }

    /**
     * Hands the client secret to the app-wide Stripe instance to show the 3D Secure page. The
     * charge continues when a Very3DMessageBean reaches the observer set up in initObserver.
     */
    @Override
    public void need3DVerity(TopUpByBankCard topUpByBankCard) {
        //处理支付3D验证弹出页面
        BaseApplication.mStripe.authenticatePayment(mActivity, topUpByBankCard.clientSecret);
    }

    /**
     * Dismisses the loading dialog and replaces this screen, so going back does not return to the
     * filled form. Then it posts events 2048 with "1" and 2052 with TRUE to other subscribers. The
     * e-wallet success below posts the same pair but has no loading dialog to dismiss.
     */
    @Override
    public void topUpByBankCardSuccess(TopUpByBankCard topUpByBankCard) {
        LoadingDialogManager.get().dismissLoading();
        startWithPop(TopUpSuccessFragment.newInstance(topUpByBankCard,null));
        EventBus.getDefault().post(new EventMessage(2048, "1"));
        EventBus.getDefault().post(new EventMessage(2052, Boolean.TRUE));
    }

    @Override
    public void topUpByBankCardFailed(String error) {
        LoadingDialogManager.get().dismissLoading();
        ToastUtils.get().makeText(CommUtils.getContext(), error);
    }

    @Override
    public void topUpByEWalletSuccess(TopUpByEWalletResponseData data) {
        startWithPop(TopUpSuccessFragment.newInstance(null, data));
        EventBus.getDefault().post(new EventMessage(2048, "1"));
        EventBus.getDefault().post(new EventMessage(2052, Boolean.TRUE));
    }

    @Override
    public void topUpByEWalletFailed(String error) {
        ToastUtils.get().makeText(CommUtils.getContext(), error);
    }

    /**
     * Looks at the first card in the list only, and uses it only if its status is exactly "1".
     * Otherwise, or on an empty or null list, the screen keeps its select-a-method prompt.
     */
    @Override
    public void getBankCardListSuccess(List<GetBankCardListResponseData> data) {
        if(data != null && data.size() > 0){
            GetBankCardListResponseData item = data.get(0);
            if(item.status.equals("1")){
                mSelectLl.setVisibility(View.GONE);
                mSelectedBankCardRl.setVisibility(View.VISIBLE);
                mSummaryRl.setVisibility(View.VISIBLE);
                mEWalletLl.setVisibility(View.GONE);
                String moneyStr = mMoneyEt.getText().toString().trim();
                if(TextUtils.isEmpty(moneyStr)){
                    mMoneyTv.setText(NumberUtils.formatMoney("0"));
                }else {
                    mMoneyTv.setText(NumberUtils.formatMoney(moneyStr));
                }
                isSelectEWallet = false;
                mResponseData = item;
                int icon = Card.getBrandIcon(CardUtils.getPossibleCardType(mResponseData.number));
                mBankIv.setImageResource(icon);
                mBankNameTV.setText(item.card_name);
                // Shows the last four digits, so "4242424242424242" displays "4242".
                mCardNumTv.setText(item.number.substring(item.number.length() - 4));
            }
        }
    }

    @Override
    public void getBankCardListFailed(String message) {
        ToastUtils.get().makeText(CommUtils.getContext(), message);
    }

    /**
     * Posts event 2001 with white each time this screen becomes visible.
     */
    @Override
    public void onSupportVisible() {
        EventBus.getDefault().post(new EventMessage(2001, CommUtils.getColor(R.color.white)));
    }

    @Override
    public void initObserver() {
        super.initObserver();
        // The observer is bound to this fragment's lifecycle. On success it sends the charge again
        // with the same card fields plus the paymentIntentId, and the amount is read from the
        // field at that moment. If the card was cleared in the meantime, nothing is sent. On
        // failure the error is shown.
        LiveEventBus.get("event_stripe_3d_message", Very3DMessageBean.class).observe(this, new androidx.lifecycle.Observer<Very3DMessageBean>() {
            @Override
            public void onChanged(Very3DMessageBean very3DMessageBean) {
                if (very3DMessageBean.success) {
                    if(mResponseData != null){
                        String moneyStr = mMoneyEt.getText().toString().trim();
                        String[] monthYearArray = mResponseData.month.split("/");
                        String cardType = BankCardUtils.getCardType(mResponseData.number);
                        mPresenter.stripePay3D(mResponseData.number, monthYearArray[0], monthYearArray[1], TextUtils.isEmpty(mResponseData.id) ? mResponseData.cvv : null, cardType, mResponseData.status, moneyStr, mResponseData.save_card + "", very3DMessageBean.paymentIntentId);
                    }
                } else {
                    ToastUtils.get().showFailText(mActivity, very3DMessageBean.error);
                }
            }
        });
    }

    /**
     * Runs on the main thread because each case changes views. Codes other than the three below
     * are ignored.
     */
    @SuppressLint("SetTextI18n")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBusMessage(EventMessage msg) {
        switch (msg.code) {
            // payment card added
            case 2047:
                setBankCardData(msg);
                break;
            // e-wallet selected as payment method
            case 2049:
                // Clearing the card makes submitTopUp take the e-wallet branch and stops the 3D
                // observer from charging a card.
                mResponseData = null;
                isSelectEWallet = true;
                mSelectLl.setVisibility(View.GONE);
                mSelectedBankCardRl.setVisibility(View.GONE);
                mSummaryRl.setVisibility(View.VISIBLE);
                mEWalletLl.setVisibility(View.VISIBLE);
                mEWalletMoneyTv.setText(SalaryUtils.getCurrencySignByCountry(true) + " " + mEWalletMoneyStr);
                String moneyStr = mMoneyEt.getText().toString().trim();
                if (TextUtils.isEmpty(moneyStr)) {
                    mMoneyTv.setText(NumberUtils.formatMoney("0"));
                } else {
                    mMoneyTv.setText(NumberUtils.formatMoney(moneyStr));
                }
                break;
            // payment card updated
            case 2050:
                setBankCardData(msg);
                break;
        }
    }
    /**
     * event.data must be a GetBankCardListResponseData. This is the same display switch as
     * getBankCardListSuccess, but the card is taken without checking its status.
     */
    private void setBankCardData(EventMessage event){
        mSelectLl.setVisibility(View.GONE);
        mSelectedBankCardRl.setVisibility(View.VISIBLE);
        mSummaryRl.setVisibility(View.VISIBLE);
        mEWalletLl.setVisibility(View.GONE);
        String moneyStr = mMoneyEt.getText().toString().trim();
        if(TextUtils.isEmpty(moneyStr)){
            mMoneyTv.setText(NumberUtils.formatMoney("0"));
        }else {
            mMoneyTv.setText(NumberUtils.formatMoney(moneyStr));
        }
        mResponseData = (GetBankCardListResponseData) event.data;
        isSelectEWallet = false;
        int icon = Card.getBrandIcon(CardUtils.getPossibleCardType(mResponseData.number));
        mBankIv.setImageResource(icon);
        mBankNameTV.setText(mResponseData.card_name);
        mCardNumTv.setText(mResponseData.number.substring(mResponseData.number.length() - 4));
    }
}
