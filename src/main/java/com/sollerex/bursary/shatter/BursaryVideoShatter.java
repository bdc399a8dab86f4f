/*
 * Shows a student's uploaded video and two sample videos as thumbnails, lets the student pick a
 * new video, uploads it and shows its thumbnail. Thumbnails are decoded on a pooled background
 * thread and posted back through the host activity found in initViewModel. Picking a video starts
 * a system content request from that activity. The picked path comes back on the
 * "event_bursary_file" bus with a tag, and only the instance whose fileTag matches uploads it
 * through the activity-scoped ChooseFileViewModel. The view model's load actions drive a loading
 * dialog, and getUploadedVideoDocumentFile returns the latest uploaded file.
 */
package com.sollerex.bursary.shatter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.android.basiclib.entity.LoadAction;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.ThreadPoolUtils;
import com.android.basiclib.view.LoadingDialogManager;
import com.sollerex.bursary.BursarySuperActivity;
import com.sollerex.bursary.R;
import com.sollerex.bursary.bean.BursaryRequest;
import com.sollerex.bursary.bean.PathWithTag;
import com.sollerex.bursary.mvp.vm.ChooseFileViewModel;
import com.sollerex.bursary.utils.FileTagManager;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.view.shatter.Shatter;

import java.util.HashMap;

public class BursaryVideoShatter extends Shatter {
    /**
     * Starts as the constructor argument or null, and is replaced each time an upload in
     * popupSelectedVideo returns a non-null file.
     */
    private BursaryRequest.DocumentFile uploadedVideoDocumentFile; // 学生上传的视频
    /**
     * Only the three-argument constructor sets the sample URLs. A null or empty one skips its
     * thumbnail, and tapping its preview does nothing.
     */
    private String exampleVideoUrl1; // 示例视频1
    private String exampleVideoUrl2; // 示例视频2
    private ImageView mIvSelectVideo;
    private ImageView mIvPreviewExample1;
    private ImageView mIvPreviewExample2;
    private ChooseFileViewModel mViewModel;
    /**
     * Each instance draws its own value from FileTagManager, so several video blocks on one screen
     * can tell which one a picked file belongs to.
     */
    private final int fileTag;
    private View curView;
    /**
     * Host activity resolved in initViewModel; thumbnail posting, the loading dialog and every
     * outgoing intent go through it.
     */
    FragmentActivity activity = null;

    /**
     * 构造函数
     * @param uploadedVideoDocumentFile 学生上传的视频文件
     * @param exampleVideoUrl1 示例视频1
     * @param exampleVideoUrl2 示例视频2
     */
    public BursaryVideoShatter(BursaryRequest.DocumentFile uploadedVideoDocumentFile, 
                              String exampleVideoUrl1, String exampleVideoUrl2) {
        this.uploadedVideoDocumentFile = uploadedVideoDocumentFile;
        this.exampleVideoUrl1 = exampleVideoUrl1;
        this.exampleVideoUrl2 = exampleVideoUrl2;
        this.fileTag = FileTagManager.getInstance().getNextTag();
    }

    public BursaryVideoShatter(BursaryRequest.DocumentFile  uploadedVideoDocumentFile) {
        this.uploadedVideoDocumentFile = uploadedVideoDocumentFile;
        this.fileTag = FileTagManager.getInstance().getNextTag();
    }

    public BursaryVideoShatter() {
        this.uploadedVideoDocumentFile = null;
        this.fileTag = FileTagManager.getInstance().getNextTag();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.shatter_bursary_video;
    }

    @Override
    @SuppressLint("CheckResult")
    public void initView(@Nullable View curView, @Nullable Intent intent) {
        this.curView = curView;
        super.initView(curView, intent);
        
        // These views are assigned here and dereferenced by initListener in onCreate, so initView
        // must have run before onCreate.
        mIvSelectVideo = curView.findViewById(R.id.iv_select_video);
        mIvPreviewExample1 = curView.findViewById(R.id.iv_preview_example1);
        mIvPreviewExample2 = curView.findViewById(R.id.iv_preview_example2);

        // 如果有上传的视频，显示视频缩略图
        if (uploadedVideoDocumentFile != null && !CheckUtil.isEmpty(uploadedVideoDocumentFile.url)) {
            loadVideoThumbnail(uploadedVideoDocumentFile.url, mIvSelectVideo);
        }

        // 加载示例视频缩略图
        loadExampleVideoThumbnails();
    }

    @Override
    public void onCreate(@Nullable Intent intent) {
        super.onCreate(intent);
        initViewModel();
        initListener();
        initObserver();
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        mIvSelectVideo.setOnClickListener(v -> {
            // 设置当前文件标签，让BursarySuperActivity知道要上传哪个视频
            BursarySuperActivity.currentFileTag = fileTag;
            selectVideo();
        });

        mIvPreviewExample1.setOnClickListener(v -> previewExampleVideo(1));
        mIvPreviewExample2.setOnClickListener(v -> previewExampleVideo(2));
    }

    /**
     * 初始化ViewModel
     */
    private void initViewModel() {
        // A Fragment owner yields its activity, and an Activity owner is cast directly; any other
        // owner, or a fragment with no activity, leaves both activity and mViewModel unset.
        LifecycleOwner lifecycleOwner = getLifecycleOwner();

        if (lifecycleOwner instanceof Fragment) {
            Fragment fragment = (Fragment) lifecycleOwner;
            activity = fragment.getActivity();
        } else if (lifecycleOwner instanceof Activity) {
            activity = (FragmentActivity) lifecycleOwner;
        }
        if (activity == null) {
            return;
        }
        // Scoped to the activity, so every block in that activity shares one ChooseFileViewModel
        // and one action stream.
        mViewModel = ViewModelProviders.of(activity).get(ChooseFileViewModel.class);
    }

    /**
     * 加载示例视频缩略图
     */
    private void loadExampleVideoThumbnails() {
        if (!CheckUtil.isEmpty(exampleVideoUrl1)) {
            loadVideoThumbnail(exampleVideoUrl1, mIvPreviewExample1);
        }
        if (!CheckUtil.isEmpty(exampleVideoUrl2)) {
            loadVideoThumbnail(exampleVideoUrl2, mIvPreviewExample2);
        }
    }

    /**
     * 加载视频缩略图
     */
    private void loadVideoThumbnail(String videoUrl, ImageView imageView) {
        // Runs off the main thread because setDataSource on a network URL and frame decoding can
        // block; the bitmap is handed back to the UI thread to set on the view.
        ThreadPoolUtils.getCachedThreadPool().execute(() -> {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                // The empty header map selects the overload that takes a URI string such as an
                // http URL rather than a local file path.
                retriever.setDataSource(videoUrl, new HashMap<>());
                // Time 0 with OPTION_CLOSEST_SYNC returns the sync frame nearest the start, so the
                // thumbnail is an opening frame; a null result leaves the image view unchanged.
                Bitmap bitmap = retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                activity.runOnUiThread(() -> {
                    if (bitmap != null) {
                        imageView.setImageBitmap(bitmap);
                    }
                });
            } catch (Exception e) {
                YYLogUtils.e("获取视频缩略图失败：" + e.getMessage());
            } finally {
                try {
                    // Released in finally so the native retriever is freed after both success and
                    // failure; release itself can throw, hence its own catch.
                    retriever.release();
                } catch (Exception e) {
                    YYLogUtils.e("释放MediaMetadataRetriever失败：" + e.getMessage());
                }
            }
        });
    }

    /**
     * 初始化观察者
     */
    private void initObserver() {
        // Every block receives each picked-file event; the tag test lets only the block that set
        // BursarySuperActivity.currentFileTag on its click act on it.
        LiveEventBus.get("event_bursary_file", PathWithTag.class).observe(getLifecycleOwner(), pathWithTag -> {
            if (pathWithTag != null && pathWithTag.tag == fileTag) {
                popupSelectedVideo(pathWithTag);
            }
        });

        mViewModel.getActionLiveData().observe(getLifecycleOwner(), new Observer<LoadAction>() {
            @Override
            public void onChanged(LoadAction loadAction) {
                // Action codes other than show and hide progress are ignored.
                switch (loadAction.action) {
                    case LoadAction.STATE_SHOW_PROGRESS: // 显示加载框
                        showStateLoadingDialog();
                        break;
                    case LoadAction.STATE_HIDE_PROGRESS: // 隐藏加载框
                        showStateHideProgress();
                        break;
                    default:
                        break;
                }
            }

            private void showStateLoadingDialog() {
                LoadingDialogManager.get().showLoading(activity);
            }

            private void showStateHideProgress() {
                LoadingDialogManager.get().dismissLoading();
            }
        });
    }

    /**
     * 显示选择的视频
     */
    private void popupSelectedVideo(PathWithTag pathWithTag) {
        String videoPath = pathWithTag.path;
        // Each call returns its own LiveData. A null document file means the upload produced
        // nothing, so the previous uploaded file and thumbnail are kept.
        mViewModel.uploadFile(videoPath)
                .observe(getLifecycleOwner(), documentFile -> {
                    if (documentFile != null) {
                        uploadedVideoDocumentFile = documentFile;
                        YYLogUtils.w("视频上传成功：" + documentFile.url);
                        // 预览视频文件
                        loadVideoThumbnail(documentFile.url,mIvSelectVideo);
                    }
                });
    }

    /**
     * 预览示例视频
     */
    private void previewExampleVideo(int videoIndex) {
        // Index 1 or 2 picks a sample URL; any other index leaves the empty string and returns
        // early, as does a missing sample URL.
        String videoUrl = "";
        if (videoIndex == 1) {
            videoUrl = exampleVideoUrl1;
        } else if (videoIndex == 2) {
            videoUrl = exampleVideoUrl2;
        }
        if (CheckUtil.isEmpty(videoUrl)) {
            return;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(videoUrl);
        intent.setDataAndType(uri, "video/*");
        // Lets the chosen viewer read the data when the URI is a content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(intent);
    }
    
    /**
     * 预览视频文件
     */
    private void previewVideo(String videoUrl) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(videoUrl);
        intent.setDataAndType(uri, "video/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(intent);
    }

    /**
     * 选择视频
     */
    private void selectVideo() {
        Intent intent;
        // Single-choice request for any openable video. The result arrives in the host activity's
        // onActivityResult under request code 10402, not in this class.
        intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("video/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
        activity.startActivityForResult(intent, 10402);
    }

    /**
     * 获取上传的视频文件
     */
    public BursaryRequest.DocumentFile getUploadedVideoDocumentFile() {
        // Null until a video was passed to the constructor or an upload succeeded.
        return uploadedVideoDocumentFile;
    }
}
