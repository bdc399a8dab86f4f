/*
 * Loads the list of all employers for an IEmploysView and caches a successful result locally.
 * After a connectivity check, OtherModel's request runs on an io thread and tells the view
 * RequestBefore on subscribe. The result is handled on the main thread by a HandleErrorSubscriber
 * registered in mDisposables.
 */
package com.fenridor.yyjobs.mvp.presenter;

import com.android.basiclib.base.BasicPresenter;
import com.android.basiclib.cache.ACache;
import com.android.basiclib.rx.HandleErrorSubscriber;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.NetWorkUtil;
import com.calderio.componentservice.R;
import com.calderio.componentservice.base.BaseApplication;
import com.fenridor.yyjobs.entity.EmployInfo;
import com.fenridor.yyjobs.mvp.model.OtherModel;
import com.fenridor.yyjobs.mvp.view.IEmploysView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取所有商家列表
 */
public class EmployersPresenter extends BasicPresenter<IEmploysView> {

    /************************** 基本变量定义区 ***************************/
    private final OtherModel mOtherModel = new OtherModel(mActivity);
    /************************** 给外部提供方法区 ***************************/
    public EmployersPresenter(IEmploysView view) {
        super(view);
    }

    /************************** 发出请求区 ***************************/
    public void getAllEmploys() {
        // With no usable network only a toast is shown, and the view receives no callback.
        if (!NetWorkUtil.isConnected(CommUtils.getContext()) || !NetWorkUtil.isAvailable(CommUtils.getContext())) {
            CommUtils.showToastInThread(CommUtils.getString(R.string.network_error));
            return;
        }
        mOtherModel.getAllEmploys().subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> mView.RequestBefore())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HandleErrorSubscriber<EmployInfo>(mActivity) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // After the base handler runs, the view gets RequestFailed with no
                        // message, unlike the code-based failure path in onNext, which carries the
                        // server's message.
                        super.onError(e);
                        mView.RequestFailed();
                    }

                    @Override
                    public void onNext(EmployInfo employInfo) {
                        // A numeric code of 200 means success. Any other code passes the server's
                        // message to getEmploysFailed.
                        if (employInfo.getCode() == 200) {
                            try {
                                // Gson turns the bean into JSON, which is stored in ACache under
                                // cache_employs_v3 for 10 * 3600 = 36000 seconds, i.e. ten hours.
                                // A JSONException is only logged, so the view still gets its
                                // success callback.
                                ACache.get(CommUtils.getContext()).put("cache_employs_v3", new JSONObject(BaseApplication.getGson().toJson(employInfo)), 10 * 3600);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            mView.getEmploysSuccess(employInfo);
                        } else {
                            mView.getEmploysFailed(employInfo.getMessage());
                        }
                    }
                });
    }

}
