// Stand-in for the old Extender API of androidx.camera:camera-extensions (not served any more): the Hdr Preview
// extension; see PreviewExtender for why it is never available.
package androidx.camera.extensions;

import androidx.camera.core.Preview;

public final class HdrPreviewExtender extends PreviewExtender {

    private HdrPreviewExtender() {
    }

    public static HdrPreviewExtender create(Preview.Builder builder) {
        return new HdrPreviewExtender();
    }
}
