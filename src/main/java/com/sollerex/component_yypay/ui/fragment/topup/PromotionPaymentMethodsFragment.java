/*
 * Picks the payment method for a promotion purchase and reports the choice back over LiveEventBus
 * instead of EventBus. The caller passes the balance, whether the wallet was chosen before, and
 * the id of the card chosen before. initViews and getBankCardListSuccess use these to mark the
 * current choice with the blue icon and the other options with the gray one. Picking a card posts
 * it on "event_promotion_select_bank_card", and picking the wallet posts true on
 * "event_promotion_select_yy_pay"; both then finish the page. Adding a card opens
 * AddBankCardFragment with true, a post on "event_promotion_add_bank_card" pops this page, and an
 * EventBus code 2046 reloads the list.
 */
package com.sollerex.component_yypay.ui.fragment.topup;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.commBean.EventMessage;
import com.calderio.componentservice.commBean.GetBankCardListResponseData;
import com.sollerex.component_yypay.R;
import com.sollerex.component_yypay.mvp.present.AddPaymentMethodPresent;
import com.sollerex.component_yypay.mvp.view.IAddPaymentMethodView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.stripe.android.CardUtils;
import com.stripe.android.model.Card;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//优惠购买时，选择支付方式
public class PromotionPaymentMethodsFragment extends BasicSupportFragment<AddPaymentMethodPresent> implements IAddPaymentMethodView, View.OnClickListener {
    private TextView mAddCardTv;
    private LinearLayout mExistingCardLl;
    private LinearLayout mWalletLl;
    private TextView mYYPayMoneyTv;
    private String mYYPayMoney;
    /**
     * Read from the arguments; getBoolean gives false when the key is missing, so the wallet then
     * counts as not chosen.
     */
    private Boolean isYYPay;
    /**
     * Id of the card chosen before; it is compared with each card's id to decide which row shows
     * as selected.
     */
    private String mBankCardId;

    @Override
    public void init() {
        initListener();
        initData();
    }

    private void initData() {
        // The answer arrives through getBankCardListSuccess or getBankCardListFailed; this is also
        // rerun on code 2046.
        mPresenter.getBankCardList();
    }

    private void initListener() {
        mAddCardTv.setOnClickListener(this);
        mWalletLl.setOnClickListener(this);
    }

    @Override
    public AddPaymentMethodPresent createPresenters() {
        return new AddPaymentMethodPresent(this);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_promotion_payment_methods;
    }

    //传入之前已选择的支付方式
    public static PromotionPaymentMethodsFragment newInstance(String yyPayMoney,Boolean isYYPay,String bankCardId) {
        Bundle args = new Bundle();
        PromotionPaymentMethodsFragment fragment = new PromotionPaymentMethodsFragment();
        args.putString("yy_pay_money", yyPayMoney);
        // isYYPay must not be null, because putBoolean takes a primitive and the value is unboxed
        // here.
        args.putBoolean("is_yy_pay",isYYPay);
        args.putString("bank_card_id",bankCardId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViews(View rootView) {
        super.initViews(rootView);
        mYYPayMoney = getArguments().getString("yy_pay_money");
        isYYPay = getArguments().getBoolean("is_yy_pay");
        mBankCardId = getArguments().getString("bank_card_id");
        mAddCardTv = rootView.findViewById(R.id.tv_payment_methods_add);
        mExistingCardLl = rootView.findViewById(R.id.ll_payment_method_existing_card);
        mWalletLl = rootView.findViewById(R.id.ll_payment_methods_wallet);
        mYYPayMoneyTv = rootView.findViewById(R.id.tv_payment_methods_yy_pay_money);
        ImageView walletIv = rootView.findViewById(R.id.iv_payment_methods_yy_pay);
        // A null or empty balance shows "0".
        if (TextUtils.isEmpty(mYYPayMoney)){
            mYYPayMoneyTv.setText("0");
        }else {
            mYYPayMoneyTv.setText(mYYPayMoney);
        }
        //优惠购买界面选择哪个后，还原回选择界面时默认选择之前的数据
        if (isYYPay) walletIv.setImageResource(R.drawable.iv_yy_pay_blue_choose);
        else walletIv.setImageResource(R.drawable.iv_yy_pay_gray_choose);
    }

    @Override
    public void getBankCardListSuccess(List<GetBankCardListResponseData> result) {
        //防止已经有一张银行卡了，又增加一张银行卡，原卡又还原了，故需重置为空，不能再累加
        mExistingCardLl.removeAllViews();
        // Rows are cleared before this check, so a null or empty result leaves no cards listed.
        if (result != null && result.size() != 0) {
            for (int i = 0; i < result.size(); i++) {
                View view = LayoutInflater.from(CommUtils.getContext()).inflate(R.layout.view_promotion_existing_card_info, null);
                ImageView bankImageIv = view.findViewById(R.id.iv_view_existing_card_info_bank);
                TextView bankNameTv = view.findViewById(R.id.tv_view_existing_card_info_bank_name);
                TextView bankAccountTv = view.findViewById(R.id.tv_view_existing_card_info_account);
                LinearLayout rootLl = view.findViewById(R.id.ll_root_existing_card);
                ImageView bankSelectIv = view.findViewById(R.id.iv_view_existing_card_info_bank_selected);
                GetBankCardListResponseData data = result.get(i);
                //获取银行icon与银行卡类型
                String type = CardUtils.getPossibleCardType(data.number);
                bankImageIv.setImageResource(Card.getBrandIcon(type));
                //默认设置在选择界面之前已经选择好的卡的数据
                if (!isYYPay){
                    // Calls equals on data.id, so each card's id must be non-null; a null
                    // mBankCardId matches no card and leaves every row gray.
                    if (data.id.equals(mBankCardId))bankSelectIv.setImageResource(R.drawable.iv_yy_pay_blue_choose);
                    else bankSelectIv.setImageResource(R.drawable.iv_yy_pay_gray_choose);
                }else {
                    // When the wallet was chosen, every card shows gray, so at most one item on
                    // the page looks selected.
                    bankSelectIv.setImageResource(R.drawable.iv_yy_pay_gray_choose);
                }
                bankNameTv.setText(data.card_name);
                String cardNo = data.number;
                // Only the last four characters are shown, e.g. "1234567890123456" gives "3456";
                // the number needs at least four characters.
                bankAccountTv.setText(cardNo.substring(cardNo.length() - 4));
                rootLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Sends this row's card to observers of the key, then closes the page;
                        // data is a per-pass local, so each row sends its own card.
                        LiveEventBus.get("event_promotion_select_bank_card",GetBankCardListResponseData.class).post(data);
                        finishPage();
                    }
                });
                mExistingCardLl.addView(view);
            }
        }
    }

    @Override
    public void getBankCardListFailed(String msg) {
        ToastUtils.get().makeText(CommUtils.getContext(), msg);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_payment_methods_add) {
            // Passes true as the second argument, where the plain payment page passes false.
            start(AddBankCardFragment.newInstance(null, true));
        } else if (id == R.id.ll_payment_methods_wallet) {
            // Posts true on the wallet key in place of a card, then closes the page.
            LiveEventBus.get("event_promotion_select_yy_pay",Boolean.class).post(true);
            finishPage();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stays registered until onDestroy, so code 2046 reloads the list even while the add-card
        // page is on top.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSupportVisible() {
        // Posted on each return to visibility, carrying the white colour as code 2001.
        EventBus.getDefault().post(new EventMessage(2001, CommUtils.getColor(R.color.white)));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBusEvent(EventMessage message) {
        if (message.code == 2046) {
            initData();
        }
    }

    @Override
    public void initObserver() {
        super.initObserver();
        // Observed with this fragment as lifecycle owner, so delivery follows its lifecycle; any
        // post on this key, whatever card it carries, pops this page.
        LiveEventBus.get("event_promotion_add_bank_card",GetBankCardListResponseData.class).observe(this, new Observer<GetBankCardListResponseData>() {
            @Override
            public void onChanged(GetBankCardListResponseData getBankCardListResponseData) {
                pop();
            }
        });
    }
}
