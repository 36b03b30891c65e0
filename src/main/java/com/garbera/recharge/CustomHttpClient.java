/*
 * Wraps HttpURLConnection for blocking GET and form-encoded POST requests. Both paths share
 * readBody, which drains the response and always disconnects.
 */
package com.garbera.recharge;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Blocking HTTP calls that return the response body as UTF-8 text, unchanged and never null.
 * An HTTP error status makes getInputStream throw, so callers get an exception instead of an
 * error page.
 */
public class CustomHttpClient {

    /**
     * No timeouts are set, so the call blocks as long as the connection defaults allow. Callers
     * run it off the main thread.
     */
    public static String executeHttpGet(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        return readBody(connection);
    }

    /** Sends the parameters as an application/x-www-form-urlencoded body. */
    public static String executeHttpPost(String url, ArrayList<NameValuePair> params) throws Exception {
        // Pairs are joined with "&", and names and values are each UTF-8 encoded. For example,
        // name "a b" with value "x&y" becomes "a+b=x%26y", and an empty list sends an empty body.
        StringBuilder form = new StringBuilder();
        for (NameValuePair param : params) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(param.getName(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(param.getValue(), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // The body must be written and the stream closed before readBody asks for the response.
        OutputStream out = connection.getOutputStream();
        out.write(form.toString().getBytes("UTF-8"));
        out.close();
        return readBody(connection);
    }

    /**
     * All bytes are collected first and decoded once, so a multi-byte character split across two
     * 4096-byte reads still decodes correctly. disconnect runs in finally even when reading
     * throws.
     */
    private static String readBody(HttpURLConnection connection) throws Exception {
        try {
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                body.write(buffer, 0, n);
            }
            in.close();
            return body.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
