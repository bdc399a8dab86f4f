package com.calderio.newsfeedcomponent.ui.fragment.detail;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.newsfeedcomponent.R;

/**
 * The free-text reason of a report ("Other reasons"); Submit hands the text back under "text".
 */
public class NewsFeedDetailReportReasonFragment extends BasicSupportFragment {

    private static final int MAX_LENGTH = 200;

    private EditText mEtReason;
    private TextView mTvContentLength;

    public static NewsFeedDetailReportReasonFragment newInstance() {
        return new NewsFeedDetailReportReasonFragment();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_newsfeed_detail_report_reason;
    }

    @Override
    public void initViews(View view) {
        EasyTitleBar titleBar = view.findViewById(R.id.easy_title);
        titleBar.getBackLayout().setOnClickListener(v -> pop());
        mEtReason = view.findViewById(R.id.et_reason);
        mTvContentLength = view.findViewById(R.id.tv_content_length);
        view.findViewById(R.id.tv_submit).setOnClickListener(v -> submit());
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void init() {
        mTvContentLength.setText("0/" + MAX_LENGTH);
        mEtReason.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > MAX_LENGTH) {
                    s.delete(MAX_LENGTH, s.length());
                }
                mTvContentLength.setText(s.length() + "/" + MAX_LENGTH);
            }
        });
    }

    private void submit() {
        String text = mEtReason.getText().toString().trim();
        if (CheckUtil.isEmpty(text)) {
            ToastUtils.get().makeText(mActivity, "Please Enter Report Reason!");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("text", text);
        setFragmentResult(RESULT_OK, bundle);
        pop();
    }
}
