// Stand-in for the old Extender API of androidx.camera:camera-extensions (not served any more): the Night ImageCapture
// extension; see ImageCaptureExtender for why it is never available.
package androidx.camera.extensions;

import androidx.camera.core.ImageCapture;

public final class NightImageCaptureExtender extends ImageCaptureExtender {

    private NightImageCaptureExtender() {
    }

    public static NightImageCaptureExtender create(ImageCapture.Builder builder) {
        return new NightImageCaptureExtender();
    }
}
