/*
 * Collects a card number, MM/YY expiry date and CVV for a top-up, giving live per-field feedback,
 * then on submit builds a Stripe Card, validates it and hands the entered values back to the
 * previous screen. initViews binds the views and reads the "type" argument, and init then attaches
 * three TextWatchers plus the submit click listener. The number watcher picks a brand icon and
 * marks validity, the expiry watcher rewrites the text into MM/YY while keeping the cursor in a
 * sensible place and keeps mIsDateValid current, and the CVV watcher checks length against the
 * brand guessed from the number. A valid submit posts an EventMessage with code 2050 carrying the
 * raw strings and the save-checkbox state, then pops this fragment.
 */
package com.sollerex.component_yypay.ui.fragment.topup;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Size;
import androidx.appcompat.widget.SwitchCompat;

import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.commBean.EventMessage;
import com.calderio.componentservice.commBean.GetBankCardListResponseData;
import com.calderio.componentservice.utils.BankCardDateUtils;
import com.calderio.componentservice.utils.BankCardUtils;
import com.sollerex.component_yypay.R;
import com.sollerex.component_yypay.mvp.present.AddBankCountPresent;
import com.stripe.android.CardUtils;
import com.stripe.android.model.Card;

import org.greenrobot.eventbus.EventBus;

/**
 * 添加银行卡
 */
public class AddBankCardByTopUpFragment extends BasicSupportFragment implements View.OnClickListener {
    private ImageView mTypeIv;
    private EasyTitleBar mTitleBar;
    private LinearLayout mSaveLl;
    private SwitchCompat mSwitch;
    private EditText mCardNumEt;
    private EditText mExpireTimeEt;
    private EditText mCVVEt;
    private CheckBox mSaveCheckBox;
    private TextView mSubmitTv;


    private ImageView mDeleteCardNumIv;
    private ImageView mCardNumSuccessIv;
    private ImageView mCVVRemindIv;
    private ImageView mCVVSuccessIv;
    private ImageView mExpireTimeRemindIv;
    private ImageView mExpireSuccessIv;
    private TextView mCardNumNoteTv;

    /**
     * 需要外部传递进来
     */
    private String mBankCardType;
    /**
     * Snapshots of the three inputs taken in selectedCard and reused to build the event payload.
     */
    private String mCardNumStr;
    private String mExpireTimeStr;
    private String mCvvStr;

    /**
     * Written only by the expiry watcher: the result of isExpiryDataValid once month and year are
     * both two digits, and false while the date is incomplete.
     */
    private boolean mIsDateValid;

    /**
     * When type is non-empty, initViews shows that brand's icon before any number is typed.
     */
    public static AddBankCardByTopUpFragment newInstance( String type) {
        Bundle bundle = new Bundle();
        AddBankCardByTopUpFragment fragment = new AddBankCardByTopUpFragment();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void initListener(){
        mSubmitTv.setOnClickListener(this);
        //监听卡号
        mCardNumEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The delete icon shows for any non-empty text, but is hidden again below once the
                // number is valid and the success icon takes its place.
                String cardNumber = editable.toString().trim();
                if (cardNumber.length() == 0) {
                    mDeleteCardNumIv.setVisibility(View.GONE);
                } else {
                    mDeleteCardNumIv.setVisibility(View.VISIBLE);
                }

                // Stripe returns R.drawable.ic_unknown when the number matches no brand; that case
                // falls back to the app's default card image.
                int icon = Card.getBrandIcon(CardUtils.getPossibleCardType(cardNumber));
                if (icon == R.drawable.ic_unknown) {
                    mTypeIv.setImageResource(R.drawable.iv_new_yy_pay_default_card);
                } else {
                    mTypeIv.setImageResource(icon);
                }
                // Partial numbers also fail this check, so the text stays red with the note shown
                // until the number is complete and valid.
                boolean validNumber = CardUtils.isValidCardNumber(cardNumber);
                if (validNumber) {
                    mCardNumEt.setTextColor(CommUtils.getColor(R.color.app_blue));
                    mCardNumNoteTv.setVisibility(View.INVISIBLE);
                    mCardNumSuccessIv.setVisibility(View.VISIBLE);
                    mDeleteCardNumIv.setVisibility(View.GONE);
                } else {
                    mCardNumEt.setTextColor(CommUtils.getColor(R.color.profile_red));
                    mCardNumNoteTv.setVisibility(View.VISIBLE);
                    mCardNumSuccessIv.setVisibility(View.GONE);
                }
            }
        });

        //监听到期时间
        mExpireTimeEt.addTextChangedListener(new TextWatcher() {
            /*用来展示到文框中的DATE*/
            private String[] parts = new String[2];
            // onTextChanged calls setText, which fires this watcher again; while this flag is set
            // the nested beforeTextChanged and onTextChanged calls return at once.
            private boolean ignoreChanges = false;
            // Recorded in beforeTextChanged: where the edit starts and how many characters it
            // inserts, with 0 meaning a pure deletion.
            private int latestChangeStart;
            private int latestInsertionSize;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count,
                                          int after) {
                if (ignoreChanges) {
                    return;
                }
                latestChangeStart = start;
                latestInsertionSize = after;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (ignoreChanges) {
                    return;
                }
                String text = s.toString();
                text = text.replaceAll("/", "");
                // Example: typing 5 into an empty field gives text "5" at start 0 with size 1; it
                // becomes "05" and the size is raised to 2, so the slash check and the cursor
                // treat it as a full two-digit month.
                if (text.length() == 1 && latestChangeStart == 0 && latestInsertionSize == 1) {
                    char firstChar = text.charAt(0);
                    if (!(firstChar == '0' || firstChar == '1')) {
                        // 2 -> 02/, 5 -> 05/
                        latestInsertionSize++;
                        text = "0" + text;
                    }
                } else if (text.length() == 2 && latestChangeStart == 2 && latestInsertionSize == 0) {
                    // Remove the trailing digit, to automatically handle the deletion of
                    // slash and get sensible behavior when deleting.
                    text = text.substring(0, 1);
                }

                // The split result is kept in the field so afterTextChanged, which runs after this
                // pass, can check the latest month and year.
                this.parts = BankCardDateUtils.separateDateStringParts(text);
                String month = parts[0];
                boolean validMonth = BankCardDateUtils.isValidMonth(month);
                // Requiring an insertion keeps a deletion from adding the slash back; more than
                // two digits means year digits are present, so the slash is added even when the
                // month is not valid.
                boolean shouldAppendTrailingSlash = month.length() == 2
                        && latestInsertionSize > 0
                        && validMonth;
                boolean insertedTooManyDigitsInMonth = text.length() > 2;

                StringBuilder result = new StringBuilder();
                result.append(parts[0]);
                if (shouldAppendTrailingSlash || insertedTooManyDigitsInMonth) {
                    result.append("/");
                }
                result.append(parts[1]);

                // 5 is the length of a full MM/YY string; the cursor is clamped to it.
                int selectionIndex = updateSelectionIndex(
                        result.length(),
                        latestChangeStart,
                        latestInsertionSize,
                        5
                );
                // setSelection must run while the flag is still set, since it is applied to the
                // text just written and must not be processed again.
                ignoreChanges = true;
                mExpireTimeEt.setText(result.toString());
                mExpireTimeEt.setSelection(selectionIndex);
                ignoreChanges = false;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only a two-digit month and a two-digit year are checked against the date rules;
                // anything shorter marks the date invalid and turns the text red.
                boolean complete = parts[0].length() == 2 && parts[1].length() == 2;
                if (parts[0].length() == 2) {
                    BankCardDateUtils.isValidMonth(parts[0]);
                }
                if (complete) {
                    //数据变化之前的值
                    boolean isOldValid = mIsDateValid;
                    //赋值
                    updateInputValues(parts);
                    // mIsDateValid here is the value updateInputValues just computed from parts.
                    if (mIsDateValid) {
                        mExpireSuccessIv.setVisibility(View.VISIBLE);
                        mExpireTimeRemindIv.setVisibility(View.GONE);
                        mExpireTimeEt.setTextColor(CommUtils.getColor(R.color.gray_top_up));
                    } else {
                        mExpireSuccessIv.setVisibility(View.GONE);
                        mExpireTimeRemindIv.setVisibility(View.VISIBLE);
                        mExpireTimeEt.setTextColor(CommUtils.getColor(R.color.profile_red));
                    }
                } else {
                    mIsDateValid = false;
                    mExpireSuccessIv.setVisibility(View.GONE);
                    mExpireTimeRemindIv.setVisibility(View.VISIBLE);
                    mExpireTimeEt.setTextColor(CommUtils.getColor(R.color.profile_red));
                }
            }
        });

        /*监听CVV*/
        mCVVEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The allowed length depends on the brand guessed from the current card number,
                // and is rechecked only when the CVV text changes.
                boolean lengthValid = isCvcLengthValid(editable.length());
                if (lengthValid) {
                    mCVVSuccessIv.setVisibility(View.VISIBLE);
                    mCVVRemindIv.setVisibility(View.GONE);
                    mCVVEt.setTextColor(CommUtils.getColor(R.color.gray_top_up));
                } else {
                    mCVVSuccessIv.setVisibility(View.GONE);
                    mCVVRemindIv.setVisibility(View.VISIBLE);
                    mCVVEt.setTextColor(CommUtils.getColor(R.color.profile_red));
                }
            }
        });
    }


    private static final int MAX_INPUT_LENGTH = 5;
    /**
     * Marks a month or year that was not exactly two digits or did not parse; it is passed
     * unchanged to isExpiryDataValid.
     */
    private static final int INVALID_INPUT = -1;

    /**
     * Example: parts "07" and "29" give month 7 and the year returned by convertTwoDigitYearToFour
     * for 29; a one-digit year leaves yearInt at -1.
     */
    private void updateInputValues(@NonNull @Size(2) String[] parts) {
        String month = parts[0];
        String year = parts[1];

        int monthInt = INVALID_INPUT;
        if (month.length() == 2) {
            try {
                monthInt = Integer.parseInt(month);
            } catch (NumberFormatException ignored) {
            }
        }

        int yearInt = INVALID_INPUT;
        if (year.length() == 2) {
            try {
                yearInt = BankCardDateUtils.convertTwoDigitYearToFour(Integer.parseInt(year));
            } catch (NumberFormatException ignored) {
            }
        }

        mIsDateValid = BankCardDateUtils.isExpiryDataValid(monthInt, yearInt);
    }

    /**
     * Places the cursor after the edited text: change start plus inserted length, plus one more
     * when the edit starts at or before index 2 and reaches index 2, to step over the slash.
     * Example: typing the second month digit into "1" has start 1 and size 1, giving 2, shifted to
     * 3, just after the slash in "12/".
     */
    private int updateSelectionIndex(int newLength, int latestChangeStart,
                                     int latestInsertionSize, int fullLength) {
        int selectionIndex = latestChangeStart + latestInsertionSize;
        // If the user enters or deletes text before the slash, shift the cursor by one to
        // account for the slash.
        selectionIndex += (latestChangeStart <= 2 && (latestChangeStart + latestInsertionSize >= 2))
                ? 1
                : 0;
        // If the user deletes the slash itself, move the cursor to be inside the second
        // number field.
        boolean isDeletingSlash = latestInsertionSize == 0 && (latestChangeStart == 3);
        // Example: backspacing the year digit in "12/3" has start 3 and size 0, so the index is 3
        // with no slash shift, then moves back to 2.
        if (isDeletingSlash && selectionIndex > 0) {
            selectionIndex--;
        }
        // Do not let the cursor go beyond the end.
        return Math.min(fullLength, selectionIndex <= newLength ? selectionIndex : newLength);
    }

    /**
     * 卡的验证规则
     */
    private boolean isCvcLengthValid(int length) {
        // Only a number guessed as "American Express" accepts a 4-digit code; every brand, that
        // one included, accepts 3 digits, and any other length fails.
        if (TextUtils.equals("American Express", CardUtils.getPossibleCardType(mCardNumEt.getText().toString().trim()))
                && length == 4) {
            return true;
        } else if (length == 3) {
            return true;
        }
        return false;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_add_bank_card;
    }

    @Override
    public AddBankCountPresent createPresenters() {
        return null;
    }

    @Override
    public void init() {
        initListener();
    }

    @Override
    public void initViews(View parentView) {
        super.initViews(parentView);
        // Read here, before init attaches the listeners, so the brand icon is in place from the
        // start.
        mBankCardType = getArguments().getString("type");
        mCardNumEt = parentView.findViewById(R.id.et_add_bank_card_card_num);
        mExpireTimeEt = parentView.findViewById(R.id.et_add_bank_card_expire_time);
        mCVVEt = parentView.findViewById(R.id.et_add_bank_card_cvv);
        mSaveCheckBox = parentView.findViewById(R.id.cb_add_card_bank_card_save);
        mSubmitTv = parentView.findViewById(R.id.tv_add_bank_card_submit);
        mTypeIv = parentView.findViewById(R.id.iv_add_bank_card_type);
        mTitleBar = parentView.findViewById(R.id.easy_title_bar_add_bank_card);
        mSaveLl = parentView.findViewById(R.id.ll_add_bank_card_save);
        mSwitch = parentView.findViewById(R.id.switch_add_bank_card_set_primary);
        LinearLayout llSetPrimary = parentView.findViewById(R.id.ll_add_bank_card_set_primary);

        mDeleteCardNumIv = parentView.findViewById(R.id.iv_add_bank_card_card_num_delete);
        mCardNumNoteTv = parentView.findViewById(R.id.tv_add_bank_card_note_card_num);
        mCardNumSuccessIv = parentView.findViewById(R.id.iv_add_bank_card_card_num_success);
        mCVVRemindIv = parentView.findViewById(R.id.iv_add_bank_card_cvv_remind);
        mCVVSuccessIv = parentView.findViewById(R.id.iv_add_bank_card_cvv_success);
        mExpireTimeRemindIv = parentView.findViewById(R.id.iv_add_bank_card_expire_remind);
        mExpireSuccessIv = parentView.findViewById(R.id.iv_add_bank_card_expire_success);


        // An empty or missing type leaves the layout's own icon in place.
        if(!TextUtils.isEmpty(mBankCardType)){
            int brandIcon = Card.getBrandIcon(mBankCardType);
            mTypeIv.setImageResource(brandIcon);
        }

    }


    @Override
    public void onClick(View v) {
        // Only the submit view is registered with this listener, in initListener.
        if (v.getId() == R.id.tv_add_bank_card_submit) {
            selectedCard();
        }
    }

    private void selectedCard() {

        // 拿到卡号(只要数字就行)
        mCardNumStr = mCardNumEt.getText().toString().trim();
        // 2.拿到到期时间
        mExpireTimeStr = mExpireTimeEt.getText().toString().trim();

        // 3.拿到CVV
        mCvvStr = mCVVEt.getText().toString().trim();

        // 判断卡号是否为空
        if (TextUtils.isEmpty(mCardNumStr)) {
            // Checks run in order: card number, expiry, CVV; the first empty field shows a toast
            // and stops the submit.
            ToastUtils.get().makeText(CommUtils.getContext(), "Please input Card Number");
            return;
        }
        // 判断到期时间
        if (TextUtils.isEmpty(mExpireTimeStr)) {
            ToastUtils.get().makeText(CommUtils.getContext(), "Please input expire time");
            return;
        }
        // 判断CVV
        if (TextUtils.isEmpty(mCvvStr)) {
            ToastUtils.get().makeText(CommUtils.getContext(), "Please input CVV");
            return;
        }
        String cardType = BankCardUtils.getCardType(mCardNumStr);

        // 5.创建一对象出来
        String month_year = mExpireTimeStr;
        // The watcher adds a slash only after a valid two-digit month or when more than two digits
        // are typed, so input such as "12" with no year is rejected here.
        String[] splitTime = month_year.split("/");
        // 到期时间不完整(缺少年份)
        if (splitTime.length < 2 || splitTime[0].isEmpty() || splitTime[1].isEmpty()) {
            ToastUtils.get().makeText(CommUtils.getContext(), "The expiration date that you entered is invalid");
            return;
        }
        String str_month = splitTime[0];

        String str_year = splitTime[1];
        // The year stays in its typed two-digit form: "07/29" gives month 7 and year 29 for
        // Card.Builder.
        Integer month = Integer.valueOf(str_month);
        Integer year = Integer.valueOf(str_year);
        Card card = new Card.Builder(mCardNumStr, month, year, mCvvStr).build();

        // 6.检验结果
        boolean isCardValid = card.validateCard();
        // 7.判断合法性
        if (isCardValid) {
            // 7.1审核通过,拿到用户是否点击了保存
            boolean isSave = mSaveCheckBox.isChecked();
            // Both branches send the same card data and pop this screen; the checkbox only sets
            // the save_card flag in the payload.
            if (isSave) { // 点击了保存  将支付卡的信息传递给topUp 之后在topUp中做处理
                YYLogUtils.e("充值页面中添加卡的逻辑");
                sendEventBusMessageToTopUp(true);
            } else {// 没有点击保存
                YYLogUtils.e("充值页面中没有添加卡只是选中了卡直接调用支付");
                sendEventBusMessageToTopUp(false);
            }
        } else {
            // 审核不通过,拿到原因
            if (!card.validateNumber()) {
                ToastUtils.get().makeText(CommUtils.getContext(), "The card number that you entered is invalid");
            } else if (!card.validateCVC()) {
                ToastUtils.get().makeText(CommUtils.getContext(), "The CVC code that you entered is invalid");
            } else if (!card.validateExpiryDate()) {
                ToastUtils.get().makeText(CommUtils.getContext(), "The expiration date that you entered is invalid");
            } else if (!card.validateExpMonth()) {
                ToastUtils.get().makeText(CommUtils.getContext(), "The expiration month that you entered is invalid");
            }
        }
    }

    /**
     * 通过eventbus向充值页面回传是否保存当前的信息。
     * @param save_card 是否保存当前的卡信息
     */
    private void sendEventBusMessageToTopUp(boolean save_card) {
        // The payload keeps the raw strings: month holds the whole MM/YY text, status is "0",
        // save_card is 1 or 0, and card_name comes from BankCardUtils for the number.
        GetBankCardListResponseData bankCardListResponseData = new GetBankCardListResponseData();
        bankCardListResponseData.number = mCardNumStr;
        bankCardListResponseData.month = mExpireTimeStr;
        bankCardListResponseData.cvv = mCvvStr;
        bankCardListResponseData.card_name = BankCardUtils.getCardName(bankCardListResponseData.number);
        bankCardListResponseData.status= "0";
        bankCardListResponseData.save_card = save_card?1:0;
        EventBus.getDefault().post(new EventMessage(2050,bankCardListResponseData));
        pop();
    }
}
