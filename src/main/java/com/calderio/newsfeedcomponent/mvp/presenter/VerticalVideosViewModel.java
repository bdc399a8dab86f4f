/*
 * Backs the vertical video pager. mDatas starts with the videos a list had loaded, and
 * getNextVideos appends further batches through toAdapterBeans, driving mTiktokAdapter's load-more
 * state. The like, share, follow, comment-list and comment calls each return a fresh LiveData that
 * stays unset without a token. downloadAndSaveVideo streams a file to device storage on an io
 * thread and reports the result by toast. Every subscription goes into mDisposables.
 */
package com.calderio.newsfeedcomponent.mvp.presenter;

import android.app.Activity;
import android.os.Environment;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.entity.ErrorBean;
import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.newsfeedcomponent.adapter.TiktokAdapter;
import com.calderio.newsfeedcomponent.bean.NewsFeedAdatperBean;
import com.calderio.newsfeedcomponent.bean.response.DetailCommentBean;
import com.calderio.newsfeedcomponent.bean.response.NewsFeedLikeBean;
import com.calderio.newsfeedcomponent.mvp.model.FollowModel;
import com.calderio.newsfeedcomponent.mvp.model.NewsFeedModel;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The vertical video pager: the videos shown (mDatas, started with the ones the list had loaded)
 * and the next batch, likes, shares, follows, comments and saving a video to the device.
 */
public class VerticalVideosViewModel extends BasicYYPresenter {

    /**
     * The pager's rows, shared with mTiktokAdapter. getNextVideos appends to it and notifies a
     * range, so any other code that changes it must notify the adapter as well.
     */
    public List<NewsFeedAdatperBean> mDatas = new ArrayList<>();
    public TiktokAdapter mTiktokAdapter = new TiktokAdapter(mDatas);
    private final NewsFeedModel mNewsFeedModel = new NewsFeedModel();
    private final FollowModel mFollowModel = new FollowModel();

    public VerticalVideosViewModel(Activity activity) {
        super(activity);
    }

    /**
     * Appends the next videos to the pager; load more ends when none come.
     */
    public void getNextVideos() {
        String token = checkTokenAndStutus();
        if (CheckUtil.isEmpty(token)) {
            return;
        }
        // getVideosList takes no paging argument, and the ids toAdapterBeans records go into a
        // throwaway list, so nothing here tells the server which videos were already shown.
        mNewsFeedModel.getVideosList(token)
                .compose(RxResultCompat.transformData())
                .observeOn(Schedulers.io())
                .map(bean -> NewsFeedGenericListPresenter.toAdapterBeans(mActivity, bean, new ArrayList<>()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HandleErrorVMSubscriber<List<NewsFeedAdatperBean>>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onFailedMessage(@Nullable String msg) {
                        // A failure shows no toast and only marks load-more as failed.
                        mTiktokAdapter.loadMoreFail();
                    }

                    @Override
                    public void onNext(List<NewsFeedAdatperBean> list) {
                        // An empty or null batch ends load-more, and no rows are added.
                        if (CheckUtil.isEmpty(list)) {
                            mTiktokAdapter.loadMoreEnd();
                            return;
                        }
                        // start is read before addAll. For example, with 5 rows and 3 new videos,
                        // 3 items are inserted from position 5, filling positions 5 to 7.
                        int start = mDatas.size();
                        mDatas.addAll(list);
                        mTiktokAdapter.notifyItemRangeInserted(start, list.size());
                        mTiktokAdapter.loadMoreComplete();
                    }
                });
    }

    public LiveData<NewsFeedLikeBean> likeNewsFeed(String newsFeedId, String emoticonId) {
        MutableLiveData<NewsFeedLikeBean> liveData = new MutableLiveData<>();
        String token = checkTokenAndStutus();
        if (CheckUtil.isEmpty(token)) {
            return liveData;
        }
        mNewsFeedModel.likeNewsFeed(token, newsFeedId, emoticonId)
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<NewsFeedLikeBean>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onFailedMessage(@Nullable String msg) {
                        ToastUtils.get().makeText(CommUtils.getContext(), msg);
                        liveData.postValue(null);
                    }

                    @Override
                    public void onNext(NewsFeedLikeBean bean) {
                        liveData.postValue(bean);
                    }
                });
        return liveData;
    }

    public LiveData<NewsFeedLikeBean> newsFeedShare(String newsFeedId) {
        MutableLiveData<NewsFeedLikeBean> liveData = new MutableLiveData<>();
        String token = checkTokenAndStutus();
        if (CheckUtil.isEmpty(token)) {
            return liveData;
        }
        mNewsFeedModel.newsFeedShare(token, newsFeedId)
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<NewsFeedLikeBean>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onFailedMessage(@Nullable String msg) {
                        ToastUtils.get().makeText(CommUtils.getContext(), msg);
                    }

                    @Override
                    public void onNext(NewsFeedLikeBean bean) {
                        liveData.postValue(bean);
                    }
                });
        return liveData;
    }

    public LiveData<Boolean> newsFeedFollow(String memberId) {
        MutableLiveData<Boolean> liveData = new MutableLiveData<>();
        String token = checkTokenAndStutus();
        if (CheckUtil.isEmpty(token)) {
            return liveData;
        }
        mFollowModel.newsfeedFollow(token, memberId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HandleErrorVMSubscriber<ErrorBean>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onFailedMessage(@Nullable String msg) {
                        ToastUtils.get().makeText(CommUtils.getContext(), msg);
                        liveData.postValue(false);
                    }

                    @Override
                    public void onNext(ErrorBean errorBean) {
                        liveData.postValue(errorBean.getCode() == 200);
                    }
                });
        return liveData;
    }

    /**
     * The comments of a video (first 100) for the reviews popup.
     */
    public LiveData<DetailCommentBean> getCommentsAll(String newsFeedId) {
        MutableLiveData<DetailCommentBean> liveData = new MutableLiveData<>();
        String token = checkTokenAndStutus();
        if (CheckUtil.isEmpty(token)) {
            return liveData;
        }
        // Page "1" with size "100": comments beyond the hundredth are not loaded.
        mNewsFeedModel.getNewsFeedCommentList(token, newsFeedId, "1", "100")
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<DetailCommentBean>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onFailedMessage(@Nullable String msg) {
                        ToastUtils.get().makeText(CommUtils.getContext(), msg);
                        liveData.postValue(null);
                    }

                    @Override
                    public void onNext(DetailCommentBean bean) {
                        liveData.postValue(bean);
                    }
                });
        return liveData;
    }

    /**
     * A comment on the video, or an answer to a comment (commentId and its author) when given.
     */
    public LiveData<DetailCommentBean.CommentListBean> commentNewsFeed(String newsFeedId, String commentId, String toMemberId, String comment) {
        MutableLiveData<DetailCommentBean.CommentListBean> liveData = new MutableLiveData<>();
        String token = checkTokenAndStutus();
        if (CheckUtil.isEmpty(token)) {
            return liveData;
        }
        // commentId and toMemberId pass through unchanged, so a top-level comment needs the same
        // empty id and "0" that NewsFeedGenericListPresenter sends.
        mNewsFeedModel.commentNewsFeed(token, newsFeedId, commentId, toMemberId, comment)
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<DetailCommentBean.CommentListBean>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onFailedMessage(@Nullable String msg) {
                        ToastUtils.get().makeText(CommUtils.getContext(), msg);
                        liveData.postValue(null);
                    }

                    @Override
                    public void onNext(DetailCommentBean.CommentListBean bean) {
                        liveData.postValue(bean);
                    }
                });
        return liveData;
    }

    /**
     * Downloads the video into the app's Movies folder and tells where it was saved.
     */
    public void downloadAndSaveVideo(String videoUrl) {
        // An empty url returns at once, with no toast.
        if (CheckUtil.isEmpty(videoUrl)) return;
        // The download runs inside fromCallable. Any exception thrown there, including the one
        // below, reaches the error consumer, which toasts its message.
        Disposable disposable = Observable.fromCallable(() -> {
                    // getExternalFilesDir returns null when external storage is unavailable; the
                    // app's internal files directory is used then.
                    File dir = CommUtils.getContext().getExternalFilesDir(Environment.DIRECTORY_MOVIES);
                    if (dir == null) dir = CommUtils.getContext().getFilesDir();
                    // Takes the text after the last slash: ".../media/clip.mp4" gives "clip.mp4".
                    // A url without a slash gives the whole string, because lastIndexOf returns
                    // -1.
                    String name = videoUrl.substring(videoUrl.lastIndexOf('/') + 1);
                    // A trailing slash or a query string gives a timestamp name such as
                    // "video_<millis>.mp4".
                    if (CheckUtil.isEmpty(name) || name.contains("?")) name = "video_" + System.currentTimeMillis() + ".mp4";
                    // A file with the same name is overwritten, because FileOutputStream truncates
                    // it.
                    File file = new File(dir, name);
                    // execute() blocks until headers arrive, so this must stay on the io scheduler
                    // set below. A new client is built for each download.
                    Response response = new OkHttpClient().newCall(new Request.Builder().url(videoUrl).build()).execute();
                    if (!response.isSuccessful() || response.body() == null) {
                        if (response.body() != null) response.close();
                        // A non-2xx status becomes the toasted message, for example "Download
                        // failed (404)".
                        throw new IllegalStateException("Download failed (" + response.code() + ")");
                    }
                    // try-with-resources closes both streams even when a read or write throws.
                    try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                        }
                    }
                    // The absolute path is what the success toast shows.
                    return file.getAbsolutePath();
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(path -> ToastUtils.get().makeText(CommUtils.getContext(), "Saved to " + path),
                        e -> ToastUtils.get().makeText(CommUtils.getContext(), e.getMessage()));
        // Kept with the other subscriptions in mDisposables.
        mDisposables.add(disposable);
    }
}
