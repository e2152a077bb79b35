// Stand-in for the update check's web API: answers with the version of the posted resource.
package standin;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Scanner;

import com.sun.net.httpserver.HttpServer;

/**
 * Replies with the version paired to the posted resource id, ignoring any action field; unknown
 * ids get 404.
 */
public class VersionApi {

	public static HttpServer start(int port, String... versions) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/api/general.php", exchange -> {
			String body = "&" + new Scanner(exchange.getRequestBody()).nextLine() + "&";
			String answer = null;
			for (String version : versions) {
				if (body.contains("&resource=" + version.replaceFirst("=.*", "&"))) {
					answer = version.replaceFirst(".*=", "");
				}
			}
			exchange.sendResponseHeaders(answer == null ? 404 : 200, 0);
			if (answer != null) {
				exchange.getResponseBody().write(answer.getBytes());
			}
			exchange.close();
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]), Arrays.copyOfRange(args, 1, args.length));
	}
}
