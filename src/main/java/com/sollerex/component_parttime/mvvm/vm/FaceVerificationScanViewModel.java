/*
 * Checks camera frames or saved images for a usable face, saves a captured frame to disk, and
 * compresses then uploads a face photo. imageAnalysisCheckFace rotates each frame and passes it to
 * handleFaceFinder. imageAnalysisSave acts only when isTakePhoto is set, then rotates, converts
 * and hands the frame to saveBitmap2Local. isFaceFinderPass lets one check run at a time, and it
 * stays closed after a check passes. mBitmapLock keeps onCleared from recycling a bitmap while a
 * background thread reads it, and results reach the IFaceScanView on the main thread.
 */
package com.sollerex.component_parttime.mvvm.vm;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.Image;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.uitls.BitmapUtils;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.componentservice.utils.FaceSDKUtils;
import com.sollerex.component_parttime.bean.response.FaceReponse;
import com.sollerex.component_parttime.mvvm.model.UploadModel;
import com.sollerex.component_parttime.mvvm.view.IFaceScanView;
import com.sollerex.component_parttime.ui.fragment.face.FaceScanUtils;
import com.sollerex.component_parttime.ui.fragment.face.YuvBitmapUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.Call;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class FaceVerificationScanViewModel extends BasicYYPresenter<IFaceScanView> {

    /**
     * Builds the two upload requests used by doUpload.
     */
    private final UploadModel mUploadModel;
    /**
     * Holds the latest converted frame. Each analysis call replaces it, and onCleared recycles it.
     */
    public Bitmap mImageBitmap;
    /**
     * Shared by the detection step, saveBitmap2Local and onCleared. The isRecycled checks made
     * inside it let work that starts after clearing skip the bitmap.
     */
    private final Object mBitmapLock = new Object();

    public FaceVerificationScanViewModel(IFaceScanView iFaceScanView) {
        super(iFaceScanView);
        mUploadModel = new UploadModel();
    }


    /**
     * True means a new check may start. A check sets it false, then sets it to the opposite of the
     * result: a failed check reopens it for the next frame, and a passed check leaves later frames
     * ignored.
     */
    public boolean isFaceFinderPass = true;
    /**
     * A one-shot request consumed by imageAnalysisSave, so only the next analysed frame is saved.
     */
    public boolean isTakePhoto = false;
    /**
     * Chooses which upload request doUpload sends.
     */
    public boolean isClock = false;


    /**
     * Both branches handle callbacks the same way. onUploadAvatarFinished gets true for failure: a
     * transport error passes the local path, while a server error or success passes reponse.data.
     */
    private void doUpload(final String path) {
        if (isClock) {
            mUploadModel.uploadAvatarClockMalay(checkTokenAndStutus(), path)
                    .execute(new StringCallback() {
                        @Override
                        public void onAfter(int id) {
                            super.onAfter(id);
                            // Runs after success or error and hides the progress shown by
                            // uploadWorkAvatar's onStart.
                            loadHideProgress();
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            e.printStackTrace();
                            // The view may already be detached when the network callback arrives.
                            if (mView != null) {
                                mView.onUploadAvatarFinished(true, path);
                            }
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            FaceReponse reponse = BaseApplication.getGson().fromJson(response, FaceReponse.class);
                            if (reponse.code == 200) {
                                YYLogUtils.e("上传用户的工作头像 成功");
                                if (mView != null) {
                                    mView.onUploadAvatarFinished(false, reponse.data);
                                }
                            } else {
                                YYLogUtils.e("上传用户的工作头像 失败");
                                if (mView != null) {
                                    mView.onUploadAvatarFinished(true, reponse.data);
                                }
                                ToastUtils.get().makeText(CommUtils.getContext(), reponse.message);
                            }
                        }
                    });
        } else {
            mUploadModel.uploadWorkAvatar(checkTokenAndStutus(), path)
                    .execute(new StringCallback() {
                        @Override
                        public void onAfter(int id) {
                            super.onAfter(id);
                            loadHideProgress();
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            e.printStackTrace();
                            if (mView != null) {
                                mView.onUploadAvatarFinished(true, path);
                            }
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            FaceReponse reponse = BaseApplication.getGson().fromJson(response, FaceReponse.class);
                            if (reponse.code == 200) {
                                YYLogUtils.e("上传用户的工作头像 成功");
                                if (mView != null) {
                                    mView.onUploadAvatarFinished(false, reponse.data);
                                }
                            } else {
                                YYLogUtils.e("上传用户的工作头像 失败");
                                if (mView != null) {
                                    mView.onUploadAvatarFinished(true, reponse.data);
                                }
                                ToastUtils.get().makeText(CommUtils.getContext(), reponse.message);
                            }
                        }
                    });
        }

    }

    /**
     * Static entry point that the compression callbacks in uploadWorkAvatar call with the view
     * model passed explicitly.
     */
    public static  void startUpload(FaceVerificationScanViewModel faceVerificationScanViewModel, final String path) {
        faceVerificationScanViewModel.doUpload(path);
    }

    /**
     * Runs the face-quality check on a computation thread and delivers the result on the main
     * thread. The subscription is added to mDisposables so clearing the view model can cancel it.
     */
    public void handleFaceFinder(Bitmap bitmap) {
        if (isFaceFinderPass) {
            isFaceFinderPass = false;
            Observable.just(bitmap)
                    .subscribeOn(Schedulers.computation())
                    .map(new Function<Bitmap, Boolean>() {
                        @Override
                        public Boolean apply(@NonNull Bitmap bitmap) throws Exception {
                            YYLogUtils.d("图片分析->开始检测人脸");
                            // Checking isRecycled under the same lock as onCleared keeps a
                            // recycled bitmap away from the face SDK; such a bitmap counts as a
                            // failed check.
                            synchronized (mBitmapLock) {
                                if (bitmap.isRecycled()) {
                                    return false;
                                }
                                return FaceSDKUtils.checkFaceQuality(bitmap);
                            }
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HandleErrorVMSubscriber<Boolean>(CommUtils.getContext()) {
                        @Override
                        public void addDisposableToList(Disposable disposable) {
                            mDisposables.add(disposable);
                        }

                        @Override
                        public void onNext(@NonNull Boolean b) {
                            // Trace: if the check returns false the flag becomes true and the next
                            // frame is checked. If it returns true the flag stays false.
                            isFaceFinderPass = !b;
                            if (mView != null) {
                                mView.onFaceCheckFinished(b);
                            }
                        }

                        @Override
                        public void onFailedMessage(String msg) {

                        }
                    });
        }
    }


    //根据本地图片路径检测人脸
    public void handleFaceFinderWithPath(final String path) {
        // Uses the io scheduler because the image is decoded from a file first. The bitmap is
        // local, so no lock is needed.
        if (isFaceFinderPass) {
            isFaceFinderPass = false;
            Observable.just(path)
                    .subscribeOn(Schedulers.io())
                    .map(new Function<String, Boolean>() {
                        @Override
                        public Boolean apply(@NonNull String path) throws Exception {

                            YYLogUtils.d("图片分析->开始检测人脸");

                            Bitmap bitmap = BitmapFactory.decodeFile(path);
                            return FaceSDKUtils.checkFaceQuality(bitmap);

                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HandleErrorVMSubscriber<Boolean>(CommUtils.getContext()) {
                        @Override
                        public void addDisposableToList(Disposable disposable) {
                            mDisposables.add(disposable);
                        }

                        @Override
                        public void onNext(@NonNull Boolean b) {
                            isFaceFinderPass = !b;
                            if (mView != null) {
                                mView.onFaceCheckFinished(b);
                            }
                        }

                        @Override
                        public void onFailedMessage(String msg) {

                        }
                    });
        }
    }

    /**
     * Rotates the frame by 270 degrees, which swaps its sides, e.g. 640x480 becomes 480x640,
     * before face detection.
     */
    public void imageAnalysisCheckFace(Image image) {
        mImageBitmap = FaceScanUtils.imageToBitmap(image);

        Matrix m = new Matrix();
        m.postRotate(270);
        mImageBitmap = Bitmap.createBitmap(mImageBitmap, 0, 0, mImageBitmap.getWidth(), mImageBitmap.getHeight(), m, true);

        if (mImageBitmap != null) {
            handleFaceFinder(mImageBitmap);
        }
    }


    /**
     * 我们自己的imageAnalysis去实现保存图片的业务
     */
    public void imageAnalysisSave(Image image, Context context, String dstPath) {
        // The flag is cleared before any work, so repeated frames do not each trigger a save.
        if (isTakePhoto) {
            isTakePhoto = false;
            YYLogUtils.w("执行截图保存逻辑====>");
            mImageBitmap = YuvBitmapUtils.yuv420ToBitmap(image, context);
        } else {
            return;
        }

        // The same 270-degree rotation as the detection path, so the saved image has the
        // orientation that was checked.
        Matrix m = new Matrix();
        m.postRotate(270);
        mImageBitmap = Bitmap.createBitmap(mImageBitmap, 0, 0, mImageBitmap.getWidth(), mImageBitmap.getHeight(), m, true);
        mImageBitmap = FaceScanUtils.convertBmp(mImageBitmap);
        saveBitmap2Local(mImageBitmap, dstPath);
    }

    /**
     * Recycles under the lock, so a background read of the bitmap finishes first, and later reads
     * see it as recycled.
     */
    @Override
    public void onCleared() {
        super.onCleared();
        synchronized (mBitmapLock) {
            if (mImageBitmap != null) {
                mImageBitmap.recycle();
            }
        }
    }

    /**
     * Runs on the application's cached thread pool and writes into a new file in filePath whose
     * name is "head_tmp" plus the current milliseconds, keeping each save's name distinct.
     */
    public void saveBitmap2Local(final Bitmap bitmap, final String filePath) {
        BaseApplication.getCachedThreadPool().execute(()->{
            // Start time for the duration logged after the write.
            long timeMillis = System.currentTimeMillis();
            File file = new File(filePath, "head_tmp" + System.currentTimeMillis() + ".jpg");
            FileOutputStream fos = null;
            try {
                // The lock is held through scaling and compressing, so onCleared cannot recycle
                // the bitmap mid-write.
                synchronized (mBitmapLock) {
                    if (bitmap.isRecycled()) {
                        return;
                    }
                    // The bitmap returned by BitmapUtils.getSmallBitmap is the one written, not
                    // the input bitmap itself.
                    Bitmap mPageImage = BitmapUtils.getInstance(CommUtils.getContext()).getSmallBitmap(bitmap);
                    fos = new FileOutputStream(file.getAbsolutePath());
                    //设置PNG的话，透明区域不会变成黑色
                    mPageImage.compress(Bitmap.CompressFormat.PNG, 90, fos);
                }
                YYLogUtils.w("保存Bitmap到File : " + (System.currentTimeMillis() - timeMillis));
                // The view callback is posted to the main handler because this code runs on a pool
                // thread.
                if (mView != null) {
                    CommUtils.getHandler().post(() -> mView.onSaveBitmapLocalSuccess(file.getAbsolutePath()));
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                if (mView != null) {
                    // A missing or unwritable file is reported through the same callback with a
                    // null path.
                    CommUtils.getHandler().post(() -> mView.onSaveBitmapLocalSuccess(null));
                }
            } finally {
                // Flush and close are guarded separately, so a failed flush still lets close run.
                if (fos != null) {
                    try {
                        fos.flush();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

        });
    }

    /**
     * Compresses the image with Luban into the SD path from BitmapUtils. Files of 100 KB or less,
     * empty paths and GIFs are not compressed. Both outcomes lead to startUpload: success uploads
     * the compressed file, and failure uploads the original path. onStart shows the progress that
     * doUpload's onAfter hides.
     */
    public void uploadWorkAvatar(final String path) {
        final String sdPath = BitmapUtils.getInstance(CommUtils.getContext()).getSDPATH();
        Luban.with(CommUtils.getContext())
                .load(path)
                .ignoreBy(100)
                .setTargetDir(sdPath)
                //压缩开启的条件，这里为非空且不是gif的图片才进行压缩
                .filter(imagePath -> !TextUtils.isEmpty(imagePath) && !imagePath.toLowerCase().endsWith(".gif"))
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onError(int i, Throwable throwable) {
                        YYLogUtils.e("修改用户头像，压缩失败");
                        startUpload(FaceVerificationScanViewModel.this, path);
                    }

                    @Override
                    public void onStart() {
                        loadShowProgress();
                    }

                    @Override
                    public void onSuccess(int i, File file) {
                        YYLogUtils.e("修改用户头像，压缩成功");
                        startUpload(FaceVerificationScanViewModel.this, file.getAbsolutePath());
                    }
                }).launch();
    }

}
