/*
 * Shows a fixed list of report reasons, lets the user pick one or enter their own, and submits it
 * for the feed item whose id arrives in the arguments. newInstance stores the id, init reads it
 * and wires the list and submit button, and onEnterAnimationEnd fills the list. A tap on a row
 * sets mCurReportReason, while a tap on the last row opens a reason page whose text comes back
 * through onFragmentResult. Submitting passes reason and id to the view model. On success the
 * fragment posts an OperationMessage with isDelete set on the "event_newsfeed_follow_handle_list"
 * bus, then closes.
 */
package com.calderio.newsfeedcomponent.ui.fragment.detail;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.commBean.OperationMessage;
import com.calderio.componentservice.font_text_view.TextViewRegular;
import com.calderio.newsfeedcomponent.R;
import com.calderio.newsfeedcomponent.adapter.NewsFeedReportAdapter;
import com.calderio.newsfeedcomponent.bean.ReportBean;
import com.calderio.newsfeedcomponent.mvp.presenter.NewsFeedReportViewModel;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.yokeyword.fragmentation.ISupportFragment;

public class NewsFeedDetailReportFragment extends BasicSupportFragment<NewsFeedReportViewModel> {
    private RecyclerView mRvReport;
    private TextViewRegular mBtnReportSubmit;
    /**
     * Holds the reason that will be submitted. It is empty until a row is picked, and it is
     * cleared again when the last row is picked, until the reason page returns non-empty text.
     * Submit is refused while it is empty.
     */
    private String mCurReportReason;
    private String mNewsFeedId;

    private List<ReportBean> mDatas = new ArrayList<>();
    /**
     * The adapter wraps this same list instance, so changing mDatas and then calling a notify
     * method is how rows change on screen.
     */
    private NewsFeedReportAdapter mAdapter = new NewsFeedReportAdapter(mDatas);

    public static ISupportFragment newInstance(String newsFeedId) {
        NewsFeedDetailReportFragment fragment = new NewsFeedDetailReportFragment();
        Bundle bundle = new Bundle();
        bundle.putString("newsFeedId", newsFeedId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_newsfeed_detail_report;
    }

    @Override
    public void init() {
        // Assumes the fragment was built by newInstance. Without arguments, getArguments returns
        // null here.
        mNewsFeedId = getArguments().getString("newsFeedId");

        // Both helpers use views bound in initViews, so those views must be found before init
        // runs.
        initRV();
        initListener();
    }

    @Override
    public void initViews(View view) {
        mRvReport = view.findViewById(R.id.rv_report);
        mBtnReportSubmit = view.findViewById(R.id.btn_report_submit);
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        // throttleFirst lets only the first click in each one-second window through, so a double
        // tap does not send two reports. Each accepted click observes a new LiveData from
        // submitReport.
        RxView.clicks(mBtnReportSubmit)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    if (CheckUtil.isEmpty(mCurReportReason)) {
                        ToastUtils.get().makeText(mActivity, "Please Select Report Reason!");
                        return;
                    }
                    // The observer is bound to the view lifecycle, so it is removed when the view
                    // is destroyed.
                    mPresenter.submitReport(mCurReportReason, mNewsFeedId).observe(getViewLifecycleOwner(), new Observer<Boolean>() {
                        @Override
                        public void onChanged(Boolean isSuccess) {
                            // A null or false result does nothing. The page stays open with its
                            // selection, so the user can submit again.
                            if (isSuccess != null && isSuccess) {
                                ToastUtils.get().makeText(mActivity, "Thank you for your report, we will review it as soon as possible");
                                OperationMessage message = new OperationMessage();
                                message.newsFeedId = mNewsFeedId;
                                message.isDelete = true;
                                // FollowFansFragment listens on this key and auto-refreshes on any
                                // non-null message.
                                LiveEventBus.get("event_newsfeed_follow_handle_list").post(message);
                                finishPage();
                            }
                        }
                    });
                });
    }

    private void initRV() {
        mRvReport.setLayoutManager(new LinearLayoutManager(mActivity));
        mRvReport.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The final index is treated as the free-text entry. With the 12 rows added below,
                // that is position 11, "Other reasons". All checkmarks and the current reason are
                // cleared before the reason page opens with request code 1019.
                if (position == mDatas.size() - 1) {
                    setAllUnSelect();
                    mAdapter.notifyDataSetChanged();

                    mCurReportReason = "";
                    startForResult(NewsFeedDetailReportReasonFragment.newInstance(), 1019);
                } else {
                    // Clearing every row before checking this one keeps at most one row checked.
                    // For example, tapping position 2 checks "Hate speech or symbols" and makes it
                    // the reason.
                    ReportBean bean = mDatas.get(position);
                    setAllUnSelect();
                    bean.isChecked = true;

                    mCurReportReason = bean.content;
                    mAdapter.notifyDataSetChanged();
                }
            }

            private void setAllUnSelect() {
                for (int i = 0; i < mDatas.size(); i++) {
                    ReportBean bean = mDatas.get(i);
                    bean.isChecked = false;
                }
            }
        });
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);
        // Clearing first means that running this again does not duplicate the rows.
        mDatas.clear();
        mDatas.add(new ReportBean("It's Spam"));
        mDatas.add(new ReportBean("Nudity or sexual activity"));
        mDatas.add(new ReportBean("Hate speech or symbols"));
        mDatas.add(new ReportBean("Bullying or harassment"));
        mDatas.add(new ReportBean("False Information"));
        mDatas.add(new ReportBean("Violence or dangerous organizations"));
        mDatas.add(new ReportBean("Scam or fraud"));
        mDatas.add(new ReportBean("Intellectual property"));
        mDatas.add(new ReportBean("Sale of illegal or regulated goods"));
        mDatas.add(new ReportBean("Suicide or self-injury"));
        mDatas.add(new ReportBean("Eating disorders"));
        // This row must stay last, because the click handler treats the last index as the
        // custom-reason entry.
        mDatas.add(new ReportBean("Other reasons"));
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);

        // Only a successful result for request 1019 is used. Empty returned text leaves the reason
        // empty, so submit stays blocked.
        if (requestCode == 1019 && resultCode == RESULT_OK) {
            String select = data.getString("text");
            if (!CheckUtil.isEmpty(select)) {
                mCurReportReason = select;
            }
        }
    }
}
