/*
 * Converts camera images to bitmaps and reads photo orientation. image2byteArray copies a
 * YUV_420_888 Image into a single buffer: full-size Y bytes followed by interleaved V and U bytes.
 * yuv420ToBitmap feeds that buffer to RenderScript's YUV-to-RGB intrinsic to fill an ARGB_8888
 * bitmap. getBitmapDegree reads the EXIF orientation tag of a file as degrees.
 */
package com.sollerex.component_parttime.ui.fragment.face;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.media.ExifInterface;
import android.media.Image;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicYuvToRGB;
import android.renderscript.Type;

import com.android.basiclib.uitls.Log.YYLogUtils;

import java.io.IOException;
import java.nio.ByteBuffer;

public class YuvBitmapUtils {

    /**
     * 获取图片方向
     */
    public static int getBitmapDegree(String pathname) {
        // Returns 0 when the file cannot be read, or when the tag is missing or any value other
        // than the listed rotations.
        int degree = 0;
        try {
            // 从指定路径下读取图片，并获取其EXIF信息
            ExifInterface exifInterface = new ExifInterface(pathname);
            // 获取图片的旋转信息
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            YYLogUtils.w("orientation:" + orientation);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                // TRANSVERSE is mapped to 270 along with ROTATE_270.
                case ExifInterface.ORIENTATION_TRANSVERSE:
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    static byte[] image2byteArray(Image image) {

        byte[] byteArray;
        // Only YUV_420_888 is accepted; any other format throws before anything is copied.
        if (image.getFormat() != ImageFormat.YUV_420_888) {
            throw new IllegalArgumentException("Invalid image format");
        }
        int width = image.getWidth();
        int height = image.getHeight();

        Image.Plane yPlane = image.getPlanes()[0];
        Image.Plane uPlane = image.getPlanes()[1];
        Image.Plane vPlane = image.getPlanes()[2];

        ByteBuffer yBuffer = yPlane.getBuffer();
        ByteBuffer uBuffer = uPlane.getBuffer();
        ByteBuffer vBuffer = vPlane.getBuffer();

        // The buffer holds 1.5 bytes per pixel: for 640x480, that is 307200 Y bytes plus 76800 V/U
        // pairs, 460800 in total.
        byteArray = new byte[(int) (width * height * 1.5F)];

        // 复制Y通道数据
        int yRowStride = yPlane.getRowStride();
        int yPixelStride = yPlane.getPixelStride();
        int yIndex = 0;
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                // Row and pixel strides skip row padding, so each row is packed tightly into the
                // output.
                byteArray[yIndex++] = yBuffer.get(row * yRowStride + col * yPixelStride);
            }
        }

        // 复制U、V通道数据（按U平面的步长读取两个平面）
        int uRowStride = uPlane.getRowStride();
        int uPixelStride = uPlane.getPixelStride();
        int uvWidth = width / 2;
        int uvHeight = height / 2;
        for (int row = 0; row < uvHeight; row++) {
            for (int col = 0; col < uvWidth; col++) {
                // The U plane's strides index both chroma planes, and each output pair is written
                // V first, then U.
                int uvIndex = row * uRowStride + col * uPixelStride;
                byteArray[yIndex++] = vBuffer.get(uvIndex);//保存V数据
                byteArray[yIndex++] = uBuffer.get(uvIndex);// 保存U数据
            }
        }
        return byteArray;
    }

    /**
     * 将YUV_420_888格式的Image转换为Bitmap
     *
     * @param imageProxy 图片
     * @param context    上下文
     * @return Bitmap
     */
    public static Bitmap yuv420ToBitmap(Image imageProxy, Context context) {

        // A fresh RenderScript context is created per call and destroyed before returning.
        RenderScript rs = RenderScript.create(context);
        ScriptIntrinsicYuvToRGB script = ScriptIntrinsicYuvToRGB.create(rs, Element.U8_4(rs));
        // 将YUV_420_888图像转换为一维字节数组
        byte[] yuvByteArray = image2byteArray(imageProxy);

        Type.Builder yuvType = new Type.Builder(rs, Element.U8(rs))
                .setX(yuvByteArray.length);
        // The input is a flat 1-D allocation sized to the byte array; the intrinsic takes its
        // layout from the output's 2-D dimensions.
        Allocation in = Allocation.createTyped(rs, yuvType.create(), Allocation.USAGE_SCRIPT);

        Type.Builder rgbaType = new Type.Builder(rs, Element.RGBA_8888(rs))
                .setX(imageProxy.getWidth())
                .setY(imageProxy.getHeight());
        Allocation out = Allocation.createTyped(rs, rgbaType.create(), Allocation.USAGE_SCRIPT);

        in.copyFrom(yuvByteArray);

        script.setInput(in);
        script.forEach(out);

        Bitmap bitmap = Bitmap.createBitmap(imageProxy.getWidth(), imageProxy.getHeight(), Bitmap.Config.ARGB_8888);
        // The native allocations are freed after the pixels are copied into the bitmap, which is
        // the only object returned.
        out.copyTo(bitmap);
        in.destroy();
        out.destroy();
        script.destroy();
        rs.destroy();

        return bitmap;
    }

}
