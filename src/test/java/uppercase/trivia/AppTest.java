package uppercase.trivia;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import gameserver.GameServer;
import uppercase.trivia.classes.Global;

/** Shared set-up: the host's media info, fresh static state, and the game server stand-in. */
public abstract class AppTest {

	/** A new server for each test, so that its first game starts with the test. */
	private HttpServer server;
	GameServer gameServer;

	@Before
	public void resetState() throws Exception {
		gameServer = new GameServer(Paths.get("src/main/res/raw/questions.txt"));
		server = gameServer.start(new InetSocketAddress("127.0.0.1", 0));
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
		FlurryActivity.setFlurryEnabled(true);
		Global.serverUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		Global.playerName = "";
		Global.webservice = null;
		Global.gameTime = 0;
		Global.newGameTime = 0;
		Global.currentScore = 0;
	}

	/** The game screen that a test opened, paused at the end so that its ticks stop. */
	ActivityController<MainActivity> game;

	/** Opens the game screen and waits until it has joined the server's game. */
	MainActivity joinGame() throws InterruptedException {
		Global.gameTime = -1000;
		game = Robolectric.buildActivity(MainActivity.class).setup();
		assertTrue(waitFor(() -> Global.gameTime >= 0));
		return game.get();
	}

	@After
	public void stopGame() {
		if (game != null) {
			game.pause();
		}
		server.stop(0);
	}

	static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/** The drawable resource that a view's background was made from. */
	static int background(View view) {
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	/** Runs the main looper until the condition holds, for at most ten seconds. */
	static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			Thread.sleep(50);
		}
		return false;
	}
}
