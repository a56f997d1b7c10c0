/*
 * Checks that the splash screen shows the title image and hands over to login on the main looper's
 * virtual clock.
 */
package uppercase.trivia;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest extends AppTest {

	@Test
	public void showsTheTitleImageThenOpensLoginAfterFourSeconds() {
		SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
		ImageView image = (ImageView) splash.findViewById(R.id.ivSplash);
		assertEquals(R.drawable.titlescreen, shadowOf(image.getDrawable()).getCreatedFromResId());

		// 3.9 seconds start nothing; 100 ms more reaches four seconds, when the login intent
		// appears and the splash finishes.
		ShadowLooper.idleMainLooper(3900, MILLISECONDS);
		assertNull(shadowOf(splash).getNextStartedActivity());
		ShadowLooper.idleMainLooper(100, MILLISECONDS);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}
}
