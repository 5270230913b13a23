/*
 * A base for Robolectric tests of the app. Once per test class it starts a test server. Before
 * each test it resets every non-final static field of the app's activity and service classes to
 * its type's default. Helpers drive the UI by view tag, advance the main looper while HTTP replies
 * arrive from other threads, and answer modal dialogs from a side thread. They also write or read
 * the settings and saved-login files in internal storage.
 */
package net.jaltania.sim.android;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.randomaccessfile.RandomAccessFile;
import cargoboard.server.CargoBoardServer;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Runs the app as Robolectric hosts it, against the server stand-in; each test starts a fresh process.
 * Conscrypt stays off: the JDK's own TLS, which the server stand-in uses, fails to start under it.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public abstract class AppTest {
    /**
     * Static, so accounts keeps rising from test to test and user names on the one server stay
     * distinct.
     */
    protected static CargoBoardServer server;
    protected static int accounts;
    protected Application app;
    protected ActivityController<main> controller;

    @BeforeClass
    public static void startServer() throws Exception {
        server = CargoBoardServer.start();
    }

    @Before
    public void newProcess() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Fixed because the saved login file is encrypted with this value; savedLogin and
        // saveLogin read it back.
        Settings.Secure.putString(app.getContentResolver(), "android_id", "device-7");
        for (Class<?> c : new Class<?>[] {main.class, back.class, autostart.class, web2.class, set.class, notif.class})
            for (Field f : c.getDeclaredFields())
                if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
                    f.setAccessible(true);
                    // An element of a fresh one-element array is the type's default (null, 0 or
                    // false). This clears what an earlier test left, such as mostCurrent and
                    // processBA.
                    f.set(null, Array.get(Array.newInstance(f.getType(), 1), 0));
                }
        // The reset set isFirst to false, which would skip building processBA on the next
        // creation; it must start true, as at a real launch.
        main.isFirst = web2.isFirst = set.isFirst = notif.isFirst = true;
        // Set on this test's main looper, so posted layout waits and resume messages run when
        // idle() advances it.
        BA.handler = new Handler(Looper.getMainLooper());
        // Cleared so answer() cannot act on a dialog left from an earlier test.
        Msgbox.msgbox = Msgbox.progress = null;
    }

    /** A new account on the server, with its counts. */
    protected String account(int... counts) {
        // The third call makes user3 with password pw3; logIn(user) rebuilds the password from the
        // text after the first four characters.
        String user = "user" + (++accounts);
        server.addAccount(user, "pw" + accounts);
        if (counts.length > 0)
            server.setCounts(user, counts);
        return user;
    }

    protected main startMain() {
        controller = Robolectric.buildActivity(main.class).setup();
        idle();
        return controller.get();
    }

    protected void idle() {
        // Advances looper time by 100 ms, running tasks that fall due, such as the 5 ms layout
        // retries.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Runs the main looper until the condition holds: the HTTP jobs answer from another thread. */
    protected void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds, each 100 ms of looper time plus 20 ms of real sleep, so about 10 s
        // of real waiting before it fails.
        for (int i = 0; i < 500; i++) {
            idle();
            if (condition.getAsBoolean())
                return;
            Thread.sleep(20);
        }
        fail("timed out");
    }

    protected View view(String name) {
        // Needs startMain to have run first, since it searches the controller's activity window by
        // tag.
        return controller.get().getWindow().getDecorView().findViewWithTag(name);
    }

    protected String text(String name) {
        return ((TextView) view(name)).getText().toString();
    }

    protected void type(String name, String value) {
        ((TextView) view(name)).setText(value);
    }

    protected boolean shown(String name) {
        return view(name).isShown();
    }

    /** Logs in through the login panel and waits for the main screen. */
    protected void logIn(String user) throws InterruptedException {
        logIn(user, "pw" + user.substring(4));
    }

    protected void logIn(String user, String password) throws InterruptedException {
        type("username", user);
        type("password", password);
        view("button2").performClick();
        // Screen state 2 is the main screen; a rejected login times out here.
        waitUntil(() -> main._screenstate == 2);
    }

    /** Answers the next modal message box (Msgbox2) with the button, once it shows; gives its title. */
    protected AtomicReference<String> answer(int which) {
        AtomicReference<String> title = new AtomicReference<>();
        // The side thread posts a check to the main handler every 20 ms, up to 1500 times (about
        // 30 s). The click therefore happens on the main thread whenever the caller's idle() or
        // waitUntil next runs the looper.
        Thread t = new Thread(() -> {
            for (int i = 0; i < 1500 && title.get() == null; i++) {
                BA.handler.post(() -> {
                    Dialog d = Msgbox.msgbox;
                    // Re-checking the title inside the post stops an already queued post from
                    // clicking a second time.
                    if (title.get() == null && d != null && d.isShowing()) {
                        title.set(String.valueOf(shadowOf((AlertDialog) d).getTitle()));
                        ((AlertDialog) d).getButton(which).performClick();
                    }
                });
                try { Thread.sleep(20); } catch (InterruptedException e) { return; }
            }
        });
        // Daemon, so an unanswered message box does not keep the JVM running.
        t.setDaemon(true);
        t.start();
        return title;
    }

    protected back startBack() {
        // Flags 0 and start id 1, as for the service's first start.
        return Robolectric.buildService(back.class).create().startCommand(0, 1).get();
    }

    protected Intent nextStartedService() {
        // Each call takes the next recorded service start off the shadow application's queue.
        return shadowOf(app).getNextStartedService();
    }

    protected File internal(String name) {
        return new File(app.getFilesDir(), "CargoBoard/" + name);
    }

    protected File external(String name) {
        return new File(Environment.getExternalStorageDirectory(), "CargoBoard/" + name);
    }

    /** The settings list that set writes and main, back and autostart read. */
    protected void writeSettings(boolean... values) throws Exception {
        // Writes to internal storage only; set prefers an external settings file whenever external
        // storage is writable and one exists there.
        new File(app.getFilesDir(), "CargoBoard").mkdirs();
        RandomAccessFile rf = new RandomAccessFile();
        rf.Initialize(app.getFilesDir() + "/CargoBoard", "settings", false);
        java.util.List<Object> list = new java.util.ArrayList<Object>();
        for (boolean v : values)
            list.add(v);
        // One list of booleans at the start of the file, the same form set's _activity_pause
        // writes.
        rf.WriteObject(list, false, rf.CurrentPosition);
        rf.Close();
    }

    /** The saved login: session, user, password, last login. */
    protected java.util.List<?> savedLogin() throws Exception {
        RandomAccessFile rf = new RandomAccessFile();
        rf.Initialize(app.getFilesDir() + "/CargoBoard", "cargoboard.dat", true);
        // Decrypted with the android_id fixed in newProcess.
        java.util.List<?> p = (java.util.List<?>) rf.ReadEncryptedObject(Settings.Secure.getString(app.getContentResolver(), "android_id"), rf.CurrentPosition);
        rf.Close();
        return p;
    }

    protected void saveLogin(String session, String user, String password, String last) throws Exception {
        new File(app.getFilesDir(), "CargoBoard").mkdirs();
        RandomAccessFile rf = new RandomAccessFile();
        rf.Initialize(app.getFilesDir() + "/CargoBoard", "cargoboard.dat", false);
        // List order is session, user, password, last login, the order savedLogin returns.
        rf.WriteEncryptedObject(new java.util.ArrayList<Object>(Arrays.asList(session, user, password, last)),
                Settings.Secure.getString(app.getContentResolver(), "android_id"), rf.CurrentPosition);
        rf.Close();
    }
}
