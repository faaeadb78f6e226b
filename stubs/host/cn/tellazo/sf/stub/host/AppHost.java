package cn.tellazo.sf.stub.host;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.tellazo.sf.ActivityManager;
import cn.tellazo.sf.Api.account.AccountApi;
import cn.tellazo.sf.UserInfo;
import cn.tellazo.sf.UserManager;
import cn.tellazo.sf.domain.rxjava.HttpResultFunc2;
import cn.tellazo.sf.otto.AppBus;
import cn.tellazo.sf.stub.server.ShopServer;
import cn.tellazo.sf.ui.main.main_v2.MainV2Activity;

import com.alibaba.android.arouter.exception.InitException;
import com.alibaba.android.arouter.launcher.ARouter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the part of Android for the app under Robolectric: it starts the launcher activity, then each activity the
 * app starts, the way the system would, and runs the main looper while the app waits on its timers and on the
 * server. Used by the start (StartApp) and by the tests.
 */
public class AppHost {
    /** Each step runs the main looper this far ahead, then gives the app's network threads a moment. */
    private static final long STEP_MS = 100;

    private static ShopServer server;

    /** The screens started and not yet gone, the one on top (the one the user sees) first. */
    private final Deque<Screen> stack = new ArrayDeque<>();
    /** Request codes of the intents that nextIntent() handed out, for the screens started from them. */
    private final Map<Intent, Integer> requestCodes = new IdentityHashMap<>();

    /** A started screen, with the request code it was started for (-1 when it was not started for a result). */
    private static class Screen {
        final ActivityController<? extends Activity> controller;
        final int requestCode;

        Screen(ActivityController<? extends Activity> controller, int requestCode) {
            this.controller = controller;
            this.requestCode = requestCode;
        }
    }

    /**
     * A new host is a new process of the app. ARouter keeps its start in statics, with the Application it was
     * started with: it is told to start again, so the app's ARouter.init takes this process's Application. The
     * app's event bus is a static too: the new process gets a new one, with no screen of an earlier one on it.
     * ButterKnife's click debounce, a static shut by a click until the main looper runs again, starts open. The
     * app's ActivityManager keeps the screens of the last process in statics: they go, as with that process.
     */
    public AppHost() {
        try {
            ARouter.getInstance().destroy();
        } catch (InitException notStartedYet) {
            // nothing to undo
        }
        ActivityManager.getAppManager().AppExit(RuntimeEnvironment.getApplication());
        try {
            Field bus = AppBus.class.getDeclaredField("bus");
            bus.setAccessible(true);
            bus.set(null, null);
            Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The shop stand-in server, started once on a free loopback port; the app is pointed at it (BaseApi reads
     * sf.baseUrl when it loads). Each call seeds its state again from the data file, so each test starts from it.
     */
    public static synchronized ShopServer server() throws IOException {
        if (server == null) {
            server = ShopServer.start(0);
            System.setProperty("sf.baseUrl", server.baseUrl());
        } else {
            server.reset();
        }
        return server;
    }

    /** Logs a user in as the login screen does (user/login), and keeps the user as the app does. */
    public static void logIn(String mobile, String password) {
        UserInfo user = AccountApi.getInstance().appLogin(mobile, password)
                .map(new HttpResultFunc2<UserInfo>()).toBlocking().single();
        UserManager.saveUserInfo(user);
    }

    /** Starts the launcher activity with the given intent (MAIN/LAUNCHER when null). */
    public Activity launch(Intent intent) {
        if (intent == null) {
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        }
        intent.setClassName(RuntimeEnvironment.getApplication(), "cn.tellazo.sf.ui.splash.SplashActivity");
        return start(intent);
    }

    /** Creates, starts and resumes the activity an intent names, as the system does for startActivity. */
    @SuppressWarnings("unchecked")
    public Activity start(Intent intent) {
        try {
            Class<? extends Activity> type =
                    (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Integer requestCode = requestCodes.remove(intent);
            leave();
            stack.push(new Screen(Robolectric.buildActivity(type, intent).setup(),
                    requestCode != null ? requestCode : -1));
            idle(0);
            return top();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Starts the main shell (MainV2Activity) as on a later start of the app, its first-run tips (PointOutDialog)
     * already seen.
     */
    public Activity startMain() {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("splashinfo", Context.MODE_PRIVATE).edit().putBoolean("isPassPointOut", true).commit();
        return start(new Intent(app, MainV2Activity.class));
    }

    /** Taps a view and lets the app take the tap. */
    public void tap(View view) {
        view.performClick();
        idle(0);
    }

    /** Makes the screen on top again from its saved state, as the system does after a rotation; returns the new one. */
    public Activity recreate() {
        stack.peek().controller.recreate();
        return top();
    }

    /** The screen on top, the one the user sees (null before the first start). */
    public Activity top() {
        return stack.isEmpty() ? null : stack.peek().controller.get();
    }

    /**
     * The screen on top goes to the back as another comes up: paused and stopped, and destroyed when it has
     * finished.
     */
    private void leave() {
        if (stack.isEmpty()) {
            return;
        }
        stack.peek().controller.pause().stop();
        if (top().isFinishing()) {
            destroy(stack.pop());
        }
    }

    /**
     * As the system does once screens have finished: each is destroyed and leaves the stack; when the one on top
     * went, its result goes to the screen below if that one asked for it, and that screen comes back. Waits while
     * an activity the app started is still to come up (next() starts it).
     */
    private void settle() {
        if (stack.isEmpty() || shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null) {
            return;
        }
        boolean topWent = false;
        Screen went = null;
        while (stack.size() > 1 && top().isFinishing()) {
            went = stack.pop();
            went.controller.pause().stop();
            destroy(went);
            topWent = true;
        }
        for (Iterator<Screen> below = stack.iterator(); below.hasNext(); ) {
            Screen screen = below.next();
            if (screen.controller.get().isFinishing() && stack.size() > 1) {
                below.remove();
                destroy(screen);
            }
        }
        if (topWent) {
            Activity back = top();
            if (went.requestCode >= 0) {
                ShadowActivity finished = shadowOf(went.controller.get());
                shadowOf(back).callOnActivityResult(went.requestCode, finished.getResultCode(),
                        finished.getResultIntent());
            }
            stack.peek().controller.restart().resume().postResume();
        }
    }

    /** The main shells are never destroyed here: their onDestroy ends the process. */
    private static void destroy(Screen screen) {
        if (!screen.controller.get().getClass().getSimpleName().startsWith("Main")) {
            screen.controller.destroy();
        }
    }

    /**
     * Runs the main looper for about ms of app time, in steps; each step also lets as much real time pass, for the
     * answers of the network threads to come in.
     */
    public void idle(long ms) {
        long done = 0;
        do {
            long step = Math.min(STEP_MS, ms - done);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
            pause(Math.max(step, 10));
            shadowOf(Looper.getMainLooper()).idle();
            settle();
            done += STEP_MS;
        } while (done < ms);
    }

    /**
     * Runs the app until it starts an activity (at most timeoutMs of app time), then starts that one as the system
     * would and returns it; null when none was started.
     */
    public Activity next(long timeoutMs) {
        for (long waited = 0; waited <= timeoutMs; waited += STEP_MS) {
            Intent intent = nextIntent();
            if (intent != null) {
                return start(intent);
            }
            idle(STEP_MS);
        }
        return null;
    }

    /** Runs the app until check says yes (at most timeoutMs of app time); returns whether it did. */
    public boolean until(long timeoutMs, BooleanSupplier check) {
        for (long waited = 0; waited <= timeoutMs; waited += STEP_MS) {
            if (check.getAsBoolean()) {
                return true;
            }
            idle(STEP_MS);
        }
        return check.getAsBoolean();
    }

    /**
     * The next activity the app asked for, without starting it (null when none). The request code it was started
     * with, if for a result, is kept for start().
     */
    public Intent nextIntent() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent != null && !stack.isEmpty()) {
            requestCodes.put(intent, shadowOf(top()).getNextStartedActivityForResult().requestCode);
        }
        return intent;
    }

    /** The texts the activity shows, in view order, then those of the dialogs showing over it. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        for (Dialog dialog : dialogs(activity)) {
            collect(dialog.getWindow().getDecorView(), texts);
        }
        return texts;
    }

    /** The dialogs showing over the activity now, oldest first. */
    private static List<Dialog> dialogs(Activity activity) {
        List<Dialog> showing = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.getOwnerActivity() == activity) {
                showing.add(dialog);
            }
        }
        return showing;
    }

    /** The first view of the given type under root (root included), or null. */
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Draws the activity's window, and the dialogs over it, into a PNG file. */
    public static void savePng(Activity activity, File file) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        decor.draw(canvas);
        for (Dialog dialog : dialogs(activity)) {
            View top = dialog.getWindow().getDecorView();
            canvas.drawColor(0x80000000);
            canvas.save();
            canvas.translate((decor.getWidth() - top.getWidth()) / 2f, (decor.getHeight() - top.getHeight()) / 2f);
            top.draw(canvas);
            canvas.restore();
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
