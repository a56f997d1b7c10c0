/*
 * Stand-in for the console's controller API, which no registry serves. Its key constants are the
 * Android key codes that a game controller sends, so any controller's keys reach onKeyDown.
 */
package tv.ouya.console.api;

import android.content.Context;
import android.view.KeyEvent;

public final class OuyaController {

	public static final int BUTTON_O = KeyEvent.KEYCODE_BUTTON_A;
	public static final int BUTTON_DPAD_UP = KeyEvent.KEYCODE_DPAD_UP;
	public static final int BUTTON_DPAD_DOWN = KeyEvent.KEYCODE_DPAD_DOWN;
	public static final int BUTTON_DPAD_LEFT = KeyEvent.KEYCODE_DPAD_LEFT;
	public static final int BUTTON_DPAD_RIGHT = KeyEvent.KEYCODE_DPAD_RIGHT;

	/** The controllers need no setup here: their keys arrive as ordinary key events. */
	public static void init(Context context) { }
}
