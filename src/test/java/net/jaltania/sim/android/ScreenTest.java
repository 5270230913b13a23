/*
 * Robolectric tests of what main shows after login and of the set activity. Section labels and
 * menu rows open pages through web2 with the session cookie, and panel4 holds the listview1 menu.
 * The set activity's checkboxes are written on pause and read back by the back and autostart
 * services. Further tests cover the back key timing, the wake lock, and whether every section
 * label fits on screen in both orientations. At the bottom, openedPage follows the next started
 * activity into a built web2 and returns the URL its WebView loaded. checks, defaults and
 * backFlags all give the eight flags in CHECKS order, so their lists compare element by element.
 */
package net.jaltania.sim.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import cargoboard.server.CargoBoardServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowPowerManager;

/** The home screen's sections, the menu, the settings screen, the back key and keeping the screen awake. */
public class ScreenTest extends AppTest {
    /**
     * The order here must match defaults() and backFlags(): index i in each list is the same
     * setting. chkautostart is left out because it is stored as the presence of autoStart.dat, as
     * the settings test shows.
     */
    private static final String[] CHECKS = {"chksound", "chkvibrate", "chklight", "chkautologin", "chkkeepawake",
            "chkassistant", "chkpartner", "chkmail"};

    @Test
    public void aSectionLabelOpensItsPageInWeb2WithTheSessionCookie() throws Exception {
        startMain();
        logIn(account());
        view("tovar_in").performClick();
        idle();
        String page = openedPage();
        assertEquals("http://m.cargoboard.example/cgi-bin/borsa2?act=stovar2&tiptovar=all&fromcountry=BG&tocountry=BG&first", page);
        // The cookie must be set for the exact page URL, so that web2's WebView sends the session
        // along with that page.
        assertEquals("sess=" + main._sessionkey, CookieManager.getInstance().getCookie(page));

        view("borsa").performClick();
        idle();
        // The map page gets panel2's width and its height less imageview1's height. For example, a
        // 480×800 panel2 with a 60-pixel-high imageview1 gives w=480&h=740.
        int w = view("panel2").getWidth(), h = view("panel2").getHeight() - view("imageview1").getHeight();
        assertEquals("http://m.cargoboard.example/cgi-bin/borsa2?act=map&w=" + w + "&h=" + h + "&first", openedPage());
    }

    @Test
    public void theMenuOpensFromImageview1RunsARowAndHidesOnATap() throws Exception {
        startMain();
        logIn(account());
        assertFalse(shown("panel4"));
        view("imageview1").performClick();
        idle();
        assertTrue(shown("panel4"));
        // Tapping a row must both run it and hide panel4. The Настройки row opens the set
        // activity.
        tapRow("Настройки");
        assertFalse(shown("panel4"));
        assertEquals(set.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        view("imageview1").performClick();
        idle();
        tapRow("Фирми");
        assertEquals("http://m.cargoboard.example/cgi-bin/company2?act=show&first", openedPage());

        view("imageview1").performClick();
        idle();
        // A tap on panel4 itself, outside the list, also closes the menu.
        view("panel4").performClick();
        idle();
        assertFalse(shown("panel4"));
    }

    @Test
    public void theMobileSiteOpensInTheBrowserWithTheSessionOnceLoggedIn() throws Exception {
        startMain();
        view("imageview1").performClick();
        idle();
        // Before login the mobile site row opens the browser at the bare login URL. After login
        // the same entry in the options menu adds ?s= and the session key.
        tapRow("Мобилен WEB сайт");
        Intent browse = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals("https://m.cargoboard.example/cgi-bin/login", browse.getDataString());

        logIn(account());
        RoboMenu menu = new RoboMenu(controller.get());
        // The options menu is built by calling onCreateOptionsMenu on a RoboMenu, and its item is
        // then found by title, so the test does not depend on the item's position.
        controller.get().onCreateOptionsMenu(menu);
        for (int i = 0; i < menu.size(); i++)
            if (menu.getItem(i).getTitle().equals("Мобилен WEB сайт"))
                ((RoboMenuItem) menu.getItem(i)).click();
        idle();
        browse = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals("https://m.cargoboard.example/cgi-bin/login?s=" + main._sessionkey, browse.getDataString());
    }

    @Test
    public void setSavesItsCheckboxesOnPauseAndMainBackAndAutostartFollowThem() throws Exception {
        String user = account();
        saveLogin("S".repeat(32), user, "pw" + user.substring(4), "");
        // The set activity is built before main ever runs, with only a saved login present, so it
        // must show the default flags.
        var settings = Robolectric.buildActivity(set.class).setup();
        idle();
        assertEquals(defaults(), checks(settings.get()));
        assertFalse(((CheckBox) find(settings.get(), "chkautostart")).isChecked());
        // Each click toggles one box. From the defaults [F,T,F,T,F,T,T,T] this gives
        // [T,T,F,F,F,T,T,T], with sound turned on and autologin turned off, and it also checks
        // chkautostart.
        for (String name : new String[] {"chksound", "chkautologin", "chkautostart"})
            find(settings.get(), name).performClick();
        List<Boolean> saved = checks(settings.get());
        settings.pause();
        assertTrue(internal("settings").exists() && internal("autoStart.dat").exists());

        startMain();
        // Because autologin is now off, main stays on the login panel even though a saved login
        // exists.
        assertEquals(1, main._screenstate);
        assertTrue(shown("panel1"));
        startBack();
        assertEquals(saved, backFlags());
        logIn(user);
        startAutostart();
        // The real sleep gives the service's own threads time to send a request, since idle() only
        // runs the main looper. None may come from autostart here, unlike the default-flags test
        // below.
        Thread.sleep(500);
        idle();
        assertTrue(server.requests().stream().noneMatch(ScreenTest::fromAutostart));

        settings = Robolectric.buildActivity(set.class).setup();
        idle();
        assertEquals(saved, checks(settings.get()));
        assertTrue(((CheckBox) find(settings.get(), "chkautostart")).isChecked());
        find(settings.get(), "chkautostart").performClick();
        settings.pause();
        // Unchecking autostart and pausing must delete autoStart.dat, because its presence is what
        // stores the setting.
        assertFalse(internal("autoStart.dat").exists());
    }

    @Test
    public void aBadSettingsFileGivesTheDefaults() throws Exception {
        String user = account();
        saveLogin("S".repeat(32), user, "pw" + user.substring(4), "");
        // Only two flags are written where eight are read, so back and set both fall back to the
        // defaults.
        writeSettings(true, false);
        internal("autoStart.dat").createNewFile();
        startBack();
        assertEquals(defaults(), backFlags());
        var settings = Robolectric.buildActivity(set.class).setup();
        idle();
        assertEquals(defaults(), checks(settings.get()));

        startMain();
        waitUntil(() -> main._screenstate == 2);
        // keepAwake is off in the defaults, so no wake lock may ever be created.
        assertNull(ShadowPowerManager.getLatestWakeLock());
        startAutostart();
        // With the default flags (autologin on) and autoStart.dat present, autostart must log in
        // by itself.
        waitUntil(() -> server.requests().stream().anyMatch(ScreenTest::fromAutostart));
    }

    @Test
    public void backHeldForASecondClosesMainAShortPressOnlyHidesTheMenu() {
        main m = startMain();
        view("imageview1").performClick();
        idle();
        assertTrue(shown("panel4"));
        // Down and up are sent with no time between them, and two idle seconds then pass, so a
        // short press must close the menu without finishing main.
        m.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        m.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(shown("panel4"));
        assertFalse(m.isFinishing());

        m.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // A down with no up, followed by 1.1 s of looper time, is a hold of more than a second. It
        // must finish main and vibrate for 20 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertTrue(m.isFinishing());
        assertEquals(20, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }

    @Test
    public void keepAwakeHoldsTheWakeLockUntilTheUserClosesMain() throws Exception {
        // These flags differ from the defaults only at index 4, chkkeepawake.
        writeSettings(false, true, false, true, true, true, true, true);
        main m = startMain();
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());
        startBack();
        // The lock must stay held while back runs, and be released only once main is finishing and
        // paused.
        m.finish();
        controller.pause();
        assertFalse(lock.isHeld());
    }

    @Test
    public void everySectionLabelIsInsideThePortraitScreen() {
        assertSectionsInsideTheScreen();
    }

    @Test
    @Config(qualifiers = "land")
    public void everySectionLabelIsInsideTheLandscapeScreen() {
        assertSectionsInsideTheScreen();
    }

    private void assertSectionsInsideTheScreen() {
        startMain();
        View root = controller.get().getWindow().getDecorView();
        List<TextView> labels = new ArrayList<>();
        collect((ViewGroup) view("panel2"), labels);
        // 38 is the expected number of TextViews under panel2. Buttons and checkboxes are
        // TextViews too, so they are included in the count.
        assertEquals(38, labels.size());
        int[] at = new int[2];
        for (TextView t : labels) {
            t.getLocationInWindow(at);
            String where = t.getTag() + " at " + Arrays.toString(at) + " " + t.getWidth() + "x" + t.getHeight();
            // The failure message names the label's tag, its window position and its size, so a
            // failing run shows which label is out of bounds.
            assertTrue(where, t.getWidth() > 0 && t.getHeight() > 0 && at[0] >= 0 && at[1] >= 0);
            // Each label must fit entirely inside the decor view, on both the right and bottom
            // edges.
            assertTrue(where, at[0] + t.getWidth() <= root.getWidth() && at[1] + t.getHeight() <= root.getHeight());
        }
    }

    /**
     * The search is depth-first. A TextView is collected as it is, and only ViewGroups are
     * searched further.
     */
    private static void collect(ViewGroup g, List<TextView> labels) {
        for (int i = 0; i < g.getChildCount(); i++)
            if (g.getChildAt(i) instanceof TextView)
                labels.add((TextView) g.getChildAt(i));
            else if (g.getChildAt(i) instanceof ViewGroup)
                collect((ViewGroup) g.getChildAt(i), labels);
    }

    private String openedPage() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(web2.class.getName(), intent.getComponent().getClassName());
        // Building web2 from the started intent runs its setup, which loads the page. The URL it
        // loaded must equal main._url.
        Robolectric.buildActivity(web2.class, intent).setup();
        idle();
        WebView web = web2.mostCurrent._webview1.getObject();
        assertEquals(main._url, shadowOf(web).getLastLoadedUrl());
        return shadowOf(web).getLastLoadedUrl();
    }

    private void tapRow(String title) {
        ListView list = (ListView) view("listview1");
        for (int i = 0; i < list.getCount(); i++)
            if (title.equals(((TextView) list.getAdapter().getView(i, null, list)).getText().toString()))
                list.performItemClick(list.getChildAt(i - list.getFirstVisiblePosition()), i, i);
        idle();
    }

    private void startAutostart() {
        Robolectric.buildService(autostart.class).create().startCommand(0, 1);
        // Moving the main looper clock on by 1.1 s runs any work autostart posted with a delay of
        // up to that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    private static boolean fromAutostart(CargoBoardServer.Request r) {
        // Requests from autostart are told apart by a user agent that starts with "SIMa". A
        // request with no user agent never counts.
        return r.userAgent() != null && r.userAgent().startsWith("SIMa");
    }

    private static View find(Activity a, String name) {
        // The app's views are found by their tag, which holds the name the tests use.
        return a.getWindow().getDecorView().findViewWithTag(name);
    }

    private static List<Boolean> checks(Activity a) {
        List<Boolean> l = new ArrayList<>();
        for (String name : CHECKS)
            l.add(((CheckBox) find(a, name)).isChecked());
        return l;
    }

    private static List<Boolean> defaults() {
        return Arrays.asList(false, true, false, true, false, true, true, true);
    }

    private static List<Boolean> backFlags() {
        return Arrays.asList(back.soundEnabled, back.vibrateEnabled, back.lightEnabled, back.autoLogin,
                back.keepAwake, back.assistantAlerts, back.offerAlerts, back.mailAlerts);
    }
}
