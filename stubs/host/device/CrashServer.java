/*
 * Crash server stand-in: the server that CrashReporter posts crash reports to. It listens on
 * 127.0.0.1 at a free port and is reached as the HTTP proxy (http.proxyHost=127.0.0.1,
 * http.proxyPort=its port), so the app keeps its URL. It answers 200 to every POST, whatever the
 * URL (anything else gets 405), and keeps and prints each report's form field "data",
 * URL-decoded. Run on its own (main), it prints its port and then each report as it arrives.
 */
package device;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class CrashServer implements AutoCloseable {

    private final HttpServer mServer;
    private final List<String> mReports = new CopyOnWriteArrayList<>();

    /** Starts listening on 127.0.0.1 at a free port. */
    public CrashServer() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.createContext("/", this::receive);
        mServer.start();
    }

    public int port() {
        return mServer.getAddress().getPort();
    }

    /** The "data" field of each report received so far, decoded. */
    public List<String> reports() {
        return mReports;
    }

    private void receive(HttpExchange exchange) throws IOException {
        if (!exchange.getRequestMethod().equals("POST")) {
            exchange.sendResponseHeaders(405, -1);
            exchange.close();
            return;
        }
        String body = new String(exchange.getRequestBody().readAllBytes(), UTF_8);
        for (String field : body.split("&")) {
            String[] pair = field.split("=", 2);
            if (pair.length == 2 && URLDecoder.decode(pair[0], UTF_8).equals("data")) {
                String data = URLDecoder.decode(pair[1], UTF_8);
                System.out.println("Crash report: " + data);
                mReports.add(data);
            }
        }
        byte[] answer = "OK".getBytes(UTF_8);
        exchange.sendResponseHeaders(200, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    @Override
    public void close() {
        mServer.stop(0);
    }

    /** Runs until stopped (Ctrl-C), printing each report as it arrives. */
    public static void main(String[] args) throws IOException {
        CrashServer server = new CrashServer();
        System.out.println("Crash server on 127.0.0.1:" + server.port()
                + "; run the app with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + server.port());
    }
}
