package stub.camera;

import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.util.Range;
import android.util.Size;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowCameraManager;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

/**
 * Plain stand-in for the device's camera on the host: Robolectric's shadow of camera2's CameraManager with the
 * device's front camera ("1") on it, registered in robolectric.properties for the start (LaunchApp) and the tests.
 * The camera is a limited one that gives JPEG, YUV and preview streams of 640x480 and 320x240, so CameraX finds
 * it, opens it and binds the app's use cases. What it sees is ShadowImageCapture's.
 */
@Implements(CameraManager.class)
public class ShadowDeviceCameraManager extends ShadowCameraManager {

    static final Size SIZE = new Size(640, 480);

    @Override
    @Implementation
    protected String[] getCameraIdList() throws CameraAccessException {
        if (super.getCameraIdList().length == 0) addCamera("1", frontCamera());
        return super.getCameraIdList();
    }

    static CameraCharacteristics frontCamera() {
        CameraCharacteristics camera = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics c = Shadow.extract(camera);
        c.set(CameraCharacteristics.LENS_FACING, CameraMetadata.LENS_FACING_FRONT);
        c.set(CameraCharacteristics.SENSOR_ORIENTATION, 270);
        c.set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED);
        c.set(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES,
                new int[]{CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_BACKWARD_COMPATIBLE});
        c.set(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE, new Rect(0, 0, SIZE.getWidth(), SIZE.getHeight()));
        c.set(CameraCharacteristics.SENSOR_INFO_PIXEL_ARRAY_SIZE, SIZE);
        c.set(CameraCharacteristics.FLASH_INFO_AVAILABLE, false);
        c.set(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES, new Range[]{new Range<>(15, 30)});
        StreamConfigurationMapBuilder streams = StreamConfigurationMapBuilder.newBuilder();
        for (Size size : new Size[]{SIZE, new Size(320, 240)}) {
            streams.addOutputSize(0x21, size) // JPEG, as the camera names it (BLOB)
                    .addOutputSize(ImageFormat.YUV_420_888, size)
                    .addOutputSize(size); // preview (PRIVATE)
        }
        c.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, streams.build());
        return camera;
    }
}
