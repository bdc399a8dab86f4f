/*
 * Opens PictureSelector's album or camera with Glide thumbnails, and can compress picked pictures
 * through ImageFileCompressEngine and crop each one to a centre aspect ratio. Options are set on
 * the selection model, then forResult receives the caller's listener, which wrap replaces with a
 * cropping listener when a crop is wanted. That wrapper crops on a cached pool thread. It writes
 * each picture's JPEG into BitmapUtils' folder, points the LocalMedia's cut and compress paths at
 * it, and then posts the same list through CommUtils' handler. Cropping reads the compressed file
 * when the media has one, else its real path.
 */
package com.android.basiclib.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.widget.ImageView;

import com.android.basiclib.uitls.BitmapUtils;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ThreadPoolUtils;
import com.bumptech.glide.Glide;
import com.luck.picture.lib.basic.PictureSelectionCameraModel;
import com.luck.picture.lib.basic.PictureSelectionModel;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks pictures from the album or the camera (PictureSelector). Picked pictures can be cropped to
 * an aspect ratio (centre crop) and compressed; the result's compress path then holds the file to
 * upload.
 */
public class ImageSelectEngine {
    /**
     * Created when the class loads; get returns it every time.
     */
    private static final ImageSelectEngine INSTANCE = new ImageSelectEngine();

    private ImageSelectEngine() {
    }

    public static ImageSelectEngine get() {
        return INSTANCE;
    }

    /**
     * @param selected     pictures already picked, shown as selected; may be null
     * @param maxNum       how many may be picked
     * @param isShowCamera whether the album offers the camera as well
     * @param isAll        pictures and videos, instead of pictures only
     * @param isCrop       crop each picture to aspectX:aspectY
     * @param isCompress   compress each picture
     */
    public void openImageSelect(Context context, List<LocalMedia> selected, int maxNum, boolean isShowCamera, boolean isAll,
                                boolean isCrop, boolean isCompress, int aspectX, int aspectY,
                                OnResultCallbackListener<LocalMedia> listener) {
        // Single mode for a maxNum of 1 or less. The max count is clamped to at least 1, so 0 or a
        // negative count still allows one picture. isGif(false) turns off gif selection in the
        // album.
        PictureSelectionModel model = PictureSelector.create(context)
                .openGallery(isAll ? SelectMimeType.ofAll() : SelectMimeType.ofImage())
                .setImageEngine(GlideEngine.INSTANCE)
                .setSelectionMode(maxNum > 1 ? SelectModeConfig.MULTIPLE : SelectModeConfig.SINGLE)
                .setMaxSelectNum(Math.max(1, maxNum))
                .isDisplayCamera(isShowCamera)
                .isGif(false);
        // With null, nothing is preselected.
        if (selected != null) {
            model.setSelectedData(selected);
        }
        // A fresh compress engine is made for each call; the class holds no fields.
        if (isCompress) {
            model.setCompressEngine(new ImageFileCompressEngine());
        }
        // forResult starts the picker; the result comes later, to the listener or to its crop
        // wrapper.
        model.forResult(wrap(listener, isCrop, aspectX, aspectY));
    }

    /**
     * Takes one picture with the camera; see openImageSelect for the options.
     */
    public void openCamera(Context context, List<LocalMedia> selected, boolean isCrop, boolean isCompress,
                           int aspectX, int aspectY, OnResultCallbackListener<LocalMedia> listener) {
        // Only still pictures; no count limit is set here.
        PictureSelectionCameraModel model = PictureSelector.create(context).openCamera(SelectMimeType.ofImage());
        if (selected != null) {
            model.setSelectedData(selected);
        }
        if (isCompress) {
            model.setCompressEngine(new ImageFileCompressEngine());
        }
        model.forResult(wrap(listener, isCrop, aspectX, aspectY));
    }

    private OnResultCallbackListener<LocalMedia> wrap(OnResultCallbackListener<LocalMedia> listener, boolean isCrop, int aspectX, int aspectY) {
        // A crop needs isCrop and both aspect values above 0; otherwise the caller's own listener
        // is used and nothing is cropped. For example, 1:0 skips the crop.
        if (!isCrop || aspectX <= 0 || aspectY <= 0) {
            return listener;
        }
        return new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(ArrayList<LocalMedia> result) {
                // Decoding, cropping and writing bitmaps run on the cached pool rather than on the
                // calling thread.
                ThreadPoolUtils.getCachedThreadPool().execute(() -> {
                    // A null result is still delivered to the listener, uncropped.
                    if (result != null) {
                        for (LocalMedia media : result) {
                            cropMedia(media, aspectX, aspectY);
                        }
                    }
                    // The listener gets the same list object, now holding crop paths. A picture
                    // whose crop failed keeps its old paths.
                    CommUtils.getHandler().post(() -> listener.onResult(result));
                });
            }

            @Override
            public void onCancel() {
                // Cancel is passed straight on, with no thread switch.
                listener.onCancel();
            }
        };
    }

    /**
     * Crops the picture's centre to aspectX:aspectY; the cropped file becomes its compress (and
     * cut) path.
     */
    private static void cropMedia(LocalMedia media, int aspectX, int aspectY) {
        // The compressed file is preferred, so the crop is taken from the compressed picture when
        // one exists.
        String path = !CheckUtil.isEmpty(media.getCompressPath()) ? media.getCompressPath() : media.getRealPath();
        if (CheckUtil.isEmpty(path)) return;
        // The whole picture is decoded at full size; a file that cannot be decoded is left
        // untouched.
        Bitmap source = BitmapFactory.decodeFile(path);
        if (source == null) return;
        // Rotating first makes the ratio apply to the picture as it is seen, not as it is stored.
        source = rotateByExif(path, source);
        int w = source.getWidth();
        int h = source.getHeight();
        int cropW = w;
        // Try the full width with the height taken from the ratio. For example, 4000x3000 at 1:1
        // gives cropH 4000, which is over 3000, so cropH and cropW both become 3000. Long maths
        // keeps w*aspectY from overflowing int.
        int cropH = (int) ((long) w * aspectY / aspectX);
        if (cropH > h) {
            cropH = h;
            cropW = (int) ((long) h * aspectX / aspectY);
        }
        // The offsets centre the crop: (4000-3000)/2 = 500 on x and 0 on y. Integer halving drops
        // an odd pixel.
        Bitmap cropped = Bitmap.createBitmap(source, (w - cropW) / 2, (h - cropH) / 2, cropW, cropH);
        BitmapUtils bitmapUtils = BitmapUtils.getInstance(CommUtils.getContext());
        // Makes sure the folder exists before writing the file into it.
        bitmapUtils.createSDDir("");
        File out = new File(bitmapUtils.getSDPATH(), "crop_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(out)) {
            // JPEG at quality 90. A false return is turned into an exception, so the catch returns
            // before the media is changed.
            if (!cropped.compress(Bitmap.CompressFormat.JPEG, 90, fos)) {
                throw new IOException("compress failed");
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // Only after a successful write are the cut and compress paths both pointed at the crop,
        // together with its size.
        media.setCut(true);
        media.setCutPath(out.getAbsolutePath());
        media.setCropImageWidth(cropW);
        media.setCropImageHeight(cropH);
        media.setCompressed(true);
        media.setCompressPath(out.getAbsolutePath());
    }

    /**
     * Only the three plain rotations are handled; any other orientation, mirrored ones included,
     * gives 0 and the bitmap comes back as is. An unreadable EXIF also keeps the source.
     */
    private static Bitmap rotateByExif(String path, Bitmap source) {
        int degrees;
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                    : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                    : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
        } catch (IOException e) {
            return source;
        }
        if (degrees == 0) return source;
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // Returns a new rotated bitmap, with filtering on; at 90 or 270 degrees the width and
        // height swap.
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * Shows the album's pictures through Glide.
     */
    static class GlideEngine implements ImageEngine {
        /**
         * Used by every openImageSelect call; it holds no state.
         */
        static final GlideEngine INSTANCE = new GlideEngine();

        @Override
        public void loadImage(Context context, String url, ImageView imageView) {
            Glide.with(context).load(url).into(imageView);
        }

        @Override
        public void loadImage(Context context, ImageView imageView, String url, int maxWidth, int maxHeight) {
            // override limits the decoded size to maxWidth by maxHeight.
            Glide.with(context).load(url).override(maxWidth, maxHeight).into(imageView);
        }

        @Override
        public void loadAlbumCover(Context context, String url, ImageView imageView) {
            // asBitmap decodes a still bitmap for the cover, centre-cropped to the view.
            Glide.with(context).asBitmap().load(url).centerCrop().into(imageView);
        }

        @Override
        public void loadGridImage(Context context, String url, ImageView imageView) {
            Glide.with(context).load(url).centerCrop().into(imageView);
        }

        @Override
        public void pauseRequests(Context context) {
            // Holds this context's Glide requests until resumeRequests is called.
            Glide.with(context).pauseRequests();
        }

        @Override
        public void resumeRequests(Context context) {
            Glide.with(context).resumeRequests();
        }
    }
}
