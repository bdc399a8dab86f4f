/*
 * Collects a card's number, expiry and CVV for a top-up, checks each field as the user types, and
 * checks them again on submit with the Stripe Card model. initListener uses the views bound in
 * getData (called from initViews), so the views must be bound before init runs. The expiry watcher
 * reformats input into MM/YY with an automatic slash and keeps the month and year parts in an
 * array that its afterTextChanged validates. A valid submission is posted as a
 * GetBankCardListResponseData on LiveEventBus, and the back stack is then popped to
 * EWalletTopUpFragment.
 */
package com.calderio.yywalletcomponent.ui.fragment.topup;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Size;

import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.commBean.GetBankCardListResponseData;
import com.calderio.componentservice.utils.BankCardDateUtils;
import com.calderio.componentservice.utils.BankCardUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.stripe.android.CardUtils;
import com.stripe.android.R;
import com.stripe.android.model.Card;

/**
 * 说明：eWallet充值入口-选择银行卡充值
 */
public class EWalletTopUp4BankFragment extends BasicSupportFragment implements View.OnClickListener {
    private EasyTitleBar mTitleBar;
    private EditText mCardNumEt;
    private TextView mSubmitTv;
    /**
     * Brand name passed in under the "type" argument by newInstance; used only to pick the first
     * brand icon.
     */
    private String mBankCardType;
    private ImageView mTypeIv;
    private String mCardNumStr;
    private ImageView mDeleteCardNumIv;
    private TextView mCardNumNoteTv;
    private ImageView mCardNumSuccessIv;
    private ImageView mExpireSuccessIv;
    private String mExpireTimeStr;
    private EditText mExpireTimeEt;
    /**
     * Expiry validity as last computed by updateInputValues. It is set back to false whenever the
     * month or year part is not two characters long.
     */
    private boolean mIsDateValid;
    private ImageView mExpireTimeRemindIv;
    private ImageView mCVVRemindIv;
    private EditText mCVVEt;
    private ImageView mCVVSuccessIv;
    private String mCvvStr;

    //常量
    private static final int MAX_INPUT_LENGTH = 5;//月份/年份的输入长度
    /**
     * Sentinel month or year passed to isExpiryDataValid when a part is not two characters or does
     * not parse.
     */
    private static final int INVALID_INPUT = -1;


    @Override
    public int getLayoutResId() {
        return com.calderio.yywalletcomponent.R.layout.fragment_e_wallet_topup_bank;
    }


    @Override
    public void init() {
        initListener();
    }

    /**
     * 获取Fragment传过来的参数
     */
    private void getData(View rootView) {
        Bundle arguments = getArguments();
        mBankCardType = arguments.getString("type");

        mCardNumEt = rootView.findViewById(com.calderio.yywalletcomponent.R.id.et_add_bank_card_card_num);
        mExpireTimeEt = rootView.findViewById(com.calderio.yywalletcomponent.R.id.et_add_bank_card_expire_time);
        mCVVEt = rootView.findViewById(com.calderio.yywalletcomponent.R.id.et_add_bank_card_cvv);
        mSubmitTv = rootView.findViewById(com.calderio.yywalletcomponent.R.id.tv_add_bank_card_submit);
        mTypeIv = rootView.findViewById(com.calderio.yywalletcomponent.R.id.iv_add_bank_card_type);
        mTitleBar = rootView.findViewById(com.calderio.yywalletcomponent.R.id.easy_title_bar_add_bank_card);
        mDeleteCardNumIv = rootView.findViewById(com.calderio.yywalletcomponent.R.id.iv_add_bank_card_card_num_delete);
        mCardNumNoteTv = rootView.findViewById(com.calderio.yywalletcomponent.R.id.tv_add_bank_card_note_card_num);
        mCardNumSuccessIv = rootView.findViewById(com.calderio.yywalletcomponent.R.id.iv_add_bank_card_card_num_success);
        mCVVRemindIv = rootView.findViewById(com.calderio.yywalletcomponent.R.id.iv_add_bank_card_cvv_remind);
        mCVVSuccessIv = rootView.findViewById(com.calderio.yywalletcomponent.R.id.iv_add_bank_card_cvv_success);
        mExpireTimeRemindIv = rootView.findViewById(com.calderio.yywalletcomponent.R.id.iv_add_bank_card_expire_remind);
        mExpireSuccessIv = rootView.findViewById(com.calderio.yywalletcomponent.R.id.iv_add_bank_card_expire_success);

        // A missing or empty type keeps the layout's icon. Otherwise Stripe's Card.getBrandIcon
        // maps the brand name to its drawable.
        if (!TextUtils.isEmpty(mBankCardType)) {
            int cardId = Card.getBrandIcon(mBankCardType);
            mTypeIv.setImageResource(cardId);
        }
    }

    @Override
    public void initViews(View rootView) {
        getData(rootView);

    }

    /**
     * Every listener here uses fields bound in getData, so this must run after initViews.
     */
    private void initListener() {
        mSubmitTv.setOnClickListener(this);

        //卡号
        mCardNumEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                //检测卡号
                String trim = editable.toString().trim();
                if (trim.length() == 0) {
                    mDeleteCardNumIv.setVisibility(View.GONE);
                } else {
                    mDeleteCardNumIv.setVisibility(View.VISIBLE);
                }
                //根据卡号获取卡类型
                final String brand = com.stripe.android.CardUtils.getPossibleCardType(trim);
                // Stripe's unknown-brand drawable is replaced with the app's own default card
                // image.
                if (Card.getBrandIcon(brand) == R.drawable.ic_unknown) {
                    mTypeIv.setImageResource(com.calderio.componentservice.R.drawable.iv_new_yy_pay_default_card);
                } else {
                    mTypeIv.setImageResource(Card.getBrandIcon(brand));
                }

                boolean valid = com.stripe.android.CardUtils.isValidCardNumber(trim);
                if (valid) {
                    mCardNumEt.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.app_blue));
                    mCardNumNoteTv.setVisibility(View.INVISIBLE);
                    mCardNumSuccessIv.setVisibility(View.VISIBLE);
                    // A valid number hides the delete icon even though it was just shown above, so
                    // the success tick takes its place.
                    mDeleteCardNumIv.setVisibility(View.GONE);

                } else {
                    mCardNumEt.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.profile_red));
                    mCardNumNoteTv.setVisibility(View.VISIBLE);
                    mCardNumSuccessIv.setVisibility(View.GONE);
                }
            }
        });

        // 过期时间
        mExpireTimeEt.addTextChangedListener(new TextWatcher() {
            // Set around the setText below, which fires this watcher again. The nested calls
            // return at once, so the reformatted text is not processed a second time.
            boolean ignoreChanges = false;
            // Start index and inserted length of the last edit, captured before the change; an
            // inserted length of zero means a deletion.
            private int latestChangeStart;
            private int latestInsertionSize;
            // Month and year split, computed in onTextChanged and read afterwards in
            // afterTextChanged, so the two callbacks share this array.
            private String[] parts = new String[2];


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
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

                String editable = s.toString().replaceAll("/", "");
                // A single first digit other than 0 or 1 can only be a one-digit month, so it is
                // padded: '5' becomes '05'. The insertion size goes from 1 to 2 so the cursor
                // lands after the slash.
                if (editable.length() == 1 && latestChangeStart == 0 && latestInsertionSize == 1) {
                    char firstChar = editable.charAt(0);
                    if (firstChar != '0' && firstChar != '1') {
                        editable = "0" + editable;
                        latestInsertionSize++;
                    }
                } else if (editable.length() == 2 && latestChangeStart == 2 && latestInsertionSize == 0) {
                    editable = editable.substring(0, 1);
                }
                parts = BankCardDateUtils.separateDateStringParts(editable);
                boolean isDateInputInvalidFormat = !BankCardDateUtils.isValidMonth(parts[0]);

                StringBuilder textToSet = new StringBuilder(parts[0]);
                // A slash is added after a valid two-character month has just been typed, or
                // whenever the text has more than two digits, meaning a year part follows. A
                // deletion that leaves exactly two digits, at any index other than 2, gets no
                // slash back.
                if (((parts[0].length() == 2 && latestInsertionSize > 0) && !isDateInputInvalidFormat) ||
                        editable.length() > 2) {
                    textToSet.append("/");
                }
                textToSet.append(parts[1]);

                // Uses the start and insertion size from before the change. For '5' typed at 0,
                // with the insertion raised to 2, the result is 0 + 2 + 1 = 3, just after the
                // slash at index 2.
                int selectionIndex =
                        updateSelectionIndex(textToSet.length(), latestChangeStart, latestInsertionSize, MAX_INPUT_LENGTH);
                ignoreChanges = true;
                mExpireTimeEt.setText(textToSet.toString());
                mExpireTimeEt.setSelection(selectionIndex);
                ignoreChanges = false;
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (parts[0].length() == 2) {
                    BankCardDateUtils.isValidMonth(parts[0]);
                }

                // The date is judged only once both parts have two characters. Anything shorter,
                // an empty field included, counts as invalid and shows the red reminder straight
                // away.
                if (parts[0].length() == 2 && parts[1].length() == 2) {
                    if (!mIsDateValid) {
                    }
                    // Recomputes mIsDateValid from the parsed month and four-digit year before the
                    // icons are chosen.
                    updateInputValues(parts);

                    if (mIsDateValid) {
                        mExpireSuccessIv.setVisibility(View.VISIBLE);
                        mExpireTimeRemindIv.setVisibility(View.GONE);
                        mExpireTimeEt.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.gray_top_up));
                    } else {
                        mExpireSuccessIv.setVisibility(View.GONE);
                        mExpireTimeRemindIv.setVisibility(View.VISIBLE);
                        mExpireTimeEt.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.profile_red));
                    }
                } else {
                    mIsDateValid = false;
                    mExpireSuccessIv.setVisibility(View.GONE);
                    mExpireTimeRemindIv.setVisibility(View.VISIBLE);
                    mExpireTimeEt.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.profile_red));
                }
            }

            /**
             * Updates the instance values based on the String array input given
             *
             * @param inputArray a String array that is guaranteed to be two in length
             */
            private void updateInputValues(@NonNull @Size(value = 2) String[] inputArray) {
                // Parsing is tried only on two-character parts. A part that is shorter or fails to
                // parse stays at INVALID_INPUT, so ['1a','25'] passes month -1 to
                // isExpiryDataValid.
                int month = INVALID_INPUT;
                if (inputArray[0].length() == 2) {
                    try {
                        month = Integer.parseInt(inputArray[0]);
                    } catch (NumberFormatException ignored) {
                    }
                }

                int year = INVALID_INPUT;
                if (inputArray[1].length() == 2) {
                    try {
                        int twoDigitYear = Integer.parseInt(inputArray[1]);
                        year = BankCardDateUtils.convertTwoDigitYearToFour(twoDigitYear);
                    } catch (NumberFormatException ignored) {
                    }
                }

                mIsDateValid = BankCardDateUtils.isExpiryDataValid(month, year);
            }

            /**
             * 计算过期时间的光标所在位置
             */
            private int updateSelectionIndex(int textLength,
                                             int latestSelectionStart,
                                             int latestInsertionSize,
                                             int maxInputLength) {
                // if the cursor is to the right of an inserted character, this moves it to the right
                // of the automatically added slash
                int selectionIndex =
                        latestSelectionStart + latestInsertionSize + (latestSelectionStart <= 2
                                && (latestSelectionStart + latestInsertionSize) >= 2
                                ? 1 : 0);

                // A deletion at index 3, just right of the slash, moves the cursor back one more
                // place. Deleting '3' from '12/3' starts at 3 with no insertion, which gives 3,
                // then 2, within the new two-character text.
                boolean deletionOccurred = latestInsertionSize == 0;
                boolean cursorIsRightOfSlash = latestSelectionStart == 3;

                // skip an index since there will be a slash automatically added before it
                if (deletionOccurred && cursorIsRightOfSlash && selectionIndex > 0) {
                    selectionIndex--;
                }

                // ensure the selection never goes out of bounds
                selectionIndex = Math.min(maxInputLength,
                        selectionIndex > textLength
                                ? textLength
                                : selectionIndex);

                // The result never exceeds the new text length or 5, the length of a full MM/YY.
                return selectionIndex;
            }
        });

        //cvv
        mCVVEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // The CVV is ticked only when its length fits the brand now typed in the number field.
            // Editing the number afterwards does not re-check a CVV that is already entered.
            @Override
            public void afterTextChanged(Editable s) {
                // cvc
                if (isCvcLengthValid(s.length())) {
                    mCVVSuccessIv.setVisibility(View.VISIBLE);
                    mCVVRemindIv.setVisibility(View.GONE);
                    mCVVEt.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.gray_top_up));
                } else {
                    mCVVSuccessIv.setVisibility(View.GONE);
                    mCVVRemindIv.setVisibility(View.VISIBLE);
                    mCVVEt.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.profile_red));
                }
            }
        });
    }

    /**
     * Four digits pass only when the number's possible type is "American Express", and three
     * digits pass for every type, that one included. Length 4 with any other type returns false.
     */
    private boolean isCvcLengthValid(int length) {
        // 美国运通信用卡CVC 的长度为4.
        if (TextUtils.equals("American Express", com.stripe.android.CardUtils.getPossibleCardType(mCardNumEt.getText().toString().trim()))
                && length == 4) {
            return true;
        }
        return length == 3;
    }

    @Override
    public void onClick(View v) {
        // Only the submit view is registered with this listener; the id check keeps any other view
        // from starting a submit.
        if (v.getId() == com.calderio.yywalletcomponent.R.id.tv_add_bank_card_submit) {
            //校验卡号
            selectedCard();
        }
    }

    /**
     * 提交选中的新卡（校验是否合格）
     */
    private void selectedCard() {
        // Reads all three fields again at submit into the member strings that
        // sendEventBusMessageToTopUp copies later. An empty field stops the submit with a toast,
        // checked in the order number, expiry, CVV.
        mCardNumStr = mCardNumEt.getText().toString().trim();
        mExpireTimeStr = mExpireTimeEt.getText().toString().trim();
        mCvvStr = mCVVEt.getText().toString().trim();
        if (TextUtils.isEmpty(mCardNumStr)) {
            ToastUtils.get().makeText(CommUtils.getContext(), "Please input Card Number");
            return;
        }
        if (TextUtils.isEmpty(mExpireTimeStr)) {
            ToastUtils.get().makeText(CommUtils.getContext(), "Please input expire time");
            return;
        }
        if (TextUtils.isEmpty(mCvvStr)) {
            ToastUtils.get().makeText(CommUtils.getContext(), "Please input CVV");
            return;
        }

        BankCardUtils.getCardType(mCardNumStr);
        // String.split drops trailing empty strings, so '12/' yields a single element and is
        // rejected here before split[1] is read.
        String[] split = mExpireTimeStr.split("/");
        // 只输入了月份（如 "12/"）时没有年份部分
        if (split.length < 2) {
            ToastUtils.get().makeText(CommUtils.getContext(), "The expiration date that you entered is invalid");
            return;
        }
        //月
        int month = Integer.valueOf(split[0]);
        //年
        int year = Integer.valueOf(split[1]);

        //检测银行卡信息是否正确
        Card card = new Card.Builder(mCardNumStr, month, year, mCvvStr).build();
        // The Card built from the raw fields is first checked as a whole. On failure, the toasts
        // report the first failing part in the order number, CVC, expiry date, expiry month.
        final boolean validCard = card.validateCard();
        if (validCard) {
            //充值页面中没有添加卡只是选中了卡直接调用支付
            YYLogUtils.e("充值页面中没有添加卡只是选中了卡直接调用支付");
            sendEventBusMessageToTopUp();
        } else if (!card.validateNumber()) {
            ToastUtils.get().makeText(CommUtils.getContext(), "The card number that you entered is invalid");
        } else if (!card.validateCVC()) {
            ToastUtils.get().makeText(CommUtils.getContext(), "The CVC code that you entered is invalid");
        } else if (!card.validateExpiryDate()) {
            ToastUtils.get().makeText(CommUtils.getContext(), "The expiration date that you entered is invalid");
        } else if (!card.validateExpMonth()) {
            ToastUtils.get().makeText(CommUtils.getContext(), "The expiration month that you entered is invalid");
        }
    }

    /**
     * 发送事件到充值选择银行卡界面
     */
    private void sendEventBusMessageToTopUp() {
        //new一个卡把点击的卡号传过去
        GetBankCardListResponseData data = new GetBankCardListResponseData();
        // The expiry is stored as the full 'MM/YY' text in the month field, and the card is marked
        // with status "0" and save_card 0.
        data.number = mCardNumStr;
        data.month = mExpireTimeStr;
        data.cvv = mCvvStr;

        String cardName = BankCardUtils.getCardName(mCardNumStr);
        data.card_name = cardName;
        data.status = "0";
        data.save_card = 0;
        // Posted under the "2050" key with GetBankCardListResponseData as the type, so only
        // observers of that key and class receive it. The stack is then popped to
        // EWalletTopUpFragment, with false passed as popTo's second argument.
        LiveEventBus.get("2050", GetBankCardListResponseData.class).post(data);
        popTo(EWalletTopUpFragment.class, false);
    }

    /**
     * The card type is stored under "type", the key that getData reads. A null type leaves the
     * layout's default icon.
     */
    public static EWalletTopUp4BankFragment newInstance(String cardType) {
        Bundle args = new Bundle();
        EWalletTopUp4BankFragment fragment = new EWalletTopUp4BankFragment();
        args.putString("type", cardType);
        fragment.setArguments(args);
        return fragment;
    }
}
