/*
 * Splash screen that sets a version label, runs an update check, sends two GET requests on
 * background threads, and after about 1.8 seconds opens FirActivity and finishes. SplashHandler
 * drives the wait: each tick reschedules itself through sleep and counts splash_index up, and the
 * tick after the count passes SPLASH_INDEX_COUNT calls leaveSplash. The ticking flag gates sleep,
 * so once leaveSplash clears it the chain stops.
 */
package pastry.com.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.TextView;

import pastry.com.http.HTTPRequestHelper;
import pastry.com.tool.Data;
import pastry.com.update.Update;

public class SplashActivity extends Activity {
	/**
	 * Delay in milliseconds between ticks; ticks with splash_index 0 to 150 reschedule and the
	 * 152nd leaves, so the wait is 152 × 12 = 1824 ms.
	 */
	private static final int SPLASH_TIME = 12;
	private static final int SPLASH_INDEX_COUNT = 150;
	private static final String BASEURL_ANDROID_ID = "mobile/mobile.php?act=addAndroidId";
	private SplashHandler myHandler;
	private Update update;
	private int splash_index;
	private boolean ticking;
	private String BASEURL_w = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.splash);

		PackageManager pm = getPackageManager();
		try {
			// The label is set only if this lookup succeeds; its text is fixed rather than taken
			// from the package info.
			pm.getPackageInfo("pastry.com.activity", 0);
			TextView versionNumber = (TextView) findViewById(R.id.versionNumber);
			Log.d("GG", "versionNumber------------->"
					+ versionNumber);
			versionNumber.setText("Version 2.0");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		update = new Update(this, Data.UPDATE_INDEX);
		update.check();
		new Thread() {
			public void run() {
				HTTPRequestHelper httpHelper_id = new HTTPRequestHelper(
						handlers);
				String address = "http://www.pastry-news.example/"
						+ BASEURL_ANDROID_ID + "&androidId="
						+ Data.getImieStatus(SplashActivity.this) + "&androidType="
						+ Data.getPhoneType() + "&spring_id=8";
				System.out.println(address);
				httpHelper_id.performGet(address);
			}
		}.start();
		BASEURL_w = "mobile/spring_adver.php?action=water&moid="
				+ Data.getImieStatus(this) + "&parentId=8&act=ip";

		userWater();
		// myHandler must exist before startHandler, which calls sleep on it.
		myHandler = new SplashHandler();
		startHandler();
	}

	protected void onResume() {
		super.onResume();
		// On first launch both onCreate and onResume start the chain, but sleep removes any
		// pending tick before queuing a new one, so only one is ever queued.
		startHandler();
	}

	private void startHandler() {
		ticking = true;
		myHandler.sleep(SPLASH_TIME);
	}

	private void openFirActivity() {
		Intent intent = new Intent();
		intent.setClass(SplashActivity.this,FirActivity.class);
		startActivity(intent);
		finish();
	}

	private void leaveSplash() {
		// Clearing ticking makes any later sleep call a no-op, so no further ticks fire after
		// leaving.
		ticking = false;
		splash_index = 0;
		openFirActivity();
	}

	private void intoNetSetting() {
		Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
		startActivity(intent);
	}

	public class SplashHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			// Strictly greater, so leaveSplash runs on the tick after splash_index reaches 151.
			if (splash_index > SPLASH_INDEX_COUNT) {
				leaveSplash();
			} else {
				myHandler.sleep(SPLASH_TIME);
				splash_index++;
			}
		}

		public void sleep(long delayMillis) {
			if (ticking) {
				this.removeMessages(0);
				this.sendMessageDelayed(this.obtainMessage(0), delayMillis);
			}
		}
	}

	private void userWater() {
		new Thread() {
			public void run() {
				HTTPRequestHelper httpHelper_water = new HTTPRequestHelper(
						handlers);
				String url = "http://www.pastry-news.example/" + BASEURL_w;
				System.out.println("bw" + url);
				httpHelper_water.performGet(url);
			}
		}.start();
	}

	/**
	 * The empty dispatchMessage drops every message the request helpers send here.
	 */
	private Handler handlers = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			event.getRepeatCount();
		}
		// Returning false leaves every key, back included, to the default handling.
		return false;
	}

}
