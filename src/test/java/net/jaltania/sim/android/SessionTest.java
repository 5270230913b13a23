/*
 * Robolectric tests of the update download, logout and exit from the menu, the autostart service
 * at boot, a saved login from another device, and an unreachable server. menuRow opens the menu
 * and clicks a row by its 1-based number, and requests filters the server's log by path and a body
 * substring. stoppedServices drains Robolectric's queue of stopped services, so each call sees
 * only the stops since the previous call. Some tests stop the server, so a fresh server is started
 * after every test.
 */
package net.jaltania.sim.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.widget.ListView;

import cargoboard.server.CargoBoardServer;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** Update, log out and exit, start at boot, and the failures they rest on. */
public class SessionTest extends AppTest {
    /**
     * This is the toast shown when the server cannot be reached, both at login and at the update
     * check.
     */
    private static final String FAILED = "Грешка! Най вероятно няма достъп до сървъра!";

    @After
    public void serverAsBefore() throws Exception {
        // Tests here stop the server or offer version 9.9, so a new server with the latest version
        // reset to "0" keeps those changes out of the next test.
        server = CargoBoardServer.start();
        server.setLatestVersion("0", "0".getBytes());
    }

    private void menuRow(int value) {
        view("imageview1").performClick();
        ((ListView) view("listview1")).performItemClick(null, value - 1, value - 1);
        idle();
    }

    private List<CargoBoardServer.Request> requests(String path, String body) {
        return server.requests().stream().filter(r -> r.path().equals(path) && r.body().contains(body)).collect(Collectors.toList());
    }

    private Set<String> stoppedServices() {
        Set<String> s = new HashSet<>();
        for (Intent i; (i = shadowOf(app).getNextStoppedService()) != null; )
            s.add(i.getComponent().getClassName());
        return s;
    }

    private ServiceController<autostart> boot() {
        return Robolectric.buildService(autostart.class).create().startCommand(0, 1);
    }

    private boolean killed() {
        return ShadowProcess.wasKilled(android.os.Process.myPid());
    }

    private void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void aNewerVersionOfferedAtLoginIsDownloadedAndHandedToTheInstaller() throws Exception {
        server.setLatestVersion("9.9", new byte[] {7, 8, 9});
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String user = account();
        startMain();
        // The positive answer is registered before login, because the update dialog appears during
        // login. asked receives the text that the dialog showed.
        AtomicReference<String> asked = answer(AlertDialog.BUTTON_POSITIVE);
        logIn(user);
        File apk = external("sim.apk");
        waitUntil(apk::exists);
        assertEquals("Обновяване?", asked.get());
        assertArrayEquals(new byte[] {7, 8, 9}, Files.readAllBytes(apk.toPath()));
        // The APK download must carry the session cookie.
        assertEquals("sess=" + main._sessionkey, requests("/sim.apk", "").get(0).cookie());
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(apk), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(shown("panel2"));

        // The neutral answer declines. Row 6 must ask again but download nothing, so only one
        // request to /sim.apk remains.
        asked = answer(AlertDialog.BUTTON_NEUTRAL);
        menuRow(6);
        idle();
        assertEquals("Обновяване?", asked.get());
        assertEquals(1, requests("/sim.apk", "").size());
    }

    @Test
    public void logoutAndExitTellTheServerStopTheServicesAndEndTheSession() throws Exception {
        String user = account();
        startMain();
        logIn(user);
        String key = main._sessionkey;
        startBack();
        // The test waits until back has counts and has scheduled an alarm, then drains the stop
        // queue, so the later checks see only the stops caused by logout.
        waitUntil(() -> back.currentCounts != null && !back.currentCounts.isEmpty());
        stoppedServices();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        assertFalse(shadowOf(alarms).getScheduledAlarms().isEmpty());
        // Row 7 logs out. It sends logout=logout with the old cookie, clears the alarms, stops
        // back and autostart, and returns to panel1 with the process still alive.
        menuRow(7);
        waitUntil(() -> !server.isSessionLive(key));
        assertEquals("sess=" + key, requests("/cgi-bin/alogin", "logout=logout").get(0).cookie());
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
        assertTrue(stoppedServices().containsAll(Set.of(back.class.getName(), autostart.class.getName())));
        assertTrue(shown("panel1"));
        assertFalse(killed());

        logIn(user);
        String key2 = main._sessionkey;
        // Row 8 exits. It sends logout=exit, ends the session, stops both services and then kills
        // the app's own process.
        menuRow(8);
        waitUntil(this::killed);
        assertEquals("sess=" + key2, requests("/cgi-bin/alogin", "logout=exit").get(0).cookie());
        assertFalse(server.isSessionLive(key2));
        assertTrue(stoppedServices().containsAll(Set.of(back.class.getName(), autostart.class.getName())));
    }

    @Test
    public void atBootAutostartLogsInWithTheSavedLoginAndStartsBack() throws Exception {
        String user = account();
        // Index 3, autologin, is on, and the other flags equal the defaults.
        writeSettings(false, true, false, true, false, true, true, true);
        internal("autoStart.dat").createNewFile();
        saveLogin("S".repeat(32), user, "pw" + user.substring(4), "");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ServiceController<autostart> boot = boot();
        // The test waits for both the login on the server and autostart stopping itself, since
        // autostart's work ends with that stop.
        waitUntil(() -> server.sessionOf(user) != null && shadowOf(boot.get()).isStoppedBySelf());
        assertEquals(back.class.getName(), nextStartedService().getComponent().getClassName());
        assertEquals(server.sessionOf(user), back.sessionId);
        assertEquals(back.sessionId, savedLogin().get(0));
        // Back gets the new session, which is also saved as the first field of the login file, and
        // nothing is written to external storage, although storage is mounted.
        assertFalse(external("cargoboard.s").exists());
    }

    @Test
    public void autostartStopsWithoutAutoStartDatAndGivesUpWhenTheServerStaysUnreachable() throws Exception {
        String user = account();
        writeSettings(false, true, false, true, false, true, true, true);
        saveLogin("S".repeat(32), user, "pw" + user.substring(4), "");
        ServiceController<autostart> boot = boot();
        idleFor(2);
        // Without autoStart.dat, autostart stops itself within two seconds and sends no login.
        assertTrue(shadowOf(boot.get()).isStoppedBySelf());
        boot.destroy();
        assertTrue(requests("/cgi-bin/alogin", "user=" + user + "&").isEmpty());

        internal("autoStart.dat").createNewFile();
        CargoBoardServer.stop();
        ServiceController<autostart> retry = boot();
        long start = SystemClock.uptimeMillis();
        // Each step moves the looper clock on by a second and sleeps 10 ms of real time, so the
        // failing network calls can return. With at most 300 steps, the loop runs for up to about
        // 300 clock seconds.
        for (int i = 0; i < 300 && !shadowOf(retry.get()).isStoppedBySelf(); i++) {
            idleFor(1);
            Thread.sleep(10);
        }
        assertTrue(shadowOf(retry.get()).isStoppedBySelf());
        // Robolectric's uptime only moves with idleFor, so autostart must keep retrying for at
        // least 90 clock seconds before it gives up.
        assertTrue(SystemClock.uptimeMillis() - start >= 90_000);
        retry.destroy();
        server = CargoBoardServer.start();
        server.addAccount(user, "pw" + user.substring(4));
        idleFor(5);
        Thread.sleep(200);
        idle();
        // Once a working server is back, no request may arrive, which shows that nothing went on
        // retrying after autostart stopped.
        assertTrue(server.requests().isEmpty());
    }

    @Test
    public void aSavedLoginOfAnotherDeviceIsOfferedForDeletionAtStart() throws Exception {
        saveLogin("S".repeat(32), "ivan", "secret", "");
        // With android_id set to "device-8", the saved login counts as belonging to another
        // device. The positive answer must delete cargoboard.dat and leave the username empty.
        Settings.Secure.putString(app.getContentResolver(), "android_id", "device-8");
        AtomicReference<String> asked = answer(AlertDialog.BUTTON_POSITIVE);
        startMain();
        assertEquals("Проблем с името и паролата!", asked.get());
        assertFalse(internal("cargoboard.dat").exists());
        assertEquals("", text("username"));
        assertTrue(shown("panel1"));
    }

    @Test
    public void whenTheServerCannotBeReachedAToastSaysSoAndTheScreenStays() throws Exception {
        String user = account();
        startMain();
        CargoBoardServer.stop();
        type("username", user);
        type("password", "pw" + user.substring(4));
        view("button2").performClick();
        // The test waits for the toast count instead of the text, because a toast with the same
        // text appears again later in this test.
        waitUntil(() -> ShadowToast.shownToastCount() == 1);
        assertEquals(FAILED, ShadowToast.getTextOfLatestToast());
        assertTrue(shown("panel1"));
        assertEquals(1, main._screenstate);

        server = CargoBoardServer.start();
        String user2 = account();
        logIn(user2);
        CargoBoardServer.stop();
        answer(AlertDialog.BUTTON_POSITIVE);
        // With the server stopped, the update check from row 6 fails with the same toast, and main
        // stays on the logged-in screen in state 2.
        menuRow(6);
        waitUntil(() -> ShadowToast.shownToastCount() == 2);
        assertEquals(FAILED, ShadowToast.getTextOfLatestToast());
        assertFalse(shown("panel1"));
        assertEquals(2, main._screenstate);
    }
}
