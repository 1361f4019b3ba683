/*
 * Opens ThirdActivity with a title and an id. It checks that the title shows, that the WebView
 * loads the bundled page fi/<id>.html, that a link inside the page loads in the same WebView, and
 * that the back image finishes the activity.
 */
package pastry.com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThirdActivityTest {
	@Test
	public void showsTheBundledPageFollowsLinksInPlaceAndGoesBack() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThirdActivity.class)
				.putExtra("title", "红谷滩新区三个楼盘本周开盘").putExtra("id", "1001");
		ThirdActivity activity = Robolectric.buildActivity(ThirdActivity.class, intent).setup().get();
		assertEquals("红谷滩新区三个楼盘本周开盘",
				((TextView) activity.findViewById(R.id.tvfs3)).getText().toString());
		WebView wv = (WebView) activity.findViewById(R.id.lvfs1);
		assertEquals("file:///android_asset/fi/1001.html", shadowOf(wv).getLastLoadedUrl());
		// Reads the asset directly to make sure the page really links to 1002.html, so the link
		// tested below is one a user can tap.
		try (InputStream page = activity.getAssets().open("fi/1001.html")) {
			assertTrue(new String(page.readAllBytes(), "UTF-8").contains("href=\"1002.html\""));
		}

		String link = "file:///android_asset/fi/1002.html";
		assertTrue(shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, link));
		// Loaded at once on the UI thread, as a WebView must be.
		assertEquals(link, shadowOf(wv).getLastLoadedUrl());

		activity.findViewById(R.id.img_fs3).performClick();
		assertTrue(activity.isFinishing());
	}
}
