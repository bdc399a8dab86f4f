/*
 * Lets the user rate a promotion with stars and write a text review, or shows an already written
 * review read-only. The launch extras are copied onto the view model in initView, and initData
 * then reads isReviewed to choose between an editable form and a locked one that fetches the saved
 * review. Submitting checks the star rating and the text locally before handing both to the view
 * model. When the view model reports success, two LiveEventBus events are posted so listening
 * screens such as ReviewListActivity can reload, and the screen closes.
 */
package com.calderio.promotionscomponent.ui.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.base.BasicSupportActivity;
import com.calderio.componentservice.commWidget.StarBar;
import com.calderio.promotionscomponent.R;
import com.calderio.promotionscomponent.bean.response.ReviewedResponseData;
import com.calderio.promotionscomponent.mvp.presenter.ReviewViewModel;
import com.jeremyliao.liveeventbus.LiveEventBus;

public class ReviewActivity extends BasicSupportActivity<ReviewViewModel> implements View.OnClickListener {

    private ImageView mPromotionIv;
    private TextView mPromotionTitleTv;
    private TextView mReviewInputSizeTv;
    private EditText mReviewWritingEt;
    private StarBar mStarBar;
    private TextView mSubmitTv;

    // 评论最大字数
    private int MAX_LENGTH = 1000;

    /**
     * Shorthand for opening the editable form: isReviewed defaults to false.
     */
    public static void startInstance(String promotionId, String imageUrl, String title, String myPromotionId) {
        startInstance(promotionId, imageUrl, title, myPromotionId, false);
    }

    /**
     * Starts from the application context, so FLAG_ACTIVITY_NEW_TASK is required; each key here
     * must match the getStringExtra and getBooleanExtra calls in initView.
     */
    public static void startInstance(String promotionId, String imageUrl, String title, String myPromotionId, boolean isReviewed) {
        Intent intent = new Intent(CommUtils.getContext(), ReviewActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("my_promotion_id", myPromotionId);
        intent.putExtra("promotion_id", promotionId);
        intent.putExtra("image_url", imageUrl);
        intent.putExtra("title", title);
        intent.putExtra("is_reviewed", isReviewed);
        CommUtils.getContext().startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_review;
    }

    @Override
    public void init() {
        // initView must come first, because it copies the extras onto the view model and finds the
        // views that initListener and initData use.
        initView();
        initListener();
        initData();
    }

    private void initData() {
        // isReviewed was set in initView from the "is_reviewed" extra; the locked branch also
        // hides the counter and submit button so nothing can be sent.
        if (mPresenter.isReviewed) {
            // 不能修改
            mSubmitTv.setVisibility(View.GONE);
            mReviewInputSizeTv.setVisibility(View.GONE);
            mStarBar.setCanClick(false);
            mReviewWritingEt.setEnabled(false);
            // 获取评论详情
            mPresenter.getReviewData();
        } else {
            // 可修改
            mSubmitTv.setVisibility(View.VISIBLE);
            mReviewInputSizeTv.setVisibility(View.VISIBLE);
            mStarBar.setCanClick(true);
            mReviewWritingEt.setEnabled(true);
        }
    }

    private void initListener() {
        mSubmitTv.setOnClickListener(this);
        mReviewWritingEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The counter shows characters left, so with 990 typed it reads "10 Characters".
                // At 1000 or more the toast shows instead and the counter is not updated, so going
                // from 999 to 1000 leaves it at "1 Characters". The watcher also fires when the
                // detail observer sets the saved comment, but the counter is hidden in that mode.
                int length = charSequence.length();
                if (MAX_LENGTH - length <= 0) {
                    ToastUtils.get().makeText(CommUtils.getContext(),"more than 1000 Characters");
                } else {
                    mReviewInputSizeTv.setText((MAX_LENGTH - length) + " Characters");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    private void initView() {
        mPresenter.mMyPromotionId = getIntent().getStringExtra("my_promotion_id");
        mPresenter.mPromotionId = getIntent().getStringExtra("promotion_id");
        mPresenter.mImageUrl = getIntent().getStringExtra("image_url");
        mPresenter.mPromotionTitle = getIntent().getStringExtra("title");
        // Defaults to false when the extra is missing, which selects the editable form.
        mPresenter.isReviewed = getIntent().getBooleanExtra("is_reviewed", false);
        mStarBar = findViewById(R.id.star_bar_review);
        mReviewWritingEt = findViewById(R.id.et_review_writing_reviews);
        mSubmitTv = findViewById(R.id.tv_review_submit);
        mPromotionIv = findViewById(R.id.iv_review_promotion_image);
        mPromotionTitleTv = findViewById(R.id.tv_review_promotion_title);
        mReviewInputSizeTv = findViewById(R.id.tv_review_input_size);
        // Header image and title come straight from the extras, not from a request.
        GlideImageEngine.get().imageLoad(mPromotionIv, mPresenter.mImageUrl);
        mPromotionTitleTv.setText(mPresenter.mPromotionTitle);
    }

    @Override
    public void initObserver() {
        super.initObserver();
        mPresenter.mSubmitReviewLiveData.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // Only true counts as success; false leaves the form open so the user can submit
                // again.
                if (aBoolean) {
                    // ReviewListActivity observes this first key and starts a pull-to-refresh so
                    // the new review shows up there.
                    LiveEventBus.get("event_promotion_refresh_review_list", Boolean.class).post(true);
                    LiveEventBus.get("event_promotion_refresh_used_list", Boolean.class).post(true);
                    finish();
                }
            }
        });

        mPresenter.mReviewDetailLiveData.observe(this, new Observer<ReviewedResponseData>() {
            @Override
            public void onChanged(ReviewedResponseData reviewedResponseData) {
                if (reviewedResponseData != null) {
                    // Fills the locked form with the saved rating and text; the rating is
                    // converted to a Float for the star bar.
                    mStarBar.setStarMark(Float.valueOf(reviewedResponseData.rate));
                    mReviewWritingEt.setText(reviewedResponseData.comment);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_review_submit) {
            // The cast truncates the star mark: 3.7 becomes 3 and anything below 1 becomes 0,
            // which the check below rejects before the text is checked.
            int rate = (int) mStarBar.getStarMark();
            // Trimmed, so a comment of only spaces counts as empty and is rejected.
            String comment = mReviewWritingEt.getText().toString().trim();
            if (rate == 0) {
                ToastUtils.get().makeText(CommUtils.getContext(), "Please review star");
                return;
            }
            if (TextUtils.isEmpty(comment)) {
                ToastUtils.get().makeText(CommUtils.getContext(), "Please write reviews");
                return;
            }
            mPresenter.submitReview(rate, comment);
        }
    }

}
