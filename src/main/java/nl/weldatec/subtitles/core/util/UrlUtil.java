/*
 * Builds outgoing HTTP requests that carry a browser-like User-Agent. getConnection prepares a
 * jsoup Connection, which getDocument runs as a GET and postDocument as a POST, while downloadSub
 * fetches raw bytes through a plain URLConnection. Both paths apply the stored SSLSocketFactory
 * when one was given, and socketFactory builds such a factory for callers to pass in.
 */
package nl.weldatec.subtitles.core.util;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.security.SecureRandom;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import org.apache.commons.io.IOUtils;
import org.apache.commons.io.output.ByteArrayOutputStream;
import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class UrlUtil {
    /**
     * Shared instance that getInstance creates on its first call.
     */
    private static UrlUtil instance;
    public static String userAgent;
    private final SSLSocketFactory sslSocketFactory;
    private final HostnameVerifier hostnameVerifier;

    static {
        userAgent = "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/101.0.4951.64 Safari/537.36";
    }

    public UrlUtil(SSLSocketFactory sslSocketFactory, HostnameVerifier hostnameVerifier) {
        this.sslSocketFactory = sslSocketFactory;
        this.hostnameVerifier = hostnameVerifier;
    }

    /**
     * Only the first call's factory and verifier take effect; later calls return the same instance
     * whatever they pass.
     */
    public static UrlUtil getInstance(SSLSocketFactory sslSocketFactory, HostnameVerifier hostnameVerifier) {
        if (instance == null) {
            instance = new UrlUtil(sslSocketFactory, hostnameVerifier);
        }
        return instance;
    }

    public Connection getConnection(String url, boolean decode, Map<String, String> data, int timeOut) throws IOException {
        // With decode set, the URL is decoded twice, so a doubly encoded "%2520" becomes "%20" and
        // then a space. The data map is sent as request parameters, and timeOut is in
        // milliseconds.
        Connection connection = Jsoup.connect(decode ? URLDecoder.decode(URLDecoder.decode(url, "UTF-8"), "UTF-8") : url)
                .timeout(timeOut)
                .data(data)
                .userAgent(userAgent);
        // A null factory leaves jsoup's own SSL handling in place.
        return this.sslSocketFactory != null ? connection.sslSocketFactory(this.sslSocketFactory) : connection;
    }

    public Document getDocument(String url, boolean decode, Map<String, String> data, int timeOut) throws IOException {
        return getConnection(url, decode, data, timeOut).get();
    }

    public Document postDocument(String url, boolean decode, Map<String, String> data, int timeOut) throws IOException {
        return getConnection(url, decode, data, timeOut).post();
    }

    public byte[] downloadSub(String downloadUrl, final String referrerUrl) throws IOException {
        BufferedInputStream in = null;
        URLConnection conn = new URL(downloadUrl).openConnection();
        // Only HTTPS connections accept a socket factory; plain HTTP connections skip this step.
        if (conn instanceof HttpsURLConnection && sslSocketFactory != null) {
            ((HttpsURLConnection) conn).setSSLSocketFactory(sslSocketFactory);
        }
        conn.addRequestProperty("User-Agent", userAgent);
        conn.addRequestProperty("Referer", referrerUrl);
        // The connection must open within 8 seconds and each read must return data within 15
        // seconds, or an exception is thrown.
        conn.setConnectTimeout(8000);
        conn.setReadTimeout(15000);
        conn.connect();
        try {
            in = new BufferedInputStream(conn.getInputStream());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The whole response body is buffered in memory and returned as one array.
            IOUtils.copy(in, out);
            return out.toByteArray();
        } finally {
            // Runs even when the copy fails; in stays null if getInputStream threw.
            IOUtils.closeQuietly(in);
        }
    }

    public static SSLSocketFactory socketFactory() {
        try {
            SSLContext sc = SSLContext.getInstance("SSL");
            // No trust managers given: the default ones check the server's certificate chain.
            sc.init(null, null, new SecureRandom());
            return sc.getSocketFactory();
        } catch (Exception e) {
            // Any setup failure yields null, which getConnection and downloadSub treat as "use the
            // default factory".
            return null;
        }
    }
}
