package com.fenridor.yyjobs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.Editable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UncheckedIOException;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: runs the real app under Robolectric as a user would meet it. It starts the stand-in backend,
 * lets Robolectric create the manifest's Application, opens the launcher activity, and follows every activity
 * that is started from there as a device does: the one below is paused and stopped, and when the one on top
 * finishes, the one below gets its result (onActivityResult) and is resumed. Services that the app starts run.
 * The device's part is played by the steps: its permission dialog, its camera and picture pickers (answered from
 * its gallery), its location. After each step the toast shown, if any, is printed, and the screen is written to
 * target/screens as NN-Activity.png with a text dump of its views (id, text, size in px), and each window over it
 * (dialog, popup, drop-down) as NN-Activity-Window.png/.txt.
 * Steps, -Dsteps="step;step;...":
 *   click:TEXT        tap the view showing TEXT (its text, or its hint; or, with no word, its view id or the name of
 *                     the picture an image made in code shows), looking in the topmost window first; click:TEXT#N taps
 *                     the Nth of the views showing it; a view in a list or scroll view is scrolled into sight first
 *   type:ID=TEXT      tap the field with that view id (or, with none, the field showing ID as click names it: its text or
 *                     hint; ID#N the Nth with that id or text) and type TEXT in place of what it held; in TEXT, {captcha}
 *                     is what the captcha picture shown last reads and {sms:ACCOUNT} the code sent to that account
 *   wheel:ITEM=N      a finger turns the picker's wheel that shows ITEM in its middle (the dump's item=) by N items: N > 0
 *                     draws it up, to the items below, N < 0 down; ITEM#K is the Kth wheel showing ITEM
 *   enter             the keyboard's action key (Search, Done, Enter) on the field that has the focus
 *   swipe             swipe up once in the middle of the topmost window (what scrolls there moves half a screen; a
 *                     vertical pager turns to its next page)
 *   swipe:TEXT        a finger drawn up over the view showing TEXT (as for click) where it shows, scrolled into sight
 *                     first when its middle is covered: a list scrolls, a pad takes a stroke, a vertical pager turns
 *   back              the back key on the topmost window (on the system's permission or picker screen: cancel)
 *   allow             tap Allow on the app's permission request
 *   photo:PATH        the gallery holds that picture; the picker or camera request that waits, and any later
 *                     one, is answered with it
 *   file:PATH         the device's files hold that file (a PDF); a file picker that shows its type gets it, as photo
 *   location:LAT,LNG  the device's location
 *   wait:SECONDS      let that much time pass, on the app's clock and in real time
 * A control must be shown and have a size to be tapped or typed into. Windows over the screen take touches as on a
 * device: a modal one (a dialog, a popup, a focusable drop-down) takes them all, so a view under it is not reached; a
 * tap outside its box closes it when it closes on a touch outside (and does nothing else), else the step fails naming
 * it; a window that lets touches pass (a plain popup, a toast) takes only those on what it shows. Run with:
 * mvn -q test-compile exec:exec@run-app [-Dsteps=...]. Not a test (surefire skips it by its name).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = LaunchApp.DeviceStorage.class)
public class LaunchApp {
    static final long SETTLE_MS = 3000;

    /** An activity on the stack: how it was started, and by whom (who gets its result). */
    static class Shown {
        final ActivityController<? extends Activity> controller;
        final IntentForResult started;
        final Activity from;

        Shown(ActivityController<? extends Activity> controller, IntentForResult started, Activity from) {
            this.controller = controller;
            this.started = started;
            this.from = from;
        }
    }

    final Application app = RuntimeEnvironment.getApplication();
    final Deque<Shown> stack = new ArrayDeque<>();
    final List<ServiceController<? extends Service>> services = new ArrayList<>();
    final Set<Activity> written = new HashSet<>();
    Shown permission, picker;   // a request the system's permission screen or a picker/camera waits to answer
    Gallery gallery;
    Uri photo, document;   // the gallery's picture and the device's file (a PDF) that pickers are answered with
    boolean fileLast;
    File dir;
    int shot, toasts;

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
        gallery = Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        gallery.dir = new File(dir, "../device/DCIM");
        // The device's camera and files apps, which the app looks for before it asks for a picture.
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE), pick = new IntentFilter();
        for (String action : new String[]{Intent.ACTION_GET_CONTENT, Intent.ACTION_OPEN_DOCUMENT, Intent.ACTION_PICK}) pick.addAction(action);
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        pick.addDataType("*/*");
        for (IntentFilter f : new IntentFilter[]{capture, pick}) {
            ComponentName c = new ComponentName("com.android.device", "com.android.device." + (f == capture ? "Camera" : "Files"));
            f.addCategory(Intent.CATEGORY_DEFAULT);
            shadowOf(app.getPackageManager()).addActivityIfNotPresent(c);
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(c, f);
        }
        System.out.println("[run-app] application " + app.getClass().getName());
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (intent == null) throw new AssertionError("no MAIN/LAUNCHER activity in the manifest");

        Deque<String> steps = new ArrayDeque<>();
        for (String s : System.getProperty("steps", "").split(";")) if (!s.isBlank()) steps.add(s.trim());

        open(new IntentForResult(intent, -1), null);
        settle();
        write(top());
        while (!steps.isEmpty() && !stack.isEmpty()) {
            String step = steps.poll();
            System.out.println("[run-app] step " + step + " on " + top().getClass().getSimpleName());
            step(step);
            settle();
            toast();
            if (stack.isEmpty()) break;
            write(top());
        }
        if (!steps.isEmpty()) System.out.println("[run-app] the app has no screen left; steps not run: " + String.join(";", steps));
        System.out.println("[run-app] " + shot + " screen(s) in " + dir);
    }

    /**
     * What the user reads off the device into a typed text: {captcha} the characters of the captcha picture drawn
     * last, {sms:ACCOUNT} the code that the stand-in backend's SMS (or e-mail) to that account holds.
     */
    static String read(String text) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\{(captcha|sms:([^}]*))\\}").matcher(text);
        StringBuffer read = new StringBuffer();
        while (m.find()) {
            com.google.gson.JsonObject shown = stub.backend.endpoints.AppEndpoints.record(stub.backend.StubBackend.get(),
                    m.group(2) == null ? "captchas" : "sent_codes");
            String value = "";
            if (m.group(2) == null) {
                for (String key : shown.keySet()) value = shown.get(key).getAsString();
            } else if (shown.has(stub.backend.endpoints.AppEndpoints.account(m.group(2)))) {
                value = shown.getAsJsonObject(stub.backend.endpoints.AppEndpoints.account(m.group(2))).get("code").getAsString();
            }
            m.appendReplacement(read, value);
        }
        return m.appendTail(read).toString();
    }

    void step(String step) throws Exception {
        String arg = step.substring(step.indexOf(':') + 1);
        if (step.startsWith("click:")) {
            // TEXT#N: the Nth of the controls that show it (one after the other as the screen lists them)
            java.util.regex.Matcher nth = java.util.regex.Pattern.compile("(.*)#(\\d+)").matcher(arg);
            String what = nth.matches() ? nth.group(1) : arg;
            int n = nth.matches() ? Integer.parseInt(nth.group(2)) : 1;
            View v = find(w -> matchesText(w, what), n);
            tap(v != null ? v : find(w -> what.equals(idName(w)) || what.equals(picture(w)), n), arg);
        } else if (step.startsWith("type:") && arg.contains("=")) {
            // the field by its view id, else as click names it (its text, or its hint; NAME#N the Nth), a field first
            String id = arg.substring(0, arg.indexOf('=')), text = arg.substring(arg.indexOf('=') + 1);
            java.util.regex.Matcher nth = java.util.regex.Pattern.compile("(.*)#(\\d+)").matcher(id);
            String what = nth.matches() ? nth.group(1) : id;
            int n = nth.matches() ? Integer.parseInt(nth.group(2)) : 1;
            View v = find(w -> what.equals(idName(w)), n);
            if (v == null) v = find(w -> matchesText(w, what) && ((TextView) w).onCheckIsTextEditor(), n);
            if (v == null) v = find(w -> matchesText(w, what), n);
            if (!(v instanceof TextView)) throw new AssertionError("no field with id, text or hint " + id + " on " + where());
            if (!tap(v, id)) return;
            // the keys go where the focus is after the tap (a field may hand it on, e.g. to a code page's hidden field)
            View focused = v.getRootView().findFocus();
            if (focused instanceof TextView && ((TextView) focused).onCheckIsTextEditor()) v = focused;
            if (!((TextView) v).onCheckIsTextEditor() || !v.isEnabled())
                throw new AssertionError("the field " + id + " takes no typing (" + v.getClass().getSimpleName() + ")");
            Editable e = ((TextView) v).getEditableText();
            e.replace(0, e.length(), read(text));
        } else if (step.startsWith("wheel:") && arg.contains("=")) {
            // a finger turns the picker's wheel that shows the item NAME (NAME#N: the Nth such wheel) by ITEMS items
            String name = arg.substring(0, arg.lastIndexOf('='));
            java.util.regex.Matcher nth = java.util.regex.Pattern.compile("(.*)#(\\d+)").matcher(name);
            String what = nth.matches() ? nth.group(1) : name;
            View v = find(w -> w instanceof com.contrarywind.view.WheelView && what.equals(shows(w)), nth.matches() ? Integer.parseInt(nth.group(2)) : 1);
            if (v == null) throw new AssertionError("no wheel showing '" + what + "' on " + where());
            turn((com.contrarywind.view.WheelView) v, Integer.parseInt(arg.substring(arg.lastIndexOf('=') + 1).trim()), name);
        } else if (step.equals("enter")) {
            // the keyboard's action key (Search, Done, Enter) on the field that has the focus
            List<View> ws = windows();
            View f = ws.get(ws.size() - 1).findFocus();
            if (!(f instanceof TextView) || !((TextView) f).onCheckIsTextEditor()) throw new AssertionError("no field has the focus on " + where());
            int action = ((TextView) f).getImeOptions() & android.view.inputmethod.EditorInfo.IME_MASK_ACTION;
            ((TextView) f).onEditorAction(action == android.view.inputmethod.EditorInfo.IME_ACTION_UNSPECIFIED
                    ? android.view.inputmethod.EditorInfo.IME_ACTION_DONE : action);
        } else if (step.startsWith("swipe:")) {
            // a finger drawn up over the view named (its text, id or picture): a list scrolls, a signature pad takes a stroke
            View v = find(w -> matchesText(w, arg) || arg.equals(idName(w)) || arg.equals(picture(w)));
            if (v == null) throw new AssertionError("no visible view with text or id '" + arg + "' on " + where());
            drag(v, arg);
        } else if (step.equals("swipe")) {
            List<View> ws = windows();
            View root = ws.get(ws.size() - 1), v = at(root, root.getWidth() / 2f, root.getHeight() / 2f, false);
            // what scrolls under the finger: a web page there (with no engine it has no size), or a list or scroll view
            View s = v == null ? null : find(v, w -> w instanceof WebView);
            for (; s == null && v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) if (v.canScrollVertically(1)) s = v;
            if (s == null) throw new AssertionError("nothing scrolls in the middle of the screen on " + where());
            if (s.getParent() instanceof androidx.viewpager2.widget.ViewPager2) drag((View) s.getParent(), step);
            else if (s instanceof AbsListView) ((AbsListView) s).scrollListBy(root.getHeight() / 2);
            else s.scrollBy(0, root.getHeight() / 2);
        } else if (step.equals("back")) {
            if (permission != null || picker != null) {
                answer(permission != null ? permission : picker, Activity.RESULT_CANCELED, null);
                return;
            }
            List<View> ws = windows();
            View w = ws.get(ws.size() - 1);
            long t = SystemClock.uptimeMillis();
            w.dispatchKeyEvent(new KeyEvent(t, t, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
            w.dispatchKeyEvent(new KeyEvent(t, t, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0));
        } else if (step.equals("allow")) {
            if (permission == null) throw new AssertionError("no permission request is showing on " + where());
            String[] names = permission.started.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
            shadowOf(app).grantPermissions(names);
            answer(permission, Activity.RESULT_OK, new Intent()
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[names.length]));
        } else if (step.startsWith("photo:")) {
            File f = new File(arg);
            if (!f.isFile()) throw new AssertionError("no picture at " + f.getAbsolutePath());
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(f.getAbsolutePath(), o);
            if (o.outWidth <= 0) throw new AssertionError(f.getAbsolutePath() + " (" + f.length() + " bytes) is no picture that decodes");
            photo = gallery.add(f.getAbsoluteFile());
            fileLast = false;
            if (picker != null) answerPicker();
        } else if (step.startsWith("file:")) {
            File f = new File(arg);
            if (!f.isFile()) throw new AssertionError("no file at " + f.getAbsolutePath());
            document = gallery.add(f.getAbsoluteFile());
            fileLast = true;
            if (picker != null) answerPicker();
        } else if (step.startsWith("location:")) {
            String[] at = arg.split(",");
            LocationManager lm = app.getSystemService(LocationManager.class);
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                Location l = new Location(provider);
                l.setLatitude(Double.parseDouble(at[0].trim()));
                l.setLongitude(Double.parseDouble(at[1].trim()));
                l.setAccuracy(10);
                l.setTime(System.currentTimeMillis());
                l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
                shadowOf(lm).simulateLocation(l);
            }
        } else if (step.startsWith("wait:")) {
            idle(Long.parseLong(arg) * 1000, 100);
        } else {
            throw new IllegalArgumentException("unknown step " + step
                    + " (click:TEXT[#N], type:ID[#N]=TEXT, wheel:ITEM[#N]=ITEMS, enter, swipe[:TEXT], back, allow, photo:PATH, file:PATH, location:LAT,LNG, wait:SECONDS)");
        }
    }

    /** Runs the looper until the app has been quiet for SETTLE_MS, following what it starts and finishes. */
    void settle() throws Exception {
        for (long quiet = 0; quiet < SETTLE_MS; quiet += 100) {
            idle(100, 50);
            if (follow()) quiet = 0;
        }
    }


    boolean follow() throws Exception {
        boolean changed = false;
        IntentForResult next;
        // Robolectric hands the starts back newest first; they are followed in the order the app made them
        Deque<IntentForResult> starts = new ArrayDeque<>();
        while (!stack.isEmpty() && (next = shadowOf(top()).getNextStartedActivityForResult()) != null) starts.push(next);
        while (!starts.isEmpty()) {
            started(starts.pop());
            changed = true;
        }
        Intent service;
        while ((service = shadowOf(app).getNextStartedService()) != null) {
            if (service.getComponent() == null) continue;
            System.out.println("[run-app] service " + service.getComponent().getClassName());
            Class<? extends Service> cls = Class.forName(service.getComponent().getClassName()).asSubclass(Service.class);
            services.add(Robolectric.buildService(cls, service).create().startCommand(0, services.size() + 1));
            changed = true;
        }
        for (ServiceController<? extends Service> s : new ArrayList<>(services)) {
            if (shadowOf(s.get()).isStoppedBySelf()) services.remove(s.destroy());
        }
        for (Shown s : new ArrayList<>(stack)) {
            if (s.controller.get().isFinishing()) {
                finished(s);
                changed = true;
            }
        }
        return changed;
    }

    /** An activity the app started: one of its own, or the system's permission screen, a picker or the camera. */
    void started(IntentForResult r) throws Exception {
        Intent i = r.intent;
        String action = String.valueOf(i.getAction());
        Intent asked = Intent.ACTION_CHOOSER.equals(action) ? i.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class) : i;
        String askedAction = asked == null ? "" : String.valueOf(asked.getAction());
        try {
            if (i.getComponent() != null) {
                open(r, top());
                return;
            }
        } catch (ClassNotFoundException e) {
            // an activity of another app: handled below
        }
        if (action.equals(PackageManager.ACTION_REQUEST_PERMISSIONS)) {
            permission = new Shown(null, r, top());
            System.out.println("[run-app] the app asks for " + Arrays.toString(i.getStringArrayExtra(
                    PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)) + " (step allow, or back)");
        } else if (Arrays.asList(MediaStore.ACTION_IMAGE_CAPTURE, Intent.ACTION_PICK, Intent.ACTION_GET_CONTENT,
                Intent.ACTION_OPEN_DOCUMENT).contains(askedAction)) {
            picker = new Shown(null, r, top());
            if (photo != null || document != null) answerPicker();
            else System.out.println("[run-app] the app asks for a picture or file: " + askedAction + " (step photo:PATH, file:PATH, or back)");
        } else {
            System.out.println("[run-app] no app on the device for " + i);
        }
    }

    void open(IntentForResult r, Activity from) throws Exception {
        String name = r.intent.getComponent().getClassName();
        Class<? extends Activity> cls = Class.forName(name, true, getClass().getClassLoader()).asSubclass(Activity.class);
        System.out.println("[run-app] starting " + name);
        Shown below = stack.peek();
        if (below != null && !written.contains(below.controller.get())) write(below.controller.get());
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, r.intent);
        if (below != null) below.controller.pause();
        c.setup();
        // the activity's focused view, as a device reports it (Robolectric's getCurrentFocus() only returns what is set)
        Activity a = c.get();
        View decor = a.getWindow().getDecorView();
        shadowOf(a).setCurrentFocus(decor.findFocus());
        decor.getViewTreeObserver().addOnGlobalFocusChangeListener((was, now) -> shadowOf(a).setCurrentFocus(decor.findFocus()));
        if (below != null) below.controller.stop();
        stack.push(new Shown(c, r, from));
        idle(300, 20);
    }

    /** An activity finished: it goes, and when it was on top, the one below gets its result and resumes. */
    void finished(Shown s) throws Exception {
        Activity a = s.controller.get();
        boolean wasTop = s == stack.peek();
        stack.remove(s);
        if (wasTop) s.controller.pause().stop();
        s.controller.destroy();
        Shown below = stack.peek();
        if (!wasTop || below == null) return;
        System.out.println("[run-app] back to " + below.controller.get().getClass().getName());
        below.controller.restart();
        if (s.started.requestCode >= 0 && s.from != null && !s.from.isDestroyed())
            shadowOf(s.from).receiveResult(s.started.intent, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
        below.controller.resume();
    }

    /** The device's camera answers with the gallery's picture, a picker with the picture or file given last that it shows. */
    void answerPicker() throws IOException {
        Intent i = picker.started.intent;
        if (Intent.ACTION_CHOOSER.equals(i.getAction())) i = i.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        if (MediaStore.ACTION_IMAGE_CAPTURE.equals(i.getAction())) {
            if (photo == null) {
                System.out.println("[run-app] the camera waits for a picture (step photo:PATH, or back)");
                return;
            }
            Uri out = i.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri.class);
            if (out == null) {
                byte[] bytes = Files.readAllBytes(gallery.file(photo).toPath());
                Bitmap b = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                answer(picker, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createScaledBitmap(b, 160,
                        Math.max(1, 160 * b.getHeight() / b.getWidth()), true)));
                return;
            }
            try (OutputStream os = app.getContentResolver().openOutputStream(out)) {
                Files.copy(gallery.file(photo).toPath(), os);
            }
            answer(picker, Activity.RESULT_OK, null);
            return;
        }
        for (Uri held : fileLast ? new Uri[]{document, photo} : new Uri[]{photo, document}) {
            if (held != null && accepts(i, app.getContentResolver().getType(held))) {
                answer(picker, Activity.RESULT_OK, new Intent().setData(held).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
                return;
            }
        }
        String[] types = i.getStringArrayExtra(Intent.EXTRA_MIME_TYPES);
        System.out.println("[run-app] the picker shows " + (types != null ? Arrays.toString(types) : i.getType())
                + " files only; the device holds " + (photo == null ? "" : app.getContentResolver().getType(photo) + " ")
                + (document == null ? "" : app.getContentResolver().getType(document)) + " (step photo:PATH or file:PATH, or back)");
    }

    static boolean accepts(Intent i, String mime) {
        String[] types = i.getStringArrayExtra(Intent.EXTRA_MIME_TYPES);
        List<String> asked = types != null ? Arrays.asList(types) : i.getType() != null ? List.of(i.getType()) : List.of();
        return asked.isEmpty() || asked.stream().anyMatch(t -> t.equals("*/*") || t.equals(mime)
                || t.equals(mime.substring(0, mime.indexOf('/')) + "/*"));
    }

    void answer(Shown request, int resultCode, Intent data) {
        if (request == permission) permission = null;
        if (request == picker) picker = null;
        shadowOf(request.from).receiveResult(request.started.intent, resultCode, data);
    }

    Activity top() {
        return stack.peek().controller.get();
    }

    String where() {
        return top().getClass().getName();
    }

    /** The top activity's window and the windows shown over it, bottom first. */
    List<View> windows() {
        View decor = top().getWindow().getDecorView();
        List<View> all = WindowManagerGlobal.getInstance().getWindowViews();
        List<View> ws = new ArrayList<>(List.of(decor));
        for (View w : all.subList(all.lastIndexOf(decor) + 1, all.size())) if (w.isShown()) ws.add(w);
        return ws;
    }

    /** The first view that matches and that a user can reach (see reachable), looking in the topmost window first. */
    View find(Predicate<View> match) {
        return find(match, 1);
    }

    View find(Predicate<View> match, int n) {
        List<View> ws = windows();
        int[] seen = {0};
        for (int k = ws.size() - 1; k >= 0; k--) {
            View root = ws.get(k), v = find(root, w -> match.test(w) && reachable(root, w) && ++seen[0] == n);
            if (v != null) return v;
        }
        return null;
    }

    /**
     * Whether a user can reach the view: its middle shows on the window with nothing over it, or a list or scroll view
     * that holds it shows and can scroll it there (a pager's other page is not reached so: it takes a swipe or its tab).
     * A view of no size counts as reached, so that the tap says what it is.
     */
    static boolean reachable(View root, View v) {
        return v.getWidth() == 0 || v.getHeight() == 0 || shown(root, v) || scroller(root, v, null) != null;
    }

    /** Whether the view's middle is on the window and no other view shows there (a page over it, a bar). */
    static boolean shown(View root, View v) {
        float[] c = inWindow(v, v.getWidth() / 2f, v.getHeight() / 2f);
        if (c[0] < 0 || c[1] < 0 || c[0] >= root.getWidth() || c[1] >= root.getHeight()) return false;
        View top = at(root, c[0], c[1], true);
        return top == null || within(top, v) || within(v, top);
    }

    static boolean within(View v, View outer) {
        for (View w = v; w != null; w = w.getParent() instanceof View ? (View) w.getParent() : null) if (w == outer) return true;
        return false;
    }

    /** A point of the view (its own coordinates) in its window's, through the moves, turns and scales of it and its parents. */
    static float[] inWindow(View v, float x, float y) {
        float[] p = {x, y};
        for (View w = v; w != null; w = w.getParent() instanceof View ? (View) w.getParent() : null) {
            w.getMatrix().mapPoints(p);
            p[0] += w.getLeft();
            p[1] += w.getTop();
            if (w.getParent() instanceof View) {
                p[0] -= ((View) w.getParent()).getScrollX();
                p[1] -= ((View) w.getParent()).getScrollY();
            }
        }
        return p;
    }

    /**
     * The nearest list or scroll view that holds the view, scrolls (down: up and down; false: sideways; null: either way)
     * and shows in part, with the view inside it as far as its parents between let it be; or null.
     */
    static View scroller(View root, View v, Boolean down) {
        RectF r = new RectF(0, 0, v.getWidth(), v.getHeight());
        for (View w = v; w.getParent() instanceof View; ) {
            View p = (View) w.getParent();
            w.getMatrix().mapRect(r);
            r.offset(w.getLeft() - p.getScrollX(), w.getTop() - p.getScrollY());
            boolean across = scrolls(p, false), updown = scrolls(p, true);
            // where the parent shows it once it has scrolled it in
            if (across) r.offset(r.left < 0 ? -r.left : r.right > p.getWidth() ? Math.max(p.getWidth() - r.right, -r.left) : 0, 0);
            if (updown) r.offset(0, r.top < 0 ? -r.top : r.bottom > p.getHeight() ? Math.max(p.getHeight() - r.bottom, -r.top) : 0);
            if (!r.intersect(0, 0, p.getWidth(), p.getHeight())) return null;
            if ((down == null ? across || updown : down ? updown : across) && showsPart(root, p)) return p;
            w = p;
        }
        return null;
    }

    /** Whether a user's swipe scrolls the view that way (not a pager: its pages change with a swipe or a tab). */
    static boolean scrolls(View v, boolean down) {
        if (v instanceof androidx.viewpager.widget.ViewPager || v.getParent() instanceof androidx.viewpager2.widget.ViewPager2) return false;
        return down ? v.canScrollVertically(1) || v.canScrollVertically(-1) : v.canScrollHorizontally(1) || v.canScrollHorizontally(-1);
    }

    /** Whether some part of the view shows on the window (no other view over it there). */
    static boolean showsPart(View root, View v) {
        float[] a = inWindow(v, 0, 0), b = inWindow(v, v.getWidth(), v.getHeight());
        RectF r = new RectF(Math.min(a[0], b[0]), Math.min(a[1], b[1]), Math.max(a[0], b[0]), Math.max(a[1], b[1]));
        if (!r.intersect(0, 0, root.getWidth(), root.getHeight())) return false;
        for (int i = 0; i < 8; i++) {
            for (int j = 0; j < 8; j++) {
                View top = at(root, r.left + r.width() * (i + .5f) / 8, r.top + r.height() * (j + .5f) / 8, true);
                if (top == null || within(top, v) || within(v, top)) return true;
            }
        }
        return false;
    }

    /**
     * Scrolls the list or scroll view so that the view lies where the list shows (not under a title or tab bar over it),
     * as a user scrolls; false when that moves nothing.
     */
    static boolean uncover(View root, View v) {
        View s = scroller(root, v, true);
        boolean down = s != null;
        if (s == null) s = scroller(root, v, false);
        if (s == null) return false;
        float[] a = inWindow(v, 0, 0), b = inWindow(v, v.getWidth(), v.getHeight());
        float lo = Math.min(a[down ? 1 : 0], b[down ? 1 : 0]), hi = Math.max(a[down ? 1 : 0], b[down ? 1 : 0]);
        float line = Math.max(0, Math.min((a[down ? 0 : 1] + b[down ? 0 : 1]) / 2, (down ? root.getWidth() : root.getHeight()) - 1));
        // the stretch of the line through the view's middle where the list shows, nearest to the view
        float[] sa = inWindow(s, 0, 0), sb = inWindow(s, s.getWidth(), s.getHeight());
        int from = (int) Math.max(0, Math.min(sa[down ? 1 : 0], sb[down ? 1 : 0]));
        int to = (int) Math.min(down ? root.getHeight() : root.getWidth(), Math.max(sa[down ? 1 : 0], sb[down ? 1 : 0]));
        int bestLo = -1, bestHi = -1;
        for (int k = from, runLo = -1; ; k = Math.min(k + 4, to)) {
            View top = k < to ? at(root, down ? line : k, down ? k : line, true) : null;
            boolean clear = k < to && (top == null || within(top, s) || within(s, top));
            if (clear && runLo < 0) runLo = k;
            if (!clear && runLo >= 0) {
                float gap = Math.max(0, Math.max(runLo - hi, lo - k)), best = bestLo < 0 ? Float.MAX_VALUE : Math.max(0, Math.max(bestLo - hi, lo - bestHi));
                if (gap < best || gap == best && k - runLo > bestHi - bestLo) {
                    bestLo = runLo;
                    bestHi = k;
                }
                runLo = -1;
            }
            if (k == to) break;
        }
        if (bestLo < 0) return false;
        float by = hi - lo > bestHi - bestLo ? (lo + hi) / 2 - (bestLo + bestHi) / 2f : lo < bestLo ? lo - bestLo : hi > bestHi ? hi - bestHi : 0;
        int d = Math.round(by);
        if (d == 0) return false;
        if (s instanceof AbsListView && down) ((AbsListView) s).scrollListBy(d);
        else s.scrollBy(down ? 0 : d, down ? d : 0);
        float[] moved = inWindow(v, 0, 0);
        return moved[0] != a[0] || moved[1] != a[1];
    }

    static View find(View v, Predicate<View> match) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (match.test(v)) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), match);
                if (f != null) return f;
            }
        }
        return null;
    }

    /**
     * The innermost shown view at that point (in the coordinates of v's parent), the one on top first (its elevation,
     * then its order). Seen: what a user sees there, so a frame that draws nothing and takes no tap (no background: a
     * closed drawer, a page's bare frame) and a view scaled to nothing (a spinner not drawn) let what lies under show.
     */
    static View at(View v, float x, float y, boolean seen) {
        if (v.getVisibility() != View.VISIBLE) return null;
        float[] p = {x - v.getLeft(), y - v.getTop()};
        if (!v.getMatrix().isIdentity()) {
            Matrix inverse = new Matrix();
            if (!v.getMatrix().invert(inverse)) return null;
            inverse.mapPoints(p);
        }
        if (p[0] < 0 || p[1] < 0 || p[0] >= v.getWidth() || p[1] >= v.getHeight()) return null;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            List<View> order = new ArrayList<>();
            for (int i = 0; i < g.getChildCount(); i++) order.add(g.getChildAt(i));
            order.sort(java.util.Comparator.comparing(View::getZ));
            for (int i = order.size() - 1; i >= 0; i--) {
                View f = at(order.get(i), p[0] + g.getScrollX(), p[1] + g.getScrollY(), seen);
                if (f != null) return f;
            }
            if (seen && g.getBackground() == null && g.willNotDraw() && !g.isClickable() && !g.isLongClickable()) return null;
        }
        return v;
    }

    /** The name of the picture an image view made in code shows (setImageResource), or null. */
    static String picture(View v) {
        if (!(v instanceof ImageView)) return null;
        try {
            java.lang.reflect.Field f = ImageView.class.getDeclaredField("mResource");
            f.setAccessible(true);
            int id = f.getInt(v);
            return id == 0 ? null : v.getResources().getResourceEntryName(id);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }

    static boolean matchesText(View v, String text) {
        if (!(v instanceof TextView)) return false;
        TextView t = (TextView) v;
        return text.contentEquals(t.getText()) || (t.getText().length() == 0 && t.getHint() != null && text.contentEquals(t.getHint()));
    }

    static String idName(View v) {
        if ((v.getId() & 0xff000000) == 0) return v.getId() == View.NO_ID ? null : "0x" + Integer.toHexString(v.getId());
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return "0x" + Integer.toHexString(v.getId());
        }
    }

    /**
     * Scrolls the view into sight as a user would (out from under a title or tab bar over its list too), then taps its
     * middle (a finger down and up on its window); false when a window over it took the tap (see reaches).
     */
    boolean tap(View v, String what) throws Exception {
        if (v == null) throw new AssertionError("no visible view with text or id '" + what + "' on " + where());
        View root = v.getRootView();
        float[] before = inWindow(v, v.getWidth() / 2f, v.getHeight() / 2f);
        if (!reaches(root, before[0], before[1], what, true)) return false;
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
        idle(100, 20);
        for (int k = 0; k < 5 && v.getWidth() > 0 && v.getHeight() > 0 && !shown(root, v) && uncover(root, v); k++) idle(100, 20);
        float[] at = inWindow(v, v.getWidth() / 2f, v.getHeight() / 2f);
        float x = at[0], y = at[1];
        if (!v.isShown() || v.getWidth() == 0 || v.getHeight() == 0 || x >= root.getWidth() || y >= root.getHeight() || x < 0 || y < 0)
            throw new AssertionError("'" + what + "' (" + v.getClass().getSimpleName() + " id=" + idName(v) + ") is not on the screen or has no size: "
                    + v.getWidth() + "x" + v.getHeight() + " at " + (int) x + "," + (int) y + " (its middle) on " + where());
        if (!shown(root, v)) {
            View top = at(root, x, y, true);
            throw new AssertionError("'" + what + "' lies under " + top.getClass().getSimpleName() + " id=" + idName(top) + " on " + where());
        }
        if (!reaches(root, x, y, what, false)) return false;
        touch(root, x, y);
        return true;
    }

    /** A finger down and up at that point of the window. */
    static void touch(View root, float x, float y) {
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
            root.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    /**
     * Whether a finger at that point of the window reaches it, as a device hands a touch to the windows over it, top
     * first. A modal window (a dialog, an XPopup popup, a focusable popup or drop-down) takes every touch; a window
     * that passes touches on (a plain popup, a toast) takes only those on what it shows, and one that watches
     * touches outside it is told of the others (a popup that closes on them closes). A touch outside a modal
     * window's box (or on its backdrop) goes to that window: it closes when it closes on a touch outside, and the tap
     * did nothing else (false); otherwise, or on what the window shows, the tap is refused. modalOnly: before the
     * view is scrolled in, as a list under a modal window takes no swipe.
     */
    boolean reaches(View root, float x, float y, String what, boolean modalOnly) throws Exception {
        List<View> ws = windows();
        Rect on = frame(root);
        DisplayMetrics dm = root.getResources().getDisplayMetrics();
        float sx = Math.max(0, Math.min(dm.widthPixels - 1, x + on.left)), sy = Math.max(0, Math.min(dm.heightPixels - 1, y + on.top));
        for (int k = ws.size() - 1; k >= 0 && ws.get(k) != root; k--) {
            View w = ws.get(k);
            int flags = ((WindowManager.LayoutParams) w.getLayoutParams()).flags;
            if ((flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0) continue;
            Rect f = frame(w);
            float wx = sx - f.left, wy = sy - f.top;
            boolean inside = f.contains((int) sx, (int) sy);
            if ((flags & (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)) != 0) {
                if (modalOnly) continue;
                if (inside && at(w, wx, wy, true) != null)
                    throw new AssertionError("'" + what + "' lies under the window " + describe(w) + " on " + where());
                if (!inside && (flags & WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH) != 0) {
                    MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_OUTSIDE, 0, 0, 0);
                    w.dispatchTouchEvent(e);
                    e.recycle();
                }
                continue;
            }
            View hit = inside ? at(w, wx, wy, false) : null;
            if (hit != null && !backdrop(w, hit))
                throw new AssertionError("'" + what + "' lies under the window " + describe(w) + " (its " + hit.getClass().getSimpleName()
                        + (hit.getId() == View.NO_ID ? "" : " id=" + idName(hit)) + " is there), which takes every touch: close it first (a button on it, or back) on " + where());
            String window = describe(w);
            touch(w, wx, wy);
            idle(300, 20);
            if (w.isAttachedToWindow() && w.isShown())
                throw new AssertionError("'" + what + "' lies under the window " + window + ", which takes every touch and does not close on a"
                        + " touch outside it: close it first (a button on it, or back) on " + where());
            System.out.println("[run-app] the tap on '" + what + "' fell outside the window " + window + ", which closed; nothing else was tapped");
            return false;
        }
        return true;
    }

    /** Where the window lies on the screen, as a device places it (its gravity and offset on the display). */
    static Rect frame(View w) {
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) w.getLayoutParams();
        DisplayMetrics dm = w.getResources().getDisplayMetrics();
        Rect f = new Rect();
        Gravity.apply(lp.gravity == Gravity.NO_GRAVITY ? Gravity.TOP | Gravity.START : lp.gravity, w.getWidth(), w.getHeight(),
                new Rect(0, 0, dm.widthPixels, dm.heightPixels), lp.x, lp.y, f, View.LAYOUT_DIRECTION_LTR);
        return f;
    }

    /** Whether the view is the window's backdrop around its box (as large as its content: XPopup's dim, a sheet's outside). */
    static boolean backdrop(View w, View hit) {
        View content = w.findViewById(android.R.id.content);
        return hit == w || content != null && (within(content, hit) || hit.getWidth() >= content.getWidth() && hit.getHeight() >= content.getHeight());
    }

    /** The window's name for a message: its dialog's or popup's class, and the first words it shows. */
    static String describe(View w) {
        String name = w.getClass().getSimpleName();
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.getWindow() != null && d.getWindow().peekDecorView() == w) name = d.getClass().getName();
        View popup = find(w, v -> v instanceof com.lxj.xpopup.core.BasePopupView);
        if (popup != null) name = popup.getClass().getName();
        View words = find(w, v -> v instanceof TextView && ((TextView) v).getText().length() > 0);
        return name + (words == null ? "" : " (\"" + ((TextView) words).getText().toString().replace("\n", " ") + "\")");
    }

    /**
     * A finger drawn up over the part of the view that shows (a view whose middle does not show is first scrolled into
     * sight, as for a tap), along the longest stretch of its middle line that no other view covers, by half the
     * window's height at most, and held still at the end (no fling): down, moves, up on its window. Over a vertical
     * pager (ViewPager2) the finger flicks, not held, so that the pager turns to its next page.
     */
    void drag(View v, String what) throws Exception {
        View root = v.getRootView();
        if (v.isShown() && v.getWidth() > 0 && v.getHeight() > 0 && !shown(root, v)) {
            v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
            idle(100, 20);
            for (int k = 0; k < 5 && !shown(root, v) && uncover(root, v); k++) idle(100, 20);
        }
        // where the view shows: its box, cut to its parents' boxes (a scroll view shows only its part) and the window
        RectF r = new RectF(0, 0, root.getWidth(), root.getHeight());
        for (View w = v; w != null; w = w.getParent() instanceof View ? (View) w.getParent() : null) {
            float[] a = inWindow(w, 0, 0), b = inWindow(w, w.getWidth(), w.getHeight());
            if (!r.intersect(Math.min(a[0], b[0]), Math.min(a[1], b[1]), Math.max(a[0], b[0]), Math.max(a[1], b[1]))) r.setEmpty();
        }
        // the longest stretch of its middle line there that no other view covers (a bar drawn over it)
        float x = r.centerX(), top = -1, bottom = -1;
        for (float y = r.top, run = -1; ; y = Math.min(y + 4, r.bottom)) {
            View over = y < r.bottom ? at(root, x, y, true) : null;
            boolean clear = y < r.bottom && (over == null || within(over, v) || within(v, over));
            if (clear && run < 0) run = y;
            if (!clear && run >= 0 && y - run > bottom - top) {
                top = run;
                bottom = y;
            }
            if (!clear) run = -1;
            if (y >= r.bottom) break;
        }
        if (bottom - top < 8 || !v.isShown())
            throw new AssertionError("'" + idName(v) + "' (" + v.getClass().getSimpleName() + ") is not on the screen on " + where());
        float from = bottom - (bottom - top) / 10, to = Math.max(top + (bottom - top) / 10, from - root.getHeight() / 2f);
        if (!reaches(root, x, from, what, false)) return;
        View pager = v;
        while (pager != null && !(pager instanceof androidx.viewpager2.widget.ViewPager2)) pager = pager.getParent() instanceof View ? (View) pager.getParent() : null;
        long hold = pager != null && ((androidx.viewpager2.widget.ViewPager2) pager).getOrientation() == androidx.viewpager2.widget.ViewPager2.ORIENTATION_VERTICAL ? 0 : 200;
        long down = SystemClock.uptimeMillis();
        for (int k = 0; k <= 12; k++) {
            int action = k == 0 ? MotionEvent.ACTION_DOWN : k == 12 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            float y = from + (to - from) * Math.min(k, 10) / 10f;
            MotionEvent e = MotionEvent.obtain(down, down + 20L * Math.min(k, 10) + (k > 10 ? hold : 0), action, x, y, 0);
            root.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    /** The item a picker's wheel shows in its middle, as it draws it (null for a wheel with no items, or another view). */
    static String shows(View v) {
        if (!(v instanceof com.contrarywind.view.WheelView)) return null;
        com.contrarywind.view.WheelView w = (com.contrarywind.view.WheelView) v;
        return w.getAdapter() == null || w.getAdapter().getItemsCount() == 0 ? null : String.valueOf(w.getAdapter().getItem(w.getCurrentItem()));
    }

    /**
     * A finger turns the wheel by that many items (more than 0: drawn up, to the items below; less: drawn down), in
     * strokes of up to 4 items through its middle, each held still at its end (no fling) and let settle.
     */
    void turn(com.contrarywind.view.WheelView v, int items, String what) throws Exception {
        View root = v.getRootView();
        float[] c = inWindow(v, v.getWidth() / 2f, v.getHeight() / 2f);
        if (!v.isShown() || v.getWidth() == 0 || !shown(root, v))
            throw new AssertionError("the wheel '" + what + "' is not on the screen on " + where());
        if (!reaches(root, c[0], c[1], what, false)) return;
        for (int left = items; left != 0; ) {
            int stroke = Math.max(-4, Math.min(4, left));
            left -= stroke;
            float from = c[1] + stroke * v.getItemHeight() / 2, to = c[1] - stroke * v.getItemHeight() / 2;
            long down = SystemClock.uptimeMillis();
            for (int k = 0; k <= 12; k++) {
                int action = k == 0 ? MotionEvent.ACTION_DOWN : k == 12 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
                MotionEvent e = MotionEvent.obtain(down, down + 20L * Math.min(k, 10) + (k > 10 ? 200 : 0), action,
                        c[0], from + (to - from) * Math.min(k, 10) / 10f, 0);
                root.dispatchTouchEvent(e);
                e.recycle();
            }
            idle(1000, 20);
        }
    }

    /** Runs the main looper (its clock too) in steps of 100 ms, letting sleepPerStep ms of real time pass in each. */
    static void idle(long ms, long sleepPerStep) throws InterruptedException {
        for (long t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(sleepPerStep);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    void toast() {
        if (ShadowToast.shownToastCount() == toasts) return;
        toasts = ShadowToast.shownToastCount();
        Toast t = ShadowToast.getLatestToast();
        String text = ShadowToast.getTextOfLatestToast();
        if (text == null && t != null && t.getView() != null) {
            StringBuilder sb = new StringBuilder();
            find(t.getView(), v -> v instanceof TextView && sb.append(((TextView) v).getText()).append(' ') == null);
            text = sb.toString().trim();
        }
        System.out.println("[run-app] toast: " + text);
    }

    void write(Activity a) throws IOException {
        shot++;
        written.add(a);
        String base = String.format("%02d-%s", shot, a.getClass().getSimpleName());
        List<View> ws = windows();
        writeWindow(a, ws.get(0), base);
        for (View w : ws.subList(1, ws.size())) {
            String name = w.getClass().getSimpleName();
            for (Dialog d : ShadowDialog.getShownDialogs()) if (d.getWindow() != null && d.getWindow().peekDecorView() == w) name = d.getClass().getSimpleName();
            writeWindow(a, w, base + "-" + name);
        }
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
        if (v.getId() != View.NO_ID) sb.append(" id=").append(idName(v));
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText(), hint = ((TextView) v).getHint();
            if (t != null && t.length() > 0) sb.append(" text=\"").append(t.toString().replace("\n", "\\n")).append('"');
            else if (hint != null && hint.length() > 0) sb.append(" hint=\"").append(hint.toString().replace("\n", "\\n")).append('"');
        }
        if (picture(v) != null) sb.append(" src=").append(picture(v));
        if (shows(v) != null) sb.append(" item=\"").append(shows(v)).append('"');
        sb.append(' ').append(v.getWidth()).append('x').append(v.getHeight());
        if (v.getVisibility() != View.VISIBLE) sb.append(v.getVisibility() == View.GONE ? " GONE" : " INVISIBLE");
        pw.println(sb);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), depth + 1, pw);
        }
    }

    /**
     * The device's storage: an app's cache folder on it is Android/data/PACKAGE/cache, as on a device (a picker keeps
     * the pictures the app compresses there as the app's own).
     */
    @Implements(Environment.class)
    public static class DeviceStorage extends ShadowEnvironment {
        @Implementation
        protected static File[] buildExternalStorageAppCacheDirs(String packageName) {
            File dir = new File(Environment.getExternalStorageDirectory(), "Android/data/" + packageName + "/cache");
            dir.mkdirs();
            return new File[]{dir};
        }
    }

    /**
     * The device's media store (authority "media"): the pictures given with photo:PATH and those the camera takes,
     * and the files given with file:PATH (not listed with the pictures),
     * readable and writable by their content uri, and listed with the columns a gallery or picker asks for.
     */
    public static class Gallery extends ContentProvider {
        final List<File> files = new ArrayList<>();
        File dir;

        /** Adds the picture; its uri reads and writes the file as streams (a file descriptor can't close on this JVM). */
        Uri add(File f) {
            files.add(f);
            Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, files.size());
            ShadowContentResolver resolver = shadowOf(getContext().getContentResolver());
            resolver.registerInputStreamSupplier(uri, () -> stream(() -> new FileInputStream(f)));
            resolver.registerOutputStreamSupplier(uri, () -> stream(() -> new FileOutputStream(f)));
            return uri;
        }

        interface Opener<T> {
            T open() throws IOException;
        }

        static <T> T stream(Opener<T> opener) {
            try {
                return opener.open();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }

        File file(Uri uri) throws FileNotFoundException {
            String id = uri.getLastPathSegment();
            if (id == null || !id.matches("\\d+") || Integer.parseInt(id) > files.size()) throw new FileNotFoundException(uri.toString());
            return files.get(Integer.parseInt(id) - 1);
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            String name = values == null ? null : values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME);
            dir.mkdirs();
            return add(new File(dir, name != null ? name : "IMG_" + (files.size() + 1) + ".jpg"));
        }

        /** A picker reads the gallery a page at a time: the limit and offset come with the query's arguments. */
        @Override
        public Cursor query(Uri uri, String[] projection, android.os.Bundle queryArgs, android.os.CancellationSignal cancel) {
            String limit = queryArgs == null ? null : queryArgs.getString(android.content.ContentResolver.QUERY_ARG_SQL_LIMIT);
            if (limit == null && queryArgs != null && queryArgs.containsKey(android.content.ContentResolver.QUERY_ARG_LIMIT))
                limit = queryArgs.getInt(android.content.ContentResolver.QUERY_ARG_LIMIT) + " offset " + queryArgs.getInt(android.content.ContentResolver.QUERY_ARG_OFFSET, 0);
            return query(uri, projection, null, null, limit == null ? null : "limit " + limit);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // "... limit N [offset M]" at the end of the sort order: that page of the pictures
            java.util.regex.Matcher page = java.util.regex.Pattern.compile("(?i).*\\blimit\\s+(\\d+)(?:\\s+offset\\s+(\\d+))?\\s*")
                    .matcher(sortOrder == null ? "" : sortOrder);
            int first = page.matches() && page.group(2) != null ? Integer.parseInt(page.group(2)) : 0;
            int count = page.matches() ? Integer.parseInt(page.group(1)) : Integer.MAX_VALUE;
            String[] columns = projection != null ? projection : new String[]{MediaStore.MediaColumns._ID,
                    MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.TITLE,
                    MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.WIDTH,
                    MediaStore.MediaColumns.HEIGHT, MediaStore.MediaColumns.DATE_ADDED, MediaStore.MediaColumns.DATE_MODIFIED,
                    MediaStore.MediaColumns.DATE_TAKEN, MediaStore.MediaColumns.BUCKET_ID,
                    MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, MediaStore.MediaColumns.ORIENTATION};
            MatrixCursor c = new MatrixCursor(columns);
            String only = uri.getLastPathSegment();
            for (int id = 1; id <= files.size(); id++) {
                if (only != null && only.matches("\\d+") && Integer.parseInt(only) != id) continue;
                // a list of the gallery holds its pictures; a file given with file:PATH is read by its uri alone
                if ((only == null || !only.matches("\\d+")) && !mime(files.get(id - 1)).startsWith("image/")) continue;
                if (id <= first || id > first + (long) count) continue;
                File f = files.get(id - 1);
                BitmapFactory.Options o = new BitmapFactory.Options();
                o.inJustDecodeBounds = true;
                byte[] bytes = stream(() -> Files.readAllBytes(f.toPath()));
                BitmapFactory.decodeByteArray(bytes, 0, bytes.length, o);
                Object[] row = new Object[columns.length];
                for (int k = 0; k < columns.length; k++) {
                    switch (columns[k]) {
                        case MediaStore.MediaColumns._ID: row[k] = id; break;
                        case MediaStore.MediaColumns.DATA: row[k] = f.getPath(); break;
                        case MediaStore.MediaColumns.DISPLAY_NAME: case MediaStore.MediaColumns.TITLE: row[k] = f.getName(); break;
                        case MediaStore.MediaColumns.SIZE: row[k] = f.length(); break;
                        case MediaStore.MediaColumns.MIME_TYPE: row[k] = mime(f); break;
                        case MediaStore.MediaColumns.WIDTH: row[k] = o.outWidth; break;
                        case MediaStore.MediaColumns.HEIGHT: row[k] = o.outHeight; break;
                        case MediaStore.MediaColumns.DATE_ADDED: case MediaStore.MediaColumns.DATE_MODIFIED: row[k] = f.lastModified() / 1000; break;
                        case MediaStore.MediaColumns.DATE_TAKEN: row[k] = f.lastModified(); break;
                        case MediaStore.MediaColumns.BUCKET_ID: row[k] = 1; break;
                        case MediaStore.MediaColumns.BUCKET_DISPLAY_NAME: row[k] = "Camera"; break;
                        case MediaStore.MediaColumns.ORIENTATION: row[k] = 0; break;
                        default: row[k] = null;
                    }
                }
                c.addRow(row);
            }
            return c;
        }

        static String mime(File f) {
            String m = URLConnection.guessContentTypeFromName(f.getName());
            return m != null ? m : "image/jpeg";
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public String getType(Uri uri) {
            try {
                return mime(file(uri));
            } catch (FileNotFoundException e) {
                return null;
            }
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }
    }
}
