package collector;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the analytics collection server: takes the agent's uploads (common fields, then a Base64 file a line),
 * prints and keeps their events, answers 200, and 400 to a body that it can't read.
 */
public final class CollectorServer {
	public final List<String> events = new CopyOnWriteArrayList<>();
	private final HttpServer server;

	public CollectorServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			String[] lines = new String(exchange.getRequestBody().readAllBytes(), "UTF-8").split("\n");
			StringBuilder got = new StringBuilder();
			int code = 200;
			try {
				for (int i = 1; i < lines.length; i++) {
					got.append(new String(Base64.getDecoder().decode(lines[i]), "UTF-8"));
				}
				if (!got.toString().matches("(.*`ev_vl=\\d+`.*\n)*")) {
					code = 400;
				}
			} catch (IllegalArgumentException e) {
				code = 400;
			}
			System.out.println("collector " + code + ": " + lines[0] + "\n" + got);
			if (code == 200) {
				events.addAll(Arrays.asList(got.toString().split("\n")));
			}
			exchange.sendResponseHeaders(code, -1);
			exchange.close();
		});
		server.start();
	}

	public void stop() {
		server.stop(0);
	}
}
