/*
 * Shows one promotion's image and title, and either collects a new star rating and written review
 * or shows a review already submitted, read-only. newInstance packs the ids, image URL, title and
 * reviewed flag into the arguments. initViews binds the views, and init copies the arguments into
 * the view model, wires the listeners and picks editable or read-only mode. Results come back
 * through the view model's LiveData: a successful submit posts refresh events for the review and
 * used lists and pops this fragment, and fetched review details fill the star bar and text box.
 */
package com.sollerex.yyrewards.ui.fragment.newpromotion;

import android.graphics.Typeface;
import android.os.Bundle;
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
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.commWidget.StarBar;
import com.calderio.componentservice.font_text_view.FontCache;
import com.sollerex.yyrewards.R;
import com.sollerex.yyrewards.bean.response.promotion.ReviewedResponseData;
import com.sollerex.yyrewards.mvp.presenter.ReviewViewModel;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.concurrent.TimeUnit;

/**
 * 评论页面（新版本优惠）
 */
public class RewardsReviewFragment extends BasicSupportFragment<ReviewViewModel> {

    /**
     * All views are looked up in initViews, and init and its helpers use them, so initViews must
     * have run before init.
     */
    private StarBar mStarBar;
    private EditText mWriteReviewsEt;
    private ImageView mPromotionIv;
    private TextView mReviewLengthTv;
    private TextView mSubmitTv;
    private TextView mPromotionTitleTv;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_rewards_review;
    }

    @Override
    public void init() {

        // The keys match those written by newInstance; an absent string key gives null, and an
        // absent is_reviewed gives false.
        mPresenter.mMyPromotionId = getArguments().getString("my_promotion_id");
        mPresenter.mPromotionId = getArguments().getString("promotion_id");
        mPresenter.mImageUrl = getArguments().getString("image_url");
        mPresenter.mPromotionTitle = getArguments().getString("title");
        mPresenter.isReviewed = getArguments().getBoolean("is_reviewed", false);


        initListener();
        initData();
    }

    private void initData() {
        // 设置是否能够编辑评论
        if (mPresenter.isReviewed) {
            // Reviewed mode hides the submit button and the counter, locks the stars and text,
            // then asks for the stored review; the answer arrives through mReviewDetailLiveData in
            // initObserver.
            mSubmitTv.setVisibility(View.GONE);
            mReviewLengthTv.setVisibility(View.GONE);
            mStarBar.setCanClick(false);
            mWriteReviewsEt.setEnabled(false);

            mPresenter.getReviewData();
        } else {
            // Editable mode sets every control explicitly instead of relying on what the layout
            // starts with.
            mSubmitTv.setVisibility(View.VISIBLE);
            mReviewLengthTv.setVisibility(View.VISIBLE);
            mStarBar.setCanClick(true);
            mWriteReviewsEt.setEnabled(true);
        }
    }

    /**
     * throttleFirst handles only the first click in each one-second window, so a quick double tap
     * sends one submission.
     */
    private void initListener() {

        // "Submit" 按钮点击监听
        RxView.clicks(mSubmitTv).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            // The star mark is truncated to int: 3.5 becomes 3, and 0.5 becomes 0, which is
            // rejected the same as no rating.
            int starMark = (int) mStarBar.getStarMark();
            // Trimming makes whitespace-only input count as empty, and the submitted text has no
            // outer spaces.
            String reviewsString = mWriteReviewsEt.getText().toString().trim();
            if (starMark == 0) {
                ToastUtils.get().makeText(CommUtils.getContext(), "Please review star");
                return;
            }
            if (TextUtils.isEmpty(reviewsString)) {
                ToastUtils.get().makeText(CommUtils.getContext(), "Please write reviews");
                return;
            }
            // Only reached with a rating of at least 1 and non-blank text; the outcome returns
            // through mSubmitReviewLiveData.
            mPresenter.submitReview(starMark, reviewsString);
        });

        // 评论输入监听
        mWriteReviewsEt.addTextChangedListener(new TextWatcher() {

            // 编辑框的内容改变的时候会执行该方法
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // s:变化后的所有字符
                // start:字符开始的位置
                // before:被改变前的长度
                // count:变化后新增的字符个数
                int nowLength = s.length();
                // Shows what is left of 1000 characters, e.g. 12 typed characters give "988
                // Characters"; it also runs when reviewed mode sets the text from the fetched
                // review.
                mReviewLengthTv.setText((1000 - nowLength) + " Characters");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void initObserver() {
        super.initObserver();


        // 提交评论的回调
        mPresenter.mSubmitReviewLiveData.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isSubmit) {
                // On true, both refresh events are posted before pop(), so the review list, which
                // listens for event_promotion_refresh_review_list, reloads as this screen closes;
                // on false the screen stays open for another try.
                if (isSubmit) {
                    // 刷新评论列表
                    LiveEventBus.get("event_promotion_refresh_review_list", Boolean.class).post(true);
                    // 刷新已使用列表
                    LiveEventBus.get("event_promotion_refresh_used_list", Boolean.class).post(true);
                    // 销毁当前 fragment
                    pop();
                }
            }
        });


        // 获取到评论信息
        mPresenter.mReviewDetailLiveData.observe(this, new Observer<ReviewedResponseData>() {
            @Override
            public void onChanged(ReviewedResponseData data) {
                if (data != null) {
                    // Fills the locked controls from the fetched review; a null result leaves them
                    // empty.
                    mStarBar.setStarMark(Float.valueOf(data.rate));
                    mWriteReviewsEt.setText(data.comment);
                }
            }
        });
    }

    /**
     * Binds every view field and shows the image and title straight from the arguments, separately
     * from the copies init stores in the view model.
     */
    @Override
    public void initViews(View view) {
        super.initViews(view);

        mWriteReviewsEt = view.findViewById(R.id.et_rewards_review_write_reviews);
        mReviewLengthTv = view.findViewById(R.id.tv_rewards_review_write);

        // 字体
        Typeface typeface = FontCache.getTypeface("San-Francisco-Display-Regular.ttf", mContext);
        // Only the review input gets the cached regular font.
        mWriteReviewsEt.setTypeface(typeface);


        mStarBar = view.findViewById(R.id.star_bar_review);
        mSubmitTv = view.findViewById(R.id.tv_review_submit);
        mPromotionIv = view.findViewById(R.id.iv_review_promotion_image);
        mPromotionTitleTv = view.findViewById(R.id.tv_promotion_detail_redeem_company_name);

        // 商品图片
        GlideImageEngine.get().imageLoad(mPromotionIv, getArguments().getString("image_url"));
        mPromotionTitleTv.setText(getArguments().getString("title"));
    }

    /**
     * 创建实例（未评论）
     */
    public static RewardsReviewFragment newInstance(String promotionId, String promotionImageUrl, String promotionTitle, String myPromotionId) {
        // Shortcut for a new, editable review; the parameter order puts promotionId first and
        // myPromotionId last.
        return newInstance(promotionId, promotionImageUrl, promotionTitle, myPromotionId, false);
    }

    /**
     * 创建实例
     */
    public static RewardsReviewFragment newInstance(String promotionId, String promotionImageUrl, String promotionTitle, String myPromotionId, boolean isReviewed) {

        // The keys written here must stay in step with the reads in init and initViews.
        Bundle bundle = new Bundle();
        RewardsReviewFragment fragment = new RewardsReviewFragment();
        bundle.putString("my_promotion_id", myPromotionId);
        bundle.putString("promotion_id", promotionId);
        bundle.putString("image_url", promotionImageUrl);
        bundle.putString("title", promotionTitle);
        bundle.putBoolean("is_reviewed", isReviewed);

        fragment.setArguments(bundle);
        return fragment;
    }
}
