package com.calderio.componentservice.utils;

import android.graphics.Bitmap;
import android.media.FaceDetector;

/**
 * Face checks on a photo with android's own FaceDetector (no outside SDK).
 * checkFace: the photo shows at least one face. checkFaceQuality: it shows exactly one face,
 * found with good confidence and big enough in the frame.
 */
public class FaceSDKUtils {

    private static final int MAX_FACES = 5;
    private static final float MIN_CONFIDENCE = 0.4f;

    public static boolean checkFace(Bitmap bitmap) {
        return findFaces(bitmap).length > 0;
    }

    public static boolean checkFaceQuality(Bitmap bitmap) {
        FaceDetector.Face[] faces = findFaces(bitmap);
        if (faces.length != 1) {
            return false;
        }
        FaceDetector.Face face = faces[0];
        // The eyes must be at least a tenth of the picture's width apart: a face that is too far
        // away or too small cannot be verified.
        int width = bitmap.getWidth() - bitmap.getWidth() % 2;
        return face.confidence() >= MIN_CONFIDENCE && face.eyesDistance() >= width / 10f;
    }

    private static FaceDetector.Face[] findFaces(Bitmap bitmap) {
        if (bitmap == null || bitmap.getWidth() < 2 || bitmap.getHeight() < 1) {
            return new FaceDetector.Face[0];
        }
        // FaceDetector needs an RGB_565 bitmap of even width.
        int width = bitmap.getWidth() - bitmap.getWidth() % 2;
        Bitmap source = bitmap;
        if (width != bitmap.getWidth()) {
            source = Bitmap.createBitmap(bitmap, 0, 0, width, bitmap.getHeight());
        }
        Bitmap rgb565 = source.getConfig() == Bitmap.Config.RGB_565 ? source : source.copy(Bitmap.Config.RGB_565, false);
        if (rgb565 == null) {
            return new FaceDetector.Face[0];
        }
        FaceDetector.Face[] faces = new FaceDetector.Face[MAX_FACES];
        int found;
        try {
            found = new FaceDetector(width, rgb565.getHeight(), MAX_FACES).findFaces(rgb565, faces);
        } catch (RuntimeException | LinkageError e) {
            // No native detector on this device: treat the photo as showing no face.
            found = 0;
        }
        FaceDetector.Face[] result = new FaceDetector.Face[found];
        System.arraycopy(faces, 0, result, 0, found);
        return result;
    }
}
