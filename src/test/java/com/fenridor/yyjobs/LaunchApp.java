package com.fenridor.yyjobs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: runs the real app under Robolectric as a user would see it. It starts the stand-in backend,
 * lets Robolectric create the manifest's Application, opens the launcher activity, and follows every activity
 * that is started from there. Each screen shown is written to target/screens as NN-Activity.png with a text dump
 * of its views (NN-Activity.txt); a dialog shown over it is written as NN-Activity-DialogClass.png/.txt. User steps: -Dsteps="click:United Kingdom;wait:2" (click the first visible view
 * with that text; wait seconds). Run with: mvn -q test-compile exec:exec@run-app [-Dsteps=...].
 * Not a test (surefire skips it by its name).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {
    static final int MAX_SCREENS = 30;
    static final long SETTLE_MS = 3000;

    File dir;
    int shot;

    public static void main(String[] args) {
        Result r = JUnitCore.runClasses(LaunchApp.class);
        for (Failure f : r.getFailures()) {
            System.err.println(f.getTestHeader());
            System.err.println(f.getTrace());
        }
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @BeforeClass
    public static void startBackend() throws Exception {
        try {
            Class<?> c = Class.forName("stub.backend.StubBackend");
            Object url = c.getMethod("start").invoke(null);
            System.out.println("[run-app] stand-in backend at " + url);
        } catch (ClassNotFoundException e) {
            System.out.println("[run-app] no stand-in backend (stub.backend.StubBackend) on the class path");
        }
    }

    @Test
    public void run() throws Exception {
        dir = new File(System.getProperty("screens", "target/screens"));
        dir.mkdirs();
        for (File f : dir.listFiles()) f.delete();
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("[run-app] application " + app.getClass().getName());
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (intent == null) throw new AssertionError("no MAIN/LAUNCHER activity in the manifest");

        Deque<String> steps = new ArrayDeque<>();
        for (String s : System.getProperty("steps", "").split(";")) if (!s.isBlank()) steps.add(s.trim());

        Activity current = show(intent);
        while (shot < MAX_SCREENS) {
            Intent next = waitForStartedActivity(SETTLE_MS);
            if (next != null) {
                current = show(next);
                continue;
            }
            if (steps.isEmpty()) break;
            String step = steps.poll();
            System.out.println("[run-app] step " + step + " on " + current.getClass().getSimpleName());
            if (step.startsWith("click:")) {
                View v = findByText(current.getWindow().getDecorView(), step.substring(6));
                if (v == null) throw new AssertionError("no visible view with text '" + step.substring(6) + "' on "
                        + current.getClass().getName());
                click(v);
            } else if (step.startsWith("wait:")) {
                idle(Long.parseLong(step.substring(5)) * 1000);
            } else {
                throw new IllegalArgumentException("unknown step " + step + " (click:TEXT, wait:SECONDS)");
            }
            Intent started = waitForStartedActivity(SETTLE_MS);
            if (started != null) current = show(started);
            else write(current);   // the same screen after the step
        }
        System.out.println("[run-app] " + shot + " screen(s) in " + dir);
    }

    Activity show(Intent intent) throws Exception {
        String name = intent.getComponent().getClassName();
        System.out.println("[run-app] starting " + name);
        Class<? extends Activity> cls = Class.forName(name, true, getClass().getClassLoader()).asSubclass(Activity.class);
        Activity a = Robolectric.buildActivity(cls, intent).setup().get();
        idle(300);
        write(a);
        return a;
    }

    /** Runs the main looper (its clock too) in small steps, giving background threads real time as well. */
    static void idle(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Intent waitForStartedActivity(long ms) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        for (long t = 0; t <= ms; t += 100) {
            Intent next = shadowOf(app).getNextStartedActivity();
            while (next != null && next.getComponent() == null) next = shadowOf(app).getNextStartedActivity();
            if (next != null) return next;
            idle(100);
        }
        return null;
    }

    void write(Activity a) throws IOException {
        shot++;
        String base = String.format("%02d-%s", shot, a.getClass().getSimpleName());
        writeWindow(a, a.getWindow().getDecorView(), base);
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing() && d.getWindow() != null)
            writeWindow(a, d.getWindow().getDecorView(), base + "-" + d.getClass().getSimpleName());
    }

    void writeWindow(Activity a, View decor, String base) throws IOException {
        DisplayMetrics dm = a.getResources().getDisplayMetrics();
        int w = dm.widthPixels, h = dm.heightPixels;
        if (decor.getWidth() == 0) {
            decor.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, w, h);
        } else {
            w = decor.getWidth();
            h = decor.getHeight();
        }
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bmp));
        try (OutputStream out = new FileOutputStream(new File(dir, base + ".png"))) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        pw.println(base + ": " + a.getClass().getName() + (a.isFinishing() ? " (finishing)" : ""));
        dump(decor, 0, pw);
        pw.flush();
        Files.write(new File(dir, base + ".txt").toPath(), sw.toString().getBytes(StandardCharsets.UTF_8));
        System.out.println("[run-app] screen " + base);
    }

    static void dump(View v, int depth, PrintWriter pw) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < depth; i++) sb.append("  ");
        sb.append(v.getClass().getName());
        if (v.getId() != View.NO_ID) {
            try {
                sb.append(" id=").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (RuntimeException e) {
                sb.append(" id=0x").append(Integer.toHexString(v.getId()));
            }
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) sb.append(" text=\"").append(t.toString().replace("\n", "\\n")).append('"');
        }
        if (v.getVisibility() != View.VISIBLE) sb.append(v.getVisibility() == View.GONE ? " GONE" : " INVISIBLE");
        pw.println(sb);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), depth + 1, pw);
        }
    }

    static View findByText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = findByText(g.getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Clicks the view, or its nearest parent that handles clicks: a row of an AdapterView, a clickable layout. */
    static void click(View v) {
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            if (p.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) p.getParent();
                int pos = list.getPositionForView(p);
                list.performItemClick(p, pos, list.getItemIdAtPosition(pos));
                return;
            }
            if (p.hasOnClickListeners() || p.isClickable()) {
                p.performClick();
                return;
            }
        }
        v.performClick();
    }
}
