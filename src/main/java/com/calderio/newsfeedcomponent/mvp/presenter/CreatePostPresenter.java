/*
 * Presenter for composing and publishing a post. publishNewsFeed collects the selected media
 * paths, shrinks them with Luban on an io thread and then uploads the post through NewsFeedModel,
 * reporting the outcome to ICreatePostView. videoCompressor can shrink a recorded video beforehand
 * and reports the chosen path and the progress through two LiveData fields. searchTopic,
 * startCamera and startPickPhoto handle topic lookup, camera capture and media picking, using the
 * inherited mActivity, mView and mDisposables. The resource_type field is written while the media
 * list is scanned and read later when the upload request is built.
 */
package com.calderio.newsfeedcomponent.mvp.presenter;

import android.Manifest;
import android.content.Intent;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.engine.ImageSelectEngine;
import com.android.basiclib.engine.permission.PermissionEngine;
import com.android.basiclib.rx.HandleErrorSubscriber;
import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.BitmapUtils;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.LoadingDialogManager;
import com.cjt2325.cameralibrary.video.CameraVideoActivity;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.newsfeedcomponent.bean.response.SearchTopic;
import com.calderio.newsfeedcomponent.mvp.model.NewsFeedModel;
import com.calderio.newsfeedcomponent.mvp.view.ICreatePostView;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.vincent.videocompressor.VideoCompress;
import com.zhy.http.okhttp.callback.StringCallback;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import top.zibin.luban.Luban;

public class CreatePostPresenter extends BasicYYPresenter<ICreatePostView> {

    /**
     * One model instance per presenter, shared by the publish and topic-search calls.
     */
    private final NewsFeedModel mNewsFeedModel = new NewsFeedModel();

    public CreatePostPresenter(ICreatePostView view) {
        super(view);
    }


    /**
     * Upload type sent with the post: "1" for images, "2" for video. It is a field so the value
     * chosen inside map can still be read in onNext when the request is sent.
     */
    private String resource_type = "1";

    public String mGroupId; // 圈子组id

    public boolean needCompress = false;
    /**
     * Set to false when a video compression starts and to true once videoCompressor has settled on
     * a path, whether that path is compressed or original.
     */
    public boolean isCompressed = false;
    //压缩成功之后的路径
    public MutableLiveData<String> mCompressPathLiveData = new MutableLiveData<>();
    //压缩过程中的进度
    public MutableLiveData<Float> mCompressProgressLiveData = new MutableLiveData<>();

    /**
     * 发布动态
     *
     * @param content
     */
    public void publishNewsFeed(String content, List<LocalMedia> selectList, List<String> topicList) {

        // An empty token ends the call before the loading dialog is shown, so nothing needs to be
        // dismissed.
        String token = this.checkTokenAndStutus();
        if (CheckUtil.isEmpty(token)) {
            return;
        }

        // The loading dialog appears at subscription, file preparation runs in map on an io
        // thread, and the upload is started from the main thread in onNext.
        Observable.just(selectList)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> LoadingDialogManager.get().showBigLoading(this.mActivity))
                .map(new Function<List<LocalMedia>, List<String>>() {
                    @Override
                    public List<String> apply(List<LocalMedia> localMedias) throws Exception {

                        // An empty list, or a null first item, skips all compression and falls
                        // through to an empty file list, so the post is sent with text and topics
                        // only.
                        if (!CheckUtil.isEmpty(localMedias) && localMedias.get(0) != null) {

                            List<String> uploadFiles = new ArrayList<>();
                            for (LocalMedia media : selectList) {
                                if (media == null) continue;
                                // Each video adds two entries: its compressed path (or its real
                                // path when there is none), then media.getPath().
                                if (media.getMimeType().startsWith("video")) {
                                    String path = media.getCompressPath() == null ?
                                            media.getRealPath() : media.getCompressPath();
                                    uploadFiles.add(path);
                                    uploadFiles.add(media.getPath());
                                    // Every item overwrites resource_type, so the last non-null
                                    // item decides it. For example, [image, video] gives "2" and
                                    // [video, image] gives "1".
                                    resource_type = "2";
                                } else {
                                    uploadFiles.add(media.getCompressPath() == null ?
                                            media.getRealPath() : media.getCompressPath());
                                    resource_type = "1";
                                }
                            }

                            // Output folder for the files Luban writes.
                            String path = BitmapUtils.getInstance(CommUtils.getContext()).getSDPATH();
                            YYLogUtils.w("准备压缩的files：" + uploadFiles);

                            // Video branch: only the first two entries are used. With uploadFiles
                            // [v1c, v1, v2c, v2], Luban loads v1c and the result is [Luban output
                            // for v1c, v1].
                            if (resource_type.equals("2")) {
                                //视频的时候，直接返回集合，不用判断，直接返回
                                List<String> uploadVideoFiles = new ArrayList<>();

                                // The filter returns false for .gif and .mp4 paths, so Luban does
                                // not re-encode a video path. ignoreBy(100) leaves files under the
                                // 100 KB threshold uncompressed.
                                List<File> ret = Luban.with(CommUtils.getContext()).load(uploadFiles.get(0))
                                        .filter(path1 -> (!TextUtils.isEmpty(path1) && !(path1.toLowerCase().endsWith(".gif") || path1.toLowerCase().endsWith(".mp4"))))
                                        .ignoreBy(100)
                                        .setTargetDir(path)
                                        .get();

                                //视频添加压缩后的路径
                                uploadVideoFiles.add(ret.get(0).getAbsolutePath());
                                // The second upload entry is the first video's getPath() value,
                                // taken as is.
                                uploadVideoFiles.add(uploadFiles.get(1));
                                return uploadVideoFiles;
                            } else {
                                List<String> fnPath = new ArrayList<>();
                                // Image branch: every collected path goes to Luban in one batch.
                                // GIFs are filtered out of compression so they keep their
                                // animation.
                                List<File> ret = Luban.with(CommUtils.getContext()).load(uploadFiles)
                                        .filter(path1 -> (!TextUtils.isEmpty(path1) && !(path1.toLowerCase().endsWith(".gif"))))
                                        .ignoreBy(100)
                                        .setTargetDir(path)
                                        .get();
                                for (File f : ret) {
                                    fnPath.add(f.getAbsolutePath());
                                }
                                return fnPath;
                            }

                        }

                        // Same empty result as an empty selection.
                        return new ArrayList<>(1);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HandleErrorSubscriber<List<String>>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        // Registering the subscription with the presenter lets it be disposed
                        // together with the other calls.
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(List<String> fileList) {
                        YYLogUtils.w("准备上传的files:" + fileList.toString());

                        // resource_type and mGroupId are read here, after map has finished, so
                        // they reflect the list that was just processed.
                        mNewsFeedModel.publishNewsFeed(token, content, resource_type, fileList, topicList, mGroupId)
                                .execute(new StringCallback() {
                                    @Override
                                    public void onAfter(int id) {
                                        super.onAfter(id);
                                        // onAfter runs after both onResponse and onError, so the
                                        // dialog shown at subscription is closed whichever way the
                                        // HTTP call ends.
                                        LoadingDialogManager.get().dismissLoading();
                                    }

                                    @Override
                                    public void onBefore(Request request, int id) {
                                        super.onBefore(request, id);
                                    }

                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        e.printStackTrace();
                                        if (mView != null) {
                                            mView.publishNewsFeedFailed();
                                        }
                                    }

                                    @Override
                                    public void onResponse(String response, int id) {
                                        // Success is decided by a substring test on the raw body,
                                        // not by parsing JSON. For example, {"code":200} passes,
                                        // but {"code": 200} with a space is reported as failed.
                                        if (response.contains("\"code\":200")) {
                                            if (mView != null) {
                                                mView.publishNewsFeedSuccess();
                                            }
                                        } else {
                                            if (mView != null) {
                                                mView.publishNewsFeedFailed();
                                            }
                                        }
                                    }
                                });
                    }
                });
    }

    /**
     * 搜索话题
     * @param name
     * @return
     */
    public LiveData<List<String>> searchTopic(String name) {
        // A new LiveData is made for each call. It only gets a value when results arrive; on
        // failure only a toast is shown.
        MutableLiveData<List<String>> mutableLiveData = new MutableLiveData<>();

        // The token is passed straight through here, without the emptiness check used in
        // publishNewsFeed.
        mNewsFeedModel.searchNewsTopic(this.checkTokenAndStutus(), name)
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<List<SearchTopic>>(CommUtils.getContext()) {

                    @Override
                    public void addDisposableToList(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onFailedMessage(String msg) {
                        ToastUtils.get().makeText(mActivity, msg);
                    }

                    @Override
                    public void onNext(List<SearchTopic> searchTopics) {
                        List<String> stringList = new ArrayList<>();
                        // Only the topic names are kept, in the order the server returned them.
                        for (SearchTopic searchTopic : searchTopics) {
                            stringList.add(searchTopic.name);
                        }
                        mutableLiveData.postValue(stringList);
                    }
                });

        return mutableLiveData;
    }

    /**
     * 开启拍照功能
     */
    public void startCamera() {
        // The lambda launches the recorder after CAMERA and RECORD_AUDIO are requested. The
        // activity's onActivityResult must handle request code 100 to receive the capture.
        PermissionEngine.get()
                .requestPermission(this.mActivity,
                        ()-> {
                                    // The "duration" extra is 60 * 1000 = 60000.
                                    this.mActivity.startActivityForResult(
                                            new Intent(this.mActivity, CameraVideoActivity.class)
                                                    .putExtra("duration",60 * 1000),
                                            100
                                    );
                                },
                        Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO);
    }

    /**
     * 打开照片选择器
     */
    public void startPickPhoto(ArrayList<LocalMedia> selectList) {
        // The selectList parameter is not passed to the picker; the picked items reach the view
        // through getPhotoSuccess.
        ImageSelectEngine.get().openImageSelect(
                this.mActivity,
                null,
                6,
                false,
                true,
                false,
                true,
                1,1,
                new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        // An empty result, or a cancel, leaves the view untouched.
                        if (!CheckUtil.isEmpty(result)) {
                            mView.getPhotoSuccess(result);
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    //视频压缩
    public void videoCompressor(String path, long duration) {
        // Duration is in milliseconds: under 10 * 1000 = 10000 the original path is posted at
        // once. For example, 8000 skips compression, and no progress value is posted.
        if (duration < (10 * 1000)) {
            //如果时长小于10s，则不压缩
            mCompressPathLiveData.postValue(path);
            isCompressed = true;
        } else {
            //开始压缩
            String fileName = "" + (System.currentTimeMillis() + ".mp4");
            String sdpath = BitmapUtils.getInstance(CommUtils.getContext()).getSDPATH();
            File compressorFile = new File(sdpath, fileName);
            YYLogUtils.w("开启视频压缩的原生路径:" + path + " 压缩之后的路径：" + compressorFile.getAbsolutePath());
            VideoCompress.compressVideoMedium(path, compressorFile.getAbsolutePath(), new VideoCompress.CompressListener() {
                @Override
                public void onStart() {
                    // Resetting isCompressed here marks the result as not ready until one of the
                    // end callbacks runs.
                    isCompressed = false;
                    mCompressProgressLiveData.postValue(0F);
                    YYLogUtils.w("开始压缩");
                }

                @Override
                public void onSuccess() {
                    YYLogUtils.w("压缩成功,路径为：" + compressorFile.getAbsolutePath());
                    // The compressed file is kept only if it exists and is larger than 1024 * 1024
                    // = 1048576 bytes. For example, an 800 KB output falls back to the original
                    // path. Each branch posts progress 100 and sets isCompressed.
                    if (compressorFile.exists()) {
                        if (compressorFile.length() > (1024 * 1024)) {
                            mCompressPathLiveData.postValue(compressorFile.getAbsolutePath());
                            mCompressProgressLiveData.postValue(100F);

                            isCompressed = true;
                        } else {
                            mCompressPathLiveData.postValue(path);
                            mCompressProgressLiveData.postValue(100F);
                            isCompressed = true;
                        }
                    } else {
                        mCompressPathLiveData.postValue(path);
                        mCompressProgressLiveData.postValue(100F);
                        isCompressed = true;
                    }
                }

                @Override
                public void onFail() {
                    // On failure the original path is published, so the post can still go out
                    // uncompressed.
                    YYLogUtils.w("压缩失败，原生路径为：" + path);
                    mCompressPathLiveData.postValue(path);
                    mCompressProgressLiveData.postValue(100F);
                    isCompressed = true;
                }

                @Override
                public void onProgress(float percent) {
                    YYLogUtils.w("压缩progress: " + percent);
                    // The percent is forwarded exactly as the library reports it.
                    mCompressProgressLiveData.postValue(percent);
                }
            });
        }
    }
}
