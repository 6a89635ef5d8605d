/*
 * Runs the redirect-following helper against a local HTTP server whose four handlers, /a to /d,
 * form a chain of three redirects ending in a 200. Each handler records its path and the X-Ad
 * header it received in seen, so a test can check which hops were requested and with which header.
 * Automatic redirects are switched off around each test, so every hop is made by the helper under
 * test. A separate test checks how the shared executor names its threads.
 */
package com.tencent.klevin.c.i.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class NetTest {

    private HttpServer server;

    private final List<String> seen = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void startServer() throws IOException {
        // With automatic following off, each connection hands back its 3xx response itself, so
        // only the helper can move on to the next hop. The setting is global to the JVM, so
        // stopServer turns it back on.
        HttpURLConnection.setFollowRedirects(false);
        // Port 0 lets the system pick a free port, and base() reads it back from the server.
        // Because of this, hops can only be registered after create has run.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        hop("/a", 302, base() + "/b");
        hop("/b", 301, base() + "/c");
        // The relative Location "d" resolves against /c to /d, and the test checks that final
        // path, so relative targets are handled as well as absolute ones.
        hop("/c", 303, "d");
        hop("/d", 200, null);
        server.start();
    }

    private void hop(String path, int code, String location) {
        server.createContext(path, exchange -> {
            seen.add(path + " " + exchange.getRequestHeaders().getFirst("X-Ad"));
            if (location != null) {
                exchange.getResponseHeaders().add("Location", location);
            }
            // A length of -1 sends no body, so each response ends right after its headers.
            exchange.sendResponseHeaders(code, -1);
            exchange.close();
        });
    }

    private String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
        HttpURLConnection.setFollowRedirects(true);
    }

    private HttpURLConnection open(Map<String, String> headers) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(base() + "/a").openConnection();
        connection.setConnectTimeout(1234);
        connection.setReadTimeout(2345);
        HttpUtils.applyHeaders(connection, headers);
        return connection;
    }

    @Test
    public void redirectsAreFollowedWithTimeoutsAndHeadersReapplied() throws Exception {
        Map<String, String> headers = Map.of("X-Ad", "1");
        HttpURLConnection result = HttpUtils.followRedirects(open(headers), 5, headers);

        assertEquals(200, result.getResponseCode());
        assertEquals("/d", result.getURL().getPath());
        // The timeouts set by open() are still present on the final connection, so each new hop
        // carries over the first connection's timeouts.
        assertEquals(1234, result.getConnectTimeout());
        assertEquals(2345, result.getReadTimeout());
        // Every hop received X-Ad=1, so the headers are applied again on each redirected request
        // and not only on the first one.
        assertEquals(List.of("/a 1", "/b 1", "/c 1", "/d 1"), seen);
        result.disconnect();
    }

    @Test
    public void tooManyRedirectsThrow() throws Exception {
        Map<String, String> headers = Map.of("X-Ad", "1");
        // A limit of 2 is below the three redirects in the chain, so the helper must throw instead
        // of returning a 3xx response.
        IOException e = assertThrows(IOException.class, () -> HttpUtils.followRedirects(open(headers), 2, headers));
        assertTrue(e.getMessage(), e.getMessage().startsWith("HttpURLConnection exceed max redirect 2"));
    }

    @Test
    public void sharedPoolRunsWorkOnItsIoThreads() throws Exception {
        String name = ThreadPools.getExecutor().submit(() -> Thread.currentThread().getName()).get(5, TimeUnit.SECONDS);
        // The expected name has the form KlevinAd-<n>-thread-<n>, which shows the task ran on one
        // of the pool's own threads.
        assertTrue(name, name.matches("KlevinAd-\\d+-thread-\\d+"));
    }
}
