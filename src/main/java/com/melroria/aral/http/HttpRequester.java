/*
 * Performs blocking HTTP GET or POST requests and returns the body as a string. Each call builds
 * its own AndroidHttpClient with the user agent from AralApplication, so captureUserAgent should
 * have run first. Must not run on the main thread, since execute blocks until the response
 * arrives.
 */
package com.melroria.aral.http;

import android.net.http.AndroidHttpClient;

import com.melroria.aral.base.AralApplication;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.util.EntityUtils;

/**
 * Loads a url over http with the app's user agent and returns the response body.
 */
public final class HttpRequester {

    public final String post(final String url) throws IOException {
        return load(new HttpPost(url));
    }

    public final String get(final String url) throws IOException {
        return load(new HttpGet(url));
    }

    /**
     * Returns the body on status 200, else null. Exceptions, an SSLException among them, go
     * through to the caller.
     */
    private String load(final HttpUriRequest request) throws IOException {
        // A new client for every request. The finally block closes it on every path, including
        // exceptions and non-200 statuses.
        final AndroidHttpClient httpClient = AndroidHttpClient.newInstance(AralApplication.getInstance().getUserAgent());

        try {
            final HttpResponse response = httpClient.execute(request);
            // Any other status, for example 404 or 500, gives null without reading the body.
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                // UTF-8 is used only when the response does not declare its own charset.
                return EntityUtils.toString(response.getEntity(), "UTF-8");
            }
            return null;
        } finally {
            httpClient.close();
        }
    }
}
