/*
 * Adds a new payment card or shows and manages a saved one, depending on whether card data was
 * passed in the arguments. With saved data, the fields are filled with masked values and locked,
 * and the title-bar delete action and the primary-card switch call the presenter. With no saved
 * data, text watchers validate the number, the MM/YY expiry and the CVV as the user types.
 * Submitting runs a Stripe Card check, then either hands the card to the promotion flow or asks
 * the presenter to begin a 3D Secure add. When the verification result arrives on the Stripe 3D
 * event, the card is added with the paymentIntentId and the save status chosen at submit.
 */
package com.sollerex.component_yypay.ui.fragment.topup;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Size;
import androidx.appcompat.widget.SwitchCompat;
import androidx.lifecycle.Observer;

import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.StringReplaceStarUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.LoadingDialogManager;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.commBean.EventMessage;
import com.calderio.componentservice.commBean.GetBankCardListResponseData;
import com.calderio.componentservice.commBean.Stripe3DRequest;
import com.calderio.componentservice.commBean.Very3DMessageBean;
import com.calderio.componentservice.utils.BankCardDateUtils;
import com.calderio.componentservice.utils.BankCardUtils;
import com.sollerex.component_yypay.R;
import com.sollerex.component_yypay.mvp.present.AddBankCountPresent;
import com.sollerex.component_yypay.mvp.view.IAddBankCardView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.stripe.android.CardUtils;
import com.stripe.android.model.Card;

import org.greenrobot.eventbus.EventBus;

public class AddBankCardFragment extends BasicSupportFragment<AddBankCountPresent> implements
        View.OnClickListener, IAddBankCardView {

    private EditText mCardNumEt;
    private EditText mExpireTimeEt;
    private EditText mCVVEt;
    private EasyTitleBar mTitleBar;
    private TextView mSubmitTv;
    private ImageView mTypeIv;
    private GetBankCardListResponseData mResponseData;
    /**
     * Length of a full "MM/YY" expiry; the expiry cursor index is capped here.
     */
    private static final int MAX_INPUT_LENGTH = 5;
    /**
     * Marks a month or year that was not two digits or could not be parsed, so the expiry check
     * gets -1 instead of a real value.
     */
    private static final int INVALID_INPUT = -1;
    private LinearLayout mSaveLl;
    private CheckBox mSaveCheckBox;
    private SwitchCompat mSwitch;
    /**
     * "1" or "0" from the save checkbox, set in addCard and read again when the 3D result arrives,
     * so addCard must run before that result.
     */
    private String mStatus;
    private Boolean isFromPromotion;
    private ImageView mDeleteCardNumIv;
    private TextView mCardNumNoteTv;
    private ImageView mCardNumSuccessIv;
    private ImageView mCVVRemindIv;
    private ImageView mCVVSuccessIv;
    private ImageView mExpireTimeRemindIv;
    private ImageView mExpireSuccessIv;
    /**
     * True while setDefaultBankCardFailed rolls the switch back, so the switch listener does not
     * send a second request.
     */
    private boolean mRestoringSwitch;



    @Override
    public AddBankCountPresent createPresenters() {
        return new AddBankCountPresent(this);
    }

    /**
     * Packs the saved card (null for a new card) and the promotion flag into the arguments that
     * initViews reads back.
     */
    public static AddBankCardFragment newInstance(GetBankCardListResponseData data, Boolean isFromPromotion) {
        Bundle bundle = new Bundle();
        AddBankCardFragment instance = new AddBankCardFragment();
        bundle.putSerializable("response_data", data);
        bundle.putBoolean("is_from_promotion", isFromPromotion);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        // A non-null mResponseData puts the whole screen in saved-card mode; init, initListener
        // and addCard all branch on it.
        mResponseData = (GetBankCardListResponseData) getArguments().getSerializable("response_data");
        isFromPromotion = getArguments().getBoolean("is_from_promotion", false);

        mCardNumEt = view.findViewById(R.id.et_add_bank_card_card_num);
        mExpireTimeEt = view.findViewById(R.id.et_add_bank_card_expire_time);
        mCVVEt = view.findViewById(R.id.et_add_bank_card_cvv);
        mSaveCheckBox = view.findViewById(R.id.cb_add_card_bank_card_save);
        mSubmitTv = view.findViewById(R.id.tv_add_bank_card_submit);
        mTypeIv = view.findViewById(R.id.iv_add_bank_card_type);
        mTitleBar = view.findViewById(R.id.easy_title_bar_add_bank_card);
        mSaveLl = view.findViewById(R.id.ll_add_bank_card_save);
        mSwitch = view.findViewById(R.id.switch_add_bank_card_set_primary);
        LinearLayout mSetPrimaryLl = view.findViewById(R.id.ll_add_bank_card_set_primary);
        mDeleteCardNumIv = view.findViewById(R.id.iv_add_bank_card_card_num_delete);
        mCardNumNoteTv = view.findViewById(R.id.tv_add_bank_card_note_card_num);
        mCardNumSuccessIv = view.findViewById(R.id.iv_add_bank_card_card_num_success);
        mCVVRemindIv = view.findViewById(R.id.iv_add_bank_card_cvv_remind);
        mCVVSuccessIv = view.findViewById(R.id.iv_add_bank_card_cvv_success);
        mExpireTimeRemindIv = view.findViewById(R.id.iv_add_bank_card_expire_remind);
        mExpireSuccessIv = view.findViewById(R.id.iv_add_bank_card_expire_success);
        TextView mTipTv = view.findViewById(R.id.tv_bind_card_tip);
        // For a saved card, the primary switch is on for any status other than "0". For a new
        // card, the save row is hidden in the promotion flow and shown otherwise.
        if (mResponseData != null) {
            mSetPrimaryLl.setVisibility(View.VISIBLE);
            if (mResponseData.status.equals("0")) {
                mSwitch.setChecked(false);
            } else {
                mSwitch.setChecked(true);
            }
        } else {
            if (isFromPromotion) {
                mSaveLl.setVisibility(View.GONE);
            } else {
                mSaveLl.setVisibility(View.VISIBLE);
                mTipTv.setText(CommUtils.getString(R.string.set_as_primary));
            }
        }
    }

    @Override
    public void init() {
        initListener();
        // Saved-card mode shows masked number and CVV, hides submit and save, and disables the
        // inputs so the watchers and addCard are never driven.
        if (mResponseData != null) {
            mExpireTimeEt.setText(mResponseData.month);
            mCVVEt.setText(StringReplaceStarUtils.CVVReplaceWithStar(mResponseData.cvv));
            mCardNumEt.setText(StringReplaceStarUtils.bankCardReplaceWithStar(mResponseData.number));
            mSaveLl.setVisibility(View.GONE);
            mSubmitTv.setVisibility(View.GONE);
            mTitleBar.setTitle(CommUtils.getString(R.string.bank_card_details));
            mCardNumEt.setEnabled(false);
            mExpireTimeEt.setEnabled(false);
            mCVVEt.setEnabled(false);
        }
    }

    @Override
    public void initObserver() {
        super.initObserver();
        // Completes the add after 3D Secure. On success it reads the fields again, so they must
        // still hold the submitted values. The expiry is split on "/" into month and year, and the
        // call also carries mStatus and the paymentIntentId. On failure it only shows the error.
        LiveEventBus.get("event_stripe_3d_message", Very3DMessageBean.class)
                .observe(this, new Observer<Very3DMessageBean>() {
                    @Override
                    public void onChanged(Very3DMessageBean veryBean) {
                        if (veryBean.success) {
                            String cvv = mCVVEt.getText().toString().trim();
                            String cardNum = mCardNumEt.getText().toString().trim();
                            String[] split = mExpireTimeEt.getText().toString().trim().split("/");
                            String cardType = BankCardUtils.getCardType(cardNum);
                            mPresenter.addCard3D(cardNum, split[0], split[1],
                                    cvv, cardType, mStatus, veryBean.paymentIntentId);
                        } else {
                            ToastUtils.get().showFailText(mActivity, veryBean.error);
                        }
                    }
                });
    }


    /**
     * Wires click handling. It also sets up the saved-card actions (delete, primary switch) or the
     * new-card input watchers, never both.
     */
    private void initListener() {
        mSubmitTv.setOnClickListener(this);
        mDeleteCardNumIv.setOnClickListener(this);
        if (mResponseData != null) {
            mTitleBar.addRightText(CommUtils.getString(R.string.delete), new EasyTitleBar.
                    MenuBuilder.OnMenuClickListener() {
                @Override
                public void OnMenuEvent() {
                    mPresenter.deleteBankCard(mResponseData.id);
                }
            });
            ((TextView) mTitleBar.getRightLayout().getChildAt(0)).setTextColor(
                    CommUtils.getColor(R.color.app_blue));
            mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (mRestoringSwitch) {
                        return;
                    }
                    String status;
                    // A checked switch asks for primary status "1", an unchecked one "0". The
                    // result comes back in setDefaultBankCardSuccess or setDefaultBankCardFailed.
                    if (isChecked) {
                        status = "1";
                    } else {
                        status = "0";
                    }
                    mPresenter.setDefaultBankCard(mResponseData.id, status);
                }
            });
        }
        // Watchers are attached only in new-card mode, because the masked saved values would fail
        // validation.
        if (mResponseData == null) {
            mCardNumEt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    String cardNumber = editable.toString().trim();
                    if (cardNumber.length() == 0) {
                        mDeleteCardNumIv.setVisibility(View.GONE);
                    } else {
                        mDeleteCardNumIv.setVisibility(View.VISIBLE);
                    }
                    // Picks the brand icon from the number's likely brand; a Stripe unknown icon
                    // is swapped for the app's default card image.
                    String possibleCardType = CardUtils.getPossibleCardType(cardNumber);
                    int ressult = Card.getBrandIcon(possibleCardType);
                    if (ressult == R.drawable.ic_unknown) {
                        mTypeIv.setImageResource(R.drawable.iv_new_yy_pay_default_card);
                    } else {
                        mTypeIv.setImageResource(ressult);
                    }
                    // A valid number turns the text blue and shows the success tick. Otherwise the
                    // text turns red and the note is shown.
                    boolean validCardNumber = CardUtils.isValidCardNumber(cardNumber);
                    if (validCardNumber) {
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

            // Keeps the expiry in "MM/YY" form as the user types. beforeTextChanged records where
            // the edit began and how many characters were inserted; onTextChanged reformats and
            // moves the cursor; afterTextChanged updates the valid/invalid display.
            mExpireTimeEt.addTextChangedListener(new TextWatcher() {

                // Month and year parts of the last formatted text, shared from onTextChanged to
                // afterTextChanged.
                private String[] parts = new String[2];
                private boolean ignoreChanges = false;
                private int latestChangeStart;
                private int latestInsertionSize;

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
                    // Slashes are stripped first so the month/year split works on digits only,
                    // whatever the user deleted or pasted.
                    String text = s.toString().replaceAll("/", "");
                    // A first digit of 2–9 can only be a single-digit month, so it gets a leading
                    // zero: typing "5" becomes "05". The insertion size grows to 2 so the cursor
                    // moves past both digits.
                    if (text.length() == 1 && latestChangeStart == 0 && latestInsertionSize == 1) {
                        char firstChar = text.charAt(0);
                        if (firstChar != '0' && firstChar != '1') {

                            text = "0" + text;
                            latestInsertionSize++;
                        }
                    } else if (text.length() == 2 && latestChangeStart == 2 && latestInsertionSize == 0) {
                        text = text.substring(0, 1);
                    }
                    parts = BankCardDateUtils.separateDateStringParts(text);
                    // The slash is added automatically only while inserting and once a two-digit
                    // month is valid, or whenever year digits exist. Deleting back to "12"
                    // therefore does not re-add it.
                    boolean shouldAddSlash = latestInsertionSize > 0 && BankCardDateUtils.isValidMonth(parts[0]);
                    StringBuilder updatedText = new StringBuilder();
                    updatedText.append(parts[0]);
                    if (parts[0].length() == 2 && shouldAddSlash || text.length() > 2) {
                        updatedText.append("/");
                    }
                    updatedText.append(parts[1]);
                    final String finalString = updatedText.toString();
                    // Example: typing "5" into an empty field gives start 0 and insertion 2, so
                    // the text becomes "05/" and the cursor goes to index 3.
                    final int destIndex = updateSelectionIndex(finalString.length(),
                            latestChangeStart, latestInsertionSize, MAX_INPUT_LENGTH);
                    ignoreChanges = true;
                    mExpireTimeEt.setText(finalString);
                    mExpireTimeEt.setSelection(destIndex);

                    ignoreChanges = false;
                }

                @Override
                public void afterTextChanged(Editable s) {

                    if (parts[0].length() == 2) {
                        BankCardDateUtils.isValidMonth(parts[0]);
                    }
                    // Validity is decided only when both parts have two digits; any shorter entry
                    // is marked invalid and shown in red.
                    if (parts[0].length() == 2 && parts[1].length() == 2) {
                        boolean wasDateValid = mIsDateValid;

                        updateInputValues(parts);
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
            mCVVEt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // The CVV is judged only by its length against the brand guessed from the
                    // current card number.
                    boolean validCVC = isCvcLengthValid(editable.length());
                    if (validCVC) {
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
    }

    /**
     * Returns true when the length equals Stripe's common CVC length, for any brand. The American
     * Express length passes only when the number is recognised as that brand. Any other length,
     * including 0, gives false.
     */
    private boolean isCvcLengthValid(int length) {
        boolean isValid = false;
        String cardType = CardUtils.getPossibleCardType(mCardNumEt.getText().toString().trim());
        if (TextUtils.equals("American Express", cardType) && length == Card.CVC_LENGTH_AMERICAN_EXPRESS) {
            isValid = true;
        } else if (length == Card.CVC_LENGTH_COMMON) {
            isValid = true;
        }
        return isValid;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_add_bank_card;
    }

    /**
     * Result of the last full MM/YY check, written by updateInputValues and cleared in
     * afterTextChanged when the date is incomplete.
     */
    private boolean mIsDateValid;

    /**
     * Parses the two-digit month as is and turns the two-digit year into four digits. A part that
     * is not exactly two digits, or not numeric, stays INVALID_INPUT, so
     * BankCardDateUtils.isExpiryDataValid decides on -1.
     */
    private void updateInputValues(@NonNull @Size(value = 2) String[] parts) {
        String monthPart = parts[0];
        int validatedMonth = INVALID_INPUT;
        if (monthPart.length() == 2) {
            try {
                validatedMonth = Integer.parseInt(monthPart);
            } catch (NumberFormatException ignored) {
                // No op. No validated month is needed
            }
        }

        int validatedYear = INVALID_INPUT;
        String yearPart = parts[1];
        if (yearPart.length() == 2) {
            try {
                validatedYear = BankCardDateUtils.convertTwoDigitYearToFour(Integer.parseInt(yearPart));
            } catch (NumberFormatException ignored) {
                // No op. No validated year is needed
            }
        }
        mIsDateValid = BankCardDateUtils.isExpiryDataValid(validatedMonth, validatedYear);
    }

    /**
     * Places the cursor after the edit, adjusted for the slash that formatting adds or removes.
     * The result is capped at the final text length and at iMaxInputLength.
     */
    private int updateSelectionIndex(int finalStringLength,
                                     int latestChangeStart,
                                     int latestInsertionSize,
                                     int iMaxInputLength) {
        int result = latestChangeStart + latestInsertionSize;

        boolean wasAddition = latestInsertionSize != 0;
        // An edit reaching from at or before index 2 to at or past it crosses the slash position,
        // so the cursor moves one further. Example: typing "2" after "1" gives 1+1=2, then 3,
        // landing after "12/".
        boolean multiDeletion = (latestChangeStart <= 2 && ((latestChangeStart + latestInsertionSize) >= 2));
        if (multiDeletion) {
            result++;
        }
        // A deletion starting at index 3 (the first year digit) pulls the cursor back one.
        // Example: deleting "3" from "12/3" gives 3-1=2, at the end of "12".
        boolean editingSlash = (!wasAddition && latestChangeStart == 3);
        if (editingSlash && result > 0) {
            result--;
        }
        // Example of the caps: deleting the slash of "12/" gives 2+1=3 but the text is now "1", so
        // the cursor ends at 1.
        return Math.min(iMaxInputLength, result <= finalStringLength
                ? result : finalStringLength);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_add_bank_card_submit) {
            //添加
            addCard();
        } else if (id == R.id.iv_add_bank_card_card_num_delete) {
            mCardNumEt.setText("");
        }
    }

    /**
     * Checks that no field is empty, then builds a Stripe Card from the number, the month and year
     * split from the expiry, and the CVV. A valid card goes to the promotion flow or to the 3D
     * Secure add; an invalid one gets one message, checking number, then CVC, then expiry date,
     * then month.
     */
    private void addCard() {
        String cardNum = mCardNumEt.getText().toString().trim();
        String expireTime = mExpireTimeEt.getText().toString().trim();
        String CVV = mCVVEt.getText().toString().trim();
        // Recorded here, before any early return, because the 3D result handler later reuses
        // mStatus.
        if (mSaveCheckBox.isChecked()) {
            mStatus = "1";
        } else {
            mStatus = "0";
        }
        if (TextUtils.isEmpty(cardNum)) {
            ToastUtils.get().makeText(CommUtils.getContext(), "Please input Card Number");
            return;
        }
        if (TextUtils.isEmpty(expireTime)) {
            ToastUtils.get().makeText(CommUtils.getContext(), "Please input expire time");
            return;
        }
        if (TextUtils.isEmpty(CVV)) {
            ToastUtils.get().makeText(CommUtils.getContext(), "Please input CVV");
            return;
        }
        String type = BankCardUtils.getCardType(cardNum);
        String[] split = expireTime.split("/");
        // An incomplete date such as "1" has no year part
        if (split.length < 2) {
            ToastUtils.get().makeText(CommUtils.getContext(),
                    "The expiration date that you entered is invalid");
            return;
        }
        Card card = new Card.Builder(cardNum, Integer.valueOf(split[0]), Integer.valueOf(split[1]),
                CVV).build();
        // Show errors
        if (card.validateCard()) {
            // In the promotion flow the raw card details are posted on
            // "event_promotion_add_bank_card" and the fragment closes, without calling the
            // presenter.
            if (isFromPromotion) {
                GetBankCardListResponseData responseData = new GetBankCardListResponseData();
                responseData.number = cardNum;
                responseData.month = expireTime;
                responseData.cvv = CVV;
                LiveEventBus.get("event_promotion_add_bank_card", GetBankCardListResponseData.class).post(responseData);
                pop();
            } else {
                if (mResponseData == null) {
                    // Starts the 3D Secure add; the presenter is expected to answer through
                    // need3DVerity or addBankCardFailed.
                    mPresenter.addCard3DBefore(cardNum, split[0], split[1], CVV, type, mStatus);
                }
            }

        } else if (!card.validateNumber()) {
            ToastUtils.get().makeText(CommUtils.getContext(),
                    "The card number that you entered is invalid");
        } else if (!card.validateCVC()) {
            ToastUtils.get().makeText(CommUtils.getContext(),
                    "The CVC code that you entered is invalid");
        } else if (!card.validateExpiryDate()) {
            ToastUtils.get().makeText(CommUtils.getContext(),
                    "The expiration date that you entered is invalid");
        } else if (!card.validateExpMonth()) {
            ToastUtils.get().makeText(CommUtils.getContext(),
                    "The expiration month that you entered is invalid");
        }
    }


    /**
     * After an add, posts an EventMessage with code 2046 on the default EventBus, closes the
     * loading dialog, shows a toast and closes the fragment.
     */
    @Override
    public void addBankCardSuccess() {
        EventBus.getDefault().post(new EventMessage(2046, ""));
        LoadingDialogManager.get().dismissLoading();
        ToastUtils.get().makeText(CommUtils.getContext(), "Success");
        pop();
    }

    @Override
    public void addBankCardFailed(String msg) {
        LoadingDialogManager.get().dismissLoading();
        ToastUtils.get().makeText(CommUtils.getContext(), msg);
    }

    @Override
    public void deleteBankCardSuccess() {
        EventBus.getDefault().post(new EventMessage(2046, ""));
        ToastUtils.get().makeText(CommUtils.getContext(), "Success");
        pop();
    }

    @Override
    public void deleteBankCardFailed(String msg) {
        ToastUtils.get().makeText(CommUtils.getContext(), msg);
    }

    @Override
    public void setDefaultBankCardSuccess() {
        EventBus.getDefault().post(new EventMessage(2046, ""));
        ToastUtils.get().makeText(CommUtils.getContext(), "Success");
        pop();
    }

    @Override
    public void setDefaultBankCardFailed(String msg) {
        // Puts the switch back to the stored status. The flag makes the switch listener return at
        // once, so the rollback sends no request.
        mRestoringSwitch = true;
        mSwitch.setChecked(!mResponseData.status.equals("0"));
        mRestoringSwitch = false;
        ToastUtils.get().makeText(CommUtils.getContext(), msg);
    }

    @Override
    public void need3DVerity(Stripe3DRequest stripe3DRequest) {
        BaseApplication.mStripe.authenticatePayment(mActivity, stripe3DRequest.clientSecret);
    }
}
