package uppercase.trivia;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.net.InetSocketAddress;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.robolectric.shadows.ShadowMediaPlayer;

import gameserver.GameServer;
import uppercase.trivia.classes.Global;

/** Shared set-up: the host's media info, fresh static state, and the game server stand-in. */
public abstract class AppTest {

	private static String serverUrl;

	static String serverUrl() throws Exception {
		if (serverUrl == null) {
			int port = new GameServer(Paths.get("src/main/res/raw/questions.txt"))
					.start(new InetSocketAddress("127.0.0.1", 0)).getAddress().getPort();
			serverUrl = "http://127.0.0.1:" + port + "/";
		}
		return serverUrl;
	}

	@Before
	public void resetState() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
		FlurryActivity.setFlurryEnabled(true);
		Global.serverUrl = serverUrl();
		Global.playerName = "";
		Global.webservice = null;
		Global.gameTime = 0;
		Global.newGameTime = 0;
		Global.currentScore = 0;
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
