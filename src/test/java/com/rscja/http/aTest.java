/*
 * Calls the overloads of a with URLs of a local HttpServer and checks the b objects they return
 * together with what the server received. setUp fills a download buffer and registers one handler
 * per case: a plain page, an empty body, a body sent in two chunks, a 302 redirect, an echo, a
 * file and an upload sink. Handlers write the request's Content-Type and body into fields that the
 * tests read once a call returns. The upload test also checks that the uploaded file is no longer
 * held open.
 */
package com.rscja.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The Robolectric runner supplies the Android framework classes on the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class aTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private HttpServer server;
    private String base;
    private String requestType;
    private byte[] requestBody;
    /**
     * setUp fills it with i cast to byte, so values cycle through 256, and a truncated or shifted
     * copy fails the array comparison.
     */
    private final byte[] download = new byte[10000];
    /**
     * Each entry is {total, done} from one progress callback; the tests check only the last one.
     */
    private final List<int[]> progress = new ArrayList<>();

    @Before
    public void setUp() throws IOException {
        for (int i = 0; i < download.length; i++) {
            download[i] = (byte) i;
        }
        // Port 0 lets the system choose a free port; base is built from the port actually bound,
        // after start.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/page", ex -> reply(ex, 200, "hello".getBytes()));
        server.createContext("/empty", ex -> reply(ex, 200, new byte[0]));
        // Length 0 makes the response chunked, and the 200 ms pause between "hel" and "lo" means a
        // reader that stops after its first read gets only "hel".
        server.createContext("/parts", ex -> {
            ex.sendResponseHeaders(200, 0);
            try (OutputStream os = ex.getResponseBody()) {
                os.write("hel".getBytes());
                os.flush();
                Thread.sleep(200);
                os.write("lo".getBytes());
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
        });
        server.createContext("/moved", ex -> {
            // base is set after start, but handlers run only when a request arrives, by which time
            // it is filled in.
            ex.getResponseHeaders().add("Location", base + "/page");
            reply(ex, 302, new byte[0]);
        });
        server.createContext("/echo", ex -> {
            // Records the Content-Type and raw body, then echoes the body back unchanged.
            requestType = ex.getRequestHeaders().getFirst("Content-Type");
            requestBody = ex.getRequestBody().readAllBytes();
            reply(ex, 200, requestBody);
        });
        server.createContext("/file", ex -> reply(ex, 200, download));
        server.createContext("/upload", ex -> {
            requestBody = ex.getRequestBody().readAllBytes();
            reply(ex, 200, "stored".getBytes());
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        // Delay 0 stops the server at once without waiting for open exchanges.
        server.stop(0);
    }

    private static void reply(HttpExchange ex, int code, byte[] body) throws IOException {
        // For HttpServer, -1 means no body and 0 would mean chunked, so an empty body must send -1
        // and any other body its exact length.
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    @Test
    public void getFollowsOneRedirectAndReportsOtherCodes() {
        // The redirect target is /page, so getting "hello" shows the redirect was followed.
        b moved = new a().a(base + "/moved");
        assertTrue(moved.isSuccess());
        assertEquals("hello", new String(moved.getData()));

        b missing = new a().a(base + "/missing");
        assertFalse(missing.isSuccess());
        assertEquals("404", missing.getMessage());
    }

    @Test
    public void getReadsTheWholeBodyEvenIfItIsSplitOrEmpty() {
        assertEquals("hello", new String(new a().a(base + "/parts").getData()));
        b empty = new a().a(base + "/empty");
        assertTrue(empty.isSuccess());
        assertEquals(0, empty.getData().length);
    }

    @Test
    public void postSendsTheFormBody() {
        b result = new a().a(base + "/echo", "user=u1&pw=p1".getBytes());
        assertTrue(result.isSuccess());
        assertEquals("application/x-www-form-urlencoded", requestType);
        assertEquals("user=u1&pw=p1", new String(result.getData()));
    }

    @Test
    public void downloadSavesTheFileAndReportsProgress() throws IOException {
        File saved = new File(folder.getRoot(), "saved.bin");
        // an older, longer file at the path must not leave its tail behind
        Files.write(saved.toPath(), new byte[20000]);
        b result = new a().a(base + "/file", saved.getPath(), (total, done, since) -> progress.add(new int[]{total, done}));
        assertTrue(result.isSuccess());
        assertArrayEquals(download, Files.readAllBytes(saved.toPath()));
        assertArrayEquals(download, result.getData());
        // Both figures equal the full 10000 bytes only once the whole file has been read.
        assertArrayEquals(new int[]{10000, 10000}, progress.get(progress.size() - 1));
    }

    @Test
    public void uploadSendsTheFileAsOneMultipartPart() throws IOException {
        File file = folder.newFile("assets.csv");
        Files.write(file.toPath(), "rfid,name\nE200,Drill\n".getBytes());
        b result = new a().a(base + "/upload", file.getPath(), (total, done, since) -> progress.add(new int[]{total, done}), 5000);
        assertTrue(result.isSuccess());
        assertEquals("stored", new String(result.getData()));
        String body = new String(requestBody, StandardCharsets.UTF_8);
        assertTrue(body.contains("name=\"file\"; filename=\"assets.csv\"\r\n"));
        assertTrue(body.contains("\r\n\r\nrfid,name\nE200,Drill\n\r\n--"));
        // 21 is the byte length of "rfid,name\nE200,Drill\n": 9 + 1 + 10 + 1.
        assertArrayEquals(new int[]{21, 21}, progress.get(progress.size() - 1));

        // the file is closed afterwards, also when the server cannot be reached
        assertFalse(new a().a("http://127.0.0.1:1/upload", file.getPath(), null, 5000).isSuccess());
        // Each entry in /proc/self/fd links to a file this process holds open; a link resolving to
        // the CSV would mean the upload left it open.
        for (File fd : new File("/proc/self/fd").listFiles()) {
            assertNotEquals(file.getCanonicalPath(), fd.getCanonicalPath());
        }
    }
}
