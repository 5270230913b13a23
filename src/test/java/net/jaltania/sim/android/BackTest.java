/*
 * Tests of the back service against the test server. Each test logs in through main and starts
 * back once to take the first counts. It then sends further start commands as polls. After each
 * poll it waits for the result to show on the screen, in the notification with id 1, in the
 * scheduled alarm or in the saved counts file. Counts are ten integers set per account on the
 * server. They are checked through main's label texts, the notification's text, defaults and icon,
 * and the Notification_Tag that the tap intent carries to notif.
 */
package net.jaltania.sim.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import anywheresoftware.b4a.randomaccessfile.RandomAccessFile;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowProcess;

/** back's poll: main's count labels, the notification and its alerts, the status answers, and the notification's tap. */
public class BackTest extends AppTest {
    /**
     * Built by firstPoll; poll sends further start commands to this same service.
     */
    private ServiceController<back> service;

    private String loggedIn(int... counts) throws Exception {
        String user = account(counts);
        startMain();
        logIn(user);
        return user;
    }

    /** Builds and starts back; a new install's first poll only keeps the counts (gaps.md section 6). */
    private void firstPoll() throws InterruptedException {
        service = Robolectric.buildService(back.class).create().startCommand(0, 1);
        // Non-empty counts mark the first poll as finished, so later polls compare against them.
        waitUntil(() -> !back.currentCounts.isEmpty());
    }

    private void poll(BooleanSupplier done) throws InterruptedException {
        // Start id 2 marks a later command; the poll's answer arrives on another thread, so done
        // is checked while the looper runs.
        service.startCommand(0, 2);
        waitUntil(done);
    }

    private Notification notification() {
        // Id 1 is also the foreground notification's id, so every poll updates that single
        // notification.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
    }

    private String notificationText() {
        Notification n = notification();
        // An empty string when none is posted, so conditions such as startsWith work before it
        // appears.
        return n == null ? "" : n.extras.getString(Notification.EXTRA_TEXT);
    }

    private String tag() {
        Notification n = notification();
        // The tag is a string extra in the intent saved in the content PendingIntent; null while
        // there is no notification or no tap intent.
        return n == null || n.contentIntent == null ? null : shadowOf(n.contentIntent).getSavedIntent().getStringExtra("Notification_Tag");
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void thePollsCountsShowInMainsLabels() throws Exception {
        String user = loggedIn(1, 2, 3, 4, 5, 6, 7, 8, 9, 10);
        firstPoll();
        poll(() -> text("o1").equals("1"));
        // Traced from counts 1 to 10: o1 1, o3 2, o2 3, r1 4, r3 5, r2 6, assistant 7, partner 8,
        // mail 9, obiavi 10.
        assertEquals(Arrays.asList("1", "3", "2", "4", "6", "5", "9", "10", "Оферти от асистент\n7", "Оферти от партньори\n8"),
                Arrays.asList(text("o1"), text("o2"), text("o3"), text("r1"), text("r2"), text("r3"), text("mail"), text("obiavi"),
                        text("assistant"), text("partner")));

        server.setCounts(user, 11, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        poll(() -> text("o1").equals("11"));
        // With zeros, o2 shows 0, mail and obiavi become empty, and the assistant and partner
        // labels keep only their captions.
        assertEquals(Arrays.asList("0", "", "", "Oферти от асистент", "Оферти от партньори"),
                Arrays.asList(text("o2"), text("mail"), text("obiavi"), text("assistant"), text("partner")));
    }

    @Test
    public void aPollRunsInTheForegroundSchedulesTheNextSavesTheCountsAndNotifies() throws Exception {
        loggedIn(0, 3, 0, 0, 6, 0, 0, 0, 0, 0);
        firstPoll();
        // The service runs in the foreground under id 1 with an ongoing notification.
        assertEquals(1, shadowOf(service.get()).getLastForegroundNotificationId());
        Notification foreground = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals("Натиснете за да активирате", foreground.extras.getString(Notification.EXTRA_TEXT));
        assertTrue((foreground.flags & Notification.FLAG_ONGOING_EVENT) != 0);

        long before = System.currentTimeMillis();
        poll(() -> notificationText().startsWith("Нови"));
        // From counts 0 3 0 0 6 0 0 0 0 0, the text names only the second count (3) and the fifth
        // (6).
        assertEquals("Нови товари 3, камиони 6", notificationText());
        assertEquals(R.drawable.icon5, notification().getSmallIcon().getResId());

        // After two polls exactly one alarm is pending, of type RTC_WAKEUP; its intent goes to
        // back's receiver back_BR.
        assertEquals(1, alarms().getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm next = alarms().getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, next.getType());
        // The window runs from before+45000 to now+45000 ms, because the trigger time is taken
        // during the poll.
        assertTrue(next.getTriggerAtMs() >= before + 45000 && next.getTriggerAtMs() <= System.currentTimeMillis() + 45000);
        assertEquals(back.back_BR.class.getName(), shadowOf(next.operation).getSavedIntent().getComponent().getClassName());

        RandomAccessFile rf = new RandomAccessFile();
        // cargoboard.os holds the poll time as a long, then the ten counts joined by spaces.
        rf.Initialize(internal("").getPath(), "cargoboard.os", true);
        long time = (Long) rf.ReadObject(rf.CurrentPosition);
        assertEquals("0 3 0 0 6 0 0 0 0 0", rf.ReadObject(rf.CurrentPosition));
        rf.Close();
        assertTrue(time >= before && time <= System.currentTimeMillis());
    }

    @Test
    public void alertsFollowTheSettingsWhenAnAlertedCountRises() throws Exception {
        // In settings order: sound and vibrate on, light off, autologin on, keepawake off,
        // assistant and partner on, mail off.
        writeSettings(true, true, false, true, false, true, true, false);
        String user = loggedIn(0, 0, 0, 0, 0, 0, 1, 0, 1, 0);
        firstPoll();
        poll(() -> notificationText().equals("1 оферта от асистент. 1 ново писмо. "));
        // The counts are unchanged since the first poll, so the text is posted with no sound or
        // vibration.
        assertEquals(0, notification().defaults);

        // The seventh count (assistant) rises from 1 to 2 with assistant alerts on, so sound and
        // vibrate are set; light stays off as the settings say.
        server.setCounts(user, 0, 0, 0, 0, 0, 0, 2, 0, 1, 0);
        poll(() -> notificationText().startsWith("2 оферти"));
        assertEquals(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE, notification().defaults);

        // Only the ninth count (mail) rises, from 1 to 3, and mail alerts are off, so no defaults
        // are set.
        server.setCounts(user, 0, 0, 0, 0, 0, 0, 2, 0, 3, 0);
        poll(() -> notificationText().endsWith("3 нови писма. "));
        assertEquals(0, notification().defaults);
    }

    @Test
    public void statusAnswersShowTheLoginScreenLogInAgainOrEndTheApp() throws Exception {
        String user = loggedIn();
        // After the password changes on the server, the service's run returns main to the login
        // panel (state 1), clears the session and stops the service.
        server.setPassword(user, "changed");
        service = Robolectric.buildService(back.class).create().startCommand(0, 1);
        waitUntil(() -> main._screenstate == 1);
        assertTrue(shown("panel1"));
        assertEquals("", main._sessionkey);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());

        server.setPassword(user, "pw" + user.substring(4));
        // A 32-character session the server does not know makes back log in again with the stored
        // user. It then stops without scheduling an alarm or killing the process.
        main._sessionkey = "X".repeat(32);
        service = Robolectric.buildService(back.class).create().startCommand(0, 1);
        waitUntil(() -> server.isSessionLive(main._sessionkey));
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertTrue(alarms().getScheduledAlarms().isEmpty());
        assertTrue(server.requests().get(server.requests().size() - 1).body().startsWith("user=" + user + "&"));
        assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));

        // For an ended account, back kills the process, schedules nothing and deletes
        // cargoboard.s.
        server.endAccount(user);
        service = Robolectric.buildService(back.class).create().startCommand(0, 1);
        waitUntil(() -> ShadowProcess.wasKilled(android.os.Process.myPid()));
        assertTrue(alarms().getScheduledAlarms().isEmpty());
        assertFalse(internal("cargoboard.s").exists());
    }

    @Test
    public void tappingTheNotificationOpensItsPageInWeb2() throws Exception {
        String user = loggedIn();
        firstPoll();
        // Each case gives the counts, the expected tag, the expected small icon and the page main
        // opens for that tag; the counts change from case to case.
        Object[][] cases = {
                {new int[] {0, 0, 0, 0, 0, 0, 0, 0, 1, 0}, "mail", R.drawable.icon5m, "http://m.cargoboard.example/cgi-bin/mail2?first"},
                {new int[] {0, 0, 0, 0, 0, 0, 0, 1, 1, 0}, "partner", R.drawable.icon5w, "http://m.cargoboard.example/cgi-bin/partner?first"},
                {new int[] {0, 0, 0, 0, 0, 0, 1, 1, 1, 0}, "assistant", R.drawable.icons, "http://m.cargoboard.example/cgi-bin/assistant?first"}};
        for (Object[] c : cases) {
            server.setCounts(user, (int[]) c[0]);
            poll(() -> c[1].equals(tag()));
            assertEquals(c[2], notification().getSmallIcon().getResId());
            Intent tap = shadowOf(notification().contentIntent).getSavedIntent();
            assertEquals(notif.class.getName(), tap.getComponent().getClassName());

            // main is paused and stopped first; notif then sets main._prompt, starts main and
            // finishes.
            controller.pause().stop();
            Robolectric.buildActivity(notif.class, tap).setup();
            assertEquals(c[1], main._prompt);
            assertEquals(main.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
            // Resuming main uses up _prompt: it sets main._url to the tag's page, clears _prompt
            // and starts web2.
            controller.restart().resume();
            idle();
            assertEquals(c[3], main._url);
            assertEquals("", main._prompt);
            assertEquals(web2.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
