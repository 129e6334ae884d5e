/*
 * Adapts a java.net URLConnection to the DownloadConnection interface. ConnectionFactory builds
 * one wrapper per URL for FileDownloadHelper. The constructor opens the connection, through a
 * proxy if one is given, turns off automatic redirects for HTTP and applies timeouts from
 * ConnectionOptions. Headers and the method have to be set before execute, since URLConnection
 * refuses request changes once connected. Calls that only make sense for HTTP give way on other
 * schemes: setRequestMethod returns false and getResponseCode returns 0.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

/**
 * A wrapper and factory for {@link URLConnection}.
 */
public class UrlConnectionWrapper implements DownloadConnection {

    protected URLConnection connection;


    public UrlConnectionWrapper(String url, ConnectionOptions options) throws IOException {
        this(new URL(url), options);
    }


    public UrlConnectionWrapper(URL url, ConnectionOptions options) throws IOException {
        if (options != null && options.proxy != null) {
            // With null options or a null proxy, the connection is opened the default way.
            connection = url.openConnection(options.proxy);
        } else {
            connection = url.openConnection();
        }
        // With redirects not followed, a 3xx status and its Location header come back to the
        // caller as they are.
        if (connection instanceof HttpURLConnection) {
            ((HttpURLConnection) connection).setInstanceFollowRedirects(false);
        }
        if (null != options) {
            // A null timeout leaves the connection's own default in place.
            if (null != options.readTimeout) {
                connection.setReadTimeout(options.readTimeout);
            }
            if (null != options.connectTimeout) {
                connection.setConnectTimeout(options.connectTimeout);
            }
        }
    }

    @Override
    public void addHeader(String name, String value) {
        connection.addRequestProperty(name, value);
    }


    @Override
    public boolean setRequestMethod(String method) throws ProtocolException {
        if (connection instanceof HttpURLConnection) {
            ((HttpURLConnection) connection).setRequestMethod(method);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public Map<String, List<String>> getRequestHeaders() {
        return connection.getRequestProperties();
    }

    @Override
    public Map<String, List<String>> getResponseHeaders() {
        return connection.getHeaderFields();
    }

    @Override
    public void execute() throws IOException {
        connection.connect();
    }

    @Override
    public InputStream getInputStream() throws IOException {
        return connection.getInputStream();
    }

    @Override
    public int getResponseCode() throws IOException {
        // Connections that are not HTTP have no status code, so they report 0.
        if (connection instanceof HttpURLConnection) {
            return ((HttpURLConnection) connection).getResponseCode();
        }
        return 0;
    }

    @Override
    public String getResponseHeaderField(String name) {
        return connection.getHeaderField(name);
    }

    @Override
    public void close() {
        try {
            // getInputStream connects on its own if execute was not called. disconnect runs only
            // when getting or closing the stream throws IOException.
            connection.getInputStream().close();
        } catch (IOException ignored) {
            if (connection instanceof HttpURLConnection) {
                ((HttpURLConnection) connection).disconnect();
            }
        }
    }


    @Override
    public boolean supportsResume(String url, long localLength) {
        // Returns false for any url and length.
        return false;
    }


    public static class ConnectionFactory implements FileDownloadHelper.ConnectionCreator {
        private ConnectionOptions options;

        public ConnectionFactory() {
            this(null);
        }

        public ConnectionFactory(ConnectionOptions options) {
            this.options = options;
        }

        @Override
        public DownloadConnection createConnection(String url) throws IOException {
            // Each call opens a new connection, and all of them share the same options object.
            return new UrlConnectionWrapper(url, options);
        }

    }


    /**
     * Configuration options for the underlying connection.
     */
    public static class ConnectionOptions {

        /**
         * All three settings are optional; when one is null, the constructor does not set it.
         */
        private Proxy proxy;

        private Integer readTimeout;

        private Integer connectTimeout;

    }
}
