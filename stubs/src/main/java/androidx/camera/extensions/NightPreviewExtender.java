// Stand-in for the old Extender API of androidx.camera:camera-extensions (not served any more): the Night Preview
// extension; see PreviewExtender for why it is never available.
package androidx.camera.extensions;

import androidx.camera.core.Preview;

public final class NightPreviewExtender extends PreviewExtender {

    private NightPreviewExtender() {
    }

    public static NightPreviewExtender create(Preview.Builder builder) {
        return new NightPreviewExtender();
    }
}
