package uppercase.trivia;

import android.content.Context;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.widget.Toast;

/**
 * Spoken feedback for players who use a screen reader: it reads toasts aloud, so toasts are shown
 * only while the system's accessibility service is on.
 */
public class Accessibility {

	/** The context of the last check, for toasts that carry no view of their own. */
	private static Context lastContext;

	public static boolean AccessibilityEnabled(Context context) {
		lastContext = context.getApplicationContext();
		AccessibilityManager manager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
		return manager != null && manager.isEnabled();
	}

	public static void speak(Toast toast) {
		View view = toast.getView();
		Context context = view != null ? view.getContext() : lastContext;
		if (context != null && AccessibilityEnabled(context)) {
			toast.show();
		}
	}
}
