/*
 * Robolectric tests that start the main activity and log in against the test server through the
 * shared AppTest helpers, then check the panel that is shown, the session key, the server's
 * session table and the saved login file. Each test starts main itself. Screen state 1 goes with
 * the login panel (panel1) and state 2 with the logged-in screen, and these tests use that pairing
 * to wait for a login to finish. Typed passwords follow the tests' convention that an account()
 * user logs in with "pw" plus the user name from index 4.
 */
package net.jaltania.sim.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.view.KeyEvent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Start, log in, and the saved login. */
public class MainTest extends AppTest {
    @Test
    public void startShowsTheLoginPanel() {
        startMain();
        assertTrue(shown("panel1"));
        assertTrue(shown("username") && shown("password") && shown("button2"));
        assertEquals(1, main._screenstate);
    }

    @Test
    public void logInWithButton2ShowsTheMainScreenSavesTheLoginAndStartsBack() throws Exception {
        String user = account();
        // The password contains &, +, % and a space, all of which carry meaning in a form-encoded
        // body, so a successful login shows that they reach the server unchanged.
        server.setPassword(user, "p&w+1 %");
        // External storage is mounted here, so the two missing files below mean that main chose
        // not to write them, not that it had nowhere to write.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        startMain();
        logIn(user, "p&w+1 %");
        assertFalse(shown("panel1"));
        assertTrue(shown("panel2"));
        assertEquals(32, main._sessionkey.length());
        assertTrue(server.isSessionLive(main._sessionkey));
        // The saved login has four fields: key, user, password, and user plus "!" plus the key's
        // first ten characters. For example, user "ivan" with key "S"×32 gives "ivan!SSSSSSSSSS".
        assertEquals(java.util.Arrays.asList(main._sessionkey, user, "p&w+1 %", user + "!" + main._sessionkey.substring(0, 10)),
                savedLogin());
        assertFalse(external("cargoboard.dat").exists());
        assertFalse(external("cargoboard.s").exists());
        assertEquals(back.class.getName(), nextStartedService().getComponent().getClassName());
    }

    @Test
    public void enterInThePasswordLogsIn() throws Exception {
        String user = account();
        startMain();
        type("username", user);
        type("password", "pw" + user.substring(4));
        ((TextView) view("password")).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        waitUntil(() -> main._screenstate == 2);
        assertFalse(shown("panel1"));
    }

    @Test
    public void aWrongPasswordOrAnEmptyFieldKeepsTheLoginPanel() throws Exception {
        String user = account();
        startMain();
        type("username", user);
        view("button2").performClick();
        idle();
        assertEquals("Моля въведете Вашето потребителско име и парола за достъп!", ShadowToast.getTextOfLatestToast());
        // With the password empty, no request may carry this user. The "&" after the name stops a
        // longer user name that starts with this one from matching.
        assertTrue(server.requests().stream().noneMatch(r -> r.body() != null && r.body().contains("user=" + user + "&")));

        type("password", "wrong");
        view("button2").performClick();
        // The wrong password is only rejected after a round trip to the server, so the test waits
        // for the toast before it checks that no session key was set.
        waitUntil(() -> ShadowToast.getTextOfLatestToast().startsWith("Моля проверете"));
        assertTrue(shown("panel1"));
        assertEquals("", main._sessionkey);
        assertNull(server.sessionOf(user));
    }

    @Test
    public void typedLoginIsStoredEncryptedAndReadAtTheNextStart() throws Exception {
        startMain();
        type("username", "ivan");
        type("password", "secret");
        assertEquals("ivan", savedLogin().get(1));
        // Decoding as ISO-8859-1 maps every byte to one character, so any plaintext copy of the
        // password in the file would show up as a substring.
        assertFalse(new String(java.nio.file.Files.readAllBytes(internal("cargoboard.dat").toPath()), "ISO-8859-1").contains("secret"));

        // The activity is torn down and isFirst is set back to true, so that the next start
        // behaves as a fresh launch, which is the case where the fields must be filled from the
        // saved file.
        controller.pause().stop().destroy();
        main.isFirst = true;
        startMain();
        assertEquals("ivan", text("username"));
        assertEquals("secret", text("password"));
    }

    @Test
    public void aSavedSessionLogsInByItself() throws Exception {
        String user = account(1, 2, 3, 4, 5, 6, 7, 8, 9, 10);
        saveLogin("S".repeat(32), user, "pw" + user.substring(4), "");
        startMain();
        waitUntil(() -> main._screenstate == 2);
        assertTrue(server.isSessionLive(main._sessionkey));
        // The last request carries the saved key as its cookie, which shows that the saved session
        // itself was used instead of a fresh password login.
        assertEquals("sess=" + "S".repeat(32), server.requests().get(server.requests().size() - 1).cookie());
    }
}
