/*
 * Drives the login screen against the per-test server that AppTest starts. Helpers seed a saved
 * nickname in default preferences, fill and confirm the nickname dialog, and poll for an intent
 * that opens the game screen. Tests cover saving a nickname and refusing a blank one, and the
 * server-time check behind Continue, both in another language and with no server or an unreadable
 * time. They also cover D-pad selection between Start and Continue, and the shoulder-button
 * overscan that the next screen loads.
 */
package uppercase.trivia;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import uppercase.trivia.classes.Global;
import uppercase.trivia.classes.WebConnector;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends AppTest {

	private static LoginActivity login(String savedName) {
		// With null no nickname is saved; otherwise usptPlayerName is written before the screen is
		// built, so the screen starts with it and Continue shows it.
		if (savedName != null) {
			prefs().edit().putString("usptPlayerName", savedName).commit();
		}
		return Robolectric.setupActivity(LoginActivity.class);
	}

	/**
	 * Start opens the dialog, whose view is the EditText, and the positive button confirms. Idling
	 * the main looper runs the work that the click posted before the caller checks anything.
	 */
	private static void enterName(LoginActivity login, String name) {
		login.findViewById(R.id.btnStart).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(name);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static boolean opensMain(LoginActivity login) throws InterruptedException {
		// Peeks rather than takes, so repeated polls leave the intent in place; true once the next
		// started activity is MainActivity, within waitFor's ten seconds.
		return waitFor(() -> {
			Intent next = shadowOf(login).peekNextStartedActivity();
			return next != null && next.getComponent().getClassName().equals(MainActivity.class.getName());
		});
	}

	@Test
	public void newNicknameIsTrimmedSavedAndOpensTheGame() throws Exception {
		LoginActivity login = login(null);
		enterName(login, "  Ann  ");
		// The spaces around the name are trimmed before it is saved.
		assertEquals("Ann", prefs().getString("usptPlayerName", null));
		assertTrue(opensMain(login));
	}

	@Test
	public void blankNicknameIsRefused() throws Exception {
		LoginActivity login = login(null);
		enterName(login, "   ");
		assertEquals("Please enter a nickname to continue", ShadowToast.getTextOfLatestToast());
		// A blank name saves nothing and starts no screen.
		assertFalse(prefs().contains("usptPlayerName"));
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void savedNicknameContinuesAfterTheServerAnswers() throws Exception {
		LoginActivity login = login("Bob");
		Button next = (Button) login.findViewById(R.id.btnContinue);
		assertEquals("Bob", next.getText().toString());
		// With a saved name, Continue starts out selected.
		assertEquals(R.drawable.buttonselected, background(next));
		next.performClick();
		assertTrue(opensMain(login));
	}

	@Test
	@Config(qualifiers = "ko")
	public void serverTimeIsReadInAnyLanguage() throws Exception {
		// Under the Korean locale the Continue path and joining the game must still work, so the
		// server's time text has to be read the same way whatever the device language.
		LoginActivity login = login("Bob");
		login.findViewById(R.id.btnContinue).performClick();
		assertTrue(opensMain(login));
		joinGame();
	}

	@Test
	public void noServerGivesTheConnectionToastAndStays() throws Exception {
		// Binding port 0 and closing the socket at once leaves a port with nothing listening, so
		// the first request fails quickly.
		try (ServerSocket closed = new ServerSocket(0)) {
			Global.serverUrl = "http://127.0.0.1:" + closed.getLocalPort() + "/";
		}
		LoginActivity login = login("Bob");
		login.findViewById(R.id.btnContinue).performClick();
		assertTrue(waitFor(() -> ShadowToast.getLatestToast() != null));
		assertEquals("Unable to connect to server, check your internet connection and try again.", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void unparsableServerTimeCountsAsNoConnection() throws Exception {
		// A time without the AM/PM field does not fit the time format; the test expects that parse
		// failure to be handled like a failed connection, with a toast and no next screen.
		Global.webservice = new WebConnector() {
			@Override
			public String fetchTime() {
				return "12/16/2026 19:05:00";
			}
		};
		LoginActivity login = login("Bob");
		login.findViewById(R.id.btnContinue).performClick();
		assertTrue(waitFor(() -> ShadowToast.getLatestToast() != null));
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void dpadSelectsStartOrContinueOnlyWithANickname() {
		// Without a nickname, RIGHT leaves Start selected; with one, LEFT and RIGHT move the
		// selected background between Start and Continue.
		LoginActivity login = login(null);
		View start = login.findViewById(R.id.btnStart), next = login.findViewById(R.id.btnContinue);
		login.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
		assertEquals(R.drawable.buttonselected, background(start));

		login = login("Bob");
		start = login.findViewById(R.id.btnStart);
		next = login.findViewById(R.id.btnContinue);
		login.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
		assertEquals(R.drawable.buttonselected, background(start));
		assertEquals(R.drawable.buttondefault, background(next));
		login.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
		assertEquals(R.drawable.buttondefault, background(start));
		assertEquals(R.drawable.buttonselected, background(next));
	}

	@Test
	public void shoulderButtonsSetTheOverscanThatTheNextScreenLoads() throws Exception {
		// Each R1 adds 10 to the saved margin and each L1 takes 10 off, never below 0: two R1 give
		// 20, three L1 give 10, 0, 0, one R1 gives 10. The game screen loads that 10, one more R1
		// there makes 20, and a new login screen then loads 20.
		LoginActivity login = login(null);
		View root = login.findViewById(R.id.llLoginOverscan);
		press(login, KeyEvent.KEYCODE_BUTTON_R1, 2);
		assertEquals(20, root.getPaddingLeft());
		press(login, KeyEvent.KEYCODE_BUTTON_L1, 3);
		assertEquals(0, root.getPaddingTop());
		press(login, KeyEvent.KEYCODE_BUTTON_R1, 1);

		MainActivity main = joinGame();
		View mainRoot = main.findViewById(R.id.llMainOverscan);
		assertEquals(10, mainRoot.getPaddingRight());
		press(main, KeyEvent.KEYCODE_BUTTON_R1, 1);
		assertEquals(20, mainRoot.getPaddingBottom());
		assertEquals(20, Robolectric.setupActivity(LoginActivity.class).findViewById(R.id.llLoginOverscan).getPaddingLeft());
	}

	private static void press(android.app.Activity activity, int key, int times) {
		// Sends key-down events only, with no matching key-up.
		for (int i = 0; i < times; i++) {
			activity.onKeyDown(key, new KeyEvent(KeyEvent.ACTION_DOWN, key));
		}
	}
}
