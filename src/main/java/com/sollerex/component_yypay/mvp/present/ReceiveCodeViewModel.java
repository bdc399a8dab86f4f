/*
 * Builds receive-code bitmaps and saves QR snapshots for the payment screens. generateQRCode
 * encodes a string into a QR bitmap on an IO thread. generateReceiveCode asks TranserModel for a
 * receive code using the public mAmount and mRemark fields. snapshotQRCode copies a view into a
 * JPEG in the app cache, puts it in the device gallery, and reports where it went. Each
 * subscription is registered in the inherited mDisposables. The two generate methods return a new
 * LiveData on every call.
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
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.sollerex.component_yypay.R;
import com.sollerex.component_yypay.bean.response.ReceiveCodeBean;
import com.sollerex.component_yypay.mvp.model.TranserModel;
import com.king.zxing.util.CodeUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;

public class ReceiveCodeViewModel extends BasicYYPresenter {

    /**
     * 接收二维码备注
     */
    public String mRemark;
    /**
     * 接收二维码金额
     */
    public String mAmount;
    private final TranserModel mTranserModel = new TranserModel();

    /**
     * 根据url生成接收二维码
     *
     * @param url 二维码内容
     */
    public LiveData<Bitmap> generateQRCode(String url) {
        // A fresh LiveData is made per call, so only observers of this returned instance receive
        // the bitmap.
        MutableLiveData<Bitmap> liveData = new MutableLiveData<>();
        // Encoding runs on the IO scheduler and the result is delivered on the main thread.
        Observable.just(url)
                .subscribeOn(Schedulers.io())
                .map(s -> {
                    // The QR side is 215 dp converted to pixels, drawn in black.
                    Bitmap bitmap = CodeUtils.createQRCode(s, CommUtils.dip2px(215), Color.BLACK);
                    if (bitmap != null) {
                        return bitmap;
                    }
                    // When createQRCode yields null, the shape_3round_white resource is decoded
                    // and emitted in its place.
                    return BitmapFactory.decodeResource(CommUtils.getContext().getResources(), R.drawable.shape_3round_white);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HandleErrorVMSubscriber<Bitmap>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onFailedMessage(String msg) {
                        // Failures are only logged, so the returned LiveData then receives no
                        // value.
                        YYLogUtils.e(msg);
                    }

                    @Override
                    public void onNext(Bitmap bitmap) {
                        liveData.postValue(bitmap);
                    }
                });
        return liveData;
    }

    /**
     * 生成接收二维码
     */
    public LiveData<ReceiveCodeBean> generateReceiveCode() {
        MutableLiveData<ReceiveCodeBean> liveData = new MutableLiveData<>();
        // mAmount and mRemark are read here, when the request is built, so they must already hold
        // the values to send.
        mTranserModel.generateReceiveCode(checkTokenAndStutus(), mAmount, mRemark)
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<ReceiveCodeBean>(CommUtils.getContext()) {

                    @Override
                    public void addDisposableToList(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onFailedMessage(String msg) {
                        // Errors are shown as a toast and the returned LiveData stays without a
                        // value.
                        ToastUtils.get().makeText(CommUtils.getContext(), msg);
                    }

                    @Override
                    public void onNext(ReceiveCodeBean receiveCodeBean) {
                        liveData.postValue(receiveCodeBean);
                    }
                });
        return liveData;
    }

    /**
     * 保存图片
     */
    public void snapshotQRCode(View content) {
        // The drawing cache is switched on only long enough to build the snapshot bitmap from it.
        content.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(content.getDrawingCache());
        content.setDrawingCacheEnabled(false);
        if (bitmap != null) {
            Observable.just(bitmap)
                    .map(bmp -> {
                        // The JPEG is first written into a YYJobs folder under the app cache
                        // directory, which is created when it does not exist yet.
                        File appDir = new File(CommUtils.getContext().getCacheDir(), "YYJobs");
                        if (!appDir.exists()) {
                            appDir.mkdir();
                        }
                        // The current time in milliseconds names the file, so successive snapshots
                        // get separate files.
                        String fileName = System.currentTimeMillis() + ".jpg";
                        File file = new File(appDir, fileName);
                        FileOutputStream fos = new FileOutputStream(file);
                        bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        fos.flush();
                        // The stream is flushed and closed before the gallery step, so the full
                        // JPEG is on disk when it is read back.
                        fos.close();
                        // On API 24 and above, the image is copied into the gallery through
                        // MediaStore, and the reported location is the gallery entry's URI.
                        // Below 24, the cache file itself is sent to the media scanner and its own
                        // path is reported.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            String url = MediaStore.Images.Media.insertImage(CommUtils.getContext().getContentResolver(), file.getAbsolutePath(), fileName, "Transfer QRCode");
                            YYLogUtils.w("插入相册image:" + url);
                            // A null result from insertImage becomes an error, so onError shows
                            // the failure toast instead of a success message.
                            if (url == null) {
                                throw new IllegalStateException("insert image failed");
                            }
                            return url;
                        } else {
                            Uri uri = PermissionEngine.get().getFileUri(CommUtils.getContext(), file);
                            CommUtils.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                            return file.getAbsolutePath();
                        }
                    })
                    .subscribe(new Observer<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            mDisposables.add(d);
                        }

                        @Override
                        public void onNext(String url) {
                            // A toast with the saved location is shown only for a non-empty
                            // result.
                            if (!CheckUtil.isEmpty(url)) {
                                YYLogUtils.e(url);
                            ToastUtils.get().makeText(CommUtils.getContext(), "Image Save to：" + url);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Errors are printed and the user is told the save failed.
                            e.printStackTrace();
                            ToastUtils.get().makeText(CommUtils.getContext(), "Image save failed");
                        }

                        @Override
                        public void onComplete() {
                            // On API 24 and above the gallery holds its own copy, so every file in
                            // YYJobs and then the folder itself are deleted. Below 24 the cache
                            // file is the reported image and is kept. listFiles returns null when
                            // the folder is missing, which is why that case is checked.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                File appDir = new File(CommUtils.getContext().getCacheDir(), "YYJobs");
                                File[] cached = appDir.listFiles();
                                if (cached != null) {
                                    for (File f : cached) {
                                        f.delete();
                                    }
                                }
                                if (appDir.exists()) {
                                    appDir.delete();
                                }
                            }
                        }
                    });
        }
    }
}
