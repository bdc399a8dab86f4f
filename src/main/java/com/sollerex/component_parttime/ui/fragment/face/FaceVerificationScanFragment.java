/*
 * Runs the front-camera capture screen for face verification, driven by a mode value from the
 * fragment arguments. init reads the arguments, creates a single-thread executor, asks for camera
 * permission and draws the first mode; once permission is granted, startCamera binds the preview
 * and still-capture use cases to this fragment's lifecycle. The photo button saves a mirrored
 * JPEG, turns a landscape result upright and hands it to the view model to save locally. The use
 * button uploads that file, waiting for the save callback if the rotated copy is still being
 * written. The view model reports the save and upload results back through the IFaceScanView
 * callbacks.
 */
package com.sollerex.component_parttime.ui.fragment.face;

import android.Manifest;
import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Outline;
import android.media.Image;
import android.os.Bundle;
import android.util.Size;
import android.util.TypedValue;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.camera.core.AspectRatio;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.Preview;
import androidx.camera.extensions.AutoImageCaptureExtender;
import androidx.camera.extensions.AutoPreviewExtender;
import androidx.camera.extensions.BeautyImageCaptureExtender;
import androidx.camera.extensions.BeautyPreviewExtender;
import androidx.camera.extensions.BokehImageCaptureExtender;
import androidx.camera.extensions.BokehPreviewExtender;
import androidx.camera.extensions.HdrImageCaptureExtender;
import androidx.camera.extensions.HdrPreviewExtender;
import androidx.camera.extensions.ImageCaptureExtender;
import androidx.camera.extensions.NightImageCaptureExtender;
import androidx.camera.extensions.NightPreviewExtender;
import androidx.camera.extensions.PreviewExtender;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;

import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.engine.permission.PermissionEngine;
import com.android.basiclib.uitls.BitmapUtils;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.LoadingDialogManager;
import com.google.common.util.concurrent.ListenableFuture;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.sollerex.component_parttime.R;
import com.sollerex.component_parttime.mvvm.view.IFaceScanView;
import com.sollerex.component_parttime.mvvm.vm.FaceVerificationScanViewModel;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * 人脸识别相机扫描页面
 */
public class FaceVerificationScanFragment extends BasicSupportFragment<FaceVerificationScanViewModel> implements IFaceScanView {

    /**
     * Current UI mode: 1 is live capture, 2 reviews the photo just taken, and any other value
     * shows a failed avatar with only the remake button; init replaces the default with the
     * "module" argument.
     */
    private int mCurMode = 1;
    /**
     * The file to upload: first the raw capture path, then replaced by the locally saved copy
     * reported to onSaveBitmapLocalSuccess; mode 1 clears it.
     */
    private File mFinalPhotoFile;

    private TextView mTvFacePhotograph;//拍照
    private ProgressBar mProgressFace;//外层环形进度条
    private TextView mTvTips;//提示词
    private ViewGroup mLlTowBtns;//两个按钮
    private TextView mTvFaceUse;//使用
    private TextView mTvFaceRemake;//重拍
    private ImageView mIvScan;//图片view
    private PreviewView mViewFinder;//摄像头预览采集视图

    private ImageCapture mImageCapture;
    private OrientationEventListener mOrientationEventListener;
    /**
     * Single-thread executor shared as the capture I/O executor and the analyzer executor; created
     * in init and shut down in onDestroy.
     */
    private ExecutorService mExecutorService;
    /**
     * Directory from BitmapUtils.getSDPATH() where captures and saved bitmaps are written.
     */
    private String mCameraFileDirectory;
    /**
     * URL shown in mode 3; set from the "failedUrl" argument or from a failed upload, and cleared
     * by mode 1.
     */
    private String mFailedAvatarUrl;

    // 旋转后的bitmap是否仍在处理保存中
    private boolean isBitmapRotating = false;
    // 是否需要等待bitmap文件处理完成再上传
    private boolean needWaitRotaing = false;

    /**
     * The camera starts only from the permission-granted callback, so mImageCapture stays null
     * until then and takePhoto returns early.
     */
    private void checkPermissions() {
        PermissionEngine.get().requestPermission(mActivity, () -> startCamera(), Manifest.permission.CAMERA);
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        // throttleFirst keeps the first tap and drops further taps within one second, so a double
        // tap cannot start two captures.
        RxView.clicks(mTvFacePhotograph).throttleFirst(1, TimeUnit.SECONDS).subscribe(t -> {
            takePhoto();
        });

        RxView.clicks(mTvFaceRemake).throttleFirst(1, TimeUnit.SECONDS).subscribe(t -> {
            toggleUIStatus(1);
        });

        // While a rotated bitmap is still being saved, mFinalPhotoFile may still point at the raw
        // capture, so the upload is deferred: a loading dialog is shown and
        // onSaveBitmapLocalSuccess runs the upload once the saved path arrives.
        RxView.clicks(mTvFaceUse).throttleFirst(1, TimeUnit.SECONDS).subscribe(t -> {
            if (isBitmapRotating) {
                YYLogUtils.w("等待处理完成之后上传");
                LoadingDialogManager.get().showLoading(mActivity);
                needWaitRotaing = true;
            } else {
                uploadAvatar();
            }
        });
    }

    public static FaceVerificationScanFragment newInstance(int module, String failedUrl) {
        // Shortcut that passes false for the is_clock flag.
        return newInstance(false, module, failedUrl);
    }

    /**
     * 设置软拍摄像头
     */
    private void setImageCaptureExtender(ImageCapture.Builder mBuilder, CameraSelector mCameraSelector) {
        // Each of the five extenders is tried in turn against the same builder and is enabled only
        // if the device reports it available for the given camera.
        ImageCaptureExtender imageCaptureExtender = AutoImageCaptureExtender.create(mBuilder);
        // 根据检查结果，启用自动功能。
        if (imageCaptureExtender.isExtensionAvailable(mCameraSelector)) {
            imageCaptureExtender.enableExtension(mCameraSelector);
        }

        // Bokeh
        imageCaptureExtender = BokehImageCaptureExtender.create(mBuilder);
        if (imageCaptureExtender.isExtensionAvailable(mCameraSelector)) {
            imageCaptureExtender.enableExtension(mCameraSelector);
        }
        // HDR
        imageCaptureExtender = HdrImageCaptureExtender.create(mBuilder);
        if (imageCaptureExtender.isExtensionAvailable(mCameraSelector)) {
            imageCaptureExtender.enableExtension(mCameraSelector);
        }
        // Beauty
        imageCaptureExtender = BeautyImageCaptureExtender.create(mBuilder);
        if (imageCaptureExtender.isExtensionAvailable(mCameraSelector)) {
            imageCaptureExtender.enableExtension(mCameraSelector);
        }
        // Night
        imageCaptureExtender = NightImageCaptureExtender.create(mBuilder);
        if (imageCaptureExtender.isExtensionAvailable(mCameraSelector)) {
            imageCaptureExtender.enableExtension(mCameraSelector);
        }
    }

    // 设置软摄像头扩展
    private void setPreviewExtender(Preview.Builder mBuilder, CameraSelector mCameraSelector) {
        PreviewExtender previewExtender = AutoPreviewExtender.create(mBuilder);
        if (previewExtender.isExtensionAvailable(mCameraSelector)) {
            previewExtender.enableExtension(mCameraSelector);
        }

        // Bokeh
        previewExtender = BokehPreviewExtender.create(mBuilder);
        if (previewExtender.isExtensionAvailable(mCameraSelector)) {
            previewExtender.enableExtension(mCameraSelector);
        }
        // HDR
        previewExtender = HdrPreviewExtender.create(mBuilder);
        if (previewExtender.isExtensionAvailable(mCameraSelector)) {
            previewExtender.enableExtension(mCameraSelector);
        }
        // Beauty
        previewExtender = BeautyPreviewExtender.create(mBuilder);
        if (previewExtender.isExtensionAvailable(mCameraSelector)) {
            previewExtender.enableExtension(mCameraSelector);
        }
        // Night
        previewExtender = NightPreviewExtender.create(mBuilder);
        if (previewExtender.isExtensionAvailable(mCameraSelector)) {
            previewExtender.enableExtension(mCameraSelector);
        }
    }

    @SuppressLint("UnsafeOptInUsageError")
    private void startCamera() {

        // The provider arrives asynchronously, and the listener runs on the main executor, so the
        // camera is bound on the UI thread.
        ListenableFuture<ProcessCameraProvider> cameraProviderFuture = ProcessCameraProvider.getInstance(mContext);

        cameraProviderFuture.addListener(() -> {
            try {
                // 相机生命周期已绑定到生命周期拥有者，无需手动关闭
                ProcessCameraProvider cameraProvider = cameraProviderFuture.get();
                // 选择默认的前置镜头
                CameraSelector cameraSelector = CameraSelector.DEFAULT_FRONT_CAMERA;

                // 初始化 相机拍照和数据流分析对象
                Preview.Builder previewBuilder = new Preview.Builder()
                        .setTargetAspectRatio(AspectRatio.RATIO_4_3);
                Preview preview = previewBuilder.build();
                // Frames are shown in the PreviewView found in initViews.
                preview.setSurfaceProvider(mViewFinder.getSurfaceProvider());

                // Image capture use case
                ImageCapture.Builder builder = new ImageCapture.Builder()
                        .setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY)
                        .setIoExecutor(mExecutorService);
                // Vendor extensions must be applied to the builder before build() for them to take
                // effect on the use case.
                setImageCaptureExtender(builder, cameraSelector);
                mImageCapture = builder.build();

                OrientationEventListener orientationEventListener = new OrientationEventListener(mContext) {
                    @Override
                    public void onOrientationChanged(int orientation) {
                        // Maps the device orientation in degrees to a capture target rotation so
                        // saved photos match how the phone is held; for example, 100 gives
                        // ROTATION_270. An unknown orientation (-1) falls to the last branch and
                        // gives ROTATION_0.
                        if (orientation >= 45 && orientation < 135) {
                            mImageCapture.setTargetRotation(Surface.ROTATION_270);
                        } else if (orientation >= 135 && orientation < 225) {
                            mImageCapture.setTargetRotation(Surface.ROTATION_180);
                        } else if (orientation >= 225 && orientation < 315) {
                            mImageCapture.setTargetRotation(Surface.ROTATION_90);
                        } else {
                            mImageCapture.setTargetRotation(Surface.ROTATION_0);
                        }
                    }
                };
                orientationEventListener.enable();
                // Kept so onDestroy can disable it.
                mOrientationEventListener = orientationEventListener;

                // 分析对象
                ImageAnalysis imageAnalysis = new ImageAnalysis.Builder().setTargetResolution(new Size(CommUtils.dip2px(220), CommUtils.dip2px(220)))
                        .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST).build();

                imageAnalysis.setAnalyzer(mExecutorService, (image) -> {
                    @SuppressLint("UnsafeOptInUsageError")
                    Image image1 = image.getImage();
                    mPresenter.imageAnalysisSave(image1, mContext, mCameraFileDirectory);
                    // The ImageProxy is closed after each frame, because with
                    // STRATEGY_KEEP_ONLY_LATEST CameraX holds back new frames until the current
                    // one is closed.
                    image.close();
                });

                // 把预览和拍照用例绑定到生命周期中
                cameraProvider.unbindAll();
                // unbindAll runs first so that rebinding replaces any earlier use cases instead of
                // adding to them. Binding to this fragment lets CameraX open and close the camera
                // with its lifecycle.
                cameraProvider.bindToLifecycle(this, cameraSelector, preview, mImageCapture);
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure while getting the provider or binding is only logged and shown as a
                // toast, and mImageCapture may still be set even though binding failed.
                ToastUtils.get().makeText(mActivity, "start camera error");
            }
        }, ContextCompat.getMainExecutor(mContext));
    }

    /**
     * 点击拍照按钮，保存文件，并显示拍照照片
     */
    private void takePhoto() {
        if (mImageCapture == null) {
            return;
        }
        // 创建保存照片的文件
        String path = "avatar" + System.currentTimeMillis() + ".jpg";
        // A millisecond timestamp gives each capture a distinct name, for example
        // avatar1700000000000.jpg.
        mFinalPhotoFile = new File(mCameraFileDirectory, path);

        // Set flip image metadata
        ImageCapture.Metadata metadata = new ImageCapture.Metadata();
        // Front camera: mirror the photo
        metadata.setReversedHorizontal(true);
        // Options fot the output image file
        ImageCapture.OutputFileOptions outputOptions = new ImageCapture.OutputFileOptions.Builder(mFinalPhotoFile)
                .setMetadata(metadata).build();

        // Setup image capture listener which is triggered after photo has been taken

        mImageCapture.takePicture(outputOptions, ContextCompat.getMainExecutor(mContext), new ImageCapture.OnImageSavedCallback() {
            // On failure the UI stays in capture mode and only a log entry is written.
            @Override
            public void onError(@NonNull ImageCaptureException exc) {
                exc.printStackTrace();
                YYLogUtils.e("takePhoto失败:" + exc.getMessage());
            }

            @Override
            public void onImageSaved(@NonNull ImageCapture.OutputFileResults output) {
                // The callback runs on the main executor, so the UI switch and the decode below
                // both happen on the UI thread.
                toggleUIStatus(2);
                Bitmap bitmap = BitmapFactory.decodeFile(mFinalPhotoFile.getAbsolutePath());

                if (bitmap != null) {

                    // The downscaled copy is used when BitmapUtils returns one; otherwise the full
                    // decode is kept.
                    mPresenter.mImageBitmap = BitmapUtils.getInstance(CommUtils.getContext()).getSmallBitmap(bitmap);
                    if (mPresenter.mImageBitmap == null) {
                        mPresenter.mImageBitmap = bitmap;
                    }
                    int w = mPresenter.mImageBitmap.getWidth();
                    int h = mPresenter.mImageBitmap.getHeight();
                    // 横向图片旋转为竖向
                    if (w > h) {
                        // The flag is raised before the rotate and save so that a tap on the use
                        // button in the meantime waits for onSaveBitmapLocalSuccess. It is only
                        // raised for landscape images, and portrait ones are saved without it.
                        isBitmapRotating = true;
                        int degrees = 270;
                        Matrix matrix = new Matrix();
                        matrix.postRotate(degrees);
                        // Rotating 270 degrees swaps the dimensions, for example 640x480 becomes
                        // 480x640.
                        mPresenter.mImageBitmap = Bitmap.createBitmap(mPresenter.mImageBitmap, 0, 0, w, h, matrix, true);
                        mPresenter.mImageBitmap = FaceScanUtils.convertBmp(mPresenter.mImageBitmap);
                    }
                    // The result comes back through onSaveBitmapLocalSuccess, which clears
                    // isBitmapRotating.
                    mPresenter.saveBitmap2Local(mPresenter.mImageBitmap, mCameraFileDirectory);
                }

            }
        });
    }

    /**
     * 启动数据流拍照
     */
    private void takePhotoWithAnalysis() {
        mPresenter.isTakePhoto = true;
    }

    /**
     * 切换UI样式
     */
    @SuppressLint("SetTextI18n")
    private void toggleUIStatus(int mode) {
        // The mode is stored before the views change, so mCurMode matches what the screen shows.
        mCurMode = mode;
        if (mode == 1) {
            // Mode 1 resets to live capture with the indeterminate ring and only the photo button,
            // and clears both the captured file and the failed URL.
            mPresenter.isFaceFinderPass = true;
            mProgressFace.setIndeterminateDrawable(CommUtils.getDrawable(R.drawable.progressloading_face));
            mProgressFace.setIndeterminate(true);
            mProgressFace.setProgressDrawable(CommUtils.getDrawable(R.drawable.progressloading_face));
            mTvTips.setText(com.calderio.componentservice.R.string.put_your_face_into_the_frame);
            mTvTips.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
            mTvFacePhotograph.setVisibility(View.VISIBLE);
            mLlTowBtns.setVisibility(View.GONE);
            mIvScan.setImageDrawable(null);

            mFinalPhotoFile = null;
            mFailedAvatarUrl = null;
        } else if (mode == 2) {
            mProgressFace.setIndeterminateDrawable(CommUtils.getDrawable(R.drawable.face_verification_progress_finish));
            mProgressFace.setIndeterminate(false);
            mProgressFace.setProgressDrawable(CommUtils.getDrawable(R.drawable.face_verification_progress_finish));
            mTvTips.setText(com.calderio.componentservice.R.string.remake_photo);
            mTvTips.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            mTvFacePhotograph.setVisibility(View.GONE);
            mLlTowBtns.setVisibility(View.VISIBLE);
            mTvFaceRemake.setVisibility(View.VISIBLE);
            mTvFaceUse.setVisibility(View.VISIBLE);
            // Mode 2 shows the new capture from disk with both the remake and use buttons.
            if (mFinalPhotoFile != null && !CheckUtil.isEmpty(mFinalPhotoFile.getAbsolutePath())) {
                GlideImageEngine.get().imageLoad(mIvScan, mFinalPhotoFile.getPath());
            }
        } else {
            // Every value other than 1 and 2 lands here: the failed avatar is loaded from
            // mFailedAvatarUrl, and only the remake button is offered.
            mProgressFace.setIndeterminateDrawable(CommUtils.getDrawable(R.drawable.face_verification_progress_finish));
            mProgressFace.setIndeterminate(false);
            mProgressFace.setProgressDrawable(CommUtils.getDrawable(R.drawable.face_verification_progress_finish));
            mTvTips.setText(com.calderio.componentservice.R.string.re_take_photo);
            mTvTips.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            mTvFacePhotograph.setVisibility(View.GONE);
            mLlTowBtns.setVisibility(View.VISIBLE);
            mTvFaceRemake.setVisibility(View.VISIBLE);
            mTvFaceUse.setVisibility(View.GONE);
            if (!CheckUtil.isEmpty(mFailedAvatarUrl)) {
                GlideImageEngine.get().imageLoad(mIvScan, mFailedAvatarUrl);
            }
        }
    }

    private void uploadAvatar() {
        // Needs mFinalPhotoFile set by a capture or by onSaveBitmapLocalSuccess; the result comes
        // back through onUploadAvatarFinished.
        String path = mFinalPhotoFile.getAbsolutePath();
        mPresenter.uploadWorkAvatar(path);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_face_verification_face;
    }

    @SuppressLint("CheckResult")
    @Override
    public void init() {
        Bundle intent = getArguments();
        // The "module" argument picks the starting UI mode passed to toggleUIStatus below.
        mCurMode = intent.getInt("module");
        mFailedAvatarUrl = intent.getString("failedUrl");
        mPresenter.isClock = intent.getBoolean("is_clock");
        // The executor must exist before checkPermissions, because startCamera hands it to the
        // capture builder and the analyzer.
        mExecutorService = Executors.newSingleThreadExecutor();
        mCameraFileDirectory = BitmapUtils.getInstance(mContext).getSDPATH();
        checkPermissions();
        toggleUIStatus(mCurMode);

        initListener();
    }

    public static FaceVerificationScanFragment newInstance(boolean isClock, int module, String failedUrl) {
        // Arguments go through a Bundle so they are restored with the fragment and read back in
        // init.
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_clock",isClock);
        bundle.putInt("module", module);
        bundle.putString("failedUrl", failedUrl);
        FaceVerificationScanFragment faceVerificationScanFragment = new FaceVerificationScanFragment();
        faceVerificationScanFragment.setArguments(bundle);
        return faceVerificationScanFragment;
    }

    @Override
    public FaceVerificationScanViewModel createPresenters() {
        return new FaceVerificationScanViewModel(this);
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);

        mViewFinder = view.findViewById(R.id.viewFinder);
        mTvFacePhotograph = view.findViewById(R.id.tv_face_photograph);
        mProgressFace = view.findViewById(R.id.progress_face);
        mTvTips = view.findViewById(R.id.tips);
        mLlTowBtns = view.findViewById(R.id.ll_tow_btns);
        mTvFaceUse = view.findViewById(R.id.tv_face_use);
        mTvFaceRemake = view.findViewById(R.id.tv_face_remake);
        mIvScan = view.findViewById(R.id.iv_scan);
        // An oval outline with clipToOutline makes the photo view draw as a circle or ellipse
        // matching its bounds.
        mIvScan.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setOval(0, 0, view.getWidth(), view.getHeight());
            }
        });
        mIvScan.setClipToOutline(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stops the shared executor from accepting new capture or analysis work, and stops
        // orientation updates from reaching mImageCapture.
        mExecutorService.shutdown();
        if (mOrientationEventListener != null) {
            mOrientationEventListener.disable();
        }
    }

    @Override
    public void onFaceCheckFinished(boolean pass) {
    }

    @Override
    public void onSaveBitmapLocalSuccess(String path) {
        // The flag is cleared whatever the result, but only a non-empty path replaces the file to
        // upload and runs a deferred upload.
        isBitmapRotating = false;
        if (!CheckUtil.isEmpty(path)) {
            mFinalPhotoFile = new File(path);
            if (needWaitRotaing) {
                uploadAvatar();
                needWaitRotaing = false;
            }
        }
    }

    @Override
    public void onUploadAvatarFinished(boolean isSuccess, String url) {
        // As IFaceScanView says, isSuccess is true when the upload failed.
        if (isSuccess) {
            // This branch keeps the returned URL and switches to mode 3 so it can be shown with a
            // remake option.
            mFailedAvatarUrl = url;
            toggleUIStatus(3);
        } else {
            ToastUtils.get().makeText(mContext, com.calderio.componentservice.R.string.successful);
            // The other branch posts the URL on the "event_face_verification_url" bus key for
            // listeners elsewhere, then closes the host activity.
            LiveEventBus.get("event_face_verification_url").post(url);
            mActivity.finish();
        }
    }
}
