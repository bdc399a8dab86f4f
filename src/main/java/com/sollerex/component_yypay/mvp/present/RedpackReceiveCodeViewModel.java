/*
 * Builds QR-code bitmaps and saves screenshots of a view to the device gallery. generateQRCode
 * encodes the given string off the main thread and posts the bitmap to a fresh LiveData.
 * snapshotQRCode writes a bitmap of the view to a JPEG in a cache subfolder. On Android N and
 * later it then inserts that file into MediaStore and deletes the folder on completion. On older
 * versions it broadcasts a media scan for the file and keeps it. Each outcome is reported by a
 * toast.
 */
package com.sollerex.component_yypay.mvp.present;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.engine.permission.PermissionEngine;
import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.sollerex.component_yypay.R;
import com.king.zxing.util.CodeUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;

public class RedpackReceiveCodeViewModel extends BasicYYPresenter {

    public String mAmount = "";

    /**
     * 生成二维码
     *
     */
    public LiveData<Bitmap> generateQRCode(String codeKeyValue) {
        MutableLiveData<Bitmap> liveData = new MutableLiveData<>();


        // The encoding and the bitmap fallback run on the io scheduler; the result is delivered on
        // the main thread.
        Observable<Bitmap> observable = Observable.just(codeKeyValue)
                .subscribeOn(Schedulers.io())
                .map(s -> {
                    // The QR code is a 225dp square in black, converted to pixels for the screen's
                    // density.
                    Bitmap result = CodeUtils.createQRCode(codeKeyValue, CommUtils.dip2px(225), Color.BLACK);
                    if (result != null) {
                        return result;
                    } else {
                        // If the encoder returns null, a bundled drawable is decoded instead, so
                        // observers still receive an image.
                        return BitmapFactory.decodeResource(CommUtils.getContext().getResources(), R.drawable.shape_3round_white);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());

        observable.subscribe(new HandleErrorVMSubscriber<Bitmap>(CommUtils.getContext()) {
            @Override
            public void onFailedMessage(String errorMessage) {
                // Errors are only logged, so the LiveData receives nothing when encoding fails.
                YYLogUtils.e(errorMessage);
            }

            @Override
            public void addDisposableToList(Disposable disposable) {
                mDisposables.add(disposable);
            }

            @Override
            public void onNext(Bitmap t) {
                liveData.postValue(t);
            }
        });
        return liveData;
    }

    /**
     * 保存二维码截图到相册
     *
     */
    public void snapshotQRCode(View view) {
        // The drawing cache is switched on only long enough to build a bitmap from it.
        view.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        if (bitmap != null) {
            // No scheduler is applied, so the file write and the gallery insert run on the thread
            // that calls this method.
            Observable.just(bitmap)
                    .map(new Function<Bitmap, String>() {
                        @Override
                        public String apply(Bitmap bitmap) throws Exception {
                            //创建文件夹
                            File appDir = new File(CommUtils.getContext().getCacheDir(), "YYJobs");
                            if (!appDir.exists()) {
                                appDir.mkdir();
                            }
                            // The current time in milliseconds is used as the file name, so saves
                            // made in different milliseconds do not overwrite each other.
                            String fileName = System.currentTimeMillis() + ".jpg";
                            File file = new File(appDir, fileName);
                            FileOutputStream fos = new FileOutputStream(file);
                            // JPEG quality 100 is the highest setting, so compression loss in the
                            // QR image is kept as low as possible.
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                            fos.flush();
                            fos.close();

                            //把文件插入到系统图库
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                // On N and later the image is copied into MediaStore, and the
                                // returned content URI becomes the result shown to the user.
                                String url = MediaStore.Images.Media.insertImage(CommUtils.getContext().getContentResolver(), file.getAbsolutePath(), fileName, "eAngbao QRCode");
                                YYLogUtils.w("插入相册image:" + url);
                                if (url == null) {
                                    // A null URI is turned into an error so that onError shows the
                                    // failure toast instead of reporting success.
                                    throw new IllegalStateException("insert image failed");
                                }
                                return url;
                            } else {
                                // Older versions keep the cached file and ask the media scanner to
                                // index it; its absolute path is the result.
                                Uri uri = PermissionEngine.get().getFileUri(CommUtils.getContext(), file);
                                CommUtils.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                                return file.getAbsolutePath();
                            }
                        }
                    })
                    .subscribe(new Observer<String>(){
                        @Override
                        public void onSubscribe(Disposable d) {
                            mDisposables.add(d);
                        }

                        @Override
                        public void onNext(String saveFileAbsolutePath) {
                            // The path is shown only when it is non-empty.
                            if (!CheckUtil.isEmpty(saveFileAbsolutePath)) {
                                YYLogUtils.e(saveFileAbsolutePath);
                                ToastUtils.get().makeText(CommUtils.getContext(), "Image Save to："+saveFileAbsolutePath);
                            }
                        }

                        // Failures are printed and the user is told the save failed.
                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                            ToastUtils.get().makeText(CommUtils.getContext(), "Image save failed");
                        }

                        @Override
                        public void onComplete() {
                            // The cache folder is removed only on N and later, where MediaStore
                            // holds its own copy. The older path leaves the scanned file in place.
                            // onComplete runs only after a successful save.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                //删除缓存文件夹
                                File savePathFile = new File(CommUtils.getContext().getCacheDir(), "YYJobs");
                                File[] cachedFiles = savePathFile.listFiles();
                                if (cachedFiles != null) {
                                    // The files are deleted first, because File.delete removes a
                                    // directory only when it is empty.
                                    for (File cachedFile : cachedFiles) cachedFile.delete();
                                }
                                if (savePathFile.exists()) savePathFile.delete();
                            }
                        }
                    });
        }
    }
}
