// Stand-in for the old Extender API of androidx.camera:camera-extensions (not served any more): the Bokeh Preview
// extension; see PreviewExtender for why it is never available.
package androidx.camera.extensions;

import androidx.camera.core.Preview;

public final class BokehPreviewExtender extends PreviewExtender {

    private BokehPreviewExtender() {
    }

    public static BokehPreviewExtender create(Preview.Builder builder) {
        return new BokehPreviewExtender();
    }
}
