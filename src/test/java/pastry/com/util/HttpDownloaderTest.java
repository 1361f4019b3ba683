/*
 * Checks HttpDownloader against served files: download returns the body text with its line breaks
 * removed. downFile returns 0 after writing, 1 when the file already exists, and -1 when the
 * address answers 404.
 */
package pastry.com.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.os.Environment;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pastry.com.StandIn;

@RunWith(RobolectricTestRunner.class)
public class HttpDownloaderTest {
	@Rule
	public StandIn standIn = new StandIn();

	@Test
	public void downloadReturnsTheTextWithoutLineBreaks() throws Exception {
		standIn.put("mobile/news.txt", "第一行\n第二行\n".getBytes("UTF-8"));
		assertEquals("第一行第二行", new HttpDownloader().download(standIn.url("mobile/news.txt")));
	}

	@Test
	public void downFileWritesOnceAndFailsForAMissingUrl() throws Exception {
		byte[] body = "file body".getBytes("UTF-8");
		standIn.put("mobile/a.txt", body);
		HttpDownloader downloader = new HttpDownloader();

		assertEquals(0, downloader.downFile(standIn.url("mobile/a.txt"), "pastry/", "a.txt"));
		// downFile joins the folder "pastry/" and the name under the external storage root.
		File written = new File(Environment.getExternalStorageDirectory(), "pastry/a.txt");
		assertArrayEquals(body, Files.readAllBytes(written.toPath()));
		// Same address and name again, so the existing file gives 1 instead of being rewritten.
		assertEquals(1, downloader.downFile(standIn.url("mobile/a.txt"), "pastry/", "a.txt"));
		assertEquals(-1, downloader.downFile(standIn.url("mobile/b.txt"), "pastry/", "b.txt"));
	}
}
