/*
 * Runs the part-time job review screen, where the worker answers two question lists, one about the
 * employer (entries of type "1") and one about operations staff (type "2"). On start it shows a
 * loading dialog and asks the view model for the review detail. The detail observer fills the
 * reviewee headers and refills the view model's two question lists in place, which are the same
 * lists the two adapters were built over. Submitting first checks required questions on both lists
 * and either shows a dialog with the unanswered positions or sends one combined list. On success
 * it broadcasts a list-refresh event, shows a toast and closes.
 */
package com.sollerex.component_parttime.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.LoadingDialogManager;
import com.calderio.componentservice.base.BasicYYActivity;
import com.sollerex.component_parttime.R;
import com.sollerex.component_parttime.adapter.PartTimeReviewAdapter;
import com.sollerex.component_parttime.bean.PartTimeReviewQuestion;
import com.sollerex.component_parttime.bean.response.PartTimeReviewDetailResponseData;
import com.sollerex.component_parttime.mvvm.vm.PartTimeReviewViewModel;
import com.sollerex.component_parttime.widget.dialog.ReviewDialog;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lxj.xpopup.XPopup;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class PartTimeReviewActivity extends BasicYYActivity<PartTimeReviewViewModel> {
    /**
     * Operation list and employer list views; each one is shown by the adapter of the same name,
     * and that adapter wraps the matching view model list.
     */
    private RecyclerView mReviewOperationRV, mReviewEmployerRV;
    private PartTimeReviewAdapter mReviewOperationAdapter, mReviewEmployerAdapter;

    private ImageView mReviewPhotoEmployerIv, mReviewPhotoOperationIv;    //雇主/运营头像
    private TextView mReviewNameEmployerTv, mReviewNameOperationTv;

    private TextView mSubmitTv;

    /**
     * The loading dialog shown here is not dismissed by either observer in this class.
     */
    private void initData() {
        LoadingDialogManager.get().showLoading(mActivity);
        mPresenter.getReviewDetail();
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        // throttleFirst passes the first click and drops any others in the next second, so a
        // double tap sends at most one validation or submit.
        RxView.clicks(mSubmitTv).
                throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> submitReview());
    }

    private void initView() {
        mReviewOperationRV = findViewById(R.id.part_time_review_operation);
        mReviewEmployerRV = findViewById(R.id.part_time_review_employer);
        mReviewOperationRV.setLayoutManager(new LinearLayoutManager(mActivity));
        // The adapter gets the view model's list object itself, so later clear/addAll on that list
        // plus notifyDataSetChanged updates what is shown without building a new adapter.
        mReviewOperationAdapter = new PartTimeReviewAdapter(mPresenter.mOperationReviewDatas);
        mReviewOperationRV.setAdapter(mReviewOperationAdapter);

        mReviewEmployerRV.setLayoutManager(new LinearLayoutManager(mActivity));
        mReviewEmployerAdapter = new PartTimeReviewAdapter(mPresenter.mEmployerReviewDatas);
        mReviewEmployerRV.setAdapter(mReviewEmployerAdapter);

        mReviewPhotoEmployerIv = findViewById(R.id.iv_review_photo_employer);
        mReviewNameEmployerTv = findViewById(R.id.tv_review_name_employer);

        mReviewPhotoOperationIv = findViewById(R.id.iv_review_photo_operation);
        mReviewNameOperationTv = findViewById(R.id.tv_review_name_operation);

        mSubmitTv = findViewById(R.id.tv_part_time_review_submit);
    }

    public static void startInstance(String sId) {
        // The context comes from a shared utility, not an Activity, so FLAG_ACTIVITY_NEW_TASK is
        // needed for startActivity to launch from it.
        Context context = CommUtils.getContext();
        Intent intent = new Intent(context, PartTimeReviewActivity.class);
        // The key "s_id" must match the one read back in getDataFromIntent.
        intent.putExtra("s_id", sId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 点击提交
     */
    private void submitReview() {
        // Employer answers come before operation answers in the list that is sent.
        List<PartTimeReviewQuestion> list = new ArrayList<>();
        list.addAll(mPresenter.mEmployerReviewDatas);
        list.addAll(mPresenter.mOperationReviewDatas);
        List<String> employerError = new ArrayList<>();
        for (PartTimeReviewQuestion question : mPresenter.mEmployerReviewDatas) {
            // Only questions whose required flag is exactly the string "1" are checked, and a
            // question counts as unanswered when CheckUtil reports its answerStr as empty.
            if (question.required.equals("1") && CheckUtil.isEmpty(question.answerStr)) {
                int index = mPresenter.mEmployerReviewDatas.indexOf(question);
                // Positions are reported from 1: if questions at indexes 0 and 2 are required and
                // blank, employerError becomes ["1", "3"].
                employerError.add(String.valueOf(index + 1));
            }
        }

        List<String> operationError = new ArrayList<>();
        for (PartTimeReviewQuestion question : mPresenter.mOperationReviewDatas) {
            if (question.required.equals("1") && CheckUtil.isEmpty(question.answerStr)) {
                int index = mPresenter.mOperationReviewDatas.indexOf(question);
                operationError.add(String.valueOf(index + 1));
            }
        }

        // Any gap on either list blocks the submit, and the dialog gets both position lists so it
        // can name every missing answer at once.
        if (employerError.size() > 0 || operationError.size() > 0) {
            new XPopup.Builder(mActivity)
                    .hasShadowBg(true)
                    .asCustom(new ReviewDialog(mActivity, employerError, operationError))
                    .show();
            return;
        }

        LoadingDialogManager.get().showLoading(mActivity);
        mPresenter.submitReviewQuestion(list);
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        super.getDataFromIntent(intent);
        // Stores the id on the view model so the detail and submit requests there can use it.
        mPresenter.mSId = intent.getStringExtra("s_id");
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_part_time_review;
    }

    @Override
    public void init() {
        // Views must be found before listeners attach to mSubmitTv and before the request whose
        // result writes into those views.
        initView();
        initListener();
        initData();
    }

    @Override
    public void initObserver() {
        super.initObserver();
        mPresenter.mReviewDetailLiveData.observe(this, new Observer<List<PartTimeReviewDetailResponseData>>() {
            @Override
            public void onChanged(List<PartTimeReviewDetailResponseData> partTimeReviewDetailResponseData) {
                // A null or empty response leaves the headers and lists as they were.
                if (partTimeReviewDetailResponseData == null || partTimeReviewDetailResponseData.size() <= 0) {
                    return;
                }
                // Entries whose type is neither "1" nor "2" are skipped, and if two entries share
                // a type the later one wins.
                for (int i = 0; i < partTimeReviewDetailResponseData.size(); i++) {
                    PartTimeReviewDetailResponseData data = partTimeReviewDetailResponseData.get(i);
                    if (data.type.equals("1")) {
                        mReviewNameEmployerTv.setText(data.review_to.name);
                        // The default logo drawable is passed to the image loader along with the
                        // avatar URL.
                        GlideImageEngine.get().imageLoad(mReviewPhotoEmployerIv, data.review_to.avatar, com.calderio.componentservice.R.drawable.iv_default_logo_picture);
                        List<PartTimeReviewQuestion> questionList = data.questions;

                        // Header name and avatar are updated even when the question list is
                        // missing or empty, but in that case the previously shown questions are
                        // kept rather than cleared.
                        if (questionList != null && questionList.size() > 0) {
                            mPresenter.mEmployerReviewDatas.clear();
                            mPresenter.mEmployerReviewDatas.addAll(data.questions);
                            mReviewEmployerAdapter.notifyDataSetChanged();
                        }
                    } else if (data.type.equals("2")) {
                        mReviewNameOperationTv.setText(data.review_to.name);
                        GlideImageEngine.get().imageLoad(mReviewPhotoOperationIv, data.review_to.avatar, com.calderio.componentservice.R.drawable.iv_default_logo_picture);
                        List<PartTimeReviewQuestion> questionList = data.questions;
                        if (questionList != null && questionList.size() > 0) {
                            mPresenter.mOperationReviewDatas.clear();
                            mPresenter.mOperationReviewDatas.addAll(data.questions);
                            mReviewOperationAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });

        mPresenter.mSubmitLiveData.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // Only a true result acts: it tells other screens to refresh through the event bus
                // key, shows a success toast and finishes; any other value leaves the page open.
                if(aBoolean){
                    LiveEventBus.get("event_refresh_list_after_review",Boolean.class).post(true);
                    ToastUtils.get().makeText(CommUtils.getContext(), CommUtils.getString(com.calderio.componentservice.R.string.successful));
                    finish();
                }
            }
        });
    }

}
