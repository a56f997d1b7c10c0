/*
 * Plays the live game screen against the test server's script, steering the shared Global.gameTime
 * clock instead of waiting in real time. tickTo sets the clock one second short and polls until
 * the screen's tick reaches the wanted second. question reads SQ payloads from the script that the
 * screen fetched, and answer moves the D-pad from the top-left answer and presses O. Tests cover
 * question display and rotated answers, focus moves, scoring and greyed wrong answers, sound after
 * a pause, joining mid-game, the leaderboard countdown and a missing server.
 */
package uppercase.trivia;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import gameserver.GameServer;
import tv.ouya.console.api.OuyaController;
import uppercase.trivia.classes.Global;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTest {

	private MainActivity main;

	/** Moves the game clock so that the next tick is this script second, and waits for that tick. */
	private static void tickTo(int second) throws InterruptedException {
		// Runs any pending main-thread work before the clock is moved.
		shadowOf(Looper.getMainLooper()).idle();
		// Setting one less makes the next tick land on the wanted second, e.g. tickTo(2) sets 1
		// and waits until the clock reads at least 2.
		Global.gameTime = second - 1;
		assertTrue(waitFor(() -> Global.gameTime >= second));
	}

	/** The SQ payload of question n: question, correct answer, three wrong answers, extra info. */
	private String[] question(int n) {
		// Counts only SQ lines; field 2 split on "~" gives six parts, so n = 1 returns the first
		// SQ's question, answers and extra info.
		int sq = 0;
		for (String line : main.gameScript) {
			if (line.startsWith("SQ|") && ++sq == n) {
				return line.split("\\|")[2].split("~");
			}
		}
		throw new AssertionError("no question " + n);
	}

	private Button[] buttons() {
		return new Button[] { main.btnOne, main.btnTwo, main.btnThree, main.btnFour };
	}

	/**
	 * Searches by shown text because the screen rotates the answers; fails the test if no button
	 * shows it.
	 */
	private int buttonWith(String answer) {
		for (int i = 0; i < 4; i++) {
			if (buttons()[i].getText().toString().equals(answer)) return i;
		}
		throw new AssertionError("no button shows " + answer);
	}

	/** Moves from the top left answer to the one at this grid place (0 top left, 1 bottom left, 2 top right, 3 bottom right) and presses O. */
	private void answer(int place) {
		// Place 2 or 3 needs RIGHT and an odd place needs DOWN, e.g. place 3 sends RIGHT, DOWN, O.
		if (place >= 2) press(OuyaController.BUTTON_DPAD_RIGHT);
		if (place % 2 == 1) press(OuyaController.BUTTON_DPAD_DOWN);
		press(OuyaController.BUTTON_O);
	}

	private void press(int key) {
		main.onKeyDown(key, new KeyEvent(KeyEvent.ACTION_DOWN, key));
	}

	private String text(int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	@Test
	public void playsAQuestionFromTheServerScript() throws Exception {
		main = joinGame();
		tickTo(2);
		assertEquals("Get Ready\r\nQuestion 1 of 10", main.tvQuestion.getText().toString());
		// The clock keeps ticking after a pause and resume, since the question still appears at
		// second 7.
		game.pause().resume();
		tickTo(7);
		String[] q = question(1);
		assertEquals(q[0], main.tvQuestion.getText().toString());
		tickTo(10);
		int right = buttonWith(q[1]);
		for (int i = 0; i < 4; i++) {
			// The answers keep script order but are rotated so the correct one sits at index
			// right: with right = 2 the buttons show q[3], q[4], q[1], q[2].
			assertEquals("answers are rotated", q[1 + (i - right + 4) % 4], buttons()[i].getText().toString());
		}
		// Focus starts top left; btnOne and btnTwo form the left column and btnThree and btnFour
		// the right, so RIGHT then DOWN reach btnFour.
		assertEquals(R.drawable.buttonfocused, background(main.btnOne));
		press(OuyaController.BUTTON_DPAD_RIGHT);
		press(OuyaController.BUTTON_DPAD_DOWN);
		assertEquals(R.drawable.buttonfocused, background(main.btnFour));
		press(OuyaController.BUTTON_DPAD_LEFT);
		assertEquals(R.drawable.buttonfocused, background(main.btnTwo));
		press(OuyaController.BUTTON_DPAD_UP);
		assertEquals(R.drawable.buttonfocused, background(main.btnOne));

		tickTo(14);
		answer(right);
		tickTo(26);
		// By second 26, the correct answer given at 14 has scored 100, lit the correct lights and
		// button, played the correct sound and shown the extra info.
		assertEquals(100, Global.currentScore);
		assertEquals(R.drawable.gametopcorrect, background(main.ivLights));
		assertEquals(R.drawable.buttoncorrect, background(buttons()[right]));
		assertTrue(Global.mpCorrect.isPlaying());
		assertEquals(q[5], main.tvQuestion.getText().toString());

		// As on a device, a player started in a state that does not allow it stays silent.
		shadowOf(Global.mpCorrect).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
		// Question 2 runs 30 seconds later, so its answers come at 40 and its result by 56.
		game.pause().resume();
		tickTo(37);
		tickTo(40);
		answer(buttonWith(question(2)[1]));
		tickTo(56);
		assertTrue("a sound that a pause cut off plays again", Global.mpCorrect.isPlaying());
	}

	@Test
	public void greysOnlyWrongAnswersAndScoresBySignAndPoints() throws Exception {
		main = joinGame();
		// Question n starts at 2 + 30(n - 1), giving 2, 32 and 62. The score goes to 150 after an
		// early right answer, to 50 after a wrong one, and stays at 50 when question 3 goes
		// unanswered.
		int[] scores = { 150, 50, 50 };
		int[] lights = { R.drawable.gametopcorrect, R.drawable.gametopincorrect, R.drawable.gametopdefault };
		for (int n = 1; n <= 3; n++) {
			int t = 2 + (n - 1) * 30;
			tickTo(t);
			tickTo(t + 5);
			// On question 3, O is pressed at t + 5, before the answers appear at t + 8; the score
			// and default lights show that it counts as no answer.
			if (n == 3) press(OuyaController.BUTTON_O);
			tickTo(t + 8);
			String[] q = question(n);
			int right = buttonWith(q[1]);
			if (n == 1) answer(right);
			for (int db = 1; db <= 3; db++) {
				// Every four seconds from t + 8 one more button is disabled, never the correct
				// one: one at t + 12, two at t + 16, three at t + 20.
				tickTo(t + 8 + 4 * db);
				int greyed = 0;
				for (Button b : buttons()) if (!b.isEnabled()) greyed++;
				assertEquals(db, greyed);
				assertTrue(buttons()[right].isEnabled());
				// Picks whichever of the next two places after the correct one is still enabled,
				// so the wrong answer lands on a live button.
				if (n == 2 && db == 1) answer(buttons()[(right + 1) % 4].isEnabled() ? (right + 1) % 4 : (right + 2) % 4);
			}
			tickTo(t + 24);
			assertEquals(scores[n - 1], Global.currentScore);
			assertEquals(lights[n - 1], background(main.ivLights));
			if (n == 2) assertTrue(Global.mpWrong.isPlaying());
		}
	}

	@Test
	public void joiningAGameUnderWayShowsANoticeAndPlaysOn() throws Exception {
		// Moving the server's first start 45 seconds earlier joins 45 seconds into the game: the
		// notice shows at 51, and question 3's get-ready at 62, which is 2 + 2 × 30.
		gameServer.firstStart -= 45;
		main = joinGame();
		tickTo(51);
		assertEquals("Joining game in progress...", main.tvQuestion.getText().toString());
		tickTo(62);
		assertEquals("Get Ready\r\nQuestion 3 of 10", main.tvQuestion.getText().toString());
	}

	@Test
	public void afterTheGameTheLeaderboardCountsDownToTheNextGame() throws Exception {
		Global.playerName = "Ann";
		main = joinGame();
		Global.currentScore = 250;
		// Just after ET the question panel hides and the leaderboard shows, and newGameTime takes
		// the script's NG second.
		tickTo(GameServer.ET + 1);
		assertEquals(View.GONE, main.findViewById(R.id.llQuestion).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.llLeaderboard).getVisibility());
		assertTrue(waitFor(() -> Global.newGameTime == GameServer.NG));
		// Twenty seconds before NG the countdown reads 20; Ann's 250 tops ten numbered rows split
		// five and five, with the unfilled ones left empty.
		tickTo(GameServer.NG - 20);
		assertTrue(text(R.id.tvLeaderLeft).startsWith("#1. Ann\t\t250\t\t"));
		assertTrue(text(R.id.tvLeaderLeft).endsWith("\r\n#2. \r\n#3. \r\n#4. \r\n#5. \r\n"));
		assertEquals("#6. \r\n#7. \r\n#8. \r\n#9. \r\n#10. \r\n", text(R.id.tvLeaderRight));
		assertEquals("Next game starts in: 20 seconds!", text(R.id.tvLeaderBottom));

		tickTo(GameServer.NG);
		assertEquals(View.VISIBLE, main.findViewById(R.id.llQuestion).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.llLeaderboard).getVisibility());
		// Once NG passes, the clock restarts below ET and the score resets to 0.
		assertTrue(waitFor(() -> Global.gameTime < GameServer.ET && Global.currentScore == 0));
	}

	@Test
	public void noServerGivesTheConnectionToastAndFinishes() throws Exception {
		// As on the login screen, a closed port makes the first request fail; here the screen then
		// finishes.
		try (ServerSocket closed = new ServerSocket(0)) {
			Global.serverUrl = "http://127.0.0.1:" + closed.getLocalPort() + "/";
		}
		main = Robolectric.setupActivity(MainActivity.class);
		assertTrue(waitFor(main::isFinishing));
		assertEquals("Unable to connect to server, check your internet connection and try again.", ShadowToast.getTextOfLatestToast());
	}
}
