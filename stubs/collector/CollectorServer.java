package collector;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the analytics collection server, which can't be had here: takes the agent's uploads on
 * 127.0.0.1 (a line of common fields, then a Base64 file content a line, an event a line inside),
 * prints and keeps the events, answers 200, and 400 to a body that it can't read.
 */
public final class CollectorServer {
	public final List<String> events = new CopyOnWriteArrayList<>();
	private final HttpServer server;

	public CollectorServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			String[] lines = new String(exchange.getRequestBody().readAllBytes(), "UTF-8").split("\n");
			List<String> got = new ArrayList<>();
			try {
				for (int i = 1; i < lines.length; i++) {
					for (String event : new String(Base64.getDecoder().decode(lines[i]), "UTF-8").split("\n")) {
						if (!event.contains("`ev_vl=")) {
							throw new IllegalArgumentException("not an event: " + event);
						}
						got.add(event);
					}
				}
			} catch (IllegalArgumentException e) {
				System.out.println("collector: 400, " + e.getMessage());
				exchange.sendResponseHeaders(400, -1);
				exchange.close();
				return;
			}
			System.out.println("collector: " + lines[0] + "\ncollector: " + String.join("\ncollector: ", got));
			events.addAll(got);
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
	}

	public void stop() {
		server.stop(0);
	}
}
