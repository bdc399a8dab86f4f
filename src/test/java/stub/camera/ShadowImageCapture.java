package stub.camera;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Size;

import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.Executor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Plain stand-in for the device camera's shot on the host: a Robolectric shadow of CameraX's ImageCapture,
 * registered in robolectric.properties for the start (LaunchApp) and the tests. Robolectric's camera2 session
 * takes capture requests and answers none (no frame, no result), so the library's own capture would wait for
 * ever. Here takePicture(OutputFileOptions, ...) of a use case bound to a camera (the device camera of
 * ShadowDeviceCameraManager) saves the frame the stand-in camera sees, a plain grey picture of the size the use
 * case is attached at, as a JPEG to the options' file, and reports it saved on the callback's executor,
 * as the library does. An unbound use case, other outputs and the rest of ImageCapture are the library's own.
 */
@Implements(value = ImageCapture.class, isInAndroidSdk = false)
public class ShadowImageCapture {

    @RealObject
    private ImageCapture capture;

    @Implementation
    protected void takePicture(ImageCapture.OutputFileOptions options, Executor executor, ImageCapture.OnImageSavedCallback callback) {
        if (capture.getCamera() == null || options.getFile() == null) {
            reflector(ImageCaptureReflector.class, capture).takePicture(options, executor, callback);
            return;
        }
        Size size = capture.getAttachedSurfaceResolution() != null ? capture.getAttachedSurfaceResolution() : ShadowDeviceCameraManager.SIZE;
        Bitmap frame = Bitmap.createBitmap(size.getWidth(), size.getHeight(), Bitmap.Config.ARGB_8888);
        frame.eraseColor(0xFF9E9E9E);
        executor.execute(callback::onCaptureStarted);
        try (OutputStream out = new FileOutputStream(options.getFile())) {
            frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            executor.execute(() -> callback.onError(new ImageCaptureException(ImageCapture.ERROR_FILE_IO, "Failed to write the picture", e)));
            return;
        }
        executor.execute(() -> callback.onImageSaved(new ImageCapture.OutputFileResults(Uri.fromFile(options.getFile()))));
    }

    @ForType(ImageCapture.class)
    interface ImageCaptureReflector {
        @Direct
        void takePicture(ImageCapture.OutputFileOptions options, Executor executor, ImageCapture.OnImageSavedCallback callback);
    }
}
