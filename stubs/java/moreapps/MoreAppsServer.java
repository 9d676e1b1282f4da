/* Stand-in for the more-apps server: the app list file for /apps=<name>, the pictures beside it for /apps/moreapps/<path>. */
package moreapps;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class MoreAppsServer {
	public static HttpServer start(int port, File list) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			File file = path.startsWith("/apps=") ? list
					: path.startsWith("/apps/moreapps/") ? new File(list.getParentFile(), path.substring(15)) : null;
			if (file == null || !file.isFile()) {
				exchange.sendResponseHeaders(404, -1);
			} else {
				byte[] body = Files.readAllBytes(file.toPath());
				exchange.sendResponseHeaders(200, body.length);
				exchange.getResponseBody().write(body);
			}
			exchange.close();
		});
		server.start();
		return server;
	}
}
