/*
 * Limits money input in an EditText as it is typed: at most digits places after the point, a bare
 * "." becomes "0.", and a leading 0 may only be followed by a point. Each fix calls setText, which
 * runs the watcher again; the fixed text passes the checks, so the repeat stops there.
 */
package com.calderio.yywalletcomponent.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class MoneyTextWatcher implements TextWatcher {
    private EditText editText;
    private int digits = 2;

    public MoneyTextWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        //删除“.”后面超过2位后的数据
        if (s.toString().contains(".")) {
            // Example with digits 2: "12.345" has its point at index 2, so 6 - 1 - 2 = 3 places,
            // and it is cut to subSequence(0, 5), giving "12.34".
            if (s.length() - 1 - s.toString().indexOf(".") > digits) {
                s = s.toString().subSequence(0,
                        s.toString().indexOf(".") + (digits + 1));
                editText.setText(s);
                editText.setSelection(editText.length());
            }
        }


        //以“.”开头时，自动在前面添加0
        if (s.toString().trim().substring(0).equals(".")) {
            s = "0" + s;
            editText.setText(s);
            editText.setSelection(2);
        }


        //以“0”开头时，不允许继续输入字符
        if (s.toString().startsWith("0")
                && s.toString().trim().length() > 1) {
            // "05" becomes "0", while "0.5" passes.
            if (!s.toString().substring(1, 2).equals(".")) {
                s = s.subSequence(0, 1);
                editText.setText(s);
                editText.setSelection(1);
                return;
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Returns this for chaining. With 0 the point itself is kept, so "5.1" becomes "5.".
     */
    public MoneyTextWatcher setDigits(int d) {
        this.digits = d;
        return this;
    }
}
