// Stand-in for the old Extender API of androidx.camera:camera-extensions (not served any more): the Auto Preview
// extension; see PreviewExtender for why it is never available.
package androidx.camera.extensions;

import androidx.camera.core.Preview;

public final class AutoPreviewExtender extends PreviewExtender {

    private AutoPreviewExtender() {
    }

    public static AutoPreviewExtender create(Preview.Builder builder) {
        return new AutoPreviewExtender();
    }
}
