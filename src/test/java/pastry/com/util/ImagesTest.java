/*
 * Checks the image helpers of NetUtil, HttpDownloader and AsyncImageLoaderTask on a served 6 by 4
 * PNG, and the JPEG output of NetUtil.savePicture. It then checks how getBitmapByPath picks its
 * scale when the body arrives slowly, and what each helper does for a missing image.
 */
package pastry.com.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;
import java.util.Random;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pastry.com.StandIn;

@RunWith(RobolectricTestRunner.class)
public class ImagesTest {
	@Rule
	public StandIn standIn = new StandIn();
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private static void assertSize(Bitmap bitmap) {
		assertEquals(6, bitmap.getWidth());
		assertEquals(4, bitmap.getHeight());
	}

	@Test
	public void aServedPngArrivesAsABitmapOfItsSizeAndSavesAsJpeg() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(6, 4, BufferedImage.TYPE_INT_RGB), "png", png);
		standIn.put("img/a.png", png.toByteArray());
		String url = standIn.url("img/a.png");

		assertSize(NetUtil.getImageFromURL(new URL(url)).getBitmap());
		assertSize(NetUtil.getBitmapByPath(new URL(url)));
		Bitmap bitmap = new HttpDownloader().downloadPhoto(url);
		assertSize(bitmap);
		ImageView view = new ImageView(RuntimeEnvironment.getApplication());
		// The task loads in the background, so the drawable is polled with await, which also idles
		// the main looper.
		new AsyncImageLoaderTask().execute(url, view);
		StandIn.await(() -> view.getDrawable() != null);
		assertSize(((BitmapDrawable) view.getDrawable()).getBitmap());

		File jpeg = new File(folder.getRoot(), "a.jpg");
		NetUtil.savePicture(jpeg, bitmap);
		byte[] saved = Files.readAllBytes(jpeg.toPath());
		// 0xFF 0xD8 is the JPEG start-of-image marker, so these two bytes show the file was saved
		// as JPEG.
		assertEquals((byte) 0xFF, saved[0]);
		assertEquals((byte) 0xD8, saved[1]);
	}

	@Test
	public void getBitmapByPathScalesByTheImagesSizeNotByWhatHasArrived() throws Exception {
		BufferedImage image = new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB);
		Random random = new Random(1);
		// Random pixels keep the PNG from compressing to almost nothing. Seed 1 makes its size,
		// and so the sample size, the same on every run.
		for (int x = 0; x < 40; x++) {
			for (int y = 0; y < 40; y++) {
				image.setRGB(x, y, random.nextInt());
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		byte[] png = out.toByteArray(); // 4097 to 8192 bytes: a sample size of 3
		// Port 0 takes any free port; the backlog is 1 and only loopback is bound.
		ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		// A one-shot HTTP server: it reads the request up to the blank line and announces the full
		// Content-Length. It sends 100 bytes, pauses 500 ms, then sends the rest, so a scale taken
		// from the bytes on hand early would differ.
		new Thread(() -> {
			try (Socket socket = server.accept()) {
				BufferedReader request = new BufferedReader(new InputStreamReader(socket.getInputStream()));
				while (!request.readLine().isEmpty()) {
				}
				OutputStream body = socket.getOutputStream();
				body.write(("HTTP/1.1 200 OK\r\nContent-Length: " + png.length + "\r\n\r\n").getBytes("UTF-8"));
				body.write(png, 0, 100);
				body.flush();
				Thread.sleep(500);
				body.write(png, 100, png.length - 100);
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		}).start();

		Bitmap bitmap = NetUtil.getBitmapByPath(new URL("http://localhost:" + server.getLocalPort() + "/a.png"));
		server.close();
		// 40 pixels at sample size 3 decode to 13 wide, 40 / 3 rounded down.
		assertEquals(13, bitmap.getWidth());
	}

	@Test
	public void aMissingImageGivesNullOrItsIOException() throws Exception {
		String url = standIn.url("img/missing.png");
		// A 404 makes getImageFromURL and downloadPhoto return null, while getBitmapByPath throws
		// FileNotFoundException.
		assertNull(NetUtil.getImageFromURL(new URL(url)));
		assertNull(new HttpDownloader().downloadPhoto(url));
		try {
			NetUtil.getBitmapByPath(new URL(url));
			fail();
		} catch (FileNotFoundException expected) {
		}
	}
}
