/*
 * Shows a bundled HTML page for the item whose id arrives as an extra, under the title from the
 * "title" extra. onCreate calls init before loadUrl because init assigns wv, and links followed
 * inside the page load into the same WebView. spinnerHandler shows the progress dialog for message
 * 0 and hides it for 1.
 */
package pastry.com.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class ThirdActivity extends Activity {
	private Button backButton;
	private ImageView bottimageView1, bottimageView3, bottimageView2,
			bottimageView4;
	private String title, id;
	private Intent intent = new Intent();
	private static Boolean isExit = false;
	private static Boolean hasTask = false;
	private TextView titleView;
	private String urlf, urlBot, urlFG, srchtxt;
	WebView wv;
	ProgressDialog pd;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.third);
		Intent inte = getIntent();
		title = inte.getStringExtra("title");
		id = inte.getStringExtra("id");
		titleView = (TextView) findViewById(R.id.tvfs3);
		titleView.setText(title);
		init();
		urlf = "file:///android_asset/fi/" + id
				+ ".html";
		backButton = (Button) this.findViewById(R.id.img_fs3);
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});
		loadUrl(wv, urlf);

	}

	public void init() {
		wv = (WebView) findViewById(R.id.lvfs1);
		wv.getSettings().setJavaScriptEnabled(true);
		wv.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		wv.setWebViewClient(new WebViewClient() {
			// Returning true after loading the URL here keeps every followed link inside this
			// WebView rather than handing it to another app.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				loadUrl(view, url);
				return true;
			}
		});
		wv.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {
				super.onProgressChanged(view, progress);
			}
		});
		// The dialog is built here but is only shown or hidden through spinnerHandler messages.
		pd = new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setMessage("数据加载中，请稍候...");
	}

	/**
	 * The load is run on the UI thread, the only thread a WebView may be used from.
	 */
	public void loadUrl(final WebView webView, final String url) {
		runOnUiThread(new Runnable() {
			public void run() {
				webView.loadUrl(url);
			}
		});
	}

	Handler spinnerHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				pd.show();
				break;
			case 1:
				pd.hide();
				break;
			}
		}
	};
}
