// Stand-in for the SMS REST provider and the WhatsApp Cloud API (arg: port): logs each request, answers 200 {}.
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class HttpSink {
    public static void main(final String[] args) throws Exception {
        final HttpServer server = HttpServer.create(new InetSocketAddress(Integer.parseInt(args[0])), 0);
        server.createContext("/", x -> {
            System.out.printf("%s %s Authorization: %s%n%s%n", x.getRequestMethod(), x.getRequestURI(),
                    x.getRequestHeaders().getFirst("Authorization"),
                    new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // Always answers 200 {}; the WhatsApp Cloud API rejects invalid tokens and returns
            // message ids.
            final byte[] ok = "{}".getBytes();
            x.sendResponseHeaders(200, ok.length);
            x.getResponseBody().write(ok);
            x.close();
        });
        server.start();
        System.out.println("HttpSink listening on " + args[0]);
    }
}
