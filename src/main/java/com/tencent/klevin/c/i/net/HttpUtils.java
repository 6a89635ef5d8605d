/*
 * Helpers for HttpURLConnection. followRedirects follows 301, 302 and 303 answers by opening a new
 * connection for each hop. It calls applyHeaders so each new connection gets the caller's request
 * headers.
 */
package com.tencent.klevin.c.i.net;

import android.text.TextUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Set;

public class HttpUtils {

    /**
     * Returns the first connection that answers with a code other than a redirect, already
     * connected, or null when given null. Only the connections opened for later hops get
     * httpHeaders applied here, so the first connection must already carry its headers.
     */
    public static HttpURLConnection followRedirects(HttpURLConnection connection, int maxRedirects, Map<String, String> httpHeaders) throws IOException {
        if (null == connection) {
            return null;
        }

        int connectTimeout = connection.getConnectTimeout();
        int readTimeout = connection.getReadTimeout();
        int code;
        int redirectNum;
        // Each pass is one connect. With maxRedirects 3, three redirects in a row leave
        // redirectNum at 3, and the check below turns that into an IOException. With maxRedirects
        // 0 the method throws at once without connecting.
        for (redirectNum = 0; redirectNum < maxRedirects; redirectNum++) {
            connection.connect();
            code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_MOVED_TEMP &&
                    code != HttpURLConnection.HTTP_MOVED_PERM &&
                    code != HttpURLConnection.HTTP_SEE_OTHER) {
                break;
            }
            String location = connection.getHeaderField("location");
            connection.disconnect();
            // Each hop opens a new connection, so timeouts and headers must be copied again. A
            // relative location is resolved against the URL that answered with it.
            connection = (HttpURLConnection) (new URL(connection.getURL(), location).openConnection());
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);
            applyHeaders(connection, httpHeaders);
        }

        if (redirectNum == maxRedirects) {
            throw new IOException("HttpURLConnection exceed max redirect " + maxRedirects + " " + connection.getURL());
        }

        return connection;
    }

    /**
     * Sets each header whose name is non-empty. A null connection, or a null or empty map, changes
     * nothing. Any exception while setting, such as the IllegalStateException that
     * setRequestProperty throws on a connection already connected, is printed and skips the
     * remaining headers.
     */
    public static void applyHeaders(HttpURLConnection conn, Map<String, String> httpHeaders) {
        if (conn == null) {
            return;
        }

        if (null== httpHeaders || httpHeaders.isEmpty()) {
            return;
        }

        try {
            Set<String> keySet = httpHeaders.keySet();
            for (String key : keySet) {
                if (!TextUtils.isEmpty(key)) {
                    conn.setRequestProperty(key, httpHeaders.get(key));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
