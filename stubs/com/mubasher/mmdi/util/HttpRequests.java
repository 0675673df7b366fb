// Stand-in for the market-data SDK's HTTP transport: one GET or form POST to the URL given, with
// optional gzip, caches, timeout, proxy and charset; answers the body as text. Used by the
// library's web classes (content, web services, history, downloads).
package com.mubasher.mmdi.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public final class HttpRequests {

    private HttpRequests() {
    }

    /** Joins the pairs as an application/x-www-form-urlencoded string, leaving out null values. */
    public static String form(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getKey() == null || e.getValue() == null) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(e.getKey(), StandardCharsets.UTF_8)).append('=')
                        .append(URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8));
            }
        }
        return sb.toString();
    }

    /** Opens the connection: GET when postBody is null, else a form POST of postBody. */
    public static URLConnection open(String url, String postBody, boolean gzip, boolean useCaches, int timeout,
                                     Proxy proxy) throws IOException {
        if (url == null || url.isEmpty()) {
            throw new IOException("No server URL is set");
        }
        URL u = new URL(url);
        URLConnection c = proxy == null ? u.openConnection() : u.openConnection(proxy);
        c.setUseCaches(useCaches);
        if (timeout > 0) {
            c.setConnectTimeout(timeout);
            c.setReadTimeout(timeout);
        }
        if (gzip) {
            c.setRequestProperty("Accept-Encoding", "gzip");
        }
        if (postBody != null) {
            if (c instanceof HttpURLConnection) {
                ((HttpURLConnection) c).setRequestMethod("POST");
            }
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = c.getOutputStream()) {
                out.write(postBody.getBytes(StandardCharsets.UTF_8));
            }
        }
        if (c instanceof HttpURLConnection) {
            int code = ((HttpURLConnection) c).getResponseCode();
            if (code < 200 || code >= 300) {
                ((HttpURLConnection) c).disconnect();
                throw new IOException("HTTP " + code + " from " + url);
            }
        }
        return c;
    }

    /** The response stream, unpacked when the server sent it gzip-encoded. */
    public static InputStream body(URLConnection c) throws IOException {
        InputStream in = c.getInputStream();
        if ("gzip".equalsIgnoreCase(c.getContentEncoding())) {
            in = new GZIPInputStream(in);
        }
        return in;
    }

    /** Fetches the URL and answers the whole body as text in the given charset (UTF-8 when null). */
    public static String fetch(String url, String postBody, boolean gzip, boolean useCaches, int timeout,
                               Proxy proxy, String charset) throws IOException {
        URLConnection c = open(url, postBody, gzip, useCaches, timeout, proxy);
        try (InputStream in = body(c)) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            int n;
            while ((n = in.read(b)) > 0) {
                buf.write(b, 0, n);
            }
            return buf.toString(charset == null ? StandardCharsets.UTF_8 : Charset.forName(charset));
        }
    }
}
