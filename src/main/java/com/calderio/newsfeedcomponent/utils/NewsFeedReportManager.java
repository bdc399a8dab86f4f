/*
 * Shows a report options popup for a member and carries out the chosen action: opening the
 * member's profile, opening a report page for a post, or blocking the member after an input
 * dialog. Navigation either pushes a fragment onto the current activity or starts
 * NewsFeedParentActivity with a Bundle. A block request runs through FollowModel, and on a
 * "Blacked" reply it posts two LiveEventBus events and calls an optional OnBlackListener. As a
 * LifecycleObserver it logs creation, and on destroy it disposes the block requests and drops the
 * activity reference.
 */
package com.calderio.newsfeedcomponent.utils;

import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.SPUtils;
import com.calderio.componentservice.commBean.OperationMessage;
import com.calderio.componentservice.utils.ReviewDialogUitls;
import com.calderio.componentservice.widget.popup.InputTextPopup;
import com.calderio.componentservice.widget.popup.NewsfeedReportOptionPopup;
import com.calderio.newsfeedcomponent.mvp.model.FollowModel;
import com.calderio.newsfeedcomponent.ui.activity.NewsFeedParentActivity;
import com.calderio.newsfeedcomponent.ui.fragment.detail.NewsFeedDetailReportFragment;
import com.calderio.newsfeedcomponent.ui.fragment.profile.NewsFeedProfilePageFragment;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lxj.xpopup.XPopup;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import me.yokeyword.fragmentation.SupportActivity;

public class NewsFeedReportManager implements LifecycleObserver {

    /**
     * Held until OnDestroy sets it to null; every popup callback reads it when the user taps, not
     * when the popup is built.
     */
    private SupportActivity mActivity;
    /**
     * Holds only the most recent block request, while the composite below holds all of them.
     */
    private Disposable mDisposable;
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    /**
     * One model serves every block request for the lifetime of this manager.
     */
    private final FollowModel mFollowModel = new FollowModel();


    /**
     * The constructor does not register the manager, so OnCreate and OnDestroy run only once the
     * owning lifecycle adds it as an observer.
     */
    public NewsFeedReportManager(SupportActivity activity) {
        this.mActivity = activity;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void OnCreate() {
        YYLogUtils.w("OnCreate-当前的页面：" + mActivity);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void OnDestroy() {
        YYLogUtils.w("OnDestroy-当前的页面：" + mActivity);
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        // A disposed CompositeDisposable disposes anything added to it later at once, so a block
        // request started after destroy never delivers a result.
        mCompositeDisposable.dispose();
        // Drops the reference to the destroyed activity so this manager no longer keeps it.
        mActivity = null;
    }

    /**
     * Shortest form: blocking is allowed and there is no listener; every overload forwards to the
     * five-argument version.
     */
    public void showReportPopup(String memberId, String username, String icon) {
        showReportPopup(true, memberId, username, icon, null);
    }

    public void showReportPopup(boolean isAllowBlack, String memberId, String username, String icon) {
        showReportPopup(isAllowBlack, memberId, username, icon, null);
    }

    public void showReportPopup(String memberId, String username, String icon, OnBlackListener listener) {
        showReportPopup(true, memberId, username, icon, listener);
    }

    /**
     * isAllowBlack is only forwarded to NewsfeedReportOptionPopup; the popup closes on an outside
     * tap or the back key and dims the background.
     */
    public void showReportPopup(boolean isAllowBlack, String memberId, String username, String icon, OnBlackListener listener) {
        new XPopup.Builder(mActivity)
                .dismissOnTouchOutside(true)
                .dismissOnBackPressed(true)
                .hasShadowBg(true)
                .asCustom(new NewsfeedReportOptionPopup(mActivity, isAllowBlack, username, new NewsfeedReportOptionPopup.OnReportListener() {
                    @Override
                    public void onProfileInfoClick() {
                        // When hasRootFragment is true, the profile fragment is pushed onto the
                        // current activity; otherwise NewsFeedParentActivity is started with the
                        // fragment class and the id under the "memberId" key.
                        if (mActivity.hasRootFragment()) {
                            YYLogUtils.w("已经添加了Root,直接启动");
                            mActivity.start(NewsFeedProfilePageFragment.newInstance(memberId));
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("memberId", memberId);
                            NewsFeedParentActivity.startInstance(NewsFeedProfilePageFragment.class, bundle);
                        }
                    }

                    @Override
                    public void onReport() {
                        // The post reported is the third argument ("icon"), where the callers pass the post id.
                        if (mActivity.hasRootFragment()) {
                            YYLogUtils.w("已经添加了Root,直接启动");
                            // The same value goes to newInstance here and under the "newsFeedId"
                            // key in the Bundle branch below, so both paths open the report page
                            // for one post.
                            mActivity.start(NewsFeedDetailReportFragment.newInstance(icon));
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("newsFeedId", icon);
                            NewsFeedParentActivity.startInstance(NewsFeedDetailReportFragment.class, bundle);
                        }
                    }

                    @Override
                    public void onBlock() {
                        // The block request is sent from onReview, so it starts only when the
                        // input dialog reports a submission.
                        ReviewDialogUitls.getInstance().showInputDialog(mActivity, "", new InputTextPopup.OnReviewListener() {


                            @Override
                            public void onReview(String text) {
                                //添加黑名单
                                String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
                                // The saved token is read at the moment of submission and joined
                                // straight onto the "bearer" prefix, then sent with the member id
                                // to block.
                                mFollowModel.blackSetting("bearer" + token, memberId)
                                        .compose(RxResultCompat.transformData())
                                        .subscribe(new HandleErrorVMSubscriber<String>(CommUtils.getContext()) {
                                            @Override
                                            public void addDisposableToList(Disposable d) {
                                                // Every request is kept, so OnDestroy disposes all
                                                // of them.
                                                mDisposable = d;
                                                mCompositeDisposable.add(d);
                                            }

                                            @Override
                                            public void onFailedMessage(String message) {
                                                // A failed block is only logged: no event is posted
                                                // and the listener is not called.
                                                YYLogUtils.e(message);

                                            }

                                            @Override
                                            public void onNext(String data) {
                                                // Only the exact reply "Blacked" counts as success;
                                                // any other string is ignored silently.
                                                if (data.equals("Blacked")) {
                                                    //需要通过 EventBus 告知新鲜事模块这个用户已经变动了！
                                                    LiveEventBus.get("event_newsfeed_black").post(true);

                                                    // This message sets only memberId and isDelete,
                                                    // which changeAllDataFollowStatus and
                                                    // changeGroupAllDataFollowStatus treat as removing
                                                    // every entry by that member.
                                                    OperationMessage msg = new OperationMessage();
                                                    msg.memberId = memberId;
                                                    msg.isDelete = true;
                                                    LiveEventBus.get("event_newsfeed_follow_handle_list").post(msg);

                                                    // The listener is optional and runs after both
                                                    // events have been posted.
                                                    if (listener != null) {
                                                        listener.blackSuccess();
                                                    }
                                                }
                                            }
                                        });
                            }
                        });
                    }
                })).show();
    }

    /**
     * Called only for a successful block; failures and other replies never reach it.
     */
    public interface OnBlackListener {
        void blackSuccess();
    }
}
