/*
 * Drives Update against a served version file and apk, both at start with Data.UPDATE_INDEX and on
 * demand from the home menu. Each test writes the version file with serveVersion, runs check, and
 * waits on the looper for the dialog, toast or started intent that follows; the installed version
 * shown is 2.0.
 */
package pastry.com.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import pastry.com.StandIn;
import pastry.com.activity.FirActivity;
import pastry.com.tool.Data;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
	@Rule
	public StandIn standIn = new StandIn();

	/**
	 * For verCode 3 the body is [{"verCode":"3","verName":"3.0"}], with both fields as strings.
	 */
	private void serveVersion(int verCode) throws Exception {
		standIn.put("mobile/apk_version.txt",
				("[{\"verCode\":\"" + verCode + "\",\"verName\":\"" + verCode + ".0\"}]").getBytes("UTF-8"));
	}

	private static String message(Dialog dialog) {
		return shadowOf((AlertDialog) dialog).getMessage().toString();
	}

	@Test
	public void aNewerVersionAtStartIsDownloadedAndInstalled() throws Exception {
		serveVersion(3);
		byte[] apk = "apk bytes".getBytes("UTF-8");
		standIn.put("mobile/pastry.apk", apk);
		Activity activity = Robolectric.setupActivity(Activity.class);

		new Update(activity, Data.UPDATE_INDEX).check();
		StandIn.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("当前版本:2.0, 发现新版本:3.0, 是否更新?", message(offer));

		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// A one-slot array lets the lambda keep the intent it took. getNextStartedActivity removes
		// each intent it returns, so a second call would miss it.
		Intent[] install = new Intent[1];
		StandIn.await(() -> (install[0] = shadowOf(activity).getNextStartedActivity()) != null);
		assertEquals(Intent.ACTION_VIEW, install[0].getAction());
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		// The apk is saved at the external storage root as pastry.apk and must match the served
		// bytes exactly.
		File file = new File(Environment.getExternalStorageDirectory(), "pastry.apk");
		assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
	}

	@Test
	public void aFailedDownloadClosesTheProgressDialogAndSaysSo() throws Exception {
		serveVersion(3);
		Activity activity = Robolectric.setupActivity(Activity.class);
		new Update(activity, Data.UPDATE_INDEX).check();
		StandIn.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// Stopping the server once the offer has appeared makes the apk download fail after the
		// version check has already succeeded.
		standIn.after();

		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		StandIn.await(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		Dialog progress = ShadowDialog.getLatestDialog();
		StandIn.await(() -> ShadowToast.getLatestToast() != null);
		assertEquals("网络未连接，请检查网络设置", ShadowToast.getTextOfLatestToast());
		// On failure the progress dialog is dismissed, a toast reports that the network is not
		// connected, and no install starts.
		assertFalse(progress.isShowing());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void theSameVersionAtStartShowsNothing() throws Exception {
		serveVersion(2);
		Update update = new Update(Robolectric.setupActivity(Activity.class), Data.UPDATE_INDEX);
		update.check();
		// Waiting on newVerCode shows that the served version has been parsed; with equal versions
		// no dialog may exist by then.
		StandIn.await(() -> update.newVerCode == 2);
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void theHomeMenuChecksOnDemandAndSaysWhenCurrent() throws Exception {
		serveVersion(2);
		FirActivity home = Robolectric.setupActivity(FirActivity.class);
		Menu menu = new RoboMenu(home);
		// The menu is built by hand with RoboMenu and passed in, as the framework would do.
		home.onCreateOptionsMenu(menu);
		MenuItem item = menu.getItem(0);
		assertEquals("检查更新", item.getTitle());

		home.onOptionsItemSelected(item);
		// When the check is run on demand, a ProgressDialog shows at once, before the check
		// completes.
		Dialog checking = ShadowDialog.getLatestDialog();
		assertTrue(checking instanceof ProgressDialog);
		assertEquals("正在检测更新", message(checking));

		// The check is done when a different dialog becomes the latest one. The progress dialog
		// must be closed by then, and the new dialog reports the current version.
		StandIn.await(() -> ShadowDialog.getLatestDialog() != checking);
		assertFalse(checking.isShowing());
		assertEquals("当前版本:2.0\n已是最新版,无需更新!", message(ShadowDialog.getLatestDialog()));
	}
}
