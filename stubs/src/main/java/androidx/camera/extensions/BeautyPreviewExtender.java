// Stand-in for the old Extender API of androidx.camera:camera-extensions (not served any more): the Beauty Preview
// extension; see PreviewExtender for why it is never available.
package androidx.camera.extensions;

import androidx.camera.core.Preview;

public final class BeautyPreviewExtender extends PreviewExtender {

    private BeautyPreviewExtender() {
    }

    public static BeautyPreviewExtender create(Preview.Builder builder) {
        return new BeautyPreviewExtender();
    }
}
