/*
 * The host runner: starts the app the way a phone does (on Robolectric, against the back-end
 * stand-in) and runs the steps of a file, printing the screen after each.
 *   mvn -q test -Dtest=AppHost -Dsteps=FILE
 * Steps, one a line ('#' starts a comment):
 *   start [ActivityClass] [key=value ...]   the manifest's launcher, or that activity with those extras
 *   tap ID|"text"    type ID text    item ID position    seek ID progress    back
 *   wait [seconds]   screen          shot FILE.png
 *   call Class.method arg ...   what the world does (an SMS read, a push, a door unit calling);
 *                               @top is the top activity
 * IDs are resource entry names of the app (e.g. login_btn). tap, item and seek fail on a view
 * that is not shown or has no size (a person could not reach it). The services the app starts
 * run, and the manifest's content providers are created, as on a phone.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ContentProvider;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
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

import com.ralvifen.common.constant.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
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
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppHost {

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
    private int failures;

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
        createProviders();
        out.println("back end at " + backEnd.url());
        for (String line : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            out.println("> " + line);
            try {
                step(words(line));
                settle(200);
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
                tap(w.get(1), w.size() > 2 ? Integer.parseInt(w.get(2)) : 1);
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
            Thread.sleep(50);
        } while (System.currentTimeMillis() < end);
        ShadowLooper.idleMainLooper();
        follow();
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
        View v = root().findViewById(res);
        // under a popup the screen is still there; under a dialog a person reaches only the dialog
        if (v == null && top() != null && dialog() == null) v = top().activity().getWindow().getDecorView().findViewById(res);
        if (v == null) throw new IllegalStateException("no view " + id + " on this screen");
        return v;
    }

    private void tap(String what, int nth) {
        View v;
        if (what.startsWith("\"")) {
            String text = what.substring(1, what.endsWith("\"") && what.length() > 1 ? what.length() - 1 : what.length());
            v = findText(root(), text, new int[]{nth});
            if (v == null) throw new IllegalStateException("no text \"" + text + "\" on this screen");
        } else {
            v = find(what);
        }
        reachable(v, what);
        for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) {
            if (c.getParent() instanceof AdapterView && !c.isClickable()) {
                AdapterView<?> av = (AdapterView<?>) c.getParent();
                int pos = av.getPositionForView(c);
                av.performItemClick(c, pos, av.getItemIdAtPosition(pos));
                return;
            }
            if (c.isClickable() || c.hasOnClickListeners()) {
                c.performClick();
                return;
            }
        }
        v.performClick();
    }

    /** The nth[0]-th shown view (from 1) with that text. */
    private View findText(View v, String text, int[] nth) {
        if (!v.isShown()) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && --nth[0] == 0) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = findText(g.getChildAt(i), text, nth);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** A person can tap only what is shown and has room on the screen. */
    private static void reachable(View v, String what) {
        if (!v.isShown()) throw new IllegalStateException(what + " is not shown");
        if (v.getWidth() <= 0 || v.getHeight() <= 0) throw new IllegalStateException(what + " has no size");
    }

    /** A finger down and up at x, y of the view. */
    private static void touch(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y, 0);
        v.dispatchTouchEvent(down);
        v.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
    }

    /** Drags the seek bar's thumb to that progress and lets go. */
    private void seek(View v, int progress) {
        SeekBar bar = (SeekBar) v;
        reachable(bar, "seek bar");
        int left = bar.getPaddingLeft(), width = bar.getWidth() - left - bar.getPaddingRight();
        touch(bar, left + width * (float) (progress - bar.getMin()) / (bar.getMax() - bar.getMin()), bar.getHeight() / 2f);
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

    private void item(View v, int position) {
        reachable(v, "list");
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
        decor.draw(c);
        View over = dialog() != null ? dialog().getWindow().getDecorView()
                : popup() != null ? popup().getContentView() : null;
        if (over != null) {
            c.drawColor(0x80000000);
            c.save();
            c.translate((b.getWidth() - over.getWidth()) / 2f, (b.getHeight() - over.getHeight()) / 2f);
            over.draw(c);
            c.restore();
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
