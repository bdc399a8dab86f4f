package com.sollerex.component_parttime.ui.fragment.face;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.media.Image;

import java.io.ByteArrayOutputStream;

/**
 * Bitmap helpers for the face verification camera: a camera frame to a bitmap, and the front
 * camera's mirror image turned back.
 */
public class FaceScanUtils {

    /**
     * A YUV_420_888 frame to a bitmap of the frame's size (through NV21 and JPEG); a JPEG frame is
     * decoded as it is.
     */
    public static Bitmap imageToBitmap(Image image) {
        if (image.getFormat() == ImageFormat.JPEG) {
            java.nio.ByteBuffer buffer = image.getPlanes()[0].getBuffer();
            byte[] bytes = new byte[buffer.remaining()];
            buffer.get(bytes);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        }
        byte[] nv21 = YuvBitmapUtils.image2byteArray(image);
        YuvImage yuvImage = new YuvImage(nv21, ImageFormat.NV21, image.getWidth(), image.getHeight(), null);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        yuvImage.compressToJpeg(new Rect(0, 0, image.getWidth(), image.getHeight()), 90, out);
        byte[] jpeg = out.toByteArray();
        return BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
    }

    /**
     * Mirrors the bitmap left to right (the front camera shows a mirror image).
     */
    public static Bitmap convertBmp(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postScale(-1, 1);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
