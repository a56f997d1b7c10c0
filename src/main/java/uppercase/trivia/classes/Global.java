package uppercase.trivia.classes;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.widget.LinearLayout;

import uppercase.trivia.BuildConfig;

/**
 * State shared by the screens of the live game, and the overscan margin that every screen loads.
 */
public class Global {

	public static boolean debugModeEnabled = BuildConfig.DEBUG;

	/** The game server's base URL; WebConnector reads it at each call. */
	public static String serverUrl = "http://localhost:8080/";

	public static String playerName = "";
	public static WebConnector webservice;
	public static MediaPlayer mpCorrect;
	public static MediaPlayer mpWrong;

	/** Seconds since the running game's ST. */
	public static long gameTime = 0;
	/** The script second at which the next game starts (NG). */
	public static int newGameTime = 0;
	public static int currentScore = 0;

	private static final String OVERSCAN_KEY = "usptOverscan";
	private static final int OVERSCAN_STEP = 10;

	/** Pads all four sides of the screen's root layout by the saved margin. */
	public static void loadOverscan(Context context, LinearLayout layout) {
		int margin = PreferenceManager.getDefaultSharedPreferences(context).getInt(OVERSCAN_KEY, 0);
		layout.setPadding(margin, margin, margin, margin);
	}

	public static void increaseOverscan(Context context, LinearLayout layout) {
		changeOverscan(context, layout, OVERSCAN_STEP);
	}

	public static void decreaseOverscan(Context context, LinearLayout layout) {
		changeOverscan(context, layout, -OVERSCAN_STEP);
	}

	private static void changeOverscan(Context context, LinearLayout layout, int step) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		int margin = Math.max(0, prefs.getInt(OVERSCAN_KEY, 0) + step);
		prefs.edit().putInt(OVERSCAN_KEY, margin).commit();
		loadOverscan(context, layout);
	}
}
