/*
 * Reads and sends a member's review of a redeemed reward through direct RewardsApiServiceCache
 * calls. getReviewData fetches the earlier review for mMyPromotionId and posts it to
 * mReviewDetailLiveData. submitReview sends a score and comment and posts a Boolean outcome to
 * mSubmitReviewLiveData. Each method returns early, posting nothing, when no token is saved. Each
 * checks for a "200" code itself and toasts the server message on any other code.
 */
package com.sollerex.yyrewards.mvp.presenter;

import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.base.BasicPresenter;
import com.android.basiclib.base.IBasicView;
import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.SPUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.sollerex.yyrewards.bean.response.promotion.ReviewedResponseBean;
import com.sollerex.yyrewards.bean.response.promotion.ReviewedResponseData;
import com.sollerex.yyrewards.bean.response.promotion.SubmitReviewResponseBean;
import com.sollerex.yyrewards.http.RewardsApiServiceCache;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Reviewing a redeemed reward: the member's earlier review (GET .../member/promotion/reviews/detail) and sending a
 * review (POST .../promotion/reviews/store).
 */
public class ReviewViewModel extends BasicPresenter<IBasicView> {
    /**
     * Sent as member_promotion_id when fetching the earlier review, and as id when submitting if
     * it is not empty.
     */
    public String mMyPromotionId;
    /**
     * Sent as promotion_id with each submission.
     */
    public String mPromotionId;
    public String mImageUrl;
    public String mPromotionTitle;
    public boolean isReviewed = false;
    /**
     * True only for a "200" code. Any other code or a failed request posts false, so this class
     * never posts null here.
     */
    public MutableLiveData<Boolean> mSubmitReviewLiveData = new MutableLiveData<>();
    /**
     * Earlier review data, or null after a failure or a non-"200" code.
     */
    public MutableLiveData<ReviewedResponseData> mReviewDetailLiveData = new MutableLiveData<>();

    /**
     * Gives "" for an empty saved token and the token prefixed with "bearer" otherwise. It reads
     * preferences on every call, once for the check and again for the header.
     */
    private String sign() {
        String sign = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        return CheckUtil.isEmpty(sign) ? "" : "bearer" + sign;
    }

    public void getReviewData() {
        if (CheckUtil.isEmpty(sign())) return;
        Map<String, String> map = new HashMap<>();
        map.put("member_promotion_id", mMyPromotionId);
        RewardsApiServiceCache.get().getReviewData(map, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v9+json", sign())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HandleErrorVMSubscriber<ReviewedResponseBean>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(ReviewedResponseBean bean) {
                        if ("200".equals(bean.code)) {
                            // On "200", bean.data is posted as is, even if the server sent none.
                            mReviewDetailLiveData.setValue(bean.data);
                        } else {
                            ToastUtils.get().makeText(CommUtils.getContext(), bean.message);
                            mReviewDetailLiveData.setValue(null);
                        }
                    }

                    @Override
                    public void onFailedMessage(String errorMessage) {
                        ToastUtils.get().makeText(CommUtils.getContext(), errorMessage);
                        mReviewDetailLiveData.setValue(null);
                    }
                });
    }

    public void submitReview(int score, String comment) {
        if (CheckUtil.isEmpty(sign())) return;
        // The map starts empty, so the id field is present only when mMyPromotionId is non-empty.
        Map<String, String> map = new HashMap<>();
        // With an id of an earlier review the request edits that review.
        if (!CheckUtil.isEmpty(mMyPromotionId)) map.put("id", mMyPromotionId);
        map.put("promotion_id", mPromotionId);
        // The comment is put as given, with no trimming or emptiness check.
        map.put("comment", comment);
        // The score is sent as a decimal string, so 4 becomes "4". No range check is made here.
        map.put("rate", String.valueOf(score));
        RewardsApiServiceCache.get().submitReview(map, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v9+json", sign())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HandleErrorVMSubscriber<SubmitReviewResponseBean>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(SubmitReviewResponseBean bean) {
                        boolean ok = "200".equals(bean.code);
                        if (!ok) ToastUtils.get().makeText(CommUtils.getContext(), bean.message);
                        // Posts true only for code "200", and false after the server message is
                        // shown.
                        mSubmitReviewLiveData.setValue(ok);
                    }

                    @Override
                    public void onFailedMessage(String errorMessage) {
                        ToastUtils.get().makeText(CommUtils.getContext(), errorMessage);
                        // A failed request posts false, so observers get the same signal as for a
                        // non-"200" response.
                        mSubmitReviewLiveData.setValue(false);
                    }
                });
    }
}
