/*
 * Backs a review screen. getReviewData fetches the existing review for mMyPromotionId into
 * mReviewDetailLiveData. submitReview sends a score and a comment for mMyPromotionId and
 * mPromotionId and reports the outcome as a Boolean on mSubmitReviewLiveData. Both read the saved
 * user_token_v3 token and prefix it with "bearer"; with no token they return without a request or
 * a posted value. Each starts the loading state at subscription, ends it with loadSuccess or
 * loadError, and adds its disposable to mDisposables.
 */
package com.calderio.promotionscomponent.mvp.presenter;

import android.app.Activity;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.base.BasicPresenter;
import com.android.basiclib.base.IBasicLoadingView;
import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.SPUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.promotionscomponent.bean.response.ReviewedResponseBean;
import com.calderio.promotionscomponent.bean.response.ReviewedResponseData;
import com.calderio.promotionscomponent.bean.response.SubmitReviewResponseBean;
import com.calderio.promotionscomponent.mvp.model.PromotionModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class ReviewViewModel extends BasicPresenter<IBasicLoadingView> {

    /**
     * Both requests send this id, so it must be set before calling either method.
     */
    public String mMyPromotionId;
    /**
     * Sent only by submitReview, together with mMyPromotionId.
     */
    public String mPromotionId;
    public String mImageUrl;
    public String mPromotionTitle;
    /**
     * Neither method here reads or sets this flag.
     */
    public boolean isReviewed = false;

    private PromotionModel mModel;
    public MutableLiveData<Boolean> mSubmitReviewLiveData;
    public MutableLiveData<ReviewedResponseData> mReviewDetailLiveData;

    public ReviewViewModel(Activity activity) {
        super(activity);
        mModel = new PromotionModel();
        // Both LiveData objects are created once, so observers attached after construction receive
        // results from every later call, unlike view models that return a new LiveData per call.
        mSubmitReviewLiveData = new MutableLiveData<>();
        mReviewDetailLiveData = new MutableLiveData<>();
    }

    public void getReviewData() {
        String sign = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        if (!TextUtils.isEmpty(sign)) {
            sign = "bearer" + sign;
            // loadStartLoading runs when the chain is subscribed, before the request goes out.
            mModel.getReviewData(mMyPromotionId, sign).doOnSubscribe(disposable -> {
                loadStartLoading();
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HandleErrorVMSubscriber<ReviewedResponseBean>(CommUtils.getContext()) {
                        @Override
                        public void addDisposableToList(Disposable disposable) {
                            mDisposables.add(disposable);
                        }

                        @Override
                        public void onFailedMessage(String errorMsg) {
                            loadError(errorMsg);
                            ToastUtils.get().makeText(CommUtils.getContext(), errorMsg);
                            mReviewDetailLiveData.postValue(null);
                        }

                        @Override
                        public void onNext(ReviewedResponseBean o) {
                            loadSuccess();
                            // Any code other than the exact string "200" toasts and posts null,
                            // the same value a failed request posts, so null means no review data
                            // either way.
                            if (o.code.equals("200")) {
                                mReviewDetailLiveData.postValue(o.data);
                            } else {
                                ToastUtils.get().makeText(CommUtils.getContext(), o.message);
                                mReviewDetailLiveData.postValue(null);
                            }
                        }
                    });
        }
    }

    /**
     * score and comment are passed on as given, with no range or empty check in this method.
     */
    public void submitReview(int score, String comment) {
        String sign = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        if (!TextUtils.isEmpty(sign)) {
            sign = "bearer" + sign;
            mModel.submitReview(mMyPromotionId, mPromotionId, score, comment, sign)
                    .doOnSubscribe(disposable -> {
                        loadStartLoading();
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HandleErrorVMSubscriber<SubmitReviewResponseBean>(CommUtils.getContext()) {
                        @Override
                        public void addDisposableToList(Disposable disposable) {
                            mDisposables.add(disposable);
                        }

                        @Override
                        public void onFailedMessage(String errorMsg) {
                            loadError(errorMsg);
                            ToastUtils.get().makeText(CommUtils.getContext(), errorMsg);
                            mSubmitReviewLiveData.postValue(false);
                        }

                        @Override
                        public void onNext(SubmitReviewResponseBean o) {
                            loadSuccess();
                            // true is posted only for code "200"; both the other-code branch and
                            // the failure callback post false.
                            if (o.code.equals("200")) {
                                mSubmitReviewLiveData.postValue(true);
                            } else {
                                ToastUtils.get().makeText(CommUtils.getContext(), o.message);
                                mSubmitReviewLiveData.postValue(false);
                            }
                        }
                    });
        }
    }
}
