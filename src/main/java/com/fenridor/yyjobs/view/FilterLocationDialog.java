/*
 * Shows an untitled dialog with a postal-code field, a close icon and a search button. The search
 * button trims the entry and refuses an empty one with a toast. Otherwise it hides the keyboard,
 * passes the code to the listener set through SetOnChooseClickListener, and dismisses.
 * setEtPostalCode can prefill the field before the dialog is shown.
 */
package com.fenridor.yyjobs.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.KeyboardUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.R;

/**
 * Asks for a postal code to search jobs near it; the search button hands the code to the listener and closes.
 */
public class FilterLocationDialog extends Dialog {

    private final EditText mEtPostalCode;
    private OnChooseClickListener mListener;

    public FilterLocationDialog(@NonNull Context context) {
        this(context, R.style.Theme_location_filter_dialog);
    }

    /**
     * The layout is inflated by hand and installed with setContentView only after the title
     * feature is requested, because a window feature must be requested before content is set.
     */
    public FilterLocationDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        View view = CommUtils.inflate(com.fenridor.yyjobs.R.layout.dialog_filter_location);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mEtPostalCode = view.findViewById(com.fenridor.yyjobs.R.id.et_filter_location_postal_code);
        view.findViewById(com.fenridor.yyjobs.R.id.iv_filter_location_close).setOnClickListener(v -> dismiss());
        view.findViewById(com.fenridor.yyjobs.R.id.tv_filter_location_search).setOnClickListener(v -> {
            // Surrounding spaces are dropped, so an entry of only spaces counts as empty, and "
            // 2000 " is handed on as "2000".
            String postalCode = mEtPostalCode.getText().toString().trim();
            if (TextUtils.isEmpty(postalCode)) {
                ToastUtils.get().makeText(getContext(), CommUtils.getString(R.string.please_enter_postal_code));
                return;
            }
            KeyboardUtils.hideKeyboard(mEtPostalCode);
            // A missing listener is allowed: the dialog still closes, and the code just goes
            // nowhere.
            if (mListener != null) {
                mListener.onSearch(postalCode);
            }
            dismiss();
        });
        setContentView(view);
    }

    public void setEtPostalCode(String postalCode) {
        mEtPostalCode.setText(postalCode);
        // Puts the cursor after the prefilled text so typing continues at its end.
        mEtPostalCode.setSelection(mEtPostalCode.getText().length());
    }

    public void SetOnChooseClickListener(OnChooseClickListener listener) {
        mListener = listener;
    }

    public interface OnChooseClickListener {
        void onSearch(String postalCode);
    }
}
