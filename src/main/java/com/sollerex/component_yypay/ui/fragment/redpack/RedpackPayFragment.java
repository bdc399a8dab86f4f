/*
 * Runs the screen for sending a red packet (eAngBao) to one person or a group: it picks a cover,
 * takes the amount, count and remark, shows a running total and pays. `init` copies the arguments
 * into the view model, then sets up the header, the horizontal cover list, the data and the
 * listeners, in that order. The amount and quantity fields feed `calculationTotalAmount`.
 * `mEangbaoType` selects whether the typed amount is per packet or the total. `checkAndPay`
 * validates that total and hands it to `PaymentConfigManager`, whose password or fingerprint path
 * calls `paymentRedpack`. `mRedpackLiveData` reports the sent packet, and the observer then routes
 * to chat and closes the activity.
 */
package com.sollerex.component_yypay.ui.fragment.redpack;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.cache.ACache;
import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.commBean.EventMessage;
import com.calderio.componentservice.commBean.UserNameAvatar;
import com.calderio.componentservice.commWidget.CustomDialog;
import com.calderio.componentservice.font_text_view.TypefaceUtil;
import com.calderio.componentservice.utils.ETMoneyValueFilter;
import com.calderio.componentservice.utils.NumberUtils;
import com.calderio.componentservice.utils.PaymentConfigManager;
import com.calderio.componentservice.widget.decoration.GallerySnapHelper;
import com.calderio.componentservice.widget.dialog.PaymentPasswordV8Dialog;
import com.calderio.router.YYRouterService;
import com.sollerex.component_yypay.R;
import com.sollerex.component_yypay.bean.RedpackConverBean;
import com.sollerex.component_yypay.mvp.present.RedpackPayViewModel;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

// 发红包界面
public class RedpackPayFragment extends BasicSupportFragment<RedpackPayViewModel> {
    private EasyTitleBar mEasyTitleBar;
    private TextView mBtnRedpackSend;
    private TextView mTvAllRedpack;
    private TextView mTvRedpackReceiverName;
    private RecyclerView mRvRedpack;
    private ImageView mIvRedpackReceiverAvatar;
    private ImageView mIvGroupAvatar;
    private TextView mTvRedpackMoneyPay;
    private EditText mEtRedpackMoney;
    private TextView mTvAmountType;
    private TextView mTvChangeRandom;
    private EditText mEtRedpackQuantity;
    private TextView mTvShowNum;
    private EditText mEtRedpackRemark;
    private LinearLayout mLlGroupRedpackNum;
    private TextView mTvYYPayMoney;
    private TextView mTvAmountTip;

    /**
     * Id of the selected cover. `init` overwrites this default with the `redpackId` argument,
     * which is null when that argument was not supplied. `initData` then falls back to the first
     * cover.
     */
    private String mRedpackId = "1";
    private String mAvatar;
    private String mName;
    private String mAmount;

    /**
     * Money string captured by `checkAndPay` and reused by the password dialog and both payment
     * callbacks, so they charge the total that was validated.
     */
    private String mFormatMoney;

    /**
     * The arguments are read back by `init` under the same keys. `amount`, when non-empty, fixes
     * the amount and makes the field read-only.
     */
    public static RedpackPayFragment newInstance(boolean isGroup, String indentify, String avatar, String name, String redpackId, String amount) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isGroup", isGroup);
        bundle.putString("indentify", indentify);
        bundle.putString("avatar", avatar);
        bundle.putString("name", name);
        bundle.putString("redpackId", redpackId);
        bundle.putString("amount", amount);

        RedpackPayFragment fragment = new RedpackPayFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_redpack_pay;
    }

    @Override
    public void init() {
        Bundle arguments = getArguments();
        // The view model flags must be set before `initStatus`, which branches on
        // `isGroupRedpack`.
        mPresenter.isGroupRedpack = arguments.getBoolean("isGroup", false);
        mPresenter.mIndentify = arguments.getString("indentify");
        // For a private packet, a leading "m" is stripped from the identifier. The send observer
        // adds it back before opening a new chat.
        if (!mPresenter.isGroupRedpack && mPresenter.mIndentify.startsWith("m")) {
            mPresenter.mIndentify = mPresenter.mIndentify.substring(1);
        }
        mAvatar = arguments.getString("avatar");
        mName = arguments.getString("name");
        mRedpackId = arguments.getString("redpackId");
        mAmount = arguments.getString("amount");

        initStatus();
        initRV();
        initData();
        initListener();
    }

    @Override
    public void initObserver() {
        super.initObserver();
        // A cover id posted on the "redpackId" channel replaces the current choice and re-marks
        // the list, for example after picking from the full cover list.
        LiveEventBus.get("redpackId", String.class).observe(this, redpackId -> {
            mRedpackId = redpackId;
            setRedpackSelect();
        });

        // Fires with the result of `paymentRedpack`. A null value is ignored, so nothing leaves
        // the page.
        mPresenter.mRedpackLiveData.observe(this, redpackSend -> {
            if (redpackSend != null) {
                // 发出eventbus
                EventBus.getDefault().post(new EventMessage(2052, Boolean.TRUE));
                if (YYRouterService.imComponentService != null) {
                    // If no chat screen exists, one is started for this conversation, carrying the
                    // packet id, remark and cover images. Type 2 is used for a group and 1 for a
                    // private chat. Otherwise the sent packet is broadcast on
                    // "event_redpack_sended" for the open chat to use.
                    if (!YYRouterService.imComponentService.isYYChatExist()) {
                        if (!mPresenter.isGroupRedpack) {
                            // Restores the "m" prefix removed in `init`, since only private
                            // identifiers had it stripped.
                            mPresenter.mIndentify = "m" + mPresenter.mIndentify;
                        }
                        YYRouterService.imComponentService.startIMChatWithRedpack(mPresenter.mIndentify, mPresenter.isGroupRedpack ? 2 : 1, redpackSend.id, redpackSend.remark, redpackSend.cover.cover, redpackSend.cover.opened);
                    } else {
                        LiveEventBus.get("event_redpack_sended").post(redpackSend);
                    }
                    // Reached only when the IM service is present. Without that service, the page
                    // stays open after a successful send.
                    mActivity.finish();
                }
            }
        });
    }

    @Override
    public void initViews(View view) {
        mEasyTitleBar = view.findViewById(R.id.easy_title_bar);
        mEtRedpackRemark = view.findViewById(R.id.et_redpack_remark);
        mIvGroupAvatar = view.findViewById(R.id.iv_group_avatar);
        mTvAllRedpack = view.findViewById(R.id.tv_all_redpack);
        mRvRedpack = view.findViewById(R.id.rv_redpack);
        mTvRedpackMoneyPay = view.findViewById(R.id.tv_redpack_money);
        mBtnRedpackSend = view.findViewById(R.id.btn_redpack_send);
        mIvRedpackReceiverAvatar = view.findViewById(R.id.tv_redpack_receiver_avatar);
        mTvRedpackReceiverName = view.findViewById(R.id.tv_redpack_receiver_name);
        mEtRedpackMoney = view.findViewById(R.id.et_redpack_money);
        mTvAmountType = view.findViewById(R.id.tv_amount_type);
        mTvChangeRandom = view.findViewById(R.id.tv_change_random);
        mEtRedpackQuantity = view.findViewById(R.id.et_redpack_quantity);
        mTvShowNum = view.findViewById(R.id.tv_show_num);
        mLlGroupRedpackNum = view.findViewById(R.id.ll_group_redpack_num);
        mTvYYPayMoney = view.findViewById(R.id.tv_yy_pay_balance_money);
        mTvAmountTip = view.findViewById(R.id.tv_amount_tip);

        mEtRedpackRemark.setTypeface(TypefaceUtil.getSFRegular(mActivity));
        mEtRedpackQuantity.setTypeface(TypefaceUtil.getSFRegular(mActivity));
        mEtRedpackMoney.setTypeface(TypefaceUtil.getSFSemobold(mActivity));
        // Every amount typed into this field passes through `ETMoneyValueFilter`.
        mEtRedpackMoney.setFilters(new InputFilter[] {new ETMoneyValueFilter()});
    }

    private void initData() {
        // Requests the payment configuration up front. `onDestroy` releases it through `relese`.
        PaymentConfigManager.get().getPaymentConfig();
        // After covers load, the remembered id is re-selected. If there is no id, the first cover
        // is selected and its id stored. With id "5" and covers 3, 5 and 7, only cover 5 gets
        // `isSelected` and the list scrolls to index 1.
        mPresenter.getAllRedpack().observe(this, redpackAllBean -> {
            if (!CheckUtil.isEmpty(mRedpackId)) {
                setRedpackSelect();
            } else {
                RedpackConverBean redpackConverBean = mPresenter.mDatas.get(0);
                redpackConverBean.isSelected = true;
                mRedpackId = redpackConverBean.id;
                mPresenter.mAdapter.notifyDataSetChanged();
            }
        });

        // The receiver's name and avatar are fetched only for a private packet whose name argument
        // was empty. Otherwise `initStatus` has already shown the passed name.
        if (!mPresenter.isGroupRedpack) {
            if (CheckUtil.isEmpty(mName)) {
                mPresenter.requestUserNameAvatar().observe(this, new Observer<UserNameAvatar>() {
                    @Override
                    public void onChanged(UserNameAvatar userInfo) {
                        if (userInfo != null) {
                            mTvRedpackReceiverName.setText(userInfo.nick_name);
                            GlideImageEngine.get().imageLoad(
                                    mIvRedpackReceiverAvatar,
                                    userInfo.avatar,
                                    R.drawable.yypay_default_head,
                                    R.drawable.yypay_default_head
                            );
                        }
                    }
                });
            }
        }

        // The balance is read from the local cache, not requested. A missing value or one of zero
        // or less shows an alert, but the page stays usable.
        String yPayBalance = ACache.get(CommUtils.getContext()).getAsString("cache_user_yypay_money");
        if (!CheckUtil.isEmpty(yPayBalance) && Float.parseFloat(yPayBalance) > 0) {
            mTvYYPayMoney.setText(yPayBalance);
        } else {
            final CustomDialog customDialog = new CustomDialog(mActivity);
            customDialog.setTitle("Alert");
            customDialog.setMessage("Your YY Pay balance is 0. Please top up first.");
            customDialog.setPositiveButton("Ok", v -> customDialog.dismiss());
            customDialog.show();
        }
    }

    @SuppressLint({"CheckResult", "SetTextI18n"})
    private void initListener() {
        // 根据红包个数计算总金额
        RxTextView.textChanges(mEtRedpackMoney).subscribe(charSequence -> calculationTotalAmount(charSequence.toString()));
        // Handles quantity changes. An empty quantity counts as a multiplier of 1 but is displayed
        // as "0 members". The amount is read from the other field, so either field changing keeps
        // the total current.
        RxTextView.textChanges(mEtRedpackQuantity).subscribe(charSequence -> {
            double quantityMoney = 1.0;
            if (!CheckUtil.isEmpty(charSequence.toString())) {
                quantityMoney = Double.parseDouble(charSequence.toString());
                mTvShowNum.setText(charSequence.toString() + " members");
            } else {
                mTvShowNum.setText("0 members");
            }
            double money = 0;
            String moneyStr = mEtRedpackMoney.getText().toString();
            if (!CheckUtil.isEmpty(moneyStr)) {
                money = Double.parseDouble(moneyStr);
            }
            double totalMoney = money;
            // Multiplies only for a group packet in equal mode ("1"). In random mode ("2") the
            // typed amount already is the total. Example: amount 2.5 and quantity 4 give 10.0 in
            // equal mode and 2.5 in random mode.
            if (!mPresenter.mEangbaoType.equals("2") && mPresenter.isGroupRedpack) {
                totalMoney *= quantityMoney;
            }
            mTvRedpackMoneyPay.setText(NumberUtils.formatMoneyNoComma(String.valueOf(totalMoney)));
        });

        // 金额类型切换 等额
        // 随机 random;
        RxView.clicks(mTvChangeRandom).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            // Toggles between the two modes. "1" means identical amount per packet, so a click
            // switches to random, and any other value switches back to equal.
            if (mPresenter.mEangbaoType.equals("1")) {
                changeState2Radom();
            } else {
                changeState2Equel();
            }
        });

        RxView.clicks(mTvAllRedpack).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            // The full cover list gets the view model's list of covers.
            RedpackAllConverFragment redpackAllConverFragment = RedpackAllConverFragment.newInstance(mPresenter.mDatas);
            start(redpackAllConverFragment);
        });

        // 发送
        RxView.clicks(mBtnRedpackSend).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> checkAndPay());

        // 选中红包封面
        mPresenter.mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // A click on the cover that is already selected changes nothing. Otherwise all flags
            // are cleared and the clicked one is set, so exactly one cover stays selected. The
            // "select" payload on the range refresh lets the adapter rebind only the selection
            // state.
            RedpackConverBean redpackConverBean = mPresenter.mDatas.get(position);
            if (!redpackConverBean.isSelected) {
                for (RedpackConverBean data : mPresenter.mDatas) {
                    data.isSelected = false;
                }
                redpackConverBean.isSelected = true;
                mRedpackId = redpackConverBean.id;
                mPresenter.mAdapter.notifyItemRangeChanged(0, mPresenter.mDatas.size(), "select");
            }
        });
    }

    @SuppressLint("SetTextI18n")
    private void calculationTotalAmount(String s) {
        if (!CheckUtil.isEmpty(s)) {
            double money = Double.parseDouble(s);
            String quantity = mEtRedpackQuantity.getText().toString();
            double quantityMoney = 1.0;
            if (!CheckUtil.isEmpty(quantity)) {
                quantityMoney = Double.parseDouble(quantity);
            }
            double totalMoney = money;
            if (!mPresenter.mEangbaoType.equals("2") && mPresenter.isGroupRedpack) {
                totalMoney *= quantityMoney;
            }
            mTvRedpackMoneyPay.setText(NumberUtils.formatMoneyNoComma(String.valueOf(totalMoney)));
        } else {
            mTvRedpackMoneyPay.setText("0.00");
        }
    }

    @SuppressLint("SetTextI18n")
    private void changeState2Equel() {
        mPresenter.mEangbaoType = "1";
        mTvAmountType.setText(CommUtils.getString(R.string.identical_amount));
        mTvChangeRandom.setText(CommUtils.getString(R.string.change_to_random_amount));
        mTvAmountTip.setText(CommUtils.getString(R.string.amount));
        mTvAmountTip.setCompoundDrawables(null, null, null, null);
        calculationTotalAmount(mEtRedpackMoney.getText().toString());
    }

    @SuppressLint("SetTextI18n")
    private void changeState2Radom() {
        mPresenter.mEangbaoType = "2";
        mTvAmountType.setText(CommUtils.getString(R.string.random_amount));
        mTvChangeRandom.setText(CommUtils.getString(R.string.change_to_identical_amount));
        mTvAmountTip.setText(CommUtils.getString(R.string.total));
        Drawable random = mContext.getResources().getDrawable(R.drawable.yypay_redpack_pin_icon);
        // `setCompoundDrawables` draws nothing unless the drawable has bounds, so the bounds are
        // set to the drawable's minimum size.
        random.setBounds(0, 0, random.getMinimumWidth(), random.getMinimumHeight());
        mTvAmountTip.setCompoundDrawables(random, null, null, null);
        calculationTotalAmount(mEtRedpackMoney.getText().toString());
    }

    private void initRV() {
        // Covers scroll horizontally, and `GallerySnapHelper` snaps them into position. The
        // adapter comes from the view model, which the selection code also updates through
        // `mDatas`.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false);
        mRvRedpack.setLayoutManager(layoutManager);
        mRvRedpack.setAdapter(mPresenter.mAdapter);

        GallerySnapHelper snapHelper = new GallerySnapHelper();
        snapHelper.attachToRecyclerView(mRvRedpack);
    }

    @SuppressLint("SetTextI18n")
    private void initStatus() {
        // Group packets show the quantity row and group avatar and start in random mode. Private
        // packets hide the quantity row and load the passed avatar, falling back to the default
        // head image.
        if (mPresenter.isGroupRedpack) {
            mEasyTitleBar.setTitle(CommUtils.getString(R.string.send_group_a_ang_bao));
            mLlGroupRedpackNum.setVisibility(View.VISIBLE);
            mIvGroupAvatar.setVisibility(View.VISIBLE);
            mIvRedpackReceiverAvatar.setVisibility(View.GONE);
            changeState2Radom();
        } else {
            mEasyTitleBar.setTitle(CommUtils.getString(R.string.send_normal_a_ang_bao));
            mLlGroupRedpackNum.setVisibility(View.GONE);
            mIvGroupAvatar.setVisibility(View.GONE);
            mIvRedpackReceiverAvatar.setVisibility(View.VISIBLE);
            GlideImageEngine.get().imageLoad(
                    mIvRedpackReceiverAvatar,
                    mAvatar,
                    R.drawable.yypay_default_head,
                    R.drawable.yypay_default_head
            );
        }
        mTvRedpackReceiverName.setText(mName);

        // When no chat screen exists, the receiver name gets a trailing arrow and tapping it
        // leaves the page. When one exists, the arrow and click are removed.
        if (YYRouterService.imComponentService != null) {
            if (YYRouterService.imComponentService.isYYChatExist()) {
                mTvRedpackReceiverName.setCompoundDrawables(null, null, null, null);
                mTvRedpackReceiverName.setOnClickListener(null);
            } else {
                Drawable next = getResources().getDrawable(R.drawable.golden_more_back);
                next.setBounds(0, 0, next.getMinimumWidth(), next.getMinimumHeight());
                mTvRedpackReceiverName.setCompoundDrawables(null, null, next, null);
                mTvRedpackReceiverName.setOnClickListener(v -> finishPageNow());
            }
        }

        // A preset amount is shown as the total directly and the field is locked. The text change
        // still reaches `calculationTotalAmount` once listeners subscribe in `initListener`.
        if (!CheckUtil.isEmpty(mAmount)) {
            mEtRedpackMoney.setText(mAmount);
            mEtRedpackMoney.setEnabled(false);
            mTvRedpackMoneyPay.setText(mAmount);
        }
    }

    /**
     * 设置红包封面是否选中
     */
    private void setRedpackSelect() {
        // Marks only the cover whose id matches and clears the rest. If nothing matches, every
        // cover is cleared and the list scrolls to index 0.
        if (!CheckUtil.isEmpty(mRedpackId)) {
            int position = 0;
            for (int i = 0; i < mPresenter.mDatas.size(); i++) {
                RedpackConverBean redpackConverBean = mPresenter.mDatas.get(i);
                if (redpackConverBean.id.equals(mRedpackId)) {
                    redpackConverBean.isSelected = true;
                    position = i;
                } else {
                    redpackConverBean.isSelected = false;
                }
            }
            mPresenter.mAdapter.notifyDataSetChanged();
            mRvRedpack.scrollToPosition(position);
        }
    }

    private void checkAndPay() {
        // Validates the displayed total, not the typed amount, so for a group in equal mode the
        // limit applies to amount times quantity.
        String money = mTvRedpackMoneyPay.getText().toString();
        mFormatMoney = NumberUtils.formatMoneyNoComma(money);

        if (mPresenter.isGroupRedpack) {
            // Group packets: a total above zero and at most 1000, and a quantity above zero and at
            // most 300, are accepted. For example, 300 passes and 301 is rejected. The quantity is
            // stored as an int on the view model for the payment request.
            if (CheckUtil.isEmpty(money) || (!CheckUtil.isEmpty(money) && Float.parseFloat(money) <= 0)) {
                ToastUtils.get().makeText(mActivity, "Please enter the amount of eAngBao");
                return;
            }

            if (Float.parseFloat(money) > 1000) {
                ToastUtils.get().makeText(mActivity, "Boss, the total amount you send out cannot be more than $1000.");
                return;
            }

            String quantity = mEtRedpackQuantity.getText().toString();
            if (CheckUtil.isEmpty(quantity) || Float.parseFloat(quantity) <= 0) {
                ToastUtils.get().makeText(mActivity, "Please enter the quantity of eAngBao");
                return;
            }
            if (Float.parseFloat(quantity) > 300) {
                ToastUtils.get().makeText(mActivity, "The number of eAngBao you send out must be less than 300.");
                return;
            }
            mPresenter.mRedpackQuantity = Integer.parseInt(quantity);
        } else {
            // Private packets are checked only on the total, with the same range of above 0 and at
            // most 1000.
            if (CheckUtil.isEmpty(money) || (!CheckUtil.isEmpty(money) && Float.parseFloat(money) <= 0)) {
                ToastUtils.get().makeText(mActivity, "Please enter the amount of eAngBao");
                return;
            }
            if (Float.parseFloat(money) > 1000) {
                ToastUtils.get().makeText(mActivity, "Boss, the total amount you send out cannot be more than $1000.");
                return;
            }
        }

        // `PaymentConfigManager` offers the payment method for the formatted total. It either asks
        // for the password dialog or returns a fingerprint token. The token path pays with method
        // 2 and an empty password.
        PaymentConfigManager.get().showPaymentMethod(mActivity, mFormatMoney, new PaymentConfigManager.OnPaymentListener() {
            @Override
            public void showPasswordDialog() {
                showPasswordPayment();
            }

            @Override
            public void verifyFingerprintSuccess(String paymentToken) {
                mPresenter.paymentRedpack(
                        mRedpackId,
                        mEtRedpackRemark.getText().toString(),
                        mFormatMoney,
                        2,
                        paymentToken,
                        ""
                );
            }
        });
    }

    /**
     * 通过输入密码进行支付
     */
    private void showPasswordPayment() {
        // The password dialog shows the same `mFormatMoney` that was validated.
        PaymentPasswordV8Dialog paymentPasswordDialog = new PaymentPasswordV8Dialog(
                mActivity,
                CommUtils.getString(R.string.payment_details),
                CommUtils.getString(R.string.enter_payment_password),
                mFormatMoney
        );
        paymentPasswordDialog.setOnChooseClickListener(new PaymentPasswordV8Dialog.OnChooseClickListener() {
            @Override
            public void onClickPay(String password) {
                // Password payment uses method 1 with an empty token. The result arrives through
                // `mRedpackLiveData`.
                mPresenter.paymentRedpack(
                        mRedpackId,
                        mEtRedpackRemark.getText().toString(),
                        mFormatMoney,
                        1,
                        "",
                        password
                );
            }

            @Override
            public void finishPassword(String password) {
            }
        });
        paymentPasswordDialog.show();
        // The keyboard opens on the dialog's hidden field 250 ms after `show`, so the dialog is on
        // screen first.
        CommUtils.getHandler().postDelayed(() -> showSoftInput(paymentPasswordDialog.hiddenEt), 250);
    }

    @Override
    public void onSupportVisible() {
        // Every time the page becomes visible, it posts event code 2001 with the red-pack red
        // color.
        EventBus.getDefault().post(new EventMessage(2001, CommUtils.getColor(R.color.yypay_red_pack_red)));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the `getPaymentConfig` request made in `initData`.
        PaymentConfigManager.get().relese();
    }
}
