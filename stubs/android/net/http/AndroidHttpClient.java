// Stand-in for android.net.http.AndroidHttpClient (gone from the Android jar): hands requests on to
// httpclient 4.5. Its own connection manager for plain http keeps the builder off the SSL classes
// that the Android jar replaces.
package android.net.http;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;

public final class AndroidHttpClient {
    private final CloseableHttpClient client;

    private AndroidHttpClient(final CloseableHttpClient client) {
        this.client = client;
    }

    public static AndroidHttpClient newInstance(final String userAgent) {
        // Only plain http is registered here, so an https request finds no socket factory and
        // fails, while the platform AndroidHttpClient also registers https.
        final PoolingHttpClientConnectionManager manager = new PoolingHttpClientConnectionManager(
                RegistryBuilder.<ConnectionSocketFactory>create()
                        .register("http", PlainConnectionSocketFactory.getSocketFactory()).build());
        return new AndroidHttpClient(HttpClientBuilder.create().setUserAgent(userAgent).setConnectionManager(manager).build());
    }

    public HttpResponse execute(final HttpUriRequest request) throws IOException {
        return client.execute(request);
    }

    public void close() {
        try {
            client.close();
        } catch (final IOException e) {
            // nothing left to release
        }
    }
}
