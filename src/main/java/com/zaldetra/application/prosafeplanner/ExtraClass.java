package com.zaldetra.application.prosafeplanner;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;

/**
 * The company server's address and the one way the app opens a request to it.
 */
public class ExtraClass {
    /**
     * Base address of the server, ending in "/"; service names such as "FileService.svc/..." are
     * appended to it. The system property "planner.server" sets it, and it defaults to this
     * machine.
     */
    public static String url = System.getProperty("planner.server", "http://localhost:8080/");

    /**
     * Opens the connection for the method and content type, sends body when there is one, and
     * hands the connection back for its response. headers may be null.
     */
    public static URLConnection Request(String method, String url, String body, String contentType, Map<String, String> headers) throws IOException {
        HttpURLConnection urlConn = (HttpURLConnection) new URL(url).openConnection();
        urlConn.setRequestMethod(method);
        urlConn.setRequestProperty("Content-Type", contentType);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                urlConn.setRequestProperty(header.getKey(), header.getValue());
            }
        }
        if (body != null) {
            urlConn.setDoOutput(true);
            OutputStream out = urlConn.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
        }
        return urlConn;
    }
}
