package stub.web;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Html;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import stub.backend.StubBackend;

/**
 * Plain stand-in for the device's web renderer (the system WebView) on the host: a Robolectric shadow of
 * android.webkit.WebView, registered in robolectric.properties for the start (LaunchApp) and the tests. The host has
 * no web engine: Robolectric's own shadow keeps what is loaded but gives the view no frame (0x0) and no content.
 * Here the page's text is its content: a page that loadUrl names (an http(s) page is asked of the stand-in backend,
 * the only web server on the host, by its path and query) or the HTML of loadData/loadDataWithBaseURL becomes plain
 * text (no scripts, styles or pictures), laid out at the view's width in the settings' font size with a browser's
 * 8 px margin. That gives getContentHeight() (in CSS px, getScale() being the screen density), a wrap_content height,
 * a scroll range that scrollTo/scrollBy and a finger drawn over the page keep to (onScrollChanged as a WebView calls
 * it), and the text painted plainly.
 * The page-load callbacks fire as Robolectric's shadow fires them for a page that loads (javascript: URLs load none).
 */
@Implements(WebView.class)
public class ShadowWebPage extends ShadowWebView {

    /** A browser's default margin around the page, in CSS px. */
    private static final int MARGIN = 8;

    @RealObject
    private WebView view;
    private CharSequence text = "";
    private StaticLayout layout;
    private float fingerY;

    @Implementation
    @Override
    protected void loadUrl(String url, Map<String, String> headers) {
        if (url.startsWith("javascript:")) {
            performNoPageLoadClientCallbacks();
        } else {
            show(fetch(url));
        }
        super.loadUrl(url, headers);
    }

    @Implementation
    @Override
    protected void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        show(data);
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    @Implementation
    @Override
    protected void loadData(String data, String mimeType, String encoding) {
        show("base64".equalsIgnoreCase(encoding) ? new String(Base64.decode(data, Base64.DEFAULT), StandardCharsets.UTF_8) : data);
        super.loadData(data, mimeType, encoding);
    }

    @Implementation
    protected int getContentHeight() {
        return contentHeight(view.getWidth());
    }

    @Implementation
    protected float getScale() {
        return view.getResources().getDisplayMetrics().density;
    }

    @Implementation
    protected void onMeasure(int widthSpec, int heightSpec) {
        int width = View.MeasureSpec.getMode(widthSpec) == View.MeasureSpec.UNSPECIFIED ? 0 : View.MeasureSpec.getSize(widthSpec);
        int height = View.resolveSize(Math.round(contentHeight(width) * getScale()), heightSpec);
        ReflectionHelpers.callInstanceMethod(View.class, view, "setMeasuredDimension",
                ClassParameter.from(int.class, width), ClassParameter.from(int.class, height));
    }

    @Implementation
    protected boolean setFrame(int left, int top, int right, int bottom) {
        return reflector(ViewFrame.class, view).setFrame(left, top, right, bottom);
    }

    @Implementation
    protected int computeVerticalScrollRange() {
        return Math.max(view.getHeight(), Math.round(getContentHeight() * getScale()));
    }

    @Implementation
    protected int computeVerticalScrollOffset() {
        return view.getScrollY();
    }

    @Implementation
    protected int computeVerticalScrollExtent() {
        return view.getHeight();
    }

    /** The page scrolls within its content, as the engine keeps it. */
    @Implementation
    @Override
    protected void scrollTo(int x, int y) {
        super.scrollTo(0, Math.max(0, Math.min(y, computeVerticalScrollRange() - view.getHeight())));
    }

    /** A finger drawn over the page scrolls it by as much (no fling, no zoom). */
    @Implementation(methodName = "onTouchEvent")
    protected boolean onTouch(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            view.scrollBy(0, Math.round(fingerY - event.getY()));
        }
        fingerY = event.getY();
        return true;
    }

    @Implementation
    protected void onDraw(Canvas canvas) {
        if (view.getWidth() == 0 || text.length() == 0) return;
        canvas.save();
        canvas.translate(MARGIN * getScale(), MARGIN * getScale());
        layout(view.getWidth()).draw(canvas);
        canvas.restore();
    }

    private void show(String html) {
        // the page's text: what the body shows, without the head, scripts and styles
        String body = html == null ? "" : html.replaceAll("(?is)<(head|script|style)[^>]*>.*?</\\1>", "");
        text = Html.fromHtml(body, Html.FROM_HTML_MODE_LEGACY).toString().trim();
        layout = null;
        view.setWillNotDraw(false);
        view.requestLayout();
        view.invalidate();
        performSuccessfulPageLoadClientCallbacks();
    }

    /** The page's height in CSS px at that view width (none while the page is empty or the view has no width). */
    private int contentHeight(int width) {
        if (width == 0 || text.length() == 0) return 0;
        return (int) Math.ceil(layout(width).getHeight() / getScale()) + 2 * MARGIN;
    }

    private StaticLayout layout(int width) {
        int textWidth = Math.max(1, width - Math.round(2 * MARGIN * getScale()));
        if (layout == null || layout.getWidth() != textWidth) {
            TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            int size = view.getSettings().getDefaultFontSize();
            paint.setTextSize((size > 0 ? size : 16) * getScale());
            paint.setColor(Color.BLACK);
            layout = StaticLayout.Builder.obtain(text, 0, text.length(), paint, textWidth).build();
        }
        return layout;
    }

    /** The page's HTML as the stand-in backend answers its path and query ("" when it can't be had). */
    private static String fetch(String url) {
        String web = System.getProperty(StubBackend.BASE_URL_PROPERTY);
        if (web == null || !url.matches("(?i)https?://.*")) return "";
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(web + new URL(url).getFile()).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            if (connection.getResponseCode() != 200) return "";
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            return "";
        }
    }

    @ForType(View.class)
    interface ViewFrame {
        @Direct
        boolean setFrame(int left, int top, int right, int bottom);
    }
}
