/*
 * Runs the JDK's built-in HttpServer on the loopback address and points HttpUtils at it. The /ok
 * handler reads the whole request body, URL-decodes it into received and answers with a fixed JSON
 * config. /missing answers 404 with no body. The tests check how get and post fill response beans,
 * how post encodes the request, how a bad status is reported and which default port an https
 * client uses.
 */
package com.selmevia.utils.functionHttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;

import it.tsc.json.bean.GetConfigResponse;
import it.tsc.json.bean.NewsListRequest;
import it.tsc.json.bean.NewsListResponse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilsTest {

    private HttpServer server;
    /**
     * The server thread writes this when /ok handles a request, and the test reads it after the
     * post call has returned.
     */
    private String received;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, so url() must read the real port from
        // getAddress().
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ok", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies the body in 4 KB chunks until read returns -1 at its end.
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            received = URLDecoder.decode(body.toString("UTF-8"), "UTF-8");
            byte[] answer = "{\"errorCode\":\"00\",\"configString\":\"Y1NN5\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.createContext("/missing", exchange -> {
            // A length of -1 tells the server that no body follows. close() then ends the
            // exchange, because no response stream is written and closed.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    @Test
    public void getFillsTheResponseBean() throws Exception {
        GetConfigResponse response = new GetConfigResponse();
        HttpUtils.get(url("/ok"), null, response);
        assertEquals("00", response.getErrorCode());
        assertEquals("Y1NN5", response.getConfigString());
    }

    @Test
    public void postSendsTheRequestAsJsonInputData() throws Exception {
        NewsListRequest request = new NewsListRequest();
        request.setLocationCode("L1");
        HttpUtils.post(url("/ok"), request, new GetConfigResponse());
        // The form field jsonInputData carries the request's own JSON text. startsWith allows
        // further fields to follow it.
        assertTrue(received, received.startsWith("jsonInputData=" + request.toJsonText()));
    }

    @Test
    public void non200StatusThrowsHttpException() {
        try {
            HttpUtils.post(url("/missing"), null, new NewsListResponse());
            fail();
        } catch (HttpException e) {
            // The exception message begins with the status, here "HTTP 404".
            assertTrue(e.getMessage(), e.getMessage().startsWith("HTTP 404"));
        }
    }

    @Test
    public void httpsWithoutAPortGoesToPort443() {
        assertEquals(443, HttpUtils.getHttpClient("https://main.service.example/config/x").getConnectionManager()
                .getSchemeRegistry().getScheme("https").getDefaultPort());
    }

    @Test
    public void postsCarryTextBeyondAsciiWhole() throws Exception {
        NewsListRequest request = new NewsListRequest();
        request.setLocationCode("Perché 5 €");
        HttpUtils.post(url("/ok"), request, new GetConfigResponse());
        // Decoded as UTF-8, the accented letter and the euro sign arrive whole. This holds both
        // for a plain post and for a post that also sends a file.
        assertTrue(received, received.contains("Perché 5 €"));

        File file = File.createTempFile("upload", ".txt");
        Files.write(file.toPath(), "x".getBytes(StandardCharsets.UTF_8));
        HttpUtils.post(url("/ok"), request, new GetConfigResponse(), file);
        assertTrue(received, received.contains("Perché 5 €"));
    }
}
