// Stand-in for the old Extender API of androidx.camera:camera-extensions (removed from the served 1.5.x, which
// only has ExtensionsManager): vendor camera extensions belong to a device's camera HAL, and this machine has
// none, so no extension is ever reported available and enabling one leaves the Preview.Builder as it was.
package androidx.camera.extensions;

import androidx.camera.core.CameraSelector;

public abstract class PreviewExtender {

    PreviewExtender() {
    }

    public boolean isExtensionAvailable(CameraSelector cameraSelector) {
        return false;
    }

    public void enableExtension(CameraSelector cameraSelector) {
    }
}
