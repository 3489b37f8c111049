package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the game's passport (its sign-in service), serving with GameServer, the game server's
 * stand-in, on 127.0.0.1: GET /passport/GameComm?username=&passwd=&platform= on the port, the game
 * on the next one. Any non-empty account and password get a ticket and a list of one server.
 * Start: java -cp stubs/target/classes stubs.StubServer [port, 8888 when left out]
 */
public class StubServer {
	public final HttpServer passport;
	public final GameServer game;

	public StubServer(int port) throws IOException {
		game = new GameServer(port == 0 ? 0 : port + 1);
		passport = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		passport.createContext("/passport/GameComm", this::login);
		passport.start();
	}

	public String passportUrl() {
		return "http://127.0.0.1:" + passport.getAddress().getPort() + "/passport/GameComm";
	}

	/** Answers "1 ticket userId" and "id name http socket" for each server, or "0 message"; tab separated. */
	private void login(HttpExchange ex) throws IOException {
		Map<String, String> q = new HashMap<>();
		String query = ex.getRequestURI().getRawQuery();
		for (String pair : query == null ? new String[0] : query.split("&")) {
			String[] kv = pair.split("=", 2);
			q.put(kv[0], kv.length < 2 ? "" : URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
		}
		String user = q.getOrDefault("username", ""), body;
		if (user.isEmpty() || q.getOrDefault("passwd", "").isEmpty()) {
			body = "0\t账号或密码错误\n";
		} else {
			String ticket = UUID.randomUUID().toString();
			game.tickets.add(ticket);
			String host = "127.0.0.1:" + game.port();
			body = "1\t" + ticket + "\t" + Math.abs(user.hashCode()) + "\n1\t一区\t" + host + "/game\t" + host + "\n";
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.sendResponseHeaders(200, bytes.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(bytes);
		}
	}

	public void stop() {
		passport.stop(0);
		game.close();
	}

	public static void main(String[] args) throws IOException {
		StubServer s = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8888);
		System.out.println("passport " + s.passportUrl() + ", game 127.0.0.1:" + s.game.port());
	}
}
