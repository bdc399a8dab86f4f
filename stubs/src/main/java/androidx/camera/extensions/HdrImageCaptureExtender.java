// Stand-in for the old Extender API of androidx.camera:camera-extensions (not served any more): the Hdr ImageCapture
// extension; see ImageCaptureExtender for why it is never available.
package androidx.camera.extensions;

import androidx.camera.core.ImageCapture;

public final class HdrImageCaptureExtender extends ImageCaptureExtender {

    private HdrImageCaptureExtender() {
    }

    public static HdrImageCaptureExtender create(ImageCapture.Builder builder) {
        return new HdrImageCaptureExtender();
    }
}
