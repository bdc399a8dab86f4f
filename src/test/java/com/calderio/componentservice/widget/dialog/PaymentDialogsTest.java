/*
 * Opens CheckPasswordDialog, PaymentPasswordV8Dialog and NoMoneyTipV11Dialog on a bare activity
 * and drives them through their hidden input field and their buttons. Digits are appended to the
 * hidden EditText one at a time, and the main looper is drained so that the dialog's listeners
 * have run before the six visible boxes are read. Listener callbacks write into one-element
 * arrays, which the anonymous classes and lambdas can change. The tests then check what reached
 * the caller and whether the dialog is still showing.
 */
package com.calderio.componentservice.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;

import com.calderio.componentservice.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import stub.backend.StubBackend;

/**
 * The payment-password dialogs (enter a 6-digit PIN before a top-up or a payment) and the
 * low-balance prompt, as the pay screens open them.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentDialogsTest {

    @BeforeClass
    public static void startBackend() {
        // Started once for the class. Its returned address is not assigned anywhere in this file.
        StubBackend.start();
    }

    private static Activity activity() {
        // A plain Activity taken through setup gives each dialog a window to attach to.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void type(EditText hidden, String digits) {
        // Appending one character per call fires the field's change listeners once per digit, as
        // typing does. Setting the whole string at once would fire them only once.
        for (char c : digits.toCharArray()) {
            hidden.append(String.valueOf(c));
        }
        // Idling afterwards runs anything the listeners posted, so the boxes hold every digit
        // before the caller asserts.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void checkPasswordSubmitsOnlyASixDigitPin() {
        CheckPasswordDialog dialog = new CheckPasswordDialog(activity(), "Top up", "YY Pay", "Submit");
        String[] finished = new String[1];
        String[] submitted = new String[1];
        dialog.setOnChooseClickListener(new CheckPasswordDialog.OnChooseClickListener() {
            @Override
            public void clickSubmit(String password) {
                submitted[0] = password;
            }

            @Override
            public void onClickDismiss() {
            }

            @Override
            public void finishPassword(String password) {
                finished[0] = password;
            }
        });
        dialog.show();

        // With five of six digits, the submit click must be ignored. The fifth box holding "5"
        // shows the digits did arrive, so the refusal comes from the length.
        type(dialog.hiddenEt, "12345");
        dialog.findViewById(R.id.tv_dialog_password_submit).performClick();
        assertNull(submitted[0]);
        assertTrue(dialog.isShowing());
        assertEquals("5", ((EditText) dialog.findViewById(R.id.edit_text_fifth_code)).getText().toString());

        // The sixth digit alone triggers finishPassword with the full PIN, before any click. The
        // submit that follows passes the same six digits and closes the dialog.
        type(dialog.hiddenEt, "6");
        assertEquals("123456", finished[0]);
        dialog.findViewById(R.id.tv_dialog_password_submit).performClick();
        assertEquals("123456", submitted[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void checkPasswordSubmitAfterADeleteIsRefused() {
        CheckPasswordDialog dialog = new CheckPasswordDialog(activity(), "Top up", "YY Pay", "Submit");
        String[] submitted = new String[1];
        dialog.setOnChooseClickListener(new CheckPasswordDialog.OnChooseClickListener() {
            @Override
            public void clickSubmit(String password) {
                submitted[0] = password;
            }

            @Override
            public void onClickDismiss() {
            }

            @Override
            public void finishPassword(String password) {
            }
        });
        dialog.show();

        type(dialog.hiddenEt, "123456");
        // A DEL key event on the hidden field drops the last digit and leaves five, so the submit
        // that follows must be refused just as in the five-digit case.
        dialog.hiddenEt.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        dialog.findViewById(R.id.tv_dialog_password_submit).performClick();
        assertNull(submitted[0]);
        assertTrue(dialog.isShowing());
    }

    @Test
    public void paymentPasswordPayAfterADeleteIsRefused() {
        PaymentPasswordV8Dialog dialog = new PaymentPasswordV8Dialog(activity(), "Pay", "Password", "12.5");
        String[] paid = new String[1];
        dialog.setOnChooseClickListener(new PaymentPasswordV8Dialog.OnChooseClickListener() {
            @Override
            public void finishPassword(String password) {
            }

            @Override
            public void onClickPay(String password) {
                paid[0] = password;
            }
        });
        dialog.show();

        // Six digits and then DEL leave five in the field, so the pay button must not reach
        // onClickPay and the dialog stays open.
        type(dialog.hiddenEt, "654321");
        dialog.hiddenEt.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        dialog.findViewById(R.id.tv_dialog_payment_pay).performClick();
        assertNull(paid[0]);
        assertTrue(dialog.isShowing());
    }

    @Test
    public void paymentPasswordDeleteClearsTheLastBoxAndPayNeedsSixDigits() {
        PaymentPasswordV8Dialog dialog = new PaymentPasswordV8Dialog(activity(), "Pay", "Password", "12.5");
        String[] paid = new String[1];
        dialog.setOnChooseClickListener(new PaymentPasswordV8Dialog.OnChooseClickListener() {
            @Override
            public void finishPassword(String password) {
            }

            @Override
            public void onClickPay(String password) {
                paid[0] = password;
            }
        });
        dialog.show();

        type(dialog.hiddenEt, "654321");
        EditText sixth = dialog.findViewById(R.id.edit_text_sixth_code);
        assertEquals("1", sixth.getText().toString());

        // DEL removes exactly one digit and empties the sixth box.
        dialog.hiddenEt.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        assertEquals("65432", dialog.hiddenEt.getText().toString());
        assertEquals("", sixth.getText().toString());

        // One more digit brings the field back to six, 654329. The pay click hands that on and
        // then dismisses the dialog.
        type(dialog.hiddenEt, "9");
        dialog.findViewById(R.id.tv_dialog_payment_pay).performClick();
        assertEquals("654329", paid[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void lowBalanceChangePaymentClosesAndTellsTheCaller() {
        NoMoneyTipV11Dialog dialog = new NoMoneyTipV11Dialog(activity());
        boolean[] changed = new boolean[1];
        // The lambda only sets a flag. The button click is expected both to call it and to close
        // the dialog.
        dialog.setOnChangePaymentListener(() -> changed[0] = true);
        dialog.show();

        dialog.findViewById(R.id.btn_change_psd).performClick();
        assertTrue(changed[0]);
        assertFalse(dialog.isShowing());
    }
}
