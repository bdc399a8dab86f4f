/*
 * Lets the user send a subject and a message to customer support through CustomerSupportPresenter.
 * Each field is checked when it loses focus and again on submit; a blank field gets an inline
 * error and blocks the send. The presenter reports back through the ICustomerSupportView
 * callbacks. RequestBefore shows the progress overlay, and sendSupportSuccess, sendSupportFailed
 * and RequestFailed hide it. On success a dialog opens whose buttons both close the screen.
 */
package com.calderio.employeeprofilecomponent.ui.activity;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.google.android.material.snackbar.Snackbar;
import com.calderio.componentservice.base.BasicYYActivity;
import com.calderio.componentservice.commWidget.CustomDialog;
import com.calderio.componentservice.font_text_view.TypefaceUtil;
import com.calderio.employeeprofilecomponent.R;
import com.calderio.employeeprofilecomponent.mvp.presenter.CustomerSupportPresenter;
import com.calderio.employeeprofilecomponent.mvp.view.ICustomerSupportView;

public class CustomerSupportActivity extends BasicYYActivity<CustomerSupportPresenter> implements View.OnClickListener,
        ICustomerSupportView {

    private Context mContext;

    private LinearLayout customerSupportLL;

    private Snackbar snackbar;

    private EditText subjectET, messageET;

    private String subjectValue, messageValue;

    private View progressBg;

    private ProgressBar customerSupportPB;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_customer_support;
    }

    @Override
    public void init() {
        mContext = this;

        customerSupportLL = findViewById(R.id.linear_customer_support);

        subjectET = findViewById(R.id.edit_text_subject);
        messageET = findViewById(R.id.edit_text_message);
        TextView sendButton = findViewById(R.id.btn_submit);

        progressBg = findViewById(R.id.view_progress_bg);
        customerSupportPB = findViewById(R.id.progress_bar_customer_support);

        subjectET.setTypeface(TypefaceUtil.getSFLight(mContext));
        messageET.setTypeface(TypefaceUtil.getSFLight(mContext));
        sendButton.setTypeface(TypefaceUtil.getSFLight(mContext));

        sendButton.setOnClickListener(this);

        // Validation runs only when focus leaves the field, so the error is not raised or cleared
        // while the user types.
        subjectET.setOnFocusChangeListener((view, b) -> {
            if (!view.hasFocus()) {
                hasError(subjectET);
            }
        });

        messageET.setOnFocusChangeListener((view, b) -> {
            if (!view.hasFocus()) {
                hasError(messageET);
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_submit) {
            submit();
        }
    }

    /**
     * Returns true and sets an inline error when the given field is empty, and clears the error
     * when the field is filled. Any view other than the two text fields returns false. The check
     * does not trim, so a field of only spaces passes.
     */
    private boolean hasError(View view) {
        if (view instanceof EditText) {
            if (view.getId() == R.id.edit_text_subject) {
                if (subjectET.getText().toString().isEmpty()) {
                    subjectET.setError(getString(com.calderio.componentservice.R.string.error_message_blank));
                    return true;
                } else {
                    subjectET.setError(null);
                }
            } else if (view.getId() == R.id.edit_text_message) {
                if (messageET.getText().toString().isEmpty()) {
                    messageET.setError(getString(com.calderio.componentservice.R.string.error_message_blank));
                    return true;
                } else {
                    messageET.setError(null);
                }
            }
        }
        return false;
    }

    private void submit() {
        // The || short-circuits: with an empty subject the message is not checked, so only the
        // subject shows an error until the next submit.
        if (hasError(subjectET) || hasError(messageET)) {
            Toast.makeText(mContext, getString(com.calderio.componentservice.R.string.please_check_fields), Toast.LENGTH_LONG).show();
        } else {
            /* All is good. Proceed to send */
            subjectValue = subjectET.getText().toString();
            String message = messageET.getText().toString();
            // Creates the presenter here if none has been set yet, so sendSupport always has a
            // receiver.
            if (mPresenter == null) {
                mPresenter = createPresenters();
            }
            mPresenter.sendSupport(subjectValue, message);
        }
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Passes the snackbar field, the root layout and the connection state to
        // CommUtils.showHideSnack.
        CommUtils.showHideSnack(snackbar, customerSupportLL, isConnected);
    }

    @Override
    public void sendSupportSuccess() {
        progressBg.setVisibility(View.GONE);
        customerSupportPB.setVisibility(View.GONE);
        ToastUtils.get().makeText(mActivity, com.calderio.componentservice.R.string.success_message_customer_support);
        // Both dialog buttons do the same thing, closing the screen and dismissing the dialog, so
        // either answer leaves the screen after a successful send.
        CustomDialog customDialog = new CustomDialog(mActivity);
        customDialog.setTitle(CommUtils.getString(com.calderio.componentservice.R.string.tip))
                .setMessage(CommUtils.getString(com.calderio.componentservice.R.string.thank_you))
                .setNegativeButton(CommUtils.getString(com.calderio.componentservice.R.string.no), view -> {
                    mActivity.finish();
                    customDialog.dismiss();
                })
                .setPositiveButton(CommUtils.getString(com.calderio.componentservice.R.string.yes), view -> {
                    mActivity.finish();
                    customDialog.dismiss();
                })
                .setCanceledOnTouchOutside(true).show();
    }

    @Override
    public void sendSupportFailed(String msg) {
        progressBg.setVisibility(View.GONE);
        customerSupportPB.setVisibility(View.GONE);
        // The presenter's message is shown as it is.
        ToastUtils.get().makeText(mActivity, msg);
    }

    @Override
    public CharSequence setToolbarTitle() {
        return getString(com.calderio.componentservice.R.string.customer_support);
    }

    @Override
    public CustomerSupportPresenter createPresenters() {
        return new CustomerSupportPresenter(this);
    }

    /**
     * Shows the overlay and spinner; each of the three result callbacks hides both again.
     */
    @Override
    public void RequestBefore() {
        progressBg.setVisibility(View.VISIBLE);
        customerSupportPB.setVisibility(View.VISIBLE);
    }

    @Override
    public void RequestFailed() {
        progressBg.setVisibility(View.GONE);
        customerSupportPB.setVisibility(View.GONE);
    }
}
