/*
 * Declares one download connection. The caller sets headers and the method, calls execute, then
 * reads the code, headers and body stream, and finally calls close; supportsResume reports whether
 * the download can continue from an offset.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.net.ProtocolException;
import java.util.List;
import java.util.Map;

/**
 * One connection of a file download: request headers and method, then the response.
 */
public interface DownloadConnection {

    void addHeader(String name, String value);

    /**
     * Returns whether the method was set; may throw ProtocolException.
     */
    boolean setRequestMethod(String method) throws ProtocolException;

    Map<String, List<String>> getRequestHeaders();

    Map<String, List<String>> getResponseHeaders();

    void execute() throws IOException;

    InputStream getInputStream() throws IOException;

    int getResponseCode() throws IOException;

    String getResponseHeaderField(String name);

    void close();

    boolean supportsResume(String etagOrUrl, long offset);
}
