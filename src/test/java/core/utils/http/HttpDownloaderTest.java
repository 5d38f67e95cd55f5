/*
 * Tests HttpDownloader against a local HTTP server that serves one block of seeded random bytes at
 * /f.bin, honours Range headers and records each one it receives. The cases cover a two-range
 * download with progress and speed reports, an interrupted download resumed from its fragment
 * info, a 404, and a call made on the main thread. Downloads run on a separate executor thread
 * because the downloader refuses the main thread. Each test gets a fresh server and URL prefix.
 */
package core.utils.http;

import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;

import core.Consts;
import core.meta.app.progress.IProgress;
import core.meta.app.progress.ProgressListener;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpDownloaderTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * 1025 × 1024 = 1,049,600 bytes; the expected ranges 0-524799 and 524800-1049599 split it into
     * two equal halves.
     */
    private final byte[] data = new byte[1025 * 1024];
    /**
     * Server handler threads add to this concurrently, hence the synchronized wrapper.
     */
    private final List<String> ranges = Collections.synchronizedList(new ArrayList<String>());
    private HttpServer server;

    static class Listener extends ProgressListener {
        volatile float last = -1, kps;
        volatile boolean stopAtFirst;
        @Override public void onCompleteValue(boolean succ) { }
        /**
         * With stopAtFirst the first progress report interrupts the download, leaving it partly
         * done.
         */
        @Override public void onProgressValue(float p) { last = p; if (stopAtFirst) interrupt(); }
        @Override public void onKps(float k) { kps = k; }
    }

    @Before
    public void setUp() throws Exception {
        new Random(7).nextBytes(data);
        // Port 0 lets the system choose a free port, read back below for APP_URL_HEAD.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            try {
                if (!ex.getRequestURI().getPath().equals("/f.bin")) {
                    ex.sendResponseHeaders(404, -1);
                    return;
                }
                String r = ex.getRequestHeaders().getFirst("Range");
                int from = 0, to = data.length - 1;
                if (r != null) {
                    ranges.add(r);
                    // Handles only the bytes=from-to form; substring(6) drops the "bytes=" prefix.
                    String[] p = r.substring(6).split("-");
                    from = Integer.parseInt(p[0]);
                    to = Integer.parseInt(p[1]);
                }
                // 206 for a range request and 200 otherwise, with the exact body length.
                ex.sendResponseHeaders(r == null ? 200 : 206, to - from + 1);
                OutputStream os = ex.getResponseBody();
                for (int i = from; i <= to; i += 8192) {
                    os.write(data, i, Math.min(8192, to + 1 - i));
                    os.flush();
                    // Pausing between 8 KiB chunks of ranged requests gives an interrupt time to
                    // land before all data is sent.
                    if (r != null) Thread.sleep(10);
                }
            } catch (Exception ignored) {
            } finally {
                // Closing in finally ends the response even when writing fails, as when the client
                // stops reading.
                ex.close();
            }
        });
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        Consts.TEST_BASE_OPEN = false;
        Consts.APP_URL_HEAD = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Submits to a new single-thread executor and waits, so the downloading thread is never the
     * test's main thread.
     */
    private Http.Result download(String name, File dest, IProgress p) throws Exception {
        return Executors.newSingleThreadExecutor().submit(
                () -> HttpDownloader.download(Consts.APP_URL_HEAD + name, dest.getPath(), p)).get();
    }

    @Test
    public void downloadsInRangesReportingProgressAndKps() throws Exception {
        File dest = new File(tmp.getRoot(), "a/f.bin");
        Listener l = new Listener();
        Http.Result r = download("f.bin", dest, l);
        assertTrue(r.description, r.is(Http.Result.SUCCESS));
        assertArrayEquals(data, Files.readAllBytes(dest.toPath()));
        // The TreeSet sorts the ranges, since the two halves may arrive in either order.
        assertEquals("[bytes=0-524799, bytes=524800-1049599]", new TreeSet<>(ranges).toString());
        assertEquals(1f, l.last, 0f);
        assertTrue(l.kps > 0);
        // Downloading again to the finished file sends no new range request, so the count stays at
        // 2.
        assertTrue(download("f.bin", dest, null).is(Http.Result.SUCCESS));
        assertEquals(2, ranges.size());
    }

    @Test
    public void interruptKeepsDlfAndNextCallResumes() throws Exception {
        File dest = new File(tmp.getRoot(), "f.bin");
        Listener l = new Listener();
        l.stopAtFirst = true;
        Http.Result r = download("f.bin", dest, l);
        assertTrue(r.is(Http.Result.INTERRUPTED));
        assertTrue(r.is(Http.Result.NOT_COMPLETE_FILE));
        // The destination does not exist while incomplete; what was fetched is kept in the
        // fragment info read back by DownloadFileFragmentInfo.get.
        assertFalse(dest.exists());
        DownloadFileFragmentInfo info = DownloadFileFragmentInfo.get(dest);
        assertTrue(info.loaded() > 0 && info.loaded() < data.length);
        Set<String> left = new TreeSet<>();
        // Each fragment's unloaded tail, offset + loaded through offset + length - 1, is what the
        // resume must request.
        for (DownloadFileFragmentInfo.Fragment f : info.fragments) {
            left.add("bytes=" + (f.offset + f.loaded) + "-" + (f.offset + f.length - 1));
        }
        ranges.clear();

        assertTrue(download("f.bin", dest, null).is(Http.Result.SUCCESS));
        assertEquals(left, new TreeSet<>(ranges));
        assertArrayEquals(data, Files.readAllBytes(dest.toPath()));
    }

    @Test
    public void reportsNon200AndMainThread() throws Exception {
        File dest = new File(tmp.getRoot(), "g.bin");
        Http.Result r = download("missing", dest, null);
        assertTrue(r.is(Http.Result.RESPONSE_CODE_ERROR));
        assertEquals("[404]", r.response_codes.toString());
        assertFalse(dest.exists());
        // Called directly on the test thread, which Robolectric treats as the main thread, so the
        // download is refused.
        r = HttpDownloader.download(Consts.APP_URL_HEAD + "f.bin", dest.getPath());
        assertTrue(r.is(Http.Result.RUN_IN_MAIN_THREAD));
    }
}
