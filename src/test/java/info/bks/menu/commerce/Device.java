package info.bks.menu.commerce;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AbsSpinner;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import webservice.WebService;

/**
 * The device under Robolectric, for the start command and the tests: it launches the app as a
 * new process would, against the web service replacement, and plays one user action at a time on
 * the screen in front, then waits for the app's threads, AsyncTasks and the main looper to settle.
 */
public class Device {

    /**
     * Only this app's activities are kept here, with the front one on top. Other apps' intents go
     * to opened.
     */
    private final Deque<ActivityController<? extends Activity>> activities = new ArrayDeque<>();
    /** Intents for other apps (browser, PDF viewer, mail chooser), in the order started. */
    public final List<Intent> opened = new ArrayList<>();
    private Toast lastToast;

    public Device() throws Exception {
        // The service starts first because the activity set up below fetches the notice board
        // during setup.
        WebService.start();
        // A new process: the fragments' kept views and the shared choices start empty.
        BasicInfoFragment.basicinfo = null;
        BasicInfoFragment.popupWindow = null;
        BasicInfoFragment.z_stdcode = null;
        BasicInfoFragment.z_subjectcode = null;
        DownloadFragment.basicinfo = null;
        BookDownloadFragment.basicinfo = null;
        AppFragment.basicinfo = null;
        AdsFreeFragment.basicinfo = null;
        MainActivity.z_languagecode = 0;
        MainActivity.z_mode = 0;
        MainActivity.z_noticeflag = 0;
        // Standard folders that a phone's external storage has.
        new File(Environment.getExternalStorageDirectory(), "Pictures").mkdirs();
        activities.push(Robolectric.buildActivity(MainActivity.class).setup());
        settle();
    }

    public Activity front() {
        return activities.peek().get();
    }

    /**
     * One user action, or several separated by spaces: "back"; "name" taps the view of that id
     * (or the button of that text, or the menu item of that id; a disabled view ignores the tap);
     * "name:N" picks item N of that list, grid or spinner; "name=text" types text into that field
     * and then moves the focus away.
     */
    public void act(String action) throws Exception {
        // Several actions are played one by one, each followed by its own settle.
        String[] several = action.trim().split("\\s+");
        if (several.length > 1) {
            for (String one : several) {
                act(one);
            }
            return;
        }
        // '=' is checked before ':', so "name=a:b" types "a:b". Both need a name before the sign;
        // ":3" or "=x" fall through to a tap.
        int pick = action.indexOf(':');
        int type = action.indexOf('=');
        if (action.equals("back")) {
            back();
        } else if (type > 0) {
            TextView field = (TextView) need(action.substring(0, type));
            field.requestFocus();
            // The focus is taken and then cleared because the app acts on the typed text when the
            // field loses focus.
            field.setText(action.substring(type + 1));
            field.clearFocus();
        } else if (pick > 0) {
            View view = need(action.substring(0, pick));
            int n = Integer.parseInt(action.substring(pick + 1));
            // A spinner only gets setSelection, with no item click. Its listener runs when the
            // looper settles.
            if (view instanceof AbsSpinner) {
                ((AbsSpinner) view).setSelection(n);
            } else {
                AdapterView<?> list = (AdapterView<?>) view;
                // The list is scrolled to N and settled first, so row N has a view.
                list.setSelection(n);
                settle();
                // The child index is N less the first visible position; for example, N 12 with row
                // 10 first gives child 2.
                list.performItemClick(list.getChildAt(n - list.getFirstVisiblePosition()), n, list.getItemIdAtPosition(n));
            }
        } else {
            View view = find(action);
            if (view != null) {
                // A disabled view is found but the tap is dropped without an error, as on a phone.
                if (view.isEnabled()) {
                    view.performClick();
                }
            } else if (id(action) == 0 || !shadowOf(front()).clickMenuItem(id(action))) {
                throw new IllegalArgumentException("nothing on screen to tap: " + action);
            }
        }
        settle();
    }

    /** The front activity is destroyed and created anew from its saved state, as on rotation. */
    public void recreate() throws Exception {
        activities.peek().recreate();
        settle();
    }

    /** Plays the action while the web service fails every request: its data folder is missing. */
    public void actWhileServiceFails(String action) throws Exception {
        String data = System.getProperty("webservice.data");
        // A relative folder that does not exist, which makes the service fail.
        System.setProperty("webservice.data", "target/no-such-folder");
        try {
            act(action);
        } finally {
            // setProperty does not accept null, so a property that was unset is cleared again.
            if (data == null) {
                System.clearProperty("webservice.data");
            } else {
                System.setProperty("webservice.data", data);
            }
        }
    }

    private void back() {
        // A dialog that is showing takes the back press first.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            dialog.onBackPressed();
            return;
        }
        front().onBackPressed();
    }

    /** Runs the main looper until no thread of the app is working and nothing is due. */
    public void settle() throws InterruptedException, ClassNotFoundException {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // 1200 rounds with a 25 ms sleep each give up after at least 30 s of real time. The 100 ms
        // idles are looper time, not wall time.
        for (int round = 0; round < 1200; round++) {
            main.idleFor(Duration.ofMillis(100));
            follow();
            // Two quiet checks in a row are needed: work posted by a thread just before it ended
            // runs in the second idle.
            if (!appThreadBusy()) {
                main.idleFor(Duration.ofMillis(100));
                follow();
                if (!appThreadBusy() && main.isIdle()) {
                    return;
                }
            }
            Thread.sleep(25);
        }
        throw new IllegalStateException("the app did not settle");
    }

    private static boolean appThreadBusy() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Device is in the app's package, so its own thread would always look busy.
            if (thread != Thread.currentThread()) {
                for (StackTraceElement frame : thread.getStackTrace()) {
                    // Any other thread with a frame of this package counts as busy, such as an
                    // AsyncTask worker.
                    if (frame.getClassName().startsWith("info.bks.menu.commerce.")) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * An activity of the app that was started comes to the front; others are noted as opened. One
     * that finished leaves the front to the one behind it.
     */
    @SuppressWarnings("unchecked")
    private void follow() throws ClassNotFoundException {
        // The first activity is never popped, even when finishing.
        if (front().isFinishing() && activities.size() > 1) {
            activities.pop().pause().stop().destroy();
            activities.peek().restart().resume();
        }
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            ComponentName component = intent.getComponent();
            // Only intents naming a component of this package are launched here. Implicit ones,
            // with a null component, are noted in opened.
            if (component != null && component.getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                ActivityController<? extends Activity> behind = activities.peek();
                // The old activity is paused before the new one is set up and stopped after it, in
                // the platform's order.
                behind.pause();
                activities.push(Robolectric.buildActivity(
                        (Class<? extends Activity>) Class.forName(component.getClassName()), intent).setup());
                behind.stop();
            } else {
                opened.add(intent);
            }
        }
    }

    public View find(String name) {
        List<View> windows = windows();
        // Searched from the topmost window down, so a popup's view wins over the same id below it.
        for (int i = windows.size() - 1; i >= 0; i--) {
            View found = id(name) != 0 ? windows.get(i).findViewById(id(name)) : null;
            // An id found but hidden falls back to matching by text.
            if (found == null || !found.isShown()) {
                found = withText(windows.get(i), name);
            }
            if (found != null && found.isShown()) {
                return found;
            }
        }
        return null;
    }

    private View need(String name) {
        View view = find(name);
        if (view == null) {
            throw new IllegalArgumentException("not on screen: " + name);
        }
        return view;
    }

    private static View withText(View view, String text) {
        // Only clickable TextViews match by text, so a label with the same words as a button is
        // skipped.
        if (view instanceof TextView && view.isClickable() && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static int id(String name) {
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id",
                RuntimeEnvironment.getApplication().getPackageName());
    }

    /** The windows in front: the front activity's and the popups and dialogs above it. */
    public List<View> windows() {
        WindowManagerGlobal global = WindowManagerGlobal.getInstance();
        List<View> windows = new ArrayList<>();
        for (String name : global.getViewRootNames()) {
            View root = global.getRootView(name);
            // Roots listed before the front activity's decor belong to activities behind it and
            // are dropped.
            if (root == front().getWindow().getDecorView()) {
                windows.clear();
            }
            windows.add(root);
        }
        return windows;
    }

    /** The texts on screen, one line each, after the id of the view that shows them. */
    public String screen() {
        StringBuilder text = new StringBuilder("[" + front().getClass().getSimpleName() + "]\n");
        for (View window : windows()) {
            texts(window, text);
        }
        Toast toast = ShadowToast.getLatestToast();
        // Each toast is printed only once, not again on the next screen().
        if (toast != null && toast != lastToast) {
            text.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
            lastToast = toast;
        }
        return text.toString();
    }

    private static void texts(View view, StringBuilder text) {
        if (!view.isShown()) {
            return;
        }
        String name = "";
        try {
            name = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId()) + ": ";
        } catch (RuntimeException noName) {
            // a view without an id, or with one made at run time
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(name).append(((TextView) view).getText()).append('\n');
        } else if (view instanceof ImageView && view.getId() > 0) {
            text.append(name).append("(image)\n");
        } else if (view instanceof AdapterView && !(view instanceof AbsSpinner)) {
            text.append(name).append(((AdapterView<?>) view).getCount()).append(" items\n");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    /** A picture of the screen: the front activity, then each popup or dialog centred on it. */
    public void picture(File png) throws IOException {
        View screen = front().getWindow().getDecorView();
        // The decor must already be laid out; a width or height of 0 makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        for (View window : windows()) {
            canvas.save();
            // For example, an 800 px wide dialog on a 1080 px screen is shifted 140 px right.
            canvas.translate((screen.getWidth() - window.getWidth()) / 2f, (screen.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
            canvas.restore();
        }
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
