// Stand-in for the ad network's server: /ad answers with an ad naming its query, the impression
// and click reports with "ok". It prints each request.
package adserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;

public class AdServer
{
	public final HttpServer server;

	public AdServer(int port) throws IOException
	{
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", exchange -> {
			URI uri = exchange.getRequestURI();
			System.out.println("ad server: " + uri);
			byte[] body = (uri.getPath().equals("/ad") ? "<html><body>Ad for " + uri.getQuery() + "</body></html>" : "ok").getBytes();
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
	}

	public static void main(String[] args) throws IOException
	{
		new AdServer(8080);
	}
}
