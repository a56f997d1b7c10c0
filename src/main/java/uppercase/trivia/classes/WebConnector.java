package uppercase.trivia.classes;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * HTTP client of the game server at Global.serverUrl. Paths: time, game, submit?name=&score=,
 * scores; each answers plain text, one item a line.
 */
public class WebConnector {

	/** The server's time, "MM/dd/yyyy hh:mm:ss aa" in Locale.US. */
	public String fetchTime() throws IOException {
		return get("time")[0];
	}

	/** The running game's script, one line an item. */
	public String[] fetchGame() throws IOException {
		return get("game");
	}

	/** Sends Global.playerName and Global.currentScore; a failure is left unreported. */
	public void submitScore() {
		try {
			get("submit?name=" + URLEncoder.encode(Global.playerName, "UTF-8") + "&score=" + Global.currentScore);
		} catch (IOException e) { }
	}

	/** The leaderboard rows, "nickname|score|date", best first; null on failure. */
	public String[] getScores() {
		try {
			return get("scores");
		} catch (IOException e) {
			return null;
		}
	}

	private String[] get(String path) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(Global.serverUrl + path).openConnection();
		connection.setConnectTimeout(5000);
		connection.setReadTimeout(5000);
		try {
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + connection.getResponseCode());
			}
			BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
			ArrayList<String> lines = new ArrayList<String>();
			for (String line; (line = reader.readLine()) != null; ) {
				lines.add(line);
			}
			reader.close();
			if (lines.isEmpty()) {
				throw new IOException("empty reply");
			}
			return lines.toArray(new String[0]);
		} finally {
			connection.disconnect();
		}
	}
}
