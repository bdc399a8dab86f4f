/*
 * Checks whether the signed-in user has confirmed their bank details, asks them to confirm in a
 * popup if not, and reports the outcome through a callback. invoke stores the activity and
 * callback, registers for lifecycle events, then checks the cached profile first. A complete
 * cached profile reports true at once. Otherwise the profile is fetched, re-cached and passed to
 * checkBankInfo, which either reports true or shows the popup. Confirming in the popup sends a
 * request whose success or failure goes to the callback. Both request subscriptions are kept so
 * that ON_DESTROY can dispose them and dismiss the loading dialog.
 */
package com.calderio.componentservice.usecase;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.android.basiclib.cache.ACache;
import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.SPUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.LoadingDialogManager;
import com.calderio.componentservice.R;
import com.calderio.componentservice.mvvm.model.GlobalModel;
import com.calderio.componentservice.widget.popup.BankInfoConfirmPopup;
import com.calderio.router.YYRouterService;
import com.calderio.router.bean.UserProfile;
import com.calderio.router.parttimeComponent.IPartTimeComponentService;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 检查用户银行卡信息是否已确认，未确认时弹窗让用户确认
 */
public class CheckBankInfoUserCase implements LifecycleObserver {

    // 用户确定完银行卡信息，赋值成true
    boolean isConfirmedBankInfo = false;

    /**
     * Supplies the Rx streams for both the profile request and the confirm request.
     */
    private final GlobalModel mGlobalModel = new GlobalModel();
    /**
     * Set by invoke, which must run first, because the popup, loading dialog, toasts and
     * subscribers all use this activity.
     */
    private FragmentActivity mActivity = null;
    /**
     * Both subscribers add to this list through addDisposableToList, and cleanTask empties it.
     */
    private List<Disposable> mDisposables = new ArrayList<>();
    /**
     * Holds the most recently built popup, so show is only called when it is not already visible.
     */
    private BasePopupView mPopupView;

    /**
     * May be null, so every call site checks it before calling.
     */
    private OnBankInfoCallback mCallback;

    // 检查银行卡信息
    private void checkBankInfo(UserProfile.UserBean data) {
        // 用户详情中银行账号信息
        String info_bank_statement = data.getInfo().getInfo_bank_statement();
        // The id and name are only passed on to the popup, for its edit page.
        String info_bank_id = data.getInfo().info_bank_id;
        String info_bank_name = data.getInfo().info_bank_name;

        // 用户确定的时间，赋值给isConfirmedBankInfo
        isConfirmedBankInfo = !CheckUtil.isEmpty(data.getInfo().info_bank_confirmed_at);
        // An empty statement returns here, after the flag is already updated, with no popup and no
        // callback, so the caller gets no result.
        if (CheckUtil.isEmpty(info_bank_statement)) {
            return;
        }
        // For example, a non-empty confirmed-at value reports true with no popup.
        if (isConfirmedBankInfo) {
            if (mCallback != null) mCallback.OnCallback(true);
        } else {
            // The statement string is passed in the bankCode position and is later sent as
            // bankCode by confirmBankInfo.
            showBankInfoConfirmPopup(info_bank_id, info_bank_name, info_bank_statement);
        }
    }

    /**
     * Runs on ON_DESTROY and dismisses the loading dialog even when no request is pending.
     */
    private void cleanTask() {
        // 销毁loading
        LoadingDialogManager.get().dismissLoading();
        // 订阅解绑
        if (mDisposables != null && mDisposables.size() != 0) {
            // Subscriptions that have already finished are skipped by the isDisposed check.
            for (Disposable disposable : mDisposables) {
                if (disposable != null && !disposable.isDisposed()) {
                    disposable.dispose();
                }
            }
            // Clearing the list means a second call finds it empty and does nothing.
            mDisposables.clear();
        }
    }

    // 确定银行卡信息
    private void confirmBankInfo(String bankId, String bankCode) {
        YYLogUtils.w("确定银行卡信息-> Thread:" + Thread.currentThread().getName());

        // The loading dialog is shown before subscribing and is dismissed in both onFailedMessage
        // and onNext, or by cleanTask if the activity is destroyed first.
        LoadingDialogManager.get().showLoading(mActivity);
        // getToken returns an empty string when no token is stored, and the request is still sent
        // in that case.
        mGlobalModel.confirmBankInfo(getToken(), bankId, bankCode)
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<Object>(mActivity) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        // Registering the subscription here lets cleanTask dispose it if the
                        // lifecycle ends first.
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String errMessage) {
                        YYLogUtils.w("确定银行卡信息 onFailedMessage -> Thread:" + Thread.currentThread().getName());
                        // 销毁loading
                        LoadingDialogManager.get().dismissLoading();
                        // 确认银行卡信息失败了
                        ToastUtils.get().makeText(mActivity, errMessage);
                        // False is reported only on this failure path, and isConfirmedBankInfo
                        // keeps its earlier value.
                        if (mCallback != null) mCallback.OnCallback(false);
                        YYLogUtils.w("确定银行卡信息 onFailedMessage:");
                    }

                    @Override
                    public void onNext(Object data) {
                        YYLogUtils.w("确定银行卡信息 onNext -> Thread:" + Thread.currentThread().getName());
                        // 销毁loading
                        LoadingDialogManager.get().dismissLoading();
                        // 成功
                        ToastUtils.get().showSuccessText(mActivity, R.string.successful);
                        if (mCallback != null) mCallback.OnCallback(true);
                        // The flag is set only after the callback has run.
                        isConfirmedBankInfo = true;
                        // Broadcasts true on the "2005" channel for any observers registered on
                        // it.
                        LiveEventBus.get("2005", Boolean.class).post(true);
                    }
                });
    }

    // 获取用户信息
    private void fetchUserProfile() {
        // Only reached when the cached profile is missing, incomplete or lacks either bank field.
        mGlobalModel.getUserProfile(getToken())
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<UserProfile.UserBean>(mActivity) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String errMessage) {
                        // A failure is only logged, with no callback, so the caller never hears
                        // back.
                        YYLogUtils.e("获取用户详情接口调用失败:" + errMessage);
                    }

                    @Override
                    public void onNext(UserProfile.UserBean data) {
                        // 用户信息缓存起来
                        UserProfile userProfile = new UserProfile();
                        // The bean is wrapped in a UserProfile so that the cached object has the
                        // shape that fetchUserProfile2Check casts and reads back.
                        userProfile.setCode(200);
                        userProfile.setData(data);
                        ACache cache = ACache.get(CommUtils.getContext());
                        cache.put("cache_user_profile_v7", userProfile);
                        YYLogUtils.e("用户信息缓存成功");

                        // A profile with null info is cached but not checked, so no callback
                        // fires.
                        if (data.getInfo() != null) {
                            checkBankInfo(data);
                        }
                    }
                });
    }

    private void fetchUserProfile2Check() {
        ACache cache = ACache.get(CommUtils.getContext());
        // getAsObject yields null when nothing is stored under the key, and the null check that
        // follows handles that case.
        UserProfile userProfile = (UserProfile) cache.getAsObject("cache_user_profile_v7");
        if (userProfile == null || userProfile.getData() == null || userProfile.getData().getInfo() == null) {
            fetchUserProfile();
        } else {
            YYLogUtils.e("获取用户信息缓存成功");
            String info_bank_statement = userProfile.getData().getInfo().getInfo_bank_statement();
            String info_bank_confirmed_at = userProfile.getData().getInfo().info_bank_confirmed_at;
            // The fast path needs both fields, so an unconfirmed user with a cached statement
            // causes a network refresh on every invoke.
            if (CheckUtil.isEmpty(info_bank_statement) || CheckUtil.isEmpty(info_bank_confirmed_at)) {
                // 如果本地缓存的用户信息中，info_bank_statement 或者 info_bank_confirmed_at 为空，
                // 那么就请求接口更新用户信息缓存
                fetchUserProfile();
            } else {
                YYLogUtils.w("已经确认过银行卡了，不需要再次请求网络走判断了！");
                // Reports true straight from the cache, without setting isConfirmedBankInfo.
                if (mCallback != null) mCallback.OnCallback(true);
            }
        }
    }

    @NonNull
    private String getToken() {
        SPUtils storage = SPUtils.getInstance(CommUtils.getContext());
        String token = storage.getString("user_token_v3", "");
        // No stored token gives an empty string rather than a bare prefix.
        if (CheckUtil.isEmpty(token)) return "";
        // The prefix is joined with no space, so a token "abc" becomes "bearerabc".
        return "bearer" + token;
    }

    // 请求接口确认银行卡信息
    private void requireConfirmBankInfo(String bankId, String bankCode) {
        YYLogUtils.w("调用接口确认银行卡信息 Thread:" + Thread.currentThread().getName());
        confirmBankInfo(bankId, bankCode);
    }

    // 弹窗，用户确认银行卡信息
    private void showBankInfoConfirmPopup(String bankId, String bankName, String bankCode) {
        BasePopupView asCustom = new XPopup.Builder(mActivity)
                .hasShadowBg(true)
                .asCustom(new BankInfoConfirmPopup(mActivity, bankCode, new BankInfoConfirmPopup.BankInfoConfirm() {
                    @Override
                    public void onEdit() {
                        // If no part-time service is registered, tapping edit does nothing.
                        IPartTimeComponentService partTimeComponentService = YYRouterService.partTimeComponentService;
                        if (partTimeComponentService != null) {
                            partTimeComponentService.startConfirmBankInfoEditPage(bankId, bankName, bankCode);
                        }
                    }

                    @Override
                    public void onConfirm() {
                        // Confirming routes through requireConfirmBankInfo, which logs the thread
                        // and then calls confirmBankInfo.
                        requireConfirmBankInfo(bankId, bankCode);
                    }
                }));
        mPopupView = asCustom;
        if (mPopupView != null && !mPopupView.isShow()) mPopupView.show();
    }

    /**
     * The fields are assigned before the check starts because the asynchronous callbacks read
     * mActivity and mCallback.
     */
    public void invoke(FragmentActivity activity, LifecycleOwner lifecycleOwner, OnBankInfoCallback callback) {
        mActivity = activity;
        mCallback = callback;
        // Observing the owner is what makes onDestory run, which disposes the pending requests
        // when the lifecycle is destroyed.
        lifecycleOwner.getLifecycle().addObserver(this);
        fetchUserProfile2Check();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestory() {
        cleanTask();
    }
    /**
     * True comes from the cache fast path, an already confirmed profile or a successful confirm
     * request; false comes only from a failed confirm request.
     */
    public interface OnBankInfoCallback {
        void OnCallback(boolean isBankInfo);
    }
}
