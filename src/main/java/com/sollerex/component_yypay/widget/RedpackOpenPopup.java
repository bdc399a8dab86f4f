/*
 * Shows a centred popup that loads a red packet's details, lets the user tap to claim it, and
 * plays a claim animation before handing control back to the caller. onCreate binds the views,
 * sets the loading state, requests the packet info and wires the clicks. The info response is kept
 * in mRedpackInfoStatus, drawn by showDataWithStatus and posted on the event bus. A tap on the
 * open button starts a looping pulse and a claim request paired with a one-second timer. A claimed
 * result (status 2) runs a fade, a cover animation and a bouncing pull-down panel, then dismisses
 * and calls onOpen; any other status only redraws the popup.
 */
package com.sollerex.component_yypay.widget;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.entity.BaseBean;
import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.SPUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.commBean.RedpackStatus;
import com.sollerex.component_yypay.R;
import com.sollerex.component_yypay.bean.response.RedpackInfoStatus;
import com.sollerex.component_yypay.bean.response.RedpackReceive;
import com.sollerex.component_yypay.mvp.model.RedpackModel;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.util.XPopupUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

/**
 * Built in code from an Activity, a packet id and a listener; the id is sent with both the info
 * request and the claim request.
 */
@SuppressLint("ViewConstructor")
public class RedpackOpenPopup extends CenterPopupView {

    /**
     * Display states for changeStatus: showDataWithStatus maps server status 1, 2, 3 and 4 to
     * CEN_OPEN, OPENED, EXPIRED and NEXT_TIME, and this class sets LOADING only in onCreate.
     */
    public static int STATUS_LOADING=0;
    public static int STATUS_CEN_OPEN=1;
    public static int STATUS_OPENED=2;
    public static int STATUS_NEXT_TIME=3;
    public static int STATUS_EXPIRED=4;

    private Activity mActivity;
    private ImageView mIvRedpackTop;
    private LottieAnimationView mLottieViewCover;
    private ImageView mIvRedpackOpen;
    private ImageView mIvMemberAvatar;
    private TextView mTvRedpackFromName;
    private TextView mTvRedpackTips;
    private TextView mTvViewDetails;
    private ImageView mIvClose;
    private ProgressBar mProgressBar;
    private LinearLayout mLlRedpaclInfo;
    private ViewGroup mFlPullDown;
    private TextView mTvBottomRedpackMoney;
    private TextView mTvBottomRedpackRemark;
    private TextView mTvBottomRedpackFromName;

    private final RedpackModel mRedpackModel = new RedpackModel();
    private int mCurStatus=0;
    /**
     * Keeps the pulse loop of the open button running: at the end of each 200 ms scale step the
     * opposite step starts only while this is true, so clearing it ends the loop after the current
     * step.
     */
    private boolean isGoldScaleing=false;
    private TextView mTvDate;
    /**
     * Each request stores its disposable here and replaces the previous one, so onDismiss disposes
     * whichever subscription was stored last.
     */
    private Disposable mDisposable;
    private OnRedpackClickListener mListener;
    /**
     * Set once the info request returns; showDataWithStatus, the sender and remark part of
     * popupContentData, and both listener callbacks do nothing while it is null.
     */
    private RedpackInfoStatus mRedpackInfoStatus;
    /**
     * Claim response, from which popupContentData takes the amount shown on the pulled-down panel.
     */
    private RedpackReceive mRedpackReceiveBean;
    private String mRedpackId;

    public RedpackOpenPopup(@NonNull Activity activity, String redpackId, OnRedpackClickListener listener) {
        super(activity);
        this.mListener = listener;
        this.mActivity = activity;
        this.mRedpackId = redpackId;
    }

    /** 渐变消失动画 */
    private void animAlphaDismiss() {
        // Stops the pulse step that is still running, so the fade replaces it instead of competing
        // with it.
        mIvRedpackOpen.clearAnimation();
        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
        alphaAnimation.setDuration(150);
        // Fill-after keeps the button transparent in the gap between the end of the fade and the
        // visibility change in the listener.
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mIvRedpackOpen.clearAnimation();
                mIvRedpackOpen.setVisibility(View.GONE);
                mIvClose.setVisibility(View.INVISIBLE);
                // Starts the cover animation and fills the bottom panel at once; the panel is only
                // revealed later, when animPullDown runs after the cover finishes.
                animCover();
                popupContentData();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mIvRedpackOpen.startAnimation(alphaAnimation);
    }

    /** 红包封面动画 */
    private void animCover() {
        mLottieViewCover.playAnimation();
        // Waits until the Lottie fraction reaches 1, then after a 250 ms pause hides the cover and
        // starts the pull-down bounce.
        mLottieViewCover.addAnimatorUpdateListener(valueAnimator -> {
            if (valueAnimator.getAnimatedFraction() == 1) {
                RedpackOpenPopup.this.postDelayed(() -> {
                    mLottieViewCover.setVisibility(View.GONE);
                    animPullDown();
                }, 250);
            }
        });
    }

    /** 拉下红包动画 */
    private void animPullDown() {
        // Shows the panel and runs a four-step vertical bounce, each step started from the
        // previous step's end: down to dip2px(50) in 250 ms, up to dip2px(10) in 250 ms, down to
        // dip2px(20) in 200 ms, back to 0 in 200 ms, about 900 ms in all.
        mFlPullDown.setVisibility(View.VISIBLE);
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, CommUtils.dip2px(50));
        translateAnimation.setDuration(250);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Each step starts at the offset where the previous one stopped, so the panel
                // moves without a jump.
                TranslateAnimation translateAnimation = new TranslateAnimation(0, 0,
                        CommUtils.dip2px(50), CommUtils.dip2px(10));
                translateAnimation.setDuration(250);
                translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0,
                                CommUtils.dip2px(10), CommUtils.dip2px(20));
                        translateAnimation.setDuration(200);
                        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                TranslateAnimation translateAnimation = new TranslateAnimation(0, 0,
                                        CommUtils.dip2px(20), 0);
                                translateAnimation.setDuration(200);
                                translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        // 延迟关闭
                                        CommUtils.getHandler().postDelayed(() -> {
                                            // The popup is dismissed 500 ms after the last bounce
                                            // step, and only then is onOpen called; the call is
                                            // skipped if the info was never loaded.
                                            dismiss();
                                            if (mListener != null && mRedpackInfoStatus != null) {
                                                mListener.onOpen(
                                                        mRedpackInfoStatus.target_type != 1,
                                                        !CheckUtil.isEmpty(mRedpackInfoStatus.cover.cover),
                                                        mRedpackInfoStatus.eangbao_id);
                                            }
                                        }, 500);
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {

                                    }
                                });
                                mFlPullDown.setAnimation(translateAnimation);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        mFlPullDown.setAnimation(translateAnimation);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                mFlPullDown.setAnimation(translateAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mFlPullDown.setAnimation(translateAnimation);

    }


    /** 开红包动画：从原大小缩到0.8倍 */
    private void animZoomBig() {
        // Shrinks the button from full size to 0.8 around its centre in 200 ms; together with
        // animZoomSmall it forms the pulse shown while the claim request runs.
        mIvRedpackOpen.clearAnimation();
        ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 0.8f, 1f,
                0.8f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(200);
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hands over to the growing step only while the flag is set, so the loop stops
                // here once the flag has been cleared.
                if (isGoldScaleing) {
                    animZoomSmall();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mIvRedpackOpen.startAnimation(scaleAnimation);
    }

    /** 开红包动画：从0.8倍恢复原大小 */
    private void animZoomSmall() {
        // Grows the button from 0.8 back to full size; initListener starts the loop with this
        // step, so the first frame snaps to 0.8 and then grows.
        mIvRedpackOpen.clearAnimation();
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.8f, 1f, 0.8f,
                1f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(200);
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (isGoldScaleing) {
                    animZoomBig();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mIvRedpackOpen.startAnimation(scaleAnimation);
    }

    /** 延迟清理开红包按钮的动画并隐藏按钮 */
    private void cleanAnimReset() {
        // Clears the pulse and hides the open button 150 ms later; the claim handler calls this
        // before redrawing for any status other than 2.
        RedpackOpenPopup.this.postDelayed(() -> {
            mIvRedpackOpen.clearAnimation();
            mIvRedpackOpen.setVisibility(View.GONE);
        }, 150);
    }

    /** 请求红包详情 */
    private void initData() {
        // Reads the saved token and prefixes it with "bearer". If no token is stored, no request
        // is made and the popup stays in the loading state.
        String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        if (!CheckUtil.isEmpty(token)) {
            token = "bearer" + token;
            // transformData turns the wrapped response into the bare RedpackInfoStatus, which
            // onNext renders through showRedpackInfo; failures are shown as a toast.
            mRedpackModel.getRedpackInfoStatus(token, mRedpackId)
                    .compose(RxResultCompat.transformData())
                    .subscribe(new HandleErrorVMSubscriber<RedpackInfoStatus>(CommUtils.getContext()) {
                        @Override
                        public void addDisposableToList(Disposable disposable) {
                            mDisposable = disposable;
                        }

                        @Override
                        public void onFailedMessage(String message) {
                            ToastUtils.get().makeText(CommUtils.getContext(), message);
                        }

                        @Override
                        public void onNext(RedpackInfoStatus redpackInfoStatus) {
                            showRedpackInfo(redpackInfoStatus);
                        }
                    });

        }
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        // Taps less than a second after an accepted tap are dropped.
        RxView.clicks(mIvRedpackOpen)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(unit -> {
                    // 红包不是打开状态，调用接口
                    isGoldScaleing=true;
                    animZoomSmall();
                    // The zip emits only after both the one-second timer and the claim request
                    // have emitted, so the pulse lasts at least a second even when the reply is
                    // fast; only the response is passed on.
                    Observable.zip(Observable.timer(1, TimeUnit.SECONDS), redpackReceive(), (aLong, redpackReceiveBaseBean) -> redpackReceiveBaseBean)
                            .compose(RxResultCompat.transformData())
                            .subscribe(new HandleErrorVMSubscriber<RedpackReceive>(CommUtils.getContext()) {

                                @Override
                                public void addDisposableToList(Disposable disposable) {
                                    mDisposable = disposable;
                                }

                                @Override
                                public void onFailedMessage(String message) {
                                    // Stops the pulse loop and clears the button's scale after 150
                                    // ms, without changing the button's visibility.
                                    isGoldScaleing=false;
                                    RedpackOpenPopup.this.postDelayed(() -> mIvRedpackOpen.clearAnimation(), 150);
                                    ToastUtils.get().makeText(CommUtils.getContext(), message);
                                }


                                @Override
                                public void onNext(@NotNull RedpackReceive redpackReceive) {
                                    if (redpackReceive != null) {
                                        mRedpackReceiveBean = redpackReceive;
                                        // Status 2 runs the fade, cover and pull-down sequence.
                                        // Any other status stops the pulse, hides the button and
                                        // redraws the popup through showDataWithStatus.
                                        if (redpackReceive.status == 2) {
                                            isGoldScaleing=false;
                                            animAlphaDismiss();
                                        } else {
                                            // 更新状态
                                            isGoldScaleing=false;
                                            cleanAnimReset();
                                            showDataWithStatus(redpackReceive.status);
                                        }
                                    }

                                }
                            });
                });

        // 查看详情
        RxView.clicks(mTvViewDetails)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(unit -> {
                    // Dismisses first, then passes the flags and id to onDetail if the info has
                    // loaded.
                    dismiss();
                    if (mListener != null && mRedpackInfoStatus != null) {
                        mListener.onDetail(mRedpackInfoStatus.target_type != 1, !CheckUtil.isEmpty(mRedpackInfoStatus.cover.cover), mRedpackInfoStatus.eangbao_id);
                    }
                });

        RxView.clicks(mIvClose)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(unit -> dismiss());
    }

    /**
     * Looks up the views in whichever layout getImplLayoutId returned.
     */
    private void initView() {
        mIvRedpackTop = findViewById(R.id.iv_redpack_top);
        mLottieViewCover = findViewById(R.id.lottie_view_cover);
        mIvRedpackOpen = findViewById(R.id.iv_redpack_open);
        mIvMemberAvatar = findViewById(R.id.iv_member_avatar);
        mTvRedpackFromName = findViewById(R.id.tv_redpack_from_name);
        mTvRedpackTips = findViewById(R.id.tv_redpack_tips);
        mTvViewDetails = findViewById(R.id.tv_view_details);
        mIvClose = findViewById(R.id.iv_close);
        mProgressBar = findViewById(R.id.progress_bar);
        mLlRedpaclInfo = findViewById(R.id.ll_redpacl_info);
        mFlPullDown = findViewById(R.id.fl_pull_down);
        mTvBottomRedpackMoney = findViewById(R.id.tv_bottom_redpack_money);
        mTvBottomRedpackRemark = findViewById(R.id.tv_bottom_redpack_remark);
        mTvBottomRedpackFromName = findViewById(R.id.tv_bottom_redpack_from_name);
    }

    /**
     * Fills the panel revealed by the pull-down with sender name, remark and received amount. Each
     * source is checked on its own, so a missing one leaves its fields as the layout set them.
     */
    private void popupContentData() {
        if (mRedpackInfoStatus != null) {
            mTvBottomRedpackFromName.setText(mRedpackInfoStatus.send_member_nick_name);
            mTvBottomRedpackRemark.setText(mRedpackInfoStatus.remark);
        }
        if (mRedpackReceiveBean != null) {
            mTvBottomRedpackMoney.setText(mRedpackReceiveBean.receive_money);
        }
    }

    /**
     * Builds the claim request. Unlike initData, it still builds the request when no token is
     * stored, and then passes an empty token.
     */
    private Observable<BaseBean<RedpackReceive>> redpackReceive() {
        String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        if (!CheckUtil.isEmpty(token)) {
            token = "bearer" + token;
        }

        return mRedpackModel.redpackReceive(token, mRedpackId);
    }


    /**
     * 根据红包返回的状态改变界面
     *
     * @param status 1未抢，2已抢，3过期，4抢完
     */
    private void showDataWithStatus(int status) {
        // Nothing is drawn until the info response has been stored, so a claim reply that arrives
        // without it changes no view.
        if (mRedpackInfoStatus == null) {
            return;
        }

        // Status 1 and 2 keep the server remark, while 3 and 4 use fixed text; status 2 shows the
        // opened cover and the others the unopened one. Any other status leaves both empty, skips
        // changeStatus and falls into the no-cover branch with a blank tip.
        String coverUrl ="";
        String remark = "";
        if (status == 1) {
            changeStatus(STATUS_CEN_OPEN);
            coverUrl=mRedpackInfoStatus.cover.cover;
            remark = mRedpackInfoStatus.remark;
            mTvViewDetails.setVisibility(View.GONE);
        } else if (status == 2) {
            changeStatus(STATUS_OPENED);
            coverUrl=mRedpackInfoStatus.cover.opened;
            remark = mRedpackInfoStatus.remark;
            mTvViewDetails.setVisibility(View.VISIBLE);
        } else if (status == 3) {
            changeStatus(STATUS_EXPIRED);
            coverUrl=mRedpackInfoStatus.cover.cover;
            mTvViewDetails.setVisibility(View.VISIBLE);
            remark = "The eAngBao has been expired!";
        } else if (status == 4) {
            changeStatus(STATUS_NEXT_TIME);
            coverUrl=mRedpackInfoStatus.cover.cover;
            mTvViewDetails.setVisibility(View.VISIBLE);
            remark = "Better luck next time!";
        }

        // A custom cover replaces the text block: the image loads over the default red top, the
        // loader's callback hides the progress bar, and the info and tips that changeStatus made
        // visible are hidden again. Without a cover, the sender name, avatar and tip are shown.
        if (!CheckUtil.isEmpty(coverUrl)) {
            GlideImageEngine.get().imageLoad(mIvRedpackTop, coverUrl, R.drawable.yypay_redpack_top_red, () -> mProgressBar.setVisibility(View.GONE));
            mLlRedpaclInfo.setVisibility(View.GONE);
            mTvRedpackTips.setVisibility(View.GONE);
        } else {
            mProgressBar.setVisibility(View.GONE);
            mLlRedpaclInfo.setVisibility(View.VISIBLE);
            mTvRedpackTips.setVisibility(View.VISIBLE);
            mTvRedpackFromName.setText(mRedpackInfoStatus.send_member_nick_name);
            mTvRedpackTips.setText(remark);
            if (!CheckUtil.isEmpty(mRedpackInfoStatus.send_member_member_avatar)) {
                GlideImageEngine.get().imageLoad(mIvMemberAvatar,
                        mRedpackInfoStatus.send_member_member_avatar, R.drawable.yypay_default_head);
            } else {
                mIvMemberAvatar.setImageResource(R.drawable.yypay_default_head);
            }
        }

    }

    /**
     * Stores the info, draws it, and posts the packet id and status on event_redpack_opened
     * whatever the status is. A null response changes nothing and leaves the loading state on
     * screen.
     */
    @SuppressLint("SetTextI18n")
    private void showRedpackInfo(RedpackInfoStatus redpackInfoStatus) {

        if (redpackInfoStatus != null) {
            mRedpackInfoStatus = redpackInfoStatus;
            showDataWithStatus(redpackInfoStatus.status);

            RedpackStatus.DataBean bean = new RedpackStatus.DataBean();
            bean.eangbao_id = redpackInfoStatus.eangbao_id;
            bean.status = redpackInfoStatus.status;
            LiveEventBus.get("event_redpack_opened").post(bean);
        }
    }

    /**
     * onOpen is called after the claim animation ends and the popup is dismissed, and onDetail
     * after a tap on view details. Neither is called before the info response has been stored.
     */
    public interface OnRedpackClickListener {
        /**
         * isGroup is true when target_type is not 1; isCover is true when the cover URL is
         * non-empty.
         */
        void onDetail(boolean isGroup, boolean isCover, String redpackId);

        void onOpen(boolean isGroup, boolean isCover, String redpackId);
    }

    /**
     * 根据当前状态切换各控件的显示
     * @param curStatus
     */
    public void changeStatus(int curStatus) {
        // Records the state and sets only visibility. Only LOADING hides the detail button; for
        // the other states showDataWithStatus sets it afterwards.
        mCurStatus=curStatus;

        if (curStatus == STATUS_LOADING) {
            mProgressBar.setVisibility(View.VISIBLE);
            mLlRedpaclInfo.setVisibility(View.GONE);
            mTvViewDetails.setVisibility(View.GONE);
            mIvRedpackOpen.setVisibility(View.GONE);
        } else if (curStatus == STATUS_CEN_OPEN) {
            mLlRedpaclInfo.setVisibility(View.VISIBLE);
            mIvRedpackOpen.setVisibility(View.VISIBLE);
        } else if (curStatus == STATUS_OPENED) {
            mLlRedpaclInfo.setVisibility(View.VISIBLE);
            mIvRedpackOpen.setVisibility(View.GONE);
        } else if (curStatus == STATUS_NEXT_TIME) {
            mLlRedpaclInfo.setVisibility(View.VISIBLE);
            mIvRedpackOpen.setVisibility(View.GONE);

        } else if (curStatus == STATUS_EXPIRED) {
            mLlRedpaclInfo.setVisibility(View.VISIBLE);
            mIvRedpackOpen.setVisibility(View.GONE);
        }
    }

    /**
     * Screens less than 1.8 times as tall as they are wide get popup_redpack_open3, and taller
     * ones popup_redpack_open2: 1080 by 1920 gives 1.78 and the first layout, 1080 by 2340 gives
     * 2.17 and the second.
     */
    @Override
    public int getImplLayoutId() {
        float screenWidth = XPopupUtils.getScreenWidth(getContext());
        float screenHeight = XPopupUtils.getScreenHeight(getContext());

        // 手机宽高比1.8
        if (screenHeight / screenWidth < 1.8) {
            return R.layout.popup_redpack_open3;
        }

        return R.layout.popup_redpack_open2;

    }

    @Override
    public int getPopupWidth() {
        return super.getPopupWidth();
    }

    @Override
    public int getMaxWidth() {
        // Lets the popup be as wide as the screen.
        return XPopupUtils.getScreenWidth(getContext());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initView();
        // LOADING is set before the info request, so the progress bar shows until
        // showDataWithStatus replaces the state.
        changeStatus(STATUS_LOADING);
        initData();
        initListener();
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        // Disposing the stored subscription stops a late reply from reaching onNext after the
        // popup has closed.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }
}
