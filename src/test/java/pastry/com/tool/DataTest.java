/*
 * Checks Data.getImieStatus against the telephony device id: it gives "emulator" when no id is set
 * and for the first id set below, and the id itself for the second.
 */
package pastry.com.tool;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataTest {
	@Test
	public void imieStatusIsTheDeviceIdOrEmulator() {
		// Built but not set up, since getSystemService is all the test needs.
		Activity activity = Robolectric.buildActivity(Activity.class).get();
		assertEquals("emulator", Data.getImieStatus(activity));

		TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setDeviceId("000000000000000");
		assertEquals("emulator", Data.getImieStatus(activity));
		shadowOf(tm).setDeviceId("860123456789012");
		assertEquals("860123456789012", Data.getImieStatus(activity));
	}
}
