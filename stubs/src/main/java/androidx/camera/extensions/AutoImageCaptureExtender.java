// Stand-in for the old Extender API of androidx.camera:camera-extensions (not served any more): the Auto ImageCapture
// extension; see ImageCaptureExtender for why it is never available.
package androidx.camera.extensions;

import androidx.camera.core.ImageCapture;

public final class AutoImageCaptureExtender extends ImageCaptureExtender {

    private AutoImageCaptureExtender() {
    }

    public static AutoImageCaptureExtender create(ImageCapture.Builder builder) {
        return new AutoImageCaptureExtender();
    }
}
