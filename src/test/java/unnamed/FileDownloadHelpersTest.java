package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Binder;
import android.os.Parcel;

import com.liulishuo.filedownloader.exception.PathConflictException;
import com.liulishuo.filedownloader.g;
import com.liulishuo.filedownloader.message.MessageSnapshot;
import com.liulishuo.filedownloader.message.d;
import com.liulishuo.filedownloader.message.e;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class FileDownloadHelpersTest {

    private static final byte[] BODY = "0123456789".getBytes();
    private HttpServer server;
    private String base;
    private final CountDownLatch release = new CountDownLatch(1);
    private final List<String> ranges = new ArrayList<>();
    private final List<MessageSnapshot> flow = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/slow", ex -> {
            try {
                release.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
            ex.sendResponseHeaders(200, BODY.length);
            ex.getResponseBody().write(BODY);
            ex.close();
        });
        server.createContext("/file", ex -> {
            ranges.add(ex.getRequestHeaders().getFirst("Range"));
            ex.sendResponseHeaders(206, 6);
            ex.getResponseBody().write(BODY, 4, 6);
            ex.close();
        });
        server.createContext("/old", ex -> {
            ex.getResponseHeaders().add("Location", base + "/file");
            ex.sendResponseHeaders(302, -1);
            ex.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        d.a().setReceiver(flow::add);
    }

    @After
    public void tearDown() {
        d.a().setReceiver(null);
        server.stop(0);
    }

    @Test
    public void helperChecksPathsAgainstRunningDownloads() throws Exception {
        String path = new File(RuntimeEnvironment.getApplication().getCacheDir(), "a.apk").getPath();
        DownloadRecord record = new DownloadRecord(1, base + "/slow", path);
        g pool = new g();
        Thread download = pool.execute(record);

        assertTrue(FileDownloadHelper.checkPathConflict(2, 0, record.getTempFilePath(), path, pool));
        assertEquals(FileDownloadStatus.error, flow.get(0).getStatus());
        assertEquals(1, ((PathConflictException) flow.get(0).getThrowable()).getAnotherSamePathTaskId());
        assertTrue(FileDownloadHelper.checkAlreadyDownloaded(1, record, pool, false));
        assertEquals(FileDownloadStatus.warn, flow.get(1).getStatus());
        assertFalse(FileDownloadHelper.checkFileExists(1, path, false, false));

        release.countDown();
        download.join(5000);
        assertFalse(FileDownloadHelper.checkPathConflict(2, 0, record.getTempFilePath(), path, pool));
        assertTrue(FileDownloadHelper.checkFileExists(1, path, false, false));
        assertEquals(FileDownloadStatus.completed, flow.get(2).getStatus());
        assertEquals(BODY.length, flow.get(2).getLargeTotalBytes());
    }

    @Test
    public void classifierCountsConnectionsBySize() {
        SizeLevelClassifier classifier = new SizeLevelClassifier();
        long mb = 1024 * 1024;
        long[] sizes = {mb - 1, mb, 5 * mb, 50 * mb, 100 * mb};
        for (int i = 0; i < sizes.length; i++) {
            assertEquals(i + 1, classifier.onConflict(1, "u", "p", sizes[i]));
        }
    }

    @Test
    public void wrapperSendsHeadersAndRangeAndStopsAtRedirect() throws Exception {
        DownloadConnection connection = new UrlConnectionWrapper.ConnectionFactory().createConnection(base + "/file");
        connection.addHeader("Range", "bytes=4-");
        connection.execute();
        assertEquals(206, connection.getResponseCode());
        byte[] got = new byte[6];
        assertEquals(6, connection.getInputStream().read(got));
        assertArrayEquals("456789".getBytes(), got);
        connection.close();
        assertEquals("bytes=4-", ranges.get(0));

        DownloadConnection moved = new UrlConnectionWrapper.ConnectionFactory().createConnection(base + "/old");
        moved.execute();
        assertEquals(302, moved.getResponseCode());
        assertEquals(base + "/file", moved.getResponseHeaders().get("Location").get(0));
    }

    @Test
    public void callbackStubCarriesSnapshotThroughParcel() throws Exception {
        List<MessageSnapshot> got = new ArrayList<>();
        FileDownloadCallback.Stub stub = new FileDownloadCallback.Stub() {
            @Override
            public void notifySnapshot(MessageSnapshot snapshot) {
                got.add(snapshot);
            }
        };
        Binder remote = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws android.os.RemoteException {
                return stub.onTransact(code, data, reply, flags);
            }
        };
        FileDownloadCallback proxy = FileDownloadCallback.Stub.asInterface(remote);
        proxy.notifySnapshot(e.c(9, 3, 10, false));

        assertEquals(9, got.get(0).getId());
        assertEquals(3, got.get(0).getLargeSofarBytes());
    }

    @Test
    public void logPrintsDebugOnlyWhenEnabled() {
        ShadowLog.clear();
        FileDownloaderLog.debug(this, "hidden %d", 1);
        FileDownloaderLog.warn(String.class, "shown %d", 2);
        FileDownloaderLog.debugEnabled = true;
        FileDownloaderLog.debug(this, "now %s", "on");
        FileDownloaderLog.debugEnabled = false;

        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        assertEquals(2, logs.size());
        assertEquals("FileDownloader.String", logs.get(0).tag);
        assertEquals("shown 2", logs.get(0).msg);
        assertEquals("FileDownloader.FileDownloadHelpersTest", logs.get(1).tag);
        assertEquals("now on", logs.get(1).msg);
    }
}
