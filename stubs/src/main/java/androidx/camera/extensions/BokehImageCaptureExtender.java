// Stand-in for the old Extender API of androidx.camera:camera-extensions (not served any more): the Bokeh ImageCapture
// extension; see ImageCaptureExtender for why it is never available.
package androidx.camera.extensions;

import androidx.camera.core.ImageCapture;

public final class BokehImageCaptureExtender extends ImageCaptureExtender {

    private BokehImageCaptureExtender() {
    }

    public static BokehImageCaptureExtender create(ImageCapture.Builder builder) {
        return new BokehImageCaptureExtender();
    }
}
