// Stand-in for the old Extender API of androidx.camera:camera-extensions (not served any more): the Beauty ImageCapture
// extension; see ImageCaptureExtender for why it is never available.
package androidx.camera.extensions;

import androidx.camera.core.ImageCapture;

public final class BeautyImageCaptureExtender extends ImageCaptureExtender {

    private BeautyImageCaptureExtender() {
    }

    public static BeautyImageCaptureExtender create(ImageCapture.Builder builder) {
        return new BeautyImageCaptureExtender();
    }
}
