/*
 * Starts whichever activity the manifest names as launcher, with StandInServer serving stubs/www,
 * and checks the version text it shows. It then waits for the version fetch and two reports,
 * advances the main looper's clock by three seconds, and expects FirActivity to have started and
 * the launcher to be finishing.
 */
package pastry.com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pastry.com.StandIn;

/** The app's start: its launcher against the stand-in's own folder, stubs/www. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Rule
	public StandIn standIn = new StandIn("stubs/www");

	@Test
	public void theLauncherReportsChecksTheVersionAndOpensTheHomeScreen() throws Exception {
		// Resolving the launcher through the package manager ties the test to the manifest rather
		// than to a class name.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("pastry.com.activity");
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
		assertEquals("Version 2.0", ((TextView) splash.findViewById(R.id.versionNumber)).getText().toString());

		standIn.awaitRequest("mobile/apk_version.txt");
		standIn.awaitRequest("mobile/mobile.php?act=addAndroidId&androidId=emulator&androidType=robolectric&spring_id=8");
		standIn.awaitRequest("mobile/spring_adver.php?action=water&moid=emulator&parentId=8&act=ip");

		// idleFor moves the looper's clock forward, so messages delayed by up to three seconds run
		// now without any real waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Intent started = shadowOf(splash).getNextStartedActivity();
		assertEquals(FirActivity.class.getName(), started.getComponent().getClassName());
		assertTrue(splash.isFinishing());
		System.out.println("start: " + launcher.getSimpleName() + " -> " + started.getComponent().getShortClassName());
	}
}
