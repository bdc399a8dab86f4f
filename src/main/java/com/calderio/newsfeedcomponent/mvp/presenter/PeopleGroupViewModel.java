/*
 * Fetches the group category list for the signed-in user and publishes it through
 * mGroupCategoryLiveData. That LiveData is a field shared by every call, not a new one per call.
 * The token is read from SPUtils under "user_token_v3". A 200 response publishes the categories;
 * any other code or an error shows a toast and publishes null.
 */
package com.calderio.newsfeedcomponent.mvp.presenter;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.base.BasicPresenter;
import com.android.basiclib.entity.BaseBean;
import com.android.basiclib.rx.HandleErrorSubscriber;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.SPUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.newsfeedcomponent.bean.response.GroupCategoryResponseData;
import com.calderio.newsfeedcomponent.mvp.model.GroupModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class PeopleGroupViewModel extends BasicPresenter {

    public String mSearchStr;//搜索内容
    public String mCategoryId;
    private GroupModel mModel = new GroupModel();
    public int mSelectPosition = 0;//当前group分类选中的position
    public List<GroupCategoryResponseData> mCategoryList = new ArrayList<>();
    /**
     * Holds the categories on success and null after a failed or non-200 response. Each call
     * overwrites the previous value for every observer.
     */
    public MutableLiveData<List<GroupCategoryResponseData>> mGroupCategoryLiveData = new MutableLiveData<>();

    /**
     * 获取Group标签列表
     */
    public void getGroupCategory() {
        String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        // Without a stored token no request is made and the LiveData keeps whatever value it had.
        if (!TextUtils.isEmpty(token)) {
            // The value passed to the model is the text "bearer" joined directly to the stored
            // token.
            String bearer = "bearer" + token;
            mModel.getGroupCategory(bearer)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HandleErrorSubscriber<BaseBean<List<GroupCategoryResponseData>>>(CommUtils.getContext()) {
                        @Override
                        public void addDisposableToList(Disposable disposable) {
                            mDisposables.add(disposable);
                        }

                        @Override
                        public void onNext(BaseBean<List<GroupCategoryResponseData>> group_category_response_data_base_bean) {
                            if (group_category_response_data_base_bean.getCode() == 200) {
                                mGroupCategoryLiveData.postValue(group_category_response_data_base_bean.getData());
                            } else {
                                ToastUtils.get().makeText(CommUtils.getContext(), group_category_response_data_base_bean.getMessage());
                                mGroupCategoryLiveData.postValue(null);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            // Runs after the base onError handling; the throwable's own message is
                            // what the toast shows.
                            String errorMsg = e.getMessage();
                            ToastUtils.get().makeText(CommUtils.getContext(), errorMsg);
                            mGroupCategoryLiveData.postValue(null);
                        }
                    });
        }
    }
}
