/*
 * Collects a resume step's form fields and sends them to the employee resume endpoint as one POST,
 * and it can also fetch the user profile and open a document picker. The view sets the public
 * string fields and resumePath before calling saveResumeInfo, which leaves empty fields out of the
 * request. getUserInfo reads the stored token, loads the profile through GlobalModel on an IO
 * thread, caches it and posts it to mUserInfoLiveData. saveResumeInfo posts true or false to
 * mSubmitUserInfoLiveData once the server answers. selectDocumentFile only starts a picker, and
 * the picked file comes back to the activity's result callback rather than to this class.
 */
package com.sollerex.app_australia.mvvm;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.cache.ACache;
import com.android.basiclib.entity.BaseBean;
import com.android.basiclib.entity.ErrorBean;
import com.android.basiclib.rx.HandleErrorSubscriber;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.NetWorkUtil;
import com.android.basiclib.uitls.SPUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.R;
import com.calderio.componentservice.YYConstants;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.componentservice.mvvm.model.GlobalModel;
import com.calderio.router.YYRouterService;
import com.calderio.router.bean.AustraliaPerthWorkExpectationsData;
import com.calderio.router.bean.UserProfile;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import me.rosuh.filepicker.bean.FileItemBeanImpl;
import me.rosuh.filepicker.config.AbstractFileFilter;
import me.rosuh.filepicker.config.FilePickerManager;
import me.rosuh.filepicker.filetype.PageLayoutFileType;
import me.rosuh.filepicker.filetype.RasterImageFileType;

import okhttp3.Call;
import okhttp3.Request;

import org.jetbrains.annotations.NotNull;

public class AustraliaPerthAdditionalInfoThreeViewModel extends BasicYYPresenter {
    /**
     * Holds either a remote URL starting with "http", which is sent as a text parameter, or a
     * local file path, which is uploaded as a file; an empty value sends info[resume] with an
     * empty value.
     */
    public String resumePath = "";
    /**
     * This field and the referee fields below are copied into form parameters only when non-empty,
     * so an empty string leaves that key out of the request entirely.
     */
    public String mExperienceHighLightsStr = "";
    public String mRefereeNameStr = "";
    public String mRefereePositionStr = "";
    public String mRefereeBusinessStr = "";
    public String mRefereeEmailStr = "";
    public String mRefereeContactNumStr = "";
    /**
     * Supplies the profile Observable that getUserInfo subscribes to.
     */
    private GlobalModel mUserModel = new GlobalModel();

    /**
     * Receives the fetched profile, or null when the call errors or the response code is not 200.
     */
    public MutableLiveData<UserProfile.UserBean> mUserInfoLiveData = new MutableLiveData<>();
    /**
     * Receives true only for a response code of 200, and false for a transport error or any other
     * code; when offline, saveResumeInfo posts nothing here.
     */
    public MutableLiveData<Boolean> mSubmitUserInfoLiveData = new MutableLiveData<>();

    /**
     * Returns the last path segment, or "" when the path is empty or has no slash; e.g.
     * "/sdcard/Download/cv.pdf" gives "cv.pdf" while a bare "cv.pdf" gives "".
     */
    private String getFileName(String filePath) {
        String name = "";
        if (!TextUtils.isEmpty(filePath) && filePath.contains("/")) {
            File file = new File(filePath);
            name = file.getName();
        }

        return name;
    }

    public void getUserInfo() {
        // The token is read fresh on every call; if it is empty, the user is sent to login (when
        // the router's app service is registered) and no request is made.
        String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        if (CheckUtil.isEmpty(token)) {
            if (YYRouterService.appService != null) {
                YYRouterService.appService.startYYJobLoginActivity();
            }
            return;
        }


        // Built by plain concatenation of the prefix and the stored token, the same way
        // saveResumeInfo builds its Authorization header.
        String authToken = "bearer" + token;
        mUserModel.getUserProfile(authToken)
                .doOnSubscribe(data -> {
                    loadShowProgress();
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HandleErrorSubscriber<BaseBean<UserProfile.UserBean>>(mActivity) {
                    @Override
                    public void addDisposableToList(Disposable d) {
                        // Adds the subscription to the presenter's mDisposables so it is tracked
                        // with the presenter's other calls.
                        mDisposables.add(d);
                    }

                    @Override
                    public void onError(Throwable t) {
                        t.printStackTrace();
                        YYLogUtils.e("获取用户详情接口调用失败");
                        loadHideProgress();
                        ToastUtils.get().makeText(CommUtils.getContext(), t.getMessage());
                        // Posting null tells observers the load failed, the same signal a non-200
                        // response gives.
                        mUserInfoLiveData.postValue(null);
                    }

                    @Override
                    public void onNext(BaseBean<UserProfile.UserBean> model) {
                        loadHideProgress();
                        if (model.getCode() == 200) {
                            UserProfile.UserBean userProfile = model.getData();

                            // The profile is wrapped in a new UserProfile with code 200 so that
                            // the object cached under cache_user_profile_v7 has the shape
                            // AustralianCitizenViewModel reads back and updates.
                            UserProfile userProfile1 = new UserProfile();
                            userProfile1.setCode(200);
                            userProfile1.setData(userProfile);

                            ACache.get(CommUtils.getContext()).put("cache_user_profile_v7", userProfile1);

                            mUserInfoLiveData.postValue(userProfile);
                        } else {
                            mUserInfoLiveData.postValue(null);
                        }
                    }
                });

    }

    /**
     * Sends the resume form only when the device reports both a connection and an available
     * network; otherwise it shows a toast and nothing else happens.
     */
    public void saveResumeInfo(List<AustraliaPerthWorkExpectationsData> infoDataList) {
        if (NetWorkUtil.isConnected(CommUtils.getContext()) && NetWorkUtil.isAvailable(CommUtils.getContext())) {
            String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
            String url = YYConstants.API_BASE_URL + "/index.php/api/employee/resume/info";
            YYLogUtils.w("Url:" + url);

            PostFormBuilder builder =
                    OkHttpUtils
                            .post()
                            .url(url);

            // The request is tagged with the current activity so it can be addressed by that tag
            // through OkHttpUtils.
            builder.addHeader("Content-Type", "application/x-www-form-urlencoded")
                    .addHeader("Accept", "application/x.yyjobs-api.v17+json")
                    .addHeader("Authorization", "bearer" + token).tag(mActivity);

            if (!CheckUtil.isEmpty(mExperienceHighLightsStr)) {
                builder.addParams("info[experience_hightlights]", mExperienceHighLightsStr);
            }

            if (!CheckUtil.isEmpty(mRefereeNameStr)) {
                builder.addParams("reference[name]", mRefereeNameStr);
            }

            if (!CheckUtil.isEmpty(mRefereePositionStr)) {
                builder.addParams("reference[position]", mRefereePositionStr);
            }

            if (!CheckUtil.isEmpty(mRefereeBusinessStr)) {
                builder.addParams("reference[business]", mRefereeBusinessStr);
            }

            if (!CheckUtil.isEmpty(mRefereeEmailStr)) {
                builder.addParams("reference[email]", mRefereeEmailStr);
            }

            if (!CheckUtil.isEmpty(mRefereeContactNumStr)) {
                builder.addParams("reference[contact_number]", mRefereeContactNumStr);
            }

            // Entry i becomes experience[i][years], experience[i][month] and
            // experience[i][industry_id], so indices follow list positions and an all-empty entry
            // leaves a gap. The industry id is sent only when years or months is also present;
            // e.g. {id "5", years "", months ""} sends nothing for that index, while {id "5",
            // years "2"} sends years and industry_id.
            if (infoDataList != null && infoDataList.size() > 0) {
                for (int i = 0; i < infoDataList.size(); i++) {
                    AustraliaPerthWorkExpectationsData infoData = infoDataList.get(i);
                    if (!CheckUtil.isEmpty(infoData.years)) {
                        builder.addParams("experience[" + i + "]" + "[years]", infoData.years);
                    }

                    if (!CheckUtil.isEmpty(infoData.months)) {
                        builder.addParams("experience[" + i + "]" + "[month]", infoData.months);
                    }

                    if (!CheckUtil.isEmpty(infoData.id) && (!CheckUtil.isEmpty(infoData.years) || !CheckUtil.isEmpty(infoData.months))) {
                        builder.addParams("experience[" + i + "]" + "[industry_id]", infoData.id);
                    }

                }
            }


            if (!CheckUtil.isEmpty(resumePath)) {

                YYLogUtils.w("澳大利亚添加参数 resumePath：" + resumePath);
                // A value starting with "http" is treated as already uploaded and sent as text,
                // and anything else is read as a local file.
                if (resumePath.startsWith("http")) {
                    builder.addParams("info[resume]", resumePath);
                } else {
                    // fileName first holds the raw name, so if UTF-8 encoding throws, the upload
                    // still carries the unencoded name.
                    String fileName = getFileName(resumePath);

                    try {
                        // URLEncoder turns spaces into plus signs and escapes other reserved
                        // characters, e.g. "my cv.pdf" becomes "my+cv.pdf".
                        fileName = URLEncoder.encode(getFileName(resumePath), "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    builder.addFile("info[resume]", fileName, new File(resumePath));
                }
            } else {
                // With no resume chosen, the key is still sent, with an empty value.
                builder.addParams("info[resume]", "");
            }

            builder.build()
                    .execute(new StringCallback() {

                        @Override
                        public void onBefore(Request request, int id) {
                            super.onBefore(request, id);
                            // Progress is shown just before the request goes out, and both onError
                            // and onResponse hide it.
                            loadShowProgress();
                        }

                        @Override
                        public void onError(Call call, final Exception e, int id) {
                            e.printStackTrace();
                            loadHideProgress();
                            ToastUtils.get().makeText(CommUtils.getContext(), e.getMessage());
                            mSubmitUserInfoLiveData.postValue(false);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            // Only the code and message of the response are read, through
                            // ErrorBean.
                            ErrorBean bean = BaseApplication.getGson().fromJson(response, ErrorBean.class);

                            loadHideProgress();

                            if (bean.getCode() == 200) {
                                mSubmitUserInfoLiveData.postValue(true);
                            } else {
                                ToastUtils.get().makeText(CommUtils.getContext(), bean.getMessage());
                                mSubmitUserInfoLiveData.postValue(false);
                            }

                        }
                    });

        } else {
            // Offline: only a toast is shown and neither LiveData is posted, so an observer
            // waiting on mSubmitUserInfoLiveData gets no result from this call.
            ToastUtils.get().makeText(mActivity, R.string.network_error);
        }
    }

    /**
     * Opens a picker for a single document; the caller's activity must handle request code 10402
     * from the system picker or 10401 from the library picker.
     */
    public void selectDocumentFile(Activity activity) {
        // Android 10+ uses the system document picker, older versions use the file picker library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            String[] mimeTypes = {"application/pdf", "image/jpeg", "image/png", "image/gif"};
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
            activity.startActivityForResult(intent, 10402);
        } else {
            AbstractFileFilter fileFilter = new AbstractFileFilter() {
                @NotNull
                @Override
                public ArrayList<FileItemBeanImpl> doFilter(@NotNull ArrayList<FileItemBeanImpl> listData) {
                    // Keeps directories so the user can browse into them, keeps already-checked
                    // items, and keeps files the library types as raster images or page-layout
                    // documents; every other file is hidden.
                    ArrayList<FileItemBeanImpl> filterList = new ArrayList<>();
                    for (FileItemBeanImpl file : listData) {
                        if (file.isChecked() || file.isDir() ||
                                file.getFileType() instanceof RasterImageFileType ||
                                file.getFileType() instanceof PageLayoutFileType) {
                            filterList.add(file);
                        }
                    }
                    return filterList;
                }
            };

            // Single choice with at most one selection, so the result holds one path.
            FilePickerManager.from(activity)
                    .setTheme(me.rosuh.filepicker.R.style.FilePickerThemeRail)
                    .filter(fileFilter)
                    .enableSingleChoice()
                    .maxSelectable(1)
                    .forResult(10401);
        }
    }

}
