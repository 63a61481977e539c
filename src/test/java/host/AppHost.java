/*
 * The host runner: starts the app the way a phone does (on Robolectric, against the back-end
 * stand-in) and runs the steps of a file, printing the screen after each.
 *   mvn -q test -Dtest=AppHost -Dsteps=FILE
 * Steps, one a line ('#' starts a comment):
 *   start [ActivityClass] [key=value ...]   the manifest's launcher, or that activity with those extras
 *   tap ID|"text" [in LIST position]    type ID text    item ID position    seek ID progress    back
 *   wait [seconds]   screen          shot FILE.png
 *   hold ID seconds      a finger held on the view that long, then lifted
 *   drag ID from to      a finger drawn across the view from that fraction of its width to the other
 *   scroll ID down|up    a finger swipe over the list (down: the finger goes up, showing what is below)
 *   turn ID n            a picker wheel turned by n items (back when negative)
 *   pick n               the open picture chooser answers with the phone's n-th picture (from 0)
 *   call Class.method arg ...   what the world does (an SMS read, a push, a door unit calling);
 *                               @top is the top activity
 * IDs are resource entry names of the app (e.g. login_btn). tap, item and seek fail on a view
 * that is not shown or has no size (a person could not reach it). A tap is a finger's touch at the
 * middle of the view's part on the screen (a match outside the window, e.g. on another page of a
 * pager, is not taken); with `in LIST position` it looks in that row of the list (as item counts).
 * item first swipes the list until the row is on the screen. hold, drag, seek, scroll and turn touch
 * through the window as a finger does. The services the app starts run, and the manifest's content
 * providers are created, as on a phone. The microphone records (Microphone); the picture chooser is
 * answered by pick. While the looper runs, the top window is drawn as the display draws its frames.
 * The phone turns when the top activity asks for an orientation (turnPhone).
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.imagepipeline.producers.HttpUrlConnectionNetworkFetcher;
import com.ralvifen.common.constant.Constants;
import com.ralvifen.common.network.HttpRequestAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.BackEnd;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {AppHost.Microphone.class, AppHost.PictureHosts.class},
        instrumentedPackages = "com.facebook.imagepipeline.producers")
public class AppHost {

    /** Fresco's fetcher: the picture hosts the app's code names are this machine's back end too, as Constants.DEBUG_URL is. */
    @Implements(value = HttpUrlConnectionNetworkFetcher.class, isInAndroidSdk = false)
    public static class PictureHosts {
        @Implementation
        protected static HttpURLConnection openConnectionTo(Uri uri) throws IOException {
            String url = uri.toString();
            if (List.of("images.example", "static.imghost.example").contains(uri.getHost())) url = HttpRequestAction.doReplaceDomain(url);
            return (HttpURLConnection) new URL(url).openConnection();
        }
    }

    /** The phone's microphone: a recording stopped leaves its file with the sound taken (an AMR header and frames). */
    @Implements(MediaRecorder.class)
    public static class Microphone extends ShadowMediaRecorder {
        @Implementation
        @Override
        protected void stop() {
            super.stop();
            if (getOutputPath() == null) return;
            try (FileOutputStream os = new FileOutputStream(getOutputPath())) {
                os.write("#!AMR\n".getBytes(StandardCharsets.US_ASCII));
                os.write(new byte[320]);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** An activity the runner started, with the request code it was started for (-1: none). */
    private static final class Screen {
        final ActivityController<? extends Activity> controller;
        final int requestCode;
        final Screen caller;
        /** False for one that finished in onCreate: as on a phone, it never starts or resumes. */
        final boolean started;

        Screen(ActivityController<? extends Activity> controller, int requestCode, Screen caller) {
            this.controller = controller;
            this.requestCode = requestCode;
            this.caller = caller;
            started = !controller.get().isFinishing();
        }

        Activity activity() {
            return controller.get();
        }
    }

    private final List<Screen> stack = new ArrayList<>();
    /** The services the app started, running. */
    private final List<ServiceController<? extends Service>> services = new ArrayList<>();
    private int startId;
    private final PrintStream out = System.out;
    private Application app;
    private int toasts;
    private long toastAt;
    private int failures;
    /** The picture chooser the app started for a result, with its request code and caller. */
    private Intent chooser;
    private int chooserCode;
    private Screen chooserCaller;
    private Bitmap frame;

    @Test
    public void run() throws Exception {
        String file = System.getProperty("steps");
        if (file == null || file.isEmpty()) throw new IllegalArgumentException("give the steps: -Dsteps=FILE");
        if (Boolean.getBoolean("log")) ShadowLog.stream = System.err;
        BackEnd backEnd = BackEnd.start();
        Constants.DEBUG_URL = backEnd.url();
        // the door SDK's server is this machine's back end too (its server setting)
        System.setProperty("oecommunity.host", backEnd.url());
        app = RuntimeEnvironment.getApplication();
        // the native graphics set up their JNI constants on the first picture decoded from a file; two
        // such first decodes at once on other threads (PhotoActivity's 完成) abort the JVM ("JniConstants:
        // Class not found: java/nio/ShortBuffer"), so one of the app's pictures is decoded here first
        BitmapFactory.decodeFile("src/main/res/mipmap-xhdpi/none.png");
        createProviders();
        out.println("back end at " + backEnd.url());
        for (String line : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            out.println("> " + line);
            try {
                step(words(line));
                settle(200);
                if (turnPhone()) settle(200);
            } catch (Throwable e) {
                failures++;
                out.println("! " + e);
                for (StackTraceElement el : e.getStackTrace()) {
                    if (el.getClassName().startsWith("org.robolectric")) continue;
                    out.println("!   at " + el);
                    if (el.getClassName().equals(AppHost.class.getName())) break;
                }
                Throwable c = e.getCause();
                if (c != null) out.println("! caused by " + c);
            }
            if (!line.startsWith("screen")) screen(false);
        }
        if (failures > 0) throw new AssertionError(failures + " step(s) failed");
    }

    private void step(List<String> w) throws Exception {
        String cmd = w.get(0);
        switch (cmd) {
            case "start":
                start(w);
                break;
            case "tap":
                tap(w.get(1), w.size() > 4 && w.get(2).equals("in") ? row(find(w.get(3)), Integer.parseInt(w.get(4))) : null);
                break;
            case "type":
                type(find(w.get(1)), w.size() > 2 ? String.join(" ", w.subList(2, w.size())) : "");
                break;
            case "item":
                item(find(w.get(1)), Integer.parseInt(w.get(2)));
                break;
            case "seek":
                seek(find(w.get(1)), Integer.parseInt(w.get(2)));
                break;
            case "back":
                back();
                break;
            case "hold":
                hold(find(w.get(1)), Double.parseDouble(w.get(2)));
                break;
            case "drag":
                drag(find(w.get(1)), Float.parseFloat(w.get(2)), Float.parseFloat(w.get(3)));
                break;
            case "scroll":
                scroll(find(w.get(1)), w.get(2));
                break;
            case "turn":
                turn(find(w.get(1)), Integer.parseInt(w.get(2)));
                break;
            case "pick":
                pick(Integer.parseInt(w.get(1)));
                break;
            case "wait":
                settle((long) (1000 * (w.size() > 1 ? Double.parseDouble(w.get(1)) : 2)));
                break;
            case "screen":
                screen(true);
                break;
            case "shot":
                shot(w.get(1));
                break;
            case "call":
                call(w);
                break;
            default:
                throw new IllegalArgumentException("unknown step " + cmd);
        }
    }

    private void start(List<String> w) throws Exception {
        Intent intent;
        int from = 1;
        if (w.size() > 1 && !w.get(1).contains("=")) {
            intent = new Intent(app, Class.forName(w.get(1)));
            from = 2;
        } else {
            intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            if (intent == null) {
                Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                        .setPackage(app.getPackageName());
                List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
                if (found.isEmpty()) throw new IllegalStateException("the manifest names no launcher activity");
                intent = main.setClassName(app, found.get(0).activityInfo.name);
            }
        }
        for (String kv : w.subList(from, w.size())) {
            int i = kv.indexOf('=');
            String k = kv.substring(0, i), v = kv.substring(i + 1);
            if (v.matches("-?\\d{1,9}")) intent.putExtra(k, Integer.parseInt(v));
            else if (v.equals("true") || v.equals("false")) intent.putExtra(k, Boolean.parseBoolean(v));
            else intent.putExtra(k, v);
        }
        launch(intent, -1, top());
    }

    @SuppressWarnings("unchecked")
    private void launch(Intent intent, int requestCode, Screen caller) throws Exception {
        if (intent.getComponent() == null) {
            ResolveInfo ri = app.getPackageManager().resolveActivity(intent, 0);
            if (ri == null || ri.activityInfo == null) {
                out.println("(no activity here handles " + intent + ")");
                // the system's picture chooser: open until the person picks (pick)
                if (requestCode >= 0 && Intent.ACTION_GET_CONTENT.equals(intent.getAction())) {
                    chooser = intent;
                    chooserCode = requestCode;
                    chooserCaller = caller;
                }
                return;
            }
            intent.setClassName(ri.activityInfo.packageName, ri.activityInfo.name);
        }
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            while (!stack.isEmpty()) close(stack.get(stack.size() - 1), false);
        } else if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).activity().getClass() == cls) {
                    while (stack.size() > i) close(stack.get(stack.size() - 1), false);
                    break;
                }
            }
        }
        Screen before = top();
        if (before != null) before.controller.pause().stop();
        ActivityController<? extends Activity> created = Robolectric.buildActivity(cls, intent).create();
        if (!created.get().isFinishing()) created.start().postCreate(null).resume().visible();
        stack.add(new Screen(created, requestCode, caller));
    }

    /**
     * Turns the phone as the top activity asks (setRequestedOrientation): the activity gets the new
     * configuration in onConfigurationChanged where its manifest entry declares the changes, else it
     * is recreated. True when the phone turned.
     */
    private boolean turnPhone() {
        Screen t = top();
        if (t == null || !t.started) return false;
        int asked = t.activity().getRequestedOrientation(), now = app.getResources().getConfiguration().orientation;
        String turn = ActivityInfo.isFixedOrientationLandscape(asked) && now != Configuration.ORIENTATION_LANDSCAPE ? "+land"
                : ActivityInfo.isFixedOrientationPortrait(asked) && now != Configuration.ORIENTATION_PORTRAIT ? "+port" : null;
        if (turn == null) return false;
        RuntimeEnvironment.setQualifiers(turn);
        Activity before = t.activity();
        // a recreated activity is shown as launch shows one
        if (t.controller.configurationChange().get() != before) t.controller.visible();
        return true;
    }

    /** Runs a service the app started, as the phone does: created once, then each start handed to it. */
    @SuppressWarnings("unchecked")
    private void startService(Intent intent) throws Exception {
        if (intent.getComponent() == null) {
            ResolveInfo ri = app.getPackageManager().resolveService(intent, 0);
            if (ri == null || ri.serviceInfo == null) {
                out.println("(no service here handles " + intent + ")");
                return;
            }
            intent.setClassName(ri.serviceInfo.packageName, ri.serviceInfo.name);
        }
        Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
        for (ServiceController<? extends Service> running : services) {
            if (running.get().getClass() == cls) {
                running.withIntent(intent).startCommand(0, ++startId);
                return;
            }
        }
        services.add(Robolectric.buildService(cls, intent).create().startCommand(0, ++startId));
    }

    /** Creates the content providers the manifest declares (a phone does so before the application starts). */
    @SuppressWarnings("unchecked")
    private void createProviders() throws Exception {
        ProviderInfo[] providers = app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA).providers;
        for (ProviderInfo info : providers == null ? new ProviderInfo[0] : providers) {
            Robolectric.buildContentProvider((Class<? extends ContentProvider>) Class.forName(info.name)).create(info);
        }
    }

    /** Calls a public static method with string arguments; "@top" passes the top activity. */
    private void call(List<String> w) throws Exception {
        String target = w.get(1);
        int dot = target.lastIndexOf('.');
        List<String> args = w.subList(2, w.size());
        for (java.lang.reflect.Method m : Class.forName(target.substring(0, dot)).getMethods()) {
            if (!m.getName().equals(target.substring(dot + 1)) || m.getParameterCount() != args.size()) continue;
            Object[] values = new Object[args.size()];
            for (int i = 0; i < values.length; i++) {
                values[i] = args.get(i).equals("@top") ? top().activity() : args.get(i);
            }
            m.invoke(null, values);
            return;
        }
        throw new IllegalArgumentException("no method " + target + " with " + args.size() + " arguments");
    }

    private void close(Screen s, boolean deliver) {
        stack.remove(s);
        Activity a = s.activity();
        try {
            if (s.started) s.controller.pause().stop();
            s.controller.destroy();
        } catch (RuntimeException e) {
            out.println("! closing " + a.getClass().getName() + ": " + e);
        }
        if (deliver && s.requestCode >= 0 && s.caller != null && stack.contains(s.caller)) {
            ShadowActivity sa = shadowOf(a);
            shadowOf(s.caller.activity()).receiveResult(a.getIntent(), sa.getResultCode(), sa.getResultIntent());
        }
    }

    /** Runs the main looper for about ms (background threads and HTTP replies come in meanwhile). */
    private void settle(long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        do {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            follow();
            frame();
            Thread.sleep(50);
        } while (System.currentTimeMillis() < end);
        ShadowLooper.idleMainLooper();
        follow();
    }

    /**
     * Draws the top activity's window and its showing dialog, as the phone's display draws a frame:
     * what moves only as it is drawn (a pager turning to the tab's page, a picture's fade-in) goes on.
     */
    private void frame() {
        if (top() == null) return;
        View decor = top().activity().getWindow().getDecorView();
        if (decor.getWidth() <= 0 || decor.getHeight() <= 0) return;
        if (frame == null || frame.getWidth() != decor.getWidth() || frame.getHeight() != decor.getHeight()) {
            frame = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(frame);
        decor.draw(canvas);
        if (dialog() != null) dialog().getWindow().getDecorView().draw(canvas);
    }

    /** Starts the activities the app asked for and closes those that finished. */
    private void follow() throws Exception {
        ShadowApplication sa = shadowOf(app);
        boolean changed = true;
        while (changed) {
            changed = false;
            ShadowActivity.IntentForResult next;
            while ((next = sa.getNextStartedActivityForResult()) != null) {
                launch(next.intent, next.requestCode, top());
                changed = true;
            }
            Intent service;
            while ((service = sa.getNextStartedService()) != null) {
                startService(service);
                changed = true;
            }
            for (Screen s : new ArrayList<>(stack)) {
                if (s.activity().isFinishing() || s.activity().isDestroyed()) {
                    boolean wasTop = s == top();
                    close(s, true);
                    if (wasTop && top() != null) top().controller.restart().resume();
                    changed = true;
                }
            }
            ShadowLooper.idleMainLooper();
        }
        if (ShadowToast.shownToastCount() != toasts) {
            toasts = ShadowToast.shownToastCount();
            toastAt = System.currentTimeMillis();
            out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private Screen top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    /** The dialog on top: the last shown one that still shows, over the top activity. */
    private Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            Context owner = d.getContext();
            while (!(owner instanceof Activity) && owner instanceof ContextWrapper) {
                owner = ((ContextWrapper) owner).getBaseContext();
            }
            if (d.isShowing() && (!(owner instanceof Activity) || top() == null || owner == top().activity())) return d;
        }
        return null;
    }

    private PopupWindow popup() {
        PopupWindow p = shadowOf(app).getLatestPopupWindow();
        return p != null && p.isShowing() ? p : null;
    }

    /** The window a person sees on top: a dialog, a popup, or the top activity. */
    private View root() {
        Dialog d = dialog();
        if (d != null) return d.getWindow().getDecorView();
        PopupWindow p = popup();
        if (p != null) return p.getContentView();
        if (top() == null) throw new IllegalStateException("no activity started");
        return top().activity().getWindow().getDecorView();
    }

    private View find(String id) {
        int res = app.getResources().getIdentifier(id, "id", app.getPackageName());
        if (res == 0) res = app.getResources().getIdentifier(id, "id", "android");
        if (res == 0) throw new IllegalArgumentException("no id " + id);
        List<View> found = views(root(), res, null, new ArrayList<>());
        // under a popup the screen is still there; under a dialog a person reaches only the dialog
        if (found.isEmpty() && top() != null && dialog() == null) {
            views(top().activity().getWindow().getDecorView(), res, null, found);
        }
        if (found.isEmpty()) throw new IllegalStateException("no view " + id + " on this screen");
        return onScreen(found);
    }

    /** A finger's tap at the middle of the view's part on the screen, in the row of a list if given. */
    private void tap(String what, View row) {
        // a frame is drawn first, as the phone draws them: a scroll in motion (a pager turning) ends
        frame();
        View v;
        if (what.startsWith("\"")) {
            String text = what.substring(1, what.endsWith("\"") && what.length() > 1 ? what.length() - 1 : what.length());
            List<View> found = views(row != null ? row : root(), 0, text, new ArrayList<>());
            if (found.isEmpty()) throw new IllegalStateException("no text \"" + text + "\" on this screen");
            v = onScreen(found);
        } else if (row != null) {
            int res = app.getResources().getIdentifier(what, "id", app.getPackageName());
            List<View> found = views(row, res, null, new ArrayList<>());
            if (res == 0 || found.isEmpty()) throw new IllegalStateException("no view " + what + " in that row");
            v = onScreen(found);
        } else {
            v = find(what);
        }
        reachable(v, what);
        Rect r = new Rect();
        // below the fold of a scrolling view it is scrolled to first, as a person swipes to it
        if (!v.getGlobalVisibleRect(r)) v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
        if (!v.getGlobalVisibleRect(r)) throw new IllegalStateException(what + " is not on the screen");
        touch(v.getRootView(), r.exactCenterX(), r.exactCenterY());
    }

    /** The views under v with that id, or shown TextViews with that text. */
    private static List<View> views(View v, int id, String text, List<View> found) {
        if (text != null && !v.isShown()) return found;
        if (text == null ? v.getId() == id : v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            found.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) views(((ViewGroup) v).getChildAt(i), id, text, found);
        }
        return found;
    }

    /** The first that is shown with a part on the screen, else the first shown, else the first. */
    private static View onScreen(List<View> views) {
        for (View v : views) {
            if (v.isShown() && v.getGlobalVisibleRect(new Rect())) return v;
        }
        for (View v : views) {
            if (v.isShown()) return v;
        }
        return views.get(0);
    }

    /** The row at that position of a list, as item counts it, on the screen. */
    private static View row(View list, int position) {
        View r = rowAt(list, position);
        if (r == null) throw new IllegalStateException("no row " + position + " on the screen");
        return r;
    }

    /** The row at that position of a list, as item counts it; null when it is not laid out. */
    private static View rowAt(View list, int position) {
        return list instanceof AdapterView
                ? ((AdapterView<?>) list).getChildAt(position - ((AdapterView<?>) list).getFirstVisiblePosition())
                : list instanceof RecyclerView ? ((RecyclerView) list).getLayoutManager().findViewByPosition(position) : null;
    }

    /** A person can tap only what is shown and has room on the screen. */
    private static void reachable(View v, String what) {
        if (!v.isShown()) throw new IllegalStateException(what + " is not shown");
        if (v.getWidth() <= 0 || v.getHeight() <= 0) throw new IllegalStateException(what + " has no size");
    }

    /** A finger down and up at x, y of the view. */
    private static void touch(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        finger(v, t, MotionEvent.ACTION_DOWN, x, y);
        finger(v, t, MotionEvent.ACTION_UP, x, y);
    }

    /** Drags the seek bar's thumb from where it stands to that progress and lets go. */
    private static void seek(View v, int progress) {
        SeekBar bar = (SeekBar) v;
        reachable(bar, "seek bar");
        int left = bar.getPaddingLeft(), width = bar.getWidth() - left - bar.getPaddingRight();
        float span = bar.getMax() - bar.getMin();
        drag(bar, (left + width * (bar.getProgress() - bar.getMin()) / span) / bar.getWidth(),
                (left + width * (progress - bar.getMin()) / span) / bar.getWidth());
    }

    /**
     * Types key by key into the field (text watchers see each key). A box row over a hidden field
     * (a plate input) is touched first; where the app shows its own keyboard, its keys are tapped.
     */
    private void type(View v, String text) throws Exception {
        EditText field = v instanceof EditText ? (EditText) v : editText(v);
        if (field == null) throw new IllegalArgumentException(v.getClass().getName() + " takes no text");
        if (field != v) {
            reachable(v, "input");
            touch(field, field.getWidth() / 2f, field.getHeight() / 2f);
            settle(200);
        }
        field.requestFocus();
        if (!field.getShowSoftInputOnFocus()) {
            for (char c : text.toCharArray()) {
                View key = key(top().activity().getWindow().getDecorView(), String.valueOf(c), null);
                if (key == null) throw new IllegalStateException("no key " + c + " on the app's keyboard");
                reachable(key, "key " + c);
                key.performClick();
                settle(50);
            }
            return;
        }
        field.setText("");
        for (char c : text.toCharArray()) {
            int at = field.getSelectionStart();
            field.getText().insert(at < 0 ? field.length() : at, String.valueOf(c));
        }
    }

    private static EditText editText(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = editText(((ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }

    /** The last shown button with that text (a keyboard is added last). */
    private static View key(View v, String text, View found) {
        if (!v.isShown()) return found;
        if (v instanceof Button && text.contentEquals(((TextView) v).getText())) found = v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) found = key(((ViewGroup) v).getChildAt(i), text, found);
        }
        return found;
    }

    private void item(View v, int position) throws Exception {
        reachable(v, "list");
        reveal(v, position);
        if (v instanceof AdapterView) {
            AdapterView<?> av = (AdapterView<?>) v;
            View child = av.getChildAt(position - av.getFirstVisiblePosition());
            if (child == null) throw new IllegalStateException("no item " + position + " on the screen");
            reachable(child, "item " + position);
            av.performItemClick(child, position, av.getItemIdAtPosition(position));
        } else if (v instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) v;
            rv.scrollToPosition(position);
            rv.measure(View.MeasureSpec.makeMeasureSpec(rv.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(rv.getHeight(), View.MeasureSpec.EXACTLY));
            rv.layout(rv.getLeft(), rv.getTop(), rv.getRight(), rv.getBottom());
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(position);
            if (h == null) throw new IllegalStateException("no item " + position);
            reachable(h.itemView, "item " + position);
            h.itemView.performClick();
        } else {
            throw new IllegalArgumentException(v.getClass().getName() + " is no list");
        }
    }

    /** A finger on the window's root at x, y (window coordinates). */
    private static void finger(View root, long downTime, int action, float x, float y) {
        MotionEvent e = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        e.setSource(InputDevice.SOURCE_TOUCHSCREEN);
        root.dispatchTouchEvent(e);
        e.recycle();
    }

    /** A finger put down at x0, y0, drawn slowly to x1, y1, held still there and lifted (no fling). */
    private static void swipe(View root, float x0, float y0, float x1, float y1) {
        long down = SystemClock.uptimeMillis();
        finger(root, down, MotionEvent.ACTION_DOWN, x0, y0);
        for (int i = 1; i <= 20; i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            finger(root, down, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 20, y0 + (y1 - y0) * i / 20);
        }
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        finger(root, down, MotionEvent.ACTION_MOVE, x1, y1);
        finger(root, down, MotionEvent.ACTION_UP, x1, y1);
    }

    /** The part of the view on the screen, in window coordinates. */
    private static Rect shown(View v, String what) {
        reachable(v, what);
        Rect r = new Rect();
        if (!v.getGlobalVisibleRect(r)) throw new IllegalStateException(what + " is off the screen");
        return r;
    }

    /** Press and hold (the chat's 按住 说话): the looper runs meanwhile, then the finger is lifted. */
    private void hold(View v, double seconds) throws Exception {
        Rect r = shown(v, "button");
        View root = v.getRootView();
        long down = SystemClock.uptimeMillis();
        finger(root, down, MotionEvent.ACTION_DOWN, r.exactCenterX(), r.exactCenterY());
        settle((long) (seconds * 1000));
        finger(root, down, MotionEvent.ACTION_UP, r.exactCenterX(), r.exactCenterY());
    }

    /** Drags across the view along its middle, between fractions of its width (a bar's thumb). */
    private static void drag(View v, float from, float to) {
        Rect r = shown(v, "bar");
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float y = r.exactCenterY();
        swipe(v.getRootView(), at[0] + from * v.getWidth(), y, at[0] + to * v.getWidth(), y);
    }

    /** A swipe over the shown part of the list, 3/5 of its height: down shows what lies below. */
    private static void scroll(View v, String way) {
        if (!way.equals("down") && !way.equals("up")) throw new IllegalArgumentException("scroll down or up");
        Rect r = shown(v, "list");
        float from = r.top + r.height() * 0.8f, to = r.top + r.height() * 0.2f;
        if (way.equals("up")) swipe(v.getRootView(), r.exactCenterX(), to, r.exactCenterX(), from);
        else swipe(v.getRootView(), r.exactCenterX(), from, r.exactCenterX(), to);
    }

    /** Turns a picker wheel (five items shown) by n items: the finger drawn up n items' height, at most four a time. */
    private static void turn(View v, int n) {
        while (n != 0) {
            int k = Math.max(-4, Math.min(4, n));
            Rect r = shown(v, "wheel");
            float item = v.getHeight() / 5f, y = r.exactCenterY() + k * item / 2;
            swipe(v.getRootView(), r.exactCenterX(), y, r.exactCenterX(), y - k * item);
            n -= k;
        }
    }

    /** Swipes the list until the row at position is on the screen whole (a person sees a row to tap it). */
    private static void reveal(View list, int position) {
        for (int i = 0, side; i < 30 && (side = side(list, position)) != 0; i++) scroll(list, side > 0 ? "down" : "up");
    }

    /** Where the row is: 0 on the screen whole, 1 below, -1 above. */
    private static int side(View list, int position) {
        Rect shown = shown(list, "list");
        View row = rowAt(list, position);
        int first = 0;
        if (list instanceof AdapterView) {
            first = ((AdapterView<?>) list).getFirstVisiblePosition();
        } else if (list instanceof RecyclerView && ((RecyclerView) list).getChildCount() > 0) {
            first = ((RecyclerView) list).getChildAdapterPosition(((RecyclerView) list).getChildAt(0));
        }
        if (row == null) return position < first ? -1 : 1;
        int[] at = new int[2];
        row.getLocationInWindow(at);
        if (at[1] + row.getHeight() > shown.bottom && at[1] > shown.top) return 1;
        if (at[1] < shown.top && at[1] + row.getHeight() < shown.bottom) return -1;
        return 0;
    }

    /** The person picks the phone's picture at position in the open chooser, which hands its content: Uri back. */
    private void pick(int position) {
        if (chooser == null || !stack.contains(chooserCaller)) throw new IllegalStateException("no picture chooser is open");
        Uri uri;
        try (Cursor c = app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, null, null, null)) {
            if (c == null || !c.moveToPosition(position)) throw new IllegalStateException("no picture " + position + " on the phone");
            uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, c.getLong(c.getColumnIndexOrThrow(MediaStore.Images.Media._ID)));
        }
        Intent asked = chooser;
        chooser = null;
        shadowOf(chooserCaller.activity()).receiveResult(asked, Activity.RESULT_OK,
                new Intent().setData(uri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
    }

    private void back() {
        Dialog d = dialog();
        if (d != null) {
            d.onBackPressed();
            return;
        }
        PopupWindow p = popup();
        if (p != null) {
            p.dismiss();
            return;
        }
        Activity a = top().activity();
        if (!a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
                | !a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))) {
            if (!a.isFinishing()) a.onBackPressed();
        }
    }

    private void screen(boolean full) {
        Screen t = top();
        out.println("= " + (t == null ? "(no activity)" : t.activity().getClass().getName()));
        if (t == null) return;
        if (dialog() != null) out.println("  dialog " + dialog().getClass().getName());
        else if (popup() != null) out.println("  popup");
        if (full || Boolean.parseBoolean(System.getProperty("verbose", "true"))) print(root(), 1);
    }

    private void print(View v, int depth) {
        if (!v.isShown()) return;
        String id = v.getId() > 0 ? name(v.getId()) : null;
        String text = null;
        if (v instanceof TextView) {
            CharSequence s = ((TextView) v).getText();
            if (s.length() == 0 && v instanceof EditText && ((EditText) v).getHint() != null) {
                s = "(" + ((EditText) v).getHint() + ")";
            }
            text = s.length() == 0 ? null : s.toString().replace('\n', ' ');
            if (v instanceof CompoundButton) text = (((CompoundButton) v).isChecked() ? "[x] " : "[ ] ") + text;
        } else if (v instanceof ImageView && v.getContentDescription() != null) {
            text = "[" + v.getContentDescription() + "]";
        }
        if (id != null || text != null) {
            out.println("  ".repeat(depth) + v.getClass().getSimpleName() + (id == null ? "" : " #" + id)
                    + (text == null ? "" : " \"" + text + "\""));
            depth++;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) print(g.getChildAt(i), depth);
        }
    }

    private String name(int id) {
        try {
            String pkg = app.getResources().getResourcePackageName(id);
            String n = app.getResources().getResourceEntryName(id);
            return pkg.equals("android") ? "android:" + n : n;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private void shot(String file) throws Exception {
        if (top() == null) throw new IllegalStateException("no activity started");
        View decor = top().activity().getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()),
                Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(Color.WHITE);
        // check boxes and radio buttons drawn as they stand: the animated change between checked
        // and unchecked never ends here, where a phone's has long ended
        decor.jumpDrawablesToCurrentState();
        decor.draw(c);
        View over = dialog() != null ? dialog().getWindow().getDecorView()
                : popup() != null ? popup().getContentView() : null;
        if (over != null) {
            over.jumpDrawablesToCurrentState();
            c.drawColor(0x80000000);
            c.save();
            c.translate((b.getWidth() - over.getWidth()) / 2f, (b.getHeight() - over.getHeight()) / 2f);
            over.draw(c);
            c.restore();
        }
        // a toast still showing (2 s, or 3.5 s long) as the phone draws it, over the bottom
        if (toasts > 0 && System.currentTimeMillis() - toastAt < (ShadowToast.getLatestToast().getDuration() == android.widget.Toast.LENGTH_LONG ? 3500 : 2000)) {
            android.graphics.Paint p = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
            p.setTextSize(36);
            String t = ShadowToast.getTextOfLatestToast();
            float x = (b.getWidth() - p.measureText(t)) / 2f, y = b.getHeight() * 0.8f;
            p.setColor(0xDD333333);
            c.drawRoundRect(x - 30, y - 50, b.getWidth() - x + 30, y + 22, 24, 24, p);
            p.setColor(Color.WHITE);
            c.drawText(t, x, y, p);
        }
        File f = new File(file);
        if (f.getParentFile() != null) f.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        out.println("(picture in " + f.getPath() + ")");
    }

    /** Splits a step into words; "quoted text" stays one word (keeping its quotes after tap). */
    private static List<String> words(String line) {
        List<String> w = new ArrayList<>();
        Matcher m = Pattern.compile("(?:[^\\s\"]+|\"[^\"]*\"?)+").matcher(line);
        while (m.find()) w.add(w.size() == 1 && w.get(0).equals("tap") ? m.group() : m.group().replace("\"", ""));
        return w;
    }
}
