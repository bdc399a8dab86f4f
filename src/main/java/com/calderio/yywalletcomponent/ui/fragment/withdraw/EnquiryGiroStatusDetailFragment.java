/*
 * Shows the details of one submitted enquiry, loaded by EnquiryGiroStatusDetailViewModel.
 * initViews finds the views and swaps "Giro" in the title for a country-specific word. init hands
 * the "id" argument to the view model and starts the load. initObserver renders each value posted
 * to mDetailLiveData: the submission date and message, plus the reply section only when a reply
 * exists.
 */
package com.calderio.yywalletcomponent.ui.fragment.withdraw;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.yywalletcomponent.R;
import com.calderio.yywalletcomponent.bean.response.SubmitGiroEnquiryResponseData;
import com.calderio.yywalletcomponent.mvp.presenter.EnquiryGiroStatusDetailViewModel;

public class EnquiryGiroStatusDetailFragment extends BasicSupportFragment<EnquiryGiroStatusDetailViewModel> {

    private TextView mDateTv;
    private TextView mMessageTv;
    private LinearLayout mReplyLl;
    private TextView mReplyDateTv;
    private TextView mReplyTv;


    @Override
    public int getLayoutResId() {
        return R.layout.fragment_enquiry_giro_status_detail;
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        mDateTv = view.findViewById(R.id.tv_enquiry_giro_status_detail_date);
        mMessageTv = view.findViewById(R.id.tv_enquiry_giro_status_detail_message);
        mReplyLl = view.findViewById(R.id.ll_enquiry_giro_status_detail_reply);
        mReplyDateTv = view.findViewById(R.id.tv_enquiry_giro_status_detail_reply_date);
        mReplyTv = view.findViewById(R.id.tv_enquiry_giro_status_detail_reply);

        EasyTitleBar easyTitleBar = view.findViewById(R.id.easy_title_bar);
        String title = easyTitleBar.getTitle().toString();
        // Only APP_COUNTRY 3 and 8 change the title; any other value keeps the layout's title
        // unchanged.
        if (BaseApplication.APP_COUNTRY == 3) {
            title = title.replace("Giro", CommUtils.getString(com.calderio.componentservice.R.string.ibanking));
        } else if (BaseApplication.APP_COUNTRY == 8) {
            title = title.replace("Giro", CommUtils.getString(com.calderio.componentservice.R.string.bank_transfer));
        }
        easyTitleBar.setTitle(title);
    }

    @Override
    public void init() {
        String id = getArguments().getString("id");
        // The id is stored on the view model before initData runs, so it is already in place when
        // the detail request starts.
        mPresenter.mId = id;
        initData();
    }

    private void initData() {
        mPresenter.getEnquiryGiroDetail();
    }

    public static EnquiryGiroStatusDetailFragment newInstance(String id) {
        Bundle bundle = new Bundle();
        EnquiryGiroStatusDetailFragment enquiryGiroStatusDetailFragment = new EnquiryGiroStatusDetailFragment();
        // The enquiry id travels under the "id" key that init reads.
        bundle.putString("id", id);
        enquiryGiroStatusDetailFragment.setArguments(bundle);
        return enquiryGiroStatusDetailFragment;
    }

    @Override
    public void initObserver() {
        super.initObserver();
        // Observing with this fragment as the lifecycle owner delivers updates only while it is
        // active and drops the observer when it is destroyed.
        mPresenter.mDetailLiveData.observe(this, new Observer<SubmitGiroEnquiryResponseData>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onChanged(SubmitGiroEnquiryResponseData response) {
                // A null value is ignored, so the previously shown content stays on screen.
                if (response != null) {
                    // The label string and the raw enquiry_date are joined with no separator or
                    // formatting.
                    mDateTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.submission_date_mao) + response.enquiry_date);
                    mMessageTv.setText(response.enquiry);
                    // TextUtils.isEmpty treats both null and "" as no reply, which hides the reply
                    // layout and the reply text. Otherwise both are shown with the reply date and
                    // text filled in.
                    if (TextUtils.isEmpty(response.enquiry_reply)) {
                        mReplyLl.setVisibility(View.GONE);
                        mReplyTv.setVisibility(View.GONE);
                    } else {
                        mReplyLl.setVisibility(View.VISIBLE);
                        mReplyTv.setVisibility(View.VISIBLE);
                        mReplyDateTv.setText(getString(com.calderio.componentservice.R.string.reply_date) + response.enquiry_reply_date);
                        mReplyTv.setText(response.enquiry_reply);
                    }
                }

            }
        });
    }
}
