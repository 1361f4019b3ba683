// Stand-in for the app's two servers, which can't be had here: http://www.pastry.example/ (the
// version file mobile/apk_version.txt and the apk, for Update) and http://www.pastry-news.example/
// (the device and view reports, mobile/*.php). It serves the files under a folder (stubs/www by
// default) on port 80 of this machine, answers 404 for what is not there, and records each request
// with its query, printing it; a report (a .php path) is answered with an empty 200. stubs/hosts
// points both host names at this machine. Start it from the root: java stubs/StandInServer.java [folder]
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class StandInServer {
	private final Path root;
	private final HttpServer server;
	private final List<String> requests = new CopyOnWriteArrayList<>();

	public StandInServer(Path root) throws IOException {
		this.root = root;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** Each request so far, as its path without the leading slash, then "?" and the query if any. */
	public List<String> requests() {
		return requests;
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		URI uri = exchange.getRequestURI();
		String path = uri.getPath().substring(1);
		String request = uri.getRawQuery() == null ? path : path + "?" + uri.getRawQuery();
		requests.add(request);
		Path file = root.resolve(path);
		if (path.endsWith(".php")) {
			exchange.sendResponseHeaders(200, -1);
		} else if (Files.isRegularFile(file)) {
			byte[] body = Files.readAllBytes(file);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
		} else {
			exchange.sendResponseHeaders(404, -1);
		}
		System.out.println("stand-in: " + exchange.getResponseCode() + " " + exchange.getRequestHeaders()
				.getFirst("Host") + "/" + request);
		exchange.close();
	}

	public static void main(String[] args) throws IOException {
		Path root = Paths.get(args.length > 0 ? args[0] : "stubs/www");
		new StandInServer(root);
		System.out.println("stand-in: serving " + root.toAbsolutePath() + " on 127.0.0.1:80");
	}
}
