/*
 * JUnit rule around StandInServer. Tests write files to serve with put, build their addresses with
 * url, and poll with await or awaitRequest until background work has reached the server or the
 * main looper.
 */
package pastry.com;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;

import stubs.StandInServer;

/** Runs stubs/StandInServer for one test, on a fresh folder or on a given one. */
public class StandIn extends ExternalResource {
	private Path root;
	private StandInServer server;

	public StandIn() {
	}

	public StandIn(String folder) {
		root = Paths.get(folder);
	}

	@Override
	protected void before() throws Throwable {
		if (root == null) {
			// Only the no-argument constructor leaves root null, so each test that uses it serves
			// a new, empty folder.
			root = Files.createTempDirectory("www");
		}
		server = new StandInServer(root);
	}

	@Override
	public void after() {
		server.stop();
	}

	public String url(String path) {
		return "http://www.pastry.example/" + path;
	}

	public void put(String path, byte[] body) throws Exception {
		Path file = root.resolve(path);
		Files.createDirectories(file.getParent());
		Files.write(file, body);
	}

	public void awaitRequest(String request) {
		await(() -> server.requests().contains(request));
	}

	/** Waits for work on other threads, running what they post to the main looper. */
	public static void await(BooleanSupplier done) {
		// At most 200 rounds of 25 ms, about five seconds. The condition is checked before each
		// sleep, and the main looper is idled after each sleep, so that callbacks posted by
		// background threads run and can make the condition true.
		for (int i = 0; i < 200; i++) {
			if (done.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(25);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
		fail("timed out");
	}
}
