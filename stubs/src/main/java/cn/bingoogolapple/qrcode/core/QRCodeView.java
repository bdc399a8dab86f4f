// Stand-in for BGAQRCode-Android (not served by Maven Central): the scanner view. Scanning reads frames from a
// device camera, which this build does not have: startCamera tells the delegate that the camera could not be
// opened, and no frame is ever scanned. The view shows a dark preview area with the scan frame when asked to.
// (Decoding a picked image is done by the app with the served zxing library.)
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class QRCodeView extends FrameLayout {

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }

    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Delegate mDelegate;
    private boolean mShowScanRect;

    public QRCodeView(Context context) {
        this(context, null);
    }

    public QRCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QRCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        setBackgroundColor(Color.BLACK);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setColor(Color.WHITE);
        mFramePaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    /** There is no camera to open: the delegate is told so. */
    public void startCamera() {
        if (mDelegate != null) {
            mDelegate.onScanQRCodeOpenCameraError();
        }
    }

    public void stopCamera() {
    }

    public void showScanRect() {
        mShowScanRect = true;
        invalidate();
    }

    /** Scanning needs camera frames; with no camera nothing is scanned. */
    public void startSpot() {
    }

    public void stopSpot() {
    }

    /** There is no camera flash to switch. */
    public void openFlashlight() {
    }

    public void closeFlashlight() {
    }

    public void onDestroy() {
        mDelegate = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mShowScanRect) {
            float side = Math.min(getWidth(), getHeight()) * 0.65f;
            float left = (getWidth() - side) / 2f;
            float top = (getHeight() - side) / 2f;
            canvas.drawRect(left, top, left + side, top + side, mFramePaint);
        }
    }
}
