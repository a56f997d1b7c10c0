/*
 * Exercises the UppercaseTrivia screen, which builds its question script locally, keeps its clock,
 * score, sounds and high-score table in fields the tests set directly, and swaps layouts on
 * delayed posts. openIntro idles past the splash and title, and startGame goes through the name
 * dialog and waits for the timer. tickTo steps the screen's own gameTime, and question reads SQ
 * lines from the static Script. Tests cover layout timing, play and scoring, the score table,
 * rotation, a failed setup, accessibility and the web view client.
 */
package uppercase.trivia;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.accessibility.AccessibilityManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UppercaseTriviaTest extends AppTest {

	private ActivityController<UppercaseTrivia> controller;
	private UppercaseTrivia game;

	@After
	public void stopTicks() {
		// AppTest pauses only its own game field, so this screen needs its own pause to stop its
		// ticks.
		if (controller != null) {
			controller.pause();
		}
	}

	private static void idleFor(long millis) {
		// Advances the looper's virtual clock and runs posts that fall due in that span, unlike
		// waitFor, which sleeps in real time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Starts the screen as the host would and waits through the splash and the title. */
	private void openIntro() {
		// setup creates, starts and resumes the screen; 8000 ms covers the two four-second steps,
		// from splash to title and from title to intro.
		controller = Robolectric.buildActivity(UppercaseTrivia.class).setup();
		game = controller.get();
		idleFor(8000);
	}

	/** Start, a name in the dialog, Ok; then waits until the script is built and the ticks run. */
	private void startGame(String name) throws InterruptedException {
		game.findViewById(R.id.wStartGame).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(name);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// A non-null gameTimer means the script is built and ticks run; polling allows for the
		// time this takes.
		assertTrue(waitFor(() -> game.gameTimer != null));
	}

	private void tickTo(int second) throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idle();
		// Same one-short stepping as MainActivityTest, but on the screen's own clock field.
		game.gameTime = second - 1;
		assertTrue(waitFor(() -> game.gameTime >= second));
	}

	private String text(int id) {
		return ((TextView) game.findViewById(id)).getText().toString();
	}

	private Button[] buttons() {
		// Views are looked up again on every call, because rotation replaces them.
		int[] ids = { R.id.btnONE, R.id.btnTWO, R.id.btnTHREE, R.id.btnFOUR };
		Button[] buttons = new Button[4];
		for (int i = 0; i < 4; i++) buttons[i] = (Button) game.findViewById(ids[i]);
		return buttons;
	}

	private int buttonWith(String answer) {
		for (int i = 0; i < 4; i++) {
			if (buttons()[i].getText().toString().equals(answer)) return i;
		}
		throw new AssertionError("no button shows " + answer);
	}

	/** The SQ fields of question n, and the second at which it is shown. */
	private static String[] question(int n) {
		int count = 0;
		for (String line : UppercaseTrivia.Script) {
			String[] command = line.split("\\|");
			if (command[0].equals("SQ") && ++count == n) {
				// The time field is joined ahead of the payload, so index 0 is the second, 1 the
				// question, 2 the correct answer, 3 to 5 the wrong answers and 6 the extra info.
				return (command[1] + "~" + command[2]).split("~");
			}
		}
		throw new AssertionError("no question " + n);
	}

	@Test
	public void showsSplashThenTitleThenIntroWithinTheAnalyticsSession() {
		controller = Robolectric.buildActivity(UppercaseTrivia.class).setup();
		game = controller.get();
		assertTrue(ShadowLog.getLogsForTag("FlurryAgent").stream().anyMatch(l -> l.msg.equals("onStartSession UppercaseTrivia")));
		// No background at first, the title image at four seconds, and the intro's Start view only
		// at eight.
		assertNull(game.findViewById(R.id.tlSplash).getBackground());
		idleFor(4000);
		assertEquals(R.drawable.titlescreen, background(game.findViewById(R.id.tlSplash)));
		assertNull(game.findViewById(R.id.wStartGame));
		idleFor(4000);
		assertNotNull(game.findViewById(R.id.wStartGame));
		controller.pause().stop();
		assertTrue(ShadowLog.getLogsForTag("FlurryAgent").stream().anyMatch(l -> l.msg.equals("onEndSession UppercaseTrivia")));
	}

	@Test
	public void newGamePlaysTenQuestionsFromTheLocalScript() throws Exception {
		// The saved gttPlayerName fills the dialog opened from the menu; the later start trims "
		// Max " and saves "Max" under the same key.
		prefs().edit().putString("gttPlayerName", "Zed").commit();
		openIntro();
		shadowOf(game).clickMenuItem(UppercaseTrivia.MENUSTARTGAME);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Zed", ((EditText) shadowOf(dialog).getView()).getText().toString());
		dialog.dismiss();
		startGame("  Max ");
		assertEquals("Max", prefs().getString("gttPlayerName", null));
		// 73 lines: seven for each of ten questions plus three more, among them ET at 316 and NG
		// at 326.
		assertEquals(1 + 10 * 7 + 2, UppercaseTrivia.Script.size());
		assertTrue(UppercaseTrivia.Script.containsAll(asList("ET|316| ", "NG|326| ")));

		// Question n appears at 6 + 31(n - 1), giving 6, 37 and 68. The score goes to 100 after a
		// right answer, to -50 after a wrong one, and stays at -50 when question 3 goes
		// unanswered.
		int[] scores = { 100, -50, -50 };
		int[] lights = { R.drawable.topcorrect, R.drawable.topwrong, R.drawable.topoff };
		for (int n = 1; n <= 3; n++) {
			String[] q = question(n);
			int t = Integer.parseInt(q[0]);
			assertEquals(6 + 31 * (n - 1), t);
			tickTo(t);
			assertEquals(q[1], text(R.id.tvQuestion));
			assertEquals("Question " + n + " of 10", text(R.id.tvTVBottomMiddle));
			tickTo(t + 4);
			int right = buttonWith(q[2]);
			if (n == 2) {
				// EMULATE keeps a player silent when it is started in a state that does not allow
				// it; after the pause and resume, the click on a wrong answer must still sound.
				shadowOf(UppercaseTrivia.mpClick).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
				controller.pause().resume();
				buttons()[(right + 1) % 4].performClick();
				assertTrue("a sound that a pause cut off plays again", UppercaseTrivia.mpClick.isPlaying());
			}
			tickTo(t + 8);
			assertEquals("Question " + n + " of 10    (Points: 100 )", text(R.id.tvTVBottomMiddle));
			// By t + 8 exactly one wrong answer is disabled and grey, and the points on offer read
			// 100.
			assertEquals(1, Arrays.stream(buttons()).filter(b -> !b.isEnabled() && background(b) == R.drawable.buttongray).count());
			assertTrue(buttons()[right].isEnabled());
			if (n == 1) {
				// Clicking the right answer brackets its text to mark the choice; a later click on
				// another button changes nothing, so only the first answer counts.
				buttons()[right].performClick();
				assertEquals("(" + q[2] + ")", buttons()[right].getText().toString());
				Button other = buttons()[(right + 2) % 4];
				String before = other.getText().toString();
				other.performClick();
				assertEquals(before, other.getText().toString());
			}
			tickTo(t + 21);
			assertEquals(scores[n - 1], UppercaseTrivia.currentScore);
			assertEquals(lights[n - 1], background(game.findViewById(R.id.ivTOP)));
			assertEquals(q[6], text(R.id.tvQuestion));
		}
		// The unanswered third question is reported on the bottom line, and with accessibility off
		// no toast appeared all game.
		assertEquals("You didn't answer that one.   (0 points)", text(R.id.tvTVBottomMiddle));
		assertEquals(0, ShadowToast.shownToastCount());
	}

	@Test
	public void atTheEndTheScoresScreenShowsTheBestFourAndReturnsToTheIntro() throws Exception {
		openIntro();
		startGame("Max");
		// At ET (316) the 120 is ranked above the four default 100 rows and saved as "~"-joined
		// "name|score" items; the four lines show ranks one to four and survive a turn to
		// portrait. Main Menu returns to the intro.
		UppercaseTrivia.currentScore = 120;
		tickTo(316);
		assertEquals("Max|120~player1|100~player2|100~player3|100~player4|100", prefs().getString("gttHighScoreTable", null));
		assertEquals("Max  ---  120", text(R.id.ivScoreLineOne));
		assertEquals("player1  ---  100", text(R.id.ivScoreLineTwo));
		assertEquals("player3  ---  100", text(R.id.ivScoreLineFour));
		Configuration config = new Configuration(game.getResources().getConfiguration());
		config.orientation = Configuration.ORIENTATION_PORTRAIT;
		controller.configurationChange(config);
		assertEquals("Max  ---  120", text(R.id.ivScoreLineOne));
		game.findViewById(R.id.MainMenu).performClick();
		idleFor(50);
		assertNotNull(game.findViewById(R.id.wStartGame));
	}

	@Test
	public void aGameThatCannotBeSetUpGivesTheErrorOnTheIntro() throws Exception {
		openIntro();
		// With no questions the game cannot be set up, so the intro comes back with the error
		// dialog and is still there four seconds later.
		UppercaseTrivia.Questions = new String[0];
		game.findViewById(R.id.wStartGame).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(waitFor(() -> game.findViewById(R.id.wStartGame) != null));
		idleFor(4000);
		assertNotNull(game.findViewById(R.id.wStartGame));
		assertEquals("Unable to contact server!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void rotationKeepsTheQuestionAndTheAnswersWorking() throws Exception {
		openIntro();
		startGame("Max");
		// Seconds 6, 10 and 14 show question 1, its answers and the first greyed answer; the
		// rotation then keeps the same activity but builds new views.
		tickTo(6);
		tickTo(10);
		tickTo(14);
		Button[] before = buttons();
		String question = text(R.id.tvQuestion), notice = text(R.id.tvTVBottomMiddle);

		Configuration config = new Configuration(game.getResources().getConfiguration());
		config.orientation = Configuration.ORIENTATION_LANDSCAPE;
		controller.configurationChange(config);
		assertSame(game, controller.get());
		Button[] after = buttons();
		assertNotSame(before[0], after[0]);
		assertEquals(question, text(R.id.tvQuestion));
		assertEquals(notice, text(R.id.tvTVBottomMiddle));
		for (int i = 0; i < 4; i++) {
			assertEquals(before[i].getText().toString(), after[i].getText().toString());
			assertEquals(before[i].getTextColors(), after[i].getTextColors());
			assertEquals(before[i].isEnabled(), after[i].isEnabled());
		}
		// At second 14 only one answer is disabled, so if the first is greyed the second is
		// enabled.
		Button enabled = after[0].isEnabled() ? after[0] : after[1];
		String answer = enabled.getText().toString();
		enabled.performClick();
		assertEquals("(" + answer + ")", enabled.getText().toString());
	}

	@Test
	public void accessibilityGivesMoreTimeAndSpeaksThroughToasts() throws Exception {
		// With the accessibility manager on, question 1 moves from second 6 to 21 and is spoken
		// through a toast, and the script gains an EB line at 40.
		AccessibilityManager manager = (AccessibilityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACCESSIBILITY_SERVICE);
		shadowOf(manager).setEnabled(true);
		openIntro();
		startGame("Max");
		String[] q = question(1);
		assertEquals("21", q[0]);
		tickTo(21);
		assertTrue(ShadowToast.showedToast(q[1]));
		assertTrue(UppercaseTrivia.Script.contains("EB|40| "));
	}

	@Test
	public void webViewClientKeepsClickedLinksInItsView() {
		WebView view = new WebView(RuntimeEnvironment.getApplication());
		// The client reports the URL as handled and loads it into the same view.
		assertTrue(new gttWebViewClient().shouldOverrideUrlLoading(view, "http://localhost/page"));
		assertEquals("http://localhost/page", shadowOf(view).getLastLoadedUrl());
	}

	private static UppercaseTrivia scoresOf(String player, int score, String... table) {
		// A bare, unstarted instance is enough to call the table methods; the static fields are
		// reset before each use.
		UppercaseTrivia trivia = new UppercaseTrivia();
		trivia.playerName = player;
		UppercaseTrivia.currentScore = score;
		UppercaseTrivia.HighScoreArray = new ArrayList<String>(asList(table));
		trivia.InsertHighScore();
		return trivia;
	}

	@Test
	public void insertHighScoreKeepsTheOrderAndTheTableSize() {
		// The new score goes above rows that share its score (new|200 before b|200). A full
		// six-row table drops a score lower than all of its rows, a five-row table takes it as the
		// sixth, and a row without a "|score" part leaves only the new score.
		scoresOf("new", 200, "a|300", "b|200", "c|100", "d|100");
		assertEquals(asList("a|300", "new|200", "b|200", "c|100", "d|100"), UppercaseTrivia.HighScoreArray);
		scoresOf("new", 50, "a|300", "b|200", "c|100", "d|100", "e|90", "f|80");
		assertEquals(6, UppercaseTrivia.HighScoreArray.size());
		scoresOf("new", 50, "a|300", "b|200", "c|100", "d|100", "e|90");
		assertEquals("new|50", UppercaseTrivia.HighScoreArray.get(5));
		scoresOf("new", 70, "a|300", "broken");
		assertEquals(asList("new|70"), UppercaseTrivia.HighScoreArray);
	}

	@Test
	public void scoreTableRoundTripsThroughItsString() {
		UppercaseTrivia trivia = new UppercaseTrivia();
		// Blank items between "~" separators are dropped when reading, and writing puts "~" only
		// between items, so "a|300~ ~b|200~" becomes "a|300~b|200".
		UppercaseTrivia.HighScoreTable = "a|300~ ~b|200~";
		trivia.ScoresToArray();
		assertEquals(asList("a|300", "b|200"), UppercaseTrivia.HighScoreArray);
		trivia.ScoresToString();
		assertEquals("a|300~b|200", UppercaseTrivia.HighScoreTable);
	}
}
