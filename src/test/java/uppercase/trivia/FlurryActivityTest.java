/*
 * Reads back the analytics lines that screens log under the FlurryAgent tag and checks them. The
 * first test opens the splash, login and game screens in turn and counts page views and session
 * starts. The second turns the static switch off, drives a screen's full lifecycle and the static
 * event and error calls, and expects no lines until the switch is back on.
 */
package uppercase.trivia;

import static org.junit.Assert.*;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FlurryActivityTest extends AppTest {

	/**
	 * Keeps only each entry's message, in logging order, so tests can count or match whole
	 * messages.
	 */
	private static List<String> analytics() {
		return ShadowLog.getLogsForTag("FlurryAgent").stream().map(log -> log.msg).collect(Collectors.toList());
	}

	@Test
	public void everyScreenRecordsPageViewsAndOnlyLoginHoldsTheSession() throws Exception {
		Robolectric.setupActivity(SplashActivity.class);
		ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
		joinGame();
		List<String> logs = analytics();
		// Three screens were opened, so three page views, but only the login screen starts a
		// session, named by its class.
		assertEquals(3, logs.stream().filter("onPageView"::equals).count());
		assertEquals(1, logs.stream().filter(m -> m.startsWith("onStartSession")).count());
		assertTrue(logs.contains("onStartSession LoginActivity"));

		login.pause().stop().destroy();
		// Ending the login screen last makes its session end the newest analytics line.
		assertEquals("onEndSession LoginActivity", analytics().get(analytics().size() - 1));
	}

	@Test
	public void switchingAnalyticsOffStopsPageViewsEventsAndErrors() throws Exception {
		FlurryActivity.setFlurryEnabled(false);
		Robolectric.buildActivity(LoginActivity.class).setup().pause().stop().destroy();
		Robolectric.setupActivity(SplashActivity.class);
		FlurryActivity.onFlurryEvent("event");
		FlurryActivity.onFlurryError("id", "message", "class");
		assertEquals(List.of(), analytics());

		FlurryActivity.setFlurryEnabled(true);
		FlurryActivity.onFlurryEvent("event");
		FlurryActivity.onFlurryError("id", "message", "class");
		// One event and one error give exactly two lines once the switch is on again.
		assertEquals(2, analytics().size());
	}
}
