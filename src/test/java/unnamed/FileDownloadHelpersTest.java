/*
 * Exercises the download helpers, a URL connection wrapper, a Binder callback stub and the logger
 * against a local JDK HttpServer. The "/file" path always answers 206 with the last six bytes of
 * BODY and records the Range header it received. The "/old" path redirects to "/file". Snapshots
 * that the helpers post go through MessageSnapshotFlow into a blocking queue. Tests poll that
 * queue with a timeout instead of expecting delivery on their own thread.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Binder;
import android.os.Parcel;

import com.liulishuo.filedownloader.exception.PathConflictException;
import com.liulishuo.filedownloader.IThreadPoolMonitor;
import com.liulishuo.filedownloader.message.MessageSnapshot;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;
import com.liulishuo.filedownloader.message.MessageSnapshotTaker;
import com.liulishuo.filedownloader.model.FileDownloadModel;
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
import java.nio.file.Files;
import java.util.List;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class FileDownloadHelpersTest {

    /**
     * Ten bytes; "/file" serves bytes 4 to 9 of it, and the reuse check expects the whole length.
     */
    private static final byte[] BODY = "0123456789".getBytes();
    private HttpServer server;
    private String base;
    private final List<String> ranges = new ArrayList<>();
    /** FileDownloader's flow hands snapshots on from its own threads. */
    private final BlockingQueue<MessageSnapshot> flow = new LinkedBlockingQueue<>();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port, so base can only be built after start, from
        // the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/file", ex -> {
            ranges.add(ex.getRequestHeaders().getFirst("Range"));
            // The status and the length of 6 are fixed, whatever Range was sent.
            ex.sendResponseHeaders(206, 6);
            ex.getResponseBody().write(BODY, 4, 6);
            ex.close();
        });
        server.createContext("/old", ex -> {
            // base is read when the request arrives, by which time setUp has set it.
            ex.getResponseHeaders().add("Location", base + "/file");
            // A length of -1 sends the headers with no body.
            ex.sendResponseHeaders(302, -1);
            ex.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // Set here and cleared in tearDown so that snapshots from later tests do not land in this
        // queue.
        MessageSnapshotFlow.getImpl().setReceiver(flow::add);
    }

    @After
    public void tearDown() {
        MessageSnapshotFlow.getImpl().setReceiver(null);
        server.stop(0);
    }

    @Test
    public void helperChecksPathsAgainstRunningDownloads() throws Exception {
        String path = new File(RuntimeEnvironment.getApplication().getCacheDir(), "a.apk").getPath();
        DownloadRecord record = new DownloadRecord(1, base + "/file", path);
        Set<FileDownloadModel> running = ConcurrentHashMap.newKeySet();
        running.add(record);
        // A model counts as downloading while it is in running. The lookup returns the id of
        // another running model with the same temp path, or 0 when there is none.
        IThreadPoolMonitor pool = new IThreadPoolMonitor() {
            public boolean isDownloading(FileDownloadModel model) {
                return running.contains(model);
            }

            public int findRunningTaskIdBySameTempPath(String tempFilePath, int excludeId) {
                for (FileDownloadModel model : running) {
                    if (model.getId() != excludeId && model.getTempFilePath().equals(tempFilePath)) {
                        return model.getId();
                    }
                }
                return 0;
            }
        };

        // Task 2 wants the temp path of running task 1, so a conflict is reported along with an
        // error snapshot that names task 1.
        assertTrue(FileDownloadHelper.checkPathConflict(2, 0, record.getTempFilePath(), path, pool));
        MessageSnapshot conflict = flow.poll(5, TimeUnit.SECONDS);
        assertEquals(FileDownloadStatus.error, conflict.getStatus());
        assertEquals(1, ((PathConflictException) conflict.getThrowable()).getAnotherSamePathTaskId());
        // While the record itself is still running, the already-downloaded check returns true and
        // posts a warn snapshot.
        assertTrue(FileDownloadHelper.checkAlreadyDownloaded(1, record, pool, false));
        assertEquals(FileDownloadStatus.warn, flow.poll(5, TimeUnit.SECONDS).getStatus());
        // Nothing has been written at path yet, so there is no finished file to reuse.
        assertFalse(FileDownloadHelper.checkFileExists(1, path, false, false));

        // Once the ten bytes exist and the record no longer runs, there is no conflict, and the
        // file is reused through a completed snapshot whose total is 10.
        Files.write(new File(path).toPath(), BODY);
        running.remove(record);
        assertFalse(FileDownloadHelper.checkPathConflict(2, 0, record.getTempFilePath(), path, pool));
        assertTrue(FileDownloadHelper.checkFileExists(1, path, false, false));
        MessageSnapshot reused = flow.poll(5, TimeUnit.SECONDS);
        assertEquals(FileDownloadStatus.completed, reused.getStatus());
        assertEquals(BODY.length, reused.getSmallTotalBytes());
    }

    @Test
    public void classifierCountsConnectionsBySize() {
        SizeLevelClassifier classifier = new SizeLevelClassifier();
        // 1024 * 1024 is computed in int and then widened; 1048576 fits easily.
        long mb = 1024 * 1024;
        long[] sizes = {mb - 1, mb, 5 * mb, 50 * mb, 100 * mb};
        for (int i = 0; i < sizes.length; i++) {
            // The five sizes must give 1 to 5 in order, so each listed size must fall one level
            // above the size before it.
            assertEquals(i + 1, classifier.onConflict(1, "u", "p", sizes[i]));
        }
    }

    @Test
    public void wrapperSendsHeadersAndRangeAndStopsAtRedirect() throws Exception {
        DownloadConnection connection = new UrlConnectionWrapper.ConnectionFactory().createConnection(base + "/file");
        // Added before execute so the header goes out with the request; the handler records it for
        // the check below.
        connection.addHeader("Range", "bytes=4-");
        connection.execute();
        assertEquals(206, connection.getResponseCode());
        byte[] got = new byte[6];
        // The whole six-byte body is expected from a single read.
        assertEquals(6, connection.getInputStream().read(got));
        assertArrayEquals("456789".getBytes(), got);
        connection.close();
        assertEquals("bytes=4-", ranges.get(0));

        DownloadConnection moved = new UrlConnectionWrapper.ConnectionFactory().createConnection(base + "/old");
        // The redirect is not followed: the 302 and its Location header reach the caller
        // unchanged.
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
        // The Binder hands each transaction to the stub, so the proxy's call is marshalled through
        // a Parcel and read back into notifySnapshot in the same process.
        Binder remote = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws android.os.RemoteException {
                return stub.onTransact(code, data, reply, flags);
            }
        };
        FileDownloadCallback proxy = FileDownloadCallback.Stub.asInterface(remote);
        // The warn snapshot's id 9 and its 3 bytes so far must survive the Parcel round trip; got
        // is checked right after the call returns.
        proxy.notifySnapshot(MessageSnapshotTaker.catchWarn(9, 3, 10, false));

        assertEquals(9, got.get(0).getId());
        assertEquals(3, got.get(0).getSmallSofarBytes());
    }

    @Test
    public void logPrintsDebugOnlyWhenEnabled() {
        ShadowLog.clear();
        // Debug output is off at this point, so this call must print nothing.
        FileDownloaderLog.debug(this, "hidden %d", 1);
        // Warnings always print; the tag is "FileDownloader." plus the simple name of the class
        // passed in, or of the object's class for debug.
        FileDownloaderLog.warn(String.class, "shown %d", 2);
        FileDownloaderLog.debugEnabled = true;
        FileDownloaderLog.debug(this, "now %s", "on");
        // debugEnabled is static, so it is switched back off for the tests that follow.
        FileDownloaderLog.debugEnabled = false;

        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        assertEquals(2, logs.size());
        assertEquals("FileDownloader.String", logs.get(0).tag);
        assertEquals("shown 2", logs.get(0).msg);
        assertEquals("FileDownloader.FileDownloadHelpersTest", logs.get(1).tag);
        assertEquals("now on", logs.get(1).msg);
    }
}
