/*
 * Checks how NetUtil reacts to connectivity changes. After a CONNECTIVITY_ACTION broadcast, a
 * toast shows R.string.net_ok_title for a connected active network, and R.string.net_err_info for
 * one still connecting or for none. checkNet agrees, returning true only in the connected case.
 */
package pastry.com.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import pastry.com.activity.R;

@RunWith(RobolectricTestRunner.class)
public class NetUtilTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final ConnectivityManager cm = (ConnectivityManager) app
			.getSystemService(Context.CONNECTIVITY_SERVICE);

	/**
	 * Sets the active network, broadcasts the change and idles the main looper, so the receiver
	 * runs and posts its toast before the latest toast is read.
	 */
	private String toastOnChange(NetworkInfo active) {
		shadowOf(cm).setActiveNetworkInfo(active);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void connectivityChangeToastsTheNetworkState() {
		NetworkInfo connected = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		assertEquals(app.getString(R.string.net_ok_title), toastOnChange(connected));
		assertTrue(NetUtil.checkNet(app));

		NetworkInfo connecting = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTING,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTING);
		assertEquals(app.getString(R.string.net_err_info), toastOnChange(connecting));
		assertFalse(NetUtil.checkNet(app));

		// The connecting case already left net_err_info as the latest toast, so resetting first
		// makes the next assert see a toast from the null case.
		ShadowToast.reset();
		assertEquals(app.getString(R.string.net_err_info), toastOnChange(null));
		assertFalse(NetUtil.checkNet(app));
	}
}
