/*
 * Backs a create or edit group form. Its public fields hold the form state (name, description,
 * category, password, location, picked images, ids of images to delete), and each request method
 * reads them at the moment it is called. createGroup and editGroup post a form with image files
 * directly through OkHttpUtils, using a bearer token stored under user_token_v3. exitGroup and
 * getGroupCategory go through GroupModel, subscribing on the io scheduler and observing on the
 * main thread. Results reach the screen through a fresh LiveData for each create, edit or exit
 * call, or through the shared mImagePathLiveData and mGroupCategoryLiveData. When no token is
 * stored, every request is skipped and its LiveData receives no value.
 */
package com.calderio.newsfeedcomponent.mvp.presenter;

import android.app.Activity;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.base.BasicPresenter;
import com.android.basiclib.engine.ImageSelectEngine;
import com.android.basiclib.entity.BaseBean;
import com.android.basiclib.entity.ErrorBean;
import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.SPUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.R;
import com.calderio.componentservice.YYConstants;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.newsfeedcomponent.bean.response.GroupCategoryResponseData;
import com.calderio.newsfeedcomponent.bean.response.GroupCreate;
import com.calderio.newsfeedcomponent.mvp.model.GroupModel;
import com.calderio.router.bean.GroupDetailResponseData;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class CreateGroupViewModel extends BasicPresenter {

    public String mGroupName;
    public String mGroupId;
    public String mGroupDes;
    public String mCategoryId;
    /**
     * Sent as only_admin by createGroup only; editGroup never sends this field.
     */
    public int mOnlyAdmin = 0;
    /**
     * Empty sends publicity 0 with no password; any other value sends publicity 1 plus the
     * password. Both createGroup and editGroup follow this rule.
     */
    public String mPassword = "";
    public int mCategorySelectPosition = 0;
    /**
     * Sent as location_id on create and edit; it defaults to "0" when never set.
     */
    public String mLocationId = "0";
    public int mGroupPublicityPosition = 0;
    /**
     * editGroup drops the last character before sending. For example, "12,15," is sent as
     * del_img_ids "12,15". An empty value sends no del_img_ids at all.
     */
    public String mDeleteImagesId = "";
    public List<GroupCategoryResponseData> mCategoryList = new ArrayList<>();
    public List<String> mCategoryNameList = new ArrayList<>();
    /**
     * createGroup uploads every non-null entry; editGroup skips those whose path starts with http.
     * The field key is resource[i] with i the list index, so a skipped entry leaves a gap in the
     * numbering.
     */
    public List<LocalMedia> mDatas = new ArrayList<>();
    public List<String> mGroupPublicityList = new ArrayList<>();
    public List<String> mOnlyAdminPost = new ArrayList<>();
    public GroupDetailResponseData mGroupDetailData;
    private GroupModel mModel;

    /**
     * Filled with the picker result by startCamera and startPickPhoto. Nothing here copies that
     * result into mDatas.
     */
    public MutableLiveData<List<LocalMedia>> mImagePathLiveData = new MutableLiveData<>();
    /**
     * Set by getGroupCategory: to the category list on code 200, or to null on a failed request or
     * any other code.
     */
    public MutableLiveData<List<GroupCategoryResponseData>> mGroupCategoryLiveData = new MutableLiveData<>();

    /**
     * Fills the two option lists from string resources in a fixed order. Index 0 is
     * anyone-can-join or yes; index 1 is password-join or no.
     */
    public CreateGroupViewModel(Activity activity) {
        super(activity);
        mModel = new GroupModel();
        mGroupPublicityList.clear();
        mGroupPublicityList.add(CommUtils.getString(R.string.anyone_can_join));
        mGroupPublicityList.add(CommUtils.getString(R.string.password_join));
        mOnlyAdminPost.clear();
        mOnlyAdminPost.add(CommUtils.getString(R.string.yes));
        mOnlyAdminPost.add(CommUtils.getString(R.string.no));
    }

    /**
     * 创建小组
     *
     * @return null请求失败，else:小组id
     */
    public LiveData<String> createGroup() {
        MutableLiveData<String> liveData = new MutableLiveData<>();

        PostFormBuilder builder;
        // An empty token skips the whole request, and the returned LiveData never receives a
        // value.
        String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        if (!TextUtils.isEmpty(token)) {
            // "bearer" and the token are joined with no space, so a stored token abc becomes the
            // header value bearerabc.
            String mToken = "bearer" + token;
            builder = OkHttpUtils
                    .post()
                    .url(YYConstants.API_BASE_URL + "/index.php/api/employee/news-feed/groups/create")
                    .addParams("name", mGroupName)
                    .addParams("description", mGroupDes)
                    .addParams("category_id", mCategoryId)
                    .addParams("only_admin", String.valueOf(mOnlyAdmin))
                    .addHeader("Content-Type", "application/x-www-form-urlencoded")
                    .addHeader("Accept", "application/x.yyjobs-api.v12+json")
                    .addHeader("Authorization", mToken)
                    .tag(mActivity);

            if (TextUtils.isEmpty(mPassword)) {
                builder.addParams("publicity", "0");
            } else {
                builder.addParams("publicity", "1");
                builder.addParams("password", mPassword);
            }

            builder.addParams("location_id", mLocationId);

            for (int i = 0; i < mDatas.size(); i++) {
                LocalMedia media = mDatas.get(i);
                if (media != null) {
                    // The upload file name is the last path segment of the compress path. For
                    // example, /a/b/img.jpg gives img.jpg, and the second image in mDatas goes up
                    // as resource[1].
                    String[] names = media.getCompressPath().split("/");
                    String name = names[names.length - 1];
                    builder.addFile("resource[" + i + "]", name,
                            new File(media.getCompressPath()));
                }
            }

            // postValue is used because it may be called from any thread, unlike setValue.
            builder.build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    ToastUtils.get().makeText(CommUtils.getContext(), e.getMessage());
                    liveData.postValue(null);
                }

                @Override
                public void onResponse(String response, int id) {
                    GroupCreate create = BaseApplication.getGson().fromJson(response, GroupCreate.class);
                    // Only code 200 counts as success and yields the new group id. Any other code
                    // posts null and shows the server message.
                    if (create.code == 200) {
                        liveData.postValue(create.data.group_id);
                    } else {
                        liveData.postValue(null);
                        ToastUtils.get().makeText(CommUtils.getContext(), create.message);
                    }
                }
            });
        }

        return liveData;
    }


    /**
     * 编辑/修改小组
     */
    public LiveData<Boolean> editGroup() {
        // Sends the same token, publicity and location fields as createGroup, adds group_id and
        // omits only_admin. The LiveData gets true only for a code 200 reply.
        MutableLiveData<Boolean> liveData = new MutableLiveData<>();

        PostFormBuilder builder;
        String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        if (!TextUtils.isEmpty(token)) {
            String mToken = "bearer" + token;
            builder = OkHttpUtils
                    .post()
                    .url(YYConstants.API_BASE_URL + "/index.php/api/employee/news-feed/groups/edit")
                    .addParams("group_id", mGroupId)
                    .addParams("name", mGroupName)
                    .addParams("description", mGroupDes)
                    .addParams("category_id", mCategoryId)
                    .addHeader("Content-Type", "application/x-www-form-urlencoded")
                    .addHeader("Accept", "application/x.yyjobs-api.v12+json")
                    .addHeader("Authorization", mToken)
                    .tag(mActivity);

            if (TextUtils.isEmpty(mPassword)) {
                builder.addParams("publicity", "0");
            } else {
                builder.addParams("publicity", "1");
                builder.addParams("password", mPassword);
            }

            builder.addParams("location_id", mLocationId);

            if (!TextUtils.isEmpty(mDeleteImagesId)) {
                builder.addParams("del_img_ids", mDeleteImagesId.substring(0, mDeleteImagesId.length() - 1));
            }
            YYLogUtils.e("mDeleteImagesId=" + mDeleteImagesId);

            for (int i = 0; i < mDatas.size(); i++) {
                LocalMedia media = mDatas.get(i);
                // Entries whose compress path or original path starts with http are not uploaded.
                // For the others, the file name comes from the original path, while the file sent
                // is the compressed one.
                if (media != null && !(media.getCompressPath().startsWith("http") || media.getPath().startsWith("http"))) {
                    String[] names = media.getPath().split("/");
                    String name = names[names.length - 1];
                    builder.addFile("resource[" + i + "]", name,
                            new File(media.getCompressPath()));
                }
            }

            builder.build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    ToastUtils.get().makeText(CommUtils.getContext(), e.getMessage());
                    liveData.postValue(false);
                }

                @Override
                public void onResponse(String response, int id) {
                    // The reply is read as an ErrorBean for its code and message on success as
                    // well as on failure.
                    ErrorBean bean = BaseApplication.getGson().fromJson(response, ErrorBean.class);
                    if (bean.getCode() == 200) {
                        liveData.postValue(true);
                        ToastUtils.get().makeText(CommUtils.getContext(), bean.getMessage());
                        // After a successful edit, true is also posted on the
                        // event_refresh_news_feed_group_detail bus key, for any observers of that
                        // key.
                        LiveEventBus.get("event_refresh_news_feed_group_detail", Boolean.class).post(true);
                    } else {
                        liveData.postValue(false);
                        ToastUtils.get().makeText(CommUtils.getContext(), bean.getMessage());
                    }
                }
            });
        }

        return liveData;
    }

    /**
     * 退出小组
     */
    public LiveData<Boolean> exitGroup() {
        MutableLiveData<Boolean> liveData = new MutableLiveData<>();

        String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        if (!TextUtils.isEmpty(token)) {
            String mToken = "bearer" + token;

            // The token is passed already prefixed with "bearer". The subscription is added to
            // mDisposables so the base class can dispose of it.
            mModel.exitGroup(mGroupId, mToken).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HandleErrorVMSubscriber<BaseBean<Object>>(CommUtils.getContext()) {
                        @Override
                        public void addDisposableToList(Disposable disposable) {
                            mDisposables.add(disposable);
                        }

                        @Override
                        public void onFailedMessage(String msg) {
                            // Reached on request failure: the loading view shows the error, a
                            // toast shows the message, and false is posted.
                            loadError(msg);
                            ToastUtils.get().makeText(CommUtils.getContext(), msg);
                            liveData.postValue(false);
                        }

                        @Override
                        public void onNext(BaseBean<Object> data) {
                            loadSuccess();
                            // A delivered reply still needs code 200 to count as success; other
                            // codes post false. Both branches toast the server message.
                            if (data.getCode() == 200) {
                                liveData.postValue(true);
                                ToastUtils.get().makeText(CommUtils.getContext(), data.getMessage());
                            } else {
                                liveData.postValue(false);
                                ToastUtils.get().makeText(CommUtils.getContext(), data.getMessage());
                            }
                        }
                    });
        }

        return liveData;
    }

    /**
     * 小组分类
     */
    public void getGroupCategory() {
        String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        if (!TextUtils.isEmpty(token)) {
            String mToken = "bearer" + token;

            // The loading view starts when the subscription begins, and is settled by loadSuccess
            // or loadError in the callbacks.
            mModel.getGroupCategory(mToken)
                    .doOnSubscribe(disposable -> loadStartLoading())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HandleErrorVMSubscriber<BaseBean<List<GroupCategoryResponseData>>>(CommUtils.getContext()) {
                        @Override
                        public void addDisposableToList(Disposable disposable) {
                            mDisposables.add(disposable);
                        }

                        @Override
                        public void onFailedMessage(String msg) {
                            loadError(msg);
                            ToastUtils.get().makeText(CommUtils.getContext(), msg);
                            mGroupCategoryLiveData.postValue(null);
                        }

                        @Override
                        public void onNext(BaseBean<List<GroupCategoryResponseData>> data) {
                            // loadSuccess is called for every delivered reply, including one with
                            // a non-200 code; that case then posts null and toasts the message.
                            loadSuccess();
                            if (data.getCode() == 200) {
                                mGroupCategoryLiveData.postValue(data.getData());
                            } else {
                                ToastUtils.get().makeText(CommUtils.getContext(), data.getMessage());
                                mGroupCategoryLiveData.postValue(null);
                            }
                        }
                    });
        }
    }


    /**
     * 相机
     */
    public void startCamera() {
        // The arguments 375 and 194 are passed to ImageSelectEngine as given. A non-empty result
        // becomes the new value of mImagePathLiveData; a cancel or an empty result leaves it
        // unchanged.
        ImageSelectEngine.get().openCamera(mActivity,
                null,
                true,
                true,
                375,
                194,
                new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        if (!CheckUtil.isEmpty(result)) {
                            // setValue is only valid on the main thread, so this relies on the
                            // engine delivering its result there.
                            mImagePathLiveData.setValue(result);
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });

    }

    /**
     * 相册
     */
    public void startPickPhoto() {
        // Uses the same delivery as startCamera, with 5 and the same 375 and 194 passed to
        // openImageSelect.
        ImageSelectEngine.get().openImageSelect(mActivity,
                null,
                5,
                false,
                false,
                true,
                true,
                375,
                194,
                new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        if (!CheckUtil.isEmpty(result)) {
                            // Each pick replaces the previous value of mImagePathLiveData rather
                            // than adding to it.
                            mImagePathLiveData.setValue(result);
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }
}
